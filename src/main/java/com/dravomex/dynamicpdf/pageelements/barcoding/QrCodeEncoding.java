/*
 * Defines five fixed QR code mode values, numeric, alphanumeric, byte, kanji and auto, as
 * instances of the Enums base with matching int constants for switch statements. Display names are
 * built once at class load through stringToXorChars and xorToString. getName maps each value to an
 * entry of names, toString returns that name, and equals compares values only.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

public class QrCodeEncoding extends Enums {
   public static final int VAR_NUMERIC = 0;
   public static final int VAR_ALPHANUMERIC = 1;
   public static final int VAR_BYTE = 2;
   public static final int VAR_KANJI = 3;
   public static final int VAR_AUTO = 4;
   public static final QrCodeEncoding NUMERIC = new QrCodeEncoding(0);
   public static final QrCodeEncoding ALPHANUMERIC = new QrCodeEncoding(1);
   public static final QrCodeEncoding BYTE = new QrCodeEncoding(2);
   public static final QrCodeEncoding KANJI = new QrCodeEncoding(3);
   public static final QrCodeEncoding AUTO = new QrCodeEncoding(4);
   private static String[] names;

static {
   names = new String[]{xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars(""))};
}

   /**
    * The constructor is private, so the five constants are the only instances created in this
    * class.
    */
   private QrCodeEncoding(int value) {
      super(value);
   }

   public String getName() {
      // Values map to names out of index order, for example value 0 to names[3] and value 2 to
      // names[0]. Any other value is returned as its decimal string.
      switch(this.getValue()) {
      case 0:
         return names[3];
      case 1:
         return names[1];
      case 2:
         return names[0];
      case 3:
         return names[2];
      case 4:
         return names[4];
      default:
         return String.valueOf(this.getValue());
      }
   }

   public boolean equals(Object other) {
      return other instanceof QrCodeEncoding ? ((QrCodeEncoding)other).getValue() == this.getValue() : false;
   }

   public String toString() {
      return this.getName();
   }

   /**
    * Only a one-character string is XORed with 17 here. Others pass through unchanged.
    */
   private static char[] stringToXorChars(String source) {
      char[] chars = source.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 17);
      }

      return chars;
   }

   /**
    * The key for each character is chosen by its index modulo 5 and repeats every five characters.
    */
   private static String xorToString(char[] chars) {
      int length = chars.length;
      int i = 0;

      while(length > i) {
         chars[i] = (char)(chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 17 : 41) : 19) : 123) : 87));
         ++i;
      }

      return (new String(chars)).intern();
   }
}
