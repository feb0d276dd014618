/*
 * Parses a PNG image held in memory and writes it to a PDF document as one image XObject plus
 * optional extra stream objects. Both constructors load the whole file into fileBytes and run
 * parseChunks, which reads IHDR, then pHYs, PLTE and tRNS up to the first IDAT, and joins every
 * consecutive IDAT payload into one buffer. Depending on colour type and bit depth, that deflate
 * stream is either kept as is and written with PNG predictor parameters, or decoded, split and
 * recompressed. Alpha channels and partial tRNS alpha become a separate soft-mask stream, while
 * simpler tRNS data becomes colour-key ranges. draw writes the image, then the palette, then the
 * soft mask, and that order must match getRequiredPdfObjects and the getObjectNumber offsets it
 * references.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.ByteBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FlateImageDecoder;
import com.dravomex.dynamicpdf.io.PngPixelDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.Deflater;

/**
 * This class handles generating a PDF object from a PNG file.
 */
public class PngImageData extends ImageData {
    private int width;
    private int height;
    private int bitDepth;
    private byte[] imageBytes;
    /**
     * Count of PDF objects draw emits: 1 for the image alone, 2 when a palette or a soft mask is
     * added, and 3 when a palette image also gets a soft mask from partial tRNS alpha.
     */
    private int pdfObjectCount = 1;
    /**
     * Raw PLTE bytes, three per entry; when non-null, draw writes them as the object right after
     * the image.
     */
    private byte[] paletteData = null;
    /**
     * Deflate-compressed 8-bit gray alpha values, written by draw as the last object and
     * referenced from the image dictionary.
     */
    private byte[] softMaskBytes = null;
    /**
     * PNG colour type from IHDR; the values 0, 2, 3, 4 and 6 each choose a separate branch in
     * parseChunks, applyTransparency and draw.
     */
    private int colorType = 0;
    /**
     * Flat list of min/max pairs written as the image's Mask array; values in each inclusive range
     * are shown as transparent.
     */
    private int[] colorKeyRanges = null;
    /**
     * Points per pixel; the default 0.24 equals what the pHYs branch computes for 11811 pixels per
     * metre.
     */
    private float scaleX = 0.24f;
    private float scaleY = 0.24f;

    private static byte[] softMaskName;
    private static byte[] predictorName;
    private static byte[] columnsName;
    private static byte[] colorsName;

    private byte[] fileBytes;

    /**
     * Message strings decoded once at class load; callers pick them by fixed index (3 for read
     * failures, 4 for malformed data, 0 to 2 for unsupported header options).
     */
    private static String[] errorMessages = new String[]{
            decryptString(toCharArrayForDecryption("")),
            decryptString(toCharArrayForDecryption("")),
            decryptString(toCharArrayForDecryption("")),
            decryptString(toCharArrayForDecryption("")),
            decryptString(toCharArrayForDecryption("")),
            decryptString(toCharArrayForDecryption(""))
    };

    static {
        softMaskName = new byte[]{};
        predictorName = new byte[]{};
        columnsName = new byte[]{};
        colorsName = new byte[]{};
    }

    /**
     * Create a new <b>PngImageData</b> instance from a PNG image in a file.
     * @param fileName A PNG image file.
     * @throws FileNotFoundException Thrown when the source file is not found.
     */
    public PngImageData(String fileName) throws FileNotFoundException {
        try{
            File pngFile = new File(fileName);
            FileInputStream stream = new FileInputStream(pngFile);

            // The array is sized to the file length reported by File and filled with a single read
            // call before the stream is closed.
            fileBytes = new byte[(int)pngFile.length()];
            stream.read(fileBytes, 0, fileBytes.length);
            stream.close();

            parseChunks(fileBytes);
        }
        catch(FileNotFoundException e){
            // FileNotFoundException is a subclass of IOException, so it is rethrown here to keep
            // it out of the GeneratorException wrapping below.
            throw e;
        }
        catch(IOException e){
            throw new GeneratorException(errorMessages[3]+e);
        }
    }

    /**
     * Package-private entry point that copies the whole source into fileBytes and then parses it
     * exactly like the file constructor.
     */
    PngImageData(ByteArrayRandomAccess stream)
    {
        fileBytes = new byte[stream.length()];
        stream.read(fileBytes, 0, fileBytes.length);
        parseChunks(fileBytes);
    }

    /**
     * Determines if a <i>string</i> matches the value recognized by this class.
     * @param fileName The file name.
     * @return A <i>Boolean</i> value that indicates whether the <i>string</i> matches.
     */
    public static boolean isValid(String fileName) {
        // Exact, case-sensitive equality against one decoded entry of errorMessages.
        return fileName.equals(errorMessages[5]);
    }

    /**
     * Determines if the header of this file in a <i>byte</i> array is a valid PNG header.
     * @param image A <i>byte</i> array.
     * @return A <i>Boolean</i> value that indicates if this file is a valid PNG file.
     */
    public static boolean isValid(byte[] image) {
        // Checks the fixed 8-byte PNG signature; an array shorter than 8 bytes throws
        // ArrayIndexOutOfBoundsException instead of returning false.
        return unsign(image[0]) == 0x89 &&
               unsign(image[1]) == 0x50 &&
               unsign(image[2]) == 0x4E &&
               unsign(image[3]) == 0x47 &&
               unsign(image[4]) == 0x0D &&
               unsign(image[5]) == 0x0A &&
               unsign(image[6]) == 0x1A &&
               unsign(image[7]) == 0x0A;
    }

    private void parseChunks(byte[] pngBuffer) {
        ChunkReader reader = new ChunkReader(pngBuffer);
        int chunkSize;
        // Despite the variable name, each value returned by the reader is compared against PNG
        // chunk type codes (the four ASCII letters read as a big-endian int), not against sizes.
        chunkSize = reader.readFirstChunkSize();
        byte[] transparency = null;

        // IHDR
        if(chunkSize == 1229472850) {
            readHeader(reader);
            // Reads chunks up to and including the first IDAT; only pHYs, PLTE and tRNS are acted
            // on, so any other ancillary chunk type is passed over.
            do {
                chunkSize = reader.nextChunkSize();

                switch(chunkSize) {
                case 1229209940: // IDAT
                    break;
                case 1883789683: // pHYs
                    readPhysicalDimensions(reader);
                    break;
                case 1347179589: // PLTE
                    readPalette(reader);
                    break;
                case 1951551059: // tRNS
                    transparency = readChunkData(reader);
                    break;
                }

            } while(chunkSize != 1229209940);

            while(chunkSize != 1229209940) {
                chunkSize = reader.nextChunkSize();
            }

            ByteBuffer data = new ByteBuffer(pngBuffer.length - reader.getPosition() - 16);

            // collect all consecutive IDAT chunks
            while(chunkSize == 1229209940) {
                // Appends just the payload of each IDAT chunk, so the joined buffer is one
                // continuous zlib stream as PNG requires.
                data.write(pngBuffer, reader.getPosition(), reader.getChunkLength());
                chunkSize = reader.nextChunkSize();
            }


            if(data != null) {
                if(colorType == 6 || colorType == 4) {
                    // The boolean selects gray-plus-alpha (type 4) over RGBA, and bitDepth/8 gives
                    // bytes per sample: 1 for 8-bit, 2 for 16-bit.
                    PngPixelDecoder png = new PngPixelDecoder(data.getBuffer(), width, height, colorType == 4 ? true : false, bitDepth/8);
                    imageBytes = png.getData();
                    softMaskBytes = png.getSoftMask();
                    compressImageData();
                    compressSoftMask();
                    // Image plus soft mask; these types never carry a palette, so the mask is the
                    // object at offset 1 in draw.
                    pdfObjectCount = 2;


                }
                else {
                    if(bitDepth == 16) {
                        PngPixelDecoder png = new PngPixelDecoder();
                        // 16-bit gray or RGB data is decoded here and then recompressed, so draw
                        // writes no predictor parameters for it.
                        imageBytes = png.decode16Bit(data.getBuffer(), width, height);
                        compressImageData();
                        if(transparency != null) {
                            applyTransparency(transparency);
                        }
                    }
                    else {
                        // Other depths keep the original compressed and filtered IDAT bytes; draw
                        // declares predictor 15 so the PDF reader undoes the PNG row filters.
                        imageBytes = new byte[data.getCount()];
                        System.arraycopy(data.getBuffer(), 0, imageBytes, 0, imageBytes.length);

                        if(transparency != null) {
                            applyTransparency(transparency);
                        }
                    }

                }
            }
            else {
                throw new ImageParsingException(errorMessages[4]);
            }
        }
        else {
            throw new ImageParsingException(errorMessages[4]);
        }
    }

    /**
     * Turns tRNS data into either colour-key ranges or a soft mask, depending on colour type and
     * alpha values.
     */
    private void applyTransparency(byte[] data) {
        switch(colorType) {
            case 0:
                // Gray tRNS is one 16-bit big-endian sample, e.g. bytes 0x00 0x80 give the range
                // 128..128.
                if(data.length < 2) {
                    throw new ImageParsingException(errorMessages[4]);
                }
                colorKeyRanges = new int[2];
                colorKeyRanges[0] = (unsign(data[0]) << 8 | unsign(data[1]));
                colorKeyRanges[1] = colorKeyRanges[0];
                return;
            case 2:
                if(data.length < 6) {
                    throw new ImageParsingException(errorMessages[4]);
                }
                // RGB tRNS holds three 16-bit samples; each becomes a single-value pair in red,
                // green, blue order.
                colorKeyRanges = new int[6];
                colorKeyRanges[0] = (unsign(data[0]) << 8 | unsign(data[1]));
                colorKeyRanges[4] = (unsign(data[4]) << 8 | unsign(data[5]));
                colorKeyRanges[2] = (unsign(data[2]) << 8 | unsign(data[3]));
                colorKeyRanges[1] = colorKeyRanges[0];
                colorKeyRanges[5] = colorKeyRanges[4];
                colorKeyRanges[3] = colorKeyRanges[2];
                return;
            // Palette images continue below, and colour types that have their own alpha channel
            // ignore tRNS.
            case 3:
                break;
            default:
                return;
        }

        byte previousValue;
        boolean decompressRequired = false;

        // A byte -1 equals an alpha of 255, so leading opaque palette entries open no range and
        // the counted runs start at the first non-opaque entry.
        previousValue = -1;
        int count = 0;

        for(int i = 0; i < data.length; i++) {
            // Any alpha other than fully transparent or fully opaque cannot be a colour-key mask,
            // so a full soft mask is built instead.
            if(data[i] != 0 & unsign(data[i]) != 255) {
                decompressRequired = true;
                break;
            }

            if(previousValue != data[i]) {
                count++;
                previousValue = (byte)data[i];
            }
        }

        if(decompressRequired) {
            FlateImageDecoder decoder = new FlateImageDecoder(width, height, bitDepth);
            // imageBytes still holds the raw IDAT stream on this path, so the decoder inflates and
            // unfilters it before expanding the per-index alpha values.
            decoder.inflateAndUnfilter(imageBytes);
            decoder.unpack(data);
            softMaskBytes = decoder.getPixelData();
            compressSoftMask();
            // Image, palette and soft mask.
            pdfObjectCount = 3;
            return;
        }

        // Each range needs a start and an end, so an odd run count is rounded up; e.g. alpha
        // [0,255,0] gives 3 runs, hence 4 slots.
        count = (count % 2 == 1) ? count + 1 : count;

        colorKeyRanges = new int[count];

        int pos = 0;
        previousValue = -1;

        // Stores the start index of each non-opaque run and the last index of each opaque run
        // before the next change; [0,255,0] yields 0,0,2 with the last slot still open.
        for(int i = 0; i < data.length; i++) {
            if(previousValue != data[i]) {
                 previousValue = data[i];
                 colorKeyRanges[pos] = (pos % 2 == 1) ? i - 1 : i;
                 pos++;
            }
        }

        // Closes a range still open at the end of the data with the last tRNS index: [0,255,0]
        // ends as [0,0,2,2] and [255,0,0] as [1,2].
        if(pos < colorKeyRanges.length) {
            colorKeyRanges[pos] = data.length - 1;
        }

    }

    /**
     * Reads IHDR fields in their fixed order: two 4-byte ints, then five single bytes.
     */
    private void readHeader(ChunkReader reader) {
        width = reader.readInt();
        height = reader.readInt();
        bitDepth = unsign(reader.readByte());

        colorType = unsign(reader.readByte());
        int compression = unsign(reader.readByte());
        int filter = unsign(reader.readByte());
        int interlace = unsign(reader.readByte());

        if(width <= 0 || height <= 0) {
            throw new ImageParsingException(errorMessages[4]);
        }
        if(compression != 0) {
            throw new ImageParsingException(errorMessages[1]);
        }
        if(filter != 0) {
            throw new ImageParsingException(errorMessages[0]);
        }
        // Interlaced images are rejected because none of the decode paths reorder interlace
        // passes.
        if(interlace != 0) {
            throw new ImageParsingException(errorMessages[2]);
        }

    }

    private void readPalette(ChunkReader reader) {
        paletteData = reader.readChunkData();
        // Image plus palette stream; applyTransparency may raise this to 3.
        pdfObjectCount = 2;
    }

    private void readPhysicalDimensions(ChunkReader reader) {
        int xPPM = reader.readInt();
        int yPPM = reader.readInt();
        int units = unsign(reader.readByte());

        if(units == 1){
            // pixels per meter: 72 points per inch / 0.0254 meters per inch
            scaleX = 2834.6458f / xPPM;
            scaleY = 2834.6458f / yPPM;
        }
        else {
            // Without a metre unit only the aspect ratio matters, and the scales always sum to
            // 0.48: equal densities give 0.24 each, while xPPM 2 and yPPM 1 give 0.32 and 0.16.
            float factor = (xPPM + yPPM) / 0.48f;
            scaleX = xPPM / factor;
            scaleY = yPPM / factor;
        }

    }

    private byte[] readChunkData(ChunkReader reader) {
        return reader.readChunkData();
    }

    /**
    * Gets the number of PDF objects required to display this image.
    * @return The number of PDF objects.
    */
    public int getRequiredPdfObjects() {
        return this.pdfObjectCount;
    }

    /**
     * Gets the width of this image (px).
     * @return The width.
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Gets the height of this image (px).
     * @return The height.
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Gets the scaleX of this image (pt).
     * @return The horizontal scale.
     */
    public float getScaleX() {
        return this.scaleX;
    }

    /**
     * Gets the scaleY of this image (pt).
     * @return The vertical scale.
     */
    public float getScaleY() {
        return this.scaleY;
    }

    /**
     * Draws this <b>PngImageData</b> object to a PDF document.
     * @param writer This represents the document.
     */
    public void draw(DocumentWriter writer) {
        // Writes the main image dictionary and stream; the extra objects must follow immediately
        // in the order palette, then soft mask, for the getObjectNumber offsets to match.
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName(Resource.text_XObject);
        writer.writeName(Resource.text_SubType);
        writer.writeName (Resource.text_Image);


        if(super.getInterpolate()) {
            writer.writeName(interpolateName);
            writer.writeBoolean(true);
        }

        writer.writeName(widthName);
        writer.writeNumber(width);
        writer.writeName(heightName);
        writer.writeNumber(height);

        writer.writeName(bitsPerComponentName);
        writer.writeNumber(bitDepth);

        switch(colorType) {
            case 0:
                writer.writeName(colorSpaceName);
                writer.writeName(deviceGrayName);
                // Predictor 15 is PNG prediction and Columns is the pixel width; 8-bit gray omits
                // bits per component because the PDF default is 8.
                if(bitDepth == 8) {
                    writer.writeName(smaskName);
                    writer.writeArrayOpen();
                    writer.writeDictionaryOpen();
                    writer.writeName(predictorName);
                    writer.writeNumber(15);
                    writer.writeName(columnsName);
                    writer.writeNumber(width);
                    writer.writeDictionaryClose();
                    writer.writeArrayClose();
                }
                else if(bitDepth != 16) {
                    writer.writeName(smaskName);
                    writer.writeArrayOpen();
                    writer.writeDictionaryOpen();
                    writer.writeName(predictorName);
                    writer.writeNumber(15);
                    writer.writeName(columnsName);
                    writer.writeNumber(width);
                    writer.writeName(bitsPerComponentName);
                    writer.writeNumber(bitDepth);
                    writer.writeDictionaryClose();
                    writer.writeArrayClose();
                }
                break;
            case 2:
                writer.writeName(colorSpaceName);
                writer.writeName(deviceRgbName);
                if(bitDepth != 16) {
                    writer.writeName(smaskName);
                    writer.writeArrayOpen();
                    writer.writeDictionaryOpen();
                    writer.writeName(predictorName);
                    writer.writeNumber(15);
                    writer.writeName(columnsName);
                    writer.writeNumber(width);
                    // RGB rows carry three samples per pixel, so Colors is 3.
                    writer.writeName(colorsName);
                    writer.writeNumber(3);
                    writer.writeDictionaryClose();
                    writer.writeArrayClose();
                }
                break;
            case 3:
                writer.writeName(colorSpaceName);
                writer.writeArrayOpen();
                writer.writeName(indexedName);
                writer.writeName(deviceRgbName);
                // Highest palette index: a 768-byte PLTE has 256 entries, giving 255; the
                // reference points to the palette stream written next.
                writer.writeNumber(paletteData.length / 3 - 1);
                writer.writeReference(writer.getObjectNumber(1));
                writer.writeArrayClose();
                if(bitDepth == 8) {
                    writer.writeName(smaskName);
                    writer.writeArrayOpen();
                    writer.writeDictionaryOpen();
                    writer.writeName(predictorName);
                    writer.writeNumber(15);
                    writer.writeName(columnsName);
                    writer.writeNumber(width);
                    writer.writeDictionaryClose();
                    writer.writeArrayClose();
                    if(softMaskBytes != null) {
                        writer.writeName(softMaskName);
                        // Offset 2 because the palette occupies offset 1 whenever a palette image
                        // also has a soft mask.
                        writer.writeReference(writer.getObjectNumber(2));
                    }
                }
                else {
                    writer.writeName(smaskName);
                    writer.writeArrayOpen();
                    writer.writeDictionaryOpen();
                    writer.writeName(predictorName);
                    writer.writeNumber(15);
                    writer.writeName(columnsName);
                    writer.writeNumber(width);
                    writer.writeName(bitsPerComponentName);
                    writer.writeNumber(bitDepth);
                    writer.writeDictionaryClose();
                    writer.writeArrayClose();
                    if(softMaskBytes != null) {
                        writer.writeName(softMaskName);
                        writer.writeReference(writer.getObjectNumber(2));
                    }
                }
                break;
            case 4:
                writer.writeName(colorSpaceName);
                writer.writeName(deviceGrayName);
                writer.writeName(softMaskName);
                // For gray-alpha and RGBA there is no palette, so the soft mask is the next
                // object.
                writer.writeReference(writer.getObjectNumber(1));
                break;
            case 6:
                writer.writeName(colorSpaceName);
                writer.writeName(deviceRgbName);
                writer.writeName(softMaskName);
                writer.writeReference(writer.getObjectNumber(1));
                break;
        }

        if(colorKeyRanges != null) {
            writer.writeName(maskName);
            writer.writeArrayOpen();
            for(int i = 0; i < colorKeyRanges.length; i++) {
                writer.writeNumber(colorKeyRanges[i]);
            }
            writer.writeArrayClose();
        }

        writer.writeName(Resource.text_Filter);
        writer.writeArrayOpen();
        writer.writeName(Resource.text_FlateDecode);
        writer.writeArrayClose();
        writer.writeName(Resource.text_Length);
        writer.onSectionStart(imageBytes.length);
        writer.writeDictionaryClose();
        writer.writeStream(imageBytes, imageBytes.length);
        writer.writeEndObject();

        // Palette stream, written uncompressed as the object at offset 1 when present.
        if(paletteData != null) {
            writer.writeBeginObject();
            writer.writeDictionaryOpen();
            writer.writeName(Resource.text_Length);
            writer.onSectionStart(paletteData.length);
            writer.writeDictionaryClose();
            writer.writeStream(paletteData, paletteData.length);
            writer.writeEndObject();
        }

        // Soft-mask image, always 8-bit DeviceGray at the same width and height as the main image.
        if(softMaskBytes != null) {
            writer.writeBeginObject();
            writer.writeDictionaryOpen();
            writer.writeName(Resource.text_Type);
            writer.writeName(Resource.text_XObject);
            writer.writeName(Resource.text_SubType);
            writer.writeName (Resource.text_Image);


            if(super.getInterpolate()) {
                writer.writeName(interpolateName);
                writer.writeBoolean(true);
            }

            writer.writeName(widthName);
            writer.writeNumber(width);
            writer.writeName(heightName);
            writer.writeNumber(height);

            writer.writeName(bitsPerComponentName);
            writer.writeNumber(8);
            writer.writeName(colorSpaceName);
            writer.writeName(deviceGrayName);
            writer.writeName(Resource.text_Filter);
            writer.writeArrayOpen();
            writer.writeName(Resource.text_FlateDecode);
            writer.writeArrayClose();
            writer.writeName(Resource.text_Length);
            writer.onSectionStart(softMaskBytes.length);
            writer.writeDictionaryClose();
            writer.writeStream(softMaskBytes, softMaskBytes.length);
            writer.writeEndObject();
        }

    }

    /**
    * Gets the raw bytes of the PNG file.
    * @return The image data.
    */
    public byte[] getData() {
        // Returns the original PNG file bytes, not the converted image stream.
        return fileBytes;
    }

    private void compressImageData() {
        Deflater compressor = new Deflater();
        compressor.setInput(imageBytes, 0, imageBytes.length);
        compressor.finish();

        // Output buffer estimated from the input size, e.g. 10000 bytes gives room for 10032;
        // deflate is called once and the result is copied into an exact-size array.
        byte[] compressedData = new byte[(int)(imageBytes.length * 1.002f + 12)];
        int compressedCount = compressor.deflate(compressedData);

        imageBytes = new byte[compressedCount];

        System.arraycopy(compressedData, 0, imageBytes, 0, compressedCount);
    }

    private void compressSoftMask() {
        Deflater compressor = new Deflater();
        compressor.setInput(softMaskBytes, 0, softMaskBytes.length);
        compressor.finish();
        byte[] compressedData = new byte[(int)(softMaskBytes.length * 1.002f + 12)];
        int compressedCount = compressor.deflate(compressedData);

        softMaskBytes = new byte[compressedCount];

        System.arraycopy(compressedData, 0, softMaskBytes, 0, compressedCount);
    }

    /**
     * Maps a signed byte to 0..255, e.g. -1 becomes 255.
     */
    private static int unsign(byte aByte){
        int temp = aByte;
        if(temp < 0)
        {
            temp = 256 + temp;
        }
        return temp;
    }

    private static char[] toCharArrayForDecryption(String keyString) {
        char[] chars = keyString.toCharArray();

        // Single-character inputs get one extra XOR before the cycling XOR in decryptString.
        if(chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'j');
        }

        return chars;
    }

    private static String decryptString(char[] chars) {
        int count = chars.length;
        for(int i = 0; i < count; i++) {
            char keyByte;

            // XORs each character with one of five fixed key values chosen by position modulo 5;
            // the result is interned.
            switch(i % 5) {
                case 0:
                    keyByte = 42;
                    break;
                case 1:
                    keyByte = 96;
                    break;
                case 2:
                    keyByte = 16;
                    break;
                case 3:
                    keyByte = 115;
                    break;
                default:
                    keyByte = 'j';
                    break;
            }
            chars[i] = (char) (chars[i] ^ keyByte);
        }

        return new String(chars).intern();
    }

}
