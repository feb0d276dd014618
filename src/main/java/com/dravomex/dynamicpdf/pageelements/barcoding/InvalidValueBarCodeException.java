package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * The exception thrown when an invalid value was specified to a barcode. 
 */

public class InvalidValueBarCodeException extends BarCodeException {

	private static String defaultMessage;
	
	static private char[] xorChars (String value) {
		char[] arr = value.toCharArray();
		if (arr.length == 1)
			arr[0] ^= 77;
		return arr;
	}
	
	static private String xorString(char[] inArr) {
		char[] outArr = inArr;

		for (int i = 0, j = outArr.length; i < j; i++) {
			int v = (int) outArr[i];
			int key = 77;
			switch(i % 5) {
				
				case 0:
					key = 49;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 68;
					break;
			
			}
			v ^= key;
			outArr[i] = (char) v;
		}
		
		return new String(outArr).intern();
	}
	
	
	/**
	 * Class Constructor
	 *
	 * @param message The exception message.
	 */
	public InvalidValueBarCodeException( String message ) {
		super( message );

	}
	

	/**
	 * The default constructor.
	 */
	public InvalidValueBarCodeException( ) {
		super( defaultMessage );

	}
	
	static {
		defaultMessage = xorString(xorChars(""));
	}  

}
