/*
 * Parses objects out of a decoded PDF stream whose data begins with pairs of numbers. The
 * constructor picks two integers from the dictionary by header hash, decodes the bytes, then reads
 * one offset per pair into offsets. loadObject adds the base value to a stored offset and parses
 * from that byte. The pos cursor only moves forward, so readOffsets runs once.
 */
package com.dravomex.dynamicpdf.merger;

public class ObjectOffsetTable extends PdfStream {
   private int count = 0;
   private int firstOffset2 = -1;
   private int[] offsets = null;
   private byte[] data2;
   private int pos = 0;

   ObjectOffsetTable(PdfStream stream) {
      super(stream);
      ObjectEntry entry = stream.getFirstEntry();

      while(entry != null) {
         switch(entry.getHeader().getHash()) {
         case 14:
            this.count = ((NumberObject)entry.getValue()).getIntValue();
            break;
         case 111619316:
            this.firstOffset2 = ((NumberObject)entry.getValue()).getIntValue();
         }

         entry = entry.getNext();
      }

      // With no matching entry, count stays 0 and the table is empty.
      this.offsets = new int[this.count];
      this.data2 = this.getDecodedBytes();
      this.readOffsets();
   }

   PdfObject loadObject(DocumentSource source, int objectNumber) {
      // With a base of 100 and offsets[1] = 15, parsing starts at byte 115 of the decoded data.
      return PdfObject.parseObject(source, this.data2, this.firstOffset2 + this.offsets[objectNumber]);
   }

   private void readOffsets() {
      // Keeps the second number of each pair: "7 0 9 15 " gives offsets {0, 15}.
      for(int index = 0; index < this.offsets.length; ++index) {
         this.skipNumber();
         this.offsets[index] = this.readNumber();
      }

   }

   private int readNumber() {
      int value;
      // Leading zeros are skipped, so "0042 " yields 42, and trailing whitespace leaves pos on the
      // next token.
      for(value = 0; this.data2[this.pos] == 48; ++this.pos) {
         ;
      }

      while(this.data2[this.pos] >= 48 && this.data2[this.pos] <= 57) {
         value = value * 10 + this.unsignedByte(this.data2[this.pos]) - 48;
         ++this.pos;
      }

      while(this.data2[this.pos] <= 32) {
         ++this.pos;
      }

      return value;
   }

   private void skipNumber() {
      // Skips every byte at or above '0' (48), not only digits, then the whitespace after it.
      while(this.data2[this.pos] >= 48) {
         ++this.pos;
      }

      while(this.data2[this.pos] <= 32) {
         ++this.pos;
      }

   }

   private int unsignedByte(byte data) {
      int value = data;
      if(data < 0) {
         value = 256 + data;
      }

      return value;
   }
}
