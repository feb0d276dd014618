package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Enums;

public final class OutLineType extends Enums 
{
  
  public static final int VAR_TRUE_TYPE_OUTLINE = 0x0000;
  public static final int VAR_POST_SCRIPT_OUTLINE = 0x0001;
  
  public static final OutLineType TRUE_TYPE_OUTLINE = new OutLineType(VAR_TRUE_TYPE_OUTLINE);
  public static final OutLineType POST_SCRIPT_OUTLINE = new OutLineType(VAR_POST_SCRIPT_OUTLINE);
  
  private static String[] names = { OutLineType.xorToString(OutLineType.toXorChars("")), OutLineType.xorToString(OutLineType.toXorChars("")) };
    
  private OutLineType(int value)
  {
    super(value);
  }
  
  /**
  * Returns the name value of the OutLineType.
  * @return The name value of the OutLineType.
  */  
  public String getName()
  {
    switch(getValue())
    {
      case VAR_TRUE_TYPE_OUTLINE:
        return names[1];
      case VAR_POST_SCRIPT_OUTLINE:
        return names[0];
 
    }
    
    return String.valueOf(getValue());
  }

  /**
  * Returns a value indicating whether the current OutLineType
  * object is equal to the specified OutLineType.
  */
  public boolean equals(Object obj)
  {
    if (obj instanceof OutLineType)
    {
      OutLineType objectToTest = (OutLineType)obj;
      return objectToTest.getValue() == getValue();
    }else
    {
      return false;
    }
  }
  
  /**
  * Returns the name of the OutLineType.
  * @return The name of the OutLineType.
  */
  public String toString()
  {
    return getName();
  }
  
  private static char[] toXorChars(String s) 
  {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 65);
        }
        return chars;
    }

  private static String xorToString(char[] chars) 
  {
        for (int i = 0; i < chars.length; ++i) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 65 : i % 5 == 1 ? 12 : i % 5 == 2 ? 16 : i % 5 == 3 ? 49 : 65));
        }
        return (new String(chars)).intern();
    }
}
