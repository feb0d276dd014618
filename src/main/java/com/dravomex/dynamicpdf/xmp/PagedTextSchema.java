/*
 * Writes the XMP paged-text description block from values the writer holds. The largest page size
 * draws itself between two fixed pieces, and the total page count is concatenated between two
 * more. No state is kept on the instance: every value comes from the writer at draw time. The
 * fixed pieces come from a class-wide table built at load by toChars and decode.
 */
package com.dravomex.dynamicpdf.xmp;

/**
 * Represents the XMP Paged-Text Schema
 * 
 */
public class PagedTextSchema extends XmpSchema
{
	private static String[] strings = {decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars(""))};

	protected void draw(XmpWriter writer)
	{
		writer.beginDescription(strings[3], strings[1], " ");
		writer.draw(strings[5]);
		writer.getLargestPageSize().draw(writer);
		writer.draw(strings[0]);
		writer.draw(strings[4] + writer.getTotalPages() + strings[2]);
		writer.endDescription();
	}
	private static char[] toChars(final String text) {
            char[] chars = text.toCharArray();
            if ( chars.length == 1 )
                    chars[0] = (char) (chars[0] ^ 0x73);
            return chars;
    }
	private static String decode(char[] chars) {
            for ( int i = 0,length = chars.length; i < length; i++ ) {
                    // The keys by position mod 5 are 98, 15, 89, 85 and 0x73. toChars applies 0x73
                    // to a lone character before this loop runs.
                    switch(i%5) {
                            case 0:
                                    chars[i] = (char) (chars[i] ^ 98);
                                    break;
                            case 1:
                                    chars[i] = (char) (chars[i] ^ 15);
                                    break;
                            case 2:
                                    chars[i] = (char) (chars[i] ^ 89);
                                    break;
                            case 3:
                                    chars[i] = (char) (chars[i] ^ 85);
                                    break;
                            default :
                                    chars[i] = (char) (chars[i] ^ 0x73);
                    }
            }
            return new String(chars).intern();
    }
}
