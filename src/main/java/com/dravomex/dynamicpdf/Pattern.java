/*
 * Abstract colour type that reports ColorSpace.getPattern() as its colour space.
 */
package com.dravomex.dynamicpdf;

public abstract class Pattern extends Color
{
	public ColorSpace getColorSpace()
	{
		return ColorSpace.getPattern();
	}
}
