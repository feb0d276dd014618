package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTreeRoot;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.imaging.GifImageData;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.FileNotFoundException;

/**
 * Represents an image that can be added to a page.
 */
public class Image extends RotatingPageElement implements IArea, ICoordinate
{
	private float scaleX;
	private float scaleY;
	private Align align = Align.LEFT;
	private VAlign vAlign = VAlign.TOP;
	private ImageData imageData;
	private long gifFlags = 1979032355532309791L;
	private String alternateText = null;

	/**
	 * Initializes a new Image with the specified filename and coordinates.
	 * @param src The path and filename of the image to add.
	 * @param x The X coordinate relative to the origin of the page.
	 * @param y The Y coordinate relative to the origin of the page.
	 * @throws FileNotFoundException 
	 */
	public Image(String src, float x, float y) throws FileNotFoundException
	{
		this(ImageData.getImage(src), x, y);
	}

	/**
	 * Initializes a new Image with the specified filename, coordinates, and scale.
	 * @param src The path and filename of the image to add.
	 * @param x The X coordinate relative to the origin of the page.
	 * @param y The Y coordinate relative to the origin of the page.
	 * @param scale Percentage as a factor to expand or shrink the image.
	 * @throws FileNotFoundException 
	 */
	public Image(String src, float x, float y, float scale) throws FileNotFoundException
	{
		this(ImageData.getImage(src), x, y, scale, scale);
	}

	/**
	 * Initializes a new Image with the specified image data and coordinates.
	 * @param imageData A byte array that contains the bytes of the image to add.
	 * @param x The X coordinate relative to the origin of the page.
	 * @param y The Y coordinate relative to the origin of the page.
	 */
	public Image(byte[] imageData, float x, float y)
	{
		this(ImageData.getImage(imageData), x, y);
	}

	/**
	 *  Initializes a new Image with the specified image data, coordinates, and scale.
	 * @param imageData A byte array that contains the bytes of the image to add.
	 * @param x The X coordinate relative to the origin of the page.
	 * @param y The Y coordinate relative to the origin of the page.
	 * @param scale Percentage as a factor to expand or shrink the image.
	 */
	public Image(byte[] imageData, float x, float y, float scale)
	{
		this(ImageData.getImage(imageData), x, y, scale, scale);
	}

	/**
	 * Initializes a new Image with the specified image data and coordinates.
	 * @param imageData An ImageData object that contains the bytes of the image to add.
	 * @param x The X coordinate relative to the origin of the page.
	 * @param y The Y coordinate relative to the origin of the page.
	 */
	public Image(ImageData imageData, float x, float y)
	{
		this(imageData, x, y, imageData.getScaleX(), imageData.getScaleY());
	}

	/**
	 * Initializes a new Image with the specified image data, coordinates, and scale.
	 * @param imageData An ImageData object that contains the bytes of the image to add.
	 * @param x The X coordinate relative to the origin of the page.
	 * @param y The Y coordinate relative to the origin of the page.
	 * @param scale Percentage as a factor to expand or shrink the image.
	 */
	public Image(ImageData imageData, float x, float y, float scale)
	{
		this(imageData, x, y, scale, scale);
	}

	private Image(ImageData imageData, float x, float y, float scaleX, float scaleY)
	{
		super(x, y, 0);
		if (imageData instanceof GifImageData)
		{
			super.verifyLicense(gifFlags);
		}
		this.imageData = imageData;
		if (this.imageData == null)
		{
			throw new ImageParsingException(missingImageMessage);
		}
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Gets an Align value to specify the horizontal alignment of the image protion of the element
	 * @return An Align value to specify the horizontal alignment of the image protion of the element
	 */
	public Align getAlign()
	{
		return this.align;
	}

	/**
	 * Sets an Align value to specify the horizontal alignment of the image protion of the element
	 * @param align An Align value to specify the horizontal alignment of the image protion of the element
	 */
	public void setAlign(Align align)
	{
		this.align = align;
	}

	/**
	 * Gets a VAlign value to specify the vertical alignment of the image protion of the element
	 * @return A VAlign value to specify the vertical alignment of the image protion of the element
	 */
	public VAlign getVAlign()
	{
		return this.vAlign;
	}

	/**
	 * Sets a VAlign value to specify the vertical alignment of the image protion of the element
	 * @param vAlign A VAlign value to specify the vertical alignment of the image protion of the element
	 */
	public void setVAlign(VAlign vAlign)
	{
		this.vAlign = vAlign;
	}

	/**
	 * Gets a float value that represents the horizontal scaling factor for the Image, as a factor to expand or shrink an image.
	 * @return A float value that represents the horizontal scaling factor for the Image, as a factor to expand or shrink an image.
	 */
	public float getScaleX()
	{
		return this.scaleX;
	}

	/**
	 * Sets a float value that represents the horizontal scaling factor for the Image, as a factor to expand or shrink an image.
	 * @param scaleX A float value that represents the horizontal scaling factor for the Image, as a factor to expand or shrink an image.
	 */
	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}

	/**
	 * Gets a float value that represents the vertical scaling factor for the Image, as a factor to expand or shrink an image.
	 * @return A float value that represents the vertical scaling factor for the Image, as a factor to expand or shrink an image.
	 */
	public float getScaleY()
	{
		return this.scaleY;
	}

	/**
	 * Sets a float value that represents the vertical scaling factor for the Image, as a factor to expand or shrink an image.
	 * @param scaleY A float value that represents the vertical scaling factor for the Image, as a factor to expand or shrink an image.
	 */
	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}

	/**
	 * Gets the image's horizontal dpi
	 * @return float the image's horizontal dpi
	 */
	public float getHorizontalDpi()
	{
		return 72f / this.scaleX;
	}

	/**
	 * sets the image's horizontal dpi
	 */
	public void setHorizontalDpi(float dpi)
	{
		this.scaleX = 72f / dpi;
	}

	/**
	 * Get the vertical Dpi
	 * @return float the image's vertical dpi
	 */
	public float getVerticalDpi()
	{
		return 72f / this.scaleY;
	}

	/**
	 * sets the image's vertical Dpi
	 */
	public void setVerticalDpi(float dpi)
	{
		this.scaleY = 72f / dpi;
	}

	/**
	 * Gets a float value, that represents the width of the PageElement
	 * @return float the width of the image
	 */
	public float getWidth()
	{
		return (this.scaleX * this.imageData.getWidth());
	}

	public void setWidth(float width)
	{
		this.scaleX = (width / this.imageData.getWidth());
	}

	/**
	 * Gets a float value, that represents the height of the PageElement
	 * @return float the height of the image
	 */
	public float getHeight()
	{
		return (this.scaleY * this.imageData.getHeight());
	}

	public void setHeight(float height)
	{
		this.scaleY = (height / this.imageData.getHeight());
	}

	public ImageData getImageData()
	{
		return this.imageData;
	}

	protected void drawRotated(PageWriter writer)
	{
		float width = (this.scaleX * this.imageData.getWidth());
		float height = (this.scaleY * this.imageData.getHeight());
		float x = this.alignX(writer.getDimensions().getPdfX(this.getX()), width);
		float y = this.alignY(writer.getDimensions().getPdfY(this.getY()), height);

		if ((alternateText != null && alternateText.length() != 0) || writer.getDocument().getTag() != null)
		{
			writer.setGraphicsMode();

			if (this.getTag() == null)
			{
				writer.setArtifact(true);
				if (writer.getDocument().getTagSettings() == null && writer.getDocument().getTag() == null)
				{
					writer.getDocument().requireLicense(1);
					writer.getDocument().setTagSettings(new StructureTreeRoot());
					
					// Update the page tags
					writer.getPage().setStructParentId(writer.getDocument().getTagDepth());
					writer.getDocument().getTagSettings().addChildAt(writer.getPage().getStructParentId(), writer.getDocumentWriter().getObjectNumber());
				}
				else if (writer.getDocument().getTagSettings() != null & writer.getDocument().getTag() == null)
				{
					writer.getDocument().requireLicense(1);

					// Update the page tags
					writer.getPage().setStructParentId(writer.getDocument().getTagDepth());
					writer.getDocument().getTagSettings().addChildAt(writer.getPage().getStructParentId(), writer.getDocumentWriter().getObjectNumber());
				}
				StructureElement tag = new StructureElement(TagType.getFigure(), true);
				tag.setOrder(this.getTagOrder());
				// Add the accessibility properties
				tag.setAlternateText(alternateText);
				tag.writeElement(writer, this);
			}
			else if (writer.getDocument().getTag() != null)
			{
                // If we have an alternate description, and the current tag does not, add it.
                if (getTag().isContainer() && ((StructureElement) getTag()).getAlternateText() == null)
                {
                        ((StructureElement) getTag()).setAlternateText(alternateText);
                }
                getTag().writeElement(writer, this);
			}
		}
		this.imageData.draw(writer, x, y, width, height);
        if ((alternateText != null && alternateText.length() != 0) || writer.getDocument().getTag() != null)
        {
            Tag.finishWriting(writer);            
        }

	}

	/**
	 * Sets the maximum width and height the image may occupy. The image is aspect ratio locked.
	 * @param width the maximum width
	 * @param height the maximum height
	 */
	public void setBounds(float width, float height)
	{
		float widthRatio = ((width / this.imageData.getScaleX()) / this.imageData.getWidth());
		float heightRatio = ((height / this.imageData.getScaleY()) / this.imageData.getHeight());
		if (widthRatio > heightRatio)
		{
			this.scaleX = (this.imageData.getScaleX() * heightRatio);
			this.scaleY = (this.imageData.getScaleY() * heightRatio);
		}
		else
		{
			this.scaleX = (this.imageData.getScaleX() * widthRatio);
			this.scaleY = (this.imageData.getScaleY() * widthRatio);
		}
	}

	/**
	 * Sets the width and height of the image.
	 * @param width the width of the image
	 * @param height the height of the image
	 */
	public void setSize(float width, float height)
	{
		this.scaleX = width / this.imageData.getWidth();
		this.scaleY = height / this.imageData.getHeight();
	}

	/**
	 * Sets the DPI of the image, the image is resized accordingly.
	 * @param dpi the image's dpi
	 */
	public void setDpi(float dpi)
	{
		this.scaleY = this.scaleX = 72f / dpi;
	}

	/**
	 * Sets the DPI of the image, the image is resized accordingly.
	 * @param horizontal the horizontal's dpi
	 * @param vertical the verticals's dpi
	 */
	public void setDpi(float horizontal, float vertical)
	{
		this.scaleX = 72f / horizontal;
		this.scaleY = 72f / vertical;
	}

    private float alignX(float value, float childWidth)
    {
        float val = value;
        switch (this.align.getValue())
        {
                case 0:
                        break;
                case 1:
                        val -= childWidth / 2f;
                        break;
                default:
                        val -= childWidth;
                        break;
        }
        return val;
    }

    private float alignY(float value, float childHeight)
    {
        float val = value;

        switch (this.vAlign.getValue())
        {
                default:
                        break;
                case 1:
                        val -= childHeight;
                        break;
                case 2:
                        val -= childHeight / 2f;
                        break;
        }
        return val;
    }

    protected void verifyLicense(long flags)
	{
	}

    /**
     * Gets the alternate descriptive text for the <see cref="Image"/> that a Text-toSpeech (TTS) or audio reader could use.
	* @return string alternateText
     */
    public String getAlternateText()
    {
            return alternateText;
    }
    /**
     * Sets alternate descriptive text for the <see cref="Image"/> that a Text-toSpeech (TTS) or audio reader could use.
     *
     */
    public void setAlternateText(String value)
    {
            alternateText = value;
    }
	private static String missingImageMessage = decodeString(splitChars(""));

	public byte getKind()
	{
		return 55;
	}

	private static char[] splitChars(String s)
	{
		char[] ch = s.toCharArray();
		if (ch.length == 1)
		{
			ch[0] ^= 23;
		}
		return ch;
	}

	private static String decodeString(char[] ch)
	{
		for (int i = 0, len = ch.length; i < len; i++)
		{
			switch (i % 5)
			{
			case 0:
				ch[i] ^= 'z';
				break;
			case 1:
				ch[i] ^= 'L';
				break;
			case 2:
				ch[i] ^= '_';
				break;
			case 3:
				ch[i] ^= '7';
				break;
			default:
				ch[i] ^= 23;
				break;
			}
		}
		return new String(ch).intern();
	}
}
