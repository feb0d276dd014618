/*
 * Reads a TrueType font dictionary from the source document and turns the bytes of text operators
 * into Java strings for that font. loadFontDictionary has to run first: it walks the dictionary
 * entries by header hash and sets the shared flags identityEncoded, hasCmap and hasCidMap and the
 * cmap and cidFont parsers. decodeText, decodeByte and mapCharCode then choose between these.
 * decodeText tests its paths in a fixed order: identity without cmap, then cmap without CID map,
 * then CID map, then a plain charset decode. The cmap parser receives this reader as well as the
 * TextState.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;
import com.dravomex.dynamicpdf.text.Encoder;
import com.dravomex.dynamicpdf.text.TrueTypeFontEncoder;

import java.util.Hashtable;

/**
 * This class reads the font dictionary of a TrueType font
 * and decodes text for the font.
 * 
 */
class TrueTypeFontReader extends ByteEncoding {

    /**
     * Set when a base name equals getPrimaryName() or getSecondaryName(). A cmap reference read
     * later clears it, so the order of entries decides the final value.
     */
    private boolean identityEncoded = false;
    private boolean hasCmap = false;
    private boolean useDifferences = false;
    /**
     * Set only at the end of loadFontDictionary, together with cidFont.
     */
    private boolean hasCidMap = false;
    private String baseFontName = null;
    private Font font = null;
    private BaseDecoder differences = null;
    private CMapParser2 cmap = null;
    private CMapParser cidFont = null;
    /**
     * Holds what readNameFromObject returns: two joined strings, or null.
     */
    private String encodingName = null;
    private Encoder encoder = null;

    /**
     * Initializes the <b>TrueTypeFontReader</b> by reading the font dictionary. 
     * 
     * @param context the ObjectContext for reading from the source document.
     * @param fontRef the <b>ObjectEntry</b> referencing the font dictionary
     */
    void loadFontDictionary( ObjectContext context, ObjectEntry fontRef ) {
        // fontRef may hold either an indirect reference or the dictionary itself, so both forms
        // end up as a PdfDictionaryObject here.
        PdfDictionaryObject fontDict = null;
        // Resolve any indirect reference.
        if ( fontRef.getValue().getType() == ObjectType.REFERENCEOBJECT ) {
            fontDict = ( PdfDictionaryObject ) ( fontRef.getValue().resolve( context ) );
        } else {
            fontDict = ( PdfDictionaryObject ) fontRef.getValue();
        }

        ObjectEntry current = fontDict.getFirstEntry();
        InheritableBoolean inheritBool = InheritableBoolean.INHERIT;
        PdfDictionaryObject subDict = null;
        PdfStream stream = null;

        while ( current != null ) {
            switch ( current.getHeader().getHash() ) {
                case 42320626:
                    if ( current.getValue().getType() == ObjectType.NAMEOBJECT ) {
                        ( ( PdfNameObject ) current.getValue() ).getName();
                        // When this entry's value is a name, the font is taken from
                        // ByteEncoding.getFont(), which getFont below falls back to as well.
                        font = super.getFont();
                    }
                    break;
                // A name value becomes baseFontName. A stream value is kept for the CID parser.
                // Any other value is resolved and read as an encoding dictionary.
                case 95985731:
                    if ( current.getValue().getType() == ObjectType.NAMEOBJECT ) {
                        baseFontName = ( ( PdfNameObject ) current.getValue() ).getName();
                        if ( baseFontName.equals( getPrimaryName() ) || baseFontName.equals( getSecondaryName() ) ) {
                            identityEncoded = true;
                            // Marking inheritBool TRUE can end the scan at the check after the
                            // switch.
                            inheritBool = InheritableBoolean.TRUE;
                        }
                        break;
                    }
                    if ( current.getValue() instanceof PdfStream ) {
                        stream = ( PdfStream ) current.getValue();
                        break;
                    }
                    // This getValue() call requires context
                    subDict = ( PdfDictionaryObject ) current.getValue().resolve( context );
                    // resolve may give null, and in that case no encoding dictionary is read.
                    if ( subDict != null ) {
                        loadEncodingDictionary( subDict );
                    }
                    break;
                case 598973023:
                    subDict = ( PdfDictionaryObject ) current.getValue().resolve( context );
                    if ( subDict != null ) {
                        loadEncodingDictionary( subDict );
                    }
                    break;
                case 750505570:
                    // Resolves the entry to a dictionary or an array and reduces it to one joined
                    // name string.
                    encodingName = readNameFromObject( current, context );
                    break;
                case 338928268:
                    // Only an indirect reference is taken as a cmap. The resolved object is cast
                    // to a PdfStream and its decoded bytes are parsed. identityEncoded is cleared
                    // so that decodeText chooses the cmap path.
                    if ( current.getValue().getType() == ObjectType.REFERENCEOBJECT ) {
                        subDict = ( PdfDictionaryObject ) current.getValue().resolve( context );
                        hasCmap = true;
                        identityEncoded = false;
                        cmap = new CMapParser2( ( ( PdfStream ) subDict ).getDecodedBytes() );
                    }
                    break;
                default:
            }

            // this is generic to all Font dictionaries
            if ( inheritBool.getValue() == 1 ) {
                // Ends the scan once inheritBool reports 1. inheritBool changes only at the base
                // name match above, so if TRUE reports 1, no entry after that match, including a
                // cmap reference, is read.
                break;
            }
            current = current.getNext();
        }

        // Example of the name test: for an encodingName of "Ab-Cd", indexOf('-') is 2 and length -
        // 1 is 4, so it passes; for "Ab-", both are 2 and it fails.
        if ( stream != null ||
                ( baseFontName != null && hasEncodingResource( baseFontName ) && encodingName.indexOf( '-' ) != encodingName.length() - 1 ) ) {
            hasCidMap = true;
            cidFont = new CMapParser( baseFontName, encodingName, stream );
        }
    }

    /**
     * Decodes text from the table entries using the font dictionary information and an embedded cmap
     * stream or encoding dictionary.
     * 
     * @param textData a <b>TextState</b> with properties set from text operators
     * @return a <b>String</b> that is the decoded text
     */
    String decodeText( TextState textData ) {
        // transformBytes runs on every call before any path is chosen.
        byte[] convertedText = transformBytes( textData.getData() );

        // flag 0 marks hex data, which unwrapBytes turns into characters. flag 1 sends the
        // name-based branches to textData.getText() instead of the bytes.
        int flag = 1;
        if ( textData.isVisible() ) {
            flag = 0;
            // Get the hex bytes as characters
            convertedText = unwrapBytes( convertedText );
        }

        // The branch order matters: if hasCmap and hasCidMap are both set, the CID branch runs,
        // and within it the cmap is used only for two font names.
        if ( identityEncoded && !hasCmap ) {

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
                            // Decodes with the charset named by strings[5]. Any exception, such as
                            // an unsupported charset name, is rethrown as a MergerException with
                            // message strings[4].
                            return new String( convertedText, strings[ 5 ] );
                        } catch ( Exception e ) {
                            throw new MergerException( strings[ 4 ] );
                        }
                    }
                // Covers every flag other than 0, which means text from the string table.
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

        else if ( hasCmap && !hasCidMap ) {
            // Fake a TextState by setData()
            textData.setData( convertedText );
            // The caller's TextState is changed here: its data becomes the converted bytes that
            // the cmap parser reads.
            return cmap.decodeToken( textData, this );
        }
        // CID mapping
        else if ( hasCidMap ) {
            textData.setData( convertedText );
            // Even with a CID map, fonts named strings[0] or strings[3] are decoded through the
            // cmap stream when one is present.
            if ( hasCmap && ( baseFontName.equals( strings[ 0 ] ) || baseFontName.equals( strings[ 3 ] ) ) ) {
                return cmap.decodeToken( textData, this );
            }
            return cidFont.decodeString( textData );
        }
        // All other standard and unknown fonts.
        else {
            // Reached when no flag is set, or when identityEncoded and hasCmap are both true,
            // which cannot happen after loadFontDictionary because reading a cmap clears
            // identityEncoded.
            try {
                return new String( convertedText, strings[ 5 ] );
            } catch ( Exception e ) {
                throw new MergerException( strings[ 4 ] );
            }
        }
    }

    /**
     * Decodes a byte to a char using the header information for the font
     * 
     * @param inputByte a <b>byte</b> to be converted
     * @return a <b>char</b> that is the corresponding character mapped to the header encoding
     */
    char decodeByte( byte inputByte ) {
        // Without differences and without identity encoding, every byte maps to a space.
        if ( useDifferences ) {
            // This is for table lookup of differences.
            return differences.decodeByte( inputByte );
        }
        else if ( identityEncoded ) {
            return ( char ) inputByte;
        }
        else {
            return ' ';
        }
    }

    /**
     * Maps a hexadecimal character code to a character, or a space if
     * no mapping is found.
     */
    char mapCharCode( String chars ) {
        // A space means no mapping was found, and every path that finds no mapping falls through
        // to it.
        if ( hasCmap ) {
            if ( hasCidMap ) {
                // hexToChar is called twice, once to test for the space result and again to return
                // the char.
                if ( cidFont.hexToChar( chars ) != ' ' ) {
                    return cidFont.hexToChar( chars );
                }
                else if ( encoder != null ) {
                    // The code is parsed as hex, so "4E2D" becomes 20013, and the encoder is cast
                    // to TrueTypeFontEncoder for the lookup.
                    return ( ( TrueTypeFontEncoder ) encoder ).getUnicodeValue( Integer.valueOf( chars, 16 ) );
                }
                // Drop character
            }
            else {
                if ( useDifferences ) {
                    // The cast to byte keeps the low 8 bits: "1F41" parses to 8001 and becomes
                    // byte 0x41 (65).
                    int code = Integer.parseInt( chars, 16 );
                    return differences.decodeByte( ( byte ) code );
                }
                // Drop character
            }
        }
        else if ( hasCidMap ) {
            if ( useDifferences ) {
                int code = Integer.parseInt( chars, 16 );
                return differences.decodeByte( ( byte ) code );
            }
            // Drop character
        }
        // Drop character
        return ' ';
    }

    /**
     * Reads only the base name entry of an encoding dictionary. A matching name sets
     * identityEncoded but not inheritBool, so the outer scan in loadFontDictionary keeps going.
     */
    private void loadEncodingDictionary( PdfDictionaryObject encodingDict ) {
        ObjectEntry current = encodingDict.getFirstEntry();
        Hashtable table = null;

        while ( current != null ) {
            switch ( current.getHeader().getHash() ) {
                case 738839499:
                    if ( current.getValue().getType() == ObjectType.NAMEOBJECT ) {
                        baseFontName = ( ( PdfNameObject ) current.getValue() ).getName();
                        if ( baseFontName.equals( getPrimaryName() ) || baseFontName.equals( getSecondaryName() ) ) {
                            identityEncoded = true;
                        }
                        break;
                    }

                    if ( current.getValue().getType() == ObjectType.DICTIONARYOBJECT ) {
                        final PdfDictionaryObject baseEncoding = ( PdfDictionaryObject ) current.getValue();
                    }
                    break;
                default:
            }
            current = current.getNext();
        }
        if ( table != null ) {
            differences = new BaseDecoder( table, baseFontName );
        }
    }

    /**
     * The entry is resolved again for each test. Returns null when the value is neither a
     * dictionary nor an array.
     */
    private String readNameFromObject( ObjectEntry currentEntry, ObjectContext context ) {
        PdfArray encodingDifferences = null;

        String baseFontName = null;

        if ( currentEntry.getValue().resolve( context ).getType() == ObjectType.DICTIONARYOBJECT ) {
            baseFontName = readNameFromDictionary( ( PdfDictionaryObject ) currentEntry.getValue().resolve( context ), context );
        }
        else if ( currentEntry.getValue().resolve( context ).getType() == ObjectType.ARRAYOBJECT ) {
            encodingDifferences = ( PdfArray ) currentEntry.getValue().resolve( context );
            // Each non-null array item is read as a dictionary, and each result overwrites the one
            // before, so the last non-null item decides.
            for ( int i = 0; i < encodingDifferences.size(); i++ ) {
                if ( encodingDifferences.getItem( i ) != null ) {
                    baseFontName = readNameFromDictionary( ( PdfDictionaryObject ) encodingDifferences.getItem( i ).resolve( context ), context );
                }
            }
        }

        return baseFontName;
    }


    /**
     * Only the first entry whose hash matches is read. Its value is resolved as a dictionary and
     * two string entries are collected from it.
     */
    private String readNameFromDictionary( PdfDictionaryObject baseObject, ObjectContext context ) {
        boolean foundName = false;
        /*
         * Reads the two strings of the first matching sub-dictionary
         * and joins them.
         */

        ObjectEntry nameEntry = baseObject.getFirstEntry();
        ObjectEntry componentEntry = null;
        String encodingName = null;
        String versionName = null;

        while ( nameEntry != null ) {

            switch ( nameEntry.getHeader().getHash() ) {
                case 821360159:
                    componentEntry = ( ( PdfDictionaryObject ) nameEntry.getValue().resolve( context ) ).getFirstEntry();
                    while ( componentEntry != null ) {
                        switch ( componentEntry.getHeader().getHash() ) {
                            case 264819413:
                                encodingName = ( ( StringObject ) componentEntry.getValue() ).getText();
                                break;

                            case 311768778:
                                versionName = ( ( StringObject ) componentEntry.getValue() ).getText();
                                break;

                            case 912349080:
                                ( ( NumberObject ) componentEntry.getValue() ).getIntValue();
                                break;
                            default:
                        }
                        componentEntry = componentEntry.getNext();
                    }
                    foundName = true;
                    break;
                default:
            }

            if ( foundName ) {
                // Java string concatenation turns a missing part into "null": if only the string
                // stored in encodingName is found, with text "X", the result is "nullX".
                return versionName + "" + encodingName;
            }
            nameEntry = nameEntry.getNext();
        }
        // Returned when no entry in the dictionary matches.
        return null;
    }

    /**
     * Builds the resource path strings[2] + fontName and looks for it through the class named by
     * strings[1]. Font names strings[0] and strings[3] count as found even without a resource.
     */
    private boolean hasEncodingResource( String fontName ) {
        String streamName = strings[ 2 ] + fontName;

        // The loader class is looked up once and cached in a static field that every instance
        // shares.
        if ( loaderClass == null ) {
            loaderClass = loadClass( strings[ 1 ] );
        }

        if ( loaderClass.getResourceAsStream( streamName ) != null ) {
            return true;
        }
        else if ( fontName.equals( strings[ 0 ] ) || fontName.equals( strings[ 3 ] ) ) {
            return true;
        }
        else {
            return false;
        }
    }

    private void initEncoder() {
        if ( font != null ) {
            encoder = font.getEncoder();
        }
    }

    boolean hasEncoding() {
        return identityEncoded;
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

    static Class loaderClass;

    /**
     * Converts a missing class into NoClassDefFoundError, which is unchecked, so callers have no
     * checked exception to handle.
     */
    static Class loadClass( String className ) {
        Class toLoad = null;
        try {
            toLoad = Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
        return toLoad;
    }

    /**
     * Built once at class initialisation: each literal passes through toCharArray and then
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
            // A one-character input is XORed here and then again with the index 0 key in
            // decodeString.
            chars[ 0 ] ^= 0x13;
        }
        return chars;
    }

    private static String decodeString( char[] chars ) {
        // Each char is XORed with one of five fixed keys, chosen by i % 5.
        for ( int i = 0, len = chars.length; len > i; i++ ) {
            chars[ i ] ^= ( ( i % 5 == 0 ) ? 0x25 : ( ( i % 5 == 1 ) ? 0x40 : ( ( i % 5 == 2 ) ? 0x55 : ( ( i % 5 == 3 ) ? 0x3D : 0x13 ) ) ) );
        }
        // Interning returns the shared String instance for equal text.
        return new String( chars ).intern();
    }
}
