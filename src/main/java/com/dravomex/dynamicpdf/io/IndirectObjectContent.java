/*
 * Writes an ObjectEntry's data followed by a static trailer array to an output stream, and reports
 * a length of the data length plus 4. Only the trailer write is wrapped here: its IOException
 * becomes a GeneratorException whose message starts with a string built at class load by the
 * position-keyed XOR helpers.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides content for an indirect object ( data + trailer )
 */
class IndirectObjectContent extends WritableContent
{
    private static byte[] trailer;

    static {
        trailer = new byte[] {};
    }

    private ObjectEntry body;

    private static String errorPrefix = decodeString( decodeChars( "" ) );

    /** Creates a new instance of IndirectObjectContent */
    IndirectObjectContent( ObjectEntry body ) {
        this.body = body;
    }

    void writeTo( OutputStream os ) {
        // Body data is written first, so the trailer bytes follow it in the stream.
        body.writeData( os );
        try {
            os.write( trailer, 0, trailer.length );
        }
        catch ( IOException ioe ) {
            throw new GeneratorException( errorPrefix + ioe );
        }
    }

    ObjectEntry getBody() {
        return body;
    }

    int getLength() {
        // For example, a body reporting 120 data bytes gives 124.
        return body.getDataLength() + 4;
    }
    
    private static char[] decodeChars( String encoded ) {
        char[] buffer = encoded.toCharArray();
        // Only a one-character input gets this single-constant XOR; other lengths pass through
        // unchanged.
        if(buffer.length == 1) {
           buffer[0] ^= 0x33;
        }
        return buffer;
    }

    private static String decodeString( char[] buffer ) {
        for ( int i = 0, len = buffer.length; i < len; i++ ) {
            // Each character is XORed with one of five constants picked by its index modulo five.
            buffer[i] ^= ( char ) ( ( i % 5 == 0 ?
                105 : ( i % 5 == 1 ?
                    56 : ( i % 5 == 2 ?
                        101 : ( i % 5 == 3 ?
                            84 : 51 ) ) ) ) );
        }
        return new String( buffer ).intern();
    }    
}
