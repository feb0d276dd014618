package com.dravomex.dynamicpdf.pageelements;

/**
 * Interface of page elements that can be expanded by a step function.
 */
public interface Expandable {

	/**
	 * Expands the page element.
	 *
	 * @param stepFunction The expand step function.
	 */
	void expand(StepFunction stepFunction);
}
