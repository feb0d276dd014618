/*
 * Collects Deflater output in a chain of DeflateChunk blocks and hands it out as segments.
 * deflateInput and finishDeflate drain the deflater, calling advanceBlock before each step and
 * adding each step's count to a running length. takeSegment packages the bytes since the last take
 * and opens a new segment at the current position, while rewindTo returns to a segment's start so
 * later output writes over it.
 */
package com.dravomex.dynamicpdf.io;

import java.util.zip.Deflater;

public class DeflateBuffer
{
  private static final int BLOCK_SIZE = 512;
  private static final int INITIAL_SIZE = 512;
  private DeflateChunk currentBlock;
  private DeflateChunk segmentStart;
  private int segmentOffset;
  private int segmentLength = 0;

  DeflateBuffer()
  {
    this.segmentStart = (this.currentBlock = new DeflateChunk(512));
  }

  public void deflateInput(Deflater deflater)
  {
    do
    {
      advanceBlock();
      this.segmentLength += this.currentBlock.deflateInto(deflater);
    }
    while (!deflater.needsInput());
  }

  public void finishDeflate(Deflater deflater)
  {
    do
    {
      advanceBlock();
      this.segmentLength += this.currentBlock.deflateInto(deflater);
    }
    while (!deflater.finished());
  }

  /**
   * Moves on only once the current chunk is full; a newly added successor is 512 bytes larger than
   * the full chunk, so sizes run 512, 1024, 1536.
   */
  public void advanceBlock()
  {
    if (this.currentBlock.getOffset() >= this.currentBlock.getData().length)
    {
      if (this.currentBlock.getNext() == null)
      {
        this.currentBlock.setNext(new DeflateChunk(this.currentBlock.getData().length + 512));
        if (DocumentWriter.enabled)
          this.currentBlock.getNext().setOffset(0);
      }
      else
      {
        this.currentBlock.getNext().setOffset(0);
      }
      this.currentBlock = this.currentBlock.getNext();
    }
  }

  public BufferSegment2 takeSegment()
  {
    BufferSegment2 segment = new BufferSegment2(this.segmentStart, this.segmentOffset, this.segmentLength);
    this.segmentStart = this.currentBlock;
    this.segmentOffset = this.currentBlock.getOffset();
    this.segmentLength = 0;
    return segment;
  }

  public void rewindTo(BufferSegment2 seg)
  {
    this.segmentStart = (this.currentBlock = seg.getBuffer());
    this.segmentOffset = seg.getOffset();
    this.currentBlock.setOffset(seg.getOffset());
    this.segmentLength = 0;
  }
}
