/*
 * Opens a password-protected document whose encryption dictionary has R 3 or 4. The constructor
 * scans the dictionary, derives the file key from the password, the O and P entries and the
 * document ID, and rejects the password unless the check value built from that key matches U in
 * its first 16 bytes. computeKey then turns the file key into a key for each object. Algorithm
 * names and messages come from the static strings table.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Rc4128SecurityHandler extends EncryptionHandler{
	/**
	 * Key size in bytes, taken from the Length entry in bits.
	 */
	private int keyLength;
	
	private byte[] key;
	
	private static Rc4Cipher rc4 = new Rc4Cipher();
	
	/**
	 * Starts true and changes only if the dictionary has an EncryptMetadata entry and R is 4.
	 */
	boolean encryptMetadata = true;
		static {
		String[] string = new String[4];
			string[0] = decodeString(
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
			strings = string;
		}
		private static String[] strings;
			
		
	/**
	 * Here u holds R, v holds Length, u2 holds U, o2 holds O and o holds P. Keys with other hashes
	 * are ignored. R, Length, U, O and P must all be present and of the cast type.
	 */
	Rc4128SecurityHandler(PdfDictionaryObject d, String p, StringObject id) {
		ObjectEntry nextKey = d.getFirstEntry();
		NumberObject o = null, u = null, v= null;
		StringObject u2= null, o2= null;
		while(nextKey != null) {
			int keyHash = nextKey.getHeader().getHash();
			switch(keyHash){
			case 18: // R
				u = (NumberObject) nextKey.getValue();
				break;
			case 211216860: // Length
				v = (NumberObject) nextKey.getValue();
				break;
			case 21: // U
				u2 = (StringObject)nextKey.getValue();
				break;
			case 15: // O
				o2 =  (StringObject)nextKey.getValue();
				break;
			case 16: // P
				o = (NumberObject) nextKey.getValue();
				break;
			case 351860972: // EncryptMetadata
				encryptMetadata = ((PdfBooleanObject)nextKey.getValue()).getValue();
				break;
			}
			nextKey = nextKey.getNext();
		}
		if(u.getIntValue() != 3 && u.getIntValue() != 4) throw new MergerException(strings[2]);
		// At R 3 the EncryptMetadata entry has no effect.
		if(u.getIntValue() == 3) encryptMetadata = true;
		// For example, a Length of 128 gives a 16-byte key.
		keyLength = v.getIntValue()  / 8;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(strings[0]);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(strings[1] + e);
		} 
		computeKeyHash(
				md,
				padPassword(p),
				id.getRawBytes(),
				o2.getRawBytes(),
				o.getIntValue()
				);
		byte[] tempKey;
		// The supplied password goes through the owner-entry steps: hashed, then used to decrypt
		// O. The resulting 32 bytes take the place of the padded user password when the file key
		// is computed.
		tempKey = deriveKey(md, padPassword(p), o2.getRawBytes());
		key = computeKeyHash(
				md,
				tempKey,
				id.getRawBytes(),
				o2.getRawBytes(),
				o.getIntValue()
				);
		byte[] check;
		// The check value is computed from the file key just derived, so a wrong password yields
		// bytes that differ from U.
		check = computeUserHash(md, id.getRawBytes(), key);
		if(!bytesEqual2(u2.getRawBytes(),check)) throw new MergerException(strings[3]);
	}
	/**
	 * Compares only the first 16 bytes and returns true once indices 0 through 15 all match; both
	 * arrays must hold at least 16 bytes.
	 */
	private boolean bytesEqual2(byte[] a, byte[] b){
		boolean bjump = true;
		int i=0;
		while (true){
			if(bjump){
				bjump=false;
				if(i>=16) return true;
				continue;
			}
			if(a[i]!=b[i]) return false;
			++i;
			bjump = true;
		}
	}
	/**
	 * Hashes the file key followed by the low 3 bytes of the object number and the low 2 bytes of
	 * the generation number. The digest is cut to keyLength + 5 bytes, but never more than 16. For
	 * example, a 16-byte key gives a 16-byte result, and a 5-byte key gives a 10-byte result.
	 */
	public byte[] computeKey(int objNum, int objGenNum) {
		MessageDigest tempMd = null;
		try {
			tempMd = MessageDigest.getInstance(strings[0]);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(strings[1] + e);
		}
		byte[] t = new byte[keyLength + 5];
		byte[] result;
		System.arraycopy(key, 0, t, 0, key.length);
		System.arraycopy(intToBytes(objNum), 0, t, keyLength, 3);
		System.arraycopy(intToBytes(objGenNum), 0, t, keyLength + 3, 2);
		tempMd.update(t);
		t = tempMd.digest();
		int l = keyLength + 5 > 16 ? 16 : keyLength + 5;
		result = new byte[l];
		System.arraycopy(t, 0, result, 0, l);
		return result;
	}
	SecurityInfo getSecurityInfo() {
		return SecurityInfo.RC4128;
	}
	/**
	 * Hashes the padded password, then rehashes the full digest 50 more times and keeps the first
	 * keyLength bytes. O is copied into a 32-byte buffer and RC4-processed 20 times, with that key
	 * XORed with 19 down to 0. An O longer than 32 bytes makes the copy throw.
	 */
	private byte[] deriveKey(MessageDigest md, byte[] p, byte[] oKey){
		md.update(p);
		byte[] t = md.digest();
		byte[] result = new byte[keyLength];
		byte[] data = new byte[32];
for(int i=0; i<50; ++i) t = md.digest(t);	
		System.arraycopy(t, 0, result, 0, keyLength);
		System.arraycopy(oKey, 0, data, 0, oKey.length);
for(int i=19; i>=0; --i){
			byte[] key = xorWithByte(result, (byte)i);
			rc4.cryptInPlace(data, key);
		}
		return data;
	}

	/**
	 * The 48-byte input is the padding followed by the ID at offset 32, so an ID longer than 16
	 * bytes does not fit. The digest is RC4-processed with the key, then with the key XORed with 1
	 * through 19. The first 16 bytes of that are followed by 16 padding bytes.
	 */
	private byte[] computeUserHash(MessageDigest md, byte[] id, byte[] key){
			byte[] passwordhash = new byte[32];
			byte[] finalhash;
			byte[] su=new byte[48];
			System.arraycopy(EncryptionHandler.getPadding(), 0, su, 0, EncryptionHandler.getPadding().length);
			System.arraycopy(id, 0, su, 32, id.length);
			md.update(su);
			finalhash = md.digest();
			rc4.cryptInPlace(finalhash, key);
for(int i=1; i<20; ++i){
				byte[] appliedKey = xorWithByte(key, (byte)i);
				rc4.cryptInPlace(finalhash, appliedKey);
			}
			System.arraycopy(finalhash, 0, passwordhash, 0, 16);
			System.arraycopy(EncryptionHandler.getPadding(), 0, passwordhash, 16, 16);
			return passwordhash;
	}		
	/**
	 * Lays out 32 password bytes, 32 O bytes, P as 4 little-endian bytes and the first 16 ID
	 * bytes, which makes 84 bytes. When metadata is not encrypted, four 0xFF bytes are appended,
	 * for 88 bytes. The digest is then rehashed 50 times, each time over only its first keyLength
	 * bytes.
	 */
	private byte[] computeKeyHash(MessageDigest md, byte[] p, byte[] id, byte[] oKey, int permission){
			byte[] hash;
			byte[] s;
			if(encryptMetadata) hash = new byte[keyLength];
			else hash = new byte[keyLength];
		if(encryptMetadata) s = new byte[84];
			else s = new byte[88];
			System.arraycopy(p, 0, s, 0, 32);
			System.arraycopy(oKey, 0, s, 32, 32);
			System.arraycopy(intToBytes(permission), 0, s, 64, 4);
			System.arraycopy(id, 0, s, 68, 16);
			if(!encryptMetadata)
				System.arraycopy(new byte[] {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF}, 0, s, 84, 4);
			md.update(s);
			byte[] digest = md.digest();
for(int i=0; i<50; ++i) digest = md.digest(java.util.Arrays.copyOf(digest, keyLength));
			System.arraycopy(digest, 0, hash, 0, hash.length);
			return hash;
	}
	/**
	 * Returns a new array, so the caller's key is left unchanged across the repeated RC4 passes.
	 */
	private byte[] xorWithByte(byte[] data, byte key){
			byte[] r=new byte[data.length];
			System.arraycopy(data, 0, r, 0, data.length);
for(int i=0; i<data.length; ++i)
			r[i] ^= key;
			return r;
	}

	// little-endian: ret[0] holds the lowest byte
	private byte[] intToBytes(int a) {
			 
			byte[] ret;
			ret = new byte[4];
			int sh = 24;
// For example, 0x12345678 gives 78 56 34 12.
for(int i=3; i>=0; i--, sh -= 8)
			ret[i] = (byte) (0xFF & (a >> sh));
			 return ret;
	}
	public boolean getEncryptMetadata() {
		return encryptMetadata;
	}
	private static char[] toXorChars(String str) {
		char[] result = str.toCharArray();
		 if (result.length == 1)
		        result[0] ^= 38;
		 return result;
	}

	/**
	 * XORs each character with one of five values chosen by its position mod 5, then interns the
	 * result.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		
		for (int i = 0; i < len; i++) {
			switch(i % 5) {
			case 0:
				chars[i] ^= 51;
				break;
			case 1:
				chars[i] ^= 109;
				break;
			case 2:
				chars[i] ^= 34;
				break;
			case 3:
				chars[i] ^= 71;
				break;
			default:
				chars[i] ^= 38;
			}
		}
		return (new String(chars)).intern();
	}
}
