/*
 * Provides document-level JavaScript taken from a dictionary in an existing PDF. While the
 * dictionary is present, getJavaScript reloads the script from it on every call, and drawReference
 * writes the dictionary back unchanged. Calling setJavaScript drops the dictionary, so the base
 * class value and output take over. The script may be a string, an indirect reference, or a stream
 * whose bytes are decoded as text.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfStream;
import com.dravomex.dynamicpdf.merger.PdfTextDecoder;
import com.dravomex.dynamicpdf.merger.StringObject;

import java.io.UnsupportedEncodingException;

class ReferencedJavaScript extends DocumentJavaScript
{
	private PdfDictionaryObject reference;
	/**
	 * Index 0 is the prefix of the exception message, and index 1 is the charset name used for
	 * streams that start with bytes FE FF. Both are produced by the decode pair at the end of the
	 * class.
	 */
	private static String[] strings = {
		decode(decode("")),
		decode(decode("")),
	};
	
	ReferencedJavaScript(PdfString key, PdfDictionaryObject reference)
	{
		super(key);
		this.reference = reference;
	}
	
	public void drawReference(DocumentWriter documentWriter)
	{
		if (this.reference != null)
		{
			documentWriter.writeReferenceUnique(new DictionaryResource(this.reference));
		}
		else
		{
			super.drawReference(documentWriter);
		}
	}
	
	public String getJavaScript()
	{
		if (this.reference!=null)
		{
			loadJavaScript();
		}
		
		return super.getJavaScript();
	}
	
	public void setJavaScript(String value)
	{
		// Clearing the reference after storing the value stops getJavaScript from overwriting it
		// with the source script and makes drawReference use the base class.
		super.setJavaScript(value);
		this.reference = null;
	}
	
	private void loadJavaScript()
	{
		PdfObject javaScriptObject = null;
		
		ObjectEntry entry = reference.getFirstEntry();
		while (entry != null)
		{
			// Takes the value of the entry whose key hash is 659; if several entries match, the
			// last one wins.
			switch (entry.getHeader().getHash())
			{
			case 659:
				javaScriptObject = entry.getValue();
				break;
			}

			entry = entry.getNext();
		}

		if (javaScriptObject.getType()==ObjectType.STRINGOBJECT)
		{
			StringObject str = (StringObject)javaScriptObject;
			super.setJavaScript(str.getText());
		}
		else
		{
			if (javaScriptObject.getType() == ObjectType.REFERENCEOBJECT)
			{
				// A new reader is opened from the owning document's data source only to resolve
				// the reference, and it is closed right after.
				ObjectContext context = reference.getOwner().getDocument().getDataSource().createReader();
				javaScriptObject = javaScriptObject.resolve(context);
				context.close();
			}
			
			if (javaScriptObject.getType()==ObjectType.STRINGOBJECT)
			{
				StringObject str = (StringObject)javaScriptObject;
				super.setJavaScript(str.getText());
			}
			else if (javaScriptObject instanceof PdfStream)
			{
				byte[] decodedBytes = ((PdfStream)javaScriptObject).getDecodedBytes();
				// Leading bytes FE FF are the UTF-16 big-endian byte order mark. They are skipped
				// and the rest is decoded with the charset named by strings[1]; all other streams
				// go through PdfTextDecoder.
				if (decodedBytes.length>1 && decodedBytes[0]==(byte)0xFE && decodedBytes[1]==(byte)0xFF)
				{
					try
					{
						String javaScript = new String(decodedBytes, 2, decodedBytes.length-2, strings[1]);
						super.setJavaScript(javaScript);
					}
					catch (UnsupportedEncodingException ueex)
					{
						// An unsupported charset name becomes a GeneratorException whose message
						// is strings[0] followed by the cause.
						throw new GeneratorException(strings[0] + ueex);
					}
				}
				else
				{
					String javaScript = PdfTextDecoder.decodeBytes(decodedBytes);
					super.setJavaScript(javaScript);
				}
			}
			else
			{
				// Any other object type gives an empty script, and dropping the reference keeps
				// later calls from reloading it.
				super.setJavaScript("");
				reference = null;
			}
		}
	}

	/**
	 * A one-character string is XORed with 114; longer strings are returned as their characters
	 * unchanged.
	 */
	private static char[] decode(String value){ 
		char[] key = value.toCharArray(); 
		if(key.length == 1){ 
			key[0] = (char)(key[0] ^ 114); 
		}return key; 
	} private static String decode(char[] key){ 
		int n_key = key.length; 
		for(int i = 0; i<n_key; i++){ 
			// Each character is XORed with one of five constants chosen by its index modulo 5, and
			// the result is interned.
			switch(i % 5){ 
			case 0: 
				key[i] = (char)(key[i] ^ 99); 
				break; 
			case 1: 
				key[i] = (char)(key[i] ^ 2); 
				break; 
			case 2: 
				key[i] = (char)(key[i] ^ 68); 
				break; 
			case 3: 
				key[i] = (char)(key[i] ^ 58); 
				break; 
			default: 
				key[i] = (char)(key[i] ^ 114); 
				break; 
			} 
		}return new String(key).intern(); 
	}
}
