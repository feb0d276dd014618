/*
 * Appends byte slices into a fixed array whose size is set at construction. write never grows the
 * array, so the capacity must cover every write, and getBuffer returns the whole array, unused
 * tail included.
 */
package com.dravomex.dynamicpdf.io;

/**
   @exclude
  */
public class ByteBuffer {
  private byte[] buffer;
  private int count = 0;
  
  public ByteBuffer(int capacity) {
    this.buffer = new byte[capacity];
  }
  
  public int getCount() {
    return this.count;
  }
  
  public void write(byte[] value, int offset, int count) {
    System.arraycopy(value, offset, this.buffer, this.count, count);
    this.count += count;
  }
  
  public byte[] getBuffer() {
    return buffer;
  }
}
