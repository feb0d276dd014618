/*
 * Writes one page's PDF content stream. Each operator method reserves space in the page's
 * CompressionBuffer, writes operands and operator bytes, and registers any XObject, font, pattern
 * or ExtGState it uses in the page's PageResources. Fill and stroke color, color space and font
 * are mirrored into the PageWriterState, which lets setStrokeColorSpace and setFillColorSpace skip
 * repeats. An optional GradientPainter set through setPathTracker receives the points of path,
 * rectangle and inline-image operators, and it is told when stroking or filling ends. When a solid
 * gray, RGB or CMYK color is set, the tracker is replaced. The same writer also emits watermark
 * content and marked content for tagged output, and finally writes the stream object itself in
 * draw.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.CmykColor;
import com.dravomex.dynamicpdf.ColorSpace;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Gradient;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.License;
import com.dravomex.dynamicpdf.NamedTagType;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.SpotColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.UrlAction;
import com.dravomex.dynamicpdf.pageelements.Link;
import com.dravomex.dynamicpdf.text.IFontSubsettable;

public class PageWriter extends OperatorWriter
{
  private Page page;
  private PageResources resources;
  /**
   * Collected for this page only; each writer gets a new list.
   */
  private PageAnnotationList annotations = new PageAnnotationList();
  /**
   * Shared by all writers; it is filled once in the static block below, together with its width in
   * Helvetica at 10 points.
   */
  private static char[] watermarkLabel;
  private static float watermarkLabelWidth;
  private int pageNumber;
  private int sectionPageNumber;
  /**
   * When this is null, every path, painting and color override simply delegates to OperatorWriter.
   */
  private GradientPainter pathTracker = null;
  /**
   * Stays -1 until setMarkedContentId or restoreMarkedContentId assigns an id; finishElement
   * writes whatever value is current.
   */
  private int markedContentId = -1;
  private TagType tagType;
  private boolean artifact = false;
  private StructureElement structureElement = null;
  /**
   * Fixed byte sequences written verbatim: the first goes before the BMC in drawWatermarkImage,
   * and the other three go into the inline image dictionary of writeInlineImage.
   */
  private static byte[] artifactName = new byte[]{};
  private static byte[] inlineImageEnd = new byte[]{};
  private static byte[] inlineImageDecode = new byte[]{};
  private static byte[] inlineImageFilter = new byte[]{};
  /**
   * Indexes used in this class: 0 is the GeneratorException message of the number writers, 1 and 4
   * are bytes written before the watermark Do operator, 2 prefixes the watermark link URL, and 3
   * names the watermark paragraph tag.
   */
  private static String[] labels = new String[]{decodeString(decodeChars("")),
                                                decodeString(decodeChars("")),
                                                decodeString(decodeChars("")),
                                                decodeString(decodeChars("")),
                                                decodeString(decodeChars(""))};
  /**
   * Runs after the static field initializers above, so labels is already built; Font.getHelvetica
   * must be usable while the class loads.
   */
  static
  {
    watermarkLabel = decodeString(decodeChars("")).toCharArray();
    watermarkLabelWidth = Font.getHelvetica().getTextWidth(watermarkLabel,
                                                           10F);
  }

  /**
   * pageIndex and itemPageNumber are stored unchanged as the document-wide and section-relative
   * page numbers; the page's dimensions go to OperatorWriter and are later read back through
   * getDimensions.
   */
  public PageWriter(Page page, PageResources pageResources,
      DocumentWriter documentWriter, CompressionBuffer buffer, int pageIndex,
      int itemPageNumber)
  {
    super(documentWriter, buffer, page.getDimensions());
    this.page = page;
    resources = pageResources;
    pageNumber = pageIndex;
    sectionPageNumber = itemPageNumber;
  }

  public ResourceType getResourceType()
  {
    return ResourceType.PAGECONTENTS;
  }

  public int getSectionPageNumber()
  {
    return sectionPageNumber;
  }

  public int getPageNumber()
  {
    return pageNumber;
  }

  public Page getPage()
  {
    return page;
  }

  public PageResources getResources()
  {
    return resources;
  }

  public PageAnnotationList getAnnotations()
  {
    return annotations;
  }

  public void setStrokeColorSpace(ColorSpace colorSpace)
  {
    // This is a reference comparison: only a different ColorSpace instance triggers CS, and
    // write_CS records it, so a second call with the same instance writes nothing.
    if (getPageWriterState().strokeColorSpace != colorSpace)
    {
      write_CS(colorSpace);
    }
  }

  public void setFillColorSpace(ColorSpace colorSpace)
  {
    // Same check as setStrokeColorSpace, against the recorded fill color space.
    if (getPageWriterState().fillColorSpace != colorSpace)
    {
      write_cs_(colorSpace);
    }
  }

  public void write_Do(Resource xobject)
  {
    // The 17 bytes are reserved before the XObject is registered with this writer, and the
    // operator text is written into that same segment afterwards.
    ContentSegment segment = getStream().reserveBuffer(17);
    resources.getXObjects().add(xobject, this);
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 'D');
    segment.writeByte((byte) 'o');
    segment.writeByte((byte) '\n');
  }

  public void write_cs_(ColorSpace colorSpace)
  {
    // The color space name must come before the cs operator. The state update comes last so that
    // setFillColorSpace sees the new value.
    colorSpace.drawName(this);
    ContentSegment segment = getStream().reserveBuffer(4);
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 'c');
    segment.writeByte((byte) 's');
    segment.writeByte((byte) '\n');
    getPageWriterState().fillColorSpace = colorSpace;
  }

  public void write_CS(ColorSpace colorSpace)
  {
    // Same sequence as write_cs_, but for stroking, and it updates strokeColorSpace.
    colorSpace.drawName(this);
    ContentSegment segment = getStream().reserveBuffer(4);
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 'C');
    segment.writeByte((byte) 'S');
    segment.writeByte((byte) '\n');
    getPageWriterState().strokeColorSpace = colorSpace;
  }

  /**
   * Changes the fill color to the specified color.
   * 
   * @param color
   *          A <code>SpotColor</code> to set the fill color.
   */
  public void write_scn_(SpotColor color)
  {
    ContentSegment segment = getStream().reserveBuffer(10);
    // Only the tint is written as the scn operand; a PDF reader interprets it in the currently
    // selected fill color space.
    segment.writeFraction(color.getTint());
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 's');
    segment.writeByte((byte) 'c');
    segment.writeByte((byte) 'n');
    segment.writeByte((byte) '\n');
    getPageWriterState().fillColor = color;
  }

  public void write_scn_(Gradient gradient)
  {
    ContentSegment segment = getStream().reserveBuffer(18);
    // The pattern resource comes from the gradient itself and is registered with this page before
    // the scn bytes are written; the gradient then counts as the current fill color.
    resources.getPatterns().add(gradient.getResource(this), this);
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 's');
    segment.writeByte((byte) 'c');
    segment.writeByte((byte) 'n');
    segment.writeByte((byte) '\n');
    getPageWriterState().fillColor = gradient;
  }

  /**
   * Changes the stroke color to the specified color.
   * 
   * @param color
   *          A <code>SpotColor</code> to set the stroke color.
   */
  public void write_SCN(SpotColor color)
  {
    ContentSegment segment = getStream().reserveBuffer(10);
    segment.writeFraction(color.getTint());
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 'S');
    segment.writeByte((byte) 'C');
    segment.writeByte((byte) 'N');
    segment.writeByte((byte) '\n');
    getPageWriterState().strokeColor = color;
  }

  public void write_SCN(Gradient gradient)
  {
    ContentSegment segment = getStream().reserveBuffer(18);
    // Stroke counterpart of write_scn_(Gradient); the gradient becomes the recorded stroke color.
    resources.getPatterns().add(gradient.getResource(this), this);
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 'S');
    segment.writeByte((byte) 'C');
    segment.writeByte((byte) 'N');
    segment.writeByte((byte) '\n');
    getPageWriterState().strokeColor = gradient;
  }

  public void write_Tf(Font font, float size)
  {
    // A subsettable font is handed to the document writer's font subsetter, which is cleared again
    // at once when DocumentWriter.enabled is true; any other font clears the subsetter.
    if (font instanceof IFontSubsettable)
    {
      getDocumentWriter().setFontSubsetter((IFontSubsettable) font);
      if (DocumentWriter.enabled)
      {
        getDocumentWriter().clearFontSubsetter();
      }
    }
    else
    {
      getDocumentWriter().clearFontSubsetter();
    }
    ContentSegment segment = getStream().reserveBuffer(27);
    // The font is registered before the size and Tf are written, and then font and size are
    // recorded in the state.
    resources.getFonts().add(font, this);
    segment.writeByte((byte) ' ');
    segment.writeFloat(size);
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 'T');
    segment.writeByte((byte) 'f');
    segment.writeByte((byte) '\n');
    getPageWriterState().font = font;
    getPageWriterState().fontSize = size;
  }

  public void write_gs(Resource extGState)
  {
    ContentSegment segment = getStream().reserveBuffer(18);
    // The ExtGState is registered with this page before the gs operator bytes are written into the
    // reserved segment.
    resources.getExtGStates().add(extGState, this);
    segment.writeByte((byte) ' ');
    segment.writeByte((byte) 'g');
    segment.writeByte((byte) 's');
    segment.writeByte((byte) '\n');
  }

  public void write_m_(float x, float y)
  {
    // Pending tracker output is flushed before the new point is recorded, and only then does the
    // operator itself go out.
    if (pathTracker != null)
    {
      pathTracker.flush(this);
      pathTracker.addPoint(x, y);
    }
    super.write_m_(x, y);
  }

  public void write_l_(float x, float y)
  {
    if (pathTracker != null)
    {
      pathTracker.flush(this);
      pathTracker.addPoint(x, y);
    }
    super.write_l_(x, y);
  }

  public void write_c(float x1, float y1, float x2, float y2, float x3,
      float y3)
  {
    // For curves only the end point reaches the tracker, so control points do not enlarge the
    // bounds it sees.
    if (pathTracker != null)
    {
      pathTracker.flush(this);
      pathTracker.addPoint(x3, y3);
    }
    super.write_c(x1, y1, x2, y2, x3, y3);
  }

  public void write_v(float x2, float y2, float x3, float y3)
  {
    if (pathTracker != null)
    {
      pathTracker.flush(this);
      pathTracker.addPoint(x3, y3);
    }
    super.write_v(x2, y2, x3, y3);
  }

  public void write_y(float x1, float y1, float x3, float y3)
  {
    if (pathTracker != null)
    {
      pathTracker.flush(this);
      pathTracker.addPoint(x3, y3);
    }
    super.write_y(x1, y1, x3, y3);
  }

  public void write_re(float x, float y, float width, float height)
  {
    // Both opposite corners are recorded: re(10, 20, 30, 40) adds (10, 20) and (40, 60).
    if (pathTracker != null)
    {
      pathTracker.flush(this);
      pathTracker.addPoint(x, y);
      pathTracker.addPoint(x + width, y + height);
    }
    super.write_re(x, y, width, height);
  }

  public void write_s_()
  {
    if (pathTracker != null)
    {
      // Stroking operators end the stroke part of the tracker, filling operators end the fill
      // part, and operators that do both call finishAll.
      pathTracker.finishStroke();
    }
    super.write_s_();
  }

  public void write_S()
  {
    if (pathTracker != null)
    {
      pathTracker.finishStroke();
    }
    super.write_S();
  }

  public void write_fx()
  {
    if (pathTracker != null)
    {
      pathTracker.finishFill();
    }
    super.write_fx();
  }

  public void write_f()
  {
    if (pathTracker != null)
    {
      pathTracker.finishFill();
    }
    super.write_f();
  }

  public void write_B()
  {
    if (pathTracker != null)
    {
      pathTracker.finishAll();
    }
    super.write_B();
  }

  public void write_BI()
  {
    // BI flushes like a path operator and EI finishes the fill, so the tracker treats an inline
    // image as a filled shape.
    if (getPathTracker() != null)
    {
      getPathTracker().flush(this);
    }
    super.write_BI();
  }

  public void write_EI()
  {
    if (getPathTracker() != null)
    {
      getPathTracker().finishFill();
    }
    super.write_EI();
  }

  public void write_b_()
  {
    if (pathTracker != null)
    {
      pathTracker.finishAll();
    }
    super.write_b_();
  }

  public void write_Bx()
  {
    if (pathTracker != null)
    {
      pathTracker.finishAll();
    }
    super.write_Bx();
  }

  public void write_bx_()
  {
    if (pathTracker != null)
    {
      pathTracker.finishAll();
    }
    super.write_bx_();
  }

  public void write_G(Grayscale color)
  {
    if (pathTracker != null)
    {
      // A solid stroke color replaces the tracker with the result of dropStroke; the fill-color
      // overrides use dropFill instead.
      pathTracker = pathTracker.dropStroke();
    }
    super.write_G(color);
  }

  public void write_g_(Grayscale color)
  {
    if (pathTracker != null)
    {
      pathTracker = pathTracker.dropFill();
    }
    super.write_g_(color);
  }

  public void write_RG(RgbColor color)
  {
    if (pathTracker != null)
    {
      pathTracker = pathTracker.dropStroke();
    }
    super.write_RG(color);
  }

  public void write_rg_(RgbColor color)
  {
    if (pathTracker != null)
    {
      pathTracker = pathTracker.dropFill();
    }
    super.write_rg_(color);
  }

  public void write_K(CmykColor color)
  {
    if (pathTracker != null)
    {
      pathTracker = pathTracker.dropStroke();
    }
    super.write_K(color);
  }

  public void write_k_(CmykColor color)
  {
    if (pathTracker != null)
    {
      pathTracker = pathTracker.dropFill();
    }
    super.write_k_(color);
  }

  public GradientPainter getPathTracker()
  {
    return pathTracker;
  }

  public void writeInlineImage(float x, float y, float width, float height,
      int pixelWidth, int pixelHeight, byte[] imageData)
  {
    // The tracker receives the image rectangle in the caller's coordinates, before any cm
    // conversion.
    if (getPathTracker() != null)
    {
      getPathTracker().addPoint(x, y);
      getPathTracker().addPoint(x + width, y + height);
    }
    write_q_();
    // Scaling by width and height maps the unit image square onto the target box. For example,
    // width 100 and height 50 stretch it to 100 by 50 units, with its origin at the converted PDF
    // position of (x, y).
    write_cm(width, 0f, 0f, height, getDimensions().getPdfX(x), getDimensions()
        .getPdfY(y));
    // The overridden write_BI and write_EI also flush and finish the tracker. W and H carry the
    // pixel size, followed by the fixed filter, decode and end bytes.
    write_BI();
    writeName((byte) 'W');
    writeSpace();
    write(pixelWidth);
    writeName((byte) 'H');
    writeSpace();
    write(pixelHeight);
    write(inlineImageFilter);
    writeSpace();
    write(inlineImageDecode);
    write(inlineImageEnd);
    writeNewLine();
    write_ID();
    // imageData is written raw between ID and EI, inside q and Q, so the cm applies only to the
    // image.
    write(imageData);
    write_EI();
    write_Q();
  }

  /**
   * Passing null turns tracking off; a painter set here sees every later path, painting and color
   * operator of this writer.
   */
  public void setPathTracker(GradientPainter painter)
  {
    pathTracker = painter;
  }

  public void draw(DocumentWriter documentWriter)
  {
    // Writes the content stream as an indirect object whose Length is the buffer size; the Filter
    // FlateDecode pair is written only when getBuffer().isEmpty() returns true.
    documentWriter.writeBeginObject();
    documentWriter.writeDictionaryOpen();
    if (getBuffer().isEmpty())
    {
      documentWriter.writeName(Resource.text_Filter);
      documentWriter.writeName(Resource.text_FlateDecode);
    }
    documentWriter.writeName(Resource.text_Length);
    documentWriter.writeNumber(getBuffer().size());
    documentWriter.writeDictionaryClose();
    documentWriter.writeStream(getBuffer());
    documentWriter.writeEndObject();
    // The stream is detached afterwards, so draw is the last call that uses this writer's content.
    setStream((CompressionBuffer) null);
  }

  public void drawWatermarkPrepend()
  {
    // requireLicense runs before the check, and the image watermark is drawn only when the
    // document reports its license missing.
    getDocument().requireLicense(getLicenseFlags());
    if (getDocument().isLicenseMissing())
    {
      drawWatermarkImage();
    }
  }

  public void drawWatermarkAppend()
  {
    // Returns without writing anything when the document has its license.
    getDocument().requireLicense(getLicenseFlags());
    if (!getDocument().isLicenseMissing())
    {
      return;
    }
    // Marked content is written only when the document has a tag and the page is drawable.
    boolean isTagged = getDocument().getTag() != null ? getPage()
        .isDrawable() : false;
    String productToken = License.getWatermarkData(getDocument()
        .getLicenseFlags());
    String watermarkText = License.getWatermarkCodesText(getDocument()
        .getLicenseFlags());
    // The background and the link are as wide as the label plus the codes text, both measured in
    // Helvetica at 10 points; the label width comes from the static cache.
    float linkWidth = watermarkLabelWidth
        + Font.getHelvetica().getTextWidth(watermarkText, 10F);
    setGraphicsMode();
    if (isTagged)
    {
      Tag.getArtifact().writeElement(this, null);
    }
    setFillColor(new CmykColor(.25f, 0.1424f, 0f, .0926f));
    setLineWidth(0f);
    // Draws a 10.25-unit tall rectangle at 12 minus the left and top margins and paints it with f,
    // as an artifact when tagged.
    write_re(12f - getDimensions().getLeftMargin(), 12f
        - getDimensions().getTopMargin(), linkWidth, 10.25f);
    write_f();
    if (isTagged)
    {
      Tag.finishWriting(this);
    }
    setTextMode();
    StructureElement watermarkTag = null;
    if (isTagged)
    {
      // The text gets its own paragraph-based structure element, nested under the current element
      // if one is set.
      watermarkTag = new StructureElement(new NamedTagType(labels[3],
                                                           TagType
                                                               .getParagraph()));
      if (getStructureElement() != null)
      {
        watermarkTag.setParent(getStructureElement());
      }
      watermarkTag.writeElement(this, null);
    }
    setFont(Font.getHelvetica(), 10F);
    setFillColor(new Grayscale(.25f));
    write_Tm(1, 0, 0, 1, 12 - getDimensions().getLeftMargin(), 20
        - getDimensions().getTopMargin());
    write_Tj_(watermarkLabel, false);
    write_Tj_(watermarkText.toCharArray(), false);

    // The link covers the same area as the background rectangle but is 10 units tall, and it
    // points at labels[2] followed by the product token.
    Link link = new Link(12f - getDimensions().getLeftMargin(), 12f
        - getDimensions().getTopMargin(), linkWidth, 10f, new UrlAction(
        new StringBuffer().append(labels[2]).append(productToken).toString()));
    // When tagged, the link is bound to the paragraph element, and that element is closed before
    // the annotation is drawn.
    if (isTagged)
    {
      link.setTag(watermarkTag);
      Tag.finishWriting(this);
    }
    link.drawLink(this);

    if (isTagged)
    {
      Tag.getArtifact().writeElement(this, null);
    }
    // The product name is placed at the body's bottom value minus 12 and written as an artifact
    // when tagged; the logo follows last.
    write_Tm(1, 0, 0, 1, 12 - getDimensions().getLeftMargin(), getDimensions()
        .getBody().getBottom() - 12);
    write_Tj_(Document.getProductNameChars(), false);
    if (isTagged)
    {
      Tag.finishWriting(this);
    }
    drawWatermarkLogo();
  }

  private void drawWatermarkImage()
  {
    boolean isTagged = getDocument().getTag() != null ? getPage()
        .isDrawable() : false;
    // Fits a 1000 by 954 box into 60 percent of the page. On a 612 by 792 page, widthRatio is
    // 0.3672 and heightRatio is about 0.498, so the smaller value, 0.3672, gives a box of 367.2 by
    // about 350.3.
    float widthRatio = .6f * getDimensions().getWidth() / 1000f;
    float heightRatio = .6f * getDimensions().getHeight() / 954f;
    float ratio = widthRatio > heightRatio ? heightRatio : widthRatio;
    // Centers that box: x is (612 - 367.2) / 2 = 122.4 plus the left edge, and y subtracts the
    // page height from the centered bottom offset.
    float x = (getDimensions().getWidth() - ratio * 1000f) / 2f
        + getDimensions().getEdge().getLeft();
    float y = (getDimensions().getHeight() - ratio * 954f) / 2f
        + getDimensions().getEdge().getBottom() - getDimensions().getHeight();
    setGraphicsMode();
    // Tagged output wraps the drawing in BMC with the fixed artifact name; the matching
    // endMarkedContent below is guarded by the same condition.
    if (isTagged)
    {
      writeName(artifactName);
      writeSpace();
      beginMarkedContentBMC();
    }
    write_q_(false);
    // Translates first and then scales, so the image is sized by ratio and placed at (x, y).
    write_cm(x, y);
    write_cm(ratio, 0f, 0f, ratio);
    write(labels[4].getBytes());
    write_Do(WatermarkImage.getImage());
    write_Q(false);
    if (getDocument().getTag() != null)
    {
      if (isTagged)
      {
        endMarkedContent();
      }
    }
  }

  /**
   * Writes the decimal digits of value into stream at position and returns the position after the
   * last byte; up to eleven bytes, including a sign, can be written.
   */
  private int writeInt(int value, byte[] stream, int position)
  {
    boolean result = DocumentWriter.enabled;
    if (value < 0)
    {
      value = -value;
      stream[position++] = (byte) '-';
    }
    int divisor;
    // The divisor starts at or above the power of ten of the leading digit: 305 starts at 100,
    // while 12345 starts at 100000 and its leading zero digit is skipped. When
    // DocumentWriter.enabled is true, the divisor climbs to 1000000000, which yields the same
    // text.
    if (value < 10)
    {
      divisor = 1;
      if (result)
      {
        divisor = 10;
      }
      if (result)
      {
        divisor = 100;
      }
      if (result)
      {
        divisor = 1000;
      }
      if (result)
      {
        divisor = 100000;
      }
      if (result)
      {
        divisor = 1000000000;
      }
      if (result)
      {
        divisor = 1000000000;
      }
    }
    else
    {
      if (value < 100)
      {
        divisor = 10;
        if (result)
        {
          divisor = 100;
        }
        if (result)
        {
          divisor = 1000;
        }
        if (result)
        {
          divisor = 100000;
        }
        if (result)
        {
          divisor = 1000000000;
        }
        if (result)
        {
          divisor = 1000000000;
        }
      }
      else
      {
        if (value < 1000)
        {
          divisor = 100;
          if (result)
          {
            divisor = 1000;
          }
          if (result)
          {
            divisor = 100000;
          }
          if (result)
          {
            divisor = 1000000000;
          }
          if (result)
          {
            divisor = 1000000000;
          }
        }
        else
        {
          if (value < 10000)
          {
            divisor = 1000;
            if (result)
            {
              divisor = 100000;
            }
            if (result)
            {
              divisor = 1000000000;
            }
            if (result)
            {
              divisor = 1000000000;
            }
          }
          else
          {
            if (value < 1000000)
            {
              divisor = 100000;
              if (result)
              {
                divisor = 1000000000;
              }
              if (result)
              {
                divisor = 1000000000;
              }
            }
            else
            {
              divisor = 1000000000;
            }
          }
        }
      }
    }
    boolean hasValue = false;
    boolean done = result;
    // Alternates between a digit step and an end check; after the units digit the divisor becomes
    // 0 and the method returns. Tracing 305 gives 3, then 0 (kept because a digit was already
    // written), then 5. Zero writes a single '0'.
    do
    {
      if (done)
      {
        if (divisor < 1)
        {
          if (!hasValue)
          {
            stream[position++] = (byte) '0';
          }
          return position;
        }
        done = false;
      }
      else
      {
        byte digit = (byte) (value / divisor);
        if (hasValue || digit > 0)
        {
          stream[position++] = (byte) (digit + '0');
          hasValue = true;
        }
        value = value - digit * divisor;
        divisor = divisor / 10;
        done = true;
      }
    }
    while (true);
  }

  /**
   * Writes value with up to three decimals, truncated rather than rounded, into stream and returns
   * the new position; the point and trailing zeros are left out when nothing remains after the
   * integer part.
   */
  int writeFloat(float value, byte[] stream, int position)
  {
    boolean result = DocumentWriter.enabled;
    // Scaling by 1000 and casting truncates toward zero, so -0.0004 becomes 0 and prints 0 with no
    // sign.
    int fixedValue = (int) (value * 1000f);
    int divisor = 0;
    boolean hasValue = false;
    if (fixedValue < 0)
    {
      fixedValue *= -1;
      stream[position++] = (byte) '-';
    }
    // Picks the power of ten of the leading digit of fixedValue. A fixedValue of 100000000 or more
    // (a magnitude of 100000 and up) throws GeneratorException, and so does every branch when
    // DocumentWriter.enabled is true.
    if (fixedValue < 10)
    {
      divisor = 1;
      if (result)
      {
        divisor = 10;
      }
      if (result)
      {
        divisor = 100;
      }
      if (result)
      {
        divisor = 1000;
      }
      if (result)
      {
        divisor = 10000;
      }
      if (result)
      {
        divisor = 100000;
      }
      if (result)
      {
        divisor = 1000000;
      }
      if (result)
      {
        divisor = 10000000;
      }
      if (result)
      {
        throw new GeneratorException(labels[0]);
      }
    }
    else
    {
      if (fixedValue < 100)
      {
        divisor = 10;
        if (result)
        {
          divisor = 100;
        }
        if (result)
        {
          divisor = 1000;
        }
        if (result)
        {
          divisor = 10000;
        }
        if (result)
        {
          divisor = 100000;
        }
        if (result)
        {
          divisor = 1000000;
        }
        if (result)
        {
          divisor = 10000000;
        }
        if (result)
        {
          throw new GeneratorException(labels[0]);
        }
      }
      else
      {
        if (fixedValue < 1000)
        {
          divisor = 100;
          if (result)
          {
            divisor = 1000;
          }
          if (result)
          {
            divisor = 10000;
          }
          if (result)
          {
            divisor = 100000;
          }
          if (result)
          {
            divisor = 1000000;
          }
          if (result)
          {
            divisor = 10000000;
          }
          if (result)
          {
            throw new GeneratorException(labels[0]);
          }
        }
        else
        {
          if (fixedValue < 10000)
          {
            divisor = 1000;
            if (result)
            {
              divisor = 10000;
            }
            if (result)
            {
              divisor = 100000;
            }
            if (result)
            {
              divisor = 1000000;
            }
            if (result)
            {
              divisor = 10000000;
            }
            if (result)
            {
              throw new GeneratorException(labels[0]);
            }
          }
          else
          {
            if (fixedValue < 100000)
            {
              divisor = 10000;
              if (result)
              {
                divisor = 100000;
              }
              if (result)
              {
                divisor = 1000000;
              }
              if (result)
              {
                divisor = 10000000;
              }
              if (result)
              {
                throw new GeneratorException(labels[0]);
              }
            }
            else
            {
              if (fixedValue < 1000000)
              {
                divisor = 100000;
                if (result)
                {
                  divisor = 1000000;
                }
                if (result)
                {
                  divisor = 10000000;
                }
                if (result)
                {
                  throw new GeneratorException(labels[0]);
                }
              }
              else
              {
                if (fixedValue < 10000000)
                {
                  divisor = 1000000;
                  if (result)
                  {
                    divisor = 10000000;
                  }
                  if (result)
                  {
                    throw new GeneratorException(labels[0]);
                  }
                }
                else
                {
                  if (fixedValue < 100000000)
                  {
                    divisor = 10000000;
                    if (result)
                    {
                      throw new GeneratorException(labels[0]);
                    }
                  }
                  else
                  {
                    throw new GeneratorException(labels[0]);
                  }
                }
              }
            }
          }
        }
      }
    }
    // values below one start at the first decimal place
    if (divisor < 100)
    {
      divisor = 100;
    }
    // Integer digits are the places at 1000 and above in fixedValue, with leading zeros dropped.
    // For 12.5, fixedValue 12500 gives the digits 1 and 2 and leaves 500 with divisor 100.
    for (; divisor >= 1000; divisor = divisor / 10)
    {
      int digit = fixedValue / divisor;
      if (hasValue || digit > 0)
      {
        stream[position++] = (byte) (digit + '0');
        hasValue = true;
      }
      fixedValue = fixedValue - digit * divisor;
    }
    boolean done;
    // A point is written only when a remainder is left, and then digits follow until the remainder
    // reaches 0. So 12.5 prints as 12.5, and 0.05 (fixedValue 50) prints as .05 with no leading
    // zero.
    if (fixedValue > 0)
    {
      stream[position++] = (byte) '.';
      done = !result;
    }
    else
    {
      done = true;
    }
    do
    {
      if (done)
      {
        if (fixedValue <= 0)
        {
          if (!hasValue)
          {
            stream[position++] = (byte) '0';
          }
          return position;
        }
        done = false;
      }
      else
      {
        int digit = fixedValue / divisor;
        stream[position++] = (byte) (digit + '0');
        hasValue = true;
        fixedValue = fixedValue - digit * divisor;
        divisor = divisor / 10;
        done = true;
      }
    }
    while (true);
  }

  /**
   * Same layout as writeFloat, but with two decimals: 3.14159 becomes 314 and prints 3.14, and
   * 2.999 truncates to 2.99.
   */
  private int writeFloatTwoDecimals(float value, byte[] stream, int position)
  {
    boolean result = DocumentWriter.enabled;
    int fixedValue = (int) (value * 100f);
    int divisor = 0;
    boolean hasValue = false;
    if (fixedValue < 0)
    {
      fixedValue *= -1;
      stream[position++] = (byte) '-';
    }
    // Same ranges and exceptions as writeFloat, scaled by 100: a magnitude of 1000000 and up
    // (fixedValue 100000000) throws.
    if (fixedValue < 10)
    {
      divisor = 1;
      if (result)
      {
        divisor = 10;
      }
      if (result)
      {
        divisor = 100;
      }
      if (result)
      {
        divisor = 1000;
      }
      if (result)
      {
        divisor = 10000;
      }
      if (result)
      {
        divisor = 100000;
      }
      if (result)
      {
        divisor = 1000000;
      }
      if (result)
      {
        divisor = 10000000;
      }
      if (result)
      {
        throw new GeneratorException(labels[0]);
      }
    }
    else
    {
      if (fixedValue < 100)
      {
        divisor = 10;
        if (result)
        {
          divisor = 100;
        }
        if (result)
        {
          divisor = 1000;
        }
        if (result)
        {
          divisor = 10000;
        }
        if (result)
        {
          divisor = 100000;
        }
        if (result)
        {
          divisor = 1000000;
        }
        if (result)
        {
          divisor = 10000000;
        }
        if (result)
        {
          throw new GeneratorException(labels[0]);
        }
      }
      else
      {
        if (fixedValue < 1000)
        {
          divisor = 100;
          if (result)
          {
            divisor = 1000;
          }
          if (result)
          {
            divisor = 10000;
          }
          if (result)
          {
            divisor = 100000;
          }
          if (result)
          {
            divisor = 1000000;
          }
          if (result)
          {
            divisor = 10000000;
          }
          if (result)
          {
            throw new GeneratorException(labels[0]);
          }
        }
        else
        {
          if (fixedValue < 10000)
          {
            divisor = 1000;
            if (result)
            {
              divisor = 10000;
            }
            if (result)
            {
              divisor = 100000;
            }
            if (result)
            {
              divisor = 1000000;
            }
            if (result)
            {
              divisor = 10000000;
            }
            if (result)
            {
              throw new GeneratorException(labels[0]);
            }
          }
          else
          {
            if (fixedValue < 100000)
            {
              divisor = 10000;
              if (result)
              {
                divisor = 100000;
              }
              if (result)
              {
                divisor = 1000000;
              }
              if (result)
              {
                divisor = 10000000;
              }
              if (result)
              {
                throw new GeneratorException(labels[0]);
              }
            }
            else
            {
              if (fixedValue < 1000000)
              {
                divisor = 100000;
                if (result)
                {
                  divisor = 1000000;
                }
                if (result)
                {
                  divisor = 10000000;
                }
                if (result)
                {
                  throw new GeneratorException(labels[0]);
                }
              }
              else
              {
                if (fixedValue < 10000000)
                {
                  divisor = 1000000;
                  if (result)
                  {
                    divisor = 10000000;
                  }
                  if (result)
                  {
                    throw new GeneratorException(labels[0]);
                  }
                }
                else
                {
                  if (fixedValue < 100000000)
                  {
                    divisor = 10000000;
                    if (result)
                    {
                      throw new GeneratorException(labels[0]);
                    }
                  }
                  else
                  {
                    throw new GeneratorException(labels[0]);
                  }
                }
              }
            }
          }
        }
      }
    }
    // values below one start at the first decimal place
    if (divisor < 10)
    {
      divisor = 10;
    }
    // Integer digits sit at the places of 100 and up, so the fraction loop below starts with
    // divisor 10.
    for (; divisor >= 100; divisor = divisor / 10)
    {
      int digit = fixedValue / divisor;
      if (hasValue || digit > 0)
      {
        stream[position++] = (byte) (digit + '0');
        hasValue = true;
      }
      fixedValue = fixedValue - digit * divisor;
    }
    boolean done;
    if (fixedValue > 0)
    {
      stream[position++] = (byte) '.';
      done = !result;
    }
    else
    {
      done = true;
    }
    do
    {
      if (done)
      {
        if (fixedValue <= 0)
        {
          if (!hasValue)
          {
            stream[position++] = (byte) '0';
          }
          return position;
        }
        done = false;
      }
      else
      {
        int digit = fixedValue / divisor;
        stream[position++] = (byte) (digit + '0');
        hasValue = true;
        fixedValue = fixedValue - digit * divisor;
        divisor = divisor / 10;
        done = true;
      }
    }
    while (true);
  }

  /**
   * Repeats the placement of drawWatermarkImage, but marks the content through the artifact Tag
   * and writes labels[1] before the Do.
   */
  private void drawWatermarkLogo()
  {
    boolean isTagged = getDocument().getTag() != null ? getPage()
        .isDrawable() : false;
    float widthRatio = .6f * getDimensions().getWidth() / 1000f;
    float heightRatio = .6f * getDimensions().getHeight() / 954f;
    float ratio = widthRatio > heightRatio ? heightRatio : widthRatio;
    float x = (getDimensions().getWidth() - ratio * 1000f) / 2f
        + getDimensions().getEdge().getLeft();
    float y = (getDimensions().getHeight() - ratio * 954f) / 2f
        + getDimensions().getEdge().getBottom() - getDimensions().getHeight();
    setGraphicsMode();
    if (isTagged)
    {
      Tag.getArtifact().writeElement(this, null);
    }
    write_q_(false);
    write_cm(x, y);
    write_cm(ratio, 0f, 0f, ratio);
    write(labels[1].getBytes());
    write_Do(WatermarkImage.getImage());
    write_Q(false);
    if (isTagged)
    {
      Tag.finishWriting(this);
    }
  }

  /**
   * Appends the content of a chunk taken from a content stream (see finishBuffer) to this page's stream.
   */
  public void appendBuffer(BufferChunk chunk)
  {
    // Copies chunk.size() bytes across the linked segments, starting at the chunk's offset; later
    // segments start at 0. With offset 6, size 10 and a first segment of length 8, it copies 2
    // bytes and then 8 from the next segment, stopping early if the list ends.
    ContentSegment source = chunk.getChunk();
    int offset = chunk.getOffset();
    int remaining = chunk.size();
    // The whole size is reserved once and then filled by successive writes.
    ContentSegment segment = getStream().reserveBuffer(remaining);
    while (remaining > 0 && source != null)
    {
      int count = Math.min(source.getLength() - offset, remaining);
      segment.writeBytesRange(source.getBuffer(), offset, count);
      remaining -= count;
      source = source.getNext();
      offset = 0;
    }
  }

  /**
   * Sets the tag type that the next structure element's marked content is written under.
   */
  public void setTagType(TagType tagType)
  {
    this.tagType = tagType;
  }

  /**
   * Sets the marked-content id that finishElement writes.
   */
  public void restoreMarkedContentId(int markedContentId)
  {
    this.markedContentId = markedContentId;
  }

  /**
   * Opens the marked content of a structure element: its tag type, a property list with the
   * marked-content id, and BDC.
   */
  public void finishElement()
  {
    // Uses the tagType from setTagType and the current id, which is -1 if none was assigned.
    writeNameText(tagType);
    writeMarkedContentId(markedContentId);
    beginMarkedContentBDC();
  }

  public int getMarkedContentId()
  {
    return markedContentId;
  }

  public void setMarkedContentId(int markedContentId)
  {
    this.markedContentId = markedContentId;
  }

  public StructureElement getStructureElement()
  {
    return structureElement;
  }

  public void setStructureElement(StructureElement structureElement)
  {
    // drawWatermarkAppend reads this element as the parent of the watermark paragraph.
    this.structureElement = structureElement;
  }

  public boolean isArtifact()
  {
    return artifact;
  }

  public void setArtifact(boolean artifact)
  {
    this.artifact = artifact;
  }

  /**
   * A string of exactly one character gets an extra XOR with 33 before decodeString runs.
   */
  private static char[] decodeChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 33;
    }
    return chars;
  }

  private static String decodeString(char[] chars)
  {
    // Each character is XORed with a key that repeats every five positions, and the resulting
    // string is interned.
    for (int i = 0, len = chars.length; i < len; i++)
    {
      chars[i] ^= (i % 5) == 0 ? 32 : ((i % 5) == 1 ? 105 : ((i % 5) == 2 ? 1
          : ((i % 5) == 3 ? 32 : 33)));
    }
    return new String(chars).intern();
  }
}
