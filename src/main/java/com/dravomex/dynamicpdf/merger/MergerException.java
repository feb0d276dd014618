package com.dravomex.dynamicpdf.merger;

/**
 * Thrown when an existing PDF document cannot be read or merged.
 */
public class MergerException extends RuntimeException {

	public MergerException(String message) {
		super(message);
	}
}
