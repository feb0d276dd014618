package com.dravomex.dynamicpdf.pageelements;

public interface IArea extends ICoordinate
{
	/**
	 * Sets a float value, that represents the width of the PageElement in points (1 point = 1/72 of an inch) for a PageElement that can be resized.
	 * @param width A float value, that represents the width of the PageElement in points (1 point = 1/72 of an inch)
	 */
	void setWidth(float width);

	/**
	 * Gets a float value, that represents the width of the PageElement in points (1 point = 1/72 of an inch) for a PageElement that can be resized.
	 * @return A float value, that represents the width of the PageElement in points (1 point = 1/72 of an inch)
	 */
	float getWidth();

	/**
	 * Sets a float value, that represents the height of the PageElement in points (1 point = 1/72 of an inch) for a PageElement that can be resized.
	 * @param height A float value, that represents the height of the PageElement in points (1 point = 1/72 of an inch)
	 */
	void setHeight(float height);

	/**
	 * Gets a float value, that represents the height of the PageElement in points (1 point = 1/72 of an inch) for a PageElement that can be resized.
	 * @return A float value, that represents the height of the PageElement in points (1 point = 1/72 of an inch)
	 */
	float getHeight();
}
