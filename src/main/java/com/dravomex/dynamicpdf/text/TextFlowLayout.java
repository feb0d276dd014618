package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.TextRenderingMode;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Extends TextLineList with word-wrapping rules that allow breaks at whitespace, after listed
 * closing punctuation and between CJK ideographs, and with kerning-aware TJ output. Layout state
 * lives in the fields below and is reset by initializeLines before each pass.
 */
public class TextFlowLayout
extends TextLineList {
    /**
     * Index of the next character layout will read. getEnd() is the inclusive index of the last
     * character, so a value above it means the whole range has been consumed.
     */
    private int charIndex = 0;

    /**
     * Spaces and tabs counted for the line being built, including pending ones not yet followed by
     * a word; breakSoftLine subtracts the pending ones, so a wrapped line reports only its inner
     * spaces.
     */
    private int spaceCount = 0;
    /**
     * Whitespace read since the last committed word, with its total width in font units. It joins
     * the line only when the next word fits or a paragraph break closes the line, and it is
     * dropped when the line wraps.
     */
    private int trailingSpaceCount = 0;
    private int trailingSpaceWidth = 0;

    /**
     * The word currently being scanned by layoutWord: its character count and its kerned width in
     * font units.
     */
    private int wordCharCount = 0;
    private int wordWidth = 0;

    /**
     * The open line: index of its first character, the characters committed to it, and their width
     * in font units.
     */
    private int lineStart = 0;
    private int lineCharCount = 0;
    private int lineWidth;

    /**
     * Vertical offset of the next line from the top of the box; it grows by leading for each line
     * and also by paragraph spacing after each paragraph break.
     */
    private float yOffset;
    /**
     * Widths in thousandths of the font size, set by initializeLines. availableWidth is the room
     * for the open line: fullWidth, less indentWidth on the first line of a paragraph.
     */
    private int indentWidth;
    private int availableWidth;
    private int fullWidth;
    private int spaceWidth;
    private int ideographicSpaceWidth;
    /**
     * Set by endWithHardReturn once the last line has been closed; later calls then add no further
     * lines.
     */
    private boolean finished;
    /**
     * Whether the open line begins a paragraph; it is copied into each emitted line and handed to
     * an overflow layout.
     */
    private boolean newParagraph;
    /**
     * Direction flag read by the kerning table, by glyph measurement in layoutWord and by the run
     * writers, which then walk each line from its last character to its first.
     */
    private boolean reversed = false;

    // kerning[i] holds the kern value between the characters at i and i + 1
    private short[] kerning;

    /**
     * Passed to the superclass by the text-array constructor; the static initializer at the end of
     * the class sets it to true.
     */
    private static boolean kerningEnabled2;

    /**
     * Builds a layout over length characters of textArray beginning at start, for a box of the
     * given size, font and font size.
     */
    TextFlowLayout(char[] textArray, int start, int length, float width, float height, Font font, float fontSize) {
        super(textArray, start, length, width, height, font, fontSize, kerningEnabled2);
    }

    /**
     * Continuation layout used by getOverflow: it starts at the given index of the same text list
     * and carries over whether that index opens a paragraph.
     */
    private TextFlowLayout(int start, float width, float height, boolean newParagraph, TextLineList textLineList) {
        super(start, width, height, newParagraph, textLineList);
    }

    /**
     * Builds a layout from an existing line list through the TextLineList(TextLineList)
     * constructor.
     */
    TextFlowLayout(TextLineList textLineList) {
        super(textLineList);
    }

    /**
     * Returns the drawn width of one line, at the scale getTextWidthInRange uses for fontSize,
     * less the kerning of every adjacent pair inside the line. The pair between the line's last
     * character and the character after it is not counted. Requires the kerning table, which
     * calculateLines builds. Example: a three-character line starting at index 4 sums kerning[4]
     * and kerning[5]; a total of 100 at font size 10 takes 1.0 off the width.
     */
    public float getLineWidth(int lineIndex) {
        int n = this.getLines()[lineIndex].getLength();
        int t = this.getLines()[lineIndex].getStart();
        float lineWidth = this.getFont().getTextWidthInRange(this.getTextArray(), t, n, this.getFontSize());
        int end = t + n;
        float linekerning = 0.0f;
        boolean checkCondition = !Encoder.legacyLayout;
        int i = t;
        // With Encoder.legacyLayout off, checkCondition starts true and this is an ordinary while
        // loop; the same flag pattern recurs in the loops below.
        while (checkCondition ? i < end - 1 : true) {
            linekerning += this.kerning[i];
            ++i;
            checkCondition = true;
        }
        // The kerning total is in thousandths of the font size, so it is scaled by fontSize / 1000
        // before the subtraction; positive kerning values shorten the line.
        lineWidth -= linekerning * this.getFontSize() / 1000.0f;
        return lineWidth;
    }

    protected char[] getTextArray() {
        return super.getTextArray();
    }

    /**
     * Replacing the text invalidates the kerning table, whose indexes refer to the old array; the
     * next calculateLines or computeKerning rebuilds it.
     */
    protected void setTextArray(char[] textArray) {
        super.setTextArray(textArray);
        this.kerning = null;
    }

    /**
     * Returns the text not shown in the visible lines, up to and including getEnd(). When every
     * laid-out line is visible, the rest starts at lineStart, the open line that layout stopped
     * on, or is empty once layout has finished; otherwise it starts at the first hidden line.
     */
    public String getOverflowText() {
        this.setLines(false);
        if (this.getLineCount() == this.getVisibleLineCount()) {
            if (this.finished) {
                return "";
            }
            // Example: lineStart 40 and getEnd() 99 give the 60 characters 40 through 99.
            return new String(this.getTextArray(), this.lineStart, this.getEnd() - this.lineStart + 1);
        }
        return new String(this.getTextArray(), this.getTextLine(this.getVisibleLineCount()).getStart(), this.getEnd() - this.getTextLine(this.getVisibleLineCount()).getStart() + 1);
    }

    /**
     * False only when every line is visible and the cursor has passed getEnd(), meaning layout
     * read the whole range without hiding any line.
     */
    public boolean hasOverflow() {
        this.setLines(false);
        if (this.getLineCount() == this.getVisibleLineCount() && this.charIndex > this.getEnd()) {
            return false;
        }
        return true;
    }

    /**
     * Returns a new layout of the given size for the remaining text, or null when nothing remains.
     * It begins at the open line when all laid-out lines are visible, or otherwise at the first
     * hidden line, taking that line's paragraph flag. The kerning table is shared rather than
     * rebuilt, so calculateLines on the new layout skips computeKerning.
     */
    public TextLineList getOverflow(float width, float height) {
        TextFlowLayout textFlowLayout;
        this.setLines(false);
        if (this.getLineCount() == this.getVisibleLineCount()) {
            if (this.charIndex <= this.getEnd()) {
                textFlowLayout = new TextFlowLayout(this.lineStart, width, height, this.newParagraph, this);
                textFlowLayout.kerning = this.kerning;
                return textFlowLayout;
            }
            return null;
        }
        textFlowLayout = new TextFlowLayout(this.getTextLine(this.getVisibleLineCount()).getStart(), width, height, this.getTextLine(this.getVisibleLineCount()).getNewParagraph(), this);
        textFlowLayout.kerning = this.kerning;
        return textFlowLayout;
    }

    /**
     * Resets every layout field before a pass. Box widths are converted into thousandths of the
     * font size so they compare directly with glyph widths. Example: width 200 at font size 10
     * gives a factor of 100 and fullWidth 20000; an indent of 15 gives indentWidth 1500, so the
     * first line of a paragraph has 18500.
     */
    protected void initializeLines(boolean newParagraph) {
        this.newParagraph = newParagraph;
        this.lineStart = this.getStart();
        this.charIndex = this.getStart();
        float factor = 1000.0f / this.getFontSize();
        this.fullWidth = (int)(this.getWidth() * factor);
        this.indentWidth = (int)(this.getParagraphIndent() * factor);
        // Tabs are measured with the space glyph width in advancePastSpaces; only the ideographic
        // space has its own width.
        this.spaceWidth = this.getFont().getGlyphWidth(' ');
        this.ideographicSpaceWidth = this.getFont().getGlyphWidth('\u3000');
        this.lineWidth = 0;
        this.yOffset = 0.0f;
        // Only the first line of a paragraph is narrowed by the indent; a layout that starts
        // mid-paragraph gets the full width.
        if (newParagraph) {
            this.availableWidth = this.fullWidth - this.indentWidth;
            if (Encoder.legacyLayout) {
                this.availableWidth = this.fullWidth;
            }
        } else {
            this.availableWidth = this.fullWidth;
        }
        this.finished = false;
        this.spaceCount = 0;
        this.trailingSpaceCount = 0;
        this.trailingSpaceWidth = 0;
        this.wordCharCount = 0;
        this.wordWidth = 0;
        this.lineCharCount = 0;
    }

    /**
     * Lays out lines according to layoutStep and returns whether the text is finished. Value 0
     * adds one further line, 1 fills lines while they fit the box height, 2 lays out all remaining
     * text, and any other value returns at once. The kerning table is built first because glyph
     * measurement in layoutWord reads it.
     */
    protected boolean calculateLines(TextEnum layoutStep) {
        // A continuation layout from getOverflow already holds its source's table and skips this
        // step; a new table is built in the direction last recorded in reversed.
        if (this.kerning == null) {
            this.computeKerning(this.reversed);
        }
        fillToEnd: {
            // Value 0 breaks straight to the single-line step below; value 2 leaves the switch
            // into the lay-out-everything loop.
            switch (layoutStep.getValue()) {
                case 0: {
                    break fillToEnd;
                }
                case 1: {
                    // A line fits while its top offset is at most height minus leading. Example:
                    // height 100 and leading 12 give 88, so lines at offsets 0 through 84 fit and
                    // the loop stops once yOffset reaches 96. The line-count test forces at least
                    // one line even when the box is shorter than the leading.
                    float maxY = this.getHeight() - this.getLeading();
                    boolean checkCondition = !Encoder.legacyLayout;
                    while (checkCondition ? this.charIndex <= this.getEnd() && (this.yOffset <= maxY || this.getLineCount() == 0) : true) {
                        this.advancePastSpaces();
                        this.layoutWord();
                        checkCondition = true;
                    }
                    // Text remains, so the open line stays pending for getOverflow and
                    // getOverflowText.
                    if (this.charIndex <= this.getEnd()) return this.finished;
                    this.endWithHardReturn();
                    if (!Encoder.legacyLayout) return this.finished;
                    break;
                }
                case 2: {
                    break;
                }
                default: {
                    return this.finished;
                }
            }
            boolean checkCondition = !Encoder.legacyLayout;
            // Lays out every remaining word regardless of height, then closes the last line.
            while (checkCondition ? this.charIndex <= this.getEnd() : true) {
                this.advancePastSpaces();
                this.layoutWord();
                checkCondition = true;
            }
            this.endWithHardReturn();
            if (!Encoder.legacyLayout) return this.finished;
        }
        // lay out a single further line
        int maxLineIndex = this.getLineCount() + 1;
        boolean checkCondition = !Encoder.legacyLayout;
        // Stops as soon as the line count grows by one or the text runs out; a run of line breaks
        // read in one call of advancePastSpaces can add more than one line before the test.
        while (checkCondition ? this.charIndex <= this.getEnd() && this.getLineCount() < maxLineIndex : true) {
            this.advancePastSpaces();
            this.layoutWord();
            checkCondition = true;
        }
        // Only the end of the text closes the pending line here; otherwise it stays open for the
        // next call.
        if (this.charIndex > this.getEnd()) {
            this.endWithHardReturn();
        }
        return this.finished;
    }

    /**
     * Closes the layout: the pending word and any whitespace after it join the open line, which
     * breakSoftLine emits and which is then marked as a hard return. The finished flag keeps
     * repeated calls from adding further lines.
     */
    private void endWithHardReturn() {
        this.lineCharCount += this.wordCharCount + this.trailingSpaceCount;
        this.lineWidth += this.wordWidth + this.trailingSpaceWidth;
        // Trailing spaces are zeroed before breakSoftLine so that it keeps all of the line's
        // spaces in its count.
        this.trailingSpaceCount = 0;
        this.trailingSpaceWidth = 0;
        if (!this.finished) {
            this.breakSoftLine();
            // If no line exists, a zero-length line is added so the hard-return flag below has a
            // line to mark.
            if (this.getLineCount() == 0) {
                this.add(new TextLine(0, 0, 0, 0.0f, 0, true, false, false));
            }
            this.getTextLine(this.getLineCount() - 1).setHardReturn(true);
            this.finished = true;
        }
    }

    /**
     * Consumes the whitespace and line breaks before the next word. Spaces, tabs and ideographic
     * spaces become pending trailing whitespace; each carriage return, and each line feed not
     * right after one, closes a paragraph line. Other control characters below a space are skipped
     * without width. It returns with charIndex on the first non-whitespace character, on getEnd()
     * when only that character is left, or past getEnd() when it read the final character.
     */
    private void advancePastSpaces() {
        char c = this.getTextArray()[this.charIndex++];
        boolean isCRApplied = false;
        boolean checkCondition = !Encoder.legacyLayout;
        while (checkCondition ? c <= ' ' || c == '\u3000' : true) {
            switch (c) {
                // Tabs fall in with spaces: both count as one space of the space glyph's width.
                case '\t': 
                case ' ': {
                    ++this.spaceCount;
                    ++this.trailingSpaceCount;
                    this.trailingSpaceWidth += this.spaceWidth;
                    isCRApplied = false;
                    if (!Encoder.legacyLayout) break;
                }
                case '\u3000': {
                    ++this.spaceCount;
                    ++this.trailingSpaceCount;
                    this.trailingSpaceWidth += this.ideographicSpaceWidth;
                    isCRApplied = false;
                    if (!Encoder.legacyLayout) break;
                }
                case '\n': {
                    // a line feed right after a carriage return only skips itself
                    if (!isCRApplied) {
                        this.breakParagraphLine();
                        isCRApplied = false;
                        if (!Encoder.legacyLayout) break;
                    }
                    // breakParagraphLine set lineStart to the index after the carriage return,
                    // which is this line feed, so the increment moves the next line's start past
                    // it.
                    ++this.lineStart;
                    isCRApplied = false;
                    if (!Encoder.legacyLayout) break;
                }
                case '\r': {
                    this.breakParagraphLine();
                    isCRApplied = true;
                    if (!Encoder.legacyLayout) break;
                }
                default: {
                    isCRApplied = false;
                }
            }
            // When the next character is the last one, the loop stops without reading it; the
            // decrement below then leaves charIndex on getEnd() for layoutWord.
            if (this.charIndex == this.getEnd()) {
                ++this.charIndex;
                if (!Encoder.legacyLayout) break;
            }
            // The final character was whitespace and has been read, so charIndex stays past
            // getEnd() and the caller's loop ends.
            if (this.charIndex > this.getEnd()) return;
            c = this.getTextArray()[this.charIndex++];
            if (Encoder.legacyLayout) return;
            checkCondition = true;
        }
        // Steps back onto the non-whitespace character just read, so layoutWord starts the word on
        // it.
        --this.charIndex;
    }

    /**
     * Closes the open line at a carriage return or line feed. Unlike breakSoftLine, trailing
     * whitespace stays on the line with its width and space count, and the next line starts at
     * charIndex, which is already past the break character. The next line loses the indent from
     * its available width because it opens a paragraph, and sits lower by leading plus paragraph
     * spacing.
     */
    private void breakParagraphLine() {
        this.lineCharCount += this.wordCharCount + this.trailingSpaceCount;
        this.lineWidth += this.wordWidth + this.trailingSpaceWidth;
        this.add(new TextLine(this.lineStart, this.lineCharCount, this.lineWidth, this.yOffset, this.spaceCount, this.newParagraph, true, false));
        this.lineStart = this.charIndex;
        this.spaceCount = 0;
        this.trailingSpaceCount = 0;
        this.trailingSpaceWidth = 0;
        this.lineCharCount = 0;
        this.lineWidth = 0;
        this.availableWidth = this.fullWidth - this.indentWidth;
        this.yOffset += this.getLeading() + this.getParagraphSpacing();
        this.newParagraph = true;
    }

    /**
     * Closes the open line at a wrap. The emitted space count leaves out pending trailing spaces,
     * and the next line starts at the first character of the word being scanned, charIndex minus
     * wordCharCount, so the whitespace in between belongs to neither line. The next line gets the
     * full width without indent and sits one leading lower.
     */
    private void breakSoftLine() {
        this.add(new TextLine(this.lineStart, this.lineCharCount, this.lineWidth, this.yOffset, this.spaceCount - this.trailingSpaceCount, this.newParagraph, false, false));
        this.lineStart = this.charIndex - this.wordCharCount;
        this.spaceCount = 0;
        this.trailingSpaceCount = 0;
        this.trailingSpaceWidth = 0;
        this.lineCharCount = 0;
        this.lineWidth = 0;
        this.availableWidth = this.fullWidth;
        this.yOffset += this.getLeading();
        this.newParagraph = false;
    }

    /**
     * Scans one word from charIndex, measuring each glyph with its kerning, then places it: on the
     * open line if the word, the whitespace before it and the line together fit availableWidth,
     * otherwise at the start of a new line. A word ends at whitespace, at the end of the range,
     * after a closing punctuation mark, or after a CJK ideograph that may be broken after. A word
     * wider than a whole line is split where the next glyph would overflow.
     */
    private void layoutWord() {
        if (this.charIndex > this.getEnd()) {
            return;
        }
        char c = this.getTextArray()[this.charIndex];
        boolean checkCondition = !Encoder.legacyLayout;
        while (checkCondition ? c > ' ' && c != '\u3000' : true) {
            // Each glyph's width is reduced by the kerning it forms with a neighbour: forward, the
            // pair with the previous character, skipped for a line's first character; reversed,
            // the pair with the next character, skipped at the last array index. Example: a glyph
            // of 600 whose pair value is 80 measures 520.
            int glyphWidth = this.reversed ? (this.charIndex >= this.getTextArray().length - 1 ? this.getFont().getGlyphWidth(c) : (Encoder.legacyLayout ? this.getFont().getGlyphWidth(c) : this.getFont().getGlyphWidth(c) - this.kerning[this.charIndex])) : (this.charIndex - this.lineStart <= 0 || this.charIndex >= this.getTextArray().length ? this.getFont().getGlyphWidth(c) : (Encoder.legacyLayout ? this.getFont().getGlyphWidth(c) : this.getFont().getGlyphWidth(c) - this.kerning[this.charIndex - 1]));
            // Only a word already holding characters can be split, so each fragment keeps at least
            // one glyph even if that glyph alone is wider than availableWidth. The test uses
            // availableWidth, not the room left on the line; ordinary wrapping is decided after
            // the word ends.
            if (this.wordCharCount != 0 && this.wordWidth + glyphWidth > this.availableWidth) {
                if (this.lineCharCount != 0) {
                    this.breakSoftLine();
                }
                // The fragment scanned so far becomes the whole open line and the rest of the word
                // is measured afresh; if that overflows too, breakSoftLine emits this fragment as
                // its own line.
                this.lineCharCount = this.wordCharCount;
                this.lineWidth = this.wordWidth;
                this.wordCharCount = 0;
                this.wordWidth = 0;
            }
            ++this.charIndex;
            ++this.wordCharCount;
            this.wordWidth += glyphWidth;
            if (this.charIndex > this.getEnd()) break;
            // A closing punctuation mark ends the word, so a wrap can fall right after a hyphen,
            // comma or full stop.
            if (this.isClosingPunctuation(c)) break;
            // a CJK ideograph ends the word unless an opening mark precedes it or a closing mark follows it
            if (this.isCjkIdeograph(c) && (this.charIndex == 1 ? !this.isClosingPunctuation(this.getTextArray()[this.charIndex]) : !this.isOpeningPunctuation(this.getTextArray()[this.charIndex - 2]) && !this.isClosingPunctuation(this.getTextArray()[this.charIndex]))) break;
            c = this.getTextArray()[this.charIndex];
            checkCondition = true;
        }
        // Reached only when scanning stopped at whitespace. Forward, the kerning between the
        // word's last character and a following space or tab is taken off the word's width, while
        // line feeds and carriage returns are left out; reversed, the pair the whitespace forms
        // with the character after it is taken off.
        if (c <= ' ' || c == '\u3000') {
            if (this.reversed) {
                if (this.charIndex < this.getTextArray().length - 1) {
                    this.wordWidth -= this.kerning[this.charIndex];
                }
            } else if (c != '\n' && c != '\r' && this.charIndex - this.lineStart > 0 && this.charIndex < this.getTextArray().length) {
                this.wordWidth -= this.kerning[this.charIndex - 1];
                if (Encoder.legacyLayout && this.charIndex < this.getTextArray().length - 1) {
                    this.wordWidth -= this.kerning[this.charIndex];
                }
            }
        }
        if (this.wordWidth + this.trailingSpaceWidth + this.lineWidth <= this.availableWidth) {
            this.lineCharCount += this.wordCharCount + this.trailingSpaceCount;
            this.lineWidth += this.wordWidth + this.trailingSpaceWidth;
            if (Encoder.legacyLayout) {
                if (this.lineCharCount > 0) {
                    this.breakSoftLine();
                }
                this.lineCharCount = this.wordCharCount;
                this.lineWidth = this.wordWidth;
            }
        } else {
            // An empty open line is never emitted here; the word simply becomes its first content.
            if (this.lineCharCount > 0) {
                this.breakSoftLine();
            }
            this.lineCharCount = this.wordCharCount;
            this.lineWidth = this.wordWidth;
        }
        // Pending whitespace is cleared whether it joined the line or was dropped at the wrap.
        this.trailingSpaceCount = 0;
        this.wordCharCount = 0;
        this.wordWidth = 0;
        this.trailingSpaceWidth = 0;
    }

    /**
     * Characters that keep a following CJK ideograph in the same word in layoutWord, so an opening
     * mark such as '(' or '[' stays on the line with the ideograph after it.
     */
    private boolean isOpeningPunctuation(char c) {
        switch (c) {
            case '(': 
            case '[': 
            case '{': 
            case '$': 
            case '\u00a3': 
            case '\u00a5': 
            case '\u20ac': 
            case '\u2018': 
            case '\u201b': 
            case '\u201c': 
            case '\u201f': 
            case '\u2116': 
            case '\u3008': 
            case '\u300a': 
            case '\u300c': 
            case '\u300e': 
            case '\u3010': 
            case '\u3014': 
            case '\u3016': 
            case '\u3018': 
            case '\u301a': 
            case '\u301d': 
            case '\uff08': 
            case '\uff04': 
            case '\uff1c': 
            case '\uff3b': 
            case '\uff5f': 
            case '\uff62': 
            case '\uffe1': 
            case '\uffe5': 
            case '\uffe6': {
                return true;
            }
        }
        return false;
    }

    /**
     * Characters that end a word in layoutWord, allowing a break right after them, and that keep a
     * preceding CJK ideograph in the same word so they do not begin a line. The ASCII members
     * include full stop, comma, hyphen, colon, percent sign and closing brackets.
     */
    private boolean isClosingPunctuation(char c) {
        switch (c) {
            case '.': 
            case ',': 
            case '!': 
            case '?': 
            case ')': 
            case ']': 
            case '}': 
            case ';': 
            case '%': 
            case ':': 
            case '-': 
            case '\u00a2': 
            case '\u00b0': 
            case '\u2014': 
            case '\u2019': 
            case '\u201a': 
            case '\u201d': 
            case '\u201e': 
            case '\u2030': 
            case '\u2031': 
            case '\u2032': 
            case '\u2033': 
            case '\u2024': 
            case '\u2025': 
            case '\u2026': 
            case '\u3001': 
            case '\u3002': 
            case '\u3009': 
            case '\u300b': 
            case '\u300d': 
            case '\u300f': 
            case '\u3011': 
            case '\u3015': 
            case '\u3017': 
            case '\u3019': 
            case '\u301b': 
            case '\u301e': 
            case '\u301f': 
            case '\uffe0': 
            case '\u30fb': 
            case '\uff0e': 
            case '\uff0c': 
            case '\uff0d': 
            case '\uff5d': 
            case '\uff60': 
            case '\uff61': 
            case '\uff63': 
            case '\uff64': 
            case '\uff65': 
            case '\uff01': 
            case '\uff1f': 
            case '\uff09': 
            case '\uff3d': 
            case '\uff05': 
            case '\uff1e': {
                return true;
            }
        }
        return false;
    }

    /**
     * Range test: true for U+2E80 through U+D7AF and for U+F900 through U+FAFF, both inclusive;
     * false below, between and above, which includes every surrogate code unit.
     */
    private boolean isCjkIdeograph(char c) {
        if (c < '\u2e80') {
            return false;
        }
        if (c <= '\ud7af') {
            return true;
        }
        if (c < '\uf900') {
            return false;
        }
        if (c <= '\ufaff') {
            return true;
        }
        return false;
    }

    public void draw3(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, TextAlign alignment, Color fillColor, Color strokeColor, float lineWidth, boolean underline, boolean reversed, boolean drawStrikeOut) {
        this.drawLines(writer, xOffsetFirstLine, yOffsetFirstLine, alignment, fillColor, strokeColor, lineWidth, underline, 0, this.getVisibleLineCount(), reversed, drawStrikeOut);
    }

    /**
     * Writes lines start through start + count - 1. It records the direction for the run writers,
     * sets the text rendering mode and colours, enters text mode, sets the font, hands the lines
     * to the writer for the alignment and then draws underline and strike-out. Alignment value 1
     * is left, 2 centered, 3 right, 4 justified and 5 justified with isLastParagraphLine set; any
     * other value writes no text.
     */
    public void drawLines(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, TextAlign alignment, Color fillColor, Color strokeColor, float lineWidth, boolean underline, int start, int count, boolean reversed, boolean drawStrikeOut) {
        this.reversed = reversed;
        this.setLines(false);
        renderMode: {
            // A stroke colour counts only with a positive line width; with a fill colour as well,
            // glyphs are filled and stroked, otherwise stroked only. Without a usable stroke,
            // glyphs are filled, or made invisible when there is no fill colour either.
            if (strokeColor != null && lineWidth > 0.0f) {
                if (fillColor != null) {
                    writer.setTextRenderingMode(TextRenderingMode.FILL_AND_STROKE);
                    writer.setStrokeColor(strokeColor);
                    writer.setFillColor(fillColor);
                    if (Encoder.legacyLayout) {
                        writer.setTextRenderingMode(TextRenderingMode.STROKE);
                        writer.setStrokeColor(strokeColor);
                    }
                } else {
                    writer.setTextRenderingMode(TextRenderingMode.STROKE);
                    writer.setStrokeColor(strokeColor);
                }
                writer.setLineWidth(lineWidth);
                if (!Encoder.legacyLayout) break renderMode;
            }
            if (fillColor != null) {
                writer.setTextRenderingMode(TextRenderingMode.FILL);
                writer.setFillColor(fillColor);
                if (Encoder.legacyLayout) {
                    writer.setTextRenderingMode(TextRenderingMode.INVISIBLE);
                }
            } else {
                writer.setTextRenderingMode(TextRenderingMode.INVISIBLE);
            }
        }
        writer.setTextMode();
        writer.setFont(this.getFont(), this.getFontSize());
        switch (alignment.getValue()) {
            case 1: {
                this.writeLeft(writer, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed);
                if (!Encoder.legacyLayout) break;
            }
            case 2: {
                this.writeCentered(writer, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed);
                if (!Encoder.legacyLayout) break;
            }
            case 3: {
                this.writeRight(writer, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed);
                if (!Encoder.legacyLayout) break;
            }
            case 4: {
                this.writeJustified(writer, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed, false);
                if (!Encoder.legacyLayout) break;
            }
            case 5: {
                this.writeJustified(writer, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed, true);
            }
        }
        // Decorations are drawn only when something visible is painted: a fill colour or a usable
        // stroke. The value passed to drawDecorations comes from the font's scaled missing width
        // for the underline and its scaled cap height for the strike-out, at the offsets from
        // getUnderlineY and getStrikeY.
        if (underline && (fillColor != null || lineWidth > 0.0f && strokeColor != null)) {
            applyStrokeStyle(writer, fillColor, strokeColor, lineWidth);
            float underlineWidth = this.getFont().getScaledMissingWidth(this.getFontSize());
            this.drawDecorations(writer, xOffsetFirstLine, this.getUnderlineY(yOffsetFirstLine), alignment, fillColor, start, count, reversed, underlineWidth, strokeColor, true, lineWidth);
        }
        if (drawStrikeOut && (fillColor != null || lineWidth > 0.0f && strokeColor != null)) {
            applyStrokeStyle(writer, fillColor, strokeColor, lineWidth);
            float strikeOutWidth = this.getFont().getScaledCapHeight(this.getFontSize());
            this.drawDecorations(writer, xOffsetFirstLine, this.getStrikeY(yOffsetFirstLine), alignment, fillColor, start, count, reversed, strikeOutWidth, strokeColor, false, lineWidth);
        }
    }

    /**
     * Builds the kerning table for the current text array if none exists and wraps it in a
     * KerningValues. Forward, kerning[i] is the font's kern value for the characters at i and i +
     * 1; reversed, it is the value for that pair read right to left. Example: for 'AV' the table
     * has one entry, getKernValue('A','V') forward or getKernValue('V','A') reversed. The table is
     * kept until setTextArray clears it, including across calls with the other direction.
     */
    public KerningValues computeKerning(boolean reversed) {
        this.reversed = reversed;
        if (this.kerning == null) {
            // The text array must hold at least one character: a length of 0 gives size -1, which
            // Java rejects with NegativeArraySizeException. Kern values are narrowed to short.
            this.kerning = new short[this.getTextArray().length - 1];
            if (reversed) {
                int i = this.getTextArray().length - 2;
                boolean checkCondition = !Encoder.legacyLayout;
                while (checkCondition ? i >= 0 : true) {
                    this.kerning[i] = (short)this.getFont().getKernValue(this.getTextArray()[i + 1], this.getTextArray()[i]);
                    --i;
                    checkCondition = true;
                }
            } else {
                int i = 1;
                boolean checkCondition = !Encoder.legacyLayout;
                while (checkCondition ? i < this.getTextArray().length : true) {
                    this.kerning[i - 1] = (short)this.getFont().getKernValue(this.getTextArray()[i - 1], this.getTextArray()[i]);
                    ++i;
                    checkCondition = true;
                }
            }
        }
        return new KerningValues(this.getTextArray(), this.kerning, reversed);
    }

    /**
     * Writes each line at the left edge with one text-matrix move per line, advancing by leading
     * and adding paragraph spacing after each hard-return line. Forward text with a non-zero
     * paragraph indent is handled by writeLeftIndented instead.
     */
    private void writeLeft(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int count, boolean reversed) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        writer.setLeading(this.getLeading());
        if (this.getParagraphIndent() != 0.0f && !reversed) {
            this.writeLeftIndented(writer, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed);
            return;
        }
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + count : true) {
            writer.write_Tm(xOffsetFirstLine, yOffset);
            if (this.getLines()[i].getLength() > 0) {
                this.writeTextRun(writer, i);
            }
            yOffset += this.getLeading();
            if (this.getLines()[i].getHardReturn()) {
                yOffset += this.getParagraphSpacing();
                if (this.getParagraphSpacing() != 0.0f && i < this.getLines().length) {
                    writer.write_Tm(xOffsetFirstLine, yOffset);
                }
            }
            ++i;
            checkCondition = true;
        }
    }

    /**
     * Left alignment with a paragraph indent: the first line of each paragraph starts indent units
     * to the right. Paragraph spacing is added before a later paragraph's first line, so it
     * follows the newParagraph flags rather than the hard-return flags. Leading was already set by
     * writeLeft.
     */
    private void writeLeftIndented(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int count, boolean reversed) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        // The first line is placed before the loop, so the loop repositions only the lines after
        // it.
        if (this.getLines()[start].getNewParagraph()) {
            writer.write_Tm(xOffsetFirstLine + this.getParagraphIndent(), yOffset);
            if (Encoder.legacyLayout) {
                writer.write_Tm(xOffsetFirstLine, yOffset);
            }
        } else {
            writer.write_Tm(xOffsetFirstLine, yOffset);
        }
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + count : true) {
            if (i != start) {
                if (this.getLines()[i].getNewParagraph()) {
                    yOffset += this.getParagraphSpacing();
                    writer.write_Tm(xOffsetFirstLine + this.getParagraphIndent(), yOffset);
                    if (Encoder.legacyLayout) {
                        writer.write_Tm(xOffsetFirstLine, yOffset);
                    }
                } else {
                    writer.write_Tm(xOffsetFirstLine, yOffset);
                }
            }
            if (this.getLines()[i].getLength() > 0) {
                this.writeTextRun(writer, i);
            }
            yOffset += this.getLeading();
            ++i;
            checkCondition = true;
        }
    }

    /**
     * Centres each line in the box width. A paragraph's first line is centred in the width beside
     * the indent, which is on the left for forward text and on the right for reversed text.
     * Example: width 200, line width 150 and indent 20 give an x offset of (20 + 200 - 150) / 2 =
     * 35 forward and (-20 + 200 - 150) / 2 = 15 reversed.
     */
    private void writeCentered(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int count, boolean reversed) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + count : true) {
            position: {
                if (this.getLines()[i].getNewParagraph()) {
                    if (reversed) {
                        writer.write_Tm(xOffsetFirstLine + (-this.getParagraphIndent() + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / 2.0f, yOffset);
                        if (!Encoder.legacyLayout) break position;
                    }
                    writer.write_Tm(xOffsetFirstLine + (this.getParagraphIndent() + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / 2.0f, yOffset);
                    if (Encoder.legacyLayout) {
                        writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / 2.0f, yOffset);
                    }
                } else {
                    writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / 2.0f, yOffset);
                }
            }
            if (this.getLines()[i].getLength() > 0) {
                this.writeTextRun(writer, i);
            }
            yOffset += this.getLeading();
            if (this.getLines()[i].getHardReturn()) {
                yOffset += this.getParagraphSpacing();
            }
            ++i;
            checkCondition = true;
        }
    }

    /**
     * Places each line flush with the right edge at x plus width minus line width. For reversed
     * text a paragraph's first line is moved left by the indent. Example: width 200, line width
     * 150 and indent 20 give 50, or 30 for a reversed first line.
     */
    private void writeRight(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int count, boolean reversed) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + count : true) {
            if (reversed && this.getLines()[i].getNewParagraph()) {
                writer.write_Tm(xOffsetFirstLine - this.getParagraphIndent() + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize()), yOffset);
                if (Encoder.legacyLayout) {
                    writer.write_Tm(xOffsetFirstLine + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize()), yOffset);
                }
            } else {
                writer.write_Tm(xOffsetFirstLine + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize()), yOffset);
            }
            if (this.getLines()[i].getLength() > 0) {
                this.writeTextRun(writer, i);
            }
            yOffset += this.getLeading();
            if (this.getLines()[i].getHardReturn()) {
                yOffset += this.getParagraphSpacing();
            }
            ++i;
            checkCondition = true;
        }
    }

    /**
     * Justified output. A line with spaces is stretched by adding the leftover width to every
     * space through writeTextRunAdjusted; a line without spaces is stretched by character spacing
     * instead. The last line of a paragraph, marked by a hard return, keeps natural spacing unless
     * isLastParagraphLine is set. Character spacing is reset to zero at the end so text written
     * afterwards is unaffected.
     */
    private void writeJustified(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int count, boolean reversed, boolean isLastParagraphLine) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + count : true) {
            line: {
                if (this.getLines()[i].getLength() > 0) {
                    // lines without spaces are justified through character spacing
                    spacing: {
                        // Example: width 200, line width 190 and 11 characters give a character
                        // spacing of 10 / 10 = 1 per gap; a one-character line has no gap and gets
                        // 0. A paragraph's first line also gives up the indent before the
                        // division.
                        if (this.getLines()[i].getSpaceCount() == 0 && (!this.getLines()[i].getHardReturn() || this.getLines()[i].getHardReturn() && isLastParagraphLine)) {
                            if (this.getLines()[i].getLength() > 1 && (i < count - 1 || isLastParagraphLine || i == count - 1 && !this.getLines()[i].getHardReturn() && !isLastParagraphLine)) {
                                if (this.getLines()[i].getNewParagraph()) {
                                    writer.setCharacterSpacing((this.getWidth() - this.getLines()[i].getWidth(this.getFontSize()) - this.getParagraphIndent()) / (float)(this.getLines()[i].getLength() - 1));
                                    if (!Encoder.legacyLayout) break spacing;
                                }
                                writer.setCharacterSpacing((this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / (float)(this.getLines()[i].getLength() - 1));
                                if (!Encoder.legacyLayout) break spacing;
                            }
                            writer.setCharacterSpacing(0.0f);
                            if (Encoder.legacyLayout) {
                                writer.setCharacterSpacing(0.0f);
                            }
                        } else {
                            writer.setCharacterSpacing(0.0f);
                        }
                    }
                    position: {
                        // Paragraph first lines: forward text starts at the indent. Reversed text
                        // starts at the left edge when it has more than one character; a reversed
                        // unstretched paragraph end, or a reversed single character, is placed
                        // flush right beside the indent.
                        if (this.getLines()[i].getNewParagraph()) {
                            if (reversed && !isLastParagraphLine && this.getLines()[i].getHardReturn()) {
                                writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getParagraphIndent() - this.getLines()[i].getWidth(this.getFontSize())), yOffset);
                                if (!Encoder.legacyLayout) break position;
                            }
                            if (!reversed) {
                                writer.write_Tm(xOffsetFirstLine + this.getParagraphIndent(), yOffset);
                                if (!Encoder.legacyLayout) break position;
                            }
                            if (reversed && this.getLines()[i].getLength() > 1) {
                                writer.write_Tm(xOffsetFirstLine, yOffset);
                                if (!Encoder.legacyLayout) break position;
                            }
                            writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getParagraphIndent() - this.getLines()[i].getWidth(this.getFontSize())), yOffset);
                            if (!Encoder.legacyLayout) break position;
                        }
                        // Other lines start at the left edge, except a reversed unstretched
                        // paragraph end, which is placed flush right.
                        if (reversed && !isLastParagraphLine && this.getLines()[i].getHardReturn()) {
                            writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())), yOffset);
                            if (Encoder.legacyLayout) {
                                writer.write_Tm(xOffsetFirstLine, yOffset);
                            }
                        } else {
                            writer.write_Tm(xOffsetFirstLine, yOffset);
                        }
                    }
                    // Lines without spaces were stretched by character spacing, so they get no
                    // per-space amount. Example for the per-space case: width 200, line width 180
                    // and 4 spaces give 5 extra units per space; at font size 10
                    // writeTextRunAdjusted turns that into a TJ number of -500 after each space.
                    if (this.getLines()[i].getSpaceCount() == 0) {
                        this.writeTextRunAdjusted(writer, i, 0.0f);
                        if (!Encoder.legacyLayout) break line;
                    }
                    if (this.getLines()[i].getHardReturn() && !isLastParagraphLine) {
                        this.writeTextRunAdjusted(writer, i, 0.0f);
                        if (!Encoder.legacyLayout) break line;
                    }
                    if (this.getLines()[i].getNewParagraph()) {
                        this.writeTextRunAdjusted(writer, i, (this.getWidth() - this.getParagraphIndent() - this.getLines()[i].getWidth(this.getFontSize())) / (float)this.getLines()[i].getSpaceCount());
                        if (!Encoder.legacyLayout) break line;
                    }
                    this.writeTextRunAdjusted(writer, i, (this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / (float)this.getLines()[i].getSpaceCount());
                }
            }
            yOffset += this.getLeading();
            if (this.getLines()[i].getHardReturn()) {
                yOffset += this.getParagraphSpacing();
            }
            ++i;
            checkCondition = true;
        }
        writer.setCharacterSpacing(0.0f);
    }

    /**
     * Writes one line as a TJ array, grouping characters into text runs and inserting a number
     * wherever the kerning table holds a non-zero value between two characters. Forward text walks
     * the pairs from the line's first character; reversed text walks down from its last character
     * and passes the reversed flag to write_TJ_Text. Example: for 'AVE' with 80 for A-V and 0 for
     * V-E, the array is (A) 80 (VE).
     */
    private void writeTextRun(OperatorWriter writer, int lineIndex) {
        // j is the first index of the run being collected, -1 when no run is open, and adjustable
        // is the run's length.
        int j = -1;
        int adjustable = 0;
        writer.write_TJ_Open();
        runs: {
            if (!this.reversed) {
                // i is one past the line's last character; pairs t and t + 1 are visited for t up
                // to i - 2, so kerning toward the character after the line is never written.
                int i = this.getLines()[lineIndex].getStart() + this.getLines()[lineIndex].getLength();
                int t = this.getLines()[lineIndex].getStart();
                boolean checkCondition = !Encoder.legacyLayout;
                while (checkCondition ? t < i - 1 : true) {
                    short kernValue = this.kerning[t];
                    if (j == -1) {
                        j = t;
                    }
                    ++adjustable;
                    // A non-zero pair value ends the run, which includes character t, and is
                    // written as a number before the next character.
                    if (kernValue != 0) {
                        if (adjustable > 0) {
                            writer.write_TJ_Text(this.getTextArray(), j, adjustable, this.reversed);
                            j = -1;
                            adjustable = 0;
                        }
                        if (this.getTextArray()[t] == ' ') {
                            writer.write_TJ_SpaceLength(kernValue);
                            if (Encoder.legacyLayout) {
                                writer.write_TJ_SpaceLength(kernValue);
                            }
                        } else {
                            writer.write_TJ_SpaceLength(kernValue);
                        }
                    }
                    ++t;
                    checkCondition = true;
                }
                // Counts the line's last character, which has no pair of its own; if the previous
                // run was just flushed, j is pointed at that character.
                ++adjustable;
                if (j != -1) break runs;
                j = i - 1;
                if (!Encoder.legacyLayout) break runs;
            }
            // Reversed: the pair of t - 1 and t comes from kerning[t - 1], and a run grows
            // downward from j, so its lowest array index is j - (adjustable - 1). Example: for
            // 'AB' reversed with a pair value of 30, the array is (B) 30 (A).
            int t = this.getLines()[lineIndex].getStart() + this.getLines()[lineIndex].getLength() - 1;
            boolean checkCondition = !Encoder.legacyLayout;
            while (checkCondition ? t >= this.getLines()[lineIndex].getStart() + 1 : true) {
                short kernValue = this.kerning[t - 1];
                if (j == -1) {
                    j = t;
                }
                ++adjustable;
                if (kernValue != 0) {
                    if (adjustable > 0) {
                        writer.write_TJ_Text(this.getTextArray(), j - (adjustable - 1), adjustable, this.reversed);
                        j = -1;
                        adjustable = 0;
                    }
                    writer.write_TJ_SpaceLength(kernValue);
                }
                --t;
                checkCondition = true;
            }
            ++adjustable;
            if (j == -1) {
                j = this.getLines()[lineIndex].getStart();
            }
        }
        // Flushes the final run; for reversed text j is moved from the run's highest index down to
        // its lowest.
        if (adjustable > 0) {
            if (this.reversed) {
                j -= adjustable - 1;
            }
            writer.write_TJ_Text(this.getTextArray(), j, adjustable, this.reversed);
            j = -1;
            adjustable = 0;
        }
        writer.write_TJ_Close();
    }

    /**
     * Same run grouping as writeTextRun, with the justification amount converted to thousandths of
     * the font size, negated, and added to the number after each space, so each space widens by
     * adjustAmount. A space that is the last character written gets no number after it and so is
     * not widened.
     */
    private void writeTextRunAdjusted(OperatorWriter writer, int lineIndex, float adjustAmount) {
        int j = -1;
        int adjustable = 0;
        // Negative numbers in a PDF TJ array move the next glyph right, widening the gap; the cast
        // truncates toward zero. Example: adjustAmount 2.5 at font size 12 gives -208.
        int space = (int)(-adjustAmount * 1000.0f / this.getFontSize());
        writer.write_TJ_Open();
        runs: {
            if (!this.reversed) {
                int i = this.getLines()[lineIndex].getStart() + this.getLines()[lineIndex].getLength();
                int t = this.getLines()[lineIndex].getStart();
                boolean checkCondition = !Encoder.legacyLayout;
                while (checkCondition ? t < i - 1 : true) {
                    int kernValue = this.kerning[t];
                    if (this.getTextArray()[t] == ' ') {
                        // Only a ' ' character receives the extra amount; tabs keep their plain
                        // kerning.
                        kernValue += space;
                    }
                    if (j == -1) {
                        j = t;
                    }
                    ++adjustable;
                    if (kernValue != 0) {
                        if (adjustable > 0) {
                            writer.write_TJ_Text(this.getTextArray(), j, adjustable, this.reversed);
                            j = -1;
                            adjustable = 0;
                        }
                        writer.write_TJ_SpaceLength(kernValue);
                    }
                    ++t;
                    checkCondition = true;
                }
                ++adjustable;
                if (j != -1) break runs;
                j = i - 1;
                if (!Encoder.legacyLayout) break runs;
            }
            int t = this.getLines()[lineIndex].getStart() + this.getLines()[lineIndex].getLength() - 1;
            boolean checkCondition = !Encoder.legacyLayout;
            while (checkCondition ? t >= this.getLines()[lineIndex].getStart() + 1 : true) {
                int kernValue = this.kerning[t - 1];
                if (this.getTextArray()[t] == ' ') {
                    kernValue += space;
                }
                if (j == -1) {
                    j = t;
                }
                ++adjustable;
                if (kernValue != 0) {
                    if (adjustable > 0) {
                        writer.write_TJ_Text(this.getTextArray(), j - (adjustable - 1), adjustable, this.reversed);
                        j = -1;
                        adjustable = 0;
                    }
                    writer.write_TJ_SpaceLength(kernValue);
                }
                --t;
                checkCondition = true;
            }
            ++adjustable;
            if (j == -1) {
                j = this.getLines()[lineIndex].getStart();
            }
        }
        if (adjustable > 0) {
            writer.write_TJ_Text(this.getTextArray(), this.reversed ? j - (adjustable - 1) : j, adjustable, this.reversed);
            j = -1;
            adjustable = 0;
        }
        writer.write_TJ_Close();
    }

    public void drawTaggedText(OperatorWriter textOperator, float xOffsetFirstLine, float yOffsetFirstLine, TextAlign alignment, Color fontColor, Color fontLineColor, float fontLineWidth, boolean drawUnderLine, boolean reversed, boolean drawStrikeOut, StructureElement structureElement, AttributeTypeList attributeTypeList, AttributeClassList attributeList) {
        this.drawRangeTagged(textOperator, xOffsetFirstLine, yOffsetFirstLine, alignment, fontColor, fontLineColor, fontLineWidth, drawUnderLine, 0, this.getVisibleLineCount(), reversed, drawStrikeOut, structureElement, attributeTypeList, attributeList);
    }

    /**
     * Tagged counterpart of drawLines with the same rendering-mode, font and alignment choices,
     * but each alignment uses a tagged writer that wraps paragraphs in structure tags and writes
     * each line together with a following space through writeTextRunTrailing. Underline and
     * strike-out go through drawDecorationsBordered.
     */
    public void drawRangeTagged(OperatorWriter textOperator, float xOffsetFirstLine, float yOffsetFirstLine, TextAlign alignment, Color fontColor, Color fontLineColor, float fontLineWidth, boolean drawUnderLine, int start, int count, boolean reversed, boolean drawStrikeOut, StructureElement structureElement, AttributeTypeList attributeTypeList, AttributeClassList attributeList) {
        boolean treeAreaAdded = false;
        this.reversed = reversed;
        renderMode: {
            if (fontLineColor != null && fontLineWidth > 0.0f) {
                if (fontColor != null) {
                    textOperator.setTextRenderingMode(TextRenderingMode.FILL_AND_STROKE);
                    textOperator.setStrokeColor(fontLineColor);
                    textOperator.setFillColor(fontColor);
                    if (Encoder.legacyLayout) {
                        textOperator.setTextRenderingMode(TextRenderingMode.STROKE);
                        textOperator.setStrokeColor(fontLineColor);
                    }
                } else {
                    textOperator.setTextRenderingMode(TextRenderingMode.STROKE);
                    textOperator.setStrokeColor(fontLineColor);
                }
                textOperator.setLineWidth(fontLineWidth);
                if (!Encoder.legacyLayout) break renderMode;
            }
            if (fontColor != null) {
                textOperator.setTextRenderingMode(TextRenderingMode.FILL);
                textOperator.setFillColor(fontColor);
                if (Encoder.legacyLayout) {
                    textOperator.setTextRenderingMode(TextRenderingMode.INVISIBLE);
                }
            } else {
                textOperator.setTextRenderingMode(TextRenderingMode.INVISIBLE);
            }
        }
        textOperator.setTextMode();
        textOperator.setFont(this.getFont(), this.getFontSize());
        switch (alignment.getValue()) {
            case 1: {
                this.writeLeftTagged(textOperator, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed, structureElement, attributeTypeList, attributeList);
                if (!Encoder.legacyLayout) break;
            }
            case 2: {
                this.writeCenteredTagged(textOperator, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed, structureElement, attributeTypeList, attributeList);
                if (!Encoder.legacyLayout) break;
            }
            case 3: {
                this.writeRightTagged(textOperator, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed, structureElement, attributeTypeList, attributeList);
                if (!Encoder.legacyLayout) break;
            }
            case 4: {
                this.writeJustifiedTagged(textOperator, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed, false, structureElement, attributeTypeList, attributeList);
                if (!Encoder.legacyLayout) break;
            }
            case 5: {
                this.writeJustifiedTagged(textOperator, xOffsetFirstLine, yOffsetFirstLine, start, count, reversed, true, structureElement, attributeTypeList, attributeList);
            }
        }
        if (drawUnderLine && (fontColor != null || fontLineWidth > 0.0f && fontLineColor != null)) {
            treeAreaAdded = true;
            float underLineWidth = this.getFont().getScaledMissingWidth(this.getFontSize());
            this.drawDecorationsBordered(textOperator, xOffsetFirstLine, this.getUnderlineY(yOffsetFirstLine), alignment, fontColor, start, count, reversed, underLineWidth, fontLineColor, true, fontLineWidth);
        }
        if (drawStrikeOut && (fontColor != null || fontLineWidth > 0.0f && fontLineColor != null)) {
            treeAreaAdded = true;
            float strikeOutWidth = this.getFont().getScaledCapHeight(this.getFontSize());
            this.drawDecorationsBordered(textOperator, xOffsetFirstLine, this.getStrikeY(yOffsetFirstLine), alignment, fontColor, start, count, reversed, strikeOutWidth, fontLineColor, false, fontLineWidth);
        }
        // With no decoration drawn, the marked-content sequence is ended and the text object
        // closed here with write_ET; when a decoration is drawn this method writes neither.
        if (!treeAreaAdded) {
            textOperator.endMarkedContent();
            textOperator.write_ET();
        }
    }

    /**
     * Tagged left alignment. When tagged, a tag opens through tagLine on a non-empty line that
     * starts the range or a paragraph, closes through Tag.finishWriting after each hard-return
     * line, and closes once more at the end if the range stops mid-paragraph. Tag calls cast the
     * writer to PageWriter, so any other writer causes a ClassCastException. The range needs at
     * least one line, since the final check reads line start + numberOfLines - 1.
     */
    private void writeLeftTagged(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int numberOfLines, boolean reversed, StructureElement structureElement, AttributeTypeList attributeTypeList, AttributeClassList attributeList) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        writer.setLeading(this.getLeading());
        if (this.getParagraphIndent() != 0.0f && !reversed) {
            this.writeLeftIndentedTagged(writer, xOffsetFirstLine, yOffsetFirstLine, start, numberOfLines, reversed, structureElement, attributeTypeList, attributeList);
            return;
        }
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + numberOfLines : true) {
            writer.write_Tm(xOffsetFirstLine, yOffset);
            if (this.getLines()[i].getLength() > 0) {
                if (this.isTagged() && (this.getLines()[i].getNewParagraph() || i == start)) {
                    TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, i, structureElement, attributeTypeList, attributeList, false);
                }
                this.writeTextRunTrailing(writer, i);
            }
            yOffset += this.getLeading();
            if (this.getLines()[i].getHardReturn()) {
                if (this.isTagged()) {
                    Tag.finishWriting((PageWriter)writer);
                }
                yOffset += this.getParagraphSpacing();
                if (this.getParagraphSpacing() != 0.0f && i < this.getLines().length) {
                    writer.write_Tm(xOffsetFirstLine, yOffset);
                }
            }
            ++i;
            checkCondition = true;
        }
        if (this.isTagged() && !this.getLines()[start + numberOfLines - 1].getHardReturn()) {
            Tag.finishWriting((PageWriter)writer);
        }
    }

    /**
     * Tagged left alignment with indent: a tag opens on the first line, each later paragraph start
     * closes the previous tag and opens a new one after paragraph spacing, and the last tag is
     * closed after the loop. Hard returns play no part in tagging here.
     */
    private void writeLeftIndentedTagged(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int numberOfLines, boolean reversed, StructureElement structureElement, AttributeTypeList attributeTypeList, AttributeClassList attributeList) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        if (this.isTagged()) {
            TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, start, structureElement, attributeTypeList, attributeList, false);
        }
        if (this.getLines()[start].getNewParagraph()) {
            writer.write_Tm(xOffsetFirstLine + this.getParagraphIndent(), yOffset);
            if (Encoder.legacyLayout) {
                writer.write_Tm(xOffsetFirstLine, yOffset);
            }
        } else {
            writer.write_Tm(xOffsetFirstLine, yOffset);
        }
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + numberOfLines : true) {
            if (i != start) {
                if (this.getLines()[i].getNewParagraph()) {
                    yOffset += this.getParagraphSpacing();
                    if (this.isTagged()) {
                        Tag.finishWriting((PageWriter)writer);
                        TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, i, structureElement, attributeTypeList, attributeList, false);
                    }
                    writer.write_Tm(xOffsetFirstLine + this.getParagraphIndent(), yOffset);
                    if (Encoder.legacyLayout) {
                        writer.write_Tm(xOffsetFirstLine, yOffset);
                    }
                } else {
                    writer.write_Tm(xOffsetFirstLine, yOffset);
                }
            }
            if (this.getLines()[i].getLength() > 0) {
                this.writeTextRunTrailing(writer, i);
            }
            yOffset += this.getLeading();
            ++i;
            checkCondition = true;
        }
        // When tagged, the last open tag is closed here whether or not its paragraph ended within
        // the range.
        if (this.isTagged()) {
            Tag.finishWriting((PageWriter)writer);
        }
    }

    /**
     * Tagged centring with the positions of writeCentered. Tags open on the first line and at
     * later paragraph starts and close after hard-return lines, with a final close if the last
     * line has no hard return.
     */
    private void writeCenteredTagged(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int numberOfLines, boolean reversed, StructureElement structureElement, AttributeTypeList attributeTypeList, AttributeClassList attributeList) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        if (this.isTagged()) {
            TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, start, structureElement, attributeTypeList, attributeList, false);
        }
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + numberOfLines : true) {
            position: {
                if (this.getLines()[i].getNewParagraph()) {
                    // The first line's tag was opened before the loop, so only later paragraph
                    // starts open one here.
                    if (this.isTagged() && i != start) {
                        TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, i, structureElement, attributeTypeList, attributeList, false);
                    }
                    if (reversed) {
                        writer.write_Tm(xOffsetFirstLine + (-this.getParagraphIndent() + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / 2.0f, yOffset);
                        if (!Encoder.legacyLayout) break position;
                    }
                    writer.write_Tm(xOffsetFirstLine + (this.getParagraphIndent() + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / 2.0f, yOffset);
                    if (Encoder.legacyLayout) {
                        writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / 2.0f, yOffset);
                    }
                } else {
                    writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / 2.0f, yOffset);
                }
            }
            if (this.getLines()[i].getLength() > 0) {
                this.writeTextRunTrailing(writer, i);
            }
            yOffset += this.getLeading();
            if (this.getLines()[i].getHardReturn()) {
                if (this.isTagged()) {
                    Tag.finishWriting((PageWriter)writer);
                }
                yOffset += this.getParagraphSpacing();
            }
            ++i;
            checkCondition = true;
        }
        if (this.isTagged() && !this.getLines()[start + numberOfLines - 1].getHardReturn()) {
            Tag.finishWriting((PageWriter)writer);
        }
    }

    /**
     * Tagged right alignment with the positions of writeRight and the same opening and closing of
     * tags as writeCenteredTagged.
     */
    private void writeRightTagged(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int numberOfLines, boolean reversed, StructureElement structureElement, AttributeTypeList attributeTypeList, AttributeClassList attributeList) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        if (this.isTagged()) {
            TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, start, structureElement, attributeTypeList, attributeList, false);
        }
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + numberOfLines : true) {
            if (this.getLines()[i].getNewParagraph() && this.isTagged() && i != start) {
                TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, i, structureElement, attributeTypeList, attributeList, false);
            }
            if (reversed && this.getLines()[i].getNewParagraph()) {
                writer.write_Tm(xOffsetFirstLine - this.getParagraphIndent() + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize()), yOffset);
                if (Encoder.legacyLayout) {
                    writer.write_Tm(xOffsetFirstLine + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize()), yOffset);
                }
            } else {
                writer.write_Tm(xOffsetFirstLine + this.getWidth() - this.getLines()[i].getWidth(this.getFontSize()), yOffset);
            }
            if (this.getLines()[i].getLength() > 0) {
                this.writeTextRunTrailing(writer, i);
            }
            yOffset += this.getLeading();
            if (this.getLines()[i].getHardReturn()) {
                if (this.isTagged()) {
                    Tag.finishWriting((PageWriter)writer);
                }
                yOffset += this.getParagraphSpacing();
            }
            ++i;
            checkCondition = true;
        }
        if (this.isTagged() && !this.getLines()[start + numberOfLines - 1].getHardReturn()) {
            Tag.finishWriting((PageWriter)writer);
        }
    }

    /**
     * Tagged justification with the spacing and positions of writeJustified; runs are written by
     * writeTextRunTrailingAdjusted, and tags follow the same rules as writeCenteredTagged, with
     * character spacing reset before the final close.
     */
    private void writeJustifiedTagged(OperatorWriter writer, float xOffsetFirstLine, float yOffsetFirstLine, int start, int numberOfLines, boolean reversed, boolean isLastParagraphLine, StructureElement structureElement, AttributeTypeList attributeTypeList, AttributeClassList attributeList) {
        float yOffset = yOffsetFirstLine + this.getBaseLine();
        if (this.isTagged()) {
            TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, start, structureElement, attributeTypeList, attributeList, false);
        }
        boolean checkCondition = !Encoder.legacyLayout;
        int i = start;
        while (checkCondition ? i < start + numberOfLines : true) {
            line: {
                if (this.getLines()[i].getLength() > 0) {
                    // lines without spaces are justified through character spacing
                    spacing: {
                        if (this.getLines()[i].getSpaceCount() == 0 && (!this.getLines()[i].getHardReturn() || this.getLines()[i].getHardReturn() && isLastParagraphLine)) {
                            if (this.getLines()[i].getLength() > 1 && (i < numberOfLines - 1 || isLastParagraphLine || i == numberOfLines - 1 && !this.getLines()[i].getHardReturn() && !isLastParagraphLine)) {
                                if (this.getLines()[i].getNewParagraph()) {
                                    writer.setCharacterSpacing((this.getWidth() - this.getLines()[i].getWidth(this.getFontSize()) - this.getParagraphIndent()) / (float)(this.getLines()[i].getLength() - 1));
                                    if (!Encoder.legacyLayout) break spacing;
                                }
                                writer.setCharacterSpacing((this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / (float)(this.getLines()[i].getLength() - 1));
                                if (!Encoder.legacyLayout) break spacing;
                            }
                            writer.setCharacterSpacing(0.0f);
                            if (Encoder.legacyLayout) {
                                writer.setCharacterSpacing(0.0f);
                            }
                        } else {
                            writer.setCharacterSpacing(0.0f);
                        }
                    }
                    position: {
                        if (this.getLines()[i].getNewParagraph()) {
                            if (this.isTagged() && i != start) {
                                TextLineList.tagLine(this, writer, xOffsetFirstLine, yOffset, i, structureElement, attributeTypeList, attributeList, false);
                            }
                            if (reversed && !isLastParagraphLine && this.getLines()[i].getHardReturn()) {
                                writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getParagraphIndent() - this.getLines()[i].getWidth(this.getFontSize())), yOffset);
                                if (!Encoder.legacyLayout) break position;
                            }
                            if (!reversed) {
                                writer.write_Tm(xOffsetFirstLine + this.getParagraphIndent(), yOffset);
                                if (!Encoder.legacyLayout) break position;
                            }
                            if (reversed && this.getLines()[i].getLength() > 1) {
                                writer.write_Tm(xOffsetFirstLine, yOffset);
                                if (!Encoder.legacyLayout) break position;
                            }
                            writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getParagraphIndent() - this.getLines()[i].getWidth(this.getFontSize())), yOffset);
                            if (!Encoder.legacyLayout) break position;
                        }
                        if (reversed && !isLastParagraphLine && this.getLines()[i].getHardReturn()) {
                            writer.write_Tm(xOffsetFirstLine + (this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())), yOffset);
                            if (Encoder.legacyLayout) {
                                writer.write_Tm(xOffsetFirstLine, yOffset);
                            }
                        } else {
                            writer.write_Tm(xOffsetFirstLine, yOffset);
                        }
                    }
                    if (this.getLines()[i].getSpaceCount() == 0) {
                        this.writeTextRunTrailingAdjusted(writer, i, 0.0f);
                        if (!Encoder.legacyLayout) break line;
                    }
                    if (this.getLines()[i].getHardReturn() && !isLastParagraphLine) {
                        this.writeTextRunTrailingAdjusted(writer, i, 0.0f);
                        if (!Encoder.legacyLayout) break line;
                    }
                    if (this.getLines()[i].getNewParagraph()) {
                        this.writeTextRunTrailingAdjusted(writer, i, (this.getWidth() - this.getParagraphIndent() - this.getLines()[i].getWidth(this.getFontSize())) / (float)this.getLines()[i].getSpaceCount());
                        if (!Encoder.legacyLayout) break line;
                    }
                    this.writeTextRunTrailingAdjusted(writer, i, (this.getWidth() - this.getLines()[i].getWidth(this.getFontSize())) / (float)this.getLines()[i].getSpaceCount());
                }
            }
            yOffset += this.getLeading();
            if (this.getLines()[i].getHardReturn()) {
                if (this.isTagged()) {
                    Tag.finishWriting((PageWriter)writer);
                }
                yOffset += this.getParagraphSpacing();
            }
            ++i;
            checkCondition = true;
        }
        writer.setCharacterSpacing(0.0f);
        if (this.isTagged() && !this.getLines()[start + numberOfLines - 1].getHardReturn()) {
            Tag.finishWriting((PageWriter)writer);
        }
    }

    /**
     * Variant of writeTextRun used by the tagged writers: when the character right after the line
     * is a space, the walk is extended by one, so that space and its kerning with the line's last
     * character are written in the same TJ array.
     */
    private void writeTextRunTrailing(OperatorWriter writer, int lineIndex) {
        int j = -1;
        int adjustable = 0;
        writer.write_TJ_Open();
        runs: {
            if (!this.reversed) {
                int i = this.getLines()[lineIndex].getStart() + this.getLines()[lineIndex].getLength();
                // include a following space in the run
                if (this.getTextArray().length > i && this.getTextArray()[i] == ' ') {
                    ++i;
                }
                int t = this.getLines()[lineIndex].getStart();
                boolean checkCondition = !Encoder.legacyLayout;
                while (checkCondition ? t < i - 1 : true) {
                    short kernValue = this.kerning[t];
                    if (j == -1) {
                        j = t;
                    }
                    ++adjustable;
                    if (kernValue != 0) {
                        if (adjustable > 0) {
                            writer.write_TJ_Text(this.getTextArray(), j, adjustable, this.reversed);
                            j = -1;
                            adjustable = 0;
                        }
                        if (this.getTextArray()[t] == ' ') {
                            writer.write_TJ_SpaceLength(kernValue);
                            if (Encoder.legacyLayout) {
                                writer.write_TJ_SpaceLength(kernValue);
                            }
                        } else {
                            writer.write_TJ_SpaceLength(kernValue);
                        }
                    }
                    ++t;
                    checkCondition = true;
                }
                ++adjustable;
                if (j != -1) break runs;
                j = i - 1;
                if (!Encoder.legacyLayout) break runs;
            }
            int t = this.getLines()[lineIndex].getStart() + this.getLines()[lineIndex].getLength() - 1;
            // In reverse, a space directly after the line extends the walk one position past the
            // line's last character.
            if (this.getTextArray().length > t + 1 && this.getTextArray()[t + 1] == ' ') {
                ++t;
            }
            boolean checkCondition = !Encoder.legacyLayout;
            while (checkCondition ? t >= this.getLines()[lineIndex].getStart() + 1 : true) {
                short kernValue = this.kerning[t - 1];
                if (j == -1) {
                    j = t;
                }
                ++adjustable;
                if (kernValue != 0) {
                    if (adjustable > 0) {
                        writer.write_TJ_Text(this.getTextArray(), j - (adjustable - 1), adjustable, this.reversed);
                        j = -1;
                        adjustable = 0;
                    }
                    writer.write_TJ_SpaceLength(kernValue);
                }
                --t;
                checkCondition = true;
            }
            ++adjustable;
            if (j == -1) {
                j = this.getLines()[lineIndex].getStart();
            }
        }
        if (adjustable > 0) {
            if (this.reversed) {
                j -= adjustable - 1;
            }
            writer.write_TJ_Text(this.getTextArray(), j, adjustable, this.reversed);
            j = -1;
            adjustable = 0;
        }
        writer.write_TJ_Close();
    }

    /**
     * Justified variant of writeTextRunTrailing: it appends the space after the line in the same
     * way and adds the per-space amount in the same way as writeTextRunAdjusted.
     */
    private void writeTextRunTrailingAdjusted(OperatorWriter writer, int lineIndex, float adjustAmount) {
        int j = -1;
        int adjustable = 0;
        int space = (int)(-adjustAmount * 1000.0f / this.getFontSize());
        writer.write_TJ_Open();
        runs: {
            if (!this.reversed) {
                int i = this.getLines()[lineIndex].getStart() + this.getLines()[lineIndex].getLength();
                // include a following space in the run
                if (this.getTextArray().length > i && this.getTextArray()[i] == ' ') {
                    ++i;
                }
                int t = this.getLines()[lineIndex].getStart();
                boolean checkCondition = !Encoder.legacyLayout;
                while (checkCondition ? t < i - 1 : true) {
                    int kernValue = this.kerning[t];
                    if (this.getTextArray()[t] == ' ') {
                        kernValue += space;
                    }
                    if (j == -1) {
                        j = t;
                    }
                    ++adjustable;
                    if (kernValue != 0) {
                        if (adjustable > 0) {
                            writer.write_TJ_Text(this.getTextArray(), j, adjustable, this.reversed);
                            j = -1;
                            adjustable = 0;
                        }
                        writer.write_TJ_SpaceLength(kernValue);
                    }
                    ++t;
                    checkCondition = true;
                }
                ++adjustable;
                if (j != -1) break runs;
                j = i - 1;
                if (!Encoder.legacyLayout) break runs;
            }
            int t = this.getLines()[lineIndex].getStart() + this.getLines()[lineIndex].getLength() - 1;
            if (this.getTextArray().length > t + 1 && this.getTextArray()[t + 1] == ' ') {
                ++t;
            }
            boolean checkCondition = !Encoder.legacyLayout;
            while (checkCondition ? t >= this.getLines()[lineIndex].getStart() + 1 : true) {
                int kernValue = this.kerning[t - 1];
                if (this.getTextArray()[t] == ' ') {
                    kernValue += space;
                }
                if (j == -1) {
                    j = t;
                }
                ++adjustable;
                if (kernValue != 0) {
                    if (adjustable > 0) {
                        writer.write_TJ_Text(this.getTextArray(), j - (adjustable - 1), adjustable, this.reversed);
                        j = -1;
                        adjustable = 0;
                    }
                    writer.write_TJ_SpaceLength(kernValue);
                }
                --t;
                checkCondition = true;
            }
            ++adjustable;
            if (j == -1) {
                j = this.getLines()[lineIndex].getStart();
            }
        }
        if (adjustable > 0) {
            writer.write_TJ_Text(this.getTextArray(), this.reversed ? j - (adjustable - 1) : j, adjustable, this.reversed);
            j = -1;
            adjustable = 0;
        }
        writer.write_TJ_Close();
    }

    static {
        // Runs once at class initialisation, before any constructor reads the field.
        kerningEnabled2 = true;
    }
}
