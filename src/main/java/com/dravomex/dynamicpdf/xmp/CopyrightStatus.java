package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the status of a copyright field of an XMP message.
 * 
 */
public final class CopyrightStatus extends Enums
{
	public static final int VAR_Unknown = 1;
	public static final int VAR_Copyrighted = 2;
        public static final int VAR_PublicDomain = 3;
	private static String[] strings = {decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	private CopyrightStatus(int value) 
	{
		super(value);
	}
	
	/**
	 * The copyright status is unknown.
	 * 
	 * Value = 1
	 * 
	 */
	public static final CopyrightStatus UNKNOWN = new CopyrightStatus(VAR_Unknown);
	
	/**
	 * The copyright status is copyrighted.
	 * 
	 * Value = 2
	 * 
	 */
	public static final CopyrightStatus COPYRIGHTED = new CopyrightStatus(VAR_Copyrighted);
	
	/**
	 * The copyright status is public domain.
	 * 
	 * Value = 3
	 * 
	 */
	public static final CopyrightStatus PUBLICDOMAIN = new CopyrightStatus(VAR_PublicDomain);

	/**
	 * Returns the name of the object.
	 * 
	 * @return string
	 */
	public String getName() 
	{
		switch(getValue()){
  	  		case VAR_Unknown : return strings[2];
  	  	 	case VAR_Copyrighted : return strings[1];
  	  	 	case VAR_PublicDomain : return strings[0];
  	  	 	default : return String.valueOf(getValue()); 
		}
	}
	  
	/**
	 * Determines whether two CopyrightStatus are equal.
	 * 
	 * @return  boolean
	 */
	public boolean equals(Object obj) 
	{
		if (obj instanceof CopyrightStatus) 
		{
			return (((CopyrightStatus) obj).getValue()) == getValue();   	 
		} 
		else 
		{
			return false; 
		}
	}
	
	/**
	 * Returns the name of the object.
	 * 
	 * @return string 
	 */
	public String toString() 
	{
		return getName();
	}
        private static char[] toChars(final String text) {
            char[] chars = text.toCharArray();
            if ( chars.length == 1 )
                    chars[0] = (char) (chars[0] ^ 0x75);
            return chars;
    }
	private static String decode(char[] chars) {
            for ( int i = 0,length = chars.length; i < length; i++ ) {
                    switch(i%5) {
                            case 0:
                                    chars[i] = (char) (chars[i] ^ 37);
                                    break;
                            case 1:
                                    chars[i] = (char) (chars[i] ^ 109);
                                    break;
                            case 2:
                                    chars[i] = (char) (chars[i] ^ 113);
                                    break;
                            case 3:
                                    chars[i] = (char) (chars[i] ^ 93);
                                    break;
                            default :
                                    chars[i] = (char) (chars[i] ^ 0x75);
                    }
            }
            return new String(chars).intern();
    }
}
