/*
 * Encodes bytes as Data Matrix ASCII codewords, accepting only digits and, when eci is set, the
 * "~1" and "~2" escape sequences. encode walks the input once and appends to the shared
 * ByteStream. Before each step it checks the bounded capacity, hands a full buffer to flushSegment
 * and retries the same byte. Any other byte raises a BarCodeException. A padded writer passes the
 * result through flushSegmentOnly.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;

class AutoAsciiEncoder extends DataMatrixSegmentWriter {

    /**
     * Exception messages: index 0 when the capacity check fails on an empty buffer, index 1 for a
     * byte this encoder cannot encode.
     */
    private static String[] lookupStrings = {xorDecode(xorChars("")), xorDecode(xorChars(""))};

    AutoAsciiEncoder(int capacity, boolean strict, boolean pad, boolean extended)
    {
        super(capacity, DataMatrixEncodingType.AUTOASCII, pad, strict, extended);
    }

    ByteStream encode(byte[] data, boolean eci, ByteStream buffer)
    {
        int i = 0;

        while (i < data.length)
        {
            // Codewords reserved for this step: 1 normally, 4 when a "~2" escape with its six
            // digits (eight bytes in all) starts here, so the check covers the whole escape.
            int advance = 1;
            if(eci
                    && data[i] == 126
                    && i < data.length - 1
                    && data[i + 1] == 50
                    && i + 8 <= data.length) advance = 4;

            // Past capacity minus 4 the buffer is flushed and continue retries the same byte; an
            // empty buffer that still has no room throws instead of looping forever.
            if (isBounded() && buffer.getSize() + advance > getCapacity() - 4)
            {
                if (buffer.getSize() == 0) throw new BarCodeException(lookupStrings[0]);
                buffer = flushSegment(buffer);
                i--;
                i++;
                continue;
            }

            // "~1" becomes the single codeword 232; this i++ and the one at the loop end skip both
            // bytes.
            if(eci && data[i] == 126 && i < data.length - 1 && data[i + 1] == 49)
            {
                buffer.append((byte)232);
                i++;
            }
            else if(eci && data[i] == 126 && i < data.length - 1 && data[i + 1] == 50 && i + 8 <= data.length)
            {
                // The six bytes after "~2" go to encodeDigits; i += 7 plus the loop's i++ moves
                // past all eight bytes.
                encodeDigits(data, i + 2, i + 8, buffer);
                i += 7;
            }
            else if(data[i] > 47 && data[i] < 58 && i < data.length - 1 && data[i + 1] > 47 && data[i + 1] < 58)
            {
                // two digits packed into one codeword
                int n = (data[i] - 48) * 10;
                i++;
                n += (data[i] - 48);
                // Pairs 00 to 99 map to 130 to 229, so "47" gives 4*10 + 7 + 130 = 177.
                n += 130;
                buffer.append((byte)n);
            }
            else if (data[i] > 47 && data[i] < 58)
                buffer.append((byte)(data[i] + 1));
            else
                throw new BarCodeException(lookupStrings[1]);

            // Each branch leaves i on the last byte it consumed, so a lone digit such as '5' (53,
            // written as 54) advances by one.
            i++;
        }

        if (isPadded()) buffer = flushSegmentOnly(buffer);

        return buffer;
    }

    /**
     * Flips the char of a one-character string with 89 and leaves strings of other lengths as they
     * are, before xorDecode.
     */
    private static char[] xorChars(String intern)
    {
        char[] chars = intern.toCharArray();
        if(chars.length == 1) chars[0] ^= 89;
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its index modulo 5, then returns the interned
     * String.
     */
    private static String xorDecode(char[] chars)
    {
        for(int i = 0, j = chars.length; i < j; ++i)
        {
            chars[i] = (char)(chars[i] ^ (switch(i % 5)
            {
                case 0 -> 19;
                case 1 -> 119;
                case 2 -> 104;
                case 3 -> 91;
                default -> 89;
            }));
        }
        return new String(chars).intern();
    }
}
