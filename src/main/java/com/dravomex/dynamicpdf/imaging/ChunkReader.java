/*
 * Walks a byte array that has an 8-byte header followed by records. Each record is a 4-byte
 * big-endian length, a 4-byte field, that many data bytes and 4 trailing bytes. readFirstChunkSize
 * must run before nextChunkSize, because each step starts from the stored record offset and
 * length.
 */
package com.dravomex.dynamicpdf.imaging;

class ChunkReader
{
    private byte[] data;

    private int position = 0;

    private int chunkOffset = 0;

    private int chunkLength = 0;

    ChunkReader(byte[] data) {

        this.data = data;
    }

    int nextChunkSize()
    {
        // The 12 covers the length field, the second field and the 4 trailing bytes. For example,
        // a record at offset 8 with length 13 puts the next record at 8 + 13 + 12 = 33.
        position = chunkOffset + chunkLength + 12;
        
        chunkOffset = position;
        chunkLength = readInt();                        
        // Returns the 4-byte field after the length, not the length, and leaves the cursor at the
        // first data byte.
        return readInt();
    }

    int readFirstChunkSize()
    {
        position = 8;

        chunkOffset = position;
        chunkLength = readInt();                        
        return readInt();
    }

    int readInt()
    {
        return (toUnsigned(data[position++]) << 24 
            | toUnsigned(data[position++]) << 16
            | toUnsigned(data[position++]) << 8 
            | toUnsigned(data[position++]));
    }

    int readShort()
    {
        return (toUnsigned(data[position++]) << 8 
            | toUnsigned(data[position++]));
    }

    byte readByte()
    {
        return data[position++];
    }                       

    void skip(int len) {

        position += len;
    }        

    byte[] readChunkData()
    {
        byte[] dst = new byte[chunkLength];

        // The copy starts 8 bytes past the record offset, after the two 4-byte fields, and does
        // not depend on or move the cursor.
        System.arraycopy(data, (chunkOffset + 8), dst, 0, chunkLength);            
        return dst;
    }       
        
    int getPosition()
    {
        return position;
    }
        
    int getChunkLength()
    {
        return chunkLength;
    }

    private int toUnsigned(byte b) {

        int i = b;
        if (i < 0) {

            // Maps the signed byte range onto 0..255, so -1 becomes 255.
            i = 256 + i;
        }
        return i;
    }
}
