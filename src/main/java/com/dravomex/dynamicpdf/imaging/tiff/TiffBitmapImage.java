/*
 * Wraps a TIFF image's strip bytes as a PDF image XObject without decoding them, changing them
 * only by an optional bit reversal, and names a filter in the stream dictionary. The constructor
 * reads the strip and palette tags, joins the strips into imageData and reverses bits for
 * FillOrder 2. draw writes the image dictionary and stream, then the palette as a second object
 * when a ColorMap was read. The constructor does not check the photometric interpretation, so
 * unsupported values surface only in draw.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class TiffBitmapImage
  extends StripDecoder
{
  private byte[] imageData = null;
  private byte[] colorTable = null;
  private TiffImageData image;
  private static byte[] filterName = new byte[0];
  /**
   * Built at class load; draw picks one for each photometric value it rejects.
   */
  private static String[] messages = {unmask(toKeyedChars("")), unmask(toKeyedChars("")), unmask(toKeyedChars(""))};
  
  public TiffBitmapImage(TiffImageData image, TiffDirectory directory)
  {
        this.image = image;
    int reverseBits = 0;
    int[] stripOffsets = null;
    int[] stripByteCounts = null;
    // Palette images need two objects: the image and its color table.
    if (image.getPhotometricInterpretation() == 3) {
      image.setRequiredPdfObjects(2);
    }
    // FillOrder
    if (directory.moveTo(266)) {
      // FillOrder 2 means bits are stored least significant first; reversal waits until all strips
      // are joined.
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
    // Validates before allocating, so missing or negative strip data throws here.
    int totalLength = totalStripLength(stripOffsets, stripByteCounts);
        this.imageData = new byte[totalLength];
        int offset = 0;
    // Strips are copied back to back; offset is the running sum of byte counts, e.g. 100 then 60
    // fill bytes 0–99 and 100–159.
    for (int n = 0; n < stripOffsets.length; n++)
        {
      directory.readInto(stripOffsets[n], this.imageData, offset, stripByteCounts[n]);
      offset += stripByteCounts[n];
    }
    if (reverseBits != 0) {
      super.reverseBitOrder(this.imageData);
    }
  }
  
  public byte[] getImageData()
  {
    return this.imageData;
  }
  
  /**
   * Requires the constructor's imageData; the palette object follows the image so that index 1
   * below refers to it.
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
    // Case 0 falls through to case 1: WhiteIsZero gets Decode [1 0] and shares DeviceGray.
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
      // Highest index is entries minus one, e.g. 768 palette bytes → 255.
      writer.writeNumber(this.colorTable.length / 3 - 1);
      // Second requested object, i.e. the color table written after this image.
      writer.writeReference(writer.getObjectNumber(1));
      writer.writeArrayClose();
      break;
    case 4: 
      throw new ImageParsingException(messages[0]);
    case 5: 
      writer.writeName(text_ColorSpace);
      writer.writeName(text_DeviceCMYK);
      break;
    case 6: 
      throw new ImageParsingException(messages[2]);
    case 8: 
      writer.writeName(text_ColorSpace);
      writer.writeName(text_Lab);
      break;
    default: 
      throw new ImageParsingException(messages[1]);
    }
    // The stream carries the strip bytes as read, so this filter entry is what tells the reader
    // how to decode them.
    writer.writeName(text_Filter);
    writer.writeArrayOpen();
    writer.writeName(filterName);
    writer.writeArrayClose();
    
    writer.writeName(text_Length);
    // The stream length is passed through onSectionStart with the byte count.
    writer.onSectionStart(this.imageData.length);
    
    writer.writeDictionaryClose();
    writer.writeStream(this.imageData, this.imageData.length);
    writer.writeEndObject();
    // Written only when a ColorMap tag was read.
    if (this.colorTable != null)
    {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(text_Length);
      
      writer.onSectionStart(this.colorTable.length);
      
      writer.writeDictionaryClose();
      writer.writeStream(this.colorTable, this.colorTable.length);
      writer.writeEndObject();
    }
  }
  
  /**
   * Sums the byte counts in a long to catch overflow; null arrays, more offsets than counts and
   * negative values throw. Example: {8192, 8192, 100} → 16484.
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
    // Only length-1 input is altered; other arrays pass through unchanged.
    if (chars.length == 1)
    {
      int i = 0;
      chars[i] = ((char)(chars[i] ^ '\030'));
    }
    return chars;
  }
  
  // Removes the rotating five-value XOR mask from a stored string.
  private static String unmask(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 83;
        break;
      case 1: 
        key = 113;
        break;
      case 2: 
        key = 5;
        break;
      case 3: 
        key = 19;
        break;
      default: 
        key = 24;
        break;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    return new String(chars).intern();
  }
}
