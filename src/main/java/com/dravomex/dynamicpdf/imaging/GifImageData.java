package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FileStreamRandomAccess;
import com.dravomex.dynamicpdf.io.LzwDecoder2;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.zip.Deflater;

/**
 * Represents the data pertaining to a GIF image.
 * This class inherits from ImageData.
 */
public class GifImageData extends ImageData
{
  private int imageWidth;
  private int imageHeight;
  private byte[] imageData;
  private byte[] colorTable;
  private int transparentIndex = -1;
  private static String[] decodedStrings =
  {
    decryptString(toCharArrayForDecryption("")),
    decryptString(toCharArrayForDecryption(""))
  };

  /**
   * Creates an instance of a GifImageData from a filename.
   */
  public GifImageData(String fileName) throws FileNotFoundException
  {
    FileInputStream imageFile;

    try
    {
      imageFile = new FileInputStream(fileName);
    }
    catch(FileNotFoundException fileNotFoundException)
    {
      throw fileNotFoundException;
    }

    FileStreamRandomAccess fileStream =
      new FileStreamRandomAccess(imageFile);

    byte[] header = new byte[16];
    fileStream.read(header, 0, header.length);

    if(isValid(header))
    {
      fileStream.seek(0);
      this.readImageBlocks(fileStream);

      fileStream.close();
    }
    else
    {
      fileStream.close();
      throw new ImageParsingException(
        decodedStrings[0]);
    }
  }

  /**
   * Creates an instance of a GifImageData from a ByteArrayRandomAccess.
   */
  GifImageData(ByteArrayRandomAccess rafData)
  {
    readImageBlocks(rafData);
  }

  /**
   * Checks a string value to determine if it represents a GIF image.
   */
  public static boolean isValid(String fileType)
  {
    return fileType.equals(decodedStrings[1]);
  }

  /**
   * Checks file data to determine if it represents a GIF image.
   */
  public static boolean isValid(byte[] header)
  {
    return(header[0] == 0x47 && // G
           header[1] == 0x49 && // I
           header[2] == 0x46 && // F
           header[3] == 0x38 && // 8
           (header[4] == 0x37 || header[4] == 0x39) && // 7 || 9
           header[5] == 0x61 // a
          );
  }

  private void readImageBlocks(RandomAccessSource imgData)
  {
    boolean isInterlaced = false;
    int blockType;
    int graphicsControlLabel;
    int blockSize;

    imgData.seek(10);

    int colorTableInfo = imgData.read();
    int numColorTableBytes = 0;
    int colorTableOffset = 0;

    if((colorTableInfo & 0x80) == 0x80)
    {
      colorTableOffset = imgData.getFilePointer() + 2;

      numColorTableBytes = getColorTableSize(colorTableInfo & 0x07);
    }

    //skip color table and the background color index
    //and skip pixel aspect ratio
    imgData.skip((numColorTableBytes * 3) + 2);
    blockType = imgData.read();

    while(blockType != 0x2c &&
          blockType != 0x21 &&
          imgData.getFilePointer() < imgData.length())
    {
      blockType = imgData.read();
    }

    while(blockType == 0x21)
    {
      graphicsControlLabel = imgData.read();
      blockSize = imgData.read();

      if(graphicsControlLabel == 0xf9 && blockSize == 4)
      {
        int gce = imgData.read();
        imgData.skip(2);

        if((gce & 0x01) == 0x01)
        {
          this.transparentIndex = imgData.read();
          //skip block terminator byte
          imgData.skip(1);
        }
        else
        {
          //skip transparent color index and block terminator byte
          imgData.skip(2);
        }
      }
      else
      {
        while(blockSize != 0)
        {
          //skip block
          imgData.skip(blockSize);
          //get next block size
          blockSize = imgData.read();
        }
      }

      blockType = imgData.read();

      while(blockType != 0x2c &&
            blockType != 0x21 &&
            imgData.getFilePointer() < imgData.length())
      {
        blockType = imgData.read();
      }
    }

    while(blockType != 0x2c &&
          imgData.getFilePointer() < imgData.length())
    {
      blockType = imgData.read();
    }

    //skip the image position
    imgData.skip(4);

    this.imageWidth = imgData.read() | (imgData.read() << 8);
    this.imageHeight = imgData.read() | (imgData.read() << 8);

    if(this.imageWidth < 0 || this.imageHeight < 0 ||
       (long)this.imageWidth * (long)this.imageHeight > Integer.MAX_VALUE)
    {
      throw new ImageParsingException(decodedStrings[0]);
    }

    int imageInfo = imgData.read();

    if((imageInfo & 0x40) == 0x40)
    {
      isInterlaced = true;
    }

    if((imageInfo & 0x80) == 0x80)
    {
      colorTableOffset = imgData.getFilePointer() + 0;
      numColorTableBytes = getColorTableSize(imageInfo & 0x07);
      //skip the color table
      imgData.skip((numColorTableBytes * 3));
    }

    int numImageBytes = imgData.length() - imgData.getFilePointer() - 1;
    byte[] rawDataBuffer = new byte[numImageBytes];

    imgData.read(rawDataBuffer, 0, rawDataBuffer.length);

    this.compressPixels(rawDataBuffer, isInterlaced);
    this.readColorTable(imgData, colorTableOffset, numColorTableBytes);
  }

  /**
   * Deinterlaces an interlaced image
   */
  private byte[] deinterlace(byte[] pixels)
  {
    byte[] deinterlacedPixels = new byte[pixels.length];
    int rowCount = 0;

    for(int row = 0; row < this.imageHeight; row += 8)
    {
      System.arraycopy(
        pixels,
        ((rowCount++) * this.imageWidth), //src
        deinterlacedPixels,
        (row * this.imageWidth), //dest
        (this.imageWidth)
      );
    }

    for(int row = 4; row < this.imageHeight; row += 8)
    {
      System.arraycopy(
        pixels,
        ((rowCount++) * this.imageWidth), //src
        deinterlacedPixels,
        (row * this.imageWidth), //dest
        (this.imageWidth)
      );
    }

    for(int row = 2; row < this.imageHeight; row += 4)
    {
      System.arraycopy(
        pixels,
        ((rowCount++) * this.imageWidth), //src
        deinterlacedPixels,
        (row * this.imageWidth), //dest
        (this.imageWidth)
      );
    }

    for(int row = 1; row < this.imageHeight; row += 2)
    {
      System.arraycopy(
        pixels,
        ((rowCount++) * this.imageWidth), //src
        deinterlacedPixels,
        (row * this.imageWidth), //dest
        (this.imageWidth)
      );
    }

    return deinterlacedPixels;
  }

  /**
   * Decodes the LZW image data and re-compresses it with Deflate.
   */
  private void compressPixels(byte[] imageData, boolean isInterlaced)
  {
    //decompress 1 image block of the GIF image using LZW
    LzwDecoder2 decoder = new LzwDecoder2(imageData);
    byte[] decompressedData = new byte[this.imageWidth * this.imageHeight];
    decoder.decode(decompressedData, 0);

    if(isInterlaced == true)
    {
      decompressedData = this.deinterlace(decompressedData);
    }

    //re-compress using Deflate
    Deflater compresser = new Deflater();
    compresser.setInput(decompressedData, 0, decompressedData.length);
    compresser.finish();

    byte[] compressedBuffer = new byte[(int)((float)decompressedData.length * 1.002f + 12f)];
    int numCompressedBytes = compresser.deflate(compressedBuffer);

    this.imageData = new byte[numCompressedBytes];
    System.arraycopy(
      compressedBuffer, //src
      0, //srcPos
      this.imageData, //dest
      0, //destPos
      numCompressedBytes
    );
  }

  /**
   * Returns the number of color table entries, 2 to the power of (n + 1).
   */
  private int getColorTableSize(int colorTableGraphicsColorResolution)
  {
    int colorTableSize = 2;

    for(int i = 0; i < colorTableGraphicsColorResolution; i++)
    {
      colorTableSize *= 2;
    }

    return colorTableSize;
  }

  /**
   * Reads the color table found at the given offset.
   */
  private void readColorTable(RandomAccessSource imgData, int offset, int size)
  {
    this.colorTable = new byte[size * 3];

    if(imgData.getFilePointer() != 0)
    {
      imgData.seek(0);
    }

    imgData.skip(offset);

    imgData.read(this.colorTable, 0, this.colorTable.length);
  }

  /**
   * Gets the number of PDF objects required to draw this image
   * to a document.
   *
   */
  public int getRequiredPdfObjects()
  {
    return 2;
  }

  /**
   * Gets the width of the image in pixels.
   *
   */
  public int getWidth()
  {
    return imageWidth;
  }

  /**
   * Gets the height of the image in pixels.
   *
   */
  public int getHeight()
  {
    return imageHeight;
  }

  /**
  * Intended for internal use by the class. Gets the amount to scale
  * the width, multiplied by the horizontal coordinate in the current
  * transformation matrix, when the image is moved from the default region.
  */
  public float getScaleX()
  {
    return(72f/300f);
  }

  /**
  * Intended for internal use by the class. Gets the amount to scale
  * the height, multiplied by the vertical coordinate in the current
  * transformation matrix, when the image is moved from the default region.
  */
  public float getScaleY()
  {
    return(72f/300f);
  }

  /**
   * Draws the GIF image to the specified document.
   *
   */
  public void draw(DocumentWriter output)
  {
    output.writeBeginObject();
    output.writeDictionaryOpen();
    output.writeName(Resource.text_Type);
    output.writeName(Resource.text_XObject);
    output.writeName(Resource.text_SubType);
    output.writeName(Resource.text_Image);

    if (super.getInterpolate())
    {
      output.writeName(ImageData.interpolateName);
      output.writeBoolean(true);
    }

    output.writeName(ImageData.widthName);
    output.writeNumber(this.imageWidth);

    output.writeName(ImageData.heightName);
    output.writeNumber(this.imageHeight);

    output.writeName(ImageData.bitsPerComponentName);
    output.writeNumber(8);

    if(this.transparentIndex >= 0)
    {
      output.writeName(ImageData.maskName);
      output.writeArrayOpen();
      output.writeNumber(this.transparentIndex);
      output.writeNumber(this.transparentIndex);
      output.writeArrayClose();
    }

    output.writeName(ImageData.colorSpaceName);
    output.writeArrayOpen();
    output.writeName(ImageData.indexedName);
    output.writeName(ImageData.deviceRgbName);
    output.writeNumber((this.colorTable.length / 3) - 1);
    output.writeReference(output.getObjectNumber(1));
    output.writeArrayClose();

    output.writeName(Resource.text_Filter);
    output.writeArrayOpen();
    output.writeName(Resource.text_FlateDecode);
    output.writeArrayClose();


    output.writeName(Resource.text_Length);
    output.onSectionStart(this.imageData.length);

    output.writeDictionaryClose();
    output.writeStream(this.imageData , this.imageData.length);

    output.writeEndObject();

    output.writeBeginObject();
    output.writeDictionaryOpen();
    output.writeName(Resource.text_Length);
    output.onSectionStart(this.colorTable.length);

    output.writeDictionaryClose();
    output.writeStream(this.colorTable , this.colorTable.length);

    output.writeEndObject();

    if(ImageData.flag != 0)
    {
      Resource.resourceCount++;
    }

  }

  /**
  * Intended for internal use by the class. Gets the image data
  * to be written to the document.
  */
  public byte[] getData()
  {
    return this.imageData;
  }

  private static char[] toCharArrayForDecryption(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      chars[0] = (char) (chars[0] ^ 98);
    }
    return chars;
  }

  private static String decryptString(char[] chars)
  {
    int length;
    int i = 0;
    for (length = chars.length; i < length; i++)
    {
      chars[i] = (char) (chars[i] ^ ( (i % 5) == 0 ?  113 : ( (i % 5) == 1 ?  38 : ( (i % 5) == 2 ? 127 : ( (i % 5) == 3 ?  90 :  98)  )  )  ));
    }
    return new String(chars).intern();
  }

}
