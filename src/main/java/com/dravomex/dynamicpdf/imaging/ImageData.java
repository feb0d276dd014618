/*
 * Abstract base for image resources that are drawn as XObjects. Two static factories pick a
 * subclass, one from a file extension and one from the first 16 bytes of a buffer. Both test PNG,
 * JPEG, GIF, TIFF and JPEG 2000 in that order and return null when nothing matches. Subclasses
 * supply the pixel size and scale factors, from which DPI, point size and the pages built by
 * getPage are derived.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.pageelements.BackgroundImage;

import java.io.FileNotFoundException;

/**
 * When implemented by a class, represents a image object.
 */
public abstract class ImageData extends Resource
{
  private boolean interpolate = false;
  /**
   * When nonzero, GifImageData.draw increments Resource.resourceCount after writing its objects.
   */
  public static int flag;

  /**
   * Message for the GeneratorException thrown when getImage receives a null buffer.
   */
  private static String nullDataMessage =
    decryptString(toCharArrayForDecryption(""));

  protected ImageData()
  {
  }

  public abstract int getWidth();
  public abstract int getHeight();
  public abstract float getScaleX();
  public abstract float getScaleY();


  public static ImageData getImage(String fileName) throws FileNotFoundException
  {
    // The extension is the lowercased text after the last dot, so "Photo.PNG" gives "png". With no
    // dot, lastIndexOf returns -1 and the whole name is tested.
    String fileExtension =
      fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();

    if(PngImageData.isValid(fileExtension))
    {
      return new PngImageData(fileName);
    }
    else if(JpegImageData.isValid(fileExtension))
    {
      return new JpegImageData(fileName);
    }
    else if(GifImageData.isValid(fileExtension))
    {
      return new GifImageData(fileName);
    }
    else if(TiffFile.isValid(fileExtension))
    {
      // A TIFF file yields only its first image.
      return(new TiffFile(fileName)).getFirstImage();
    }
    else if(Jpeg2000ImageData.isValid(fileExtension))
    {
      return new Jpeg2000ImageData(fileName);
    }
    else
    {
      return null;
    }
  }

  public static ImageData getImage(byte[] imgBuffer)
  {
    byte[] header = new byte[16];
    // The null check must come before wrapping, because the buffer is read straight away.
    if(imgBuffer == null)
    {
      throw new GeneratorException(nullDataMessage);
    }
    ByteArrayRandomAccess randomAccessBuffer =
      new ByteArrayRandomAccess(imgBuffer);

    randomAccessBuffer.read(header, 0, header.length);
    // Rewinds after sniffing the header so the chosen constructor gets the buffer positioned at
    // its start.
    randomAccessBuffer.seek(0);

    if(PngImageData.isValid(header))
    {
      return new PngImageData(randomAccessBuffer);
    }
    else if(JpegImageData.isValid(header))
    {
      return new JpegImageData(randomAccessBuffer);
    }
    else if(GifImageData.isValid(header))
    {
      return new GifImageData(randomAccessBuffer);
    }
    else if(TiffFile.isValid(header))
    {
      return(new TiffFile(randomAccessBuffer)).getFirstImage();
    }
    else if(Jpeg2000ImageData.isValid(header))
    {
      return new Jpeg2000ImageData(randomAccessBuffer);
    }
    else
    {
      return null;
    }
  }


  /**
   * Returns the horizontal DPI.
   *
   */
  public float getHorizontalDpi()
  {
    // DPI is 72 divided by the scale, so GifImageData's scale of 72/300 gives 300 DPI.
    return(72f/ this.getScaleX());
  }

  /**
   * Returns the vertical DPI.
   *
   */
  public float getVerticalDpi()
  {
    return(72f/ this.getScaleY());
  }

  /**
   * Gets the width of the image in points.
   *
   */
  public float getPointWidth()
  {
    // Points are pixels times scale: a 600-pixel-wide GIF is 600 × 0.24 = 144 points.
    return(this.getWidth() * this.getScaleX());
  }

  /**
   * Gets the height of the image in points.
   *
   */
  public float getPointHeight()
  {
    return(this.getHeight() * this.getScaleY());
  }

  /**
   * Gets a page with the image aligned to the upper left corner.
   *
   */
  public Page getPage(float leftRightTopBottomMargin)
  {
    // The margin is added on both sides, so a 144 × 96 point image with a 36-point margin gives a
    // 216 × 168 point page.
    Page page = new Page(
      this.getPointWidth() + (leftRightTopBottomMargin * 2f),
      this.getPointHeight() + (leftRightTopBottomMargin * 2f),
      leftRightTopBottomMargin);

    BackgroundImage background = new BackgroundImage(this);

    page.getElements().add(background);

    return page;
  }

  /**
   * Gets a page with no margins with the image
   * positioned in the upper left corner.
   *
   */
  public Page getPage()
  {
    Page page = new Page(
      this.getPointWidth(),
      this.getPointHeight(),
      0f);

    BackgroundImage background = new BackgroundImage(this);

    page.getElements().add(background);

    return page;
  }

  /**
   * Intended for internal use by the class. Draws the image
   * to the PDF document.
   */
  public void draw(OperatorWriter output, float x, float y, float

width, float height)
  {
    output.setGraphicsMode();
    output.write_q_(false);
    // The matrix maps the image's unit square onto a width-by-height box at (x, y). The
    // surrounding q and Q save and restore the graphics state so this transform does not leak into
    // later drawing.
    output.write_cm(width, 0f, 0f, height, x, y);
    output.write_Do(this);
    output.write_Q(false);
  }

  public void setInterpolate(boolean interpolate)
  {
    this.interpolate = interpolate;
  }

  public boolean getInterpolate()
  {
    return this.interpolate;
  }

  /**
   * Returns null by default; GifImageData overrides it to return its Deflate-compressed pixels.
   */
  public byte[] getData()
  {
    return null;
  }

  public ResourceType getResourceType()
  {
    return ResourceType.XOBJECT;
  }

  private static char[] toCharArrayForDecryption(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      // A single-character string gets an extra XOR with 114 before decryptString runs.
      chars[0] = (char) (chars[0] ^ 114);
    }
    return chars;
  }

  private static String decryptString(char[] chars)
  {
    int length;
    int i = 0;
    for (length = chars.length; i < length; i++)
    {
      // Each character is XORed with one of five key values chosen by its index mod 5, and the
      // resulting string is interned.
      chars[i] = (char) (chars[i] ^ ( (i % 5) == 0 ?  37 : ( (i % 5) == 1 ? 104 : ( (i % 5) == 2 ?  77 : ( (i % 5) == 3 ?  51 : 114)  )  )  ));
    }
    return new String(chars).intern();
  }

  /**
   * This and the byte arrays that follow are PDF names that subclasses write in their image
   * dictionaries. For example, GifImageData writes widthName just before the pixel width.
   */
  static byte[] interpolateName = new byte[]
  {


  };

  static byte[] widthName = new byte[]
  {


  };

  static byte[] heightName = new byte[]
  {


  };

  static byte[] bitsPerComponentName = new byte[]
  {


  };

  static byte[] colorSpaceName = new byte[]
  {


  };

  static byte[] deviceGrayName = new byte[]
  {


  };

  static byte[] deviceRgbName = new byte[]
  {


  };

  static byte[] maskName = new byte[]
  {


  };

  static byte[] indexedName = new byte[]
  {


  };

  static byte[] smaskName = new byte[]
  {


  };

  static byte[] decodeName = new byte[]
  {


  };

}
