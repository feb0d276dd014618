package com.dravomex.dynamicpdf;

/**
 * Optimization options of a Document. When set, the writers share identical images instead of
 * writing them again.
 */
public class DocumentOptimization {

	public DocumentOptimization() {
	}
}
