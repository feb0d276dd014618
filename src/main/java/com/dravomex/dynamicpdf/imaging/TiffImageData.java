/*
 * Wraps one TIFF image directory. The constructor reads the size, sample layout, compression,
 * photometric value and resolution tags, and turns the resolution into point-per-pixel scale
 * factors. A strip decoder is picked by compression code only when pixel data or drawing is first
 * requested. Later images in the file are reached through getNextImage, which builds one
 * TiffImageData per following subfile and caches it.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.imaging.tiff.CcittGroup3Image;
import com.dravomex.dynamicpdf.imaging.tiff.CcittGroup3TwoDImage;
import com.dravomex.dynamicpdf.imaging.tiff.CcittGroup4Image;
import com.dravomex.dynamicpdf.imaging.tiff.RawTiffImage;
import com.dravomex.dynamicpdf.imaging.tiff.StripDecoder;
import com.dravomex.dynamicpdf.imaging.tiff.TiffAlphaImage;
import com.dravomex.dynamicpdf.imaging.tiff.TiffBitmapImage;
import com.dravomex.dynamicpdf.imaging.tiff.TiffDirectory;
import com.dravomex.dynamicpdf.imaging.tiff.TiffImageXObject;
import com.dravomex.dynamicpdf.imaging.tiff.TiffReader;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

public class TiffImageData extends ImageData {

    private StripDecoder decoder;    

    private TiffDirectory directory;    

    private boolean decoded = false;

    private int width;

    private int height;

    private int samplesPerPixel = 1;

    private int[] bitsPerSample;
    
    private int compression;

    private int photometricInterpretation;

    private int requiredObjects = 1;

    private float scaleX = 1f;

    private float scaleY = 1f;

    private boolean sequential = false;

    private TiffImageData nextImage = null;

    private boolean nextImageLoaded = false;

    /// <summary>
    /// Creates an instance of <see cref="TiffImageData"/>.
    /// </summary>
    public TiffImageData(int fileDataIndex, TiffReader reader, boolean sequential) {

        // The delegated constructor reads all tags first, so the sequential flag is set only after
        // it returns.
        this(new TiffDirectory(reader, fileDataIndex));

        this.sequential = sequential;            
    }

    /// <summary>
    /// Creates an instance of <see cref="TiffImageData"/>.
    /// </summary>
    public TiffImageData(TiffDirectory directory) {

        this.directory = directory;            

        // ImageWidth
        if (directory.moveTo(256)) {
            width = directory.readShortOrLong();
        }

        // ImageLength
        if (directory.moveTo(257)) {                
            height = directory.readShortOrLong();
        }

        // BitsPerSample
        if (directory.moveTo(258)) {
            bitsPerSample = directory.readShortArray();
        }
 
        // Compression
        if (directory.moveTo(259)) {
            compression = directory.readShort();
        }

        // PhotometricInterpretation
        if (directory.moveTo(262)) {
            photometricInterpretation = directory.readShort();            
        }

        // SamplesPerPixel
        if (directory.moveTo(277)) {
            // Samples per pixel is read after bits per sample, so the default array below is sized
            // with the final value.
            samplesPerPixel = directory.readShortOrLong();
        }

        if (bitsPerSample == null) {
            // When the bits-per-sample tag is absent, each sample defaults to 1 bit; for example,
            // 3 samples give {1, 1, 1}.
            bitsPerSample = new int[samplesPerPixel];
            for (int n = 0, _nTemp = samplesPerPixel; n < _nTemp; n++) {
                bitsPerSample[n] = 1;
            }
        }            

        //
        // Resolution
        //

        float xRes = 0;
        float yRes = 0;
        // A unit value other than 2 or 3, including a missing tag, leaves both scales at 1.
        int resolutionUnit = 1;

        if (directory.moveTo(282)) {                
            xRes = directory.readRational();
        }

        if (directory.moveTo(283)) {                
            yRes = directory.readRational();
        }

        if (directory.moveTo(296)) {
            resolutionUnit = directory.readShort();
        }

        directory.moveBackTo(262);            
       
        switch (resolutionUnit) {

            // inch
            case 2: {
                if (xRes <= 0) {
                    scaleX = 0.24f;
                }
                else {
                    // 72 points per inch divided by pixels per inch gives points per pixel; for
                    // example, 300 dpi gives 0.24.
                    scaleX = 72f / xRes;
                }

                if (yRes <= 0) {
                    scaleY = 0.24f;
                }
                else {
                    scaleY = 72f / yRes;
                }
                            
                break;
            }

            // centimetre
            case 3: {
                if (xRes <= 0) {
                    scaleX = 0.24f;
                }
                else {
                    // 28.346457 is 72 / 2.54, the points per centimetre, so 118.11 pixels per cm
                    // gives about 0.24.
                    scaleX = 28.346457f / xRes;
                }

                if (yRes <= 0) {
                    scaleY = 0.24f;
                }
                else {
                    scaleY = 28.346457f / yRes;
                }

                break;
            }

            default: {
                break;
            }
        }
    } 

    public int getSamplesPerPixel() {

        return samplesPerPixel;            
    }

    public int getRequiredPdfObjects() {

        return requiredObjects;            
    }

    public int getWidth() {

        return width;            
    }

    public int getHeight() {

        return height;            
    }

    public float getScaleX() {

        return scaleX;            
    }
    
    public float getScaleY() {

        return scaleY;            
    }

    public int[] getBitsPerSample() {

        // Returns the internal array itself, so changes made by a caller are visible here.
        return bitsPerSample;            
    }

    public byte[] getData() {

        ensureDecoded();
        return decoder.getData();            
    }        

    public int getPhotometricInterpretation() {

        return photometricInterpretation;            
    }

    public boolean isSequential() {

        return sequential;            
    }

    public TiffImageData getNextImage()
    {
        // The loaded flag is set even when no next directory exists, so a missing subfile is
        // looked up only once and null is returned from then on.
        if (!nextImageLoaded) {

            TiffDirectory directory = this.directory.getNextSubFile();

            if (directory != null) {

                nextImage = new TiffImageData(directory);
                // Propagates the sequential setting down the chain, since the directory-based
                // constructor leaves it false.
                nextImage.sequential = sequential;
            }
            nextImageLoaded = true;                
        }
        
        return nextImage;
    }

    /// <summary>
    /// Sets the required number of pdf objects.
    /// </summary>
    public void setRequiredPdfObjects(int requiredObjects) {

        this.requiredObjects = requiredObjects;
    }

    private void ensureDecoded()
    {
        // decoded is set only after createDecoder returns, so an unsupported compression throws
        // again on every later call.
        if (!decoded)
        {
            createDecoder();
            decoded = true;
        }
    }

    private void createDecoder()
    {
        // Each supported compression code maps to one decoder class that receives this image and
        // its directory. Codes 7 and 8, and any unlisted code, throw ImageParsingException instead
        // of creating a decoder.
        switch (compression)
        {

            case 1:
            {
                decoder = new TiffAlphaImage(this, directory);
                break;
            }
            
            case 2:
            {
                decoder = new CcittGroup3Image(this, directory);
                break;
            }
            
            case 3:
            {
                decoder = new CcittGroup3TwoDImage(this, directory);
                break;
            }
            
            case 4:
            {
                decoder = new CcittGroup4Image(this, directory);
                break;
            }
            
            case 5:
            {
                decoder = new TiffImageXObject(this, directory);
                break;
            }
            
            case 6:
            {
                decoder = new RawTiffImage(this, directory);
                break;
            }
          
            case 7:
            {                    
                throw new ImageParsingException(messages[2]);
            }
            
            case 8:
            {                    
                throw new ImageParsingException(messages[0]);
            }
            
            case 32773:
            {
                decoder = new TiffBitmapImage(this, directory);
                break;
            }
               
            default:
            {
                // The message puts the unsupported code between two fixed text pieces.
                throw new ImageParsingException(messages[1] + compression + messages[3]);
            }
        }
    }

    public void draw(OperatorWriter writer, float x, float y, float width, float height)
    {
        // The decoder must exist before the base class draws, because drawing can depend on the
        // decoded data.
        ensureDecoded();
        super.draw(writer, x, y, width, height);
    }

    public void draw(DocumentWriter writer) {

        ensureDecoded();
        decoder.draw(writer);
    }

    /**
     * Built once when the class loads; index 1 and index 3 wrap the compression code in the
     * default case.
     */
    private static String[] messages = new String[] {            
        
        decryptString(toCharArrayForDecryption("")),
        decryptString(toCharArrayForDecryption("")),
        decryptString(toCharArrayForDecryption("")),
        decryptString(toCharArrayForDecryption(""))};        
    
    private static char[] toCharArrayForDecryption(String s) {
        char[] a = s.toCharArray();
        // Only a single-character input gets this extra XOR with 39 before the cyclic pass.
        if(a.length == 1) {
            a[0] ^= 39;
        }
        return a;
    }
    
    private static String decryptString(char[] a) {
        int i = 0, len = a.length;
        while(len > i) {
            // Each character is XORed with one of five keys, chosen by its index modulo 5.
            switch(i % 5) {
                case 0 :
                    a[i] ^= 'b';
                    break;
                case 1 :
                    a[i] ^= 3;
                    break;
                case 2 :
                    a[i] ^= 'e';
                    break;
                case 3 : 
                    a[i] ^= '1';
                    break;
                default : 
                    a[i] ^= 39;
            }
            i++;    
        }
        return new String(a).intern();
    }
}
