package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedColumnValueList;

/**
 * The IndexedColumnSeries class represents a column series that uses an IndexedXAxis for the X axis.
 */
public class IndexedColumnSeries extends ColumnSeries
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
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name. The series' X axis is set to null. The series' Y axis is set to null.
	 * 
	 * @param name The name of the series.
	 */
  public IndexedColumnSeries(String name)
  {
    // The shorter overloads default the border width to 0 and the border color, legend and any
    // missing axis to null.
    this(name, null, null,null,0,null, null);
  }
	
  /**
   * A literal null as the second argument does not compile here, since it matches the Color,
   * IndexedXAxis and NumericYAxis overloads alike.
   */
  public IndexedColumnSeries(String name,Color color)
  {
    this(name, null, null,color,0,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name and axes.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 */
  public IndexedColumnSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis)
  {
    this(name, xAxis, yAxis,null,0,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name and X axis.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 */
  public IndexedColumnSeries(String name, IndexedXAxis xAxis)
  {
    this(name, xAxis, null,null,0,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name and Y axis.
	 * 
	 * @param name The name of the series.
	 * @param yAxis The Y axis of the series.
	 */
  public IndexedColumnSeries(String name, NumericYAxis yAxis)
  {
    this(name, null, yAxis,null,0,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name, axes, and color.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 * @param color The color of the series.
	 */
  public IndexedColumnSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis,Color color)
  {
	this(name, xAxis, yAxis, color,0,null,null);
  }

  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name, axes, color, and legend.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 * @param color The color of the series.
	 * @param legend The legend of the series.
	 */
  public IndexedColumnSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis,Color color,Legend legend)
  {
	this(name, xAxis, yAxis, color,0,null,legend);
  }
	
  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name, axes, color, and border width.
	 */
  public IndexedColumnSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis,Color color,float borderWidth)
  {
	this(name, xAxis, yAxis, color, borderWidth, null,null);
  }
  
  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name, axes, border width, and border color.
	 */
  public IndexedColumnSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis, float borderWidth,Color color)
  {
	// The Color here becomes the border color and the fill stays null. Only the position of the
	// float separates this overload from the (Color, float) one, which sets the fill.
	this(name, xAxis, yAxis, null, borderWidth, color,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name, axes, color, border width, and border color.
	 */
  public IndexedColumnSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis,Color color,float borderWidth,Color borderColor)
  {
	this(name, xAxis, yAxis, color, borderWidth, borderColor, null);
  }
  
  /**
	 * Initializes a new instance of the IndexedColumnSeries class with the specified 
	 * name, axes, color, border width, border color, and legend.
	 */
  public IndexedColumnSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis,Color color,float borderWidth,Color borderColor,Legend legend)
  {
	super(name,xAxis,yAxis,color,borderWidth,borderColor,legend);
	// getValues casts getValueList to IndexedColumnValueList and relies on the list set here.
	super.setValues(new IndexedColumnValueList(this));
  }
	
  /**
	 * Gets the IndexedColumnValueList object for the series.
	 * 
	 */
  public IndexedColumnValueList getValues()
  {
	return (IndexedColumnValueList)super.getValues8();
}
  
  /**
	 * Gets the IndexedXAxis of the series.
	 */
  public IndexedXAxis getXAxis()
  {
	// Returns null when no X axis was given, since casting null does not throw.
	return (IndexedXAxis)getXAxis2();
  }

  /**
	 * Gets the numeric Y axis for the series.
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
	// The minimum only ever shrinks; a value above the starting value of minValue, or NaN, is
	// never recorded.
	if (limit<this.minValue)
	{
		this.minValue = limit;
	}			
  }  
}
