package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;

import java.io.UnsupportedEncodingException;

/**
 * The Security class keeps track of the security settings
 * made on a specific document.
 */
public abstract class Security {
	private boolean allowAssembly = false;
	private boolean allowAccessibility = true;
	private boolean allowDegradedPrint = false;
	private boolean allowExtraction = true;
	private String ownerPassword = "";
	private String userPassword = "";
	private boolean allowPrint = true;
	private boolean allowEdit = true;
	private boolean allowCopy = true;
	private boolean allowUpdateAnnotsAndFields = true;



	private boolean allowTemplateEdit = true;
	private boolean allowFormFilling = false;
    private boolean allowHighQualityPrint = false;

	//Password padding and names to use in the encryption dictionary

		private static byte[] filler;
		protected static byte[] text_Filter;
		protected static byte[] text_Standard;
		protected static byte[] text_Length;
	static {
			filler = new byte[] {};
			text_Filter = new byte[] {};
			text_Standard = new byte[] {};
			text_Length = new byte[] {};

	}
	private static String[] errorMessages;
	static {
			errorMessages = new String[] {decode(toChars("")),
				decode(toChars(""))};

	}



	protected Security() {
	}

	/**
	 * Create a new Security object with the specified credentials.
	 * @param ownerPassword
	 * <p>Sets the owner password.</p>
	 * @param userPassword
	 * <p>Sets the user password.</p>
	 */
	protected Security(String ownerPassword, String userPassword) {
		this.ownerPassword = ownerPassword;
		this.userPassword = userPassword;
	}

	/**
	 * Create a new Security object with the specified credentials.
	 * @param password
	 * <p>Sets both the owner and user password.</p>
	 */
	protected Security(String password) {
		ownerPassword = password;
		userPassword = password;
	}

	/**
	 * Sets the owner password.
	 * @param value
	 * <p>The new value for the owner password.</p>
	 */
	public void setOwnerPassword(String value) {
		ownerPassword = value;
	}

	/**
	 * Get the owner password.
	 * @return Returns the owner password.
	 */
	public String getOwnerPassword() {
		return ownerPassword;
	}

	/**
	 * Sets the user password.
	 * @param value
	 * <p>The new value for the user password.</p>
	 */
	public void setUserPassword(String value) {
		userPassword = value;
	}

	/**
	 * Get the user password.
	 * @return Returns the user password.
	 */
	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * @param allow
	 * <p>Determines if the document can be printed.</p>
	 */
	public void setAllowPrint(boolean allow) {
		allowPrint = allow;
	}

	/**
	 * Determines if the document can be printed.
	 */
	public boolean getAllowPrint() {
		return allowPrint;
	}

	/**
	 * @param allow
	 * <p>Determines if the user can edit the document.</p>
	 */
	public void setAllowEdit(boolean allow) {
		allowEdit = allow;
	}

	/**
	 * Determines if the user can edit the document.
	 */
	public boolean getAllowEdit() {
		return allowEdit;
	}

	/**
	 * @param allow
	 * <p>Determines if the user can copy the document.</p>
	 */
	public void setAllowCopy(boolean allow) {
		allowCopy = allow;
	}

	/**
	 * Determines if the user can copy the document.
	 */
	public boolean getAllowCopy() {
		return allowCopy;
	}

	/**
	 * @param allow
	 * <p>Determines if the user can update annotations and fields.</p>
	 */
	public void setAllowUpdateAnnotsAndFields(boolean allow) {
		allowUpdateAnnotsAndFields = allow;
	}

	/**
	 * Determines if the user can update annotations and fields.
	 */
	public boolean getAllowUpdateAnnotsAndFields() {
		return allowUpdateAnnotsAndFields;
	}

	/**
	 * Draws the security dictionary onto the file.
	 * @param writer
	 * <p>A DocumentWriter.</p>
	 * @param encrypter
	 * <p>An Encrypter object that encrypts the document.</p>
	 */
	public abstract void draw(DocumentWriter writer, Encrypter encrypter);

	public abstract Encrypter getEncrypter(byte[] documentID);

	protected byte[] binPassword(String password) {
		byte[] bin = new byte[32];
		byte[] binPwd = null;
		try {

			binPwd = password.getBytes(errorMessages[1]);

		} catch (UnsupportedEncodingException exc) {
			throw new GeneratorException(errorMessages[0] + exc);
		}

		int length = Math.min(binPwd.length, 32);
		System.arraycopy(binPwd, 0, bin, 0, length);
		System.arraycopy(filler, 0, bin, length, 32 - length);
		return bin;
	}

	/**
	 * @param allow
	 * <p>Determines if forms can be filled out.</p>
	 */
	public void setAllowFormFilling2(boolean allow) {
		allowFormFilling = allow;
	}

	/**
     * Determines if forms can be filled out.
	 */
	public boolean getAllowFormFilling2() {
		return allowFormFilling;
	}

	/**
	 * @param allow
	 * <p>Determines if the user can assemble the document.</p>
	 */
	public void setAllowAssembly(boolean allow) {
		allowAssembly = allow;
	}

	/**
	 * Determines if the user can assemble the document.
	 */
	public boolean getAllowAssembly() {
		return allowAssembly;
	}

	/**
	 * @param allow
	 * <p>Determines if text can be extracted for use in accessibility systems.</p>
	 */
	public void setAllowAccessibility2(boolean allow) {
		allowAccessibility = allow;
	}

	/**
	 * Determines if text can be extracted for use in accessibility systems.
	 */
	public boolean getAllowAccessibility2() {
		return allowAccessibility;
	}

	/**
	 * @param allow
	 * <p>Determines if the user can print at a lesser quality.</p>
	 */
	public void setAllowDegradedPrint(boolean allow) {
		allowDegradedPrint = allow;
	}

	/**
	 * Determines if the user can print at a lesser quality.
	 */
	public boolean getAllowDegradedPrint() {
		return allowDegradedPrint;
	}

	/**
     * @param allow
     * <p>Determines if text and graphics can be extracted.</p>
	 */
	public void setAllowExtraction(boolean allow) {
		allowExtraction = allow;
	}

	/**
	 * Determines if text and graphics can be extracted.
	 */
	public boolean getAllowExtraction() {
		return allowExtraction;
	}

	/**
     * @param allow
     * <p>Determines if the Template contents can be edited.</p>
	 */
	public void setAllowTemplateEdit(boolean allow) {
		allowTemplateEdit = allow;
	}

	/**
     * Determines if the Template contents can be edited.
     */
	public boolean getAllowTemplateEdit() {
		return allowTemplateEdit;
	}

	/**
     * @param allow
     * <p>Determines if the user can print at the highest quality.</p>
     */
	public void setAllowHighQualityPrint(boolean allow) {
		allowHighQualityPrint = allow;
	}

	/**
	 * Determines if the user can print at the highest quality.
	 */
	public boolean getAllowHighQualityPrint() {
		return allowHighQualityPrint;
	}

	/**
	 * As certain encryption methods are only supported in later versions of PDF,
	 * the Security object determines the minimum supported PDF version on which
	 * the document can be opened.
	 */
	public PdfVersion getPdfVersion() {
		return PdfVersion.v1_5;
	}

	protected static byte[] getFiller() {
		return filler;
	}

	public CryptMethod getEncryptionMethod() {
		return CryptMethod.NONE;
	}

	public CryptMethod getCryptMethod() {
		return getEncryptionMethod();
	}

	// The subclasses keep their settings in the permission slots: use-crypt-filter in
	// AllowFormFilling2, encrypt-metadata in AllowTemplateEdit, only-file-attachments in
	// AllowHighQualityPrint.
	public boolean usesCryptFilters() {
		return getAllowFormFilling2();
	}

	public boolean isCryptFilterEnabled() {
		return getAllowFormFilling2();
	}

	public boolean isMetadataEncrypted() {
		return getAllowTemplateEdit();
	}

	public boolean requiresPlainWriter() {
		return getAllowHighQualityPrint();
	}

	public boolean getEncryptEmbeddedFiles() {
		return getAllowHighQualityPrint();
	}

	public boolean isUnpadded() {
		return getAllowHighQualityPrint();
	}

	public boolean isLengthUnpadded() {
		return getAllowHighQualityPrint();
	}

	public boolean isUnrestricted() {
		return !getAllowHighQualityPrint();
	}

	public boolean isEnabled() {
		return !getAllowHighQualityPrint();
	}

	// Decoding of the obfuscated string constants.
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6d;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
