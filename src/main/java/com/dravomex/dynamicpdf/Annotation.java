package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.IAnnotation;

public class Annotation extends Resource {
    private static byte[] typeValue = {};
    private static byte[] rectangleKey = {};
    private float bottom;
    private IAnnotation annotation;
    private int mcid;
    private boolean visible;
    private float left;
    private float top;
    private float right;
    private Tag tag;

    /**
     * Arguments come in the order left, top, right, bottom, which differs from the order of the
     * field assignments below.
     */
    public Annotation(float f, float f2, float f3, float f4, IAnnotation iAnnotation) {
        this.mcid = -1;
        this.visible = true;
        this.tag = null;
        this.left = f;
        this.right = f3;
        this.top = f2;
        this.bottom = f4;
        this.annotation = iAnnotation;
    }

    /**
     * draw emits exactly one begin/end object pair, matching this count.
     */
    public int getRequiredPdfObjects() {
        return 1;
    }

    public ResourceType getResourceType() {
        return ResourceType.ANNOTATION;
    }

    public float getLeft() {
        return this.left;
    }

    public float getRight() {
        return this.right;
    }

    public float getTop() {
        return this.top;
    }

    public float getBottom() {
        return this.bottom;
    }

    public void draw(DocumentWriter documentWriter) {
        documentWriter.writeBeginObject();
        documentWriter.writeDictionaryOpen();
        documentWriter.writeName(Resource.text_Type);
        documentWriter.writeName(typeValue);
        this.annotation.drawAnnotation(documentWriter);
        // Skipped when either the document or this annotation has no tag; the cast requires any
        // tag set here to be a StructureElement.
        if (!(documentWriter.getDocument().getTag() == null || this.tag == null)) {
            ((StructureElement) this.tag).writeParentReference(documentWriter, this.mcid);
        }
        documentWriter.writeName(rectangleKey);
        documentWriter.writeArrayOpen();
        // Written in the order left, top, right, bottom, as passed to the constructor.
        documentWriter.writeNumber(this.left);
        documentWriter.writeNumber(this.top);
        documentWriter.writeNumber(this.right);
        documentWriter.writeNumber(this.bottom);
        documentWriter.writeArrayClose();
        documentWriter.writeDictionaryClose();
        documentWriter.writeEndObject();
    }

    public int getSlotIndex() {
        return this.mcid;
    }

    public void setSlotIndex(int i) {
        this.mcid = i;
    }

    /**
     * Returns the flag set through setVisible, which is true by default.
     */
    public boolean isIndirect() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Tag getTag2() {
        return this.tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
