/*
 * Renders a string of decimal digits as a row of five-column symbols with one frame column at each
 * end, optionally adding a mod-10 check digit, and writes the result as a three-row inline image.
 * drawBarCode strips spaces and picks the digit bytes according to appendCheckDigit, and
 * computeCheckDigit fills a reserved last byte. encodeDigit then appends columns to bits through
 * appendBar and appendSpace, and writeBitSet inserts gap columns, reorders the bits by row and
 * hands them to the writer. The fields bits, bitCount and digitCount are shared state that each
 * draw rebuilds, so two draws on one instance must not overlap. Static strings built at class load
 * supply the charset name and the error texts.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public class Postnet extends BarCode {
   // Column bits of the symbol, three bits (rows) per bar column
   private BitSet bits;
   /**
    * Count of bits written to bits so far, which is also the next free index. writeBitSet raises
    * it by three for each gap column, so drawBarCode resets it before encoding.
    */
   private int bitCount;
   /**
    * Count of encoded digit bytes, including any check digit. writeBitSet derives its column count
    * from it.
    */
   private int digitCount;
   /**
    * drawBarCode appends a check digit when this has value 0. With value 2 it appends one only
    * when the stripped value has 5, 9 or 11 characters. With any other value it appends none.
    */
   private Calculate appendCheckDigit;
   private static String[] strings;

static {
   // strings[0] is the invalid-digit message, strings[1] the charset name passed to getBytes, and
   // strings[2] the prefix of the charset-failure message.
   strings = new String[]{xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars(""))};
}

   public Postnet(String value, float x, float y) {
      super(value, x, y, 9.0F, 3.2727273F);
      // 1116 is only the initial capacity, and the BitSet grows if a longer value needs more bits.
      this.bits = new BitSet(1116);
      this.bitCount = 0;
      this.digitCount = 0;
      this.appendCheckDigit = Calculate.AUTO;
   }

   public Calculate getAppendCheckDigit() {
      return this.appendCheckDigit;
   }

   public void setAppendCheckDigit(Calculate appendCheckDigit) {
      this.appendCheckDigit = appendCheckDigit;
   }

   protected void drawBarCode(PageWriter writer) {
      writer.setGraphicsMode();
      if (writer.getDocument().getTag() != null) {
         super.drawTagged(writer);
      }

      writer.setFillColor(this.getColor());
      // Spaces are removed first, so "12 345" is encoded as five digit bytes.
      String value = this.getValue().replaceAll(" ", "").replaceAll("", "");
      byte[] digits;
      switch (this.getAppendCheckDigit().getValue()) {
         case 0:
            // One extra byte is reserved for the check digit
            digits = new byte[value.length() + 1];
            try {
               byte[] bytes = value.getBytes(strings[1]);
               System.arraycopy(bytes, 0, digits, 0, bytes.length);
            } catch (UnsupportedEncodingException e) {
               throw new GeneratorException(strings[2] + e);
            }
            this.computeCheckDigit(digits);
            break;
         case 2:
            // A 5-character value gets a sixth byte for its check digit, while a 7-character value
            // is encoded as given.
            if (value.length() != 5 && value.length() != 9 && value.length() != 11) {
               try {
                  digits = value.getBytes(strings[1]);
               } catch (UnsupportedEncodingException e) {
                  throw new GeneratorException(strings[2] + e);
               }
               break;
            }
            digits = new byte[value.length() + 1];
            try {
               byte[] bytes = value.getBytes(strings[1]);
               System.arraycopy(bytes, 0, digits, 0, bytes.length);
            } catch (UnsupportedEncodingException e) {
               throw new GeneratorException(strings[2] + e);
            }
            this.computeCheckDigit(digits);
            break;
         default:
            try {
               digits = value.getBytes(strings[1]);
            } catch (UnsupportedEncodingException e) {
               throw new GeneratorException(strings[2] + e);
            }
            break;
      }

      new ScaledFloat(this.getX());
      // This count includes the check byte, for example 6 for "12345" with a check digit.
      this.digitCount = digits.length;
      // The previous draw left bitCount enlarged by its gap columns. bits itself needs no
      // clearing, because every index below bitCount is written explicitly.
      this.bitCount = 0;
      // Frame bar at the start and at the end of the symbol
      this.appendSpace();
      for (int i = 0; i < digits.length; i++) {
         this.encodeDigit(digits[i]);
      }
      this.appendSpace();
      this.writeBitSet(this.bits, writer);
      if (writer.getDocument().getTag() != null) {
         Tag.finishWriting(writer);
      }
   }

   /**
    * Counts value characters plus one for an appended check digit, allows 5 columns per character
    * and 2 frame columns, and multiplies by the x dimension less 0.56 of one x dimension. For
    * example, "12345" with value 0 gives 6 characters, 32 columns and 31.44 x dimensions.
    */
   public float getSymbolWidth() {
      int length = super.getValue().length();
      if (this.getAppendCheckDigit().getValue() == 0) {
         ++length;
      }

      if (this.getAppendCheckDigit().getValue() == 2 && (super.getValue().length() == 5 || super.getValue().length() == 9 || super.getValue().length() == 11)) {
         ++length;
      }

      length = length * 5 + 2;
      return (float)length * this.getXDimension() - this.getXDimension() * 0.56F;
   }

   private void writeBitSet(BitSet source, PageWriter writer) {
      float symbolWidth = this.getSymbolWidth();
      // These are the bar columns plus one gap between each pair, so 6 digits give 32 bar columns
      // and 63 columns in all.
      int columns = (this.digitCount * 5 + 2) * 2 - 1;
      // This is sized from the bitCount before gaps are added: 2 × 96 − 3 = 189, exactly three
      // bits for each of the 63 columns.
      BitSet packed = new BitSet(this.bitCount * 2 - 3);
      int packedIndex = 0;
      int sourceIndex = 0;
      int expandedIndex = 0;
      BitSet expanded = new BitSet(this.bitCount * 2 - 3);
      int barCount = this.bitCount / 3;

      // Put a blank three-bit column between every two bar columns
      for (int column = 0; column < barCount * 2 - 1; column++) {
         if (column % 2 == 0) {
            for (int row = 0; row < 3; row++) {
               expanded.set(expandedIndex, source.get(sourceIndex));
               ++sourceIndex;
               ++expandedIndex;
            }
         } else {
            for (int row = 0; row < 3; row++) {
               // Gap columns are all set bits, the same value appendBar writes in its first two
               // rows.
               expanded.set(expandedIndex, true);
               ++expandedIndex;
               // bitCount grows by three per gap, so after the loop it equals 3 × columns (189 for
               // 6 digits), which the row loop relies on.
               ++this.bitCount;
            }
         }
      }

      // Reorder the bits from column order into row order
      for (int row = 0; row < this.bitCount / columns; row++) {
         // bitCount / columns is now 3, so index starts at the row and steps by 3, taking that
         // row's bit from each column in turn. packed then holds all of row 0, then row 1, then
         // row 2.
         int index = row;
         for (int column = 0; column < columns; column++) {
            packed.set(packedIndex, expanded.get(index));
            ++packedIndex;
            index += this.bitCount / columns;
         }
      }

      // width equals columns, one image pixel per column, and the image has three rows.
      int width = this.bitCount / 3;
      byte[] imageData = BarCode.packBits(packed, this.bitCount, width, 3);
      // The image is placed at x and y plus height and stretched to symbolWidth by height.
      writer.writeInlineImage(this.getX(), this.getY() + this.getHeight(), symbolWidth, this.getHeight(), width, 3, imageData);
   }

   // Writes the check digit into the last byte of the array
   private void computeCheckDigit(byte[] digits) {
      int sum = 0;

      // The last byte is the reserved check slot and is not summed.
      for (int i = 0; i < digits.length - 1; i++) {
         sum += digits[i] - 48;
      }

      // 58 − sum % 10 equals '0' + (10 − sum % 10). For "12345" the sum is 15, which gives 53
      // ('5'), and 15 + 5 = 20.
      digits[digits.length - 1] = (byte)(58 - sum % 10);
      // The result is 58 only when sum % 10 is 0, and the check digit is then '0'.
      if (digits[digits.length - 1] == 58) {
         digits[digits.length - 1] = 48;
      }

   }

   /**
    * Bytes 48 to 57 are ASCII '0' to '9'. Each appends five columns, three through appendBar and
    * two through appendSpace, so every digit adds 15 bits. With switchFlag zero each case stops
    * after its own columns, and any other byte throws InvalidValueBarCodeException with
    * strings[0].
    */
   private void encodeDigit(byte digit) {
      boolean fallThrough = switchFlag != 0;
      switch (digit) {
         case 48:
            this.appendSpace();
            this.appendSpace();
            this.appendBar();
            this.appendBar();
            this.appendBar();
            if (!fallThrough) {
               break;
            }
         case 49:
            this.appendBar();
            this.appendBar();
            this.appendBar();
            this.appendSpace();
            this.appendSpace();
            if (!fallThrough) {
               break;
            }
         case 50:
            this.appendBar();
            this.appendBar();
            this.appendSpace();
            this.appendBar();
            this.appendSpace();
            if (!fallThrough) {
               break;
            }
         case 51:
            this.appendBar();
            this.appendBar();
            this.appendSpace();
            this.appendSpace();
            this.appendBar();
            if (!fallThrough) {
               break;
            }
         case 52:
            this.appendBar();
            this.appendSpace();
            this.appendBar();
            this.appendBar();
            this.appendSpace();
            if (!fallThrough) {
               break;
            }
         case 53:
            this.appendBar();
            this.appendSpace();
            this.appendBar();
            this.appendSpace();
            this.appendBar();
            if (!fallThrough) {
               break;
            }
         case 54:
            this.appendBar();
            this.appendSpace();
            this.appendSpace();
            this.appendBar();
            this.appendBar();
            if (!fallThrough) {
               break;
            }
         case 55:
            this.appendSpace();
            this.appendBar();
            this.appendBar();
            this.appendBar();
            this.appendSpace();
            if (!fallThrough) {
               break;
            }
         case 56:
            this.appendSpace();
            this.appendBar();
            this.appendBar();
            this.appendSpace();
            this.appendBar();
            if (!fallThrough) {
               break;
            }
         case 57:
            this.appendSpace();
            this.appendBar();
            this.appendSpace();
            this.appendBar();
            this.appendBar();
            if (!fallThrough) {
               break;
            }
         default:
            throw new InvalidValueBarCodeException(strings[0]);
      }

   }

   // Appends a column of three cleared bits
   private void appendSpace() {
      byte count = 3;
      int i = 0;

      while(i < count) {
         // The bit is cleared explicitly because bits is reused across draws and may still hold a
         // set bit from an earlier value.
         this.bits.set(this.bitCount, false);
         ++this.bitCount;
         ++i;
      }

   }

   // Appends a column of two set bits followed by one cleared bit
   private void appendBar() {
      byte setCount = 2;
      int i = 0;

      while(i < setCount) {
         this.bits.set(this.bitCount, true);
         ++this.bitCount;
         ++i;
      }

      byte clearCount = 1;
      i = 0;

      while(i < clearCount) {
         this.bits.set(this.bitCount, false);
         ++this.bitCount;
         ++i;
      }

   }

   /**
    * XORs a one-character string with 62 before returning its characters, and returns longer or
    * empty strings unchanged.
    */
   private static char[] stringToXorChars(String source) {
      char[] chars = source.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 62);
      }

      return chars;
   }

   /**
    * XORs each character in place with one of five constants chosen by its index modulo 5, so the
    * key repeats every five characters, then interns the result.
    */
   private static String xorToString(char[] chars) {
      int length = chars.length;
      int i = 0;

      while(length > i) {
         chars[i] = (char)(chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 62 : 42) : 8) : 29) : 30));
         ++i;
      }

      return (new String(chars)).intern();
   }
}
