/*
 * Encodes text one byte per char, keeping only 'a' to 'd' as their own code values and dropping
 * every other char. encode returns the kept bytes as an array trimmed to their count. writeEncoded
 * sends the same bytes straight to a content segment as one escaped string. Both reverse the order
 * when rightToLeft is set.
 */
package com.dravomex.dynamicpdf.text;

class LimitedCharEncoder extends Encoder
{
    LimitedCharEncoder()
    {
        super(true);
    }

    public byte[] encode(com.dravomex.dynamicpdf.io.FontSubsetter fontSubsetter, char[] text, int offset, int length, boolean rightToLeft)
    {
        byte[] buffer = new byte[length];
        int pos = 0;

        if(rightToLeft)
        {
            // the buffer is filled from its end, so the bytes come out reversed
            pos = length - 1;
            for(int i = offset; i < offset + length; i++)
            {
                byte b = toEncodedByte(text[i]);

                if(b != 0)
                {
                    buffer[pos--] = b;
                }
            }

            // When a char was dropped, the filled part sits at the end: for "abxc", pos ends at 0,
            // so the three bytes c b a are copied from index 1.
            if(pos >= 0)
            {
                byte[] newBuf = new byte[length - pos - 1];
                System.arraycopy(buffer, pos + 1, newBuf, 0, newBuf.length);
                return newBuf;
            }
        }
        else
        {
            for(int i = offset; i < offset + length; i++)
            {
                byte b = toEncodedByte(text[i]);

                if(b != 0)
                {
                    buffer[pos++] = b;
                }
            }

            // Trims the unused tail when chars were dropped, so "abxc" gives a b c.
            if(pos < buffer.length)
            {
                byte[] newBuf = new byte[pos];
                System.arraycopy(buffer, 0, newBuf, 0, pos);
                return newBuf;
            }
        }

        return buffer;
    }

    public byte toEncodedByte(char c)
    {
        // Zero marks a char with no encoding, and every caller skips it instead of writing it.
        if(c >= 'a' && c <= 'd')
        {
            return (byte)c;
        }
        else
        {
            return 0;
        }
    }

    public int getByteWidth()
    {
        return 1;
    }

    public void writeEncoded(com.dravomex.dynamicpdf.io.ContentSegment segment, com.dravomex.dynamicpdf.io.FontSubsetter fontSubsetter, char[] text, int offset, int length, boolean rightToLeft)
    {
        segment.beginString();
        if(rightToLeft)
        {
            for(int i = offset + length - 1; i >= offset; i--)
            {
                byte b = toEncodedByte(text[i]);

                if(b != 0)
                {
                    segment.writeEscapedByte(b);
                }
            }
        }
        else
        {
            for(int i = offset; i < offset + length; i++)
            {
                byte b = toEncodedByte(text[i]);

                if(b != 0)
                {
                    segment.writeEscapedByte(b);
                }
            }
        }
        segment.endString();
    }
}
