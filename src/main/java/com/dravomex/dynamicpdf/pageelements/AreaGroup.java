package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.GeneratorException;

/**
 * AreaGroup class lets you layout PageElement objects within an area
 * of a given width and height. PageElement objects drawn within the group
 * are positioned relative to an area whose X and Y are always 0.
 * 
 */
public class AreaGroup extends Group implements IArea, ICoordinate
{
    private float width;
    private float height;

    /// <summary>
    /// Initializes a new instance of the <see cref="AreaGroup"/> class.
    /// </summary>
    /// <param name="width">The width of the group.</param>
    /// <param name="height">The height of the group.</param>
    public AreaGroup(float width, float height)
    {
        super();
        this.width = width;
        this.height = height;
    }
    /**
     * Always returns 0.
     */
    public float getX() { return 0f; }
    /**
     * Not supported; always throws an exception.
     * 
     * @throws GeneratorException
     */
    public void setX(float value) { throw new GeneratorException(encodedNames[0]); }
    /**
     * Always returns 0.
     */
    public float getY() { return 0f; }
    /**
     * Not supported; always throws an exception.
     * 
     * @throws GeneratorException
     */
    public void setY(float value) { throw new GeneratorException(encodedNames[1]); }
    /**
     * The width of the area.
     * 
     */
    public float getWidth()
    {
        return width;
    }
    
    /**
     * The width of the area.
     */
    public void setWidth(float value)
    {
        width = value;
    }

    /**
     * The height of the area.
     */
    public float getHeight()
    {
        return height;
    }
    
    /**
     * The height of the area.
     */
    public void setHeight(float value)
    {
        height = value;
    }
    
    private static char[] splitChars(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x004D;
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
                    chars[i] ^= 0x003B;
                    break;
                case 1:
                    chars[i] ^= 0x005D;
                    break;
                case 2:
                    chars[i] ^= 0x006B;
                    break;
                case 3:
                    chars[i] ^= 0x0017;
                    break;
                default:
                    chars[i] ^= 0x004D;
                    break;
            }
        }
        return new String(chars).intern();
    }

    private static String[] encodedNames = { decodeString(splitChars("")),
                                             decodeString(splitChars("")) };
}
