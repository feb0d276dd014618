package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Interface of page elements that are written as annotations.
 */
public interface IAnnotation {

	/**
	 * Draws the annotation to the given document writer.
	 *
	 * @param writer The document writer to draw the annotation to.
	 */
	void drawAnnotation(DocumentWriter writer);
}
