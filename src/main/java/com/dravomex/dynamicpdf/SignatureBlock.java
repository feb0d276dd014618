/*
 * Builds and parses a signature block. getEncoded writes the encoded object identifier of
 * encodedKey, then a [0] tag-length-value block around the signer's built signature, and
 * compresses the whole. readFrom walks outer tag-length items, looks inside [0] items for a
 * SEQUENCE, and hands it to a new CertificateSigner. The static legacyMode flag changes how
 * readFrom starts and whether parsed sequences are also skipped.
 */
package com.dravomex.dynamicpdf;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SignatureBlock {

	private Certificate certificate;
	private byte[] data;
	private CertificateSigner signatureData;
	/**
	 * Shared by all instances and read once at the start of each readFrom call.
	 */
	public static boolean legacyMode = false;
	private static String encodedKey = decodeString(decodeChars(""));

	public SignatureBlock(Certificate certificate, byte[] data) {
		this.certificate = certificate;
		this.data = data;

		// The signer is built from the certificate and data at construction. The package-private
		// constructor leaves it null until readFrom finds a SEQUENCE.
		signatureData = new CertificateSigner(certificate, data);
	}

	SignatureBlock() {
	}

	public byte[] getEncoded() {
		String keyWords = encodedKey;
		// context-specific constructed tag [0]
		byte contentType = (byte) 0xA0;

		new Compressor();
        OidCodec oid = new OidCodec();

		BerEncoder encoder = new BerEncoder();
		byte data[];
		byte sign[];
		byte sig[];

        data = oid.encodeOid(keyWords);
		sign = encoder.encodeTlv(contentType, signatureData.buildSignature());

		// The identifier bytes come first and the [0] block follows directly, with no outer
		// wrapper.
		sig = new byte[data.length + sign.length];
		System.arraycopy(data, 0, sig, 0, data.length);
		System.arraycopy(sign, 0, sig, data.length, sign.length);

		return Compressor.compress(sig);
	}

	public byte[] getSignatureBytes() {
		return signatureData.getSignerInfo().getSignature();

	}

	void readFrom(InputStream stream) {

		final boolean legacy = legacyMode;
		int b = 0;
		int len = 0;
		// In legacy mode the first pass reads a length without reading a tag, so b stays 0 and
		// those len bytes are skipped as a non-[0] item.
		boolean readTag = legacy ? false : true;

		try {

			while (true) {
				if (readTag) {
					b = stream.read();

					// A zero tag or end of stream (-1) ends parsing normally.
					if (b <= 0)
						return;
					readTag = false;

				} else {
					len = BerEncoder.readLength(stream);
					// context-specific constructed tag [0]
					if (b == 0xA0) {
						int tag;
						// A zero tag or end of stream ends the inner loop, and the outer loop then
						// expects a new tag. The inner loop uses only each item's own length, not
						// the outer len.
						while ((tag = stream.read()) > 0) {
							int itemLen = BerEncoder.readLength(stream);
							// SEQUENCE
							if (tag == 0x30) {
								signatureData = new CertificateSigner();
								signatureData.parseAttributes(stream);

								// In non-legacy mode the loop moves on to the next tag right after
								// parsing. In legacy mode it also skips itemLen bytes after
								// parseAttributes.
								if (!legacy)
									continue;
							}
							new DataInputStream(stream).readFully(new byte[itemLen]);
						}
						readTag = true;
						continue;
					}
					// Any outer tag other than [0] is skipped by its length.
					new DataInputStream(stream).readFully(new byte[len]);
					readTag = true;
				}
			}

		} catch (IOException e) {
			// Read errors are only printed, so a partly read block leaves signatureData as
			// whatever the last parsed SEQUENCE set.
			e.printStackTrace();
		}
	}

	/**
	 * Passes the bytes to the signer's setTimestamp. signatureData must already be set.
	 */
	public void setSignatureBytes(byte[] value) {
		signatureData.setTimestamp(value);
	}

	CertificateSigner getSignatureData() {
		return signatureData;
	}

	private static char[] decodeChars(String enc) {

		char data[] = enc.toCharArray();

		if (data.length == 1) {
			data[0] = (char) (data[0] ^ '4');
		}

		return data;
	}

	private static String decodeString(char[] data) {
		int decKey[] = { (int) '\07', (int) '\036', (int) 'Z', (int) '\034',
				(int) '4' };
		for (int i = 0; i < data.length; i++) {
			data[i] = (char) (data[i] ^ decKey[i % decKey.length]);
		}

		return new String(data).intern();
	}
}
