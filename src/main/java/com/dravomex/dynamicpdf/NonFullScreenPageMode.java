/*
 * Enumerates the page modes a viewer uses outside full-screen mode as four shared instances, each
 * wrapping an int code held by the Enums base. getName maps that code to an entry of the static
 * labels table, toString returns that name, and equals compares codes only.
 */
package com.dravomex.dynamicpdf;

public class NonFullScreenPageMode extends Enums{

  public static final int VAR_SHOW_NONE=0;
  
  public static final int  VAR_SHOW_OUTLINES=1;
  
  public static final int  VAR_SHOW_THUMBNAILS=2;
  
  public static final int  VAR_SHOW_OPTIONALCONTENT=3;
  
  
  
  /**
   Neither the outlines nor the thumbnails panel is visible.
   */
  
  public static final NonFullScreenPageMode  SHOW_NONE=new NonFullScreenPageMode(VAR_SHOW_NONE);
  
  
  /**
   The document outline is visible.
   */
  
  public static final NonFullScreenPageMode  SHOW_OUTLINES=new NonFullScreenPageMode(VAR_SHOW_OUTLINES);
  
  
  /**
   The thumbnails panel is visible.
   */
  
  public static final NonFullScreenPageMode  SHOW_THUMBNAILS=new NonFullScreenPageMode(VAR_SHOW_THUMBNAILS);
  
  
  /**
   The optional content panel is visible.
   */
  
  public static final NonFullScreenPageMode  SHOW_OPTIONALCONTENT=new NonFullScreenPageMode(VAR_SHOW_OPTIONALCONTENT);
  
  
  
  /**
   Constructor.
   */
  private NonFullScreenPageMode(int value){
    // Private, so the four constants above are the only instances this class creates.
    super(value);
    }


  public String getName(){
    
    switch(super.getValue()){
    	
      case VAR_SHOW_NONE:
      	// Label order differs from code order: SHOW_NONE, code 0, reads labels[3]. Reordering the
      	// table or these cases changes the returned names.
      	return labels[3];

      case VAR_SHOW_OUTLINES:
      	return labels[0];
      	
      case VAR_SHOW_THUMBNAILS:
      	return labels[2];
      	
      case VAR_SHOW_OPTIONALCONTENT:
      	return labels[1];
      	
      default:
        // Any other code returns its digits, e.g. code 9 gives "9".
        return String.valueOf(super.getValue());
    
     }
   }
  
  public boolean equals(Object o){
    
    // Two instances are equal when their codes match, whichever objects they are.
    if(o instanceof NonFullScreenPageMode)return((NonFullScreenPageMode)o).getValue()==super.getValue();
    return false;
    }
  
  public String toString(){
  	return getName();
  	}
  
  private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		// Only a one-character input is changed here, before decodeString applies its keys.
		if (c.length == 1)
			c[0] ^= 0x1c;
		return c;
		}

	// Decodes an obfuscated label with a repeating five-value XOR key.
	private static String decodeString(char[] c) {
		for (int i = 0; i < c.length; ++i) {
			int key;
			// The key cycles with position: index 7 gives 7 % 5 = 2, so key 109.
			switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 28;
					break;
				}
			c[i] ^= key;
			}
		// Interning makes equal results share one String instance.
		return new String(c).intern();
		}


	/**
	 * Initialized after the constants; getName reads it only when called. Entry order must match
	 * the indexes used in getName.
	 */
	private static String[] labels = {
			
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
		
    };
  }
