package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedLineValueList;

/**
 * The IndexedLineSeries class represents a line series that uses an IndexedXAxis for the X axis.
 */
public class IndexedLineSeries extends LineSeries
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
	 * Initializes a new instance of the IndexedLineSeries class with the specified 
	 * name. The series' X axis is set to null. The series' Y axis is set to null.
	 * 
	 * @param name The name of the series.
	 */
  public IndexedLineSeries(String name)
  {
    // Width and line style come from the LineSeries defaults. Color, marker and legend stay null.
    this(name, null, null,LineSeries.getDefaultWidth(),LineSeries.getDefaultLineStyle(),null,null,null);
  }

  /**
	 * Initializes a new instance of the IndexedLineSeries class with the specified 
	 * name and axes.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 */
  public IndexedLineSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis)
  {
    this(name, xAxis, yAxis,LineSeries.getDefaultWidth(),LineSeries.getDefaultLineStyle(),null,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedLineSeries class with the specified 
	 * name, axes, and color.
	 * 
	 * @param name The name of the series.
	 * @param xAxis The X axis of the series.
	 * @param yAxis The Y axis of the series.
	 * @param color The color of the series.
	 */
  public IndexedLineSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color)
  {
	this(name,xAxis,yAxis,LineSeries.getDefaultWidth(),LineSeries.getDefaultLineStyle(),color,null,null);
  }

  /**
	 * Initializes a new instance of the IndexedLineSeries class with the specified 
	 * name, axes, color, and width.
	 */
  public IndexedLineSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color,float width)
  {
	this(name,xAxis,yAxis,width,LineSeries.getDefaultLineStyle(),color,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedLineSeries class with the specified 
	 * name, axes, color, width, and line style.
	 */
  public IndexedLineSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color,float width,LineStyle lineStyle)
  {
	this(name,xAxis,yAxis,width,lineStyle,color,null,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedLineSeries class with the specified 
	 * name, axes, color, width, line style, and legend.
	 */
  public IndexedLineSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color,float width,LineStyle lineStyle,Legend legend)
  {
	// A literal null as the last argument does not compile, because it matches both this overload
	// and the Marker one; cast it to choose.
	this(name,xAxis,yAxis,width,lineStyle,color,null,legend);
  }
	
  /**
	 * Initializes a new instance of the IndexedLineSeries class with the specified 
	 * name, axes, color, width, line style, and marker.
	 */
  public IndexedLineSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,Color color,float width,LineStyle lineStyle,Marker marker)
  {
	this(name,xAxis,yAxis,width,lineStyle,color,marker,null);
  }
	
  /**
	 * Initializes a new instance of the IndexedLineSeries class with the specified 
	 * name, axes, color, width, line style, marker, and legend.
	 */
  public IndexedLineSeries(String name,IndexedXAxis xAxis,NumericYAxis yAxis,float width,LineStyle lineStyle,Color color,Marker marker,Legend legend)
  {
	// This constructor takes width before line style and color, but the superclass takes color,
	// line style, then width, so the arguments are reordered here.
	super(name,xAxis,yAxis,color,lineStyle,width,marker,legend);
	// getValues casts getValueList to IndexedLineValueList and relies on the list set here.
	this.setValues(new IndexedLineValueList(this));
  }
	
  /**
	 * Gets the IndexedXAxis object of the series.
	 */
  public IndexedXAxis getXAxis()
  {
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
  
  /**
	 * Gets the IndexedLineValueList object for the series.
	 * 
	 */
  public IndexedLineValueList getValues()
  {
	return (IndexedLineValueList)getLineValueList();
}
}
