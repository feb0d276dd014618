/*
 * Holds an ordered list of child page elements and draws, lays out and visits them as one unit.
 * Children live in a list created on first use. An id-to-element table is built only on the first
 * id lookup and is then kept current by add and insert. Children that are themselves containers
 * are also kept in a separate list, so id searches can descend into them. Drawing writes children
 * in list order, but when any form field may be flattened or removed it draws ordinary children
 * first inside one q/Q pair and handles form elements afterwards.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.forms.FormElement;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class Group extends PageElement implements IPageElementContainer
{
	/**
	 * Children in drawing order; null until the first add, insert or indexed access, and every
	 * null check in this class treats null as empty.
	 */
	private ArrayList elements = null;
	/**
	 * Children that also implement IPageElementContainer, in the order they were added;
	 * getPageElementByID searches them when this group's own index misses.
	 */
	private ArrayList containers = null;
	/**
	 * Id-to-element table for direct children only; stays null until ensureIdIndex runs, so add
	 * and insert update it only once it exists.
	 */
	private Hashtable pageElementsById = null;

	// <summary>Initializes a new Group.</summary>
	public Group()
	{
		// Calls the base check directly because the verifyLicense override in this class does
		// nothing.
		super.verifyLicense(getRequiredFlags());
	}

	/**
	 * Gets a page element with given id.
	 * @param strId a page element id.
	 */
	public PageElement getPageElement(String strId)
	{
		// creates indexes
		ensureIdIndex();

		PageElement element = null;
		try
		{
			// Looks only at direct children; nested containers are not searched here. Hashtable
			// throws NullPointerException for a null key, which is rethrown as GeneratorException
			// with messages[2].
			element = (PageElement) pageElementsById.get(strId);
		}
		catch (NullPointerException e)
		{
			throw new GeneratorException(messages[2] + e);
		}
		return element;
	}

	/**
	 * Returns the child at zero-based position i; a position outside 0..size()-1 becomes a
	 * GeneratorException with messages[3], and calling this on an empty group creates the empty
	 * list first.
	 */
	public PageElement getPageElement(int i)
	{
		// creates list
		ensureElements();

		PageElement element = null;
		try
		{
			element = (PageElement) this.elements.get(i);
		}
		catch (IndexOutOfBoundsException e)
		{
			throw new GeneratorException(messages[3] + e);
		}
		return element;
	}

	/**
	 * Gets the number of page elements in this collection.
	 */
	public int size()
	{
		if (this.elements == null)
			return 0;
		else
			return this.elements.size();
	}

	public void draw(PageWriter writer)
	{
		if (this.elements == null)
			return;

		// determine that some fields to be flattened
		boolean hasFieldsToFlatten = false;

		// Flattening mode is needed either when the document's form output is anything other than
		// RETAIN, or, under RETAIN, when at least one child asks to be flattened or removed.
		if (writer.getDocumentWriter().getDocument().ensureForm().getOutput() != FormOutput.RETAIN)
		{
			hasFieldsToFlatten = true;
		}
		else
		{
			for (int i = 0; i < this.elements.size(); i++)
			{
				PageElement element = (PageElement) this.elements.get(i);
				if (element.getFormFieldOutput() == FormFieldOutput.FLATTEN || element.getFormFieldOutput() == FormFieldOutput.REMOVE)
				{
					hasFieldsToFlatten = true;
					break;
				}
			}
		}

		if (hasFieldsToFlatten)
		{
			// Form elements are collected and deferred until all other children are drawn. For
			// children [label, field, rect] where the field reports kind 64, label and rect are
			// drawn between one q and Q, then the field is handled.
			ArrayList formElements = new ArrayList();
			boolean qWritten = false;
			for (int i = 0; i < this.elements.size(); i++)
			{
				PageElement element = (PageElement) this.elements.get(i);
				if (element.getKind() == 64)
				{
					formElements.add((FormElement) element);
					continue;
				}

				// q is written just before the first non-form child, so a group holding only form
				// elements writes no q/Q pair; qWritten then decides whether the closing Q is
				// needed.
				if (!qWritten)
				{
					writer.write_q_(false);
					qWritten = true;
				}
				writer.requireLicense(element.getRequiredLicenseLevel());
				element.draw(writer);
				// Each drawn child raises the document writer's stream count by one; every branch
				// below that draws or renders does the same, while branches that only require the
				// license do not.
				writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
			}
			if (qWritten)
			{
				// slap the Q back in position
				writer.write_Q(false);
			}

			// render the Form Elements
			for (int i = 0; i < formElements.size(); i++)
			{
				FormElement element = (FormElement) formElements.get(i);
				// Case 0 renders the element as a field, case 1 only records the license level and
				// produces no output, case 2 draws it as page content, and case 3 defers to the
				// document settings below.
				switch (element.getOutput().getValue())
				{
				case 0:
					writer.requireLicense(element.getRequiredLicenseLevel());
					element.renderField(writer);
					writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
					break;
				case 1:
					writer.requireLicense(element.getRequiredLicenseLevel());
					break;
				case 2:
					writer.requireLicense(element.getRequiredLicenseLevel());
					element.draw(writer);
					writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
					break;
				case 3:
					// the field follows the document's settings
					if (element instanceof Signature)
					{
						// For signatures the document's signature-field setting is consulted first
						// with the same 0, 1, 2 handling; its value 3 falls back to the document's
						// general form output.
						switch (writer.getDocumentWriter().getDocument().ensureForm().getSignatureFieldsOutput().getValue())
						{
						case 0:
							writer.requireLicense(element.getRequiredLicenseLevel());
							element.renderField(writer);
							writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
							break;
						case 1:
							writer.requireLicense(element.getRequiredLicenseLevel());
							break;
						case 2:
							writer.requireLicense(element.getRequiredLicenseLevel());
							element.draw(writer);
							writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
							break;
						case 3:
							// signature fields follow the document's form output
							switch (writer.getDocumentWriter().getDocument().ensureForm().getOutput().getValue())
							{
							case 0:
								writer.requireLicense(element.getRequiredLicenseLevel());
								element.renderField(writer);
								writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
								break;
							case 1:
								writer.requireLicense(element.getRequiredLicenseLevel());
								break;
							case 2:
								writer.requireLicense(element.getRequiredLicenseLevel());
								element.draw(writer);
								writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
								break;
							}
							break;
						}
					}
					else
					{
						// Other form elements follow the document's form output directly; a value
						// outside 0 to 2 draws nothing and leaves the stream count unchanged.
						switch (writer.getDocumentWriter().getDocument().ensureForm().getOutput().getValue())
						{
						case 0:
							writer.requireLicense(element.getRequiredLicenseLevel());
							element.renderField(writer);
							writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
							break;
						case 1:
							writer.requireLicense(element.getRequiredLicenseLevel());
							break;
						case 2:
							writer.requireLicense(element.getRequiredLicenseLevel());
							element.draw(writer);
							writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
							break;
						}
					}
					break;
				}
			}
		}
		else
		{
			// Without flattening, every child, form elements included, is drawn through draw in
			// list order with no surrounding q/Q.
			for (int i = 0; i < this.elements.size(); i++)
			{
				PageElement element = (PageElement) this.elements.get(i);
				writer.requireLicense(element.getRequiredLicenseLevel());
				element.draw(writer);
				writer.getDocumentWriter().setStreamCount(writer.getDocumentWriter().getStreamCount() + 1);
			}
		}
	}

	/**
	 * Inserts a page element into this collection at the specified index.
	 * @param index The zero-based index at which value should be inserted.
	 * @param element The PageElement to insert
	 */
	public void insert(int index, PageElement element)
	{
		// creates list
		ensureElements();

		try
		{
			// ArrayList accepts 0..size() inclusive, so index size() appends; anything else
			// becomes a GeneratorException with messages[1], and the element is then neither
			// indexed nor tracked as a container.
			this.elements.add(index, element);
		}
		catch (IndexOutOfBoundsException e)
		{
			throw new GeneratorException(messages[1] + e);
		}

		// add the element to the index, if it is not null or empty
		if (this.pageElementsById != null)
		{
			// Elements with a null or empty id are kept in the list but can never be found by id;
			// with a duplicate id the newest put replaces the older entry.
			if (element.getStrID() != null && element.getStrID().length() > 0)
			{
				try
				{
					this.pageElementsById.put(element.getStrID(), element);
				}
				catch (NullPointerException e)
				{
					throw new GeneratorException(messages[0] + e);
				}
			}
		}

		// containers are indexed separately.
		if (element instanceof IPageElementContainer)
		{
			// Container children are recorded here in addition to elements, so one nested group
			// appears in both lists.
			ensureContainers();
			this.containers.add((IPageElementContainer) element);
		}
	}

	/**
	 * Add a page element to the collection.
	 * @param element A PageElement
	 */
	public void add(PageElement element)
	{
		// creates elements
		ensureElements();

		// Appends at the end, so drawing order follows the order of add calls; id indexing and
		// container tracking then match insert.
		this.elements.add(element);

		// add the element to the index, if it is not null or empty
		if (this.pageElementsById != null)
		{
			if (element.getStrID() != null && element.getStrID().length() > 0)
			{
				try
				{
					this.pageElementsById.put(element.getStrID(), element);
				}
				catch (NullPointerException e)
				{
					throw new GeneratorException(messages[0] + e);
				}
			}
		}

		// containers are indexed separately.
		if (element instanceof IPageElementContainer)
		{
			ensureContainers();
			this.containers.add((IPageElementContainer) element);
		}
	}

	/**
	 * Creates the list if needed so the iterator is never null; it walks the backing list
	 * directly.
	 */
	public Iterator getEnumerator()
	{
		ensureElements();

		return this.elements.iterator();
	}

	/**
	 * Finds the page element with the specified ID.
	 * @param id The id of element.
	 * @return A PageElement with the specified ID, if found; otherwise, null.
	 */
	public PageElement getPageElementByID(String id)
	{
		// Returns null at once for a group never given children, before any index is built.
		if (elements == null)
			return null;

		// creates indexes
		ensureIdIndex();

		PageElement element = null;
		try
		{
			element = (PageElement) pageElementsById.get(id);
		}
		catch (NullPointerException e)
		{
			throw new GeneratorException(messages[2] + e);
		}

		// search child containers
		// elements in containers are indexed in that containers index
		if (element == null && this.containers != null)
		{
			// Searches child containers in the order they were added and stops at the first hit,
			// so when two nested containers hold the same id the earlier one wins; each container
			// applies its own index and recursion.
			for (int i = 0; i < this.containers.size(); i++)
			{
				// try to find recursively
				element = ((IPageElementContainer) this.containers.get(i)).getPageElementByID(id);
				if (element != null)
				{
					break;
				}
			}
		}
		return element;
	}

	protected boolean hasPageElements()
	{
		if (elements == null)
			return false;
		return elements.size() > 0;
	}

	private void ensureElements()
	{
		if (this.elements != null)
			return;

		this.elements = new ArrayList();
	}

	private void ensureContainers()
	{
		if (this.containers != null)
			return;

		this.containers = new ArrayList();
	}

	/**
	 * Builds the table once from the current list; later changes reach it only through add and
	 * insert. Scanning in list order means the last child with a given id wins.
	 */
	private void ensureIdIndex()
	{
		if (this.pageElementsById != null)
			return;

		this.pageElementsById = new Hashtable();

		PageElement element = null;
		for (int i = 0; i < this.size(); i++)
		{
			element = this.getPageElement(i);
			if (element.getStrID() != null && element.getStrID().length() > 0)
			{
				this.pageElementsById.put(element.getStrID(), element);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void verifyLicense(long flags)
	{
	}

	/**
	 * Checks wether the group contains elements
	 * @return true if the group contains elements.
	 */
	protected boolean hasElements()
	{
		return elements != null && elements.size() > 0;
	}

	/**
	 * Returns the backing list itself, or null if no child has been added yet.
	 */
	public ArrayList getElements()
	{
		return this.elements;
	}

	/**
	 * {@inheritDoc}
	 */
	public void layoutInto(float topPadding, ContentArea contentArea, SpacedContentArea spacedContentArea)
	{
		// Passes the same padding and areas to each child in list order; a group without children
		// does nothing.
		if (elements == null)
			return;
		PageElement element = null;
		for (int i = 0; i < elements.size(); i++)
		{
			element = (PageElement) elements.get(i);
			element.layoutInto(topPadding, contentArea, spacedContentArea);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void acceptStructureVisitor(SplitPointTracker visitor)
	{
		// Forwards the visitor to each child in list order; nothing happens when no child was ever
		// added.
		if (elements == null)
			return;

		PageElement element = null;
		for (int i = 0; i < elements.size(); i++)
		{
			element = (PageElement) elements.get(i);
			element.acceptStructureVisitor(visitor);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void acceptVisitor(StepFunction visitor)
	{
		// Same forwarding as the structure visitor, for the step-function visitor.
		if (elements == null)
			return;

		PageElement element = null;
		for (int i = 0; i < elements.size(); i++)
		{
			element = (PageElement) elements.get(i);
			element.acceptVisitor(visitor);
		}
	}

	/**
	 * Fixed flag value handed to the license check in the constructor.
	 */
	private long getRequiredFlags()
	{
		return 1979032355532309791L;
	}

	/**
	 * Message prefixes for GeneratorException: index 0 for a failed id put, 1 for an out-of-range
	 * insert, 2 for a failed id lookup, 3 for an out-of-range position.
	 */
	private static String[] messages = { decodeString(splitChars("")), decodeString(splitChars("")), decodeString(splitChars("")), decodeString(splitChars("")) };

	private static char[] splitChars(String s)
	{
		char[] ch = s.toCharArray();
		if (ch.length == 1)
		{
			ch[0] ^= 6;
		}
		return ch;
	}

	/**
	 * XORs each character in place with one of five keys picked by position mod 5, then returns
	 * the interned string; splitChars first applies the fifth key to a one-character input.
	 */
	private static String decodeString(char[] ch)
	{
		for (int i = 0, len = ch.length; i < len; i++)
		{
			switch (i % 5)
			{
			case 0:
				ch[i] ^= 'w';
				break;
			case 1:
				ch[i] ^= '*';
				break;
			case 2:
				ch[i] ^= '|';
				break;
			case 3:
				ch[i] ^= '\u0013';
				break;
			default:
				ch[i] ^= 6;
				break;
			}
		}
		return new String(ch).intern();
	}
}
