package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.Rc4Cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Represents the standard encryption scheme for PDF.
 */
public class StandardSecurity extends Security {
	private static Rc4Cipher crypter = new Rc4Cipher();

	private static String[] errorMessages;
	static {
			errorMessages = new String[] {decode(toChars("")),
				decode(toChars(""))};
	}

	/**
	 * Represents the standard encryption scheme for PDF.
	 * See the PDF Reference for more info.
	 */
	public StandardSecurity() {
	}

	/**
	 * Represents the standard encryption scheme for PDF.
	 * See the PDF Reference for more info.
	 * @param ownerPassword
	 * <p>Sets the owner password.</p>
	 * @param userPassword
	 * <p>Sets the user password.</p>
	 */
	public StandardSecurity(String ownerPassword, String userPassword) {
		super(ownerPassword, userPassword);
	}

	/**
	 * Represents the standard encryption scheme for PDF.
	 * See the PDF Reference for more info.
	 * @param password
	 * <p>Sets both the owner and user password.</p>
	 */
	public StandardSecurity(String password) {
		super(password);
	}

	/**
	 * As certain encryption methods are only supported in later
	 * versions of PDF, the Security object determines the minimum
	 * supported PDF version on which the document can be opened.
	 */
	public PdfVersion getPdfVersion() {
		return PdfVersion.v1_4;
	}

	public Encrypter getEncrypter(byte[] documentID) {
		MessageDigest digest = null;
		byte[] ownerEntry = null;
		byte[] userEntry = null;
		byte[] encryptionKey = new byte[32];
		int permissions;
		byte[] key;

		key = new byte[5];
		permissions = getPermissions();
		try {
			digest = MessageDigest.getInstance(errorMessages[1]);
		}
		catch (NoSuchAlgorithmException exc) {
			throw new GeneratorException(errorMessages[0] + exc);
		}
		ownerEntry = computeOwnerEntry(digest);
		encryptionKey = computeEncryptionKey(digest, documentID, ownerEntry, permissions);
		userEntry = encryptFiller(encryptionKey);
		return new Encrypter(ownerEntry, userEntry, encryptionKey, permissions);
	}

	/**
	 * Draws the security dictionary onto the file.
	 * @param writer
	 * <p>A DocumentWriter.</p>
	 * @param encrypter
	 * <p>An Encrypter object that encrypts the document.</p>
	 */
	public void draw(DocumentWriter writer, Encrypter encrypter) {
		writer.writeDictionaryOpen();
		writer.writeName(text_Filter);
		writer.writeName(text_Standard);
		writer.writeName((byte)'R');
		writer.writeNumber(2);
		writer.writeName((byte)'V');
		writer.writeNumber1();
		writer.writeName(text_Length);
		writer.writeNumber(40);
		encrypter.draw(writer);
		writer.writeDictionaryClose();
	}

	public CryptMethod getEncryptionMethod() {
		return CryptMethod.RC4;
	}

	//The O and U entries for the encryption dictionary
	//are both 32-byte entries

	private byte[] computeOwnerEntry(MessageDigest digest) {
		byte[] ownerPass;

		byte[] encryptionKey = new byte[5];
		digest.update(binPassword(super.getOwnerPassword()));
		System.arraycopy(digest.digest(), 0, encryptionKey, 0, 5);
		ownerPass = binPassword(super.getUserPassword());
		crypter.crypt(ownerPass, encryptionKey);
		return ownerPass;
	}

	private byte[] encryptFiller(byte[] encryptionKey) {
		byte[] userEntry = new byte[32];
		byte[] filler = Security.getFiller();
		System.arraycopy(filler, 0, userEntry, 0, filler.length);
		crypter.crypt(userEntry, encryptionKey);
		return userEntry;
	}

	private byte[] computeEncryptionKey(MessageDigest digest, byte[] fileID, byte[] ownerPass, int permissions) {
		byte[] contents = new byte[84];
		byte[] encryptionKey = new byte[5];
		byte[] permissionBytes = new byte[4];
		//Store the password into the array
		System.arraycopy(binPassword(getUserPassword()), 0, contents, 0, 32);
		//The next 32 bytes are the owner entry
		System.arraycopy(ownerPass, 0, contents, 32, 32);

		//Store the permissions
		for (int nIndex = 3, nShift = 24; nIndex >= 0; nIndex--, nShift -= 8) {
			permissionBytes[nIndex] = (byte)((permissions >> nShift) & 0xff);
		}

		System.arraycopy(permissionBytes, 0, contents, 64, 4);
		//The last 16 bytes are the file ID
		System.arraycopy(fileID, 0, contents, 68, 16);
		digest.update(contents);
		System.arraycopy(digest.digest(), 0, encryptionKey, 0, 5);
		return encryptionKey;
	}

	private int getPermissions() {
		int permissions = -4;
		if (!getAllowPrint()) {
			permissions = permissions - 4;
		}
		if (!getAllowEdit()) {
			permissions = permissions - 8;
		}
		if (!getAllowCopy()) {
			permissions = permissions - 16;
		}
		if (!getAllowUpdateAnnotsAndFields()) {
			permissions = permissions - 32;
		}
		return permissions;
	}

	// Decoding of the obfuscated string constants.
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x77;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
