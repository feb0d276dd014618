/*
 * Keeps the slices of one pie series in order and does the layout and drawing that spans all of
 * them. Adding a slice links it to the series, names it if it has no name, adds its absolute value
 * to the running total and shares legend and plot area settings. Every angle-based pass starts at
 * 270 plus the series start angle and hands each slice the angle returned by the slice before it,
 * so list order sets the order of slices around the pie. Radius and label passes (adjustRadius,
 * layoutLabels, assignStartAngles) write the series radius and Y offset. Drawing then walks the
 * same sequence.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabelPosition;

import java.util.ArrayList;

public class PieSeriesElementList
{ 
	/**
	 * Raw list of PieSeriesElement objects in insertion order; every loop casts on read and
	 * depends on this order for its angle chain.
	 */
	private ArrayList elements;
	private PieSeries series;
	/**
	 * Counter for generated names, starting at 1; it advances once for each generated name.
	 */
	private int nextNameIndex = 1;

	/**
	 * Vertical overrun of labels past the plot area, set at the end of each layoutLabels pass and
	 * read at the start of the next pass or call.
	 */
	private float topOverlap;
	private float bottomOverlap;
	/**
	 * Sum of absolute slice values, so a slice of -5 adds 5; it only grows, as no remove exists
	 * here.
	 */
	private float total = 0;

	/**
	 * Built once when the class loads; index 0 is the message for a duplicate add and index 1 is
	 * the prefix for generated slice names.
	 */
	private static String[] encodedStrings = new String[]
	           {
			xorToString(toXorChars("")),
			xorToString(toXorChars(""))
	           };
	
	/**
	 * Package-private, so lists are created inside this package and bound to their series for
	 * life.
	 */
	PieSeriesElementList(PieSeries series)
	{
		this.series = series;
		this.elements = new ArrayList();
	}
	
	/**
	 * Rejects an element already in the list (checked with contains, so by equals) with a
	 * GeneratorException. An unnamed element gets the prefix plus the counter, so the third
	 * generated name ends in 3. Settings are shared again after every add, which rescans the whole
	 * list each time.
	 */
	public void add(PieSeriesElement element)
	{
		if(!this.elements.contains(element))
		{
			this.elements.add(element);
			this.total += Math.abs(element.getValue());
			element.setPieSeries(this.series);
			if(element.getName() == null)
			{
				element.setName(encodedStrings[1] + this.nextNameIndex++);
			}
			this.inheritSeriesSettings();
		} 
		else
		{
			throw new GeneratorException(encodedStrings[0]);
		}
	}
	
	/**
	 * The name is generated here, so the add call below finds it set and does not advance the
	 * counter a second time.
	 */
	public PieSeriesElement add(float value)
	{
		PieSeriesElement element = new PieSeriesElement(value, encodedStrings[1] + this.nextNameIndex++);
		this.add(element);
		
		return element;
	}
	
	public PieSeriesElement add(float value, String name)
	{
		PieSeriesElement element = new PieSeriesElement(value, name);
		this.add(element);
		
		return element;
	}
	
	/**
	 * Adds one at a time, so if one add throws, the elements before it stay in the list; an empty
	 * array returns an empty array.
	 */
	public PieSeriesElement[] add(float[] values)
	{
		PieSeriesElement[] elements = new PieSeriesElement[values.length];
		
		for(int i = 0; i < values.length; i++)
		{
			elements[i] = new PieSeriesElement(values[i], encodedStrings[1] + this.nextNameIndex++);
			this.add(elements[i]);
		}
        
        return elements;
	}
	
	public int size()
	{
		return this.elements.size();
	}

	/**
	 * Out-of-range indexes throw IndexOutOfBoundsException from the list.
	 */
	public PieSeriesElement getElement(int index)
	{
		return (PieSeriesElement)this.elements.get(index);
	}
	
	float getTotalValue()
	{
		return this.total;
	}
	
	/**
	 * Settings flow both ways. The series takes the legend of the first slice that has one, but
	 * only when it has none. Then each slice without a legend or plot area takes the series'
	 * values, and a slice that gets the plot area is also added to that plot area's series
	 * collection.
	 */
	void inheritSeriesSettings()
	{
		// Inherit the series's legend from any elements that have them.
		if(this.series.getLegend() == null)
		{
			for(int i = 0; i < this.elements.size(); i++)
			{
				PieSeriesElement element = (PieSeriesElement)this.elements.get(i);
				
				if(element.getLegend() != null)
				{
					this.series.setLegend(element.getLegend());
					break;
				}
			}
		}
		
		// Give elements the series's legend and plot area where they have none.
		for(int i = 0; i < this.elements.size(); i++)
		{
			PieSeriesElement element = (PieSeriesElement)this.elements.get(i);
			if(element.getLegend() == null && this.series.getLegend() != null)
			{
				element.setLegend(this.series.getLegend());
			}

			if(element.getPlotArea() == null && this.series.getPlotArea() != null)
			{
				element.setPlotArea(this.series.getPlotArea());
				this.series.getPlotArea().getSeries().addElement(element);
			}
		}
	}
	
	/**
	 * Fill colors restart at palette index 0, so unset slices take colors in list order. The index
	 * is then moved to 10 so generated border colors come from a later part of the same sequence.
	 * If the series has both a positive border width and a color, slices take whichever of them
	 * they lack. Otherwise only slices with their own positive width but no color get the series
	 * color or the next palette color.
	 */
	void applyDefaultStyles()
	{
		this.series.getPlotArea().getSeries().setColorIndex(0);
		for(int i = 0; i < this.elements.size(); i++)
		{
			PieSeriesElement element = (PieSeriesElement)this.elements.get(i);
			if(element.getColor() == null)
			{
				element.setColor(this.series.getPlotArea().getSeries().nextColor());
			}
		}

		this.series.getPlotArea().getSeries().setColorIndex(10);
		for(int i = 0; i < this.elements.size(); i++)
		{
			PieSeriesElement element = (PieSeriesElement)this.elements.get(i);
			if(this.series.getBorderWidth() > 0 && this.series.getBorderColor() != null)
			{
				if(element.getBorderWidth() <= 0)
				{
					element.setBorderWidth(this.series.getBorderWidth());
				}
				if(element.getBorderColor() == null)
				{
					element.setBorderColor(this.series.getBorderColor());
				}
			} 
			else
			{
				if(element.getBorderWidth() > 0 &&
				    element.getBorderColor() == null)
				{
					if(this.series.getBorderColor() != null)
					{
						element.setBorderColor(this.series.getBorderColor());
					}
					else
					{
						element.setBorderColor(this.series.getPlotArea().getSeries().nextColor());
					}
				}
			}
		}
	}

	/**
	 * Shrinks by label extents first (fitRadius), then positions labels and shrinks again by the
	 * largest label overflow unless the user fixed the radius. The result never goes below 10:
	 * radius 80 with overflow 25 gives 55, while overflow 75 would give 5 and so becomes 10.
	 */
	void adjustRadius()
	{
		this.fitRadius();

		float maxOverlap = 0;

		float currentAngle = 270 + this.series.getStartAngle();

		for(int i = 0; i < this.elements.size(); i++)
		{
			PieSeriesElement element = (PieSeriesElement)this.elements.get(i);
			currentAngle = element.positionLabel(currentAngle);
			if (element.getLabelOverflow() > maxOverlap)
			{
				maxOverlap = element.getLabelOverflow();
			}
		}
		if (maxOverlap > 0 && (!this.series.hasRadiusSet()))
		{
			if(this.series.getRadius() - maxOverlap > 10)
			{
				this.series.assignRadius(this.series.getRadius() - maxOverlap);
			}
			else
			{
				this.series.assignRadius(10);
			}
		}
	}


	/**
	 * Groups slices into four quadrants by label X against the series X offset and anchor Y
	 * against the Y offset, then stacks each group so no label overlaps its neighbour. Y grows
	 * downward, as plotBottom is plotTop plus height. Each group is treated as one contiguous run
	 * of list indexes from its start.
	 */
	void layoutLabels()
	{
		float plotTop = this.series.getPlotArea().getY();
		float plotBottom = plotTop + this.series.getPlotArea().getHeight();

		int rightTopLength = 0;
		int rightBottomLength = 0;
		int leftTopLength = 0;
		int leftBottomLength = 0;
		int leftBottomStart = -1;
		int leftTopStart = -1;
		int rightBottomStart = -1;
		int rightTopStart = -1;
		
		PieSeriesElement element;
		
		boolean elementsAdjusted = false;
		
		float leftTopBaseline = 0;
		float leftBottomBaseline = 0;
		
		// Labels running off the plot area cause one shift or shrink of the pie, after which they are laid out again.
		while(true)
		{
			// Also true on the first pass if a previous call left overlap stored. The pie then
			// moves toward the free side or shrinks, and labels are laid out once more.
			if(this.getTopOverlap() != 0 || this.getBottomOverlap() != 0)
			{
				float plotBottomAdjusted = plotTop + this.series.getPlotArea().getHeight() - 10;
				float topOverlap = this.getTopOverlap();
				float bottomOverlap = this.getBottomOverlap();
				
				float maxOverlap = Math.max(bottomOverlap, topOverlap);
				
				// Only the top runs over: the pie moves down into the gap below the lowest left
				// label, keeping 10 units clear of the plot bottom. For example, with overlap 30
				// and a gap of 20, the offset grows by 20 and the radius shrinks by the remaining
				// 10.
				if(topOverlap != 0 && bottomOverlap == 0)
				{
					if(plotBottomAdjusted > leftBottomBaseline)
					{
						float availableSpace = plotBottomAdjusted - leftBottomBaseline;
						
						if(topOverlap < availableSpace)
						{
							this.series.setYOffset(this.series.getYOffset() + topOverlap);
						}
						else
						{
							this.series.setYOffset(this.series.getYOffset() + availableSpace); 
							maxOverlap = maxOverlap - availableSpace;
							if (maxOverlap > 0 && (!this.series.hasRadiusSet()))
							{
								if(this.series.getRadius() - maxOverlap > 10)
								{
									this.series.assignRadius(this.series.getRadius() - maxOverlap);
								}
								else
								{
									this.series.assignRadius(10);
								}
							}
						}
					}
				}
				else if(bottomOverlap != 0 && topOverlap == 0)
				{
					if(plotTop < leftTopBaseline)
					{
						float availableSpace = leftTopBaseline - plotTop;

						if(bottomOverlap < availableSpace)
						{
							this.series.setYOffset(this.series.getYOffset() - bottomOverlap);
						}
						else
						{
							this.series.setYOffset(this.series.getYOffset() - availableSpace);
							maxOverlap = maxOverlap - availableSpace;
							if (maxOverlap > 0 && (!this.series.hasRadiusSet()))
							{
								if(this.series.getRadius() - maxOverlap > 10)
								{
									this.series.assignRadius(this.series.getRadius() - maxOverlap);
								}
								else
								{
									this.series.assignRadius(10);
								}
							}
						}
					}
				}
				else if(maxOverlap > 0 && !this.series.hasRadiusSet())
				{
					if(this.series.getRadius() - maxOverlap > 10)
					{
						this.series.assignRadius(this.series.getRadius() - maxOverlap);
					}
					else
					{
						this.series.assignRadius(10);
					}
				}
				
				elementsAdjusted = true;
				// Anchors depend on the new radius and offset, so they are recomputed, and all
				// group counters are cleared before regrouping.
				this.assignStartAngles();

				leftTopStart = -1;
				leftBottomStart = -1;
				rightTopStart = -1;
				rightBottomStart = -1;
				leftTopLength = 0;
				rightTopLength = 0;
				leftBottomLength = 0;
				rightBottomLength = 0;
				this.topOverlap = 0;
				this.bottomOverlap = 0;
			}

			for(int i = 0; i < this.elements.size(); i++)
			{
				element = (PieSeriesElement)this.elements.get(i);
				
				if(element.getLabelX() > series.getXOffset())
				{
					if(element.getAnchorY() < series.getYOffset())
					{
						if(rightTopStart == -1)
						{
							rightTopStart = i;
						}
						rightTopLength++;
					}
					else
					{
						if(rightBottomStart == -1)
						{
							rightBottomStart = i;
						}
						rightBottomLength++;
					}
				}
				else
				{
					if(element.getAnchorY() < series.getYOffset())
					{
						if(leftTopStart == -1)
						{
							leftTopStart = i;
						}
						leftTopLength++;
					}
					else
					{
						if(leftBottomStart == -1)
						{
							leftBottomStart = i;
						}
						leftBottomLength++;
					}
				}
			}

			float yOffset = this.series.getYOffset();
			
			if(leftTopLength > 0)
			{
				// Labels in the left top group are pushed upward in index order. The first one is
				// pulled back above the center line only when it crosses that line and also
				// overlaps the last label of the left bottom group.
				PieSeriesElement bottomElement = leftBottomLength > 0 ? (PieSeriesElement)this.elements.get(leftBottomStart + leftBottomLength - 1) : null;

				for(int i = (leftTopStart + 1); i <= (leftTopStart + leftTopLength - 1); i++)
				{
					PieSeriesElement curr = (PieSeriesElement)this.elements.get(i);
					PieSeriesElement prev = (PieSeriesElement)this.elements.get(i - 1);
					if(i - 1 == leftTopStart)
					{
						if(prev.getLabelY() + prev.getLabelHeight() > yOffset)
						{
							if(bottomElement != null && prev.getLabelY() + prev.getLabelHeight() > bottomElement.getLabelY())
							{
								prev.setLabelY(yOffset - prev.getLabelHeight());
							}
						}
					}
					if(curr.getLabelY() + curr.getLabelHeight() > prev.getLabelY())
					{
						curr.setLabelY(prev.getLabelY() - curr.getLabelHeight());
					}
				}
			}

			if(leftBottomLength > 0)
			{
				PieSeriesElement topElement = leftTopLength > 0 ? (PieSeriesElement)this.elements.get(leftTopStart) : null;

				// Walks backward, pushing each label below the one after it, so the lowest index
				// ends lowest. The last label is first moved to start at the center line if it
				// sits above it and overlaps the top group's first label.
				for(int i = (leftBottomStart + leftBottomLength - 2); i >= leftBottomStart; i--)
				{
					PieSeriesElement curr = (PieSeriesElement)this.elements.get(i);
					PieSeriesElement next = (PieSeriesElement)this.elements.get(i + 1);
					if(i == (leftBottomStart + leftBottomLength - 2))
					{
						if(next.getLabelY() < yOffset)
						{
							if(topElement != null && next.getLabelY() < topElement.getLabelY() + topElement.getLabelHeight())
							{
								next.setLabelY(yOffset);
							}
						}
					}

					if(curr.getLabelY() < next.getLabelY() + next.getLabelHeight())
					{
						curr.setLabelY(next.getLabelY() + next.getLabelHeight());
					}
				}
			}

			PieSeriesElement leftTopBottom = null;
			PieSeriesElement leftBottomTop = null;
			PieSeriesElement rightTopTop = null;
			PieSeriesElement rightBottomBottom = null;

			float belowPlotLeftTop = 0;
			float abovePlotLeftBottom = 0;
			float abovePlotRightTop = 0;
			float belowPlotRightBottom = 0;

			// An empty group has start -1 and length 0, so the index is -2 and this guard leaves
			// the reference null.
			if((leftTopStart + leftTopLength - 1) >= 0 && (leftTopStart + leftTopLength - 1) < this.elements.size())
			{
				leftTopBottom = (PieSeriesElement)this.elements.get(leftTopStart + leftTopLength - 1);
			}
			
			if(leftBottomStart != -1)
			{
				leftBottomTop = (PieSeriesElement)this.elements.get(leftBottomStart);
			}

			if(leftTopBottom != null)
			{
				leftTopBaseline = leftTopBottom.getLabelY();
				if(leftTopBottom.getLabelY() < plotTop)
				{
					belowPlotLeftTop = plotTop - leftTopBottom.getLabelY();
				}
			}
			if(leftBottomTop != null)
	        {
	            // Records the bottom edge of the lowest left label; on the next pass this edge
	            // bounds the room left for moving the pie down.
	            leftBottomBaseline =leftBottomTop.getLabelY() +  leftBottomTop.getLabelHeight();
	            if(leftBottomTop.getLabelY() + leftBottomTop.getLabelHeight() > plotBottom)
	            {
	                abovePlotLeftBottom = leftBottomTop.getLabelY() + leftBottomTop.getLabelHeight() - plotBottom;
	            }
	        }
			
			if(rightTopLength > 0)
			{
				PieSeriesElement bottomElement = rightBottomLength > 0 ? (PieSeriesElement)this.elements.get(rightBottomStart) : null;

				// Right side mirrors the left: the top group is walked backward and pushed upward,
				// the bottom group is walked forward and pushed downward.
				for(int i = (rightTopStart + rightTopLength - 2); i >= rightTopStart; i--)
				{
					PieSeriesElement curr = (PieSeriesElement)this.elements.get(i);
					PieSeriesElement next = (PieSeriesElement)this.elements.get(i + 1);
					if(i == (rightTopStart + rightTopLength - 2))
					{
						if(next.getLabelY() + next.getLabelHeight() > yOffset)
						{
							if(bottomElement != null && next.getLabelY() + next.getLabelHeight() > bottomElement.getLabelY())
							{
								next.setLabelY(yOffset - next.getLabelHeight());
							}
						}
					}
					if(curr.getLabelY() + curr.getLabelHeight() > next.getLabelY())
					{
						curr.setLabelY(next.getLabelY() - curr.getLabelHeight());
					}
				}
			}

			if(rightBottomLength > 0)
			{
				PieSeriesElement topElement = rightTopLength > 0 ? (PieSeriesElement)this.elements.get(rightTopStart + rightTopLength - 1) : null;

				for(int i = (rightBottomStart + 1); i <= (rightBottomStart + rightBottomLength - 1); i++)
				{
					PieSeriesElement curr = (PieSeriesElement)this.elements.get(i);
					PieSeriesElement prev = (PieSeriesElement)this.elements.get(i - 1);
					if(i == (rightBottomStart + 1))
					{
						if(prev.getLabelY() < yOffset)
						{
							if(topElement != null && prev.getLabelY() < topElement.getLabelY() + topElement.getLabelHeight())
							{
								prev.setLabelY(yOffset);
							}
						}
					}

					if(curr.getLabelY() < prev.getLabelY() + prev.getLabelHeight())
					{
						curr.setLabelY(prev.getLabelY() + prev.getLabelHeight());
					}
				}
			}

			if(rightTopStart != -1)
			{
				rightTopTop = (PieSeriesElement)this.elements.get(rightTopStart);
				if(rightTopTop.getLabelY() < plotTop)
				{
					abovePlotRightTop = plotTop - rightTopTop.getLabelY();
				}
			}
			if((rightBottomStart + rightBottomLength - 1) >= 0 && (rightBottomStart + rightBottomLength - 1) < this.elements.size())
			{
				rightBottomBottom = (PieSeriesElement)this.elements.get(rightBottomStart + rightBottomLength - 1);
			}

			if(rightBottomBottom != null)
			{
				if(rightBottomBottom.getLabelY() + rightBottomBottom.getLabelHeight() > plotBottom)
				{
					belowPlotRightBottom = rightBottomBottom.getLabelY() + rightBottomBottom.getLabelHeight() - plotBottom;
				}
			}
			// Each edge's overrun is the larger of its left and right values.
			this.topOverlap = Math.max(belowPlotLeftTop, abovePlotRightTop);
			this.bottomOverlap = Math.max(abovePlotLeftBottom, belowPlotRightBottom);
			
			// Baselines widen to the right side's outermost labels, but only when a left baseline
			// was recorded, since 0 means none.
			if(rightTopTop != null)
			{
				if(leftTopBaseline != 0)
				{
					if (leftTopBaseline > rightTopTop.getLabelY())
					{
						leftTopBaseline = rightTopTop.getLabelY();
					}
				}			
			}
			if(rightBottomBottom != null)
			{
				if(leftBottomBaseline != 0)
				{
					if (leftBottomBaseline < rightBottomBottom.getLabelY() + rightBottomBottom.getLabelHeight())
					{
						leftBottomBaseline = rightBottomBottom.getLabelY() + rightBottomBottom.getLabelHeight();
					}
				}		
			}

			// At most two passes: exit when nothing overruns or after the one adjustment has been
			// tried.
			if((this.topOverlap == 0 && this.bottomOverlap == 0) || elementsAdjusted)
			{
				return;
			}
		}
	}
	
	float getTopOverlap()
	{
		return this.topOverlap;
	}

	float getBottomOverlap()
	{
		return this.bottomOverlap;
	}

	
	/**
	 * Hands the radius and vertical offset to each slice's adjustLabelX while the angle carries
	 * through the list.
	 */
	void applyAngleOffset(float radius, float yOffset)
	{
		PieSeriesElement element;

		float currentAngle;
		currentAngle = 270 + this.series.getStartAngle();

		for(int i = 0; i < this.elements.size(); i++)
		{
			element = (PieSeriesElement)elements.get(i);

			currentAngle = element.adjustLabelX(currentAngle, radius, yOffset);
		}
	}
	
	/**
	 * Computes the outside label anchor of each slice; layoutLabels calls this again after moving
	 * or resizing the pie.
	 */
	void assignStartAngles()
	{
		float currentAngle = 270 + this.series.getStartAngle();

		for(int i = 0; i < this.elements.size(); i++)
		{
			PieSeriesElement element = (PieSeriesElement)elements.get(i);
			currentAngle = element.computeLabelAnchor(currentAngle);
		}
	}

	/**
	 * Same walk, but computes anchors for labels placed inside the slices.
	 */
	void assignEndAngles()
	{
		PieSeriesElement element;
		float currentAngle;
		currentAngle = 270 + this.series.getStartAngle();

		for(int i = 0; i < this.elements.size(); i++)
		{
			element = (PieSeriesElement)this.elements.get(i);
			currentAngle = element.computeInsideLabelAnchor(currentAngle);
		}
	}

	/**
	 * Compares each label with the next one, and also the last with the first, because the pie
	 * wraps around. Argument order follows the list, which matters as overlaps tests the first
	 * label's edges.
	 */
	boolean hasOverlaps()
	{
		boolean overlapsFound = false;
		for(int i = 0; i < this.elements.size() - 1; i++)
		{
			if(this.overlaps(this.getElement(i), this.getElement(i + 1)))
			{
				overlapsFound = true;
				break;
			}
		}
		if (this.elements.size() > 1 && this.overlaps(this.getElement(0), this.getElement(this.elements.size() - 1)))
		{
			overlapsFound = true;
		}
		return overlapsFound;
	}

	/**
	 * Tests whether an X edge of element1 lies strictly inside element2's horizontal span while a
	 * Y edge lies strictly inside its vertical span, or the vertical spans match exactly. For
	 * example, label 1 at x 10..50, y 0..20 and label 2 at x 30..70, y 10..30 overlap, because 50
	 * lies in (30,70) and 20 lies in (10,30).
	 */
	private boolean overlaps(PieSeriesElement element1, PieSeriesElement element2)
	{
		float x1Min = element1.getLabelX();
		float x1Max = x1Min + element1.getLabelWidth();
		float y1Min = element1.getLabelY();
		float y1Max = y1Min + element1.getLabelHeight();
		float x2Min = element2.getLabelX();
		float x2Max = x2Min + element2.getLabelWidth();
		float y2Min = element2.getLabelY();
		float y2Max = y2Min + element2.getLabelHeight();

		if(x1Min > x2Min && x1Min < x2Max)
		{
			if(y1Max > y2Min && y1Max < y2Max)
			{
				return true;
			}
		}

		if(x1Max > x2Min && x1Max < x2Max)
		{
			if(y1Max > y2Min && y1Max < y2Max)
			{
				return true;
			}
		}

		if(x1Max > x2Min && x1Max < x2Max)
		{
			if(y1Min > y2Min && y1Min < y2Max)
			{
				return true;
			}
		}

		if(x1Min > x2Min && x1Min < x2Max)
		{
			if(y1Min > y2Min && y1Min < y2Max)
			{
				return true;
			}
		}

		if(x1Min > x2Min && x1Min < x2Max)
		{
			if(Float.compare(y1Min, y2Min) == 0 && Float.compare(y1Max, y2Max) == 0)
			{
				return true;
			}
		}

		if(x1Max > x2Min && x1Max < x2Max)
		{
			if(Float.compare(y1Min, y2Min) == 0 && Float.compare(y1Max, y2Max) == 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reduces the radius by the largest label extent any slice reports, and does nothing when none
	 * is positive.
	 */
	void fitRadius()
	{
		PieSeriesElement element;

		float maxOverlap = 0;

		float currentAngle;
		currentAngle = 270 + this.series.getStartAngle();

		for(int i = 0; i < this.elements.size(); i++)
		{
			element = (PieSeriesElement)this.elements.get(i);
			currentAngle = element.computeOverflow(currentAngle);
			if (element.getLabelExtent() > maxOverlap)
			{
				maxOverlap = element.getLabelExtent();				
			}
		}
		if (maxOverlap > 0)
		{
			this.series.assignRadius(this.series.getRadius() - maxOverlap);
		}	
	}

	/**
	 * Each drawSlice returns the angle where the next slice starts.
	 */
	void draw(PageWriter writer)
	{
		PieSeriesElement element;

		float currentAngle;
		currentAngle = 270 + this.series.getStartAngle();

		for(int i = 0; i < this.elements.size(); i++)
		{
			element = (PieSeriesElement)this.elements.get(i);
			currentAngle = element.drawSlice(writer, currentAngle);
		}
	}
	
	void drawWithConnectors(PageWriter writer)
	{
		PieSeriesElement element;

		float currentAngle;

		// With connectors, labels are drawn while the angle carries through the list, and the PDF
		// stroke operator is written once after all of them. Any other position draws only the
		// label text, with no angle.
		if(this.series.getDataLabelPosition() == ScalarDataLabelPosition.OutsideWithConnectors)
		{
			currentAngle = 270 + this.series.getStartAngle();

			for(int i = 0; i < this.elements.size(); i++)
			{
				element = (PieSeriesElement)this.elements.get(i);
				currentAngle = element.drawLabel(writer, currentAngle);
			}
	
			writer.write_S();
		}
		else
		{
			for(int i = 0; i < this.elements.size(); i++)
			{
				element = (PieSeriesElement)this.elements.get(i);
				element.drawLabelText(writer);
			}
		}
	}	

	/**
	 * A one-character string has its character XORed with 0x38 before the cyclic pass; longer
	 * strings pass through unchanged.
	 */
	private static char[] toXorChars(String strToXor)
    {
		char[] chars = strToXor.toCharArray();
		if (chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 0x38);
		}
		return chars;
    }

	/**
	 * XORs each character in place with a key that cycles every five positions, then returns the
	 * interned string; the given array is modified.
	 */
	private static String xorToString(char[] strToXor)
    {
		char[] b = strToXor;
		int si = 0;
		for (int xl = strToXor.length; si < xl; si++)
		{
			switch (si % 5)
			{
					case 0:
						b[si] =(char)(b[si] ^ 5);
						break;
					case 1:
						b[si] =(char)(b[si] ^ 0x35);
						break;
					case 2:
						b[si] =(char)(b[si] ^ 0x4d);
						break;
					case 3:
						b[si] =(char)(b[si] ^ 48);
						break; 
					default:
						b[si] =(char)(b[si] ^ 0x38);
						break;
			}
		}    
		return (new String(b)).intern();
    }

}
