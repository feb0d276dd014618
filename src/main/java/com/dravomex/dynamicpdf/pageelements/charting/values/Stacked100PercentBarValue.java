/*
 * Lays out and draws one segment of a horizontal 100-percent stacked bar, whose length is its
 * share of the category's absolute sum. layoutBar runs computeBarLength, then computeSlotWidth
 * (which calls computeBarPosition), then drawBar, and together they fill in x, y, barLength,
 * barHeight and percentage. drawLabel and drawBorder read those fields, so they only make sense
 * after layoutBar has run. Each segment starts at the stackTotal of the previous segment passed in
 * by the owning list, and its own stackTotal becomes the start of the next segment.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentBarSeriesElement;

import java.text.DecimalFormat;

public class Stacked100PercentBarValue
{
	/**
	 * Raw data value; its sign picks how clipping and borders treat the bar.
	 */
	private float value;
    /**
     * When null at draw time, the series color is copied in and kept.
     */
    private Color color;
	private Stacked100PercentBarSeriesElement seriesElement; 
	/**
	 * When null, drawLabel adopts the series label and keeps it.
	 */
	private BarColumnPercentageDataLabel dataLabel;
    /**
     * Category position of a plain value; the owning list assigns it and matches on it when
     * looking values up.
     */
    private int index;

    /**
     * x, y, width, and height of the bar
     */
    private float x = 0;
    private float y = 0;
    private float barLength = 0;
    private float barHeight = 0;

    /**
     * length of the stack up to and including this bar, used when clipping to the axis range
     */
    private float baseLength;

    /**
     * cumulative length of this bar and all bars before it on the stack
     */
    private float stackTotal = 0;


    /**
     * The absolute value divided by absoluteSum, for example 30 of 120 gives 0.25; drawLabel
     * displays it.
     */
    private float percentage;

	Stacked100PercentBarValue(float value)
	{
        this.value = value;
	}

	public float getValue()
	{
        return value;
	}

    /**
     * Gets the color.
     * @return The color.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Sets the color.
     * @param color The color.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Gets the data label.
     * @return The data label.
     */
    public BarColumnPercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    /**
     * Sets the data label.
     * @param dataLabel The data label.
     */
    public void setDataLabel(BarColumnPercentageDataLabel dataLabel) {
        this.dataLabel = dataLabel;
    }

	void setSeriesElement(Stacked100PercentBarSeriesElement seriesElement)
	{
        this.seriesElement = seriesElement;
    }

	Stacked100PercentBarSeriesElement getSeriesElement()
	{
        return seriesElement;
    }

	float getBarLength()
	{
        return barLength;
    }

	int getIndex()
	{
        return index;
    }

	void setIndex(int index)
	{
        this.index = index;
    }

	float getBaseLength()
	{
        return baseLength;
    }

	float getStackTotal()
	{
        return stackTotal;
    }

	/**
	 * The order matters: computeSlotWidth overwrites barHeight and sets x and y, and drawBar then
	 * splits barHeight among the series and shifts x by the previous segment's stackTotal.
	 */
	void layoutBar(PageWriter pageWriter, Stacked100PercentBarValue previousBar, int position, int seriesIndex, int seriesCount, int stackIndex, float absoluteSum)
	{
        computeBarLength(previousBar, stackIndex, absoluteSum);
        computeSlotWidth(position, seriesCount);
        drawBar(pageWriter, previousBar, seriesIndex, seriesCount, position, stackIndex);
    }

    /**
     * Builds the text as prefix, value, percentage, category label and series name, then the
     * suffix, with a separator only after parts already added. It is drawn at the bar's vertical
     * centre.
     */
    void drawLabel(PageWriter pageWriter, int position)
	{
        int streamVarNotFetched = StackedLineValue.streamVarNotFetched;
        if (this.dataLabel == null && seriesElement.getDataLabel() != null)
        {
            this.dataLabel = seriesElement.getDataLabel();
        }

        if(this.dataLabel != null)
        {
           StringBuffer value = new StringBuffer();
           value.append(this.dataLabel.getPrefix());

			if(dataLabel.getShowValue())
			{
				value.append(new DecimalFormat(seriesElement.getValueFormat()).format(this.value));
			}
			percentageText:
			if(dataLabel.getShowPercentage())
			{
				if(dataLabel.getShowValue())
				{
					value.append(this.dataLabel.getSeperator());
				}
				// A DecimalFormat pattern containing '%' multiplies by 100 itself, so the raw
				// fraction is passed: 0.25 with "0%" prints "25%", while a pattern such as "0.0"
				// receives 25 and prints "25.0".
				if(this.seriesElement.getPercentageFormat().indexOf('%')!= -1)
				{

					value.append(new DecimalFormat(seriesElement.getPercentageFormat()).format(this.percentage));
					if(streamVarNotFetched == 0)
					{
						break percentageText;
					}
				}
				value.append(new DecimalFormat(seriesElement.getPercentageFormat()).format(this.percentage * 100F));
			}
			if(dataLabel.getShowPosition())
			{
				if(dataLabel.getShowValue() || dataLabel.getShowPercentage())
				{
					value.append(dataLabel.getSeperator());
				}
				value.append(new StringBuffer().append(" ").append(seriesElement.getYAxis().getLabels2().getLabelText(position)).toString());
			}
			if(dataLabel.getShowSeries())
			{
				if (dataLabel.getShowPosition() || dataLabel.getShowValue() || dataLabel.getShowPercentage())
				{
					value.append(dataLabel.getSeperator());
				}
				value.append(new StringBuffer().append(" ").append(seriesElement.getName()).toString());
			}

			value.append(dataLabel.getSuffix());

			dataLabel.applyChartDefaults(seriesElement.getPlotArea().getChart());

			DataLabelLocation location = dataLabel.getLocation();
			if (location == DataLabelLocation.DEFAULT) {
				location = DataLabelLocation.MIDDLE;
			}

            // labelX starts at the far end of the bar. Location value 1 moves it back half the
            // length, to the midpoint, and value 2 moves it back the full length. For a negative
            // bar the length is negative, so these moves go rightward.
            float labelX = this.x + this.barLength;
            float labelY = y + this.barHeight / 2.0f;
			switch(location.getValue())
			{

				case 1:
					labelX -= this.barLength / 2F;
					break;

				case 2:
					labelX -= this.barLength;

					if(streamVarNotFetched != 0)
					{
						labelX -= this.barLength / 2F;
					}
					break;
			}
			this.dataLabel.drawAlignedText(pageWriter, labelX, labelY, value.toString(), true, true);
		}
	}

	/**
	 * A nonnegative bar's outline is inset by half the border width on every side. A negative bar
	 * runs leftward from x, so x moves left and the length grows instead: x 100, length -40 and
	 * width 2 give 99 to 61, which lies inside the fill from 100 to 60.
	 */
	void drawBorder(PageWriter pageWriter)
	{
		if(value >= 0.0f)
		{
			pageWriter.write_re(x + seriesElement.getBorderWidth() / 2.0f, y + seriesElement.getBorderWidth() / 2.0f, barLength - seriesElement.getBorderWidth(), barHeight - seriesElement.getBorderWidth());
			if(StackedLineValue.streamVarNotFetched == 0)
			{
				pageWriter.write_S();
				return;
			}
		}
		pageWriter.write_re(x - seriesElement.getBorderWidth() / 2.0f, y + seriesElement.getBorderWidth() / 2.0f, barLength + seriesElement.getBorderWidth(), barHeight - seriesElement.getBorderWidth());
		pageWriter.write_S();
	}

	private void drawBar(PageWriter pageWriter, Stacked100PercentBarValue previousBar, int seriesIndex, int seriesCount, int position, int stackIndex)
	{
		barHeight /= seriesCount;
		offset:
		{
			if(previousBar != null)
			{
				// When the whole X axis is below zero, the span between zero and the axis maximum
				// is hidden, so clipNegativeLength shifts x and trims the length.
				if(seriesElement.getXAxis().getMinimum() < 0.0f && seriesElement.getXAxis().getMaximum() < 0.0f && seriesElement.getPlotArea().getClipToPlotArea())
				{
					clipNegativeLength(previousBar, stackIndex);
				}
				x += previousBar.getStackTotal();
				if(!seriesElement.getPlotArea().getClipToPlotArea())
				{
					break offset;
				}
				clipToPlotArea(previousBar.getStackTotal());
				if(StackedLineValue.streamVarNotFetched == 0)
				{
					break offset;
				}
			}
			if (seriesElement.getXAxis().getMinimum() < 0.0f && seriesElement.getXAxis().getMaximum() < 0.0f && seriesElement.getPlotArea().getClipToPlotArea())
			{
				clipNegativeLength(previousBar, stackIndex);
			}
			if(seriesElement.getPlotArea().getClipToPlotArea())
			{
				clipToPlotArea(0.0f);
			}
		}
		// stackTotal first holds only this bar's clipped length and gains the previous total after
		// drawing, so the next segment starts where this one ends.
		stackTotal = barLength;
		// Each series takes its own row within the slot: with barHeight 8.57 and seriesIndex 1, y
		// drops by 17.14.
		y -= (barHeight + seriesIndex * barHeight);
		// Bars clipped to zero length draw no fill, and the list skips their labels and borders.
		if(barLength != 0.0f)
		{
			if(color == null)
			{
				color = seriesElement.getColor();
			}
			pageWriter.setFillColor(color);
			pageWriter.write_re(x, y, barLength, barHeight);
			pageWriter.write_f();
		}
		if(previousBar != null)
		{
            stackTotal += previousBar.getStackTotal();
        }
	}

	/**
	 * The share value/absoluteSum is applied to a 100-unit span, converted to points by
	 * intervalWidth/interval2. With intervalWidth 50, interval2 25, value 30 and a sum of 120, the
	 * span is 200 points and the bar is 50.
	 */
	private void computeBarLength(Stacked100PercentBarValue previousBar, int i, float absoluteSum) {
		int streamVarNotFetched = StackedLineValue.streamVarNotFetched;
		float baseLengthCorrectionFactor = 0.0f;
		// With a positive axis minimum and clipping on, the part of the stack below the minimum is
		// hidden: a minimum of 20 hides 50*20/25 = 40 points.
		if(seriesElement.getXAxis().getMinimum() > 0.0f && seriesElement.getPlotArea().getClipToPlotArea())
		{
			baseLengthCorrectionFactor = (seriesElement.getXAxis().getIntervalWidth() * (seriesElement.getXAxis().getMinimum() / seriesElement.getXAxis().getInterval2()));
		}
		barLength = (seriesElement.getXAxis().getIntervalWidth() * 100.0f / seriesElement.getXAxis().getInterval2() * (value / absoluteSum));
		percentage = Math.abs(value) / absoluteSum;
		// The first segment loses the whole correction, so 50 becomes 10. A remainder below 0.1,
		// or a correction larger than the bar, sets the length to zero.
		if(seriesElement.getXAxis().getMinimum() > 0.0f && i == 0 && seriesElement.getPlotArea().getClipToPlotArea())
		{
			baseLength = barLength;
			if(baseLengthCorrectionFactor > barLength)
			{
				barLength = 0.0f;
				if(streamVarNotFetched == 0) {
					return;
				}
			}
			barLength -= baseLengthCorrectionFactor;
			if(!(barLength < 0.1f))
			{
				return;
			}
			barLength = 0.0f;
			if(streamVarNotFetched == 0) {
				return;
			}
        }
		// Later segments lose only the part of the correction that the previous segment's
		// baseLength did not already absorb. A previous base of 30, a correction of 40 and a
		// length of 50 leave 40.
		if(seriesElement.getXAxis().getMinimum() > 0.0f && i > 0 && seriesElement.getPlotArea().getClipToPlotArea())
		{
			float truncatedBaseLengthOfPreviousBar = 0.0f;
			if(previousBar != null)
            {
				truncatedBaseLengthOfPreviousBar = previousBar.getBaseLength();
            }
			if(baseLengthCorrectionFactor >= truncatedBaseLengthOfPreviousBar)
			{
				baseLength = truncatedBaseLengthOfPreviousBar + barLength;
				if(baseLengthCorrectionFactor - truncatedBaseLengthOfPreviousBar > barLength)
				{
					barLength = 0.0f;
					if(streamVarNotFetched == 0) {
						return;
					}
				}
				barLength -= (baseLengthCorrectionFactor - truncatedBaseLengthOfPreviousBar);
				if(!(barLength < 0.1f))
				{
					return;
				}
				barLength = 0.0f;
				if(streamVarNotFetched == 0) {
					return;
				}
			}
			baseLength = truncatedBaseLengthOfPreviousBar + barLength;
		}
    }

	/**
	 * i is the category position and j the series count. The unit length is split into j+1.5 parts
	 * and 1.5 parts are removed as the gap. With unit 30 and j 2 a part is 8.571, the bars share
	 * 17.14, and position 0 starts 6.43 in.
	 */
	private void computeSlotWidth(int i, int j)
	{
		float newSlotWidth = 0.0f;
		barHeight = seriesElement.getYAxis().getUnitLength();
		float slotWidthOrig = barHeight / (j + 1.5f);
		float slotStartPosition;
		if(i == 0)
		{
			slotStartPosition = slotWidthOrig * 0.75f;
			if(StackedLineValue.streamVarNotFetched != 0)
            {
				slotStartPosition = slotWidthOrig * 1.5f * i + slotWidthOrig * 0.75f;
            }
        } else
		{
			slotStartPosition = slotWidthOrig * 1.5f * i + slotWidthOrig * 0.75f;
        }
		barHeight -= slotWidthOrig * 1.5f;
		computeBarPosition(i, slotStartPosition);
	}

	/**
	 * With a positive minimum and no clipping, x moves left by the minimum in points, so the
	 * hidden part of the bar falls left of the plot. y counts back from plotY plus height by the
	 * slot start and the edge offset.
	 */
	private void computeBarPosition(int position, float slotStartPosition)
	{
		x = seriesElement.getPlotArea().getX();
		if(seriesElement.getXAxis().getMinimum() > 0.0f && !seriesElement.getPlotArea().getClipToPlotArea())
		{
			x -= seriesElement.getXAxis().getIntervalWidth() * seriesElement.getXAxis().getMinimum() / seriesElement.getXAxis().getInterval2();
			if(StackedLineValue.streamVarNotFetched != 0)
            {
				x += seriesElement.getXAxis().getIntervalWidth() * seriesElement.getXAxis().getMinimumOffset();
            }
        } else
		{
            x += seriesElement.getXAxis().getIntervalWidth() * seriesElement.getXAxis().getMinimumOffset();
        }
		y = (seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight()) - ((barHeight * position + slotStartPosition) + computeEdgeOffset());
	}

	/**
	 * A category offset of 1 with unit length 30 gives 30 - 15 = 15.
	 */
	private float computeEdgeOffset()
	{
        return seriesElement.getYAxis().getCategoryOffset() * seriesElement.getYAxis().getUnitLength() - seriesElement.getYAxis().getUnitLength() / 2.0F;
	}

	/**
	 * A positive bar that passes the right edge is cut back to it, and a negative bar that passes
	 * the left edge is pulled back to it. If the running end then truncates to the same whole
	 * point as stackTotal, the bar is dropped: 180.3 plus 0.5 gives 180.8, so the length becomes
	 * 0.
	 */
	private void clipToPlotArea(float stackTotal)
	{
        float shiftAmount = 0.0F;
        if(value >= 0.0F)
        {
            if(!(x + barLength > seriesElement.getPlotArea().getX() + seriesElement.getPlotArea().getWidth()))
            {
                return;
            }
            shiftAmount = (x + barLength) - (seriesElement.getPlotArea().getX() + seriesElement.getPlotArea().getWidth());
            barLength -= shiftAmount;
            Float barLengthFloat = new Float(stackTotal + barLength);
            Float stackTotalFloat = new Float(stackTotal);
            if(barLengthFloat.intValue() != stackTotalFloat.intValue())
            {
                return;
            }
            barLength = 0.0F;
            if(StackedLineValue.streamVarNotFetched == 0)
            {
                return;
            }
        }
        if(value < 0.0F && x + barLength < seriesElement.getPlotArea().getX())
        {
            shiftAmount = seriesElement.getPlotArea().getX() - (x + barLength);
            barLength += shiftAmount;
            Float barLengthFloat = new Float(stackTotal + barLength);
            Float stackTotalFloat = new Float(stackTotal);
            if(barLengthFloat.intValue() == stackTotalFloat.intValue())
            {
                barLength = 0.0F;
            }
        }
    }

	/**
	 * temp is the axis maximum in points; a maximum of -20 with intervalWidth 50 and interval2 25
	 * gives -40. A first segment keeps only the part beyond temp, so -100 becomes -60 and -30
	 * becomes 0. After a zeroed segment with base -30, a length of -50 becomes -40.
	 */
	private void clipNegativeLength(Stacked100PercentBarValue previousBar, int ix)
	{
		int streamVarNotFetched = StackedLineValue.streamVarNotFetched;
		x += (seriesElement.getXAxis().getMaximum() * seriesElement.getXAxis().getIntervalWidth()) / seriesElement.getXAxis().getInterval2();
		float temp = (seriesElement.getXAxis().getMaximum() * seriesElement.getXAxis().getIntervalWidth()) / seriesElement.getXAxis().getInterval2();
		clip:
		{
			if(ix == 0)
			{
				baseLength = barLength;
				if(barLength < temp)
				{
					barLength -= temp;
					if(streamVarNotFetched == 0) {
						break clip;
					}
				}
				barLength = 0.0F;
				if(streamVarNotFetched == 0) {
					break clip;
				}
			}
			if(ix > 0)
			{
				if(previousBar != null)
				{
					float temp2 = 0.0F;
					temp2 = previousBar.getBaseLength();
					baseLength = previousBar.getBaseLength() + barLength;
					if(previousBar.getBarLength() == 0.0F && temp2 + barLength < temp)
					{
						barLength = (temp2 + barLength) - temp;
						if(streamVarNotFetched == 0) {
							break clip;
						}
					}
					if(previousBar.getBarLength() != 0.0F || !(temp2 + barLength > temp))
					{
						break clip;
					}
					barLength = 0.0F;
					if(streamVarNotFetched == 0) {
						break clip;
					}
				}
				baseLength = barLength;
				if(barLength < temp)
				{
					barLength -= temp;
					if(streamVarNotFetched != 0) {
						barLength = 0.0F;
					}
				} else
				{
					barLength = 0.0F;
				}
			}
		}
		// Any length above -0.1, positive ones included, is set to zero.
		if(barLength > -0.1F)
        {
            barLength = 0.0F;
        }
    }

}
