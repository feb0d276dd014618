package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.text.DecimalFormat;

/**
The NumericYAxis class represents the numeric Y axis.
*/
public class NumericYAxis extends YAxis
{
	private float userMin = Float.MIN_VALUE;
	private float userMax = Float.MIN_VALUE;
	private boolean alignedToInterval = false;
	private boolean paddingApplied= false;

	/**
    A class constructor that creates a new NumericYAxis using a rotation of 0 degrees.
    */
	public NumericYAxis()
	{
		this(0);
	}
	/**
    A class constructor that creates a new NumericYAxis with a given rotation angle.
    @param rotation the rotation of the <code>NumericYAxis</code> in degrees.
    */
	public NumericYAxis(float rotation){
		super(rotation);
		labels = new NumericYAxisLabelList();
	}

	public void plot(XYSeries controller)
	{
		if (controller instanceof StackedSeries)
		{
			
			((StackedSeries) controller).computeStackedMaximum();
			((StackedSeries) controller).computeStackedMinimum() ;
		
		}
	
		if(minimum > controller.getMinValue()){
			minimum = controller.getMinValue();	
		}
		if(maximum < controller.getMaxValue()){
			maximum = controller.getMaxValue();	
		}	
	}

	/**
    Indicates a user-defined minumum value for the Y axis.  The default is no value.
    */
	public float getMin(){
		return userMin;	
	}
	public void setMin(float value){
		userMin = value;	
	}

	/**
    Indicates a user-defined maximum value for the Y axis.  The default is no value.
    */
	public float getMax(){
		return userMax;	
	}
	public void setMax(float value){
		userMax = value;	
	}

	/**
    Indicates the user-defined interval for the Y axis.
    */
	public float getInterval(){
		return super.getInterval2();	
	}
	public void setInterval(float value){
		super.setInterval2(value);	
	}

	/**
    Indicates the labels for the Y axis.
    */
	public NumericYAxisLabelList getLabels()
	{
		return (NumericYAxisLabelList) labels;
	}
	
	public float calculateMinNumeric(){
		if (getPlotArea() != null)
		{		
			return getPlotArea().getSeries().getMinValue(this);
		}
		else
		{
			return 0;
		}
	}

	public float calculateMaxNumeric(){
		if (getPlotArea() != null)
		{		
			return getPlotArea().getSeries().getMaxValue(this);
		}
		else
		{
			return 0;
		}
		
	}
	public void update()
	{
		boolean isParsing = XAxis.layoutFlag;
		this.adjustRange();
		int intervalCount = 0;


		float tmpMin;
		int count;
		if(labels.isVisible()){
			if(labels.getAutoLabels()){					
				NumericYAxisLabelList newLabels = new NumericYAxisLabelList();
				
				if(!(maximum < this.minimum)){	
					tmpMin = this.minimum;
					count = (int)((maximum - this.minimum)/interval);
					// when the layout flag is set, the first label is added before the count is checked
					boolean go = false;
					if(isParsing)
					{
						go = true;
					}
					while(go || intervalCount <=count){
						addLabel(newLabels, tmpMin);
						tmpMin += interval;
						intervalCount++;
						go = false;
					}
				}else{
					
					throw new GeneratorException(encodedStrings[3]);
				}	
				
				setLabels(newLabels);
				if(isParsing){
					initLabels();
				}
			}else{
				initLabels();	
			}
		}

		return;
	}

	private void addLabel(NumericYAxisLabelList labelCollection, float value)
	{
		boolean isParsing = XAxis.layoutFlag;
		if (labelListFormat != null)
		{
			labelCollection.add(new NumericYAxisLabel((new DecimalFormat(labelListFormat)).format(value), value));
			if(isParsing){}else{return;}
		}
		if ((maximum - minimum) > 0 && ((maximum - minimum) < 1))
		{
			String intervalDecimal = String.valueOf(maximum - minimum);
			String intervalDecimalSub = intervalDecimal.substring(intervalDecimal.indexOf(46) + 1);
			int intervalDecimalLength = intervalDecimalSub.length();

			if (intervalDecimalLength > 5)
			{
				intervalDecimalLength = 4;
			}

			if (intervalDecimalLength < 5)
			{
				StringBuffer newFittingString = new StringBuffer(encodedStrings[1]);
				int newFittingIndex = 0;
				boolean go = false;
				if(isParsing)
				{
					go = true;
				}
				while(go || newFittingIndex <= intervalDecimalLength)
				{
					newFittingString.append("");
					newFittingIndex++;
					go = false;
				}
				labelCollection.add(new NumericYAxisLabel((new DecimalFormat(newFittingString.toString())).format(value), value));
				if(isParsing){}else{return;}
			}
			if(hasNineDecimals(value))
			{
				value = Math.round(value);
			}
			labelCollection.add(new NumericYAxisLabel((new DecimalFormat(encodedStrings[0])).format(value), value));
			if(isParsing){}else{return;}
		}
		labelCollection.add(new NumericYAxisLabel((new DecimalFormat(encodedStrings[2])).format(value), value));
	}

	private void adjustRange(){

		float difference = 0;
		boolean isParsing = XAxis.layoutFlag;
		
		if(minimum == Float.MAX_VALUE && maximum == -Float.MAX_VALUE){
			minimum = 0;
			maximum = 90;
		}

		// If User set Max / Min

		if(this.getMax() != Float.MIN_VALUE && this.getMin()!= Float.MIN_VALUE) {
			maximum = this.getMax();
			minimum = this.getMin();
			if (changeInterval)
				return;
			calculateInterval(maximum - minimum);
			if(!isParsing)
				return;
		}

		// If User DIDN'T set Max / Min

		if((this.getMax() == Float.MIN_VALUE)&&(this.getMin()== Float.MIN_VALUE)){

			fitRangeToLabels(0);
			if (!paddingApplied) {
				// if equal, then set min to zero and pad the top
				if (maximum == minimum) {
					if (maximum > 0) {
						minimum = 0;
					}
					if (maximum < 0) {
						maximum = 0;
					}
				}
				// Find small decimal
				difference = (maximum - minimum) * 0.05f;
				if (maximum != 0) {
					maximum += difference;
				}
				if (minimum != 0) {
					minimum -= difference;
				}

				// if min and max are less than zero (negative only plot) then set max to zero
				if (minimum < 0 && maximum < 0) {
					if(Math.abs(maximum) < (Math.abs(minimum) * 0.8f)) {
						maximum = 0;
					}
				}

				// if min and max are greater than zero (positive only plot) then set min to zero
				if (minimum > 0 && maximum > 0) {
					if(minimum < (maximum * 0.8f)) {
						minimum = 0;
					}
				}
				paddingApplied = true;
			}
		
			if (!changeInterval)
			{
				calculateInterval(maximum - minimum);
			}


			if (alignedToInterval){
				return;
			}

			// realign maximum value
			if ((maximum % interval) != 0)
			{
				if (maximum < 0)
				{
					maximum = maximum - (maximum % -interval);
					if(isParsing){maximum += interval - Math.abs(maximum % interval);}
				}
				else
				{
					maximum += interval - Math.abs(maximum % interval);
				}
			}

			// realign minimum value
			if ((minimum % interval) != 0)
			{
				if (minimum < 0)
				{
					minimum += -(interval - Math.abs(minimum % interval));
					if(isParsing){minimum += -Math.abs(minimum % interval);}
				}
				else
				{
					minimum += -Math.abs(minimum % interval);
				}
			}
			alignedToInterval = true;
			if(!isParsing){return;}
		}else{
			if (getMax() == Float.MIN_VALUE && getMin() != Float.MIN_VALUE) {
				minimum = getMin();
				fitRangeToLabels(1);

				if(!paddingApplied)
				{
					// Find small decimal
					difference = (maximum - minimum) * 0.05f;
					if (maximum != 0) {
						maximum += difference;
					}

					// if min and max are less than zero (negative only plot) then set max to zero
					if (minimum < 0 && maximum < 0) {
						if(Math.abs(maximum) < (Math.abs(minimum) * 0.8f)) {
							maximum = 0;

						}
					}
					paddingApplied = true;
				}

				if (!changeInterval){
					calculateInterval(maximum - minimum);
				}

				if (alignedToInterval){
					return;
				}

				// realign maximum value
				if ((maximum % interval) != 0)
				{
					if (maximum < 0)
					{
						maximum = maximum - (maximum % -interval);
						if(isParsing){maximum += interval - Math.abs(maximum % interval);}
					}
					else
					{
						maximum += interval - Math.abs(maximum % interval);
					}
				}
				alignedToInterval = true;
				if(!isParsing){return;}
			}else{
				if (getMax() != Float.MIN_VALUE && getMin() == Float.MIN_VALUE) {
					maximum = getMax();
					fitRangeToLabels(2);

					if(!paddingApplied)
					{
						// Find small decimal
						difference = (maximum - minimum) * 0.05f;
						if (minimum != 0) {
							minimum -= difference;
						}

						// only with the layout flag set: if min and max are greater than zero (positive only plot) then set min to zero
						if (isParsing && minimum > 0 && maximum > 0) {
							if(minimum < (maximum * 0.8f)) {
								minimum = 0;
							}
						}
						paddingApplied = true;
					}

					if (!changeInterval)
					{
						calculateInterval(maximum - minimum);
					}

					if (!alignedToInterval) {

						// realign minimum value
						if ((minimum % interval) != 0)
						{
							if (minimum < 0)
							{
								minimum += -(interval - Math.abs(minimum % interval));
								if(isParsing){minimum += -Math.abs(minimum % interval);}
							}
							else
							{
								minimum += -Math.abs(minimum % interval);
							}
						}
						alignedToInterval = true;
					}
				}
			}
		}
	}

	private void fitRangeToLabels(int parsingOption)
	{
		NumericYAxisLabel label = null;

		switch (parsingOption)
		{
			case 0:
				// compare each label to min and max and adjust if necessary
				for (int i=0; i<labels.size(); i++) {
					label = (NumericYAxisLabel) labels.getLabel(i);
					if (label.getValue() < minimum) {
						minimum = label.getValue();
					}
					if (label.getValue() > maximum) {
						maximum = label.getValue();
					}
				}
				break;
			case 1:
				// find maximum label and set maximum
				for (int i=0; i<labels.size(); i++) {
					label = (NumericYAxisLabel) labels.getLabel(i);
					if (label.getValue() > maximum) {
						maximum = label.getValue();
					}
				}
				break;
			case 2:
				// find minimum label and set minimum
				for (int i=0; i<labels.size(); i++) {
					label = (NumericYAxisLabel) labels.getLabel(i);
					if (label.getValue() < minimum) {
						minimum = label.getValue();
					}
				}
		}
	}

	private boolean hasNineDecimals(float value)
	{
		String strValue = String.valueOf(value);
		String valueOfUnit = strValue.substring(strValue.indexOf(46));
		if(valueOfUnit.charAt(0) == '9' && valueOfUnit.charAt(1) == '9' && valueOfUnit.charAt(2) == '9' && valueOfUnit.charAt(3) == '9')
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private static String[] encodedStrings = new String[] {
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars(""))
	};
	
	private static char[] decodeToChars(String str)
	{
	  char[] arr = str.toCharArray();
	  if(arr.length == 1)
	  {
		 arr[0] = (char)(arr[0] ^ (int)'.');
	  }
	  return arr;
	}
			
	private static String decodeToString(char[] arr)
	{
		char[] dest = arr;
		for(int i = 0; i < dest.length; i++)
		{
			dest[i] = (char)(dest[i] ^ ((i % 5 == 0 ? (int)'%': (
									 i % 5 == 1? (int)'P': (
									 i % 5 == 2? (int)':' : (
									 i % 5 == 3? (int)':' : (int)'.'))))));
		}
		return new String(dest).intern();
	}
}
