/*
 * Builds a BER tag-length-value block with tag 1 and the single content byte 0xFF. The end
 * argument does not affect the result.
 */
package com.dravomex.dynamicpdf;

class Marker2 {
	byte[] encodeMarker(boolean end) {
		int marker = 1;

		byte endMarker[] = new byte[1];
		endMarker[0] = (byte) 255;

        byte returnData[] = new BerEncoder().encodeTlv((byte) marker, endMarker);
		
        return returnData;
	}
}
