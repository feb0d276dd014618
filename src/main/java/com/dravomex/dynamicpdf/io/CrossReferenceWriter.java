/*
 * Builds the closing part of the output in one buffer sized in the constructor: a marker, the
 * object count, one decimal per layout entry, a dictionary holding the count and the encrypter's
 * ID twice, and the cross-reference offset, then writes it to the stream in a single call. All
 * sizes come from the DocumentLayout given at construction. getEndOffset adds a fixed tail length
 * to whatever start offset was set, 0 until setStartOffset is called.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class CrossReferenceWriter extends PostTable {
    private int startOffset = 0;
    private int tailLength;
    private int size;
    private int objectCount;
    private DocumentLayout xrefTable;
    private static String ioErrorPrefix = decodeXor(toXorChars(""));

    CrossReferenceWriter(DocumentLayout xrefTable) {
        this.xrefTable = xrefTable;
        this.objectCount = xrefTable.getFirstSpecialIndex() + 1;
        // Reserves 20 bytes per object, the count's digits twice, the offset's digits once and 117
        // fixed bytes; 10 objects with offset 5000 give 4 + 200 + 4 + 117 = 325.
        this.size = digitCount(this.objectCount) * 2 + this.objectCount * 20 + digitCount(xrefTable.getObjectIndex().getXrefOffset()) + 44 + 73;
        // The count's digits plus 7: 10 objects give 2 + 7 = 9.
        this.tailLength = super.digitCount(xrefTable.getFirstSpecialIndex() + 1) + 7;
    }

    int getStartOffset() {
        return this.startOffset;
    }

    void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    int getSize() {
        return this.size;
    }

    int getEndOffset() {
        return this.startOffset + this.tailLength;
    }

    void writeTo(OutputStream output) {
        // Each call allocates a new buffer of the size computed in the constructor.
        this.buffer = new byte[this.size];
        writeBytes(pdfTailMarker);
        writeInt(this.objectCount);
        writeBytes(reservedFieldF);
        int i = 0;
        // true checks for the end of the entries, false writes the next one
        boolean checkBound = !ObjectEntry.strictMode;
        while (true) {
            if (checkBound) {
                if (i >= this.xrefTable.getFirstSpecialIndex()) {
                    break;
                }
                checkBound = false;
            } else {
                // Only getFirstSpecialIndex entries are written, one fewer than objectCount.
                writeDecimal(this.xrefTable.getEntry(i).getRefCount());
                i++;
                checkBound = true;
            }
        }
        writeBytes(catalogMarker);
        writeDictOpen();
        writeName(sizeKey);
        writeSpace();
        writeInt(this.objectCount);
        writeName(idKey);
        writeArrayOpen();
        // The same ID bytes fill both slots of the array.
        writeHexString(this.xrefTable.getEncrypter().getIdBytes());
        writeHexString(this.xrefTable.getEncrypter().getIdBytes());
        writeArrayClose();
        writeDictClose();
        writeBytes(trailerKeyword);
        writeInt(this.xrefTable.getObjectIndex().getXrefOffset());
        writeBytes(startxrefKeyword);
        try {
            output.write(this.buffer, 0, this.position);
        } catch (IOException e) {
            // The IOException is rethrown as the unchecked GeneratorException, its message being
            // ioErrorPrefix followed by the exception's text.
            throw new GeneratorException(new StringBuffer().append(ioErrorPrefix).append(e).toString());
        }
    }

    /**
     * XORs a lone character with a fixed key; longer strings pass through unchanged to decodeXor.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 31);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles every five positions, then interns the
     * result.
     */
    private static String decodeXor(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
