package com.dravomex.dynamicpdf.pageelements;

/// <summary>
/// A class representing column information in a TableLayout2.
/// </summary>
public class Column
{
   private TableLayout2 layout;
   private float width;
   private int span = 1;

   Column()
   {
   }

   Column(TableLayout2 layout, float width)
   {
      this.layout = layout;
      this.width = width;
   }


   /**
    * Gets the width of the column.
    */
   public float getWidth()
   {
      return this.width;
   }
   
   int getSpan()
   {
      return this.span;
   }
   
   void setSpan(int value)
   {
      this.span = value;
   }
   
   protected void ignoreLong(long timeStamp)
   {
   }
}
