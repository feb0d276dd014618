/*
 * Finds the first outline item in an outline root dictionary by scanning for the key hash that
 * OutlineItem follows as its child link, then builds and links that item's whole tree. Scanning
 * stops at the first such key. If that key resolves to something other than a dictionary, or the
 * root dictionary is null, getFirst returns null.
 */
package com.dravomex.dynamicpdf.merger;

public class OutlineLoader {

    private OutlineItem firstOutline = null;

    public OutlineLoader(ObjectContext context, PdfDictionaryObject dictionary) {
        ObjectEntry entry = null;

        if (dictionary != null) {
            entry = dictionary.getFirstEntry();
        }
        
        while (true) {
            if (entry == null) {
                break;
            }

            if (entry.getHeader().getHash() == 111619316) {

                if (entry.getValue().resolve(context).getType() != ObjectType.DICTIONARYOBJECT) {
                    break;
                }

                this.firstOutline = new OutlineItem((PdfDictionaryObject) entry.getValue().resolve(context));
                this.firstOutline.linkChildren(context);
                break;
            }

            entry = entry.getNext();
        }
    }

    public OutlineItem getFirst() {
        return this.firstOutline;
    }
}
