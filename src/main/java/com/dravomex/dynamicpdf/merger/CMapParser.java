/*
 * Builds code-to-character tables from CMap text and uses them to turn the bytes or hex text of a
 * text state into a Java string. The constructor runs loadCMap. It reads the CMap text from a
 * bundled resource or a PDF stream, parses any parent CMap first and then the CMap itself through
 * parseCMapSections, which fills codespaceRanges, notdefRanges and codeMap. loadUseCMap then reads
 * a second resource that fills cidTable. decodeString later splits input into codes using the
 * codespace ranges, maps each through codeMap and then through cidTable via lookupCharCode. For
 * two names held in strings, parsing is skipped and raw codes go straight to cidTable. All state
 * is written during construction.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.OffsetCursor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;

class CMapParser {

	/**
	 * Compared with strings[15] and strings[14] in loadCMap and decodeString; a match selects the
	 * direct cidTable lookup path.
	 */
	private String cmapName = null;


	/**
	 * Allocated with 65536 slots by both bf section parsers; parseBfRangeSection uses its length
	 * to cap how far one range may run past its start code.
	 */
	private long[] bfCharTable;


	/**
	 * Index is a code, value is the character stored for it; 65536 slots, so codes above 0xFFFF
	 * cannot be stored. A slot holding 0 is read as no entry by lookupCharCode.
	 */
	private long[] cidTable = null;


	/**
	 * Trimmed lines of the notdef section, each a start and end hex code separated by one space;
	 * null when no section was read, which makes the split methods use -1 for isNotdef.
	 */
	private ArrayList notdefRanges;


	/**
	 * Trimmed codespace lines from the parent and the main CMap together; matchesCodespaceRange
	 * and computeMinCodeLength iterate it, so it must be non-null before either split method runs.
	 */
	private ArrayList codespaceRanges;


	/**
	 * Lines of the use-CMap codespace section, appended without trimming each line.
	 */
	private ArrayList parentCodespaceLines;


	/**
	 * Long source code to Integer intermediate code. Later puts replace earlier ones, so the main
	 * CMap, parsed after its parent, wins for shared codes.
	 */
	private Hashtable codeMap = new Hashtable();
	/**
	 * Cached on first use from the class named in strings[10]; its getResourceAsStream loads every
	 * resource read here.
	 */
	static Class ownerClass;
	/**
	 * Filled by the static block with 26 entries; markers, path prefixes, charset names and
	 * exception messages are all fetched by index, so positions must not change.
	 */
	private static String[] strings;

	static {
		// Each entry passes through decryptChars and then decryptString; its position in this
		// array is the index used everywhere else.
		String[] dencryptedStrings = new String[] {
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")),
				decryptString(decryptChars("")) };
		strings = dencryptedStrings;
	}

	/**
	 * All parsing happens here, so decodeString works as soon as the constructor returns, and read
	 * or charset failures surface as exceptions from this call. cmapEncoding becomes the base name
	 * passed to loadUseCMap.
	 */
	CMapParser(String cmapName,String cmapEncoding ,PdfStream stream) {
		this.cmapName = cmapName;
		loadCMap(cmapEncoding,stream);
	}

	private void loadCMap(String subCMap, PdfStream stream) {

		// For these two names no CMap text is read; only loadUseCMap runs, and decodeString takes
		// the direct lookup path for the same names.
		if (cmapName.equals(strings[15]) || cmapName.equals(strings[14]))
			;
		else {
			InputStream inpStream = null;
			Reader reader = null;
			String cmapContents = "";

			// Resource path is the prefix in strings[19] followed by the cmap name.
			String encryptedName = strings[19] + cmapName;

			inpStream = (ownerClass == null ? (ownerClass = loadClass(strings[10]))
					: ownerClass).getResourceAsStream(encryptedName);
			Writer cmapStringBuffer = null;
			String parentCMapName = null;

			// Without a stream the resource is read in 1024-character chunks, using the charset
			// named in strings[9].
			if (stream == null) {
				cmapStringBuffer = new StringWriter();
				int bufLength = 1024;
				char[] cbuf = new char[bufLength];
				int readLength = 0;
				try {
					reader = new BufferedReader(new InputStreamReader(inpStream,strings[9]));
					while ((readLength = reader.read(cbuf)) != -1) {
						cmapStringBuffer.write(cbuf, 0, readLength);
					}
				} catch (Exception ex) {
					// A missing resource leaves inpStream null, so both the read and the close in
					// finally fail; an exception thrown from finally replaces the one thrown from
					// this catch block.
					throw new GeneratorException(strings[6]);
				}finally {
					try {
						inpStream.close();
					} catch (Exception ex) {
						throw new GeneratorException(strings[2]);
					}

				}
				cmapContents = cmapStringBuffer.toString();
			} else {
				// A supplied stream is used in place of the resource; its decoded bytes are turned
				// into text with the charset in strings[16], and failure becomes a
				// MergerException.
				byte[] readBytes = stream.getDecodedBytes();
				try {
					cmapContents = new String(readBytes, strings[16]);
				} catch (Exception e) {
					throw new MergerException(strings[17]);
				}

			}

			// When the marker in strings[18] appears, a parent CMap is parsed before this one, so
			// this CMap's codeMap entries replace the parent's for equal codes.
			int beginBaseFont = cmapContents.indexOf(strings[18]);
			if (beginBaseFont != -1) {
				String[] str = cmapContents.split("\n");
				for (int i = 0; i < str.length; i++) {
					if (str[i].endsWith(strings[18])) {
						// The name is cut from the first line ending with the marker, from index 1
						// to two characters before the first space: if that space is at index 8,
						// characters 1 to 6 are kept.
						parentCMapName = str[i].substring(1,
								str[i].indexOf(" ") - 1).trim();
						break;
					}
				}
				String parentCMapContents = null;
				// If no line ended with the marker, parentCMapName is still null and string
				// concatenation appends the text "null" to the prefix.
				parentCMapName = strings[19] + parentCMapName;
				inpStream = (ownerClass == null ? (ownerClass = loadClass(strings[10]))
						: ownerClass).getResourceAsStream(parentCMapName);
				cmapStringBuffer = null;
				if (inpStream != null) {
					cmapStringBuffer = new StringWriter();
					int bufLength = 1024;
					char[] cbuf = new char[bufLength];
					int readLength = 0;
					try {
						reader = new BufferedReader(new InputStreamReader(
								inpStream,strings[9]));
						while ((readLength = reader.read(cbuf)) != -1) {
							cmapStringBuffer.write(cbuf, 0, readLength);
						}
					} catch (Exception ex) {
						throw new GeneratorException(strings[6]);
					}finally {
						try {
							inpStream.close();
						} catch (Exception ex) {
							throw new GeneratorException(strings[2]);
						}

					}
					parentCMapContents = cmapStringBuffer.toString();
				}
				parseCMapSections(parentCMapContents);
			}
			parseCMapSections(cmapContents);
		}
		// Runs on both paths, so cidTable is filled even for the two names that skip parsing.
		loadUseCMap(subCMap);

	}

	private void parseCMapSections(String cmapContents) {
		// Only the first codespace and first notdef section are read per call; calls for the
		// parent and the main CMap append to the same lists.
		int beginCodespaceRange = cmapContents.indexOf(strings[3]);
		int endCodespaceRange = cmapContents.indexOf(strings[13]);
		if ((beginCodespaceRange != -1) && (endCodespaceRange != -1)) {
			readCodespaceLines(cmapContents, beginCodespaceRange,
					endCodespaceRange);
		}

		int beginNotdefRange = cmapContents.indexOf(strings[24]);
		int endNotdefRange = cmapContents.indexOf(strings[25]);
		if ((beginNotdefRange != -1) && (endNotdefRange != -1)) {
			readCidLines(cmapContents, beginNotdefRange, endNotdefRange);
		}

		int beginCIdRange = -1;
		int endCIdRange = -1;
		// Begin and end searches advance independently, each from one past its previous hit, so
		// the nth begin pairs with the nth end. Begins at 10 and 200 with ends at 150 and 300 give
		// sections (10,150) and (200,300); the third search returns -1 and ends the loop.
		do {
			beginCIdRange = cmapContents.indexOf(strings[23], beginCIdRange + 1);
			endCIdRange = cmapContents.indexOf(strings[20], endCIdRange + 1);
			if ((beginCIdRange != -1) && (endCIdRange != -1)) {
				parseBfRangeSection(beginCIdRange, endCIdRange, cmapContents);
			}

		} while (beginCIdRange != -1);

		int beginCIdsingle = -1;
		int endCIdsingle = -1;
		// Single-code sections run after all range sections, so a single entry replaces a range
		// entry for the same code.
		do {
			beginCIdsingle = cmapContents.indexOf(strings[21], beginCIdsingle + 1);
			endCIdsingle = cmapContents.indexOf(strings[22], endCIdsingle + 1);
			if (((beginCIdsingle != -1) && (endCIdsingle != -1))) {
				parseBfCharSection(beginCIdsingle, endCIdsingle, cmapContents);
			}
		} while (beginCIdsingle != -1);
	}

	/**
	 * The parameter shadows the field of the same name; only the argument is used here.
	 */
	private void loadUseCMap(String cmapName) {
		// The resource is the argument plus the suffix in strings[8], under the path prefix in
		// strings[11].
		String subCMapName = cmapName + strings[8];
		// When the argument ends with strings[7] nothing is read, cidTable stays null and every
		// lookupCharCode call returns Long.MIN_VALUE.
		if (!cmapName.endsWith(strings[7])) {
			InputStream inpStream = null;
			Reader reader = null;
			inpStream = null;
			String path = strings[11];
			path += subCMapName;
			inpStream = (ownerClass == null ? (ownerClass = loadClass(strings[10]))
					: ownerClass).getResourceAsStream(path);
			Writer sw = null;

			if (inpStream != null) {
				sw = new StringWriter();
				int bufLength = 1024;
				char[] cbuf = new char[bufLength];
				int readLength = 0;
				try {
					reader = new BufferedReader(new InputStreamReader(
							inpStream,strings[9]));
					while ((readLength = reader.read(cbuf)) != -1) {
						sw.write(cbuf, 0, readLength);
					}
				} catch (Exception ex) {
					throw new GeneratorException(strings[6]);
				}finally {
					try {
						inpStream.close();
					} catch (Exception ex) {
						throw new GeneratorException(strings[2]);
					}

				}
			}
			String subCMapFile = sw.toString();
			int beginCodespaceRange = subCMapFile.indexOf(strings[3]);
			int endCodespaceRange = subCMapFile.indexOf(strings[13]);

			if ((beginCodespaceRange != -1) && (endCodespaceRange != -1)) {
				if (parentCodespaceLines == null) {
					parentCodespaceLines = new ArrayList();
				}
				// Codespace text starts 19 characters after the begin marker and stops one
				// character before the end marker.
				int codesStart = beginCodespaceRange + 19;
				String subCodes = subCMapFile.substring(codesStart,
						codesStart + (endCodespaceRange - (beginCodespaceRange + 19) - 1));
				subCodes = subCodes.trim();
				String[] codespaceLines = subCodes.split("\n");
				for (int i = 0; i < codespaceLines.length; i++) {
					parentCodespaceLines.add(codespaceLines[i]);
				}
			}

			// Range and single sections are paired the same way as in parseCMapSections and write
			// cidTable instead of codeMap; single sections run last and overwrite range slots.
			int beginCIdRange = -1;
			int endCIdRange = -1;
			do {
				beginCIdRange = subCMapFile.indexOf(strings[12],
						beginCIdRange + 1);
				endCIdRange = subCMapFile
						.indexOf(strings[1], endCIdRange + 1);
				if ((beginCIdRange != -1) && (endCIdRange != -1)) {
					parseCidRangeSection(beginCIdRange, endCIdRange,
							subCMapFile);
				}
			} while (beginCIdRange != -1);

			int beginCIdsingle = -1;
			int endCIdsingle = -1;
			do {
				beginCIdsingle = subCMapFile.indexOf(strings[5],
						beginCIdsingle + 1);
				endCIdsingle = subCMapFile.indexOf(strings[4],
						endCIdsingle + 1);
				if (((beginCIdsingle != -1) && (endCIdsingle != -1))) {
					parseCidCharSection(beginCIdsingle, endCIdsingle,
							subCMapFile);
				}
			} while (beginCIdsingle != -1);

		}

	}

	private void readCodespaceLines(String cmapContents,
			int beginCodespaceRange, int endCodespaceRange) {

		if (codespaceRanges == null) {
			codespaceRanges = new ArrayList();
		}
		// The end index reduces to endCodespaceRange - 1: with the marker at 100 and the end
		// marker at 180 this is substring(119, 179).
		String codes = cmapContents.substring(beginCodespaceRange + 19,
				beginCodespaceRange + 19 + endCodespaceRange
						- (beginCodespaceRange + 19) - 1);
		codes = codes.trim();
		// Trimming each line also strips the carriage return left by CRLF line ends.
		String[] codespaceLines = codes.split("\n");
		for (int i = 0; i < codespaceLines.length; i++) {
			codespaceLines[i] = codespaceLines[i].trim();
			codespaceRanges.add(codespaceLines[i]);
		}

	}

	private void readCidLines(String cmapContents, int beginNotdefRange,
			int endNotdefRange) {

		if (notdefRanges == null) {
			notdefRanges = new ArrayList();
		}
		// Same slicing with an offset of 16: marker at 50 and end marker at 120 give substring(66,
		// 119).
		String codes = cmapContents.substring(beginNotdefRange + 16,
				beginNotdefRange + 16 + endNotdefRange
						- (beginNotdefRange + 16) - 1);
		codes = codes.trim();
		String[] notdefRangeLines = codes.split("\n");
		for (int i = 0; i < notdefRangeLines.length; i++) {
			notdefRangeLines[i] = notdefRangeLines[i].trim();
			notdefRanges.add(notdefRangeLines[i]);
		}

	}

	private void parseBfCharSection(int beginCIdsingle, int endCIdsingle,
			String cmapContents) {
		// Text runs from 12 characters after the begin marker to one before the end marker; each
		// line is split on single spaces and lines with fewer than two parts are skipped.
		String codes = cmapContents.substring(beginCIdsingle + 12,
				beginCIdsingle + 12 + endCIdsingle - (beginCIdsingle + 12) - 1);
		codes = codes.trim();
		String[] codeLines = codes.split("\n");
		if (bfCharTable == null) {
			bfCharTable = new long[65536];
		}
		for (int i = 0; i < codeLines.length; i++) {
			codeLines[i] = codeLines[i].trim();
			String tempStr[] = codeLines[i].split(" ");
			if (tempStr.length < 2) {
				continue;
			}

			// The source code is the token without its first and last character, read as hex:
			// "<0041>" gives "0041", which is 65.
			long longCode = Integer.valueOf(tempStr[0].substring(1,
					1 + (tempStr[0].length() - 2)), 16);
			int intCode = 0;
			if (tempStr[1].startsWith("")) {
				tempStr[1] = hexContent(tempStr[1]);
				// Destinations of at most four hex digits are read directly as hex: "<0020>" gives
				// 32.
				if (tempStr[1].length() < 5) {
					intCode = Integer.parseInt(tempStr[1], 16);
				} else {
					String tempCode = Integer.valueOf(tempStr[1].substring(
							0, 4), 16).toString()
							+ Integer.valueOf(
									tempStr[1].substring(4, 8 - 4), 16)
									.intValue();
					if (tempStr[1].length() > 8 && tempStr[1].length() < 13) {
						tempCode += Integer.valueOf(
								tempStr[1].substring(8, 4), 16)
								.intValue();
					}
					intCode = Integer.valueOf(tempCode);
				}
			} else if (tempStr[1].startsWith("")
					|| tempStr[1].startsWith("")) {
				BaseDecoder bDec = new BaseDecoder();
				if (tempStr[1].startsWith("")) {
					intCode = bDec.decode(tempStr[1].substring(1,
							tempStr[1].lastIndexOf("") - 1));
				} else {
					intCode = bDec.decode(tempStr[1]
							.substring(1));
				}
				// A decoder result of -1 is stored as 0.
				intCode = intCode != -1 ? intCode : 0;

			} else {
				intCode = Integer.parseInt(tempStr[1]);
			}
			Long longKey = new Long(longCode);
			Integer intValue = new Integer(intCode);
			// A repeated source code replaces the earlier mapping.
			codeMap.put(longKey, intValue);
			longKey.longValue();
			intValue.intValue();
		}
	}

	private void parseBfRangeSection(int beginCIdRange, int endCIdRange,
			String cmapContents) {
		BaseDecoder bDec = null;
		if (bfCharTable == null) {
			bfCharTable = new long[65536];
		}
		String codes = cmapContents.substring(beginCIdRange + 13,
				beginCIdRange + 13 + endCIdRange - (beginCIdRange + 13) - 1);
		codes = codes.trim();
		codes = codes.trim();
		String[] cidRangeLines = codes.split("\n");
		// If splitting on newlines leaves one line, the text is split on carriage returns, which
		// handles CR-only line ends.
		if (cidRangeLines == null || cidRangeLines.length == 1) {
			cidRangeLines = codes.split("\r");
		}
		for (int i = 0; i < cidRangeLines.length; i++) {

			String[] tempStr = null;
			if (cidRangeLines[i].indexOf(strings[0]) == -1) {
				// String.matches needs the whole line to equal one space, so other lines are cut
				// at delimiter positions below.
				if (cidRangeLines[i].matches(" ")) {
					tempStr = cidRangeLines[i].split(" ");
				} else {
					tempStr = new String[3];
					cidRangeLines[i] = cidRangeLines[i].trim();
					String tempStr1 = cidRangeLines[i].substring(0, 1);
					// indexOf(int) looks for the character with that code: 32 is a space, 41 is
					// ')' and 62 is '>'.
					int delim = 32;
					if (tempStr1.equals("")) {
						delim = 41;
					} else if (tempStr1.equals("")) {
						delim = 62;
					}
					// The line is cut after the first and second delimiter: "<0020><007e><0001>"
					// with '>' gives "<0020>", "<007e>" and "<0001>".
					tempStr[0] = cidRangeLines[i].substring(0,
							cidRangeLines[i].indexOf(delim) + 1);
					tempStr[1] = cidRangeLines[i].substring(
							cidRangeLines[i].indexOf(delim) + 1,
							cidRangeLines[i].indexOf(delim,
									cidRangeLines[i].indexOf(delim) + 1) + 1);
					tempStr[2] = cidRangeLines[i].substring(cidRangeLines[i]
							.indexOf(delim, cidRangeLines[i].indexOf(delim) + 1) + 1);
				}
				if (tempStr.length > 1) {
					for (int j = 0; j < tempStr.length; j++) {
						tempStr[j] = tempStr[j].trim();
					}
					tempStr[0] = hexContent(tempStr[0]);
					tempStr[1] = hexContent(tempStr[1]);
					long hexStart = Long.parseLong(tempStr[0], 16);
					long hexEnd = Long.parseLong(tempStr[1], 16);
					// Caps a range at 65536 codes from its start: start 0 and end 0x1FFFF give
					// 0xFFFF, while 0x20 to 0x7E stays 0x7E.
					long rangeEnd = Math.min(hexEnd, hexStart + bfCharTable.length - 1);
					tempStr[2] = tempStr[2].trim();
					if (tempStr[2].startsWith("")) {
						String arrStr[] = bracketContents(tempStr[2]);
						for (long hexStOnly = hexStart; hexStOnly <= rangeEnd; hexStOnly++) {
							// Codes outside arrStr end the loop instead of throwing.
							if (hexStOnly < 0 || hexStOnly >= arrStr.length) {
								break;
							}
							int intValue;
							if (arrStr[(int) hexStOnly].length() > 10) {
								intValue = Integer
										.valueOf(new StringBuffer()
												.append(
														Integer
																.valueOf(
																		arrStr[(int) hexStOnly]
																				.substring(
																						1,
																						4),
																		16)
																.toString())
												.append(Integer.valueOf(
														arrStr[(int) hexStOnly]
																.substring(
																		5,
																		9 - 5),
														16).toString())
												.append(Integer.valueOf(
														arrStr[(int) hexStOnly]
																.substring(
																		9,
																		13 - 9),
														16).toString())
												.toString());
							} else if (arrStr[(int) hexStOnly].length() > 6) {
								intValue = Integer.parseInt(new StringBuffer()
										.append(Integer.valueOf(
												arrStr[(int) hexStOnly]
														.substring(1, 5 - 1),
												16).toString()).append(
												Integer.valueOf(
														arrStr[(int) hexStOnly]
																.substring(5,
																		9 - 5),
														16).toString())
												.toString());
							} else {
								intValue = Integer.valueOf(arrStr[(int) hexStOnly]
										.substring(1, 5 - 1), 16);
							}
							Long key = new Long(hexStOnly);
							Integer value = new Integer(intValue);
							codeMap.put(key, value);
							key.longValue();
							value.intValue();
						}
					} else if (tempStr[2].startsWith("")) {
						// Destination codes rise by one per source code: start 0x20, end 0x22 and
						// destination <0041> store 65, 66 and 67.
						int beginInt = Integer.parseInt(
								hexContent(tempStr[2]), 16);
						for (long hexStOnly = hexStart; hexStOnly <= rangeEnd; hexStOnly++) {
							Long key = new Long(hexStOnly);
							Integer value = new Integer(beginInt);
							codeMap.put(key, value);
							key.longValue();
							beginInt = value;
							beginInt++;
						}
					} else if (tempStr[2].startsWith("")
							|| tempStr[2].startsWith("")) {
						bDec = bDec == null ? new BaseDecoder() : bDec;
						int beginInt;
						if (tempStr[2].startsWith("")) {
							beginInt = bDec.decode(tempStr[2]
									.substring(1));
						} else {
							beginInt = bDec.decode(tempStr[2].substring(1, tempStr[2]
									.lastIndexOf("") - 1));
						}
						// A decoder result of -1 becomes 0, and unlike the other branches every
						// code in the range gets the same value.
						beginInt = beginInt != -1 ? beginInt : 0;
						for (long hexStOnly = hexStart; hexStOnly <= rangeEnd; hexStOnly++) {
							Long key = new Long(hexStOnly);
							Integer value = new Integer(beginInt);
							codeMap.put(key, value);
							key.longValue();
							beginInt = value;
						}
					} else {
						// A decimal destination also increments: codes 0x10 to 0x12 with 100 store
						// 100, 101 and 102.
						int beginInt = Integer.parseInt(tempStr[2]);
						for (long hexStOnly = hexStart; hexStOnly <= rangeEnd; hexStOnly++) {
							Long key = new Long(hexStOnly);
							Integer value = new Integer(beginInt);
							if (codeMap.containsKey(key)) {
								codeMap.remove(key);
								key.longValue();
							}
							codeMap.put(key, value);
							key.longValue();
							beginInt = value;
							beginInt++;
						}

					}
				}
			} else {
				// normalise the separator, then process the same line again
				cidRangeLines[i] = cidRangeLines[i].replaceAll(strings[0], " ");
				i--;
			}
		}
	}

	private void parseCidCharSection(int beginCIdsingle, int endCIdsingle,
			String cmapContents) {
		// Text starts 11 characters after the begin marker; tokens left empty by runs of spaces
		// are packed out into tempStr1, with k counting the kept ones.
		int codesStart = beginCIdsingle + 11;
		String codes = cmapContents.substring(codesStart,
				codesStart + (endCIdsingle - codesStart - 1));
		codes = codes.trim();
		String[] codeLines = codes.split("\n");
		if (cidTable == null) {
			cidTable = new long[65536];
		}
		for (int i = 0; i < codeLines.length; i++) {
			codeLines[i] = codeLines[i].trim();
			String tempStr[] = codeLines[i].split(" ");
			String[] tempStr1 = new String[tempStr.length];
			int k = 0;
			for (int j = 0; j < tempStr.length; j++) {
				if (!tempStr[j].equals("")) {
					tempStr1[k] = tempStr[j];
					k++;
				}
			}
			growArray(tempStr1, k);
			if (tempStr1.length < 2) {
				continue;
			}

			// The source code becomes an index into cidTable, so a code above 0xFFFF throws
			// ArrayIndexOutOfBoundsException.
			int intCode = Integer.valueOf(tempStr1[0].substring(1,
					1 + (tempStr1[0].length() - 2)), 16);
			long longCode = 0l;
			if (tempStr1[1].startsWith("")) {
				tempStr1[1] = hexContent(tempStr1[1]);
				if (tempStr1[1].length() < 5) {
					longCode = Integer.parseInt(tempStr1[1], 16);
				} else {
					// Longer hex values join the decimal forms of each four-digit group and read
					// the result as decimal: "00410042" gives "65" + "66", stored as 6566.
					String tempCode = Integer.valueOf(
							tempStr1[1].substring(0, 4), 16).toString()
							+ Integer.valueOf(
									tempStr1[1].substring(4, 8), 16)
									.toString();
					if (tempStr1[1].length() > 8 && tempStr1[1].length() < 13) {
						tempCode += Integer.valueOf(
								tempStr1[1].substring(8, 12), 16).toString();
					}
					longCode = Long.parseLong(tempCode);
				}
			} else if (tempStr1[1].startsWith("")
					|| tempStr1[1].startsWith("")) {
				BaseDecoder bDec = new BaseDecoder();
				if (tempStr1[1].startsWith("")) {
					longCode = bDec.decode(tempStr1[1].substring(1,
							tempStr1[1].lastIndexOf("") - 1));
				} else {
					longCode = bDec.decode(tempStr1[1].substring(1));
				}

			} else {
				longCode = Integer.parseInt(tempStr1[1]);
			}

			// A repeated source code overwrites the earlier value.
			cidTable[intCode] = longCode;
		}
	}

	private void parseCidRangeSection(int beginCIdRange, int endCIdRange,
			String cmapContents) {
		BaseDecoder bDec = null;
		if (cidTable == null) {
			cidTable = new long[65536];
		}
		// Text starts 12 characters after the begin marker; lines that contain a space are split
		// on spaces, others are cut at delimiter positions as in parseBfRangeSection.
		int codesStart = beginCIdRange + 12;
		String codes = cmapContents.substring(codesStart,
				codesStart + (endCIdRange - (beginCIdRange + 12) - 1));
		codes = codes.trim();
		String[] cidRangeLines = codes.split("\n");
		if (cidRangeLines == null || cidRangeLines.length == 1) {
			cidRangeLines = codes.split("\r");
		}
		for (int i = 0; i < cidRangeLines.length; i++) {
			String[] tempStr = null;
			if (cidRangeLines[i].indexOf(" ") >= 0) {
				tempStr = cidRangeLines[i].split(" ");
			} else {
				tempStr = new String[3];
				cidRangeLines[i] = cidRangeLines[i].trim();
				String tempStr1 = cidRangeLines[i].substring(0, 1);
				int delim = 32;
				if (tempStr1.equals("")) {
					delim = 41;
				} else if (tempStr1.equals("")) {
					delim = 62;
				}
				tempStr[0] = cidRangeLines[i].substring(0,
						cidRangeLines[i].indexOf(delim) + 1);
				tempStr[1] = cidRangeLines[i].substring(
						cidRangeLines[i].indexOf(delim) + 1,
						(cidRangeLines[i].indexOf(delim,
								cidRangeLines[i].indexOf(delim) + 1) + 1 - (cidRangeLines[i]
								.indexOf(delim) + 1)));
				tempStr[2] = cidRangeLines[i].substring(cidRangeLines[i]
						.indexOf(delim, cidRangeLines[i].indexOf(delim) + 1) + 1);
			}
			if (tempStr.length > 1) {
				for (int j = 0; j < tempStr.length; j++) {
					tempStr[j] = tempStr[j].trim();
				}
				tempStr[0] = hexContent(tempStr[0]);
				tempStr[1] = hexContent(tempStr[1]);
				// Start and end are int indexes into cidTable, and unlike the bf ranges they are
				// not capped, so an end above 0xFFFF throws.
				int hexStart = Integer.valueOf(tempStr[0], 16);
				int hexEnd = Integer.valueOf(tempStr[1], 16);
				tempStr[2] = tempStr[2].trim();
				if (tempStr[2].startsWith("")) {
					String arrStr[] = bracketContents(tempStr[2]);
					for (int hexStOnly = hexStart; hexStOnly <= hexEnd; hexStOnly++) {
						long value;
						if (arrStr[hexStOnly].length() > 10) {
							value = Integer
									.valueOf(
											new StringBuffer()
													.append(
															Integer.valueOf(
																	arrStr[hexStOnly]
																			.substring(
																					1,
																					4),
																	16)
																	.toString())
													.append(
															Integer.valueOf(
																	arrStr[hexStOnly]
																			.substring(
																					5,
																					9 - 5),
																	16)
																	.toString())
													.append(
															Integer.valueOf(
																	arrStr[hexStOnly]
																			.substring(
																					9,
																					13 - 9),
																	16)
																	.toString())
													.toString()).longValue();
						} else if (arrStr[hexStOnly].length() > 6) {
							value = Long.valueOf(new StringBuffer().append(
									Integer.valueOf(
											arrStr[hexStOnly]
													.substring(1, 5 - 1), 16)
											.toString()).append(
									Integer.valueOf(
											arrStr[hexStOnly]
													.substring(5, 9 - 5), 16)
											.toString()).toString());
						} else {
							value = Long.parseLong(
									arrStr[hexStOnly].substring(1, 5 - 1), 16);
						}
						cidTable[hexStOnly] = value;
					}
				} else if (tempStr[2].startsWith("")) {
					// Consecutive slots get consecutive values: <0001> <0003> <0020> stores 32, 33
					// and 34 in slots 1 to 3.
					long beginInt = Long.parseLong(hexContent(tempStr[2])
							.toString(), 16);
					for (int hexStOnly = hexStart; hexStOnly <= hexEnd; hexStOnly++) {
						cidTable[hexStOnly] = beginInt;
						beginInt++;
					}
				} else if (tempStr[2].startsWith("")
						|| tempStr[2].startsWith("")) {
					bDec = bDec == null ? new BaseDecoder() : bDec;
					long beginInt;
					if (tempStr[2].startsWith("")) {
						beginInt = bDec.decode(tempStr[2]
								.substring(1));
					} else {
						beginInt = (long) bDec.decode(tempStr[2].substring(1, tempStr[2]
								.lastIndexOf("") - 1));
					}
					// Every slot gets the same decoder value, and a result of -1 is stored
					// unchanged.
					for (int hexStOnly = hexStart; hexStOnly <= hexEnd; hexStOnly++) {
						cidTable[hexStOnly] = beginInt;
					}
				} else {
					// A decimal start value increments per slot, like the hex branch.
					long beginInt = Integer.parseInt(tempStr[2]);
					for (int hexStOnly = hexStart; hexStOnly <= hexEnd; hexStOnly++) {
						cidTable[hexStOnly] = beginInt;
						beginInt++;
					}

				}
			}
		}

	}

	/**
	 * getData is read as ASCII hex text, four digits per code: bytes '0','0','4','1' give "0041",
	 * so cidTable[65] is appended. Codes with no entry become a space, and a length that is not a
	 * multiple of four throws in readCharsFromBytes.
	 */
	private String decodeWideString(TextState text) {
		String decodedString = "";
		StringBuffer sb = new StringBuffer();
		byte[] chars = new byte[text.getData().length * 2];
		chars = text.getData();

		// every character is stored as four hex digits
		for (int i = 0; i < chars.length; i += 4) {
			int intVal;
			String hexCode;

			hexCode = readCharsFromBytes(chars, i, 4);
			intVal = Integer.valueOf(hexCode, 16);
			if (lookupCharCode(intVal) != Long.MIN_VALUE) {
				sb.append((char) lookupCharCode(intVal));
			} else
				sb.append(' ');
		}

		decodedString = sb.toString();

		return decodedString;
	}

	private String readCharsFromBytes(byte[] bytes, int offset, int length) {
		char[] charValues = new char[length];
		int k = 0;
		for (int i = offset; i < offset + length; i++) {
			charValues[k] = (char) bytes[i];
			k++;
		}
		String temp = new String(charValues);
		return temp;
	}

	// Long.MIN_VALUE marks a code without an entry
	private long lookupCharCode(int intVal) {
		// A stored 0 looks the same as a missing entry, so a code mapped to 0 is treated as
		// absent.
		if (cidTable == null || intVal < 0 || intVal >= cidTable.length
				|| cidTable[intVal] == 0l)
			return Long.MIN_VALUE;
		else {
			return cidTable[intVal];
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList splitCodesFromBytes(byte[] bytes) {
		ArrayList hexCodes = new ArrayList();
		ArrayList bytesList = new ArrayList();
		int codelength = 1;
		String str;
		for (int i = 0; i < bytes.length; i++) {
			bytesList.add(String.format("%02x", ByteEncoding.toUnsignedInt(bytes[i])));
			if (matchesCodespaceRange(bytesList, codelength)) {
				str = "";
				for (int j = 0; j < bytesList.size(); j++) {
					str += bytesList.get(j);
				}
				if (codeMap.get(Long.valueOf(str, 16)) != null) {
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
				} else {
					for (int j = 0; j < bytesList.size(); j++) {
						if (codeMap.get(Long.valueOf(str, 16)) != null) {
							hexCodes.add(codeMap.get(Long.valueOf(
									(String) bytesList.get(j), 16)));
						}
					}
				}
				codelength = 1;
				bytesList = new ArrayList();
			} else
				codelength++;

			// Four bytes without a codespace match: matchesNotdefRange sets isNotdef to the byte
			// length of the notdef range that matches, or 0 if none does. With no notdef section
			// it is -1, which no case handles, so nothing is added.
			if (codelength == 5) {
				int isNotdef;
				isNotdef = codelength - 1;
				if (notdefRanges != null) {
					OffsetCursor caseNo = new OffsetCursor(isNotdef);
					matchesNotdefRange(bytesList, caseNo);
					isNotdef = caseNo.value;
				} else
					isNotdef = -1;

				str = "";
				switch (isNotdef) {
				case 0:
				case 1:
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
					break;
				// Case 2 joins all but the last two bytes, case 3 all but the last one, and case 4
				// all four.
				case 2:
					for (int k = 0; k < bytesList.size() - 2; k++) {
						str += bytesList.get(k);
					}
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
					break;
				case 3:
					for (int l = 0; l < bytesList.size() - 1; l++) {
						str += bytesList.get(l);
					}
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
					break;
				case 4:
					for (int m = 0; m < bytesList.size(); m++) {
						str += bytesList.get(m);
					}
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
					break;
				}
				bytesList = new ArrayList();
				codelength = 1;
				if (isNotdef != 0)
					i -= (codelength - 1 - isNotdef);
				else
					i -= (codelength - 1 - 1);
			}
		}
		return hexCodes;
	}

	@SuppressWarnings("unchecked")
	private ArrayList splitHexCodes(String codes) {
		ArrayList hexCodes = new ArrayList();
		ArrayList tempList = new ArrayList();
		int codelength = 1;
		String str;
		for (int i = 0; i < codes.length(); i += 2) {
			char[] chars = new char[2];
			chars[0] = codes.charAt(i);
			chars[1] = codes.charAt(i + 1);
			String codeName = new String(chars);
			String sToStore = new String(codeName);
			tempList.add(sToStore);
			sToStore.toString();
			if (matchesCodespaceRange(tempList, codelength)) {
				str = "";
				for (int j = 0; j < tempList.size(); j++) {
					str += tempList.get(j);
				}
				hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
				tempList = new ArrayList();
				codelength = 1;
			} else
				codelength++;

			int isNotdef;
			if (codelength == 5) {
				isNotdef = codelength - 1;
				if (notdefRanges != null) {
					OffsetCursor caseNo = new OffsetCursor(isNotdef);
					matchesNotdefRange(tempList, caseNo);
					isNotdef = caseNo.value;
				} else
					isNotdef = -1;
				// With no matching notdef range, the shortest codespace length in bytes decides
				// how many of the four bytes form the code.
				if (isNotdef == 0)
					isNotdef = computeMinCodeLength();
				str = "";
				switch (isNotdef) {
				case 0:
				case 1:
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
					break;
				case 2:
					for (int k = 0; k < tempList.size() - 2; k++) {
						str += tempList.get(k);
					}
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
					break;
				case 3:
					for (int l = 0; l < tempList.size() - 1; l++) {
						str += tempList.get(l);
					}
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
					break;
				case 4:
					for (int m = 0; m < tempList.size(); m++) {
						str += tempList.get(m);
					}
					hexCodes.add(codeMap.get(Long.valueOf(str, 16)));
					break;
				}
				tempList = new ArrayList();
				// Moves back over the bytes that were not used: with isNotdef 2, i goes back 2 *
				// (4 - 2) = 4 characters, so the last two bytes are read again as the start of the
				// next code.
				if (isNotdef != 0)
					i -= (2 * (codelength - 1 - isNotdef));
				else
					i -= (2 * (codelength - 1 - 1));
				codelength = 1;
			}
		}
		return hexCodes;
	}

	/**
	 * Starts at 4 and lowers it to half the hex length of each range's end code: ranges <00> <80>
	 * and <8140> <9ffc> give 1.
	 */
	private int computeMinCodeLength() {
		int minCodeLength = 4;
		for (int l = 0; l < codespaceRanges.size(); l++) {
			Object obj = codespaceRanges.get(l);
			String[] tempArr = obj.toString().split(" ");
			hexContent(tempArr[0]);
			String endCode = hexContent(tempArr[1]);
			if (endCode.length() / 2 < minCodeLength)
				minCodeLength = endCode.length() / 2;
		}
		return minCodeLength;
	}

	/**
	 * The hex length of a range's end code fixes its byte length, and a range counts only when
	 * numsLen equals that length and each accumulated byte lies within the bounds at its position.
	 * Range <8140> <9ffc> accepts 0x88 0x9f, because 0x88 is within 0x81 to 0x9f and 0x9f is
	 * within 0x40 to 0xfc.
	 */
	private boolean matchesCodespaceRange(ArrayList nums, int numsLen) {
		for (int k = 0; k < codespaceRanges.size(); k++) {
			Object obj = codespaceRanges.get(k);
			String[] splitter = obj.toString().split(" ");
			// Splitting on single spaces yields empty tokens for runs of spaces; the non-empty
			// ones are packed into a two-slot array.
			if (splitter.length > 2) {
				String[] tempStrArr = new String[2];
				int j = 0;
				for (int i = 0; i < splitter.length; i++) {
					if (!splitter[i].equals("")) {
						tempStrArr[j] = splitter[i];
						j++;
					}
				}
				splitter = tempStrArr;
			}
			String strStartCode = splitter[0];
			String strEndCode = splitter[1];
			strStartCode = hexContent(strStartCode);
			strEndCode = hexContent(strEndCode);
			switch (numsLen) {
			case 1:
				if (strEndCode.length() == 2) {
					int first = Integer.valueOf((String) nums.get(0), 16);
					if (first >= Integer.valueOf(strStartCode, 16).intValue()
							&& first <= Integer.valueOf(strEndCode, 16).intValue()) {
						return true;
					}
				}
				break;
			case 2:
				if (strEndCode.length() == 4) {
					String startFirstNum, startSecondNum;
					String endFirstNum, endSecondNum;
					startFirstNum = strStartCode.substring(0, 2);
					startSecondNum = strStartCode.substring(2, 4);
					endFirstNum = strEndCode.substring(0, 2);
					endSecondNum = strEndCode.substring(2, 4);
					int firstNum = Integer.valueOf((String) nums.get(0), 16);
					int secondNum = Integer.valueOf((String) nums.get(1), 16);
					if (firstNum >= Integer.valueOf(startFirstNum, 16).intValue()
							&& firstNum <= Integer.valueOf(endFirstNum, 16).intValue()
							&& secondNum >= Integer.valueOf(startSecondNum, 16).intValue()
							&& secondNum <= Integer.valueOf(endSecondNum, 16).intValue()) {
						return true;
					}
				}
				break;
			case 3:
				if (strEndCode.length() == 6) {
					String startFirstNum, startSecondNum, startThirdNum;
					String endFirstNum, endSecondNum, endThirdNum;
					startFirstNum = strStartCode.substring(0, 2);
					startSecondNum = strStartCode.substring(2, 4);
					startThirdNum = strStartCode.substring(4, 6);
					endFirstNum = strEndCode.substring(0, 2);
					endSecondNum = strEndCode.substring(2, 4);
					endThirdNum = strEndCode.substring(4, 6);
					int firstNum = Integer.valueOf((String) nums.get(0), 16);
					int secondNum = Integer.valueOf((String) nums.get(1), 16);
					int thirdNum = Integer.valueOf((String) nums.get(2), 16);
					if (firstNum >= Integer.valueOf(startFirstNum, 16).intValue()
							&& firstNum <= Integer.valueOf(endFirstNum, 16).intValue()
							&& secondNum >= Integer.valueOf(startSecondNum, 16).intValue()
							&& secondNum <= Integer.valueOf(endSecondNum, 16).intValue()
							&& thirdNum >= Integer.valueOf(startThirdNum, 16).intValue()
							&& thirdNum <= Integer.valueOf(endThirdNum, 16).intValue()) {
						return true;
					}
				}
				break;
			case 4:
				if (strEndCode.length() == 8) {
					String startFirstNum, startSecondNum, startThirdNum, startFourthNum;
					String endFirstNum, endSecondNum, endThirdNum, endFourthNum;
					startFirstNum = strStartCode.substring(0, 2);
					startSecondNum = strStartCode.substring(2, 4);
					startThirdNum = strStartCode.substring(4, 6);
					startFourthNum = strStartCode.substring(6, 8);
					endFirstNum = strEndCode.substring(0, 2);
					endSecondNum = strEndCode.substring(2, 4);
					endThirdNum = strEndCode.substring(4, 6);
					endFourthNum = strEndCode.substring(6, 8);
					int firstNum = Integer.valueOf((String) nums.get(0), 16);
					int secondNum = Integer.valueOf((String) nums.get(1), 16);
					int thirdNum = Integer.valueOf((String) nums.get(2), 16);
					if (firstNum >= Integer.valueOf(startFirstNum, 16).intValue()
							&& firstNum <= Integer.valueOf(endFirstNum, 16).intValue()
							&& secondNum >= Integer.valueOf(startSecondNum, 16).intValue()
							&& secondNum <= Integer.valueOf(endSecondNum, 16).intValue()
							&& thirdNum >= Integer.valueOf(startThirdNum, 16).intValue()
							&& thirdNum <= Integer.valueOf(endThirdNum, 16).intValue()
							&& thirdNum >= Integer.valueOf(startFourthNum, 16).intValue()
							&& thirdNum <= Integer.valueOf(endFourthNum, 16).intValue()) {
						return true;
					}
				}
				break;
			default:
				break;
			}
		}

		return false;
	}

	/**
	 * Start code length in hex digits selects 1 to 4 bytes to compare, and a match writes that
	 * byte count into isNotdef.value. nums must hold at least that many entries, which the callers
	 * guarantee by calling only after four bytes are collected.
	 */
	private boolean matchesNotdefRange(ArrayList nums, OffsetCursor isNotdef) {
		for (int k = 0; k < notdefRanges.size(); k++) {
			Object obj = notdefRanges.get(k);
			String[] splitter = obj.toString().split(" ");
			String strStartCode = splitter[0];
			String strEndCode = splitter[1];
			strStartCode = hexContent(strStartCode);
			strEndCode = hexContent(strEndCode);
			switch (strStartCode.length()) {
			case 2:
				int first = Integer.valueOf((String) nums.get(0), 16);
				if (first >= Integer.valueOf(strStartCode, 16).intValue()) {
					if (first <= Integer.valueOf(strEndCode, 16).intValue()) {
						isNotdef.value = 1;
						return true;
					}
				}
				break;
			case 4:
				String startFirstNum, startSecondNum;
				String endFirstNum, endSecondNum;
				startFirstNum = strStartCode.substring(0, 2);
				startSecondNum = strStartCode.substring(2, 4);
				endFirstNum = strEndCode.substring(0, 2);
				endSecondNum = strEndCode.substring(2, 4);
				int firstNum = Integer.valueOf((String) nums.get(0), 16);
				int secondNum = Integer.valueOf((String) nums.get(1), 16);
				if (firstNum >= Integer.valueOf(startFirstNum, 16).intValue()) {
					if (firstNum <= Integer.valueOf(endFirstNum, 16).intValue()) {
						if (secondNum >= Integer.valueOf(startSecondNum, 16)
								.intValue()) {
							if (secondNum <= Integer.valueOf(endSecondNum, 16)
									.intValue()) {
								isNotdef.value = 2;
								return true;
							}
						}
					}
				}
				break;
			case 6:
				String startThirdNum;
				String endThirdNum;
				startFirstNum = strStartCode.substring(0, 2);
				startSecondNum = strStartCode.substring(2, 4);
				startThirdNum = strStartCode.substring(4, 6);
				endFirstNum = strEndCode.substring(0, 2);
				endSecondNum = strEndCode.substring(2, 4);
				endThirdNum = strEndCode.substring(4, 6);
				firstNum = Integer.valueOf((String) nums.get(0), 16);
				secondNum = Integer.valueOf((String) nums.get(1), 16);
				int thirdNum = Integer.valueOf((String) nums.get(2), 16);
				if (firstNum >= Integer.valueOf(startFirstNum, 16).intValue()) {
					if (firstNum <= Integer.valueOf(endFirstNum, 16).intValue()) {
						if (secondNum >= Integer.valueOf(startSecondNum, 16)
								.intValue()) {
							if (secondNum <= Integer.valueOf(endSecondNum, 16)
									.intValue()) {
								if (thirdNum >= Integer.valueOf(startThirdNum,
										16).intValue()) {
									if (thirdNum <= Integer.valueOf(
											endThirdNum, 16).intValue()) {
										isNotdef.value = 3;
										return true;
									}
								}
							}
						}
					}
				}
				break;
			case 8:
				String startFourthNum;
				String endFourthNum;
				startFirstNum = strStartCode.substring(0, 2);
				startSecondNum = strStartCode.substring(2, 4);
				startThirdNum = strStartCode.substring(4, 6);
				startFourthNum = strStartCode.substring(6, 8);
				endFirstNum = strEndCode.substring(0, 2);
				endSecondNum = strEndCode.substring(2, 4);
				endThirdNum = strEndCode.substring(4, 6);
				endFourthNum = strEndCode.substring(6, 8);
				firstNum = Integer.valueOf((String) nums.get(0), 16);
				secondNum = Integer.valueOf((String) nums.get(1), 16);
				thirdNum = Integer.valueOf((String) nums.get(2), 16);
				if (firstNum > Integer.valueOf(startFirstNum, 16).intValue()) {
					if (firstNum < Integer.valueOf(endFirstNum, 16).intValue()) {
						if (secondNum > Integer.valueOf(startSecondNum, 16)
								.intValue()) {
							if (secondNum < Integer.valueOf(endSecondNum, 16)
									.intValue()) {
								if (thirdNum > Integer.valueOf(startThirdNum,
										16).intValue()) {
									if (thirdNum < Integer.valueOf(endThirdNum,
											16).intValue()) {
										if (thirdNum > Integer.valueOf(
												startFourthNum, 16).intValue()) {
											if (thirdNum < Integer.valueOf(
													endFourthNum, 16).intValue()) {
												isNotdef.value = 4;
												return true;
											}
										}
									}
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
		// No matching range leaves 0 in the cursor for the callers' switch.
		Integer obj2 = new Integer(0);
		isNotdef.value = obj2;
		return false;
	}

	/**
	 * Codes with no cidTable entry are dropped, unlike the narrow and wide decoders, which put a
	 * space in their place.
	 */
	private String codesToText(ArrayList hexCodes) {
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < hexCodes.size(); k++) {
			if (lookupCharCode(((Integer) hexCodes.get(k)).intValue()) != Long.MIN_VALUE)
				sb.append((char) (lookupCharCode(((Integer) hexCodes.get(k))
						.intValue())));
		}
		String s = sb.toString();
		return s;
	}

	/**
	 * Reads two bytes per code: the first in hex without padding and the second padded to two
	 * digits. Bytes 0x01 and 0x41 give "141", which is 0x141. Codes with no entry become a space,
	 * and an odd length throws on bytes[i + 1].
	 */
	private String decodeNarrowString(TextState text) {
		StringBuffer sb = new StringBuffer();
		byte[] bytes;
		String str = null;
		byte[] byteArray = text.getData();
		bytes = byteArray;
		for (int i = 0; i < bytes.length; i += 2) {
			String hex = new StringBuffer().append(Integer.toHexString(ByteEncoding.toUnsignedInt(bytes[i])))
			.append(String.format("%02x", ByteEncoding.toUnsignedInt(bytes[i + 1])))
			.toString();
			if (lookupCharCode(Integer.valueOf(hex, 16).intValue()) != Long.MIN_VALUE) {
				sb.append((char) lookupCharCode(Integer.valueOf(hex, 16).intValue()));
			} else {
				sb.append(' ');
			}
		}

		str = sb.toString();
		return str;
	}

	/**
	 * For the two direct-lookup names, isVisible chooses raw two-byte codes or four-digit hex
	 * text. Otherwise isVisible chooses splitting getData bytes or getText hex, and the codes then
	 * go through codeMap to codesToText.
	 */
	String decodeString(TextState text) {
		String result = null;
		if (cmapName.equals(strings[15]) || cmapName.equals(strings[14])) {
			if (text.isVisible())
				result = decodeNarrowString(text);
			else {
				result = decodeWideString(text);
			}
		} else {
			ArrayList hexCodes = null;
			if (text.isVisible())
				hexCodes = splitCodesFromBytes(text.getData());
			else
				hexCodes = splitHexCodes(text.getText());
			result = codesToText(hexCodes);
		}
		return result;
	}

	/**
	 * A hex string is read as one code and looked up directly: "0041" reads cidTable[65], and a
	 * missing entry gives a space.
	 */
	char hexToChar(String hex) {
		int intHex = Integer.parseInt(hex, 16);
		if (lookupCharCode(intHex) != Long.MIN_VALUE) {
			return (char) lookupCharCode(intHex);
		} else {
			return ' ';
		}
	}

	/**
	 * Returns a new array of length growBy * 2 with the input at its front; the copy throws if
	 * that length is less than the input's.
	 */
	private String[] growArray(String tempStrArr[], int growBy) {

		String[] lengthStrArr = new String[growBy * 2];
		System.arraycopy(tempStrArr, 0, lengthStrArr, 0, tempStrArr.length);

		return (lengthStrArr);

	}

	/**
	 * Returns the text between the first '<' and the first '>': "<00ff>" gives "00ff". Without '<'
	 * the substring starts at index 0, and without '>' it throws.
	 */
	String hexContent(String line) {
		int leftBracket = line.indexOf('<');
		int rightBracket = line.indexOf('>');
		String hexContent = line.substring(leftBracket + 1, rightBracket);
		return hexContent;
	}

	/**
	 * Returns a single element: the trimmed text between the first '[' and the first ']'. Items
	 * inside are not split apart.
	 */
	String[] bracketContents(String line) {
		int leftBracket = line.indexOf('[');
		int rightBracket = line.indexOf(']');
		String[] splitter = new String[1];
		splitter[0] = line.substring(leftBracket + 1, rightBracket).trim();
		return splitter;
	}

	/**
	 * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError with the same message,
	 * so the static resource lookups need no checked handling.
	 */
	static Class loadClass(String name) {
		Class temp = null;
		try {
			temp = Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return temp;
	}

	/**
	 * Only one-character input is changed here, by XOR with 44; longer input passes through
	 * unchanged.
	 */
	private static char[] decryptChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			charArray[0] = (char) ((char) charArray[0] ^ 44);
		}
		return charArray;
	}

	// XORs each character with a five-value repeating key
	private static String decryptString(char[] charArray) {
		// Position i uses the key for i % 5, so a one-character input gets 44 from decryptChars
		// and then 39 here; XOR with the same key again restores the input.
		for (int i = 0; i < charArray.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 44;
				break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		String decryptedString = new String(charArray);
		// Interning makes each result the same instance as any equal string literal.
		decryptedString = decryptedString.intern();
		return decryptedString;
	}

}
