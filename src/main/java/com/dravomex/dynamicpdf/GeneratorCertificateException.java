package com.dravomex.dynamicpdf;

/**
 * Thrown when a certificate can not be loaded from its key store.
 */
public class GeneratorCertificateException extends RuntimeException {

	public GeneratorCertificateException(String message) {
		super(message);
	}
}
