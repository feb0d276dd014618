/*
 * Collects XMP text in a growable byte buffer as UTF-8 and then writes it into the PDF as one
 * stream object. Schema classes append markup through beginDescription, draw and endDescription.
 * They read document properties through getters that forward to the document behind the
 * DocumentWriter. drawHeader and drawMetadata add the fixed framing, and drawMetadata also adds
 * padding. draw(DocumentWriter) writes the dictionary followed by the first length bytes of the
 * buffer, so every append must happen before it.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateFormatter;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Helper class that is passed to instances of XmpSchema to produce XMP.
 */
public class XmpWriter {

    private DocumentWriter documentWriter;
    /**
     * Number of bytes of buffer in use. It is also written as the stream length, so it counts
     * encoded bytes, not characters.
     */
    private int length = 0;
    private byte[] buffer = new byte[1024];
    /**
     * Kept equal to buffer.length, because grow doubles both together.
     */
    private int capacity = 1024;
    /**
     * Name tokens for the stream dictionary, assigned once in the static block and shared by every
     * writer.
     */
    private static byte[] typeName;
    private static byte[] subtypeName;
    private static byte[] headerName;
    private static byte[] versionName;
    private static byte[] lengthName;
    private static byte[] filterName;
    private static byte[] encryptName;
    
    static {
        byte[] b;
        
        b=new byte[]{};
        typeName = b;
        
        b=new byte[]{};
        subtypeName = b;
        
        b=new byte[]{};
        headerName = b;
            
        b=new byte[]{};
        versionName = b;
        
        b=new byte[]{};
        lengthName = b;
        
        b=new byte[]{};
        filterName = b;
        
        b=new byte[]{};
        encryptName = b;
    }

    public XmpWriter(DocumentWriter documentWriter) {
        this.documentWriter = documentWriter;
    }

    public String getProducer() {
        return documentWriter.getDocument().getProducer();
    }

    public String getAuthor() {
        return documentWriter.getDocument().getAuthor();
    }

    public String getTitle() {
        return documentWriter.getDocument().getTitle();
    }

    public String getKeywords() {
        return documentWriter.getDocument().getKeywords();
    }

    public float getPdfVersion() {
        // The stored version value is divided by ten, so 17 gives 1.7.
        return documentWriter.getDocument().getPdfVersion().getValue()/10f;
    }

    public Date getDate() {
        return documentWriter.getDocument().getCreationDate();
    }

    public String getCreator() {
        return documentWriter.getDocument().getCreator();
    }

    public int getTotalPages() {
        return documentWriter.getDocument().getPages().size();
    }

    /**
     * Gets the page size of the largest page by area.
     */
    XmpPageSize getLargestPageSize() {
        float w = 0;
        float h = 0;
        // Area of the page chosen so far. Because it starts at zero, an empty page list yields a 0
        // by 0 size.
        float a = 0;

        PageList pages = documentWriter.getDocument().getPages();
        int numPages = pages.size();
        for (int i=0; i<numPages; i++) {
            PageDimensions dimensions = pages.getPage(i).getDimensions();
            // The strict comparison keeps the first of several equally large pages. For pages of
            // 612x792 (area 484704) and 842x595 (area 500990), the second one wins.
            if (a < dimensions.getWidth() * dimensions.getHeight()) {
                w = dimensions.getWidth();
                h = dimensions.getHeight();
                a = w * h;
            }
        }

        return new XmpPageSize(w, h, strings[0]);
    }

    /**
     * Unlike the two-argument form, this opening string also carries the about value, placed ahead
     * of the prefix and namespace.
     */
    public void beginDescription(String namespace, String nsPrefix, String aboutValue) {
        draw(strings[10] + aboutValue + strings[11] + nsPrefix + strings[1] + namespace + strings[3]);
    }

    public void beginDescription(String namespace, String nsPrefix) {
        draw(strings[2] + nsPrefix + strings[1] + namespace + strings[3]);
    }

    public void beginDescription() {
        draw(strings[12]);
    }

    public void endDescription() {
        draw(strings[13]);
        newLine();
    }

    void drawHeader() {
        draw(strings[4]);
        draw(strings[5]);
        draw(strings[6]);
    }

    /**
     * This must follow all schema output, since anything drawn afterwards ends up after the
     * padding.
     */
    void drawMetadata() {
        draw(strings[14]);

        draw(strings[16]);

        writePadding();

        draw(strings[15]);
    }

    public byte[] getUtf8(String data) {
        byte[] utf8Bytes = null;
        // If the encoding lookup fails, the stack trace goes to standard error and null is
        // returned.
        try {
            utf8Bytes = data.getBytes(strings[7]);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace(System.err);
        }
        return utf8Bytes;
    }

    // Writes spaces, starting a new line every 101 characters.
    private void writePadding() {
        // Writes exactly 2048 bytes. Positions 0, 101 and so on up to 2020 (21 of them) become
        // newlines and the other 2027 become spaces, so the first byte is a newline.
        int numSpaces = 2048;
        // Reserving all 2048 bytes up front lets the space writes index buffer directly, and the
        // capacity check inside newLine then always passes.
        ensureCapacity( numSpaces );
        for(int i = 0; i < numSpaces; i++) {
            if (i % 101 == 0) {
                newLine();
            }
            else {
                buffer[ length++ ]=(byte) ' ';
            }
        }
    }

    private void ensureCapacity(int needed) {
        // This loops rather than doubling once, because a single long string can need more than
        // twice the free space.
        while ((capacity - length) < needed) {
            grow();
        }
    }

    private void grow() {
        capacity = capacity * 2;
        byte[] newbuf = new byte[capacity];
        // Copies the whole old array, but only the first length bytes carry content.
        System.arraycopy(buffer, 0, newbuf, 0, buffer.length );
        buffer = newbuf;
    }

    private void newLine() {
        ensureCapacity( 1 );
        buffer[ length++ ]=(byte) '\n';
    }

    public void draw(String s) {
        // The text is encoded first so that capacity is checked against the UTF-8 byte count,
        // which exceeds the character count for non-ASCII text.
        byte[] sBytes = getUtf8(s);
        int sLength = sBytes.length;
        ensureCapacity( sLength );
        System.arraycopy(sBytes, 0, buffer, length, sLength);
        length += sLength;
    }

    public void draw(boolean b) {
        if (b) {
            draw(strings[9]);
        }
        else {
            draw(strings[8]);
        }
    }

    /**
     * Dates are written in whatever form DateFormatter.w3cDate produces.
     */
    public void draw(Date date) {
        draw(DateFormatter.w3cDate(date));
    }

    /**
     * Everything here, including the security checks, uses the writer passed in, not the field
     * given to the constructor.
     */
    public void draw(DocumentWriter documentWriter) {
        // Serialize the metadata stream object.
        documentWriter.writeBeginObject();
        documentWriter.writeDictionaryOpen();
        documentWriter.writeName(typeName);
        documentWriter.writeName(subtypeName);
        documentWriter.writeName(headerName);
        documentWriter.writeName(versionName);
        // The two conditions are exact complements, so exactly one path below runs. With security
        // present and metadata left unencrypted, an entry holding a one-name array is added, and
        // the length is written as a plain number before writeBytesHeader. Otherwise,
        // onSectionStart receives the length and writeStream writes the buffer.
        if (documentWriter.getDocument().getSecurity() != null && 
                !documentWriter.getDocument().getSecurity().isMetadataEncrypted()) {
                documentWriter.writeName(encryptName);
                documentWriter.writeArrayOpen();
                documentWriter.writeName(filterName);
                documentWriter.writeArrayClose();
        }
        if ((documentWriter.getDocument().getSecurity() == null)
                || documentWriter.getDocument().getSecurity().isMetadataEncrypted()) {
            documentWriter.writeName(lengthName);
            documentWriter.onSectionStart(length);
            documentWriter.writeDictionaryClose();
            documentWriter.writeStream(buffer, length);
            documentWriter.writeEndObject();
            // The return stops the plain-number path below from running as well.
            return;
        }
        documentWriter.writeName(lengthName);
        documentWriter.writeNumber(length);
        documentWriter.writeDictionaryClose();
        documentWriter.writeBytesHeader(buffer, length);
        documentWriter.writeEndObject();
    }

    private static char[] toKeyChars( String s )
    {
        char[] chars = s.toCharArray();
        if( chars.length == 1 )
            chars[0] ^= '\u0017';
        return chars;
    }
    /**
     * Each table entry passes through here. Its characters are XORed in place by a five-key cycle
     * on position, and toKeyChars first XORs a one-character input with the fifth key.
     */
    private static String decodeString( char[] chars )
    {
        char[] out = chars;
        for( int i = 0, len = chars.length; i < len; i++ ) {
            char key;
            switch( i%5 ) {
                case 0: key = '@'; break;
                case 1: key = '$'; break;
                case 2: key = '\u0016'; break;
                case 3: key = 'e'; break;
                default: key = '\u0017'; break;
            }
            out[i] ^= key;
        }
        return new String(out).intern();
    }
    private static String[] strings = new String[] {
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars("")),
        decodeString(toKeyChars(""))
    };
}
