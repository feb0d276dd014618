package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;

/**
 * The text runs read from one page's content streams, in reading order. The page parser adds
 * TextRun objects (getRuns); the TextBlockBuilder reads them back as TextState objects (getStates).
 */
class TextLine {

	private ArrayList runs = new ArrayList();

	ArrayList getRuns() {
		return this.runs;
	}

	ArrayList getStates() {
		return this.runs;
	}
}
