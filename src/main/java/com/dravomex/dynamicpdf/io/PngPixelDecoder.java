package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes the pixel rows of a PNG image: inflates the IDAT data, removes the row filters and, for images with an
 * alpha channel, splits the colour samples from the alpha samples.
 */
public class PngPixelDecoder
{
    private byte[] data;
    private byte[] softMask;

    public PngPixelDecoder()
    {
    }

    /**
     * Decodes gray+alpha (<code>gray</code> true) or RGB+alpha image data.
     * @param idat the joined IDAT chunk data.
     * @param width the image width in pixels.
     * @param height the image height in pixels.
     * @param gray true for gray with alpha, false for RGB with alpha.
     * @param bytesPerSample 1 for 8-bit, 2 for 16-bit samples.
     */
    public PngPixelDecoder(byte[] idat, int width, int height, boolean gray, int bytesPerSample)
    {
        int colors = gray ? 1 : 3;
        int pixelBytes = (colors + 1) * bytesPerSample;
        byte[] rows = unfilter(inflate(idat), width * pixelBytes, height, pixelBytes);
        int colorBytes = colors * bytesPerSample;
        data = new byte[width * height * colorBytes];
        softMask = new byte[width * height];
        int src = 0;
        int dst = 0;
        for (int i = 0; i < width * height; i++)
        {
            System.arraycopy(rows, src, data, dst, colorBytes);
            dst += colorBytes;
            src += colorBytes;
            // the soft mask is written with 8 bits per component: keep the high byte of the alpha sample
            softMask[i] = rows[src];
            src += bytesPerSample;
        }
    }

    public byte[] getData()
    {
        return data;
    }

    public byte[] getSoftMask()
    {
        return softMask;
    }

    /**
     * Inflates and unfilters 16-bit gray or RGB image data.
     * @return the sample rows without filter bytes.
     */
    public byte[] decode16Bit(byte[] idat, int width, int height)
    {
        byte[] inflated = inflate(idat);
        int rowBytes = height > 0 ? inflated.length / height - 1 : 0;
        int pixelBytes = width > 0 ? rowBytes / width : 2;
        if (pixelBytes < 2)
        {
            pixelBytes = 2;
        }
        data = unfilter(inflated, width * pixelBytes, height, pixelBytes);
        return data;
    }

    private static byte[] inflate(byte[] compressed)
    {
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream(compressed.length * 4);
        byte[] chunk = new byte[8192];
        try
        {
            while (!inflater.finished())
            {
                int count = inflater.inflate(chunk);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                {
                    break;
                }
                out.write(chunk, 0, count);
            }
        }
        catch (DataFormatException e)
        {
            throw new GeneratorException(e.getMessage());
        }
        finally
        {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static byte[] unfilter(byte[] filtered, int rowBytes, int height, int pixelBytes)
    {
        byte[] result = new byte[rowBytes * height];
        int src = 0;
        for (int row = 0; row < height && src < filtered.length; row++)
        {
            int filter = filtered[src++] & 0xFF;
            int start = row * rowBytes;
            int available = Math.min(rowBytes, filtered.length - src);
            for (int i = 0; i < available; i++)
            {
                int raw = filtered[src + i] & 0xFF;
                int left = i >= pixelBytes ? result[start + i - pixelBytes] & 0xFF : 0;
                int up = row > 0 ? result[start + i - rowBytes] & 0xFF : 0;
                int upLeft = (row > 0 && i >= pixelBytes) ? result[start + i - rowBytes - pixelBytes] & 0xFF : 0;
                int value;
                switch (filter)
                {
                    case 1:
                        value = raw + left;
                        break;
                    case 2:
                        value = raw + up;
                        break;
                    case 3:
                        value = raw + ((left + up) >> 1);
                        break;
                    case 4:
                        value = raw + paeth(left, up, upLeft);
                        break;
                    default:
                        value = raw;
                        break;
                }
                result[start + i] = (byte) value;
            }
            src += rowBytes;
        }
        return result;
    }

    private static int paeth(int a, int b, int c)
    {
        int p = a + b - c;
        int pa = Math.abs(p - a);
        int pb = Math.abs(p - b);
        int pc = Math.abs(p - c);
        if (pa <= pb && pa <= pc)
        {
            return a;
        }
        return pb <= pc ? b : c;
    }
}
