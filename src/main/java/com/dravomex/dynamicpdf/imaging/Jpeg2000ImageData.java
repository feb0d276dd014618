/*
 * Loads a JPEG 2000 image into memory whole, either as a boxed file or as a bare codestream. It
 * reads the pixel size, and for bare codestreams also the component count and bit depth, then
 * writes the bytes unchanged as a PDF image object. Both constructors copy every byte into data
 * and then call parseHeader, so the getters and draw only read state fixed at construction. The
 * path constructor first checks a 16-byte header with isValid; the byte-source constructor does no
 * such check.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FileStreamRandomAccess;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Jpeg2000ImageData extends ImageData{

	private int width;
	private int height;
	/**
	 * Stays -1 unless the bare-codestream branch of parseHeader sets it, as does componentCount;
	 * draw writes bit depth and color space only when this is positive.
	 */
	private int bitsPerComponent = -1;
	private int componentCount = -1;
	private int requiredPdfObjects = 1;
	private byte[] data;
	
	private static String[] stringTable;
	/**
	 * Name bytes that draw writes as the only entry of the filter array.
	 */
	private static byte[] filterName2;
	
	
	/**
	 * Initializes an instance of Jpeg2000ImageData using the specified path.
	 * @param	path			A path to the image file to load.
	 */
	public Jpeg2000ImageData(String path) throws FileNotFoundException{
		try{
			FileInputStream fis = new FileInputStream(path);
			FileStreamRandomAccess ras = new FileStreamRandomAccess(fis);
			byte[] header = new byte[16];
			// Only 16 bytes are read for the check, and isValid looks at no more than the first 12
			// of them.
			ras.read(header, 0, 16);
			boolean isValid = Jpeg2000ImageData.isValid(header);
			if (isValid) {
				// Rewinds so that the full copy starts at byte 0, including the header already
				// consumed.
				ras.seek(0);
				data = new byte[ras.length()];
				ras.read(data, 0, ras.length());
				ras.close();
				
				this.parseHeader();
			} else {
				ras.close();
				throw new ImageParsingException(stringTable[1]);
			}
		}catch(FileNotFoundException ffne){
			throw ffne;
		}
	}
	
	/**
	 * Takes the bytes without calling isValid, so parseHeader may match no layout and leave width
	 * and height at 0.
	 */
	Jpeg2000ImageData(ByteArrayRandomAccess bras) {
		data = new byte[bras.length()];
		bras.read(data, 0, bras.length());
		
		this.parseHeader();
	}

	/**
	 *  Determines whether the specified string is recognized as a Jpeg2000 identifier.
	 * @param path The string to compare.
	 */
	public static boolean isValid(String path) {
		// Exact, case-sensitive match against the first table entry; a null argument throws
		// NullPointerException.
		return path.equals(stringTable[0]);
	}
	
	/**
	 *  Determines whether the file is a valid Jpeg2000ImageData file.
	 * @param header The 16 bytes header of a file system resource.
	 */
	public static boolean isValid(byte[] header) {
		// Accepts two layouts: a 12-byte signature box whose bytes 6 and 7 may each take either of
		// two values, or a codestream opening with the same four marker bytes that parseHeader
		// checks, with bytes 6 and 7 zero. Reads may reach index 11.
		return 
			(Jpeg2000ImageData.toUnsigned(header[0]) == 0 &&
			Jpeg2000ImageData.toUnsigned(header[1]) == 0 &&
			Jpeg2000ImageData.toUnsigned(header[2]) == 0 &&
			Jpeg2000ImageData.toUnsigned(header[3]) == 12 &&
			Jpeg2000ImageData.toUnsigned(header[4]) == 0x6a &&
			Jpeg2000ImageData.toUnsigned(header[5]) == 0x50 &&
			(Jpeg2000ImageData.toUnsigned(header[6]) == 26 || Jpeg2000ImageData.toUnsigned(header[6]) == 0x20) &&
			(Jpeg2000ImageData.toUnsigned(header[7]) == 26 || Jpeg2000ImageData.toUnsigned(header[7]) == 0x20) &&
			Jpeg2000ImageData.toUnsigned(header[8]) == 13 &&
			Jpeg2000ImageData.toUnsigned(header[9]) == 10 &&
			Jpeg2000ImageData.toUnsigned(header[10]) == 135 &&
			Jpeg2000ImageData.toUnsigned(header[11]) == 10) 
			||
			(
			Jpeg2000ImageData.toUnsigned(header[0]) == 0xff &&
			Jpeg2000ImageData.toUnsigned(header[1]) == 0x4f &&
			Jpeg2000ImageData.toUnsigned(header[2]) == 0xff &&
			Jpeg2000ImageData.toUnsigned(header[3]) == 0x51 &&
			Jpeg2000ImageData.toUnsigned(header[6]) == 0 &&
			Jpeg2000ImageData.toUnsigned(header[7]) == 0
			);
	}
	
	/**
	 * The first byte picks the layout: 0 means a boxed file, walked box by box through the length
	 * fields, and the four marker bytes mean a bare codestream, read at fixed offsets. Data
	 * matching neither leaves every field at its initial value.
	 */
	private void parseHeader()
	{
		boolean done = false;
		//JP2 Header format
		
		if(Jpeg2000ImageData.toUnsigned(data[0]) == 0) {
			
			// Starts right after the 12-byte signature box that isValid requires.
			int index = 12; // Signature box
			while (!done) {
				// Skip boxes until the codestream box is reached
				if (index < data.length - 8 && (Jpeg2000ImageData.toUnsigned(data[index + 4]) != 0x6a || Jpeg2000ImageData.toUnsigned(data[index + 5]) != 0x70 || Jpeg2000ImageData.toUnsigned(data[index + 6]) != 0x32 || Jpeg2000ImageData.toUnsigned(data[index + 7]) != 0x63)) {
					// The big-endian length includes the 8-byte box header. Example: a box of
					// length 45 at index 12 moves index to 57. A length below 8 stops the scan and
					// leaves width and height at 0; this covers 0, 1 and any value read as
					// negative because its top bit is set. A length that runs past the end does
					// the same.
					int boxLength = readInt32(index);
					if (boxLength < 8 || boxLength > data.length - index)
						break;
					index += boxLength;
				} else {
					// Steps over the codestream box header. This branch is also reached when fewer
					// than 9 bytes remain, and the length test below then ends the loop.
					index += 8;
					
					// Needs 16 bytes from the codestream start, because width and height occupy
					// offsets 8 to 15.
					if
					(
						index > data.length - 16 ||
						Jpeg2000ImageData.toUnsigned(data[index]) != 0xff ||
						Jpeg2000ImageData.toUnsigned(data[index + 1]) != 0x4f ||
						Jpeg2000ImageData.toUnsigned(data[index + 2]) != 0xff ||
						Jpeg2000ImageData.toUnsigned(data[index + 3]) != 0x51
					)
						break;
					
					// Ends the loop after this pass; component count and bit depth are never read
					// on the boxed path.
					done = true;
					
					// Big-endian 32-bit values at codestream offsets 8 and 12; for example, bytes
					// 00 00 04 00 give a width of 1024.
					width = 
							Jpeg2000ImageData.toUnsigned(data[index + 8]) << 24 |
							Jpeg2000ImageData.toUnsigned(data[index + 9]) << 16 |
							Jpeg2000ImageData.toUnsigned(data[index + 10]) << 8 |
							Jpeg2000ImageData.toUnsigned(data[index + 11]);
					
					height = 
							Jpeg2000ImageData.toUnsigned(data[index + 12]) << 24 |
							Jpeg2000ImageData.toUnsigned(data[index + 13]) << 16 |
							Jpeg2000ImageData.toUnsigned(data[index + 14]) << 8 |
							Jpeg2000ImageData.toUnsigned(data[index + 15]);
				}
				
			}
				
		} else if (
			Jpeg2000ImageData.toUnsigned(data[0]) == 0xff &&
			Jpeg2000ImageData.toUnsigned(data[1]) == 0x4f &&
			Jpeg2000ImageData.toUnsigned(data[2]) == 0xff &&
			Jpeg2000ImageData.toUnsigned(data[3]) == 0x51
		) {			
			width = 
					Jpeg2000ImageData.toUnsigned(data[8]) << 24 |
					Jpeg2000ImageData.toUnsigned(data[9]) << 16 |
					Jpeg2000ImageData.toUnsigned(data[10]) << 8 |
					Jpeg2000ImageData.toUnsigned(data[11]);
			height = 
					Jpeg2000ImageData.toUnsigned(data[12]) << 24 |
					Jpeg2000ImageData.toUnsigned(data[13]) << 16 |
					Jpeg2000ImageData.toUnsigned(data[14]) << 8 |
					Jpeg2000ImageData.toUnsigned(data[15]);

			// Reads a two-byte count at offset 40 and then a depth byte that stores the depth
			// minus one, so a stored 7 gives 8. These reads reach index 42, so the data must hold
			// at least 43 bytes.
			componentCount = 
					Jpeg2000ImageData.toUnsigned(data[40]) << 8 |
					Jpeg2000ImageData.toUnsigned(data[41]);
			bitsPerComponent = Jpeg2000ImageData.toUnsigned(data[40 + 2]) + 1;
		}
	}
	
	/**
	 * The caller keeps index + 3 in range; a top byte of 0x80 or more gives a negative result.
	 */
	private int readInt32(int index)
	{
		return Jpeg2000ImageData.toUnsigned(data[index++]) << 24 | Jpeg2000ImageData.toUnsigned(data[index++]) << 16 | Jpeg2000ImageData.toUnsigned(data[index++]) << 8 | Jpeg2000ImageData.toUnsigned(data[index]);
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
	
	/**
	 * Gets the JPEG 2000 data written to the document.
	 * @return The image data.
	 */
	public byte[] getData()
	{
		// Returns the internal array itself, so a caller's changes alter what draw writes.
		return data;
	}
	
	public float getScaleX()
	{
		// Fixed at 0.24 (72 / 300) on both axes; no resolution is read from the file.
		return 72F / 300F;
	}
	
	public float getScaleY()
	{
		return 72F / 300F;
	}
	
	/**
	 * Writes a single indirect image object whose dictionary is followed by data as the stream
	 * body, with no re-encoding.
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
		
		if(bitsPerComponent > 0) {
			writer.writeName(bitsPerComponentName);
			writer.writeNumber(bitsPerComponent);
			
			// A count of 1 selects the gray name, 4 the name held in decodeName, and every other
			// count the RGB name.
			switch(componentCount) {
			case 1:
				writer.writeName(colorSpaceName);
				writer.writeName(deviceGrayName);
				break;
			case 4:
				writer.writeName(colorSpaceName);
				writer.writeName(decodeName);
				break;
			default:
				writer.writeName(colorSpaceName);
				writer.writeName(deviceRgbName);
			}
		}

		writer.writeName(com.dravomex.dynamicpdf.Resource.text_Filter);
		writer.writeArrayOpen();
		writer.writeName(filterName2);
		writer.writeArrayClose();
		
		writer.writeName(com.dravomex.dynamicpdf.Resource.text_Length);
		// The length is passed as data.length, the same count that is streamed below.
		writer.onSectionStart(data.length);
		
		writer.writeDictionaryClose();
		writer.writeStream(data, data.length);
		writer.writeEndObject();
	}
	
	// Converts a signed byte to its unsigned value
	private static int toUnsigned(byte signed) {
	    // Adds 256 to negative values so that each byte maps into 0..255; for example, 0xFF, held
	    // as -1, becomes 255.
	    int unsigned = (int) signed;
	    
	    if(unsigned < 0) unsigned += 256;
	    
	    return unsigned;
	}
	
	// Prepares a masked string constant for unmasking
	private static char[] toCharArrayForDecryption(String value)
	{
		// Only a one-char input is changed here; longer inputs reach decryptString untouched.
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x66;
		}
		return chars;
	}
	
	// Unmasks a string constant with a repeating five character key
	private static String decryptString(char[] chars)
	{
		// XOR with a key picked by position modulo 5 is its own inverse, so running the routine
		// twice restores the input. Interning lets equal results share one instance.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 102;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		// Built once at class load; index 0 serves isValid(String) and index 1 the path
		// constructor's error message.
		stringTable = new String[]
		{
			Jpeg2000ImageData.decryptString(Jpeg2000ImageData.toCharArrayForDecryption("")),
			Jpeg2000ImageData.decryptString(Jpeg2000ImageData.toCharArrayForDecryption(""))
		};	
		filterName2 = new byte[]
		{
		};
	}

}
