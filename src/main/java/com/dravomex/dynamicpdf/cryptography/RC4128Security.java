package com.dravomex.dynamicpdf.cryptography;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PdfVersion;
import com.dravomex.dynamicpdf.Security;
import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.Rc4Cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/// <summary> Encrypts a PDF document using 128 bit RC4 encryption.</summary>
public class RC4128Security extends Security{
	
	private static Rc4Cipher rc4Cipher = new Rc4Cipher(); 
	private static byte[] rc4MethodName = new byte[]{86, 50};
	private static byte[] cryptFilterKey = new byte[]{67, 70};
	private static byte[] stdCfName = new byte[]{};
	private static byte[] cfTypeKey = new byte[]{};
	private static byte[] cfRecipientsKey = new byte[]{};
	private static byte[] cfLengthKey = new byte[]{};
	private static byte[] streamFilterKey = new byte[]{};
	private static byte[] stringFilterKey = new byte[]{};
	private static byte[] encryptMetadataKey = new byte[]{};
	private static String[] decodedStrings = new String[]
    {
		decodeXor(toXorChars("")),
		decodeXor(toXorChars(""))
    };
	
	
	/// <summary>Initializes a new instance of the RC4128Security class.</summary>
	public RC4128Security() {}
	
	/// <summary>Initializes a new instance of the RC4128Security class with the specified user password and owner password.</summary>
	/// <param name='userPassword'>A String that determines whether a user will be unable to open the PDF file.</param>
	/// <param name='ownerPassword'>A String that, when supplied, unlocks the document from restrictions.</param>
	public RC4128Security(String userPassword, String ownerPassword) {
		super(ownerPassword, userPassword);
	}

	/// <summary>Initializes a new instance of the RC4128Security class with the specified password.</summary>
	/// <param name='userPassword'>A String that determines whether a user will be unable to open and set security restrictions for the PDF file.</param>
	public RC4128Security(String userPassword) {
		super(userPassword);
	}

	/// <summary>Determines whether a user can fill in interactive form fields.</summary>
	public void setAllowFormFilling(boolean value)
	{
		super.setAllowAssembly(value);
	}

	public boolean getAllowFormFilling()
	{
		return super.getAllowAssembly();
	}

	/// <summary>Determines whether an application can extract text and graphics for the purpose of accessibility.</summary>
	public void setAllowAccessibility(boolean value)
	{
		super.setAllowAccessibility2(value);
	}

	public boolean getAllowAccessibility()
	{
		return super.getAllowAccessibility2();
	}

	/// <summary>Determines whether a user can assemble features contained in a PDF file.</summary>
	public void setAllowDocumentAssembly(boolean value)
	{
		super.setAllowDegradedPrint(value);
	}

	public boolean getAllowDocumentAssembly()
	{
		return super.getAllowDegradedPrint();
	}

	/// <summary>Determines whether a user can print the document at high resolution.</summary>
	public void setAllowHighResolutionPrinting(boolean value)
	{
		super.setAllowExtraction(value);
	}

	public boolean getAllowHighResolutionPrinting()
	{
		return super.getAllowExtraction();
	}

	/// <summary>Determines whether metadata is to be encrypted</summary>
	public void setEncryptMetadata(boolean value)
	{
		super.setAllowTemplateEdit(value);
	}

	public boolean getEncryptMetadata()
	{
		return super.getAllowTemplateEdit();
	}

	/// <summary>Determines whether a crypt filter is to be used</summary>
	public void setUseCryptFilter(boolean value)
	{
		super.setAllowFormFilling2(value);
	}

	public boolean getUseCryptFilter()
	{
		return super.getAllowFormFilling2();
	}

	/// <summary> Gets the file format version that is compatible with this
	/// encryption method.  </summary>
	public PdfVersion getPdfVersion()
	{	
		if (getUseCryptFilter()) {
			return super.getPdfVersion();
		}
		else {
			return PdfVersion.v1_4;
		}
	}

	
	/// <summary> Calculates the instructions needed to perform the encryption of the
	/// PDF document. This method is called internally and not intended to be
	/// called directly. </summary>
	public Encrypter getEncrypter(byte[] documentId)
	{
		MessageDigest digest = null;

		try 
		{
			digest = MessageDigest.getInstance(decodedStrings[0]);
		}
		catch (NoSuchAlgorithmException e) 
		{
			throw new GeneratorException(decodedStrings[1] + e);
		}

		byte[] o = null;
		byte[] u = null;
		byte[] encryptionKey = new byte[32];
		byte[] userKey = new byte[5];

		int permissions = this.getPermissionFlags();

		// 1. Compute O

		o = this.computeOwnerPasswordHash(digest);

		// 2. Compute the encryption key
		encryptionKey = this.computeEncryptionKey(digest, documentId, o, permissions);

		// 3. Compute U
		u = this.computeUserPasswordHash(digest, documentId, encryptionKey);

		return new Encrypter(o, u, encryptionKey, permissions);
	}

	/// <summary> Writes the encryption key to the file. This method is called internally
	/// and not intended to be called directly. </summary>
	public void draw(DocumentWriter writer, Encrypter newEncrypter)
	{
		if (getUseCryptFilter()) {
			writer.writeDictionaryOpen();
				writer.writeName(text_Filter);
				writer.writeName(text_Standard);
				writer.writeName(cryptFilterKey);

				writer.writeDictionaryOpen();
					writer.writeName(stdCfName);
					writer.writeDictionaryOpen();
						writer.writeName(text_Length);
						writer.writeNumber(16);

						writer.writeName(cfTypeKey);
						writer.writeName(cfRecipientsKey);

						writer.writeName(cfLengthKey);

						writer.writeName(rc4MethodName);
					writer.writeDictionaryClose();
				writer.writeDictionaryClose();

				// R
				writer.writeName((byte) 82);
				writer.writeNumber(4);

				// V
				writer.writeName((byte) 86);
				writer.writeNumber(4);

				writer.writeName(text_Length);
				writer.writeNumber(128);

				writer.writeName(streamFilterKey);
				writer.writeName(stdCfName);

				writer.writeName(stringFilterKey);
				writer.writeName(stdCfName);

				if (!getEncryptMetadata()) {
					writer.writeName(encryptMetadataKey);
					writer.writeBoolean(false);
				}

				newEncrypter.draw(writer);
			writer.writeDictionaryClose();
		}
		else {
			writer.writeDictionaryOpen();
				writer.writeName(text_Filter);
				writer.writeName(text_Standard);

				// R
				writer.writeName((byte) 82);
				writer.writeNumber(3);

				// V
				writer.writeName((byte) 86);
				writer.writeNumber(2);

				writer.writeName(text_Length);
				writer.writeNumber(128);

				newEncrypter.draw(writer);
			writer.writeDictionaryClose();
		}
	}

	/// <summary> Gets the encryption method that should be used to encrypt the PDF
	/// file. This method is called internally and not intended to be called
	/// directly. </summary>
	public CryptMethod getEncryptionMethod()
	{
		return CryptMethod.RC4;
	}

	private byte[] computeUserPasswordHash(MessageDigest digest, byte[] document_id, byte[] encryptionKey)
	{
		byte[] buffer = new byte[32];
		byte[] hash = null;
		byte[] user = null;

		// 1. Pass the padding bytes + document id through the hash
		byte[] tempData = new byte[48];

		System.arraycopy(getFiller(), 0, tempData, 0, getFiller().length);
		System.arraycopy(document_id, 0, tempData, 32, document_id.length);
		digest.update(tempData);
		hash = digest.digest();
		
		// 1. Encrypt the hash using the encryption key
		rc4Cipher.crypt(hash, encryptionKey);

		// encrypt again with the key XORed with each iteration number
		for (int count = 1; count < 20; ++count) {
			byte[] tempKey = xorBytes(encryptionKey, (byte)count);
			rc4Cipher.crypt(hash, tempKey);
		}

		// 2. Pad the remaining 16 bytes with the filler
		System.arraycopy(hash, 0, buffer, 0, 16);

		System.arraycopy(getFiller(), 0, buffer, 16, 16);

		user = buffer;
		return user;
	}

	private byte[] computeEncryptionKey(MessageDigest digest, byte[] document_id, byte[] owner_hash, int permissions)
	{
		// 2. Compute the Encryption Key
		byte[] buffer = new byte[16];

		// 2a. The first 32 bytes of the user password
		byte[] pass = binPassword(getUserPassword());
		
		byte[] tempData = null;
		byte[] hash = null;

		// R4 encryption (crypt filter)
		if (getUseCryptFilter()) {
			if (!getEncryptMetadata()) {
				// 4 extra bytes mark the metadata as unencrypted
				tempData = new byte[88];
			}
			else {
				tempData = new byte[84];
			}
			
			// 1. The first 32 bytes of the user password
			System.arraycopy(pass, 0, tempData, 0, 32);
			// 2. The alleged owner hash
			System.arraycopy(owner_hash, 0, tempData, 32, 32);
			// 3. The 4 bytes of permission flags
			byte[] flags = permissionsToBytes(permissions);
			System.arraycopy(flags, 0, tempData, 64, flags.length);
			// 4. The document ID from the trailer
			System.arraycopy(document_id, 0, tempData, 68, 16);
			// 5. Only if metadata should not be encrypted
			if (!getEncryptMetadata()) {
				tempData[84] = (byte)0xFF;
				tempData[85] = (byte)0xFF;
				tempData[86] = (byte)0xFF;
				tempData[87] = (byte)0xFF;
			}
		}
		// R3 encryption
		else {
			tempData = new byte[84];
		
			// 1. The first 32 bytes of the user password
			System.arraycopy(pass, 0, tempData, 0, 32);
			// 2. The alleged owner hash
			System.arraycopy(owner_hash, 0, tempData, 32, 32);
			// 3. The 4 bytes of permission flags
			byte[] flags = permissionsToBytes(permissions);
			System.arraycopy(flags, 0, tempData, 64, flags.length);
			// 4. The document ID from the trailer
			System.arraycopy(document_id, 0, tempData, 68, 16);
		}
		digest.update(tempData);

		hash = digest.digest();

		// 4. Do the following 50 times: Take the output from the previous hash and create a new one
		for (int count = 0; count < 50; ++count) {
			hash = digest.digest(hash);
		}

		System.arraycopy(hash, 0, buffer, 0, 16);

		return buffer;
	}

	private int getPermissionFlags()
	{
		// initialize to set high order bits
		int flags = 0xfffffffc;
		
		flags = (getAllowPrint()) ? flags : flags & 0xfffffffb;
		
		// 4
		flags = (getAllowEdit()) ? flags : flags & 0xfffffff7;
		
		// 5
		flags = (getAllowCopy()) ? flags : flags & 0xffffffef;
		
		// 6
		flags = (getAllowUpdateAnnotsAndFields()) ? flags : flags & 0xffffffdf;
		
		// 9
		flags = (getAllowFormFilling()) ? flags : flags & 0xfffffeff;
		
		// 10
		flags = (getAllowAccessibility()) ? flags : flags & 0xfffffdff;
		
		// 11
		flags = (getAllowDocumentAssembly()) ? flags : flags & 0xfffffbff;
		
		// 12
		flags = (getAllowHighResolutionPrinting()) ? flags : flags & 0xfffff7ff;

		return flags;
	}

	private byte[] computeOwnerPasswordHash(MessageDigest digest)
	{
		byte[] hash = null;
		byte[] owner = new byte[32];

		// 1-4. Create the encryption key
		byte[] ownerKey = new byte[16];
		byte[] ownerPass = binPassword(getOwnerPassword());

		digest.update(ownerPass);

		hash = digest.digest();

		for (int inner = 0; inner < 50; ++inner) {
			hash = digest.digest(hash);
		}

		System.arraycopy(hash, 0, ownerKey, 0, 16);

		// 5. Encrypt the user password
		byte[] document_open_password = binPassword(getUserPassword());
		rc4Cipher.crypt(document_open_password, ownerKey);

		// 6. Encrypt the last encrypted block by 1 - 19
		for (int inner = 1; inner < 20; ++inner) {
			byte[] tempKey = xorBytes(ownerKey, (byte)inner);
			rc4Cipher.crypt(document_open_password, tempKey);
		}

		owner = document_open_password;
		return owner;
	}

	private byte[] permissionsToBytes(int value)
	{
		byte[] flags = new byte[4];

		// fill out our array, lowest byte first
		int shift = 24;
		
		for (int i = 3; i >= 0; --i) {
			flags[i] = (byte)((value >> shift) & 0xFF);
			shift = shift - 8;
		}
		
		return flags;
	}

	private byte[] xorBytes(byte[] input1, byte input2)
	{
		byte[] final_array = new byte[input1.length];
		System.arraycopy(input1, 0, final_array, 0, input1.length);
		
		for (int count = 0; count < input1.length; ++count) {
			final_array[count] = (byte)(final_array[count] ^ input2);
		}
		
		return final_array;
	}

	private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        
        if (chars.length == 1)
            chars[0] ^= 0x22;
        
        return chars;
    }

    private static String decodeXor(char[] chars)
    {
        int len = chars.length;

        for (int i = 0; i < len; ++i)
        {
        	char enumC;
        	switch (i % 5)
        	{
	        	case 0: enumC = 53; break;
	        	case 1: enumC = 18; break;
	        	case 2: enumC = 23; break;
	        	case 3: enumC = 1; break;
	        	default: enumC = 34; break;
        	}
            chars[i] ^= enumC;
        }

        return new String(chars).intern();
    }
}
