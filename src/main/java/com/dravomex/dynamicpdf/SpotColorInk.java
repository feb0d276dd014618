/*
 * Describes a named ink with a CMYK alternate color, acting as the color space for SpotColor.
 * drawName registers the ink in the page writer's color-space resources, and draw emits the ink's
 * object: an array holding the separation key, the ink name, the alternate's color space and a
 * function dictionary.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A named spot color ink with a CMYK alternate color.
 */
public class SpotColorInk extends ColorSpace {
	private String name;
	private CmykColor alternateColor;

		private static byte[] separationKey = null;
		private static byte[] decodeParmsKey = null;
		private static byte[] domainKey = null;
		private static byte[] functionTypeKey = null;
		private static byte[] cmykC0Key = null;
		private static byte[] cmykC1Key = null;
	static {
			separationKey = new byte[] {};
			decodeParmsKey = new byte[] {};
			domainKey = new byte[] {};
			functionTypeKey = new byte[] {};
			cmykC0Key = new byte[] {67, 48};
			cmykC1Key = new byte[] {67, 49};

	}
	/**
	 * Built once at class load and put in place of each space in the ink name when draw writes it.
	 */
	private static String spaceReplacement;
	static {
		spaceReplacement = decode(toChars(""));
	}


	public SpotColorInk(String name, CmykColor alternateColor) {
		this.name = name;
		this.alternateColor = alternateColor;
	}

	/**
	 * @return The name of the ink.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return The alternate CMYK color of the ink.
	 */
	public CmykColor getAlternateColor() {
		return alternateColor;
	}

	public void drawName(PageWriter writer) {
		writer.getResources().getColorSpaces().add(this, writer);
	}

	public void drawColorSpace(DocumentWriter writer) {
		writer.writeName(separationKey);
	}

	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeArrayOpen();
		writer.writeName(separationKey);
		// A null name throws a NullPointerException here.
		writer.writeName((name).replaceAll(" ", spaceReplacement));
		alternateColor.getColorSpace().drawColorSpace(writer);
		writer.writeDictionaryOpen();
			// Writes function type 2 with the number 1 under N; the domain array that follows runs
			// from 0 to 1, the same range SpotColor.toRgb clamps the tint to.
			writer.writeName(functionTypeKey);
			writer.writeNumber(2);
			writer.writeName((byte)'N');
			writer.writeNumber1();
			writer.writeName(domainKey);
			writer.writeArrayOpen();
				writer.writeNumber0();
				writer.writeNumber1();
			writer.writeArrayClose();
			writer.writeName(decodeParmsKey);
			writer.writeArrayOpen();
				writer.writeNumber0();
				writer.writeNumber1();
				writer.writeNumber0();
				writer.writeNumber1();
				writer.writeNumber0();
				writer.writeNumber1();
				writer.writeNumber0();
				writer.writeNumber1();
			writer.writeArrayClose();
			// Writes four zeros under cmykC0Key and the alternate color's array under cmykC1Key,
			// one value per CMYK component.
			writer.writeName(cmykC0Key);
			writer.writeArrayOpen();
				writer.writeNumber0();
				writer.writeNumber0();
				writer.writeNumber0();
				writer.writeNumber0();
			writer.writeArrayClose();
			writer.writeName(cmykC1Key);
				alternateColor.drawArray(writer);
		writer.writeDictionaryClose();
		writer.writeArrayClose();
		writer.writeEndObject();
	}

	// Decoding of the obfuscated string constants.
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 9;
		}
		return chars;
	}

	/**
	 * XORs each char with a key picked by its position modulo 5, after toChars has XORed a lone
	 * char with 9, then interns the result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 9;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
