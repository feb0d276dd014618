/*
 * Turns a source page into a form XObject. draw writes a dictionary with Type XObject, Subtype
 * Form, a bounding box, the source resources and the source content stream's compressed bytes. The
 * bounding box comes from the chosen page box (crop box unless setBoundaries says otherwise), with
 * each edge moved by a clip value. ImportedPageArea and ImportedPageData paint it with Do and read
 * its box edges and sizes to build their transforms, so changing a clip value moves their
 * placement as well.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class ImportedPageContents extends Resource
{
    /**
     * Key names written before the box array and before the resources, respectively.
     */
    private static byte[] bboxName = {};
    private static byte[] resourcesName = {};
    private PdfPage sourcePage;
    private Dimensions dimensions;
    /**
     * All clip values start at zero, so the box equals the chosen page box until one is set.
     */
    private float clipRight = 0f;
    private float clipTop = 0f;
    private float clipLeft = 0f;
    private float clipBottom = 0f;

    public ImportedPageContents(String fileName, int sourcePageNumber)
    {
        this(new PdfDocument(fileName).getPage(sourcePageNumber), PdfPageBoundaries.CROP_BOX);
    }
   
    public ImportedPageContents(PdfPage sourcePage)
    {
        this(sourcePage, PdfPageBoundaries.CROP_BOX);
    }

    public ImportedPageContents(String fileName, int sourcePageNumber, PdfPageBoundaries boundary)
    {
        this(new PdfDocument(fileName).getPage(sourcePageNumber), boundary);
    }

    public ImportedPageContents(PdfPage sourcePage, PdfPageBoundaries boundary)   
    {
        this.sourcePage = sourcePage;
        this.setBoundaries(boundary);
    }

    /// <summary>
    /// Determines which Cropping Boundary the ImportedPageContents object will be bounded to. The default value is <see cref="PdfPageBoundaries.CROP_BOX"/>.
    /// </summary>
    /// <param name="boundary">A <see cref="PdfPageBoundaries"/> member indicating what boundary to use.</param>
    public void setBoundaries(PdfPageBoundaries boundary)
    {        
        this.dimensions = this.sourcePage.getPageInfo().getBox(boundary);
    }

    public ResourceType getResourceType()
    {
        return ResourceType.XOBJECT;
    }

    public void draw(DocumentWriter writer)
	{
        // The bytes are read first because whether they exist decides how the dictionary ends.
        byte[] buffer = sourcePage.getContentStream().getCompressedBytes();        

        writer.writeBeginObject();
        writer.writeDictionaryOpen();

        writer.writeName(Resource.text_Type);
        writer.writeName(Resource.text_XObject);
        
        writer.writeName(Resource.text_SubType);
        writer.writeName(Resource.text_Form);

        writer.writeName(bboxName);        
        writer.writeArrayOpen();                        
        writer.writeNumber(this.getBoxLeft());
        writer.writeNumber(this.getBoxBottom());
        writer.writeNumber(this.getBoxRight());
        writer.writeNumber(this.getBoxTop());
        writer.writeArrayClose();
                
        if (sourcePage.getResources() != null)
        {
            writer.writeName(resourcesName);            
            sourcePage.getResources().writeResources(writer, null);
        }

        if (buffer != null)
        {
            writer.writeName(Resource.text_Filter);
            writer.writeName(Resource.text_FlateDecode);
            writer.writeName(Resource.text_Length);
            writer.onSectionStart(buffer.length);
            writer.writeDictionaryClose();
            writer.writeStream(buffer, 0, buffer.length);
        }

        if (buffer == null)
        {
            writer.writeDictionaryClose();
        }

        writer.writeEndObject();
    }

     public int getRequiredPdfObjects()
    {
        // Matches draw, which writes exactly one object.
        return 1;
    }

    public float getClipLeft()
    {
        return this.clipLeft;
    }

    public void setClipLeft(float clipLeft)
    {
        this.clipLeft = clipLeft;
    }

    public float getClipRight() 
    {
        return this.clipRight;
    }

    public void setClipRight(float clipRight)
    {
        this.clipRight = clipRight;
    }

    public float getClipTop()
    {
        return this.clipTop;
    }

    public void setClipTop(float clipTop)
    {
        this.clipTop = clipTop;
    }

    public float getClipBottom()
    {
        return this.clipBottom;
    }

    public void setClipBottom(float clipBottom)
    {
        this.clipBottom = clipBottom;
    }

    /**
     * Left adds clipLeft, right subtracts clipRight, bottom subtracts clipTop and top adds
     * clipBottom. Example: a box of 0, 612, 792, 0 with clips 10, 20, 30, 40 gives edges 10, 592,
     * 762, 40.
     */
    float getBoxLeft()
    {        
        return this.dimensions.getLeft() + this.getClipLeft();
    }

    float getBoxRight()
    {
        return this.dimensions.getRight() - this.getClipRight();
    }

    float getBoxBottom()
    {
        return this.dimensions.getBottom() - this.getClipTop();
    }

    float getBoxTop()
    {
        return this.dimensions.getTop() + this.getClipBottom();
    }

    /// <summary>
    /// Gets the width of the object.
    /// </summary>
    /// <value>The width of the object.</value>
    public float getWidth()
    {
        // With the example edges above, 592 minus 10 gives 582.
        return this.getBoxRight() - this.getBoxLeft();
    }

    /// <summary>
    /// Gets the height of the object.
    /// </summary>
    public float getHeight()
    {
        // Bottom minus top, so the example edges give 762 minus 40, or 722.
        return this.getBoxBottom() - this.getBoxTop();
    }

    Dimensions getDimensions()
    {
        return this.dimensions;
    }

    /**
     * Replaces the box without going through setBoundaries; the clip values still apply on top of
     * it.
     */
    void setDimensions(Dimensions dimensions)
    {
        this.dimensions = dimensions;
    }

    PdfPage getSourcePage()
    {
        return sourcePage;
    }

    void setSourcePage(PdfPage sourcePage)
    {
        this.sourcePage = sourcePage;
    }
}
