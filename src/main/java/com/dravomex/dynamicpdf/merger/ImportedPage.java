/*
 * Places a page from an existing PDF into the output document as a whole page, with the source's
 * dimensions and rotation. writePageContents drives the output. It may first replay the source
 * catalog's structure-tree handling. It then either references the source content and resources as
 * they are, or wraps the source content between two new content streams when something must be
 * drawn. Finally it copies the remaining source page-dictionary entries and writes StructParents.
 * The three import flags decide whether annotations, form fields and other dictionary entries come
 * across. backgroundElements are drawn in the stream that comes before the source content.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.io.BufferChunk;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Group;

public class ImportedPage extends Page
{
    private PdfPage sourcePage;    
    /**
     * Drawn inside its own q/Q pair in the prepend stream on every write; any entry makes
     * hasPageElements true and so forces the overlay path.
     */
    private Group backgroundElements = new Group();
    private boolean importAnnotations = true;
    private boolean importFormFields = true;
    private boolean importAllOtherData = true;
    /**
     * Passed to getFieldsByName whenever imported annotations or form fields are written.
     */
    private String layerName = "";
    private boolean logicalStructure = true;
    // set for appended pages: the merge has already imported their part of the structure tree
    private boolean structureImported = false;
    /**
     * Starts true, so a page that has not been written yet reports drawable; writePageContents
     * recomputes it each time from the same test that assigns the struct-parent id.
     */
    private boolean structParentsAssigned = true;
    
    public ImportedPage(String fileName, int sourcePageNumber)
    {
        // Each file-name constructor opens a new PdfDocument for the one page it takes.
        this(new PdfDocument(fileName).getPage(sourcePageNumber));
    }
    
    public ImportedPage(String fileName, int sourcePageNumber, float margin)
    {
        this(new PdfDocument(fileName).getPage(sourcePageNumber), margin);
    }

    public ImportedPage(PdfPage sourcePage) 
    {
        super(sourcePage.getPageInfo().toPageDimensions());
        this.sourcePage = sourcePage;        
        super.setRotate(sourcePage.getRotate());
    }

    public ImportedPage(PdfPage sourcePage, float margin)
    {
        super(sourcePage.getPageInfo().toPageDimensions());
        this.sourcePage = sourcePage;
        super.setRotate(sourcePage.getRotate());
        // Margins are the only thing this constructor adds over the single-argument one.
        super.getDimensions().setMargins(margin);
        importAnnotations = true;
        importFormFields = true;
        importAllOtherData = true;
        logicalStructure = true;
    }

    /**
     * The structure test (source extras or added elements, logicalStructure on, tag settings
     * present) is evaluated three times with the same inputs. So the id taken from the document
     * tag depth in the first block is the one written under StructParents in the last block.
     * Example: a tag depth of 4 gives StructParents 4 and leaves the depth at 5 for the next page.
     */
    public void writePageContents(DocumentWriter writer, int pageNumber, int diff)
    {
    	if(logicalStructure && !structureImported)
        {
            // Skipped when the merge has already imported this page's structure; the source page
            // index is passed 1-based.
            sourcePage.getPageTree().getDocument().getCatalog().applyOpenAction(writer.getDocument(), sourcePage.getTreeRoot(), sourcePage.getPageIndex() + 1, 1);
        }

        structParentsAssigned = (sourcePage.hasExtras() || hasPageElements(writer, pageNumber)) && logicalStructure && (writer.getDocument().getTagSettings() != null);

        // The source's required level is added before any content is written, so every later check
        // sees it.
        writer.getDocument().requireLicense(sourcePage.resolveVersion());

        if ((sourcePage.hasExtras() || hasPageElements(writer, pageNumber)) && logicalStructure && (writer.getDocument().getTagSettings() != null))
        {        
            writer.getDocument().requireLicense(4);            
            super.setStructParentId(writer.getDocument().getTagDepth());
            writer.getDocument().getTagSettings().addChildAt(getStructParentId(), writer.getObjectNumber());
        }

        // Added elements, a missing license or flattened form or signature fields all need new
        // content streams around the source content; otherwise drawContentsOnly reuses the source
        // content unchanged.
        if ((hasPageElements(writer, pageNumber) || (writer.getDocument().isLicenseMissing() || writer.getDocument().getForm().getOutput() == FormOutput.FLATTEN || writer.getDocument().getForm().getSignatureFieldsOutput() == FormFieldOutput.FLATTEN)))
        {
            drawWithOverlays(writer, pageNumber, diff);
            if ((PdfDocument.controlFlag != 0))
            {
                drawContentsOnly(writer, pageNumber);
            }
        }
        else
        {
            drawContentsOnly(writer, pageNumber);
        }
        
        if (importAllOtherData)
        {
            // Runs after Contents, Resources and Annots have been written, adding the source
            // dictionary's other entries.
            sourcePage.getPageDict().drawEntries(writer);
        }

        if ((sourcePage.hasExtras() || hasPageElements(writer, pageNumber)) && logicalStructure && (writer.getDocument().getTagSettings() != null))
        {
            // Only for parsed sources whose dictionary entries were not copied above: writes the
            // Tabs name followed by a one-byte name.
            if (sourcePage.isParsed() && !importAllOtherData)
            {
                writer.writeName(Page.text_Tabs);
                writer.writeName((byte) 83);
            }

            writer.getDocument().setTagDepth(super.getStructParentId() + 1);
            writer.writeName(Page.text_StructParents);
            writer.writeNumber(super.getStructParentId());
        }
    }

    /**
     * Two new streams share one PageResources. pageWriter holds the prepend elements and ends with
     * q; overlayWriter starts with Q and holds the append elements and any imported annotations
     * drawn into the page. The Contents array lists pageWriter, then the source streams, then
     * overlayWriter. The source content therefore runs inside the q/Q pair and cannot leave
     * graphics state behind for the overlay.
     */
    private void drawWithOverlays(DocumentWriter writer, int pageNumber, int diff)                            
    {
        int controlFlag = PdfDocument.controlFlag;

        PageResources resources = new PageResources();
        PageWriter pageWriter = new PageWriter(this, resources, writer, writer.getCompressor(), pageNumber, diff);
                
        drawPrepend(pageWriter);
        pageWriter.write_q_(false);
        PageWriter overlayWriter = new PageWriter(this, resources, writer, writer.getTertiaryCompressor(), pageNumber, diff);
                        
        overlayWriter.write_Q(false);        
        drawAppend(overlayWriter);

        if (hasImportedFormFields())
        {                
            sourcePage.getAnnotationList().writeToPage(overlayWriter, writer.getDocument().getFieldsByName(layerName), importFormFields, importAnnotations, pageNumber, logicalStructure);
        }

        // Both writers' license flags are added before the license check, so content drawn into
        // them counts toward it.
        writer.getDocument().requireLicense(overlayWriter.getLicenseFlags());
        writer.getDocument().requireLicense(pageWriter.getLicenseFlags());
                
        // Without a license, watermarks are written into both streams before their page buffers
        // are created.
        if (writer.getDocument().isLicenseMissing())
        {
            BufferChunk overlayChunk = pageWriter.finishBuffer();

            pageWriter.drawWatermarkPrepend();
            pageWriter.createBuffer(overlayChunk);

            overlayWriter.drawWatermarkAppend();
            
            overlayWriter.createPageBuffer();
            if ((controlFlag != 0))
            {
                pageWriter.createPageBuffer();
                overlayWriter.createPageBuffer();
            }
        }
        else
        {
            pageWriter.createPageBuffer();
            overlayWriter.createPageBuffer();
        }

        writer.writeName(Page.text_Contents);
        writer.writeArrayOpen();
        writer.writeReferenceUnique(pageWriter);

        // An array of source streams has its items written inline into this Contents array, and a
        // single reference becomes one entry. With controlFlag zero, the array case leaves the
        // block at once.
        sourceContents:
        {
            if (sourcePage.getContentObject() != null)
            {
                if (sourcePage.getContentObject().getType() == ObjectType.ARRAYOBJECT)
                {
                    ((PdfArray)sourcePage.getContentObject()).drawItems(writer);
                    if ((controlFlag == 0))
                    {
                        break sourceContents;
                    }
                }

                if (sourcePage.getContentObject().getType() == ObjectType.REFERENCEOBJECT)
                {
                    sourcePage.getContentObject().draw(writer);
                }
            }
        }

        writer.writeReferenceUnique(overlayWriter);
        writer.writeArrayClose();
        
        // The new streams' resources are combined with the source resources by writeResources.
        writeResources(writer, resources);

        // Annotation order is prepend-stream annotations, then imported ones, then overlay
        // annotations; the key is omitted when all three are empty.
        if (hasImportedFormFields() || (pageWriter.getAnnotations().getCount() > 0) || (overlayWriter.getAnnotations().getCount() > 0))
        {
            writer.writeName(Page.text_Annots);
            writer.writeArrayOpen();
            pageWriter.getAnnotations().writeAnnotations(writer);

            if (hasImportedFormFields())
            {
                sourcePage.getAnnotationList().writeResources(writer, writer.getDocument().getFieldsByName(layerName), importFormFields, importAnnotations, pageNumber, logicalStructure);
            }

            overlayWriter.getAnnotations().writeAnnotations(writer);
            writer.writeArrayClose();
        }
    }

    /**
     * Writes no new stream: the source Contents value is copied as it is (reference or array),
     * followed by the source resources and any imported annotations.
     */
    private void drawContentsOnly(DocumentWriter writer, int pageNumber)
    {
        if (sourcePage.getContentObject() != null)
        {
            writer.writeName(Page.text_Contents);
            sourcePage.getContentObject().draw(writer);
        }

        this.writeResources(writer, null);

        if (hasImportedFormFields())
        {
            writer.writeName(Page.text_Annots);
            writer.writeArrayOpen();
            sourcePage.getAnnotationList().writeResources(writer, writer.getDocument().getFieldsByName(layerName), importFormFields, importAnnotations, pageNumber, logicalStructure);
            writer.writeArrayClose();
        }
    }

    private boolean hasImportedFormFields() 
    {
        // False when the source has no annotation list, or when none of its entries is selected by
        // the form-field and annotation flags.
        return (sourcePage.getAnnotationList() != null) && sourcePage.getAnnotationList().hasEntries(importFormFields, importAnnotations);
    }

    /**
     * With no new resources, only the source dictionary is written (nothing if the source has
     * none). With no source resources, only the new ones are drawn. Otherwise both go to the
     * source resources' writeResources.
     */
    private void writeResources(DocumentWriter writer, PageResources resources)
    {
        int controlFlag = PdfDocument.controlFlag;
        if (resources == null)
        {
            if (sourcePage.getResources() == null)
            {
                return;
            }

            sourcePage.getResources().writeContent(writer);

            if ((controlFlag == 0))
            {
                return;
            }
        }

        if (sourcePage.getResources() == null)
        {
            resources.draw(writer);

            if ((controlFlag == 0))
            {
                return;
            }
        }

        sourcePage.getResources().writeResources(writer, resources);
    }

    protected void drawPrepend(PageWriter writer)
    {
        if (sourcePage.getResources() != null)
        {
            // New resource names start counting from the source resources' index.
            writer.getResources().setStartingNameNumber(sourcePage.getResources().getIndex());
        }

        super.drawPrepend(writer);

        if (backgroundElements.size() > 0)
        {
            writer.write_q_(true);
            backgroundElements.draw(writer);
            writer.write_Q(true);
        }
    }

    public boolean getImportAnnotations()
    {
        return importAnnotations;
    }

    public void setImportAnnotations(boolean importAnnotations)
    {
        this.importAnnotations = importAnnotations;
    }

    public boolean getImportFormFields()
    {
        return importFormFields;
    }

    public void setImportFormFields(boolean importFormFields)
    {
        this.importFormFields = importFormFields;
    }

    public boolean getImportAllOtherData()
    {
        return importAllOtherData;
    }

    public void setImportAllOtherData(boolean importAllOtherData)
    {
        this.importAllOtherData = importAllOtherData;
    }

    protected boolean hasPageElements(DocumentWriter writer, int pageNumber)
    {
        // Non-short-circuit OR, so the base check always runs even when background elements exist.
        return  super.hasPageElements(writer, pageNumber) | (backgroundElements.size() > 0);
    }
    
    public Group getBackgroundElements()
    {
        return backgroundElements;
    }

    public PdfPage getPdfPage()
    {
        return sourcePage;
    }

    public boolean getLogicalStructure()
    {
        return logicalStructure;
    }

    /**
     * Called by the merge for appended pages whose structure it has already imported, so
     * writePageContents skips the catalog replay.
     */
    void setStructureImported(boolean structureImported)
    {
        this.structureImported = structureImported;
    }

    public void setLogicalStructure(boolean logicalStructure)
    {
        this.logicalStructure = logicalStructure;
    }

    public boolean isDrawable()
    {
        // Reflects the structure test from the most recent writePageContents, or true before the
        // first one.
        return structParentsAssigned;
    }


}
