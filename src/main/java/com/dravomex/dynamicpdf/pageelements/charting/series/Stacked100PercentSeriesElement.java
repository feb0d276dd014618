/*
 * Adds a percentage format string to a stacked series element. Every new instance starts with a
 * shared default, built once at class load by passing a stored string through xorChars and then
 * xorDecode.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;

public class Stacked100PercentSeriesElement extends StackedSeriesElementBase {
   private static String defaultPercentageFormat = xorDecode(xorChars(""));
   private String percentageFormat = defaultPercentageFormat;

   Stacked100PercentSeriesElement(String name, Color color, Legend legend) {
      super(name, color, legend);
   }

   public String getPercentageFormat() {
      return this.percentageFormat;
   }

   public void setPercentageFormat(String percentageFormat) {
      this.percentageFormat = percentageFormat;
   }

   /**
    * Flips one character with a fixed XOR value, but only when the input is exactly one character
    * long; any other length passes through unchanged.
    */
   private static char[] xorChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x5d;
      }

      return chars;
   }

   // Decodes the stored string with a repeating five-value XOR key.
   private static String xorDecode(char[] chars) {
      int length = chars.length;
      for(int index = 0; index < length; ++index) {
         int key;
         // The key cycles with position: index 7 gives 7 % 5 = 2, so key 63.
         switch(index % 5) {
         case 0:
            key = 56;
            break;
         case 1:
            key = 27;
            break;
         case 2:
            key = 63;
            break;
         case 3:
            key = 99;
            break;
         default:
            key = 93;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      // The chars are changed in place, then interned, so every instance starting from the default
      // shares one String.
      return (new String(chars)).intern();
   }
}
