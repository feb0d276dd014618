package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedColumnSeries;

/** The <see cref="T:IndexedColumnValueList"></see> class represents a collection of <see cref="T:IndexedColumnValue"></see>
 * objects.
 * */

public class IndexedColumnValueList extends ColumnValueList {

	/** Initializes a new instance of the <see cref="T:IndexedColumnValueList"></see> class.
	 * @param series
	 *            An <see cref="T:IndexedColumnSeries"></see> that contains the <see cref="T:IndexedColumnValueList"></see>.
	 * */
	public IndexedColumnValueList(IndexedColumnSeries series) {
		super(series);
	}

	/** Adds a value to the collection. 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            of the <see cref="T:ColumnValue"></see>.
	 * @return Returns a <see cref="T:ColumnValue"></see> that represents the
	 *         value added to the collection.
	 * */
	public ColumnValue add(float value) {
		ColumnValue newValue = new ColumnValue(value);
		// Values go through add2. This class adjusts no series ranges, even for positioned values.
		super.addValue(newValue);
		return newValue;
	}

	 /** Adds a range of values to the collection.
	  * @param values
	  *           A <see cref="System.Single"></see> array containing the values to be added to the collection.
	  * @return  Returns an array of <see cref="T:ColumnValue"></see> objects that represent the values added
	  *          to the collection.
	 * */

	public ColumnValue[] add(float[] values) {

		ColumnValue[] valueArray = new ColumnValue[values.length];
		int i = 0;
		// With the flag at zero, the loop checks the bounds, adds one element, and checks again.
		// Each element is added once, in order, and an empty array gives an empty result.
		boolean stacked = StackedLineValue.flag == 0;
		while (true) {
			if (stacked) {

				if (i < values.length) {
					stacked = false;
				} else {
					break;
				}

			} else {

				valueArray[i] = new ColumnValue(values[i]);
				// The returned array element and the stored entry are the same object.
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
	  * @param value
	  *          An <see cref="T:System.Single"></see> that specifies the value
	  *          of the <see cref="T:IndexedColumnValue"></see>.
	  * @param xPosition
	  *          An <see cref="T:System.Int32"></see> that specifies the xAxis position of the <see cref="T:IndexedColumnValue"></see>.
	  * @return Returns a <see cref="T:IndexedColumnValue"></see> that represents the value added
	  *         to the collection.
	 * */

	public IndexedColumnValue add(float value, int xPosition) {
		IndexedColumnValue newValue = new IndexedColumnValue(value, xPosition);
		// The position lives only in the IndexedColumnValue. Nothing here extends an axis range.
		super.addValue(newValue);
		return newValue;
	}

	 /** 
	  * Adds an <see cref="T:IndexedColumnValue"></see> to the collection.
	  * @param value
	 *          An <see cref="T:IndexedColumnValue"></see> to add to the collection.
	 * */

	public void add(IndexedColumnValue value) {
		super.addValue(value);
	}

}
