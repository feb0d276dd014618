package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;

import java.util.zip.Deflater;

/**
 * The image XObject of the evaluation watermark drawn on every page of a document without a licence key.
 * The logo's art is not part of the project: this is a blank placeholder of the logo's size (1000 x 954),
 * an image mask whose samples are all 1, so it paints nothing.
 */
public class WatermarkImage extends Resource
{
    private static final int WIDTH = 1000;
    private static final int HEIGHT = 954;
    private static WatermarkImage image;

    private byte[] data;

    private WatermarkImage()
    {
        byte[] samples = new byte[((WIDTH + 7) / 8) * HEIGHT];
        java.util.Arrays.fill(samples, (byte) 0xFF);
        Deflater deflater = new Deflater();
        deflater.setInput(samples);
        deflater.finish();
        byte[] buffer = new byte[samples.length + 64];
        int length = deflater.deflate(buffer);
        deflater.end();
        data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
    }

    /**
     * Returns the watermark's image resource; the same resource for every page.
     */
    public static synchronized Resource getImage()
    {
        if (image == null)
        {
            image = new WatermarkImage();
        }
        return image;
    }

    public ResourceType getResourceType()
    {
        return ResourceType.XOBJECT;
    }

    public void draw(DocumentWriter writer)
    {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName(Resource.text_XObject);
        writer.writeName(Resource.text_SubType);
        writer.writeName(Resource.text_Image);
        writer.writeName("Width");
        writer.writeNumber(WIDTH);
        writer.writeName("Height");
        writer.writeNumber(HEIGHT);
        writer.writeName("ImageMask");
        writer.writeBoolean(true);
        writer.writeName("BitsPerComponent");
        writer.writeNumber(1);
        writer.writeName(Resource.text_Filter);
        writer.writeName(Resource.text_FlateDecode);
        writer.writeName(Resource.text_Length);
        writer.onSectionStart(data.length);
        writer.writeDictionaryClose();
        writer.writeStream(data, data.length);
        writer.writeEndObject();
    }
}
