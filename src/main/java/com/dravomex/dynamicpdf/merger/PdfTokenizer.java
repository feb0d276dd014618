/*
 * Reads a fixed 416-byte window from the source, starting after the first '<' and one more byte.
 * It then parses dictionary entries from that window and stores the recognised keys in the
 * CrossRefTable or in trailerStart and trailerEnd. Parsing stops at the end of the window or at a
 * '>' byte.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * PdfTokenizer reads in a byte array and retrieves PdfObjects.
 */
class PdfTokenizer
{
	private byte[] buffer;
	private int position= 0;
	/**
	 * Stays -1 unless the matching entry is parsed.
	 */
	private int trailerStart= -1;
	private int trailerEnd= -1;

	/**
	 * The scan stops at '<' or when read returns zero or less. Entries lying beyond the 416 bytes
	 * are never seen.
	 */
	PdfTokenizer( RandomAccessSource source )
	{
		int currentByte= 0;
		
		// Skip ahead to the first '<' or the end of the source.
		do
			currentByte= source.read();
		while ( currentByte != (int)'<' && currentByte > 0 );

		source.skip( 1 );
		buffer= new byte[416];

		source.read( buffer, 0, buffer.length );
	}

	//Read in trailers
	int parseObjects( CrossRefTable xrefTable, DocumentSource source )
	{
		// Returns the Prev entry's value, or -1 if none was found. Whitespace is skipped only
		// once, before the first entry; after that, position jumps to the end of each parsed
		// value.
		int sentinel = PdfObject.sentinel;
		int prevTrailer = -1;
		ObjectEntry objEntry;
		
		skipWhitespaceAndComments();
		
		while ( true )
		{
			if ( position >= buffer.length || buffer[position] == '>')
				return prevTrailer;

			objEntry= new ObjectEntry( source, buffer, position );
			switch( objEntry.getHeader().getHash() )
			{
			case 4914164: // Root
				xrefTable.setRoot( (IndirectReference)objEntry.getValue() );
				if ( sentinel == 0 )
					break;
			case 96088205:
				xrefTable.setEncryptRef( objEntry.getValue() );
				if ( sentinel == 0 )
					break;
			case 2550191:
				xrefTable.setInfoRef( objEntry.getValue() );
				if ( sentinel == 0 )
					break;
			case 580:
				xrefTable.setTrailerRef( objEntry.getValue() );
				if ( sentinel == 0 )
					break;
			case 4401526: // Prev
				prevTrailer = ((NumberObject)objEntry.getValue()).getIntValue();
				if ( sentinel == 0 )
					break;
			case 407524542:
				trailerStart = ((NumberObject)objEntry.getValue()).getIntValue();
				if ( sentinel == 0 )
					break;
			case 5152421:
				trailerEnd = ((NumberObject)objEntry.getValue()).getIntValue();
				break;
			default:
				break;
			}
			position= objEntry.getValue().getEnd();
		}
	}
	
	/*
     Whitespace characters are the space (20h), form feed (0Ch), line feed (0Ah),
	   carriage return (0Dh), horizontal tab (09h), null (00h).
    */
	protected void skipWhitespaceAndComments()
	{
		while ( position < buffer.length && this.isWhitespace() ) ++position;

		// A comment runs to the next line break, and the recursion handles any number of comments
		// in a row.
		if ( position < buffer.length && buffer[position] == '%' )
		{
			++position;
			while( position < buffer.length && buffer[position] != '\n' && buffer[position] != '\r' )
			{
				++position;
			}

			skipWhitespaceAndComments();
		}
	}

	/**
	 * Reads buffer[position] with no bounds check, so callers must keep position inside the
	 * buffer.
	 */
	protected boolean isDelimiter()
	{
		switch( buffer[position] )
		{
		case 91: // [
			return true;
		case 93: // ]
			return true;
		case 40: // (
			return true;
		case 41: // )
			return true;
		case 60: // <
			return true;
		case 62: // >
			return true;
		case 123:// {
			return true;
		case 125:// }
			return true;
		case 47: // /
			return true;
		case 37: // %
			return true;
		default:
			return false;
		}
	}

	protected boolean isWhitespace()
	{
		switch( buffer[position] )
		{
		case 32: // 0x20
			return true;
		case 12: // 0x0C
			return true;
		case 10: // 0x0A
			return true;
		case 13: // 0x0D
			return true;
		case 9: // 0x09
			return true;
		case 0: // 0x00
			return true;
		default:
			return false;
		}
	}

	int getTrailerStart()
	{
		return trailerStart;
	}

	int getTrailerEnd()
	{
		return trailerEnd;
	}
}
