package com.dravomex.dynamicpdf.io;

/**
 * Content that encrypts itself with the writer's encrypter for its object number.
 */
public interface EncryptableObject {
	void setEncrypter(PdfDocumentWriter writer, int objectNumber);
}
