/*
 * Supplies cross reference rows by inflating a FLATE-compressed slice of the stream data one row
 * at a time.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * This class decodes a FLATE encoded cross reference stream.
 */
class FlateXrefStream extends CrossReferenceStream {
    private byte[] buffer = null;
    private Inflater inflater = null;
    private static String errorPrefix = xorDecode(
        toKeyChars(""));

    FlateXrefStream(byte[] xrefData, int start, int length, int size,
                    PdfArray index, PdfArray w) {
		// A dataStart of 0 puts the fields at the front of the buffer, so getEnd equals one row's
		// width, such as 4 bytes for W [1 2 1].
		super(size, index, w, 0);
        buffer = new byte[super.getEnd()];
        inflater = new Inflater();
        // The whole compressed range is handed to the inflater once, and each later inflate
        // continues where the previous row stopped.
        inflater.setInput(xrefData, start, length);
    }

    protected byte[] decodeData() {
		try {
            // Each call overwrites the same buffer with the next row, so rows must be read in
            // order. Corrupt data surfaces as a GeneratorException.
            inflater.inflate(buffer, 0, buffer.length);
        } catch (DataFormatException e) {
            throw new GeneratorException(errorPrefix + e);
        }
        return buffer;
    }

    private static char[] toKeyChars(String s) {
        char[] key = s.toCharArray();
        if (key.length == 1) {
            key[0] ^= 'f';
        }
        return key;
    }

    private static String xorDecode(char[] text) {
        for (int i = 0, n = text.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    text[i] ^= 99;
                    break;
                case 1:
                    text[i] ^= 121;
                    break;
                case 2:
                    text[i] ^= 7;
                    break;
                case 3:
                    text[i] ^= 38;
                    break;
                default:
                    text[i] ^= 102;
            }
        }
        return new String(text).intern();
    }
}
