package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

/**
 * The IndexedStackedColumnSeries class represents an object that contains multiple columns that use an IndexedXAxis for the X axis.
 */
public class IndexedStackedColumnSeries extends StackedColumnSeries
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
	 * Initializes a new instance of the IndexedStackedColumnSeries class.
	 */
  public IndexedStackedColumnSeries()
  {
	super(null, null);
  }
	
  /**
	 * Initializes a new instance of the IndexedStackedColumnSeries class with the specified
	 * axes.
	 */
  public IndexedStackedColumnSeries(IndexedXAxis xAxis,NumericYAxis yAxis)
  {
	super(xAxis,yAxis);
  }
	
  /**
	 * Initializes a new instance of the IndexedStackedColumnSeries class with the specified
	 * axes and legend.
	 */
  public IndexedStackedColumnSeries(IndexedXAxis xAxis,NumericYAxis yAxis,Legend legend)
  {
	super(xAxis,yAxis);
    // The superclass constructor takes only the axes, so the legend is applied afterwards.
    super.setLegend(legend);
  }
  
  /**
	 * Initializes a new instance of the IndexedStackedColumnSeries class with the specified
	 * axis.
	 */
  public IndexedStackedColumnSeries(NumericYAxis yAxis)
  {
    // The X axis stays null.
    super(null, yAxis);
  }

  /**
	 * Gets an IndexedStackedColumnSeriesElement at the specified index.
	 */
  public IndexedStackedColumnSeriesElement getStackedSeriesElement(int index)
  {
	// The cast holds for elements added through add, which accepts only
	// IndexedStackedColumnSeriesElement.
	return (IndexedStackedColumnSeriesElement)super.getElement(index);
}
	
  /**
	 * Gets the IndexedXAxis object of the series.
	 */
  public IndexedXAxis getXAxis()
  {
	return (IndexedXAxis)super.getXAxis2();
}
	
  /**
	 * Gets the NumericYAxis object of the series.
	 */
  public NumericYAxis getYAxis()
  {
	return (NumericYAxis)super.getYAxis2();
}
	
  /**
	 * Adds an IndexedStackedColumnSeriesElement to the series.
	 */
  public void add(IndexedStackedColumnSeriesElement element)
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
