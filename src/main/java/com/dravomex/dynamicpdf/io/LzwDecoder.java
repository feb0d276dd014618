/*
 * Decodes LZW data inside the constructor, reading codes most significant bit first. Codes start
 * at 9 bits, with 256 meaning clear and 257 meaning end of data, and widen as the table fills.
 * Output goes into a buffer first sized to absoluteLengthLimit that appendOutput grows when
 * needed. getData returns that buffer, and getLength tells how many of its bytes are valid.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

public class LzwDecoder
{
    private int codeSize = 9;
    private int codeMask = 511;
    private byte[] input = null;
    private byte[] output = null;
    private int outputLength = 0;
    private int inputPos = 0;
    private int bitBuffer = 0;
    private int bitCount = 0;
    /**
     * Byte strings by code: codes 0 to 255 hold single bytes, and new entries start at 258 and
     * stop at 4095.
     */
    private byte[][] dictionary = new byte[4096][];
    private int nextCode = 258;

    public LzwDecoder(byte[] input, int absoluteLengthLimit)
    {
        int flag = LzwDecoderBase.flowFlag;

        this.output = new byte[absoluteLengthLimit];
        this.input = input;

        int i = 0;
        boolean checkIndex = flag == 0;
        while (true) {
            if (checkIndex) {
                if (i >= 256) break;
                checkIndex = false;
            } else {
                this.dictionary[i] = new byte[1];
                this.dictionary[i][0] = (byte)i;
                i++;
                checkIndex = true;
            }
        }

        int previousValue = 0;

        // code 256 clears the table, code 257 ends the data
        int newValue;
        // The limit is checked before each code, so the last string can carry outputLength past
        // absoluteLengthLimit.
        while (((newValue = readCode()) != 257) && (this.outputLength < absoluteLengthLimit))
        {
            if (newValue == 256)
            {
                // After a clear, repeated clears are skipped and the first real code is written
                // without adding an entry, because there is no previous string to extend.
                resetTable();
                newValue = readCode();
                while (newValue == 256) {
                    newValue = readCode();
                }
                if (newValue == 257) {
                    break;
                }
                if (!isInDictionary(newValue) || getEntry(newValue) == null) {
                    break;
                }

                appendOutput(getEntry(newValue));
                previousValue = newValue;

                if (flag == 0) continue;
            }

            // For a known code, its string is written and the previous string plus this string's
            // first byte becomes the next entry.
            if (isInDictionary(newValue))
            {
                appendOutput(getEntry(newValue));

                byte[] tempArray = getEntry(previousValue);
                byte[] tempByte = new byte[1];
                tempByte[0] = getEntry(newValue)[0];
                byte[] newEntry = appendByte(tempArray, tempByte[0]);
                addToDictionary(newEntry);

                previousValue = newValue;

                if (flag == 0) continue;
            }

            // An unknown code is accepted only when it is the next one to be assigned. Its string
            // is the previous string plus that string's own first byte; e.g. previous "ab" gives
            // "aba". Any other unknown code ends decoding.
            if (newValue != this.nextCode || getEntry(previousValue) == null) {
                break;
            }

            byte[] tempArray = getEntry(previousValue);
            byte[] tempByte = new byte[1];
            tempByte[0] = getEntry(previousValue)[0];
            byte[] newEntry = appendByte(tempArray, tempByte[0]);
            appendOutput(newEntry);
            addToDictionary(newEntry);

            previousValue = newValue;
        }

        if (Resource.resourceCount != 0) {
            flag++;
            LzwDecoderBase.flowFlag = flag;
        }
    }

    private void increaseCodeSize()
    {
        this.codeSize += 1;
        this.codeMask <<= 1;
        this.codeMask |= 1;
    }

    private void appendOutput(byte[] add)
    {
        if (this.outputLength + add.length > this.output.length)
        {
            // Grows to whichever is larger, double the current size or exactly what is needed, so
            // a single long string still fits.
            byte[] tempOut = new byte[Math.max(this.output.length * 2, this.outputLength + add.length)];
            System.arraycopy(this.output, 0, tempOut, 0, this.output.length);
            this.output = tempOut;
        }
        System.arraycopy(add, 0, this.output, this.outputLength, add.length);
        this.outputLength += add.length;
    }

    private void resetTable()
    {
        this.nextCode = 258;
        this.codeSize = 9;
        this.codeMask = 511;
    }

    private void addToDictionary(byte[] newEntry)
    {
        int flag = LzwDecoderBase.flowFlag;
        // Once 4096 codes exist, new entries are dropped and the code width stays as it is.
        if (this.nextCode >= this.dictionary.length) {
            return;
        }
        this.dictionary[this.nextCode] = newEntry;
        this.nextCode += 1;

        // The code widens when nextCode reaches 511, 1023 or 2047, one code before the table fills
        // the current width.
        switch (this.nextCode) {
        case 511:
            increaseCodeSize();
            if (flag == 0) return;
            break;
        case 1023:
            break;
        case 2047:
            increaseCodeSize();
            return;
        default:
            return;
        }

        increaseCodeSize();
        if (flag == 0) return;
        increaseCodeSize();
    }

    private byte[] appendByte(byte[] input, byte add) {
        byte[] result = new byte[input.length + 1];

        System.arraycopy(input, 0, result, 0, input.length);

        result[input.length] = add;
        return result;
    }

    private byte[] getEntry(int code)
    {
        return this.dictionary[code];
    }

    /**
     * Codes at or above nextCode count as absent, so entries left behind by resetTable are ignored
     * until reassigned.
     */
    private boolean isInDictionary(int code)
    {
        return code < this.nextCode;
    }

    /**
     * Pulls whole bytes into bitBuffer until it holds at least codeSize bits, then takes the top
     * codeSize unread bits. E.g. with 9-bit codes, bytes 0x80 0x40 leave bitCount 16 - 9 = 7, and
     * the code is (0x8040 >> 7) & 511 = 256.
     */
    private int readCode()
    {
        while ((this.bitCount < this.codeSize) && (this.inputPos < this.input.length))
        {
            this.bitBuffer <<= 8;
            this.bitBuffer |= toUnsigned(this.input[(this.inputPos++)]);

            this.bitCount += 8;
        }

        this.bitCount -= this.codeSize;
        // running out of input is treated as the end-of-data code
        if (this.bitCount < 0) {
            return 257;
        }

        return this.bitBuffer >> this.bitCount & this.codeMask;
    }

    public byte[] getData()
    {
        return this.output;
    }

    public int getLength()
    {
        return this.outputLength;
    }

    private static int toUnsigned(byte input) {
        int tempInt = input;

        if (tempInt < 0) tempInt = 256 + tempInt;

        return tempInt;
    }
}
