/*
 * Defines the five check-digit modes as a closed Enums subtype: int codes 0 to 4 serve as switch
 * labels, and one shared instance per code is built in the static initializer along with the
 * display names. MsiBarcode switches on these codes in encodeData to choose which check digits to
 * append. Instances compare by wrapped value, and toString returns getName.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

public final class MsiBarcodeCheckDigitMode extends Enums
{
  public static final int VAR_NONE = 0;

  public static final int VAR_MOD10 = 1;

  public static final int VAR_MOD11 = 2;

  public static final int VAR_MOD1010 = 3;

  public static final int VAR_MOD1110 = 4;

  public static final MsiBarcodeCheckDigitMode NONE;

  public static final MsiBarcodeCheckDigitMode MOD10;

  public static final MsiBarcodeCheckDigitMode MOD11;

  public static final MsiBarcodeCheckDigitMode MOD1010;

  public static final MsiBarcodeCheckDigitMode MOD1110;

  private static String[] names;

  private MsiBarcodeCheckDigitMode(int value)
  {
    super(value);
  }

  /**
   * Gets the name of this check digit mode.
   */
  public String getName()
  {
    // The names array is indexed in a different order from the codes, so the array order and these
    // cases must be changed together; any value outside 0 to 4 falls back to its decimal text.
    switch (getValue())
    {
      case VAR_MOD10:
        return names[0];

      case VAR_MOD1010:
        return names[1];

      case VAR_NONE:
        return names[2];

      case VAR_MOD11:
        return names[3];

      case VAR_MOD1110:
        return names[4];

      default:
        return String.valueOf(getValue());
    }
  }

  /**
   * Checks to see if the object is equal to this check digit mode.
   */
  public boolean equals(Object object)
  {
    if (object instanceof MsiBarcodeCheckDigitMode)
    {
      return ((MsiBarcodeCheckDigitMode)object).getValue() == getValue();
    }
    else
    {
      return false;
    }
  }

  /**
   * Gets the name of this check digit mode.
   */
  public String toString()
  {
    return getName();
  }

  static
  {
    // Each argument must equal the matching VAR_ code, since getName, equals and the switch
    // statements on getValue all compare the wrapped int.
    NONE = new MsiBarcodeCheckDigitMode(0);
    MOD10 = new MsiBarcodeCheckDigitMode(1);
    MOD11 = new MsiBarcodeCheckDigitMode(2);
    MOD1010 = new MsiBarcodeCheckDigitMode(3);
    MOD1110 = new MsiBarcodeCheckDigitMode(4);

    names = new String[]
    {
        xorDecode(xorToChars("")),
        xorDecode(xorToChars("")),
        xorDecode(xorToChars("")),
        xorDecode(xorToChars("")),
        xorDecode(xorToChars(""))
    };

  }

  private static char[] xorToChars(String s)
  {
    char[] sChars = s.toCharArray();
    if (sChars.length == 1)
    {
      sChars[0] ^= 116;
    }
    return sChars;
  }

  /**
   * XORs each char in place with a key picked by its index mod 5, so the keys repeat every five
   * chars, then returns the interned result.
   */
  private static String xorDecode(char[] strChars)
  {
    for(int i = 0; i < strChars.length; i++)
    {
      char c = strChars[i];
      switch (i%5)
      {
        case 0:
          c ^= 24;
          break;
        case 1:
          c ^= 113;
          break;
        case 2:
          c ^= 14;
          break;
        case 3:
          c ^= 39;
          break;
        default:
          c ^= 116;
      }
      strChars[i] = c;
    }
    return new String(strChars).intern();
  }
}
