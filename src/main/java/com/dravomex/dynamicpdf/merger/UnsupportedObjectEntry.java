/*
 * Keeps an ObjectOffsetTable as a writable element that cannot be output. The table can still be
 * read back through getContentStream, but write always throws a MergerException. Its message is
 * built once, when the class loads.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class UnsupportedObjectEntry   extends PdfWritableElement {
 private ObjectOffsetTable source;
   private static String message;
	static {
	message = decodeString(decodeChars(""));
    }
	UnsupportedObjectEntry(ObjectOffsetTable s) {
		super(s);
		source = s;
	}
	ObjectOffsetTable getContentStream() {
		return source;
	}
	/**
	 * Any attempt to emit this entry fails here.
	 */
	public void write(DocumentWriter writer) { throw new MergerException(message);}
	private static char[] decodeChars(String str) {
		char[] result = str.toCharArray();
		 if (result.length == 1)
		        result[0] ^= 40;
		 return result;
	}
     private static String decodeString(char[] chars) {
		int len = chars.length;
		
		for (int i = 0; i < len; i++) {
			switch(i % 5) {
			case 0:
				chars[i] ^= 59;
				break;
			case 1:
				chars[i] ^= 78;
				break;
			case 2:
				chars[i] ^= 112;
				break;
			case 3:
				chars[i] ^= 20;
				break;
			default:
				chars[i] ^= 40;
			}
		}
		return (new String(chars)).intern();
    }
}
