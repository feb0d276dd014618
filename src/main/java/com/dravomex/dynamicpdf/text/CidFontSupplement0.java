/*
 * Describes one fixed font to the PDF writer. draw writes three linked objects: a Type0 root font,
 * a CIDFontType2 descendant with its widths, and a font descriptor. The getters give layout code
 * fixed metrics in 1000-unit glyph space. getRequiredPdfObjects must match the number of
 * writeBeginObject calls in draw. The registry, ordering and name strings come from the static
 * cidSystemStrings table, which is built once at class load.
 */
package com.dravomex.dynamicpdf.text;

public class CidFontSupplement0 extends com.dravomex.dynamicpdf.Font
{
    /**
     * Reads the static table while an instance is constructed; class initialization has already
     * filled it, even though the array is declared further down.
     */
    private String fontName = CidFontSupplement0.cidSystemStrings[2];
    private static byte[] baseFont = new byte[]
        {
        };

    private static byte[] encoding = new byte[]
        {
        };

    public CidFontSupplement0()
    {
        super(com.dravomex.dynamicpdf.text.Encoder.getUnicode());
    }

    /**
     * Writes the three objects in a fixed order, each opened by writeBeginObject and closed by
     * writeEndObject before the next begins; adding or removing one means changing
     * getRequiredPdfObjects as well.
     */
    public void draw(com.dravomex.dynamicpdf.io.DocumentWriter writer)
    {
        // root font
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(com.dravomex.dynamicpdf.Resource.text_Type); writer.writeName(com.dravomex.dynamicpdf.Resource.text_Font);
        writer.writeName(com.dravomex.dynamicpdf.Resource.text_SubType); writer.writeName(com.dravomex.dynamicpdf.Font.text_Type0);

        writer.writeName(com.dravomex.dynamicpdf.Font.text_BaseFont); writer.writeName(baseFont);

        writer.writeName(com.dravomex.dynamicpdf.Font.text_Encoding); writer.writeName(encoding);

        writer.writeName(com.dravomex.dynamicpdf.Font.text_DescendantFonts);
        writer.writeArrayOpen();
        writer.writeReference(writer.getObjectNumber(1));
        writer.writeArrayClose();
        writer.writeDictionaryClose();
        writer.writeEndObject();

        // cid font type 2
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(com.dravomex.dynamicpdf.Resource.text_Type); writer.writeName(com.dravomex.dynamicpdf.Resource.text_Font);
        writer.writeName(com.dravomex.dynamicpdf.Resource.text_SubType); writer.writeName(com.dravomex.dynamicpdf.Font.text_CIDFontType2);
        writer.writeName(com.dravomex.dynamicpdf.Font.text_BaseFont); writer.writeName(baseFont);
        writer.writeName(com.dravomex.dynamicpdf.Font.text_CIDSystemInfo);
        writer.writeDictionaryOpen();
        writer.writeName(com.dravomex.dynamicpdf.Font.text_Registry); writer.writeText(cidSystemStrings[0]);
        writer.writeName(com.dravomex.dynamicpdf.Font.text_Ordering); writer.writeText(cidSystemStrings[1]);
        writer.writeName(com.dravomex.dynamicpdf.Font.text_Supplement); writer.writeNumber0();
        writer.writeDictionaryClose();
        writer.writeName(com.dravomex.dynamicpdf.Font.text_FontDescriptor); writer.writeReference(writer.getObjectNumber(1));

        // font widths
        writer.writeName((byte)'W');
        // Each group of three numbers is first CID, last CID and one width, so CIDs 1 to 95 and
        // 13648 to 13742 get 500; every other CID takes the DW default of 1000 written after the
        // array.
        writer.writeArrayOpen();
        writer.writeNumber1(); writer.writeNumber(95); writer.writeNumber(500);
        writer.writeNumber(13648); writer.writeNumber(13742); writer.writeNumber(500);
        writer.writeArrayClose();
        writer.writeName(com.dravomex.dynamicpdf.Font.text_DW); writer.writeNumber(1000);
        writer.writeDictionaryClose();
        writer.writeEndObject();

        // font descriptor
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(com.dravomex.dynamicpdf.Resource.text_Type); writer.writeName(com.dravomex.dynamicpdf.Font.text_FontDescriptor);

        // FontBBox lists lower-left x, lower-left y, upper-right x and upper-right y, here -160
        // -249 1015 888 in glyph units.
        writer.writeName(com.dravomex.dynamicpdf.Font.text_FontBBox); writer.writeArrayOpen();
        writer.writeNumber(-160); writer.writeNumber(-249); writer.writeNumber(1015); writer.writeNumber(888);
        writer.writeArrayClose();

        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    public int getGlyphWidth(char c)
    {
        // Chars above 0xff and control chars below 0x20 are full width and the rest are half
        // width: 'A' (0x41) gives 500, while U+4E00 and tab (0x09) give 1000.
        if(c > 0xff)
            return 1000;
        else if(c < 0x20)
            return 1000;
        else
            return 500;
    }

    public short getDescender()
    {
        return -120;
    }

    public short getAscender()
    {
        return 880;
    }

    public int getRequiredPdfObjects()
    {
        return 3;
    }

    public String getName()
    {
        return fontName;
    }

    public com.dravomex.dynamicpdf.text.LineBreaker getLineBreaker()
    {
        return com.dravomex.dynamicpdf.text.LineBreaker.getUniversal();
    }

    public short getCapHeightMax()
    {
        return getAscender();
    }

    public short getMaxHeight()
    {
        return getDescender();
    }

    public short getCapHeight2()
    {
        return 102;
    }

    public short getXHeight()
    {
        return 250;
    }

    public short getStemV()
    {
        return 0;
    }

    public short getMissingWidth()
    {
        return 0;
    }

    /**
     * For a one-char input, XORs that char with 0xd before decodeString applies its own key;
     * longer inputs pass through as they are, and the char array is changed in place later.
     */
    private static char[] decodeChars(String value)
    {
        char[] chars = value.toCharArray();

        if(chars.length == 1)
        {
            chars[0] ^= 0xd;
        }

        return chars;
    }

    private static String decodeString(char[] chars)
    {
        // XORs each char with a key chosen by its position modulo 5 (position 7 gives 7 % 5 = 2,
        // key 'a'), then interns the result so that equal strings share one instance.
        int len = chars.length;

        for(int i = 0; i < len; i ++)
        {
            chars[i] = (char)(chars[i] ^ ((i % 5 == 0) ? 'I' :
                (i % 5 == 1) ? (int)' ' :
                    (i % 5 == 2) ? 'a' :
                        (i % 5 == 3) ? '~' : 13));
        }

        return new String(chars).intern();
    }

    /**
     * draw writes index 0 as Registry and index 1 as Ordering, and index 2 becomes the font name
     * returned by getName.
     */
    private static String[] cidSystemStrings =
        new String[]
            {
                decodeString(decodeChars("")),
                decodeString(decodeChars("")),
                decodeString(decodeChars("")),
            };
}
