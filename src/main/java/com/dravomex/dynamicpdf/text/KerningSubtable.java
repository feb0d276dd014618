/*
 * Reads a kerning subtable header (version, length, format) from a font table, advancing the
 * shared cursor six bytes. When the format's high byte is zero, it reads the pairs and leaves the
 * cursor just past the last one. Any other format ends in a GeneratorException, as does any run
 * where Constants.branchFlag is nonzero.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.OffsetCursor;

public class KerningSubtable {
	private int version;
	private int length;
	private int format;
	KerningPair[] pairs = null;
	/**
	 * Message for the exception thrown by the constructor.
	 */
	private static String errorMessage = unscrambleString(scrambleChars(""));
	
	KerningSubtable(FontTableReader table, int unitsPerEm, OffsetCursor offset) {
		this.version = table.readUInt16(offset.value);
		offset.value += 2;
		this.length = table.readUInt16(offset.value);
		offset.value += 2;
		this.format = table.readUInt16(offset.value);
		offset.value += 2;
		// The format's high byte selects the pair layout; only layout zero is read.
		if (this.format >> 8 == 0) {
			offset.value = this.readPairs(table, unitsPerEm, offset.value);
			// The constructor returns normally only when Constants.branchFlag is 0; otherwise
			// control reaches the throw.
			if (Constants.branchFlag == 0) {
				return;
			}
		}
		throw new GeneratorException(errorMessage);
	}
	
	private int readPairs(FontTableReader table, int unitsPerEm, int position) {
		// The count and the three 16-bit search fields after it take 8 bytes. The search fields
		// are not used by this linear read.
		int nPairs = table.readUInt16(position);
		// Skip the pair count.
		position = position + 2;
		// Skip the three search fields that follow it.
		position = position + (2 * 3);

		// With zero pairs the array stays null, so callers of getPairs must allow for null.
		if (nPairs > 0) {
			pairs = new KerningPair[nPairs];	
		}
		
		OffsetCursor offs = new OffsetCursor(position);
		
		// A nonzero Constants.branchFlag forces the first iteration to run whatever nPairs is.
		boolean skipCheck = Constants.branchFlag != 0;
		for (int i = 0; skipCheck || i < nPairs; i++) {
			skipCheck = false;
			this.pairs[i] = new KerningPair(table, unitsPerEm, offs);
		}

		// Each pair advances offs by six bytes, so three pairs starting at 100 return 118.
		return offs.value;
	}
	
	KerningPair[] getPairs() {
		return this.pairs;
	}
	
	private static char[] scrambleChars(String input) {
		char[] chars = input.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x24;
		}
		return chars;
	}
	
	/**
	 * Same XOR cycle as the other unscramble helpers, with keys 0x36, 0x68, 0x3c, 0x26, 0x24.
	 */
	private static String unscrambleString(char[] chars) {			
		int length = chars.length;
		
		for(int i = 0; i < length; i++) {
			switch(i % 5) {
				case 0: {
					chars[i] ^= (char)(0x36);
					break;
				}
				case 1: {
					chars[i] ^= (char)(0x68);
					break;
				}
				case 2: {
					chars[i] ^= (char)(0x3c);
					break;
				}
				case 3: {
					chars[i] ^= (char)(0x26);
					break;
				}
				default: {
					chars[i] ^= (char)(0x24);
					break;
				}							
			}
		}
		return new String(chars).intern();					
	}
	
}
