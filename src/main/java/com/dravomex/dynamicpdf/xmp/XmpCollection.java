package com.dravomex.dynamicpdf.xmp;

/**
 * Base class of the XMP collections (arrays, language alternatives, jobs).
 */
public abstract class XmpCollection {

    public abstract void draw(XmpWriter writer);

    public abstract int size();
}
