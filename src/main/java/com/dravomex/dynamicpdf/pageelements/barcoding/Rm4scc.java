/*
 * Renders a four-state postal bar code from a string of digits and uppercase letters as an inline
 * image, with optional readable text above or below it. drawBarCode copies the value's bytes into
 * an array one slot longer, and encodeCheckChars fills that last slot with a check character.
 * encodeBits then turns every character into four three-cell bar columns between a start bar and a
 * stop bar. interleaveBits inserts an all-set gap column between bars and transposes the columns
 * into three rows, which are packed and written. The fields bits and bitPosition carry state
 * between these steps, so they must run in that order within one draw.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * The Rm4scc is used to draw a RM4SCC bar code (aka RoyalMail 4 State Customer
 * code)
 */
public class Rm4scc extends TextBarCode
{

    /**
     * Defaults to false, so shown text goes below the symbol; it only has an effect when
     * getShowText is also true.
     */
    private boolean showTextAbove = false;
    /**
     * Column-major bar cells, three per bar, rebuilt by encodeBits on every draw.
     */
    private BitSet bits;
    /**
     * Write cursor into bits during encoding. interleaveBits then grows it by three for each gap
     * column, so after a draw it equals the cell count of the three-row image, which is three
     * times its column count.
     */
    private int bitPosition;    
    /**
     * Built once at class load through toXoredChars and xorDecode. Index 0 prefixes the
     * encoding-failure message, index 1 is the charset name passed to getBytes, and index 2 is the
     * message for an unsupported character.
     */
    private static String[] decodedStrings = { xorDecode(toXoredChars("")),  xorDecode(toXoredChars("")),  xorDecode(toXoredChars("")) };

    /**
     * Creates an instance of the Royal Mail 4 State Customer Code.
     * 
     * @param value
     *            String. The value of the bar code.
     * @param x
     *            float. The x coordinate of the bar code.
     * @param y
     *            float. The y coordinate of the bar code.
     */
    public Rm4scc(String value, float x, float y)
    {
        // Passes the fixed values 9f and 72f / 22f to TextBarCode along with the value and
        // position, with the tag flag off.
        super(value, x, y, 9f, 72f / 22f, false);
    }

    /**
     * Creates an instance of the Royal Mail 4 State Customer Code.
     * 
     * @param value
     *            String. The value of the bar code.
     * @param x
     *            float. The x coordinate of the bar code.
     * @param y
     *            float. The y coordinate of the bar code.
     * @param isTagged
     *            boolean. The tag flag
     */
    public Rm4scc(String value, float x, float y, boolean isTagged)
    {
        // Same fixed values as the three-argument constructor, but the tag flag is passed through.
        super(value, x, y, 9f, 72f / 22f, isTagged);
    }
    

    /**
     * Gets the width of the bar code.
     * 
     * @return float - width of bar code
     */
    public float getSymbolWidth()
    {
        // Counts bars: four for each character plus four for the check character, plus the start
        // and stop bars. For the value AB this is (2 + 1) * 4 + 2 = 14.
        int symbolWidth = (int)((getValue().length() + 1) 
                          * 4) 
                          + 2;
        // Scales the bar count by the X dimension and subtracts 0.56 of one X dimension, so 14
        // bars give 13.44 times the X dimension. The image drawn into this width has 2 * bars - 1
        // columns, counting bars and gaps.
        return symbolWidth * getXDimension() - (getXDimension() * 0.56f);
    }

    /**
     * Draws the RM4SCC
     * 
     * @param writer
     *            PageWriter object.
     */
    protected void drawBarCode(PageWriter writer)
    {
        // With a document-level tag, the tagged wrapper is opened here and closed by
        // Tag.finishWriting at the end of this method.
        if (writer.getDocument().getTag() != null)
        {
            super.drawTagged(writer);
        }

        writer.setFillColor(getColor());

        // One slot longer than the value; the last byte stays zero until encodeCheckChars writes
        // the check character there.
        byte[] data = new byte[getValue().length() + 1];
        byte[] valueArray;

        String value = getValue();
        try
        {
            // Bytes come from the charset named in decodedStrings[1]. An unsupported charset is
            // rethrown as a GeneratorException whose text is decodedStrings[0] followed by the
            // original exception.
            valueArray = value.getBytes(decodedStrings[1]);
            System.arraycopy(valueArray, 0, data, 0, valueArray.length);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new GeneratorException(decodedStrings[0] + e);
        }

        // Must run before encodeBits, because the check character in the last slot is encoded like
        // any other character. An invalid character is not rejected here but later by encodeChar.
        encodeCheckChars(data);
        // Returns the three rows laid out one after another and leaves bitPosition at the full
        // cell count used below.
        BitSet fullBits = encodeBits(data);

        float startY = getY();
        if ((getShowTextAbove() == true) && (getShowText() == true))
        {
            // With text above, the bars are offset by a 2.016 gap plus 1.15 times the font size,
            // so the text can start at the original Y.
            startY += 2.016f + (getFontSize() * 1.15f);
        }

        // Height is truncated to whole points and used both as the image height and as its Y
        // offset.
        int h = (int)getHeight();
        // bitPosition / 3 is the column count and 3 is the row count; for AB, 81 cells give a 27
        // by 3 image.
        byte[] byteBits = BarCode.packBits(fullBits, this.bitPosition,
                                                     (int) this.bitPosition/3,
                                                        2 + 1);

        // The 27 by 3 image is stretched to getSymbolWidth and the truncated height and placed at
        // startY + h.
        writer.writeInlineImage(getX(), startY + h, getSymbolWidth(), h,
                                    (int) this.bitPosition/3,
                                      2 + 1,
                                         byteBits);

        // Text is drawn after the bars and shows the value without the check character.
        if ((getShowText() == true) && (getShowTextAbove() == true))
        {
            drawTextAbove(writer);
        }
        else if (getShowText() == true)
        {
            drawTextBelow(writer);
        }

        if (writer.getDocument().getTag() != null)
        {
            Tag.finishWriting(writer);
        }

    }

    /**
     * Starts at Y + height + 2.016, below the bar height, then adds the font's baseline offset for
     * the default leading. It subtracts one leading to offset the line step made with the leading
     * that drawText sets.
     */
    private void drawTextBelow(PageWriter writer)
    {
        float startY = 0f;
        float lineSpacing = 0f;
        startY = getY() + getHeight() + 2.016f;

        lineSpacing = getFont().getDefaultLeading(getFontSize());
        startY = startY + getFont().getBaseLine(getFontSize(), lineSpacing) 
                   - lineSpacing;
        drawText(startY, lineSpacing, writer);

    }

    /**
     * Uses the same baseline arithmetic as drawTextBelow but starts from Y itself, the space that
     * drawBarCode left by offsetting the bars.
     */
    private void drawTextAbove(PageWriter writer)
    {
        float startY = 0f;
        float lineSpacing = 0f;

        startY = getY();

        lineSpacing = getFont().getDefaultLeading(getFontSize());
        startY = startY + getFont().getBaseLine(getFontSize(), lineSpacing) 
                    - lineSpacing;
        drawText(startY, lineSpacing, writer);

    }

    /**
     * Writes the value's characters on one line at X in the text colour, not the bar colour. The
     * leading is set before write_SQuote so the line step matches lineSpacing.
     */
    private void drawText(float startY, float lineSpacing, PageWriter writer)
    {

        char[] charArray = getValue().toCharArray();

        writer.setTextMode();
        writer.setTextDefaults();

        writer.setFont(getFont(), getFontSize());
        writer.setFillColor(getTextColor());
        writer.setLeading(lineSpacing);
        writer.write_Tm(getX(), startY);
        writer.write_SQuote(charArray, 0, charArray.length, false);

    }

    /**
     * Sizes the buffer with countBits and resets the cursor. It then writes a start bar (pattern
     * A), four bars for each byte and a stop bar of three cleared cells, and interleaves the
     * result.
     */
    private BitSet encodeBits(byte[] data)
    {
        int indexer = 0;
        // For data of length 3, countBits gives 14 bars and therefore 42 cells, exactly the number
        // written before interleaving.
        bits = new BitSet(countBits(data) * 3);
        bitPosition = 0; 
        appendPatternA();
        while (indexer < data.length)
        {
            encodeChar(data[indexer]);
            indexer++;
        }
        appendThreeZeros();
        return interleaveBits(bits);
    }

    private int countBits(byte[] data)
    {
        // Four bars per byte plus the start and stop bars; data already includes the check slot.
        return (data.length * 4) + 2;
    }

    /**
     * The input holds one three-cell column per bar, top to bottom. The output holds three rows of
     * shift cells each, row 0 first.
     */
    private BitSet interleaveBits(BitSet bits)
    {
        BitSet fullBits = new BitSet((int) this.bitPosition * 2);
        // Column count is the bars plus one gap between each pair of bars, so 14 bars give 27
        // columns. At this point bitPosition still equals 3 * bars.
        int shift = ((int) (this.bitPosition/3) * 2) - 1;

        int source = 0;
        int in = 0;

        // bar columns alternate with all-set spacing columns
        for (int i = 0; i < shift; i++)
        {
            // Even columns copy the next bar's three cells in order. Odd columns are gaps, and
            // each adds three to bitPosition, taking it from 3 * bars to 3 * shift, which is 42 to
            // 81 in the example.
            if (i % 2 == 0)
            {
                for (int j = 0; j < 3; j++)
                {
                    fullBits.set(in++, bits.get(source++));
                }
            }
            else
            {
                for (int j = 0; j < 3; j++)
                {
                    fullBits.set(in++, true);
                    this.bitPosition++;
                }
            }
        }

        // fullBits is column-major, with column c at indices 3c to 3c + 2. bitPosition / shift is
        // 3, which is both the row count and the stride between columns.
        BitSet newBits = new BitSet((int) this.bitPosition);
        int currentPosition = 0;

        // transpose the columns into rows
        for (int j = 0; j < (int) (this.bitPosition/shift); j++)
        {
            // Row j takes cell j of every column by reading fullBits at j, j + 3, j + 6 and so on,
            // so newBits index j * shift + k holds row j, column k.
            int location = j; 
            for (int k = 0; k < shift; k++)
            {
                newBits.set(currentPosition++, fullBits.get(location));
                location += (int) this.bitPosition/shift;
            }
        }

        return newBits;
    }

    /**
     * Appends four bars for one character, each bar a three-cell pattern. Only digits and
     * uppercase A to Z have cases, so lowercase letters, spaces and any other byte reach the
     * default branch.
     */
    private void encodeChar(byte value)
    {
        switch ((char)value)
        {
            case '0':
                appendPatternC();
                appendPatternC();
                appendThreeZeros();
                appendThreeZeros();
                break;
            case '1':
                appendPatternC();
                appendPatternB();
                appendPatternA();
                appendThreeZeros();
                break;
            case '2':
                appendPatternC();
                appendPatternB();
                appendThreeZeros();
                appendPatternA();
                break;
            case '3':
                appendPatternB();
                appendPatternC();
                appendPatternA();
                appendThreeZeros();
                break;
            case '4':
                appendPatternB();
                appendPatternC();
                appendThreeZeros();
                appendPatternA();
                break;
            case '5':
                appendPatternB();
                appendPatternB();
                appendPatternA();
                appendPatternA();
                break;
            case '6':
                appendPatternC();
                appendPatternA();
                appendPatternB();
                appendThreeZeros();
                break;
            case '7':
                appendPatternC();
                appendThreeZeros();
                appendPatternC();
                appendThreeZeros();
                break;
            case '8':
                appendPatternC();
                appendThreeZeros();
                appendPatternB();
                appendPatternA();
                break;
            case '9':
                appendPatternB();
                appendPatternA();
                appendPatternC();
                appendThreeZeros();
                break;
            case 'A':
                appendPatternB();
                appendPatternA();
                appendPatternB();
                appendPatternA();
                break;
            case 'B':
                appendPatternB();
                appendThreeZeros();
                appendPatternC();
                appendPatternA();
                break;
            case 'C':
                appendPatternC();
                appendPatternA();
                appendThreeZeros();
                appendPatternB();
                break;
            case 'D':
                appendPatternC();
                appendThreeZeros();
                appendPatternA();
                appendPatternB();
                break;
            case 'E':
                appendPatternC();
                appendThreeZeros();
                appendThreeZeros();
                appendPatternC();
                break;
            case 'F':
                appendPatternB();
                appendPatternA();
                appendPatternA();
                appendPatternB();
                break;
            case 'G':
                appendPatternB();
                appendPatternA();
                appendThreeZeros();
                appendPatternC();
                break;
            case 'H':
                appendPatternB();
                appendThreeZeros();
                appendPatternA();
                appendPatternC();
                break;
            case 'I':
                appendPatternA();
                appendPatternC();
                appendPatternB();
                appendThreeZeros();
                break;
            case 'J':
                appendPatternA();
                appendPatternB();
                appendPatternC();
                appendThreeZeros();
                break;
            case 'K':
                appendPatternA();
                appendPatternB();
                appendPatternB();
                appendPatternA();
                break;
            case 'L':
                appendThreeZeros();
                appendPatternC();
                appendPatternC();
                appendThreeZeros();
                break;
            case 'M':
                appendThreeZeros();
                appendPatternC();
                appendPatternB();
                appendPatternA();
                break;
            case 'N':
                appendThreeZeros();
                appendPatternB();
                appendPatternC();
                appendPatternA();
                break;
            case 'O':
                appendPatternA();
                appendPatternC();
                appendThreeZeros();
                appendPatternB();
                break;
            case 'P':
                appendPatternA();
                appendPatternB();
                appendPatternA();
                appendPatternB();
                break;
            case 'Q':
                appendPatternA();
                appendPatternB();
                appendThreeZeros();
                appendPatternC();
                break;
            case 'R':
                appendThreeZeros();
                appendPatternC();
                appendPatternA();
                appendPatternB();
                break;
            case 'S':
                appendThreeZeros();
                appendPatternC();
                appendThreeZeros();
                appendPatternC();
                break;
            case 'T':
                appendThreeZeros();
                appendPatternB();
                appendPatternA();
                appendPatternC();
                break;
            case 'U':
                appendPatternA();
                appendPatternA();
                appendPatternB();
                appendPatternB();
                break;
            case 'V':
                appendPatternA();
                appendThreeZeros();
                appendPatternC();
                appendPatternB();
                break;
            case 'W':
                appendPatternA();
                appendThreeZeros();
                appendPatternB();
                appendPatternC();
                break;
            case 'X':
                appendThreeZeros();
                appendPatternA();
                appendPatternC();
                appendPatternB();
                break;
            case 'Y':
                appendThreeZeros();
                appendPatternA();
                appendPatternB();
                appendPatternC();
                break;
            case 'Z':
                appendThreeZeros();
                appendThreeZeros();
                appendPatternC();
                appendPatternC();
                break;
            default:
                // Thrown partway through encoding, after the check character is computed and with
                // bits partly written; encodeBits resets both on the next draw.
                throw new InvalidValueBarCodeException(decodedStrings[2]);
        }

    }

    /**
     * Writes cells clear, clear, set: the top two cells of the bar are cleared and the bottom cell
     * is set. Cleared cells are the opposite of the all-set gap columns.
     */
    private void appendPatternA()
    {
        int i, j;
        for (i = 0; i < 2; i++)
        {
            bits.set(bitPosition, false);
            bitPosition++;
        }
        for (j = 0; j < 1; j++)
        {
            bits.set(bitPosition, true);
            bitPosition++;
        }
    }

    /**
     * Set, clear, clear: the mirror of pattern A, with the top cell set and the bottom two
     * cleared.
     */
    private void appendPatternB()
    {
        int i, j;
        for (j = 0; j < 1; j++)
        {
            bits.set(bitPosition, true);
            bitPosition++;
        }
        for (i = 0; i < 2; i++)
        {
            bits.set(bitPosition, false);
            bitPosition++;
        }
    }

    /**
     * Clears all three cells; used for full bars inside characters and as the stop bar.
     */
    private void appendThreeZeros()
    {
        for (int i = 0; i < 3; i++)
        {
            bits.set(bitPosition, false);
            bitPosition++;
        }
    }

    /**
     * Set, clear, set: only the middle cell is cleared.
     */
    private void appendPatternC()
    {
        int i, j, k;

        for (i = 0; i < 1; i++)
        {
            bits.set(bitPosition, true);
            bitPosition++;
        }
        for (j = 0; j < 1; j++)
        {
            bits.set(bitPosition, false);
            bitPosition++;
        }
        for (k = 0; k < 1; k++)
        {
            bits.set(bitPosition, true);
            bitPosition++;
        }
    }

    /**
     * Adds a row weight and a column weight from 1 to 6 for every value character, skipping the
     * reserved last slot. It stores the character whose own weights match both sums modulo 6. For
     * AB, A adds (2, 5) and B adds (2, 6), giving 4 and 11, so row 4 and column 5 select M, whose
     * weights are (4, 5).
     */
    private void encodeCheckChars(byte[] data)
    {

        int row = 0;
        int col = 0;

        for (int i = 0; i < data.length - 1; i++)
        {
            switch ((char)data[i])
            {
                case '0':
                    // row + 1
                    // col + 1
                    row++;
                    col++;
                    break;
                case '1':
                    // row + 1
                    // col + 2
                    row++;
                    col += 2;
                    break;
                case '2':
                    // row + 1
                    // col + 3
                    row++;
                    col += 3;
                    break;
                case '3':
                    // row + 1
                    // col + 4
                    row++;
                    col += 4;
                    break;
                case '4':
                    // row + 1
                    // col + 5
                    row++;
                    col += 5;
                    break;
                case '5':
                    // row + 1
                    // col + 6
                    row++;
                    col += 6;
                    break;
                case '6':
                    // row + 2
                    // col + 1
                    row += 2;
                    col++;
                    break;
                case '7':
                    // row + 2
                    // col + 2
                    row += 2;
                    col += 2;
                    break;
                case '8':
                    // row + 2
                    // col + 3
                    row += 2;
                    col += 3;
                    break;
                case '9':
                    // row + 2
                    // col + 4
                    row += 2;
                    col += 4;
                    break;
                case 'A':
                    // row + 2
                    // col + 5
                    row += 2;
                    col += 5;
                    break;
                case 'B':
                    // row + 2
                    // col + 6
                    row += 2;
                    col += 6;
                    break;
                case 'C':
                    // row + 3
                    // col + 1
                    row += 3;
                    col++;
                    break;
                case 'D':
                    // row + 3
                    // col + 2
                    row += 3;
                    col += 2;
                    break;
                case 'E':
                    // row + 3
                    // col + 3
                    row += 3;
                    col += 3;
                    break;
                case 'F':
                    // row + 3
                    // col + 4
                    row += 3;
                    col += 4;
                    break;
                case 'G':
                    // row + 3
                    // col + 5
                    row += 3;
                    col += 5;
                    break;
                case 'H':
                    // row + 3
                    // col + 6
                    row += 3;
                    col += 6;
                    break;
                case 'I':
                    // row + 4
                    // col + 1
                    row += 4;
                    col++;
                    break;
                case 'J':
                    // row + 4
                    // col + 2
                    row += 4;
                    col += 2;
                    break;
                case 'K':
                    // row + 4
                    // col + 3
                    row += 4;
                    col += 3;
                    break;
                case 'L':
                    // row + 4
                    // col + 4
                    row += 4;
                    col += 4;
                    break;
                case 'M':
                    // row + 4
                    // col + 5
                    row += 4;
                    col += 5;
                    break;
                case 'N':
                    // row + 4
                    // col + 6
                    row += 4;
                    col += 6;
                    break;
                case 'O':
                    // row + 5
                    // col + 1
                    row += 5;
                    col++;
                    break;
                case 'P':
                    // row + 5
                    // col + 2
                    row += 5;
                    col += 2;
                    break;
                case 'Q':
                    // row + 5
                    // col + 3
                    row += 5;
                    col += 3;
                    break;
                case 'R':
                    // row + 5
                    // col + 4
                    row += 5;
                    col += 4;
                    break;
                case 'S':
                    // row + 5
                    // col + 5
                    row += 5;
                    col += 5;
                    break;
                case 'T':
                    // row + 5
                    // col + 6
                    row += 5;
                    col += 6;
                    break;
                case 'U':
                    // row + 6
                    // col + 1
                    row += 6;
                    col++;
                    break;
                case 'V':
                    // row + 6
                    // col + 2
                    row += 6;
                    col += 2;
                    break;
                case 'W':
                    // row + 6
                    // col + 3
                    row += 6;
                    col += 3;
                    break;
                case 'X':
                    // row + 6
                    // col + 4
                    row += 6;
                    col += 4;
                    break;
                case 'Y':
                    // row + 6
                    // col + 5
                    row += 6;
                    col += 5;
                    break;
                case 'Z':
                    // row + 6
                    // col + 6
                    row += 6;
                    col += 6;
                    break;
                default:
                    // Unknown characters add nothing here and are left for encodeChar to reject.
                    break;
            }
        }

        // An empty value leaves both sums at 0, which gives Z.
        data[data.length - 1] = checkCharacter(row % 6, col % 6);

    }

    /**
     * Maps row and column residues back to a character. Residue 0 stands for weight 6, so (0, 0)
     * gives Z, whose weights are (6, 6).
     */
    private byte checkCharacter(int row, int col)
    {

        switch (row)
        {
            case 0:
                if (col == 0)
                {
                    return (byte)'Z';
                }
                // Row weight 6 gives U to Y for columns 1 to 5; for example, column 1 gives 'T' +
                // 1 = U.
                return (byte)('T' + col);
            case 1:
                if (col == 0)
                {
                    return (byte)'5';
                }
                // Row weight 1: column 1 gives '0' + 0 = 0 and column 5 gives 4, while column
                // weight 6 was handled above as 5.
                return (byte)('0' + col - 1);
            case 2:
                // Row weight 2 is listed case by case; column 0 falls to the default B, whose
                // weights are (2, 6).
                switch (col)
                {
                    case 1:
                        return (byte)'6';
                    case 2:
                        return (byte)'7';
                    case 3:
                        return (byte)'8';
                    case 4:
                        return (byte)'9';
                    case 5:
                        return (byte)'A';
                    default:
                        return (byte)'B';
                }
            case 3:
                if (col == 0)
                {
                    return (byte)'H';
                }
                // Column 1 gives 'B' + 1 = C, up to G for column 5.
                return (byte)('B' + col);
            case 4:
                if (col == 0)
                {
                    return (byte)'N';
                }
                return (byte)('H' + col);
            case 5:
                if (col == 0)
                {
                    return (byte)'T';
                }
                // Gives O to S for columns 1 to 5.
                return (byte)('N' + col);
        }

        // Repeats the row-0 mapping for any row outside 0 to 5.
        return (byte) (col == 0 ? (byte)'Z' : (byte)('T' + col));
    }

    /**
     * Gets a flag that determines if the text is shown at the top of the bar
     * code.
     * 
     * @return boolean flag
     */
    public boolean getShowTextAbove()
    {
        return this.showTextAbove;
    }

    /**
     * Sets a flag that determines if the text is shown at the top of the bar
     * code.
     * 
     * @param value
     *            boolean flag
     */
    public void setShowTextAbove(boolean value)
    {
        this.showTextAbove = value;
    }

    /**
     * Converts a string to characters, masking the first character with 0x57
     * when the string is shorter than two characters.
     * 
     */
    private static char[] toXoredChars(String s)
    {
        // Returns the string's own character array. Only a one-character string is masked; arrays
        // of any other length pass through unchanged.
        char a[] = s.toCharArray();
        if (a.length == 1)
        {
            a[0] ^= 87;
        }
        return a;
    }

    /**
     * Decodes an array of xor'ed characters to a string.
     * 
     */
    private static String xorDecode(char[] a)
    {

        // XORs each character in place with one of five keys chosen by its index modulo 5, so
        // index 5 uses the same key as index 0. Interning the result lets equal decoded strings
        // share one instance.
        for (int i = 0; i < a.length; i++)
        {
            switch (i % 5)
            {
                case 0:
                    a[i] = (char)(a[i] ^ 77);
                    break;
                case 1:
                    a[i] = (char)(a[i] ^ 44);
                    break;
                case 2:
                    a[i] = (char)(a[i] ^ 12);
                    break;
                case 3:
                    a[i] = (char)(a[i] ^ 111);
                    break;
                default:
                    a[i] = (char)(a[i] ^ 87);
                    break;
            }
        }
        return new String(a).intern();
    }
}
