package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a radio button form field. Radio buttons with the same name are
 * grouped under one parent field.
 */

public class RadioButton extends FormElement {

    private boolean required = false;

    private boolean noExport = false;

    private boolean defaultChecked = false;

    private boolean radiosInUnison = false;

    private String exportValue = messages3[0];

    private int fieldFlagsCache = 0;

    private Symbol symbol = Symbol.CIRCLE;

    /**
     * Creates a new RadioButton object.
     * 
     * @param name Name of the RadioButton.
     * @param x x-coordinate of the upper-left corner of the RadioButton.
     * @param y y-coordinate of the upper-left corner of the RadioButton.
     * @param width Width of the RadioButton.
     * @param height Height of the RadioButton.
     */
    public RadioButton(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
    }

    /**
     * Gets whether this RadioButton is checked by default.
     */
    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    /**
     * Sets whether this RadioButton is checked by default.
     */
    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    /**
     * Gets the export value.
     */
    public String getExportValue() {
        return exportValue;
    }

    /**
     * Sets the export value.
     */
    public void setExportValue(String exportValue) {
        this.exportValue = exportValue;
    }

    /**
     * Gets a value indicating whether this RadioButton is required.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Sets a value indicating whether this RadioButton is required.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Gets a value indicating whether this RadioButton is excluded from export.
     */
    public boolean isNoExport() {
        return noExport;
    }

    /**
     * Sets a value indicating whether this RadioButton is excluded from export.
     */
    public void setNoExport(boolean noExport) {
        this.noExport = noExport;
    }

    /**
     * Determines whether radio buttons that have the same export value, turn on and off in
     * unison.
     */
    public boolean isRadiosInUnison() {
        return radiosInUnison;
    }

    /**
     * Gets the symbol of the RadioButton.
     */
    public Symbol getSymbol() {
        return symbol;
    }

    /**
     * Sets the symbol of the RadioButton.
     */
    public void setSymbol(Symbol value) {
        symbol = value;
    }

    /**
     * Determines whether radio buttons that have the same export value, turn on and off in
     * unison.
     */
    public void setRadiosInUnison(boolean radiosInUnison) {
        this.radiosInUnison = radiosInUnison;
    }

    // Returns the field flags, computed on first use.
    int fieldFlags() {
        if (fieldFlagsCache == 0) {
            int fieldFlags = 49152;

            if (required) {
                fieldFlags ^= 0x00000002;
            }

            if (noExport) {
                fieldFlags ^= 0x00000004;
            }

            if (radiosInUnison) {
                fieldFlags ^= 0x02000000;
            }

            if (isReadOnly()) {
                fieldFlags ^= 0x00000001;
            }

            fieldFlagsCache = fieldFlags;
        }
        return fieldFlagsCache;
    }
    
    Font getSymbolFont() {
        return Font.getZapfDingbats();
    }

    float getDefaultFontSize() {
        return 0F;
    }

    /**
     * Draws the FormElement into the specified page writer object.
     */
    public void draw(PageWriter writer) {

        String[] hierarchy = getName().split(messages3[2]);

        String fieldNameFullyQualified = hierarchy[hierarchy.length - 1];

        RadioButtonWidget field;

        FormFieldList fields = writer.getDocument().getFieldsByPath(hierarchy, hierarchy.length - 1);

        fieldLookup: {
            field = createField(fieldNameFullyQualified, writer);

            FormField formField = fields.getFormField(fieldNameFullyQualified);

            if (formField != null) {

                if (formField instanceof RadioButtonWidget) {

                    if (!formField.hasChildFields()) {
                        fields.remove(formField);
                        RadioButtonWidget rbwFirstWidget = (RadioButtonWidget) formField;
                        RadioButtonWidget rbwParentField = (RadioButtonWidget) rbwFirstWidget.createParentField(fields);

                        rbwParentField.setFlags(fieldFlags());
                        rbwParentField.setAlternateNameIfNotNull(super.getToolTip());

                        if (defaultChecked) {
                            rbwParentField.setRadioButton(this);
                        }

                        field.setName("");
                        rbwParentField.getChildFields().add(field);

                        if (com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag == 0)
                            break fieldLookup;
                    }

                    RadioButtonWidget rbwParentField = (RadioButtonWidget) formField;

                    rbwParentField.setFlags(fieldFlags());
                    rbwParentField.setAlternateNameIfNotNull(super.getToolTip());

                    if (defaultChecked) {
                        rbwParentField.setRadioButton(this);
                    }

                    field.setName("");
                    rbwParentField.getChildFields().add(field);

                    if (com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag == 0)
                        break fieldLookup;
                }
                throw new GeneratorException(messages3[1]);
            }

            fields.add(field);
        }

        field.setFormFieldOutput(getFormFieldOutput());
        writer.getAnnotations().add(field);

        writeTagged(writer, field);
        field.setStructureElement((StructureElement) getTag());
    }

    /**
     * Draws the FormElement into the specified page writer object.
     * 
     * @param writer The page writer to which you are drawing the FormElement.
     */
    public void renderField(PageWriter writer) {

        String[] hierarchy = getName().split(messages3[3]);

        String fieldNameFullyQualified = hierarchy[hierarchy.length - 1];

        RadioButtonWidget field;

        FormFieldList fields = writer.getDocument().getFieldsByPath(hierarchy, hierarchy.length - 1);

        {
            field = createField(fieldNameFullyQualified, writer);

            FormField formField = fields.getFormField(fieldNameFullyQualified);

            if (formField != null) {

                if (formField instanceof RadioButtonWidget) {

                    if (!formField.hasChildFields()) {
                        fields.remove(formField);
                        RadioButtonWidget rbwFirstWidget = (RadioButtonWidget) formField;
                        RadioButtonWidget rbwParentField = (RadioButtonWidget) rbwFirstWidget.createParentField(fields);

                        rbwParentField.setFlags(fieldFlagsCache);
                        rbwParentField.setAlternateNameIfNotNull(super.getToolTip());

                        if (defaultChecked) {
                            rbwParentField.setRadioButton(this);
                        }

                        field.setName("");
                        field.drawOnPage(writer);

                        if (com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag == 0)
                            return;
                    }

                    RadioButtonWidget rbwParentField = (RadioButtonWidget) formField;

                    rbwParentField.setFlags(fieldFlagsCache);
                    rbwParentField.setAlternateNameIfNotNull(super.getToolTip());

                    if (defaultChecked) {
                        rbwParentField.setRadioButton(this);
                    }

                    field.setName("");
                    field.drawOnPage(writer);

                    if (com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag == 0)
                        return;
                }
                throw new GeneratorException(messages3[1]);
            }
            
            field.drawOnPage(writer);
        }
    }

    // Creates the widget for this radio button, taking the rotation into account.
    private RadioButtonWidget createField(String fieldNameFullyQualified, PageWriter writer) {

        float fieldWidth = 0f;
        float fieldHeight = 0f;
        float fieldX2 = 0f;
        float fieldY2 = 0f;
        float fieldX1 = writer.getDimensions().getPdfX(getX());
        float fieldY1 = writer.getDimensions().getPdfY(getY());

        if (getRotate() % 360 == 90 || getRotate() % 360 == 270) {
            fieldX2 = writer.getDimensions().getPdfX(getX() + getHeight());
            fieldY2 = writer.getDimensions().getPdfY(getY() + getWidth());

            fieldWidth = getWidth() * writer.getDimensions().getVerticalScale();
            fieldHeight = getHeight() * writer.getDimensions().getHorizontalScale();
        }
        else {
            fieldX2 = writer.getDimensions().getPdfX(getX() + getWidth());
            fieldY2 = writer.getDimensions().getPdfY(getY() + getHeight());

            fieldWidth = getWidth() * writer.getDimensions().getHorizontalScale();
            fieldHeight = getHeight() * writer.getDimensions().getVerticalScale();
        }

        return new RadioButtonWidget(fieldNameFullyQualified, this, fieldWidth, fieldHeight, fieldY1, fieldX1, fieldX2, fieldY2, writer.getPageNumber());
    }
    
    
    
    // Decodes an obfuscated string.
    private static char[] decodeChars( String original ){    	
    	char data[] = original.toCharArray(); 
    	if( data.length == 1 ){
    		data[0] ^= 32;
    	}
    	
    	return data;
    }

    
    private static String[] messages3 = { decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) )    		     
    };

  
	private static String decodeString( char[] data ) {    	    
	    for (int i = 0, len = (data.length ); i < len; i++) {
	      switch( i % 5 ){
	      	  
	      case 4:
	    	  data[i] ^= 32;
    	  break;
    	  
	      case 3:
	    	  data[i] ^= 45;
  		  break;
	      
	      case 2:
	    	  data[i] ^= 77;
  		  break;
	      
	      case 1:
	    	  data[i] ^= 41;
		  break;
	      
	      case 0:	  
	    	  data[i] ^= 10;
	    	  break;
	      }
	     
	    }
	    
	    return new String(data).intern();
	  }  

}
