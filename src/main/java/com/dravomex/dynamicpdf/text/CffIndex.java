/*
 * Reads, holds and writes one index made of a 2-byte count, a 1-byte offset size, count+1
 * big-endian offsets and the data bytes those offsets cover. The reading constructor takes these
 * in that order from a RandomAccessSource positioned at the count. writeTo emits the same order,
 * so a parsed index can be written back unchanged. readOffset and writeOffset convert between the
 * packed offset bytes and ints, copy duplicates both arrays, and getSize gives the byte length
 * writeTo produces.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

public class CffIndex
{
	private int count;
	private byte offSize;
	private byte[] offsets;
	private byte[] data;
	/**
	 * Every GeneratorException this class throws uses this one message.
	 */
	private static String errorMessage = decodeString( toKeyedChars( "" ) );


	CffIndex()
	{

	}

	CffIndex( RandomAccessSource source )
	{
		// The count is read as an unsigned big-endian 16-bit value; zero leaves offSize at 0 and
		// offsets and data null.
		count = ( source.read() << 8 ) | source.read();
		if ( count > 0 )
		{
			offSize = (byte)source.read();

			// Each offset takes 1 to 4 bytes; any other width is rejected before it can size the
			// array.
			if ( ( offSize < 1 ) || ( offSize > 4 ) )
			{
				throw new GeneratorException( errorMessage );
			}

			// There are count+1 offsets, so count 3 with offSize 2 needs 8 bytes.
			offsets = new byte[count * ( offSize & 0xFF ) + ( offSize & 0xFF ) ];
					
			source.read( offsets, 0, count * ( offSize & 0xFF ) + ( offSize & 0xFF ) );

			// The first and last offsets bound the data; offsets 1, 4, 9 give dataStart 0 and
			// dataEnd 8, so 8 data bytes follow.
			int dataStart = readOffset( 0 );
			int dataEnd = readOffset( count );

			if ( ( dataStart < 0 ) || ( dataEnd < dataStart ) )
			{
				throw new GeneratorException( errorMessage );
			}

			data = new byte[ dataEnd - dataStart ];

			source.read( data, 0, dataEnd - dataStart );
		}
	}

	// Offsets are stored one-based; the value returned is zero-based.
	int readOffset( int pos )
	{
		// pos runs from 0 to count, and its first byte must lie inside the array.
		if ( ( pos * ( offSize & 0xFF ) ) >= offsets.length )
		{
			throw new GeneratorException( errorMessage );
		}

		switch ( offSize )
		{
			case 1:
				// With offSize 1 the byte index equals pos.
				return ( offsets[ pos ] & 0xFF ) - 1;
			case 2:
				// For example, the bytes 0x01 0x05 give 261, returned as 260.
				return ( ( offsets[ pos * ( offSize & 0xFF ) ] & 0xFF ) << 8 | 
					( offsets[ ( pos * ( offSize & 0xFF ) ) + 1 ] & 0xFF ) ) - 1;
			case 3:
				return ( ( offsets[ pos * ( offSize & 0xFF ) ] & 0xFF ) << 16 | 
					( ( offsets[ ( pos * ( offSize & 0xFF ) ) + 1 ] & 0xFF ) << 8 ) | 
					( offsets[ ( pos * ( offSize & 0xFF ) ) + 2 ] & 0xFF ) ) - 1;
			case 4:
				return ( ( offsets[ pos * ( offSize & 0xFF ) ] << 24 ) | ( ( offsets[ ( pos * ( offSize & 0xFF ) ) + 1 ] & 0xFF ) << 16 ) | 
					( ( offsets[ ( pos * ( offSize & 0xFF ) ) + 2 ] & 0xFF ) << 8 ) | ( offsets[ ( pos * ( offSize & 0xFF ) ) + 3 ] & 0xFF ) ) - 1;
		}
		// Reached only when offSize is outside 1 to 4.
		return 0;
	}

	/**
	 * Stores offset unchanged as big-endian bytes at index*offSize, with no minus one, so callers
	 * pass the one-based value that readOffset later lowers.
	 */
	void writeOffset( int index, int offset )
	{
		boolean bool = Constants.branchFlag != 0;
		do
		{
			if ( ( index * ( offSize & 0xFF ) ) >= offsets.length )
			{
				throw new GeneratorException( errorMessage );
			}

			switch ( offSize )
			{
				case 1:
					offsets[ index ] = (byte)offset;
					if ( bool ){}else{
						break;
					}
				case 2:
					offsets[ index * ( offSize & 0xFF ) ] = (byte)( offset >> 8 );
					offsets[ ( index * ( offSize & 0xFF ) + 1 ) ] = (byte)offset;
					if ( bool ){}else{
						break;
					}
				case 3:
					offsets[ index * ( offSize & 0xFF ) ] = (byte) ( offset >> 16 );
					offsets[ ( index * ( offSize & 0xFF ) + 1 ) ] = (byte)( offset >> 8 );
					offsets[ ( index * ( offSize & 0xFF ) + 2 ) ] = (byte)offset;
					if ( bool ){}else{
						break;
					}
				case 4:
					offsets[ index * ( offSize & 0xFF ) ] = (byte)( offset >> 24 );
					offsets[ ( index * ( offSize & 0xFF ) + 1 ) ] = (byte)( offset >> 16 );
					offsets[ ( index * ( offSize & 0xFF ) + 2 ) ] = (byte)( offset >> 8 );
					offsets[ ( index * ( offSize & 0xFF ) + 3 ) ] = (byte)offset;
				}
			break;
		}
		while (!bool);
	}

	void writeTo( StreamBuffer writer )
	{
		// The count is always written; offSize, offsets and data follow only for a non-empty
		// index, as the constructor reads them.
		writer.writeShort( count );

		if ( count > 0 )
		{
			writer.writeByte( offSize );

			writer.writeBytes( offsets );

			writer.writeBytes( data );
		}
	}

	CffIndex copy( )
	{
		CffIndex newObject = new CffIndex();

		newObject.count = count;
		
		newObject.offSize = offSize;

		// Arrays are copied rather than shared, so editing the copy leaves this index alone; a
		// null or empty array stays null in the copy.
		if ( ( data != null ) && ( data.length > 0 ) )
		{
			newObject.data = new byte[ data.length ];

			System.arraycopy( data, 0, newObject.data, 0, data.length );
		}

		if ( ( offsets != null ) && ( offsets.length > 0 ) )
		{
			newObject.offsets = new byte[ offsets.length ];

			System.arraycopy( offsets, 0, newObject.offsets, 0, offsets.length );
		}
		
		return newObject;
	}

	int getCount( )
	{
		return count;
	}

	void setCount( int value )
	{
		count = value;
	}

	byte[] getOffsets( )
	{
		return offsets;
	}

	void setOffsets( byte[] value )
	{
		offsets = value;
	}

	byte getOffSize( )
	{
		return offSize;
	}

	void setOffSize( byte value )
	{
		offSize = value;
	}

	byte[] getData( )
	{
		return data;
	}

	void setData( byte[] value )
	{
		data = value;
	}

	int getSize( )
	{
		// This is 2 count bytes, 1 offSize byte and both arrays; count 3 at offSize 1 with 8 data
		// bytes gives 3+4+8=15.
		if ( count > 0 )
		{
			return 3 + offsets.length + data.length;
		}
		else
		{
			return 2;
		}

	}


	private static char[] toKeyedChars( String key )
	{
		char[] a, char1;

		a = key.toCharArray();
		char1 = a;
		if ( char1.length == 1 )
		{
			char1[ 0 ] ^= 'b';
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
					i2 ^= 117;
					break;
				case 1:
					i2 ^= '`';
					break;
				case 2:
					i2 ^= 'o';
					break;
				case 3:
					i2 ^= '[';
					break;
				default:
					i2 ^= 98;
					break;
			}
			a[ i++ ] = (char)i2;
		}

		return new String( a ).intern();
	}

  
} // end of class!!!
