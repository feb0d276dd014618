/*
 * Holds one mutable static counter shared by code in this package.
 */
package com.dravomex.dynamicpdf.text;

class TextFlags {
	static int counter;
}
