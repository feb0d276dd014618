/*
 * Holds one stacked 100 percent column element's border width and color, its optional percentage
 * data label and its column value list. All drawing is forwarded to that list: the six-argument
 * draw calls drawAll with the series-wide totals, and the one-argument draw calls drawValues.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentColumnValueList;

public class Stacked100PercentColumnSeriesElement extends Stacked100PercentSeriesElement {
   /**
    * The default of 1 is always replaced by the constructor's argument.
    */
   private float borderWidth = 1.0F;
   private BarColumnPercentageDataLabel dataLabel;
   private Color borderColor;
   private Stacked100PercentColumnValueList values;

   Stacked100PercentColumnSeriesElement(String name, Color color, float borderWidth, Color borderColor, Legend legend) {
      super(name, color, legend);
      this.borderWidth = borderWidth;
      this.borderColor = borderColor;
   }

   public float getBorderWidth() {
      return this.borderWidth;
   }

   public void setBorderWidth(float borderWidth) {
      this.borderWidth = borderWidth;
   }

   public Color getBorderColor() {
      return this.borderColor;
   }

   public void setBorderColor(Color borderColor) {
      this.borderColor = borderColor;
   }

   public BarColumnPercentageDataLabel getDataLabel() {
      return this.dataLabel;
   }

   public void setDataLabel(BarColumnPercentageDataLabel dataLabel) {
      this.dataLabel = dataLabel;
   }

   public Stacked100PercentColumnValueList getColumnValues() {
      return this.values;
   }

   /**
    * The series reads this list through getColumnValues in every compute and draw pass, so it is
    * expected to be set before those run.
    */
   void setColumnValues(Stacked100PercentColumnValueList values) {
      this.values = values;
   }

   void draw(PageWriter writer) {
      this.values.drawValues(writer);
   }

   /**
    * elementIndex is this element's position in elements, and totals holds the per-column sums of
    * absolute values built by the series.
    */
   void draw(PageWriter writer, Stacked100PercentColumnSeriesElement[] elements, int elementIndex, int columnIndex, int seriesCount, float[] totals) {
      this.values.drawAll(writer, elements, elementIndex, columnIndex, seriesCount, totals);
   }
}
