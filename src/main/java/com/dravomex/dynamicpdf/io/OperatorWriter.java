/*
 * Emits PDF content-stream operators as ASCII bytes into a CompressionBuffer. Drawing coordinates
 * are mapped through the current AreaDimensions, and graphics and text parameters are cached in a
 * PageWriterState. Each write_ method reserves a ContentSegment sized for its output, writes the
 * operands and then the operator name, and, where the operator changes a parameter, records the
 * new value. The matching set methods compare against that record and emit only on a change. Text
 * is encoded through the current font's encoder and the document writer's font subsetter, and q/Q
 * pairs can push and pop the cached state. A text-object flag makes graphics-only operators close
 * an open BT first, and the buffer methods close it before taking the accumulated bytes, either
 * raw or deflated.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.CmykColor;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.ColorSpace;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextRenderingMode;
import com.dravomex.dynamicpdf.text.IFontSubsettable;

import java.util.Stack;

/**
 * Abstract base: subclasses supply write_Do and write_Tf. setFont and every text method read
 * pageState.font and fontSize, and no method here assigns them, so a font must be set through
 * write_Tf before any string is written.
 */
public abstract class OperatorWriter extends Resource {

	/**
	 * Taken from the document writer in the constructor; its compression level decides whether
	 * buffers are taken raw or deflated.
	 */
	private Document document;

	/**
	 * Holds the PageWriterState objects pushed by write_q_(true) and popped by write_Q(true); a
	 * pop with nothing pushed throws EmptyStackException.
	 */
	private Stack stateStack = new Stack();

	private DocumentWriter documentWriter;

	/**
	 * Cache of the parameters last emitted, so the set methods can skip redundant operators;
	 * replaced by a copy on each saving q.
	 */
	private PageWriterState pageState;

	/**
	 * Maps caller coordinates to PDF coordinates for the point-based operators; each setDimensions
	 * call wraps the current value in a new one.
	 */
	private AreaDimensions dimensions;

	/**
	 * True between write_BT and write_ET; setGraphicsMode and setTextMode read it to decide
	 * whether ET or BT must be emitted.
	 */
	private boolean textOpen = false;

	/**
	 * Bitwise union of every flag passed to requireLicense.
	 */
	private int licenseFlags = 0;

	/**
	 * Destination of every operator; each write reserves its segment here in call order.
	 */
	private CompressionBuffer stream;

	/**
	 * Set only by createPageBuffer or createBuffer, and null until one of them runs.
	 */
	private BufferedData buffer;

	/**
	 * Keeps BDC/BMC from opening a second marked-content sequence and keeps EMC from being written
	 * without one.
	 */
	private boolean markedContentOpen = false;

	/**
	 * Reports that this resource needs one PDF object.
	 */
	public int getRequiredPdfObjects() {
		return 1;
	}

	public AreaDimensions getDimensions() {
		return dimensions;
	}

	public Document getDocument() {
		return document;
	}

	public DocumentWriter getDocumentWriter() {
		return documentWriter;
	}

	protected PageWriterState getPageWriterState() {
		return pageState;
	}

	public abstract void write_Do(Resource resource);

	/**
	 * Starts with a fresh PageWriterState and an empty state stack; the document is read from the
	 * writer here, so the writer must be non-null.
	 */
	public OperatorWriter(DocumentWriter documentWriter, CompressionBuffer stream, AreaDimensions dimensions) {
		this.documentWriter = documentWriter;
		this.pageState = new PageWriterState();
		this.dimensions = dimensions;
		this.document = documentWriter.getDocument();
		this.stream = stream;
	}
	
	/**
	 * Unlike the other setDimensions methods this only wraps the dimensions and does not call
	 * writeBegin, so no operators are emitted at this point.
	 */
	public void setDimensionsShift(float dx, float dy, float angle, float scale){
		dimensions = new OffsetAreaDimensions(this.dimensions, dx, dy, angle, scale);
	}

	/**
	 * Wraps the current dimensions, then lets the new object emit its opening operators; each call
	 * nests on the previous one and is meant to be closed with resetDimensions.
	 */
	public void setDimensionsSimpleRotate(float dx, float dy, float angle) {
		dimensions = new RotatedAreaDimensions2(this.dimensions, dx, dy, angle);
		dimensions.writeBegin(this);
	}
	
	public void setDimensionsSimpleRotate(float angle, float dx, float dy, float offsetx1, float offsety1, float scale1) {
		dimensions = new RotatedAreaDimensions2(this.dimensions, angle, dx, dy, offsetx1, offsety1, scale1);
		dimensions.writeBegin(this);
	}

	public void setDimensionsRotate(float angle, float dx, float dy, float offsetx1, float offsety1) {
		dimensions = new RotatedAreaDimensions(this.dimensions, angle, dx, dy, offsetx1, offsety1);
		dimensions.writeBegin(this);
	}

	public void setDimensionsRotate(float angle, float dx, float dy, float offsetx0, float offsety0, float offsetx1, float offsety1, float scale1) {
		dimensions = new RotatedAreaDimensions(this.dimensions, angle, dx, dy, offsetx0, offsety0, offsetx1, offsety1, scale1);
		dimensions.writeBegin(this);
	}

	public void setDimensionsScale(float sx, float sy, float dx, float dy, float offsetx1, float offsety1) {
		dimensions = new ScaledAreaDimensions(this.dimensions, sx, sy, dx, dy, offsetx1, offsety1);
		dimensions.writeBegin(this);
	}

	public void setDimensionsAffine(float a, float b, float c, float d, float offsetx0, float offsety0, float scale0) {
		dimensions = new RotatedArea(this.dimensions, a, b, c, d, offsetx0, offsety0, scale0);
		dimensions.writeBegin(this);
	}

	public void setDimensionsTransform(float a, float b, float c, float d, float dx0, float dy0, float scale0, float offsetx1, float offsety1, float scale1) {
		dimensions = new RotatedArea(this.dimensions, a, b, c, d, dx0, dy0, scale0, offsetx1, offsety1, scale1);
		dimensions.writeBegin(this);
	}

	/**
	 * writeEnd must run on the same object that wrote the begin operators, so it comes before the
	 * field is replaced with whatever copy() returns.
	 */
	public void resetDimensions() {
		dimensions.writeEnd(this);
		dimensions = dimensions.copy();
	}

	/**
	 * Writes "/" followed by the text's bytes in the platform default charset, with no separator;
	 * the reserved size is the character count plus one.
	 */
	public void writeNameText(Object _text) {
		String text = _text.toString();
		ContentSegment segment = stream.reserveBuffer(text.length() + 1);
		segment.writeByte((byte) '/');
		segment.writeBytes(text.getBytes());
	}
	
	/**
	 * The 21 bytes are 8 fixed bytes for "<</MCID ", up to 11 for an int such as -2147483648, and
	 * 2 for ">>"; id 7 gives "<</MCID 7>>".
	 */
	public void writeMarkedContentId(int id) {
		ContentSegment segment = stream.reserveBuffer(21);
		// <<
		// Specifies the begin mark for the dictionary object.
		segment.writeByte((byte) '<');
		segment.writeByte((byte) '<');
		// /
		// Specifies the begin mark for the dictionary key.
		segment.writeByte((byte) '/');
		// M
		segment.writeByte((byte) 'M');
		// C
		segment.writeByte((byte) 'C');
		// I
		segment.writeByte((byte) 'I');
		// D
		segment.writeByte((byte) 'D');
		// (space)
		segment.writeByte((byte) ' ');
		segment.writeInt(id);
		// >
		// Specifies the end mark for the dictionary object.
		segment.writeByte((byte) '>');
		segment.writeByte((byte) '>');
	}
	
	/**
	 * Writes only the operator; PDF expects the tag and property operands, such as
	 * writeMarkedContentId output, to be written before it. A second call while a sequence is open
	 * does nothing.
	 */
	public void beginMarkedContentBDC() {
		if (markedContentOpen) {
			return;
		}
		ContentSegment segment = stream.reserveBuffer(4);
		// B
		segment.writeByte((byte) 'B');
		// D
		segment.writeByte((byte) 'D');
		// C
		segment.writeByte((byte) 'C');
		segment.writeByte((byte) '\n');
		markedContentOpen = true;
	}
	
	/**
	 * Same guard as the BDC form; the single tag operand must already be in the stream.
	 */
	public void beginMarkedContentBMC() {
		if (markedContentOpen) {
			return;
		}
		ContentSegment segment = stream.reserveBuffer(4);
		// B
		segment.writeByte((byte) 'B');
		// M
		segment.writeByte((byte) 'M');
		// C
		segment.writeByte((byte) 'C');
		segment.writeByte((byte) '\n');
		markedContentOpen = true;
	}
	
	/**
	 * Writes "<<" with no trailing space; the caller adds the entries and writeDictEnd.
	 */
	public void writeDictStart() {
		ContentSegment segment = stream.reserveBuffer(2);
		segment.writeByte((byte) '<');
		segment.writeByte((byte) '<');
	}
	
	public void writeArrayEnd() {
		stream.reserveBuffer(1).writeByte((byte) ']');
	}
	
	public void writeArrayStart() {
		stream.reserveBuffer(1).writeByte((byte) '[');
	}
	
	public void writeDictEnd() {
		ContentSegment segment = stream.reserveBuffer(2);
		segment.writeByte((byte) '>');
		segment.writeByte((byte) '>');
	}
	
	/**
	 * Writes the number with no separator, so the caller supplies surrounding spaces.
	 */
	public void writeFloatValue(float value) {
		stream.reserveBuffer(10).writeFloatTwoDecimals(value);
	}
	
	/**
	 * Writes "/" and the bytes as given; no escaping is applied.
	 */
	public void writeName(byte [] bytes) {
		final ContentSegment segment = stream.reserveBuffer(bytes.length + 1);
		segment.writeByte((byte) '/');
		segment.writeBytes(bytes);
	}
	
	/**
	 * Produces a one-character name, for example 'F' gives "/F".
	 */
	public void writeName(byte nameStart) {
		final ContentSegment segment = stream.reserveBuffer(2);
		segment.writeByte((byte) '/');
		segment.writeByte(nameStart);
	}
	
	/**
	 * Writes EMC only when a sequence is open, so an unmatched call emits nothing and resets
	 * nothing.
	 */
	public void endMarkedContent() {
		if (markedContentOpen) {
			ContentSegment segment = stream.reserveBuffer(4);
			// E
			segment.writeByte((byte) 'E');
			// M
			segment.writeByte((byte) 'M');
			// C
			segment.writeByte((byte) 'C');
			segment.writeByte((byte) '\n');
			markedContentOpen = false;
		}
	}
	
	/**
	 * Unguarded: it writes BT even if a text object is already open; setTextMode is the entry that
	 * checks the flag first.
	 */
	public void write_BT() {
		textOpen = true;
		ContentSegment segment = stream.reserveBuffer(3);
		// B
		segment.writeByte((byte) 'B');
		// T
		segment.writeByte((byte) 'T');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Clears the flag so later q, Q and buffer calls do not emit a second ET.
	 */
	public void write_ET() {
		textOpen = false;
		ContentSegment segment = stream.reserveBuffer(3);
		// E
		segment.writeByte((byte) 'E');
		// T
		segment.writeByte((byte) 'T');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Marks the current path as a clip with the nonzero rule; by PDF rules it takes effect at the
	 * next painting operator, often write_n.
	 */
	public void write_W() {
		ContentSegment segment = stream.reserveBuffer(2);
		// W
		segment.writeByte((byte) 'W');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Same as write_W but with the even-odd rule.
	 */
	public void write_Wx() {
		ContentSegment segment = stream.reserveBuffer(3);
		// W
		segment.writeByte((byte) 'W');
		// *
		segment.writeByte((byte) '*');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Shows the whole array, from index 0 to its length.
	 */
	public void write_Tj_(char[] data, boolean useKerning) {
		write_Tj_(data, 0, data.length, useKerning);
	}

	/**
	 * Reserves two bytes per encoded byte for each character, plus five for the operator and
	 * delimiters; the encoder writes the string operand and Tj follows directly.
	 */
	public void write_Tj_(char[] data, int start, int count, boolean useKerning) {
		ContentSegment segment = this.stream.reserveBuffer(count * this.pageState.font.getEncoder().getByteWidth() * 2 + 5);

		this.pageState.font.getEncoder().writeEncoded(segment, getDocumentWriter().getFontSubsetter(), data, start, count, useKerning);
		// T
		segment.writeByte((byte) 'T');
		// j
		segment.writeByte((byte) 'j');
		segment.writeByte((byte) '\n');
	}

	/**
	 * With data "Hi there", start 0 and count 2, the character at index 2 is a space, so "Hi " (3
	 * characters) is shown.
	 */
	public void writeTjTrimmed(char[] data, int start, int count, boolean useKerning) {		
		this.write_Tj_(data, start, this.skipTrailingSpace(data, start, count), useKerning);
	}

	/**
	 * Opens a TJ array built piecewise: call this, then any mix of write_TJ_Text and
	 * write_TJ_SpaceLength, then write_TJ_Close.
	 */
	public void write_TJ_Open() {
		stream.reserveBuffer(1).writeByte((byte) '[');
	}

	public void write_TJ_Text(char[] data, int start, int count,
			boolean useKerning) {
		// Reserves two extra bytes beyond the encoded text; no operator follows, since the array
		// is closed by write_TJ_Close.
		final ContentSegment segment = this.stream.reserveBuffer(count * this.pageState.font.getEncoder().getByteWidth() * 2 + 2);

		this.pageState.font.getEncoder().writeEncoded(segment, getDocumentWriter().getFontSubsetter(), data, start, count, useKerning);
	}
	
	/**
	 * The number is in thousandths of text space; by PDF rules a negative value moves the next
	 * glyph right and a positive one moves it left.
	 */
	public void write_TJ_SpaceLength(int length) {
		stream.reserveBuffer(11).writeInt(length);
	}

	/**
	 * Writes "]TJ" and a newline, ending the array opened by write_TJ_Open.
	 */
	public void write_TJ_Close() {
		ContentSegment segment = stream.reserveBuffer(4);
		// ]
		segment.writeByte((byte) ']');
		// T
		segment.writeByte((byte) 'T');
		// J
		segment.writeByte((byte) 'J');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Shows text as one TJ array, splitting it at spaces and putting a numeric adjustment after
	 * each space-ended piece, so word gaps change by wordSpacing without a Tw operator.
	 */
	public void write_TJ(char[] data, int start, int count, float wordSpacing,
			boolean useKerning) {
		// Copies a static flag; when it is true, each loop's first pass runs even if its condition
		// already fails, and with useKerning both the backward and forward passes run.
		boolean contract = DocumentWriter.enabled;
		// [
		stream.reserveBuffer(1).writeByte((byte) '[');

		// wordSpacing 2 at fontSize 10 gives -2 * 1000 / 10 = -200, widening each gap by 2 units;
		// a fontSize of 0 makes the float quotient infinite, and the int cast saturates to
		// Integer.MIN_VALUE or MAX_VALUE.
		int kerning = (int)(-wordSpacing * 1000f / getPageWriterState().fontSize);

		ContentSegment ps;

		// The labelled block lets the kerning branch skip the forward pass with break while both
		// paths still reach the shared ]TJ tail with ps assigned.
		textWritten: {
			if (useKerning) {
				// Walks the text backwards, from its last character to the first.
				int i = start + count - 1;
				int length = 0;
				boolean skipCheck = contract;
				// Stops before reaching start, so the first character is never tested here; each
				// space found emits the length characters after it, from i + 1, followed by the
				// adjustment.
				while (skipCheck || i > start) {
					skipCheck = false;
					if (data[i] == ' ') {
						ContentSegment segment = stream.reserveBuffer(length * this.pageState.font.getEncoder().getByteWidth() * 2 + 13);
						this.pageState.font.getEncoder().writeEncoded(segment,
								getDocumentWriter().getFontSubsetter(), data, i + 1,
								length, useKerning);

						// Specifies a character word spacing adjustment. The value
						// of this parameter is specified in text space units.
						segment.writeInt(kerning);

						length = 0;
					}
					length++;
					i--;
				}
				// The final piece starts at i and takes length + 1 characters, covering the
				// untested first character; the 6 extra bytes leave room for "]TJ" and the newline
				// written into ps below.
				ps = stream.reserveBuffer((length + 1) * this.pageState.font.getEncoder().getByteWidth() * 2 + 6);
				this.pageState.font.getEncoder().writeEncoded(ps,
						getDocumentWriter().getFontSubsetter(), data, i, length + 1,
						useKerning);
				if (!contract) {
					break textWritten;
				}
			}

			int begin = start;
			int i = start;
			int length = 0;
			boolean skipCheck = contract;
			// Because length grows before the space test, each piece ends with its own space: "ab
			// c" yields "ab ", -200, then "c".
			while (skipCheck || i < start + count) {
				skipCheck = false;
				length++;
				if (data[i] == ' ') {
					ContentSegment segment = stream.reserveBuffer(length * this.pageState.font.getEncoder().getByteWidth() * 2 + 13);
					this.pageState.font.getEncoder().writeEncoded(segment,
							getDocumentWriter().getFontSubsetter(), data, begin, length,
							useKerning);

					// Specifies a character word spacing adjustment. The value
					// of this parameter is specified in text space units.
					segment.writeInt(kerning);

					begin = i + 1;
					length = 0;
				}
				i++;
			}
			// Writes what follows the last space; if the text ends in a space, length is 0 and the
			// encoder receives an empty range.
			ps = stream.reserveBuffer(length * this.pageState.font.getEncoder().getByteWidth() * 2 + 6);
			this.pageState.font.getEncoder().writeEncoded(ps,
					getDocumentWriter().getFontSubsetter(), data, begin, length,
					useKerning);
		}

		// ]
		ps.writeByte((byte) ']');
		// T
		ps.writeByte((byte) 'T');
		// J
		ps.writeByte((byte) 'J');
		ps.writeByte((byte) '\n');
	}
	
	/**
	 * Same as write_TJ, except that the last piece of the forward pass takes in the space that
	 * directly follows the range, if there is one.
	 */
	public void writeTJSpaceAdjusted(char[] data, int start, int count, float wordSpacing,
			boolean useKerning) {
		boolean contract = DocumentWriter.enabled;
		// [
		stream.reserveBuffer(1).writeByte((byte) '[');

		int kerning = (int)(-wordSpacing * 1000f / getPageWriterState().fontSize);

		ContentSegment ps;

		textWritten: {
			if (useKerning) {
				// Walks the text backwards, from its last character to the first.
				int i = start + count - 1;
				int length = 0;
				boolean skipCheck = contract;
				while (skipCheck || i > start) {
					skipCheck = false;
					if (data[i] == ' ') {
						ContentSegment segment = stream.reserveBuffer(length * this.pageState.font.getEncoder().getByteWidth() * 2 + 13);
						this.pageState.font.getEncoder().writeEncoded(segment,
								getDocumentWriter().getFontSubsetter(), data, i + 1,
								length, useKerning);

						// Specifies a character word spacing adjustment. The value
						// of this parameter is specified in text space units.
						segment.writeInt(kerning);

						length = 0;
					}
					length++;
					i--;
				}
				ps = stream.reserveBuffer((length + 1) * this.pageState.font.getEncoder().getByteWidth() * 2 + 6);
				this.pageState.font.getEncoder().writeEncoded(ps,
						getDocumentWriter().getFontSubsetter(), data, i, length + 1,
						useKerning);
				if (!contract) {
					break textWritten;
				}
			}

			int begin = start;
			int i = start;
			int length = 0;
			boolean skipCheck = contract;
			while (skipCheck || i < start + count) {
				skipCheck = false;
				length++;
				if (data[i] == ' ') {
					ContentSegment segment = stream.reserveBuffer(length * this.pageState.font.getEncoder().getByteWidth() * 2 + 13);
					this.pageState.font.getEncoder().writeEncoded(segment,
							getDocumentWriter().getFontSubsetter(), data, begin, length,
							useKerning);

					// Specifies a character word spacing adjustment. The value
					// of this parameter is specified in text space units.
					segment.writeInt(kerning);

					begin = i + 1;
					length = 0;
				}
				i++;
			}
			
			// With data "ab cd " and count 5, the last piece begins at 3 with length 2, and index
			// 5 holds a space, so "cd " is written.
			length = skipTrailingSpace(data, begin, length);
			
			ps = stream.reserveBuffer(length * this.pageState.font.getEncoder().getByteWidth() * 2 + 6);
			this.pageState.font.getEncoder().writeEncoded(ps,
					getDocumentWriter().getFontSubsetter(), data, begin, length,
					useKerning);
		}

		// ]
		ps.writeByte((byte) ']');
		// T
		ps.writeByte((byte) 'T');
		// J
		ps.writeByte((byte) 'J');
		ps.writeByte((byte) '\n');
	}
	

	/**
	 * The value is cached after writing so setCharacterSpacing can skip a repeat.
	 */
	public void write_Tc(float charSpace) {
		ContentSegment segment = stream.reserveBuffer(14);
		segment.writeFloatTwoDecimals(charSpace);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// c
		segment.writeByte((byte) 'c');
		segment.writeByte((byte) '\n');
		pageState.characterSpacing = charSpace;
	}

	/**
	 * Sets word spacing and caches it for setWordSpacing.
	 */
	public void write_Tw(float wordSpace) {
		ContentSegment segment = stream.reserveBuffer(14);
		segment.writeFloatTwoDecimals(wordSpace);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// w
		segment.writeByte((byte) 'w');
		segment.writeByte((byte) '\n');
		pageState.wordSpacing = wordSpace;
	}

	/**
	 * Horizontal scaling in percent; setTextDefaults treats 100 as the baseline.
	 */
	public void write_Tz(float scale) {
		ContentSegment segment = stream.reserveBuffer(14);
		segment.writeFloatTwoDecimals(scale);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// z
		segment.writeByte((byte) 'z');
		segment.writeByte((byte) '\n');
		pageState.horizontalScaling = scale;
	}

	/**
	 * The cached leading is what T* and the ' and " operators move by in the viewer.
	 */
	public void write_TL(float leading) {
		ContentSegment segment = stream.reserveBuffer(14);
		segment.writeFloatTwoDecimals(leading);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// L
		segment.writeByte((byte) 'L');
		segment.writeByte((byte) '\n');
		pageState.leading = leading;
	}

	/**
	 * Writes the mode's integer value; 7 bytes leaves 3 for the number.
	 */
	public void write_Tr(TextRenderingMode rendering) {
		ContentSegment segment = stream.reserveBuffer(7);
		segment.writeInt(rendering.getValue());
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// r
		segment.writeByte((byte) 'r');
		segment.writeByte((byte) '\n');
		pageState.textRenderingMode = rendering;
	}

	/**
	 * Text rise shifts the baseline; cached for setTextRise.
	 */
	public void write_Ts(float rise) {
		ContentSegment segment = stream.reserveBuffer(14);
		segment.writeFloatTwoDecimals(rise);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// s
		segment.writeByte((byte) 's');
		segment.writeByte((byte) '\n');
		pageState.textRise = rise;
	}

	public abstract void write_Tf(Font font, float fontSize);

	/**
	 * The style writes its own operator; the object itself is cached, so setLineStyle later
	 * compares by reference.
	 */
	public void write_d(LineStyle lineStyle) {
		lineStyle.draw(this);
		getPageWriterState().lineStyle = lineStyle;
	}

	/**
	 * The angle is in degrees, converted to radians and negated; 90 gives a about 0, b = -1, c =
	 * 1, d about 0, a clockwise quarter turn in PDF space.
	 */
	public void write_Tm(float angle, float x, float y) {
		double theta = -angle * 0.017453292519943295;
		float a = (float) (Math.cos(theta));
		float b = (float) (Math.sin(theta));
		float c = -b;
		float d = a;
		write_Tm(a, b, c, d, x, y);
	}

	/**
	 * Writes an identity matrix as literal digits; only the translation goes through the
	 * dimensions, using 33 bytes in all.
	 */
	public void write_Tm(float x, float y) {
		ContentSegment segment = stream.reserveBuffer(33);
		// a
		segment.writeByte((byte) '1');
		segment.writeByte((byte) ' ');
		// b
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		// c
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		// d
		segment.writeByte((byte) '1');
		segment.writeByte((byte) ' ');
		// e
		float pdfX = getDimensions().getPdfX(x);
		segment.writeFloatTwoDecimals(pdfX);
		segment.writeByte((byte) ' ');
		// f
		float pdfY = getDimensions().getPdfY(y);
		segment.writeFloatTwoDecimals(pdfY);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// m
		segment.writeByte((byte) 'm');
		segment.writeByte((byte) '\n');
	}

	/**
	 * a to d are written with writeFloat and are not mapped; only x and y pass through the
	 * dimensions.
	 */
	public void write_Tm(float a, float b, float c, float d, float x, float y) {
		ContentSegment segment = stream.reserveBuffer(73);
		// a
		segment.writeFloat(a);
		segment.writeByte((byte) ' ');
		// b
		segment.writeFloat(b);
		segment.writeByte((byte) ' ');
		// c
		segment.writeFloat(c);
		segment.writeByte((byte) ' ');
		// d
		segment.writeFloat(d);
		segment.writeByte((byte) ' ');
		// e
		float pdfX = getDimensions().getPdfX(x);
		segment.writeFloatTwoDecimals(pdfX);
		segment.writeByte((byte) ' ');
		// f
		float pdfY = getDimensions().getPdfY(y);
		segment.writeFloatTwoDecimals(pdfY);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// m
		segment.writeByte((byte) 'm');
		segment.writeByte((byte) '\n');
	}

	/**
	 * e and f are written as 0 and not mapped, so the text origin is at the user-space origin.
	 */
	public void write_Tm(float a, float b, float c, float d) {
		ContentSegment segment = stream.reserveBuffer(55);
		// a
		segment.writeFloat(a);
		segment.writeByte((byte) ' ');
		// b
		segment.writeFloat(b);
		segment.writeByte((byte) ' ');
		// c
		segment.writeFloat(c);
		segment.writeByte((byte) ' ');
		// d
		segment.writeFloat(d);
		segment.writeByte((byte) ' ');
		// e
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		// f
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// m
		segment.writeByte((byte) 'm');
		segment.writeByte((byte) '\n');
	}

	/**
	 * The " operator sets word and character spacing, moves to the next line, then shows the
	 * string, so both spacings are cached afterward.
	 */
	public void write_DQuote(float wordSpacing, float charSpace, char[] data,
			int start, int count, boolean useKerning) {
		ContentSegment segment = stream.reserveBuffer(count * this.pageState.font.getEncoder().getByteWidth() * 2 + 28);
		// aw
		segment.writeFloat(wordSpacing);
		segment.writeByte((byte) ' ');
		// ac
		segment.writeFloat(charSpace);
		segment.writeByte((byte) ' ');
		// string
		this.pageState.font.getEncoder().writeEncoded(segment,
				getDocumentWriter().getFontSubsetter(), data, start, count,
				useKerning);
		// "
		segment.writeByte((byte) '"');
		segment.writeByte((byte) '\n');
		getPageWriterState().wordSpacing = wordSpacing;
		getPageWriterState().characterSpacing = charSpace;
	}

	/**
	 * Starts a new subpath at the mapped point.
	 */
	public void write_m_(float x, float y) {
		ContentSegment segment = stream.reserveBuffer(26);
		// x
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x));
		segment.writeByte((byte) ' ');
		// y
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y));
		segment.writeByte((byte) ' ');
		// m
		segment.writeByte((byte) 'm');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Appends a straight segment to the mapped point.
	 */
	public void write_l_(float x, float y) {
		ContentSegment segment = stream.reserveBuffer(26);
		// x
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x));
		segment.writeByte((byte) ' ');
		// y
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y));
		segment.writeByte((byte) ' ');
		// l
		segment.writeByte((byte) 'l');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Cubic Bezier with two control points; all six coordinates are mapped.
	 */
	public void write_c(float x1, float y1, float x2, float y2, float x3,
			float y3) {
		ContentSegment segment = stream.reserveBuffer(68);
		// x1
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x1));
		segment.writeByte((byte) ' ');
		// y1
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y1));
		segment.writeByte((byte) ' ');
		// x2
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x2));
		segment.writeByte((byte) ' ');
		// y2
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y2));
		segment.writeByte((byte) ' ');
		// x3
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x3));
		segment.writeByte((byte) ' ');
		// y3
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y3));
		segment.writeByte((byte) ' ');
		// c
		segment.writeByte((byte) 'c');
		segment.writeByte((byte) '\n');
	}

	/**
	 * The v form takes the current point as its first control point.
	 */
	public void write_v(float x2, float y2, float x3, float y3) {
		ContentSegment segment = stream.reserveBuffer(46);
		// x2
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x2));
		segment.writeByte((byte) ' ');
		// y2
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y2));
		segment.writeByte((byte) ' ');
		// x3
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x3));
		segment.writeByte((byte) ' ');
		// y3
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y3));
		segment.writeByte((byte) ' ');
		// v
		segment.writeByte((byte) 'v');
		segment.writeByte((byte) '\n');
	}

	/**
	 * The y form uses the end point as its second control point.
	 */
	public void write_y(float x1, float y1, float x3, float y3) {
		ContentSegment segment = stream.reserveBuffer(46);
		// x1
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x1));
		segment.writeByte((byte) ' ');
		// y1
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y1));
		segment.writeByte((byte) ' ');
		// x3
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x3));
		segment.writeByte((byte) ' ');
		// y3
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y3));
		segment.writeByte((byte) ' ');
		// y
		segment.writeByte((byte) 'y');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Only the corner passes through the dimensions; width and height are written exactly as
	 * given.
	 */
	public void write_re(float x, float y, float width, float height) {
		ContentSegment segment = stream.reserveBuffer(47);
		// x
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x));
		segment.writeByte((byte) ' ');
		// y
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y + height));
		// y + height in lieu of y

		segment.writeByte((byte) ' ');
		// width
		segment.writeFloatTwoDecimals(width);
		segment.writeByte((byte) ' ');
		// height
		segment.writeFloatTwoDecimals(height);
		segment.writeByte((byte) ' ');
		// re
		segment.writeByte((byte) 'r');
		segment.writeByte((byte) 'e');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Compares by reference, so an equal but distinct LineStyle object is emitted again.
	 */
	public void setLineStyle(LineStyle lineStyle) {
		if (getPageWriterState().lineStyle != lineStyle) {
			write_d(lineStyle);
		}
	}

	/**
	 * Writes only the two mapped operands with a space between them; the caller appends the
	 * operator.
	 */
	public void writePoint(float x, float y) {
		ContentSegment segment = stream.reserveBuffer(21);
		// x
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x));
		segment.writeSpace();
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y));
	}

	/**
	 * Writes the mapped x with no separator.
	 */
	public void writePointX(float x) {
		ContentSegment segment = stream.reserveBuffer(10);
		// x
		segment.writeFloatTwoDecimals(getDimensions().getPdfX(x));
	}

	/**
	 * Writes the mapped y with no separator.
	 */
	public void writePointY(float y) {
		ContentSegment segment = stream.reserveBuffer(10);
		// y
		segment.writeFloatTwoDecimals(getDimensions().getPdfY(y));
	}

	/**
	 * Sets the line width and caches it for setLineWidth.
	 */
	public void write_w_(float lineWidth) {
		ContentSegment segment = stream.reserveBuffer(13);
		// lineWidth
		segment.writeFloatTwoDecimals(lineWidth);
		segment.writeByte((byte) ' ');
		// w
		segment.writeByte((byte) 'w');
		segment.writeByte((byte) '\n');
		pageState.lineWidth = lineWidth;
	}

	/**
	 * Writes the cap's integer value and caches the enum.
	 */
	public void write_J(LineCap lineCap) {
		ContentSegment segment = stream.reserveBuffer(6);
		segment.writeInt(lineCap.getValue());
		segment.writeByte((byte) ' ');
		// J
		segment.writeByte((byte) 'J');
		segment.writeByte((byte) '\n');
		pageState.lineCap = lineCap;
	}

	/**
	 * Writes the join's integer value and caches the enum.
	 */
	public void write_j_(LineJoin lineJoin) {
		ContentSegment segment = stream.reserveBuffer(6);
		// lineJoin
		segment.writeInt(lineJoin.getValue());
		segment.writeByte((byte) ' ');
		// j
		segment.writeByte((byte) 'j');
		segment.writeByte((byte) '\n');
		pageState.lineJoin = lineJoin;
	}

	/**
	 * Sets the miter limit and caches it for setMiterLimit.
	 */
	public void write_M(float miterLimit) {
		ContentSegment segment = stream.reserveBuffer(13);
		// m
		segment.writeFloatTwoDecimals(miterLimit);
		segment.writeByte((byte) ' ');
		// M
		segment.writeByte((byte) 'M');
		segment.writeByte((byte) '\n');
		pageState.miterLimit = miterLimit;
	}

	/**
	 * Offsets are relative to the current line start and are not mapped through the dimensions.
	 */
	public void write_Td_(float x, float y) {
		ContentSegment segment = stream.reserveBuffer(25);
		// x
		segment.writeFloatTwoDecimals(x);
		segment.writeByte((byte) ' ');
		// y
		segment.writeFloatTwoDecimals(y);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// d
		segment.writeByte((byte) 'd');
		segment.writeByte((byte) '\n');
	}

	/**
	 * PDF TD also sets leading to minus its ty operand; since -y is written, the leading becomes
	 * y: y = 12 writes -12 and caches 12.
	 */
	public void write_TD(float x, float y) {
		ContentSegment segment = stream.reserveBuffer(25);
		// x
		segment.writeFloatTwoDecimals(x);
		segment.writeByte((byte) ' ');
		// y
		segment.writeFloatTwoDecimals(-y);
		segment.writeByte((byte) ' ');
		// T
		segment.writeByte((byte) 'T');
		// D
		segment.writeByte((byte) 'D');
		segment.writeByte((byte) '\n');
		pageState.leading = y;
	}

	/**
	 * Moves to the next line by the current leading.
	 */
	public void write_Tx() {
		ContentSegment segment = stream.reserveBuffer(3);
		// T*
		segment.writeByte((byte) 'T');
		// *
		segment.writeByte((byte) '*');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Caches both the color and the DeviceGray space so later comparisons see the new stroke
	 * state.
	 */
	public void write_G(Grayscale gray) {
		ContentSegment segment = stream.reserveBuffer(8);
		// gray
		segment.writeFraction(gray.getGrayLevel());
		segment.writeByte((byte) ' ');
		// G
		segment.writeByte((byte) 'G');
		segment.writeByte((byte) '\n');
		pageState.strokeColor = gray;
		pageState.strokeColorSpace = ColorSpace.getDeviceGray();
	}

	/**
	 * Fill counterpart of write_G.
	 */
	public void write_g_(Grayscale gray) {
		ContentSegment segment = stream.reserveBuffer(8);
		// gray
		segment.writeFraction(gray.getGrayLevel());
		segment.writeByte((byte) ' ');
		// g
		segment.writeByte((byte) 'g');
		segment.writeByte((byte) '\n');
		pageState.fillColor = gray;
		pageState.fillColorSpace = ColorSpace.getDeviceGray();
	}

	/**
	 * Caches the color and DeviceRGB as the stroke state.
	 */
	public void write_RG(RgbColor color) {
		ContentSegment segment = stream.reserveBuffer(21);
		// r
		segment.writeFraction(color.getR());
		segment.writeByte((byte) ' ');
		// g
		segment.writeFraction(color.getG());
		segment.writeByte((byte) ' ');
		// b
		segment.writeFraction(color.getB());
		segment.writeByte((byte) ' ');
		// R
		segment.writeByte((byte) 'R');
		segment.writeByte((byte) 'G');
		segment.writeByte((byte) '\n');
		pageState.strokeColor = color;
		pageState.strokeColorSpace = ColorSpace.getDeviceRgb();
	}

	/**
	 * Fill counterpart of write_RG.
	 */
	public void write_rg_(RgbColor color) {
		ContentSegment segment = stream.reserveBuffer(21);
		// r
		segment.writeFraction(color.getR());
		segment.writeByte((byte) ' ');
		// g
		segment.writeFraction(color.getG());
		segment.writeByte((byte) ' ');
		// b
		segment.writeFraction(color.getB());
		segment.writeByte((byte) ' ');
		// r
		segment.writeByte((byte) 'r');
		// g
		segment.writeByte((byte) 'g');
		segment.writeByte((byte) '\n');
		pageState.fillColor = color;
		pageState.fillColorSpace = ColorSpace.getDeviceRgb();
	}

	/**
	 * Records the RGB space but leaves fillColor unchanged, so setFillColor still compares against
	 * the last Color cached.
	 */
	public void writeFillRgbValues(float red, float green, float blue) {
		ContentSegment segment = stream.reserveBuffer(21);
		// r
		segment.writeFraction(red);
		segment.writeByte((byte) ' ');
		// g
		segment.writeFraction(green);
		segment.writeByte((byte) ' ');
		// b
		segment.writeFraction(blue);
		segment.writeByte((byte) ' ');
		// r
		segment.writeByte((byte) 'r');
		// g
		segment.writeByte((byte) 'g');
		segment.writeByte((byte) '\n');
		pageState.fillColorSpace = ColorSpace.getDeviceRgb();
	}
	
	/**
	 * Like writeFillRgbValues, this updates only the stroke color space.
	 */
	public void writeStrokeRgbValues(float red, float green, float blue) {
		ContentSegment segment = stream.reserveBuffer(21);
		// r
		segment.writeFraction(red);
		segment.writeByte((byte) ' ');
		// g
		segment.writeFraction(green);
		segment.writeByte((byte) ' ');
		// b
		segment.writeFraction(blue);
		segment.writeByte((byte) ' ');
		// R
		segment.writeByte((byte) 'R');
		// G
		segment.writeByte((byte) 'G');
		segment.writeByte((byte) '\n');
		pageState.strokeColorSpace = ColorSpace.getDeviceRgb();
	}
	
	/**
	 * Caches the color and DeviceCMYK as the stroke state.
	 */
	public void write_K(CmykColor color) {
		ContentSegment segment = stream.reserveBuffer(26);
		// c
		segment.writeFraction(color.getC());
		segment.writeByte((byte) ' ');
		// m
		segment.writeFraction(color.getM());
		segment.writeByte((byte) ' ');
		// y
		segment.writeFraction(color.getY());
		segment.writeByte((byte) ' ');
		// k
		segment.writeFraction(color.getK());
		segment.writeByte((byte) ' ');
		// K
		segment.writeByte((byte) 'K');
		segment.writeByte((byte) '\n');
		pageState.strokeColor = color;
		pageState.strokeColorSpace = ColorSpace.getDeviceCmyk();
	}

	/**
	 * Fill counterpart of write_K.
	 */
	public void write_k_(CmykColor color) {
		ContentSegment segment = stream.reserveBuffer(26);
		// c
		segment.writeFraction(color.getC());
		segment.writeByte((byte) ' ');
		// m
		segment.writeFraction(color.getM());
		segment.writeByte((byte) ' ');
		// y
		segment.writeFraction(color.getY());
		segment.writeByte((byte) ' ');
		// k
		segment.writeFraction(color.getK());
		segment.writeByte((byte) ' ');
		// k
		segment.writeByte((byte) 'k');
		segment.writeByte((byte) '\n');
		pageState.fillColor = color;
		pageState.fillColorSpace = ColorSpace.getDeviceCmyk();
	}

	/**
	 * Pushes the current state and continues on a copy, so changes after q land on the copy and
	 * write_Q(true) can bring back the pushed one.
	 */
	public void write_q_(boolean save) {
		if (save) {
			stateStack.push(pageState);
			pageState = new PageWriterState(pageState);
		}
		write_q_();
	}

	/**
	 * After popping, the restored font, if it implements IFontSubsettable, becomes the document
	 * writer's subsetter again so later strings are subset against the font in effect.
	 */
	public void write_Q(boolean save) {
		if (save) {
			pageState = (PageWriterState) stateStack.pop();
			if (pageState.font instanceof IFontSubsettable) {
				this.documentWriter
						.setFontSubsetter((IFontSubsettable) pageState.font);
			}
		}
		write_Q();
	}

	/**
	 * PDF does not allow q or Q inside a text object, so any open BT is closed first.
	 */
	public void write_q_() {
		setGraphicsMode();
		ContentSegment segment = stream.reserveBuffer(2);
		segment.writeByte((byte) 'q');
		segment.writeByte((byte) '\n');
	}

	public void write_Q() {
		setGraphicsMode();
		ContentSegment segment = stream.reserveBuffer(2);
		segment.writeByte((byte) 'Q');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Translation-only matrix; (0, 0) emits nothing, while (5, 0) emits the identity with 5 as e.
	 * The offsets are not mapped.
	 */
	public void write_cm(float dx, float dy) {
		if (dx == 0 && dy == 0)
			return;
		ContentSegment segment = stream.reserveBuffer(33);
		// a
		segment.writeByte((byte) '1');
		segment.writeByte((byte) ' ');
		// b
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		// c
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		// d
		segment.writeByte((byte) '1');
		segment.writeByte((byte) ' ');
		// e
		segment.writeFloatTwoDecimals(dx);
		segment.writeByte((byte) ' ');
		// f
		segment.writeFloatTwoDecimals(dy);
		segment.writeByte((byte) ' ');
		// c
		segment.writeByte((byte) 'c');
		// m
		segment.writeByte((byte) 'm');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Always emits, because the six-argument form has no identity check; dx and dy are not mapped.
	 */
	public void write_cm(float angle, float dx, float dy) {
		double theta = -angle * 0.017453292519943295;
		float a = (float) (Math.cos(theta));
		float b = (float) (Math.sin(theta));
		float c = -b;
		float d = a;
		write_cm(a, b, c, d, dx, dy);
	}

	/**
	 * Even angle 0 writes a matrix, since the six-argument form is used.
	 */
	public void write_cm(float angle) {
		double theta = -angle * 0.017453292519943295;
		float a = (float) (Math.cos(theta));
		float b = (float) (Math.sin(theta));
		float c = -b;
		float d = a;
		write_cm(a, b, c, d, 0, 0);
	}

	/**
	 * Skips the exact identity; e and f are written as 0.
	 */
	public void write_cm(float a, float b, float c, float d) {
		if (a == 1 && b == 0 && c == 0 && d == 1)
			return;
		ContentSegment segment = stream.reserveBuffer(55);
		// a
		segment.writeFloat(a);
		segment.writeByte((byte) ' ');
		// b
		segment.writeFloat(b);
		segment.writeByte((byte) ' ');
		// c
		segment.writeFloat(c);
		segment.writeByte((byte) ' ');
		// d
		segment.writeFloat(d);
		segment.writeByte((byte) ' ');
		// e
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		// f
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		// c
		segment.writeByte((byte) 'c');
		// m
		segment.writeByte((byte) 'm');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Writes every value with no identity check; tx and ty are rounded to two decimals, a to d are
	 * not.
	 */
	public void write_cm(float a, float b, float c, float d, float tx, float ty) {
		ContentSegment segment = stream.reserveBuffer(73);
		// a
		segment.writeFloat(a);
		segment.writeByte((byte) ' ');
		// b
		segment.writeFloat(b);
		segment.writeByte((byte) ' ');
		// c
		segment.writeFloat(c);
		segment.writeByte((byte) ' ');
		// d
		segment.writeFloat(d);
		segment.writeByte((byte) ' ');
		// tx
		segment.writeFloatTwoDecimals(tx);
		segment.writeByte((byte) ' ');
		// ty
		segment.writeFloatTwoDecimals(ty);
		segment.writeByte((byte) ' ');
		// c
		segment.writeByte((byte) 'c');
		// m
		segment.writeByte((byte) 'm');
		segment.writeByte((byte) '\n');
	}

	/**
	 * The ' operator moves to the next line by the current leading and then shows the string.
	 */
	public void write_SQuote(char[] data, int start, int count,
			boolean useKerning) {
		ContentSegment segment = stream.reserveBuffer(count * this.pageState.font.getEncoder().getByteWidth() * 2 + 4);
		// string
		this.pageState.font.getEncoder().writeEncoded(segment,
				getDocumentWriter().getFontSubsetter(), data, start, count,
				useKerning);
		// '
		segment.writeByte((byte) '\'');
		segment.writeByte((byte) '\n');
	}
	
	/**
	 * Extends the range by one character when a space follows it, as writeTjTrimmed does.
	 */
	public void writeSQuoteTrimmed(char[] data, int start, int count,
			boolean useKerning) {
		this.write_SQuote(data, start, this.skipTrailingSpace(data, start, count), useKerning);
	}
	
	// Extends the count by one when the character right after the range is a space.
	private int skipTrailingSpace(char[] data, int start, int count) {		
		// The length test keeps the lookup inside the array: with a 4-character array, start 2 and
		// count 2, nothing past the end is read.
		if (data.length > start + count && data[start + count] == ' ') {
			return count + 1;
		}
		
		return count;
	}

	/**
	 * Closes the current subpath.
	 */
	public void write_h() {
		ContentSegment segment = stream.reserveBuffer(2);
		// h
		segment.writeByte((byte) 'h');
		segment.writeByte((byte) '\n');
	}

	/**
	 * S strokes the path; s closes and strokes it.
	 */
	public void write_S() {
		ContentSegment segment = stream.reserveBuffer(2);
		// S
		segment.writeByte((byte) 'S');
		segment.writeByte((byte) '\n');
	}

	public void write_s_() {
		ContentSegment segment = stream.reserveBuffer(2);
		// s
		segment.writeByte((byte) 's');
		segment.writeByte((byte) '\n');
	}

	/**
	 * f* fills with the even-odd rule; f fills with the nonzero rule.
	 */
	public void write_fx() {
		ContentSegment segment = stream.reserveBuffer(3);
		// f
		segment.writeByte((byte) 'f');
		// *
		segment.writeByte((byte) '*');
		segment.writeByte((byte) '\n');
	}

	public void write_f() {
		ContentSegment segment = stream.reserveBuffer(2);
		// f
		segment.writeByte((byte) 'f');
		segment.writeByte((byte) '\n');
	}

	/**
	 * B fills and strokes; b closes, fills and strokes; the starred forms use even-odd.
	 */
	public void write_B() {
		ContentSegment segment = stream.reserveBuffer(2);
		// B
		segment.writeByte((byte) 'B');
		segment.writeByte((byte) '\n');
	}

	public void write_b_() {
		ContentSegment segment = stream.reserveBuffer(2);
		// b
		segment.writeByte((byte) 'b');
		segment.writeByte((byte) '\n');
	}

	public void write_Bx() {
		ContentSegment segment = stream.reserveBuffer(3);
		// B
		segment.writeByte((byte) 'B');
		// *
		segment.writeByte((byte) '*');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Begins an inline image; the caller writes its dictionary, then write_ID, the data and
	 * write_EI.
	 */
	public void write_BI() {
		// BI
		ContentSegment segment = stream.reserveBuffer(3);
		segment.writeByte((byte) 'B');
		segment.writeByte((byte) 'I');
		segment.writeNewline();
	}

	public void writeNewLine() {
		stream.reserveBuffer(1).writeNewline();
	}
	
	public void write_ID() {
		// ID
		ContentSegment segment = stream.reserveBuffer(3);
		segment.writeByte((byte) 'I');
		segment.writeByte((byte) 'D');
		segment.writeNewline();
	}

	public void write_EI() {
		// EI
		ContentSegment segment = stream.reserveBuffer(3);
		segment.writeByte((byte) 'E');
		segment.writeByte((byte) 'I');
		segment.writeNewline();
	}

	public void write_bx_() {

		ContentSegment segment = stream.reserveBuffer(3);
		// b
		segment.writeByte((byte) 'b');
		// *
		segment.writeByte((byte) '*');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Ends the path without painting, the usual way to apply a pending clip.
	 */
	public void write_n() {

		ContentSegment segment = stream.reserveBuffer(2);
		// n
		segment.writeByte((byte) 'n');
		segment.writeByte((byte) '\n');
	}

	/**
	 * A zero gap is omitted: (3, 0) gives "[3 ] 0 d" and (3, 2) gives "[3 2] 0 d". The pattern is
	 * not cached.
	 */
	public void write_d(int dash, int gap) {

		ContentSegment segment = stream.reserveBuffer(28);
		// [
		segment.writeByte((byte) '[');
		// dash
		segment.writeInt(dash);
		segment.writeByte((byte) ' ');
		// gap
		if (gap != 0) {
			segment.writeInt(gap);
		}
		// ]
		segment.writeByte((byte) ']');
		segment.writeByte((byte) ' ');
		segment.writeByte((byte) '0');
		segment.writeByte((byte) ' ');
		segment.writeByte((byte) 'd');
		segment.writeByte((byte) '\n');
	}

	/**
	 * Flags accumulate: 1 then 4 leaves 5.
	 */
	public void requireLicense(int flags) {
		licenseFlags |= flags;
	}

	public void requireLicense() {
		requireLicense(1);
	}

	public int getLicenseFlags() {
		return licenseFlags;
	}

	/**
	 * Exact float comparison, so 1.0 and 1.0000001 count as different and trigger a write.
	 */
	public void setLineWidth(float lineWidth) {
		if (pageState.lineWidth != lineWidth) {
			write_w_(lineWidth);
		}
	}

	public void setCharacterSpacing(float charSpace) {
		if (pageState.characterSpacing != charSpace) {
			write_Tc(charSpace);
		}
	}

	public void setHorizontalScaling(float scale) {
		if (pageState.horizontalScaling != scale) {
			write_Tz(scale);
		}
	}

	public void setTextRenderingMode(TextRenderingMode textRenderingMode) {
		if (pageState.textRenderingMode != textRenderingMode) {
			write_Tr(textRenderingMode);
		}
	}

	public void setTextRise(float rise) {
		if (pageState.textRise != rise) {
			write_Ts(rise);
		}
	}

	public void setWordSpacing(float wordSpace) {
		if (pageState.wordSpacing != wordSpace) {
			write_Tw(wordSpace);
		}
	}

	/**
	 * Closes the text object if one is open; call it before any operator that is not allowed
	 * inside BT/ET.
	 */
	public void setGraphicsMode() {
		if (textOpen) {
			write_ET();
		}
	}

	/**
	 * Opens a text object only when none is open.
	 */
	public void setTextMode() {
		if (textOpen == false) {
			write_BT();
		}
	}

	/**
	 * Each setter writes only what differs from the cache, so a state already at these values
	 * emits nothing.
	 */
	public void setTextDefaults() {
		setTextRenderingMode(TextRenderingMode.FILL);
		setCharacterSpacing(0f);
		setWordSpacing(0f);
		setHorizontalScaling(100f);
		setTextRise(0f);
	}

	public void setLeading(float leading) {
		if (pageState.leading != leading) {
			write_TL(leading);
		}
	}

	public void setLineJoin(LineJoin lineJoin) {
		if (pageState.lineJoin != lineJoin) {
			write_j_(lineJoin);
		}
	}

	public void setLineCap(LineCap lineCap) {
		if (pageState.lineCap != lineCap) {
			write_J(lineCap);
		}
	}

	public void setMiterLimit(float miterLimit) {
		if (pageState.miterLimit != miterLimit) {
			write_M(miterLimit);
		}
	}

	/**
	 * Delegates output to the color, which picks its own operator; the cache is updated only by
	 * write_ methods that record it.
	 */
	public void setStrokeColor(Color strokeColor) {
		if (!pageState.strokeColor.equals(strokeColor)) {
			strokeColor.drawStroke(this);
		}
	}

	public void setFillColor(Color fillColor) {
		if (!getPageWriterState().fillColor.equals(fillColor)) {
			fillColor.drawFill(this);
		}
	}

	/**
	 * The font is compared by reference and the size exactly; either change triggers write_Tf.
	 */
	public void setFont(Font font, float pointSize) {
		if (getPageWriterState().font != font
				|| getPageWriterState().fontSize != pointSize) {
			write_Tf(font, pointSize);
		}
	}

	public void write(byte data[]) {
		write(data, 0, data.length);
	}
	
	public void write(byte data[], int count) {
		write(data, 0, count);
	}
	
	/**
	 * Reserves exactly count bytes and copies them unchanged.
	 */
	public void write(byte data[], int start, int count) {
		stream.reserveBuffer(count).writeBytesRange(data, start, count);
	}

	public void writeSpace() {
		stream.reserveBuffer(1).writeSpace();
	}

	/**
	 * Both values are written unmapped, with a space between them.
	 */
	public void writePair(float v0, float v1) {
		ContentSegment segment = stream.reserveBuffer(21);
		segment.writeFloatTwoDecimals(v0);
		segment.writeSpace();
		segment.writeFloatTwoDecimals(v1);
	}

	/**
	 * The byte is signed, so values above 127 arrive negative; 51 gives 51 / 25.5 = 2.0, and 2.005
	 * is passed to writeFraction.
	 */
	public void writeColorValue(byte colorValue) {
		final ContentSegment segment = stream.reserveBuffer(5);
		final float value = colorValue / 25.5F;
		segment.writeFraction(value + 0.005F);
	}

	public void write(float number) {
		stream.reserveBuffer(10).writeFloatTwoDecimals(number);
	}

	/**
	 * 11 bytes fits the longest int text, "-2147483648".
	 */
	public void write(int number) {
		stream.reserveBuffer(11).writeInt(number);
	}

	public CompressionBuffer getStream() {
		return stream;
	}

	/**
	 * Lets subclasses redirect all later operators to another buffer.
	 */
	protected void setStream(CompressionBuffer stream) {
		this.stream = stream;
	}

	public BufferedData getBuffer() {
		return buffer;
	}

	/**
	 * A compression level outside 1 to 9 takes the raw chunk, and it stays only when the static
	 * flag is false; otherwise the stream is deflated.
	 */
	public void createPageBuffer() {
		setGraphicsMode();
		if (document.getCompressionLevel() < 1
				|| document.getCompressionLevel() > 9) {
			buffer = stream.takeChunk();
			if (!DocumentWriter.enabled) {
				return;
			}
		}
		buffer = stream.deflateAll(documentWriter.getNameTable());
	}

	/**
	 * Closes any text object so the taken chunk does not end inside BT.
	 */
	public BufferChunk finishBuffer() {
		setGraphicsMode();
		return stream.takeChunk();
	}

	/**
	 * Same choice as createPageBuffer, but the given drawing chunk is placed before the stream's
	 * content.
	 */
	public void createBuffer(BufferChunk drawingBuffer) {
		if (document.getCompressionLevel() < 1
				|| document.getCompressionLevel() > 9) {
			buffer = stream.takePrependedChunk(drawingBuffer);
			if (!DocumentWriter.enabled) {
				return;
			}
		}
		buffer = stream.deflateChunk(drawingBuffer, documentWriter
				.getNameTable());
	}
	
	/**
	 * Package-visible forms that write the same bytes as their public counterparts.
	 */
	void writeNumber(float number) {
		stream.reserveBuffer(10).writeFloatTwoDecimals(number);
	}
	
	void writeDictStartRaw() {
		ContentSegment segment = stream.reserveBuffer(2);
		segment.writeByte((byte) '<');
		segment.writeByte((byte) '<');
	}
	
	void writeArrayEndRaw() {
		stream.reserveBuffer(1).writeByte((byte) ']');
	}
	
	void writeArrayStartRaw() {
		stream.reserveBuffer(1).writeByte((byte) '[');
	}
	
	void writeDictEndRaw() {
		ContentSegment segment = stream.reserveBuffer(2);
		segment.writeByte((byte) '>');
		segment.writeByte((byte) '>');
	}
}
