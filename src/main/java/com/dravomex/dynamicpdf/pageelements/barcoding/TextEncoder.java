/*
 * Encodes bytes in Data Matrix Text mode. Each byte becomes values in currentSegment: a table
 * index plus 3, a marker 0, 1 or 2 with a value, or a 1, 30 prefix for bytes 128 to 255.
 * encodeTriplets writes the values later. With bounded capacity, segment keeps a copy of the last
 * list that still fit; on overflow that copy is written, the buffer flushed and the byte reread.
 * When f1 is set, "~1" and "~2" escapes hand both lists to encodeSegment.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;

class TextEncoder extends DataMatrixSegmentWriter {

    /**
     * Position in baseSet is written plus 3; position in shift1Set or shift2Set follows marker 1
     * or 2.
     */
    private static String shift1Set = xorDecode(xorChars(""));
    private static String baseSet = xorDecode(xorChars(""));
    private static String shift2Set = xorDecode(xorChars(""));

    TextEncoder(int capacity, boolean strict, boolean pad, DataMatrixEncodingType mode, boolean extended)
    {
        super(capacity, mode, pad, strict, extended);
    }

    ByteStream encode(byte[] data, boolean f1, ByteStream buffer)
    {
        ByteStream segment;
        ByteStream currentSegment;

        // currentSegment collects values since the last escape or flush; segment holds its last
        // copy that fit the capacity.
        currentSegment = new ByteStream();
        segment = new ByteStream();

        int i = 0;
        while (i < data.length)
        {
            // escape sequence: "~1" or "~2" followed by six digits
            if(f1
                    && (data[i] == 126
                    && i < data.length - 1
                    && data[i + 1] == 49
                    || data[i] == 126
                    && i < data.length - 1
                    && data[i + 1] == 50
                    && i + 8 <= data.length))
            {
                // isF1 tells "~1" from "~2"; encodeSegment gets the range i + 2 to i + 8 either
                // way.
                boolean isF1;
                if(data[i] == 126
                        && i < data.length - 1
                        && data[i + 1] == 49)
                {
                    isF1 = true;
                }
                else
                {
                    isF1 = false;
                }

                buffer = encodeSegment(segment, currentSegment, data, i + 2,i + 8, isF1, buffer, DataMatrixEncodingType.TEXT);

                // Both lists restart so values handed to encodeSegment are not written again by
                // this method.
                segment = new ByteStream();

                currentSegment = new ByteStream();

                // This i++ and the loop's skip the two bytes of "~1"; "~2" skips six more, eight
                // in all.
                i++;
                if(!isF1) i += 6;
            }
            else
            {
                // baseSet is tried before the 0 to 31 range and the shift tables, so a byte at
                // index 10 there always becomes the single value 13.
                if (TextEncoder.baseSet.indexOf((char)data[i]) >= 0)
                    currentSegment.append((byte)(TextEncoder.baseSet.indexOf((char)data[i]) + 3));
                else if (data[i] >= 0 && data[i] <= 31)
                {
                    // Bytes 0 to 31 take marker 0 followed by the byte itself, so 9 becomes 0, 9.
                    currentSegment.append((byte)0);
                    currentSegment.append(data[i]);
                }
                else if (TextEncoder.shift1Set.indexOf((char)data[i]) >= 0)
                {
                    currentSegment.append((byte)1);
                    currentSegment.append((byte)TextEncoder.shift1Set.indexOf((char)data[i]));
                }
                else if (TextEncoder.shift2Set.indexOf((char)data[i]) >= 0)
                {
                    currentSegment.append((byte)2);
                    currentSegment.append((byte)TextEncoder.shift2Set.indexOf((char)data[i]));
                }
                else if (toUnsigned13(data[i]) > 127 && toUnsigned13(data[i]) <= 255)
                {
                    // For 128 to 255 the prefix 1, 30 precedes the encoding of the byte minus 128;
                    // 200 (stored as -56) gives ch 72.
                    byte ch = (byte)(toUnsigned13(data[i]) - 128);
                    if (TextEncoder.baseSet.indexOf((char)ch) >= 0)
                    {
                        currentSegment.append((byte)1);
                        currentSegment.append((byte)30);
                        currentSegment.append((byte)(TextEncoder.baseSet.indexOf((char)ch) + 3));
                    }
                    else
                    {
                        currentSegment.append((byte)1);
                        currentSegment.append((byte)30);
                        if (ch >= 0 && ch <= 31)
                        {
                            currentSegment.append((byte)0);
                            currentSegment.append(ch);
                        }
                        else if (TextEncoder.shift1Set.indexOf((char)ch) >= 0)
                        {
                            currentSegment.append((byte)1);
                            currentSegment.append((byte)TextEncoder.shift1Set.indexOf((char)ch));
                        }
                        else if (TextEncoder.shift2Set.indexOf((char)ch) >= 0)
                        {
                            currentSegment.append((byte)2);
                            currentSegment.append((byte)TextEncoder.shift2Set.indexOf((char)ch));
                        }
                    }
                }

                // Fit is tracked only for bounded writers and only once at least three values are
                // pending.
                if (isBounded() && currentSegment.getSize() >= 3)
                {
                    // numericCodewordCount turns the value count into codewords, tested against
                    // capacity minus 2; if they fit, the snapshot is refreshed.
                    if(!isBounded() || fitsWithin(buffer.getSize() + numericCodewordCount(currentSegment.getSize()), getCapacity() - 2))
                    {

                        // The snapshot's array is reallocated only when its backing length
                        // differs; then the used bytes are copied and the size set.
                        if (currentSegment.getData().length != segment.getData().length)
                            segment = new ByteStream(currentSegment.getData().length);
                        System.arraycopy(currentSegment.getData(), 0, segment.getData(), 0, currentSegment.getSize());
                        segment.setSize(currentSegment.getSize());
                    }

                    else if (segment.getSize() > 0)
                    {
                        // Overflow with a snapshot: the snapshot, without the current byte's
                        // values, is written in Text mode.
                        if (getEncodingType() != DataMatrixEncodingType.TEXT)
                            returnToAscii(getEncodingType(), buffer);

                        if (getEncodingType() != DataMatrixEncodingType.TEXT)
                            latchToMode(DataMatrixEncodingType.TEXT, buffer);

                        encodeTriplets(segment, buffer);
                        // Stepping back makes the loop's i++ land on the overflowing byte, which
                        // is encoded again into fresh lists after the flush.
                        i--;
                        segment = new ByteStream();
                        currentSegment = new ByteStream();
                        returnToAscii(getEncodingType(), buffer);
                        buffer = flushSegment(buffer);
                    }

                    // Reached only on overflow with no snapshot, since after the branches above
                    // segment is non-empty or both lists are empty; the buffer is flushed and the
                    // lists written under a new Text latch.
                    if(segment.getSize() == 0 && currentSegment.getSize() > 0)
                    {
                        buffer = flushSegment(buffer);
                        latchToMode(DataMatrixEncodingType.TEXT, buffer);
                        encodeTriplets(currentSegment, buffer);
                        segment = new ByteStream();
                        currentSegment = new ByteStream();
                    }
                }
            }

            i++;
        }

        // End of input: pending values go into the current buffer when they fit, else after a
        // flush.
        if (currentSegment.getSize() > 0)
        {
            if(!isBounded() || fitsWithin(buffer.getSize() + numericCodewordCount(currentSegment.getSize()), getCapacity() - 2))
            {
                if (getEncodingType() != DataMatrixEncodingType.TEXT)
                    returnToAscii(getEncodingType(), buffer);

                if (getEncodingType() != DataMatrixEncodingType.TEXT)
                    latchToMode(DataMatrixEncodingType.TEXT, buffer);

                encodeTriplets(currentSegment, buffer);
            }
            else
            {
                buffer = flushSegment(buffer);
                latchToMode(DataMatrixEncodingType.TEXT, buffer);
                encodeTriplets(currentSegment, buffer);
            }
        }

        // A padded writer passes the buffer through flushSegmentOnly before returning.
        if (isPadded()) buffer = flushSegmentOnly(buffer);

        return buffer;
    }

    /**
     * Widens a signed byte to 0 to 255, so -56 becomes 200.
     */
    private static int toUnsigned13(byte b)
    {
        int r = b;
        if(r < 0) r += 256;
        return r;
    }

    /**
     * Flips the char of a one-character string with 52; other lengths pass through unchanged.
     */
    private static char[] xorChars(String intern)
    {
        char[] chars = intern.toCharArray();
        if(chars.length == 1) chars[0] ^= 52;
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its index modulo 5 and returns the interned
     * String.
     */
    private static String xorDecode(char[] chars)
    {
        for(int i = 0, j = chars.length; i < j; ++i)
        {
            chars[i] = (char)(chars[i] ^ (switch(i % 5)
            {
                case 0 -> 79;
                case 1 -> 39;
                case 2 -> 69;
                case 3 -> 50;
                default -> 52;
            }));
        }
        return new String(chars).intern();
    }
}
