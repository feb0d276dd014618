package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Gradient is a linear grade from one color to another.
 * <p>
 * The linear grade gets applied to an area of the page.
 */
public class Gradient extends Pattern
{
	private float x1, y1, x2, y2;
	private DeviceColor color1, color2;
	private GradientResource resource = null;

	private static String decodedMessage = decodeString(toCharBuffer(""));

	/**
	 * Constructor to create a Gradient using two RgbColors to be graded
	 * between.
	 * <p>
	 * 
	 * @param x1
	 *            The x position where the gradient starts in the host resource.
	 *            The gradient will apply from that point
	 * @param y1
	 *            The y position where the gradient starts in the host resource.
	 *            The gradient will apply from that point
	 * @param x2
	 *            The x position where the gradient ends in the host resource.
	 *            The gradient will apply to that point
	 * @param y2
	 *            The y position where the gradient ends in the host resource.
	 *            The gradient will apply to that point
	 * @param color1
	 *            The RgbColor that the gradient will start at
	 * @param color2
	 *            The RgbColor that the gradient will end at
	 */
	public Gradient(float x1, float y1, float x2, float y2, RgbColor color1,
			RgbColor color2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		if (color2.getColorSpace() != color1.getColorSpace())
			throw new GeneratorException(decodedMessage);
		this.color1 = color1;
		this.color2 = color2;
	}

	/**
	 * Constructor to create a Gradient using two CmykColors to be graded
	 * between.
	 * <p>
	 * 
	 * @param x1
	 *            The x position where the gradient starts in the host resource.
	 *            The gradient will apply from that point
	 * @param y1
	 *            The y position where the gradient starts in the host resource.
	 *            The gradient will apply from that point
	 * @param x2
	 *            The x position where the gradient ends in the host resource.
	 *            The gradient will apply to that point
	 * @param y2
	 *            The y position where the gradient ends in the host resource.
	 *            The gradient will apply to that point
	 * @param color1
	 *            The CmykColor that the gradient will start at
	 * @param color2
	 *            The CmykColor that the gradient will end at
	 */
	public Gradient(float x1, float y1, float x2, float y2, CmykColor color1,
			CmykColor color2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		if (color2.getColorSpace() != color1.getColorSpace())
			throw new GeneratorException(decodedMessage);
		this.color1 = color1;
		this.color2 = color2;
	}

	/**
	 * Constructor to create a Gradient using two Grayscale colors to be graded
	 * between.
	 * <p>
	 * 
	 * @param x1
	 *            The x position where the gradient starts in the host resource.
	 *            The gradient will apply from that point
	 * @param y1
	 *            The y position where the gradient starts in the host resource.
	 *            The gradient will apply from that point
	 * @param x2
	 *            The x position where the gradient ends in the host resource.
	 *            The gradient will apply to that point
	 * @param y2
	 *            The y position where the gradient ends in the host resource.
	 *            The gradient will apply to that point
	 * @param color1
	 *            The Grayscale color that the gradient will start at
	 * @param color2
	 *            The Grayscale color that the gradient will end at
	 */
	public Gradient(float x1, float y1, float x2, float y2, Grayscale color1,
			Grayscale color2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		if (color2.getColorSpace() != color1.getColorSpace())
			throw new GeneratorException(decodedMessage);
		this.color1 = color1;
		this.color2 = color2;
	}

	/**
	 * Get/Set the x1 (start) position of the gradient.
	 */
	public float getX1()
	{
		return this.x1;
	}

	public void setX1(float x1)
	{
		this.x1 = x1;
	}

	/**
	 * Get/Set the y1 (start) position of the gradient.
	 */
	public float getY1()
	{
		return this.y1;
	}

	public void setY1(float y1)
	{
		this.y1 = y1;
	}

	/**
	 * Get/Set the x2 (end) position of the gradient.
	 */
	public float getX2()
	{
		return this.x2;
	}

	public void setX2(float x2)
	{
		this.x2 = x2;
	}

	/**
	 * Get/Set the y2 (end) postion of the gradient.
	 */
	public float getY2()
	{
		return this.y2;
	}

	public void setY2(float y2)
	{
		this.y2 = y2;
	}

	/**
	 * Get the colors to grade from/to.
	 */
	public DeviceColor getColor1()
	{
		return color1;
	}

	public DeviceColor getColor2()
	{
		return color2;
	}

	/**
	 * Get the ColorSpace of the Gradient.
	 */
	public ColorSpace getColorSpace()
	{
		return ColorSpace.getPattern();
	}

	/**
	 * Compares two Gradients based on their positions and colors.
	 */
	public boolean equals(Object obj)
	{
		return ((obj instanceof Gradient)
				&& (this.x1 == ((Gradient)obj).x1)
				&& (this.x2 == ((Gradient)obj).x2)
				&& (this.y1 == ((Gradient)obj).y1)
				&& (this.y2 == ((Gradient)obj).y2)
				&& (this.color1.equals(((Gradient)obj).color1))
				&& (this.color2.equals(((Gradient)obj).color2)));
	}

	/**
	 * Hashcode of the Gradient. The same Gradients will have the same hashcode.
	 */
	public int hashCode()
	{
		return this.color1.hashCode() ^ this.color2.hashCode();
	}

	public void drawStroke(PageWriter writer)
	{
		writer.setStrokeColorSpace(ColorSpace.getPattern());
		writer.write_SCN(this);
	}

	public void drawFill(PageWriter writer)
	{
		writer.setFillColorSpace(ColorSpace.getPattern());
		writer.write_scn_(this);
	}

	public void clearResource()
	{
		resource = null;
	}

	public GradientResource getCachedResource()
	{
		return resource;
	}

	public Resource getResource(PageWriter writer)
	{
		if (resource == null)
		{
			resource = new GradientResource(writer, this);
			return resource;
		}

		float x1 = writer.getDimensions().getPdfX(this.x1);
		float y1 = writer.getDimensions().getPdfY(this.y1);
		float x2 = writer.getDimensions().getPdfX(this.x2);
		float y2 = writer.getDimensions().getPdfY(this.y2);

		if (!resource.dimensionsEquals(x1, y1, x2, y2))
		{
			resource = new GradientResource(writer, x1, y1, x2, y2, color1,
					color2);
		}
		return resource;

	}

	public RgbColor toRgb()
	{
		RgbColor rgb1 = color1.toRgb();
		RgbColor rgb2 = color2.toRgb();
		float r = rgb1.getR() + rgb2.getR();
		float g = rgb1.getG() + rgb2.getG();
		float b = rgb1.getB() + rgb2.getB();
		return new RgbColor(r / 2, g / 2, b / 2);
	}

	private static char[] toCharBuffer(String s)
	{
		char[] c = s.toCharArray();
		if (c.length == 1)
			c[0] ^= 'e';
		return c;
	}

	private static String decodeString(char[] c)
	{
		for (int i = 0, len = c.length; i < len; i++)
			c[i] ^= (i % 5 == 0 ? '.' : i % 5 == 1 ? 'o' : i % 5 == 2 ? 'm'
					: i % 5 == 3 ? 'e' : 'e');
		return new String(c).intern();
	}

	/**
	 * GradientResource represents a Gradient defined in the PDF document.
	 */
	public static class GradientResource extends Resource
	{
		private static byte[] patternTypeKey = {};
		private static byte[] shadingDictKey = {};
		private static byte[] shadingTypeKey = {};
		private static byte[] colorSpaceKey = {};
		private static byte[] coordsKey = {};
		private static byte[] functionKey = {};
		private static byte[] functionTypeKey = {};
		private static byte[] extendKey = {};
		private static byte[] domainKey = {};

		private static byte[] color1Key = { /* C0 */67, 48};
		private static byte[] color2Key = { /* C1 */67, 49};

		private DeviceColor color1, color2;
		private float pdfX1, pdfY1, pdfX2, pdfY2;
		private PageWriter writer;

		/**
		 * Constructor for the GradientResource.
		 * <p>
		 * Takes the positions of the gradient, converted to PDF coordinates,
		 * and its colors.
		 */
		public GradientResource(PageWriter writer, Gradient gradient)
		{
			super();
			this.pdfX1 = writer.getDimensions().getPdfX(gradient.getX1());
			this.pdfY1 = writer.getDimensions().getPdfY(gradient.getY1());
			this.pdfX2 = writer.getDimensions().getPdfX(gradient.getX2());
			this.pdfY2 = writer.getDimensions().getPdfY(gradient.getY2());
			this.color1 = gradient.getColor1();
			this.color2 = gradient.getColor2();
			this.writer = writer;

		}

		public GradientResource(PageWriter writer, float pdfX1, float pdfY1,
				float pdfX2, float pdfY2, DeviceColor color1, DeviceColor color2)
		{
			this.pdfX1 = pdfX1;
			this.pdfY1 = pdfY1;
			this.pdfX2 = pdfX2;
			this.pdfY2 = pdfY2;
			this.color1 = color1;
			this.color2 = color2;
			this.writer = writer;
		}

		public boolean dimensionsEquals(float pdfX1, float pdfY1, float pdfX2,
				float pdfY2)
		{
			if (this.pdfX1 != pdfX1 || this.pdfY1 != pdfY1 || this.pdfX2 != pdfX2
					|| this.pdfY2 != pdfY2)
			{
				return false;
			}
			return true;
		}

		public void updateDimensions(float x1, float y1, float x2, float y2)
		{
			this.pdfX1 = writer.getDimensions().getPdfX(x1);
			this.pdfY1 = writer.getDimensions().getPdfY(y1);
			this.pdfX2 = writer.getDimensions().getPdfX(x2);
			this.pdfY2 = writer.getDimensions().getPdfY(y2);
		}

		public void draw(DocumentWriter writer)
		{
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName(patternTypeKey);
			writer.writeNumber(2);
			writer.writeName(shadingDictKey);
			writer.writeDictionaryOpen();
			writer.writeName(shadingTypeKey);
			writer.writeNumber(2);

			writer.writeName(colorSpaceKey);
			color1.getColorSpace().drawColorSpace(writer);

			writer.writeName(coordsKey);
			writer.writeArrayOpen();
			writer.writeNumber(this.pdfX1);
			writer.writeNumber(this.pdfY1);
			writer.writeNumber(this.pdfX2);
			writer.writeNumber(this.pdfY2);
			writer.writeArrayClose();

			writer.writeName(extendKey);
			writer.writeArrayOpen();
			writer.writeBoolean(true);
			writer.writeBoolean(true);
			writer.writeArrayClose();

			writer.writeName(functionKey);
			writer.writeDictionaryOpen();
			writer.writeName(functionTypeKey);
			writer.writeNumber(2);
			writer.writeName((byte)'N');
			writer.writeNumber1();
			writer.writeName(domainKey);
			writer.writeArrayOpen();
			writer.writeNumber0();
			writer.writeNumber1();
			writer.writeArrayClose();

			writer.writeName(color1Key);
			color1.drawArray(writer);
			writer.writeName(color2Key);
			color2.drawArray(writer);

			writer.writeDictionaryClose();

			writer.writeDictionaryClose();
			writer.writeDictionaryClose();
			writer.writeEndObject();
		}

	}
}
