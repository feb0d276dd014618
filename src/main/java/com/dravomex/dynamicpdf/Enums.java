/*
 * Base for enumeration-like values: each instance holds an int that subclasses label through
 * getName, and and, or and xor change it in place. The public static flags are shared by every
 * subclass and start false.
 */
package com.dravomex.dynamicpdf;

public abstract class Enums
{
    private int value;
    public static boolean flag = false;
    public static boolean flowFlag = false;
    public static boolean alternateFlow = false;
    public static boolean debug = false;
    public static boolean legacyMode = false;

    protected Enums(int value)
    {
        this.value = value;
    }

    public abstract String getName();

    public int getValue()
    {
        return value;
    }

    /**
     * Changes this instance itself, so every holder of it sees the new value.
     */
    public void and(int andValue)
    {
        value &= andValue;
    }

    public void or(int orValue)
    {
        value |= orValue;
    }

    public void xor(int xorValue)
    {
        value ^= xorValue;
    }
}
