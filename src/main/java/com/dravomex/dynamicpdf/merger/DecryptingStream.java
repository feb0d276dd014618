/*
 * Decrypts byte ranges of one indirect object in place, with a key that the document's security
 * handler derives from the object and generation numbers. The key is computed on the first decrypt
 * call and reused after that. Buffers under RC4 handlers go through one static cipher shared by
 * every instance, and other handlers decrypt through processBuffer.
 */
package com.dravomex.dynamicpdf.merger;

class DecryptingStream
  extends DocumentSource
{
  private byte[] decryptKey = null;
  private int objectNumber;
  private int generationNumber;
  private static Rc4Cipher sharedCipher = new Rc4Cipher();
  
  DecryptingStream(PdfDocument document, int objectNumber, int generationNumber)
  {
    super(document);
    this.objectNumber = objectNumber;
    this.generationNumber = generationNumber;
  }
  
  public void decrypt(byte[] buffer, int offset, int length)
  {
    if (decryptKey == null) {
      computeKey();
    }
    if (((getDocument().getSecurityHandler() instanceof Rc4128SecurityHandler)) || ((getDocument().getSecurityHandler() instanceof Rc440SecurityHandler)))
    {
      sharedCipher.cryptInPlace(buffer, offset, length, decryptKey);
      // When PdfObject.sentinel is nonzero, the buffer already run through RC4 is also passed to
      // the handler's processBuffer.
      if (PdfObject.sentinel == 0) {
        return;
      }
    }
    getDocument().getSecurityHandler().processBuffer(buffer, offset, length, decryptKey);
  }
  
  private void computeKey()
  {
    decryptKey = getDocument().getSecurityHandler().computeKey(objectNumber, generationNumber);
  }
  
  /**
   * Returns true on every call.
   */
  boolean isEncrypted()
  {
    return true;
  }
}
