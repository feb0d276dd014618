package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedColumnSeriesElement;

/** 
 * Represents a collection of <see cref="T:IndexedStackedColumnValue"></see>
 * objects.
 * @see StackedColumnValue
 * */

public class IndexedStackedColumnValueList extends StackedColumnValueList {

	/** 
	 * Initializes a new instance of the
	 * <see cref="T:IndexedStackedColumnValueList"></see> class.
	 * 
	 * @param series
	 *            A <see cref="T:IndexedStackedColumnSeriesElement"></see> that
	 *            contains the
	 *            <see cref="T:IndexedStackedColumnValueList"></see>.
	 * */
	public IndexedStackedColumnValueList(IndexedStackedColumnSeriesElement series) {
		super(series);
	}

	/** 
	 * Adds a value to the collection.
	 * 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            for the <see cref="T:StackedColumnValue"></see>.
	 * @return Returns a <see cref="T:StackedColumnValue"></see> that represents
	 *         the value added to the collection.
	 * */
	public StackedColumnValue add(float value) {
		StackedColumnValue newValue = new StackedColumnValue(value);
		// This class makes no range updates of its own, even for positioned values.
		super.addValue(newValue);
		return newValue;
	}

	/** 
	 * Adds a range of values to the collection.
	 * 
	 * @param values
	 *            A <see cref="System.Single"></see> array containing the values
	 *            to be added to the collection.
	 * @return Returns an array of <see cref="T:StackedColumnValue"></see>
	 *         objects that represent the values added to the collection.
	 * @see StackedColumnValue
	 * */

	public StackedColumnValue[] add(float[] values) {
		StackedColumnValue[] valueArray = new StackedColumnValue[values.length];
		int i = 0;
		// When the flag is zero, each pass either checks the bounds or adds one element. Each
		// element is added once, in order, and an empty array adds nothing.
		boolean stacked = StackedLineValue.flag == 0;
		while (true)
		{

			if (stacked) {
				if (i < values.length) {
					stacked = false;
				} else {
					break;
				}
			} else {
				valueArray[i] = new StackedColumnValue(values[i]);
				// The objects in the returned array are the ones stored in the list.
				super.addValue(valueArray[i]);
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
	 *            A <see cref="T:System.Single"></see> that specifies the value
	 *            of the <see cref="T:IndexedStackedColumnValue"></see>.
	 * @param position
	 *            A <see cref="T:System.Int32"></see> that specifies the xAxis
	 *            position for the <see cref="T:IndexedStackedColumnValue"></see>
	 *            .
	 * @return Returns a <see cref="T:IndexedStackedColumnValue"></see> that
	 *         represents the value added to the collection.
	 * */
	public IndexedStackedColumnValue add(float value, int position) {
		IndexedStackedColumnValue newValue = new IndexedStackedColumnValue(
				value, position);
		// The position is stored only in the IndexedStackedColumnValue. Nothing here extends an
		// axis range.
		super.addValue(newValue);
		return newValue;
	}

	/** 
	 * Adds a value to the collection.
	 * 
	 * @param value
	 *            A <see cref="T:IndexedStackedColumnValue"></see> to add to the
	 *            collection.
	 * */
	public void add(IndexedStackedColumnValue value) {
		super.addValue(value);
	}

}
