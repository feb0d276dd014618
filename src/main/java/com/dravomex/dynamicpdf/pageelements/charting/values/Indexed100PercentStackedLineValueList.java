package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedLineSeriesElement;

/** 
 * The <see cref="T:DynamicPDF.PageElements.Charting.Values.Indexed100PercentStackedLineValueList"></see> class represents 
 * a collection of <see cref="T:DynamicPDF.PageElements.Charting.Values.Indexed100PercentStackedLineValue"></see> objects.
 * 
 * */
public class Indexed100PercentStackedLineValueList extends
		Stacked100PercentLineValueList {

	/** 
	 * Initializes a new instance of the
	 * <see cref="T:Indexed100PercentStackedLineValueList"></see> class.
	 * 
	 * @param series
	 *            A <see cref="Indexed100PercentStackedLineSeriesElement"></see>
	 *            that contains the <see cref="T:Indexed100PercentStackedLineValueList"></see>.
	 * */
	public Indexed100PercentStackedLineValueList(
			Indexed100PercentStackedLineSeriesElement series) {
		// The series passed here receives every range update made by this list.
		super(series);

	}

	/** 
	 * Adds a value to the collection using the format <i>value</i> /
	 * <i>xPosition</i>.
	 * 
	 * @param value
	 *            An <see cref="T:Indexed100PercentStackedLineValue"></see> object to add to the
	 *            collection.
	 */
	public void add(Indexed100PercentStackedLineValue value) {

		// The value's own position drives the range, so adjustAxisLength is not called and the
		// value is not counted as the next index.
		super.addValue(value);
		extendPositionRange(value.getPosition());

	}

	/**
	 *  Adds a value to the collection. 
	 * 
	 * @param value
	 *            A <see cref="System.Single"></see> that specifies the value
	 *            for the <see cref="T:Stacked100PercentLineValue"></see>.
	 * @return Returns a <see cref="T:Stacked100PercentLineValue"></see> that
	 *         represents the value added to the collection.
	 */
	public Stacked100PercentLineValue add(float value) {
		
		Stacked100PercentLineValue newValue = new Stacked100PercentLineValue(
				value);
		// addValue must come first, because adjustAxisLength reads size() and treats a count of 1
		// as the first value.
		super.addValue(newValue);
		adjustAxisLength();
		return newValue;
	}

	 /** 
	  * Adds a range of values to the collection.
	  * @param values
	 *            A <see cref="System.Single"></see> array containing the
	 *            values to be added to the collection.
	 * @return Returns an array of <see
	 *         cref="T:Stacked100PercentLineValue"></see> objects that represent
	 *         the values added to the collection.
	 * */

	public Stacked100PercentLineValue[] add(float[] values) {

		Stacked100PercentLineValue[] valueArray = new Stacked100PercentLineValue[values.length];
		int i = 0;
		// The loop alternates a bounds check with adding one element. When the flag is zero it
		// starts with the check, so each element is added once in order, and an empty array
		// returns an empty result.
		boolean bStackedLineValue = StackedLineValue.flag == 0;
		while (true)
		{
			if(bStackedLineValue)
			{
				if(i<values.length)
				{
					bStackedLineValue=false;
				}
				else
				{
					break;
				}
			}
			else
			{

				valueArray[i] = new Stacked100PercentLineValue(values[i]);
				super.addValue(valueArray[i]);
				adjustAxisLength();
				i++;
				bStackedLineValue=true;
			}
		}
		return valueArray;

	}

	 /** 
	  * Adds a value to the collection using the format <i>value</i> /
	  * <i>xPosition</i>.
	  * @param value
	  *          A <see cref="T:System.Single"></see> that specifies the value
	  *          for the <see cref="T:Indexed100PercentStackedLineValue"></see>.
	  * @param position
	  *          A <see cref="T:System.Int32"></see> that specifies the x axis
	  *          value for the <see cref="T:Indexed100PercentStackedLineValue"></see>.
	  * @return Returns a <see cref="T:Stacked100PercentLineValue"></see> that represents
	  *         the value added to the collection.
 * */

	public Stacked100PercentLineValue add(float value, int position) {

		
		Indexed100PercentStackedLineValue newValue = new Indexed100PercentStackedLineValue(
				value, position);
		super.addValue(newValue);
		extendPositionRange(position);
		return newValue;
	}

	// The first value sets the position range to 0; later values widen the upper limit by one.

	private void adjustAxisLength() {

		if (size() == 1) {
			extendPositionRange(0);
			if (StackedLineValue.flag == 0) {
				return;
			}
		}

		// Only the count is compared with the current upper limit, so one call raises it by at
		// most one. For example, a fourth value against a limit of 3 sets it to 4.
		if (super.getValues().size() > getSeries().getMaxValue()) {
			getSeries().updateMaxValue(getSeries().getMaxValue() + 1);
		}

	}

	 // Sets the [index] value range.

	void extendPositionRange(int index) {

		// The same index goes to both the maximum and minimum updates. The series decides how each
		// combines it with its current limit.
		getSeries().updateMaxValue(index);
		getSeries().updateMinValue(index);

	}

}
