package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.StringObject;

/**
 * One option of a choice field read from an existing PDF: its position in the field's /Opt array and its value.
 */
class ChoiceOption {
    private int index;
    private StringObject value;

    ChoiceOption(int index, StringObject value) {
        this.index = index;
        this.value = value;
    }

    int getIndex() {
        return this.index;
    }

    StringObject getValue() {
        return this.value;
    }
}
