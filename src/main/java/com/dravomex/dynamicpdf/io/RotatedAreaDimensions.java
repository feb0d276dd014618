/*
 * Area drawn rotated inside a base area. writeBegin saves the graphics state and emits two cm
 * operators, first a translation derived from the base area's PDF position of the block origin,
 * then the rotation matrix; writeEnd restores the state. Local x passes through and y is flipped
 * against the area height. alignX and alignY rotate a position by angleRadians about the body's
 * left and top. The available sizes and copy come from the base area, and both toLocal conversions
 * always throw.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;

class RotatedAreaDimensions extends AreaDimensions
{
	/**
	 * Enclosing area; its PDF coordinates position the rotated block.
	 */
	private AreaDimensions baseArea = null;
	private float originX;
	private float originY;
	/**
	 * With sinAngle, cosAngle and cosAngle2, forms the matrix passed to write_cm in the order cos,
	 * sin, -sin, cos.
	 */
	private float negSinAngle;
	private float sinAngle;
	private float cosAngle;
	private float cosAngle2;
	private float height;
	/**
	 * Only the degree constructor sets this; with the matrix constructor it stays 0, so alignX and
	 * alignY then apply no rotation.
	 */
	private double angleRadians;
	private static String[] errorMessages = { decodeString(decodeChars("")),
	decodeString(decodeChars("")) };

	RotatedAreaDimensions(AreaDimensions baseArea,float textBlockTop,float textBlockLeft,
						  float width,float height,float angleDegrees)
	{
		super(new Dimensions(0,0,width,height));
		this.baseArea=baseArea;
		// textBlockTop is stored as originX and textBlockLeft as originY, and writeBegin uses them
		// in that roles.
		this.originX=textBlockTop;
		this.originY=textBlockLeft;
		// Degrees are negated and converted to radians: 90 gives angle -π/2, so cos 0 and sin -1,
		// while angleRadians becomes π/2.
		double angle=-angleDegrees*(Math.PI/180);
		cosAngle=(float)Math.cos(angle);
		sinAngle=(float)Math.sin(angle);
		negSinAngle=-sinAngle;
		cosAngle2=cosAngle;
		this.height=height;
		this.angleRadians=-angle;
	}
	
	RotatedAreaDimensions(AreaDimensions baseArea,float textBlockTop,float textBlockLeft,
						  float width,float height,float cosAngle,float sinAngle,float negSinAngle,
						  float cosAngle2)
	{
		super(new Dimensions(0,0,width,height));
		this.originX=textBlockTop;
		this.originY=textBlockLeft;
		this.baseArea=baseArea;
		this.cosAngle=cosAngle;
		this.sinAngle=sinAngle;
		this.negSinAngle=negSinAngle;
		this.cosAngle2=cosAngle2;
		this.height=height;
	}

	public AreaDimensions copy()
	{
		// Returns the base area itself rather than a new object.
		return baseArea;
	}

	public float getAvailableWidth()
	{
		return baseArea.getAvailableWidth();
	}

	public float getAvailableHeight()
	{
		return baseArea.getAvailableHeight();
	}
	
	public float toLocalX(float globalX)
	{
		throw new GeneratorException(RotatedAreaDimensions.errorMessages[1]);
	}
	
	public float toLocalY(float globalY)
	{
		throw new GeneratorException(RotatedAreaDimensions.errorMessages[0]);
	}
	
	public float getPdfX(float x)
	{
		return x;
	}
	
	public float getPdfY(float y)
	{
		// y is measured down from the top: y=0 maps to height.
		return height-y;
	}
	
	public void writeBegin(OperatorWriter ops)
	{
		ops.write_q_(true);
		// At angle 0 this reduces to base getPdfX(originX) and getPdfY(originY+height), and the
		// identity matrix follows.
		ops.write_cm(height*sinAngle+baseArea.getPdfX(originX),
						height-height*cosAngle2+baseArea.getPdfY(originY+height));
		ops.write_cm(cosAngle,sinAngle,negSinAngle,cosAngle2);
	}
		
	public void writeEnd(OperatorWriter ops)
	{
		ops.write_Q(true);					
	}
	
	/**
	 * Computes left + x·cos − y·sin; at angleRadians 0 it gives left + xPos.
	 */
	public float alignX(AreaDimensions fragment,float xPos,float yPos)
	{
		// The fragment dimensions are not used in this case.
		float xPos2 = this.getBody().getLeft() + (xPos * (float)Math.cos(angleRadians));
		return xPos2-yPos*(float)Math.sin(angleRadians);
	}
	
	public float alignY(AreaDimensions fragment,float xPos,float yPos)
	{
		// Computes top + x·sin + y·cos; at angleRadians 0 it gives top + yPos.
		return this.getBody().getTop()+xPos*(float)Math.sin(angleRadians)+ yPos*(float)Math.cos(angleRadians);
	}
	
	private static char[] decodeChars(String encoded)
	{
		char[] decoded=encoded.toCharArray();
		
		if (decoded.length==1)
		{
			decoded[0]^=88;
		}
		return decoded;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5 and returns the interned
	 * string.
	 */
	private static String decodeString(char[] d)
	{
		char c;
		int length=d.length;
		
		for (int d_index=0;length>d_index;d_index++)
		{
			c=d[d_index];
			switch (d_index%5)
			{
				case 0:
					d[d_index]=(char)(c^96);
					break;
				case 1:
					d[d_index]=(char)(c^64);
					break;
				case 2:
					d[d_index]=(char)(c^86);
					break;
				case 3:
					d[d_index]=(char)(c^7);
					break;
				default:
					d[d_index]=(char)(c^88);
					break;
			}
		}
		return new String(d).intern();
	}
}
