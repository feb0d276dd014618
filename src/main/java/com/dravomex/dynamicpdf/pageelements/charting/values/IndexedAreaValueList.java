package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedAreaSeries;

/**
 * The <see cref="T:IndexedAreaValueList"></see> class represents a collection of
 * <see cref="T:IndexedAreaValue"></see> objects.
 * */

public class IndexedAreaValueList extends AreaValueList {

	/** Initializes a new instance of the <see cref="T:IndexedAreaValueList"></see>
	 * class.
	 * @param series
	 *            A <see cref="T:IndexedAreaSeries"></see> that contains the
	 *            <see cref="T:IndexedAreaValueList"></see>.
	 */
	public IndexedAreaValueList(IndexedAreaSeries series) {
		super(series);
	}

	/** Adds a value to the collection using the format <i>value</i> /
	 * <i>position</i>.
	 * @param value
	 *            An <see cref="T:System.Single"></see> that specifies the value
	 *            for the <see cref="T:IndexedAreaValue"></see>.
	 * @param position
	 *            An <see cref="T:System.Int32"></see> specifying the position of
	 *            the <see cref="T:IndexedAreaValue"></see> on the x axis.
	 * @return Returns an <see cref="T:IndexedAreaValue"></see> that represents
	 *         the value added to the collection.
	 */
	public IndexedAreaValue add(float value, int position) {
		IndexedAreaValue newValue = new IndexedAreaValue(value, position);
		super.addValue(newValue);
		// The explicit position sets the x range and the value sets the y range. adjustAxisLength
		// is skipped because the position is not derived from the count.
		extendPositionRange(position);
		extendValueRange(value);
		return newValue;
	}

	/** Adds a value to the collection using the format <i>value</i> /
	 * <i>xPosition</i>.
	 * @param value
	 *            An <see cref="T:IndexedAreaValue"></see> to add to the
	 *            collection.
	 */
	public void add(IndexedAreaValue value) {
		super.addValue(value);
		extendPositionRange(value.getPosition());
		extendValueRange(value.getValue());
	}

	/** Adds a value to the collection. 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            for the <see cref="T:AreaValue"></see>.
	 * @return Returns a <see cref="T:AreaValue"></see> that represents the
	 *         value added to the collection.
	 */
	public AreaValue add(float value) {
		AreaValue newValue = new AreaValue(value);
		// The value must be in the list before adjustAxisLength, which relies on size() including
		// it.
		super.addValue(newValue);
		extendValueRange(value);
		adjustAxisLength();
		return newValue;
	}

	/** Adds a range of values to the collection.
	 * @param values
	 *            A <see cref="System.Single"></see> array containing the values
	 *            to be added to the collection.
	 * @return Returns an array of <see cref="T:AreaValue"></see> objects that
	 *         represent the values added to the collection.
	 * */

	public AreaValue[] add(float[] values) {

		AreaValue[] valueArray = new AreaValue[values.length];
		int i = 0;
		// Each element is added in order, with one bounds check between adds when the flag is
		// zero. An empty array adds nothing, and a null array fails on values.length.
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
				valueArray[i] = new AreaValue(values[i]);
				super.addValue(valueArray[i]);
				adjustAxisLength();
				extendValueRange(values[i]);
				++i;
				stacked = true;
			}
		}

		return valueArray;

	}

	// The first value sets the position range to 0; later values widen the upper limit by one.

	private void adjustAxisLength() {

		AreaSeries areaSeries = getSeries();

		// A count of 1 means this is the first value in the list, so the position range starts at
		// 0.
		if (this.size() == 1) {
			extendPositionRange(0);
			if (StackedLineValue.flag == 0) {
				return;
			}
		}

		// One value is counted per call, so the upper limit grows by at most one. A third value
		// against a limit of 2 gives 3.
		if (this.size() > areaSeries.getMaxLimit()) {
			areaSeries.setMaxLimit(areaSeries.getMaxLimit() + 1);
		}

	}

	// Extends the series value range to include the value.

	void extendValueRange(float value) {

		AreaSeries areaSeries = getSeries();
		// The same value is passed to both the maximum and minimum updates.
		areaSeries.updateMaxValue(value);
		areaSeries.updateMinValue(value);

	}

	// Sets the [index] value range.

	void extendPositionRange(int index) {

		AreaSeries areaSeries = getSeries();
		// The same index is passed to both setters, so how the range moves depends on the series.
		areaSeries.setMaxLimit(index);
		areaSeries.setMinLimit(index);

	}

}
