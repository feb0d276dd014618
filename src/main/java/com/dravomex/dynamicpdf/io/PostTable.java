/*
 * Supplies the primitive writers that append ASCII tokens, numbers, names, hex strings and copied
 * entries to a byte array at a running position. Subclasses allocate buffer at a size they have
 * computed and then call these methods in order. Each method advances position by exactly what it
 * wrote, and none grows the array, so writing past its end throws ArrayIndexOutOfBoundsException.
 * The static byte arrays hold the keyword bytes that subclasses emit. The message used by
 * writePadded is prepared once at class load.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

class PostTable {
   static byte[] refSuffix = new byte[] {};
   static byte[] endstreamKeyword = new byte[] {};
   static byte[] endobjKeyword = new byte[] {};
   static byte[] headerBytes = new byte[] {};
   static byte[] pdfTailMarker = new byte[] {};
   static byte[] reservedFieldF = new byte[] {};
   static byte[] objPrefix = new byte[] {};
   static byte[] startxrefKeyword = new byte[] {};
   static byte[] catalogMarker = new byte[] {};
   static byte[] sizeKey = new byte[] {};
   static byte[] rootKey = new byte[] {};
   static byte[] encryptKey = new byte[] {};
   static byte[] idKey = new byte[] { 73, 68 };
   static byte[] infoKey = new byte[] {};
   static byte[] prevKey = new byte[] {};
   static byte[] trailerKeyword = new byte[] {};
   static byte[] reservedFieldQ = new byte[] {};
   /**
    * Owned by the subclass, which must allocate it before any write.
    */
   byte[] buffer;
   /**
    * Next free index in buffer; every writer advances it.
    */
   int position = 0;
   private static String invalidWidthMessage;

   protected void writeBytes(byte[] bytes) {
      System.arraycopy(bytes, 0, this.buffer, this.position, bytes.length);
      this.position += bytes.length;
   }

   /**
    * Writes a leading '/' and no separator after the name, so callers add a space before the
    * value.
    */
   protected void writeName(byte[] name) {
      this.buffer[this.position++] = 47;
      System.arraycopy(name, 0, this.buffer, this.position, name.length);
      this.position += name.length;
   }

   /**
    * Writes '/' followed by one raw byte as a single-character name.
    */
   protected void writeNameChar(byte name) {
      this.buffer[this.position++] = 47;
      this.buffer[this.position++] = name;
   }

   /**
    * Counts decimal digits by comparing against powers of ten; zero and negative values give 1,
    * 12345 gives 5, and any value of 10^9 or more gives 10.
    */
   protected int digitCount(int value) {
      byte result;
      if (value < 10) {
         result = 1;
      } else if (value < 100) {
         result = 2;
      } else if (value < 1000) {
         result = 3;
      } else if (value < 10000) {
         result = 4;
      } else if (value < 100000) {
         result = 5;
      } else if (value < 1000000) {
         result = 6;
      } else if (value < 10000000) {
         result = 7;
      } else if (value < 100000000) {
         result = 8;
      } else if (value < 1000000000) {
         result = 9;
      } else {
         result = 10;
      }

      return result;
   }

   protected void writeSpace() {
      this.buffer[this.position++] = 32;
   }

   /**
    * Returns the offset where the run of spaces began.
    */
   protected int writeSpaces(int spaces) {
      int pos = this.position;
      int spacesWritten = 0;

      while(true) {
         while(spacesWritten < spaces) {
            this.buffer[this.position++] = 32;
            ++spacesWritten;
         }

         return pos;
      }
   }

   protected void writeNewline() {
      this.buffer[this.position++] = 10;
   }

   protected void writeDictClose() {
      this.buffer[this.position++] = 62;
      this.buffer[this.position++] = 62;
   }

   protected void writeDictOpen() {
      this.buffer[this.position++] = 60;
      this.buffer[this.position++] = 60;
   }

   protected void writeArrayClose() {
      this.buffer[this.position++] = 93;
   }

   protected void writeArrayOpen() {
      this.buffer[this.position++] = 91;
   }

   /**
    * Writes the object number followed directly by refSuffix, with no space between them.
    */
   protected void writeReference(int oid) {
      this.writeInt(oid);
      this.writeBytes(refSuffix);
   }

   protected void writeEndobj() {
      this.writeBytes(endobjKeyword);
   }

   // Writes the value as ten zero-padded digits, followed by objPrefix.
   protected void writeDecimal(int value) {
      // Divides from 10^9 downward and keeps every digit, leading zeros included, so 42 becomes
      // 0000000042 and the width is always ten.
      int n = 1000000000;

      while(true) {
         while(true) {
            if (n >= 1) {
               byte b = (byte)(value / n);
               this.buffer[this.position++] = (byte)(b + 48);
               value -= b * n;
               n /= 10;
               continue;
            }

            this.writeBytes(objPrefix);
            return;
         }
      }
   }

   /**
    * Starts the divisor near the value's magnitude and suppresses leading zeros. The 10000 to
    * 99999 range shares the divisor 100000, so 54321 first yields a zero that is skipped, and then
    * 5, 4, 3, 2, 1 are written.
    */
   protected void writeInt(int value) {
      int n;
      byte foundSig;
      if (value < 10) {
         n = 1;
         foundSig = 0;
      } else if (value < 100) {
         n = 10;
         foundSig = 0;
      } else if (value < 1000) {
         n = 100;
         foundSig = 0;
      } else if (value < 10000) {
         n = 1000;
         foundSig = 0;
      } else if (value < 1000000) {
         n = 100000;
         foundSig = 0;
      } else {
         n = 1000000000;
         foundSig = 0;
      }

      while(true) {
         while(true) {
            if (n >= 1) {
               byte b = (byte)(value / n);
               if (foundSig != 0 || b > 0) {
                  this.buffer[this.position++] = (byte)(b + 48);
                  foundSig = 1;
               }

               value -= b * n;
               n /= 10;
               continue;
            }

            // No significant digit means the value was zero, which is written as a single '0'.
            if (foundSig == 0) {
               this.buffer[this.position++] = 48;
            }

            return;
         }
      }
   }

   // Writes the value left-aligned and pads it with spaces up to the given width.
   protected void writePadded(int value, int size) {
      int n;
      byte numDigits;
      if (value < 10) {
         n = 1;
         numDigits = 1;
      } else if (value < 100) {
         n = 10;
         numDigits = 2;
      } else if (value < 1000) {
         n = 100;
         numDigits = 3;
      } else if (value < 10000) {
         n = 1000;
         numDigits = 4;
      } else if (value < 100000) {
         n = 10000;
         numDigits = 5;
      } else if (value < 1000000) {
         n = 100000;
         numDigits = 6;
      } else if (value < 10000000) {
         n = 1000000;
         numDigits = 7;
      } else if (value < 100000000) {
         n = 10000000;
         numDigits = 8;
      } else if (value < 1000000000) {
         n = 100000000;
         numDigits = 9;
      } else {
         n = 1000000000;
         numDigits = 10;
      }

      // A value wider than the field is refused with GeneratorException. Otherwise the digits are
      // left-aligned and padded, so 42 with size 5 writes 42 followed by three spaces.
      if (numDigits > size) {
         throw new GeneratorException(invalidWidthMessage);
      } else {
         byte foundSig = 0;

         while(true) {
            while(true) {
               if (n >= 1) {
                  byte b = (byte)(value / n);
                  if (foundSig != 0 || b > 0) {
                     this.buffer[this.position++] = (byte)(b + 48);
                     foundSig = 1;
                  }

                  value -= b * n;
                  n /= 10;
                  continue;
               }

               // Zero is written as one digit, matching its numDigits of 1 for the padding count.
               if (foundSig == 0) {
                  this.buffer[this.position++] = 48;
               }

               while(numDigits < size) {
                  this.buffer[this.position++] = 32;
                  ++numDigits;
               }

               return;
            }
         }
      }
   }

   /**
    * Maps a signed byte to 0 to 255, so -1 becomes 255.
    */
   private static int toUnsigned(byte b) {
      int unsigned = b;
      if (b < 0) {
         unsigned = 256 + b;
      }

      return unsigned;
   }

   /**
    * Encloses the bytes in angle brackets with two hex digits per byte, high nibble first; an
    * empty array gives just the two brackets.
    */
   protected void writeHexString(byte[] bytes) {
      this.buffer[this.position++] = 60;

      for(int i = 0; i < bytes.length; ++i) {
         this.writeHexByte(bytes[i]);
      }

      this.buffer[this.position++] = 62;
   }

   private void writeHexByte(byte b) {
      int ub = toUnsigned(b);
      this.writeHexDigit((byte)(ub / 16));
      this.writeHexDigit((byte)(ub % 16));
   }

   private void writeHexDigit(byte b) {
      int ub = toUnsigned(b);
      if (ub < 10) {
         this.buffer[this.position++] = (byte)(ub + 48);
      } else {
         // Values 10 to 15 become lowercase 'a' to 'f': 65 - 10 offsets into the uppercase letters
         // and 32 shifts them to lowercase, so 10 gives 97.
         this.buffer[this.position++] = (byte)(ub + 65 - 10 + 32);
      }

   }

   /**
    * Copies the entry's bytes at the current position, advances by its data length, then appends
    * endstreamKeyword.
    */
   protected void writeObject(ObjectEntry entry) {
      entry.copyTo(this.buffer, this.position);
      this.position += entry.getDataLength();
      this.writeBytes(endstreamKeyword);
   }

   static {
      // Computed once at class load by passing the literal through toXorChars and then decodeXor.
      invalidWidthMessage = decodeXor(toXorChars(""));
   }

   /**
    * Only a one-character string has its char XORed with 26; longer strings are returned as their
    * plain char arrays.
    */
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 26;
      }

      return chars;
   }

   /**
    * XORs each char in place with a key taken from a five-entry cycle by index modulo 5, then
    * interns the resulting string.
    */
   private static String decodeXor(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 20;
               break;
            case 1:
               key = 75;
               break;
            case 2:
               key = 12;
               break;
            case 3:
               key = 100;
               break;
            default:
               key = 26;
               break;
         }

         chars[i] ^= key;
      }

      return ((String)(new String(chars))).intern();
   }
}
