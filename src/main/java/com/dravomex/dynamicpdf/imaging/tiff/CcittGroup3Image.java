/*
 * Wraps TIFF image data that uses one-dimensional CCITT fax coding and writes it as a PDF image
 * XObject without decoding it. The TiffRasterBase constructor reads and joins the strips before
 * this class stores its TiffImageData. Later, draw writes a stream dictionary whose CCITTFaxDecode
 * parameters describe that data, then writes the bytes themselves, so the PDF reader does the
 * decoding.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class CcittGroup3Image extends TiffRasterBase
{
  /**
   * Supplies the width, height and interpolate flag that draw writes. It is read again at draw
   * time instead of reusing the base class copies.
   */
  private TiffImageData tiffImage;

  public CcittGroup3Image(TiffImageData tiffImage, TiffDirectory directory)
  {
    // The super constructor reads every strip at once, so the image data exists before this field
    // is assigned.
    super(directory, tiffImage.getWidth(), tiffImage.getHeight());
    this.tiffImage = tiffImage;
  }

  public void draw(DocumentWriter documentWriter)
  {
    documentWriter.writeBeginObject();
    documentWriter.writeDictionaryOpen();

    documentWriter.writeName(text_Type);
    documentWriter.writeName(text_XObject);

    documentWriter.writeName(text_Subtype);
    documentWriter.writeName(text_Image);

    if(tiffImage.getInterpolate())
    {
      documentWriter.writeName(text_Interpolate);
      documentWriter.writeBoolean(true);
    }

    documentWriter.writeName(text_Width);
    documentWriter.writeNumber(tiffImage.getWidth());

    documentWriter.writeName(text_Height);
    documentWriter.writeNumber(tiffImage.getHeight());

    documentWriter.writeName(text_BitsPerComponent);
    // Fax data is bilevel, so each sample is one bit in a gray color space.
    documentWriter.writeNumber1();

    documentWriter.writeName(text_ColorSpace);
    documentWriter.writeName(text_DeviceGray);

    documentWriter.writeName(text_Filter);
    documentWriter.writeName(text_CCITTFaxDecode);

    documentWriter.writeName(text_DecodeParms);
    documentWriter.writeDictionaryOpen();

    documentWriter.writeName((byte) 'K');
    // A K of 0 tells the PDF decoder the data is purely one-dimensional coding.
    documentWriter.writeNumber0();

    documentWriter.writeName(text_Columns);
    documentWriter.writeNumber(tiffImage.getWidth());

    if(getBlackIsOne())
    {
      // This is really the opposite of Blackisone.
      documentWriter.writeName(text_BlackIs1);
      documentWriter.writeBoolean(true);
    }

    documentWriter.writeName(text_EncodedByteAlign);
    // Written on every image, whereas the two-dimensional class writes it only when its T4 options
    // ask for it.
    documentWriter.writeBoolean(true);

    documentWriter.writeDictionaryClose();

    documentWriter.writeName(text_Length);
    // The length covers the stored array, which includes the two bytes the base class appends
    // after the strips.
    documentWriter.onSectionStart(getImageData().length);

    documentWriter.writeDictionaryClose();

    documentWriter.writeStream(getImageData(), getImageData().length);

    documentWriter.writeEndObject();
  }
}
