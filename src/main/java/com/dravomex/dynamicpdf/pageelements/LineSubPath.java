package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

/** 
 * The LineSubPath element is a sub path that draws a straight line from the current point to the given point.
 */
public class LineSubPath extends SubPath {
	
	/**
	* The x value at the end point of the Line
	*/	
	private float x;
	/**
	* The y value at the end point of the Line
	*/		
	private float y;
	
	/**
	* Constructor 
	* @param x The x value at the end point of the Line
	* @param y The y value at the end point of the Line
	*/		
	public LineSubPath(float x,float y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
	* Sets the x value of the Line
	* @param x The x value of the Line
	* @see #getX()	 
	*/		
	public void setX(float x) {
		this.x = x;
	}
	
	/**
	* Gets the x value of the Line
	* @return The x value of the Line
	* @see #setX(float x)	 
	*/			
	public float getX() {
		return x;
	}
	
	/**
	* Sets the y value of the Line
	* @param y The y value of the Line
	* @see #getY()	 
	*/			
	public void setY(float y) {
		this.y = y;
	}
	
	/**
	* Gets the y value of the Line
	* @return The y value of the Line
	* @see #setY(float y)	 
	*/			
	public float getY() {
		return y;
	}
	
	/**
	* @exclude
	* @param seed The element id
	*/
	protected void verifyLicense(long seed) {
	}	

	/**
	* @exclude	 
	*/	
	public void draw(PageWriter writer) 
	{
		writer.write_l_(x,y);
	}    
}
