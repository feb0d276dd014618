/*
 * Checks a signature over a byte array by raising the signature to a shared static exponent modulo
 * this instance's modulus. The result is compared with a 64-byte block built from a fixed prefix
 * and a message digest of the data. Three instances, each built from a Base64 string in
 * encodedStrings, are created on first request and cached in static fields. The static initializer
 * has to run first, because it fills the strings, the exponent and the prefix that every method
 * reads.
 */
package com.dravomex.dynamicpdf;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class KernTable
{
	private BigInteger modulus;

	private static BigInteger exponent;
	private static byte[] digestPrefix;
	private static KernTable defaultKeyCache;
	private static KernTable secondaryKeyCache;
	private static KernTable tertiaryKeyCache;
	private static String[] encodedStrings;

	KernTable(byte[] modulusBytes)
	{
		// Signum 1 reads the bytes as a non-negative magnitude, so a leading byte of 0x80 or more
		// still gives a positive modulus.
		modulus = new BigInteger(1, modulusBytes);
	}

	boolean verify(byte[] bytesToVerify, byte[] signature)
	{
		BigInteger padded = digestPadded(bytesToVerify);
		BigInteger decryptedSignature = 
			new BigInteger(1, signature).modPow(exponent, this.modulus);

		// The check is an exact comparison of two integers, so leading zero bytes in the signature
		// do not affect the result.
		return padded.equals(decryptedSignature);
	}
    
	private BigInteger digestPadded(byte[] bytesToVerify)
	{
		// The prefix goes at offset 0 and the digest at offset 48, and any bytes between them stay
		// zero. The digest can be at most 16 bytes long: a 16-byte hash fills offsets 48 to 63
		// exactly.
		byte[] digestBytes     = new byte[64];

		System.arraycopy(digestPrefix, 0, 
			digestBytes, 0, digestPrefix.length);
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance(encodedStrings[3]);
		}
		catch (NoSuchAlgorithmException nsae)
		{
			// verify declares no checked exception, so a missing algorithm reaches callers as the
			// unchecked GeneratorException.
			throw new GeneratorException(encodedStrings[2] + nsae);
		}
		byte[] hash = digest.digest(bytesToVerify);
		System.arraycopy(hash, 0, digestBytes, 48, hash.length);
		
		return new BigInteger(1, digestBytes);
	}

	private static char[] toXorChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 19;
		}
		return chars;
	}

	// decodes an obfuscated string constant
	private static String xorToString(char[] chars)
	{
		// XORs each char with a key that repeats every five positions; position 5 gets the same
		// key as position 0.
		for (int i=0; chars.length > i; i++)
		{
			int xorByte;
			switch (i % 5)
			{
				case 0 : xorByte = 27;
						break;
				case 1 : xorByte = 48;
						break;
				case 2 : xorByte = 93;
						break;
				case 3 : xorByte = 7;
						break;
				default: xorByte = 19;
			}
			chars[i] = (char)(chars[i] ^ xorByte);
		}
		return new String(chars).intern();
	}
	public static KernTable getDefaultKey()
	{
		// Decoded and built on the first call only; later calls return the cached instance.
		if (defaultKeyCache == null)
		{
			String kernAsString = encodedStrings[1];
			defaultKeyCache = new KernTable(Base64.decode(kernAsString));
		}
		return defaultKeyCache;
	}
	public static KernTable getSecondaryKey()
	{
		if (secondaryKeyCache == null)
		{
			String skernAsString = encodedStrings[4];
			secondaryKeyCache = new KernTable(Base64.decode(skernAsString));
		}
		return secondaryKeyCache;
	}
	public static KernTable getTertiaryKey()
	{
		if (tertiaryKeyCache == null)
		{
			String tkernAsString = encodedStrings[0];
			tertiaryKeyCache = new KernTable(Base64.decode(tkernAsString));
		}
		return tertiaryKeyCache;
	}
	
	static
	{
		KernTable();
	}
	
	private static void KernTable()
	{
		encodedStrings = new String[] {
			xorToString(toXorChars("")), //0
			xorToString(toXorChars("")), //1
			xorToString(toXorChars("")), //2
			xorToString(toXorChars("")), //3
			xorToString(toXorChars(""))  //4
		};

		// Reads the Base64 bytes as an unsigned integer, so the exponent is never negative.
		exponent = new BigInteger(1, Base64.decode(xorToString(toXorChars(""))));
		// prefix copied ahead of the digest in the padded block
		digestPrefix = new byte[]{};
		// Cleared here so that each getter builds its key on first use.
		defaultKeyCache = null;
		secondaryKeyCache = null;
		tertiaryKeyCache = null;
	}
}
