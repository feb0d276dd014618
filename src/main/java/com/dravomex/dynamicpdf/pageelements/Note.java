package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Annotation;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a note.
 */
public class Note extends TaggablePageElement implements IAnnotation, IArea,
        ICoordinate {
    /**
     * Construct a new note.
     *
     * @param text   string of text to place in the annotation.
     * @param x      x coordinate of the upper-left corner of the annotation.
     * @param y      y coordinate of the upper-left corner of the annotation.
     * @param width  width of the annotation.
     * @param height height of the annotation.
     */
    public Note(String text, float x, float y, float width, float height) {
        this(text, x, y, width, height, NoteType.NOTE, false);
    }

    /**
     * Construct a new note.
     *
     * @param text     string of text to place in the annotation.
     * @param x        x coordinate of the upper-left corner of the annotation.
     * @param y        y coordinate of the upper-left corner of the annotation.
     * @param width    width of the annotation.
     * @param height   height of the annotation.
     * @param iconType display type of the annotation.
     */
    public Note(String text, float x, float y, float width, float height,
                NoteType iconType) {
        this(text, x, y, width, height, iconType, false);
    }

    /**
     * Construct a new note.
     *
     * @param text   string of text to place in the annotation.
     * @param x      x coordinate of the upper-left corner of the annotation.
     * @param y      y coordinate of the upper-left corner of the annotation.
     * @param width  width of the annotation.
     * @param height height of the annotation.
     * @param isOpen indicates whether the annotation is open.
     */
    public Note(String text, float x, float y, float width, float height,
                boolean isOpen) {
        this(text, x, y, width, height, NoteType.NOTE, isOpen);
    }

    /**
     * Construct a new note.
     *
     * @param text     string of text to place in the annotation.
     * @param x        x coordinate of the upper-left corner of the annotation.
     * @param y        y coordinate of the upper-left corner of the annotation.
     * @param width    width of the annotation.
     * @param height   height of the annotation.
     * @param iconType display type of the annotation.
     * @param isOpen   indicates whether the annotation is open.
     */
    public Note(String text, float x, float y, float width, float height,
                NoteType iconType, boolean isOpen) {
        this.text = text;
        this.noteType = iconType;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.isOpen = isOpen;
    }

    private boolean isOpen = false;

    private NoteType noteType;

    private float x;

    private float y;

    private float width;

    private float height;

    private String text;

    private RgbColor color = null;

    /**
     * The height of the note.
     */
    public float getHeight() {
        return this.height;
    }

    /**
     * The width of the note.
     */
    public float getWidth() {
        return this.width;
    }

    /**
     * The x coordinate of the upper-left corner of the physical element.
     */
    public float getX() {
        return this.x;
    }

    /**
     * The y coordinate of the upper-left corner of the physical element.
     */
    public float getY() {
        return this.y;
    }

    /**
     * The display-type of the annotation.
     */
    public NoteType getNoteType() {
        return this.noteType;
    }

    /**
     * The actual text of the annotation.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Indicates whether the annotation is open.
     */
    public boolean getIsOpen() {
        return this.isOpen;
    }

    /**
     * Gets the color of the annotation.
     *
     * @return A RgbColor representing the color of the annotation.
     */
    public RgbColor getColor() {
        return color;
    }

    /**
     * The height of the note.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * The width of the note.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * The x coordinate of the upper-left corner of the physical element.
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * The y coordinate of the upper-left corner of the physical element.
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * The display-type of the annotation.
     */
    public void setNoteType(NoteType noteType) {
        this.noteType = noteType;
    }

    /**
     * The actual text of the annotation.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Indicates whether the annotation is open.
     */
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Sets the color of the annotation.
     *
     * @param color A RgbColor representing the color of the annotation.
     */
    public void setColor(RgbColor color) {
        this.color = color;
    }

    /**
     * Draws the annotation.
     *
     * @param writer The PageWriter that this annotation will be drawn on.
     */
    public void draw(PageWriter writer) {

        super.draw(writer);

        float y = writer.getPage().getDimensions().getPdfY(this.y);
        float x = writer.getPage().getDimensions().getPdfX(this.x);
        float x2 = x + this.width;
        float y2 = y - this.height;
        Annotation anno = new Annotation(x, y2, x2, y, this);

        writer.getAnnotations().add(anno);

        if (writer.getDocument().getTag() != null) {
            if (getTag() == null) {
                setTag(new StructureElement(TagType.getNote(), true));
                ((StructureElement) getTag()).setOrder(getTagOrder());
            }
            anno.setTag(getTag());
            ((StructureElement) getTag()).beginWithResource(writer, this, anno);
        }
    }

    private static byte[] annotTypeKey = new byte[]{};

    private static byte[] subtypeKey = new byte[]{};

    private static byte[] textKey = new byte[]{};

    private static byte[] iconKey = new byte[]{};

    private static byte[] commentIconKey = new byte[]{};

    private static byte[] helpIconKey = new byte[]{};

    private static byte[] insertIconKey = new byte[]{};

    private static byte[] keyIconKey = new byte[]{};

    private static byte[] newParagraphIconKey = new byte[]{};

    private static byte[] paragraphIconKey = new byte[]{};

    private static byte[] borderKey = new byte[]{};

    private static byte[] openKey = new byte[]{};

    /**
     * Draws the annotation.
     *
     * @param writer The DocumentWriter that this annotation will be drawn on.
     */
    public void drawAnnotation(DocumentWriter writer) {

        writer.writeName(annotTypeKey);
        writer.writeName(subtypeKey);
        writer.writeName(textKey);
        writer.writeText(this.text);
        // a set layout flag lets each icon case fall through to the next one
        switch (noteType.getValue()) {
            case NoteType.VAR_COMMENT:
                writer.writeName(iconKey);
                writer.writeName(commentIconKey);
                if (TaggablePageElement.layoutFlag == 0) {
                    break;
                }
            case NoteType.VAR_HELP:
                writer.writeName(iconKey);
                writer.writeName(helpIconKey);
                if (TaggablePageElement.layoutFlag == 0) {
                    break;
                }
            case NoteType.VAR_INSERT:
                writer.writeName(iconKey);
                writer.writeName(insertIconKey);
                if (TaggablePageElement.layoutFlag == 0) {
                    break;
                }
            case NoteType.VAR_KEY:
                writer.writeName(iconKey);
                writer.writeName(keyIconKey);
                if (TaggablePageElement.layoutFlag == 0) {
                    break;
                }
            case NoteType.VAR_NEW_PARAGRAPH:
                writer.writeName(iconKey);
                writer.writeName(newParagraphIconKey);
                if (TaggablePageElement.layoutFlag == 0) {
                    break;
                }
            case NoteType.VAR_PARAGRAPH:
                writer.writeName(iconKey);
                writer.writeName(paragraphIconKey);
                break;
            case NoteType.VAR_NOTE:
                break;
        }
        writer.writeName(borderKey);
        writer.writeArrayOpen();
        writer.writeNumber1();
        writer.writeNumber0();
        writer.writeNumber0();
        writer.writeArrayClose();
        if (this.color != null) {
            writer.writeName((byte) 'C');
            color.drawArray(writer);
        }
        if (this.isOpen) {
            writer.writeName(openKey);
            writer.writeBoolean(true);
        }
        writer.writeName(FormField.getFlagsKeyCode());
        writer.writeNumber(com.dravomex.dynamicpdf.pageelements.forms.AnnotationFlag.PRINT.getValue());
    }

    /**
     * Get the kind of annotation.
     *
     * @return The kind of annotation.
     */
    public byte getKind() {
        return 52;
    }

    /**
     * Sets the tag of the note; a marked-content tag is rejected.
     */
    public void setTag(Tag tag) {

        if (tag != null && tag.getTagType() == TagType.getMarkedContent()) {
            throw new GeneratorException(invalidTagMessage);
        } else {
            super.setTag(tag);
        }
    }

    protected void verifyLicense(long keyCode) {
    }

    private static char[] toChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length == 1) {
            ch[0] ^= 0x79;
        }
        return ch;
    }

    private static String invalidTagMessage =
            decodeString(toChars(""));

    private static String decodeString(char[] cs) {
        int i, l;

        for (i = 0, l = cs.length; i < l; i++) {
            cs[i] ^= (i % 5 == 0)
                    ? 25
                    : (i % 5 == 1)
                    ? 61
                    : (i % 5 == 2)
                    ? 90
                    : (i % 5 == 3)
                    ? 59
                    : 121;
        }

        return new String(cs).intern();
    }
}
