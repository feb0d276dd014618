/*
 * Writes one XMP description block holding a job reference. draw opens the description with two
 * pieces from the strings table, writes an opening piece, has the XmpJob write itself, writes a
 * closing piece and ends the description. The strings table is built once when the class loads,
 * and each entry passes through toChars and then decode.
 */
package com.dravomex.dynamicpdf.xmp;

/**
 * Represents the XMP Basic Job Ticket Schema
 * 
 */

public class BasicJobTicketSchema extends XmpSchema
{
	private static String[] strings = {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	private XmpJob jobRef;
	
	/**
	 * Gets the XmpJob array representing jobs that the document is associated with.
	 * 
	 * @return XmpJob
	 */
	public XmpJob getJobRef()
	{
		// The job is created on first access, and draw goes through this getter, so a job is
		// always written even if no caller asked for one.
		if (jobRef == null)
		{
			jobRef = new XmpJob();	
		}
		return jobRef;
	}
	
	protected void draw(XmpWriter writer)
	{
		writer.beginDescription(strings[1], strings[2], " ");
		writer.draw(strings[3]);
		getJobRef().draw(writer);
		writer.draw(strings[0]);
		writer.endDescription();
	}
        /**
         * Only a one-character input is changed here: its character is XORed with 0x3 before
         * decode runs. Empty or longer input passes through unchanged.
         */
        private static char[] toChars(final String text) {
            char[] chars = text.toCharArray();
            if ( chars.length == 1 )
                    chars[0] = (char) (chars[0] ^ 0x3);
            return chars;
    }
	private static String decode(char[] chars) {
            for ( int i = 0,length = chars.length; i < length; i++ ) {
                    // Each character is XORed with a key picked by its position mod 5, so position
                    // 7 uses 117 and position 9 uses 0x3. The result is interned, so equal entries
                    // share one instance.
                    switch(i%5) {
                            case 0:
                                    chars[i] = (char) (chars[i] ^ 123);
                                    break;
                            case 1:
                                    chars[i] = (char) (chars[i] ^ 96);
                                    break;
                            case 2:
                                    chars[i] = (char) (chars[i] ^ 117);
                                    break;
                            case 3:
                                    chars[i] = (char) (chars[i] ^ 61);
                                    break;
                            default :
                                    chars[i] = (char) (chars[i] ^ 0x3);
                    }
            }
            return new String(chars).intern();
    }
}
