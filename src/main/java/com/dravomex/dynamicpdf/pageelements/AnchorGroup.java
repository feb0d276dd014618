package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Wraps PageElement objects and positions them with respect to
 * the margins or edge of the PDF document.
 * 
 */
public class AnchorGroup extends Group
{
    private float width;
    private float height;
    private Align align;
    private VAlign vAlign;
    private AnchorTo anchorTo = AnchorTo.MARGINS;

    /**
     * Initializes a new instance of the AnchorGroup class.
     * 
     * @param width The width of the Anchor Group.
     * @param height The height of the Anchor Group.
     * @param align The horizontal alignment of the Anchor Group.
     * @param vAlign The vertical alignment of the Anchor Group.
     */
    public AnchorGroup(float width, float height, Align align, VAlign vAlign)
    {
        super();
        this.width = width;
        this.height = height;
        this.align = align;
        this.vAlign = vAlign;
    }

    /**
     * Draws the anchor group on a page.
     * 
     * @param pw A PageWriter for accessing the page context.
     */
    public void draw(PageWriter pw)
    {
        int layoutFlag = TaggablePageElement.layoutFlag;
        if (hasPageElements())
        {
            float left = 0, top = 0;
            // 0 = left, 2 = right, anything else is centered
            switch (align.getValue())
            {
                case 0:
                    left = 0;
                    if (anchorTo == AnchorTo.EDGES)
                    {
                        left -= pw.getDimensions().getLeftMargin();
                        if (layoutFlag == 0)
                            break;
                    }
                    else
                        break;
                case 2:
                {
                    left = pw.getDimensions().getBody().getWidth() - width;
                    if (anchorTo == AnchorTo.EDGES)
                    {
                        left += pw.getDimensions().getRightMargin();
                        if (layoutFlag == 0)
                            break;
                    }
                    else
                        break;
                }    
                default:
                {
                    left = (pw.getDimensions().getBody().getWidth() - width) / 2;
                    if (anchorTo == AnchorTo.EDGES)
                        left += (pw.getDimensions().getRightMargin() - pw.getDimensions().getLeftMargin()) / 2;
                    break;
                }
            }
            // 1 = top, 3 = bottom, anything else is middle
            switch (vAlign.getValue())
            {
                case 1:
                {
                    top = 0;
                    if (anchorTo == AnchorTo.EDGES)
                    {
                        top -= pw.getDimensions().getTopMargin();
                        if (layoutFlag == 0)
                            break;
                    }
                    else
                        break;
                }
                case 3:
                {
                    top = pw.getDimensions().getBody().getHeight() - height;
                    if (anchorTo == AnchorTo.EDGES)
                    {
                        top += pw.getDimensions().getBottomMargin();
                        if (layoutFlag == 0)
                            break;
                    }
                    else
                        break;
                }
                default:
                {
                    top = (pw.getDimensions().getBody().getHeight() - height) / 2;
                    if (anchorTo == AnchorTo.EDGES)
                        top += (pw.getDimensions().getBottomMargin() - pw.getDimensions().getTopMargin()) / 2;
                    break;
                }
            }
            pw.setDimensionsShift(left, top, width, height);
            super.draw(pw);
            pw.resetDimensions();
        }
    }

    /**
     * A Single precision value indicating the width of the Anchor Group.
     */
    public float getWidth()
    {
        return width;
    }
    /**
     * A Single precision value indicating the width of the Anchor Group.
     */
    public void setWidth(float value)
    {
        width = value;
    }
    /**
     * A Single precision value indicating the height of the Anchor Group.
     */
    public float getHeight()
    {
        return height;
    }
    /**
     * A Single precision value indicating the height of the Anchor Group.
     */
    public void setHeight(float value)
    {
        height = value;
    }
    /**
     * An Align enumeration indicating the horizontal alignment for the Anchor Group.
     */
    public Align getAlign()
    {
        return align;
    }
    /**
     * An Align enumeration indicating the horizontal alignment for the Anchor Group.
     */
    public void setAlign(Align value)
    {
        align = value;
    }
    /**
     * A VAlign enumeration indicating the vertical alignment for the Anchor Group.
     */
    public VAlign getVAlign()
    {
        return vAlign;
    }
    /**
     * A VAlign enumeration indicating the vertical alignment for the Anchor Group.
     */
    public void setVAlign(VAlign value)
    {
        vAlign = value;
    }
    /**
     * An AnchorTo value indicating the page dimension the AnchorGroup is anchored to.
     * 
     * @see AnchorTo
     */
    public AnchorTo getAnchorTo()
    {
        return anchorTo;
    }
    /**
     * An AnchorTo value indicating the page dimension the AnchorGroup is anchored to.
     * 
     * @see AnchorTo
     */
    public void setAnchorTo(AnchorTo value)
    {
        anchorTo = value;
    }
}
