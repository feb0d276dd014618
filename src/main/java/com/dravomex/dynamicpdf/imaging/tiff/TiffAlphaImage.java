/*
 * Turns a TIFF image's strips into a PDF image object, and splits one extra alpha sample per pixel
 * into a separate 8-bit soft mask. The constructor reads the strip and palette tags from the
 * directory and joins all strips into one buffer. It then either separates the color bytes from
 * the alpha bytes, or keeps the buffer whole and byte-swaps 16-bit samples when isSequential is
 * set. draw writes the image dictionary and stream, then the soft mask and the palette as further
 * objects, so it depends on the imageData, alphaData and colorTable that the constructor filled.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class TiffAlphaImage
  extends StripDecoder
{
  /**
   * One byte per pixel (width × height); stays null unless the image carries exactly one extra
   * sample, and only a non-null value makes draw emit the soft mask.
   */
  private byte[] alphaData = null;
  /**
   * Set when ExtraSamples reports associated (premultiplied) alpha; it only adds one entry to the
   * soft-mask dictionary.
   */
  private boolean associatedAlpha = false;
  private byte[] imageData = null;
  /**
   * Palette bytes from the ColorMap tag; draw derives the highest palette index from their length
   * and writes them as their own stream.
   */
  private byte[] colorTable = null;
  /**
   * Color samples per pixel implied by the photometric interpretation; samples beyond this count
   * are treated as alpha.
   */
  private int colorComponents;
  private TiffImageData image;
  private static byte[] deviceGrayName = new byte[0];
  private static byte[] deviceRgbName = new byte[0];
  private static byte[] deviceCmykName = new byte[0];
  private static byte[] smaskName = new byte[0];
  /**
   * Each entry is built once at class load by toKeyedChars then unmask; the constructor and draw
   * pick one by index for each rejected case.
   */
  private static String[] messages = {unmask(toKeyedChars("")), unmask(toKeyedChars("")), unmask(toKeyedChars("")), unmask(toKeyedChars("")), unmask(toKeyedChars("")), unmask(toKeyedChars("")), unmask(toKeyedChars("")), unmask(toKeyedChars(""))};
  
  public TiffAlphaImage(TiffImageData image, TiffDirectory directory)
  {
        this.image = image;
    // 32-bit samples are rejected before any tag or strip is read.
    if (image.getBitsPerSample()[0] == 32) {
      throw new ImageParsingException(messages[3]);
    }
    int bitsPerSample = image.getBitsPerSample()[0];
    // Every sample must share the first sample's depth, because the copying loops and the
    // BitsPerComponent entry look only at index 0.
    for (int j = 1; j < image.getBitsPerSample().length; j++) {
      if (image.getBitsPerSample()[j] != bitsPerSample) {
        throw new ImageParsingException(messages[5]);
      }
    }
    int reverseBits = 0;
    int[] stripOffsets = null;
    int[] stripByteCounts = null;
    // Palette images need two PDF objects: the image and its color table.
    if (image.getPhotometricInterpretation() == 3) {
      image.setRequiredPdfObjects(2);
    }
    // FillOrder
    if (directory.moveTo(266)) {
      // FillOrder 2 means bits are stored least significant first; the flag is applied only after
      // all strips are joined.
      reverseBits = directory.readShort() == 2 ? 1 : 0;
    }
    // StripOffsets
    if (directory.moveTo(273)) {
      stripOffsets = directory.readShortOrLongArray();
    }
    // StripByteCounts
    if (directory.moveTo(279)) {
      stripByteCounts = directory.readShortOrLongArray();
    }
    // ColorMap
    if (directory.moveTo(320)) {
      this.colorTable = directory.readInterleavedBytes();
    }
    // Maps the TIFF photometric interpretation to color samples: 0 and 1 gray, 2 RGB, 3 palette
    // index, 5 separated (CMYK), 8 CIELab; 4, 6 and any other value throw here.
    switch (image.getPhotometricInterpretation())
    {
    case 0: 
      this.colorComponents = 1;
      break;
    case 1: 
      this.colorComponents = 1;
      break;
    case 2: 
      this.colorComponents = 3;
      break;
    case 3: 
      image.setRequiredPdfObjects(2);
      this.colorComponents = 1;
      break;
    case 4: 
      throw new ImageParsingException(messages[2]);
    case 5: 
      this.colorComponents = 4;
      break;
    case 6: 
      throw new ImageParsingException(messages[0]);
    case 8: 
      this.colorComponents = 3;
      break;
    default: 
      throw new ImageParsingException(messages[7]);
    }
    // Validation runs before allocation, so missing strip tags throw an ImageParsingException
    // instead of reaching the loop with a null array.
    int totalLength = totalStripLength(stripOffsets, stripByteCounts);
    byte[] data = new byte[totalLength];
    int offset = 0;
    // Strips are copied back to back in tag order; offset is the running sum of byte counts, e.g.
    // counts 100 and 60 fill bytes 0–99 and then 100–159.
    for (int n = 0; n < stripOffsets.length; n++)
    {
      directory.readInto(stripOffsets[n], data, offset, stripByteCounts[n]);
      offset += stripByteCounts[n];
    }
    if (reverseBits != 0) {
      super.reverseBitOrder(data);
    }
    // Extra samples are accepted only for RGB and CMYK and only one of them, e.g. RGBA has 4
    // samples against 3 color components.
    if (this.colorComponents < image.getSamplesPerPixel())
    {
      if ((image.getPhotometricInterpretation() != 2) && (image.getPhotometricInterpretation() != 5)) {
        throw new ImageParsingException(messages[4]);
      }
      if (image.getSamplesPerPixel() - this.colorComponents != 1) {
        throw new ImageParsingException(messages[1]);
      }
      // ExtraSamples
      if ((!directory.moveTo(338)) || (directory.readShort() == 0)) {
        throw new ImageParsingException(messages[6]);
      }
      if (directory.readShort() == 1) {
        this.associatedAlpha = true;
      }
      // The soft mask takes the second PDF object.
      image.setRequiredPdfObjects(2);
      int srcIndex = 0;
      int colorIndex = 0;
      int alphaIndex = 0;
      if (image.getPhotometricInterpretation() == 2)
      {
        // 16-bit samples keep both bytes, high byte first; the 8-bit soft mask takes the alpha's high byte
        int size = bitsPerSample / 8;
        // high is XORed into the byte index: with size 2 and isSequential it is 1, so k^1 swaps
        // each pair (0↔1, 2↔3, 4↔5); with 8-bit samples it is 0 and bytes copy straight.
        int high = image.isSequential() ? size - 1 : 0;
        this.alphaData = new byte[image.getWidth() * image.getHeight()];
        this.imageData = new byte[this.alphaData.length * 3 * size];
        // Each pixel takes 3*size color bytes and then size alpha bytes; the loop ends when either
        // the source or the mask is exhausted, and the return skips the whole-buffer handling
        // below. A 16-bit pixel uses 8 source bytes: 6 go to imageData and 1 to alphaData.
        for (;;)
        {
          if ((srcIndex >= data.length) || (alphaIndex >= this.alphaData.length)) {
            return;
          }
          for (int k = 0; k < 3 * size; k++) {
            this.imageData[(colorIndex++)] = data[(srcIndex + (k ^ high))];
          }
          srcIndex += 3 * size;
          this.alphaData[(alphaIndex++)] = data[(srcIndex + high)];
          srcIndex += size;
        }
      }
      // Reached only for CMYK, since the RGB branch always returns.
      if (bitsPerSample == 16)
      {
        // as for RGB: 16-bit samples keep both bytes, high byte first; the soft mask takes the alpha's high byte
        int high = image.isSequential() ? 1 : 0;
        this.alphaData = new byte[image.getWidth() * image.getHeight()];
        this.imageData = new byte[this.alphaData.length * 8];
        for (;;)
        {
          if ((srcIndex >= data.length) || (alphaIndex >= this.alphaData.length)) {
            return;
          }
          // A 16-bit CMYK pixel is 8 color bytes (four samples) followed by 2 alpha bytes, of
          // which one goes to the mask.
          for (int k = 0; k < 8; k++) {
            this.imageData[(colorIndex++)] = data[(srcIndex + (k ^ high))];
          }
          srcIndex += 8;
          this.alphaData[(alphaIndex++)] = data[(srcIndex + high)];
          srcIndex += 2;
        }
      }
      this.alphaData = new byte[image.getWidth() * image.getHeight()];
      this.imageData = new byte[this.alphaData.length * 4];
      // 8-bit CMYK with alpha: 5 bytes per pixel, 4 color and 1 alpha, copied in order.
      for (;;)
      {
        if ((srcIndex >= data.length) || (alphaIndex >= this.alphaData.length)) {
          return;
        }
        this.imageData[(colorIndex++)] = data[(srcIndex++)];
        this.imageData[(colorIndex++)] = data[(srcIndex++)];
        this.imageData[(colorIndex++)] = data[(srcIndex++)];
        this.imageData[(colorIndex++)] = data[(srcIndex++)];
        this.alphaData[(alphaIndex++)] = data[(srcIndex++)];
      }
    }
    // Without alpha, 16-bit data under isSequential is swapped pairwise, e.g. 0x34 0x12 becomes
    // 0x12 0x34; otherwise the joined buffer is used as is.
    if ((image.isSequential()) && (bitsPerSample == 16))
    {
      this.imageData = new byte[totalLength];
      for (int i = 0; i < totalLength; i += 2)
      {
        byte b = data[(i + 1)];
        this.imageData[i] = b;
        this.imageData[(i + 1)] = data[i];
      }
    }
    else
    {
      this.imageData = data;
    }
  }
  
  public byte[] getImageData()
  {
    return this.imageData;
  }
  
  /**
   * Writes the image XObject, then the soft mask if alphaData is set, then the palette if
   * colorTable is set; the constructor must already have filled these fields.
   */
  public void draw(DocumentWriter writer)
  {
    writer.writeBeginObject();
    writer.writeDictionaryOpen();
    writer.writeName(text_Type);
    writer.writeName(text_XObject);
    writer.writeName(text_Subtype);
    writer.writeName(text_Image);
    if (this.image.getInterpolate())
    {
      writer.writeName(text_Interpolate);
      writer.writeBoolean(true);
    }
    writer.writeName(text_Width);
    writer.writeNumber(this.image.getWidth());
    writer.writeName(text_Height);
    writer.writeNumber(this.image.getHeight());
    writer.writeName(text_BitsPerComponent);
    writer.writeNumber(this.image.getBitsPerSample()[0]);
    switch (this.image.getPhotometricInterpretation())
    {
    // Case 0 falls through to case 1: WhiteIsZero gets Decode [1 0] to invert gray and then shares
    // DeviceGray.
    case 0: 
      writer.writeName(text_Decode);
      writer.writeArrayOpen();
      writer.writeNumber1();
      writer.writeNumber0();
      writer.writeArrayClose();
    case 1: 
      writer.writeName(text_ColorSpace);
      writer.writeName(text_DeviceGray);
      break;
    case 2: 
      writer.writeName(text_ColorSpace);
      writer.writeName(text_DeviceRGB);
      break;
    case 3: 
      writer.writeName(text_ColorSpace);
      writer.writeArrayOpen();
      writer.writeName(text_Indexed);
      writer.writeName(text_DeviceRGB);
      // Highest palette index is entries minus one, e.g. 768 bytes → 256 entries → 255.
      writer.writeNumber(this.colorTable.length / 3 - 1);
      // Index 1 is the second requested object; draw writes the color table after the image
      // object.
      writer.writeReference(writer.getObjectNumber(1));
      writer.writeArrayClose();
      break;
    case 4: 
      throw new ImageParsingException(messages[2]);
    case 5: 
      writer.writeName(text_ColorSpace);
      writer.writeName(text_DeviceCMYK);
      break;
    case 6: 
      throw new ImageParsingException(messages[0]);
    case 8: 
      writer.writeName(text_ColorSpace);
      writer.writeName(text_Lab);
      break;
    default: 
      throw new ImageParsingException(messages[7]);
    }
    writer.writeName(text_Length);
    writer.writeNumber(this.imageData.length);
    if (this.alphaData != null)
    {
      // Points at the soft-mask object, which is written directly after this one.
      writer.writeName(smaskName);
      writer.writeReference(writer.getObjectNumber(1));
    }
    writer.writeDictionaryClose();
    writer.writeStream(this.imageData, this.imageData.length);
    writer.writeEndObject();
    if (this.alphaData != null)
    {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(text_Type);
      writer.writeName(text_XObject);
      writer.writeName(text_Subtype);
      writer.writeName(text_Image);
      writer.writeName(text_Width);
      writer.writeNumber(this.image.getWidth());
      writer.writeName(text_Height);
      writer.writeNumber(this.image.getHeight());
      writer.writeName(text_BitsPerComponent);
      // The mask is 8 bits even for 16-bit images, because the constructor keeps one alpha byte
      // per pixel.
      writer.writeNumber(8);
      // Associated alpha adds one name chosen by color model; photometric values outside these
      // cases add nothing.
      if (this.associatedAlpha) {
        switch (this.image.getPhotometricInterpretation())
        {
        case 0: 
        case 1: 
          writer.writeName(deviceGrayName);
          break;
        case 2: 
        case 3: 
        case 8: 
          writer.writeName(deviceRgbName);
          break;
        case 5: 
          writer.writeName(deviceCmykName);
          break;
        }
      }
      writer.writeName(text_ColorSpace);
      writer.writeName(text_DeviceGray);
      writer.writeName(text_Length);
      writer.writeNumber(this.alphaData.length);
      writer.writeDictionaryClose();
      writer.writeStream(this.alphaData, this.alphaData.length);
      writer.writeEndObject();
    }
    // Written last, after any soft mask.
    if (this.colorTable != null)
    {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(text_Length);
      writer.writeNumber(this.colorTable.length);
      writer.writeDictionaryClose();
      writer.writeStream(this.colorTable, this.colorTable.length);
      writer.writeEndObject();
    }
  }
  
  /**
   * Sums every byte count in a long so the overflow can be caught; null arrays, more offsets than
   * counts and negative values throw. Example: counts {8192, 8192, 100} give 16484, while a sum
   * above Integer.MAX_VALUE throws.
   */
  private static int totalStripLength(int[] stripOffsets, int[] stripByteCounts)
  {
    if ((stripOffsets == null) || (stripByteCounts == null) || (stripOffsets.length > stripByteCounts.length)) {
      throw new ImageParsingException("Invalid TIFF strip data.");
    }
    long total = 0L;
    for (int i = 0; i < stripByteCounts.length; i++)
    {
      if ((stripByteCounts[i] < 0) || ((i < stripOffsets.length) && (stripOffsets[i] < 0))) {
        throw new ImageParsingException("Invalid TIFF strip data.");
      }
      total += stripByteCounts[i];
      if (total > Integer.MAX_VALUE) {
        throw new ImageParsingException("Invalid TIFF strip data.");
      }
    }
    return (int)total;
  }
  
  // Single-character strings get their only character pre-masked.
  private static char[] toKeyedChars(String text)
  {
    char[] chars = text.toCharArray();
    // Only length-1 input is altered; empty and longer arrays pass through unchanged.
    if (chars.length == 1)
    {
      int i = 0;
      chars[i] = ((char)(chars[i] ^ 'L'));
    }
    return chars;
  }
  
  // Removes the rotating five-value XOR mask from a stored string.
  private static String unmask(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key depends on position modulo 5, so the sixth character reuses the first key.
      switch (i % 5)
      {
      case 0: 
        key = 35;
        break;
      case 1: 
        key = 102;
        break;
      case 2: 
        key = 29;
        break;
      case 3: 
        key = 104;
        break;
      default: 
        key = 76;
        break;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
}
