/*
 * Writes one fixed-size section made of a count line, a column of ten-digit values and a key/value
 * dictionary, then pads it with spaces so its length equals the size worked out in the
 * constructor. The constructor reads the document and its encrypter to count the entries and
 * estimate the bytes. writeTo then fills a fresh buffer with the base-class writers in a fixed
 * order and sends it to the stream. The three ObjectEntry fields are captured at construction and
 * their bytes are copied as they are into the dictionary.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class GlyfTable extends PostTable {
   private int xrefOffset = 0;
   private int bufferSize;
   private ObjectEntry trailerEntryOne;
   private ObjectEntry trailerEntryTwo;
   private ObjectEntry optionalEntry;
   private int offsetDigits;
   private int firstObjNum;
   private int objectCount;
   private DocumentLayout document;
   private static String errorPrefix;

   GlyfTable(DocumentLayout document) {
      this.document = document;
      this.trailerEntryOne = document.getEncrypter().getCurrentEntry();
      this.trailerEntryTwo = document.getEncrypter().getFreeEntry();
      this.optionalEntry = document.getEncrypter().getOptionalEntry();
      this.firstObjNum = document.getFirstSpecialIndex() + 1;
      // Example: first special index 4 gives firstObjNum 5, and with 10 entries objectCount is 10
      // - 5 + 3 = 8. That matches the eight ten-digit values writeTo emits: one fixed length, six
      // entries and one cross reference number.
      this.objectCount = document.getEntryCount() - this.firstObjNum + 3;
      // Budgets 20 bytes per entry for ten digits plus their suffix, and adds the digit widths of
      // the count line and of the size value.
      int sizeEstimate = this.digitCount(this.firstObjNum) + this.digitCount(this.objectCount) + this.objectCount * 20 + this.digitCount(document.getEntryCount() + 3);
      // Reserves the digit width of the encrypter's total length, plus one, for an offset number.
      this.offsetDigits = this.digitCount(document.getEncrypter().getTotalLength()) + 1;
      sizeEstimate += this.offsetDigits;
      sizeEstimate += this.trailerEntryOne.getDataLength() + 4;
      sizeEstimate += this.trailerEntryTwo.getDataLength() + 4;
      // The optional entry adds its data plus 13 bytes for its key and separators only when
      // present, the same condition writeTo tests.
      if (this.optionalEntry != null) {
         sizeEstimate += this.optionalEntry.getDataLength() + 13;
      }

      // The fixed 136 bytes cover keywords and punctuation, and writeTo pads its output up to
      // exactly this many bytes.
      this.bufferSize = sizeEstimate + 136;
   }

   void writeTo(OutputStream out) {
      // A new buffer is allocated at the precomputed size; if the content outgrew the estimate,
      // the base writers would throw ArrayIndexOutOfBoundsException.
      this.buffer = new byte[this.bufferSize];
      this.writeBytes(headerBytes);
      this.writeInt(this.firstObjNum);
      this.writeSpace();
      this.writeInt(this.objectCount);
      this.writeNewline();
      // The loop writes one ten-digit value per entry, from the first special index up to the
      // entry count, between the header's fixed length and the cross reference's object number.
      this.writeDecimal(this.document.getHeader().getFixedLength());

      for(int entryIndex = this.document.getFirstSpecialIndex(); entryIndex < this.document.getEntryCount(); ++entryIndex) {
         this.writeDecimal(this.document.getEntry(entryIndex).getRefCount());
      }

      this.writeDecimal(this.document.getCrossReference().getObjectNumber());
      this.writeBytes(catalogMarker);
      this.writeDictOpen();
      this.writeName(sizeKey);
      this.writeSpace();
      // Uses the same entry count plus 3 that the constructor measured with digitCount.
      this.writeInt(this.document.getEntryCount() + 3);
      this.writeName(prevKey);
      this.writeSpace();
      this.writeInt(this.document.getTrailer().getStartOffset());
      this.writeName(rootKey);
      this.writeSpace();
      this.writeObject(this.trailerEntryOne);
      this.writeName(infoKey);
      this.writeSpace();
      this.writeObject(this.trailerEntryTwo);
      if (this.optionalEntry != null) {
         this.writeName(encryptKey);
         this.writeSpace();
         this.writeObject(this.optionalEntry);
      }

      this.writeName(idKey);
      this.writeArrayOpen();
      // The same id bytes are written twice, as two hex strings inside one array.
      this.writeHexString(this.document.getEncrypter().getIdBytes());
      this.writeHexString(this.document.getEncrypter().getIdBytes());
      this.writeArrayClose();
      this.writeDictClose();
      this.writeBytes(trailerKeyword);
      // Writes a single '0' digit between the two keywords.
      this.buffer[this.position++] = 48;
      this.writeBytes(startxrefKeyword);

      // Pad with spaces so the block fills the precomputed size.
      while(this.position < this.bufferSize - 1) {
         this.writeSpace();
      }

      // The loop stops at bufferSize - 1, so this newline makes the written length exactly
      // bufferSize whenever the content fit.
      this.writeNewline();

      try {
         out.write(this.buffer, 0, this.position);
      } catch (IOException e) {
         // I/O failures are rethrown unchecked, with errorPrefix placed before the exception's
         // text.
         throw new GeneratorException(errorPrefix + e);
      }
   }

   int getXrefOffset() {
      return this.xrefOffset;
   }

   void setXrefOffset(int offset) {
      this.xrefOffset = offset;
   }

   /**
    * Equals the number of bytes writeTo sends when the content fits, and it is known before
    * writing.
    */
   int getBufferSize() {
      return this.bufferSize;
   }

   /**
    * Only a one-character string has its char XORed with 117; longer strings are returned as their
    * plain char arrays.
    */
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 117;
      }

      return chars;
   }

   /**
    * XORs each char in place with a key picked by its index modulo 5 from a fixed cycle, then
    * returns the interned result.
    */
   private static String decodeXor(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 117;
               break;
            case 1:
               key = 96;
               break;
            case 2:
               key = 53;
               break;
            case 3:
               key = 72;
               break;
            default:
               key = 117;
               break;
         }

         chars[i] ^= key;
      }

      return ((String)(new String(chars))).intern();
   }

   static {
      // Computed once at class load by passing the literal through toXorChars and then decodeXor.
      errorPrefix = decodeXor(toXorChars(""));
   }
}
