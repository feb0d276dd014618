package com.dravomex.dynamicpdf.text;

/**
 * Represents a glyph record.
 *
 */
class GlyphRecord
{
    /** Glyph index.*/
    private int glyphIndex;
    /** Offset into Glyf table.*/
    private int offset;
    /** Length of glyph data in Glyf table.*/
    private int length;
    /** Referenced sub-glyphs.*/
    private char[] subGlyphs;
    /** Number of contours.*/
    private short contourCount;
    /** Number of sub-glyphs.*/
    private short subGlyphCount = 0;
    /** Font data that this record belongs to.*/
    private PdfObject glyphReader;

    /**
     * Creates an instance of GlyphRecord.
     * @param _glyphReader Font data that this record belongs to.
     * @param _glyphIndex Glyph index.
     * @param _offset Offset into Glyf table.
     */
    GlyphRecord(PdfObject _glyphReader, char _glyphIndex, int _offset)
    {
        int mode = FlowControl.mode;
        glyphReader = _glyphReader;
        glyphIndex = _glyphIndex;
        offset = _offset;
        contourCount = (short)_glyphReader.readShort(_offset);
        // skip the glyph header: contour count and bounding box
        _offset += 10;
        if (isComposite())
        {
            subGlyphs = new char[2];
            int flags = 0;
            do
            {
                flags = (short)_glyphReader.readShort(_offset);
                char glyphRef = (char)_glyphReader.readShort(_offset + 2);
                addSubGlyph(glyphRef);
                // arguments are words
                if ((flags & 1) == 1)
                {
                    _offset += 8;
                    if (mode != 0)
                    {
                        _offset += 6;
                    }
                }
                else
                {
                    _offset += 6;
                }
                // single scale
                if ((flags & 8) == 8)
                {
                    _offset += 2;
                    if (mode == 0)
                    {
                        continue;
                    }
                }
                // separate x and y scale
                if ((flags & 64) == 64)
                {
                    _offset += 4;
                    if (mode == 0)
                    {
                        continue;
                    }
                }
                // two by two transformation
                if ((flags & 128) == 128)
                {
                    _offset += 8;
                }
            }
            // more components follow
            while ((flags & 32) == 32);
        }
    }

    /**
     * Adds a subglyph to the list.
     * @param _glyphRef subglyph id.
     */
    private void addSubGlyph(char _glyphRef)
    {
        if (subGlyphCount >= subGlyphs.length)
        {
            char[] oldSub = subGlyphs;
            subGlyphs = new char[oldSub.length * 2];
            System.arraycopy(oldSub, 0, subGlyphs, 0, oldSub.length);
        }
        subGlyphs[subGlyphCount++] = _glyphRef;
    }

    /**
     * Returns a value indicating whether the record has composite glyphs.
     * @return <code>true</code> if record has subglyphs; otherwise, <code>false</code>.
     */
    boolean isComposite()
    {
        return contourCount < 0;
    }

    /**
     * Mark any used glyphs in the composite.
     * @param _used the already used glyphs.
     */
    void markUsed(boolean[] _used)
    {
        boolean checkBound = FlowControl.mode == 0;
        for (int i = 0; !checkBound || i < subGlyphCount; i++)
        {
            checkBound = true;
            GlyphRecord sub = glyphReader.getEntries()[subGlyphs[i]];
            _used[subGlyphs[i]] = true;
            sub.markUsed(_used);
        }
    }

    /**
     * Returns the index into the glyph table.
     * @return <code>int</code> of the glyph index.
     */
    int getGlyphIndex()
    {
        return glyphIndex;
    }

    /**
     * Returns the offset into the Glyf table.
     * @return <code>int</code> containing the offset.
     */
    int getOffset()
    {
        return offset;
    }

    /**
     * Returns the length of the glyph data.
     * @return the length of the glyph data - offset.
     */
    int getLength()
    {
        return length;
    }

    /**
     * Sets the length of the glyph data, the next offset minus this one.
     * @param _endOffset the offset where the glyph data ends.
     */
    void setEndOffset(int _endOffset)
    {
        length = _endOffset - offset;
    }
}
