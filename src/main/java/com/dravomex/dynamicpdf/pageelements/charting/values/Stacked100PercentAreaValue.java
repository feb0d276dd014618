package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentAreaSeriesElement;

/**
 * A value of a 100 percent stacked area series element. The top edge of the element at a position
 * is the sum of the values of this and the elements below it, as a share of the total of all
 * elements at that position; the bottom edge is the top edge of the element below (or the axis
 * baseline for the first element).
 */
public class Stacked100PercentAreaValue
{
	private float value;
	private Stacked100PercentAreaSeriesElement series;
	private PercentageDataLabel dataLabel;
	private int positionIndex;
	private float x;
	private float y;

	Stacked100PercentAreaValue(float value)
	{
		this.value = value;
	}

	public float getValue()
	{
		return this.value;
	}

	public PercentageDataLabel getDataLabel()
	{
		return this.dataLabel;
	}

	public void setDataLabel(PercentageDataLabel dataLabel)
	{
		this.dataLabel = dataLabel;
	}

	Stacked100PercentAreaSeriesElement getSeries()
	{
		return this.series;
	}

	void setSeries(Stacked100PercentAreaSeriesElement series)
	{
		this.series = series;
	}

	int getPositionIndex()
	{
		return this.positionIndex;
	}

	void setPositionIndex(int positionIndex)
	{
		this.positionIndex = positionIndex;
	}

	float getX()
	{
		return this.x;
	}

	float getY()
	{
		return this.y;
	}

	// The page x of a position: one interval width per position after the tick length padding.
	private float positionX(PlotArea plotArea, int position)
	{
		XAxis xAxis = this.series.getXAxis();
		return plotArea.getX() + xAxis.getIntervalWidth() * xAxis.getTickLength()
			+ position * xAxis.getIntervalWidth();
	}

	// The page y of the running sum at a position, as a share of the position's total.
	private float percentY(PlotArea plotArea, float sum, float positionSum)
	{
		YAxis yAxis = this.series.getYAxis();
		float share = positionSum == 0 ? 0 : sum / positionSum;
		float height = ((100 * yAxis.getUnitLength()) / yAxis.getInterval2()) * share;
		return (plotArea.getHeight() + plotArea.getY()) - height
			+ ((yAxis.getUnitLength() * yAxis.getMinimum()) / yAxis.getInterval2());
	}

	private float clipY(PlotArea plotArea, float pageY)
	{
		if (pageY < plotArea.getY())
		{
			return plotArea.getY();
		}
		if (pageY > plotArea.getY() + plotArea.getHeight())
		{
			return plotArea.getY() + plotArea.getHeight();
		}
		return pageY;
	}

	/**
	 * Adds this position to the outline of the element's area. The first position starts the
	 * path; the last one closes it along the top edge of the element below (or the baseline)
	 * and fills it.
	 */
	void drawArea(PageWriter writer, PlotArea plotArea, int position, int positionCount,
		Stacked100PercentAreaValue belowValue, Stacked100PercentAreaSeriesElement belowSeries,
		float positionSum, float sum)
	{
		this.x = this.positionX(plotArea, position);
		this.y = this.percentY(plotArea, sum, positionSum);
		if (position == 0)
		{
			writer.write_m_(this.x, this.y);
		}
		else
		{
			writer.write_l_(this.x, this.y);
		}
		if (position == positionCount - 1)
		{
			for (int i = positionCount - 1; i >= 0; i--)
			{
				Stacked100PercentAreaValue below = belowValue;
				if (i != position)
				{
					below = belowSeries != null ? belowSeries.getValues2().getPaddedValue(i) : null;
				}
				if (belowSeries != null && below != null)
				{
					writer.write_l_(below.getX(), below.getY());
				}
				else
				{
					writer.write_l_(this.positionX(plotArea, i), this.percentY(plotArea, 0, 1));
				}
			}
			writer.write_f();
		}
	}

	/**
	 * Writes the part of the element's area between this position and the next one, with its
	 * y values kept inside the plot area. The caller fills all parts at once.
	 */
	void drawClippedArea(PageWriter writer, int position, float positionSum, float nextPositionSum,
		float sum, float nextSum, int positionCount, Stacked100PercentAreaValue nextValue,
		Stacked100PercentAreaValue belowValue, Stacked100PercentAreaSeriesElement belowSeries,
		Stacked100PercentAreaValue firstValue, float firstSum, float firstPositionSum)
	{
		PlotArea plotArea = this.series.getPlotArea();
		if (position == 0 && firstValue != null)
		{
			firstValue.x = this.positionX(plotArea, 0);
			firstValue.y = this.percentY(plotArea, firstSum, firstPositionSum);
		}
		this.x = this.positionX(plotArea, position);
		this.y = this.percentY(plotArea, sum, positionSum);
		float nextX = this.positionX(plotArea, position + 1);
		float nextY = this.percentY(plotArea, nextSum, nextPositionSum);
		if (nextValue != null)
		{
			nextValue.x = nextX;
			nextValue.y = nextY;
		}
		float bottomY = this.percentY(plotArea, 0, 1);
		float nextBottomY = bottomY;
		if (belowSeries != null)
		{
			if (belowValue != null)
			{
				bottomY = belowValue.getY();
			}
			Stacked100PercentAreaValue nextBelow = belowSeries.getValues2().getPaddedValue(position + 1);
			if (nextBelow != null)
			{
				nextBottomY = nextBelow.getY();
			}
		}
		writer.write_m_(this.x, this.clipY(plotArea, this.y));
		writer.write_l_(nextX, this.clipY(plotArea, nextY));
		writer.write_l_(nextX, this.clipY(plotArea, nextBottomY));
		writer.write_l_(this.x, this.clipY(plotArea, bottomY));
		writer.write_h();
	}
}
