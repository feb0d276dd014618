package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeriesElement;

/**
 * Represents a value in a stacked line series.
 */

public class Stacked100PercentLineValue {
    private int index;

    /**
     * Initializes a new instance of the <code>Stacked100PercentLineValue</code> class.
     */
    Stacked100PercentLineValue(float value) {
        this.value = value;
    }

    private float value;

    private PercentageDataLabel dataLabel;

    /**
     * Gets or sets a data label related to this value.
     */
    public void setDataLabel(PercentageDataLabel dataLabel) {
        this.dataLabel = dataLabel;
    }

    /**
     * Gets or sets a data label related to this value.
     */
    public PercentageDataLabel getDataLabel() {
        return this.dataLabel;
    }

    /**
     * Gets the index indicating this value's sequence in the series.
     */
    int getIndex() {
        return this.index;
    }

    /**
     * Sets the index indicating this value's sequence in the series.
     */
    void setIndex(int newValue) {
        this.index = newValue;
    }

    /**
     * Gets a floating point value that is used to draw the series value point.
     */
    public float getValue() {
        return this.value;
    }

    private float yPosition;

    void setYPosition(float newValue) {
        this.yPosition = newValue;
    }

    /**
     * Gets The calculated y-position of the value on the chart.
     */
    float getYPosition() {
        return this.yPosition;
    }

    private float xPosition;

    void setXPosition(float newValue) {
        this.xPosition = newValue;
    }

    /**
     * Gets the calculated x-position of the value on the chart.
     */
    float getXPosition() {
        return this.xPosition;
    }

    private float baseY;

    void setBaseY(float newValue) {
        this.baseY = newValue;
    }

    /**
     * Gets the calculated y-position of the base value on the chart.
     */
    float getBaseY() {
        return this.baseY;
    }

    private Stacked100PercentLineSeriesElement seriesElement;

    void setSeriesElement(Stacked100PercentLineSeriesElement newValue) {
        this.seriesElement = newValue;
    }

    /**
     * Gets the series element that owns this data point.
     */
    Stacked100PercentLineSeriesElement getSeriesElement() {
        if (this.seriesElement != null) {
            return this.seriesElement;
        } else {
            return null;
        }
    }

    /**
     * Returns the x at which the line through (x1, y1) and (x2, y2) reaches height y3. For
     * example, (0, 100) and (10, 50) with y3 = 75 give a slope of -5 and a result of 5. When y1 ==
     * y2, the slope is zero and the float division gives a non-finite result instead of throwing.
     */
    private float interpolate(float x1, float y1, float x2, float y2, float x3,
        float y3) {
        float ret = 0f;
        ret = (y3 - y1) / ((y2 - y1) / (x2 - x1)) + x1;
        return ret;
    }

    /**
     * Stores this value's page position and, when nextValue is given, the next value's position
     * too. A line is drawn only when nextValue is non-null and the line style is not None. The
     * last value of a series therefore gets a position but draws nothing.
     */
    void drawSegment(PageWriter cs, int index, Stacked100PercentLineValue nextValue,
        float pointTotal, float nextPointTotal, float currentValue,
        float nextValue2, boolean flatBottom) {
        float sx = 0, sy = 0, nextSx = 0, nextSy = 0, offset = 0;

        PlotArea plotArea = this.seriesElement.getPlotArea();
        XAxis xAxis = this.seriesElement.getXAxis();
        YAxis yAxis = this.seriesElement.getYAxis();

        offset = (float) index * xAxis.getIntervalWidth();
        // A full 100 percent spans 100 * unitLength / interval2. With unitLength 20 and interval2
        // 10 that is 200, so a value of 25 out of a total of 50 gives a height of 100. A zero
        // pointTotal makes this NaN or infinite.
        sy = ((float) ((100 * yAxis.getUnitLength()) / yAxis.getInterval2()))
            * (currentValue / pointTotal);
        // Page y grows downward here, so the height is subtracted from the plot area's bottom
        // edge, and the minimum term shifts the origin. With y 50, height 300 and a minimum of 0,
        // a height of 100 lands at 250.
        sy = (plotArea.getHeight() + plotArea.getY()) - sy
            + ((yAxis.getUnitLength() * yAxis.getMinimum()) / yAxis
                .getInterval2());

        sx = plotArea.getX() + xAxis.getIntervalWidth()
            * xAxis.getTickLength() + offset;

        this.setYPosition(sy);
        this.setXPosition(sx);

        // If a second point has been supplied
        // calculates its x and y position.
        if (nextValue != null) {
            // The next value sits exactly one interval width to the right of this one.
            offset = (index + 1) * xAxis.getIntervalWidth();
            nextSy = ((float) ((100 * yAxis.getUnitLength()) / yAxis
                .getInterval2()))
                * (nextValue2 / nextPointTotal);
            nextSy = (plotArea.getHeight() + plotArea.getY()) - nextSy
                + ((yAxis.getUnitLength() * yAxis.getMinimum()) / yAxis
                    .getInterval2());

            nextSx = plotArea.getX() + xAxis.getIntervalWidth()
                * xAxis.getTickLength() + offset;
            nextValue.setYPosition(nextSy);
            nextValue.setXPosition(nextSx);

            // Draws a line if the style has been set to a value other than None.
            if (this.seriesElement.getLineStyle() != LineStyle.getNone()) {
                // Each segment is written as a move followed by a line, so no segment relies on
                // where the previous one ended.
                cs.write_m_(sx, sy);
                cs.write_l_(nextSx, nextSy);
            }
        }
    }

    /**
     * Computes the same positions as drawSegment but writes only the part of the segment that lies
     * between the plot area's bottom edge (y1) and top edge (y2). currentOperator and nextOperator
     * choose between a move ('m') and a line for the start and end points.
     */
    void drawClippedSegment(PageWriter cs, int index,
        Stacked100PercentLineValue nextValue, float pointTotal,
        float nextPointTotal, float currentValue, float nextValue2,
        boolean flatBottom, char currentOperator, char nextOperator) {
        float sx = 0f, sy = 0f, nextSx = 0f, nextSy = 0f, offset = 0f;
        float maxY = 0f, minY = 0f, tmpSx = 0f;
        int caseNumber = 0;

        PlotArea plotArea = this.seriesElement.getPlotArea();
        XAxis xAxis = this.seriesElement.getXAxis();
        YAxis yAxis = this.seriesElement.getYAxis();

        // These are heights above the axis origin in the same units as valueHeight, not page
        // coordinates.
        maxY = (yAxis.getUnitLength() * yAxis.getMaximum())
            / yAxis.getInterval2();
        minY = (yAxis.getUnitLength() * yAxis.getMinimum())
            / yAxis.getInterval2();

        offset = (float) index * xAxis.getIntervalWidth();

        // Height of the value above the axis origin, compared against the
        // visible range below.
        float valueHeight = ((float) ((100 * yAxis.getUnitLength()) / yAxis.getInterval2()))
            * (currentValue / pointTotal);
        sy = (plotArea.getHeight() + plotArea.getY()) - valueHeight
            + ((yAxis.getUnitLength() * yAxis.getMinimum()) / yAxis
                .getInterval2());

        sx = plotArea.getX() + xAxis.getIntervalWidth()
            * xAxis.getTickLength() + offset;

        this.setYPosition(sy);
        this.setXPosition(sx);

        if (nextValue != null) {
            offset = (index + 1) * xAxis.getIntervalWidth();
            float nextValueHeight = ((float) ((100 * yAxis.getUnitLength()) / yAxis
                .getInterval2()))
                * (nextValue2 / nextPointTotal);
            nextSy = (plotArea.getHeight() + plotArea.getY()) - nextValueHeight
                + ((yAxis.getUnitLength() * yAxis.getMinimum()) / yAxis
                    .getInterval2());

            nextSx = plotArea.getX() + xAxis.getIntervalWidth()
                * xAxis.getTickLength() + offset;
            nextValue.setYPosition(nextSy);
            nextValue.setXPosition(nextSx);

            // The bottom edge has the larger page y, because y decreases upward.
            float y1 = (plotArea.getHeight() + plotArea.getY());
            float y2 = plotArea.getY();

            // calculates the x-position where the line meets the bottom of the plot area.
            float bottomSx = interpolate(sx, sy, nextSx, nextSy, tmpSx, y1);

            // Case 1: Line starts below the chart and ends within the chart.
            if (valueHeight < minY && nextValueHeight >= minY && nextValueHeight <= maxY) {
                // The case ranges are disjoint, so at most one case matches, and a value exactly
                // at minY or maxY counts as inside. When both ends are below minY or both are
                // above maxY, caseNumber stays 0 and nothing is written.
                caseNumber = 1;
            }

            // Case 2: Line starts in the chart and ends within the chart.
            if (valueHeight >= minY && valueHeight <= maxY && nextValueHeight >= minY && nextValueHeight <= maxY) {
                caseNumber = 2;
            }

            // Case 3: Line starts in the chart and ends below the chart.
            if (valueHeight >= minY && valueHeight <= maxY && nextValueHeight < minY) {
                caseNumber = 3;
            }

            // Case 4: Line crosses the upper and lower axis of the chart.
            if (valueHeight < minY && nextValueHeight > maxY) {
                caseNumber = 4;
                // tmpSx is where the line crosses the top edge. bottomSx, computed above, is where
                // it crosses the bottom edge.
                tmpSx = interpolate(sx, sy, nextSx, nextSy, tmpSx, y2);
            }

            // Case 7: Line crosses the lower and upper axis of the chart.
            if (valueHeight > maxY && nextValueHeight < minY) {
                caseNumber = 7;
                tmpSx = interpolate(sx, sy, nextSx, nextSy, tmpSx, y2);
            }

            // Case 5: Line starts in the chart and ends above the chart.
            if (valueHeight >= minY && valueHeight <= maxY && nextValueHeight > maxY) {
                tmpSx = interpolate(sx, sy, nextSx, nextSy, tmpSx, y2);
                caseNumber = 5;
            }

            // Case 6: Line starts above the chart and ends within the chart.
            if (valueHeight > maxY && nextValueHeight >= minY && nextValueHeight <= maxY) {
                tmpSx = interpolate(sx, sy, nextSx, nextSy, tmpSx, y2);
                caseNumber = 6;
            }

            // Draws the line segment if a line style has been applied.
            if (this.seriesElement.getLineStyle() != LineStyle.getNone()) {
                if (caseNumber == 1) {
                    flatBottom = true;
                    if (nextValue2 == minY) {
                        cs.write_m_(bottomSx, y1);
                        // When StackedLineValue.flag is 0, the segment ends with the bare move.
                        // Otherwise the move is repeated and the line below is written as well.
                        if (StackedLineValue.flag == 0)
                            return;
                    }

                    // Creates a new figure at the axis and writes a line to the
                    // visible end point.
                    cs.write_m_(bottomSx, y1);
                    cs.write_l_(nextSx, nextSy);
                    if (StackedLineValue.flag == 0)
                        return;
                }

                if (caseNumber == 2) {
                    // continues the path at the visible start point.
                    if (flatBottom) {
                        // Without flatBottom, the start point is not written, so the line
                        // continues from wherever the path already ends.
                        if (currentOperator == 'm') {
                            cs.write_m_(sx, sy);
                            // A nonzero flag adds a zero-length line, so the start point produces
                            // a line operator as well as a move.
                            if (StackedLineValue.flag != 0)
                                cs.write_l_(sx, sy);
                        } else {
                            cs.write_l_(sx, sy);
                        }
                    }

                    // With flag 0, the end point is only moved to, and this segment leaves no
                    // visible stroke.
                    if (nextOperator == 'm') {
                        cs.write_m_(nextSx, nextSy);
                        if (StackedLineValue.flag == 0)
                            return;
                    }

                    cs.write_l_(nextSx, nextSy);
                    if (StackedLineValue.flag == 0)
                        return;
                }

                if (caseNumber == 3) {
                    if (flatBottom) {
                        if (currentOperator == 'm') {
                            cs.write_m_(sx, sy);
                            if (StackedLineValue.flag != 0)
                                cs.write_l_(sx, sy);
                        } else {
                            cs.write_l_(sx, sy);
                        }
                    }

                    if (nextOperator == 'm') {
                        // The visible part ends where the line leaves through the bottom edge.
                        cs.write_m_(bottomSx, y1);
                        if (StackedLineValue.flag == 0)
                            return;
                    }

                    cs.write_l_(bottomSx, y1);
                    if (StackedLineValue.flag == 0)
                        return;
                }

                if (caseNumber == 4) {
                    // Only the part between the bottom and top crossings is visible. Case 7 draws
                    // the same span in reverse.
                    cs.write_m_(bottomSx, y1);
                    cs.write_l_(tmpSx, y2);
                    if (StackedLineValue.flag == 0)
                        return;
                }

                if (caseNumber == 7) {
                    cs.write_m_(tmpSx, y2);
                    cs.write_l_(bottomSx, y1);
                    if (StackedLineValue.flag == 0)
                        return;
                }

                if (caseNumber == 5) {
                    if (flatBottom) {
                        if (currentOperator == 'm') {
                            cs.write_m_(sx, sy);
                            if (StackedLineValue.flag != 0)
                                cs.write_l_(sx, sy);
                        } else {
                            cs.write_l_(sx, sy);
                        }
                    }

                    if (nextOperator == 'm') {
                        cs.write_m_(tmpSx, y2);
                        if (StackedLineValue.flag == 0)
                            return;
                    }

                    cs.write_l_(tmpSx, y2);
                    if (StackedLineValue.flag == 0)
                        return;
                }

                if (caseNumber == 6) {
                    // The visible part starts where the line enters through the top edge.
                    if (nextValue2 == maxY) {
                        cs.write_m_(tmpSx, y2);
                        if (StackedLineValue.flag == 0)
                            return;
                    }

                    cs.write_m_(tmpSx, y2);
                    cs.write_l_(nextSx, nextSy);
                }
            }
        }
    }
}
