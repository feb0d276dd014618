package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.XYScatterDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.XYScatterValueList;

public class XYScatterSeries extends LegendXYSeries {


    private XYScatterValueList valueList;
    private XYScatterDataLabel dataLabel = null;


    /**
     * Gets the dataLabel property of this XYScatterSeries.
     *
     * @return Returns the dataLabel property.
     */
    public XYScatterDataLabel getDataLabel() {
        return dataLabel;
    }

    /**
     * Sets the dataLabel property for this XYScatterSeries.
     *
     * @param value Specifies the value to set.
     */
    public void setDataLabel(XYScatterDataLabel value) {
        dataLabel = value;
    }

    private Marker marker;

    /**
     * Sets the marker property of this XYScatterSeries.
     *
     * @param value Specifies the value to set.
     */
    public void setMarker(Marker value) { marker = value; }

    /**
     * Gets the marker property of this XYScatterSeries.
     *
     * @return Returns the marker property.
     */
    public Marker getMarker() { return marker; }

    private boolean lineDisplay = false;
    private LineJoin lineJoin = LineJoin.MITER;
    private LineCap lineCap = LineCap.BUTT;

    /**
     * Gets the lineJoin property of this XYSeries.
     *
     * @return Returns the lineJoin property.
     */
    public LineJoin getLineJoin() {
        return lineJoin;
    }

    /**
     * Sets the lineJoin property for this XYSeries.
     *
     * @param value Specifies the value to set.
     */
    public void setLineJoin(LineJoin value) {
        lineJoin = value;
    }

    /**
     * Gets the lineCap property of this XYSeries.
     *
     * @return Returns the lineCap property.
     */
    public com.dravomex.dynamicpdf.LineCap getLineCap() {
        return lineCap;
    }

    /**
     * Sets the lineCap property for this XYSeries.
     *
     * @param value Specifies the value to set.
     */
    public void setLineCap(com.dravomex.dynamicpdf.LineCap value) {
        lineCap = value;
    }

    /**
     * Gets the lineDisplay property of this XYScatterSeries.
     *
     * @return Returns the lineDisplay property.
     */
    public boolean getLineDisplay() {
        return lineDisplay;
    }

    /**
     * Sets the lineDisplay property for this XYScatterSeries.
     *
     * @param value Specifies the value to set.
     */
    public void setLineDisplay(boolean value) {
        lineDisplay = value;
    }

    private float width;

    /**
     * Sets the width of the line, in points, that represents the XYScatterSeries.
     *
     * @param value Specifies the width, in points, of the line that coneects
     * points in the XYScatterSeries.
     */
    public void setWidth(float value) {
        width = value;
    }

    /**
     * Gets the width of the line, in points, that represents the XYScatterSeries.
     * a Float that specifies the width of the line that represents the
     * XYScatterSeries.
     *
     * @return Returns the width of the line, in points, that represents the
     * XYScatterSeries.
     */
    public float getWidth() {
        return width;
    }

    /**
     * Gets the set of values that represent data on the XYScatterSeries.
     *
     * @return Returns the set of values that represent data on the XYScatterSeries.
     */
    public XYScatterValueList getValues() {
        return valueList;
    }

    private LineStyle lineStyle;

    /**
     * Sets the LineStyle property for this XYScatterSeries.
     *
     * @param value Specifies a com.dravomex.dynamicpdf.LineStyle
     * setting for this XYScatterSeries.
     */
    public void setLineStyle(LineStyle value) {
        lineStyle = value;
    }

    /**
     * Gets the LineStyle property for this XYScatterSeries.
     *
     * @return Returns an LineStyle setting for this XYScatterSeries.
     */
    public LineStyle getLineStyle() {
        return lineStyle;
    }

    //they are used to remember the min and max limits.
    private float minValue14 = 2.1474836E09F;
    private float maxValue14 = -2.1474836E09F;

    public NumericXAxis getXAxis(){
        return (NumericXAxis)getXAxis2();
    }

    public NumericYAxis getYAxis(){
        return (NumericYAxis)getYAxis2();
    }

    public XYScatterSeries(String legend){
        this(legend, null, null, null,
                defaultWidth, defaultLineStyle, null, null, false);
    }

    public XYScatterSeries(String legend, boolean lineDisplay){
        this(legend, null, null, null,
                defaultWidth, defaultLineStyle, null, null, lineDisplay);
    }

    public XYScatterSeries(String legend, Marker marker){
        this(legend, null, null, null,
                defaultWidth, defaultLineStyle, null, marker, false);
    }

    public XYScatterSeries(String legend, NumericXAxis xAxis, NumericYAxis yAxis){
        this(legend, xAxis, yAxis, null,
                defaultWidth, defaultLineStyle, null, null, false);
    }

    public XYScatterSeries(String legend,
                           NumericXAxis xAxis, NumericYAxis yAxis,
                           Color fill){
        this(legend, xAxis, yAxis, fill,
                defaultWidth, defaultLineStyle, null, null, false);
    }

    public XYScatterSeries(String legend,
                           NumericXAxis xAxis, NumericYAxis yAxis,
                           Color fill, float width) {
        this(legend, xAxis, yAxis, fill,
                width, defaultLineStyle, null, null, false);
    }

    public XYScatterSeries(String legend,
                           NumericXAxis xAxis, NumericYAxis yAxis,
                           Color fill, float width, LineStyle lineStyle) {
        this(legend, xAxis, yAxis, fill,
                width, lineStyle, null, null, false);
    }

    public XYScatterSeries(
            String legend,
            NumericXAxis xAxis,
            NumericYAxis yAxis,
            Color fill,
            float width,
            LineStyle lineStyle,
            Marker marker) {
        this(legend, xAxis, yAxis, fill,
                width, lineStyle, null, marker, false);
    }

    public XYScatterSeries(
            String legend,
            NumericXAxis xAxis,
            NumericYAxis yAxis,
            Color fill,
            float width,
            LineStyle lineStyle,
            Legend displaySettings ) {
        this(legend, xAxis, yAxis, fill,
                width, lineStyle, displaySettings, null, false);
    }


    public XYScatterSeries(
                String legend, NumericXAxis xAxis,
                NumericYAxis yAxis, Color fill,
                float width, LineStyle lineStyle,
                Legend displaySettings,
                Marker marker, boolean lineDisplay)
    {
        super(legend, xAxis, yAxis, fill);
        super.setDrawBehindAxis(false);

        if(displaySettings != null){
            super.setLegend(displaySettings);
        }

        this.lineStyle = lineStyle;
        this.width = width;
        this.lineDisplay = lineDisplay;
        this.marker = marker;

        //initiate the point 'container'
        valueList = new XYScatterValueList(this);

    }

    /**
     * Returns the number of points in the series
     */
    int getPointCount(){
        return this.valueList.size();
    }

    private static float defaultWidth = 1.0f;
    private static LineStyle defaultLineStyle = LineStyle.getSolid();

    private static String defaultValueFormat = xorDecode(xorChars(""));

    String xValueFormat = defaultValueFormat;
    String yValueFormat = defaultValueFormat;

    public void setXValueFormat(String value){
        xValueFormat = value;
    }

    public String getXValueFormat(){
        return xValueFormat;
    }

    public void setYValueFormat(String value){
        yValueFormat = value;
    }

    public String getYValueFormat(){
        return yValueFormat;
    }

    /**
     * Returns the maximum limit
     */
    public float getMaxLimit(){
        return maxValue14;
    }

    /**
     * Raises the maximum limit if the given value is larger
     * @param maxLimit the candidate maximum
     */
    public void setMaxLimit(float maxLimit){
        if(maxLimit > maxValue14)
            maxValue14 = maxLimit;
    }

    /**
     * Returns the minimum limit
     */
    public float getMinLimit(){
        return minValue14;
    }

    /**
     * Lowers the minimum limit if the given value is smaller
     * @param minLimit the candidate minimum
     */
    public void setMinLimit(float minLimit){
        if(minLimit < minValue14)
            minValue14 = minLimit;
    }

    public void drawSeriesLabels(PageWriter writer){
        valueList.drawLabels(writer);
    }

    public void drawSeries(PageWriter writer)
    {
        //draw the scatter points, connected by lines if lineDisplay is set
        valueList.draw(writer, lineDisplay);

    }

    /**
     * Decoding method used for declaring string literals.
     */
    private static char[] xorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= (char)51;
        return chars;
    }

    /**
     * Decoding method used for declaring string literals.
     */
    private static String xorDecode(char[] chars)
    {
        for(int i = 0, n = chars.length; i < n; i++)
        {
            chars[i] ^=
                    (char)(i % 5 == 0 ? '\u0076' :
                            i % 5 == 1 ? '\u0030' :
                                    i % 5 == 2 ? '\u003c' :
                                            i % 5 == 3 ? '\u0071' :
                                                    '\u0033');
        }
        return new String(chars).intern();
    }
}
