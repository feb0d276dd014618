/*
 * Turns text bytes drawn in one font into strings. It picks one of three ways: a CMap parser built
 * from a referenced stream, a code-to-name table built from a differences array, or the inherited
 * ByteEncoding methods. readFontDictionary and readDifferences set the encodingSet, differencesSet
 * and tableLoaded flags and fill the decoder and differences objects. decodeText and decodeByte
 * then test those flags to choose a path, so their results depend on the font dictionary having
 * been read first. Dictionary keys are recognised by comparing each key's hash with fixed values.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;

import java.util.Hashtable;

class FontEncodingReader extends ByteEncoding
{
	/**
	 * True when a base encoding name matches one of the inherited primary or secondary names, or
	 * after a differences array has been read; loading a CMap stream clears it again.
	 */
	private boolean encodingSet= false;
	/**
	 * Set only when a CMap stream is loaded; decodeText then uses decoder whatever encodingSet
	 * holds.
	 */
	private boolean differencesSet=false;
	/**
	 * Set once an array has been read into a code table; decodeText and decodeByte use differences
	 * only while this is true.
	 */
	private boolean tableLoaded= false;

	private BaseDecoder differences= null;
	private CMapParser2 decoder= null;

	private Font font= null;

	private String baseEncodingName= null;
	
	/**
	 * The font dictionary may arrive as a reference or as a direct dictionary, and both are
	 * handled. Entries are scanned in dictionary order.
	 */
	void readFontDictionary(ObjectContext resolver, ObjectEntry fontDictEntry)
	{
		int branchFlag=PdfDocument.branchFlag;
		PdfDictionaryObject dict= null;
		if(fontDictEntry.getValue().getType()==ObjectType.REFERENCEOBJECT)
		{
			dict= (PdfDictionaryObject)fontDictEntry.getValue().resolve(resolver);
		}
		else
		{
			dict= (PdfDictionaryObject)fontDictEntry.getValue();
		}

		// set once one of the known encoding names has been found
		boolean stop= false;
		// The walk ends early once stop is set, so entries after a matching encoding name are
		// never read.
		ObjectEntry entry= dict.getFirstEntry();
		while(entry != null)
		{
			PdfDictionaryObject propDict= null;
			PdfStream cMapStream= null;
			switch(entry.getHeader().getHash())
			{
			case 42320626:
				if(entry.getValue().getType()!=ObjectType.NAMEOBJECT)
					break;
				((PdfNameObject)entry.getValue()).getName();
				font= super.getFont();
				if ( branchFlag == 0 )
					break;
			case 95985731:
				if(entry.getValue().getType()==ObjectType.NAMEOBJECT)
				{
					baseEncodingName= ((PdfNameObject)entry.getValue()).getName();
					// A name that matches neither inherited name leaves encodingSet false and lets
					// the scan go on. The name is still kept, because readDifferences later passes
					// baseEncodingName to BaseDecoder.
					if( !baseEncodingName.equals(this.getPrimaryEncodingName()) && !baseEncodingName.equals(this.getSecondaryEncodingName()) )
						break;
					this.encodingSet=true;
					stop=true;
					if(branchFlag==0)
						break;
				}
				// A value that is not a name is resolved as a dictionary, and its entries are read
				// for a base name and a differences array.
				propDict= (PdfDictionaryObject)entry.getValue().resolve(resolver);
				if(propDict==null)
					break;
				readDifferences(propDict, resolver);
				if ( branchFlag == 0 )
					break;
			case 598973023:
				propDict= (PdfDictionaryObject)entry.getValue().resolve(resolver);
				if(propDict==null)
					break;
				readDifferences(propDict, resolver);
				if ( branchFlag == 0 )
					break;
			case 338928268:
				if(entry.getValue().getType()!=ObjectType.REFERENCEOBJECT)
					break;
				cMapStream= (PdfStream)entry.getValue().resolve(resolver);
				differencesSet=true;
				encodingSet= false;
				// The decoded stream bytes feed CMapParser2. Setting differencesSet and clearing
				// encodingSet together route every later decodeText call through this decoder.
				decoder= new CMapParser2(cMapStream.getDecodedBytes());
				if ( branchFlag == 0 )
					break;
			case 57205859:
				entry.getValue().resolve(resolver);
				break;
			default:
				break;
			}
			if(stop)
				break;
			entry= entry.getNext();
		}
	}

	/**
	 * The order of checks is: the CMap decoder when differencesSet is true; otherwise the
	 * differences table when encodingSet and tableLoaded are both true; otherwise the fallback
	 * below. For example, encodingSet true with no table loaded reaches the fallback.
	 */
	String decodeText(TextState state)
	{
		boolean decoded= false;
		byte[] data= super.prepareBytes(state.getData());
		if(state.isVisible())
		{
			decoded= true;
			data= super.convertBytes(data);
		}

		if(!encodingSet || differencesSet)
		{
			if(differencesSet)
			{
				// decodeToken reads its bytes through the state, so the converted bytes are stored
				// back into it first.
				state.setData(data);
				return decoder.decodeToken(state, this);
			}
		}
		else
		{
			if(tableLoaded)
			{
				if(decoded)
				{
					return differences.decodeBytes(data);
				}
				else
				{
					return differences.decodeText(state.getText());
				}
			}
		}

		// The fallback encodes the raw text through the inherited method, or builds a String from
		// the converted bytes. The charset name comes from encodedStrings[1], and a failure is
		// raised with the message in encodedStrings[0].
		if(!decoded)
		{
			return super.applyEncoding(state.getText());
		}
		else
		{
			try
			{
				return new String(data, encodedStrings[1]);
			}
			catch(Exception e)
			{
				throw new MergerException(encodedStrings[0]);
			}
		}
	}

	char decodeByte(byte value)
	{
		if(tableLoaded)
		{
			return differences.decodeByte(value);
		}
		else
		{
			if(encodingSet)
			{
				return (char) value;
			}
			else
			{
				return (char) value;
			}
		}
	}

	/**
	 * Builds the code-to-name table from an encoding dictionary and also records a base encoding
	 * name. differences is replaced only when an array was actually read.
	 */
	private void readDifferences(PdfDictionaryObject fontDict, ObjectContext resolver)
	{
		int branchFlag=PdfDocument.branchFlag;
		ObjectEntry entry= fontDict.getFirstEntry();

		Hashtable table= null;

		while(entry != null)
		{
			switch(entry.getHeader().getHash())
			{
			case 738839499:
				if(entry.getValue().getType()==ObjectType.NAMEOBJECT)
				{
					baseEncodingName= ((PdfNameObject)entry.getValue()).getName();
					if( !baseEncodingName.equals(this.getPrimaryEncodingName()) && !baseEncodingName.equals(this.getSecondaryEncodingName()) )
						break;
					this.encodingSet=true;
					if(branchFlag==0)
						break;
				}
				entry.getValue().resolve(resolver);
				if ( branchFlag == 0 )
					break;
			case 60954087:
				if ( branchFlag == 0 )
					break;
			case 909148531:
				if ( table == null )
					table= new Hashtable();
				PdfArray array= (PdfArray)entry.getValue().resolve(resolver);
				tableLoaded=true;
				int i=0;
				int current=0;
				// a number starts a new run of codes, each following name takes the next code
				while(i < array.size())
				{
					if( array.getItem(i).getType() == ObjectType.NUMBEROBJECT )
					{
						if( i + 1 >= array.size() )
							break;
						table.put(
								new Integer(((NumberObject)array.getItem(i)).getIntValue()), 
								((PdfNameObject)array.getItem(i+1)).getName() );
						current= ((NumberObject)array.getItem(i)).getIntValue();
						i+=2;
						if ( branchFlag == 0 )
							continue;
					}
					table.put(
							new Integer(current + 1), 
							((PdfNameObject)array.getItem(i)).getName() );
					current++;
					i++;
				}
				// Reading an array marks the encoding as set even when the base name matched
				// neither inherited name.
				encodingSet=true;
				break;
			default:
				break;
			}
			entry= entry.getNext();
		}
		if ( table != null )
			this.differences= new BaseDecoder( table, this.baseEncodingName );
	}

	boolean isEncodingSet()
	{
		return encodingSet;
	}

	boolean isDifferencesSet()
	{
		return differencesSet;
	}

	Font getFont()
	{
		if(font!=null)
			return font;
		else
			return super.getFont();
	}
	
	/**
	 * Two strings built once at class load: decodeText uses index 1 as a charset name and index 0
	 * as an exception message.
	 */
	private static String[] encodedStrings=
		new String[]{
		decodeStrings(toCharKey("")),
		decodeStrings(toCharKey(""))
		};

	/**
	 * A one-character key gets one extra XOR with 0x7d here, before decodeStrings applies its own
	 * masks.
	 */
	private static char[] toCharKey(String initKey)
	{
		char[] key= initKey.toCharArray();
		if(key.length == 1)
			key[0] ^= 0x7d;
		return key;
	}

	/**
	 * Each character is XORed with a mask chosen by its position modulo 5. The array is changed in
	 * place, and the interned result is returned.
	 */
	private static String decodeStrings(char[] encodedChars)
	{
		for(int i= 0, length=encodedChars.length; i < length; i++)
		{
			int mask;
			switch(i % 5)
			{
			case 0:
				mask= 23;
				break;
			case 1:
				mask= 34;
				break;
			case 2:
				mask= 32;
				break;
			case 3:
				mask= 73;
				break;
			default:
				mask= 0x7d;
				break;
			}
			encodedChars[i]= (char)(encodedChars[i] ^ mask);
		}
		return new String(encodedChars).intern();
	}
}
