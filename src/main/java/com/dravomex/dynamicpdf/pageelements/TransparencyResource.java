/*
 * Writes one PDF dictionary object holding stroke and fill alpha values and a blend mode name, as
 * a Resource that DocumentWriter draws when the document is output.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

class TransparencyResource extends Resource {

	private float fillAlpha;

	private float strokeAlpha;

	private BlendMode blendMode;

	private final TransparencyGroup group;

	TransparencyResource(TransparencyGroup group, float fillAlpha,
			float strokeAlpha, BlendMode blendMode) {
		this.group = group;
		this.fillAlpha = 1.0F;
		this.strokeAlpha = 1.0F;
		this.blendMode = BlendMode.NORMAL;

		this.fillAlpha = fillAlpha;
		this.strokeAlpha = strokeAlpha;
		this.blendMode = blendMode;
	}

	/**
	 * Matches the single writeBeginObject/writeEndObject pair in draw.
	 */
	public int getRequiredPdfObjects() {
		return 1;
	}

	/**
	 * Each key name from TransparencyGroup is written just before its value, so keys and values
	 * must stay paired in this order; the final key is always given false.
	 */
	public void draw(DocumentWriter context) {
		context.writeBeginObject();
		context.writeDictionaryOpen();
		context.writeName(Resource.text_Type);
		context.writeName(TransparencyGroup.getEmptyBytesA());
		context.writeName(TransparencyGroup.getStrokeAlphaName());
		context.writeNumber(strokeAlpha);
		context.writeName(TransparencyGroup.getFillAlphaName());
		context.writeNumber(fillAlpha);
		context.writeName(TransparencyGroup.getBlendModeName());
		context.writeName(blendMode.getName());
		context.writeName(TransparencyGroup.getEmptyBytesB());
		context.writeBoolean(false);
		context.writeDictionaryClose();
		context.writeEndObject();
	}
}
