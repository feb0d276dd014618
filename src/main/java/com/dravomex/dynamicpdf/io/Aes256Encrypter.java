package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypter implementation that implements the Advanced Encryption Standard 
 * (AES).
 *
 */
public class Aes256Encrypter extends Encrypter
{
	private byte[] userKey2 = new byte[32];
	private byte[] ownerKey2 = new byte[32];
	private byte[] permissions2 = new byte[16];
	private static byte[] ueName = new byte[] {0x55, 0x45};
	private static byte[] oeName = new byte[] {0x4f, 0x45};
	private static byte[] permsName = new byte[] {};

	private static String[] strings = new String[] {
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars(""))
		};

  	/**
  	 * Creates the Aes256Encrypter.
	 * 
  	 * @param ownerKey This byte array is the owner key in array form.
  	 * @param userKey This byte array is the user key in byte array form.
  	 * @param documentID This byte array is the documentID in byte array form.
  	 * @param permissions This integer is the permissions in integer form.
  	 */
    public Aes256Encrypter(byte[] ownerKey, 
		byte[] userKey,
		byte[] documentID, 
		int permissions,
		byte[] userKey2,
		byte[] ownerKey2,
		byte[] permissions2)
    {
		super(ownerKey, userKey, documentID, permissions);
		this.userKey2 = userKey2;
		this.ownerKey2 = ownerKey2;
		this.permissions2 = permissions2;
    }
	
	/**
	 * Carries out the encryption using the Cipher and IvParameterSpec .
	 * 
	 * @param outputStream OutputStream used to write the information.
	 * @param buffer The byte array holding the data to encrypt.
	 * @param offset The location in the buffer from which data is read.
	 * @param length The number of bytes to be read.
	 */
	public void encrypt(OutputStream outputStream, byte[] buffer, 
		int offset, int length)
	{
		// calculate the pad value
		int padLength = 16 - (length % 16);
		
		byte[] encrypted = null;
	    byte [] outBuffer = new byte[length + padLength];
		byte[] iv = new byte[16];
		java.security.SecureRandom myRandom = new java.security.SecureRandom();
		myRandom.nextBytes(iv);

	    try
	    {
			Cipher encipher = Cipher.getInstance(strings[1]);
			encipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(documentId ,strings[2]),
				new IvParameterSpec(iv));
			encrypted = encipher.doFinal(buffer, offset, length);
			outputStream.write(iv, 0, iv.length);
			outputStream.write(encrypted, 0, encrypted.length);
		}
	    catch(Exception ex)
	    {
	    	System.out.println(strings[4] + ex.getMessage());
	    }
	}
		
  	/**
    * Overloaded encrypt method used to carry out the encryption of the input 
	* byte array. 
    * @param buffer This is the byte array of data to encrypt 
    * @return Byte array that contains the encrypted information. 
    */
	public byte[] encrypt(byte []buffer)
	{
		byte[] encrypted = null;
		byte[] iv = new byte[16];
		java.security.SecureRandom myRandom = new java.security.SecureRandom();
		myRandom.nextBytes(iv);

 		// calculate the pad value
		int padLength = 16 - (buffer.length % 16);

	    byte [] outBuffer = new byte[buffer.length + padLength];
	    byte[] rc = new byte[outBuffer.length + 16];

	    try
	    {
			Cipher encipher = Cipher.getInstance(strings[1]);
			encipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(documentId, strings[2]),
				new IvParameterSpec(iv));
			encrypted = encipher.doFinal(buffer);
			System.arraycopy(encrypted, 0, rc, 16, encrypted.length);
		}
	    catch(Exception ex)
	    {
	    	System.out.println(strings[3] + ex.getMessage());
	    }
		System.arraycopy(iv, 0, rc, 0, 16);
		return rc;
	}

	public void reset(int objectNumber)
	{
		if (keyObjectNumber != objectNumber)
		{
			System.arraycopy(documentId, 0, encryptionKey, 0, encryptionKey.length);
			keyObjectNumber = objectNumber;
		}
	}

	public void draw(DocumentWriter writer)
	{
		super.draw(writer);
		writer.writeName(ueName);
		writer.writeTextWithoutEncryption(userKey2);

		writer.writeName(oeName);
		writer.writeTextWithoutEncryption(ownerKey2);

		writer.writeName(permsName);
		writer.writeTextWithoutEncryption(permissions2);
	}

	/**
	 * Method used to get the crypton method used.
	 * 
	 * @return The encryption CryptMethod.AES.
	 */
	public CryptMethod getAlgorithm()
	{
		return CryptMethod.AES;
	}

	void writeObjectTable(OutputStream outputStream, byte[][] buffer, int offset, int count,
		int firstIndex, int lastIndex, int[] length)
	{
		int lenBuffer = length[offset] - firstIndex;
		for(int i = offset + 1; i < count; i++)
		{
			lenBuffer += length[i];
		}
		byte[] hBuffer = new byte[lenBuffer + lastIndex];
		System.arraycopy(buffer[offset], firstIndex, hBuffer, 0,   length[offset] - firstIndex);
		int destIndex = length[offset] - firstIndex;
		for(int i = offset + 1; i < count; i++)
		{
			System.arraycopy(buffer[i], 0, hBuffer, destIndex, length[i]);
			destIndex += length[i];
		}
		System.arraycopy(buffer[count], 0, hBuffer, destIndex, lastIndex);

		int padLength = 16 - (hBuffer.length % 16);

	    byte[] encBuffer = new byte[hBuffer.length + padLength];
		byte[] encrypted = null;

		byte[] iv = new byte[16];
		java.security.SecureRandom myRandom = new java.security.SecureRandom();
		myRandom.nextBytes(iv);

	    try
	    {
			Cipher encipher = Cipher.getInstance(strings[1]);
			encipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(documentId, strings[2]),
				new IvParameterSpec(iv));
			encrypted = encipher.doFinal(hBuffer, 0, hBuffer.length);
			outputStream.write(iv, 0, iv.length);
			outputStream.write(encrypted, 0, encrypted.length);
	    }
	    catch(Exception ex)
	    {
			System.out.println(strings[0] + ex.getMessage());
	    }
	}

	void writeObjectTableShort(OutputStream outputStream, byte[][] buffer, int offset, int count,
		int firstIndex, int lastIndex)
	{
		int lenBuffer = buffer[offset].length - firstIndex;
		for(int i = offset + 1; i < count; i++)
		{
			lenBuffer += buffer[i].length;
		}
		byte[] hBuffer = new byte[lenBuffer + lastIndex];
		System.arraycopy(buffer[offset], firstIndex, hBuffer, 0, buffer[offset].length - firstIndex);
		int destIndex = buffer[offset].length - firstIndex;
		for(int i = offset + 1; i < count; i++)
		{
			System.arraycopy(buffer[i], 0, hBuffer, destIndex, buffer[i].length);
			destIndex += buffer[i].length;
		}
		System.arraycopy(buffer[count], 0, hBuffer, destIndex, lastIndex);
		int padLength = 16 - (hBuffer.length % 16);

	    byte[] encBuffer = new byte[hBuffer.length + padLength];
		byte[] encrypted = null;
		byte[] iv = new byte[16];
		java.security.SecureRandom myRandom = new java.security.SecureRandom();
		myRandom.nextBytes(iv);
			
	    try
	    {
			Cipher encipher = Cipher.getInstance(strings[1]);
			encipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(documentId, strings[2]),
				new IvParameterSpec(iv));
			encrypted = encipher.doFinal(hBuffer, 0, hBuffer.length);
			outputStream.write(iv, 0, iv.length);
			outputStream.write(encrypted, 0, encrypted.length);
	    }
	    catch(Exception ex)
	    {
			System.out.println(strings[0] + ex.getMessage());
	    }
	}

	private static char[] xorChars(String s) 
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) 
		{
			chars[0] ^= 99;
		}
		return chars;
	}
	
	private static String xorString(char[] chars) 
	{
		for (int i = 0, len = chars.length; i < len; i++) 
		{
			int mask;
			switch (i % 5) 
			{
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 99;
				break;
			case 2:
				mask = 86;
				break;
			case 3:
				mask = 57;
				break;
			default:
				mask = 99;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
