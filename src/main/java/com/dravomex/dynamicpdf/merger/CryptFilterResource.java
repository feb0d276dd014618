/*
 * Wraps a dictionary or stream from a source PDF so it can be rewritten for the output document.
 * The constructor walks the dictionary's entries once and dispatches on each header's hash.
 * Depending on the case, it excludes matching names in one entry, hides another entry when the
 * output uses AES with crypt filters enabled, or excludes array dictionaries that hold a matching
 * key. draw then emits the object either unchanged or, for AES crypt-filter output, as its entries
 * followed by a newly built filter array and parameter array.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.CryptMethod;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * This class is responsible for the Filter dictionary entry.
 */
public class CryptFilterResource extends Resource {
    /**
     * The parsed object being rewritten. The constructor changes its flags in place through
     * setIncluded and setVisible before draw writes it.
     */
    private PdfDictionaryObject contentObject;
    private static byte[] filterNameKey = new byte[] {};
    private static byte[] cryptFilterNameKey = new byte[] {};
    private static byte[] cfmNameKey = new byte[] {};
    private static byte[] authEventNameKey = new byte[] {};
    /**
     * Names the constructor compares against: index 1 for name values of the first hashed entry,
     * and index 0 for keys inside dictionaries held in an array.
     */
    private static String[] keyNames = new String[] {
        xorDecode(toKeyChars("")),
        xorDecode(toKeyChars("")),
    };

    public CryptFilterResource(PdfDictionaryObject contentObject,
                               DocumentWriter writer) {
        int branchFlag = PdfDocument.branchFlag;
        this.contentObject = contentObject;
        // Hide the entries that are handled separately when the object is drawn
        ObjectEntry current = this.contentObject.getFirstEntry();
        // While branchFlag is 0, each loop turn alternates a null check on current with processing
        // one entry.
        boolean checkCurrent = (0 == branchFlag);
        while (true) {
            if (checkCurrent) {
                if (current == null) {break;}
                checkCurrent = false;
                continue;
            }
            boolean checkDictionaries = false;
            int state = current.getHeader().getHash();
            switch (state) {
                // For an array value, every item is cast to a name, so a non-name item throws
                // ClassCastException, and each matching name is excluded on its own. A single
                // matching name value is excluded instead.
                case 111594775:
                    if (current.getValue().getType() == ObjectType.ARRAYOBJECT) {
                        PdfArray a = (PdfArray)current.getValue();
                        int i = 0;
                        boolean checkIndex = (0 == branchFlag);
                        while (true) {
                            if (checkIndex) {
                                if (i >= a.size()) {break;}
                                checkIndex = false;
                            } else {
                                if (((PdfNameObject)a.getItem(i)).getName()
                                        .equals(keyNames[1])) {
                                    a.getItem(i).setIncluded(false);
                                }
                                i++;
                                checkIndex = true;
                            }
                        }
                        break;
                    }
                    if (current.getValue().getType() == ObjectType.NAMEOBJECT
                            && ((PdfNameObject)current.getValue()).getName()
                            .equals(keyNames[1])) {
                        current.getValue().setIncluded(false);
                        checkDictionaries = (branchFlag != 0);
                    }
                    break;
                // This entry is hidden only when the document's security uses AES and has crypt
                // filters enabled, which is the same test draw uses to write its own filter array.
                case 211216860:
                    if (writer.getDocument().getSecurity() != null) {
                        if (writer.getDocument().getSecurity().getCryptMethod()
                                == CryptMethod.AES) {
                            if (writer.getDocument().getSecurity().isCryptFilterEnabled()) {
                                if (writer.getDocument().getSecurity().isCryptFilterEnabled()) {
                                    current.setVisible(false);
									}
								}
							}
						}
                    break;
                // For this entry, the dictionaries inside its array value are scanned below.
                case 567551866:
                    checkDictionaries = true;
                    break;
                default:
                    break;
			}
            // Excludes each dictionary item of the array that has any key equal to keyNames[0];
            // items that are not dictionaries stay as they are. The inner scan keeps going after a
            // match, which only sets the same flag again.
            if (checkDictionaries
                    && current.getValue().getType() == ObjectType.ARRAYOBJECT) {
                PdfArray a = (PdfArray)current.getValue();
                int i = 0;
                boolean checkIndex = (0 == branchFlag);
                while (true) {
                    if (checkIndex) {
                        if (i >= a.size()) {break;}
                        checkIndex = false;
                    } else {
                        if (a.getItem(i).getType() == ObjectType.DICTIONARYOBJECT) {
                            ObjectEntry oe = ((PdfDictionaryObject)a.getItem(i)).getFirstEntry();
                            boolean checkEntry = (0 == branchFlag);
                            while (true) {
                                if (checkEntry) {
                                    if (oe==null) {break;}
                                    checkEntry = false;
                                } else {
                                    if(oe.getHeader().getName().equals(keyNames[0])) {
                                        a.getItem(i).setIncluded(false);
                                    }
                                    oe = oe.getNext();
                                    checkEntry = true;
                                }
                            }
                        }
                        i++;
                        checkIndex = true;
                    }
                }
            }
            current = current.getNext();
            checkCurrent = true;
        }
    }

    /**
     * The object takes one object number in the output.
     */
    public int getRequiredPdfObjects() { return 1; }

    /**
     * Chooses between rebuilding and copying with the same AES and crypt-filter test the
     * constructor used to hide the replaced entry.
     */
    public void draw(DocumentWriter writer) {
        int branchFlag = PdfDocument.branchFlag;
        // AES Encrypted files get the new filter dictionary
        if (writer.getDocument().getSecurity() != null
                && writer.getDocument().getSecurity().getCryptMethod() == CryptMethod.AES
                && writer.getDocument().getSecurity().isCryptFilterEnabled()) {
            writer.writeBeginObject();
            writer.writeDictionaryOpen();
            ObjectEntry current = contentObject.getFirstEntry();
            boolean checkCurrent = (0 == branchFlag);
            while (true) {
                if (checkCurrent) {
                    // After the last entry, this appends a Filter array of two names and a
                    // parallel parameter array. Its dictionary holding the two crypt keys pairs
                    // with the first filter, and null pairs with FlateDecode. For a stream,
                    // writeStream writes the data after the dictionary.
                    if (current == null) {
                        writer.writeName(Resource.text_Filter);
                        writer.writeArrayOpen();
                        writer.writeName(filterNameKey);
                        writer.writeName(Resource.text_FlateDecode);
                        writer.writeArrayClose();
                        writer.writeName(cryptFilterNameKey);
                        writer.writeArrayOpen();
                        writer.writeDictionaryOpen();
                        writer.writeName(cfmNameKey);
                        writer.writeName(authEventNameKey);
                        writer.writeDictionaryClose();
                        writer.writeNull();
                        writer.writeArrayClose();
                        if (contentObject.isStream()) {
                            ((PdfStream)contentObject).writeStream(writer);
                            if (branchFlag != 0) {
                                writer.writeDictionaryClose();
                            }
                        } else {
                            writer.writeDictionaryClose();
                        }
                        writer.writeEndObject();
                        if (branchFlag != 0) {
                            break;
                        }
                        return;
                    }
                    checkCurrent = false;
                } else {
                    current.draw(writer);
                    current = current.getNext();
                    checkCurrent = true;
                }
            }
        }
        // Other files are written out unchanged
        writer.writeBeginObject();
        contentObject.draw(writer);
        writer.writeEndObject();
	}

    /**
     * Applies an extra XOR only to a one-character string; empty or longer strings pass through
     * unchanged.
     */
    private static char[] toKeyChars(String s) {
        char[] key = s.toCharArray();
        if (key.length == 1) {
            key[0] ^= '+';
        }
        return key;
    }

    /**
     * XORs each char in place with a key that repeats every five positions, then returns the
     * result as an interned string.
     */
    private static String xorDecode(char[] text) {
        for (int i = 0, n = text.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    text[i] ^= 85;
                    break;
                case 1:
                    text[i] ^= 54;
                    break;
                case 2:
                    text[i] ^= 108;
                    break;
                case 3:
                    text[i] ^= 81;
                    break;
                default:
                    text[i] ^= 43;
            }
        }
        return new String(text).intern();
    }
}
