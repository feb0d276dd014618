package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.CustomPropertyList;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * Provides functionality for XMP metadata header/stream.
 */
public class XmpMetadata extends Resource {
    private ArrayList schemas;

    private DublinCoreSchema dublinCore;
    private BasicSchema basicSchema;
    private XmpInfoSchema pdfSchema;
    private CustomPropertyList customProperties;
    private boolean suppressCustom = false;

    /**
     * Initializes the XmpMetadata instance.
     */
    public XmpMetadata() {
        initSchemas();
    }

    /**
     * Adds another schema to the XmpMetadata object.
     * @param schema The XmpSchema object to add to the XmpMetadata collection.
     */
    public void addSchema(XmpSchema schema) {
        if(schemas == null){
            schemas = new ArrayList();
        }
        schemas.add(schema);
        if (schema.suppressesCustomProperties()) {
            suppressCustom = true;
        }
    }

    /**
     * Gets the Dublin Core schema object.
     * @return DublinCoreSchema The DublinCoreSchema object within the XmpMetadata. 
     */
    public DublinCoreSchema getDublinCore(){
        return dublinCore;
    }

    /**
     * Gets the Basic schema object.
     * @return BasicSchema The BasicSchema object within the XmpMetadata.
     */
    public BasicSchema getBasicSchema(){
        return basicSchema;
    }

    /**
     * Gets the number of required objects for the XmpMetadata object.
     * @return int The number of objects in the XmpMetadata object.
     */
    public int getRequiredPdfObjects() {
        return 1;
    }

    /**
     * Draws resource to DocumentWriter object
     * @param writer {@link DocumentWriter}
     */
    public void draw(DocumentWriter writer) {
        XmpWriter xmpWriter = new XmpWriter(writer);
        xmpWriter.drawHeader();
        if (schemas != null) {
            // when the flag is set, the first schema is drawn before the bound is checked
            boolean skipCheck = XmpDataType.flag;
            for(int i = 0; skipCheck || i < schemas.size(); i++, skipCheck = false) {
                ((XmpSchema) schemas.get(i)).draw(xmpWriter);
            }
        }
        dublinCore.draw(xmpWriter);
        basicSchema.draw(xmpWriter);
        pdfSchema.draw(xmpWriter);

        if (customProperties != null && !suppressCustom) {
            customProperties.writeXmp(xmpWriter);
        }

        xmpWriter.drawMetadata();
        xmpWriter.draw(writer);
    }

    /**
     * Initializes the standard XMP schema objects.
     */
    private void initSchemas(){
        dublinCore = new DublinCoreSchema();
        basicSchema = new BasicSchema();
        pdfSchema = new XmpInfoSchema();
     
    }
    
    /**
     * Gets the schemas in the XMP metadata stream.
     */
    public ArrayList getSchemas() {
        return schemas;
    }

    /**
     * The custom properties for this XMP metadata stream.
     * @param customProperties Custom properties collection
     */
    public void setCustomProperties(CustomPropertyList customProperties) {
        this.customProperties = customProperties;
    }


}
