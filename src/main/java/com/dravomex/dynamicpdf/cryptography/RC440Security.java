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

/// <summary> Encrypts a PDF document using 40 bit RC4 encryption.</summary>
public class RC440Security extends Security {

	private static Rc4Cipher rc4Cipher = new Rc4Cipher(); 
	private static String[] decodedStrings = new String[]
    {
		decodeXor(toXorChars("")),
		decodeXor(toXorChars(""))
    };

	/// <summary>Initializes a new instance of the RC440Security class.</summary>
	public RC440Security() {}
	
	/// <summary>Initializes a new instance of the RC440Security class with the specified user password and owner password.</summary>
	/// <param name='userPassword'>A String that determines whether a user will be unable to open the PDF file.</param>
	/// <param name='ownerPassword'>A String that, when supplied, unlocks the document from restrictions.</param>
	public RC440Security(String userPassword, String ownerPassword) {
		super(ownerPassword, userPassword);
	}

	/// <summary>Initializes a new instance of the RC440Security class with the specified password.</summary>
	/// <param name='userPassword'>A String that determines whether a user will be unable to open and set security restrictions for the PDF file.</param>
	public RC440Security(String userPassword) {
		super(userPassword);
	}

	/// <summary> Gets the file format version that is compatible with this
	/// encryption method.  </summary>
	public PdfVersion getPdfVersion() {
		return PdfVersion.v1_4;
	}

	/// <summary> Calculates the instructions needed to perform the encryption of the
	/// PDF document. This method is called internally and not intended to be
	/// called directly. </summary>
	public Encrypter getEncrypter(byte[] documentId) 
	{
		MessageDigest digest = null;
		
		try {
			digest = MessageDigest.getInstance(decodedStrings[1]);
		}
		catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(decodedStrings[0] + e);
		}
		
		byte[] o = null;
		byte[] u = null;
		byte[] encryptionKey = new byte[32];
		byte[] userKey = new byte[5];
		
		// R2 permissions
		int permissions = this.getPermissionFlags();
		
		// 1. Compute O
		o = this.computeOwnerPasswordHash(digest);
		
		// 2. Compute the encryption key
		encryptionKey = this.computeEncryptionKey(digest, documentId, o, permissions);
		
		// 3. Compute U
		u = this.computeUserPasswordKey(encryptionKey);
		
		return new Encrypter(o, u, encryptionKey, permissions);
	}
	
	/// <summary> Writes the encryption key to the file. This method is called internally
	/// and not intended to be called directly. </summary>
	public void draw(DocumentWriter writer, Encrypter newEncrypter) 
	{
		writer.writeDictionaryOpen();
			writer.writeName(text_Filter);
			writer.writeName(text_Standard);
			
			// R
			writer.writeName((byte) 82);
			writer.writeNumber(2);
			
			// V
			writer.writeName((byte) 86);
			writer.writeNumber1();

			writer.writeName(text_Length);
			writer.writeNumber(40);
			
			newEncrypter.draw(writer);
		writer.writeDictionaryClose();
	}

	/// <summary> Gets the encryption method that should be used to encrypt the PDF
	/// file. This method is called internally and not intended to be called
	/// directly. </summary>
	public CryptMethod getEncryptionMethod() {
		return CryptMethod.RC4;
	}

	private byte[] computeOwnerPasswordHash(MessageDigest digest) 
	{
		byte[] owner = new byte[5];

		// 1. Create the encryption key
		digest.update(binPassword(super.getOwnerPassword()));
			
		// 1 2 3 4. 
		System.arraycopy(digest.digest(), 0, owner, 0, 5);
		
		// 5. Encrypt the user password
		byte[] document_open_password = binPassword(super.getUserPassword());
		rc4Cipher.crypt(document_open_password, owner);

		owner = document_open_password;
		return owner;
	}
	
	private byte[] computeUserPasswordKey(byte[] encryptionKey) 
	{
		// 1. Encrypt the padding bytes using the encryption key
		byte[] user = new byte[32];
		System.arraycopy(getFiller(), 0, user, 0, getFiller().length);
		rc4Cipher.crypt(user, encryptionKey);
		return user;
	}
	
	private byte[] computeEncryptionKey(MessageDigest digest, byte[] document_id, byte[] owner_hash, int permissions) 
	{
		// 2. Compute the Encryption Key
		byte[] final_array = new byte[5];
		
		byte[] tempData = new byte[84];
		
		// 1. The first 32 bytes of the user password
		byte[] pass = binPassword(getUserPassword());
		System.arraycopy(pass, 0, tempData, 0, 32);
		// 2. The alleged owner hash
		System.arraycopy(owner_hash, 0, tempData, 32, 32);
		// 3. The 4 bytes of permission flags
		byte[] flags = permissionsToBytes(permissions);
		System.arraycopy(flags, 0, tempData, 64, flags.length);
		// 4. The document ID from the trailer
		System.arraycopy(document_id, 0, tempData, 68, 16);
		
		digest.update(tempData);

		final_array = digest.digest();
		
		byte[] result = new byte[5];
		System.arraycopy(final_array, 0, result, 0, 5);
		
		return result;
	}
	
	private int getPermissionFlags()
	{
		// initialize to set high order bits
		int flags = 0xfffffffc;
		flags = (getAllowPrint()) ? flags : flags & 0xfffffffb;	//  0x04,
		flags = (getAllowEdit()) ? flags : flags & 0xfffffff7;	//  0x08,
		flags = (getAllowCopy()) ? flags : flags & 0xffffffef;	//  0x10
		flags = (getAllowUpdateAnnotsAndFields()) ? flags : flags & 0xffffffdf;	//	0x20,

		return flags;
	}
	
	private byte[] permissionsToBytes(int value)
	{
		byte[] flags = new byte[4];
		
		// fill out our array, lowest byte first
		int shift = 24;
		for (int i = 3; i >= 0; --i)
		{
			flags[i] = (byte)((value >> shift) & 0xFF);
			shift = shift - 8;
		}
		
		return flags;
	}
	
	private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        
        if (chars.length == 1)
            chars[0] ^= 0x27;
        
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
	        	case 0: enumC = 46; break;
	        	case 1: enumC = 1; break;
	        	case 2: enumC = 66; break;
	        	case 3: enumC = 68; break;
	        	default: enumC = 39; break;
        	}
            chars[i] ^= enumC;
        }

        return new String(chars).intern();
    }
}
