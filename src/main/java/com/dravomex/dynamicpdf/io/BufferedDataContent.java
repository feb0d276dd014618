/*
 * Writes a BufferedData block to an output stream between two static byte arrays, and reports a
 * length for that output. Write failures are rethrown as GeneratorException, whose message starts
 * with a string built once at class load by the two XOR helpers at the end of the class.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class BufferedDataContent extends WritableContent
{
    private static byte[] prefix;
    private static byte[] suffix;
    private BufferedData content;
    
    private static String errorPrefix = decodeString( decodeChars( "" ) );

    static
    {
        prefix = new byte[] {};
        suffix = new byte[] {};
    }
    
    /** Creates a new instance of BufferedDataContent */
    BufferedDataContent(BufferedData bufferedData)
    {
        content = bufferedData;
    }
    
    void writeTo(OutputStream os)
    {
        try
        {
            // Prefix, content and suffix are written in that order, so the content bytes sit
            // between the two arrays in the stream.
            os.write(prefix, 0, prefix.length);
            content.writeTo(os);
            os.write(suffix, 0, suffix.length);
        }
        catch(IOException ioe)
        {
            throw new GeneratorException(errorPrefix +  ioe);
        }
    }
    
    int getLength()
    {
        // The reported length is the content size plus a fixed 17; for example, 100 content bytes
        // report 117.
        return content.size() + 17;
    }
    
    /**
     * Only a one-character input is XORed with a single constant here; inputs of any other length
     * come back unchanged before decodeString applies its position keys.
     */
    private static char[] decodeChars( String encoded ) {
        char[] buffer = encoded.toCharArray();
        if(buffer.length == 1) {
           buffer[0] ^= 0x4e;
        }
        return buffer;
    }

    private static String decodeString( char[] buffer ) {
        // Each character is XORed with one of five constants picked by its index modulo five, so
        // indexes 0 and 5 share a key; the result is interned.
        for ( int i = 0, len = buffer.length; i < len; i++ ) {
            buffer[i] ^= ( char ) ( ( i % 5 == 0 ?
                26 : ( i % 5 == 1 ?
                    39 : ( i % 5 == 2 ?
                        40 : ( i % 5 == 3 ?
                            61 : 78 ) ) ) ) );
        }
        return new String( buffer ).intern();
    }
}
