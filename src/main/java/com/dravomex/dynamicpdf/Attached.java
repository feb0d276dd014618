package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Attached {
    private static byte[] attachedName = {};
    private static byte[] firstEdgeName = {};
    private static byte[] secondEdgeName = {};
    private static byte[] thirdEdgeName = {};
    private static byte[] lastEdgeName = {};
    private boolean attachedFirst;
    private boolean attachedLast;
    private boolean attachedMiddle;
    private boolean attachedSecond;

    /**
     * Package-private; Artifact uses it for its default with no edges set.
     */
    Attached() {
        this.attachedFirst = false;
        this.attachedSecond = false;
        this.attachedMiddle = false;
        this.attachedLast = false;
    }

    public Attached(Edge edge) {
        this.attachedFirst = false;
        this.attachedSecond = false;
        this.attachedMiddle = false;
        this.attachedLast = false;
        addEdge(edge);
    }

    public Attached(Edge edge, Edge edge2) {
        this.attachedFirst = false;
        this.attachedSecond = false;
        this.attachedMiddle = false;
        this.attachedLast = false;
        addEdge(edge);
        addEdge(edge2);
    }

    public Attached(Edge edge, Edge edge2, Edge edge3) {
        this.attachedFirst = false;
        this.attachedSecond = false;
        this.attachedMiddle = false;
        this.attachedLast = false;
        addEdge(edge);
        addEdge(edge2);
        addEdge(edge3);
    }

    public Attached(Edge edge, Edge edge2, Edge edge3, Edge edge4) {
        this.attachedFirst = false;
        this.attachedSecond = false;
        this.attachedMiddle = false;
        this.attachedLast = false;
        addEdge(edge);
        addEdge(edge2);
        addEdge(edge3);
        addEdge(edge4);
    }

    private void addEdge(Edge edge) {
        // Enums.flag decides whether a case continues into the next case.
        boolean fallThrough = Enums.flag;
        // With the flag set, each case also sets the edges of the cases below it.
        switch (edge.getValue()) {
            case 0:
                this.attachedFirst = true;
                if (!fallThrough) {
                    return;
                }
            case 1:
                this.attachedSecond = true;
                if (!fallThrough) {
                    return;
                }
            case 2:
                this.attachedMiddle = true;
                if (!fallThrough) {
                    return;
                }
                // Reached only with the flag set, after code 2 has also set the middle edge; with
                // the flag, code 0 ends up setting all four edges.
                this.attachedLast = true;
                return;
            case 3:
                this.attachedLast = true;
                return;
            // Codes outside 0 to 3 are ignored and leave all edges unchanged.
            default:
                return;
        }
    }

    public void setEdge(Edge edge) {
        addEdge(edge);
    }

    public boolean getAttachedFirst() {
        return this.attachedFirst;
    }

    public boolean getAttachedSecond() {
        return this.attachedSecond;
    }

    public boolean getAttachedLast() {
        return this.attachedLast;
    }

    public boolean getAttachedMiddle() {
        return this.attachedMiddle;
    }

    public void writeAttached(PageWriter pageWriter) {
        // With no edge set, nothing is written, so no empty array appears.
        if (this.attachedFirst || this.attachedSecond || this.attachedMiddle || this.attachedLast) {
            pageWriter.writeName(attachedName);
            pageWriter.writeArrayStart();
            // Names go out in first, second, middle, last order, whatever order the edges were
            // added in.
            if (this.attachedFirst) {
                // Edge names use write rather than writeName, so their bytes are written as they
                // are.
                pageWriter.write(firstEdgeName);
            }
            if (this.attachedSecond) {
                pageWriter.write(secondEdgeName);
            }
            if (this.attachedMiddle) {
                pageWriter.write(thirdEdgeName);
            }
            if (this.attachedLast) {
                pageWriter.write(lastEdgeName);
            }
            pageWriter.writeArrayEnd();
        }
    }
}
