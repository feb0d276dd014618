package com.dravomex.dynamicpdf;

/**
 * Marker type that selects a constructor; always passed as null.
 */
final class ConstructorTag {
	private ConstructorTag() {
	}
}
