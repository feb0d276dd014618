/*
 * Holds the resource dictionaries found in the given dictionary and writes them back out,
 * optionally merged with a PageResources set. The constructor walks the dictionary's entries once.
 * Entries whose key hash matches one of seven values are resolved into the seven dictionary
 * fields, and all other entries are ignored. writeResources and writeContent then read those
 * fields and the kept contents dictionary. getIndex derives a number from the entries of every
 * resolved dictionary and caches it after the first call.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;

class FormInfo
{

  /**
   * Name tokens passed to writeName by writeResources and writeContent; they are static and shared
   * by every instance.
   */
  private static byte[] contentsName = {};
  private static byte[] resourcesName = {};
  private static byte[] firstArrayName = {};
  private static byte[] secondArrayName = {};
  private static byte[] thirdArrayName = {};
  private static byte[] fourthArrayName = {};
  private static byte[] fifthArrayName = {};
  private static byte[] fontsName = {};
  private static byte[] colorSpacesName = {};
  private static byte[] extGStatesName = {};
  private static byte[] patternsName = {};
  private static byte[] propertiesName = {};
  private static byte[] shadingsName = {};
  private static byte[] xObjectsName = {};

  /**
   * The dictionary the constructor scanned. It is drawn unchanged when writeResources gets no
   * PageResources, and after the name in writeContent.
   */
  private PdfDictionaryObject contents;
  /**
   * Each of these stays null when no entry has its key hash or when resolving the entry gives
   * null, and every later use checks for null first.
   */
  private PdfDictionaryObject fonts;
  private PdfDictionaryObject extGStates;
  private PdfDictionaryObject xObjects;
  private PdfDictionaryObject colorSpaces;
  private PdfDictionaryObject patterns;
  private PdfDictionaryObject properties;
  private PdfDictionaryObject shadings;

  private int nextIndex = 0;
  private boolean indexComputed = false;

  private String cachedName = null;

  FormInfo(PdfDictionaryObject contents, ObjectContext root)
  {
    this.contents = contents;
    ObjectEntry p = contents.getFirstEntry();
    for (; p != null; p = p.getNext())
    {
      // dispatch on the hash of the entry's key
      switch (p.getHeader().getHash())
      {
        case 1768372:
          // A matched value must resolve to a PdfDictionaryObject, or the cast throws
          // ClassCastException. A later entry with the same hash overwrites an earlier one.
          fonts = (PdfDictionaryObject) p.getValue().resolve(root);
          break;
        case 87121142:
          extGStates = (PdfDictionaryObject) p.getValue().resolve(root);
          break;
        case 406725201:
          xObjects = (PdfDictionaryObject) p.getValue().resolve(root);
          break;
        case 276615959:
          colorSpaces = (PdfDictionaryObject) p.getValue().resolve(root);
          break;
        case 277299595:
          patterns = (PdfDictionaryObject) p.getValue().resolve(root);
          break;
        case 572024150:
          properties = (PdfDictionaryObject) p.getValue().resolve(root);
          break;
        case 329388686:
          shadings = (PdfDictionaryObject) p.getValue().resolve(root);
          break;
      }
    }
  }

  /**
   * Passes one counter through accumulateEntries of each non-null dictionary, in the order fonts,
   * extGStates, xObjects, colorSpaces, patterns, properties, shadings, and stores one more than
   * the final value. With no dictionaries resolved the counter stays -1, so nextIndex becomes 0.
   */
  private void computeIndex()
  {
    if (!indexComputed)
    {
      int index = -1;
      if (fonts != null)
        index = fonts.accumulateEntries(index);
      if (extGStates != null)
        index = extGStates.accumulateEntries(index);
      if (xObjects != null)
        index = xObjects.accumulateEntries(index);
      if (colorSpaces != null)
        index = colorSpaces.accumulateEntries(index);
      if (patterns != null)
        index = patterns.accumulateEntries(index);
      if (properties != null)
        index = properties.accumulateEntries(index);
      if (shadings != null)
        index = shadings.accumulateEntries(index);
      nextIndex = index + 1;
    }
    // Set after the branch so the dictionaries are visited once; getIndex keeps returning that
    // first result even if they change later.
    indexComputed = true;
  }

  int getIndex()
  {
    computeIndex();
    return nextIndex;
  }

  /**
   * Without PageResources the original contents dictionary is emitted as it is. Otherwise a new
   * dictionary is written: a name, then a name followed by a five-name array, then one
   * sub-dictionary per resource kind, then the close of the dictionary opened at the start.
   */
  void writeResources(DocumentWriter writer, PageResources resources)
  {
    if (resources == null)
    {
      contents.draw(writer);
      return;
    }
    writer.writeName(contentsName);
    writer.writeDictionaryOpen();
    writer.writeName(resourcesName);
    writer.writeArrayOpen();
    writer.writeName(firstArrayName);
    writer.writeName(secondArrayName);
    writer.writeName(thirdArrayName);
    writer.writeName(fourthArrayName);
    writer.writeName(fifthArrayName);
    writer.writeArrayClose();

    // A kind is written only when the form's dictionary has a first entry or the PageResources
    // collection is non-empty, so a kind that is empty or missing on both sides produces no key at
    // all. Inside it, the PageResources entries come before the form's own.
    if ((fonts != null && fonts.getFirstEntry() != null) || resources.getFonts().size() > 0)
    {
      writer.writeName(fontsName);
      writer.writeDictionaryOpen();
      if (resources.getFonts().size() > 0)
        resources.getFonts().drawEntries(writer);
      if (fonts != null)
        fonts.drawEntries(writer);
      writer.writeDictionaryClose();
    }
    // Kinds are written in the order fonts, xObjects, extGStates, colorSpaces, patterns,
    // properties, shadings, which differs from the order computeIndex visits them.
    if ((xObjects != null && xObjects.getFirstEntry() != null) || resources.getXObjects().size() > 0)
    {
      writer.writeName(xObjectsName);
      writer.writeDictionaryOpen();
      if (resources.getXObjects().size() > 0)
        resources.getXObjects().drawEntries(writer);
      if (xObjects != null)
        xObjects.drawEntries(writer);
      writer.writeDictionaryClose();
    }
    if ((extGStates != null && extGStates.getFirstEntry() != null) || resources.getExtGStates().size() > 0)
    {
      writer.writeName(extGStatesName);
      writer.writeDictionaryOpen();
      if (resources.getExtGStates().size() > 0)
        resources.getExtGStates().drawEntries(writer);
      if (extGStates != null)
        extGStates.drawEntries(writer);
      writer.writeDictionaryClose();
    }
    if ((colorSpaces != null && colorSpaces.getFirstEntry() != null) || resources.getColorSpaces().size() > 0)
    {
      writer.writeName(colorSpacesName);
      writer.writeDictionaryOpen();
      if (resources.getColorSpaces().size() > 0)
        resources.getColorSpaces().drawEntries(writer);
      if (colorSpaces != null)
        colorSpaces.drawEntries(writer);
      writer.writeDictionaryClose();
    }
    if ((patterns != null && patterns.getFirstEntry() != null) || resources.getPatterns().size() > 0)
    {
      writer.writeName(patternsName);
      writer.writeDictionaryOpen();
      if (resources.getPatterns().size() > 0)
        resources.getPatterns().drawEntries(writer);
      if (patterns != null)
        patterns.drawEntries(writer);
      writer.writeDictionaryClose();
    }
    if ((properties != null && properties.getFirstEntry() != null) || resources.getProperties().size() > 0)
    {
      writer.writeName(propertiesName);
      writer.writeDictionaryOpen();
      if (resources.getProperties().size() > 0)
        resources.getProperties().drawEntries(writer);
      if (properties != null)
        properties.drawEntries(writer);
      writer.writeDictionaryClose();
    }
    if ((shadings != null && shadings.getFirstEntry() != null) || resources.getShadings().size() > 0)
    {
      writer.writeName(shadingsName);
      writer.writeDictionaryOpen();
      if (resources.getShadings().size() > 0)
        resources.getShadings().drawEntries(writer);
      if (shadings != null)
        shadings.drawEntries(writer);
      writer.writeDictionaryClose();
    }
    // Closes the dictionary opened right after contentsName.
    writer.writeDictionaryClose();
  }

  /**
   * Writes contentsName followed by the unchanged contents dictionary, without any PageResources
   * merge.
   */
  void writeContent(DocumentWriter writer)
  {
    writer.writeName(contentsName);
    contents.draw(writer);
  }

  /**
   * Returns null when the constructor resolved no font dictionary.
   */
  PdfDictionaryObject getFonts()
  {
    return fonts;
  }

  PdfDictionaryObject getXObjects()
  {
    return xObjects;
  }
}
