package com.dravomex.dynamicpdf.pageelements;

/**
 * Thrown when a table or one of its cells is given a value it can not hold.
 */
public class TableException extends RuntimeException {

	/**
	 * Initializes a new instance of the <code>TableException</code> class.
	 *
	 * @param message The message of the exception.
	 */
	public TableException(String message) {
		super(message);
	}
}
