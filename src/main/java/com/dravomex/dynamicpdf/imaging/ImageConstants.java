/*
 * Holds named integer constants for the imaging package.
 */
package com.dravomex.dynamicpdf.imaging;

class ImageConstants {

    static final int VALUE_ZERO = 0;
    
    static final int VALUE_ONE = 1;
    
    static final int VALUE_THREE = 3;
    
    static final int VALUE_FOUR = 4;
    
    static final int VALUE_THIRTEEN = 13;
    
    static final int VALUE_THIRTYONE = 31;
}
