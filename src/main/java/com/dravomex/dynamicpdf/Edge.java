/*
 * Fixed set of four edges, each a singleton wrapping a code from 0 to 3 that matches its VAR_
 * constant. getName and toString map that code to a display name from a table built when the class
 * loads. equals compares codes only.
 */
package com.dravomex.dynamicpdf;

public final class Edge extends Enums {

	/**
	 * Top edge.
	 */
	public static final int VAR_TOP = 0; 
	/**
	 * Bottom edge.
	 */
	public static final int VAR_BOTTOM = 1; 
	/**
	 * Left edge.
	 */
	public static final int VAR_LEFT = 2; 
	/**
	 * Right edge.
	 */
	public static final int VAR_RIGHT = 3;
	
	public static final Edge TOP = new Edge(VAR_TOP);
	public static final Edge BOTTOM = new Edge(VAR_BOTTOM);
	public static final Edge LEFT = new Edge(VAR_LEFT);
	public static final Edge RIGHT = new Edge(VAR_RIGHT);
	
	/**
	 * Built once when the class loads; getName reads it in an order that differs from the code
	 * order.
	 */
	private static String[] names = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

	
	private Edge(int aValue) {
		super(aValue);
	}
	
	/**
	 * Each code reads its own slot in the table; a code outside 0 to 3 is returned as its digits.
	 */
	public String getName() {
		switch (getValue()) {
			case VAR_TOP: return names[1];
            case VAR_BOTTOM: return names[3];
			case VAR_LEFT: return names[0];
			case VAR_RIGHT: return names[2];			
        }
		return String.valueOf(getValue());
	}


	public boolean equals(Object anObject) {
		// Any non-Edge argument, including null, gives false.
		if (anObject instanceof Edge) return ((Edge)anObject).getValue() == getValue();
		return false;
	}
  
  public String toString() { return getName(); }
  
  /**
   * Copies the characters; only a one-character input is XORed with this class's mask.
   */
  private static char[] toXorChars(String aValue) {
	  		 char[] outBuffer = aValue.toCharArray();
	 if (outBuffer.length == 1) {
	 	outBuffer[0] = (char)((int)outBuffer[0] ^ 0x21);
	 }
	 return outBuffer; 
 }
  
  /**
   * XORs each character in place with keys that cycle every five positions, and returns the
   * interned string.
   */
  private static String decodeString(char[] aBuffer) {
  		 for (int i = 0, length = aBuffer.length, key; i < length; i++) { 
			 switch (i %5) {
		  			case 0: key = 56; break;
		  			case 1: key = 17; break;
		  			case 2: key = 53; break;
		  			case 3: key = 114; break;
		  			default: key = 33;
	  		}	
	  		aBuffer[i] = (char)(aBuffer[i] ^ key);
	  	}
	  	return new String(aBuffer).intern(); 
 }
}
