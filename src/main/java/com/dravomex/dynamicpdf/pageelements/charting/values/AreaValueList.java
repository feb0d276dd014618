/*
 * Collects the values of one area series and renders them as a filled polygon, with data labels
 * and markers. After values are added, fillPositions lays them into slots: an explicit position or
 * date index for the two subclasses, list order otherwise. buildPoints then makes one point per
 * slot, filling gaps with zero points, and draw renders the fill and markers from those points.
 * writeLabels reads the coordinates that draw stored on each point, so it needs draw to have run
 * first. values, positions and points are the shared state, and each step relies on the one before
 * it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** This class defines list of values for an AreaSeries.*/
public abstract class AreaValueList
{
    /**
     * Package-private constructor; the list is always tied to the series that owns it.
     */
    AreaValueList(AreaSeries series)
    {
        this.series = series;
    }

    /** Add a value to this list. 
     * @param val AreaSeries value
     * @exception com.dravomex.dynamicpdf.GeneratorException - thrown if the value is already in the list.  The argument that is passed in represents the exact object.
     */
    public void addValue(AreaValue val)
    {
        // The series is attached before the duplicate check, so a value that is then rejected
        // still points at this series.
        val.setSeries(series);
        if(values == null)
        {
            // The list is created lazily, which is why size and getAreaValue check for null.
            values = new ArrayList();
            values.add(val);
        }
        else if(values.contains(val))
        	throw new GeneratorException(errorMessage);
        else
        {
            values.add(val);
            if(StackedLineValue.flag != 0)
                throw new GeneratorException(errorMessage);
        }
            
    }        

    /** method fillPostitions is used to fill the position array
     * with values. It fills the values which the user passes
     * in without any modification and also handles the 
     * DateTime and Indexed values 
     */
    
    public void fillPositions()
    {
        // Needs at least one addValue first, because values is null until then. The array starts
        // at one slot per value. An indexed or dated value whose slot lies past the end grows it
        // to that slot + 1, and a later value written to the same slot overwrites an earlier one.
        // Example: [plain 5, indexed at 4 with 7] gives [5, 0, 0, 0, 7].
        positions = new float[values.size()];
        AreaValue value = null;
        IndexedAreaValue indVal = null;
        DateTimeAreaValue dateVal = null;        
        for(int i = 0; i < values.size(); i++)
        {
           value = (AreaValue)values.get(i);
          
           if(value instanceof IndexedAreaValue)
           {
              indVal = (IndexedAreaValue)value;
              if(indVal.getPosition() < positions.length)
              {
                 positions[indVal.getPosition()] = indVal.getValue();
                 if((StackedLineValue.flag == 0)) continue;
              }
              growPositions(indVal.getPosition());
              positions[indVal.getPosition()] = indVal.getValue();
              if((StackedLineValue.flag == 0)) continue;
           
           }
           if(value instanceof DateTimeAreaValue)
           {
              dateVal = (DateTimeAreaValue)value;
              int dateIndex = dateVal.getDateIndex();
              if(dateIndex < positions.length)
              {
                 positions[dateIndex] = dateVal.getValue();
                 if((StackedLineValue.flag == 0)) continue;
              }
              growPositions(dateIndex);
              positions[dateIndex] = dateVal.getValue();
              if((StackedLineValue.flag == 0)) continue;
           }
           
           // Plain values always use their list index, even after the array has grown.
           positions[i] = value.getValue();
           value.setPointIndex(i);
        }
    }
    
    private void growPositions(int val)
    {
        // Existing entries are copied and the new tail is left at 0, which buildPoints reads as an
        // empty slot.
        float tmp[] = new float[val + 1];
        System.arraycopy(positions,0,tmp,0,positions.length);
        positions = tmp;
    }
    

   /** number of values in this list. */
    public int size()
    {
        if(values != null)
            return values.size();
        return 0;    
    }

   /**
    * Gets the AreaSeries that this collection of values belongs to.
    */
    AreaSeries getSeries()
    {
    	return series;
    }

    /** 
     * Gets an AreaValue.
     *@param index Index.
     */
    public AreaValue getAreaValue(int index)
    {
       // A negative index is not caught here, so ArrayList.get throws IndexOutOfBoundsException.
       if((values != null) && (index < values.size()))
       {
    	  return (AreaValue)values.get(index);
       }        	    
       return null;        	           	
    }          	 

    ArrayList getValues()
    {
        return values;
    } 

    void setValues(ArrayList val)
    {
        values = val;
    }

    /**
     * Linear search for the first value whose slot and value both match; it returns null when none
     * do. Subclasses are matched on their own position or date index, and plain values on
     * pointIndex.
     */
    AreaValue findValue(float val,int ind)
    {
        AreaValue value = null;
        DateTimeAreaValue dateValue = null;
        IndexedAreaValue indVal = null;
        int i = 0;
        while(((StackedLineValue.flag != 0) && (i == 0)) ? true : 
            (i < values.size()))
        {
            
            value = (AreaValue)values.get(i);
            if(value instanceof DateTimeAreaValue)
            {
            	dateValue = (DateTimeAreaValue)value;
            	if((dateValue.getDateIndex()==ind) && 
            	   (dateValue.getValue()==val))
            		return value;
            }
            else if(value instanceof IndexedAreaValue)
            {
            	indVal = (IndexedAreaValue)value;
            	if((indVal.getPosition()==ind) && 
            	   (indVal.getValue()==val))
            		return value;
            }
            else if((value.getPointIndex() == ind) && 
                    (value.getValue() == val))
                return value;
              
            i++;
        }
        return null;
    }    

    
    float[] getPositions()
    {
    	return positions;
    }

    int getPositionCount()
    {
    	// Returns 0 until fillPositions has run.
    	if(positions != null)
                return positions.length;
        return 0;
    }

    
    /**
     * A slot holding 0 counts as empty, so a real value of 0 is replaced by a fresh zero point
     * that has no data label of its own. Example: positions [5, 0, 0, 0, 7] give points [value 5,
     * zero, zero, zero, value 7].
     */
    public void buildPoints()
    {
        int i = 0;
        AreaValue myPoint = null;
        points = new ArrayList();
        while(((StackedLineValue.flag != 0) && (i == 0)) ? 
               true : (i < positions.length))
        {
            if(positions[i] != 0.0f)
            {
                myPoint = findValue(positions[i],i);        	        
                points.add(myPoint);
                if((StackedLineValue.flag == 0))
                {
                    i++;
                    continue;
                }
            }
                      
            // no value at this position: add a zero point
            myPoint = new AreaValue(0.0f);
            // The series is needed so that drawing can reach the plot area and axes.
            myPoint.setSeries(series);
            points.add(myPoint);
            i++; 
        }
   }

   AreaValue getPoint(int ind)
   {
      if((points != null) && 
         (ind < points.size()))
        return (AreaValue)points.get(ind);
      return null;
   }

   /**
    * Builds each label as prefix, formatted value, x-axis label, series name and suffix. A
    * separator is added only when text already precedes it. Example: empty prefix and suffix,
    * format "0.0", value 7, showSeries with name S and separator ", " give "7.0, S".
    */
   public void writeLabels(PageWriter pw)
   {
      ValuePositionDataLabel drawDataLabel = null;
      float pos_X = 0.0f;
      float pos_Y = 0.0f;
      StringBuffer labelText = null;
      AreaValue value = null;
      if(series.getDataLabel() != null)
         drawDataLabel = series.getDataLabel();

      PlotArea plotArea = series.getPlotArea();

      for(int i = 0; ((StackedLineValue.flag != 0) && (i == 0)) ? 
         true : (i < points.size()); i++)
      {
         value = (AreaValue)points.get(i);
         pos_X = value.getPointX();
         pos_Y = value.getPointY();

         // The point's own label takes precedence over the series label.
         drawDataLabel = value.getDataLabel() != null ? value.getDataLabel() : series.getDataLabel();

         if(drawDataLabel != null)
         {
            // When clipping, a point whose y lies outside the plot's vertical span (with a 0.001
            // tolerance) gets no label.
            if(plotArea.getClipToPlotArea() && 
               !(((pos_Y + 0.001f) >= plotArea.getY())
               && ((pos_Y + 0.001f) <= 
                  ((plotArea.getY()) + 
                    plotArea.getHeight()))))
               continue;

            drawDataLabel.applyChartDefaults(plotArea.getChart());
            labelText = new StringBuffer();
            labelText.append(drawDataLabel.getPrefix());
             
            if(drawDataLabel.getShowValue())
               labelText.append(new DecimalFormat(series.getValueFormat()).format(value.getValue()));                  

            if(drawDataLabel.getShowPosition())
            {
               if(labelText.length() > 0)
               {
                  labelText.append(new StringBuffer().append(drawDataLabel.getSeperator()).append(series.getXAxis2().getLabels2().getLabelText(i)).toString());
                  if((StackedLineValue.flag != 0))
                	  labelText.append(series.getXAxis2().getLabels2().getLabelText(i));
               }
               else
                  labelText.append(series.getXAxis2().getLabels2().getLabelText(i));
            }

            if(drawDataLabel.getShowSeries())
            {
               if(labelText.length() > 0)
               {
                  labelText.append(new StringBuffer().append(drawDataLabel.getSeperator()).append(series.getName()).toString());
                  if((StackedLineValue.flag != 0))
                	  labelText.append(series.getName());
               }
               else
                  labelText.append(series.getName());
            }

            labelText.append(drawDataLabel.getSuffix());
            drawDataLabel.drawLabel(pw,pos_X,pos_Y,new String(labelText));
         }
      }
   }

    /**
     * Draws the series marker at each stored point. If clipping is on, points outside the plot's
     * vertical span are skipped; if it is off, every point is drawn.
     */
    void drawMarkers(PlotArea plotArea,PageWriter pw)
    {
        float pos_X = 0.0f;
        float pos_Y = 0.0f;
        int i = 0;
        AreaValue value = null;
        while(((StackedLineValue.flag != 0) && (i == 0)) ? true : 
        	(i < points.size()))
        {
            value = (AreaValue)points.get(i);
            pos_X = value.getPointX();
            pos_Y = value.getPointY();
            if(series.getMarker() != null)
            {
               // The default border colour is written onto the series' marker object, so it stays
               // set for later calls.
               if(series.getMarker().getBorderColor() == null)
                  series.getMarker().setBorderColor(series.getColor());
               // The && binds before ||: the marker is drawn when clipping is on and y is inside,
               // or whenever clipping is off.
               if((plotArea.getClipToPlotArea()) && 
                  ((pos_Y <= ((float)plotArea.getY()) + 
                    plotArea.getHeight())) && 
                   (pos_Y >= plotArea.getY())
                    || (!plotArea.getClipToPlotArea()))
               {
                  series.getMarker().draw(pw,pos_X,pos_Y);
               }
            }
            i++;
        }
    }
    
    ArrayList getPoints()
    {
       return points;
    }

    public void draw(PageWriter pw)
    {
        int i = 0;
        AreaValue curPoint,nextPoint,newPoint = null;
        PlotArea plotArea = series.getPlotArea();
        // Pads the list to intervalCount + 1 points. Example: intervalCount 5 with 3 points adds
        // three zero points, for 6 in total. The padding series is read from the first value, so
        // values must not be empty.
        if(points.size() < series.getXAxis2().getIntervalCount())
        {
            // pad with zero points up to the interval count
            AreaSeries series = ((AreaValue)values.get(0)).getSeries();
            int count = points.size();
            boolean first = (StackedLineValue.flag != 0);
            while(first || (count <= this.series.getXAxis2().getIntervalCount()))
            {
                   first = false;
                   newPoint = new AreaValue(0.0f);
                   newPoint.setSeries(series);
                   points.add(newPoint);
                   count++;
            }
        }
        // The fill colour is set before any segment, because the segments only add path operators
        // and write_f fills with the current colour.
        pw.setGraphicsMode();
        pw.setFillColor(series.getColor());
        if(plotArea.getClipToPlotArea())
        {
            // The clipped branch pairs point i with point i + 1 for the first intervalCount
            // points. Passing intervalCount as cnt makes drawSegmentTo close the fill at ind ==
            // intervalCount - 2.
            for(i = 0; ((StackedLineValue.flag != 0) && (i == 0)) ? 
                true : (i < (series.getXAxis2().getIntervalCount() - 1)); i++)
            {
            	curPoint = (AreaValue)points.get(i);
            	nextPoint = (AreaValue)points.get(i+1);
            	curPoint.drawSegmentTo(pw,i,series.getXAxis2().getIntervalCount(),nextPoint);
            }
        }
        else
        {
        	// The unclipped branch draws every point, padding included, and closes the fill at the
        	// last one.
        	for(i = 0; ((StackedLineValue.flag != 0) && (i == 0)) ? 
                       true : (i < points.size()); i++)
            {
           	    curPoint = (AreaValue)points.get(i);
            	curPoint.drawSegment(pw,i,points.size());
            }
        }
        
        // Markers are drawn after the fill so they sit on top of it.
        drawMarkers(plotArea,pw);
        
    }
    
   /*------------------------------------------------------------
   *          Begin Fields
   *----------------------------------------------------------*/       
   private float positions[];   
      
   private ArrayList points;

   private ArrayList values;
 
   private AreaSeries series;
   
   /** Message.*/
   private static final String errorMessage = decodeString(charsOf(""));
   
   private static char[] charsOf(String encoded) {
	   
	   char[] chars = encoded.toCharArray();
	   // Only a one-character input is altered here, by an XOR with 0x26; any other input is
	   // returned as its plain characters.
	   if (chars.length == 1)
		   chars[0] = (char)(chars[0] ^ ((char)0x26)); 
       
	   return chars;
   }
   private static String decodeString(char[] x) {
       int	len = x.length;

       for (int i=0; len > i; i++) {
           int mask;

	   // Each character is XORed with one of five masks, chosen by its index modulo 5, and the
	   // result is interned.
	   switch (i % 5) {
		case 0:
			mask = (int)'+';
			break;
		case 1:
			mask = (int)8;
			break;
		case 2:
			mask = (int)'[';
			break;
		case 3:
			mask = (int)'#';
			break;
		default:
			mask = (int)'&';
			break;
	   }
	   x[i] = (char)(x[i] ^ mask);
       }

       return new String(x).intern();
    }
}
