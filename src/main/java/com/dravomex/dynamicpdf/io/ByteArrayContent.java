/*
 * Wraps a slice of an existing byte array as writable content, writing that slice to a stream and
 * reporting its length. The array is kept by reference, not copied here, so changes made to it
 * before writeTo appear in the output. An IOException from the write becomes a GeneratorException
 * whose message starts with a string built at class load by the position-keyed XOR helpers.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents the content in a byte array
 */
class ByteArrayContent extends WritableContent
{
    private byte[] data;
    private int offset;
    private int length;

    private static String errorPrefix = decodeString( decodeChars( "" ) );

    /** Creates a new instance of ByteArrayContent */
    ByteArrayContent( byte[] data, int offset, int length ) {
        // Offset and length are not checked here; a slice that runs past the array end shows up
        // only when OutputStream.write rejects it during writeTo.
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    void writeTo( OutputStream os ) {
        try {
            os.write( data, offset, length );
        }
        catch ( IOException ioe ) {
            throw new GeneratorException( errorPrefix + ioe );
        }
    }

    int getLength() {
        // This is the slice length given at construction, not the array length: data of 50 bytes
        // with offset 10 and length 20 reports 20.
        return length;
    }
    
    private static char[] decodeChars( String encoded ) {
        char[] buffer = encoded.toCharArray();
        // A one-character input is XORed with a single constant; inputs of any other length pass
        // through to decodeString unchanged.
        if(buffer.length == 1) {
           buffer[0] ^= 0x37;
        }
        return buffer;
    }

    private static String decodeString( char[] buffer ) {
        for ( int i = 0, len = buffer.length; i < len; i++ ) {
            // The key for each character cycles through five constants by index modulo five.
            buffer[i] ^= ( char ) ( ( i % 5 == 0 ?
                118 : ( i % 5 == 1 ?
                    2 : ( i % 5 == 2 ?
                        94 : ( i % 5 == 3 ?
                            48 : 55 ) ) ) ) );
        }
        return new String( buffer ).intern();
    }    
}
