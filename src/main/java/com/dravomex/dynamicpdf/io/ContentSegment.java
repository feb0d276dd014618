/*
 * Builds PDF content bytes in a fixed-size array and links segments into a singly linked list, so
 * one logical stream can span several segments. The write and format methods append at the cursor
 * held in length and do not check capacity, so callers must make room first. writeRange and
 * writeRangeEncrypted later emit a byte range that may start in this segment and run on through
 * the following ones, either straight to an output stream or through an Encrypter. Numbers are
 * turned into ASCII digits by hand, and strings are wrapped in parentheses with PDF escapes.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.text.SingleByteEncoder;

import java.io.OutputStream;

public class ContentSegment extends BufferSegment {

    private ContentSegment next;
    /**
     * Capacity is buffer.length; the bytes past length are unused until something is written
     * there.
     */
    private byte[] buffer;
    /**
     * Write cursor: the index of the next free byte, advanced by every write method.
     */
    private int length;

    ContentSegment(int bufferSize)
    {
        this.next = null;
        this.length = 0;
        this.buffer = new byte[bufferSize];
    }

    byte[] getBuffer()
    {
        return this.buffer;
    }

    int getLength()
    {
        return this.length;
    }

    void setLength(int bufferLength)
    {
        this.length = bufferLength;
    }

    ContentSegment getNext()
    {
        return this.next;
    }

    void setNext(ContentSegment nextNode)
    {
        this.next = nextNode;
    }

    /**
     * A content segment always reports itself as non-empty.
     */
    boolean isEmpty()
    {
        return false;
    }

    /**
     * Swaps in a new zero-filled array of the given size. The old contents are not carried over
     * and length is left unchanged, so callers reset it if needed.
     */
    void reallocate(int newBufferSize)
    {
        this.buffer = new byte[newBufferSize];
    }

    /**
     * Writes length bytes starting at sourceOffset. Segments after this one are read from index 0
     * up to their full capacity (buffer.length, not the length cursor), so the range assumes the
     * segments it crosses are full. Example: with capacity 100, offset 90 and length 30, this
     * writes 10 bytes here and 20 from the next segment. Stream failures are printed instead of
     * being thrown.
     */
    void writeRange(OutputStream targetStream, int sourceOffset, int length)
    {
        try {
            if (this.buffer.length - sourceOffset >= length)
            {
                targetStream.write(this.buffer, sourceOffset, length);
                return;
            }
            // The range continues into the following segments of the chain.
            int totalWritten = this.buffer.length - sourceOffset;
            targetStream.write(this.buffer, sourceOffset, totalWritten);
            ContentSegment segmentToWrite = this.next;
            do {
                // Take whatever remains of the range, capped at this segment's capacity.
                int bytesToWrite = length - totalWritten;
                if (segmentToWrite.getBuffer().length < bytesToWrite)
                {
                    bytesToWrite = segmentToWrite.getBuffer().length;
                }
                targetStream.write(segmentToWrite.getBuffer(), 0, bytesToWrite);
                totalWritten += bytesToWrite;
                segmentToWrite = segmentToWrite.getNext();
            } while (totalWritten < length);
        }
        catch (Exception ex)
        {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Walks the range the same way as writeRange but routes the bytes through the encrypter. For
     * encrypter types other than the two AES ones, each segment slice goes to encrypt separately
     * and in chain order.
     */
    void writeRangeEncrypted(OutputStream targetStream, int sourceOffset, int length, Encrypter encrypter)
    {
        if (this.buffer.length - sourceOffset >= length)
        {
            encrypter.encrypt(targetStream, this.buffer, sourceOffset, length);
            return;
        }
        // These encrypters need the whole range in one contiguous block.
        if (encrypter instanceof AesEncrypter || encrypter instanceof Aes256Encrypter) {
            // Gathers the whole range into one array before a single encrypt call; for example, 10
            // bytes from this segment and then 20 from the next.
            byte[] segmentBuffer = new byte[length];
            int bytesCopied = this.buffer.length - sourceOffset;
            System.arraycopy(this.buffer, sourceOffset, segmentBuffer, 0, bytesCopied);
            ContentSegment segmentToCopy = this.next;
            do {
                int copySize = length - bytesCopied;
                if (segmentToCopy.getBuffer().length < copySize)
                {
                    copySize = segmentToCopy.getBuffer().length;
                }

                System.arraycopy(segmentToCopy.getBuffer(), 0, segmentBuffer, bytesCopied, copySize);
                bytesCopied += copySize;
                segmentToCopy = segmentToCopy.getNext();
            } while (bytesCopied < length);
            encrypter.encrypt(targetStream, segmentBuffer, 0, length);
            return;
        }

        // Encrypts this segment's tail first, then each following slice in turn.
        int totalEncrypted = this.buffer.length - sourceOffset;
        encrypter.encrypt(targetStream, this.buffer, sourceOffset, totalEncrypted);
        ContentSegment segmentToEncrypt = this.next;
        do {
            int encryptSize = length - totalEncrypted;
            if (segmentToEncrypt.getBuffer().length < encryptSize)
            {
                encryptSize = segmentToEncrypt.getBuffer().length;
            }
            encrypter.encrypt(targetStream, segmentToEncrypt.getBuffer(), 0, encryptSize);
            totalEncrypted += encryptSize;
            segmentToEncrypt = segmentToEncrypt.getNext();
        } while (totalEncrypted < length);

    }

    /**
     * There is no bounds check; the array must have room at length.
     */
    public void writeByte(byte value)
    {
        this.buffer[this.length++] = value;
    }

    public void writeBytes(byte[] bytesToWrite)
    {
        System.arraycopy(bytesToWrite, 0, this.buffer, this.length, bytesToWrite.length);
        this.length += bytesToWrite.length;
    }

    public void writeBytesRange(byte[] sourceBytes, int sourceOffset, int length)
    {
        System.arraycopy(sourceBytes, sourceOffset, this.buffer, this.length, length);
        this.length += length;
    }

    public void writeSpace()
    {
        this.buffer[this.length++] = 32;
    }

    public void writeNewline()
    {
        this.buffer[this.length++] = 10;
    }

    /**
     * Writes value with up to three decimals. The int cast truncates toward zero, and trailing
     * zeros and the zero before the point are dropped. Example: 12.5 scales to 12500 and picks
     * highestDigit 100000. The leading 0 is skipped and "12" is written, leaving 500 with
     * highestDigit 100, which then writes ".5". 0.25 gives ".25" and 0 gives "0". A scaled value
     * of 1,000,000,000 or more throws and is reported instead of written.
     */
    public void writeFloat(float value)
    {
        try
        {
            int highestDigit = 100000000;
            int scaledValue = (int) (value * 1000.0F);
            // Set after the first digit is written, so later zero digits are kept and the final
            // "0" fallback is skipped.
            boolean minusPrinted = false;
            if (scaledValue < 0)
            {
                scaledValue = -scaledValue;
                this.buffer[this.length++] = 45;
                if (scaledValue < 0)
                {
                    throw new Exception(strings[1]);
                }
            }
            // Picks a starting power of ten at or above the leading digit. Gaps in this ladder
            // only add leading zeros, which the flag suppresses.
            if (scaledValue < 1000) {
                highestDigit = 100;

            }
            else if (scaledValue < 10000) {
                highestDigit = 1000;
            }
            else if (scaledValue < 1000000) {
                highestDigit = 100000;
            }
            else if (scaledValue < 100000000) {
                highestDigit = 10000000;
            }
            else if (scaledValue < 1000000000) {
                highestDigit = 100000000;
            }
            else
            {
                throw new Exception(strings[1]);
            }
            // Integer part: the digits for powers of 1000 and up, because the scaled value carries
            // three decimal places.
            for (; highestDigit >= 1000; highestDigit /= 10)
            {
                int currentDigitValue = scaledValue / highestDigit;
                if ((minusPrinted) || (currentDigitValue > 0))
                {
                    this.buffer[this.length++] = (byte)(currentDigitValue + 48);
                    minusPrinted = true;
                }
                scaledValue -= currentDigitValue * highestDigit;
            }
            // Fraction digits continue from highestDigit 100 downward and stop when the remainder
            // reaches zero, which drops trailing zeros.
            if (scaledValue > 0)
            {
                this.buffer[this.length++] = 46;
                do
                {
                    int ShiftRightDigit = scaledValue / highestDigit;
                    this.buffer[this.length++] = (byte)(ShiftRightDigit + 48);
                    minusPrinted = true;
                    scaledValue -= ShiftRightDigit * highestDigit;
                    highestDigit /= 10;
                } while (scaledValue > 0);
            }
            if (!minusPrinted)
            {
                this.buffer[this.length++] = 48;
            }
        }
        catch (Exception ex)
        {
            System.out.println(strings[0] + ex.getMessage());
        }
    }

    /**
     * Clamps the output to the range 0 to 1: "0" at or below zero, "1" at or above one, and
     * otherwise a point followed by up to four truncated digits. Example: 0.5 scales to 5000 and
     * writes ".5". 0.05 scales to 500, so the first digit is 0 and the result is ".05".
     */
    public void writeFraction(float value)
    {
        if (value <= 0.0F)
        {
            this.buffer[this.length++] = 48;
            return;
        }
        if (value >= 1.0F)
        {
            this.buffer[this.length++] = 49;
            return;
        }
        int scaledValue = (int)(value * 10000.0F);
        boolean minusPrinted = false;
        int highestDigit = 1000;
        this.buffer[this.length++] = 46;
        while (scaledValue > 0)
        {
            int ShiftRightDigit = scaledValue / highestDigit;
            this.buffer[this.length++] = (byte)(ShiftRightDigit + 48);
            minusPrinted = true;
            scaledValue -= ShiftRightDigit * highestDigit;
            highestDigit /= 10;
        }
        if (!minusPrinted)
        {
            // Replace the lone decimal point with a zero.
            this.length -= 1;
            this.buffer[(this.length++)] = 48;
        }
    }

    /**
     * Uses the same scheme as writeFloat with two decimals. Example: 2.5 scales to 250 and picks
     * highestDigit 1000; the loop writes "2", and the remainder 50 then writes ".5". Magnitudes
     * below 0.01 print "0", and scaled values of 100,000,000 or more throw and are reported.
     */
    public void writeFloatTwoDecimals(float value)
    {
        try
        {
            int highestDigit = 1000000000;
            int scaledValue = (int)(value * 100.0F);
            boolean minusPrinted = false;
            if (scaledValue < 0)
            {
                scaledValue = -scaledValue;
                this.buffer[(this.length++)] = 45;
            }
            if (scaledValue < 100) {
                highestDigit = 10;
            }
            else if (scaledValue < 10000) {
                highestDigit = 1000;
            }
            else if (scaledValue < 1000000) {
                highestDigit = 100000;
            }
            else if (scaledValue < 100000000) {
                highestDigit = 10000000;
            }
            else
            {
                throw new Exception(strings[1]);
            }
            for (; highestDigit >= 100; highestDigit /= 10)
            {
                int val = scaledValue / highestDigit;
                if ((minusPrinted) || (val > 0))
                {
                    this.buffer[(this.length++)] = (byte)(val + 48);
                    minusPrinted = true;
                }
                scaledValue -= val * highestDigit;
            }
            if (scaledValue > 0)
            {
                this.buffer[(this.length++)] = 46;
                do
                {
                    int ShiftRightDigit = scaledValue / highestDigit;
                    this.buffer[(this.length++)] = (byte)(ShiftRightDigit + 48);
                    minusPrinted = true;
                    scaledValue -= ShiftRightDigit * highestDigit;
                    highestDigit /= 10;
                } while (scaledValue > 0);
            }
            if (!minusPrinted)
            {
                this.buffer[(this.length++)] = 48;
            }
        }
        catch (Exception ex)
        {
            System.out.println(strings[2] + ex.getMessage());
        }
    }

    /**
     * Writes a decimal integer without leading zeros. Example: 42 picks highestDigit 10, writes
     * "4" and then "2", and stops once highestDigit drops below 1. 0 writes the fallback "0".
     * Values of 1,000,000 or more start from 1,000,000,000, and the leading zeros that skips over
     * are not printed.
     */
    public void writeInt(int value)
    {
        int highestDigit = 1000000000;
        boolean minusPrinted = false;
        if (value < 0)
        {
            value = -value;
            this.buffer[(this.length++)] = 45;
        }
        if (value < 10) {
            highestDigit = 1;
        }
        else if (value < 100) {
            highestDigit = 10;
        }
        else if (value < 1000) {
            highestDigit = 100;
        }
        else if (value < 10000) {
            highestDigit = 1000;
        }
        else if (value < 1000000) {
            highestDigit = 100000;
        }
        for (;;)
        {
            if (highestDigit < 1)
            {
                if (!minusPrinted)
                {
                    this.buffer[(this.length++)] = 48;
                }
                return;
            }
            byte val = (byte)(value / highestDigit);
            if ((minusPrinted) || (val > 0))
            {
                this.buffer[(this.length++)] = (byte)(val + 48);
                minusPrinted = true;
            }
            value -= val * highestDigit;
            highestDigit /= 10;
        }
    }

    /**
     * Wraps bytes in parentheses as a PDF literal string, so a(b is written as (a\(b) and a
     * carriage return as a backslash followed by r. The closing parenthesis is written once the
     * index passes the end, so an empty array gives ().
     */
    public void writeLiteralString(byte[] bytes)
    {
        this.buffer[(this.length++)] = 40;
        for (int i = 0;; i++)
        {
            if (i >= bytes.length)
            {
                this.buffer[(this.length++)] = 41;
                return;
            }
            // Escape carriage returns, parentheses and backslashes.
            switch (bytes[i])
            {
                case 13:
                    this.buffer[(this.length++)] = 92;
                    this.buffer[(this.length++)] = 114;
                    break;
                case 40:
                case 41:
                case 92:
                    this.buffer[(this.length++)] = 92;
                    this.buffer[(this.length++)] = bytes[i];
                    break;
                default:
                    this.buffer[(this.length++)] = bytes[i];
            }
        }
    }

    /**
     * Encodes the slice value[index .. index+length) through the encoder and writes it as an
     * escaped literal string. When reversed is set, the same slice is walked from its last char to
     * its first. Chars that the encoder maps to 0 are dropped.
     */
    public void writeEncodedChars(SingleByteEncoder encoder, char[] value, int index, int length, boolean reversed)
    {
        beginString();
        int i;
        int i2;
        if (reversed)
        {
            for (i2 = index + length - 1; i2 >= index; i2--)
            {
                byte encoded = encoder.encode(value[i2]);
                if (encoded != 0) {
                    writeEscapedByte(encoded);
                }
            }
        }
        else
        {
            for (i = index; i < index + length; i++)
            {
                byte encoded = encoder.encode(value[i]);
                if (encoded != 0) {
                    writeEscapedByte(encoded);
                }
            }
        }
        endString();
    }

    /**
     * Applies the same per-byte escape rule as writeLiteralString, for callers that open and close
     * the string themselves with beginString and endString.
     */
    public void writeEscapedByte(byte value)
    {
        switch (value)
        {
            case 13:
                this.buffer[(this.length++)] = 92;
                this.buffer[(this.length++)] = 114;
                return;
            case 40:
            case 41:
            case 92:
                this.buffer[(this.length++)] = 92;
                this.buffer[(this.length++)] = value;
                return;
            default:
                this.buffer[(this.length++)] = value;
                return;
        }
    }

    public void beginString()
    {
        this.buffer[(this.length++)] = 40;
    }

    public void endString()
    {
        this.buffer[(this.length++)] = 41;
    }

    /**
     * Flips a one-character input with a fixed XOR mask; longer inputs pass through unchanged.
     */
    private static char[] decodeChars(String string)
    {
        char[] result = string.toCharArray();
        if (result.length == 1)
        {
            result[0] = ((char)(result[0] ^ 0x5E));
        }
        return result;
    }

    /**
     * XORs each char in place with the repeating five-entry ch_xorVal key and returns the interned
     * string.
     */
    private static String decodeString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = ((char)(chars[i] ^ ch_xorVal[(i % 5)]));
        }
        return new String(chars).intern();
    }

    private static int[] ch_xorVal = { 15, 122, 94, 31, 94 };
    /**
     * Message texts built at class load: index 1 is the thrown message, and indexes 0 and 2 prefix
     * the reports from the two float writers. ch_xorVal is declared above, so it is already set
     * when these run.
     */
    private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

}
