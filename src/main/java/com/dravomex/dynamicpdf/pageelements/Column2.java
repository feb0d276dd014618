package com.dravomex.dynamicpdf.pageelements;

/**
 * A class representing column information in a TableLayout.
 */
public class Column2
{
   private TableLayout context;
   private float width;
   private int span = 1;
   private CellDefault defaultCell;
   
   Column2()
   {
   }
   
   Column2(TableLayout context, float width)
   {
      this.context = context;
      this.width = width;
   }
   
   /// <summary>
   /// Gets the width of the column.
   /// </summary>
   public float getWidth()
   {
      return this.width;
   }
   
   /// <summary>
   /// Gets the default CellDefault of the column Cell objects will use if no specific
   /// CellDefault is set for the Cell.  
   /// </summary>
   public CellDefault getCellDefault()
   {
      if(this.defaultCell == null)
      {
         this.defaultCell = new CellDefault(this.context);
      }
      else
      {
         ;
      }
      return this.defaultCell;
   }
   
   public CellDefault getDefaultCell()
   {
      return this.defaultCell;
   }
   
   public int getSpan()
   {
      return this.span;
   }
   
   public void setSpan(int value)
   {
      this.span = value;
   }
   
}
