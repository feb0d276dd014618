/*
 * Holds one point of a StepFunction: a position and the value that applies from that position on,
 * both changeable by package code.
 */
package com.dravomex.dynamicpdf.pageelements;

class Breakpoint {
    private float position;
    private float value;


    public Breakpoint(float position, float value) {
        super();
        this.position = position;
        this.value = value;
    }


    float getPosition() {
        return this.position;
    }


    void setPosition(float position) {
        this.position = position;
    }


    float getValue() {
        return this.value;
    }


    void setValue(float value) {
        this.value = value;
    }
}
