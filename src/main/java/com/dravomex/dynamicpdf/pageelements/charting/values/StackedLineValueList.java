/*
 * Holds the data points of one stacked line series and turns them into per-position y values, path
 * commands and PDF drawing calls. Values arrive through addValue. computeYValues then lays them
 * out by position in yValues, and computePathCommands reads yValues to mark where line segments
 * start or continue. draw walks adjacent positions that both have values and adds up the lower
 * series in the stack through sumStackedValues. It hands each pair to the value object to draw,
 * then strokes once and draws markers. drawDataLabels and drawMarkers reuse yValues and findValue
 * to find each point's value object.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StackedLineValueList {
	
	/**
	 * Points added through addValue, in insertion order; null until the first add, which size and
	 * getValue treat as empty.
	 */
	private ArrayList values;
	private StackedLineSeriesElement series;
	// Float.MAX_VALUE marks a position without a value.
	private float[] yValues;
	private ArrayList pending;
	/**
	 * One command char per yValues position, filled by computePathCommands and read by the
	 * clipping branch of draw, so it must be built after yValues and before drawing.
	 */
	private char[] pathCommands;
	
	/**
	 * Message for the GeneratorException thrown when a value is added twice; built once at class
	 * load by the two decode helpers.
	 */
	private static String errorMessage;
	
	static
	{
		errorMessage =
			decodeString(decodeChars(""));
	}

	StackedLineValueList(StackedLineSeriesElement ser) {
		series = ser;
	}
	
	StackedLineSeriesElement getSeries()
	{
		return series;
	}
	
	/**
	 * Tags the value with this list's series before storing it; a value already in the list, as
	 * judged by ArrayList.contains and so by equals, raises GeneratorException.
	 */
	void addValue(StackedLineValue val) {
		val.setSeries(series);
		if (values != null) {
			if (!values.contains(val)) {
				values.add(val);
				if (StackedLineValue.flag == 0) {
					return;
				}
			}
			throw new GeneratorException(errorMessage);
		}
		// The first add creates the list, so it needs no duplicate check.
		values = new ArrayList();
		values.add(val);
	}

	// Marks each position: 'x' for no value, 'm' to start a new segment, 'l' to continue one.
	public void computePathCommands() {
		// In the loops of this class, checkBound starts at 1 when StackedLineValue.flag is zero,
		// so the index is tested against the length before each run of the body.
		int flag = StackedLineValue.flag;
		// Needs computeYValues to have run first, since yValues sets the length.
		pathCommands = new char[yValues.length];
		int idx = 0;
		int checkBound = flag != 0? 0 : 1;
		while (true)
		{
			if (checkBound != 0) {
				if (idx >= pathCommands.length) {
					break;
				}
				checkBound = 0;
				continue;
			}
			// Every position starts as 'x', so positions without a value keep that mark.
			pathCommands[idx] = 'x';
			idx++;
			checkBound = 1;
		}
		
		idx = 0;
		checkBound = flag != 0? 0 : 1;
		while (true)
		{
			if (checkBound != 0) {
				if (idx >= pathCommands.length) {
					return;
				}
				checkBound = 0;
				continue;
			}
			classify: {
				// Position 0 has no predecessor: it becomes 'm' if it has a value and stays 'x'
				// otherwise.
				if (idx == 0) {
					if (yValues[idx] == Float.MAX_VALUE) {
						break classify;
					}
					pathCommands[idx] = 'm';
					if (flag == 0) {
						break classify;
					}
				}
				// A present value continues the line ('l') after an 'm' or 'l' and starts a new
				// one ('m') after an 'x'; for yValues 5, missing, 3, 4 the result is m, x, m, l.
				if (yValues[idx] != Float.MAX_VALUE) {
					if (pathCommands[idx - 1] == 'm') {
						pathCommands[idx] = 'l';
						if (flag == 0) {
							break classify;
						}
					}
					if (pathCommands[idx - 1] == 'x') {
						pathCommands[idx] = 'm';
						if (flag == 0) {
							break classify;
						}
					}
					if (pathCommands[idx - 1] == 'l') {
						pathCommands[idx] = 'l';
					}
				}
			}
			idx++;
			checkBound = 1;
		}
	}
	
	/**
	 * Builds yValues indexed by position. Indexed values go to getPosition, date-time values to
	 * indexOfPosition, and all others to their list index, which setIndex stores back so findValue
	 * can match them later. Unfilled positions stay Float.MAX_VALUE.
	 */
	public void computeYValues()
	{
		int flag = StackedLineValue.flag;
		// Starts with one slot per value; explicit positions past that grow the array.
		yValues = new float[values.size()];
		
		int idx = 0;
		int checkBound = flag != 0? 0 : 1;
		while (true)
		{
			if (checkBound != 0) {
				if (idx >= values.size()) {
					break;
				}
				checkBound = 0;
				continue;
			}
			yValues[idx] = Float.MAX_VALUE;
			idx++;
			checkBound = 1;
		}
		
		StackedLineValue v;
		IndexedStackedLineValue indexedVal;
		DateTimeStackedLineValue dateTimeVal;
		
		for (int i = 0; i < values.size(); i++)
		{
			v = (StackedLineValue)values.get(i);
	
			if (v instanceof IndexedStackedLineValue)
			{
				indexedVal = (IndexedStackedLineValue)v;
				// Example: with three values and an indexed one at position 5, the array grows to
				// six slots, and unfilled positions among 3 and 4 stay Float.MAX_VALUE. Two values
				// at the same position overwrite each other, and the later one in list order wins.
				if (indexedVal.getPosition() < yValues.length) {
					yValues[indexedVal.getPosition()] = indexedVal.getValue();
					if (flag == 0) {
						continue;
					}
				}
				
				growYValues(indexedVal.getPosition());
				
				yValues[indexedVal.getPosition()] = indexedVal.getValue();
				if (flag == 0) {
					continue;
				}
			}
			
			if (v instanceof DateTimeStackedLineValue)
			{
				dateTimeVal = (DateTimeStackedLineValue)v;
				
				int pos = dateTimeVal.indexOfPosition();
				if (pos < yValues.length) {
					yValues[pos] = dateTimeVal.getValue();
					if (flag == 0) {
						continue;
					}
				}
				
				growYValues(pos);
				
				yValues[pos] = dateTimeVal.getValue();
				if (flag == 0) {
					continue;
				}
			}
								
			yValues[i] = v.getValue();
			v.setIndex(i);
		}
	}
	
	/**
	 * Replaces yValues with an array of length position + 1, padded with Float.MAX_VALUE past the
	 * old contents; callers only call it when position is at least the current length, so the copy
	 * fits.
	 */
	private void growYValues(int position)
	{
		float[] newValues;
		int idx;
		int checkBound;
		
		newValues = new float[position + 1];
		
		idx = 0;
		checkBound = StackedLineValue.flag != 0? 0 : 1;
		while (true)
		{
			if (checkBound != 0) {
				if (idx >= newValues.length) {
					break;
				}
				checkBound = 0;
				continue;
			}
			newValues[idx] = Float.MAX_VALUE;
			idx++;
			checkBound = 1;
		}
		
		System.arraycopy(yValues, 0, newValues, 0, yValues.length);
		
		yValues = newValues;
	}
	
	public int size()
	{
		if (values == null) {
			return 0;
		}
		
		return values.size();
	}
	
	/**
	 * Returns null for an empty list or an index past the end.
	 */
	public StackedLineValue getValue(int index)
	{
		if (values == null) {
			return null;
		}
		
		if (index >= values.size()) {
			return null;
		}
		
		return (StackedLineValue)values.get(index);
	}
	
	/**
	 * Float.MAX_VALUE means no value here, both before computeYValues has run and past the end.
	 */
	float getFloatValue(int index) {
		if (yValues == null) {
			return Float.MAX_VALUE;
		}
		
		if (index >= yValues.length) {
			return Float.MAX_VALUE;
		}
		
		return yValues[index];
	}
	
	ArrayList getValues() {
		return values;
	}

	/**
	 * Same lookup as getFloatValue, but reports missing positions as 0 so they can be summed.
	 */
	public float getValueOrZero(int index) {
		if (yValues == null) {
			return 0f;
		}

		if (index >= yValues.length) {
			return 0f;
		}

		if (Float.compare(yValues[index], Float.MAX_VALUE) != 0) {
			return yValues[index];
		} else {
			return 0;
		}
	}

	/**
	 * Throws if computeYValues has not run.
	 */
	int getLength() {
		return yValues.length;
	}
	
	/**
	 * Linear search for the value object at a position whose value equals val exactly. Depending
	 * on the value's type, position is compared with getPosition, indexOfPosition or the index set
	 * by computeYValues. Returns the first match, or null.
	 */
	StackedLineValue findValue(float val, int position) {
		int idx = 0;
		int checkBound = StackedLineValue.flag != 0? 0 : 1;
		while (true)
		{
			if (checkBound != 0) {
				if (idx >= values.size()) {
					return null;
				}
				checkBound = 0;
				continue;
			}
			StackedLineValue v = (StackedLineValue)values.get(idx);
			
			if (v instanceof DateTimeStackedLineValue) {
				DateTimeStackedLineValue dv = (DateTimeStackedLineValue)v;
				
				if (dv.indexOfPosition() == position) {
					if (dv.getValue() == val) {
						return v;
					}
				}
			} else if (v instanceof IndexedStackedLineValue) {
				IndexedStackedLineValue dv = (IndexedStackedLineValue)v;
				
				if (dv.getPosition() == position) {
					if (dv.getValue() == val) {
						return v;
					}
				}
			} else {	
				if (v.getIndex() == position) {
				    if (v.getValue() == val)
				    	return v;
				}
			}
			
			idx++;
			checkBound = 1;
		}
	}
	
	/**
	 * Number of positions after computeYValues, which can exceed size() when explicit positions
	 * leave gaps; 0 before that.
	 */
	public int getCount() {
		if (yValues != null) {
			return yValues.length;
		}

		return 0;
	}

	/**
	 * First position holding exactly val, or Integer.MAX_VALUE if none does.
	 */
	int findIndex(float val) {
		int idx = 0;
		int checkBound = StackedLineValue.flag != 0? 0 : 1;
		while (true) {
			if (checkBound != 0) {
				if (idx >= yValues.length) {
					return Integer.MAX_VALUE;
				}
				checkBound = 0;
				continue;
			}
			if (val == yValues[idx])
	    		return idx;

			idx++;
			checkBound = 1;
		}
	}

	ArrayList getPending() {
		return pending;
	}
	
	/**
	 * Sums the values at index for stacked series 0 through position inclusive, skipping missing
	 * ones; values 2, missing, 5 with position 2 give 7. stackedSeries needs at least position + 1
	 * entries.
	 */
	float sumStackedValues(int position, int index, ArrayList stackedSeries)
	{
		float res;
		float yval;
		int seriesIndex;
		int checkBound;
		
		StackedLineSeriesElement v;

		res = 0f;
		yval = 0f;
		seriesIndex = 0;
		checkBound = StackedLineValue.flag != 0? 0 : 1;
		while (true) {
			if (checkBound != 0) {
				if (seriesIndex > position) {
					return res;
				}
				checkBound = 0;
				continue;
			}
			v = (StackedLineSeriesElement)stackedSeries.get(seriesIndex);
			
			yval = v.getValues().getFloatValue(index);
			if (yval != Float.MAX_VALUE) {
				res += yval;
			}

			seriesIndex++;
			checkBound = 1;
		}
	}

	/**
	 * Sets the stroke state from the series. For each pair of adjacent positions that both have
	 * values and findable value objects, it then draws one segment between their stacked sums.
	 * Only the first drawn segment gets first = true.
	 */
	public void draw(PageWriter pw, float[] fAry, int position, ArrayList stackedSeries)
	{
		boolean has_moved = false;
		PlotArea pa = series.getPlotArea();
		
		if (yValues != null && yValues.length > 0) {

		    pw.setGraphicsMode();

		    pw.setLineWidth(series.getWidth());
		    pw.setStrokeColor(series.getColor());
		    pw.setLineStyle(series.getLineStyle());

		    pw.setLineCap(series.getLineCap());
		    pw.setLineJoin(series.getLineJoin());
		    
		    StackedLineValue lastVal = null,
		    				 nextVal = null;
		    
		    boolean first = true;
		    
	        if (yValues != null && yValues.length > 0) {
	        	// When clipping, pairs run up to the x-axis interval count instead of the array
	        	// length, and the path commands of both ends are passed on, so computePathCommands
	        	// must have run.
	        	if (pa.getClipToPlotArea()) {
	        		for (int i = 0; i < series.getXAxis().getIntervalCount() - 1; i++) {
	        			if (Float.compare(yValues[i], Float.MAX_VALUE)!= 0 &&
	        		      Float.compare(yValues[i + 1], Float.MAX_VALUE)!= 0) {
	     		           
	        				lastVal = findValue(yValues[i], i);
	        				nextVal = findValue(yValues[i + 1], i + 1);
	     		            
						    if (lastVal != null && nextVal != null)
						    {
						    	has_moved = true;
							
						    	float lastSum = sumStackedValues(
						                position, 
						                i, 
						                stackedSeries);
					            
					            float nextSum = sumStackedValues(
					                position, 
					                i + 1, 
					                stackedSeries);
					
					            lastVal.drawSegmentClipped(
					                pw, 
					                i, 
					                nextVal, 
					                position, 
					                lastSum, 
					                nextSum, 
					                first,
					              pathCommands[i],
					              pathCommands[i + 1]);
					
					            first = false;
						    }
	        			}
	        		}
	        	} else {
				    for (int i = 0; i < yValues.length - 1; i++) {
					    if (Float.compare(yValues[i], Float.MAX_VALUE)!= 0 &&
					        Float.compare(yValues[i + 1], Float.MAX_VALUE)!= 0) {
					        
					        lastVal = findValue(yValues[i], i);
					        nextVal = findValue(yValues[i + 1], i + 1);
					        
					        if (lastVal != null && nextVal != null) {

						        has_moved = true;
	
						        float lastSum = sumStackedValues(
			                        position, 
			                        i, 
			                        stackedSeries);
		                
		                        float nextSum = sumStackedValues(
			                        position, 
			                        i + 1, 
			                        stackedSeries);

		                        lastVal.drawSegment(
			                        pw, 
			                        i, 
			                        nextVal, 
			                        position, 
			                        lastSum, 
			                        nextSum, 
			                        first);
	
						        first = false;
					        }
					    }
				    }
	        	}
	        }
		        
	        // Strokes the gathered path only if at least one segment was drawn and the series line
	        // style is not none.
	        if (has_moved && series.getLineStyle() != LineStyle.getNone()) {
	    	    pw.write_S();
	        }
	        
	        // Markers come after the stroke, so they paint over the line.
	        drawMarkers(pa, pw);
		}
	}
	
	/**
	 * Walks the series below position, nearest first, and returns the baseline of the first one
	 * with a value at index. Returns 0 if none has one, or if that value object cannot be found.
	 */
	float findPreviousValue(ArrayList stackedSeries, int position, int index)
	{
		StackedLineValue v;
		
        int ix = position - 1;
        int checkBound = StackedLineValue.flag != 0? 0 : 1;
        while (true) {
        	if (checkBound != 0) {
        		if (ix < 0) {
        			return 0f;
        		}
        		checkBound = 0;
        		continue;
        	}
        	
    	    StackedLineSeriesElement lineSeries = (StackedLineSeriesElement)stackedSeries.get(ix);
    	    
    	    if (Float.compare(lineSeries.getValues().getFloatValue(index), Float.MAX_VALUE) != 0) {
    	        v = lineSeries.getValues().findValue(lineSeries.getValues().getFloatValue(index), index);
			            
    	        float val = 0f;
    	        if (v != null) {
    	    	    val = v.getBaseline();
    	        }
			            
    	        return val;
    	    }
			        
    	    ix--;
    	    checkBound = 1;
        }
	}


	/**
	 * For each position with a value, picks the value's own label or else the series label. Unless
	 * clipping puts the point outside the plot area's vertical span, it draws prefix, formatted
	 * value, x-axis label text and series name joined by the separator, then the suffix.
	 */
	public void drawDataLabels(PageWriter pw, float[] baselines)
	{
		int flag = StackedLineValue.flag;
		ValuePositionDataLabel labelToUse = null;
		PlotArea pa;
		
		float x,y;
		
		StackedLineValue v;
		StringBuffer fmtd;
		DecimalFormat df;
		
		if (this.series.getDataLabel() != null) {
			labelToUse = this.series.getDataLabel();
		}
		
		pa = series.getPlotArea();
		
		int iY = 0;
		int checkBound = flag != 0? 0 : 1;
		while (true)
		{
			if (checkBound != 0) {
				if (iY >= yValues.length) {
					return;
				}
				checkBound = 0;
				continue;
			}
			if (Float.compare(yValues[iY], Float.MAX_VALUE) != 0) {
				v = findValue(yValues[iY], iY);	
				
				if (v != null) {
					x = v.getPixelX();
					y = v.getPixelY();
					
					labelToUse = v.getDataLabel() != null ? v.getDataLabel() : this.series.getDataLabel();
					
					if (labelToUse != null) {
						// Adding 0.001 to y lets a point up to 0.001 below pa.getY() still pass
						// the lower bound.
						if (!pa.getClipToPlotArea() ||
								(pa.getClipToPlotArea() && (y + 0.001f) >= pa.getY() && 
									(y + 0.001f) <= pa.getY() + pa.getHeight())) {
							
							labelToUse.applyChartDefaults(pa.getChart());
			
							fmtd = new StringBuffer();
							
							fmtd.append(labelToUse.getPrefix());
			
							 // Value text uses the series value format as a DecimalFormat pattern;
							 // pattern "0.0" renders 12.345 as "12.3".
							 df = new DecimalFormat(this.series.getValueFormat());
								
							if (labelToUse.getShowValue()) {
								fmtd.append(df.format(v.getValue()));
							}
							
							if (labelToUse.getShowPosition()) {
								// The separator is added only when some text comes before the
								// position text.
								if (fmtd.length() > 0) {
									fmtd.append(new StringBuffer()
											.append(labelToUse.getSeperator())
											.append(this.series.getXAxis().getLabels2().getLabelText(iY))
											.toString());
			
									if (flag != 0) {
										fmtd.append(
											this.series.getXAxis()
											.getLabels2().getLabelText(iY));
									}
								} else {
									fmtd.append(this.series.getXAxis().getLabels2().getLabelText(iY));
								}
							}
							
							if (labelToUse.getShowSeries()) {
								if (fmtd.length() > 0) {
									fmtd.append(new StringBuffer()
										.append(labelToUse.getSeperator())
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
							
							fmtd.append(labelToUse.getSuffix());
							
							labelToUse.drawLabel(pw, x, y, new String(fmtd));
						}
					}
				}
			}
			
			iY++;
			checkBound = 1;
		}
	}
	
	/**
	 * Draws the series marker at each position with a value. If the marker has no border color,
	 * the series color is set on it, and that change stays on the marker.
	 */
	void drawMarkers(PlotArea pa, PageWriter pw)
	{
		if (this.series.getMarker() != null) {
			
			if (this.series.getMarker().getBorderColor() == null) {
				this.series.getMarker().setBorderColor(series.getColor());
			}
			
			int index = 0;
	    	float xValue = 0,
	    		  yValue = 0;
	    	
	    	float valueStart = 0,
	    	      pixelRange = 0;
	    	
	    	StackedLineValue val = null;
	    	
	    	int checkBound = StackedLineValue.flag != 0? 0 : 1;
	    	while (true)
	    	{
	    		if (checkBound != 0) {
	    	   		if (index >= this.yValues.length) {
	    	   			return;
	    	   		}
	    	   		checkBound = 0;
	    	   		continue;
	    		}
    	    	if (Float.compare(this.yValues[index], Float.MAX_VALUE) != 0) {
    	    		val = findValue(this.yValues[index], index);
    	    		
    	    		if (val != null) {
	    	    		xValue = val.getPixelX();
	    	    		yValue = val.getPixelY();
	    	    		
	    	    		// Without pixel coordinates the position is computed from the axes.
	    	    		if (xValue == 0 && yValue == 0) {
		    	    		xValue = val.getValue();
		    	    		
		    	    		// x is the plot area's x plus (axis offset + position) interval
		    	    		// widths, the position being the first one that findIndex finds
		    	    		// holding the same value.
		    	    		valueStart = findIndex(val.getValue()) * 
		    	    			this.series.getXAxis().getIntervalWidth();
		    	    		
		    	    		// Example: value 30, axis minimum 0, unit length 20, interval 10 and
		    	    		// offset 0 give 60 above the bottom; the flip below, with plot area y
		    	    		// 100 and height 200, turns that into 240.
		    	    		yValue = (xValue - 
		    	    					this.series.getYAxis().getMinimum()) * 
		    	    					this.series.getYAxis().getUnitLength() /
		    	    					this.series.getYAxis().getInterval2()
		    	    				+ series.getYAxis().getUnitLength() *
		    	    					series.getYAxis().getOffset();
		    	    		
		    	    		pixelRange = series.getXAxis().getIntervalWidth() * 
		    	    			series.getXAxis().getOffset();
		    	    		
		    	    		yValue = pa.getHeight() + pa.getY() - yValue;
		    	    		
		    	    		xValue = pa.getX() + pixelRange + valueStart;
	    	    		}
	    	    		
	    	    		// Unlike the label test, this clip check has no 0.001 tolerance.
	    	    		if ((pa.getClipToPlotArea() && 	
	    	    			yValue <= pa.getY() + pa.getHeight() &&
	    	    			yValue >= pa.getY()) || !pa.getClipToPlotArea()) {
						    
							series.getMarker().draw(pw, xValue, yValue);
						}
    	    		}
    	    	}
			    
			    index++;
			    checkBound = 1;
	       }
		}		
	}
	
	/**
	 * XORs the only char of a one-char input with a fixed mask and returns any other input
	 * unchanged.
	 */
	private static char[] decodeChars(String value) {
		char[]chars = value.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x48;
		return chars;
	 }

	/**
	 * XORs each char with one of five masks chosen by index modulo 5, changing the passed array,
	 * and interns the result.
	 */
	private static String decodeString(char[]chars) {
	  for (int i = 0, len = chars.length; i < len; i++)
	  {
	     chars[i] ^= (char)((i % 5) == 0? 0x70 :
		        (i % 5) == 1? 0x54 : (i % 5) == 2? 0x62 :
		        (i % 5) == 3? 0x3F : 0x48);
	  }
	  return new String(chars).intern();
	 }
}
