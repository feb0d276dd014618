/*
 * Encrypts PDF data with an RC4 cipher keyed per indirect object, and writes the owner key, user
 * key and permissions entries of the encryption dictionary. reset(objectNumber) must be called
 * before encrypting an object's data: it derives that object's key from the document id and object
 * number through a message digest, then rebuilds the cipher state. The encrypt overloads share
 * that state, so bytes from consecutive calls continue one keystream until the next reset.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypter {
	byte[] ownerKey = null;
	byte[] userKey = null;
	byte[] documentId = null;
	int permissions = 0;
	int keyObjectNumber = 0;
	byte[] encryptionKey;
	int rc4TempByte = 0;
	int rc4TempByte2 = 0;
	int rc4IndexI = 0;
	int rc4IndexJ = 0;
	int[] rc4State;
	byte[] outputBuffer = new byte[512];

	public Encrypter(byte[] ownerKey, byte[] userKey, byte[] documentId, int permissions) {
		this.ownerKey = ownerKey;
		this.userKey = userKey;
		this.documentId = documentId;
		this.permissions = permissions;
		// The key is as long as the digest input but capped at 16 bytes; e.g. a 6-byte document id
		// gives 11, while a 16-byte id gives 21, stored as 16.
		int keyLength = 5 + documentId.length;
		if (keyLength > 16)
			keyLength = 16;
		encryptionKey = new byte[keyLength];
	}
	/**
	 * The O and U strings go through writeTextWithoutEncryption, so they are written as given; P
	 * follows as a plain number.
	 */
	public void draw(DocumentWriter writer) {
		writer.writeName((byte)'O');
		writer.writeTextWithoutEncryption(this.ownerKey);

		writer.writeName((byte)'U');
		writer.writeTextWithoutEncryption(this.userKey);

		writer.writeName((byte)'P');
		writer.writeNumber(this.permissions);	
	}

	/**
	 * One RC4 output step: advances i, adds the state byte at i to j, swaps the two entries and
	 * XORs the input with the state byte at their sum modulo 256.
	 */
	public byte encrypt(byte originalChar) {
		rc4IndexI = (rc4IndexI + 1) & 0xFF;
		rc4TempByte = rc4State[rc4IndexI];
		rc4IndexJ = (rc4IndexJ + rc4TempByte) & 0xFF;
		rc4State[rc4IndexI] = rc4State[rc4IndexJ];
		rc4TempByte2 = rc4State[rc4IndexJ];
		rc4State[rc4IndexJ] = rc4TempByte;
		return (byte)(originalChar ^ (rc4State[(rc4TempByte + rc4TempByte2) & 0xFF]));

	}

	public void encrypt(OutputStream outputStream, byte[] originalStream, int offset, int length) {
		int byteIndex = 0;
		// When the flag is set, the first pass runs without the bound check.
		boolean skipCheck = DocumentWriter.enabled;
		for (int i = 0; skipCheck || i < length; i++) {
			skipCheck = false;
			// Flushes the 512-byte buffer once it is full; an IOException is printed, not
			// rethrown, and encryption carries on.
			if (byteIndex == outputBuffer.length) {
				try {
					outputStream.write(outputBuffer, 0, byteIndex);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				byteIndex = 0;
			}
			rc4IndexI = (rc4IndexI + 1) & 0xFF;
			rc4TempByte = rc4State[rc4IndexI];
			rc4IndexJ = (rc4IndexJ + rc4TempByte) & 0xFF;
			rc4State[rc4IndexI] = rc4State[rc4IndexJ];
			rc4TempByte2 = rc4State[rc4IndexJ];
			rc4State[rc4IndexJ] = rc4TempByte;
			outputBuffer[byteIndex++] = (byte)(originalStream[offset++] ^ rc4State[(rc4TempByte + rc4TempByte2) & 0xFF]);
		}
		// Writes the bytes left in the buffer after the last full flush.
		try {
			outputStream.write(outputBuffer, 0, byteIndex);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns a new array of the same length, advancing the same keystream as the single-byte
	 * overload.
	 */
	public byte[] encrypt(byte[] originalStream) {
		byte[] result = new byte[originalStream.length];
		for (int i = 0; i < originalStream.length; i++) {
			result[i] = encrypt(originalStream[i]);
		}
		return result;
	}

	public void reset(int objectNumber) {
		// The digest is recomputed only when the object number changes, but the state is rebuilt
		// either way, so a repeated reset with the same number restarts the same keystream.
		if(this.keyObjectNumber != objectNumber) {
			MessageDigest md5 = null;

			try {
				md5 = MessageDigest.getInstance(strings[0]);
			} catch (NoSuchAlgorithmException ex) {
				throw new GeneratorException(strings[1] + ex);
			}
			byte[] encryptionKeyMaterial = new byte[5 + this.documentId.length];
			System.arraycopy(this.documentId, 0, encryptionKeyMaterial, 0, this.documentId.length);
			byte[] objectNumberBytes = new byte[4];
			
			// Stores the lowest byte first, e.g. 0x012345 gives 45 23 01 00; only the first three
			// follow the id, so the last two bytes of key material stay zero.
			for (int i = 3, shift = 24; i >= 0; i--, shift -= 8) {
				objectNumberBytes[i] = (byte)((objectNumber >> shift) & 0xFF);
			}
			System.arraycopy(objectNumberBytes, 0, encryptionKeyMaterial, this.documentId.length, 3);
			md5.update(encryptionKeyMaterial);
			byte[] key = md5.digest();
			// Only the first keyLength bytes of the digest become the key.
			System.arraycopy(key, 0, this.encryptionKey, 0, this.encryptionKey.length);
			this.keyObjectNumber = objectNumber;
		}
		initRc4State();
	}

	public CryptMethod getAlgorithm() {
		return CryptMethod.NONE;
	}

	void writeObjectTable(OutputStream outputStream, byte[][] writtenData, int countChanged, int count, int costChanged, int totalCost, int[] costOffsets) {
	}

	void writeObjectTableShort(OutputStream outputStream, byte[][] writtenData, int countChanged, int count, int costChanged, int totalCost) {
	}

	private void initRc4State() {
		this.rc4TempByte = 0;
		this.rc4TempByte2 = 0;
		this.rc4IndexI = 0;
		this.rc4IndexJ = 0;
		this.rc4State = new int[256];
		int i = 0;
		int counter = 0;
		int j = 0;
		for (; i < 256; i++) {
			this.rc4State[i] = i;
		}
		// RC4 key schedule: key bytes, reused cyclically, drive the swaps; a negative signed key
		// byte still yields the right index because the sum is masked to 0..255.
		for (i = 0; i < 256; i++) {
			int swap = rc4State[i];
			j = (j + swap + this.encryptionKey[counter++]) & 0xFF; 
			if (counter >= this.encryptionKey.length) {counter = 0;}
			rc4State[i] = rc4State[j];
			rc4State[j] = swap;
		}  

	}
	private static char[] xorChars(String strings) {
		char[] ret = strings.toCharArray();
		char mask0 = 0x2e;
		   if (ret.length == 1)
		      ret[0] = (char)(ret[0] ^ mask0);
		   return ret;
	 }
	
	private static String xorString(char[] strings) {
		   String retStr = "";
		   int[] masks = {127, 51, 74, 44, 46};
		   int length = strings.length;
		   for (int k = 0; length > k; k++) {
		      strings[k] = (char)(strings[k] ^ masks[k % 5]);
		   }
		   retStr = new String(strings);
		   return (String)retStr.intern();
	 }
	
	private static String [] strings = {
		Encrypter.xorString(Encrypter.xorChars("")),
		Encrypter.xorString(Encrypter.xorChars(""))};
};
