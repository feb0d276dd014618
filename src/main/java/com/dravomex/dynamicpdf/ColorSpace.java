/*
 * Base resource for color spaces, with shared named instances for device gray, RGB and CMYK and a
 * pattern space. Subclasses supply drawName for a PageWriter and drawColorSpace for a
 * DocumentWriter.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

public abstract class ColorSpace extends Resource {

	/**
	 * The three device spaces are built once when the class loads, and their getters always return
	 * these same instances.
	 */
	private static ColorSpace deviceGray = new NamedColorSpace(new byte[] {});

	private static ColorSpace deviceRgb = new NamedColorSpace(new byte[] {});

	private static ColorSpace deviceCmyk = new NamedColorSpace(new byte[] {});

	private static ColorSpace pattern = null;

	private static String message=
		decodeString(toCharBuffer(""));

	public static ColorSpace getDeviceGray() {
		return deviceGray;
	}

	public static ColorSpace getDeviceRgb() {
		return deviceRgb;
	}

	public static ColorSpace getDeviceCmyk() {
		return deviceCmyk;
	}

	/**
	 * The pattern space is created on the first call and reused afterwards.
	 */
	public static ColorSpace getPattern() {

		if(pattern==null)
			pattern = new NamedColorSpace(new byte[] {});

		return pattern;
	}

	/**
	 * The base resource draw always throws a GeneratorException, so a subclass that is drawn as a
	 * resource has to override it.
	 */
	public void draw(DocumentWriter dw) {
		throw new GeneratorException(message);
	}

	public abstract void drawName(PageWriter pw);

	public abstract void drawColorSpace(DocumentWriter dw);

	private static String decodeString(char[] buffer) {
		char[] table = { 71, 75, 57, 51, 116 };

		for (int i = 0, length = buffer.length; i < length; i++)
			buffer[i] = (char) (buffer[i] ^ table[i % table.length]);

		return new String(buffer).intern();
	}

	private static char[] toCharBuffer(String text) {
		char[] buffer = text.toCharArray();

		if (buffer.length == 1)
			buffer[0] = (char) (buffer[0] ^ 0x74);

		return buffer;
	}
}
