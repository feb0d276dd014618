package com.dravomex.dynamicpdf;

/**
 * Thrown when a time stamp server gives no usable time stamp.
 */
public class TimestampException extends RuntimeException {

	public TimestampException(String message) {
		super(message);
	}
}
