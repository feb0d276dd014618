/*
 * Defines three fixed modes with values 0, 1 and 2, each with a display name taken from a string
 * table built once when the class loads. getName and toString map a value to its name, and equals
 * treats two instances as the same mode when their integer values match.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

/**
 * Parameter used for specifying xmp modes.
 * 
 */
final class XmpMode extends Enums {

    final static int ZERO_VALUE = 0;
    final static int ONE_VALUE = 1;
    final static int TWO_VALUE = 2;

    private XmpMode(int value) {
        super(value);
    }

    public String getName() {
        // The index order runs opposite to the value: 0 reads the last table entry and 2 the
        // first. A value outside 0 to 2 falls back to its decimal digits, though the private
        // constructor is only called for those three values.
        switch (super.getValue()) {
            case ZERO_VALUE:
                return strings[2];
            case ONE_VALUE:
                return strings[1];
            case TWO_VALUE:
                return strings[0];
            default:
                return String.valueOf(super.getValue());
        }
    }

    final static XmpMode ZERO = new XmpMode(ZERO_VALUE);
    final static XmpMode ONE = new XmpMode(ONE_VALUE);
    final static XmpMode TWO = new XmpMode(TWO_VALUE);

    public boolean equals( Object o ) {
        if( o instanceof XmpMode )
            return ((XmpMode) o).getValue() == super.getValue();
        else
            return false;
    }

    public String toString() {
        return getName();
    }

    private static char[] toKeyChars( String s )
    {
        char[] chars = s.toCharArray();
        if( chars.length == 1 )
            chars[0] ^= '\r';
        return chars;
    }
    /**
     * Each character is XORed in place with a key chosen by its position modulo 5, so the key
     * cycle repeats every five characters, and the result is interned.
     */
    private static String decodeString( char[] chars )
    {
        char[] out = chars;
        for( int i = 0, len = chars.length; i < len; i++ ) {
            char key;
            switch( i%5 ) {
                case 0: key = '2'; break;
                case 1: key = '"'; break;
                case 2: key = '#'; break;
                case 3: key = '?'; break;
                default: key = '\r'; break;
            }
            out[i] ^= key;
        }
        return new String(out).intern();
    }
    private static String[] strings = new String[] {
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars(""))
    };
}
