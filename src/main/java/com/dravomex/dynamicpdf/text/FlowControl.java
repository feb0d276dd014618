/*
 * Holds a single mutable static int, mode, shared within the package.
 */
package com.dravomex.dynamicpdf.text;

class FlowControl {
	static int mode;
}
