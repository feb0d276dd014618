package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.IndexedStackedLineSeriesElement;

/**
 * The <see cref="T:IndexedStackedLineValueList"></see> class represents a collection of
 * <see cref="T:IndexedStackedLineValue"></see> objects. 
 * */

public class IndexedStackedLineValueList extends StackedLineValueList {

	/** 
	 * Initializes a new instance of the
	 * <see cref="T:IndexedStackedLineValueList"></see> class.
	 * 
	 * @param series
	 *            A <see cref="IndexedStackedLineSeriesElement"></see> that
	 *            contains the <see cref="T:IndexedStackedLineValueList"></see>.
	 * */
	public IndexedStackedLineValueList(IndexedStackedLineSeriesElement series) {
		super(series);
	}

	/** 
	 * Adds a <see cref="T:IndexedStackedLineValue"></see> to the collection.
	 * 
	 * @param value
	 *            A <see cref="T:IndexedStackedLineValue"></see> to add to the
	 *            collection.
	 * */
	public void add(IndexedStackedLineValue value) {
		super.addValue(value);
		// The explicit position drives the range, so adjustAxisLength is not called.
		extendPositionRange(value.getPosition());
	}

	/** 
	 * Adds a value to the collection.
	 * 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            for the <see cref="T:StackedLineValue"></see>.
	 * @return Returns a <see cref="T:StackedLineValue"></see> which represents
	 *         the value added to the collection.
	 * */
	public StackedLineValue add(float value) {
		StackedLineValue newValue = new StackedLineValue(value);
		// addValue must run first, because adjustAxisLength uses size() == 1 to detect the first
		// value.
		super.addValue(newValue);
		adjustAxisLength();
		return newValue;
	}

	/** 
	 * Adds a range of values to the collection.
	 * 
	 * @param values
	 *            A <see cref="System.Single"></see> array of values to be added
	 *            to the collection.
	 * @return Returns an array of <see cref="T:StackedLineValue"></see> objects
	 *         which represent the values added to the collection.
	 * */
	public StackedLineValue[] add(float[] values) {
		StackedLineValue[] valueArray = new StackedLineValue[values.length];
		int i = 0;
		// When the flag is zero, the loop alternates a bounds check with one add. Every element is
		// added once, in order, and an empty array gives an empty result.
		boolean stacked = StackedLineValue.flag == 0;
		while (true) {
			if (stacked) {

				if (i < values.length) {
					stacked = false;
				} else {
					break;
				}

			} else {
				valueArray[i] = new StackedLineValue(values[i]);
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
	 * <i>xPosition</i>
	 * 
	 * @param value
	 *            A <see cref="T:System.Single"></see> that specifies the value
	 *            for the <see cref="T:IndexedStackedLineValue"></see>.
	 * @param position
	 *            A <see cref="T:System.Int32"></see> that specifies the x axis
	 *            value for the <see cref="T:IndexedStackedLineValue"></see>.
	 * @return Returns a <see cref="T:StackedLineValue"></see> that represents
	 *         the value added to the collection.
	 * */
	public StackedLineValue add(float value, int position) {
		IndexedStackedLineValue newValue = new IndexedStackedLineValue(value,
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
			if (StackedLineValue.flag==0) {
				return;
			}
		}
		// The count is compared with the current maximum, so the maximum grows by at most one per
		// call. For example, 4 values against 3 gives 4.
		if (size() > getSeries().getMaxValue()) {
			getSeries().setMaxValue(getSeries().getMaxValue() + 1);
		}

	}

	/**
	 * The same index is passed to both the maximum and the minimum setters.
	 */
	void extendPositionRange(int index) {

		getSeries().setMaxValue(index);
		getSeries().setMinValue(index);

	}

}
