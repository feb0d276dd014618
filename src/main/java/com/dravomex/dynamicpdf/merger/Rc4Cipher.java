package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;

/**
 * An implementation of the RC4 stream cipher.
 *
 */
public class Rc4Cipher
{
	int[] initState( byte[] key )
	{
		int resourceCount = DataSource.resourceCount;
		int[] perm = new int[256];
		int i = 0, j = 0, k = 0, t = 0;

		if ( resourceCount != 0 )
			Resource.resourceCount++;

    	for( i = 0; i < 256; i++ )
    		perm[i] = i;
    	i = 0;
    	j = 0;
		for( k = 0; k < 256; ++k )
		{
			t = perm[k];
			j = ( j + t + key[i] ) & 0xff;
			perm[k] = perm[j];
			perm[j] = t;
			++i;

			if( i >= key.length )
				i = 0;
		}
		return perm;
	}

    /**
     * Encrypts or decrypts byte data in place.
     * @param data The byte data to encrypt or decrypt.
     * @param key  The key to encrypt or decrypt the data with.
     */	 	
    public void cryptInPlace( byte[] data, byte[] key )
    {
    	this.cryptInPlace( data, 0, data.length, key );
    }

    /**
     * Encrypts or decrypts byte data in place.
     * @param data The byte data to encrypt or decrypt.
     * @param offset The offset in the data to start encoding.
     * @param length The length of the data to encode.
     * @param key  The key to encrypt or decrypt the data with.
     */	 	
    public void cryptInPlace( byte[] data, int offset, int length, byte[] key )
    {
    	int[] perm = this.initState( key );

    	int i = 0, j = 0, t = 0;
    	int k = 0;
		int ti;
		int tj;
		int tt;

    	for( k = offset, length += offset; k < length; ++k )
    	{
            i = ( i + 1 ) & 0xff;
            ti = perm[i];
            j = ( j + ti ) & 0xff;
            tj = perm[j];
            perm[i] = tj;
            perm[j] = ti;		
    		t = ti + tj;
			tt = perm[t & 0xff];		
			data[k] ^= (byte)tt;
    	}
    }
    
    /**
     * Encrypts or decrypts byte data.
     * @param data The byte data to encrypt or decrypt.
     * @param key  The key to encrypt or decrypt the data with.
     * @return byte data Encrypted or decrypted byte data.
     */
	byte[] crypt( byte[] data, byte[] key )
	{
		return crypt( data, 0, data.length, key );	
	}
	
	/**
	 * Encrypts or decrypts byte data.
	 * @param data The byte data to encrypt or decrypt.
	 * @param offset The offset in the data to start encoding.
	 * @param length The length of the data to encode.
	 * @param key  The key to encrypt or decrypt the data with.
	 * @return byte data Encrypted or decrypted byte data.
	 */
	byte[] crypt( byte[] data, int offset, int length, byte[] key )
	{
		int resourceCount = DataSource.resourceCount;
		int[] perm = this.initState( key );
		byte[] result= new byte[length];

		int i = 0, j = 0, t = 0;
		int k = 0, m = offset;
		int ti;
		int tj;
		int tt;

		for( k = 0; k < length; ++k )
		{
			i = ( i + 1 ) & 0xff;
			ti = perm[i];
			j = ( j + ti ) & 0xff;
			tj = perm[j];
			perm[i] = tj;
			perm[j] = ti;		
			t = ti + tj;
			tt = perm[t & 0xff];
			result[k] = (byte)(data[m++] ^ tt);	
		}
		if ( Resource.resourceCount != 0 )
		{
			resourceCount++;
			DataSource.resourceCount = resourceCount;
		}
		return result;
	}
}
