package com.dravomex.dynamicpdf;

// A CMS attribute: SEQUENCE { OID, SET { token } }. The token comes without the SEQUENCE
// header that ContentParser.getRawData strips, so it is wrapped in a SEQUENCE again.
class SignatureAttribute {
	private String oid;
	private byte[] token;

	SignatureAttribute(String oid, byte[] token) {
		this.oid = oid;
		this.token = token;
	}

	byte[] encode() {
		byte[] oidBytes = new OidCodec().encodeOid(this.oid);
		byte[] values = Sha1Digest.digest(Compressor.compress(this.token));
		byte[] content = new byte[oidBytes.length + values.length];
		System.arraycopy(oidBytes, 0, content, 0, oidBytes.length);
		System.arraycopy(values, 0, content, oidBytes.length, values.length);
		return Compressor.compress(content);
	}
}
