package com.dravomex.dynamicpdf;

import java.util.ArrayList;

/**
 * <p>A list of items associated with a number.</p>
 */
class NumberedList
{
	private int value;
	private ArrayList items = new ArrayList();

	NumberedList(int value)
	{
		this.value = value;
	}

	int getValue()
	{
		return this.value;
	}
	
	ArrayList getItems()
	{
		return this.items;
	}

}
