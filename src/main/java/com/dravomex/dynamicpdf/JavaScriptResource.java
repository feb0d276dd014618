/*
 * Writes a script as a PDF JavaScript action dictionary, either with the script as inline text or,
 * past 210 characters, as a reference to a second object holding a Flate-compressed stream.
 * getRequiredPdfObjects and draw test the same length limit, so the object count reported matches
 * what draw writes. The stream text is encoded as single PDF bytes when every character maps,
 * otherwise as big-endian UTF-16 with a byte order mark.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.BufferSegment2;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.ContentSegment;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/*
 * Represents a JavaScript resource.
 */
public class JavaScriptResource extends Resource {

    private String script;
    static byte[] emptyBytes = {};
    static byte[] jsMarker = {'J', 'S'};

    JavaScriptResource (String script) {
        this.script = script;
    }

    // Long scripts need a second object holding a compressed stream
    public int getRequiredPdfObjects() {
        if (this.script.length() > 210) return 2;
        return 1;
    }

    public void draw(DocumentWriter writer) {
        if (this.script.length() > 210) {
            this.drawIndirect(writer);
        } else {
            this.drawInline(writer);
        }
    }

    private void drawInline(DocumentWriter writer) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName((byte) 'S');
        writer.writeName(emptyBytes);
        writer.writeName(jsMarker);
        writer.writeText(this.script);
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    private void drawIndirect(DocumentWriter writer) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName((byte) 'S');
        writer.writeName(emptyBytes);
        writer.writeName(jsMarker);
        // Points at the second reserved object, which is written right after this one; this is why
        // getRequiredPdfObjects returns 2 for long scripts.
        writer.writeReference(writer.getObjectNumber(1));
        writer.writeDictionaryClose();
        writer.writeEndObject();
        writer.writeBeginObject();
        writeFlateStream(writer);
        writer.writeEndObject();
    }

    private void writeFlateStream(DocumentWriter writer) {
        writer.writeDictionaryOpen();
        writer.writeName(text_Length);
        // Encoding happens between the Length key and its value because the compressed size is
        // needed before the dictionary can continue.
        BufferSegment2 stream = this.encodeLatin1(this.script, writer);
        writer.onSectionStart(stream.size());
        writer.writeName(text_Filter);
        writer.writeName(text_FlateDecode);
        writer.writeDictionaryClose();
        writer.writeStream(stream);
        if (writer.getDocument().getPdfFormat() != PdfFormat.LINEARIZED) {
            writer.getNameTable().rewindTo(stream);
        }
    }

    private BufferSegment2 encodeLatin1(String value, DocumentWriter writer) {
        CompressionBuffer buffer = writer.getCompressor();
        ContentSegment stream = buffer.reserveBuffer(value.length());
        for (int index = 0; index < value.length(); ++index) {
            byte pdfByte = writer.toPdfByte(value.charAt(index));

            // if char is unable to be encoded in Latin1, try encoding to Utf16
            if (pdfByte == 0) return this.encodeUtf16(value, writer);

            // otherwise append the encoded byte
            stream.writeByte(pdfByte);
        }
        return buffer.deflateAll(writer.getNameTable());
    }

    private BufferSegment2 encodeUtf16(String value, DocumentWriter writer) {
        CompressionBuffer buffer = writer.getCompressor();
        // Clears any bytes the Latin-1 pass already wrote before falling back, so the stream holds
        // only the UTF-16 form.
        buffer.resetData();
        // Two bytes for the mark plus two per char; for "é€" that is 6 bytes: FE FF 00 E9 20 AC.
        ContentSegment stream = buffer.reserveBuffer(2 + (value.length() * 2));
        // Byte order mark (for UTF16)
        byte bom1 = (byte)'\u00FE';
        byte bom2 = (byte)'\u00FF';
        stream.writeByte(bom1);
        stream.writeByte(bom2);

        for (int index = 0; index < value.length(); ++index) {
            char ch = value.charAt(index);
            // High byte first; a character outside the basic plane is already two chars in the
            // String, so it comes out as its surrogate pair.
            byte b1 = (byte)(ch >> 8);
            byte b2 = (byte)(ch);
            stream.writeByte(b1);
            stream.writeByte(b2);
        }
        return buffer.deflateAll(writer.getNameTable());
    }
}
