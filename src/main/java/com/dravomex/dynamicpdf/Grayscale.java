package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * The Grayscale represents DeviceGray.
 * <p>
 * The Grayscale color space provides some preset grayscale colors that are
 * commonly used. You can also create your own grayscale colors by specifying a
 * gray level (0 = black 1 = white).
 */
public class Grayscale extends DeviceColor
{
	private float grayLevel;
	private static Grayscale black = null;
	private static Grayscale lightGrey = null;
	private static Grayscale silver = null;
	private static Grayscale darkGray = null;
	private static Grayscale gray = null;
	private static Grayscale dimGray = null;
	private static Grayscale white = null;

	private static String[] decodedStrings = {
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))};

	/**
	 * Create a Grayscale using an integer between 0 and 255.
	 * <p>
	 * 
	 * @param level
	 *            An integer from 0 to 255 indicating the gray level. 0 is black
	 *            and 255 is white.
	 * @see #Grayscale(float)
	 */
	public Grayscale(int level)
	{
		this((byte)level);
	}

	// The byte is read as unsigned, so the level ranges from 0 to 255.
	public Grayscale(byte level)
	{
		float lev = level;
		if (level < 0)
		{
			lev = 256 + level;
		}
		this.grayLevel = lev / 255f;
	}

	/**
	 * Create a Grayscale using a float between 0 and 1.
	 * <p>
	 * 
	 * @param level
	 *            A float between 0 and 1. 0 is black and 1 is white.
	 * @see #Grayscale(int)
	 */
	public Grayscale(float level)
	{
		if (level < 0f || level > 1f)
			throw new IllegalArgumentException(decodedStrings[1]);
		else
			this.grayLevel = level;
	}

	/**
	 * Get the gray level.
	 */
	public float getGrayLevel()
	{
		return grayLevel;
	}

	/**
	 * Compares two grayscales to see if they are the same.
	 */
	public boolean equals(Object obj)
	{
		return (obj instanceof Grayscale && this.getGrayLevel() == ((Grayscale)obj)
				.getGrayLevel());
	}

	/**
	 * Hashcode of the Grayscale. The same Grayscale will have the same
	 * hashcode.
	 */
	public int hashCode()
	{
		return new Float(grayLevel).hashCode();
	}

	/**
	 * Write the string representation of the Grayscale.
	 * <p>
	 * Use to write the color into content stream (PDF).
	 */
	public void toStringBuffer(StringBuffer sb)
	{
		appendFraction(sb,grayLevel);
		sb.append(decodedStrings[0]);
	}

	public void drawStroke(OperatorWriter writer)
	{
		writer.write_G(this);
	}

	public void drawFill(OperatorWriter writer)
	{
		writer.write_g_(this);
	}

	public void drawArray(DocumentWriter writer)
	{
		writer.writeArrayOpen();
		writer.writeNumberColor(grayLevel);
		writer.writeArrayClose();
	}

	/**
	 * Get the number of components that DeviceGray has.
	 * <p>
	 * DeviceGray has 1 component.
	 */
	public int getComponents()
	{
		return 1;
	}

	/**
	 * Get the ColorSpace of the Grayscale (DeviceGray).
	 */
	public ColorSpace getColorSpace()
	{
		return ColorSpace.getDeviceGray();
	}

	/**
	 * Gets a grayscale color representing Black = Grayscale(0)
	 */
	public static Grayscale getBlack()
	{
		initBlack();
		return Grayscale.black;
	}

	/**
	 * Gets a grayscale color representing LightGrey = Grayscale(211)
	 */
	public static Grayscale getLightGrey()
	{
		initLightGrey();
		return Grayscale.lightGrey;
	}

	/**
	 * Gets a grayscale color representing Silver = Grayscale(192)
	 */
	public static Grayscale getSilver()
	{
		initSilver();
		return Grayscale.silver;
	}

	/**
	 * Gets a grayscale color representing DarkGray = Grayscale(167)
	 */
	public static Grayscale getDarkGray()
	{
		initDarkGray();
		return Grayscale.darkGray;
	}

	/**
	 * Gets a grayscale color representing Gray = Grayscale(190)
	 */
	public static Grayscale getGray()
	{
		initGray();
		return Grayscale.gray;
	}

	/**
	 * Gets a grayscale color representing DimGray = Grayscale(105)
	 */
	public static Grayscale getDimGray()
	{
		initDimGray();
		return Grayscale.dimGray;
	}

	/**
	 * Gets a grayscale color representing White = Grayscale(255)
	 */
	public static Grayscale getWhite()
	{
		initWhite();
		return Grayscale.white;
	}

	private static void initBlack()
	{
		if (Grayscale.black == null)
		{
			Grayscale.black = new Grayscale(0);
		}
	}

	private static void initLightGrey()
	{
		if (Grayscale.lightGrey == null)
		{
			Grayscale.lightGrey = new Grayscale(211);
		}
	}

	private static void initSilver()
	{
		if (Grayscale.silver == null)
		{
			Grayscale.silver = new Grayscale(192);
		}
	}

	private static void initDarkGray()
	{
		if (Grayscale.darkGray == null)
		{
			Grayscale.darkGray = new Grayscale(167);
		}
	}

	private static void initGray()
	{
		if (Grayscale.gray == null)
		{
			Grayscale.gray = new Grayscale(190);
		}
	}

	private static void initDimGray()
	{
		if (Grayscale.dimGray == null)
		{
			Grayscale.dimGray = new Grayscale(105);
		}
	}

	private static void initWhite()
	{
		if (Grayscale.white == null)
		{
			Grayscale.white = new Grayscale(255);
		}
	}

	public RgbColor toRgb()
	{
		return new RgbColor(grayLevel, grayLevel, grayLevel);
	}

	private static char[] decodeChars(String code)
	{
		char[] c = code.toCharArray();
		if (c.length == 1)
			c[0] ^= 'j';
		return c;
	}

	private static String decodeString(char[] c)
	{
		for (int i = 0, len = c.length; i < len; i++)
			c[i] ^= (i % 5 == 0 ? 'Y' : i % 5 == 1 ? '[' : i % 5 == 2 ? '@'
					: i % 5 == 3 ? '\'' : 'j');
		return new String(c).intern();
	}
}
