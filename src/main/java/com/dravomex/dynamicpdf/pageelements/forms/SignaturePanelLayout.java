/*
 * Defines three panel layouts as shared constants wrapping the integer codes 0, 1 and 2. getName
 * maps each code to an entry of the static messages table, and toString reuses getName. The table
 * is filled once, at class load, by passing each literal through decodeChars and then
 * decodeString.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Layout of the SignaturePanels in the Signature.
 *
 */
public final class SignaturePanelLayout extends Enums {
    
    public static final int VAR_AUTO = 0;

    public static final int VAR_LEFTANDRIGHT = 1;

    public static final int VAR_TOPANDBOTTOM = 2;
    
    
   public static final SignaturePanelLayout AUTO = new SignaturePanelLayout(VAR_AUTO);
   public static final SignaturePanelLayout LEFTANDRIGHT = new SignaturePanelLayout(VAR_LEFTANDRIGHT);
   public static final SignaturePanelLayout TOPANDBOTTOM = new SignaturePanelLayout(VAR_TOPANDBOTTOM);
    
    /**
     * The constructor is private, so AUTO, LEFTANDRIGHT and TOPANDBOTTOM are the only instances.
     */
    private SignaturePanelLayout(int value) {
        super(value);
    }

    public String getName() {
        // The table order runs opposite to the codes: code 0 reads messages[2] and code 2 reads
        // messages[0]. Any other code falls back to its digits, so 5 gives "5".
        switch (getValue()) {
            case VAR_AUTO:
                return messages[2];
            case VAR_LEFTANDRIGHT:
                return messages[1];
            case VAR_TOPANDBOTTOM:
                return messages[0];
            default:
                return String.valueOf(getValue());
        }
    }
    
    
    public boolean equals(Object value) {
        // Only the integer code is compared. Null or any other type gives false.
        if( value instanceof SignaturePanelLayout){
            return ((SignaturePanelLayout)value).getValue() == getValue();
        }
        return false;
    }
    
    /**
     * Returns the string representation of the current value.
     */
    public String toString() {
        return getName();
    }
    
    // Decodes an obfuscated string.
    private static char[] decodeChars( String original ){    	
    	char data[] = original.toCharArray(); 
    	// Only a one-character input gets this extra XOR with 110. Longer input goes to
    	// decodeString unchanged.
    	if( data.length == 1 ){
    		data[0] ^= 110;
    	}
    	
    	return data;
    }

    
    private static String[] messages = { decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) )
    };

  
	private static String decodeString( char[] data ) {    	    
	    for (int i = 0, len = (data.length ); i < len; i++) {
	      // Each character is XORed with a key picked by its position mod 5, so positions 0 and 5
	      // share the key 114.
	      switch( i % 5 ){
	      	  
	      case 4:
	    	  data[i] ^= 110;
    	  break;
    	  
	      case 3:
	    	  data[i] ^= 97;
  		  break;
	      
	      case 2:
	    	  data[i] ^= 81;
  		  break;
	      
	      case 1:
	    	  data[i] ^= 92;
		  break;
	      
	      case 0:	  
	    	  data[i] ^= 114;
	    	  break;
	      }
	     
	    }
	    
	    return new String(data).intern();
	  }
}
