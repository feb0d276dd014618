/*
 * Defines eight PDF/A conformance levels as fixed instances of an Enums subclass, each holding an
 * int code from 0 to 7. getName turns a code into an entry of a static string table that is built
 * when the class loads, and toString returns the same text. A code that no case matches comes back
 * as its decimal number. equals compares instances by code alone.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

/**
 * Defines PDF/A standard
 */
public final class PdfAStandard extends Enums {
	/**
	 * These int codes go to the constructor and are matched by the switch in getName; they run
	 * from 0 to 7 with no gaps.
	 */
	public static final  int VAR_PDF_A_1a_2005 = 0;
	public static final  int VAR_PDF_A_1b_2005 = 1;
	public static final  int VAR_PDFA2A = 2;
	public static final  int VAR_PDFA2B = 3;
	public static final  int VAR_PDFA2U = 4;
	public static final  int VAR_PDFA3A = 5;
	public static final  int VAR_PDFA3B = 6;
	public static final  int VAR_PDFA3U = 7;

	/**
	 * PDF/A-1a:2005
	 * */
	public static final PdfAStandard PDF_A_1a_2005 = new PdfAStandard(VAR_PDF_A_1a_2005);

	/**
	 * PDF/A-1b:2005
	 * */
	public static final PdfAStandard PDF_A_1b_2005 = new PdfAStandard(VAR_PDF_A_1b_2005);

	/**
	 * PDF/A-2a
	 * */
	public static final PdfAStandard PDFA2A = new PdfAStandard(VAR_PDFA2A);

	/**
	 * PDF/A-2b
	 * */
	public static final PdfAStandard PDFA2B = new PdfAStandard(VAR_PDFA2B);

	/**
	 * PDF/A-2u
	 */
	public static final PdfAStandard PDFA2U = new PdfAStandard(VAR_PDFA2U);

	/**
	 * PDF/A-3a
	 * */
	public static final PdfAStandard PDFA3A = new PdfAStandard(VAR_PDFA3A);

	/**
	 * PDF/A-3b
	 * */
	public static final PdfAStandard PDFA3B = new PdfAStandard(VAR_PDFA3B);

	/**
	 * PDF/A-3u
	 * */
	public static final PdfAStandard PDFA3U = new PdfAStandard(VAR_PDFA3U);

    /**
     * The constructor is private, so the eight public constants are the only instances.
     */
    private PdfAStandard(int intValue) {
    	
        // Enums keeps the code, and getValue reads it back for the switch and for equals.
        super(intValue);
    }

    /**
     * Gets a textual representation of PDF/A standard
     */
    public String getName() {
        switch (getValue()) {
        case VAR_PDF_A_1a_2005:
            return strings[2];
        case VAR_PDF_A_1b_2005:
            return strings[2];
        case VAR_PDFA2A:
            return strings[1];
        case VAR_PDFA2B:
            return strings[3];
        case VAR_PDFA2U:
            return strings[4];
        case VAR_PDFA3A:
            return strings[6];
        case VAR_PDFA3B:
            return strings[0];
        case VAR_PDFA3U:
            return strings[5];
        }
        // This runs only for a code that no case matches, and returns the number as text: a code
        // of 9 would give "9".
        return String.valueOf(getValue());
    }
    
    /**
     * Compares passed object to this instance
     * @param obj The object to compare
     * @return true if instances are the same
     */
    public boolean equals(Object obj){
    	// Equality depends only on the code. instanceof is false for null, so a null argument or
    	// any other type gives false.
    	if(obj instanceof PdfAStandard){
    		return ((PdfAStandard)obj).getValue() == getValue();
    	}
    	return false;
    }
    
    /**
     * Gets textual representation of this value
     */
    public String toString() {
        
        return getName();
    }
    /**
     * decodeString uses this table as its key; its length of 5 sets the cycle of the index modulo.
     */
    private static char strDecoder[] = {0x29,0x21,0x19,0x2d,0x3a};
    private static char[] toXorChars(String input) {
        char[] xored = input.toCharArray();
        // A one-character input is XORed with key[4] here, and then with key[0] again in
        // decodeString.
        if (xored.length == 1) {
          xored[0] = (char)(xored[0] ^ strDecoder[4]);
        }
        return xored;
      }

      private static String decodeString(char[] input) {
      for (int i = 0, len = input.length; i < len; i++) {
          // Character i uses key[i % 5], so index 5 wraps back to key[0].
          input[i] = (char)(input[i] ^ strDecoder[i % strDecoder.length]);
        }
        // intern makes equal results share one String instance.
        return (new String(input)).intern();
      }
    /**
     * Static fields are set in the order they appear, so strDecoder must be declared above this
     * table; declaring it below would leave it null while the table is built.
     */
    private static String[] strings = new String[] {
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    };
}
