/*
 * Draws a six-digit UPC Version E symbol into a page content stream, after checking its value.
 * drawBarCode checks the length and computes a check digit for seven-character values with
 * computeCheckDigit. It then picks a six-element parity pattern from the first digit and the check
 * digit with getParityPattern. Digits 1 to 6 are encoded with encodeDigitA or encodeDigitB between
 * guard runs of bars and spaces. Two 51-module inline images are written, and
 * drawHumanReadableText adds the digits beneath.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The <code>UpcVersionE</code> class represents a drawable UPC Version E
 * 6-digit barcodes.
 */
public class UpcVersionE extends UpcBase {
    // private member variables
    private static String[] m_oMessages = {
        xorToString(xorToChars(""))
            , xorToString(xorToChars(""))
            , xorToString(xorToChars(""))
    };

    /**
     * Constructs a new '<code>UpcVersionE</code>' instance.
     * @param value  A <b>string</b> that specifies the value of the UPC Version
     *     E barcode.
     * @param x  A <b>float</b> that specifies the x-coordinate of the upper,
     *     left-hand corner of the '<code>UpcVersionE</code>' instance.
     * @param y  A <b>float</b> that specifies the y-coordinate of the upper,
     *     left-hand corner of the '<code>UpcVersionE</code>' instance.
     */
    public UpcVersionE(String value, float x, float y) {
        super(value, x, y);
    }

    /**
     * Constructs a new '<code>UpcVersionE</code>' instance.
     * @param value  A <b>string</b> that specifies the value of the UPC Version
     *     E barcode.
     * @param x  A <b>float</b> that specifies the x-coordinate of the upper,
     *     left-hand corner of the '<code>UpcVersionE</code>' instance.
     * @param y  A <b>float</b> that specifies the y-coordinate of the upper,
     *     left-hand corner of the '<code>UpcVersionE</code>' instance.
     * @param xDimension  A <b>float</b> that specifies the x-coordinate
     *     dimension of the '<code>UpcVersionE</code>' instance.
     */
    public UpcVersionE(String value, float x, float y, float xDimension) {
        super(value, x, y, xDimension);
    }

    /**
     * Gets the width of the symbol, in points.
     * @returns A <b>float</b> that specifies the width of the symbol, in points.
     */
    public float getSymbolWidth() {
        // The symbol spans 66 modules, so an xDimension of 1.5 points gives 99 points; the two
        // supplement subclasses override this with 90 and 117.
        return (getXDimension() * 66);
    }

    /**
     * Draws the barcode's bars instructions to the page, internal use only.
     * @param oPageWriter  A <b><i>PageWriter</i></b> that specifies the page's
     *     writer.
     */
    protected void drawBarCode(PageWriter oPageWriter) {
        int SWITCH_FLAG = BarCode.switchFlag;

        // Only seven characters (first digit plus six data digits, no check digit) or eight (check
        // digit supplied) pass; any other length, including zero, throws before anything reaches
        // the page.
        if ((getValue().length() < 7) || (getValue().length() > 8)) {
            throw new InvalidValueBarCodeException(m_oMessages[2]);
        }

        oPageWriter.setGraphicsMode();

        // Tagged output opened here is closed by Tag.finishWriting at the end of this method, so
        // both checks must stay paired.
        if (oPageWriter.getDocument().getTag() != null) {
            super.drawTagged(oPageWriter);
        }

        oPageWriter.setFillColor(getColor());
        oPageWriter.setTextDefaults();

        char[] chValue;

        // A seven-character value gets an eighth slot for the computed check digit; an
        // eight-character value is used as given, with its last character taken as the check digit
        // without recomputation.
        if (getValue().length() == 7) {
            chValue = new char[getValue().length() + 1];

            System.arraycopy(getValue().toCharArray(), 0, chValue, 0,
                    getValue().toCharArray().length);

            computeCheckDigit(chValue);

            if (SWITCH_FLAG != 0) {
                chValue = getValue().toCharArray();
            }
        }
        else {
            chValue = getValue().toCharArray();
        }

        new ScaledFloat(getX() + (getXDimension() * 8));
        float dFontSize = getDigitWidth();
        getLongBarTop();
        getShortBarTop();
        // Reset to zero before the first append so the guard and digit patterns of this drawing
        // start from the first position.
        bitPosition = 0;

        // Leading guard: a space, a bar and a space before the six data digits.
        appendSpaces(1);
        appendBars(1);
        appendSpaces(1);

        // The pattern depends on chValue[0] and chValue[7], so the check digit must already be in
        // place.
        Parity[] oDigitParity = getParityPattern(chValue);

        // encode the six data digits using the parity pattern
        int i = 1;

        while (i < 7) {
            // Element i - 1 of the pattern governs digit i: ONE selects encodeDigitA and ZERO
            // selects encodeDigitB, so the pattern ZERO, ONE, ONE, ZERO, ONE, ZERO encodes digits
            // 1 to 6 as B, A, A, B, A, B.
            if (oDigitParity[i - 1].getValue() == 1) {
                encodeDigitA(chValue[i]);

                if (SWITCH_FLAG != 0) {
                    encodeDigitB(chValue[i]);
                }
            }
            else {
                encodeDigitB(chValue[i]);
            }

            i++;
        }

        // Trailing guard of three bar and space pairs after the sixth digit.
        appendBars(1);
        appendSpaces(1);
        appendBars(1);
        appendSpaces(1);
        appendBars(1);
        appendSpaces(1);

        // The first mask is packed as a 51-by-1 bitmap and stretched over 51 modules starting 8
        // modules right of x; its vertical offset and height both come from getShortBarTop.
        byte[] oSupplementMaskAImage = BarCode.packBits(getSupplementMaskA(),
                51, 51, 1);
        oPageWriter.writeInlineImage(getX() + (getXDimension() * 8),
                getY() + getShortBarTop(), (getXDimension() * 51),
                getShortBarTop(), 51, 1, oSupplementMaskAImage);

        // The second mask uses the same horizontal placement but getLongBarTop for offset and
        // height; with xDimension 2 both images start at x + 16 and are 102 points wide.
        oSupplementMaskAImage = BarCode.packBits(getSupplementMaskB(),
                51, 51, 1);
        oPageWriter.writeInlineImage(getX() + (getXDimension() * 8),
                getY() + getLongBarTop(), (getXDimension() * 51),
                getLongBarTop(), 51, 1, oSupplementMaskAImage);

        // The text uses the same chValue, so a computed check digit appears as the last printed
        // character.
        drawHumanReadableText(oPageWriter, chValue, dFontSize);

        if (oPageWriter.getDocument().getTag() != null) {
            oPageWriter.setGraphicsMode();
            Tag.finishWriting(oPageWriter);
        }
    }

    /**
     * Writes the digits below the symbol in Courier Bold. chValue[0] sits at x at three quarters
     * of dFontSize, and digits 1 to 6 follow at full size 11 modules right. chValue[7] comes at
     * the reduced size a further 50 modules on. With xDimension 1 the three runs start at x, x +
     * 11 and x + 61.
     */
    private void drawHumanReadableText(PageWriter oPageWriter, char[] p1,
            float dFontSize) {
        oPageWriter.setTextMode();
        float dTextTop = getBottom();
        float dXTextStart = getX();

        oPageWriter.setFont(Font.getCourierBold(), dFontSize * 0.75F);
        oPageWriter.write_Tm(dXTextStart, dTextTop);
        oPageWriter.write_Tj_(p1, 0, 1, false);

        dXTextStart += (getXDimension() * 11);
        oPageWriter.setFont(Font.getCourierBold(), dFontSize);
        oPageWriter.write_Tm(dXTextStart, dTextTop);
        oPageWriter.write_Tj_(p1, 1, 6, false);

        dXTextStart += (getXDimension() * 50);
        oPageWriter.setFont(Font.getCourierBold(), (dFontSize * 0.75F));
        oPageWriter.write_Tm(dXTextStart, dTextTop);
        oPageWriter.write_Tj_(p1, 7, 1, false);
    }

    /**
     * Stores in p1[7] a check digit computed from p1[0] through p1[6]; which of digits 3 to 6 get
     * weight 3 depends on p1[6], and a non-digit p1[6] throws. When BarCode.switchFlag is zero,
     * each case group adds its terms and breaks.
     */
    private void computeCheckDigit(char[] p1) {
        int SWITCH_FLAG = BarCode.switchFlag;

        // Digits 0 and 2 get weight 3 and digit 1 weight 1 in every case; the switch adds the
        // remaining terms.
        int i = ((p1[0] - '0') * 3) + (p1[1] - '0') + ((p1[2] - '0') * 3);

        int checkDigit = 0;

        // For 0123456, p1[6] is '6', so the 5 to 9 group adds 3 + 4*3 + 5 + 6*3 = 38 to the base
        // 0*3 + 1 + 2*3 = 7, giving 45.
        switch (p1[6]) {
            case '0':
            case '1':
            case '2':
                i = i + (p1[6] - '0') + ((p1[3] - '0') * 3) + (p1[4] - '0')
                        + ((p1[5] - '0') * 3);

                if (SWITCH_FLAG == 0) {
                    break;
                }

            case '3':
                i = i + (p1[3] - '0') + (p1[4] - '0') + ((p1[5] - '0') * 3);

                if (SWITCH_FLAG == 0) {
                    break;
                }

            case '4':
                i = i + (p1[3] - '0') + ((p1[4] - '0') * 3)
                        + ((p1[5] - '0') * 3);

                if (SWITCH_FLAG == 0) {
                    break;
                }

            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                i = i + (p1[3] - '0') + ((p1[4] - '0') * 3) + (p1[5] - '0')
                        + ((p1[6] - '0') * 3);

                if (SWITCH_FLAG == 0) {
                    break;
                }

            default:
                throw new InvalidValueBarCodeException(m_oMessages[1]);
        }

        // For i = 45 this gives 10 - 5 = 5, stored as '5'; a sum that is a multiple of 10 gives
        // 10, handled below.
        checkDigit = 10 - (i % 10);

        p1[7] = (char)(48 + checkDigit);

        // 48 + 10 is ':', one past '9', so a sum such as 40 maps back to check digit '0'.
        if (p1[7] == 58) {
            p1[7] = '0';
        }
    }

    /**
     * Returns the parity for the six data digits, chosen first by p1[0] and then by the check
     * digit in p1[7]; a first character other than '0' or '1' throws.
     */
    private Parity[] getParityPattern(char[] p1) {
        if (p1[0] == '0') {
            switch (p1[7]) {
                // The default branch covers '9' and any other character in p1[7]; each row in the
                // '1' branch below is the element-wise complement of the row for the same check
                // digit here.
                default:
                    return new Parity[]{Parity.ZERO, Parity.ONE, Parity.ONE,
                            Parity.ZERO, Parity.ONE, Parity.ZERO};
                case '0':
                    return new Parity[]{Parity.ZERO, Parity.ZERO, Parity.ZERO,
                            Parity.ONE, Parity.ONE, Parity.ONE};
                case '1':
                    return new Parity[]{Parity.ZERO, Parity.ZERO, Parity.ONE,
                            Parity.ZERO, Parity.ONE, Parity.ONE};
                case '2':
                    return new Parity[]{Parity.ZERO, Parity.ZERO, Parity.ONE,
                            Parity.ONE, Parity.ZERO, Parity.ONE};
                case '3':
                    return new Parity[]{Parity.ZERO, Parity.ZERO, Parity.ONE,
                            Parity.ONE, Parity.ONE, Parity.ZERO};
                case '4':
                    return new Parity[]{Parity.ZERO, Parity.ONE, Parity.ZERO,
                            Parity.ZERO, Parity.ONE, Parity.ONE};
                case '5':
                    return new Parity[]{Parity.ZERO, Parity.ONE, Parity.ONE,
                            Parity.ZERO, Parity.ZERO, Parity.ONE};
                case '6':
                    return new Parity[]{Parity.ZERO, Parity.ONE, Parity.ONE,
                            Parity.ONE, Parity.ZERO, Parity.ZERO};
                case '7':
                    return new Parity[]{Parity.ZERO, Parity.ONE, Parity.ZERO,
                            Parity.ONE, Parity.ZERO, Parity.ONE};
                case '8':
                    return new Parity[]{Parity.ZERO, Parity.ONE, Parity.ZERO,
                            Parity.ONE, Parity.ONE, Parity.ZERO};
            }
        }
        else if (p1[0] == '1') {
            switch (p1[7]) {
                default:
                    return new Parity[]{Parity.ONE, Parity.ZERO, Parity.ZERO,
                            Parity.ONE, Parity.ZERO, Parity.ONE};
                case '0':
                    return new Parity[]{Parity.ONE, Parity.ONE, Parity.ONE,
                            Parity.ZERO, Parity.ZERO, Parity.ZERO};
                case '1':
                    return new Parity[]{Parity.ONE, Parity.ONE, Parity.ZERO,
                            Parity.ONE, Parity.ZERO, Parity.ZERO};
                case '2':
                    return new Parity[]{Parity.ONE, Parity.ONE, Parity.ZERO,
                            Parity.ZERO, Parity.ONE, Parity.ZERO};
                case '3':
                    return new Parity[]{Parity.ONE, Parity.ONE, Parity.ZERO,
                            Parity.ZERO, Parity.ZERO, Parity.ONE};
                case '4':
                    return new Parity[]{Parity.ONE, Parity.ZERO, Parity.ONE,
                            Parity.ONE, Parity.ZERO, Parity.ZERO};
                case '5':
                    return new Parity[]{Parity.ONE, Parity.ZERO, Parity.ZERO,
                            Parity.ONE, Parity.ONE, Parity.ZERO};
                case '6':
                    return new Parity[]{Parity.ONE, Parity.ZERO, Parity.ZERO,
                            Parity.ZERO, Parity.ONE, Parity.ONE};
                case '7':
                    return new Parity[]{Parity.ONE, Parity.ZERO, Parity.ONE,
                            Parity.ZERO, Parity.ONE, Parity.ZERO};
                case '8':
                    return new Parity[]{Parity.ONE, Parity.ZERO, Parity.ONE,
                            Parity.ZERO, Parity.ZERO, Parity.ONE};
            }
        }
        else {
            throw new InvalidValueBarCodeException(m_oMessages[0]);
        }
    }


    /**
     * Converts to a char array and applies an extra XOR only when the input has exactly one
     * character, before xorToString runs.
     */
    private static char[] xorToChars(String encoded) {
        char[] chars = encoded.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x09;
        }

        return chars;
    }

    /**
     * XORs each character in place with one of five masks picked by i % 5, then interns the result
     * so equal strings share one instance.
     */
    private static String xorToString(char[] encoded) {
        for (int i = 0, max = encoded.length; i < max; i++) {
            encoded[i] = (char)(encoded[i] ^ (i % 5 == 0 ? 0x15 : i % 5 == 1
                    ? 0x48 : i % 5 == 2 ? 0x3D : i % 5 == 3 ? 0x51 : 0x09));
        }

        return new String(encoded).intern();
    }
}
