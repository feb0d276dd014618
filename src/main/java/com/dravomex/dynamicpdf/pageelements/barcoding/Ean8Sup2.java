package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A 2 digit supplemental code included with a EAN 8 symbol.
 */
public class Ean8Sup2 extends Ean8
{
   private String supplementalValue;
   private static String errorMessage = xorToString(xorToChars(""));

   /**
    * Creates a new Ean8Sup2 instance.
    *
    */
   public Ean8Sup2(String value, float x,
      float y)
   {
   		this(value, x, y, 1f);
   }

   /**
    * Creates a new Ean8Sup2 instance.
    *
    */
   public Ean8Sup2(String value, float x,
      float y, float xDimension)
   {
   		this(value.substring(0,value.length()-2), 
   			value.substring(value.length() -2), 
   			x, y, xDimension);
   }
   
   /**
    * Creates a new Ean8Sup2 instance.
    *
    */
   public Ean8Sup2(String value, String supplementalValue, float x,
      float y)
   {
   		this(value, supplementalValue, x, y, 1f);
   }

   /**
    * Creates a new Ean8Sup2 instance.
    *
    */
   public Ean8Sup2(String value, String supplementalValue, float x,
      float y, float xDimension)
   {
      super(value, x, y, xDimension);
      this.supplementalValue = supplementalValue;
   }

   /**
    * Sets the 2 digit supplemental value.
    *
    * @param value The 2 digit supplemental value.
    */
   public void setSupplementalValue(String value)
   {
      supplementalValue = value;
   }

   /**
    * Gets the 2 digit supplemental value.
    *
    * @return The 2 digit supplemental value.
    */
   public String getSupplementalValue()
   {
      return supplementalValue;
   }

   /**
    * Returns the width of the barcode symbol.
    *
    * @return The width of the barcode symbol.
    */
   public float getSymbolWidth()
   {
      return getXDimension() * 97;
   }

   /**
    * Draws the barcode symbol to the page.
    *
    * @param writer The writer service to write the element to.
    * @exception InvalidValueBarCodeException
    */
   protected void drawBarCode(PageWriter writer)
   {
      if(supplementalValue.length() != 2)
      {
         throw new InvalidValueBarCodeException(errorMessage);
      }
      char[] addOn2Chars = supplementalValue.toCharArray();
      super.drawBarCode(writer);
      super.drawAddOn2Barcode(writer, addOn2Chars, getX() +
         (77 * getXDimension()));
      super.drawAddOn2Text(writer, addOn2Chars, getX() +
         (84 * getXDimension()));
   }

   private static char[] xorToChars(String s)
   {
      char[] key = s.toCharArray();
      if (key.length == 1) key[0] ^= 'R';
      return key;
   }

   private static String xorToString(char[] key)
   {
      char[] chars = key;
      for (int i = 0, len = chars.length; i < len; i++)
         chars[i] ^= (i % 5) == 0 ? 'q' : (i % 5) == 1 ? '6' : (i % 5) == 2 ? '\021' : (i % 5) == 3 ? '\030' : 'R';
      return new String(chars).intern();
   }
}
