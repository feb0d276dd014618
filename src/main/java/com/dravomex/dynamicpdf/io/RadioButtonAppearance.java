/*
 * Writes the PDF content stream that draws a radio button, round when the field's symbol is CIRCLE
 * and rectangular otherwise. drawContents derives a radius from the field size and, by
 * symbolStyle, draws the border with or without a symbol, or a darker background with or without a
 * symbol. The helpers emit fill and stroke colours, circles built from four Bézier curves, rotated
 * half circles for beveled and inset edges, and glyph or cross symbols clipped inside the border,
 * all through inherited write methods.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.forms.RadioButtonField;
import com.dravomex.dynamicpdf.pageelements.forms.Symbol;

public class RadioButtonAppearance extends FormFieldAppearance
{
	//0.5522848 value for arc draw
	private static final float KAPPA = 0.5522848f;
	/**
	 * Chooses the drawing in drawContents: 1 border plus symbol, 2 border only, 3 background plus
	 * symbol, 4 background only; other values draw nothing.
	 */
	private int symbolStyle;
	private RadioButtonField radioField;

	public RadioButtonAppearance(RadioButtonField formField,float lineWidth,float bevelValue,int symbolStyle,DocumentWriter writer,CompressionBuffer buffer)
	{
		super(formField,lineWidth,bevelValue,writer,buffer);
		this.symbolStyle=symbolStyle;
		radioField=formField;
	}

	public void drawContents()
	{
		int flag=FormFieldAppearance.drawCount;
		float radius=0;
		
		// While drawCount is zero the radius is half the shorter side minus one, so a 20 by 14
		// field gives 6.
		if(height<width)
		{
			radius=(height/2)-1;
			if(flag!=0)
			{
				radius=(width/2)-1;
			}
			
		}
		else
		{
			radius=(width/2)-1;
		}
		
		switch(this.symbolStyle)
		{
			// Each case breaks while drawCount is zero; otherwise control falls through into the
			// following cases.
			case 1:
			{
				drawCircleSymbol(radius);
				if(flag==0)
				{
					break;
				}
			}
			case 2:
			{
				drawCircleBorder(radius);
				if(flag==0)
				{
					break;
				}
			}
			case 3:
			{
				drawFilledCircleSymbol(radius);
				if(flag==0)
				{
					break;
				}
			}
			case 4:
			{
				drawCircleBackground(radius);
				break;
			}
			default:
				break;
		}
	}
	
	private void drawCircleSymbol(float radius)
	{
		drawCircleBorder(radius);
		// For CIRCLE a dot of half the radius is filled in the text colour, black when none is
		// set; other symbols are drawn by drawSymbol.
		if(radioField.getSymbol()==Symbol.CIRCLE)
		{
		
			DeviceColor fillColor=Grayscale.getBlack();
			if(this.getFormField().getTextColor()!=null)
			{
				fillColor=this.getFormField().getTextColor();
			}

			setFillColor(fillColor);
	
			write_q_();
			appendCirclePath(radius/2);
			write_f();
			write_Q();
			if(FormFieldAppearance.drawCount==0)
			{
				return;
			}
		}
		drawSymbol(radioField);
	}

	/**
	 * Draws the normal border: for CIRCLE a filled disc in the background colour or white, its
	 * stroked outline and, for beveled or inset styles, two shaded half-circle arcs; for other
	 * symbols a filled box and an inset stroked rectangle.
	 */
	private void drawCircleBorder(float radius)
	{
		int flag=FormFieldAppearance.drawCount;
		
		//try to write a fill color if exists
		if(radioField.getSymbol()==Symbol.CIRCLE)
		{
		
			if(this.getFormField().getBackgroundColor()!=null)
			{
				this.getFormField().getBackgroundColor().drawFill(this);
				if(flag!=0)
				{
					Grayscale.getWhite().drawFill(this);
				}
				
			}
			else
			{
				Grayscale.getWhite().drawFill(this);
			}
			write_q_();	
			appendCirclePath(radius);
			write_f();
			write_Q();
			//try to write a border style if exists
			if(this.getFormField().getBorderStyle()!=null)
			{
				//68 = 'D' (dashed)
				if(this.getFormField().getBorderStyle().getType()==68)
				{
					// Dashed styles go through drawBorderStyle; every other style only sets the
					// line width with w.
					this.drawBorderStyle(this.getFormField().getBorderStyle());
					if(flag!=0)
					{
						write_w_(this.getFormField().getBorderStyle().getBorderWidth());
					}
					
				}
				else
				{
					write_w_(this.getFormField().getBorderStyle().getBorderWidth()); 
				}
			}
			//try to write a border color if exists
			if(this.getFormField().getBorderColor()!=null)
			{
				this.getFormField().getBorderColor().drawStroke(this);
			}
			// The circle path is built again because the f above painted and ended the first one.
			write_q_();	
			appendCirclePath(radius);
			write_s_();
			write_Q();
			
			// Only beveled and inset styles go on to the half-circle arcs; any other circle style
			// ends here.
			if(this.getFormField().getBorderStyle()==null)
			{
				return;
			}
			//66 = 'B' (beveled), 73 = 'I' (inset)
			else if(this.getFormField().getBorderStyle().getType()!=66 && this.getFormField().getBorderStyle().getType()!=73)
			{	
				return;
			}
			
			//Check if a background color exists to perform proper bevel implementation
			strokeSelection:
			{
				// Shade for the right half: beveled with a background uses each background
				// component minus 0.25, inset with a background uses gray 0.75293, and no
				// background gives gray 0.749023.
				if(this.getFormField().getBackgroundColor()!=null)
				{
						
					if(this.getFormField().getBorderStyle().getType()==66)
					{
						this.writeStrokeRgbValues(this.getFormField().getBackgroundColor().getR()-0.25f,this.getFormField().getBackgroundColor().getG()-0.25f,this.getFormField().getBackgroundColor().getB()-0.25f);
						if(flag==0)
						{
							break strokeSelection;
						}
					}
			
					write_G(new Grayscale(0.75293f));
					if(flag==0)
					{
						break strokeSelection;
					}
				}
				write_G(new Grayscale(0.749023f));
			}
		
			// Arcs sit one border width inside the outline radius; resetDimensions undoes the
			// rotation the append call set before the next arc is built.
			appendRightHalfCircle(radius-this.getFormField().getBorderStyle().getBorderWidth());
			write_S();
			resetDimensions();
		
			// The left half is white for beveled and gray 0.501953 for inset, so the two halves
			// get contrasting shades.
			if(this.getFormField().getBorderStyle().getType()==66)
			{
				Grayscale.getWhite().drawStroke(this);
				if(flag!=0)
				{
					write_G(new Grayscale(0.501953f));
				}
			}
			else
			{
				write_G(new Grayscale(0.501953f));
			}
		
			appendLeftHalfCircle(radius-this.getFormField().getBorderStyle().getBorderWidth());
			write_S();
			resetDimensions();
			if(flag==0)
			{
				return;
			}
		
		}
		
		// Rectangular look: the whole box is filled with the background colour, if one is set,
		// before the border is stroked.
		if(this.getFormField().getBackgroundColor()!=null)
		{
			this.getFormField().getBackgroundColor().drawFill(this);
			write_re(0,0,this.width,this.height);
			write_f();
		}
		//try to write a border style if exists
		if(this.getFormField().getBorderStyle()!=null)
		{
			this.drawBorderStyle(this.getFormField().getBorderStyle());
		}
		//try to write a border color if exists
		if(this.getFormField().getBorderColor()!=null)
		{
			this.getFormField().getBorderColor().drawStroke(this);
		}
		//85 = 'U' (underline)
		if(this.getFormField().getBorderStyle()!=null && this.getFormField().getBorderStyle().getType()==85)
		{
			write_s_();
			if(flag==0)
			{
				return;
			}
		}

		float borderWidth=1;
		if(radioField.getBorderStyle()!=null)
		{
			borderWidth=radioField.getBorderStyle().getBorderWidth();
		}

		// The rectangle is inset by half the border width so the stroke stays inside the box;
		// width 2 on a 20 by 14 field gives re 1 1 18 12.
		write_re(borderWidth/2,borderWidth-(borderWidth/2),this.width-borderWidth,this.height-borderWidth);
		write_s_();
	
	}

	/**
	 * Same flow as drawCircleSymbol, except that drawCircleBackground draws the base.
	 */
	private void drawFilledCircleSymbol(float radius)
	{
		
		drawCircleBackground(radius);
		if(radioField.getSymbol()==Symbol.CIRCLE)
		{
		
			DeviceColor fillColor=Grayscale.getBlack();
			if(this.getFormField().getTextColor()!=null)
			{
				fillColor=this.getFormField().getTextColor();
			}

			setFillColor(fillColor);
		
			write_q_();
			appendCirclePath(radius/2);
			write_f();
			write_Q();
			if(FormFieldAppearance.drawCount==0)
			{
				return;
			}
		}
		drawSymbol(radioField);
	}

	private void drawCircleBackground(float radius)
	{
		int flag=FormFieldAppearance.drawCount;
		
		//try to write a fill color if exists
		if(radioField.getSymbol()==Symbol.CIRCLE)
		{
		
			fillSelection:
			{
				// Disc colour: beveled with a background uses the background itself, other styles
				// with a background use each component minus 0.25, and no background gives gray
				// 0.749023.
				if(this.getFormField().getBackgroundColor()!=null)
				{
					if(this.getFormField().getBorderStyle()!=null && this.getFormField().getBorderStyle().getType()==66)
					{
						this.getFormField().getBackgroundColor().drawFill(this);
						if(flag==0)
						{
							break fillSelection;
						}
					}
					this.writeFillRgbValues(this.getFormField().getBackgroundColor().getR()-0.25f,this.getFormField().getBackgroundColor().getG()-0.25f,this.getFormField().getBackgroundColor().getB()-0.25f);
					if(flag==0)
					{
						break fillSelection;
					}
				}
				write_g_(new Grayscale(0.749023f));
			}
		
			write_q_();	
			appendCirclePath(radius);
			write_f();
			write_Q();
			//try to write a border style if exists
			if(this.getFormField().getBorderStyle()!=null)
			{
				if(this.getFormField().getBorderStyle().getType()==68)
				{
					this.drawBorderStyle(this.getFormField().getBorderStyle());
					if(flag!=0)
					{
						write_w_(this.getFormField().getBorderStyle().getBorderWidth());
					}
					
				}
				else
				{
					write_w_(this.getFormField().getBorderStyle().getBorderWidth()); 
				}
			}
			//try to write a border color if exists
			if(this.getFormField().getBorderColor()!=null)
			{
				this.getFormField().getBorderColor().drawStroke(this);
			}
			write_q_();	
			appendCirclePath(radius);
			write_s_();
			write_Q();
			if(this.getFormField().getBorderStyle()==null)
			{
				return;
			}
			else if(this.getFormField().getBorderStyle().getType()!=66 && this.getFormField().getBorderStyle().getType()!=73)
			{	
				return;
			}

			//Check if a background color exists to perform proper bevel implementation
			strokeSelection:
			{
				// Here the left half takes the dark stroke (background minus 0.25 for beveled,
				// black for inset, gray without a background) and the right half white, the
				// reverse of drawCircleBorder.
				if(this.getFormField().getBackgroundColor()!=null)
				{
						
					if(this.getFormField().getBorderStyle().getType()==66)
					{
						this.writeStrokeRgbValues(this.getFormField().getBackgroundColor().getR()-0.25f,this.getFormField().getBackgroundColor().getG()-0.25f,this.getFormField().getBackgroundColor().getB()-0.25f);
						if(flag==0)
						{
							break strokeSelection;
						}
					}
			
					Grayscale.getBlack().drawStroke(this);
					if(flag==0)
					{
						break strokeSelection;
					}
				}
				write_G(new Grayscale(0.749023f));
			}
			appendLeftHalfCircle(radius-this.getFormField().getBorderStyle().getBorderWidth());
			write_S();
			resetDimensions();
			Grayscale.getWhite().drawStroke(this);
			appendRightHalfCircle(radius-this.getFormField().getBorderStyle().getBorderWidth());
			write_S();
			resetDimensions();
			if(flag==0)
			{
				return;
			}
		}
		
		rectFill:
		{
			// Rectangular background: each background component minus 0.25, or gray 0.749023
			// without a background, filled over the whole box.
			if(this.getFormField().getBackgroundColor()!=null)
			{
				this.writeFillRgbValues(this.getFormField().getBackgroundColor().getR()-0.25f,this.getFormField().getBackgroundColor().getG()-0.25f,this.getFormField().getBackgroundColor().getB()-0.25f);
				if(flag==0)
				{
					break rectFill;
				}
			}
			write_g_(new Grayscale(0.749023f));
		}
		write_re(0,0,this.width,this.height);
		write_f();
		//try to write a border style if exists
		if(this.getFormField().getBorderStyle()!=null)	
		{
			this.drawBorderStyle(this.getFormField().getBorderStyle());
		}
		//try to write a border color if exists
		if(this.getFormField().getBorderColor()!=null)
		{
			this.getFormField().getBorderColor().drawStroke(this);
		}
		if(this.getFormField().getBorderStyle()!=null && this.getFormField().getBorderStyle().getType()==85)
		{
			write_s_();
			if(flag==0)
			{
				return;
			}
		}

		float borderWidth=1;
		if(radioField.getBorderStyle()!=null)
		{
			borderWidth=radioField.getBorderStyle().getBorderWidth();
		}

		write_re(borderWidth/2,borderWidth-(borderWidth/2),this.width-borderWidth,this.height-borderWidth);
		write_s_();
	
	}
	
	/**
	 * Appends a closed circle of the given radius about the box centre from four quarter Bézier
	 * curves whose control points lie KAPPA times the radius from each end point; the caller
	 * paints it. Radius 6 on a 20 by 14 box starts at (10,1) with control offsets of about 3.31.
	 */
	private void appendCirclePath(float ratio)
	{

		float cx = (float)(this.width/2);
		float cy = (float)(this.height/2);
		
		setGraphicsMode();
		write_m_(cx,cy-ratio);
		write_c(cx+(ratio*KAPPA),cy-ratio,cx+ratio,cy-(ratio*KAPPA),cx+ratio,cy);
		write_c(cx+ratio,cy+(ratio*KAPPA),cx+(ratio*KAPPA),cy+ratio,cx,cy+ratio);
		write_c(cx-(ratio*KAPPA),cy+ratio,cx-ratio,cy+(ratio*KAPPA),cx-ratio,cy);
		write_c(cx-ratio,cy-(ratio*KAPPA),cx-(ratio*KAPPA),cy-ratio,cx,cy-ratio);
		
	}
	
	/**
	 * Sets a 45 degree rotation about the centre, then appends two quarter arcs from (cx, cy-r)
	 * through (cx+r, cy) to (cx, cy+r); the caller strokes and then calls resetDimensions.
	 */
	private void appendRightHalfCircle(float ratio)
	{
		float cx = (float)(this.width/2);
		float cy = (float)(this.height/2);
		float adjustWidth=(this.width - (radioField.getBorderStyle().getBorderWidth()*2));
			
		setDimensionsSimpleRotate(cx,cy,45);
		write_m_(cx,cy-ratio);
		write_c(cx+(ratio*KAPPA),cy-ratio,cx+ratio,cy-(ratio*KAPPA),cx+ratio,cy);
		write_c(cx+ratio,cy+(ratio*KAPPA),cx+(ratio*KAPPA),cy+ratio,cx,cy+ratio);

	}
	
	/**
	 * Mirror of appendRightHalfCircle: from (cx, cy+r) through (cx-r, cy) to (cx, cy-r) under the
	 * same 45 degree rotation.
	 */
	private void appendLeftHalfCircle(float ratio)
	{
		float cx = (float)(this.width/2);
		float cy = (float)(this.height/2);
			
		setDimensionsSimpleRotate(cx,cy,45);
		write_m_(cx,cy+ratio);
		write_c(cx-(ratio*KAPPA),cy+ratio,cx-ratio,cy+(ratio*KAPPA),cx-ratio,cy);
		write_c(cx-ratio,cy-(ratio*KAPPA),cx-(ratio*KAPPA),cy-ratio,cx,cy-ratio);
	}
	
	/**
	 * Draws a non-circle symbol inside a q/Q pair: the clip rectangle keeps it within the border,
	 * then either a font glyph or, for CROSS, two stroked diagonals.
	 */
	private void drawSymbol(RadioButtonField radioField)
	{
		int flag=FormFieldAppearance.drawCount;
		
		float borderWidth=1;
		if(this.radioField.getBorderStyle()!=null)
		{
			borderWidth=this.radioField.getBorderStyle().getBorderWidth();
		}
		
		float fontWidth=this.width;
		float fontHeight=this.height-4;
		
		write_q_();

		//clip to the area inside the border
		write_re(borderWidth,borderWidth,this.width-(borderWidth*2),this.height-(borderWidth*2));
		write_W();
		write_n();
		
		//if the symbol is not a cross, draw it as a font character
		if(radioField.getSymbol()!=Symbol.CROSS)
		{

			DeviceColor fillColor=Grayscale.getBlack();
			if(radioField.getTextColor()!=null)
			{
				fillColor=radioField.getTextColor();
			}
			fillColor.drawFill(this);
		
			int symbolValue=radioField.getSymbol().getValue();
			float fontSize=radioField.getFontSize();
			Font font=radioField.getFont();
			// A font size of zero means the size is computed from the box and border by
			// computeFontSize.
			if(fontSize==0)
			{
				fontSize=computeFontSize((char)symbolValue,font);
			}

			this.setFontsPresent(true);
			this.setFont2(font);
			write_BT();
				
			// The glyph is centred: x is half the box width left over after the glyph width, and y
			// is half of height minus 4 plus the font descender.
			write_Tf(font,fontSize);
			//center the character horizontally and vertically
			write_Td_((fontWidth - font.getTextWidth(new char[] {(char)symbolValue},fontSize))/2,(fontHeight/2) + font.getDescender(fontSize));

			// writeTextSymbol emits the symbol value as a one-byte string shown with Tj.
			writeTextSymbol(symbolValue);
							
			write_ET();
			if(flag==0)
			{
				write_Q();		
				return;
			}
			
		}
		
		//draw a x using lines with stroke color
		float line=0;
		float line2=this.width;
		float lineHeight=0;
		float lineHeight2=height;

		//check if the border style is a Bevel/Inset.  If so, the border is twice as wide
		if(super.getFormField().getBorderStyle()!=null)
		{
			// Bevel and inset borders count twice toward the cross margin.
			if(this.getFormField().getBorderStyle().getType()==66 || this.getFormField().getBorderStyle().getType()==73)
			{
					borderWidth = borderWidth*2;						
			}
		}								
							
		//Check if width > height
		if(this.width > height)
		{
			//Figure out the difference between the width and the height and take half of that
			lineHeight = Math.abs(this.width - height)/2;
			lineHeight2=0;
			if(flag!=0)
			{
				lineHeight = 0;
				lineHeight2=Math.abs(height - this.width)/2;
			}
		}
		else
		{
			lineHeight2 = Math.abs(height - this.width)/2;
		}

			// The cross spans a centred square inset by borderWidth+1. On a 20 by 14 box with
			// border 1, x runs from 5 to 15 and y from 2 to 12, with the 3 points of extra width
			// trimmed from each side.
			line = line + lineHeight;								
			line = line + borderWidth + 1;
								
			line2 = (this.width - (borderWidth + 1)) - lineHeight;

		lineHeight=lineHeight2 + borderWidth +1;
		lineHeight2=height - (borderWidth + 1) - lineHeight2;
							
			// The cross is stroked with a 1 point line; w is written only when getBorderWidth2
			// reports another width.
			if(getBorderWidth2()!=1)
			{
				write_w_(1);
			}

		// For dashed borders the dash pattern is reset so the cross is drawn solid.
		if(this.getFormField().getBorderStyle()!=null && this.getFormField().getBorderStyle().getType()==68)
		{
			resetDashPattern();
		}
		
		//Draw x
		write_m_(line,lineHeight);
		write_l_(line2,lineHeight2);
		write_m_(line2,lineHeight);
		write_l_(line,lineHeight2);
		write_s_();
		
		//Restore the saved graphics state
		write_Q();				
		return;			
		
		
	}
	
	/**
	 * Sizes the font so the glyph fills 85 percent of the width, less a border allowance; on wide
	 * boxes height is used, at 85 percent for '4' and 77 percent for other symbols. Glyph widths
	 * are per 1000 units, so width 20, border 1 and glyph width 750 give (17-2)*1000.001/750,
	 * about 20.
	 */
	private float computeFontSize(char temp,Font font)
	{
		float fontSize=0;
		// The allowance is twice the border width, three times it when the border is above 1, and
		// doubled again for beveled and inset, so a beveled border of 2 gives 12.
		float dimension = getBorderWidth2()*2;
		if(getBorderWidth2()>1)
		{
			dimension = 3*getBorderWidth2();
		}

		if(radioField.getBorderStyle()!=null)
		{
			if(radioField.getBorderStyle().getType()==66 || radioField.getBorderStyle().getType()==73)
			{
				dimension = dimension*2;						
			}
		}

		fontSize = this.width*0.85f - dimension;
		
		if(temp=='4')
		{
			//Check if width > height
			if(this.width > height)
			{
				fontSize = height*0.85f - dimension;								
				if(FormFieldAppearance.drawCount==0)
				{
					fontSize = fontSize * 1000.001f/font.getGlyphWidth(temp);			
					return fontSize;
				}

			}
			else
			{							
				fontSize = fontSize * 1000.001f/font.getGlyphWidth(temp);
				return fontSize;				
			}

		}
		
		if(this.width > height)
		{
			fontSize = height*0.77f - dimension;
		}

		fontSize = fontSize * 1000.001f/font.getGlyphWidth(temp);
		return fontSize;
	}
	
	//writes "(c) Tj\n"
	private void writeTextSymbol(int symbolValue)
	{

		// Exactly seven bytes are reserved, one per write below, so the count must change with the
		// output; the symbol value goes in as one raw byte.
		ContentSegment segment=getStream().reserveBuffer(7);

		segment.writeByte((byte)40);
		segment.writeByte((byte)symbolValue);
		segment.writeByte((byte)41);
		segment.writeByte((byte)32);
		segment.writeByte((byte)84);
		segment.writeByte((byte)106);
		segment.writeByte((byte)10);

	}
	
	//writes "[] 0 d\n"
	private void resetDashPattern()
	{
		// Seven bytes are reserved for the seven writes; "[] 0 d" sets a solid line.
		ContentSegment segment=getStream().reserveBuffer(7);
							
		segment.writeByte((byte)91);
		segment.writeByte((byte)93);
		segment.writeByte((byte)32);
		segment.writeByte((byte)48);
		segment.writeByte((byte)32);
		segment.writeByte((byte)100);
		segment.writeByte((byte)10);

	}

}
