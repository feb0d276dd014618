package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.ResourceReference;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents a page in the output PDF document.
 */
public class MergedPage extends ResourceReference
{
	private PdfDictionaryObject dictionary = null;
	private IndirectReference reference = null;
	private static byte[] emptyName = { };

	/**
	 * Instantiates a new instance of the <code>MergedPage</code> class using
	 * 	the specified <code>IndirectReference</code> and <code>PdfDictionaryObject</code>.
	 *
	 * @param page the reference to the page in the source document
	 * @param dictionary the dictionary object for the page
	 */
	public MergedPage(IndirectReference page,
		PdfDictionaryObject dictionary)
	{
		super(0, 0);
		this.dictionary = dictionary;
		this.reference = page;
	}

	/**
	 * Returns the reference to the page in the source document.
	 *
	 * @return the reference to the page in the source document
	 */
	public IndirectReference getMergerSource()
	{
		return reference;
	}

	/**
	 * Writes the page object to the PDF document using the specified
	 * 	<code>DocumentWriter</code>.
	 *
	 * @param stream the writer used to write the PDF document
	 * @param pageNumber the page number
	 */
	public void write(DocumentWriter stream, int pageNumber)
	{
		if (dictionary != null)
		{
			stream.writeDictionaryOpen();
			dictionary.drawEntries(stream);

			int pageObject = stream.getPageObjectNumber(
				reference.fetchTarget().getCurrentPage());

			for (int i = 0; i < stream.getDocument().getPages().size(); i++)
			{
				if (pageObject == stream.getPageObject(i + 1))
				{
					super.setIndex(i);
					break;
				}
			}

			stream.writeName(emptyName);
			if (super.getResource() != null)
			{
				stream.writeReferenceShallow(super.getResource());
			}

			stream.writeDictionaryClose();
		}
	}

	/**
	 * Returns whether the source page's object number equals the specified
	 * 	index.
	 *
	 * @param index the index to compare with
	 * @return whether the page matches the index
	 */
	public boolean matchesIndex(int index)
	{
		int sourceType = reference.fetchTarget().getCurrentPage().getPageIndex();

		if (sourceType == index)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
