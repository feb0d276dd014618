package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.Rc4Cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * High Security describes the 128-bit encryption support.
 * <p>
 * This will cause the PDF document to be secured and permissions checked. A
 * User Password can be set to open the document. An Owner Password can be set
 * to change the security on the document.
 */
public class HighSecurity extends Security
{
	private static Rc4Cipher cipher = new Rc4Cipher();
	private static String[] decodedStrings = {
			decodeXor(toXorChars("")),
			decodeXor(toXorChars(""))};

	/**
	 * Constructor for HighSecurity Object
	 */
	public HighSecurity()
	{
		super();
	}

	/**
	 * Constructor for HighSecurity Object
	 * <p>
	 * 
	 * @param userPassword
	 *            The user password (opens the document)
	 * @param ownerPassword
	 *            The owner password (allows changes to the security and
	 *            document)
	 */
	public HighSecurity(String userPassword, String ownerPassword)
	{
		super(ownerPassword, userPassword);
	}

	/**
	 * Constructor for HighSecurity Object
	 * <p>
	 * 
	 * @param password
	 *            The user password (opens the document)
	 */
	public HighSecurity(String password)
	{
		super(password);
	}

	/**
	 * Set Allow Fill In Form Fields. True allows users to fill in form fields.
	 */
	public void setAllowFormFilling(boolean value)
	{
		super.setAllowAssembly(value);
	}

	/**
	 * Get Allow Fill In Form Fields. True allows users to fill in form fields.
	 */
	public boolean getAllowFormFilling()
	{
		return super.getAllowAssembly();
	}

	/**
	 * Set Allow Extract Text and Graphics (For Accessibility). When True, users
	 * can extract text and graphics for the purposes of accessibility.
	 */
	public void setAllowAccessibility(boolean value)
	{
		super.setAllowAccessibility2(value);
	}

	/**
	 * Get Allow Extract Text and Graphics (For Accessibility). True allows
	 * users to extract text and graphics for the purposes of accessibility.
	 */
	public boolean getAllowAccessibility()
	{
		return super.getAllowAccessibility2();
	}

	/**
	 * Set Allow Document Assembly. True allows users to assemble the document.
	 */
	public void setAllowDocumentAssembly(boolean value)
	{
		super.setAllowDegradedPrint(value);
	}

	/**
	 * Get Allow Document Assembly. True allows users to assemble the document.
	 */
	public boolean getAllowDocumentAssembly()
	{
		return super.getAllowDegradedPrint();
	}

	/**
	 * Set Allow High Resolution Printing. When True, users can print the
	 * document in high resolution.
	 */
	public void setAllowHighResolutionPrinting(boolean value)
	{
		super.setAllowExtraction(value);
	}

	/**
	 * Get Allow High Resolution Printing. True allows users to print the
	 * document in high resolution.
	 */
	public boolean getAllowHighResolutionPrinting()
	{
		return super.getAllowExtraction();
	}

	/**
	 * Gets the PDF version required by 128-bit encryption.
	 */
	public PdfVersion getPdfVersion()
	{
		return PdfVersion.v1_4;
	}

	/**
	 * Get the RC4 based encrypter object for the document
	 * <p>
	 * 
	 * @param fileIdBytes
	 *            The file id bytes
	 */
	public Encrypter getEncrypter(byte[] fileIdBytes)
	{
		byte[] userKeyBytes = null;
		byte[] key = null;
		byte[] fileKey = new byte[32];

		byte[] fileIdKeyBytes = new byte[5];

		int permissions = this.computePermissions();

		MessageDigest md5Digest;
		try
		{
			md5Digest = MessageDigest.getInstance(decodedStrings[1]);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new GeneratorException(decodedStrings[0] + e);
		}

		byte[] ownerKeyBytes = this.computeOwnerPasswordHash(md5Digest);
		key = this.computeUserPasswordHash(md5Digest, fileIdBytes,
				ownerKeyBytes, permissions);
		userKeyBytes = this.computeKeyHash(md5Digest, fileIdBytes, key);

		Encrypter encrypter = new Encrypter(ownerKeyBytes, userKeyBytes, key,
				permissions);
		return encrypter;
	}

	public void draw(DocumentWriter writer, Encrypter encrypter)
	{
		writer.writeDictionaryOpen();

		writer.writeName(Security.text_Filter);
		writer.writeName(Security.text_Standard);
		writer.writeName((byte)'R');
		writer.writeNumber(3);
		writer.writeName((byte)'V');
		writer.writeNumber(2);
		writer.writeName(Security.text_Length);
		writer.writeNumber(128);

		encrypter.draw(writer);

		writer.writeDictionaryClose();
	}

	public CryptMethod getEncryptionMethod()
	{
		return CryptMethod.RC4;
	}

	private byte[] computeKeyHash(MessageDigest md5Digest, byte[] fileIdBytes,
			byte[] key)
	{
		// Security Handler revision 3 doesn't use all 32 bytes
		byte[] ret = new byte[32];
		byte[] fileIdKeyBytes = new byte[48];

		byte[] paddingBytes = Security.getFiller();

		System.arraycopy(paddingBytes, 0, fileIdKeyBytes, 0,
				paddingBytes.length);
		System.arraycopy(fileIdBytes, 0, fileIdKeyBytes, 32, fileIdBytes.length);

		md5Digest.update(fileIdKeyBytes);

		byte[] tempFileKey = md5Digest.digest();

		cipher.crypt(tempFileKey, key);
		for (int i = 1; i < 20; i++)
		{
			byte[] imodifkey = this.xorWithByte(key, (byte)i);
			cipher.crypt(tempFileKey, imodifkey);
		}

		// fill the last 16 bytes of the 32 byte array with the padding
		System.arraycopy(tempFileKey, 0, ret, 0, 16);
		System.arraycopy(paddingBytes, 0, ret, 16, 16);

		return ret;
	}

	private byte[] computeUserPasswordHash(MessageDigest md5Digest,
			byte[] fileIdBytes, byte[] ownerKeyBytes, int permissions)
	{
		byte[] userKeyBytes = new byte[16];
		byte[] userPwdComposite = new byte[84];
		byte[] permBytes = new byte[4];

		System.arraycopy(this.binPassword(this.getUserPassword()), 0,
				userPwdComposite, 0, 32);
		System.arraycopy(ownerKeyBytes, 0, userPwdComposite, 32, 32);

		for (int i = 3, shift = 24; i >= 0; i--, shift -= 8)
			permBytes[i] = (byte)((permissions >> shift) & 0xFF);

		System.arraycopy(permBytes, 0, userPwdComposite, 64, 4);
		System.arraycopy(fileIdBytes, 0, userPwdComposite, 68, 16);

		md5Digest.update(userPwdComposite);

		byte[] tempUserKey = md5Digest.digest();
		for (int i = 0; i < 50; i++)
		{
			md5Digest.update(tempUserKey);
			tempUserKey = md5Digest.digest();
		}

		System.arraycopy(tempUserKey, 0, userKeyBytes, 0, 16);
		return userKeyBytes;
	}

	private int computePermissions()
	{
		int permissions = -4;
		if (!this.getAllowPrint())
		{
			permissions -= 4;
		}
		if (!this.getAllowEdit())
		{
			permissions -= 8;
		}
		if (!this.getAllowCopy())
		{
			permissions -= 16;
		}
		if (!this.getAllowUpdateAnnotsAndFields())
		{
			permissions -= 32;
		}
		if (!this.getAllowFormFilling())
		{
			permissions -= 256;
		}
		if (!this.getAllowAccessibility())
		{
			permissions -= 512;
		}
		if (!this.getAllowDocumentAssembly())
		{
			permissions -= 1024;
		}
		if (!this.getAllowHighResolutionPrinting())
		{
			permissions -= 2048;
		}

		return permissions;
	}

	private byte[] computeOwnerPasswordHash(MessageDigest md5Digest)
	{
		byte[] ownerKeyBytes = new byte[32];
		byte[] key = new byte[16];

		md5Digest.update(this.binPassword(this.getOwnerPassword()));

		byte[] tempOwnerKeyBytes = md5Digest.digest();
		for (int i = 0; i < 50; i++)
		{
			md5Digest.update(tempOwnerKeyBytes);
			tempOwnerKeyBytes = md5Digest.digest();
		}

		System.arraycopy(tempOwnerKeyBytes, 0, key, 0, 16);

		byte[] key2 = this.binPassword(this.getUserPassword());
		cipher.crypt(key2, key);
		for (int i = 1; i < 20; i++)
		{
			byte[] imodifkey = this.xorWithByte(key, (byte)i);
			cipher.crypt(key2, imodifkey);
		}
		return key2;
	}

	private byte[] xorWithByte(byte[] bytes, byte b)
	{
		byte[] clone = new byte[bytes.length];
		System.arraycopy(bytes, 0, clone, 0, bytes.length);
		for (int i = 0; i < bytes.length; i++)
			clone[i] ^= b;
		return clone;
	}

	private static char[] toXorChars(String s)
	{
		char[] c = s.toCharArray();
		if (c.length == 1)
			c[0] ^= 0x19;
		return c;
	}

	private static String decodeXor(char[] c)
	{
		for (int i = 0, len = c.length; i < len; i++)
			c[i] ^= (i % 5 == 0 ? '6' : i % 5 == 1 ? 28 : i % 5 == 2 ? '/'
					: i % 5 == 3 ? 'L' : 25);
		return new String(c).intern();
	}
}
