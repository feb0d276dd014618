package com.dravomex.dynamicpdf.imaging;

/**
 * Describes an image already written to a document: its size, the digest and length of its data and the unique id
 * of the resource that holds it. Used to find duplicate images.
 */
public class ImageInformation {

	private int width;
	private int height;
	private byte[] digest;
	private int dataLength;
	private long uid;

	public ImageInformation(int width, int height, byte[] digest, int dataLength, long uid) {
		this.width = width;
		this.height = height;
		this.digest = digest;
		this.dataLength = dataLength;
		this.uid = uid;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte[] getDigest() {
		return digest;
	}

	public int getDataLength() {
		return dataLength;
	}

	public long getUid() {
		return uid;
	}
}
