package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 *
 * Represents a character mapping for converting character 
 * ids to unicode.
 *
 */
class ToUnicodeCMap
{
    /** The cmap header bytes.*/ 
    private static byte[] cmapHeaderBytes = {};
    /** The cmap footer bytes.*/
    private static byte[] cmapFooterBytes = {};
    /** Buffer position of the last digit of the entry count.*/
    private static int numberOffset = 242;
    /** The number of map entries.*/
    private int entryCount = 0;
    /** The buffer to store the map in.*/
    private byte[] buffer = new byte[2048];
    /** The current length of the buffer.*/
    private int length = 0;
    /** The buffer capacity.*/
    private int capacity = 2048;
    /** The used glyphs.*/
    private boolean[] usedChars;
    /** Dictionary key written before the reference.*/
    private static byte[] referenceEntryName = {};
    /** Dictionary key of the name entry.*/
    private static byte[] nameEntryKey = {};
    /** Dictionary value of the name entry.*/
    private static byte[] nameEntryValue = {};

    /**
     * Creates an instance of ToUnicodeCMap.
     * @param _usedChars the used characters.
     * @param _glyphMap the glyph map for unicode characters.
     */
    ToUnicodeCMap(boolean[] _usedChars, char[] _glyphMap)
    {
        usedChars = _usedChars;
        writeBytes(cmapHeaderBytes);
        boolean checkBound = FlowControl.mode == 0;
        for (char i = 1; !checkBound || i < _usedChars.length; i++)
        {
            checkBound = true;
            if (_usedChars[i])
            {
                writeMapping(i, _glyphMap[i]);
            }
        }
        writeEntryCount();
        writeBytes(cmapFooterBytes);
    }

    /**
     * Writes the entry count to the buffer.
     */
    private void writeEntryCount()
    {
        int n = entryCount;
        writeDigits(numberOffset, n);
        int v1 = n / 10;
        if (v1 == 0)
        {
            return;
        }
        writeDigits(numberOffset - 1, v1);
        n = v1 / 10;
        if (n == 0)
        {
            return;
        }
        writeDigits(numberOffset - 2, n);
        v1 = n / 10;
        if (v1 == 0)
        {
            return;
        }
        writeDigits(numberOffset - 3, v1);
        n = v1 / 10;
        if (n == 0)
        {
            return;
        }
        writeDigits(numberOffset - 4, n);
    }

    /**
     * Writes the last decimal digit of a value to the buffer.
     * @param _approxPos the position to write to.
     * @param _numberValue the value whose last digit is written.
     */
    private void writeDigits(int _approxPos, int _numberValue)
    {
        int i = _numberValue % 10;
        buffer[_approxPos] = (byte)(48 + i);
    }

    /**
     * Writes a character mapping to the buffer.
     * @param _fromCh the character from.
     * @param _toCh the character to.
     */
    private void writeMapping(char _fromCh, char _toCh)
    {
        entryCount++;
        ensureCapacity(14);
        {
            writeHex4(_fromCh);
        }
        buffer[length++] = 32;
        {
            writeHex4(_toCh);
        }
        buffer[length++] = 10;
    }

    /**
     * Writes a hexadecimal number to the buffer which occupies four places.
     * @param _ch the character to use.
     */
    private void writeHex4(char _ch)
    {
        buffer[length++] = 60; // <
        {
            writeHexDigit(_ch >> 12);
            writeHexDigit(_ch >> 8);
            writeHexDigit(_ch >> 4);
            writeHexDigit(_ch);
        }
        buffer[length++] = 62; // >
    }

    /**
     * Writes a single hexadecimal digit to the buffer.
     * @param _i the value to convert.
     */
    private void writeHexDigit(int _i)
    {
        int n = _i & 15;
        if (n < 10)
        {
            buffer[length++] = (byte)(48 + n);
            if (FlowControl.mode == 0)
            {
                return;
            }
        }
        buffer[length++] = (byte)(55 + n);
    }

    /**
     * Draws the CMaps contents.
     * @param _writer the writer to write to.
     */
    void draw(DocumentWriter _writer)
    {
        _writer.writeBeginObject();
        {
            _writer.writeDictionaryOpen();
            _writer.writeName(referenceEntryName);
            _writer.writeReference(_writer.getObjectNumber(1));
            _writer.writeName(nameEntryKey);
            _writer.writeName(nameEntryValue);
            _writer.writeDictionaryClose();
            int res = _writer.writeStreamWithCompression(buffer, length);
            _writer.writeEndObject();
            _writer.writeBeginObject();
            {
                _writer.onSectionStart(res);
            }
            _writer.writeEndObject();
        }
    }

    /**
     * Grows the internal buffer.
     */
    void grow()
    {
        capacity *= 4;
        byte[] data = new byte[capacity];
        System.arraycopy(buffer, 0, data, 0, buffer.length);
        buffer = data;
    }

    /**
     * Ensures that there is enough capacity.
     * @param _length the length to ensure.
     */
    void ensureCapacity(int _length)
    {
        while (capacity - length < _length)
        {
            grow();
        }
    }

    /**
     * Writes an array of bytes to the internal buffer.
     * @param _data the data to write.
     */
    void writeBytes(byte[] _data)
    {
        ensureCapacity(_data.length);
        System.arraycopy(_data, 0, buffer, length, _data.length);
        length += _data.length;
    }

    /**
     * Gets the current length.
     * @return the current length.
     */
    int getLength()
    {
        return length;
    }
}
