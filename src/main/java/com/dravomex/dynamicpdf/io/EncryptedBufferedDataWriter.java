/*
 * Writes a BufferedData block to an output stream in encrypted form, between static header and
 * footer bytes, and predicts that encrypted size in advance. setEncrypter must run before writeTo
 * or getLength, because both use the encrypter it stores.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Internally used to write encrypted buffered data.
 */

public class EncryptedBufferedDataWriter extends WritableContent implements com.dravomex.dynamicpdf.io.EncryptableObject {

    private BufferedData data;
    private static byte[] header = new byte[] {};
    private static byte[] footer = new byte[] {};
    /**
     * Revision handed to the encrypter's reset; it stays -1 until setEncrypter assigns it.
     */
    private int revision = -1;
    private Encrypter encrypter = null;
    private static String errorPrefix = decodeString(decodeChars(""));

    EncryptedBufferedDataWriter(BufferedData data) {
        this.data = data;
    }
    public void setEncrypter(PdfDocumentWriter wrt, int revision) {
        this.encrypter = wrt.getEncrypter();
        this.revision = revision;
    }

    void writeTo(OutputStream stream) {
        try {
            stream.write(header, 0, header.length);
            // The encrypter belongs to the document writer, so it is reset with this object's
            // revision right before the data is streamed through it.
            encrypter.reset(revision);
            data.writeEncrypted(stream, encrypter);
            stream.write(footer, 0, footer.length);
        } catch (IOException ex) {
            // I/O failures surface as GeneratorException, with the static error prefix joined to
            // the exception text.
            throw new GeneratorException(errorPrefix + ex);
        }
    }

    int getLength() {
        // With AES, size 20 gives 20+16+(16-4)+17 = 65, and size 32 gives 32+16+16+17 = 81,
        // because a multiple of 16 still gets a full padding block. Otherwise size 20 gives 37.
        if (encrypter.getAlgorithm() == com.dravomex.dynamicpdf.io.CryptMethod.AES) {
            // AES adds a 16-byte initialization vector and pads to the 16-byte block size
            return data.size() + 16 + (16 - data.size() % 16) + 17;
        } else {
            return data.size() + 17;
        }
    }
    /**
     * Only a one-character input has that character XORed; any other length is returned unchanged.
     */
    private static char[] decodeChars(String enc) {
		char[] dec = enc.toCharArray();
		if (dec.length == 1) {
			dec[0] ^= 5;
		}
		return dec;
    }
    /**
     * XORs each character in place with a repeating five-value key and interns the result; here it
     * only builds errorPrefix.
     */
    private static String decodeString(char[] enc) {
		for (int i = 0, n = enc.length; i < n; ++i) {
			enc[i] ^= new int[] { 23, 110, 52, 36, 5}[i % 5];
		}
		return new String(enc).intern();
    }
}
