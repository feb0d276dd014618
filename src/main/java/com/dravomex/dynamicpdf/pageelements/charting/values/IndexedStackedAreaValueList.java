package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedAreaSeriesElement;

/**
 * The <see cref="T:IndexedStackedAreaValueList"></see> class represents a collection of
 * <see cref= "T:IndexedStackedAreaValue"></see> objects.
 * */
public class IndexedStackedAreaValueList extends StackedAreaValueList {

	/**
	 * Initializes a new instance of the
	 * <see cref="T:IndexedStackedAreaValueList"></see> class.
	 * 
	 * @param series
	 *            A <see cref="IndexedStackedAreaSeriesElement"></see> that
	 *            contains the <see cref="T:IndexedStackedAreaValueList"></see>.
	 * */
	public IndexedStackedAreaValueList(IndexedStackedAreaSeriesElement series) {
		super(series);
	}

	/**
	 * Adds a (<see cref="T:IndexedStackedAreaValue"></see>) to the collection.
	 * 
	 * @param value
	 *            A (<see cref="T:IndexedStackedAreaValue"></see>) to add to the
	 *            collection.
	 * */
	public void add(IndexedStackedAreaValue value) {
		super.addValue(value);
		// The value's own position drives the range, so the count-based adjustment is skipped.
		extendPositionRange(value.getPosition());
	}

	/**
	 * Adds a value to the collection. 
	 * 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            for the <see cref="T:StackedAreaValue"></see>.
	 * @return Returns a <see cref="T:StackedAreaValue"></see> that represents
	 *         the value added to the collection.
	 * */
	public StackedAreaValue add(float value) {
		StackedAreaValue newValue = new StackedAreaValue(value);
		// The add must happen before adjustAxisLength, because size() has to include the new
		// value.
		super.addValue(newValue);
		adjustAxisLength();
		return newValue;
	}

	/**
	 * Adds a range of values to the collection.
	 * 
	 * @param values
	 *            A <see cref="System.Single"></see> array containing the values
	 *            to be added to the collection.
	 * @return Returns an array of <see cref="T:StackedAreaValue"></see> objects
	 *         that represent the values added to the collection.
	 * */
	public StackedAreaValue[] add(float[] values) {

		StackedAreaValue[] valueArray = new StackedAreaValue[values.length];
		int i = 0;
		// When the flag is zero, the loop checks the bounds, adds one element, then checks again.
		// Every element is added once, in order, and an empty array adds nothing.
		boolean stacked = StackedLineValue.flag == 0;
		while (true) {
			if (stacked) {

				if (i < values.length) {
					stacked = false;
				} else {
					break;
				}

			} else {
				valueArray[i] = new StackedAreaValue(values[i]);
				super.addValue(valueArray[i]);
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
	 * 
	 * @param value
	 *            A <see cref="T:System.Single"></see> that specifies the value
	 *            for the <see cref="T:IndexedStackedAreaValue"></see>.
	 * @param position
	 *            A <see cref="T:System.Int32"></see> that specifies the x axis
	 *            value for the <see cref="T:IndexedStackedAreaValue"></see>.
	 * @return Returns a <see cref="T:StackedAreaValue"></see> that represents
	 *         the value added to the collection.
	 * */
	public StackedAreaValue add(float value, int position) {
		IndexedStackedAreaValue newValue = new IndexedStackedAreaValue(value,
				position);
		super.addValue(newValue);
		extendPositionRange(position);
		return newValue;
	}

	// The first value sets the position range to 0; later values widen the upper limit by one.

	private void adjustAxisLength() {
		// A count of 1 means the first value, which starts the position range at 0.
		if (size() == 1) {

			extendPositionRange(0);
			if (StackedLineValue.flag == 0) {
				return;
			}
		}
		// The count is compared with the current maximum, so one call raises it by at most one.
		// For example, 3 values against a maximum of 2 gives 3.
		if (size() > getSeries().getMaxValue()) {
			getSeries().setMaxValue(getSeries().getMaxValue() + 1);
		}

	}

	// Sets the [index] value range.

	void extendPositionRange(int index) {

		// Both setters get the same index. The outcome depends on how the series applies them.
		getSeries().setMaxValue(index);
		getSeries().setMinValue(index);

	}

}
