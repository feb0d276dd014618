/*
 * Represents one point of a stacked area chart series and writes the path pieces that outline and
 * fill its area on a page. For each pair of neighbouring values, writeSegment converts both values
 * to page coordinates and stores them on this value and on nextValue. It then sorts the segment by
 * where it lies against the widened axis range, draws the matching moves and lines, and records
 * any crossing of the plot's top or bottom edge in the start and end fields. Later calls read
 * those fields to close the shape back along another series, so those points must already have
 * coordinates and crossings set. writeEdge draws a simpler outline from one value per column and
 * fills it. Both methods read the static counter StackedLineValue.flag, which turns on alternate
 * drawing sequences, and writeSegment increments it whenever Resource.resourceCount is non-zero.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedAreaSeriesElement;

import java.util.ArrayList;

public class StackedAreaValue
{
    /**
     * The raw data value. It is fixed at construction and has no setter.
     */
    private float value;
	private StackedAreaSeriesElement seriesElement;
	private ValuePositionDataLabel dataLabel;
	/**
	 * x and y are page coordinates assigned by writeSegment or writeEdge. height is set only by
	 * writeEdge, which later reads it back from the previous value to step down to that value's
	 * level.
	 */
	private float depth = 0.0f, height = 0.0f, x = 0.0f, y = 0.0f;
	private int index;
	
	/**
	 * The first point where a segment touching this value crosses the top or bottom plot edge.
	 * Zero means "not set yet": every check compares these fields with 0 before deciding to store
	 * here or in the end fields.
	 */
	private float startX = 0, startY = 0;
	/**
	 * A later edge crossing, stored once the start point is taken. The closing walk in
	 * writeSegment draws to it before it draws to the start point.
	 */
	private float endX = 0, endY = 0;
	
    StackedAreaValue(float value)
    {
        this.value = value;
    }
    
    public void setDataLabel(ValuePositionDataLabel dataLabel)
    {
    	this.dataLabel = dataLabel;
    }
    
    public ValuePositionDataLabel getDataLabel()
    {
    	return this.dataLabel;
    }
    
    float getStartX()
    {
    	return this.startX;
    }
    
    float getStartY()
    {
    	return this.startY;
    }
    
    void setStartX(float x)
    {
    	this.startX = x;
    }
    
    void setStartY(float y)
    {
    	this.startY = y;
    }
    
    float getEndX()
    {
    	return this.endX;
    }
    
    float getEndY()
    {
    	return this.endY;
    }
    
    void setEndX(float x)
    {
    	this.endX = x;
    }
    
    void setEndY(float y)
    {
    	this.endY = y;
    }
    
    void setIndex(int i)
    {
    	this.index = i;
    }
    
    int getIndex()
    {
    	return this.index;
    }
    
    public float getValue()
    {
        return this.value;
    }
    
    void setSeriesElement(StackedAreaSeriesElement seriesElement)
    {
        this.seriesElement = seriesElement;
    }
    
    StackedAreaSeriesElement getSeriesElement()
    {
        return this.seriesElement;
    }
    
    void setY(float y)
    {
    	this.y = y;
    }
    
    void setX(float x)
    {
    	this.x = x;
    }
    
    float getY()
    {
    	return this.y;
    }
    
    float getX()
    {
    	return this.x;
    }
    
    void setHeight(float height)
    {
    	this.height = height;
    }
    
    float getHeight()
    {
    	return this.height;
    }
    
    void setDepth(float depth)
    {
    	this.depth = depth;
    }
    
    float getDepth()
    {
    	return this.depth;
    }
    
	/**
	 * Returns the x at which the straight line through (p1X, p1Y) and (p2X, p2Y) reaches the given
	 * y. For example, (10,100) and (30,60) give slope -2, so y = 80 yields (80-100)/-2 + 10 = 20.
	 * p3X does not enter the result.
	 */
	private float interpolateX(float p1X, float p1Y, float p2X, float p2Y, float p3X, float y)
	{
		// When both y values are equal the slope is 0, so the float division in the next step
		// gives an infinite or NaN x.
		float slope =  (p2Y - p1Y) / (p2X - p1X);
		float newX = ( (y - p1Y) / slope) + p1X;
		return newX;
	}

	
	/**
	 * Draws the span from value dataIndex to dataIndex + 1 into the current path. It sets this
	 * value's x/y to the start point and nextValue's x/y to the end point, and records crossings of
	 * the plot edges.
	 */
	void writeSegment(PageWriter writer, int dataIndex, int seriesCount, StackedAreaValue nextValue, 
			StackedAreaSeriesElement nextSeriesElement, float n1Val, float n2Val, StackedAreaValue prevSeries,
			StackedAreaValue first, float prevDataValue)
	{
		// shared counter; while it is non-zero the alternate drawing paths below are taken
		int StackedLineFlag = StackedLineValue.flag;
		
		// The n1 coordinates belong to the value at dataIndex, and the n2 coordinates to the value
		// at dataIndex + 1.
		float n1XResize = 0.0f;
		float n1YResize = 0.0f;
		float n2XResize = 0.0f;
		float n2YResize = 0.0f;
		
		// Y VALUES COMPARED TO YAXIS MAX ANS MIN
		float yAxisMinOffset = 0.0f;
		float yAxisMaxOffset = 0.0f;
		float xAxisMidOffset = 0.0f;
		float n2XResizeZero = 0.0f;
		float n2XResizeZero2 = 0.0f;
		// Stays 0 when both values lie below the widened range or both lie above it. In that case
		// no segment line is drawn.
		int lineSituation = 0;
		PlotArea plotArea = seriesElement.getPlotArea();
		
		XAxis xAxis = seriesElement.getXAxis();
		YAxis yAxis = seriesElement.getYAxis();
		
		float yAxisMin = yAxis.getMinimum();
		float yAxisMax = yAxis.getMaximum();
		float yAxisIntervalLength = yAxis.getUnitLength();
		float categoryWidth = xAxis.getIntervalWidth();
		float yAxisLengthFinal = yAxis.getInterval2();
		
		// Widens the axis range at each end by the tick length times the unit length. For example,
		// a minimum of 0 with tick length 1 and unit length 20 gives a lower bound of -20. All
		// in-range tests below use these widened bounds.
		yAxisMinOffset = yAxisMin - (yAxis.getTickLength() * yAxisIntervalLength);
		yAxisMaxOffset = yAxisMax + (yAxis.getTickLength() * yAxisIntervalLength);

		// The horizontal distance of the segment's start from the first category. nextPoint is one
		// category width further along.
		xAxisMidOffset = dataIndex * categoryWidth;
		float nextPoint = (dataIndex + 1) * categoryWidth;
		
		float p1Length;
		float p2Length;
		// Converts each value into a distance above the base of the plot. The minimum is
		// subtracted only when it is positive and the counter is zero. Example: unit length 20,
		// interval 10, minimum 0, value 30 gives 30*20/10 = 60.
		if(yAxisMin > 0)
		{
			p1Length = (n1Val - yAxisMin)*yAxisIntervalLength/yAxisLengthFinal;
			p2Length = (n2Val - yAxisMin)*yAxisIntervalLength/yAxisLengthFinal;
			if(StackedLineFlag != 0)
			{
			p1Length = (n1Val)*yAxisIntervalLength/yAxisLengthFinal;
			p2Length = (n2Val)*yAxisIntervalLength/yAxisLengthFinal;
			}
		}
		else
		{
			p1Length = (n1Val)*yAxisIntervalLength/yAxisLengthFinal;
			p2Length = (n2Val)*yAxisIntervalLength/yAxisLengthFinal;
		}
		// y grows downward here: the bottom edge is Y + height, and larger values move up. With
		// plot Y 50, height 200 and a length of 60, the point sits at 190, less the zero offset.
		n1YResize = (plotArea.getHeight() + plotArea.getY()) - p1Length;
		n1YResize -= (yAxisIntervalLength * yAxis.getZeroOffset());
		
		
		// Both x positions start from the same offset, so the segment always spans exactly one
		// category width.
		n1XResize = (plotArea.getX() + (categoryWidth * xAxis.getTickLength())) + xAxisMidOffset;
		
		n2YResize = (plotArea.getHeight() + plotArea.getY()) - p2Length;
		n2YResize -= (yAxisIntervalLength * yAxis.getZeroOffset());
		
		n2XResize = (plotArea.getX() + (categoryWidth * xAxis.getTickLength())) + nextPoint;
		
		// Stores the end point on nextValue now, so it already has coordinates when it becomes the
		// starting value of the following segment.
		nextValue.setX(n2XResize);
		nextValue.setY(n2YResize);
		
	
	
		this.setX(n1XResize);
		this.setY(n1YResize);
		
  		// topY is the bottom edge of the plot and zeroY is its top edge, given the downward y. The
  		// interpolation on the next step finds where the segment meets the bottom edge, and only
  		// the situations that cross that edge use the result.
  		float topY = plotArea.getHeight() + plotArea.getY();
		float zeroY = plotArea.getY();
		
	
		// LINE BETWEEN X-AXIS AND POINT
		n2XResizeZero = interpolateX(n1XResize, n1YResize, n2XResize, n2YResize, n2XResizeZero, topY);
		
		// REPRESENTS POINT WHERE LINE COMES FROM BELOW THE GRAPH ONTO IT
		if(n1Val < yAxisMinOffset && n2Val >= yAxisMinOffset && n2Val <= yAxisMaxOffset)
		{
			// The seven situations are mutually exclusive, since each pairs a different below,
			// inside or above state for n1Val with one for n2Val. For example, values -5 then 10
			// against bounds -2 and 20 give situation 1.
			lineSituation = 1;
		}
		
		// REPRESENTS POINT WHERE BOTH POINTS ARE ON THE GRAPH
		if(n1Val >= yAxisMinOffset && n1Val <= yAxisMaxOffset && n2Val >= yAxisMinOffset && n2Val <= yAxisMaxOffset)
		{
			lineSituation = 2;
		}
		
		// REPRESENTS POINT WHERE LINE CROSSES X-AXIS FROM GRAPH TO OFF GRAPH
		if(n1Val >= yAxisMinOffset && n1Val <= yAxisMaxOffset && n2Val < yAxisMinOffset)
		{
			lineSituation = 3;
		}
		
		// REPRESENTS POINT WHERE LINE STARTS BELOW THE GRAPH AND ENDS ABOVE IT
		if(n1Val < yAxisMinOffset && n2Val > yAxisMaxOffset)
		{
			lineSituation = 4;
			// The crossing with the top edge is computed only in the situations that actually
			// reach it: 4, 5, 6 and 7.
			n2XResizeZero2 = interpolateX(n1XResize, n1YResize, n2XResize, n2YResize, n2XResizeZero2, zeroY);
		}
		
		// REPRESENTS POINT WHERE LINE STARTS ABOVE THE GRAPH AND ENDS BELOW IT
		if(n1Val > yAxisMaxOffset && n2Val < yAxisMinOffset)
		{
			lineSituation = 7;
			n2XResizeZero2 = interpolateX(n1XResize, n1YResize, n2XResize, n2YResize, n2XResizeZero2, zeroY);
		}
		
		// REPRESENTS POINT WHERE THE FIRST POINT IS ON THE GRAPH AND THE LINE CROSSES Y-AXIS MAX MAKING IT OFF GRAPH
		if(n1Val >= yAxisMinOffset && n1Val <= yAxisMaxOffset && n2Val > yAxisMaxOffset)
		{
			n2XResizeZero2 = interpolateX(n1XResize, n1YResize, n2XResize, n2YResize, n2XResizeZero2, zeroY);
			lineSituation = 5;
		}
		
		// REPRESENTS POINT WHERE LINE COMES FROM ABOVE THE GRAPH ONTO IT
		if(n1Val > yAxisMaxOffset && n2Val >= yAxisMinOffset && n2Val <= yAxisMaxOffset)
		{
			n2XResizeZero2 = interpolateX(n1XResize, n1YResize, n2XResize, n2YResize, n2XResizeZero2, zeroY);
			lineSituation = 6;
		}
		
		// POLYGON FILL
			// BEGINNING OF GRAPH
			polygonStart:
			if(dataIndex == 0)
			{
				// FIRST POINT ABOVE THE GRAPH
				if(n1Val > yAxisMaxOffset)
				{
					// The path start is chosen only for the first segment. With no
					// nextSeriesElement, it starts on the plot edges. Otherwise it starts at
					// prevSeries' recorded crossing or at its position.
					if(nextSeriesElement == null)
					{
						if(yAxisMinOffset < 0 && yAxisMaxOffset >= 0)
						{
							writer.write_m_(plotArea.getX(), plotArea.getY() + yAxisIntervalLength * Math.abs(yAxisMax)/yAxisLengthFinal);
							writer.write_l_(plotArea.getX(), plotArea.getY());
							// While the counter is 0, the first step that applies ends the start
							// block. While it is non-zero, execution falls through and the later
							// moves are written as well.
							if(StackedLineFlag == 0) break polygonStart;
						}
						// If both bounds are non-negative, nothing is written for a first value
						// above the range.
						if(!(yAxisMinOffset < 0 && yAxisMaxOffset < 0)) break polygonStart;
						writer.write_m_(plotArea.getX(), plotArea.getY());
						if(StackedLineFlag == 0) break polygonStart;
					}
					
					// A non-zero start on prevSeries means the series below crossed an edge, so
					// the path begins at that crossing instead of at its point.
					if ((prevSeries.getStartX() != 0.0f) && (prevSeries.getStartY() != 0.0f))
					{
						writer.write_m_(prevSeries.getStartX(), prevSeries.getStartY());
						if(StackedLineFlag == 0) break polygonStart;
					}
					
					writer.write_m_(prevSeries.getX(), prevSeries.getY());
					writer.write_m_(plotArea.getX(), plotArea.getY());
					if(StackedLineFlag == 0) break polygonStart;
				}
				// Reached for an above-range value only while the counter is non-zero. In that
				// case the else branch below also runs.
				if ((n1Val <= yAxisMaxOffset) && (n1Val >= yAxisMinOffset))
				{
					if(nextSeriesElement == null)
					{	
	                 // An axis whose maximum is negative moves the starting baseline down by the
	                 // scaled size of that maximum.
	                 if ((seriesElement.getYAxis().getMaximum()) < 0.0f)
	                	 {
	                     writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight()-(yAxisIntervalLength * yAxis.getZeroOffset()) + (seriesElement.getYAxis().getUnitLength() * Math.abs(seriesElement.getYAxis().getMaximum())/seriesElement.getYAxis().getInterval2()));
	                     if(StackedLineFlag == 0) break polygonStart;
	                 }	
						writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxisIntervalLength * yAxis.getZeroOffset()));
						
						if(StackedLineFlag == 0) break polygonStart;
					}
					if ((prevSeries.getStartX() != 0.0f) && (prevSeries.getStartY() != 0.0f))
					{
						if(yAxisMax < 0)
						{
						writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight()-(yAxisIntervalLength * yAxis.getZeroOffset()) + (yAxisIntervalLength * Math.abs(yAxisMax)/yAxisLengthFinal));
						if(StackedLineFlag == 0) break polygonStart;
						}
						
						writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
						if(StackedLineFlag == 0) break polygonStart;
					}
				
					
					// The series below lies above the plot top, so the start is clamped to the
					// top-left corner.
					if(prevSeries.getY() < plotArea.getY())
					{
						writer.write_m_(plotArea.getX(), plotArea.getY());
						if(StackedLineFlag == 0) break polygonStart;
					}
					
					// The series below lies under the plot bottom, so the start is clamped to the
					// bottom-left corner.
					if(prevSeries.getY() > plotArea.getY() + plotArea.getHeight())
					{
						writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
						if(StackedLineFlag == 0) break polygonStart;
					}
				
					writer.write_m_(prevSeries.getX(), prevSeries.getY());
						if(StackedLineFlag != 0)
					{	
						writer.write_m_(plotArea.getX() , plotArea.getY() + plotArea.getHeight()-(yAxisIntervalLength * yAxis.getZeroOffset()));	
						writer.write_l_(plotArea.getX() , plotArea.getY() + plotArea.getHeight());
					}
				}
				else
				{
					// MOVE TO VALUE AT X-AXIS AND ACTUAL X-VALUE OF LINE
					writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight()-(yAxisIntervalLength * yAxis.getZeroOffset()));
					
					// A first value below the range starts at the zero line and drops to the
					// bottom-left corner.
					writer.write_l_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
					
				}
			}
			
				// LINE FROM POINT TO X-AXIS WHERE IT CROSSES
				if(lineSituation == 1)
				{
					// IF POINT IS MINIMUM IT DOESN'T CROSS Y-AXIS MIN
					if(n2Val == yAxisMinOffset)
					{
						// When n2Val sits exactly on the lower bound, the end point and the
						// crossing coincide, so only the crossing is drawn.
						writer.write_l_(n2XResizeZero,topY);
							if(StackedLineFlag != 0)
						{
						writer.write_l_(n2XResizeZero,topY);	
						writer.write_l_(n2XResize, n2YResize);
						}
					}
					else
					{
						writer.write_l_(n2XResizeZero,topY);
						writer.write_l_(n2XResize, n2YResize);
					}
					// The first bottom crossing is recorded as this value's start. Any later one
					// is recorded as its end.
					if(this.getStartX() == 0)
					{
						this.setStartX(n2XResizeZero);
						this.setStartY(topY);
							if(StackedLineFlag != 0)
						{
						this.setEndX(n2XResizeZero);
						this.setEndY(topY);
						}
					}
					else
					{
					this.setEndX(n2XResizeZero);
					this.setEndY(topY);
					}
				}
				
				if(lineSituation == 2)
				{
					
					// INCLUDES POINT IN FILL					
					if(dataIndex == 0)
					{
						// The first segment must include its own starting point in the fill. Later
						// segments only extend from where the previous one ended.
						writer.write_l_(n1XResize, n1YResize);
						writer.write_l_(n2XResize, n2YResize);
							if(StackedLineFlag != 0)
						{
						writer.write_l_(n2XResize, n2YResize);
						}
					}else{
					writer.write_l_(n2XResize, n2YResize);
					}
				
				}
				
				
				// AREA TO END X-AXIS
				if(lineSituation == 3)
				{					
					// MOVE TO POINT AND ONTO X-AXIS IF FIRST SEGMENT
					if(dataIndex == 0)
					{
					
					writer.write_l_(n1XResize, n1YResize);
					writer.write_l_(n2XResizeZero, topY);
							if(StackedLineFlag != 0)
						{
							writer.write_l_(n2XResizeZero, topY);
				
						}
					}
					else
						writer.write_l_(n2XResizeZero, topY);
					
					// The crossing belongs to nextValue here, because the segment leaves the plot
					// on its way to that point.
					if(nextValue.getStartX() == 0)
					{
					nextValue.setStartX(n2XResizeZero);
					nextValue.setStartY(topY);
					if(StackedLineFlag != 0)
					{
					nextValue.setEndX(n2XResizeZero);
					nextValue.setEndY(topY);
					}
					}
					else
					{
					nextValue.setEndX(n2XResizeZero);
					nextValue.setEndY(topY);
					}
				
				}
				
				// BOTH POINTS ARE OFF GRAPH
				if(lineSituation == 4)
				{
					// Draws the bottom crossing first and then the top one, matching a segment
					// that rises through the whole plot. This value keeps the bottom crossing and
					// nextValue the top one.
					writer.write_l_(n2XResizeZero,topY);
					writer.write_l_(n2XResizeZero2,zeroY);
					this.setStartX(n2XResizeZero);
					this.setStartY(topY);
					
					if(nextValue.getStartX() == 0 && nextValue.getStartY() == 0)
					{
						nextValue.setStartX(n2XResizeZero2);
						nextValue.setStartY(zeroY);
						if(StackedLineFlag != 0)
						{
						nextValue.setEndX(n2XResizeZero2);
						nextValue.setEndY(zeroY);
						}
					}
					else
					{
					nextValue.setEndX(n2XResizeZero2);
					nextValue.setEndY(zeroY);
					}
					
				}
				if(lineSituation == 7)
				{
					// The mirror of situation 4: the top crossing comes first, and this value
					// keeps it.
					writer.write_l_(n2XResizeZero2,zeroY);
					writer.write_l_(n2XResizeZero,topY);
					this.setStartX(n2XResizeZero2);
					this.setStartY(zeroY);
					
					if(nextValue.getStartX() == 0 && nextValue.getStartY() == 0)
					{
						nextValue.setStartX(n2XResizeZero);
						nextValue.setStartY(topY);
						if(StackedLineFlag != 0)
						{
						nextValue.setEndX(n2XResizeZero);
						nextValue.setEndY(topY);
						}
					}
					else
					{
					nextValue.setEndX(n2XResizeZero);
					nextValue.setEndY(topY);
					}
					
				}			
				// NEXT POINT IS OFF GRAPH ON TOP, DOESN'T EXIT ON FRONT
				if(lineSituation == 5)
				{
					// MOVE TO X-VALUE AND EXIT POINT
					if(dataIndex == 0)
					{
					writer.write_l_(n1XResize, n1YResize);
					writer.write_l_(n2XResizeZero2, zeroY);
							if(StackedLineFlag != 0)
						{
							writer.write_l_(n2XResizeZero2, zeroY);
				
						}
					}
					else
						writer.write_l_(n2XResizeZero2, zeroY);
					
					if(nextValue.getStartX() == 0 && nextValue.getStartY() == 0)
					{
						nextValue.setStartX(n2XResizeZero2);
						nextValue.setStartY(zeroY);
								if(StackedLineFlag != 0)
						{
						nextValue.setEndX(n2XResizeZero2);
						nextValue.setEndY(zeroY);
						}
					}
					else
					{
					nextValue.setEndX(n2XResizeZero2);
					nextValue.setEndY(zeroY);
					}
					
				}
				
				if(lineSituation == 6)
				{
					
					// As in situation 1: when n2Val equals the upper bound, the crossing and the
					// end point coincide.
					if(n2Val == yAxisMaxOffset)
					{
						writer.write_l_(n2XResizeZero2, zeroY);
							if(StackedLineFlag != 0)
						{
						writer.write_l_(n2XResizeZero2, zeroY);	
						writer.write_l_(n2XResize, n2YResize);
						}
					}else{
					writer.write_l_(n2XResizeZero2, zeroY);
					writer.write_l_(n2XResize, n2YResize);
					}
					// Situations 4 to 7 treat a crossing as unset only when both coordinates are
					// zero. Situation 1 checks only x.
					if(this.getStartX() == 0 && this.getStartY() == 0)
					{
						this.setStartX(n2XResizeZero2);
						this.setStartY(zeroY);
							if(StackedLineFlag != 0)
						{
						this.setEndX(n2XResizeZero2);
						this.setEndY(zeroY);	
						}					
					}
					else
					{
					this.setEndX(n2XResizeZero2);
					this.setEndY(zeroY);
					}
				}
				
				// END OF GRAPH
				if(dataIndex == seriesCount - 2)
				{
					// Runs on the last segment. With 5 values, seriesCount - 2 is 3, and that
					// segment covers points 3 and 4. When both axis limits are non-positive and
					// the start is below the range, the path first reaches the bottom-right
					// corner.
					if(yAxisMin < 0 && yAxisMax <= 0 && n1Val < yAxisMinOffset)
					{
						writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
					}
					
					// Both points lie above the plot top, so the path runs along the top edge to
					// the right corner.
					if(n1YResize < plotArea.getY() && n2YResize < plotArea.getY())
					{
						writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY());
					}
					
					graphEnd:
					{
					// A recorded start on nextValue means the last point was reached through an
					// edge crossing, so the shape is closed along the right edge.
					if(nextValue.getStartX() != 0 && nextValue.getStartY() != 0)
					{
						if ((nextSeriesElement == null))
						{
							if(n2Val > yAxisMaxOffset)
							{
								if(yAxisMinOffset < 0 && yAxisMaxOffset >= 0)
								{
									writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY());						
									writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY() + yAxisIntervalLength * Math.abs(yAxisMax)/yAxisLengthFinal);
									if(StackedLineFlag == 0) break graphEnd;
								}
								if(!(yAxisMinOffset < 0 && yAxisMaxOffset < 0)) break graphEnd;
								writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY());
								if(StackedLineFlag == 0) break graphEnd;
							}
							if(!(n2Val < yAxisMinOffset)) break graphEnd;
							writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
							writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY() + plotArea.getHeight() - (yAxisIntervalLength * yAxis.getZeroOffset()));
							if(StackedLineFlag == 0) break graphEnd;
						}
						
						// Takes the last value of nextSeriesElement. Its recorded start tells
						// whether that series also left the plot at the right end.
						ArrayList previousSEPoints = nextSeriesElement.getValues().getValues();
						StackedAreaValue previousPoint = (StackedAreaValue)previousSEPoints.get(previousSEPoints.size() - 1);
						
						if(n2Val > yAxisMaxOffset)
						{
							// The other series has no crossing at its end, so the path goes to the
							// top-right corner instead.
							if(previousPoint.getStartX() == 0 && previousPoint.getStartY() == 0)
							{
								writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY());
								if(StackedLineFlag == 0) break graphEnd;
							}
							writer.write_l_(previousPoint.getStartX(), previousPoint.getStartY());
							if(StackedLineFlag == 0) break graphEnd;
						}
						
						if(!(n2Val < yAxisMinOffset)) break graphEnd;
						writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
						if(StackedLineFlag == 0) break graphEnd;
					}
					
					if ((nextSeriesElement == null))
					{
						if(seriesElement.getYAxis().getMinimum() < 0 && seriesElement.getYAxis().getMaximum() < 0 )
						{
							writer.write_l_(n2XResize, plotArea.getY());
							if(StackedLineFlag == 0) break graphEnd;
						}
						writer.write_l_(n2XResize, n2YResize + p2Length);
						if(StackedLineFlag == 0) break graphEnd;
					}
					
					ArrayList previousSEPoints = nextSeriesElement.getValues().getValues();
					StackedAreaValue previousPoint = (StackedAreaValue)previousSEPoints.get(previousSEPoints.size() - 1);
					
					// For an in-range end point, the path steps to a right-hand corner only when
					// the other series' last point crossed an edge or lies above the plot.
					if(n2Val <= yAxisMaxOffset && n2Val >= yAxisMinOffset && (previousPoint.getStartX() != 0 && previousPoint.getStartY() != 0 || previousPoint.getY() < plotArea.getY()))
					{
						// Compares the difference between n2Val and nextValue's own value with the
						// bounds. For example, 50 and 30 give 20.
						if(n2Val - nextValue.getValue() < yAxisMinOffset)
						{
							writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
							if(StackedLineFlag == 0) break graphEnd;
						}
						if(n2Val - nextValue.getValue() > yAxisMaxOffset)
						{
							writer.write_l_(plotArea.getX()+plotArea.getWidth(), plotArea.getY());
						}
					}
					}
					
					// END POINT LINE TO POINTS IN NEXT SERIES - ENDS FILL
					if(nextSeriesElement != null)
					{
						// Closes the fill by walking nextSeriesElement's values from last to
						// first, so the outline returns along that series in reverse.
						ArrayList previousSEPoints = nextSeriesElement.getValues().getValues();
						StackedAreaValue previousPoint = (StackedAreaValue)previousSEPoints.get(previousSEPoints.size() - 1);
						
						int kIndex = previousSEPoints.size() - 1;
						// the first pass skips the bounds check while the flag is set
						if(StackedLineFlag != 0 || kIndex >= 0)
						{
						do
						{
							float prevX;
							float prevY;
							
							StackedAreaValue ptVal = (StackedAreaValue)previousSEPoints.get(kIndex);
							
							// IF THE STARTING POINT HAS NOT BEEN SET YET
							if(ptVal.getStartX() == 0 && ptVal.getStartY() == 0)
							{
								// Without a recorded crossing the point's own coordinates are
								// used. While the counter is non-zero, the unset start (0, 0) is
								// used instead.
								prevX = ptVal.getX();
								prevY = ptVal.getY();
								if(StackedLineFlag != 0){
									prevX  = ptVal.getStartX() ;
									prevY  = ptVal.getStartY() ;
								}
							}
							
							else
							{
								prevX = ptVal.getStartX();
								prevY = ptVal.getStartY();
							}
						
							// An end crossing is drawn before the start point, which reverses the
							// order in which they were recorded.
							if(ptVal.getEndX() != 0 && ptVal.getEndY() != 0)
								writer.write_l_(ptVal.getEndX(), ptVal.getEndY());
							
							// Only on the first step of the walk: if the other series' last point
							// lies below the plot while this end point is in range, the path goes
							// through the bottom-right corner.
							if(kIndex == previousSEPoints.size() - 1 && ptVal.getY() > plotArea.getY() + plotArea.getHeight() && n2Val <= yAxisMaxOffset && n2Val >= yAxisMinOffset)
							{
								writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
							}
							// Points are kept only inside the plot's vertical span, compared after
							// truncation to int. With a top of 50, y = 49.7 truncates to 49 and is
							// skipped. With a bottom of 250, y = 250.6 truncates to 250 and is
							// kept.
							if(((int)prevY <= (int)(plotArea.getY() + plotArea.getHeight()) && ((int)prevY >= (int)plotArea.getY())))								
							{
								writer.write_l_(prevX, prevY);
						
								if(kIndex == 0)
								{
									// prevDataValue < differenceFloat holds only when first's
									// value is negative. In that case the path goes via the
									// top-left corner to first.
									float differenceFloat = prevDataValue - first.getValue();
									
									if(prevDataValue < differenceFloat && differenceFloat > yAxisMaxOffset && prevDataValue <= yAxisMaxOffset && prevDataValue >= yAxisMinOffset && ptVal.getStartX() != 0 && ptVal.getStartY() != 0)
									{
										writer.write_l_(plotArea.getX(), plotArea.getY());
										writer.write_l_(first.getX(), first.getY());
									
									}
								
								}
							}
							kIndex--;
						} while(kIndex >= 0);
						}
					}
					
				}
		
		// The shared counter grows by one per call only while Resource.resourceCount is non-zero.
		// Once it is non-zero, this and every later call in this class take the alternate
		// sequences.
		if(Resource.resourceCount != 0)
		{
		StackedLineFlag++;
		StackedLineValue.flag=StackedLineFlag;
		}

	}
 
	
	/**
	 * Draws one column's point of an area whose top is given by value, and at the last column
	 * closes the shape back along prevSeries and fills it. Expects calls in order of index, from 0
	 * to numValues - 1, because only index 0 writes the starting move.
	 */
	void writeEdge(PageWriter writer, PlotArea plotArea, int index, int numValues, StackedAreaValue prevValue, StackedAreaSeriesElement prevSeries, float value)
	{
		// shared counter; while it is non-zero the alternate drawing paths below are taken
		int StackedLineFlag = StackedLineValue.flag;
		
		float xPos;
		float edgeHeight;
		float yPos;
		
		XAxis xAxis = seriesElement.getXAxis();
		YAxis yAxis = seriesElement.getYAxis();
		
		float yAxisIntervalLength = yAxis.getUnitLength();
		float categoryWidth = xAxis.getIntervalWidth();
		
		// POSITION OF THE FINAL POINT ON THE EDGE
		edgeHeight = (value * yAxisIntervalLength)/yAxis.getInterval2();
		// The x position is the same one writeSegment uses for a value at this index.
		xPos = plotArea.getX() + categoryWidth * xAxis.getTickLength() + categoryWidth * index;
		yPos = (plotArea.getHeight() + plotArea.getY()) - edgeHeight;
		yPos -= (yAxisIntervalLength * yAxis.getZeroOffset());
		
		
		// A positive axis minimum lowers the point. For example, minimum 5, unit length 20 and
		// interval 10 add 10, so a y of 190 becomes 200.
		if(yAxis.getMinimum() > 0)
		{
			yPos += (yAxis.getMinimum() * yAxisIntervalLength)/yAxis.getInterval2();
		}
		// Stores height so that the series drawn over this one can step down to this level at its
		// last column.
		this.setHeight(edgeHeight);
		this.setX(xPos);
		this.setY(yPos);
		
		edgeStart:
		if(index == 0)
		{
			// With no series below, the outline starts on the baseline directly under the first
			// point.
			if(prevValue == null)
			{
				// Adding edgeHeight back to yPos gives the baseline level before any scaled value.
				writer.write_m_(plotArea.getX() + categoryWidth * xAxis.getTickLength(), yPos + edgeHeight);
				writer.write_l_(xPos, yPos);
				if(StackedLineFlag == 0) break edgeStart;
			}
			
			writer.write_m_(prevValue.getX(),prevValue.getY());
			writer.write_l_(xPos, yPos);
			if(StackedLineFlag != 0){writer.write_l_(xPos, yPos);}
			
		}else{
		writer.write_l_(xPos, yPos);
		}
		
		// The last column closes the outline.
		if(index == numValues - 1)
		{
			edgeEnd:
			{
			// IF THERE IS NO PREVIOUS SERIES
			if(prevValue == null)
			{
				writer.write_l_(xPos, yPos + edgeHeight);
				// Without a series below, the outline runs back along the baseline to the first
				// column, which lies categoryWidth * index to the left.
				writer.write_l_(xPos - (categoryWidth * index), yPos + edgeHeight);
				if(StackedLineFlag == 0) break edgeEnd;
			}
			
			// Drops to the previous value's level in the same column, so the outline follows the
			// top of the series below.
			writer.write_l_(xPos, yPos + (edgeHeight - prevValue.getHeight()));
			
			// END POINT LINE TO POINTS IN PREVIOUS SERIES - ENDS FILL
			ArrayList endValues = prevSeries.getValues().getValues();
			
			// Starts at size - 1 but reads index kIndex - 1. The walk therefore visits the
			// previous series from its second-to-last value down to its first, since the step
			// above already reached the last column.
			int kIndex = endValues.size() - 1;
			// the first pass skips the bounds check while the flag is set
			if(StackedLineFlag != 0 || kIndex > 0)
			{
			do
			{
				StackedAreaValue ptValBefore = (StackedAreaValue)endValues.get(kIndex - 1);
				float s6X = ptValBefore.getX();
				float s6Y = ptValBefore.getY();
				
				if(kIndex != 1)
				{
					writer.write_l_(s6X, s6Y);
					if(StackedLineFlag != 0) { writer.write_l_(s6X, s6Y);}
				}	
				
				else{
					writer.write_l_(s6X, s6Y);
				}
				kIndex--;
			} while(kIndex > 0);
			}
			}
			// Fills the closed path built up by the earlier calls for this series.
			writer.write_f();
		}
	}
}
