package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedStackedColumnValueList;

/**
 * The IndexedStackedColumnSeriesElement class represents a column element on an IndexedStackedColumnSeries.
 */
public class IndexedStackedColumnSeriesElement extends StackedColumnSeriesElement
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
	 * Initializes a new instance of the IndexedStackedColumnSeriesElement class with the specified name.
	 */
  public IndexedStackedColumnSeriesElement(String name)
  {
	// The shorter overloads default the border width to 0 and the fill color, border color and
	// legend to null.
	this(name,null,0,null,null);
  }

  /**
	 * Initializes a new instance of the IndexedStackedColumnSeriesElement class with the specified name and color.
	 */
  public IndexedStackedColumnSeriesElement(String name,Color color)
  {
	this(name,color,0,null,null);
  }

  /**
	 * Initializes a new instance of the IndexedStackedColumnSeriesElement class with the specified name, color, and legend.
	 */
  public IndexedStackedColumnSeriesElement(String name,Color color,Legend legend)
  {
	this(name,color,0,null,legend);
  }
	
  /**
	 * Initializes a new instance of the IndexedStackedColumnSeriesElement class with the specified name, color, and border width.
	 */
  public IndexedStackedColumnSeriesElement(String name,Color color,float borderWidth)
  {
	this(name,color,borderWidth,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedStackedColumnSeriesElement class with the specified name, border width, and border color.
	 */
  public IndexedStackedColumnSeriesElement(String name,float borderWidth,Color borderColor)
  {
	// The Color here becomes the border color and the fill stays null. Only the position of the
	// float separates this overload from the (Color, float) one, which sets the fill.
	this(name,null,borderWidth,borderColor,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedStackedColumnSeriesElement class with the specified name, color, border width, and border color.
	 */
  public IndexedStackedColumnSeriesElement(String name,Color color,float borderWidth,Color borderColor)
  {
	this(name,color,borderWidth,borderColor,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedStackedColumnSeriesElement class with the specified name, color, border width, border color, and legend.
	 */
  public IndexedStackedColumnSeriesElement(String name,Color color,float borderWidth,Color borderColor,Legend legend)
  {
	super(name,color,borderWidth,borderColor,legend);
	// getValues casts getValueList to IndexedStackedColumnValueList and relies on the list set
	// here.
	super.setValues(new IndexedStackedColumnValueList(this));
  }
  
  /**
	 * Gets the IndexedStackedColumnValueList object of the element.
	 * 
	 */
  public IndexedStackedColumnValueList getValues()
  {
	return (IndexedStackedColumnValueList)super.getValues();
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
}
