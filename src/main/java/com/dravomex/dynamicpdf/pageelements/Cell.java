package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeOwner;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 *  <p class="ToBeCommented"> Represents a table cell. 
 *  </p>
 * 
 * 
 * 
 */
public class Cell
{
  private TextLineList textLines = null;
  /**
   *  <p class="ToBeCommented">     Get the page element in a cell.
   *  </p>
   * 
   *   @return The page element in a cell.
   */
  public PageElement getElement()  {return this.element; }

  
  /**
   *  <p class="ToBeCommented">     Set the page element in a cell.
   *  </p>
   * 
   *   @param value The page element in a cell.
   */
  public void setElement(PageElement value)
  {
    this.element = value;
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  
  private PageElement element = null;

  /**
   *  <p class="ToBeCommented"> Internally, padding values are stored as float.  The default value is NaN, which tells the
   library to use the value of the row or, failing that, of the table.
   *  </p>
   * 
   * 
   *   @return The padding of a cell.
   */
  public float getPadding()
  {
    return computePadding();
  }

  
  /**
   *  <p class="ToBeCommented">     Set the padding of a cell.
   *  </p>
   * 
   *   @param value The padding of a cell.
   */
  public void setPadding(float value)
  {
    if(value <= 0)
    {
      this.padding = 0f;
      if(TaggablePageElement.layoutFlag!=0)
          this.padding = value;
    }
    else
    {
      this.padding = value;
    }
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  
  private Row row;

  /**
   *  <p class="ToBeCommented">     Gets the row the cell resides in.
   *  </p>
   * 
   *   @return The row the cell resides in.
   */
  public Row getRow()  {return this.row; }

  /**
   *  <p class="ToBeCommented">     Gets the column index of the cell.
   *  </p>
   * 
   *   @return The column index of the cell.
   */
  public int getColumnIndex()
  {
    if(this.row.getTable().gridStale)
    {
      this.row.getTable().buildCellGrid();
    }
    return this.columnIndex;
  }

  private int columnIndex;
  private float width;

  /**
   *  <p class="ToBeCommented">     Gets the calculated width of the cell.
   *  </p>
   * 
   *   @return The calculated width of the cell.
   */
  public float getWidth()
  {
    if(this.row.getTable().gridStale)
    {
      this.row.getTable().buildCellGrid();
    }
    return this.width;
  }

  private float height;
  private float contentHeight;
  private Font font = null;

  /**
   *  <p class="ToBeCommented"> Gets the font of a cell.  The default value is null, which tells the
   library to use the font of the row or, failing that, of the table.
   *  </p>
   * 
   * 
   *   @return The font of a cell.
   */
  public Font getFont()
  {
    return computeFont();
  }

  
  /**
   *  <p class="ToBeCommented">     Set the font of a cell.
   *  </p>
   * 
   *   @param value The font of a cell.
   */
  public void setFont(Font value)
  {
    this.font = value;
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  
  private float fontSize = Float.NaN;

  /**
   *  <p class="ToBeCommented"> Internally, font size values are stored as float.  The default value is float.NaN, which tells the
   library to use the value of the row or, failing that, of the table.
   *  </p>
   * 
   * 
   *   @return The font size of a cell.
   */
  public float getFontSize()
  {
    return computeFontSize();
  }

  
  /**
   *  <p class="ToBeCommented">     Set the font size of a cell.
   *  </p>
   * 
   *   @param value The font size of a cell.
   */
  public void setFontSize(float value)
  {
    this.fontSize = value;
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  private float padding = Float.NaN;
  private int columnSpan;

  /**
   *  <p class="ToBeCommented"> Gets the column span.
   *  </p>
   * 
   * 
   *   @return The column span.
   */
  public int getColumnSpan()  {return this.columnSpan; }

  
  /**
   *  <p class="ToBeCommented">     Sets the column span.
   *  </p>
   * 
   *   @param value The column span.
   */
  public void setColumnSpan(int value)
  {
    this.columnSpan = value;
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().columnsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
    this.row.getTable().gridStale = true;
  }

  private int rowSpan;

  /**
   *  <p class="ToBeCommented"> Gets the row span.
   *  </p>
   * 
   * 
   *   @return The row span.
   */
  public int getRowSpan()  {return this.rowSpan; }

  
  /**
   *  <p class="ToBeCommented">     Sets the row span.
   *  </p>
   * 
   *   @param value The row span.
   */
  public void setRowSpan(int value)
  {
    this.rowSpan = value;
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().columnsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
    this.row.getTable().gridStale = true;
  }

  private int rowIndex;
  private Color backgroundColor = null;
  private Color textColor = null;

  /**
   *  <p class="ToBeCommented"> Gets the color of a cell.  The default value is null, which tells the library to use the value of
   the row or, failing that, of the table.
   *  </p>
   * 
   * 
   *   @return The color of a cell.
   */
  public Color getTextColor()
  {
    return computeTextColor();
  }

  
  /**
   *  <p class="ToBeCommented">     Sets the color of a cell.
   *  </p>
   * 
   *   @param value The color of a cell.
   */
  public void setTextColor(Color value)  {this.textColor = value; }

  public CellAlign getAlign()
  {
    switch (computeAlign().getValue())
    {
      case 1:
        return CellAlign.LEFT;
      case 2:
        return CellAlign.CENTER;
      case 3:
        return CellAlign.RIGHT;
      case 4:
        return CellAlign.JUSTIFY;
      case 5:
        return CellAlign.FULLJUSTIFY;
    }
    return null;
  }

  
  public void setAlign(CellAlign value)  {this.align = value; }

  private CellAlign align = CellAlign.INHERIT;
  private boolean textPainted = false;

  public CellVAlign getVAlign()
  {
    switch (computeVAlign().getValue())
    {
      case 1:
        return CellVAlign.TOP;
      case 2:
        return CellVAlign.CENTER;
      case 3:
        return CellVAlign.BOTTOM;
    }
    return null;
  }

  
  public void setVAlign(CellVAlign value)  {this.vAlign = value; }

  private CellVAlign vAlign = CellVAlign.INHERIT;

  /**
   *  <p class="ToBeCommented"> Gets the background color.  The default value is null, which tells the library to use the value of
   the row or, failing that, of the table.
   *  </p>
   * 
   * 
   *   @return The background color.
   */
  public Color getBackgroundColor()
  {
    return computeBackgroundColor();
  }

  
  /**
   *  <p class="ToBeCommented">     Sets the background color.
   *  </p>
   * 
   *   @param value The background color.
   */
  public void setBackgroundColor(Color value)  {this.backgroundColor = value; }

  /**
   *  <p class="ToBeCommented">     Gets the distance between the baselines of adjacent lines of text.
   *  </p>
   * 
   *   @return The distance between the baselines of adjacent lines of text.
   */
  public float getLeading()
  {
    if(this.textLines == null)
    {
      throw new TableException(encodedStrings[2]);
    }
    return this.textLines.getLeading();
  }

  
  /**
   *  <p class="ToBeCommented">     Sets the distance between the baselines of adjacent lines of text.
   *  </p>
   * 
   *   @param value The distance between the baselines of adjacent lines of text.
   */
  public void setLeading(float value)
  {
    this.textLines.setLeading(value);
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  /**
   *  <p class="ToBeCommented"> Gets the setting for leading based on the size of the largest font on a line.
   *  </p>
   * 
   * 
   *   @return The setting for leading based on the size of the largest font on a line.
   */
  public boolean getAutoLeading()
  {
    if(this.textLines == null)
    {
      throw new TableException(encodedStrings[4]);
    }
    return this.textLines.getAutoLeading();
  }

  
  /**
   *  <p class="ToBeCommented">     Sets the setting for leading based on the size of the largest font on a line.
   *  </p>
   * 
   *   @param value The setting for leading based on the size of the largest font on a line.
   */
  public void setAutoLeading(boolean value)
  {
    this.textLines.setAutoLeading(value);
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  /**
   *  <p class="ToBeCommented">     Gets the value to add to top of each paragraph.
   *  </p>
   * 
   *   @return The value to add to top of each paragraph.
   */
  public float getParagraphSpacing()
  {
    if(this.textLines == null)
    {
      throw new TableException(encodedStrings[1]);
    }
    return this.textLines.getParagraphSpacing();
  }

  
  /**
   *  <p class="ToBeCommented">     Sets the value to add to top of each paragraph.
   *  </p>
   * 
   *   @param value The value to add to top of each paragraph.
   */
  public void setParagraphSpacing(float value)
  {
    this.textLines.setParagraphSpacing(value);
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  /**
   *  <p class="ToBeCommented">     Gets the value to add to first line of each paragraph.
   *  </p>
   * 
   *   @return The value to add to first line of each paragraph.
   */
  public float getParagraphIndent()
  {
    if(this.textLines == null)
    {
      throw new TableException(encodedStrings[0]);
    }
    return this.textLines.getParagraphIndent();
  }

  
  /**
   *  <p class="ToBeCommented">     Sets the value to add to first line of each paragraph.
   *  </p>
   * 
   *   @param value The value to add to first line of each paragraph.
   */
  public void setParagraphIndent(float value)
  {
    this.textLines.setParagraphIndent(value);
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  private boolean underline = false;

  /**
   *  <p class="ToBeCommented">     Gets the setting for drawing an underline.
   *  </p>
   * 
   *   @return The setting for drawing an underline.
   */
  public boolean getUnderline()  {return this.underline; }

  
  /**
   *  <p class="ToBeCommented">     Sets the setting for drawing an underline.
   *  </p>
   * 
   *   @param value The setting for drawing an underline.
   */
  public void setUnderline(boolean value)  {this.underline = value; }

  private boolean rightToLeft = false;

  /**
   *  <p class="ToBeCommented">     Gets text left to right or right to left.
   *  </p>
   * 
   *   @return Text left to right or right to left.
   */
  public boolean getRightToLeft()  {return this.rightToLeft; }

  
  /**
   *  <p class="ToBeCommented">     Sets text left to right or right to left.
   *  </p>
   * 
   *   @param value Text left to right or right to left.
   */
  public void setRightToLeft(boolean value)  {this.rightToLeft = value; }

  
  /**
   *  <p class="ToBeCommented">     Gets the calculated height of the cell.
   *  </p>
   * 
   *   @return The calculated height of the cell.
   */
  public float getHeight()
  {
    if(this.row.getTable().rowIndexStale)
    {
      if(this.row.getTable().gridStale)
      {
        this.row.getTable().buildCellGrid();
      }
      this.row.getTable().resetRowHeights();
    }
    return computeHeight();
  }

  
  Cell(Row row, String text, Font font, float fontSize, Color color, Color backgroundColor, int columnSpan, int rowSpan)
  {
    this.row = row;
    this.columnSpan = columnSpan;
    this.rowSpan = rowSpan;
    this.font = font;
    this.fontSize = fontSize;
    this.textColor = color;
    this.backgroundColor = backgroundColor;
    this.textLines = Font.getHelvetica().getTextLines(text.toCharArray(), 100f, 12f);
  }

  Cell(Row row, PageElement element, int columnSpan, int rowSpan)
  {
    this.row = row;
    this.element = element;
    this.columnSpan = columnSpan;
    this.rowSpan = rowSpan;
  }

  void paintBackground(TableDrawContext drawContext, int isUnmarkedArtifactHint)
  {
    int layoutFlag = TaggablePageElement.layoutFlag;
    boolean drawBorder = false;
    boolean fillColor = false;
    Color backgroundColor = computeBackgroundColor();
    this.height = computeHeight();
    float lineWidth = drawContext.getTable().getModel().leading;
    if((lineWidth > 0) || (backgroundColor != null))
    {
      drawContext.getWriter().setGraphicsMode();
      if((lineWidth > 0) && (backgroundColor != null))
      {
        drawContext.getWriter().setLineWidth(lineWidth);
        drawContext.getWriter().setLineStyle(LineStyle.getSolid());
        drawBorder = true;
        fillColor = true;
        if(layoutFlag!=0)
        {
          drawBorder = false;
          fillColor = true;
        }
      }
      else if((lineWidth > 0) && (backgroundColor == null))
      {
        drawContext.getWriter().setLineWidth(lineWidth);
        drawContext.getWriter().setLineStyle(LineStyle.getSolid());
        drawBorder = true;
        if(layoutFlag!=0)
        {
          drawBorder = false;
          fillColor = true;
        }
      }
      else
      {
        fillColor = true;
      }
      if((drawBorder && fillColor) || fillColor)
      {
        drawContext.getWriter().setFillColor(backgroundColor);
      }
      drawContext.getWriter().setStrokeColor(drawContext.getTable().getModel().borderColor);
      drawContext.getWriter().write_re(drawContext.getOriginX(), drawContext.getOriginY(), this.width, this.height);
      if(fillColor)
      {
        if(drawBorder)
        {
          drawContext.getWriter().write_b_();
          if(layoutFlag == 0)
          {
            drawContext.setOriginX(drawContext.getOriginX() + this.width);
            return;
          }
        }
        drawContext.getWriter().write_f();
        if(layoutFlag != 0)
        {
          drawContext.getWriter().write_s_();
        }
      }
      else
      {
        drawContext.getWriter().write_s_();
      }
    }
    drawContext.setOriginX(drawContext.getOriginX() + this.width);
  }

  void paintContent(TableDrawContext drawContext, int isUnmarkedArtifactHint)
  {
    int layoutFlag = TaggablePageElement.layoutFlag;
    float offsetX = 0;
    float offsetY = 0;
    float width = 0;
    float height = 0;
    float padding = computePadding();
    if(this.element != null)
    {
      placement:
      {
        if(!(this.element instanceof IArea))
        {
          offsetX = drawContext.getOriginX() + padding;
          offsetY = drawContext.getOriginY() + padding;
          height = this.height - (padding * 2);
          width = this.width - (padding * 2);
          if(layoutFlag == 0)
            break placement;
        }
        IArea area = (IArea)this.element;
        height = area.getHeight();
        width = area.getWidth();
        switch (computeAlign().getValue())
        {
          case 3:
            offsetX = drawContext.getOriginX() + (this.width - padding - width);
            if(layoutFlag == 0)
              break;

          case 2:
            offsetX = drawContext.getOriginX() + ((this.width - width) / 2);
            if(layoutFlag == 0)
              break;

          default:
            offsetX = drawContext.getOriginX() + padding;
        }
        switch (computeVAlign().getValue())
        {
          case 3:
            offsetY = drawContext.getOriginY() + (this.height - padding - height);
            if(layoutFlag == 0)
              break;

          case 2:
            offsetY = drawContext.getOriginY() + ((this.height - height) / 2);
            if(layoutFlag == 0)
              break;

          default:
            offsetY = drawContext.getOriginY() + padding;
        }
      }
      drawContext.getWriter().setDimensionsShift(offsetX, offsetY, width, height);
      this.element.draw(drawContext.getWriter());
      drawContext.getWriter().resetDimensions();
    }
    if(this.textLines != null)
    {
      float lineHeight = 0;
      drawContext.getWriter().setTextMode();
      textLines.setFont(computeFont());
      textLines.setFontSize(computeFontSize());
      switch (computeVAlign().getValue())
      {
        case 3:
          lineHeight = this.height - textLines.getRequiredHeight(0) - padding;
          textLines.draw(drawContext.getWriter(), drawContext.getOriginX() + padding, drawContext.getOriginY() + lineHeight, computeAlign(), computeTextColor(), null, 0, this.underline, this.rightToLeft, false);
          if(layoutFlag == 0)
          {
            drawContext.setOriginX(drawContext.getOriginX() + this.width);
            return;
          }

        case 2:
          lineHeight = (this.height / 2) - (textLines.getRequiredHeight(0) / 2);
          textLines.draw(drawContext.getWriter(), drawContext.getOriginX() + padding, drawContext.getOriginY() + lineHeight, computeAlign(), computeTextColor(), null, 0, this.underline, this.rightToLeft, false);
          if(layoutFlag == 0)
          {
            drawContext.setOriginX(drawContext.getOriginX() + this.width);
            return;
          }

        default:
          textLines.draw(drawContext.getWriter(), drawContext.getOriginX() + padding, drawContext.getOriginY() + padding, computeAlign(), computeTextColor(), null, 0, this.underline, this.rightToLeft, false);
      }
    }
    drawContext.setOriginX(drawContext.getOriginX() + this.width);
  }

  void paintTagged(TableDrawContext drawContext, int isUnmarkedArtifactHint, StructureElement parentTag)
  {
    int layoutFlag = TaggablePageElement.layoutFlag;
    if((this.elementTag == null) && (this.element != null) && (this.element.isExpandable()))
    {
      TaggablePageElement taggable = (TaggablePageElement)this.element;
      this.elementTag = taggable.getTag();
    }
    StructureElement cellTag = null;
    TagOptions oldTaggingOptions = null;
    PageWriter writer = drawContext.getWriter();
    tagging:
    {
      if(writer.getDocument().getTag() != null)
      {
        if(this.tag == null)
        {
          TagType cellType = (this.row.getTable().tableChanged && this.row.getTable().cellsChanged)
              ? TagType.getTableDataCell() : TagType.getTableHeader();
          cellTag = new StructureElement(cellType, true);
          cellTag.setParent(parentTag);
          cellTag.setOrder(this.tagOrder);
          writer.getDocument().getTagSettings().registerElement(cellTag);
          cellTag.beginCellWithFlag(drawContext, this, false);
          if(this.row.getTag() != null)
            this.tag = cellTag;
        }
        else if(this.tag.isContainer())
        {
          cellTag = (StructureElement)this.tag;
          if(!cellTag.isWritten())
          {
            if(cellTag.getParent() == null)
            {
              cellTag.setParent(parentTag);
            }
            writer.getDocument().getTagSettings().registerElement(cellTag);
            cellTag.beginCellWithFlag(drawContext, this, false);
          }
        }
        if((this.element != null) && (this.element.isExpandable()))
        {
          if((this.tag == null) || (this.tag.isContainer()))
          {
            TaggablePageElement taggable = (TaggablePageElement)this.element;
            if(this.elementTag == null)
            {
              boolean useTableHeader = !this.row.getTable().tableChanged || !this.row.getTable().cellsChanged;
              taggable.applyTag(cellTag, useTableHeader, null, this.textPainted);
              if(layoutFlag == 0)
                break tagging;
            }
            if(!this.elementTag.isContainer() || writer.getDocument().getTagSettings().getElementRefs().containsKey(this.elementTag))
            {
              break tagging;
            }
            boolean useTableHeader = !this.row.getTable().tableChanged || !this.row.getTable().cellsChanged;
            StructureElement taggableElementTag = (StructureElement)this.elementTag;
            taggable.applyTag(cellTag, useTableHeader, taggableElementTag, this.textPainted);
            if(layoutFlag == 0)
              break tagging;
          }
        }
        if(this.element instanceof Group)
        {
          for (int index = 0; ((layoutFlag != 0) && (index == 0)) || (index < ((Group)this.element).getElements().size()); index++)
          {
            PageElement child = ((Group)this.element).getPageElement(index);
            if((child.isExpandable()) && ((this.tag == null) || (this.tag.isContainer())))
            {
              TaggablePageElement taggable = (TaggablePageElement)child;
              boolean useTableHeader = !this.row.getTable().tableChanged || !this.row.getTable().cellsChanged;
              taggable.applyTag(cellTag, useTableHeader, null, this.textPainted);
            }
          }
        }
      }
    }
    float offsetX = 0;
    float offsetY = 0;
    float width = 0;
    float height = 0;
    float padding = computePadding();
    if(this.element != null)
    {
      placement:
      {
        if(!(this.element instanceof IArea))
        {
          offsetX = drawContext.getOriginX() + padding;
          offsetY = drawContext.getOriginY() + padding;
          height = this.height - (padding * 2);
          width = this.width - (padding * 2);
          if(layoutFlag == 0)
            break placement;
        }
        IArea area = (IArea)this.element;
        height = area.getHeight();
        width = area.getWidth();
        switch (computeAlign().getValue())
        {
          case 3:
            offsetX = drawContext.getOriginX() + (this.width - padding - width);
            if(layoutFlag == 0)
              break;

          case 2:
            offsetX = drawContext.getOriginX() + ((this.width - width) / 2);
            if(layoutFlag == 0)
              break;

          default:
            offsetX = drawContext.getOriginX() + padding;
        }
        switch (computeVAlign().getValue())
        {
          case 3:
            offsetY = drawContext.getOriginY() + (this.height - padding - height);
            if(layoutFlag == 0)
              break;

          case 2:
            offsetY = drawContext.getOriginY() + ((this.height - height) / 2);
            if(layoutFlag == 0)
              break;

          default:
            offsetY = drawContext.getOriginY() + padding;
        }
      }
      drawContext.getWriter().setDimensionsShift(offsetX, offsetY, width, height);
      if((drawContext.getWriter().getDocument().getTag() != null) && (this.tag != null) && (!this.tag.isContainer()))
      {
        drawContext.getWriter().setTextMode();
        Artifact artifact = (Artifact)this.getTag();
        artifact.writeInTable(writer, null, null, this, drawContext);
        oldTaggingOptions = writer.getDocument().getTag();
        writer.getDocument().setTag(null);
      }
      this.element.draw(drawContext.getWriter());
      clearTags:
      {
        if((this.elementTag == null) && (this.element.isExpandable()))
        {
          TaggablePageElement taggable = (TaggablePageElement)this.element;
          taggable.setTag(null);
          if(layoutFlag == 0)
            break clearTags;
        }
        if(this.element instanceof Group)
        {
          for (int index = 0; ((layoutFlag != 0) && (index == 0)) || (index < ((Group)this.element).getElements().size()); index++)
          {
            PageElement child = ((Group)this.element).getPageElement(index);
            if(child.isExpandable())
            {
              TaggablePageElement taggable = (TaggablePageElement)child;
              taggable.setTag(null);
            }
          }
        }
      }
      drawContext.getWriter().resetDimensions();
    }
    if(this.textLines != null)
    {
      StructureElement pTag = null;
      AttributeTypeList attributeTypeList = null;
      AttributeClassList attributeClassList = null;
      float lineHeight = 0;
      drawContext.getWriter().setTextMode();
      if((drawContext.getWriter().getDocument().getTag() != null) && (this.tag != null) && (!this.tag.isContainer()))
      {
        Artifact artifact = (Artifact)this.getTag();
        artifact.writeInTable(writer, null, null, this, drawContext);
        oldTaggingOptions = writer.getDocument().getTag();
        writer.getDocument().setTag(null);
      }
      paragraphTagging:
      {
        if(writer.getDocument().getTag() != null)
        {
          if((this.textPainted) && (this.row.getTag() != null))
          {
            Artifact.writeEmptyArtifact(writer);
            if(layoutFlag == 0)
              break paragraphTagging;
          }
          if(this.textLines.isTagged())
          {
            pTag = new StructureElement(TagType.getParagraph(), true);
            AttributeObject layoutAttribute = new AttributeObject(AttributeOwner.LAYOUT);
            attributeTypeList = new AttributeTypeList(1);
            attributeTypeList.add(layoutAttribute);
            AttributeObject attributeToApply = new AttributeObject(layoutAttribute.getOwner());
            attributeToApply.applyCellLayout(drawContext, this, true);
            pTag.getAttributeLists().add(attributeToApply);
            pTag.setOrder(this.tagOrder);
            pTag.setParent(cellTag);
          }
          else
          {
            // Untagged text lines get their paragraph begun here and are drawn without a paragraph tag.
            StructureElement paragraphTag = new StructureElement(TagType.getParagraph(), true);
            paragraphTag.setOrder(this.tagOrder);
            paragraphTag.setParent(cellTag);
            paragraphTag.beginCell(drawContext, this);
          }
        }
      }
      textLines.setFont(computeFont());
      textLines.setFontSize(computeFontSize());
      switch (computeVAlign().getValue())
      {
        case 3:
          lineHeight = this.height - textLines.getRequiredHeight(0) - padding;
          textLines.drawTaggedText(drawContext.getWriter(), drawContext.getOriginX() + padding, drawContext.getOriginY() + lineHeight, computeAlign(), computeTextColor(), null, 0, this.underline, this.rightToLeft, false, pTag, attributeTypeList, attributeClassList);
          if(layoutFlag == 0)
            break;

        case 2:
          lineHeight = (this.height / 2) - (textLines.getRequiredHeight(0) / 2);
          textLines.drawTaggedText(drawContext.getWriter(), drawContext.getOriginX() + padding, drawContext.getOriginY() + lineHeight, computeAlign(), computeTextColor(), null, 0, this.underline, this.rightToLeft, false, pTag, attributeTypeList, attributeClassList);
          if(layoutFlag == 0)
            break;

        default:
          textLines.drawTaggedText(drawContext.getWriter(), drawContext.getOriginX() + padding, drawContext.getOriginY() + padding, computeAlign(), computeTextColor(), null, 0, this.underline, this.rightToLeft, false, pTag, attributeTypeList, attributeClassList);
      }
      if(writer.getDocument().getTag() != null)
      {
        writer.endMarkedContent();
      }
    }
    drawContext.setOriginX(drawContext.getOriginX() + this.width);
    this.textPainted = true;
    if((oldTaggingOptions != null) && (this.tag != null) && (!this.tag.isContainer()))
    {
      Tag.finishWriting(drawContext.getWriter());
      drawContext.getWriter().getDocument().setTag(oldTaggingOptions);
    }
  }

  void updateWidth()
  {
    int layoutFlag = TaggablePageElement.layoutFlag;
    if(this.columnSpan == 1)
    {
      this.width = row.getTable().columns.getColumn(this.columnIndex).getWidth();
      if(layoutFlag == 0)
        return;
    }
    float internalWidth = 0;
    for (int index = this.columnIndex; ((layoutFlag != 0) && (index == this.columnIndex)) || (index < this.columnIndex + this.columnSpan); ++index)
      if(index < row.getTable().columns.size())
      {
        internalWidth += row.getTable().columns.getColumn(index).getWidth();
      }
    this.width = internalWidth;
  }

  float updateHeight(boolean isHeightStale)
  {
    if(isHeightStale)
    {
      float minHeight = 0;
      float requiredHeight = 0;
      float padding = computePadding();
      if((this.element != null) && (this.element instanceof IArea))
      {
        minHeight = ((IArea)this.element).getHeight() + (2 * padding);
      }
      if(this.textLines != null)
      {
        this.textLines.setFont(computeFont());
        textLines.setFontSize(computeFontSize());
        textLines.setWidth(this.width - (2 * padding));
        requiredHeight = this.textLines.getRequiredHeight(0) + (2 * padding);
      }
      if(requiredHeight >= minHeight)
      {
        this.contentHeight = requiredHeight;
        if(TaggablePageElement.layoutFlag!=0)
        {
          this.contentHeight = minHeight;
        }
      }
      else
      {
        this.contentHeight = minHeight;
      }
    }
    return this.contentHeight;
  }

  // Sums the heights of the rows the cell spans.
  private float computeHeight()
  {
    if(this.rowSpan == 1)
    {
      return this.row.getActualHeight();
    }
    float internalHeight = 0;
    for (int index = this.rowIndex; ((TaggablePageElement.layoutFlag != 0) && (index == this.rowIndex)) || (index < this.rowIndex + this.rowSpan); ++index)
    {
      if(index < this.row.getTable().rows.size())
      {
        internalHeight += this.row.getTable().rows.getRow(index).getActualHeight();
      }
    }
    return internalHeight;
  }

  private float computePadding()
  {
    if(!Float.isNaN(this.padding))
    {
      return this.padding;
    }
    else
    {
      if(!Float.isNaN(this.row.getPadding()))
      {
        return this.row.getPadding();
      }
      return this.row.getTable().cellPadding;
    }
  }

  private float computeFontSize()
  {
    if(!Float.isNaN(this.fontSize))
    {
      return this.fontSize;
    }
    else
    {
      if(!Float.isNaN(row.getFontSize()))
      {
        return this.row.getFontSize();
      }
      return this.row.getTable().fontSize;
    }
  }

  private Font computeFont()
  {
    if(this.font != null)
    {
      return this.font;
    }
    else
    {
      if(this.row.getFont() != null)
      {
        return this.row.getFont();
      }
      return this.row.getTable().font;
    }
  }

  private Color computeBackgroundColor()
  {
    if(this.backgroundColor != null)
    {
      return this.backgroundColor;
    }
    else if(this.row.getBackgroundColor() != null)
    {
      return this.row.getBackgroundColor();
    }
    else
    {
      if(this.row.getTable().backgroundColor != null)
      {
        return this.row.getTable().backgroundColor;
      }
      else
      {
        return null;
      }
    }
  }

  private Color computeTextColor()
  {
    if(this.textColor != null)
    {
      return this.textColor;
    }
    else if(row.getTextColor() != null)
    {
      return this.row.getTextColor();
    }
    else
    {
      if(row.getTable().fontColor != null)
      {
        return this.row.getTable().fontColor;
      }
      else
      {
        return null;
      }
    }
  }

  private TextAlign computeAlign()
  {
    if(this.align.getValue() != 0)
    {
      switch (this.align.getValue())
      {
        case 1:
          return TextAlign.LEFT;
        case 2:
          return TextAlign.CENTER;
        case 3:
          return TextAlign.RIGHT;
        case 4:
          return TextAlign.JUSTIFY;
        case 5:
          return TextAlign.FULL_JUSTIFY;
      }
      if(TaggablePageElement.layoutFlag == 0)
      {
        return this.row.getTable().textAlign;
      }
    }
    if(this.row.getAlign().getValue() != 0)
    {
      switch (this.row.getAlign().getValue())
      {
        case 1:
          return TextAlign.LEFT;
        case 2:
          return TextAlign.CENTER;
        case 3:
          return TextAlign.RIGHT;
        case 4:
          return TextAlign.JUSTIFY;
        case 5:
          return TextAlign.FULL_JUSTIFY;
      }
    }
    return this.row.getTable().textAlign;
  }

  private VAlign computeVAlign()
  {
    if(this.vAlign.getValue() != 0)
    {
      switch (this.vAlign.getValue())
      {
        case 1:
          return VAlign.TOP;
        case 2:
          return VAlign.CENTER;
        case 3:
          return VAlign.BOTTOM;
      }
      if(TaggablePageElement.layoutFlag == 0)
      {
        return this.row.getTable().verticalAlign;
      }
    }
    if(this.row.getVAlign().getValue() != 0)
    {
      switch (this.row.getVAlign().getValue())
      {
        case 1:
          return VAlign.TOP;
        case 2:
          return VAlign.CENTER;
        case 3:
          return VAlign.BOTTOM;
      }
    }
    return this.row.getTable().verticalAlign;
  }

  /**
   *  <p class="ToBeCommented">     Gets the text contained within a cell.  This property is not valid if the cell contains a page
   element.
   *  </p>
   * 
   * 
   *   @return The text contained within a cell.
   */
  public String getText()
  {
    if(this.textLines == null)
    {
      throw new TableException(encodedStrings[3]);
    }
    return this.textLines.getText();
  }

  
  /**
   *  <p class="ToBeCommented">     Sets the text contained within a cell.
   *  </p>
   * 
   *   @param value The text contained within a cell.
   */
  public void setText(String value)
  {
    this.textLines.setText(value);
    this.row.getTable().rowsLaidOut = true;
    this.row.getTable().rowIndexStale = true;
  }

  

  int getColumnIndexRaw()
  {
    return this.columnIndex;
  }

  
  void setColumnIndex(int value)
  {
    this.columnIndex = value;
  }

  int getRowIndex()
  {
    return this.rowIndex;
  }

  
  void setRowIndex(int value)
  {
    this.rowIndex = value;
  }

  public TextLineList getTextLines()
  {
    return textLines;
  }

  protected void onLayoutHint(long layoutHint)
  {
  }

  /**
   *  <p class="ToBeCommented">     Gets or sets the tag of the cell.
   *  </p>
   * 
   *   @return The tag of the cell.
   */
  public Tag getTag()  {return this.tag; }

  
  /**
   *  <p class="ToBeCommented">     Gets and sets the tag of the cell.
   *  </p>
   * 
   *   @param value The tag of the cell.
   */
  public void setTag(Tag value)  {this.tag = value; }

  private Tag tag;
  private int tagOrder = 0;
  private Tag elementTag = null;

  /**
   *  <p class="ToBeCommented">     Gets or sets the tagging order of the cell.
   *  </p>
   * 
   *   @return The tagging order of the cell.
   */
  public int getTagOrder()  {return this.tagOrder; }

  
  /**
   *  <p class="ToBeCommented">     Gets and sets the tagging order of the cell.
   *  </p>
   * 
   *   @param value The tagging order of the cell.
   */
  public void setTagOrder(int value)  {this.tagOrder = value; }

  
  private static String[] encodedStrings = new String[] {
    Cell.decodeString(Cell.toXorChars("")),
    Cell.decodeString(Cell.toXorChars("")),
    Cell.decodeString(Cell.toXorChars("")),
    Cell.decodeString(Cell.toXorChars("")),
    Cell.decodeString(Cell.toXorChars("")),
  };

  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    // Strings shorter than two characters get an extra XOR on their first character.
    if (chars.length == 1)
    {
      chars[0] ^= 0x29;
    }
    return chars;
  }

  private static String decodeString(char[] xored)
  {
    for (int i = 0, n = xored.length; i < n; i++)
    {
      xored[i] ^=
        (char)(
          (i % 5 == 0) ? 0x0F :
          (i % 5 == 1) ? 0x7B :
          (i % 5 == 2) ? 0x0C :
          (i % 5 == 3) ? 0x0A :
          0x29
        );
    }
    return new String(xored).intern();
  }

}
