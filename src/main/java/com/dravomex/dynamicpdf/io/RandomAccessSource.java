package com.dravomex.dynamicpdf.io;

/**
 * The <code>RandomAccessSource</code> allows the use of random
 * access seekable streams in client code.
 */
public abstract class RandomAccessSource
{
    /**
     * Gets the length of the source.
     * @return returns the length of the source.
     */
    public abstract int length();
    
    /**
     * Gets the current position of the source.
     * @return the current position of the source.
     */
    public abstract int getFilePointer();
    
    /**
     * Sets the current position of the source.
     * @param pos the position to set.
     */
    public abstract void seek( int pos );
    
    /**
     * Skips the current position ahead by a specified amount.
     * @param n the amount of bytes to skip.
     * @return the actual number of bytes skipped.
     */
    public abstract int skip( int n );
    
    /**
     * Reads an integer from the current position and advances one character.
     * @return the integer from the current position or -1 if the position is at or past
     * the end of the file.
     */
    public abstract int read();
    
    /**
     * Reads the specified number of bytes from the current source position into the
     * specified buffer starting at an offset.
     * @param buffer the buffer to place the read data into.
     * @param off the offset to begin writing data to.
     * @param len the number of bytes to read.
     * @return the total number of bytes read into the buffer, -1 if at the end of the source.
     */
    public abstract int read( byte[] buffer, int off, int len );
    
    /**
     * closes the source.
     */
    public abstract void close();
}
