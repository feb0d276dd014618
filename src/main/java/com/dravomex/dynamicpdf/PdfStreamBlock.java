/*
 * Holds a name and a byte payload and converts them to and from a tag-length byte form. toBytes
 * encodes the name with EncodedString, wraps the payload with OctetStringWrapper, joins the two in
 * that order and compresses the result. read walks elements while its byte budget lasts: tag 48
 * fills the name and tag 4 fills the payload. The no-argument constructor leaves both fields null
 * until read sets them, and an IOException is caught and printed, leaving the fields as read so
 * far.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

class PdfStreamBlock
{
  private String name;
  private byte[] data;

  PdfStreamBlock(String name, byte[] data)
  {
    this.name = name;
    this.data = data;
  }

  PdfStreamBlock() {
  }

  byte[] toBytes() {
    EncodedString nameString = new EncodedString(this.name);
    byte[] nameBytes = nameString.encode();

    OctetStringWrapper dataString = new OctetStringWrapper();
    byte[] wrappedData = dataString.wrap(this.data);

    byte[] allBytes = new byte[nameBytes.length + wrappedData.length];

    System.arraycopy(nameBytes, 0, allBytes, 0, nameBytes.length);
    System.arraycopy(wrappedData, 0, allBytes, nameBytes.length, wrappedData.length);

    return Compressor.compress(allBytes);
  }

  void read(InputStream f, int len) {
    try {
      int tag = 0;

      // Stops when the budget runs out or the stream yields a tag of zero or end of stream.
      while ((len > 0) && ((tag = f.read()) > 0)) {
        int length = BerEncoder.readLength(f);
        if (length < 0 || length > len) {
          throw new IOException("Invalid length: " + length);
        }
        // Charges two header bytes per element on top of the value; with len 20 and an element
        // length of 6, 12 bytes remain.
        len -= length + 2;

        if (tag == 48) {
          EncodedString nameString = new EncodedString();
          // EncodedString consumes the name element from the stream on its own, without using the
          // length read above.
          nameString.readFrom(f);
          this.name = nameString.getText();
        }
        else if (tag == 4) {
          this.data = new byte[length];
          int off = 0;
          // Loops because a single read may return fewer bytes than requested.
          while (off < length) {
            int n = f.read(this.data, off, length - off);
            if (n < 0) {
              throw new IOException("Unexpected end of stream");
            }
            off += n;
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  byte[] getData() {
    return this.data;
  }

  String getName() {
    return this.name;
  }
}
