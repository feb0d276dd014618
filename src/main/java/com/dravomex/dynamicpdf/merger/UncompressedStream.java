/*
 * Each decodeData call copies the next row-length slice of source into one reused buffer and
 * advances offset, so rows arrive in order and each call overwrites the previous row.
 */
package com.dravomex.dynamicpdf.merger;

class UncompressedStream extends CrossReferenceStream
{
  private byte[] source;
  private byte[] buffer;
  private int offset;
  
  
  
  UncompressedStream(byte[] source, int sourceOffset, int sourceLength, int numberComponent, PdfArray objectSize, PdfArray initialWeight)
  {
    super(numberComponent, objectSize, initialWeight, 0);
    buffer = new byte[super.getEnd()];
    this.source = source;
    offset = sourceOffset;
  }
  
  
  protected byte[] decodeData()
  {
    System.arraycopy(source, offset, buffer, 0, buffer.length);
    offset += buffer.length;
    
    return buffer;
  }
}
