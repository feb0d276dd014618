package com.dravomex.dynamicpdf;

/**
 * Represents: In this class the following content structure vocabulary type specifies horizontal text alignment 
 */

public class TextAlignAttribute extends Enums
{

public static final int VAR_START = 0;
public static final int VAR_CENTER = 1;
public static final int VAR_END = 2;
public static final int VAR_JUSTIFY = 3;

/**
 * Represents: Text is aligned so that its starting edge aligns with the distance referenced by StartIndent
 */
public static final TextAlignAttribute START = new TextAlignAttribute(VAR_START);
/**
 * Represents: Text is aligned vertically about the line’s centerline
 */
public static final TextAlignAttribute CENTER = new TextAlignAttribute(VAR_CENTER);
/**
 * Represents: Text is aligned so that its far edge aligns with the distance referenced by EndIndent
 */
public static final TextAlignAttribute END = new TextAlignAttribute(VAR_END);
/**
 * Represents: Text is aligned so that both its starting and ending edge are equidistance from the distances referenced
 * by GetStartIndent and GetEndIndent.
 */
public static final TextAlignAttribute JUSTIFY = new TextAlignAttribute(VAR_JUSTIFY);

private TextAlignAttribute(int value)
{
  super(value);
}

public String getName()
{
  switch (getValue())
  {
  case VAR_START:
  {
	return labels[3];
  }
  case VAR_CENTER:
  {
	return labels[1];
  }
  case VAR_END:
  {
	return labels[0];
  }
  case VAR_JUSTIFY:
  {
	return labels[2];
  }
  default:
  {
	return String.valueOf(getValue());
  }
  }
}

public boolean equals(Object comparing)
{
  if (comparing instanceof TextAlignAttribute)
  {
	return ((TextAlignAttribute)comparing).getValue() == this.getValue();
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
decode(toXorChars(""))
};

    private static char[] toXorChars(String source) {
      char[] xorTemp = source.toCharArray();

      if (xorTemp.length == 1)
        xorTemp[0] ^= 48;

      return xorTemp;
    }

    // XORs each character with a five-value repeating key.
    private static String decode(char[] charTemp)
    {
      for (int i = 0; i < charTemp.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 70;
            break;
          case 1:
            key = 52;
            break;
          case 2:
            key = 115;
            break;
          case 3:
            key = 99;
            break;
          default:
            key = 48;
            break;
        }
        charTemp[i] = (char) (charTemp[i] ^ key);
      }

      return new String(charTemp).intern();
    }
}
