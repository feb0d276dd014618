package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Certificate;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.imaging.ImageData;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;

/**
 * The SignaturePanel is part of the Signature widget and represents one of its panels.
 *
 */
public class SignaturePanel {
    
    private boolean showDistinguishedName, showSubjectName, showDate, showDigitallySignedBy, showReason, showLocation;

    private boolean showLabels = true;

    private boolean textRightToLeft = false;

    private boolean keepImageProportional = true;

    private boolean fitImage = true;

    private String customMessage = null;

    private int fontSize = 0;

    private ImageData imageData = null;

    private TextAlign textAlign = TextAlign.LEFT;

    private Color textColor = RgbColor.getBlack();
    
    /**
     * Initializes a new instance of the SignaturePanel.
     */
    SignaturePanel(boolean showDistinguishedName, boolean showSubjectName, boolean showDate, boolean showDigitallySignedBy, boolean showReason, boolean showLocation) {
        this.showDistinguishedName = showDistinguishedName;
        this.showSubjectName = showSubjectName;
        this.showDate = showDate;
        this.showDigitallySignedBy = showDigitallySignedBy;
        this.showReason = showReason;
        this.showLocation = showLocation;
    }
    

    /**
     * Builds the text shown in this panel from the certificate and the signature.
     */
    public char[] buildText(Certificate cchCertificate, Signature signature) {
        StringBuffer buffer = new StringBuffer();

        if (showSubjectName) {
            buffer.append(cchCertificate.subjectName());
            buffer.append("\n");
        }

        if (showDigitallySignedBy) {
            
            buffer.append(messages[4]);
            buffer.append(cchCertificate.subjectName());

            if (!showLabels) {
                buffer.append("\n");
                if( com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag != 0 )
                buffer.append(' ');
            }
            else {
                buffer.append(' ');
            }
        }

        if (showDistinguishedName) {
            if (showLabels) {
                buffer.append(messages[1]);
            }
            buffer.append(cchCertificate.getSubject());

            if (!showLabels) {
                buffer.append("\n");
                if( com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag != 0 )
                buffer.append(' ');
            }
            else {
                buffer.append(' ');
            }
        }

        if (showReason && signature.getReason() != null) {
            if (showLabels) {
                buffer.append(messages[0]);
            }
            buffer.append(signature.getReason());

            if (!showLabels) {
                buffer.append("\n");
                if( com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag != 0 )
                buffer.append(' ');
            }
            else {
                buffer.append(' ');
            }
        }

        if (showLocation && signature.getLocation() != null) {
            if (showLabels) {
                buffer.append(messages[2]);
            }
            buffer.append(signature.getLocation());

            if (!showLabels) {
                buffer.append("\n");
                if( com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag != 0 )
                buffer.append(' ');
            }
            else {
                buffer.append(' ');
            }
        }

        if (showDate) {
            if (showLabels) {
                buffer.append(messages[3]);
            }
            java.util.Date date = java.util.Calendar.getInstance().getTime();
            SimpleDateFormat formatter = new SimpleDateFormat(messages[5]);
            buffer.append(formatter.format(date));

            if (!showLabels) {
                buffer.append("\n");
                if( com.dravomex.dynamicpdf.pageelements.forms.FormElement.controlFlag != 0 )
                buffer.append(' ');
            }
            else {
                buffer.append(' ');
            }
        }

        if (customMessage != null) {
            buffer.append(customMessage);
        }

        return buffer.toString().trim().toCharArray();
    }

    /**
     * Sets the visibility of all text to false.
     */
    public void hideAllText() {
        showDistinguishedName = false;
        showSubjectName = false;
        showDate = false;
        showDigitallySignedBy = false;
        showReason = false;
        showLocation = false;
        customMessage = null;
    }
    

    /**
     * Sets the Image.
     */
    public void setImage(String fileName) throws FileNotFoundException {
        try {
            imageData = ImageData.getImage(fileName);
        }
        catch (FileNotFoundException fileNotFoundException) {
            throw fileNotFoundException;
        }
    }

    /**
     * Sets the Image data.
     */
    public void setImage(byte[] imageBytes) {
        imageData = ImageData.getImage(imageBytes);
    }

    /**
     * Sets the Image data.
     */
    public void setImage(ImageData imageData) {
        this.imageData = imageData;
    }

    /**
     * Gets whether to show the labels. Default is true.
     */
    public boolean getShowLabels() {
        return showLabels;
    }

    /**
     * Sets whether to show the labels. Default is true.
     */
    public void setShowLabels(boolean value) {
        showLabels = value;
    }

    /**
     * Gets a value indicating whether to render the text from right to the left.
     */
    public boolean getTextRightToLeft() {
        return textRightToLeft;
    }

    /**
     * Sets a value indicating whether to render the text from right to the left.
     */
    public void setTextRightToLeft(boolean value) {
        textRightToLeft = value;
    }

    /**
     * Gets whether to show the distinguished name of the certificate.
     */
    public boolean getShowDistinguishedName() {
        return showDistinguishedName;
    }

    /**
     * Sets whether to show the distinguished name of the certificate.
     */
    public void setShowDistinguishedName(boolean value) {
        showDistinguishedName = value;
    }

    /**
     * Gets whether to show the name of the certificate subject.
     */
    public boolean getShowSubjectName() {
        return showSubjectName;
    }

    /**
     * Sets whether to show the name of the certificate subject.
     */
    public void setShowSubjectName(boolean value) {
        showSubjectName = value;
    }
    

    /**
     * Gets whether to show the date signed.
     */
    public boolean getShowDate() {
        return showDate;
    }

    /**
     * Sets whether to show the date signed.
     */
    public void setShowDate(boolean value) {
        showDate = value;
    }

    /**
     * Gets whether to show the name of the certificate signer.
     */
    public boolean getShowDigitallySignedBy() {
        return showDigitallySignedBy;
    }

    /**
     * Sets whether to show the name of the certificate signer.
     */
    public void setShowDigitallySignedBy(boolean value) {
        showDigitallySignedBy = value;
    }

    /**
     * Gets whether to show the Signature reason.
     */
    public boolean getShowReason() {
        return showReason;
    }

    /**
     * Sets whether to show the Signature reason.
     */
    public void setShowReason(boolean value) {
        showReason = value;
    }
    

    /**
     * Gets whether to show the location where the document is being signed.
     */
    public boolean getShowLocation() {
        return showLocation;
    }

    /**
     * Sets whether to show the location where the document is being signed.
     */
    public void setShowLocation(boolean value) {
        showLocation = value;
    }

    /**
     * Gets a value indicating whether the Image should be kept proportional.
     */
    public boolean getKeepImagePropotional() {
        return keepImageProportional;
    }

    /**
     * Sets a value indicating whether the Image should be kept proportional.
     */
    public void setKeepImagePropotional(boolean value) {
        keepImageProportional = value;
    }

    /**
     * Gets a value indicating whether the Image should be kept proportional.
     */
    public boolean getKeepImageProportional() {
        return keepImageProportional;
    }

    /**
     * Sets a value indicating whether the Image should be kept proportional.
     */
    public void setKeepImageProportional(boolean value) {
        keepImageProportional = value;
    }

    /**
     * Gets a value indicating whether the image is stretched to fill the entire region.
     */
    public boolean getFitImage() {
        return fitImage;
    }

    /**
     * Sets a value indicating whether the image is stretched to fill the entire region.
     */
    public void setFitImage(boolean value) {
        fitImage = value;
    }

    /**
     * Gets font size used by the signature widget.
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Sets font size used by the signature widget.
     */
    public void setFontSize(int value) {
        fontSize = value;
    }

    /**
     * Gets the custom message to be displayed in the signature widget.
     */
    public String getCustomMessage() {
        return customMessage;
    }

    /**
     * Sets the custom message to be displayed in the signature widget.
     */
    public void setCustomMessage(String value) {
        customMessage = value;
    }

    /**
     * Gets the alignment of the text.
     */
    public TextAlign getTextAlign() {
        return textAlign;
    }

    /**
     * Sets the alignment of the text.
     */
    public void setTextAlign(TextAlign value) {
        textAlign = value;
    }

    /**
     * Gets image used by the signature widget.
     */
    public ImageData getImageData() {
        return imageData;
    }

    /**
     * Sets image used by the signature widget.
     */
    public void setImageData(ImageData value) {
        imageData = value;
    }

    /**
     * Gets the color of the text.
     */
    public Color getTextColor() {
        return textColor;
    }

    /**
     * Sets the color of the text.
     */
    public void setTextColor(Color value) {
        textColor = value;
    }
    
    
    
    // Decodes an obfuscated string.
    private static char[] decodeChars( String original ){    	
    	char data[] = original.toCharArray(); 
    	if( data.length == 1 ){
    		data[0] ^= 8;
    	}
    	
    	return data;
    }

    
    private static String[] messages = { decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) ) ,
    		decodeString( decodeChars( "" ) )
    };

  
	private static String decodeString( char[] data ) {    	    
	    for (int i = 0, len = (data.length ); i < len; i++) {
	      switch( i % 5 ){
	      	  
	      case 4:
	    	  data[i] ^= 8;
    	  break;
    	  
	      case 3:
	    	  data[i] ^= 122;
  		  break;
	      
	      case 2:
	    	  data[i] ^= 75;
  		  break;
	      
	      case 1:
	    	  data[i] ^= 43;
		  break;
	      
	      case 0:	  
	    	  data[i] ^= 115;
	    	  break;
	      }
	     
	    }
	    
	    return new String(data).intern();
	  }

}
