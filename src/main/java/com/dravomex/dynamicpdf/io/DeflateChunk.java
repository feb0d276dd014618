package com.dravomex.dynamicpdf.io;

import java.util.zip.Deflater;

/**
 * Class used for buffering deflated data.
 */
public class DeflateChunk {

    /* The data in the chunk */
    private byte[] data;

    /* The number of bytes already written into "data" */
    private int offset = 0;

    /* The next chunk of deflated data */
    private DeflateChunk next = null;

    /**
     * Constructs a chunk with an allocated data array.
     * @param size The size of the data array to allocate.
     */
    DeflateChunk(int size) {
        // size must not be negative, or NegativeArraySizeException is thrown.
        data = new byte[size];
    }

    /**
     * Returns the data contained in this chunk.
     * @return the data contained in this chunk.
     */
    byte[] getData() {
        // This is the backing array itself. Only the bytes below getOffset() hold deflated output.
        return data;
    }

    /**
     * Returns the number of bytes written into this chunk.
     * @return the number of bytes written into this chunk.
     */
    int getOffset() {
        return offset;
    }

    /**
     * Sets the number of bytes written into this chunk.
     * @param offset The number of bytes written into this chunk.
     */
    void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returns the next chunk.
     *
     * @return the next chunk, or <code>null</code> if there is none.
     */
    DeflateChunk getNext() {
        return next;
    }

    /**
     * Sets the next chunk.
     *
     * @param next the next chunk.
     */
    void setNext(DeflateChunk next) {
        this.next = next;
    }

    /**
     * Deflates into the free space of this chunk.
     *
     * @param deflater The deflater object to take the deflated data from.
     *
     * @return The number of deflated bytes written by this call.
     */
    int deflateInto(Deflater deflater) {
        // The deflater is only given the space left in the array, so offset never passes
        // data.length. A full chunk gets a length of 0 and returns 0, which tells the caller to
        // link a new chunk through setNext.
        int len = deflater.deflate(data, offset, data.length - offset);
        offset += len;
        return len;
    }
};
