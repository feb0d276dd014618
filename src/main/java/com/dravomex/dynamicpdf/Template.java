package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Group;

/**
 * A template holds page elements that are drawn on every page it applies to (the document's,
 * or a section's, as a template behind or a stamp template over the page content).
 */
public class Template
{
    private Group elements = new Group();

    public Template()
    {
    }

    /**
     * Gets the page elements of the template.
     */
    public Group getElements()
    {
        return elements;
    }

    /**
     * Draws the template's elements on the page.
     */
    public void draw(PageWriter writer)
    {
        elements.draw(writer);
    }

    /**
     * Tells whether the template has elements to draw on the given page.
     */
    public boolean hasPageElements(int pageNumber)
    {
        return elements.size() > 0;
    }
}
