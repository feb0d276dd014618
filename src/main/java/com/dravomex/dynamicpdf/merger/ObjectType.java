/*
 * ObjectType is a closed set of object kinds, each pairing a public int constant with one shared
 * instance made through the private constructor. getName maps each int value to a slot of the
 * names table, which is filled once at class load by passing each literal through toXorChars and
 * then decodeString. toString returns that name, and equals compares only the int values, so two
 * instances with the same value count as equal.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

/**
 * An enumerated value used to describe the type of object.
 */
public class ObjectType extends Enums {
  
  public final static int VAR_ARRAYOBJECT = 0;
  
  public final static ObjectType ARRAYOBJECT = new ObjectType(VAR_ARRAYOBJECT);
  
  public final static int VAR_BOOLEANOBJECT = 1;
  
  public final static ObjectType BOOLEANOBJECT = new ObjectType(VAR_BOOLEANOBJECT);
  
  public final static int VAR_DICTIONARYOBJECT = 2;
  
  public final static ObjectType DICTIONARYOBJECT = new ObjectType(VAR_DICTIONARYOBJECT);
  
  public final static int VAR_NAMEOBJECT = 3;
  
  public final static ObjectType NAMEOBJECT = new ObjectType(VAR_NAMEOBJECT);
  
  public final static int VAR_NULLOBJECT = 4;
  
  public final static ObjectType NULLOBJECT = new ObjectType(VAR_NULLOBJECT);
  
  public final static int VAR_NUMBEROBJECT = 5;
  
  public final static ObjectType NUMBEROBJECT = new ObjectType(VAR_NUMBEROBJECT);
  
  public final static int VAR_REFERENCEOBJECT = 6;
  
  public final static ObjectType REFERENCEOBJECT = new ObjectType(VAR_REFERENCEOBJECT);
  
  public final static int VAR_STRINGOBJECT = 7;
  
  public final static ObjectType STRINGOBJECT = new ObjectType(VAR_STRINGOBJECT);

  /**
   * The slots are not in constant order, and getName holds the mapping, so reordering entries
   * changes the name each type reports.
   */
  private static String[] names = new String[] {
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars(""))
  };
  
  private ObjectType(int value) {
    super(value);
  }
  
  public String getName() {
    // For example, value 2 (DICTIONARYOBJECT) returns names[3] and value 6 returns names[2]; a
    // value outside 0 to 7 falls through to its decimal digits.
    switch (getValue()) {
      case 0:
        return names[0];
      case 1:
        return names[1];
      case 2:
        return names[3];
      case 3:
        return names[6];
      case 4:
        return names[7];
      case 5:
        return names[5];
      case 6:
        return names[2];
      case 7:
        return names[4];
      default:
        return String.valueOf(getValue());
    }
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof ObjectType) {
      return ((ObjectType)obj).getValue() == this.getValue();
    } else {
      return false;
    }
  }
  
  public String toString() {
    return getName();
  }

  /**
   * XOR the first character of a string shorter than two characters with 0x1c.
   */
  private static char[] toXorChars(String str) {
    char[] arr = str.toCharArray();
    // Only a one-character input is altered; any other length comes back as its unchanged char
    // array.
    if (arr.length == 1) {
      arr[0] ^= 0x1c;
    }
    return arr;
  }

  /**
   * Decode a char array with a repeating five-value XOR key.
   */
  private static String decodeString(char[] original) {
    int len = original.length;
    // decoded is the same array as the input, so it is changed in place; each caller here passes a
    // fresh array from toCharArray.
    char[] decoded = original;
    for (int c = 0; c < len; c++) {
      // The key cycles with c % 5, so index 7 uses 7 % 5 = 2 and takes 0x55.
      decoded[c] ^= c % 5 == 0 ? 0x20 :
                    c % 5 == 1 ? 0x49 :
                    c % 5 == 2 ? 0x55 :
                    c % 5 == 3 ? 0x72 : 0x1c;
    }
    // intern makes equal results share one canonical String instance.
    return new String(decoded).intern();
  }

}
