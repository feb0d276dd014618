/*
 * Converts between byte arrays and text in the standard 64-character alphabet (A–Z, a–z, 0–9, '+',
 * '/') with '=' padding. A static initializer builds the encode table and its inverse, so both
 * tables are ready before either public method runs. encode packs each three bytes into 24 bits
 * and writes four six-bit characters. decode runs a four-state accumulator over the text, skips
 * characters outside the alphabet, and trims its output by the number of pad characters seen.
 */
package com.dravomex.dynamicpdf;

import java.io.CharArrayWriter;

public class Base64{
    private static int[] decodeTable;
    private static char[] encodeTable;
    private static final char PAD_CHAR = '=';
    private static final int PAD_CODE = -2;
    private static final int CODE_INVALID = -1;
    private static String decodeErrorMessage = xorDecode(toXorChars(""));

    
    static {
        int i;
        char[] table1 = new char[64];

        i = 0;
        for (char c = 'A'; c <= 'Z'; c++)
            table1[i++] = c;
        for (char c = 'a'; c <= 'z'; c++)
            table1[i++] = c;
        for (char c = '0'; c <= '9'; c++)
            table1[i++] = c;
        table1[i++] = '+';
        table1[i++] = '/';

        encodeTable = table1;

        // The inverse table covers every char value 0–255; any entry not filled from the alphabet
        // stays CODE_INVALID, which makes decode skip it, and '=' is marked PAD_CODE.
        int[] table2 = new int[256];
        for (i = 0; i < 256; i++)
            table2[i] = CODE_INVALID;
        for (i = 0; i < 64; i++)
            table2[table1[i]] = i;

        table2['='] = PAD_CODE;
        decodeTable = table2;
    }

    private Base64() {
    }

    public final static String encode(byte[] bytes) {
        int len = bytes.length;

        CharArrayWriter data = new CharArrayWriter(len);
        int i = 0, code;

        // Each pass consumes three bytes; for example, five bytes give one full group here and
        // leave len at 2 for the switch below.
        while (len >= 3) {
            code = unsignedByte(bytes[i++]) << 16;
            code += unsignedByte(bytes[i++]) << 8;
            code += unsignedByte(bytes[i++]);
            data.write(encodeTable[(code >> 18) & 0x3f]);
            data.write(encodeTable[(code >> 12) & 0x3f]);
            data.write(encodeTable[(code >> 6) & 0x3f]);
            data.write(encodeTable[code & 0x3f]);
            len -= 3;
        }

        switch (len) {
        // Two leftover bytes are shifted up to 24 bits, so the third character carries two zero
        // fill bits, and one '=' completes the group of four.
        case 2:
            code = unsignedByte(bytes[i++]) << 8;
            code += unsignedByte(bytes[i++]);
            code <<= 8;
            data.write(encodeTable[(code >> 18) & 0x3f]);
            data.write(encodeTable[(code >> 12) & 0x3f]);
            data.write(encodeTable[(code >> 6) & 0x3f]);
            data.write('=');
            break;
        case 1:
            code = unsignedByte(bytes[i++]) << 16;
            data.write(encodeTable[(code >> 18) & 0x3f]);
            data.write(encodeTable[(code >> 12) & 0x3f]);
            data.write('=');
            data.write('=');
            break;
        case 0:
        }

        String s = data.toString();
        data.flush();

        return s;
    }

    public final static byte[] decode(String s) {

        int c;
        int state = 0;
        int l = 0;
        int len = s.length();
        // Sized for every character being a valid code; skipped characters only make this too
        // large, and it is trimmed at the end.
        byte[] out = new byte[(len >> 2) * 3];
        int i = 0;
        int padding = 0;

        for (int j = 0; j < len; j++) {

            c = s.charAt(j);
            // Characters above 255 fall outside the table and are treated like any other skipped
            // character.
            c = c <= 255 ? decodeTable[c] : CODE_INVALID;
            switch (c) {
            case PAD_CODE:
                // A pad contributes six zero bits so the group of four still completes, and it is
                // counted so the zero bytes it produced can be dropped.
                c = 0;
                padding++;
                //fall through...
            default:
                switch (state) {
                case 0:
                    l = c;
                    state = 1;
                    break;
                case 1:
                    l = (l << 6) | c;
                    state = 2;
                    break;
                case 2:
                    l = (l << 6) | c;
                    state = 3;
                    break;
                case 3:
                    // The fourth code completes 24 bits, which are written low byte first from
                    // index i+2 down to i.
                    out[i + 2] = (byte) (l = (l << 6) | c);
                    l >>>= 8;
                    out[i + 1] = (byte) l;
                    l >>>= 8;
                    out[i] = (byte) l;
                    i += 3;
                    state = 0;
                    break;
                }
                break;
            case CODE_INVALID:
                break;
            }
        }

        // A leftover state means the count of valid characters was not a multiple of four.
        if (state != 0){
        	throw new ArrayIndexOutOfBoundsException(decodeErrorMessage);
        }

        // For example, "xxx=" writes three bytes, one pad is counted, and two bytes remain.
        i -= padding;
        if (out.length != i) {
            byte[] ba = new byte[i];
            System.arraycopy(out, 0, ba, 0, i);
            out = ba;
        }

        return out;
    }

    /**
     * Maps Java's signed byte to 0–255, for example -1 becomes 255.
     */
    private static int unsignedByte(byte b) {
        int i;

        if ((i = b) < 0)
            i += 256;
        return i;
    }
    
    private static char[] toXorChars(String str) {

    	char[] buffer = str.toCharArray();
    	
    	if (buffer.length == 1) {
    		buffer[0] ^= 111;
    	}

    	return buffer;
    }
    
    /**
     * XORs each character with a five-entry key that repeats along the buffer, then returns the
     * interned string.
     */
    private static String xorDecode(char[] buffer) {
	    char[] key = {124, 116, 51, 77, 111};
	

    	for (int i = 0, j = 0, l = buffer.length; i < l; i++, j++) {
    		j = j % key.length;

    		buffer[i] = (char) (buffer[i] ^ key[j]);
    	}

    	String str = new String(buffer);

    	return str.intern();
    }			

}
