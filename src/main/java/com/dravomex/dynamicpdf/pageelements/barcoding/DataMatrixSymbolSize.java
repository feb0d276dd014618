/*
 * Enumerates the Data Matrix symbol sizes as 31 fixed instances: AUTO, 24 square sizes and 6
 * rectangular row-by-column sizes, each wrapping an int code held by the Enums base. The codes run
 * from 0 for AUTO to 30 for R16xC48, each one more than the constant before it. getName turns a
 * code into display text by looking it up in the static names table through a fixed code-to-index
 * switch, and toString returns that same text. The names table is built once at class load by
 * passing each literal through stringToChars and then charsToString.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
* Symbol Size for a Data Matrix barcode.
*/
public final class DataMatrixSymbolSize extends Enums

{
                /**
                 * Each code is one more than the one above it, and AUTO is 0, so the square sizes
                 * take codes 1 through 24 in the order listed. Inserting a constant in the middle
                 * shifts every later code, which changes both the values callers may have stored
                 * and the cases getName matches.
                 */
                public static final int VAR_AUTO=0;
                public static final int VAR_R10XC10=VAR_AUTO + 1;
                public static final int VAR_R12XC12=VAR_R10XC10 + 1;
                public static final int VAR_R14XC14=VAR_R12XC12 + 1;
                public static final int VAR_R16XC16=VAR_R14XC14 + 1;
                public static final int VAR_R18XC18=VAR_R16XC16 + 1;
                public static final int VAR_R20XC20=VAR_R18XC18 + 1;
                public static final int VAR_R22XC22=VAR_R20XC20 + 1;
                public static final int VAR_R24XC24=VAR_R22XC22 + 1;
                public static final int VAR_R26XC26=VAR_R24XC24 + 1;
                public static final int VAR_R32XC32=VAR_R26XC26 + 1;
                public static final int VAR_R36XC36=VAR_R32XC32 + 1;
                public static final int VAR_R40XC40=VAR_R36XC36 + 1;
                public static final int VAR_R44XC44=VAR_R40XC40 + 1;
                public static final int VAR_R48XC48=VAR_R44XC44 + 1;
                public static final int VAR_R52XC52=VAR_R48XC48 + 1;
                public static final int VAR_R64XC64=VAR_R52XC52 + 1;
                public static final int VAR_R72XC72=VAR_R64XC64 + 1;
                public static final int VAR_R80XC80=VAR_R72XC72 + 1;
                public static final int VAR_R88XC88=VAR_R80XC80 + 1;
                public static final int VAR_R96XC96=VAR_R88XC88 + 1;
                public static final int VAR_R104XC104=VAR_R96XC96 + 1;
                public static final int VAR_R120XC120=VAR_R104XC104 + 1;
                public static final int VAR_R132XC132=VAR_R120XC120 + 1;
                public static final int VAR_R144XC144=VAR_R132XC132 + 1;
                /**
                 * The rectangular sizes follow the square ones and take codes 25 through 30;
                 * R8XC18 is 25 because R144XC144 is 24.
                 */
                public static final int VAR_R8XC18=VAR_R144XC144 + 1;
                public static final int VAR_R8XC32=VAR_R8XC18 + 1;
                public static final int VAR_R12XC26=VAR_R8XC32 + 1;
                public static final int VAR_R12XC36=VAR_R12XC26 + 1;
                public static final int VAR_R16XC36=VAR_R12XC36 + 1;
                /**
                 * VAR_R16XC48 is 30, the highest code, so there are 31 codes and the names table
                 * must hold 31 entries for every index getName uses to exist.
                 */
                public static final int VAR_R16XC48=VAR_R16XC36 + 1;
                /**
                * Automatically determines the size of the symbol.
                */
                public static final DataMatrixSymbolSize AUTO=new DataMatrixSymbolSize(VAR_AUTO);
                  /**
                * 10 rows x 10 columns.
                */
                public static final DataMatrixSymbolSize R10xC10=new DataMatrixSymbolSize(VAR_R10XC10);
                  /**
                * 12 rows x 12 columns.
                */
                public static final DataMatrixSymbolSize R12xC12=new DataMatrixSymbolSize(VAR_R12XC12);
                  /**
                * 14 rows x 14 columns.
                */
                public static final DataMatrixSymbolSize R14xC14=new DataMatrixSymbolSize(VAR_R14XC14);
                  /**
                * 16 rows x 16 columns.
                */
                public static final DataMatrixSymbolSize R16xC16=new DataMatrixSymbolSize(VAR_R16XC16);
                  /**
                * 18 rows x 18 columns.
                */
                public static final DataMatrixSymbolSize R18xC18=new DataMatrixSymbolSize(VAR_R18XC18);
                  /**
                * 20 rows x 20 columns.
                */
                public static final DataMatrixSymbolSize R20xC20=new DataMatrixSymbolSize(VAR_R20XC20);
                  /**
                * 22 rows x 22 columns.
                */
                public static final DataMatrixSymbolSize R22xC22=new DataMatrixSymbolSize(VAR_R22XC22);
                  /**
                * 24 rows x 24 columns.
                */
                public static final DataMatrixSymbolSize R24xC24=new DataMatrixSymbolSize(VAR_R24XC24);
                  /**
                * 26 rows x 26 columns.
                */
                public static final DataMatrixSymbolSize R26xC26=new DataMatrixSymbolSize(VAR_R26XC26);
                  /**
                * 32 rows x 32 columns.
                */
                public static final DataMatrixSymbolSize R32xC32=new DataMatrixSymbolSize(VAR_R32XC32);
                  /**
                * 36 rows x 36 columns.
                */
                public static final DataMatrixSymbolSize R36xC36=new DataMatrixSymbolSize(VAR_R36XC36);
                  /**
                * 40 rows x 40 columns.
                */
                public static final DataMatrixSymbolSize R40xC40=new DataMatrixSymbolSize(VAR_R40XC40);
                  /**
                * 44 rows x 44 columns.
                */
                public static final DataMatrixSymbolSize R44xC44=new DataMatrixSymbolSize(VAR_R44XC44);
                  /**
                * 48 rows x 48 columns.
                */
                public static final DataMatrixSymbolSize R48xC48=new DataMatrixSymbolSize(VAR_R48XC48);
                  /**
                * 52 rows x 52 columns.
                */
                public static final DataMatrixSymbolSize R52xC52=new DataMatrixSymbolSize(VAR_R52XC52);
                  /**
                * 64 rows x 64 columns.
                */
                public static final DataMatrixSymbolSize R64xC64=new DataMatrixSymbolSize(VAR_R64XC64);
                  /**
                * 72 rows x 72 columns.
                */
                public static final DataMatrixSymbolSize R72xC72=new DataMatrixSymbolSize(VAR_R72XC72);
                  /**
                * 80 rows x 80 columns.
                */
                public static final DataMatrixSymbolSize R80xC80=new DataMatrixSymbolSize(VAR_R80XC80);
                  /**
                * 88 rows x 88 columns.
                */
                public static final DataMatrixSymbolSize R88xC88=new DataMatrixSymbolSize(VAR_R88XC88);
                  /**
                * 96 rows x 96 columns.
                */
                public static final DataMatrixSymbolSize R96xC96=new DataMatrixSymbolSize(VAR_R96XC96);
                  /**
                * 104 rows x 104 columns.
                */
                public static final DataMatrixSymbolSize R104xC104=new DataMatrixSymbolSize(VAR_R104XC104);
                  /**
                * 120 rows x 120 columns.
                */
                public static final DataMatrixSymbolSize R120xC120=new DataMatrixSymbolSize(VAR_R120XC120);
                  /**
                * 132 rows x 132 columns.
                */
                public static final DataMatrixSymbolSize R132xC132=new DataMatrixSymbolSize(VAR_R132XC132);
                  /**
                * 144 rows x 144 columns.
                */
                public static final DataMatrixSymbolSize R144xC144=new DataMatrixSymbolSize(VAR_R144XC144);
                  /**
                * 8 rows x 18 columns.
                */
                public static final DataMatrixSymbolSize R8xC18=new DataMatrixSymbolSize(VAR_R8XC18);
                  /**
                * 8 rows x 32 columns.
                */
                public static final DataMatrixSymbolSize R8xC32=new DataMatrixSymbolSize(VAR_R8XC32);
                  /**
                * 12 rows x 26 columns.
                */
                public static final DataMatrixSymbolSize R12xC26=new DataMatrixSymbolSize(VAR_R12XC26);
                  /**
                * 12 rows x 36 columns.
                */
                public static final DataMatrixSymbolSize R12xC36=new DataMatrixSymbolSize(VAR_R12XC36);
                  /**
                * 16 rows x 36 columns.
                */
                public static final DataMatrixSymbolSize R16xC36=new DataMatrixSymbolSize(VAR_R16XC36);
                  /**
                * 16 rows x 48 columns.
                */
                public static final DataMatrixSymbolSize R16xC48=new DataMatrixSymbolSize(VAR_R16XC48);
            /**
             * Holds 31 strings, one per code, but not in code order: getName sends each code to
             * its own index, and every index from 0 to 30 is used exactly once. Each entry is the
             * output of stringToChars fed into charsToString, so its final text depends on both
             * XOR steps and on its length. This field is assigned after all the constant instances
             * above are constructed, so any code run during those constructors would still see it
             * as null.
             */
            private static String[] names=new String[] {charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),
                    charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),
                    charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),
                    charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),
                    charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),
                    charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),
                    charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),
                    charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars("")),
                    charsToString(stringToChars("")),charsToString(stringToChars("")),charsToString(stringToChars(""))};

	/** Creates a new instance of DataMatrixSymbolSize.
	* @param Value An integer value.
	*/
	private DataMatrixSymbolSize(int Value)
	{
                    // The constructor is private, so the public constants above are the only
                    // instances; the code passed in is stored by the Enums base and read back
                    // through getValue.
                    super(Value);
	}

	/**
	* @return Returns the Name of the Data Matrix symbol size.
	*/
	public String getName()
        {
		// Switches on the stored code rather than on object identity, so any instance holding the
		// same code gets the same name.
		switch(getValue())
		{
                              case VAR_AUTO:
			      // AUTO, code 0, reads names[19]; array position and code differ for all but one
			      // size, so reordering either the table or these cases changes which text each
			      // size reports.
			      return names[19];
                              case VAR_R10XC10:
			      return names[11];
                              case VAR_R12XC12:
			      return names[30];
                              case VAR_R14XC14:
			      return names[8];
                              case VAR_R16XC16:
			      return names[23];
                              case VAR_R18XC18:
			      return names[10];
                              case VAR_R20XC20:
			      return names[25];
                              case VAR_R22XC22:
			      return names[3];
                              case VAR_R24XC24:
			      return names[22];
                              case VAR_R26XC26:
			      return names[5];
                              case VAR_R32XC32:
			      return names[15];
                              case VAR_R36XC36:
			      // R36XC36, code 11, is the size that takes the first table entry, names[0].
			      return names[0];
                              case VAR_R40XC40:
			      return names[28];
                              case VAR_R44XC44:
			      return names[9];
                              case VAR_R48XC48:
			      return names[18];
                              case VAR_R52XC52:
			      return names[14];
                              case VAR_R64XC64:
			      return names[17];
                              case VAR_R72XC72:
			      return names[24];
                              case VAR_R80XC80:
			      return names[16];
                              case VAR_R88XC88:
			      return names[26];
                              case VAR_R96XC96:
			      return names[7];
                              case VAR_R104XC104:
			      return names[27];
                              case VAR_R120XC120:
			      return names[13];
                              case VAR_R132XC132:
			      return names[21];
                              case VAR_R144XC144:
			      // R144XC144, code 24, is the last square size and reads names[4].
			      return names[4];
                              case VAR_R8XC18:
			      // From here the cases cover the rectangular codes 25 to 30, which map to indices
			      // 12, 2, 1, 20, 29 and 6 in that order.
			      return names[12];
                              case VAR_R8XC32:
			      return names[2];
                              case VAR_R12XC26:
			      return names[1];
                              case VAR_R12XC36:
			      return names[20];
                              case VAR_R16XC36:
			      // R16XC36 is the only size whose code, 29, equals its table index.
			      return names[29];
                              case VAR_R16XC48:
			      return names[6];
			      default:
                              // Reached only by a code outside 0 to 30; the number itself is
                              // returned as text, so a code of 31 yields "31" rather than an
                              // exception.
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
                // Two sizes are equal when they carry the same code, whatever their identity; null
                // or any other type gives false, since instanceof is false for null.
                if(obj instanceof DataMatrixSymbolSize)
                {
                                    return ((DataMatrixSymbolSize)obj).getValue()==getValue();
                }
		return false;
	}

	/**
	* @return Returns the Name of the Data Matrix symbol size.
	*/
	public String toString()
	{
                    // Delegates to getName, so printing or concatenating a size shows the same
                    // text getName returns.
                    return getName();
	}
                  /**
                  * Flips the first character of a string shorter than two characters.
                  **/
                  private static char[] stringToChars(String str)
                  {
                                    // toCharArray yields a new array, so the XOR below changes
                                    // only that copy and never the string passed in.
                                    char[] ca=str.toCharArray();
				    // Only a one-character string is altered here, by XOR of its single character
				    // with 0x5e; empty and longer strings pass to charsToString unchanged.
				    if (ca.length==1)
		                                  ca[0]^=0x5e;
                                      return ca;
                  }
                  /**
                  * XORs each character with a repeating five-value key and interns the result.
                  **/
                  private static String charsToString(char[] ca)
                  {
                                    // Applies a key to every character in place, chosen by
                                    // position modulo 5, so the key sequence repeats every five
                                    // characters.
                                    for (int i=0;i<ca.length;i++)
                                    {
                                                     // Example: index 7 gives 7 % 5 = 2, so case 2
                                                     // applies 0x2b; indices 4 and 9 fall to the default
                                                     // and use 0x5e.
                                                     int sl=i % 5;
                                                     int cv;
                                                     switch(sl)
                                                     {
                                                                       case 0:
                                                                                         cv=0x10;
                                                                                         break;
                                                                       case 1:
                                                                                         cv=0x50;
                                                                                        break;
                                                                       case 2:
                                                                                         cv=0x2b;
                                                                                         break;
                                                                       case 3:
                                                                                         cv=0x16;
                                                                                         break;
                                                                       default:
		                                                            // Position 4 uses 0x5e, the same value stringToChars
		                                                            // applies to a one-character string; that string's
		                                                            // only character sits at position 0, so it ends up
		                                                            // XORed with 0x5e and then with 0x10.
		                                                            cv=0x5e;
                                                                      }
		                                                      // XOR is its own inverse, so applying the same key
		                                                      // at the same position twice restores the original
		                                                      // character.
		                                                      ca[i]^= cv;
                                    }
                                    // intern returns the pooled String for this text, so equal
                                    // names resolve to one shared object.
                                    return new String(ca).intern();
                  }

}
