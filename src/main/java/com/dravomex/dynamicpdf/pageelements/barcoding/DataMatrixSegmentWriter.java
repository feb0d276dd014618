package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.ByteStream;

import java.util.ArrayList;

class DataMatrixSegmentWriter {
    private int capacity;
    private boolean bounded;
    private boolean padded=false;
    private ArrayList segments = null;
    private com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType encodingType; //The current encoding type.
    private int segmentCount=0;
    private boolean passthrough;
    private static String errorMessage =  xorDecode(xorChars("")); 

    
    DataMatrixSegmentWriter(int cap, com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType encodingType,
                               boolean padded, boolean bounded, boolean pass) {
        this.capacity = cap;
        this.padded = padded;
        this.bounded = bounded;
        this.encodingType = encodingType;
        passthrough = pass;
    }
    
    /** Read the decimal digits (ASCII codes 48=0x30 - 57=0x39) in the given range as one number
     * and write it with writeVariableLength. Any other byte in the range raises a BarCodeException.
     * @param ad Byte array of digits being encoded.
     * @param l1 Starting position of the digit array.
     * @param l2 End position to be encoded.
     * @param as Encoding buffer into which the result is written.
     */
    void encodeDigits(byte[] ad, int l1, int l2, com.dravomex.dynamicpdf.ByteStream as) {
        boolean flag = true;
        int i = 0;
        int j = l1;
        do {
            if(flag){
                if(j < l2){
                    flag = false;
                } else {
                    writeVariableLength(i / 10, as);
                    return;
                }
            } else{
                if(ad[j] > 47 && ad[j] < 58) {
                    i = 10 * (i + (ad[j] - 48));
                    flag = true;
                    j++;
                } else{
                    throw new BarCodeException(errorMessage);
                }
            }

        } while(true);
    }

    /** Write a value preceded by the codeword -15. Values up to 126 are written as the value + 1,
     * values up to 16382 in one further byte and values up to 999999 in three further bytes.
     * Larger values write nothing.
     * @param i 32Bit value to be encoded.
     * @param as ByteStream to receive the encoded value.
     */
    
    void writeVariableLength(int i, com.dravomex.dynamicpdf.ByteStream as) {
        if(i <= 126) {
            as.append((byte)-15);
            as.append((byte)(i + 1));
            return;
        }
        if(i > 126 && i <= 16382) {
            as.append((byte)-15);
            as.append((byte)((i - 127) / 254 + 128));
            as.append((byte)((i - 127) % 254 + 1));
            return;
        }
        if(i > 16382 && i <= 999999) {
            as.append((byte)-15);
            as.append((byte)((i - 16383) / 64516 + 192));
            as.append((byte)(((i - 16383) / 254) % 254 + 1));
            as.append((byte)((i - 16383) % 254 + 1));
        }
    }

    /** Leave the current encoding mode, store the buffer's bytes as a new segment, count it and
     * reset the encoding type to AUTOASCII. In passthrough mode the buffer is returned unchanged.
     * @param as ByteStream holding the contents of the current encoding segment.
     * @return The new empty ByteStream to store the next segment, or the given one in passthrough mode.
     */
    ByteStream flushSegment(ByteStream as) {
                if(!passthrough){
        returnToAscii(getEncodingType(), as);
        byte abyte0[] = new byte[as.getSize()];
        System.arraycopy(as.getData(), 0, abyte0, 0, as.getSize());
        getSegments().add(abyte0);
        com.dravomex.dynamicpdf.ByteStream as1 = new ByteStream();
        segmentCount++;
        setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII);
        return as1;
                }
                else return as;
    }

    /** Leave the current encoding mode and store the buffer's bytes as a new segment, without counting it
     * or changing the encoding type afterwards. In passthrough mode the buffer is returned unchanged.
     * @param as ByteStream holding the contents of the current encoding segment.
     * @return The new empty ByteStream to store the new encoding segment data, or the given one in passthrough mode.
     */
    ByteStream flushSegmentOnly(ByteStream as) {
                   if(!passthrough){
        returnToAscii(getEncodingType(), as);
        byte abyte0[] = new byte[as.getSize()];
        System.arraycopy(as.getData(), 0, abyte0, 0, as.getSize());
        getSegments().add(abyte0);
        return new ByteStream();
                   }
                   else return as;
    }

    /**Check whether the target size stays at least four below the specified limit.
     * @param i Target segment size.
     * @param i1 Max size of barcode symbol.
     * @return If the segment is less than or equal to the limit minus four.
     **/
    boolean fitsWithin(int i, int i1) { if(i<=i1-4) return true; else return false;}

    /** Estimate the space needed for the given number of input values: two for each full group of three,
     * plus four for a partial group.
     * @param i Number of input values.
     * @return Estimated number of bytes.
     */
    int numericCodewordCount(int i) {
        int j = 0;
        j+=(i/3)*2;
        if ((i % 3) != 0){
            j+=4;
        }
        return j;
    }

    /** Leave the current encoding mode. The unlatch codeword is written where the mode needs one,
     * then the encoding type is set to ASCII or AUTOASCII.
     * @param dataMatrixEncodingType Not used; the current encoding type is read instead.
     * @param as ByteStream that is receiving the output encoded bytes.
     */
    void returnToAscii(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType dataMatrixEncodingType, com.dravomex.dynamicpdf.ByteStream as) {
        switch(getEncodingType().getValue()) {
        case 1:
        case 2:
        case 4:
        case 9:
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.ASCII);
                break;
        case 5:
        case 6:
        case 7:
            as.append((byte)-2);
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII);
                break;
        case 8:
            as.append((byte)124); // the unlatch value 31 in the first six bits of a codeword
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII);
                return;
        }
    }

    /**Write the latch codeword for the specified encoding and make it the current encoding type.
     * @param dataMatrixEncodingType Target encoding type.
     * @param as Encoding buffer to receive output encoded bytes from the latching process.
     */
    void latchToMode(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType dataMatrixEncodingType, com.dravomex.dynamicpdf.ByteStream as) {
        switch(dataMatrixEncodingType.getValue()) {
        case 1:
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII);
            return;
        case 5:
            as.append((byte)-26);
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.C40);
            return;
        case 6:
            as.append((byte)-17);
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.TEXT);
            return;
        case 7:
            as.append((byte)-18);
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.ANSIX12);
            return;
        case 8:
            as.append((byte)-16);
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.EDIFACT); //Change encoding type to EDIFACT.
            return;
        case 9:
            as.append((byte)-25);
            setEncodingType(com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.BASE256);
            return;
        }
    }

     /**Pack the input bytes, three at a time, into 2 codewords each:
     *      C1 = (R1)x1600 + (R2)x40 + (R3) + 1
     *      Codeword 1 = INT(C1/256)
     *      Codeword 2 = C1 mod 256
     * If the number of bytes is not a multiple of 3, the rest is handled as follows:
     * a. If there are 2 final values, then C1 = (Rn)x1600 + (Rn+1)x40 + 1
     * b. If there is 1 final value, then C1 = (Rn)x1600 + 1
     * Afterwards the current mode is left unless its type value is 1.
     * @param as Input byte buffer.
     * @param as1 Encoded output stream.
     */
    void encodeTriplets(com.dravomex.dynamicpdf.ByteStream as, com.dravomex.dynamicpdf.ByteStream as1) {
        int i = as.getSize();
        boolean flag = false;
        if(i % 3 == 0) {
            flag = true;
            int j = 0;
            do {
                if(flag) {
                    if(j <= i - 2) {
                        flag = false;
                    } else {
                        break;
                    }
                } else {
                    int k = toUnsigned(as.getByte(j)) * 1600 + toUnsigned(as.getByte(j + 1)) * 40 + toUnsigned(as.getByte(j + 2)) + 1;
                    as1.append((byte)(k / 256));
                    as1.append((byte)(k % 256));
                    j += 2;
                    j++;
                    flag = true;
                }
            } while(true);
        } else {
            int byte0 = i - i % 3;
            flag = true;
            int l = 0;
            do {
                if(flag) {
                    if(l < byte0) {
                        flag = false;
                    } else {
                        break;
                    }
                } else {
                    int i1 = toUnsigned(as.getByte(l)) * 1600 + toUnsigned(as.getByte(l + 1)) * 40 + toUnsigned(as.getByte(l + 2)) + 1;
                    as1.append((byte)(i1 / 256));
                    as1.append((byte)(i1 % 256));
                    l += 2;
                    l++;
                    flag = true;
                }
            } while(true);
            if(i % 3 == 2) {
                int j1 = toUnsigned(as.getByte(byte0)) * 1600 + toUnsigned(as.getByte(byte0 + 1)) * 40 + 1;
                as1.append((byte)(j1 / 256));
                as1.append((byte)(j1 % 256));
            }
            if(i % 3 == 1) {
                int k1 = toUnsigned(as.getByte(byte0)) * 1600 + 1;
                as1.append((byte)(k1 / 256));
                as1.append((byte)(k1 % 256));
            }
        }
        if(getEncodingType().getValue() != 1)
            returnToAscii(encodingType, as1);
    }

    /** Write the pending triplet data (the first buffer if it has content, else the second) in the given mode,
     * then either the codeword -24 (when flag is set) or the digits in the given range. A new segment is
     * started whenever the capacity would be exceeded.
     * @return The stream to go on writing into: the given one, or the new segment's.
     */
    ByteStream encodeSegment(com.dravomex.dynamicpdf.ByteStream an, com.dravomex.dynamicpdf.ByteStream an1, byte abyte0[], int i, int j, boolean flag, com.dravomex.dynamicpdf.ByteStream  pobj, com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType dataMatrixEncodingType) {
        byte byte0 = 4;
        if(flag)
            byte0 = 1;
        if(an.getSize() > 0) {
            if(!isBounded() || fitsWithin(pobj.getSize() + numericCodewordCount(an.getSize()), getCapacity() - 2)) {
                if(getEncodingType().getValue() != dataMatrixEncodingType.getValue()) {
                    latchToMode(dataMatrixEncodingType, pobj);
                    setEncodingType(dataMatrixEncodingType);
                }
                encodeTriplets(an, pobj);
                if(getEncodingType().getValue() != com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII.getValue())
                    returnToAscii(getEncodingType(), pobj);
                if(!isBounded() || fitsWithin(pobj.getSize() + byte0, getCapacity())) {
                    if(flag) {
                        pobj.append((byte)-24);
                        return pobj;
                    }
                } else {
                    pobj = flushSegment(pobj);
                    if(flag) {
                        pobj.append((byte)-24);
                        return pobj;
                    }
                }
                encodeDigits(abyte0, i, j, pobj);
                return pobj;
            } else {
                pobj = flushSegment(pobj);
                latchToMode(dataMatrixEncodingType, pobj);
                encodeTriplets(an, pobj);
                if(getEncodingType() != com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII)
                    returnToAscii(getEncodingType(), pobj);
                if(flag) {
                    pobj.append((byte)-24);
                    return pobj;
                }
                encodeDigits(abyte0, i, j, pobj);
                return pobj;
            }
        }
        if(an.getSize() == 0 && an1.getSize() > 0) {
            if(!isBounded() || fitsWithin(pobj.getSize() + numericCodewordCount(an1.getSize()), getCapacity() - 2)) {
                if(getEncodingType() != dataMatrixEncodingType) {
                    latchToMode(dataMatrixEncodingType, pobj);
                    setEncodingType(dataMatrixEncodingType);
                }
                encodeTriplets(an1, pobj);
                if(getEncodingType() != com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII)
                    returnToAscii(getEncodingType(), pobj);
                if(!isBounded() || fitsWithin(pobj.getSize() + byte0, getCapacity())) {
                    if(flag) {
                        pobj.append((byte)-24);
                        return pobj;
                    }
                } else {
                    pobj = flushSegment(pobj);
                    if(flag) {
                        pobj.append((byte)-24);
                        return pobj;
                    }
                }
                encodeDigits(abyte0, i, j, pobj);
                return pobj;
            } else {
                pobj = flushSegment(pobj);
                latchToMode(dataMatrixEncodingType, pobj);
                encodeTriplets(an1, pobj);
                if(getEncodingType() != com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII)
                    returnToAscii(getEncodingType(), pobj);
                if(flag) {
                    pobj.append((byte)-24);
                    return pobj;
                }
                encodeDigits(abyte0, i, j, pobj);
                return pobj;
            }
        }
        if(an.getSize() == 0) {
            if(getEncodingType() != com.dravomex.dynamicpdf.pageelements.barcoding.DataMatrixEncodingType.AUTOASCII)
                returnToAscii(getEncodingType(), pobj);
            if(!isBounded() || fitsWithin(pobj.getSize() + byte0, getCapacity())) {
                if(flag) {
                    pobj.append((byte)-24);
                    return pobj;
                }
            } else {
                pobj = flushSegment(pobj);
                if(flag) {
                    pobj.append((byte)-24);
                    return pobj;
                }
            }
            encodeDigits(abyte0, i, j, pobj);
        }
        return pobj;
    }

    /** Get the current encoding type */
    DataMatrixEncodingType getEncodingType() {
        return encodingType;
    }
    /** Set the target encoding type.
     * @param dataMatrixEncodingType DM Encoding type.
     */
    void setEncodingType(DataMatrixEncodingType dataMatrixEncodingType) {
        encodingType = dataMatrixEncodingType;
    }
    /** Retrieve the segments (1 dimensional byte arrays) */
    ArrayList getSegments() {
        if(segments == null)
            segments = new ArrayList();
        return segments;
    }
    /** Set (externally supplied) the segments of the encoded stream.
     * @param vector New list of segments.
     * */
    void setSegments(ArrayList vector) {
        segments = vector;
    }
    /* The number of segments computed in the encoding process.
     * @return The number of segments.
     */
    int getSegmentCount() {
        return segmentCount;
    }
    /** Set the number of segments identified in the encoding process.
     * @param i The number of target segments.
     */
    void setSegmentCount(int i) {
        segmentCount = i;
    }

    /**
     * The maximum criteria that the target symbol must satisfy.
     * @return Target capacity.
     */
    int getCapacity() {
        return capacity;
    }

    /** Is a bounds enforced.
     * @return True if bounded.
     */
    boolean isBounded() {
        return bounded;
    }

     /** Is the encoded stream required to be padded?
     * @return True if padding is needed to fill out target.
     */
    boolean isPadded() {
        return padded;
    }
    


    
    
    
    
    
    
    
    
    
    

    private static int toUnsigned(byte b) 
{ 

  int res= (int) b; 
  if (res< 0) 
  { 
      res= 256 + res; 
  } 
  return res; 
}
    
 private static char[] xorChars(String in) {
            char[] out = in.toCharArray();
         if (out.length == 1) out[0] ^= 0x51;

         return out;
}


private static String xorDecode(char[] in) {
            char[] out = in;
            final int s1[] =  { 0x57, 0x1c, 0x39, 0x4d, 0x51, };
         

         for (int n = 0, max = out.length; n < max; n++) {
             out[n] = (char)(out[n] ^ s1[n % s1.length]);
         }
         return new String(out).intern();
}

    
}
