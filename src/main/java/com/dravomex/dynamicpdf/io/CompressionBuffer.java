/*
 * Collects uncompressed bytes in a linked chain of ContentSegment arrays and compresses runs of
 * them with java.util.zip.Deflater into a DeflateBuffer. Callers get room from reserveBuffer and
 * write into the returned segment; growBuffer enlarges, links or reuses segments when the current
 * one is full. startBuffer and startPosition mark where the pending run begins, and currentOffset
 * plus the current segment's length is read as that run's byte count by takeChunk, deflateChunk
 * and deflateAll. After compressing, the buffer rewinds so the same segments take the next run.
 */
package com.dravomex.dynamicpdf.io;

import java.util.zip.Deflater;

public class CompressionBuffer
{
    private static final int defaultBufferSize = 512;
    private static final int minBufferSize = 512;
    /**
     * Capacity for the next standard-size segment that growBuffer creates; the constructor sets it
     * to 1024 after allocating the first 512-byte segment, and each standard segment created
     * raises it by another 512.
     */
    private int nextBufferSize = minBufferSize;
    private int compressionLevel;
    
    /**
     * First segment of the pending run and the index in it where that run begins; bytes before
     * startPosition belong to chunks already taken.
     */
    private ContentSegment startBuffer;
    private int startPosition = 0;
    
    private ContentSegment currentBuffer;
    /**
     * Chosen so that currentOffset + currentBuffer.getLength() gives the pending run's length;
     * setting it to -startPosition makes that length read as 0.
     */
    private int currentOffset = 0;
    
    public CompressionBuffer(int compressionLevel)
    {
        this.compressionLevel = compressionLevel;
        currentBuffer = this.startBuffer = new ContentSegment(minBufferSize);
        nextBufferSize = 2 * minBufferSize;
    }
    
    BufferChunk takeChunk()
    {
        // Captures the pending run as a chunk, then starts a new empty run at the current write
        // position: with 300 bytes in a lone segment the chunk has size 300, startPosition becomes
        // 300 and currentOffset -300.
        BufferChunk result = new BufferChunk(startBuffer, startPosition, currentOffset + currentBuffer.getLength());
        startBuffer = currentBuffer;
        startPosition = currentBuffer.getLength();
        currentOffset = -startPosition;
        return result;
    }
    
    PrependedContentBufferedData takePrependedChunk(BufferChunk chunk)
    {
        // Keeps the same bookkeeping as takeChunk, but the pending run is handed over together
        // with the supplied chunk.
        PrependedContentBufferedData result = new PrependedContentBufferedData(startBuffer, startPosition, currentOffset + currentBuffer.getLength(), chunk);
        startBuffer = currentBuffer;
        startPosition = currentBuffer.getLength();
        currentOffset = -startPosition;
        return result;
    }
    
    private void resetToChunk(BufferChunk chunk)
    {
        // Rewinds writing to where the chunk began by cutting its segment back to the chunk
        // offset, so later writes replace the chunk and everything after it; the following
        // segments stay linked and growBuffer reuses them.
        currentBuffer = this.startBuffer = chunk.getChunk();
        startPosition = chunk.getOffset();
        currentBuffer.setLength(startPosition);
        currentOffset = -startPosition;
    }
    
    public void resetData()
    {
        // Drops only the pending run; bytes of earlier chunks that precede startPosition in the
        // start segment are kept.
        currentBuffer = startBuffer;
        currentBuffer.setLength(startPosition);
        currentOffset = -startPosition;
    }
    
    BufferSegment2 deflateChunk(BufferChunk chunk, DeflateBuffer outputBuffer)
    {
        // Feeds the pending run and then the bytes of the given earlier chunk into one deflate
        // stream, after which resetToChunk rewinds to the chunk's start, discarding both from the
        // buffer.
        Deflater deflater = new Deflater(compressionLevel);
        if(currentBuffer == startBuffer)
        {
            // With DocumentWriter.enabled clear, a pending run that lies only in the start segment
            // is fed in one call and finishDeflate then appends the chunk.
            deflater.setInput(startBuffer.getBuffer(), startPosition, currentBuffer.getLength() - startPosition);
            outputBuffer.deflateInput(deflater);
            if ( !DocumentWriter.enabled )
            {
                return finishDeflate(deflater, chunk, outputBuffer);
            }
        }
        // For example, startPosition 400 in a segment of length 512 followed by a segment holding
        // 300 leaves currentOffset at 112 and a total of 412: 112 bytes come from the first
        // segment and 300 from the next.
        int totalLength = currentOffset + currentBuffer.getLength();
        int bytesWritten = startBuffer.getLength() - startPosition;
        deflater.setInput(startBuffer.getBuffer(), startPosition, bytesWritten);
        outputBuffer.deflateInput(deflater);
        ContentSegment nextData = startBuffer.getNext();
        do
        {
            int currentLength = totalLength - bytesWritten;
            if(nextData.getLength() < currentLength)
            {
                currentLength = nextData.getLength();
            }
            deflater.setInput(nextData.getBuffer(), 0, currentLength);
            outputBuffer.deflateInput(deflater);
            bytesWritten += currentLength;
            nextData = nextData.getNext();
        }
        while (nextData != null && bytesWritten < totalLength);
        return finishDeflate(deflater, chunk, outputBuffer);
    }
    
    private BufferSegment2 finishDeflate(Deflater deflater, BufferChunk chunk, DeflateBuffer outputBuffer)
    {
        // If the chunk lies wholly inside its first segment, one setInput covers it and the stream
        // is finished; otherwise the segment's tail is fed and the following segments are walked
        // until chunk.size() bytes have gone in.
        ContentSegment nextData = chunk.getChunk();
        int bytesWritten = nextData.getLength() - chunk.getOffset();
        if(bytesWritten >= chunk.size())
        {
            deflater.setInput(nextData.getBuffer(), chunk.getOffset(), chunk.size() );
            deflater.finish();
            outputBuffer.finishDeflate(deflater);
            resetToChunk(chunk);
            return outputBuffer.takeSegment();
        }
        else
        {
            deflater.setInput(nextData.getBuffer(), chunk.getOffset(), bytesWritten);
            outputBuffer.deflateInput(deflater);
            nextData = nextData.getNext();
            boolean isFinished = false;
            while(!isFinished)
            {
                // For example, a 700-byte chunk at offset 200 of a segment of length 512 feeds 312
                // bytes from it and then 388 from the next segment; if that segment holds at least
                // 388, that piece finishes the stream.
                int currentLength = chunk.size() - bytesWritten;
                if(nextData.getLength() < currentLength)
                {
                    currentLength = nextData.getLength();
                }
                else
                {
                    isFinished = true;
                }
                deflater.setInput(nextData.getBuffer(), 0, currentLength);
                if(isFinished)
                {
                    deflater.finish();
                    outputBuffer.finishDeflate(deflater);
                    if ( DocumentWriter.enabled )
                    {
                        outputBuffer.deflateInput(deflater);
                    }
                }
                else
                {
                    outputBuffer.deflateInput(deflater);
                }
                bytesWritten += currentLength;
                nextData = nextData.getNext();
            }
            resetToChunk(chunk);
            return outputBuffer.takeSegment();
        }
    }
    
    public BufferSegment2 deflateAll(DeflateBuffer outputBuffer)
    {
        // Compresses the whole pending run as one finished deflate stream, then drops it with
        // resetData so later writes reuse the same space.
        Deflater deflater = new Deflater(compressionLevel);
        if(currentBuffer == startBuffer)
        {
            deflater.setInput(startBuffer.getBuffer(), startPosition, startBuffer.getLength() - startPosition);
            deflater.finish();
            outputBuffer.finishDeflate(deflater);
            resetData();
            return outputBuffer.takeSegment();
        }
        int totalLength = currentOffset + currentBuffer.getLength();
        int bytesWritten = startBuffer.getLength() - startPosition;
        deflater.setInput(startBuffer.getBuffer(), startPosition, bytesWritten);
        outputBuffer.deflateInput(deflater);
        ContentSegment nextData = startBuffer.getNext();
        boolean isFinished = false;
        while(!isFinished)
        {
            // A segment shorter than what remains is taken whole; a segment at least as long as
            // the remainder supplies the last bytes and finishes the stream, so a segment whose
            // length exactly equals the remainder also ends the loop.
            int currentLength = totalLength - bytesWritten;
            if(nextData.getLength() < currentLength)
            {
                currentLength = nextData.getLength();
            }
            else
            {
                isFinished = true;
            }
            
            deflater.setInput(nextData.getBuffer(), 0, currentLength);
            if(isFinished)
            {
                deflater.finish();
                outputBuffer.finishDeflate(deflater);
                if ( DocumentWriter.enabled )
                {
                    outputBuffer.deflateInput(deflater);
                }
            }
            else
            {
                outputBuffer.deflateInput(deflater);
            }
            bytesWritten += currentLength;
            nextData = nextData.getNext();
        }
        resetData();
        return outputBuffer.takeSegment();
    }
    
    /**
     * On return the segment has room for maxSize more bytes past its current length; callers write
     * there directly, and a later call may move writing on to another segment.
     */
    public ContentSegment reserveBuffer(int maxSize)
    {
        growBuffer(maxSize);
        return currentBuffer;
    }
    
    private void growBuffer(int minBytes)
    {
        boolean startCompatible = DocumentWriter.enabled;
        if(currentBuffer.getLength() + minBytes <= currentBuffer.getBuffer().length)
        {
            return;
        }
        // An empty current segment is enlarged in place instead of chaining a new one: with
        // nextBufferSize at 1024, a 3000-byte request on an empty segment reallocates it to 3000.
        if(currentBuffer.getLength() == 0 && minBytes > nextBufferSize)
        {
            currentBuffer.reallocate(minBytes);
            return;
        }
        prepareNext:
        {
            // A new segment is created only at the end of the chain; for example, 20 bytes
            // requested with 500 of 512 used adds a 1024-byte segment and raises nextBufferSize to
            // 1536.
            if(currentBuffer.getNext() == null)
            {
                if(minBytes > nextBufferSize)
                {
                    currentBuffer.setNext(new ContentSegment(minBytes));
                    if(!startCompatible)
                    {
                        break prepareNext;
                    }
                }
                currentBuffer.setNext(new ContentSegment(nextBufferSize));
                nextBufferSize += minBufferSize;
                if(!startCompatible)
                {
                    break prepareNext;
                }
            }
            // A segment left from an earlier run is enlarged if too small and emptied before use.
            if(minBytes > currentBuffer.getNext().getBuffer().length)
            {
                currentBuffer.getNext().reallocate(minBytes);
            }
            currentBuffer.getNext().setLength(0);
        }
        // If the pending run has no bytes yet in the current segment, the run start moves to the
        // new segment rather than sitting at the old segment's end; otherwise the old segment's
        // length is added, turning -400 into 112 for a segment of length 512.
        if(currentBuffer == startBuffer && currentBuffer.getLength() == startPosition)
        {
            startBuffer = currentBuffer.getNext();
            currentOffset = startPosition = 0;
            if(startCompatible)
            {
                currentOffset += currentBuffer.getLength();
            }
        }
        else
        {
            currentOffset += currentBuffer.getLength();
        }
        currentBuffer = currentBuffer.getNext();
    }
}
