/*
 * Pairs a line leading value with the leading type that FormattedTextArea$Line.finalizeLine
 * switches on. Equality compares the value with == and the type by reference, and the hash XORs
 * both.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.LineLeadingType;

public class FormattedTextAreaStyle$LineStyle {
	public LineLeadingType leadingType;

	private final FormattedTextAreaStyle owner;
	public float leading;

	public FormattedTextAreaStyle$LineStyle(FormattedTextAreaStyle formattedTextAreaStyle, float leading,
			LineLeadingType leadingType) {
		owner = formattedTextAreaStyle;
		this.leading = leading;
		this.leadingType = leadingType;
	}

	public boolean equals(Object obj) {
		if (obj instanceof FormattedTextAreaStyle$LineStyle && leading == ((FormattedTextAreaStyle$LineStyle) obj).leading
				&& leadingType == ((FormattedTextAreaStyle$LineStyle) obj).leadingType) {
			return true;
		} else {
			return false;
		}
	}

	public int getHashCode() {
		return new Float(leading).hashCode() ^ leadingType.hashCode();
	}

}
