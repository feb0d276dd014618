/*
 * Models one pie slice: it turns the slice's value into a sweep of |value| / series total × 360
 * degrees and computes label text, label placement, overflow and PDF path drawing for that sweep.
 * The owning PieSeries passes a running start angle into the package-private layout and drawing
 * methods, and most of them return the slice's end angle so the next slice can begin there.
 * positionLabel measures the label and caches its text, width and height, which the anchor methods
 * and drawLabel reuse. drawSlice records the bisector angle and the exploded centre, which
 * drawLabel and drawLabelText read, so drawSlice must run for a slice before its label is drawn.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.ScalarDataLabelPosition;
import com.dravomex.dynamicpdf.text.TextLineList;

import java.text.DecimalFormat;
import java.util.Arrays;

public class PieSeriesElement extends SeriesElement {
	/**
	 * Only the absolute value sets the slice's sweep, but the signed value is what the label
	 * prints when it shows the value.
	 */
	private float value;

	/**
	 * Owning series, assigned through setPieSeries. Every layout and drawing method reads the
	 * total, centre, radius and bounds from it, so those calls fail with a NullPointerException
	 * until it is set.
	 */
	private PieSeries pieSeries;

	/**
	 * When this is null, the layout and drawing methods copy the series' label into it on first
	 * use, and from then on that shared label object is held here.
	 */
	private ScalarDataLabel dataLabel;

	/**
	 * Used both as the stroke colour of the border outline and as the fill colour of the border
	 * ring.
	 */
	private Color borderColor;

	/**
	 * Zero turns off all border drawing. A positive width also shrinks the slice-colour fill
	 * radius by the same amount, leaving a ring of border colour.
	 */
	private float borderWidth;

	/**
	 * Distance the slice's centre is pushed outward along its bisector. Only values greater than
	 * zero are applied; zero or negative values leave the slice at the series centre.
	 */
	private float explodeLength;

	/**
	 * Exploded centre recorded by drawSlice and read by drawLabelText.
	 */
	private float centerX;

	private float centerY;

	/**
	 * Bisector angle in radians, stored by drawSlice. drawLabel and drawLabelText use this stored
	 * value rather than recomputing it.
	 */
	private double midAngle;

	/**
	 * Set by positionLabel to the larger of the horizontal and vertical amounts by which the label
	 * passes the series bounds; it stays 0 when the label fits.
	 */
	private float labelOverflow;

	/**
	 * Set by computeOverflow to the largest amount by which any sampled arc point lies outside the
	 * series bounds.
	 */
	private float labelExtent;

	/**
	 * Measured by positionLabel. The anchor methods and drawLabel rely on it, so they see 0 if
	 * positionLabel has not run.
	 */
	private float labelWidth = 0f;

	private float labelHeight = 0f;

	/**
	 * Label position written by the anchor methods and adjustLabelX, then used by drawLabel as the
	 * text origin and connector end.
	 */
	private float labelX;

	private float labelY;

	/**
	 * Label string cached by positionLabel or drawLabel so that drawLabel does not rebuild it.
	 */
	private String labelText;

	/**
	 * Y coordinate of the rim point on the slice's bisector, set by the two anchor methods.
	 */
	private float anchorY = 0f;

	public PieSeriesElement(float value) {
		super();
		this.value = value;
	}

	/**
	 * Sets the name through the setter, so color and legend are left at whatever the no-argument
	 * SeriesElement constructor gives.
	 */
	public PieSeriesElement(float value, String name) {
		super.setName(name);
		this.value = value;
	}

	public PieSeriesElement(float value, String name, Color color) {
		super(name, color, null);
		this.value = value;
	}

	public PieSeriesElement(float value, String name, Color color,
			Legend legend) {
		super(name, color, legend);
		this.value = value;
	}

	/**
	 * Only the value and label are set here; the name and color come from the no-argument
	 * SeriesElement constructor.
	 */
	public PieSeriesElement(float value, ScalarDataLabel dataLabel) {
		this.dataLabel = dataLabel;
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public float getExplodeLength() {
		return explodeLength;
	}

	public void setExplodeLength(float explodeLength) {
		this.explodeLength = explodeLength;
	}

	public ScalarDataLabel getDataLabel() {
		return dataLabel;
	}

	public void setDataLabel(ScalarDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	void setPieSeries(PieSeries pieSeries) {
		this.pieSeries = pieSeries;
	}

	public PieSeries getPieSeries() {
		return pieSeries;
	}

	float getLabelOverflow() {
		return this.labelOverflow;
	}

	float getLabelExtent() {
		return this.labelExtent;
	}

	/**
	 * Builds the label text, measures it, places it for the series' label position and records how
	 * far it would pass the series bounds. Example: value 25 of total 100 with startAngle 0 gives
	 * a 90 degree sweep, a bisector at 45 degrees (about 0.785 rad) and a return of 90.
	 */
	float positionLabel(float startAngle) {
		int i = XYSeries.controlFlag;

		// The sweep comes from a floating-point division, so a zero total gives Infinity or NaN
		// rather than an exception.
		float angle = (float) ((Math.abs(this.value) / this.pieSeries
				.getElements().getTotalValue()) * 360);
		float x = this.pieSeries.getXOffset();
		float y = this.pieSeries.getYOffset();
		float radius = this.pieSeries.getRadius();
		float endAngle = startAngle + angle;
		// Falls back to the series-wide label; once copied, later calls see it as this slice's own
		// label.
		if (this.dataLabel == null && this.pieSeries.getDataLabel() != null) {
			this.dataLabel = this.pieSeries.getDataLabel();
		}
		// Bisector angle converted to radians for Math.cos and Math.sin.
		double midAngle = (startAngle + (angle / 2.0f))
				* java.lang.Math.PI
				/ 180.0;
		// The label is placed around the exploded centre, so it moves out together with the slice.
		if (this.explodeLength > 0) {
			x = (float) (x + explodeLength * Math.cos(midAngle));
			y = (float) (y + explodeLength * Math.sin(midAngle));
		}
		if (this.dataLabel != null) {
			// Parts are appended in a fixed order: prefix, value, percentage, element name,
			// suffix. The separator goes before the percentage only when the value is shown, and
			// before the name only when the value or the percentage is shown.
			StringBuffer buffer = new StringBuffer();
			buffer.append(this.dataLabel.getPrefix());

			if (this.dataLabel.getShowValue() == true) {
				DecimalFormat format = new DecimalFormat(pieSeries
						.getValueFormat());
				buffer.append(format.format(this.value));
			}

			if (this.dataLabel.getShowPercentage() == true) {
				if (this.dataLabel.getShowValue() == true) {
					buffer.append(this.dataLabel.getSeperator());
				}

				// Example: with a share of 0.25, the pattern "0%" prints "25%", while a pattern
				// without '%', such as "0.0", is given 25 by the else branch and prints "25.0".
				if (this.pieSeries.getPercentageFormat().indexOf('%') != -1) {
					// a '%' in the pattern makes DecimalFormat multiply by 100
					buffer.append(" "
							+ new DecimalFormat(this.pieSeries
									.getPercentageFormat())
									.format((Math.abs(this.value) / this.pieSeries
											.getElements().getTotalValue())));
					if (i != 0) {
						buffer.append(" "
								+ new DecimalFormat(this.pieSeries
										.getPercentageFormat())
										.format((Math.abs(this.value) / this.pieSeries
												.getElements().getTotalValue()) * 100));
					}
				} else {
					buffer.append(" "
							+ new DecimalFormat(this.pieSeries
									.getPercentageFormat())
									.format((Math.abs(this.value) / this.pieSeries
											.getElements().getTotalValue()) * 100));

				}
			}

			if (this.dataLabel.getShowElement() == true) {
				if ((this.dataLabel.getShowValue() == true)
						|| (this.dataLabel.getShowPercentage() == true)) {
					buffer.append(this.dataLabel.getSeperator());
				}
				buffer.append(" " + this.getName().trim());
			}

			buffer.append(this.dataLabel.getSuffix());

			// Called before getFont and getFontSize are read, so the measurement below uses
			// whatever settings this call supplies.
			this.dataLabel.inheritFromChart(this.pieSeries.getPlotArea()
					.getChart());
			double labelX;
			double labelY;
			// Trimming removes the leading space that is put before the percentage and the name
			// when nothing is shown ahead of them.
			String label = buffer.toString().trim();
			// The width is the single-line width. Laying the text out at exactly that width with
			// unlimited height gives the height of the text as it will be drawn.
			float labelWidth = this.dataLabel.getFont().getTextWidth(label,
					this.dataLabel.getFontSize());

			float labelHeight = this.dataLabel
					.getFont()
					.getTextLines(label.toCharArray(), labelWidth,
							Float.MAX_VALUE, this.dataLabel.getFontSize())
					.getTextHeight();

			this.labelWidth = labelWidth;
			this.labelHeight = labelHeight;
			this.labelText = label;
			// With connectors, the label x is set to a fixed column 10 units beyond the rim, on
			// the right (cos 0) or the left (cos PI) depending on which side the bisector points
			// to. Its y follows the bisector. Example: centre x 100 and radius 50 give a column at
			// 160 or 40.
			if (this.pieSeries.getDataLabelPosition() == ScalarDataLabelPosition.OutsideWithConnectors) {
				if (x + (10 + radius) * Math.cos(midAngle) > x) {
					labelX = x + (radius + 10)
							* (float) Math.cos(0);
					if (i != 0) {
						labelX = x + (radius + 10)
								* (float) Math.cos(Math.PI);
					}
				} else {
					labelX = x + (radius + 10)
							* (float) Math.cos(Math.PI);
				}
				labelY = y + (10 + radius) * Math.sin(midAngle);
				if (i != 0) {
					labelX = x + radius / 2 * Math.cos(midAngle);
					labelY = y + radius / 2 * Math.sin(midAngle);
					labelWidth = labelWidth / 2;
				}
			} else if (this.pieSeries.getDataLabelPosition() == ScalarDataLabelPosition.OUTSIDE) {
				labelX = x + (3 + radius) * Math.cos(midAngle);
				labelY = y + (3 + radius) * Math.sin(midAngle);
				if (i != 0) {
					labelX = x + radius / 2 * Math.cos(midAngle);
					labelY = y + radius / 2 * Math.sin(midAngle);
					labelWidth = labelWidth / 2;
				}
			} else {
				labelX = x + radius / 2 * Math.cos(midAngle);
				labelY = y + radius / 2 * Math.sin(midAngle);
				labelWidth = labelWidth / 2;
			}

			double xDiff = 0.0f;
			double yDiff = 0.0f;

			// For a label on the right of the centre, only the right edge is tested against the
			// series' right bound. For one on the left, the left edge (labelX - labelWidth) is
			// tested against the series' left bound. Example: series x 0, labelX 40 and width 60
			// give xDiff 20.
			if (labelX >= x) {
				if (labelX + labelWidth > this.pieSeries.getX()
						+ this.pieSeries.getWidth()) {
					xDiff = labelX + labelWidth
							- (this.pieSeries.getX() + this.pieSeries
									.getWidth());
					if (i != 0) {
						if ((labelX - labelWidth) < this.pieSeries.getX()) {
							xDiff = this.pieSeries.getX() - (labelX - labelWidth);
						}
					}
				}
			} else {
				if ((labelX - labelWidth) < this.pieSeries.getX()) {
					xDiff = this.pieSeries.getX() - (labelX - labelWidth);
				}
			}

			// Labels above the centre line test their far edge (labelY - labelHeight) against
			// getY(). Labels below it test labelY plus fontSize × sin(bisector) against the lower
			// bound getY() + getHeight().
			if (labelY <= y) {
				if (labelY - labelHeight < pieSeries.getY()) {
					yDiff = pieSeries.getY() - (labelY - labelHeight);
					if (i != 0) {
						if (labelY + this.dataLabel.getFontSize() * Math.sin(midAngle) > this.pieSeries
								.getY()
								+ this.pieSeries.getHeight()) {
							yDiff = labelY + this.dataLabel.getFontSize()
									* Math.sin(midAngle)
									- (this.pieSeries.getY() + this.pieSeries
									.getHeight());
						}
					}
				}
			} else {
				if (labelY + this.dataLabel.getFontSize() * Math.sin(midAngle) > this.pieSeries
						.getY()
						+ this.pieSeries.getHeight()) {
					yDiff = labelY + this.dataLabel.getFontSize()
							* Math.sin(midAngle)
							- (this.pieSeries.getY() + this.pieSeries
							.getHeight());
				}
			}

			// Only the larger of the two overflows is kept, so the caller sees one value for the
			// amount of room to give up.
			this.labelOverflow = (float) Math.max(xDiff, yDiff);
		}
		return endAngle;
	}

	float getLabelWidth() {
		return this.labelWidth;
	}

	void setLabelWidth(float value) {
		this.labelWidth = value;
	}

	float getLabelHeight() {
		return this.labelHeight;
	}

	void setLabelHeight(int value) {
		this.labelHeight = value;
	}

	float getLabelX() {
		return this.labelX;
	}

	void setLabelX(float value) {
		this.labelX = value;
	}

	float getLabelY() {
		return this.labelY;
	}

	void setLabelY(float value) {
		this.labelY = value;
	}

	/**
	 * Recomputes the slice's rim-plus-10 point to decide which side its label lies on. A left-side
	 * label gets its right edge aligned at oldX (oldX - labelWidth). Otherwise labelX becomes
	 * newX. The vertical position is not changed.
	 */
	float adjustLabelX(float startAngle, float oldX, float newX) {
		float angle = (float) ((Math.abs(this.value) / this.pieSeries
				.getElements().getTotalValue()) * 360);
		float x = this.pieSeries.getXOffset();
		float radius = this.pieSeries.getRadius();
		// Returned unchanged whichever branch is taken, so the caller can keep chaining slices.
		float endAngle = startAngle + angle;
		double midAngle = (startAngle + (angle / 2.0f))
				* java.lang.Math.PI
				/ 180.0;
		if (this.explodeLength > 0) {
			x += explodeLength * (float) Math.cos(midAngle);
		}
		this.labelX = (float) (x + (10 + radius) * Math.cos(midAngle));

		if (this.labelX < x) {
			this.labelX = oldX - this.labelWidth;
			if (XYSeries.controlFlag == 0) {
				return endAngle;
			}
		}

		this.labelX = newX;
		return endAngle;
	}

	float getAnchorY() {
		return this.anchorY;
	}

	/**
	 * Places an outside label 10 units beyond the rim on the bisector and records the rim point's
	 * y in anchorY. Left-side labels are shifted left by their width so that they end at that
	 * point. labelY is then turned into the text origin by subtracting the label height. It
	 * depends on labelWidth and labelHeight, which positionLabel has already set.
	 */
	float computeLabelAnchor(float startAngle) {

		float angle = (float) ((Math.abs(this.value) / this.pieSeries
				.getElements().getTotalValue()) * 360);
		float x = this.pieSeries.getXOffset();
		float y = this.pieSeries.getYOffset();
		float radius = this.pieSeries.getRadius();
		float endAngle = startAngle + angle;

		double midAngle = (startAngle + (angle / 2.0f))
				* java.lang.Math.PI
				/ 180.0;

		if (this.explodeLength > 0) {

			x += explodeLength * (float) Math.cos(midAngle);
			y += explodeLength * (float) Math.sin(midAngle);

		}
		this.anchorY = (float) (y + radius * Math.sin(midAngle));
		this.labelX = (float) (x + (10 + radius) * Math.cos(midAngle));
		this.labelY = (float) (y + (10 + radius) * Math.sin(midAngle));

		if (this.labelX < x) {
			this.labelX -= this.labelWidth;
		}

		// Labels below the centre line are pushed further out by labelHeight × sin(bisector) so
		// that they clear the rim. Example: height 12 at a 90 degree bisector adds 12.
		if (this.labelY > y) {

			this.labelY += (float) (labelHeight * Math.sin(midAngle));

			if (XYSeries.controlFlag == 0) {
				this.labelY = this.labelY - this.labelHeight;
				return endAngle;
			}
		}

		// A label exactly level with the centre gets half of that push.
		if (this.labelY == y) {
			this.labelY += (float) (labelHeight * Math.sin(midAngle)) / 2;
		}

		this.labelY = this.labelY - this.labelHeight;

		return endAngle;
	}

	/**
	 * Places the label's origin at the rim point itself, 10 units to the side away from the slice
	 * (to the left, less its width, for left-side slices; to the right otherwise), and centres it
	 * vertically on the rim point by subtracting half the label height.
	 */
	float computeInsideLabelAnchor(float startAngle) {

		float angle = (float) ((Math.abs(this.value) / this.pieSeries
				.getElements().getTotalValue()) * 360);
		float x = this.pieSeries.getXOffset();
		float y = this.pieSeries.getYOffset();
		float radius = this.pieSeries.getRadius();
		float endAngle = startAngle + angle;

		double midAngle = (startAngle + (angle / 2.0f))
				* java.lang.Math.PI
				/ 180.0;

		if (this.explodeLength > 0) {

			x += explodeLength * (float) Math.cos(midAngle);
			y += explodeLength * (float) Math.sin(midAngle);

		}
		this.anchorY = (float) (y + radius * Math.sin(midAngle));
		this.labelX = (float) (x + (radius) * Math.cos(midAngle));
		this.labelY = (float) (y + (radius) * Math.sin(midAngle));

		if (this.labelX < x) {
			this.labelX -= 10;
			this.labelX -= this.labelWidth;
			if (XYSeries.controlFlag != 0)
				this.labelX += 10;
		} else {
			this.labelX += 10;
		}
		this.labelY -= this.labelHeight / 2;
		return endAngle;
	}

	/**
	 * Samples four points on the arc (start, end, quarter of the sweep and the bisector) and
	 * measures how far each lies outside the series bounds in x and in y. That gives eight
	 * non-negative values, and the largest becomes labelExtent. Example: with bounds x 0 to 200
	 * and a start point at x 215, overflow1 is 15, and if nothing else is larger, labelExtent is
	 * 15.
	 */
	float computeOverflow(float startAngle) {
		int i = XYSeries.controlFlag;
		float angle = (float) ((Math.abs(this.value) / this.pieSeries
				.getElements().getTotalValue()) * 360);
		float x = this.pieSeries.getXOffset();
		float y = this.pieSeries.getYOffset();
		float radius = this.pieSeries.getRadius();
		float endAngle = startAngle + angle;

		double midAngle = (startAngle + (angle / 2.0f))
				* java.lang.Math.PI
				/ 180.0;

		double radianStartAngle = (startAngle) * java.lang.Math.PI / 180.0;
		double radianEndAngle = (endAngle) * java.lang.Math.PI / 180.0;

		double startSin = Math.sin(radianStartAngle);
		double endSin = Math.sin(radianEndAngle);

		double startCos = Math.cos(radianStartAngle);
		double endCos = Math.cos(radianEndAngle);

		// The sampled points are taken around the exploded centre, so exploding a slice can raise
		// its extent.
		if (this.explodeLength > 0) {

			x = (float) (x + explodeLength * Math.cos(midAngle));
			y = (float) (y + explodeLength * Math.sin(midAngle));

		}

		double startX = x + radius * startCos;
		double startY = y + radius * startSin;

		double endX = x + radius * endCos;
		double endY = y + radius * endSin;

		// two additional points on the arc: at a quarter of the slice and at its middle
		double radianQuarterAngle = (startAngle + ((angle / 4) * 1))
				* java.lang.Math.PI
				/ 180.0;
		double radianHalfAngle = (startAngle + ((angle / 4) * 2))
				* java.lang.Math.PI
				/ 180.0;

		double quarterSin = Math.sin(radianQuarterAngle);
		double quarterCos = Math.cos(radianQuarterAngle);

		double halfSin = Math.sin(radianHalfAngle);
		double halfCos = Math.cos(radianHalfAngle);

		double quarterX = x + radius * quarterCos;
		double quarterY = y + radius * quarterSin;

		double halfX = x + radius * halfCos;
		double halfY = y + radius * halfSin;

		// All eight start at zero and are set only when a point is outside, so a slice fully
		// inside the bounds yields an extent of 0.
		double overflow1 = 0.0;
		double overflow2 = 0.0;
		double overflow3 = 0.0;
		double overflow4 = 0.0;
		double overflow5 = 0.0;
		double overflow6 = 0.0;
		double overflow7 = 0.0;
		double overflow8 = 0.0;

		// Points past the right edge measure the distance beyond it; the else branch measures
		// points left of getX().
		if (startX > (this.pieSeries.getX() + this.pieSeries.getWidth())) {
			overflow1 = startX
					- (this.pieSeries.getX() + this.pieSeries.getWidth());
			if (i != 0) {
				Resource.resourceCount++;
				if (startX < this.pieSeries.getX()) {
					overflow1 = this.pieSeries.getX() - startX;
				}
			}
		} else {
			if (startX < this.pieSeries.getX()) {
				overflow1 = this.pieSeries.getX() - startX;
			}
		}

		// Points above getY() measure the distance above it; the else branch measures points below
		// getY() + getHeight().
		if (startY < this.pieSeries.getY()) {
			overflow5 = this.pieSeries.getY() - startY;
			if (i != 0) {
				if (startY > this.pieSeries.getY() + this.pieSeries.getHeight()) {
					overflow5 = startY
							- (this.pieSeries.getY() + this.pieSeries.getHeight());
				}
			}
		} else {
			if (startY > this.pieSeries.getY() + this.pieSeries.getHeight()) {
				overflow5 = startY
						- (this.pieSeries.getY() + this.pieSeries.getHeight());
			}
		}

		if (endX > (this.pieSeries.getX() + this.pieSeries.getWidth())) {
			overflow2 = endX
					- (this.pieSeries.getX() + this.pieSeries.getWidth());
			if (i != 0) {
				if (endX < this.pieSeries.getX()) {
					overflow2 = this.pieSeries.getX() - endX;
				}
			}
		} else {
			if (endX < this.pieSeries.getX()) {
				overflow2 = this.pieSeries.getX() - endX;
			}
		}

		if (endY < this.pieSeries.getY()) {
			overflow6 = this.pieSeries.getY() - endY;
			if (i != 0) {
				if (endY > this.pieSeries.getY() + this.pieSeries.getHeight()) {
					overflow6 = endY
							- (this.pieSeries.getY() + this.pieSeries.getHeight());
				}
			}
		} else {
			if (endY > this.pieSeries.getY() + this.pieSeries.getHeight()) {
				overflow6 = endY
						- (this.pieSeries.getY() + this.pieSeries.getHeight());
			}
		}

		if (quarterX > (this.pieSeries.getX() + this.pieSeries.getWidth())) {
			overflow3 = quarterX
					- (this.pieSeries.getX() + this.pieSeries.getWidth());
			if (i != 0) {
				if (quarterX < this.pieSeries.getX()) {
					overflow3 = this.pieSeries.getX() - quarterX;
				}
			}
		} else {
			if (quarterX < this.pieSeries.getX()) {
				overflow3 = this.pieSeries.getX() - quarterX;
			}
		}

		if (quarterY < this.pieSeries.getY()) {
			overflow7 = this.pieSeries.getY() - quarterY;
			if (i != 0) {
				if (quarterY > this.pieSeries.getY() + this.pieSeries.getHeight()) {
					overflow7 = quarterY
							- (this.pieSeries.getY() + this.pieSeries.getHeight());
				}
			}
		} else {
			if (quarterY > this.pieSeries.getY() + this.pieSeries.getHeight()) {
				overflow7 = quarterY
						- (this.pieSeries.getY() + this.pieSeries.getHeight());
			}
		}

		if (halfX > (this.pieSeries.getX() + this.pieSeries.getWidth())) {
			overflow4 = halfX
					- (this.pieSeries.getX() + this.pieSeries.getWidth());
			if (i != 0) {
				if (halfX < this.pieSeries.getX()) {
					overflow4 = this.pieSeries.getX() - halfX;
				}
			}
		} else {
			if (halfX < this.pieSeries.getX()) {
				overflow4 = this.pieSeries.getX() - halfX;
			}
		}

		if (halfY < this.pieSeries.getY()) {
			overflow8 = this.pieSeries.getY() - halfY;
			if (i != 0) {
				if (halfY > this.pieSeries.getY()
						+ this.pieSeries.getHeight()) {
					overflow8 = halfY
							- (this.pieSeries.getY() + this.pieSeries.getHeight());
				}
			}

		} else {
			if (halfY > this.pieSeries.getY()
					+ this.pieSeries.getHeight()) {
				overflow8 = halfY
						- (this.pieSeries.getY() + this.pieSeries.getHeight());
			}
		}

		double[] arr = new double[] { overflow1, overflow2, overflow3,
				overflow4, overflow5, overflow6, overflow7, overflow8 };

		// Sorting ascending puts the maximum last, so arr[arr.length - 1] is the greatest
		// overflow.
		Arrays.sort(arr);

		this.labelExtent = (float) arr[arr.length - 1];
		return endAngle;
	}

	/**
	 * Draws the slice as PDF paths. When a border is present, either an outline of the wedge is
	 * stroked just inside the rim, or, if the stroke would not fit, the full wedge is filled in
	 * border colour. Then the wedge, shrunk by the border width, is filled in the slice colour. It
	 * also stores the bisector and the exploded centre for the label methods.
	 */
	float drawSlice(PageWriter writer, float startAngle) {
		int i = XYSeries.controlFlag;
		double borderAngle = 0.0;
		double borderOffSet = 0.0;
		float endAngle = 0;
		float angle = (float) ((Math.abs(this.value) / this.pieSeries
				.getElements().getTotalValue()) * 360);
		float x = this.pieSeries.getXOffset();
		float y = this.pieSeries.getYOffset();
		float radius = this.pieSeries.getRadius();
		// Angular trim, in degrees, that keeps the slice-colour fill clear of the border along the
		// radial edges. Example: radius 50 and border 5 give asin(5/45), about 6.38 degrees. If
		// the ratio is above 1, asin returns NaN and every comparison against it is false.
		borderAngle = Math.asin(this.borderWidth / (radius - borderWidth));
		borderAngle = borderAngle * (180 / Math.PI); // converted to
														// degrees

		double borderAngle1 = Math.asin(this.borderWidth / 2 / (radius - this.borderWidth / 2)) * (180 / Math.PI);

		double midAngle = (startAngle + (angle / 2.0f))
				* java.lang.Math.PI
				/ 180.0;
		this.midAngle = midAngle;

		if (this.explodeLength > 0) {

			x = (float) (x + explodeLength * Math.cos(midAngle));
			y = (float) (y + explodeLength * Math.sin(midAngle));

		}
		this.centerX = x;
		this.centerY = y;

		double startX = x;
		double startY = y;
		double startBorderX = x;
		double startBorderY = y;

		// half the border width, so that borders are drawn in the center
		borderOffSet = computeRadius(this.borderWidth / 2,
				angle);
		// The stroke's apex moves off the centre along the bisector only when the trim fits in
		// half the sweep and the offset is no more than a fifth of the radius; otherwise it stays
		// at the centre.
		if (borderAngle1 <= angle / 2
				&& borderOffSet <= this.pieSeries.getRadius() / 5) {
			startBorderX += borderOffSet * Math.cos(midAngle);
			startBorderY += borderOffSet * Math.sin(midAngle);
		}
		// Apex of the slice-colour fill, pushed out so that both of its radial edges sit a full
		// border width inside the wedge's edges.
		if (borderAngle <= angle / 2) {
			double innerOffSet = computeRadius(this.borderWidth, angle);
			startX += innerOffSet * Math.cos(midAngle);
			startY += innerOffSet * Math.sin(midAngle);
		}

		// Switches the writer into graphics mode before any path operators are written.
		writer.setGraphicsMode();
		// Sweeps over 90 degrees are split into several Bezier segments, because one cubic is only
		// used here for arcs up to 90 degrees.
		if (angle > 90) {
			// large arcs are drawn as several Bezier segments
			float originalStartAngle = startAngle;
			boolean fillBorder = true;
			if (this.borderWidth > 0 && borderAngle1 <= angle / 2
					&& borderOffSet <= this.pieSeries.getRadius() / 5) {
				// PDF stroke settings: butt caps and miter joins, with a miter limit of 2 on this
				// multi-segment path.
				writer.setLineWidth(this.borderWidth);
				writer.setStrokeColor(this.borderColor);
				writer.setLineStyle(LineStyle.getSolid());
				writer.setLineCap(LineCap.BUTT);
				writer.setLineJoin(LineJoin.MITER);

				writer.setMiterLimit(2);

				// Example: a 200 degree sweep with a 3.02 degree trim gives (200 - 6.04) / 90,
				// truncated to 2 pieces. That means 3 segments (j from 0 to 2) of 200 / 3, about
				// 66.67 degrees each.
				int pieces = (int) ((angle - 2 * borderAngle1) / 90);

				if (pieces == 0) {
					pieces = 1;
				}

				float advance = angle / (pieces + 1);

				for (int j = 0; j <= pieces; j++) {
					endAngle = startAngle + advance;
					// The first segment starts borderAngle1 late and the last ends borderAngle1
					// early, so the stroked arc meets the offset radial edges instead of running
					// past them.
					if (j == 0 && i == 0) {
						writeArcSegment(
								writer,
								(radius - this.borderWidth / 2),
								x,
								y,
								(startAngle + borderAngle1) * java.lang.Math.PI / 180,
								endAngle * java.lang.Math.PI / 180, j,
								startBorderX, startBorderY);
					} else if (j == pieces && i == 0) {
						writeArcSegment(
								writer,
								(radius - this.borderWidth / 2),
								x,
								y,
								startAngle * java.lang.Math.PI / 180,
								(endAngle - borderAngle1) * java.lang.Math.PI / 180,
								j, startBorderX, startBorderY);
					} else {
						writeArcSegment(
								writer,
								(radius - this.borderWidth / 2),
								x,
								y,
								startAngle * java.lang.Math.PI / 180,
								endAngle * java.lang.Math.PI / 180,
								j, startBorderX, startBorderY);
					}
					startAngle = startAngle + advance;
				}
				// Closes the path back to the apex and strokes it (the PDF "s" operator).
				writer.write_s_();
				fillBorder = i != 0;
			}
			// Fallback border: the whole wedge at full radius is filled in border colour. The
			// slice-colour fill drawn on top at a smaller radius then leaves a visible ring.
			// Because the sweep here is over 90 degrees, pieces is always at least 1.
			if (fillBorder && this.borderWidth > 0) {

				startAngle = originalStartAngle;

				int pieces = (int) ((angle) / 90);

				float advance = angle / (pieces + 1);
				writer.setFillColor(this.borderColor);
				for (int j = 0; j <= pieces; j++) {
					endAngle = startAngle + advance;

					writeArcSegment(writer, radius, x, y,
							startAngle * java.lang.Math.PI / 180,
							endAngle * java.lang.Math.PI / 180, j,
							startBorderX, startBorderY);
					startAngle = startAngle + advance;
				}
				// Fills the path (the PDF "f" operator), which closes it implicitly back to the
				// apex.
				writer.write_f();

			}

			// Slice-colour fill at radius minus borderWidth, trimmed by borderAngle at both ends,
			// with its apex at the offset inner point. It is skipped when the trims would not fit
			// in half the sweep.
			if (borderAngle <= angle / 2 && borderAngle1 <= angle / 2) {
				startAngle = originalStartAngle;

				int pieces = (int) ((angle - 2 * borderAngle) / 90);

				if (pieces == 0) {
					pieces = 1;
				}

				float advance = angle / (pieces + 1);
				writer.setFillColor(this.getColor());
				for (int j = 0; j <= pieces; j++) {
					endAngle = startAngle + advance;
					if (j == 0 && i == 0) {
						writeArcSegment(
								writer,
								(radius - this.borderWidth),
								x,
								y,
								(startAngle + borderAngle) * java.lang.Math.PI / 180,
								endAngle * java.lang.Math.PI / 180,
								j, startX, startY);
					} else if (j == pieces && i == 0) {
						writeArcSegment(
								writer,
								(radius - this.borderWidth),
								x,
								y,
								startAngle * java.lang.Math.PI / 180,
								(endAngle - borderAngle) * java.lang.Math.PI / 180,
								j, startX, startY);
					} else {
						writeArcSegment(
								writer,
								(radius - this.borderWidth),
								x,
								y,
								startAngle * java.lang.Math.PI / 180,
								endAngle * java.lang.Math.PI / 180,
								j, startX, startY);
					}
					startAngle = startAngle + advance;
				}
				writer.write_f();
				if (i == 0) {
					return endAngle;
				}
			} else {
				// When a trim exceeds half the sweep, no slice-colour fill is drawn. endAngle then
				// holds whatever the border loops left, which is still 0 if neither ran.
				return endAngle;
			}
		}

		// Single-segment path for sweeps of 90 degrees or less, using the same three passes as the
		// multi-segment branch.
		endAngle = startAngle + angle;
		boolean fillBorder = true;
		if (this.borderWidth > 0
				&& borderAngle1 <= angle / 2
				&& borderOffSet <= this.pieSeries.getRadius() / 5) {
			writer.setLineWidth(this.borderWidth);
			writer.setStrokeColor(this.borderColor);
			writer.setLineStyle(LineStyle.getSolid());
			writer.setLineCap(LineCap.BUTT);

			writer.setLineJoin(LineJoin.MITER);
			// This single-arc stroke uses a miter limit of 100, against 2 in the multi-segment
			// branch.
			writer.setMiterLimit(100);

			writeArcSegment(writer, (radius - this.borderWidth / 2), x, y,
					(startAngle + borderAngle1) * java.lang.Math.PI / 180,
					(endAngle - borderAngle1) * java.lang.Math.PI / 180,
					0, startBorderX, startBorderY);
			writer.write_s_();
			fillBorder = i != 0;
		}

		// The angle > 0 guard keeps a zero-value slice from writing an empty wedge.
		if (fillBorder && this.borderWidth > 0 && angle > 0) {
			writer.setFillColor(this.borderColor);
			writeArcSegment(writer, radius, x, y,
					startAngle * java.lang.Math.PI / 180,
					endAngle * java.lang.Math.PI / 180, 0,
					startBorderX, startBorderY);
			writer.write_f();
		}

		if (borderAngle <= angle / 2 && angle > 0
				&& borderAngle1 <= angle / 2) {
			writer.setFillColor(this.getColor());

			writeArcSegment(writer, radius - this.borderWidth, x, y,
					(startAngle + borderAngle) * java.lang.Math.PI / 180,
					(endAngle - borderAngle) * java.lang.Math.PI / 180,
					0, startX, startY);
			writer.write_f();
		}

		return endAngle;
	}

	/**
	 * Appends one arc segment around (x, y). On step 0 it first moves to the apex and draws a line
	 * to the arc start, forming the first radial edge. Later steps continue the current path, and
	 * the caller's close-and-stroke or fill draws the second edge back to the apex.
	 */
	void writeArcSegment(PageWriter writer, float radius, float x, float y,
			double radianStart, double radianEnd, int step, double startBorderX,
			double startBorderY) {
		// Cubic Bezier approximation of a circular arc, with control distance 4/3 * tan(sweep /
		// 4). Example: a sweep of PI/2 gives 4/3 * 0.4142, about 0.5523 of the radius. Both angles
		// are in radians.
		double bcp = 4.0 / 3.0 * Math.tan((radianEnd - radianStart) / 4);
		double startSin = Math.sin(radianStart);
		double endSin = Math.sin(radianEnd);

		double startCos = Math.cos(radianStart);
		double endCos = Math.cos(radianEnd);

		double startX = x + radius * startCos;
		double startY = y + radius * startSin;

		double endX = x + radius * endCos;
		double endY = y + radius * endSin;

		double arcStartX = startX;
		double arcStartY = startY;

		double arcEndX = endX;
		double arcEndY = endY;
		// The control points lie along the tangent (-sin, cos) at each end. Example: radius 50
		// about (100, 100) from 0 to PI/2 gives start (150, 100), control points (150, 127.6) and
		// (127.6, 150), and end (100, 150).
		startX = x + radius * (startCos - bcp * startSin);
		startY = y + radius * (startSin + bcp * startCos);
		endX = x + radius * (endCos + bcp * endSin);
		endY = y + radius * (endSin - bcp * endCos);
		if (step == 0) {
			writer.write_m_((float) startBorderX, (float) startBorderY);
			writer.write_l_((float) arcStartX, (float) arcStartY);
		}
		writer.write_c((float) startX, (float) startY, (float) endX, (float) endY, (float) arcEndX, (float) arcEndY);

	}

	/**
	 * Draws the label at the stored labelX and labelY, then builds a connector path from the rim
	 * point on the bisector to the label's vertical middle. Its result is startAngle plus this
	 * slice's sweep; the local named endAngle holds the sweep itself.
	 */
	float drawLabel(PageWriter writer, float startAngle) {

		float angle = startAngle;
		float endAngle = (float) ((Math.abs(this.value) / this.pieSeries
				.getElements().getTotalValue()) * 360);

		float midAngle = startAngle + (endAngle / 2.0f);

		if (this.dataLabel == null && this.pieSeries.getDataLabel() != null) {
			this.dataLabel = this.pieSeries.getDataLabel();
		}

		float x = this.pieSeries.getXOffset();
		float y = this.pieSeries.getYOffset();
		// Exploded with the bisector stored by drawSlice, which gives the same centre drawSlice
		// used.
		if (this.explodeLength > 0) {

			x += explodeLength * (float) Math.cos(this.midAngle);
			y += explodeLength * (float) Math.sin(this.midAngle);
		}
		if (this.dataLabel != null) {
			String label;
			// Reuses the text cached by positionLabel or by an earlier call, so formatting runs at
			// most once per slice.
			if (this.labelText != null) {
				label = this.labelText;
			} else {
				StringBuffer buffer = new StringBuffer();
				buffer.append(this.dataLabel.getPrefix());

				if (this.dataLabel.getShowValue() == true) {
					DecimalFormat format = new DecimalFormat(pieSeries
							.getValueFormat());
					buffer.append(format.format(this.value));

				}

				if (this.dataLabel.getShowPercentage() == true) {
					if (this.dataLabel.getShowValue() == true) {
						buffer.append(this.dataLabel.getSeperator());
					}

					if (this.pieSeries.getPercentageFormat()
							.indexOf('%') != -1) {
						float percentile = (Math.abs(this.value) / this.pieSeries
								.getElements().getTotalValue());
						buffer.append(" "
								+ new DecimalFormat(this.pieSeries
										.getPercentageFormat())
										.format(percentile));
						if (XYSeries.controlFlag != 0) {
							float percent = (Math.abs(this.value) / this.pieSeries
									.getElements().getTotalValue()) * 100;
							buffer.append(" "
									+ new DecimalFormat(this.pieSeries
											.getPercentageFormat())
											.format(percent));
						}
					} else {
						float percentile = (Math.abs(this.value) / this.pieSeries
								.getElements().getTotalValue()) * 100;
						buffer.append(" "
								+ new DecimalFormat(this.pieSeries
										.getPercentageFormat())
										.format(percentile));
					}
				}

				if (this.dataLabel.getShowElement() == true) {
					if ((this.dataLabel.getShowValue() == true)
							|| (this.dataLabel.getShowPercentage() == true)) {
						buffer.append(this.dataLabel.getSeperator());
					}
					buffer.append(" " + this.getName().trim());
				}

				buffer.append(this.dataLabel.getSuffix());

				label = buffer.toString().trim();
				this.labelText = label;
			}
			this.dataLabel.inheritFromChart(this.pieSeries.getPlotArea()
					.getChart());
			float labelWidth = this.dataLabel.getFont().getTextWidth(label,
					this.dataLabel.getFontSize());
			TextLineList lines = this.dataLabel
					.getFont()
					.getTextLines(label.toCharArray(), labelWidth,
							Float.MAX_VALUE, this.dataLabel.getFontSize());

			this.dataLabel.draw(writer, this.labelX, this.labelY, label, lines);

			float startLineX = (float) (x + (this.pieSeries.getRadius() * Math
					.cos(this.midAngle)));
			float startLineY = (float) (y + (this.pieSeries.getRadius() * Math
					.sin(this.midAngle)));

			// draws the connector line from the pie to the label

			writer.setGraphicsMode();
			writer.setStrokeColor(RgbColor.getBlack());
			float lineX = 0;
			float lineY = 0;
			float pieX = this.pieSeries.getXOffset();
			float pieY = this.pieSeries.getYOffset();

			// The slope of the bisector, taken from the unexploded series centre to the rim point.
			// A vertical bisector divides by zero and gives an infinite slope, so lineX becomes
			// |startLineX|.
			float slope = (pieY - startLineY) / (pieX - startLineX);
			if (startLineX < x) {

				// This changes the stored labelX itself, after the text has been drawn, so that
				// for a left-side label the connector ends at the label's right edge.
				labelX += this.labelWidth;
			}

			writer.write_m_(startLineX, startLineY);

			// labelMiddleY is the label's vertical middle. lineX is where the bisector line reaches
			// that height, and the elbow is drawn only if it lies between the rim and the label.
			float labelMiddleY = labelHeight / 2 + labelY;
			lineX = Math.abs((labelMiddleY - startLineY) / slope + startLineX);

			// With a horizontal bisector the slope is 0, so lineX becomes infinite or NaN and
			// neither elbow condition holds. The connector then goes straight to the label.
			if (startLineX < x && lineX > labelX && lineX < startLineX) {
				lineY = labelMiddleY;
				writer.write_l_(lineX, lineY);
			}

			if (startLineX > x && lineX > startLineX && lineX < labelX) {
				lineY = labelMiddleY;
				writer.write_l_(lineX, lineY);
			}

			float toX = labelX;
			float toY = labelY + labelHeight / 2;
			writer.write_l_(toX, toY);

		}
		return angle + endAngle;
	}

	/**
	 * Draws the label without connectors, placed around the centerX, centerY and midAngle that
	 * drawSlice stored. It always rebuilds and measures the text and does not use or update
	 * labelText.
	 */
	void drawLabelText(PageWriter writer) {
		int i = XYSeries.controlFlag;
		double startX = 0;
		double startY = 0;
		if (this.dataLabel == null && this.pieSeries.getDataLabel() != null) {
			this.dataLabel = this.pieSeries.getDataLabel();
		}
		if (this.dataLabel != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(this.dataLabel.getPrefix());

			if (this.dataLabel.getShowValue() == true) {
				DecimalFormat format = new DecimalFormat(pieSeries
						.getValueFormat());
				buffer.append(format.format(this.value));
			}

			if (this.dataLabel.getShowPercentage() == true) {
				if (this.dataLabel.getShowValue() == true) {
					buffer.append(this.dataLabel.getSeperator());
				}

				if (this.pieSeries.getPercentageFormat().indexOf('%') != -1) {
					buffer.append(" "
							+ new DecimalFormat(this.pieSeries
									.getPercentageFormat())
									.format((Math.abs(this.value) / this.pieSeries
											.getElements().getTotalValue())));
					if (i != 0) {
						buffer.append(" "
								+ new DecimalFormat(this.pieSeries
										.getPercentageFormat())
										.format((Math.abs(this.value) / this.pieSeries
												.getElements().getTotalValue()) * 100));
					}
				} else {
					buffer.append(" "
							+ new DecimalFormat(this.pieSeries
									.getPercentageFormat())
									.format((Math.abs(this.value) / this.pieSeries
											.getElements().getTotalValue()) * 100));
				}
			}

			if (this.dataLabel.getShowElement() == true) {
				if ((this.dataLabel.getShowValue() == true)
						|| (this.dataLabel.getShowPercentage() == true)) {
					buffer.append(this.dataLabel.getSeperator());
				}
				buffer.append(" " + this.getName().trim());
			}

			buffer.append(this.dataLabel.getSuffix());

			this.dataLabel.inheritFromChart(this.pieSeries.getPlotArea()
					.getChart());
			String label = buffer.toString().trim();
			float labelWidth = this.dataLabel.getFont().getTextWidth(label,
					this.dataLabel.getFontSize());
			TextLineList lines = this.dataLabel
					.getFont()
					.getTextLines(label.toCharArray(), labelWidth,
							Float.MAX_VALUE, this.dataLabel.getFontSize());
			float labelHeight = lines.getTextHeight();

			// Outside placement is 3 units past the rim; left-side labels are shifted left by
			// their full width so that they end at that point.
			if (this.pieSeries.getDataLabelPosition() == ScalarDataLabelPosition.OUTSIDE) {
				startX = (centerX + (3 + this.pieSeries.getRadius())
						* Math.cos(this.midAngle));
				startY = (centerY + (3 + this.pieSeries.getRadius())
						* Math.sin(this.midAngle));
				if (startX < centerX) {
					startX = startX - labelWidth;
					if (i != 0) {
						startX = (centerX + this.pieSeries.getRadius() / 2
								* Math.cos(this.midAngle));
						startY = (centerY + this.pieSeries.getRadius() / 2
								* Math.sin(this.midAngle));
						startX = startX - labelWidth / 2;
					}
				}
			} else {
				startX = (centerX + this.pieSeries.getRadius() / 2
						* Math.cos(this.midAngle));
				startY = (centerY + this.pieSeries.getRadius() / 2
						* Math.sin(this.midAngle));
				startX = startX - labelWidth / 2;
			}

			// Labels below the centre line are pushed out by labelHeight × sin(bisector), and a
			// label level with the centre gets half of that. The height is subtracted when drawing
			// to give the text origin.
			if (startY > centerY) {
				startY += labelHeight * Math.sin(this.midAngle);
			}

			if (startY == centerY) {
				startY += labelHeight * Math.sin(this.midAngle) / 2.0;
			}

			this.dataLabel.draw(writer, (float) startX, (float) startY - labelHeight, label, lines);
		}
	}

	/**
	 * Distance from the centre along the bisector to the point that lies exactly border away from
	 * both radial edges: border / sin(sweep / 2). Example: border 2.5 and a 90 degree sweep give
	 * 2.5 / 0.7071, about 3.54. A zero sweep divides by zero and yields Infinity (NaN if border is
	 * also 0).
	 */
	private double computeRadius(float border, float angle) {
		double halfAngle = angle * (java.lang.Math.PI / 180.0) / 2.0;
		double halfAngleSin = Math.sin(halfAngle);
		return border / halfAngleSin;
	}
}
