/*
 * Collects string key/value pairs and writes them to an XmpWriter as one description block:
 * beginDescription, one draw call per entry, then endDescription.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.xmp.XmpWriter;

import java.util.HashMap;
import java.util.Iterator;

public class CustomPropertyList {

	/**
	 * Created lazily by the first add; before that, this field and getProperties are null.
	 * getProperties hands out this map itself, not a copy.
	 */
	private HashMap properties;

	CustomPropertyList() {

	}

	HashMap getProperties() {
		return properties;
	}

	public void add(String key, String value) {
		if (this.properties == null)
			this.properties = new HashMap();

		// A repeated key replaces the earlier value, as HashMap.put does.
		this.properties.put(key, value);
	}

	public void writeXmp(XmpWriter xmp) {
		xmp.beginDescription(labels[3],
				labels[1],
				" ");

		String element, key, value;
		Iterator it;

		// HashMap iteration order is unspecified, so entries may be written in an order unrelated
		// to the add calls. Each entry writes its key twice, with the value between.
		for (it = properties.keySet().iterator(); it.hasNext();) {
			element = labels[2];
			key = (String) it.next();

			value = (String) properties.get(key);

			xmp.draw(element + key + "" + value + labels[4] + key
					+ labels[0]);

		}

		xmp.endDescription();

	}

	private static String labels[];

	static {

		labels = new String[] { decodeString(
				toCharBuffer("")),
				decodeString(toCharBuffer("")),
				decodeString(toCharBuffer("")),
				decodeString(toCharBuffer("")),
				decodeString(toCharBuffer("")) };
	}

	private static String decodeString(char[] buffer) {
		char[] table = { 4, 94, 78, 94, 71 };

		for (int i = 0, length = buffer.length; i < length; i++)
			buffer[i] = (char) (buffer[i] ^ table[i % table.length]);

		return new String(buffer).intern();
	}

	private static char[] toCharBuffer(String text) {
		char[] buffer = text.toCharArray();

		if (buffer.length == 1)
			buffer[0] = (char) (buffer[0] ^ 0x47);

		return buffer;
	}
}
