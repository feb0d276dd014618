package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.AttributeClass;
import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.StandardTagType;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.FontFamilyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/// <summary>
/// Draws a block of text to the page and automatically handles text wrapping.
/// </summary>
public class FormattedTextArea extends RotatingPageElement
		implements IArea, ICoordinate, Layoutable {

	private char[] chars;
	private float width;
	private FormattedTextAreaStyle style;
	private FormattedTextAreaStyle layoutStyle;
	private boolean fontApplied = false;
	private int startLineIndex = 0;
	private int lineCount = 0;
	private float requiredHeight = 0.0F;
	private float yOffset = 0.0F;
	private boolean layoutValid = false;
	private boolean fromOverflow = false;
	private FontFamilyList fontFaces = new FontFamilyList();
	private FormattedTextArea$LineList lines = null;
	private int spanStartLine = 0;
	private float spanStartY = 0.0F;
	private float lastSpanY = 0.0F;
	private boolean underlineOpen = false;
	private int spanCharStart = 0;
	private int spanCharCount = 0;
	private float lastTextRise = 0.0F;
	private float lastTextX = 0.0F;
	private VAlign vAlign = VAlign.TOP;
	private boolean hasMultipleLines = false;
	private boolean paragraphPending = false;
	private StructureElement currentSpan = null;
	private boolean startsNewSpan = true;
	private boolean paragraphOpen = false;
	private boolean tagSuppressed = false;
	private boolean lastUnderline = false;
	private String text;
	String label;

	private FormattedTextArea(
			final FormattedTextArea textBlock,
			final float x,
			final float y,
			final float height) {
		super(x, y, height);

		fromOverflow = true;

		fontFaces = textBlock.getFontFaces();

		width = textBlock.getWidth();

		startLineIndex =
				textBlock.getStartLineIndex() + textBlock.getLineCount();
		lines = textBlock.getLines();
		chars = textBlock.chars;
		lineCount = lines.getLineCount(getHeight(), startLineIndex);
		requiredHeight = lines.getRequiredHeight(startLineIndex);
		yOffset = textBlock.getLines()
				.getLine(startLineIndex)
				.getYOffset() -
				textBlock.getLines()
				.getLine(startLineIndex)
				.getAscender();
		layoutValid = true;

		style = layoutStyle = textBlock.getStyle();
		spanStartLine = startLineIndex;
		vAlign = textBlock.getVAlign();
	}

	/**
	 * Constructs a <tt>FormattedTextArea</tt> holding the text that did not fit
	 * into the given one, placed at its x position and a y position of zero.
	 *
	 * @param textBlock the overflowing <tt>FormattedTextArea</tt>
	 * @param height height of the new text block
	 */
	public FormattedTextArea(
			final FormattedTextArea textBlock,
			final float height) {
		super(textBlock.getX(), 0.0F, height);

		fromOverflow = true;

		fontFaces = textBlock.getFontFaces();

		width = textBlock.getWidth();

		startLineIndex =
				textBlock.getStartLineIndex() + textBlock.getLineCount();
		lines = textBlock.getLines();
		chars = textBlock.chars;
		lineCount = lines.getLineCount(getHeight(), startLineIndex);
		requiredHeight = lines.getRequiredHeight(startLineIndex);
		yOffset = textBlock.getLines()
				.getLine(startLineIndex)
				.getYOffset() -
				textBlock.getLines()
				.getLine(startLineIndex)
				.getAscender();
		layoutValid = true;

		style = layoutStyle = textBlock.getStyle();
	}

	/**
	 * Constructs a new rotatable <tt>FormattedTextArea</tt> using a font
	 * family and size.
	 *
	 * @param text input text
	 * @param x x position
	 * @param y y position
	 * @param width width
	 * @param height height
	 * @param fontFamily font family of the text
	 * @param fontSize font size of the text
	 * @param subtypeUnderline flag passed to the style
	 */
	public FormattedTextArea(
			final String text,
			final float x,
			final float y,
			final float width,
			final float height,
			final FontFamily fontFamily,
			final float fontSize,
			final boolean subtypeUnderline) {
		this(
				text.toCharArray(),
				x,
				y,
				width,
				height,
				new FormattedTextAreaStyle(fontFamily, fontSize, subtypeUnderline));
		this.text = text;
	}

	/**
	 * Constructs a new rotatable <tt>FormattedTextArea</tt> using an instance
	 * of <tt>FormattedTextAreaStyle</tt>.
	 *
	 * @param text input text
	 * @param x x position
	 * @param y y position
	 * @param width width
	 * @param height height
	 * @param style styles to apply to text elements
	 */
	public FormattedTextArea(
			final String text,
			final float x,
			final float y,
			final float width,
			final float height,
			final FormattedTextAreaStyle style) {
		this(text.toCharArray(), x, y, width, height, style);
		this.text = text;
	}

	/**
	 * Constructs a new rotatable <tt>FormattedTextArea</tt> using a font
	 * family and size.
	 *
	 * @param chars input text
	 * @param x x position
	 * @param y y position
	 * @param width width
	 * @param height height
	 * @param fontFamily font family of the text
	 * @param fontSize font size of the text
	 * @param subtypeUnderline flag passed to the style
	 */
	public FormattedTextArea(
			final char[] chars,
			final float x,
			final float y,
			final float width,
			final float height,
			final FontFamily fontFamily,
			final float fontSize,
			final boolean subtypeUnderline) {
		this(
				chars,
				x,
				y,
				width,
				height,
				new FormattedTextAreaStyle(fontFamily, fontSize, subtypeUnderline));
		this.text = new String(chars);
	}

	/**
	 * Constructs a new rotatable <tt>FormattedTextArea</tt> using an instance
	 * of <tt>FormattedTextAreaStyle</tt>.
	 *
	 * @param chars input text
	 * @param x x position
	 * @param y y position
	 * @param width width
	 * @param height height
	 * @param style styles to apply to text elements
	 */
	public FormattedTextArea(
			final char[] chars,
			final float x,
			final float y,
			final float width,
			final float height,
			final FormattedTextAreaStyle style) {
		super(x, y, height);
		this.text = new String(chars);
		this.chars = chars;
		this.width = width;
		this.style = style;
	}

	/**
	 * Sets the <tt>FormattedTextArea</tt>'s <tt>char[]</tt>
	 *
	 * @param chars input text
	 */
	public void setText(final char[] chars) {
		layoutValid = false;
		this.chars = chars;
	}

	/**
	 * Returns the underlying unicode font faces.
	 *
	 * @return currently used font faces
	 */
	public FontFamilyList getFontFaces() {
		return fontFaces;
	}

	/**
	 * Returns the text block's width.
	 *
	 * @return current width
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * Sets the text block's width.
	 *
	 * @param width new width
	 */
	public void setWidth(final float width) {
		if (fromOverflow) {
			throw new GeneratorException(messages[0]);
		}

		layoutValid = false;
		this.width = width;
	}

	/**
	 * Returns the text block's height.
	 *
	 * @return current height
	 */
	public float getHeight() {
		return super.getHeight();
	}

	/**
	 * Sets the text block's height.
	 *
	 * @param height new height
	 */
	public void setHeight(final float height) {
		super.setHeight(height);
		if (layoutValid) {
			lineCount = lines.getLineCount(getHeight(), startLineIndex);
		}
	}

	/**
	 * Returns the text block's vertical alignment attribute.
	 *
	 * @return current vertical alignment
	 */
	public VAlign getVAlign() {
		return vAlign;
	}

	/**
	 * Sets the text block's vertical alignment attribute.
	 *
	 * @param valign new vertical alignment
	 */
	public void setVAlign(final VAlign valign) {
		this.vAlign = valign;
	}

	/**
	 * Returns the text currently laid out, built from its characters.
	 *
	 * @return laid out text
	 */
	String getTextFromChars() {
		if (fromOverflow) {
			throw new GeneratorException(messages[3]);
		}
		return new String(chars);
	}

	/**
	 * This is another flavor of the "setText" method. This takes a String
	 * argument instead of a char[] argument like the other setText method.
	 *
	 * @param text updated text to wrap
	 */
	void setTextChars(final String text) {
		if (fromOverflow) {
			throw new GeneratorException(messages[2]);
		}
		layoutValid = false;
		this.chars = text.toCharArray();
	}

	/**
	 * This method returns the String representation of the input text to the
	 * text block.
	 *
	 * @return currently used String text
	 */
	public String getText() {
		if (fromOverflow) {
			throw new GeneratorException(messages[3]);
		}

		return text;
	}

	/**
	 * Sets the String representation of the text block's text.
	 *
	 * @param text updated text block String
	 */
	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * Returns an object containing the styles applied to the text block.
	 *
	 * @return currently used style
	 */
	public FormattedTextAreaStyle getStyle() {
		return style;
	}

	/**
	 * Sets the styles which are applied to text blocks.
	 *
	 * @param style styles to apply to text elements
	 */
	public void setStyle(final FormattedTextAreaStyle style) {
		if (fromOverflow) {
			throw new GeneratorException(messages[1]);
		}

		layoutValid = false;
		this.style = style;

	}

	/**
	 * Draws the text to the page.
	 *
	 * @param writer the <tt>PageWriter</tt> to draw the content to
	 */
	protected void drawRotated(final PageWriter writer) {
		if (writer.getDocument().getTag() == null) {
			ensureLayout();
			writer.setTextMode();

			float lineTop;
			LineLayout lineLayout;
			Segment currentSeg, prevSeg = null;
			FormattedTextAreaStyle currentStyle = style;
			boolean subtypeUnderline = false;
			float startX;
			TextFragment fragment = new TextFragment(this, 0, 0, 0,
					Grayscale.getBlack());
			float vAlignOffset = lines.getVAlignOffset(vAlign, super
					.getHeight(), startLineIndex, lineCount);

			FormattedTextArea$Line line;
			ScaledFloat lineStartX;
			Iterator segments;

			for (int i = startLineIndex; i < lineCount + startLineIndex; i++) {
				line = lines.getLine(i);
				lineTop = line.getYOffset() - yOffset + vAlignOffset;

				// Stop drawing if the text has overflowed
				if (i != startLineIndex && lineTop > getHeight()) {
					break;
				}

				if (line.getWords().getLineCount() > 0) {
					// Now get the line placement values
					line.calculatePlacement();

					int runStart = 0, runLength = 0;
					ArrayList underlines = null;

					// Store the startX but use it as a float
					startX = 0;
					lineStartX = new ScaledFloat(startX);
					placeLine(writer, line, lineTop + getY(), lineStartX);
					// Get the result from the ScaledFloat
					startX = lineStartX.value;

					// Go through the segments and draw
					for (Iterator i1 = line.getWords().iterator(); i1.hasNext();) {
						lineLayout = (LineLayout) i1.next();
						segments = lineLayout.getSegments().iterator();

						prevSeg = null;
						for (Iterator i2 = segments; i2.hasNext();) {
							currentSeg = (Segment) i2.next();

							if (subtypeUnderline != currentSeg.getStyle().underline) {
								if (currentSeg.getStyle().underline) {
									if (underlines == null)
										underlines = new ArrayList();

									fragment = new TextFragment(
											this,
											startX,
											currentSeg.getStyle().font.size * 0.1F,
											currentSeg.getStyle().font.size * 0.05F,
											currentSeg.getStyle().font.color);
								} else {
									if (prevSeg == null) {
										fragment.descent = startX;
									} else {
										fragment.descent = startX - prevSeg.getTrailingWidth();
									}
									underlines.add(fragment);
								}
								subtypeUnderline = currentSeg.getStyle().underline;
							}

							if (runStart + runLength == currentSeg.getStartIndex()) {
								runLength += currentSeg.getEffectiveEnd();
							} else {
								drawTextRun(writer, currentStyle, runStart,
											runLength, line.getWordSpacing());
								runStart = currentSeg.getStartIndex();
								runLength = currentSeg.getEffectiveEnd();
								currentStyle = currentSeg.getStyle();
							}

							startX += currentSeg.getEffectiveWidth();
							if (line.getStyle().paragraph.align == TextAlign.JUSTIFY)
								startX += currentSeg.getEffectiveEnd() *
									line.getCharacterSpacing() +
									currentSeg.getEffectiveTrailingCount() *
									line.getWordSpacing();

							prevSeg = currentSeg;
						}
					}

					if (subtypeUnderline) {
						fragment.descent = startX;
						underlines.add(fragment);
						subtypeUnderline = false;
					}

					// Draw the text run using the most recently seen text style
					drawTextRun(
							writer,
							currentStyle,
							runStart,
							runLength,
							line.getWordSpacing());

					if (underlines != null) {
						drawLines(writer, underlines, lineTop);
					}
				}
			}

			writer.setCharacterSpacing(0);
			writer.setTextRise(0);
		} else {
			drawTagged(writer);
		}
	}

	private void drawTagged(final PageWriter writer) {
		ensureLayout();
		writer.setTextMode();

		float lineTop = 0;
		LineLayout lineLayout;
		Segment currentSeg, prevSeg = null;
		FormattedTextAreaStyle currentStyle = style;
		boolean subtypeUnderline = false;
		float startX, startY = 0, underlineStartX = 0;
		TextFragment fragment = new TextFragment(this, 0, 0, 0,
				Grayscale.getBlack());
		float vAlignOffset = lines.getVAlignOffset(vAlign, super
				.getHeight(), startLineIndex, lineCount);

		FormattedTextArea$Line line;
		ScaledFloat lineStartX;
		Iterator segments;

		StructureElement spanStructureElement = null;
		AttributeTypeList attributeLists = null;
		AttributeClassList attributeClasses = null;
		StructureElement parentTextBlockElement = null;

		for (int count = 0; count < this.lines.size(); count++) {
			line = this.lines.getLine(count);

			if ( count < (this.lines.size()-1)
				&& (line.getHardReturn() || line.getEndParagraph() ) ) {

				hasMultipleLines = true;
			}

			if (!paragraphPending) {
				for (Iterator i1 = line.getWords().iterator(); i1.hasNext();) {
					lineLayout = (LineLayout) i1.next();
					for (Iterator iter2 = lineLayout.getSegments().iterator(); iter2.hasNext();) {
						Segment seg2 = (Segment) iter2.next();
						if (0 == seg2.getStyle().textRise && !seg2.getStyle().underline) {
						  continue;
						} else {
						  this.paragraphPending = true;
						  break;
						}
					}
				  if (this.paragraphPending) break;
				}
			}
		}

		if (this.lines.size() == 1) {
			hasMultipleLines = false;
		}

		if (this.getTag() == null) {
			parentTextBlockElement =
				new StructureElement( TagType.getParagraph(), true);
		} else if (this.getTag().isContainer()) {
			parentTextBlockElement = (StructureElement) this.getTag();
			parentTextBlockElement.setOrder( this.getTagOrder());
			if (hasMultipleLines || paragraphPending) {
				parentTextBlockElement.writeAttributes(writer, this ,writer.getDocument().getTagSettings());
				attributeLists = parentTextBlockElement.resolveAttributeLists();
				attributeClasses = parentTextBlockElement.resolveClasses();
			}
		} else {
			this.getTag().writeElement(writer, this);
			tagSuppressed = true;
		}

		if(!tagSuppressed) {
			if(hasMultipleLines || paragraphPending){
				if(hasMultipleLines){
					spanStructureElement = new StructureElement(
						(StandardTagType)parentTextBlockElement.getTagType(), true);
					spanStructureElement.setParent(parentTextBlockElement);
				}
				if(!paragraphPending)
					startsNewSpan=false;
			} else {
				parentTextBlockElement.writeElement(writer, this);
				this.paragraphOpen = true;
				startsNewSpan=false;
			}
		}

		paragraphPending = false;

		// Look through the first paragraph for underlined or raised text
		if (!tagSuppressed) {
			for (int i = startLineIndex; i < lineCount + startLineIndex; i++) {
				line = lines.getLine(i);
				for (Iterator i1 = line.getWords().iterator(); i1.hasNext();) {
					lineLayout = (LineLayout) i1.next();
					Segment firstSeg = lineLayout.getSegments().getSegment(0);
					if (0 == firstSeg.getStyle().textRise && !firstSeg.getStyle().underline) {
						continue;
					}
					this.paragraphPending = true;
					break;
				}
				if (line.getHardReturn() || line.getEndParagraph()) {
					break;
				}
			}
		}

		for (int i = startLineIndex; i < lineCount + startLineIndex; i++) {
			line = lines.getLine(i);
			lineTop = line.getYOffset() - yOffset + vAlignOffset;

			// Stop drawing if the text has overflowed
			if (i != startLineIndex && lineTop > getHeight()) {
				break;
			}

			if (line.getWords().getLineCount() > 0) {
				// Now get the line placement values
				line.calculatePlacement();

				int runStart = 0, runLength = 0;
				ArrayList underlines = null;

				// Store the startX but use it as a float
				startX = 0;
				lineStartX = new ScaledFloat(startX);

				placeLine(writer, line, lineTop + getY(), lineStartX);

				// Get the result from the ScaledFloat
				startX = lineStartX.value;

				if(!paragraphPending && null != spanStructureElement && !this.tagSuppressed){
					DocumentWriter docWriter = writer.getDocumentWriter();
					docWriter.setStreamCount(docWriter.getStreamCount()+1);
					spanStructureElement.writeElement(writer, null);

					applyAttributes(
						spanStructureElement,
						attributeLists,
						attributeClasses,
						docWriter.getStreamCount());

					int numLinesInSpan = countParagraphLines(i);
					if ( numLinesInSpan < 1 ) numLinesInSpan = 1;

					this.spanStartLine = numLinesInSpan;
					spanStructureElement.applyTextStyle(
						currentStyle,
						this,
						writer,
						this.lines.getTextHeight(i, numLinesInSpan),
						startX,
						(i == 0) ? getY() : lineTop,
						getWidth());

					this.paragraphOpen = true;
					paragraphPending = true;
					startsNewSpan = false;
				}

				// Go through the segments and draw
				for (Iterator i1 = line.getWords().iterator(); i1.hasNext();) {
					lineLayout = (LineLayout) i1.next();

					segments = lineLayout.getSegments().iterator();

					prevSeg = null;

					for (Iterator i2 = segments; i2.hasNext();) {
						currentSeg = (Segment) i2.next();

						if (subtypeUnderline != currentSeg.getStyle().underline) {
							if (currentSeg.getStyle().underline) {
								if (underlines == null)
									underlines = new ArrayList();

								fragment = new TextFragment(
									this,
									startX,
									currentSeg.getStyle().font.size * 0.1F,
									currentSeg.getStyle().font.size * 0.05F,
									currentSeg.getStyle().font.color);

								underlineStartX = startX;
							} else {
								if (prevSeg == null) {
									fragment.descent = startX;
								} else {
									fragment.descent = startX - prevSeg.getTrailingWidth();
								}
								underlines.add(fragment);
							}
							subtypeUnderline = currentSeg.getStyle().underline;
						}

						if (runStart + runLength == currentSeg.getStartIndex()) {
							runLength += currentSeg.getEffectiveEnd();
						} else {
							if (runLength > 0 && (currentStyle.underline || currentStyle.textRise != 0)) {
								if ( currentStyle.underline && currentStyle.textRise != 0 ) {
									writer.write_Tm(startY, lineTop + getY());
								} else if(currentStyle.underline && underlineStartX != lastTextX) {
									writer.write_Tm(underlineStartX, lineTop + getY());
									lastTextX = underlineStartX;
								} else if(currentStyle.textRise != 0 && startY != lastTextX) {
									writer.write_Tm(startY, lineTop + getY());
									lastTextX = startY;
								}
							}

							drawWords(
								writer, currentStyle, runStart,
								runLength, line.getWordSpacing(),
								spanStructureElement, attributeClasses, attributeLists,
								parentTextBlockElement, i, lineTop + getY());

							if ( currentStyle.underline && underlines != null && underlines.size() > 0) {
								drawUnderlines(writer, underlines, lineTop);
								if( lastTextX != startX ) {
									writer.write_Tm(startX, lineTop + getY());
									lastTextX = startX;
								}
								underlines.clear();
							}
							if ( runLength > 0) {
								if (lastUnderline != currentStyle.underline ) {
									lastUnderline = currentStyle.underline;
								}
								if ( currentStyle.underline ) {
									underlineStartX = startX;
								}
							}

							if ( lastTextRise != currentStyle.textRise && runLength > 0 ) {
								lastTextRise = currentStyle.textRise;
								if( lastTextX != startX ) {
									writer.write_Tm(startX, lineTop + getY());
									lastTextX = startX;
								}
							}

							runStart = currentSeg.getStartIndex();
							runLength = currentSeg.getEffectiveEnd();
							currentStyle = currentSeg.getStyle();
							startY = startX;
							if ( currentStyle.underline && currentStyle.textRise != 0) {
								underlineStartX = startX;
							}
						}

						startX += currentSeg.getEffectiveWidth();
						if (line.getStyle().paragraph.align == TextAlign.JUSTIFY)
							startX += currentSeg.getEffectiveEnd() *
								line.getCharacterSpacing() +
								currentSeg.getEffectiveTrailingCount() *
								line.getWordSpacing();

						prevSeg = currentSeg;
					}
				}

				if (subtypeUnderline) {
					fragment.descent = startX;
					underlines.add(fragment);
					subtypeUnderline = false;
				}

				if (currentStyle.underline && runLength > 0 && lastTextX != underlineStartX) {
					writer.write_Tm(underlineStartX, lineTop + getY());
					lastTextX = underlineStartX;
				}

				// Draw the text run using the most recently seen text style
				drawWords(writer, currentStyle,
						runStart, runLength,
						line.getWordSpacing(),
						spanStructureElement, attributeClasses,
						attributeLists, parentTextBlockElement, i, lineTop + getY());

				if ( runLength > 0 ) {
					if ( lastUnderline != currentStyle.underline ) {
						lastUnderline = currentStyle.underline;
					}
					if (lastTextRise != currentStyle.textRise) {
						lastTextRise = currentStyle.textRise;
					}
				}

				if (underlines != null && underlines.size() > 0) {
					drawUnderlines(writer, underlines, lineTop);
				}
			}

			if ( (line.getEndParagraph() || line.getHardReturn()) && !tagSuppressed) {
				if (paragraphOpen) {
					drawSpanPart(i, currentStyle, writer, lineTop + getY(),
							spanCharStart, spanCharCount);
					Tag.finishWriting(writer);
					paragraphOpen = false;
				}

				if(i+1 < lineCount + startLineIndex) {
					if(underlineOpen) {
						drawSpanPart(
							i, currentStyle, writer, lineTop + getY(),
							spanCharStart, spanCharCount);
						Tag.finishWriting(writer);
						underlineOpen = false;
					}

					spanStructureElement = new StructureElement(
						(StandardTagType)parentTextBlockElement.getTagType(), true);
					spanStartY = lastTextX;
					spanStructureElement.setParent(parentTextBlockElement);
					startsNewSpan = true;
					paragraphPending = false;
					for(int j = i+1;j < lineCount + startLineIndex; j++){
						FormattedTextArea$Line nextLine = lines.getLine(j);
						for (Iterator i1 = nextLine.getWords().iterator(); i1.hasNext();) {
							lineLayout = (LineLayout) i1.next();
							Segment firstSeg = lineLayout.getSegments().getSegment(0);
							if (0 == firstSeg.getStyle().textRise && !firstSeg.getStyle().underline) {
								continue;
							}
							this.paragraphPending = true;
							break;
						}
						if(nextLine.getHardReturn() || nextLine.getEndParagraph()){
							break;
						}
					}

					if(!paragraphPending){
						if(currentStyle.underline || currentStyle.textRise > 0){
							lastUnderline = false;
							lastTextRise = 0;
						}
						startsNewSpan=false;
					}
				}
			}
		}

		writer.setCharacterSpacing(0);
		if((underlineOpen || paragraphOpen) && !tagSuppressed){
			if(currentSpan != null){
				drawSpanPart(lineCount + startLineIndex, currentStyle,
						writer, lineTop + getY(), spanCharStart,
						spanCharCount);
			}
			Tag.finishWriting(writer);
		}

		if (this.tagSuppressed) {
			Tag.finishWriting(writer);
		}

		writer.setTextRise(0);
	}

	private int countParagraphLines(int index)
	{
		for ( int i = index; i < lineCount + startLineIndex; i++ ) {
			FormattedTextArea$Line line = this.lines.getLine(i);
			if ( line.getHardReturn() || line.getEndParagraph() ) {
				return (i-index) + 1;
			}
		}

		return (lineCount + startLineIndex) - index + 1;
	}

	private void drawSpanPart(
		final int index, final FormattedTextAreaStyle currentStyle,
		final PageWriter writer, final float y,
		final int charStart, final int charCount) {

		float spanLineY = 0f;
		float spanLeading;
		float spanHeight;
		float spanWidth;
		boolean previousLine = false;

		if(currentSpan != null ) {
			int curSpanLine = index+1;
			if (curSpanLine == 0
					|| (curSpanLine-this.spanStartLine) ==0 ){
				previousLine = true;
				spanLineY = spanStartY;
				curSpanLine += 1;
				if (TaggablePageElement.layoutFlag != 0) {
					spanLineY = getX();
				}
			} else {
				spanLineY = getX();
			}

			float lineY = y;
			Font font = currentStyle.getFont();
			spanLeading = font.getDefaultLeading(currentStyle.font.size);
			if ( lastSpanY == 0f && spanStartLine == this.getStartLineIndex()) {
				lineY = getY() + this.lines.getVAlignOffset(this.vAlign, super.getHeight(), this.startLineIndex, this.lineCount);
			} else if ( lastSpanY == 0f && this.spanStartLine != 0 ) {
				lineY = lineY - spanLeading;
				if (TaggablePageElement.layoutFlag != 0) {
				  lineY = lastSpanY - spanLeading;
				}
			} else {
				lineY = lastSpanY - spanLeading;
			}

			spanHeight = spanLeading;

			if( spanStartLine == 0) {
				spanHeight = spanHeight * (curSpanLine - spanStartLine -1);
				if (TaggablePageElement.layoutFlag != 0) {
				  spanHeight = spanHeight * (curSpanLine - spanStartLine);
				}
			} else {
				spanHeight = spanHeight * (curSpanLine - spanStartLine);
			}
			char displayString[] = new char[charCount];
			float widthToRender = 0;
			System.arraycopy(chars, charStart,displayString ,0, charCount);
			widthToRender = font.getTextWidth(displayString, currentStyle.font.size);
			spanWidth = (widthToRender > getWidth())? getWidth(): widthToRender;
			currentSpan.applyTextStyle(currentStyle, this, writer,
				spanHeight,
				spanLineY,
				lineY,
				spanWidth);

			lastSpanY = y;

			if ( previousLine ) {
				curSpanLine -= 1;
			}

			this.spanStartLine = curSpanLine;
		}
		this.spanCharCount = 0;
	}

	private void applyAttributes(
		final StructureElement structElem,
		final AttributeTypeList attributeList,
		final AttributeClassList attributeClasses,
		final int streamNum){

		if (attributeList != null) {
			for (int i = 0; i < attributeList.size(); i++) {
				AttributeTypeList attrs = structElem.getAttributeLists();
				AttributeObject attObj = (AttributeObject) attributeList
						.getAttributeType(i);
				attrs.add(attObj.copy());
			}
		}

		if (null != attributeClasses) {
			for (int i = 0; i < attributeClasses.size(); i++) {
				AttributeClass newAttClass = (attributeClasses
						.getAttributeClass(i)).resolve((HashMap) null);
				newAttClass.setName(newAttClass.getName() + streamNum);
				structElem.getClasses().add(newAttClass);
			}
		}
	}

	/**
	 * Indicates the type of this element.
	 *
	 * @return returns the type identifier for this element
	 */
	public byte getKind() {
		return 67;
	}

	public boolean isParagraphPending() {
		return this.paragraphPending;
	}

	public boolean hasParagraphBreak() {
		return this.hasMultipleLines;
	}

	private void openSpan(
			final PageWriter writer,
			final FormattedTextAreaStyle currentStyle,
			final StructureElement chunkStructureElement,
			final AttributeClassList attributeClasses,
			final AttributeTypeList attributeList,
			final StructureElement parentTextBlockElement,
			final int index, final float y, final int start,
			final int count) {
		if ( !this.fontApplied ) {
			this.fontApplied = true;
		}

		if (((lastUnderline != currentStyle.underline)
			|| startsNewSpan
			|| lastTextRise != currentStyle.textRise)
			&& !tagSuppressed) {
			if (underlineOpen) {
				FormattedTextAreaStyle tempStyle = new FormattedTextAreaStyle(currentStyle);
				tempStyle.underline = this.lastUnderline;
				tempStyle.textRise = this.lastTextRise;
				drawSpanPart(
					index, tempStyle, writer, y, spanCharStart, spanCharCount);
				Tag.finishWriting(writer);
			}

			this.currentSpan = new StructureElement(
					TagType.getSpan(),true);

			DocumentWriter docWriter = writer.getDocumentWriter();
			docWriter.setStreamCount(docWriter.getStreamCount()+1);

			applyAttributes(
				currentSpan,
				attributeList,
				attributeClasses,
				docWriter.getStreamCount());

			this.spanStartY = this.lastTextX;
			if(chunkStructureElement == null){
				currentSpan.setParent(parentTextBlockElement);
				currentSpan.setIncludeDefaultAttributes(
						parentTextBlockElement.getIncludeDefaultAttributes());

				if (TaggablePageElement.layoutFlag != 0) {
					currentSpan.setParent(chunkStructureElement);
					currentSpan.setIncludeDefaultAttributes(
							chunkStructureElement.getIncludeDefaultAttributes());
				}

			} else {
				currentSpan.setParent(chunkStructureElement);
				currentSpan.setIncludeDefaultAttributes(
					chunkStructureElement.getIncludeDefaultAttributes());
			}

			currentSpan.writeElement(writer, null);

			this.spanCharStart = start;
			this.underlineOpen = true;
			this.startsNewSpan = false;
		}

		writer.setFillColor(currentStyle.font.color);
		writer.setFont(currentStyle.getFont(), currentStyle.font.size);
		writer.setTextRise(currentStyle.textRise);
	}

	/**
	 * Returns an overflow <tt>FormattedTextArea</tt> at this text block's
	 * position and height.
	 *
	 * @return overflow FormattedTextArea object
	 */
	public FormattedTextArea getOverflowFormattedTextArea() {
		return getOverflowFormattedTextArea(super.getX(), super.getY(),
				getHeight());
	}

	/**
	 * Returns an overflow <tt>FormattedTextArea</tt> at the given position
	 * with this text block's height.
	 *
	 * @param x the x position of the overflow <tt>FormattedTextArea</tt>
	 * @param y the y position of the overflow <tt>FormattedTextArea</tt>
	 * @return overflow <tt>FormattedTextArea</tt> object
	 */
	public FormattedTextArea getOverflowFormattedTextArea(final float x,
			final float y) {
		return getOverflowFormattedTextArea(x, y, getHeight());
	}

	/**
	 * Returns an overflow <tt>FormattedTextArea</tt> which contains the
	 * text that did not fit, or null if there is none.
	 *
	 * @param x requested x position
	 * @param y requested y position
	 * @param height requested height
	 * @return overflow <tt>FormattedTextArea</tt>
	 */
	public FormattedTextArea getOverflowFormattedTextArea(final float x,
			final float y, final float height) {
		if (hasOverflowText()) {
			FormattedTextArea textBlock = new FormattedTextArea(this, x, y,
					height);
			textBlock.setTag(getTag());
			textBlock.setTagOrder(getTagOrder());
			return textBlock;
		}

		return null;
	}

	/**
	 * This method returns the height of the current instance's text as it is
	 * wrapped to the page.
	 *
	 * @return height of the text
	 */
	public float getRequiredHeight() {
		ensureLayout();
		return requiredHeight;
	}

	/**
	 * Returns true if overflow text exists.
	 *
	 * @return has overflow text
	 */
	public boolean hasOverflowText() {
		ensureLayout();
		return (startLineIndex + lineCount < lines.size());
	}

	protected FormattedTextArea$LineList getLines() {
		return lines;
	}

	public float getFirstLineHeight() {
		return FormattedTextArea$Line.getLeadingOf(this.lines.getLine(0));
	}

	protected int getStartLineIndex() {
		return startLineIndex;
	}

	protected int getLineCount() {
		return lineCount;
	}

	protected float getYOffset() {
		return yOffset;
	}

	protected int getMinSplitPointLine() {
		if (lines.getLine(startLineIndex).getStyle().paragraph.allowOrphanLines
				|| lines.getLine(startLineIndex).getEndParagraph()
				|| lineCount <= 1) {
			return startLineIndex;
		}

		if (lineCount == 2 || lines.getLine(startLineIndex + 1).getEndParagraph())
			return startLineIndex + 1;

		if (lineCount == 3 || lines.getLine(startLineIndex + 2).getEndParagraph())
			return startLineIndex + 2;

		return startLineIndex + 1;
	}

	protected int getSplitPointLine(final float y) {
		return startLineIndex + lines.getLineCountNoMin(y - getY(), startLineIndex) - 1;
	}

	protected int getMaxSplitPointLine() {
		if (lineCount <= 1)
			return startLineIndex;

		int maxLine = startLineIndex + lineCount - 2;
		if (lines.getLine(maxLine).getEndParagraph() || lines.getLine(maxLine).
				getStyle().paragraph.allowOrphanLines) {
			return maxLine + startLineIndex;
		}

		if (lines.getLine(--maxLine).getEndParagraph())
			return maxLine + startLineIndex;

		if (lines.getLine(--maxLine).getEndParagraph())
			return maxLine + startLineIndex;

		return ++maxLine;
	}

	private void ensureLayout() {
		if (!layoutValid || !layoutStyle.equals(style)) {
			layoutStyle = new FormattedTextAreaStyle(style);
			lines = new FormattedTextArea$LineList(this, this, chars, 0);
			startLineIndex = 0;
			yOffset = 0;
			lineCount = this.lines.getLineCount(getHeight(), startLineIndex);

			requiredHeight = this.lines.getRequiredHeight(startLineIndex);
			layoutValid = true;
		}
	}

	private void drawLines(
			final PageWriter writer,
			final ArrayList underlines,
			final float y) {
		writer.setGraphicsMode();
		writer.setLineCap(LineCap.BUTT);
		writer.setLineStyle(LineStyle.getSolid());

		for (int i = 0; i <= (underlines.size() - 1); i++) {
			TextFragment fragment = (TextFragment) underlines.get(i);

			writer.setStrokeColor(fragment.color);
			writer.setLineWidth(fragment.width);

			writer.write_m_(fragment.left, y + super.getY() + fragment.top);
			writer.write_l_(fragment.descent, y + super.getY() + fragment.top);
			writer.write_S();
		}

		if (writer.getDocument().getTag() != null) {
			this.underlineOpen = true;
		}

		writer.setTextMode();
	}

	private void drawUnderlines(
			final PageWriter writer,
			final ArrayList underlines,
			final float y) {
		writer.endMarkedContent();
		writer.setGraphicsMode();
		Artifact.writeEmptyArtifact(writer);
		writer.setLineCap(LineCap.BUTT);
		writer.setLineStyle(LineStyle.getSolid());

		for (int i = 0; i <= (underlines.size() - 1); i++) {
			TextFragment fragment = (TextFragment) underlines.get(i);

			writer.setStrokeColor(fragment.color);
			writer.setLineWidth(fragment.width);

			writer.write_m_(fragment.left, y + super.getY() + fragment.top);
			writer.write_l_(fragment.descent, y + super.getY() + fragment.top);
			writer.write_S();
		}

		writer.endMarkedContent();
		writer.setTextMode();
	}

	private void placeLine(
			final PageWriter writer,
			final FormattedTextArea$Line line,
			final float y,
			final ScaledFloat startX) {
		// Get the paragraph drawing starting x
		startX.value = super.getX() + line.getStyle().paragraph.leftIndent;

		// If this is a new paragraph, get the indent width and add to startX
		if (line.getNewParagraph())
			startX.value += line.getStyle().paragraph.indent;

		switch (line.getStyle().paragraph.align.getValue()) {
		case 2:
			startX.value +=
				(line.getMaximumWidth() - line.getWidth()) / (float) 2;

			break;

		case 3:
			startX.value += (line.getMaximumWidth() - line.getWidth());
			if (TaggablePageElement.layoutFlag != 0) {
				startX.value +=
					(line.getMaximumWidth() - line.getWidth()) / (float) 2;
			}

			break;

		default:
			break;
		}

		writer.setCharacterSpacing(line.getCharacterSpacing());

		// Position the beginning of the text with Tm
		writer.write_Tm(startX.value, y);
		this.lastTextX = startX.value;
	}

	private void drawWords(
			final PageWriter writer,
			final FormattedTextAreaStyle currentStyle,
			final int runStart,
			final int runLength,
			final float wordSpacing,
			final StructureElement chunkStructElem,
			final AttributeClassList attributeClasses,
			final AttributeTypeList atributeList,
			final StructureElement parentTextBlockElement,
			final int index,final float y) {

		if (runLength > 0) {

			this.openSpan(
				writer, currentStyle, chunkStructElem,
				attributeClasses, atributeList,
				parentTextBlockElement, index, y,
				runStart, runLength);

			// Draw the word text
			if (wordSpacing != 0) {
				writer.writeTJSpaceAdjusted(
					chars, runStart,
					runLength,
					wordSpacing,
					false);
				if (TaggablePageElement.layoutFlag != 0) {
					// Draw the word text
					writer.writeTjTrimmed(
						chars, runStart,
						runLength,
						false);
				}
			} else {
				writer.writeTjTrimmed(
					chars, runStart,
					runLength,
					false);
			}

			this.spanCharCount += runLength;
		}
	}

	/**
	 * Draws a run of characters in one style, with the "TJ" operator when
	 * word spacing is set and with the "Tj" operator otherwise.
	 *
	 * @param writer
	 * @param currentStyle
	 * @param runStart
	 * @param runLength
	 * @param wordSpacing
	 */
	private void drawTextRun(
			final PageWriter writer,
			final FormattedTextAreaStyle currentStyle,
			final int runStart,
			final int runLength,
			final float wordSpacing) {

		// Nothing is drawn for an empty run
		if (runLength > 0) {
			this.applyTextStyle(writer, currentStyle);
			// Draw the word text
			if (wordSpacing != 0) {
				writer.write_TJ(chars, runStart, runLength,
						wordSpacing, false);
				if (TaggablePageElement.layoutFlag != 0) {
					// Draw the word text
					writer.write_Tj_(chars, runStart, runLength, false);
				}
			} else {
				writer.write_Tj_(chars, runStart, runLength, false);
			}
		}
	}

	private void applyTextStyle(PageWriter writer, FormattedTextAreaStyle style) {
		if (!this.fontApplied) {
			this.fontApplied = true;
		}
		writer.setFillColor(style.font.color);

		writer.setFont(style.getFont(), style.font.size);
		writer.setTextRise(style.textRise);
	}

	protected void verifyLicense(final long value) {
	}

	private static String[] messages =
		{
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
		};

	/**
	 * Decodes an array of encoded chars into an array of decoded chars.
	 *
	 * @param s
	 *            An array of encoded chars to decoded into an array of decoded
	 *            chars.
	 * @return An array of decoded chars.
	 **/
	private static char[] decodeChars(final String s) {
		final char[] cryptChars = s.toCharArray();

		if (cryptChars.length == 1)
			cryptChars[0] ^= (char) 0x28;

		return cryptChars;
	}

	/**
	 * Decodes an array of encoded chars into a decoded string.
	 *
	 * @param eChars
	 *            An array of encoded chars to decode into a decoded string.
	 * @return The string which the given array of encoded chars decodes to.
	 **/
	private static String decodeString(final char[] eChars) {
		final char[] decodedChars = eChars;

		for (int i = 0, n = decodedChars.length; i < n; i++)
			decodedChars[i] ^= new char[] { (char) 0x0b, (char) 0x33, (char) 0x61, (char) 0x13, (char) 0x28 }[i % 5];

		return new String(decodedChars).intern();
	}
}
