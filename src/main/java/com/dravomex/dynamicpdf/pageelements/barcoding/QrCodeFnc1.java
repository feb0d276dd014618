/*
 * Defines three fixed QR code FNC1 settings, GS1, industry and none, as instances of Enums with
 * matching int constants. Their names are built at class load through stringToXorChars and
 * xorToString. getName, toString and equals all work from the stored value.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

public class QrCodeFnc1 extends Enums {
   public static final int VAR_GS1 = 0;
   public static final int VAR_INDUSTRY = 1;
   public static final int VAR_NONE = 2;
   public static final QrCodeFnc1 GS1 = new QrCodeFnc1(0);
   public static final QrCodeFnc1 INDUSTRY = new QrCodeFnc1(1);
   public static final QrCodeFnc1 NONE = new QrCodeFnc1(2);
   private static String[] names;

static {
   names = new String[]{xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars(""))};
}

   private QrCodeFnc1(int value) {
      super(value);
   }

   /**
    * The mapping is reversed relative to the array, so value 0 takes names[2] and value 2 takes
    * names[0]. Any other value is returned as its decimal string.
    */
   public String getName() {
      switch(this.getValue()) {
      case 0:
         return names[2];
      case 1:
         return names[1];
      case 2:
         return names[0];
      default:
         return String.valueOf(this.getValue());
      }
   }

   public boolean equals(Object other) {
      return other instanceof QrCodeFnc1 ? ((QrCodeFnc1)other).getValue() == this.getValue() : false;
   }

   public String toString() {
      return this.getName();
   }

   /**
    * Only a one-character string is XORed with 22 here, and longer strings pass through unchanged.
    */
   private static char[] stringToXorChars(String source) {
      char[] chars = source.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 22);
      }

      return chars;
   }

   /**
    * Each character is XORed with a constant chosen by its index modulo 5, and the string is
    * interned.
    */
   private static String xorToString(char[] chars) {
      int length = chars.length;
      int i = 0;

      while(length > i) {
         chars[i] = (char)(chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 22 : 76) : 37) : 94) : 78));
         ++i;
      }

      return (new String(chars)).intern();
   }
}
