/*
 * Reads one glyph record from a glyph table at a given offset. When the record's contour count is
 * negative, it walks the chain of component records and collects the child glyph indices. markUsed
 * later flags those children in a shared boolean array and asks each newly flagged child's record
 * to mark its own dependencies. The length is not read from the data: a caller sets it afterwards
 * with setLength, passing the position where the next record starts.
 */
package com.dravomex.dynamicpdf.text;

class CompositeGlyph {
    private int glyphIndex;
    private int offset;
    private int length;
    private char[] childGlyphs;
    private short numberOfContours;
    private short childCount = 0;
    private PdfObject glyphTable;

    CompositeGlyph(PdfObject glyphTable, char glyphIndex, int offset) {
        boolean flipped = PdfStreamBuffer.flowFlag;
        this.glyphTable = glyphTable;
        this.glyphIndex = glyphIndex;
        this.offset = offset;
        // The first signed 16-bit value of the glyph header is the contour count; a negative value
        // selects the component walk below.
        this.numberOfContours = (short) glyphTable.readShort(offset);
        // Skip the 10-byte glyph header.
        int position = offset + 10;
        if (this.isComposite()) {
            // Room for two children at first; addChild doubles the array whenever it fills.
            this.childGlyphs = new char[2];

            short flags;
            do {
                // Each component record starts with a 16-bit flags word followed by the 16-bit
                // index of the child glyph.
                flags = (short) glyphTable.readShort(position);
                short childIndex = (short) glyphTable.readShort(position + 2);
                this.addChild((char) childIndex);
                // Bit 0x01 marks word-sized arguments, so flags, index and two arguments span 8
                // bytes; with byte arguments they span 6.
                if ((flags & 0x01) == 0x01) {
                    position += 8;
                    if (flipped) {
                        position += 6;
                    }
                } else {
                    position += 6;
                }

                // Bits 0x08, 0x40 and 0x80 add 2, 4 or 8 bytes of transform data. While flipped is
                // false, a taken continue jumps straight to the loop test, so only the first
                // matching bit in this order is added.
                if ((flags & 0x08) == 0x08) {
                    position += 2;
                    if (!flipped) {
                        continue;
                    }
                }

                if ((flags & 0x40) == 0x40) {
                    position += 4;
                    if (!flipped) {
                        continue;
                    }
                }

                if ((flags & 0x80) == 0x80) {
                    position += 8;
                }
            } while ((flags & 0x20) == 0x20);
        }

    }

    private void addChild(char glyph) {
        char[] grown;
        // Example: after two children are stored, the third grows the array from 2 to 4 slots
        // before it is written.
        if (this.childCount >= this.childGlyphs.length) {
            grown = new char[this.childGlyphs.length * 2];
            System.arraycopy(this.childGlyphs, 0, grown, 0, this.childGlyphs.length);
            this.childGlyphs = grown;
        }

        this.childGlyphs[this.childCount++] = glyph;
    }

    boolean isComposite() {
        return this.numberOfContours < 0;
    }

    void markUsed(boolean[] used) {
        int i = 0;
        boolean skipCheck = PdfStreamBuffer.flowFlag;
        GlyphRecord[] entries = this.glyphTable.getEntries();

        // An index that lies outside the entries table or the used array is skipped, and so is one
        // already marked. This also stops the recursion from revisiting a child reached twice.
        while (skipCheck || i < this.childCount) {
            skipCheck = false;
            char glyph = this.childGlyphs[i];
            if (glyph < entries.length && glyph < used.length && !used[glyph]) {
                GlyphRecord child = entries[glyph];
                used[glyph] = true;
                child.markUsed(used);
            }
            ++i;
        }
    }

    int getGlyphIndex() {
        return this.glyphIndex;
    }

    int getOffset() {
        return this.offset;
    }

    int getLength() {
        return this.length;
    }

    void setLength(int position) {
        // Length is measured from this glyph's start; with offset 100 and a next-record position
        // of 164, it is 64.
        this.length = position - this.offset;
    }
}
