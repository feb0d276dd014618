/*
 * Maps a character value and row cluster to a codeword string from one of three lookup tables, and
 * supplies fixed PDF417 mode-switch codewords. It also exposes two strings built once, at class
 * load, by passing each literal through toXorChars and then xorToString.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

class Pdf417Codewords {
	
	static final int[] cluster0Table = new int[] { };
	
	static final int[] cluster1Table = new int[] { };
	
	static final int[] cluster2Table = new int[] { };
	
	static String getCodeword(int c, int cluster)
	{
		String codeword = null;
		
		// Folds the cluster into 0, 3 or 6: cluster 2 gives (1%3)*3 = 3, and cluster 4 wraps to 0;
		// cluster 0 gives -3, which matches no case and returns null.
		switch ((cluster-1)%3*3)
		{
		case 0: codeword = String.valueOf(Pdf417Codewords.cluster0Table[c]); break;
		case 3: codeword = String.valueOf(Pdf417Codewords.cluster1Table[c]); break;
		case 6: codeword = String.valueOf(Pdf417Codewords.cluster2Table[c]); break;
		}
		
		return codeword;
	}

	/**
	 * Built during static initialization, so the getters below never see an unfilled array.
	 */
	private static String[] decodedStrings = new String[]{ 
		xorToString(toXorChars("")),
		xorToString(toXorChars(""))
		};	
	static String getDecodedString0()
	{
		return Pdf417Codewords.decodedStrings[0];
	}
	static String getDecodedString1()
	{
		return Pdf417Codewords.decodedStrings[1];
	}
	
	
	static String getEmptyString()
	{
		return "";
	}
	
	static int getTextCompactionLatch()
	{
		return 900;
	}
	
	static int getByteCompactionLatch()
	{
		return 901;
	}
	
	static int getByteCompactionLatch6()
	{
		return 924;
	}
	
	static int getNumericCompactionLatch()
	{
		return 902;
	}
	
	static int getByteShift()
	{
		return 913;
	}
	
	private static char[] toXorChars(String chars)
	{
		char[] xorChars = chars.toCharArray();
		
		// Only a single-character input gets this extra XOR with 56, on top of the repeating key
		// applied next.
		if (xorChars.length == 1)
		{
			xorChars[0] ^= 56;
		}
		
		return xorChars;
	}
	
	// XORs each char in place with a five-value repeating key
	private static String xorToString(char[] xorChars)
	{
		int originalChars = xorChars.length;
		for(int c = 0; c < originalChars; c++)
		{
			int key;
			// Index 7 gives 7%5 = 2, so key 27.
			switch (c%5)
			{
			case 0: key = 10; break;
			case 1: key = 71; break;
			case 2: key = 27; break;
			case 3: key = 31; break;
			default: key = 56; break;
			}
			xorChars[c] ^= key;
		}
		
		// Interning makes equal results share one instance.
		return new String(xorChars).intern();
	}		
}
