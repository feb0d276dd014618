/*
 * Picks a font name out of a TrueType name table by scanning its 12-byte name records up to three
 * times. The scans look, in order, for the PostScript name (name id 6) on Windows platform 3 with
 * encoding 1, then the same with encoding 0, then the full name (id 4) with encoding 1. A later
 * scan runs only while name is still empty, and each scan stops at its first match. getName
 * returns the result, or an empty string when nothing matched; writeTo pads the buffer and copies
 * the raw table bytes.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.UnsupportedEncodingException;

/**
 * Holds the PostScript font name of true type fonts, read from the name table.
 */
public class FontNameTable extends FontTableReader {

	private String name = "";
	private static String[] strings = new String[] {
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	public FontNameTable(RandomAccessSource arg1, byte[] arg2, int arg3) {
		super(arg1, arg2, arg3);
		final boolean flipping = PdfStreamBuffer.flowFlag;
		String temp;
		// The record count sits at offset 2 and the start of string storage at offset 4, while the
		// records themselves begin at offset 6.
		int stringTable = readUInt16(4);
		int arrayLength = readUInt16(2);
		int addr;
		boolean checkBound;

		// Name records are 12 bytes: platform, encoding, language, name id, length, offset.
		// First choice: name id 6, platform 3, encoding 1.
		addr = 6;
		checkBound = !flipping;
		while (true) {
			// Because records begin at 6, comparing the record start with count*12 still visits
			// every record: with a count of 3 the starts 6, 18 and 30 are tested, and 42 ends the
			// scan.
			if (checkBound && addr >= arrayLength * 12) break;
			if (readUInt16(addr + 6) == 6 && readUInt16(addr) == 3 && readUInt16(addr + 2) == 1) {
				try {
					// The text is read at storage start plus the record's own offset, with the
					// record's length, using the charset named by strings[1]. Trim and replaceAll
					// then drop every space, so a matched record holding only spaces leaves name
					// empty and lets the next scan run.
					temp = new String(super.getTableBytes(), stringTable + readUInt16(addr + 10), readUInt16(addr + 8), strings[1]).trim().replaceAll(" ", "");
				}
				catch (UnsupportedEncodingException e) {
					throw new GeneratorException(strings[0] + e);
				}
				name = temp;
				break;
			}
			addr += 12;
			checkBound = true;
		}

		// Fallback: name id 6, platform 3, encoding 0.
		if (name.length() == 0) {
			addr = 6;
			checkBound = !flipping;
			while (true) {
				if (checkBound && addr >= arrayLength * 12) break;
				if (readUInt16(addr + 6) == 6 && readUInt16(addr) == 3 && readUInt16(addr + 2) == 0) {
					try {
						temp = new String(super.getTableBytes(), stringTable + readUInt16(addr + 10), readUInt16(addr + 8), strings[1]).trim().replaceAll(" ", "");
					}
					catch (UnsupportedEncodingException e) {
						throw new GeneratorException(strings[0] + e);
					}
					name = temp;
					break;
				}
				addr += 12;
				checkBound = true;
			}
		}

		// Last fallback: name id 4, platform 3, encoding 1.
		if (name.length() == 0) {
			addr = 6;
			checkBound = !flipping;
			while (true) {
				if (checkBound && addr >= arrayLength * 12) break;
				if (readUInt16(addr + 6) == 4 && readUInt16(addr) == 3 && readUInt16(addr + 2) == 1) {
					try {
						temp = new String(super.getTableBytes(), stringTable + readUInt16(addr + 10), readUInt16(addr + 8), strings[1]).trim().replaceAll(" ", "");
					}
					catch (UnsupportedEncodingException e) {
						throw new GeneratorException(strings[0] + e);
					}
					name = temp;
					break;
				}
				addr += 12;
				checkBound = true;
			}
		}
	}

	void writeTo(PdfStreamBuffer w) {
		w.padToAlignment();
		w.writeBytes(super.getTableBytes());
	}

	public String getName() {
		return name;
	}

	private static char[] toXorChars(String str) {
		char[] ca = str.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 121;
		}

		return ca;
	}

	private static String decodeString(char[] ca) {
		for (int i = 0; i < ca.length; ++i) {
			ca[i] = (char)(ca[i] ^
				       (char)( i % 5 == 0
				       ? (32)
				       : (i % 5 == 1
				       ? (109)
				       : (i % 5 == 2
				       ? (87)
				       : (i % 5 == 3
				       ? (125)
				       : 121))))
				       );
		}

		return new String(ca).intern();
	}
}
