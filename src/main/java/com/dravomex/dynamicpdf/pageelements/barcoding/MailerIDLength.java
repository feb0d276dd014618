/*
 * Defines a closed Enums subtype with two length values: int codes for switch labels plus the
 * shared instances LENGTH6 and LENGTH9, built in the static initializer together with their
 * display names. Instances compare by wrapped value, and toString returns getName, which gives the
 * decimal text for any value it does not know.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

public final class MailerIDLength extends Enums
{
  public static final int VAR_LENGTH6 = 0;

  public static final int VAR_LENGTH9 = 1;

  public static final MailerIDLength LENGTH6;

  public static final MailerIDLength LENGTH9;

  private static String[] names;

  private MailerIDLength(int value)
  {
    super(value);
  }

  /**
   * Gets the name of this length.
   */
  public String getName()
  {
    switch (getValue())
    {
      case VAR_LENGTH6:
        return names[1];

      case VAR_LENGTH9:
        return names[0];

      default:
        return String.valueOf(getValue());
    }
  }

  /**
   * Checks to see if the object is equal to this length.
   */
  public boolean equals(Object object)
  {
    if (object instanceof MailerIDLength)
    {
      return ((MailerIDLength)object).getValue() == getValue();
    }
    else
    {
      return false;
    }
  }

  /**
   * Gets the name of this length.
   */
  public String toString()
  {
    return getName();
  }

  static
  {
    // Arguments must equal VAR_LENGTH6 and VAR_LENGTH9, since getName and equals work only on the
    // wrapped int.
    LENGTH6 = new MailerIDLength(0);
    LENGTH9 = new MailerIDLength(1);

    names = new String[]
    {
        xorDecode(xorToChars("")),
        xorDecode(xorToChars(""))
    };
  }

  private static char[] xorToChars(String s)
  {
    char[] sChars = s.toCharArray();
    // Only a one-char input gets this extra XOR before the five-key cycle in xorDecode; inputs of
    // any other length pass through unchanged.
    if (sChars.length == 1)
    {
      sChars[0] ^= 100;
    }
    return sChars;
  }

  private static String xorDecode(char[] strChars)
  {
    for(int i = 0; i < strChars.length; i++)
    {
      char c = strChars[i];
      switch (i%5)
      {
        case 0:
          c ^= 22;
          break;
        case 1:
          c ^= 8;
          break;
        case 2:
          c ^= 1;
          break;
        case 3:
          c ^= 36;
          break;
        default:
          c ^= 100;
      }
      strChars[i] = c;
    }
    return new String(strChars).intern();
  }
}
