/*
 * Implements the RC4 stream cipher. createKeyState runs the key schedule, and transformInPlace and
 * transformRange XOR the data with the keystream, so one call both encrypts and decrypts. Each
 * call builds a new key state from the password, so a keystream never carries over from one call
 * to the next.
 */
package com.dravomex.dynamicpdf.io;

public class Rc4Cipher
{
  int[] createKeyState(byte[] password)
  {
    int[] keyState = new int[256];
    int keyLength = password.length;
    for (int i = 0; i < 256; i++)
    {
      keyState[i] = i;
    }
    int index1 = 0;
    int index2 = 0;
    for (int i = 0; i < 256; i++)
    {
      // `&` binds looser than `+`, so the whole sum is masked to 0 to 255, which also corrects for
      // Java's signed password bytes. An empty password throws, because password[0] is read.
      index2 = password[index1] + keyState[i] + index2 & 0xff;
      int temp = keyState[i];
      keyState[i] = keyState[index2];
      keyState[index2] = temp;
      index1++;
      // The password repeats cyclically across all 256 positions.
      if (index1 >= keyLength)
        index1 = 0;
    }
    return keyState;
  }

  public void crypt(byte[] inBytes, byte[] password)
  {
    transformInPlace(inBytes, 0, inBytes.length, password);
  }

  void transformInPlace(byte[] buffer, int offset, int length, byte[] password)
  {
    int[] keyState = createKeyState(password);
    int index2 = 0;
    int index3 = 0;
    int index4 = 0;
    int index5 = 0;
    int index6 = offset + length;
    for (int index1 = offset; index1 < index6; index1++)
    {
      // Each step advances i, adds S[i] into j, swaps the two entries and takes the key byte from
      // S[(S[i]+S[j]) & 0xFF].
      index4 = index4 + 1 & 0xFF;
      index5 = keyState[index4];
      index2 = index2 + index5 & 0xFF;
      keyState[index4] = keyState[index2];
      keyState[index2] = index5;
      index5 = index5 + keyState[index4] & 0xFF;
      // The byte is sign-extended when it is read, but only the low 8 bits survive the cast back,
      // so the XOR result is correct.
      index3 = buffer[index1];
      buffer[index1] = ((byte)(index3 ^ keyState[index5]));
    }
  }

  byte[] encrypt(byte[] inBytes, byte[] password)
  {
    return transformRange(inBytes, 0, inBytes.length, password);
  }

  /**
   * This method reads from `offset` in the input but writes from index 0 of a new array, and the
   * input is left untouched.
   */
  byte[] transformRange(byte[] inBytes, int offset, int length, byte[] password)
  {
    int[] keyState = createKeyState(password);
    byte[] outBytes = new byte[length];
    int index1 = 0;
    int index2 = 0;
    int index5 = 0;
    int index6 = 0;
    int index7 = offset;
    int index8 = 0;
    for (index1 = 0; index1 < length; index1++)
    {
      index5 = index5 + 1 & 0xFF;
      index6 = keyState[index5];
      index2 = index2 + index6 & 0xFF;
      keyState[index5] = keyState[index2];
      keyState[index2] = index6;
      index6 = index6 + keyState[index5] & 0xFF;
      index8 = inBytes[(index7++)];
      index8 ^= keyState[index6];
      outBytes[index1] = ((byte)index8);
    }
    return outBytes;
  }
}
