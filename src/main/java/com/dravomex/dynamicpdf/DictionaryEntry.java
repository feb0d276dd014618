package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base of the user property entries: a dictionary with the name (N), an optional formatted
 * label (F) and the hidden flag (H). Subclasses write the value (V) and close the dictionary.
 */
abstract class DictionaryEntry {
	private String key;
	private String label;
	private boolean hidden;

	DictionaryEntry(String key, String label, boolean hidden) {
		this.key = key;
		this.label = label;
		this.hidden = hidden;
	}

	String getKey() {
		return key;
	}

	void writeTo(DocumentWriter writer) {
		writer.writeDictionaryOpen();
		writer.writeName((byte) 'N');
		writer.writeText(key);
		if (label != null) {
			writer.writeName((byte) 'F');
			writer.writeText(label);
		}
		if (hidden) {
			writer.writeName((byte) 'H');
			writer.writeBoolean(true);
		}
	}
}
