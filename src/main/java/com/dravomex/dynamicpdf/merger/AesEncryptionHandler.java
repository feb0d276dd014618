package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.Rc4Cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encapsulates encryption state for AES-128 encryption V4.
 */
class AesEncryptionHandler extends EncryptionHandler
{
	private int keyLength;
	byte[] encryptionKey;

	private boolean encryptMetadata = true;
	private boolean keyDerived = false;
	private static Rc4Cipher rc4Cipher = new Rc4Cipher();
	private static String[] strings = {
		decodeString(
			toXorChars("")),
			decodeString(
			toXorChars("")),
			decodeString(
			toXorChars("")),
			decodeString(
			toXorChars("")),
			decodeString(
			toXorChars("")),
			decodeString(
			toXorChars("")),
			decodeString(
			toXorChars(""))
	};

	/**
	 * Instantiates a new instance of the <code>AesEncryptionHandler</code> class.
	 *
	 * @param encryptDict the source PDF's encrypt dictionary
	 * @param password the password
	 * @param fileId the first element of the source document's file identifier
	 */
	AesEncryptionHandler(PdfDictionaryObject encryptDict, String password,
		StringObject fileId)
	{
		super();

		StringObject oskey = null;
		NumberObject login = null;
		NumberObject ver = null;
		NumberObject permissions = null;
		StringObject uval = null;

		for (ObjectEntry dictEn = encryptDict.getFirstEntry(); dictEn != null;
			dictEn = dictEn.getNext())
		{
			switch (dictEn.getHeader().getHash())
			{
				case 18:
					ver = (NumberObject) dictEn.getValue();
					break;
				case 211216860:
					login = (NumberObject) dictEn.getValue();
					break;
				case 15:
					oskey = (StringObject) dictEn.getValue();
					break;
				case 21:
					uval = (StringObject) dictEn.getValue();
					break;
				case 16:
					permissions = (NumberObject) dictEn.getValue();
					break;
				case 351860972:
					encryptMetadata = ((PdfBooleanObject) dictEn.getValue()).getValue();
					break;
			}
		}

		if (ver.getIntValue() != 4)
			throw new MergerException(strings[5]);

		keyLength = login.getIntValue() / 8;

		MessageDigest digest = null; 
		try
		{
			digest = MessageDigest.getInstance(strings[4]);
		}
		catch (NoSuchAlgorithmException nsaex)
		{
			throw new GeneratorException(
				strings[3] +
				nsaex);
		}

		byte[] key = computeHash(digest,
			padPassword(password),
			oskey.getRawBytes());
		encryptionKey = computeEncryptionKey(digest,
			key,
			fileId.getRawBytes(),
			oskey.getRawBytes(),
			permissions.getIntValue());

		if (!compareHash(uval.getRawBytes(), computeKeyHash(digest,
			fileId.getRawBytes(), encryptionKey)))
			throw new MergerException(strings[6]);
	}

	/**
	 * Compares the hash of a user key for equality.
	 *
	 * @param hash1 the first hash
	 * @param hash2 the second hash
	 * @return <code>true</code> if the hashes are the same; <code>false</code>
	 * 	otherwise
	 */
	private boolean compareHash(byte[] hash1, byte[] hash2)
	{
		if (hash1 == null || hash2 == null || hash1.length < 16 ||
			hash2.length < 16)
			return false;

		for (int i = 0; i < 16; ++i)
		{
			if (hash1[i] != hash2[i])
				return false;
		}

		return true;
	}

	/**
	 * Computes the encryption key for the specified object.
	 *
	 * @param objectNumber the object number
	 * @param generationNumber the generation number
	 * @return a <code>byte</code> array containing the encryption key
	 */
	public byte[] computeKey(int objectNumber, int generationNumber)
	{
		if (requiresOwnerKey())
			return encryptionKey;

		MessageDigest digest = null; 
		try
		{
			digest = MessageDigest.getInstance(strings[4]);
		}
		catch (NoSuchAlgorithmException nsaex)
		{
			throw new GeneratorException(
				strings[3] +
				nsaex);
		}
		int k = keyLength + 9;
		byte[] tempKey = new byte[k];
		System.arraycopy(encryptionKey, 0, tempKey, 0, encryptionKey.length);

		byte[] bytes = new byte[4];
		for (int i = 3, j = 24; i >= 0; --i, j -= 8)
			bytes[i] = (byte) (0xFF & (objectNumber >> j));

		System.arraycopy(bytes, 0, tempKey, keyLength, 3);

		for (int i = 3, j = 24; i >= 0; --i, j -= 8)
			bytes[i] = (byte) (0xFF & (generationNumber >> j));

		System.arraycopy(bytes, 0, tempKey, keyLength + 3, 2);
		System.arraycopy(new byte[] {}, 0, tempKey, 5 + keyLength, 4);
		digest.update(tempKey);
		byte[] dig = digest.digest();

		if (k > 16)
			k = 16;

		byte[] key = new byte[k];

		System.arraycopy(dig, 0, key, 0, k);

		return key;
	}

	/**
	 * Computes the padded user password from a padded password and the owner
	 * 	key.
	 *
	 * @param digest the message digest
	 * @param bytes the padded password
	 * @param ownerKey the owner key
	 * @return a <code>byte</code> array containing the hash
	 */
	 private byte[] computeHash(MessageDigest digest, byte[] bytes,
	 	byte[] ownerKey)
	{
		digest.update(bytes);
		byte[] hash = digest.digest();

		for (int j = 0; j < 50; ++j)
		{
			digest.update(hash);
			hash = digest.digest();
		}

		byte[] key = new byte[keyLength];
		System.arraycopy(hash, 0, key, 0, keyLength);

		byte[] encDict = new byte[32];
		System.arraycopy(ownerKey, 0, encDict, 0,
			Math.min(ownerKey.length, encDict.length));

		for (int k = 19; k >= 0; --k)
		{
			byte[] kx = xorWith(key, (byte) k);
			rc4Cipher.crypt(encDict, kx);
		}

		return encDict;
	}

	/**
	 * Computes the user key hash.
	 *
	 * @param digest the message digest
	 * @param bytes the first element of the file identifier
	 * @param encryptionKey the encryption key
	 * @return a <code>byte</code> array containing the hash
	 */
	private byte[] computeKeyHash(MessageDigest digest, byte[] bytes,
		byte[] encryptionKey)
	{
		byte[] hash = new byte[32];

		byte[] toHash = new byte[48];
		byte[] padding = EncryptionHandler.getPadding();

		System.arraycopy(padding, 0, toHash, 0, padding.length);
		System.arraycopy(bytes, 0, toHash, 32, Math.min(bytes.length, 16));

		digest.update(toHash);
		byte[] dig = digest.digest();

		rc4Cipher.crypt(dig, encryptionKey);

		for (int i = 1; i < 20; ++i)
		{
			byte[] key = xorWith(encryptionKey, (byte) i);
			rc4Cipher.crypt(dig, key);
		}

		System.arraycopy(dig, 0, hash, 0, 16);
		// Add arbitrary padding bytes(optional).
		System.arraycopy(padding, 0, hash, 16, 16);
		return hash;
	}


	/**
	 * Gets the security type.
	 *
	 * @return the security type
	 */
	SecurityInfo getSecurityInfo()
	{
		return SecurityInfo.Aes128;
	}

	/**
	 * Computes the encryption key.
	 *
	 * @param digest the message digest
	 * @param bytes the padded password
	 * @param fileId the first element of the file identifier
	 * @param ownerKey the owner key
	 * @param permissions the integer indicating permissions
	 * @return a <code>byte</code> array containing the key
	 */
	private byte[] computeEncryptionKey(MessageDigest digest, byte[] bytes,
		byte[] fileId, byte[] ownerKey, int permissions)
	{
		int l = keyLength + 5;
		if (l > 16)
			l = 16;

		byte[] code = new byte[l];
		byte[] toEncrypt = null;

		if (!encryptMetadata)
			toEncrypt = new byte[88];
		else
			toEncrypt = new byte[84];

		System.arraycopy(bytes, 0, toEncrypt, 0, 32);
		System.arraycopy(ownerKey, 0, toEncrypt, 32,
			Math.min(ownerKey.length, 32));

		byte[] b = new byte[4];
		for (int i = 3, j = 24; i >= 0; --i, j -= 8)
			b[i] = (byte) (0xFF & (permissions >> j));

		System.arraycopy(b, 0, toEncrypt, 64, 4);
		System.arraycopy(fileId, 0, toEncrypt, 68, Math.min(fileId.length, 16));

		if (!encryptMetadata)
			System.arraycopy(new byte[] {}, 0, toEncrypt, 84, 4);

		byte[] hash = null; 

		digest.update(toEncrypt);
		hash = digest.digest();

		for (int k = 0; k < 50; ++k)
		{
			digest.update(hash);
			hash = digest.digest();
		}

		System.arraycopy(hash, 0, code, 0, l);

		return code;
	}

	/**
	 * Returns a copy of the value with every byte XORed with the given byte.
	 *
	 * @param value the bytes to copy
	 * @param x the byte to XOR with
	 * @return the XORed copy
	 */
	private byte[] xorWith(byte[] value, byte x)
	{
		byte[] copy = new byte[value.length];
		System.arraycopy(value, 0, copy, 0, value.length);

		for (int i = 0; i < value.length; i++)
		{
			copy[i] = (byte) (value[i] ^ x);
		}

		return copy;
	}

	/**
	 * Gets whether to encrypt metadata.
	 *
	 * @return whether to encrypt metadata
	 */
	public boolean getEncryptMetadata()
	{
		return encryptMetadata;
	}

	/**
	 * Returns <code>true</code> if the document key is used unchanged for
	 * 	every object.
	 *
	 * @return <code>true</code> if the document key is used unchanged;
	 * 	<code>false</code> otherwise
	 */
	public boolean requiresOwnerKey()
	{
		return keyDerived;
	}

	/**
	 * Sets whether the document key is used unchanged for every object.
	 *
	 * @param useAlternate <code>true</code> if the document key should be
	 * 	used unchanged; <code>false</code> otherwise
	 */
	public void setUseAlternate(boolean useAlternate)
	{
		keyDerived = useAlternate;
	}

	/**
	 * Decrypts in place the first <code>length</code> bytes in the array
	 * 	<code>value</code> starting at <code>offset</code> with the key
	 * 	<code>key</code>. The first 16 bytes hold the initialization vector.
	 *
	 * @param value the bytes to decrypt
	 * @param offset the offset to start decryption at
	 * @param length the number of bytes to decrypt
	 * @param key the key
	 */
	public void processBuffer(byte[] value, int offset, int length,
		byte[] key)
	{
		if (value == null || value.length <= 0 || key == null ||
			key.length <= 0 || length <= 0)
				return;

		if (length > 16)
		{
			byte[] buffer = new byte[length - 16];
			byte[] result = new byte[length];

			byte[] bytes = new byte[16];
			System.arraycopy(value, offset, bytes, 0, 16);
			Cipher cipher = null;

			try
			{
				cipher = Cipher.getInstance(strings[2]);

				SecretKeySpec secretKey = new SecretKeySpec(key, strings[1]);
				IvParameterSpec ivs = new IvParameterSpec(bytes);
				System.arraycopy(value, offset + 16, buffer, 0, length - 16);
				cipher.init(Cipher.DECRYPT_MODE, secretKey, ivs);

				byte[] out = cipher.doFinal(buffer);

				System.arraycopy(out, 0, result, 0, out.length);
				System.arraycopy(result, 0, value, offset, length);
				return;
			}
			catch (Exception ex)
			{
				System.out.println(
					strings[0] +
					ex.getMessage());
				return;
			}
		}

		byte[] data = new byte[length];
		System.arraycopy(data, 0, value, offset, length);
	}

	// String decoding.
	private static char[] toXorChars(String value)
	{
		char[] chars = value.toCharArray();

		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x5F);

		return chars;
	}

	private static String decodeString(char[] chars)
	{
		int count = chars.length;
		for (int i = 0; i < count; i++)
		{
			char key = 0;
			switch (i % 5)
			{
				case 0:
					key = 0x19;
					break;
				case 1:
					key = 0x7F;
					break;
				case 2:
					key = 0x34;
					break;
				case 3:
					key = 0x7;
					break;
				default:
					key = 0x5F;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}
}
