/*
 * Holds a paragraph's layout settings in public, mutable fields: spacing before and after,
 * first-line, left and right indents, alignment and two flags. equals compares every field, floats
 * by exact value and align by reference, and hashCode hands off to getHashCode, which combines the
 * same fields by XOR.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.TextAlign;

public class ParagraphStyle {
	public float spacingBefore;
	public float spacingAfter;
	public float indent;
	public float leftIndent;
	public float rightIndent;
	public TextAlign align;
	public boolean allowOrphanLines;
	public boolean preserveWhiteSpace;

	public ParagraphStyle(float spacingBefore, float spacingAfter, float indent, float leftIndent, float rightIndent,
			TextAlign align, boolean allowOrphanLines, boolean preserveWhiteSpace) {
		this.spacingBefore = spacingBefore;
		this.spacingAfter = spacingAfter;
		this.indent = indent;
		this.leftIndent = leftIndent;
		this.rightIndent = rightIndent;
		this.align = align;
		this.allowOrphanLines = allowOrphanLines;
		this.preserveWhiteSpace = preserveWhiteSpace;
	}

	/**
	 * Null or any other type gives false, because instanceof is false for both.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ParagraphStyle) {
			ParagraphStyle other = (ParagraphStyle) obj;
			return spacingBefore == other.spacingBefore && spacingAfter == other.spacingAfter
					&& indent == other.indent && leftIndent == other.leftIndent
					&& rightIndent == other.rightIndent && align == other.align
					&& allowOrphanLines == other.allowOrphanLines
					&& preserveWhiteSpace == other.preserveWhiteSpace;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getHashCode();
	}

	public int getHashCode() {
		// The two flags set separate bits 1 and 2, and a null align adds 0. Under XOR, equal float
		// hashes cancel, so spacingBefore 5 and spacingAfter 5 drop out together.
		return Float.hashCode(spacingBefore) ^ Float.hashCode(spacingAfter) ^ Float.hashCode(indent)
				^ Float.hashCode(leftIndent) ^ Float.hashCode(rightIndent)
				^ (align == null ? 0 : align.hashCode()) ^ (allowOrphanLines ? 1 : 0)
				^ (preserveWhiteSpace ? 2 : 0);
	}
}
