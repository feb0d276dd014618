/*
 * Builds and reads ASN.1 object identifiers. encodeOid splits a dotted text form into integers,
 * packs the first two into one octet as 40·first + second, writes every later arc in base-128 with
 * a high continuation bit, and wraps the contents with tag 0x06 through BerEncoder. decodeOid
 * takes only the content octets, not the tag and length, and rebuilds the dotted text.
 */
package com.dravomex.dynamicpdf;

class OidCodec
{
    private byte[] encoded;
    /**
     * Write index into the scratch buffer; it is reset by each encodeOid call and advanced by
     * writeBase128, so one instance must not encode from two threads at once.
     */
    private int position;
    
    public OidCodec()
    {
    }
    
    byte[] encodeOid(String oid)
    {
        String[] integerStrings = oid.split(separator);
        int[] integers = new int[integerStrings.length];
        for(int i = 0; i < integerStrings.length; i++)
        {
            integers[i] = Integer.parseInt(integerStrings[i]);
        }
        //Insert first octet value
        byte firstOctet;
        // For example, arcs 1 and 2 give 1·40 + 2 = 42 as the first octet.
        firstOctet = (byte)(integers[0] * 40 + integers[1]);
        position = 0;
        byte[] bytes;
        bytes = new byte[15];
        
        for(int i = 2; i < integers.length; i++)
        {
            writeBase128(bytes, (long)integers[i]);
        }
        
        byte[] encodedOid;
        encodedOid = new byte[1 + position];
        encodedOid[0] = firstOctet;
        
        System.arraycopy(bytes, 0, encodedOid, 1, position);
        BerEncoder encoder;
        encoder = new BerEncoder();
        encoded = encoder.encodeTlv((byte)0x06, encodedOid);
        return encoded;
    }
    
    /**
     * Writes up to four seven-bit groups, most significant first, with bit 7 set on all but the
     * last. For example, 840 becomes 0x86 (840 >> 7 = 6, plus the flag) followed by 0x48 (840 &
     * 0x7F = 72).
     */
    private void writeBase128(byte[] bytes, long value)
    {
        if (value >= 0x80L) 
        {
           if (value >= 0x4000L)
           {
                if (value >= 0x200000L)
                {
                     bytes[position] = (byte)((value >> 21) | 0x80L); 
                     position++;
                }
                bytes[position] = (byte)((value >> 14) | 0x80L); 
                position++;
           }                                                                                                                                                    
           bytes[position] = (byte)((value >> 7) | 0x80L); 
           position++;
        }
        bytes[position] = (byte)(value & 0x7FL); 
        position++;
    }
    
    /**
     * The first content octet is split back into its two arcs with / 40 and % 40; each later arc
     * gathers seven bits per byte until a byte with bit 7 clear ends it.
     */
    String decodeOid(byte[] encodedData)
    {
        StringBuffer result;
        result = new StringBuffer();
        
        long temp;
        temp = 0;
        
        result.append(encodedData[0]/40);
        result.append('.');
        result.append(encodedData[0]%40);
        
        for(int i = 1; i != encodedData.length; i++)
        {
            byte data;
            data = encodedData[i];
            if (temp < 0x80000L)
            {
                temp <<= 7;
                temp |= (data & 0x7F);
                if ((data & 0x80) == 0)
                {
                    result.append('.');
                    result.append(temp);
                    temp = 0;
                }
            }
        }
        return (result.toString());
    }
    private static char[] toXorChars(String str) {

    	char[] buffer = str.toCharArray();
    	
    	if (buffer.length == 1) {
    		buffer[0] ^= 109;
    	}

    	return buffer;
    }
    
    private static String xorDecode(char[] buffer) {
	    char[] key = {61, 76, 5, 29, 109};
	

    	for (int i = 0, j = 0, l = buffer.length; i < l; i++, j++) {
    		j = j % key.length;

    		buffer[i] = (char) (buffer[i] ^ key[j]);
    	}

    	String str = new String(buffer);

    	return str.intern();
    }
    
    private static String separator = xorDecode(toXorChars(""));
}
