/*
 * Copies one table of a font into memory and reads big-endian numbers out of the copy. The
 * constructor takes the table's offset and length from fontBytes at tablePtr + 8 and tablePtr +
 * 12, seeks the source there and reads that many bytes. The read methods index into the copy and
 * must be called before release, which drops it.
 */
package com.dravomex.dynamicpdf.text;

abstract class FontTableReader
{
    private byte[] tableBytes;
    private byte[] fontBytes;

    FontTableReader(com.dravomex.dynamicpdf.io.RandomAccessSource reader, byte[] fontBytes, int tablePtr)
    {
        this.fontBytes = fontBytes;
        int tableOffset = readInt32(fontBytes, tablePtr + 8);
        int tableLength = readInt32(fontBytes, tablePtr + 12);

        tableBytes = new byte[tableLength];
        reader.seek(tableOffset);
        reader.read(tableBytes, 0, tableLength);
    }

    protected void release()
    {
        tableBytes = null;
    }

    protected byte[] getTableBytes()
    {
        return tableBytes;
    }

    int readInt32(byte[] buf, int pos)
    {
        // Bytes 00 01 02 03 give ((0*256+1)*256+2)*256+3 = 66051; a first byte of 0x80 or more
        // wraps to a negative int.
        return (((((buf[pos++] & 0xff) * 256) + (buf[pos++] & 0xff)) * 256)
            + (buf[pos++] & 0xff)) * 256 + (buf[pos] & 0xff);
    }

    int readInt32At(int pos)
    {
        return readInt32(tableBytes, pos);
    }

    int readUInt16(int pos)
    {
        return((tableBytes[pos++] & 0xff) << 8) | (tableBytes[pos] & 0xff);
    }

    int readUInt8(int pos)
    {
        return toUnsigned(tableBytes[pos++]);
    }

    int readInt16(int offset)
    {
        return (tableBytes[offset++] << 8) | (tableBytes[offset] & 0xff);
    }

    float readFixed(int pos)
    {
        // Reads 16.16 fixed point with a signed first byte, so bytes 00 01 80 00 give 98304 /
        // 65536 = 1.5.
        int signedVal = (tableBytes[pos++] & 0xff);
        if(signedVal > 127)
            signedVal = signedVal - 256;

        int ival = (((((signedVal * 256) + (tableBytes[pos++] & 0xff)) * 256)
            + (tableBytes[pos++] & 0xff)) * 256) + (tableBytes[pos] & 0xff);
        float val = (float)ival;

        return val / 65536;
    }

    short readFWord(int offset)
    {
        // The low byte is added as a signed value, and 256 is added back when it is negative:
        // bytes 01 FF give 256 - 1 + 256 = 511.
        short value = (short)((short)(tableBytes[offset++] * 256) +
            tableBytes[offset]
            );
        if(tableBytes[offset] < 0)
            value += 256;
        return value;
    }

    private int toUnsigned(byte val)
    {
        if(val < 0)
        {
            return 256 + (int)val;
        }

        return (int)val;
    }
}
