package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedAreaValueList;

/**
 * The IndexedAreaSeries class represents an area series that uses an IndexedXAxis for the X axis.
 */
public class IndexedAreaSeries extends AreaSeries
{
  /**
   * Starts far above ordinary values so the first setMinLimit call replaces it. Until a minimum is
   * recorded, getMinLimit returns this value, which is larger than getMaxLimit.
   */
  private float minValue = 2.1474836E9F;
  /**
   * Starts far below ordinary values so the first setMaxLimit call replaces it.
   */
  private float maxValue = -2.1474836E9F;
  /**
	 * Initializes a new instance of the IndexedAreaSeries class with the specified 
	 * name. The series' X axis is set to null. The series' Y axis is set to null. 
	 * 
	 * @param name The name of the series.
	 */
  public IndexedAreaSeries(String name)
  {
    this(name, null, null, null, null, null);
  }

  /**
	 * Initializes a new instance of the IndexedAreaSeries class with the specified 
	 * name and axes. The series' color is set to null. The series' marker is set to null.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 */
  public IndexedAreaSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis)
  {
    this(name, xAxis, yAxis, null, null, null);
  }
	
  /**
	 * Initializes a new instance of the IndexedAreaSeries class with the specified 
	 * name, axes, and color. The series' marker is set to null.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 * @param color The color of the series.
	 */
  public IndexedAreaSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color)
  {
	this(name,xAxis,yAxis,color,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedAreaSeries class with the specified 
	 * name, axes, color, and marker. 
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 * @param color The color of the series.
	 * @param marker The marker of the series.
	 */
  public IndexedAreaSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color,Marker marker)
  {
	this(name,xAxis,yAxis,color,marker,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedAreaSeries class with the specified 
	 * name, axes, color, and legend. The series' marker is set to null.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 * @param color The color of the series.
	 * @param legend The legend of the series.
	 */
  public IndexedAreaSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color,Legend legend)
  {
	// A literal null as the fifth argument does not compile, because it matches both this overload
	// and the Marker one; cast the null to choose.
	this(name,xAxis,yAxis,color,null,legend);
  }
	
  /**
	 * Initializes a new instance of the IndexedAreaSeries class with the specified 
	 * name, axes, color, marker, and legend.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 * @param color The color of the series.
	 * @param marker The marker of the series.
	 * @param legend The legend of the series.
	 */
  public IndexedAreaSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color,Marker marker,Legend legend)
  {
	super(name,xAxis,yAxis,color,marker,legend);
	// The value list is built around this series once the superclass is set up. getValues casts
	// getValueList to IndexedAreaValueList and relies on this list.
	this.setValues(new IndexedAreaValueList(this));
  }
	
  /**
	 * Gets the IndexedXAxis object of the series.
	 */
  public IndexedXAxis getXAxis()
  {
	// Returns null when the series has no X axis, since casting null does not throw.
	return (IndexedXAxis)getXAxis2();
  }
	
  /**
	 * Gets the numeric Y axis of the series.
	 */
  public NumericYAxis getYAxis()
  {
	return (NumericYAxis)getYAxis2();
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
	// The maximum only ever grows: smaller values are ignored and this class offers no way to
	// lower it. NaN fails the comparison and is never recorded.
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
	// The minimum only ever shrinks. A value above the starting value of minValue, or NaN, is
	// never recorded.
	if (limit<this.minValue)
	{
		this.minValue = limit;
	}
	}
  
  /**
	 * Gets the IndexedAreaValueList object for the series.
	 * 
	 */
  public IndexedAreaValueList getValues()
  {
	return (IndexedAreaValueList)getValues6();
}
}
