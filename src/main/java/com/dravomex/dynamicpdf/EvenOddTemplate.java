/*
 * Draws a template whose base elements go on every page, plus one of two groups picked by page
 * number parity: even numbers (including 0) get evenElements and odd numbers get oddElements.
 * hasPageElements applies the same choice.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Group;

public class EvenOddTemplate extends Template
{
    private Group evenElements = new Group();
    private Group oddElements = new Group();

    public Group getEvenElements()
    {
        return evenElements;
    }

    public Group getOddElements()
    {
        return oddElements;
    }

    public void draw(PageWriter template)
    {
        super.getElements().draw(template);
        // Base elements are drawn first, so group elements are drawn after them on each page.
        if ((template.getPageNumber() % 2) == 0)
        {
            evenElements.draw(template);
            return;
        }
        oddElements.draw(template);
    }

    /**
     * True when the base elements or the group for this page's parity hold anything, e.g. page 3
     * checks only oddElements.
     */
    public boolean hasPageElements(int pageNumber)
    {
        if (super.getElements().size() > 0)
        {
            return true;
        }
        if ((pageNumber % 2) == 0)
        {
            return evenElements.size() > 0;
        }
        return oddElements.size() > 0;
    }
}
