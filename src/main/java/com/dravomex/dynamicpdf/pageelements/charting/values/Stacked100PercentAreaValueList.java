/*
 * Holds the values of one 100%-stacked area series and turns them into per-position data for
 * drawing. Values come in through add; buildPositionValues spreads them into a float array by
 * index, date position or list order; buildPaddedValues then turns that array into a list with one
 * value object per position. Both build steps must run, in that order, before drawSeries or
 * drawDataLabels, since these walk the padded list. drawSeries also reads the position arrays of
 * the other series in the chart to get the running height of the stack at each position, then
 * draws markers on top.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentAreaSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Stacked100PercentAreaValueList {

	/**
	 * Stays null until the first add; getValue and size treat null as an empty list.
	 */
	private ArrayList values;
	private Stacked100PercentAreaSeriesElement series;
	/**
	 * Indexed by x position, with 0 meaning no value there; longer than the value list when a
	 * value's position lies past its end.
	 */
	private float[] positionValues;
	/**
	 * One entry per position, and possibly more after drawSeries pads it up to the axis interval
	 * count.
	 */
	private ArrayList paddedValues;

/**
 * Used as the exception text when a duplicate value is added.
 */
private static String errorMessage = fromXorChars(
toXorChars(""));
	Stacked100PercentAreaValueList(Stacked100PercentAreaSeriesElement series){
		this.series = series; 
	}
	
	
	Stacked100PercentAreaSeriesElement getSeries(){
		return this.series;
	}
	

	/**
	 * Adds a value object.
	 * 
	 * @param v The Stacked100PercentAreaValue object to be added to the list.
	 * 
	 */
	public void add(Stacked100PercentAreaValue v){
			// The value is tied to this list's series even when it is then rejected as a
			// duplicate.
			v.setSeries(series);
		//reject a value that is already in the list
		if(this.values!=null){
			// contains compares with equals, so an equal value object is rejected with a
			// GeneratorException.
			if(this.values.contains(v)){
				throw new GeneratorException(errorMessage);
			}else{
				this.values.add(v);
			}
		}else{
		this.values = new ArrayList();	
		this.values.add(v);
		}
	}
	
	/**
	 * Starts with one slot per value. Indexed values go to getPosition, date values to
	 * getDatePosition, and plain values to their list index i, which is stored with
	 * setPositionIndex so findValue can match them later. For example, three values where one
	 * indexed value has position 5 give an array of length 6, and slots not written stay 0.
	 */
	public void buildPositionValues(){
		int position = 0;
		Stacked100PercentAreaValue sav = null;
		this.positionValues = new float[this.values.size()];	
		for(int i = 0 ; i< this.values.size();i++){
			sav = (Stacked100PercentAreaValue)values.get(i);	
			if(sav instanceof Indexed100PercentStackedAreaValue){
				Indexed100PercentStackedAreaValue isav = (Indexed100PercentStackedAreaValue)sav;
				if(isav.getPosition()<this.positionValues.length){
					this.positionValues[isav.getPosition()] = isav.getValue();
					continue;
				}else{
					position = isav.getPosition();
					growPositionValues(position);
					this.positionValues[position] = isav.getValue();
					continue;
				}
			}
			if(sav instanceof DateTime100PercentStackedAreaValue){
				DateTime100PercentStackedAreaValue dsav = 
					(DateTime100PercentStackedAreaValue)sav;
				position = dsav.getDatePosition();
				if(position<this.positionValues.length){
					this.positionValues[position] = dsav.getValue();
					continue;
				}else{
					growPositionValues(position);
					this.positionValues[position] = dsav.getValue();
					continue;
				}
			}
			this.positionValues[i] = sav.getValue();
			sav.setPositionIndex(i);
		}
	}
	
	/**
	 * Resizes to exactly position+1 and keeps the earlier entries. For example, length 3 and
	 * position 5 give length 6, with slots 3 and 4 set to 0.
	 */
	private void growPositionValues(int position){
		  float[] holder = new float[position+1];
		  System.arraycopy(positionValues, 0, holder, 0,positionValues.length);
		  positionValues = holder;
	}
	
	public Stacked100PercentAreaValue getValue (int index){
		if(this.values!=null && index < this.values.size()){
			return(Stacked100PercentAreaValue)this.values.get(index);
		}else{
		return null;
		}
	}
	
	public int size(){
		if(this.values!=null){
			return this.values.size();
		}else{
		return 0; 
		}
	}

	ArrayList getValues(){
		return this.values;
	}

	void setValues(ArrayList values){
		this.values = values;
	}
	
	/**
	 * Finds the object behind a position slot by matching both the position and the value, reading
	 * the position field that fits the value's type. Returns the first match, or null.
	 */
	Stacked100PercentAreaValue findValue(float value, int position){
		for(int i=0;i<this.values.size();i++){
			Stacked100PercentAreaValue sav1 = (Stacked100PercentAreaValue)this.values.get(i);
			if(sav1 instanceof DateTime100PercentStackedAreaValue){
				DateTime100PercentStackedAreaValue dsav = 
					(DateTime100PercentStackedAreaValue)sav1;
				if(dsav.getDatePosition()==position && dsav.getValue()==value){
					return sav1;
				}
				continue;
			}
			
			if(sav1 instanceof Indexed100PercentStackedAreaValue){
				Indexed100PercentStackedAreaValue isav = (Indexed100PercentStackedAreaValue)sav1;
				if(isav.getPosition()==position && isav.getValue()==value){
					return sav1;
				}
				continue;
			}	
			
			if(sav1.getPositionIndex()==position && sav1.getValue()==value){
				return sav1;
			}
			
		}
		return null;
	}
	
	public int getPositionCount(){	
		if(this.positionValues!=null){
			return this.positionValues.length;
		}else {
			return 0;
		}
	}
	
	  /**
	   * Needs buildPositionValues first. Each nonzero slot maps back to its object through
	   * findValue. Each zero slot gets a new zero value tied to this series, so the drawing code
	   * has a node at every position.
	   */
	  public void buildPaddedValues(){
		  this.paddedValues = new ArrayList();
		  for(int i=0;i<this.positionValues.length;i++){
			  // A value that really is 0 is handled like a gap and replaced by a fresh zero
			  // object.
			  if(this.positionValues[i]!=0){
			  Stacked100PercentAreaValue s= findValue(this.positionValues[i], i);
				  this.paddedValues.add(s);
				  continue;
			  }
			  Stacked100PercentAreaValue s = new Stacked100PercentAreaValue(0);
				  s.setSeries(series);
				  this.paddedValues.add(s);
				  continue;
			  }
		  }
	  
	  Stacked100PercentAreaValue getPaddedValue(int index){
		  if(this.paddedValues!=null && index < this.paddedValues.size()){
			  return (Stacked100PercentAreaValue)this.paddedValues.get(index);
		  }else{
			  return null;
		  }
	  }
	  
		/**
		 * Builds each label's text in this order: prefix, value, position label, series name,
		 * percentage, suffix. A separator goes before a part only when text already precedes it. A
		 * value's own label wins over the series label, and values with no label are skipped.
		 */
		public void drawDataLabels(PageWriter writer, float[] positionSums ) {	
			 Stacked100PercentAreaValue sav = null;
			 PercentageDataLabel pdl = null;
			 float localX =0;
			 float localY = 0;
			 DecimalFormat df = null;
			 float percent =0;
				 if(this.series.getDataLabel()!=null){
					 pdl = this.series.getDataLabel();
					}
				 PlotArea pa = this.series.getPlotArea();
			 for(int i=0;i<this.paddedValues.size();i++){
				sav = (Stacked100PercentAreaValue)this.paddedValues.get(i);
				 localX = sav.getX();
				 localY = sav.getY();
				 pdl = sav.getDataLabel()!=null ? sav.getDataLabel() : this.series.getDataLabel();
				 if(pdl==null){
					 continue;
				 }
				// When clipping, labels whose Y plus 0.001 falls above or below the plot area are
				// skipped.
				if(pa.getClipToPlotArea() 
						&&(localY + .001f < pa.getY() || localY + .001f > pa.getY() + pa.getHeight())){
				 continue;
				}
				 pdl.applyChartDefaults(pa.getChart());
				 //build the data label text...
				 StringBuffer sb = new StringBuffer();
				 sb.append(pdl.getPrefix());
				 // Made from the value format for each label. It is switched to the percentage
				 // pattern below, so the value must be formatted first.
				 df = new DecimalFormat(this.series.getValueFormat());
				 if(pdl.getShowValue()){
					sb.append(df.format(sav.getValue()));
				 }
				 if(pdl.getShowPosition()){
					 if(sb.length()>0){
					 sb.append(pdl.getSeperator() + this.series.getXAxis().getLabels2().getLabelText(i));
					 }else{
					 sb.append(this.series.getXAxis().getLabels2().getLabelText(i));
					 }
				 }
				 if(pdl.getShowSeries()){
					if(sb.length()>0){
					 sb.append(pdl.getSeperator() + this.series.getName());
					}else{
					 sb.append(this.series.getName());
					}
					}
				if(pdl.getShowPercentage()){
					// A pattern containing '%' makes DecimalFormat multiply by 100 itself, so only
					// the plain ratio is passed in. For example, value 25 with a position sum of
					// 200 gives 12.5 without '%', and 0.125 (shown as 12.5%) with it.
					int index = this.series.getPercentageFormat().indexOf('%');
					df.applyPattern(this.series.getPercentageFormat());
					if(index==-1){
						percent = (sav.getValue()/positionSums[i])*100;
					}else{
						percent = (sav.getValue()/positionSums[i]);
					}
					if(sb.length()>0){
						sb.append(pdl.getSeperator() + df.format(percent));
					}else{
						sb.append(df.format(percent));
					}
				 }	
				sb.append(pdl.getSuffix());
			 pdl.drawLabel(writer, localX, localY, new String(sb));
			 }
			}
	
	/**
	 * The first call sets the shared marker's border colour to the series colour when it has none.
	 * A marker is drawn when clipping is off, or when its Y lies within the plot area, both edges
	 * included.
	 */
	public void drawMarkers(PlotArea pa, PageWriter writer) {	
		 Stacked100PercentAreaValue sav = null;
		 float localX =0;
		 float localY = 0;
		for(int i=0;i<this.paddedValues.size();i++){
			sav = (Stacked100PercentAreaValue)this.paddedValues.get(i);
			 localX = sav.getX();
			 localY = sav.getY();
			 if (this.series.getMarker() != null) {	
				 if (this.series.getMarker().getBorderColor() == null) {
						this.series.getMarker().setBorderColor(this.series.getColor());
				 }
						if (pa.getClipToPlotArea() && localY <= pa.getY() + pa.getHeight() 
								&& localY >= pa.getY()||!pa.getClipToPlotArea()) {	
							this.series.getMarker().draw(writer,localX  , localY);
		 		}
			  }
		  }
		}
	
	ArrayList getPaddedValues(){
		return this.paddedValues;
	}
	
	/**
	 * Returns 0 for positions past the end and before buildPositionValues has run.
	 */
	public float getPositionValue(int index) {
		if(this.positionValues!=null && index < 	this.positionValues.length){
			return this.positionValues[index];
		}else{
			return 0;
		}
		
	}

	/**
	 * Adds up the value at one position across series 0 through currentPosition, inclusive, giving
	 * the top of the stack up to this series. For example, values 10, 20 and 30 with
	 * currentPosition 1 give 30.
	 */
	float sumSeriesValues(int currentPosition, int index,
			ArrayList otherValueLists) {		
		float returnSum =0;
				float localValue = 0;
				for(int i = 0;i<=currentPosition;i++){
					localValue = 	((Stacked100PercentAreaSeriesElement)otherValueLists.get(i))
				.getValues2().getPositionValue(index);
					
					returnSum = returnSum + localValue;
				}
				return returnSum;
	}

	public void drawSeries(PageWriter writer, PlotArea pa,
			Stacked100PercentAreaSeriesElement belowSeries, 
			float[] positionSum,
			int currentPosition, 
			ArrayList otherValueLists) {	
			
		
		// Adds count minus size zero values, all tied to the first value's series. For example, 3
		// padded values and 5 intervals add i=4 and i=5, giving 5 entries.
		if(this.paddedValues.size()<this.series.getXAxis().getIntervalCount()){
			Stacked100PercentAreaSeriesElement totalledSeriesReference = 
				((Stacked100PercentAreaValue)this.values.get(0)).getSeries();
			int orphanNumber = this.paddedValues.size();
			for(int i=orphanNumber+1;i<=this.series.getXAxis().getIntervalCount();i++){
				Stacked100PercentAreaValue paddingObject = new Stacked100PercentAreaValue(0);
				paddingObject.setSeries(totalledSeriesReference);
				this.paddedValues.add(paddingObject);
			}
		}
		 Stacked100PercentAreaValue currentNode = null;
		 Stacked100PercentAreaValue otherNode = null;
	boolean write_f = false;
		if(this.positionValues!=null && this.positionValues.length >0 ){
			writer.setGraphicsMode();
			writer.setFillColor(this.series.getColor());		
			 // Without clipping, each padded value draws its own area against the matching node of
			 // the series below.
			 if (!pa.getClipToPlotArea()) {			 	
					for (int i = 0; i < this.paddedValues.size(); i++) {
						currentNode = (Stacked100PercentAreaValue)this.paddedValues.get(i);
						if (belowSeries != null) {
							otherNode = (Stacked100PercentAreaValue)belowSeries.
							getValues2().
							getPaddedValue(i);
						}
						if (currentNode != null) {
							float sumSeriesValues = sumSeriesValues(currentPosition, i, otherValueLists);	
						currentNode.drawArea( writer, pa, i,this.paddedValues.size(),otherNode, belowSeries,positionSum[i],
								sumSeriesValues);
						}
					}
					}else{
						// With clipping, one segment is drawn between each pair of neighbouring
						// positions. Each call also gets the first node, its running sum and
						// positionSum[0].
						for(int i=0;i<this.series.getXAxis().getIntervalCount()-1;i++){
							currentNode = (Stacked100PercentAreaValue)this.paddedValues.get(i);
							Stacked100PercentAreaValue firstNode = (Stacked100PercentAreaValue)this.paddedValues.get(i+1);
						      if (belowSeries != null) {
							         otherNode = 
							        	 (Stacked100PercentAreaValue)belowSeries.
                                            getValues2().
                                            getPaddedValue(i);
						      }
							if(currentNode!=null && firstNode!=null){
							float sumSeriesValues1 = sumSeriesValues(currentPosition, 
									i, otherValueLists);	
							float sumSeriesValues2 = sumSeriesValues(currentPosition, 
									i+1, otherValueLists);
							float sumSeriesValues3 = sumSeriesValues(currentPosition, 
									0, otherValueLists);
							currentNode.drawClippedArea(writer,
										i,
										positionSum[i],
										positionSum[i+1],
										sumSeriesValues1, 
										sumSeriesValues2,
										this.series.getXAxis().getIntervalCount(),
										firstNode,
										otherNode,
										belowSeries,
										(Stacked100PercentAreaValue)this.paddedValues.get(0),
										sumSeriesValues3,
										positionSum[0]);
								write_f = true;
							}
						}
						// write_f is issued once after the loop, and only if at least one segment
						// was drawn.
						if(write_f){
						writer.write_f();
						}
					}
				// Drawn after the areas so the markers sit on top.
				drawMarkers(pa, writer);
				}
	}	
	
/**
 * Changes an array only when it has exactly one char; longer arrays come back unchanged.
 */
private static char[] toXorChars(String v)
{
  char[] vc = v.toCharArray();
  if (vc.length == 1)
    vc[0] ^= 'X';
  return vc;
}

// decodes the string by xor-ing each char with a five-entry rotating key
private static String fromXorChars(char[] v)
{
  int j = v.length;
  for (int i = 0; i < j; i++) {
    int key;
    switch (i % 5) {
      case 0: key = 3; break;
      case 1: key = 90; break;
      case 2: key = 125; break;
      case 3: key = 61; break;
      default: key = 88; break;
    }
    v[i] ^= key;
  }
  // intern returns the shared instance for equal strings.
  return new String(v).intern();
}
}
