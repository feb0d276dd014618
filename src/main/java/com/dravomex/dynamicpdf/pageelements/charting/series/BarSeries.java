package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.BarValueList;

public abstract class BarSeries extends LegendXYSeries {

	private int seriesIndex;
	private BarColumnValuePositionDataLabel dataLabel;
	private float borderWidth = 1F;
	private Color borderColor;
	private BarValueList values;
	
	private String valueFormat = defaultValueFormat;
	
	private static String defaultValueFormat = xorToString(toCharArrayXor(""));

	BarSeries(String name, NumericXAxis xAxis, YAxis yAxis, Color color,
			float fill, Color border, Legend legend) {
		super(name, xAxis, yAxis, color);
		super.setDrawBehindAxis(true);

		if (legend != null) {
			super.setLegend(legend);
		}

		this.borderWidth = fill;
		this.borderColor = border;
	}

	/**
	 * Gets or sets the width of the border of the bar.
	 */
	public float getBorderWidth() {
		return this.borderWidth;
	}

	/**
	 * Gets or sets the width of the border of the bar.
	 */
	public void setBorderWidth(float value) {
		this.borderWidth = value;
	}

	/**
	 * Gets or sets the color of the border of the bar.
	 */
	public Color getBorderColor() {
		return this.borderColor;
	}

	/**
	 * Gets or sets the color of the border of the bar.
	 */
	public void setBorderColor(Color value) {
		this.borderColor = value;
	}

	/**
	 * Gets or sets the data label for this series.
	 */
	public BarColumnValuePositionDataLabel getDataLabel() {
		return this.dataLabel;
	}

	/**
	 * Gets or sets the data label for this series.
	 */
	public void setDataLabel(BarColumnValuePositionDataLabel value) {
		this.dataLabel = value;
	}

	/**
	 * Gets or sets the string used to format the value for this series.
	 */
	public String getValueFormat() {
		return this.valueFormat;
	}

	/**
	 * Gets or sets the string used to format the value for this series.
	 */
	public void setValueFormat(String value) {
		this.valueFormat = value;
	}

	BarValueList getValues7() {
		return this.values;
	}

	void setValues(BarValueList value) {
		this.values = value;
	}

	void setSeriesIndex(int value) {
		this.seriesIndex = value;
	}

	/**
	 * Draws the series.
	 * 
	 * @param writer the page writer used for drawing.
	 */
	@Override
	public void drawSeries(PageWriter writer) {
		values.fillPositionValues();
		int seriesCount = 0;
		if (this instanceof DateTimeBarSeries) {
			seriesCount = getPlotArea().getSeries().getDateTimeBarCount();
			if (XYSeries.controlFlag != 0) {
				seriesCount = getPlotArea().getSeries().getIndexedBarCount();
			}
		}
		else {
			seriesCount = getPlotArea().getSeries().getIndexedBarCount();
		}
		values.drawValues(writer, this.seriesIndex, seriesCount);
	}

	/**
	 * Draws the data labels for this series.
	 * @param writer the page writer used for drawing.
	 */
	public void drawSeriesLabels(PageWriter writer) {
		values.drawLabels(writer);
	}
	
	private static char[] toCharArrayXor(String x) {
		char[] c = x.toCharArray();
		if (c.length == 1) {	
			c[0] = (char)(c[0] ^ '^');
		}
		return c;
	}
	
	private static String xorToString(char[] c) {
		char[] ch = c;
		int trmSize = ch.length;
		for (int i = 0; i < trmSize; i++) {
			switch (i % 5) {
			case 0:
				ch[i] = (char)(ch[i] ^ '<');
				break;
			case 1:
				ch[i] = (char)(ch[i] ^ 'E');
				break;
			case 2:
				ch[i] = (char)(ch[i] ^ 'M');
				break;
			case 3:
				ch[i] = (char)(ch[i] ^ 'g');
				break;
			default:
				ch[i] = (char)(ch[i] ^ '^');
				break;
			}
		}
		return new String(c).intern();
	}

}
