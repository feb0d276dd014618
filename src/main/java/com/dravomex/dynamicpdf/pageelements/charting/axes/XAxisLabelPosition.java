/*
 * Enumerates where X axis labels go: below or above the plot area, below or above the axis line,
 * or automatic. These are five shared instances whose codes 0 to 4 match the VAR_ constants.
 * XAxisLabel switches on these codes and resolves AUTOMATIC from the axis anchor type. Display
 * names come from a table built once at class load.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public final class XAxisLabelPosition extends Enums {
   public static final int VAR_BELOW_PLOTAREA = 0;
   public static final int VAR_ABOVE_PLOTAREA = 1;
   public static final int VAR_BELOW_XAXIS = 2;
   public static final int VAR_ABOVE_XAXIS = 3;
   public static final int VAR_AUTOMATIC = 4;
   public static final XAxisLabelPosition BELOW_PLOTAREA = new XAxisLabelPosition(0);
   public static final XAxisLabelPosition ABOVE_PLOTAREA = new XAxisLabelPosition(1);
   public static final XAxisLabelPosition BELOW_XAXIS = new XAxisLabelPosition(2);
   public static final XAxisLabelPosition ABOVE_XAXIS = new XAxisLabelPosition(3);
   public static final XAxisLabelPosition AUTOMATIC = new XAxisLabelPosition(4);
   /**
    * Filled once at class load, one entry per instance; getName reads it in a permuted order
    * rather than by code.
    */
   private static String[] labels = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

   private XAxisLabelPosition(int value) {
      super(value);
   }

   /**
    * Codes 0 to 4 map to entries 3, 1, 4, 0 and 2 in turn; any other code returns the number as
    * text.
    */
   public String getName() {
      switch(this.getValue()) {
      case 0:
         return labels[3];
      case 1:
         return labels[1];
      case 2:
         return labels[4];
      case 3:
         return labels[0];
      case 4:
         return labels[2];
      default:
         return String.valueOf(this.getValue());
      }
   }

   /**
    * Equality compares integer codes only, so distinct objects with the same code compare equal.
    */
   public boolean equals(Object obj) {
      if (obj instanceof XAxisLabelPosition) {
         XAxisLabelPosition other = (XAxisLabelPosition)obj;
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
      // Only a one-character input gets this XOR with 81 before xorDecode; empty or longer inputs
      // pass through unchanged.
      if (chars.length == 1) {
         chars[0] ^= 81;
      }

      return chars;
   }

   // Applies a repeating five-value XOR key to the characters.
   private static String xorDecode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 47;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 41;
            break;
         case 3:
            key = 27;
            break;
         default:
            key = 81;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      // Interning lets equal decoded names share one String instance.
      return new String(chars).intern();
   }
}
