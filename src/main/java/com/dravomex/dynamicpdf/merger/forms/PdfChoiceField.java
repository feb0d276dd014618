/*
 * Reads a choice form field's dictionary, keeping its option array and the entry that holds its
 * value, and answers lookups of option text, current and default selections and flag bits. Options
 * are matched either by a linear scan of the array or through an index that buildOptionIndex fills
 * once. findOptionValue and findOptions use the index whenever it already exists, and findOptions
 * also builds it when asked for two or more texts. Each option is either a string or an array
 * whose first element is the text that is matched. Flag getters fall back to the parent field when
 * this field has no flags value of its own.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.StringObject;

import java.util.Hashtable;

public class PdfChoiceField extends PdfFormField {
    /**
     * Option array resolved from the entry with hash 64564; it is null when that entry is absent.
     * Each item is a string, or an array whose first element is the text that is matched.
     */
    private PdfArray options = null;
    /**
     * Lazy map from option text to ChoiceOption, null until buildOptionIndex runs. Once it exists,
     * lookups switch from scanning the array to hashing.
     */
    private Hashtable optionIndex = null;
    /**
     * The dictionary entry itself, not its value, hidden with setVisible(false) when the
     * constructor finds it.
     */
    private ObjectEntry valueNode = null;
    
    /**
     * Walks the field dictionary once, with the boolean toggle alternating the end-of-list test
     * and the handling of one entry. The options value is resolved through the object context and
     * must be an array.
     */
    PdfChoiceField(ObjectContext objectContext, PdfForm pdfForm, int i, PdfFormField pdfFormField, PdfDictionaryObject pdfDictionaryObject) {
        super(objectContext, pdfForm, i, pdfFormField, pdfDictionaryObject);
        boolean flag = PdfFormField.flowFlag;
        ObjectEntry objectEntry = pdfDictionaryObject.getFirstEntry();
        boolean i1 = !flag;
        while (true) {
            if (i1) {
                if (objectEntry == null) {
                    return;
                }
                i1 = false;
            } else {
                switch (objectEntry.getHeader().getHash()) {
                    case 64564:
                        this.options = (PdfArray) objectEntry.getValue().resolve(objectContext);
                        if (flag) {
                            this.valueNode = objectEntry;
                            objectEntry.setVisible(false);
                        }
                        break;
                    // Hash 9 stores the whole entry, so getValueNode returns the entry rather than
                    // its value.
                    case 9:
                        this.valueNode = objectEntry;
                        objectEntry.setVisible(false);
                        break;
                }
                objectEntry = objectEntry.getNext();
                i1 = true;
            }
        }
    }
    
    /**
     * Builds the index only once, so later calls return at once even if the options have changed.
     * Each item maps its text to its position: options [A, [B, Bee]] give A → (0, A) and B → (1,
     * B). Duplicate texts keep the last position, because put replaces the earlier mapping. Null
     * options leave an empty index that still counts as built.
     */
    void buildOptionIndex() {
        boolean flag = PdfFormField.flowFlag;
        if (this.optionIndex == null) {
            this.optionIndex = new Hashtable();
            if (this.options != null) {
                boolean i = flag;
                for (int i1 = 0; i || i1 < this.options.size(); ++i1) {
                    i = false;
                    if (this.options.getItem(i1).getType() == ObjectType.STRINGOBJECT) {
                        ChoiceOption choiceOption = new ChoiceOption(i1, (StringObject) this.options.getItem(i1));
                        this.optionIndex.put(choiceOption.getValue().getText(), choiceOption);
                        // A string item is finished here; when flowFlag is unset, the array check
                        // below is skipped for it.
                        if (!flag) {
                            continue;
                        }
                    }
                    if (this.options.getItem(i1).getType() == ObjectType.ARRAYOBJECT) {
                        PdfArray pdfArray = (PdfArray) this.options.getItem(i1);
                        ChoiceOption choiceOption = new ChoiceOption(i1, (StringObject) pdfArray.getItem(0));
                        this.optionIndex.put(choiceOption.getValue().getText(), choiceOption);
                    }
                }
            }
        }

    }
    
    /**
     * Hash lookup only, so buildOptionIndex must have run first; unknown text gives null.
     */
    private ChoiceOption findOption(String s) {
        Object obj = this.optionIndex.get(s);
        if (obj == null) {
            return null;
        } else {
            return (ChoiceOption) obj;
        }
    }
    
    /**
     * Resolves several texts to options. Two or more texts, or an index that already exists, go
     * through the index. Found options are packed at the front, and unmatched slots stay null at
     * the end: [A, X, B] with X unknown gives [optA, optB, null]. An empty first slot means
     * nothing matched, and an empty array is returned.
     */
    ChoiceOption[] findOptions(String[] stringArray) {
        boolean flag = PdfFormField.flowFlag;
        if (stringArray.length >= 2 || this.optionIndex != null) {
            this.buildOptionIndex();
            ChoiceOption[] choiceOptionArray = new ChoiceOption[stringArray.length];
            int i = 0;
            boolean i1 = flag;
            for (int i2 = 0; i1 || i2 < stringArray.length; ++i2) {
                i1 = false;
                Object obj = this.optionIndex.get(stringArray[i2]);
                if (obj != null) {
                    choiceOptionArray[i++] = (ChoiceOption) obj;
                }
            }
            if (choiceOptionArray[0] == null) {
                return new ChoiceOption[0];
            } else {
                return choiceOptionArray;
            }
        } else {
            // A single text with no index is matched by a linear scan of the options, returning
            // the first option whose text equals it. An empty input array, or no match, gives an
            // empty array.
            if (stringArray.length == 1) {
                boolean i = flag;
                for (int i1 = 0; i || i1 < this.options.size(); ++i1) {
                    i = false;
                    if (this.options.getItem(i1).getType() == ObjectType.STRINGOBJECT) {
                        if (((StringObject) this.options.getItem(i1)).getText().equals(stringArray[0])) {
                            return new ChoiceOption[]{new ChoiceOption(i1, (StringObject) this.options.getItem(i1))};
                        }
                    } else if (this.options.getItem(i1).getType() == ObjectType.ARRAYOBJECT) {
                        PdfArray pdfArray = (PdfArray) this.options.getItem(i1);
                        if (((StringObject) pdfArray.getItem(0)).getText().equals(stringArray[0])) {
                            return new ChoiceOption[]{new ChoiceOption(i1, (StringObject) pdfArray.getItem(0))};
                        }
                    }
                }
            }
            return new ChoiceOption[0];
        }
    }
    
    /**
     * Returns the stored string for an option text, through the index when it is built and by a
     * linear scan otherwise. It returns null when there are no options or nothing matches.
     */
    StringObject findOptionValue(String s) {
        boolean flag = PdfFormField.flowFlag;
        if (this.options != null) {
            if (this.optionIndex != null) {
                ChoiceOption choiceOption = this.findOption(s);
                if (choiceOption == null) {
                    return null;
                } else {
                    return choiceOption.getValue();
                }
            }
            boolean i = flag;
            for (int i1 = 0; i || i1 < this.options.size(); ++i1) {
                i = false;
                if (this.options.getItem(i1).getType() == ObjectType.STRINGOBJECT) {
                    if (((StringObject) this.options.getItem(i1)).getText().equals(s)) {
                        return (StringObject) this.options.getItem(i1);
                    }
                } else if (this.options.getItem(i1).getType() == ObjectType.ARRAYOBJECT) {
                    PdfArray pdfArray = (PdfArray) this.options.getItem(i1);
                    if (((StringObject) pdfArray.getItem(0)).getText().equals(s)) {
                        return (StringObject) pdfArray.getItem(0);
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Reads the current selection from the annotation reference. No reference gives one empty
     * string, and a string gives its text. Anything else is cast to an array whose items must all
     * be strings.
     */
    public String[] getValues() {
        boolean flag = PdfFormField.flowFlag;
        if (super.getAnnotationRef() == null) {
            return new String[]{""};
        } else if (super.getAnnotationRef() instanceof StringObject) {
            return new String[]{((StringObject) super.getAnnotationRef()).getText()};
        } else {
            PdfArray pdfArray = (PdfArray) super.getAnnotationRef();
            String[] stringArray = new String[pdfArray.size()];
            boolean i = flag;
            for (int i1 = 0; i || i1 < stringArray.length; ++i1) {
                i = false;
                stringArray[i1] = ((StringObject) pdfArray.getItem(i1)).getText();
            }
            return stringArray;
        }
    }
    
    /**
     * Uses the same sources as getValues, but joins an array with commas, so [A, B] becomes "A,B"
     * and an empty array becomes an empty string. With no reference, the superclass value is
     * returned.
     */
    public String getValue() {
        boolean flag = PdfFormField.flowFlag;
        if (super.getAnnotationRef() == null) {
            return super.getValue();
        } else if (super.getAnnotationRef() instanceof StringObject) {
            return ((StringObject) super.getAnnotationRef()).getText();
        } else {
            PdfArray pdfArray = (PdfArray) super.getAnnotationRef();
            String str = "";
            boolean i = flag;
            for (int i1 = 0; i || i1 < pdfArray.size(); ++i1) {
                i = false;
                if (i1 > 0) {
                    str = new StringBuffer().append(str).append(",").toString();
                }
                str = new StringBuffer().append(str).append(((StringObject) pdfArray.getItem(i1)).getText()).toString();
            }
            return str;
        }
    }
    
    /**
     * Like getValues, but reads the page reference, and a missing reference gives a single space
     * rather than an empty string.
     */
    public String[] getDefaultValues() {
        boolean flag = PdfFormField.flowFlag;
        if (super.getPageRef() == null) {
            return new String[]{" "};
        } else if (super.getPageRef() instanceof StringObject) {
            return new String[]{((StringObject) super.getPageRef()).getText()};
        } else {
            PdfArray pdfArray = (PdfArray) super.getPageRef();
            String[] stringArray = new String[pdfArray.size()];
            boolean i = flag;
            for (int i1 = 0; i || i1 < stringArray.length; ++i1) {
                i = false;
                stringArray[i1] = ((StringObject) pdfArray.getItem(i1)).getText();
            }
            return stringArray;
        }
    }
    
    /**
     * Comma-joined default selection taken from the page reference: [A, B] gives "A,B". The
     * superclass default is used when the reference is null.
     */
    public String getDefaultValue() {
        boolean flag = PdfFormField.flowFlag;
        if (super.getPageRef() == null) {
            return super.getDefaultValue();
        } else if (super.getPageRef() instanceof StringObject) {
            return ((StringObject) super.getPageRef()).getText();
        } else {
            PdfArray pdfArray = (PdfArray) super.getPageRef();
            String str = "";
            boolean i = flag;
            for (int i1 = 0; i || i1 < pdfArray.size(); ++i1) {
                i = false;
                if (i1 > 0) {
                    str = new StringBuffer().append(str).append(",").toString();
                }
                str = new StringBuffer().append(str).append(((StringObject) pdfArray.getItem(i1)).getText()).toString();
            }
            return str;
        }
    }
    
    /**
     * Each flag getter reads its bit from this field's flags when a flags value is present.
     * Otherwise it defers to the parent, defaulting to false at the root. This one tests bit
     * 0x20000.
     */
    public boolean getCombo() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getCombo();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x20000) == 0x20000;
        }
    }
    
    /**
     * Tests bit 0x40000, with the same fallback to the parent when this field has no flags value.
     */
    public boolean getEdit() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getEdit();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x40000) == 0x40000;
        }
    }
    
    /**
     * Tests bit 0x80000, inheriting from the parent chain when no flags value is set here.
     */
    public boolean getSort() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getSort();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x80000) == 0x80000;
        }
    }
    
    /**
     * Tests bit 0x400000, with the same parent fallback that ends in false.
     */
    public boolean getDoNotSpellCheck() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getDoNotSpellCheck();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x400000) == 0x400000;
        }
    }
    
    /**
     * Tests bit 0x4000000, with the same parent fallback that ends in false.
     */
    public boolean getCommitOnSelChange() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getCommitOnSelChange();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x4000000) == 0x4000000;
        }
    }
    
    /**
     * Tests bit 0x200000, with the same parent fallback that ends in false.
     */
    public boolean getMultiSelect() {
        if (super.getFlagsValue() == null) {
            if (super.getParent() != null) {
                return super.getParent().getMultiSelect();
            } else {
                return false;
            }
        } else {
            return (super.getFlagBits() & 0x200000) == 0x200000;
        }
    }
    
    PdfArray getOptions() {
        return this.options;
    }
    
    ObjectEntry getValueNode() {
        return this.valueNode;
    }
    
    /**
     * The 0x20000 bit selects MergedComboBoxField; without it, a ListBoxFieldWidget is created.
     */
    public FormField newFormField(int i) {
        if ((this.getFlags().getValue() & 0x20000) == 0x20000) {
            return new MergedComboBoxField(this, i);
        } else {
            return new ListBoxFieldWidget(this, i);
        }
    }
    
    public Font getFont() {
        return super.getFont();
    }
    
    /**
     * Same search as in the button field, except inside a hash 1768372 dictionary. There, when
     * flowFlag is unset, the first reference value ends the scan, so the first font reference
     * wins. Helvetica is set if no font results.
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
                                            if (!flag) {
                                                break;
                                            }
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
}
