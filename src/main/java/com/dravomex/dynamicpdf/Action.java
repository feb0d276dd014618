package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base class of the actions (URL, JavaScript, destinations, form submit and reset) that
 * links, buttons and outlines carry.
 */
public abstract class Action {

	/**
	 * The name of the dictionary type key.
	 */
	public static byte[] typeKey = { 'T', 'y', 'p', 'e' };

	public Action() {
	}

	/**
	 * Writes the action to the document.
	 */
	public abstract void draw(DocumentWriter writer);
}
