/*
 * Holds one cmap subtable, either a format-0 array of glyph id bytes or a list of value/tag
 * groups, and writes it to a StreamBuffer. getSize computes its encoded byte count for formats 0
 * and 3.
 */
package com.dravomex.dynamicpdf.text;

class CmapSubtable {

    private byte format;
    private int length;
    private int language;
    private byte[] glyphIdArray;
    private IntBytePair[] groups;

    CmapSubtable(byte format) {
        this.format = format;
    }

    //Writing

    void writeTo(StreamBuffer writer) {
        // The format byte comes first in both layouts. Format 0 needs glyphIdArray set; any other
        // format needs groups set.
        writer.writeByte(format);
        if (format == 0) {
            for (int i = 0; i < glyphIdArray.length; i++) {
                writer.writeByte(glyphIdArray[i]);
            }
        }
        else {
            writer.writeShort(length);
            for (int i = 0; i < groups.length; i++) {
                writer.writeShort(groups[i].getValue());
                writer.writeByte(groups[i].getTag());
            }
            writer.writeShort(language);
        }
    }

    /**
     * Format 0 counts one format byte plus one byte per glyph id. Format 3 counts five fixed bytes
     * (format, length and language) plus three per group, so four groups give 17. Any other
     * format, or an unset array, counts as 1.
     */
    int getSize() {
        if (format == 0 && glyphIdArray != null) {
            return glyphIdArray.length + 1;
        }

        if (format == 3 && groups != null) {
            return groups.length*3 + 5;
        }

        return 1;
    }

    //Accessors and Mutators

    byte getFormat() {
        return format;
    }

    int getLength() {
        return length;
    }
    void setLength(int length) {
        this.length = length;
    }

    int getLanguage() {
        return language;
    }
    void setLanguage(int language) {
        this.language  = language;
    }

    byte[] getGlyphIdArray() {
        return glyphIdArray;
    }

    void setGlyphIdArray(byte[] glyphIdArray) {
        this.glyphIdArray = glyphIdArray;
    }

    IntBytePair[] getGroups() {
        return groups;
    }

    void setGroups(IntBytePair[] groups) {
        this.groups = groups;
    }
}
