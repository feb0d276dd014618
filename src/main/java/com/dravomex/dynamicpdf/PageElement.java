package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ContentArea;
import com.dravomex.dynamicpdf.pageelements.SplitPointTracker;
import com.dravomex.dynamicpdf.pageelements.SpacedContentArea;
import com.dravomex.dynamicpdf.pageelements.StepFunction;

/**
 * Base class for all elements that appear within the body of a Page.
 * <p>The PageElement class may be derived from to create arbitrary page content.
 */
 public abstract class PageElement
{

	/**
	 * Sets the given string ID for the page element.
	 * @param strID
	 *		The element string ID.
	 */
    public void setStrID(String strID)
    {
        this.strID = strID;
    }

	/**
	 * Gets the given string ID for the page element.
	 * @return
	 *		Returns the element string ID.
	 */
    public String getStrID()
    {
        return this.strID;
    }

	/**
	 * Required license level.
	 */
	public int getRequiredLicenseLevel()
	{
		return requiredLicenseLevel;
	}

	/**
	 * Draws the element in the content stream.
	 * @param pageWriter 
	 *		The PageWriter instance that is writing to the output PDF.
	 */
	public abstract void draw (PageWriter pageWriter);

	public void acceptVisitor( StepFunction pageElementVisitor )
	{
	}

	public void layoutInto( float pageHeight, ContentArea container, SpacedContentArea spacedContainer )
	{
		container.add( this );
	}

	/**
	 * Hook for the element to accept a tracker.
	 * @param tracker
	 *		The tracker to accept.
	 */
	public void acceptStructureVisitor( SplitPointTracker tracker )
	{
	}

	protected void setRequiredLicenseLevel( int flag )
	{
		this.requiredLicenseLevel |= flag;
	}

	protected void verifyLicense( long seed )
	{
		if( seed == licenseSeed )
			requiredLicenseLevel = 0;
	}

	public byte getKind()
	{
		return (byte) 0;
	}

	public boolean isExpandable()
	{
		return false;
	}

	public boolean isSplittable()
	{
		return false;
	}

	public FormFieldOutput getFormFieldOutput()
	{
		return formFieldOutput;
	}

	public void setFormFieldOutput( FormFieldOutput formFieldOutput )
	{
		this.formFieldOutput = formFieldOutput;
	}

	protected PageElement()
	{
	}

	private String strID = null;
    private int requiredLicenseLevel = 1;
    private long licenseSeed = 1979032355532309791L;
	private FormFieldOutput formFieldOutput = FormFieldOutput.INHERIT;

}
