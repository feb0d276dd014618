package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * Draws labels at specified intervals along a YAxis.
 */
public class YAxisLabelList extends AxisLabelList {
	YAxisLabelList() {
		super();
	}

	void drawLabels(PageWriter pdfwriter, PlotArea plot, YAxis axis) {
		float noPosition = Float.MIN_VALUE;

		for (int x = 0; x < this.size(); x++) {
			YAxisLabel label = (YAxisLabel) getLabel(x);

			float position = getLabelPosition(label); // returns a float which is the y.

			if (position != noPosition)
				label.draw2(pdfwriter, plot, axis, position);
		}
	}
}
