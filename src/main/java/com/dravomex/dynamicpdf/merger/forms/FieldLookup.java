package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.PdfNameObject;
import com.dravomex.dynamicpdf.merger.StringObject;

/**
 * The state of a check box or radio button found for an output value: the appearance state name that
 * selects it and, where the field has an /Opt array, the export value that stands for that state.
 */
class FieldLookup {
    private PdfNameObject stateName;
    private StringObject optionValue;

    FieldLookup(PdfNameObject stateName, StringObject optionValue) {
        this.stateName = stateName;
        this.optionValue = optionValue;
    }

    FieldLookup(PdfNameObject stateName) {
        this(stateName, null);
    }

    PdfNameObject getStateName() {
        return this.stateName;
    }

    /**
     * @return The export value of the state, or the state's name where the field has no export values.
     */
    String getOptionValue() {
        return this.optionValue != null ? this.optionValue.getText() : this.stateName.getName();
    }
}
