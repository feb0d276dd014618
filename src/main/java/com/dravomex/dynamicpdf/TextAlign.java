package com.dravomex.dynamicpdf;

/**
 * Represents the horizontal alignment of a text.
 */

public final class TextAlign extends Enums
{

public static final int VAR_LEFT = 1;
public static final int VAR_CENTER = 2;
public static final int VAR_RIGHT = 3;
public static final int VAR_JUSTIFY = 4;
public static final int VAR_FULL_JUSTIFY = 5;

/**
 * Specifies to  left align text.
 */
public static final TextAlign LEFT = new TextAlign(VAR_LEFT);
/**
 * Specifies to center text in the middle of the textblock's margin.
 */
public static final TextAlign CENTER = new TextAlign(VAR_CENTER);
/**
 * Specifies to right align text.
 */
public static final TextAlign RIGHT = new TextAlign(VAR_RIGHT);
/**
 * Specifies to justify text such that spaces within each line are expanded (except the last line).
 */
public static final TextAlign JUSTIFY = new TextAlign(VAR_JUSTIFY);
/**
 * Specifies to justify text such that spaces and characters within each text string are expanded.
 * For example, justified text will span from the left margin to the right margin.
 */
public static final TextAlign FULL_JUSTIFY = new TextAlign(VAR_FULL_JUSTIFY);

private TextAlign(int value)
{
  super(value);
}

public String getName()
{
  switch (getValue())
  {
  case VAR_LEFT:
  {
	return labels[2];
  }
  case VAR_CENTER:
  {
	return labels[4];
  }
  case VAR_RIGHT:
  {
	return labels[0];
  }
  case VAR_JUSTIFY:
  {
	return labels[3];
  }
  case VAR_FULL_JUSTIFY:
  {
	return labels[1];
  }
  default:
  {
	return String.valueOf(getValue());
  }
  }
}

public boolean equals(Object comparing)
{
  if (comparing instanceof TextAlign)
  {
	return ((TextAlign)comparing).getValue() == this.getValue();
  }
  return false;
}

public String toString()
{
  return getName();
}

private static String[] labels =
{
decode(toXorChars("")),
decode(toXorChars("")),
decode(toXorChars("")),
decode(toXorChars("")),
decode(toXorChars(""))
};

    private static char[] toXorChars(String source) {
      char[] xorTemp = source.toCharArray();

      if (xorTemp.length == 1)
        xorTemp[0] ^= 89;

      return xorTemp;
    }

    // XORs each character with a five-value repeating key.
    private static String decode(char[] charTemp)
    {
      for (int i = 0; i < charTemp.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 7;
            break;
          case 1:
            key = 1;
            break;
          case 2:
            key = 69;
            break;
          case 3:
            key = 10;
            break;
          default:
            key = 89;
            break;
        }
        charTemp[i] = (char) (charTemp[i] ^ key);
      }

      return new String(charTemp).intern();
    }
}
