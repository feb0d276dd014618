/*
 * Builds mapping text in a growable byte buffer. The constructor appends a fixed header, one
 * "<code> <unicode>" line for each set flag in mapped, patches the line count into the buffer as
 * decimal digits, and appends a fixed footer. draw then writes the buffer as one compressed stream
 * object, followed by one more object that receives the compressed size.
 */
package com.dravomex.dynamicpdf.text;

public class ToUnicodeCMap2
{
    private static byte[] headerBytes = new byte[]
        {
        };

    private static byte[] footerBytes = new byte[]
        {
        };

    private static int countOffset = 242;

    private int mappingCount = 0;
    private byte[] buffer = new byte[2048];

    private int length = 0;
    private int capacity = 2048;
    private boolean[] mapped;

    public ToUnicodeCMap2(boolean[] mapped, char[] unicode)
    {
        this.mapped = mapped;
        append(headerBytes);

        // Starts at 1, so code 0 is never mapped; unicode must be at least as long as mapped.
        for(int i = 1; i < mapped.length; i++)
        {
            if(mapped[i])
            {
                writeMapping((char)i, unicode[i]);
            }
        }

        // number of <...> <...> mappings
        writeEntryCount();

        append(footerBytes);
    }

    private void writeEntryCount()
    {
        // Writes the count's digits right to left, ending at countOffset, at most five of them:
        // 137 puts '7' at 242, '3' at 241 and '1' at 240.
        int temp = mappingCount;

        writeDigits(countOffset, temp);

        temp /= 10;
        if(temp == 0)
            return;

        writeDigits(countOffset - 1, temp);

        temp /= 10;
        if(temp == 0)
            return;

        writeDigits(countOffset - 2, temp);

        temp /= 10;
        if(temp == 0)
            return;

        writeDigits(countOffset - 3, temp);

        temp /= 10;
        if(temp == 0)
            return;

        writeDigits(countOffset - 4, temp);
    }

    private void writeDigits(int pos, int temp)
    {
        int modulo = temp % 10;
        buffer[pos] = (byte)('0' + modulo);
    }

    private void writeMapping(char c, char unicode)
    {
        // Reserves 14 bytes for the line below: two six-byte <XXXX> codes, a space and a newline.
        mappingCount ++;
        // write <...> <...>\n
        ensureSpace(14);

        // <...>
        writeHexCode(c);

        // ' '
        buffer[length ++] = 32;

        // <...>
        writeHexCode(unicode);

        // \n
        buffer[length ++] = 10;
    }

    /**
     * Emits four uppercase hex digits, high nibble first, so 0x4E2D becomes <4E2D>.
     */
    private void writeHexCode(char c)
    {
        // <
        buffer[length ++] = 60;

        // 4 hex digits
        writeHexNibble((int)(c >> 12));
        writeHexNibble((int)(c >> 8));
        writeHexNibble((int)(c >> 4));
        writeHexNibble((int)c);

        // >
        buffer[length ++] = 62;
    }

    private void writeHexNibble(int b)
    {
        byte nibble = (byte)(b & 15);

        if(nibble < 10)
        {
            buffer[length ++] = (byte)('0' + nibble);
        }
        else
        {
            // '7' is 55, so nibbles 10 to 15 become 65 to 70, which are 'A' to 'F'.
            buffer[length ++] = (byte)('7' + nibble);
        }
    }

    public void draw(com.dravomex.dynamicpdf.io.DocumentWriter writer)
    {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(lengthKey); writer.writeReference(writer.getObjectNumber(1));
        writer.writeName(filterKey); writer.writeName(flateDecodeValue);

        writer.writeDictionaryClose();
        // The compressed size is known only once the stream is written, so Length holds a
        // reference and the returned size l is passed to the next object.
        int l = writer.writeStreamWithCompression(buffer, length);
        writer.writeEndObject();

        writer.writeBeginObject();
        writer.onSectionStart(l);
        writer.writeEndObject();
    }

    void expandBuffer()
    {
        // Grows four-fold, for example from 2048 to 8192; ensureSpace repeats this until the
        // request fits.
        capacity *= 4;
        byte[] newBuffer = new byte[capacity];
        System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
        buffer = newBuffer;
    }

    void ensureSpace(int length)
    {
        while((capacity - this.length) < length)
        {
            expandBuffer();
        }
    }

    void append(byte[] a)
    {
        ensureSpace(a.length);
        System.arraycopy(a, 0, buffer, length, a.length);
        length += a.length;
    }

    int getLength()
    {
        return length;
    }

    private static byte[] lengthKey = new byte[]
        {
        };

    private static byte[] filterKey = new byte[]
        {
        };

    private static byte[] flateDecodeValue = new byte[]
        {
        };
}
