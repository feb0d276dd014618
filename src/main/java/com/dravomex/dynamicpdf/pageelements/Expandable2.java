/*
 * Declares how a caller passes in a StepFunction expansion point and reads a top value.
 */
package com.dravomex.dynamicpdf.pageelements;

public interface Expandable2 {

    void setExpansionPoint(StepFunction expansionPoint);

    float getTop();
}
