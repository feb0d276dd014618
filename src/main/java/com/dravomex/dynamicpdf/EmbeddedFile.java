/*
 * Holds one file for embedding: its contents, compressed with Deflater when constructed, plus its
 * name, description and modification time. Each public constructor gives the file a hex-encoded
 * key made from a fixed prefix and a static counter, and then increments that counter. The package
 * constructor takes a key and no content. drawStream writes the key followed by a reference to an
 * EmbeddedFileResource that wraps this object.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.zip.Deflater;

public class EmbeddedFile
{
	private String fileName;
	private String description = "";
	private Date modified;
	private byte[] data;
	private PdfString key;
	/**
	 * Shared by all instances; it is appended to the key prefix and raised by one after each
	 * public constructor.
	 */
	private static int counter = 1;
	/**
	 * Error texts and the key prefix, built once at class load; the constructors and setFileName
	 * use indexes 0 to 4.
	 */
	private static String[] messages = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };
	
	

	/**
	 * Stores a new, compressed array rather than the caller's bytes; the modification date is kept
	 * as given.
	 */
	public EmbeddedFile(byte[] data, String fileName, Date modified)
	{
			     if ((fileName.equals(""))) throw new GeneratorException(messages[0]);
		                                    if (fileName.indexOf("") == -1) { throw new GeneratorException(messages[1]); }
		     this.data = deflate(data, 0, data.length);
		     this.fileName = fileName;
		     this.modified = modified;

		     key = new PdfString(messages[2] + String.valueOf(counter));
		     key.setHex(true);
		     counter++; }

	/**
	 * Reads stream.available() bytes in one read and closes the stream; an IOException is rethrown
	 * as a GeneratorException carrying its text.
	 */
	public EmbeddedFile(FileInputStream stream, String fileName, Date modified)
	{
			     if (fileName.equals("")) { throw new GeneratorException(messages[0]); }

			       if (fileName.indexOf("") == -1) { throw new GeneratorException(messages[1]); }
			try
			       {
			       this.data = new byte[stream.available()];
			    stream.read(this.data, 0, this.data.length);
			    stream.close(); } catch (IOException ie) { throw new GeneratorException(messages[3] + ie);
			}

		     this.data = deflate(this.data, 0, this.data.length);
		     this.fileName = fileName;
		     this.modified = modified;

		     key = new PdfString(messages[2] + String.valueOf(counter));
		     key.setHex(true);
		     counter++; }

	/**
	 * The name and modification time come from the file itself; a missing file and a read failure
	 * map to different messages.
	 */
	public EmbeddedFile(String filePath)
	{
			     File file = new File(filePath);
			try
			       {
			       FileInputStream inputStream = new FileInputStream(file);
			       this.data = new byte[inputStream.available()];
			    inputStream.read(this.data, 0, this.data.length);
			    inputStream.close(); } catch (FileNotFoundException fe) { throw new GeneratorException(messages[4] + fe);
			} catch (IOException ie) {
			     throw new GeneratorException(messages[3] + ie);
			}

		     this.data = deflate(this.data, 0, this.data.length);
		     this.modified = new Date(file.lastModified());
		     this.fileName = file.getName();

		     key = new PdfString(messages[2] + String.valueOf(counter));
		     key.setHex(true);
		     counter++; }

	/**
	 * Used for an entry known only by its key: the name is null, and the data and date are left
	 * unset.
	 */
	EmbeddedFile(PdfString key)
	{
			     this.key = key;
		     fileName = null; }

	/**
	 * The buffer is sized at length times 1.002 plus 12, so 1000 input bytes give 1014; one
	 * deflate call fills it, and the result is trimmed to the compressed length.
	 */
	private static byte[] deflate(byte[] data, int offset, int length)
	{
			     Deflater deflater = new Deflater();
		     deflater.setInput(data, offset, length);
		     deflater.finish();

		     byte[] buffer = new byte[(int)(length * 1.002F + 12)];
		     int compressedLength = deflater.deflate(buffer);

		     byte[] output = new byte[compressedLength];
		     System.arraycopy(buffer, 0, output, 0, compressedLength);
		     return output; }

	public void drawReference(DocumentWriter writer)
	{
			     // Each call wraps this file in a new EmbeddedFileResource and passes it to
			     // writeReferenceUnique.
			     writer.writeReferenceUnique(new EmbeddedFileResource(this)); }

	void drawStream(DocumentWriter writer)
	{
			     // Writes the key first and then the reference, forming one key/value pair.
			     key.writeTo(writer);
	    drawReference(writer); }

	boolean sameKeyAs(EmbeddedFile embeddedFile)
	{
			     // Answers with key.isLessThan applied to the other file's key.
			     return key.isLessThan(embeddedFile.key); }

	byte[] getFileNameBytes()
	{
		// Converts the current name with PdfString.toBytes.
		return PdfString.toBytes(fileName); }

	public String fileName()
	{
		return fileName; }

	/**
	 * Applies the same checks as the constructors before replacing the name.
	 */
	public void setFileName(String value)
	{
			     if (value.equals("")) { throw new GeneratorException(messages[0]); }

			       if (value.indexOf("") == -1) { throw new GeneratorException(messages[1]); }
		     fileName = value; }

	public String getDescription()
	{
		return description; }

	public void setDescription(String value)
	{
		description = value; }

	Date getModified()
	{
		return modified; }

	void setModified(Date value)
	{
		modified = value; }

	/**
	 * Returns the deflated bytes, not the original contents.
	 */
	byte[] getData()
	{
		return data; }

	/**
	 * The value is stored as given, while every constructor stores deflated bytes.
	 */
	void setData(byte[] value)
	{
		data = value; }

	PdfString getKey()
	{
		return key; }

	void setKey(PdfString value)
	{
		key = value; }
	  
	  /**
	   * Copies the characters; only a one-character input is XORed with this class's mask.
	   */
	  private static char[] toXorChars(String aValue) {
		  		 char[] outBuffer = aValue.toCharArray();
		 if (outBuffer.length == 1) {
		 	outBuffer[0] = (char)((int)outBuffer[0] ^ 0x60);
		 }
		 return outBuffer; 
 }
	  
	  /**
	   * XORs each character in place with keys that cycle every five positions, and returns the
	   * interned string.
	   */
	  private static String decodeString(char[] aBuffer) {
	  		 for (int i = 0, length = aBuffer.length, key; i < length; i++) { 
				 switch (i %5) {
			  			case 0: key = 74; break;
			  			case 1: key = 67; break;
			  			case 2: key = 38; break;
			  			case 3: key = 15; break;
			  			default: key = 96;
		  		}	
		  		aBuffer[i] = (char)(aBuffer[i] ^ key);
		  	}
		  	return new String(aBuffer).intern(); 
 }
}
