package com.dravomex.dynamicpdf;

// Despite its name, Compressor wraps its content in a BER SEQUENCE (tag 0x30).
class Compressor {

	Compressor() {
	}

	static byte[] compress(byte[] content) {
		return new BerEncoder().encodeTlv((byte) 0x30, content);
	}
}
