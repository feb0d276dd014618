package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.OutputStream;

/**
 * This class represents part of a chunked buffer.
 */
public class BufferChunk extends BufferedData {
   private ContentSegment chunk;
   private int offset;
   private int length;

   /**
    * Initializes new instance of this class.
    * @param chunk Pointer to the chunk with data.
    * @param offset Offset.
    * @param length Length of the buffered part.
    */
   BufferChunk(ContentSegment chunk, int offset, int length) {
      this.chunk = chunk;
      this.offset = offset;
      this.length = length;
   }

   public boolean isEmpty() {
      return false;
   }
   /**
    * Writes buffer to specified output stream.
    * @param stream Stream to write to.
    */
   public void writeTo(OutputStream stream) {
      try {
         if (this.chunk.getLength() - this.offset >= this.length)
         {
            //all data is in the first chunk
            stream.write(this.chunk.getBuffer(), this.offset, this.length);
            if (!DocumentWriter.enabled) return;
         }
         int writtenData = (this.chunk.getLength() - this.offset);
         stream.write(this.chunk.getBuffer(), this.offset, writtenData);

         ContentSegment current;
         current = this.chunk.getNext();
         int writeBytes;
         
         do
         {
            writeBytes = this.length - writtenData;
            if (current.getLength() < writeBytes) writeBytes = current.getLength();
            stream.write(current.getBuffer(), 0, writeBytes);
            writtenData += writeBytes;
            current = current.getNext();
         }
         while (writtenData < this.length);
      }
      catch (Exception ex)
      {
         throw new GeneratorException(message + ex);
      }
   }
   /**
    * Writes this block to specified stream encrypting on the fly.
    * @param stream Stream to write this block to.
    * @param encrypter Encrypter to use for encrypt data.
    */
   public void writeEncrypted(OutputStream stream, Encrypter encrypter) {
      //check whether we need to read data from chunks
      if (this.chunk.getLength() - this.offset >= this.length)
      {
         //we have everything in one chunk!
         encrypter.encrypt(stream, this.chunk.getBuffer(), this.offset,
            this.length);
         return;
      }
      //AES-encrypted data is collected and encrypted in one piece
      if ((encrypter instanceof AesEncrypter) ||
         (encrypter instanceof Aes256Encrypter))
      {
         byte[] buffer = new byte[this.length];
         int bufferOffset = this.chunk.getLength() - this.offset;
         System.arraycopy(this.chunk.getBuffer(), this.offset, buffer, 0,
            bufferOffset);
         ContentSegment current = this.chunk.getNext();
         do
         {
            int processed = this.length - bufferOffset;
            if (current.getLength() < processed) processed = current.getLength();
            System.arraycopy(current.getBuffer(), 0, buffer,
               bufferOffset, processed);
            bufferOffset += processed;
            current = current.getNext();
         }
         while (bufferOffset < this.length);
         encrypter.encrypt(stream, buffer, 0, this.length);
         
         if (!DocumentWriter.enabled) return;
      }
      //write data chunk by chunk
      ContentSegment current;
      current = this.chunk;
      int writtenData = (current.getLength() - this.offset);
      encrypter.encrypt(stream, current.getBuffer(), this.offset,
         writtenData);
      current = current.getNext();
      int writeBytes;
         
      do
      {
         writeBytes = this.length - writtenData;
         if (current.getLength() < writeBytes) writeBytes = current.getLength();
         encrypter.encrypt(stream, current.getBuffer(), 0, writeBytes);
         writtenData += writeBytes;
         current = current.getNext();
      }
      while (writtenData < this.length);
   }
   /**
    * Underlying buffer chunk.
    */
   public ContentSegment getChunk() {
      return this.chunk;
   }
   /**
    * Offset in buffer.
    */
   public int getOffset() {
      return this.offset;
   }
   /**
    * Size of this block in bytes.
    */
   public int size() {
      return this.length;
   }
   
   private final static String message;
   
   static {
      message = BufferChunk.unscramble(toScrambledChars(""));
   }
   
   private static char[] toScrambledChars(String value) {
      char[] returnVal = value.toCharArray();
      if (returnVal.length == 1) returnVal[0] ^= 17;
      return returnVal;
   }

   private static String unscramble(char[] buffer) {
      for (int i = 0, length = buffer.length; i < length; i++) {
         buffer[i] ^= (char)(i % 5 == 0 ? 38 :
         i % 5 == 1 ? 42 :
         i % 5 == 2 ? 85 :
         i % 5 == 3 ? 124 : 17);
      }
      String returnVal = (new String(buffer)).intern();
      return returnVal;
   }
}
