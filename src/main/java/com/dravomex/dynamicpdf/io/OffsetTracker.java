package com.dravomex.dynamicpdf.io;

class OffsetTracker {
    private int offset = 0;
    private int length = 0;
    private int delta = 0;
    private ObjectEntry writer;

    OffsetTracker(ObjectEntry writer) {
        this.writer = writer;
    }

    void flush() {
        this.writer.getBody().flush();
    }

    void writeByte(int b) {
        this.writer.getBody().writeByte(b);
    }

    ObjectEntry getWriter() {
        return this.writer;
    }

    int getDelta() {
        return this.delta;
    }

    void setDelta(int delta) {
        this.delta = delta;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return this.length;
    }

    void captureOffsets() {
        this.offset = this.writer.getStartPosition();
        this.length = this.writer.getBody().getLength();
    }

    void captureOffset() {
        this.offset = this.writer.getEndPosition();
    }

    void computeDelta(int startObj) {
        this.delta = startObj - this.writer.getPosition();
    }

    void writeTo(PdfWriter output, int incomingDelta, WidthTable widthTable) {
        this.writer.getBody().writeTo(output, incomingDelta, widthTable);
    }

    void writeIndirect(PdfWriter output) {
        this.writer.getBody().writeIndirect(output);
    }
}
