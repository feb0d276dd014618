/*
 * Reads one tag-length element from a stream and, for tag 2, decodes its value bytes into the
 * version; the version stays -1 if nothing is read, the tag differs, or an IOException is caught
 * and printed.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

class CodeReader {
	
	private int version = -1;

	void read(InputStream f, int len) {

		int tag;
		
		try {
			if ((tag = f.read()) > 0) {
				
				int length = 0;
				
				length = BerEncoder.readLength(f);
				if (length < 0 || length > len) {
					throw new IOException("Invalid length: " + length);
				}

				if (tag == 2) {
					IntegerEncoder integerEncoder = new IntegerEncoder();
					byte[] valueBytes = new byte[length];
					int n = 0;
					// Loops because a single read may return fewer bytes than requested.
					while (n < length) {
						int r = f.read(valueBytes, n, length - n);
						if (r < 0) {
							throw new IOException("Unexpected end of stream");
						}
						n += r;
					}
                    version = integerEncoder.decodeInt(valueBytes);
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
