/*
 * Wraps a signature field read from an existing PDF so that it can be written back as a
 * SignatureField. drawDictionary copies the source field's entries, resources, default appearance,
 * appearance dictionary and appearance state, and adds page and structure references.
 * drawOnPageIndex paints the source appearance stream onto the page only when flattening is chosen
 * at the field, signature-field or form level, and loads that stream object through
 * loadAppearance.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTreeRoot;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.LazyObject;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfObjectResource;
import com.dravomex.dynamicpdf.merger.StringObject;

public class SignatureFieldWidget
    extends SignatureField
{

    /**
     * Source field that supplies the name, flags, geometry and the dictionary entries copied on
     * output.
     */
    private PdfSignatureField signatureField;

    /**
     * One-based page number. It is used for the page reference when positive and, minus one, to
     * find the page when painting.
     */
    private int pageNumber;
    
    /**
     * Package-private constructor that copies the name, flags, annotation kind and the optional
     * alternate and mapping names from the source field.
     */
    SignatureFieldWidget(PdfSignatureField field, int pageNumber1)
    {
        super(field.getName(), field.getFlags().getValue());
        super.setAnnotation(field.isOtherType());
        signatureField = field;
        pageNumber = pageNumber1;
        if (field.getAlternateName() != null)
            super.setAlternateName(field.getAlternateName().getText());
        if (field.getMappingName() != null)
            super.setMappingName(field.getMappingName().getText());
    }

    // public method overrides

    public PdfFormField toPdfFormField()
    {
        return signatureField;
    }

    protected void drawDictionary(DocumentWriter document_writer)
    {
        Object obj = null;
        StructureTreeRoot structuretreeroot = document_writer.getDocument().getTagSettings();
        // Attaches the matching tagged structure element from the source page, as the list-box
        // widget does. This happens only for an indirect widget whose source field is included.
        if (signatureField.isPageIndexKnown() && structuretreeroot != null)
        {
            StructureElement structureelement = structuretreeroot.findElement(signatureField.getDictionary().getOwner().getDocument().getPage(signatureField.getOriginalPageNumber()), signatureField.getPageIndex(), signatureField.getIndex());
            if (structureelement != null && super.isIndirect() && signatureField.isIncluded())
            {
                super.setStructureElement(structureelement);
                structureelement.onResource(this, signatureField.getOriginalPageNumber() - 1);
                structuretreeroot.registerElement(structureelement);
            }
        }
        
        // Source entries are written first, then base entries. Resources and the default
        // appearance are written only when found on the field.
        this.signatureField.drawEntries(document_writer);
        super.drawDictionary(document_writer);
        Resource resource = signatureField.findResources();
        if (resource != null)
            getForm().writeDefaultResourcesReference(document_writer, resource);
        
        StringObject stringobject = signatureField.findDefaultAppearance();
        if (stringobject != null)
            getForm().writeDefaultAppearanceStream(document_writer, stringobject);
            
        if (signatureField.getAppearanceDict() != null)
        {
            document_writer.writeName(FormField.text_AP);
            signatureField.getAppearanceDict().draw(document_writer);
        }
        if (signatureField.getNumberObject() != null)
        {
            document_writer.writeName(FormField.text_AS);
            signatureField.getNumberObject().draw(document_writer);
        }
        // A page reference is written only for a positive page number.
        if (pageNumber > 0)
        {
            document_writer.writeName((byte)80);
            document_writer.writeReferenceShallow(document_writer.getPageObject(pageNumber));
        }
        if (getStructureElement() != null && getSlotIndex() != -1)
            getStructureElement().writeParentReference(document_writer, getSlotIndex());
    }

    public void drawOnPageIndex(PageWriter page_writer, int i)
    {
        // Without a source appearance dictionary, nothing is drawn.
        if (signatureField.getAppearanceDict() == null)
            return;
        // Flattens when the field says FLATTEN, or when it says INHERIT and signature fields are
        // set to FLATTEN, or when both say INHERIT and the whole form output is FLATTEN. Any other
        // combination leaves the page untouched.
        if (getFormFieldOutput() == FormFieldOutput.FLATTEN || (getFormFieldOutput() == FormFieldOutput.INHERIT && page_writer.getDocument().getForm().getSignatureFieldsOutput() == FormFieldOutput.FLATTEN) || ((getFormFieldOutput() == FormFieldOutput.INHERIT && page_writer.getDocument().getForm().getSignatureFieldsOutput() == FormFieldOutput.INHERIT && page_writer.getDocument().getForm().getOutput() == FormOutput.FLATTEN)))
        {
            PdfObject pdfobject = loadAppearance();
            if (pdfobject == null)
                return;
            page_writer.write_q_();
            // Finds the page with pageNumber rather than i. It translates to the field's left edge
            // and top in PDF coordinates and draws the loaded object as an XObject between save
            // and restore.
            page_writer.write_cm(1.0F, 0.0F, 0.0F, 1.0F, signatureField.getRectangle().getLeft().getFloatValue(), page_writer.getDimensions().getPdfY(signatureField.getY(page_writer.getDocument().getPages().getPage(pageNumber - 1)) + signatureField.getHeight()));
            page_writer.write_Do(new PdfObjectResource(pdfobject));
            page_writer.write_Q();
        }
    }

    private PdfObject loadAppearance()
    {
        // look up the referenced appearance stream among the appearance dictionary entries
        for (ObjectEntry objectentry = signatureField.getAppearanceDict().getFirstEntry(); (objectentry != null ? 1 : 0) != 0; objectentry = objectentry.getNext())
        {
            // Only the first visible entry with the matching name whose value is an indirect
            // reference is used; all other entries are skipped.
            if (objectentry.isVisible() && objectentry.getHeader().getName().equals("") && objectentry.getValue().getType() == ObjectType.REFERENCEOBJECT)
            {
                IndirectReference indirectreference = (IndirectReference)objectentry.getValue();
                // Resolves the reference through the owning document's cross-reference table. An
                // object missing there yields null, so nothing is drawn.
                LazyObject lazyobject = indirectreference.getDocument().getXrefTable().getIndirectObject(indirectreference.getObjectNumber());
                if (lazyobject == null)
                    return null;
                // A new reader from the document's data source loads the object, and the reader is
                // closed before the object is returned.
                ObjectContext context = indirectreference.getDocument().getDataSource().createReader();
                PdfObject appearance = lazyobject.loadPdfObject(context);
                context.close();
                return appearance;
            }
        }
        return null;
    }
}
