/*
 * Scans tag/length entries from a stream, keeping the decoded value of one integer entry as a size
 * and loading one 0x30 entry into a PdfStreamBlock; all other entries are read and dropped.
 * Parsing ends at end of stream or at a zero tag. Read errors are swallowed, so size stays -1 and
 * table stays null if their entries were never reached.
 */
package com.dravomex.dynamicpdf;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class TrailerParser {
    private int size = -1;
    private PdfStreamBlock table = null;

    // Reads tag/length entries from the input:
    //   - the third integer (tag 2) entry is decoded into `size`, other integers are skipped
    //   - the first 0x30-tagged entry is read into `table`
    //   - anything else is skipped.
    void parse(InputStream data) {
        try {
            int entryCounts = 1;
            boolean tagReceived = false;
            do {
                int typeId = data.read();
                // A read of -1 at end of stream, or a zero tag byte, ends the loop.
                if (typeId <= 0) {
                    break;
                }
                int length = BerEncoder.readLength(data);
                if (typeId == 2) {
                    if (entryCounts == 3) {
                        ++entryCounts;
                        byte[] sizeBytes = new byte[length];
                        new DataInputStream(data).readFully(sizeBytes, 0, length);
                        this.size = (new IntegerEncoder()).decodeInt(sizeBytes);
                        continue;
                    }
                    ++entryCounts;
                    byte[] trashBuffer = new byte[length];
                    new DataInputStream(data).readFully(trashBuffer, 0, length);
                    continue;
                }
                // Any later 0x30 entries fall through to the skip branch, because the flag stays
                // set.
                if (typeId == 48 && !tagReceived) {
                    tagReceived = true;
                    this.table = new PdfStreamBlock();
                    this.table.read(data, length);
                } else if (length >= 0) {
                    byte[] tmpHolder = new byte[length];
                    new DataInputStream(data).readFully(tmpHolder, 0, length);
                }
            } while(true);
        } catch (IOException ignored) {
        }
    }

    int getSize() {
        return this.size;
    }

    PdfStreamBlock getTable() {
        return this.table;
    }
}
