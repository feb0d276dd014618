/*
 * Holds the default text, padding and border styles for the cells of a TableLayout, and tells that
 * layout whenever one of them changes. All text properties share a single ElementStyle, which the
 * first public getter or setter to need it creates, so public accessors never run on a null style.
 * Every setter ends by passing null to the layout's setCellStyles. The setters for font, size,
 * leading, indent, spacing and padding first also set the row-fixed and row-index flags, while the
 * color, alignment and flag setters only clear the style grid. Padding and border objects are also
 * created on first request and are bound to the same layout.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

/**
 * A CellDefault is an object that is used to style all Cell objects added to this
 * Row Column or Table at the time of placement on the page. All Cell objects added to 
 * this Row, Column, or Table will use the styles defined in the CellDefault by 
 * default.
 */
public class CellDefault
{
   /**
    * Stays null until getBorder is first called, because there is no setter for it.
    */
   private Border cellBorder;
   /**
    * Stays null until getPadding or setPadding assigns it.
    */
   private CellPadding cellPadding;
   /**
    * Backing store for every text property below, created lazily by whichever public accessor runs
    * first.
    */
   private ElementStyle textStyle;
   /**
    * Every setter calls into this layout, so it must be non-null before any setter runs.
    */
   private TableLayout context;

   /**
    * Package-private; Column2.getCellDefault creates one lazily and passes in its own TableLayout.
    */
   CellDefault(TableLayout context)
   {
      this.context = context;
   }
   
   /**
    * Unlike the public accessors, this returns the raw field and may return null if no text
    * property was ever touched.
    */
   ElementStyle getTextStyle()
   {
      return this.textStyle;
   }

   /**
    * May return null when neither getPadding nor setPadding has run.
    */
   CellPadding getCellPadding()
   {
      return this.cellPadding;
   }

   /**
    * May return null when getBorder has never been called.
    */
   Border getCellBorder()
   {
	  return this.cellBorder;
   }
   
   public Font getFont()
   {
      // This lazy creation is repeated in each text accessor, so the getters change state too: the
      // first get leaves a fresh ElementStyle behind.
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getFont();
   }
   
   public void setFont(Font value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setFont(value);
      // Font changes also mark the layout's rows as fixed and its row indexes as set, before the
      // style grid is cleared.
      this.context.setRowsFixed(true);
      this.context.setRowIndexesSet(true);
      // A null grid drops the layout's current CellFormat array; the cast only chooses the
      // overload.
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public float getFontSize()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getSize();
   }
   
   public void setFontSize(float value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setSize(value);
      this.context.setRowsFixed(true);
      this.context.setRowIndexesSet(true);
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public Color getTextColor()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getColor();
   }
   
   public void setTextColor(Color value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setColor(value);
      // Color changes clear only the style grid and leave the row flags alone.
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public TextAlign getAlign()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getTextAlign();
   }
   
   public void setAlign(TextAlign value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setTextAlign(value);
      // Like the other alignment and color setters, this skips the row flags.
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public VAlign getVAlign()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getVerticalAlign();
   }
   
   public void setVAlign(VAlign value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setVerticalAlign(value);
      // Only the cached CellFormat grid is cleared here.
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public Color getBackgroundColor()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getBackgroundColor();
   }
   
   public void setBackgroundColor(Color value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setBackgroundColor(value);
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public InheritableBoolean getAutoLeading()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getVisible();
   }
   
   public void setAutoLeading(InheritableBoolean value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setVisible(value);
      // This setter also resets the row flags, as the font and size setters do.
      this.context.setRowsFixed(true);
      this.context.setRowIndexesSet(true);
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public float getLeading()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getLeftPadding();
   }
   
   public void setLeading(float value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setLeftPadding(value);
      // The row flags are set before the grid is cleared, in the same order as setFont.
      this.context.setRowsFixed(true);
      this.context.setRowIndexesSet(true);
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public float getParagraphIndent()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getRightPadding();
   }
   
   public void setParagraphIndent(float value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setRightPadding(value);
      this.context.setRowsFixed(true);
      this.context.setRowIndexesSet(true);
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public float getParagraphSpacing()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getTopPadding();
   }
   
   public void setParagraphSpacing(float value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setTopPadding(value);
      this.context.setRowsFixed(true);
      this.context.setRowIndexesSet(true);
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public InheritableBoolean getRightToLeft()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getBold();
   }
   
   public void setRightToLeft(InheritableBoolean value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setBold(value);
      // This clears only the style grid, not the row flags.
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public InheritableBoolean getUnderline()
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      return this.textStyle.getItalic();
   }
   
   public void setUnderline(InheritableBoolean value)
   {
      if(this.textStyle == null)
      {
         this.textStyle = new ElementStyle();
      }
      else
      {
         ;
      }
      this.textStyle.setItalic(value);
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public CellPadding getPadding()
   {
      // A new CellPadding starts with every side and the overall value set to Float.MIN_VALUE,
      // which its getters treat as unset. For example, getTop returns the overall value while top
      // is still Float.MIN_VALUE.
      if(this.cellPadding == null)
      {
         this.cellPadding = new CellPadding(this.context);
      }
      else
      {
         ;
      }
      return this.cellPadding;
   }

   public void setPadding(CellPadding value)
   {
      // The caller's object is stored as is, so later changes made through the caller's reference
      // show up here. A null value fails with a NullPointerException on the next line, before the
      // layout is notified.
      this.cellPadding = value;
      // Rebinds the padding to this layout. For example, after new CellPadding(4) is passed in,
      // getTop returns 4 because top is still unset.
      this.cellPadding.setContext(this.context);
      this.context.setRowsFixed(true);
      this.context.setRowIndexesSet(true);
      this.context.setCellStyles((CellFormat[][])null);
   }
   
   public Border getBorder()
   {
      // Because there is no setBorder, callers change the border through the object returned here.
      if(this.cellBorder == null)
      {
         this.cellBorder = new Border(this.context);
      }
      else
      {
         ;
      }
      return this.cellBorder;
   }
   
   
}
