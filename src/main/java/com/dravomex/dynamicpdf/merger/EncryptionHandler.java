package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.UnsupportedEncodingException;

/**
 * This is the base class for all encryption handlers. It provides
 * a static factory to construct the correct handler for the current
 * document.
 */
public abstract class EncryptionHandler {

  /**
   * The padding bytes appended to passwords.
   */
  private static byte[] padding = new byte[] {};

  /**
   * The crypt filter name returned by getCryptFilter().
   */
  private static final String cryptFilter = decodeString(toXorChars(""));

  private static String filter = null;

  private static String streamFilter = null;

  private static String stringFilter = null;

  /**
   * Array of strings used in this class.
   */
  private static String[] messages = new String[11];

  EncryptionHandler() {
  }

  /**
   * Read the filter names from the encryption dictionary.
   */
  private static void loadEncryptionParams(PdfDictionaryObject encryptionDict)  {
    ObjectEntry entry = encryptionDict.getFirstEntry();
    while (entry != null) {
      switch (entry.getHeader().getHash()) {
        case 20870:
          stringFilter = ((PdfNameObject) entry.getValue()).getName();
          break;
        case 5196614:
          streamFilter = ((PdfNameObject) entry.getValue()).getName();
          break;
        case 5196934:
          filter = ((PdfNameObject) entry.getValue()).getName();
          break;
      }
      entry = entry.getNext();
    }
  }

  /**
   * Create and return an encryption handler for the specified encryption dictionary.
   * @param encryptionDict The encryption dictionary for the document.
   * @param password The password to use.
   * @throws MergerException If we are given a dictionary we can't deal with.
   */
  public static EncryptionHandler createHandler(PdfDictionaryObject encryptionDict, String password, StringObject owner,
                                                ObjectContext context) {
    NumberObject version = null;
    boolean needVersion = false;
    ObjectEntry currentEntry = encryptionDict.getFirstEntry();
    while (currentEntry != null) {
      switch (currentEntry.getHeader().getHash()) {
        case 22:
          NumberObject v = (NumberObject) currentEntry.getValue();
          if (needVersion) {
            return createHandlerForVersion(v, password, owner, encryptionDict);
          } else {
            version = v;
          }
          break;
        case 111594775:
          PdfNameObject nameToken = (PdfNameObject) currentEntry.getValue();
          if (nameToken.getHash() != 332400384) {
            throw new MergerException(messages[2]);
          } else if (version == null) {
            needVersion = true;
          } else {
            return createHandlerForVersion(version, password, owner, encryptionDict);
          }
          break;
      }
      currentEntry = currentEntry.getNext();
    }
    throw new MergerException(messages[3]);
  }

  /**
   * Find the sub-dictionary named `entryName` inside the dictionary entry
   * named messages[1] of `source`, and return the name value of its entry
   * with hash 12685.
   * @param source The source dictionary.
   * @param entryName The name of the sub-dictionary to search.
   * @throws MergerException If we can't find the value.
   */
  private static String findDictionaryString(PdfDictionaryObject source, String entryName) {
    PdfDictionaryObject cfMap = null;
    ObjectEntry currentEntry = source.getFirstEntry();
    while (currentEntry != null) {
      PdfNameObject nameToken = currentEntry.getHeader();
      if (nameToken.getName().equals(messages[1])) {
        cfMap = (PdfDictionaryObject) currentEntry.getValue();
        break;
      } else {
        currentEntry = currentEntry.getNext();
      }
    }
    currentEntry = cfMap.getFirstEntry();
    while (true) {
      if (currentEntry == null) {
        throw new MergerException(messages[0]);
      }
      PdfNameObject nameToken = currentEntry.getHeader();
      if (nameToken.getName().equals(entryName)) {
        currentEntry = ((PdfDictionaryObject) currentEntry.getValue()).getFirstEntry();
        while (currentEntry != null) {
          nameToken = currentEntry.getHeader();
          switch (nameToken.getHash()) {
            case 12685:
              return ((PdfNameObject) currentEntry.getValue()).getName();
            }
          currentEntry = currentEntry.getNext();
        }
        throw new MergerException(messages[0]);
      }
      currentEntry = currentEntry.getNext();
    }
  }

  /**
   * Create the appropriate encryption handler implementation.
   */
  public static EncryptionHandler createHandlerForVersion(NumberObject version, String password, StringObject owner,
                                                   PdfDictionaryObject encryptionDict) {
    switch (version.getIntValue()) {
      case 1:
        return new Rc440SecurityHandler(encryptionDict, password, owner);
      case 2:
        return new Rc4128SecurityHandler(encryptionDict, password, owner);
      case 4:
        loadEncryptionParams(encryptionDict);
        if (filter.equals(streamFilter) && streamFilter.equals(cryptFilter)) {
          if (findDictionaryString(encryptionDict, cryptFilter).equals(messages[9])) {
            return new Rc4128SecurityHandler(encryptionDict, password, owner);
          } else if (findDictionaryString(encryptionDict, cryptFilter).equals(messages[10])) {
            return new AesEncryptionHandler(encryptionDict, password, owner);
          } else {
            throw new MergerException(messages[6]);
          }
        } else if (filter.equals(streamFilter) && filter.equals(messages[8]) && stringFilter.equals(cryptFilter)) {
          if (findDictionaryString(encryptionDict, stringFilter).equals(messages[10])) {
            AesEncryptionHandler encryptionHandler = new AesEncryptionHandler(encryptionDict, password, owner);
            encryptionHandler.setUseAlternate(true);
            return encryptionHandler;
          } else {
            throw new MergerException(messages[6]);
          }
        }
        break;
      case 5:
        loadEncryptionParams(encryptionDict);
        if (filter.equals(streamFilter) && streamFilter.equals(cryptFilter)) {
          if (findDictionaryString(encryptionDict, cryptFilter).equals(messages[7])) {
            return new AesSecurityHandler(encryptionDict, password);
          } else {
            throw new MergerException(messages[6]);
          }
        } else if (filter.equals(streamFilter) && filter.equals(messages[8]) && stringFilter.equals(cryptFilter)) {
          if (findDictionaryString(encryptionDict, stringFilter).equals(messages[7])) {
            AesSecurityHandler securityHandler = new AesSecurityHandler(encryptionDict, password);
            securityHandler.setUseAlternate(true);
            return securityHandler;
          } else {
            throw new MergerException(messages[6]);
          }
        }
    }
    throw new MergerException(messages[6]);
  }

  public abstract byte[] computeKey(int objectNumber, int generation);

  /**
   * Process inputLength bytes of the input buffer, starting at inputOffset,
   * into the output buffer. The base implementation does nothing.
   * @param input The input buffer.
   * @param inputOffset The offset in the input buffer.
   * @param inputLength The length of the data in the input buffer.
   * @param output The output buffer.
   */
  public void processBuffer(byte[] input, int inputOffset, int inputLength, byte[] output) {
    return;
  }

  /**
   * True when the encryption dictionary named stream or string crypt filters (StmF / StrF).
   */
  public boolean usesCryptFilters() {
    return streamFilter != null || stringFilter != null;
  }

  public String getCryptFilter() {
    return cryptFilter;
  }

  /**
   * Pad out the provided string with padding bytes.
   */
  byte[] padPassword(String password) {
    int count = 32;
    byte[] result = new byte[count];
    byte[] bytes = null;

    try {
      bytes = password.getBytes(messages[5]);
    } catch (UnsupportedEncodingException e) {
      throw new GeneratorException(messages[4] + e);
    }
    System.arraycopy(bytes, 0, result, 0, bytes.length);
    System.arraycopy(padding, 0, result, bytes.length, 32 - bytes.length);
    return result;
  }


  /**
   *  Get the padding bytes. Note that we don't clone them so be sure not to
   *  alter them!
   */
  static byte[] getPadding() {
    return padding;
  }

  /**
   * Check two byte arrays to see if their contents are equal.
   */
  boolean bytesEqual(byte[] a, byte[] b) {
    for (int i = 0; i < a.length; i++) {
      if (a[i] != b[i]) {
        return false;
      }
    }
    return true;
  }

  abstract SecurityInfo getSecurityInfo();

  public boolean getEncryptMetadata() {
    return true;
  }

  public boolean isStringEncrypted() {
    return true;
  }

  public boolean requiresOwnerKey() {
    return false;
  }

  public void setUseAlternate(boolean useAlternate) {
  }

  /**
   * XOR the first character of a string shorter than two characters with 0xb.
   */
  private static char[] toXorChars(String str) {
    char[] arr = str.toCharArray();
    if (arr.length == 1) {
      arr[0] ^= 0xb;
    }
    return arr;
  }

  /**
   * Decode a char array with a repeating five-value XOR key.
   */
  private static String decodeString(char[] original) {
    int len = original.length;
    char[] decoded = original;
    for (int c = 0; c < len; c++) {
      decoded[c] ^= c % 5 == 0 ? 0x75 :
                    c % 5 == 1 ? 0x5e :
                    c % 5 == 2 ? 0x18 :
                    c % 5 == 3 ? 0x02 : 0xb;
    }
    return new String(decoded).intern();
  }

  static {
    messages[0] = decodeString(toXorChars(""));
    messages[1] = decodeString(toXorChars(""));
    messages[2] = decodeString(toXorChars(""));
    messages[3] = decodeString(toXorChars(""));
    messages[4] = decodeString(toXorChars(""));
    messages[5] = decodeString(toXorChars(""));
    messages[6] = decodeString(toXorChars(""));
    messages[7] = decodeString(toXorChars(""));
    messages[8] = decodeString(toXorChars(""));
    messages[9] = decodeString(toXorChars(""));
    messages[10] = decodeString(toXorChars(""));
  }

}
