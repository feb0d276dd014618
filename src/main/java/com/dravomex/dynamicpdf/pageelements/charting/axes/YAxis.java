package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.Title;
import com.dravomex.dynamicpdf.pageelements.charting.TitleList;

// start of class YAxis

/** A YAxis object represents the line at the left, right, or in the interior
* of the plot area on which data points are plotted.
*/
public abstract class YAxis extends Axis {
    /**
     * This is the plot height per interval step, as set by calculateScale.
     */
    private float unitLength = 0;
    private YAxisAnchorType
        anchorType = YAxisAnchorType.LEFT;
    private YAxisLabelPosition
        labelPosition = YAxisLabelPosition.AUTOMATIC;
    private YAxisGridLines majorGridLines;
    private YAxisGridLines minorGridLines;
    private YAxisTickMarks majorTickMarks;
    private YAxisTickMarks minorTickMarks;
    private TitleList titles;
    private YAxisTitlePosition
        titlePosition = YAxisTitlePosition.AUTOMATIC;
    /* number of ticks of the axis */
    private int tickCount;
    /* the amount of space to be reserved on the y axis for labels */
    private float labelSize;
    /**
     * This is in intervals, not length. Multiply by the unit length to get a distance.
     */
    private float zeroOffset;
    /**
     * This is written as a side effect of the label space and title space methods and read back
     * through getTitleOffset. Its value therefore depends on which of those ran last.
     */
    private float titleOffset;

    // Constructor Specification
    YAxis() {
        titles = new TitleList(null);
    }

    YAxis(float anOffset) {
        super(anOffset);
        titles = new TitleList(null);
    }

    // Property Specification
    /** Gets the point at which the drawing object is anchored when the
    * YAxis object is created.
    * @return YAxisAnchorType object used to specify the point at which the y
    * axis line is anchored
    */
    public YAxisAnchorType getAnchorType() { return anchorType; }

    /** Sets the point at which the drawing object is anchored when
    * the YAxis object is created.
    * @param aValue YAxisAnchorType object used to specify the point at
    * which the y axis line is anchored
    */
    public void setAnchorType(YAxisAnchorType aValue) {
        anchorType = aValue;
    }

    /** Gets the value indicating whether the axis label appears
    * to the left or right of the AxisLabel object.
    * @return YAxisLabelPosition object used to specify the position of the
    * y axis label
    */
    public YAxisLabelPosition getLabelPosition() { return labelPosition; }

    /** Sets the value indicating whether the axis label appears
    * to the left or right of the AxisLabel object.
    * @param aValue YAxisLabelPosition object used to specify the position
    * of the y axis label
    */
    public void setLabelPosition(YAxisLabelPosition aValue) {
        labelPosition = aValue;
    }

    /** Gets the major grid lines corresponding to the y axis.
    * @return YAxisGridLines object used to specify the major grid lines for the
    * y axis
    */
    public YAxisGridLines getMajorGridLines() { return majorGridLines; }

    /** Sets the major grid lines corresponding to the y axis.
    * @param aValue YAxisGridLines object used to specify the major grid
    * lines for the y axis
    */
    public void setMajorGridLines(YAxisGridLines aValue) {
        majorGridLines = aValue;
    }

    /** Gets the minor grid lines corresponding to the y axis.
    * @return YAxisGridLines object used to specify the minor grid lines for the
    * y axis
    */
    public YAxisGridLines getMinorGridLines() { return minorGridLines; }

    /** Sets the minor grid lines corresponding to the y axis.
    * @param aValue YAxisGridLines object used to specify the minor grid
    * lines for the y axis
    */
    public void setMinorGridLines(YAxisGridLines aValue) {
        minorGridLines = aValue;
    }

    /** Gets the major tick marks corresponding to the y axis.
    * @return YAxisTickMarks object used to specify the major tick marks for the
    * y axis
    */
    public YAxisTickMarks getMajorTickMarks() { return majorTickMarks; }

    /** Sets the major tick marks corresponding to the y axis.
    * @param aValue YAxisTickMarks object used to specify the major tick marks
    * for the y axis
    */
    public void setMajorTickMarks(YAxisTickMarks aValue) {
        // A zero or negative length on the supplied object is replaced by 4. The caller's instance
        // is changed in place.
        majorTickMarks = aValue;
        if(majorTickMarks != null && majorTickMarks.getLength() <= 0)
            majorTickMarks.setLength(4.0f);
    }

    /** Gets the minor tick marks corresponding to the y axis.
    * @return YAxisTickMarks object used to specify the minor tick marks for the
    * y axis
    */
    public YAxisTickMarks getMinorTickMarks() { return minorTickMarks; }

    /** Sets the minor tick marks corresponding to the y axis.
    * @param aValue YAxisTickMarks object used to specify the minor tick marks
    * for the y axis
    */
    public void setMinorTickMarks(YAxisTickMarks aValue) {
        // A zero or negative length on the supplied object is replaced by 2. The caller's instance
        // is changed in place.
        minorTickMarks = aValue;
        if(minorTickMarks != null && minorTickMarks.getLength() <= 0)
            minorTickMarks.setLength(2.0f);
    }

    /** Gets the collection of Title objects of the YAxis.
    * @return TitleList collection of Title objects of the YAxis
    */
    public TitleList getTitles() { return titles; }

    /** Gets the location of the Title relative to the YAxis.
    * @return YAxisTitlePosition object used to specify the location of the
    * y axis title
    */
    public YAxisTitlePosition getTitlePosition() { return titlePosition; }

    /** Sets the location of the Title relative to the YAxis.
    * @param aValue YAxisTitlePosition object used to specify the location of
    * the y axis title
    */
    public void setTitlePosition(YAxisTitlePosition aValue) {
        titlePosition = aValue;
    }

    /** Gets the length of each unit of the axis.
    * @return float the length of each unit of the axis
    */
    public float getUnitLength() { return unitLength; }

    /** Gets the amount of offset needed to plot zero values on the y axis.
    * @return float the number of intervals to be offset
    */
    public float getZeroOffset() { return zeroOffset; }

    /** Gets the space computed for the tick marks beside the labels on YAxis.
    * @return float the space computed for the tick marks on YAxis
    */
    float getLabelSize() { return labelSize; }

    // Method Specification
    // Gets the anchor offset of the major tick marks, or of the minor tick
    // marks if there are no major tick marks.
    float getTickExtent(YAxisAnchorType anAnchorDirection)
    {
        // Major marks win whenever they exist, even if hidden. This differs from getMaxTickExtent,
        // which skips hidden marks and takes the larger extent.
        if(majorTickMarks != null)
            return majorTickMarks.getAnchorOffset(anAnchorDirection);
        else if(minorTickMarks != null)
            return minorTickMarks.getAnchorOffset(anAnchorDirection);
        return 0;
        // END getTickExtent()
    }

    // Makes scaling calculations for the axis.
    void calculateScale()
    {
        // When maximum is below minimum neither branch runs, and unitLength and tickCount keep
        // their earlier values.
        if(maximum > minimum)
        {
            // One unit is one interval step, and tickLength units are added at each end. Example:
            // minimum 0, maximum 100, interval 20, tickLength 0.5 gives 5 + 1 = 6 units, so a
            // height of 300 gives a unitLength of 50.
            unitLength = getPlotArea().getHeight() /
                ((maximum - minimum) / interval + getTickLength() * 2);
            // The cast truncates a partial step. Example: 0 to 90 with interval 20 is 4.5 steps,
            // which gives 5 ticks. An even 0 to 100 gives 6.
            tickCount = (int)((maximum - minimum) / interval) + 1;
            // compute the zero offset in case minimum value is negative
            if(minimum < 0)
            {
                // This is a count of intervals, not a length. Example: minimum -40 with interval
                // 20 gives 2. When minimum is not negative, zeroOffset keeps whatever value it
                // already had.
                zeroOffset = Math.abs(minimum) / interval;
            }
        }
        if(maximum == minimum)
        {
            unitLength = getPlotArea().getHeight();
            tickCount = 1;
        }
        // END calculateScale
    }

    // Gets the tick count
    /** Gets the total number of ticks on this y axis.
    * @return int object that represents the number of ticks for this y axis
    */
    public int getTickCount() { return tickCount; }

    /** Creates an instance of YAxisTickMarks for this y axis if it has none.
    * It assigns a length of 4.0.
    */
    public void createMajorTickMarks()
    {
        if(majorTickMarks == null)
        {
            majorTickMarks = new YAxisTickMarks();

            // The new marks copy the axis visibility at creation only. Later changes to the axis
            // visibility do not reach them.
            majorTickMarks.setLength(4.0f);
            majorTickMarks.setVisible(isVisible());
        }
    }

    /** Creates an instance of YAxisTickMarks for this y axis if it has none.
     * It assigns a length of 2.0.
     */
    public void createMinorTickMarks()
    {
        if(minorTickMarks == null)
        {
            minorTickMarks = new YAxisTickMarks();

            minorTickMarks.setLength(2.0f);
            minorTickMarks.setVisible(isVisible());
        }
    }

    // Draws grid lines.
    void drawGridLines(PageWriter aWriter)
    {
        if(majorGridLines != null && majorGridLines.getVisible())
            majorGridLines.drawGridLines(aWriter, getPlotArea(), this,
                tickCount, AxisOrientation.LOW);
        if(minorGridLines != null && minorGridLines.getVisible())
            minorGridLines.drawGridLines(aWriter, getPlotArea(), this,
                tickCount, AxisOrientation.HIGH);
        // END drawGridLines(PageWriter)
    }

    // Draws the axis line and its tick marks.
    void drawAxisLine(PageWriter aWriter) {
        if(isVisible()) {
            aWriter.setGraphicsMode();
            aWriter.setLineWidth(getLineWidth());
            aWriter.setStrokeColor(getLineColor());
            aWriter.setLineStyle(getLineStyle());
            // A butt cap keeps the stroke from extending past the plot area's top and bottom.
            aWriter.setLineCap(LineCap.BUTT);

            if(getLineStyle() != LineStyle.getNone())
            {
                if(anchorType == YAxisAnchorType.LEFT ) {
                    aWriter.write_m_(getPlotArea().getX()
                        + getOffset(), getPlotArea().getY()
                        + getPlotArea().getHeight());
                    aWriter.write_l_(getPlotArea().getX()
                        + getOffset(), getPlotArea().getY());
                }
                if(anchorType == YAxisAnchorType.RIGHT ) {
                    aWriter.write_m_(getPlotArea().getX()
                        + getPlotArea().getWidth() + getOffset(),
                        getPlotArea().getY()
                        + getPlotArea().getHeight());
                    aWriter.write_l_(getPlotArea().getX() +
                        getPlotArea().getWidth() + getOffset(),
                        getPlotArea().getY());
                }
                if(anchorType == YAxisAnchorType.FLOATING)
                {
                    // A floating axis sits at the x axis zero point. Its offset is in x-axis data
                    // units, scaled by unitLength / scaleInterval, whereas LEFT and RIGHT add
                    // getOffset() directly. Example: X 50, zeroOffset 2, unitLength 40, offset 10,
                    // scaleInterval 20, tickLength 0.5 gives 50 + 80 + 20 + 20 = 170.
                    aWriter.write_m_(getPlotArea().getX() +
                        getPlotArea().getXAxis().getMinimumOffset() *
                        getPlotArea().getXAxis().getIntervalWidth()
                        + getOffset() *
                        (getPlotArea().getXAxis().getIntervalWidth() /
                        getPlotArea().getXAxis().getInterval2()) +
                        getPlotArea().getXAxis().getIntervalWidth() *
                        getPlotArea().getXAxis().getTickLength(),
                        getPlotArea().getY() +
                        getPlotArea().getHeight());
                    // This must stay the same x expression as the move above, or the axis line
                    // will not be vertical.
                    aWriter.write_l_(getPlotArea().getX() +
                        getPlotArea().getXAxis().getMinimumOffset() *
                        getPlotArea().getXAxis().getIntervalWidth()
                        + getOffset() *
                        (getPlotArea().getXAxis().getIntervalWidth() /
                        getPlotArea().getXAxis().getInterval2()) +
                        getPlotArea().getXAxis().getIntervalWidth() *
                        getPlotArea().getXAxis().getTickLength(), getPlotArea().getY());
                }
                aWriter.write_S();
            }
        }
        // Tick marks are drawn even when the axis line is hidden. Only their own visibility flag
        // gates them.
        if(majorTickMarks != null && majorTickMarks.getVisible())
            majorTickMarks.drawTickMarks(aWriter, getPlotArea(),
                this, tickCount, AxisOrientation.LOW);
        if(minorTickMarks != null && minorTickMarks.getVisible())
            minorTickMarks.drawTickMarks(aWriter, getPlotArea(),
                this, tickCount, AxisOrientation.HIGH);
        // END drawAxisLine(PageWriter)
    }

    // Draws the y axis labels.
    void drawLabelsAndTitles(PageWriter aWriter)
    {
        if(labels.isVisible() == true )
        {
            // labelSize is recomputed here, just before drawing, so that it reflects the tick mark
            // state at draw time.
            computeLabelSpace();
            ((YAxisLabelList)labels).drawLabels(aWriter, getPlotArea(), this);
        }
        // Titles are drawn even when the labels are hidden.
        if(titles != null)
                titles.drawYAxisTitles(aWriter, getPlotArea(), this);
        // END drawLabelsAndTitles(PageWriter)
    }

    //Calculates the space for labels on the axis.
    private void computeLabelSpace()
    {
        // Each branch reserves the tick extent on the side where the labels sit. For an axis
        // anchored RIGHT with AUTOMATIC or LEFT_OF_PLOTAREA labels, no branch assigns labelSize,
        // so it keeps its previous value.
        if(labelPosition == YAxisLabelPosition.LEFT_OF_YAXIS
            && anchorType == YAxisAnchorType.RIGHT)
        {
            labelSize = getMaxTickExtent(YAxisAnchorType.LEFT);
        } else if ( (labelPosition == YAxisLabelPosition.RIGHT_OF_YAXIS)
            &&
            (anchorType == YAxisAnchorType.LEFT || anchorType ==
            YAxisAnchorType.FLOATING)
            ) {
                labelSize = getMaxTickExtent(YAxisAnchorType.RIGHT);
        } else if ((labelPosition == YAxisLabelPosition.LEFT_OF_YAXIS) &&
            (anchorType == YAxisAnchorType.FLOATING)) {
            labelSize = getMaxTickExtent(YAxisAnchorType.LEFT);
        } else if ((labelPosition == YAxisLabelPosition.RIGHT_OF_PLOTAREA) &&
            (anchorType == YAxisAnchorType.FLOATING)) {
            // A floating axis only reserves tick space for right-of-plot-area labels when it lies
            // on the right edge. Otherwise nothing is reserved.
            if (isAtPlotAreaRight())
                computeTickSpace();
                else
                labelSize = 0;
        } else if ((labelPosition == YAxisLabelPosition.AUTOMATIC)
            || (labelPosition ==
            YAxisLabelPosition.LEFT_OF_PLOTAREA)) {
            if (anchorType == YAxisAnchorType.FLOATING) {
                // At the left edge the whole left tick extent is needed. Elsewhere only the part
                // that reaches past the plot area's left edge is needed.
                if (isAtPlotAreaLeft()) {
                    labelSize =
                        getMaxTickExtent(YAxisAnchorType.LEFT);
                } else if (getOverhang(getMaxTickExtent(
                        YAxisAnchorType.LEFT)) > 0) {
                    labelSize = getOverhang(
                        getMaxTickExtent(YAxisAnchorType.LEFT));
                } else
                    labelSize = 0;
            } else if (anchorType == YAxisAnchorType.LEFT) {
                computeTickSpace();
            }
        } else {
            computeTickSpace();
        }

        // END computeLabelSpace()
    }

    /**
     * labelSize becomes the larger anchor offset of the visible major and minor marks.
     * Non-positive lengths are first reset to 4 and 2. If neither set is visible, labelSize keeps
     * its previous value.
     */
    private void computeTickSpace() {
        if (majorTickMarks != null && majorTickMarks.getVisible()) {
            if (majorTickMarks.getLength() <= 0)
                majorTickMarks.setLength(4.0f);
            labelSize = majorTickMarks.getAnchorOffset(anchorType);
        }
        if (minorTickMarks != null && minorTickMarks.getVisible()) {
            if (minorTickMarks.getLength() <= 0)
                minorTickMarks.setLength(2.0f);
            if (labelSize < minorTickMarks.getAnchorOffset(anchorType))
                labelSize = minorTickMarks.getAnchorOffset(anchorType);
        }
        // Only anchored axes with labels placed relative to the plot area give tick space back for
        // an offset. Labels beside the axis move with it.
        if (labelSize != 0 && anchorType !=
            YAxisAnchorType.FLOATING
            && labelPosition !=
            YAxisLabelPosition.LEFT_OF_YAXIS 
            && labelPosition != 
            YAxisLabelPosition.RIGHT_OF_YAXIS)
        {
            adjustForOffset();
        }
    }
    // Gets the maximum tick length on the specified side of the axis
    private float getMaxTickExtent(YAxisAnchorType anAnchorDirection)
    {
        // Hidden or missing marks contribute nothing, so with no visible marks the result is 0.
        float maxTickExtent = 0;
        if(majorTickMarks != null && majorTickMarks.getVisible())
            maxTickExtent = majorTickMarks.getAnchorOffset(
                anAnchorDirection);
        if(minorTickMarks != null && minorTickMarks.getVisible() &&
            maxTickExtent < minorTickMarks.getAnchorOffset(
                anAnchorDirection))
                maxTickExtent =
                    minorTickMarks.getAnchorOffset(anAnchorDirection);
        return maxTickExtent;
    // END getMaxTickExtent(YAxisAnchorType)
    }
    // Adjusts the label space to accommodate an offset
    private void adjustForOffset() {
        // An offset moves the axis inward, and that gap already covers part of the tick space.
        // Example: labelSize 6 with offset 4 leaves 2, offset 8 leaves 0, and offset 0 leaves 6.
        if (Math.abs(getOffset()) >= labelSize &&
            Math.abs(getOffset()) > 0)
            labelSize = 0;
        else
            if (Math.abs(getOffset()) < labelSize &&
            Math.abs(getOffset()) > 0)
        {
            labelSize = labelSize -
                Math.abs(getOffset());
        }
        // END adjustforOffset
    }

    /** Gets the actual space needed to the left of the axis line to draw this
    * y axis.
    * @return float indicates the space needed to the left of the axis line to
    * draw this y axis
    */
    public float getLeftLabelSpace()
    {
        // This also recomputes labelSize through computeTickSpace, may reset tick lengths, and may
        // set titleOffset. Label position and anchor combinations with no matching case return 0.
        float labelSpaceToReturn = 0;
        float labelSpace = 0;
        // The label width comes from laying the labels out, plus the label offset. It is 0 when
        // the labels are hidden.
        if(labels.isVisible())
            labelSpace = labels.layoutLabels(0) + getLabelOffset();
        computeTickSpace();
        switch(labelPosition.getValue())
        {
        case 4:
            switch(anchorType.getValue())
            {
            case 0:
                labelSpaceToReturn = labelSpace + labelSize;
                break;
            case 2:
                if(isAtPlotAreaLeft())
                    labelSpaceToReturn =
                        labelSpace +
                        getMaxTickExtent(YAxisAnchorType.LEFT);
                else
                    if (getOverhang(getMaxTickExtent(
                        YAxisAnchorType.LEFT)) > 0)
                        labelSpaceToReturn = labelSpace +
                            getOverhang(getMaxTickExtent(
                                YAxisAnchorType.LEFT));
                else
                    labelSpaceToReturn = labelSpace;
                break;
            default:
                break;
            }
            break;
        case 1:
            switch(anchorType.getValue())
            {
            case 0:
                labelSpaceToReturn = labelSize;
                break;
            case 2:
                if(isAtPlotAreaLeft())
                    labelSpaceToReturn =
                        getMaxTickExtent(YAxisAnchorType.LEFT);
                else
                    labelSpaceToReturn =
                        getOverhang(getMaxTickExtent(YAxisAnchorType.LEFT));
                break;
            default:
                break;
            }
            break;
        case 3:
            switch(anchorType.getValue())
            {
            case 0:
                if(titlePosition == YAxisTitlePosition.RIGHT_OF_YAXIS)
                    titleOffset = labelSpace +
                        getMaxTickExtent(YAxisAnchorType.RIGHT);
                // When the offset exceeds labelSize the result stays 0. Example: labelSize 6 with
                // offset 2 gives 4, and offset 7 gives 0.
                if (Math.abs(getOffset()) == 0)
                    labelSpaceToReturn = labelSize;
                else if (Math.abs(getOffset()) <= labelSize)
                    labelSpaceToReturn = labelSize -
                        Math.abs(getOffset());
                break;
            case 2:
                if(titlePosition == YAxisTitlePosition.RIGHT_OF_YAXIS)
                    titleOffset = labelSpace +
                        getMaxTickExtent(YAxisAnchorType.RIGHT);
                if(isAtPlotAreaLeft())
                    labelSpaceToReturn =
                        getMaxTickExtent(YAxisAnchorType.LEFT);
                else
                    labelSpaceToReturn = getOverhang(
                        getMaxTickExtent(YAxisAnchorType.LEFT));
                break;
            default:
                break;
            }
            break;
        case 0:
            switch(anchorType.getValue())
            {
            case 0:
                labelSpaceToReturn = labelSpace + labelSize;
                break;
            case 1:
                labelSpaceToReturn = labelSpace;
                break;
            case 2:
                if(isAtPlotAreaLeft())
                    labelSpaceToReturn = labelSpace +
                        getMaxTickExtent(YAxisAnchorType.LEFT);
                else
                    labelSpaceToReturn = labelSpace +
                        getOverhang(getMaxTickExtent(YAxisAnchorType.LEFT));
                break;
            default:
                break;
            }
            break;
        case 2:
            switch(anchorType.getValue())
            {
            case 0:
                titleOffset = labelSpace +
                    getMaxTickExtent(YAxisAnchorType.LEFT);
                // Example: labelSpace 30, labelSize 4, offset 10 gives 24. An offset above 34
                // leaves 0.
                if (Math.abs(getOffset()) == 0)
                    labelSpaceToReturn = labelSpace + labelSize;
                else if(Math.abs(getOffset()) <=
                    labelSpace + labelSize)
                    labelSpaceToReturn = labelSpace +
                    labelSize - Math.abs(getOffset());
                break;
            case 1:
                if(titlePosition == YAxisTitlePosition.LEFT_OF_YAXIS)
                    titleOffset = labelSpace +
                        getMaxTickExtent(YAxisAnchorType.LEFT);
                break;
            case 2:
                titleOffset = labelSpace +
                    getMaxTickExtent(YAxisAnchorType.LEFT);
                if(isAtPlotAreaLeft())
                    labelSpaceToReturn = labelSpace +
                        getMaxTickExtent(YAxisAnchorType.LEFT);
                else
                    labelSpaceToReturn = getOverhang(labelSpace +
                        getMaxTickExtent(YAxisAnchorType.LEFT));
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        return labelSpaceToReturn;
    // END getLeftLabelSpace
    }

    /** Gets total space that is needed to the left of the y axis to draw the
    * YAxisTitle objects.
    * @return float indicates the total space that is needed to the left of the
    * y axis to draw the YAxisTitle objects totaled
    */
    public float getLeftTitleSpace()
    {
        // Title heights are summed. Chart defaults are applied before measuring so that the
        // measured size matches what is drawn.
        float titleSpace = 0;
        float titleSpaceToReturn=0;
        if(titles != null)
        {
            // Add up the heights of the titles
            for(int i = 0; (i < titles.size()); i++)
            {
                Title title = titles.getTitle(i);
                title.applyChartDefaults(getPlotArea().getChart());
                titleSpace += title.measureHeight();
            }
            switch(titlePosition.getValue())
            {
            case 0:
                titleSpaceToReturn = titleSpace;
                break;
            case 4:
                switch(anchorType.getValue())
                {
                case 0:
                case 2:
                    titleSpaceToReturn = titleSpace;
                    break;
                default:
                    break;
                }
                break;
            case 2:
                switch(anchorType.getValue())
                {
                case 0:
                    if(labelPosition == YAxisLabelPosition.LEFT_OF_YAXIS) {
                        if (getOffset() == 0) {
                            titleSpaceToReturn =
                                titleSpace;
                        }
                        else if (getOffset() > 0) {
                            // This call may reassign titleOffset, so the comparison below sees the
                            // value it leaves.
                            if (getLeftLabelSpace() > 0)
                                titleSpaceToReturn =
                                    titleSpace;
                            else if ((getOffset() >=
                                titleOffset) &&
                                (getOffset() <=
                                (titleOffset + titleSpace)))
                                titleSpaceToReturn =
                                    titleOffset + titleSpace -
                                        getOffset();
                        }
                    }
                    else
                    {
                        // This is called before the offset checks because it may overwrite
                        // titleOffset, which is then set again below.
                        float labelSpace = getLeftLabelSpace();
                        if (getOffset() == 0) {
                            titleSpaceToReturn = titleSpace;
                            titleOffset = labelSpace;
                        }
                        else if (getOffset() > 0) {
                            titleOffset =
                                getMaxTickExtent(YAxisAnchorType.LEFT);
                            // Only the part of the title not already covered by the label space is
                            // added. Example: titleOffset 4, titleSpace 20, offset 10, labelSpace
                            // 6 gives 24 - 10 = 14, which exceeds 6, so the result is 8.
                            if ((getOffset() <= (titleOffset + titleSpace)) &&
                                ((titleOffset + titleSpace) - getOffset()) > labelSpace)
                                    titleSpaceToReturn = titleSpace +
                                        titleOffset - getOffset() -
                                            labelSpace;
                        }
                    }
                    break;
                case 2:
                    if(labelPosition == YAxisLabelPosition.LEFT_OF_YAXIS) {
                        if (isAtPlotAreaLeft()) {
                            titleSpaceToReturn =
                                titleSpace;
                        }
                        else if (getOffset() > 0) {
                            // This call may reassign titleOffset before the floating position is
                            // compared with it.
                            if (getLeftLabelSpace() > 0)
                                titleSpaceToReturn =
                                    titleSpace;
                            else if ((getFloatingPosition() >=
                                titleOffset) &&
                                (getFloatingPosition() <=
                                (titleOffset + titleSpace)))
                                titleSpaceToReturn =
                                    titleOffset + titleSpace -
                                        getFloatingPosition();
                        }
                    }
                    else
                    {
                        float labelSpace = getLeftLabelSpace();
                        if (isAtPlotAreaLeft()) {
                            titleSpaceToReturn =
                                titleSpace;
                            titleOffset = labelSpace;
                        } else if (getOverhang(titleSpace +
                            getMaxTickExtent(
                            YAxisAnchorType.LEFT))
                            > labelSpace) {
                            titleSpaceToReturn =
                                getOverhang(titleSpace +
                                getMaxTickExtent(
                                    YAxisAnchorType.LEFT))
                                    - labelSpace;
                            titleOffset = getMaxTickExtent(
                                YAxisAnchorType.LEFT);
                        } else if (getOverhang(titleSpace +
                            getMaxTickExtent(
                            YAxisAnchorType.LEFT)) <
                            labelSpace || getOverhang(
                            titleSpace +
                            getMaxTickExtent(
                            YAxisAnchorType.LEFT))
                                == 0) {
                            titleOffset = getMaxTickExtent(
                                YAxisAnchorType.LEFT);
                        }
                    }
                    break;
                case 1:
                    if(labelPosition == YAxisLabelPosition.AUTOMATIC ||
                        labelPosition == YAxisLabelPosition.RIGHT_OF_PLOTAREA)
                        titleOffset = getMaxTickExtent(
                            YAxisAnchorType.LEFT);
                    break;
                default:
                    break;
                }
                break;
            case 3:
                switch(anchorType.getValue())
                {
                case 0:
                case 2:
                    if(labelPosition != YAxisLabelPosition.RIGHT_OF_YAXIS)
                        titleOffset = getMaxTickExtent(YAxisAnchorType.RIGHT);
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
            }
        }
        return titleSpaceToReturn;
    }

    /** Gets the actual space needed to the right of the axis line to draw this
    * y axis.
    * @return float indicates the space needed to the right of the axis line to
    * draw this y axis
    */
    public float getRightLabelSpace()
    {
        float labelSpaceToReturn = 0;
        float labelSpace = 0;
        if(labels.isVisible())
            labelSpace = labels.layoutLabels(0) + getLabelOffset();
        // For an anchor value of 1, AUTOMATIC tick positions are resolved to RIGHT before
        // measuring. The change to the tick mark objects remains afterwards.
        if(anchorType.getValue() == 1)
        {
           if(majorTickMarks != null && majorTickMarks.getPosition() ==
               YAxisTickMarksPosition.AUTOMATIC)
               majorTickMarks.setPosition(YAxisTickMarksPosition.RIGHT);
           if(minorTickMarks != null && minorTickMarks.getPosition() ==
               YAxisTickMarksPosition.AUTOMATIC)
               minorTickMarks.setPosition(YAxisTickMarksPosition.RIGHT);
        }
        // This must follow the position change above, since the anchor offsets depend on tick
        // position.
        computeTickSpace();
        switch(labelPosition.getValue())
        {
        case 4:
            switch(anchorType.getValue())
            {
            case 1:
                labelSpaceToReturn = labelSpace + labelSize;
                break;
            case 2:
                if (isAtPlotAreaRight())
                    labelSpaceToReturn = labelSize;
                break;
            default:
                break;
            }
            break;
        case 1:
            switch(anchorType.getValue())
            {
            case 0:
                labelSpaceToReturn = labelSpace;
                break;
            case 1:
                labelSpaceToReturn = labelSpace + labelSize;
                break;
            case 2:
                if (isAtPlotAreaRight())
                    labelSpaceToReturn = labelSpace + labelSize;
                else
                    labelSpaceToReturn = labelSpace;
                break;
            default:
                break;
            }
            break;
        case 3:
            switch(anchorType.getValue())
            {
            case 1:
                if(titlePosition == YAxisTitlePosition.RIGHT_OF_YAXIS)
                    titleOffset = labelSpace +
                        getMaxTickExtent(YAxisAnchorType.RIGHT);
                // Example: labelSpace 30, labelSize 4, offset 10 gives 24. An offset above 34
                // leaves 0.
                if(Math.abs(getOffset()) == 0)
                    labelSpaceToReturn = labelSpace + labelSize;
                else if(Math.abs(getOffset()) <=
                        labelSpace + labelSize)
                    labelSpaceToReturn = labelSpace +
                        labelSize - Math.abs(getOffset());
                break;
            case 2:
                if (isAtPlotAreaRight())
                    labelSpaceToReturn = labelSpace + labelSize;
                break;
            default:
                break;
            }
            break;
        case 0:
            switch(anchorType.getValue())
            {
            case 1:
                labelSpaceToReturn = labelSize;
                break;
            case 2:
                if (isAtPlotAreaRight())
                    labelSpaceToReturn = labelSize;
                break;
            default:
                break;
            }
            break;
        case 2:
            switch(anchorType.getValue())
            {
            case 1:
                // Only the tick space is reduced by the offset here. Example: labelSize 6 with
                // offset 2 gives 4, and offset 7 gives 0.
                if(Math.abs(getOffset()) == 0)
                    labelSpaceToReturn =  labelSize;
                else if(Math.abs(getOffset()) <= labelSize)
                    labelSpaceToReturn =  labelSize -
                        Math.abs(getOffset());
                break;
            case 2:
                if (isAtPlotAreaRight())
                    labelSpaceToReturn = labelSize;
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        return labelSpaceToReturn;
     // END getRightLabelSpace()
    }

    /** Gets total space that is needed to the right of the y axis to draw the
    * YAxisTitle objects.
    * @return float indicates the total space that is needed to the right of the
    * y axis to draw the YAxisTitle objects totaled
    */
    public float getRightTitleSpace()
    {
        float titleSpace = 0;
        float titleSpaceToReturn = 0;

        // Add up the heights of the titles
        if(titles != null)
        {
            for(int i = 0; (i < titles.size()); i++)
            {
                titleSpace += titles.getTitle(i).measureHeight();
            }
            switch(titlePosition.getValue())
            {
            case 1:
                titleSpaceToReturn = titleSpace;
                break;
            case 4:
                switch(anchorType.getValue())
                {
                case 1:
                    titleSpaceToReturn = titleSpace;
                    break;
                default:
                    break;
                }
                break;
            case 3:
                switch(anchorType.getValue())
                {
                case 1:
                    if(labelPosition == YAxisLabelPosition.RIGHT_OF_YAXIS) {
                        if (getOffset() == 0) {
                            titleSpaceToReturn = titleSpace;
                        }
                        else if (Math.abs(getOffset()) > 0) {
                            // This call recomputes labelSize and may reassign titleOffset before
                            // the comparison below.
                            if (getRightLabelSpace() > 0)
                                titleSpaceToReturn =
                                    titleSpace;
                            else
                                if ((Math.abs(getOffset()) >=
                                titleOffset) &&
                                (Math.abs(getOffset()) <=
                                (titleOffset + titleSpace)))
                                titleSpaceToReturn =
                                    titleOffset + titleSpace -
                                        Math.abs(getOffset());
                        }
                    }
                    else
                    {
                        float labelSpace = getRightLabelSpace();
                        if (getOffset() == 0) {
                            titleSpaceToReturn = titleSpace;
                            titleOffset = labelSpace;
                        }
                        else if (Math.abs(getOffset()) > 0) {
                            titleOffset =
                                getMaxTickExtent(YAxisAnchorType.RIGHT);
                            // Only the part of the title not already covered by the right label
                            // space is added. Example: titleOffset 4, titleSpace 20, offset 10,
                            // labelSpace 6 gives 8.
                            if ((Math.abs(getOffset()) <= (titleOffset +
                                titleSpace)) && ((titleOffset + titleSpace) -
                                Math.abs(getOffset())) > labelSpace)
                                    titleSpaceToReturn = titleSpace +
                                        titleOffset -
                                            Math.abs(getOffset()) -
                                                labelSpace;
                        }
                    }
                    break;
                default:
                    break;
                }
                break;
            case 2:
                switch(anchorType.getValue())
                {
                case 1:
                    if(labelPosition != YAxisLabelPosition.LEFT_OF_YAXIS)
                        titleOffset = getMaxTickExtent(YAxisAnchorType.LEFT);
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
            }
        }
        return titleSpaceToReturn;
        // END getRightTitleSpace()
    }

    /** Gets the offset computed for the y axis titles.
    * @return float value representing the offset of the y axis titles
    */
    public float getTitleOffset()
    {
        return titleOffset;
        // END getTitleOffset
    }

    /* Determine whether this y axis is at the right edge of plot area
    */
    private boolean isAtPlotAreaRight() {
        // This is the same distance from the plot area's left edge that getFloatingPosition
        // computes. Both sides are truncated to int before comparing, so 399.7 and 399.2 both
        // count as 399 and match.
        int axisX;
        axisX = new Float(getPlotArea().getXAxis().getMinimumOffset() *
            getPlotArea().getXAxis().getIntervalWidth()
            + getPlotArea().getXAxis().getIntervalWidth() *
            getPlotArea().getXAxis().getTickLength()
            + getOffset() * getPlotArea().getXAxis().getIntervalWidth() /
            getPlotArea().getXAxis().getInterval2()).intValue();
        if(new Float(getPlotArea().getWidth()).intValue() ==
            axisX)
                return true;
        return false;
    }

    /* Determine whether this y axis is at the left edge of plot area
    */
    private boolean isAtPlotAreaLeft() {
        int axisX;
        // The plot area X is added to both sides before truncation. With X 50.0, a distance of 0.6
        // still counts as the left edge, but -0.5 gives 49 and does not.
        axisX = new Float(getPlotArea().getX() +
            getPlotArea().getXAxis().getMinimumOffset() *
            getPlotArea().getXAxis().getIntervalWidth()
            + getPlotArea().getXAxis().getIntervalWidth() *
            getPlotArea().getXAxis().getTickLength()
            + getOffset() * getPlotArea().getXAxis().getIntervalWidth() /
            getPlotArea().getXAxis().getInterval2()).intValue();
        if(new Float(getPlotArea().getX()).intValue() ==
            axisX)
                return true;
        return false;
    }

    /* Gets the amount by which the given extent reaches past the position
    * of a floating y axis
    */
    private float getOverhang(float extent)
    {
        // axisDistance is the floating axis distance from the plot area's left edge. Only the part
        // of the extent beyond it is returned. Example: axisDistance 3 with extent 8 gives 5, and
        // extent 2 gives 0.
        float axisDistance = getPlotArea().getXAxis().getMinimumOffset() *
            getPlotArea().getXAxis().getIntervalWidth()
            + getPlotArea().getXAxis().getIntervalWidth() *
            getPlotArea().getXAxis().getTickLength()
            + getOffset() * getPlotArea().getXAxis().getIntervalWidth() /
            getPlotArea().getXAxis().getInterval2();
        if(extent > axisDistance)
            return extent - axisDistance;
        return 0;
    }

    /* Determine the position of a floating y axis from the left edge of
    * the plot area
    */
    private float getFloatingPosition()
    {
        // This is measured from the plot area's left edge without adding its X, unlike the path in
        // drawAxisLine.
        return getPlotArea().getXAxis().getMinimumOffset() *
            getPlotArea().getXAxis().getIntervalWidth()
            + getPlotArea().getXAxis().getIntervalWidth() *
            getPlotArea().getXAxis().getTickLength() +
            getOffset() * getPlotArea().getXAxis().getIntervalWidth() /
            getPlotArea().getXAxis().getInterval2();
    }
}  // end of class YAxis
