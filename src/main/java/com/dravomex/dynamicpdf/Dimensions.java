package com.dravomex.dynamicpdf;

/**
 * Represents the dimensions of an object.  Used for holding regions, padding, margins, and more.
 */
public class Dimensions implements Cloneable {

    private float left;
    private float top;
    private float right;
    private float bottom;

    private static String errorPrefix = xorDecode(toCharsXor(""));

    /**
     * Initialized dimensions to a standard paper type.
     */
    public Dimensions(PageSize pageSize, PageOrientation orientation) {
        left = 0f;
        top = 0f;
        if (orientation.getValue() == 0) {
            switch (pageSize.getValue()) {
                case 0:
                    right = 842f;
                    bottom = 1191f;
                    break;

                case 1:
                    right = 595f;
                    bottom = 842f;
                    break;

                case 2:
                    right = 420f;
                    bottom = 595f;
                    break;

                case 3:
                    right = 298f;
                    bottom = 420f;
                    break;

                case 4:
                    right = 1032f;
                    bottom = 1460f;
                    break;

                case 5:
                    right = 709f;
                    bottom = 1001f;
                    break;

                case 6:
                    right = 499f;
                    bottom = 709f;
                    break;

                case 7:
                    right = 516f;
                    bottom = 729f;
                    break;

                case 8:
                    right = 419f;
                    bottom = 567f;
                    break;

                case 9:
                    right = 297f;
                    bottom = 684f;
                    break;

                case 10:
                    right = 312f;
                    bottom = 624f;
                    break;

                case 11:
                    right = 459f;
                    bottom = 649f;
                    break;

                case 12:
                    right = 499f;
                    bottom = 709f;
                    break;

                case 13:
                    right = 279f;
                    bottom = 540f;
                    break;

                case 14:
                    right = 522f;
                    bottom = 756f;
                    break;

                case 15:
                    right = 612f;
                    bottom = 1008f;
                    break;

                case 16:
                    right = 595f;
                    bottom = 935f;
                    break;

                case 17:
                    right = 612f;
                    bottom = 792f;
                    break;

                case 18:
                    right = 284f;
                    bottom = 419f;
                    break;

                case 19:
                    right = 414f;
                    bottom = 610f;
                    break;

                case 20:
                    right = 275f;
                    bottom = 428f;
                    break;

                case 21:
                    right = 610f;
                    bottom = 780f;
                    break;

                case 22:
                    right = 396f;
                    bottom = 612f;
                    break;

                case 23:
                    right = 792f;
                    bottom = 1224f;
                    break;

                default:
                    right = 612f;
                    bottom = 792f;
            }
        } else {
            switch (pageSize.getValue()) {
                case 0:
                    right = 1191f;
                    bottom = 842f;
                    break;

                case 1:
                    right = 842f;
                    bottom = 595f;
                    break;

                case 2:
                    right = 595f;
                    bottom = 420f;
                    break;

                case 3:
                    right = 420f;
                    bottom = 298f;
                    break;

                case 4:
                    right = 1460f;
                    bottom = 1032f;
                    break;

                case 5:
                    right = 1001f;
                    bottom = 709f;
                    break;

                case 6:
                    right = 709f;
                    bottom = 499f;
                    break;

                case 7:
                    right = 729f;
                    bottom = 516f;
                    break;

                case 8:
                    right = 567f;
                    bottom = 419f;
                    break;

                case 9:
                    right = 684f;
                    bottom = 297f;
                    break;

                case 10:
                    right = 624f;
                    bottom = 312f;
                    break;

                case 11:
                    right = 649f;
                    bottom = 459f;
                    break;

                case 12:
                    right = 709f;
                    bottom = 499f;
                    break;

                case 13:
                    right = 540f;
                    bottom = 279f;
                    break;

                case 14:
                    right = 756f;
                    bottom = 522f;
                    break;

                case 15:
                    right = 1008f;
                    bottom = 612f;
                    break;

                case 16:
                    right = 935f;
                    bottom = 595f;
                    break;

                case 17:
                    right = 792f;
                    bottom = 612f;
                    break;

                case 18:
                    right = 419f;
                    bottom = 284f;
                    break;

                case 19:
                    right = 610f;
                    bottom = 414f;
                    break;

                case 20:
                    right = 428f;
                    bottom = 275f;
                    break;

                case 21:
                    right = 780f;
                    bottom = 610f;
                    break;

                case 22:
                    right = 612f;
                    bottom = 396f;
                    break;

                case 23:
                    right = 1224f;
                    bottom = 792f;
                    break;

                default:
                    right = 612f;
                    bottom = 792f;
            }
        }
    }

    /**
     * Initialized dimensions to a precise size.
     * @param width the width of the dimensions.
     * @param height the height of the dimensions.
     */
    public Dimensions(float width, float height) {
        left = 0;
        top = 0;
        right = width;
        bottom = height;
    }

    /**
     * Initialized dimensions to a precise size.
     * @param left the left side of the dimensions.
     * @param top the top side of the dimensions.
     * @param right the right side of the dimensions.
     * @param bottom the bottom side of the dimensions.
     */
    public Dimensions(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Initialize the dimensions for a given space
     */
    public Dimensions(Dimensions dimensions, float inset) {
        left = dimensions.getLeft() + inset;
        top = dimensions.getTop() + inset;
        right = dimensions.getRight() - inset;
        bottom = dimensions.getBottom() - inset;
    }

    /**
     * Initialize the dimensions for a given space
     */
    Dimensions(Dimensions dimensions, 
               float leftLess, 
               float topLess, 
               float rightLess, 
               float bottomLess) {
        left = dimensions.getLeft() + leftLess;
        top = dimensions.getTop() + topLess;
        right = dimensions.getRight() - rightLess;
        bottom = dimensions.getBottom() - bottomLess;
    }

    public Dimensions cloneMe() {
        try {
            return (Dimensions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new GeneratorException(errorPrefix + e);
        }
    }

    /**
     * Sets the width of the dimensions.
     * @param width the width of the dimensions.
     */
    public void setWidth(float width) {

        setRight(getLeft() + width);
    }

    /**
     * Gets the width of the dimensions.
     * @return the width of the dimensions.
     */
    public float getWidth() {
        return getRight() - getLeft();
    }

    /**
     * Sets the height of the dimensions.
     * @param height the height of the dimensions.
     */
    public void setHeight(float height) {
        setBottom(getTop() + height);
    }

    /**
     * Gets the height of the dimensions.
     * @return the height of the dimensions.
     */
    public float getHeight() {
        return getBottom() - getTop();
    }

    /**
     * Sets the left of the dimensions.
     * @param left the left of the dimensions.
     */
    public void setLeft(float left) {
        this.left = left;
    }

    /**
     * Gets the left of the dimensions.
     * @return the left of the dimensions.
     */
    public float getLeft() {
        return left;
    }

    /**
     * Sets the top of the dimensions.
     * @param top the top of the dimensions.
     */
    public void setTop(float top) {
        this.top = top;
    }

    /**
     * Gets the top of the dimensions.
     * @return the top of the dimensions.
     */
    public float getTop() {
        return top;
    }

    /**
     * Sets the right of the dimensions.
     * @param right the right of the dimensions.
     */
    public void setRight(float right) {
        this.right = right;
    }

    /**
     * Gets the right of the dimensions.
     * @return the right of the dimensions.
     */
    public float getRight() {
        return right;
    }

    /**
     * Sets the bottom of the dimensions.
     * @param bottom the bottom of the dimensions.
     */
    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    /**
     * Gets the bottom of the dimensions.
     * @return the bottom of the dimensions.
     */
    public float getBottom() {
        return bottom;
    }

    private static char[] toCharsXor(String input) {
        char[] out = input.toCharArray();
        if (out.length == 1) {
            out[0] ^= 18; // 00010010
        }

        return out;
    }
  private static String xorDecode(char[] c) {
    int i=0;
    int x=0;
    for (i = 0,x=c.length; i < x; i++) {
      int v = (int)c[i];
    switch (i%5) {
        case 0: v^= 0x72; break;
        case 1: v^= 0x1f; break;
        case 2: v^= 0x34; break;
        case 3: v^= 0x6c; break;
        default: v^= 0x12; break;
    }
      c[i] = (char)v;
    }

    return new String(c).intern();
  }

}	// Dimensions
