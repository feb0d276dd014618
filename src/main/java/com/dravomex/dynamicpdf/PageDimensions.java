package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * The PageDimensions class is an AreaDimensions based class that is used to define the content area of a Page.
 */

public class PageDimensions extends AreaDimensions
{
	/**
	 * Constructs a PageDimensions with the specified page size. A 50 point margin is used by default.
	 * 
	 * @param width The width of the page in PostScript points (72dpi), not inches.
     * @param height The height of the page in PostScript points (72dpi), not inches.
	 */
    public PageDimensions(float width, float height)
    {
        this(createDimensions(width, height), defaultMargin);
    }

	/**
	 * Constructs a PageDimensions with the specified page size and margins.
	 *
	 * @param width The width of the page. 
	 * @param height The height of the page. 
     * @param allMargins size of margins on all sides of the page 
	 * 		
	 */
    public PageDimensions(float width, float height, float allMargins)
    {
        this(createDimensions(width, height), allMargins);
    }

	/**
	 * Constructs a PageDimensions with the specified page size in portrait orientation. A 50 point margin is used by default.
	 * 
	 * @param pageSize The page size to use.
	 */
    public PageDimensions(PageSize pageSize)
    {
        this(createEdge(pageSize, defaultOrientation), defaultMargin);
    }

	/**
	 * Constructs a PageDimensions with the specified page size, and orientation. A 50 point margin is used by default.
	 *
	 * @param pageSize The page size to use.
     * @param orientation The orientation of the page.
	 */
    public PageDimensions(PageSize pageSize, PageOrientation orientation)
    {
        this(createEdge(pageSize, orientation), defaultMargin);
    }

	/**
	 * Constructs a PageDimensions with the specified page size and margins.
	 * 
	 * @param pageSize The page size to use.
     * @param allMargins size of margins on all sides of the page 
	 * 		
	 */
    public PageDimensions(PageSize pageSize, float allMargins)
    {
        this(createEdge(pageSize, defaultOrientation), allMargins);
    }

	/**
	 * Constructs a PageDimensions with the specified page size, orientation, and margins.
	 *
	 * @param pageSize The page size to use.
     * @param orientation The orientation of the page.
     * @param allMargins size of margins on all sides of the page.
	 */
    public PageDimensions(PageSize pageSize, PageOrientation orientation, float allMargins)
    {
        this(createEdge(pageSize, orientation), allMargins);
    }

	/**
	 * Constructs a PageDimensions using a Dimensions object. A 50 point margin is used by default.
	 * 
	 * @param dimensions The dimensions to use.
	 */
    public PageDimensions(Dimensions dimensions)
    {
        this(dimensions, defaultMargin);
    }

	/**
	 * Constructs a PageDimensions using a Dimensions object.
	 * 
	 * @param dimensions The dimensions to use.
     * @param allMargins size of margins on all sides of the page.
	 * 		
	 */
    public PageDimensions(Dimensions dimensions, float allMargins)
    {
        super(dimensions.cloneMe(), new Dimensions(dimensions.cloneMe(), allMargins));
    }

	/**
	 * Constructs a PageDimensions using a Dimensions object.
	 * 
	 * @param outerEdge 
	 * 		Specifies the location and size of the outer edge of the object the dimensions are created for.
	 * @param innerEdge
	 * 		Specifies the inner edge of the object the dimensions are created for.
	 */
    public PageDimensions(Dimensions outerEdge, Dimensions innerEdge)
    {
        super(outerEdge.cloneMe(), innerEdge.cloneMe());
    }

    public float getAvailableWidth()
    {
        return 1.0F;
    }

    public float getAvailableHeight()
    {
        return 1.0F;
    }

    public void draw(DocumentWriter dw)
    {
        if ((getEdge().getLeft() != 0.0F) || (getEdge().getTop() != 0.0F))
        {
            throw new IllegalArgumentException(strings[0]);
        } 
		dw.writeName(textMediaBox);
        dw.writeArrayOpen();
        dw.writeNumber0();
        dw.writeNumber0();
        dw.writeNumber(getEdge().getRight());
        dw.writeNumber(getEdge().getBottom());
        dw.writeArrayClose();
        if (!getBody().equals(getEdge()))
        {
            dw.writeName(textCropBox);
            dw.writeArrayOpen();
            dw.writeNumber(getBody().getLeft());
            dw.writeNumber(getBody().getTop());
            dw.writeNumber(getBody().getRight());
            dw.writeNumber(getBody().getBottom());
            dw.writeArrayClose();
        }
    }

    public void writeBegin(OperatorWriter ow)
    {
    }

    public void writeEnd(OperatorWriter ow)
    {
    }

	/**
	 * Gets the PDF Y-coordinate of a point.
	 * @param y 
	 *		Y-coordinate of the point.
	 * @return
	 *		Returns the PDF Y-coordinate of a point.
	 */
    public float getPdfY(float y)
    {
        return getEdge().getBottom() - (getBody().getTop()) - (y);
    }

	/**
	 * Sets the margins.
	 * @param allMargins
	 *		The size of the margins.
	 */
    public void setMargins(float allMargins)
    {
        setLeftMargin(allMargins);
        setTopMargin(allMargins);
        setRightMargin(allMargins);
        setBottomMargin(allMargins);
    }

	/**
	 * Sets the margins.
	 * @param leftRightMargins
	 *		The size of the left and right margins.
	 * @param topBottomMargins
	 *		The size of the top and bottom margins.
	 */
	public void setMargins(float leftRightMargins, float topBottomMargins)
	{
        setLeftMargin(leftRightMargins);
        setTopMargin(topBottomMargins);
        setRightMargin(leftRightMargins);
        setBottomMargin(topBottomMargins);
	}

	/**
	 * Sets the margins.
	 * @param leftMargin
	 *		The size of the left margin.
	 * @param topMargin
	 *		The size of the top margin.
	 * @param rightMargin
	 *		The size of the right margin.
	 * @param bottomMargin
	 *		The size of the bottom margin.
	 */
	public void setMargins(float leftMargin, float topMargin, float rightMargin, float bottomMargin)
	{
        setLeftMargin(leftMargin);
        setTopMargin(topMargin);
        setRightMargin(rightMargin);
        setBottomMargin(bottomMargin);
	}
	
	public float alignX(AreaDimensions areaDimensions, float x, float y)
	{
		return toLocalY(x) - (areaDimensions.getLeftMargin());
	}

	public float alignY(AreaDimensions areaDimensions,	float x, float y)
	{
		return areaDimensions.getHeight() - (areaDimensions.getTopMargin()) - toLocalX(y);
	}

	public float toLocalY(float y)
	{
		return getPdfX(y);
	}

	public float toLocalX(float x)
	{
		return getPdfY(x);
	}

	public AreaDimensions copy()
	{
		throw new GeneratorException( strings[1] );
	}
	
    private static final PageOrientation defaultOrientation = PageOrientation.PORTRAIT;
    private static final float defaultMargin = 50.0F;
	private static byte[] textMediaBox = {}; 
	private static byte[] textCropBox = {};

    private static String[] strings;
    static
    {
        strings = new String[] {
			fromXorChars(toXorChars(""))
                , fromXorChars(toXorChars(""))
        };
    }

    private static String fromXorChars(char[] s)
	{
        int code = 0;
        for(int i = 0, n = s.length; i < n; i++)
        {
            switch(i % 5)
            {
                case 0:
                    code = 70;
                    break;

                case 1:
                    code = 65;
                    break;

                case 2:
                    code = 119;
                    break;

                case 3:
                    code = 63;
                    break;

                default:
                    code = 54;
                    break;
            }
            s[i] ^= code;
        }

        return (new String(s)).intern();
    }

    private static char[] toXorChars(String s)
	{
        char[] temp = s.toCharArray();
        if(temp.length == 1)
            temp[0] ^= 54;
        return temp;
    }

    private static Dimensions createEdge(PageSize pageSize, PageOrientation orientation)
    {
        return new Dimensions( pageSize, orientation );
    }

    private static Dimensions createDimensions(float width, float height)
    {
        return new Dimensions( width, height );
    }

}
