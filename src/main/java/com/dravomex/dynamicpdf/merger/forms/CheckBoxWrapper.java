/*
 * Adapts a check-box button read from an existing PDF so it can be merged as a CheckBoxField and
 * written back out. The constructor copies the source field's name, flags, annotation flag and
 * optional names. Afterwards the wrapper answers value, colour, font and rotation queries from the
 * wrapped PdfButtonField, except for a value set through setValue. When the document is written,
 * drawDictionary emits the field dictionary, including a value and an appearance state chosen from
 * that override. drawOnPageIndex paints the field on its page, either by replaying the source
 * appearance stream for the current state or by building one through writeStateAppearance.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTreeRoot;
import com.dravomex.dynamicpdf.forms.CheckBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.CheckBoxAppearance;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.Symbol;

import java.util.ArrayList;

/**
 * Every output path reads from buttonField, so a wrapper whose value was never set writes back the
 * source field's value, state and appearance.
 */
public class CheckBoxWrapper extends CheckBoxField {
    private PdfButtonField buttonField;
    /**
     * Becomes true only when setValue takes its non-inheriting path; until then getValue and the
     * dictionary writer fall back to the source field.
     */
    private boolean valueSet = false;
    /**
     * The option matched by the last setValue, or null when the value matched no option or was
     * passed up to the parent.
     */
    private FieldLookup fieldValue = null;
    /**
     * A value above zero makes drawDictionary write a shallow reference to that output page
     * object; zero or less writes none.
     */
    private int pageNumber;
    private byte[] appearanceBytes = null;
    /**
     * Zero-length byte array written as the appearance-state name when a set value matches no
     * option.
     */
    private static byte[] emptyName = new byte[]{};
    /**
     * Computed once when the class loads; drawOnPageIndex uses element 1 as its fallback state
     * name and writeStateAppearance compares the value with element 0 to pick the appearance.
     */
    private static String[] appearanceStates = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Fixed to CHECK, so appearances built by writeStateAppearance use the check symbol whatever
     * the source field declared.
     */
    @Override
    public Symbol getSymbol() {
        return Symbol.CHECK;
    }

    public CheckBoxWrapper(PdfButtonField buttonField, int pageNumber) {
        // The flag value is taken from the source field's flags, so the new field starts with the
        // same field behaviour bits.
        super(buttonField.getName(), buttonField.getFlags().getValue());
        super.setAnnotation(buttonField.isOtherType());
        this.buttonField = buttonField;
        this.pageNumber = pageNumber;
        // Alternate and mapping names are optional in the source; when absent the superclass keeps
        // its own defaults.
        if (buttonField.getAlternateName() != null) {
            super.setAlternateName(buttonField.getAlternateName().getText());
        }
        if (buttonField.getMappingName() != null) {
            super.setMappingName(buttonField.getMappingName().getText());
        }
    }

    /**
     * When the source button has child fields, returns the given wrappers reordered to match the
     * order of those children, pairing them by getIndex. For example, wrappers with indexes [7, 3]
     * and children in the order [3, 7] give [wrapper 3, wrapper 7]. A child with no matching
     * wrapper leaves a null entry. Every element of fields must be a CheckBoxWrapper or the cast
     * throws. Without child fields the list is returned unchanged.
     */
    public ArrayList collectFields(ArrayList fields) {
        boolean z = PdfFormField.legacyMode;
        if (this.buttonField.hasChildFields()) {
            CheckBoxWrapper[] fieldWrappers = new CheckBoxWrapper[fields.size()];
            int i = 0;
            // with the legacy flag set, each loop body runs once before its bound is checked
            boolean check = !z;
            while (!check || i < fields.size()) {
                fieldWrappers[i] = (CheckBoxWrapper) fields.get(i);
                i++;
                check = true;
            }
            // The source's own child order decides the output order, not the order in which
            // wrappers were passed in.
            PdfFormFieldList originalFields = this.buttonField.getChildFields();
            CheckBoxWrapper[] outputFields = new CheckBoxWrapper[originalFields.size()];
            int i2 = 0;
            check = !z;
            while (!check || i2 < originalFields.size()) {
                outputFields[i2] = findWrapper(originalFields.getPdfFormField(i2), fieldWrappers);
                i2++;
                check = true;
            }
            ArrayList returnFields = new ArrayList(fields.size());
            int i3 = 0;
            check = !z;
            while (!check || i3 < outputFields.length) {
                returnFields.add(outputFields[i3]);
                i3++;
                check = true;
            }
            return returnFields;
        }
        return fields;
    }

    /**
     * Linear search that returns the first wrapper whose source field has the same index as field,
     * or null when none does.
     */
    private CheckBoxWrapper findWrapper(PdfFormField field, CheckBoxWrapper[] wrappers) {
        int i = 0;
        boolean check = !PdfFormField.legacyMode;
        while (!check || i < wrappers.length) {
            if (wrappers[i].toPdfFormField().getIndex() == field.getIndex()) {
                return wrappers[i];
            }
            i++;
            check = true;
        }
        return null;
    }

    /**
     * The value comes from the first of these that applies: the parent's value when inheriting;
     * the source field's value when nothing was set; an empty string when the set value matched no
     * option; otherwise the matched option's value.
     */
    @Override
    public String getValue() {
        if (!inheritsValue()) {
            if (!this.valueSet) {
                return this.buttonField.getValue();
            }
            if (this.fieldValue == null) {
                return "";
            }
            return this.fieldValue.getOptionValue();
        }
        return getParent().getValue();
    }

    /**
     * An inheriting field passes the value up to its parent and clears its own match, without
     * marking itself as set. Otherwise it records the matching option, which can be null for an
     * unknown value so that getValue then returns an empty string, and flags the form as modified.
     */
    @Override
    public void setValue(String value) {
        boolean z = PdfFormField.legacyMode;
        if (inheritsValue()) {
            getParent().setValue(value);
            if (!z) {
                this.fieldValue = null;
                return;
            }
        }
        this.fieldValue = this.buttonField.findOption(value);
        this.valueSet = true;
        getForm().requireLicense(13);
        getForm().setModified(true);
    }

    /**
     * Walks up the parent chain while each field inherits its value and the parent is also a
     * CheckBoxWrapper, returning the set flag of the first field that does not.
     */
    boolean isValueSet() {
        if (!inheritsValue() || !(getParent() instanceof CheckBoxWrapper)) {
            return this.valueSet;
        }
        return ((CheckBoxWrapper) getParent()).isValueSet();
    }

    @Override
    public PdfFormField toPdfFormField() {
        return this.buttonField;
    }

    @Override
    protected void drawDictionary(DocumentWriter dw) {
        boolean z = PdfFormField.legacyMode;
        StructureElement structElem = null;
        StructureTreeRoot st = dw.getDocument().getTagSettings();
        // The field is tied to a structure element only when the source page index is known, the
        // output document has tag settings, an element is found for that page, index and field,
        // the field is written as an indirect object and it is included. The page number passed to
        // onResource is reduced by one.
        if (this.buttonField.isPageIndexKnown() && st != null && (structElem = st.findElement(this.buttonField.getDictionary().getOwner().getDocument().getPage(this.buttonField.getOriginalPageNumber()), this.buttonField.getPageIndex(), this.buttonField.getIndex())) != null && super.isIndirect() && this.buttonField.isIncluded()) {
            super.setStructureElement(structElem);
            structElem.onResource(this, this.buttonField.getOriginalPageNumber() - 1);
            st.registerElement(structElem);
        }
        // Writes the source field's entries first and then the superclass entries; the keys after
        // these come from this wrapper's state.
        this.buttonField.drawEntries(dw);
        super.drawDictionary(dw);
        // The value entry is written only for a field that does not inherit. It needs either a set
        // value with a matched option or, when nothing was set, an annotation reference from the
        // source.
        if (!inheritsValue() && (this.valueSet && this.fieldValue != null || !this.valueSet && this.buttonField.getAnnotationRef() != null)) {
            dw.writeName((byte) 86);
            if (this.valueSet) {
                this.fieldValue.getStateName().draw(dw);
                if (z) {
                    this.buttonField.getAnnotationRef().draw(dw);
                }
            } else {
                this.buttonField.getAnnotationRef().draw(dw);
            }
        }
        // The source's resources are looked up through findResources and written as the form's
        // default-resources reference.
        getForm().writeDefaultResourcesReference(dw, this.buttonField.findResources());
        appearanceState:
        {
            // The appearance state is written only for a leaf field. Without the legacy flag, the
            // first case that writes a state name ends the block.
            if (!hasChildFields()) {
                // isValueSet looks up the parent chain, so a leaf whose parent was given a value
                // also takes this branch.
                if (isValueSet()) {
                    dw.writeName(FormField.text_AS);
                    if (this.fieldValue != null) {
                        this.fieldValue.getStateName().draw(dw);
                        if (!z) {
                            break appearanceState;
                        }
                    }
                    // When there is no direct match, the effective value, which may come from the
                    // parent, is looked up again among this field's options. A blank or
                    // whitespace-only value skips that lookup's result and writes the zero-length
                    // name instead.
                    String compareValue = getValue();
                    FieldLookup fieldLookup = this.buttonField.findOption(compareValue);
                    if (!compareValue.trim().equals("") && fieldLookup != null) {
                        fieldLookup.getStateName().draw(dw);
                        if (!z) {
                            break appearanceState;
                        }
                    }
                    dw.writeName(emptyName);
                    if (!z) {
                        break appearanceState;
                    }
                }
                // When no value was set, the state is copied from the source field's number
                // object, if it has one.
                if (this.buttonField.getNumberObject() != null) {
                    dw.writeName(FormField.text_AS);
                    this.buttonField.getNumberObject().draw(dw);
                }
            }
        }
        if (this.buttonField.findDefaultAppearance() != null) {
            getForm().writeDefaultAppearanceStream(dw, this.buttonField.findDefaultAppearance());
        }
        if (this.buttonField.getBorderStyleDict() != null) {
            dw.writeName(FormField.text_MK);
            this.buttonField.getBorderStyleDict().draw(dw);
        }
        if (this.buttonField.getAppearanceCharacteristics() != null) {
            dw.writeName(FormField.text_BS);
            this.buttonField.getAppearanceCharacteristics().draw(dw);
        }
        if (this.buttonField.getAppearanceDict() != null) {
            dw.writeName(FormField.text_AP);
            this.buttonField.getAppearanceDict().draw(dw);
        }
        // The page reference depends only on pageNumber, so it is written even for fields that are
        // not drawn.
        if (this.pageNumber > 0) {
            dw.writeName((byte) 80);
            dw.writeReferenceShallow(dw.getPageObject(this.pageNumber));
        }
        // A slot index of -1 means no slot was assigned, so no parent reference is written.
        if (getStructureElement() != null && getSlotIndex() != -1) {
            getStructureElement().writeParentReference(dw, getSlotIndex());
        }
    }

    /**
     * Draws nothing for invisible fields. index is a 1-based page number, because the page is
     * fetched with index - 1.
     */
    public void drawOnPageIndex(PageWriter pw, int index) {
        PageWriter pageWriter = pw;
        boolean z = PdfFormField.legacyMode;
        if (this.buttonField.isVisible()) {
            if (this.buttonField.getAppearanceDict() != null) {
                String value = "";
                stateName:
                {
                    // This checks only this wrapper's own flag, not the inherited one used in
                    // drawDictionary, so a value set on the parent does not drive this choice.
                    if (this.valueSet) {
                        if (this.fieldValue != null) {
                            value = this.fieldValue.getStateName().getName();
                            if (!z) {
                                break stateName;
                            }
                        }
                        String compareValue = getValue();
                        FieldLookup fieldLookup = this.buttonField.findOption(compareValue);
                        if (compareValue != null && fieldLookup != null) {
                            value = fieldLookup.getStateName().getName();
                            if (!z) {
                                break stateName;
                            }
                        }
                        value = appearanceStates[1];
                        if (!z) {
                            break stateName;
                        }
                    }
                    // When no value was set, the number object's name is used, or else the source
                    // field's value.
                    if (this.buttonField.getNumberObject() != null) {
                        value = this.buttonField.getNumberObject().getName();
                        if (z) {
                            value = this.buttonField.getValue();
                        }
                    } else {
                        value = this.buttonField.getValue();
                    }
                }
                // The chosen state name selects a source appearance stream; when there is no
                // stream or it has no decoded bytes, the method returns without drawing anything.
                ObjectOffsetTable ooTable = this.buttonField.findAttribute(value);
                if (ooTable == null) {
                    return;
                }
                this.appearanceBytes = ooTable.getDecodedBytes();
                if (this.appearanceBytes == null) {
                    return;
                }
                float appWidth = 0.0f;
                float appHeight = 0.0f;
                // A quarter turn swaps the box dimensions; for example, width 20 and height 10 at
                // 90 degrees give a 10 by 20 appearance. Only the values 90 and 270 after % 360
                // match, so -90 keeps the unswapped size.
                if (getRotate() % 360 == 90 || getRotate() % 360 == 270) {
                    appWidth = this.buttonField.getHeight();
                    appHeight = this.buttonField.getWidth();
                    if (z) {
                        appWidth = this.buttonField.getWidth();
                        appHeight = this.buttonField.getHeight();
                    }
                } else {
                    appWidth = this.buttonField.getWidth();
                    appHeight = this.buttonField.getHeight();
                }
                CompressionBuffer buffer = pageWriter.getDocumentWriter().getSecondaryCompressor();
                CheckBoxAppearance xObj = new CheckBoxAppearance(this, appWidth, appHeight, 1, pageWriter.getDocumentWriter(), buffer);
                // The source stream bytes are copied into the shared secondary compressor before
                // the fonts from the same table are loaded and the page buffer is created.
                buffer.reserveBuffer(this.appearanceBytes.length).writeBytes(this.appearanceBytes);
                xObj.loadFontResources(ooTable);
                xObj.createPageBuffer();
                pw.write_q_();
                // Translates without scaling to the rectangle's left edge and to getPdfY of the
                // field's Y on that page plus its height, then paints the XObject between a save
                // and a restore of the graphics state.
                pw.write_cm(1.0f, 0.0f, 0.0f, 1.0f, this.buttonField.getRectangle().getLeft().getFloatValue(), pageWriter.getDimensions().getPdfY(this.buttonField.getY(pageWriter.getDocument().getPages().getPage(index - 1)) + this.buttonField.getHeight()));
                pageWriter.write_Do(xObj);
                pageWriter.write_Q();
                if (!z) {
                    return;
                }
            }
            // Without the legacy flag this is reached only when the source has no appearance
            // dictionary.
            writeStateAppearance(pw, index);
        }
    }

    /**
     * Builds an appearance from this wrapper's colours, font and symbol instead of reusing a
     * source stream, with the same rotation swap and placement as drawOnPageIndex.
     */
    private void writeStateAppearance(PageWriter pw, int index) {
        boolean z = PdfFormField.legacyMode;
        CheckBoxAppearance xObj = null;
        float appWidth = this.buttonField.getWidth();
        float appHeight = this.buttonField.getHeight();
        if (getRotate() % 360 == 90 || getRotate() % 360 == 270) {
            appWidth = this.buttonField.getHeight();
            appHeight = this.buttonField.getWidth();
            if (z) {
                appWidth = this.buttonField.getWidth();
                appHeight = this.buttonField.getHeight();
            }
        }
        selectAppearance:
        {
            // A value equal to appearanceStates[0] selects state 1; any other value selects state
            // 2.
            if (getValue().equals(appearanceStates[0])) {
                xObj = new CheckBoxAppearance(this, appWidth, appHeight, 1, pw.getDocumentWriter(), pw.getDocumentWriter().getSecondaryCompressor());
                if (!z) {
                    break selectAppearance;
                }
            }
            xObj = new CheckBoxAppearance(this, appWidth, appHeight, 2, pw.getDocumentWriter(), pw.getDocumentWriter().getSecondaryCompressor());
        }
        xObj.drawContents();
        // No source table exists for a built appearance, so null is passed for the font resources.
        xObj.loadFontResources((ObjectOffsetTable) null);
        xObj.createPageBuffer();
        pw.write_q_();
        pw.write_cm(1.0f, 0.0f, 0.0f, 1.0f, this.buttonField.getRectangle().getLeft().getFloatValue(), pw.getDimensions().getPdfY(this.buttonField.getY(pw.getDocument().getPages().getPage(index - 1)) + this.buttonField.getHeight()));
        pw.write_Do(xObj);
        pw.write_Q();
    }

    @Override
    public RgbColor getBackgroundColor() {
        return this.buttonField.getBackgroundColor();
    }

    @Override
    public DeviceColor getBorderColor() {
        return this.buttonField.getBorderColor();
    }

    @Override
    public BorderStyle getBorderStyle() {
        return this.buttonField.getBorderStyle();
    }

    @Override
    public int getRotate() {
        return this.buttonField.getRotate();
    }

    @Override
    public DeviceColor getTextColor() {
        return this.buttonField.getTextColor();
    }

    @Override
    public Font getFont() {
        return this.buttonField.getFont();
    }

    @Override
    public float getFontSize() {
        return this.buttonField.getFontSize();
    }

    // XOR decoding of the embedded appearance state names
    private static char[] decodeChars(String s) {
        // Only a one-character input is changed, by an XOR with a fixed character; longer inputs
        // pass through unchanged before decodeString.
        char[] stringBuffer = s.toCharArray();
        if (stringBuffer.length == 1) {
            stringBuffer[0] = (char) (stringBuffer[0] ^ 'Y');
        }
        return stringBuffer;
    }

    /**
     * XORs each character with a key picked by its position modulo 5, using the default key at
     * every fifth position, and interns the result. Because XOR is its own inverse, the same keys
     * restore the input.
     */
    private static String decodeString(char[] stringBuffer) {
        for (int i = 0; i < stringBuffer.length; i++) {
            int i2 = 89;
            switch (i % 5) {
                case 0:
                    i2 = 49;
                    break;
                case 1:
                    i2 = 73;
                    break;
                case 2:
                    i2 = 19;
                    break;
                case 3:
                    i2 = 10;
                    break;
            }
            stringBuffer[i] = (char) (stringBuffer[i] ^ i2);
        }
        return new String(stringBuffer).intern();
    }
}
