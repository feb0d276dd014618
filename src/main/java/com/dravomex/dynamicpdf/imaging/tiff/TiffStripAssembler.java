/*
 * Joins the strips of a Group 4 fax TIFF into one Group 4 strip by a round trip through Java image
 * I/O. The constructor reads each strip's bytes from the directory, reverses their bit order when
 * asked, and passes them to join. join wraps them in a small little-endian TIFF in memory, decodes
 * it to a BufferedImage, codes that image again as a single CCITT T.6 strip, and cuts the strip
 * out of the written file. Once the constructor returns, getData and getLength give the result,
 * and any codec IOException surfaces as ImageParsingException.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Joins the strips of a multi-strip CCITT Group 4 TIFF image into one Group 4 stream. Each strip of a Group 4 image
 * is coded against a white reference line, so the strips can't simply be appended: the strips are decoded and the
 * whole image is coded again as one strip, with the Java image I/O TIFF codec.
 */
public class TiffStripAssembler
{
  private byte[] data;
  private int length;

  public TiffStripAssembler(TiffDirectory directory, int[] stripOffsets, int[] stripByteCounts,
    boolean reverseBitOrder, int width, int height, int rowsPerStrip)
  {
    // Each strip needs a byte count. Extra counts are ignored, while too few would overrun
    // stripByteCounts in the loop below.
    if(stripOffsets.length > stripByteCounts.length)
    {
      throw new ImageParsingException("Invalid strip byte counts.");
    }
    byte[][] strips = new byte[stripOffsets.length][];
    for(int item = 0; item < stripOffsets.length; item++)
    {
      strips[item] = new byte[stripByteCounts[item]];
      directory.readInto(stripOffsets[item], strips[item], 0, stripByteCounts[item]);
      // The bytes are reversed here because the TIFF built in decode declares no FillOrder, so the
      // reader takes the TIFF default of high-to-low bit order.
      if(reverseBitOrder)
      {
        for(int index = 0; index < strips[item].length; index++)
        {
          strips[item][index] = StripDecoder.reverseBitOrderTable[strips[item][index] & 0xFF];
        }
      }
    }
    try
    {
      data = join(strips, width, height, rowsPerStrip);
    }
    catch(IOException e)
    {
      // The codec's message is dropped, so callers see only this generic ImageParsingException.
      throw new ImageParsingException("Invalid TIFF strip data.");
    }
    length = data.length;
  }

  public byte[] getData()
  {
    return data;
  }

  public int getLength()
  {
    return length;
  }

  static byte[] join(byte[][] strips, int width, int height, int rowsPerStrip) throws IOException
  {
    BufferedImage image = decode(strips, width, height, rowsPerStrip);
    return encode(image);
  }

  /**
   * Reads the strips through a small TIFF file holding just them.
   */
  private static BufferedImage decode(byte[][] strips, int width, int height, int rowsPerStrip)
    throws IOException
  {
    // The layout is an 8-byte header, then the IFD of 9 entries (2-byte count, 12 bytes per entry,
    // 4-byte next-IFD offset, 114 bytes in all), then the offsets array and the byte-counts array
    // at 4 bytes per strip each, then the strip data. For 3 strips, arraysStart is 122, the counts
    // array starts at 134 and dataStart is 146.
    int entries = 9;
    int ifdSize = 2 + entries * 12 + 4;
    int arraysStart = 8 + ifdSize;
    int dataStart = arraysStart + strips.length * 8;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writeShort(out, 0x4949);
    writeShort(out, 42);
    writeInt(out, 8);
    writeShort(out, entries);
    int count = strips.length;
    // With one strip, the offset and length fit in the entries' own value fields, so they hold the
    // data position and size directly. The arrays are still written but go unread. With several
    // strips, the entries point at the arrays.
    int offsetsValue = count == 1 ? dataStart : arraysStart;
    int countsValue = count == 1 ? strips[0].length : arraysStart + count * 4;
    // Entries go in ascending tag order, as TIFF requires. They describe a 1-bit, one-sample,
    // WhiteIsZero image with compression 4.
    writeEntry(out, 256, 4, 1, width);
    writeEntry(out, 257, 4, 1, height);
    writeEntry(out, 258, 3, 1, 1);
    writeEntry(out, 259, 3, 1, 4);
    writeEntry(out, 262, 3, 1, 0);
    writeEntry(out, 273, 4, count, offsetsValue);
    writeEntry(out, 277, 3, 1, 1);
    // A RowsPerStrip of 0, or one not below the height, becomes the height. For example, a height
    // of 3300 with rowsPerStrip 0 declares one strip of 3300 rows.
    writeEntry(out, 278, 4, 1, rowsPerStrip > 0 && rowsPerStrip < height ? rowsPerStrip : height);
    writeEntry(out, 279, 4, count, countsValue);
    // A zero next-IFD offset makes this the file's only image.
    writeInt(out, 0);
    int offset = dataStart;
    for(int item = 0; item < count; item++)
    {
      writeInt(out, offset);
      offset += strips[item].length;
    }
    for(int item = 0; item < count; item++)
    {
      writeInt(out, strips[item].length);
    }
    for(int item = 0; item < count; item++)
    {
      out.write(strips[item]);
    }

    // The first registered TIFF reader is used, and read(0) decodes the only image.
    Iterator readers = ImageIO.getImageReadersByFormatName("tiff");
    ImageReader reader = (ImageReader) readers.next();
    ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()));
    try
    {
      reader.setInput(input);
      return reader.read(0);
    }
    finally
    {
      // Disposing the reader and closing the stream in finally releases them even when decoding
      // throws.
      reader.dispose();
      input.close();
    }
  }

  /**
   * Codes the image as a single Group 4 strip and returns that strip.
   */
  private static byte[] encode(BufferedImage image) throws IOException
  {
    ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("tiff").next();
    ImageWriteParam param = writer.getDefaultWriteParam();
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    param.setCompressionType("CCITT T.6");
    // The default metadata is turned into a TIFFDirectory so RowsPerStrip can be set to the full
    // image height. The writer then puts the whole image in one strip, which firstStrip relies on.
    IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);
    TIFFDirectory tiffDirectory = TIFFDirectory.createFromMetadata(metadata);
    BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();
    TIFFTag rowsTag = tags.getTag(BaselineTIFFTagSet.TAG_ROWS_PER_STRIP);
    tiffDirectory.addTIFFField(new TIFFField(rowsTag, TIFFTag.TIFF_LONG, 1, new long[] {image.getHeight()}));
    metadata = tiffDirectory.getAsMetadata();

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ImageOutputStream output = ImageIO.createImageOutputStream(bytes);
    try
    {
      writer.setOutput(output);
      writer.write(null, new IIOImage(image, null, metadata), param);
    }
    finally
    {
      writer.dispose();
      output.close();
    }
    return firstStrip(bytes.toByteArray());
  }

  /**
   * Returns the first strip of the first image of a TIFF file.
   */
  private static byte[] firstStrip(byte[] tiff)
  {
    // The byte-order mark decides endianness: 'I' (0x49) means little-endian, and anything else is
    // read as big-endian.
    boolean little = tiff[0] == 0x49;
    int ifd = readInt(tiff, 4, little);
    int entries = readShort(tiff, ifd, little);
    int stripOffset = -1;
    int stripLength = -1;
    for(int entry = 0; entry < entries; entry++)
    {
      int position = ifd + 2 + entry * 12;
      int tag = readShort(tiff, position, little);
      int type = readShort(tiff, position + 2, little);
      // A SHORT value sits in the first two bytes of the value field, and other types are read as
      // four bytes. Because the image has one strip, StripOffsets and StripByteCounts hold the
      // offset and length themselves, not pointers to arrays.
      int value = type == 3 ? readShort(tiff, position + 8, little) : readInt(tiff, position + 8, little);
      if(tag == 273)
      {
        stripOffset = value;
      }
      else if(tag == 279)
      {
        stripLength = value;
      }
    }
    // A missing tag, or a strip running past the end of the file, fails here rather than in
    // arraycopy.
    if(stripOffset < 0 || stripLength < 0 || stripOffset + stripLength > tiff.length)
    {
      throw new ImageParsingException("Invalid TIFF strip data.");
    }
    byte[] strip = new byte[stripLength];
    System.arraycopy(tiff, stripOffset, strip, 0, stripLength);
    return strip;
  }

  private static void writeEntry(ByteArrayOutputStream out, int tag, int type, int count, int value)
  {
    writeShort(out, tag);
    writeShort(out, type);
    writeInt(out, count);
    // A single SHORT is left-justified in the 4-byte value field and padded with two zero bytes.
    if(type == 3 && count == 1)
    {
      writeShort(out, value);
      writeShort(out, 0);
    }
    else
    {
      writeInt(out, value);
    }
  }

  /**
   * The low byte goes first, so 0x4949 writes "II" and 42 writes 0x2A 0x00.
   */
  private static void writeShort(ByteArrayOutputStream out, int value)
  {
    out.write(value & 0xFF);
    out.write((value >> 8) & 0xFF);
  }

  private static void writeInt(ByteArrayOutputStream out, int value)
  {
    // The low 16 bits go first, and the unsigned shift keeps the high half within 0..0xFFFF for
    // negative values.
    writeShort(out, value & 0xFFFF);
    writeShort(out, (value >>> 16) & 0xFFFF);
  }

  private static int readShort(byte[] data, int position, boolean little)
  {
    int first = data[position] & 0xFF;
    int second = data[position + 1] & 0xFF;
    return little ? first | (second << 8) : (first << 8) | second;
  }

  private static int readInt(byte[] data, int position, boolean little)
  {
    // Two shorts are combined in the file's byte order. In little-endian, bytes 08 00 00 00 read
    // as 8.
    int first = readShort(data, position, little);
    int second = readShort(data, position + 2, little);
    return little ? first | (second << 16) : (first << 16) | second;
  }
}
