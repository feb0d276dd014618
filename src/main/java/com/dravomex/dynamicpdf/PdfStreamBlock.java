package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

class PdfStreamBlock
{
  private String name;
  private byte[] data;

  PdfStreamBlock(String n, byte[] d)
  {
    this.name = n;
    this.data = d;
  }

  PdfStreamBlock() {
  }

  /**
   * Output is the encoded name followed by the wrapped data, compressed as one block.
   */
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
      int len1 = 0;

      // Stops on a zero tag, at end of stream, or when len runs out.
      while ((len > 0) && ((len1 = f.read()) > 0)) {
        int len2 = BerEncoder.readLength(f);
        if (len2 < 0 || len2 > len) {
          throw new IOException("Invalid length: " + len2);
        }
        // Each element uses its payload plus two bytes of len. For example, a 5-byte payload
        // lowers len by 7.
        len -= len2 + 2;

        if (len1 == 48) {
          EncodedString data = new EncodedString();
          data.readFrom(f);
          this.name = data.getText();
        }
        else if (len1 == 4) {
          this.data = new byte[len2];
          int off = 0;
          while (off < len2) {
            int n = f.read(this.data, off, len2 - off);
            if (n < 0) {
              throw new IOException("Unexpected end of stream");
            }
            off += n;
          }
        }
      }
    } catch (IOException e) {
      // Errors are only printed, and the fields keep whatever was read before.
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
