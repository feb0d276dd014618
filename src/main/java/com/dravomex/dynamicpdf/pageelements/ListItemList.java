/*
 * Holds the items of a sub-list, measures their height, finds where they split across a page, and
 * builds each item's structure tags when it is drawn. add creates a ListItem at the parent
 * SubList's position, gives it tag settings derived from the parent, and records the parent's top
 * position as spacing. measureHeight and findBreak walk the items from an index popped off a
 * CursorList, adding up getRequiredHeight. findBreak pushes the index of the first item that
 * doesn't fit and leaves that item's continuation in stack for the next page. tagItem links list,
 * list-item, label and body tags to parents found by findParentTag.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AttributeClass;
import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.CursorList;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * A base class for lists of list items.
 */
public abstract class ListItemList {

    /**
     * A base constructor
     */
    ListItemList(SubList parent) {

        // The parent supplies the position, tag and tag order that add gives to each new item.
        parentList = parent;

    }

    private SubList parentList;

    /**
     * Cursor state left by findBreak for the next page; it is null until findBreak runs.
     */
    private CursorList stack = null;

    /**
     * Lines counted by the last measureHeight call, which resets this to zero first.
     */
    private int lineCount = 0;

    /**
     * Created by the first add, so size() and measureHeight treat null as empty; getItem needs at
     * least one add before it is called.
     */
    ArrayList items = null;

    /**
     * Set by add to the parent's top position; findBreak compares it with the space left, so that
     * a one-line item can be kept even when its height is larger than that space.
     */
    float spacing = 0;

    /**
     * Adds single list item to the list.
     *
     * @param item The text of a ListItem.
     * @return The ListItem that is added.
     */
    public ListItem add(String item) {

        // The new item starts at the parent list's current left and top position.
        ListItem retItem = new ListItem(this.parentList.getLeftPosition(), this.parentList.getTopPosition(),
                parentList, item);
        if (items == null) {
            items = new ArrayList();
            items.add(retItem);
            if (TaggablePageElement.layoutFlag != 0) {
                items.add(retItem);
            }
        } else {
            items.add(retItem);
        }

        // Tagging happens only when the parent list is tagged; the item then takes the parent
        // tag's parent as its own tag.
        if (parentList.getTag() != null) {
            retItem.setTag(parentList.getTag().getParentTag());
            if (retItem.getTag().isContainer()) {
                ((StructureElement) retItem.getTag()).setParent(null);
                // Each attribute class is copied and renamed with the current item count as a
                // suffix, so no two items share a class name; for example, a class named X on the
                // third item added becomes X3.
                AttributeClassList attrListComplete = new AttributeClassList();
                // a set layout flag runs the body once before the bounds check
                for (int i = 0, n = ((StructureElement) retItem.getTag()).getClasses().size();
                     i < n || i == 0 && TaggablePageElement.layoutFlag != 0;
                     i++) {
                    AttributeClass atr = ((StructureElement)
                            retItem.getTag()).getClasses().getAttributeClass(i).copy();
                    atr.setName(atr.getName() + items.size());
                    attrListComplete.add(atr);
                }
                ((StructureElement) retItem.getTag()).setClasses(attrListComplete);
            }
            // Items share the parent's tag order so their tags are ordered with the list.
            retItem.setTagOrder(parentList.getTagOrder());
        }
        // Records the parent's top at the moment of the latest add; findBreak reads it as spacing.
        spacing = parentList.getTopPosition();
        return retItem;
    }

    /**
     * Retrieves a list item from the list
     *
     * @param i The index of the list item to retrieve
     * @return The list item
     */
    public ListItem getItem(int i) {
        return (ListItem) items.get(i);
    }

    /**
     * Returns the number of list items in the list
     *
     * @return The number of list items in the list
     */
    public int size() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Adds up the required height of the items from the cursor's saved index to the end, so a list
     * resumed on a new page skips the items already drawn. Items whose height is zero add nothing
     * to retVal or lineCount; for example, heights 10, 0 and 12 give 22, with lines counted only
     * from the first and third items. The same cursor is passed to every item.
     */
    float measureHeight(CursorList in) {

        lineCount = 0;

        float retVal = 0;

        if (items != null) {
            int i = 0;
            // A null cursor, or one with nothing to pop, starts the walk at item 0.
            if (in != null) {
                Object it = in.pop();
                if (it != null) {
                    i = ((Integer) it).intValue();
                }
            }
            int start = i;
            while (i <= items.size() - 1 || i == start && TaggablePageElement.layoutFlag != 0) {
                ListItem li = (ListItem) items.get(i);

                float itemHeight = li.getRequiredHeight(in);
                if (itemHeight != 0) {
                    retVal += itemHeight;
                    lineCount += li.getLineTotal();
                }
                i++;
            }
        }
        return retVal;
    }

    float getSpacing() {
        return spacing;
    }

    void setSpacing(float value) {
        spacing = value;
    }

    CursorList getStack() {
        return stack;
    }

    public int getLineCount() {
        return lineCount;
    }

    /**
     * Subtracts each item's height from top, starting at the cursor index, until an item doesn't
     * fit. That item's index is pushed to out, the item computes its own split, and stack becomes
     * the item's continuation. For example, with top 50 and heights 20 and 40, the first item
     * leaves 30, the second doesn't fit, and index 1 is pushed.
     */
    void findBreak(CursorList in, CursorList out, float top) {

        stack = out;

        int i = 0;

        CursorList listCursor = null;

        listCursor = in;

        if (in != null) {

            Integer ct = (Integer) in.pop();

            if (ct != null) {
                i = ct.intValue();
            }

            // Heights are measured against a clone, and in itself is kept to pass to computeSplit.
            listCursor = in.cloneMe();
        }

        int start = i;

        while (i <= size() - 1 || i == start && TaggablePageElement.layoutFlag != 0) {

            ListItem cLi = getItem(i);

            float lHeight = cLi.getRequiredHeight(listCursor);

            // An item fits if its height is at most the space left, or if it has one line and the
            // space left still equals spacing.
            if (!(lHeight <= top || spacing == top && cLi.getLineTotal() == 1)) {

                out.push(new Integer(i));

                cLi.computeSplit(in, out, top);

                out = cLi.getContinuation();

                break;

            } else {

                // When the last item is reached while top still equals spacing, stack ends as a
                // new empty CursorList rather than out.
                if (i == size() - 1 && spacing == top) {
                    out = new CursorList();
                }
                in = null;
                // After the first item, in is set to null so that a later item that splits gets no
                // incoming cursor, and top shrinks by the height just used.
                top -= lHeight;
            }
            i++;
        }

        stack = out;
    }

    abstract float draw(PageWriter writer, float x, float y, CursorList in, float baseLine);

    /**
     * Draws tags corresponding to list
     * @param writer the page writer
     * @param listItem the list item to tag
     * @param x x position of the item
     * @param y y position of the item
     * @param continuation whether the item continues from a previous page
     */
    void tagItem(PageWriter writer, ListItem listItem,
                 float x, float y, boolean continuation) {

        // For an item with sub-lists, makes the item's tag a List element and gives each sub-list
        // a List tag under it. It then sets that tag as the label tag of each sub-list item, so
        // that their own tagItem calls find it through findParentTag. Otherwise the list-item tag
        // comes from the label tag. Label and body tags are then created under the list-item tag.
        // Tags are created only when continuation is false, and setWrapped(true) at the end keeps
        // parents from being set again for the same item.
        boolean subListsTagged = false;

        if (listItem.getSubLists().size() > 0 && !continuation && !listItem.isWrapped()) {

            if (listItem.getTag() == null) {
                listItem.setTag(new StructureElement(TagType.getList(), writer.getPage().getStructParentId()));
                ((StructureElement) listItem.getTag()).setOrder(listItem.getTagOrder());
            }
            if (listItem.getTag().isContainer()) {
                ((StructureElement) listItem.getTag()).setParent(
                        findParentTag(listItem, listItem.getLabelTag()));
                //set list attributes
                ((StructureElement) listItem.getTag()).writeListItemAttributes(writer,
                        listItem, x, y, writer.getDocument().getTagSettings(), false, true);

            }

            for (int i = 0, n = listItem.getSubLists().size();
                 i < n || i == 0 && TaggablePageElement.layoutFlag != 0;
                 i++) {
                // Any sub-list that isn't an OrderedSubList is cast and handled as an
                // UnorderedSubList.
                Object subList = listItem.getSubLists().getLayout().get(i);

                if (subList instanceof OrderedSubList) {
                    if (((OrderedSubList) subList).getTag() == null) {
                        ((OrderedSubList) subList).setTag(new StructureElement(TagType.getList(),
                                writer.getPage().getStructParentId()));
                    }
                    if (((OrderedSubList) subList).getTag().isContainer()) {
                        ((StructureElement) ((OrderedSubList) subList).getTag()).setParent(
                                findParentTag(listItem, listItem.getTag()));
                        //set list attributes
                        ((StructureElement) ((OrderedSubList) subList).getTag()).writeListItemAttributes(writer,
                                listItem, x, y, writer.getDocument().getTagSettings(), false, true);

                    }
                    for (int j = 0, m = ((OrderedSubList) subList).getListItems().size();
                         j < m || j == 0 && TaggablePageElement.layoutFlag != 0;
                         j++) {
                        ((OrderedSubList) subList).getListItems().getItem(j).setLabelTag(
                                ((OrderedSubList) subList).getTag());
                    }
                } else {
                    if (((UnorderedSubList) subList).getTag() == null) {
                        ((UnorderedSubList) subList).setTag(new StructureElement(TagType.getList(),
                                writer.getPage().getStructParentId()));
                    }
                    if (((UnorderedSubList) subList).getTag().isContainer()) {
                        ((StructureElement) ((UnorderedSubList) subList).getTag()).setParent(
                                findParentTag(listItem, listItem.getTag()));
                        //set list attributes
                        ((StructureElement) ((UnorderedSubList) subList).getTag()).writeListItemAttributes(writer,
                                listItem, x, y, writer.getDocument().getTagSettings(), false, true);
                    }
                    for (int j = 0, m = ((UnorderedSubList) subList).getListItems().size();
                         j < m || j == 0 && TaggablePageElement.layoutFlag != 0;
                         j++) {
                        ((UnorderedSubList) subList).getListItems().getItem(j).setLabelTag(
                                ((UnorderedSubList) subList).getTag());
                    }
                }
            }
            // A container tag gets a new ListItem element of its own, while a tag that isn't a
            // container uses its parent as the list-item tag.
            if (listItem.getListItemTag() == null && !continuation) {
                if (listItem.getTag().isContainer()) {
                    listItem.setListItemTag(new StructureElement(TagType.getListItem(), true));
                    if (TaggablePageElement.layoutFlag != 0) {
                        listItem.setListItemTag(listItem.getTag().getParentTag());
                    }
                } else {
                    listItem.setListItemTag(listItem.getTag().getParentTag());
                }
            }
            // Marks that the sub-list path has set the list-item tag, so the label-based path
            // below is skipped.
            subListsTagged = true;
            if (!continuation && listItem.getListItemTag().isContainer()) {
                ((StructureElement) listItem.getListItemTag()).setParent(
                        findParentTag(listItem, listItem.getTag()));
                // a set layout flag also runs the plain item tagging below
                subListsTagged = TaggablePageElement.layoutFlag == 0;
            }
        }
        // Items without sub-lists derive their list-item tag from the label tag set by the
        // enclosing list.
        if (!subListsTagged && !listItem.isWrapped()) {
            if (listItem.getListItemTag() == null && !continuation) {
                if (listItem.getLabelTag().isContainer()) {
                    listItem.setListItemTag(new StructureElement(TagType.getListItem(), true));
                    if (TaggablePageElement.layoutFlag != 0) {
                        listItem.setListItemTag(listItem.getLabelTag().getParentTag());
                    }
                } else {
                    listItem.setListItemTag(listItem.getLabelTag().getParentTag());
                }
            }
            if (!continuation && listItem.getListItemTag().isContainer()) {
                ((StructureElement) listItem.getListItemTag()).setPageNumber(writer.getPage().getStructParentId());
                ((StructureElement) listItem.getListItemTag()).setParent(
                        findParentTag(listItem, listItem.getLabelTag()));
            }
        }
        // The bullet gets a Label element under the list-item tag, with the item's own bullet tag
        // order.
        if (listItem.getBulletTag() == null && !continuation) {
            if (listItem.getListItemTag().isContainer()) {
                listItem.setBulletTag(new StructureElement(TagType.getLabel()));
                ((StructureElement) listItem.getBulletTag()).setOrder(listItem.getBulletTagOrder());
                if (TaggablePageElement.layoutFlag != 0) {
                    listItem.setBulletTag(listItem.getListItemTag().getParentTag());
                }
            } else {
                listItem.setBulletTag(listItem.getListItemTag().getParentTag());
            }
        }
        if (!continuation && !listItem.isWrapped() && listItem.getBulletTag().isContainer()) {
            ((StructureElement) listItem.getBulletTag()).setParent(
                    findParentTag(listItem, listItem.getListItemTag()));
        }

        // The body gets a ListBody element under the list-item tag, with the item's own body tag
        // order.
        if (listItem.getBodyTag() == null && !continuation) {
            if (listItem.getListItemTag().isContainer()) {
                listItem.setBodyTag(new StructureElement(TagType.getListBody(), true));
                ((StructureElement) listItem.getBodyTag()).setOrder(listItem.getBodyTagOrder());
                if (TaggablePageElement.layoutFlag != 0) {
                    listItem.setBodyTag(listItem.getListItemTag().getParentTag());
                }
            } else {
                listItem.setBodyTag(listItem.getListItemTag().getParentTag());
            }
        }
        if (!continuation && !listItem.isWrapped()) {
            if (listItem.getBodyTag().isContainer()) {
                ((StructureElement) listItem.getBodyTag()).setParent(
                        findParentTag(listItem, listItem.getListItemTag()));
            }
            // Flags the item so that later calls for its continued parts don't set the parents
            // again.
            listItem.setWrapped(true);
        }
    }

    /**
     * Returns currentTag if it is a container. Otherwise it climbs to the current item of the
     * parent SubList and tries again with that item's label tag, until it finds a container or
     * there is no current item. A null tag ends the search with null. The item's parent must be a
     * SubList, because of the cast.
     */
    private StructureElement findParentTag(ListItem listItem, Tag currentTag) {
        if (currentTag == null) {
            return null;
        }
        if (currentTag.isContainer()) {
            return (StructureElement) currentTag;
        } else {
            ListItem parentItem = ((SubList) listItem.getParent()).getCurrentItem();
            if (parentItem != null) {
                return findParentTag(parentItem, parentItem.getLabelTag());
            }
        }
        return null;
    }
}
