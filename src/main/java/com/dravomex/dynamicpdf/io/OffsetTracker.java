/*
 * Wraps one ObjectEntry, forwarding output calls to it and caching figures taken from it. The
 * offset field is written by layout, captureOffsets and captureOffset and read by getOffset and
 * assignIndices, so whichever setter ran last decides what those return.
 */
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
        this.writer.markUnreachable();
    }

    void writeByte(int b) {
        this.writer.lowerLevel(b);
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

    /**
     * Returns the number of objects recorded for this page.
     */
    int assignIndices() {
        return this.offset;
    }

    /**
     * Sets the number of objects of this page: for the first page, the objects of the first-page section.
     */
    void layout(int objectCount) {
        this.offset = objectCount;
    }

    void captureOffsets() {
        // Stores the entry's reference count, and in length the count including its header.
        this.offset = this.writer.countReferences();
        this.length = this.writer.countReferencesWithHeader();
    }

    void captureOffset() {
        this.offset = this.writer.countInnerRefs();
    }

    /**
     * delta moves the entry's numbering to startObj: startObj 50 with refCount 12 gives 38.
     */
    void computeDelta(int startObj) {
        this.delta = startObj - this.writer.getRefCount();
    }

    /**
     * Passes the caller's delta, not this.delta, on to the entry.
     */
    void writeTo(PdfWriter output, int incomingDelta, WidthTable widthTable) {
        this.writer.writeIndirect(output, incomingDelta, widthTable);
    }

    void writeIndirect(PdfWriter output) {
        this.writer.writeReferencesTo(output);
    }
}
