package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents a name value.
 */
class NameObject2 extends PdfValue {
	String name;
	private final AttributeObject owner;

	/**
	*	Initializes a new NameObject2 instance. 
	*/
	NameObject2(AttributeObject owner, String givenName) {
		super(owner, null);

		this.owner = owner;

		this.name = null;

		name = givenName;
	}

	String getName() {
		return this.name;
	}

	void setName(String s) {
		this.name = s;
	}

	byte getType() {
		return 51;
	}

	/**
	*	Writes current instance of NameObject2 to specified DocumentWriter.
	*	@param documentwriter the document writer
	*/
	void writeTo(DocumentWriter documentwriter) {
		documentwriter.writeName(name);
	}
}
