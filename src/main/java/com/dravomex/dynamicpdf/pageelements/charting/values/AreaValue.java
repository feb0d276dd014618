/*
 * Holds one data point of an area series and turns it into path operators for the series' filled
 * area. The owning list attaches the series, then calls drawSegment (unclipped) or drawSegmentTo
 * (clipped) once per point, in index order. Each call stores the point's page coordinates in
 * pointX and pointY, and the later label and marker passes read them from there. Index 0 opens the
 * path with write_m_ and the last segment closes it with write_f, so the calls for one series must
 * run in sequence within a single fill.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;

/** This class represents a value in a AreaSeries value list. */
public class AreaValue
{  public ValuePositionDataLabel getDataLabel()
   {
     return dataLabel;
   }

   /**
    * Accepts a DataLabel object. This object will be stored in this Vales DataLabel property and will override any DataLabel objects for the Series this points belongs to.
    * @param dataLabel The DataLabel for this value.
    */
   public void setDataLabel(ValuePositionDataLabel dataLabel)
   {
     // A label set here replaces the series-wide label for this point only; leaving it null lets
     // writeLabels fall back to the series label.
     this.dataLabel = dataLabel;
   }

   /** Gets the area value. */
   public float getValue()
   {
       return value;
   }


   /** Constructor
    * @param value Value.
    */
   AreaValue(float value)
   {
       // Package-private: values are built through subclasses or by the list itself when it pads
       // missing slots with zero points.
       this.value = value;
   }

   /** Constructor
    * @param value Value.
    * @param dataLabel The DataLabel for this value.
    */
   AreaValue(float value, 
             ValuePositionDataLabel dataLabel)
   {
      this.dataLabel = dataLabel;
      this.value = value;
   }


   /*------------------------------------------------------------
   *          Begin Fields
   *----------------------------------------------------------*/
   private AreaSeries series;
   /**
    * Raw data value in axis units; drawing scales it to page units as value * unitLength /
    * interval2.
    */
   private float value;
   /**
    * The stack and offset fields are only stored and returned through their accessors; neither
    * drawing method in this class reads them.
    */
   private float lowerStack = 0.0f;
   private float upperStack = 0.0f;
   /**
    * Page coordinates written by drawSegment or drawSegmentTo; they stay 0 until one of those runs
    * for this point.
    */
   private float pointX = 0.0f;
   private float pointY = 0.0f;
   /**
    * Set by fillPositions to the value's list index for plain values only; findValue matches plain
    * values on it.
    */
   private int pointIndex;
   private float offsetA = 0.0f;
   private float offsetB = 0.0f;
   private float lowerStackBase = 0.0f;
   private float offsetD = 0.0f;
   /**
    * Null means the series label applies.
    */
   private ValuePositionDataLabel dataLabel;
   /*------------------------------------------------------------
   *          End Fields
   *----------------------------------------------------------*/
   float getOffsetA()
   {
        return offsetA;
   }


   void setOffsetA(float val)
   {
       offsetA = val;
   }

   float getOffsetB()
   {
       return offsetB;
   }

   void setOffsetB(float val)
   {
       offsetB = val;
   }

   float getLowerStack()
   {
       return lowerStack;
   }

   void setLowerStack(float val)
   {
       lowerStack = val;
   }

   float getOffsetD()
   {
       return offsetD;
   }

   void setOffsetD(float val)
   {
      offsetD = val;
   }

   int getPointIndex()
   {
       return pointIndex;
   }

   void setPointIndex(int val)
   {
       pointIndex = val;
   }

   AreaSeries getSeries()
   {
      return series;
   }

   void setSeries(AreaSeries val)
   {
      series = val;
   }

   float getPointY()
   {
      return pointY;
   }

   void setPointY(float val)
   {
      pointY = val;
   }

   float getPointX()
   {
      return pointX;
   }

   void setPointX(float val)
   {
      pointX = val;
   }

   float getUpperStack()
   {
       return upperStack;
   }

   void setUpperStack(float val)
   {
      upperStack = val;
   }

   float getLowerStackBase()
   {
      return lowerStackBase;
   }

   void setLowerStackBase(float val)
   {
      lowerStackBase = val;
   }

   /**
    * Emits one vertex of an unclipped fill for point ind of cnt. The x coordinate is ind intervals
    * to the right of the plot's left edge plus the axis offset. The height is value * unitLength /
    * interval2 above the bottom edge, shifted by the axis minimum. Example: intervalWidth 20,
    * unitLength 10, interval2 5, value 15, minimum 0, plot x 50, y 100, height 200, offset 0.5,
    * ind 2 gives pos 40, val 30, pos_Y 270, plotPos_X 100, plotPos_Y 270.
    */
   void drawSegment(PageWriter pw,int ind,int cnt)
   {
      PlotArea plotArea = series.getPlotArea();
      float intervalW = 0.0f;
      float unitLen = 0.0f;
      XAxis xa2 = series.getXAxis2();
      YAxis ya2 = series.getYAxis2();
      intervalW = xa2.getIntervalWidth();
      unitLen = ya2.getUnitLength();
      float pos = (float)(ind*intervalW);
      float val = (float)((value*unitLen)/ya2.getInterval2());
      float pos_Y = (float)((plotArea.getHeight()+plotArea.getY())-val);
      float plotPos_X = (float)(plotArea.getX()+(intervalW*xa2.getOffset())+pos);
      float plotPos_Y = (float)(pos_Y + ((ya2.getMinimum()*unitLen)/
                                              ya2.getInterval2()));
      // Stored so that labels and markers are drawn at this vertex.
      setPointX(plotPos_X);
      setPointY(plotPos_Y);
      // The first point starts the path on the baseline (plotPos_Y + val) at the first column,
      // then rises to the vertex.
      if(ind==0)
      {
         pw.write_m_((float)(plotArea.getX()+(intervalW*xa2.getOffset())),
                     (float)(plotPos_Y+val));
         pw.write_l_(plotPos_X,plotPos_Y);
         if(((StackedLineValue.flag != 0))){pw.write_l_(plotPos_X,plotPos_Y);}
      }
      else
          pw.write_l_(plotPos_X,plotPos_Y);
      // After the last vertex the path drops back to the baseline and runs ind intervals left,
      // which is the first column's x. write_f then fills the closed polygon.
      if(ind==cnt-1)
      {

          pw.write_l_(plotPos_X,(float)(plotPos_Y+val));
          pw.write_l_(plotPos_X-((float)(ind * intervalW)),
                      (float)(plotPos_Y+val));
          pw.write_f();
      }
   }

   // Returns the x at which the line through (x1,y1) and (x2,y2) reaches interpY.
   private float interpolate(float x1,float y1,float x2,float y2,
                             float interpX,float interpY)
   {
      float slope;
      float interceptX;

      // In drawSegmentTo the two x values are one interval apart, so this divisor is nonzero
      // whenever intervalWidth is. A flat segment (y1 == y2) gives slope 0, and the float division
      // on the next line then yields an infinite x. interpX is not read. Example: (0,100) to
      // (20,60) with interpY 80 gives slope -2 and x = 0 + (80 - 100) / -2 = 10.
      slope=(y2-y1)/(x2-x1);

      interceptX=x1+(interpY-y1)/(slope);
      return(interceptX);
   }

   /**
    * Clipped drawing: adds the edge from this point to next across one interval, cut where it
    * crosses the plot's bottom or top edge. Successive calls for ind 0 to cnt - 2 append to a
    * single path. The call with ind == 0 opens the path, and the call with ind == cnt - 2 closes
    * and fills it.
    */
   void drawSegmentTo(PageWriter pw,
                      int ind,
                      int cnt,
                      AreaValue next)
   {
       int caseState = 0;
       float plotPos_X2,plotPos_X1;
       float plotPos_Y1,plotPos_Y2,val1,val2;
       float intervalW = 0.0f;
       float unitLen = 0.0f;
       float X1 = 0.0f;
       float X2 = 0.0f;
       float Y1 = 0.0f;
       float Y2 = 0.0f;
       float interceptValue1 ;
       float interceptValue2;
       float interX = 0.0f;
       float interY = 0.0f;
       float XX1 = 0.0f;
       float begin_Y = 0.0f;
       float end_Y = 0.0f;
       float begin_X = 0.0f;
       float end_X = 0.0f;

       PlotArea plotArea = series.getPlotArea();
       XAxis xa2 = series.getXAxis2();
       YAxis ya2 = series.getYAxis2();
       float begin = ya2.getMinimum();
       intervalW = xa2.getIntervalWidth();
       unitLen = ya2.getUnitLength();
       float end = ya2.getMaximum();


       interX = (float)(ind*intervalW);
       XX1 = (float)((ind+1)*intervalW);


       // With a positive axis minimum, heights are measured from the minimum so that it maps to
       // the bottom edge. Example: begin 10, value 25, unitLength 10, interval2 5 gives val1 = 15
       // * 10 / 5 = 30.
       if(begin > 0)
       {
          val1 = (float)(((this.value - begin)*unitLen)/
                          ya2.getInterval2());
          val2 = (float)(((next.getValue() - begin)*unitLen)/
                          ya2.getInterval2());
          if(((StackedLineValue.flag != 0)))
          {
             val1 = (float)((this.value * unitLen)/ya2.getInterval2());
             val2 = (float)((next.getValue() * unitLen)/ya2.getInterval2());
          }
       }
       else
       {
          val1 = (float)((this.value * unitLen)/ya2.getInterval2());
          val2 = (float)((next.getValue() * unitLen)/ya2.getInterval2());
       }

       // The zeroOffset term shifts every vertex up by unitLength per offset unit.
       plotPos_Y1 =  (float)((plotArea.getHeight()+ plotArea.getY())-val1-
                                    (unitLen*ya2.getZeroOffset()));
       plotPos_X1 = (float)(plotArea.getX() + (intervalW * xa2.getOffset()) +
                             interX);
       plotPos_X2 = (float)(plotArea.getX() + (intervalW * xa2.getOffset()) +
                             XX1);
       plotPos_Y2 = (float)((plotArea.getHeight()+plotArea.getY())-val2-
                             (unitLen * ya2.getZeroOffset()));

       // Both ends are stored. The next call recomputes next's coordinates from the same interval,
       // so they are overwritten with equal values.
       next.setPointX(plotPos_X2);
       next.setPointY(plotPos_Y2);
       this.setPointX(plotPos_X1);
       this.setPointY(plotPos_Y1);

       // Bottom and top edges of the plot area.
       begin_Y = (plotArea.getHeight()+plotArea.getY());
       end_Y = plotArea.getY();

       // Where the segment crosses the bottom edge.
       interceptValue1 = interpolate(plotPos_X1,plotPos_Y1,plotPos_X2,
                                     plotPos_Y2,
                                     0.0f,begin_Y);
       /* Classify the segment by where its two values lie relative to the
        * axis minimum (begin) and maximum (end). Cases 4 to 7 also compute
        * where the segment crosses the top edge.
        */
       if(value < begin && next.getValue() >= begin && next.getValue() <= end)
           caseState = 1;
       // Meaning of each case: 1 enters from below the minimum, 2 stays inside, 3 leaves below, 4
       // goes from below to above the maximum, 5 leaves above, 6 enters from above, 7 goes from
       // above to below. When both values are below, or both are above, caseState stays 0 and this
       // segment adds no edge.
       if(value >= begin && value <= end && next.getValue() >= begin &&
          next.getValue() <= end)
           caseState = 2;
       if(value >= begin && value <= end && next.getValue() < begin)
           caseState = 3;
       if(value < begin && next.getValue() > end)
       {
          end_X = interceptValue2 = interpolate(plotPos_X1,plotPos_Y1,
                                                plotPos_X2,plotPos_Y2,
                                                0.0f,plotArea.getY());
          caseState = 4;
       }
       if(value > end && next.getValue() < begin)
       {
          end_X = interceptValue2 = interpolate(plotPos_X1,plotPos_Y1,
                                                plotPos_X2,plotPos_Y2,
                                                0.0f,plotArea.getY());
          caseState = 7;
       }
       if(value >= begin && value <= end && next.getValue() > end)
       {
          end_X = interceptValue2 = interpolate(plotPos_X1,plotPos_Y1,
                                                plotPos_X2,plotPos_Y2,
                                                0.0f,plotArea.getY());
          caseState = 5;
       }

       if(value > end && next.getValue() >= begin && next.getValue() <= end)
       {
          end_X = interceptValue2 = interpolate(plotPos_X1,plotPos_Y1,
                                                plotPos_X2,plotPos_Y2,
                                                0.0f,plotArea.getY());
          caseState = 6;
       }

       // If the first value is above the maximum, the path starts at the bottom-left corner and
       // climbs the left edge to the top. Otherwise it starts on the baseline under the first
       // column.
       if(ind==0)
       {
          if(this.value > end)
          {
             pw.write_m_(plotArea.getX(),
                         (float)(plotArea.getY() + plotArea.getHeight()));
             pw.write_l_(plotArea.getX(),plotArea.getY());
             if(((StackedLineValue.flag != 0))){pw.write_m_((float)(plotArea.getX() + (intervalW * xa2.getOffset())),
                                                            (float)(plotPos_Y1+val1));}
          }
          else
             pw.write_m_((float)(plotArea.getX()+(intervalW*xa2.getOffset())),
                        (float)(plotPos_Y1+val1));
       }
       if(caseState == 1)
       {
          // A next value exactly on the minimum adds only the bottom-edge crossing point.
          if(next.getValue() == begin){pw.write_l_(interceptValue1,begin_Y);
          if(((StackedLineValue.flag == 0)))
              ;
          else{
              pw.write_l_(plotArea.getX(), (float)(plotArea.getY() + plotArea.getHeight()));
              pw.write_l_(interceptValue1,begin_Y);
              pw.write_l_(plotPos_X2,plotPos_Y2);
          }}
          else{
              pw.write_l_(plotArea.getX(), (float)(plotArea.getY() + plotArea.getHeight()));
              pw.write_l_(interceptValue1,begin_Y);
              pw.write_l_(plotPos_X2,plotPos_Y2);
          }
       }

       if(caseState == 2)
       {
          pw.write_l_(plotPos_X1,plotPos_Y1);
          pw.write_l_(plotPos_X2,plotPos_Y2);
       }

       if(caseState == 3)
       {
          pw.write_l_(plotPos_X1,plotPos_Y1);
          pw.write_l_(interceptValue1,begin_Y);
       }

       if(caseState == 4)
       {
          pw.write_l_(interceptValue1,begin_Y);
          pw.write_l_(end_X,end_Y);
       }



       if(caseState == 7)
       {
          pw.write_l_(end_X,end_Y);
          pw.write_l_(interceptValue1,begin_Y);
       }

       if(caseState == 5)
       {
          pw.write_l_(plotPos_X1,plotPos_Y1);
          pw.write_l_(end_X,end_Y);
       }

       if(caseState == 6)
       {
          // A next value exactly on the maximum adds only the top-edge crossing point.
          if(next.getValue() == end)
          {
             pw.write_l_(end_X,end_Y);
             if(((StackedLineValue.flag != 0)))
             {
                pw.write_l_(end_X,end_Y);
                pw.write_l_(plotPos_X2,plotPos_Y2);
             }
          }
          else
          {
             pw.write_l_(end_X,end_Y);
             pw.write_l_(plotPos_X2,plotPos_Y2);
          }
       }

       // The last segment closes the polygon. If the final value is above the maximum, the path
       // runs up to the top edge at x2, down to the bottom, and back to the first column before
       // filling. Otherwise it drops to the baseline at x2 and runs back ind + 1 intervals to the
       // first column.
       if(ind==cnt-2)
       {
         if(next.getValue() > end)
         {
            pw.write_l_(plotPos_X2,plotArea.getY());
            pw.write_l_(plotPos_X2,((plotArea.getY())+plotArea.getHeight()));
            pw.write_l_(plotPos_X2-((float)((ind+1) * intervalW)),
                        (float)(plotPos_Y2+val2));
            pw.write_f();
            if(StackedLineValue.flag == 0)
               return;
         }

         pw.write_l_(plotPos_X2,(float)(plotPos_Y2+val2));
         pw.write_l_(plotPos_X2-((float)((ind+1) * intervalW)),
                     (float)(plotPos_Y2+val2));
         pw.write_f();
       }
    }
}
