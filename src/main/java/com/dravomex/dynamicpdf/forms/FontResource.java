/*
 * Collects the fonts used by a form, ignoring duplicates, and writes them as one PDF object
 * holding a Font dictionary. Each entry maps a font's form name to a reference obtained by
 * registering that font with the writer's resources.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * A Resource holding a list of fonts.
 */
public class FontResource extends Resource
{
  private ArrayList fonts = new ArrayList(3);
  /**
   * Creates an instance of a FontResource
   */
  FontResource()
  {
  }

  /**
   * Adds a font to the resource
   */
  public void addFont(Font font)
  {
    // Duplicates are detected with Font.equals, and a font already present is silently skipped.
    if(this.fonts.contains(font))
    {
    }
    else
    {
      this.fonts.add(font);
    }
  }

  public void draw(DocumentWriter output)
  {
    output.writeBeginObject();
    output.writeDictionaryOpen();
    output.writeName(Resource.text_Font);
    output.writeDictionaryOpen();

    for(int i = 0; i < this.fonts.size(); i++)
    {
      output.writeName(((Font)this.fonts.get(i)).getFormName());
      // The font is registered with the writer's resources here, and the value that call returns
      // is written as the indirect reference.
      output.writeReference(output.getResources().add((Font)this.fonts.get(i)));
    }

    output.writeDictionaryClose();
    output.writeDictionaryClose();
    output.writeEndObject();
  }

  public Font findFont(Font font)
  {
    for(int i = 0; i < this.fonts.size(); i++)
    {
      // Matching is by form name rather than identity, so a different Font instance with the same
      // name yields the stored one; no match returns null.
      if(((Font)this.fonts.get(i)).getFormName().equals(font.getFormName()))
      {
        return (Font)this.fonts.get(i);
      }    
    }

    return null;
  }  
}
