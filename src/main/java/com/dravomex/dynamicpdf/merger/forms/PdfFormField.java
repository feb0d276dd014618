/*
 * Wraps one field dictionary from a loaded PDF form so that its settings can be read and reused
 * when documents are merged. The constructor walks the dictionary entries once, caches the ones it
 * recognizes and marks most of them invisible. Font, size, colors, rotation and border style are
 * parsed lazily the first time a getter asks for them. Values a field lacks fall back through its
 * parent chain and finally to the owning PdfForm. The static create method picks the subclass for
 * a dictionary, and findOrCreateFormField and createChildFormField mirror the field tree into a
 * FormFieldList of MergedFormField objects.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.CmykColor;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.LazyObject;
import com.dravomex.dynamicpdf.merger.NumberObject;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfNameObject;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfObjectResource;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.merger.PdfPageList;
import com.dravomex.dynamicpdf.merger.PdfRectangle;
import com.dravomex.dynamicpdf.merger.PdfStream;
import com.dravomex.dynamicpdf.merger.StringObject;
import com.dravomex.dynamicpdf.pageelements.IArea;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.forms.AnnotationFlag;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

import java.util.ArrayList;

public class PdfFormField {
    /**
     * Owning form, used as the last fallback by findResources, findDefaultAppearance and
     * findQuadding, and for font lookup in getFont.
     */
    private PdfForm form;
    /**
     * Position given by the creator; it is only stored and returned by getIndex.
     */
    private int index;
    /**
     * Source dictionary. The constructor hides the entries it consumes, isVisible scans it, and
     * drawEntries writes it out.
     */
    private PdfDictionaryObject dictionary;
    /**
     * Null for a top-level field. Every inherited value (flags, resources, default appearance,
     * quadding, values, full name) walks up through this link.
     */
    private PdfFormField parent;
    /**
     * Built from an array entry in the dictionary; it stays null when the dictionary has no such
     * entry.
     */
    private PdfFormFieldList childFields;
    /**
     * Set only when a particular entry carries one particular name value; getOriginalPageNumber
     * returns -1 unless this flag or isOtherType is set.
     */
    private boolean isNamedType;
    private boolean isOtherType;
    private StringObject nameObject;
    private StringObject alternateName;
    private StringObject mappingName;
    private PdfObject annotationRef;
    private PdfObject pageRef;
    private PdfDictionaryObject appearanceDict;
    private PdfNameObject numberObject;
    private PdfRectangle rectangle;
    /**
     * Null means the field has no flags of its own, so the flag getters defer to the parent;
     * flagBits holds the same value as a plain int.
     */
    private NumberObject flagsValue;
    /**
     * Kept only when the page entry is an indirect reference; getOriginalPageNumber uses it before
     * it falls back to scanning pages.
     */
    private IndirectReference pageReference;
    private Resource resources;
    private StringObject defaultAppearance;
    private NumberObject quadding;
    private PdfDictionaryObject borderStyleDict;
    private PdfDictionaryObject appearanceCharacteristics;
    /**
     * Context used to resolve indirect values, both in the constructor and later in
     * findValueObject and findAttribute.
     */
    private ObjectContext reader;
    /**
     * Makes loadBorderStyle run only once, even when it finds no entries.
     */
    private boolean borderStyleLoaded;
    private DeviceColor borderColor;
    private RgbColor backgroundColor;
    private BorderStyle borderStyle;
    private DeviceColor textColor;
    /**
     * 0 is both the default and a legitimate value, so rotationResolved tells getRotate whether
     * the value was actually read.
     */
    private int rotation;
    private Font font;
    /**
     * -1 is the "not yet loaded" sentinel checked by getFontSize; loadFontAndColors overwrites it
     * only while it is negative.
     */
    private float fontSize;
    /**
     * Set at the start of loadFontAndColors, so the default appearance string is parsed at most
     * once.
     */
    private boolean fontResolved;
    private boolean rotationResolved;
    private boolean hasPageIndex;
    /**
     * Stays -1 unless the dictionary has the page-index entry; check isPageIndexKnown before
     * trusting it.
     */
    private int pageIndex;
    /**
     * Starts as the field's own name and is used as the lookup key in the FormFieldList; it is
     * replaced by the name of a newly created FormField when the two differ.
     */
    private String partialName;
    /**
     * Defaults to true and is changed only through setIncluded.
     */
    private boolean included;
    private int flagBits;
    // When set, the entry loops process their first element without a bounds check.
    public static boolean legacyMode = false;
    static boolean flowFlag;
    static boolean altFlow;
    /**
     * Two marker strings built in the static block; loadFontAndColors uses them to split the
     * default appearance text.
     */
    private static String[] constants;

    /**
     * Package-private constructor; outside callers go through create. It resets every cached
     * field, then reads the dictionary in a single pass.
     */
    PdfFormField(ObjectContext objectcontext, PdfForm pdfform, int i, PdfFormField pdfformfield,
            PdfDictionaryObject pdfdictionaryobject) {
        this.childFields = null;
        this.isNamedType = false;
        this.isOtherType = false;
        this.nameObject = null;
        this.alternateName = null;
        this.mappingName = null;
        this.annotationRef = null;
        this.pageRef = null;
        this.appearanceDict = null;
        this.numberObject = null;
        this.rectangle = null;
        this.flagsValue = null;
        this.pageReference = null;
        this.resources = null;
        this.defaultAppearance = null;
        this.quadding = null;
        this.borderStyleDict = null;
        this.appearanceCharacteristics = null;
        this.borderStyleLoaded = false;
        this.borderColor = null;
        this.backgroundColor = null;
        this.borderStyle = null;
        this.textColor = null;
        this.rotation = 0;
        this.fontSize = -1F;
        this.fontResolved = false;
        this.rotationResolved = false;
        this.hasPageIndex = false;
        this.pageIndex = -1;
        this.partialName = null;
        this.included = true;

        form = pdfform;
        index = i;
        dictionary = pdfdictionaryobject;
        parent = pdfformfield;
        reader = objectcontext;

        // Single walk over the entry list. Each recognized key stores its value, and most keys
        // also hide the entry so that later visibility-aware scans skip it.
        ObjectEntry objectentry = pdfdictionaryobject.getFirstEntry();
        boolean skipCheck = false;
        // In legacy mode the shared resource counter is bumped and the first pass of the loop is
        // forced.
        if (legacyMode) {
            Resource.resourceCount++;
            skipCheck = true;
        }
        while (skipCheck || objectentry != null) {
            skipCheck = false;
            // Dispatch is on the key's hash. With legacyMode off, each case stops after handling
            // its own key; with it on, execution falls through into the following cases.
            switch (objectentry.getHeader().getHash()) {
                case 5479461:
                    // The key alone is not enough here: the flag is set only when the value is a
                    // name with this exact hash.
                    if (((PdfNameObject) objectentry.getValue()).getHash() != 29027316)
                        break;
                    isNamedType = true;
                    if (!legacyMode)
                        break;
                    // fall through

                case 332800284:
                    if (((PdfNameObject) objectentry.getValue()).getHash() != 396773841)
                        break;
                    isOtherType = true;
                    if (!legacyMode)
                        break;
                    // fall through

                case 277293402:
                    // This key is hidden but its value is not kept.
                    objectentry.setVisible(false);
                    if (!legacyMode)
                        break;
                    // fall through

                case 16:
                    // A direct page value is ignored, while a reference is kept for the lookup in
                    // getOriginalPageNumber; the entry is hidden in both cases.
                    if (objectentry.getValue().getType() == ObjectType.REFERENCEOBJECT) {
                        pageReference = (IndirectReference) objectentry.getValue();
                    }
                    objectentry.setVisible(false);
                    if (!legacyMode)
                        break;
                    // fall through

                case 3053875:
                    objectentry.setVisible(false);
                    // The array may be indirect, so it is resolved first. The children get this
                    // field as their parent, which is what lets inheritance work.
                    childFields = new PdfFormFieldList(objectcontext, pdfform, this,
                            (PdfArray) objectentry.getValue().resolve(objectcontext));
                    if (!legacyMode)
                        break;
                    // fall through

                case 20:
                    objectentry.setVisible(false);
                    nameObject = (StringObject) objectentry.getValue();
                    // This must come after nameObject is assigned, because getName reads it.
                    partialName = getName();
                    if (!legacyMode)
                        break;
                    // fall through

                case 22:
                    objectentry.setVisible(false);
                    annotationRef = objectentry.getValue().resolve(objectcontext);
                    if (!legacyMode)
                        break;
                    // fall through

                case 4872436:
                    // The rectangle entry stays visible; getX, getY, getWidth and getHeight all
                    // read this object and assume it is present.
                    rectangle = new PdfRectangle((PdfArray) objectentry.getValue().resolve(objectcontext));
                    if (!legacyMode)
                        break;
                    // fall through

                case 422:
                    objectentry.setVisible(false);
                    flagsValue = (NumberObject) objectentry.getValue().resolve(objectcontext);
                    // The int copy lets the flag getters test bits directly; for example, a value
                    // of 3 makes both getReadOnly and getRequired true.
                    flagBits = flagsValue.getIntValue();
                    if (!legacyMode)
                        break;
                    // fall through

                case 1301:
                    objectentry.setVisible(false);
                    alternateName = (StringObject) objectentry.getValue().resolve(objectcontext);
                    if (!legacyMode)
                        break;
                    // fall through

                case 1293:
                    objectentry.setVisible(false);
                    mappingName = (StringObject) objectentry.getValue();
                    if (!legacyMode)
                        break;
                    // fall through

                case 278:
                    // Kept raw and unresolved, and left visible, unlike most of the other keys.
                    pageRef = objectentry.getValue();
                    if (!legacyMode)
                        break;
                    // fall through

                case 65:
                    // This key is recognized but produces no effect.
                    if (!legacyMode)
                        break;
                    // fall through

                case 80:
                    objectentry.setVisible(false);
                    appearanceDict = (PdfDictionaryObject) objectentry.getValue().resolve(objectcontext);
                    if (!legacyMode)
                        break;
                    // fall through

                case 83:
                    objectentry.setVisible(false);
                    numberObject = (PdfNameObject) objectentry.getValue().resolve(objectcontext);
                    if (!legacyMode)
                        break;
                    // fall through

                case 274:
                    objectentry.setVisible(false);
                    // Resources can be inline or indirect. An inline dictionary is wrapped
                    // directly, while a reference is looked up through its document's xref table.
                    if (objectentry.getValue().getType() == ObjectType.DICTIONARYOBJECT) {
                        resources = new PdfObjectResource(objectentry.getValue());
                        if (!legacyMode)
                            break;
                    }
                    // A value that is neither a dictionary nor a reference leaves resources null,
                    // so findResources falls back to the parent or the form.
                    if (objectentry.getValue().getType() != ObjectType.REFERENCEOBJECT)
                        break;
                    IndirectReference indirectreference = (IndirectReference) objectentry.getValue();
                    resources = indirectreference.getDocument().getXrefTable().getIndirectObject(indirectreference)
                            .getResource();
                    if (!legacyMode)
                        break;
                    // fall through

                case 257:
                    objectentry.setVisible(false);
                    defaultAppearance = (StringObject) objectentry.getValue().resolve(objectcontext);
                    if (!legacyMode)
                        break;
                    // fall through

                case 17:
                    objectentry.setVisible(false);
                    quadding = (NumberObject) objectentry.getValue().resolve(objectcontext);
                    if (!legacyMode)
                        break;
                    // fall through

                case 843:
                    objectentry.setVisible(false);
                    borderStyleDict = (PdfDictionaryObject) objectentry.getValue().resolve(objectcontext);
                    if (!legacyMode)
                        break;
                    // fall through

                case 147:
                    objectentry.setVisible(false);
                    appearanceCharacteristics = (PdfDictionaryObject) objectentry.getValue().resolve(objectcontext);
                    if (!legacyMode)
                        break;
                    // fall through

                case 8:
                    if (!legacyMode)
                        break;
                    // fall through

                case 663829106:
                    // Records that a page index was supplied; the value is read without resolving,
                    // so it must be a direct number.
                    hasPageIndex = true;
                    pageIndex = ((NumberObject) objectentry.getValue()).getIntValue();
                    objectentry.setVisible(false);
                    break;

                default:
                    break;
            }
            // Advances to the next entry after every key, whether or not it was recognized.
            objectentry = objectentry.getNext();
        }
    }

    /**
     * Returns false both when no child array was found and when the array produced no children.
     */
    public boolean hasChildFields() {
        return childFields != null && childFields.size() > 0;
    }

    public boolean getNone() {
        return (flagBits & 0) == 0;
    }

    /**
     * Bit 1 of the flags. When the field has no flags entry of its own, the parent's answer is
     * used, and the result is false at the root.
     */
    public boolean getReadOnly() {
        if (flagsValue == null) {
            if (parent != null)
                return parent.getReadOnly();
            else
                return false;
        } else {
            return (flagBits & 1) == 1;
        }
    }

    /**
     * Bit 2, inherited the same way as getReadOnly.
     */
    public boolean getRequired() {
        if (flagsValue == null) {
            if (parent != null)
                return parent.getRequired();
            else
                return false;
        } else {
            return (flagBits & 2) == 2;
        }
    }

    /**
     * Bit 4, inherited the same way as getReadOnly.
     */
    public boolean getNoExport() {
        if (flagsValue == null) {
            if (parent != null)
                return parent.getNoExport();
            else
                return false;
        } else {
            return (flagBits & 4) == 4;
        }
    }

    /**
     * In this class every kind-specific flag getter from here through getRichText returns a
     * constant false, whatever the flag bits hold.
     */
    public boolean getMultiline() {
        return false;
    }

    public boolean getPassword() {
        return false;
    }

    public boolean getCombo() {
        return false;
    }

    public boolean getEdit() {
        return false;
    }

    public boolean getSort() {
        return false;
    }

    public boolean getFileSelect() {
        return false;
    }

    public boolean getMultiSelect() {
        return false;
    }

    public boolean getDoNotSpellCheck() {
        return false;
    }

    public boolean getDoNotScroll() {
        return false;
    }

    public boolean getComb() {
        return false;
    }

    public boolean getNoToggleToOff() {
        return false;
    }

    public boolean getRadio() {
        return false;
    }

    public boolean getPushbutton() {
        return false;
    }

    public boolean getRadiosInUnison() {
        return false;
    }

    public boolean getCommitOnSelChange() {
        return false;
    }

    public boolean getRichText() {
        return false;
    }

    /**
     * Returns a 1-based page number, or -1. It works only for fields that have one of the two type
     * flags from the constructor. It tries the stored page reference first and then the page
     * annotation lists.
     */
    public int getOriginalPageNumber() {
        if ((isNamedType || isOtherType)) {
            if (pageReference != null) {
                // The object named by the reference reports its current page; its 0-based index 0
                // becomes page 1.
                return dictionary.getOwner().getDocument().getXrefTable()
                        .getIndirectObject(pageReference.getObjectNumber()).getCurrentPage().getIndex() + 1;
            }
            PdfPageList pdfpagelist = dictionary.getOwner().getDocument().getPages();
            boolean skipCheck = legacyMode;
            // Linear scan of every page; the first page whose annotation list contains this field
            // wins.
            for (int i = 0; skipCheck || i < pdfpagelist.size(); i++) {
                skipCheck = false;
                PdfPage pdfpage = pdfpagelist.getPdfPage(i);
                // Pages without an annotation list are skipped rather than treated as a match.
                if (pdfpage.getAnnotationList() != null && pdfpage.getAnnotationList().contains(this)) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Copies the field's size and position onto the element for whichever of the two interfaces it
     * implements; an element that implements neither is left unchanged.
     */
    public void positionPageElement(PageElement pageelement, Page page) {
        if (pageelement instanceof IArea) {
            ((IArea) (pageelement)).setWidth(getWidth());
            ((IArea) (pageelement)).setHeight(getHeight());
        }
        if (pageelement instanceof ICoordinate) {
            ((ICoordinate) (pageelement)).setX(getX(page));
            ((ICoordinate) (pageelement)).setY(getY(page));
        }
    }

    /**
     * Converts the PDF left edge into the page's body coordinates; for example, a rectangle left
     * of 100 and a body left of 36 give X = 64.
     */
    public float getX(Page page) {
        return rectangle.getLeft().getFloatValue() - page.getDimensions().getBody().getLeft();
    }

    /**
     * PDF y grows upward, while the page layout measures down from the top margin. With an edge
     * bottom of 792, a rectangle top of 700 and a top margin of 36, this gives 792 - 700 - 36 =
     * 56.
     */
    public float getY(Page page) {
        return (page.getDimensions().getEdge().getBottom() - rectangle.getTop().getFloatValue())
                - page.getDimensions().getTopMargin();
    }

    /**
     * Places a label over the field, shifted by the offsets f and f1. A null font becomes the
     * field's font, and a size of 0 or less becomes the field's size, or 12 when that is also
     * unknown. The label is added to the page and returned.
     */
    public Label createLabel(Page page, float f, float f1, String s, Font font1, float f2) {
        Font font2 = font1;
        if (font2 == null)
            font2 = getFont();
        if (f2 <= 0F) {
            f2 = getFontSize();
            if (f2 <= 0F)
                f2 = 12F;
        }
        Label label = new Label(s, getX(page) + f, getY(page) + f1, getWidth(), getHeight(), font2, f2);
        page.getElements().add(label);
        return label;
    }

    /**
     * Same defaults as the overload above, plus an explicit text alignment.
     */
    public Label createLabel(Page page, float f, float f1, String s, Font font1, float f2, TextAlign textalign) {
        Font font2 = font1;
        if (font2 == null)
            font2 = getFont();
        if (f2 <= 0F) {
            f2 = getFontSize();
            if (f2 <= 0F)
                f2 = 12F;
        }
        Label label = new Label(s, getX(page) + f, getY(page) + f1, getWidth(), getHeight(), font2, f2, textalign);
        page.getElements().add(label);
        return label;
    }

    /**
     * Same defaults as the overloads above, plus explicit alignment and color.
     */
    public Label createLabel(Page page, float f, float f1, String s, Font font1, float f2, TextAlign textalign,
            Color color) {
        Font font2 = font1;
        if (font2 == null)
            font2 = getFont();
        if (f2 <= 0F) {
            f2 = getFontSize();
            if (f2 <= 0F)
                f2 = 12F;
        }
        Label label = new Label(s, getX(page) + f, getY(page) + f1, getWidth(), getHeight(), font2, f2, textalign,
                color);
        page.getElements().add(label);
        return label;
    }

    /**
     * Takes font, alignment and text color from the field itself; only the size has the 12-point
     * fallback.
     */
    public Label createLabel(Page page, float f, float f1, String s) {
        float f2 = getFontSize();
        if (f2 <= 0F)
            f2 = 12F;
        Label label = new Label(s, getX(page) + f, getY(page) + f1, getWidth(), getHeight(), getFont(), f2,
                getTextAlign(), getTextColor());
        page.getElements().add(label);
        return label;
    }

    /**
     * Same font and size defaults, but the label sits exactly on the field, with no offset.
     */
    public Label createLabel(Page page, String s, Font font1, float f) {
        Font font2 = font1;
        if (font2 == null)
            font2 = getFont();
        if (f <= 0F) {
            f = getFontSize();
            if (f <= 0F)
                f = 12F;
        }
        Label label = new Label(s, getX(page), getY(page), getWidth(), getHeight(), font2, f);
        page.getElements().add(label);
        return label;
    }

    /**
     * Unshifted label with explicit alignment; a missing font or size is defaulted as in the other
     * overloads.
     */
    public Label createLabel(Page page, String s, Font font1, float f, TextAlign textalign) {
        Font font2 = font1;
        if (font2 == null)
            font2 = getFont();
        if (f <= 0F) {
            f = getFontSize();
            if (f <= 0F)
                f = 12F;
        }
        Label label = new Label(s, getX(page), getY(page), getWidth(), getHeight(), font2, f, textalign);
        page.getElements().add(label);
        return label;
    }

    /**
     * Unshifted label with explicit alignment and color; a missing font or size is defaulted as in
     * the other overloads.
     */
    public Label createLabel(Page page, String s, Font font1, float f, TextAlign textalign, Color color) {
        Font font2 = font1;
        if (font2 == null)
            font2 = getFont();
        if (f <= 0F) {
            f = getFontSize();
            if (f <= 0F)
                f = 12F;
        }
        Label label = new Label(s, getX(page), getY(page), getWidth(), getHeight(), font2, f, textalign, color);
        page.getElements().add(label);
        return label;
    }

    /**
     * Unshifted label that takes every style attribute from the field; a size of 0 or less becomes
     * 12.
     */
    public Label createLabel(Page page, String s) {
        float f = getFontSize();
        if (f <= 0F)
            f = 12F;
        Label label = new Label(s, getX(page), getY(page), getWidth(), getHeight(), getFont(), f, getTextAlign(),
                getTextColor());
        page.getElements().add(label);
        return label;
    }

    /**
     * Width is right minus left; for example, a rectangle spanning 100 to 250 gives 150.
     */
    public float getWidth() {
        return rectangle.getRight().getFloatValue() - rectangle.getLeft().getFloatValue();
    }

    /**
     * Height is top minus bottom in PDF units; a rectangle from 680 to 700 gives 20.
     */
    public float getHeight() {
        return rectangle.getTop().getFloatValue() - rectangle.getBottom().getFloatValue();
    }

    /**
     * Resolves resources through the field, then its parents, then the form's AcroForm, so the
     * nearest definition wins.
     */
    Resource findResources() {
        if (resources != null)
            return resources;
        if (getParent() != null) {
            return getParent().findResources();
        } else {
            return getForm().getAcroForm();
        }
    }

    /**
     * Same nearest-first search for the default appearance string; it can still return null if the
     * form has none.
     */
    StringObject findDefaultAppearance() {
        if (defaultAppearance != null)
            return defaultAppearance;
        if (getParent() != null) {
            return getParent().findDefaultAppearance();
        } else {
            return getForm().getDefaultAppearance();
        }
    }

    /**
     * Nearest quadding value; at the root this falls back to whatever the form returns from
     * getFormFlags.
     */
    NumberObject findQuadding() {
        if (quadding != null)
            return quadding;
        if (getParent() != null) {
            return getParent().findQuadding();
        } else {
            return getForm().getFormFlags();
        }
    }

    /**
     * Maps the resolved number to an alignment: 0 is left, 1 is center and 2 is right. A missing
     * value, or any other number such as 5, gives LEFT.
     */
    FormFieldAlign getFormFieldAlign() {
        NumberObject numberobject = findQuadding();
        if (numberobject == null)
            return FormFieldAlign.LEFT;
        switch (numberobject.getIntValue()) {
            case 0: // '\0'
                return FormFieldAlign.LEFT;

            case 2: // '\002'
                return FormFieldAlign.RIGHT;

            case 1: // '\001'
                return FormFieldAlign.CENTER;
        }
        return FormFieldAlign.LEFT;
    }

    public boolean isPageIndexKnown() {
        return hasPageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getFlagBits() {
        return flagBits;
    }

    public NumberObject getFlagsValue() {
        return flagsValue;
    }

    public PdfDictionaryObject getDictionary() {
        return dictionary;
    }

    StringObject getNameObject() {
        return nameObject;
    }

    StringObject getAlternateName() {
        return alternateName;
    }

    StringObject getMappingName() {
        return mappingName;
    }

    PdfDictionaryObject getAppearanceDict() {
        return appearanceDict;
    }

    PdfNameObject getNumberObject() {
        return numberObject;
    }

    PdfObject getAnnotationRef() {
        return annotationRef;
    }

    PdfObject getPageRef() {
        return pageRef;
    }

    boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean flag) {
        included = flag;
    }

    public boolean isOtherType() {
        return isOtherType;
    }

    PdfDictionaryObject getBorderStyleDict() {
        return borderStyleDict;
    }

    PdfDictionaryObject getAppearanceCharacteristics() {
        return appearanceCharacteristics;
    }

    PdfRectangle getRectangle() {
        return rectangle;
    }

    ObjectContext getReader() {
        return reader;
    }

    /**
     * Translates the FormFieldAlign value into TextAlign using the same 1 = center, 2 = right,
     * anything else = left rule.
     */
    TextAlign getTextAlign() {
        switch (getFormFieldAlign().getValue()) {
            case 2: // '\002'
                return TextAlign.RIGHT;

            case 1: // '\001'
                return TextAlign.CENTER;
        }
        return TextAlign.LEFT;
    }

    /**
     * Climbs to the root, which answers with a single space. Note that this differs from getValue,
     * whose root answer is an empty string.
     */
    public String getDefaultValue() {
        if (parent == null)
            return " ";
        else
            return parent.getDefaultValue();
    }

    /**
     * Climbs to the root, which answers with an empty string.
     */
    public String getValue() {
        if (parent == null)
            return "";
        else
            return parent.getValue();
    }

    public String getExportValue() {
        return "";
    }

    public PdfFormFieldList getChildFields() {
        return childFields;
    }

    protected PdfFormField getParent() {
        return parent;
    }

    protected PdfForm getForm() {
        return form;
    }

    /**
     * Returns a new FormFieldFlags built from this field's own flags entry; when there is none,
     * the parent's flags are used, or NONE at the root.
     */
    public FormFieldFlags getFlags() {
        if (flagsValue == null) {
            if (parent != null)
                return parent.getFlags();
            else
                return FormFieldFlags.NONE;
        } else {
            return new FormFieldFlags(flagsValue.getIntValue());
        }
    }

    /**
     * Returns only this field's own partial name, or an empty string when the name entry was
     * absent.
     */
    public String getName() {
        if (nameObject == null)
            return "";
        else
            return nameObject.getText();
    }

    /**
     * Joins the names from the root down with dots; for example, a root named address with a child
     * named city gives address.city. A child without a name entry returns its parent's full name
     * unchanged.
     */
    public String getFullName() {
        if (parent == null)
            return getName();
        if (nameObject == null)
            return parent.getFullName();
        else
            return (new StringBuffer()).append(parent.getFullName()).append('.').append(getName()).toString();
    }

    /**
     * Lazily loads the border style from the appearance characteristics the first time; later
     * calls return the cached object.
     */
    public BorderStyle getBorderStyle() {
        if (borderStyle == null || !borderStyleLoaded)
            loadBorderStyle();
        return borderStyle;
    }

    /**
     * Lazily loads from the border-style dictionary. If no color is found there, the dictionary is
     * scanned again on every call.
     */
    public DeviceColor getBorderColor() {
        if (borderColor == null)
            loadColorsAndRotation();
        return borderColor;
    }

    /**
     * Same lazy load as getBorderColor; the value stays null unless the array has three numbers.
     */
    public RgbColor getBackgroundColor() {
        if (backgroundColor == null)
            loadColorsAndRotation();
        return backgroundColor;
    }

    /**
     * The text color comes from the default appearance string, which is parsed only once because
     * of fontResolved.
     */
    public DeviceColor getTextColor() {
        if (textColor == null)
            loadFontAndColors();
        return textColor;
    }

    /**
     * Reads the border-style dictionary until a rotation entry has been seen; if it has none, the
     * method returns 0 and rescans on each call.
     */
    public int getRotate() {
        if (rotation == 0 && !rotationResolved)
            loadColorsAndRotation();
        return rotation;
    }

    /**
     * Tries the parsed default appearance first. If that gave no standard font, it takes the name
     * between the leading slash and the first space, so "/Helv 12 Tf" gives Helv, and asks the
     * form for it. Once resources are found, this path needs a default appearance string to exist.
     */
    public Font getFont() {
        if (font == null || !fontResolved)
            loadFontAndColors();
        if (font == null && findResources() != null) {
            String s = findDefaultAppearance().getText();
            String s1 = s.substring(1, s.indexOf(' '));
            font = getForm().getFont(s1);
        }
        return font;
    }

    /**
     * A font set here survives a later load, because loadFontAndColors fills in the font only
     * while it is null.
     */
    public void setFont(Font font1) {
        font = font1;
    }

    /**
     * Triggers the parse only while the size is still the -1 sentinel; a size of 0 is returned as
     * it is.
     */
    public float getFontSize() {
        if (fontSize == -1F)
            loadFontAndColors();
        return fontSize;
    }

    /**
     * Any non-negative value blocks the parsed size from replacing it, because loadFontAndColors
     * only sets the size while it is negative.
     */
    public void setFontSize(float f) {
        fontSize = f;
    }

    /**
     * Maps the resolved quadding into Align with the same 1 = center, 2 = right, anything else =
     * left rule.
     */
    public Align getAlign() {
        switch (getFormFieldAlign().getValue()) {
            case 2: // '\002'
                return Align.RIGHT;

            case 1: // '\001'
                return Align.CENTER;
        }
        return Align.LEFT;
    }

    /**
     * Factory that chooses the field class. It looks for the type key, hides it, and dispatches on
     * the hash of its name value. An unrecognized type name does not stop the scan, so a later
     * matching entry can still decide the class.
     */
    public static PdfFormField create(ObjectContext objectcontext, PdfForm pdfform, int i, PdfFormField pdfformfield,
            PdfDictionaryObject pdfdictionaryobject) {
        ObjectEntry objectentry = pdfdictionaryobject.getFirstEntry();
        boolean skipCheck = legacyMode;
        while (skipCheck || objectentry != null) {
            skipCheck = false;
            if (objectentry.getHeader().getHash() == 404) {
                objectentry.setVisible(false);
                switch (((PdfNameObject) objectentry.getValue()).getHash()) {
                    case 232: // '\350'
                        return new PdfChoiceField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);

                    case 1336:
                        return new PdfTextField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);

                    case 11566:
                        return new PdfButtonField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);

                    case 80487:
                        return new PdfSignatureField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);
                }
            }
            objectentry = objectentry.getNext();
        }
        // A dictionary without a usable type takes its parent's class, so children of a text field
        // are also text fields. Only a field with neither a type nor a typed parent becomes a
        // plain PdfFormField.
        if (pdfformfield != null) {
            if (pdfformfield instanceof PdfTextField)
                return new PdfTextField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);
            if (pdfformfield instanceof PdfButtonField)
                return new PdfButtonField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);
            if (pdfformfield instanceof PdfChoiceField)
                return new PdfChoiceField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);
            if (pdfformfield instanceof PdfSignatureField)
                return new PdfSignatureField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);
        }
        return new PdfFormField(objectcontext, pdfform, i, pdfformfield, pdfdictionaryobject);
    }

    /**
     * Builds the mirror path from the root down by recursion. At each level it reuses a FormField
     * with the same partial name only when that FormField maps back to this exact object;
     * otherwise it adds a new MergedFormField.
     */
    FormField findOrCreateFormField(FormFieldList formfieldlist, Document document) {
        if (parent == null) {
            FormField formfield = formfieldlist.getFormField(partialName);
            if (formfield != null && formfield.toPdfFormField() == this) {
                return formfield;
            } else {
                FormField formfield1 = newFormField(-1);
                formfieldlist.add(formfield1);
                // The comparison is by String reference. When the new FormField's name is not the
                // same object as getName(), partialName takes the new name, so the next lookup
                // finds the entry that was just added.
                if (getName() != formfield1.getName())
                    partialName = formfield1.getName();
                return formfield1;
            }
        }
        FormField formfield2 = parent.findOrCreateFormField(formfieldlist, document);
        FormField formfield3 = formfield2.getChildFields().getFormField(partialName);
        if (formfield3 != null && formfield3.toPdfFormField() == this) {
            return formfield3;
        } else {
            FormField formfield4 = newFormField(-1);
            formfield2.getChildFields().add(formfield4);
            if (getName() != formfield4.getName())
                partialName = formfield4.getName();
            return formfield4;
        }
    }

    /**
     * Unlike findOrCreateFormField, this always adds a new FormField for this field. Only the
     * parent path is reused or created, and the result goes into the parent's child list or, at
     * the root, into the given list.
     */
    public FormField createChildFormField(FormFieldList formfieldlist, Document document, int i) {
        if (parent == null) {
            FormField formfield = newFormField(i);
            formfieldlist.add(formfield);
            return formfield;
        } else {
            FormField formfield1 = parent.findOrCreateFormField(formfieldlist, document);
            FormField formfield2 = newFormField(i);
            formfield1.getChildFields().add(formfield2);
            return formfield2;
        }
    }

    /**
     * The index argument is not used; every call wraps this field in a new MergedFormField.
     */
    public FormField newFormField(int i) {
        return new MergedFormField(this);
    }

    /**
     * Delegates to the dictionary, so the entries written out depend on the visibility the
     * constructor set.
     */
    void drawEntries(DocumentWriter documentwriter) {
        dictionary.drawEntries(documentwriter);
    }

    /**
     * Finds the first numeric entry under the flags key and decodes it as annotation flags. The
     * field counts as hidden when bit 1, 2 or 32 is set. For example, 4 is visible, while 6 is
     * hidden because bit 2 is set; an absent entry or 0 means visible.
     */
    public boolean isVisible() {
        int i = 0;
        ObjectEntry objectentry = dictionary.getFirstEntry();
        boolean skipCheck = legacyMode;
        while (skipCheck || objectentry != null) {
            skipCheck = false;
            switch (objectentry.getHeader().getHash()) {
                case 6: // '\006'
                    if (objectentry.getValue().getType() == ObjectType.NUMBEROBJECT) {
                        i = ((NumberObject) objectentry.getValue()).getIntValue();
                        // Setting the entry to null ends the loop at the first numeric match; a
                        // non-numeric entry under the same key is skipped.
                        objectentry = null;
                    }
                    break;
            }
            if (objectentry != null)
                objectentry = objectentry.getNext();
        }
        if (i != 0) {
            AnnotationFlag annotationflag = AnnotationFlag.NONE;
            switch (i) {
                case 0: // '\0'
                    annotationflag = AnnotationFlag.NONE;
                    // fall through

                case 1: // '\001'
                    annotationflag = AnnotationFlag.INVISIBLE;
                    // fall through

                case 2: // '\002'
                    annotationflag = AnnotationFlag.HIDDEN;
                    // fall through

                case 4: // '\004'
                    annotationflag = AnnotationFlag.PRINT;
                    // fall through

                case 8: // '\b'
                    annotationflag = AnnotationFlag.NO_ZOOM;
                    // fall through

                case 16: // '\020'
                    annotationflag = AnnotationFlag.NO_ROTATE;
                    // fall through

                case 32: // ' '
                    annotationflag = AnnotationFlag.NO_VIEW;
                    // fall through

                case 64: // '@'
                    annotationflag = AnnotationFlag.READ_ONLY;
                    break;
            }
            // The flags below are checked against the whole entry, which may combine several.
            annotationflag = new AnnotationFlag(i);
            if ((annotationflag.getValue() & 2) == 2 || (annotationflag.getValue() & 1) == 1
                    || (annotationflag.getValue() & 0x20) == 32)
                return false;
        }
        return true;
    }

    /**
     * Scans the appearance dictionary for the first visible reference entry that passes the name
     * test, and returns the offset table of the object it refers to. It returns null when the xref
     * table has no such object or no entry matches.
     */
    public ObjectOffsetTable findValueObject() {
        ObjectEntry objectentry = getAppearanceDict().getFirstEntry();
        boolean skipCheck = legacyMode;
        for (; skipCheck || objectentry != null; objectentry = objectentry.getNext()) {
            skipCheck = false;
            if (objectentry.isVisible() && objectentry.getHeader().getName().equals("")
                    && objectentry.getValue().getType() == ObjectType.REFERENCEOBJECT) {
                IndirectReference indirectreference = (IndirectReference) objectentry.getValue();
                LazyObject lazyobject = indirectreference.getDocument().getXrefTable()
                        .getIndirectObject(indirectreference.getObjectNumber());
                if (lazyobject == null) {
                    return null;
                }
                return lazyobject.getOrLoadPageTree(reader);
            }
        }
        return null;
    }

    /**
     * Looks inside the sub-dictionary stored under key 14, whether inline or indirect, for a
     * visible reference entry named s. If key 14 refers to a stream, that stream's table is
     * returned no matter what s is.
     */
    public ObjectOffsetTable findAttribute(String s) {
        ObjectEntry objectentry;
        boolean skipCheck = false;
        PdfDictionaryObject pdfdictionaryobject = getAppearanceDict().getDictionaryByKey(14);
        if (pdfdictionaryobject != null)
            objectentry = pdfdictionaryobject.getFirstEntry();
        else {
            IndirectReference indirectreference = getAppearanceDict().getReferenceByKey(14);
            if (indirectreference != null) {
                LazyObject lazyobject = indirectreference.getDocument().getXrefTable()
                        .getIndirectObject(indirectreference.getObjectNumber());
                if (lazyobject == null) {
                    return null;
                }
                PdfObject pdfobject = lazyobject.loadPdfObject(getReader());
                if (pdfobject instanceof PdfStream)
                    return lazyobject.getOrLoadPageTree(getReader());
                // A referenced object that is not a stream is assumed to be a dictionary; any
                // other type would fail this cast.
                objectentry = ((PdfDictionaryObject) pdfobject).getFirstEntry();
                skipCheck = legacyMode;
            } else {
                return null;
            }
        }
        while (skipCheck || objectentry != null) {
            skipCheck = false;
            if (objectentry.isVisible() && objectentry.getHeader().getName().equals(s)
                    && objectentry.getValue().getType() == ObjectType.REFERENCEOBJECT) {
                IndirectReference indirectreference1 = (IndirectReference) objectentry.getValue();
                LazyObject lazyobject1 = indirectreference1.getDocument().getXrefTable()
                        .getIndirectObject(indirectreference1.getObjectNumber());
                if (lazyobject1 == null) {
                    return null;
                }
                return lazyobject1.getOrLoadPageTree(getReader());
            }
            objectentry = objectentry.getNext();
        }
        return null;
    }

    /**
     * Reads rotation, border color and background color from the border-style dictionary; every
     * color value must be a direct array. Without that dictionary nothing changes, which is why
     * the lazy getters may call this again.
     */
    private void loadColorsAndRotation() {
        if (getBorderStyleDict() != null) {
            ObjectEntry objectentry = getBorderStyleDict().getFirstEntry();
            Object obj = null;
            Object obj1 = null;
            while (objectentry != null) {
                switch (objectentry.getHeader().getHash()) {
                    case 18:
                        rotation = ((NumberObject) objectentry.getValue()).getIntValue();
                        rotationResolved = true;
                        if (!legacyMode)
                            break;
                        // fall through

                    case 131:
                        loadBorderColor((PdfArray) objectentry.getValue());
                        if (!legacyMode)
                            break;
                        // fall through

                    case 135:
                        loadBackgroundColor((PdfArray) objectentry.getValue());
                        break;
                }
                objectentry = objectentry.getNext();
            }
        }
    }

    /**
     * Reads the border width and style type from the appearance characteristics, starting from
     * SOLID. borderStyleLoaded is set only when that dictionary exists, so without it the method
     * runs again on each getBorderStyle call.
     */
    private void loadBorderStyle() {
        if (getAppearanceCharacteristics() != null && !borderStyleLoaded) {
            ObjectEntry objectentry = getAppearanceCharacteristics().getFirstEntry();
            boolean skipCheck = false;
            if (borderStyle == null) {
                borderStyle = BorderStyle.SOLID;
                skipCheck = legacyMode;
            }
            for (; skipCheck || objectentry != null; objectentry = objectentry.getNext()) {
                skipCheck = false;
                switch (objectentry.getHeader().getHash()) {
                    case 23: // '\027'
                        // The width entry must hold a number; applyBorderWidth changes the style
                        // only when its current width is 1.
                        applyBorderWidth((NumberObject) objectentry.getValue());
                        if (legacyMode)
                            applyBorderStyleType((PdfNameObject) objectentry.getValue());
                        break;

                    case 19: // '\023'
                        applyBorderStyleType((PdfNameObject) objectentry.getValue());
                        break;
                }
            }
            borderStyleLoaded = true;
        }
    }

    // Parses the default appearance string for font, size and text color.
    private void loadFontAndColors() {
        // fontResolved is set before any parsing, so a default appearance string that fails to
        // parse is never retried.
        if (findDefaultAppearance() != null && !fontResolved) {
            fontResolved = true;
            String s = findDefaultAppearance().getText().trim();
            String s4 = "";
            // With a slash after position 0, the font part is taken from the slash onward and the
            // color part is taken from before it; for example, "0 g /Helv 12 Tf" gives "/Helv 12
            // Tf" and "0 g". With no slash, or one at position 0, the split uses the first marker
            // string instead.
            if (s.indexOf('/') > 0) {
                s4 = s.substring(s.indexOf('/')).trim();
                if (legacyMode)
                    s4 = s.substring(0, s.indexOf(constants[0]) + 2).trim();
            } else {
                s4 = s.substring(0, s.indexOf(constants[0]) + 2).trim();
            }
            // From "/Helv 12 Tf" this yields ["/Helv", "12"]; the slash is stripped before the
            // font lookup and the second token is the size.
            String as[] = splitTokens(s4);
            String s1 = "";
            if (s.indexOf('/') > 0) {
                // The character just before the slash is dropped, then the result is trimmed; in
                // the example this leaves "0 g".
                s1 = s.substring(0, s.indexOf('/') - 1).trim();
                if (legacyMode)
                    s1 = s.substring(s.indexOf(constants[0]) + 2);
            } else {
                s1 = s.substring(s.indexOf(constants[0]) + 2);
            }
            String as1[] = splitTokens(s1);
            // Filled in only when still null, so a font supplied through setFont is kept.
            if (font == null)
                font = findFontByName(as[0].substring(1));
            if (fontSize < 0F)
                fontSize = Float.parseFloat(as[1]);
            if (textColor == null) {
                // When the color part ends with the second marker, the last three tokens become an
                // RGB text color and parsing stops.
                if (s1.endsWith(constants[1])) {
                    RgbColor rgbcolor = new RgbColor(Float.parseFloat(as1[as1.length - 3]),
                            Float.parseFloat(as1[as1.length - 2]), Float.parseFloat(as1[as1.length - 1]));
                    textColor = rgbcolor;
                    if (!legacyMode)
                        return;
                }
                if (s1.endsWith("")) {
                    Grayscale grayscale = new Grayscale(Float.parseFloat(as1[as1.length - 1]));
                    textColor = grayscale;
                    if (!legacyMode)
                        return;
                }
                if (s1.endsWith("")) {
                    CmykColor cmykcolor = new CmykColor(Float.parseFloat(as1[as1.length - 4]),
                            Float.parseFloat(as1[as1.length - 3]), Float.parseFloat(as1[as1.length - 2]),
                            Float.parseFloat(as1[as1.length - 1]));
                    textColor = cmykcolor;
                }
            }
        }
    }

    /**
     * Splits on single spaces, but a token is added only when a space follows it; for example,
     * "/Helv 12 Tf" gives ["/Helv", "12"]. Leading text before a double space produces no empty
     * tokens, because a space at position 0 is skipped.
     */
    private String[] splitTokens(String s) {
        ArrayList arraylist = new ArrayList();
        String s1 = s.trim();
        int i = -1;
        do {
            i = s1.indexOf(' ');
            String s2 = "";
            if (i > 0) {
                s2 = s1.substring(0, i);
                arraylist.add(s2);
            }
            // When no space is left, i is -1 and substring(0) keeps the whole rest, which the loop
            // condition then stops on.
            s1 = s1.substring(i + 1, s1.length());
        } while (i >= 0 && s1 != null && s1.length() > 1);
        String as[] = new String[arraylist.size()];
        boolean skipCheck = legacyMode;
        for (int j = 0; skipCheck || j < arraylist.size(); j++) {
            skipCheck = false;
            as[j] = arraylist.get(j).toString();
        }

        return as;
    }

    /**
     * Compares the name, ignoring case, against the form font names of the fourteen standard
     * fonts, and returns the first match or null.
     */
    Font findFontByName(String s) {
        Font font1 = null;
        if (s.equalsIgnoreCase(Font.getCourier().getFormFontName()))
            font1 = Font.getCourier();
        else if (s.equalsIgnoreCase(Font.getCourierBold().getFormFontName()))
            font1 = Font.getCourierBold();
        else if (s.equalsIgnoreCase(Font.getCourierBoldOblique().getFormFontName()))
            font1 = Font.getCourierBoldOblique();
        else if (s.equalsIgnoreCase(Font.getCourierOblique().getFormFontName()))
            font1 = Font.getCourierOblique();
        else if (s.equalsIgnoreCase(Font.getHelvetica().getFormFontName()))
            font1 = Font.getHelvetica();
        else if (s.equalsIgnoreCase(Font.getHelveticaBold().getFormFontName()))
            font1 = Font.getHelveticaBold();
        else if (s.equalsIgnoreCase(Font.getHelveticaBoldOblique().getFormFontName()))
            font1 = Font.getHelveticaBoldOblique();
        else if (s.equalsIgnoreCase(Font.getHelveticaOblique().getFormFontName()))
            font1 = Font.getHelveticaOblique();
        else if (s.equalsIgnoreCase(Font.getSymbol().getFormFontName()))
            font1 = Font.getSymbol();
        else if (s.equalsIgnoreCase(Font.getTimesBold().getFormFontName()))
            font1 = Font.getTimesBold();
        else if (s.equalsIgnoreCase(Font.getTimesBoldItalic().getFormFontName()))
            font1 = Font.getTimesBoldItalic();
        else if (s.equalsIgnoreCase(Font.getTimesItalic().getFormFontName()))
            font1 = Font.getTimesItalic();
        else if (s.equalsIgnoreCase(Font.getTimesRoman().getFormFontName()))
            font1 = Font.getTimesRoman();
        else if (s.equalsIgnoreCase(Font.getZapfDingbats().getFormFontName()))
            font1 = Font.getZapfDingbats();
        return font1;
    }

    /**
     * Picks the color model from the array length: 1 is grayscale, 3 is RGB and 4 is CMYK, while
     * any other length leaves the color as it was. A stored black border may be replaced; any
     * other existing color is kept. It also ensures a border style exists.
     */
    private void loadBorderColor(PdfArray pdfarray) {
        if (borderColor == null || borderColor == Grayscale.getBlack()) {
            if (pdfarray.size() == 1) {
                float f = ((NumberObject) pdfarray.getItem(0)).getFloatValue();
                Grayscale grayscale = new Grayscale(f);
                borderColor = grayscale;
            }
            if (pdfarray.size() == 3) {
                float f3 = ((NumberObject) pdfarray.getItem(0)).getFloatValue();
                float f5 = ((NumberObject) pdfarray.getItem(1)).getFloatValue();
                float f7 = ((NumberObject) pdfarray.getItem(2)).getFloatValue();
                RgbColor rgbcolor = new RgbColor(f3, f5, f7);
                borderColor = rgbcolor;
            }
            if (pdfarray.size() == 4) {
                float f4 = ((NumberObject) pdfarray.getItem(0)).getFloatValue();
                float f2 = ((NumberObject) pdfarray.getItem(1)).getFloatValue();
                float f9 = ((NumberObject) pdfarray.getItem(2)).getFloatValue();
                float f10 = ((NumberObject) pdfarray.getItem(3)).getFloatValue();
                CmykColor cmykcolor = new CmykColor(f4, f2, f9, f10);
                borderColor = cmykcolor;
            }
            if (borderStyle == null)
                borderStyle = BorderStyle.SOLID;
        }
    }

    /**
     * Only a three-element array sets the background. One- and four-element arrays are read
     * without storing anything, so the color stays null and getBackgroundColor keeps rescanning.
     */
    private void loadBackgroundColor(PdfArray pdfarray) {
        if (backgroundColor == null) {
            if (pdfarray.size() == 1) {
                ((NumberObject) pdfarray.getItem(0)).getFloatValue();
                return;
            }
            if (pdfarray.size() == 3) {
                float f1, f3, f5;
                f1 = ((NumberObject) pdfarray.getItem(0)).getFloatValue();
                f3 = ((NumberObject) pdfarray.getItem(1)).getFloatValue();
                f5 = ((NumberObject) pdfarray.getItem(2)).getFloatValue();
                RgbColor rgbcolor = new RgbColor(f1, f3, f5);
                backgroundColor = rgbcolor;
                return;
            }
            if (pdfarray.size() == 4) {
                ((NumberObject) pdfarray.getItem(0)).getFloatValue();
                ((NumberObject) pdfarray.getItem(1)).getFloatValue();
                ((NumberObject) pdfarray.getItem(2)).getFloatValue();
                ((NumberObject) pdfarray.getItem(3)).getFloatValue();
            }
        }
    }

    /**
     * Width codes 1, 2 and 3 map to thin, medium and thick, but only while the style still has a
     * width of 1, so a width already changed is not replaced.
     */
    private void applyBorderWidth(NumberObject numberobject) {
        if (borderStyle.getBorderWidth() == 1) {
            if (numberobject.getIntValue() == 1) {
                borderStyle.setThinBorder();
                if (!legacyMode)
                    return;
            }
            if (numberobject.getIntValue() == 2) {
                borderStyle.setMediumBorder();
                if (!legacyMode)
                    return;
            }
            if (numberobject.getIntValue() == 3) {
                borderStyle.setThickBorder();
            }
        }
    }

    /**
     * Maps the hash of the style name to a type code on the border style; an unknown hash leaves
     * the type unchanged.
     */
    private void applyBorderStyleType(PdfNameObject pdfnametoken) {
        switch (pdfnametoken.getHash()) {
            case 21: // '\025'
                borderStyle.setType(85);
                return;

            case 19: // '\023'
                borderStyle.setType(83);
                if (!legacyMode)
                    return;
                // fall through

            case 4: // '\004'
                borderStyle.setType(68);
                if (!legacyMode)
                    return;
                // fall through

            case 2: // '\002'
                borderStyle.setType(66);
                if (!legacyMode)
                    return;
                // fall through

            case 9: // '\t'
                borderStyle.setType(73);
                if (!legacyMode)
                    return;
                borderStyle.setType(85);
                return;

            default:
                return;
        }
    }

    /**
     * A one-character string has its character XORed with 5; longer strings are returned as their
     * characters unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 5);
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its position modulo 5, so
     * running it twice restores the input. The input array is modified, and the result is
     * interned.
     */
    private static String xorToString(char[] input) {
        int length = input.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 5;
                    break;
            }
            input[i] = (char) (input[i] ^ key);
        }
        return new String(input).intern();
    }

    static {
        // Runs at class load, so constants is ready before any instance can call
        // loadFontAndColors.
        constants = new String[] { xorToString(xorChars("")), xorToString(xorChars("")) };
    }
}
