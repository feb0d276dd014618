package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A 5 digit supplemental code included with a EAN 13 symbol.
 */
public class Ean13Sup5 extends Ean13
{
   private String supplementalValue;
   private static String errorMessage = xorToString(xorToChars(""));

   /**
    * Creates a new Ean13Sup5 instance.
    *
    */
   public Ean13Sup5(String value, float x,
      float y)
   {
   		this(value, x, y, 1f);
   }

   /**
    * Creates a new Ean13Sup5 instance.
    *
    */
   public Ean13Sup5(String value, float x,
      float y, float xDimension)
   {
   		this(value.substring(0,value.length()-5), 
   			value.substring(value.length() -5), 
   			x, y, xDimension);
   }
   
   /**
    * Creates a new Ean13Sup5 instance.
    *
    */
   public Ean13Sup5(String value, String supplementalValue, float x,
      float y)
   {
   		this(value, supplementalValue, x, y, 1f);
   }

   /**
    * Creates a new Ean13Sup5 instance.
    *
    */
   public Ean13Sup5(String value, String supplementalValue, float x,
      float y, float xDimension)
   {
      super(value, x, y, xDimension);
      this.supplementalValue = supplementalValue;
   }

   /**
    * Sets the 5 digit supplemental value.
    *
    * @param value The 5 digit supplemental value.
    */
   public void setSupplementalValue(String value)
   {
      supplementalValue = value;
   }

   /**
    * Gets the 5 digit supplemental value.
    *
    * @return The 5 digit supplemental value.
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
      return getXDimension() * 160;
   }

   /**
    * Draws the barcode symbol to the page.
    *
    * @param writer The writer service to write the element to.
    * @exception InvalidValueBarCodeException
    */
   protected void drawBarCode(PageWriter writer)
   {
      if(supplementalValue.length() != 5)
      {
         throw new InvalidValueBarCodeException(errorMessage);
      }
      char[] addOn5Chars = supplementalValue.toCharArray();
      super.drawBarCode(writer);
      super.drawAddOn5Barcode(writer, addOn5Chars, getX() +
         (113 * getXDimension()));
      super.drawAddOn5Text(writer, addOn5Chars, getX() +
         (125 * getXDimension()));
   }

   private static char[] xorToChars(String s)
   {
      char[] key = s.toCharArray();
      if (key.length == 1) key[0] ^= 'c';
      return key;
   }

   private static String xorToString(char[] key)
   {
      char[] chars = key;
      for (int i = 0, len = chars.length; i < len; i++)
         chars[i] ^= (i % 5) == 0 ? 'y' : (i % 5) == 1 ? ' ' : (i % 5) == 2 ? 'c' : (i % 5) == 3 ? 'n' : 'c';
      return new String(chars).intern();
   }
}
