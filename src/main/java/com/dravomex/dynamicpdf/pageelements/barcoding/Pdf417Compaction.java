/*
 * Turns bytes into base-900 codewords. Each full run of six bytes is read as one big-endian 48-bit
 * number and rewritten as five base-900 digits, and a tail shorter than six bytes becomes one
 * codeword per byte. Three entry points share this scheme: one encodes a whole array with no cap,
 * one reads the data held by the encoder given to the constructor and caps output by that
 * encoder's limit, and one caps output at a given codeword count. The two capped forms write how
 * far they got back onto the encoder. All three fill a buffer that doubles when full and return a
 * copy trimmed to the used length.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

class Pdf417Compaction
{
    /**
     * Encoder whose data, offset and limit encodeSource reads, and whose offset, length or
     * remaining budget the capped methods update after each call.
     */
    private Pdf417Encoder source;
    /**
     * Error texts: index 0 is raised for a byte outside 0..255, index 1 when encodeSource's limit
     * leaves no room for a five-codeword slot.
     */
    private static String[] messages =
    {
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    Pdf417Compaction(Pdf417Encoder source)
    {
        this.source = source;
    }

    /**
     * Uncapped encoding. Six or more bytes left takes the base-900 path, otherwise the rest is
     * copied byte for byte, so 14 bytes give 5 + 5 + 2 = 12 codewords. An empty array yields an
     * empty result.
     */
    int[] encodeBytes(final byte[] src)
    {
        int[] codewordsTemp = new int[128];
        int codewordsTempPos = 0;
        long k;
        int[] t = new int[5];
        int[] bytes = new int[src.length];
        int dataToProcessInByteMode = src.length;

        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255 and keeps each value in
        // the unsigned 0..255 range.
        for (int i = 0; i < src.length; i++)
        {
            if (src[i] < 0)
            {
                bytes[i] = src[i] + 256;
            }
            else
            {
                bytes[i] = src[i];
            }
        }
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i] < 0 || bytes[i] > 255)
            {
                throw new GeneratorException(messages[0]);
            }
        }
        int bo = 0;

        while (dataToProcessInByteMode > 0)
        {
            if (dataToProcessInByteMode >= 6)
            {
                // Base 900
                k = 0;

                for (int i = bo; i < bo + 6; i++)
                {
                    // Math.pow returns a double, but every power of 256 up to 256^5 is a power of
                    // two and exactly representable, so the cast loses nothing. Bytes
                    // 0,0,0,0,3,132 give k = 3*256 + 132 = 900.
                    k += bytes[i] * (long) Math.pow(256, 5 - (i - bo));
                }
                // Six bytes hold at most 2^48 - 1, which is below 900^5, so five base-900 digits
                // always suffice; k = 900 becomes 0,0,0,1,0.
                int[] c = toBase900(k);

                for (int i = 0; i < c.length; i++)
                {
                    if (codewordsTempPos < codewordsTemp.length)
                    {
                        codewordsTemp[codewordsTempPos++] = c[i];
                    }
                    else
                    {
                        codewordsTemp = growArray(codewordsTemp);
                        codewordsTemp[codewordsTempPos++] = c[i];
                    }

                }
                dataToProcessInByteMode -= 6;
                bo += 6;
            }
            else
            {
                // Byte for byte compaction
                for (int i = bo; i < bytes.length; i++)
                {
                    if (codewordsTempPos < codewordsTemp.length)
                    {
                        codewordsTemp[codewordsTempPos++] = bytes[i];
                    }
                    else
                    {
                        codewordsTemp = growArray(codewordsTemp);
                        codewordsTemp[codewordsTempPos++] = bytes[i];
                    }

                }
                dataToProcessInByteMode = 0;
            }
        }
        // The buffer may be larger than what was written, so only the first codewordsTempPos
        // entries are returned.
        int[] cwbker = new int[codewordsTempPos];
        System.arraycopy(codewordsTemp, 0, cwbker, 0, codewordsTempPos);
        return cwbker;
    }

    /**
     * Encodes the encoder's data from its current offset. The limit minus one, divided by 5, gives
     * the number of loop passes; each pass emits at most five codewords, either one six-byte group
     * or the whole tail. The division remainder is filled with 900s only when every pass was used.
     * With limit 13 and 20 bytes left: 12 / 5 = 2 passes of 5 codewords, remainder 2 adds two
     * 900s, giving 12 codewords with 12 bytes consumed.
     */
    int[] encodeSource()
    {
        int[] codewordsTemp = new int[128];
        int codewordsTempPos = 0;
        long k;
        int[] t = new int[5];

        byte[] bytes = source.getData();
        int dataAvailableInSourceArray = source.getLimit();
        int offset = source.getOffset();
        int dataToProcessInByteMode = bytes.length - offset;
        int[] bytesTemp = new int[dataToProcessInByteMode];
        int bytesTempPos = 0;

        for (int i = offset; i < bytes.length; i++)
        {
            if (bytes[i] < 0)
            {
                bytesTemp[bytesTempPos++] = bytes[i] + 256;
            }
            else
            {
                bytesTemp[bytesTempPos++] = bytes[i];
            }
        }
        for (int i = 0; i < bytesTemp.length; i++)
        {
            if (bytesTemp[i] < 0 || bytesTemp[i] > 255)
            {
                throw new GeneratorException(messages[0]);
            }
        }
        int bo = 0;
        dataAvailableInSourceArray--;
        int countUnprocessedData5 = dataAvailableInSourceArray /5;
        int countUnprocessedData1 = dataAvailableInSourceArray % 5;

        // A limit below 6 leaves no full pass, so the call fails rather than emitting nothing.
        if (countUnprocessedData5 <= 0)
        {
            throw new GeneratorException(messages[1]);
        }
        while (dataToProcessInByteMode > 0 && countUnprocessedData5 > 0)
        {
            if (dataToProcessInByteMode >= 6)
            {
                // Base 900
                k = 0;

                for (int i = bo; i < bo + 6; i++)
                {
                    k += bytesTemp[i] * (long) Math.pow(256, 5 - (i - bo));
                }
                int[] c = toBase900(k);

                for (int i = 0; i < c.length; i++)
                {
                    if (codewordsTempPos < codewordsTemp.length)
                    {
                        codewordsTemp[codewordsTempPos++] = c[i];
                    }
                    else
                    {
                        codewordsTemp = growArray(codewordsTemp);
                        codewordsTemp[codewordsTempPos++] = c[i];
                    }
                }
                dataToProcessInByteMode -= 6;
                bo += 6;

            }
            else
            {
                // Byte for byte compaction
                int c = 0;

                // The tail is always fewer than six bytes here, so it fits within the five
                // codewords one pass allows.
                for (int i = bo; i < bytesTemp.length; i++)
                {
                    if (codewordsTempPos < codewordsTemp.length)
                    {
                        codewordsTemp[codewordsTempPos++] = bytesTemp[i];
                        c++;
                    }
                    else
                    {
                        codewordsTemp = growArray(codewordsTemp);
                        codewordsTemp[codewordsTempPos++] = bytesTemp[i];
                        c++;
                    }
                }
                dataToProcessInByteMode -= c;
                bo += c;
            }
            countUnprocessedData5--;
        }
        // When the data runs out before the passes do, no padding is added; with 4 bytes and limit
        // 13 the result is just 4 codewords.
        if (countUnprocessedData1 > 0 && countUnprocessedData5 == 0)
        {
            // Pad the remaining codewords with 900
            for (int p = 0; p < countUnprocessedData1; p++)
            {
                
                if (codewordsTempPos < codewordsTemp.length)
                {
                    codewordsTemp[codewordsTempPos++] = 900;
                }
                else
                {
                    codewordsTemp = growArray(codewordsTemp);
                    codewordsTemp[codewordsTempPos++] = 900;
                }
            }
        }
        // bo counts bytes consumed in this call, so the offset moves past them and the same count
        // is passed as the length.
        source.setOffset(offset + bo);
        source.setLength(bo);
        int[] cwbker = new int[codewordsTempPos];
        System.arraycopy(codewordsTemp, 0, cwbker, 0, codewordsTempPos);
        return cwbker;
    }

    /**
     * Encodes src with at most maxCdpt codewords. With 8 bytes and maxCdpt 7: one group uses 5,
     * then both tail bytes use the last 2, leaving offset 8 and remaining 0. With 12 bytes and
     * maxCdpt 8: one group uses 5, and the second group would need 5 with only 3 left, so three
     * 900s fill the budget and offset stays at 6. A maxCdpt of zero or less returns an empty
     * array.
     */
    int[] encodeBytesLimited(final byte[] src, final int maxCdpt)
    {
        
        int[] codewordsTemp = new int[128];
        int codewordsTempPos = 0;
        long k;
        int[] t = new int[5];
        int[] bytes = new int[src.length];
        int dataToProcessInByteMode = src.length;

        for (int i = 0; i < src.length; i++)
        {
            if (src[i] < 0)
            {
                bytes[i] = src[i] + 256;
            }
            else
            {
                bytes[i] = src[i];
            }
        }
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i] < 0 || bytes[i] > 255)
            {
                throw new GeneratorException(messages[0]);
            }
        }
        int cdptLeft = maxCdpt;
        int bo = 0;

        while (dataToProcessInByteMode > 0 && cdptLeft > 0)
        {
            if (dataToProcessInByteMode >= 6)
            {
                if (cdptLeft >= 5)
                {
                    // Base 900
                    k = 0;

                    for (int i = bo; i < bo + 6; i++)
                    {
                        k += bytes[i] * (long) Math.pow(256, 5 - (i - bo));
                    }
                    int[] c = toBase900(k);

                    for (int i = 0; i < c.length; i++)
                    {
                        if (codewordsTempPos < codewordsTemp.length)
                        {
                            codewordsTemp[codewordsTempPos++] = c[i];
                        }
                        else
                        {
                            codewordsTemp = growArray(codewordsTemp);
                            codewordsTemp[codewordsTempPos++] = c[i];
                        }
                    }
                    dataToProcessInByteMode -= 6;
                    bo += 6;
                    cdptLeft -= c.length;
                    continue;
                }
                else
                {
                    // This fills the rest of the budget without consuming any bytes, and setting
                    // cdptLeft to zero ends the loop.
                    for (int i = 0; i < cdptLeft; i++)
                    {
                        if (codewordsTempPos < codewordsTemp.length)
                        {
                            codewordsTemp[codewordsTempPos++] = 900;
                        }
                        else
                        {
                            codewordsTemp = growArray(codewordsTemp);
                            codewordsTemp[codewordsTempPos++] = 900;
                        }
                    }
                    cdptLeft -= cdptLeft;
                    continue;
                }
            }
            else
            {
                // Byte for byte compaction
                int r = 0;

                // Once r reaches the budget, later bytes are skipped and bo advances only by the
                // bytes actually written.
                for (int i = bo; i < bytes.length; i++)
                {
                    if (r < cdptLeft)
                    {
                        if (codewordsTempPos < codewordsTemp.length)
                        {
                            codewordsTemp[codewordsTempPos++] = bytes[i];
                            r++;
                        }
                        else
                        {
                            codewordsTemp = growArray(codewordsTemp);
                            codewordsTemp[codewordsTempPos++] = bytes[i];
                            r++;
                        }
                    }
                }
                dataToProcessInByteMode -= r;
                bo += r;
                cdptLeft -= r;
            }
        }
        // Records the unused budget and the offset reached within src.
        this.source.setRemaining(cdptLeft);
        this.source.setOffset(bo);
        int[] cwbker = new int[codewordsTempPos];
        System.arraycopy(codewordsTemp, 0, cwbker, 0, codewordsTempPos);
        return cwbker;
    }

    /**
     * Always runs five divisions, so the result always has five digits, most significant first,
     * including leading zeros.
     */
    private int[] toBase900(long v)
    {
        long k;
        int[] c0 = new int[5];
        int j0 = 0;
        int c = 0;

        do
        {
            k = v % 900;
            v = v / 900;
            c0[j0++] = (int) k;
        }
        while ((++c) < 5);
        int[] c1 = new int[j0];
        System.arraycopy(c0, 0, c1, 0, j0);
        int[] c2 = new int[c1.length];

        // Digits come out least significant first, so they are reversed into c2.
        for (int i = c1.length - 1, j = 0; i >= 0; i--)
        {
            c2[j++] = c1[i];
        }
        return c2;
    }

    /**
     * Doubling keeps appends cheap; the 128-slot start needs one growth per further doubling of
     * output.
     */
    private int[] growArray(int[] oldData)
    {
        
        int[] newData = new int[oldData.length * 2];
        System.arraycopy(oldData, 0, newData, 0, oldData.length);
        return newData;
    }

    /**
     * A one-character string has that character XORed with 34; any other length is returned
     * unchanged as a char array.
     */
    private static char[] toXorChars(String s)
    {
        char[] XorChars = s.toCharArray();
        if (XorChars.length == 1)
        {
            XorChars[0] = (char)(XorChars[0] ^ 34);
        }
        return XorChars;
    }

    /**
     * XORs each character with one of five constants chosen by its index mod 5, changes the array
     * in place, and returns the interned string.
     */
    private static String decodeString(char[] chars)
    {
        for (int i = 0, iL = chars.length; i < iL; i++)
        {
            chars[i] = (char) (chars[i] ^ ((char)(i%5==0?66:(i%5==1?53:(i%5==2?44:(i%5==3?21:34))))));
        }
        return new String(chars).intern();
    }
}
