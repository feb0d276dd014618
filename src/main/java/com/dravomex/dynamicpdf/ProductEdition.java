/*
 * Numeric codes that identify each generator and merger edition of the product, held as public
 * integer constants.
 */
package com.dravomex.dynamicpdf;

/**
 * Identifiers of the product editions.
 */
public class ProductEdition {
	
	public final static int GENERATOR_COMMUNITY= 0;
	
	public final static int GENERATOR_PROFESSIONAL= 1;

	public final static int GENERATOR_ENTERPRISE= 3;

	public final static int MERGER_STANDARD= 4;

	public final static int MERGER_PROFESSIONAL= 13;	
	
	public final static int MERGER_ENTERPRISE= 31;	
	
}
