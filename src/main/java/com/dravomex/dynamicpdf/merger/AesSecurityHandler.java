/*
 * Unlocks a password-protected source document whose security dictionary gives a revision value of
 * 5 or 6. The constructor walks the dictionary entries by header hash and checks the supplied
 * password against the stored verifier bytes. It then derives a wrapping key and decrypts the
 * stored owner entry into the file key. Revision 5 hashes once with a single digest, while
 * revision 6 runs an iterated hash that mixes three digests with repeated cipher encryption.
 * computeKey hands out that one key, and processBuffer uses it to decrypt buffers whose first 16
 * bytes are the IV.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesSecurityHandler extends EncryptionHandler
{
	/**
	 * File key set by the constructor and returned unchanged by computeKey for every object and
	 * generation.
	 */
	byte[] key;
	/**
	 * Stays true when the dictionary has no matching entry.
	 */
	private boolean encryptMetadata = true;
	/**
	 * Changed only through setUseAlternate and read by requiresOwnerKey; the constructor never
	 * sets it.
	 */
	private boolean hashVerified = false;

	AesSecurityHandler(
		PdfDictionaryObject securityDictionary,
		String password)
	{
		// Entries are matched by the integer hash of their header. The revision, uverify, uhash
		// and okey entries must all be present, because later steps read them directly.
		ObjectEntry securityObject = securityDictionary.getFirstEntry();
		NumberObject revision = null;
		StringObject uverify = null,
			uhash = null,
			okey = null,
			key = null;

		while(securityObject != null)
		{
			switch(securityObject.getHeader().getHash())
			{
				case 18:
					revision = (NumberObject)securityObject.getValue();
					break;
				case 15:
					uverify = (StringObject)securityObject.getValue();
					break;
				case 21:
					uhash = (StringObject)securityObject.getValue();
					break;
				case 16:
				{
					// read but not used
					NumberObject numberEntry = (NumberObject)securityObject.getValue();
					break;
				}
				case 965:
					okey = (StringObject)securityObject.getValue();
					break;
				case 1349:
					key = (StringObject)securityObject.getValue();
					break;
				case 211216860:
				{
					// read but not used
					NumberObject numberEntry = (NumberObject)securityObject.getValue();
					break;
				}
				case 351860972:
					encryptMetadata = ((PdfBooleanObject)securityObject.getValue()).getValue();
					break;
			}
			securityObject = securityObject.getNext();
		}
		// Only values 5 and 6 get past this point; any other value ends construction with a
		// MergerException.
		int enumval = revision.getIntValue();
		if(enumval != 5 && enumval != 6)
			throw new MergerException(strings[12]);

		MessageDigest firstDigest;
		try
		{
			// This digest is the only one revision 5 uses, and the first of the three digests in
			// revision 6.
			firstDigest = MessageDigest.getInstance(strings[10]);
		}
		catch(NoSuchAlgorithmException ex)
		{
			throw new GeneratorException(strings[9] + ex);
		}
		if(enumval == 5)
        {
        	// Hashes the password (at most 127 bytes), then bytes 32..39 of uverify, then bytes
        	// 0..47 of uhash. The first 32 bytes of the result must equal the first 32 bytes of
        	// uverify.
        	byte[] check = deriveKey(firstDigest, passwordBytes(password), uhash.getRawBytes(), uverify.getRawBytes(), false);
			if(!matchesHash(check, uverify.getRawBytes()))
				throw new MergerException(strings[11]);
			// The wrapping key uses the same layout but takes uverify bytes 40..47. For example, a
			// 5-byte password gives a 61-byte input, and the first 32 bytes of its digest become
			// the key that decrypts okey. deriveKey's digest() call reset firstDigest, so it can
			// be fed again here.
			byte[] seed = new byte[32];
			byte[] pass = passwordBytes(password);
			byte[] temp = new byte[pass.length + 56];
			System.arraycopy(pass, 0, temp, 0, pass.length);
			System.arraycopy(uverify.getRawBytes(), 40, temp, pass.length, 8);
			System.arraycopy(uhash.getRawBytes(), 0, temp, pass.length + 8, 48);
			firstDigest.update(temp);
			System.arraycopy(firstDigest.digest(), 0, seed, 0, 32);
			this.key = decryptWithKey(okey.getRawBytes(), seed);
			return;
		}
		if(enumval == 6)
		{
			byte[] password2 = passwordBytes(password);
			// Same tail as the revision 5 check: uverify bytes 32..39, then uhash bytes 0..47.
			byte[] temp = buildHashInput(password2, uhash.getRawBytes(), uverify.getRawBytes());
			MessageDigest secondDigest;
			try
			{
				secondDigest = MessageDigest.getInstance(strings[7]);
			}
			catch(NoSuchAlgorithmException ex)
			{
				throw new GeneratorException(strings[13] + ex);
			}
			MessageDigest thirdDigest;
			try
			{
				thirdDigest = MessageDigest.getInstance(strings[6]);
			}
			catch(NoSuchAlgorithmException ex)
			{
				throw new GeneratorException(strings[8] + ex);
			}
			// The iterated hash takes the place of the single digest. Its 32-byte result is
			// compared with uverify as in revision 5.
			byte[] hash = computeHash(firstDigest, secondDigest, thirdDigest, password2, temp, uhash.getRawBytes());
			if(!matchesHash(hash, uverify.getRawBytes()))
				throw new MergerException(strings[11]);
			// The second pass swaps in uverify bytes 40..47, and its result decrypts okey into the
			// file key.
			temp = new byte[password2.length + 56];
			System.arraycopy(password2, 0, temp, 0, password2.length);
			System.arraycopy(uverify.getRawBytes(), 40, temp, password2.length, 8);
			System.arraycopy(uhash.getRawBytes(), 0, temp, password2.length + 8, 48);
			hash = computeHash(firstDigest, secondDigest, thirdDigest, password2, temp, uhash.getRawBytes());
			this.key = decryptWithKey(okey.getRawBytes(), hash);
			return;
		}
	}

	/**
	 * Lays out the password, then 8 bytes of vkey from offset 32, then the first 48 bytes of hash.
	 * A 10-byte password yields 66 bytes. vkey needs at least 40 bytes and hash at least 48.
	 */
	private byte[] buildHashInput(byte[] password, byte[] hash, byte[] vkey)
	{
		byte[] ret = new byte[password.length + 8 + 48];
		System.arraycopy(password, 0, ret, 0, password.length);
		System.arraycopy(vkey, 32, ret, password.length, 8);
		System.arraycopy(hash, 0, ret, password.length + 8, 48);
		return ret;
	}

	// Runs at least 64 rounds, then keeps going while the last byte of the
	// round output exceeds the round number minus 32.
	private byte[] computeHash(MessageDigest firstDigest, MessageDigest secondDigest, MessageDigest thirdDigest, byte[] password, byte[] input, byte[] vkey)
    {
		// e is null before the first round, but the loop test checks i < 64 first and
		// short-circuits, so e is only read after round 64.
		byte[] k1, e = null, k2;
		firstDigest.update(input);
		k1 = firstDigest.digest();
		for(int i = 0; i < 64 || toUnsigned(e[e.length - 1]) > i - 32; i++)
        {
			// Each round joins password, k1 and the first 48 bytes of vkey, then repeats that 64
			// times. A 5-byte password and a 32-byte k1 give 85 bytes, or 5440 after repetition.
			k2 = new byte[(password.length + k1.length + 48)];
			System.arraycopy(password, 0, k2, 0, password.length);
			System.arraycopy(k1, 0, k2, password.length, k1.length);
			System.arraycopy(vkey, 0, k2, password.length + k1.length, 48);
			byte[] k2x = new byte[k2.length * 64];
			for(int j = 0; j < 64; j++)
				System.arraycopy(k2, 0, k2x, k2.length * j, k2.length);
			// encryptWithKey takes the cipher key from k1's first 16 bytes and the IV from its
			// next 16, so every k1 must be at least 32 bytes.
			e = encryptWithKey(k2x, k1);
			byte[] bi = new byte[16];
			System.arraycopy(e, 0, bi, 0, 16);
			// The first 16 bytes of e are read as an unsigned big-endian integer. Its remainder
			// picks the digest that produces the next k1: 0 picks the first digest, 1 the second
			// and 2 the third.
			BigInteger selector = new BigInteger(1, bi);
            switch(selector.remainder(new BigInteger("")).intValue())
            {
            	case 1:
            		k1 = secondDigest.digest(e);
                	break;
            	case 0:
            		k1 = firstDigest.digest(e);
                 	break;
            	case 2:
            		k1 = thirdDigest.digest(e);
                 	break;
            }
        }
		// Whichever digest made the final k1, only its first 32 bytes are returned.
		byte[] hash = new byte[32];
		System.arraycopy(k1, 0, hash, 0, 32);
		return hash;
    }

	private byte[] encryptWithKey(byte[] input, byte[] key)
    {
		byte[] ret = new byte[input.length];
        byte[] iv = new byte[16];
        byte[] keyBytes = new byte[16];
        System.arraycopy(key, 0, keyBytes, 0, 16);
        System.arraycopy(key, 16, iv, 0, 16);
        try
        {
        	Cipher cipher = Cipher.getInstance(strings[4]);
        	SecretKeySpec keyspec = new SecretKeySpec(keyBytes, strings[1]);
        	IvParameterSpec ivs = new IvParameterSpec(iv);
        	// Mode 1 is Cipher.ENCRYPT_MODE. Any cipher failure is rethrown as MergerException
        	// carrying the original message.
        	cipher.init(1, keyspec, ivs);
        	ret = cipher.doFinal(input);
        }
        catch(Exception ex)
        {
        	throw new MergerException(ex.getMessage());
        }
        return ret;
    }

    private byte[] decryptWithKey(byte[] input, byte[] key)
    {
    	if(input == null || input.length <= 0)
    		throw new MergerException(strings[5]);
        if(key == null || key.length <= 0)
        	throw new MergerException(strings[3]);
        byte[] ret = new byte[input.length];
        // The IV is all zeros and the whole key array is the cipher key, unlike encryptWithKey,
        // which splits 32 bytes into key and IV.
        byte[] iv = new byte[16];
        try
        {
        	Cipher cipher = Cipher.getInstance(strings[4]);
        	SecretKeySpec keyspec = new SecretKeySpec(key, strings[1]);
        	IvParameterSpec ivs = new IvParameterSpec(iv);
        	// Mode 2 is Cipher.DECRYPT_MODE.
        	cipher.init(2, keyspec, ivs);
        	ret = cipher.doFinal(input);
        }
        catch(Exception ex)
        {
        	throw new MergerException(ex.getMessage());
        }
        return ret;
    }

    private byte[] passwordBytes(String password)
    {
        String sPass = null;
        try
        {
        	// Decodes the password's platform-default bytes with the charset named by strings[0]
        	// and re-encodes them with the platform default. A failure here, including a null
        	// password, surfaces as MergerException.
        	sPass = new String(password.getBytes(), strings[0]);
        }
        catch(Exception ex)
        {
        	throw new MergerException(ex.getMessage());
        }
        byte[] bPass = sPass.getBytes();
        // Longer results are cut to 127 bytes; a 200-byte encoding keeps its first 127.
        int size = bPass.length <= 127 ? bPass.length : 127;
        byte[] ret = new byte[size];
        System.arraycopy(bPass, 0, ret, 0, ret.length);
        return ret;
    }

    private boolean matchesHash(byte[] computed, byte[] possible)
    {
    	// Compares only the first 32 bytes, so both arrays must be at least that long.
    	for(int i = 0; i < 32; i++)
    		if(computed[i] != possible[i])
    			return false;
    	return true;
    }

	SecurityInfo getSecurityInfo()
	{
		return com.dravomex.dynamicpdf.merger.SecurityInfo.Aes256;
	}

	private byte[] deriveKey(
			MessageDigest digest,
			byte[] password,
			byte[] hash,
			byte[] vkey,
			boolean encrypt
		)
	{
		// With encrypt true, hashes the password plus hash bytes 32..39. With encrypt false,
		// hashes the password, vkey bytes 32..39 and hash bytes 0..47. In both cases digest()
		// resets the digest and the first 32 bytes are returned.
		if(encrypt)
        {
			byte[] key = new byte[32];
			byte[] input = new byte[password.length + 8];
			System.arraycopy(password, 0, input, 0, password.length);
			System.arraycopy(hash, 32, input, password.length, 8);
			digest.update(input);
			byte[] kb = digest.digest();
			System.arraycopy(kb, 0, key, 0, 32);
			return key;
        }
		byte[] key = new byte[32];
		byte[] input = new byte[password.length + 56];
		System.arraycopy(password, 0, input, 0, password.length);
		System.arraycopy(vkey, 32, input, password.length, 8);
		System.arraycopy(hash, 0, input, password.length + 8, 48);
		digest.update(input);
		byte[] kb = digest.digest();
		System.arraycopy(kb, 0, key, 0, 32);
		return key;
    }

    public boolean getEncryptMetadata()
    {
    	return encryptMetadata;
    }

    public boolean requiresOwnerKey()
    {
    	// Reports the flag set by setUseAlternate, not anything read from the dictionary.
    	return hashVerified;
    }

    public void setUseAlternate(boolean hashVerified)
    {
    	this.hashVerified = hashVerified;
    }

    public byte[] computeKey(int objectnumber, int generation)
    {
		return key;
    }

	/**
	 * Decrypts len bytes at idx in place. The first 16 bytes are the IV and the rest is
	 * ciphertext. The plaintext is written back starting at idx, and the remainder of the len
	 * bytes is zero-filled. For example, with len 48 the 32 ciphertext bytes decrypt to at most 32
	 * bytes at idx, and the rest of the 48 become zero. A null or empty buffer or key, or len of
	 * 16 or less, leaves the buffer untouched.
	 */
	public void processBuffer(byte[] buffer, int idx, int len, byte[] k)
	{
		if(buffer == null || buffer.length <= 0)
			return;
		if(k == null || k.length <= 0)
			return;
		if(len <= 0 || len <= 16)
			return;
		byte[] b = new byte[len - 16];
		byte[] decrypted = new byte[len];
		byte[] iv = new byte[16];
		System.arraycopy(buffer, idx, iv, 0, 16);
		try
		{
			Cipher cipher = Cipher.getInstance(strings[2]);
			SecretKeySpec keyspec = new SecretKeySpec(k, strings[1]);
			IvParameterSpec ivs = new IvParameterSpec(iv);
			System.arraycopy(buffer, idx + 16, b, 0, len - 16);
			cipher.init(2, keyspec, ivs);
			byte[] dec = cipher.doFinal(b);
			System.arraycopy(dec, 0, decrypted, 0, dec.length);
			System.arraycopy(decrypted, 0, buffer, idx, len);
		}
		catch(Exception ex)
		{
			throw new MergerException(ex.getMessage());
		}
	}
    /**
     * Maps a signed byte to 0..255, so -1 becomes 255, for the loop test in computeHash.
     */
    private static int toUnsigned(byte b)
    {
    	int i = b;
    	if(i < 0)
    		i = 256 + i;
    	return i;
    }

    /**
     * A one-character string has that character XORed with 0x79 before xorToString applies its own
     * per-position XOR. Longer strings pass through unchanged.
     */
    private static char[] toXorChars(String s)
    {
	    char[] chars = s.toCharArray();
	    if(chars.length == 1)
	    	chars[0] ^= 0x79;
	    return chars;
    }

    /**
     * XORs each char in place with a key picked by position mod 5, so the caller's array is
     * changed, then interns the resulting string.
     */
    private static String xorToString(char[] input)
    {
	    int i = input.length;
    	char[] copy = input;
	    for(int x = 0; x < i; x++)
	    {
	    	char c = copy[x];
	        switch(x % 5)
	        {
	            case 0:
	            	c ^= 0x15;
	            	break;

	            case 1:
	            	c ^= 0x4a;
	            	break;

	            case 2:
	            	c ^= 0x44;
	            	break;

	            case 3:
	            	c ^= 0x02;
	            	break;

	            default:
	            	c ^= 0x79;
	            	break;
			}
	        copy[x] = c;
	    }
	    return (new String(copy)).intern();
	}
    /**
     * Built once at class load and shared by all instances. Index 0 is used as a charset name, 1
     * as the key algorithm, 2 and 4 as cipher transformations, 6, 7 and 10 as digest names, and
     * the rest as exception text.
     */
    private static String[] strings =
	{
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
	};

}
