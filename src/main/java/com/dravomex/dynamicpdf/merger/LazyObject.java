/*
 * Defers reading one numbered object of a source document until first use, then keeps what it
 * became in a single state field. The first caller fixes that role. Plain loads wrap the object in
 * a ResourceHolder, while the page, page-content, form-field, bead and page-tree paths install
 * their own wrappers. Methods that are not given an ObjectContext open a reader from the
 * document's data source and close it after loading. The form-field and bead methods load again on
 * every call, while the other loaders reuse the stored state.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.forms.PdfForm;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;

public abstract class LazyObject
{
    LazyObject(int objectNumber, PdfDocument source)
    {
        state = null;
        this.objectNumber = objectNumber;
        document = source;
    }

    public abstract PdfObject loadPdfObject(ObjectContext context);

    /**
     * For stream objects only; the cast fails for anything else held in state.
     */
    PdfStream getLoadedObject(ObjectContext context)
    {
        if(state == null)
            state = new ResourceHolder(loadPdfObject(context));
        return (PdfStream)state.getObject();
    }

    public Resource getResource()
    {
        if(state == null)
        {
            // Opens a reader just for this load and closes it once the object is wrapped.
            ObjectContext context = document.getDataSource().createReader();
            state = new ResourceHolder(loadPdfObject(context));
            context.close();
        }
        return state.getResource();
    }

    public void drawReference(DocumentWriter writer)
    {
        if(state == null)
        {
            ObjectContext context = document.getDataSource().createReader();
            state = new ResourceHolder(loadPdfObject(context));
            context.close();
        }
        // A loaded null object is written as a null rather than as a reference.
        if(state.getObject() == null)
        {
            writer.writeNull();
            return;
        }
        state.write(writer);
    }

    public void writeObject(DocumentWriter writer)
    {
        if(state == null)
        {
            ObjectContext context = document.getDataSource().createReader();
            state = new ResourceHolder(loadPdfObject(context));
            context.close();
        }
        state.writeExtras(writer);
    }

    public PdfWritableElement getState()
    {
        return state;
    }

    public PdfPage createPage(int ix, PageNode parent)
    {
        // Needs state already loaded as a dictionary. The page then replaces that state, so later
        // reads go through the PageEntry.
        PdfPage page = new PdfPage((PdfDictionaryObject)state.getObject(), ix, parent);
        state = new PageEntry(page);
        return page;
    }

    public PdfContent getPageContent(ResourceList resources, int resourceId, ObjectContext context, PdfPage page)
    {
        // A form field that has claimed this object keeps its own dictionary. Otherwise the
        // content is built once and cached as a ContentWriter.
        if(state instanceof FormFieldResource)
            return state.getDictionary();
        if(state == null || state.getDictionary() == null)
        {
            PdfDictionaryObject d = (PdfDictionaryObject)loadPdfObject(context);
            PageFormEntry entry = new PageFormEntry(resources, resourceId, d, page);
            state = new ContentWriter(entry);
        }
        return state.getDictionary();
    }

    public PdfFormField getFormField(IndirectReference existing, PdfForm form, ObjectContext context)
    {
        PdfDictionaryObject d = (PdfDictionaryObject)loadPdfObject(context);
        PdfFormField ret = PdfFormField.create(context, form, existing.getObjectNumber(), null, d);
        return ret;
    }

    public PdfFormField getFormField(IndirectReference existing, PdfForm form, PdfFormField parent, ObjectContext context)
    {
        PdfDictionaryObject d = (PdfDictionaryObject)loadPdfObject(context);
        PdfFormField ret = PdfFormField.create(context, form, existing.getObjectNumber(), parent, d);
        // Only other-type fields take over the state, replacing whatever was there.
        if(ret.isOtherType())
            state = new FormFieldResource(ret);
        return ret;
    }

    public ResourceObject getPdfBead(IndirectReference existing, ObjectContext context)
    {
        PdfDictionaryObject d = (PdfDictionaryObject)loadPdfObject(context);
        ResourceObject ret = new ResourceObject(context, d, this);
        // The bead wrapper becomes state only if nothing has claimed it yet, but each call still
        // returns a freshly loaded ResourceObject.
        if(state == null)
            state = new ResourceReference(context, ret);
        return ret;
    }

    public PdfPage getCurrentPage()
    {
        return state == null ? null : state.getPage();
    }

    PdfDocument getDocument()
    {
        return document;
    }

    public PdfObject getOrLoad(ObjectContext context)
    {
        if(state == null)
            state = new ResourceHolder(loadPdfObject(context));
        return state.getObject();
    }

    public ObjectOffsetTable getOrLoadPageTree(ObjectContext context)
    {
        if(state == null)
        {
            // The stream is parsed into an offset table once, and later calls return the table
            // cached in state.
            ObjectOffsetTable ret = new ObjectOffsetTable((PdfStream)loadPdfObject(context));
            state = new UnsupportedObjectEntry(ret);
        }
        return state.getContentStream();
    }

    public int getObjectNumber()
    {
        return objectNumber;
    }

    public void setObjectNumber(int newNumber)
    {
        objectNumber = newNumber;
    }

    private PdfDocument document;
    private PdfWritableElement state;
    private int objectNumber;
}
