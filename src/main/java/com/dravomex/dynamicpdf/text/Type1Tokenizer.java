/*
 * Reads tokens from a byte array of a Type1 font through one cursor, position. Most character
 * tests first map each byte through Type1Font.charCode with the owning font. readInt, readFloat
 * and readEncodedInt each move past their token and then call skipWhitespace, so reads can follow
 * one another without extra steps. The class is abstract and keeps the font, data and cursor for
 * its subclasses.
 */
package com.dravomex.dynamicpdf.text;

abstract class Type1Tokenizer
{
  
	private int position;
	private byte[] data;
	private final Type1Font font; 

	Type1Tokenizer( Type1Font font, byte[] data )
	{
		this.font = font;
		this.data = data;
	}


	void setPosition( int pos )
	{
		position = pos;
	}

	int getPosition()
	{
		return position;
	}

	byte[] getData()
	{
		return data;
	}

	boolean hasMore()
	{
		return position < data.length;
	}

	// Folds the token's characters, six bits each and five to a group, into an XOR value.
	int readEncodedInt()
	{
		boolean b = !Encoder.flowFlag;
		int i = 0, num = 0, num2 = 0;

		do
		{
			if ( b )
			{
				// A token ends at a byte whose code is 32 or less, or at a raw delimiter byte: ( /
				// < > [ ] { }.
				if ( ( position > data.length ) || ( Type1Font.charCode( font, data[ position ] ) <= 32 ) || ( data[ position ] == 40 ) || ( data[ position ] == 47 ) || 
				( data[ position ] == 60 ) || ( data[ position ] == 62 ) || ( data[ position ] == 91 ) || ( data[ position ] == 93 ) || 
				( data[ position ] == 123 ) || ( data[ position ] == 125 ) )
				{
					break;
				}
			}

			num = num << 6 | Type1Font.charCode( font, data[ position ] ) % 64;

			if ( num2 % 5 == 4 )
			{
				i ^= num;
				num = 0;
			}

			num2++;
			position++;
			b = true;
		}
		while ( true );

		// Leftover characters are folded in too, so a 7-character token XORs the value of its
		// first five characters with the 12-bit value of its last two.
		if ( num2 % 5 != 0 )
		{
			i ^= num;
		}
		
		skipWhitespace();
		return i;
	}

	void skipWhitespace()
	{
		do 
		{	
			// Whitespace means any byte whose mapped code is 32 or less.
			if ( ( position <= data.length ) && ( Type1Font.charCode( font, data[ position ] ) <= 32 ) )
			{
				position++;
			}
			else
			{
				return;
			}
		}
		while ( true );
	}

	float readFloat()
	{
		boolean flag = !Encoder.flowFlag;

		boolean b = flag;

		boolean b2 = false;

		float num = 0f;

		// The sign is tested on the raw byte, '-' or '+', and '+' only moves past.
		switch ( (int)data[ position ] )
		{
			case 45:
				b2 = true;
				position++;
				break;
			case 43:
				position++;
				break;
		}

		// skip leading zeros
		do
		{
			if ( b )
			{
				if ( !( ( position <= data.length ) && ( data[ position ] == 48 ) ) )
				{
					break;
				}
			}
			
			position++;
			b = true;
		}
		while ( true );

		while ( ( position <= data.length ) && isDigit( data[ position ] ) )
		{
			// For example, "-012.50" marks negative, skips the '0', builds 12, adds 0.5 and 0.0,
			// and returns -12.5.
			num = num * 10f + Type1Font.charCode( font, data[ position ] ) - 48f;
			position++;
		}

		if ( data[ position ] == 46 )
		{	
			position++;
			float num2 = 0.1f;

			b = flag;

			do
			{	
				if ( b )
				{
					if ( !( ( position <= data.length ) && isDigit( data[ position ] ) ) )
					{
						break;
					}
				}

				num = num + num2 * (float)( Type1Font.charCode( font, data[ position ] ) - 48 );
				num2 /= 10f;
				position++;
				b = true;
			}
			while ( true );
		}

		skipWhitespace();

		if ( b2 )
		{
			return -num;
		}

		return num;
	}

	int readInt()
	{	
		boolean flag = !Encoder.flowFlag;
		boolean b = false;
		int num = 0;

		if ( isSign( data[ position ] ) )
		{
			// isSign also accepts '+', which matches no case here and falls through to the digit
			// reading.
			switch ( (int)data[ position++ ] )
			{
				case 45:
					b = true;
					if ( flag )
					{
						break;
					}
				case 46:
					// a number starting with '.' is below one: skip it and read zero
					do
					{
						if ( flag )
						{
							if ( !( ( position <= data.length ) && isNumberChar( data[ position ] ) ) )
							{
								return 0;
							}
						}
						
						position++;
						flag = true;
					}
					while ( true );
			}
		}
		else
		{
			flag = true;
		}

		// skip leading zeros
		do 
		{
			if ( flag )
			{
				if ( !( ( position <= data.length ) && ( data[ position ] == 48 ) ) )
				{
					break;
				}
			}

			position++;
			flag = true;
		}
		while ( true );
		
		while ( ( position <= data.length ) && isDigit( data[ position ] ) )
		{
			num = num * 10 + ( Type1Font.charCode( font, data[ position ] ) - 48 );
			position++;
		}

		// Any trailing digits, signs or dots are skipped, so "3.75" returns 3 and drops the
		// fraction.
		while ( ( position <= data.length ) && isNumberChar( data[ position ] ) )
		{
			position++;
		}

		skipWhitespace();

		if ( b )
		{
			return -num;
		}
		else 
		{
			return num;
		}

	}

	byte peekByte()
	{
		// Returns the byte at the cursor without moving it.
		return data[ position ];
	}

	private boolean isDigit( byte buffer )
	{
		int num = Type1Font.charCode( font, buffer );

		if ( ( num >= 48 ) && ( num <= 57 ) )
		{
			return true;
		}

		return false;
	}

	private boolean isSign( byte buffer )
	{
		int num = Type1Font.charCode( font, buffer );

		if ( ( num == 43 ) || ( num == 45 ) )
		{
			return true;
		}
		// A '.' is treated like a sign, which lets readInt catch numbers that start with a dot.
		return num == 46;
	}

	private boolean isNumberChar( byte buffer )
	{
		if ( !isDigit( buffer ) )
		{
			return isSign( buffer );
		}
		else return true;
	}

}
