/*
 * Stores the points of one XY scatter series and draws them as PDF content. Each add tags the
 * point with the series, passes its x to the series limit setters and its y to the series max and
 * min updates, and raises GeneratorException for a repeated point. draw sets the series line
 * state, then either writes segments between consecutive points in list order when the plot area
 * clips, or writes each point alone. It then strokes once and finishes with drawMarkers.
 * drawLabels separately writes a text label per point at the pixel position the point carries.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.XYScatterDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** Represents the values of a given XYScatter series.
 *
 */
public class XYScatterValueList {
	
	private XYScatterSeries series;
	/**
	 * Set by the constructor and only replaced by a new list, so it is never null for a list built
	 * here.
	 */
	private ArrayList values;
	
	/**
	 * Message for the GeneratorException thrown on a repeated point; built once at class load by
	 * the decode helpers.
	 */
	private static String errorMessage;
	
	static
	{
		errorMessage =
			decodeString(decodeChars(""));
	}
	
	/** Creates a new instance of this class.
	 * @param series The series this value list applies to.
	 * 
	 */
	public XYScatterValueList(XYScatterSeries series) {
		
		this.series = series;
		this.values = new ArrayList();
	}
	
	/**
	 * Takes y first, then x. A point equal to one already stored throws before any range update,
	 * so the series ranges stay unchanged.
	 */
	public XYScatterValue add(float yValue, float xValue)
	{
        XYScatterValue val = new XYScatterValue(yValue, xValue);
		
		val.setSeries(series);
		
		if (values != null) {
			
			if (!values.contains(val)) {
				values.add(val);
				
				if (StackedLineValue.flag == 0) {
					updateXRange(xValue);
					updateYRange(yValue);
					return val;
				}
			}
			
			throw new GeneratorException(errorMessage);
		}
		
		values = new ArrayList();

		values.add(val);
		
		updateXRange(xValue);
		updateYRange(yValue);
		return val;
	}
	
	/**
	 * Same as the other add, but for a point the caller built; its coordinates are read back from
	 * it.
	 */
	public void add(XYScatterValue val) {
		
		val.setSeries(series);
		
		if (values != null) {
			
			if (!values.contains(val)) {
				values.add(val);
				
				if (StackedLineValue.flag == 0) {
					updateXRange(val.getScatterXValue());
					updateYRange(val.getScatterYValue());
					return;
				}
			}
			
			throw new GeneratorException(errorMessage);
		}
		
		values = new ArrayList();

		values.add(val);
		
		updateXRange(val.getScatterXValue());
		updateYRange(val.getScatterYValue());
	}

	void updateYRange(float value)
	{
		series.updateMaxValue(value);
		series.updateMinValue(value);
	}

	void updateXRange(float value)
	{
		series.setMaxLimit(value);
		series.setMinLimit(value);
	}

   public int size()
	{
		if (values != null) {
			return values.size();
		} else {
			return 0;
		}
	}
	
	/**
	 * Null for an index past the end.
	 */
	public XYScatterValue getScatterValue(int index)
	{
		if (values == null) {
			return null;
		}
		
		if (index >= values.size()) {
			return null;
		}

		return (XYScatterValue)values.get(index);
	}
	
	/**
	 * Labels every point: prefix, y in the Y format, x in the X format and series name, joined by
	 * the separator, then the suffix. When clipping, points whose y falls outside the plot area's
	 * vertical span are skipped, with a 0.001 tolerance.
	 */
	public void drawLabels(PageWriter pw)
	{
		int flag = StackedLineValue.flag;
		XYScatterDataLabel valueLabel = null;
		PlotArea pa;
		
		float x,y;
		
		XYScatterValue v;
		StringBuffer fmtd;
		DecimalFormat df;
		
		if (this.series.getDataLabel() != null) {
			valueLabel = series.getDataLabel();
		}
		
		pa = series.getPlotArea();
		
		int iY = 0;
		int checkBound = flag != 0? 0 : 1;
		while (true)
		{
			if (checkBound != 0) {
				if (iY < this.values.size()) {
					checkBound = 0;
					continue;
				} 
				break;
			} else {
				v = (XYScatterValue)values.get(iY);
				
				x = v.getPixelX();
				y = v.getPixelY();
				
				valueLabel = v.getDataLabel() != null ? v.getDataLabel() : this.series.getDataLabel();
				
				if (valueLabel != null) {
					if (!pa.getClipToPlotArea() ||
							(pa.getClipToPlotArea() && (y + 0.001f) >= pa.getY() && 
								(y + 0.001f) <= pa.getY() + pa.getHeight())) {
						
						valueLabel.applyChartDefaults(pa.getChart());
		
						fmtd = new StringBuffer();
						
						fmtd.append(valueLabel.getPrefix());
		
						 df = new DecimalFormat(this.series.getYValueFormat());
						
						if (valueLabel.getShowYValue()) {
							fmtd.append(df.format(v.getScatterYValue()));
						}
						
						// The same DecimalFormat switches to the X pattern here, so the y value
						// must be formatted before this line.
						df.applyPattern(this.series.getXValueFormat());
						
						if (valueLabel.getShowXValue()) {
							if (fmtd.length() > 0) {
								fmtd.append(new StringBuffer()
										.append(valueLabel.getSeperator())
										.append(df.format(v.getScatterXValue()))
										.toString());
		
								if (flag != 0) {
									fmtd.append(
										df.format(v.getScatterXValue()));
								}
		
							} else {
								fmtd.append(
									df.format(v.getScatterXValue()));
							}
						}
						
						if (valueLabel.getSeries()) {
							if (fmtd.length() > 0) {
								fmtd.append(new StringBuffer()
										.append(valueLabel.getSeperator())
										.append(series.getName())
										.toString());
		
								if (flag != 0) {
									fmtd.append(series.getName());
								}
		
							} else {
								fmtd.append(
									series.getName());
							}
						}
		
						
						fmtd.append(valueLabel.getSuffix());
						
						valueLabel.drawLabel(pw, x, y, new String(fmtd));					
					}
				}
			}
				iY++;
			checkBound = 1;
		}

		
	}
	
	/**
	 * Gives the marker the series color as border color if it has none, then draws it at each
	 * point's pixel position. When clipping, points outside the vertical span are skipped.
	 */
	void drawMarkers(PlotArea pa, PageWriter pw)
	{
		if (this.series.getMarker() != null) {
			
			XYScatterValue currentVal = null;
			int i = 0;
			int checkBound;
			checkBound = StackedLineValue.flag != 0? 0 : 1;
			while (true)
			{
				if (checkBound != 0) {
			 		if (i < this.values.size()) {
			 			checkBound = 0;
			 			continue;
			 		}
			 		return;
				}
				
			    currentVal = (XYScatterValue)this.values.get(i);
			    
			    if (this.series.getMarker().getBorderColor() == null) {
					this.series.getMarker().setBorderColor(this.series.getColor());
				}
			    
			    float xValue = currentVal.getPixelX();
			    float yValue = currentVal.getPixelY();
			    
		    	if (!pa.getClipToPlotArea() || (pa.getClipToPlotArea() && 	
		    		(yValue + 0.001f) >= pa.getY() &&
		    		(yValue + 0.001f) <= pa.getY() + pa.getHeight())) {
					
					this.series.getMarker().draw(pw, xValue, yValue);
				}
		    	
			    i++;
			    checkBound = 1;
			}
		}
	}

	/** Draws this series' values.
	 * @param pw The PageWriter to write to.
	 * 
	 */
	public void draw(PageWriter pw, boolean shouldStroke)
	{
		// When clipping, each of the size - 1 consecutive pairs gets writeSegmentTo with its index
		// and the last pair index; otherwise each point gets writePoint with its index and the
		// last index. Four points give three segments with last pair index 2.
		int flag = StackedLineValue.flag;
		XYScatterValue lastVal = null,
		nextVal = null;
		
		int checkBound;

		PlotArea pa = series.getPlotArea();
		if (values != null && values.size() > 0) {
			
			pw.setGraphicsMode();

			pw.setLineWidth(series.getWidth());
			pw.setStrokeColor(series.getColor());
			pw.setLineStyle(series.getLineStyle());
			
			pw.setLineCap(series.getLineCap());
			pw.setLineJoin(series.getLineJoin());
			
			if (pa.getClipToPlotArea()) {
				int i = 0;
				checkBound = flag != 0? 0 : 1;
				
				while (true) {
	               if (checkBound != 0) {	            	   
	            	   if (i < values.size() - 1) {
	            		   checkBound = 0;
	            		   continue;
	            	   }
	            	   
	            	   break;
	               } else {            	   
					    lastVal = ((XYScatterValue)values.get(i));
					    nextVal = ((XYScatterValue)values.get(i + 1));

	            	   lastVal.writeSegmentTo(pw, 
		            		   i, 
		            		   values.size() - 2, 
		            		   shouldStroke, 
		            		   nextVal);
				        
					   i++;
	            	   checkBound = 1;
	               }
				}
			} else {
				int i = 0;
				checkBound = flag != 0? 0 : 1;
				
				while (true) {
	               if (checkBound != 0) {
	            	   if (i <= values.size() - 1) {
	        				checkBound = 0;
	        				continue;
	        			}
	            	   break;
	               } else {            	   
					    lastVal = ((XYScatterValue)values.get(i));

	            	   lastVal.writePoint(pw, 
		            		   i, 
		            		   values.size() - 1, 
		            		   shouldStroke);
	            	   
	            	   i++;
	            	   checkBound = 1;
	               }
				}
			}
		}
	
        // One stroke after all segments, only when asked and the line style is not none.
        if (shouldStroke && series.getLineStyle() != LineStyle.getNone()) {
    	    pw.write_S();
        }
        
        // Markers are drawn after the stroke, so they paint over the line.
        drawMarkers(pa, pw);
	}
	
	/**
	 * XORs the only char of a one-char input with a fixed mask and returns other input unchanged.
	 */
	private static char[] decodeChars(String value) {
		char[]chars = value.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x18;
		return chars;
	 }

	/**
	 * XORs each char with one of five masks chosen by index modulo 5 and interns the result.
	 */
	private static String decodeString(char[]chars) {
	  for (int i = 0, len = chars.length; i < len; i++)
	  {
	     chars[i] ^= (char)((i % 5) == 0? 0x76 :
		        (i % 5) == 1? 0x01 : (i % 5) == 2? 0x46 :
		        (i % 5) == 3? 0x44 : 0x18);
	  }
	  return new String(chars).intern();
	 }

}
