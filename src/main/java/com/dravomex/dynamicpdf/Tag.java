/*
 * Defines the abstract base for tags that mark page content in a tagged PDF, and a set of static
 * factories that build tagged elements. Each structure factory builds a new StructureElement
 * around the one shared TagType instance that TagType keeps for that name, while getArtifact
 * returns a new Artifact without any type. Output goes through a PageWriter. The instance hooks
 * writeElement and writeListItem do nothing here, so subclasses provide the actual output. The
 * static finishWriting then ends the current marked-content sequence on that writer.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ListItem;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

/**
 * Base class for all tags.
 */

public abstract class Tag extends Resource {
/**
 * This member provides to write tag data to the PDF document.
 */
public void writeElement(PageWriter pw, TaggablePageElement pe) {
}

/**
 * Hook for list items that takes two float positions. It is empty by default, so a subclass that
 * does not override it writes nothing for list items. The meaning of pos1 and pos2 is left to the
 * overriding code.
 */
public void writeListItem(PageWriter pw, ListItem li, float pos1, float pos2) {
}

/**
 * Static, so it touches no tag state, only the writer. Marked content in a PDF content stream must
 * be balanced, so this should only run after a sequence has been begun on the same PageWriter.
 */
public static void finishWriting(PageWriter pw) {
pw.endMarkedContent();
}
    /**
     * Each concrete tag reports the TagType that names it. The factories below pair a
     * StructureElement with one of the shared instances returned by the TagType getters.
     */
    public abstract TagType getTagType();

    /**
     * Defaults to true, so a subclass counts as able to hold other tags unless it overrides this.
     */
    public boolean isContainer() {
        return true;
    }

    /**
     * Abstract, so every concrete tag must say which tag encloses it in the structure tree.
     */
    public abstract Tag getParentTag();


    /**
     * Every factory from here down creates a new StructureElement on each call, but the TagType it
     * passes in is the lazily created shared instance. Two calls therefore return distinct
     * elements that hold the same type object.
     */
    public static StructureElement getAnnotation() {
        return new StructureElement(TagType.getAnnotation());
    }

    public static StructureElement getArticle() {
        return new StructureElement(TagType.getArticle());
    }

    public static StructureElement getBibliographyEntry() {
        return new StructureElement(TagType.getBibliographyEntry());
    }

    public static StructureElement getBlockQuotation() {
        return new StructureElement(TagType.getBlockQuotation());
    }

    public static StructureElement getCaption() {
        return new StructureElement(TagType.getCaption());
    }

    public static StructureElement getCode() {
        return new StructureElement(TagType.getCode());
    }

    public static StructureElement getDivision() {
        return new StructureElement(TagType.getDivision());
    }

    public static StructureElement getDocument() {
        return new StructureElement(TagType.getDocument());
    }

    public static StructureElement getFigure() {
        return new StructureElement(TagType.getFigure());
    }

    public static StructureElement getForm() {
        return new StructureElement(TagType.getForm());
    }

    public static StructureElement getFormula() {
        return new StructureElement(TagType.getFormula());
    }

    public static StructureElement getHeading() {
        return new StructureElement(TagType.getHeading());
    }

    /**
     * The numbered heading factories use types separate from getHeading, so the generic heading
     * and levels one to six are six plus one distinct types.
     */
    public static StructureElement getHeadingLevel1() {
        return new StructureElement(TagType.getHeadingLevel1());
    }

    public static StructureElement getHeadingLevel2() {
        return new StructureElement(TagType.getHeadingLevel2());
    }

    public static StructureElement getHeadingLevel3() {
        return new StructureElement(TagType.getHeadingLevel3());
    }

    public static StructureElement getHeadingLevel4() {
        return new StructureElement(TagType.getHeadingLevel4());
    }

    public static StructureElement getHeadingLevel5() {
        return new StructureElement(TagType.getHeadingLevel5());
    }

    public static StructureElement getHeadingLevel6() {
        return new StructureElement(TagType.getHeadingLevel6());
    }

    public static StructureElement getIndex() {
        return new StructureElement(TagType.getIndex());
    }

    public static StructureElement getList() {
        return new StructureElement(TagType.getList());
    }

    public static StructureElement getLabel() {
        return new StructureElement(TagType.getLabel());
    }

    public static StructureElement getListBody() {
        return new StructureElement(TagType.getListBody());
    }

    public static StructureElement getListItem() {
        return new StructureElement(TagType.getListItem());
    }

    public static StructureElement getLink() {
        return new StructureElement(TagType.getLink());
    }

    public static StructureElement getNonStructuralElement() {
        return new StructureElement(TagType.getNonStructuralElement());
    }

    public static StructureElement getNote() {
        return new StructureElement(TagType.getNote());
    }

    public static StructureElement getParagraph() {
        return new StructureElement(TagType.getParagraph());
    }

    public static StructureElement getPart() {
        return new StructureElement(TagType.getPart());
    }

    public static StructureElement getPrivate() {
        return new StructureElement(TagType.getPrivate());
    }

    public static StructureElement getQuotation() {
        return new StructureElement(TagType.getQuotation());
    }

    public static StructureElement getReference() {
        return new StructureElement(TagType.getReference());
    }

    public static StructureElement getRuby() {
        return new StructureElement(TagType.getRuby());
    }

    public static StructureElement getSection() {
        return new StructureElement(TagType.getSection());
    }

    public static StructureElement getSpan() {
        return new StructureElement(TagType.getSpan());
    }

    public static StructureElement getTable() {
        return new StructureElement(TagType.getTable());
    }

    public static StructureElement getTableBodyRowGroup() {
        return new StructureElement(TagType.getTableBodyRowGroup());
    }

    public static StructureElement getTableDataCell() {
        return new StructureElement(TagType.getTableDataCell());
    }

    public static StructureElement getTableFooterRowGroup() {
        return new StructureElement(TagType.getTableFooterRowGroup());
    }

    public static StructureElement getTableHeader() {
        return new StructureElement(TagType.getTableHeader());
    }

    public static StructureElement getTableHeaderRowGroup() {
        return new StructureElement(TagType.getTableHeaderRowGroup());
    }

    public static StructureElement getTableOfContent() {
        return new StructureElement(TagType.getTableOfContent());
    }

    public static StructureElement getTableOfContentItem() {
        return new StructureElement(TagType.getTableOfContentItem());
    }

    public static StructureElement getTableRow() {
        return new StructureElement(TagType.getTableRow());
    }

    public static StructureElement getWarichu() {
        return new StructureElement(TagType.getWarichu());
    }

    /**
     * Unlike the other factories, this one takes no TagType and returns an Artifact, the PDF
     * notion for page content that is kept outside the logical structure tree.
     */
    public static Artifact getArtifact() {
        return new Artifact();
    }

}
