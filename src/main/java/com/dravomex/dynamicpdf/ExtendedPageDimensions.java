/*
 * Holds the full set of page boundary boxes and writes them as named number arrays through a
 * DocumentWriter. The crop and body boxes live in the PageDimensions base, and the media, bleed,
 * trim and art boxes live here. The shorter constructors fill any omitted box from the crop or art
 * box. draw emits the media box every time, but each other box only when it is present and differs
 * by equals from its reference box, so defaulted boxes add nothing to the output. getPdfY converts
 * a y value using the crop and body boxes.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class ExtendedPageDimensions extends PageDimensions {
	/**
	 * Public and mutable. draw dereferences mediaBox without a null check, so it must be non-null
	 * before draw runs.
	 */
	public com.dravomex.dynamicpdf.Dimensions mediaBox;
	public com.dravomex.dynamicpdf.Dimensions bleedBox;
	public com.dravomex.dynamicpdf.Dimensions trimBox;
	public com.dravomex.dynamicpdf.Dimensions artBox;
	private static byte[] mediaBoxKey;
	private static byte[] cropBoxKey;
	private static byte[] bleedBoxKey;
	private static byte[] trimBoxKey;
	private static byte[] artBoxKey;
	private static byte[] bodyBoxKey;


	/**
	 * Media, crop, bleed and trim all become cropBox, and the body box becomes artBox. Because
	 * bleed and trim equal the crop box, draw leaves them out.
	 */
	public ExtendedPageDimensions(
		final com.dravomex.dynamicpdf.Dimensions cropBox,
		final com.dravomex.dynamicpdf.Dimensions artBox
	) {
		this(cropBox, cropBox, cropBox, cropBox, artBox, artBox);
	}

	/**
	 * The media box defaults to the crop box, so draw writes no separate crop entry.
	 */
	public ExtendedPageDimensions(
		final com.dravomex.dynamicpdf.Dimensions cropBox,
		final com.dravomex.dynamicpdf.Dimensions bleedBox,
		final com.dravomex.dynamicpdf.Dimensions trimBox,
		final com.dravomex.dynamicpdf.Dimensions artBox,
		final com.dravomex.dynamicpdf.Dimensions bodyBox
	) {
		this(cropBox, cropBox, bleedBox, trimBox, artBox, bodyBox);
	}

	/**
	 * The media box defaults to cropBox and the body box defaults to artBox.
	 */
	public ExtendedPageDimensions(
		final com.dravomex.dynamicpdf.Dimensions cropBox,
		final com.dravomex.dynamicpdf.Dimensions bleedBox,
		final com.dravomex.dynamicpdf.Dimensions trimBox,
		final com.dravomex.dynamicpdf.Dimensions artBox
	) {
		this(cropBox, cropBox, bleedBox, trimBox, artBox, artBox);
	}

	public ExtendedPageDimensions(
		final Dimensions mediaBox,
		final Dimensions cropBox,
		final Dimensions bleedBox,
		final Dimensions trimBox,
		final Dimensions artBox,
		final Dimensions bodyBox
	) {
		// The base keeps cropBox as the edge and bodyBox as the body; getCropBox and getBody read
		// them back.
		super(cropBox, bodyBox);
		this.mediaBox = mediaBox;
		this.bleedBox = bleedBox;
		this.trimBox = trimBox;
		this.artBox = artBox;
	}

	public com.dravomex.dynamicpdf.Dimensions getCropBox() {
		return this.getEdge();
	}

	public com.dravomex.dynamicpdf.Dimensions getMediaBox() {
		return this.mediaBox;
	}

	public com.dravomex.dynamicpdf.Dimensions getArtBox() {
		return this.artBox;
	}

	public com.dravomex.dynamicpdf.Dimensions getBleedBox() {
		return this.bleedBox;
	}

	public com.dravomex.dynamicpdf.Dimensions getTrimBox() {
		return this.trimBox;
	}

	@Override
	public void draw(DocumentWriter documentWriter) {
		documentWriter.writeName(mediaBoxKey);
		documentWriter.writeArrayOpen();
		documentWriter.writeNumber(mediaBox.getLeft());
		documentWriter.writeNumber(mediaBox.getTop());
		documentWriter.writeNumber(mediaBox.getRight());
		documentWriter.writeNumber(mediaBox.getBottom());
		documentWriter.writeArrayClose();
		// The crop box is compared with the media box, while each later box is compared with the
		// crop box. Those getCropBox().equals calls need a non-null crop box whenever the box
		// being checked is non-null.
		if (getEdge() != null && !mediaBox.equals(getCropBox())) {
			documentWriter.writeName(cropBoxKey);
			documentWriter.writeArrayOpen();
			documentWriter.writeNumber(getEdge().getLeft());
			documentWriter.writeNumber(getEdge().getTop());
			documentWriter.writeNumber(getEdge().getRight());
			documentWriter.writeNumber(getEdge().getBottom());
			documentWriter.writeArrayClose();
		}

		if (bleedBox != null && !getCropBox().equals(bleedBox)) {
			documentWriter.writeName(bleedBoxKey);
			documentWriter.writeArrayOpen();
			documentWriter.writeNumber(bleedBox.getLeft());
			documentWriter.writeNumber(bleedBox.getTop());
			documentWriter.writeNumber(bleedBox.getRight());
			documentWriter.writeNumber(bleedBox.getBottom());
			documentWriter.writeArrayClose();
		}

		if (trimBox != null && !getCropBox().equals(trimBox)) {
			documentWriter.writeName(trimBoxKey);
			documentWriter.writeArrayOpen();
			documentWriter.writeNumber(trimBox.getLeft());
			documentWriter.writeNumber(trimBox.getTop());
			documentWriter.writeNumber(trimBox.getRight());
			documentWriter.writeNumber(trimBox.getBottom());
			documentWriter.writeArrayClose();
		}

		if (artBox != null && !getCropBox().equals(artBox)) {
			documentWriter.writeName(artBoxKey);
			documentWriter.writeArrayOpen();
			documentWriter.writeNumber(artBox.getLeft());
			documentWriter.writeNumber(artBox.getTop());
			documentWriter.writeNumber(artBox.getRight());
			documentWriter.writeNumber(artBox.getBottom());
			documentWriter.writeArrayClose();
		}

		if (getBody() != null && !getCropBox().equals(getBody())) {
			documentWriter.writeName(bodyBoxKey);
			documentWriter.writeArrayOpen();
			documentWriter.writeNumber(getBody().getLeft());
			documentWriter.writeNumber(getBody().getTop());
			documentWriter.writeNumber(getBody().getRight());
			documentWriter.writeNumber(getBody().getBottom());
			documentWriter.writeArrayClose();
		}

	}

	/**
	 * Adds the edge bottom and top, subtracts the body top, then subtracts yValue. With edge
	 * bottom 0, edge top 792, body top 36 and yValue 100, the result is 656.
	 */
	public float getPdfY(float yValue) {
		return getEdge().getBottom() + getEdge().getTop() - getBody().getTop() - yValue;
	}

	static {
		// Name keys that draw writes before each box array, shared by every instance and assigned
		// once when the class loads.
		mediaBoxKey = new byte[0];
		cropBoxKey = new byte[0];
		bleedBoxKey = new byte[0];
		trimBoxKey = new byte[0];
		artBoxKey = new byte[0];
		bodyBoxKey = new byte[0];
	}
}
