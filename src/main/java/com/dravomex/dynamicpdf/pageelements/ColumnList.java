package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A class being a list of Column objects in a TableLayout2 object.
 */
public class ColumnList
{
   private ArrayList columns = new ArrayList();
   private TableLayout2 layout;
   
   ColumnList()
   {
   }
   
   /**
    * Add a column to the table.
    * @param width The width of the added column.
    * @return Column The new Column added to the table.
    */
   public Column add(float width)
   {
      Column col = new Column(this.layout, width);
      this.columns.add(col);
      this.layout.rowsLaidOut = true;
      this.layout.rowIndexStale = true;
      this.layout.gridStale = true;
      this.layout.columnsLaidOut = true;
      return col;
   }
   
   /**
    * Gets the Column located at the specified index
    * @param index Index of the column to retrieve.
    * @return Column The Column at the specified index.
    */
   public Column getColumn(int index)
   {
      return (Column)this.columns.get(index);
   }
   
   /**
    * Gets the number of Column objects in the table.
    */
   public int size()
   {
      return this.columns.size();
   }
   
   public Iterator getIterator()
   {
      return this.columns.iterator();
   }
   
   TableLayout2 getLayout()
   {
      return this.layout;
   }
   
   void setLayout(TableLayout2 layout)
   {
      this.layout = layout;
   }
   
   protected void ignoreLong(long timeStamp)
   {
   }
   
}
