/*
 * Mutable record of the text and graphics parameters last written by a PageWriter; the writer's
 * color, color-space and font operators read and update these public fields directly.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.ColorSpace;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.TextRenderingMode;

/**
 * Holds the text and graphics state of a PageWriter.
 */
public class PageWriterState
{
  public float characterSpacing;
  public float wordSpacing;
  public float horizontalScaling;
  public float leading;
  public Font font;
  public float fontSize;
  public TextRenderingMode textRenderingMode;
  public float textRise;
  public float lineWidth;
  public LineCap lineCap;
  public LineJoin lineJoin;
  public float miterLimit;
  public LineStyle lineStyle;
  public Color strokeColor;
  public Color fillColor;
  public ColorSpace strokeColorSpace;
  public ColorSpace fillColorSpace;

  /**
   * Field-by-field copy; fonts, colors, styles and color spaces are shared references, not
   * duplicates.
   */
  public PageWriterState(PageWriterState source)
  {
    characterSpacing = source.characterSpacing;
    wordSpacing = source.wordSpacing;
    horizontalScaling = source.horizontalScaling;
    leading = source.leading;
    font = source.font;
    fontSize = source.fontSize;
    textRenderingMode = source.textRenderingMode;
    textRise = source.textRise;
    lineWidth = source.lineWidth;
    lineCap = source.lineCap;
    lineJoin = source.lineJoin;
    miterLimit = source.miterLimit;
    lineStyle = source.lineStyle;
    strokeColor = source.strokeColor;
    fillColor = source.fillColor;
    strokeColorSpace = source.strokeColorSpace;
    fillColorSpace = source.fillColorSpace;
  }

  /**
   * Defaults match the PDF initial graphics state: 100 percent horizontal scaling, line width 1,
   * butt caps, miter joins, miter limit 10, and black DeviceGray for both stroke and fill.
   */
  public PageWriterState()
  {
    characterSpacing = 0f;
    wordSpacing = 0f;
    horizontalScaling = 100f;
    leading = 0f;
    font = null;
    // There is no font and the size is -1 until the first write_Tf records real values.
    fontSize = -1f;
    textRenderingMode = TextRenderingMode.FILL;
    textRise = 0f;
    lineWidth = 1f;
    lineCap = LineCap.BUTT;
    lineJoin = LineJoin.MITER;
    miterLimit = 10f;
    lineStyle = LineStyle.getSolid();
    strokeColor = Grayscale.getBlack();
    fillColor = Grayscale.getBlack();
    strokeColorSpace = ColorSpace.getDeviceGray();
    fillColorSpace = ColorSpace.getDeviceGray();
  }
}
