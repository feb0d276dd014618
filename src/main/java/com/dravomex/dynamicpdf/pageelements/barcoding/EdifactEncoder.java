/*
 * Encodes bytes in Data Matrix EDIFACT by packing each four-byte block of values 32 to 94 into
 * three codewords. The tail of one to four bytes goes through encodeAscii, and so does any block
 * holding a "~1" or "~2" escape when eci is set. An escape that runs past its block ends the loop:
 * the bytes after it are copied out and encoded by a recursive call. The writer's encoding type is
 * shared state, since encodeAscii returns to ASCII and the main loop latches back into EDIFACT
 * when needed. Capacity checks flush the buffer through flushSegment.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;

class EdifactEncoder extends DataMatrixSegmentWriter {
    /**
     * Exception messages: index 0 for a capacity check on an empty buffer, index 1 for a
     * packed-block byte outside 32 to 94, index 2 for encodeAscii's last case.
     */
    private static String[] lookupStrings = {xorDecode(xorChars("")), xorDecode(xorChars("")),xorDecode(xorChars(""))};

    EdifactEncoder(int capacity, boolean strict, boolean pad, DataMatrixEncodingType mode, boolean extended)
    {
        super(capacity, mode, pad, strict, extended);
    }

    ByteStream encode(byte[] data, boolean eci, ByteStream buffer)
    {
        // Input splits into len bytes of whole blocks and an rl-byte tail. An exact multiple of
        // four gives its last block to the tail, so length 10 yields len 8 and rl 2, while length
        // 8 yields len 4 and rl 4.
        int len = data.length - (data.length % 4);
        int rl = data.length % 4;
        // Keeping rl at least 1 means data[i + posi + 1], at most data[i + 4], stays inside the
        // array.
        if(rl == 0)
        {
            len -= 4;
            rl = 4;
        }
        int i = 0;
        while (i < len)
        {
            // position of the first '~' within the next four bytes
            int posi = -1;
            // Only eci input looks for '~' (126); with eci off a '~' fails the 32 to 94 check
            // below and throws.
            if(eci)
            {
                if(data[i] == 126) posi = 0;
                else if(data[i + 1] == 126) posi = 1;
                else if(data[i + 2] == 126) posi = 2;
                else if(data[i + 3] == 126) posi = 3;

            }

            // A "~1" starting in the first three places ends inside this block, so the four bytes
            // go to ASCII and the loop resumes at the next aligned block.
            if(posi >= 0 && posi <= 2 && data[i + posi + 1] == 49)
            {
                byte[] arr = new byte[4];
                for(int k = 0; k < 4; k++) arr[k] = data[i + k];
                buffer = encodeAscii(arr, buffer, eci);
                i += 4;
                continue;
            }
            else if(posi >= 3 && data[i + posi + 1] == 49)
            {
                // A "~1" at place 3 spills one byte into the next block: five bytes go to ASCII,
                // and the remaining len - i + rl bytes are re-split by a recursive call that also
                // handles tail and padding.
                byte[] arr = new byte[5];
                for(int k = 0; k < 5; k++) arr[k] = data[i + k];
                buffer = encodeAscii(arr, buffer, eci);
                i += 5;
                byte[] newArr = new byte[len - i + rl];
                System.arraycopy(data, i, newArr, 0, newArr.length);
                return encode(newArr, eci, buffer);
            }
            else if(posi >= 0 && posi <= 3 && data[i + posi + 1] == 50 && i + posi + 8 <= data.length)
            {
                // A "~2" escape needs eight bytes, so the posi bytes before it plus the escape go
                // to ASCII; posi 1 at i = 0 sends bytes 0 to 8 and sets i to 9.
                byte[] arr = new byte[8 + posi];
                for(int k = 0; k < arr.length; k++) arr[k] = data[i + k];
                buffer = encodeAscii(arr, buffer, eci);
                i += posi + 8;

                // Any remainder is encoded and padded by the recursive call; this call pads only
                // when nothing remains, so padding is applied once.
                int r = len - i + rl;
                if(r > 0)
                {
                    byte[] newArr = new byte[r];
                    System.arraycopy(data, i, newArr, 0, newArr.length);
                    buffer = encode(newArr, eci, buffer);
                }

                if (r == 0 && isPadded()) buffer = flushSegmentOnly(buffer);

                return buffer;
            }

            // Room for a whole block is checked before writing; a flush retries the same block,
            // and an empty buffer with no room throws.
            if (isBounded() && buffer.getSize() + 4 > getCapacity() - 4)
            {
                if (buffer.getSize() == 0) throw new BarCodeException(lookupStrings[0]);
                buffer = flushSegment(buffer);
                i--;
                i++;
                continue;
            }

            // After encodeAscii or on entry the type may differ, so the writer returns to ASCII
            // and latches EDIFACT before packing.
            if(getEncodingType() != DataMatrixEncodingType.EDIFACT)
            {
                returnToAscii(getEncodingType(), buffer);
                latchToMode(DataMatrixEncodingType.EDIFACT, buffer);
            }


            if (data[i] >= 32 && data[i] <= 94 &&
                    data[i + 1] >= 32 && data[i + 1] <= 94 &&
                    data[i + 2] >= 32 && data[i + 2] <= 94 &&
                    data[i + 3] >= 32 && data[i + 3] <= 94)
            {
                // four 6-bit values packed into three codewords
                int d = 0;

                d |= ((data[i] & 63) << 18);

                d |= ((data[i + 1] & 63) << 12);

                d |= ((data[i + 2] & 63) << 6);

                d |= ((data[i + 3] & 63));

                // Each byte keeps its low six bits: "ABCD" (65 to 68) gives 1, 2, 3, 4, so d =
                // 270532 = 0x0420C4, written as 4, 32, 196.
                buffer.append((byte)((d >> 16) & 255));

                buffer.append((byte)((d >> 8) & 255));

                buffer.append((byte)((d) & 255));

                // These three increments and the loop's i++ advance a full block.
                i++;
                i++;
                i++;

            }
            else
                throw new BarCodeException(lookupStrings[1]);

            i++;
        }

        // The rl tail bytes cannot form a packed block here, so they are written through
        // encodeAscii.
        if (rl != 0 && rl >= 1)
        {
            byte[] rest = new byte[rl];
            for (int t = 0; t < rl; t++)
                rest[t] = data[len + t];
            buffer = encodeAscii(rest, buffer, eci);
        }

        if (isPadded()) buffer = flushSegmentOnly(buffer);

        return buffer;
    }

    /**
     * ASCII path for the tail and escape blocks. Unlike AutoAsciiEncoder it takes any byte: 0 to
     * 127 as value plus one, 128 to 255 as codeword 235 then value minus 127, so 201 gives 235,
     * 74.
     */
    private ByteStream encodeAscii(byte[] data, ByteStream buffer, boolean eci)
    {
        // The writer is returned to ASCII first unless its type is already AUTOASCII.
        if(getEncodingType() != DataMatrixEncodingType.AUTOASCII)
            returnToAscii(getEncodingType(), buffer);

        int i = 0;

        while (i < data.length)
        {
            int advance = 1;
            if(eci
                    && data[i] == 126
                    && i < data.length - 1
                    && data[i + 1] == 50
                    && i + 7 <= data.length) advance = 4;

            // Same flush-and-retry as the main loop, throwing when an empty buffer has no room.
            if (isBounded() && buffer.getSize() + advance > getCapacity() - 4)
            {
                if (buffer.getSize() == 0) throw new BarCodeException(lookupStrings[0]);
                buffer = flushSegment(buffer);
                i--;
                i++;
                continue;
            }

            if(eci && data[i] == 126 && i < data.length - 1 && data[i + 1] == 49)
            {
                buffer.append((byte) 232);
                i++;
            }
            else if(eci && data[i] == 126 && i < data.length - 1 && data[i + 1] == 50 && i + 7 <= data.length)
            {
                // Six digits after "~2" go to encodeDigits; i += 7 and the final i++ skip eight
                // bytes.
                encodeDigits(data, i + 2, i + 8, buffer);
                i += 7;
            }
            else if(data[i] > 47 && data[i] < 58 && i < data.length - 1 && data[i + 1] > 47 && data[i + 1] < 58)
            {
                // Digit pairs become 130 plus their value, so "09" gives 139.
                int n = (data[i] - 48) * 10;
                i++;
                n += (data[i] - 48);
                n += 130;
                buffer.append((byte)n);
            }
            else if (data[i] >= 0 && data[i] <= 127)
            {
                buffer.append((byte)(data[i] + 1));
            }
            else if(toUnsigned12(data[i]) > 127 && toUnsigned12(data[i]) <= 255)
            {
                buffer.append((byte)235);
                // Signed arithmetic yields the same byte: 201 is stored as -55, and -55 - 127 =
                // -182 casts to 74.
                buffer.append((byte)(data[i] - 128 + 1));
            }
            else
                throw new BarCodeException(lookupStrings[2]);

            i++;
        }

        return buffer;
    }

    /**
     * Widens a signed byte to 0 to 255, so -55 becomes 201.
     */
    private static int toUnsigned12(byte b)
    {
        int r = b;
        if(r < 0) r += 256;
        return r;
    }

    /**
     * Flips the char of a one-character string with 100; other lengths pass through to xorDecode
     * unchanged.
     */
    private static char[] xorChars(String intern)
    {
        char[] chars = intern.toCharArray();
        if(chars.length == 1) chars[0] ^= 100;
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
                case 0 -> 81;
                case 1 -> 5;
                case 2 -> 71;
                case 3 -> 12;
                default -> 100;
            }));
        }
        return new String(chars).intern();
    }
}
