package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * Represents the list of labels on the numeric x axis.
 */
public class NumericXAxisLabelList extends XAxisLabelList
{
	NumericXAxisLabelList()
	{
		super();
	}

	/**
	 * Adds a NumericXAxisLabel to the list.
	 * 
	 * @param xAxisLabel value to add to the list
	 */

	public void add(NumericXAxisLabel xAxisLabel)
	{
		super.addLabel(xAxisLabel);
	}

	/**
	 * Finds the label with the given value, hides it and returns it.
	 * 
	 * @param value the value to look for
	 * @return the matching label, or null if there is none
	 */
	public NumericXAxisLabel getAxisLabel(float value)
	{
		NumericXAxisLabel selectedLabel = null;
		for (int i = 0; i < this.size(); i++)
		{
			if (((XAxisLabel) this.getLabel(i)) instanceof NumericXAxisLabel)
			{
				NumericXAxisLabel xAxisLabel = (NumericXAxisLabel) this.getLabel(i);
				if (((NumericXAxisLabel) xAxisLabel).getValue() == value)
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
