/*
 * Reads a button form field's dictionary from a merged PDF and answers questions about its
 * options, current and default values, export value and flag bits. The constructor walks the field
 * dictionary once. It keeps a raw value object and a resolved secondary dictionary, then scans the
 * border-style dictionary for a named string. The value node is found lazily: getNode calls
 * resolveValueNode, which searches the secondary dictionary for a nested dictionary and lets
 * loadValueNode pick a key from it. findOption and getOptionValues combine the value object, the
 * child fields and these nodes, and newFormField picks a wrapper type from the flag bits.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfNameObject;
import com.dravomex.dynamicpdf.merger.StringObject;
import com.dravomex.dynamicpdf.merger.PdfObject;

public class PdfButtonField extends PdfFormField {
    /**
     * Value entry of the field dictionary, kept as stored rather than resolved. findOption,
     * getOptionValues and the selected-value helpers treat it as either a string or an array of
     * strings.
     */
    private PdfObject valueObject = null;
    /**
     * Dictionary resolved from the entry whose hash is 80; resolveValueNode searches it for the
     * value node.
     */
    private PdfDictionaryObject dictionary2 = null;
    /**
     * Cached key found by loadValueNode. While no qualifying key exists it stays null, and each
     * getNode call searches again.
     */
    private PdfNameObject valueNode = null;
    /**
     * Cached export value, reloaded on each getExportValue call while it is null or empty.
     */
    private String exportValue = "";
    /**
     * String taken from the border-style dictionary entry named strings[0]. It is null when that
     * entry is missing or its value is not a string.
     */
    private StringObject nameValue = null;
    /**
     * Built once at class load by passing each literal through xorChars and then xorToString.
     * strings[0] is the key sought in the border-style dictionary, and strings[1] replaces spaces
     * in findOption.
     */
    private static String[] strings = new String[]{xorToString(xorChars("")), xorToString(xorChars(""))};
    
    /**
     * Walks the field dictionary entry by entry. The boolean toggle alternates between the
     * end-of-list test and handling one entry, and each entry's hash decides whether it is kept.
     */
    PdfButtonField(ObjectContext objectContext, PdfForm pdfForm, int i, PdfFormField pdfFormField, PdfDictionaryObject pdfDictionaryObject) {
        super(objectContext, pdfForm, i, pdfFormField, pdfDictionaryObject);
        boolean flag = PdfFormField.flowFlag;
        ObjectEntry objectEntry = pdfDictionaryObject.getFirstEntry();
        boolean i1 = !flag;
        while (true) {
            if (i1) {
                if (objectEntry == null) {
                    // The border-style dictionary is scanned only after the whole field dictionary
                    // has been read. When there is none, the constructor returns with nameValue
                    // still null.
                    if (super.getBorderStyleDict() != null) {
                        objectEntry = super.getBorderStyleDict().getFirstEntry();
                        boolean i2 = !flag;
                        while (true) {
                            if (i2) {
                                if (objectEntry == null) {
                                    return;
                                }
                                i2 = false;
                            } else {
                                // A later matching entry overwrites an earlier one, so the last
                                // string entry named strings[0] wins.
                                if (objectEntry.getHeader().getName().equals(strings[0])) {
                                    if (objectEntry.getValue().getType() == ObjectType.STRINGOBJECT) {
                                        this.nameValue = (StringObject) objectEntry.getValue();
                                    }
                                }
                                objectEntry = objectEntry.getNext();
                                i2 = true;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    i1 = false;
                }
            } else {
                // Hash 64564 keeps the value entry unresolved. Hash 80 resolves its value through
                // the object context and casts it, so that entry must resolve to a dictionary.
                switch (objectEntry.getHeader().getHash()) {
                    case 64564:
                        this.valueObject = objectEntry.getValue();
                        if (flag) {
                            this.dictionary2 = (PdfDictionaryObject) objectEntry.getValue().resolve(objectContext);
                        }
                        break;
                    case 80:
                        this.dictionary2 = (PdfDictionaryObject) objectEntry.getValue().resolve(objectContext);
                        break;
                }
                objectEntry = objectEntry.getNext();
                i1 = true;
            }
        }
    }
    
    /**
     * Resolves the value node on demand: the first call may walk dictionary2, and later calls
     * return the cached key.
     */
    PdfNameObject getNode() {
        resolveValueNode();
        return this.valueNode;
    }
    
    /**
     * Returns the text read from the border-style dictionary, or null when no such string was
     * found.
     */
    public String getNameValueText() {
        if (this.nameValue != null) {
            return this.nameValue.getText();
        } else {
            return null;
        }
    }
    
    /**
     * Takes as the value node the header of the first entry whose hash is not 63910. When flowFlag
     * is unset, entries with that hash are skipped; if every entry has it, the node stays null.
     */
    private void loadValueNode(PdfDictionaryObject pdfDictionaryObject) {
        boolean flag = PdfFormField.flowFlag;
        ObjectEntry objectEntry = pdfDictionaryObject.getFirstEntry();
        boolean i = !flag;
        while (true) {
            if (i) {
                if (objectEntry == null) {
                    return;
                }
                i = false;
            } else {
                switch (objectEntry.getHeader().getHash()) {
                    case 63910:
                        if (!flag) {
                            objectEntry = objectEntry.getNext();
                            i = true;
                            break;
                        } else {
                            this.valueNode = objectEntry.getHeader();
                            return;
                        }
                    default:
                        this.valueNode = objectEntry.getHeader();
                        return;
                }
            }
        }
    }
    
    /**
     * Looks in dictionary2 for the first entry whose hash is 14, resolves its value with the
     * reader and passes that dictionary to loadValueNode. Nothing happens when the node is already
     * cached or dictionary2 is null.
     */
    private void resolveValueNode() {
        if (this.valueNode == null) {
            if (this.dictionary2 != null) {
                ObjectEntry objectEntry = this.dictionary2.getFirstEntry();
                boolean i = !PdfFormField.flowFlag;
                while (true) {
                    if (i) {
                        if (objectEntry == null) {
                            return;
                        }
                        i = false;
                    } else {
                        switch (objectEntry.getHeader().getHash()) {
                            case 14:
                                loadValueNode((PdfDictionaryObject) objectEntry.getValue().resolve(getReader()));
                                return;
                            default:
                                objectEntry = objectEntry.getNext();
                                i = true;
                                break;
                        }
                    }

                }
            }

        } 
    }
    
    /**
     * Matches output against the value object first, then the child nodes, then this field's own
     * node. It returns a FieldLookup for the first hit, or null.
     */
    FieldLookup findOption(String output) {
        boolean cond = PdfFormField.flowFlag;
        // Each space is replaced by strings[1] before any comparison, so every text and name below
        // is compared against the replaced form.
        output = output.replaceAll(" ", strings[1]);
        if (this.valueObject != null) {
            if (this.valueObject.getType() == ObjectType.STRINGOBJECT && ((StringObject) this.valueObject).getText().equals(output)) {
                return new FieldLookup(this.getNode(), (StringObject) this.valueObject);
            }
            // For an array value, a match at index i uses child i's node when child fields exist,
            // else this field's node. Example: array [A, B] with two children and output B gives
            // child 1's node with item B. When no item matches, null is returned at once, and the
            // child and own-node checks below are not reached.
            if (this.valueObject.getType() == ObjectType.ARRAYOBJECT) {
                PdfArray pdfArray = (PdfArray) this.valueObject;
                boolean b1 = !cond;
                int i = 0;
                while (true) {
                    if (b1) {
                        if (i >= pdfArray.size()) {
                            return null;
                        }
                        b1 = false;
                    } else {
                        if (((StringObject) pdfArray.getItem(i)).getText().equals(output)) {
                            if (this.getChildFields() != null) {
                                return new FieldLookup(((PdfButtonField) this.getChildFields().getPdfFormField(i)).getNode(), (StringObject) pdfArray.getItem(i));
                            } else {
                                return new FieldLookup(this.getNode(), (StringObject) pdfArray.getItem(i));
                            }
                        }
                        i++;
                        b1 = true;
                    }
                }
            }
        }
        // Reached when there is no value object, or when it is not an array and did not match. The
        // node name of each child is compared in order, and the first equal one gives a lookup
        // with no string.
        if (this.hasChildFields()) {
            boolean b2 = cond;
            for (int i = 0; b2 || i < this.getChildFields().size(); ++i) {
                b2 = false;
                PdfButtonField pdfButtonField = (PdfButtonField) this.getChildFields().getPdfFormField(i);
                if (pdfButtonField.getNode() != null && pdfButtonField.getNode().getName().equals(output)) return new FieldLookup(pdfButtonField.getNode());
            }
        }
        if (this.getNode() != null && this.getNode().getName().equals(output)) return new FieldLookup(this.getNode());
        return null;
    }
    
    /**
     * Lists the choosable values. With no value object, these are the children's node names in
     * order, or this field's own node name. Otherwise they are the string's text or the text of
     * every array item.
     */
    String[] getOptionValues() {
        boolean flag = PdfFormField.flowFlag;
        if (this.valueObject == null) {
            if (this.hasChildFields()) {
                String[] stringArray = new String[this.getChildFields().size()];
                boolean b1 = flag;
                for (int i = 0; b1 || i < this.getChildFields().size(); ++i) {
                    b1 = false;
                    stringArray[i] = ((PdfButtonField) this.getChildFields().getPdfFormField(i)).getNode().getName();
                }
                return stringArray;
            } else {
                return new String[]{this.getNode().getName()};
            }
        } else if (this.valueObject instanceof StringObject) {
            return new String[]{((StringObject) this.valueObject).getText()};
        }
        PdfArray pdfArray = (PdfArray) this.valueObject;
        String[] stringArray1 = new String[pdfArray.size()];
        boolean b2 = flag;
        for (int i = 0; b2 || i < pdfArray.size(); ++i) {
            b2 = false;
            stringArray1[i] = ((StringObject) pdfArray.getItem(i)).getText();
        }
        return stringArray1;
    }
    
    /**
     * The page reference is read as a name. Hash 63910 yields a single space. Otherwise the result
     * is the name itself when there is no value object, or the value-object text chosen by
     * getDefaultSelectedValue. With no reference, the superclass default is returned.
     */
    public String getDefaultValue() {
        if (super.getPageRef() == null) {
            return super.getDefaultValue();
        } else {
            if (((PdfNameObject) super.getPageRef()).getHash() == 63910) {
                return " ";
            }
            if (this.valueObject == null) {
                return ((PdfNameObject) super.getPageRef()).getName();
            } else {
                return this.getDefaultSelectedValue();
            }
        }
    }
    
    /**
     * Same decision as getDefaultValue, but made on the annotation reference, and the hash 63910
     * case gives an empty string instead of a single space.
     */
    public String getValue() {
        if (super.getAnnotationRef() == null) {
            return super.getValue();
        } else {
            if (((PdfNameObject) super.getAnnotationRef()).getHash() == 63910) {
                return "";
            }
            if (this.valueObject == null) {
                return ((PdfNameObject) super.getAnnotationRef()).getName();
            } else {
                return this.getSelectedValue();
            }
        }
    }
    
    /**
     * Masking the flags with 0x18000 keeps two bits. Exactly 0x10000 returns an empty string, and
     * any other combination reads the export value lazily. Example: flags 0x18000 take the lazy
     * path, because the masked value is not 0x10000.
     */
    public String getExportValue() {
        switch (this.getFlags().getValue() & 0x18000) {
            case 0x10000:
                return "";
            default:
                if (this.exportValue == null || this.exportValue.length() == 0) {
                    this.loadExportValue();
                }
                return this.exportValue;
        }
    }
    
    /**
     * Each of the four flag getters reads this field's own flag bits when its flags value is
     * present. Otherwise it asks the parent, ending in false at a field with no parent. This one
     * tests bit 0x4000.
     */
    public boolean getNoToggleToOff() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getNoToggleToOff();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x4000) == 0x4000;
        }
    }
    
    /**
     * Tests bit 0x8000, with the same fallback to the parent when this field has no flags value.
     */
    public boolean getRadio() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getRadio();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x8000) == 0x8000;
        }
    }
    
    /**
     * Tests bit 0x10000, falling back to the parent, and finally to false, when no flags value is
     * set here.
     */
    public boolean getPushbutton() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getPushbutton();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x10000) == 0x10000;
        }
    }
    
    /**
     * Tests bit 0x2000000, with the same inheritance from the parent chain.
     */
    public boolean getRadiosInUnison() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getRadiosInUnison();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x2000000) == 0x2000000;
        }
    }
    
    /**
     * Scans the appearance dictionary for entries with hash 14, resolves each one to a dictionary
     * and takes the name of its first key, so each resolved dictionary must have at least one
     * entry. A later such entry overwrites an earlier one. With none found, exportValue is left
     * unchanged.
     */
    private void loadExportValue() {
        if (this.getAppearanceDict() != null) {
            ObjectEntry objectEntry = this.getAppearanceDict().getFirstEntry();
            boolean i = !PdfFormField.flowFlag;
            while (true) {
                if (i) {
                    if (objectEntry == null) {
                        return;
                    }
                    i = false;
                } else {
                    switch (objectEntry.getHeader().getHash()) {
                        case 14:
                            this.exportValue = ((PdfDictionaryObject) objectEntry.getValue().resolve(this.getReader())).getFirstEntry().getHeader().getName();
                            break;
                        default:
                            break;
                    }
                    objectEntry = objectEntry.getNext();
                    i = true;
                }

            }
        }

    }
    
    /**
     * Picks the current value's text from the value object. With child fields, parseIndex turns
     * the annotation reference name into an index into the value array. Without children, it uses
     * the string's text or the array's first item.
     */
    private String getSelectedValue() {
        if (super.hasChildFields()) {
            return ((StringObject) ((PdfArray) this.valueObject).getItem(((PdfNameObject) super.getAnnotationRef()).parseIndex())).getText();
        } else if (this.valueObject.getType() == ObjectType.STRINGOBJECT) {
            return ((StringObject) this.valueObject).getText();
        } else {
            return ((StringObject) ((PdfArray) this.valueObject).getItem(0)).getText();
        }
    }
    
    /**
     * Mirrors getSelectedValue, but takes the index from the page reference name, so default and
     * current selections are resolved the same way.
     */
    private String getDefaultSelectedValue() {
        if (super.hasChildFields()) {
            return ((StringObject) ((PdfArray) this.valueObject).getItem(((PdfNameObject) super.getPageRef()).parseIndex())).getText();
        } else if (this.valueObject.getType() == ObjectType.STRINGOBJECT) {
            return ((StringObject) this.valueObject).getText();
        } else {
            return ((StringObject) ((PdfArray) this.valueObject).getItem(0)).getText();
        }
    }
    
    PdfObject getValueObject() {
        return this.valueObject;
    }
    
    /**
     * Chooses the wrapper by the two bits under 0x18000. Only 0x10000 gives MergedButtonField,
     * only 0x8000 gives RadioButtonWrapper, and neither or both give CheckBoxWrapper.
     */
    public FormField newFormField(int i) {
        switch (this.getFlags().getValue() & 0x18000) {
            case 0x10000:
                return new MergedButtonField(this, i);
            case 0x8000:
                return new RadioButtonWrapper(this, i);
            default:
                return new CheckBoxWrapper(this, i);
        }
    }
    
    public Font getFont() {
        return super.getFont();
    }
    
    /**
     * Searches the dictionary for a font only when none is set yet. Entries with hash 14 and
     * 308085382 are followed recursively. An entry with hash 1768372 is read as a dictionary, and
     * each of its reference values becomes a FontReference that is set on the field and registered
     * with the form under its key name, so the last reference wins. Helvetica is used when the
     * search leaves no font.
     */
    private void loadFont(PdfDictionaryObject pdfDictionaryObject) {
        boolean flag = PdfFormField.flowFlag;
        if (pdfDictionaryObject != null && super.getFont() == null) {
            ObjectEntry objectEntry = pdfDictionaryObject.getFirstEntry();
            boolean i = !flag;
            while (true) {
                if (i) {
                    if (objectEntry == null) {
                        break;
                    }
                    i = false;
                } else {
                    switch (objectEntry.getHeader().getHash()) {
                        case 14:
                            this.loadFont((PdfDictionaryObject) objectEntry.getValue().resolve(getReader()));
                            // When flowFlag is unset the switch ends here; when it is set, this
                            // case falls through into the following ones.
                            if (!flag) break;
                        case 308085382:
                            this.loadFont((PdfDictionaryObject) objectEntry.getValue().resolve(getReader()));
                            if (!flag) break;
                        case 1768372:
                            if (super.getFont() == null) {
                                PdfDictionaryObject pdfDictionaryObject2 = (PdfDictionaryObject) objectEntry.getValue().resolve(getReader());
                                ObjectEntry e2 = pdfDictionaryObject2.getFirstEntry();
                                boolean b = !flag;
                                while (true) {
                                    if (b) {
                                        if (e2 == null) {
                                            break;
                                        }
                                        b = false;
                                    } else {
                                        if (e2.getValue().getType() == ObjectType.REFERENCEOBJECT) {
                                            FontReference fontReference = new FontReference(e2.getValue(), getReader());
                                            super.setFont(fontReference);
                                            getForm().putFont(e2.getHeader().getName(), fontReference);
                                        }
                                        e2 = e2.getNext();
                                        b = true;
                                    }
                                }
                            }
                    }
                    objectEntry = objectEntry.getNext();
                    i = true;
                }
            }
        }
        if (super.getFont() == null) {
            super.setFont(Font.getHelvetica());
        }
    }
    
    /**
     * Only a one-character array is altered, by XOR with 23; longer or empty input passes through
     * unchanged. The array from toCharArray is returned, and xorToString then modifies it in
     * place.
     */
    private static char[] xorChars(String str) {
        char[] charArray = str.toCharArray();
        
        if (charArray.length == 1) {
            charArray[0] ^= 23;
        }
        
        return charArray;
    }
    
    /**
     * XORs each char with a key that repeats every five positions (101, 13, 115, 110, 23).
     * Position 7 uses 7 % 5 = 2, so its key is 115. The result is interned.
     */
    private static String xorToString(char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {
            value[i] ^= (char) ((i % 5 == 0) ? 101 : ((i % 5 == 1) ? 13 : ((i % 5 == 2) ? 115 : ((i % 5 == 3) ? 110 : 23))));
        }
        
        return new String(value).intern();
    }
}
