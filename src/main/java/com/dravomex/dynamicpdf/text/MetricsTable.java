/*
 * Parses a header of three 16-bit words, then a block of six-byte GlyphMetric records, out of a
 * CmapTable3. A shared OffsetCursor is moved forward as each value is read.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.OffsetCursor;

public class MetricsTable
{
    private int version;
    private int count;
    private int revision;

    GlyphMetric[] entries = null;

    MetricsTable(CmapTable3 cmapTable, int cellHeight, OffsetCursor cursor)
    {
        version = cmapTable.readUInt16(cursor.value); cursor.value += 2;
        count = cmapTable.readUInt16(cursor.value); cursor.value += 2;
        revision = cmapTable.readUInt16(cursor.value); cursor.value += 2;

        // Rejects any revision above 255: 0x0100 shifted right by 8 is 1, which throws.
        if((revision >> 8) != 0)
        {
            throw new com.dravomex.dynamicpdf.GeneratorException(errorMessage);
        }

        cursor.value = readEntries(cmapTable, cellHeight, cursor.value);
    }

    private int readEntries(CmapTable3 cmapTable, int cellHeight, int offset)
    {

        int segCountx2 = cmapTable.readUInt16(offset); offset += 2;
        int searchRange = cmapTable.readUInt16(offset); offset += 2;
        int entrySelector = cmapTable.readUInt16(offset); offset += 2;
        int rangeShift = cmapTable.readUInt16(offset); offset += 2;

        // With a zero count, entries stays null, so getEntries can return null.
        if(segCountx2 > 0)
        {
            entries = new GlyphMetric[segCountx2];
        }

        // Each GlyphMetric moves this cursor on by 6 bytes, so record i starts 6 * i bytes after
        // the four header words.
        OffsetCursor ocursor = new OffsetCursor(offset);

        for(int i = 0; i < segCountx2; i++)
        {
            entries[i] = new GlyphMetric(cmapTable, cellHeight, ocursor);
        }

        return offset;
    }

    public GlyphMetric[] getEntries()
    {
        return entries;
    }

    private static char[] decodeChars(String value)
    {
        char[] chars = value.toCharArray();

        if(chars.length == 1)
        {
            chars[0] ^= 0x23;
        }

        return chars;
    }

    private static String decodeString(char[] chars)
    {
        int len = chars.length;

        for(int i = 0; i < len; i ++)
        {
            chars[i] = (char)(chars[i] ^ ((i % 5 == 0) ? 19 :
                (i % 5 == 1) ? (int)' ' :
                    (i % 5 == 2) ? 38 :
                        (i % 5 == 3) ? 34 : 35));
        }

        return new String(chars).intern();
    }

    /**
     * Built at class load by XOR decoding: a one-char input is first XORed with 0x23, then each
     * char with a key that cycles every five positions. It is therefore ready before the
     * constructor can throw.
     */
    private static String errorMessage = MetricsTable.decodeString(MetricsTable.decodeChars(""));
}
