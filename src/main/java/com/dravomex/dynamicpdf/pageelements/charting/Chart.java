package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.RotatingPageElement;

/**
 * 
 * <p>Use the Chart class to create a new charting object on the document.</p>
 * 
 * <p>Once the Chart object is created, PlotArea objects associate a data series to an X and Y Axis. 
 * The plot areas, titles and legends of the chart are laid out inside the bounds of the chart.</p>   
 * 
 */ 
public class Chart extends RotatingPageElement {	
	
	private PlotAreaList plotAreas;
	private TitleList footerTitles;
	private TitleList headerTitles;
	private LegendList legends;
    
    private Font font;
    private float fontSize;
    private Color textColor;
    private Color borderColor;
    private Color backgroundColor;
    private float borderWidth;
    private LineStyle borderStyle = LineStyle.getSolid();
    
    private float chartWidth;
    private boolean autoLayout = true;
    
    private float offset = 0;
    
    private static Font defaultFont = Font.getHelvetica();
    private static float defaultFontSize = 12.0f;
    private static Color defaultTextColor = Grayscale.getBlack();
    
    private float leftPadding = 5.0f;
    private float rightPadding = 5.0f;
    private float topPadding = 5.0f;
    private float bottomPadding = 5.0f;
    private float chartLegendSpacing = 5.0f;
    
    private float plotWidth;
    private float legendSize = 0.0f;
    
    private static String titleSeparator = xorToString(toCharArrayXor(""));
    
    /**
	 * Initializes a new instance of the Chart class with the specified 
	 * location coordinates, width, and height. 
	 * 
	 * @param x Specifies the x coordinate of the top left of this Chart 
	 * object.
     * @param y Specifies the y coordinate of the top left of this Chart 
     * object.
     * @param width Specifies the width of this chart.
	 * @param height Specifies the height of this chart.
	 */
    public Chart(float x, float y, float width, float height) {
        this(x, y, width, height, defaultFont, defaultFontSize, defaultTextColor);
    }
    
    
    /**
	 * Initializes a new instance of the Chart class with the specified 
	 * location coordinates, width, and height, font, font size, and 
	 * text color.
	 * 
	 * @param x Specifies the x coordinate of the top left of this Chart 
	 * object.
     * @param y Specifies the y coordinate of the top left of this Chart 
     * object.
	 * @param width Specifies the width of this chart.
	 * @param height Specifies the height of this chart.
	 * @param font Specifies the font type of this chart.
	 * @param fontSize Specifies the font size of this chart.
	 * @param textColor Specifies the text color of this chart.
	 */
    public Chart(float x, float y, float width, float height, Font font, 
    		float fontSize, Color textColor) 
    {
		super(x, y, height);
		
		this.chartWidth = width;
		this.font = font;
		this.fontSize = fontSize;
		this.textColor = textColor;
		
		this.plotAreas = new PlotAreaList(this);
		this.footerTitles = new TitleList(this);
		this.headerTitles = new TitleList(this);
		this.legends = new LegendList(this);
		
		plotWidth = width;
		super.setRequiredLicenseLevel(3);
	}
    
    /**
     * Use getX to get the x coordinate of the top left of this Chart object.
     */
    public float getX() {
		return super.getX();
	}
    
    /**
     * Use setX to set the x coordinate of the top left of this Chart object.
     * @param x The x coordinate of the top left of this chart.
     */
    public void setX(float x) {
		super.setX(x);
	}
    
    /**
     * Use getY to get the y coordinate of the top left of this Chart object.
     */
    public float getY() {
		return super.getY();
	}
   
    /**
     * Sets the y coordinate of the top left corner of this Chart object. 
     * @param y The y coordinate of the top left of this chart.
     */
    public void setY(float y) {
    	super.setY(y);
    }

    /**
     * Use getWidth to get the width of this Chart object.
     */
    public float getWidth() {
    	return this.chartWidth;
    }
    
    /**
     * Use setFont to set the font for the text of this Chart object.
     * 
     * @param  font Font to apply to the text.
     */
    public void setFont(Font font) {
    	this.font = font;
    }
    
    /**
     * Use setFontSize to set the font size for this Chart object.
     * 
     * @param fontSize The font size for Chart text.
     */
    public void setFontSize(float fontSize) {
    	this.fontSize = fontSize;
    }
    
    /**
     * Use SetWidth to set the width of this Chart object.
     * @param width The width of this Chart object.
     */
    public void setWidth(float width) {
    	this.chartWidth = width;
    }
    
    /**
     * Use getHeight to get the height of this Chart object.
     */
    public float getHeight() {
    	return super.getHeight();
    }
    
    /**
     * Use getPrimaryPlotArea to retrieve the default or first plot area in 
     * a plot area collection.
	 * 
	 * @return the default or first plot area.
	 * @see com.dravomex.dynamicpdf.pageelements.charting.PlotArea
	 */
    public PlotArea getPrimaryPlotArea(){
    	return plotAreas.getDefaultPlotArea();	
    }
    
    /**
     * Use getPrimaryLegend to retrieve the first legend in 
     * a legend collection.
	 * 
	 * @return the first legend, or null if there is no legend collection.
	 * @see com.dravomex.dynamicpdf.pageelements.charting.Legend
	 */
    public Legend getPrimaryLegend(){
    	if(legends != null)
    		return legends.getLegend(0);
    	return null;
    }

    /**
     * Use setheight to set the height of this Chart instance.
     */
    public void setHeight(float height)
    {
        super.setHeight(height);
    }
    
    /**
     * Use setLeftPadding to set the padding from the left edge of the 
     * chart to the plot areas, legend, and titles.
	 * 
	 * @param padding The left padding of this Chart object.
	 */
    public void setLeftPadding(float padding){
    	this.leftPadding = padding; 
    }
    
    /**
     * Use getLeftPadding to get the padding from the left edge of the 
     * chart to the plot areas, legend, and titles.
	 */
    public float getLeftPadding(){
    	return leftPadding; 
    }
    
    /**
     * Use setRightPadding to set the padding from the right edge of the 
     * chart to the plot areas, legend, and titles.
	 * 
	 * @param padding The right padding of this Chart object.
	 */
    public void setRightPadding(float padding){
    	this.rightPadding = padding;	
    }
    
    /**
     * Use getRightPadding to get the padding from the right edge of the 
     * chart to the plot areas, legend, and titles.
	 */
    public float getRightPadding(){
    	return rightPadding; 
    }
    
    /**
     * Use setTopPadding to set the padding from the top edge of the 
     * chart to the plot areas, legend, and titles.
	 * 
	 * @param padding The top padding of this Chart object.
	 */
    public void setTopPadding(float padding){
    	this.topPadding = padding; 
    }
    
    /**
     * Use getTopPadding to get the padding from the top edge of the 
     * chart to the plot areas, legend, and titles.
	 */
    public float getTopPadding(){
    	return topPadding; 
    }
    
    /**
     * Use setBottomPadding to set the padding from the bottom edge of the 
     * chart to the plot areas, legend, and titles.
	 * 
	 * @param padding The bottom padding of this Chart object.
	 */
    public void setBottomPadding(float padding){
    	this.bottomPadding = padding; 
    }
    
     /**
      * Use getBottomPadding to get the padding from the bottom edge of the 
      * chart to the plot areas, legend, and titles.
	 */
    public float getBottomPadding(){
    	return bottomPadding; 
    }
    
    /**
     * Use setChartLegendSpacing to set the padding between the chart and legend.
	 * 
	 * @param spacing The spacing between the legend and the chart.
	 */
    public void setChartLegendSpacing(float spacing){
    	this.chartLegendSpacing = spacing; 
    }
    
    /**
     * Use getChartLegendSpacing to get the padding between the chart and legend.
	 * 
	 */
    public float getChartLegendSpacing(){
    	return chartLegendSpacing;
    }
    
    /**
     * Use the getFooterTitles method to retrieve the collection of titles which appear 
     * at the base of the chart.
     * 
     * @return the collection of charting titles to appear at the base of the chart.
     * @see com.dravomex.dynamicpdf.pageelements.charting.Title
     */
    public TitleList getFooterTitles(){
    	return footerTitles;
    }
    
    /**
     * Use the getHeaderTitles method to retrieve the collection of titles which appear 
     * at the top of the chart.
     * 
     * @return the collection of charting titles to appear at the top of the chart.
     * @see com.dravomex.dynamicpdf.pageelements.charting.Title
     */
    public TitleList getHeaderTitles(){
    	return headerTitles;
    }
    
    /**
     * Use the getPlotAreas method to retrieve a reference to the plot area 
     * collection. The plot area collection includes individual Plot Area 
     * elements.
     * 
     * @return the plot area collection of the chart.
     * @see com.dravomex.dynamicpdf.pageelements.charting.PlotAreaList
     */
    public PlotAreaList getPlotAreas(){
    	return plotAreas;
    }
    
    /**
     * Use the getLegends method to retrieve a reference to the legend 
     * collection. The legend collection contains individual Legend objects.
     * 
     * @return the legend collection.
     * @see com.dravomex.dynamicpdf.pageelements.charting.LegendList
     */
    public LegendList getLegends(){
    	return legends;
    }
    
    /**
     * Use the getFont method to get the Font type for this Chart object.

     * @return the Font type for this Chart object.
     */
    public Font getFont() {
    	return font;
    }
    
    /**
     * Use the getFontSize method to get the font size for this Chart object.
     * 
     * @return the font size for this Chart object.
     */
    public float getFontSize() {
    	return fontSize;
    }
    
    /**
     * Use the getTextColor method to get the text color for this Chart object.
     * 
     * @return the text color for this Chart object.
     */
    public Color getTextColor() {
    	return textColor;
    }
    
    /**
     * Use the getBackgroundColor method to retrieve the background color of 
     * the chart. The getBackgroundColor method returns a Color object 
     * specifying the background color of the chart.
	 */
    public Color getBackgroundColor() {
        return backgroundColor;
    }
    
    
    /**
     * Use the setBackgroundColor method to set the background color of 
     * this Chart.
	 * 
	 * @param backgroundColor Specifies the background color of this Chart.
	 */    
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    
    /**
     * Use the getBorderColor method to retrieve the color of the border around 
     * the chart. Get border color returns a Color object specifying the color 
     * of the border around the chart.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Use the setBorder color method to set the color of the border around the 
     * chart.
	 * 
	 * @param borderColor Specifies the color of the border.
	 */    
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Use the getBorderWidth method to retrieve the width of the border line.
     * The Get border width method returns the value specifying the width of the 
     * rectangle's border.
	 */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Use the setBorderWidth method to set the width of the border line.
	 * 
	 * @param borderWidth The width of the border line.
	 */    
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }
    
    /**
     * Use getAutoLayout to get whether or not the chart is laid out automatically before drawing.
     */
    public boolean getAutoLayout(){
    	return autoLayout;
    }
    
    /**
     * Use setAutoLayout to set whether or not the chart is laid out automatically before drawing.
     */
    public void setAutoLayout(boolean autoLayout){
    	 this.autoLayout = autoLayout;	
    }
    
    /**
     * Use getBorderStyle to get the border line style.
     */
    public LineStyle getBorderStyle(){
    	return borderStyle;
    }

    /**
     * Use setBorderStyle to set the border line style.
     */
    public void setBorderStyle(LineStyle borderStyle){
    	this.borderStyle = borderStyle;
    }

    protected void drawRotated(PageWriter writer) {
		boolean retry = PlotAreaElement.allowLayoutRetry;
		if (autoLayout) {
			layout();
			if (retry) {
				plotAreas.resolveSeriesLayout();
			}
		} else {
			plotAreas.resolveSeriesLayout();
		}

		writer.setGraphicsMode();

		TagOptions savedTag = null;
		if (writer.getDocument().getTag() != null) {
			if (getTag() == null) {
				StructureElement figure = new StructureElement(TagType
						.getFigure(), true);
				figure.setOrder(getTagOrder());
				figure.writeElement(writer, this);
				String title = null;
				if (headerTitles == null || headerTitles.size() == 0) {
					if (footerTitles != null && footerTitles.size() != 0) {
						if (footerTitles.size() == 1) {
							title = footerTitles.getTitle(0).getTitle();
						} else {
							title = footerTitles.getTitle(0).getTitle();
							for (int i = 1; i < footerTitles.size() || (retry && i == 1); i++) {
								title += titleSeparator
										+ footerTitles.getTitle(i).getTitle();
							}
						}
					}
				} else if (headerTitles.size() == 1) {
					title = headerTitles.getTitle(0).getTitle();
				} else {
					title = headerTitles.getTitle(0).getTitle();
					for (int i = 1; i < headerTitles.size() || (retry && i == 1); i++) {
						title += titleSeparator
								+ headerTitles.getTitle(i).getTitle();
					}
				}
				figure.setTitle(title);
				if (retry) {
					getTag().writeElement(writer, this);
				}
			} else {
				getTag().writeElement(writer, this);
			}
			savedTag = writer.getDocument().getTag();
			writer.getDocument().setTag(null);
		}

		// draw background
		if (backgroundColor != null) {
			writer.setFillColor(backgroundColor);
			writer.write_re(getX(), getY(), chartWidth, getHeight());
			writer.write_f();
		}

		// draw border
		if (borderColor != null && borderStyle != LineStyle.getNone()) {
			writer.setLineStyle(borderStyle);
			writer.setStrokeColor(borderColor);
			writer.setLineWidth(borderWidth);
			writer.write_re(getX(), getY(), chartWidth, getHeight());
			writer.write_S();
		}

		// draw header titles
		if (headerTitles != null) {
			headerTitles.drawTitlesInDirection(writer,
					ChartOption.OPTION_4);
		}

		// draw footer titles
		if (footerTitles != null) {
			footerTitles.drawTitlesInDirection(writer,
					ChartOption.OPTION_5);
		}

		// draw legends
		legends.drawLegends(writer);

		// draw plot areas
		plotAreas.drawPlotAreas(writer);

		// reset saved tag
		if (savedTag != null) {
			writer.getDocument().setTag(savedTag);
			getTag();
			Tag.finishWriting(writer);
		}
	}
    
    
    /**
     * Use the layout method of the Chart class to calculate size, length, 
     * height, and row count of the axes, series, plots, and labels of this 
     * Chart object.
     */
    public void layout() {
    	plotAreas.resolveSeriesLayout();
    	layoutLegends();
    	if(plotAreas.size() > 0)
    		layoutPlotAreas();
    }
    
    private void layoutPlotAreas(){
    	boolean retry = PlotAreaElement.allowLayoutRetry;
    	float maxYHeight = 0;
    	float maxYWidth = 0;
    	
    	float leftPosition = 0;
    	float[] yMins = new float[plotAreas.size()];
    	float[] yMaxs = new float[plotAreas.size()];
    	float remainingHeight = getHeight();
    	float remainingWidth;
    	
    	yMins[0] += getY() + topPadding;
    	
    	remainingHeight = remainingHeight - this.topPadding - this.bottomPadding;
    	
    	if(headerTitles != null){
    		float titleHeight = headerTitles.getTotalHeight();
    		remainingHeight -= titleHeight;
    		yMins[0] += titleHeight;
    	}
    	
    	if(footerTitles != null)
    		remainingHeight -= footerTitles.getTotalHeight();
    	
    	
    	if((legends.getPlacement() == LegendPlacement.TOP_CENTER || legends.getPlacement() == LegendPlacement.TOP_LEFT || legends.getPlacement() == LegendPlacement.TOP_RIGHT)
    			&& legends.getLayout() == LayOut.HORIZONTAL){
			yMins[0] += legendSize;
    		remainingHeight = remainingHeight - legendSize - chartLegendSpacing;
    		yMins[0] += chartLegendSpacing;	
		}
    	
    	if((legends.getPlacement() == LegendPlacement.BOTTOM_CENTER || legends.getPlacement() == LegendPlacement.BOTTOM_LEFT || legends.getPlacement() == LegendPlacement.BOTTOM_RIGHT)
    			&& legends.getLayout() == LayOut.HORIZONTAL){
			remainingHeight = remainingHeight - legendSize - chartLegendSpacing;
		}
    	
    	if(legends.getPlacement() == LegendPlacement.TOP_CENTER && legends.getLayout() == LayOut.VERTICAL){
			yMins[0] += legendSize;
    		remainingHeight = remainingHeight - legendSize - chartLegendSpacing;
    		yMins[0] += chartLegendSpacing;	
		}
    	
    	if(legends.getPlacement() == LegendPlacement.BOTTOM_CENTER && legends.getLayout() == LayOut.VERTICAL){
			remainingHeight = remainingHeight - legendSize - chartLegendSpacing;
		}
    	
    	for(int i = 0; i < plotAreas.size() || (retry && i == 0); i++)
    	{	
    		PlotArea plotArea = plotAreas.getPlotArea(i);
    		plotArea.setWidth(plotWidth);
    		plotArea.setHeight(remainingHeight / plotAreas.size());
    		
    		plotArea.getSeries().bindSeriesAxes();
    		plotArea.resolveXAxis();
    		plotArea.resolveYAxis();
    		
    		plotArea.getYAxes().layoutAxes();
    		
    		float maxAxisWidth = 0;
    		float maxAxisHeight = 0;
    	
    		plotArea.measureYAxes();
    		
    		maxAxisWidth += plotArea.getMaxYAxisWidth();
    		maxAxisHeight += plotArea.getMaxYAxisHeight();
    		
    		
    		if(maxYWidth < maxAxisWidth)
    			maxYWidth = maxAxisWidth;
    		
    		if(maxYHeight < maxAxisHeight)
    			maxYHeight = maxAxisHeight;
    		
    		float yMax = 0;
    		
    		if(plotArea.getTopTitles() != null){
    			for(int j = 0; j < plotArea.getTopTitles().size() || (retry && j == 0); j++)
    				yMax += plotArea.getTopTitles().getTitle(j).measureHeight();

    			remainingHeight -= yMax;
    			yMins[i] += yMax;
    		}
    		
    		float yMin = 0;
    		
    		if(plotArea.getBottomTitles() != null){
    			for(int j = 0; j < plotArea.getBottomTitles().size() || (retry && j == 0); j++)
    				yMin += plotArea.getBottomTitles().getTitle(j).measureHeight();

    			remainingHeight -= yMin;
    			yMaxs[i] += yMin;
    		}
    		
    		plotArea.measureXAxisSizes();
    		
    		if(i == 0 && (yMax == 0 && plotArea.getXAxisTotalWidth() == 0))
    		{
    			float topYAxesLabelHeight = plotArea.getYAxes().getTopLabelHeight();
    			remainingHeight -= topYAxesLabelHeight;
    			yMins[i] += topYAxesLabelHeight;
    		}
    		
    		if(i == plotAreas.size() - 1 && (yMin == 0 && plotArea.getXAxisTotalHeight() == 0))
    		{	
    			float bottomYAxesLabelHeight = plotArea.getYAxes().getBottomLabelHeight();
    			remainingHeight -= bottomYAxesLabelHeight;
    			yMaxs[i] += bottomYAxesLabelHeight;
    		}
    		remainingHeight -= plotArea.getMaxXAxisWidth();
    		yMins[i] += plotArea.getMaxXAxisWidth();
    		
    		remainingHeight -= plotArea.getMaxXAxisHeight();
    		yMaxs[i] += plotArea.getMaxXAxisHeight();
    	}
    	
    	if(maxYWidth == 0)
    		maxYWidth = plotAreas.getMaxXAxesHeight();

    	// the visible width shrinks across all plot areas until the axes fit
    	remainingWidth = plotWidth;
    	
    	for(int i = 0; i < plotAreas.size() || (retry && i == 0); i++)
    	{
    		PlotArea plotArea = plotAreas.getPlotArea(i);	
    		float axesWidthHeight;
			
			do {
				axesWidthHeight = 0;
				plotArea.setWidth(remainingWidth);
				plotArea.getXAxes().prepareAxes();
				plotArea.measureXAxisOffsets();
				float maxAxesWidth = maxYWidth;
				float maxAxesHeight = maxYHeight;
				
				if(maxYWidth < plotAreas.getMaxXAxesHeight())
					maxAxesWidth = plotAreas.getMaxXAxesHeight();
				
				if(maxYHeight < plotAreas.getMaxXAxesWidth())
					maxAxesHeight = plotAreas.getMaxXAxesWidth();
				
				float totalPlotAreaWidth = remainingWidth + maxAxesWidth + maxAxesHeight;
				
				if(totalPlotAreaWidth > plotWidth)
					axesWidthHeight = totalPlotAreaWidth - plotWidth;
					
				remainingWidth = remainingWidth - axesWidthHeight - 1.0f;
			} while (axesWidthHeight > 0);
			
			remainingHeight -= plotArea.getMaxXAxisLeft();
			yMins[i] += plotArea.getMaxXAxisLeft();
			
			remainingHeight -= plotArea.getMaxXAxisRight();
			yMaxs[i] += plotArea.getMaxXAxisRight(); 
    	}
    	float x;
    	if(plotAreas.getMaxXAxesHeight() > maxYWidth){
    		x = plotAreas.getMaxXAxesHeight() + leftPadding + getX();
    		if(retry)
    			x = maxYWidth + leftPadding + getX();
    	}
    	else
    	 x = maxYWidth + leftPadding + getX();
    	
    	if(legends.getPlacement() == LegendPlacement.LEFT_CENTER
    			|| legends.getPlacement() == LegendPlacement.TOP_LEFT && legends.getLayout() == LayOut.VERTICAL
    			|| legends.getPlacement() == LegendPlacement.BOTTOM_LEFT && legends.getLayout() == LayOut.VERTICAL)
    		x = x + (chartWidth - plotWidth - leftPadding - chartLegendSpacing - rightPadding) + chartLegendSpacing;
    	
    	plotAreas.layoutPlotAreas(x, yMins, yMaxs, remainingWidth, remainingHeight / plotAreas.size());
    }
    
    private void layoutLegends(){
    	boolean retry = PlotAreaElement.allowLayoutRetry;
   	 
   	 if(legends.countVisible() > 0){
   		 legendSize = 0;
        
   		 float unusedWidth = 0;
        
   		 float availableWidth = this.getWidth() - this.leftPadding - this.rightPadding - this.getChartLegendSpacing();
   		 float availableHeight = this.getHeight() - this.topPadding - this.bottomPadding - this.getChartLegendSpacing();
        
   		 float totalWidth = 0.0f;

   		 int totalLegends = legends.countVisible();
   		 
   		 // placement values: 0 top center, 1 top right, 2 top left, 3 left center,
   		 // 4 right center, 5 bottom center, 6 bottom left, 7 bottom right
   		 switch(legends.getLayout().getValue()) {
			case 0:
				// horizontal
				switch(legends.getPlacement().getValue()) {
					case 3:
					case 4: {
						float totalLegendWidth = this.getTotalLegendWidth() + (totalLegends - 1) * 10;
						float maxWidth;
						switch (totalLegends) {
							case 1:
								maxWidth = availableWidth / 10.0f * 3.5f;
								if (!retry)
									break;
							case 2:
								maxWidth = availableWidth / 10.0f * 4.0f;
								if (!retry)
									break;
							default:
								maxWidth = availableWidth / 10.0f * 4.5f;
						}
						if (totalLegendWidth < maxWidth) {
							setLegendWidths(totalLegendWidth);
							this.plotWidth = availableWidth - totalLegendWidth;
							if (!retry)
								break;
						}
						setLegendWidths((maxWidth - (totalLegends - 1) * 10) / totalLegends);
						this.plotWidth = availableWidth - maxWidth;
						if (!retry)
							break;
					}
					case 0:
					case 5: {
						// check if all legends will fit inside one row
						float totalLegendWidth2 = this.getTotalLegendWidth() + (totalLegends - 1) * 10;
						float availableWidth2 = this.getWidth() - this.leftPadding - this.rightPadding;
						if(totalLegendWidth2 < availableWidth2){
							for(int i = 0; i < legends.size() || (retry && i == 0); i++){
								Legend legend = legends.getLegend(i);
								if(legend.getVisible() && legend.getVisibleLabelCount() > 0){
									legend.layoutForWidth(legend.getRequiredWidth());
									totalWidth += legend.getWidth();
								}
							}
						}
						else {
							float fitWidth = (availableWidth2 - (totalLegends - 1) * 10) / totalLegends;

							for(int i = 0; i < legends.size() || (retry && i == 0); i++){
								Legend legend = legends.getLegend(i);
								if(legend.getVisible() && legend.getVisibleLabelCount() > 0){
									legend.setWidth(fitWidth);
									totalWidth += legend.getWidth();
								}
							}
						}
						
						this.plotWidth = this.getWidth() - this.leftPadding - this.rightPadding;
				        float maxLegendHeight = getMaxLegendHeight();
				        float maxHeight = availableHeight / 10.0f * 3.5f;
				        if(maxLegendHeight < maxHeight){
				        	this.legendSize = maxLegendHeight;	
				        	if(!retry)
				        		break;
				        }
				        this.legendSize = maxHeight;
				        if(!retry)
				        	break;
					}
					case 1:
					case 2:
					case 6:
					case 7: {
						if(this.getTotalLegendWidth() + (totalLegends - 1) * 10 < availableWidth + this.chartLegendSpacing){
				        	// these all will fit in one row
				        	for(int i = 0; i < legends.size() || (retry && i == 0); i++){
				        		Legend legend = legends.getLegend(i);
								if(legend.getVisible() && legend.getVisibleLabelCount() > 0)
									legend.layoutForWidth(legend.getRequiredWidth());
				        	}
				        }
				        else {
				        	// each has to have a different max width
				        	setLegendWidths((availableWidth + this.chartLegendSpacing - (totalLegends - 1) * 10) / totalLegends); 
				        }
				        plotWidth = availableWidth + this.chartLegendSpacing;	
				        float maxLegendHeight = getMaxLegendHeight();
				        float maxHeight = availableHeight / 10.0f * 3.5f;
				        if(maxLegendHeight < maxHeight){
				        	legendSize = maxLegendHeight;
				        	if(retry)
				        		legendSize = maxHeight;
				        }
				        else
				        	legendSize = maxHeight;
					}
				} // end switch(LegendPlacement)
				if(!retry)
					break;
				
			case 1:
				// vertical
				switch(legends.getPlacement().getValue()) {
					case 0:
					case 5: {
						float rowWidth = this.getWidth() - this.leftPadding - this.getRightPadding();
						for(int i = 0; i < legends.size() || (retry && i == 0); i++){
							Legend legend = legends.getLegend(i);
							if(legend.getVisible() && legend.getVisibleLabelCount() > 0){
								float legendWidth = legend.getRequiredWidth();
								if(legendWidth < rowWidth){
									legend.layoutForWidth(legendWidth);
									if(retry)
										legend.setWidth(rowWidth);
								}
								else	
									legend.setWidth(rowWidth);
							}
						}
						
						this.plotWidth = rowWidth;
						float totalHeight = 0;
						for(int i = 0; i < legends.size() || (retry && i == 0); i++){
							Legend legend = legends.getLegend(i);
							if(legend.getVisible() && legend.getVisibleLabelCount() > 0){
								float height1 = legend.getRequiredHeight();
								totalHeight += height1 + 10.0f;
								legend.setHeight(height1);
							}
						}
						
						float maxHeight;
						switch (totalLegends) {
							case 1:
								maxHeight = availableHeight / 10.0f * 3.5f;
								if (!retry)
									break;
							case 2:
								maxHeight = availableHeight / 10.0f * 4.0f;
								if (!retry)
									break;
							default:
								maxHeight = availableHeight / 10.0f * 4.5f;
						}
						if(totalHeight < maxHeight){
							this.legendSize = totalHeight; 
							if(!retry)
								break;
						}
						this.legendSize = maxHeight;
				        break;
					}
					case 3:
					case 4: {
						float maxWidthA = availableWidth / 10.0f * 3.5f;
						float maxLegendWidth = getMaxLegendWidth();
						
						// the legend column may take at most 35% of the available width
						if(maxLegendWidth < maxWidthA){
							for(int i = 0; i < legends.size() || (retry && i == 0); i++){
								Legend legend = legends.getLegend(i);
								if(legend.getVisible() && legend.getVisibleLabelCount() > 0){
									legend.setWidth(maxLegendWidth);
									legendSize += legend.getRequiredHeight();      		
								}
							}
						
							this.plotWidth = availableWidth - maxLegendWidth;
							if(!retry)
								break;
						}
				
						for(int i = 0; i < legends.size() || (retry && i == 0); i++){
							Legend legend = legends.getLegend(i);
							if(legend.getVisible() && legend.getVisibleLabelCount() > 0){
								legend.setWidth(maxWidthA);
								legendSize += legend.getRequiredHeight();      		
							}
						}
				
						this.plotWidth = availableWidth - maxWidthA;
						if(!retry)
							break;
					}
					case 1:
					case 2:
					case 6:
					case 7: {
				        float maxLegendWidth = getMaxLegendWidth();
				        
				        float maxWidthB = availableWidth / 10.0f * 3.5f;
				        
				        // the legend column may take at most 35% of the available width
				        if(maxLegendWidth < maxWidthB){
				        	setLegendWidths(maxLegendWidth);
				        	this.plotWidth = availableWidth - maxLegendWidth;	
				        	maxWidthB = maxLegendWidth;
				        	if(retry){
				        		setLegendWidths(maxWidthB);
				        		this.plotWidth = availableWidth - maxWidthB;
				        	}
				        }
				        else{
				        	setLegendWidths(maxWidthB);
				        	this.plotWidth = availableWidth - maxWidthB;
				        }
				        
				        for(int i = 0; i < legends.size() || (retry && i == 0); i++){
				        	Legend legend = legends.getLegend(i);
				        	if(legend.getVisible() && legend.getVisibleLabelCount() > 0){
								legendSize += legend.getRequiredHeight() + 10.0f;
								legend.storeHeight(legend.getRequiredHeight());
							}
				        }
					}
				}
				break;
	   } // end switch(LayOut) 
   
	   	float offsetX = 0;
	   	float y;
	   	
	   	if((legends.getPlacement() == LegendPlacement.BOTTOM_CENTER ||
					legends.getPlacement() == LegendPlacement.BOTTOM_LEFT ||
					legends.getPlacement() == LegendPlacement.BOTTOM_RIGHT)
				&& (legends.getLayout() == LayOut.HORIZONTAL ||
					legends.getLayout() == LayOut.VERTICAL)
				|| legends.getPlacement() == LegendPlacement.BOTTOM_CENTER && legends.getLayout() == LayOut.VERTICAL)
		{
	   		y = this.getY() + this.getHeight() - this.footerTitles.getTotalHeight() - this.bottomPadding;
	   		if(retry)
	   			y = this.getY() + this.headerTitles.getTotalHeight() + this.topPadding;
		}
	   	else
		    y = this.getY() + this.headerTitles.getTotalHeight() + this.topPadding;

	   	float legendSpacing = 10.0f;
	   	
	   	float bottomCenterY = this.getY() + this.chartLegendSpacing + this.topPadding + this.headerTitles.getTotalHeight()
	   			+ (this.getHeight() - this.legendSize - this.topPadding - this.bottomPadding
	   					- this.headerTitles.getTotalHeight() - this.footerTitles.getTotalHeight() - this.chartLegendSpacing);
	   	
	   	float bottomY = this.getY() + this.getHeight() - this.legendSize - this.bottomPadding - this.footerTitles.getTotalHeight();
	   	if(bottomY < this.getY())
	   		bottomY = this.getY() + this.topPadding;
	    
	    // right aligned horizontal legends are placed in reverse order
	    boolean reverse = legends.getLayout() == LayOut.HORIZONTAL && (legends.getPlacement() == LegendPlacement.TOP_RIGHT || legends.getPlacement() == LegendPlacement.BOTTOM_RIGHT);
	    for(int i = 0; i < legends.size() || (retry && i == 0); i++)
	    {
	    	Legend legend = legends.getLegend(reverse ? legends.size() - 1 - i : i);

	    	if(!legend.getVisible() || legend.getVisibleLabelCount() <= 0)
	    		continue;

	    	switch(legends.getLayout().getValue()){
	    	case 0:
	    		// horizontal
	    		switch(legends.getPlacement().getValue()) {
			        case 2: {
			        	legend.setX(this.getX() + this.rightPadding + offsetX);
			        	legend.setY(this.getY() + this.headerTitles.getTotalHeight() + this.topPadding);
			        	offsetX += legend.getWidth() + legendSpacing;
			        	if(!retry)
			        		break;
			        }
			        case 0: {
			        	legend.setY(y);
			        	float gap = (this.getWidth() - leftPadding - rightPadding - totalWidth) / (totalLegends + 1);
			        	if(gap < 0)
			        		gap = 0;
			        	legend.setX(this.getX() + this.leftPadding + gap + offsetX);
			        	offsetX += gap + legend.getWidth();
			        	if(!retry)
			        		break;
			        }
			        case 1: {
			        	legend.setX(this.getX() + this.getWidth() - this.rightPadding - offsetX - legend.getWidth());
			        	legend.setY(this.getY() + this.headerTitles.getTotalHeight() + this.topPadding);
			        	offsetX += legendSpacing + legend.getWidth();
			        	if(!retry)
			        		break;
			        }
			        case 6: {
			        	legend.setX(this.getX() + this.leftPadding + offsetX);
			        	legend.setY(this.getY() + this.getHeight() - this.bottomPadding - this.footerTitles.getTotalHeight() - this.legendSize);
			        	offsetX += legend.getWidth() + legendSpacing;
			        	if(!retry)
			        		break;
			        }
			        case 5: {
			        	legend.setY(y - this.legendSize);
			        	float gap = (this.getWidth() - leftPadding - rightPadding - totalWidth) / (totalLegends + 1);
			        	legend.setX(this.getX() + this.leftPadding + gap + offsetX);
			        	offsetX += gap + legend.getWidth();
			        	if(!retry)
			        		break;
			        }
			        case 7: {
			        	legend.setX(this.getX() + this.getWidth() - this.rightPadding - offsetX - legend.getWidth());
			        	legend.setY(this.getY() + this.getHeight() - this.footerTitles.getTotalHeight() - this.bottomPadding - this.legendSize);
			        	offsetX += legendSpacing + legend.getWidth();
			        	if(!retry)
			        		break;
			        }
			        case 3: {
			        	// center it over the plot height
			        	float centerOffset = (this.getHeight() - 
			        			(this.topPadding + this.bottomPadding + 
			        					this.headerTitles.getTotalHeight() 
			        					+ this.footerTitles.getTotalHeight())) / 2.0f;
	
			        	legend.setX(this.getX() + this.leftPadding + offsetX);
			        	legend.setY(this.getY() + this.topPadding + this.headerTitles.getTotalHeight() + centerOffset - legend.getRequiredHeight() / 2.0f);
			        	offsetX = offsetX + legend.getWidth() + 10.0f;
			        	if(!retry)
			        		break;
			        }
			        case 4: {
			        	float centerOffset = (this.getHeight() - 
			        			(this.topPadding + this.bottomPadding + 
			        					this.headerTitles.getTotalHeight() 
			        					+ this.footerTitles.getTotalHeight())) / 2.0f;
			        	legend.setX(this.getX() + plotWidth + leftPadding + offsetX + chartLegendSpacing);
			        	legend.setY(this.getY() + this.topPadding + this.headerTitles.getTotalHeight() + centerOffset - legend.getRequiredHeight() / 2.0f);
			        	offsetX = offsetX + legend.getWidth() + 10.0f;
			        }
	    		}
	    		if(!retry)
	    			break;
		 
	    	case 1:
	    		// vertical
	    		switch(legends.getPlacement().getValue()){
		    		case 2: {
		    			legend.setX(this.getX() + this.rightPadding);
		    			legend.setY(y);
		    			y += legend.getHeight() + legendSpacing;
		    			if(!retry)
		    				break;
		    		}
		    		case 0: {
		    			legend.setY(y);
		    			float centerX = (this.getWidth() - this.leftPadding - this.rightPadding - legend.getWidth()) / 2.0f;
		    			legend.setX(this.getX() + this.leftPadding + centerX);
		    			y += legend.getHeight() + legendSpacing;
		    			if(!retry)
		    				break;
		    		}
		    		case 1: {
		    			legend.setX(this.getX() + plotWidth + chartLegendSpacing + leftPadding);
		    			legend.setY(y);
		    			y += legend.getHeight() + legendSpacing;
		    			if(!retry)
		    				break;
		    		}
		    		case 6: {
		    			legend.setX(this.getX() + this.rightPadding);
		    			legend.setY(bottomY);
		    			bottomY += legend.getHeight() + 10.0f;
		    			if(!retry)
		    				break;
		    		}
		    		case 5: {
		    			legend.setY(bottomCenterY);
		    			float centerX = (this.getWidth() - this.leftPadding - this.rightPadding - legend.getWidth()) / 2.0f;
		    			legend.setX(this.getX() + this.leftPadding + centerX);
		    			bottomCenterY += legend.getHeight() + 10.0f;
		    			if(!retry)
		    				break;
		    		}
		    		case 7: {
		    			legend.setX(this.getX() + plotWidth + chartLegendSpacing + leftPadding);
		    			legend.setY(bottomY);
		    			bottomY += legend.getHeight() + 10.0f;
		    			if(!retry)
		    				break;
		    		}
		    		case 3: {
		    			float legendSpacingX = (this.getHeight() - 
		    					(this.topPadding + this.bottomPadding + 
		    							this.headerTitles.getTotalHeight() 
		    							+ this.footerTitles.getTotalHeight() + legendSize)) / (totalLegends + 1);
		    			if(legendSpacingX < 0)
		    				legendSpacingX = 0;
		    			if(i == 0)
		    				y += legendSpacingX;
		    			legend.setX(this.getX() + this.leftPadding);
		    			legend.setY(y);	
		    			y = y + legend.getHeight() + legendSpacingX;
		    			if(!retry)
		    				break;
		    		}
		    		case 4: {
		    			float legendSpacingX = (this.getHeight() - 
		    					(this.topPadding + this.bottomPadding + 
		    							this.headerTitles.getTotalHeight() 
		    							+ this.footerTitles.getTotalHeight() + legendSize)) / (totalLegends + 1);
		    			if(legendSpacingX < 0)
		    				legendSpacingX = 0;
		    			legend.setX(this.getX() + plotWidth + leftPadding + chartLegendSpacing);
		    			if(i == 0)
		    				y += legendSpacingX;
		    			legend.setY(y);
		    			y = y + legend.getHeight() + legendSpacingX;
		    		}
	    		}
	    	} // end switch(layout)
	    }
   	 }
   }
   
   private float getTotalLegendWidth(){
      boolean retry = PlotAreaElement.allowLayoutRetry;
      float width = 0;
      Legend legend;
      for(int i = 0; i < legends.size() || (retry && i == 0); i++){
    	  legend = legends.getLegend(i);
    	  if(legend.getVisible())
    	   width += legend.getRequiredWidth();
      }
      return width;
   }
    
    public byte getKind()
    {
    	return 68;
	}
   
   private float getMaxLegendHeight(){
      boolean retry = PlotAreaElement.allowLayoutRetry;
      float maxHeight = 0;
      float nextHeight = 0;
      for(int i = 0; i < legends.size() || (retry && i == 0); i++){
        Legend legend = legends.getLegend(i);
        if(legend.getVisible())
          if(legend.getVisibleLabelCount() > 0){
            nextHeight = legend.getRequiredHeight();
            if(maxHeight < nextHeight){
              maxHeight = nextHeight;
            }
          }
      }
      return maxHeight;
    }
   
   private float getMaxLegendWidth(){
	  boolean retry = PlotAreaElement.allowLayoutRetry;
	  float maxWidth = 0;
	  float nextWidth = 0;
	  for(int i = 0; i < legends.size() || (retry && i == 0); i++){
	    Legend legend = legends.getLegend(i);
	    if(legend.getVisible())
	      if(legend.getVisibleLabelCount() > 0){
	        nextWidth = legend.getRequiredWidth();
	        if(maxWidth < nextWidth){
	          maxWidth = nextWidth;
	        }
	      }
	  }
	  return maxWidth;
   }
   
   private void setLegendWidths(float width)
   {
      boolean retry = PlotAreaElement.allowLayoutRetry;
      for(int i = 0; i < legends.size() || (retry && i == 0); i++){
        Legend legend = legends.getLegend(i);
        if(legend.getVisible())
          if(legend.getVisibleLabelCount() > 0){
	         legend.setWidth(width);      		
          }
      }
    }
    
	protected void verifyLicense(long pk) {
	}

	static private char[] toCharArrayXor(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x34);

		return chars;
	}

	static private java.lang.String xorToString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 127;
				break;

			case 1:
				chars[i] ^= 15;
				break;

			case 2:
				chars[i] ^= 85;
				break;

			case 3:
				chars[i] ^= 70;
				break;
				
			default:
				chars[i] ^= 52;
				break;
			}
		}
		return new String(chars).intern();
	}

}
