package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
* Function Character for a Data Matrix barcode.
*/
public final class DataMatrixFunctionCharacter extends Enums

{
                public static final int VAR_MACRO05=0;
                public static final int VAR_MACRO06=VAR_MACRO05 + 1;
                public static final int VAR_READERPROGRAMMING=VAR_MACRO06 + 1;
                public static final int VAR_FNC1=VAR_READERPROGRAMMING + 1;
                public static final int VAR_NONE= VAR_FNC1+ 1;
                /**
                * Specifies the standard data matrix macro 05 character.
                */
                public static final DataMatrixFunctionCharacter MACRO05=new DataMatrixFunctionCharacter(VAR_MACRO05);
                  /**
                * Specifies the standard data matrix macro 06 character.
                */
                public static final DataMatrixFunctionCharacter MACRO06=new DataMatrixFunctionCharacter(VAR_MACRO06);
                  /**
                * Specifies the standard data matrix reader programming character.
                */
                public static final DataMatrixFunctionCharacter READERPROGRAMMING=new DataMatrixFunctionCharacter(VAR_READERPROGRAMMING);
                  /**
                * Specifies the standard data matrix FNC1 character.
                */
                public static final DataMatrixFunctionCharacter FNC1=new DataMatrixFunctionCharacter(VAR_FNC1);
                  /**
                * Specifies no character.
                */
                public static final DataMatrixFunctionCharacter NONE=new DataMatrixFunctionCharacter(VAR_NONE);
            
                private static String[] names=new String[] {charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars(""))};

	/** Creates a new instance of DataMatrixFunctionCharacter.
	* @param Value An integer value.
	*/
	private DataMatrixFunctionCharacter(int Value)
	{
                    super(Value);
	}

	/**
	* @return Returns the Name of the Data Matrix character.
	*/
	public String getName()
       {
		switch(getValue())
		{
                              case  VAR_MACRO05:
			      return names[2];
                              case VAR_MACRO06:
			      return names[0];
                              case VAR_READERPROGRAMMING:
			      return names[1];
                              case VAR_FNC1:
			      return names[4];
                              case VAR_NONE:
			      return names[3];
			      default:
                               return String.valueOf(getValue()); 
                } 
	}

	/*
	* Compares the object to another object.
	@param obj - object to be compared.
	@return boolean value.
	*/
	public boolean equals(Object obj)
	{
                if(obj instanceof DataMatrixFunctionCharacter)
                {
                                    return ((DataMatrixFunctionCharacter)obj).getValue()==getValue();
                }
		return false;
	}

	/**
	* @return Returns the Name of the Data Matrix character.
	*/
	public String toString()
	{
                    return getName();
	}
                  /**
                  * Flips the first character of a string shorter than two characters.
                  **/
                  private static char[] stringToChars(String str)
                  {
                                    char[] ca=str.toCharArray();
				    if (ca.length==1)
		                                  ca[0]^=0x4f;
                                      return ca;
                  }
                  /**
                  * XORs each character with a repeating five-value key and interns the result.
                  **/
                  private static String charsToString(char[] ca)
                  {
                                    for (int i=0;i<ca.length;i++)
                                    {
                                                     int sl=i % 5;
                                                     int cv;
                                                     switch(sl)
                                                     {
                                                                       case 0:
                                                                                         cv=0xf;
                                                                                         break;
                                                                       case 1:
                                                                                         cv=0x29;
                                                                                        break;
                                                                       case 2:
                                                                                         cv=0x51;
                                                                                         break;
                                                                       case 3:
                                                                                         cv=0x1a;
                                                                                         break;
                                                                       default:
		                                                            cv=0x4f;
                                                                      }
		                                                      ca[i]^= cv;
                                    }
                                    return new String(ca).intern();
                  }

}
