package com.dravomex.dynamicpdf;

// StreamEncoder combines the encoded version, the name/data block and the optional predictor
// and flag, and returns the result of Compressor.compress on the assembled bytes.
class StreamEncoder {

    private String name;
    private byte[] data;
    private boolean withTrailer;
    private int predictor;

    StreamEncoder(String name, byte[] data) {
        this(name, data, false);
    }

    StreamEncoder(String name, byte[] data, boolean withTrailer) {
        this(name, data, withTrailer, -1);
    }

    StreamEncoder(String name, byte[] data, boolean withTrailer, int predictor) {
        this.name = name;
        this.data = data;
        this.withTrailer = withTrailer;
        this.predictor = predictor;
    }

    // Concatenate the encoded 1, the name/data block, the encoded predictor when positive and
    // the flag marker when set, then compress.
    byte[] encode() {
        byte[] intBytes = (new IntegerEncoder()).encodeInt(1);
        byte[] block = (new PdfStreamBlock(name, data)).toBytes();
        byte[] markers = null;
        if (withTrailer) {
            markers = (new Marker2()).encodeMarker(withTrailer);
        }
        byte[] predictorBytes = null;
        if (predictor > 0) {
            predictorBytes = (new IntegerEncoder()).encodeInt(predictor);
        }
        int totalLen = intBytes.length + block.length;
        if (markers != null) totalLen += markers.length;
        if (predictorBytes != null) totalLen += predictorBytes.length;
        byte[] combined = new byte[totalLen];
        int i = 0;
        System.arraycopy(intBytes, 0, combined, i, intBytes.length); i += intBytes.length;
        System.arraycopy(block, 0, combined, i, block.length); i += block.length;
        if (predictorBytes != null) {
            System.arraycopy(predictorBytes, 0, combined, i, predictorBytes.length);
            i += predictorBytes.length;
        }
        if (markers != null) {
            System.arraycopy(markers, 0, combined, i, markers.length);
            i += markers.length;
        }
        return Compressor.compress(combined);
    }

    int getPredictor() {
        return this.predictor;
    }

    byte[] getData() {
        return this.data;
    }

    String getName() {
        return this.name;
    }
}
