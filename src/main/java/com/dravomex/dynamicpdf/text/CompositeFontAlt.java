/*
 * Serializes a composite font with constant metrics as three consecutive PDF objects: a Type0
 * dictionary, a CIDFontType2 descendant, and a font descriptor. Class initialization derives the
 * name, registry and ordering strings through two XOR passes whose keys differ from the sibling
 * font's. The BaseFont and Encoding names are static byte arrays shared across instances. Widths,
 * ascender, descender and heights are fixed numbers. draw writes three objects, the count
 * getRequiredPdfObjects reports.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents a composite (Type0) font with a CIDFontType2 descendant font.
 */
public class CompositeFontAlt extends Font
{
    /** The base font bytes.*/
    private static byte[] baseFontBytes;
    /** The encoding bytes.*/
    private static byte[] encodingBytes;
    /** The font name, registry and ordering strings for the PDF object.*/
    private static String[] cidStrings = {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))
    };

    /**
     * Executes after the cidStrings initializer because of textual order, so every static field is
     * ready before the first constructor call.
     */
    static
    {
        baseFontBytes = new byte[] {};
        encodingBytes = new byte[] {};
    }

    /** The internal font name.*/
    private String fontName = cidStrings[0];

    /**
     * Creates an instance of CompositeFontAlt.
     */
    public CompositeFontAlt()
    {
        super(Encoder.getUnicode());
    }

    /**
     * Draws object content to the document.
     * @param _documentWriter The document writer.
     */
    public void draw(DocumentWriter _documentWriter)
    {
        // The first object is the Type0 dictionary, which holds BaseFont, Encoding and a
        // single-entry DescendantFonts array.
        _documentWriter.writeBeginObject();
        _documentWriter.writeDictionaryOpen();
        _documentWriter.writeName(Resource.text_Type);
        _documentWriter.writeName(Resource.text_Font);
        _documentWriter.writeName(Resource.text_SubType);
        _documentWriter.writeName(Font.text_Type0);
        _documentWriter.writeName(Font.text_BaseFont);
        _documentWriter.writeName(baseFontBytes);
        _documentWriter.writeName(Font.text_Encoding);
        _documentWriter.writeName(encodingBytes);
        _documentWriter.writeName(Font.text_DescendantFonts);
        _documentWriter.writeArrayOpen();
        // The reference is obtained from getObjectNumber(1), and the FontDescriptor entry of the
        // second object uses the same call.
        _documentWriter.writeReference(_documentWriter.getObjectNumber(1));
        _documentWriter.writeArrayClose();
        _documentWriter.writeDictionaryClose();
        _documentWriter.writeEndObject();

        // The second object is the CIDFontType2 dictionary. It writes the same baseFontBytes as
        // the Type0 object, so the two BaseFont names agree.
        _documentWriter.writeBeginObject();
        _documentWriter.writeDictionaryOpen();
        _documentWriter.writeName(Resource.text_Type);
        _documentWriter.writeName(Resource.text_Font);
        _documentWriter.writeName(Resource.text_SubType);
        _documentWriter.writeName(Font.text_CIDFontType2);
        _documentWriter.writeName(Font.text_BaseFont);
        _documentWriter.writeName(baseFontBytes);
        // The nested CIDSystemInfo dictionary writes Registry from cidStrings[1] and Ordering from
        // cidStrings[2] as text, then Supplement.
        _documentWriter.writeName(Font.text_CIDSystemInfo);
        _documentWriter.writeDictionaryOpen();
        _documentWriter.writeName(Font.text_Registry);
        _documentWriter.writeText(cidStrings[1]);
        _documentWriter.writeName(Font.text_Ordering);
        _documentWriter.writeText(cidStrings[2]);
        _documentWriter.writeName(Font.text_Supplement);
        _documentWriter.writeNumber1();
        _documentWriter.writeDictionaryClose();
        _documentWriter.writeName(Font.text_FontDescriptor);
        _documentWriter.writeReference(_documentWriter.getObjectNumber(1));
        _documentWriter.writeName((byte) 87); // W
        // Six numbers form two c_first c_last width triples: the first run ends at CID 95, and the
        // second sets CIDs 8094 to 8190 to width 500.
        _documentWriter.writeArrayOpen();
        _documentWriter.writeNumber1();
        _documentWriter.writeNumber(95);
        _documentWriter.writeNumber(500);
        _documentWriter.writeNumber(8094);
        _documentWriter.writeNumber(8190);
        _documentWriter.writeNumber(500);
        _documentWriter.writeArrayClose();
        // Any CID outside the W runs falls back to the DW width of 1000.
        _documentWriter.writeName(Font.text_DW);
        _documentWriter.writeNumber(1000);
        _documentWriter.writeDictionaryClose();
        _documentWriter.writeEndObject();

        // The third object is the descriptor, with only Type and FontBBox entries.
        _documentWriter.writeBeginObject();
        _documentWriter.writeDictionaryOpen();
        _documentWriter.writeName(Resource.text_Type);
        _documentWriter.writeName(Font.text_FontDescriptor);
        // The box spans lower-left to upper-right, from (0, -148) to (1001, 880), and writeNumber0
        // supplies the left edge.
        _documentWriter.writeName(Font.text_FontBBox);
        _documentWriter.writeArrayOpen();
        _documentWriter.writeNumber0();
        _documentWriter.writeNumber(-148);
        _documentWriter.writeNumber(1001);
        _documentWriter.writeNumber(880);
        _documentWriter.writeArrayClose();
        _documentWriter.writeDictionaryClose();
        _documentWriter.writeEndObject();
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getGlyphWidth(char)
     */
    @Override
    public int getGlyphWidth(char _ch)
    {
        // Three width bands: above 255 gives 1000, 32 through 255 gives 500, and below 32 gives
        // 1000. For example, space (32) gives 500, newline (10) gives 1000, and U+00E9 (233) gives
        // 500.
        if (_ch > 255)
        {
            return 1000;
        }
        if (_ch >= 32)
        {
            return 500;
        }
        return 1000;
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getDescender()
     */
    @Override
    public short getDescender()
    {
        return (short)-120;
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getAscender()
     */
    @Override
    public short getAscender()
    {
        return (short)880;
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getRequiredPdfObjects()
     */
    @Override
    public int getRequiredPdfObjects()
    {
        // Equals the number of objects that draw opens and closes.
        return 3;
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getName()
     */
    @Override
    public String getName()
    {
        // Returns the value copied from cidStrings[0] when the instance was created.
        return fontName;
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getLineBreaker()
     */
    @Override
    public LineBreaker getLineBreaker()
    {
        return LineBreaker.getUniversal();
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getCapHeightMax()
     */
    @Override
    public short getCapHeightMax()
    {
        // Gives the ascender value, 880.
        return getAscender();
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getMaxHeight()
     */
    @Override
    public short getMaxHeight()
    {
        // Gives the descender value, -120.
        return getDescender();
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getCapHeight2()
     */
    @Override
    public short getCapHeight2()
    {
        return (short)102;
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getXHeight()
     */
    @Override
    public short getXHeight()
    {
        return (short)250;
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getStemV()
     */
    @Override
    public short getStemV()
    {
        return (short)0;
    }

    /* (non-Javadoc)
     * @see com.dravomex.dynamicpdf.Font#getMissingWidth()
     */
    @Override
    public short getMissingWidth()
    {
        return (short)0;
    }

    /**
     * Performs character decoding with Xor.
     * @param _value the value to use.
     * @return the decoded value.
     */
    private static char[] xorChars(String _value)
    {
        // The copied array can be changed without touching _value. Only length-1 input is XORed
        // with 65; other lengths are returned unchanged.
        char[] valueChars = _value.toCharArray();
        if (valueChars.length == 1)
        {
            valueChars[0] ^= 65;
        }
        return valueChars;
    }

    /**
     * Performs string decoding.
     * @param _value the value to use.
     * @return the decoded value.
     */
    private static String decodeString(char[] _value)
    {
        // Keys rotate by position modulo 5 through 44, 90, 52, 113, 65. For example, index 3 gives
        // 3 % 5 = 3 and key 113, and index 5 wraps back to 44. Results replace the array contents
        // in place.
        for (int i = 0, len = _value.length; i < len; i++)
        {
            char ch = _value[i];
            switch (i % 5)
            {
                case 0:
                    ch ^= 44;
                    break;
                case 1:
                    ch ^= 90;
                    break;
                case 2:
                    ch ^= 52;
                    break;
                case 3:
                    ch ^= 113;
                    break;
                default:
                    ch ^= 65;
                    break;
            }
            _value[i] = ch;
        }
        // Interning makes equal results share a single pooled String instance.
        return new String(_value).intern();
    }
}
