package com.dravomex.dynamicpdf.xmp;

/**
 * Base class of the structured XMP values (page size, thumbnails).
 */
public abstract class XmpDataType {
    static boolean flag;
    static boolean branchFlag;

    public abstract void draw(XmpWriter xmpWriter);
}
