package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.io.BufferChunk;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.pageelements.Group;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;

import java.util.Iterator;
import java.util.Map;

/**
 * The Page class is used to represent a page within a document and is where all elements related to a specific page are bound.
 * You can add individual PageElement based objects to a page using <code>Page.getElements().add(be)</code>.
 */
public class Page
{
	/**
	 * Constructs a Page with the default dimensions: Letter-size, with 50 point margins.
	 * 
	 */
	public Page()
	{
		this( createDefaultDimensions() );
	}

    /**
     * Constructs a Page with the specified page size and 50 point margins.
     * 
     * @param pageSize the size of the page
     */
	public Page( PageSize pageSize )
	{
		this( createDimensions( pageSize ) );
	}

    /**
     * Constructs a Page with the specified page size and orientation and 50 point margins.
     * 
     * @param pageSize the size of the page
     * @param orientation either landscape or portrait
     */
	public Page( PageSize pageSize, PageOrientation orientation )
	{
		this( createDimensions( pageSize, orientation ) );
	}

    /**
     * Constructs a Page with the specified page size and margins.
     * 
     * @param pageSize the size of the page
     * @param allMargins size of margins on all sides of the page 
     */
	public Page( PageSize pageSize, float allMargins )
	{
		this( createDimensions( pageSize, allMargins ) );
	}

    /**
     * Constructs a Page with the specified page size, orientation and margins.
     *
     * @param pageSize the size of the page
     * @param orientation either landscape or portrait
     * @param allMargins size of margins on all sides of the page
     */
	public Page( PageSize pageSize, PageOrientation orientation, float allMargins )
	{
		this( createDimensions( pageSize, orientation, allMargins ) );
	}

	/**
	 * Constructs a Page with the specified page size and 50 point margins.
	 *
	 * @param width The width of the page.
	 * @param height The height of the page
	 */
	public Page( float width, float height )
    {
        this( createDimensions( width, height ) );
    }

	/**
	 * Constructs a Page with the specified page size and margins.
	 *
	 * @param width The width of the page.
     * @param height The height of the page
     * @param allMargins size of margins on all sides of the page 
	 */
	public Page( float width, float height, float allMargins )
    {
        this( createDimensions( width, height, allMargins ) );
    }

	/**
	 * Constructs a Page with the specified page size and margins.
	 * 
	 * @param pageDimensions The page dimensions.
	 */
	public Page( PageDimensions pageDimensions )
	{
		dimensions = pageDimensions;
		elements = new Group();
	}

	protected boolean hasPageElements( DocumentWriter dw, int pageIndex )
	{
		if( elements.size() > 0 )
			return true;
		
		if( applyDocumentTemplate )
		{
			if( ( dw.getDocument().getTemplate() != null ) && dw.getDocument().getTemplate().hasPageElements( pageIndex ) )
				return true;
	
			if( ( dw.getDocument().getStampTemplate() != null ) && dw.getDocument().getStampTemplate().hasPageElements( pageIndex ) )
				return true;
		}
		
		if( applySectionTemplate )
		{
			if( ( dw.getCurrentSection() != null ) && ( dw.getCurrentSection().getTemplate() != null ) && dw.getCurrentSection().getTemplate().hasPageElements( pageIndex ) )
				return true;
	
			if( ( dw.getCurrentSection() != null ) && ( dw.getCurrentSection().getStampTemplate() != null ) && dw.getCurrentSection().getStampTemplate().hasPageElements( pageIndex ) )
				return true;
		}
	
		return false;
	}
	
	/**
	 * Gets the group of elements bound to this page.
	 * @return
	 *		Returns the group of elements bound to this page.	
	 */
	public Group getElements()
	{
		return elements;
	}

	/**
	 * Gets the page dimensions.
	 * @return
	 *		Returns the page dimensions.
	 */
	public PageDimensions getDimensions()
	{
		return dimensions;
	}
	
	/**
	 * Sets the page dimensions.
	 * @param dimensions
	 *		The page dimensions to use.
	 */
	public void setDimensions( PageDimensions dimensions )
	{
		this.dimensions = dimensions;
	}
	
	/**
	 * Gets the page rotation.
	 * @return
	 *		Returns the page rotation.
	 */
	public int getRotate()
	{
		return rotate;
	}

	/**
	 * Sets the page rotation.
	 * @param rotate 
	 *		The page rotation to set. it must be the multiple of 90
	 */
	public void setRotate( int rotate )
	{
		this.rotate = rotate;
	}

	/**
	 * Gets value that specifies if the document template is used by the page.
	 * @return
	 *		true if the document template is used by the page.;false otherwise.
	 */
	public boolean getApplyDocumentTemplate()
	{
		return applyDocumentTemplate;
	}

	/**
	 * Sets value that specifies if the document template is used by the page.
	 * @param yesNo 
	 *		true if the document template is used by the page.; false otherwise.
	 */
	public void setApplyDocumentTemplate( boolean yesNo )
	{
		this.applyDocumentTemplate = yesNo;
	}

	/**
	 * Gets value that specifies if the section template is used by the page.
	 * @return
	 *		true if the section template is used by the page.;false otherwise.
	 */
	public boolean getApplySectionTemplate()
	{
		return applySectionTemplate;
	}

	/**
	 * Sets value that specifies if the section template is used by the page.
	 * @param yesNo 
	 *		true if the section template is used by the page.; false otherwise.
	 */
	public void setApplySectionTemplate( boolean yesNo )
	{
		this.applySectionTemplate = yesNo;
	}

	/**
	 * Writes the page dictionary.
	 * @param dw
	 *		The DocumentWriter to write.
	 * @param pagesObjectNumber
	 *		The object number of the parent pages object.
	 * @param pageNumber
	 *		The number of the page.
	 * @param sectionpageNumber
	 *		The number of page in the section.
	 * @exception GeneratorException
	 *		Thrown if the page rotation is not a multiple of 90.
	 */
	public void writePageDictionary( DocumentWriter dw, int pagesObjectNumber, int pageNumber, int sectionpageNumber )
	{
		dw.writeBeginObject();
		dw.writeDictionaryOpen();
		dw.writeName( typeKey );
		dw.writeName( subtypeKey );
		dw.writeName( parentKey );
		dw.writeReferenceShallow( pagesObjectNumber );
		dimensions.draw( dw );
		if( rotate != 0 )
		{
			if( ( rotate % 90 ) != 0 )
				throw new GeneratorException( strings[1] );
			dw.writeName( rotateKey );
			dw.writeNumber( rotate );
		}
		this.writePageContents( dw, pageNumber, sectionpageNumber );
		dw.writeDictionaryClose();
		dw.writeEndObject();
	}
	
	/**
	 * Adds invisible signature fields for the document signatures that have no matching form field.
	 * @param pw
	 *		The writer to the page.
	 */
	protected void addInvisibleSignature(PageWriter pw)
	{
		boolean flag = Enums.flag;
		String signatureName = null;
		Object signature = null;
		Iterator it = pw.getDocument().getSignatures().entrySet().iterator();
		if(flag || it.hasNext())
		{
			Map.Entry<String, Object> entry = ((Map.Entry<String, Object>)it.next());
			if(pw.getDocument().getForm().getFields().getFormField(entry.getKey()) == null)
			{
				if(entry.getKey() != null && entry.getKey().length() == 0)
				{
					// an unnamed signature gets a field name that is not yet in use
					String fieldName = strings[0];
					if(pw.getDocument().getForm().getFields().getFormField(fieldName) != null)
					{
						int sc = 2;
						boolean check;
						if(flag)
							check = false;
						else
							check = true;
						while(true)
						{
							if(check)
							{
								if(pw.getDocument().getForm().getFields().getFormField(fieldName + Integer.toString(sc)) == null)
								{
									fieldName = fieldName + Integer.toString(sc);
									break;
								}
								check = false;
							}
							else
							{
								sc++;
								check = true;
							}
						}
					}
					signature = entry.getValue();
					signatureName = fieldName;
				}
			}
		}
		if(signature != null)
		{
			pw.getDocument().getSignatures().remove("");
			pw.getDocument().getSignatures().put(signatureName, signature);
		}
		it = pw.getDocument().getSignatures().entrySet().iterator();
		for(boolean b = flag; b || it.hasNext();)
		{
			b = false;
			Map.Entry<String, Object> entry = ((Map.Entry<String, Object>)it.next());
			if(pw.getDocument().getForm().getFields().getFormField(entry.getKey()) == null)
			{
				Signature signatureElement = new Signature(entry.getKey());
				signatureElement.setFormFieldOutput(FormFieldOutput.RETAIN);
				FormField formField = signatureElement.createField(signatureElement.getName(), pw);
				formField.setFormFieldOutput(FormFieldOutput.RETAIN);
				pw.getDocument().getForm().getFields().add(formField);
				pw.getAnnotations().add(formField);
			}
		}
	}

	/**
	 * Writes the page contents.
	 * @param dw
	 *		The DocumentWriter to write.
	 * @param pageNumber
	 *		The number of the page.
	 * @param sectionpageNumber
	 *		The number of page in the section.
	 */
	public void writePageContents( DocumentWriter dw, int pageNumber, int sectionpageNumber )
	{
		PageResources res = new PageResources();
		PageWriter pw = new PageWriter( this, res, dw, dw.getCompressor(), pageNumber, sectionpageNumber );
		Document document = dw.getDocument();
		if( ( document.getTagSettings() != null ) && ( document.getTag() != null ) )
		{
			document.requireLicense( 3 );
			structParentId = document.getTagDepth();
			document.getTagSettings().addChildAt( structParentId, dw.getObjectNumber() );
		}
		drawPrepend( pw );
		drawAppend( pw );
		if( ( (dw.getDocument().getPages().size() == pageNumber) ) )
		{
			if(dw.getDocument().getSignatures() != null && dw.getDocument().getSignatures().size() > 0)
				addInvisibleSignature(pw);
		}
		dw.getDocument().requireLicense( pw.getLicenseFlags() );
		if( dw.getDocument().isLicenseMissing() )
		{
			pw.drawWatermarkAppend();
			BufferChunk bt = pw.finishBuffer();
			pw.drawWatermarkPrepend();
			pw.createBuffer( bt );
			if(Enums.flag)
				pw.createPageBuffer();
		}
		else
			pw.createPageBuffer();

		dw.writeName( text_Contents );
		dw.writeReferenceUnique( pw );
		if( pw.getDocument().getTag() != null )
		{
			dw.writeName( text_Tabs );
			dw.writeName( text_S );
		}
		if( pw.getAnnotations().getCount() > 0 )
		{
			if( pw.getDocument().getTag() != null )
			{
				dw.writeName( text_Tabs );
				dw.writeName( text_S );
			}
			dw.writeName( text_Annots );
			dw.writeArrayOpen();
			pw.getAnnotations().writeAnnotations( dw );
			dw.writeArrayClose();
		}
		res.draw( dw );
		if( pw.isArtifact() || ( document.getTag() != null ) )
		{
            document.setTagDepth( structParentId + 1 );
            dw.writeName( text_StructParents );
            dw.writeNumber( structParentId );
		}
	}

	/**
	 * Return PdfPage object if the page was created from a PDF file.
	 * @return
	 *		Returns the PdfPage object.
	 */
	public PdfPage getPdfPage()
	{
		return null;
	}

	/**
	 * Draws the document and section templates before the page elements.
	 * @param pageWriter 
	 *		The writer to the page.
	 */
	protected void drawPrepend( PageWriter pageWriter )
	{
		if( applyDocumentTemplate )
			if(pageWriter.getDocument().getTemplate() != null)
				pageWriter.getDocument().getTemplate().draw(pageWriter);
		if( applySectionTemplate )
		{
			if( (pageWriter.getDocumentWriter().getCurrentSection() != null) && (pageWriter.getDocumentWriter().getCurrentSection().getTemplate() != null) )
					pageWriter.getDocumentWriter().getCurrentSection().getTemplate().draw(pageWriter);
		}
	}
	
	/**
	 * Draws the page elements followed by the document and section stamp templates.
	 * @param pageWriter 
	 *		The writer to write to the page.
	 */
	protected void drawAppend( PageWriter pageWriter )
	{
		elements.draw(pageWriter);
		if( applyDocumentTemplate )
			if(pageWriter.getDocument().getStampTemplate() != null)
				pageWriter.getDocument().getStampTemplate().draw(pageWriter);
		if( applySectionTemplate )
		{
			if( (pageWriter.getDocumentWriter().getCurrentSection() != null) && (pageWriter.getDocumentWriter().getCurrentSection().getStampTemplate() != null) )
					pageWriter.getDocumentWriter().getCurrentSection().getStampTemplate().draw(pageWriter);
		}
	}
	
	private static PageDimensions createDefaultDimensions()
	{
		return new PageDimensions( PageSize.LETTER );
	}

	private static PageDimensions createDimensions( PageSize pageSize )
	{
		return new PageDimensions( pageSize );
	}

	private static PageDimensions createDimensions( PageSize pageSize, PageOrientation orientation )
	{
		return new PageDimensions( pageSize, orientation );
	}

	private static PageDimensions createDimensions( PageSize pageSize, float margin )
	{
		return new PageDimensions( pageSize, margin );
	}

	private static PageDimensions createDimensions( PageSize pageSize, PageOrientation orientation, float margin )
	{
		return new PageDimensions( pageSize, orientation, margin );
	}

	private static PageDimensions createDimensions( float width, float height )
	{
		return new PageDimensions( width, height );
	}

	private static PageDimensions createDimensions( float width, float height, float margin )
	{
		return new PageDimensions( width, height, margin );
	}

	public int getStructParentId()
	{
		return structParentId;
	}

	/**
	 * Sets the structure parent id of the page.
	 * @param value
	 * 		The structure parent id.
	 */
	public void setStructParentId( int value )
	{
		structParentId = value;
	}
	
	/**
	 * Returns a value indicating if the page is drawable.
	 * 
	 * @return
	 * 		True if the page is drawable, false otherwise.
	 */
	public boolean isDrawable()
	{
		return true;
	}
	
	public void propagateIndex( int objectIndex )
	{
		if( getPdfPage() != null )
			getPdfPage().setObjectIndex( objectIndex );
	}
	
	private Group elements;
	private PageDimensions dimensions;
	private int rotate = 0;
	private boolean applyDocumentTemplate = true;
	private boolean applySectionTemplate = true;
	private static byte[] typeKey = {};
	private static byte[] subtypeKey = {};
	private static byte[] parentKey = {};
	private static byte[] rotateKey = {};
	protected static final byte[] text_Tabs = {};
	protected static final byte[] text_StructParents = {};
	protected static final byte text_S = 'S';
	protected static final byte[] text_Contents = {};
	protected static final byte[] text_Annots = {};
	private int structParentId = -1;
	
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
                    code = 55;
                    break;

                case 1:
                    code = 68;
                    break;

                case 2:
                    code = 119;
                    break;

                case 3:
                    code = 35;
                    break;

                default:
                    code = 63;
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
			temp[0] ^= 63;
		return temp;
	}

}
