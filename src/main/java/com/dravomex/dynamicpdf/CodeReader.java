package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

class CodeReader {
	
	private int version = -1;

	/**
	 * Reads a single element. version stays -1 unless the tag is 2 and no IOException occurs.
	 */
	void read(InputStream f, int len) {

		int len1;
		
		try {
			if ((len1 = f.read()) > 0) {
				
				int len3 = 0;
				int len2 = 0;
				
				len2 = BerEncoder.readLength(f);
				if (len2 < 0 || len2 > len) {
					throw new IOException("Invalid length: " + len2);
				}

				if (len1 == 2) {
					IntegerEncoder d1 = new IntegerEncoder();
					byte[] test = new byte[len2];
					int n = 0;
					while (n < len2) {
						int r = f.read(test, n, len2 - n);
						if (r < 0) {
							throw new IOException("Unexpected end of stream");
						}
						n += r;
					}
                    version = d1.decodeInt(test);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	int getVersion() {
		return version;
	}
}
