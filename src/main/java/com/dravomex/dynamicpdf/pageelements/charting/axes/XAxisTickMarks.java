/*
 * Draws x-axis tick marks and works out how far they reach past the axis line. drawTickMarks first
 * fills unset style, width, color and interval from the axis through applyDefaults, then picks a
 * baseline y from the anchor type (bottom edge, top edge or a scaled floating position) and passes
 * x and y to drawMinorTicks or drawMajorTicks, which emit one vertical segment per tick. The
 * position field is shared state: the draw methods replace an AUTOMATIC value in place with ABOVE
 * or BELOW, so later calls to getPosition and getOffsetForAnchor see the resolved value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.TickMarks;

/**
 * The XAxisTickMarks class represents major and minor tick marks for the
 * x-axis. These can be set as the properties of an x-axis to control the
 * appearances of tick marks.
 */
public class XAxisTickMarks extends TickMarks
{
	/**
	 * Starts as AUTOMATIC; drawing overwrites it with a concrete position, so getPosition can
	 * return a different value after the first draw.
	 */
	private XAxisTickMarksPosition position = XAxisTickMarksPosition.AUTOMATIC;

	/**
	 * Constructor for the XAxisTickMarks class.
	 */
	public XAxisTickMarks()
	{
		super();
	}

	/**
	 * Constructor for the XAxisTickMarks class.
	 *
	 * @param length
	 *            The length of the tick marks.
	 */
	public XAxisTickMarks(float length)
	{
		super(length);
	}

	/**
	 * The position of the tick marks.
	 *
	 * @return The position of the tick marks. The default value is
	 *         {@link XAxisTickMarksPosition#AUTOMATIC} .
	 */
	public XAxisTickMarksPosition getPosition()
	{
		return this.position;
	}

	/**
	 * The position of the tick marks.
	 *
	 * @param position
	 *            The position of the tick marks.
	 */
	public void setPosition(XAxisTickMarksPosition position)
	{
		this.position = position;
	}

	/**
	 * Returns how far the ticks extend past the axis for the given anchor. For a bottom or
	 * floating axis with length 8, ABOVE gives 0, BELOW gives 8 and ACROSS gives 4; a top axis
	 * swaps ABOVE and BELOW. AUTOMATIC, or any other anchor type, leaves 0.
	 */
	float getOffsetForAnchor(XAxisAnchorType anchorType)
	{
		float offset = 0;

		if (anchorType == XAxisAnchorType.BOTTOM
				|| anchorType == XAxisAnchorType.FLOATING)
		{
			switch ((int) this.position.getValue())
			{
				case XAxisTickMarksPosition.aboveValue:
					offset = 0;
				break;
				case XAxisTickMarksPosition.belowValue:
					offset = this.length;
				break;
				case XAxisTickMarksPosition.acrossValue:
					offset = this.length / 2;
				break;
			}
			return offset;
		}

		if (anchorType == XAxisAnchorType.TOP)
		{
			switch ((int) this.position.getValue())
			{
				case XAxisTickMarksPosition.aboveValue:
					offset = this.length;
				break;
				case XAxisTickMarksPosition.belowValue:
					offset = 0;
				break;
				case XAxisTickMarksPosition.acrossValue:
					offset = this.length / 2;
				break;
			}
		}

		return offset;
	}

	/**
	 * tickMarksNumber is the number of axis intervals; orientation value 0 draws with
	 * drawMinorTicks and 1 with drawMajorTicks. Anchor value 0 uses computeBottomY, 1 computeTopY
	 * and 2 computeScaledY. Whether an anchor case ends or continues into the next case depends on
	 * XAxis.layoutFlag.
	 */
	void drawTickMarks(PageWriter stream, PlotArea plotArea, XAxis xAxis,
			int tickMarksNumber, AxisOrientation orientation)
	{
		// The draw methods divide the axis interval by this object's interval, so the interval
		// must be filled in before any tick is drawn.
		applyDefaults(xAxis, orientation);

		switch ((int) xAxis.getAnchorType().getValue())
		{
			case 0:
				switch ((int) orientation.getValue())
				{
					case 0:
					this.drawMinorTicks(stream, xAxis, tickMarksNumber,
					this.computeX(plotArea, xAxis), this.computeBottomY(
					plotArea, xAxis));
					if (XAxis.layoutFlag)
					{
						this.drawMajorTicks(stream, xAxis, tickMarksNumber,
								this.computeX(plotArea, xAxis), this
										.computeBottomY(plotArea, xAxis));
					}
					break;
					case 1:
					this.drawMajorTicks(stream, xAxis, tickMarksNumber,
					this.computeX(plotArea, xAxis), this.computeBottomY(
					plotArea, xAxis));
					break;
				}
			// With layoutFlag false the bottom case ends here; with it true, control continues
			// into the top-anchor case.
			if (!XAxis.layoutFlag)
			{
				break;
			}
			case 1:
				switch ((int) orientation.getValue())
				{
					case 0:
					this.drawMinorTicks(stream, xAxis, tickMarksNumber,
					this.computeX(plotArea, xAxis), this.computeTopY(plotArea,
					xAxis));
					if (XAxis.layoutFlag)
					{
						this.drawMajorTicks(stream, xAxis, tickMarksNumber,
								this.computeX(plotArea, xAxis), this
										.computeTopY(plotArea, xAxis));
					}
					break;
					case 1:
					this.drawMajorTicks(stream, xAxis, tickMarksNumber,
					this.computeX(plotArea, xAxis), this.computeTopY(plotArea,
					xAxis));
					break;
				}
			if (!XAxis.layoutFlag)
			{
				break;
			}
			case 2:
				switch ((int) orientation.getValue())
				{
					case 0:
					this.drawMinorTicks(stream, xAxis, tickMarksNumber,
					this.computeX(plotArea, xAxis), this.computeScaledY(
					plotArea, xAxis));
					// In the floating case with layoutFlag true, there is no break, so the minor
					// branch continues into the major branch and both sets are drawn.
					if (!XAxis.layoutFlag)
					{
						break;
					}
					case 1:
					this.drawMajorTicks(stream, xAxis, tickMarksNumber,
					this.computeX(plotArea, xAxis), this.computeScaledY(
					plotArea, xAxis));
					break;
				}
		}
	}

	/**
	 * Fills each unset property from the axis: line style, width when zero or less, color and
	 * interval. LOW takes the axis interval and HIGH takes half of it, so an axis interval of 10
	 * gives 5. With layoutFlag false, a LOW fill returns before the HIGH check.
	 */
	private void applyDefaults(XAxis xAxis, AxisOrientation orientation)
	{
		if (this.getLineStyle() == null)
		{
			this.setLineStyle(xAxis.getLineStyle());
		}

		if (this.getWidth() <= 0)
		{
			this.setWidth(xAxis.getLineWidth());
		}

		if (this.getColor() == null)
		{
			this.setColor(xAxis.getLineColor());
		}

		if (this.getInterval() <= 0
				&& orientation == AxisOrientation.LOW)
		{
			this.setInterval(xAxis.getInterval2());
			if (!XAxis.layoutFlag)
			{
				return;
			}
		}

		if (this.getInterval() <= 0
				&& orientation == AxisOrientation.HIGH)
		{
			this.setInterval(xAxis.getInterval2() / 2);
		}
	}

	/**
	 * x of the first tick: plot-area x plus the interval width times the axis tick length.
	 */
	private float computeX(PlotArea plotArea, XAxis xAxis)
	{
		return plotArea.getX() + xAxis.getIntervalWidth() * xAxis.getTickLength();
	}

	/**
	 * Baseline for a bottom anchor: the plot area's y plus its height, less the axis offset.
	 */
	private float computeBottomY(PlotArea plotArea, XAxis xAxis)
	{
		return plotArea.getY() + plotArea.getHeight() - xAxis.getOffset();
	}

	/**
	 * Baseline for a top anchor: the plot area's y less the axis offset.
	 */
	private float computeTopY(PlotArea plotArea, XAxis xAxis)
	{
		return plotArea.getY() - xAxis.getOffset();
	}

	/**
	 * Baseline for a floating axis: from the plot-area bottom, subtract the offset scaled by
	 * y-axis unit length per interval, then the y-axis label size and tick length, each times the
	 * unit length.
	 */
	private float computeScaledY(PlotArea plotArea, XAxis xAxis)
	{
		return plotArea.getY()
				+ plotArea.getHeight()
				- xAxis.getOffset()
				* (plotArea.getYAxis().getUnitLength() / plotArea.getYAxis().getInterval2())
				- plotArea.getYAxis().getLabelSize()
				* plotArea.getYAxis().getUnitLength()
				- plotArea.getYAxis().getTickLength()
				* plotArea.getYAxis().getUnitLength();
	}

	/**
	 * ratio is how many tick steps fit in one axis interval. With axis interval 10 and tick
	 * interval 2, ratio is 5, minorUnit is a fifth of the interval width and last is 4; with 3
	 * intervals, maxTicks is 3*5-4 = 11, so ticks 0 to 10 are drawn.
	 */
	private void drawMinorTicks(PageWriter stream, XAxis xAxis,
			int tickMarksNumber, float x, float y)
	{
		float ratio = xAxis.getInterval2() / this.getInterval();
		float minorUnit = xAxis.getIntervalWidth() / ratio;
		int last = ratio > 1
				? (int) (ratio - 1)
				: 0;
		// Half the axis line width, so each tick overlaps the axis line by half its thickness.
		float offset = xAxis.getLineWidth() / 2;

		this.beginTickMarks(stream);

		// An automatic position is resolved from the anchor type of the axis
		if (this.position.getValue() == XAxisTickMarksPosition.automaticValue)
		{
			// Anchor value 1 resolves to ABOVE and 0 or 2 to BELOW; the result is stored in the
			// field, not used for this call only.
			if (xAxis.getAnchorType().getValue() == 1)
			{
				this.position = XAxisTickMarksPosition.ABOVE;
			}
			if (xAxis.getAnchorType().getValue() == 0
					|| xAxis.getAnchorType().getValue() == 2)
			{
				this.position = XAxisTickMarksPosition.BELOW;
			}
		}

		int tick = 0;
		float maxTicks = tickMarksNumber * ratio - last;

		// With a NONE line style, neither segments nor the stroke are written, although
		// beginTickMarks has already run.
		if (this.getLineStyle() != LineStyle.getNone())
		{
			switch ((int) this.position.getValue())
			{
					case XAxisTickMarksPosition.aboveValue:
					tick = 0;
					while (tick < maxTicks)
					{
						this.drawLine(stream, x + minorUnit * tick, y - this.length, x + minorUnit * tick, y + offset);
						tick++;
					}
					break;
					case XAxisTickMarksPosition.belowValue:
					tick = 0;
					while (tick < maxTicks)
					{
						this.drawLine(stream, x + minorUnit * tick, y - offset, x + minorUnit * tick, y + this.length);
						tick++;
					}
					break;
					case XAxisTickMarksPosition.acrossValue:
					tick = 0;
					while (tick < maxTicks)
					{
						this.drawLine(stream, x + minorUnit * tick, y + this.length / 2, x + minorUnit * tick, y - this.length / 2);
						tick++;
					}
					break;
			}
			// Written once, after every segment has been added.
			stream.write_S();
		}
	}

	/**
	 * Same spacing as drawMinorTicks, but the loop bound also subtracts unit. first and unit are 1
	 * only when the axis has major tick marks and layoutFlag is false, which skips tick 0 and one
	 * tick at the end. With a major interval set, a tick is drawn only where tick times this
	 * interval is not a multiple of it: interval 2 against major 10 skips ticks 0 and 5.
	 */
	private void drawMajorTicks(PageWriter stream, XAxis xAxis,
			int tickMarksNumber, float x, float y)
	{
		float ratio = xAxis.getInterval2() / this.getInterval();
		float majorUnit = xAxis.getIntervalWidth() / ratio;
		float offset = xAxis.getLineWidth() / 2;
		int last = ratio > 1
				? (int) (ratio - 1)
				: 0;

		int first = 1;
		int unit = 1;
		float interval = 0;
		if (xAxis.getMajorTickMarks() != null)
		{
			interval = xAxis.getMajorTickMarks().getInterval();
			if (XAxis.layoutFlag)
			{
				unit = 0;
				first = 0;
			}
		}
		else
		{
			unit = 0;
			first = 0;
		}

		this.beginTickMarks(stream);

		// An automatic position is resolved from the anchor type of the axis
		if (this.position.getValue() == XAxisTickMarksPosition.automaticValue)
		{
			if (xAxis.getAnchorType().getValue() == 1)
			{
				this.position = XAxisTickMarksPosition.ABOVE;
			}
			if (xAxis.getAnchorType().getValue() == 0
					|| xAxis.getAnchorType().getValue() == 2)
			{
				this.position = XAxisTickMarksPosition.BELOW;
			}
		}

		switch ((int) this.position.getValue())
		{
				case XAxisTickMarksPosition.aboveValue:
				int tick = first;
				while (tick < tickMarksNumber * ratio - unit - last)
				{
					if (interval != 0 && this.getInterval() * tick % interval != 0)
					{
						this.drawLine(stream, x + majorUnit * tick, y - this.length, x + majorUnit * tick, y + offset);
					}
					if (interval == 0)
					{
						this.drawLine(stream, x + majorUnit * tick, y - this.length, x + majorUnit * tick, y + offset);
					}
					tick++;
				}
				break;
				case XAxisTickMarksPosition.belowValue:
				int tick1 = first;
				while (tick1 < tickMarksNumber * ratio - unit - last)
				{
					if (interval != 0 && this.getInterval() * tick1 % interval != 0)
					{
						this.drawLine(stream, x + majorUnit * tick1, y - offset, x + majorUnit * tick1, y + this.length);
					}
					if (interval == 0)
					{
						this.drawLine(stream, x + majorUnit * tick1, y - offset, x + majorUnit * tick1, y + this.length);
					}
					tick1++;
				}
				break;
				case XAxisTickMarksPosition.acrossValue:
				int tick2 = first;
				while (tick2 < tickMarksNumber * ratio - unit - last)
				{
					if (interval != 0 && this.getInterval() * tick2 % interval != 0)
					{
						this.drawLine(stream, x + majorUnit * tick2, y + this.length / 2, x + majorUnit * tick2, y - this.length / 2);
					}
					if (interval == 0)
					{
						this.drawLine(stream, x + majorUnit * tick2, y + this.length / 2, x + majorUnit * tick2, y - this.length / 2);
					}
					tick2++;
				}
				break;
		}

		// Unlike drawMinorTicks, the stroke is written whatever the line style.
		stream.write_S();
	}
}
