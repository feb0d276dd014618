package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * Represents the list of labels on the indexed x axis.
 */
public class IndexedXAxisLabelList extends XAxisLabelList
{
	IndexedXAxisLabelList()
	{
		super();
	}

	/**
	 * Adds an IndexedXAxisLabel to the list.
	 * 
	 * @param xAxisLabel value to add to the list
	 */

	public void add(IndexedXAxisLabel xAxisLabel)
	{
		super.addLabel(xAxisLabel);
	}
	
	/**
	 * Finds the label with the given index value, hides it and returns it.
	 * 
	 * @param index the index value to look for
	 * @return the matching label, or null if there is none
	 */
	public IndexedXAxisLabel getAxisLabel(int index)
	{
		IndexedXAxisLabel selectedLabel = null;
		for (int i = 0; i < this.size(); i++)
		{
			if (this.getLabel(i) instanceof IndexedXAxisLabel)
			{
				IndexedXAxisLabel xAxisLabel = (IndexedXAxisLabel) this.getLabel(i);
				if (((IndexedXAxisLabel) xAxisLabel).getValue() == index)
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
