/*
 * Defines six styles for numbering elements such as pages, each a shared instance wrapping an int
 * code held by the Enums base. getName turns that code into an entry of the static labels table,
 * and toString returns it. equals compares codes only, so the six constants are the only values a
 * caller can choose.
 */
package com.dravomex.dynamicpdf;

/**
 Defines various formats to number elements, such as pages.*/
public final class NumberingStyle extends Enums{

	/**
	 * Codes run 0 to 5, and NONE takes the last code, 5, rather than 0.
	 */
	public static final int VAR_NUMERIC=0;
	
	public static final int VAR_ALPHABETIC_LOWERCASE=1;
	
	public static final int VAR_ALPHABETIC_UPPERCASE=2;
	
	public static final int VAR_ROMAN_LOWERCASE=3;
	
	public static final int VAR_ROMAN_UPPERCASE=4;
	
	public static final int VAR_NONE=5;
	
	
	
	/**
   Numeric numbering style.
   */
  
  public static final NumberingStyle  NUMERIC=new NumberingStyle(VAR_NUMERIC);
  
  
  /**
   Lowercase alphabetic numbering style.
   */
  
  public static final NumberingStyle  ALPHABETIC_LOWERCASE=new NumberingStyle(VAR_ALPHABETIC_LOWERCASE);
  
  
  /**
   Uppercase alphabetic numbering style.
   */
  
  public static final NumberingStyle  ALPHABETIC_UPPERCASE=new NumberingStyle(VAR_ALPHABETIC_UPPERCASE);
  
  
  /**
   Lowercase roman numbering style.
   */
  
  public static final NumberingStyle  ROMAN_LOWERCASE=new NumberingStyle(VAR_ROMAN_LOWERCASE);
  
  
  /**
   Uppercase roman numbering style.
   */
  
  public static final NumberingStyle  ROMAN_UPPERCASE=new NumberingStyle(VAR_ROMAN_UPPERCASE);
  
  
  /**
   No numbering style.
   */
  
  public static final NumberingStyle  NONE=new NumberingStyle(VAR_NONE);
  
  
  
  /**
   Constructor.
   */
  private NumberingStyle(int value){
    // Private, so no instances exist beyond the six constants.
    super(value);
    }
  
  
  
  /**
   Returns the name of the numbering style.
   
   @return The name of the  object.*/
  public String getName(){
    
    switch(super.getValue()){
      
      case VAR_NUMERIC:
        // Table order differs from code order: NUMERIC, code 0, reads labels[4], while NONE, code
        // 5, reads labels[0].
        return labels[4];
        
      case VAR_ALPHABETIC_LOWERCASE:
        return labels[1];
        
      case VAR_ALPHABETIC_UPPERCASE:
        return labels[5];
        
      case VAR_ROMAN_LOWERCASE:
        return labels[3];
        
      case VAR_ROMAN_UPPERCASE:
        return labels[2];
        
      case VAR_NONE:
        return labels[0];
        
      default:
        // Any other code returns its digits, e.g. code 12 gives "12".
        return String.valueOf(super.getValue());
     
      }
    }
  
  public boolean equals(Object o){
    
    // Equality depends only on the code, never on object identity.
    if(o instanceof NumberingStyle)return((NumberingStyle)o).getValue()==super.getValue();
    return false;
    }
  
  public String toString(){
  	return getName();
  	}
  
  private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		// Only a one-character input is changed here; longer input passes through as it is.
		if (c.length == 1)
			c[0] ^= 0x22;
		return c;
		}

	// Decodes an obfuscated label with a repeating five-value XOR key.
	private static String decodeString(char[] c) {
		for (int i = 0; i < c.length; ++i) {
			int key;
			// The key repeats every five characters: position 8 gives 8 % 5 = 3, so key 116.
			switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 34;
					break;
				}
			c[i] ^= key;
			}
		// Interning lets equal results share one String instance.
		return new String(c).intern();
		}
	
	
	
	/**
	 * Initialized after the constants, which is fine because only getName reads it, at call time.
	 * It has six entries to match the indexes 0 to 5 used in getName.
	 */
	private static String[] labels = {
		
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))

	  };
  
  }
