/*
 * Defines one byte constant for each kind of page element, with NONE as zero. All codes are
 * distinct, so a single byte identifies the kind.
 */
package com.dravomex.dynamicpdf.pageelements;

public class PageElementType {
    public static final byte NONE = 0;
    public static final byte TEXTAREA = 'A';
    public static final byte LABEL = 'B';
    public static final byte FORMATTED_TEXTAREA = 'C';
    public static final byte TABLE = '0';
    public static final byte TABLE2 = 'P';
    public static final byte RECTANGLE = '1';
    public static final byte CIRCLE = '8';
    public static final byte LINE = '6';
    public static final byte PATH = '2';
    public static final byte IMAGE = '7';
    public static final byte LIST_ELEMENT = '`';
    public static final byte BACKGROUND_IMAGE = '9';
    public static final byte PAGE_NUMBERING_LABEL = '3';
    public static final byte BARCODE = ' ';
    public static final byte DIM2_BARCODE = '!';
    public static final byte FORM_ELEMENT = '@';
    public static final byte CHART = 'D';
    public static final byte NOTE = '4';
    public static final byte LINK = '5';
    public static final byte LAYOUT_TEXTAREA = 'E';
    public static final byte SPLIT_LAYOUT_TEXTAREA = 'F';
    /**
     * Java bytes are signed, so this is the only negative code. The others are character literals
     * or zero.
     */
    public static final byte LAYOUT_SUBREPORT = -17;

}
