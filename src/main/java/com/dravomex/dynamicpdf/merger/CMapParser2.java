/*
 * Builds a table from character codes to Unicode values out of CMap text, then uses it to turn
 * encoded text bytes into strings. The constructor parses everything once: the codespace section
 * is kept as raw lines, and each start/stop pair of range and character sections fills a
 * 65536-entry array. Destinations with several code units also go into a hashtable keyed by source
 * code. decodeToken then decodes either raw bytes or hex-digit text; both paths take a code width
 * from the codespace lines, look codes up in the array and fall back to the supplied ByteEncoding
 * when a code has no mapping.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;
import java.util.Hashtable;

/// <summary> A CMAP Parses CMaps underlying CIDFonts.
/// </summary>
class CMapParser2
{
	
	/**
	 * Trimmed lines of the codespace section, one string per line; codeByteLength reads them to
	 * choose the code width at decode time.
	 */
	private ArrayList codespaceRanges = null;
	/**
	 * Starts true and is cleared during parsing when a source code wider than one byte is seen;
	 * while it stays true, decoding uses one-byte codes whatever the codespace says.
	 */
	private boolean singleByte = true;
	
	/**
	 * Indexed by source code 0..65535 and created by whichever read method runs first; a zero
	 * entry counts as unmapped in lookupUnicode.
	 */
	private long[] codeMap;
	/**
	 * Keyed by source codes whose destination holds more than one code unit; expandMultiChar reads
	 * the stored value in four-digit hex groups.
	 */
	private Hashtable multiCharMappings;
	
	static int state;
	
	static
	{
		state = 0;
	}
	
	/**
	 * All parsing happens here, so an instance is ready for decodeToken as soon as it is built.
	 */
	CMapParser2(byte[] data)
	{
		parseCMap(data);
		
	}
	
	/**
	 * Visible tokens carry raw code bytes; other tokens carry ASCII hex digits, which decodeSplit
	 * parses two or four at a time.
	 */
	String decodeToken(TextState token, ByteEncoding enc)
	{
		
		if (token.isVisible())
		{
			return decodeBytes(token.getData(),enc);
		}
		else
		{
			return decodeSplit(token.getData(),enc);
		}
	}
	
	/**
	 * The charset name is the first entry of strings, and any conversion failure is rethrown as
	 * MergerException. Sections are located with indexOf on the marker strings.
	 */
	private void parseCMap(byte[] data)
	{
		
		String input;
		try
		{
			input = new String(data,strings[0]);
		}
		catch (Exception ex)
		{
			throw new MergerException(strings[1]);
		}
		
		
		int csrStart = input.indexOf(strings[5]);
		int csrStop = input.indexOf(strings[3]);
		
		
		// With either codespace marker missing, codespaceRanges stays null.
		if (csrStart != -1 && csrStop != -1)
		{
			readCodespaceRanges(input,csrStart,csrStop);
		}
		
		
		int bfStart = -1;
		int bfStop = -1;
		
		do
		{
			// Start and stop searches each resume one past their previous hit (from 0 on the first
			// pass), so the n-th start marker is paired with the n-th stop marker; the loop ends
			// when no further start marker exists.
			bfStart = input.indexOf(strings[2], bfStart + 1); 
			bfStop = input.indexOf(strings[6], bfStop + 1); 
			if (bfStart != -1 && bfStop != -1)
			{
				readBfRange(bfStart,bfStop,input);
			}
		}
		while (bfStart != -1);
		
		int bpStart = -1;
		int bpStop = -1;
		
		do
		{
			// Same pairing scheme as the range loop, applied to the character-mapping markers.
			bpStart = input.indexOf(strings[7], bpStart + 1);
			bpStop = input.indexOf(strings[4], bpStop + 1);
			
			if (bpStart != -1 && bpStop != -1)
			{
				readBfChar(bpStart,bpStop,input);
			}
		}
		while (bpStart != -1);
		
	}
	
	private void readCodespaceRanges(String src, int csrStart, int csrStop)
	{
		
		
		if (codespaceRanges == null)
		{
			codespaceRanges = new ArrayList();
		}
		
		
		// Skips a fixed 19 characters after the start marker; the end expression reduces to
		// csrStop - 1, one character before the stop marker.
		String sub = src.substring(csrStart + 19,csrStart + 19 + csrStop - (csrStart + 19) - 1).trim();
		
		
		// Only line feeds split entries here, so lines separated by bare carriage returns stay
		// together.
		String[] ranges = sub.split("\n");
		
		for (int a=0; a < ranges.length; a++)
		{
			codespaceRanges.add(ranges[a]);
		}
	}//readCodespaceRanges
	
	
	private void readBfChar(int bpStart, int bpStop, String src)
	{
		
		
		// Skips 11 characters after the start marker and ends at bpStop - 1.
		String sub = src.substring(bpStart + 11,bpStart + 11 + bpStop - (bpStart + 11) - 1);
		
		// An empty section returns before codeMap is allocated.
		if (sub.equals(""))
		{
			return;
		}
		
		String[] lines = sub.trim().split("\n");
		
		
		
		if (codeMap == null)
		{
			codeMap = new long[65536];
		}
		
		// a single line may still be separated by carriage returns
		if (lines == null || lines.length == 1)
		{
			lines[0] = lines[0].trim();
			if (lines[0].indexOf("\r") >= 0)
			{
				lines = lines[0].split("\r");
			}
		}
		for (int a=0; a < lines.length; a++)
		{
			
			lines[a] = lines[a].trim();
			
			// For example "<0041> <0061>" yields "<0041>" and "<0061>".
			String[] hexSrcDest = splitMapping(lines[a]);
			
			// Digits between the angle brackets, e.g. "<0041>" gives "0041".
			String hexSrc = hexSrcDest[0].substring(1,1 + (hexSrcDest[0].length() - 2));
			
			// More than two source digits clears singleByte, except on the section's last line,
			// where it is cleared only when the first two digits are not "00": a last line with
			// "<0041>" keeps the flag, while "<0141>" clears it.
			if (hexSrc.length() > 2 && a == lines.length - 1 && singleByte)
			{
				if (hexSrc.charAt(0) != '0' || hexSrc.charAt(1) != '0')
				{
					singleByte = false;
					if (PdfDocument.branchFlag != 0)
					{
						singleByte = false;
					}
				}
			}
			else if (hexSrc.length() > 2)
			{
				singleByte = false;
			}
			
			
			if (hexSrcDest.length < 2)
			{
				continue;
			}
			// Same digits as hexSrc, read as hex: "0041" gives 65.
			int li1 = Integer.valueOf(hexSrcDest[0].substring(1,1 + (hexSrcDest[0].length() - 2)),16).intValue();
			long li2 = 0;
			
			if (hexSrcDest[1].startsWith(""))
			{
				String dest = stripAngleBrackets(hexSrcDest[1]);
				
				// Up to four destination digits are one code unit parsed as hex, e.g. "00E9" gives
				// 233.
				if (dest.length() < 5)
				{
					li2 = Long.parseLong(dest,16);
				}
				else
				{
					if (multiCharMappings == null)
					{
						multiCharMappings = new Hashtable();
					}
					
					// the destination holds several 4-digit code units
					String multiCharMapping = Integer.valueOf(dest.substring(0,4),16).toString();
					// Decimal values of the groups are concatenated: "00660069" gives "102" +
					// "105" = "102105". The raw hex goes into multiCharMappings, and the number
					// 102105 goes into codeMap.
					multiCharMapping += Integer.valueOf(dest.substring(4,8),16).toString();
					
					if (dest.length() > 8)
					{
						multiCharMapping += Integer.valueOf(dest.substring(8,12),16).toString();
					}
					if (dest.length() > 13)
					{
						multiCharMapping += Integer.valueOf(dest.substring(12,16),16).toString();
					}
					multiCharMappings.put(new Integer(li1),dest);
					
					li2 = Long.parseLong(multiCharMapping);
				}
			}
			else if (hexSrcDest[1].startsWith("") || hexSrcDest[1].startsWith(""))
			{
				BaseDecoder baseDecoder = new BaseDecoder();
				
				if (hexSrcDest[1].startsWith(""))
				{
					li2 = baseDecoder.decode(hexSrcDest[1].substring(1,1 + (hexSrcDest[1].lastIndexOf("") - 1)));
				}
				else
				{
					li2 = baseDecoder.decode(hexSrcDest[1].substring(1));
					if (PdfDocument.branchFlag != 0)
					{
						li2 = Long.parseLong(hexSrcDest[1]);
					}
				}
				
				
			}
			else
			{
				// A destination without brackets is read as a decimal number.
				li2 = Long.parseLong(hexSrcDest[1]);
				
			}
			// Source codes beyond 65535 are dropped without error.
			if (li1 >= 0 && li1 < codeMap.length)
			{
				codeMap[li1] = li2;
			}
		}
		
		
	}//readBfChar
	
	/**
	 * Everything up to and including the first '>' is the source; the rest, trimmed and with every
	 * blank removed, is the destination. Without any '>', the source is empty and the whole line
	 * is the destination.
	 */
	private String[] splitMapping(String data)
	{
		String[] strs = new String[2];
		strs[0] = data.substring(0,data.indexOf('>') + 1);
		strs[1] = data.substring(data.indexOf('>') + 1).trim();
		
		strs[1] = strs[1].replaceAll(" ","");
		
		return strs;
	}
	
	// removes line breaks and blanks inside <...> and [...] groups
	private String stripWhitespace(String data)
	{
		String ret = "";
		
		// Inside a <...> or [...] group, line breaks and blanks are dropped up to the closing
		// delimiter, which is appended, and a moves past it: "<00 41>" becomes "<0041>", and
		// "[<03C4> <03BD>]" becomes "[<03C4><03BD>]".
		for (int a=0; a < data.length() - 1; a++)
		{
			
			
			char token = data.charAt(a);
			
			
			char tokenStop = ' ';
			
			if (token == '<')
			{
				tokenStop = '>';
			}
			if (token == '[')
			{
				tokenStop = ']';
			}
			
			if (tokenStop != ' ')
			{
				for (int b=a;data.charAt(b) != tokenStop;b++)
				{
					if (data.charAt(b) != '\n' && data.charAt(b) != '\r' && data.charAt(b) != ' ')
					{
						ret += data.charAt(b);
					}
					a = b;
					if (data.charAt(b+1) != tokenStop)
					{
						continue;
					}
					else
					{
						ret += data.charAt(b+1);
						a++;
						break;
					}
					
				}
			}
			else if (token == '/' && data.charAt(a+1) == ' ' && data.charAt(a+1) == '\r' && data.charAt(2) == '\n')
			{
				// the slash is skipped
			}
			else
			{
				// Characters outside groups, including blanks and line breaks between entries, are
				// kept, so readBfRange can still split lines and tokens.
				ret += data.charAt(a);
			}
		}
		return ret;
	}
	private void readBfRange(int bfStart, int bfStop, String src)
	{
		//<0000> <FFFF> <0000>
		
		BaseDecoder atob = null;
		
		String sub;
		
		if (codeMap == null)
		{
			codeMap = new long[65536];
		}
		// Skips 12 characters after the start marker and ends at bfStop - 1.
		sub = src.substring(bfStart + 12,bfStart + 12 + bfStop - (bfStart + 12) - 1).trim();
		
		sub = stripWhitespace(sub);
		
		if (sub == null)
		{
			return;
		}
		
		String[] lines = sub.split("\n");
		
		
		if (lines == null || lines.length == 1)
		{
			// A single line may hold entries separated by carriage returns.
			lines = sub.split("\r");
		}
		
		for (int a=0; a < lines.length; a++)
		{
			
			//<E090> <E090> [<03C4> <03BD> <0399> <03B6> <03B5> <03B9> <03A2> <03A3>]
			
			
			lines[a] = lines[a].trim();
			
			
			String[] strs = null;
			
			if (lines[a].indexOf(" ") < 0 || lines[a].indexOf("") >= 0)
			{
				// split into 3 tokens
				strs = new String[3];
				String storage_working = lines[a].trim();
				
				char splitPoint = (char)32;
				
				if (storage_working.substring(0,1).equals(""))
				{
					splitPoint = (char)41;
				}
				if (storage_working.substring(0,1).equals(""))
				{
					splitPoint = (char)62;
				}
				
				
				// Each of the first two tokens keeps its trailing split character: "<0000> <FFFF>
				// <0000>" split at blanks gives "<0000> ", "<FFFF> " and "<0000>".
				strs[0] = storage_working.substring(0,storage_working.indexOf(splitPoint) + 1);
				if (strs[0].length() > 4)
				{
					singleByte = false;
				}
				
				int splitStart1 = storage_working.indexOf(splitPoint) + 1;
				strs[1] = storage_working.substring(splitStart1, splitStart1 + storage_working.indexOf(splitPoint,splitStart1) + 1 - splitStart1);
				
				strs[2] = storage_working.substring(storage_working.indexOf(splitPoint,storage_working.indexOf(splitPoint) + 1) + 1);
			}
			else
			{
				strs = lines[a].split(" ");
			}
			
			
			if (strs.length > 1)
			{
				for (int b=0; b < strs.length; b++)
				{
					strs[b] = strs[b].trim();
					
				}
				
				// After trimming, a start token with more than two hex digits clears singleByte:
				// "<41>" keeps it, "<0041>" clears it.
				if (strs[0].length() > 4)
				{
					singleByte = false;
				}
				
				String strSrcStart = strs[0];
				String strSrcEnd = strs[1];
				
				String strSrcStart_working = stripAngleBrackets(strSrcStart);
				String strSrcEnd_working = stripAngleBrackets(strSrcEnd);
				
				int unicodeStart = Integer.valueOf(strSrcStart_working,16).intValue();
				int unicodeStop = Integer.valueOf(strSrcEnd_working,16).intValue();
				
				// A start code outside the table skips the line; an end code beyond it is clamped
				// to 65535.
				if (unicodeStart < 0 || unicodeStart >= codeMap.length)
				{
					continue;
				}
				if (unicodeStop >= codeMap.length)
				{
					unicodeStop = codeMap.length - 1;
				}
				
				//create a new mapping
				strs[2] = strs[2].trim();
				if (strs[2].startsWith(""))
				{
					String[] strHex = null;
					// With blanks already removed inside the brackets, a blank is inserted after
					// every '>' except the last, so "<03C4><03BD>" splits into two entries.
					if (strs[2].indexOf(" ") < 0)
					{
						strs[2] = stripBrackets(strs[2]);
						StringBuffer strBuf = new StringBuffer(strs[2]);
						
						
						// separate adjacent entries with blanks
						for (int a1=0; a1 < strBuf.length(); a1++)
						{
							if (strBuf.charAt(a1) == '>')
							{
								if (a1 != strBuf.length() - 1)
								{
									strBuf.insert(a1 + 1,' ');
								}
							}
						}
						
						strHex = strBuf.toString().split(" ");
					}
					else
					{
						// Returns the bracket contents as a single entry.
						strHex = parseBracketArray(strs[2]);
					}
					int item = 0;
					// Each source code takes the next array entry, stopping when either runs out:
					// E090..E097 with eight entries maps every code in order.
					for (int b=unicodeStart; b <= unicodeStop && item < strHex.length; b++)
					{
						int hexMap = b;
						
						
						
						// First four hex digits as decimal text, e.g. "<03C4>" gives "964".
						String i = Integer.valueOf(strHex[item].substring(1,5),16).toString();
						
						
						if (strHex[item].length() > 6)
						{
							if (multiCharMappings == null)
							{
								multiCharMappings = new Hashtable();
							}
							
							if (strHex[item].length() > 6 && strHex[item].length() < 11)
							{
								// A longer entry adds the decimal value of its next group:
								// "<00660069>" gives "102105".
								i += Integer.valueOf(strHex[item].substring(5,9),16).toString();
							}
							if (strHex[item].length() > 10)
							{
								i += Integer.valueOf(strHex[item].substring(9,13),16).toString();
							}
							
							multiCharMappings.put(new Integer(hexMap),i);
						}
						
						
						codeMap[hexMap] = Integer.valueOf(i).longValue();
						item++;
					}
					continue;
				}
				
				if (strs[2].startsWith(""))
				{
					strs[2] = stripAngleBrackets(strs[2]);
					// The destination increases by one per source code: "<0000> <0002> <0041>"
					// maps 0, 1 and 2 to 0x41, 0x42 and 0x43.
					long li = Long.parseLong(strs[2],16);
					for (int b=unicodeStart; b <= unicodeStop; b++)
					{
						codeMap[b] = li;
						li++;
					}
				}
				else if (strs[2].startsWith("") || strs[2].startsWith(""))
				{
					long li = 0;
					
					if (atob == null)
					{
						atob = new BaseDecoder();
					}
					
					
					if (strs[2].startsWith(""))
					{
						li = atob.decode(strs[2].substring(1));
					}
					else
					{
						li = atob.decode(strs[2].substring(1,strs[2].lastIndexOf("") - 1));
					}
					
					// Every code in the range receives the same decoded value, with no increment.
					for (int b=unicodeStart; b <= unicodeStop; b++)
					{
						codeMap[b] = li;
					}
				}
				else
				{
					// A decimal start value increases per code: "<E8D7> <E8F2> 120" maps E8D7 to
					// 120 and E8F2 to 147.
					long li = Long.parseLong(strs[2]);
					
					for (int b=unicodeStart; b <= unicodeStop; b++)
					{
						codeMap[b] = li;
						li++;
					}
				}
			}
		}
	}//readBfRange
	
	//<E858> <E858> [<03C7> <0394> <03C6> <03C5> <03BD> <0399> <03B6> <03B5>]\n
	//<E8D7> <E8F2> 120\n
	
	String[] parseBracketArray(String data)
	{
		// Returns a single entry holding the trimmed text after '['; with '[' at index 0, the end
		// index csr1 + csr2 is the position of ']'.
		int csr1 = data.indexOf('[');
		int csr2 = data.indexOf(']');
		String[] value = new String[1];
		value[0] = data.substring(csr1+1,csr1 + csr2).trim();
		return value;
	}
	
	String stripBrackets(String data)
	{
		int csr1 = data.indexOf('[');
		int csr2 = data.indexOf(']');
		return data.substring(csr1+1,csr2);
	}
	
	private String decodeBytes(byte[] input, ByteEncoding enc)
	{
		StringBuffer sb = new StringBuffer();
		
		// The width is forced to one byte while singleByte holds. A width of 4, which results when
		// no codespace lines exist, matches no case and yields an empty string.
		int codeByteLength = codeByteLength();
		
		if (codeByteLength > 1 && singleByte)
		{
			codeByteLength = 1;
		}
		
		switch (codeByteLength)
		{
			case 1 :
				if (multiCharMappings == null)
				{
					for (int a=0; a < input.length; a++)
					{
						// One-byte codes are looked up by unsigned value, so 0xE9 gives code 233.
						if (lookupUnicode(ByteEncoding.toUnsigned(input[a])) != Integer.MIN_VALUE)
						{
							sb.append((char)lookupUnicode(ByteEncoding.toUnsigned(input[a])));
						}
						else if (enc.toChar(input[a])  != ' ')
						{
							sb.append(enc.toChar(input[a]));
							if (PdfDocument.branchFlag != 0)
							{
								sb.append(' ');
							}
						}
						else
						{
							sb.append(' ');
						}
					}//for
				}
				else
				{
					for (int a=0; a < input.length; a++)
					{
						
						
						
						
						// Hex text of the byte, which expandMultiChar parses back into the key.
						String test = Integer.toHexString(unsignedByte(input[a]));
						
						if (multiCharMappings.containsKey(new Integer(input[a])))
						{
							sb.append(expandMultiChar(test));
						}
						else if (lookupUnicode(ByteEncoding.toUnsigned(input[a])) != Integer.MIN_VALUE)
						{
							sb.append((char)lookupUnicode(ByteEncoding.toUnsigned(input[a])));
						}
						else if (enc.toChar(input[a])  != ' ')
						{
							sb.append(enc.toChar(input[a]));
							if (PdfDocument.branchFlag != 0)
							{
								sb.append(' ');
							}
						}
						else
						{
							sb.append(' ');
						}
						
					}//for
				}//else - multi char mapping?
				break;
			case 2 :
				if (multiCharMappings == null)
				{
					for (int a=0; a < input.length; a+=2)
					{
						int test;
						
						String strTest;
						if (a + 1 < input.length)
						{
							// Two bytes join as hex with the second padded: 0x01, 0x0A gives
							// "10a", which is 266.
							strTest = new StringBuffer().append(Integer.toHexString(unsignedByte(input[a]))).append(String.format("%02x", unsignedByte(input[a + 1]))).toString();
							if (PdfDocument.branchFlag != 0)
							{
								strTest = Integer.toHexString(unsignedByte(input[a]));
							}
						}
						else
						{
							// A trailing odd byte is looked up on its own.
							strTest = Integer.toHexString(unsignedByte(input[a]));
						}
						test = parseHex(strTest);
						if (lookupUnicode(test) != Integer.MIN_VALUE)
						{
							sb.append((char)lookupUnicode(test));
						}
						else if (enc.toChar(input[a])  != ' ')
						{
							sb.append(enc.toChar(input[a]));
							// On a miss, the first byte goes through enc, and the a-- plus the
							// loop's +2 advance by one byte, so the next code starts at the
							// following byte.
							a--;
							if (PdfDocument.branchFlag != 0)
							{
								sb.append(' ');
							}
						}
						else
						{
							sb.append(' ');
						}
					}//for
				}
				else
				{
					for (int a=0; a < input.length; a+=2)
					{
						int test;
						
						String strTest = null;
						if (a + 1 < input.length)
						{
							strTest = new StringBuffer().append(Integer.toHexString(unsignedByte(input[a]))).append(String.format("%02x", unsignedByte(input[a + 1]))).toString();
							if (PdfDocument.branchFlag != 0)
							{
								strTest = Integer.toHexString(unsignedByte(input[a]));
							}
						}
						else
						{
							strTest = Integer.toHexString(unsignedByte(input[a]));
						}
						test = parseHex(strTest);
						
						
						if (multiCharMappings.containsKey(new Integer(test)))
						{
							sb.append(expandMultiChar(strTest));
						}
						
						else if (lookupUnicode(test) != Integer.MIN_VALUE)
						{
							sb.append((char)lookupUnicode(test));
						}
						
						else if (enc.toChar(input[a])  != ' ')
						{
							sb.append(enc.toChar(input[a]));
							a--;
							if (PdfDocument.branchFlag != 0)
							{
								sb.append(' ');
							}
						}
						else
						{
							sb.append(' ');
						}
					}//for
				}//else - multiCharMapping
				break;
			case 3 :
				
				if (multiCharMappings == null)
				{
					for (int a=0; a < input.length; a+=3)
					{
						
						
						int test = parseHex(new StringBuffer().append(Integer.toHexString(unsignedByte(input[a]))).append(String.format("%02x", unsignedByte(input[a + 1]))).append(String.format("%02x", unsignedByte(input[a + 2]))).toString());
						
						if (lookupUnicode(test) != Integer.MIN_VALUE)
						{
							sb.append((char)lookupUnicode(test));
						}
						else if (enc.toChar(input[a])  != ' ')
						{
							sb.append(enc.toChar(input[a]));
							// Same step-back as the two-byte case: -2 plus +3 moves ahead one
							// byte.
							a-=2;
							if (PdfDocument.branchFlag != 0)
							{
								sb.append(' ');
							}
							
						}
						else
						{
							sb.append(' ');
						}
					}//for
				}
				else
				{
					for (int a=0; a < input.length; a+=3)
					{
						
						
						String strTest = new StringBuffer().append(Integer.toHexString(unsignedByte(input[a]))).append(String.format("%02x", unsignedByte(input[a + 1]))).append(String.format("%02x", unsignedByte(input[a + 2]))).toString();
						int test = parseHex(strTest);
						
						if (multiCharMappings.containsKey(new Integer(test)))
						{
							sb.append(expandMultiChar(strTest));
						}
						else if (lookupUnicode(test) != Integer.MIN_VALUE)
						{
							sb.append((char)lookupUnicode(test));
						}
						
						else if (enc.toChar(input[a])  != ' ')
						{
							sb.append(enc.toChar(input[a]));
							a-=2;
							if (PdfDocument.branchFlag != 0)
							{
								sb.append(' ');
							}
							
						}
						else
						{
							sb.append(' ');
						}
					}//for
				}//else
				break;
		}//switch
		
		
		return sb.toString();
	}
	
	// smallest code length in bytes over all codespace ranges
	private int codeByteLength()
	{
		// Takes the end code of each codespace line and halves its digit count; "<00> <FF>" gives
		// 1 and "<0000> <FFFF>" gives 2. The smallest result wins.
		int returnInt = 4;
		
		for (int a=0; a < codespaceRanges.size(); a++)
		{
			String begin = "";
			String end = "";
			
			String working = ((Object)codespaceRanges.get(a)).toString();
			
			if (working.indexOf(" ") > -1)
			{
				String[] split = working.split(" ");
				begin = stripAngleBrackets(split[0]);
				end = stripAngleBrackets(split[1]);
			}
			else
			{
				int csr1 = working.indexOf('<');
				// evaluated only for its bounds check; the result is unused
				working.substring(csr1 + 1,csr1 + 1 + (working.length() - working.indexOf('>') - 3));
				
				int csr2 = working.indexOf('>');
				// For the unspaced form "<0000><FFFF>", the end code starts two characters after
				// the first '>', and the length 12 - 5 - 3 = 4 yields "FFFF".
				end = working.substring(csr2+2,csr2 + 2 + working.length() - csr2 - 3);
			}
			
			if (end.length()/2 < returnInt)
			{
				returnInt = end.length()/2;
			}
		}
		return returnInt;
	}
	
	private String decodeSplit(byte[] input, ByteEncoding enc)
	{
		String sub = "";
		StringBuffer sb = new StringBuffer();
		
		
		// Input bytes are hex digit characters, so a code takes four characters when the width is
		// not 1 and two otherwise; misses fall back to enc.hexToChar without stepping back.
		int codeByteLength = codeByteLength();
		
		if (codeByteLength > 1 && singleByte)
		{
			codeByteLength = 1;
		}
		
		
		if (multiCharMappings == null)
		{
			if (codeByteLength != 1)
			{
				for (int a=0; a < input.length; a+=4)
				{
					
					sub = bytesToString(input,a,4);
					int test = parseHex(sub);
					
					if (lookupUnicode(test) != Integer.MIN_VALUE)
					{
						sb.append((char)lookupUnicode(test));
					}
					else if (enc.hexToChar(sub)  != ' ')
					{
						sb.append(enc.hexToChar(sub));
						if (PdfDocument.branchFlag != 0)
						{
							sb.append(' ');
							
						}
					}
					else
					{
						sb.append(' ');
					}
				}//for
				
			}
			else
			{
				for (int a=0; a < input.length; a+=2)
				{
					sub = bytesToString(input,a,2);
					int test = parseHex(sub);
					
					if (lookupUnicode(test) != Integer.MIN_VALUE)
					{
						sb.append((char)lookupUnicode(test));
					}
					else if (enc.hexToChar(sub)  != ' ')
					{
						sb.append(enc.hexToChar(sub));
						if (PdfDocument.branchFlag != 0)
						{
							sb.append(' ');
						}
					}
					else
					{
						sb.append(' ');
					}
				}//for
			}
		}//if multicharMappings null
		else
		{
			if (codeByteLength != 1)
			{
				for (int a=0; a < input.length; a+=4)
				{
					
					sub = bytesToString(input,a,4);
					int test = parseHex(sub);
					
					if (multiCharMappings.containsKey(new Integer(test)))
					{
						sb.append(expandMultiChar(sub));
					}
					
					else if (lookupUnicode(test) != Integer.MIN_VALUE)
					{
						sb.append((char)lookupUnicode(test));
					}
					
					else if (enc.hexToChar(sub)  != ' ')
					{
						sb.append(enc.hexToChar(sub));
						if (PdfDocument.branchFlag != 0)
						{
							sb.append(' ');
						}
					}
					else
					{
						sb.append(' ');
					}
				}//for
				
			}
			else
			{
				for (int a=0; a < input.length; a+=2)
				{
					
					sub = bytesToString(input,a,2);
					int test = parseHex(sub);
					if (multiCharMappings.containsKey(new Integer(test)))
					{
						sb.append(expandMultiChar(sub));
					}
					
					else if (lookupUnicode(test) != Integer.MIN_VALUE)
					{
						sb.append((char)lookupUnicode(test));
					}
					
					else if (enc.hexToChar(sub)  != ' ')
					{
						sb.append(enc.hexToChar(sub));
						if (PdfDocument.branchFlag != 0)
						{
							sb.append(' ');
						}
					}
					else
					{
						sb.append(' ');
					}
				}//for
			}
		}//mutli char mappings
		
		return sb.toString();
	}
	
	private int lookupUnicode(int input)
	{
		// Integer.MIN_VALUE means no mapping: no table, a code out of range, or a zero entry.
		// Callers cast the result to char, so only the low 16 bits survive.
		if (codeMap == null || input < 0 || input >= codeMap.length || codeMap[input] == 0)
		{
			return Integer.MIN_VALUE;
		}
		
		return (int)codeMap[input];
	}
	
	// turns the stored hex digits of a multi-character mapping into characters
	private String expandMultiChar(String input)
	{
		String ret = "";
		
		// The hex text of the code is parsed back into the hashtable key. The stored value is read
		// four digits per character, so "00660069" gives "f" + "i".
		String h1 = (String)multiCharMappings.get(Integer.valueOf(input,16));
		ret += "" + (char)Integer.valueOf(h1.substring(0,4),16).intValue();
		
		// A value of five to eight digits adds one character from everything after the first four.
		if (h1.length() > 4 && h1.length() < 9)
		{
			ret += (char)Integer.valueOf(h1.substring(4),16).intValue();
			if (PdfDocument.branchFlag == 0)
			{
				return ret;
			}
		}
		// A value of nine to twelve digits adds characters from the second group and from the
		// remainder.
		if (h1.length() > 8 && h1.length() < 13)
		{
			
			ret += (char)Integer.valueOf(h1.substring(4,8),16).intValue();
			ret += (char)Integer.valueOf(h1.substring(8),16).intValue();
		}
		
		return ret;
	}
	
	/**
	 * Each byte is cast to char, and exactly length bytes are read from offset.
	 */
	private String bytesToString(byte[] input, int offset, int length)
	{
		char[] ret = new char[length];
		int counter = 0;
		for (int a=offset; a < offset + length; a++)
		{
			ret[counter++] = (char)input[a];
		}
		
		return new String(ret);
	}
	private int parseHex(String input)
	{
		return Integer.parseInt(input,16);
	}
	
	String stripAngleBrackets(String data)
	{
		int csr1 = data.indexOf('<');
		int csr2 = data.indexOf('>');
		// With '<' at index 0, the end index csr1 + csr2 is the position of '>', so "<0041>" gives
		// "0041".
		return data.substring(csr1 + 1, csr1 + csr2);
	}
	
	/**
	 * Maps signed bytes into 0..255, so -1 gives 255.
	 */
	private int unsignedByte(byte input)
	{
		int ret;
		
		ret = input;
		
		if (ret < 0)
		{
			ret = 256 + ret;
		}
		return ret;
	}
	
	
	
	/**
	 * parseCMap reads index 0 as the charset name, 1 as the exception message, 5/3 as codespace
	 * markers, 2/6 as range markers and 7/4 as character markers. The values are built at class
	 * load.
	 */
	private static String[] strings = new String[] {xorDecode(toCharArrayXor("")),xorDecode(toCharArrayXor("")),xorDecode(toCharArrayXor("")),xorDecode(toCharArrayXor("")),xorDecode(toCharArrayXor(""))
		,xorDecode(toCharArrayXor("")),xorDecode(toCharArrayXor("")),xorDecode(toCharArrayXor("")),
	};
	
	private static char[] toCharArrayXor(String input)
	{
		char[] chars = input.toCharArray();
		// A one-character input gets an extra mask of 124 before xorDecode.
		if (chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 124);
		}
		return chars;
	}
	
	private static String xorDecode(char[] input)
	{
		for (int a=0, len=input.length; a < len; a++)
		{
			int mask;
			// Each character is XORed with a mask chosen by its position modulo 5.
			switch ((char)a % 5)
			{
				case 0 :
					mask = 79;
					break;
				case 1 :
					mask = 46;
					break;
				case 2 :
					mask = 88;
					break;
				case 3 :
					mask = 58;
					break;
				default :
					mask = (char)124;
					break;
			}
			input[a] = (char)(input[a] ^ mask);
		}
		
		// The decoded text is interned, so equal marker strings share one instance.
		return new String(input).intern();
	}
	
}
