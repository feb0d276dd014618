/*
 * Appends stream data and PDF string literals to the current object's body as separate elements,
 * while keeping a running byte count and reserving buffer room sized for the active encryption.
 * writeStream and writeStreamWithCompression set the high bit of the current object's priority and
 * count the bytes they add; writeText and writeBytesFlagged write parenthesised strings into the
 * shared buffer and hand them over as encryptable elements. Non-RC4 encryption counts a length n
 * as (n + 16) + (16 - n % 16); RC4 counts n, and in strict mode the padded amount as well.
 * ObjectEntry.strictMode is read once per call and also changes loop order and early exits.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;

import java.io.OutputStream;
import java.util.zip.Deflater;

public class ContentStreamWriter extends PdfDocumentWriter {
    public ContentStreamWriter(OutputStream out, Document doc) {
        super(out, doc);
    }

    public void writeStream(byte[] bytes, int byteSize) {
        writeStream(bytes, 0, byteSize);
    }

    public void writeStream(byte[] bytes, int startIndex, int byteSize) {
        // Sets bit 128 of the priority byte and keeps the other bits; every stream write does this
        // before anything is added to the body.
        this.currentObject.setPriority((byte) (this.currentObject.getPriority() | 128));
        if (this.security.getCryptMethod() == CryptMethod.RC4) {
            this.streamBytes += byteSize;
            if (ObjectEntry.strictMode) {
                // For n = 20 this adds 36 + 12 = 48; for n = 32 it adds 48 + 16 = 64, so a length
                // already on a 16-byte boundary still gains a full block.
                this.streamBytes += (byteSize + 16) + (16 - byteSize % 16);
            }
        } else {
            this.streamBytes += (byteSize + 16) + (16 - byteSize % 16);
        }
        // addRawSegment runs before the stream element is appended, so anything it adds comes
        // before the stream bytes in the body.
        addRawSegment();
        this.currentObject.getBody().add(new EncryptedByteArrayWriter(bytes, startIndex, byteSize));
    }

    /**
     * Same accounting as the array overload, with data.size() as the length.
     */
    public void writeStream(BufferedData data) {
        this.currentObject.setPriority((byte) (this.currentObject.getPriority() | 128));
        if (this.security.getCryptMethod() == CryptMethod.RC4) {
            this.streamBytes += data.size();
            if (ObjectEntry.strictMode) {
                this.streamBytes += (data.size() + 16) + (16 - data.size() % 16);
            }
        } else {
            this.streamBytes += (data.size() + 16) + (16 - data.size() % 16);
        }
        addRawSegment();
        this.currentObject.getBody().add(new EncryptedBufferedDataWriter(data));
    }

    /**
     * Deflates the first byteSize bytes straight into this.buffer at the current position, appends
     * that range to the body and returns the deflated length; position and segmentStart then move
     * past it so later raw output starts after the compressed bytes.
     */
    public int writeStreamWithCompression(byte[] bytes, int byteSize) {
        boolean simpleMode = ObjectEntry.strictMode;
        this.currentObject.setPriority((byte) (this.currentObject.getPriority() | 128));
        addRawSegment();
        // upper bound of the deflated size
        int j = (int) (byteSize * 1.002F + 12.0F);
        // Room is reserved for the bound j, padded when the encryption needs it; for byteSize
        // 1000, j is 1014 and the padded reserve is 1030 + 10 = 1040.
        if (this.security.getCryptMethod() == CryptMethod.RC4) {
            ensureCapacity(j);
            if (simpleMode) {
                ensureCapacity((j + 16) + (16 - j % 16));
            }
        } else {
            ensureCapacity((j + 16) + (16 - j % 16));
        }
        Deflater def = new Deflater();
        def.setInput(bytes, 0, byteSize);
        def.finish();
        // finish() before this single deflate call lets it emit the whole compressed stream,
        // capped at j bytes written at this.position.
        int deflatedSize = def.deflate(this.buffer, this.position, j);
        this.currentObject.getBody().add(new EncryptedByteArrayWriter(this.buffer, this.position, deflatedSize));
        this.position += deflatedSize;
        this.segmentStart = this.position;
        // streamBytes counts the deflated size, not byteSize, because the deflated bytes are what
        // goes into the body.
        if (this.security.getCryptMethod() == CryptMethod.RC4) {
            this.streamBytes += deflatedSize;
            if (simpleMode) {
                this.streamBytes += (deflatedSize + 16) + (16 - deflatedSize % 16);
            }
        } else {
            this.streamBytes += (deflatedSize + 16) + (16 - deflatedSize % 16);
        }
        return deflatedSize;
    }

    /**
     * Writes value as a PDF literal string: first one byte per character through toPdfByte, and if
     * any character maps to 0, again as UTF-16BE from just after the opening parenthesis.
     */
    public void writeText(String value) {
        int objectStreamCompatibilityFlag;
        int capacity;
        int tmpStart = 0;
        boolean simpleMode = ObjectEntry.strictMode;
        if (this.security.getCryptMethod() == CryptMethod.RC4) {
            // Four bytes per character covers the larger UTF-16BE form, two bytes per character
            // plus the two-byte mark, together with both parentheses.
            ensureCapacity((value.length() * 4) + 4);
            if (simpleMode) {
                capacity = value.length() * 4;
                ensureCapacity((capacity + 16) + (16 - capacity % 16));
            }
        } else {
            capacity = value.length() * 4;
            ensureCapacity((capacity + 16) + (16 - capacity % 16));
        }
        byte[] openBuffer = this.buffer;
        int openIndex = this.position;
        this.position = openIndex + 1;
        // Byte 40 is ASCII '(' and opens the literal; byte 41, written at the end, closes it.
        openBuffer[openIndex] = (byte) 40;
        int start = this.position;
        boolean encodingRequired = false;
        addRawSegment();
        int index = 0;
        // In strict mode the loop starts at the write step, so the first character is written
        // before the length is checked; otherwise the check comes first.
        if (simpleMode) {
            objectStreamCompatibilityFlag = 0;
        } else {
            objectStreamCompatibilityFlag = 1;
        }
        // flag 0 writes the next character, flag 1 checks for the end of the text
        while (true) {
            if (objectStreamCompatibilityFlag == 0) {
                byte b = toPdfByte(value.charAt(index));
                // A 0 from toPdfByte means the text needs UTF-16BE; outside strict mode the first
                // one ends this pass, while in strict mode the 0 is written and the pass
                // continues.
                if (b == (byte) 0) {
                    encodingRequired = true;
                    if (!simpleMode) {
                        break;
                    }
                }
                byte[] byteBuffer = this.buffer;
                int byteIndex = this.position;
                this.position = byteIndex + 1;
                byteBuffer[byteIndex] = b;
                index++;
                objectStreamCompatibilityFlag = 1;
            } else {
                if (index >= value.length()) {
                    break;
                }
                objectStreamCompatibilityFlag = 0;
            }
        }
        // The single-byte run from start to position becomes one encryptable element, and
        // segmentStart moves past it.
        this.currentObject.getBody().add(new EncryptableBytes(this.buffer, start, this.position - start));
        this.segmentStart = this.position;
        if (encodingRequired) {
            // rewrite the text as UTF-16BE with a byte order mark
            addRawSegment();
            // Rewinding to start makes the UTF-16BE bytes overwrite the single-byte attempt in the
            // buffer, directly after '('.
            this.position = start;
            byte[] bomHighBuffer = this.buffer;
            int bomHighIndex = this.position;
            this.position = bomHighIndex + 1;
            // -2 and -1 are 0xFE and 0xFF, the big-endian mark.
            bomHighBuffer[bomHighIndex] = (byte) -2;
            byte[] bomLowBuffer = this.buffer;
            int bomLowIndex = this.position;
            this.position = bomLowIndex + 1;
            bomLowBuffer[bomLowIndex] = (byte) -1;
            if (simpleMode) {
                objectStreamCompatibilityFlag = 0;
            } else {
                objectStreamCompatibilityFlag = 1;
            }
            while (true) {
                if (objectStreamCompatibilityFlag != 0) {
                    if (tmpStart >= value.length()) {
                        this.currentObject.getBody().add(new EncryptableBytes(this.buffer, this.segmentStart, this.position - this.segmentStart));
                        this.segmentStart = this.position;
                        break;
                    }
                    objectStreamCompatibilityFlag = 0;
                } else {
                    byte[] highBuffer = this.buffer;
                    int highIndex = this.position;
                    this.position = highIndex + 1;
                    // High byte first: 'é' (0x00E9) becomes 0x00 then 0xE9.
                    highBuffer[highIndex] = (byte) (value.charAt(tmpStart) >> 8);
                    byte[] lowBuffer = this.buffer;
                    int lowIndex = this.position;
                    this.position = lowIndex + 1;
                    lowBuffer[lowIndex] = (byte) value.charAt(tmpStart);
                    tmpStart++;
                    objectStreamCompatibilityFlag = 1;
                }
            }
        }
        byte[] closeBuffer = this.buffer;
        int closeIndex = this.position;
        this.position = closeIndex + 1;
        closeBuffer[closeIndex] = (byte) 41;
        // The string ends with the ')' delimiter, so needsSeparator is cleared.
        this.needsSeparator = false;
    }

    /**
     * Writes bytes as a parenthesised UTF-16BE string after a byte order mark, two output bytes
     * per input byte.
     */
    public void writeBytesFlagged(byte[] bytes, boolean cond) {
        int found;
        int argLength = 0;
        boolean cont = ObjectEntry.strictMode;
        if (this.security.getCryptMethod() == CryptMethod.RC4) {
            ensureCapacity((bytes.length * 4) + 4);
            if (cont) {
                found = bytes.length * 4;
                ensureCapacity((found + 16) + (16 - found % 16));
            }
        } else {
            found = bytes.length * 4;
            ensureCapacity((found + 16) + (16 - found % 16));
        }
        byte[] openBuffer = this.buffer;
        int openIndex = this.position;
        this.position = openIndex + 1;
        openBuffer[openIndex] = (byte) 40;
        addRawSegment();
        byte[] bomHighBuffer = this.buffer;
        int bomHighIndex = this.position;
        this.position = bomHighIndex + 1;
        bomHighBuffer[bomHighIndex] = (byte) -2;
        byte[] bomLowBuffer = this.buffer;
        int bomLowIndex = this.position;
        this.position = bomLowIndex + 1;
        bomLowBuffer[bomLowIndex] = (byte) -1;
        int k = 0;
        if (cont) {
            argLength = 0;
        } else {
            argLength = 1;
        }
        // flag 1 checks for the end of the bytes, flag 0 writes the next one
        while (true) {
            if (argLength != 0) {
                if (k >= bytes.length) {
                    break;
                }
                argLength = 0;
            } else {
                byte[] highBuffer = this.buffer;
                int highIndex = this.position;
                this.position = highIndex + 1;
                // bytes[k] >> 8 sign-extends, so the high byte is 0x00 for values 0 to 127 and
                // 0xFF for negative ones: 0x41 gives 00 41, 0x90 gives FF 90.
                highBuffer[highIndex] = (byte) (bytes[k] >> 8);
                byte[] lowBuffer = this.buffer;
                int lowIndex = this.position;
                this.position = lowIndex + 1;
                lowBuffer[lowIndex] = (byte) bytes[k];
                k++;
                argLength = 1;
            }
        }
        this.currentObject.getBody().add(new EncryptableBytes(this.buffer, this.segmentStart, this.position - this.segmentStart));
        this.segmentStart = this.position;
        byte[] closeBuffer = this.buffer;
        int closeIndex = this.position;
        this.position = closeIndex + 1;
        closeBuffer[closeIndex] = (byte) 41;
        this.needsSeparator = false;
    }

    /**
     * Wraps an already-encoded array in parentheses; the array becomes its own encryptable element
     * without conversion here, so the buffer only needs room for one parenthesis at a time.
     */
    public void writeText(byte[] value) {
        ensureCapacity(1);
        byte[] openBuffer = this.buffer;
        int openIndex = this.position;
        this.position = openIndex + 1;
        openBuffer[openIndex] = (byte) 40;
        addRawSegment();
        this.currentObject.getBody().add(new EncryptableBytes(value, 0, value.length));
        ensureCapacity(1);
        byte[] closeBuffer = this.buffer;
        int closeIndex = this.position;
        this.position = closeIndex + 1;
        closeBuffer[closeIndex] = (byte) 41;
        this.needsSeparator = false;
    }

    /**
     * Writes a section length as a number: the raw sectionSize under RC4 or an unpadded security
     * setting, otherwise the padded size; outside strict mode the first matching case returns at
     * once.
     */
    public void onSectionStart(int sectionSize) {
        boolean simpleMode = ObjectEntry.strictMode;
        if (this.security.getCryptMethod() == CryptMethod.RC4) {
            writeNumber(sectionSize);
            if (!simpleMode) {
                return;
            }
        }
        if (this.security.isUnpadded()) {
            writeNumber(sectionSize);
            if (!simpleMode) {
                return;
            }
        }
        // For sectionSize 100 this writes 116 + (16 - 4) = 128.
        writeNumber((sectionSize + 16) + (16 - sectionSize % 16));
    }
}
