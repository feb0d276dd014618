/*
 * Builds a byte stream in a growable buffer whose first 12 + 16*9 bytes are kept for a header and
 * nine 16-byte entries; appended data starts after them. writeBytes, writeBytesRange and skipBytes
 * append at position and move it forward. writeEntry, writeEntryAt, writeInt and writeShort patch
 * fixed indexes without moving it. writeObject emits bytes 0 to position as a compressed stream
 * object, followed by a second object.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class PdfStreamBuilder
{
  
	/**
	 * The constructor copies these bytes to the start of the buffer.
	 */
	static private byte[] prefix = {};
	static private int BUFFER_SIZE = 32768;

	private int objectNumber;
	/**
	 * Appending starts past the reserved header and entry table.
	 */
	private int position = 12 + 16 * 9;
	private int capacity = BUFFER_SIZE;
	private byte[] buffer = new byte[ BUFFER_SIZE ];
	private boolean[] flags;
	private int[] objectOffsets;
	static private byte[] typeName = {};
	static private byte[] subtypeName = {};
	static private byte[] filterName = {};
	static private byte[] lengthName = {};

	PdfStreamBuilder( boolean[] tableFlags )
	{
		boolean checkOff = Constants.branchFlag == 0;

		flags = tableFlags;

		int count = flags.length, i = 0;
		
		// There is one slot per flag, and each starts at -1.
		objectOffsets = new int[ count ];

		do
		{
			if ( checkOff )
			{
				if ( i >= objectOffsets.length )
				{
					System.arraycopy( prefix, 0, buffer, 0, prefix.length );
					break;
				}
			}
			
			objectOffsets[ i++ ] = -1;
			checkOff = true;
		}
		while ( true );
	}

	void writeObject( DocumentWriter writer )
	{
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName( typeName );
		writer.writeReference( writer.getObjectNumber( 1 ) );
		writer.writeName( subtypeName );
		writer.writeName( filterName );
		writer.writeName( lengthName );
		// The Length value is position, the number of bytes filled so far.
		writer.writeNumber( position );
		writer.writeDictionaryClose();

		// The value returned here is handed to onSectionStart inside the second object.
		int newPos = writer.writeStreamWithCompression( buffer, position );

		writer.writeEndObject();
		writer.writeBeginObject();
		writer.onSectionStart( newPos );
		writer.writeEndObject();
	}

	void grow()
	{
		// Capacity grows fourfold, so 32768 becomes 131072; ensureCapacity repeats this until the
		// free space covers the request.
		capacity *= 4;

		byte[] b = new byte[ capacity ];

		System.arraycopy( buffer, 0, b, 0, buffer.length );

		buffer = b;
	}

	void ensureCapacity( int count )
	{
		while ( ( capacity - position ) < count )
		{
			grow();
		}
	}

	void padToWord()
	{
		// Position 13 gives num 3 and moves to 16; position 16 gives num 4 and is left unchanged.
		int num = 4 - position % 4;

		if ( num < 4 )
		{
			position += num;
		}
	}

	void writeEntry( int index, int value )
	{
		// The current append position is passed as the tag argument and value as the offset
		// argument.
		writeEntryAt( index, position, value );
	}

	// Entries are 16 bytes each after a 12 byte header.
	void writeEntryAt( int index, int tag, int offset )
	{
		// Entry 0 starts at byte 12; its first 8 bytes are left as they are, the tag goes into
		// bytes 8 to 11 and the offset into bytes 12 to 15, both big-endian.
		index = index * 16 + 12;

		buffer[ index + 8 ] = (byte)( tag >> 24 );

		buffer[ index + 9 ] = (byte)( tag >> 16 );

		buffer[ index + 10 ] = (byte)( tag >> 8 );

		buffer[ index + 11 ] = (byte)tag;

		buffer[ index + 12 ] = (byte)( offset >> 24 );

		buffer[ index + 13 ] = (byte)( offset >> 16 );

		buffer[ index + 14 ] = (byte)( offset >> 8 );

		buffer[ index + 15 ] = (byte)offset;
	}

	void writeInt( int index, int offset )
	{
		// Writes big-endian at an absolute index, without checking capacity or moving position.
		buffer[ index ] = (byte)( offset >> 24 );

		buffer[ index + 1 ] = (byte)( offset >> 16 );

		buffer[ index + 2 ] = (byte)( offset >> 8 );

		buffer[ index + 3 ] = (byte)offset;
	}

	void writeShort( int index, int offset )
	{
		buffer[ index ] = (byte)( offset >> 8 );

		buffer[ index + 1 ] = (byte)offset;
	}

	void writeBytes( byte[] array )
	{
		ensureCapacity( array.length );

		System.arraycopy( array, 0, buffer, position, array.length );

		position += array.length;
	}

	void writeBytesRange( byte[] array, int offset, int count )
	{
		ensureCapacity( count );

		System.arraycopy( array, offset, buffer, position, count );

		position += count;
	}

	void skipBytes( int count )
	{
		ensureCapacity( count );

		// The skipped bytes keep whatever the buffer already holds, so a later patch can fill
		// them.
		position += count;
	}

	byte[] getBuffer()
	{
		return buffer;
	}

	boolean[] getFlags()
	{
		return flags;
	}

	int[] getObjectOffsets()
	{
		return objectOffsets;
	}

	int getPosition()
	{
		return position;
	}

	int getEndPosition()
	{
		return position;
	}

	int getObjectNumber()
	{
		return objectNumber;
	}

	void setObjectNumber( int value )
	{
		objectNumber = value;
	}


} // end of class
