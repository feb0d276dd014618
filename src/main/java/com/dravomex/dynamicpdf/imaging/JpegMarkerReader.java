/*
 * Steps through marker segments in a byte array, where each segment's big-endian length counts its
 * own two bytes. Each nextMarker call jumps past the previous segment, skips 0xFF and 0x00 fill
 * bytes, reads the marker, and leaves the cursor just after the length so callers can read the
 * segment body.
 */
package com.dravomex.dynamicpdf.imaging;

class JpegMarkerReader {        

    private byte[] data;

    private int position = 0;

    private int nextOffset = 2;

    private int segmentLength = 0;

    JpegMarkerReader(byte[] data) {

        this.data = data;
    }

    int nextMarker() {

        // On the first call the offset is 2 and the length is 0, so the search begins at byte 3.
        position = nextOffset + segmentLength;
    
        // Steps over the byte that ends the previous segment before the fill bytes are scanned.
        position++;
        while ((toUnsigned(data[position]) == 255) || (toUnsigned(data[position]) == 0)) {                

            position++;
        }                

        int marker = toUnsigned(data[position++]);
        nextOffset = position;
        segmentLength = readUnsignedShort();
        return marker;
    }

    int readUnsignedShort() {

        return (toUnsigned(data[position++]) << 8 | toUnsigned(data[position++]));
    }

    byte readByte() {

        return data[position++];
    }

    void skip(int len) {

        position += len;
    }        

    private int toUnsigned(byte b) {

        int i = b;
        if (i < 0) {

            i = 256 + i;
        }
        return i;
    }
}
