package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Base64;

public class XmpThumbnail extends XmpDataType {

    XmpThumbnail() {
    }

    public void add(final int width, final int height, final String format, final byte[] binaryData) {
        if (data == null) {
            widths = new int[1];
            heights = new int[1];
            names = new String[1];
            data = new String[1];
        }
        if (width > 0 && height > 0 && format != null && binaryData != null) {
            ensureCapacity(1);
            widths[count] = width;
            heights[count] = height;
            names[count] = format;
            data[count] = Base64.encode(binaryData);
            count++;
        }
    }

    public void draw(XmpWriter xmpWriter) {
        if (data != null && names != null) {
            xmpWriter.draw(strings[3]);

            for (int i = 0, loopEnd = count; i < loopEnd; i++) {
                xmpWriter.draw(strings[14]);
                xmpWriter.beginDescription(strings[6], strings[12]);
                xmpWriter.draw(strings[1] + heights[i] + strings[11]);
                xmpWriter.draw(strings[8] + widths[i] + strings[4]);
                xmpWriter.draw(strings[7] + names[i] + strings[0]);
                xmpWriter.draw(strings[9] + data[i] + strings[13]);
                xmpWriter.draw(strings[2]);
                xmpWriter.draw(strings[10]);
            }

            xmpWriter.draw(strings[5]);
        }
    }

    private int[] widths;

    private int[] heights;

    private String[] names;

    private String[] data;

    private int count = 0;

    // Doubles all parallel arrays when fewer than the needed slots are free.
    private void ensureCapacity(int needed) {
        if ((widths.length - count) < needed) {
            int[] w = new int[widths.length*2];
            int[] h = new int[heights.length*2];
            String[] n = new String[names.length*2];
            String[] d = new String[data.length*2];
            System.arraycopy(widths, 0, w, 0, widths.length);
            System.arraycopy(heights, 0, h, 0, heights.length);
            System.arraycopy(names, 0, n, 0, names.length);
            System.arraycopy(data, 0, d, 0, data.length);
            widths = w;
            heights = h;
            names = n;
            data = d;
        }
    }

    private static char[] toKeyChars( String s )
    {
        char[] chars = s.toCharArray();
        if( chars.length == 1 )
            chars[0] ^= 'F';
        return chars;
    }
    private static String decodeString( char[] chars )
    {
        char[] out = chars;
        for( int i = 0, len = chars.length; i < len; i++ ) {
            char key;
            switch( i%5 ) {
                case 0: key = ' '; break;
                case 1: key = '\u0012'; break;
                case 2: key = 'g'; break;
                case 3: key = '\u000e'; break;
                default: key = 'F'; break;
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
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars(""))
    };
}
