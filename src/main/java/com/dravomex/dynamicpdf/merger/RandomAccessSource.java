/*
 * Declares the byte-source operations the merger reads through: length, pointer, absolute seek,
 * relative skip, single and bulk reads, and close.
 */
package com.dravomex.dynamicpdf.merger;

public abstract class RandomAccessSource
{  
   public abstract int length();
   
   public abstract int getFilePointer();
   
   public abstract void seek(int pos);
   
   public abstract int skip(int toSkip);
   
   public abstract int read();
   
   public abstract int read(byte[] buffer,int offset,int length);
   
   public abstract void close();
}
