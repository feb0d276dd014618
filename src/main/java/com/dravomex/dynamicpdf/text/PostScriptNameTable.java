/*
 * Picks the PostScript name from a TrueType name table by scanning its 12-byte name records. It
 * first looks for name id 6 on Windows platform 3 with encoding 1, then encoding 0, then name id 4
 * with encoding 1, and each later scan runs only while name is empty. All three scans decode with
 * the charset named by strings[0], and an unknown charset name is rethrown as a
 * GeneratorException. The first two scans only trim the text, while the last also removes every
 * space. writeTo pads a PdfStreamBuilder to a word and appends the raw table bytes.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.UnsupportedEncodingException;

/**
 * Holds the PostScript font name of true type fonts, read from the name table.
 */
public class PostScriptNameTable extends FontTableReader {

	private String name = "";
	private static String[] strings = new String[] {
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	PostScriptNameTable(RandomAccessSource arg1, byte[] arg2, int arg3) {
		super(arg1, arg2, arg3);
		final int flipping = Constants.FLIP_BRANCH;
		int stringTable = readUInt16(4);
		int arrayLength = readUInt16(2);
		String temp;
		int addr;
		boolean checkBound;

		try {
			// Name records are 12 bytes: platform, encoding, language, name id, length, offset.
			// First choice: name id 6, platform 3, encoding 1.
			addr = 6;
			checkBound = flipping == 0;
			while (true) {
				// Records start at offset 6, so comparing against 12 times the count still visits
				// every record: a count of 1 tests 6 and stops at 18.
				if (checkBound && addr >= 12 * arrayLength) break;
				if (readUInt16(addr + 6) == 6 && readUInt16(addr) == 3 && readUInt16(addr + 2) == 1) {
					temp = new String(super.getTableBytes(), stringTable + readUInt16(addr + 10), readUInt16(addr + 8), strings[0]).trim();
					name = temp;
					// The scan ends at the first match only when FLIP_BRANCH is 0. Otherwise it
					// keeps going, and a later matching record replaces name.
					if (flipping == 0) break;
				}
				addr += 12;
				checkBound = true;
			}

			// Fallback: name id 6, platform 3, encoding 0.
			if (name.length() == 0) {
				addr = 6;
				checkBound = flipping == 0;
				while (true) {
					if (checkBound && addr >= 12 * arrayLength) break;
					if (readUInt16(addr + 6) == 6 && readUInt16(addr) == 3 && readUInt16(addr + 2) == 0) {
						temp = new String(super.getTableBytes(), stringTable + readUInt16(addr + 10), readUInt16(addr + 8), strings[0]).trim();
						name = temp;
						if (flipping == 0) break;
					}
					addr += 12;
					checkBound = true;
				}
			}

			// Last fallback: name id 4 with spaces removed, platform 3, encoding 1.
			if (name.length() == 0) {
				addr = 6;
				checkBound = flipping == 0;
				while (true) {
					if (checkBound && addr >= 12 * arrayLength) break;
					if (readUInt16(addr + 6) == 4 && readUInt16(addr) == 3 && readUInt16(addr + 2) == 1) {
						temp = new String(super.getTableBytes(), stringTable + readUInt16(addr + 10), readUInt16(addr + 8), strings[0]).trim().replaceAll(" ", "");
						name = temp;
						if (flipping == 0) break;
					}
					addr += 12;
					checkBound = true;
				}
			}

		}
		catch (UnsupportedEncodingException e) {
			throw new GeneratorException(strings[1] + e);
		}
	}

	void writeTo(PdfStreamBuilder w) {
		w.padToWord();
		w.writeBytes(super.getTableBytes());
	}

	public String getName() {
		return name;
	}

	private static char[] toXorChars(String str) {
		char[] ca = str.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 11;
		}

		return ca;
	}

	private static String decodeString(char[] ca) {
		for (int i = 0; i < ca.length; ++i) {
			ca[i] = (char)(ca[i] ^
				       (char)( i % 5 == 0
				       ? (124)
				       : (i % 5 == 1
				       ? (18)
				       : (i % 5 == 2
				       ? (41)
				       : (i % 5 == 3
				       ? (80)
				       : 11))))
				       );
		}

		return new String(ca).intern();
	}
}
