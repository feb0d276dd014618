/*
 * Draws tick marks for a y-axis. Unset style, width, colour and interval are first filled from the
 * axis. drawTickMarks then picks the x where ticks start from the axis anchor (left edge, right
 * edge, or a point on the x-axis scale) and uses the orientation value to choose major lines (0)
 * or minor lines (1). Tick positions step away from a start y by the axis unit length divided into
 * interval steps. An AUTOMATIC position is replaced on first draw, by RIGHT for anchor value 1 and
 * LEFT otherwise, so the object changes state once drawn.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.TickMarks;

public class YAxisTickMarks extends TickMarks
{
	/**
	 * AUTOMATIC until a draw resolves it.
	 */
	private YAxisTickMarksPosition position;

	public YAxisTickMarks()
	{
		super();
		position = YAxisTickMarksPosition.AUTOMATIC;
	}

	public YAxisTickMarks(float interval)
	{
		super(interval);
		position = YAxisTickMarksPosition.AUTOMATIC;
	}

	public YAxisTickMarksPosition getPosition()
	{
		return position;
	}

	public void setPosition(YAxisTickMarksPosition tickPosition)
	{
		position = tickPosition;
	}

	/**
	 * How far ticks reach outward on the anchored side. For a LEFT anchor, LEFT ticks give length,
	 * RIGHT ticks give 0 and ACROSS gives half. RIGHT or FLOATING anchors are mirrored. AUTOMATIC
	 * matches no case and gives 0. Example: length 5 with ACROSS gives 2.5. When XAxis.layoutFlag
	 * is set, each case falls through to ACROSS, so every position except AUTOMATIC gives length /
	 * 2.
	 */
	float getAnchorOffset(YAxisAnchorType anchorType)
	{
		float offset = 0F;
		if(
				anchorType == YAxisAnchorType.LEFT)
		{
			switch(position.getValue())
			{	
			case YAxisTickMarksPosition.RIGHT_VALUE:
				offset = 0F;
		
				if(
						!XAxis.layoutFlag)
					break;
			
			case YAxisTickMarksPosition.LEFT_VALUE: 	
		
				offset = length;
		
				if(
						!XAxis.layoutFlag)
					break;
			
			case YAxisTickMarksPosition.ACROSS_VALUE: 	
		
				offset = length / 2F;
				break;
			}

			if(
					!XAxis.layoutFlag)
				return offset;
		}

		if(
				anchorType == YAxisAnchorType.RIGHT || anchorType ==
				YAxisAnchorType.FLOATING)
			switch(position.getValue())
			{ 	
		
			case YAxisTickMarksPosition.RIGHT_VALUE: 	
		
				offset = length;
		
				if(
						!XAxis.layoutFlag)
					break;
			
			case YAxisTickMarksPosition.LEFT_VALUE:
		
				offset = 0F;
		
				if(
						!XAxis.layoutFlag)
					break;
		
			case YAxisTickMarksPosition.ACROSS_VALUE:
				offset = length / 2F;
				break;
			}

		return offset;
	}

	/**
	 * Anchor values other than 0, 1 and 2 draw nothing. When XAxis.layoutFlag is set, each anchor
	 * case falls through into the next and major lines are followed by minor ones.
	 */
	void drawTickMarks(PageWriter writer, PlotArea plotArea, YAxis axis, int intervalCount, 
			AxisOrientation axisOrientation)
	{
		applyAxisDefaults(axis, axisOrientation);
		switch(axis.getAnchorType().getValue())
		{ 
		default:
			break;

		// left edge of the plot area
		case 0:
			switch(axisOrientation.getValue())
			{ 
			
			case 0:
				drawTickLines(writer, axis, intervalCount, getTickStartX(plotArea, axis), 
						getTickStartY(plotArea, axis));

				if(
						XAxis.layoutFlag)
					drawMinorTickLines(writer, axis, intervalCount,
							getTickStartX(plotArea, axis), getTickStartY(plotArea, axis));
				break;

			case 1:
				drawMinorTickLines(writer, axis, intervalCount, 
						getTickStartX(plotArea, axis), getTickStartY(plotArea, axis));
				
				break;
			}
			
			if(
					!XAxis.layoutFlag)
				break;
		
		// right edge of the plot area
		case 1:
			switch(axisOrientation.getValue())
			{ 
		
			case 0:
				drawTickLines(writer, axis, intervalCount, getTickEndX(plotArea, axis),
						getTickStartY(plotArea, axis));
				
				if(
						XAxis.layoutFlag)
					drawMinorTickLines(writer, axis, intervalCount, 
							getTickEndX(plotArea, axis), getTickStartY(plotArea, axis));
		
				break;
		
			case 1:
				drawMinorTickLines(writer, axis, intervalCount, 
						getTickEndX(plotArea, axis), getTickStartY(plotArea, axis));
				break;
			}	
		
			if(
					!XAxis.layoutFlag)
				break;
		
		// positioned along the X axis scale
		case 2:
			switch(axisOrientation.getValue())
			{ 
		
			case 0:
				drawTickLines(writer, axis, intervalCount, getTickOriginY(plotArea, axis),
							getTickStartY(plotArea, axis));
		
				if(
						!XAxis.layoutFlag)
					break;
					
			case 1:
				drawMinorTickLines(writer, axis, intervalCount,
							getTickOriginY(plotArea, axis), getTickStartY(plotArea, axis));
		
				break;
		
			default:
				break;
			}	
		}
	}

	/**
	 * Fills only unset properties: a null style or colour, or a width or interval at or below 0,
	 * takes the axis value. LOW takes the axis interval and HIGH half of it, so axis interval 10
	 * gives minor ticks every 5. Runs on every draw but changes nothing once these are set.
	 */
	private void applyAxisDefaults(YAxis axis, AxisOrientation axisOrientation)
	{
		if(
				getLineStyle() == null)
			setLineStyle(axis.getLineStyle());
		
		if(
				getWidth() <= 0F)
			setWidth(axis.getLineWidth());
		
		if(
				getColor() == null)
			setColor(axis.getLineColor());
		
		if(
				getInterval() <= 0F && axisOrientation == AxisOrientation.LOW)
		{
			setInterval(axis.getInterval2());
			if(
					!XAxis.layoutFlag)
				return;
		}
		
		if(
				getInterval() <= 0F && axisOrientation == AxisOrientation.HIGH)
			setInterval(axis.getInterval2() / 2F);
	}

	/**
	 * Bottom of the plot area (y + height), shifted by unitLength × tickLength; the drawing loops
	 * subtract multiples of intervalLength from this value.
	 */
	private float getTickStartY(PlotArea plotArea, YAxis axis)
	{
		return (plotArea.getY() + plotArea.getHeight()) - (axis.getUnitLength() * 
				axis.getTickLength());
	}

	private float getTickStartX(PlotArea plotArea, YAxis axis)
	{
		return plotArea.getX() + axis.getOffset();
	}

	/**
	 * Right edge of the plot area plus the axis offset.
	 */
	private float getTickEndX(PlotArea plotArea, YAxis axis)
	{
		return (plotArea.getX() + plotArea.getWidth()) + axis.getOffset();
	}

	/**
	 * Returns an x position: plot x, plus the offset scaled by x-axis intervalWidth / interval,
	 * plus the plot area's y-axis zeroOffset and the x-axis tickLength, each scaled by
	 * intervalWidth. Example: x 50, offset 10, intervalWidth 20 and x interval 5 give 90 before
	 * the last two terms.
	 */
	private float getTickOriginY(PlotArea plotArea, YAxis axis)
	{
		return (plotArea.getX() + (axis.getOffset() * (plotArea.getXAxis().
				getIntervalWidth() / plotArea.getXAxis().getInterval2()))) + 
				(plotArea.getYAxis().getZeroOffset() * plotArea.getXAxis().
				getIntervalWidth()) + (plotArea.getXAxis().getTickLength() * 
				plotArea.getXAxis().getIntervalWidth());
	}

	/**
	 * intervalSize is the number of tick steps per axis interval: axis interval 10 with tick
	 * interval 2 gives 5. intervalLength is the page distance per step: unitLength 50 gives 10.
	 * The loop bound is intervalCount × intervalSize - (intervalSize - 1), so intervalCount 4
	 * gives 20 - 4 and i runs from 0 to 15.
	 */
	private void drawTickLines(PageWriter writer, YAxis axis, int intervalCount, float startX, 
			float startY)
	{
	int tickIntervals=0;
		
		
		float intervalSize =
				axis.getInterval2() / getInterval();
		float intervalLength = 
				axis.getUnitLength() / intervalSize;
		float axisLengthOffset = 
				axis.getLineWidth() / 2F;

		if(
				intervalSize > 1F)
			tickIntervals = (int)(intervalSize - 1F);

		applyLineStyle(writer);
		
		// Resolves AUTOMATIC before drawing and stores the result in the position field.
		label1:
		{
			if(
					position.getValue() == YAxisTickMarksPosition.AUTOMATIC_VALUE)
			{
				if(
						axis.getAnchorType().getValue() == 1)
				{
					position = YAxisTickMarksPosition.RIGHT;
						
					if(
							!XAxis.layoutFlag)
		break label1;						
				}
				
				if(
						axis.getAnchorType().getValue() == 0 || 
						axis.getAnchorType().getValue() == 2)
					position = YAxisTickMarksPosition.LEFT;	
			}
		}

		// Lines begin half the axis line width across the axis line, so ticks meet it. All lines
		// are stroked together by write_S after the loop, and nothing is drawn when the style is
		// LineStyle.getNone().
		if(
				getLineStyle() != LineStyle.getNone())
		{
			// with layoutFlag set, the first pass runs without the bound check
			switch(position.getValue())
			{	
			case YAxisTickMarksPosition.RIGHT_VALUE:
				
				for(int i = 0; (XAxis.layoutFlag && i == 0) || i < (intervalCount * intervalSize) - tickIntervals; i++)
				{
					drawLine(writer, startX - axisLengthOffset, startY -
							(intervalLength * i), startX + length, startY -
							(intervalLength * i));
				}
				break;

			case YAxisTickMarksPosition.LEFT_VALUE:
				
				for(int i = 0; (XAxis.layoutFlag && i == 0) || i < (intervalCount * intervalSize) - tickIntervals; i++)
				{
					drawLine(writer, startX + axisLengthOffset, startY - (intervalLength * i), 
							startX - length, startY - (intervalLength * i));
				}
				break;
				
			case YAxisTickMarksPosition.ACROSS_VALUE:	
			
				for(int i = 0; (XAxis.layoutFlag && i == 0) || i < (intervalCount * intervalSize) - tickIntervals; i++)
				{
					drawLine(writer, startX - (length / 2F), 
							startY - (intervalLength * i), 
							startX + (length / 2F), startY - (intervalLength * i));
				}
				break;

			default:
				break;
			}

			writer.write_S();
		}
	}

	/**
	 * Steps like drawTickLines but skips steps that land on a major tick, where (interval × j) %
	 * majorInterval == 0. Example: minor 2 and major 10 skip j = 5 (10) and draw j = 3 (6). With
	 * majorInterval 0, every step is drawn.
	 */
	private void drawMinorTickLines(PageWriter writer, YAxis axis, int  intervalCount, float startX,
			float startY)
	{
		int j=0;
		int initialIntervalIndex = 0;
		int tickIntervals = 0;
		float majorInterval = 0F, minorInterval;
		float intervalLength;
		float intervalSize;
		
		// With major tick marks present, the loop starts at 1 unless XAxis.layoutFlag is set; this
		// skips j = 0 and lowers the loop bound by one.
		initialIntervalIndex = 1;
		intervalSize =
				axis.getInterval2() / getInterval();
		intervalLength =
				axis.getUnitLength() / intervalSize;
		tickIntervals = 0;
		
		if(
				intervalSize > 1F)
			tickIntervals = (int)(intervalSize - 1F);
		
		// Half the axis line width, used as the start inset, like axisLengthOffset in
		// drawTickLines.
		minorInterval =  
				axis.getLineWidth() / 2F;
		
		majorInterval = 0F;
		
		if(
				axis.getMajorTickMarks() != null)
		{
			majorInterval = axis.getMajorTickMarks().getInterval();
			if(
					XAxis.layoutFlag)
				initialIntervalIndex = 0;
		}
		else
		{
			initialIntervalIndex = 0;
		}
		
		applyLineStyle(writer);
		
		label1:
		{
			if(
					position.getValue() == YAxisTickMarksPosition.AUTOMATIC_VALUE)
			{
				if(
						axis.getAnchorType().getValue() == 1)
				{
					position = YAxisTickMarksPosition.RIGHT;
					
					if(
							!XAxis.layoutFlag)
						break label1;
				}
						
				if(
						axis.getAnchorType().getValue() == 0 || 
						axis.getAnchorType().getValue() == 2)
					position = YAxisTickMarksPosition.LEFT;
			}
		}

		// with layoutFlag set, the first pass runs without the bound check
		switch(position.getValue())
		{ 
		default:
			break;
		
		case YAxisTickMarksPosition.RIGHT_VALUE:
			
			for(j = initialIntervalIndex; (XAxis.layoutFlag && j == initialIntervalIndex) ||
					j < (intervalCount * intervalSize - initialIntervalIndex) - tickIntervals; j++)
			{
				if(
						majorInterval != 0F && (getInterval() * j) % majorInterval != 0F)
				{
					drawLine(writer, startX - minorInterval, 
							startY - (intervalLength * j), 
							startX + length, startY - (intervalLength * j));

					if(
							!XAxis.layoutFlag)
						continue;
				}
				
				if(
						majorInterval == 0F)
					drawLine(writer, startX - minorInterval, startY -
							(intervalLength * j), startX + length, startY - (intervalLength *
							j));
			}
			break;
		
		case YAxisTickMarksPosition.LEFT_VALUE:
			
			for(j = initialIntervalIndex; (XAxis.layoutFlag && j == initialIntervalIndex) ||
					j < (intervalCount * intervalSize - initialIntervalIndex) - tickIntervals; j++)
			{
				if(
						majorInterval != 0F && (getInterval() * j) % majorInterval != 0F)
				{
					drawLine(writer, startX + minorInterval, 
							startY - (intervalLength * j), 
							startX - length, startY - (intervalLength * j));
					
					if(
							!XAxis.layoutFlag)
						continue;
				}
				
				if(
						majorInterval == 0F)
					drawLine(writer, startX + minorInterval,
							startY - (intervalLength *
							j), startX - length, startY - (intervalLength *
							j));
			}
			break;
			
		case YAxisTickMarksPosition.ACROSS_VALUE:
			
			for(j = initialIntervalIndex; (XAxis.layoutFlag && j == initialIntervalIndex) ||
					j < (intervalCount * intervalSize - initialIntervalIndex) - tickIntervals; j++)
			{
				if(
						majorInterval != 0F && (getInterval() * j) % majorInterval != 0F)
				{
					drawLine(writer, startX + (length / 2F), 
							startY - (intervalLength * j), 
							startX - (length / 2F), startY - (intervalLength * j));	
					
					if(
							!XAxis.layoutFlag)
						continue;
				}
				
				if(
						majorInterval == 0F)	
					drawLine(writer, startX + (length / 2F), startY - (intervalLength *
							j), startX - (length / 2F), startY - (intervalLength *
							j));
			}
			break;
		}

		// Strokes every line drawn above in one operation.
		writer.write_S();
	}

}
