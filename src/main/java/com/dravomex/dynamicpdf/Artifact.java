package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.Cell2;
import com.dravomex.dynamicpdf.pageelements.ListItem;
import com.dravomex.dynamicpdf.pageelements.Row;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.TableDrawContext;
import com.dravomex.dynamicpdf.pageelements.Table2DrawContext;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

public class Artifact extends Tag {
    private static byte[] artifactName = {};
    private static byte[] subTypeKey = {};
    private static byte[] paginationName = {};
    private static byte[] layoutName = {};
    private static byte[] pageName = {};
    private static byte[] backgroundName = {};
    private static byte[] firstSubTypeName = {};
    private static byte[] secondSubTypeName = {};
    private static byte[] thirdSubTypeName = {};
    /**
     * Null until a constructor or setBoundingBox supplies one; while null, no bounding box entry
     * is written.
     */
    private BoundingBox boundingBox = null;
    /**
     * Defaults to an Attached with no edges set, so writeAttached writes nothing for it.
     */
    private Attached attached = new Attached();
    private SubType subType = SubType.NONE;
    private ArtifactType type = ArtifactType.NONE;

    /**
     * Writes nothing to the document; output happens only through the page-level methods below.
     */
    public void draw(DocumentWriter documentWriter) {
    }

    public Artifact() {
    }

    public Artifact(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Artifact(ArtifactType artifactType, Attached attached) {
        this.type = artifactType;
        this.attached = attached;
    }

    public Artifact(ArtifactType artifactType, SubType subType) {
        this.type = artifactType;
        this.subType = subType;
    }

    public Artifact(ArtifactType artifactType, Attached attached, SubType subType) {
        this.type = artifactType;
        this.attached = attached;
        this.subType = subType;
    }

    public Artifact(ArtifactType artifactType, BoundingBox boundingBox, Attached attached, SubType subType) {
        this.type = artifactType;
        this.boundingBox = boundingBox;
        this.attached = attached;
        this.subType = subType;
    }

    public void setType(ArtifactType artifactType) {
        this.type = artifactType;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    /**
     * Replaces any existing box with a new default BoundingBox.
     */
    public void setBoundingBox() {
        this.boundingBox = new BoundingBox();
    }

    public void setAttached(Attached attached) {
        this.attached = attached;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public TagType getTagType() {
        return TagType.getMarkedContent();
    }

    public void writeElement(PageWriter pageWriter, TaggablePageElement taggablePageElement) {
        writeInTable(pageWriter, taggablePageElement, null, null, null);
    }

    /**
     * The table arguments may be null, as writeElement passes them; they are only forwarded to
     * BoundingBox.writeBBox.
     */
    public void writeInTable(PageWriter pageWriter, TaggablePageElement taggablePageElement, Row row, Cell cell, TableDrawContext tableDrawContext) {
        boolean fallThrough = Enums.flag;
        // Any single non-default setting selects the dictionary form: a box, a type other than
        // code 4, a subtype other than code 3, or any attached edge.
        if (this.boundingBox != null || this.type.getValue() != 4 || this.subType.getValue() != 3 || this.attached.getAttachedFirst() || this.attached.getAttachedMiddle() || this.attached.getAttachedLast() || this.attached.getAttachedSecond()) {
            pageWriter.writeName(artifactName);
            pageWriter.writeDictStart();
            // Code 4 is ArtifactType.NONE, which gets no Type entry.
            if (this.type.getValue() != 4) {
                pageWriter.writeName(Resource.text_Type);
                // With the flag set, each case also writes the names of the cases below it.
                switch (this.type.getValue()) {
                    case 3:
                        pageWriter.writeName(backgroundName);
                        if (!fallThrough) {
                            break;
                        }
                    case 2:
                        pageWriter.writeName(pageName);
                        if (!fallThrough) {
                            break;
                        }
                    case 1:
                        pageWriter.writeName(layoutName);
                        if (!fallThrough) {
                            break;
                        }
                    case 0:
                        pageWriter.writeName(paginationName);
                        break;
                    default:
                        break;
                }
            }
            // The box writes its own entry, using the element and table context it is given.
            if (this.boundingBox != null) {
                this.boundingBox.writeBBox(pageWriter, taggablePageElement, row, cell, tableDrawContext);
            }
            this.attached.writeAttached(pageWriter);
            // Subtype code 3 writes no Subtype entry.
            if (this.subType.getValue() != 3) {
                pageWriter.writeName(subTypeKey);
                switch (this.subType.getValue()) {
                    case 0:
                        pageWriter.writeName(firstSubTypeName);
                        if (!fallThrough) {
                            break;
                        }
                    case 1:
                        pageWriter.writeName(secondSubTypeName);
                        if (!fallThrough) {
                            break;
                        }
                    case 2:
                        pageWriter.writeName(thirdSubTypeName);
                        break;
                    default:
                        break;
                }
            }
            pageWriter.writeDictEnd();
            // BDC follows the dictionary so that the properties apply to the marked content it
            // opens.
            pageWriter.beginMarkedContentBDC();
            // Without the flag the method ends here; with it, an empty artifact marker is also
            // written after the dictionary form.
            if (!fallThrough) {
                return;
            }
        }
        writeEmptyArtifact(pageWriter);
    }

    /**
     * Gives the same output as writeInTable but for the Row2/Cell2 table model; the trailing
     * boolean is not read.
     */
    public void writeInTable2(PageWriter pageWriter, TaggablePageElement taggablePageElement, Row2 row2, Cell2 cell2, Table2DrawContext table2DrawContext, boolean flag) {
        boolean fallThrough = Enums.flag;
        // Unlike writeInTable, this compares type and subtype with the NONE constants by reference
        // instead of by code.
        if (this.boundingBox != null || this.type != ArtifactType.NONE || this.subType != SubType.NONE || this.attached.getAttachedFirst() || this.attached.getAttachedMiddle() || this.attached.getAttachedLast() || this.attached.getAttachedSecond()) {
            pageWriter.writeName(artifactName);
            pageWriter.writeDictStart();
            if (this.type.getValue() != 4) {
                pageWriter.writeName(Resource.text_Type);
                // With the flag set, each case also writes the names of the cases below it.
                switch (this.type.getValue()) {
                    case 3:
                        pageWriter.writeName(backgroundName);
                        if (!fallThrough) {
                            break;
                        }
                    case 2:
                        pageWriter.writeName(pageName);
                        if (!fallThrough) {
                            break;
                        }
                    case 1:
                        pageWriter.writeName(layoutName);
                        if (!fallThrough) {
                            break;
                        }
                    case 0:
                        pageWriter.writeName(paginationName);
                        break;
                    default:
                        break;
                }
            }
            if (this.boundingBox != null) {
                this.boundingBox.writeBBox(pageWriter, taggablePageElement, row2, cell2, table2DrawContext);
            }
            this.attached.writeAttached(pageWriter);
            if (this.subType.getValue() != 3) {
                pageWriter.writeName(subTypeKey);
                switch (this.subType.getValue()) {
                    case 0:
                        pageWriter.writeName(firstSubTypeName);
                        if (!fallThrough) {
                            break;
                        }
                    case 1:
                        pageWriter.writeName(secondSubTypeName);
                        if (!fallThrough) {
                            break;
                        }
                    case 2:
                        pageWriter.writeName(thirdSubTypeName);
                        break;
                    default:
                        break;
                }
            }
            pageWriter.writeDictEnd();
            pageWriter.beginMarkedContentBDC();
            if (!fallThrough) {
                return;
            }
        }
        writeEmptyArtifact(pageWriter);
    }

    /**
     * Writes the artifact name, a space and BMC, with no property dictionary, so no properties
     * reach the content.
     */
    public static void writeEmptyArtifact(PageWriter pageWriter) {
        pageWriter.writeName(artifactName);
        pageWriter.writeSpace();
        pageWriter.beginMarkedContentBMC();
    }

    /**
     * List items always get the empty form, and the position arguments are not used.
     */
    public void writeListItem(PageWriter pageWriter, ListItem listItem, float f, float f2) {
        writeEmptyArtifact(pageWriter);
    }

    public boolean isContainer() {
        return false;
    }

    /**
     * The copy shares this Attached object and the type and subtype, but gets its own BoundingBox
     * holding this box's coordinates. When this box is null, or when Enums.flag is set, the copy
     * has no box.
     */
    public Tag getParentTag() {
        Artifact artifact = new Artifact();
        artifact.attached = this.attached;
        artifact.subType = this.subType;
        artifact.type = this.type;
        BoundingBox boundingBox = new BoundingBox();
        if (this.boundingBox != null) {
            boundingBox.setCoordinates(this.boundingBox.getCoordinates());
            if (Enums.flag) {
                boundingBox = null;
            }
        } else {
            boundingBox = null;
        }
        artifact.boundingBox = boundingBox;
        return artifact;
    }
}
