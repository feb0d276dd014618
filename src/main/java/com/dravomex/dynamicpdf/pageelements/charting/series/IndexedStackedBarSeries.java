package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;

/**
 * The IndexedStackedBarSeries class represents an object that contains multiple bars that use an IndexedYAxis for the Y axis.
 */
public class IndexedStackedBarSeries extends StackedBarSeries
{
  /**
   * Starts far above ordinary values so the first setMinLimit call replaces it. While it is
   * unchanged, the minimum is larger than the maximum.
   */
  private float minValue = 2.1474836E9F;
  /**
   * Starts far below ordinary values so the first setMaxLimit call replaces it.
   */
  private float maxValue = -2.1474836E9F;
  
  /**
	 * Initializes a new instance of the IndexedStackedBarSeries class.
	 */
  public IndexedStackedBarSeries()
  {
	super(null, null);
  }	
	
  /**
	 * Initializes a new instance of the IndexedStackedBarSeries class with the specified
	 * axes.
	 */
  public IndexedStackedBarSeries(NumericXAxis xAxis,IndexedYAxis yAxis)
  {
	super(xAxis,yAxis);
  }
	
  /**
	 * Initializes a new instance of the IndexedStackedBarSeries class with the specified
	 * axes and legend.
	 */
  public IndexedStackedBarSeries(NumericXAxis xAxis,IndexedYAxis yAxis,Legend legend)
  {
	super(xAxis,yAxis);
    // The superclass constructor takes only the axes, so the legend is applied afterwards.
    super.setLegend(legend);
  }
  
  /**
	 * Initializes a new instance of the IndexedStackedBarSeries class with the specified
	 * axis.
	 */
  public IndexedStackedBarSeries(NumericXAxis xAxis)
  {
    // The Y axis stays null.
    super(xAxis, null);
  }

  /**
	 * Gets an IndexedStackedBarSeriesElement at the specified index.
	 */
  public IndexedStackedBarSeriesElement getStackedSeriesElement(int index)
  {
	// The cast holds for elements added through add, which accepts only
	// IndexedStackedBarSeriesElement.
	return (IndexedStackedBarSeriesElement)super.getElement(index);

}
	
  /**
	 * Gets the NumericXAxis object of the series.
	 */
  public NumericXAxis getXAxis()
  {
	return (NumericXAxis)super.getXAxis2();
}
	
  /**
	 * Gets the IndexedYAxis object of the series.
	 */
  public IndexedYAxis getYAxis()
  {
	return (IndexedYAxis)super.getYAxis2();
}
	
  /**
	 * Adds an IndexedStackedBarSeriesElement to the series.
	 */
  public void add(IndexedStackedBarSeriesElement element)
  {
	super.addElement(element);
}
  
  /**
	 * Returns the maximum of the series.
	 */
  public float getMaxLimit()
  {
	return this.maxValue;
  }
  
  /**
	 * Sets the maximum value of the series if it is greater than the current
	 * maximum.
	 * 
	 */
  public void setMaxLimit(float limit)
  {
	// The maximum only ever grows; smaller values and NaN are ignored.
	if (limit>this.maxValue)
	{
		this.maxValue = limit;
	}			
  }
  	
  /**
	 * Returns the minimum of the series.
	 */
  public float getMinLimit()
  {
	return this.minValue;
  }
  
  /**
	 * Sets the minimum value of the series if it is less than the current
	 * minimum.
	 * 
	 */
  public void setMinLimit(float limit)
  {
	// The minimum only ever shrinks; NaN is never recorded.
	if (limit<this.minValue)
	{
		this.minValue = limit;
	}			
  }
}
