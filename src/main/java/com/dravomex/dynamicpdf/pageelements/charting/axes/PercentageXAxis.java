package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.text.DecimalFormat;

/**
The PercentageXAxis class represents a percentage X axis.
*/
public class PercentageXAxis extends XAxis
{
	private float userMin = Float.MIN_VALUE;
	private float userMax = Float.MIN_VALUE;
	/**
    A class constructor that creates a new PercentageXAxis with a rotation angle of 0 degrees.
    */
	public PercentageXAxis()
	{
		this(0);
	}
	/**
    A class constructor that creates a new PercentageXAxis with a given rotation angle.
    @param rotation the rotation of the PercentageXAxis in degrees.
    */
	public PercentageXAxis(float rotation)
	{
		super(rotation);
		labels = new PercentageXAxisLabelList();
	}

	/**
    Indicates a user-defined minumum value for the X axis.  The default is no value.
    */
	public float getMin(){
		return userMin;	
	}
	public void setMin(float value){
		userMin = value;	
	}

	/**
    Indicates a user-defined maximum value for the X axis.  The default is no value.
    */
	public float getMax(){
		return userMax;	
	}
	public void setMax(float value){
		userMax = value;	
	}
	public void plot(XYSeries controller)
	{
		if (controller instanceof Stacked100PercentSeries)
		{
			((Stacked100PercentSeries)controller).computePercentages();
		}
		
		if(minimum > controller.getMinValue()){
			minimum = controller.getMinValue();	
		}
		maximum = 100;
		
	}

	/**
    Indicates the user-defined interval for the X axis.
    */
	public float getInterval(){
		return super.getInterval2();	
	}
	public void setInterval(float value){
		super.setInterval2(value);	
	}

	/**
    Indicates the labels for the X axis.
    */
	public PercentageXAxisLabelList getLabels()
	{
		return (PercentageXAxisLabelList)labels;
	}
	
	public float calculateMinValue(){
		if (getPlotArea() != null)
		{		
			return getPlotArea().getSeries().getMinPercentValue(this);
		}
		else
		{
			return 0;
		}
	}
	public float calculateMaxValue(){
		if (getPlotArea() != null)
		{		
			return getPlotArea().getSeries().getMaxPercentValue(this);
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

		if(labels.isVisible()){
			if(labels.getAutoLabels()){
				PercentageXAxisLabelList newLabels = new PercentageXAxisLabelList();
				float tmpMin;


				if(!(maximum < this.minimum)){
					tmpMin = this.minimum;
					// when the layout flag is set, the first label is added before the range is checked
					boolean go = false;
					if(isParsing)
					{
						go = true;
					}
					while(go || tmpMin <= maximum){
						addLabel:
						{
							if(getLabelFormat()!=null){
								if(getLabelFormat().indexOf('%') != -1){
									newLabels.add(new PercentageXAxisLabel(
										(new DecimalFormat(getLabelFormat())).format(tmpMin * 0.01f), tmpMin));
									if(isParsing){}else{break addLabel;}
								}
								newLabels.add(
								new PercentageXAxisLabel((new DecimalFormat(getLabelFormat())).format(tmpMin), tmpMin));
								if(isParsing){}else{break addLabel;}
							}
							newLabels.add(
							new PercentageXAxisLabel((new DecimalFormat(encodedStrings[0])).format(tmpMin * 0.01f), tmpMin));
						}
						tmpMin += getInterval2();
						go = false;
					}	
				}else{	
					throw new GeneratorException(encodedStrings[1]);
				}
	
				setLabels(newLabels);
				if(isParsing){
					initLabels();
				}
			}else{
				initLabels();	
			}
		}
	}

	private void adjustRange(){

		boolean isParsing = XAxis.layoutFlag;
		
		if(maximum == -Float.MAX_VALUE && minimum == Float.MAX_VALUE){
			maximum = 100;
			minimum = 0;
		}
		if(this.userMin != this.userMax){
			// a bound left at Float.MIN_VALUE is not set and keeps the data's value
			minimum = this.userMin == Float.MIN_VALUE ? minimum : this.userMin;
			maximum = this.userMax == Float.MIN_VALUE ? maximum : this.userMax;
			
			if (changeInterval)
			{
				return;
			}
			
			calculateInterval(maximum - minimum);
			if(isParsing){}else{return;}
			
		}
		maximum = 100;

		// compare each label to min and max and adjust if necessary
		fitRangeToLabels();

		if (!changeInterval)
		{
			calculateInterval(maximum - minimum);		
		}

		// realign maximum value
		if ((maximum > 100) && ((maximum % getInterval2()) != 0))
		{
			maximum += getInterval2() - Math.abs(maximum % getInterval2());
		}

		// realign minimum value
		if ((minimum % getInterval2()) != 0)
		{
			if (minimum < 0)
			{
				minimum += -(getInterval2() - Math.abs(minimum % getInterval2()));
				if(isParsing){}else{return;}
			}

			minimum += -Math.abs(minimum % getInterval2());		
		}
	}
	
	private void fitRangeToLabels()
	{
		PercentageXAxisLabel label = null;

		// compare each label to min and max and adjust if necessary
		for (int i=0; i<labels.size(); i++) {
			label = (PercentageXAxisLabel) labels.getLabel(i);
			if (label.getValue() < minimum) {
				minimum = label.getValue();
			}
			if (label.getValue() > maximum) {
				maximum = label.getValue();
			}
		}
	}

	private static String[] encodedStrings = new String[] {
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars(""))
	};
	
	private static char[] decodeToChars(String str)
	{
	  char[] arr = str.toCharArray();
	  if(arr.length == 1)
	  {
		 arr[0] = (char)(arr[0] ^ (int)'b');
	  }
	  return arr;
	}
			
	private static String decodeToString(char[] arr)
	{
		char[] dest = arr;
		for(int i = 0; i < dest.length; i++)
		{
			dest[i] = (char)(dest[i] ^ ((i % 5 == 0 ? (int)'0': (
									 i % 5 == 1? (int)'1': (
									 i % 5 == 2? (int)'^' : (
									 i % 5 == 3? (int)'P' : (int)'b'))))));
		}
		return new String(dest).intern();
	}
}
