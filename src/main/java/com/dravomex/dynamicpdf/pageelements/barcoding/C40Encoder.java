/*
 * Converts a byte array into Data Matrix C40 values and writes them through encodeTriplets, moving
 * to a new segment when the symbol would overflow. encodeC40 maps each input byte to up to four
 * values in a pending stream, using the shift values and the upper shift. In a bounded writer it
 * checks the fit whenever at least three values are pending and keeps the last fitting copy. On
 * overflow it writes that copy and restarts from the byte that did not fit. With b set, "~1" and
 * "~2" markers go to encodeSegment.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;

/**
 * Capacity, bounding, padding, the encoding type, latching, segment flushing, encodeSegment and
 * encodeTriplets are inherited, not declared here.
 */
class C40Encoder extends DataMatrixSegmentWriter
{
    /**
     * The arguments are reordered: the superclass receives szCapacity, type, b2, b, b3.
     */
    C40Encoder(int szCapacity, boolean b, boolean b2, DataMatrixEncodingType type, boolean b3)
    {
        super(szCapacity, type, b2, b, b3);
    }

    /**
     * Returns the buffer that holds the end of the output; callers must use it in place of the one
     * passed in, because flushSegment's result replaces it.
     */
    ByteStream encodeC40(byte[] bData, boolean b, ByteStream buffer)
    {
        boolean switched = BarCode.switchFlag != 0;
        // C40 values of the current segment, and the last copy of them that still fits
        ByteStream byteStream = new ByteStream();
        // Once three values are pending, byteStream2 is refreshed after every byte that still
        // fits, so on overflow it lacks only the current byte's values.
        ByteStream byteStream2 = new ByteStream();

        int i = 0;
        // The loop has the same alternating checkEnd form as the ASCII writer: end test, then one
        // byte, then i++.
        boolean checkEnd = !switched;
        while (true)
        {
            if (checkEnd)
            {
                if (i >= bData.length)
                {
                    // Values still pending at the end go into the current buffer if they fit
                    // within capacity minus 2, with a C40 latch first when needed. Otherwise they
                    // go into the buffer returned by flushSegment, after a fresh C40 latch.
                    if (byteStream.getSize() > 0)
                    {
                        if (!isBounded() || fitsWithin(buffer.getSize() + numericCodewordCount(byteStream.getSize()), getCapacity() - 2))
                        {
                            if (getEncodingType() != DataMatrixEncodingType.C40)
                            {
                                returnToAscii(getEncodingType(), buffer);
                            }
                            if (getEncodingType() != DataMatrixEncodingType.C40)
                            {
                                latchToMode(DataMatrixEncodingType.C40, buffer);
                            }
                            encodeTriplets(byteStream, buffer);
                            if (switched)
                            {
                                buffer = flushSegment(buffer);
                                latchToMode(DataMatrixEncodingType.C40, buffer);
                                encodeTriplets(byteStream, buffer);
                            }
                        }
                        else
                        {
                            buffer = flushSegment(buffer);
                            latchToMode(DataMatrixEncodingType.C40, buffer);
                            encodeTriplets(byteStream, buffer);
                        }
                    }
                    // Padding is applied once, after the last values.
                    if (isPadded())
                    {
                        buffer = flushSegmentOnly(buffer);
                    }
                    return buffer;
                }
                checkEnd = false;
                continue;
            }
            step:
            {
                // "~1" (FNC1) and "~2" followed by six digits are handled as separate segments
                if (b && (bData[i] == 126 && i < bData.length - 1 && bData[i + 1] == 49
                        || bData[i] == 126 && i < bData.length - 1 && bData[i + 1] == 50 && i + 8 <= bData.length))
                {
                    // isFnc1 tells encodeSegment which marker it got, and both pending streams are
                    // passed with it. Both are replaced with empty streams afterwards, so values
                    // pending before the marker are not written again here.
                    boolean isFnc1;
                    if (bData[i] == 126 && i < bData.length - 1 && bData[i + 1] == 49)
                    {
                        isFnc1 = true;
                        if (switched)
                        {
                            isFnc1 = false;
                        }
                    }
                    else
                    {
                        isFnc1 = false;
                    }
                    buffer = encodeSegment(byteStream2, byteStream, bData, i + 2, i + 8, isFnc1, buffer, DataMatrixEncodingType.C40);
                    byteStream2 = new ByteStream();
                    byteStream = new ByteStream();
                    // With the closing i++, "~1" moves i by 2 in total and "~2" moves it by 8:
                    // "~2123456X" at i = 0 resumes at "X".
                    i++;
                    if (isFnc1)
                    {
                        break step;
                    }
                    i += 6;
                    if (!switched)
                    {
                        break step;
                    }
                }
                // basic set values start at 3; 0, 1 and 2 select the shift sets
                mapping:
                {
                    if (c40BasicSet.indexOf((char) bData[i]) >= 0)
                    {
                        byteStream.append((byte) (c40BasicSet.indexOf((char) bData[i]) + 3));
                        if (!switched)
                        {
                            break mapping;
                        }
                    }
                    // bData[i] is signed, so these range tests only match 0..127, while bytes
                    // above 127 reach the upper-shift block, which reads them unsigned. Control
                    // codes 0..31 become value 0 followed by the code itself.
                    if (bData[i] >= 0 && bData[i] <= 31)
                    {
                        byteStream.append((byte) 0);
                        byteStream.append(bData[i]);
                        if (!switched)
                        {
                            break mapping;
                        }
                    }
                    if (c40Shift2Set.indexOf((char) bData[i]) >= 0)
                    {
                        byteStream.append((byte) 1);
                        byteStream.append((byte) c40Shift2Set.indexOf((char) bData[i]));
                        if (!switched)
                        {
                            break mapping;
                        }
                    }
                    // Bytes 96..127 become value 2 followed by the byte minus 96, so 97 becomes 2,
                    // 1.
                    if (bData[i] >= 96 && bData[i] <= 127)
                    {
                        byteStream.append((byte) 2);
                        byteStream.append((byte) (bData[i] - 96));
                        if (!switched)
                        {
                            break mapping;
                        }
                    }
                    // bytes above 127 are preceded by the upper shift (shift 2, value 30)
                    if (toUnsigned11(bData[i]) > 127 && toUnsigned11(bData[i]) <= 255)
                    {
                        // After the upper shift, the byte minus 128 goes through the same rules.
                        // For example, 193 gives 65, which is tried against the basic set, the
                        // control range, the shift 2 set and 96..127, in that order.
                        byte lowByte = (byte) (toUnsigned11(bData[i]) - 128);
                        if (c40BasicSet.indexOf((char) lowByte) >= 0)
                        {
                            byteStream.append((byte) 1);
                            byteStream.append((byte) 30);
                            byteStream.append((byte) (c40BasicSet.indexOf((char) lowByte) + 3));
                            if (!switched)
                            {
                                break mapping;
                            }
                        }
                        byteStream.append((byte) 1);
                        byteStream.append((byte) 30);
                        if (lowByte >= 0 && lowByte <= 31)
                        {
                            byteStream.append((byte) 0);
                            byteStream.append(lowByte);
                            if (!switched)
                            {
                                break mapping;
                            }
                        }
                        if (c40Shift2Set.indexOf((char) lowByte) >= 0)
                        {
                            byteStream.append((byte) 1);
                            byteStream.append((byte) c40Shift2Set.indexOf((char) lowByte));
                            if (!switched)
                            {
                                break mapping;
                            }
                        }
                        if (lowByte >= 96 && lowByte <= 127)
                        {
                            byteStream.append((byte) 2);
                            byteStream.append((byte) (lowByte - 96));
                        }
                    }
                }
                // The fit check runs only in a bounded writer with at least three pending values.
                // It passes the buffer size plus numericCodewordCount of the pending count to
                // fitsWithin, against capacity minus 2.
                if (isBounded() && byteStream.getSize() >= 3)
                {
                    if (!isBounded() || fitsWithin(buffer.getSize() + numericCodewordCount(byteStream.getSize()), getCapacity() - 2))
                    {
                        // Copies the pending values into byteStream2, first replacing it when the
                        // backing arrays differ in length, and sets its size to match.
                        if (byteStream.getData().length != byteStream2.getData().length)
                        {
                            byteStream2 = new ByteStream(byteStream.getData().length);
                        }
                        System.arraycopy(byteStream.getData(), 0, byteStream2.getData(), 0, byteStream.getSize());
                        byteStream2.setSize(byteStream.getSize());
                        if (!switched)
                        {
                            break step;
                        }
                    }
                    // When a snapshot exists, it is written after a latch if needed. i-- makes the
                    // next pass re-read the byte whose values did not fit, and returnToAscii and
                    // flushSegment close the segment before both streams restart empty.
                    if (byteStream2.getSize() > 0)
                    {
                        if (getEncodingType() != DataMatrixEncodingType.C40)
                        {
                            returnToAscii(getEncodingType(), buffer);
                        }
                        if (getEncodingType() != DataMatrixEncodingType.C40)
                        {
                            latchToMode(DataMatrixEncodingType.C40, buffer);
                        }
                        encodeTriplets(byteStream2, buffer);
                        i--;
                        byteStream2 = new ByteStream();
                        byteStream = new ByteStream();
                        returnToAscii(getEncodingType(), buffer);
                        buffer = flushSegment(buffer);
                        if (!switched)
                        {
                            break step;
                        }
                    }
                    // When the first check of a run already fails, the segment is flushed and all
                    // pending values go into the new buffer after a C40 latch.
                    if (byteStream2.getSize() == 0 && byteStream.getSize() > 0)
                    {
                        buffer = flushSegment(buffer);
                        latchToMode(DataMatrixEncodingType.C40, buffer);
                        encodeTriplets(byteStream, buffer);
                        byteStream2 = new ByteStream();
                        byteStream = new ByteStream();
                    }
                }
            }
            i++;
            checkEnd = true;
        }
    }


    /**
     * Converts a signed byte to 0..255: -63 becomes 193.
     */
    private static int toUnsigned11(byte value)
    {
        int result = value;
        if (result < 0)
        {
            result = 256 + result;
        }
        return result;
    }


    /**
     * Lookup strings built at class load. A byte's index in the first, plus 3, is its basic C40
     * value, and its index in the second is its shift 2 value.
     */
    private static String c40BasicSet = xorDecode(xorChars(""));
    private static String c40Shift2Set = xorDecode(xorChars(""));


    /**
     * Returns the characters of str, XORing the only one with a fixed key when str has length one.
     */
    private static char[] xorChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 122);
        }
        return chars;
    }


    /**
     * XORs each character in place with one of five keys chosen by index modulo 5, and interns the
     * result.
     */
    private static String xorDecode(char[] xorChars)
    {
        int length = xorChars.length;
        for (int i = 0; i < length; i++)
        {
            int xorByte;
            switch (i % 5)
            {
                case 0:
                    xorByte = 91;
                    break;

                case 1:
                    xorByte = 22;
                    break;

                case 2:
                    xorByte = 35;
                    break;

                case 3:
                    xorByte = 115;
                    break;

                default:
                    xorByte = 122;
                    break;
            }
            xorChars[i] = (char) (xorChars[i] ^ xorByte);
        }
        return new String(xorChars).intern();
    }
}
