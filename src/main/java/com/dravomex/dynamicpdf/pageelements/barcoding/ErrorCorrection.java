package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies the level of error correction to add to a barcode.
 */
public final class ErrorCorrection extends Enums
{
   private static final int LEVEL0_VALUE =       0;
   private static final int LEVEL1_VALUE =       1;
   private static final int LEVEL2_VALUE =       2;
   private static final int LEVEL3_VALUE =       3;
   private static final int LEVEL4_VALUE =       4;
   private static final int LEVEL5_VALUE =       5;
   private static final int LEVEL6_VALUE =       6;
   private static final int LEVEL7_VALUE =       7;
   private static final int LEVEL8_VALUE =       8;
   private static final int AUTO_VALUE =       9;

   public static final ErrorCorrection LEVEL0 = new ErrorCorrection(0);
   public static final ErrorCorrection LEVEL1 = new ErrorCorrection(1);
   public static final ErrorCorrection LEVEL2 = new ErrorCorrection(2);
   public static final ErrorCorrection LEVEL3 = new ErrorCorrection(3);
   public static final ErrorCorrection LEVEL4 = new ErrorCorrection(4);
   public static final ErrorCorrection LEVEL5 = new ErrorCorrection(5);
   public static final ErrorCorrection LEVEL6 = new ErrorCorrection(6);
   public static final ErrorCorrection LEVEL7 = new ErrorCorrection(7);
   public static final ErrorCorrection LEVEL8 = new ErrorCorrection(8);
   public static final ErrorCorrection AUTO = new ErrorCorrection(9);

   private static String[] levelNames = { xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")) };

   /**
    * Constructs an ErrorCorrection object with a specific value.
    *
    * @param value The value of the constructed item.
    */
   ErrorCorrection(int value)
   {
      super(value);
   }

   /**
    * Gets the name of the error correction level.
    *
    * @return The name of the error correction level.
    */
   public String getName()
   {
      switch(getValue())
      {
         case LEVEL0_VALUE:
            return levelNames[5];

         case LEVEL1_VALUE:
            return levelNames[7];

         case LEVEL2_VALUE:
            return levelNames[4];

         case LEVEL3_VALUE:
            return levelNames[2];

         case LEVEL4_VALUE:
            return levelNames[3];

         case LEVEL5_VALUE:
            return levelNames[1];

         case LEVEL6_VALUE:
            return levelNames[0];

         case LEVEL7_VALUE:
            return levelNames[6];

         case LEVEL8_VALUE:
            return levelNames[8];

         case AUTO_VALUE:
            return levelNames[9];

         default:
            return String.valueOf(getValue());
      }
   }

   /**
    * Retrieves true if the other object is equal to the current one,
    * otherwise false.
    *
    * @param comparison The other object to compare to.
    *
    * @return True if the other object is equal to the current one,
    * otherwise false.
    */
   public boolean equals(Object comparison)
   {
      if(comparison instanceof ErrorCorrection)
      {
         return((ErrorCorrection)comparison).getValue() == getValue();
      }
      else
      {
         return false;
      }
   }

   /**
    * Returns the name of the error correction level as a string.
    *
    * @return The name of the error correction level as a string.
    */
   public String toString()
   {
      return getName();
   }

   private static char[] xorToChars(String s)
   {
      char[] key = s.toCharArray();
      if (key.length == 1) key[0] ^= '~';
      return key;
   }

   private static String xorToString(char[] key)
   {
      char[] chars = key;
      for (int i = 0, len = chars.length; i < len; i++)
         chars[i] ^= (i % 5) == 0 ? 't' : (i % 5) == 1 ? '&' : (i % 5) == 2 ? 'P' : (i % 5) == 3 ? '1' : '~';
      return new String(chars).intern();
   }
}
