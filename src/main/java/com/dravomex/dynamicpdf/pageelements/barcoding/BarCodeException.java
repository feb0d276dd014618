package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

/**
 * The exception thrown when a barcode cannot be encoded or drawn.
 */
public class BarCodeException extends GeneratorException {

	/**
	 * Class Constructor
	 *
	 * @param message The exception message.
	 */
	public BarCodeException(String message) {
		super(message);
	}
}
