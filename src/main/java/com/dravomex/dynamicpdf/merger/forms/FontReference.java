package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfNameObject;
import com.dravomex.dynamicpdf.merger.PdfObject;

/**
 * A font of a source document's form (an entry of the AcroForm's /DR /Font dictionary or of an
 * appearance stream's resources), used by filled-in fields. It writes the source font dictionary
 * back as it was read; metrics come from the standard font its /BaseFont names (Helvetica when
 * it names none of them).
 */
public class FontReference extends Font {

	private static final int baseFontKey = 42320626;
	private static final int fontDescriptorKey = 598973023;
	private static final int descendantFontsKey = 750505570;
	private static final int[] fontFileKeys = {113014307, 102245492, 102245493};

	// the PDF standard 14 font names, in the order of standardFont(int)
	private static final String[] standardNames = {
		"Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
		"Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic",
		"Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
		"Symbol", "ZapfDingbats"};

	private PdfObject reference;
	private ObjectContext context;
	private PdfDictionaryObject dictionary;
	private String baseFontName;
	private Font baseFont;

	public FontReference(PdfObject reference, ObjectContext context) {
		super(Font.getHelvetica().getEncoder());
		this.reference = reference;
		this.context = context;
		PdfObject resolved = reference.resolve(context);
		if (resolved != null && resolved.getType() == ObjectType.DICTIONARYOBJECT) {
			this.dictionary = (PdfDictionaryObject) resolved;
			PdfObject name = find(this.dictionary, baseFontKey);
			if (name != null && name.getType() == ObjectType.NAMEOBJECT) {
				this.baseFontName = ((PdfNameObject) name).getName();
			}
		}
		if (this.baseFontName != null) {
			// a subset font name starts with a six-letter tag and '+'
			String name = this.baseFontName.substring(this.baseFontName.indexOf('+') + 1);
			for (int i = 0; i < standardNames.length; i++) {
				if (standardNames[i].equals(name)) {
					this.baseFont = standardFont(i);
				}
			}
		}
	}

	private static Font standardFont(int index) {
		switch (index) {
		case 0: return Font.getHelvetica();
		case 1: return Font.getHelveticaBold();
		case 2: return Font.getHelveticaOblique();
		case 3: return Font.getHelveticaBoldOblique();
		case 4: return Font.getTimesRoman();
		case 5: return Font.getTimesBold();
		case 6: return Font.getTimesItalic();
		case 7: return Font.getTimesBoldItalic();
		case 8: return Font.getCourier();
		case 9: return Font.getCourierBold();
		case 10: return Font.getCourierOblique();
		case 11: return Font.getCourierBoldOblique();
		case 12: return Font.getSymbol();
		default: return Font.getZapfDingbats();
		}
	}

	private PdfObject find(PdfDictionaryObject dict, int key) {
		for (ObjectEntry e = dict.getFirstEntry(); e != null; e = e.getNext()) {
			if (e.getHeader().getHash() == key) {
				return e.getValue().resolve(this.context);
			}
		}
		return null;
	}

	/**
	 * The standard font the /BaseFont entry names, or null.
	 */
	public Font getBaseFont() {
		return this.baseFont;
	}

	/**
	 * The font new text of the field is drawn with: the standard font the source font names.
	 */
	public Font getResolvedFont() {
		return this.baseFont;
	}

	/**
	 * True when the source font carries its own font program (a FontFile, FontFile2 or FontFile3 in
	 * its descriptor or its descendant font's), so the original font is kept for the appearance.
	 */
	public boolean keepsOriginalFont() {
		if (this.dictionary == null) {
			return false;
		}
		PdfDictionaryObject fontDict = this.dictionary;
		PdfObject descendants = find(fontDict, descendantFontsKey);
		if (descendants != null && descendants.getType() == ObjectType.ARRAYOBJECT && ((PdfArray) descendants).size() > 0) {
			PdfObject first = ((PdfArray) descendants).getItem(0).resolve(this.context);
			if (first != null && first.getType() == ObjectType.DICTIONARYOBJECT) {
				fontDict = (PdfDictionaryObject) first;
			}
		}
		PdfObject descriptor = find(fontDict, fontDescriptorKey);
		if (descriptor == null || descriptor.getType() != ObjectType.DICTIONARYOBJECT) {
			return false;
		}
		for (int i = 0; i < fontFileKeys.length; i++) {
			if (find((PdfDictionaryObject) descriptor, fontFileKeys[i]) != null) {
				return true;
			}
		}
		return false;
	}

	private Font metrics() {
		return this.baseFont != null ? this.baseFont : Font.getHelvetica();
	}

	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		this.reference.resolve(this.context).draw(writer);
		writer.writeEndObject();
	}

	public String getName() {
		return this.baseFontName != null ? this.baseFontName : metrics().getName();
	}

	public short getCapHeightMax() {
		return metrics().getCapHeightMax();
	}

	public short getMaxHeight() {
		return metrics().getMaxHeight();
	}

	public short getDescender() {
		return metrics().getDescender();
	}

	public short getAscender() {
		return metrics().getAscender();
	}

	public short getCapHeight2() {
		return metrics().getCapHeight2();
	}

	public short getXHeight() {
		return metrics().getXHeight();
	}

	public short getStemV() {
		return metrics().getStemV();
	}

	public short getMissingWidth() {
		return metrics().getMissingWidth();
	}

	public LineBreaker getLineBreaker() {
		return metrics().getLineBreaker();
	}

	public int getGlyphWidth(char glyph) {
		return metrics().getGlyphWidth(glyph);
	}
}
