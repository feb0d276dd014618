/*
 * Holds a string that is encoded as an object identifier and then compressed, and can be filled
 * from a stream that carries a BER tag, a length and content bytes.
 */
package com.dravomex.dynamicpdf;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encapsulates an encoded string value. 
 */
class EncodedString {
	private String text;
	private int count = 0;

	EncodedString() {
	}

	/**
	*	Initializes a new EncodedString instance. 
	*/
	EncodedString(String strText) {
		this.text = strText;
	}

	byte[] encode() {
		byte data[];
        data = new OidCodec().encodeOid(text);

		data = Compressor.compress(data);

		return data;
	}

	void readFrom(InputStream stream) {
		byte data[];
		int len;
		int tag = 0;

		try {

			// A tag of 0 returns with text unchanged. End of stream (-1) or any tag other than 6
			// also leaves text as it was, and the content after the tag is not consumed.
			tag = stream.read();

			if (tag == 0)
				return;

			// BER tag 6: object identifier
			if (tag == 6) {
				len = BerEncoder.readLength(stream);
				data = new byte[len];
				new DataInputStream(stream).readFully(data, 0, len);

                text = new OidCodec().decodeOid(data);
			}
		} catch (IOException e) {
			// Read errors are only printed. If the stream ends early inside readFully, text keeps
			// its previous value, which can be null.
			e.printStackTrace();
		}
	}

	String getText() {
		return this.text;
	}
}
