/*
 * Writes one PDF signature dictionary as a single object and records, in the writer's object entry
 * at objectIndex, where its contents placeholder and byte-range slot begin. The contents
 * placeholder is a run of zero bytes whose length comes from that entry, and the byte-range slot
 * is a fixed 35-byte block. A reference array with transform parameters is added only when the
 * document has a non-zero certifying permission, and reason and location only when they are
 * non-empty. toHex turns bytes into two digits each, taken from HEX_DIGITS.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Certificate;
import com.dravomex.dynamicpdf.DateFormatter;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.SignatureData;

/**
 * Signature dictionary PDF resource.
 *
 */
public class SignatureDictionary extends Resource {
   /**
    * Supplies the certificate that draw uses for the signer name and the signing data passed to
    * the object entry.
    */
   private SignatureData signatureHolder;
   private int objectIndex;
   private String reason;
   private String location;

   /**
    * objectIndex must be a valid index into writer.getObjectEntries() when draw runs; reason and
    * location may be null.
    */
   public SignatureDictionary(SignatureData signature, String reason, 
      String location, int objectIndex) {
      this.signatureHolder = signature;
      this.objectIndex = objectIndex;
      this.reason = reason;
      this.location = location;
   }

   public int getRequiredPdfObjects() {
      // Matches the single begin/end object pair that draw writes.
      return 1;
   }

   public ResourceType getResourceType() {
      return ResourceType.DEFAULT;
   }
   
   public void draw(DocumentWriter writer) {
      int drawCount = FormFieldAppearance.drawCount;
      //start object
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      Certificate certificate = this.signatureHolder.getCertificate();

      //pass signing data to the object entry
      writer.getObjectEntries()[this.objectIndex].setSizeEstimate(writer.getObjectNumber());
      writer.getObjectEntries()[this.objectIndex].setCertificate(
         this.signatureHolder.getCertificate().getCertificate());
      writer.getObjectEntries()[this.objectIndex].setTimestampServer(
         this.signatureHolder.getSignatureSize());
      writer.getObjectEntries()[this.objectIndex].setTimestamped(
         certificate.getSignSilently());

      //write contents placeholder (the contents size, filled in by Document)
      writer.writeName(ContentsKey);
      // Records the writer length just before the placeholder, so the placeholder covers that
      // position up to the position plus getContentsSize.
      writer.getObjectEntries()[this.objectIndex].setPageIndex(writer.getLength());
      // The new array is zero-filled, and its length is read from the entry, so the entry's
      // contents size must already be set here.
      writer.write(new byte[
         writer.getObjectEntries()[this.objectIndex].getContentsSize()]);

      writer.writeName(ByteRangeKey);
      //save position of the byte range (35 bytes, filled in by Document)
      writer.getObjectEntries()[this.objectIndex].setFieldIndex(writer.getLength());
      // Created on the first draw and then shared by every instance, since the field is static.
      if (PADDING == null)
      {
         PADDING = new byte[] {32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32,
            32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32};
      }
      writer.write(PADDING);

      // The null check comes first, so a document without a certifying permission writes no
      // reference; a value of 0 also skips it.
      if (writer.getDocument().getCertifyingPermission() != null && 
         writer.getDocument().getCertifyingPermission().getValue() != 0)
      {
         writer.writeName(ReferenceKey);
         writer.writeArrayOpen();
         // One dictionary inside the array holds a nested TransformParamsKey dictionary with the
         // permission value, and then the transform method.
         writer.writeDictionaryOpen();
         writer.writeName(TransformParamsKey);
         writer.writeDictionaryOpen();
         writer.writeName(PermissionKey);
         writer.writeNumber(writer.getDocument().getCertifyingPermission().getValue());
         writer.writeName(VersionKey);
         writer.writeName(SigRefValue);
         writer.writeName(Resource.text_Type);
         writer.writeName(TransformParamsKey);
         writer.writeDictionaryClose();
         writer.writeName(TransformMethodKey);
         writer.writeName(DocMdpValue);
         writer.writeName(Resource.text_Type);
         writer.writeName(TransformValue);
         writer.writeDictionaryClose();
         writer.writeArrayClose();
      }

      writer.writeName(Resource.text_Type);
      writer.writeName(SigValue);

      writer.writeName(SubFilterKey);
      writer.writeName(SubFilterValue);
      writer.writeName(Resource.text_Filter);
      writer.writeName(FilterValue);

      //write signing date
      writer.writeName(DateKey);
      // The text is the second stored string followed by DateFormatter.utcDate applied to the
      // first.
      writer.writeText((messages[1]) + 
         (DateFormatter.utcDate(messages[0])));

      //write signer name
      writer.writeName(NameKey);
      writer.writeText(
         this.signatureHolder.getCertificate().subjectName());

      //write reason
      if (this.reason != null && this.reason.length() > 0)
      {
         // A null or empty reason leaves out the key as well as the value; the same holds for
         // location below.
         writer.writeName(ReasonKey);
         writer.writeText(this.reason);
      }
      //write signature location
      if (this.location != null && this.location.length() > 0)
      {
         writer.writeName(LocationKey);
         writer.writeText(this.location);
      }

      //close dictionary
      writer.writeDictionaryClose();
      // The object is closed only after the dictionary, so any entry added later must go before
      // writeDictionaryClose.
      writer.writeEndObject();
      if (drawCount != 0) {
         FormFieldAppearance.drawCount++;
      }
   }
   
   public static byte[] toHex(byte[] data) {
      // Each input byte becomes two output bytes, high nibble first. Example: byte -85 is 171
      // unsigned, so 171 >> 4 = 10 and 171 & 0x0F = 11 pick HEX_DIGITS[10] and HEX_DIGITS[11].
      byte[] returnVal = new byte[data.length * 2];
      int j = 0;
      //with a non-zero draw count the first byte is converted before the length is checked
      boolean checkLength = FormFieldAppearance.drawCount == 0;
      for (int i = 0; !checkLength || i < data.length; i++) {
         checkLength = true;
         int value;
         value = SignatureDictionary.toUnsigned(data[i]) >> 4;
         returnVal[j++] = SignatureDictionary.HEX_DIGITS[value];
         value = SignatureDictionary.toUnsigned(data[i]) & 0x0F;
         returnVal[j++] = SignatureDictionary.HEX_DIGITS[value];
      }
      return returnVal;
   }
   
   private static int toUnsigned(byte b)
   {
      int value = (int)b;
      // Maps the signed range -128..-1 onto 128..255; -85 becomes 171.
      if (value < 0) value += 256;
      return value;
   }

   private static byte[] PADDING = null;
   /**
    * Sixteen entries, indexed by a nibble value 0..15.
    */
   private static byte[] HEX_DIGITS = new byte[] {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
   private static byte[] ByteRangeKey = new byte[] {};
   private static byte[] ContentsKey = new byte[] {};
   private static byte[] SigValue = new byte[] {};
   private static byte[] SubFilterKey = new byte[] {};
   private static byte[] SubFilterValue = new byte[] {};
   private static byte[] FilterValue = new byte[] {};
   private static byte[] ReferenceKey = new byte[] {};
   private static byte[] TransformParamsKey = new byte[] {};
   private static byte PermissionKey = 80, VersionKey = 86;
   private static byte[] SigRefValue = new byte[] {};
   private static byte[] TransformMethodKey = new byte[] {};
   private static byte[] DocMdpValue = new byte[] {};
   private static byte[] TransformValue = new byte[] {};
   private static byte[] NameKey = new byte[] {};
   private static byte[] ReasonKey = new byte[] {};
   private static byte[] LocationKey = new byte[] {};
   private static byte DateKey = 77;

   /**
    * Filled once by the static block below; index 0 and index 1 feed the date text in draw.
    */
   private static String[] messages;

   static {
      SignatureDictionary.messages = 
         new String[] {
               SignatureDictionary.unscramble(SignatureDictionary
               .toScrambledChars("")),
               SignatureDictionary.unscramble(SignatureDictionary
               .toScrambledChars(""))
            };
   }

   private static char[] toScrambledChars(String value) {
      char[] returnVal = value.toCharArray();
      if (returnVal.length == 1) returnVal[0] ^= 82;
      return returnVal;
   }

   private static String unscramble(char[] buffer) {
      // XORs each char with a key that repeats every five positions, and the result is interned.
      for (int i = 0, length = buffer.length; i < length; i++) {
         buffer[i] ^= (char)(i % 5 == 0 ? 8 :
         i % 5 == 1 ? 17 :
         i % 5 == 2 ? 76 :
         i % 5 == 3 ? 25 : 82);
      }
      String returnVal = (new String(buffer)).intern();
      return returnVal;
   }
}
