package com.dravomex.dynamicpdf.xmp;

/**
 * The Page Size 
 */
public class XmpPageSize extends XmpDataType {

    XmpPageSize() {
    }

    XmpPageSize(float width, float height, String unit) {
        this.width = width;
        this.height = height;
        this.unit = unit;
    }

    private float width;

    public float getWidth() {
        return width;
    }

    void setWidth(float width) {
        this.width = width;
    }

    private float height;

    public float getHeight() {
        return height;
    }

    void setHeight(float height) {
        this.height = height;
    }

    private String unit;

    public String getUnit() {
        return unit;
    }

    void setUnit(String unit) {
        this.unit = unit;
    }

    public void draw(XmpWriter xmpWriter) {
        xmpWriter.beginDescription(strings[5], strings[1]);
        xmpWriter.draw(strings[4] + width + strings[7]);
        xmpWriter.draw(strings[6] + height + strings[8]);
        xmpWriter.draw(strings[0] + unit + strings[3]);
        xmpWriter.draw(strings[2]);
    }

    private static char[] toKeyChars( String s )
    {
        char[] chars = s.toCharArray();
        if( chars.length == 1 )
            chars[0] ^= 'D';
        return chars;
    }
    private static String decodeString( char[] chars )
    {
        char[] out = chars;
        for( int i = 0, len = chars.length; i < len; i++ ) {
            char key;
            switch( i%5 ) {
                case 0: key = '\u0006'; break;
                case 1: key = 'E'; break;
                case 2: key = '('; break;
                case 3: key = '$'; break;
                default: key = 'D'; break;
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
        decodeString(toKeyChars("")),
        decodeString(toKeyChars(""))
    };
}
