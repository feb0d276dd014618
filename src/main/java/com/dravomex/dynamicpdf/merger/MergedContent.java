/*
 * Wraps an object to be drawn into the output as a numbered reference. It can be tied to a source
 * reference, in which case the position of that source's current page among the writer's pages is
 * recorded before drawing. The embedded flag is only stored and returned for callers; write does
 * not use it.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.NumberReference;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class MergedContent extends NumberReference
{
    public MergedContent(IndirectReference field, PdfObject object)
    {
        // All four base values start at zero; write may later set the index through setIndex.
        super(0, 0, 0, 0);
        marked = false;
        content = object;
        source = field;
    }

    public boolean isEmbedded()
    {
        return marked;
    }

    public void setEmbedded(boolean embedded)
    {
        marked = embedded;
    }

    public IndirectReference getMergerSource()
    {
        return source;
    }

    public void write(DocumentWriter writer, int currentPage)
    {
        if(content == null)
            return;
        if(source != null && source.fetchTarget() != null)
        {
            // Scans pages 1..n for the page whose object number matches the source's current page
            // and stores its zero-based position. A match at page 3 stores index 2. If no page
            // matches, the index is left as it was.
            int pageObjectNumber = writer.getPageObjectNumber(source.fetchTarget().getCurrentPage());
            int i = 0;
            do
            {
                if(i >= writer.getDocument().getPages().size())
                    break;
                if(pageObjectNumber == writer.getPageObject(i + 1))
                {
                    setIndex(i);
                    break;
                }
                i++;
            } while(true);
        }
        content.draw(writer);
    }

    private PdfObject content;
    private boolean marked;
    private IndirectReference source;
}
