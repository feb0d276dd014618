/*
 * Reads a plain-text PDF cross-reference section and fills a CrossRefTable with offset entries.
 * The constructor skips three bytes and primes current with the next byte. readEntries then reads
 * subsections as long as the next token starts with a digit. Each subsection header gives a first
 * object number and a count, and its entries are read into one buffer.
 */
package com.dravomex.dynamicpdf.merger;

class XrefStreamReader {
   private RandomAccessSource reader;
   private byte[] buffer2;
   private int bufPos = 0;
   private int current = 0;
   private boolean done = false;
   private int objectCount = -1;

   XrefStreamReader(RandomAccessSource source) {
      this.reader = source;
      this.reader.skip(3);
      this.current = this.reader.read();
   }

   void readEntries(CrossRefTable table) {
      this.readXrefSection(table);

      while(this.isDigit()) {
         this.readXrefSection(table);
      }

   }

   void readXrefSection(CrossRefTable table) {
      int i = this.readInt();
      int objectCount = this.readInt();
      int objectNumber = i;
      int max = i + objectCount;
      table.ensureCapacity(i + objectCount);
      this.buffer2 = new byte[objectCount * 20];
      this.skipWhitespace();
      // skipWhitespace already consumed the first entry byte into current, so the pointer steps
      // back one to start the buffer on it.
      this.reader.seek((int) (this.reader.getFilePointer() - 1L));
      this.reader.read(this.buffer2, 0, this.buffer2.length);
      this.bufPos = 0;
      int changed = 0;
      int eol = 18;

      for(int pg = 0; objectNumber < max; ++objectNumber) {
         // Objects already in the table are kept. An entry is added only when its byte 17 is 'n'
         // (110), using the entry's leading number.
         if(table.getIndirectObject(objectNumber) == null) {
            if(this.buffer2[this.bufPos + 17] == 110) {
               int objectGeneration = this.parseBufferInt();
               table.setObject(new XrefOffsetEntry(objectNumber, table.getDocument(), objectGeneration), objectNumber);
               this.bufPos += 9;
               // When two in-use entries in a row carry the same leading number, the earlier
               // entry's offset is reset to 0. The first pair in the subsection is not checked.
               if(pg == objectGeneration && objectNumber - 1 > i) {
                  ((XrefOffsetEntry)table.getIndirectObject(objectNumber - 1)).setOffset(0);
               }

               pg = objectGeneration;
            } else {
               this.bufPos += 19;
            }
         } else {
            this.bufPos += 19;
         }

         // Entries take 19 bytes, plus one more when byte 19 is below '0', which covers 20-byte
         // entries.
         if(this.buffer2[this.bufPos] < 48) {
            ++this.bufPos;
         }

         // Counts entries whose byte 18 is a line feed, which marks a 19-byte entry, and moves eol
         // by that entry's length.
         if(this.buffer2[eol] == 10) {
            ++changed;
            eol += 19;
         } else {
            eol += 20;
         }
      }

      // The buffer read count*20 bytes, so each 19-byte entry over-read by one. Three such entries
      // use 57 of 60 bytes, and the pointer steps back 3.
      if(changed > 0) {
         this.reader.seek((int) (this.reader.getFilePointer() - (long)changed));
      }

      this.current = this.reader.read();
      this.skipWhitespace();
      // getCount returns this first object number of the last subsection read.
      this.objectCount = i;
   }

   private int parseBufferInt() {
      int val;
      for(val = 0; this.buffer2[this.bufPos] == 48; ++this.bufPos) {
         ;
      }

      while(this.unsignedByte(this.buffer2[this.bufPos]) >= 48 && this.unsignedByte(this.buffer2[this.bufPos]) <= 57) {
         val = val * 10 + this.unsignedByte(this.buffer2[this.bufPos]) - 48;
         ++this.bufPos;
      }

      return val;
   }

   private int readInt() {
      int val;
      // Skips bytes below 33, stopping at a negative value, then leading zeros, then adds up
      // digits: "  012 " yields 12.
      for(val = 0; this.current < 33 && this.current >= 0; this.current = this.reader.read()) {
         ;
      }

      while(this.current == 48) {
         this.current = this.reader.read();
      }

      while(this.current >= 48 && this.current <= 57) {
         val = val * 10 + this.current - 48;
         this.current = this.reader.read();
      }

      return val;
   }

   private void skipWhitespace() {
      while(this.current > 0 && this.current <= 32) {
         this.current = this.reader.read();
      }

   }

   private boolean isDigit() {
      return this.current >= 48 && this.current <= 57;
   }

   boolean isDone() {
      return this.done;
   }

   private int unsignedByte(byte data) {
      int value = data;
      if(data < 0) {
         value = 256 + data;
      }

      return value;
   }

   int getCount() {
      return this.objectCount;
   }
}
