package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedBarSeries;

/** The <see cref="T:IndexedBarValueList"></see> class represents a collection of
 * <see cref="T:IndexedBarValue"></see> objects.
 * */

public class IndexedBarValueList extends BarValueList {

	/** Initializes a new instance of the <see cref="T:IndexedBarValueList"></see>
	 * class.
	 * @param series
	 *            A <see cref="T:IndexedBarSeries"></see> that contains the
	 *            <see cref="T:IndexedBarValueList"></see>.
	 * */
	public IndexedBarValueList(IndexedBarSeries series) {
		super(series);
	}

	/** Adds a value to the collection. 
	 *  @param value A <see cref="System.Single"></see> that specifies the value for the <see cref="T:BarValue"></see>.
	 * @return  Returns a <see cref="T:BarValue"></see> that represents the value added to the collection.
	 * */
	public BarValue add(float value) {
		BarValue newValue = new BarValue(value);
		// Unlike the line and area lists, this class makes no range updates. Any position stays
		// only in the value object.
		super.addValue(newValue);
		return newValue;
	}

	/** Adds a range of values to the collection.
	 * @param values
	 *            A <see cref="System.Single"></see> array containing the values
	 *            to be added to the collection.
	 * @return Returns an array of <see cref="T:BarValue"></see> objects that
	 *         represent the values added to the collection.
	 * */
	public BarValue[] add(float[] values) {
		BarValue[] valueArray = new BarValue[values.length];
		int i = 0;
		// The loop alternates a bounds check with one add when the flag is zero, so each element
		// is added once, in order. An empty array yields an empty result.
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
				valueArray[i] = new BarValue(values[i]);
				// The returned array holds the same objects that were added, so later changes to
				// them affect the list.
				super.addValue(valueArray[i]);
				++i;
				stacked=true;
			}
		}

		return valueArray;

	}

	/** Adds a value to the collection using the format <i>value</i> /
	 * <i>xPosition</i>.
	 * @param value
	 *            An <see cref="System.Single"></see> that specifies the value
	 *            of the <see cref="T:IndexedBarValue"></see>.
	 * @param xPosition
	 *            An <see cref="System.Int32"></see> specifying the xAxis
	 *            position for the <see cref="T:IndexedBarValue"></see>.
	 * @return Returns an <see cref="T:IndexedBarValue"></see> that represents
	 *         the value added to the collection.
	 * */
	public IndexedBarValue add(float value, int xPosition) {
		IndexedBarValue newValue = new IndexedBarValue(value, xPosition);
		// The x position is stored only in the IndexedBarValue. Nothing here widens an axis range.
		super.addValue(newValue);
		return newValue;
	}

	/**  Adds a value to the collection using the format <i>value</i> /
	 * <i>xPosition</i>.
	 * @param value
	 *            An <see cref="T:IndexedBarValue"></see> to add to the
	 *            collection.
	 * */
	public void add(IndexedBarValue value) {
		super.addValue(value);
	}

}
