/*
 * Collects bytes in a chain of chunks: the one being filled is currentChunk, and full ones are
 * kept in order in chunks, so written bytes are never copied. Whole bytes are written big-endian
 * through writeInt and writeShort, and single bits through writeBits, filling each byte from its
 * high bit down. Every write goes to chunkOffset and then calls advance, which stores a full chunk
 * and starts a larger one. Byte writes assign the whole byte, so flushBits must be called before
 * them whenever bits are pending, or those bits are overwritten. writeTo emits the stored chunks
 * and then the filled part of the current one.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Growable byte buffer that can also be written bit by bit.
 * Bytes are kept in chunks; every new chunk is 64 bytes larger
 * than the previous one.
 */
class PdfWriter {
   private final static int INITIAL_CHUNK_SIZE = 64;
   private final static int CHUNK_GROWTH = 64;
   /**
    * Starts at 64 bytes, and each replacement is 64 bytes longer, so chunk sizes run 64, 128, 192
    * and so on.
    */
   private byte[] currentChunk = new byte[INITIAL_CHUNK_SIZE];
   /**
    * Only the first chunkCount slots hold chunks, and every stored chunk is completely filled.
    */
   private byte[][] chunks = new byte[3][];
   private int chunkCount = 0;
   private int chunkOffset = 0;
   /**
    * Number of bits already used in the byte at chunkOffset, kept in 0..7; 0 means the writer is
    * byte-aligned.
    */
   private int bitCount = 0;
   private PageStreamObject context;
   /**
    * Total length of all stored chunks, so getLength needs no loop over them.
    */
   private int flushedBytes = 0;
   
   /**
    * Initializes new instance of this class.
    */
   PdfWriter(PageStreamObject context) {
      this.context = context;
   }
   /**
    * Object this buffer belongs to.
    */
   PageStreamObject getContext() {
      return this.context;      
   }
   /**
    * Appends specified integer as four big-endian bytes.
    * @param value Integer value.
    */
   void writeInt(int value) {
      // Each shift and cast keeps eight bits, highest first; 0x01020304 is written as 01 02 03 04.
      currentChunk[chunkOffset] = (byte)(value >> 24);
      advance();
      currentChunk[chunkOffset] = (byte)(value >> 16);
      advance();
      currentChunk[chunkOffset] = (byte)(value >> 8);
      advance();
      currentChunk[chunkOffset] = (byte)value;
      advance();
   }
   
   /**
    * Appends specified integer as two big-endian bytes.
    * @param value Integer value.
    */
   void writeShort(int value) {
      // Only the low 16 bits count; 0x12345 is written as 23 45.
      currentChunk[chunkOffset] = (byte)(value >> 8);
      advance();
      currentChunk[chunkOffset] = (byte)value;
      advance();
   }
   
   int getLength() {
      // A byte holding pending bits is not counted until flushBits moves past it. Example: a full
      // 64-byte chunk plus 6 bytes gives 64 + 6 = 70.
      return flushedBytes + chunkOffset;
   }
   
   void padBytes(int size) {
      int i = 0;
      //in strict mode the first byte is skipped before the size is checked
      if (ObjectEntry.strictMode) {
         advance();
         i++;
      }
      // Moves forward without writing, so the skipped bytes keep the zeros of the new array.
      for (; i < size; i++) {
         advance();
      }
   }
   
   private void advance() {
      chunkOffset++;
      // The chunk is full once the offset reaches its length, and only then is it stored.
      if (chunkOffset == currentChunk.length) {
         //copy new chunk
         if (chunkCount == chunks.length) {
            // The slot array grows threefold (3, 9, 27 ...), so it is rarely copied.
            byte[][] newChunks = new byte[chunks.length * 3][];
            System.arraycopy(chunks, 0, newChunks, 0, chunks.length);
            chunks = newChunks;
         }
         // Counted before the chunk is stored, so getLength stays equal to the bytes written.
         flushedBytes += currentChunk.length;
         chunks[chunkCount++] = currentChunk;
         // A full 64-byte chunk is followed by one of 128 bytes.
         currentChunk = new byte[currentChunk.length + CHUNK_GROWTH];
         
         chunkOffset = 0;
      }
   }   
   
   void flushBits() {
      // Moves only when some bits of the current byte are used; its unused low bits stay zero.
      // When aligned this does nothing, so a second call has no effect.
      if (0 != bitCount) {
         bitCount = 0;
         advance();
      }
   }
   
   int rangeBits(int min, int max) {
      // Bits needed for a value between min and max stored relative to min; min 10 and max 17 give
      // diff 7, which needs 3 bits. When max is below min, diff is negative and the result is 0.
      int diff = max - min;
      return this.bitLength(diff);
   }
   
   int bitLength(int diff) {
      // Returns the smallest n with diff < 2^n, which is the length of diff in binary; 255 gives 8
      // and 256 gives 9.
      if (diff < 1) return 0;
      
      if (diff < 2) return 1;
      if (diff < 4) return 2;
      if (diff < 8) return 3;
      if (diff < 16) return 4;
      if (diff < 32) return 5;
      if (diff < 64) return 6;
      if (diff < 128) return 7;
      if (diff < 256) return 8;
      if (diff < 512) return 9;
      if (diff < 1024) return 10;
      if (diff < 2048) return 11;
      if (diff < 4096) return 12;
      if (diff < 8192) return 13;
      if (diff < 16384) return 14;
      if (diff < 32768) return 15;
      if (diff < 65536) return 16;
      if (diff < 131072) return 17;
      if (diff < 262144) return 18;
      if (diff < 524288) return 19;
      if (diff < 1048576) return 20;
      if (diff < 2097152) return 21;
      if (diff < 4194304) return 22;
      if (diff < 8388608) return 23;
      if (diff < 16777216) return 24;
      if (diff < 33554432) return 25;
      if (diff < 67108864) return 26;
      if (diff < 134217728) return 27;
      if (diff < 268435456) return 28;
      if (diff < 536870912) return 29;
      if (diff < 1073741824) return 30;
      
      // Any int that gets this far is between 2^30 and Integer.MAX_VALUE, so it needs 31 bits.
      if (diff <= Integer.MAX_VALUE) return 31;

      throw new GeneratorException(messages[2]);
   }

   /**
    * Writes the lowest bits of the value, highest bit first.
    */
   void writeBits(int value, int bits) {
      boolean strict = ObjectEntry.strictMode;
      int mask; //value of the highest bit to write
      // mask becomes 2^(bits-1), the weight of the first bit to write; a count below 0 or above 31
      // throws.
      switch (bits) {
         case 0:
            return;
         case 1:
            mask = 0x00000001;
            break;
         case 2:
            mask = 0x00000002;
            break;
         case 3:
            mask = 0x00000004;
            break;
         case 4:
            mask = 0x00000008;
            break;
         case 5:
            mask = 0x00000010;
            break;
         case 6:
            mask = 0x00000020;
            break;
         case 7:
            mask = 0x00000040;
            break;
         case 8:
            mask = 0x00000080;
            break;
         case 9:
            mask = 0x00000100;
            break;
         case 10:
            mask = 0x00000200;
            break;
         case 11:
            mask = 0x00000400;
            break;
         case 12:
            mask = 0x00000800;
            break;
         case 13:
            mask = 0x00001000;
            break;
         case 14:
            mask = 0x00002000;
            break;
         case 15:
            mask = 0x00004000;
            break;
         case 16:
            mask = 0x00008000;
            break;
         case 17:
            mask = 0x00010000;
            break;
         case 18:
            mask = 0x00020000;
            break;
         case 19:
            mask = 0x00040000;
            break;
         case 20:
            mask = 0x00080000;
            break;
         case 21:
            mask = 0x00100000;
            break;
         case 22:
            mask = 0x00200000;
            break;
         case 23:
            mask = 0x00400000;
            break;
         case 24:
            mask = 0x00800000;
            break;
         case 25:
            mask = 0x01000000;
            break;
         case 26:
            mask = 0x02000000;
            break;
         case 27:
            mask = 0x04000000;
            break;
         case 28:
            mask = 0x08000000;
            break;
         case 29:
            mask = 0x10000000;
            break;
         case 30:
            mask = 0x20000000;
            break;
         case 31:
            mask = 0x40000000;
            break;
         default:
            throw new GeneratorException(messages[0]);
      }
      if (strict) {
         throw new GeneratorException(messages[0]);
      }
      // Subtracting mask tests that bit, and when it is set the remainder keeps the lower bits.
      // Example: value 5 and bits 3 give 5-4=1 (1), 1-2<0 (0), 1-1=0 (1), so 101 is written. The
      // value should lie in 0..2^bits-1 for the written bits to be its binary digits.
      for (int i = 0; i < bits; i++) {
         int temp = value - mask;
         if (temp >= 0)
         {
            value = temp;
            putBitSet();
         } else
         {
            advanceBit();
         }
         mask = mask >> 1;
      }
   }
   
   /**
    * Sets the current bit and moves to the next one.
    */
   private void putBitSet() {
      boolean strict = ObjectEntry.strictMode;
      //in strict mode all following bits of the byte are set too
      switch (bitCount) {
         // bitCount 0 is the high bit 0x80, and each later case is one bit lower.
         case 0:
            currentChunk[chunkOffset] |= 0x80;
            bitCount++;
            if (!strict) return;
         case 1:
            currentChunk[chunkOffset] |= 0x40;
            bitCount++;
            if (!strict) return;
         case 2:
            currentChunk[chunkOffset] |= 0x20;
            bitCount++;
            if (!strict) return;
         case 3:
            currentChunk[chunkOffset] |= 0x10;
            bitCount++;
            if (!strict) return;
         case 4:
            currentChunk[chunkOffset] |= 0x08;
            bitCount++;
            if (!strict) return;
         case 5:
            currentChunk[chunkOffset] |= 0x04;
            bitCount++;
            if (!strict) return;
         case 6:
            currentChunk[chunkOffset] |= 0x02;
            bitCount++;
            if (!strict) return;
         // The eighth bit completes the byte, so the count resets and the offset moves to the next
         // byte.
         default:
            currentChunk[chunkOffset] |= 0x01;
            bitCount = 0;
            advance();
            return;
      }
   }
   
   private void advanceBit() {
      // Leaves a zero bit, which relies on the byte still being zero from allocation.
      bitCount++;
      if (bitCount == 8) {
         bitCount = 0;
         advance();
      }
   }
   
   /**
    * Writes this buffer to specified stream.
    * @param stream Stream to write this buffer to.
    */
   void writeTo(OutputStream stream) {
      try {
         int i = 0;
         //in strict mode the first chunk is written before the count is checked
         if (ObjectEntry.strictMode) {
            stream.write(chunks[i], 0, chunks[i].length);
            i++;
         }
         // Stored chunks are full, so each is written to its end.
         for (; i < chunkCount; i++) {
            stream.write(chunks[i], 0, chunks[i].length);
         }
         // Only the filled part of the current chunk is written; a partly filled bit byte is left
         // out unless flushBits was called first.
         stream.write(currentChunk, 0, chunkOffset);
      }
      catch (IOException ex) {
         // The IOException is wrapped in GeneratorException, which callers get without any throws
         // clause.
         throw new GeneratorException(messages[1] + ex);
      }
   }
   
   /**
    * Set once by the static block below; indexes 0 to 2 supply the error texts used above.
    */
   private static String[] messages;
   
   static {
      messages = 
         new String[] {
               PdfWriter.unscramble(PdfWriter.toScrambledChars("")),
               PdfWriter.unscramble(PdfWriter.toScrambledChars("")),
               PdfWriter.unscramble(PdfWriter.toScrambledChars("")),
            };
   }
   
   private static char[] toScrambledChars(String value) {
      char[] returnVal = value.toCharArray();
      if (returnVal.length == 1) returnVal[0] ^= 90;
      return returnVal;
   }

   private static String unscramble(char[] buffer) {
      // XORs each char with a key that repeats every five positions, and the result is interned.
      for (int i = 0, length = buffer.length; i < length; i++) {
         buffer[i] ^= (char)(i % 5 == 0 ? 51 :
         i % 5 == 1 ? 93 :
         i % 5 == 2 ? 72 :
         i % 5 == 3 ? 41 : 90);
      }
      String returnVal = (new String(buffer)).intern();
      return returnVal;
   }
}
