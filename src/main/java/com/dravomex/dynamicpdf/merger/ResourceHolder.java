/*
 * Holds a loaded object and creates, on first need, the Resource that stands for it in output.
 * getResource returns a font resource for a dictionary whose entry with a particular header hash
 * holds a particular name hash, and a generic object resource otherwise. write and writeExtras
 * fall back to a generic resource when none exists yet. All three reuse whichever resource was
 * created first.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

class ResourceHolder extends PdfWritableElement
{
    ResourceHolder(PdfObject obj)
    {
        super(obj);
        resource = null;
    }
    
    Resource getResource()
    {
        if(resource == null)
            resource = createResource();
        return resource;
    }
    
    private PdfObjectResource createResource()
    {
        if(super.getObject() instanceof PdfDictionaryObject)
        {
            PdfDictionaryObject pdo = (PdfDictionaryObject)super.getObject();
            // Only the first entry with the matching header hash decides the result, and its value
            // must be a name object.
            for(ObjectEntry entry = pdo.getFirstEntry(); entry != null; entry = entry.getNext())
                if(entry.getHeader().getHash() == 5479461)
                {
                    if(((PdfNameObject)entry.getValue()).getHash() == 1768372)
                        return new FontResource(pdo);
                    return new PdfObjectResource(super.getObject());
                }
    
            return new PdfObjectResource(super.getObject());
        } else
        {
            return new PdfObjectResource(super.getObject());
        }
    }

    public void write(DocumentWriter writer)
    {
        // If write runs before getResource, the generic resource is kept, and later getResource
        // calls return it even for a font dictionary.
        if(resource == null)
            resource = new PdfObjectResource(getObject());
        writer.writeReference(resource);
    }
    
    void writeExtras(DocumentWriter writer)
    {
        if(resource == null)
            resource = new PdfObjectResource(getObject());
        // Writes the same cached resource shallowly; LazyObject.writeObject reaches it through
        // this method.
        writer.writeReferenceShallow(resource);
    }
    
    private Resource resource;
}
