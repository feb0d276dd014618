package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.GridLines;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/** 
 * Specifies the major gridlines and minor gridlines of a YAxis.
 */
public class YAxisGridLines extends GridLines
{
	/**
	 * Initializes a new instance of the YAxisGridLines object so you can customize it.
	 */
	public YAxisGridLines(){}
	
	/**
	 * Initializes a new instance of the YAxisGridLines object so you can customize it.
	 * @param width the line width setting for the YAxisGridLines
	 */
	public YAxisGridLines(float width)
	{
		super(width);
	}
	
	/**
	 * Draws the gridlines, 
	 * @param pdfwriter the drawing area
	 * @param plot the PlotArea the YAxisGridLines is attached to
	 * @param axis the YAxis the YAxisGridLines is attached to
	 * @param tickCount the number of major axis ticks
	 * @param ori the AxisOrientation of the gridlines-- major or minor
	 */
	void drawGridLines(PageWriter pdfwriter, PlotArea plot, YAxis axis, int tickCount, AxisOrientation ori)
    {
        boolean notAutomatic = !XAxis.layoutFlag; 
	    int extraLines = 0;
	    int maxLoop = 0;
	    int loopOff = 0;
	    inheritDefaults(axis, ori);
	    
	    float mported = axis.getInterval2() / interval;
	    float mportedgap = axis.getUnitLength() / mported;
	    float mportedy = (plot.getY() + plot.getHeight()) - (axis.getUnitLength() * axis.getTickLength());
	    
	    if(getLineStyle() == LineStyle.getNone())
	    	return;
	    
	    applyLineStyle(pdfwriter);
	    switch(ori.getValue())
	    {
            case 0:
            {
	    		if(mported > 1)
         	  		extraLines = (int)(mported - 1);
     		    if(axis.getTickLength() == 0) 
    		    {
    		    	if(plot.getXAxes().hasVisibleBottomAnchor())
     		    		loopOff = 1;
     		    	if(plot.getXAxes().hasVisibleTopAnchor() && axis.getMaximum() % axis.getInterval2() == 0)
             		    maxLoop = 1;
    		    }
    		    
    		    // with the layout flag set, the first line is drawn before the bound is checked
    		    boolean checkBound = notAutomatic;
         		for(int i = loopOff; !checkBound || i < (tickCount*mported)-maxLoop-extraLines; i++)
         		{
         			checkBound = true;
	                if(mportedgap*i <= (tickCount-1)*axis.getUnitLength()) 
	                {
	                	drawLine(pdfwriter, plot.getX(), mportedy - mportedgap*i, plot.getX() + plot.getWidth(), mportedy - mportedgap*i); 
	                }
         		}
                pdfwriter.write_S(); 
                if(notAutomatic)
                	return;
             }
         	case 1:
             {
        		if(mported > 1)
         	  		extraLines = (int)(mported - 1);
 	         	float majorInterval = 0;
 	         	defaults:
    	        {
        		    if(axis.getMajorGridLines() != null)
        		    {
        		    	majorInterval = axis.getMajorGridLines().getInterval();
        		    	maxLoop = 1;
        		    	loopOff = 1;
        		    	if(notAutomatic) break defaults;
        		    }
        		    if(axis.getTickLength() == 0)
        		    {
        		    	if(plot.getXAxes().hasVisibleBottomAnchor())
        		    		loopOff = 1;
        		    	if(plot.getXAxes().hasVisibleTopAnchor())
        		    		maxLoop = 1;
        		    }
    	        }
    	        
    	        // with the layout flag set, the first line is drawn before the bound is checked
    	        boolean checkBound = notAutomatic;
         		for(int i = loopOff; !checkBound || i < (tickCount*mported)-maxLoop-extraLines; i++)
         		{
         			checkBound = true;
         			// lines that fall on a major gridline are skipped
	            	if((mportedgap*i <= (tickCount-1)*axis.getUnitLength()) && (majorInterval != 0) && (getInterval()*i % majorInterval != 0))
	        		{
            			drawLine(pdfwriter, plot.getX(), mportedy - mportedgap*i, plot.getX() + plot.getWidth(), mportedy - mportedgap*i);
	        		}
            		else if(majorInterval == 0 && mportedgap*i <= (tickCount-1)*axis.getUnitLength())
                 		drawLine(pdfwriter, plot.getX(), mportedy - mportedgap*i, plot.getX() + plot.getWidth(), mportedy - mportedgap*i);
         		}
                pdfwriter.write_S();
         		break;
             }
	    }
    }
	
	/**
	 * Inherits the default values of the gridlines, like the 
	 * interval and line style and color from 
	 * the YAxis to which they are attached.
	 * @param axis the YAxis that the YAxisGridLines is attached to
	 * @param ori the AxisOrientation of the YAxisGridLines
	 */
	private void inheritDefaults(YAxis axis, AxisOrientation ori)
	{
		if(lineStyle == null)
            lineStyle = axis.getLineStyle();
		if(color == null)
            color = axis.getLineColor();
		
		if((interval <= 0) && (ori == AxisOrientation.LOW))
		{
			interval = axis.getInterval2();
			if(!XAxis.layoutFlag)
				return;
		}
		if((interval <= 0) && (ori == AxisOrientation.HIGH))
			interval = axis.getInterval2()/2;
	}
}
