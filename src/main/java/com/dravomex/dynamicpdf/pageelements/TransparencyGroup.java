/*
 * Draws a group's members under one stroke alpha, fill alpha and blend mode. draw wraps the
 * members in a saved graphics state and applies a TransparencyResource built from the current
 * values. Both alphas start equal to the constructor value and can be changed separately
 * afterwards.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

public class TransparencyGroup extends Group {
	private float fillAlpha;
	private float strokeAlpha;
	private BlendMode blendMode;
	/**
	 * Byte constants returned as the same array instances by the package getters at the end, so
	 * writing into an array changes it for every caller.
	 */
	private static final byte strokeAlphaName[] = new byte[] { 99, 97 };
	private static final byte fillAlphaName[] = new byte[] { 67, 65 };
	private static final byte emptyBytes[] = new byte[] {};
	private static final byte blendModeName[] = new byte[] { 66, 77 };
	private static final byte trailingEmptyBytes[] = new byte[] {};

	public TransparencyGroup(float alphaValue) {
		this(alphaValue, BlendMode.NORMAL);
	}

	/**
	 * blendMode is first set to NORMAL and then overwritten by the argument, so a null argument
	 * leaves it null.
	 */
	public TransparencyGroup(float alphaValue, BlendMode blendMode) {
		this.blendMode = BlendMode.NORMAL;
		this.strokeAlpha = alphaValue;
		this.fillAlpha = alphaValue;
		this.blendMode = blendMode;
		super.setRequiredLicenseLevel(1);
	}

	public void draw(PageWriter pageWriter) {
		// The q and Q operators save and restore graphics state, so the transparency set by gs
		// applies only to this group's members.
		pageWriter.write_q_(true);
		pageWriter.write_gs(new TransparencyResource(this, this.strokeAlpha, this.fillAlpha, this.blendMode));
		super.draw(pageWriter);
		pageWriter.write_Q(true);
	}

	public float getStrokeAlpha() {
		return this.strokeAlpha;
	}

	public void setStrokeAlpha(float alpha) {
		this.strokeAlpha = alpha;
	}

	public float getFillAlpha() {
		return this.fillAlpha;
	}

	public void setFillAlpha(float alpha) {
		this.fillAlpha = alpha;
	}

	public BlendMode getBlendMode() {
		return this.blendMode;
	}

	public void setBlendMode(BlendMode mode) {
		this.blendMode = mode;
	}

	static byte[] getEmptyBytesA() {
		return emptyBytes;
	}

	static byte[] getStrokeAlphaName() {
		return strokeAlphaName;
	}

	static byte[] getFillAlphaName() {
		return fillAlphaName;
	}

	static byte[] getBlendModeName() {
		return blendModeName;
	}

	static byte[] getEmptyBytesB() {
		return trailingEmptyBytes;
	}
}
