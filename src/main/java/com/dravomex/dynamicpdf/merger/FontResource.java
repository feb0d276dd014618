/*
 * Wraps a font dictionary as a FONT resource and, while building it, marks the first entry whose
 * key hash is 3808101 as not visible.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.ResourceType;

class FontResource extends PdfObjectResource
{
  FontResource(PdfDictionaryObject dict)
  {
    super(dict, ResourceType.FONT);
    ObjectEntry entry = dict.getFirstEntry();
    while (true)
    {
      if (entry == null)
      {
        break;
      }

      if (entry.getHeader().getHash() == 3808101)
      {
        entry.setVisible(false);
        // Only the first match is changed; later entries with the same hash keep their visibility.
        return;
      }
      entry = entry.getNext();
    }
  }
}
