/*
 * Draws one segment of a 100%-stacked column. It turns a value into a height proportional to its
 * share of the position's total, places the column inside its category slot, and lifts it by the
 * cumulative height of the segment stacked beneath it. render must call computeHeight, then
 * computeWidth (which calls computePosition), then fillBar, because fillBar divides the width and
 * shifts the coordinates that the earlier steps set. xPos, yPos, width, height, cumulativeHeight
 * and clippedHeight keep their values after render, so the next series' segment, drawBorder and
 * drawDataLabel can read them, and those calls depend on render having run first.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentColumnSeriesElement;

import java.text.DecimalFormat;

public class Stacked100PercentColumnValue
{
	private float xPos = 0.0f;
	private float yPos = 0.0f;
	private float value;
	private float width = 0.0f;
	private float height = 0.0f;
	/**
	 * Height of this segment plus every segment below it. It is set at the end of fillBar and read
	 * by the next series' segment to find its base.
	 */
	private float cumulativeHeight = 0.0f;
	private com.dravomex.dynamicpdf.Color color;
	/**
	 * Running unclipped stack height up to and including this segment. It is set only in the
	 * branches that clip against the axis range.
	 */
	private float clippedHeight;
	/**
	 * Absolute value divided by the position total, e.g. 25 of a total of 200 gives 0.125; the
	 * data label shows it.
	 */
	private float percentage;
	private Stacked100PercentColumnSeriesElement seriesElement;
	private BarColumnPercentageDataLabel dataLabel;

	private int position;

	Stacked100PercentColumnValue(float value)
	{
		this.value = value;
	}

	public float getValue()
	{
		return this.value;
	}

	public Color getColor()
	{
		return this.color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public BarColumnPercentageDataLabel getDataLabel()
	{
		return this.dataLabel;
	}

	public void setDataLabel(BarColumnPercentageDataLabel dataLabel)
	{
		this.dataLabel = dataLabel;
	}

	void setSeriesElement(Stacked100PercentColumnSeriesElement element)
	{
		this.seriesElement = element;
	}

	Stacked100PercentColumnSeriesElement getSeriesElement()
	{
		return this.seriesElement;
	}

	int getPosition3()
	{
		return this.position;
	}

	void setPosition(int position)
	{
		this.position = position;
	}

	float getHeight3()
	{
		return this.height;
	}

	float getClippedHeight()
	{
		return this.clippedHeight;
	}

	float getCumulativeHeight()
	{
		return this.cumulativeHeight;
	}

	float getY2()
	{
		return this.yPos;
	}

	/**
	 * previousValue is the nearest same-sign segment from an earlier series at this position, or
	 * null; totalValue is the sum for this position.
	 */
	void render(PageWriter pw, Stacked100PercentColumnValue previousValue, int position, int offsetIndex, int totalNumberOfSubseries, int seriesIndex, float totalValue)
	{
		computeHeight(previousValue, seriesIndex, totalValue);
		computeWidth(position, totalNumberOfSubseries);
		fillBar(pw, previousValue, offsetIndex, totalNumberOfSubseries, position, seriesIndex);
	}

	private void fillBar(PageWriter pw, Stacked100PercentColumnValue pv, int offsetIndex, int totalNumberOfSubseries, int position, int seriesIndex)
	{
		// computeWidth gives the slot width for the whole position, so dividing it and shifting by
		// offsetIndex puts sub-series side by side. E.g. width 30 with 3 sub-series and
		// offsetIndex 2 gives width 10 and xPos plus 20.
		width = width / totalNumberOfSubseries;
		xPos = xPos + offsetIndex * width;

		if (pv != null)
		{
			// yPos starts at the baseline and smaller y is higher, so subtracting the stack below
			// moves the base up past it.
			yPos = yPos - pv.getCumulativeHeight();
		}

		// auxY keeps the base before the height is taken off; clipToPlotArea compares against it
		// to spot a segment that has collapsed.
		float auxY = yPos;
		yPos -= height;
		cumulativeHeight = height;

		// When the whole axis range is below zero, adjustStacking clips instead of clipToPlotArea.
		if (seriesElement.getYAxis().getMinimum() < 0 && seriesElement.getYAxis().getMaximum() < 0)
		{
			if (this.seriesElement.getPlotArea().getClipToPlotArea())
			{
				this.adjustStacking(pv, seriesIndex);
			}
		}
		else if (this.seriesElement.getPlotArea().getClipToPlotArea())
		{
			this.clipToPlotArea(auxY);
		}

		if (height != 0f)
		{
			if (this.color == null)
			{
				// The fallback colour is stored, so later calls reuse the series colour.
				this.color = seriesElement.getColor();
			}

			pw.setFillColor(color);
			pw.write_re(xPos, yPos, width, height);
			pw.write_f();
		}

		if (pv != null)
		{
			// Adding the lower stack only after drawing leaves cumulativeHeight as the total up to
			// this segment.
			cumulativeHeight += pv.getCumulativeHeight();
		}
	}

	private void computeHeight(Stacked100PercentColumnValue previousValue, int seriesIndex, float totalValue)
	{
		float offset = 0.0f;

		if (seriesElement.getYAxis().getMinimum() > 0 && seriesElement.getPlotArea().getClipToPlotArea())
		{
			// Pixel length of the axis range hidden below a positive minimum: unit length times
			// minimum divided by interval.
			offset = seriesElement.getYAxis().getUnitLength() * (seriesElement.getYAxis().getMinimum() / seriesElement.getYAxis().getInterval2());
		}

		// A full stack spans 100 axis units. E.g. unit length 20 and interval 10 give 200 for the
		// whole stack, so a value of 50 out of 200 gets height 50.
		height = (100 * this.seriesElement.getYAxis().getUnitLength() / this.seriesElement.getYAxis().getInterval2()) * (value / totalValue);
		this.percentage = Math.abs(this.value) / totalValue;

		// The first series absorbs the hidden offset. With height 50, an offset of 60 hides it
		// entirely, and an offset of 30 leaves 20; any remainder under 0.1 is dropped.
		if (seriesElement.getYAxis().getMinimum() > 0 && seriesIndex == 0 && seriesElement.getPlotArea().getClipToPlotArea())
		{
			clippedHeight = height;

			if (offset > height)
			{
				height = 0f;
				return;
			}

			height -= offset;

			if (height < 0.1f)
			{
				height = 0f;
			}

			return;
		}

		// Later series lose only the part of the offset that the segments below have not already
		// covered. E.g. previous clipped 40, offset 60, height 50 gives height 30 and
		// clippedHeight 90.
		if (seriesElement.getYAxis().getMinimum() > 0 && seriesIndex > 0 && seriesElement.getPlotArea().getClipToPlotArea())
		{
			float previousClippedHeight = 0.0f;
			if (previousValue != null)
			{
				previousClippedHeight = previousValue.getClippedHeight();
			}

			if (offset >= previousClippedHeight)
			{
				clippedHeight = previousClippedHeight + height;

				if (offset - previousClippedHeight > height)
				{
					height = 0.0f;
					return;
				}

				height -= offset - previousClippedHeight;

				if (height < 0.1f)
				{
					height = 0.0f;
				}
				return;
			}

			// The segments below already cover the offset, so the height stays as it is and only
			// the running total grows.
			clippedHeight = previousClippedHeight + height;
		}
	}

	private void computeWidth(int position, int totalNumberOfSubseries)
	{
		float totalOffset = 0.0f;
		float singleOffset = 0.0f;
		width = this.seriesElement.getXAxis().getIntervalWidth();

		// The slot is split into sub-series count plus 1.5 units; 1.5 units become the gap, and
		// 0.75 units lead in. E.g. interval width 50 with 3 sub-series gives a unit of about
		// 11.11, a width of about 33.33 and a first offset of about 8.33.
		float numberOfSpaces = totalNumberOfSubseries + 1.5f;
		float singleColumn = width / numberOfSpaces;
		float gap = singleColumn * 1.5f;
		
		if (position == 0)
		{
			totalOffset = singleColumn * 0.75f;
		}
		else
		{
			totalOffset = position * singleColumn * 1.5f + singleColumn * 0.75f;
		}

		width -= gap;

		computePosition(position, totalOffset);
	}

	private void computePosition(int position, float totalOffset)
	{
		xPos = seriesElement.getPlotArea().getX() + width * position + totalOffset + this.getOffset();

		yPos = seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight();

		// With a positive minimum and no clipping, the baseline drops below the plot bottom by the
		// hidden range, so columns still grow from zero.
		if (seriesElement.getYAxis().getMinimum() > 0 && seriesElement.getPlotArea().getClipToPlotArea() == false)
		{
			yPos = yPos + seriesElement.getYAxis().getUnitLength() * seriesElement.getYAxis().getMinimum() / seriesElement.getYAxis().getInterval2();
			return;
		}
		// Otherwise the baseline rises by the zero offset and the tick length, each scaled by the
		// unit length.
		yPos -= this.seriesElement.getYAxis().getUnitLength() * this.seriesElement.getYAxis().getZeroOffset() + this.seriesElement.getYAxis().getUnitLength() * this.seriesElement.getYAxis().getTickLength();
	}

	private float getOffset()
	{
		// A category offset of 0.5 cancels the half-interval term and gives no shift.
		return seriesElement.getXAxis().getCategoryOffset() * seriesElement.getXAxis().getIntervalWidth()
				- seriesElement.getXAxis().getIntervalWidth() / 2.0f;
	}

	void drawBorder(PageWriter pw)
	{	
		// Insetting by half the border width keeps the stroke inside the filled rectangle. The
		// negative branch flips the vertical inset to match a segment whose height runs the other
		// way.
		if (value >= 0.0f)
		{
			pw.write_re(xPos + this.seriesElement.getBorderWidth()/2, yPos + this.seriesElement.getBorderWidth()/2, width - this.seriesElement.getBorderWidth(), height - this.seriesElement.getBorderWidth());
			pw.write_S();
		}
		else
		{
			pw.write_re(xPos + this.seriesElement.getBorderWidth()/2, yPos - this.seriesElement.getBorderWidth()/2, width - this.seriesElement.getBorderWidth(), height + this.seriesElement.getBorderWidth());
			pw.write_S();
		}
	}

	void drawDataLabel(PageWriter pw, int pos)
	{
		// A label set on this value overrides the series label; the series label is stored once it
		// is used.
		if (this.dataLabel == null && seriesElement.getDataLabel() != null)
		{
			this.dataLabel = seriesElement.getDataLabel();
		}

		if (this.dataLabel != null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(dataLabel.getPrefix());

			if (dataLabel.getShowValue())
			{
				sb.append(new DecimalFormat(seriesElement.getValueFormat()).format(value));
			}

			if (dataLabel.getShowPercentage())
			{
				if (dataLabel.getShowValue())
				{
					sb.append(dataLabel.getSeperator());
				}

				// DecimalFormat scales by 100 itself when the pattern holds '%', so the raw
				// fraction goes in; otherwise the fraction is multiplied here.
				if (seriesElement.getPercentageFormat().indexOf('%') != -1)
				{
					sb.append(new DecimalFormat(seriesElement.getPercentageFormat()).format(percentage));
				}
				else
				{
					sb.append(new DecimalFormat(seriesElement.getPercentageFormat()).format(percentage * 100));

				}
			}

			if (dataLabel.getShowPosition())
			{
				if (dataLabel.getShowValue() || dataLabel.getShowPercentage())
				{
					sb.append(dataLabel.getSeperator());
				}
				sb.append(" " + seriesElement.getXAxis().getLabels2().getLabelText(pos));
			}

			if (dataLabel.getShowSeries())
			{
				if (dataLabel.getShowPosition() || dataLabel.getShowValue() || dataLabel.getShowPercentage())
				{
					sb.append(dataLabel.getSeperator());
				}
				sb.append(" " + seriesElement.getName());
			}

			sb.append(this.dataLabel.getSuffix());

			this.dataLabel.applyChartDefaults(this.seriesElement.getPlotArea().getChart());

			DataLabelLocation theLocation = this.dataLabel.getLocation();

			if (theLocation == DataLabelLocation.DEFAULT) theLocation = DataLabelLocation.MIDDLE;

			float xPos1 = xPos + width / 2;
			float yPos1 = yPos;


			// Code 1 centres the label vertically, code 2 puts it at yPos plus height, and any
			// other code keeps the top edge yPos.
			switch (theLocation.getValue())
			{
			case 1:
				xPos1 = xPos + width / 2;
				yPos1 = yPos + height / 2;
				break;
				
			case 2:
				xPos1 = xPos + width / 2;
				yPos1 = yPos + height;

				break;
			default:
				break;


			}


			this.dataLabel.drawAlignedText(pw, xPos1, yPos1, sb.toString(), false, true);
		}
	}

	private void clipToPlotArea(float auxY)
	{
		float auxHeight = 0.0f;
		if (value >= 0)
		{
			// For a positive segment, a top above the plot's top edge is trimmed back to it. If
			// the trimmed top and the base fall on the same integer coordinate, nothing visible
			// remains.
			if (yPos < seriesElement.getPlotArea().getY())
			{
				auxHeight = seriesElement.getPlotArea().getY() - yPos;

				yPos += auxHeight;
				height -= auxHeight;

				if (height < 0.0f)
				{
					height = 0.0f;
				}

				Float fAux1 = new Float(yPos);
				Float fAux2 = new Float(auxY);

				if (fAux1.intValue() == fAux2.intValue())
				{
					height = 0.0f;
					return;
				}
			}
		}
		else
		{
			// For a negative segment whose yPos lies below the plot bottom, yPos moves back to the
			// edge and the overflow is added to the height.
			if (yPos > seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight())
			{
				auxHeight = yPos - (seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight());

				yPos -= auxHeight;
				height += auxHeight;

				Float fAux1 = new Float(yPos);
				Float fAux2 = new Float(auxY);

				if (fAux1.intValue() == fAux2.intValue())
				{
					height = 0.0f;
				}
			}
		}

	}

	private void adjustStacking(Stacked100PercentColumnValue previousValue, int seriesIndex)
	{
		float auxHeight = 0.0f;
		// Distance from zero to the axis maximum. It is negative here because the maximum is below
		// zero.
		float offset = seriesElement.getYAxis().getMaximum() * seriesElement.getYAxis().getUnitLength() / seriesElement.getYAxis().getInterval2();

		if (seriesIndex == 0)
		{

			this.clippedHeight = this.height;

			// Heights are negative in this case. E.g. height -80 and offset -30 give -50, the part
			// inside the plot, while a height that does not reach past the offset becomes 0.
			if (this.height < offset)
			{
				this.height -= offset;
			}
			else
				this.height = 0.0f;
		}

		if (seriesIndex > 0)
		{
			if (previousValue != null)
			{
				float pvClippedHeight = 0.0f;

				pvClippedHeight = previousValue.getClippedHeight();

				clippedHeight = previousValue.getClippedHeight() + this.height;

				// Only when the segment below was hidden does this one lose the rest of the
				// offset. E.g. previous clipped -20, height -40, offset -30 gives height -30.
				if (previousValue.getHeight3() == 0.0f && pvClippedHeight + this.height < offset)
				{
					this.height = pvClippedHeight + this.height - offset;
				}
				else if (previousValue.getHeight3() == 0.0f && pvClippedHeight + this.height > offset)
				{
					this.height = 0.0f;
				}
			}
			else
			{
				this.clippedHeight = this.height;

				if (this.height < offset)
				{
					this.height -= offset;
				}
				else
				{
					this.height = 0.0f;
				}
			}
		}
		
		// Any height above -0.1, positive ones included, counts as nothing to draw.
		if (height > -0.1f)
		{
			height = 0.0f;
		}

		// A previous bar that ends on the bottom edge of the plot area leaves nothing to draw
		if (previousValue != null && (new Float(previousValue.getY2()).intValue() == new Float(this.seriesElement.getPlotArea().getY() + this.seriesElement.getPlotArea().getHeight()).intValue()))
		{
			this.yPos = seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight();
			this.height = 0.0f;
			return;
		}

		// A base below the plot bottom is pulled up to it, and a non-zero height grows by the same
		// overflow.
		if (yPos > seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight())
		{
			auxHeight = yPos - (seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight());

			yPos -= auxHeight;

			if (height != 0.0f)
			{
				height += auxHeight;
			}
		}
	}
}
