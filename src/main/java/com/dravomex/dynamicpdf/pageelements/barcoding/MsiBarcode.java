package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * Represents an MSI <A href = "com.dravomex.dynamicpdf.pageelements.barcoding.BarCode.html">BarCode</A>.
 */
public class MsiBarcode extends TextBarCode
{
  private MsiBarcodeCheckDigitMode m_checkDigitMode = MsiBarcodeCheckDigitMode.MOD10;

  private BitSet m_bits;

  private int m_bitIndex = 0;

  private float m_xLocation;

  private byte[] m_checkBarcode;

  private String m_value;

  // Messages and the text encoding name
  private static String msgs[] = new String[]{
      // 0
      xorDecode(xorToChars("")),
      // 1
      xorDecode(xorToChars("")),
      // 2
      xorDecode(xorToChars("")),
      // 3
      xorDecode(xorToChars(""))};

  /**
   * Creates an instance of the class.
   *
   * @param value The value of the bar code.
   * @param leftPercentage The location of the bar code from the left of the content area.
   * @param topPercentage The location of the bar code from the top of the content area.
   * @param barCodeHeight The height of the bar code.
   */
  public MsiBarcode(String value, float leftPercentage, float topPercentage,
      float barCodeHeight)
  {
    super(value, leftPercentage, topPercentage, barCodeHeight, 1.0f);
    cleanValue();
    encodeData();
  }

  /**
   * Creates an instance of the class.
   *
   * @param value The value of the bar code.
   * @param leftPercentage The location of the bar code from the left of the content area.
   * @param topPercentage The location of the bar code from the top of the content area.
   * @param barCodeHeight The height of the bar code.
   * @param showText Specifies whether to display the data contained in the bar code in human readable form.
   */
  public MsiBarcode(String value, float leftPercentage, float topPercentage,
      float barCodeHeight, boolean showText)
  {
    super(value, leftPercentage, topPercentage, barCodeHeight, 1.0f, showText);
    cleanValue();
    encodeData();
  }

  /**
   * Creates an instance of the class.
   *
   * @param value The value of the bar code.
   * @param leftPercentage The location of the bar code from the left of the content area.
   * @param topPercentage The location of the bar code from the top of the content area.
   * @param barCodeHeight The height of the bar code.
   * @param font The <A href = "com.dravomex.dynamicpdf.Font.html">Font</A> object used to draw the value.
   * @param fontSize The size, in points, of the text.
   */
  public MsiBarcode(String value, float leftPercentage, float topPercentage,
      float barCodeHeight, Font font, float fontSize)
  {
    super(value, leftPercentage, topPercentage, barCodeHeight, 1.0f, true,
        font, fontSize);
    cleanValue();
    encodeData();
  }

  /**
   * Creates an instance of the class.
   *
   * @param value The value of the bar code.
   * @param leftPercentage The location of the bar code from the left of the content area.
   * @param topPercentage The location of the bar code from the top of the content area.
   * @param barCodeHeight The height of the bar code.
   * @param xDimension The width, in points, of the smallest dimension of the bar code.
   */
  public MsiBarcode(String value, float leftPercentage, float topPercentage,
      float barCodeHeight, float xDimension)
  {
    super(value, leftPercentage, topPercentage, barCodeHeight, xDimension);
    cleanValue();
    encodeData();
  }

  /**
   * Creates an instance of the class.
   *
   * @param value The value of the bar code.
   * @param leftPercentage The location of the bar code from the left of the content area.
   * @param topPercentage The location of the bar code from the top of the content area.
   * @param barCodeHeight The height of the bar code.
   * @param xDimension The width, in points, of the smallest dimension of the bar code.
   * @param showText Specifies whether to display the data contained in the bar code in human readable form.
   */
  public MsiBarcode(String value, float leftPercentage, float topPercentage,
      float barCodeHeight, float xDimension, boolean showText)
  {
    super(value, leftPercentage, topPercentage, barCodeHeight, xDimension,
        showText);
    cleanValue();
    encodeData();
  }

  /**
   * Creates an instance of the class.
   *
   * @param value The value of the bar code.
   * @param leftPercentage The location of the bar code from the left of the content area.
   * @param topPercentage The location of the bar code from the top of the content area.
   * @param barCodeHeight The height of the bar code.
   * @param xDimension The width, in points, of the smallest dimension of the bar code.
   * @param font The <A href = "com.dravomex.dynamicpdf.Font.html">Font</A> object used to draw the value.
   * @param fontSize The size, in points, of the text.
   */
  public MsiBarcode(String value, float leftPercentage, float topPercentage,
      float barCodeHeight, float xDimension, Font font, float fontSize)
  {
    super(value, leftPercentage, topPercentage, barCodeHeight, xDimension,
        true, font, fontSize);
    cleanValue();
    encodeData();
  }

  /**
   * Gets the width, in user space, of the symbol, calculated by the number of characters and the <A href = "BarCode.html#getXDimension">XDimension</A> property.
   *
   * @return  Returns the symbol width.
   */
  public float getSymbolWidth()
  {
    return (m_checkBarcode.length * 12 + 7) * this.getXDimension();
  }

  private void cleanValue()
  {
    m_value = this.getValue().replaceAll(" ",
        "").replaceAll("", "");
  }

  private void encodeData()
  {
    byte[] tempArray;
    boolean b3 = BarCode.switchFlag != 0;
    tempArray = new byte[m_value.length() + 1];
    try
    {
      System.arraycopy(m_value.getBytes(msgs[1]), 0, tempArray, 0, m_value
          .getBytes(msgs[1]).length);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new GeneratorException(msgs[2] + e);
    }
    switch (this.getAppendCheckDigit().getValue())
    {
      case MsiBarcodeCheckDigitMode.VAR_MOD10:
        m_checkBarcode = new byte[m_value.length() + 1];
        try
        {
          System.arraycopy(m_value.getBytes(msgs[1]), 0, m_checkBarcode, 0,
              m_value.getBytes(msgs[1]).length);
        }
        catch (UnsupportedEncodingException e)
        {
          throw new GeneratorException(msgs[2] + e);
        }
        applyMod10(m_checkBarcode);
        if (!b3)
        {
          break;
        }
      case MsiBarcodeCheckDigitMode.VAR_MOD11:
        m_checkBarcode = new byte[m_value.length() + 1];
        try
        {
          System.arraycopy(m_value.getBytes(msgs[1]), 0, m_checkBarcode, 0,
              m_value.getBytes(msgs[1]).length);
        }
        catch (UnsupportedEncodingException e)
        {
          throw new GeneratorException(msgs[2] + e);
        }
        applyMod11(m_checkBarcode);
        if (!b3)
        {
          break;
        }
      case MsiBarcodeCheckDigitMode.VAR_MOD1010:
        applyMod10(tempArray);
        m_checkBarcode = new byte[tempArray.length + 1];
        System.arraycopy(tempArray, 0, m_checkBarcode, 0, tempArray.length);
        applyMod10(m_checkBarcode);
        if (!b3)
        {
          break;
        }
      case MsiBarcodeCheckDigitMode.VAR_MOD1110:
        applyMod11(tempArray);
        m_checkBarcode = new byte[tempArray.length + 1];
        System.arraycopy(tempArray, 0, m_checkBarcode, 0, tempArray.length);
        applyMod10(m_checkBarcode);
        if (!b3)
        {
          break;
        }
      case MsiBarcodeCheckDigitMode.VAR_NONE:
      default:
        try
        {
          m_checkBarcode = m_value.getBytes(msgs[1]);
          break;
        }
        catch (UnsupportedEncodingException e)
        {
          throw new GeneratorException(msgs[2] + e);
        }
    }
  }

  protected void drawBarCode(PageWriter pageWriter)
  {
    pageWriter.setGraphicsMode();
    if (pageWriter.getDocument().getTag() != null)
    {
      super.drawTagged(pageWriter);
    }
    pageWriter.setFillColor(this.getColor());
    super.getX();
    float height = super.getHeight();
    BitSet bs;
    float startLocation;
    try
    {
      bs = encode(m_checkBarcode, this.getX());
      startLocation = m_xLocation;
      if (this.getShowText())
      {
        height -= this.getFontSize();
      }
      float nWidth = this.getSymbolWidth();
      float nHeight = height;
      byte[] barCodeData = BarCode.packBits(bs, bs.length() + 1, bs.length() + 1, 1);
      pageWriter.writeInlineImage(this.getX(), this.getY() + height, nWidth,
          nHeight, bs.length() + 1, 1, barCodeData);

    }
    catch (Exception e)
    {
      throw new InvalidValueBarCodeException(msgs[3]);
    }

    if (this.getShowText())
    {
      drawText(pageWriter, new String(m_checkBarcode).toCharArray(),
          startLocation - this.getX());
    }
    if (pageWriter.getDocument().getTag() != null)
    {
      pageWriter.setGraphicsMode();
      Tag.finishWriting(pageWriter);
    }
  }

  /**
   * Gets the check digit mode to append to the value.
   *
   * @return  Returns the appended check digit mode to use.
   */
  public MsiBarcodeCheckDigitMode getAppendCheckDigit()
  {
    return m_checkDigitMode;
  }

  /**
   * Sets the check digit mode to append to the value.
   *
   * @param m_checkDigitMode The appended check digit mode to use.
   */
  public void setAppendCheckDigit(MsiBarcodeCheckDigitMode m_checkDigitMode)
  {
    this.m_checkDigitMode = m_checkDigitMode;
    encodeData();
  }

  private BitSet encode(byte[] parBarcode, float offset)
  {
    m_xLocation = offset;
    m_bitIndex = 0;
    m_bits = new BitSet(bitLength(parBarcode));
    encodeStartGuard();
    boolean b;
    int i = 0;
    if (BarCode.switchFlag != 0)
      b = false;
    else
      b = true;

    while (true)
    {
      if (b)
      {
        if (i >= parBarcode.length)
          break;
        b = false;
      }
      else
      {
        encodeDigit(parBarcode[i]);
        i++;
        b = true;
      }
    }
    encodeStopGuard();
    return m_bits;
  }

  private int bitLength(byte[] barcode)
  {
    return barcode.length * 12 + 7;
  }

  private void encodeDigit(byte d)
  {
    boolean b = BarCode.switchFlag != 0;
    while (true)
    {
      switch (d)
      {
        case '0':
          encodeBitsA();
          encodeBitsA();
          encodeBitsA();
          encodeBitsA();
          if (!b)
          {
            break;
          }
        case '1':
          encodeBitsA();
          encodeBitsA();
          encodeBitsA();
          encodeBitsB();
          if (!b)
          {
            break;
          }
        case '2':
          encodeBitsA();
          encodeBitsA();
          encodeBitsB();
          encodeBitsA();
          if (!b)
          {
            break;
          }
        case '3':
          encodeBitsA();
          encodeBitsA();
          encodeBitsB();
          encodeBitsB();
          if (!b)
          {
            break;
          }
        case '4':
          encodeBitsA();
          encodeBitsB();
          encodeBitsA();
          encodeBitsA();
          if (!b)
          {
            break;
          }
        case '5':
          encodeBitsA();
          encodeBitsB();
          encodeBitsA();
          encodeBitsB();
          if (!b)
          {
            break;
          }
        case '6':
          encodeBitsA();
          encodeBitsB();
          encodeBitsB();
          encodeBitsA();
          if (!b)
          {
            break;
          }
        case '7':
          encodeBitsA();
          encodeBitsB();
          encodeBitsB();
          encodeBitsB();
          if (!b)
          {
            break;
          }
        case '8':
          encodeBitsB();
          encodeBitsA();
          encodeBitsA();
          encodeBitsA();
          if (!b)
          {
            break;
          }
        case '9':
          encodeBitsB();
          encodeBitsA();
          encodeBitsA();
          encodeBitsB();
          if (!b)
          {
            break;
          }
        default:
          throw new InvalidValueBarCodeException(msgs[0]);
      }
      break;
    }
  }

  private void encodeStartGuard()
  {
    m_bits.set(m_bitIndex, false);
    m_bitIndex++;
    m_bits.set(m_bitIndex, false);
    m_bitIndex++;
    m_bits.set(m_bitIndex, true);
    m_bitIndex++;
    m_xLocation = m_xLocation + 3.0f * this.getXDimension();
  }

  private void encodeBitsA()
  {
    m_bits.set(m_bitIndex, false);
    m_bitIndex++;
    m_bits.set(m_bitIndex, true);
    m_bitIndex++;
    m_bits.set(m_bitIndex, true);
    m_bitIndex++;
    m_xLocation = m_xLocation + 3.0f * this.getXDimension();
  }

  private void encodeBitsB()
  {
    m_bits.set(m_bitIndex, false);
    m_bitIndex++;
    m_bits.set(m_bitIndex, false);
    m_bitIndex++;
    m_bits.set(m_bitIndex, true);
    m_bitIndex++;
    m_xLocation = m_xLocation + 3.0f * this.getXDimension();
  }

  private void encodeStopGuard()
  {
    m_bits.set(m_bitIndex, false);
    m_bitIndex++;
    m_bits.set(m_bitIndex, true);
    m_bitIndex++;
    m_bits.set(m_bitIndex, true);
    m_bitIndex++;
    m_bits.set(m_bitIndex, false);
    m_xLocation = m_xLocation + 3.0f * this.getXDimension();
  }

  private void applyMod10(byte[] data)
  {
    int nsum = 0;
    boolean b = BarCode.switchFlag != 0;
    boolean bDoubleDigit = true;
    // with the switch flag set, the first digit is taken before the bound check
    boolean firstPass = b;
    for (int i = data.length - 2; firstPass || i >= 0; i--)
    {
      firstPass = false;
      if (bDoubleDigit)
      {
        int nDouble = (data[i] - 48) * 2;
        if (nDouble >= 10)
        {
          nsum = nsum + nDouble % 10 + nDouble / 10 % 10;
          if (b)
          {
            nsum = nsum + nDouble / 10;
          }
        }
        else
        {
          nsum = nsum + nDouble;
        }
        bDoubleDigit = bDoubleDigit ? false : true;
        if (b)
        {
          nsum = nsum + (data[i] - 48);
          bDoubleDigit = bDoubleDigit ? false : true;
        }
      }
      else
      {
        nsum = nsum + (data[i] - 48);
        bDoubleDigit = bDoubleDigit ? false : true;
      }
    }
    nsum = nsum * 9 % 10;
    data[data.length - 1] = (byte) (nsum + 48);
  }

  private void applyMod11(byte[] data)
  {
    int nsum = 0;
    int nWeight = 2;
    boolean b;
    if (BarCode.switchFlag != 0)
      b = false;
    else
      b = true;

    // with the switch flag set, the first digit is taken before the bound check
    for (int i = data.length - 2; !b || i >= 0; i--)
    {
      b = true;
      if (nWeight > 7)
      {
        nWeight = 2;
      }
      nsum = nsum + (data[i] - 48) * nWeight;
      nWeight++;
    }
    nsum = nsum % 11;
    nsum = (11 - nsum) % 11 % 10;
    data[data.length - 1] = (byte) (nsum + 48);
  }

  private void drawText(PageWriter pageWriter, char[] value, float barcodeWidth)
  {
    boolean b = BarCode.switchFlag != 0;
    pageWriter.setTextMode();
    pageWriter.setTextDefaults();
    pageWriter.setFont(this.getFont(), this.getFontSize());
    pageWriter.setFillColor(this.getTextColor());
    switch (this.getTextAlign().getValue())
    {
      case 1:
        pageWriter.write_Tm(this.getX()
            + (barcodeWidth - this.getFont().getTextWidth(value, this
            .getFontSize())) / 2, this.getY() + this.getHeight());
        if (!b)
        {
          pageWriter.write_Tj_(value, false);
          break;
        }
      case 0:
        pageWriter.write_Tm(this.getX(), this.getY() + this.getHeight());
        if (!b)
        {
          pageWriter.write_Tj_(value, false);
          break;
        }
      default:
        pageWriter.write_Tm(this.getX() + barcodeWidth
            - this.getFont().getTextWidth(value, this.getFontSize()), this
            .getY()
            + this.getHeight());
        pageWriter.write_Tj_(value, false);
        break;
    }
  }

  // XOR strings help
  private static char[] xorToChars(String s)
  {
    char[] sChars = s.toCharArray();
    if (sChars.length == 1)
    {
      sChars[0] ^= 89;
    }
    return sChars;
  }

  private static String xorDecode(char[] strChars)
  {
    for (int i = 0; i < strChars.length; i++)
    {
      char c = strChars[i];
      switch (i % 5)
      {
        case 0:
          c ^= 119;
          break;
        case 1:
          c ^= 7;
          break;
        case 2:
          c ^= 54;
          break;
        case 3:
          c ^= 84;
          break;
        default:
          c ^= 89;
      }
      strChars[i] = c;
    }
    return new String(strChars).intern();
  }
}
