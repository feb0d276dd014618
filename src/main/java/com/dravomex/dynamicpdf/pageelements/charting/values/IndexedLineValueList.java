package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

/** The <see cref="T:IndexedLineValueList"></see> class represents a collection of <see cref="T:IndexedLineValue"></see>
 * objects.
 * */

public class IndexedLineValueList extends LineValueList {
	/** Initializes new instance of the <see cref="T:IndexedLineValueList"></see> class.
	 * @param series
	 *            An <see cref="T:IndexedLineSeries"></see> that contains the <see cref="T:IndexedLineValueList"></see>.
	 * */
	public IndexedLineValueList(IndexedLineSeries series) {
		super(series);
	}

	 /** Adds a value to the collection using the format <i>value</i> /
	  * <i>xPosition</i>.
	  * @param value
	  *           An <see cref="T:IndexedLineValue"></see> to add to the collection.
	 * */

	public void add(IndexedLineValue value) {
		super.addValue(value);
		// An explicit position updates the x range directly. The count-based adjustAxisLength is
		// not used here.
		extendPositionRange(value.getPosition());
		extendValueRange(value.getValue());
	}

	/** Adds a value to the collection. 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            for the <see cref="T:LineValue"></see>.
	 * @return Returns a <see cref="T:LineValue"></see> that represents the
	 *         value added to the collection.
	 * */
	public LineValue add(float value) {
		LineValue newValue = new LineValue(value);
		super.addValue(newValue);
		// addValue must come first, since adjustAxisLength treats size() == 1 as the first value.
		extendValueRange(value);
		adjustAxisLength();
		return newValue;
	}

	/** Adds a range of values to the collection.
	 * @param values
	 *             A <see cref="System.Single"></see> array containing the values to be added to the collection.
	 * @return Returns an array of
	 * <see cref="T:LineValue"></see> objects that represent the values added to the collection.
	 * */
	public LineValue[] add(float[] values) {

		LineValue[] valueArray = new LineValue[values.length];
		int i = 0;
		// When the flag is zero, one bounds check runs between adds. Every element is added once,
		// in order, and an empty array adds nothing.
		boolean stacked = StackedLineValue.flag == 0;
		while (true) {
			if (stacked) {

				if (i < values.length) {
					stacked = false;
				} else {
					break;
				}

			} else {
				valueArray[i] = new LineValue(values[i]);
				super.addValue(valueArray[i]);
				extendValueRange(values[i]);
				// The value range is extended before the axis length, matching the single-value
				// add.
				adjustAxisLength();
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
	  *             A <see cref="T:System.Single"></see> that specifies the value
	  *             for the <see cref="T:IndexedLineValue"></see>.
	  * @param position
	  *              A <see cref="System.Int32"></see> specifying the xAxis position for the <see cref="T:IndexedLineValue"></see>.
	  * @return Returns a (<see cref="T:LineValue"></see>) that represents the
	  *         value added to the collection.
	 * */

	public LineValue add(float value, int position) {

		// The declared return type is LineValue, but the object created is an IndexedLineValue
		// carrying the position.
		LineValue newValue = new IndexedLineValue(value, position);
		super.addValue(newValue);
		extendPositionRange(position);
		extendValueRange(value);
		return newValue;

	}

	// The first value sets the position range to 0; later values widen the upper limit by one.

	private void adjustAxisLength() {

		LineSeries lineSeries = getSeries();

		// The first value in the list fixes the position range at 0.
		if (this.size() == 1) {
			extendPositionRange(0);
			if (StackedLineValue.flag == 0) {
				return;
			}
		}

		// One value per call means the upper limit rises by at most one. For example, 5 values
		// against a limit of 4 sets it to 5.
		if (this.size() > lineSeries.getMaxLimit()) {

			lineSeries.setMaxLimit(lineSeries.getMaxLimit() + 1);

		}

	}

	// Adjusts the axes limits to the value extremes.

	void extendValueRange(float value) {

		LineSeries lineSeries = getSeries();
		lineSeries.updateMaxValue(value);
		lineSeries.updateMinValue(value);

	}

	// Sets the [index] value range.

	void extendPositionRange(int index) {

		LineSeries lineSeries = getSeries();
		// The same index is given to both limits.
		lineSeries.setMaxLimit(index);
		lineSeries.setMinLimit(index);

	}

}
