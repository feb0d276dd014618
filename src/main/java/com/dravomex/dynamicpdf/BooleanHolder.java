package com.dravomex.dynamicpdf;

/**
 * <p>A mutable wrapper around a boolean value.</p>
 */
public class BooleanHolder
{
	/**
	 * <p>The wrapped boolean.</p>
	 */
	public boolean value;

	/**
	 * <p>Constructor.</p>
	 * @param value Value to be wrapped by the holder
	 */
	public BooleanHolder(boolean value)
	{
		this.value = value;
	}
}
