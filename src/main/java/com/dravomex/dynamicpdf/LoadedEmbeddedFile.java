/*
 * Wraps an embedded-file dictionary read from an existing PDF and copies its file name,
 * description, compressed data and modification time into the base EmbeddedFile during
 * construction. load walks the top-level entries and passes nested parameter dictionaries to
 * loadParams. loadParams recurses through nested and indirect dictionaries, using the fileSpec
 * context to resolve references. When the document is written, the original dictionary is emitted
 * as it stands; the base class handles the case with no dictionary.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfStream;
import com.dravomex.dynamicpdf.merger.StringObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.zip.Deflater;

class LoadedEmbeddedFile extends EmbeddedFile
{
	private PdfDictionaryObject reference;
	/**
	 * Set only after a non-null dictionary has been read. With a null dictionary it stays false,
	 * so fileName and getDescription call load again on every call, and load then does nothing.
	 */
	private boolean loaded = false;
	private ObjectContext fileSpec = null;
	/**
	 * The SimpleDateFormat pattern used in loadParams, built once by passing a string through the
	 * two helpers at the end of the class.
	 */
	private static String dateFormat = decodeString(toXorChars(""));
	
	LoadedEmbeddedFile(PdfString key, PdfDictionaryObject reference, ObjectContext fileSpec)
	{
		super(key);
		this.reference = reference;
		this.fileSpec = fileSpec;
		load(this.fileSpec);
	}
	
	private void load(ObjectContext fileSpec)
	{
		if (this.reference!=null)
		{
			ObjectEntry entry = reference.getFirstEntry();
			while (entry != null)
			{
				// Entries are matched by the hash of their key. Hash 326 holds a dictionary read
				// as parameters, 1350 the file name and 1203427 the description; all other entries
				// are ignored.
				switch (entry.getHeader().getHash())
				{
				case 326:
					if (entry.getValue().getType() == ObjectType.DICTIONARYOBJECT)
					{
						loadParams((PdfDictionaryObject)entry.getValue());
					}
					break;
					
				case 1350:
					StringObject fileName = (StringObject)entry.getValue();
					if (fileName != null)
					{
						super.setFileName(fileName.getText());
					}
					break;
				
				case 1203427:
					fileName = (StringObject)entry.getValue();
					if (fileName != null)
					{
						super.setDescription(fileName.getText());
					}
					break;
				}
				
				entry = entry.getNext();
			}
		
			loaded = true;
		}
	}
	
	private void loadParams(PdfDictionaryObject parameters)
	{
		// A stream's decoded bytes are compressed again with Deflater before being stored as the
		// file data.
		if (parameters.isStream())
		{	
			super.setData(
				LoadedEmbeddedFile.deflate2(((PdfStream)parameters).getDecodedBytes(), 0, ((PdfStream)parameters).getDecodedBytes().length)
			);
		}

		ObjectEntry entry = parameters.getFirstEntry();
		
		while (entry != null)
		{
			switch (entry.getHeader().getHash())
			{
				
				case 230575108:
					StringObject date = (StringObject)entry.getValue();
					String stringDate = date.getText();
					DateFormat format = new SimpleDateFormat(dateFormat);
					try
					{
						// Two characters are cut from each end before parsing; for a 20-character
						// value, characters 2 through 17 are parsed. A parse failure is printed
						// and leaves the modified date as it was.
						super.setModified(format.parse(stringDate.substring(2, stringDate.length()-2)));
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
					break;
				
				// An indirect reference is resolved through the fileSpec context, and the
				// resulting dictionary is read recursively, so its own date and stream entries are
				// collected too.
				case 6:
					if (entry.getValue() instanceof IndirectReference)
					{
						loadParams((PdfDictionaryObject)entry.getValue().resolve( fileSpec ));
					}
					break;
				
				case 277293150:
					if (entry.getValue() instanceof PdfDictionaryObject)
					{
						loadParams((PdfDictionaryObject)entry.getValue());
					}
					break;
			}
			
			entry = entry.getNext();
		}
	}
	
	private static byte[] deflate2(byte[] streamBytes, int startingIndex, int length)
	{
		Deflater deflater = new Deflater();
		deflater.setInput(streamBytes, startingIndex, length);
		deflater.finish();
		// The output buffer is the input length plus 0.2% plus 12 bytes, so 1000 input bytes give
		// 1014. deflate is called once, and its result is trimmed to the number of bytes it
		// produced.
		byte[] decodedBytes = new byte[(int)(length*1.002F + 12.0F)];
		
		int actualBufferSize = deflater.deflate(decodedBytes);
		
		byte[] trimmedBytes = new byte[actualBufferSize];
		System.arraycopy(decodedBytes, 0, trimmedBytes, 0, actualBufferSize);
		return trimmedBytes;
	}
	
	public void drawReference(DocumentWriter documentWriter)
	{
		if (this.reference != null)
		{
			// The source dictionary is written once, wrapped in SecurityAwareResource, rather than
			// rebuilt from the loaded values.
			documentWriter.writeReferenceUnique(new SecurityAwareResource(this.reference));
		}
		else
		{
			super.drawReference(documentWriter);
		}
	}
	
	public String fileName()
	{
		if (!loaded)
		{
			load(fileSpec);
		}
		return super.fileName();
	}
	
	public String getDescription()
	{
		if (!loaded)
		{
			load(fileSpec);
		}
		return super.getDescription();
	}
	
	/**
	 * Only a one-character string is altered here, by XOR with 96; longer strings pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String str) { 
		char[] ret = str.toCharArray(); 
		if(ret.length == 1){ 
			ret[0] = (char)(ret[0] ^ 96); 
		}return ret; 
	} private static String decodeString(char[] ret){ 
		int n_ret = ret.length; 
		for(int i =0; i<n_ret; i++){ 
			// Each character is XORed with one of five constants chosen by its index modulo 5, and
			// the resulting string is interned.
			switch(i % 5){ 
			case 0: 
				ret[i] = (char)(ret[i] ^ 62); 
				break; 
			case 1: 
				ret[i] = (char)(ret[i] ^ 99); 
				break; 
			case 2: 
				ret[i] = (char)(ret[i] ^ 73); 
				break; 
			case 3: 
				ret[i] = (char)(ret[i] ^ 44); 
				break; 
			default: 
				ret[i] = (char)(ret[i] ^ 96); 
				break; 
			} 
		}return new String(ret).intern(); 
	}

}
