package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * Contains properties for setting up a YAxisLabel.
 */
public class YAxisLabel extends AxisLabel
{
	/**
	 * Initializes a new instance of the YAxisLabel object so you can customize it.
	 * @param text the label text
	 */
	YAxisLabel(String text)
	{
		super(text);
	}
	
	/**
	 * Initializes a new instance of the YAxisLabel object so you can customize it.
	 * @param text the label text
	 * @param font the label font
	 * @param fontSize the label font size
	 * @param textColor the label text color
	 */
	YAxisLabel(String text, Font font, float fontSize, Color textColor)
	{
		super(text, font, fontSize, textColor);
	}
	
	private float calcY(PlotArea plot, YAxis axis, float y)
	{
		return (plot.getY() + plot.getHeight()) - (axis.getUnitLength()* 
				axis.getTickLength()) - axis.getUnitLength()* 
				y - getHeight()/2;
	}
	
	/**
	 * Calculates the x coordinate of the label position and returns the value.
	 * @param plot the PlotArea object used to position the y-axis
	 * @param axis the YAxis with the given AxisLabel
	 * @return the x coordinate of the label position
	 */
	private float calcX(PlotArea plot, YAxis axis)
	{
		float x = 0;
		boolean notAutomatic = !XAxis.layoutFlag;
		
		switch(axis.getAnchorType().getValue())
		{
			case YAxisAnchorType.VAR_LEFT:
			case YAxisAnchorType.VAR_FLOATING:
				x = plot.getX() - (getWidth() + axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset());	
				if(notAutomatic)
					break;
			case YAxisAnchorType.VAR_RIGHT:
				x = plot.getX() + plot.getWidth() + axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset();
				break;
		}
		
		return x;
	}
	
	/**
	 * Calculates the x coordinate of the label position to the left 
	 * of the PlotArea and returns the value.
	 * @param plot the PlotArea object used to position the y-axis
	 * @param axis the YAxis with the given AxisLabel
	 * @return the x coordinate of the label position
	 */
	private float calcLeftX(PlotArea plot, YAxis axis)
	{
		float x = 0;
		boolean notAutomatic = !XAxis.layoutFlag;
		
		switch(axis.getAnchorType().getValue())
		{
			case YAxisAnchorType.VAR_LEFT:
			case YAxisAnchorType.VAR_FLOATING:
				x = plot.getX() - (getWidth() + axis.getLabelOffset() + axis.getTickExtent(axis.getAnchorType()));
				if(notAutomatic)
					break;
			case YAxisAnchorType.VAR_RIGHT:
				x = plot.getX() - (getWidth() + axis.getLabelOffset());
				break;
		}
		
		return x;
	}
	
	/**
	 * Calculates the x coordinate of the label position to the right of 
	 * the PlotArea and returns the value.
	 * @param plot the PlotArea object used to position the y-axis
	 * @param axis the YAxis with the given AxisLabel
	 * @return the x coordinate of the label position
	 */
	private float calcRightX(PlotArea plot, YAxis axis)
	{
		float x = 0;
		boolean notAutomatic = !XAxis.layoutFlag;
		
		switch(axis.getAnchorType().getValue())
		{
			case YAxisAnchorType.VAR_LEFT:
				x = plot.getX() + plot.getWidth() + axis.getLabelOffset();
				if(notAutomatic)
					break;
			case YAxisAnchorType.VAR_FLOATING:
			case YAxisAnchorType.VAR_RIGHT:
				x = plot.getX() + plot.getWidth() + axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset();
				break;
		}
		
		return x;
	}
	
	/**
	 * Calculates the x coordinate of the label position to the 
	 * left of the YAxis line and returns the value.
	 * @param plot the PlotArea object used to position the y-axis
	 * @param axis the YAxis with the given AxisLabel
	 * @return the x coordinate of the label position as a float
	 */
	private float calcFloatingLeftX(PlotArea plot, YAxis axis)
	{
		boolean notAutomatic = !XAxis.layoutFlag;
		float x = 0;
		
		switch(axis.getAnchorType().getValue())
		{
			case YAxisAnchorType.VAR_LEFT:
				x = plot.getX() + axis.getOffset() - (getWidth() + axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset());
				if(notAutomatic)
					break;
			case YAxisAnchorType.VAR_RIGHT:
				x = plot.getX() + plot.getWidth() + axis.getOffset() - (getWidth() + 
				axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset());
				if(notAutomatic)
					break;
			case YAxisAnchorType.VAR_FLOATING:
				x = plot.getX() + axis.getOffset()* 
				(plot.getXAxis().getIntervalWidth()/ 
				plot.getXAxis().getInterval2())+ 
				plot.getXAxis().getMinimumOffset()*plot.getXAxis().getIntervalWidth()+ 
				plot.getXAxis().getTickLength()*plot.getXAxis().getIntervalWidth()- 
				(getWidth() + axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset());
				break;
		}
		
		return x;
	}
	
	/**
	 * Calculates the x coordinate of the label position to the 
	 * right of the YAxis line and returns the value.
	 * @param plot the PlotArea object used to position the y-axis
	 * @param axis the YAxis with the given AxisLabel
	 * @return the x coordinate of the label position as a float
	 */
	private float calcFloatingRightX(PlotArea plot, YAxis axis)
	{
		boolean notAutomatic = !XAxis.layoutFlag;
		float x = 0;
		
		switch(axis.getAnchorType().getValue())
		{
			case YAxisAnchorType.VAR_LEFT:
				x = plot.getX() + axis.getOffset() + (axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset());
				if(notAutomatic)
					break;
			case YAxisAnchorType.VAR_RIGHT:
				x = plot.getX() + plot.getWidth() + axis.getOffset() + 
					(axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset());
				if(notAutomatic)
					break;
			case YAxisAnchorType.VAR_FLOATING:
				x = plot.getX() + axis.getOffset()* 
					(plot.getXAxis().getIntervalWidth()/ 
					plot.getXAxis().getInterval2())+ 
					plot.getXAxis().getMinimumOffset()*plot.getXAxis().getIntervalWidth()+ 
					plot.getXAxis().getTickLength()*plot.getXAxis().getIntervalWidth()+ 
					(axis.getTickExtent(axis.getAnchorType()) + axis.getLabelOffset());
				break;
		}
		
		return x;
	}
	
	/**
	 * Draws the AxisLabels.
	 * @param pdfwriter the drawing area
	 * @param plot the PlotArea object used to position the y-axis
	 * @param axis the YAxis with the given AxisLabel
	 * @param y the position of the label along the axis, in axis units
	 */
	void draw2(PageWriter pdfwriter, PlotArea plot, YAxis axis, float y)
	{
	    boolean notAutomatic = !XAxis.layoutFlag; 
		getTextLines4();
	    float mportedY = calcY(plot, axis, y);
	    float mportedX = 0;
	    
	    if((axis.getLabelPosition().getValue() == YAxisLabelPosition.VAR_AUTOMATIC) && ((axis.getAnchorType() == YAxisAnchorType.FLOATING) || 
	    		(axis.getAnchorType() == YAxisAnchorType.LEFT)))
	    			axis.setLabelPosition(YAxisLabelPosition.LEFT_OF_YAXIS);
	    if((axis.getLabelPosition().getValue() == YAxisLabelPosition.VAR_AUTOMATIC) && ((axis.getAnchorType() == YAxisAnchorType.RIGHT)))
			axis.setLabelPosition(YAxisLabelPosition.RIGHT_OF_YAXIS);
	    
	    switch(axis.getLabelPosition().getValue())
	    {
            case YAxisLabelPosition.VAR_LEFT_OF_PLOTAREA:
            {
	    		mportedX = calcLeftX(plot, axis);
	    		if(notAutomatic)
	    		    break;
            }
         	case YAxisLabelPosition.VAR_RIGHT_OF_PLOTAREA:
            {
	    		mportedX = calcRightX(plot, axis);
	    		if(notAutomatic)
	    		    break;
            }
         	case YAxisLabelPosition.VAR_LEFT_OF_YAXIS:
    		{
         		mportedX = calcFloatingLeftX(plot, axis);
         		if(notAutomatic)
        		    break;
    		}
    		case YAxisLabelPosition.VAR_RIGHT_OF_YAXIS:
    		{
    			mportedX = calcFloatingRightX(plot, axis);
    			if(notAutomatic)
        		    break;   	
          	}
    		case YAxisLabelPosition.VAR_AUTOMATIC:
    		{
    			mportedX = calcX(plot, axis);
    			break;
    		}
	    }
	   
	    	this.getFont().getTextLines(this.getText().toCharArray(), this.getWidth(), 
	    	this.getHeight(), this.getFontSize())
	    	.draw(pdfwriter, mportedX, mportedY, TextAlign.CENTER, this.getTextColor(), null, 0, false, false, false);
	    
	}
}
