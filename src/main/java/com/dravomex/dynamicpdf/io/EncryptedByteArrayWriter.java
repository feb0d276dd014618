/*
 * Writes a slice of a byte array to an output stream in encrypted form, between static header and
 * footer bytes, and predicts the encrypted length. setEncrypter must be called first, because
 * writeTo and getLength both dereference the encrypter it stores; writeTo resets it with the
 * stored revision before encrypting.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Internally used to write encrypted byte arrays.
 */

public class EncryptedByteArrayWriter extends WritableContent implements com.dravomex.dynamicpdf.io.EncryptableObject {

    private byte[] data;
    private int offset;
    private int length;
    private static byte[] header = new byte[] {};
    private static byte[] footer = new byte[] {};
    private int revision = -1;
    private Encrypter encrypter = null;
    private static String errorPrefix = decodeString(decodeChars(""));

    /**
     * Keeps the caller's array reference and the slice bounds; only data[offset, offset+length) is
     * encrypted.
     */
    EncryptedByteArrayWriter(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
    public void setEncrypter(PdfDocumentWriter wrt, int revision) {
        this.encrypter = wrt.getEncrypter();
        this.revision = revision;
    }

    void writeTo(OutputStream stream) {
        try {
            stream.write(header, 0, header.length);
            // Resetting the shared encrypter with this object's revision comes before the encrypt
            // call, so the slice is encrypted from that reset state.
            encrypter.reset(revision);
            encrypter.encrypt(stream, data, offset, length);
            stream.write(footer, 0, footer.length);
        } catch (IOException ex) {
            // IOException is rethrown as GeneratorException carrying the static prefix and the
            // exception text.
            throw new GeneratorException(errorPrefix + ex);
        }
    }

    int getLength() {
        // With AES, length 5 gives 5+16+11+17 = 49 and length 16 gives 16+16+16+17 = 65; without
        // AES, length 5 gives 22.
        if (encrypter.getAlgorithm() == com.dravomex.dynamicpdf.io.CryptMethod.AES) {
            // AES adds a 16-byte initialization vector and pads to the 16-byte block size
            return length + 16 + (16 - length % 16) + 17;
        } else {
            return length + 17;
        }
    }
    /**
     * XORs the character only when the input has exactly one; other inputs come back as they are.
     */
    private static char[] decodeChars(String enc) {
		char[] dec = enc.toCharArray();
		if (dec.length == 1) {
			dec[0] ^= 64;
		}
		return dec;
    }
    /**
     * Applies a repeating five-value XOR key to each character in place and interns the string;
     * used only for errorPrefix.
     */
    private static String decodeString(char[] enc) {
		for (int i = 0, n = enc.length; i < n; ++i) {
			enc[i] ^= new int[] { 3, 55, 77, 125, 64}[i % 5];
		}
		return new String(enc).intern();
    }
}
