package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ContentArea;
import com.dravomex.dynamicpdf.pageelements.SpacedContentArea;
import com.dravomex.dynamicpdf.text.FormFont;

/**
 * The Signature page element represents the signature form in the page. Signature fields are part of form
 * fields and support digital signatures.
 */

public class Signature extends FormElement {

    private Font font = Font.getHelvetica();

    private String reason = null, location = null;

    private SignaturePanelLayout panelLayout = SignaturePanelLayout.AUTO;

    private SignaturePanel leftPanel = new SignaturePanel(false, true, false, false, false, false);
    private SignaturePanel rightPanel = new SignaturePanel(true, false, true, true, true, true);
    private SignaturePanel fullPanel = new SignaturePanel(false, false, false, false, false, false);
    
    /**
     * Initializes a new instance of the Signature class.
     * 
     * @param name The unique name of the signature.
     */
    public Signature(String name) {
        super(name, 0F, 0F, 0F, 0F);
        super.setBackgroundColor(RgbColor.getWhite());
        super.setVisible(false);
    }
    
    /**
     * Initializes a new instance of the Signature class.
     * 
     * @param name The unique name of the signature.
     * @param x The x coordinate of the upper left corner of the element.
     * @param y The y coordinate of the upper left corner of the element.
     * @param width The width of the element.
     * @param height The height of the element.
     */
    public Signature(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
        super.setBackgroundColor(RgbColor.getWhite());
        super.setVisible(true);
    }

    int fieldFlags() {
        return (isReadOnly() ? 0x00000001 : 0);
    }

    /**
     * Creates the widget for this signature on the page of the given writer.
     */
    public SignatureWidget createField(String fieldNameFullyQualified, PageWriter writer) {
        float fieldWidth = 0f;
        float fieldHeight = 0f;
        float fieldX2 = 0f;
        float fieldY2 = 0f;
        
        int pageNumber = writer.getPageNumber();
        float fieldY1 = getY();
        float fieldX1 = getX();

        if (super.isVisible()) {
            fieldY1 = writer.getPage().getDimensions().getPdfY(getY());
            fieldX1 = writer.getPage().getDimensions().getPdfX(getX());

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
        }

        return new SignatureWidget(fieldNameFullyQualified, this, fieldWidth, fieldHeight, fieldY1, fieldX1, fieldX2, fieldY2, pageNumber, writer.getDocumentWriter());
    }

    /**
     * Draws the Signature into the specified page writer object.
     * 
     * @param writer The page writer to which you are drawing the Signature.
     */
    public void draw(PageWriter writer) {
        
        String[] hierarchy = getName().split(messages4[1]);

        String fieldNameFullyQualified = hierarchy[hierarchy.length - 1];

        FormFieldList fields = writer.getDocument().getFieldsByPath(hierarchy, hierarchy.length - 1);

        SignatureWidget field = createField(fieldNameFullyQualified, writer);

        FormField formField = fields.getFormField(fieldNameFullyQualified);

        if (formField != null) {
            throw new GeneratorException(messages4[0]);
        }

        if ((super.getFormFieldOutput() == FormFieldOutput.RETAIN) || ((super.getFormFieldOutput() == FormFieldOutput.INHERIT) && (writer.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.RETAIN))
                || ((writer.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.INHERIT) && (writer.getDocument().ensureForm().getOutput() == FormOutput.RETAIN))) {
            fields.add(field);
        }

        field.setFormFieldOutput(super.getFormFieldOutput());

        if ((super.getFormFieldOutput() == FormFieldOutput.RETAIN) || ((super.getFormFieldOutput() == FormFieldOutput.INHERIT) && (writer.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.RETAIN))
                || ((writer.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.INHERIT) && (writer.getDocument().ensureForm().getOutput() == FormOutput.RETAIN))) {
            writer.getAnnotations().add(field);
        }

        writeTagged(writer, field);
        field.setStructureElement((StructureElement) super.getTag());

        if (com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag == 0)
            return;
        Resource.resourceCount++;
    }

    /**
     * Draws the Signature into the specified page writer object.
     * 
     * @param writer The page writer to which you are drawing the Signature.
     */
    public void renderField(PageWriter writer) {
        
        String[] hierarchy = getName().split(messages4[1]);

        String fieldNameFullyQualified = hierarchy[hierarchy.length - 1];

        FormFieldList fields = writer.getDocument().getFieldsByPath(hierarchy, hierarchy.length - 1);

        SignatureWidget field = createField(fieldNameFullyQualified, writer);

        FormField formField = fields.getFormField(fieldNameFullyQualified);

        if (formField != null) {
            if (formField instanceof SignatureWidget) {
                if (writer.getDocument().ensureForm().getSignatureFieldsOutput() != FormFieldOutput.FLATTEN) {
                    return;
                }

                field.drawOnPage(writer);

                if (com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag == 0)
                    return;
            }
            throw new GeneratorException(messages4[0]);
        }

        if ((super.getFormFieldOutput() == FormFieldOutput.INHERIT) && (writer.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.RETAIN)) {
            fields.add(field);
            writer.getAnnotations().add(field);

            if (com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag == 0) {
                return;
            }
        }

        if ((super.getFormFieldOutput() == FormFieldOutput.FLATTEN) || (writer.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.FLATTEN)
                || (writer.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.INHERIT) && (writer.getDocument().ensureForm().getOutput() == FormOutput.FLATTEN)) {
            field.drawOnPage(writer);
        }
    }

    /**
     * Sets the visibility of all text on all panels to false.
     */
    public void hideAllText() {
        leftPanel.hideAllText();
        rightPanel.hideAllText();
        fullPanel.hideAllText();
    }
    

    /**
     * Gets the layout of the panels.
     */
    public SignaturePanelLayout getPanelLayout() {
        return panelLayout;
    }

    /**
     * Sets the layout of the panels.
     */
    public void setPanelLayout(SignaturePanelLayout value) {
        panelLayout = value;
    }
    

    /**
     * Gets the left panel of the signature widget.
     */
    public SignaturePanel getLeftPanel() {
        return leftPanel;
    }

    /**
     * Gets the right panel of the signature widget.
     */
    public SignaturePanel getRightPanel() {
        return rightPanel;
    }

    /**
     * Gets the full panel of the signature widget.
     */
    public SignaturePanel getFullPanel() {
        return fullPanel;
    }

    /**
     * Gets the reason for the signature.
     */
    public String getReason() {
        return reason;
    }

    /**
     * Sets the reason for the signature.
     */
    public void setReason(String value) {
        reason = value;
    }

    /**
     * Gets the location for the signature.
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the location for the signature.
     */
    public void setLocation(String value) {
        location = value;
    }

    /**
     * Gets font used by the signature widget.
     */
    public Font getFont() {
        return font;
    }

    /**
     * Sets font used by the signature widget.
     */
    public void setFont(FormFont value) {
        if (value != null) {
            font = value;
        }
    }

    /**
     * Does nothing for a signature.
     */
    public void layoutInto(float charactersPerLine, ContentArea contentArea, SpacedContentArea charSpacing) {
    }
    
    // Decodes an obfuscated string.
    private static char[] decodeChars( String original ){    	
    	char data[] = original.toCharArray(); 
    	if( data.length == 1 ){
    		data[0] ^= 104;
    	}
    	
    	return data;
    }

    
    private static String[] messages4 = { decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) )   		     
    };

  
	private static String decodeString( char[] data ) {    	    
	    for (int i = 0, len = (data.length ); i < len; i++) {
	      switch( i % 5 ){
	      	  
	      case 4:
	    	  data[i] ^= 104;
    	  break;
    	  
	      case 3:
	    	  data[i] ^= 85;
  		  break;
	      
	      case 2:
	    	  data[i] ^= 50;
  		  break;
	      
	      case 1:
	    	  data[i] ^= 95;
		  break;
	      
	      case 0:	  
	    	  data[i] ^= 63;
	    	  break;
	      }
	     
	    }
	    
	    return new String(data).intern();
	  }

}
