/*
 * Keeps the ordered list of series for one plot area and prepares each series as it is added: it
 * attaches a legend and a legend label, fills in a default color or marker, hands out a per-kind
 * index, and places the series' axes on the plot area. Axes later ask it for the date, position,
 * value and percent ranges of the series plotted against them, and stacked series first compute
 * their stacked totals. draw sizes pies to a shared radius, then draws series behind the axes,
 * then the axis labels, then the remaining series, and last every series' labels. Colors and
 * markers come from rotating counters shared by the whole list, so the order of adds decides which
 * defaults each series gets.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaElement;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;
import java.util.Calendar;

public class SeriesList
{
    /**
     * Built once at class load. Entry 1 is thrown for a duplicate plain series and entry 0 for a
     * duplicate stacked series.
     */
    private static String[] errorMessages = { 
            decodeStrings(toXorChars("")), 
            decodeStrings(toXorChars("")) };
    /**
     * Position in the 40-step color cycle read by nextColor. It wraps back to 0 when it reaches
     * 40.
     */
    private int colorIndex = 0;
    /**
     * Per-kind counters. Each grows by one when a series of its kind is added, so the value handed
     * out is that series' slot among series of the same kind. The 100-percent stacked kinds reuse
     * the plain stacked counters.
     */
    private int indexedColumnCount = 0;
    private int dateTimeColumnCount = 0;
    private int indexedBarCount = 0;
    private int dateTimeBarCount = 0;
    private int indexedStackedColumnCount = 0;
    private int dateTimeStackedColumnCount = 0;
    private int indexedStackedBarCount = 0;
    private int dateTimeStackedBarCount = 0;
    /**
     * Counted as a float but cast to int when handed to a pie. draw only sizes pies when it is
     * above zero.
     */
    private float pieCount = 0f;
    /**
     * Rows are read as three RGB bytes, chosen by colorIndex % 8.
     */
    private byte[][] colorPalette = new byte[][] {};
    /**
     * Raw list of SeriesBase in add order. This order drives the drawing order and the range
     * scans.
     */
    private ArrayList series;
    /**
     * Position in the 8-step marker cycle read by nextMarker.
     */
    private int markerIndex = 0;
    private PlotArea plotArea;
    
    /**
     * The plot area is handed to every added series, and every configured axis is added to it.
     */
    public SeriesList(PlotArea plotArea)
    {
        super();
        this.plotArea = plotArea;
        this.series = new ArrayList();
    }
    
    /**
     * Steps run in a fixed order. The plot area is set first because attachLegend reaches the
     * chart's legends through series.getPlotArea(), and the defaults are applied before the index
     * and axes are assigned.
     */
    public void add(SeriesBase series)
    {
        // contains uses equals, so adding the same series twice throws on the second call. By then
        // the list is unchanged and no counter has moved.
        if(!this.series.contains(series))
        {
            this.series.add(series);
        }
        else
        {
            throw new GeneratorException(errorMessages[1]);
        }
        // Must come before attachLegend, which would otherwise find no plot area to reach the
        // chart through.
        series.setPlotArea(plotArea);
        
        attachLegend(series);
        applyDefaults(series);
        
        // The counter is read before it is incremented, so the first series of a kind gets 0.
        this.assignSeriesIndex(series);
        // Only XY series get axes; a pie series has none.
        if(series instanceof XYSeries)
        {
            this.configureAxes((XYSeries)series);
        }
        // Runs after applyDefaults, so a default border color set there is already on the pie
        // series when its elements are called.
        if(series instanceof PieSeries)
        {
            ((PieSeries)series).getElements().inheritSeriesSettings();
        }
    }
    
    /**
     * Unlike the other add, the stacked series itself gets no default color here. configureAxes
     * still runs for it, where a stacked series picks its own axes through assignXAxes and
     * assignYAxes.
     */
    public void add(StackedSeries stackedSeries)
    {
        if(!series.contains(stackedSeries))
        {
            series.add(stackedSeries);
        }
        else
        {
            // The throw happens before setPlotArea, so a rejected duplicate is left as it was.
            throw new GeneratorException(errorMessages[0]);
        }
        stackedSeries.setPlotArea(plotArea);
        attachLegend(stackedSeries);
        
        assignSeriesIndex(stackedSeries);
        configureAxes(stackedSeries);
        // Runs last, after the plot area, legend, index and axes are all in place.
        stackedSeries.attachLegendAndPlotArea();
    }
    
    /**
     * Casts the raw entry. An index outside 0..size()-1 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public SeriesBase getSeries(int index)
    {
        return (SeriesBase)this.series.get(index);
    }
    
    public int size()
    {
        return series.size();
    }
    
    /**
     * Works in two parts: it makes sure a SeriesBase has a legend, then builds a legend label for
     * any element that is not a stacked or pie series container.
     */
    void attachLegend(PlotAreaElement series)
    {
        // All series without their own legend share the chart's first legend. A legend is created
        // only when the chart has none yet.
        if((series instanceof SeriesBase) && series.getLegend() == null)
        {
            if(series.getPlotArea().getChart().getLegends().size()>0)
            {
                series.setLegend(series.getPlotArea().getChart().getLegends().getLegend(0));
            }
            else
            {
                series.setLegend(series.getPlotArea().getChart().getLegends().add());
            }
        }
        
        
        // Stacked and pie series containers get no label here.
        if((!(series instanceof StackedSeries)) && 
                (!(series instanceof PieSeries)))
        {
            Legend legend = series.getLegend();
            LegendLabel legendLabel = null;
            // The label copies the legend's font, size, text color and alignment as they are at
            // this moment. Later changes to the legend are not applied to labels that already
            // exist.
            if(series instanceof LegendXYSeries)
            {
                legendLabel = new LegendLabel(((LegendXYSeries)series).getName(),
                        series.getLegend().getFont(),
                        series.getLegend().getFontSize(),
                        series.getLegend().getTextColor(), 
                        series.getLegend().getAlign());
                ((LegendXYSeries)series).setLegendLabel(legendLabel);
            }
            else if(series instanceof SeriesElement)
            {
                legendLabel = new LegendLabel(((SeriesElement)series).getName(),
                        series.getLegend().getFont(),
                        series.getLegend().getFontSize(),
                        series.getLegend().getTextColor(), 
                        series.getLegend().getAlign());
                ((SeriesElement)series).setLegendLabel(legendLabel);
            }
            
            // The owner link lets the legend's label list point back to the element it describes.
            legendLabel.setOwner(series);
            legend.getLegendLabelList().add(legendLabel);
        }
    }
    
    // Gives a pie slice added after its series its legend label.
    void addElement(PieSeriesElement element)
    {
        // Runs the same two setup steps that add runs for a plain series, for a slice that arrives
        // after its pie was added.
        attachLegend(element);
        applyDefaults(element);
    }
    
    // Gives a stacked series element added after its series its legend label and color.
    void register(StackedSeriesElementBase element)
    {
        attachLegend(element);
        // Each call can advance the shared color cycle when the element has no color, so elements
        // registered later get later palette colors.
        applyDefaults(element);
    }
    
    // Places the axes an element was given on this plot area.
    void registerAxes(StackedSeriesElementBase element)
    {
        // Only axes the element was explicitly given are added. A null axis is skipped, and the
        // plot area keeps its defaults.
        if(element.getXAxis() != null)
        {
            this.plotArea.getXAxes().add(element.getXAxis());
        }
        if(element.getYAxis() != null)
        {
            this.plotArea.getYAxes().add(element.getYAxis());
        }
    }
    
    // A slice without a border color takes the one of its series.
    public void resolveBorderColor(PieSeriesElement element)
    {
        // An explicit slice border color is left as it is; only null is replaced.
        if(element.getBorderColor() == null)
        {
            element.setBorderColor(element.getPieSeries().getBorderColor());
        }
    }
    
    /**
     * Fills in only missing values. nextColor and nextMarker advance shared counters, so a series
     * that brings its own color or marker does not use up a slot in the cycle.
     */
    public void applyDefaults(PlotAreaElement series)
    {
        if(series instanceof LegendXYSeries)
        {
            if(((LegendXYSeries)series).getColor() == null)
            {
                ((LegendXYSeries)series).setColor(nextColor());
            }
            // Scatter series also get the next marker in the 8-step cycle. Other LegendXY series
            // get only a color.
            if(series instanceof XYScatterSeries)
            {
                //this could cause unexpected behavior if user sets the marker to null
                if(((XYScatterSeries)series).getMarker() == null)
                {
                    ((XYScatterSeries)series).setMarker(nextMarker());
                }
            }
        }
        else if(series instanceof SeriesElement && (series instanceof PieSeriesElement)==false)
        {
            // The color is taken from the cycle only when none is set. Pie slices are excluded by
            // the condition above.
            if(((SeriesElement)series).getColor()==null)
            {
                ((SeriesElement)series).setColor(nextColor());    
            }
        }
        else if(series instanceof PieSeries)
        {
            // A black border is supplied only when the border width is positive and no color is
            // set. A zero width leaves the color null.
            if(((PieSeries)series).getBorderWidth() > 0f)
            {
                if(((PieSeries)series).getBorderColor() == null)
                {
                    ((PieSeries)series).setBorderColor(RgbColor.getBlack());
                }
            }
            
        }
        
    }
    
    /**
     * The first matching instanceof branch wins, so the order of the checks decides which counter
     * a series uses when it matches more than one type.
     */
    void assignSeriesIndex(SeriesBase series)
    {
        // Example: adding three IndexedColumnSeries gives them 0, 1 and 2. A DateTimeColumnSeries
        // added between them gets 0 from its own counter, and the column numbering is not shifted.
        if(series instanceof IndexedColumnSeries)
        {
            ((IndexedColumnSeries)series).setSeriesIndex(this.indexedColumnCount++);
        }
        else if(series instanceof DateTimeColumnSeries)
        {
            ((DateTimeColumnSeries)series).setSeriesIndex(
                    this.dateTimeColumnCount++);
        }
        else if(series instanceof IndexedBarSeries)
        {
            ((IndexedBarSeries)series).setSeriesIndex(this.indexedBarCount++);
        }
        else if(series instanceof DateTimeBarSeries)
        {
            ((DateTimeBarSeries)series).setSeriesIndex(this.dateTimeBarCount++);
        }
        
        else if(series instanceof IndexedStackedColumnSeries)
        {
            ((IndexedStackedColumnSeries)series).setColumnGap(
                    this.indexedStackedColumnCount++);
        }
        else if(series instanceof DateTimeStackedColumnSeries)
        {
            ((DateTimeStackedColumnSeries)series).setColumnGap(
                    this.dateTimeStackedColumnCount++);
        }
        else if(series instanceof IndexedStackedBarSeries)
        {
            ((IndexedStackedBarSeries)series).setBarGap(this.indexedStackedBarCount++);
        }
        else if(series instanceof DateTimeStackedBarSeries)
        {
            ((DateTimeStackedBarSeries)series).setBarGap(
                    this.dateTimeStackedBarCount++);
        }
        
        //100% stacked inherit behavior of stacked
        else if(series instanceof Indexed100PercentStackedColumnSeries)
        {
            ((Indexed100PercentStackedColumnSeries)series).setColumnIndex(
                    this.indexedStackedColumnCount++);
        }
        else if(series instanceof DateTime100PercentStackedColumnSeries)
        {
            ((DateTime100PercentStackedColumnSeries)series).setColumnIndex(
                    this.dateTimeStackedColumnCount++);
        }
        else if(series instanceof Indexed100PercentStackedBarSeries)
        {
            ((Indexed100PercentStackedBarSeries)series).setBarIndex(
                    this.indexedStackedBarCount++);
        }
        else if(series instanceof DateTime100PercentStackedBarSeries)
        {
            ((DateTime100PercentStackedBarSeries)series).setBarIndex(
                    this.dateTimeStackedBarCount++);
        }
        
        else if(series instanceof PieSeries)
        {
            ((PieSeries)series).setIndex((int)this.pieCount++);
        }
    }
    
    /**
     * Restarts the color cycle. A value of 40 or more leaves shading at 0, which gives white (255
     * on each channel). The counter then never equals 40 again, so it never wraps.
     */
    void setColorIndex(int colorIndex)
    {
        this.colorIndex = colorIndex;
    }
    
    /**
     * Number of pie series added so far, kept as a float.
     */
    public float getPieCount() 
    {
        return this.pieCount;
    }
    
    /**
     * Each of these getters returns how many series of that kind have been added, which is one
     * more than the last index handed out.
     */
    int getIndexedColumnCount()
    {
        return this.indexedColumnCount;
    }
    
    int getDateTimeColumnCount()
    {
        return this.dateTimeColumnCount;
    }
    
    int getIndexedBarCount()
    {
        return this.indexedBarCount;
    }
    
    int getDateTimeBarCount()
    {
        return this.dateTimeBarCount;
    }
    
    int getIndexedStackedColumnCount()
    {
        return this.indexedStackedColumnCount;
    }
    
    int getDateTimeStackedColumnCount()
    {
        return this.dateTimeStackedColumnCount;
    }
    
    int getIndexedStackedBarCount()
    {
        return this.indexedStackedBarCount;
    }
    
    int getDateTimeStackedBarCount()
    {
        return this.dateTimeStackedBarCount;
    }
    
    /**
     * Returns the live list itself, so changes made through it change this SeriesList.
     */
    ArrayList getAllSeries()
    {
        return series;
    }
    
    /**
     * The order of the passes sets the stacking on the page: behind-axis series, then axis labels,
     * then the other series, then all series labels on top.
     */
    public void draw(PageWriter pdfWriter)
    {
        if(pieCount>0)
        {
            // Pie radii must be settled before any pie is drawn.
            normalizePieRadius();
        }

    	// First pass: only series flagged to draw behind the axes.
    	for(int i=0; i<this.getAllSeries().size(); i++)
        {
            if(this.getSeries(i).getDrawBehindAxis())
            {
    	    	this.getSeries(i).drawSeries(pdfWriter);
            }
    	}
    	
    	// Axis labels are drawn between the two passes, so they cover behind-axis series and are
    	// covered by the rest.
    	plotArea.getYAxes().writeAxisLabels(pdfWriter);
    	plotArea.getXAxes().writeLabels(pdfWriter);
    	
    	for(int i=0; i<this.getAllSeries().size(); i++)
        {
            if(this.getSeries(i).getDrawBehindAxis()==false)
            {
    	    	this.getSeries(i).drawSeries(pdfWriter);
            }
    	}
    	
    	// Series labels are drawn last for every series, so no series body covers them.
    	for(int i=0; i<this.getAllSeries().size(); i++)
        {
    		SeriesBase currentSeries = ((SeriesBase)getAllSeries().get(i));
    		currentSeries.drawSeriesLabels(pdfWriter);
        }
    }
    
    /**
     * Works in two passes. The first lays out each pie and finds the smallest positive radius
     * among pies without an explicit radius. The second gives that radius to all of those pies.
     * Example: computed radii 80 and 60 both become 60. If no such pie has a positive radius,
     * Float.MAX_VALUE is assigned.
     */
    void normalizePieRadius()
    {
        float radius = Float.MAX_VALUE;
        
        for(int i=0; i<this.getAllSeries().size(); i++)
        {
            if(((SeriesBase)this.getAllSeries().get(i)) instanceof PieSeries)
            {
                PieSeries pieSeries = ((PieSeries)this.getAllSeries().get(i));
                // Layout runs before getRadius is read, so the radius compared is the one the
                // layout produced.
                pieSeries.layoutSlices();
                if(pieSeries.isRadiusSet()==false)
                {
                    if(pieSeries.getRadius()>0f && radius>pieSeries.getRadius())
                    {
                        radius = pieSeries.getRadius();
                    }
                }
            }
        }
        
        for(int i=0; i<this.getAllSeries().size(); i++)
        {
            if(((SeriesBase)this.getAllSeries().get(i)) instanceof PieSeries)
            {
                PieSeries pieSeries = ((PieSeries)this.getAllSeries().get(i));
                if(pieSeries.isRadiusSet()==false)
                {
                    pieSeries.assignRadius(radius);
                }
            }
        }
    }
    
    /**
     * Each XY series is plotted on both of its axes. configureAxes must have run first, or the
     * getters here return null and plot fails.
     */
    public void bindSeriesAxes()
    {
        for(int i=0; i<this.getAllSeries().size(); i++)
        {
            SeriesBase series = (SeriesBase)this.getAllSeries().get(i);
            if(series instanceof XYSeries)
            {
                XYSeries xyseries = (XYSeries)series;
                XAxis xAxis = xyseries.getXAxis2();
                YAxis yAxis = xyseries.getYAxis2();
                xAxis.plot(xyseries);
                yAxis.plot(xyseries);
            }
        }
    }
    
    /**
     * X axis: an explicit axis is added to the plot area. Otherwise bar and scatter series get the
     * default numeric axis, stacked series pick their own, and the rest get the date-time or
     * indexed axis. Y axis: bars take the date-time or indexed axis because their categories run
     * vertically, stacked series pick their own, and the rest take the numeric axis.
     */
    void configureAxes(XYSeries series)
    {

        if(series.getXAxis2() != null)
        {
            this.plotArea.getXAxes().add(series.getXAxis2());
        }
        else if(series instanceof BarSeries || 
                series instanceof XYScatterSeries)
        {
            series.setXAxis(this.plotArea.getXAxes().getDefaultNumericAxis());
        }
        else if(series instanceof StackedSeries)
        {
            ((StackedSeries)series).assignXAxes();
        }
        else
        {
            
            if(isDateTimeSeries(series))
            {
                series.setXAxis(this.plotArea.getXAxes().getDefaultDateTimeAxis());
            }
            else
            {
                series.setXAxis(this.plotArea.getXAxes().getDefaultIndexedAxis());
            }
        }
        
                
        if(series.getYAxis2() != null)
        {
            this.plotArea.getYAxes().add(series.getYAxis2());
        }
        else
        {
            if(series instanceof BarSeries)
            {
                if(isDateTimeSeries(series))
                {
                    series.setYAxis(this.plotArea.getYAxes().getDefaultDateTimeAxis());
                }
                else
                {
                    series.setYAxis(this.plotArea.getYAxes().getDefaultIndexedAxis());
                }
            }
            else if(series instanceof StackedSeries)
            {
                ((StackedSeries)series).assignYAxes();
            }
            else
            {
                series.setYAxis(this.plotArea.getYAxes().getDefaultNumericAxis());
            }
        }
        // Runs only after both axes are chosen, so a stacked series attaches the final pair.
        if(series instanceof StackedSeries)
        {
            ((StackedSeries)series).attachAxes();
        }
        
        // Every axis gets major ticks. Only numeric and percentage axes also get minor ticks.
        series.getXAxis2().createMajorTickMarks();
        if(series.getXAxis2() instanceof NumericXAxis || 
                series.getXAxis2() instanceof PercentageXAxis)
        {
            series.getXAxis2().createMinorTickMarks();
        }
        
        series.getYAxis2().createMajorTickMarks();
        if(series.getYAxis2() instanceof NumericYAxis || 
                series.getYAxis2() instanceof PercentageYAxis)
        {
            series.getYAxis2().createMinorTickMarks();
        }
        
        // The category axis carries the labels. For column kinds that is X, and for bar kinds
        // (below) it is Y.
        if(series instanceof ColumnSeries ||
                series instanceof StackedColumnSeries ||
                series instanceof Stacked100PercentColumnSeries)
        {
            //set axis on which labels will be drawn
            series.getXAxis2().applyDefaultTickLength();
        }
        if(series instanceof BarSeries || 
                series instanceof StackedBarSeries ||
                series instanceof Stacked100PercentBarSeries)
        {
            //set axis on which labels will be drawn
            series.getYAxis2().applyDefaultTickLength();    
        }
    }
    
    // A date-time series is placed on the alternate (date-time) position axis.
    boolean usesAlternateAxis(XYSeries series)
    {
        // A date-time series is placed on the alternate axis; any other XY series is not.
        return isDateTimeSeries(series);
    }

    /**
     * True when the series is an instance of any of the twelve DateTime types below. Every check
     * runs, and none of them sets the flag back to false.
     */
    boolean isDateTimeSeries(XYSeries series)
    {
        boolean isDateSeries = false;
        if(series instanceof DateTimeColumnSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTimeBarSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTimeLineSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTimeAreaSeries)
        {
            isDateSeries = true;
        }

        if(series instanceof DateTimeStackedColumnSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTimeStackedBarSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTimeStackedAreaSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTimeStackedLineSeries)
        {
            isDateSeries = true;
        }
        
        if(series instanceof DateTime100PercentStackedAreaSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTime100PercentStackedLineSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTime100PercentStackedBarSeries)
        {
            isDateSeries = true;
        }
        if(series instanceof DateTime100PercentStackedColumnSeries)
        {
            isDateSeries = true;
        }
        
        return isDateSeries;
    }
    
    /**
     * Only XY series whose X or Y axis is this exact axis object are considered, and stacked
     * series refresh their values before they are read. A null result means no series matched or
     * the value of the first matching series was null.
     */
    public Calendar getMinDate(Axis axis)
    {
        Calendar minDate = null;
        for(int i=0; i<series.size(); i++)
        {
            SeriesBase currentSeries =  (SeriesBase)series.get(i);
            if(currentSeries instanceof XYSeries)
            {
                XYSeries xySeries = (XYSeries)currentSeries;
                if(this.usesAxis(xySeries, axis))
                {
                    //calculate stacked values for stacked series
                    if(xySeries instanceof StackedSeries)
                    {
                        ((StackedSeries)xySeries).propagateMaxDates();
                    }
                    if(minDate==null)
                    {
                        minDate = xySeries.getMaxDate();
                    }
                    else if(xySeries.getMaxDate() != null)
                    {
                        if(xySeries.getMaxDate().before(minDate))
                        {
                            minDate = xySeries.getMaxDate();
                        }
                    }
                }
            }
        }
        return minDate;
    }
    
    /**
     * Scans the same series as getMinDate. The first matching series seeds the result even when
     * its value is null, and later null values are skipped.
     */
    public Calendar getMaxDate(Axis axis)
    {
        Calendar maxDate = null;
        for(int i=0; i<series.size(); i++)
        {
            SeriesBase currentSeries =  (SeriesBase)series.get(i);
            if(currentSeries instanceof XYSeries)
            {
                XYSeries xySeries = (XYSeries)currentSeries;
                if(this.usesAxis(xySeries, axis))
                {
                    //calculate stacked values for stacked series
                    if(xySeries instanceof StackedSeries)
                    {
                        ((StackedSeries)xySeries).propagateMinDates();
                    }
                    if(maxDate==null)
                    {
                        maxDate = xySeries.getMinDate();
                    }
                    else if(xySeries.getMinDate() != null)
                    {
                        if(xySeries.getMinDate().after(maxDate))
                        {
                            maxDate = xySeries.getMinDate();
                        }
                    }
                }
            }
        }
        return maxDate;
    }
    
    /**
     * Returns Integer.MAX_VALUE when no series uses the axis. Float limits are truncated by the
     * int cast, so 2.7 becomes 2.
     */
    public int getMinPosition(Axis axis)
    {
        int minIndex = Integer.MAX_VALUE;
        for(int i=0; i<series.size(); i++)
        {
            SeriesBase currentSeries =  (SeriesBase)series.get(i);
            if(currentSeries instanceof XYSeries)
            {
                XYSeries xySeries = (XYSeries)currentSeries;
                if(this.usesAxis(xySeries, axis))
                {
                    //calculate stacked values for stacked series
                    if(xySeries instanceof StackedSeries)
                    {
                        ((StackedSeries)xySeries).calculateMinPosition();
                    }
                    
                    if(xySeries.getMinLimit()<minIndex)
                    {
                        minIndex = (int)xySeries.getMinLimit();
                    }
                }
            }
        }
        return minIndex;
    }
    
    /**
     * Returns Integer.MIN_VALUE + 1 when no series uses the axis. Limits are truncated toward zero
     * by the cast.
     */
    public int getMaxPosition(Axis axis)
    {
        int maxIndex = Integer.MIN_VALUE+1;
        for(int i=0; i<series.size(); i++)
        {
            SeriesBase currentSeries =  (SeriesBase)series.get(i);
            if(currentSeries instanceof XYSeries)
            {
                XYSeries xySeries = (XYSeries)currentSeries;
                if(this.usesAxis(xySeries, axis))
                {
                    //calculate stacked values for stacked series
                    if(xySeries instanceof StackedSeries)
                    {
                        ((StackedSeries)xySeries).calculateMaxPosition();
                    }
                    if(xySeries.getMaxLimit()>maxIndex)
                    {
                        maxIndex = (int)xySeries.getMaxLimit();
                    }
                }
            }
        }
        return maxIndex;
    }
    
    /**
     * Scatter series on a numeric X axis report their range through getMinLimit, and every other
     * series through getMinValue. Returns Float.MAX_VALUE when no series uses the axis.
     */
    public float getMinValue(Axis axis)
    {
        float min = Float.MAX_VALUE;
        for(int i=0; i<series.size(); i++)
        {
            SeriesBase currentSeries =  (SeriesBase)series.get(i);
            if(currentSeries instanceof XYSeries)
            {
                XYSeries xySeries = (XYSeries)currentSeries;
                if(this.usesAxis(xySeries, axis))
                {
                    //calculate stacked values for stacked series
                    if(xySeries instanceof StackedSeries)
                    {
                        ((StackedSeries)xySeries).computeStackedMinimum();
                    }
                    
                    if(xySeries instanceof XYScatterSeries && 
                            axis instanceof NumericXAxis)
                    {
                        if(xySeries.getMinLimit()<min)
                        {
                            min = xySeries.getMinLimit();
                        }    
                    }
                    else if(xySeries.getMinValue()<min)
                    {
                        min = xySeries.getMinValue();
                    }
                }
            }
            
        }
        return min;
    }
    
    /**
     * Mirrors getMinValue. The start value -Float.MAX_VALUE comes back unchanged when no series
     * uses the axis.
     */
    public float getMaxValue(Axis axis)
    {
        float max = -Float.MAX_VALUE;
        for(int i=0; i<series.size(); i++)
        {
            SeriesBase currentSeries =  (SeriesBase)series.get(i);
            if(currentSeries instanceof XYSeries)
            {
                XYSeries xySeries = (XYSeries)currentSeries;
                if(this.usesAxis(xySeries, axis))
                {
                    if(xySeries instanceof StackedSeries)
                    {
                        ((StackedSeries)xySeries).computeStackedMaximum();
                    }
                    if(xySeries instanceof XYScatterSeries && 
                            axis instanceof NumericXAxis)
                    {
                        if(xySeries.getMaxLimit()>max)
                        {
                            max = xySeries.getMaxLimit();
                        }    
                    }
                    else if(xySeries.getMaxValue()>max)
                    {
                        max = xySeries.getMaxValue();
                    }
                }
            }
            
        }
        return max;
    }
    
    /**
     * Only 100-percent stacked series count, and their percentages are computed just before they
     * are read. Returns Float.MAX_VALUE when none use the axis.
     */
    public float getMinPercentValue(Axis axis)
    {
        float min = Float.MAX_VALUE;
        for(int i=0; i<series.size(); i++)
        {
            SeriesBase currentSeries =  (SeriesBase)series.get(i);
            if(currentSeries instanceof XYSeries)
            {
                XYSeries xySeries = (XYSeries)currentSeries;
                if(this.usesAxis(xySeries, axis))
                {
                    if(xySeries instanceof Stacked100PercentSeries)
                    {
                        ((Stacked100PercentSeries)xySeries).computePercentages();
                        if(xySeries.getMinValue()<min)
                        {
                            min = xySeries.getMinValue();
                        }
                    }
                }
            }
        }
        return min;
    }
    
    /**
     * No values are read: the result is 100 when any stacked series uses the axis, and 0
     * otherwise.
     */
    public float getMaxPercentValue(Axis axis)
    {
        float max = 0f;
        for(int i=0; i<series.size(); i++)
        {
            SeriesBase currentSeries =  (SeriesBase)series.get(i);
            if(currentSeries instanceof XYSeries)
            {
                XYSeries xySeries = (XYSeries)currentSeries;
                if(this.usesAxis(xySeries, axis))
                {
                    if(xySeries instanceof StackedSeries)
                    {
                        max = 100f;
                    }
                }
            }
        }
        return max;
    }
    
    /**
     * Compares references, so an axis equal to but distinct from the series' axis does not match.
     */
    boolean usesAxis(XYSeries series, Axis axis)
    {
        boolean usesAxis = false;
        if(series.getXAxis2()==axis)
        {
            usesAxis = true;
        }
        else if(series.getYAxis2()==axis)
        {
            usesAxis = true;
        }
        return usesAxis;
    }
    
    /**
     * Only pies that already have slices are passed to applyDefaultStyles.
     */
    public void clearPieElements()
    {
        for(int i=0; i<this.getAllSeries().size(); i++)
        {
            if(((SeriesBase)this.getAllSeries().get(i)) instanceof PieSeries)
            {
                if(((PieSeries)this.getAllSeries().get(i)).getElements().size()>0)
                {
                    ((PieSeries)this.getAllSeries().get(i)).getElements().applyDefaultStyles();
                }
            }
        }
    }
    
    /**
     * Hands out markers of size 4 in a fixed cycle of eight, one per call.
     */
    Marker nextMarker()
    {
        Marker marker = null;
        switch(markerIndex)
        {
            case 0:
                marker = Marker.getCircle(4f);
                break;
            case 1:
                marker = Marker.getDiamond(4f);
                break;
            case 2:
                marker = Marker.getSquare(4f);
                break;
            case 3:
                marker = Marker.getSquare(4f);
                break;
            case 4:
                marker = Marker.getAsterisk(4f);
                break;
            case 5:
                marker = Marker.getCross(4f);
                break;
            case 6:
                marker = Marker.getPlus(4f);
                break;
            case 7:
                marker = Marker.getDash(4f);
                break;
        }
        markerIndex++;
        // Wraps after the eighth call, so the ninth scatter series gets the same marker as the
        // first.
        if(markerIndex==8)
        {
            markerIndex=0;
        }
        return marker;
    }
    
    /**
     * Each channel is a blend of white and a palette entry: 255 * (1 - s) + entry * s, where s
     * depends on which band of eight colorIndex falls in. Example: colorIndex 17 is in band
     * 16..23, so s is 1, the white part is 0, and the result is palette entry 1 exactly. Five
     * bands times eight entries make the 40-step cycle.
     */
    Color nextColor()
    {
        // (byte)255 masked with 0xFF gives back 255, the white value blended in below.
        int r = (byte)255 & 0xFF;
        int g = (byte)255 & 0xFF;
        int b = (byte)255 & 0xFF;
        int newR = 0;
        int newG = 0;
        int newB = 0;
        float shading = 0f;
        if(colorIndex<8)
        {
            shading = .8f;
        }
        if(colorIndex>7 && colorIndex<16)
        {
            shading = .4f;
        }
        if(colorIndex>15 && colorIndex<24)
        {
            shading = 1f;
        }
        if(colorIndex>23 && colorIndex<32)
        {
            shading = .6f;
        }
        if(colorIndex>31 && colorIndex<40)
        {
            shading = .2f;
        }
        // White share: with s = 1 it is 0, and with s = 0.2 it is about 204 per channel.
        newR = (int)((r) * (1f-shading));
        newG = (int)((g) * (1f-shading));
        newB = (int)((b) * (1f-shading));

        // The emptied palette acts as black entries.
        byte[] entry = colorPalette.length > 0 ? colorPalette[colorIndex%8] : new byte[3];
        // Masking reads each signed byte as 0..255.
        r = entry[0] & 0xFF;
        g = entry[1] & 0xFF;
        b = entry[2] & 0xFF;
        
        r= (int)(r*(shading));
        g= (int)(g*(shading));
        b= (int)(b*(shading));

        // Advanced after the color is built, so the first call uses index 0.
        colorIndex++;
        if(colorIndex==40)
        {
            colorIndex=0;
        }
        // Each channel stays at 255 or below, because the white share and the palette share add up
        // to at most 255 * ((1 - s) + s).
        return new RgbColor((r & 0xFF) + (newR & 0xFF),
                (g & 0xFF) + (newG & 0xFF),
                (b & 0xFF) + (newB & 0xFF));
    }

    
    /**
     * Changes only a one-character input, which is XORed with 'o'. Empty and longer inputs are
     * returned unchanged.
     */
    private static char[] toXorChars(String value)
    {
        char[] seedValues = value.toCharArray();
        
        if(seedValues.length == 1)
        {
            seedValues[0] ^= 'o';
        }
        return seedValues;
    }
    
    /**
     * XORs each character in place with one of five masks, chosen by i % 5, so the array passed in
     * is changed. The result is interned.
     */
    private static String decodeStrings(char[] value)
    {
        for(int i=0, len=value.length; i<len; i++)
        {
            char chXorMask;
            
            switch(i % 5)
            {
                case 0:
                    chXorMask = 0x1A;
                    break;
                case 1:
                    chXorMask = 0x40;
                    break;
                case 2:
                    chXorMask = 0x5F;
                    break;
                case 3:
                    chXorMask = 0x49;
                    break;
                default:
                    chXorMask = 'o';
            }
            
            value[i] ^= chXorMask;
        }
        return new String(value).intern();
    }
}
