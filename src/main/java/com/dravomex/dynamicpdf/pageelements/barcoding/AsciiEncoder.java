/*
 * Turns a byte array into Data Matrix Base 256 codewords appended to a ByteStream, and spreads
 * them over several segments when the capacity is exceeded. With b3 set, encodeAscii scans for
 * "~1" and "~2" markers. It writes codeword 232 for the first, hands the six bytes after the
 * second to encodeDigits, and packs the plain runs between markers through encodeBase256. Without
 * b3 it writes one Base 256 run itself, or calls itself once per chunk. Every Base 256 codeword is
 * randomised with its position, so the buffer size at each append matters, and the buffer returned
 * by flushSegment replaces the current one.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;

/**
 * Capacity, bounding, padding, the current encoding type, mode latching and segment flushing used
 * below are inherited, not declared in this class.
 */
class AsciiEncoder extends DataMatrixSegmentWriter
{
    /**
     * The arguments reach the superclass reordered as szCapacity, type, b3, b, b4, so the position
     * of b and b3 here does not match the super constructor's parameter order.
     */
    AsciiEncoder(int szCapacity, boolean b, boolean b3, DataMatrixEncodingType type, boolean b4)
    {
        super(szCapacity, type, b3, b, b4);
    }

    /**
     * Appends the codewords for bData to buffer and returns the buffer that holds the end of the
     * output, which comes from the last flushSegment or flushSegmentOnly call when one ran.
     * Callers must continue with the returned value rather than the one they passed in. b3 enables
     * marker scanning, b gates final padding on the plain Base 256 path, and eFNC1 only affects
     * the value passed to recursive calls.
     */
    ByteStream encodeAscii(byte[] bData, boolean b, boolean b2, boolean b3, ByteStream buffer, DataMatrixFunctionCharacter eFNC1)
    {
        // Read once per call and tested in almost every branch below; the comments in this method
        // follow the path taken when BarCode.switchFlag is zero.
        boolean switched = BarCode.switchFlag != 0;

        // codeword position offset used by the 255-state randomising of Base 256 values
        int positionOffset;
        // The position fed to the randomising is buffer.getSize() + positionOffset, so a bounded
        // writer's offset of 5 shifts every randomised value as if four more codewords preceded
        // the buffer contents.
        if (isBounded())
        {
            positionOffset = 5;
            if (switched)
            {
                positionOffset = 1;
            }
        }
        else
        {
            positionOffset = 1;
        }

        // Marker mode writes the data in one pass when it fits and returns from inside that loop;
        // otherwise control falls through to the chunked pass. With a zero flag this branch always
        // returns, so the plain Base 256 code after it runs only when b3 is false.
        if (b3)
        {
            // The data fits when its length, plus six codewords of overhead, plus what the buffer
            // already holds stays within capacity minus 4. For example, capacity 50 with 10
            // buffered codewords accepts up to 30 bytes (30 + 6 + 10 = 46). An unbounded writer
            // skips the check.
            if (!isBounded() || bData.length + 2 + 1 + 3 + buffer.getSize() <= getCapacity() - 4)
            {
                // i marks the start of the run not yet encoded and j is the scan position; bytes
                // i..j-1 stay pending until a marker or the end of the data flushes them.
                int i = 0;
                int j = 0;
                boolean checkEnd = !switched;
                // checkEnd alternates the end test with the body, so the loop behaves like while
                // (j < length) with j++ at the end of the body.
                while (true)
                {
                    if (checkEnd)
                    {
                        if (j >= bData.length)
                        {
                            // The trailing run after the last marker is written as one Base 256
                            // block with the unsegmented position offset.
                            if (i < bData.length)
                            {
                                byte[] bDataB = new byte[bData.length - i];
                                System.arraycopy(bData, i, bDataB, 0, bData.length - i);
                                encodeBase256(bDataB, false, buffer);
                            }
                            // When padding is on, the result of flushSegmentOnly is what the call
                            // returns.
                            if (isPadded())
                            {
                                buffer = flushSegmentOnly(buffer);
                                if (switched)
                                {
                                    break;
                                }
                            }
                            return buffer;
                        }
                        checkEnd = false;
                    }
                    else
                    {
                        fnc:
                        {
                            // "~1" stands for an FNC1 character
                            if (bData[j] == 126 && j < bData.length - 1 && bData[j + 1] == 49)
                            {
                                // An empty pending run (a marker at the start, or right after the
                                // previous marker) needs no Base 256 block, so only the mode exit
                                // and codeword 232 are written. i += 2 and the two j increments
                                // step both indexes past the marker bytes.
                                if (j == 0 || j == i)
                                {
                                    if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                    {
                                        returnToAscii(getEncodingType(), buffer);
                                    }
                                    buffer.append((byte) 232);
                                    j++;
                                    i += 2;
                                    if (!switched)
                                    {
                                        break fnc;
                                    }
                                }
                                // Otherwise the bytes from i up to the marker are packed as their
                                // own Base 256 block before the mode exit and the FNC1 codeword,
                                // so the marker bytes never enter the Base 256 data.
                                byte[] bDataB = new byte[j - i];
                                if (bDataB.length > 0)
                                {
                                    System.arraycopy(bData, i, bDataB, 0, j - i);
                                    encodeBase256(bDataB, false, buffer);
                                }
                                if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                {
                                    returnToAscii(getEncodingType(), buffer);
                                }
                                buffer.append((byte) 232);
                                // Example: with "AB~1C" and i = 0, the marker at j = 2 flushes
                                // "AB", then i = 4, and j reaches 4 after the closing j++, so "C"
                                // starts the next run.
                                i = j + 2;
                                j++;
                                if (!switched)
                                {
                                    break fnc;
                                }
                            }
                            // "~2" is followed by six digits that are encoded separately
                            if (bData[j] == 126 && j < bData.length - 1 && bData[j + 1] == 50 && j + 8 <= bData.length)
                            {
                                // Decides what precedes the digits. An empty run under AUTOASCII
                                // writes nothing, and an empty run under another type only runs
                                // returnToAscii. A non-empty run is first packed as Base 256 and
                                // then followed by returnToAscii unless the type is AUTOASCII.
                                pending:
                                {
                                    if (j == 0 || j == i)
                                    {
                                        if (getEncodingType() == DataMatrixEncodingType.AUTOASCII)
                                        {
                                            break pending;
                                        }
                                        returnToAscii(getEncodingType(), buffer);
                                        if (!switched)
                                        {
                                            break pending;
                                        }
                                    }
                                    byte[] bDataB = new byte[j - i];
                                    if (bDataB.length > 0)
                                    {
                                        System.arraycopy(bData, i, bDataB, 0, j - i);
                                        encodeBase256(bDataB, false, buffer);
                                    }
                                    if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                    {
                                        returnToAscii(getEncodingType(), buffer);
                                    }
                                }
                                // The marker test requires j + 8 <= length, so exactly the six
                                // bytes j+2..j+7 go to encodeDigits. Setting i = j + 8 and j += 7,
                                // plus the closing j++, resumes after them: "~2123456X" at j = 0
                                // leaves i = j = 8, on "X".
                                encodeDigits(bData, j + 2, j + 8, buffer);
                                i = j + 8;
                                j += 7;
                            }
                        }
                        j++;
                        checkEnd = true;
                    }
                }
            }

            // we need to split this into multiple segments
            int segLen = getCapacity() - buffer.getSize() - 3 - 4 - 4;
            // segLen is the chunk size, capacity minus buffered codewords minus 11 of overhead;
            // capacity 50 with 9 buffered codewords gives 30. A negative value means no chunk
            // fits, and the call throws BarCodeException.
            if (segLen < 0)
            {
                throw new BarCodeException(errorMessage);
            }
            // remaining starts one segLen high because the loop subtracts segLen before using it,
            // so on each pass it holds the number of bytes left from segmentStart. With 25 bytes
            // and segLen 10 the passes see 25, 15 and 5: two full chunks, then a last chunk of 5.
            int remaining = bData.length + segLen;
            int segmentStart = 0;
            do
            {
                // Each chunk after the first starts by handing the filled buffer to flushSegment
                // and continuing with the returned one; an empty buffer at that point raises
                // BarCodeException instead.
                if (segmentStart != 0)
                {
                    if (buffer.getSize() == 0)
                    {
                        throw new BarCodeException(errorMessage);
                    }
                    buffer = flushSegment(buffer);
                }
                remaining -= segLen;
                segment:
                {
                    // A full chunk is copied out and scanned for markers, but its Base 256 blocks
                    // are written with segmented set to true, so encodeBase256 randomises them
                    // with offset 5.
                    if (remaining >= segLen)
                    {
                        byte[] bDataSeg = new byte[segLen];
                        System.arraycopy(bData, segmentStart, bDataSeg, 0, segLen);
                        int i = 0;
                        boolean segmented = true;
                        int j = 0;
                        boolean checkEnd = !switched;
                        while (true)
                        {
                            if (checkEnd)
                            {
                                if (j >= bDataSeg.length)
                                {
                                    if (i < bDataSeg.length)
                                    {
                                        byte[] bDataB = new byte[bDataSeg.length - i];
                                        System.arraycopy(bDataSeg, i, bDataB, 0, bDataSeg.length - i);
                                        encodeBase256(bDataB, segmented, buffer);
                                        if (switched)
                                        {
                                            break;
                                        }
                                    }
                                    // Skips the last-chunk code below, which only runs for a chunk
                                    // shorter than segLen.
                                    break segment;
                                }
                                checkEnd = false;
                            }
                            else
                            {
                                fnc:
                                {
                                    if (bDataSeg[j] == 126 && j < bDataSeg.length - 1 && bDataSeg[j + 1] == 49)
                                    {
                                        if (j == 0 || i == j)
                                        {
                                            if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                            {
                                                returnToAscii(getEncodingType(), buffer);
                                            }
                                            buffer.append((byte) 232);
                                            j++;
                                            i += 2;
                                            if (!switched)
                                            {
                                                break fnc;
                                            }
                                        }
                                        byte[] bDataB = new byte[j - i];
                                        if (bDataB.length > 0)
                                        {
                                            System.arraycopy(bDataSeg, i, bDataB, 0, j - i);
                                            encodeBase256(bDataB, segmented, buffer);
                                        }
                                        if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                        {
                                            returnToAscii(getEncodingType(), buffer);
                                        }
                                        buffer.append((byte) 232);
                                        i = j + 2;
                                        j++;
                                        if (!switched)
                                        {
                                            break fnc;
                                        }
                                    }
                                    if (bDataSeg[j] == 126 && j < bDataSeg.length - 1 && bDataSeg[j + 1] == 50
                                            && j + 7 <= bDataSeg.length)
                                    {
                                        pending:
                                        {
                                            if (j == 0 || j == segmentStart)
                                            {
                                                if (getEncodingType() == DataMatrixEncodingType.AUTOASCII)
                                                {
                                                    break pending;
                                                }
                                                returnToAscii(getEncodingType(), buffer);
                                                if (!switched)
                                                {
                                                    break pending;
                                                }
                                            }
                                            byte[] bDataB = new byte[j - i];
                                            if (bDataB.length > 0)
                                            {
                                                System.arraycopy(bDataSeg, i, bDataB, 0, j - i);
                                                encodeBase256(bDataB, segmented, buffer);
                                            }
                                            if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                            {
                                                returnToAscii(getEncodingType(), buffer);
                                            }
                                        }
                                        // When the segment holds only five bytes after the marker,
                                        // encodeDigits takes the bytes from j + 2 to the segment's
                                        // end instead of a full group of six.
                                        if (bDataSeg.length > j + 7)
                                        {
                                            encodeDigits(bDataSeg, j + 2, j + 8, buffer);
                                            i = j + 8;
                                            j += 7;
                                            if (switched)
                                            {
                                                encodeDigits(bDataSeg, j + 2, bDataSeg.length, buffer);
                                                i = j + 8;
                                                j += 7;
                                            }
                                        }
                                        else
                                        {
                                            encodeDigits(bDataSeg, j + 2, bDataSeg.length, buffer);
                                            i = j + 8;
                                            j += 7;
                                        }
                                    }
                                }
                                j++;
                                checkEnd = true;
                            }
                        }
                    }
                    // The last chunk holds the remaining bytes, fewer than segLen, and is scanned
                    // the same way as a full chunk.
                    byte[] bDataSeg = new byte[remaining];
                    System.arraycopy(bData, segmentStart, bDataSeg, 0, remaining);
                    int i = 0;
                    boolean segmented = true;
                    int j = 0;
                    boolean checkEnd = !switched;
                    while (true)
                    {
                        if (checkEnd)
                        {
                            if (j >= bDataSeg.length)
                            {
                                if (i < bDataSeg.length)
                                {
                                    byte[] bDataB = new byte[bDataSeg.length - i];
                                    System.arraycopy(bDataSeg, i, bDataB, 0, bDataSeg.length - i);
                                    encodeBase256(bDataB, segmented, buffer);
                                }
                                break;
                            }
                            checkEnd = false;
                        }
                        else
                        {
                            fnc:
                            {
                                if (bDataSeg[j] == 126 && j < bDataSeg.length - 1 && bDataSeg[j + 1] == 49)
                                {
                                    if (j == 0 || j == i)
                                    {
                                        if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                        {
                                            returnToAscii(getEncodingType(), buffer);
                                        }
                                        buffer.append((byte) 232);
                                        j++;
                                        i += 2;
                                        if (!switched)
                                        {
                                            break fnc;
                                        }
                                    }
                                    byte[] bDataB = new byte[j - i];
                                    if (bDataB.length > 0)
                                    {
                                        System.arraycopy(bDataSeg, i, bDataB, 0, j - i);
                                        encodeBase256(bDataB, segmented, buffer);
                                    }
                                    if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                    {
                                        returnToAscii(getEncodingType(), buffer);
                                    }
                                    buffer.append((byte) 232);
                                    i = j + 2;
                                    j++;
                                    if (!switched)
                                    {
                                        break fnc;
                                    }
                                }
                                if (bDataSeg[j] == 126 && j < bDataSeg.length - 1 && bDataSeg[j + 1] == 50
                                        && j + 7 <= bDataSeg.length)
                                {
                                    pending:
                                    {
                                        if (j == 0 || j == segmentStart)
                                        {
                                            if (getEncodingType() == DataMatrixEncodingType.AUTOASCII)
                                            {
                                                break pending;
                                            }
                                            returnToAscii(getEncodingType(), buffer);
                                            if (!switched)
                                            {
                                                break pending;
                                            }
                                        }
                                        byte[] bDataB = new byte[j - i];
                                        if (bDataB.length > 0)
                                        {
                                            System.arraycopy(bDataSeg, i, bDataB, 0, j - i);
                                            encodeBase256(bDataB, segmented, buffer);
                                        }
                                        if (getEncodingType() != DataMatrixEncodingType.AUTOASCII)
                                        {
                                            returnToAscii(getEncodingType(), buffer);
                                        }
                                    }
                                    if (bDataSeg.length > j + 7)
                                    {
                                        encodeDigits(bDataSeg, j + 2, j + 8, buffer);
                                        i = j + 8;
                                        j += 7;
                                        if (switched)
                                        {
                                            encodeDigits(bDataSeg, j + 2, bDataSeg.length, buffer);
                                            i = j + 8;
                                            j += 7;
                                        }
                                    }
                                    else
                                    {
                                        encodeDigits(bDataSeg, j + 2, bDataSeg.length, buffer);
                                        i = j + 8;
                                        j += 7;
                                    }
                                }
                            }
                            j++;
                            checkEnd = true;
                        }
                    }
                }
                // The loop ends once segmentStart reaches the data length; with 25 bytes and
                // segLen 10 it stops at 30.
                segmentStart += segLen;
            }
            while (segmentStart < bData.length);
            // Padding is applied once, after all chunks, through flushSegmentOnly.
            if (!isPadded())
            {
                return buffer;
            }
            buffer = flushSegmentOnly(buffer);
            if (!switched)
            {
                return buffer;
            }
        }

        // On the plain Base 256 path, the data is written as a single block when its length, plus
        // three codewords of overhead, plus the buffered codewords stays within capacity minus 4.
        // For example, 30 bytes with 10 buffered codewords fits capacity 47. Otherwise the chunked
        // pass further down runs.
        if (!isBounded() || bData.length + 2 + 1 + buffer.getSize() <= getCapacity() - 4)
        {
            // Unless the type is already BASE256, returnToAscii and then latchToMode run before
            // the length field, so the latch precedes the randomised length.
            if (getEncodingType() != DataMatrixEncodingType.BASE256)
            {
                returnToAscii(getEncodingType(), buffer);
                latchToMode(DataMatrixEncodingType.BASE256, buffer);
            }

            int length = bData.length;
            // length field: one codeword below 250, otherwise two
            header:
            {
                if (length < 250)
                {
                    // Example: 4 buffered codewords, offset 1 and length 10 give 149 * 5 % 255 =
                    // 235, then 235 + 1 + 10 = 246, which is appended as is. A sum above 255 is
                    // stored minus 256.
                    int value = 149 * (buffer.getSize() + positionOffset) % 255 + 1 + length;
                    if (value <= 255)
                    {
                        buffer.append((byte) value);
                        if (!switched)
                        {
                            break header;
                        }
                    }
                    buffer.append((byte) (value - 256));
                    if (!switched)
                    {
                        break header;
                    }
                }
                // Lengths of 250 and more take two codewords. For 300, high = 300 / 250 + 249 =
                // 250 and low = 300 % 250 = 50, and each is randomised on its own.
                int high = length / 250 + 249;
                int highValue = 149 * (buffer.getSize() + positionOffset) % 255 + 1 + high;
                if (highValue <= 255)
                {
                    buffer.append((byte) highValue);
                    if (switched)
                    {
                        buffer.append((byte) (highValue - 256));
                    }
                }
                else
                {
                    buffer.append((byte) (highValue - 256));
                }
                int low = length % 250;
                // The position is read again after the high codeword has been appended, so the low
                // codeword is randomised with the next position.
                int lowValue = 149 * (buffer.getSize() + positionOffset) % 255 + 1 + low;
                if (lowValue <= 255)
                {
                    buffer.append((byte) lowValue);
                    if (switched)
                    {
                        buffer.append((byte) (lowValue - 256));
                    }
                }
                else
                {
                    buffer.append((byte) (lowValue - 256));
                }
            }

            // The data bytes follow the length field, one randomised codeword each, in the same
            // checkEnd loop form as the marker scan.
            int i = 0;
            boolean checkEnd = !switched;
            while (true)
            {
                if (checkEnd)
                {
                    if (i >= length)
                    {
                        // Padding here also needs b. The chunked path below calls this method with
                        // b false, so only the outer call pads, once after every chunk.
                        if (isPadded() && b)
                        {
                            buffer = flushSegmentOnly(buffer);
                            if (switched)
                            {
                                break;
                            }
                        }
                        return buffer;
                    }
                    checkEnd = false;
                }
                else
                {
                    // Each byte is read as 0..255 and randomised with the position it will occupy.
                    // For example, byte 200 at buffer size 3 with offset 1 gives 149 * 4 % 255 =
                    // 86, then 86 + 1 + 200 = 287, which is stored as 31.
                    int value = 149 * (buffer.getSize() + positionOffset) % 255 + 1 + toUnsigned10(bData[i]);
                    if (value <= 255)
                    {
                        buffer.append((byte) value);
                        if (switched)
                        {
                            buffer.append((byte) (value - 256));
                        }
                    }
                    else
                    {
                        buffer.append((byte) (value - 256));
                    }
                    i++;
                    checkEnd = true;
                }
            }
        }

        // the rest has to go to the next segments
        int segLen = getCapacity() - buffer.getSize() - 3 - 4;
        // segLen here leaves 7 codewords of overhead, and remaining uses the same pre-subtracted
        // scheme as the marker chunking, so after each subtraction it holds the bytes left from
        // segmentStart.
        int remaining = bData.length + segLen;
        int segmentStart = 0;
        while (true)
        {
            // From the second chunk on, the buffer goes to flushSegment, and an empty buffer
            // raises BarCodeException.
            if (segmentStart != 0)
            {
                if (buffer.getSize() == 0)
                {
                    throw new BarCodeException(errorMessage);
                }
                buffer = flushSegment(buffer);
            }
            remaining -= segLen;
            byte[] bDataSeg;
            // A chunk is segLen bytes while at least that many remain, and the tail otherwise.
            if (remaining >= segLen)
            {
                bDataSeg = new byte[segLen];
                System.arraycopy(bData, segmentStart, bDataSeg, 0, segLen);
                if (switched)
                {
                    bDataSeg = new byte[remaining];
                    System.arraycopy(bData, segmentStart, bDataSeg, 0, remaining);
                }
            }
            else
            {
                bDataSeg = new byte[remaining];
                System.arraycopy(bData, segmentStart, bDataSeg, 0, remaining);
            }
            boolean first;
            // first is true only for the first chunk, and only when eFNC1 is FNC1.
            if (segmentStart == 0 && eFNC1 == DataMatrixFunctionCharacter.FNC1)
            {
                first = true;
                if (switched)
                {
                    first = false;
                }
            }
            else
            {
                first = false;
            }
            // Each chunk reruns encodeAscii with b false. The recursive call re-checks the fit
            // against the current buffer and writes its own Base 256 block, but never pads.
            buffer = encodeAscii(bDataSeg, false, first, b3, buffer, eFNC1);
            segmentStart += segLen;
            // Once the chunks cover the data, padding is applied a single time and the loop ends.
            if (segmentStart >= bData.length)
            {
                if (isPadded())
                {
                    buffer = flushSegmentOnly(buffer);
                }
                break;
            }
        }
        return buffer;
    }

    /**
     * Writes bData as one Base 256 block: an optional latch, a one- or two-codeword randomised
     * length, then one randomised codeword per byte. It never flushes, so the caller's buffer
     * reference stays valid.
     */
    private void encodeBase256(byte[] bData, boolean b, ByteStream buffer)
    {
        boolean switched = BarCode.switchFlag != 0;
        int positionOffset;
        // Segmented blocks use offset 5 and others use offset 1; encodeAscii passes true only from
        // its chunk scans.
        if (b)
        {
            positionOffset = 5;
            if (switched)
            {
                positionOffset = 1;
            }
        }
        else
        {
            positionOffset = 1;
        }
        // The latch is skipped only when the current encoding type is already BASE256.
        if (getEncodingType() != DataMatrixEncodingType.BASE256)
        {
            returnToAscii(getEncodingType(), buffer);
            latchToMode(DataMatrixEncodingType.BASE256, buffer);
        }
        int length = bData.length;
        header:
        {
            if (length < 250)
            {
                int value = 149 * (buffer.getSize() + positionOffset) % 255 + 1 + length;
                if (value <= 255)
                {
                    buffer.append((byte) value);
                    if (!switched)
                    {
                        break header;
                    }
                }
                buffer.append((byte) (value - 256));
                if (!switched)
                {
                    break header;
                }
            }
            int high = length / 250 + 249;
            int highValue = 149 * (buffer.getSize() + positionOffset) % 255 + 1 + high;
            if (highValue <= 255)
            {
                buffer.append((byte) highValue);
                if (switched)
                {
                    buffer.append((byte) (highValue - 256));
                }
            }
            else
            {
                buffer.append((byte) (highValue - 256));
            }
            int low = length % 250;
            int lowValue = 149 * (buffer.getSize() + positionOffset) % 255 + 1 + low;
            if (lowValue <= 255)
            {
                buffer.append((byte) lowValue);
                if (switched)
                {
                    buffer.append((byte) (lowValue - 256));
                }
            }
            else
            {
                buffer.append((byte) (lowValue - 256));
            }
        }

        int i = 0;
        boolean checkEnd = !switched;
        while (true)
        {
            if (checkEnd)
            {
                if (i >= length)
                {
                    return;
                }
                checkEnd = false;
                continue;
            }
            // This is the same per-byte randomising as in encodeAscii. The position comes from the
            // buffer size at each append, so the bytes must be appended in order.
            int value = 149 * (buffer.getSize() + positionOffset) % 255 + 1 + toUnsigned10(bData[i]);
            if (value <= 255)
            {
                buffer.append((byte) value);
                if (switched)
                {
                    buffer.append((byte) (value - 256));
                }
            }
            else
            {
                buffer.append((byte) (value - 256));
            }
            i++;
            checkEnd = true;
        }
    }


    /**
     * Converts a signed byte to 0..255: -56 becomes 200, and 100 stays 100.
     */
    private static int toUnsigned10(byte value)
    {
        int result = value;
        if (result < 0)
        {
            result = 256 + result;
        }
        return result;
    }


    /**
     * Message for each BarCodeException thrown in this class, built once at class load by running
     * the stored literal through xorChars and then xorDecode.
     */
    private static String errorMessage = xorDecode(xorChars(""));


    /**
     * Returns the characters of str. When str has exactly one character, that character is XORed
     * with a fixed key; otherwise they come back unchanged.
     */
    private static char[] xorChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 14);
        }
        return chars;
    }


    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, and returns
     * the result as an interned string.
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
                    xorByte = 47;
                    break;

                case 1:
                    xorByte = 37;
                    break;

                case 2:
                    xorByte = 85;
                    break;

                case 3:
                    xorByte = 118;
                    break;

                default:
                    xorByte = 14;
                    break;
            }
            xorChars[i] = (char) (xorChars[i] ^ xorByte);
        }
        return new String(xorChars).intern();
    }
}
