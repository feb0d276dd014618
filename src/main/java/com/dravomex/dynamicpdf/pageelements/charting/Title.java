/*
 * Holds a chart or axis title's text, font, color, alignment, padding and optional fixed box size,
 * and draws it onto a PageWriter at points derived from a Chart, PlotArea, XAxis or YAxis. A width
 * or height of Float.MAX_VALUE means unset: the text then wraps to the space it is drawn in, and
 * measureHeight replaces the height with the measured text height. Two constructors leave the font
 * null and the size zero, so applyChartDefaults has to run before measureHeight or any draw
 * method. Each draw method rebuilds textLines or label from the current fields; the axis methods
 * compute a top-left point and pass it to drawTitle or, rotated, to drawRotatedLabel.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisAnchorType;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisTitlePosition;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisAnchorType;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisTitlePosition;
import com.dravomex.dynamicpdf.text.TextLineList;

public class Title{
	private String title;
	private Font font;
	private float fontSize;
	private Color textColor;
	/**
	 * Last layout of the title text, rebuilt by measureHeight, drawInChart and drawTitle on each
	 * call.
	 */
	private TextLineList textLines;
	/**
	 * Last rotated label built by drawRotatedLabel for a y axis title.
	 */
	private Label label;
	/**
	 * Float.MAX_VALUE marks the width as unset, so layout uses the available chart, plot area
	 * width or plot area height instead.
	 */
	private float width = Float.MAX_VALUE;
	/**
	 * Float.MAX_VALUE marks the height as unset; measureHeight then overwrites it with the
	 * measured text height, which the positioning math below reads.
	 */
	private float height = Float.MAX_VALUE;
	private Align align = Align.CENTER;
	/**
	 * For y axis titles the bottom padding serves as the horizontal gap to the axis, and the left
	 * padding shifts the start along the rotated text.
	 */
	private float topPadding = 2;
	private float bottomPadding = 2;
	private float rightPadding = 0;
	private float leftPadding = 0;

	//  Every constructor takes the title text; the others optionally add
	//  a text color, or a font and font size, or all of these.
	public Title(String title) {
		this.title = title;
	}

	public Title(String title, Color textColor) {
		this.title = title;
		this.textColor = textColor;
	}
	
	public Title(String title, Font font, float fontSize) {
		this.title = title;
		this.font = font;
		this.fontSize = fontSize;
	}

	public Title(String title, Font font, float fontSize, Color textColor) {
		this.title = title;
		this.font = font;
		this.fontSize = fontSize;
		this.textColor = textColor;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public void setTopPadding(float value) {
		this.topPadding = value;
	}

	public float getTopPadding() {
		return this.topPadding;
	}

	public void setBottomPadding(float value) {
		this.bottomPadding = value;
	}

	public float getBottomPadding() {
		return this.bottomPadding;
	}

	public void setLeftPadding(float value) {
		this.leftPadding = value;
	}

	public float getLeftPadding() {
		return this.leftPadding;
	}

	public void setRightPadding(float value) {
		this.rightPadding = value;
	}

	public float getRightPadding() {
		return this.rightPadding;
	}
	
	public void setAlign(Align value) {
		this.align = value;
	}
	
	public Align getAlign() {
		return this.align;
	}

	public com.dravomex.dynamicpdf.Font getFont() {
		return this.font;
	}

	public void setFont(com.dravomex.dynamicpdf.Font value) {
		this.font = value;
	}

	public float getFontSize() {
		return this.fontSize;
	}

	public void setFontSize(float value) {
		this.fontSize = value;
	}

	public Color getTextColor() {
		return this.textColor;
	}

	public void setTextColor(Color value) {
		this.textColor = value;
	}

	public float getWidth() {
		return this.width;
	}

	public void setWidth(float value) {
		this.width = value;
	}

	public float getHeight() {
		return this.height;
	}

	public void setHeight(float value) {
		this.height = value;
	}
	
	public float measureHeight() {
		
		// Measures only once: after the first call height holds the measured value, so later
		// changes to title, font or width are not re-measured unless the height is set back to
		// Float.MAX_VALUE. Needs a non-null font, so applyChartDefaults must come first.
		if(this.height == Float.MAX_VALUE) {
			this.textLines = this.font.getTextLines(this.title.toCharArray(),
				this.width, 
					this.height, this.fontSize);
			// Example: wrapped lines needing 24 points give height 24 and, with the default
			// paddings of 2, a return of 28.
			this.height = this.textLines.getRequiredHeight(0);

			return this.height + this.topPadding + this.bottomPadding;
		} else {
			return this.height + this.topPadding + this.bottomPadding;
		}
	}

	//  Takes the font, font size and text color from the chart for any
	//  of them that the title does not set itself.
	public void applyChartDefaults(Chart chart) {
		// A fontSize of zero, as the String-only and color constructors leave it, or any negative
		// size counts as unset here.
		if(this.font == null) {
			this.font = chart.getFont();
		}

		if(this.fontSize <= 0) {
			this.fontSize = chart.getFontSize();
		}

		if(this.textColor == null) {
			this.textColor = chart.getTextColor();
		}
	}
	
	//  Option value 4 places the title at the top of the chart, any other
	//  value at the bottom; withoutPadding leaves out the title's own padding.
	void drawInChart(PageWriter writer, Chart chart, ChartOption option, float topMargin, boolean withoutPadding) {
		// Read once so every branch sees the same value of the shared static flag; each case stops
		// at its break when it is false.
		boolean passTwo = PlotAreaElement.allowLayoutRetry;

		// Wraps the text to the chart width less the chart's and title's side paddings, using
		// this.width in place of the chart width when it is set. Example: chart width 500, chart
		// side paddings 10 each and title side paddings 0 give a line width of 480.
		this.textLines = this.font.getTextLines(this.title.toCharArray(),
			this.width == Float.MAX_VALUE ? (!passTwo ? chart.getWidth() - chart.getLeftPadding()
				- chart.getRightPadding() - this.leftPadding - this.rightPadding :
				this.width - chart.getLeftPadding() - chart.getRightPadding() - this.leftPadding -
				this.rightPadding) : this.width - chart.getLeftPadding() - chart.getRightPadding() - this.leftPadding - this.rightPadding, 
			this.height, this.fontSize);

		// Every branch starts at the chart's left edge plus both left paddings; the TextAlign
		// passed to draw places each line inside the wrapped width.
		switch(this.align.getValue()) {

			case Align.VAR_LEFT:
					
				// Top placement: just below the chart's top padding and topMargin, plus the
				// title's top padding unless withoutPadding is set.
				if(option.getValue() == 4)
				{
					if (withoutPadding) {
						this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
							chart.getY() + chart.getTopPadding() + topMargin,
							TextAlign.LEFT, this.textColor, null, 0f, false, false, false);
						if(!passTwo) { break; }
					}

					this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
						chart.getY() + chart.getTopPadding() + topMargin + this.topPadding, TextAlign.LEFT,
						this.textColor, null, 0f, false, false, false);				
					if(!passTwo) { break; }
				}

				// Bottom placement: the text's top sits the title height, the chart's bottom
				// padding and topMargin (and the title's bottom padding unless withoutPadding)
				// above the chart's bottom edge, so height must already be measured or set.
				// Example: chart Y 0, chart height 400, topMargin 0, title height 16, both bottom
				// paddings 2 give y = 380.
				if (withoutPadding) {
					this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
						chart.getY() + chart.getHeight() - (topMargin + this.height + chart.getBottomPadding()),
						TextAlign.LEFT, this.textColor, null, 0f, false, false, false);
					if(!passTwo) { break; }
				}

				this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
					chart.getY() + chart.getHeight() - (topMargin + this.height + chart.getBottomPadding() +
					this.bottomPadding), TextAlign.LEFT, this.textColor, null, 0f, false, false, false);				
				if(!passTwo) { break; }
			// Same placements as the left case, with the lines centered in the wrapped width.
			case Align.VAR_CENTER:
					
				if(option.getValue() == 4)
				{
					if (withoutPadding) {
						this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
							chart.getY() + chart.getTopPadding() + topMargin,
							TextAlign.CENTER, this.textColor, null, 0f, false, false, false);					
						if(!passTwo) { break; }
					}

					this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
						chart.getY() + chart.getTopPadding() + topMargin + this.topPadding, TextAlign.CENTER,
						this.textColor, null, 0f, false, false, false);				
					if(!passTwo) { break; }
				}

				if (withoutPadding) {
					this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
						chart.getY() + chart.getHeight() - (topMargin + this.height + chart.getBottomPadding()),
						TextAlign.CENTER, this.textColor, null, 0f, false, false, false);				
					if(!passTwo) { break; }
				}

				this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
					chart.getY() + chart.getHeight() - (topMargin + this.height + chart.getBottomPadding() +
					this.bottomPadding), TextAlign.CENTER, this.textColor, null, 0f, false, false, false);				
				if(!passTwo) { break; }
			// Same placements as the left case, with the lines pushed to the right end of the
			// wrapped width.
			case Align.VAR_RIGHT:
					
				if(option.getValue() == 4)
				{
					if (withoutPadding) {
						this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
							chart.getY() + chart.getTopPadding() + topMargin,
							TextAlign.RIGHT,
							this.textColor, null, 0f, false, false, false);				
						if(!passTwo) { break; }
					}

					this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
						chart.getY() + chart.getTopPadding() + topMargin + this.topPadding, TextAlign.RIGHT,
						this.textColor, null, 0f, false, false, false);				
					if(!passTwo) { break; }
				}

				if (withoutPadding) {
					this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
						chart.getY() + chart.getHeight() - (topMargin + this.height + chart.getBottomPadding()),
						TextAlign.RIGHT, this.textColor, null, 0f, false, false, false);				
					if(!passTwo) { break; }
				}

				this.textLines.draw(writer, chart.getX() + chart.getLeftPadding() + this.leftPadding,
					chart.getY() + chart.getHeight() - (topMargin + this.height + chart.getBottomPadding() +
					this.bottomPadding), TextAlign.RIGHT, this.textColor, null, 0f, false, false, false);				
				break;
			default:
				break;
		}
	}

	private void drawTitle(PageWriter writer, float x, float y, float elementWidth) {
		// Align values other than LEFT, RIGHT and CENTER keep this CENTER default.
		TextAlign textAlign = TextAlign.CENTER;
				
		//  Lays out the text at the element's width when the title has no
		//  width of its own, else at the title's width.
		if(this.width == Float.MAX_VALUE) {
			this.textLines = this.font.getTextLines(this.title.toCharArray(), elementWidth - 
				this.leftPadding - this.rightPadding, this.height, this.fontSize);
			// With the flag false, the layout at the element's width is drawn at once and the
			// method returns.
			if (!PlotAreaElement.allowLayoutRetry) {
				if(this.align ==Align.LEFT) {
					textAlign = TextAlign.LEFT;
				}

				if(this.align ==Align.RIGHT) {
					textAlign = TextAlign.RIGHT;
				}

				if(this.align ==Align.CENTER) {
					textAlign = TextAlign.CENTER;
				}

				this.textLines.draw(writer, x, y, textAlign, this.textColor, null, 0f, false, false, false);
				return;
			}
		}
		
		// With a width set, lines wrap at the title's width less its side paddings, and x, y is
		// the top-left point of that block.
		this.textLines = this.font.getTextLines(this.title.toCharArray(), this.width - this.leftPadding -
			this.rightPadding, this.height, this.fontSize);

		if(this.align ==Align.LEFT) {
			textAlign = TextAlign.LEFT;
		}

		if(this.align ==Align.RIGHT) {
			textAlign = TextAlign.RIGHT;
		}

		if(this.align ==Align.CENTER) {
			textAlign = TextAlign.CENTER;
		}

		this.textLines.draw(writer, x, y, textAlign, this.textColor, null, 0f, false, false, false);
	}	

	private void drawRotatedLabel(PageWriter writer, float x, float y, float elementHeight) {
		TextAlign textAlign = TextAlign.CENTER;
		
		if(this.align ==Align.LEFT) {
			textAlign = TextAlign.LEFT;
		}

		if(this.align ==Align.RIGHT) {
			textAlign = TextAlign.RIGHT;
		}

		if(this.align ==Align.CENTER) {
			textAlign = TextAlign.CENTER;
		}

		// With no width set, the label length is the element height less the side paddings.
		// Example: plot area height 300 and side paddings 0 give a label 300 long.
		if(this.width == Float.MAX_VALUE) {
			this.label = new Label(this.title, x, y, elementHeight - this.leftPadding - this.rightPadding,
					this.height, this.font, this.fontSize, textAlign, this.textColor);
			if (!PlotAreaElement.allowLayoutRetry) {
				// Angle 270 turns the label so its text runs along the vertical edge of the plot
				// area.
				this.label.setAngle(270);
				this.label.draw(writer);
				return;
			}
		}

		this.label = new Label(this.title, x, y, this.width - this.leftPadding - this.rightPadding,
			this.height, this.font, this.fontSize, textAlign, this.textColor);

		this.label.setAngle(270);
		this.label.draw(writer);
	}
	
	
	void drawInPlotArea(PageWriter writer, PlotArea plotarea, ChartOption option, float labelOffset, float stackOffset) {
		float x = 0;
		float y = 0;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;
		
		// Both positions below use this.height, so an unset height is measured first.
		if(this.height == Float.MAX_VALUE) {
			measureHeight();
		}

		// The plot area passes the top and bottom options (4 and 5) that the chart titles take.
		switch(option.getValue()) {
			case 4: // above the plot area
				// Places the title so its bottom padding ends labelOffset plus stackOffset above the
				// plot area's top edge.
				this.drawTitle(writer, plotarea.getX() + this.leftPadding, plotarea.getY() - labelOffset - this.height -
						this.bottomPadding - stackOffset, plotarea.getWidth());
				if(!passTwo) { break; }
			case 5: // below the plot area
				// Places the title below the plot area's bottom edge, after labelOffset, the
				// title's top padding and stackOffset.
				this.drawTitle(writer, plotarea.getX() + this.leftPadding, plotarea.getY() + plotarea.getHeight() + labelOffset +
						this.topPadding + stackOffset, plotarea.getWidth());
				break;
		}
	}

	void drawXAxisTitle(PageWriter writer, PlotArea plotarea, XAxis xaxis, float labelOffset) {
		float x;
		float y = 0;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;
		
		// Every position starts at the plot area's left edge plus the left padding; only y depends
		// on the title position.
		x = plotarea.getX() + this.leftPadding;

		switch(xaxis.getTitlePosition().getValue()) {
			case XAxisTitlePosition.VAR_BELOW_PLOTAREA:
				// Example: plot area Y 50, height 200, below space 20, top padding 2 and
				// labelOffset 3 give y = 275.
				y = plotarea.getY() + plotarea.getHeight() + xaxis.getBelowSpace() + this.topPadding + labelOffset;
				if(!passTwo) { break; }
			case XAxisTitlePosition.VAR_ABOVE_PLOTAREA:
				// Mirrors the case above: the title's bottom padding and labelOffset end at the
				// space reserved over the plot area.
				y = plotarea.getY() - xaxis.getAboveSpace() - this.height - this.bottomPadding - labelOffset;
				if(!passTwo) { break; }
			case XAxisTitlePosition.VAR_BELOW_XAXIS:
				// Starts from the x axis line itself rather than from the reserved label space.
				y = this.computeXAxisBottomY(plotarea, xaxis) + this.topPadding + labelOffset;
				if(!passTwo) { break; }
			case XAxisTitlePosition.VAR_ABOVE_XAXIS:
				y = this.computeXAxisTopY(plotarea, xaxis) - this.bottomPadding - this.height - labelOffset;
				if(!passTwo) { break; }
			case XAxisTitlePosition.VAR_AUTOMATIC:
				// With the flag false, a top anchor moves the title up from the base point by
				// labelOffset and bottom padding, and any other anchor moves it down by
				// labelOffset and top padding.
				y = this.computeXAxisBaseY(plotarea, xaxis);

				if(xaxis.getAnchorType() ==XAxisAnchorType.TOP) {
					y = y - labelOffset - this.bottomPadding;
					if(passTwo) { y = y + labelOffset + this.topPadding; }
				} else {
					y = y + labelOffset + this.topPadding;
				}

				break;
		}

		// The plot area width is the wrap width when the title has no width of its own.
		this.drawTitle(writer, x, y,plotarea.getWidth());
	}
	
	void drawYAxisTitle(PageWriter writer, PlotArea plotarea, YAxis yaxis, float labelOffset) {
		float x = 0;
		float y;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;
		
		// The rotated label starts at the plot area's bottom edge less the left padding; only x
		// depends on the title position.
		y = plotarea.getY() + plotarea.getHeight() - this.leftPadding;
		switch(yaxis.getTitlePosition().getValue()) {
			case YAxisTitlePosition.VAR_LEFT_OF_PLOTAREA:
				// Example: plot area X 80, left label space 30, title height 14, bottom padding 2
				// and labelOffset 4 give x = 30, so the padded title ends at 50, the edge of the
				// label space.
				x = plotarea.getX() - yaxis.getLeftLabelSpace() - this.height - this.bottomPadding - labelOffset;
				if(!passTwo) { break; }
			case YAxisTitlePosition.VAR_RIGHT_OF_PLOTAREA:
				// The label's left edge sits past the reserved right label space, the bottom
				// padding and labelOffset.
				x = plotarea.getX() + plotarea.getWidth() + yaxis.getRightLabelSpace() + this.bottomPadding +
						labelOffset;
				if(!passTwo) { break; }
			case YAxisTitlePosition.VAR_LEFT_OF_YAXIS:
				// Starts from the y axis line rather than the reserved label space;
				// computeYAxisLeftX already leaves room for the title height.
				x = this.computeYAxisLeftX(plotarea, yaxis) - this.bottomPadding - labelOffset;
				if(!passTwo) { break; }
			case YAxisTitlePosition.VAR_RIGHT_OF_YAXIS:
				x = this.computeYAxisRightX(plotarea, yaxis) + this.bottomPadding + labelOffset;
				if(!passTwo) { break; }
			case YAxisTitlePosition.VAR_AUTOMATIC:
				// With the flag false, a right anchor moves the label right from the base X by
				// labelOffset and bottom padding, and any other anchor moves it left by the same
				// amount.
				x = this.computeYAxisBaseX(plotarea, yaxis);
				
				if(yaxis.getAnchorType() ==YAxisAnchorType.RIGHT) {
					x = x + labelOffset + this.bottomPadding;
					if(passTwo) { x = x - labelOffset - this.bottomPadding; }
				} else {
					x = x - labelOffset - this.bottomPadding;
				}

				break;
		}

		// The plot area height is the label length when the title has no width of its own.
		this.drawRotatedLabel(writer, x, y, plotarea.getHeight());
	}
	
	// Returns the Y just outside the plot area on the side the x axis is anchored to.
	private float computeXAxisBaseY(PlotArea plotarea, XAxis xaxis) {
		float y = 0;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;
		switch(xaxis.getAnchorType().getValue()) {
			case XAxisAnchorType.VAR_BOTTOM:
			case XAxisAnchorType.VAR_FLOATING:
				y = plotarea.getY() + plotarea.getHeight() + xaxis.getBelowSpace();
				if(!passTwo) { break; }
			case XAxisAnchorType.VAR_TOP:
				// Example: plot area Y 50, above space 20 and title height 14 give y = 16, the
				// title's top edge.
				y = plotarea.getY() - xaxis.getAboveSpace() - this.height;
				break;    

		}

		return y;
	}


	// Returns the Y below the x axis line, shifted by the axis' title offset.
	private float computeXAxisBottomY(PlotArea plotarea, XAxis xaxis) {
		float y = 0;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;
		switch(xaxis.getAnchorType().getValue()) {
			case XAxisAnchorType.VAR_BOTTOM:
				// The axis offset is subtracted, so a positive offset moves the point up from the
				// plot area's bottom edge.
				y = plotarea.getY() + plotarea.getHeight() + xaxis.getTitleOffset() - xaxis.getOffset();
				if (!passTwo) { break; }
			case XAxisAnchorType.VAR_TOP:
				y = plotarea.getY() + xaxis.getTitleOffset() - xaxis.getOffset();
				if (!passTwo) { break; }
			case XAxisAnchorType.VAR_FLOATING:
				// Floating axis: starts at the plot area's bottom and moves up by the x axis
				// offset and by the y axis zero offset and tick length, both scaled by the unit
				// length, then adds the title offset.
				y = plotarea.getY() + plotarea.getHeight() - xaxis.getOffset() * (plotarea.getYAxis().getUnitLength() /
					plotarea.getYAxis().getUnitLength()) - plotarea.getYAxis().getZeroOffset() *
					plotarea.getYAxis().getUnitLength() - plotarea.getYAxis().getTickLength() * 
					plotarea.getYAxis().getUnitLength() + xaxis.getTitleOffset();
				break;    
		}

		return y;
	}


	// Returns the Y above the x axis line for a title of this title's height.
	private float computeXAxisTopY(PlotArea plotarea, XAxis xaxis) {
		float y = 0;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;
		switch(xaxis.getAnchorType().getValue()) {
			case XAxisAnchorType.VAR_BOTTOM:
				// Same axis line positions as computeXAxisBottomY, but the title offset and title
				// height go upward, so the returned Y is the title's top.
				y = plotarea.getY() + plotarea.getHeight() - xaxis.getTitleOffset() - this.height - xaxis.getOffset();
				if (!passTwo) { break; }
			case XAxisAnchorType.VAR_TOP:
				y = plotarea.getY() - xaxis.getTitleOffset() - this.height - xaxis.getOffset();
				if (!passTwo) { break; }
			case XAxisAnchorType.VAR_FLOATING:
				y = plotarea.getY() + plotarea.getHeight() - xaxis.getOffset() * (plotarea.getYAxis().getUnitLength() /
					plotarea.getYAxis().getUnitLength()) - plotarea.getYAxis().getZeroOffset() *
					plotarea.getYAxis().getUnitLength() - plotarea.getYAxis().getTickLength() * 
					plotarea.getYAxis().getUnitLength() - xaxis.getTitleOffset() - this.height;
				break;
		}

		return y;
	}


	// Returns the X just outside the plot area on the side the y axis is anchored to.
	private float computeYAxisBaseX(PlotArea plotarea, YAxis yaxis) {
		float x = 0;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;

		switch(yaxis.getAnchorType().getValue()) {
			
			case YAxisAnchorType.VAR_LEFT:
			case YAxisAnchorType.VAR_FLOATING:
				// For a left or floating anchor the result is the rotated title's left edge, its
				// height left of the reserved label space; for a right anchor it is the edge just
				// past the right label space.
				x = plotarea.getX() - yaxis.getLeftLabelSpace() - this.height;
				if(!passTwo) { break; }
			case YAxisAnchorType.VAR_RIGHT:
				x = plotarea.getX() + plotarea.getWidth() + yaxis.getRightLabelSpace();
				break;    
		}

		return x;
	}


	// Returns the X left of the y axis line for a title of this title's height.
	private float computeYAxisLeftX(PlotArea plotarea, YAxis yaxis) {
		float x = 0;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;
		switch(yaxis.getAnchorType().getValue()) {
			
			case YAxisAnchorType.VAR_LEFT:
				// The title height and the axis title offset both lie left of the axis line, which
				// sits at the anchor edge plus the axis offset. Example: plot area X 80, offset 0,
				// title height 14 and title offset 6 give x = 60.
				x = plotarea.getX() + yaxis.getOffset() - (this.height + yaxis.getTitleOffset());
				if (!passTwo) { break; }
			case YAxisAnchorType.VAR_RIGHT:
				x = plotarea.getX() + plotarea.getWidth() + yaxis.getOffset() - (this.height + yaxis.getTitleOffset());
				if (!passTwo) { break; }
			case YAxisAnchorType.VAR_FLOATING:
				// Floating axis: the line X adds the x axis minimum offset and tick length, both
				// scaled by the interval width, to the plot area's left edge and the axis offset.
				x = plotarea.getX() + yaxis.getOffset() * (plotarea.getXAxis().getIntervalWidth() / 
					plotarea.getXAxis().getIntervalWidth()) + plotarea.getXAxis().getMinimumOffset() *
					plotarea.getXAxis().getIntervalWidth() + plotarea.getXAxis().getTickLength() *
					plotarea.getXAxis().getIntervalWidth() - (this.height + yaxis.getTitleOffset());
				break;
		}

		return x;
	}

	// Returns the X right of the y axis line, shifted by the axis' title offset.
	private float computeYAxisRightX(PlotArea plotarea, YAxis yaxis) {
		float x = 0;
		boolean passTwo = PlotAreaElement.allowLayoutRetry;
		switch(yaxis.getAnchorType().getValue()) {
			
			case YAxisAnchorType.VAR_LEFT:
				// Unlike the left variant, only the title offset separates the point from the axis
				// line, since the rotated title extends rightward from it.
				x = plotarea.getX() + yaxis.getOffset() + yaxis.getTitleOffset();
				if (!passTwo) { break; }
			case YAxisAnchorType.VAR_RIGHT:
				x = plotarea.getX() + plotarea.getWidth() + yaxis.getOffset() + yaxis.getTitleOffset();
				if (!passTwo) { break; }
			case YAxisAnchorType.VAR_FLOATING:
				x = plotarea.getX() + yaxis.getOffset() * (plotarea.getXAxis().getIntervalWidth() / 
					plotarea.getXAxis().getIntervalWidth()) + plotarea.getXAxis().getMinimumOffset() *
					plotarea.getXAxis().getIntervalWidth() + plotarea.getXAxis().getTickLength() *
					plotarea.getXAxis().getIntervalWidth() + yaxis.getTitleOffset();
				break;
		}

		return x;
	}

}
