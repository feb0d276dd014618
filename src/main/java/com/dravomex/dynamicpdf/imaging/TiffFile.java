package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.imaging.tiff.BigEndianTiffReader;
import com.dravomex.dynamicpdf.imaging.tiff.LittleEndianTiffReader;
import com.dravomex.dynamicpdf.imaging.tiff.TiffReader;
import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.FileStreamRandomAccess;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
* This class handles generating one or more PDF objects from a TIFF file.
*/
public class TiffFile {

    private TiffReader tiffReader;
    private TiffImageData firstImage;
    private TiffImageDataList imageList;
    private RandomAccessSource stream;

    private static String[] errorMessages = new String[] {
            decodeXorString(toXorChars("")),
            decodeXorString(toXorChars("")),
            decodeXorString(toXorChars("")),
            decodeXorString(toXorChars("")),
            decodeXorString(toXorChars(""))
    };

    /**
    * Creates a <b>TiffFile</b> instance from a TIFF file.
    * @param fileName The filename.
    * @throws FileNotFoundException Thrown if the source file is not found.
    */
    public TiffFile(String fileName) throws FileNotFoundException {
        try {
            stream = new FileStreamRandomAccess(new FileInputStream(fileName));
            byte[] header = new byte[16];

            stream.read(header, 0, 16);

            if(isValid(header) == false) {
                stream.close();
                throw new ImageParsingException(errorMessages[2]);
            }
            else {
                stream.seek(0);
                parseHeader(stream);
            }
        }
        catch(FileNotFoundException e) {
            throw e;
        }
    }

    /**
    * Creates a <b>TiffFile</b> instance from a TIFF file embedded in a <i>byte</i> array.
    * @param tiffBytes A TIFF file as a <i>byte</i> array.
    */
    public TiffFile(byte[] tiffBytes) {
        byte[] header = new byte[16];

        if(tiffBytes == null) {
            throw new GeneratorException(errorMessages[3]);
        }

        stream = new ByteArrayRandomAccess(tiffBytes);
        stream.read(header, 0, 16);
        stream.seek(0);

        if(isValid(header) == false) {
            stream.close();
            throw new ImageParsingException(errorMessages[2]);
        }
        else {
            parseHeader(stream);
        }
    }

    TiffFile(ByteArrayRandomAccess tiffStream) {
        stream = tiffStream;
        parseHeader(stream);
    }

    /**
    * Closes this file.
    */
    public void close() {
        stream.close();
    }

    /**
    * Creates a <b>Document</b> object from this file.
    * @return A <b>Document</b> object.
    */
    public Document getDocument() {
        Document doc = new Document();
        TiffImageDataList images = getImages();

        for(int i = 0; i < images.size(); i++){
            TiffImageData image = images.getTiffImageData(i);
            doc.getPages().add(image.getPage());
        }

        return doc;
    }

    /**
    * Determines if a <i>string</i> matches one of the values recognized by this class.
    * @param fileName The filename.
    * @return A <i>Boolean</i> value that indicates if the <i>string</i> matches.
    */
    public static boolean isValid(String fileName) {
        return  fileName.equals(errorMessages[1]) ||
                fileName.equals(errorMessages[0]);
    }

    /**
    * Determines if a <i>byte</i> array is a valid TIFF file.
    * @param tiffImage A image file as a <i>byte</i> array.
    * @return A <i>Boolean</i> value that indicates if the <i>byte</i> array is a valid TIFF file.
    */
    public static boolean isValid(byte[] tiffImage) {
        return (unsign(tiffImage[0]) == 0x49 &&
                unsign(tiffImage[1]) == 0x49 &&
                unsign(tiffImage[2]) == 0x2A &&
                unsign(tiffImage[3]) == 0x00) ||
               (unsign(tiffImage[0]) == 0x4D &&
                unsign(tiffImage[1]) == 0x4D &&
                unsign(tiffImage[2]) == 0x00 &&
                unsign(tiffImage[3]) == 0x2A);
    }

    private void parseHeader(RandomAccessSource header) {
        boolean littleEndian = true;

        if(header.getFilePointer() != 0) {
            header.seek(0);
        }

        byte[] byteOrderingBuffer = new byte[4];

        header.read(byteOrderingBuffer, 0, 4);

        if(unsign(byteOrderingBuffer[0]) == 0x49 &&
            unsign(byteOrderingBuffer[1]) == 0x49 &&
            unsign(byteOrderingBuffer[2]) == 0x2A &&
            unsign(byteOrderingBuffer[3]) == 0x00){
            tiffReader = new LittleEndianTiffReader(header);
        }
        else if(unsign(byteOrderingBuffer[0]) == 0x4D &&
                unsign(byteOrderingBuffer[1]) == 0x4D &&
                unsign(byteOrderingBuffer[2]) == 0x00 &&
                unsign(byteOrderingBuffer[3]) == 0x2A){
            littleEndian = false;
            tiffReader = new BigEndianTiffReader(header);
        }
        else {
            throw new ImageParsingException(errorMessages[4]);
        }

        firstImage = new TiffImageData(tiffReader.readLong(4), tiffReader, littleEndian);
    }

    /**
    * Gets the images in the TIFF file.
    * @return A <b>TiffImageDataList</b>instance.
    */
    public TiffImageDataList getImages(){
        if(imageList == null){
            imageList = new TiffImageDataList(tiffReader, firstImage);
        }

        return imageList;
    }

    /**
     * Gets the first image in the TIFF image.
     * @return Returns the first image.
     */
    public TiffImageData getFirstImage() {
        return  firstImage;
    }

    private static int unsign(byte aByte){
        int temp = aByte;
        if(temp < 0)
        {
            temp = 256 + temp;
        }
        return temp;
    }

    private static char[] toXorChars(String keyString) {
        char[] chars = keyString.toCharArray();

        if(chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'F');
        }

        return chars;
    }

    private static String decodeXorString(char[] chars) {
        int count = chars.length;
        for(int i = 0; i < count; i++) {
            char keyByte;

            switch(i % 5) {
                case 0:
                    keyByte = '+';
                    break;
                case 1:
                    keyByte = 41;
                    break;
                case 2:
                    keyByte = '\n';
                    break;
                case 3:
                    keyByte = '\r';
                    break;
                default:
                    keyByte = 'F';
                    break;
            }
            chars[i] = (char) (chars[i] ^ keyByte);
        }

        return new String(chars).intern();
    }
}
