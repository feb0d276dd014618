/*
 * Lays out marked-up text for a formatted text area as a list of lines, in one pass over a
 * character array. Runs of visible characters plus the whitespace after them become segments,
 * segments are gathered into words, and words into lines. A new line starts when the next
 * character or word would exceed the line's maximum width. Tags and character entities in the
 * stream change a current style, and stacks restore earlier paragraph, font and line styles when
 * tags close. Each finalized line advances a running vertical offset. The finished list then
 * answers height, fit and vertical-alignment queries. The constructor runs the whole parse.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.LineLeadingType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class FormattedTextArea$LineList {

    /**
     * Passed to every line, word layout and segment this list creates.
     */
    private final FormattedTextArea owner;
    /**
     * Stays true until the first word is committed; commitWordToLine uses it so a one-character
     * first word never forces a line break.
     */
    private boolean firstWord = true;
    /**
     * Each of these three stacks gets the base style pushed the first time its kind of tag opens.
     * Closing tags never pop that bottom entry, so it is always there to restore.
     */
    private Stack fontStack = new Stack();
    private Stack paragraphStack = new Stack();
    private Stack lineStack = new Stack();
    /**
     * Created lazily by the first superscript or subscript tag; each entry is the rise amount its
     * opening tag applied.
     */
    private Stack superscriptStack = null;
    private Stack subscriptStack = null;
    /**
     * Index of the next character to read; every parse method advances it.
     */
    private int position = 0;
    private FormattedTextArea textArea = null;
    private FormattedTextAreaStyle style = null;
    /**
     * The input text. setEntity and setSpace overwrite characters in it while parsing.
     */
    private char[] chars = null;
    /**
     * The list of finished lines. Its last entry is the line currently being filled.
     */
    private ArrayList lines = new ArrayList();
    /**
     * Cached font for width measurement, reloaded only when fontDirty is set.
     */
    private Font currentFont = null;
    /**
     * The line currently being filled; addLine always appends it to lines.
     */
    private FormattedTextArea$Line line = null;
    /**
     * The word being assembled from segments; it is replaced after each commit to a line.
     */
    private LineLayout word = null;
    /**
     * Handed to the next line addLine creates and then cleared, so only the first line after a
     * paragraph end is marked.
     */
    private boolean newParagraph = true;
    private boolean fontDirty = true;
    /**
     * Set by the one entity that decodes to a space, so commitSegmentToWord keeps that space even
     * at the start of a line.
     */
    private boolean pendingSpace = false;
    /**
     * A segment is the visible characters counted from segmentStart, followed by spaceCount
     * whitespace characters. Its widths are summed here until it is committed to the word.
     */
    private int segmentStart = 0;
    private int segmentCharCount = 0;
    private float segmentWidth = 0;
    private int wordCharCount = 0;
    private float wordWidth = 0;
    private int spaceCount = 0;
    private float spaceWidth = 0;

    /**
     * Running vertical position. After parsing it is the bottom of the laid-out text.
     */
    private float yOffset = 0;

    float spacingOffset;

    /**
     * The line that became current right after a line-break tag. handleParagraphTag compares
     * against it to see whether anything was added since the break.
     */
    private FormattedTextArea$Line lastLine = null;

    /**
     * Works on a copy of the area's style, creates the first line, and parses from offset to the
     * end of data. The array is altered during the parse.
     */
    public FormattedTextArea$LineList(FormattedTextArea owner, FormattedTextArea ta, char[] data, int offset) {
        this.owner = owner;
        this.textArea = ta;
        this.chars = data;
        this.position = offset;
        this.style = new FormattedTextAreaStyle(this.textArea.getStyle());
        this.word = new LineLayout(owner, this.style);
        addLine(false, true);
        parse();
    }

    /**
     * Finalizes the current line, if there is one, and appends a fresh line. Paragraph spacing
     * before is added when the line starts a paragraph. finalizeLine returns the offset below the
     * line. Spacing after is added only for a hard return that ends the paragraph. The
     * constructor's call has no current line, so it only creates the first one.
     */
    public void addLine(boolean hardReturn, boolean endParagraph) {
        if (line != null) {
            if (line.getNewParagraph() && lines.size() > 0) {
                yOffset += line.getStyle().paragraph.spacingBefore;
            }
            if (hardReturn) {
                line.setHardReturn(true);
                line.setEndParagraph(endParagraph);
                if (endParagraph) {
                    newParagraph = true;
                }
            }
            yOffset = line.finalizeLine(yOffset);
            if (hardReturn && endParagraph) {
                yOffset += line.getStyle().paragraph.spacingAfter;
            }
        }

        // The new line takes the pending word's style, so callers set word's style first when a
        // line should begin with a changed style.
        line = new FormattedTextArea$Line(owner, textArea, word.getStyle(), newParagraph);
        lines.add(line);
        newParagraph = false;

    }

    public Iterator getInumerator() {
        return lines.iterator();
    }

    /**
     * Glyph widths are in thousandths of the font size. A glyph width of 500 at size 12 gives 500
     * * 12 / 1000 = 6.
     */
    private float currentCharWidth() {
        if (fontDirty) {
            currentFont = style.getFont();
            fontDirty = false;
        }
        return currentFont.getGlyphWidth(chars[position]) * style.font.size / 1000f;
    }

    /**
     * When the loop ends, a segment or word may still be pending, so both are flushed before the
     * last line is handled.
     */
    public void parse() {
        while (position < chars.length) {
            parseData();
        }

        commitSegmentToWord();
        commitWordToLine();

        // A last line with content is closed as a hard return that ends its paragraph.
        if (line.getWidth() > 0) {
            boolean shouldFinalizeLine = true;
            line.setHardReturn(true);
            line.setEndParagraph(shouldFinalizeLine);
            if (line.getNewParagraph() && lines.size() > 0) {
                yOffset += line.getStyle().paragraph.spacingBefore;
            }
            yOffset = line.finalizeLine(yOffset);
            // When the static layoutFlag is zero, parsing returns here and the trailing line is
            // kept.
            if (TaggablePageElement.layoutFlag == 0) {
                return;
            }
        }

        // Otherwise the last entry is dropped, and yOffset is reset to the bottom of the line
        // before it (its offset plus its descender).
        if (lines.size() > 1) {
            yOffset = getLine(lines.size() - 2).getYOffset() + getLine(lines.size() - 2).getDescender();
            lines.remove(lines.size() - 1);
        }
    }

    /**
     * Characters with codes above 32 count as visible; space and control characters count as
     * whitespace. When layoutFlag is zero after a word, whitespace waits for the next call from
     * parse.
     */
    public void parseData() {
        if (chars[position] > 32) {

            setWord();

            if (TaggablePageElement.layoutFlag == 0) {
                return;
            }

        }
        setSpace();
    }

    /**
     * Reads visible characters one at a time and sends entity and tag starts to their handlers. It
     * stops at whitespace or at the end of input.
     */
    public void setWord() {
        segmentStart = position;
        while (position < chars.length && chars[position] > 32) {
            // An entity starts with an ampersand followed by a visible character that is neither
            // another ampersand nor '<'.
            boolean startOfEntity = chars[position] == 38 && position + 1 < chars.length
                    && chars[position + 1] > 32 && chars[position + 1] != 38
                    && chars[position + 1] != 60;
            if (startOfEntity) {
                setEntity();
                if (position >= chars.length || chars[position] <= 32) {
                    return;
                }
            }

            // A tag starts with '<' followed by '/', or by a visible character other than '>' or
            // '<'.
            boolean startOfTag = chars[position] == 60 && position + 1 < chars.length
                    && (chars[position + 1] == 47
                            || chars[position + 1] > 32 && chars[position + 1] != 62 && chars[position + 1] != 60);
            if (startOfTag) {
                setTag();
                if (TaggablePageElement.layoutFlag == 0) {
                    return;
                }
            }

            float charWidth = currentCharWidth();
            // Example: maximum 100, word 60, segment 35 and next char 6 gives 101, so the part
            // read so far is committed. The word then continues on a new line from this character.
            // A word wider than a line is split at the character that overflows. An empty segment
            // never triggers this.
            boolean wordExceedsLine = segmentCharCount > 0
                    && charWidth + segmentWidth + word.getWidth() > line.getMaximumWidth();
            if (wordExceedsLine) {
                commitSegmentToWord();
                commitWordToLine();
                addLine(false, false);
                segmentStart = position;
            }

            segmentWidth += charWidth;
            segmentCharCount++;
            position++;
        }
    }

    /**
     * Called at the ampersand. The segment before it is committed first, so the entity starts a
     * fresh segment. The scan stops at ';' or after six name characters, leaving position on the
     * terminator. The decoded character is written over it.
     */
    public void setEntity() {
        position++;
        commitSegmentToWord();
        boolean recognized = true;
        int start = position;
        int nameLen = 0;
        if (position < chars.length) {
            while (chars[position] != 59 && nameLen < 6) {
                position++;
                nameLen++;
                // If input ends before the scan stops, the entity's characters are added to no
                // segment.
                if (position >= chars.length) {
                    return;
                }
            }
        }

        // After a '#', decimal digits are read and other characters ignored. "&#65;" gives start
        // at '#', nameLen 3, and code 65, which is written over the ';'.
        if (chars[start] == 35) {
            // numeric character reference; codes below 32 leave the terminator in place
            int code = 0;
            int len = start + nameLen;
            for (int i = start + 1; i < len; i++) {
                if (chars[i] >= 48 && chars[i] <= 57) {
                    code = code * 10 + chars[i] - 48;
                }
            }
            if (code >= 32) {
                chars[position] = (char) code;
            }
        } else {
            // named character reference, matched by its hashed name
            switch (hashName(start, nameLen)) {
            // Case values are hashName results. Each recognized name writes its replacement
            // character over the terminator; anything else is unrecognized.
            case 244:
                chars[position] = 62;
                break;
            case 404:
                chars[position] = 60;
                break;
            case 1456:
                chars[position] = 38;
                break;
            case 579060:
                chars[position] = 34;
                break;
            case 49651:
                chars[position] = 39;
                break;
            // This replacement is a space, so pendingSpace is set to keep it from being dropped as
            // leading whitespace.
            case 461424:
                chars[position] = 32;
                pendingSpace = true;
                break;
            case 114201:
                chars[position] = 169;
                break;
            case 653:
                chars[position] = 8482;
                break;
            case 21562501:
                chars[position] = 8482;
                break;
            case 18599:
                chars[position] = 174;
                break;
            case 185935:
                chars[position] = 8364;
                break;
            case 103892:
                chars[position] = 162;
                break;
            case 17290692:
                chars[position] = 163;
                break;
            case 25774:
                chars[position] = 165;
                break;
            case 4263:
                chars[position] = 176;
                break;
            default:
                recognized = false;
            }
        }

        if (recognized) {
            // The segment restarts at the written character, so the entity's name characters are
            // never part of any segment.
            segmentStart = position;
            segmentWidth += currentCharWidth();
            ++segmentCharCount;
            ++position;
            // Entities written back to back are decoded one after another by recursion.
            boolean nextIsEntity = position + 1 < chars.length && chars[position] == 38
                    && chars[position + 1] > 32 && chars[position + 1] != 38
                    && chars[position + 1] != 60;
            if (nextIsEntity) {
                setEntity();
            }

        } else {
            // unknown entity: emit the ampersand as an ordinary character
            position -= nameLen + 1;
            segmentStart = position;
            segmentWidth += currentCharWidth();
            ++segmentCharCount;
            ++position;
        }
    }

    /**
     * Without preserved whitespace, a run such as " \n\t " counts as one space. The first
     * character is rewritten to a plain space, and the rest of the run is skipped without being
     * counted.
     */
    public void setSpace() {
        if (!style.paragraph.preserveWhiteSpace) {
            chars[position] = 32;
            ++spaceCount;
            spaceWidth += currentCharWidth();
            ++position;
            while (position < chars.length && chars[position] < 33) {
                ++position;
            }
        } else {
            // With preserved whitespace, each CR or LF ends the line with a hard return that also
            // ends the paragraph. Every other whitespace character is counted and measured.
            boolean afterCarriageReturn = false;
            while (position < chars.length && chars[position] < 33) {
                switch (chars[position]) {
                case 10:
                    if (!afterCarriageReturn) {
                        endLine(true);
                    } else {
                        // line feed following a carriage return is skipped
                        ++segmentStart;
                    }
                    break;

                case 13:
                    endLine(true);
                    afterCarriageReturn = true;
                    break;

                default:
                    ++spaceCount;
                    spaceWidth += currentCharWidth();
                    afterCarriageReturn = false;
                }
                ++position;
            }
        }

        // Whitespace ends a word, so the segment and word are committed here.
        commitSegmentToWord();
        commitWordToLine();
    }

    /**
     * Flushes pending text, then starts a new line with a hard return; e says whether the
     * paragraph also ends. The next segment starts after the character at position.
     */
    private void endLine(boolean e) {
        commitSegmentToWord();
        commitWordToLine();
        addLine(true, e);
        segmentStart = position + 1;
    }

    public void commitWordToLine() {
        if (wordCharCount == 0) {
            return;
        }

        boolean condition = firstWord;
        condition = condition ? word.getCharCount() > 1: true;
        condition = condition && word.getWidth() > line.getMaximumWidth()
                - line.getWidth();
        if (condition) {
            addLine(false, false);
        }

        line.addWord(word);
        word = new LineLayout(owner, style);
        wordWidth = 0;
        wordCharCount = 0;
        firstWord = false;
        pendingSpace = false;
    }

    /**
     * Returns when neither characters nor spaces are pending. A segment of spaces alone is
     * discarded at the start of a line when no word is pending, no space entity is pending and
     * whitespace is not preserved. The counters are reset either way.
     */
    public void commitSegmentToWord() {
        boolean condition = segmentCharCount == 0;
        condition = condition ? spaceCount == 0: false;
        if (condition) {
            return;
        }

        condition = segmentCharCount > 0;
        condition = condition ? true: wordCharCount > 0;
        condition = condition ? true: line.getLength() > 0;
        condition = condition ? true: pendingSpace;
        if (condition ? true: style.paragraph.preserveWhiteSpace) {
            word.addSegment(new Segment(owner, style, segmentStart,
                    segmentCharCount, segmentWidth, spaceCount, spaceWidth));
            wordWidth += segmentWidth + spaceWidth;
            wordCharCount += segmentCharCount + spaceCount;
        }

        segmentWidth = 0;
        segmentCharCount = 0;
        spaceWidth = 0;
        spaceCount = 0;
    }

    /**
     * Called at '<'. Text before the tag is committed first, so it keeps the style in force before
     * the tag.
     */
    public void setTag() {
        position++;
        commitSegmentToWord();
        if (position < chars.length && chars[position] != 60 || chars[position] != 62) {
            // A '/' right after '<' marks a closing tag; position moves past it before the name is
            // read.
            if (chars[position] == 47) {
                position++;
                applyTag(true);
            } else {
                applyTag(false);
            }

            // Anything the handler did not consume up to '>' is skipped, and position then moves
            // past the '>'.
            while (position < chars.length && chars[position] != 62) {
                ++position;
            }

            ++position;
        }

        // Adjacent tags are handled by recursion, and the next segment begins after the last of
        // them.
        boolean nextIsTag = position + 1 < chars.length && chars[position] == 60
                && (chars[position + 1] == 47
                        || chars[position + 1] > 32 && chars[position + 1] != 62 && chars[position + 1] != 60);
        if (nextIsTag) {
            setTag();
        }

        segmentStart = position;
    }

    // Dispatches on the hashed element name of the tag at the current position.
    private void applyTag(boolean endTag) {
        // Needs at least one character after position. Several hash values lead to the same
        // handler, for example two values each for bold and italic.
        if (position + 1 >= chars.length) {
            return;
        }

        int tag = readElementName();
        switch (tag) {
        case 2:
            setBold(endTag ? false: true);
            break;

        case 9:
            setItalic(endTag ? false: true);
            break;

        case 16:
            handleParagraphTag(endTag);
            break;

        case 21:
            setUnderline(endTag ? false: true);
            break;

        case 82:
            // line break
            if (endTag) {
                return;
            }
            // If nothing is on the line or pending, the line is unmarked as a paragraph start
            // before the break. endLine(false) gives a hard return that does not end the
            // paragraph.
            if (line.getWords().getLineCount() == 0 && wordCharCount == 0) {
                line.setNewParagraph(false);
            }
            endLine(false);
            // Records the line endLine just created.
            lastLine = line;
            break;

        case 173:
            setItalic(endTag ? false: true);
            break;

        case 20130:
            applySubscript(endTag);
            break;

        case 20144:
            applySuperscript(endTag);
            break;

        case 212436:
            handleFontTag(endTag);
            break;

        case 402885:
            handleLineTag(endTag);
            break;

        case 659111367:
            setBold(endTag ? false: true);
            break;

        default:
            break;
        }
    }

    /**
     * Looks ahead without moving position: past the next '>', then through whitespace. Returns
     * true if an LF comes before any visible character. With preserved whitespace that LF already
     * ends the line in setSpace, so tag handlers skip their own break to avoid a double one.
     */
    private boolean isFollowedByNewline() {
        int curPos = position;
        while (curPos < chars.length && chars[curPos] != 62) {
            ++curPos;
        }

        ++curPos;
        while (curPos < chars.length && chars[curPos] <= 32) {
            if (chars[curPos++] == 10) {
                return true;
            }
        }

        return false;
    }

    /**
     * Closing: restores the enclosing paragraph style, commits the pending word, and ends the line
     * as a paragraph end.
     */
    private void handleParagraphTag(boolean closingTag) {
        if (closingTag) {
            style = new FormattedTextAreaStyle(style);
            if (paragraphStack.size() > 1) {
                paragraphStack.pop();
            }

            if (paragraphStack.size() > 0) {
                style.paragraph = (ParagraphStyle)paragraphStack.peek();
            }

            commitWordToLine();

            if (style.paragraph.preserveWhiteSpace && isFollowedByNewline()) {
                return;
            }

            // addLine gives the new line the word's style, so setting it here makes the next line
            // use the restored paragraph style.
            word.setStyle(style);
            endLine(true);
            return;
        }

        boolean forceNewLine = false;
        // Right after a line break, there are three cases. If both the previous and current lines
        // are empty, the current line becomes a paragraph start. If only the current line is
        // empty, the previous line is marked as a paragraph end retroactively, its spacing after
        // is added, and the current line starts a paragraph. Otherwise a new line is forced.
        if (line == lastLine) {
            if (lines.size() > 1 && getLine(lines.size() - 2).getWords().getLineCount() == 0
                    && line.getWords().getLineCount() == 0 && wordCharCount == 0) {
                line.setNewParagraph(true);
            } else if (lines.size() > 1 && getLine(lines.size() - 2).getWords().getLineCount() > 0
                    && line.getWords().getLineCount() == 0 && wordCharCount == 0) {
                getLine(lines.size() - 2).setEndParagraph(true);
                yOffset += getLine(lines.size() - 2).getStyle().paragraph.spacingAfter;
                line.setNewParagraph(true);
            } else {
                if (lines.size() > 1 && getLine(lines.size() - 2).getWords().getLineCount() == 0
                        && (line.getWords().getLineCount() > 0 || wordCharCount > 0)) {
                    line.setNewParagraph(true);
                }
                forceNewLine = true;
            }
        }

        if (paragraphStack.size() == 0) {
            paragraphStack.push(style.paragraph);
        }

        style = new FormattedTextAreaStyle(style);
        // Each attribute name is hashed and matched. Unknown attributes have their values skipped
        // so the loop stays in step.
        while (!atTagEnd()) {
            switch (readAttributeName()) {
            case 690099417:
                setParagraphSpacingBefore();
                break;

            case 689167772:
                setParagraphSpacingAfter();
                break;

            case 316806612:
                setParagraphIndent();
                break;

            case 407979258:
                setParagraphLeftIndent();
                break;

            case 611432285:
                setParagraphRightIndent();
                break;

            case 1451246:
                setParagraphAlign();
                break;

            case 667321232:
                setParagraphAllowOrphans();
                break;

            case 104950243:
                setParagraphPreserveWhitespace();
                break;

            default:
                skipAttributeValue();
            }
        }

        // atTagEnd steps over a '/' before '>', so a '/' just behind position means a self-closing
        // tag.
        if (chars[position - 1] != 47) {
            paragraphStack.push(style.paragraph);
            // With nothing on the line or pending, the new paragraph style applies to the current
            // line itself; the flag says whether it is the only line.
            if (line.getWords().getLineCount() < 1 && segmentCharCount == 0
                    && wordCharCount <= 0) {
                line.setStyle(style, size() == 1);
            }

            // No break is made when nothing precedes the tag on this line and no new line was
            // forced, or when a following newline will make the break.
            if (wordCharCount <= 0 && line.getWords().getLineCount() <= 0 && !forceNewLine
                    || style.paragraph.preserveWhiteSpace && isFollowedByNewline()) {
                return;
            }

            // When the line has words but none is pending, the word takes the style so the next
            // line begins with it.
            if (wordCharCount == 0 && line.getWords().getLineCount() > 0) {
                word.setStyle(style);
            }

            endLine(true);
            return;
        }

        // self-closing tag
        style.paragraph = (ParagraphStyle)paragraphStack.peek();
        if (style.paragraph.preserveWhiteSpace && isFollowedByNewline()) {
            return;
        }

        endLine(true);
    }

    /**
     * Acts only at an '='. A quoted value is skipped up to its closing quote, which is left for
     * atTagEnd to pass. An unquoted value ends at a space, '/' or '>'. A bare attribute with no
     * '=' consumes nothing.
     */
    private void skipAttributeValue() {
        if (position + 2 < chars.length && chars[position] == 61) {
            ++position;
            boolean doubleQuoted = false;
            boolean singleQuoted = false;
            if (chars[position] == 34) {
                doubleQuoted = true;
                ++position;
            } else if (chars[position] == 39) {
                singleQuoted = true;
                ++position;
            }

            if (doubleQuoted) {
                while (position < chars.length && chars[position] != 34) {
                    ++position;
                }
            } else if (singleQuoted) {
                while (position < chars.length && chars[position] != 39) {
                    ++position;
                }
            } else {
                while (position < chars.length && chars[position] != 32
                        && chars[position] != 47 && chars[position] != 62) {
                    ++position;
                }
            }
        }

    }

    /**
     * Closing restores the font style from the top of the stack and marks the cached font stale;
     * the bottom entry is never popped.
     */
    private void handleFontTag(boolean isClosing) {
        if (isClosing) {
            style = new FormattedTextAreaStyle(style);
            if (fontStack.size() > 1) {
                style.font = (FontStyle)fontStack.pop();
            }

            if (fontStack.size() > 0) {
                style.font = (FontStyle)fontStack.peek();
                fontDirty = true;
            }

            return;
        }

        if (fontStack.size() == 0) {
            fontStack.push(style.font);
        }

        style = new FormattedTextAreaStyle(style);

        while (!atTagEnd()) {
            switch (readAttributeName()) {
            case 632645:
                setFontSizeKeyword();
                break;

            case 197733:
                setFontFace();
                break;

            case 552902102:
                setFontSize();
                break;

            case 3650034:
                setFontColor();
                break;

            default:
                skipAttributeValue();
            }
        }

        // Opening tags push their font style. A self-closing tag restores the stacked one, so its
        // attributes do not carry over to the text after it.
        if (chars[position - 1] != 47) {
            fontStack.push(style.font);
            return;
        }

        style.font = (FontStyle)fontStack.peek();
    }

    /**
     * Same stack discipline as the font tag, applied to line leading settings.
     */
    private void handleLineTag(boolean isClosing) {
        if (isClosing) {
            style = new FormattedTextAreaStyle(style);
            if (lineStack.size() > 1) {
                lineStack.pop();
            }

            if (lineStack.size() > 0) {
                style.line = (FormattedTextAreaStyle$LineStyle)lineStack.peek();
            }

            return;
        }

        if (lineStack.size() == 0) {
            lineStack.push(style.line);
        }

        style = new FormattedTextAreaStyle(style);
        while (!atTagEnd()) {
            switch (readAttributeName()) {
            case 405468971:
                setLineLeadingType();
                break;

            case 407933225:
                setLineLeading();
                break;

            default:
                skipAttributeValue();
            }
        }

        if (chars[position - 1] != 47) {
            lineStack.push(style.line);
            // The new line style applies to the current line only while it holds no words and no
            // pending segment.
            if (line.getWords().getLineCount() >= 1
                    || segmentCharCount != 0) {
                return;
            }

            line.setStyle(style, size() == 1);
            return;
        }

        style.line = (FormattedTextAreaStyle$LineStyle)lineStack.peek();
    }

    /**
     * Skips whitespace, '/' and quotes, which also steps over a closing quote left by value
     * readers. True at end of input or at '>'.
     */
    private boolean atTagEnd() {
        while (position < chars.length && (chars[position] < 33 || chars[position] == 47
                || chars[position] == 39 || chars[position] == 34)) {
            ++position;
        }

        if (position >= chars.length) {
            return true;
        }

        return chars[position] == 62;
    }

    /**
     * Hashes a name that ends at whitespace or '=', leaving position on that character for the
     * value reader.
     */
    private int readAttributeName() {
        while (position < chars.length && chars[position] < 33) {
            ++position;
        }

        int n = position;
        int j = 0;
        while (position < chars.length && chars[position] > 32 && chars[position] != 61) {
            ++position;
            ++j;
        }

        return hashName(n, j);
    }

    /**
     * A name ends at whitespace, '/' or '>'.
     */
    private int readElementName() {
        int n = position;
        int j = 0;
        while (position < chars.length && chars[position] > 32
                && chars[position] != 47 && chars[position] != 62) {
            ++position;
            ++j;
        }

        return hashName(n, j);
    }

    // Packs five bits per character, folding every six characters into the result with XOR.
    private int hashName(int i, int n) {
        // Masking with 31 maps 'A' and 'a' to the same value, so letter case does not matter in
        // names. Six characters of five bits fit in 30 bits. "ab" gives (1 << 5) | 2 = 34.
        // Distinct names can share a hash.
        int hashCode = 0;
        int hashTemp = 0;
        int j = 0;
        while (j < n) {
            int c = 31 & chars[i + j];
            hashTemp = hashTemp << 5 | c;
            if (j % 6 == 5) {
                hashCode = hashCode ^ hashTemp;
                hashTemp = 0;
            }

            ++j;
        }

        if (j % 6 != 0) {
            hashCode = hashCode ^ hashTemp;
        }

        return hashCode;
    }

    /**
     * The float and integer readers use Float.valueOf and Integer.valueOf, which throw
     * NumberFormatException on a malformed value.
     */
    private void setParagraphSpacingBefore() {
        style.paragraph.spacingBefore = readFloatValue();
    }

    private void setParagraphSpacingAfter() {
        style.paragraph.spacingAfter = readFloatValue();
    }

    private void setParagraphIndent() {
        style.paragraph.indent = readFloatValue();
    }

    private void setParagraphLeftIndent() {
        style.paragraph.leftIndent = readFloatValue();
    }

    private void setParagraphRightIndent() {
        style.paragraph.rightIndent = readFloatValue();
    }

    /**
     * Boolean.valueOf is true only for "true", ignoring case; any other value, including an empty
     * one, gives false.
     */
    private void setParagraphAllowOrphans() {
        style.paragraph.allowOrphanLines = Boolean.valueOf(readAttributeValue()).booleanValue();
    }

    private void setParagraphPreserveWhitespace() {
        style.paragraph.preserveWhiteSpace = Boolean.valueOf(readAttributeValue()).booleanValue();
    }

    /**
     * The value is lowercased and compared with lookupStrings entries; a value matching none
     * leaves alignment unchanged.
     */
    private void setParagraphAlign() {
        String alignValue = readAttributeValue();
        alignValue = alignValue.toLowerCase();
        boolean condition = alignValue.equals(lookupStrings[9]);
        if (condition) {
            style.paragraph.align = TextAlign.LEFT;
        }

        condition = alignValue.equals(lookupStrings[11]);
        if (condition) {
            style.paragraph.align = TextAlign.RIGHT;
        }

        condition = alignValue.equals(lookupStrings[8]);
        if (condition) {
            style.paragraph.align = TextAlign.CENTER;
        }

        condition = alignValue.equals(lookupStrings[10]);
        if (condition) {
            style.paragraph.align = TextAlign.JUSTIFY;
        }

    }

    private void setLineLeading() {
        style.line.leading = readFloatValue();
    }

    /**
     * Compared with lookupStrings entries the same way; an unmatched value leaves the leading type
     * unchanged.
     */
    private void setLineLeadingType() {
        String alignValue = readAttributeValue();
        alignValue = alignValue.toLowerCase();
        boolean condition = alignValue.equals(lookupStrings[1]);
        if (condition) {
            style.line.leadingType = LineLeadingType.AUTO;
        }

        condition = alignValue.equals(lookupStrings[2]);
        if (condition) {
            style.line.leadingType = LineLeadingType.AUTO;
        }

        condition = alignValue.equals(lookupStrings[0]);
        if (condition) {
            style.line.leadingType = LineLeadingType.EXACTLY;
        }

    }

    /**
     * Maps keyword sizes 0 to 7 to point sizes, for example 3 gives 12 and 7 gives 36; other
     * numbers leave the size unchanged.
     */
    private void setFontSizeKeyword() {
        int size = readIntValue();
        switch (size) {
        case 0:
            style.font.size = 6f;
            break;

        case 1:
            style.font.size = 8f;
            break;

        case 2:
            style.font.size = 10f;
            break;

        case 3:
            style.font.size = 12f;
            break;

        case 4:
            style.font.size = 14f;
            break;

        case 5:
            style.font.size = 18f;
            break;

        case 6:
            style.font.size = 24f;
            break;

        case 7:
            style.font.size = 36f;
        }

    }

    private void setFontSize() {
        style.font.size = readFloatValue();
    }

    /**
     * Built-in families are matched against lookupStrings entries. Any other name is looked up in
     * the text area's font faces, and the face stays unchanged if that returns null. fontDirty
     * makes the next width measurement reload the font.
     */
    private void setFontFace() {
        String fontName = readAttributeValue();
        fontName = fontName.toLowerCase();
        FontFamily fontFamily = null;
        if (fontName.equals(lookupStrings[7])) {
            style.font.face = FontFamily.getHelvetica();
        } else if (fontName.equals(lookupStrings[6])) {
            style.font.face = FontFamily.getTimes();
        } else if (fontName.equals(lookupStrings[5])) {
            style.font.face = FontFamily.getCourier();
        } else if (fontName.equals(lookupStrings[4])) {
            style.font.face = FontFamily.getSymbol();
        } else if (fontName.equals(lookupStrings[3])) {
            style.font.face = FontFamily.getZapfDingbats();
        } else {
            fontFamily = textArea.getFontFaces().getFontFamily(fontName);
        }

        if (fontFamily != null) {
            style.font.face = fontFamily;
        }

        fontDirty = true;
    }

    private void setFontColor() {
        style.font.color = Color.parse(readAttributeValue());
    }

    /**
     * Each of these three setters starts from a new style object built from the current one, and
     * sets fontDirty so the font is fetched again for the next width measurement.
     */
    private void setBold(boolean bold) {
        style = new FormattedTextAreaStyle(style);
        style.bold = bold;
        fontDirty = true;
    }

    private void setItalic(boolean italic) {
        style = new FormattedTextAreaStyle(style);
        style.italic = italic;
        fontDirty = true;
    }

    private void setUnderline(boolean underline) {
        style = new FormattedTextAreaStyle(style);
        style.underline = underline;
        fontDirty = true;
    }

    /**
     * Opening adds a rise to textRise and pushes it; closing subtracts the popped amount, so
     * nested tags unwind in order. At size 12 the default rise is 4; a nested tag with rise 2
     * gives 6, and its close returns to 4. Two attribute hashes set the rise.
     */
    private void applySuperscript(boolean isClosing) {
        if (superscriptStack == null) {
            superscriptStack = new Stack();
        }

        if (isClosing) {
            style = new FormattedTextAreaStyle(style);
            if (superscriptStack.size() > 0) {
                style.textRise -= ((Float)superscriptStack.pop()).floatValue();
            }

            return;
        }

        float rise = 0;
        style = new FormattedTextAreaStyle(style);
        while (!atTagEnd()) {
            int attName = readAttributeName();
            switch (attName) {
            case 509824180:
            case 248468565:
                rise = readFloatValue();
                break;

            default:
                skipAttributeValue();
            }
        }

        // default rise is a third of the font size
        if (rise == 0) {
            rise = style.font.size / 3f;
        }

        style.textRise = style.textRise + rise;
        superscriptStack.push(new Float(rise));
    }

    /**
     * Mirror of applySuperscript: opening lowers textRise and pushes the amount, closing adds it
     * back.
     */
    private void applySubscript(boolean isClosing) {
        if (subscriptStack == null) {
            subscriptStack = new Stack();
        }

        if (isClosing) {
            style = new FormattedTextAreaStyle(style);
            if (subscriptStack.size() > 0) {
                style.textRise += ((Float)subscriptStack.pop()).floatValue();
            }

            return;
        }

        float rise = 0;
        style = new FormattedTextAreaStyle(style);
        while (!atTagEnd()) {
            int attName = readAttributeName();
            switch (attName) {
            case 509824180:
            case 248468565:
                rise = readFloatValue();
                break;

            default:
                skipAttributeValue();
            }
        }

        // default drop is a third of the font size
        if (rise == 0) {
            rise = style.font.size / 3f;
        }

        style.textRise = style.textRise - rise;
        subscriptStack.push(new Float(rise));
    }

    private float readFloatValue() {
        String val = readAttributeValue();
        return Float.valueOf(val).floatValue();
    }

    private int readIntValue() {
        String val = readAttributeValue();
        return Integer.valueOf(val).intValue();
    }

    /**
     * Scans forward to '=' and skips whitespace after it. Returns the text inside quotes, or up to
     * a space, '/' or '>'. Position is left on the closing quote or delimiter. With no usable
     * value it returns an empty string.
     */
    private String readAttributeValue() {
        while (position < chars.length && chars[position] != 61) {
            ++position;
        }

        if (position + 2 < chars.length && chars[position] == 61) {
            ++position;
            while (position < chars.length && chars[position] <= 32) {
                ++position;
            }

            boolean doubleQuoted = false;
            boolean singleQuoted = false;
            if (chars[position] == 34) {
                doubleQuoted = true;
                ++position;
            } else if (chars[position] == 39) {
                singleQuoted = true;
                ++position;
            }

            int startPos = position;
            int length = 0;
            if (doubleQuoted) {
                while (position < chars.length && chars[position] != 34) {
                    ++position;
                    ++length;
                }
            } else if (singleQuoted) {
                while (position < chars.length && chars[position] != 39) {
                    ++position;
                    ++length;
                }
            } else {
                while (position < chars.length && chars[position] != 32
                        && chars[position] != 47 && chars[position] != 62) {
                    ++position;
                    ++length;
                }
            }

            return new String(chars, startPos, length);
        }

        if (position < chars.length && chars[position] == 61) {
            ++position;
        }

        return "";
    }

    private boolean isTagDelimiter(byte c) {
        boolean condition = c == 62;
        condition = condition ? true: c == 32;
        condition = condition ? true: c == 61;
        if (condition) {
            return true;
        } else {
            return false;
        }

    }

    public FormattedTextArea$Line getLine(int i) {
        return (FormattedTextArea$Line)lines.get(i);
    }

    public int size() {
        return lines.size();
    }

    public float getRequiredHeight(int start) {
        if (start == 0) {
            return yOffset + 0.001f;
        } else {
            return yOffset - getLine(start).getYOffset()
                    + getLine(start).getAscender() + 0.001f;
        }

    }

    /**
     * For the first case the offset is half the spare height; for the second it is all of it.
     * Height 100 with text 60 gives 20 or 40; any other value gives 0.
     */
    public float getVAlignOffset(VAlign vAlign, float height, int start,
            int count) {
        float offset = 0;
        switch (vAlign.getValue()) {
        case 2:
            offset = (height - getTextHeight(start, count)) / 2f;
            break;

        case 3:
            offset = height - getTextHeight(start, count);
        }

        return offset;
    }

    /**
     * The height runs from the first line's top to the last line's bottom. First offset 12 with
     * ascender 10 and last offset 48 with descender 3 give 48 - 12 + 3 + 10 = 49.
     */
    public float getTextHeight(int start, int count) {
        float h = getLine(start + count - 1).getYOffset()
                - getLine(start).getYOffset()
                + getLine(start + count - 1).getDescender();
        h += getLine(start).getAscender();
        return h;
    }

    public int getLineCount(float height, int startLine) {
        // Shifts height so it is measured from the top of startLine, matching the absolute line
        // offsets it is compared with.
        if (startLine != 0) {
            height += getLine(startLine).getYOffset()
                    - getLine(startLine).getAscender();
        }

        int lineCount = 0;
        int i = startLine;
        if (startLine >= size()) {
            return 0;
        }

        // at least one line is always taken
        while (i < size() && (lineCount == 0
                || height > getLine(i).getYOffset() + getLine(i).getDescender())) {
            ++i;
            ++lineCount;
        }

        // When more than two lines fit and the last fitting line's paragraph disallows orphans,
        // three rules trim the count. Drop that line if it starts a paragraph it does not end.
        // Drop two lines if the one before starts the paragraph and the next line would end it.
        // Otherwise drop one if the next line ends a paragraph.
        if (lineCount > 2) {
            ParagraphStyle currentParagraphStyle = getLine(i - 1).getStyle().paragraph;
            boolean allowOrphans = currentParagraphStyle.allowOrphanLines;
            if (!allowOrphans) {
                boolean isNewParagraph = getLine(i - 1).getNewParagraph();
                boolean shouldRemoveLastLine = isNewParagraph ?
                        !getLine(i - 1).getEndParagraph(): false;
                if (shouldRemoveLastLine) {
                    --lineCount;
                    return lineCount;
                }

                isNewParagraph = getLine(i - 2).getNewParagraph();
                shouldRemoveLastLine = isNewParagraph ? i + 1
                        < size(): false;
                shouldRemoveLastLine = (shouldRemoveLastLine ? !getLine(i
                        - 1).getEndParagraph()
                        : false) ? getLine(i).getEndParagraph(): false;
                if (shouldRemoveLastLine) {
                    lineCount -= 2;
                    return lineCount;
                }

                boolean hasValidImgLine = i > 2;
                boolean hasMoreImgLines = hasValidImgLine ? size() > i:
                        false;
                shouldRemoveLastLine = hasValidImgLine && hasMoreImgLines ?
                        getLine(i).getEndParagraph(): false;
                if (shouldRemoveLastLine) {
                    --lineCount;
                }
            }
        }

        return lineCount;
    }

    /**
     * Same as getLineCount, except no line is guaranteed: it returns 0 when even the first line's
     * bottom is not below the height.
     */
    public int getLineCountNoMin(float height, int startLine) {
        if (startLine != 0) {
            height += getLine(startLine).getYOffset()
                    - getLine(startLine).getAscender();
        }

        int lineCount = 0;
        int i = startLine;
        if (startLine >= size()) {
            return 0;
        }

        while (i < size() && height > getLine(i).getYOffset() + getLine(i).getDescender()) {
            ++i;
            ++lineCount;
        }

        if (lineCount > 2) {
            ParagraphStyle currentParagraph = getLine(i - 1).getStyle().paragraph;
            boolean shouldRemoveLastLine = currentParagraph.allowOrphanLines;
            if (!shouldRemoveLastLine) {
                boolean isNewParagraph = getLine(i - 1).getNewParagraph();
                shouldRemoveLastLine = isNewParagraph ?
                        !getLine(i - 1).getEndParagraph(): false;
                if (shouldRemoveLastLine) {
                    --lineCount;
                    return lineCount;
                }

                isNewParagraph = getLine(i - 2).getNewParagraph();
                shouldRemoveLastLine = isNewParagraph ? i + 1
                        < size(): false;
                shouldRemoveLastLine = (shouldRemoveLastLine ? !getLine(i
                        - 1).getEndParagraph()
                        : false) ? getLine(i).getEndParagraph(): false;
                if (shouldRemoveLastLine) {
                    lineCount -= 2;
                    return lineCount;
                }

                boolean hasValidImgLine = i > 2;
                boolean hasMoreImgLines = hasValidImgLine ? size() > i:
                        false;
                shouldRemoveLastLine = hasValidImgLine && hasMoreImgLines ?
                        getLine(i).getEndParagraph(): false;
                if (shouldRemoveLastLine) {
                    --lineCount;
                }
            }
        }

        return lineCount;
    }

    /**
     * Comparison table read by setParagraphAlign, setLineLeadingType and setFontFace by index 0 to
     * 11. Each entry is built at class load by stringToChars then decodeString, and interned.
     */
    private static String[] lookupStrings = {decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars(""))};

    /**
     * Only a one-character input is changed, by XOR with 60; longer input is returned as its
     * characters unchanged.
     */
    private static char[] stringToChars(String s) {

        char[] chars = s.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 60;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then returns the
     * result as an interned string.
     */
    private static String decodeString(char[] chars) {

        for (int i = 0, c = chars.length; c > i; i++) {

            switch (i % 5) {
            case 0:
                chars[i] ^= 81;
                break;
            case 1:
                chars[i] ^= 103;
                break;
            case 2:
                chars[i] ^= 102;
                break;
            case 3:
                chars[i] ^= 22;
                break;
            default:
                chars[i] ^= 60;
            }
        }

        return new String(chars).intern();
    }
}
