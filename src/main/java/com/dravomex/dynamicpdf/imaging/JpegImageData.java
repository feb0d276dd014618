/*
 * Loads a JPEG fully into memory, walks its markers to collect the pixel size, sample precision,
 * component count and a scale derived from density, and writes the untouched bytes as a PDF image
 * object. Both constructors go through parseStream, which rejects data lacking the three-byte
 * start pattern and stops at the first scan marker. readDensity only adjusts scaleX and scaleY,
 * and draw emits whatever values parsing left.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FileStreamRandomAccess;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class JpegImageData extends ImageData {

	private int width = 0;
	private int height;
	private int componentCount;
	private int bitsPerComponent;
	private int requiredPdfObjects = 1;
	private byte[] data;
	
	/**
	 * The default of 72 / 300 = 0.24 stays unless an APP0 segment with usable density is found.
	 */
	private float scaleX = 72F/300F;
	private float scaleY = 72F/300F;
	
	private static String[] stringTable;
	private static byte[] filterName3;
	private static byte[] decodeName2;
	
	/**
	 * Initializes an instance of JpegImageData using the specified path.
	 * @param path	A path to the image file to load.
	 */
	public JpegImageData(String path) throws FileNotFoundException{
		
		FileInputStream fis = new FileInputStream(path);
		FileStreamRandomAccess ras = new FileStreamRandomAccess(fis);
		parseStream(ras);
		// By now the whole file has been copied into data, so the source is no longer needed.
		ras.close();
	}
	
	JpegImageData(ByteArrayRandomAccess bras) {
		parseStream(bras);
	}
	
	/**
	 *  Determines whether the specified string is recognized as a Jpeg identifier.
	 * @param path The string to compare.
	 */	
	public static boolean isValid(String path) {
		// Exact match against three table entries; a null argument throws NullPointerException.
		return path.equals(stringTable[2]) || path.equals(stringTable[3]) || path.equals(stringTable[1]);
	}
	
	/**
	 *  Determines whether the file is a valid JpegImageData file.
	 * @param header The 16 bytes header of a file system resource.
	 */
	public static boolean isValid(byte[] header) {
		// Applies the same three-byte test as parseStream, so the array needs at least 3 elements.
		return JpegImageData.toUnsigned(header[0]) == 0xff && JpegImageData.toUnsigned(header[1]) == 0xd8 && JpegImageData.toUnsigned(header[2]) == 0xff;
	}
	

	private void parseStream(RandomAccessSource ras)
	{
		// The whole source is copied before the start check, so invalid input is read in full
		// before the exception.
		data = new byte[ras.length()];
		ras.read(data, 0, ras.length());
		
		if (JpegImageData.toUnsigned(data[0]) == 0xff && JpegImageData.toUnsigned(data[1]) == 0xd8 && JpegImageData.toUnsigned(data[2]) == 0xff) {
			
			JpegMarkerReader reader = new JpegMarkerReader(data);
			
			int marker =  reader.nextMarker();
			while(true) {
				switch(marker) {
				case 224: // APP0
					
					readDensity(reader);
					break;
				
				case 192: // SOF0
				case 193: // SOF1
				case 194: // SOF2
					// Fields are read in stored order: precision byte, height, width, then
					// component count. A later frame marker would overwrite them.
					bitsPerComponent = JpegImageData.toUnsigned(reader.readByte());
					height = reader.readUnsignedShort();
					width = reader.readUnsignedShort();
					componentCount = JpegImageData.toUnsigned(reader.readByte());
					break;
				// Only markers before the first scan are examined; the loop has no other exit
				// here.
				case 218: // SOS
					return;
				}
				
				marker = reader.nextMarker();
			}
		} else {
			throw new ImageParsingException(stringTable[0]);
		}
	}
	
	private void readDensity(JpegMarkerReader reader)
	{
		// Skips the seven bytes that precede the units byte, counted from where the reader leaves
		// the segment.
		reader.skip(7);
		
		byte units = reader.readByte();
		
		int x = reader.readUnsignedShort();
		int y = reader.readUnsignedShort();
		
		// A zero density on either axis falls back to 0.75, i.e. 72/96, on both axes.
		if(x > 0 && y > 0) {
			// units is a signed byte, so any value other than 0, 1 or 2 leaves the scales
			// unchanged.
			switch(units)
			{
				case 0: // no units, aspect ratio only
				{
					// With aspect-only data the two scales always sum to 0.48: x = 2, y = 1 gives
					// divisor 6.25, scaleX 0.32 and scaleY 0.16, while equal values give 0.24
					// each.
					float divisor = (x + y) / .48f;
					
					scaleX = x / divisor;
					scaleY = y / divisor;
					
					return;
				}
				case 1: // dots per inch
					// Points per pixel from dots per inch: 300 dpi gives 0.24, and 72 dpi gives 1.
					scaleX = 72F / x;
					scaleY = 72F / y;
					break;
				case 2: // dots per centimeter
					// 28.346457 is 72/2.54, the number of points per centimetre; 118 dots per
					// centimetre gives about 0.2402.
					scaleX = 28.346457F / x;
					scaleY = 28.346457F / y;
			}
		} else {
			scaleX = .75f;
			scaleY = .75f;
		}
	}
	
	public int getRequiredPdfObjects()
	{
		return requiredPdfObjects;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		 return height;
	}
	
	public float getScaleX()
	{
		return scaleX;
	}
	
	public float getScaleY()
	{
		return scaleY;
	}
	
	/**
	 * Bit depth and color space are always written, and they stay 0 when no frame header preceded
	 * the scan.
	 */
	public void draw(DocumentWriter writer)
	{	
		writer.writeBeginObject();
		
		writer.writeDictionaryOpen();
		writer.writeName(com.dravomex.dynamicpdf.Resource.text_Type);
		writer.writeName(com.dravomex.dynamicpdf.Resource.text_XObject);
		writer.writeName(com.dravomex.dynamicpdf.Resource.text_SubType);
		writer.writeName(com.dravomex.dynamicpdf.Resource.text_Image);
		
		if(super.getInterpolate()) {
			writer.writeName(interpolateName);
			writer.writeBoolean(true);
		}
		
		writer.writeName(widthName);
		writer.writeNumber(width);
		
		writer.writeName(heightName);
		writer.writeNumber(height);
		
		writer.writeName(bitsPerComponentName);
		writer.writeNumber(bitsPerComponent);
		
		switch(componentCount) {
		case 1:
			writer.writeName(colorSpaceName);
			writer.writeName(deviceGrayName);
			break;
		// Four components add the name held in decodeName and, after decodeName2, an eight-number
		// array alternating 1 and 0, one pair per component.
		case 4:
			writer.writeName(colorSpaceName);
			writer.writeName(decodeName);
			writer.writeName(decodeName2);
			writer.writeArrayOpen();
			writer.writeNumber1();
			writer.writeNumber0();
			writer.writeNumber1();
			writer.writeNumber0();
			writer.writeNumber1();
			writer.writeNumber0();
			writer.writeNumber1();
			writer.writeNumber0();
			writer.writeArrayClose();
			break;
		default:
			writer.writeName(colorSpaceName);
			writer.writeName(deviceRgbName);
		}
		
		writer.writeName(com.dravomex.dynamicpdf.Resource.text_Filter);
		writer.writeArrayOpen();
		writer.writeName(filterName3);
		writer.writeArrayClose();
		
		writer.writeName(com.dravomex.dynamicpdf.Resource.text_Length);
		writer.onSectionStart(data.length);
		
		writer.writeDictionaryClose();
		writer.writeStream(data, data.length);
		writer.writeEndObject();
	}
	
	// Converts a signed byte to its unsigned value
	private static int toUnsigned(byte signed) {
	    // For example, 0xD8, held as -40, becomes 216.
	    int unsigned = (int) signed;
	    
	    if(unsigned < 0) unsigned += 256;
	    
	    return unsigned;
	}
	
	public byte[] getData()
	{
		return data;
	}
	
	// Prepares a masked string constant for unmasking
	private static char[] toCharArrayForDecryption(String value)
	{
		char[] chars = value.toCharArray();
		// Only a one-char input is changed before the positional XOR.
		if (chars.length == 1) {
			chars[0] ^= 0x5c;
		}
		return chars;
	}
	
	// Unmasks a string constant with a repeating five character key
	private static String decryptString(char[] chars)
	{
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		// Entries 1 to 3 serve isValid(String), and entry 0 is the parse failure message.
		stringTable = new String[]
		{
			JpegImageData.decryptString(JpegImageData.toCharArrayForDecryption("")),
			JpegImageData.decryptString(JpegImageData.toCharArrayForDecryption("")),
			JpegImageData.decryptString(JpegImageData.toCharArrayForDecryption("")),
			JpegImageData.decryptString(JpegImageData.toCharArrayForDecryption(""))
		};
		
		filterName3 = new byte[]
		{
		};
		
		
		decodeName2 = new byte[]
		{
		};
	}
}
