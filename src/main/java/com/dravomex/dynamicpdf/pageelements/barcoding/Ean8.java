/*
 * Draws an EAN-8 barcode on a PDF page. drawBarCode accepts a 7- or 8-digit value and appends a
 * computed check digit when only 7 are given. It builds the bar pattern through the inherited
 * append and encode methods, writes it as two one-row inline images, and then prints the digits in
 * two groups of four. For tagged documents the drawing is wrapped between drawTagged and
 * Tag.finishWriting.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The European Article Number 8 barcode encoder.
 */
public class Ean8 extends UpcBase
{
   private static String errorMessage = xorToString(xorToChars(""));

   /**
    * Creates a new Ean8 instance.
    *
    */
   public Ean8(String value, float x, float y)
   {
      super(value, x, y);
   }

   /**
    * Creates a new Ean8 instance.
    *
    */
   public Ean8(String value, float x, float y, float xDimension)
   {
      super(value, x, y, xDimension);
   }

   /**
    * Returns the width of the barcode symbol.
    *
    * @return The width of the barcode symbol.
    */
   public float getSymbolWidth()
   {
      // 67 modules: a 3-module guard, 4 digits of 7 modules, a 5-module center guard, 4 more
      // digits and a closing 3-module guard (3+28+5+28+3).
      return getXDimension() * 67;
   }

   /**
    * Draws the barcode symbol to the page.
    *
    * @param writer The writer service to write the element to.
    * @exception InvalidValueBarCodeException
    */
   protected void drawBarCode(PageWriter writer)
   {
      int switchFlag = BarCode.switchFlag;
      // Rejecting bad lengths here means nothing is written to the page for an invalid value.
      if(getValue().length() < 7 || getValue().length() > 8)
      {
         throw new InvalidValueBarCodeException(errorMessage);
      }
      char[] value;
      writer.setGraphicsMode();
      if(writer.getDocument().getTag() != null)
      {
         super.drawTagged(writer);
      }
      writer.setFillColor(getColor());
      writer.setTextDefaults();
      if(getValue().length() == 7)
      {
         // The extra eighth slot is filled by computeCheckDigit.
         value = new char[getValue().length() + 1];
         System.arraycopy(getValue().toCharArray(), 0, value, 0,
            getValue().toCharArray().length);
         computeCheckDigit(value);
         if(switchFlag != 0)
         {
            value = getValue().toCharArray();
         }
      }
      else
      {
         value = getValue().toCharArray();
      }
      ScaledFloat x = new ScaledFloat(getX());
      float fontSize = getDigitWidth();
      getLongBarTop();
      getShortBarTop();
      // Resetting the inherited bit position makes every draw build the pattern from module 0.
      bitPosition = 0;
      appendSpaces(1);
      appendBars(1);
      appendSpaces(1);
      for(int i = 0; i < 4; i++)
      {
         encodeDigitA(value[i]);
      }
      appendBars(1);
      appendSpaces(1);
      appendBars(1);
      appendSpaces(1);
      appendBars(1);
      for(int i = 4; i < 8; i++)
      {
         encodeDigitC(value[i]);
      }
      appendSpaces(1);
      appendBars(1);
      appendSpaces(1);
      // Each mask is packed into a 67-pixel, one-row bitmap and stretched to the symbol width. The
      // first image is getShortBarTop() tall and the second getLongBarTop() tall.
      byte[] data= BarCode.packBits(getRightMaskA(), 67, 67, 1);
      writer.writeInlineImage(getX(), getY() + getShortBarTop(), 67 *
         getXDimension(), getShortBarTop(), 67, 1, data);
      data= BarCode.packBits(getRightMaskB(), 67, 67, 1);
      writer.writeInlineImage(getX(), getY() + getLongBarTop(), 67 *
         getXDimension(), getLongBarTop(), 67, 1, data);
      drawDigits(writer, value, fontSize);
      // Closes the tag opened by drawTagged above, so both checks must stay in step.
      if(writer.getDocument().getTag() != null)
      {
         writer.setGraphicsMode();
         Tag.finishWriting(writer);
      }
   }

   /**
    * Weights digits at even indexes by 3 and odd ones by 1 over all but the last slot, then stores
    * (10 - sum % 10) % 10. For example, 9638507 sums to 86, and 58 - 6 gives '4'. When
    * BarCode.switchFlag is nonzero, even digits weigh 4 instead.
    */
   private void computeCheckDigit(char[] value)
   {
      int switchFlag = BarCode.switchFlag;
      int check = 0;
      int i = 0;
      for(; i < value.length - 1; i++)
      {
         if(i % 2 == 0)
         {
            check += (value[i] - 48) * 3;
            if(switchFlag != 0)
            {
               check += value[i] - 48;
            }
         }
         else
         {
            check += value[i] - 48;
         }
      }
      value[i] = (char)(58 - check % 10);
      // A sum divisible by 10 gives 58, which is ':', so it becomes '0'.
      if(value[i] == ':')
      {
         value[i] = '0';
      }
   }

   /**
    * Prints digits 0-3 starting 3 modules in and digits 4-7 a further 32 modules right, along the
    * baseline from getBottom().
    */
   private void drawDigits(PageWriter writer, char[] digitBuffer,
      float fontSize)
   {
      writer.setTextMode();
      float y = getBottom();
      float x = getX() +
         (3 * getXDimension());
      writer.setFont(Font.getCourierBold(), fontSize);
      writer.write_Tm(x, y);
      writer.write_Tj_(digitBuffer, 0, 4, false);
      writer.write_Tm(x + (32 * getXDimension()), y);
      writer.write_Tj_(digitBuffer, 4, 4, false);
   }

   private static char[] xorToChars(String s)
   {
      char[] key = s.toCharArray();
      if (key.length == 1) key[0] ^= '0';
      return key;
   }

   private static String xorToString(char[] key)
   {
      char[] chars = key;
      for (int i = 0, len = chars.length; i < len; i++)
         chars[i] ^= (i % 5) == 0 ? 'N' : (i % 5) == 1 ? '&' : (i % 5) == 2 ? '!' : (i % 5) == 3 ? 'b' : '0';
      return new String(chars).intern();
   }
}
