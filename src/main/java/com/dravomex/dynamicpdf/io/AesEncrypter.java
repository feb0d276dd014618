package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.cryptography.EncryptDocumentComponents;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypter implementation that implements the Advanced Encryption Standard 
 * (AES).
 *
 */
public class AesEncrypter extends Encrypter
{
	private EncryptDocumentComponents components
		= EncryptDocumentComponents.ALL;

	private static String[] strings = new String[] {
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars(""))
		};

	/**
	* Creates the AesEncrypter.
	* 
	* @param ownerKey This byte array is the owner key in array form.
	* @param userKey This byte array is the user key in byte array form.
	* @param documentID This byte array is the documentID in byte array form.
	* @param permissions This integer is the permissions in integer form.
	* @param components The document components to encrypt.
	*/
	public AesEncrypter(byte[] ownerKey, 
		byte[] userKey,
		byte[] documentID, 
		int permissions, 
		EncryptDocumentComponents components)
    {
		super(ownerKey, userKey, documentID, permissions);
		this.components = components; 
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
				new SecretKeySpec(encryptionKey,strings[0]),
				new IvParameterSpec(iv));
			encrypted = encipher.doFinal(buffer, offset, length);
			outputStream.write(iv, 0, iv.length);
			outputStream.write(encrypted, 0, encrypted.length);
        }
        catch(Exception ex)
        {
			throw new GeneratorException(ex.getMessage());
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

		// calcualte the pad value
		int padLength = 16 - (buffer.length % 16);

        byte [] outBuffer = new byte[buffer.length + padLength];
        byte[] rc = new byte[outBuffer.length + 16];

        try
        {
			Cipher encipher = Cipher.getInstance(strings[1]);
			encipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(encryptionKey, strings[0]),
				new IvParameterSpec(iv));
			encrypted = encipher.doFinal(buffer);
			System.arraycopy(encrypted, 0, rc, 16, encrypted.length);
       }
        catch(Exception ex)
        {
			throw new GeneratorException(ex.getMessage());
       }
		System.arraycopy(iv, 0, rc, 0, 16);
		return rc;
	}

	public void reset(int objectNumber)
    {
		if (keyObjectNumber != objectNumber)
        {
			if (components == EncryptDocumentComponents.ONLYFILEATTACHMENTS)
            {
                System.arraycopy(documentId, 0, encryptionKey, 0, encryptionKey.length);
                keyObjectNumber = objectNumber;
                return;
            }
			MessageDigest md = null;
			try
            {
				md = MessageDigest.getInstance(strings[3]);
            }
			catch(NoSuchAlgorithmException ex)
            {
				throw new GeneratorException(strings[4] + ex);
            }
			byte[] extra = new byte[] {};
			byte[] newKey = new byte[documentId.length + 9];
			System.arraycopy(documentId, 0, newKey, 0, documentId.length);
			System.arraycopy(intToBytes(objectNumber), 0, newKey, documentId.length, 3);
			System.arraycopy(extra, 0, newKey, documentId.length + 5, 4);
			byte[] digest = md.digest(newKey);
			System.arraycopy(digest, 0, encryptionKey, 0, digest.length);
			keyObjectNumber = objectNumber;
        }
	}

	/**
	* Method used to get the cryption method used.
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
				new SecretKeySpec(documentId, strings[0]),
				new IvParameterSpec(iv));
			encrypted = encipher.doFinal(hBuffer, 0, hBuffer.length);
			outputStream.write(iv, 0, iv.length);
			outputStream.write(encrypted, 0, encrypted.length);
        }
        catch(Exception ex)
        {
			System.out.println(strings[2] + ex.getMessage());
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
				new SecretKeySpec(documentId, strings[0]),
				new IvParameterSpec(iv));
			encrypted = encipher.doFinal(hBuffer, 0, hBuffer.length);
			outputStream.write(iv, 0, iv.length);
			outputStream.write(encrypted, 0, encrypted.length);
        }
        catch(Exception ex)
        {
			System.out.println(strings[2] + ex.getMessage());
        }
	}

	private byte[] intToBytes(int value)
	{
		byte[] rval = new byte[4];

		for(int i = 3, shift = 24; i >=0 ; i--, shift -= 8)
		{
			int temp = 0xFF & (value >> shift);
			rval[i] = (byte)temp;
		}
		return rval;
	}

	private static char[] xorChars(String s) 
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) 
		{
			chars[0] ^= 15;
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
				mask = 88;
				break;
			case 1:
				mask = 63;
				break;
			case 2:
				mask = 19;
				break;
			case 3:
				mask = 50;
				break;
			default:
				mask = 15;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
