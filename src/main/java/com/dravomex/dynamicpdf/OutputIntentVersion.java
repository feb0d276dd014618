/*
 * Defines the two output intent versions as the only instances of a class built on Enums, with
 * values 0 and 1, and maps each value to a display name from eNames. The names are built once when
 * the class loads, by passing stored strings through prepareChars and then decode.
 */
package com.dravomex.dynamicpdf;

public class OutputIntentVersion extends Enums {

    /**
     * The constructor is private, so PDF_X and PDF_A stay the only instances and callers can
     * compare them with ==.
     */
    private OutputIntentVersion(int value) {
        super(value);
    }

    public static final int VAR_PDF_X = 0;

    public static final int VAR_PDF_A = 1;

    /**
     * PDF_X version.
     */
    public static final OutputIntentVersion PDF_X = new OutputIntentVersion(VAR_PDF_X);

    /**
     * PDF_A version.
     */
    public static final OutputIntentVersion PDF_A = new OutputIntentVersion(VAR_PDF_A);

    public String getName() {
        // Values 0 and 1 index eNames directly; any other value, such as 7, falls to the default
        // and returns "7".
        switch (getValue()) {
            case VAR_PDF_X:
                return eNames[VAR_PDF_X];
            case VAR_PDF_A:
                return eNames[VAR_PDF_A];
            default:
                return String.valueOf(getValue());
        }
    }

    public String toString() {
        return getName();
    }

    private static String OutputIntentVersion_PdfX =
            decode(prepareChars(""));

    private static String OutputIntentVersion_PdfA =
            decode(prepareChars(""));

    /**
     * Entry order must match VAR_PDF_X and VAR_PDF_A because getName indexes by them. The array
     * must also stay below both strings, since static fields initialize in textual order.
     */
    private static String eNames[]= {
            OutputIntentVersion_PdfX,
            OutputIntentVersion_PdfA};

    // Decodes the encoded string constants above.
    private static char[] prepareChars(String string){
        char[] iChars = string.toCharArray();
        // Only a one-character input gets this extra XOR with 0x6F; longer inputs pass through
        // unchanged.
        if (iChars.length == 1){
            iChars[0] = (char)(iChars[0] ^ 0x6F);
        }
        return iChars;
    }

    private static String decode(char[] ch) {
        for (int i = 0, length = ch.length; i < length; ++i) {
            int key;
            // The key cycles every five characters, so position 0 uses 100 and position 5 uses 100
            // again.
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 111;
                    break;
            }
            ch[i] = (char)(ch[i] ^ key);
        }
        // intern returns the pooled instance shared by all equal strings.
        return (new String(ch)).intern();
    }
}
