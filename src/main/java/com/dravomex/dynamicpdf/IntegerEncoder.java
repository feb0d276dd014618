package com.dravomex.dynamicpdf;

import java.math.BigInteger;

class IntegerEncoder
{
    public IntegerEncoder()
    {
    }
    
    //Creates a byte array containing the Integer in ASN.1 Integer format
    byte[] encodeInt(int value)
    {
        byte[] resBytes = new byte[1];
        if(value > 0)
        {
            resBytes = (new BigInteger(Integer.toString(value))).toByteArray();
        }
        if(value < 0)
        {
            resBytes = (new BigInteger(Integer.toString(value))).toByteArray();
        }
        resBytes = wrapInteger(resBytes);
        return resBytes;
    }
    
    //Wraps the byte array with a DER header (tag and length)
    byte[] wrapInteger(byte[] bytes)
    {
        return (new BerEncoder()).encodeTlv((byte)0x02, bytes);
    }
    
    //Decodes a byte array to a Java int
    int decodeInt(byte[] bytes)
    {
        BigInteger temp = new BigInteger(bytes);
        return (temp.intValue());
    }
}
