/*
 * Keeps document-level scripts keyed by name and loads entries from a source name-tree dictionary
 * only when needed. ensureLoaded reads that dictionary once, through a fresh reader, on the first
 * call that needs the list, and then drops the reference to it. The first loadFrom call only
 * records a tree. A second call loads both trees, and later calls merge more trees into the list,
 * giving clashing names a numeric suffix. add rejects names already present and keeps a Hashtable
 * index once two entries exist. draw writes either the untouched source tree, an empty array, or
 * the scripts after running them through quickSort.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.StringObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 
 * <p>DocumentJavaScriptList is a named collection of DocumentJavaScript instances.</p>
 * 
 * <p>Entries inherited from the name tree of a merged document are loaded on first
 * access as ReferencedJavaScript instances. Inherited names that clash with existing
 * names get a numeric suffix.</p>
 * 
 * @see com.dravomex.dynamicpdf.ReferencedJavaScript
 * 
 */
public class DocumentJavaScriptList extends Resource {
  /**
   * Name bytes written as the key of the single entry in the dictionary that draw emits.
   */
  private static byte[] EMPTY_NAME_BYTES = new byte[0];
  /**
   * Set by every add call and never cleared in this class; getStateFlags reports 3 while it is
   * true.
   */
  private boolean modified = false;
  /**
   * Scripts in load and add order; null until ensureLoaded, add or a second loadFrom creates it,
   * which is how "not yet loaded" differs from "empty".
   */
  private ArrayList scripts = null;
  /**
   * Name-to-script index; it stays null while the list holds a single added entry, so lookups then
   * compare against index 0 instead.
   */
  private Hashtable scriptsByName = null;
  /**
   * Sorted copy used by draw; reset to null on every successful add so the next draw rebuilds it.
   */
  private DocumentJavaScript[] sortedScripts = null;
  /**
   * Inherited name tree kept unparsed; while it is set and scripts is null, draw writes it back as
   * read.
   */
  private PdfDictionaryObject sourceDictionary = null;
  /**
   * Text of the duplicate-name GeneratorException, filled once by the static initializer.
   */
  private static String duplicateNameMessage;

  DocumentJavaScriptList() {
  }

  public int size() {
    // Forces the lazy load so inherited entries are counted too.
    ensureLoaded();
    if (scripts == null) {
      return 0;
    }
    return scripts.size();
  }

  public DocumentJavaScript getDocumentJavaScript(int index) {
    // The index follows load and add order, not the order draw uses; an out-of-range index throws
    // from ArrayList.get.
    ensureLoaded();
    return (DocumentJavaScript)scripts.get(index);
  }

  public DocumentJavaScript getDocumentJavaScript(String name) {
    // Wraps the name in a PdfString so it compares against the keys that getScriptName returns.
    return findByName(new PdfString(name));
  }

  public void draw(DocumentWriter writer) {
    // An inherited tree that was never loaded is copied out without parsing its entries.
    if (sourceDictionary != null) {
      writer.writeBeginObject();
      sourceDictionary.draw(writer);
      writer.writeEndObject();
      return;
    } else if (scripts == null) {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(EMPTY_NAME_BYTES);
      writer.writeArrayOpen();
      writer.writeArrayClose();
      writer.writeDictionaryClose();
      writer.writeEndObject();
      return;
    }
    // Rebuilds the sorted copy from the current list; each script then writes its own entry
    // through drawNamed.
    buildSortedArray();

    writer.writeBeginObject();
    writer.writeDictionaryOpen();
    writer.writeName(EMPTY_NAME_BYTES);
    writer.writeArrayOpen();
    for (int i = 0; i < sortedScripts.length; i++) {
      sortedScripts[i].drawNamed(writer);
    }
    writer.writeArrayClose();
    writer.writeDictionaryClose();
    writer.writeEndObject();
  }

  public void add(DocumentJavaScript documentJavaScript) {
    // The list is marked modified before any check, so even a rejected add changes getStateFlags.
    modified = true;
    // Inherited entries are loaded first so a new name is also checked against them.
    ensureLoaded();
    // With one entry there may be no index, so the name is compared directly; adding the second
    // entry creates a new index seeded with the first. Example: with only "A" present, adding "B"
    // builds {A, B}, and a third add uses containsKey on it.
    switch (scripts.size()) {
      case 0:
        break;
      case 1:
        if (documentJavaScript
          .getScriptName().equals(
            getDocumentJavaScript(0)
              .getScriptName())) {
          throw new GeneratorException(duplicateNameMessage);
        }
        scriptsByName = new Hashtable();
        scriptsByName.put(getDocumentJavaScript(0).getScriptName(),
          getDocumentJavaScript(0));
        scripts.add(documentJavaScript);
        scriptsByName.put(documentJavaScript.getScriptName(),
          documentJavaScript);
        sortedScripts = null;
        return;
      default:
        if (scriptsByName
          .containsKey(documentJavaScript
            .getScriptName())) {
          throw new GeneratorException(
            duplicateNameMessage);
        }
        scripts.add(documentJavaScript);
        scriptsByName.put(documentJavaScript.getScriptName(),
          documentJavaScript);
        sortedScripts = null;
        return;
    }
    // Reached only when the list was empty: a single entry needs no index yet.
    scripts.add(documentJavaScript);
    sortedScripts = null;
  }

  public boolean containsName(String name) {
    // Same PdfString wrapping as getDocumentJavaScript(String), then the same lookup rules as
    // containsKey.
    return containsKey(new PdfString(name));
  }

  public void loadFrom(PdfDictionaryObject nameTreeObject, ObjectContext loadContext) {
    // Nothing loaded yet: the first tree is only recorded, so an unmodified inherited tree can be
    // written back without parsing.
    if (scripts == null) {
      if (sourceDictionary == null) {
        sourceDictionary = nameTreeObject;
        return;
      }
      // A second tree arrives before loading: the stored tree is read through its own document's
      // reader and then the new tree through the caller's context, so clashing names from the
      // second tree get suffixes.
      scripts = new ArrayList();
      scriptsByName = new Hashtable();
      ObjectContext context = sourceDictionary
        .getOwner().getDocument().getDataSource().createReader();
      loadNameTree(sourceDictionary, context);
      // Only the reader created here is closed; the caller's context stays open.
      context.close();
      loadNameTree(nameTreeObject, loadContext);
      sourceDictionary = null;
      return;
    }
    // The list already exists: an index is built if absent, covering a lone earlier entry, because
    // loadNamesArray writes into scriptsByName.
    if (scriptsByName == null) { scriptsByName = new Hashtable();
      if (scripts.size() == 1) {
        scriptsByName.put(getDocumentJavaScript(0).getScriptName(),
          getDocumentJavaScript(0));
      } } loadNameTree(nameTreeObject, loadContext);
  }

  int getStateFlags() {
    // Only two values come back: 3 once add has been called, otherwise 0.
    if (modified) return 3;
    
    return 0;
  }

  boolean containsKey(PdfString key) {
    // Returns false without loading when nothing was ever recorded or added.
    if ((sourceDictionary == null) && (scripts == null))
      return false;
    // loadNamesArray calls this method while a tree is being read; scripts is already non-null by
    // then, so ensureLoaded returns at once instead of starting a second load.
    ensureLoaded();
    // A single entry is compared directly because the index may not exist.
    if (scripts.size() == 1) { if (key.equals(getDocumentJavaScript(0).getScriptName())) return true;
      return false; }
    
    
    if (scriptsByName != null && scriptsByName.get(key) != null)
      return true;
    return false;
  }

  DocumentJavaScript findByName(PdfString nameKey) {
    // Follows the same steps as containsKey but returns the script, or null for an unknown name
    // instead of throwing.
    if ((sourceDictionary == null) && (scripts == null))
      return null;
    ensureLoaded();
    if (scripts.size() == 1) {
      if (nameKey.equals(getDocumentJavaScript(0).getScriptName()))
        return getDocumentJavaScript(0);
      return null;
    }
    if (scriptsByName == null) return null;
    Object value = scriptsByName.get(nameKey);
    if (value != null) return (DocumentJavaScript)value;
    return null;
  }

  private void buildSortedArray() {
    // Sorting a copy leaves the order seen by getDocumentJavaScript(int) unchanged; lists of zero
    // or one entry skip the sort.
    int arraySize = scripts.size();
    sortedScripts = new DocumentJavaScript[arraySize]; int i = 0; while (true) { if (i >= arraySize) break;
      sortedScripts[i] = (DocumentJavaScript)scripts.get(i++);
    }

    if (scripts.size() > 1)
      quickSort(sortedScripts, 0, sortedScripts.length - 1);
  }

  private void loadNameTree(PdfDictionaryObject nameTree, ObjectContext loadContext)
  {
    // Entries are matched by header hash. Entries matching the first constant hold child nodes and
    // those matching the second hold a flat key/value array. All other entries are skipped.
    ObjectEntry pair = nameTree.getFirstEntry();
    while (pair != null) {
      switch (pair.getHeader().getHash()) {
        case 3053875:
          // The value is resolved first because it may be indirect; an array is walked depth first
          // in order, and a single dictionary is walked directly.
          PdfObject kids = pair.getValue().resolve(loadContext);
          if (kids.getType() == ObjectType.ARRAYOBJECT) {
            PdfArray kidArray = (PdfArray)kids;
            for (int i = 0; i < kidArray.size();) {
              // Each array item is cast to IndirectReference before it is resolved to a
              // dictionary.
              loadNameTree((PdfDictionaryObject)((IndirectReference)kidArray.getItem(i++)).resolve(loadContext), loadContext);
            }

          }
          else if (kids.getType() == ObjectType.DICTIONARYOBJECT) {
            loadNameTree((PdfDictionaryObject)kids, loadContext);
          }
          break;
        case 243718515:
          // Cast without resolving, unlike the child-node value above.
          PdfArray names = (PdfArray)pair.getValue();

          loadNamesArray(names, loadContext);
          break;
      }

      pair = pair.getNext();
    }
  }

  private void loadNamesArray(PdfArray names, ObjectContext loadContext) {
    // The array alternates key and value, so each pass consumes two items: i++ here and the
    // increment at the end.
    for (int i = 0; i < names.size();) {
      PdfString nameKey = new PdfString(((StringObject)names.getItem(i++)).getBytes());
      if (containsKey(nameKey)) {
        // Append 2, 3, ... to the original name until it is unique
        int j = 2;
        PdfString candidate;
        do {
          candidate = nameKey.appendNumber(j++);
        }while (containsKey(candidate));
        nameKey = candidate;
      }
      // The value at the following index is resolved and wrapped. The list and the index are
      // updated together, so later pairs in the same array see this name when clashes are checked.
      ReferencedJavaScript script = new ReferencedJavaScript(nameKey, (PdfDictionaryObject)names.getItem(i).resolve(loadContext));
      scripts.add(script);
      scriptsByName.put(script.getScriptName(), script);
      i++;
    }
  }

  private void quickSort(DocumentJavaScript[] sortedScripts, int iLeftPos, int iRightPos) {
    // Ranges of one element or fewer end the recursion.
    if (iRightPos <= iLeftPos) {
      return;
    }
    int i = iLeftPos; int j = iRightPos;
    // The pivot is the middle element, rounding up; for bounds 0..3 it is element 2.
    DocumentJavaScript dividor = sortedScripts[((iLeftPos + iRightPos + 1) / 2)];

    while (i <= j) {
      while ((i < iRightPos) && (sortedScripts[i].sameName(dividor))) ++i;
      while ((j > iLeftPos) && (dividor.sameName(sortedScripts[j]))) --j;
      if (i <= j) {
        DocumentJavaScript tempField = sortedScripts[i];
        sortedScripts[i] = sortedScripts[j];
        sortedScripts[j] = tempField;
        ++i;
        --j;
      }
    }
    // Each side is recursed into only if it still holds more than one element after the swaps.
    if (iLeftPos < j) quickSort(sortedScripts, iLeftPos, j);
    if (i < iRightPos) quickSort(sortedScripts, i, iRightPos);
  }

  private void ensureLoaded() {
    // Only the first call does any work.
    if (scripts != null)
      return;
    // The list is created before reading so that containsKey, called during the read, does not
    // start loading again.
    scripts = new ArrayList();
    if (sourceDictionary != null) {
      scriptsByName = new Hashtable();

      ObjectContext context = sourceDictionary
        .getOwner().getDocument().getDataSource().createReader();
      loadNameTree(sourceDictionary, context);
      context.close();
    }
    // The source is dropped even when nothing was read, so draw no longer writes it back raw after
    // a load.
    sourceDictionary = null;
  }

  static 
  {
	// Builds the duplicate-name message once, when the class loads.
	duplicateNameMessage = decodeString(toXorChars(""));
  }

  private static char[] toXorChars(String aValue) {
  	// Copies the string's characters; a one-character input has that character XORed with a fixed
  	// mask, and longer inputs are returned unchanged.
  	char[] outBuffer = aValue.toCharArray();
  	if (outBuffer.length == 1) {
  		outBuffer[0] = (char)((int)outBuffer[0] ^ 0x73);
  	}
  	return outBuffer;
  }
 
  private static String decodeString(char[] aBuffer) {
  	// XORs each character in place with a key that repeats every five positions, so position 6
  	// uses the same key as position 1, then returns the interned result.
  	for (int i = 0, length = aBuffer.length, key; i < length; i++) {
  		switch (i %5) {
  		case 0: key = 0x73; break;
  		case 1: key = 0x65; break;
  		case 2: key = 0x5a; break;
  		case 3: key = 0x7c; break;
  		default: key = 0x73;
  		}
  		aBuffer[i] = (char)(aBuffer[i] ^ key);
  	}
  	return new String(aBuffer).intern();
  }
}
