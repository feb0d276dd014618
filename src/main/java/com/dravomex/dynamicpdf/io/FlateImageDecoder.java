/*
 * Turns zlib-compressed, PNG-filtered rows of palette indices into one byte per pixel. The caller
 * first runs inflateAndUnfilter, which inflates each row, reverses its filter and writes the bytes
 * into packedData. Then unpack splits each packed row into 1-, 2-, 4- or 8-bit indices and maps
 * each one through the palette into pixelData. Both steps share the packedData buffer sized in the
 * constructor, so unpack reads only what inflateAndUnfilter left there. getPixelData hands back
 * the result.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class FlateImageDecoder
{
    /**
     * Unfiltered rows stored back to back, rowBytes each, without their filter bytes.
     */
    private byte[] packedData = null;
    /**
     * One palette byte per pixel, width * height in all, row after row.
     */
    private byte[] pixelData = null;
    private int width = 0;
    private int height = 0;
    private int bitsPerComponent = 0;
    /**
     * Bytes per packed row, rounded up; e.g. width 10 at 1 bit gives 10 / 8 = 1, plus 1 for the
     * two leftover bits, so 2.
     */
    private int rowBytes = 0;

    public FlateImageDecoder(int width, int height, int bitsPerComponent) {
        this.width = width;
        this.height = height;
        this.bitsPerComponent = bitsPerComponent;

        this.rowBytes = (width * bitsPerComponent) / 8;
        if ((width * bitsPerComponent) % 8 != 0) this.rowBytes += 1;
        this.packedData = new byte[this.rowBytes * height];

        this.pixelData = new byte[width * height * 1];
    }

    /**
     * Selects the unpacker by bit depth; any other depth writes nothing, leaving pixelData all
     * zero.
     */
    public void unpack(byte[] palette)
    {
        int flag = LzwDecoderBase.flowFlag;

        switch (this.bitsPerComponent) {
        case 1:
            unpack1Bit(palette);
            if (flag == 0) break;
        case 2:
            unpack2Bit(palette);
            if (flag == 0) break;
        case 4:
            unpack4Bit(palette);
            if (flag == 0) break;
        case 8:
            unpack8Bit(palette);
        }
    }

    /**
     * Reads bits most significant first: column c uses bit 7 - c % 8, and dataIndex moves on only
     * after bit 0 of a byte is read.
     */
    void unpack1Bit(byte[] palette)
    {
        int flag = LzwDecoderBase.flowFlag;
        int dataIndex = 0; int pixIndex = 0;
        // a row that does not end on a byte boundary leaves its last byte partly used
        boolean skipLastByte = this.width % 8 != 0;

        int row = 0;

        boolean checkRow = flag == 0;

        while (true) {
            if (checkRow) {
                if (row >= this.height) return;

                checkRow = false;
            } else {
                int col = 0;

                boolean checkCol = flag == 0;

                while (true) {
                    if (checkCol) {
                        if (col >= this.width) {
                            // Moving past the partly used byte puts dataIndex at the start of the
                            // next row. E.g. for width 10, columns 0 to 7 use byte 0 and columns 8
                            // and 9 use bits 7 and 6 of byte 1, so this step lands on byte 2.
                            if (skipLastByte) {
                                dataIndex++;
                            }
                            row++;
                            break;
                        }
                        checkCol = false;
                    } else {
                        int shift = 7 - col % 8;

                        int data;
                        if (shift > 0) {
                            data = toUnsigned(this.packedData[dataIndex]) >> shift & 0x1;
                            if (flag != 0) {
                                data = toUnsigned(this.packedData[(dataIndex++)]) & 1;
                            }
                        }
                        else {
                            data = toUnsigned(this.packedData[(dataIndex++)]) & 1;
                        }

                        // An index with no palette entry becomes -1, byte 0xFF, instead of
                        // throwing.
                        if (data < palette.length) {
                            this.pixelData[(pixIndex++)] = palette[data];
                            if (flag != 0) {
                                this.pixelData[(pixIndex++)] = -1;
                            }
                        } else {
                            this.pixelData[(pixIndex++)] = -1;
                        }
                        col++;

                        checkCol = true;
                    }
                }
                checkRow = true;
            }
        }
    }

    /**
     * Four indices per byte: column c sits at shift 6 - 2 * (c % 4), so dataIndex moves on after
     * every fourth pixel.
     */
    void unpack2Bit(byte[] palette)
    {
        int flag = LzwDecoderBase.flowFlag;
        int dataIndex = 0; int pixIndex = 0;
        // A width that is not a multiple of four leaves the row's last byte partly used.
        boolean skipLastByte = this.width % 4 != 0;

        int row = 0;

        boolean checkRow = flag == 0;

        while (true) {
            if (checkRow) {
                if (row >= this.height) return;

                checkRow = false;
            } else {
                int col = 0;

                boolean checkCol = flag == 0;

                while (true) {
                    if (checkCol) {
                        if (col >= this.width) {
                            if (skipLastByte) {
                                dataIndex++;
                            }
                            row++;
                            break;
                        }
                        checkCol = false;
                    } else {
                        int shift = 6 - col % 4 * 2;

                        int data;
                        if (shift > 0) {
                            data = toUnsigned(this.packedData[dataIndex]) >> shift & 0x3;
                            if (flag != 0) {
                                data = toUnsigned(this.packedData[(dataIndex++)]) & 3;
                            }
                        }
                        else {
                            data = toUnsigned(this.packedData[(dataIndex++)]) & 3;
                        }

                        if (data < palette.length) {
                            this.pixelData[(pixIndex++)] = palette[data];
                            if (flag != 0) {
                                this.pixelData[(pixIndex++)] = -1;
                            }
                        } else {
                            this.pixelData[(pixIndex++)] = -1;
                        }
                        col++;

                        checkCol = true;
                    }
                }
                checkRow = true;
            }
        }
    }

    /**
     * Two indices per byte: the high nibble for even columns and the low nibble for odd ones,
     * after which dataIndex moves on.
     */
    void unpack4Bit(byte[] palette)
    {
        int flag = LzwDecoderBase.flowFlag;
        int dataIndex = 0; int pixIndex = 0;
        // With an odd width the last byte's low nibble is unused, so it is stepped over at row
        // end.
        boolean skipLastByte = this.width % 2 == 1;

        int row = 0;

        boolean checkRow = flag == 0;

        while (true) {
            if (checkRow) {
                if (row >= this.height) return;

                checkRow = false;
            } else {
                int col = 0;

                boolean checkCol = flag == 0;

                while (true) {
                    if (checkCol) {
                        if (col >= this.width) {
                            if (skipLastByte) {
                                dataIndex++;
                            }
                            row++;
                            break;
                        }
                        checkCol = false;
                    } else {
                        int data;
                        if (col % 2 == 0) {
                            data = toUnsigned(this.packedData[dataIndex]) >> 4 & 0xF;
                            if (flag != 0) {
                                data = toUnsigned(this.packedData[(dataIndex++)]) & 15;
                            }
                        }
                        else {
                            data = toUnsigned(this.packedData[(dataIndex++)]) & 15;
                        }

                        if (data < palette.length) {
                            this.pixelData[(pixIndex++)] = palette[data];
                            if (flag != 0) {
                                this.pixelData[(pixIndex++)] = -1;
                            }
                        } else {
                            this.pixelData[(pixIndex++)] = -1;
                        }
                        col++;

                        checkCol = true;
                    }
                }
                checkRow = true;
            }
        }
    }

    /**
     * Each packed byte is one index, and rows need no skipping since every row is a whole number
     * of bytes.
     */
    void unpack8Bit(byte[] palette)
    {
        int flag = LzwDecoderBase.flowFlag;
        int dataIndex = 0; int pixIndex = 0;

        int row = 0;

        boolean checkRow = flag == 0;

        while (true) {
            if (checkRow) {
                if (row >= this.height) return;

                checkRow = false;
            } else {
                int col = 0;

                boolean checkCol = flag == 0;
                while (true) {
                    if (checkCol) {
                        if (col >= this.width) {
                            row++;
                            break;
                        }
                        checkCol = false;
                    } else {
                        int data = this.packedData[(dataIndex++)];

                        int mask = 255;

                        // Masking turns the signed byte into 0 to 255, so indices above 127 reach
                        // their palette entries instead of going negative.
                        data &= mask;

                        if (data < palette.length) {
                            this.pixelData[(pixIndex++)] = palette[data];
                            if (flag != 0) {
                                this.pixelData[(pixIndex++)] = -1;
                            }
                        } else {
                            this.pixelData[(pixIndex++)] = -1;
                        }
                        col++;

                        checkCol = true;
                    }
                }
                checkRow = true;
            }
        }
    }

    /**
     * Inflates height rows of rowBytes + 1 bytes, since each filtered row starts with its filter
     * type byte. Filters work on whole bytes with a distance of 1: the left neighbour is the byte
     * before, and the upper neighbour is rowBytes back in packedData. Sums wrap modulo 256 through
     * the byte cast.
     */
    public void inflateAndUnfilter(byte[] data)
    {
        int flag = LzwDecoderBase.flowFlag;
        int currentRow = 0;
        int rowLength = this.rowBytes + 1;
        int dataIndex = 0;

        Inflater inflater = new Inflater();
        inflater.setInput(data, 0, data.length);

        boolean checkRow = flag == 0;

        while (true) {
            if (checkRow) {
                if (currentRow >= this.height) return;

                checkRow = false;
            } else {
                byte[] row = new byte[rowLength];
                try {
                    inflater.inflate(row, 0, rowLength);
                } catch (DataFormatException e) {
                    // Corrupt compressed data is reported as GeneratorException, with the
                    // Inflater's message added after a fixed prefix.
                    throw new GeneratorException(errorPrefix + e);
                }

                // the first byte of every row selects the PNG filter type
                switch (row[0]) {
                // Filter 0: bytes are copied as they are.
                case 0:
                {
                    int x = 1;

                    boolean checkX = flag == 0;

                    while (true) {
                        if (checkX) {
                            if (x >= rowLength) {
                                break;
                            }

                            checkX = false;
                        } else {
                            this.packedData[(dataIndex++)] = row[(x++)];

                            checkX = true;
                        }
                    }
                    break;
                }
                // Filter 1 adds the unfiltered byte to the left, and the first byte has none; e.g.
                // row bytes 10, 5, 3 become 10, 15, 18.
                case 1:
                {
                    int x = 1;

                    this.packedData[(dataIndex++)] = row[(x++)];

                    boolean checkX = flag == 0;

                    while (true) {
                        if (checkX) {
                            if (x >= rowLength) {
                                break;
                            }

                            checkX = false;
                        } else {
                            this.packedData[dataIndex] = (byte)(toUnsigned(row[(x++)]) + toUnsigned(this.packedData[(dataIndex++ - 1)]));

                            checkX = true;
                        }
                    }
                    break;
                }
                // Filter 2 adds the byte at the same position in the row above. The first row has
                // nothing above, so it is copied.
                case 2:
                {
                    int x = 1;

                    if (currentRow == 0) {
                        while (x < rowLength) {
                            this.packedData[(dataIndex++)] = row[(x++)];
                        }
                        break;
                    }
                    while (x < rowLength) {
                        this.packedData[dataIndex] = (byte)(toUnsigned(row[(x++)]) + toUnsigned(this.packedData[(dataIndex++ - this.rowBytes)]));
                    }

                    break;
                }
                // Filter 3 adds the floor of the mean of left and above, with a missing neighbour
                // counted as 0. E.g. raw 4 with left 10 and above 7 gives 4 + 8 = 12. On the first
                // row only left / 2 is added, and a later row's first byte adds above / 2.
                case 3:
                {
                    int x = 1;
                    if (currentRow == 0) {
                        this.packedData[(dataIndex++)] = row[(x++)];

                        boolean checkX = flag == 0;

                        while (true) {
                            if (checkX)
                            {
                                if (x >= rowLength)
                                    break;
                                checkX = false;
                            } else {
                                this.packedData[dataIndex] = (byte)(toUnsigned(row[(x++)]) +
                                  toUnsigned(this.packedData[(dataIndex++ - 1)]) / 2);

                                checkX = true;
                            }
                        }
                        break;
                    }

                    this.packedData[dataIndex] = (byte)(toUnsigned(row[(x++)]) +
                      toUnsigned(this.packedData[(dataIndex++ - this.rowBytes)]) / 2);

                    boolean checkX = flag == 0;

                    while (true) {
                        if (checkX)
                        {
                            if (x >= rowLength)
                                break;
                            checkX = false;
                        } else {
                            this.packedData[dataIndex] = (byte)(toUnsigned(row[(x++)]) +
                              (toUnsigned(this.packedData[(dataIndex - this.rowBytes)]) +
                              toUnsigned(this.packedData[(dataIndex++ - 1)])) / 2);

                            checkX = true;
                        }
                    }
                    break;
                }
                // Filter 4 adds the paethPredictor choice. With up and upper-left 0 on the first
                // row, the predictor returns left. For a later row's first byte, left and
                // upper-left are 0, so it returns up.
                case 4:
                {
                    int x = 1;
                    if (currentRow == 0) {
                        this.packedData[(dataIndex++)] = row[(x++)];

                        boolean checkX = flag == 0;

                        while (true) {
                            if (checkX)
                            {
                                if (x >= rowLength) break;
                                checkX = false;
                            } else {
                                this.packedData[dataIndex] = (byte)(toUnsigned(row[(x++)]) +
                                  paethPredictor(this.packedData[(dataIndex++ - 1)],
                                  (byte) 0, (byte) 0));

                                checkX = true;
                            }
                        }
                        break;
                    }

                    this.packedData[dataIndex] = (byte)(toUnsigned(row[(x++)]) +
                      paethPredictor((byte) 0, this.packedData[(dataIndex++ - this.rowBytes)], (byte) 0));

                    boolean checkX = flag == 0;

                    while (true) {
                        if (checkX)
                        {
                            if (x >= rowLength) break;
                            checkX = false;
                        } else {
                            this.packedData[dataIndex] = (byte)(toUnsigned(row[(x++)]) +
                              paethPredictor(this.packedData[(dataIndex - 1)],
                              this.packedData[(dataIndex - this.rowBytes)],
                              this.packedData[(dataIndex++ - this.rowBytes - 1)]));

                            checkX = true;
                        }
                    }
                    break;
                }
                default:
                    break;
                }
                currentRow++;
                checkRow = true;
            }
        }
    }

    /**
     * Returns the field's own array, so writes through it change the data unpack reads.
     */
    byte[] getPackedData()
    {
        return this.packedData;
    }

    public byte[] getPixelData() {
        return this.pixelData;
    }

    /**
     * Picks whichever of left, up and upper-left is closest to left + up - upperLeft, preferring
     * left, then up, on ties. E.g. 10, 20, 15 give p = 15 and distances 5, 5, 0, so 15 is
     * returned.
     */
    private int paethPredictor(byte back, byte up, byte upperLeft)
    {
        int a = toUnsigned(back); int b = toUnsigned(up); int c = toUnsigned(upperLeft);
        int p = a + b - c;
        int pa = Math.abs(p - a);
        int pb = Math.abs(p - b);
        int pc = Math.abs(p - c);
        if ((pa <= pb) && (pa <= pc)) return a;
        if (pb <= pc) return b;
        return c;
    }

    /**
     * Maps signed bytes -128 to -1 onto 128 to 255; e.g. -1 becomes 255.
     */
    private int toUnsigned(byte input) {
        int tempInt = input;

        if (tempInt < 0) tempInt = 256 + tempInt;

        return tempInt;
    }

    /**
     * A one-char input has that char XORed with 0x2c; any other length is returned unchanged as a
     * char array.
     */
    private static char[] xorKeyChars(String xorValue) {
        char[] decryptionKey = xorValue.toCharArray();
        if (decryptionKey.length == 1)
        {
            decryptionKey[0] ^= 0x2c;
        }
        return decryptionKey;
    }

    /**
     * XORs each char in place with a key that repeats every five positions, then returns the
     * interned string, changing the argument array.
     */
    private static String decryptString(char[] decryptionKey) {
        char[] encryptedChars = decryptionKey;
        char[] key = new char[5];
        for (int i = 0; i < encryptedChars.length; i++)
        {
            switch (i % key.length) {
            case 0:
                key[i % key.length] = '{';
                break;
            case 1:
                key[i % key.length] = '\005';
                break;
            case 2:
                key[i % key.length] = 'n';
                break;
            case 3:
                key[i % key.length] = '7';
                break;
            default:
                key[i % key.length] = ',';
                break;
            }

            encryptedChars[i] = (char)(encryptedChars[i] ^ key[i % key.length]);
        }

        return new String(encryptedChars).intern();
    }

    /**
     * Prefix for the GeneratorException raised on bad compressed data, built once when the class
     * loads.
     */
    private static String errorPrefix = decryptString(xorKeyChars(""));
}
