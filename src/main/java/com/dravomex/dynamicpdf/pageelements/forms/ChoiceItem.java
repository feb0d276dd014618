package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * Represents a choice item.
 */
public class ChoiceItem {

    private String itemName;

    private String exportValue;

    private boolean selected = false;

    ChoiceItem(String itemName, String exportValue, boolean selected) {
        this.itemName = itemName;
        this.exportValue = exportValue;
        this.selected = selected;
    }

    /**
     * Gets the item name, what is displayed to users as the value.
     *
     * @return A String representing the item name.
    **/
    public String getItemName() {
        return this.itemName;
    }

    /**
     * Gets the export value for this item.
     *
     * @return A String representing the export value.
    **/
    public String getExportValue() {
        return this.exportValue;
    }

    /**
     * Sets the export value for the item, what should be posted
     * when the form is submitted.
     *
     * @param exportValue A String representing the export value.
    **/
    public void setExportValue(String exportValue) {
        this.exportValue = exportValue;
    }

    /**
     * Gets a value indicating whether the item is default selected.
     *
     * @return A bollean value indicating whether the item should be selected by default.
    **/
    public boolean getSelected() {
        return this.selected;
    }

    /**
     * Sets a value indicating whether the item is default selected.
     *
     * @param selected A bollean value indicating whether the field should be selected by default.
    **/
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Gets a value indicating whether the item is default selected.
     *
     * This property is equivalent to the Selected property.
     *
     * @return A bollean value indicating whether the item should be selected by default.
    **/
    public boolean getDefault() {
        return this.selected;
    }
}
