package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.PageElement;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A class that contains the list of Cell objects contained in a Row object.
 */
public class CellList
{
   private Row row;
   private Cell [] cells;
   private int index;
   private int count = 0;
   private final int defaultColSpan = 1;
   
   private final int defaultRowSpan = 1;
   
   CellList(Row row, int size, int index)
   {
      this.row = row;
      this.index = index;
      this.cells = new Cell [size];
   }
   
   /**
    * Creates a new Cell object with the specified text and adds it to this CellList.
    * @param text The text of the Cell.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(String text)
   {
      Cell c = this.add(text, (Font)null, Float.NaN, (Color)null, (Color)null, defaultColSpan, defaultRowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified text and column span and adds it to this 
    * CellList.
    * @param text The text of the Cell.
    * @param colSpan The number of columns the cell should use.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(String text, int colSpan)
   {
      Cell c = this.add(text, (Font)null, Float.NaN, (Color)null, (Color)null, colSpan, defaultRowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified text, font, and font size and adds it 
    * to this CellList.
    * @param text The text of the Cell.
    * @param font The Font of the Cell
    * @param fontSize The font size of the Cell.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(String text, Font font, float fontSize)
   {
      Cell c = this.add(text, font, fontSize, (Color)null, (Color)null, defaultColSpan, defaultRowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified text, font, font size, and column span 
    * and adds it 
    * to this CellList.
    * @param text The text of the Cell.
    * @param font The Font of the Cell
    * @param fontSize The font size of the Cell.
    * @param colSpan The number of columns the cell should use.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(String text, Font font, float fontSize, int colSpan)
   {
      Cell c = this.add(text, font, fontSize, (Color)null, (Color)null, colSpan, defaultRowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified text, font, font size, column span and 
    * row span and adds it to this CellList.
    * @param text The text of the Cell.
    * @param font The Font of the Cell
    * @param fontSize The font size of the Cell.
    * @param colSpan The number of columns the cell should use.
    * @param rowSpan The number of cells down that this cell should cover.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(String text, Font font, float fontSize, int colSpan, int rowSpan)
   {
      Cell c = this.add(text, font, fontSize, (Color)null, (Color)null, colSpan, rowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified text, column span and row span and adds 
    * it to this CellList.
    * @param text The text of the Cell.
    * @param colSpan The number of columns the cell should use.
    * @param rowSpan The number of cells down that this cell should cover.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(String text, int colSpan, int rowSpan)
   {
      Cell c = this.add(text, (Font)null, Float.NaN, (Color)null, (Color)null, colSpan, rowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified text, font, font size, text color, 
    * cell background color and column span and adds it to this CellList.
    * @param text The text of the Cell.
    * @param font The Font of the Cell
    * @param fontSize The font size of the Cell.
    * @param textColor The text color of the cell.
    * @param backColor The background color of the Cell.
    * @param colSpan The number of columns the cell should use.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(String text, Font font, float fontSize, Color textColor, Color backColor, int colSpan)
   {
      Cell c = this.add(text, font, fontSize, textColor, backColor, colSpan, defaultRowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified text, font, font size, text color, 
    * cell background color, column span and row span and adds it to this CellList.
    * @param text The text of the Cell.
    * @param font The Font of the Cell
    * @param fontSize The font size of the Cell.
    * @param textColor The text color of the cell.
    * @param backColor The background color of the Cell.
    * @param colSpan The number of columns the cell should use.
    * @param rowSpan The number of cells down that this cell should cover.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(String text, Font font, float fontSize, Color textColor, Color backColor, int colSpan, int rowSpan)
   {
      if(colSpan <= 0)
      {
         colSpan = defaultColSpan;
      }
      else
      {
         ;
      }
      Cell [] newCells = null;
      if(this.count == this.cells.length)
      {
         if(this.row.getTable().columns.size() > this.cells.length)
         {
            newCells = new Cell [this.row.getTable().columns.size()];
            System.arraycopy(this.cells, 0, newCells, 0, this.cells.length);
            this.cells = newCells;
            
            if(TaggablePageElement.layoutFlag != 0)
            {
               newCells = new Cell [this.cells.length * 2];
               System.arraycopy(this.cells, 0, newCells, 0, this.cells.length);
               this.cells = newCells;
            }
            else
            {
               ;
            }
         }
         else
         {
            newCells = new Cell [this.cells.length * 2];
            System.arraycopy(this.cells, 0, newCells, 0, this.cells.length);
            this.cells = newCells;
         }
      }
      else
      {
         ;
      }
      Cell c = new Cell(this.row, text, font, fontSize, textColor, backColor, colSpan, rowSpan);
      this.cells[this.count] = c;
      this.count++;
      this.row.getTable().gridStale = true;
      this.row.getTable().rowIndexStale = true;
      this.row.getTable().rowsLaidOut = true;
      this.row.getTable().columnsLaidOut = true;
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified page element and adds it to this CellList.
    * @param pe The PageElement for the cell.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(PageElement pe)
   {
      Cell c = this.add(pe, defaultColSpan, defaultRowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified page element and column span and 
    * adds it to this CellList.
    * @param pe The PageElement for the cell.
    * @param colSpan The number of columns the cell should use.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(PageElement pe, int colSpan)
   {
      Cell c = this.add(pe, colSpan, defaultRowSpan);
      return c;
   }
   
   /**
    * Creates a new Cell object with the specified page element, column span and row span 
    * and adds it to this CellList.
    * @param pe The PageElement for the cell.
    * @param colSpan The number of columns the cell should use.
    * @param rowSpan The number of cells down that this cell should cover.
    * @return Cell The new Cell added to this CellList.
    */
   public Cell add(PageElement pe, int colSpan, int rowSpan)
   {
      if(colSpan <= 0)
      {
         colSpan = defaultColSpan;
      }
      else
      {
         ;
      }
      Cell [] newCells = null;
      if(this.count == this.cells.length)
      {
         if(this.row.getTable().columns.size() > this.cells.length)
         {
            newCells = new Cell [this.row.getTable().columns.size()];
            System.arraycopy(this.cells, 0, newCells, 0, this.cells.length);
            this.cells = newCells;
            
            if(TaggablePageElement.layoutFlag != 0)
            {
               newCells = new Cell [this.cells.length * 2];
               System.arraycopy(this.cells, 0, newCells, 0, this.cells.length);
               this.cells = newCells;
            }
            else
            {
               ;
            }
         }
         else
         {
            newCells = new Cell [this.cells.length * 2];
            System.arraycopy(this.cells, 0, newCells, 0, this.cells.length);
            this.cells = newCells;
         }
      }
      else
      {
         ;
      }
      Cell c = new Cell(this.row, pe, colSpan, rowSpan);
      this.cells[this.count] = c;
      this.count++;
      this.row.getTable().gridStale = true;
      this.row.getTable().rowIndexStale = true;
      this.row.getTable().rowsLaidOut = true;
      this.row.getTable().columnsLaidOut = true;
      return c;
   }
   
   /**
    * Gets the Cell at the specified index.
    * @param index The index of the Cell
    * @return Cell The Cell at the specified index.
    */
   public Cell getCell(int index)
   {
      return this.cells[index];
   }
   
   /**
    * Gets the number of Cell objects in the CellList.
    * @return int The number of Cells in the CellList.
    */
   public int getCount()
   {
      return this.count;
   }
   
   /**
    * Gets the number of Cell objects in the CellList.
    * @return int The number of Cells in the CellList.
    */
   public int size()
   {
      return this.count;
   }
   
   /**
    * Gets an iterator over all cell slots of this list, including unused ones.
    */
   public Iterator getIterator()
   {
      ArrayList al = new ArrayList();
      boolean checkBounds = true;
      if(TaggablePageElement.layoutFlag != 0)
      {
         checkBounds = false;
      }
      else
      {
         ;
      }
      int j = 0;
      while(true)
      {
         if(checkBounds == true)
         {
            if(j > this.cells.length - 1)
            {
               break;
            }
            checkBounds = false;
            continue;
         }
         al.add(this.cells[j]);
         j++;
         checkBounds = true;
      }
      return al.iterator();
   }
   
   protected void ignoreLong(long timeStamp)
   {
   }
}
