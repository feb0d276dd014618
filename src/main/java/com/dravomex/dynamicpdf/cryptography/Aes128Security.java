/*
 * Sets up AES-128 encryption for a generated document, keeps its permission flags and the choice
 * of which parts get encrypted, and writes the matching encryption dictionary. getEncrypter
 * derives, in a fixed order, the permission word, the owner entry, the 16-byte key and the user
 * entry from the passwords and the document ID, and hands them to an AesEncrypter. draw then
 * writes the dictionary around that encrypter's own entries. A single static Rc4Cipher and static
 * name tokens are shared by every instance.
 */
package com.dravomex.dynamicpdf.cryptography;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Security;
import com.dravomex.dynamicpdf.io.AesEncrypter;
import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.Rc4Cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Aes128Security extends Security
{
  /**
   * Which parts get encrypted; it steers the flags, the key length of the hashed buffer and the
   * names draw writes.
   */
  private EncryptDocumentComponents documentComponents;
  /**
   * Built once at class load; index 0 is the digest algorithm name given to
   * MessageDigest.getInstance, and index 1 prefixes the error text when that algorithm is missing.
   */
  private static String messages[] = new String[] {
      decodeXor(toXorChars("")), decodeXor(toXorChars(""))
  };
  /**
   * One cipher object serves every instance and every call of computeOwnerEntry and
   * computeUserHash.
   */
  private static Rc4Cipher cipher;
  /**
   * These byte arrays are name tokens that draw writes; they are assigned once in the static block
   * below.
   */
  private static byte attachmentFilterMethod[];
  private static byte filterEvent[];
  private static byte attachmentFilterKey[];
  private static byte plainFilterName[];
  private static byte filterDictionaryKey[];
  private static byte filterName[];
  private static byte filterMethodKey[];
  private static byte filterMethod[];
  private static byte filterEventKey[];
  private static byte streamFilterKey[];
  private static byte stringFilterKey[];
  private static byte encryptMetadataFlag[];

  static 
  {
    cipher = new Rc4Cipher();
    attachmentFilterMethod = (new byte[0]);
    filterEvent = (new byte[0]);
    attachmentFilterKey = (new byte[] {
      69, 70, 70
    });
    plainFilterName = (new byte[0]);
    filterDictionaryKey = (new byte[] {
      67, 70
    });
    filterName = (new byte[0]);
    filterMethodKey = (new byte[0]);
    filterMethod = (new byte[0]);
    filterEventKey = (new byte[0]);
    streamFilterKey = (new byte[0]);
    stringFilterKey = (new byte[0]);
    encryptMetadataFlag = (new byte[0]);
  }

  /**
   * Each constructor assigns ALL directly rather than through setDocumentComponents, so the
   * template-edit and high-quality-print flags keep the base-class defaults.
   */
  public Aes128Security()
  {
    super();
    documentComponents = EncryptDocumentComponents.ALL;
  }

  public Aes128Security(String ownerPassword, String userPassword)
  {
    super(ownerPassword, userPassword);
    documentComponents = EncryptDocumentComponents.ALL;
  }

  public Aes128Security(String ownerPassword)
  {
    super(ownerPassword);
    documentComponents = EncryptDocumentComponents.ALL;
  }

  /**
   * Each of the four permission pairs below is stored in a differently named base-class flag: form
   * filling in assembly, accessibility in accessibility2, document assembly in degraded print, and
   * high-resolution printing in extraction.
   */
  public void setAllowFormFilling(boolean newAllowFormFillingPermission)
  {
    super.setAllowAssembly(newAllowFormFillingPermission);
  }

  public boolean getAllowFormFilling()
  {
    return super.getAllowAssembly();
  }

  public void setAllowAccessibility(boolean newAllowAccessibilityPermission)
  {
    super.setAllowAccessibility2(newAllowAccessibilityPermission);
  }

  public boolean getAllowAccessibility()
  {
    return super.getAllowAccessibility2();
  }

  public void setAllowDocumentAssembly(boolean newAllowDocumentAssemblyPermission)
  {
    super.setAllowDegradedPrint(newAllowDocumentAssemblyPermission);
  }

  public boolean getAllowDocumentAssembly()
  {
    return super.getAllowDegradedPrint();
  }

  public void setAllowHighResolutionPrinting(boolean newAllowHighResolutionPrintingPermission)
  {
    super.setAllowExtraction(newAllowHighResolutionPrintingPermission);
  }

  public boolean getAllowHighResolutionPrinting()
  {
    return super.getAllowExtraction();
  }

  /**
   * Each of the three known modes also sets the base template-edit and high-quality-print flags;
   * any other value, including null, is stored but changes no flags.
   */
  public void setDocumentComponents(EncryptDocumentComponents newDocumentComponents)
  {
    documentComponents = newDocumentComponents;
    if(newDocumentComponents == EncryptDocumentComponents.ALLEXCEPTMETADATA)
    {
      super.setAllowTemplateEdit(false);
      super.setAllowHighQualityPrint(false);
      return;
    }
    if(newDocumentComponents == EncryptDocumentComponents.ONLYFILEATTACHMENTS)
    {
      super.setAllowHighQualityPrint(true);
      super.setAllowTemplateEdit(true);
      return;
    }
    if(newDocumentComponents == EncryptDocumentComponents.ALL)
    {
      super.setAllowTemplateEdit(true);
      super.setAllowHighQualityPrint(false);
    }
  }

  public EncryptDocumentComponents getDocumentComponents()
  {
    return documentComponents;
  }

  public Encrypter getEncrypter(byte documentID[])
  {
    MessageDigest hash = null;
    try
    {
      // A missing algorithm surfaces as an unchecked GeneratorException instead of the checked
      // exception.
      hash = MessageDigest.getInstance(messages[0]);
    }
    catch(NoSuchAlgorithmException e)
    {
      throw new GeneratorException((new StringBuffer(String.valueOf(messages[1]))).append(e).toString());
    }
    byte ownerHash[] = null;
    byte encKey[] = null;
    byte userHash[] = null;
    int permissions = 0;
    byte padBytes[] = new byte[32];
    byte longBytes[] = new byte[5];
    // Order matters: the key hash includes the permission word and the owner entry, and the user
    // entry is encrypted with that key.
    permissions = getPermissionFlags();
    ownerHash = computeOwnerEntry(hash);
    encKey = computeEncryptionKey(hash, documentID, ownerHash, permissions);
    userHash = computeUserHash(hash, documentID, encKey);
    return new AesEncrypter(ownerHash, userHash, encKey, permissions, getDocumentComponents());
  }

  /**
   * The crypt filter's Length is 16 and the outer Length is 128, which matches the 16-byte key
   * from computeEncryptionKey (16 × 8 = 128).
   */
  public void draw(DocumentWriter writer, Encrypter enc)
  {
    writer.writeDictionaryOpen();
    writer.writeName(Security.text_Filter);
    writer.writeName(Security.text_Standard);
    writer.writeName(filterDictionaryKey);
    writer.writeDictionaryOpen();
    writer.writeName(filterName);
    writer.writeDictionaryOpen();
    writer.writeName(Security.text_Length);
    writer.writeNumber(16);
    writer.writeName(filterMethodKey);
    if(getDocumentComponents() == EncryptDocumentComponents.ONLYFILEATTACHMENTS)
    {
      writer.writeName(attachmentFilterMethod);
    } else
    {
      writer.writeName(filterMethod);
    }
    writer.writeName(filterEventKey);
    writer.writeName(filterEvent);
    writer.writeDictionaryClose();
    writer.writeDictionaryClose();
    writer.writeName((byte)82);
    writer.writeNumber(4);
    writer.writeName((byte)86);
    writer.writeNumber(4);
    writer.writeName(Security.text_Length);
    writer.writeNumber(128);
    // Only ALLEXCEPTMETADATA writes the metadata flag as false, matching the extra bytes
    // computeEncryptionKey hashes in that mode.
    if(getDocumentComponents() == EncryptDocumentComponents.ALLEXCEPTMETADATA)
    {
      writer.writeName(encryptMetadataFlag);
      writer.writeBoolean(false);
    }
    // In attachment-only mode the attachment key points at the crypt filter while streams and
    // strings get plainFilterName.
    if(getDocumentComponents() == EncryptDocumentComponents.ONLYFILEATTACHMENTS)
    {
      writer.writeName(attachmentFilterKey);
      writer.writeName(filterName);
      writer.writeName(streamFilterKey);
      writer.writeName(plainFilterName);
      writer.writeName(stringFilterKey);
      writer.writeName(plainFilterName);
    } else
    {
      writer.writeName(streamFilterKey);
      writer.writeName(filterName);
      writer.writeName(stringFilterKey);
      writer.writeName(filterName);
    }
    // The encrypter adds its own entries inside the same outer dictionary before it is closed.
    enc.draw(writer);
    writer.writeDictionaryClose();
  }

  public CryptMethod getEncryptionMethod()
  {
    return CryptMethod.AES;
  }

  /**
   * Builds 48 bytes (the filler, then the document ID at offset 32) and hashes them. RC4 is then
   * applied 20 times, first with encKey and then with encKey XORed with 1 to 19. The result keeps
   * the first 16 output bytes followed by 16 filler bytes. documentID longer than 16 bytes
   * overflows input.
   */
  private byte[] computeUserHash(MessageDigest hash, byte documentID[], byte encKey[])
  {
    byte result[] = new byte[32];
    byte input[] = new byte[48];
    System.arraycopy(Security.getFiller(), 0, input, 0, Security.getFiller().length);
    System.arraycopy(documentID, 0, input, 32, documentID.length);
    // Discards any pending digest state so only input is hashed.
    hash.digest();
    byte output[] = hash.digest(input);
    cipher.crypt(output, encKey);
    for(int round = 1; round < 20; round++)
    {
      byte tempKey[] = xorWith(encKey, (byte)round);
      cipher.crypt(output, tempKey);
    }

    System.arraycopy(output, 0, result, 0, 16);
    System.arraycopy(Security.getFiller(), 0, result, 16, 16);
    return result;
  }

  /**
   * Buffer layout is the padded user password at 0–31, the owner entry at 32–63, permissions at
   * 64–67 and the document ID at 68–83. ALLEXCEPTMETADATA appends four 0xFF bytes. The digest is
   * rehashed 50 more times and its first 16 bytes form the key. documentID must have at least 16
   * bytes here; with computeUserHash this means exactly 16.
   */
  private byte[] computeEncryptionKey(MessageDigest hash, byte documentID[], byte ownerEntry[], int precomputedPermissions)
  {
    byte coreBytes[] = new byte[16];
    byte buffer[];
    if(getDocumentComponents() == EncryptDocumentComponents.ALLEXCEPTMETADATA)
      buffer = new byte[88];
    else
      buffer = new byte[84];
    System.arraycopy(binPassword(getUserPassword()), 0, buffer, 0, 32);
    System.arraycopy(ownerEntry, 0, buffer, 32, 32);
    System.arraycopy(toLittleEndianBytes(precomputedPermissions), 0, buffer, 64, 4);
    System.arraycopy(documentID, 0, buffer, 68, 16);
    if(getDocumentComponents() == EncryptDocumentComponents.ALLEXCEPTMETADATA)
    {
      buffer[84] = -1;
      buffer[85] = -1;
      buffer[86] = -1;
      buffer[87] = -1;
    }
    hash.update(buffer);
    byte digest[] = hash.digest();
    for(int round = 0; round < 50; round++)
      digest = hash.digest(digest);

    System.arraycopy(digest, 0, coreBytes, 0, 16);
    return coreBytes;
  }

  /**
   * Lowest byte first: -4 (0xFFFFFFFC) becomes {0xFC, 0xFF, 0xFF, 0xFF}.
   */
  private byte[] toLittleEndianBytes(int value)
  {
    int shiftBits = 24;
    byte result[] = new byte[4];
    for(int i = 3; i >= 0; i--)
    {
      result[i] = (byte)((value >> shiftBits) & 0xff);
      shiftBits -= 8;
    }

    return result;
  }

  // Clears the permission bit of every right that is not allowed.
  private int getPermissionFlags()
  {
    // -4 sets every bit but the lowest two, and each denied right clears one bit; denying print
    // and copy gives -4 & ~4 & ~16 = -24. Bits 64 and 128 are never cleared here.
    int flags = -4;
    if(!getAllowPrint())
      flags &= 0xfffffffb;
    if(!getAllowEdit())
      flags &= 0xfffffff7;
    if(!getAllowCopy())
      flags &= 0xffffffef;
    if(!getAllowUpdateAnnotsAndFields())
      flags &= 0xffffffdf;
    if(!getAllowFormFilling())
      flags &= 0xfffffeff;
    if(!getAllowAccessibility())
      flags &= 0xfffffdff;
    if(!getAllowDocumentAssembly())
      flags &= 0xfffffbff;
    if(!getAllowHighResolutionPrinting())
      flags &= 0xfffff7ff;
    return flags;
  }

  /**
   * The padded owner password is hashed and rehashed 50 times, and the first 16 bytes form an RC4
   * key. The padded user password is encrypted with it and then 19 more times with the key XORed
   * with 1 to 19. The final bytes become the owner entry.
   */
  private byte[] computeOwnerEntry(MessageDigest hash)
  {
    byte result[] = new byte[32];
    byte input[] = new byte[16];
    hash.update(binPassword(getOwnerPassword()));
    byte digest[] = hash.digest();
    for(int round = 0; round < 50; round++)
      digest = hash.digest(digest);

    System.arraycopy(digest, 0, input, 0, 16);
    byte result2[] = binPassword(getUserPassword());
    cipher.crypt(result2, input);
    for(int round = 1; round < 20; round++)
    {
      byte tempInput[] = xorWith(input, (byte)round);
      cipher.crypt(result2, tempInput);
    }

    return result2;
  }

  /**
   * Works on a copy so the base key stays intact across rounds; for example, round 3 turns key
   * byte 0x10 into 0x13.
   */
  private byte[] xorWith(byte input[], byte pad)
  {
    byte output[] = new byte[input.length];
    System.arraycopy(input, 0, output, 0, input.length);
    for(int i = 0; i < input.length; i++)
      output[i] ^= pad;

    return output;
  }

  /**
   * Only a one-character string has its character XORed with 0x50 before decodeXor; other lengths
   * pass through unchanged.
   */
  private static char[] toXorChars(String value)
  {
    char chars[] = value.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 0x50;
    return chars;
  }

  // Decodes the characters in place with a repeating five-value XOR key.
  private static String decodeXor(char chars[])
  {
    // Position j takes the key for j % 5, so index 7 uses the case-2 key, 22; the decoded string
    // is interned.
    int length = chars.length;
    for(int j = 0; j < length; j++)
    {
      int key;
      switch(j % 5)
      {
        case 0:
          key = 86;
          break;
        case 1:
          key = 21;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 80;
          break;
      }
      chars[j] = (char)(chars[j] ^ key);
    }
    return (new String(chars)).intern();
  }
}
