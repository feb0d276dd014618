/*
 * Holds a prepared byte array and writes it out as one PDF object, reporting its resource type as
 * a font.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class SingleByteEncodingResource extends Resource {
    private byte[] data;

    public SingleByteEncodingResource(long objId, byte[] data) {
        super(objId);
        this.data = data;
    }

    public int getRequiredPdfObjects() {
        return 1;
    }

    public void draw(DocumentWriter docWriter) {
        // The bytes are written unchanged inside a single begin/end object pair, matching the one
        // object reported by getRequiredPdfObjects.
        docWriter.writeBeginObject();
        docWriter.write(this.data);
        docWriter.writeEndObject();
    }

    public ResourceType getResourceType() {
        return ResourceType.FONT;
    }
}
