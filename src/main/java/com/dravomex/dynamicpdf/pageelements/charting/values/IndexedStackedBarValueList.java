package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedBarSeriesElement;

/** 
 * The <see cref="T:IndexedStackedBarValueList"></see> class represents a collection of <see cref="T:IndexedStackedBarValue"></see> objects.
 * */

public class IndexedStackedBarValueList extends StackedBarValueList {

	 /** 
	  * Initializes a new instance of the <see cref="T:IndexedStackedBarValueList"></see> class.
	  * @param series
	  *           A (<see cref="T:IndexedStackedBarSeriesElement"></see>) that contains the  <see cref="T:IndexedStackedBarValueList"></see>.
	 * */

	public IndexedStackedBarValueList(IndexedStackedBarSeriesElement series) {
		super(series);
	}

	 /**
	  *  Adds a value to the collection. 
	 * 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            for the <see cref="T:StackedBarValue"></see>.
	 * @return Returns a <see cref="T:StackedBarValue"></see> that represents
	 *         the value added to the collection.
	 * */
	public StackedBarValue add(float value) {
		StackedBarValue newValue = new StackedBarValue(value);
		// Values go through add3, and this class makes no range updates of its own.
		super.add(newValue);
		return newValue;
	}

	/**
	 * Adds a range of values to the collection.
	 * 
	 * @param values
	 *            A <see cref="System.Single"></see> array containing the values
	 *            to be added to the collection.
	 * @return Returns an array of <see cref="T:StackedBarValue"></see> objects
	 *         that represent the values added to the collection.
	 * */
	public StackedBarValue[] add(float[] values) {
		StackedBarValue[] valueArray = new StackedBarValue[values.length];
		int i = 0;
		// With the flag at zero, the loop checks the bounds, adds one element, and repeats, so
		// each element is added once, in order. An empty array gives an empty result.
		boolean stacked = StackedLineValue.flag == 0;
		while (true) {
			if (stacked) {

				if (i < values.length) {
					stacked = false;
				} else {
					break;
				}

			} else {
				valueArray[i] = new StackedBarValue(values[i]);
				// The returned array and the list share the same value objects.
				super.add(valueArray[i]);
				++i;
				stacked = true;
			}
		}

		return valueArray;

	}

	/**
	 * Adds a value to the collection using the format <i>value</i> /
	 * <i>xPosition</i>.
	 * 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            of the <see cref="T:IndexedStackedBarValue"></see>.
	 * @param xPosition
	 *            A <see cref="System.Int32"></see> that specifies the xAxis
	 *            position for the <see cref="T:IndexedStackedBarValue"></see>.
	 * @return Returns an <see cref="T:IndexedStackedBarValue"></see> that
	 *         represents the value added to the collection.
	 * */

	public IndexedStackedBarValue add(float value, int xPosition) {
		IndexedStackedBarValue newValue = new IndexedStackedBarValue(value,
				xPosition);
		// The x position is kept only in the IndexedStackedBarValue. Nothing here extends an axis
		// range.
		super.add(newValue);
		return newValue;
	}

	/**  
	  *  Adds a value to the collection using the format <i>value</i> /
	  * <i>xPosition</i>.
	  * @param value
	  *          An <see cref="T:IndexedStackedBarValue"></see> to add to the collection.
	 * */

	public void add(IndexedStackedBarValue value) {
		// Values are added as given, with no range update from this class.
		super.add(value);
	}

}
