package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

// BerEncoder is a BER-TLV encoder/decoder. It builds an output byte stream of the form:
// [tag byte][length byte(s)][content]
// with multiple length encodings supported (single byte / 2-byte long / 3-byte long).
class BerEncoder {
    private byte[] encoded;

    public BerEncoder() {
    }

    // encode an object; return encoded as an array of bytes
    byte[] encodeTlv(byte tag, byte[] content) {
        int contentLength = content.length;

        // Short-form length (1 byte indicator)
        if (contentLength >= 0 && contentLength < 128) {
            this.encoded = new byte[contentLength + 2];
            this.encoded[0] = tag;
            this.encoded[1] = (byte) contentLength;  // Length octet
            System.arraycopy(content, 0, this.encoded, 2, contentLength);   // Copy data
        }

        // Long form (2 bytes): byte 0x81 then the length
        if (contentLength >= 128 && contentLength < 256) {
            byte lengthOctet = countLengthBytes(contentLength);
            this.encoded = new byte[contentLength + 2 + lengthOctet];
            this.encoded[0] = tag;
            this.encoded[1] = (byte) (128 + lengthOctet);
            this.encoded[2] = (byte) contentLength;
            System.arraycopy(content, 0, this.encoded, 3, contentLength);
        }

        // Long form supported up to 3 bytes: byte 0x82 then 2 bytes of length
        if (contentLength >= 256) {
            byte lengthOctet = countLengthBytes(contentLength);
            this.encoded = new byte[contentLength + 2 + lengthOctet];
            this.encoded[0] = tag;
            this.encoded[1] = (byte) (128 + lengthOctet);  // Length octet

            byte[] lengthBytes = new byte[2];
            lengthBytes[0] = (byte) ((contentLength & 0xFF00) >> 8);
            lengthBytes[1] = (byte) (contentLength & 255);

            System.arraycopy(lengthBytes, 0, this.encoded, 2, lengthBytes.length);  // Copy length octets

            int startIndex = lengthBytes.length + 2;
            System.arraycopy(content, 0, this.encoded, startIndex, contentLength);  // Copy data
        }

        return this.encoded;
    }

    // return number of length bytes (1 or 2; 0 from 65536 on)
    private byte countLengthBytes(int bodyLength) {
        byte lengthBytes = 0;

        if (bodyLength < 256) {
            lengthBytes += 1;
        }

        if (bodyLength >= 256 && bodyLength < 65536) {
            lengthBytes += 2;
        }

        return lengthBytes;
    }

    // Decode length of the body from stream.
    static int readLength(InputStream inputStream) {
        try {
            int is = inputStream.read();

            if (is < 128) {
                return is;  // Short form
            }

            if (is >= 128) {
                int nbytes = is - 128;
                if (nbytes == 1) {  // Long form: one length byte follows
                    return inputStream.read();
                }

                if (nbytes == 2) {  // Long form: two length bytes follow
                    return (inputStream.read() << 8) + inputStream.read();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }
}
