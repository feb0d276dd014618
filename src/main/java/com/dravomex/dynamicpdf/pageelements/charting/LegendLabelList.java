/*
 * Ordered list of legend labels that creates its backing ArrayList on the first add, so size is 0
 * and lookups return null until then.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import java.util.ArrayList;

public class LegendLabelList {
	private ArrayList labels;
	LegendLabelList() {
	}
	public void add(final LegendLabel legendLabel) {
		if (this.labels == null) {
			this.labels = new ArrayList();
		}
		this.labels.add(legendLabel);
	}
	public int size() {
		if (this.labels != null) {
			return this.labels.size();
		}
		return 0;
	}
	public LegendLabel getLegendLabel(final int legendLabelIndex) {
		// An index at or past the end returns null instead of throwing.
		if (this.size() > 0 && legendLabelIndex < this.size()) {
			return (LegendLabel) this.labels.get(legendLabelIndex);
		}
		return null;
	}
}
