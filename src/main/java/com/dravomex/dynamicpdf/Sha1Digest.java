package com.dravomex.dynamicpdf;

// Despite its name, Sha1Digest wraps its content in a BER SET (tag 0x31).
class Sha1Digest {

	Sha1Digest() {
	}

	static byte[] digest(byte[] content) {
		return new BerEncoder().encodeTlv((byte) 0x31, content);
	}
}
