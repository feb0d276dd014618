/*
 * Enumerates where an X axis is anchored relative to the plot area. It does so as three shared
 * instances with the integer codes 0, 1 and 2, which match the VAR_ constants. Other chart classes
 * compare against these instances or switch on getValue(). Display names come from a static table
 * built once at class load and picked by value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class XAxisAnchorType extends Enums {
   public static final int VAR_BOTTOM = 0;
   public static final int VAR_TOP = 1;
   public static final int VAR_FLOATING = 2;
   public static final XAxisAnchorType BOTTOM = new XAxisAnchorType(0);
   public static final XAxisAnchorType TOP = new XAxisAnchorType(1);
   public static final XAxisAnchorType FLOATING = new XAxisAnchorType(2);
   /**
    * Filled once at class load, one entry per instance; getName reads entries in a permuted order
    * rather than by code.
    */
   private static String[] labels = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

   private XAxisAnchorType(int value) {
      super(value);
   }

   /**
    * Code 0 maps to labels[0], code 1 to labels[2] and code 2 to labels[1]; any other code falls
    * back to the number itself as text.
    */
   public String getName() {
      switch(this.getValue()) {
      case 0:
         return labels[0];
      case 1:
         return labels[2];
      case 2:
         return labels[1];
      default:
         return String.valueOf(this.getValue());
      }
   }

   /**
    * Equality compares integer codes only, so two distinct objects with the same code compare
    * equal.
    */
   public boolean equals(Object obj) {
      if (obj instanceof XAxisAnchorType) {
         XAxisAnchorType other = (XAxisAnchorType)obj;
         return other.getValue() == this.getValue();
      } else {
         return false;
      }
   }

   public String toString() {
      return this.getName();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character input gets this extra XOR with 80 before xorDecode runs; empty or
      // longer inputs pass through unchanged.
      if (chars.length == 1) {
         chars[0] ^= 80;
      }

      return chars;
   }

   // Applies a repeating five-value XOR key to the characters.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 76;
            break;
         case 1:
            key = 44;
            break;
         case 2:
            key = 19;
            break;
         case 3:
            key = 92;
            break;
         default:
            key = 80;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      // Interning makes equal decoded names share one String instance.
      return new String(chars).intern();
   }
}
