package com.dravomex.dynamicpdf;

/**
 * Control counter that the code only tests; it stays at its default value.
 */
class FlowCounter {
	static int value;
}
