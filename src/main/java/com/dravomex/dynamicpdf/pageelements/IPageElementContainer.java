package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;

/**
 * Interface of page elements that hold other page elements.
 */
public interface IPageElementContainer {

	/**
	 * Returns the page element with the given id.
	 *
	 * @param id The id of the page element.
	 * @return The page element, or null if none has that id.
	 */
	PageElement getPageElementByID(String id);
}
