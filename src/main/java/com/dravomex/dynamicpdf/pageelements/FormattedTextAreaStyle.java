/*
 * Bundles the bold, italic and underline flags, the text rise, and the font, paragraph and line
 * settings used to lay out a formatted text area. One constructor builds defaults from a font
 * family and size, while the other copies an existing style into fresh nested objects. getFont
 * picks the face variant from the bold and italic flags, and equals compares every field except
 * marker.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineLeadingType;
import com.dravomex.dynamicpdf.TextAlign;

public class FormattedTextAreaStyle {

	public boolean bold;
	public boolean italic;
	public boolean underline;
	public ParagraphStyle paragraph;
	public FontStyle font;
	public FormattedTextAreaStyle$LineStyle line;
	public float textRise;
	int marker;

	{
		bold = false;
		italic = false;
		underline = false;
		textRise = 0;
	}
	
	public FormattedTextAreaStyle(FontFamily fontFamily, float fontSize, boolean preserveWhiteSpace) {
		font = new FontStyle(fontFamily, fontSize, Grayscale.getBlack());
		paragraph = new ParagraphStyle(0, 0, 0, 0, 0, TextAlign.LEFT, false, preserveWhiteSpace);
		// Default leading is the regular face's descender at this size plus the size; a descender
		// of -3 at size 12 would give a leading of 9.
		float size = fontFamily.getRegular().getDescender(fontSize) + fontSize;
		line = new FormattedTextAreaStyle$LineStyle(this, size, LineLeadingType.AUTO);
	}

	public FormattedTextAreaStyle(FormattedTextAreaStyle style) {
		bold = style.bold;
		italic = style.italic;
		underline = style.underline;
		textRise = style.textRise;
		// Fresh nested objects keep edits to the copy's font, paragraph or line settings from
		// reaching the source, though the face and color objects are shared and marker is not
		// copied.
		font = new FontStyle(style.font.face, style.font.size, style.font.color);
		paragraph = new ParagraphStyle(style.paragraph.spacingBefore, style.paragraph.spacingAfter,
				style.paragraph.indent, style.paragraph.leftIndent, style.paragraph.rightIndent,
				style.paragraph.align, style.paragraph.allowOrphanLines, style.paragraph.preserveWhiteSpace);
		line = new FormattedTextAreaStyle$LineStyle(this, style.line.leading, style.line.leadingType);

	}
	
	protected void applyStep(long step) {

	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof FormattedTextAreaStyle && bold == ((FormattedTextAreaStyle)obj).bold && italic == ((FormattedTextAreaStyle)obj).italic && underline == ((FormattedTextAreaStyle)obj).underline && textRise == ((FormattedTextAreaStyle)obj).textRise && font.equals(((FormattedTextAreaStyle)obj).font) && line.equals(((FormattedTextAreaStyle)obj).line) && paragraph.equals(((FormattedTextAreaStyle)obj).paragraph))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public int getHashCode()
	{
		return (new Boolean(bold).hashCode() ^ new Boolean(italic).hashCode() ^ new Boolean(underline).hashCode() ^ new Float(textRise).hashCode() ^ font.getHashCode() ^ line.getHashCode() ^ paragraph.getHashCode());
	}
	
	public Font getFont()
	{
		
		if (bold)
		{
			if (italic)
			{
				return font.face.getBoldItalic();
			}
			else
			{
				return font.face.getBold();
			}
		}
		else if (italic)
		{
			return font.face.getItalic();
		}
		else
		{
			return font.face.getRegular();
		}
		
	}

}
