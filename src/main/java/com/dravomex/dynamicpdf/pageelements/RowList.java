/*
 * Holds a table's rows in insertion order, creates them through the add overloads and drives
 * row-by-row drawing for a TableLayout2. setTable must be called before any add, because each new
 * Row reads the table's column count in its constructor. Both draw paths first repeat leading rows
 * when the table has a row offset and the visible range starts after row 0, then draw the visible
 * range. The tagged path also supplies the table structure element each row attaches to, and
 * writes the table's attributes once the rows are drawn.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeOwner;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;
import java.util.Iterator;

public class RowList 
{
 
	/**
 	 * The rows of the table
	 */
	private ArrayList rows = new ArrayList();		 	
 	
	
	/**
	 * Reference to the table layout object
	 */
	private TableLayout2 table;
	
 
	RowList()
	{ }

	public Row add()
	{
	 
		// A height of 0 leaves the row unset so it is sized from its cells; without a font, NaN is
		// passed as the font size.
		return add(0, null, Float.NaN, null, null);
	}
	
	public Row add(float height)
	{
	 
		return add(height, null, Float.NaN, null, null);
	}
	
	public Row add(Font font, float fontSize)
	{
 		
		return add(0, font, fontSize, null, null);
	}
	
	public Row add(float height, Font font, float fontSize)
	{
 		
		return add(height, font, fontSize, null, null);
	}

	public Row add(Font font, float fontSize, Color textColor, Color backgroundColor)
	{
 		
		return add(0, font, fontSize, textColor, backgroundColor);
	}
	
	public Row add(float height, Font font, float fontSize, Color textColor, Color backgroundColor)
	{
 		
		Row newRow = new Row(table, height, font, fontSize, textColor, backgroundColor, rows.size());

		rows.add(newRow);

		// Each new row marks the cell grid stale so it is rebuilt before heights are next read.
		table.gridStale = true;
		
		return newRow;

	} // add()

	void draw(TableDrawContext drawContext, boolean hasChanged){
		
		int srindex;
		
		if (drawContext.getTable().getModel().rowOffset > 0 && drawContext.getTable().getFirstRowIndex() > 0){
			
			// Last repeated row, pushed out by any row whose span crosses it, in the same way as
			// the columns in Row.draw.
			srindex = drawContext.getTable().getModel().rowOffset - 1;
			

			int cncount;
			for(int ci = 0; false == (ci > srindex); ci++){
				
				cncount = ci;
				
				
				drawContext.getTable().getModel().getRowHeight(ci);
				cncount += drawContext.getTable().getModel().rows.getRow(ci).getSpan() -1;
				
				if(cncount > srindex){
					srindex = cncount;
				}
				Row r = this.getRow(ci);
				
				r.draw(drawContext, hasChanged, ci);
				
				
			}
			 
		}
		
		srindex = drawContext.getTable().getFirstRowIndex();
 		
		for(int ci = srindex; false == (ci > drawContext.getTable().getLastRowIndex()); ci++){
			Row r = this.getRow(ci);
			r.draw(drawContext, hasChanged, ci);
		}
 		
	}

	void drawTagged(TableDrawContext drawContext, boolean hasChanged){
		 
		PageWriter writer = drawContext.getWriter();
 
	 	
		StructureElement tlel = null;
			
		if(hasChanged == true){
			
			if(writer.getDocument().getTag() != null){
							
				// An existing table tag is reused; otherwise a new Table element is built for this
				// draw and passed to every row as its parent.
				if(drawContext.getTable().getTag() == null)
				{
					
					tlel = new StructureElement(TagType.getTable());
									
				}				
				 
				else
				{
 
					tlel = (StructureElement)drawContext.getTable().getTag();
				}		
			
				
				// With repeated rows, tableChanged starts false here and turns true once the main
				// loop reaches rowOffset.
				if(this.table.rowOffset > 0){
					table.tableChanged = false;
					
				}
								
			}
						
			
		}  
			
			
		int srindex;
						
		if (drawContext.getTable().getModel().rowOffset > 0 && drawContext.getTable().getFirstRowIndex() > 0){
					
			srindex = drawContext.getTable().getModel().rowOffset - 1;
			

			int cncount;
			for(int ci = 0; false == (ci > srindex); ci++){
				
				cncount = ci;
				
				
				drawContext.getTable().getModel().getRowHeight(ci);
				cncount += drawContext.getTable().getModel().rows.getRow(ci).getSpan() -1;
				
				if(cncount > srindex){
					srindex = cncount;
				}
				
				Row r = this.getRow(ci);
				
				r.drawTagged(drawContext, hasChanged, ci, tlel);
								
			}
			 
		}
		
		srindex = drawContext.getTable().getFirstRowIndex();
		
		for(int ci = srindex; false == (ci > drawContext.getTable().getLastRowIndex()); ci++){
			if(drawContext.getWriter().getDocument().getTag() != null){
				if(false == table.tableChanged){
					if(hasChanged == true){
						if((table.rowOffset - ci) <=0){
							
							table.tableChanged = true;
							
						}
					}
				}
			}
			Row r = this.getRow(ci);
			
			r.drawTagged(drawContext, hasChanged, ci, tlel);
			
		}
	 
		
	if(hasChanged == true){		
		if(drawContext.getWriter().getDocument().getTag() != null){
			
			// A newly created table element gets a Layout attribute object filled from the table;
			// an existing table tag writes its attributes through the tag settings instead.
			if(drawContext.getTable().getTag() == null)
			{
				AttributeObject ao = new AttributeObject(AttributeOwner.LAYOUT);
				
				ao.applyTableAttributes(drawContext.getWriter(), drawContext.getTable());
				tlel.getAttributeLists().add(ao);
				return;
			
			}
				
			((StructureElement)drawContext.getTable().getTag()).writeTableAttributes(drawContext, writer, drawContext.getTable(), writer.getDocument().getTagSettings());
					
		}

		
	}
		
	}
	
 	
	public Row getRow(int index)
	{
		return (Row) rows.get(index);
	}
	 
	public int size()
	{
		return rows.size();

	}

	public Iterator getIterator()
	{
		return rows.iterator();
	}
	
	
	/**
	 * Reference to the table layout object
	 */
	
	TableLayout2 getTable(){
		return table;
	}
	
	void setTable(TableLayout2 table){
		this.table = table;
	}
}
