package com.dravomex.dynamicpdf.merger;

import java.util.zip.Deflater;

/**
 * Holds the content of a page, read from a single stream or an array of streams,
 * together with its flate compressed form.
 */
public class PageContentStream {

    private PdfObject source;
    private byte[] rawBytes;
    private DataSource resolver;
    private byte[] compressedBytes;

    /**
     * Initializes an instance of the PageContentStream class.
     * @param source the PdfObject from which to get the stream.
     * @param resolver the source of the ObjectContext used for reading
     */
    public PageContentStream( PdfObject source, DataSource resolver ) {
        this.source = source;
        this.resolver = resolver;
    }

    private void loadContent() {
        if ( rawBytes != null ) {
            return;
        }
        ObjectContext context = resolver.createReader();

        if ( source != null ) {
            if ( source.getType() == ObjectType.ARRAYOBJECT ) {
                loadContentArray( context, ( PdfArray ) source );
            }
            else {
                // This is a stream reference.
                loadStream( context, ( IndirectReference ) source );
            }
        }
        context.close();
    }

    private void loadContentArray( ObjectContext context, PdfArray contentArray ) {
        byte[][] buffers = new byte[ contentArray.size() ][];
        int totalLen = 0;
        for ( int i = 0; i < contentArray.size(); i++ ) {
            // Load each source stream into memory as a byte array.
            PdfStream stream = resolveStream( context, ( IndirectReference ) contentArray.getItem( i ) );
            byte[] streamBytes = stream.getDecodedBytes();
            buffers[ i ] = streamBytes;
            totalLen += streamBytes.length;

        }

        // Construct our buffer, with a line feed after each stream.
        rawBytes = new byte[ totalLen + contentArray.size() ];
        int offset = 0;

        for ( int i = 0; i < buffers.length; i++ ) {
            System.arraycopy( buffers[ i ], 0, rawBytes, offset, buffers[ i ].length );
            offset += buffers[ i ].length;
            rawBytes[ offset++ ] = '\n';
        }
    }

    private PdfStream resolveStream( ObjectContext context, IndirectReference ref ) {
        PdfStream stream = null;
        if ( ref != null ) {
            stream = ( PdfStream ) ref.getDocument().getXrefTable().getIndirectObject( ref ).getOrLoad( context );
        }
        return stream;
    }

    private void loadStream( ObjectContext context, IndirectReference contentRef ) {
        PdfStream stream = resolveStream( context, contentRef );
        if ( stream != null ) {
            rawBytes = stream.getDecodedBytes();
        }
    }

    /**
     * Returns the bytes for a flate compressed array
     *   
     * @return all of the bytes for the array
     * */
    public byte[] getCompressedBytes() {
        if ( compressedBytes != null ) {
            return compressedBytes;
        }
        loadContent(); // No-op if loaded.
        if ( rawBytes != null ) {
            Deflater compressor = new Deflater();
            compressor.setInput( rawBytes, 0, rawBytes.length );
            compressor.finish();

            // Scale in case the stream is not compressible.
            byte[] buffer = new byte[ ( int ) ( rawBytes.length * 1.002f + 12 ) ];
            int len = compressor.deflate( buffer );
            compressedBytes = new byte[ len ];
            System.arraycopy( buffer, 0, compressedBytes, 0, len );
        }
        return compressedBytes;
    }

    /**
     * Gets the bytes from the content stream
     *   
     * @return all of the bytes for the array
     * */
    public byte[] getBytes() {
        if ( rawBytes != null ) {
            return rawBytes;
        }
        loadContent(); // No-op if loaded.
        return rawBytes;
    }
}
