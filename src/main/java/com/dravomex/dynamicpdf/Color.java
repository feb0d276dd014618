/*
 * Abstract base for colors that write stroke and fill operators into page content and can turn
 * text into a color. parse trims the text and tries each form in turn: text starting with '#' or
 * made of six hex digits becomes a WebColor, function-style text goes through ColorParser as CMYK,
 * gray or RGB, and letters-only names are hashed by nameHash and looked up in namedColor. Any
 * exception inside parse yields black instead. The OperatorWriter overloads of drawStroke and
 * drawFill accept only PageWriter instances and forward them to the abstract PageWriter versions.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

public abstract class Color {

	/**
	 * Text of the GeneratorException thrown when a draw call gets an OperatorWriter that is not a
	 * PageWriter.
	 */
	private static String message=
		decodeString(toCharBuffer(""));

	protected Color() {

	}

	public abstract int hashCode();

	public abstract boolean equals(Object obj);

	public abstract ColorSpace getColorSpace();

	public abstract void drawStroke(PageWriter op);

	/**
	 * The base returns null, so callers get no RGB form unless a subclass overrides this.
	 */
	public RgbColor toRgb(){
		return null;
	}

	/**
	 * The instanceof test lets a PageWriter passed as a plain OperatorWriter still reach the
	 * abstract PageWriter overload. Any other writer type is rejected with a GeneratorException.
	 */
	public void drawStroke(OperatorWriter op) {
		if (op instanceof PageWriter) {
			this.drawStroke((PageWriter) op);
		} else {
			throw new GeneratorException(message);
		}
	}

	public abstract void drawFill(PageWriter op);

	/**
	 * Same dispatch as drawStroke: only a PageWriter is accepted.
	 */
	public void drawFill(OperatorWriter op) {
		if (op instanceof PageWriter) {
			this.drawFill((PageWriter) op);
		} else {
			throw new GeneratorException(message);
		}
	}

	/**
	 * Bad input never escapes as an exception: a null value fails in trim and empty text fails in
	 * charAt(0), and the catch turns both into black. The checks run in order: leading '#', bare
	 * six-digit hex, function form, then letters-only names.
	 */
	public static Color parse(String value) {

		try
		{

			value = value.trim();

			// 35 is '#'. In this branch, text that fails the hex check gives black rather than
			// falling through to the other forms.
			if (value.charAt(0) == 35) {
				value = value.replaceAll("", "");

				if (isHexColor(value)) {
					return new WebColor(value);
				} else {
					return Grayscale.getBlack();
				}

			} else if (isHexColor(value)) {
				// Six hex digits with no '#', such as "ff8000", are accepted directly.
				return new WebColor(value);
			} else if (value.trim().indexOf("") >= 0) {
				if (value.trim().indexOf("") >= 0) {
					char data[] = value.trim().toCharArray();

					ColorParser parser = new ColorParser(data);

					// only characters of the color functions and numbers are accepted
					for (int i = 0; i < data.length; i++) {
						// A character that is neither in this list nor accepted by parser.isDigit
						// returns black before any parse method runs.
						if (data[i] != ',' && data[i] != '.' &&

						data[i] != '(' && data[i] != ')' &&

						data[i] != ' ' && data[i] != '-' &&

						data[i] != 'r' && data[i] != 'R' &&

						data[i] != 'g' && data[i] != 'G' &&

						data[i] != 'b' && data[i] != 'B' &&

						data[i] != 'c' && data[i] != 'C' &&

						data[i] != 'm' && data[i] != 'M' &&

						data[i] != 'y' && data[i] != 'Y' &&

						data[i] != 'k' && data[i] != 'K' &&

						data[i] != 'g' && data[i] != 'G' &&

						data[i] != 'r' && data[i] != 'R' &&

						data[i] != 'a' && data[i] != 'A' &&

						data[i] != 'y' && data[i] != 'Y' &&

						!parser.isDigit(data[i])) {
							return Grayscale.getBlack();
						}
					}

					// CMYK is tried before gray and RGB, so text that passes more than one name
					// test is parsed as CMYK; text that passes none gives black.
					if (parser.isCmykName()) {
						return parser.parseCmyk();
					} else if (parser.isGrayName()) {
						return parser.parseGray();
					} else if (parser.isRgbName()) {
						return parser.parseRgb();
					} else {
						return Grayscale.getBlack();
					}

				}

				return Grayscale.getBlack();
			} else {
				// In this branch a space or a digit, as in "red2", returns black before any hash
				// lookup.
				for (int i = 0; i < value.length(); i++) {
					if (!Character.isLetter(value.charAt(i))) {
						return Grayscale.getBlack();
					}
				}

				return namedColor(value);
			}
		} catch (Exception e) {
			return Grayscale.getBlack();
		}
	}

	/**
	 * Accepts exactly six characters, each '0'-'9' (48-57), 'A'-'F' (65-70) or 'a'-'f' (97-102).
	 * For example, "1a2B3c" passes, "12345" fails on length and "12345g" fails on 'g' (103).
	 */
	static boolean isHexColor(String s) {

		if (s.length() != 6) {
			return false;
		}

		for (int i = 0; i < s.length(); i++) {

			char c = s.charAt(i);

			if (c >= 48 && c <= 57) {
				continue;
			}
			// Upper-case A-F skip this test and continue the loop; outside that range only
			// lower-case a-f are still allowed.
			if (c < 65 || c > 70) {
				if (c >= 97 && c <= 102) {
					continue;
				}
				return false;
			}

		}

		return true;
	}

	/**
	 * Maps a name to a color by switching on nameHash, not by comparing text, so any string whose
	 * hash equals a case value returns that color. Because nameHash takes each char modulo 32,
	 * "RED" and "red" both hash to 18596 and give red.
	 */
	static Color namedColor(String name) {

		switch (nameHash(name)) {

		case 18596:
			return RgbColor.getRed();

		case 20526:
			return RgbColor.getTan();

		case 50849:
			return RgbColor.getAqua();

		case 78501:
			return RgbColor.getBlue();

		case 123950:
			return CmykColor.getCyan();

		case 245124:
			return RgbColor.getGold();

		case 247865:
			return Grayscale.getGray();

		case 402853:
			return RgbColor.getLime();

		case 460505:
			return RgbColor.getNavy();

		case 530005:
			return RgbColor.getPeru();

		case 533963:
			return RgbColor.getPink();

		case 537261:
			return RgbColor.getPlum();

		case 637431:
			return RgbColor.getSnow();

		case 660524:
			return RgbColor.getTeal();

		case 1922629:
			return RgbColor.getAzure();

		case 2270437:
			return RgbColor.getBeige();

		case 2491499:
			return Grayscale.getBlack();

		case 2703086:
			return RgbColor.getBrown();

		case 3655724:
			return RgbColor.getCoral();

		case 7935150:
			return RgbColor.getGreen();

		case 9024634:
			return RgbColor.getLightSlateBlue();

		case 9025112:
			return RgbColor.getLightSlateGray();

		case 10174041:
			return RgbColor.getIvory();

		case 11797865:
			return RgbColor.getKhaki();

		case 12892334:
			return RgbColor.getLinen();

		case 16131781:
			return RgbColor.getOlive();

		case 24384564:
			return RgbColor.getWheat();

		case 24389253:
			return Grayscale.getWhite();

		case 46448135:
			return RgbColor.getAliceBlue();

		case 51617892:
			return RgbColor.getAquamarine();

		case 77186725:
			return RgbColor.getBisque();

		case 80553597:
			return RgbColor.getBlueViolet();

		case 84716451:
			return RgbColor.getPaleTurquoise();

		case 89722579:
			return RgbColor.getBurlyWood();

		case 91457417:
			return RgbColor.getMediumOrchid();

		case 101852199:
			return RgbColor.getCadetBlue();

		case 109190391:
			return RgbColor.getChartreuse();

		case 109546345:
			return RgbColor.getChocolate();

		case 116997090:
			return RgbColor.getCornsilk();

		case 119846497:
			return RgbColor.getCrimson();

		case 135826646:
			return RgbColor.getDarkOrchid();

		case 135866369:
			return RgbColor.getDarkKhaki();

		case 135867479:
			return RgbColor.getDarkCyan();

		case 135867595:
			return Grayscale.getDarkGray();

		case 135867969:
			return RgbColor.getDarkRed();

		case 135868137:
			return RgbColor.getDarkBlue();

		case 135870556:
			return RgbColor.getDarkGreen();

		case 135894295:
			return RgbColor.getDarkorange();

		case 136224381:
			return RgbColor.getDarkViolet();

		case 136256399:
			return RgbColor.getDarkSalmon();

		case 139641794:
			return RgbColor.getDeepPink();

		case 141268768:
			return RgbColor.getDarkMagenta();

		case 144088664:
			return Grayscale.getDimGray();

		case 147170349:
			return RgbColor.getLemonChiffon();

		case 150154775:
			return RgbColor.getDodgerBlue();

		case 161349808:
			return RgbColor.getAntiqueWhite();

		case 163836110:
			return RgbColor.getDeepSkyBlue();

		case 174078667:
			return RgbColor.getDarkSeaGreen();

		case 190556156:
			return RgbColor.getDarkSlateBlue();

		case 190558260:
			return RgbColor.getDarkSlateGray();

		case 198380418:
			return RgbColor.getMidnightBlue();

		case 206967362:
			return RgbColor.getFeldspar();

		case 209715930:
			return RgbColor.getForestGreen();

		case 211365945:
			return RgbColor.getFireBrick();

		case 223453800:
			return RgbColor.getFuchsia();

		case 229895849:
			return RgbColor.getFloralWhite();

		case 236225581:
			return RgbColor.getGainsboro();

		case 243271683:
			return RgbColor.getBlanchedAlmond();

		case 243525650:
			return RgbColor.getGhostWhite();

		case 251025738:
			return RgbColor.getGoldenRod();

		case 251826230:
			return RgbColor.getLightSkyBlue();

		case 259302446:
			return RgbColor.getGreenYellow();

		case 274437796:
			return RgbColor.getDarkGoldenRod();

		case 284628883:
			return RgbColor.getHoneyDew();

		case 284836133:
			return RgbColor.getHotPink();

		case 310405688:
			return RgbColor.getLightSeaGreen();

		case 316810479:
			return RgbColor.getIndigo();

		case 316828810:
			return RgbColor.getIndianRed();

		case 322578303:
			return RgbColor.getLavenderBlush();

		case 404428150:
			return RgbColor.getLavender();

		case 404466780:
			return RgbColor.getLawnGreen();

		case 404562734:
			return RgbColor.getLightGoldenRodYellow();

		case 411408253:
			return RgbColor.getLightSalmon();

		case 412321627:
			return RgbColor.getLightPink();

		case 412323879:
			return RgbColor.getLightBlue();

		case 412337837:
			return RgbColor.getLightCyan();

		case 412346942:
			return Grayscale.getLightGrey();

		case 412379823:
			return RgbColor.getLightCoral();

		case 412516444:
			return RgbColor.getLimeGreen();

		case 412792361:
			return RgbColor.getLightGreen();

		case 415601518:
			return RgbColor.getLightYellow();

		case 423724745:
			return RgbColor.getMediumAquaMarine();

		case 428601893:
			return RgbColor.getCornflowerBlue();

		case 437491157:
			return CmykColor.getMagenta();

		case 437861870:
			return RgbColor.getMaroon();

		case 441652232:
			return RgbColor.getMediumBlue();

		case 446121055:
			return RgbColor.getMintCream();

		case 446295383:
			return RgbColor.getMistyRose();

		case 452037917:
			return RgbColor.getMoccasin();

		case 461091591:
			return RgbColor.getDarkOliveGreen();

		case 493822922:
			return RgbColor.getNavajoWhite();

		case 516042790:
			return RgbColor.getOldLace();

		case 516198534:
			return RgbColor.getOliveDrab();

		case 522238181:
			return RgbColor.getOrange();

		case 522252353:
			return RgbColor.getOrangeRed();

		case 522297636:
			return RgbColor.getOrchid();

		case 538158609:
			return RgbColor.getPapayaWhip();

		case 538312796:
			return RgbColor.getPaleGreen();

		case 542169558:
			return RgbColor.getPeachPuff();

		case 553296407:
			return RgbColor.getPowderBlue();

		case 559497605:
			return RgbColor.getPurple();

		case 620354236:
			return RgbColor.getRosyBrown();

		case 620541735:
			return RgbColor.getRoyalBlue();

		case 638989806:
			return RgbColor.getSalmon();

		case 639512012:
			return RgbColor.getSandyBrown();

		case 641412971:
			return RgbColor.getSaddleBrown();

		case 642817771:
			return RgbColor.getSeaGreen();

		case 642829449:
			return RgbColor.getSeaShell();

		case 647150017:
			return RgbColor.getSienna();

		case 647387314:
			return Grayscale.getSilver();

		case 649890192:
			return RgbColor.getSkyBlue();

		case 650156190:
			return RgbColor.getSlateGray();

		case 650174983:
			return RgbColor.getSlateBlue();

		case 658679591:
			return RgbColor.getSteelBlue();

		case 661664105:
			return RgbColor.getSpringGreen();

		case 679792265:
			return RgbColor.getThistle();

		case 687244943:
			return RgbColor.getTomato();

		case 693723338:
			return RgbColor.getTurquoise();

		case 748138676:
			return RgbColor.getViolet();

		case 748156944:
			return RgbColor.getVioletRed();

		case 755209123:
			return RgbColor.getDarkTurquoise();

		case 780299734:
			return RgbColor.getWhiteSmoke();

		case 817959034:
			return RgbColor.getLightSteelBlue();

		case 841950553:
			return RgbColor.getYellowGreen();

		case 844509687:
			return CmykColor.getYellow();

		case 856376935:
			return RgbColor.getMediumTurquoise();

		case 918937277:
			return RgbColor.getMediumVioletRed();

		case 945073828:
			return RgbColor.getPaleGoldenRod();

		case 990603048:
			return RgbColor.getMediumPurple();

		case 1006811206:
			return RgbColor.getMediumSeaGreen();

		case 1016251562:
			return RgbColor.getMediumSlateBlue();

		case 1025644484:
			return RgbColor.getMediumSpringGreen();

		case 1054131336:
			return RgbColor.getPaleVioletRed();

		// An unmatched hash gives white, while the other failures in parse give black.
		default:
			return Grayscale.getWhite();

		}
	}

	/**
	 * Folds a string into an int by packing 5 bits per character (char modulo 32) into j and
	 * XORing each full group of six into i. For "red", j goes 18, then 18<<5|5 = 581, then
	 * 581<<5|4 = 18596, and that partial group is XORed into i to give 18596.
	 */
	static int nameHash(String s) {

		int i = 0;

		int j = 0;

		int k;

		// every six characters are packed into one value and folded into the hash
		for (k = 0; k < s.trim().length(); k++) {

			// Six 5-bit values use 30 bits, so a group fits in an int before it is folded. Upper-
			// and lower-case letters share the same low 5 bits.
			j = j << 5 | s.charAt(k) % 32;

			if (k % 6 == 5) {
				i ^= j;
				j = 0;
			}
		}

		// k ends at the trimmed length. When that length is not a multiple of six, the leftover
		// partial group is still folded in.
		if (k % 6 != 0) {
			i ^= j;
		}

		return i;

	}

	/**
	 * XORs each char with the table entry at its position modulo 5 and interns the result.
	 * toCharBuffer applies an extra XOR with the last entry to one-character inputs.
	 */
	private static String decodeString(char[] buffer) {
		char[] table = { 114, 97, 58, 26, 28 };

		for (int i = 0, length = buffer.length; i < length; i++)
			buffer[i] = (char) (buffer[i] ^ table[i % table.length]);

		return new String(buffer).intern();
	}

	private static char[] toCharBuffer(String text) {
		char[] buffer = text.toCharArray();

		if (buffer.length == 1)
			buffer[0] = (char) (buffer[0] ^ 0x1c);

		return buffer;
	}
}
