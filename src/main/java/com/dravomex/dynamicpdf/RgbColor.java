package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * The RgbColor represents DeviceRGB.
 * <p>
 * Each component (red, green, blue) ranges from 0 to 1. The named colours
 * are the usual web colours.
 */
public class RgbColor extends DeviceColor {

	private float red;
	private float green;
	private float blue;

	/**
	 * Create an RgbColor from components between 0 and 255.
	 */
	public RgbColor(int red, int green, int blue) {
		this.red = clamp(red / 255f);
		this.green = clamp(green / 255f);
		this.blue = clamp(blue / 255f);
	}

	/**
	 * Create an RgbColor from components between 0 and 1.
	 */
	public RgbColor(float red, float green, float blue) {
		this.red = clamp(red);
		this.green = clamp(green);
		this.blue = clamp(blue);
	}

	private static float clamp(float value) {
		return value < 0f ? 0f : value > 1f ? 1f : value;
	}

	/** Gets the red component (0 to 1). */
	public float getR() {
		return red;
	}

	/** Gets the green component (0 to 1). */
	public float getG() {
		return green;
	}

	/** Gets the blue component (0 to 1). */
	public float getB() {
		return blue;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof RgbColor)) {
			return false;
		}
		RgbColor other = (RgbColor) obj;
		return red == other.red && green == other.green && blue == other.blue;
	}

	public int hashCode() {
		return ((int) (red * 255) << 16) | ((int) (green * 255) << 8) | (int) (blue * 255);
	}

	public void toStringBuffer(StringBuffer sb) {
		appendFraction(sb, red);
		sb.append(' ');
		appendFraction(sb, green);
		sb.append(' ');
		appendFraction(sb, blue);
		sb.append(' ');
	}

	public void drawStroke(OperatorWriter writer) {
		writer.write_RG(this);
	}

	public void drawFill(OperatorWriter writer) {
		writer.write_rg_(this);
	}

	public void drawArray(DocumentWriter writer) {
		writer.writeArrayOpen();
		writer.writeNumberColor(red);
		writer.writeNumberColor(green);
		writer.writeNumberColor(blue);
		writer.writeArrayClose();
	}

	/**
	 * DeviceRGB has 3 components.
	 */
	public int getComponents() {
		return 3;
	}

	public ColorSpace getColorSpace() {
		return ColorSpace.getDeviceRgb();
	}

	public RgbColor toRgb() {
		return this;
	}


	private static RgbColor aliceBlueColor = null;

	/**
	 * Gets the color AliceBlue (#F0F8FF).
	 */
	public static RgbColor getAliceBlue() {
		if (aliceBlueColor == null) {
			aliceBlueColor = new RgbColor(240, 248, 255);
		}
		return aliceBlueColor;
	}

	private static RgbColor antiqueWhiteColor = null;

	/**
	 * Gets the color AntiqueWhite (#FAEBD7).
	 */
	public static RgbColor getAntiqueWhite() {
		if (antiqueWhiteColor == null) {
			antiqueWhiteColor = new RgbColor(250, 235, 215);
		}
		return antiqueWhiteColor;
	}

	private static RgbColor aquaColor = null;

	/**
	 * Gets the color Aqua (#00FFFF).
	 */
	public static RgbColor getAqua() {
		if (aquaColor == null) {
			aquaColor = new RgbColor(0, 255, 255);
		}
		return aquaColor;
	}

	private static RgbColor aquamarineColor = null;

	/**
	 * Gets the color Aquamarine (#7FFFD4).
	 */
	public static RgbColor getAquamarine() {
		if (aquamarineColor == null) {
			aquamarineColor = new RgbColor(127, 255, 212);
		}
		return aquamarineColor;
	}

	private static RgbColor azureColor = null;

	/**
	 * Gets the color Azure (#F0FFFF).
	 */
	public static RgbColor getAzure() {
		if (azureColor == null) {
			azureColor = new RgbColor(240, 255, 255);
		}
		return azureColor;
	}

	private static RgbColor beigeColor = null;

	/**
	 * Gets the color Beige (#F5F5DC).
	 */
	public static RgbColor getBeige() {
		if (beigeColor == null) {
			beigeColor = new RgbColor(245, 245, 220);
		}
		return beigeColor;
	}

	private static RgbColor bisqueColor = null;

	/**
	 * Gets the color Bisque (#FFE4C4).
	 */
	public static RgbColor getBisque() {
		if (bisqueColor == null) {
			bisqueColor = new RgbColor(255, 228, 196);
		}
		return bisqueColor;
	}

	private static RgbColor blackColor = null;

	/**
	 * Gets the color Black (#000000).
	 */
	public static RgbColor getBlack() {
		if (blackColor == null) {
			blackColor = new RgbColor(0, 0, 0);
		}
		return blackColor;
	}

	private static RgbColor blanchedAlmondColor = null;

	/**
	 * Gets the color BlanchedAlmond (#FFEBCD).
	 */
	public static RgbColor getBlanchedAlmond() {
		if (blanchedAlmondColor == null) {
			blanchedAlmondColor = new RgbColor(255, 235, 205);
		}
		return blanchedAlmondColor;
	}

	private static RgbColor blueColor = null;

	/**
	 * Gets the color Blue (#0000FF).
	 */
	public static RgbColor getBlue() {
		if (blueColor == null) {
			blueColor = new RgbColor(0, 0, 255);
		}
		return blueColor;
	}

	private static RgbColor blueVioletColor = null;

	/**
	 * Gets the color BlueViolet (#8A2BE2).
	 */
	public static RgbColor getBlueViolet() {
		if (blueVioletColor == null) {
			blueVioletColor = new RgbColor(138, 43, 226);
		}
		return blueVioletColor;
	}

	private static RgbColor brownColor = null;

	/**
	 * Gets the color Brown (#A52A2A).
	 */
	public static RgbColor getBrown() {
		if (brownColor == null) {
			brownColor = new RgbColor(165, 42, 42);
		}
		return brownColor;
	}

	private static RgbColor burlyWoodColor = null;

	/**
	 * Gets the color BurlyWood (#DEB887).
	 */
	public static RgbColor getBurlyWood() {
		if (burlyWoodColor == null) {
			burlyWoodColor = new RgbColor(222, 184, 135);
		}
		return burlyWoodColor;
	}

	private static RgbColor cadetBlueColor = null;

	/**
	 * Gets the color CadetBlue (#5F9EA0).
	 */
	public static RgbColor getCadetBlue() {
		if (cadetBlueColor == null) {
			cadetBlueColor = new RgbColor(95, 158, 160);
		}
		return cadetBlueColor;
	}

	private static RgbColor chartreuseColor = null;

	/**
	 * Gets the color Chartreuse (#7FFF00).
	 */
	public static RgbColor getChartreuse() {
		if (chartreuseColor == null) {
			chartreuseColor = new RgbColor(127, 255, 0);
		}
		return chartreuseColor;
	}

	private static RgbColor chocolateColor = null;

	/**
	 * Gets the color Chocolate (#D2691E).
	 */
	public static RgbColor getChocolate() {
		if (chocolateColor == null) {
			chocolateColor = new RgbColor(210, 105, 30);
		}
		return chocolateColor;
	}

	private static RgbColor coralColor = null;

	/**
	 * Gets the color Coral (#FF7F50).
	 */
	public static RgbColor getCoral() {
		if (coralColor == null) {
			coralColor = new RgbColor(255, 127, 80);
		}
		return coralColor;
	}

	private static RgbColor cornflowerBlueColor = null;

	/**
	 * Gets the color CornflowerBlue (#6495ED).
	 */
	public static RgbColor getCornflowerBlue() {
		if (cornflowerBlueColor == null) {
			cornflowerBlueColor = new RgbColor(100, 149, 237);
		}
		return cornflowerBlueColor;
	}

	private static RgbColor cornsilkColor = null;

	/**
	 * Gets the color Cornsilk (#FFF8DC).
	 */
	public static RgbColor getCornsilk() {
		if (cornsilkColor == null) {
			cornsilkColor = new RgbColor(255, 248, 220);
		}
		return cornsilkColor;
	}

	private static RgbColor crimsonColor = null;

	/**
	 * Gets the color Crimson (#DC143C).
	 */
	public static RgbColor getCrimson() {
		if (crimsonColor == null) {
			crimsonColor = new RgbColor(220, 20, 60);
		}
		return crimsonColor;
	}

	private static RgbColor cyanColor = null;

	/**
	 * Gets the color Cyan (#00FFFF).
	 */
	public static RgbColor getCyan() {
		if (cyanColor == null) {
			cyanColor = new RgbColor(0, 255, 255);
		}
		return cyanColor;
	}

	private static RgbColor darkBlueColor = null;

	/**
	 * Gets the color DarkBlue (#00008B).
	 */
	public static RgbColor getDarkBlue() {
		if (darkBlueColor == null) {
			darkBlueColor = new RgbColor(0, 0, 139);
		}
		return darkBlueColor;
	}

	private static RgbColor darkCyanColor = null;

	/**
	 * Gets the color DarkCyan (#008B8B).
	 */
	public static RgbColor getDarkCyan() {
		if (darkCyanColor == null) {
			darkCyanColor = new RgbColor(0, 139, 139);
		}
		return darkCyanColor;
	}

	private static RgbColor darkGoldenRodColor = null;

	/**
	 * Gets the color DarkGoldenRod (#B8860B).
	 */
	public static RgbColor getDarkGoldenRod() {
		if (darkGoldenRodColor == null) {
			darkGoldenRodColor = new RgbColor(184, 134, 11);
		}
		return darkGoldenRodColor;
	}

	private static RgbColor darkGrayColor = null;

	/**
	 * Gets the color DarkGray (#A9A9A9).
	 */
	public static RgbColor getDarkGray() {
		if (darkGrayColor == null) {
			darkGrayColor = new RgbColor(169, 169, 169);
		}
		return darkGrayColor;
	}

	private static RgbColor darkGreenColor = null;

	/**
	 * Gets the color DarkGreen (#006400).
	 */
	public static RgbColor getDarkGreen() {
		if (darkGreenColor == null) {
			darkGreenColor = new RgbColor(0, 100, 0);
		}
		return darkGreenColor;
	}

	private static RgbColor darkKhakiColor = null;

	/**
	 * Gets the color DarkKhaki (#BDB76B).
	 */
	public static RgbColor getDarkKhaki() {
		if (darkKhakiColor == null) {
			darkKhakiColor = new RgbColor(189, 183, 107);
		}
		return darkKhakiColor;
	}

	private static RgbColor darkMagentaColor = null;

	/**
	 * Gets the color DarkMagenta (#8B008B).
	 */
	public static RgbColor getDarkMagenta() {
		if (darkMagentaColor == null) {
			darkMagentaColor = new RgbColor(139, 0, 139);
		}
		return darkMagentaColor;
	}

	private static RgbColor darkOliveGreenColor = null;

	/**
	 * Gets the color DarkOliveGreen (#556B2F).
	 */
	public static RgbColor getDarkOliveGreen() {
		if (darkOliveGreenColor == null) {
			darkOliveGreenColor = new RgbColor(85, 107, 47);
		}
		return darkOliveGreenColor;
	}

	private static RgbColor darkorangeColor = null;

	/**
	 * Gets the color Darkorange (#FF8C00).
	 */
	public static RgbColor getDarkorange() {
		if (darkorangeColor == null) {
			darkorangeColor = new RgbColor(255, 140, 0);
		}
		return darkorangeColor;
	}

	private static RgbColor darkOrchidColor = null;

	/**
	 * Gets the color DarkOrchid (#9932CC).
	 */
	public static RgbColor getDarkOrchid() {
		if (darkOrchidColor == null) {
			darkOrchidColor = new RgbColor(153, 50, 204);
		}
		return darkOrchidColor;
	}

	private static RgbColor darkRedColor = null;

	/**
	 * Gets the color DarkRed (#8B0000).
	 */
	public static RgbColor getDarkRed() {
		if (darkRedColor == null) {
			darkRedColor = new RgbColor(139, 0, 0);
		}
		return darkRedColor;
	}

	private static RgbColor darkSalmonColor = null;

	/**
	 * Gets the color DarkSalmon (#E9967A).
	 */
	public static RgbColor getDarkSalmon() {
		if (darkSalmonColor == null) {
			darkSalmonColor = new RgbColor(233, 150, 122);
		}
		return darkSalmonColor;
	}

	private static RgbColor darkSeaGreenColor = null;

	/**
	 * Gets the color DarkSeaGreen (#8FBC8F).
	 */
	public static RgbColor getDarkSeaGreen() {
		if (darkSeaGreenColor == null) {
			darkSeaGreenColor = new RgbColor(143, 188, 143);
		}
		return darkSeaGreenColor;
	}

	private static RgbColor darkSlateBlueColor = null;

	/**
	 * Gets the color DarkSlateBlue (#483D8B).
	 */
	public static RgbColor getDarkSlateBlue() {
		if (darkSlateBlueColor == null) {
			darkSlateBlueColor = new RgbColor(72, 61, 139);
		}
		return darkSlateBlueColor;
	}

	private static RgbColor darkSlateGrayColor = null;

	/**
	 * Gets the color DarkSlateGray (#2F4F4F).
	 */
	public static RgbColor getDarkSlateGray() {
		if (darkSlateGrayColor == null) {
			darkSlateGrayColor = new RgbColor(47, 79, 79);
		}
		return darkSlateGrayColor;
	}

	private static RgbColor darkTurquoiseColor = null;

	/**
	 * Gets the color DarkTurquoise (#00CED1).
	 */
	public static RgbColor getDarkTurquoise() {
		if (darkTurquoiseColor == null) {
			darkTurquoiseColor = new RgbColor(0, 206, 209);
		}
		return darkTurquoiseColor;
	}

	private static RgbColor darkVioletColor = null;

	/**
	 * Gets the color DarkViolet (#9400D3).
	 */
	public static RgbColor getDarkViolet() {
		if (darkVioletColor == null) {
			darkVioletColor = new RgbColor(148, 0, 211);
		}
		return darkVioletColor;
	}

	private static RgbColor deepPinkColor = null;

	/**
	 * Gets the color DeepPink (#FF1493).
	 */
	public static RgbColor getDeepPink() {
		if (deepPinkColor == null) {
			deepPinkColor = new RgbColor(255, 20, 147);
		}
		return deepPinkColor;
	}

	private static RgbColor deepSkyBlueColor = null;

	/**
	 * Gets the color DeepSkyBlue (#00BFFF).
	 */
	public static RgbColor getDeepSkyBlue() {
		if (deepSkyBlueColor == null) {
			deepSkyBlueColor = new RgbColor(0, 191, 255);
		}
		return deepSkyBlueColor;
	}

	private static RgbColor dimGrayColor = null;

	/**
	 * Gets the color DimGray (#696969).
	 */
	public static RgbColor getDimGray() {
		if (dimGrayColor == null) {
			dimGrayColor = new RgbColor(105, 105, 105);
		}
		return dimGrayColor;
	}

	private static RgbColor dodgerBlueColor = null;

	/**
	 * Gets the color DodgerBlue (#1E90FF).
	 */
	public static RgbColor getDodgerBlue() {
		if (dodgerBlueColor == null) {
			dodgerBlueColor = new RgbColor(30, 144, 255);
		}
		return dodgerBlueColor;
	}

	private static RgbColor feldsparColor = null;

	/**
	 * Gets the color Feldspar (#D19275).
	 */
	public static RgbColor getFeldspar() {
		if (feldsparColor == null) {
			feldsparColor = new RgbColor(209, 146, 117);
		}
		return feldsparColor;
	}

	private static RgbColor fireBrickColor = null;

	/**
	 * Gets the color FireBrick (#B22222).
	 */
	public static RgbColor getFireBrick() {
		if (fireBrickColor == null) {
			fireBrickColor = new RgbColor(178, 34, 34);
		}
		return fireBrickColor;
	}

	private static RgbColor floralWhiteColor = null;

	/**
	 * Gets the color FloralWhite (#FFFAF0).
	 */
	public static RgbColor getFloralWhite() {
		if (floralWhiteColor == null) {
			floralWhiteColor = new RgbColor(255, 250, 240);
		}
		return floralWhiteColor;
	}

	private static RgbColor forestGreenColor = null;

	/**
	 * Gets the color ForestGreen (#228B22).
	 */
	public static RgbColor getForestGreen() {
		if (forestGreenColor == null) {
			forestGreenColor = new RgbColor(34, 139, 34);
		}
		return forestGreenColor;
	}

	private static RgbColor fuchsiaColor = null;

	/**
	 * Gets the color Fuchsia (#FF00FF).
	 */
	public static RgbColor getFuchsia() {
		if (fuchsiaColor == null) {
			fuchsiaColor = new RgbColor(255, 0, 255);
		}
		return fuchsiaColor;
	}

	private static RgbColor gainsboroColor = null;

	/**
	 * Gets the color Gainsboro (#DCDCDC).
	 */
	public static RgbColor getGainsboro() {
		if (gainsboroColor == null) {
			gainsboroColor = new RgbColor(220, 220, 220);
		}
		return gainsboroColor;
	}

	private static RgbColor ghostWhiteColor = null;

	/**
	 * Gets the color GhostWhite (#F8F8FF).
	 */
	public static RgbColor getGhostWhite() {
		if (ghostWhiteColor == null) {
			ghostWhiteColor = new RgbColor(248, 248, 255);
		}
		return ghostWhiteColor;
	}

	private static RgbColor goldColor = null;

	/**
	 * Gets the color Gold (#FFD700).
	 */
	public static RgbColor getGold() {
		if (goldColor == null) {
			goldColor = new RgbColor(255, 215, 0);
		}
		return goldColor;
	}

	private static RgbColor goldenRodColor = null;

	/**
	 * Gets the color GoldenRod (#DAA520).
	 */
	public static RgbColor getGoldenRod() {
		if (goldenRodColor == null) {
			goldenRodColor = new RgbColor(218, 165, 32);
		}
		return goldenRodColor;
	}

	private static RgbColor grayColor = null;

	/**
	 * Gets the color Gray (#808080).
	 */
	public static RgbColor getGray() {
		if (grayColor == null) {
			grayColor = new RgbColor(128, 128, 128);
		}
		return grayColor;
	}

	private static RgbColor greenColor = null;

	/**
	 * Gets the color Green (#008000).
	 */
	public static RgbColor getGreen() {
		if (greenColor == null) {
			greenColor = new RgbColor(0, 128, 0);
		}
		return greenColor;
	}

	private static RgbColor greenYellowColor = null;

	/**
	 * Gets the color GreenYellow (#ADFF2F).
	 */
	public static RgbColor getGreenYellow() {
		if (greenYellowColor == null) {
			greenYellowColor = new RgbColor(173, 255, 47);
		}
		return greenYellowColor;
	}

	private static RgbColor honeyDewColor = null;

	/**
	 * Gets the color HoneyDew (#F0FFF0).
	 */
	public static RgbColor getHoneyDew() {
		if (honeyDewColor == null) {
			honeyDewColor = new RgbColor(240, 255, 240);
		}
		return honeyDewColor;
	}

	private static RgbColor hotPinkColor = null;

	/**
	 * Gets the color HotPink (#FF69B4).
	 */
	public static RgbColor getHotPink() {
		if (hotPinkColor == null) {
			hotPinkColor = new RgbColor(255, 105, 180);
		}
		return hotPinkColor;
	}

	private static RgbColor indianRedColor = null;

	/**
	 * Gets the color IndianRed (#CD5C5C).
	 */
	public static RgbColor getIndianRed() {
		if (indianRedColor == null) {
			indianRedColor = new RgbColor(205, 92, 92);
		}
		return indianRedColor;
	}

	private static RgbColor indigoColor = null;

	/**
	 * Gets the color Indigo (#4B0082).
	 */
	public static RgbColor getIndigo() {
		if (indigoColor == null) {
			indigoColor = new RgbColor(75, 0, 130);
		}
		return indigoColor;
	}

	private static RgbColor ivoryColor = null;

	/**
	 * Gets the color Ivory (#FFFFF0).
	 */
	public static RgbColor getIvory() {
		if (ivoryColor == null) {
			ivoryColor = new RgbColor(255, 255, 240);
		}
		return ivoryColor;
	}

	private static RgbColor khakiColor = null;

	/**
	 * Gets the color Khaki (#F0E68C).
	 */
	public static RgbColor getKhaki() {
		if (khakiColor == null) {
			khakiColor = new RgbColor(240, 230, 140);
		}
		return khakiColor;
	}

	private static RgbColor lavenderColor = null;

	/**
	 * Gets the color Lavender (#E6E6FA).
	 */
	public static RgbColor getLavender() {
		if (lavenderColor == null) {
			lavenderColor = new RgbColor(230, 230, 250);
		}
		return lavenderColor;
	}

	private static RgbColor lavenderBlushColor = null;

	/**
	 * Gets the color LavenderBlush (#FFF0F5).
	 */
	public static RgbColor getLavenderBlush() {
		if (lavenderBlushColor == null) {
			lavenderBlushColor = new RgbColor(255, 240, 245);
		}
		return lavenderBlushColor;
	}

	private static RgbColor lawnGreenColor = null;

	/**
	 * Gets the color LawnGreen (#7CFC00).
	 */
	public static RgbColor getLawnGreen() {
		if (lawnGreenColor == null) {
			lawnGreenColor = new RgbColor(124, 252, 0);
		}
		return lawnGreenColor;
	}

	private static RgbColor lemonChiffonColor = null;

	/**
	 * Gets the color LemonChiffon (#FFFACD).
	 */
	public static RgbColor getLemonChiffon() {
		if (lemonChiffonColor == null) {
			lemonChiffonColor = new RgbColor(255, 250, 205);
		}
		return lemonChiffonColor;
	}

	private static RgbColor lightBlueColor = null;

	/**
	 * Gets the color LightBlue (#ADD8E6).
	 */
	public static RgbColor getLightBlue() {
		if (lightBlueColor == null) {
			lightBlueColor = new RgbColor(173, 216, 230);
		}
		return lightBlueColor;
	}

	private static RgbColor lightCoralColor = null;

	/**
	 * Gets the color LightCoral (#F08080).
	 */
	public static RgbColor getLightCoral() {
		if (lightCoralColor == null) {
			lightCoralColor = new RgbColor(240, 128, 128);
		}
		return lightCoralColor;
	}

	private static RgbColor lightCyanColor = null;

	/**
	 * Gets the color LightCyan (#E0FFFF).
	 */
	public static RgbColor getLightCyan() {
		if (lightCyanColor == null) {
			lightCyanColor = new RgbColor(224, 255, 255);
		}
		return lightCyanColor;
	}

	private static RgbColor lightGoldenRodYellowColor = null;

	/**
	 * Gets the color LightGoldenRodYellow (#FAFAD2).
	 */
	public static RgbColor getLightGoldenRodYellow() {
		if (lightGoldenRodYellowColor == null) {
			lightGoldenRodYellowColor = new RgbColor(250, 250, 210);
		}
		return lightGoldenRodYellowColor;
	}

	private static RgbColor lightGreyColor = null;

	/**
	 * Gets the color LightGrey (#D3D3D3).
	 */
	public static RgbColor getLightGrey() {
		if (lightGreyColor == null) {
			lightGreyColor = new RgbColor(211, 211, 211);
		}
		return lightGreyColor;
	}

	private static RgbColor lightGreenColor = null;

	/**
	 * Gets the color LightGreen (#90EE90).
	 */
	public static RgbColor getLightGreen() {
		if (lightGreenColor == null) {
			lightGreenColor = new RgbColor(144, 238, 144);
		}
		return lightGreenColor;
	}

	private static RgbColor lightPinkColor = null;

	/**
	 * Gets the color LightPink (#FFB6C1).
	 */
	public static RgbColor getLightPink() {
		if (lightPinkColor == null) {
			lightPinkColor = new RgbColor(255, 182, 193);
		}
		return lightPinkColor;
	}

	private static RgbColor lightSalmonColor = null;

	/**
	 * Gets the color LightSalmon (#FFA07A).
	 */
	public static RgbColor getLightSalmon() {
		if (lightSalmonColor == null) {
			lightSalmonColor = new RgbColor(255, 160, 122);
		}
		return lightSalmonColor;
	}

	private static RgbColor lightSeaGreenColor = null;

	/**
	 * Gets the color LightSeaGreen (#20B2AA).
	 */
	public static RgbColor getLightSeaGreen() {
		if (lightSeaGreenColor == null) {
			lightSeaGreenColor = new RgbColor(32, 178, 170);
		}
		return lightSeaGreenColor;
	}

	private static RgbColor lightSkyBlueColor = null;

	/**
	 * Gets the color LightSkyBlue (#87CEFA).
	 */
	public static RgbColor getLightSkyBlue() {
		if (lightSkyBlueColor == null) {
			lightSkyBlueColor = new RgbColor(135, 206, 250);
		}
		return lightSkyBlueColor;
	}

	private static RgbColor lightSlateBlueColor = null;

	/**
	 * Gets the color LightSlateBlue (#8470FF).
	 */
	public static RgbColor getLightSlateBlue() {
		if (lightSlateBlueColor == null) {
			lightSlateBlueColor = new RgbColor(132, 112, 255);
		}
		return lightSlateBlueColor;
	}

	private static RgbColor lightSlateGrayColor = null;

	/**
	 * Gets the color LightSlateGray (#778899).
	 */
	public static RgbColor getLightSlateGray() {
		if (lightSlateGrayColor == null) {
			lightSlateGrayColor = new RgbColor(119, 136, 153);
		}
		return lightSlateGrayColor;
	}

	private static RgbColor lightSteelBlueColor = null;

	/**
	 * Gets the color LightSteelBlue (#B0C4DE).
	 */
	public static RgbColor getLightSteelBlue() {
		if (lightSteelBlueColor == null) {
			lightSteelBlueColor = new RgbColor(176, 196, 222);
		}
		return lightSteelBlueColor;
	}

	private static RgbColor lightYellowColor = null;

	/**
	 * Gets the color LightYellow (#FFFFE0).
	 */
	public static RgbColor getLightYellow() {
		if (lightYellowColor == null) {
			lightYellowColor = new RgbColor(255, 255, 224);
		}
		return lightYellowColor;
	}

	private static RgbColor limeColor = null;

	/**
	 * Gets the color Lime (#00FF00).
	 */
	public static RgbColor getLime() {
		if (limeColor == null) {
			limeColor = new RgbColor(0, 255, 0);
		}
		return limeColor;
	}

	private static RgbColor limeGreenColor = null;

	/**
	 * Gets the color LimeGreen (#32CD32).
	 */
	public static RgbColor getLimeGreen() {
		if (limeGreenColor == null) {
			limeGreenColor = new RgbColor(50, 205, 50);
		}
		return limeGreenColor;
	}

	private static RgbColor linenColor = null;

	/**
	 * Gets the color Linen (#FAF0E6).
	 */
	public static RgbColor getLinen() {
		if (linenColor == null) {
			linenColor = new RgbColor(250, 240, 230);
		}
		return linenColor;
	}

	private static RgbColor magentaColor = null;

	/**
	 * Gets the color Magenta (#FF00FF).
	 */
	public static RgbColor getMagenta() {
		if (magentaColor == null) {
			magentaColor = new RgbColor(255, 0, 255);
		}
		return magentaColor;
	}

	private static RgbColor maroonColor = null;

	/**
	 * Gets the color Maroon (#800000).
	 */
	public static RgbColor getMaroon() {
		if (maroonColor == null) {
			maroonColor = new RgbColor(128, 0, 0);
		}
		return maroonColor;
	}

	private static RgbColor mediumAquaMarineColor = null;

	/**
	 * Gets the color MediumAquaMarine (#66CDAA).
	 */
	public static RgbColor getMediumAquaMarine() {
		if (mediumAquaMarineColor == null) {
			mediumAquaMarineColor = new RgbColor(102, 205, 170);
		}
		return mediumAquaMarineColor;
	}

	private static RgbColor mediumBlueColor = null;

	/**
	 * Gets the color MediumBlue (#0000CD).
	 */
	public static RgbColor getMediumBlue() {
		if (mediumBlueColor == null) {
			mediumBlueColor = new RgbColor(0, 0, 205);
		}
		return mediumBlueColor;
	}

	private static RgbColor mediumOrchidColor = null;

	/**
	 * Gets the color MediumOrchid (#BA55D3).
	 */
	public static RgbColor getMediumOrchid() {
		if (mediumOrchidColor == null) {
			mediumOrchidColor = new RgbColor(186, 85, 211);
		}
		return mediumOrchidColor;
	}

	private static RgbColor mediumPurpleColor = null;

	/**
	 * Gets the color MediumPurple (#9370DB).
	 */
	public static RgbColor getMediumPurple() {
		if (mediumPurpleColor == null) {
			mediumPurpleColor = new RgbColor(147, 112, 219);
		}
		return mediumPurpleColor;
	}

	private static RgbColor mediumSeaGreenColor = null;

	/**
	 * Gets the color MediumSeaGreen (#3CB371).
	 */
	public static RgbColor getMediumSeaGreen() {
		if (mediumSeaGreenColor == null) {
			mediumSeaGreenColor = new RgbColor(60, 179, 113);
		}
		return mediumSeaGreenColor;
	}

	private static RgbColor mediumSlateBlueColor = null;

	/**
	 * Gets the color MediumSlateBlue (#7B68EE).
	 */
	public static RgbColor getMediumSlateBlue() {
		if (mediumSlateBlueColor == null) {
			mediumSlateBlueColor = new RgbColor(123, 104, 238);
		}
		return mediumSlateBlueColor;
	}

	private static RgbColor mediumSpringGreenColor = null;

	/**
	 * Gets the color MediumSpringGreen (#00FA9A).
	 */
	public static RgbColor getMediumSpringGreen() {
		if (mediumSpringGreenColor == null) {
			mediumSpringGreenColor = new RgbColor(0, 250, 154);
		}
		return mediumSpringGreenColor;
	}

	private static RgbColor mediumTurquoiseColor = null;

	/**
	 * Gets the color MediumTurquoise (#48D1CC).
	 */
	public static RgbColor getMediumTurquoise() {
		if (mediumTurquoiseColor == null) {
			mediumTurquoiseColor = new RgbColor(72, 209, 204);
		}
		return mediumTurquoiseColor;
	}

	private static RgbColor mediumVioletRedColor = null;

	/**
	 * Gets the color MediumVioletRed (#C71585).
	 */
	public static RgbColor getMediumVioletRed() {
		if (mediumVioletRedColor == null) {
			mediumVioletRedColor = new RgbColor(199, 21, 133);
		}
		return mediumVioletRedColor;
	}

	private static RgbColor midnightBlueColor = null;

	/**
	 * Gets the color MidnightBlue (#191970).
	 */
	public static RgbColor getMidnightBlue() {
		if (midnightBlueColor == null) {
			midnightBlueColor = new RgbColor(25, 25, 112);
		}
		return midnightBlueColor;
	}

	private static RgbColor mintCreamColor = null;

	/**
	 * Gets the color MintCream (#F5FFFA).
	 */
	public static RgbColor getMintCream() {
		if (mintCreamColor == null) {
			mintCreamColor = new RgbColor(245, 255, 250);
		}
		return mintCreamColor;
	}

	private static RgbColor mistyRoseColor = null;

	/**
	 * Gets the color MistyRose (#FFE4E1).
	 */
	public static RgbColor getMistyRose() {
		if (mistyRoseColor == null) {
			mistyRoseColor = new RgbColor(255, 228, 225);
		}
		return mistyRoseColor;
	}

	private static RgbColor moccasinColor = null;

	/**
	 * Gets the color Moccasin (#FFE4B5).
	 */
	public static RgbColor getMoccasin() {
		if (moccasinColor == null) {
			moccasinColor = new RgbColor(255, 228, 181);
		}
		return moccasinColor;
	}

	private static RgbColor navajoWhiteColor = null;

	/**
	 * Gets the color NavajoWhite (#FFDEAD).
	 */
	public static RgbColor getNavajoWhite() {
		if (navajoWhiteColor == null) {
			navajoWhiteColor = new RgbColor(255, 222, 173);
		}
		return navajoWhiteColor;
	}

	private static RgbColor navyColor = null;

	/**
	 * Gets the color Navy (#000080).
	 */
	public static RgbColor getNavy() {
		if (navyColor == null) {
			navyColor = new RgbColor(0, 0, 128);
		}
		return navyColor;
	}

	private static RgbColor oldLaceColor = null;

	/**
	 * Gets the color OldLace (#FDF5E6).
	 */
	public static RgbColor getOldLace() {
		if (oldLaceColor == null) {
			oldLaceColor = new RgbColor(253, 245, 230);
		}
		return oldLaceColor;
	}

	private static RgbColor oliveColor = null;

	/**
	 * Gets the color Olive (#808000).
	 */
	public static RgbColor getOlive() {
		if (oliveColor == null) {
			oliveColor = new RgbColor(128, 128, 0);
		}
		return oliveColor;
	}

	private static RgbColor oliveDrabColor = null;

	/**
	 * Gets the color OliveDrab (#6B8E23).
	 */
	public static RgbColor getOliveDrab() {
		if (oliveDrabColor == null) {
			oliveDrabColor = new RgbColor(107, 142, 35);
		}
		return oliveDrabColor;
	}

	private static RgbColor orangeColor = null;

	/**
	 * Gets the color Orange (#FFA500).
	 */
	public static RgbColor getOrange() {
		if (orangeColor == null) {
			orangeColor = new RgbColor(255, 165, 0);
		}
		return orangeColor;
	}

	private static RgbColor orangeRedColor = null;

	/**
	 * Gets the color OrangeRed (#FF4500).
	 */
	public static RgbColor getOrangeRed() {
		if (orangeRedColor == null) {
			orangeRedColor = new RgbColor(255, 69, 0);
		}
		return orangeRedColor;
	}

	private static RgbColor orchidColor = null;

	/**
	 * Gets the color Orchid (#DA70D6).
	 */
	public static RgbColor getOrchid() {
		if (orchidColor == null) {
			orchidColor = new RgbColor(218, 112, 214);
		}
		return orchidColor;
	}

	private static RgbColor paleGoldenRodColor = null;

	/**
	 * Gets the color PaleGoldenRod (#EEE8AA).
	 */
	public static RgbColor getPaleGoldenRod() {
		if (paleGoldenRodColor == null) {
			paleGoldenRodColor = new RgbColor(238, 232, 170);
		}
		return paleGoldenRodColor;
	}

	private static RgbColor paleGreenColor = null;

	/**
	 * Gets the color PaleGreen (#98FB98).
	 */
	public static RgbColor getPaleGreen() {
		if (paleGreenColor == null) {
			paleGreenColor = new RgbColor(152, 251, 152);
		}
		return paleGreenColor;
	}

	private static RgbColor paleTurquoiseColor = null;

	/**
	 * Gets the color PaleTurquoise (#AFEEEE).
	 */
	public static RgbColor getPaleTurquoise() {
		if (paleTurquoiseColor == null) {
			paleTurquoiseColor = new RgbColor(175, 238, 238);
		}
		return paleTurquoiseColor;
	}

	private static RgbColor paleVioletRedColor = null;

	/**
	 * Gets the color PaleVioletRed (#DB7093).
	 */
	public static RgbColor getPaleVioletRed() {
		if (paleVioletRedColor == null) {
			paleVioletRedColor = new RgbColor(219, 112, 147);
		}
		return paleVioletRedColor;
	}

	private static RgbColor papayaWhipColor = null;

	/**
	 * Gets the color PapayaWhip (#FFEFD5).
	 */
	public static RgbColor getPapayaWhip() {
		if (papayaWhipColor == null) {
			papayaWhipColor = new RgbColor(255, 239, 213);
		}
		return papayaWhipColor;
	}

	private static RgbColor peachPuffColor = null;

	/**
	 * Gets the color PeachPuff (#FFDAB9).
	 */
	public static RgbColor getPeachPuff() {
		if (peachPuffColor == null) {
			peachPuffColor = new RgbColor(255, 218, 185);
		}
		return peachPuffColor;
	}

	private static RgbColor peruColor = null;

	/**
	 * Gets the color Peru (#CD853F).
	 */
	public static RgbColor getPeru() {
		if (peruColor == null) {
			peruColor = new RgbColor(205, 133, 63);
		}
		return peruColor;
	}

	private static RgbColor pinkColor = null;

	/**
	 * Gets the color Pink (#FFC0CB).
	 */
	public static RgbColor getPink() {
		if (pinkColor == null) {
			pinkColor = new RgbColor(255, 192, 203);
		}
		return pinkColor;
	}

	private static RgbColor plumColor = null;

	/**
	 * Gets the color Plum (#DDA0DD).
	 */
	public static RgbColor getPlum() {
		if (plumColor == null) {
			plumColor = new RgbColor(221, 160, 221);
		}
		return plumColor;
	}

	private static RgbColor powderBlueColor = null;

	/**
	 * Gets the color PowderBlue (#B0E0E6).
	 */
	public static RgbColor getPowderBlue() {
		if (powderBlueColor == null) {
			powderBlueColor = new RgbColor(176, 224, 230);
		}
		return powderBlueColor;
	}

	private static RgbColor purpleColor = null;

	/**
	 * Gets the color Purple (#800080).
	 */
	public static RgbColor getPurple() {
		if (purpleColor == null) {
			purpleColor = new RgbColor(128, 0, 128);
		}
		return purpleColor;
	}

	private static RgbColor redColor = null;

	/**
	 * Gets the color Red (#FF0000).
	 */
	public static RgbColor getRed() {
		if (redColor == null) {
			redColor = new RgbColor(255, 0, 0);
		}
		return redColor;
	}

	private static RgbColor rosyBrownColor = null;

	/**
	 * Gets the color RosyBrown (#BC8F8F).
	 */
	public static RgbColor getRosyBrown() {
		if (rosyBrownColor == null) {
			rosyBrownColor = new RgbColor(188, 143, 143);
		}
		return rosyBrownColor;
	}

	private static RgbColor royalBlueColor = null;

	/**
	 * Gets the color RoyalBlue (#4169E1).
	 */
	public static RgbColor getRoyalBlue() {
		if (royalBlueColor == null) {
			royalBlueColor = new RgbColor(65, 105, 225);
		}
		return royalBlueColor;
	}

	private static RgbColor saddleBrownColor = null;

	/**
	 * Gets the color SaddleBrown (#8B4513).
	 */
	public static RgbColor getSaddleBrown() {
		if (saddleBrownColor == null) {
			saddleBrownColor = new RgbColor(139, 69, 19);
		}
		return saddleBrownColor;
	}

	private static RgbColor salmonColor = null;

	/**
	 * Gets the color Salmon (#FA8072).
	 */
	public static RgbColor getSalmon() {
		if (salmonColor == null) {
			salmonColor = new RgbColor(250, 128, 114);
		}
		return salmonColor;
	}

	private static RgbColor sandyBrownColor = null;

	/**
	 * Gets the color SandyBrown (#F4A460).
	 */
	public static RgbColor getSandyBrown() {
		if (sandyBrownColor == null) {
			sandyBrownColor = new RgbColor(244, 164, 96);
		}
		return sandyBrownColor;
	}

	private static RgbColor seaGreenColor = null;

	/**
	 * Gets the color SeaGreen (#2E8B57).
	 */
	public static RgbColor getSeaGreen() {
		if (seaGreenColor == null) {
			seaGreenColor = new RgbColor(46, 139, 87);
		}
		return seaGreenColor;
	}

	private static RgbColor seaShellColor = null;

	/**
	 * Gets the color SeaShell (#FFF5EE).
	 */
	public static RgbColor getSeaShell() {
		if (seaShellColor == null) {
			seaShellColor = new RgbColor(255, 245, 238);
		}
		return seaShellColor;
	}

	private static RgbColor siennaColor = null;

	/**
	 * Gets the color Sienna (#A0522D).
	 */
	public static RgbColor getSienna() {
		if (siennaColor == null) {
			siennaColor = new RgbColor(160, 82, 45);
		}
		return siennaColor;
	}

	private static RgbColor silverColor = null;

	/**
	 * Gets the color Silver (#C0C0C0).
	 */
	public static RgbColor getSilver() {
		if (silverColor == null) {
			silverColor = new RgbColor(192, 192, 192);
		}
		return silverColor;
	}

	private static RgbColor skyBlueColor = null;

	/**
	 * Gets the color SkyBlue (#87CEEB).
	 */
	public static RgbColor getSkyBlue() {
		if (skyBlueColor == null) {
			skyBlueColor = new RgbColor(135, 206, 235);
		}
		return skyBlueColor;
	}

	private static RgbColor slateBlueColor = null;

	/**
	 * Gets the color SlateBlue (#6A5ACD).
	 */
	public static RgbColor getSlateBlue() {
		if (slateBlueColor == null) {
			slateBlueColor = new RgbColor(106, 90, 205);
		}
		return slateBlueColor;
	}

	private static RgbColor slateGrayColor = null;

	/**
	 * Gets the color SlateGray (#708090).
	 */
	public static RgbColor getSlateGray() {
		if (slateGrayColor == null) {
			slateGrayColor = new RgbColor(112, 128, 144);
		}
		return slateGrayColor;
	}

	private static RgbColor snowColor = null;

	/**
	 * Gets the color Snow (#FFFAFA).
	 */
	public static RgbColor getSnow() {
		if (snowColor == null) {
			snowColor = new RgbColor(255, 250, 250);
		}
		return snowColor;
	}

	private static RgbColor springGreenColor = null;

	/**
	 * Gets the color SpringGreen (#00FF7F).
	 */
	public static RgbColor getSpringGreen() {
		if (springGreenColor == null) {
			springGreenColor = new RgbColor(0, 255, 127);
		}
		return springGreenColor;
	}

	private static RgbColor steelBlueColor = null;

	/**
	 * Gets the color SteelBlue (#4682B4).
	 */
	public static RgbColor getSteelBlue() {
		if (steelBlueColor == null) {
			steelBlueColor = new RgbColor(70, 130, 180);
		}
		return steelBlueColor;
	}

	private static RgbColor tanColor = null;

	/**
	 * Gets the color Tan (#D2B48C).
	 */
	public static RgbColor getTan() {
		if (tanColor == null) {
			tanColor = new RgbColor(210, 180, 140);
		}
		return tanColor;
	}

	private static RgbColor tealColor = null;

	/**
	 * Gets the color Teal (#008080).
	 */
	public static RgbColor getTeal() {
		if (tealColor == null) {
			tealColor = new RgbColor(0, 128, 128);
		}
		return tealColor;
	}

	private static RgbColor thistleColor = null;

	/**
	 * Gets the color Thistle (#D8BFD8).
	 */
	public static RgbColor getThistle() {
		if (thistleColor == null) {
			thistleColor = new RgbColor(216, 191, 216);
		}
		return thistleColor;
	}

	private static RgbColor tomatoColor = null;

	/**
	 * Gets the color Tomato (#FF6347).
	 */
	public static RgbColor getTomato() {
		if (tomatoColor == null) {
			tomatoColor = new RgbColor(255, 99, 71);
		}
		return tomatoColor;
	}

	private static RgbColor turquoiseColor = null;

	/**
	 * Gets the color Turquoise (#40E0D0).
	 */
	public static RgbColor getTurquoise() {
		if (turquoiseColor == null) {
			turquoiseColor = new RgbColor(64, 224, 208);
		}
		return turquoiseColor;
	}

	private static RgbColor violetColor = null;

	/**
	 * Gets the color Violet (#EE82EE).
	 */
	public static RgbColor getViolet() {
		if (violetColor == null) {
			violetColor = new RgbColor(238, 130, 238);
		}
		return violetColor;
	}

	private static RgbColor violetRedColor = null;

	/**
	 * Gets the color VioletRed (#D02090).
	 */
	public static RgbColor getVioletRed() {
		if (violetRedColor == null) {
			violetRedColor = new RgbColor(208, 32, 144);
		}
		return violetRedColor;
	}

	private static RgbColor wheatColor = null;

	/**
	 * Gets the color Wheat (#F5DEB3).
	 */
	public static RgbColor getWheat() {
		if (wheatColor == null) {
			wheatColor = new RgbColor(245, 222, 179);
		}
		return wheatColor;
	}

	private static RgbColor whiteColor = null;

	/**
	 * Gets the color White (#FFFFFF).
	 */
	public static RgbColor getWhite() {
		if (whiteColor == null) {
			whiteColor = new RgbColor(255, 255, 255);
		}
		return whiteColor;
	}

	private static RgbColor whiteSmokeColor = null;

	/**
	 * Gets the color WhiteSmoke (#F5F5F5).
	 */
	public static RgbColor getWhiteSmoke() {
		if (whiteSmokeColor == null) {
			whiteSmokeColor = new RgbColor(245, 245, 245);
		}
		return whiteSmokeColor;
	}

	private static RgbColor yellowColor = null;

	/**
	 * Gets the color Yellow (#FFFF00).
	 */
	public static RgbColor getYellow() {
		if (yellowColor == null) {
			yellowColor = new RgbColor(255, 255, 0);
		}
		return yellowColor;
	}

	private static RgbColor yellowGreenColor = null;

	/**
	 * Gets the color YellowGreen (#9ACD32).
	 */
	public static RgbColor getYellowGreen() {
		if (yellowGreenColor == null) {
			yellowGreenColor = new RgbColor(154, 205, 50);
		}
		return yellowGreenColor;
	}
}
