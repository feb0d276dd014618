package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedStackedAreaValueList;

/**
 * The IndexedStackedAreaSeriesElement class represents an area element on an IndexedStackedAreaSeries.
 */
public class IndexedStackedAreaSeriesElement extends StackedAreaSeriesElement
{
  /**
   * Starts far above ordinary values so the first setMinValue call replaces it. While it is
   * unchanged, the minimum is larger than the maximum.
   */
  private float minValue = 2.1474836E9F;
  /**
   * Starts far below ordinary values so the first setMaxValue call replaces it.
   */
  private float maxValue = -2.1474836E9F;
  /**
	 * Initializes a new instance of the IndexedStackedAreaSeriesElement class with the specified name.
	 */
  public IndexedStackedAreaSeriesElement(String name)
  {
	// Color, marker and legend stay null.
	this(name,null,null,null);
  }

  /**
	 * Initializes a new instance of the IndexedStackedAreaSeriesElement class with the specified name and color.
	 */
  public IndexedStackedAreaSeriesElement(String name,Color color)
  {
	this(name,color,null,null);
  }

  /**
	 * Initializes a new instance of the IndexedStackedAreaSeriesElement class with the specified name, color, and marker.
	 */
  public IndexedStackedAreaSeriesElement(String name,Color color,Marker marker)
  {
	this(name,color,marker,null);
  }

  /**
	 * Initializes a new instance of the IndexedStackedAreaSeriesElement class with the specified name, color, and legend.
	 */
  public IndexedStackedAreaSeriesElement(String name,Color color,Legend legend)
  {
	// A literal null as the third argument does not compile, because it matches both this overload
	// and the Marker one.
	this(name,color,null,legend);
  }
	
  /**
	 * Initializes a new instance of the IndexedStackedAreaSeriesElement class with the specified name, color, marker, and legend.
	 */
  public IndexedStackedAreaSeriesElement(String name,Color color,Marker marker,Legend legend)
  {
	super(name,color,marker,legend);
	// getValues casts getValueList to IndexedStackedAreaValueList and relies on the list set here.
	this.setValues(new IndexedStackedAreaValueList(this));
  }
  
  /**
	 * Returns the maximum of the element.
	 */
  public float getMaxValue()
  {
	return this.maxValue;
  }
  
  /**
	 * Sets the maximum value of the element if it is greater than the current
	 * maximum.
	 * 
	 */
  public void setMaxValue(float value)
  {
	// The maximum only ever grows; smaller values and NaN are ignored.
	if (value>this.maxValue)
	{
		this.maxValue = value;
	}			
  }
  	
  /**
	 * Returns the minimum of the element.
	 */
  public float getMinValue()
  {
	return this.minValue;
  }
  
  /**
	 * Sets the minimum value of the element if it is less than the current
	 * minimum.
	 * 
	 */
  public void setMinValue(float value)
  {
	// The minimum only ever shrinks; a value above the starting value of minValue, or NaN, is
	// never recorded.
	if (value<this.minValue)
	{
		this.minValue = value;
	}			
  }
  
  /**
	 * Gets the IndexedStackedAreaValueList object of the element.
	 * 
	 */
  public IndexedStackedAreaValueList getValues()
  {
	return (IndexedStackedAreaValueList)super.getValues();
}
}
