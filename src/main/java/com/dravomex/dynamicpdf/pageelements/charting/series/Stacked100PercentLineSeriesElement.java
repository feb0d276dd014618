/*
 * Holds the drawing settings for one element of a 100 percent stacked line series: line style,
 * width, cap, join, marker and an optional percentage data label, together with its line value
 * list. Drawing goes through that list. The four-argument draw calls drawLines for this element's
 * place in the stack, and the two-argument draw calls drawDataLabels. Both take the per-point
 * totals computed by the series. New elements start with butt caps and miter joins, and the static
 * defaults give a width of 1 and the solid line style.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentLineValueList;

import java.util.ArrayList;

public class Stacked100PercentLineSeriesElement extends Stacked100PercentSeriesElement {
   /**
    * Shared by all elements; the constructor does not read it and takes its width as an argument
    * instead.
    */
   private static float defaultWidth = 1.0F;
   private static LineStyle defaultLineStyle;
   private LineJoin lineJoin;
   private Stacked100PercentLineValueList values;
   private LineStyle lineStyle;
   private LineCap lineCap;
   private PercentageDataLabel dataLabel;
   private float width;
   private Marker marker;

   Stacked100PercentLineSeriesElement(String name, Color color, LineStyle lineStyle, float width, Marker marker, Legend legend) {
      super(name, color, legend);
      this.lineCap = LineCap.BUTT;
      this.lineJoin = LineJoin.MITER;
      this.lineStyle = lineStyle;
      this.width = width;
      this.marker = marker;
   }

   static float getDefaultWidth() {
      return defaultWidth;
   }

   static LineStyle getDefaultLineStyle() {
      return defaultLineStyle;
   }

   public void setMarker(Marker marker) {
      this.marker = marker;
   }

   public Marker getMarker() {
      return this.marker;
   }

   public PercentageDataLabel getDataLabel() {
      return this.dataLabel;
   }

   public void setDataLabel(PercentageDataLabel dataLabel) {
      this.dataLabel = dataLabel;
   }

   /**
    * Both branches yield values.size(), so this is the size of the value list, 0 when it is empty.
    */
   int getPointCount() {
      return this.values.size() == 0?0:this.values.size();
   }

   public void setLineCap(LineCap lineCap) {
      this.lineCap = lineCap;
   }

   public LineCap getLineCap() {
      return this.lineCap;
   }

   public void setLineJoin(LineJoin lineJoin) {
      this.lineJoin = lineJoin;
   }

   public LineJoin getLineJoin() {
      return this.lineJoin;
   }

   public void setWidth(float width) {
      this.width = width;
   }

   public float getWidth() {
      return this.width;
   }

   public void setLineStyle(LineStyle lineStyle) {
      this.lineStyle = lineStyle;
   }

   public LineStyle getLineStyle() {
      return this.lineStyle;
   }

   public Stacked100PercentLineValueList getLineValues() {
      return this.values;
   }

   void setLineValues(Stacked100PercentLineValueList values) {
      this.values = values;
   }

   /**
    * totals holds the per-point magnitude sums from computeStackedValues, indexed by point.
    */
   void draw(PageWriter writer, float[] totals) {
      this.values.drawDataLabels(writer, totals);
   }

   /**
    * elementIndex is this element's position in elements, which is the series' whole raw element
    * list.
    */
   void draw(PageWriter writer, float[] totals, int elementIndex, ArrayList elements) {
      this.values.drawLines(writer, totals, elementIndex, elements);
   }

   static {
      // Runs once at class load, so the solid default exists before any caller reads
      // getDefaultLineStyle.
      defaultLineStyle = LineStyle.getSolid();
   }
}
