package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class UniJisFont extends Font 
{
	private static byte[] baseFontName;
	private static String[] cidInfoStrings;
	private String fontName = cidInfoStrings[ 2 ];

	public UniJisFont()
	{
		super( Encoder.getUnicode() );
	}


	public void draw( DocumentWriter writer )
	{
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName( Resource.text_Type );
		writer.writeName( Resource.text_Font );
		writer.writeName( Resource.text_SubType );
		writer.writeName( Font.text_Type0 );
		writer.writeName( Font.text_BaseFont );
		writer.writeName( baseFontName );
		writer.writeName( Font.text_Encoding );
		writer.writeName( Font.text_UniJIS_UCS2_H );
		writer.writeName( Font.text_DescendantFonts );
		writer.writeArrayOpen();
		writer.writeReference( writer.getObjectNumber( 1 ) );
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName( Resource.text_Type );
		writer.writeName( Resource.text_Font );
		writer.writeName( Resource.text_SubType );
		writer.writeName( Font.text_CIDFontType2 );
		writer.writeName( Font.text_BaseFont );
		writer.writeName( baseFontName );
		writer.writeName( Font.text_CIDSystemInfo );
		writer.writeDictionaryOpen();
		writer.writeName( Font.text_Registry );
		writer.writeText( cidInfoStrings[ 1 ] );
		writer.writeName( Font.text_Ordering );
		writer.writeText( cidInfoStrings[ 0 ] );
		writer.writeName( Font.text_Supplement );
		writer.writeNumber( 2 );
		writer.writeDictionaryClose();
		writer.writeName( Font.text_FontDescriptor );
		writer.writeReference( writer.getObjectNumber( 1 ) );
		writer.writeName( (byte)'W' );
		writer.writeArrayOpen();
		writer.writeNumber1();
		writer.writeNumber( 95 );
		writer.writeNumber( 500 );
		writer.writeNumber( 231 );
		writer.writeNumber( 632 );
		writer.writeNumber( 500 );
		writer.writeArrayClose();
		writer.writeName( Font.text_DW );
		writer.writeNumber( 1000 );
		writer.writeDictionaryClose();
		writer.writeEndObject();
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName( Resource.text_Type );
		writer.writeName( Font.text_FontDescriptor );
		writer.writeName( Font.text_FontBBox );
		writer.writeArrayOpen();
		writer.writeNumber( -92 );
		writer.writeNumber( -250 );
		writer.writeNumber( 1010 );
		writer.writeNumber( 922 );
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}


	public int getGlyphWidth( char ch )
	{
		if ( (int)ch > 255 )
		{
			return 1000;
		}
		else if ( (int)ch < 32 )
		{
			return 500;
		}
		else return 500;
	}

	public short getDescender()
	{
		return -125;
	}

	public short getAscender()
	{
		return 875;
	}

	public int getRequiredPdfObjects()
	{
		return 3;
	}

	public String getName()
	{
		return fontName;
	}

	public LineBreaker getLineBreaker()
	{
		return LineBreaker.getUniversal();
	}

	public short getCapHeightMax()
	{
		return getAscender();
	}

	public short getMaxHeight()
	{
		return getDescender();
	}

	public short getCapHeight2()
	{
		return 102;
	}

	public short getXHeight()
	{
		return 250;
	}

	public short getStemV()
	{
		return 0;
	}

	public short getMissingWidth()
	{
		return 0;
	}


	static
	{
		baseFontName = new byte[] {};
		cidInfoStrings = new String[] { decodeString( toKeyedChars( "" ) ), decodeString( toKeyedChars( "" ) ), 
			decodeString( toKeyedChars( "" ) ) };
	}

	private static char[] toKeyedChars( String key )
	{
		char[] a, char1;

		a = key.toCharArray();
		char1 = a;
		if ( char1.length == 1 )
		{
			char1[ 0 ] ^= '&';
		}

		return char1;
	}

	private static String decodeString( char[] a )
	{
		int n = a.length, i = 0, i2 = 0;

		while( n > i )
		{
			i2 = a[ i ];

			switch ( i % 5 )
			{
				case 0:
					i2 ^= '1';
					break;
				case 1:
					i2 ^= 'T';
					break;
				case 2:
					i2 ^= '\u0002';
					break;
				case 3:
					i2 ^= '7';
					break;
				default:
					i2 ^= '&';
					break;
			}
			a[ i++ ] = (char)i2;
		}

		return new String( a ).intern();
	}


} // end of class!!!
