/*
 * Holds the options for one signature: the certificate, page and field indexes, the timestamp
 * server, a timestamped flag and a size estimate. getContentsSize returns one of two fixed sizes
 * depending on whether a timestamp server with a non-empty URL is set. The later getters return
 * the same stored fields under other names.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.TimestampServer;

import java.security.cert.X509Certificate;

public class SignatureSettings {

	X509Certificate certificate;
	int pageIndex;
	int fieldIndex;
	TimestampServer timestampServer;
	boolean timestamped;
	/**
	 * This is kept apart from getContentsSize, which does not read it.
	 */
	int sizeEstimate;

	public boolean isTimestamped() {
		return timestamped;
	}

	public void setTimestamped(boolean timestamped) {
		this.timestamped = timestamped;
	}

	public int getSizeEstimate() {
		return sizeEstimate;
	}

	public void setSizeEstimate(int size) {
		this.sizeEstimate = size;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getFieldIndex() {
		return this.fieldIndex;
	}

	public void setFieldIndex(int fieldIndex) {
		this.fieldIndex = fieldIndex;
	}

	public TimestampServer getTimestampServer() {
		return this.timestampServer;
	}

	public void setTimestampServer(TimestampServer timestampServer) {
		this.timestampServer = timestampServer;
	}

	public int getContentsSize() {
		// The larger size applies only when a server is set and its URL is neither null nor empty.
		// A server with an empty URL falls back to the smaller size.
		if (this.timestampServer != null
				&& (this.timestampServer.getUrl() != null && !this.timestampServer
						.getUrl().equals("")))
			return 12208;
		return 5848;
	}

	// read by Document when it fills in the byte range and the contents
	public X509Certificate getSignatureData() {
		return this.certificate;
	}

	// the contents placeholder comes first in the signature dictionary, the byte range after it
	public int getByteRangeOffset() {
		return this.fieldIndex;
	}

	public int getContentsOffset() {
		return this.pageIndex;
	}

	/**
	 * Gives the same value as getContentsSize, so both depend on the timestamp server in the same
	 * way.
	 */
	public int getContentsLength() {
		return getContentsSize();
	}

}
