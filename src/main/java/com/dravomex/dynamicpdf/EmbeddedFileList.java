/*
 * Holds a document's embedded files and writes them as one name tree object. A list loaded from an
 * existing document can stay as the unparsed sourceDictionary until a read or add calls
 * ensureLoaded. ensureLoaded parses it through loadEntries and loadArrayEntries into an ordered
 * list and a TreeMap keyed by key text. add and loadFromDictionary use hasName to keep names
 * unique, and draw either copies the source dictionary or writes each file through writeFiles.
 * While the list holds fewer than two files, filesByName can be null, so methods check both
 * collections before use.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.LazyObject;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.StringObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class EmbeddedFileList extends Resource
{
    /**
     * Files in insertion order; null until ensureLoaded, loadFromDictionary or add creates it.
     */
    private ArrayList embeddedFiles = null;
    /**
     * Same files keyed by getKey().toText(); a TreeMap, so writeFiles receives its keys already in
     * String order before its own reordering.
     */
    private TreeMap filesByName = null;
    /**
     * Name tree dictionary from an existing document, kept unparsed; set to null once its entries
     * are read into embeddedFiles.
     */
    private PdfDictionaryObject sourceDictionary = null;
    /**
     * Set by add and never cleared here; getModifiedFlag reports it as 1 or 0.
     */
    private boolean modified = false;
    /**
     * Written as the name key ahead of the file array in draw.
     */
    private static byte[] emptyBytes = new byte[]{};

    /**
     * Built once at class load by decodeString: 0 prefixes the encoding error in hasName, 1 is the
     * charset name passed to new String there, 2 is compared with entry names in
     * writeDictionaryEntries, and 3 is the duplicate-name message in add.
     */
    private static String[] stringTable = new String[]
        {
            decodeString(toScrambledChars("")),
            decodeString(toScrambledChars("")),
            decodeString(toScrambledChars("")),
            decodeString(toScrambledChars(""))
        };

    /**
     * Starts with no source and no collections, so size() is 0 and draw writes an empty array.
     */
    EmbeddedFileList()
    {
    }

    public int size()
    {
        // Parses any pending source dictionary first, so the count includes loaded files.
        ensureLoaded();
        if (embeddedFiles == null)
        {
            return 0;
        }
        else
        {
            return embeddedFiles.size();
        }
    }

    /**
     * Forces loading; an index outside 0..size()-1 makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public EmbeddedFile getEmbeddedFiles(int index)
    {
        ensureLoaded();
        return (EmbeddedFile)embeddedFiles.get(index);
    }

    /**
     * A source dictionary survives only if nothing called ensureLoaded, so the first branch copies
     * an untouched list; every other case writes a new dictionary holding the file array.
     */
    public void draw(DocumentWriter docWriter)
    {
        if (sourceDictionary != null)
        {
            docWriter.writeBeginObject();
            // With an encrypted source or AES encrypted embedded files,
            // the dictionary is written entry by entry.
            if (((sourceDictionary.getOwner().getDocument().getSecurityHandler() != null
                && sourceDictionary.getOwner().getDocument().getSecurityHandler().isStringEncrypted())
                || (docWriter.getDocument().getSecurity() != null
                && docWriter.getDocument().getSecurity().getCryptMethod() == CryptMethod.AES
                && docWriter.getDocument().getSecurity().getEncryptEmbeddedFiles())))
            {
                writeNameTree(docWriter);
            }
            else
            {
                sourceDictionary.draw(docWriter);
            }
            docWriter.writeEndObject();
            // Stops here so the untouched source isn't followed by a second, freshly built array
            // object.
            return;
        }
        // If there's no source dictionary and no files, just write an empty name tree.
        if (embeddedFiles == null)
        {
            docWriter.writeBeginObject();
            docWriter.writeDictionaryOpen();
            docWriter.writeName(emptyBytes);
            docWriter.writeArrayOpen();
            docWriter.writeArrayClose();
            docWriter.writeDictionaryClose();
            docWriter.writeEndObject();
        }
        // Otherwise write each file into the array.
        else
        {
            docWriter.writeBeginObject();
            docWriter.writeDictionaryOpen();
            docWriter.writeName(emptyBytes);
            docWriter.writeArrayOpen();
            // Emits each file between the array brackets, in the order writeFiles chooses.
            writeFiles(docWriter);
            docWriter.writeArrayClose();
            docWriter.writeDictionaryClose();
            docWriter.writeEndObject();
        }
    }

    /**
     * Marks the list modified before loading, then branches on the current count, since
     * filesByName only exists reliably from two files on.
     */
    public void add(EmbeddedFile file)
    {
        modified = true;
        ensureLoaded();
        switch (embeddedFiles.size())
        {
            // A lone file needs no map; hasName and writeFiles handle the one-file case without
            // it.
            case 0:
                embeddedFiles.add(file);
                break;
            // The second file builds a new map holding both files; an equal key throws
            // GeneratorException instead of renaming.
            case 1:
                if (!file.getKey().equals(getEmbeddedFiles(0).getKey()))
                {
                    filesByName = new TreeMap();
                    filesByName.put(getEmbeddedFiles(0).getKey().toText(), getEmbeddedFiles(0));
                    embeddedFiles.add(file);
                    filesByName.put(file.getKey().toText(), file);
                }
                else
                {
                    throw new GeneratorException(stringTable[3]);
                }
                break;
            default:
                // An exact text match throws, but hasName can still find a clash through an
                // existing key whose bytes start with 0xFE 0xFF and decode to this key's text.
                if (!filesByName.containsKey(file.getKey().toText()))
                {
                    if (hasName(file.getKey()))
                    {
                        PdfString baseKey = null;
                        // Each try calls appendNumber on the original key, so suffixes don't pile
                        // up: appendNumber(2), then (3), and so on; baseKey keeps the first unused
                        // one.
                        for (int i = 2; hasName((baseKey = file.getKey().appendNumber(i++))); );
                        file.setKey(baseKey);
                        embeddedFiles.add(file);
                        filesByName.put(file.getKey().toText(), file);
                    }
                    else
                    {
                        embeddedFiles.add(file);
                        filesByName.put(file.getKey().toText(), file);
                    }
                }
                else
                {
                    throw new GeneratorException(stringTable[3]);
                }
                break;
        }
    }

    /**
     * Returns 1 once add has run on this list, else 0.
     */
    int getModifiedFlag()
    {
        if (modified)
        {
            return 1;
        }
        return 0;
    }

    /**
     * The first call on an unloaded list only stores the dictionary. A second call parses the
     * stored source with a reader on its own document, then the new dictionary with the caller's
     * context, so their files merge in that order.
     */
    public void loadFromDictionary(PdfDictionaryObject dictionary, ObjectContext context)
    {
        if (embeddedFiles == null)
        {
            if (sourceDictionary == null)
            {
                sourceDictionary = dictionary;
                return;
            }
            embeddedFiles = new ArrayList();
            filesByName = new TreeMap();
            ObjectContext localContext =
                sourceDictionary.getOwner().getDocument().getDataSource().createReader();
            loadEntries(sourceDictionary, localContext);
            localContext.close();
            loadEntries(dictionary, context);
            // Clearing the source makes draw write the merged array rather than copying the first
            // dictionary.
            sourceDictionary = null;
            return;
        }
        // add builds the map only once a second file arrives, so a single file is seeded here
        // before loadArrayEntries puts into the map.
        if (filesByName == null)
        {
            filesByName = new TreeMap();
            if (embeddedFiles.size() == 1)
            {
                filesByName.put(getEmbeddedFiles(0).getKey().toText(), getEmbeddedFiles(0));
            }
        }
        loadEntries(dictionary, context);
    }

    // Returns true if the name is already in use.
    boolean hasName(PdfString name)
    {
        // Nothing loaded and nothing pending means no names are taken.
        if ((sourceDictionary == null) && (embeddedFiles == null))
        {
            return false;
        }
        // With one file the map may not exist, so the key is compared directly with
        // PdfString.equals.
        if (embeddedFiles.size() == 1)
        {
            if (name.equals(getEmbeddedFiles(0).getKey()))
            {
                return true;
            }
            return false;
        }
        if ((EmbeddedFile)filesByName.get(name.toText()) != null)
        {
            return true;
        }
        byte[] buffer = null;
        String unicodeString = null;
        // Slow path: keys whose raw bytes start with the marker -2, -1 (0xFE 0xFF as signed bytes)
        // are decoded from byte 2 on with the stringTable[1] charset and matched against
        // name.toText().
        for (Iterator iterator = filesByName.keySet().iterator(); iterator.hasNext(); )
        {
            Object file = filesByName.get(iterator.next());
            buffer = ((EmbeddedFile)file).getKey().getBytes();
            if ((buffer.length > 1) && (buffer[0] == -2) && (buffer[1] == -1))
            {
                try
                {
                    unicodeString = new String(buffer, 2, buffer.length - 2, stringTable[1]);
                }
                catch (UnsupportedEncodingException uee)
                {
                    // A charset the runtime lacks is rethrown as a GeneratorException with
                    // stringTable[0] as prefix.
                    throw new GeneratorException(stringTable[0] + uee);
                }
                if (unicodeString.equals(name.toText()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private void loadEntries(PdfDictionaryObject dictionary, ObjectContext context)
    {
        // Walks the entry chain until getNext returns null; entries whose header hash differs are
        // skipped.
        ObjectEntry entry = dictionary.getFirstEntry();
        while (entry != null)
        {
            // Only the entry with this name hash holds the file array.
            switch (entry.getHeader().getHash())
            {
                case 243718515:
                    loadArrayEntries((PdfArray)entry.getValue(), context);
                    break;
            }
            entry = entry.getNext();
        }
    }

    /**
     * Writes each file's stream in list order when no map exists; otherwise the order comes from
     * the map keys, reordered below.
     */
    private void writeFiles(DocumentWriter docWriter)
    {
        if ((filesByName == null) && (embeddedFiles != null))
        {
            for (int i = 0; i < embeddedFiles.size(); i++)
            {
                ((EmbeddedFile)embeddedFiles.get(i)).drawStream(docWriter);
            }
            return;
        }
        Set keys = filesByName.keySet();
        ArrayList keyList = new ArrayList();
        ArrayList sortedKeys = new ArrayList();
        ArrayList unicodeStrings = new ArrayList();
        // The loop's update clause copies each map key into keyList; the body does nothing.
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); keyList.add(iterator.next()))
        {
            ;
        }
        // Bubble sort: each pass swaps neighbours when the left one compares greater, judging only
        // one char per key. Plain keys use char 0; keys starting with chars 254, 255 use char 3.
        // With fewer than two keys no pass runs.
        for (int i = keyList.size(); --i > 0; )
        {
            for (int j = 0; j < i; j++)
            {
                String currentKey = "";
                String nextKey = "";
                if (keyList.get(j) instanceof String)
                {
                    currentKey = keyList.get(j).toString();
                }
                if (keyList.get(j + 1) instanceof String)
                {
                    nextKey = keyList.get(j + 1).toString();
                }
                char[] currentKeyChars = currentKey.toCharArray();
                char[] nextKeyChars = nextKey.toCharArray();
                if ((currentKeyChars == null) || (nextKeyChars == null))
                {
                    continue;
                }
                boolean isCurrentUnicodeString = false;
                // Chars 254 and 255 at the start mark a key; such keys need at least four chars,
                // since char 3 is read.
                if ((currentKeyChars[0] == 254) && (currentKeyChars[1] == 255))
                {
                    isCurrentUnicodeString = true;
                }
                boolean isNextUnicodeString = false;
                if ((nextKeyChars[0] == 254) && (nextKeyChars[1] == 255))
                {
                    isNextUnicodeString = true;
                }
                if ((!isCurrentUnicodeString) && (!isNextUnicodeString))
                {
                    if (currentKeyChars[0] > nextKeyChars[0])
                    {
                        String temp = keyList.get(j).toString();
                        keyList.set(j, keyList.get(j + 1));
                        keyList.set(j + 1, temp);
                    }
                }
                else if ((!isCurrentUnicodeString) && (isNextUnicodeString))
                {
                    // A plain key is compared with char 3 of a marker key: a marker key whose char
                    // 3 is 'a' moves ahead of a plain key starting with 'b', though TreeMap had
                    // put the plain key first.
                    if (currentKeyChars[0] > nextKeyChars[3])
                    {
                        String temp = keyList.get(j).toString();
                        keyList.set(j, keyList.get(j + 1));
                        keyList.set(j + 1, temp);
                    }
                }
                else if ((isCurrentUnicodeString) && (!isNextUnicodeString))
                {
                    if (currentKeyChars[3] > nextKeyChars[0])
                    {
                        String temp = keyList.get(j).toString();
                        keyList.set(j, keyList.get(j + 1));
                        keyList.set(j + 1, temp);
                    }
                }
                else if (currentKeyChars[3] > nextKeyChars[3])
                {
                    String temp = keyList.get(j).toString();
                    keyList.set(j, keyList.get(j + 1));
                    keyList.set(j + 1, temp);
                }
            }
        }
        // Splits the sorted keys: those with the 254, 255 start or a hex PdfString go to
        // sortedKeys, the rest to unicodeStrings.
        for (int ii = 0; ii < keyList.size(); ii++)
        {
            EmbeddedFile currentFile = (EmbeddedFile)filesByName.get(keyList.get(ii));
            String currentKey = "";
            if (keyList.get(ii) instanceof String)
            {
                currentKey = keyList.get(ii).toString();
            }
            char[] currentKeyChars = currentKey.toCharArray();
            if (((currentKeyChars[0] == 254) && (currentKeyChars[1] == 255)) || currentFile.getKey().isHex())
            {
                sortedKeys.add(keyList.get(ii).toString());
            }
            else
            {
                unicodeStrings.add(keyList.get(ii).toString());
            }
        }

        // unicodeStrings entries are written first and sortedKeys entries after them, each group
        // keeping the order from the sort.
        for (int k = 0; k < unicodeStrings.size(); k++)
        {
            if (filesByName.containsKey(unicodeStrings.get(k)))
            {
                ((EmbeddedFile)filesByName.get(unicodeStrings.get(k))).drawStream(docWriter);
            }
        }
        for (int m = 0; m < sortedKeys.size(); m++)
        {
            if (filesByName.containsKey(sortedKeys.get(m)))
            {
                ((EmbeddedFile)filesByName.get(sortedKeys.get(m))).drawStream(docWriter);
            }
        }
    }

    /**
     * The array alternates name and value: item i is the name string and item i+1 the file
     * dictionary, possibly a reference resolved through context. Both i++ steps advance one pair
     * per loop.
     */
    private void loadArrayEntries(PdfArray array, ObjectContext context)
    {
        int size = array.size();
        int i = 0;
        LoadedEmbeddedFile loadedFile = null;

        while (i < size)
        {
            StringObject nameString = (StringObject)array.getItem(i++);
            PdfString fileName = null;
            fileName = new PdfString(nameString.getBytes());
            // Append a number to the name until it is unique.
            if (hasName(fileName))
            {
                int i2 = 2;
                PdfString baseName = new PdfString(nameString.getText());
                PdfString tmpName;
                do
                {
                    tmpName = baseName.appendNumber(i2++);
                }
                while (hasName(tmpName));
                fileName = tmpName;
            }
            PdfDictionaryObject fileDict =
                (PdfDictionaryObject)array.getItem(i).resolve(context);
            loadedFile = new LoadedEmbeddedFile(fileName, fileDict, context);
            // Goes into both collections, so callers must have created filesByName first, as
            // ensureLoaded and loadFromDictionary do.
            embeddedFiles.add(loadedFile);
            filesByName.put(loadedFile.getKey().toText(), loadedFile);
            i++;
        }
    }

    /**
     * Runs at most once: afterwards embeddedFiles is non-null and sourceDictionary is null.
     */
    private void ensureLoaded()
    {
        if (embeddedFiles != null)
        {
            return;
        }
        embeddedFiles = new ArrayList();
        // Without a source the map stays null, so add builds it when the second file arrives.
        if (sourceDictionary != null)
        {
            filesByName = new TreeMap();
            // Source entries are resolved with a reader on their own document, closed once parsing
            // ends.
            ObjectContext localContext =
                sourceDictionary.getOwner().getDocument().getDataSource().createReader();
            loadEntries(sourceDictionary, localContext);
            localContext.close();
        }
        sourceDictionary = null;
    }

    /**
     * Rewrites the source dictionary entry by entry, so nested objects go back through docWriter
     * instead of being copied as-is.
     */
    private void writeNameTree(DocumentWriter docWriter)
    {
        docWriter.writeDictionaryOpen();
        writeDictionaryEntries(docWriter, sourceDictionary);
        docWriter.writeDictionaryClose();
    }

    private void writeDictionaryEntries(DocumentWriter docWriter, PdfDictionaryObject dictionary)
    {
        ObjectEntry entry = dictionary.getFirstEntry();
        while (entry != null)
        {
            entry.getHeader().draw(docWriter);
            if (entry.getValue().getType() == ObjectType.ARRAYOBJECT)
            {
                docWriter.writeArrayOpen();
                PdfArray array = (PdfArray)entry.getValue();
                for (int i = 0; i < array.size(); i++)
                {
                    // Each array item is written by kind: references are loaded and written,
                    // direct dictionaries recurse, and anything else draws itself.
                    ObjectType itemType = array.getItem(i).getType();
                    if (itemType == ObjectType.REFERENCEOBJECT)
                    {
                        IndirectReference ref =
                            (IndirectReference)array.getItem(i);
                        LazyObject indirectObject =
                            ref.fetchTarget();
                        // A reference whose target can't be fetched is left out of the array.
                        if (indirectObject != null)
                        {
                            ObjectContext localContext =
                                sourceDictionary.getOwner().getDocument().getDataSource().createReader();
                            PdfDictionaryObject dictionaryObject =
                                (PdfDictionaryObject)indirectObject.getOrLoad(localContext);
                            // For entries named stringTable[2], each target becomes its own
                            // indirect object through SecurityAwareResource; other targets are
                            // written inline.
                            if (entry.getHeader().getName().equals(stringTable[2]))
                            {
                                docWriter.writeReferenceUnique(new SecurityAwareResource(dictionaryObject));
                            }
                            else
                            {
                                docWriter.writeDictionaryOpen();
                                writeDictionaryEntries(docWriter, dictionaryObject);
                                docWriter.writeDictionaryClose();
                            }
                        }
                    }
                    else if (itemType == ObjectType.DICTIONARYOBJECT)
                    {
                        docWriter.writeDictionaryOpen();
                        writeDictionaryEntries(docWriter,
                            (PdfDictionaryObject)array.getItem(i));
                        docWriter.writeDictionaryClose();
                    }
                    else
                    {
                        array.getItem(i).draw(docWriter);
                    }
                }
                docWriter.writeArrayClose();
            }
            entry = entry.getNext();
        }
    }

    /**
     * A one-char string is XORed with 0x15 first; empty or longer strings pass through unchanged.
     */
    private static char[] toScrambledChars(String text)
    {
        char[] buf = text.toCharArray();
        if (buf.length == 1)
        {
            buf[0] = (char)((int)(buf[0] ^ '\u0015'));
        }
        return buf;
    }

    private static String decodeString(char[] buf)
    {
        // XORs each char with a key picked by index mod 5 from 41, 92, 100, 48, 21; index 7 uses
        // key 100. The result is interned.
        for (int i = 0; i < buf.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 21;
                    break;
            }
            buf[i] = (char)(buf[i] ^ key);
        }
        return new String(buf).intern();
    }
}
