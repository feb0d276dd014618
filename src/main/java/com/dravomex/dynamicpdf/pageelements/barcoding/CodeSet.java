/*
 * Typed constants for the code set values 103, 104 and 105. The constructor is private, so these
 * three objects are the only instances. equals compares the stored integers, and toString returns
 * getName.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Defines the code set values 103, 104 and 105.
 */
final class CodeSet extends Enums {
    public static final int VALUE_103= 103;

    public static final int VALUE_104= 104;

    public static final int VALUE_105= 105;

    public static final CodeSet SET_103= new CodeSet(103);

    public static final CodeSet SET_104= new CodeSet(104);

    public static final CodeSet SET_105= new CodeSet(105);

    private CodeSet(int value){
      super(value);
    }

    /**
     * Name of Enums
     */
    public String getName() {
        // The three constants always hit a named case; the default branch turns any other stored
        // value into its decimal digits.
        switch(getValue()) {

            case 103: {
                return "";
            }

            case 104: {
                return "";
            }

            case 105: {
                return "";
            }

            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Two CodeSet objects are equal when their integers match, whatever their identity; any other
     * argument, including null, gives false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof CodeSet) {
            return ((CodeSet) obj).getValue() == getValue();
        }
        else {
            return false;
        }
    }

    public String toString() {
        return getName();
    }
}
