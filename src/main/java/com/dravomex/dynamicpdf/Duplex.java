/*
 * Fixed set of four duplex options, each a singleton wrapping an int code from 1 to 4 that matches
 * its VAR_ constant. getName maps the code to a display name from a table built when the class
 * loads. equals compares codes only.
 */
package com.dravomex.dynamicpdf;

public class Duplex extends Enums {
  public static final int VAR_NONE = 1;

  public static final int VAR_SIMPLEX = 2; 
  public static final int VAR_DUPLEXFLIPSHORTEDGE = 3; 
  public static final int VAR_DUPLEXFLIPLONGEDGE = 4; 
  public static final Duplex NONE = new Duplex(1);
  public static final Duplex SIMPLEX = new Duplex(2);
  public static final Duplex DUPLEXFLIPSHORTEDGE = new Duplex(3);
  public static final Duplex DUPLEXFLIPLONGEDGE = new Duplex(4);
  private static String[] names = { 
                                  decodeString(toXorChars("")), 
                                  decodeString(toXorChars("")), 
                                  decodeString(toXorChars("")), 
                                  decodeString(toXorChars("")) 
                                  };

  private Duplex(int aValue) {
    super(aValue);
  }

  /**
   * The table order differs from the code order, so each code picks its own slot; any code outside
   * 1 to 4 falls back to its digits.
   */
  public String getName() {
    switch (getValue()) {
    case 1:
      return names[2];
    case 2:
      return names[0];
    case 3:
      return names[3];
    case 4:
      return names[1];
    } 

    return String.valueOf(getValue());
  }

  public boolean equals(Object anObject) {
    // Two instances are equal only if both are Duplex objects with the same code.
    if ((anObject instanceof Duplex)) {
      return ((Duplex)anObject).getValue() == getValue();
    }

    return false;
  }

  public String toString() {
    return getName(); } 
  /**
   * Copies the characters; only a one-character input is XORed with this class's mask.
   */
  private static char[] toXorChars(String aValue) {
    char[] outBuffer = aValue.toCharArray();
    if (outBuffer.length == 1) {
    outBuffer[0] = (char)((int)outBuffer[0] ^ 0x5d);
    }
    return outBuffer; }

  /**
   * Uses the same five-position repeating XOR as the other classes, but with this class's own
   * keys, and returns the interned result.
   */
  private static String decodeString(char[] aBuffer) {
    int i = 0; for (int length = aBuffer.length; i < length; i++) { int key;
    switch (i %5) {
    case 0: key = 120; break;
    case 1: key = 116; break;
    case 2: key = 5; break;
    case 3: key = 106; break;
    default: key = 93;
    }
    aBuffer[i] = (char)(aBuffer[i] ^ key);
    }return new String(aBuffer).intern(); }
}
