package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Defines the styles for user interface elements.
 */
public class BorderStyle {

    private static byte[] dictionaryKey = {66, 83};  //BS

    public static final int VAR_SOLID = 83;  //S

    public static final int VAR_DASHED = 68;  //D

    public static final int VAR_BEVELED = 66;  //B

    public static final int VAR_INSET = 73; //I

    public static final int VAR_UNDERLINE = 85; //U

    /**
     * A static field to represent a Solid border.
    **/
    public static final BorderStyle SOLID = new BorderStyle(BorderStyle.VAR_SOLID);


    /**
     * A static field to represent a Dashed border.  The dash pattern is 3.
    **/
    public static final BorderStyle DASHED = new BorderStyle(BorderStyle.VAR_DASHED);

    /**
     * A static field to represent a Beveled border.
    **/
    public static final BorderStyle BEVELED = new BorderStyle(BorderStyle.VAR_BEVELED);

    /**
     * A static field to represent an inset border.
    **/
    public static final BorderStyle INSET = new BorderStyle(BorderStyle.VAR_INSET);

    /**
     * A static field to represent an underlined decoration for border.
    **/
    public static final BorderStyle UNDERLINE = new BorderStyle(BorderStyle.VAR_UNDERLINE);

    private BorderThickness thickness = BorderThickness.THIN;

    private int type;

    private BorderStyle(int type) {
        this.type = type;
    }

    /**
     * Gets the Size.
     *
     * @return A BorderThickness indicating the thickess.
    **/
    public BorderThickness getThickness() {
        return this.thickness;
    }

    /**
     * Sets the border thickness.
     *
     * @param thickness A BorderThickness indicating the thickness.
    **/
    public void setThickness(BorderThickness thickness) {
        this.thickness = thickness;
    }

    /**
     * Gets the border style.
     *
     * @return An int value representing the border style.
    **/
    public int getType() {
        return this.type;
    }

    /**
     * Sets the border style.
     *
     * @param type An int value that describes the type of border style.
    **/
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Gets the border width.
     *
     * @return An int value that describes the border width.
    **/
    public int getBorderWidth() {
        return this.thickness.getValue();
    }

    /**
     * Sets the Border Width for a thin border.
    **/
    public void setThinBorder() {
        this.thickness = BorderThickness.THIN;
    }

    /**
     * Sets the Border Width for a medium border.
    **/
    public void setMediumBorder() {
        this.thickness = BorderThickness.MEDIUM;
    }

    /**
     * Sets the Border Width to a thick border.
    **/
    public void setThickBorder() {
        this.thickness = BorderThickness.THICK;
    }

    /**
     * Draws the border style to output.
     *
     * @param writer A DocumentWriter.
    **/
    public void draw(DocumentWriter writer) {
        writer.writeName(dictionaryKey);
        writer.writeDictionaryOpen();

        if (thickness.getValue() > 1) {
            writer.writeName((byte) 87);
            writer.writeNumber(thickness.getValue());
        }

        writer.writeName((byte) 83);
        writer.writeName((byte) this.type);

        if (type == BorderStyle.VAR_DASHED) {
            writer.writeName((byte) 68);
            writer.writeArrayOpen();
            writer.writeNumber(3);
            writer.writeArrayClose();
        }

        writer.writeDictionaryClose();
    }
}
