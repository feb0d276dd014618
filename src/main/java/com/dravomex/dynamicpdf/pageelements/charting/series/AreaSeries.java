package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.AreaValueList;

public abstract class AreaSeries extends LegendXYSeries {
	private String valueFormat = defaultValueFormat;
	private ValuePositionDataLabel dataLabel;
	private Marker marker;
	private AreaValueList values;
	
	private static String defaultValueFormat = xorToString(toCharArrayXor(""));

	AreaSeries(String name, XAxis xAxis, NumericYAxis yAxis, Color color,
			Marker marker, Legend legend) {
		super(name, xAxis, yAxis, color);
		super.setDrawBehindAxis(true);

		if (legend != null) {
			super.setLegend(legend);
		}

		this.marker = marker;
	}
	
	/**
	 * Gets or sets the string used to format the value for this series.
	 */
	public void setValueFormat(String value) {
		this.valueFormat = value;
	}

	/**
	 * Gets or sets the string used to format the value for this series.
	 */
	public String getValueFormat() {
		return this.valueFormat;
	}

	/**
	 * Gets or sets the data label representing the value for this series.
	 */
	public ValuePositionDataLabel getDataLabel() {
		return this.dataLabel;
	}

	/**
	 * Gets or sets the data label representing the value for this series.
	 */
	public void setDataLabel(ValuePositionDataLabel value) {
		this.dataLabel = value;
	}

	/**
	 * Gets or sets the marker for this series.
	 */
	public void setMarker(Marker value) {
		this.marker = value;
	}

	/**
	 * Gets or sets the marker for this series.
	 */
	public Marker getMarker() {
		return this.marker;
	}

	public AreaValueList getValues6() {
		return this.values;
	}

	void setValues(AreaValueList value) {
		this.values = value;
	}

	public void drawSeriesLabels(PageWriter writer) {
		if (values.size() > 0)
			values.writeLabels(writer);
	}

	/**
	 * Draws the area and points of the series.
	 * 
	 * @param writer the page writer used for drawing.
	 */
	public void drawSeries(PageWriter writer) {
		if (values.size() > 0) {
			values.fillPositions();
			values.buildPoints();
			values.draw(writer);
		}
	}
	
	int getValueCount() {
		return values.size();
	}
	
	private static char[] toCharArrayXor(String x) {
		char[] c = x.toCharArray();
		if (c.length == 1) {
			c[0] = (char)(c[0] ^ 'x');
		}
		return c;
	}
	
	private static String xorToString(char[] c) {
		char[] ch = c;
		int trmSize = ch.length;
		for (int i = 0; i < trmSize; i++) {
			switch (i % 5) {
			case 0:
				ch[i] = (char)(ch[i] ^ 'k');
				break;
			case 1:
				ch[i] = (char)(ch[i] ^ '[');
				break;
			case 2:
				ch[i] = (char) (ch[i] ^ (char)27);
				break;
			case 3:
				ch[i] = (char)(ch[i] ^ (char)32);
				break;
			default:
				ch[i] = (char)(ch[i] ^ 'x');
				break;
			}
		}
		return new String(c).intern();
	}
	

}
