/*
 * Represents `length` bytes that start at `offset` in one DeflateChunk and may run on into the
 * chunks reached through getNext. writeTo copies the bytes to a stream as they are. writeEncrypted
 * sends them through an Encrypter. AesEncrypter and Aes256Encrypter get the whole range as one
 * array, while any other encrypter gets one call per chunk piece. The chain from `buffer` must
 * hold at least `length` bytes after `offset`.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
   @exclude
  */
public class BufferSegment2 extends BufferedData {
  private DeflateChunk buffer;
  private int offset;
  private int length;
  
  BufferSegment2(DeflateChunk buffer, int offset, int length) {
    this.buffer = buffer;
    this.offset = offset;
    this.length = length;
  }
  
  public boolean isEmpty() {
    return true;
  }
  
  public void writeTo(OutputStream stream) {
	  try {
		  // The range fits in the first chunk, so one write covers it. For example, with a
		  // 100-byte chunk, offset 90 and length 8, the 10 bytes available are at least 8.
		  if ((buffer.getData().length - offset) >= length) {
			  stream.write(buffer.getData(),
			               offset,
			               length);
			  return;
		  }
		  int count;
		  // Writes the tail of the first chunk, and count then tracks how many bytes have been
		  // written.
		  count = buffer.getData().length - offset;
		  stream.write(buffer.getData(),
				       offset,
				       count);
		  DeflateChunk next = buffer.getNext();
		  int currentLength;
		  // Each pass writes the smaller of the bytes still owed and the next chunk's length,
		  // always starting at index 0 of that chunk. For example, with 100-byte chunks, offset 90
		  // and length 30, the first write covers 10 bytes and this loop writes 20, so count
		  // reaches 30.
		  do {
			  currentLength = this.length - count;
			  if (next.getData().length < currentLength) { 
				  currentLength = next.getData().length;
			  }
			  stream.write(next.getData(), 
			               0, 
			               currentLength);
			  count += currentLength;
			  next = next.getNext();
		  } while (count < length);  
	  } catch (IOException e) {
		    // An IOException from the stream is rethrown as an unchecked GeneratorException that
		    // carries only the exception's text.
		    throw new GeneratorException(e.toString());
	  } 
  }
  
  public void writeEncrypted(OutputStream stream, Encrypter encrypter) {
	  if ((buffer.getData().length - offset) >= length) {
		    encrypter.encrypt(stream, 
		                      buffer.getData(),
		                      offset,
		                      length);
		return;
	  }
	  // For AES encrypters, the pieces are gathered into one array of exactly `length` bytes,
	  // using the same chunk walk as writeTo, and encrypted in a single call.
	  if(encrypter instanceof AesEncrypter || encrypter instanceof Aes256Encrypter) {
		  byte[] enc = new byte[length];
		  int count = 0;
		  count = buffer.getData().length - offset;
		  System.arraycopy(buffer.getData(), offset, enc, 0, count);
		  DeflateChunk next = buffer.getNext();
		  int currentLength;
		  do {
	          currentLength = length - count;
	          if (next.getData().length < currentLength) { 
	            currentLength = next.getData().length;
	          }
	          System.arraycopy(next.getData(), 0, enc, count, currentLength);
	          count += currentLength;
	          next = next.getNext();
	        } while (count < length);
		  encrypter.encrypt(stream, 
				  enc,0,length);
		  return;
	  }
	  
	  // Any other encrypter receives the first chunk's tail and then each later piece through
	  // separate encrypt calls, in chain order.
	  int count;
	  count = buffer.getData().length - offset;
	  encrypter.encrypt(stream, 
                buffer.getData(),
                offset,
                count);
	  
	  DeflateChunk next = buffer.getNext();
	  int currentLength;
	  do {
          currentLength = length - count;
          if (next.getData().length < currentLength) { 
            currentLength = next.getData().length;
          }
          encrypter.encrypt(stream, 
                            next.getData(), 
                            0, 
                            currentLength);
          count += currentLength;
          next = next.getNext();
        } while (count < length);
  }

  public DeflateChunk getBuffer() {
    return this.buffer;  
  }
  
  public int getOffset() {
    return this.offset;  
  }
  
  /**
   * Returns the byte count of the segment, not the size of the chunk it starts in.
   */
  public int size() {
    return length;  
  }
}
