/*
 * Links page elements into a document's structure tree. Each element holds a Tag and an order
 * number, and applyTag hangs that tag under a parent StructureElement. When no tag is set,
 * applyTag picks a default from the element's getKind() byte, so each subclass chooses its default
 * role through that value. For multi-element tags it rebuilds the tag's ancestor chain through
 * getParentTag() before attaching it. The static layoutFlag is shared by all instances and also
 * read by TextArea and TransformationGroup; when it is nonzero, several early returns fall through
 * to the later steps.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.PdfObjectArray;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

abstract public class TaggablePageElement extends PageElement {
	/**
	 * Becomes the order of the default tag that applyTag creates; it is 0 unless set.
	 */
	private int tagOrder = 0;
	private Tag tag;
	/**
	 * Static, so one value governs every element; any nonzero value counts as set.
	 */
	public static int layoutFlag;

	protected TaggablePageElement() {;
	}

	public Tag getTag() {
		return this.tag;
	}

	public void setTag(Tag value) {
		this.tag = value;
	}

	public int getTagOrder() {
		return this.tagOrder;
	}

	public void setTagOrder(int value) {
		this.tagOrder = value;
	}

	/**
	 * Finishes by making parentTag the parent of the topmost ancestor of this element's tag. With
	 * no tag, a default is chosen from getKind(), given this element's tag order and parented
	 * directly to parentTag. For example, kind 65 (TextArea) gets Tag.getParagraph(). Kinds
	 * without a case return without tagging.
	 */
	public void applyTag(StructureElement parentTag, boolean multiElementTag,
			StructureElement rootTag, boolean copyForArtifact) {
		boolean flagSet = layoutFlag != 0;
		StructureElement tmpParentTag;
		if (this.getTag() == null) {
			switch (this.getKind()) {
			case 32:
				tmpParentTag = Tag.getFigure();
				break;
			case 33:
				tmpParentTag = Tag.getFigure();
				break;
			case 48:
			case 80:
				tmpParentTag = Tag.getTable();
				break;
			case 49:
				tmpParentTag = Tag.getFigure();
				break;
			case 50:
				tmpParentTag = Tag.getFigure();
				break;
			case 52:
				tmpParentTag = Tag.getNote();
				break;
			case 53:
				tmpParentTag = Tag.getLink();
				break;
			case 54:
				tmpParentTag = Tag.getFigure();
				break;
			case 55:
				tmpParentTag = Tag.getFigure();
				break;
			case 56:
				tmpParentTag = Tag.getFigure();
				break;
			case 64:
				tmpParentTag = Tag.getForm();
				break;
			case 51:
			case 65:
				tmpParentTag = Tag.getParagraph();
				break;
			case 66:
				tmpParentTag = Tag.getParagraph();
				break;
			case 67:
				tmpParentTag = Tag.getParagraph();
				break;
			case 68:
				tmpParentTag = Tag.getFigure();
				break;
			case 96:
				tmpParentTag = Tag.getList();
				break;
			default:
				// other kinds tag themselves when drawn
				return;
			}
			this.setTag(tmpParentTag);
			tmpParentTag.setIncludeDefaultAttributes(true);
			tmpParentTag.setOrder(this.getTagOrder());
			tmpParentTag.setParent(parentTag);
			if (!flagSet) {
				return;
			}
		}
		if (multiElementTag) {
			// Only container tags are rebuilt for multi-element use; other tags are left
			// untouched.
			if (!this.getTag().isContainer()) {
				return;
			}
			if (copyForArtifact) {
				// A tag already parented to parentTag is replaced by an artifact tag.
				if (((StructureElement) this.getTag()).getParent() == parentTag) {
					this.setTag(Tag.getArtifact());
					if (!flagSet) {
						return;
					}
				}
			}
			// Works from rootTag's parent tag, not from this element's tag, so rootTag must be
			// non-null and its getParentTag() must be a StructureElement.
			tmpParentTag = ((StructureElement) rootTag.getParentTag());
			if (tmpParentTag.getAttributeListsIfSet() != null) {
				tmpParentTag.setAttributeLists(tmpParentTag.getAttributeLists()
						.copy());
				tmpParentTag.getAttributeLists().cloneObjects();
			}
			if (tmpParentTag.getClassesIfSet() != null) {
				tmpParentTag.setClasses(tmpParentTag.getClasses().copy());
				tmpParentTag.getClasses().cloneObjects();
			}
			// Replace each ancestor by its getParentTag() result up to the top, then attach the top to parentTag.
			StructureElement current = tmpParentTag;
			if (flagSet) {
				current.setParent((StructureElement) current.getParent().getParentTag());
				current = current.getParent();
			}
			while (current.getParent() != null) {
				current.setParent((StructureElement) current.getParent().getParentTag());
				current = current.getParent();
			}
			current.setParent(parentTag);
			// Drops any marked contents carried over from the tag it was taken from.
			tmpParentTag.setMarkedContents((PdfObjectArray) null);
			this.setTag(tmpParentTag);
			if (!flagSet) {
				return;
			}
		}
		// Attach the topmost ancestor of the tag to parentTag.
		StructureElement identifier = ((StructureElement) this.getTag());
		if (flagSet) {
			identifier = identifier.getParent();
		}
		while (identifier.getParent() != null) {
			identifier = identifier.getParent();
		}
		identifier.setParent(parentTag);
	}

	public boolean isExpandable() {
		return true;
	}

	/**
	 * Draws nothing itself; it only asks the document for license level 3 when the document
	 * carries a tag.
	 */
	public void draw(PageWriter pageWriter) {
		if (pageWriter.getDocument().getTag() != null) {
			pageWriter.getDocument().requireLicense(3);
		}
	}
}
