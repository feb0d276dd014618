package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

// ContentParser reads a tag/length encoded structure from a stream. Inside the outer 0x30 entry,
// the first nested 0x30 entry is read into a CodeReader and the following ones into a
// SignatureBlock, together with the remaining raw bytes.
class ContentParser {

    private InputStream input = null;
    private byte[] rawData = null;
    private CodeReader table = null;
    private SignatureBlock trailer = null;

    // Constructor accepts the InputStream directly (no other constructor).
    ContentParser(InputStream input) {
        this.input = input;
    }

    // Read tag bytes until the stream ends. The first 0x30 tag opens the outer entry; the next
    // one fills `table`, and each later one fills `rawData` (everything remaining in the buffer)
    // and `trailer` (parsed SignatureBlock).
    void parse() {
        boolean tableRead = false;
        try {
            int tag;
            boolean outerSequence = true;
            while ((tag = this.input.read()) > 0) {
                if (tag == 48) {
                    int length = BerEncoder.readLength(this.input);
                    if (!outerSequence) {
                        if (!tableRead) {
                            // Read the entry's body into a CodeReader, then skip past it
                            this.input.mark(length);
                            tableRead = true;
                            this.table = new CodeReader();
                            this.table.read(this.input, length);
                            this.input.reset();
                            int skipped = (int) this.input.skip((long) length);
                            while (skipped != length) {
                                skipped = (int) this.input.skip((long) length);
                            }
                        } else {
                            // After the table: capture all remaining bytes as "raw data"
                            this.input.mark(this.input.available());
                            this.rawData = new byte[this.input.available()];
                            this.input.read(this.rawData, 0, this.input.available());
                            this.input.reset();
                            // ...and parse them as a SignatureBlock
                            this.trailer = new SignatureBlock();
                            this.trailer.readFrom(this.input);
                        }
                    } else {
                        outerSequence = false;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    byte[] getRawData() {
        return this.rawData;
    }

    int getEntryCount() {
        return this.table.getVersion();
    }

    int getStreamLength() {
        return this.trailer != null ? this.trailer.getSignatureData().getCertificateChain().getParser().getSize() : 0;
    }

    byte[] getStreamData() {
        return this.trailer != null ? this.trailer.getSignatureData().getCertificateChain().getParser().getTable().getData() : null;
    }

    String getStreamType() {
        return this.trailer != null ? this.trailer.getSignatureData().getCertificateChain().getParser().getTable().getName() : "";
    }
}
