/*
 * Collects the page boundary rectangles read from a page and turns them into page dimensions. Each
 * optional box has a flag set by its setter. getBox and toPageDimensions use these flags to fall
 * back to the crop box and then to the media box. applyDefaults must run before toPageDimensions
 * when no media box was set, because toPageDimensions reads mediaBox without a null check.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.ExtendedPageDimensions;
import com.dravomex.dynamicpdf.PageDimensions;

class PageBoxes
{
  private Dimensions mediaBox;
  private Dimensions cropBox;
  private Dimensions bleedBox;
  private Dimensions trimBox;
  private Dimensions artBox;
  private Dimensions extendedBox;
  private boolean hasCropBox;
  private boolean hasBleedBox;
  private boolean hasTrimBox;
  private boolean hasArtBox;
  private boolean hasExtendedBox;

  /**
   * Each non-null box goes through cloneMe, and the flags are copied as they are.
   */
  PageBoxes copy()
  {
    PageBoxes box = new PageBoxes();
    if (mediaBox != null)
      box.mediaBox = mediaBox.cloneMe();
    if (cropBox != null)
      box.cropBox = cropBox.cloneMe();
    if (bleedBox != null)
      box.bleedBox = bleedBox.cloneMe();
    if (trimBox != null)
      box.trimBox = trimBox.cloneMe();
    if (artBox != null)
      box.artBox = artBox.cloneMe();
    if (extendedBox != null)
      box.extendedBox = extendedBox.cloneMe();
    box.hasCropBox = hasCropBox;
    box.hasBleedBox = hasBleedBox;
    box.hasTrimBox = hasTrimBox;
    box.hasArtBox = hasArtBox;
    box.hasExtendedBox = hasExtendedBox;
    return box;
  }

  /**
   * The media box has no flag because it is the fallback for every other box.
   */
  void setMediaBox(PdfRectangle box)
  {
    mediaBox = readDimensions(box);
  }

  void setCropBox(PdfRectangle box)
  {
    cropBox = readDimensions(box);
    hasCropBox = true;
  }

  void setBleedBox(PdfRectangle box)
  {
    bleedBox = readDimensions(box);
    hasBleedBox = true;
  }

  void setTrimBox(PdfRectangle box)
  {
    trimBox = readDimensions(box);
    hasTrimBox = true;
  }

  void setArtBox(PdfRectangle box)
  {
    artBox = readDimensions(box);
    hasArtBox = true;
  }

  void setExtendedBox(PdfRectangle box)
  {
    extendedBox = readDimensions(box);
    hasExtendedBox = true;
  }

  Dimensions getBox(PdfPageBoundaries box)
  {
    // Value 1 falls back from crop to media. Values 2, 3 and 4 try bleed, trim or art first, then
    // crop, then media. With only a media box set, value 3 returns mediaBox.
    switch (box.getValue())
    {
      case 1:
        return hasCropBox ? cropBox : mediaBox;
      case 2:
        return hasBleedBox ? bleedBox : hasCropBox ? cropBox : mediaBox;
      case 3:
        return hasTrimBox ? trimBox : hasCropBox ? cropBox : mediaBox;
      case 4:
        return hasArtBox ? artBox : hasCropBox ? cropBox : mediaBox;
      default:
        return mediaBox;
    }
  }

  /**
   * Fills each unset box in place, so the fields change but the flags do not. A plain
   * PageDimensions is returned only when the media box's getLeft and getTop are both 0 and no
   * crop, bleed, trim or extended box was set. An art box on its own still allows this.
   */
  public PageDimensions toPageDimensions()
  {
    if (!hasCropBox)
      cropBox = mediaBox;
    if (!hasTrimBox)
      trimBox = cropBox;
    if (!hasBleedBox)
      bleedBox = cropBox;
    if (!hasArtBox)
      artBox = cropBox;
    if (!hasExtendedBox)
      extendedBox = artBox;
    if (mediaBox.getLeft() == 0 && mediaBox.getTop() == 0 &&
        !hasExtendedBox &&
        !hasTrimBox &&
        !hasBleedBox &&
        !hasCropBox)
      return new PageDimensions(mediaBox, artBox);
    else
      return new ExtendedPageDimensions(mediaBox, cropBox, bleedBox, trimBox,
          artBox, extendedBox);
  }

  /**
   * Reads the rectangle's left, bottom, right and top in that order as the four Dimensions
   * arguments.
   */
  private Dimensions readDimensions(PdfRectangle box)
  {
    float llx = box.getLeft().getFloatValue();
    float lly = box.getBottom().getFloatValue();
    float urx = box.getRight().getFloatValue();
    float ury = box.getTop().getFloatValue();
    return new Dimensions(llx, lly, urx, ury);
  }

  /**
   * A missing media box becomes all zeros. Any width or height of 0 or less is then set to 612 or
   * 792.
   */
  void applyDefaults()
  {
    if (mediaBox == null)
      mediaBox = new Dimensions(0f, 0f, 0f, 0f);
    if (mediaBox.getWidth() <= 0)
      mediaBox.setWidth(612);
    if (mediaBox.getHeight() <= 0)
      mediaBox.setHeight(792);
  }
}
