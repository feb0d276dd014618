package com.dravomex.dynamicpdf;

/**
 * The certificate and time stamp server of one signature field, held by the document until it is drawn.
 */
public class SignatureData {
	private Certificate certificate;
	private TimestampServer timestampServer;

	public SignatureData(Certificate certificate, TimestampServer timestampServer) {
		this.certificate = certificate;
		this.timestampServer = timestampServer;
	}

	public Certificate getCertificate() {
		return this.certificate;
	}

	public Certificate getData() {
		return this.certificate;
	}

	// the time stamp server decides the size of the signature contents placeholder
	public TimestampServer getSignatureSize() {
		return this.timestampServer;
	}
}
