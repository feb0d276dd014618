/*
 * Represents a child drawing area whose content is placed under a rotation and scale relative to a
 * parent area. The constructors store the 2x2 matrix a, b, c, d and the scale factors. writeBegin
 * emits a save, a translation, the rotation and the scale, and writeEnd emits the matching
 * restore, so the two calls must be paired. Sizes come from the parent multiplied by sx and sy,
 * and the local-to-PDF inverse methods always throw.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;

class RotatedArea extends AreaDimensions
{
	
	private AreaDimensions parent;
	
	private float a;
	private float b;
	private  float c;
	private  float d;
	private  float sx;
	private  float sy;
	private  float height;
	private double angleR;
	
	RotatedArea(AreaDimensions parent, float x, float y, float width, float height, float angle, float sx, float sy){
		super(new Dimensions(x,y, x + width, x + height));
		this.parent = parent;
		// Degrees become negated radians for the matrix, and angleR is negated back afterwards for
		// alignX and alignY. For example, 90 degrees gives a = 0, b = -1, c = 1, d = 0, and angleR
		// = π/2.
		angleR = -angle * (Math.PI / 180d);
		a = (float) Math.cos(angleR);
		b = (float)Math.sin(angleR);
		c = -b;
		d = a;
		this.sx = sx;
		this.sy = sy;
		this.height = height;
		angleR = -angleR;
	}
	
	RotatedArea(AreaDimensions parent,float x, float y, float width, float height, float a, float b, float c, float d, float sx, float sy)
	{
		super(new Dimensions(x,y, x + width, x + height));
		this.parent = parent;
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.sx = sx;
		this.sy = sy;
		this.height = height;
	}
	
	/**
	 * Flips the y axis within the area, for example 70 for y = 30 when height is 100.
	 */
	public float getPdfY(float y){ return height - y; }
	public float getPdfX(float x){ return x; }	
	
	public float getAvailableWidth()
	{
		return sx * parent.getAvailableWidth();
	}
	
	public float getAvailableHeight()
	{
		return sy * parent.getAvailableHeight();
	}
	
	public AreaDimensions copy()
	{
		return parent;
	}
	
	public float toLocalY(float pdfY)
	{
		throw new GeneratorException( strings[1]);
	}
	
	public float toLocalX(float pdfY)
	{
		throw new GeneratorException( strings[0]); 
	}
	
	
	public void writeBegin(OperatorWriter opWriter)
	{
		// With angle 0 (b = 0, d = 1), the translation reduces to the parent's PDF position of the
		// left edge and of top plus the scaled height.
		float midHeight = height* sy;
		float x = midHeight * b + parent.getPdfX(getEdge().getLeft());
		float y = midHeight - midHeight *d + parent.getPdfY(getEdge().getTop() + midHeight);
		opWriter.write_q_(true);			
		opWriter.write_cm( x, y);
		opWriter.write_cm( a, b, c, d);
		opWriter.write_cm( sx, 0f, 0f, sy);
	}
	
	public void writeEnd(OperatorWriter opWriter)
	{
		opWriter.write_Q(true);		
	}
	
	/**
	 * At 90 degrees, cos is 0 and sin is 1, so the result is the body left minus y * sy, while
	 * alignY gives the body top plus x * sx.
	 */
	public float alignX(AreaDimensions local, float x, float y)
	{

		return getBody().getLeft() + x * sx * (float)Math.cos(angleR) - y*sy *(float)Math.sin(angleR);
	}
	
	public float alignY(AreaDimensions local, float x, float y){
		return getBody().getTop() + x * sx * (float)Math.sin(angleR) + y*sy*(float)Math.cos(angleR); 
	} 
	
	static private char[] toDecodedChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= '_';
		return chars;
	}
	
	
	/**
	 * XORs each character with one of five key characters chosen by its position modulo 5, then
	 * interns the result.
	 */
	static private String decodeString(char[] chars)
	{
		char keyChar = ' ';
		for(int i = 0, len = chars.length; i < len; i++)
		{
			switch(i % 5)
			{
				case 0 : keyChar = '~'; break;
				case 1 : keyChar = '`'; break;
				case 2 : keyChar = 'W'; break;
				case 3 : keyChar = '&'; break;
				default : keyChar = '_'; break;
			}
			chars[i] ^= keyChar;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Exception messages for toLocalX and toLocalY, built once when the class is initialised.
	 */
	static private String[] strings = new String[] { decodeString(toDecodedChars("")), decodeString(toDecodedChars("")) };
}
