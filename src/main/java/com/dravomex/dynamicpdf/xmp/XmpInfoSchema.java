package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.XmlEscaper;

/**
 * @exclude Package protected.
 */
class XmpInfoSchema extends XmpSchema {

    protected void draw(XmpWriter xmpWriter) {
        xmpWriter.beginDescription(strings[7], strings[3], " ");
        if (xmpWriter.getKeywords() != null)
            xmpWriter.draw(strings[1] + XmlEscaper.escapeXml(xmpWriter.getKeywords()) + strings[2]);
        xmpWriter.draw(strings[0] + xmpWriter.getPdfVersion() + strings[4]);
        xmpWriter.draw(strings[6] + XmlEscaper.escapeXml(xmpWriter.getProducer())+ strings[5]);
        xmpWriter.endDescription();
    }

    private static char[] toKeyChars( String s )
    {
        char[] chars = s.toCharArray();
        if( chars.length == 1 )
            chars[0] ^= 'R';
        return chars;
    }
    private static String decodeString( char[] chars )
    {
        char[] out = chars;
        for( int i = 0, len = chars.length; i < len; i++ ) {
            char key;
            switch( i%5 ) {
                case 0: key = 'e'; break;
                case 1: key = '"'; break;
                case 2: key = '\u0001'; break;
                case 3: key = '\u001d'; break;
                default: key = 'R'; break;
            }
            out[i] ^= key;
        }
        return new String(out).intern();
    }
    private static String[] strings = new String[] {
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars(""))
    };
}
