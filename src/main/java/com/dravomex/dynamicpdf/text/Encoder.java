package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.ContentSegment;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FontSubsetter;

public abstract class Encoder
{
	static byte[] emptyBytes = {};
	private boolean spaceIs0x20;
	private static CentralEuropeEncoder centralEuropeEncoder = null;
	private static Latin1Encoder latin1Encoder = null;
	private static SingleByteEncoder turkishEncoder = null;
	private static SingleByteEncoder balticEncoder = null;
	private static SingleByteEncoder latin2Encoder = null;
	private static SingleByteEncoder latin9Encoder = null;
	private static SingleByteEncoder standardEncoder = null;
	private static Encoder unicodeEncoder = null;
	public static boolean legacyLayout = false;
	public static boolean flowFlag;

	public abstract byte[] encode(FontSubsetter subsetter, char[] text, int start, int count, boolean mappedText);
	public void drawEncoding(DocumentWriter writer)
	{
	}
	public abstract int getByteWidth();

	protected Encoder(boolean spaceNo20)
	{
		this.spaceIs0x20 = spaceNo20;
	}
	public boolean getSpaceIs0x20()
	{
		return spaceIs0x20;
	}
	public static SingleByteEncoder getCentralEurope()
	{
		if (centralEuropeEncoder == null)
		{
			centralEuropeEncoder = new CentralEuropeEncoder();
		}
		return centralEuropeEncoder;
	}
	public static SingleByteEncoder getLatin1()
	{
		if (latin1Encoder == null)
		{
			latin1Encoder = new Latin1Encoder();
		}
		return latin1Encoder;
	}
	public static SingleByteEncoder getTurkish()
	{
		if (turkishEncoder == null)
		{
			turkishEncoder = new TurkishEncoder();
		}
		return turkishEncoder;
	}
	public static SingleByteEncoder getBaltic()
	{
		if (balticEncoder == null)
		{
			balticEncoder = new BalticEncoder();
		}
		return balticEncoder;
	}
	public static SingleByteEncoder getLatin2()
	{
		if (latin2Encoder == null)
		{
			latin2Encoder = new Latin2Encoder();
		}
		return latin2Encoder;
	}
	public static SingleByteEncoder getLatin9()
	{
		if (latin9Encoder == null)
		{
			latin9Encoder = new Latin9Encoder();
		}
		return latin9Encoder;
	}
	public static Encoder getUnicode()
	{
		if (unicodeEncoder == null)
		{
			unicodeEncoder = new UnicodeEncoder();
		}
		return unicodeEncoder;
	}
	public static Encoder getStandardEncoder()
	{
		if (standardEncoder == null)
		{
			standardEncoder = new StandardEncoder();
		}
		return standardEncoder;
	}
	/**
	 * Encodes a run of char data and writes it to the given content segment.
	 * @param writer The content segment being used.
	 * @param font The font subsetter being used.
	 * @param text The text to encode.
	 * @param start The 0-based index of the first character to encode.
	 * @param count The number of characters to encode.
	 * @param subsetted Passed on to the encoding of the text.
	 */
	public void writeEncoded(ContentSegment writer, FontSubsetter font, char[] text, int start, int count, boolean subsetted)
	{
		writer.writeLiteralString(encode(font, text, start, count, subsetted));
	}
}
