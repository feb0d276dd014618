/*
 * Base class for font resources, whose subclasses supply metrics in thousandths of the font size,
 * glyph widths and a LineBreaker. The concrete methods here scale those numbers by fontSize / 1000
 * and delegate line wrapping to that breaker. Static getters create one instance of each built-in
 * face on the first call and hand back the same object afterwards. The static byte-array keys give
 * subclasses shared dictionary names for writing their font objects. The encoder given at
 * construction can be replaced later through setEncoder.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.text.BuiltInType1Font;
import com.dravomex.dynamicpdf.text.CidFontSupplement0;
import com.dravomex.dynamicpdf.text.CidFontSupplement2;
import com.dravomex.dynamicpdf.text.CompositeFont;
import com.dravomex.dynamicpdf.text.CompositeFontAlt;
import com.dravomex.dynamicpdf.text.Courier;
import com.dravomex.dynamicpdf.text.CourierBold;
import com.dravomex.dynamicpdf.text.CourierBoldOblique;
import com.dravomex.dynamicpdf.text.CourierOblique;
import com.dravomex.dynamicpdf.text.Encoder;
import com.dravomex.dynamicpdf.text.Helvetica;
import com.dravomex.dynamicpdf.text.HelveticaBold;
import com.dravomex.dynamicpdf.text.HelveticaBoldOblique;
import com.dravomex.dynamicpdf.text.HelveticaOblique;
import com.dravomex.dynamicpdf.text.IdentityCidFont;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.Symbol;
import com.dravomex.dynamicpdf.text.TextLineList;
import com.dravomex.dynamicpdf.text.TimesBold;
import com.dravomex.dynamicpdf.text.TimesBoldItalic;
import com.dravomex.dynamicpdf.text.TimesItalic;
import com.dravomex.dynamicpdf.text.TimesRoman;
import com.dravomex.dynamicpdf.text.UniJisCidFont;
import com.dravomex.dynamicpdf.text.UniJisFont;
import com.dravomex.dynamicpdf.text.ZapfDingbats;

public abstract class Font extends Resource {

	/**
	 * Dictionary keys shared by all subclasses through the static getters below. Each getter
	 * returns the array itself, so writing into one changes the key for every font.
	 */
	protected static final byte[] text_CIDFontType2 = new byte[0];
	protected static final byte[] text_CIDSystemInfo = new byte[0];
	protected static final byte[] text_Registry = new byte[0];
	protected static final byte[] text_Supplement = new byte[0];
	protected static final byte[] text_FontDescriptor = new byte[0];
	protected static final byte[] text_Ordering = new byte[0];
	protected static final byte[] text_DW = { 68, 87 };
	protected static final byte[] text_FontName = new byte[0];
	protected static final byte[] text_UniJIS_UCS2_H = new byte[0];
	protected static final byte[] text_StemV = new byte[0];
	protected static final byte[] text_CapHeight = new byte[0];
	protected static final byte[] text_Ascent = new byte[0];
	protected static final byte[] text_Descent = new byte[0];
	protected static final byte[] text_ItalicAngle = new byte[0];
	protected static final byte[] text_Flags = new byte[0];
	protected static final byte[] text_FirstChar = new byte[0];
	protected static final byte[] text_LastChar = new byte[0];
	protected static final byte[] text_Widths = new byte[0];
	protected static final byte[] text_Encoding = new byte[0];
	protected static final byte[] text_FontBBox = new byte[0];
	protected static final byte[] text_Type1 = new byte[0];
	protected static final byte[] text_BaseFont = new byte[0];
	protected static final byte[] text_Type0 = new byte[0];
	protected static final byte[] text_DescendantFonts = new byte[0];
	protected static final byte[] text_CIDToGIDMap = new byte[0];
	protected static final byte[] text_CIDSet = new byte[0];
	protected static final byte[] text_CIDFontType0 = new byte[0];
	/**
	 * Cached built-in faces, each null until its matching getter first runs.
	 */
	private static Font timesRoman = null;
	private static Font timesBold = null;
	private static Font timesItalic = null;
	private static Font timesBoldItalic = null;
	private static Font helvetica = null;
	private static Font helveticaBold = null;
	private static Font helveticaOblique = null;
	private static Font helveticaBoldOblique = null;
	private static Font courier = null;
	private static Font courierBold = null;
	private static Font courierOblique = null;
	private static Font courierBoldOblique = null;
	private static Font symbol = null;
	private static Font zapfDingbats = null;
	private static Font heiseiKakuGothicW5 = null;
	private static Font heiseiMinchoW3 = null;
	private static Font hanyangSystemsGothicMedium = null;
	private static Font hanyangSystemsShinMyeongJoMedium = null;
	private static Font monotypeHeiMedium = null;
	private static Font monotypeSungLight = null;
	private static Font sinoTypeSongLight = null;
	private static Font ceTeBullets = null;
	private Encoder encoder;
	private String alternateName = null;

	/**
	 * Takes an explicit uid for the Resource base; the one-argument constructor draws a fresh one
	 * from newUid.
	 */
	protected Font(Encoder encoder, long uid) {
		super(uid);
		this.encoder = encoder;
	}

	protected Font(Encoder encoder) {
		this(encoder, newUid());
	}

	/**
	 * Defaults to getFormFontName, which in turn defaults to getName, so a subclass can override
	 * either level.
	 */
	public String getFormName() {
		return getFormFontName();
	}

	public boolean isComposite() {
		return false;
	}

	public abstract short getCapHeightMax();

	public abstract short getMaxHeight();

	/**
	 * Writes only an indirect reference to this resource, not its dictionary.
	 */
	public void writeTo(DocumentWriter documentWriter) {
		documentWriter.writeReference(this);
	}

	public String getFormFontName() {
		return getName();
	}

	public abstract short getDescender();

	/**
	 * Scales the abstract descender from thousandths. A negative descender gives a negative
	 * result; for example, -207 at size 10 yields -2.07.
	 */
	public float getDescender(float fontSize) {
		return getDescender() * fontSize / 1000F;
	}

	public abstract short getAscender();

	public abstract short getCapHeight2();

	public abstract short getXHeight();

	public abstract short getStemV();

	public abstract short getMissingWidth();

	/**
	 * Zero unless overridden, so getDefaultLeading then reduces to ascender minus descender.
	 */
	public short getLineGap() {
		return 0;
	}

	/** The AFM defaults: fonts with their own values override these. */
	public short getUnderlinePosition() {
		return -100;
	}

	public short getUnderlineThickness() {
		return 50;
	}

	public abstract LineBreaker getLineBreaker();

	public Encoder getEncoder() {
		return encoder;
	}

	public abstract String getName();

	@Override
	public ResourceType getResourceType() {
		return ResourceType.FONT;
	}

	public String getAlternateName() {
		return alternateName;
	}

	public void setAlternateName(String alternateName) {
		this.alternateName = alternateName;
	}

	public abstract int getGlyphWidth(char glyph);

	/**
	 * Passes width, fontSize, this font and space to the breaker. The three-argument overload
	 * below passes the font before the size, matching a different breaker method.
	 */
	public TextLineList getTextLines(char chars[], float width, float fontSize,
			float space) {
		return getLineBreaker().getLines(chars, width, fontSize, this, space);
	}

	/**
	 * Wraps the whole array, from index 0 for chars.length characters, and hands the indent to the
	 * breaker.
	 */
	public TextLineList getWrappedTextLines(char chars[], float width,
			float fontSize, float space, float indent) {
		return getLineBreaker().getLinesWithIndent(chars, 0, chars.length, width, fontSize,
				this, space, indent);
	}

	public TextLineList getTextLines(char chars[], float wrapWidth, float fontSize) {
		return getLineBreaker().getLines(chars, wrapWidth, this, fontSize);
	}

	/**
	 * Rewraps an existing line list through this font's breaker; the kerned variant below does the
	 * same through getKernedTextLines.
	 */
	public TextLineList getTextLines(TextLineList textLineList) {
		return getLineBreaker().getLines(textLineList);
	}

	public TextLineList getKernedTextLines(TextLineList textLineList) {
		return getLineBreaker().getKernedTextLines(textLineList);
	}

	/**
	 * Sums raw glyph widths, scales the total by fontSize / 1000 and adds 0.001. Two glyphs of
	 * width 500 at size 12 give 12.001, and an empty array gives 0.001 rather than zero.
	 */
	public float getTextWidth(char text[], float fontSize) {
		float width = 0.0F;
		for (int index = 0; index < text.length; index++) {
			width += getGlyphWidth(text[index]);
		}
		return width * fontSize / 1000F + 0.001F;
	}

	/**
	 * Same sum over text[startIndex] through text[startIndex + length - 1]. There is no bounds
	 * check, so a range past the array end throws ArrayIndexOutOfBoundsException, and length 0
	 * returns 0.001.
	 */
	public float getTextWidthInRange(char text[], int startIndex, int length,
			float fontSize) {
		float width = 0.0F;
		for (int index = startIndex; index < startIndex + length;
				index++) {
			width += getGlyphWidth(text[index]);
		}
		return width * fontSize / 1000F + 0.001F;
	}

	/**
	 * Converts to a char array and uses the array overload, so a null string throws
	 * NullPointerException.
	 */
	public float getTextWidth(String textItem, float fontSize) {
		return getTextWidth(textItem.toCharArray(), fontSize);
	}

	public float getAscender(float fontSize) {
		return getAscender() * fontSize / 1000F;
	}

	public float getLineGap(float fontSize) {
		return getLineGap() * fontSize / 1000F;
	}

	/**
	 * Ascender minus descender plus line gap, then scaled. With ascender 718, descender -207, gap
	 * 0 and size 10, this is (718 + 207) * 10 / 1000 = 9.25.
	 */
	public float getDefaultLeading(float fontSize) {
		return ((getAscender() - getDescender()) + getLineGap()) * fontSize / 1000F;
	}

	/**
	 * Moves down one default leading from yValue and back up by the scaled ascender. With the
	 * numbers above and yValue 100, the baseline is 100 - 9.25 + 7.18 = 97.93.
	 */
	public float getBaseLine(float fontSize, float yValue) {
		return (yValue - getDefaultLeading(fontSize)) + getAscender(fontSize);
	}

	/**
	 * No kerning by default, consistent with getKernValue returning 0 for every pair.
	 */
	public boolean hasKerning() {
		return false;
	}

	/**
	 * These scaled getters each apply the same fontSize / 1000 factor to their abstract metric.
	 */
	public float getScaledCapHeight(float fontSize) {
		return getCapHeight2() * fontSize / 1000F;
	}

	public float getScaledXHeight(float fontSize) {
		return getXHeight() * fontSize / 1000F;
	}

	public float getScaledStemV(float fontSize) {
		return getStemV() * fontSize / 1000F;
	}

	public float getScaledMissingWidth(float fontSize) {
		return getMissingWidth() * fontSize / 1000F;
	}

	public float getKernValue(char left, char right) {
		return 0.0F;
	}

	/**
	 * Creates the face with the Latin-1 encoder on the first call and returns that same instance
	 * afterwards. The other Latin text faces below follow the same pattern.
	 */
	public static Font getTimesRoman() {
		if (timesRoman == null) {
			timesRoman = new TimesRoman(Encoder.getLatin1());
		}
		return timesRoman;
	}

	public static Font getTimesBold() {
		if (timesBold == null) {
			timesBold = new TimesBold(Encoder.getLatin1());
		}
		return timesBold;
	}

	public static Font getTimesItalic() {
		if (timesItalic == null) {
			timesItalic = new TimesItalic(Encoder.getLatin1());
		}
		return timesItalic;
	}

	public static Font getTimesBoldItalic() {
		if (timesBoldItalic == null) {
			timesBoldItalic = new TimesBoldItalic(Encoder.getLatin1());
		}
		return timesBoldItalic;
	}

	public static Font getHelvetica() {
		if (helvetica == null) {
			helvetica = new Helvetica(Encoder.getLatin1());
		}
		return helvetica;
	}

	public static Font getHelveticaBold() {
		if (helveticaBold == null) {
			helveticaBold = new HelveticaBold(Encoder.getLatin1());
		}
		return helveticaBold;
	}

	public static Font getHelveticaOblique() {
		if (helveticaOblique == null) {
			helveticaOblique = new HelveticaOblique(Encoder.getLatin1());
		}
		return helveticaOblique;
	}

	public static Font getHelveticaBoldOblique() {
		if (helveticaBoldOblique == null) {
			helveticaBoldOblique = new HelveticaBoldOblique(
					Encoder.getLatin1());
		}
		return helveticaBoldOblique;
	}

	public static Font getCourier() {
		if (courier == null) {
			courier = new Courier(Encoder.getLatin1());
		}
		return courier;
	}

	public static Font getCourierBold() {
		if (courierBold == null) {
			courierBold = new CourierBold(Encoder.getLatin1());
		}
		return courierBold;
	}

	public static Font getCourierOblique() {
		if (courierOblique == null) {
			courierOblique = new CourierOblique(Encoder.getLatin1());
		}
		return courierOblique;
	}

	public static Font getCourierBoldOblique() {
		if (courierBoldOblique == null) {
			courierBoldOblique = new CourierBoldOblique(Encoder.getLatin1());
		}
		return courierBoldOblique;
	}

	/**
	 * Symbol and ZapfDingbats are built without an Encoder argument, unlike the Latin faces above.
	 */
	public static Font getSymbol() {
		if (symbol == null) {
			symbol = new Symbol();
		}
		return symbol;
	}

	public static Font getZapfDingbats() {
		if (zapfDingbats == null) {
			zapfDingbats = new ZapfDingbats();
		}
		return zapfDingbats;
	}

	/**
	 * Same single-instance pattern, also constructed with no encoder argument.
	 */
	public static Font getHeiseiKakuGothicW5() {
		if (heiseiKakuGothicW5 == null) {
			heiseiKakuGothicW5 = new UniJisFont();
		}
		return heiseiKakuGothicW5;
	}

	public static Font getHeiseiMinchoW3() {
		if (heiseiMinchoW3 == null) {
			heiseiMinchoW3 = new UniJisCidFont();
		}
		return heiseiMinchoW3;
	}

	public static Font getHanyangSystemsGothicMedium() {
		if (hanyangSystemsGothicMedium == null) {
			hanyangSystemsGothicMedium = new CompositeFont();
		}
		return hanyangSystemsGothicMedium;
	}

	public static Font getHanyangSystemsShinMyeongJoMedium() {
		if (hanyangSystemsShinMyeongJoMedium == null) {
			hanyangSystemsShinMyeongJoMedium = new CompositeFontAlt();
		}
		return hanyangSystemsShinMyeongJoMedium;
	}

	public static Font getMonotypeHeiMedium() {
		if (monotypeHeiMedium == null) {
			monotypeHeiMedium = new IdentityCidFont();
		}
		return monotypeHeiMedium;
	}

	public static Font getMonotypeSungLight() {
		if (monotypeSungLight == null) {
			monotypeSungLight = new CidFontSupplement0();
		}
		return monotypeSungLight;
	}

	public static Font getSinoTypeSongLight() {
		if (sinoTypeSongLight == null) {
			sinoTypeSongLight = new CidFontSupplement2();
		}
		return sinoTypeSongLight;
	}

	public static Font getCeTeBullets() {
		if (ceTeBullets == null) {
			ceTeBullets = new BuiltInType1Font();
		}
		return ceTeBullets;
	}

	/**
	 * Static accessors for the shared keys; each returns the field itself, not a copy.
	 */
	public static byte[] getType0Key() {
		return text_Type0;
	}

	public static byte[] getBaseFontKey() {
		return text_BaseFont;
	}

	public static byte[] getEncodingKey() {
		return text_Encoding;
	}

	public static byte[] getDescendantFontsKey() {
		return text_DescendantFonts;
	}

	public static byte[] getCidFontType2Key() {
		return text_CIDFontType2;
	}

	public static byte[] getCidSystemInfoKey() {
		return text_CIDSystemInfo;
	}

	public static byte[] getRegistryKey() {
		return text_Registry;
	}

	public static byte[] getOrderingKey() {
		return text_Ordering;
	}

	public static byte[] getSupplementKey() {
		return text_Supplement;
	}

	public static byte[] getFontDescriptorKey() {
		return text_FontDescriptor;
	}

	public static byte[] getDwKey() {
		return text_DW;
	}

	public static byte[] getFlagsKey() {
		return text_Flags;
	}

	public static byte[] getFontNameKey() {
		return text_FontName;
	}

	public static byte[] getFontBBoxKey() {
		return text_FontBBox;
	}

	public static byte[] getAscentKey() {
		return text_Ascent;
	}

	public static byte[] getDescentKey() {
		return text_Descent;
	}

	public static byte[] getItalicAngleKey() {
		return text_ItalicAngle;
	}

	public static byte[] getStemVKey() {
		return text_StemV;
	}

	public static byte[] getCapHeightKey() {
		return text_CapHeight;
	}

	public static byte[] getCidFontType0Key() {
		return text_CIDFontType0;
	}

	public static byte[] getCidToGidMapKey() {
		return text_CIDToGIDMap;
	}

	public static byte[] getCidSetKey() {
		return text_CIDSet;
	}

	/**
	 * Replaces the encoder on this instance only. The static getters share one instance per face,
	 * so changing it on such a font affects every caller that uses that font.
	 */
	public void setEncoder(Encoder encoder) {
		this.encoder = encoder;
	}
}
