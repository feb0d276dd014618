/*
 * Builds a 256-bit AES security handler. getEncrypter draws a random 32-byte file key and derives
 * the user and owner validation values and wrapped keys from the passwords through an iterated
 * hash. It also packs the permission flags into an encrypted 16-byte block and hands everything to
 * an Aes256Encrypter. draw then writes the encryption dictionary (revision 6, version 5, length
 * 256, crypt-filter entries chosen by getDocumentComponents) and lets that encrypter write its
 * entries before the dictionary closes. Digest, cipher and charset names come from the static
 * strings table, decoded at class load.
 */
package com.dravomex.dynamicpdf.cryptography;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Security;
import com.dravomex.dynamicpdf.io.Aes256Encrypter;
import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes256Security extends Security {
	/**
	 * The hex* arrays hold the raw name bytes that draw writes into the encryption dictionary.
	 */
	private static byte[] hexAttachmentsMethod = new byte[] {};

	private static byte[] hexFilterEntryValue = new byte[] {};

	private static byte[] hexEFF = new byte[] { 0x45, 0x46, 0x46 };

	private static byte[] hexOtherFilterName = new byte[] {};

	private static byte[] hexCF = new byte[] { 0x43, 0x46 };

	private static byte[] hexFilterName = new byte[] {};

	private static byte[] hexMethodKey = new byte[] {};

	private static byte[] hexMethod = new byte[] {};

	private static byte[] hexFilterEntryKey = new byte[] {};

	private static byte[] hexFirstFilterKey = new byte[] {};

	private static byte[] hexSecondFilterKey = new byte[] {};

	private static byte[] hexEncryptMetadataKey = new byte[] {};

	/**
	 * SecureRandom supplies the file key and both 16-byte salt blocks, so each getEncrypter call
	 * yields new values even for the same passwords.
	 */
	private Random random = new SecureRandom();

	/**
	 * Defaults to ALL; getEncrypter (through buildPermsBlock) and draw both read it, so it must be
	 * set before either runs.
	 */
	private EncryptDocumentComponents documentComponents = EncryptDocumentComponents.ALL;

	public Aes256Security() {
	}

	/**
	 * The base constructor receives owner first, then user, the reverse of this constructor's
	 * parameter order.
	 */
	public Aes256Security(String userPassword, String ownerPassword) {
		super(ownerPassword, userPassword);
	}

	public Aes256Security(String userPassword) {
		super(userPassword);
	}

	/**
	 * Stored in the base class's assembly flag; permissionFlags reads it back through
	 * getAllowFormFilling to decide bit 8.
	 */
	public void setAllowFormFilling(boolean allowFormFillingAndSaving) {
		super.setAllowAssembly(allowFormFillingAndSaving);
	}

	public boolean getAllowFormFilling() {
		return super.getAllowAssembly();
	}

	/**
	 * Stored in the base accessibility2 flag; permissionFlags reads it back to decide bit 9.
	 */
	public void setAllowAccessibility(boolean allowAccessibilityToDisabled) {
		super.setAllowAccessibility2(allowAccessibilityToDisabled);
	}

	public boolean getAllowAccessibility() {
		return super.getAllowAccessibility2();
	}

	/**
	 * Stored in the base degraded-print flag; permissionFlags reads it back to decide bit 10.
	 */
	public void setAllowDocumentAssembly(boolean allowDocumentAssembly) {
		super.setAllowDegradedPrint(allowDocumentAssembly);
	}

	public boolean getAllowDocumentAssembly() {
		return super.getAllowDegradedPrint();
	}

	/**
	 * Stored in the base extraction flag; permissionFlags reads it back to decide bit 11.
	 */
	public void setAllowHighResolutionPrinting(boolean allowHighResolutionPrinting) {
		super.setAllowExtraction(allowHighResolutionPrinting);
	}

	public boolean getAllowHighResolutionPrinting() {
		return super.getAllowExtraction();
	}

	/**
	 * ALLEXCEPTMETADATA clears the base template-edit and high-quality-print flags,
	 * ONLYFILEATTACHMENTS sets both, and ALL sets template edit and clears high-quality print.
	 * Identity comparison works because only the three constants exist; a null is stored and
	 * changes no flag. While guard is 0, each matching branch returns at once.
	 */
	public void setDocumentComponents(EncryptDocumentComponents value) {
		int lGuard = EncryptDocumentComponents.guard;
		EncryptDocumentComponents lEncryptDocumentComponents = value;
		documentComponents = lEncryptDocumentComponents;

		if (lEncryptDocumentComponents == EncryptDocumentComponents.ALLEXCEPTMETADATA) {
			super.setAllowTemplateEdit(false);
			super.setAllowHighQualityPrint(false);

			if (lGuard == 0) {
				return;
			}
		}

		if (lEncryptDocumentComponents == EncryptDocumentComponents.ONLYFILEATTACHMENTS) {
			super.setAllowHighQualityPrint(true);
			super.setAllowTemplateEdit(true);

			if (lGuard == 0) {
				return;
			}
		}

		if (lEncryptDocumentComponents == EncryptDocumentComponents.ALL) {
			super.setAllowTemplateEdit(true);
			super.setAllowHighQualityPrint(false);
		}
	}

	public EncryptDocumentComponents getDocumentComponents() {
		return documentComponents;
	}

	/**
	 * Must run before draw, whose second argument is the encrypter returned here; an unavailable
	 * digest named by strings[2] becomes a GeneratorException.
	 */
	public Encrypter getEncrypter(byte[] information) {
		MessageDigest lHasher;

		try {
			lHasher = MessageDigest.getInstance(strings[2]);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(strings[1] + e);
		}

		// Each 48-byte array receives 32 hash bytes plus 16 salt bytes; each 32-byte key-salt
		// array receives the file key wrapped under one password.
		byte[] lOValidationSalt = new byte[48];
		byte[] lOKeySalt = new byte[32];
		byte[] lUValidationSalt = new byte[48];
		byte[] lUKeySalt = new byte[32];
		byte[] lKey = new byte[32];
		byte[] lId = new byte[16];
		int lPermissionFlag;

		lPermissionFlag = permissionFlags();

		// Random 32-byte file key; deriveKeys wraps it under each password and buildPermsBlock
		// encrypts the permissions with it.
		random.nextBytes(lKey);
		deriveKeys(lHasher, lUValidationSalt, lUKeySalt, lOValidationSalt,
				lOKeySalt, lKey);

		byte[] lPermissions;

		lPermissions = buildPermsBlock(lPermissionFlag, lKey);

		return new Aes256Encrypter(lOValidationSalt, lUValidationSalt, lKey,
				lPermissionFlag, lUKeySalt, lOKeySalt, lPermissions);
	}

	/**
	 * Each writeName for a key must be followed directly by its value, so the order of the calls
	 * below is the dictionary layout; the crypt-filter dictionary holds one filter named
	 * hexFilterName with length 32.
	 */
	public void draw(DocumentWriter writer, Encrypter encrypter) {
		int lGuard = EncryptDocumentComponents.guard;
		writer.writeDictionaryOpen();
		writer.writeName(Security.text_Filter);
		writer.writeName(Security.text_Standard);
		writer.writeName(hexCF);
		writer.writeDictionaryOpen();
		writer.writeName(hexFilterName);
		writer.writeDictionaryOpen();
		writer.writeName(Security.text_Length);
		writer.writeNumber(32);
		writer.writeName(hexMethodKey);

		// With guard 0 only hexAttachmentsMethod is written as the method value for attachments.
		if (getDocumentComponents() == EncryptDocumentComponents.ONLYFILEATTACHMENTS) {
			writer.writeName(hexAttachmentsMethod);

			if (lGuard != 0) {
				Resource.resourceCount++;
				writer.writeName(hexMethod);
			}
		} else {
			writer.writeName(hexMethod);
		}

		writer.writeName(hexFilterEntryKey);
		writer.writeName(hexFilterEntryValue);
		writer.writeDictionaryClose();
		writer.writeDictionaryClose();

		writer.writeName( /* R */(byte) 0x52);
		writer.writeNumber(6);

		writer.writeName( /* V */(byte) 0x56);
		writer.writeNumber(5);

		writer.writeName(Security.text_Length);
		writer.writeNumber(256);

		// Matches byte 8 of the permissions block, which buildPermsBlock sets to F for the same
		// setting.
		if (getDocumentComponents() == EncryptDocumentComponents.ALLEXCEPTMETADATA) {
			writer.writeName(hexEncryptMetadataKey);
			writer.writeBoolean(false);
		}

		// hexEFF points at hexFilterName while both filter keys point at hexOtherFilterName; with
		// guard 0 the method ends here, so the default mapping below is not written as well.
		if (getDocumentComponents() == EncryptDocumentComponents.ONLYFILEATTACHMENTS) {
			writer.writeName(hexEFF);
			writer.writeName(hexFilterName);
			writer.writeName(hexFirstFilterKey);
			writer.writeName(hexOtherFilterName);
			writer.writeName(hexSecondFilterKey);
			writer.writeName(hexOtherFilterName);

			if (lGuard == 0) {
				encrypter.draw(writer);
				writer.writeDictionaryClose();
				return;
			}
		}

		// Default mapping: both filter keys refer to hexFilterName.
		writer.writeName(hexFirstFilterKey);
		writer.writeName(hexFilterName);
		writer.writeName(hexSecondFilterKey);
		writer.writeName(hexFilterName);
		encrypter.draw(writer);
		writer.writeDictionaryClose();
	}

	public CryptMethod getEncryptionMethod() {
		return CryptMethod.AES;
	}

	/**
	 * Starts with every bit set except the two lowest, then clears one bit per denied permission.
	 * Example: printing and copying denied gives 0xFFFFFFFC without bits 2 and 4, which is
	 * 0xFFFFFFE8.
	 */
	private int permissionFlags() {
		int lPermissionFlags = 0xFFFFFFFC;

		if (getAllowPrint() == false) {
			lPermissionFlags &= ~( /* Allow Print */1 << 2);
		}

		if (getAllowEdit() == false) {
			lPermissionFlags &= ~( /* Allow Modify Contents */1 << 3);
		}

		if (getAllowCopy() == false) {
			lPermissionFlags &= ~( /* Allow Copy */1 << 4);
		}

		if (getAllowUpdateAnnotsAndFields() == false) {
			lPermissionFlags &= ~( /* Allow Modify Annotations */1 << 5);
		}

		if (getAllowFormFilling() == false) {
			lPermissionFlags &= ~( /* Allow Form Filling */1 << 8);
		}

		if (getAllowAccessibility() == false) {
			lPermissionFlags &= ~( /* Allow Accessibility */1 << 9);
		}

		if (getAllowDocumentAssembly() == false) {
			lPermissionFlags &= ~( /* Allow Assembly */1 << 10);
		}

		if (getAllowHighResolutionPrinting() == false) {
			lPermissionFlags &= ~( /* Allow High Resolution Printing */1 << 11);
		}

		return lPermissionFlags;
	}

	/**
	 * Decodes the platform-default bytes in the charset named by strings[11], re-encodes them with
	 * the default charset and keeps at most 127 bytes, so a 200-byte result is cut to 127. A null
	 * password or unknown charset becomes a GeneratorException.
	 */
	private byte[] passwordBytes(String password) {
		byte[] lPassword;

		try {
			String lHelp = new String(password.getBytes(), strings[11]);
			lPassword = lHelp.getBytes();
		} catch (Exception e) {
			throw new GeneratorException(e.getMessage());
		}

		int lLength = lPassword.length;

		if (lLength > 127) {
			lLength = 127;
		}

		byte[] lPass = new byte[lLength];
		System.arraycopy(lPassword, 0, lPass, 0, lLength);
		return lPass;
	}

	/**
	 * Example: 0xFFFFFFE8 becomes E8 FF FF FF, because index 3 takes the top byte (shift 24) and
	 * index 0 the bottom one.
	 */
	private byte[] intToBytes(int input) {
		byte[] lBuffer = new byte[4];
		int d = 3;
		int shift = 24;

		// least significant byte first
		for (; d >= 0; d--, shift -= 8) {
			lBuffer[d] = (byte) (0xFF & (input >> shift));
		}

		return lBuffer;
	}

	/**
	 * One random 16-byte block per password supplies the salts: its first 8 bytes salt the
	 * validation hash, its last 8 the key hash, and the whole block follows the 32 hash bytes. The
	 * file key is then wrapped by encrypting it under the key hash in the strings[4] mode.
	 */
	private void deriveKeys(MessageDigest hasher, byte[] uValidationSalt,
			byte[] uKeySalt, byte[] oValidationSalt, byte[] oKeySalt,
			byte[] key) {
		MessageDigest secondHasher;

		try {
			secondHasher = MessageDigest.getInstance(strings[8]);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(strings[7] + e);
		}

		MessageDigest thirdHasher;

		try {
			thirdHasher = MessageDigest.getInstance(strings[10]);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(strings[9] + e);
		}

		byte[] lIV = new byte[16];
		byte[] lHash;
		random.nextBytes(lIV);
		byte[] lPassword = passwordBytes(getUserPassword());
		// The user input is exactly the password bytes followed by 8 salt bytes.
		byte[] lInput = new byte[lPassword.length + 8];

		System.arraycopy(lPassword, 0, lInput, 0, lPassword.length);
		System.arraycopy(lIV, 0, lInput, lPassword.length, 8);

		lHash = computeHash(hasher, secondHasher, thirdHasher, lPassword, lInput);
		System.arraycopy(lHash, 0, uValidationSalt, 0, 32);
		System.arraycopy(lIV, 0, uValidationSalt, 32, 16);

		// Overwrites the salt in place with the second 8 bytes, reusing the buffer for the key
		// hash.
		System.arraycopy(lIV, 8, lInput, lPassword.length, 8);
		byte[] lKeyHash = computeHash(hasher, secondHasher, thirdHasher, lPassword, lInput);

		lHash = aesEncrypt(key, lKeyHash, strings[4]);
		System.arraycopy(lHash, 0, uKeySalt, 0, 32);

		// With equal passwords the user bytes are reused for the owner values.
		if (getUserPassword().equals(getOwnerPassword()) == false) {
			lPassword = passwordBytes(getOwnerPassword());
		}

		// The owner input appends the complete 48-byte user validation array, and that overload of
		// computeHash mixes it into each round, so uValidationSalt must already be filled.
		lInput = new byte[lPassword.length + 8 + 48];
		// A fresh random block gives the owner salts, independent of the user ones.
		random.nextBytes(lIV);
		System.arraycopy(lPassword, 0, lInput, 0, lPassword.length);
		System.arraycopy(lIV, 0, lInput, lPassword.length, 8);
		System.arraycopy(uValidationSalt, 0, lInput, lPassword.length + 8, 48);
		lHash = computeHash(hasher, secondHasher, thirdHasher, lPassword, lInput,
				uValidationSalt);
		System.arraycopy(lHash, 0, oValidationSalt, 0, 32);
		System.arraycopy(lIV, 0, oValidationSalt, 32, 16);

		System.arraycopy(lIV, 8, lInput, lPassword.length, 8);
		System.arraycopy(uValidationSalt, 0, lInput, lPassword.length + 8, 48);
		lKeyHash = computeHash(hasher, secondHasher, thirdHasher, lPassword, lInput,
				uValidationSalt);
		lHash = aesEncrypt(key, lKeyHash, strings[4]);
		System.arraycopy(lHash, 0, oKeySalt, 0, 32);
	}

	/**
	 * K starts as hasher's digest of input. Each round repeats password, K and the 48-byte
	 * validationSalt 64 times and encrypts that with aesEncryptWithIv keyed by K. The remainder of
	 * E's first 16 bytes, read unsigned, then picks the digest for the next K. The result is the
	 * first 32 bytes of the final K, so each digest used must yield at least 32 bytes.
	 */
	private byte[] computeHash(MessageDigest hasher, MessageDigest secondHasher,
			MessageDigest thirdHasher, byte[] password, byte[] input,
			byte[] validationSalt) {
		int lGuard = EncryptDocumentComponents.guard;
		hasher.update(input);
		byte[] lK = hasher.digest();
		byte[] lE = null;

		// at least 64 rounds, then more while the last byte of E exceeds the round count minus 32
		for (int x = 1;; x++) {
			byte[] lK1 = new byte[password.length + lK.length + 48];
			System.arraycopy(password, 0, lK1, 0, password.length);
			System.arraycopy(lK, 0, lK1, password.length, lK.length);
			System.arraycopy(validationSalt, 0, lK1, password.length + lK.length,
					48);

			byte[] lK1R = new byte[lK1.length * 64];

			for (int j = 0; j < 64; j++) {
				System.arraycopy(lK1, 0, lK1R, (lK1.length * j), lK1.length);
			}

			lE = aesEncryptWithIv(lK1R, lK);
			byte[] lComplete = new byte[16];
			System.arraycopy(lE, 0, lComplete, 0, 16);

			BigInteger lBI = new BigInteger(1, lComplete);
			int lMod = (lBI.remainder(new BigInteger(""))).intValue();
			// With guard 0 each case hashes E with its own digest; otherwise a case falls through
			// and later digests rehash E, each overwriting lK.
			switch (lMod) {
			case 0:
				hasher.update(lE);
				lK = hasher.digest();

				if (lGuard == 0) {
					break;
				}

			case 1:
				secondHasher.update(lE);
				lK = secondHasher.digest();

				if (lGuard == 0) {
					break;
				}

			case 2:

				thirdHasher.update(lE);
				lK = thirdHasher.digest();
			}

			// Example: at round 64 a last byte of 32 or less stops; at round 72 any value up to 40
			// stops; since a byte is at most 255, the loop ends by round 287.
			if (x >= 64 && unsignedByte(lE[lE.length - 1]) <= x - 32) {
				break;
			}
		}

		byte[] lReturn = new byte[32];
		System.arraycopy(lK, 0, lReturn, 0, 32);
		return lReturn;
	}

	/**
	 * Same rounds as the overload above but without the 48-byte salt in each block, used for the
	 * user values before any validation array exists.
	 */
	private byte[] computeHash(MessageDigest hasher, MessageDigest secondHasher,
			MessageDigest thirdHasher, byte[] password, byte[] input) {
		int lGuard = EncryptDocumentComponents.guard;
		hasher.update(input);
		byte[] lK = hasher.digest();
		byte[] lE = null;

		// at least 64 rounds, then more while the last byte of E exceeds the round count minus 32
		for (int x = 1;; x++) {
			byte[] lK1 = new byte[password.length + lK.length];
			System.arraycopy(password, 0, lK1, 0, password.length);
			System.arraycopy(lK, 0, lK1, password.length, lK.length);

			byte[] lK1R = new byte[lK1.length * 64];

			for (int j = 0; j < 64; j++) {
				System.arraycopy(lK1, 0, lK1R, (lK1.length * j), lK1.length);
			}

			lE = aesEncryptWithIv(lK1R, lK);
			byte[] lComplete = new byte[16];
			System.arraycopy(lE, 0, lComplete, 0, 16);

			BigInteger lBI = new BigInteger(1, lComplete);
			int lMod = (lBI.remainder(new BigInteger("")))
					.intValue();

			switch (lMod) {
			case 0:
				hasher.update(lE);
				lK = hasher.digest();

				if (lGuard == 0) {
					break;
				}

			case 1:
				secondHasher.update(lE);
				lK = secondHasher.digest();

				if (lGuard == 0) {
					break;
				}

			case 2:
				thirdHasher.update(lE);
				lK = thirdHasher.digest();
			}

			if (x >= 64 && unsignedByte(lE[lE.length - 1]) <= x - 32) {
				break;
			}
		}

		byte[] lReturn = new byte[32];
		System.arraycopy(lK, 0, lReturn, 0, 32);
		return lReturn;
	}

	// the first 16 bytes of key are the cipher key, the next 16 the IV
	private byte[] aesEncryptWithIv(byte[] input, byte[] key) {
		byte[] lInput = new byte[input.length];
		byte[] lIV = new byte[16];
		byte[] lKey = new byte[16];
		byte[] lAES;

		// Requires key.length of at least 32, which each round's K supplies.
		System.arraycopy(key, 0, lKey, 0, 16);
		System.arraycopy(key, 16, lIV, 0, 16);

		try {
			Cipher lCipher = Cipher.getInstance(strings[3]);

			lCipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(lKey, strings[6]),
					new IvParameterSpec(lIV));
			lAES = lCipher.doFinal(input);
		} catch (Exception e) {
			throw new GeneratorException(e.getMessage());
		}

		return lAES;
	}

	/**
	 * Bytes 0-3 hold the flags lowest byte first, 4-7 are 0xFF, 8 marks metadata (F for
	 * ALLEXCEPTMETADATA, otherwise T, with guard 0), 9-11 spell adb and 12-15 hold 1 to 4.
	 * Example: 0xFFFFFFE8 with ALL gives E8 FF FF FF FF FF FF FF 54 61 64 62 01 02 03 04, then
	 * encrypted with the file key.
	 */
	private byte[] buildPermsBlock(int permissionFlag, byte[] key) {
		int lGuard = EncryptDocumentComponents.guard;
		byte[] lPerms = new byte[16];
		byte[] lPermBytes = intToBytes(permissionFlag);
		System.arraycopy(lPermBytes, 0, lPerms, 0, lPermBytes.length);

		for (int i = 4; i < 8; i++) {
			lPerms[i] = (byte) 0xFF;
		}

		if (getDocumentComponents() == EncryptDocumentComponents.ALLEXCEPTMETADATA) {
			lPerms[8] = /* F */(byte) 0x46;

			if (lGuard != 0) {
				lPerms[8] = (byte) 0x54;
			}
		} else {
			lPerms[8] = (byte) 0x54;
		}

		lPerms[9] = /* a */0x61;
		lPerms[10] = /* d */0x64;
		lPerms[11] = /* b */0x62;
		lPerms[12] = 0x01;
		lPerms[13] = 0x2;
		lPerms[14] = 0x3;
		lPerms[15] = 0x4;
		return aesEncrypt(lPerms, key, strings[0]);
	}

	/**
	 * strings[4] selects cipher strings[3] with a fixed all-zero 16-byte IV, and strings[0]
	 * selects cipher strings[5] with no IV; both use key algorithm strings[6], so equal input and
	 * key give equal output.
	 */
	private byte[] aesEncrypt(byte[] input, byte[] key, String algorithm) {
		byte[] lInput = new byte[input.length];
		Cipher lCipher;
		byte[] lEncrypted = lInput;
		byte[] lIV = new byte[16];

		try {
			if (algorithm.equals(strings[4])) {
				lCipher = Cipher.getInstance(strings[3]);

				lCipher.init(Cipher.ENCRYPT_MODE,
						new SecretKeySpec(key, strings[6]),
						new IvParameterSpec(lIV));
				lEncrypted = lCipher.doFinal(input);
			}

			if (algorithm.equals(strings[0])) {
				lCipher = Cipher.getInstance(strings[5]);
				lCipher.init(Cipher.ENCRYPT_MODE,
						new SecretKeySpec(key, strings[6]));
				lEncrypted = lCipher.doFinal(input);
			}
		} catch (Exception e) {
			throw new GeneratorException(e.getMessage());
		}

		return lEncrypted;
	}

	/**
	 * Maps a signed byte to 0..255; -1 becomes 255.
	 */
	private static int unsignedByte(byte aInput) {
		int i = aInput;
		return (i >= 0 ? i : 256 + i);
	}

	/**
	 * Looked up by index: digest, cipher and charset names and exception message prefixes, as
	 * their uses show.
	 */
	private static String[] strings = new String[] {
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")), };

	/**
	 * A one-character input is XORed with 0x53 here before decodeXor XORs it again; longer inputs
	 * pass unchanged.
	 */
	private static char[] toXorChars(String aBuffer) {
		char[] lBuffer = aBuffer.toCharArray();

		if (lBuffer.length == 1) {
			lBuffer[0] ^= 0x53;
		}

		return lBuffer;
	}

	/**
	 * Each char is XORed in place with a key picked by its index modulo 5, so indexes 0, 5 and 10
	 * share one key; the result is interned.
	 */
	private static String decodeXor(char[] buffer) {
		for (int x = 0, y = buffer.length; x < y; x++) {
			int lXor;

			switch (x % 5) {
			case 4:
				lXor = 0x53;
				break;
			case 0:
				lXor = 0x0F;
				break;
			case 1:
				lXor = 0x03;
				break;
			case 3:
				lXor = 0x21;
				break;
			default:
				lXor = 0x50;
			}

			buffer[x] = (char) (buffer[x] ^ lXor);
		}

		return (new String(buffer)).intern();
	}
}
