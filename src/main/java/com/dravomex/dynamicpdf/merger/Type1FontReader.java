/*
 * Reads a Type 1 font dictionary and decodes the bytes of text operators for that font.
 * loadFontDictionary walks the dictionary once. It fills hasEncoding, hasCmap, a differences
 * decoder built from an encoding's differences array, a cmap parser and, for two font names, a
 * StandardEncoding. decodeText then chooses one of these by flag. If the dictionary yields neither
 * an encoding nor a cmap, the font name read from the header alone picks the StandardEncoding.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;

import java.util.Hashtable;

/**
 * Reads the font dictionary of a Type 1 font and decodes text for the
 * font.
 * 
 */
class Type1FontReader extends ByteEncoding {

    /**
     * Set by a base name match or by reading a differences array. A cmap reference clears it.
     */
    private boolean hasEncoding = false;
    private boolean hasCmap = false;
    private BaseDecoder differences = null;
    private CMapParser2 cmap = null;
    private boolean useDifferences = false;
    private String baseFontName = null;
    private Font font = null;
    /**
     * Created only at the end of loadFontDictionary, and only for the names strings[5] and
     * strings[4].
     */
    private StandardEncoding standardEncoding = null;

    /**
     * Initializes the Type1FontReader by reading the font dictionary.
     * 
     * @param context
     *            the ObjectContext for reading from the source document.
     * @param fontRef
     *            the entry referencing the font dictionary
     */
    void loadFontDictionary( ObjectContext context, ObjectEntry fontRef ) {
        // fontRef may hold an indirect reference or the dictionary itself, and both end up as a
        // dictionary here.
        PdfDictionaryObject fontDict = null;
        // Resolve any indirect reference.
        if ( fontRef.getValue().getType() == ObjectType.REFERENCEOBJECT ) {
            fontDict = ( PdfDictionaryObject ) ( fontRef.getValue().resolve( context ) );
        } else {
            fontDict = ( PdfDictionaryObject ) fontRef.getValue();
        }

        boolean foundFontDict = false;
        ObjectEntry current = fontDict.getFirstEntry();
        PdfDictionaryObject subDict = null;
        String currentName = null;
        while ( current != null ) {
            switch ( current.getHeader().getHash() ) {
                case 42320626:
                    // Tests the type and name of the entry header, not of its value. currentName
                    // keeps the last name seen and is compared after the loop.
                    if ( current.getHeader().getType() == ObjectType.NAMEOBJECT ) {
                        currentName = current.getHeader().getName();
                        initEncoder();
                        font = super.getFont();
                    }
                    break;

                case 95985731:
                    if ( current.getValue().getType() == ObjectType.NAMEOBJECT ) {
                        // A name value becomes baseFontName. Any other value is resolved as an
                        // encoding dictionary and its differences are loaded.
                        baseFontName = ( ( PdfNameObject ) current.getValue() ).getName();
                        if ( baseFontName.equals( getPrimaryName() ) || baseFontName.equals( getSecondaryName() ) ) {
                            hasEncoding = true;
                            // A matching name stops the scan, so later entries such as a cmap
                            // reference are not read.
                            foundFontDict = true;
                        }
                        break;
                    }
                    subDict = ( PdfDictionaryObject ) current.getValue().resolve( context );
                    if ( subDict != null ) {
                        loadDifferences( subDict, context );
                    }
                    break;

                case 598973023:
                    subDict = ( PdfDictionaryObject ) current.getValue().resolve( context );
                    if ( subDict != null ) {
                        loadDifferences( subDict, context );
                    }
                    break;

                case 338928268:
                    // Only an indirect reference is taken as a cmap, and its resolved object is
                    // cast to a PdfStream. hasEncoding is cleared so that decodeText uses the
                    // cmap.
                    if ( current.getValue().getType() == ObjectType.REFERENCEOBJECT ) {
                        subDict = ( PdfDictionaryObject ) current.getValue().resolve( context );
                        hasCmap = true;
                        hasEncoding = false;
                        cmap = new CMapParser2( ( ( PdfStream ) subDict ).getDecodedBytes() );
                    }
                    break;
                default:
            }

            if ( foundFontDict ) {
                break;
            }
            current = current.getNext();
        }

        // Without an encoding or a cmap, the header name chooses a StandardEncoding and a base
        // name that decodeText later tests.
        if ( !hasEncoding && !hasCmap ) {
            if ( currentName.equals( strings[ 5 ] ) ) {
                baseFontName = strings[ 1 ];
                standardEncoding = new StandardEncoding( currentName );
            }
            else if ( currentName.equals( strings[ 4 ] ) ) {
                baseFontName = strings[ 2 ];
                standardEncoding = new StandardEncoding( currentName );
            }
        }
    }

    String decodeText( TextState textData ) {
        // Same conversion as in the TrueType reader: when isVisible() is true, the bytes are hex
        // and are unwrapped into characters.
        byte[] convertedText = transformBytes( textData.getData() );

        int flag = 1;
        if ( textData.isVisible() ) {
            flag = 0;
            // Get the hex bytes as characters
            convertedText = unwrapBytes( convertedText );
        }

        // Checked in order: encoding without cmap, cmap, standard encoding by base name, then a
        // charset decode.
        if ( hasEncoding && !hasCmap ) {

            switch ( flag ) {
                case 0:
                    // Hex String
                    if ( useDifferences ) {
                        return differences.decodeBytes( convertedText );
                    }
                    else if ( baseFontName.equals( getSecondaryName() ) ) {
                        return decodeWithEncoding( convertedText );
                    }
                    else {
                        try {
                            // Uses the charset named by strings[3]. Any failure is rethrown as a
                            // MergerException with message strings[0].
                            return new String( convertedText, strings[ 3 ] );
                        } catch ( Exception e ) {
                            throw new MergerException( strings[ 0 ] );
                        }
                    }
                default:
                    // String table entry
                    if ( useDifferences ) {
                        return differences.decodeName( textData.getText() );
                    }
                    else if ( baseFontName.equals( getSecondaryName() ) ) {
                        return mapNameChars( textData.getText() );
                    }
                    else {
                        return mapPlainChars( textData.getText() );
                    }
            }
        }
        else if ( hasCmap ) {
            // Construct a fake TextState by setData()
            textData.setData( convertedText );
            // Replaces the caller's TextState data with the converted bytes before the cmap parser
            // reads it.
            return cmap.decodeToken( textData, this );
        }
        // All other standard and unknown fonts.
        else if ( baseFontName != null && ( baseFontName.equals( strings[ 1 ] ) || baseFontName.equals( strings[ 2 ] ) ) ) {
            // standardEncoding is set only in the fallback at the end of loadFontDictionary, which
            // also sets these two base names.
            return standardEncoding.decodeBytes( convertedText );
        }
        else {
            try {
                return new String( convertedText, strings[ 3 ] );
            } catch ( Exception e ) {
                throw new MergerException( strings[ 0 ] );
            }
        }
    }

    char decodeByte( byte inputByte ) {
        if ( useDifferences ) {
            // This is for table lookup of differences.
            return differences.decodeByte( inputByte );
        }
        else if ( hasEncoding ) {
            return ( char ) inputByte;
        }
        else {
            // Every byte maps to a space when there is neither a differences table nor an
            // encoding.
            return ' ';
        }
    }

    /**
     * Collects code-to-name pairs from the encoding dictionary into a table, and builds a
     * BaseDecoder from it when one was found.
     */
    private void loadDifferences( PdfDictionaryObject encodingDict, ObjectContext context ) {
        ObjectEntry current = encodingDict.getFirstEntry();
        PdfArray differencesArray = null;
        Hashtable table = null;

        while ( current != null ) {
            switch ( current.getHeader().getHash() ) {
                case 738839499:
                    if ( current.getValue().getType() == ObjectType.NAMEOBJECT ) {
                        // A base name that matches the primary or secondary name sets hasEncoding.
                        // A non-name value is resolved but not used.
                        baseFontName = ( ( PdfNameObject ) current.getValue() ).getName();
                        if ( baseFontName.equals( getPrimaryName() ) || baseFontName.equals( getSecondaryName() ) ) {
                            hasEncoding = true;
                        }
                        break;
                    }
                    final PdfDictionaryObject baseEncoding = ( PdfDictionaryObject ) current.getValue().resolve( context );
                    break;

                case 909148531:
                    if ( table == null ) {
                        table = new Hashtable();
                    }
                    differencesArray = ( PdfArray ) current.getValue().resolve( context );
                    useDifferences = true;
                    int tableIndex = 0;
                    // A number sets the next code and the name after it takes that code. A bare
                    // name takes the code after the last one. [10 /a /b 20 /c] gives 10=a, 11=b
                    // and 20=c.
                    for ( int i = 0; i < differencesArray.size(); i++ ) {
                        if ( differencesArray.getItem( i ).getType() == ObjectType.NUMBEROBJECT ) {
                            // This is a numeric code point for the differences array
                            table.put( new Integer( ( ( NumberObject ) differencesArray.getItem( i ) ).getIntValue() ),
                                    ( ( PdfNameObject ) differencesArray.getItem( i + 1 ) ).getName() );
                            // Incrementing i afterwards skips the name that was just stored, so it
                            // is not counted again as a sequential name.
                            tableIndex = ( ( NumberObject ) differencesArray.getItem( i ) ).getIntValue();
                            // Skip the name that follows the code point
                            i = i + 1;
                        }
                        else {
                            // This suggests we are using the next sequential code point to map to the name 
                            table.put( new Integer( tableIndex + 1 ), ( ( PdfNameObject ) differencesArray.getItem( i ) ).getName() );
                            // Increase the offset
                            tableIndex = tableIndex + 1;
                        }
                    }
                    // Found differences mark the font as encoded even without a matching base
                    // name.
                    hasEncoding = true;
                    break;
                default:
            }
            current = current.getNext();
        }
        // Build the decoder from the collected differences.
        if ( table != null ) {
            // baseFontName is whatever was read last, possibly from the font dictionary before
            // this call.
            differences = new BaseDecoder( table, baseFontName );
        }
    }

    /**
     * Called from loadFontDictionary and does nothing for Type 1 fonts.
     */
    private void initEncoder() {
        // Nothing to initialize for Type 1 fonts.
    }

    boolean hasEncoding() {
        return hasEncoding;
    }

    boolean hasCmapStream() {
        return hasCmap;
    }

    Font getFont() {
        if ( font != null ) {
            return font;
        }
        return super.getFont();
    }

    /**
     * Built once at class initialisation from the literals through toCharArray and then
     * decodeString.
     */
    private static String[] strings = {
        decodeString( toCharArray( "" ) ),
        decodeString( toCharArray( "" ) ),
        decodeString( toCharArray( "" ) ),
        decodeString( toCharArray( "" ) ),
        decodeString( toCharArray( "" ) ),
        decodeString( toCharArray( "" ) )
    };

    private static char[] toCharArray( String string ) {
        char[] chars = string.toCharArray();
        if ( chars.length == 1 ) {
            // A one-character input is XORed here and again with the index 0 key in decodeString.
            chars[ 0 ] ^= 0x7e;
        }
        return chars;
    }

    private static String decodeString( char[] chars ) {
        for ( int i = 0, len = chars.length; len > i; i++ ) {
            // Each char is XORed with one of five fixed keys, chosen by i % 5, and the result is
            // interned.
            chars[ i ] ^= ( ( i % 5 == 0 ) ? 0x7e : ( ( i % 5 == 1 ) ? 0x0c : ( ( i % 5 == 2 ) ? 0x4b : ( ( i % 5 == 3 ) ? 0x2c : 0x7e ) ) ) );
        }
        return new String( chars ).intern();
    }
}
