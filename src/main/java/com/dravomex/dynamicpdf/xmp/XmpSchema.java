package com.dravomex.dynamicpdf.xmp;

/**
 * Represents the base class for all XMP schemas.
 */
public abstract class XmpSchema {    

    
    /**
     * Determines whether the schema suppresses custom properties 
     * or not
     */
    public boolean suppressesCustomProperties(){
        return false;
    }
    
    /**
     * Writes the schema to the given writer.
     * @param writer
     */
    protected abstract void draw(XmpWriter writer);
}
