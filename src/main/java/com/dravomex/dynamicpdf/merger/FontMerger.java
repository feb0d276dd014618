/*
 * Reads a single-byte font's dictionary to choose how its bytes map to characters, then decodes
 * text with that choice. readFontDict must run first: it sets standard, referenced and
 * encodingName, and through readDifferences it builds a BaseDecoder from a differences array.
 * decodeText and decodeByte only read these fields. A referenced encoding stream is decoded by
 * CMapParser2, a differences map by encodingMap, and otherwise text is decoded according to
 * encodingName or with a charset taken from constants.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;

import java.util.Hashtable;

//single byte font implementation
class FontMerger extends ByteEncoding {

	/**
	 * True once a standard or alternate encoding name or a differences array is found.
	 */
	private boolean standard = false;

	/**
	 * Set when an encoding entry is a reference to a stream; it then clears standard.
	 */
	private boolean referenced = false;
	
	private Font font = null;
	
	private String encodingName = null;

	private BaseDecoder encodingMap = null;

	private CMapParser2 referenceData = null;

	private boolean hasEncodingMap = false;

	/**
	 * The font entry may be an indirect reference or an inline dictionary; both end up as d.
	 */
	void readFontDict(ObjectContext context, ObjectEntry e) {
		int sentinel = PdfDocument.sentinel;
		PdfDictionaryObject d = null;
		
		if (e.getValue().getType() == ObjectType.REFERENCEOBJECT) {
			d = (PdfDictionaryObject)e.getValue().resolve(context);
		} else {
			d = (PdfDictionaryObject)e.getValue();
		}
	
		ObjectEntry next = d.getFirstEntry();
		String typeVal = null;
		int hash;
		boolean found = false;
		// Scanning stops early once a standard encoding name is found.
		while (!found && next != null) {
			// entries are matched by the hash of their key; with the sentinel set the cases fall through
			hash = next.getHeader().getHash();
			switch (hash) {
			case 42320626:
				if (next.getValue().getType() == ObjectType.NAMEOBJECT) {
					typeVal = ((PdfNameObject) next.getValue()).getName();
					// The font is fixed here, so getFont returns it from now on.
					this.font = super.getFont();
					if (sentinel == 0)
						break;
				} else
					break;
			case 95985731:
				if (next.getValue().getType() == ObjectType.NAMEOBJECT) {
					encodingName = ((PdfNameObject) next.getValue()).getName();
					if (encodingName.equals(this.getStandardEncodingName()) || encodingName.equals(this.getAlternateEncodingName())) {
						standard = true;
						found = true;
						if (sentinel == 0)
							break;
					} else
						break;
				}
				// A value that is not a name is resolved as a dictionary and its differences are
				// read.
				PdfDictionaryObject desc = (PdfDictionaryObject) next.getValue().resolve(context);
				if (desc == null) // problem with dictionary
					break;
				readDifferences(desc, context);
				if (sentinel == 0)
					break;
			case 598973023:
				desc = (PdfDictionaryObject) next.getValue().resolve(context);
				if (desc == null)
					break;
				readDifferences(desc, context);
				if (sentinel == 0)
					break;
			case 338928268:
				// Only reference values are treated as encoding streams; their decoded bytes are
				// parsed into referenceData.
				if (next.getValue().getType() == ObjectType.REFERENCEOBJECT) {
					PdfDictionaryObject encDef = (PdfDictionaryObject) next
							.getValue().resolve(context);
					referenced = true;
					standard = false;
					referenceData = new CMapParser2(
							((PdfStream) encDef).getDecodedBytes());
				}
			}
			next = next.getNext();
		}

		// When no encoding was found, typeVal is compared with constants 2 and 3 to pick constants
		// 0 or 1 as encodingName.
		if (!standard && !referenced) {
			// fall back to an encoding chosen by the font type
			if (typeVal.equals(constants[2]))
				encodingName = constants[0];
			if (typeVal.equals(constants[3]))
				encodingName = constants[1];
		}
	}

	String decodeText(TextState state) {
		final byte[] stBytes = prepareBytes(state.getData());
		// hashed is 0 when the state is visible, and its bytes are converted; otherwise it stays 1
		// and the raw bytes and text are used.
		int hashed = 1;
		byte[] sArray = null;
		if (state.isVisible()) {
			hashed = 0;
			sArray = convertBytes(stBytes);
		} else {
			sArray = stBytes;
		}

		// The order matters: the differences map is used only without a reference, a reference
		// always goes to the CMap, and anything left over falls to the switch below.
		if (standard && !referenced) {
			if (hasEncodingMap) {
				if (hashed == 1)
					return encodingMap.mapText(state.getText());
				else
					return encodingMap.mapBytes(sArray);
			}
		} else if (referenced) {
			// The converted bytes are stored back in the state because decodeToken works from the
			// state.
			state.setData(sArray);
			return referenceData.decodeToken(state, this);
		}

		switch (hashed) {
		case 0:
			if (encodingName != null && encodingName.equals(getAlternateEncodingName())) {
				return decodeAlternateBytes(sArray);
			} else {
				try {
					return new String(sArray, constants[4]);
				} catch (Exception err) {
					// A failure to decode with the charset is reported as a MergerException.
					throw new MergerException(constants[5]);
				}
			}
		default:
			if (encodingName != null && encodingName.equals(getAlternateEncodingName())) {
				return decodeAlternateText(state.getText());
			} else {
				return decodeText(state.getText());
			}
		}
	}

	/**
	 * The map wins if present; otherwise a standard font casts the byte directly, and any other
	 * font gives a space.
	 */
	char decodeByte(byte b) {
		if (hasEncodingMap)
			return encodingMap.mapByte(b);
		else if (standard) {
			return (char) b;
		}
		return ' ';
	}

	private void readDifferences(PdfDictionaryObject desc, ObjectContext context) {
		int sentinel = PdfDocument.sentinel;
		ObjectEntry next = desc.getFirstEntry();
		
		Hashtable temp = null;
		while (next != null) {
			switch (next.getHeader().getHash()) {
			case 738839499:
				if (next.getValue().getType() == ObjectType.NAMEOBJECT) {
					encodingName = ((PdfNameObject) next.getValue()).getName();
					if (encodingName.equals(this.getStandardEncodingName()) || encodingName.equals(this.getAlternateEncodingName())) {
						standard = true;
						if (sentinel == 0)
							break;
					} else
						break;
				}
				if (next.getValue().getType() == ObjectType.DICTIONARYOBJECT) {
					PdfDictionaryObject x = (PdfDictionaryObject) next.getValue();
					if (sentinel == 0)
						break;
				} else
					break;
			case 909148531:
				if (temp == null)
					temp = new Hashtable();
				PdfArray source = (PdfArray) next.getValue().resolve(context);
				hasEncodingMap = true;
				int ind = 0;
				int d = 0;
				// with the sentinel set, the first item is read before the bounds check
				boolean skipCheck = sentinel != 0;
				// The array mixes numbers and names. A number takes the name after it as its own
				// code, and each later name takes the next code: [32, /a, /b, 40, /c] gives 32 to
				// a, 33 to b and 40 to c.
				while (skipCheck || ind < source.size()) {
					skipCheck = false;
					if (source.getItem(ind).getType() == ObjectType.NUMBEROBJECT) {
						temp.put(new Integer(((NumberObject) source.getItem(ind)).getIntValue()),
								((PdfNameObject) source.getItem(ind + 1)).getName());
						d = ((NumberObject) source.getItem(ind)).getIntValue();
						ind += 2;
						if (sentinel == 0)
							continue;
					}
					temp.put(new Integer(d + 1),
							((PdfNameObject) source.getItem(ind)).getName());						
					d++;
					ind++;
				}
				this.standard = true;
			}
			next = next.getNext();
		}

		// The decoder is built only when a differences array was seen, paired with the current
		// encodingName.
		if (temp != null)
			this.encodingMap = new BaseDecoder(temp, this.encodingName);
	}

	boolean isStandard() {
		return this.standard;
	}

	boolean isReferenced() {
		return this.referenced;
	}
	
	Font getFont() {
		if (font != null)
			return font;
		else
			return super.getFont();
	}
	/**
	 * Six strings, each built through the two helpers below with this class's own keys.
	 */
	private static String[] constants = {
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars(""))
        };
		
	private static char[] decryptChars(String constant) {
		char[] cs = constant.toCharArray();
		// Only a one-character string gets the extra XOR with 0x7a.
		if (cs.length == 1) {
			cs[0]^=0x7a;
		}
		return cs;
	}

	private static String decryptString(char[] constant) {
		char[] cs = constant;
		for (int i = 0, l = cs.length; i < l; i++) {
			// The key cycles on i%5 through 56, 80, 57, 108 and 122.
			cs[i]^=i%5 == 0 ? 56 : i%5 == 1 ? 80 : i%5 == 2 ? 57 : i%5 == 3 ? 108 : 122;
		}				
		return new String(cs).intern();
	}

}
