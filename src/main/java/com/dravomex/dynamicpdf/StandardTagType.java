package com.dravomex.dynamicpdf;

/**
 * A standard Tag tagType.
 * <p>This class is used to hold standard (H, P, Div, etc.) tags.
 */
public class StandardTagType extends TagType {
	private String tagName = null;

	/**
	 * Creates a standard Tag tagType.
	 * @param tagName
	 * <p>The standard Tag type to use.</p>
	 */
	public StandardTagType(String tagName) {
		this.tagName = tagName;
    }

	/**
	 * Gets the name of this tagType.
	 * @return The name of this tagType.
	 */
	public String toString() {
		return tagName;
	}
}
