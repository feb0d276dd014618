/*
 * Writes a resource as a dictionary that points into the document's child lists. It always writes
 * three names. It adds a shallow reference to the depth of the child list at the resource's slot
 * index when that list exists. When the stored index differs from the caller's index, it also adds
 * indexName and a reference to the child list at that index. Unlike the base class, it reports
 * itself as a dictionary and keeps a settable reference flag.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;

/**
 * Represents a resource reference object.
 */
public class ResourceReference extends PdfObject {
	private static byte typeName[] = {};

	private static byte subtypeName[] = {};

	private static byte refName[] = {};

	/**
	 * The name bytes written before the index reference. The other three names are empty arrays.
	 */
	private static byte indexName[] = { 80, 103 };

	private Resource resource = null;
	/**
	 * Stays -1 unless set through the four-argument constructor or setIndex.
	 */
	private int index = -1;

	private PdfDictionaryObject merger = null;
	private IndirectReference source = null;

	/**
	 * Returned by isReference and set by setReference. Its default is false, the same as the base
	 * class answer, but here it can change.
	 */
	private boolean linked = false;

	/**
	*	Initializes a new ResourceReference instance. 
	*/
	public ResourceReference(int number, int generation) {
		super(number, generation);
	}

	/**
	*	Initializes a new ResourceReference instance. 
	*/
	public ResourceReference(int number, int generation, Resource resource, int index) {
		super(number, generation);

		this.resource = resource;
		this.index = index;
	}

	public ResourceReference(IndirectReference indirectreference,
			PdfDictionaryObject pdfdictionaryobject) {
		// Objects built from a merger reference have number 0, generation 0, no resource and index
		// -1.
		super(0, 0);

		merger = pdfdictionaryobject;
		source = indirectreference;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int idx) {
		this.index = idx;
	}

	public boolean isReference() {
		return this.linked;
	}

	public void setReference(boolean flag) {
		linked = flag;
	}

	public void write(DocumentWriter documentwriter, int i) {
		documentwriter.writeDictionaryOpen();

		documentwriter.writeName(typeName);
		documentwriter.writeName(subtypeName);
		documentwriter.writeName(refName);

		// resource must be set before write, because getSlotIndex is called on it. A missing child
		// list at that slot only drops the reference. It does not throw.
		if (documentwriter.getDocument().getTagSettings().getChildLists()
				.getAt(resource.getSlotIndex()) != null) {
			documentwriter.writeReferenceShallow(documentwriter.getDocument().
				getTagSettings().
				getChildLists().
				getAt(resource.getSlotIndex()).
				getDepth());
		}

		// The child list at index is used without a null check, so it must exist whenever index
		// differs from i.
		if (index != i) {
			documentwriter.writeName(indexName);
			documentwriter.writeReferenceShallow(documentwriter.getDocument().
				getTagSettings().
				getChildLists().
				getAt(index).
				getDepth());
		}

		documentwriter.writeDictionaryClose();
	}

	@Override
	public boolean isDictionary() {
		return true;
	}

	/**
	 * Returns false for every i.
	 */
	public boolean matchesIndex(int i) {
		return false;
	}
}
