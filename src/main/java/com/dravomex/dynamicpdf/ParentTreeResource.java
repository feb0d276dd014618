/*
 * Writes the structure tree's parent tree as an indirect object whose single array pairs an index
 * with the references of that index's elements. Each reference is an object number, looked up in
 * the tree's element-reference map by element and parsed back from its string form.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class ParentTreeResource extends Resource {
    private StructureTreeRoot structTree = null;
    private static byte[] numsKey = new byte[0];

    public ParentTreeResource(StructureTreeRoot structTree) {
        this.structTree = structTree;
    }

    // Writes, for each index with elements, the index followed by one reference or an array of references.
    public void draw(DocumentWriter w) {
        w.writeBeginObject();
        w.writeDictionaryOpen();
        w.writeName(numsKey);
        w.writeArrayOpen();
        ObjectArray childLists = this.structTree.getChildLists();

        // Null or empty child lists are skipped entirely, so the written indices can have gaps:
        // lists at 0 and 2 with an empty one at 1 write 0 and 2 only.
        for(int i = 0; i < childLists.getSize(); ++i) {
            if (childLists.getAt(i) != null) {
                int elementCount = childLists.getAt(i).getChildren().getSize();
                if (elementCount != 0) {
                    w.writeNumber(i);
                    // An inline list writes just its first element as a bare reference, with no
                    // enclosing array.
                    if (childLists.getAt(i).isInline()) {
                        if (this.structTree.getElementAt(i, 0) != null) {
                            w.writeReferenceShallow(Integer.parseInt(this.structTree.getElementRefs().get(this.structTree.getElementAt(i, 0)).toString()));
                        }
                    } else {
                        w.writeArrayOpen();

                        for(int j = 0; j < elementCount; ++j) {
                            if (this.structTree.getElementAt(i, j) != null) {
                                w.writeReferenceShallow(Integer.parseInt(this.structTree.getElementRefs().get(this.structTree.getElementAt(i, j)).toString()));
                            } else {
                                // A null element keeps its slot as null, so the references after
                                // it stay at their positions.
                                w.writeNull();
                            }
                        }

                        w.writeArrayClose();
                    }
                }
            }
        }

        w.writeArrayClose();
        w.writeDictionaryClose();
        w.writeEndObject();
    }
}
