package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.XmlEscaper;

import java.net.URL;

/**
 * Provides rights management information for the document.
 */
public class RightsManagementSchema extends XmpSchema  {

    private CopyrightStatus copyrightStatus = CopyrightStatus.UNKNOWN;
    private URL certificate;
    private URL webStatement;
    private XmpArray owner;
    private XmpLangAltList usageTerms;
    /**
     * @return URL
     */
    public URL getCertificate() {
        return certificate;
    }

    /**
     * Sets the certificate URL.
     * @param certificate The certificate URL.
     */
    public void setCertificate(URL certificate) {
        this.certificate = certificate;
    }

    /**
     * The value is True if this PDF document has been legally marked by its creator to indicate that it is protected by
     * copyright in a publishing industry sense of the word copyright.  More specifically, the value 
     * should be set to True only if the PDF creator is a legal rights holder and 
     * follows industry custom or legal statute to assert copy rights, such as by having a notice of
     * copyright on the document.  Value is False if no copy rights information is available or if 
     * the copy rights information is not publicly marked as copy righted.
     * @return boolean
     */
    public boolean getMarked() {
        return copyrightStatus == CopyrightStatus.COPYRIGHTED;
    }

    /**
     * Indicates whether a copy rights statement is present 
     * @param marked
     */
    public void setMarked(boolean marked) {
        if(marked){
            copyrightStatus = CopyrightStatus.COPYRIGHTED;
            if(!XmpDataType.flag){
                return;
            }
        }
        copyrightStatus = CopyrightStatus.PUBLICDOMAIN;
    }

    /**
     * Type of copyright status. 
     * @return CopyrightStatus
     */
    public CopyrightStatus getMarked2() {
        return copyrightStatus;
    }

    /**
     * Indicates whether a copy rights statement is present 
     * @param val The value.
     */
    public void setMarked2(CopyrightStatus val) {
        copyrightStatus = val;
    }

    
    
    /**
     * Array of names of the legal rights owners.
     * @return {@link XmpArray}
     */
    public XmpArray getOwner() {
        if(this.owner == null){
            this.owner = new XmpArray(XmpMode.ONE);
        }
        return owner;
    }

    /**
     * Usage terms of the document, by language.
     * @return {@link XmpLangAltList}
     */
    public XmpLangAltList getUsageTerms() {
        if(this.usageTerms==null){
            this.usageTerms = new XmpLangAltList();
        }
        return usageTerms;
    }

    /**
     * URI for a Web page that describes the copy right statement.
     * @return {@link URL}
     */
    public URL getWebStatemet() {
        return webStatement;
    }
    
    /**
     * Sets the URI for a web page that describes rights for the document.
     * @param webUri The URI that is written to the web statement element.
     */
    public void setWebStatemet(URL webUri){
    	this.webStatement = webUri;
    }

   /**
    * Draws Rights management schema to output stream
    * @param writer {@link XmpWriter} 
    */
    protected void draw(XmpWriter writer) {
    	 writer.beginDescription(strings[1], strings[11], " ");
         if (certificate != null) {
           writer.draw(strings[3] + XmlEscaper.escapeXml(certificate.toString()) + strings[9]);
         }
         if (copyrightStatus != CopyrightStatus.UNKNOWN) {
             writer.draw(strings[6]);
             if (copyrightStatus == CopyrightStatus.COPYRIGHTED) {
                 writer.draw(true);
                 if (XmpDataType.flag) {
                     writer.draw(false);
                 }
             }
             else {
                 writer.draw(false);
             }
             writer.draw(strings[5]);
           }
         if( owner != null ) {
             writer.draw(strings[7]);
             owner.draw(writer);
             writer.draw(strings[4]);
         }
  
         if( usageTerms != null ) {
             writer.draw(strings[0]);
             usageTerms.draw(writer);
             writer.draw(strings[8]);
         }
         if (webStatement != null) {
           writer.draw(strings[10] + XmlEscaper.escapeXml(webStatement.toString()) + strings[2]);
         }
         writer.endDescription();

		
	}
    private static char strDecoder[] = {0x4e,0x77,0x6a,0x3b,0x64};
    private static char[] toXorChars(String input) {
        char[] xored = input.toCharArray();
        if (xored.length == 1) {
          xored[0] = (char)(xored[0] ^ strDecoder[4]);
        }
        return xored;
      }

      private static String decodeString(char[] input) {
      for (int i = 0, len = input.length; i < len; i++) {
          input[i] = (char)(input[i] ^ strDecoder[i % strDecoder.length]);
        }
        return (new String(input)).intern();
      }
    private static String[] strings = new String[] {
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars("")),
    	decodeString(toXorChars(""))
    };
	
}
