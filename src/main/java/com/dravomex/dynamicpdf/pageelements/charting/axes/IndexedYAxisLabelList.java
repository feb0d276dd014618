package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * Represents the list of labels on the indexed y axis.
 */
public class IndexedYAxisLabelList extends YAxisLabelList
{
	IndexedYAxisLabelList()
	{
		super();
	}

	/**
	 * Adds an IndexedYAxisLabel to the list.
	 * 
	 * @param xAxisLabel value to add to the list
	 */

	public void add(IndexedYAxisLabel xAxisLabel)
	{
		super.addLabel(xAxisLabel);
	}
	
	/**
	 * Finds the label with the given index value, hides it and returns it.
	 * 
	 * @param index the index value to look for
	 * @return the matching label, or null if there is none
	 */
	public IndexedYAxisLabel getAxisLabel(int index)
	{
		IndexedYAxisLabel selectedLabel = null;
		for (int i = 0; i < this.size(); i++)
		{
			if (this.getLabel(i) instanceof IndexedYAxisLabel)
			{
				IndexedYAxisLabel xAxisLabel = (IndexedYAxisLabel) this.getLabel(i);
				if (((IndexedYAxisLabel) xAxisLabel).getValue() == index)
				{
					xAxisLabel.setVisible(false);
					selectedLabel = xAxisLabel;
					break;
				}
			}
		}
		
		return selectedLabel;
	}	
	
}
