/*
 * Opens a password-protected document whose encryption dictionary has R 2, using a 5-byte file
 * key. The constructor derives that key from the password, O, P and the document ID, RC4-processes
 * the padding with it, and throws unless the result matches U. computeKey derives a 10-byte key
 * for each object from the file key. In this class strings[1] is the digest algorithm name and
 * strings[0] is the error prefix.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Rc440SecurityHandler extends EncryptionHandler{
	
	byte[] key;
	
	private String password;
	
	private static Rc4Cipher rc4 = new Rc4Cipher();
static {
		String[] string = new String[4];
			string[0] =
				decodeString(
					toXorChars("")
				);
			string[1] =
				decodeString(
					toXorChars("")
				);
			string[2] =
				decodeString(
					toXorChars("")
				);
			string[3] =
					decodeString(
							toXorChars("")
						);
			strings=string;
		}
		private static String[] strings;
	
	/**
	 * Here r holds R, u holds P, u2 holds U and o2 holds O. R, P, U and O must be present.
	 */
	Rc440SecurityHandler(PdfDictionaryObject d, String p, StringObject id) {
		password = p;
		ObjectEntry nextKey = d.getFirstEntry();
		NumberObject u = null, r=null, v=null;
		StringObject  o2=null,u2=null;
		while(nextKey != null) {
			int keyHash = nextKey.getHeader().getHash();
			switch(keyHash){
			case 18: // R
				r = (NumberObject) nextKey.getValue();
				break;
			case 211216860: // Length
				v = (NumberObject) nextKey.getValue();
				break;
			case 21: // U
				u2 = (StringObject)nextKey.getValue();
				break;
			case 15: // O
				o2 = (StringObject)nextKey.getValue();
				break;
			case 16: // P
				u = (NumberObject) nextKey.getValue();
				break;
			}
			nextKey = nextKey.getNext();
		}
		if(r.getIntValue() != 2) throw new MergerException(strings[2]);
		MessageDigest md = null; 
		try {
			md= MessageDigest.getInstance(strings[1]);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(strings[0] + e);
		}
		computeKeyHash(
				md,
				padPassword(password),
				id.getRawBytes(),
				o2.getRawBytes(),
				u.getIntValue()
				);
		// The password is hashed once, and 5 bytes of the hash decrypt O. The result then replaces
		// the padded password when the file key is computed.
		byte[] tempKey = deriveKey(md, padPassword(password), o2.getRawBytes());
		key = computeKeyHash(
				md,
				tempKey,
				id.getRawBytes(),
				o2.getRawBytes(),
				u.getIntValue()
				);
		byte[] check = paddedPassword(key);
		if(!bytesEqual(u2.getRawBytes(),check)) throw new MergerException(strings[3]);
	}
	/**
	 * Copies the 5 key bytes, the low 3 bytes of the object number and the low 2 bytes of the
	 * generation number into 10 bytes, hashes them, and returns the first 10 digest bytes, for
	 * example 5 + 3 + 2 = 10.
	 */
	public byte[] computeKey(int objNum, int objGenNum) {
		MessageDigest tempMd = null;
		try {
			tempMd = MessageDigest.getInstance(strings[1]);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(strings[0] + e);
		}
		byte[] t = new byte[10];
		System.arraycopy(key, 0, t, 0, key.length);
		System.arraycopy(intToBytes(objNum), 0, t, 5, 3);
		System.arraycopy(intToBytes(objGenNum), 0, t, 8, 2);
		tempMd.update(t);
		System.arraycopy(tempMd.digest(), 0, t, 0, 10);
		return t;
	}
   
	
	/**
	 * The decrypted copy keeps the full length of O.
	 */
	private byte[] deriveKey(MessageDigest md, byte[] p, byte[] oKey){
		md.update(p);
		byte[] t = md.digest();
		byte[] result = new byte[5];
		System.arraycopy(t, 0, result, 0, 5);
		byte[] data;
		data = new byte[oKey.length];
		System.arraycopy(oKey, 0, data, 0, oKey.length);
		rc4.cryptInPlace(data, result);
		return data;
	}
	private byte[] paddedPassword(byte[] password){
		byte[] padded = new byte[32];
		System.arraycopy(EncryptionHandler.getPadding(), 0, padded, 0, EncryptionHandler.getPadding().length);
		rc4.cryptInPlace(padded, password);
		return padded;
	}
	SecurityInfo getSecurityInfo() {return SecurityInfo.RC440;}

	/**
	 * The input is 32 password bytes, 32 O bytes, 4 little-endian P bytes and 16 ID bytes, 84 in
	 * all. It is hashed once, and the first 5 bytes become the key.
	 */
	private byte[] computeKeyHash(MessageDigest md,byte[] p, byte[] id, byte[] oKey, int permission){
		byte[] hash = new byte[5];
		byte[] s = new byte[84];
		System.arraycopy(p, 0, s, 0, 32);
		System.arraycopy(oKey, 0, s, 32, 32);
		System.arraycopy(intToBytes(permission), 0, s, 64, 4);
		System.arraycopy(id, 0, s, 68, 16);
		md.update(s);
		byte[] digest = md.digest();
		System.arraycopy(digest, 0, hash, 0, 5);
		return hash;
	}
	
	// little-endian: ret[0] holds the lowest byte
	private byte[] intToBytes(int a) {
		
		byte[]  ret =  new byte[4];
	 int sh = 24;
	
	for(int i=3; i>=0; --i, sh -= 8)
		ret[i] = (byte) (0xFF & (a >> sh));
	  return ret;
}	
	private static char[] toXorChars(String str) {
		char[] result = str.toCharArray();
		 if (result.length == 1)
		        result[0] ^= 114;
		 return result;
	}
	/**
	 * Each character is XORed with a value chosen by its position mod 5, and the result is
	 * interned.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		
		for (int i = 0; i < len; i++) {
			switch(i % 5) {
			case 0:
				chars[i] ^= 4;
				break;
			case 1:
				chars[i] ^= 9;
				break;
			case 2:
				chars[i] ^= 31;
				break;
			case 3:
				chars[i] ^= 1;
				break;
			default:
				chars[i] ^= 114;
			}
		}
		return (new String(chars)).intern();
	}
}
