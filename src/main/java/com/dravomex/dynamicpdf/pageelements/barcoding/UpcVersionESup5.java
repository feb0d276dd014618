package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The <code>UpcVersionESup5</code> class represents a drawable UPC Version E
 * with supplemental 5-digit bar codes.
 */
public class UpcVersionESup5 extends UpcVersionE {
    // private member variables
    private static String m_oMessages = xorToString(xorToChars(""));

    private String m_sSupplementalValue;

    /**
     * Constructs a new '<code>UpcVersionESup5</code>' instance.
     * @param value  A <b>string</b> that specifies the value of the UPC Version
     *     E with a supplemental 5-digit value.
     * @param x  A <b>float</b> that specifies the x-coordinate of the upper,
     *     left-hand corner of the '<code>UpcVersionESup5</code>' instance.
     * @param y  A <b>float</b> that specifies the y-coordinate of the upper,
     *     left-hand corner of the 'UpcVersionESup5' instance.
     */
    public UpcVersionESup5(String value, float x, float y) {
        this(value, x, y, 1);
    }

    /**
     * Constructs a new '<code>UpcVersionESup5</code>' instance.
     * @param value  A <b>string</b> that specifies the value of the UPC Version
     *     E with a supplemental 5-digit value.
     * @param x  A <b>float</b> that specifies the x-coordinate of the upper,
     *     left-hand corner of the '<code>UpcVersionESup5</code>' instance.
     * @param y  A <b>float</b> that specifies the y-coordinate of the upper,
     *     left-hand corner of the 'UpcVersionESup5' instance.
     * @param xDimension  A <b>float</b> that specifies the x-coordinate
     *     dimension of the '<code>UpcVersionESup5</code>' instance, in
     *     points.
     */
    public UpcVersionESup5(String value, float x, float y, float xDimension) {
        this(value.substring(0, value.length() - 5),
                value.substring((value.length() - 5)), x, y, xDimension);
    }

    /**
     * Constructs a new '<code>UpcVersionESup5</code>' instance.
     * @param value  A <b>string</b> that specifies the value of the UPC Version
     *     E with a supplemental 5-digit value.
     * @param supplementalValue  A <b>string</b> that specifies the supplemental
     *     5-digit value.
     * @param x  A <b>float</b> that specifies the x-coordinate of the upper,
     *     left-hand corner of the '<code>UpcVersionESup5</code>' instance.
     * @param y  A <b>float</b> that specifies the y-coordinate of the upper,
     *     left-hand corner of the 'UpcVersionESup5' instance.
     */
    public UpcVersionESup5(String value, String supplementalValue, float x,
            float y) {
        this(value, supplementalValue, x, y, 1);
    }

    /**
     * Constructs a new '<code>UpcVersionESup5</code>' instance.
     * @param value  A <b>string</b> that specifies the value of the UPC Version
     *     E with a supplemental 5-digit value.
     * @param supplementalValue  A <b>string</b> that specifies the supplemental
     *     5-digit value.
     * @param x  A <b>float</b> that specifies the x-coordinate of the upper,
     *     left-hand corner of the '<code>UpcVersionESup5</code>' instance.
     * @param y  A <b>float</b> that specifies the y-coordinate of the upper,
     *     left-hand corner of the 'UpcVersionESup5' instance.
     * @param xDimension  A <b>float</b> that specifies the x-coordinate
     *     dimension of the '<code>UpcVersionESup5</code>' instance, in
     *     points.
     */
    public UpcVersionESup5(String value, String supplementalValue, float x,
            float y, float xDimension) {
        super(value, x, y, xDimension);

        m_sSupplementalValue = supplementalValue;
    }

    /**
     * Gets or sets the supplemental value.
     * @returns A <b>string</b> that specifies the supplemental value.
     */
    public void setSupplementalValue(String value) {
        m_sSupplementalValue = value;
    }

    public String getSupplementalValue() {
        return m_sSupplementalValue;
    }

    /**
     * Gets the width of the symbol, in points.
     * @returns A <b>float</b> that specifies the width of the symbol.
     */
    public float getSymbolWidth() {
        return (getXDimension() * 117);
    }

    /**
     * Draws the barcode's instructions to the page, internal use only.
     * @param oPageWriter  A <b><i>PageWriter</i></b> that specifies the page's
     *     writer.
     */
    protected void drawBarCode(PageWriter oPageWriter) {
        if (m_sSupplementalValue.length() != 5) {
            throw new InvalidValueBarCodeException(m_oMessages);
        }

        char[] chSupplementalValue = m_sSupplementalValue.toCharArray();

        super.drawBarCode(oPageWriter);
        super.drawAddOn5Barcode(oPageWriter, chSupplementalValue,
                getX() + (getXDimension() * 70));
        super.drawAddOn5Text(oPageWriter, chSupplementalValue,
                getX() + (getXDimension() * 82));
    }

    private static char[] xorToChars(String encoded) {
        char[] chars = encoded.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x4B;
        }

        return chars;
    }

    private static String xorToString(char[] encoded) {
        for (int i = 0, max = encoded.length; i < max; i++) {
            encoded[i] = (char)(encoded[i] ^ (i % 5 == 0 ? 0x58 : i % 5 == 1
                    ? 0x31 : i % 5 == 2 ? 0x2F : i % 5 == 3 ? 0x64 : 0x4B));
        }

        return new String(encoded).intern();
    }
}
