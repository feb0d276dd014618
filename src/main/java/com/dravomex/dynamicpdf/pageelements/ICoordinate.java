package com.dravomex.dynamicpdf.pageelements;

public interface ICoordinate
{
	/**
	 * Sets the X (horizontal) coordinate of the object in points (1 point = 1/72 of an inch). This value is relative to the origin of the page or containing layout element.
	 * @param x A float that represents the horizontal coordinate of the PageElement in points (1 point = 1/72 of an inch)
	 */
	void setX(float x);

	/**
	 * Gets the X (horizontal) coordinate of the object in points (1 point = 1/72 of an inch). This value is relative to the origin of the page or containing layout element.
	 * @return A float that represents the horizontal coordinate of the PageElement in points (1 point = 1/72 of an inch)
	 */
	float getX();

	/**
	 * Sets the Y (vertical) coordinate of the object in points (1 point = 1/72 of an inch). This value is relative to the origin of the page or containing layout element.
	 * @param y A float that represents the vertical coordinate of the PageElement in points (1 point = 1/72 of an inch)
	 */
	void setY(float y);

	/**
	 * Gets the Y (vertical) coordinate of the object in points (1 point = 1/72 of an inch). This value is relative to the origin of the page or containing layout element.
	 * @return A float that represents the vertical coordinate of the PageElement in points (1 point = 1/72 of an inch)
	 */
	float getY();
}
