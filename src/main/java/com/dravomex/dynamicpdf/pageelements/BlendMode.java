package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents blend mode values for any graphical element or text in a Label.
 * 
 */
public final class BlendMode extends Enums
{
    private BlendMode(int value)
    {
        super(value);
    }
    /**
     * Selects the source color.
     */
    public static final BlendMode NORMAL      = new BlendMode(BlendMode.VAR_NORMAL);
    
    /**
     *  Multiplies the source color with the backdrop.
     */
    public static final BlendMode MULTIPLY    = new BlendMode(BlendMode.VAR_MULTIPLY);
    
    /**
     * Inverts the components of both the source and backdrop colors and multiplies them together.
     */
    public static final BlendMode SCREEN      = new BlendMode(BlendMode.VAR_SCREEN);
    
    /**
     * Multiplies or screens the color with the backdrop depending on whether
     * the backdrop color is less than or greater than 0.5.
     */
    public static final BlendMode OVERLAY     = new BlendMode(BlendMode.VAR_OVERLAY);
    
    /**
     * Selects the darker of the source and backdrop colors.
     */
    public static final BlendMode DARKEN      = new BlendMode(BlendMode.VAR_DARKEN);
    
    /**
     * Lightens the backdrop with the value of the source color. No impact if the source is black.
     */
    public static final BlendMode LIGHTEN     = new BlendMode(BlendMode.VAR_LIGHTEN);
    
    /**
     * Brightens the backdrop brightness with the value of the source color. No impact if the source is black.
     */
    public static final BlendMode COLORDODGE  = new BlendMode(BlendMode.VAR_COLORDODGE);
    
    /**
     * Darkens the backdrop with the value of the source color.
     * No impact if the source is white or the color of the backdrop is pure white.
     */
    public static final BlendMode COLORBURN   = new BlendMode(BlendMode.VAR_COLORBURN);
    
    /**
     * Just like the SoftLight value, a more intense effect is applied.
     */
    public static final BlendMode HARDLIGHT   = new BlendMode(BlendMode.VAR_HARDLIGHT);
    
    /**
     * Similar to the Overlay value, with a softer effect.
     */
    public static final BlendMode SOFTLIGHT   = new BlendMode(BlendMode.VAR_SOFTLIGHT);
    
    /**
     * Subtracts the darker of the two constituent colors from the lighter.
     * The result of two identical colors would be pure black since each component
     * of the subtraction will be 0.
     */
    public static final BlendMode DIFFERENCE  = new BlendMode(BlendMode.VAR_DIFFERENCE);
    
    /**
     * Similar to difference, but with a lower degree of contrast.
     */
    public static final BlendMode EXCLUSION   = new BlendMode(BlendMode.VAR_EXCLUSION);

    /** Represents the NORMAL value **/
    public static final int VAR_NORMAL = 0;
    /** Represents the MULTIPLY value **/
    public static final int VAR_MULTIPLY = 1;
    /** Represents the SCREEN value **/
    public static final int VAR_SCREEN = 2;
    /** Represents the OVERLAY value **/
    public static final int VAR_OVERLAY = 3;
    /** Represents the DARKEN value **/
    public static final int VAR_DARKEN = 4;
    /** Represents the LIGHTEN value **/
    public static final int VAR_LIGHTEN = 5;
    /** Represents the COLORDODGE value **/
    public static final int VAR_COLORDODGE = 6;
    /** Represents the COLORBURN value **/
    public static final int VAR_COLORBURN = 7;
    /** Represents the HARDLIGHT value **/
    public static final int VAR_HARDLIGHT = 8;
    /** Represents the SOFTLIGHT value **/
    public static final int VAR_SOFTLIGHT = 9;
    /** Represents the DIFFERENCE value **/
    public static final int VAR_DIFFERENCE = 10;
    /** Represents the EXCLUSION value **/
    public static final int VAR_EXCLUSION = 11;

    /**
     * Gets the name of this blend mode.
     * 
     * @return A string representing the name of this blend mode.
     */
    public String getName()
    {
        switch (getValue())
        {
            case 0:
                return encodedNames[9];
            case 1:
                return encodedNames[10];
            case 2:
                return encodedNames[8];
            case 3:
                return encodedNames[1];
            case 4:
                return encodedNames[11];
            case 5:
                return encodedNames[3];
            case 6:
                return encodedNames[7];
            case 7:
                return encodedNames[5];
            case 8:
                return encodedNames[2];
            case 9:
                return encodedNames[6];
            case 10:
                return encodedNames[4];
            case 11:
                return encodedNames[0];
            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Compares this object to another object of the same type.
     * 
     * @param o An object to compare to this object.
     * @return A boolean value indicating whether or not the two objects are equal.
     */
    public boolean equals(Object o)
    {
        if (o instanceof BlendMode)
            return ((BlendMode)o).getValue() == getValue();
        return false;
    }

    /**
     * Gets the name of this blend mode.
     * 
     * @return A string representing the name of this blend mode.
     */
    public String toString()
    {
        return getName();
    }

    private static String[] encodedNames = { decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")),
                                             decodeString(decodeChars("")) };

    private static char[] decodeChars(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x0010;
        return cs;
    }

    private static String decodeString(char[] chars)
    {
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] ^= 0x0018;
                    break;
                case 1:
                    chars[i] ^= 0x0059;
                    break;
                case 2:
                    chars[i] ^= 0x004d;
                    break;
                case 3:
                    chars[i] ^= 0x003b;
                    break;
                default:
                    chars[i] ^= 0x0010;
                    break;
            }
        }
        return new String(chars).intern();
    }

}
