/*
 * Gives a page a positioned, rotatable list area whose items and text formatting live in a SubList
 * that this class wraps. Nearly every property getter and setter, as well as the tag and tag
 * order, forwards to that SubList, so setSubList must be called before any of them, and before
 * drawing. When the document is tagged, drawRotated first makes sure a list structure element
 * exists and is attached to every item as its label tag. It then resets the shared render state
 * and has the SubList draw the items at this element's position and height.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.CursorList;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.Hashtable;

public class List extends RotatingPageElement implements IArea {

    private float width;
    /**
     * Holds the items and all text settings; the constructor leaves it null, so setHeight,
     * setWidth and every delegating accessor fail until setSubList has supplied it.
     */
    private SubList subList;
    /**
     * Stays null until setTag receives a container tag; each such call replaces it with a new
     * empty table of initial capacity 3.
     */
    private Hashtable tagMap = null;
    /**
     * Render state of the List, reset before each drawing.
     */
    private CursorList renderState;

    /**
     * Position and height go to the rotating base class, while width is kept here because the base
     * constructor takes no width.
     */
    List(float x,float y,float width,float height){
        super(x,y,height);
        this.width = width;
    }

    public float getHeight(){
        return super.getHeight();
    }
    /**
     * The SubList's top position is set to the new height, so the two values stay equal after this
     * call.
     */
    public void setHeight(float height){
        super.setHeight(height);
        subList.setTopPosition(height);
    }

    public float getWidth(){
        return width;
    }

    /**
     * Mirrors setHeight: the SubList's left position is set to the new width.
     */
    public void setWidth(float width){
        this.width = width;
        subList.setLeftPosition(width);
    }


    void setSubList(SubList subList){
        this.subList = subList;
    }

    void setRenderState(CursorList state){
        this.renderState = state;
    }

    /**
     * An empty item list draws nothing and creates no tag.
     */
    public void drawRotated(PageWriter writer){
        int i = TaggablePageElement.layoutFlag;
        if (this.subList.getListItems().size() > 0) {
            if (writer.getDocument().getTag() != null) {
                tagging:
                {
                    // Only the first item is checked; a label tag on it is taken to mean that all
                    // items were already assigned one.
                    if (this.subList.getListItems().getItem(0).getLabelTag() == null) {
                        if (this.getTag() == null)
                        {
                            // The new list element is given to every item as its label tag and
                            // becomes this element's tag, which is stored on the SubList.
                            StructureElement se = new StructureElement(TagType.getList());
                            for(int n = 0;n<this.subList.getListItems().size();n++)
                            {
                                this.subList.getListItems().getItem(n).setLabelTag(se);
                            }
                            this.setTag(se);
                            writer.getDocument().getTagSettings().registerElement((StructureElement)(getTag()));
                            // When the layout flag is 0, leaving the block here skips the
                            // container pass below for a tag that was just created.
                            if(i==0) {break tagging;}
                        }
                        // An existing container tag is pushed to every item again and registered,
                        // so items added after an earlier drawing also receive it.
                        if (this.getTag().isContainer())
                        {
                            for(int n = 0;n<this.subList.getListItems().size();n++)
                            {
                                this.subList.getListItems().getItem(n).setLabelTag(this.getTag());
                            }
                            writer.getDocument().getTagSettings().registerElement((StructureElement)(getTag()));
                        }
                    }
                }
                if (this.getTag().isContainer()) {
                    ((StructureElement) this.getTag()).writeAttributes(writer, this, writer.getDocument().getTagSettings());
                }
            }
            // Items are drawn only when the first item's level is at least 1.
            if (this.subList.getListItems().getItem(0).getLevel() >= (byte) 1) {
                if(renderState!=null){
                    // Resetting before drawing makes each drawing start from the beginning of the
                    // cursor state rather than from where the last drawing stopped.
                    renderState.reset();
                }
                this.subList.setItemOffset(super.getHeight());
                this.subList.drawItems(writer, super.getX(), super.getY(), renderState, super.getHeight());
            }
        }
    }


    /**
     * The tag and tag order are read from and written to the SubList, so the List and its SubList
     * always report the same tag.
     */
    public Tag getTag(){
        return this.subList.getTag();
    }

    public void setTag(Tag tag){
        this.subList.setTag(tag);
        if (tag != null && tag.isContainer()) {
            tagMap = new Hashtable(3);
        }
    }

    public int getTagOrder(){
        return this.subList.getTagOrder();
    }

    public void setTagOrder(int value){
        this.subList.setTagOrder(value);
    }

    public byte getKind(){
        return 96;
    }

    Hashtable getTagMap() {
        return this.tagMap;
    }

    void setTagMap(Hashtable value) {
        this.tagMap = value;
    }

    protected void verifyLicense(long seed) {
    }

    public float getLeading(){
        return this.subList.getLeading();
    }

    public void setLeading(float value){
        this.subList.setLeading(value);
    }

    public float getFontSize(){
        return this.subList.getFontSize();
    }

    /**
     * Changing the size also replaces the leading with the font's default leading for the new
     * size, discarding any leading set earlier; call setLeading afterwards to keep a custom value.
     */
    public void setFontSize(float value){
        this.subList.setFontSize(value);

        this.subList.setLeading(this.subList.getFont().getDefaultLeading(this.subList.getFontSize()));
    }

    public Font getFont(){
        return this.subList.getFont();
    }

    public void setFont(Font value) {
        this.subList.setFont(value);
    }

    public void setRightToLeft(boolean value){
        this.subList.setRightToLeft(value);
    }

    public boolean getRightToLeft(){
        return this.subList.getRightToLeft();
    }

    public Color getTextColor(){
        return this.subList.getTextColor();
    }

    public void setTextColor(Color value){
        this.subList.setTextColor(value);
    }

    public Color getTextOutlineColor(){
        return this.subList.getTextOutlineColor();
    }

    public void setTextOutlineColor(Color value){
        this.subList.setTextOutlineColor(value);
    }

    public float getTextOutlineWidth(){
        return this.subList.getTextOutlineWidth();
    }

    public void setTextOutlineWidth(float value){
        this.subList.setTextOutlineWidth(value);
    }

    public float getRightIndent(){
        return this.subList.getRightIndent();
    }

    public void setRightIndent(float value){
        this.subList.setRightIndent(value);
    }

    public float getLeftIndent(){
        return this.subList.getLeftIndent();
    }

    public void setLeftIndent(float value){
        this.subList.setLeftIndent(value);
    }

    public TextAlign getTextAlign(){
        return this.subList.getTextAlign();
    }

    public void setTextAlign(TextAlign value){
        this.subList.setTextAlign(value);
    }

    public Align getBulletAlign(){
        return this.subList.getBulletAlign();
    }

    public void setBulletAlign(Align value) {
        this.subList.setBulletAlign(value);
    }

    public float getParagraphIndent(){
        return this.subList.getParagraphIndent();
    }

    public void setParagraphIndent(float value){
        this.subList.setParagraphIndent(value);
    }

    public float getBulletAreaWidth(){
        return this.subList.getBulletAreaWidth();
    }

    public void setBulletAreaWidth(float value){
        this.subList.setBulletAreaWidth(value);
    }

    public ListItemList getListItems(){
        return this.subList.getListItems();
    }

    public void setListItemTopMargin(float value){
        this.subList.setListItemTopMargin(value);
    }

    public float getListItemTopMargine(){
        return this.subList.getListItemTopMargine();
    }

    public void setListItemBottomMargin(float value){
        this.subList.setListItemBottomMargin(value);
    }

    public float getListItemBottomMargine(){
        return this.subList.getListItemBottomMargine();
    }

    public void setStrikethrough(boolean value){
        this.subList.setStrikeThrough(value);
    }

    public boolean getStrikethrough(){
        return this.subList.getStrikeThrough();
    }

    public float getBulletSize(){
        return this.subList.getBulletSize();
    }

    public void setBulletSize(float value){
        this.subList.setBulletSize(value);
    }

}
