package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base class of the sub paths of a <code>Path</code> page element.
 */
public abstract class SubPath {

	/**
	 * Draws the sub path to the given page writer.
	 *
	 * @param pageWriter The page writer to draw the sub path to.
	 */
	public abstract void draw(PageWriter pageWriter);
}
