package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * Computes the PDF417 Reed-Solomon error correction codewords over GF(929). The generator
 * polynomial of a level is the product of (x - 3^i) for i from 1 to 2^(level+1).
 */
class ErrorCorrectionEncoder
{
	private static final int MODULUS = 929;

	private static final int[][] coefficients = new int[9][];

	private ErrorCorrectionEncoder()
	{
	}

	/**
	 * Returns the 2^(level+1) error correction codewords of the data codewords. The codeword to
	 * be placed first stands last in the returned array, so callers append them in reverse order.
	 */
	static int[] encode(int[] data, ErrorCorrection level)
	{
		int[] a = getCoefficients(level.getValue());
		int k = a.length;
		int[] e = new int[k];

		for (int i = 0; i < data.length; i++)
		{
			int t1 = (data[i] + e[k - 1]) % MODULUS;
			for (int j = k - 1; j > 0; j--)
			{
				int t2 = (t1 * a[j]) % MODULUS;
				e[j] = (e[j - 1] + MODULUS - t2) % MODULUS;
			}
			e[0] = (MODULUS - (t1 * a[0]) % MODULUS) % MODULUS;
		}

		for (int j = 0; j < k; j++)
		{
			if (e[j] != 0)
			{
				e[j] = MODULUS - e[j];
			}
		}
		return e;
	}

	/*
	 * Coefficients a[0..k-1] of the monic generator polynomial, a[j] standing at x^j.
	 */
	private static synchronized int[] getCoefficients(int level)
	{
		if (coefficients[level] == null)
		{
			int k = 1 << (level + 1);
			int[] g = new int[k + 1];
			g[0] = 1;
			int root = 1;
			for (int i = 1; i <= k; i++)
			{
				root = (root * 3) % MODULUS;
				// multiply g by (x - root)
				for (int j = i; j >= 0; j--)
				{
					int shifted = j > 0 ? g[j - 1] : 0;
					g[j] = (shifted + MODULUS - (g[j] * root) % MODULUS) % MODULUS;
				}
			}
			int[] a = new int[k];
			System.arraycopy(g, 0, a, 0, k);
			coefficients[level] = a;
		}
		return coefficients[level];
	}
}
