/*
 * Holds the settings and layout state of a horizontal chart axis and draws it through a
 * PageWriter. updateLayout turns the numeric range and the plot-area width into an interval width
 * and count, which the grid-line, tick-mark and label drawing calls then receive. The
 * getAboveSpace, getBelowSpace, getTitleSpaceAbove and getTitleSpaceBelow methods measure how much
 * room labels, tick marks and titles need on each side of the axis, based on the anchor and the
 * label and title positions. As a side effect they rewrite labelExtent and titleOffset, and
 * sometimes tick-mark lengths and positions, so the order in which they are called affects later
 * results. A floating axis takes its vertical position from the active y-axis's zero offset, unit
 * length, tick length and interval.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.Title;
import com.dravomex.dynamicpdf.pageelements.charting.TitleList;

/**
 * The abstract base class for modifying the properties of an x-axis
 *
 */
public abstract class XAxis extends Axis {
	/**
	 * Static, so a single value is shared by every XAxis instance and subclass instead of being
	 * held per axis.
	 */
	public static boolean layoutFlag;

	public static boolean controlFlag;

	/**
	 * Grid lines and tick marks start as null and are drawn or measured only once they have been
	 * set or created.
	 */
	private XAxisAnchorType anchorType;
	private XAxisLabelPosition labelPosition;
	private XAxisGridLines majorGridLines;
	private XAxisGridLines minorGridLines;
	private XAxisTickMarks majorTickMarks;
	private XAxisTickMarks minorTickMarks;
	/**
	 * Created empty in both constructors with a null parent, so the title loops run over an empty
	 * list until titles are added.
	 */
	private TitleList titles;
	private XAxisTitlePosition titlePosition;
	/**
	 * Both interval values are zero until updateLayout runs, so drawing before layout passes a
	 * count of zero to the grid-line and tick-mark helpers.
	 */
	private float intervalWidth;
	private int intervalCount;
	/**
	 * Space reserved between the axis line and its labels for tick marks; recomputed by
	 * updateLabelExtent and adjustForTickMarks each time they run.
	 */
	private float labelExtent;
	/**
	 * Number of intervals the range extends below zero; set only when the minimum is negative.
	 */
	private float minimumOffset;
	/**
	 * Written as a side effect of the space-measuring methods and later compared against the axis
	 * offset in the title-space methods.
	 */
	private float titleOffset;

	/**
	 * Package-private constructor
	 */
	XAxis() {
		// Defaults are BOTTOM anchor with automatic label and title placement; the other fields
		// stay at null or zero.
		this.anchorType = XAxisAnchorType.BOTTOM;
		this.labelPosition = XAxisLabelPosition.AUTOMATIC;
		this.titles = new TitleList(null);
		this.titlePosition = XAxisTitlePosition.AUTOMATIC;
	}

	/**
	 * Constructs an XAxis object.
	 *
	 * @param interval
	 */
	XAxis(float interval) {
		super(interval);
		this.anchorType = XAxisAnchorType.BOTTOM;
		this.labelPosition = XAxisLabelPosition.AUTOMATIC;
		this.titles = new TitleList(null);
		this.titlePosition = XAxisTitlePosition.AUTOMATIC;
	}

	/**
	 * Gets the Anchor Type
	 *
	 * @return the Anchor Type
	 */
	public XAxisAnchorType getAnchorType() {
		return this.anchorType;
	}

	/**
	 * Sets the Anchor Type
	 *
	 * @param anchorType
	 */
	public void setAnchorType(XAxisAnchorType anchorType) {
		this.anchorType = anchorType;
	}

	/**
	 * Gets the XAxis Label Position
	 *
	 * @return the XAxis Label Position
	 */
	public XAxisLabelPosition getLabelPosition() {
		return this.labelPosition;
	}

	/**
	 * Sets the Label Position
	 *
	 * @param labelPosition
	 */
	public void setLabelPosition(XAxisLabelPosition labelPosition) {
		this.labelPosition = labelPosition;
	}

	/**
	 * Gets the Major GridLines.
	 *
	 * @return the Major GridLines.
	 */
	public XAxisGridLines getMajorGridLines() {
		return this.majorGridLines;
	}

	/**
	 * Sets the Major Grid Lines
	 *
	 * @param majorGridLines
	 */
	public void setMajorGridLines(XAxisGridLines majorGridLines) {
		this.majorGridLines = majorGridLines;
	}

	/**
	 * Gets the Minor Grid Lines
	 *
	 * @return the Minor Grid Lines
	 */
	public XAxisGridLines getMinorGridLines() {
		return this.minorGridLines;
	}

	/**
	 * Sets the Minor Grid Lines
	 *
	 * @param minorGridLines
	 */
	public void setMinorGridLines(XAxisGridLines minorGridLines) {
		this.minorGridLines = minorGridLines;
	}

	/**
	 * Gets the Major Tick Marks
	 *
	 * @return the Major Tick Marks
	 */
	public XAxisTickMarks getMajorTickMarks() {
		return this.majorTickMarks;
	}

	/**
	 * Sets the Major Tick Marks
	 *
	 * @param majorTickMarks
	 */
	public void setMajorTickMarks(XAxisTickMarks majorTickMarks) {
		this.majorTickMarks = majorTickMarks;
		// A non-positive length is replaced with the default of 4 so that a newly assigned tick
		// set always reserves space; a null argument just clears the marks.
		if ((this.majorTickMarks != null) && (this.majorTickMarks.getLength() <= 0))
			this.majorTickMarks.setLength(4);
	}

	/**
	 * Gets the Minor Tick Marks
	 *
	 * @return the Minor Tick Marks
	 */
	public XAxisTickMarks getMinorTickMarks() {
		return this.minorTickMarks;
	}

	/**
	 * Sets the Minor Tick Marks
	 *
	 * @param minorTickMarks
	 */
	public void setMinorTickMarks(XAxisTickMarks minorTickMarks) {
		this.minorTickMarks = minorTickMarks;
		// Minor ticks use a default length of 2, half the major default, when the given length is
		// not positive.
		if ((this.minorTickMarks != null) && (this.minorTickMarks.getLength() <= 0))
			this.minorTickMarks.setLength(2);
	}

	/**
	 * Gets the Titles
	 *
	 * @return the Titles
	 */
	public TitleList getTitles() {
		return this.titles;
	}

	/**
	 * Gets the Title Position
	 *
	 * @return the Title Position
	 */
	public XAxisTitlePosition getTitlePosition() {
		return this.titlePosition;
	}

	/**
	 * Sets the Title Position
	 *
	 * @param titlePosition
	 */
	public void setTitlePosition(XAxisTitlePosition titlePosition) {
		this.titlePosition = titlePosition;
	}

	/**
	 * Gets the Interval Width
	 *
	 * @return the Interval Width
	 */
	public float getIntervalWidth() {
		return this.intervalWidth;
	}

	/**
	 * Gets the Label Extent
	 *
	 * @return the Label Extent
	 */
	float getLabelExtent() {
		return this.labelExtent;
	}

	/**
	 * Gets the Minimum Offset
	 *
	 * @return the Minimum Offset
	 */
	public float getMinimumOffset() {
		return this.minimumOffset;
	}

	/**
	 * Computes the interval width, the interval count and the minimum offset
	 * from the axis range
	 */
	void updateLayout() {
		// When the maximum is below the minimum, neither branch runs and the previous interval
		// values are kept.
		if (this.maximum > this.minimum) {
			// The range in intervals is padded by twice the tick length. For example, with range 0
			// to 100, interval 10, tick length 0.5 and width 500, the result is 500 / (10 + 1) ≈
			// 45.45.
			this.intervalWidth = this.getPlotArea().getWidth() / ((this.maximum - this.minimum) / this.interval
					+ (getTickLength() * 2));
			// The count includes both endpoints: range 0 to 100 with interval 10 gives 10 + 1 =
			// 11.
			this.intervalCount = (int) ((this.maximum - this.minimum) / this.interval) + 1;
			// With minimum -20 and interval 10, the offset is 2 intervals; for a non-negative
			// minimum the field is not changed here.
			if (this.minimum < 0) {
				this.minimumOffset = Math.abs(this.minimum) / this.interval;
			}
		} else if (this.maximum == this.minimum) {
			this.intervalWidth = this.getPlotArea().getWidth();
			this.intervalCount = 1;
		}
	}

	/**
	 * Gets the Interval Count
	 *
	 * @return the Interval Count
	 */
	public int getIntervalCount() {
		return this.intervalCount;
	}

	/**
	 * Create Major Tick Marks
	 */
	public void createMajorTickMarks() {
		// Existing marks are left unchanged; new marks get the default length and take their
		// visibility from the axis.
		if (this.majorTickMarks == null) {
			this.majorTickMarks = new XAxisTickMarks();
			this.majorTickMarks.setLength(4);
			this.majorTickMarks.setVisible(this.isVisible());
		}
	}

	/**
	 * Create Minor Tick Marks
	 */
	public void createMinorTickMarks() {
		if (this.minorTickMarks == null) {
			this.minorTickMarks = new XAxisTickMarks();
			this.minorTickMarks.setLength(2);
			this.minorTickMarks.setVisible(this.isVisible());
		}
	}

	/**
	 * Get the Tick Marks Extent
	 * @param anchor
	 * @return the Tick Marks Extent
	 */
	float getTickMarksExtent(XAxisAnchorType anchor) {
		// Major marks take precedence whenever they exist, even when hidden. Minor marks are
		// consulted only when there are no major marks.
		if (this.majorTickMarks != null) {
			return this.majorTickMarks.getOffsetForAnchor(anchor);
		}
		if (this.minorTickMarks != null) {
			return this.minorTickMarks.getOffsetForAnchor(anchor);
		}
		return 0;
	}

	/**
	 * Draws the Grid Lines
	 *
	 * @param writer
	 */
	void drawGridLines(PageWriter writer) {
		// Major lines use AxisOrientation.LOW and minor lines use HIGH; both are given the
		// interval count from updateLayout.
		if ((this.majorGridLines != null) && (this.majorGridLines.getVisible()))
			this.majorGridLines.drawGridLines(writer, this.getPlotArea(), this, this.intervalCount,
					AxisOrientation.LOW);

		if ((this.minorGridLines != null) && (this.minorGridLines.getVisible()))
			this.minorGridLines.drawGridLines(writer, this.getPlotArea(), this, this.intervalCount,
					AxisOrientation.HIGH);
	}

	/**
	 * Draw the XAxis
	 *
	 * @param writer
	 */
	void drawAxis(PageWriter writer) {
		// The stroke state is set up even when the line style is none, but the path is only
		// written for a real style.
		if (isVisible()) {
			writer.setGraphicsMode();
			writer.setLineWidth(getLineWidth());
			writer.setStrokeColor(getLineColor());
			writer.setLineStyle(getLineStyle());
			writer.setLineCap(LineCap.BUTT);
			if (getLineStyle() != LineStyle.getNone()) {
				// Each anchor draws one horizontal segment from the left y-axes' extent to beyond
				// the right y-axes' extent. BOTTOM uses y + height and TOP uses y, each shifted by
				// the axis offset.
				if (anchorType == XAxisAnchorType.BOTTOM) {
					writer.write_m_(this.getPlotArea().getX() - this.getPlotArea().getYAxes().getLeftAxesExtent(), this
							.getPlotArea().getY()
							+ this.getPlotArea().getHeight() - getOffset());

					writer.write_l_(
							this.getPlotArea().getX() + this.getPlotArea().getWidth()
									+ this.getPlotArea().getYAxes().getRightAxesExtent(),
							this.getPlotArea().getY() + this.getPlotArea().getHeight() - getOffset());
				} else if (anchorType == XAxisAnchorType.TOP) {
					writer.write_m_(this.getPlotArea().getX() - this.getPlotArea().getYAxes().getLeftAxesExtent(), this
							.getPlotArea().getY()
							- getOffset());

					writer.write_l_(
							this.getPlotArea().getX() + this.getPlotArea().getWidth()
									+ this.getPlotArea().getYAxes().getRightAxesExtent(),
							this.getPlotArea().getY() - getOffset());
				} else if (anchorType == XAxisAnchorType.FLOATING) {
					// For a floating anchor, the y value moves from the plot's y + height by the
					// active y-axis's zero offset and tick length in units, plus the axis offset
					// scaled by unit length divided by interval. The same formula appears in the
					// floating-edge and overflow helpers.
					writer.write_m_(
							this.getPlotArea().getX() - this.getPlotArea().getYAxes().getLeftAxesExtent(),
							this.getPlotArea().getY() + this.getPlotArea().getHeight()
									- (this.getPlotArea().getActiveYAxis().getZeroOffset() * this.getPlotArea()
											.getActiveYAxis().getUnitLength())
									- (this.getPlotArea().getActiveYAxis().getUnitLength() * this.getPlotArea()
											.getActiveYAxis().getTickLength())
									- (getOffset() * (this.getPlotArea().getActiveYAxis().getUnitLength() / this
											.getPlotArea().getActiveYAxis().getInterval2())));

					writer.write_l_(
							this.getPlotArea().getX() + this.getPlotArea().getWidth()
									+ this.getPlotArea().getYAxes().getRightAxesExtent(),
							this.getPlotArea().getY() + this.getPlotArea().getHeight()
									- (this.getPlotArea().getActiveYAxis().getZeroOffset() * this.getPlotArea()
											.getActiveYAxis().getUnitLength())
									- (this.getPlotArea().getActiveYAxis().getUnitLength() * this.getPlotArea()
											.getActiveYAxis().getTickLength())
									- (getOffset() * (this.getPlotArea().getActiveYAxis().getUnitLength() / this
											.getPlotArea().getActiveYAxis().getInterval2())));
				}

				writer.write_S();
			}
		}
		// Tick marks are drawn outside the axis visibility check, so they depend only on their own
		// visible flag.
		if ((this.majorTickMarks != null) && (this.majorTickMarks.getVisible()))
			this.majorTickMarks.drawTickMarks(writer, this.getPlotArea(), this, this.intervalCount, AxisOrientation.LOW);

		if ((this.minorTickMarks != null) && (this.minorTickMarks.getVisible()))
			this.minorTickMarks
					.drawTickMarks(writer, this.getPlotArea(), this, this.intervalCount, AxisOrientation.HIGH);
	}

	/**
	 * Draw the Labels and Titles
	 *
	 * @param writer
	 */
	void drawLabelsAndTitles(PageWriter writer) {
		// draw the labels
		if (this.labels.isVisible()) {
			// Recomputes labelExtent before drawing so that labels are placed past the current
			// tick marks. The cast requires the label list to be an XAxisLabelList.
			this.updateLabelExtent();
			((XAxisLabelList) this.labels).drawLabels(writer, this.getPlotArea(), this);
		}

		// Draw the Title
		if (this.titles != null)
			this.titles.drawXAxisTitles(writer, this.getPlotArea(), this);
	}

	/**
	 * Updates the Label Extent
	 */
	private void updateLabelExtent() {
		// Labels on the side opposite the anchor reserve the tick extent for that side. Any
		// combination not matched below falls through to the largest visible tick extent for the
		// current anchor.
		if ((this.labelPosition == XAxisLabelPosition.BELOW_XAXIS) && (this.anchorType == XAxisAnchorType.TOP)) {
			this.labelExtent = this.getMaxTickExtent(XAxisAnchorType.BOTTOM);
		} else if ((this.labelPosition == XAxisLabelPosition.ABOVE_XAXIS)
				&& ((this.anchorType == XAxisAnchorType.BOTTOM) || (this.anchorType == XAxisAnchorType.FLOATING))) {
			this.labelExtent = this.getMaxTickExtent(XAxisAnchorType.TOP);
		} else if ((this.labelPosition == XAxisLabelPosition.ABOVE_PLOTAREA)
				&& (this.anchorType == XAxisAnchorType.FLOATING)) {
			// A floating axis with labels above the plot reserves tick space only when its line
			// lands on the plot's top edge.
			if (this.isFloatingAtTopEdge()) {
				this.labelExtent = this.getMaxTickExtent(XAxisAnchorType.TOP);
			} else
				this.labelExtent = 0f;
		} else if ((this.labelPosition == XAxisLabelPosition.BELOW_PLOTAREA)
				|| (this.labelPosition == XAxisLabelPosition.AUTOMATIC)) {
			// When a floating axis is at the bottom edge, it reserves the full tick extent.
			// Otherwise it reserves only the part of the ticks that reaches past the plot's bottom
			// edge, as measured by getFloatingOverflow.
			if (this.anchorType == XAxisAnchorType.FLOATING) {
				if (this.isFloatingAtBottomEdge()) {
					this.labelExtent = this.getMaxTickExtent(XAxisAnchorType.FLOATING);
				} else if (this.getFloatingOverflow(this.getMaxTickExtent(XAxisAnchorType.FLOATING)) > 0) {
					this.labelExtent = this.getFloatingOverflow(this.getMaxTickExtent(XAxisAnchorType.FLOATING));
				} else
					this.labelExtent = 0f;
			} else if (this.anchorType == XAxisAnchorType.BOTTOM)
				this.adjustForTickMarks();
		} else if ((this.labelPosition == XAxisLabelPosition.AUTOMATIC) && (this.anchorType == XAxisAnchorType.BOTTOM)) {
			this.adjustForTickMarks();
		} else if ((this.labelPosition == XAxisLabelPosition.AUTOMATIC) && (this.anchorType == XAxisAnchorType.TOP)) {
			this.adjustForTickMarks();
		} else if ((this.labelPosition == XAxisLabelPosition.ABOVE_PLOTAREA)
				&& (this.anchorType == XAxisAnchorType.TOP)) {
			this.adjustForTickMarks();
		} else
			this.labelExtent = this.getMaxTickExtent(this.anchorType);
	}

	/**
	 * Adjust for tick marks
	 */
	private void adjustForTickMarks() {
		// Restores default lengths for visible marks with a non-positive length. If the major
		// marks are absent or hidden, labelExtent keeps its previous value before the minor check.
		if ((this.majorTickMarks != null) && (this.majorTickMarks.getVisible())) {
			if (this.majorTickMarks.getLength() <= 0)
				this.majorTickMarks.setLength(4);
			this.labelExtent = this.majorTickMarks.getOffsetForAnchor(this.anchorType);
		}
		// The minor marks only ever raise the extent, so the result is the larger of the two
		// offsets.
		if ((this.minorTickMarks != null) && (this.minorTickMarks.getVisible())) {
			if (this.minorTickMarks.getLength() <= 0)
				this.minorTickMarks.setLength(2);
			if (this.labelExtent < this.minorTickMarks.getOffsetForAnchor(this.anchorType))
				this.labelExtent = this.minorTickMarks.getOffsetForAnchor(this.anchorType);
		}

		// Positions tied to the axis line keep the full extent. All other positions subtract the
		// axis offset through reduceForOffset.
		if ((this.labelExtent != 0) && (this.labelPosition != XAxisLabelPosition.ABOVE_XAXIS)
				&& (this.labelPosition != XAxisLabelPosition.BELOW_XAXIS)) {
			this.reduceForOffset();
		}
	}

	/**
	 * Gets the Maximun Tick Extent
	 * @param anchor
	 * @return the Maximun Tick Extent
	 */
	private float getMaxTickExtent(XAxisAnchorType anchor) {
		// Unlike getTickMarksExtent, this considers only visible marks and returns the larger of
		// the two offsets, or zero when neither is visible.
		float extent = 0;
		if ((this.majorTickMarks != null) && (this.majorTickMarks.getVisible())) {
			extent = this.majorTickMarks.getOffsetForAnchor(anchor);
		}
		if ((this.minorTickMarks != null) && (this.minorTickMarks.getVisible())  && (extent < this.minorTickMarks.getOffsetForAnchor(anchor))) {
			extent = this.minorTickMarks.getOffsetForAnchor(anchor);
		}
		return extent;
	}

	/**
	 * Reduces the label extent by the axis offset
	 */
	private void reduceForOffset() {
		// Uses the offset's magnitude. With an extent of 4, an offset of -3 leaves 1, an offset of
		// 5 leaves 0, and a zero offset leaves 4 unchanged.
		if ((Math.abs(this.getOffset()) >= this.labelExtent) && (Math.abs(this.getOffset()) > 0)) {
			this.labelExtent = 0f;
		} else if ((Math.abs(this.getOffset()) < this.labelExtent) && (Math.abs(this.getOffset()) > 0)) {
			this.labelExtent = this.labelExtent - Math.abs(this.getOffset());
		}
	}

	/**
	 * Gets the Space Above the Axis
	 *
	 * @return the Space above the Axis
	 */
	public float getAboveSpace() {
		float labelSpace = 0;
		float result = 0;
		if (this.labels.isVisible()) {
			// Label height at the current interval width plus the label offset; this stays zero
			// when labels are hidden.
			labelSpace = ((XAxisLabelList) this.labels).measureLabels(this.intervalWidth) + getLabelOffset();
		}
		// For anchor value 1, tick marks left in AUTOMATIC position are fixed to ABOVE before the
		// extent is measured, which permanently changes their position setting.
		if (this.anchorType.getValue() == 1) {
			if (this.majorTickMarks != null) {
				if (this.majorTickMarks.getPosition() == XAxisTickMarksPosition.AUTOMATIC)
					this.majorTickMarks.setPosition(XAxisTickMarksPosition.ABOVE);
			}
			if (this.minorTickMarks != null) {
				if (this.minorTickMarks.getPosition() == XAxisTickMarksPosition.AUTOMATIC)
					this.minorTickMarks.setPosition(XAxisTickMarksPosition.ABOVE);
			}
		}
		// Refreshes labelExtent, which every case below that uses it depends on.
		this.adjustForTickMarks();

		switch (this.labelPosition.getValue()) {
		case 0: // BELOW XAXIS
			switch (this.anchorType.getValue()) {
			case 1: // TOP
				result = this.labelExtent;
				break;
			case 2: // FLOATING
				if (this.isFloatingAtTopEdge())
					result = this.getMaxTickExtent(XAxisAnchorType.TOP);
				break;
			}
			// continues with the offset handling below
		case 2: // BELOW_PLOT_AREA
			switch (this.anchorType.getValue()) {
			case 1: // TOP
				if (Math.abs(this.getOffset()) == 0)
					result = this.labelExtent;
				else if (Math.abs(this.getOffset()) <= this.labelExtent)
					result = this.labelExtent - Math.abs(this.offset);
				break;
			case 2: // FLOATING
				if (this.isFloatingAtTopEdge())
					result = this.getMaxTickExtent(XAxisAnchorType.TOP);
				break;
			}
			break;
		case 1: // ABOVE XAXIS
			switch (this.anchorType.getValue()) {
			case 0: // BOTTOM
				result = labelSpace;
				break;
			case 1: // TOP
				result = labelSpace + this.labelExtent;
				break;
			case 2: // FLOATING
				if (this.isFloatingAtTopEdge()) {
					result = labelSpace + this.getMaxTickExtent(XAxisAnchorType.TOP);
				} else
					result = labelSpace;

				break;
			}
			break;
		case 3: // ABOVE_PLOT_AREA
			switch (this.anchorType.getValue()) {
			case 1: // TOP
				if (this.titlePosition == XAxisTitlePosition.ABOVE_XAXIS) {
					this.titleOffset = labelSpace + this.getMaxTickExtent(XAxisAnchorType.TOP);
				}
				// Example with labelSpace 12 and labelExtent 4: offset 0 gives 16, offset 6 gives
				// 10, and offset 20 leaves the result at 0.
				if (Math.abs(this.getOffset()) == 0) {
					result = labelSpace + this.labelExtent;
				} else if (Math.abs(this.getOffset()) <= (labelSpace + this.labelExtent)) {
					result = (labelSpace + this.labelExtent) - Math.abs(this.getOffset());
				}
				break;
			case 2: // FLOATING
				if (this.isFloatingAtTopEdge()) {
					result = labelSpace + this.getMaxTickExtent(XAxisAnchorType.TOP);
				}
				break;
			}
			break;
		case 4: // AUTOMATIC
			switch (this.anchorType.getValue()) {
			case 1: // Top
				result = labelSpace + this.labelExtent;
				break;
			case 2: // Floating
				if (this.isFloatingAtTopEdge()) {
					result = this.getMaxTickExtent(XAxisAnchorType.TOP);
				}
				break;
			}
			break;
		}
		return result;
	}

	/**
	 * Gets the Height of the Title Above the Space
	 *
	 * @return the Height of the Title
	 */
	public float getTitleSpaceAbove() {
		float labelSpace = 0;
		float result = 0;
		if (this.titles != null) {
			// Chart defaults are applied to each title before it is measured, so the summed height
			// reflects the chart's styling.
			for (int index = 0; index < this.titles.size(); index++) {
				Title title = this.titles.getTitle(index);
				title.applyChartDefaults(this.getPlotArea().getChart());
				labelSpace = labelSpace + title.measureHeight();
			}
			switch (this.titlePosition.getValue()) {
			case 1:
				result = labelSpace;
				break;
			case 2:
				switch (this.anchorType.getValue()) {
				case 1: // Top
					this.titleOffset = this.getMaxTickExtent(XAxisAnchorType.BOTTOM);
					break;
				}
				break;
			case 3:
				switch (this.anchorType.getValue()) {
				case 1: // Top
					if (this.labelPosition == XAxisLabelPosition.ABOVE_XAXIS) {
						if (this.getOffset() == 0) {
							result = labelSpace;
						} else if (Math.abs(this.getOffset()) > 0) {
							if (this.getAboveSpace() > 0) {
								result = labelSpace;
							} else if ((Math.abs(this.getOffset()) >= this.titleOffset)
									&& (Math.abs(this.getOffset()) <= (this.titleOffset + labelSpace))) {
								result = (this.titleOffset + labelSpace) - Math.abs(this.getOffset());
							}
						}
					} else {
						// getAboveSpace runs here for its result and also for its side effects on
						// labelExtent and titleOffset.
						float highAxisLabelExtent = this.getAboveSpace();
						if (this.getOffset() == 0) {
							result = labelSpace;
							this.titleOffset = highAxisLabelExtent;
						} else if (Math.abs(this.getOffset()) > 0) {
							// Get the Axis Offset extent for the High Axis
							this.titleOffset = this.getMaxTickExtent(XAxisAnchorType.TOP);
							// Example with title height 20, titleOffset 4, offset 10 and high-side
							// extent 6: 24 - 10 = 14 exceeds 6, so the result is 20 + 4 - 10 - 6 =
							// 8.
							if ((Math.abs(this.getOffset()) <= (this.titleOffset + labelSpace))
									&& ((this.titleOffset + labelSpace) - Math.abs(this.getOffset()) > highAxisLabelExtent)) {
								result = labelSpace + this.titleOffset - Math.abs(this.getOffset()) - highAxisLabelExtent;
							}
						}
					}
					break;
				}
				break;
			case 4: // Automatic
				switch (this.anchorType.getValue()) {
				case 1: // Top
					result = labelSpace;
					break;
				}
				break;
			}
		}
		return result;
	}

	/**
	 * Gets the Below Space
	 *
	 * @return the Below Space
	 */
	public float getBelowSpace() {
		float labelSpace = 0;
		float result = 0;

		// Mirrors getAboveSpace for the space below the axis, with the anchor and label-position
		// values read from their getValue codes.
		if (this.labels.isVisible())
			labelSpace = ((XAxisLabelList) this.labels).measureLabels(this.intervalWidth) + getLabelOffset();
		// Refreshes labelExtent and can reset default tick lengths before the cases below read
		// them.
		this.adjustForTickMarks();
		switch (this.labelPosition.getValue()) {
		case 0: // BELOW XAXIS
			switch (this.anchorType.getValue()) {
			case 0:
				result = labelSpace + this.labelExtent;
				break;
			case 1:
				result = labelSpace;
				break;
			case 2:
				if (this.isFloatingAtBottomEdge()) {
					result = labelSpace + this.getMaxTickExtent(XAxisAnchorType.FLOATING);
				} else
					result = labelSpace + this.getFloatingOverflow(this.getMaxTickExtent(XAxisAnchorType.FLOATING));
				break;
			}
			break;
		case 1: // ABOVE X_AXIS
			switch (this.anchorType.getValue()) {
			case 0:
				result = this.labelExtent;
				break;
			case 2: // FLOATING
				if (this.isFloatingAtBottomEdge())
					result = this.getMaxTickExtent(XAxisAnchorType.FLOATING);
				break;
			}
			// continues with the offset handling below
		case 3: // ABOVE_PLOT_AREA
			switch (this.anchorType.getValue()) {
			case 0: // BOTTOM
				if (this.titlePosition == XAxisTitlePosition.ABOVE_XAXIS) {
					this.titleOffset = labelSpace + this.getMaxTickExtent(XAxisAnchorType.TOP);
				}
				if (this.getOffset() == 0)
					result = this.labelExtent;
				else if (this.getOffset() <= this.labelExtent)
					result = this.labelExtent - this.offset;
				break;
			case 2: // FLOATING
				if (this.titlePosition == XAxisTitlePosition.ABOVE_XAXIS) {
					this.titleOffset = labelSpace + this.getMaxTickExtent(XAxisAnchorType.TOP);
				}
				if (this.isFloatingAtBottomEdge())
					result = this.getMaxTickExtent(XAxisAnchorType.FLOATING);
				break;
			}

			break;
		case 2: // BELOW_PLOT_AREA
			switch (this.anchorType.getValue()) {
			case 0: // BOTTOM
				// Stores the distance from the axis to the far edge of the labels, which
				// getTitleSpaceBelow later compares with the offset.
				this.titleOffset = labelSpace + this.getMaxTickExtent(XAxisAnchorType.BOTTOM);
				// Example with labelSpace 12 and labelExtent 4: offset 0 gives 16, and offset 5
				// gives 11.
				if (this.getOffset() == 0)
					result = labelSpace + this.labelExtent;
				else if (this.getOffset() <= (labelSpace + this.labelExtent))
					result = (labelSpace + this.labelExtent) - this.getOffset();
				break;
			case 1: // TOP
				if (this.titlePosition == XAxisTitlePosition.BELOW_XAXIS) {
					this.titleOffset = labelSpace + this.getMaxTickExtent(XAxisAnchorType.BOTTOM);
				}
				break;
			case 2:
				this.titleOffset = (labelSpace + this.getMaxTickExtent(XAxisAnchorType.FLOATING));

				if (this.isFloatingAtBottomEdge()) {
					result = labelSpace + this.getMaxTickExtent(XAxisAnchorType.FLOATING);
				} else
					result = this.getFloatingOverflow((labelSpace + this.getMaxTickExtent(XAxisAnchorType.FLOATING)));
				break;
			}
			break;
		case 4: // AUTOMATIC
			switch (this.anchorType.getValue()) {
			case 0: // BOTTOM
				result = labelSpace + this.labelExtent;
				break;
			case 2: // FLOATING
				if (this.isFloatingAtBottomEdge()) {
					result = labelSpace + this.getMaxTickExtent(XAxisAnchorType.FLOATING);
				} else if (this.getFloatingOverflow(this.getMaxTickExtent(XAxisAnchorType.FLOATING)) > 0) {
					result = labelSpace + this.getFloatingOverflow(this.getMaxTickExtent(XAxisAnchorType.FLOATING));
				} else
					result = labelSpace;
				break;
			}
			break;
		}
		return result;
	}

	/**
	 * Gets the Title Spare Below
	 *
	 * @return the Title Below Space
	 */
	public float getTitleSpaceBelow() {
		float labelSpace = 0;
		float result = 0;

		if (this.titles != null) {
			for (int index = 0; index < this.titles.size(); index++) {
				Title title = this.titles.getTitle(index);
				title.applyChartDefaults(this.getPlotArea().getChart());
				labelSpace = labelSpace + title.measureHeight();
			}

			// Title heights are summed exactly as in getTitleSpaceAbove; position value 0 reserves
			// the full height below with no offset adjustment.
			switch (this.titlePosition.getValue()) {
			case 0:
				result = labelSpace;
				break;
			case 2:
				switch (this.anchorType.getValue()) {
				case 0: // Bottom
					if (this.labelPosition == XAxisLabelPosition.BELOW_XAXIS) {
						if (this.getOffset() == 0)
							result = labelSpace;
						else if (this.getOffset() > 0) {
							if (this.getBelowSpace() > 0)
								result = labelSpace;
							else if ((this.getOffset() >= this.titleOffset)
									&& (this.getOffset() <= (this.titleOffset + labelSpace)))
								result = (this.titleOffset + labelSpace) - this.getOffset();
						}
					} else {
						// getBelowSpace is called first so that its titleOffset side effect is in
						// place. With an offset of zero, the title then sits just past the
						// low-side label extent.
						float lowAxisLabelExtent = this.getBelowSpace();
						if (this.getOffset() == 0) {
							result = labelSpace;
							this.titleOffset = lowAxisLabelExtent;
						} else if (this.getOffset() > 0) {
							this.titleOffset = this.getMaxTickExtent(XAxisAnchorType.BOTTOM);
							// Example with title height 20, tick extent 4, offset 10 and low-side
							// extent 6: 24 - 10 = 14 exceeds 6, so the result is 8.
							if ((this.offset <= (this.titleOffset + labelSpace))
									&& ((this.titleOffset + labelSpace) - this.offset > lowAxisLabelExtent)) {
								result = labelSpace + this.titleOffset - this.getOffset() - lowAxisLabelExtent;
							}
						}
					}

					break;
				case 1: // Top
					if ((this.labelPosition == XAxisLabelPosition.AUTOMATIC)
							|| (this.labelPosition == XAxisLabelPosition.ABOVE_PLOTAREA)) {
						this.titleOffset = this.getMaxTickExtent(XAxisAnchorType.BOTTOM);
					}
					break;
				case 2: // Floating
					if (this.labelPosition == XAxisLabelPosition.BELOW_XAXIS) {
						if (this.isFloatingAtBottomEdge()) {
							result = labelSpace;
						} else if (this.getOffset() > 0) {
							if (this.getBelowSpace() > 0)
								result = labelSpace;
							else if ((this.getFloatingDistance() >= this.titleOffset)
									&& (this.getFloatingDistance() <= (this.titleOffset + labelSpace)))
								result = (this.titleOffset + labelSpace) - this.getFloatingDistance();
						}
					} else {
						// For a floating axis that is not at the bottom edge, only the part of the
						// ticks and titles that overflows below the plot and goes past the space
						// already reserved for labels is added.
						float lowAxisLabelExtent = this.getBelowSpace();
						if (this.isFloatingAtBottomEdge()) {
							result = labelSpace;
							this.titleOffset = lowAxisLabelExtent;
						} else if (this.getFloatingOverflow(labelSpace + this.getMaxTickExtent(XAxisAnchorType.FLOATING)) > lowAxisLabelExtent) {
							result = this.getFloatingOverflow(labelSpace + this.getMaxTickExtent(XAxisAnchorType.FLOATING))
									- lowAxisLabelExtent;
							this.titleOffset = this.getMaxTickExtent(XAxisAnchorType.FLOATING);
						} else if ((this.getFloatingOverflow(labelSpace + this.getMaxTickExtent(XAxisAnchorType.FLOATING)) < lowAxisLabelExtent)
								|| (this.getFloatingOverflow(labelSpace
										+ this.getMaxTickExtent(XAxisAnchorType.FLOATING)) == 0)) {
							this.titleOffset = this.getMaxTickExtent(XAxisAnchorType.FLOATING);
						}
					}
					break;
				}
				break;
			case 3:
				switch (this.anchorType.getValue()) {
				case 0: // Bottom
				case 2: // Floating
					if (this.labelPosition != XAxisLabelPosition.ABOVE_XAXIS) {
						this.titleOffset = this.getMaxTickExtent(XAxisAnchorType.TOP);
					}
					break;
				}
				break;
			case 4: // Automatic
				switch (this.anchorType.getValue()) {
				case 0: // Bottom
				case 2: // Floating
					result = labelSpace;
					break;
				}
				break;
			}
		}
		return result;
	}

	/**
	 * Gets the Title Offset
	 *
	 * @return the Title Offset
	 */
	public float getTitleOffset() {
		return titleOffset;
	}

	/**
	 * Determines whether the Floating Axis is at the Bottom Edge
	 *
	 * @return true if floating at the bottom edge (otherwise, false)
	 */
	private boolean isFloatingAtBottomEdge() {
		// Both y values are truncated to whole units before comparing, so 300.9 and 300.2 both
		// count as 300 and the axis is treated as lying on the edge.
		if (new Float(this.getPlotArea().getY() + this.getPlotArea().getHeight()).intValue() == new Float(this
				.getPlotArea().getY()
				+ this.getPlotArea().getHeight()
				- (this.getPlotArea().getActiveYAxis().getZeroOffset() * this.getPlotArea().getActiveYAxis().getUnitLength())
				- (this.getPlotArea().getActiveYAxis().getUnitLength() * this.getPlotArea().getActiveYAxis().getTickLength())
				- (getOffset() * this.getPlotArea().getActiveYAxis().getUnitLength() / this.getPlotArea()
						.getActiveYAxis().getInterval2())).intValue())
			return true;
		return false;
	}

	/**
	 * Gets the Floating Overflow
	 *
	 * @param value
	 * @return the Floating Overflow
	 */
	private float getFloatingOverflow(float value) {
		// Distance of the floating axis above the plot bottom. Example with zero offset 2, unit
		// length 20, tick length 0.5 and offset 0: 40 + 10 = 50.
		float distance = this.getPlotArea().getActiveYAxis().getZeroOffset() * this.getPlotArea().getActiveYAxis().getUnitLength()
				+ this.getPlotArea().getActiveYAxis().getUnitLength() * this.getPlotArea().getActiveYAxis().getTickLength()
				+ (getOffset() * this.getPlotArea().getActiveYAxis().getUnitLength() / this.getPlotArea()
						.getActiveYAxis().getInterval2());
		// With a distance of 50, a value of 60 overflows by 10, and a value of 30 returns 0.
		if (value > distance)
			return value - distance;
		return 0;
	}

	/**
	 * Get the Floating Distance
	 *
	 * @return the Floating Distance
	 */
	private float getFloatingDistance() {
		// Same distance as getFloatingOverflow, returned without being compared to any value.
		return this.getPlotArea().getActiveYAxis().getZeroOffset() * this.getPlotArea().getActiveYAxis().getUnitLength()
				+ this.getPlotArea().getActiveYAxis().getUnitLength() * this.getPlotArea().getActiveYAxis().getTickLength()
				+ (getOffset() * this.getPlotArea().getActiveYAxis().getUnitLength() / this.getPlotArea()
						.getActiveYAxis().getInterval2());
	}

	/**
	 * Determines whether the Floating Axis is at the Top Edge
	 *
	 * @return true if floating at the top edge (otherwise, false)
	 */
	private boolean isFloatingAtTopEdge() {
		// Applies the same truncated comparison as the bottom-edge check, but against the plot's
		// top y value.
		if (new Float(this.getPlotArea().getY()).intValue() == new Float(this.getPlotArea().getY()
				+ this.getPlotArea().getHeight()
				- (this.getPlotArea().getActiveYAxis().getZeroOffset() * this.getPlotArea().getActiveYAxis().getUnitLength())
				- (this.getPlotArea().getActiveYAxis().getUnitLength() * this.getPlotArea().getActiveYAxis().getTickLength())
				- (getOffset() * this.getPlotArea().getActiveYAxis().getUnitLength() / this.getPlotArea()
						.getActiveYAxis().getInterval2())).intValue())
			return true;
		return false;
	}

}
