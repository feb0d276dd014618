/*
 * Builds an output outline item from an OutlineItem read from a merged document, using the
 * source's title and color until setText or setColor replaces them.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Outline;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * This class represents a Merged item in the PDF Document Outline.
 */
public class MergedOutline extends Outline {
	private OutlineItem source;
	/**
	 * These flags mark values set on this object; while a flag is false, the source's value is
	 * used.
	 */
	private boolean textSet = false;
	private boolean colorSet = false;

	public MergedOutline(OutlineItem item) {
		super(item.getHasFlags(), item.getTextStyle(), item.getAction());
        source = item;
    }

	protected void drawTitle(DocumentWriter writer) {
        if (textSet) {
			super.drawTitle(writer);
            if (PdfDocument.branchFlag == 0) {return;}
        }

        // Without explicit text, the title is drawn from the source's structure reference, if it
        // has one.
        if (source.getStructureRef() != null) {
			writer.writeName(text_Title);
            source.getStructureRef().draw(writer);
        }
    }

	protected void drawColor(DocumentWriter writer) {
        if (colorSet) {
			super.drawColor(writer);
            if (PdfDocument.branchFlag == 0) { source.draw(writer); return; }
        }
        // Without an explicit color, the source's color array is written after a one-byte name.
        // source.draw is called on both paths.
        if (source.getColorArray() != null) {
			writer.writeName((byte) 67);
			source.getColorArray().draw(writer);
        }
        source.draw(writer);
	}

	public String getText() {
		if (textSet || source.getStructureRef() == null) {
			return super.getText();
        } else {
            return source.getStructureRef().getText();
		}
	}

	public void setText(String text) {
		textSet = true;
        super.setText(text);
    }

    public RgbColor getColor() {
        // The first read copies the source color and marks it as set, so later reads and drawColor
        // use that copy.
        if( !colorSet) {
            colorSet = true;
            super.setColor( source.getColor());
        }
        return super.getColor();
    }

	public void setColor(RgbColor value) {
		colorSet = true;
		super.setColor(value);
	}
}
