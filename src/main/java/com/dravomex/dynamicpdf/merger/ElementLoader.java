package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.StructureElementList;
import com.dravomex.dynamicpdf.StructureTreeRoot;

/**
 * ElementLoader is a list of StructureElement objects that represents all the
 * elements on a particular level of the StructureTree.
 */
public class ElementLoader extends StructureElementList {
    // Next index in the StructureElementList
    private int count = 0;
    // ObjectContext from which the objects are parsed

    private ObjectContext source = null;
    // StructureTreeRoot object that the ElementList is parsed from

    private StructureTreeRoot context = null;
    // Page number where this element list begins

    private int startPage = 0;
    private int pageCount = 0;
    // Hierarchy level of the elements in this list

    private int depth = 0;
    // String constants

    private static String decodeString(char[] chars) {
        for (int index = 0; chars.length > index; index++) {
            int key;
            switch(index % 5) {
            case 0:
                key = 21;
                break;
            case 1:
                key = 49;
                break;
            case 2:
                key = 49;
                break;
            case 3:
                key = 50;
                break;
            default:
                key = 71;
            }
            chars[index] = (char)(chars[index] ^ key);
        }

        return (new String(chars)).intern();
    }
    private static char[] decodeChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 71);
        }
        
        return chars;
    }

    private static String[] encodedKeys = new String[] {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Sets the hierarchy level of the elements in this list
     *
     * @param depth hierarchy level
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Returns the hierarchy level of the elements in this list
     *
     * @return hierarchy level
     */
    public int getDepth() {
        return depth;
    }

    /**
     * Fills the StructureElementList from the <code>obj</code> object
     * @param obj DictionaryObject form which the StructureElementList can be
     * filled(it must be a reference to a DictionaryObject)
     * @param source ObjectContext from which the object has to be parsed
     * @param context StructureTreeRoot from which the list elements must be parsed
     * @param startPage page number that the list begins on
     * @param pageCount number of pages the list exists on
     */
    // Fills the StructureElementList from the 'obj' object
    public void load(PdfObject obj, ObjectContext source, StructureTreeRoot context,
            int startPage, int pageCount) {
        this.source = source;
        this.context = context;
        this.startPage = startPage;
        this.pageCount = pageCount;

        // Get the list of kids
        PdfArray kids = null;
        
        // Obj is reference
        if (obj.getType() == ObjectType.REFERENCEOBJECT) {
            PdfObject referenced = obj.resolve(source);

            // Reference points to a dictionary
            if (referenced.getType() == ObjectType.DICTIONARYOBJECT) {
                DictionaryElement element = new DictionaryElement(
                        (PdfDictionaryObject) referenced, source, depth);
                element.parseEntries(null,
                        context.findObjectRefs(((IndirectReference) obj).getObjectNumber()),
                        startPage, pageCount, context);
                element.stripMarker();
                super.setElement(count++, element);
            }

            // Reference points to a /K entry that is an Array
            else if (referenced instanceof PdfArray) {
                kids = (PdfArray) obj.resolve(source);
            }
        }

        // /K entry is an Array
        else if (obj.getType() == ObjectType.ARRAYOBJECT) {
            kids = (PdfArray) obj;
        }

        // A Kids array has been found, now parse all the elements of the array
        if (kids != null) {
            int index = 0;
            for (boolean checkBounds = PdfDocument.branchFlag == 0; ; checkBounds = true) {
                if (checkBounds && index >= kids.size()) {
                    break;
                }

                // Add the element to the list
                if (kids.getItem(index).getType() == ObjectType.REFERENCEOBJECT) {
                    if (((IndirectReference)kids.getItem(index)).resolve(source).getType() == ObjectType.DICTIONARYOBJECT) {
                        DictionaryElement element = new DictionaryElement((PdfDictionaryObject)((IndirectReference)kids.getItem(index)).resolve(source), source, depth);
                        element.parseEntries(null, context.findObjectRefs(((IndirectReference)kids.getItem(index)).getObjectNumber()), startPage, pageCount, context);
                        element.stripMarker();
                        super.setElement(count++, element);
                        element.setValue(index);
                    }
                }
                
                index++;
            }
        }

        // Add child elements to each element
        // Expand each element of the list
        expandElements();
    }

    /**
     * Adds the specified page content to the DictionaryElement as a page reference
     */
    private void processElement(DictionaryElement elem, PdfObject kids, int kidsProperty) {
        boolean branchFlag = PdfDocument.branchFlag != 0;

        // If this is a number object add it to the page contents
        if (kids != null && kids.getType() == ObjectType.NUMBEROBJECT) {
            if (elem.getPageReference() == null || elem.getPageReference().fetchTarget() == null
                    || elem.getPageReference().fetchTarget().getCurrentPage() == null) {
                return;
            }

            // Mark the last 'mcid' on the current page, if necessary
            if (elem.getPageReference().fetchTarget().getCurrentPage().getMaxMcid() < ((NumberObject) kids).getIntValue()) {
                elem.getPageReference().fetchTarget().getCurrentPage().setMaxMcid(((NumberObject) kids).getIntValue());
            }

            // Add page content to DictionaryElement
            MergedContent element = new MergedContent(
                    elem.getPageReference(), kids);
            element.setValue(((NumberObject) kids).getIntValue());

            // Make sure this page content is included in the list
            if (!isInRange(elem.getPageReference().fetchTarget().getCurrentPage().getPageIndex())) {
                return;
            }

            // Add this page content to the DictionaryElement
            elem.addEntry(element);
            element.setOffset(kidsProperty);
            if (!branchFlag) return;
        }

        // This is a dictionary object that is in the StructureElement kids entry
        if (kids != null && kids.getType() == ObjectType.DICTIONARYOBJECT) {
            // This is a marked-content reference
            if (resolveKind((PdfDictionaryObject)kids) == 1) {
                addChildren((PdfDictionaryObject)kids, 1, elem, kidsProperty);
                if (!branchFlag) return;
            }
            
            // This is an object reference
            if (resolveKind((PdfDictionaryObject)kids) != 2) {
                return;
            }
            addChildren((PdfDictionaryObject)kids, 2, elem, kidsProperty);
            if (!branchFlag) return;
        }

        // Kid[i] is a reference
        if (kids != null && kids.getType() == ObjectType.REFERENCEOBJECT) {
            PdfDictionaryObject dObj = (PdfDictionaryObject)kids.resolve(source);
            
            // This is a marked-content reference
            if (resolveKind(dObj) == 1) {
                addChildren(dObj, 1, elem, kidsProperty);
                if (!branchFlag) return;
            }

            // This is an object reference
            if (resolveKind(dObj) != 2) {
                return;
            }
            addChildren(dObj, 2, elem, kidsProperty);
            if (!branchFlag) return;
        }
        
        // Add a null entry so this element is a leaf element
        elem.addEntry((Object) null);
    }
    

    /**
     * This method adds Dictionary kids to StrucElem and child elements if kids is an array
     * also
     */
    private void expandElements() {
        boolean branchFlag = PdfDocument.branchFlag != 0;
        PdfArray kidsArray = null;
        
        for(int elementIndex = 0; elementIndex < this.count; ++elementIndex) {
            PdfObject value = ((DictionaryElement)strElementList[elementIndex]).getValueObject();

            valueHandled: {
                if (value != null && value.getType() == ObjectType.REFERENCEOBJECT) {
                    if (value.resolve(this.source).getType() == ObjectType.DICTIONARYOBJECT) {
                        if (resolveKind((PdfDictionaryObject)value.resolve(this.source)) < 1) {
                            DictionaryElement child = new DictionaryElement((PdfDictionaryObject)value.resolve(this.source), this.source, this.depth);
                            child.parseEntries((DictionaryElement)strElementList[elementIndex], this.context.findObjectRefs(((IndirectReference)value).getObjectNumber()), this.startPage, this.pageCount, this.context);
                            super.setElement(this.count++, child);
                            child.setValue(0);

                            if (!branchFlag) {
                                break valueHandled;
                            }
                        }

                        this.processElement((DictionaryElement)strElementList[elementIndex], value, 0);
                        if (!branchFlag) {
                            break valueHandled;
                        }
                    }

                    if (value.resolve(this.source).getType() == ObjectType.ARRAYOBJECT) {
                        kidsArray = (PdfArray)value.resolve(this.source);
                        if (!branchFlag) {
                            break valueHandled;
                        }
                    }

                    this.processElement((DictionaryElement)strElementList[elementIndex], value, 0);
                    if (!branchFlag) {
                        break valueHandled;
                    }
                }

                if (value != null && value.getType() == ObjectType.ARRAYOBJECT) {
                    kidsArray = (PdfArray)value.resolve(this.source);
                    if (branchFlag) {
                        this.processElement((DictionaryElement)strElementList[elementIndex], value, 0);
                    }
                } else {
                    this.processElement((DictionaryElement)strElementList[elementIndex], value, 0);
                }
            }
            
            if (kidsArray != null) {
                int index = 0;
                for (boolean checkBounds = !branchFlag; ; checkBounds = true) {
                    if (checkBounds && index >= kidsArray.size()) {
                        kidsArray = null;
                        break;
                    }

                    itemHandled: {
                        if (kidsArray.getItem(index).getType() == ObjectType.DICTIONARYOBJECT) {
                            if (resolveKind((PdfDictionaryObject)kidsArray.getItem(index)) < 1) {
                                DictionaryElement child = new DictionaryElement((PdfDictionaryObject)kidsArray.getItem(index), this.source, this.depth);
                                // A direct dictionary has no object number, so no parent tree key refers to it
                                child.parseEntries((DictionaryElement)strElementList[elementIndex], new int[0], this.startPage, this.pageCount, this.context);
                                super.setElement(this.count++, child);
                                child.setValue(index);

                                if (!branchFlag) {
                                    break itemHandled;
                                }
                            }

                            this.processElement((DictionaryElement)strElementList[elementIndex], kidsArray.getItem(index), index);
                            if (!branchFlag) {
                                break itemHandled;
                            }
                        }

                        if (kidsArray.getItem(index).getType() == ObjectType.REFERENCEOBJECT
                                && kidsArray.getItem(index).resolve(this.source).getType() == ObjectType.DICTIONARYOBJECT) {
                            if (resolveKind((PdfDictionaryObject)kidsArray.getItem(index).resolve(this.source)) < 1) {
                                DictionaryElement child = new DictionaryElement((PdfDictionaryObject)kidsArray.getItem(index).resolve(this.source), this.source, this.depth);
                                child.parseEntries((DictionaryElement)strElementList[elementIndex], this.context.findObjectRefs(((IndirectReference)kidsArray.getItem(index)).getObjectNumber()), this.startPage, this.pageCount, this.context);
                                super.setElement(this.count++, child);
                                child.setValue(index);

                                if (!branchFlag) {
                                    break itemHandled;
                                }
                            }

                            this.processElement((DictionaryElement)strElementList[elementIndex], kidsArray.getItem(index), index);
                            if (branchFlag) {
                                this.processElement((DictionaryElement)strElementList[elementIndex], kidsArray.getItem(index), index);
                            }
                        } else {
                            this.processElement((DictionaryElement)strElementList[elementIndex], kidsArray.getItem(index), index);
                        }
                    }

                    ++index;
                }
            }
        }
    }

    /**
     * Returns the kind of element the PdfDictionaryObject is,either No known kind,
     * Marked Content Item, or Object reference
     * @param dictionary PdfDictionaryObject
     * @return an integer associated with the kind of element
     */
    private int resolveKind(PdfDictionaryObject dictionary) {
        int kind = 0;
        boolean branchFlag = PdfDocument.branchFlag != 0;
        ObjectEntry entry = dictionary.getFirstEntry();

        for(boolean checkEnd = !branchFlag; ; checkEnd = true) {
            if (checkEnd && entry == null) {
                return kind;
            }

            if (entry.getHeader().getHash() == 5479461) {
                if (((PdfNameObject)entry.getValue()).getName().equals(encodedKeys[0])) {
                    kind = 1;
                    if (!branchFlag) {
                        return kind;
                    }
                }

                if (((PdfNameObject)entry.getValue()).getName().equals(encodedKeys[1])) {
                    kind = 2;
                    if (!branchFlag) {
                        return kind;
                    }
                }
            }

            entry = entry.getNext();
        }
    }

    /**
     * Creates the content entry for a marked-content or object reference
     * dictionary and adds it to the parent
     *
     * @param dictionary PdfDictionaryObject
     * @param kidType Class of the kid
     * @param parent StructureElement
     * @param level level given to the created entry
     */
    private void addChildren(PdfDictionaryObject dictionary, int kidType, DictionaryElement parent, int level) {
        boolean branchFlag = PdfDocument.branchFlag != 0;
        ObjectEntry entry = dictionary.getFirstEntry();
        IndirectReference pageRef = null;
        PdfObject contentStream = null;

        int mcid = -1;

        for (; entry != null; entry = entry.getNext()) {
            readMcid: {
                readStream: {
                    switch (entry.getHeader().getHash()) {
                    case 1063:
                        pageRef = (IndirectReference) entry.getValue();
                        if (branchFlag) {
                            break;
                        }
                        continue;
                    case 63658:
                        break;
                    case 81197:
                        break readStream;
                    case 3420740:
                        break readMcid;
                    default:
                        continue;
                    }

                    entry.setVisible(false);
                    if (!branchFlag) {
                        continue;
                    }
                }

                contentStream = entry.getValue();
                if (!branchFlag) {
                    continue;
                }
            }

            mcid = ((NumberObject) entry.getValue()).getIntValue();
        }

        MergedContent content;
        
        // Marked Content Reference
        if (kidType == 1) {        	
        	// Get Reference to the Content Object, either 'Pg' Entry or Page Reference
            if (pageRef != null) {
            	if (pageRef.fetchTarget() != null) {
            		if (pageRef.fetchTarget().getCurrentPage().getMaxMcid() < mcid) {
            			pageRef.fetchTarget().getCurrentPage().setMaxMcid(mcid);
            		}
            	}
                
                content = new MergedContent(pageRef, dictionary);
                if (contentStream != null) {
                    content.setEmbedded(true);
                    if (branchFlag) {
                        content.setValue(mcid);
                    }
                } else {
                    content.setValue(mcid);
                }

                // Make sure this page content is included in the list
                if (pageRef.fetchTarget() != null) {
                    if (isInRange(pageRef.fetchTarget().getCurrentPage().getPageIndex())) {
                        parent.addEntry(content);
                    }
                }

            // If there is no direct reference, use the page reference from the StContent
            } else {
                content = new MergedContent(parent.getPageReference(), dictionary);
                if (contentStream != null) {
                    content.setEmbedded(true);
                    if (branchFlag) {
                        content.setValue(mcid);
                    }
                } else {
                    content.setValue(mcid);
                }
                
                if (parent.getPageReference() != null) {
                	if (isInRange(parent.getPageReference().fetchTarget().getCurrentPage().getPageIndex())) {
                		parent.addEntry(content);
                        if (branchFlag) {
                            parent.addEntry(content);
                        }
                	}
                } else {
                	parent.addEntry(content);
                }
            }
            content.setOffset(level);
       
        // Object Reference
        } else if (kidType == 2) {
            MergedPage objectRef;
            if (pageRef != null) {
            	// Get Reference to the Object, find it in FormFields
                // and add a child entry to parent
                objectRef = new MergedPage(pageRef, dictionary);
                if (pageRef.fetchTarget() != null) {
                    if (pageRef.fetchTarget().getCurrentPage() != null) {
                    	if (isInRange(pageRef.fetchTarget().getCurrentPage().getPageIndex())) {
                    		parent.addEntry(objectRef);
                    	}
                    }
                }

            } else {
                objectRef = new MergedPage(parent.getPageReference(), 
                        dictionary);
                if (parent.getPageReference() != null) {
                	if (isInRange(parent.getPageReference().fetchTarget().getCurrentPage().getPageIndex())) {
                		parent.addEntry(objectRef);
                	}
                }
            }
            objectRef.setOffset(level);
        }
    }

    private boolean isInRange(int pageIndex) {
        return pageIndex >= this.startPage - 1 && pageIndex < this.pageCount + (this.startPage - 1);
    }
}
