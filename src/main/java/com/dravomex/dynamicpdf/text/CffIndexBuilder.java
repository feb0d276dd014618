/*
 * Collects entries into a growing byte buffer and records where each one ends as a one-based
 * offset; toIndex then packs them into a CffIndex. Both constructors store the start offset 1
 * first, so count is always one more than the number of entries, and getCount and toIndex subtract
 * that one. Entries are added with appendBytes or appendString before toIndex is called.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.UnsupportedEncodingException;

class CffIndexBuilder
{
  
  int[] offsets;
  byte[] buffer;
  int count;
  int size;
  static private String[] stringConstants;

  CffIndexBuilder()
  {
    // These are starting sizes only; ensureCapacity enlarges both arrays as entries arrive.
    offsets = new int[ 256 ];
    buffer = new byte[ 1024 ];
    int tempCount = count;
    count = tempCount + 1;
    // The one-based start of the data comes first, before any entry.
    offsets[ tempCount ] = 1;
  }

  CffIndexBuilder( int offsetSize, int bufferSize )
  {
    // One extra slot holds the leading start offset.
    offsets = new int[ offsetSize +  1 ];
    buffer = new byte[ bufferSize ];
    int tempCount = count;
    count = tempCount + 1;
    offsets[ tempCount ] = 1;
  }

  void appendBytes( byte[] bytes, int offset, int length )
  {
    ensureCapacity( length );
    System.arraycopy( bytes, offset, buffer, size, length );
    size += length;
    int tempCount = count;
    count = tempCount + 1;
    // Appending 5 bytes to an empty builder leaves offsets 1 and 6.
    offsets[ tempCount ] = size + 1;
  }

  void appendString( String s )
  {
    try
    {
      // The charset is named by stringConstants[0]; if it is not supported, the failure becomes a
      // GeneratorException that starts with stringConstants[1].
      appendBytes( s.getBytes( stringConstants[ 0 ] ), 0, s.length() );
    }
    catch ( UnsupportedEncodingException ex )
    {
      throw new GeneratorException( stringConstants[ 1 ] + ex );
    }
  }

  CffIndex toIndex()
  {
    CffIndex result = new CffIndex();
    result.setCount( count - 1 );

    if ( result.getCount() > 0 )
    {
			boolean bool = Constants.branchFlag == 0;
			// pick the smallest offset size that holds the last offset
			do
			{
				if ( offsets[ count - 1 ] < 255 )
				{
					result.setOffSize( (byte)1 );
					if ( bool )
					{
						break;
					}
				}

				if ( offsets[ count - 1 ] < 65535 )
				{
					result.setOffSize( (byte)2 );
					if ( bool )
					{
						break;
					}
				}

				if ( offsets[ count - 1 ] < 1048575 )
				{
					result.setOffSize( (byte)3 );
					if ( bool )
					{
						break;
					}
				}

				result.setOffSize( (byte)4 );
			} while ( false );

      // count here includes the leading offset, so 3 entries at offSize 1 need 4 bytes.
      result.setOffsets( new byte[ count * result.getOffSize() ] );

			int i = 0;
			do
			{
				if ( bool )
				{
					if ( i >= count )
					{
						break;
					}
				}
				
				// Offsets are already one-based, which matches the minus one in
				// CffIndex.readOffset.
				result.writeOffset( i, offsets[ i ] );
				bool = true;
				i++;
			}
			while ( bool );


      // The data array is cut to size, so spare buffer capacity is not copied.
      result.setData( new byte[ size ] );
      System.arraycopy( buffer, 0, result.getData(), 0, size );
    }
    return result;
  }

  int getCount()
  {
    return count - 1;
  }

  private void ensureCapacity( int length )
  {
    if ( buffer.length < size + length )
    {
      // Doubling plus length always fits the new entry, even one larger than the whole buffer.
      byte[] temp = new byte[ buffer.length * 2 + length ];
      System.arraycopy( buffer, 0, temp, 0, buffer.length );
      buffer = temp;
    }

    // Each append adds one offset, so growing by 256 is always enough.
    if ( offsets.length <= count )
    {
      int[] temp = new int[ offsets.length + 256 ];
      System.arraycopy( offsets, 0, temp, 0, count );
      offsets = temp;
    }
  }
	
  private static char[] toKeyedChars( String key )
  {
    char[] a, char1;

    a = key.toCharArray();
    char1 = a;
    if ( char1.length == 1 )
    {
      char1[ 0 ] ^= '%';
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
          i2 ^= '@';
          break;
        case 1:
          i2 ^= '[';
          break;
        case 2:
          i2 ^= '!';
          break;
        case 3:
          i2 ^= 'H';
          break;
        default:
          i2 ^= '%';
          break;
      }
      a[ i++ ] = (char)i2;
    }

    return new String( a ).intern();
  }


  static
  {
    stringConstants = new String[] { decodeString( toKeyedChars( "" ) ), decodeString( toKeyedChars( "" ) ) };
  }


} // end of class!!!
