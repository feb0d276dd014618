/*
 * Writes the XMP basic description block. It writes optional advisory entries, then the writer's
 * creator string and three date properties taken from the writer, then an optional nickname and
 * optional thumbnails. Advisory and thumbnails are created on the first getter call. draw writes
 * each one only after its getter has been called, placing the child's own output between an
 * opening piece and a closing piece. Free-text values pass through XmlEscaper before they are
 * written. The fixed pieces come from a class-wide table built at load by toChars and decode.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateFormatter;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.XmlEscaper;

import java.util.Date;

/**
 * Represents the XMP Basic Schema
 * 
 */
public class BasicSchema extends XmpSchema
{
	private static String[] strings = {decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	private XmpArray advisory;
	private String nickname;
	private XmpThumbnail thumbnails;
	private Date date;
	private String documentId;
	
	BasicSchema() { }
	
	/**
	 * Gets the XmpArray object that identifies any outstanding issues that 
	 * might need to be addressed before the document is further used.
	 * 
	 * @return XmpArray
	 */
	public XmpArray getAdvisory()
	{
		if (advisory == null)
		{
			advisory = new XmpArray(XmpMode.ONE);
		}
		return advisory;
	}
	
	/**
	 * Gets the short informal name for the resource. 
	 * 
	 * @return String
	 */
	public String getNickname()
	{
		return nickname;
	}
	
	/**
	 * Sets the short informal name for the resource. 
	 * 
	 */
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	
	/**
	 * Gets the XmpThumbnail array that contains alternative image representations of this document.
	 * 
	 * @return XmpThumbnail
	 */
	public XmpThumbnail getThumbnails()
	{
		if (thumbnails == null)
		{
			thumbnails = new XmpThumbnail();
		}
		return thumbnails;
	}
	
	protected void draw(XmpWriter writer)
	{
	    boolean sw = XmpDataType.branchFlag;
		writer.beginDescription(strings[9], strings[13], " ");
		
		// A null field means getAdvisory was never called, so nothing is written for it. Once the
		// array has been created, it is written with its opening and closing pieces even if
		// nothing was added.
		if (advisory != null)
		{
			writer.draw(strings[6]);
			advisory.draw(writer);
			writer.draw(strings[10]);
		}
		
		// documentId and date are overwritten from the writer on every draw, so any value held
		// there before a draw is replaced.
		documentId = writer.getCreator();
		writer.draw(strings[4] + XmlEscaper.escapeXml(documentId) + strings[8]);
		date = writer.getDate();
		// The same Date is formatted three times with DateFormatter.w3cDate, so the three date
		// properties always carry identical values.
		writer.draw(strings[11] + DateFormatter.w3cDate(date) + strings[1]);
		writer.draw(strings[15] + DateFormatter.w3cDate(date) + strings[0]);
		writer.draw(strings[3] + DateFormatter.w3cDate(date) + strings[14]);
		if (nickname != null)
		{
			writer.draw(strings[5] + XmlEscaper.escapeXml(nickname) + strings[12]);
		}
		if (thumbnails != null)
		{
			writer.draw(strings[7]);
			thumbnails.draw(writer);
			writer.draw(strings[2]);
		}
		writer.endDescription();
		if (sw) {
            Resource.resourceCount++;
        }
	}
	/**
	 * Only a one-character input is changed here: it is XORed with 0x4F, which is also the key
	 * decode uses at positions 4, 9, 14 and so on.
	 */
	private static char[] toChars(final String text) {
            char[] chars = text.toCharArray();
            if ( chars.length == 1 )
                    chars[0] = (char) (chars[0] ^ 0x4F);
            return chars;
    }
	private static String decode(char[] chars) {
            for ( int i = 0,length = chars.length; i < length; i++ ) {
                    // The keys by position mod 5 are 97, 96, 79, 50 and then 0x4F. For example,
                    // position 6 gives 6 % 5 = 1, so that character is XORed with 96.
                    switch(i%5) {
                            case 0:
                                    chars[i] = (char) (chars[i] ^ 97);
                                    break;
                            case 1:
                                    chars[i] = (char) (chars[i] ^ 96);
                                    break;
                            case 2:
                                    chars[i] = (char) (chars[i] ^ 79);
                                    break;
                            case 3:
                                    chars[i] = (char) (chars[i] ^ 50);
                                    break;
                            default :
                                    chars[i] = (char) (chars[i] ^ 0x4F);
                    }
            }
            return new String(chars).intern();
    }
}
