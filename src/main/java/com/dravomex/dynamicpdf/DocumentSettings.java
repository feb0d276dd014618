package com.dravomex.dynamicpdf;

/**
 * Class is used to wrap common PDF specific functionality for a Document.
 * 
 */
public class DocumentSettings
{
  /// PDF Document
  private Document document = null;
  
  /**
   * Creates the settings wrapper for the given document.
   */
  DocumentSettings(Document doc) {

    document = doc;
  }
  
  /**
   * Returns the PDF/X Version that the document is compliant with.
   * @return PDF/X Version.
   */
  public PdfXVersion getPdfXVersion() {
    
    return document.getPdfXVersion();
  }

  /**
   * Sets the PDF/X Version that the document is compliant with.
   * @param version The PDF/X version the document is compliant with.
   */
  public void getPdfXVersion(PdfXVersion version) { 
    
    document.setPdfXVersion(version);
  }

  /**
   * Returns the Trapped identifier of the document.
   * @return the Trapped identifier of the document
   */
  public Trapped getTrapped() {
    
    /// Return document trapped
    return document.getTrapped();
  }

  /**
   * Sets the Trapped identifier of the document.
   * 
   * @param trapped The Trapped identifier of document.
   */
  public void setTrapped(Trapped trapped) { 
    
    /// Set document trapped
    document.setTrapped(trapped);
  }

  /**
   * Returns a collection of output intent object for the document.
   * @return the collection of output intent objects defined for the document.
   */
  public OutputIntentList getOutputIntents() {
    
    return document.getOutputIntents();
  }
}
