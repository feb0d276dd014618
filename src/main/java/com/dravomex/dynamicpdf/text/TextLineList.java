/*
 * Keeps a range of a character array (inclusive start and end indexes) together with the settings
 * that break it into TextLine entries: width, height, font, size, leading, paragraph indent and
 * spacing. Subclasses do the breaking in initializeLines and calculateLines, and add stores each
 * line in textLines. setLines runs that work lazily while the dirty flag or kerningEnabled is set,
 * then counts how many lines fit in the height. Entry points such as size, getTextHeight and draw
 * call setLines before reading the cached lines. Drawing writes positioned text, underlines and
 * strikethroughs through an OperatorWriter, and the tagged variants also open and close structure
 * elements around paragraphs.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.Attribute;
import com.dravomex.dynamicpdf.AttributeClass;
import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeOwner;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.TextRenderingMode;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.SplitPointTracker;

/**
 * Abstract: a subclass supplies line breaking (initializeLines, calculateLines) and overflow
 * handling, and everything else here works on the lines those methods produce.
 */
public abstract class TextLineList 
{
	/**
	 * Growable line store. Only the first lineCount slots hold current lines. It starts with one
	 * slot and grows fourfold in growLines.
	 */
	private TextLine[] textLines;
	private int lineCount;
	/**
	 * The overflow and copy constructors assign the source's array itself, so several lists can
	 * view the same characters through different start indexes.
	 */
	private char[] text;
	/**
	 * start and end form an inclusive range into text. An empty range has end == start - 1.
	 */
	private int start;
	private int end;
	private float width;
	private float height;
	private Font font;
	private float fontSize;
	private float leading;
	private float paragraphIndent;
	private float paragraphSpacing;
	/**
	 * Cached from font.getBaseLine during the full pass of setLines, so it is only current after a
	 * layout has run.
	 */
	private float baseLine;
	/**
	 * Handed to initializeLines at the start of each full layout pass.
	 */
	private boolean newParagraph;
	private int visibleLineCount;
	/**
	 * Enables the widow and orphan style adjustments in adjustVisibleLines,
	 * getFirstParagraphLineCount and getLastLineStart.
	 */
	private boolean cleanParagraphBreaks;
	
	/**
	 * While true, setFont, setFontSize and setAutoLeading( true ) recompute leading from the
	 * font's default. setLeading clears it.
	 */
	private boolean autoLeading;
	/**
	 * Set by setters that change how lines break, and cleared by setLines after a full pass.
	 */
	private boolean dirty;
	/**
	 * Result of the last calculateLines call. False makes setLines( true ) and a taller setHeight
	 * call calculateLines again.
	 */
	private boolean linesCalculated;
	/**
	 * Becomes true in add once a line after the first starts a paragraph, or through setTagged.
	 * The drawTagged methods call tagLine and Tag.finishWriting only while it is set.
	 */
	private boolean tagged;
    /**
     * Besides being a flag, a true value makes setLines redo the full layout on every call,
     * because setLines restores the saved value after each pass.
     */
    private boolean kerningEnabled;
    private boolean reserved;

	
	/**
	 * Explicit leading is stored, but autoLeading still starts true, so a later setFont or
	 * setFontSize replaces it with the font default unless setLeading or setAutoLeading( false )
	 * is called first.
	 */
	public TextLineList( char[] newText, int newStart, int newLength, float newWidth, float newHeight, Font newFont, float newFontSize, boolean newParagraph, float newLeading )
	{
        this.textLines = new TextLine[1];
        this.lineCount = 0;
		this.paragraphIndent = 0.0f;
		this.paragraphSpacing = 0.0f;
		this.visibleLineCount = 0;
		this.cleanParagraphBreaks = false;
		this.autoLeading = true;
		this.dirty = true;
		this.tagged = false;
        this.kerningEnabled = false;
        this.reserved = false;
		text = newText;
		start = newStart;
        // newLength is a length, not an index. end is kept as an inclusive index, so start 5 with
        // length 10 gives end 14, and getText later returns end - start + 1 = 10 chars.
        end = newStart + newLength - 1;
		width = newWidth;
		height = newHeight;
		font = newFont;
		fontSize = newFontSize;
		leading = newLeading;
		this.newParagraph = newParagraph;
	}
	

	protected TextLineList( char[] newText, int newStart, int newLength, float newWidth, float newHeight, Font newFont, float newFontSize, boolean newParagraph )
	{
        this.textLines = new TextLine[1];
        this.lineCount = 0;
		this.paragraphIndent = 0.0f;
		this.paragraphSpacing = 0.0f;
		this.visibleLineCount = 0;
		this.cleanParagraphBreaks = false;
		this.autoLeading = true;
		this.dirty = true;
		this.tagged = false;
        this.kerningEnabled = false;
        this.reserved = false;
		text = newText;
		start = newStart;
        end = newStart + newLength - 1;
		width = newWidth;
		height = newHeight;
		font = newFont;
		fontSize = newFontSize;
		// Leading comes from the font's default for this size, so newFont must not be null.
		leading = newFont.getDefaultLeading( fontSize );
		this.newParagraph = newParagraph;
	}
	
	
	/**
	 * Continuation list: shares the source's text array and end index but begins at newStart.
	 * Font, size, leading, indent, spacing and cleanParagraphBreaks come from the source, while
	 * autoLeading, tagged and kerningEnabled take their defaults instead of the source's values.
	 */
	protected TextLineList( int newStart, float newWidth, float newHeight, boolean newParagraph, TextLineList newSource )
	{
        this.textLines = new TextLine[1];
        this.lineCount = 0;
		this.paragraphIndent = 0.0f;
		this.paragraphSpacing = 0.0f;
		this.visibleLineCount = 0;
		this.cleanParagraphBreaks = false;
		this.autoLeading = true;
		this.dirty = true;
		this.tagged = false;
        this.kerningEnabled = false;
        this.reserved = false;
		start = newStart;
		width = newWidth;
		height = newHeight;
		this.newParagraph = newParagraph;
		
		text = newSource.text;
        end = newSource.end;
		font = newSource.font;
		fontSize = newSource.fontSize;
		leading = newSource.leading;
		paragraphIndent = newSource.paragraphIndent;
		paragraphSpacing = newSource.paragraphSpacing;
		cleanParagraphBreaks = newSource.cleanParagraphBreaks;
	}
	

	/**
	 * Copies position, geometry and text settings, but not the computed lines. The copy starts
	 * dirty with a fresh one-slot array and lays itself out on first use.
	 */
	TextLineList( TextLineList newSource )
	{
        this.textLines = new TextLine[1];
        this.lineCount = 0;
        this.paragraphIndent = 0.0f;
        this.paragraphSpacing = 0.0f;
        this.visibleLineCount = 0;
        this.cleanParagraphBreaks = false;
        this.autoLeading = true;
        this.dirty = true;
        this.tagged = false;
        this.kerningEnabled = false;
        this.reserved = false;
		start = newSource.start;
		width = newSource.width;
		height = newSource.height;
		newParagraph = newSource.newParagraph;
		
		text = newSource.text;
        end = newSource.end;
		font = newSource.font;
		fontSize = newSource.fontSize;
		leading = newSource.leading;
		paragraphIndent = newSource.paragraphIndent;
		paragraphSpacing = newSource.paragraphSpacing;
		cleanParagraphBreaks = newSource.cleanParagraphBreaks;
	}
	
	
	/**
	 * Full pass when dirty or kerningEnabled: reset lines, recompute baseLine, calculate, count
	 * visible lines, adjust them. kerningEnabled is cleared during the pass, so nested calls such
	 * as the one inside getLineCount do nothing, and then restored from the saved value.
	 */
	protected void setLines( boolean fastMeasure )
	{
        boolean legacy = Encoder.legacyLayout;
        
        boolean enabled = kerningEnabled;
        if( dirty || kerningEnabled )
        {
            initializeLines( newParagraph );
            // add writes at index lineCount, so the count is zeroed before calculateLines appends
            // the new lines.
            lineCount = 0;
            baseLine = font.getBaseLine( fontSize, leading );
            // Both measures lay out all lines with TextEnum.TWO. linesCalculated
            // records whether calculateLines reported the lines as complete.
            linesCalculated = calculateLines( TextEnum.TWO );
            dirty = false;
            kerningEnabled = false;

            // Float.MAX_VALUE marks an unbounded area in which every calculated line is visible
            // outside legacy layout. A finite height is counted by leading: height 100 with
            // leading 12 gives (int)(8.33 + 0.01) = 8 lines when paragraph spacing is zero.
            if( height == Float.MAX_VALUE )
            {
                visibleLineCount = lineCount;
                if( legacy )
                {
                    visibleLineCount = getLineCount( 0, height );
                }
            }
            else
            {
                // getLineCount calls setLines again. dirty and kerningEnabled are already false
                // here, so the nested call returns without recalculating.
                visibleLineCount = getLineCount( 0, height );
            }
            adjustVisibleLines();
            
            if( !legacy )
            {
                // Outside legacy layout a call that ran the full pass ends here, even when
                // fastMeasure is true and calculateLines returned false.
                kerningEnabled = enabled;
                return; 
            }
        }
        // A fast measure completes lines that were left incomplete. This also
        // happens on calls that skipped the full pass.
        if( ( fastMeasure && !linesCalculated ) )
        {
            linesCalculated = calculateLines( TextEnum.TWO );
            dirty = false;
        }  
        kerningEnabled = enabled;
	}
    

    /**
     * Reads the cached line directly without calling setLines, so line must be below the lineCount
     * of a layout that has already run.
     */
    public float getLineWidth( int line )
    {
        return textLines[line].getWidth( getFontSize() );
    }
    

    public boolean getkerningEnabled()
    {
        return kerningEnabled;
    }
    

    /**
     * Returns the value just assigned. While it is true, every size, draw or measure call relays
     * the whole text.
     */
    public boolean setkerningEnabled( boolean setting )
    {
        return kerningEnabled = setting;
    }
    
    
    /**
     * The return value becomes linesCalculated. A false result makes setLines( true ) and a taller
     * setHeight call this again with TextEnum.TWO.
     */
    protected abstract boolean calculateLines( TextEnum step );
    
    protected abstract void initializeLines( boolean newParagraph );
	
	public abstract TextLineList getOverflow( float newWidth, float newHeight );
	
	public abstract boolean hasOverflow();
	
	public abstract String getOverflowText();

	
	/**
	 * Copies end - start + 1 characters, so an empty range (end == start - 1) yields an empty
	 * string.
	 */
	public String getText()
	{
		return new String( text, start, end - start + 1 );
	}


	/**
	 * Resets the range to the whole new text and marks the layout dirty. The String is turned into
	 * its own array with toCharArray, and a null argument throws NullPointerException.
	 */
	public void setText( String newText )
	{
		dirty = true;
		text = newText.toCharArray();
		start = 0;
		end = text.length - 1;
	}


	/**
	 * Keeps the caller's array itself, so later writes to that array change what this list lays
	 * out and draws.
	 */
	public void setText( char[] newText )
	{
		dirty = true;
		text = newText;
		start = 0;
		end = text.length - 1;
	}
    
    
    private void adjustVisibleLines()
    {
        boolean legacy = Encoder.legacyLayout;
        
        if( cleanParagraphBreaks )
        {
            // Line visibleLineCount - 1 is read before the count is checked, so at least one line
            // must be visible. A last visible line that ends its paragraph needs no change.
            if( textLines[ visibleLineCount - 1 ].getHardReturn() || visibleLineCount < 2 )
                return;

            // A paragraph's first line alone at the bottom is pushed to the next area. Outside
            // legacy layout that is the whole adjustment.
            if( textLines[ visibleLineCount - 1 ].getNewParagraph() )
            {
                --visibleLineCount;
                
                if( legacy ) {/* do nothing */}
                else return;
            }
                
            // When every line is visible there is no following line to inspect yet. The lines are
            // calculated further with TextEnum.ZERO before textLines[visibleLineCount] is read.
            if( visibleLineCount == lineCount )
                linesCalculated = calculateLines( TextEnum.ZERO );
            
            // The first hidden line ends its paragraph, so keeping every visible line would leave
            // that last line alone in the overflow.
            if( textLines[ visibleLineCount ].getHardReturn() )
            {
                // If the paragraph opened two lines back, all three of its lines are moved.
                // Otherwise one more line moves so two lines go over together.
                if( textLines[ visibleLineCount - 2 ].getNewParagraph() )
                {
                    visibleLineCount -= 2;
                    
                    if( legacy ) {/* do nothing */}
                    else return;
                }
                    
                --visibleLineCount;
            }
        }   
    }

	
	/**
	 * Changes the range without marking the layout dirty, so the cached lines stay until something
	 * else sets dirty. setEnd takes an inclusive index.
	 */
	protected void setStart( int newStart )
	{
		start = newStart;
	}


	protected int getStart()
	{
		return start;
	}


	protected void setEnd( int newEnd )
	{
        end = newEnd;
	}


	protected int getEnd()
	{
		return end;
	}
	
	
	/**
	 * Grows the array before storing. The first line's newParagraph flag is ignored for tagging
	 * because a list starts a paragraph anyway, and once tagged is true nothing here sets it back
	 * to false.
	 */
	protected void add( TextLine textLine )
	{
		if (!tagged && lineCount > 0)
		{
			tagged = textLine.getNewParagraph();
		}
		growLines();
	    textLines[lineCount++] = textLine;
	}


	protected int getLineCount()
	{
		return lineCount;
	}
	
	
	void setDirty( boolean newDirty )
	{
		dirty = newDirty;
	}


	boolean isDirty()
	{
		return dirty;
	}


	/**
	 * Triggers layout first, so this always reflects the current height and paragraph rules.
	 */
	public int getVisibleLineCount()
	{
		setLines( false );
		return visibleLineCount;
	}
	
	
	protected float getBaseLine()
	{
		return baseLine;
	}
	
	
	/**
	 * No layout is triggered, and index must be below lineCount of the last layout.
	 */
	protected TextLine getTextLine( int index )
	{
		return textLines[index];
	}
	
	
	/**
	 * Keeps start and end, so the new array must reach index end or getText and drawing will index
	 * past it.
	 */
	protected void setTextArray( char[] newText )
	{
		dirty = true;
		text = newText;
	}


	protected char[] getTextArray()
	{
		return text;
	}


	public void setWidth( float newWidth )
	{
		dirty = true;
		width = newWidth;
	}


	public float getWidth()
	{
		return width;
	}

	
	/**
	 * Does not mark the layout dirty or recount visible lines. The setting takes effect at the
	 * next full pass or setHeight.
	 */
	public void setCleanParagraphBreaks( boolean newCleanParagraphBreaks )
	{
		cleanParagraphBreaks = newCleanParagraphBreaks;
	}
	
	
	public boolean getCleanParagraphBreaks()
	{
		return cleanParagraphBreaks;
	}


	/**
	 * Recounts visible lines for a new height without re-breaking the text when possible. A dirty
	 * list gets a full setLines pass, which counts with the new height. Otherwise a taller area
	 * first completes any incomplete calculation, and any height then recounts and reapplies
	 * adjustVisibleLines.
	 */
	public void setHeight( float newHeight )
	{
	    boolean legacy = Encoder.legacyLayout;
	    float previousHeight = height;
		height = newHeight;
		
		// Nothing has been laid out yet, so only the height is stored and the first setLines call
		// uses it.
		if( lineCount == 0 )
			return;
		else if( dirty )
		{
	        setLines( false );
	        
	        if( legacy ) {/* do nothing */}
	        else return;
		}
		// A taller area may show lines not yet calculated, so calculation is
		// completed before counting.
		if( height > previousHeight )
		{
		    if( !linesCalculated )
		        linesCalculated = calculateLines( TextEnum.TWO );
		    
			visibleLineCount = getLineCount( 0, height );
			adjustVisibleLines();
			
		    if( legacy ) {/* do nothing */}
            else return;
		}
		// Same or smaller height: the existing lines are enough, so only the count and paragraph
		// adjustment are redone.
		visibleLineCount = getLineCount( 0, height );
		adjustVisibleLines();
	}


	public float getHeight()
	{
		return height;
	}


	/**
	 * With autoLeading on, leading follows the new font at the current size, so newFont must not
	 * be null in that case.
	 */
	public void setFont( Font newFont )
	{
		dirty = true;
		font = newFont;
		if( autoLeading )
			leading = font.getDefaultLeading( fontSize );
	}


	public Font getFont()
	{
		return font;
	}


	public void setFontSize( float newFontSize )
	{
		dirty = true;
		fontSize = newFontSize;
		if( autoLeading )
			leading = font.getDefaultLeading( fontSize );
	}


	public float getFontSize()
	{
		return fontSize;
	}


	/**
	 * Turns autoLeading off, so later font or size changes keep this value.
	 */
	public void setLeading( float newLeading )
	{
		dirty = true;
		autoLeading = false;
		leading = newLeading;
	}


	public float getLeading()
	{
		return leading;
	}


	public boolean getAutoLeading()
	{
		return autoLeading;
	}


	/**
	 * Switching it off keeps the current leading and does not mark the layout dirty.
	 */
	public void setAutoLeading( boolean newAutoLeading )
	{
		autoLeading = newAutoLeading;
		if( autoLeading )
		{
			dirty = true;
			leading = font.getDefaultLeading( fontSize );
		}
	}

	
	/**
	 * All calculated lines, including those below the visible height.
	 */
	public int size()
	{
		setLines( false );
		return lineCount;
	}


	public void setParagraphIndent( float newParagraphIndent )
	{
		dirty = true;
		paragraphIndent = newParagraphIndent;
	}


	public float getParagraphIndent()
	{
		return paragraphIndent;
	}


	/**
	 * Unlike setParagraphIndent, this does not mark the layout dirty.
	 */
	public void setParagraphSpacing( float newParagraphSpacing )
	{
		paragraphSpacing = newParagraphSpacing;
	}


	public float getParagraphSpacing()
	{
		return paragraphSpacing;
	}


	/**
	 * Returns the internal array, whose length is the capacity and can exceed lineCount. Slots
	 * past lineCount are not current lines.
	 */
	public TextLine[] getLines()
	{
		return textLines;
	}	
 

	/**
	 * Grows only when full, by a factor of four: capacity goes 1, 4, 16, 64 as lines are added.
	 * The array is never shrunk here.
	 */
	private void growLines()
    {
    	if( lineCount >= textLines.length )
    	{
	        TextLine[] newBodyLines = new TextLine[textLines.length * 4];
	        System.arraycopy( textLines, 0, newBodyLines, 0, textLines.length );
	        textLines = newBodyLines;
    	}
    }

	
	/**
	 * Distance from the top of firstLine to the bottom of the last calculated line: the difference
	 * in yOffsets plus one leading, plus 0.001 of slack. Example: yOffsets 0 and 36 with leading
	 * 12 give 48.001. setLines( true ) first completes incomplete lines. At least one line must
	 * exist.
	 */
	public float getRequiredHeight( int firstLine )
	{
		setLines( true );
		return( textLines[lineCount - 1].getYOffset() - textLines[firstLine].getYOffset() + leading + 0.001f );
	}
	
	
	/**
	 * Reports split ranges to the tracker. x is added to every height, so it is the text's top in
	 * the tracker's coordinates, and x + height is the bottom of the area.
	 */
	void layoutSplit( float x, SplitPointTracker newTracker )
	{
		setLines( false );
				
		// A single visible line, or visible lines that all belong to the first kept-together
		// group, offer no split point, so nothing is added.
		if( visibleLineCount == 1 )
			return;
		int firstParagraphLineCount = getFirstParagraphLineCount();
		if( visibleLineCount == firstParagraphLineCount )
			return;

		// Example with leading 12, zero spacing, yOffsets in steps of 12 and x = 100: a first
		// group of 2 lines gives getTextHeight(2) = 24.001, so topOfNextParagraph is 124.001.
		float topOfNextParagraph = getTextHeight( firstParagraphLineCount ) + x;
		float topOfFitText = getTextHeight( getLastLineStart() ) + x;
		// The desired point lies below the first group, so the range carries a break at the bottom
		// of the lines that fit above that point. Outside legacy layout no plain split range is
		// added after it.
		if( newTracker.getDesiredSplitPoint() >= topOfNextParagraph  )
		{
			float maximumHeight = getTextHeight( getFittingLineCount( 0, newTracker.getDesiredSplitPoint() ) );
			newTracker.addRangeWithBreak( x, topOfNextParagraph, maximumHeight + x, topOfFitText, x + height );
            if( Encoder.legacyLayout ) {/* do nothing */}
            else return;
		}
		newTracker.addRangeSplit( x, topOfNextParagraph, topOfFitText, x + height );
	}
	
	
	public int getFirstParagraphLineCount()
	{
		if( !cleanParagraphBreaks || visibleLineCount <= 1 || textLines[0].getHardReturn() )
			return 1;
		if( visibleLineCount == 2 || textLines[1].getHardReturn() )
			return 2;
		if( visibleLineCount >= 3 && textLines[2].getHardReturn() ) 
			return 3;
		
		return 2;
	}


	public int getLastLineStart()
	{
		if( visibleLineCount <= 1 )
			return 0;
		int index = visibleLineCount  - 1;
		if( cleanParagraphBreaks && !textLines[index].getHardReturn() )
		{
			index -= 1;
			if( index == 0 || textLines[index].getHardReturn() )
				return index;
			index -= 1;
			if( textLines[index].getHardReturn() )
				return index;
			return index + 1;
		}
		return index;
	}
	
	
	/**
	 * Line count times leading, ignoring yOffsets and paragraph spacing and without calling
	 * setLines: two lines at leading 12 give 24.
	 */
	public float getFirstParagraphHeight()
	{
		return( getFirstParagraphLineCount()*leading );
	}
	
	
	/**
	 * yOffset of the first hidden line, which is where overflow text starts in this layout. When
	 * that line has a hard return and more than one line is visible, paragraphSpacing is
	 * subtracted. Returns 0 when every line fits.
	 */
	public float getOverflowOffset()
	{
		setLines( false );
		if( lineCount > visibleLineCount )
		{
			if( visibleLineCount > 1 && textLines[visibleLineCount].getHardReturn() )
					return( textLines[visibleLineCount].getYOffset() - paragraphSpacing );
			else
				return( textLines[visibleLineCount].getYOffset() );
		}
		return 0.0f;
	}
   
    
    /**
     * The parameter hides the field: it is a number of lines from the top, so the bottom line is
     * lineCount - 1 and the value must be at least 1. Same formula as getRequiredHeight with
     * firstLine 0.
     */
    public float getTextHeight( int lineCount )
    {
    	setLines( false );
        return( textLines[lineCount - 1].getYOffset() - textLines[0].getYOffset() + leading + 0.001f );
    }


    /**
     * Widest visible line measured at the current font size, plus 0.001. If no line is visible the
     * result is 0.001.
     */
    public float getMaximumWidth()
    {
        setLines( false );
        float maximumWidth = 0.0f;
        
        if( Encoder.legacyLayout )
        {
            for( int index = 0; index < visibleLineCount; ++index )
            {
                float textLineWidth = textLines[index].getWidth( this.fontSize );
                if( textLineWidth > maximumWidth )
                {
                    maximumWidth = textLineWidth;
                }
            }
            
            return maximumWidth + 0.001f;
        }

        for( int index = 0; index < visibleLineCount; ++index )
        {
            float textLineWidth = textLines[index].getWidth( this.fontSize );
            if( textLineWidth > maximumWidth )
            {
                maximumWidth = textLineWidth;
            }
        }
        
        return maximumWidth + 0.001f;
    }

    
    /**
     * Height of the visible block. Example: visibleLineCount 4, yOffsets 0 to 36, leading 12 gives
     * 48.001. At least one line must be visible.
     */
    public float getTextHeight()
    {
    	setLines( false );
        return( textLines[visibleLineCount - 1].getYOffset() - textLines[0].getYOffset() + leading + 0.001f );
    }   


    /**
     * Counts lines from firstLine that fit in maxHeight. The first guess is floor(maxHeight /
     * leading + 0.01), which counts a height that should be an exact multiple even when division
     * lands just below it. Example: 50 / 12 gives 4 lines. The last index is capped at lineCount -
     * 1, and nonzero paragraph spacing then corrects the guess using real yOffsets.
     */
    public int getLineCount( int firstLine, float maxHeight )
    {
        boolean legacy = Encoder.legacyLayout;

        // Any height up to one leading reports 1 line without laying out, so even a too-small area
        // shows one line.
        if( maxHeight <= leading )
            return 1;
        setLines( false );

        int lastLine = firstLine;
        float topOffset = textLines[firstLine].getYOffset();
        lastLine = (int)( ( ( maxHeight / leading ) + 0.01f ) ) + firstLine - 1;
        int lineCountLocal = lineCount - 1;
        if( lastLine >= lineCount )
            lastLine = lineCountLocal;

        // Without paragraph spacing every line is one leading apart, so the guess is exact.
        if( getParagraphSpacing() == 0.0f )
            return( lastLine - firstLine + 1 );

        if( getParagraphSpacing() > 0.0f )
        {
            float compMaxHeight = maxHeight - leading;
            if( legacy )
            {
                lastLine -= 1;
                while( textLines[lastLine].getYOffset() - topOffset > compMaxHeight )
                    lastLine -= 1;
            }
            else while( textLines[lastLine].getYOffset() - topOffset > compMaxHeight )
                --lastLine;
            return( lastLine - firstLine + 1 );
        }
        else
        {
            // Negative spacing pulls lines up, so more may fit. The last index steps forward while
            // the next line's top stays within maxHeight minus one leading.
            float compMaxHeight = maxHeight - leading;
            if( legacy )
            {
                lastLine += 1;
                while( ( lastLine < lineCountLocal ) && ( textLines[lastLine + 1].getYOffset() - topOffset <= compMaxHeight ) )
                    lastLine += 1;
            }
            else while( ( lastLine < lineCountLocal ) && ( textLines[lastLine + 1].getYOffset() - topOffset <= compMaxHeight ) )
                lastLine += 1;
            return( lastLine - firstLine + 1 );
		}
	}
	

	/**
	 * Same counting as getLineCount, but with no one-leading shortcut, no 0.01 tolerance and no
	 * setLines call, so the lines must already exist. With zero spacing, a height below one
	 * leading gives 0: 10 / 12 truncates to 0 and lastLine becomes firstLine - 1.
	 */
	public int getFittingLineCount( int firstLine, float maxHeight )
	{
		boolean legacy = Encoder.legacyLayout;

		int lastLine = firstLine;
		float topOffset = textLines[firstLine].getYOffset();
		lastLine = (int)( maxHeight / leading ) + firstLine - 1;
        int lineCountLocal = lineCount - 1;
		if( lastLine >= lineCount )
			lastLine = lineCountLocal;

		if( getParagraphSpacing() == 0.0f )
			return( lastLine - firstLine + 1 );

		if( getParagraphSpacing() > 0.0f )
		{
			float compMaxHeight = maxHeight - leading;
			if( legacy )
			{
			    lastLine -= 1;
				while( textLines[lastLine].getYOffset() - topOffset > compMaxHeight )
					lastLine -= 1;
			}
			else while( textLines[lastLine].getYOffset() - topOffset > compMaxHeight )
			    --lastLine;
            return( lastLine - firstLine + 1 );
		}
		else
		{
			float compMaxHeight = maxHeight - leading;
	        if( legacy )
	        {
	            lastLine += 1;
	            while( ( lastLine < lineCountLocal ) && ( textLines[lastLine + 1].getYOffset() - topOffset <= compMaxHeight ) )
	                lastLine += 1;
	        }
	        else while( ( lastLine < lineCountLocal ) && ( textLines[lastLine + 1].getYOffset() - topOffset <= compMaxHeight ) )
	            lastLine += 1;
	        return( lastLine - firstLine + 1 );
		}
	}


	public void draw( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, boolean underlined, boolean rightToLeft )
	{
		setLines( false );
		drawLines( op, x, y, align, fillColor, null, 0.0f, underlined, 0, visibleLineCount, rightToLeft, false );
	}
	
	
	public void draw( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, boolean underlined, int firstLine, int count, boolean rightToLeft, boolean strikethrough )
	{
		drawLines( op, x, y, align, fillColor, null, 0.0f, underlined, firstLine, count, rightToLeft, strikethrough );
	}

	
	public void draw( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, Color borderColor, float borderWidth, boolean underlined, boolean rightToLeft, boolean strikethrough )
	{
		setLines( false );
		drawLines( op, x, y, align, fillColor, borderColor, borderWidth, underlined, 0, visibleLineCount, rightToLeft, strikethrough );
	}	
	
	
	public void draw( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, boolean underlined, int firstLine, int count, boolean rightToLeft )
	{
		drawLines( op, x, y, align, fillColor, null, 0.0f, underlined, firstLine, count, rightToLeft, false );
	}

	
	/**
	 * Chooses the text rendering mode, selects the font, hands the lines to the writer for the
	 * alignment, then draws underline and strikethrough rules. Outside legacy layout a border with
	 * fill uses FILL_AND_STROKE, a border alone uses STROKE with borderWidth as line width, fill
	 * alone uses FILL, and neither uses INVISIBLE.
	 */
	public void drawLines( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, Color borderColor, float borderWidth, boolean underlined, int firstLine, int count, boolean rightToLeft, boolean strikethrough )
	{
	    boolean legacy = Encoder.legacyLayout;
	    
		setLines( false );

		// A border needs both a color and a positive width. A color with width 0 is treated as no
		// border.
		boolean bordered = borderColor != null && borderWidth > 0.0f;
		if( bordered )
		{
			if( fillColor != null )
			{
				op.setTextRenderingMode( TextRenderingMode.FILL_AND_STROKE );
				op.setStrokeColor( borderColor );
				op.setFillColor( fillColor );

				if( legacy )
				{
					op.setTextRenderingMode( TextRenderingMode.STROKE );
					op.setStrokeColor( borderColor );
				}
			}
			else
			{
				op.setTextRenderingMode( TextRenderingMode.STROKE );
				op.setStrokeColor( borderColor );
			}
			op.setLineWidth( borderWidth );
		}
		if( !bordered || legacy )
		{
			if( fillColor != null )
			{
				op.setTextRenderingMode( TextRenderingMode.FILL );
				op.setFillColor( fillColor );

				if( legacy )
					op.setTextRenderingMode( TextRenderingMode.INVISIBLE );
			}
			else
				op.setTextRenderingMode( TextRenderingMode.INVISIBLE );
		}
		
		op.setTextMode();
		op.setFont( font, fontSize );
		
		// Alignment values 1 to 5 pick the writer. Any other value draws no text, although the
		// decorations below may still be drawn.
		switch( align.getValue() )
        {
	        case 1: // left
	        	drawPlainLines( op, x, y, firstLine, count, rightToLeft  );
	        	if( legacy ) {/* do nothing */}
	            else break;
	        case 2: // center
	        	drawCenteredLines( op, x, y, firstLine, count, rightToLeft  );
	        	if( legacy ) {/* do nothing */}
	            else break;
	        case 3: // right
	        	drawRightLines( op, x, y, firstLine, count, rightToLeft  );
	        	if( legacy ) {/* do nothing */}
	            else break;
	        case 4: // justify
	        	drawJustifiedLines( op, x, y, firstLine, count, rightToLeft, false  );
	        	if( legacy ) {/* do nothing */}
	            else break;
	        case 5: // justify all
	        	drawJustifiedLines( op, x, y, firstLine, count, rightToLeft, true  );
	    }
			
		// Rules are drawn only when something paints, either a fill color or a real border.
		// Underlines use the font's scaled missing width as thickness and strikethroughs its
		// scaled cap height, each from its own y.
		if( underlined && ( fillColor != null || ( borderWidth > 0.0f && borderColor != null ) ) )
		{
            applyStrokeStyle( op, fillColor, borderColor, borderWidth );
            drawDecorations( op, x, getUnderlineY( y ), align, fillColor, firstLine, count, rightToLeft, font.getScaledMissingWidth( fontSize ), borderColor, true, borderWidth );
		}

		if( strikethrough && ( fillColor != null || ( borderWidth > 0.0f && borderColor != null ) ) )
		{
            applyStrokeStyle( op, fillColor, borderColor, borderWidth );
            drawDecorations( op, x, getStrikeY( y ), align, fillColor, firstLine, count, rightToLeft, font.getScaledCapHeight( fontSize ), borderColor, false, borderWidth );
		}
	}	


	/**
	 * rightToLeft is the flag passed through from drawLines.
	 */
	private void drawPlainLines( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft )
	{
        // The writer's leading is set first. The loop places the first line one leading above the
        // first baseline and repositions only after a hard return with nonzero paragraph spacing,
        // while yOffset tracks each line's position.
        op.setLeading( leading );
        
        // A left-to-right paragraph indent needs every line placed explicitly, so that case uses
        // drawIndentedLines.
        if( paragraphIndent != 0.0f && !rightToLeft )
        {
            drawIndentedLines( op, x, y, firstLine, count, rightToLeft );
            return;
        }
        float yOffset = y + baseLine - leading;
        op.write_Tm( x, yOffset );
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            op.write_SQuote( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
            yOffset += leading;
            if( textLines[index].getHardReturn() )
            {
                yOffset += paragraphSpacing;
                
                if( paragraphSpacing != 0.0f && index < textLines.length )
                    op.write_Tm( x, yOffset );
            }
        }
	}
	
	
    /**
     * Places every line explicitly. Paragraph-opening lines start paragraphIndent to the right,
     * and, except for the first drawn line, get paragraphSpacing added before them. Here spacing
     * goes before an opening line, whereas the other writers add it after a hard return.
     */
    private void drawIndentedLines( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft )
    {
        boolean legacy = Encoder.legacyLayout;
        
        float yOffset = ( y + getBaseLine() ) - leading;

        if( textLines[firstLine].getNewParagraph() )
        {
            op.write_Tm( x + paragraphIndent, yOffset );
            
            if( legacy )
                op.write_Tm( x, yOffset );
        }
        else op.write_Tm( x, yOffset );
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            if( index != firstLine )
            {
                if( textLines[index].getNewParagraph() )
                {
                    yOffset += paragraphSpacing;
                    op.write_Tm( x + paragraphIndent, yOffset );
                    
                    if( legacy )
                        op.write_Tm( x, yOffset );
                }
                else op.write_Tm( x, yOffset );
            }
            
            // Empty lines write nothing but still advance yOffset, so later lines keep their
            // positions.
            if( getLines()[index].getLength() > 0 )
            {
                op.write_SQuote( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
            }
            yOffset += getLeading();
        }
    }


	private void drawCenteredLines( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft )
	{
	    boolean legacy = Encoder.legacyLayout;
		
		// Every line is positioned explicitly, so the first baseline is used directly, without the
		// one-leading lead-in used by drawPlainLines.
		float currentLeading = y + baseLine;
		for( int index = firstLine; index < firstLine + count; ++index )
		{
		    if( textLines[index].getNewParagraph() )
		    {
				if( rightToLeft )
					op.write_Tm( x + ( -paragraphIndent + width - textLines[index].getWidth( fontSize ) )/2.0f, currentLeading );
				if( !rightToLeft || legacy )
				{
					op.write_Tm( x + ( paragraphIndent + width - textLines[index].getWidth( fontSize ) )/2.0f, currentLeading );
					
					if( legacy )
						op.write_Tm( x + ( width - textLines[index].getWidth( fontSize ) )/2.0f, currentLeading );
				}
		    }
			else
				op.write_Tm( x + ( width - textLines[index].getWidth( fontSize ) )/2.0f, currentLeading );
			
			op.write_Tj_( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
			
            currentLeading += leading;
            
			if( textLines[index].getHardReturn() )
				currentLeading += paragraphSpacing;
		}
	}
	
	
	private void drawRightLines( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft )
	{
	    boolean legacy = Encoder.legacyLayout;
	    
		float currentLeading = y + baseLine;
		
		for( int index = firstLine; index < firstLine + count; ++index )
		{
			if( rightToLeft && textLines[index].getNewParagraph() )
			{
				op.write_Tm( x - paragraphIndent + width - textLines[index].getWidth( fontSize ), currentLeading );
				
				if( legacy )
	                op.write_Tm( x + width - textLines[index].getWidth( fontSize ), currentLeading );
			}
			else
				op.write_Tm( x + width - textLines[index].getWidth( fontSize ), currentLeading );

			op.write_Tj_( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
			
			currentLeading += leading;
			
			if( textLines[index].getHardReturn() )
				currentLeading += paragraphSpacing;
		}
	}
	
	
    private void drawJustifiedLines( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, boolean justifyLast )
    {
        boolean legacy = Encoder.legacyLayout;
        
        float currentLeading = y + getBaseLine();
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            if( getLines()[index].getLength() > 0 )
            {
                // lines without spaces are spread by character spacing
                if( getLines()[index].getSpaceCount() == 0 &&
                    ( !getLines()[index].getHardReturn() || getLines()[index].getHardReturn() && justifyLast ) )
                {
                    if( getLines()[index].getLength() > 1 )
                    {
                        boolean spaced = false;
                        if( index < count - 1 || justifyLast ||
                            ( index == count - 1 && 
                            !getLines()[index].getHardReturn() && !justifyLast ) )
                        {
                            if( getLines()[index].getNewParagraph() )
                            {
                                op.setCharacterSpacing( ( getWidth() - getLines()[index].getWidth( getFontSize() ) - getParagraphIndent() )/( getLines()[index].getLength() - 1 ) );
                                spaced = !legacy;
                            }
                            if( !spaced )
                            {
                                op.setCharacterSpacing( ( getWidth() - getLines()[index].getWidth( getFontSize() ) )/( getLines()[index].getLength() - 1 ) );
                                spaced = !legacy;
                            }
                        }
                        if( !spaced )
                        {
                            op.setCharacterSpacing( 0.0f );
                            if( legacy )
                                op.setCharacterSpacing( 0.0f );
                        }
                    }
                }
                else
                    op.setCharacterSpacing( 0.0f );

                // Outside legacy layout: a left-to-right opening starts at x + paragraphIndent. A
                // right-to-left paragraph end without justifyLast is right-aligned, leaving the
                // indent free. A longer right-to-left opening starts at x. Any other opening is
                // right-aligned short of the indent.
                boolean placed = false;
                if( getLines()[index].getNewParagraph() )
                {
                    if( rightToLeft && !justifyLast && getLines()[index].getHardReturn() )
                    {
                        op.write_Tm( x + ( getWidth() - getParagraphIndent() - getLines()[index].getWidth( getFontSize() ) ), currentLeading );
                        placed = !legacy;
                    }
                    if( !placed && !rightToLeft )
                    {
                        op.write_Tm( x + getParagraphIndent(), currentLeading );
                        placed = !legacy;
                    }
                    if( !placed && rightToLeft && getLines()[index].getLength() > 1 )
                    {
                        op.write_Tm( x, currentLeading );
                        placed = !legacy;
                    }
                    if( !placed )
                    {
                        op.write_Tm( x + ( getWidth() - getParagraphIndent() - getLines()[index].getWidth( getFontSize() ) ), currentLeading );
                        placed = !legacy;
                    }
                }
                if( !placed )
                {
                    if( rightToLeft && !justifyLast && getLines()[index].getHardReturn() )
                    {
                        op.write_Tm( x + ( getWidth() - getLines()[index].getWidth( getFontSize() ) ), currentLeading );

                        if( legacy )
                            op.write_Tm( x, currentLeading );
                    }
                    else
                        op.write_Tm( x, currentLeading );
                }
                
                // Lines without spaces, and paragraph ends without justifyLast, use write_Tj_.
                // Other lines use write_TJ with the per-space adjustment, which subtracts the
                // indent on opening lines.
                boolean written = false;
                if( getLines()[index].getSpaceCount() == 0 )
                {
                    op.write_Tj_( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
                    written = !legacy;
                }
                if( !written && getLines()[index].getHardReturn() && !justifyLast )
                {
                    op.write_Tj_( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
                    written = !legacy;
                }
                if( !written && getLines()[index].getNewParagraph() )
                {
                    op.write_TJ( this.text, textLines[index].getStart(), textLines[index].getLength(), ( getWidth() - getParagraphIndent() - ( getLines()[index].getWidth( getFontSize() ) ) )/( getLines()[index].getSpaceCount() ), rightToLeft );
                    written = !legacy;
                }
                if( !written )
                    op.write_TJ( this.text, textLines[index].getStart(), textLines[index].getLength(), ( getWidth() - ( getLines()[index].getWidth( getFontSize() ) ) )/( getLines()[index].getSpaceCount() ), rightToLeft );
            }
            currentLeading += getLeading();
            if( getLines()[index].getHardReturn() )
                currentLeading += getParagraphSpacing();
        }
        // Clears character spacing so later text on the same writer is not spread.
        op.setCharacterSpacing( 0.0f );
    }

    
    /**
     * Switches to graphics mode and sets colors for the rule paths. Outside legacy layout: a
     * positive width with both colors strokes with the border and fills with the fill color, fill
     * alone strokes with the fill, border alone strokes with the border, and neither sets no
     * color. With width 0 the fill color, if any, becomes the stroke color. Every path ends with a
     * solid style and butt caps.
     */
    public void applyStrokeStyle( OperatorWriter op, Color fillColor, Color borderColor, float borderWidth )
	{
        boolean legacy = Encoder.legacyLayout;

        op.setGraphicsMode();
        
        if( borderWidth > 0.0f )
        {
            if( borderColor != null && fillColor != null )
            {
                op.setStrokeColor( borderColor );
                op.setFillColor( fillColor );
                
                if( legacy ) {/* do nothing */}
                else
                {
                    op.setLineStyle( LineStyle.getSolid() );
                    op.setLineCap( LineCap.BUTT );
                    return;
                }
            }

            if( fillColor != null && borderColor == null )
            {
                op.setStrokeColor( fillColor );
                
                if( legacy ) {/* do nothing */}
                else
                {
                    op.setLineStyle( LineStyle.getSolid() );
                    op.setLineCap( LineCap.BUTT );
                    return;
                }
            }
                
            if( fillColor != null || borderColor == null )
            {
                op.setLineStyle( LineStyle.getSolid() );
                op.setLineCap( LineCap.BUTT );
                return;
            }
                
            op.setStrokeColor( borderColor );
            if( legacy ) {/* do nothing */}
            else
            {
                op.setLineStyle( LineStyle.getSolid() );
                op.setLineCap( LineCap.BUTT );
                return;
            }
        }
        
        if( fillColor != null )
            op.setStrokeColor( fillColor );
            
        op.setLineStyle( LineStyle.getSolid() );
        op.setLineCap( LineCap.BUTT );
    }

    
	/**
	 * The width parameter is the rule thickness and hides the area width, which the helpers read
	 * as this.width. After the paths are built, a border with fill is painted by write_B, and a
	 * border alone or a fill alone by write_S.
	 */
	public void drawDecorations( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, int firstLine, int count, boolean rightToLeft, float width, Color borderColor, boolean underlined, float borderWidth )
	{
	    boolean legacy = Encoder.legacyLayout;
	    
        switch( align.getValue() )
        {
            case 1: // left
                drawUnderline( op, x, y, firstLine, count, rightToLeft, width, fillColor, borderColor, underlined, borderWidth );
                if( legacy ) {/* do nothing */}
                else break;
            case 2: // center
                drawCenteredUnderline( op, x, y, firstLine, count, rightToLeft, width, fillColor, borderColor, underlined, borderWidth );
                if( legacy ) {/* do nothing */}
                else break;
            case 3: // right
                drawRightUnderline( op, x, y, firstLine, count, rightToLeft, width, fillColor, borderColor, underlined, borderWidth );
                if( legacy ) {/* do nothing */}
                else break;
            case 4: // justify
                drawSpacedDecorations( op, x, y, firstLine, count, rightToLeft, false, width, fillColor, borderColor, underlined, borderWidth );
                if( legacy ) {/* do nothing */}
                else break;
            case 5: // justify all
                drawSpacedDecorations( op, x, y, firstLine, count, rightToLeft, true, width, fillColor, borderColor, underlined, borderWidth );
        }

        if( borderColor != null && borderWidth > 0.0f )
        {
            if( fillColor != null )
            {
                op.write_B();
                if( legacy ) {/* do nothing */}
                else return;
            }
            op.write_S();
            if( legacy ) {/* do nothing */}
            else return;
        }
        
        if( ( borderColor == null || borderWidth <= 0.0f ) && fillColor != null )
            op.write_S();
	}
	
	
    /**
     * y is already moved to the rule position, and each line advances by leading plus
     * paragraphSpacing after a hard return, just as the text does. With a border each line gets
     * one write_re sized by the line width and thickness. Otherwise the line width is set to the
     * thickness and a write_m_/write_l_ segment is drawn. Empty lines draw nothing.
     */
    private void drawUnderline( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, float width, Color fillColor, Color borderColor, boolean underlined, float borderWidth )
    {
        boolean legacy = Encoder.legacyLayout;
        
        float currentLeading = y;
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            if( textLines[index].getLength() > 0 )
            {
                boolean done = false;
                if( borderColor != null && borderWidth > 0.0f )
                {
                    if( textLines[index].getNewParagraph() && !rightToLeft )
                    {
                        op.write_re( x + paragraphIndent, currentLeading, textLines[index].getWidth( this.fontSize ), width );
                        done = !legacy;
                    }
                    if( !done )
                    {
                        op.write_re( x, currentLeading, textLines[index].getWidth( this.fontSize ), width );
                        done = !legacy;
                    }
                }

                if( !done )
                {
                    op.setLineWidth( width );
                    
                    if( textLines[index].getNewParagraph() && !rightToLeft )
                    {
                        op.write_m_( x + paragraphIndent, currentLeading );
                        op.write_l_( x + paragraphIndent + textLines[index].getWidth( this.fontSize ), currentLeading );
                        
                        if( legacy )
                        {
                            op.write_m_( x, currentLeading );
                            op.write_l_( x + textLines[index].getWidth( this.fontSize ), currentLeading );
                        }
                    }
                    else
                    {
                        op.write_m_( x, currentLeading );
                        op.write_l_( x + textLines[index].getWidth( this.fontSize ), currentLeading );
                    }
                }
            }

            currentLeading += leading;
            if( textLines[index].getHardReturn() )
                currentLeading += paragraphSpacing;
        }
    }

    
    /**
     * Uses the same centering as drawCenteredLines, including the half-indent shift on
     * paragraph-opening lines. width here is the thickness and this.width the area width.
     */
    private void drawCenteredUnderline( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, float width, Color fillColor, Color borderColor, boolean underlined, float borderWidth )
    {
        boolean legacy = Encoder.legacyLayout;
        
        float currentLeading = y;
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            if( textLines[index].getLength() > 0 )
            {
                boolean done = false;
                if( borderColor != null && borderWidth > 0.0f )
                {
                    if( textLines[index].getNewParagraph() )
                    {
                        if( rightToLeft )
                        {
                            op.write_re( x + ( -paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ) )/2.0f, currentLeading, textLines[index].getWidth( this.fontSize ), width );
                            done = !legacy;
                        }
                        if( !done )
                        {
                            op.write_re( x + ( paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ) )/2.0f, currentLeading, textLines[index].getWidth( this.fontSize ), width );
                            done = !legacy;
                        }
                    }
                    if( !done )
                    {
                        op.write_re( x + ( this.width - textLines[index].getWidth( this.fontSize ) )/2.0f, currentLeading, textLines[index].getWidth( this.fontSize ), width );
                        done = !legacy;
                    }
                }
                
                if( !done )
                {
                    op.setLineWidth( width );
                    if( textLines[index].getNewParagraph() )
                    {
                        if( rightToLeft )
                        {
                            op.write_m_( x + ( -paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ) )/2.0f, currentLeading );
                            op.write_l_( x + ( -paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ) )/2.0f + textLines[index].getWidth( this.fontSize ), currentLeading );
                            done = !legacy;
                        }
                        if( !done )
                        {
                            op.write_m_( x + ( paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ) )/2.0f, currentLeading );
                            op.write_l_( x + ( paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ) )/2.0f + textLines[index].getWidth( this.fontSize ), currentLeading );
                            done = !legacy;
                        }
                    }

                    if( !done )
                    {
                        op.write_m_( x + ( this.width - textLines[index].getWidth( this.fontSize ) )/2.0f, currentLeading );
                        op.write_l_( x + ( this.width - textLines[index].getWidth( this.fontSize ) )/2.0f + textLines[index].getWidth( this.fontSize ), currentLeading );
                    }
                }
            }

            currentLeading += leading;
            if( textLines[index].getHardReturn() )
                currentLeading += paragraphSpacing;
        }
    }

    
    /**
     * Rules run from x + this.width - lineWidth to x + this.width. Right-to-left paragraph
     * openings are shifted left by paragraphIndent, matching drawRightLines.
     */
    private void drawRightUnderline( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, float width, Color fillColor, Color borderColor, boolean underlined, float borderWidth )
    {
        boolean legacy = Encoder.legacyLayout;
        
        float currentLeading = y;
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            boolean done = false;
            if( borderColor != null && borderWidth > 0.0f )
            {
                // With a border, an empty line is marked done so neither shape is drawn for it.
                if( textLines[index].getLength() <= 0 )
                    done = true;
                
                if( !done && rightToLeft && textLines[index].getNewParagraph() )
                {
                    op.write_re( x - paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ), currentLeading, textLines[index].getWidth( this.fontSize ), width );
                    done = !legacy;
                }
                if( !done )
                {
                    op.write_re( x + this.width - textLines[index].getWidth( this.fontSize ), currentLeading, textLines[index].getWidth( this.fontSize ), width );
                    done = !legacy;
                }
            }

            if( !done && textLines[index].getLength() > 0 )
            {
            	op.setLineWidth( width );
            	
                if( rightToLeft && textLines[index].getNewParagraph() )
                {
                    op.write_m_( x - paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ), currentLeading );
                    op.write_l_( x - paragraphIndent + this.width, currentLeading );
                    if( legacy )
                    {
                        op.write_m_( x + this.width - textLines[index].getWidth( this.fontSize ), currentLeading );
                        op.write_l_( x + this.width, currentLeading );
                    }
                }
                else
                {
                    op.write_m_( x + this.width - textLines[index].getWidth( this.fontSize ), currentLeading );
                    op.write_l_( x + this.width, currentLeading );
                }
            }                     

            currentLeading += leading;
            if( textLines[index].getHardReturn() )
                currentLeading += paragraphSpacing;
        }
    }


    /**
     * Justified text fills the area, so most rules span the whole width. Paragraph ends without
     * justifyLast span only the line's own width, because those lines are not stretched.
     * Left-to-right openings start at x + paragraphIndent, and right-to-left openings end at x -
     * paragraphIndent + this.width.
     */
    private void drawSpacedDecorations( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, boolean justifyLast, float width, Color fillColor, Color borderColor, boolean underlined, float borderWidth )
    {
        boolean legacy = Encoder.legacyLayout;
        
        float currentLeading = y;
        
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            boolean done = false;
            if( borderColor != null && borderWidth > 0.0f )
            {
                if( textLines[index].getLength() <= 0 )
                    done = true;

                if( !done && rightToLeft )
                {
                    if( textLines[index].getNewParagraph() )
                    {
                        if( textLines[index].getHardReturn() && !justifyLast )
                        {
                            op.write_re( x - paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ), currentLeading, -paragraphIndent + this.width, width );
                            done = !legacy;
                        }
                        if( !done )
                        {
                            op.write_re( x, currentLeading, -paragraphIndent + this.width, width );
                            done = !legacy;
                        }
                    }
                    if( !done && textLines[index].getHardReturn() && !justifyLast )
                    {
                        op.write_re( x + this.width - textLines[index].getWidth( this.fontSize ), currentLeading, this.width, width );
                        done = !legacy;
                    }
                    if( !done )
                    {
                        op.write_re( x, currentLeading, this.width, width );
                        done = !legacy;
                    }
                }
                if( !done && textLines[index].getNewParagraph() )
                {
                    if( textLines[index].getHardReturn() && !justifyLast )
                    {
                        op.write_re( x + paragraphIndent, currentLeading, textLines[index].getWidth( this.fontSize ), width );
                        done = !legacy;
                    }
                    if( !done )
                    {
                        op.write_re( x + paragraphIndent, currentLeading, this.width, width );
                        done = !legacy;
                    }
                }
                if( !done && textLines[index].getHardReturn() && !justifyLast )
                {
                    op.write_re( x, currentLeading, textLines[index].getWidth( this.fontSize ), width );
                    done = !legacy;
                }
                if( !done )
                {
                    op.write_re( x, currentLeading, this.width, width );
                    done = !legacy;
                }
            }
            
            if( !done && textLines[index].getLength() > 0 )
            {
                op.setLineWidth( width );
                
                if( rightToLeft )
                {
                    if( textLines[index].getNewParagraph() )
                    {
                        if( textLines[index].getHardReturn() && !justifyLast )
                        {
                            op.write_m_( x - paragraphIndent + this.width - textLines[index].getWidth( this.fontSize ), currentLeading );
                            op.write_l_( x - paragraphIndent + this.width, currentLeading );
                            done = !legacy;
                        }
                        if( !done )
                        {
                            op.write_m_( x, currentLeading );
                            op.write_l_( x - paragraphIndent + this.width, currentLeading );
                            done = !legacy;
                        }
                    }
                    if( !done && textLines[index].getHardReturn() && !justifyLast )
                    {
                        op.write_m_( x + this.width - textLines[index].getWidth( this.fontSize ), currentLeading );
                        op.write_l_( x + this.width, currentLeading );
                        done = !legacy;
                    }
                    if( !done )
                    {
                        op.write_m_( x, currentLeading );
                        op.write_l_( x + this.width, currentLeading );
                        done = !legacy;
                    }
                }
                if( !done && textLines[index].getNewParagraph() )
                {
                    op.write_m_( x + paragraphIndent, currentLeading );
                    if( textLines[index].getHardReturn() && !justifyLast )
                    {
                        op.write_l_( x + paragraphIndent + textLines[index].getWidth( this.fontSize ), currentLeading );
                        done = !legacy;
                    }
                    if( !done )
                    {
                        op.write_l_( x + this.width, currentLeading );
                        done = !legacy;
                    }
                }
                if( !done )
                {
                    op.write_m_( x, currentLeading );
                    
                    if( textLines[index].getHardReturn() && !justifyLast )
                    {
                    	op.write_l_( x + textLines[index].getWidth( this.fontSize ), currentLeading );
                        
                    	if( legacy )
                            op.write_l_( x + this.width, currentLeading );
                    }
                    else
                        op.write_l_( x + this.width, currentLeading );
                }
            }

            currentLeading += leading;
            if( textLines[index].getHardReturn() )
                currentLeading += paragraphSpacing;
        }
    }
    

    /**
     * Same rendering-mode setup and alignment choice as drawLines, but the row writers open
     * structure elements through tagLine and close them with Tag.finishWriting, and decorations go
     * through drawDecorationsBordered. setLines is not called here, so the lines must already be
     * laid out.
     */
    public void drawTaggedLines( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, Color borderColor, float borderWidth, boolean underlined, int firstLine, int count, boolean rightToLeft, boolean strikethrough, StructureElement element, AttributeTypeList attributes, AttributeClassList classes, boolean paragraph )
    {
	    boolean legacy = Encoder.legacyLayout;
        
        boolean bordered = borderColor != null && borderWidth > 0.0f;
        if( bordered )
        {
            if( fillColor != null )
            {
                op.setTextRenderingMode( TextRenderingMode.FILL_AND_STROKE );
                op.setStrokeColor( borderColor );
                op.setFillColor( fillColor );

                if( legacy )
                {
                    op.setTextRenderingMode( TextRenderingMode.STROKE );
                    op.setStrokeColor( borderColor );
                }
            }
            else
            {
                op.setTextRenderingMode( TextRenderingMode.STROKE );
                op.setStrokeColor( borderColor );
            }
            op.setLineWidth( borderWidth );
        }
        if( !bordered || legacy )
        {
            if( fillColor != null )
            {
                op.setTextRenderingMode( TextRenderingMode.FILL );
                op.setFillColor( fillColor );

                if( legacy )
                    op.setTextRenderingMode( TextRenderingMode.INVISIBLE );
            }
            else
                op.setTextRenderingMode( TextRenderingMode.INVISIBLE );
        }
        
        op.setTextMode();
        op.setFont( font, fontSize );
        
        switch( align.getValue() )
        {
            case 1: // left
                drawTaggedRows( op, x, y, firstLine, count, rightToLeft, element, attributes, classes, paragraph  );
                if( legacy ) {/* do nothing */}
                else break;
            case 2: // center
                drawTaggedCentered( op, x, y, firstLine, count, rightToLeft, element, attributes, classes, paragraph  );
                if( legacy ) {/* do nothing */}
                else break;
            case 3: // right
                drawTaggedRight( op, x, y, firstLine, count, rightToLeft, element, attributes, classes, paragraph  );
                if( legacy ) {/* do nothing */}
                else break;
            case 4: // justify
                drawTaggedJustified( op, x, y, firstLine, count, rightToLeft, false, element, attributes, classes, paragraph  );
                if( legacy ) {/* do nothing */}
                else break;
            case 5: // justify all
                drawTaggedJustified( op, x, y, firstLine, count, rightToLeft, true, element, attributes, classes, paragraph  );
        }
            
        if( underlined && ( fillColor != null || ( borderWidth > 0.0f && borderColor != null ) ) )
        {
            drawDecorationsBordered( op, x, getUnderlineY( y ), align, fillColor, firstLine, count, rightToLeft, font.getScaledMissingWidth( fontSize ), borderColor, true, borderWidth );
        }
        if( strikethrough && ( fillColor != null || ( borderWidth > 0.0f && borderColor != null ) ) )
        {
            drawDecorationsBordered( op, x, getStrikeY( y ), align, fillColor, firstLine, count, rightToLeft, font.getScaledCapHeight( fontSize ), borderColor, false, borderWidth );
        }
    }


    public void drawTaggedText( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, Color borderColor, float borderWidth, boolean underlined, boolean rightToLeft, boolean strikethrough, StructureElement element, AttributeTypeList attributes, AttributeClassList classes )
    {
	    boolean legacy = Encoder.legacyLayout;
	    
        // decorations close the marked content themselves
        boolean markedContent = false;

        boolean bordered = borderColor != null && borderWidth > 0.0f;
	    if( bordered )
        {
            if( fillColor != null )
            {
                op.setTextRenderingMode( TextRenderingMode.FILL_AND_STROKE );
                op.setStrokeColor( borderColor );
                op.setFillColor( fillColor );

                if( legacy )
                {
                    op.setTextRenderingMode( TextRenderingMode.STROKE );
                    op.setStrokeColor( borderColor );
                }
            }
            else
            {
                op.setTextRenderingMode( TextRenderingMode.STROKE );
                op.setStrokeColor( borderColor );
            }
            op.setLineWidth( borderWidth );
        }
        if( !bordered || legacy )
        {
            if( fillColor != null )
            {
                op.setTextRenderingMode( TextRenderingMode.FILL );
                op.setFillColor( fillColor );

                if( legacy )
                    op.setTextRenderingMode( TextRenderingMode.INVISIBLE );
            }
            else
                op.setTextRenderingMode( TextRenderingMode.INVISIBLE );
        }
        
        op.setTextMode();
        op.setFont( font, fontSize );
        
        switch( align.getValue() )
        {
            case 1: // left
                drawTaggedRows( op, x, y, 0, visibleLineCount, rightToLeft, element, attributes, classes, false  );
                if( legacy ) {/* do nothing */}
                else break;
            case 2: // center
                drawTaggedCentered( op, x, y, 0, visibleLineCount, rightToLeft, element, attributes, classes, false  );
                if( legacy ) {/* do nothing */}
                else break;
            case 3: // right
                drawTaggedRight( op, x, y, 0, visibleLineCount, rightToLeft, element, attributes, classes, false  );
                if( legacy ) {/* do nothing */}
                else break;
            case 4: // justify
                drawTaggedJustified( op, x, y, 0, visibleLineCount, rightToLeft, false, element, attributes, classes, false  );
                if( legacy ) {/* do nothing */}
                else break;
            case 5: // justify all
                drawTaggedJustified( op, x, y, 0, visibleLineCount, rightToLeft, true, element, attributes, classes, false  );
        }
            
        if( underlined && ( fillColor != null || ( borderWidth > 0.0f && borderColor != null ) ) )
        {
            drawDecorationsBordered( op, x, getUnderlineY( y ), align, fillColor, 0, visibleLineCount, rightToLeft, font.getScaledMissingWidth( fontSize ), borderColor, true, borderWidth );
            markedContent = true;
        }
        if( strikethrough && ( fillColor != null || ( borderWidth > 0.0f && borderColor != null ) ) )
        {
            drawDecorationsBordered( op, x, getStrikeY( y ), align, fillColor, 0, visibleLineCount, rightToLeft, font.getScaledCapHeight( fontSize ), borderColor, false, borderWidth );
            markedContent = true;
        }
        
		// Without decorations the marked content and text object are ended here.
		// drawDecorationsBordered ends marked content itself.
		if( !markedContent )
		{
			op.endMarkedContent();
			op.write_ET();
		}
    }
    
    
	/**
	 * Same positioning as drawPlainLines, using writeSQuoteTrimmed. When tagged, an element opens
	 * at the first drawn line and at each paragraph opening, closes after each hard return, and
	 * closes once more after the loop if the last drawn line has no hard return. op must be a
	 * PageWriter for those casts.
	 */
	private void drawTaggedRows( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, StructureElement element, AttributeTypeList attributes, AttributeClassList classes, boolean paragraph )
	{
        op.setLeading( leading );
        
        if( paragraphIndent != 0.0f && !rightToLeft )
        {
        	drawTaggedParagraphs( op, x, y, firstLine, count, rightToLeft, element, attributes, classes, paragraph );
        	return;
        }
        float yOffset = y + baseLine - leading;
        op.write_Tm( x, yOffset );
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            if( tagged && ( textLines[index].getNewParagraph() || index == firstLine ) )
            {
            	tagLine( this, op, x, yOffset, index, element, attributes, classes, paragraph );
            }
            op.writeSQuoteTrimmed( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
            yOffset += leading;
            if( textLines[index].getHardReturn() )
            {
            	if( tagged )
            		Tag.finishWriting( (PageWriter)op );
                yOffset += paragraphSpacing;
                
                if( paragraphSpacing != 0.0f && index < textLines.length )
                    op.write_Tm( x, yOffset );
            }
        }
        if( tagged && !textLines[firstLine + count - 1].getHardReturn() )
    		Tag.finishWriting( (PageWriter)op );
	}

	
    /**
     * Places lines as drawIndentedLines does. When tagged, an element opens at the first drawn
     * line, and each later paragraph opening closes the current element before starting the next.
     * Hard returns close nothing here, and the last element closes after the loop.
     */
    private void drawTaggedParagraphs( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, StructureElement element, AttributeTypeList attributes, AttributeClassList classes, boolean paragraph )
    {
		boolean legacy = Encoder.legacyLayout;
        
        float yOffset = ( y + getBaseLine() ) - leading;

        if( tagged )
        	tagLine( this, op, x, yOffset, firstLine, element, attributes, classes, paragraph );
        if( getLines()[firstLine].getNewParagraph() )
        {
            op.write_Tm( x + getParagraphIndent(), yOffset );
            if( legacy )
            	op.write_Tm( x, yOffset );
        }
        else op.write_Tm( x, yOffset );
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            if( index != firstLine )
            {
                if( getLines()[index].getNewParagraph() )
                {
                    yOffset += getParagraphSpacing();
                    if( tagged )
                    {
                    	Tag.finishWriting( (PageWriter)op );
                    	tagLine( this, op, x, yOffset, index, element, attributes, classes, paragraph );
                    }
                    op.write_Tm( x + getParagraphIndent(), yOffset );
                    if( legacy )
                    	op.write_Tm( x, yOffset );
                }
                else op.write_Tm( x, yOffset );
            }
            
            if( getLines()[index].getLength() > 0 )
            {
                op.writeSQuoteTrimmed( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
            }
            yOffset += getLeading();
        }
		if( tagged )
			Tag.finishWriting( (PageWriter)op );
    }
    

	/**
	 * Centered placement as in drawCenteredLines. When tagged, elements open at the first drawn
	 * line and at later paragraph openings, and close after hard returns and, if still open, after
	 * the loop.
	 */
	private void drawTaggedCentered( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, StructureElement element, AttributeTypeList attributes, AttributeClassList classes, boolean paragraph )
	{
	    boolean legacy = Encoder.legacyLayout;
		
		float currentLeading = y + baseLine;
		if( tagged )
			tagLine( this, op, x, currentLeading, firstLine, element, attributes, classes, paragraph );
		for( int index = firstLine; index < firstLine + count; ++index )
		{
		    if( textLines[index].getNewParagraph() )
		    {
	            if( tagged && index != firstLine )
	                tagLine( this, op, x, currentLeading, index, element, attributes, classes, paragraph );
				if( rightToLeft )
					op.write_Tm( x + ( -paragraphIndent + width - textLines[index].getWidth( fontSize ) )/2.0f, currentLeading );
				if( !rightToLeft || legacy )
				{
					op.write_Tm( x + ( paragraphIndent + width - textLines[index].getWidth( fontSize ) )/2.0f, currentLeading );
					
					if( legacy )
						op.write_Tm( x + ( width - textLines[index].getWidth( fontSize ) )/2.0f, currentLeading );
				}
		    }
			else
				op.write_Tm( x + ( width - textLines[index].getWidth( fontSize ) )/2.0f, currentLeading );
			
			op.writeTjTrimmed( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
			
            currentLeading += leading;
            
			if( textLines[index].getHardReturn() )
			{
				if( tagged )
					Tag.finishWriting( (PageWriter)op );
				currentLeading += paragraphSpacing;
			}
		}
		if( tagged && !textLines[firstLine + count - 1].getHardReturn() )
			Tag.finishWriting( (PageWriter)op );
	}
	
	
	/**
	 * Right-aligned placement as in drawRightLines, with the same element opening and closing
	 * pattern as drawTaggedCentered.
	 */
	private void drawTaggedRight( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, StructureElement element, AttributeTypeList attributes, AttributeClassList classes, boolean paragraph )
	{
	    boolean legacy = Encoder.legacyLayout;
	    
		float currentLeading = y + baseLine;
		if( tagged )
			tagLine( this, op, x, currentLeading, firstLine, element, attributes, classes, paragraph );
		for( int index = firstLine; index < firstLine + count; ++index )
		{
            if( textLines[index].getNewParagraph() && tagged && index != firstLine )
                tagLine( this, op, x, currentLeading, index, element, attributes, classes, paragraph );
			if( rightToLeft && textLines[index].getNewParagraph() )
			{
				op.write_Tm( x - paragraphIndent + width - textLines[index].getWidth( fontSize ), currentLeading );
				
				if( legacy )
	                op.write_Tm( x + width - textLines[index].getWidth( fontSize ), currentLeading );
			}
			else
				op.write_Tm( x + width - textLines[index].getWidth( fontSize ), currentLeading );

			op.writeTjTrimmed( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
			
			currentLeading += leading;

			if( textLines[index].getHardReturn() )
			{
				if( tagged )
					Tag.finishWriting( (PageWriter)op );
				currentLeading += paragraphSpacing;
			}
		}
		if( tagged && !textLines[firstLine + count - 1].getHardReturn() )
			Tag.finishWriting( (PageWriter)op );
	}
	
	
    /**
     * Same spacing, placement and writer choice as drawJustifiedLines, using the trimmed writers.
     * Elements open at the first drawn line and at paragraph openings, and close after hard
     * returns and after the loop when still open.
     */
    private void drawTaggedJustified( OperatorWriter op, float x, float y, int firstLine, int count, boolean rightToLeft, boolean justifyLast, StructureElement element, AttributeTypeList attributes, AttributeClassList classes, boolean paragraph )
    {
        boolean legacy = Encoder.legacyLayout;
        
        float yOffset = y + getBaseLine();
        if( tagged )
        	tagLine( this, op, x, yOffset, firstLine, element, attributes, classes, paragraph );
        for( int index = firstLine; index < firstLine + count; ++index )
        {
            if( getLines()[index].getLength() > 0 )
            {
                // lines without spaces are spread by character spacing
                if( getLines()[index].getSpaceCount() == 0 &&
                    ( !getLines()[index].getHardReturn() || getLines()[index].getHardReturn() && justifyLast ) )
                {
                    boolean spaced = false;
                    // The length > 1 test is part of this condition, so a single-character line
                    // falls through to character spacing 0.
                    if( getLines()[index].getLength() > 1 && ( index < count - 1  || justifyLast ||
                        ( index == count - 1 && 
                        !getLines()[index].getHardReturn() && !justifyLast ) ) )
                    {
                        if( getLines()[index].getNewParagraph() )
                        {
                            op.setCharacterSpacing( ( getWidth() - getLines()[index].getWidth( getFontSize() ) - getParagraphIndent() )/( getLines()[index].getLength() - 1 ) );
                            spaced = !legacy;
                        }
                        if( !spaced )
                        {
                            op.setCharacterSpacing( ( getWidth() - getLines()[index].getWidth( getFontSize() ) )/( getLines()[index].getLength() - 1 ) );
                            spaced = !legacy;
                        }
                    }
                    if( !spaced )
                    {
                        op.setCharacterSpacing( 0.0f );
                        if( legacy )
                            op.setCharacterSpacing( 0.0f );
                    }
                }
                else
                    op.setCharacterSpacing( 0.0f );

                boolean placed = false;
                if( getLines()[index].getNewParagraph() )
                {
                    if( tagged && index != firstLine )
                    	tagLine( this, op, x, yOffset, index, element, attributes, classes, paragraph );
                    if( rightToLeft && !justifyLast && getLines()[index].getHardReturn() )
                    {
                        op.write_Tm( x + ( getWidth() - getParagraphIndent() - getLines()[index].getWidth( getFontSize() ) ), yOffset );
                        placed = !legacy;
                    }
                    if( !placed && !rightToLeft )
                    {
                        op.write_Tm( x + getParagraphIndent(), yOffset );
                        placed = !legacy;
                    }
                    if( !placed && rightToLeft && getLines()[index].getLength() > 1 )
                    {
                        op.write_Tm( x, yOffset );
                        placed = !legacy;
                    }
                    if( !placed )
                    {
                        op.write_Tm( x + ( getWidth() - getParagraphIndent() - getLines()[index].getWidth( getFontSize() ) ), yOffset );
                        placed = !legacy;
                    }
                }
                if( !placed )
                {
                    if( rightToLeft && !justifyLast && getLines()[index].getHardReturn() )
                    {
                        op.write_Tm( x + ( getWidth() - getLines()[index].getWidth( getFontSize() ) ), yOffset );

                        if( legacy )
                            op.write_Tm( x, yOffset );
                    }
                    else
                        op.write_Tm( x, yOffset );
                }
                
                boolean written = false;
                if( getLines()[index].getSpaceCount() == 0 )
                {
                	op.writeTjTrimmed( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
                    written = !legacy;
                }
                if( !written && getLines()[index].getHardReturn() && !justifyLast )
                {
                	op.writeTjTrimmed( this.text, textLines[index].getStart(), textLines[index].getLength(), rightToLeft );
                    written = !legacy;
                }
                if( !written && getLines()[index].getNewParagraph() )
                {
                	op.writeTJSpaceAdjusted( this.text, textLines[index].getStart(), textLines[index].getLength(), ( getWidth() - getParagraphIndent() - ( getLines()[index].getWidth( getFontSize() ) ) )/( getLines()[index].getSpaceCount() ), rightToLeft );
                    written = !legacy;
                }
                if( !written )
                	op.writeTJSpaceAdjusted( this.text, textLines[index].getStart(), textLines[index].getLength(), ( getWidth() - ( getLines()[index].getWidth( getFontSize() ) ) )/( getLines()[index].getSpaceCount() ), rightToLeft );
            }
            yOffset += getLeading();
            if( getLines()[index].getHardReturn() )
            {
            	if( tagged )
            		Tag.finishWriting( (PageWriter)op );
                yOffset += getParagraphSpacing();
            }
        }
        op.setCharacterSpacing( 0.0f );
        if( tagged && !textLines[firstLine + count - 1].getHardReturn() )
        	Tag.finishWriting( (PageWriter)op );
    }

    
    /**
     * Decoration pass for tagged output. When untagged the text's marked content ends first,
     * because tagged rows were already closed by Tag.finishWriting. An empty artifact is written
     * before the paths. Colors follow applyStrokeStyle, but only the line cap is set, not the line
     * style.
     */
    public void drawDecorationsBordered( OperatorWriter op, float x, float y, TextAlign align, Color fillColor, int firstLine, int count, boolean rightToLeft, float width, Color borderColor, boolean underlined, float borderWidth )
	{
	    boolean legacy = Encoder.legacyLayout;
	    
        if( !tagged )
        	op.endMarkedContent();
        op.setGraphicsMode();
        Artifact.writeEmptyArtifact( (PageWriter)op );
        
        // styled records that a color choice is final. Outside legacy layout each matching case
        // sets it, so at most one color rule applies.
        boolean styled = false;
        if( borderWidth > 0.0f )
        {
            if( borderColor != null && fillColor != null )
            {
                op.setStrokeColor( borderColor );
                op.setFillColor( fillColor );
                styled = !legacy;
            }
            
            if( !styled && fillColor != null && borderColor == null )
            {
                op.setStrokeColor( fillColor );
                styled = !legacy;
            }
                
            if( !styled && ( fillColor != null || borderColor == null ) )
                styled = true;
                
            if( !styled )
            {
                op.setStrokeColor( borderColor );
                styled = !legacy;
            }
        }
        
        if( !styled && fillColor != null )
            op.setStrokeColor( fillColor );
            
        op.setLineCap( LineCap.BUTT );

        switch( align.getValue() )
        {
            case 1: // left
                drawUnderline( op, x, y, firstLine, count, rightToLeft, width, fillColor, borderColor, underlined, borderWidth );
                if( legacy ) {/* do nothing */}
                else break;
            case 2: // center
                drawCenteredUnderline( op, x, y, firstLine, count, rightToLeft, width, fillColor, borderColor, underlined, borderWidth );
                if( legacy ) {/* do nothing */}
                else break;
            case 3: // right
                drawRightUnderline( op, x, y, firstLine, count, rightToLeft, width, fillColor, borderColor, underlined, borderWidth );
                if( legacy ) {/* do nothing */}
                else break;
            case 4: // justify
                drawSpacedDecorations( op, x, y, firstLine, count, rightToLeft, false, width, fillColor, borderColor, underlined, borderWidth );
                if( legacy ) {/* do nothing */}
                else break;
            case 5: // justify all
                drawSpacedDecorations( op, x, y, firstLine, count, rightToLeft, true, width, fillColor, borderColor, underlined, borderWidth );
        }
        
        // Outside legacy layout, each path below ends the marked content exactly once: write_B for
        // border and fill, write_S for border only or fill only, and no paint when neither is set.
        if( borderColor != null && borderWidth > 0.0f )
        {
            if( fillColor != null )
            {
                op.write_B();
                if( !legacy )
                {
                    op.endMarkedContent();
                	return;
                }
            }
            op.write_S();
            if( !legacy )
            {
                op.endMarkedContent();
            	return;
            }
        }
        
        if( ( borderColor == null || borderWidth <= 0.0f ) &&
            fillColor != null )
            op.write_S();
                
        op.endMarkedContent();
    }

    
    /**
     * Graphics-mode colors for stroked text. Outside legacy layout the border color is the stroke
     * color when given, otherwise the fill color. The fill color is set only when present.
     */
    public void applyTextStrokeStyle( OperatorWriter op, Color fillColor, Color borderColor )
    {
        op.setGraphicsMode();
        if( borderColor != null )
        {
            op.setStrokeColor( borderColor );
        	if( Encoder.legacyLayout )
                op.setStrokeColor( fillColor );
        }
        else
            op.setStrokeColor( fillColor );

        if( fillColor != null )
            op.setFillColor( fillColor );

        op.setLineStyle( LineStyle.getSolid() );
        op.setLineCap( LineCap.BUTT );
    }

    
    /**
     * The baseline uses the font's default leading, not the leading field, and the scaled StemV is
     * subtracted from it. getStrikeY differs only in subtracting the scaled x-height.
     */
    public float getUnderlineY( float y )
    {
        return y + font.getBaseLine( fontSize, font.getDefaultLeading( fontSize ) ) - font.getScaledStemV( fontSize );
    }

    
    public float getStrikeY( float y )
    {
        return y + font.getBaseLine( fontSize, font.getDefaultLeading( fontSize ) ) - font.getScaledXHeight( fontSize );
    }
    
    
    public boolean isTagged()
    {
    	return tagged;
    }

    
    /**
     * Overrides what add decided. A later layout can set it back to true when add sees a paragraph
     * start after the first line.
     */
    public void setTagged( boolean tagged )
    {
        this.tagged = tagged;
    }

    
    /**
     * Calculates the line layout.
     */
    public void layout()
    {
        // Same as setLines( false ): no work unless the layout is dirty or kerning is enabled.
        setLines( false );
    }

    
    /**
     * Writes one structure element, a child of element, for the text starting at line pos.
     * Attributes with unresolved sizes are resolved at this position. A line that continues a
     * paragraph gets an extra LAYOUT attribute with TextIndent 0, since the drawing code indents
     * only paragraph-opening lines.
     */
    public static void tagLine( TextLineList source, OperatorWriter op, float x, float y, int pos, StructureElement element, AttributeTypeList attributes, AttributeClassList classes, boolean paragraph )
    {
		// advances the counter that keeps attribute class names unique
    	op.getDocumentWriter().setStreamCount( op.getDocumentWriter().getStreamCount() + 1 );
		
		StructureElement newElement = null;
		if( paragraph )
		{
			if( pos == 0 )
				newElement = new StructureElement( element.getTagType(), false );
			else
				newElement = new StructureElement( TagType.getParagraph(), false );
		}
		else
			newElement = new StructureElement( element.getTagType(), false );
		newElement.setWritten( element.isWritten() );
		newElement.setParent( element );
		if( attributes != null )
		{
    		AttributeTypeList resolvedAttributes = resolveAttributes( source, op, x, y, pos, attributes, null );
    		// When nothing was resolved, the TextIndent attribute is added to the list returned by
    		// attributes.copy() rather than to attributes itself.
    		if( !source.textLines[pos].getNewParagraph() )
        	{
    			if( resolvedAttributes == null )
    				resolvedAttributes = attributes.copy();
    			AttributeObject att = new AttributeObject( AttributeOwner.LAYOUT );
                att.setTextIndent( 0.0f );
                resolvedAttributes.add( att );
        	}
			newElement.setAttributeLists( resolvedAttributes == null ? attributes : resolvedAttributes );
		}
        
        // With no attributes, or in legacy layout, a continuation line gets a fresh one-entry list
        // that holds only the TextIndent 0 attribute.
        if( attributes == null || Encoder.legacyLayout )
        {
            if( !source.textLines[pos].getNewParagraph() )
        	{
                AttributeObject att = new AttributeObject( AttributeOwner.LAYOUT );
                att.setTextIndent( 0.0f );
                AttributeTypeList tempAttributes = new AttributeTypeList( 1 );
                tempAttributes.add( att );
    			newElement.setAttributeLists( tempAttributes );
        	}
        }
        
		// Each class whose attributes needed resolving is replaced, in a list from classes.copy(),
		// by a renamed class holding the resolved objects. Classes that needed nothing keep their
		// entries.
		if( classes != null )
		{
			AttributeClassList tempClasses = null;
			for( int attributeClassListIndex = 0; attributeClassListIndex < classes.size(); attributeClassListIndex++ )
			{
				AttributeTypeList getAttributes = classes.getAttributeClass( attributeClassListIndex ).getAttributeObjects();
				AttributeTypeList resolvedAttributes = resolveAttributes( source, op, x, y, pos, getAttributes, null );
				if( resolvedAttributes != null )
				{
					if( tempClasses == null )
						tempClasses = classes.copy();
					// Name plus the current stream count: a class named Body at count 7 becomes
					// Body7.
					AttributeClass classVal = new AttributeClass( classes.getAttributeClass( attributeClassListIndex ).getName() + op.getDocumentWriter().getStreamCount() );
					classVal.setAttributeObjects( resolvedAttributes );
					tempClasses.setAttributeClass( attributeClassListIndex, classVal );
				}
			}

			newElement.setClasses( tempClasses == null ? classes : tempClasses );
		}
		newElement.writeElement( (PageWriter)op, null );
    }
    
    
	/**
	 * Returns null when no entry is explicit with a BBOX, HEIGHT or WIDTH key mapped to null.
	 * Otherwise it returns a list from attributes.copy(), or the given tempAttributes, in which
	 * each such entry is replaced by a resolved copy. Every entry must be an AttributeObject for
	 * the cast.
	 */
	private static AttributeTypeList resolveAttributes( TextLineList source, OperatorWriter op, float x, float y, int pos, AttributeTypeList attributes, AttributeTypeList tempAttributes )
	{
		for( int attributeTypeListIndex = 0; attributeTypeListIndex < attributes.size(); attributeTypeListIndex++ )
		{
			AttributeObject tempAttributeObject = (AttributeObject)attributes.getAttributeType( attributeTypeListIndex );
			if( tempAttributeObject.isExplicit() &&
				( ( tempAttributeObject.getAttributes().containsKey( Attribute.BBOX ) && tempAttributeObject.getAttributes().get( Attribute.BBOX ) == null ) ||
				( tempAttributeObject.getAttributes().containsKey( Attribute.HEIGHT ) && tempAttributeObject.getAttributes().get( Attribute.HEIGHT ) == null ) ||
				( tempAttributeObject.getAttributes().containsKey( Attribute.WIDTH ) && tempAttributeObject.getAttributes().get( Attribute.WIDTH ) == null ) ) )
			{
				if( tempAttributes == null )
					tempAttributes = attributes.copy();
				// count the lines up to the next paragraph
				int nextParagraphLineCounter = 1;
				for( ; pos + nextParagraphLineCounter < source.getLines().length &&
					source.getLines()[pos + nextParagraphLineCounter] != null && !source.getLines()[pos + nextParagraphLineCounter].getNewParagraph(); nextParagraphLineCounter++ )
				{}
				AttributeObject newTempAttributeObject = tempAttributeObject.copy();
				tempAttributes.setAttributeType( attributeTypeListIndex, newTempAttributeObject );
				// The resolved height is that line count times leading, for example 3 × 12 = 36,
				// with x and y giving the position.
				newTempAttributeObject.resolveDimensions( x, y, nextParagraphLineCounter * source.getLeading(), source,
				(PageWriter)op );
			}
		}

		return tempAttributes;
	}

}
