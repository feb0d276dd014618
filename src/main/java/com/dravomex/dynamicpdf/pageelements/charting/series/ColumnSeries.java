package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.ColumnValueList;

public abstract class ColumnSeries extends LegendXYSeries {
	private String valueFormat = defaultValueFormat;
	private float borderWidth = 1F;
	private Color borderColor;
	private ColumnValueList values;
	private BarColumnValuePositionDataLabel dataLabel;
	private int seriesIndex;
	
	private static String defaultValueFormat = xorToString(toCharArrayXor(""));

	ColumnSeries(String name, XAxis xAxis, NumericYAxis yAxis, Color color,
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
	 * Gets or sets the width of the border of the column.
	 */
	public float getBorderWidth() {
		return this.borderWidth;
	}

	/**
	 * Gets or sets the width of the border of the column.
	 */
	public void setBorderWidth(float value) {
		this.borderWidth = value;
	}

	/**
	 * Gets or sets the color of the border of the column.
	 */
	public Color getBorderColor() {
		return this.borderColor;
	}

	/**
	 * Gets or sets the color of the border of the column.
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

	ColumnValueList getValues8() {
		return this.values;
	}

	void setValues(ColumnValueList value) {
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
		values.rebuildValues();
		int seriesCount = 0;
		if (this instanceof DateTimeColumnSeries) {
			seriesCount = getPlotArea().getSeries().getDateTimeColumnCount();
			if (XYSeries.controlFlag != 0) {
				seriesCount = getPlotArea().getSeries().getIndexedColumnCount();
			}
		}
		else {
			seriesCount = getPlotArea().getSeries().getIndexedColumnCount();
		}
		values.draw(writer, this.seriesIndex, seriesCount);
	}

	/**
	 * Draws the data labels for this series.
	 * 
	 * @param writer the page writer used for drawing.
	 */
	public void drawSeriesLabels(PageWriter writer) {
		values.drawValues(writer);
	}

	private static char[] toCharArrayXor(String x) {
		char[] c = x.toCharArray();
		if (c.length == 1) {
			c[0] = (char)(c[0] ^ 26);
		}
		return c;
	}

	private static String xorToString(char[] c) {
		char[] ch = c;
		int trmSize = ch.length;
		for (int i = 0; i < trmSize; i++) {
			switch (i % 5) {
			case 0:
				ch[i] = (char)(ch[i] ^ '~');
				break;
			case 1:
				ch[i] = (char)(ch[i] ^ 'q');
				break;
			case 2:
				ch[i] = (char)(ch[i] ^ 29);
				break;
			case 3:
				ch[i] = (char)(ch[i] ^ '?');
				break;
			default:
				ch[i] = (char)(ch[i] ^ 26);
				break;
			}
		}
		return new String(c).intern();
	}
}
