/*
 * Groups regular, bold, italic and bold-italic variants under one name. The static getters build
 * the five standard families once from the Font singletons and then reuse them. The Symbol and
 * ZapfDingbats families put the same font in all four slots. Family names come from familyNames,
 * which is built at class load by passing each stored string through toXorChars and then
 * fromXorChars.
 */
package com.dravomex.dynamicpdf;

public class FontFamily {
	private String name;
	private Font regular;
	private Font bold;
	private Font italic;
	private Font boldItalic;
	private static FontFamily helveticaFamily = null;
	private static FontFamily timesFamily = null;
	private static FontFamily courierFamily = null;
	private static FontFamily symbolFamily = null;
	private static FontFamily zapfDingbatsFamily = null;

	public FontFamily(String name, Font regular, Font bold, Font italic, Font boldItalic) {
		this.name = name;
		this.regular = regular;
		this.bold = bold;
		this.italic = italic;
		this.boldItalic = boldItalic;
	}

	/**
	 * Single-font family: all four style slots hold the same font.
	 */
	public FontFamily(String name, Font font) {
		this(name, font, font, font, font);
	}

	public String getName() {
		return name;
	}

	public Font getRegular() {
		return regular;
	}

	public Font getBold() {
		return bold;
	}

	public Font getItalic() {
		return italic;
	}

	public Font getBoldItalic() {
		return boldItalic;
	}

	public static FontFamily getCourier() {
		initCourier();
		return courierFamily;
	}

	public static FontFamily getHelvetica() {
		initHelvetica();
		return helveticaFamily;
	}

	public static FontFamily getTimes() {
		initTimes();
		return timesFamily;
	}

	public static FontFamily getSymbol() {
		initSymbol();
		return symbolFamily;
	}

	public static FontFamily getZapfDingbats() {
		initZapfDingbats();
		return zapfDingbatsFamily;
	}

	/**
	 * Each init method builds its family only while the field is null, so repeated getter calls
	 * return the same object. Courier takes familyNames[3], Helvetica [4], Times [0], Symbol [2]
	 * and ZapfDingbats [1].
	 */
	private static void initCourier() {
		if (courierFamily == null) {
			courierFamily = new FontFamily(familyNames[3],
					Font.getCourier(), Font.getCourierBold(),
					Font.getCourierOblique(),
					Font.getCourierBoldOblique());
		}
	}

	private static void initHelvetica() {
		if (helveticaFamily == null) {
			helveticaFamily = new FontFamily(familyNames[4],
					Font.getHelvetica(), Font.getHelveticaBold(),
					Font.getHelveticaOblique(),
					Font.getHelveticaBoldOblique());
		}
	}

	private static void initTimes() {
		if (timesFamily == null) {
			timesFamily = new FontFamily(familyNames[0],
					Font.getTimesRoman(), Font.getTimesBold(),
					Font.getTimesItalic(),
					Font.getTimesBoldItalic());
		}
	}

	private static void initSymbol() {
		if (symbolFamily == null) {
			symbolFamily = new FontFamily(familyNames[2],
					Font.getSymbol(), Font.getSymbol(), Font.getSymbol(),
					Font.getSymbol());
		}
	}

	private static void initZapfDingbats() {
		if (zapfDingbatsFamily == null) {
			zapfDingbatsFamily = new FontFamily(familyNames[1],
					Font.getZapfDingbats(), Font.getZapfDingbats(),
					Font.getZapfDingbats(),
					Font.getZapfDingbats());
		}
	}

	/**
	 * Initialized during class loading, after the family fields. It is read only from the init
	 * methods, which run after loading finishes, so the names are in place when used.
	 */
	private static String familyNames[] = {
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")), fromXorChars(toXorChars("")) };

	/**
	 * Changes only a one-character input, XORing it with 0xc; an input of any other length comes
	 * back as its unchanged char array.
	 */
	private static char[] toXorChars(String text) {
		char toXor[] = text.toCharArray();
		if (toXor.length == 1) {
			toXor[0] ^= 0xc;
		}
		return toXor;
	}

	// Undoes the position-dependent XOR applied to the stored names.
	private static String fromXorChars(char toXor[]) {
		int index = 0;
		int length = toXor.length;
		char ch;
		while (index < length) {
			ch = toXor[index];
			// Each character is XORed in place with the key for its position, and the result is
			// then interned so that equal names share one String.
			ch = (char) ((int) ch ^ xorChar(index));
			toXor[index] = ch;
			index++;
		}
		return (new String(toXor)).intern();
	}

	/**
	 * The key cycles with period five: position 0 gives 3, 1 gives 87, 2 gives 36, 3 gives 6, and
	 * 4 falls through to 12. Position 7 uses 7 % 5 = 2, so its key is 36.
	 */
	private static int xorChar(int curIndex) {
		switch (curIndex % 5) {
		case 0:
			return 3;

		case 1:
			return 87;

		case 2:
			return 36;

		case 3:
			return 6;
		}
		return 12;
	}
}
