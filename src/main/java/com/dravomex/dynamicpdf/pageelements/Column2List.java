package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;
import java.util.Iterator;

/**
* A class being a list of Column2 objects in a TableLayout object.
*/
public class Column2List
{
   private ArrayList columns = new ArrayList();
   private TableLayout context;
   
   Column2List()
   {
   }
   
   public TableLayout getContext()
   {
      return this.context;
   }
   
   public void setContext(TableLayout layout)
   {
      this.context = layout;
   }
   
   /**
    * Add a column to the table.
    * @param width The width of the added column.
    * @return Column2 The new Column2 added to the table.
    */
   public Column2 add(float width)
   {
      Column2 c = new Column2(this.context, width);
      this.columns.add(c);
      this.context.setRowsFixed(true);
      this.context.setRowIndexesSet(true);
      this.context.setCellsBuilt(true);
      this.context.setColumnsFixed(true);
      return c;
   }
   
   /**
    * Gets the number of Column2 objects in the Column2List.
    * @return int The number of Column2 objects in the Column2List.
    */
   public int size()
   {
      return this.columns.size();
   }
   
   public Column2 getColumn2(int index)
   {
      return (Column2)this.columns.get(index);
   }
   
   public Iterator getEnumerator()
   {
      return this.columns.iterator();
   }
}
