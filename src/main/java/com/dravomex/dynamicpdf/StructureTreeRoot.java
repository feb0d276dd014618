/*
 * Builds a document's structure tree and writes it out. Elements are registered into a table that
 * later maps each one to its written object number, and custom tag names and attribute classes are
 * collected as the elements arrive. Merged pages add their own role map, class map, parent tree
 * and kids through loadPageContent. draw then writes the root dictionary, the optional number tree
 * object, and the optional shared kids object with one object per merged page, then the attribute
 * classes. Those trailing objects are referenced by numbers computed from the root's own object
 * number, so getRequiredPdfObjects and the write order must agree.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ElementLoader;
import com.dravomex.dynamicpdf.merger.DictionaryElement;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.NumberObject;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfNameObject;
import com.dravomex.dynamicpdf.merger.PdfPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class StructureTreeRoot extends Resource {
   private static byte[] typeNameKey;
   private static byte[] roleMapKey;
   private static byte[] dictionaryKey;
   private static byte[] parentTreeKey;
   private static byte[] resourcesKey;
   private static byte[] structParentsKey;
   private static byte kidsKey;
   private static byte[] countKey;
   private static byte[] numsKey;
   private static byte[] idTreeKey;
   private static byte structTypeKey;
   private static byte[] structTypeValue;
   private static byte[] elementTypeValue;
   private static byte parentKey;
   private Object owner;
   private Object tag;
   /**
    * Role names mapped to tag types, filled from the custom tags of registered elements and from
    * merged role maps, and written out as the role map.
    */
   private Hashtable tagTypes;
   private ObjectArray childLists;
   /**
    * Top-level kid entries of the root, kept in registration order until drawStructureTreeRoot
    * sorts them; with merged pages, consecutive runs belong to each page as recorded in kidCounts.
    */
   private PdfObjectArray entryList;
   /**
    * Every registered element, mapped to 0 until drawStructureTreeRoot stores the object number
    * the writer assigns; it also serves as the membership set that stops an element being
    * registered twice.
    */
   private Hashtable elementRefs;
   /**
    * Attribute classes by name; a name can map to only one class instance, otherwise
    * addAttributeClasses throws.
    */
   private Hashtable attributeClasses;
   /**
    * Stays -1 until the root object has been begun by drawStructureTreeRoot.
    */
   private int objectNumber;
   private boolean markedContent;
   private boolean flagged;
   /**
    * Elements loaded for the most recently merged page; each call to loadPageContent replaces it,
    * and findElement searches it first.
    */
   private ElementLoader pageRefs;
   /**
    * One NumberedList per number read from merged parent trees.
    */
   private ArrayList numberRefs;
   private int refCount;
   /**
    * Set by loadPageContent; switches the kids to a shared object with per-page children, enables
    * pruning, and adds those objects to the required count.
    */
   private boolean sharedParents;
   private ArrayList identifiedElements;
   /**
    * Class map entries taken from merged pages; the first value seen for a name is kept.
    */
   private Hashtable namedObjects;
   private boolean checkMarked;
   /**
    * Counter shared by registerTagName and collectTagTypes for renaming clashing role names; it is
    * pre-incremented, so the first suffix used is 2.
    */
   private int uniqueSuffix;
   /**
    * Maps a 0-based page index, in load order, to the index of that page's last entry in
    * entryList, inclusive.
    */
   private Hashtable kidCounts;
   private int kidIndex;
   /**
    * Object number of the shared kids object, -1 until it is written.
    */
   private int lastRefNumber;
   private final String defaultName;
   /**
    * Message texts built when the class loads; index 2 serves as the default name and in the role
    * map, and indices 1 and 0 frame the attribute class conflict message.
    */
   private static String[] messageStrings = {decode(toChars("")), decode(toChars("")), decode(toChars(""))};

   static {
      typeNameKey = new byte[]{};
      roleMapKey = new byte[]{};
      dictionaryKey = new byte[]{};
      parentTreeKey = new byte[]{};
      resourcesKey = new byte[]{};
      structParentsKey = new byte[]{};
      kidsKey = 75;
      countKey = new byte[]{};
      numsKey = new byte[]{};
      idTreeKey = new byte[]{};
      structTypeKey = 83;
      structTypeValue = new byte[]{};
      elementTypeValue = new byte[]{};
      parentKey = 80;
   }

   public StructureTreeRoot() {
      super(newUid());
      this.childLists = new ObjectArray(10);
      this.entryList = new PdfObjectArray(10);
      this.elementRefs = new Hashtable();
      this.objectNumber = -1;
      this.markedContent = false;
      this.flagged = false;
      this.pageRefs = null;
      this.numberRefs = null;
      this.refCount = 0;
      this.sharedParents = false;
      this.identifiedElements = null;
      this.namedObjects = null;
      this.checkMarked = false;
      this.uniqueSuffix = 1;
      this.kidCounts = new Hashtable();
      this.kidIndex = 0;
      this.lastRefNumber = -1;
      this.defaultName = messageStrings[2];
   }

   /**
    * Counts the objects whose numbers are reserved from the root onward: one per attribute class,
    * one for the number tree when identified elements exist, the root itself, and, with shared
    * parents, the kids object plus one per page. Example: two classes, identified elements and
    * three merged pages give 2 + 1 + 1 + (3 + 1) = 8.
    */
   public int getRequiredPdfObjects() {
      return (this.attributeClasses != null ? this.attributeClasses.size() : 0) + (this.identifiedElements != null ? 1 : 0) + 1 + (this.sharedParents ? this.kidCounts.size() + 1 : 0);
   }

   public int getObjectNumber() {
      return this.objectNumber;
   }

   public Object getOwner() {
      return this.owner;
   }

   public void setOwner(Object owner) {
      this.owner = owner;
   }

   public Object getTag() {
      return this.tag;
   }

   public void setTag(Object tag) {
      this.tag = tag;
   }

   public boolean isFlagged() {
      return this.flagged;
   }

   public void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }

   public Hashtable getTagTypes() {
      return this.tagTypes;
   }

   public void setTagTypes(Hashtable tagTypes) {
      this.tagTypes = tagTypes;
   }

   public PdfObjectArray getEntryList() {
      return this.entryList;
   }

   public void setEntryList(PdfObjectArray entryList) {
      this.entryList = entryList;
   }

   /**
    * Stores a new StructureNode for this tree at the given slot of childLists; the int is passed
    * to the node as its depth.
    */
   public void addChildAt(int index, int depth) {
      this.childLists.putAt(new StructureNode(this, depth), index);
   }

   public void addChildAt(int index, int depth, boolean value) {
      this.childLists.putAt(new StructureNode(this, depth, value), index);
   }

   /**
    * Returns the value the node reports as its depth, which addChildAt stored; a node must already
    * sit at index.
    */
   public int getChildCount(int index) {
      return this.childLists.getAt(index).getDepth();
   }

   /**
    * Requires a node already placed at index by addChildAt.
    */
   public void setElementAt(int index, int position, StructureElement element) {
      this.childLists.getAt(index).getChildren().setElement(position, element);
   }

   public StructureElement getElementAt(int index, int position) {
      return this.childLists.getAt(index).getChildren().getElement(position);
   }

   public Hashtable getElementRefs() {
      return this.elementRefs;
   }

   public ObjectArray getChildLists() {
      return this.childLists;
   }

   public boolean isMarkedContent() {
      return this.markedContent;
   }

   public void setMarkedContent(boolean markedContent) {
      this.markedContent = markedContent;
   }

   public boolean isCheckMarked() {
      return this.checkMarked;
   }

   public void setCheckMarked(boolean checkMarked) {
      this.checkMarked = checkMarked;
   }

   public int getLastRefNumber() {
      return this.lastRefNumber;
   }

   /**
    * Roots (elements with no parent) are added once to elementRefs and to the root's kid list,
    * with their custom tag name and attribute classes recorded. An element with a parent goes
    * through registerChild, which also registers the chain of parents above it. An identifier only
    * makes sure the list exists; the identified elements are gathered into it when the tree is
    * drawn.
    */
   public void registerElement(StructureElement element) {
      if (element.getIdentifier() != null && this.identifiedElements == null) {
         this.identifiedElements = new ArrayList();
      }

      if (element.getParent() == null) {
         if (this.elementRefs.containsKey(element)) {
            return;
         }

         this.elementRefs.put(element, new Integer(0));
         // The entry's index is the current list size, so entries are numbered in registration
         // order.
         this.entryList.add(new StructureReference(element.getOrder(), this.entryList.size(), element));
         this.registerTagName(element);
         this.addAttributeClasses(element.getClassesIfSet());
         if (!Enums.flag) {
            return;
         }
      }

      this.registerChild(element);
   }

   /**
    * Adds the element under its parent's marked contents only once, then walks upward. An
    * unregistered parent is passed to registerElement, which recurses until it reaches a
    * registered ancestor or a root. A non-null parent is required.
    */
   public void registerChild(StructureElement element) {
      StructureElement parent = element.getParent();
      if (!this.elementRefs.containsKey(element)) {
         this.elementRefs.put(element, new Integer(0));
         this.registerTagName(element);
         this.addAttributeClasses(element.getClassesIfSet());
         parent.getMarkedContents().add(new StructureReference(element.getOrder(), parent.getMarkedContents().size(), element));
      }

      // Checked even when the child was already registered, so a parent missing from elementRefs
      // is added again.
      if (!this.elementRefs.containsKey(parent)) {
         this.registerElement(parent);
      }

   }

   /**
    * Only custom tag types are tracked. A name seen for the first time is stored. A name that
    * already maps to a different tag type is renamed on both the NamedTagType and the element.
    * Example: with uniqueSuffix at 1 and the name taken, the first candidate is the name followed
    * by 2.
    */
   private void registerTagName(StructureElement element) {
      if (element.getTagType() != null && element.getTagType().isCustom()) {
         if (this.tagTypes == null) {
            this.tagTypes = new Hashtable(3);
         }

         NamedTagType tagType = (NamedTagType) element.getTagType();
         Object existing = this.tagTypes.get(tagType.getName());
         if (existing == null) {
            this.tagTypes.put(tagType.getName(), tagType.getTagType());
            if (!Enums.flag) {
               return;
            }
         }

         // Compared by identity: the same tag type under the same name needs no change.
         if ((TagType) existing != tagType.getTagType()) {
            String name;
            // the role name is taken by another type, so append a counter until it is free
            do {
               name = tagType.getName() + "" + ++this.uniqueSuffix;
            } while (this.tagTypes.containsKey(name));

            tagType.setName(name);
            element.setTagType(tagType);
            this.tagTypes.put(name, tagType.getTagType());
         }
      }

   }

   /**
    * Walks entries that are already sorted and, among neighbours sharing an object number, swaps
    * them so the lower generation comes first. The inner loop stops at the first entry with a
    * different object number. Example: object numbers 4, 4 with generations 1, 0 become
    * generations 0, 1. Sorts in place and returns the same array.
    */
   public static PdfObject[] sortEntries(PdfObject[] entries, int count) {
      boolean flag = Enums.flag;
      for (int first = 0; first < count; first++) {
         for (int next = first + 1; next < count; next++) {
            if (entries[first].getObjectNumber() == entries[next].getObjectNumber()) {
               if (entries[first].getGeneration() > entries[next].getGeneration()) {
                  PdfObject swap = entries[first];
                  entries[first] = entries[next];
                  entries[next] = swap;
                  if (flag) {
                     next = count;
                  }
               }
            } else {
               next = count;
            }
         }
      }

      return entries;
   }

   /**
    * Writes attributes for every registered element not yet written, with default attributes
    * turned off, passing null for the first two arguments and this tree as the third.
    */
   public void finalizeElements() {
      Enumeration keys = this.elementRefs.keys();
      while (keys.hasMoreElements()) {
         StructureElement element = (StructureElement) keys.nextElement();
         if (!element.isWritten()) {
            element.setIncludeDefaultAttributes(false);
            element.writeAttributes(null, null, this);
         }
      }
   }

   /**
    * The order matters: the attribute classes are written after the root and its trailing objects,
    * which is where the class map references computed in drawStructureTreeRoot point.
    */
   public void draw(DocumentWriter writer) {
      this.drawStructureTreeRoot(writer);
      this.writeAttributeClasses(writer);
   }

   /**
    * Steps run in order: prune when pages were merged, sort the kid entries, begin the root
    * object, gather identified elements, give every registered element an object number through
    * the writer's resources, then write the dictionary and the trailing objects it references by
    * computed number.
    */
   public void drawStructureTreeRoot(DocumentWriter writer) {
      boolean flag = Enums.flag;
      if (this.sharedParents) {
         this.pruneUnmarked();
      }

      if (this.entryList.size() > 1) {
         PdfObject[] entries = this.entryList.getEntries();
         // Only the filled part is sorted, because the backing array can be longer than size().
         Arrays.sort(entries, 0, this.entryList.size());
         this.entryList.setEntries(sortEntries(entries, this.entryList.size()));
      }

      writer.writeBeginObject();
      // This is the base for every computed reference below. The number tree is root+1 when
      // present; the kids object, the per-page objects and the attribute classes follow it.
      this.objectNumber = writer.getObjectNumber();
      Object[] elements = this.elementRefs.keySet().toArray();
      for (int i = 0; i < elements.length; i++) {
         StructureElement element = (StructureElement) elements[i];
         if (element.getIdentifier() != null) {
            if (this.identifiedElements == null) {
               this.identifiedElements = new ArrayList();
            }

            this.identifiedElements.add(element);
         }
      }

      for (int i = 0; i < elements.length; i++) {
         StructureElement element = (StructureElement) elements[i];
         // Replaces the placeholder 0 with the number the writer's resources assigned, which
         // writeParentTree and the kid entries later refer to.
         this.elementRefs.put(element, new Integer(writer.getResources().add(element)));
      }

      if (this.identifiedElements != null) {
         Collections.sort(this.identifiedElements, new StructureElementComparator());
      }

      writer.writeDictionaryOpen();
      writer.writeName(Resource.text_Type);
      writer.writeName(typeNameKey);
      // Tracks the last object number already claimed after the root.
      int reference = this.objectNumber;
      if (this.identifiedElements != null) {
         writer.writeName(structParentsKey);
         reference++;
         writer.writeReference(reference);
      }

      writer.writeName(resourcesKey);
      // The parent tree is added as a separate resource, so its number comes from the writer and
      // not from reference.
      ParentTreeResource parentTree = new ParentTreeResource(this);
      writer.writeReferenceShallow(writer.getResources().add(parentTree));
      classMap: {
         if (this.attributeClasses != null) {
            writer.writeName(dictionaryKey);
            writer.writeDictionaryOpen();
            // the classes follow the parent tree and, with shared parents, the kids object and its per-page entries
            int offset = this.sharedParents ? this.kidCounts.size() + 2 : 1;
            Enumeration names = this.attributeClasses.keys();
            while (names.hasMoreElements()) {
               writer.writeName(names.nextElement().toString());
               // Relies on keys() here and elements() in writeAttributeClasses walking the same
               // Hashtable in the same order, so the nth name points at the nth class written.
               writer.writeReferenceShallow(reference + offset);
               offset++;
            }

            // Class map entries from merged pages are written inline after the local class
            // references.
            if (this.namedObjects != null) {
               Enumeration keys = this.namedObjects.keys();
               while (keys.hasMoreElements()) {
                  Object key = keys.nextElement();
                  writer.writeName(key.toString());
                  ((com.dravomex.dynamicpdf.merger.PdfObject) this.namedObjects.get(key)).draw(writer);
               }
            }

            writer.writeDictionaryClose();
            if (!flag) {
               break classMap;
            }
         }

         // Reached when there are no local attribute classes but merged pages supplied a class
         // map.
         if (this.namedObjects != null) {
            writer.writeName(dictionaryKey);
            writer.writeDictionaryOpen();
            Enumeration keys = this.namedObjects.keys();
            while (keys.hasMoreElements()) {
               Object key = keys.nextElement();
               writer.writeName(key.toString());
               ((com.dravomex.dynamicpdf.merger.PdfObject) this.namedObjects.get(key)).draw(writer);
            }

            writer.writeDictionaryClose();
         }
      }

      writer.writeName(countKey);
      // The value written under countKey is the document's tag depth, not a count kept by this
      // tree.
      writer.writeNumber(writer.getDocument().getTagDepth());
      kids: {
         if (!this.sharedParents) {
            writer.writeName(kidsKey);
            // A single entry is written directly instead of as an array of one.
            if (this.entryList.size() == 1) {
               this.entryList.get(0).write(writer, -1);
               if (!flag) {
                  break kids;
               }
            }

            writer.writeArrayOpen();
            for (int i = 0; i < this.entryList.size(); i++) {
               this.entryList.get(i).write(writer, -1);
            }

            writer.writeArrayClose();
            if (!flag) {
               break kids;
            }
         }

         // the kids are written as a separate object that references the per-page entries
         writer.writeName(kidsKey);
         reference++;
         // Remembered so that the shared kids object and its per-page objects can be numbered from
         // it and point back to it.
         this.lastRefNumber = reference;
         writer.writeReference(this.lastRefNumber);
      }

      this.writeRoleMap(writer);
      writer.writeDictionaryClose();
      writer.writeEndObject();
      // The trailing objects are written in the order their numbers were reserved: the number tree
      // first, then the kids object and its per-page objects.
      if (this.identifiedElements != null) {
         this.writeParentTree(writer, this.identifiedElements);
      }

      if (this.sharedParents) {
         this.writeKidsReference(writer);
      }

      if (Resource.resourceCount != 0) {
         Enums.flag = !flag;
      }
   }

   /**
    * Writes the shared kids object: its parent is the root and its kids are the per-page objects
    * numbered consecutively after it. Example: with lastRefNumber 12 and three pages it references
    * 13, 14 and 15. A single page is referenced directly rather than in an array.
    */
   private void writeKidsReference(DocumentWriter writer) {
      boolean flag = Enums.flag;
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(structTypeKey);
      writer.writeName(structTypeValue);
      writer.writeName(parentKey);
      writer.writeReference(this.objectNumber);
      writer.writeName(kidsKey);
      int reference = this.lastRefNumber;
      if (this.kidCounts.size() == 1) {
         reference++;
         writer.writeReference(reference);
         if (!flag) {
            writer.writeDictionaryClose();
            writer.writeEndObject();
            this.writeKidEntries(writer);
            return;
         }
      }

      writer.writeArrayOpen();
      for (int i = 0; i < this.kidCounts.size(); i++) {
         reference++;
         writer.writeReference(reference);
      }

      writer.writeArrayClose();
      writer.writeDictionaryClose();
      writer.writeEndObject();
      this.writeKidEntries(writer);
   }

   /**
    * Writes one object per merged page, each with the shared kids object as its parent. kidCounts
    * gives each page's inclusive last entry index, so a page covers start through that index and
    * the next page starts one past it. Example: counts {0:2, 1:5} give entries 0 to 2 and 3 to 5.
    */
   private void writeKidEntries(DocumentWriter writer) {
      boolean flag = Enums.flag;
      int start = 0;
      for (int page = 0; page < this.kidCounts.size(); page++) {
         int end = (Integer) this.kidCounts.get(new Integer(page));
         writer.writeBeginObject();
         writer.writeDictionaryOpen();
         writer.writeName(structTypeKey);
         writer.writeName(elementTypeValue);
         writer.writeName(parentKey);
         writer.writeReference(this.lastRefNumber);
         kids: {
            if (end > start) {
               writer.writeName(kidsKey);
               writer.writeArrayOpen();
               // Clamps to the last existing entry, since pruning can shrink entryList below a
               // stored index.
               if (end > this.entryList.size() - 1) {
                  end = this.entryList.size() - 1;
               }

               for (int i = start; i <= end; i++) {
                  this.entryList.get(i).write(writer, -1);
               }

               start = end + 1;
               writer.writeArrayClose();
               if (!flag) {
                  break kids;
               }
            }

            // When the page's last index does not exceed start, only the entry at start is
            // written, as a single kid.
            if (this.entryList.get(start) != null) {
               writer.writeName(kidsKey);
               this.entryList.get(start).write(writer, -1);
               start = end + 1;
            }
         }

         writer.writeDictionaryClose();
         writer.writeEndObject();
      }
   }

   /**
    * Writes the number tree object. Under numsKey it pairs each identified element's string form
    * with a reference to the object number stored for it in elementRefs, in the order the
    * comparator sorted them.
    */
   private void writeParentTree(DocumentWriter writer, ArrayList elements) {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(numsKey);
      writer.writeArrayOpen();
      for (int i = 0; i < elements.size(); i++) {
         writer.writeText(elements.get(i).toString());
         writer.writeReferenceShallow(((Integer) this.elementRefs.get(elements.get(i))).intValue());
      }

      writer.writeArrayClose();
      writer.writeDictionaryClose();
      writer.writeEndObject();
   }

   /**
    * Writes the role map only when tagTypes exists, as one pair per entry: the role name followed
    * by the tag type's string form.
    */
   private void writeRoleMap(DocumentWriter writer) {
      boolean flag = Enums.flag;
      if (this.tagTypes == null) {
         return;
      }

      writer.writeName(roleMapKey);
      writer.writeDictionaryOpen();
      Enumeration keys = this.tagTypes.keys();
      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         if (key != null) {
            writer.writeName(key.toString());
            writer.writeName(this.tagTypes.get(key).toString());
            if (!flag) {
               continue;
            }
         }

         writer.writeName(key.toString() + messageStrings[2]);
      }

      writer.writeDictionaryClose();
   }

   /**
    * Each class writes itself; this runs after the root so that the class objects take the numbers
    * reserved for them.
    */
   private void writeAttributeClasses(DocumentWriter writer) {
      if (this.attributeClasses == null) {
         return;
      }

      Enumeration classes = this.attributeClasses.elements();
      while (classes.hasMoreElements()) {
         ((AttributeClass) classes.nextElement()).writeTo(writer);
      }
   }

   /**
    * Merges a list of attribute classes by name. A name added again with the same instance is
    * accepted. A different instance under a taken name throws GeneratorException. A null list
    * leaves attributeClasses unset.
    */
   private void addAttributeClasses(AttributeClassList list) {
      boolean flag = Enums.flag;
      if (list == null) {
         return;
      }

      if (this.attributeClasses == null) {
         this.attributeClasses = new Hashtable(list.size());
      }

      for (int i = 0; i < list.size(); i++) {
         String name = list.getAttributeClass(i).getName();
         Object existing = this.attributeClasses.get(name);
         if (existing == null) {
            this.attributeClasses.put(name, list.getAttributeClass(i));
            if (!flag) {
               continue;
            }
         }

         if (list.getAttributeClass(i) != existing) {
            throw new GeneratorException(messageStrings[1] + name + messageStrings[0]);
         }
      }
   }

   /**
    * Copies the keys first because pruning removes entries from elementRefs. Only elements that
    * can have children start a prune.
    */
   private void pruneUnmarked() {
      Object[] elements = this.elementRefs.keySet().toArray();
      for (int i = 0; i < elements.length; i++) {
         StructureElement element = (StructureElement) elements[i];
         if (element.canHaveChildren()) {
            this.pruneElement(element);
         }
      }
   }

   /**
    * A root that is registered and isInline2 is dropped from elementRefs and from the root's kid
    * entries; a root failing either test is left alone. Elements with a parent go to
    * detachElement.
    */
   private void pruneElement(StructureElement element) {
      if (element.getParent() == null) {
         if (!this.elementRefs.containsKey(element) || !element.isInline2()) {
            return;
         }

         this.elementRefs.remove(element);
         this.removeKidEntry(element);
         if (!Enums.flag) {
            return;
         }
      }

      this.detachElement(element);
   }

   /**
    * A registered element that isInline2 is removed and reported to its parent through
    * onChildAdded. A registered element whose marked contents exist but are empty is also
    * reported. Then, if the parent is registered and not block-level, pruning continues upward
    * from the parent.
    */
   void detachElement(StructureElement element) {
      StructureElement parent = element.getParent();
      detach: {
         if (this.elementRefs.containsKey(element)) {
            if (element.isInline2()) {
               this.elementRefs.remove(element);
               parent.onChildAdded(element);
               if (!Enums.flag) {
                  break detach;
               }
            }

            if (element.getMarkedContents() != null && element.getMarkedContents().size() <= 0) {
               parent.onChildAdded(element);
            }
         }
      }

      if (this.elementRefs.containsKey(parent) && !parent.isBlockLevel()) {
         this.pruneElement(parent);
      }
   }

   /**
    * Removes the non-indirect root entry that points at element and shifts the page boundaries.
    * The first page whose last index is at or past the removed position loses one, and so does
    * every page after it. Example: counts {0:2, 1:5} with index 1 removed become {0:1, 1:4}.
    */
   private void removeKidEntry(StructureElement element) {
      for (int i = 0; i < this.entryList.size(); i++) {
         if (!this.entryList.get(i).isIndirect() && ((StructureReference) this.entryList.get(i)).getStructure() == element) {
            this.entryList.remove(this.entryList.get(i));
            // shift the last entry index of this page and all following pages
            for (int page = 0; page < this.kidCounts.size(); page++) {
               int last = (Integer) this.kidCounts.get(new Integer(page));
               if (last >= i) {
                  this.kidCounts.put(new Integer(page), new Integer(last - 1));
                  for (int later = page + 1; later < this.kidCounts.size(); later++) {
                     int value = (Integer) this.kidCounts.get(new Integer(later));
                     this.kidCounts.put(new Integer(later), new Integer(value - 1));
                  }

                  break;
               }
            }
         }
      }
   }

   /**
    * Merges one page's structure tree root dictionary. Recognised entries are hidden from the
    * copied dictionary and their values merged into this tree. The kids are loaded through a new
    * ElementLoader, registered, pruned and checked for flagged content. Finally this page's last
    * entryList index is recorded so writeKidEntries can split the entries by page.
    */
   public void loadPageContent(Document document, PdfDictionaryObject dictionary, ObjectContext context, int pageNumber, int objectOffset) {
      boolean flag = Enums.flag;
      this.sharedParents = true;
      com.dravomex.dynamicpdf.merger.PdfObject kids = null;
      // entries are recognised by the hash of their key name
      for (ObjectEntry entry = dictionary.getFirstEntry(); entry != null; entry = entry.getNext()) {
         switch (entry.getHeader().getHash()) {
            case 11:
               kids = entry.getValue();
               entry.setVisible(false);
               if (!flag) {
                  break;
               }
            case 152128640:
               entry.setVisible(false);
               if (!flag) {
                  break;
               }
            case 617873419:
               this.collectParentTree(entry.getValue(), context);
               entry.setVisible(false);
               if (!flag) {
                  break;
               }
            case 314491197:
               this.collectTagTypes((PdfDictionaryObject) entry.getValue().resolve(context));
               entry.setVisible(false);
               if (!flag) {
                  break;
               }
            case 62047363:
               this.collectClassMap((PdfDictionaryObject) entry.getValue().resolve(context), context);
               entry.setVisible(false);
               break;
            default:
               break;
         }
      }

      if (kids != null) {
         this.entryList.size();
         this.pageRefs = new ElementLoader();
         // The loader is given the number of pages already loaded.
         this.pageRefs.setDepth(this.kidCounts.size());
         this.pageRefs.load(kids, context, this, pageNumber, objectOffset);
         for (int i = 0; i < this.pageRefs.getSize(); i++) {
            if (this.pageRefs.getElement(i) != null) {
               // Registering roots appends to entryList, so this page's entries end at the current
               // last index.
               this.registerElement(this.pageRefs.getElement(i));
            }
         }

         for (int i = 0; i < this.pageRefs.getSize(); i++) {
            if (this.pageRefs.getElement(i) != null && !this.pageRefs.getElement(i).isRoot()) {
               // Pruning starts only from loaded elements that are not roots.
               this.pruneElement(this.pageRefs.getElement(i));
            }
         }

         // Stops as soon as markedContent is true, including when an earlier page or the class map
         // set it.
         for (int i = 0; !this.markedContent && i < this.pageRefs.getSize(); i++) {
            if (this.pageRefs.getElement(i) != null && ((DictionaryElement) this.pageRefs.getElement(i)).isFlagged()) {
               this.markedContent = true;
               if (!flag) {
                  break;
               }
            }
         }

         // If no page has added any entry, the stored index is -1.
         this.kidCounts.put(new Integer(this.kidIndex), new Integer(this.entryList.size() - 1));
         this.kidIndex++;
      }
   }

   /**
    * Searches a dictionary, an array or an indirect reference for a marker, resolving references
    * and recursing into array items until a match is found. Other object types give false.
    */
   public static boolean containsMcid(com.dravomex.dynamicpdf.merger.PdfObject object, ObjectContext context) {
      boolean flag = Enums.flag;
      boolean found = false;
      if (object.getType() == ObjectType.DICTIONARYOBJECT) {
         found = containsMcidEntry(((PdfDictionaryObject) object).getFirstEntry());
         if (!flag) {
            return found;
         }
      }

      if (object.getType() == ObjectType.ARRAYOBJECT) {
         for (int i = 0; !found && i < ((PdfArray) object).size(); i++) {
            found = containsMcid(((PdfArray) object).getItem(i), context);
         }

         return found;
      }

      if (object.getType() == ObjectType.REFERENCEOBJECT) {
         found = containsMcid(object.resolve(context), context);
      }

      return found;
   }

   /**
    * Looks only at the first entry whose key hash matches, and reports whether its name value has
    * the expected hash; entries after it are not examined.
    */
   private static boolean containsMcidEntry(ObjectEntry entry) {
      boolean found = false;
      boolean typeChecked = false;
      while (!found && entry != null) {
         switch (entry.getHeader().getHash()) {
            case 15:
               if (665046161 == ((PdfNameObject) entry.getValue()).getHash()) {
                  found = true;
               }

               typeChecked = true;
               break;
            default:
               break;
         }

         if (typeChecked) {
            break;
         }

         entry = entry.getNext();
      }

      return found;
   }

   /**
    * Merges a class map: the first value seen for a name is kept and later ones are ignored.
    * refCount grows by an array value's length or by one for a reference. When checkMarked is set,
    * each value is searched for marked content until one match is found.
    */
   private void collectClassMap(PdfDictionaryObject dictionary, ObjectContext context) {
      ObjectEntry entry = dictionary.getFirstEntry();
      if (this.namedObjects == null) {
         this.namedObjects = new Hashtable();
      }

      while (entry != null) {
         if (!this.namedObjects.containsKey(entry.getHeader().getName())) {
            this.namedObjects.put(entry.getHeader().getName(), entry.getValue());
            if (entry.getValue().getType() == ObjectType.ARRAYOBJECT) {
               this.refCount += ((PdfArray) entry.getValue()).size();
            } else if (entry.getValue().getType() == ObjectType.REFERENCEOBJECT) {
               this.refCount++;
            }
         }

         if (this.checkMarked && !this.markedContent) {
            this.markedContent = containsMcid(entry.getValue(), context);
         }

         entry = entry.getNext();
      }
   }

   /**
    * Merges a role map into tagTypes. A name already present with a different standard type is
    * stored again under the name plus a fresh counter suffix, using the same counter as
    * registerTagName. A name with the same type is left alone.
    */
   private void collectTagTypes(PdfDictionaryObject dictionary) {
      boolean flag = Enums.flag;
      ObjectEntry entry = dictionary.getFirstEntry();
      if (this.tagTypes == null) {
         this.tagTypes = new Hashtable();
      }

      while (entry != null) {
         roles: {
            if (this.tagTypes.containsKey(entry.getHeader().getName())) {
               String name = entry.getHeader().getName();
               StandardTagType type = TagType.getByName(((PdfNameObject) entry.getValue()).getName());
               if (this.tagTypes.get(name) == type) {
                  break roles;
               }

               String uniqueName;
               do {
                  uniqueName = name + "" + ++this.uniqueSuffix;
               } while (this.tagTypes.containsKey(uniqueName));

               this.tagTypes.put(uniqueName, type);
               if (!flag) {
                  break roles;
               }
            }

            if (entry.getValue().getType().equals(ObjectType.NULLOBJECT)) {
               this.tagTypes.put(entry.getHeader().getName(), messageStrings[2]);
               if (flag) {
                  this.tagTypes.put(entry.getHeader().getName(), TagType.getByName(((PdfNameObject) entry.getValue()).getName()));
               }
            } else {
               this.tagTypes.put(entry.getHeader().getName(), TagType.getByName(((PdfNameObject) entry.getValue()).getName()));
            }
         }

         entry = entry.getNext();
      }
   }

   /**
    * Resolves the parent tree dictionary and takes two entries by key hash: a number array, which
    * is resolved, and a kids array, which is used only when it is a direct array. The kids are
    * walked first, then the numbers are collected.
    */
   private void collectParentTree(com.dravomex.dynamicpdf.merger.PdfObject object, ObjectContext context) {
      PdfArray kids = null;
      ObjectEntry entry = ((PdfDictionaryObject) object.resolve(context)).getFirstEntry();
      PdfArray numbers = null;
      for (; entry != null; entry = entry.getNext()) {
         if (entry.getHeader().getHash() == 3890035) {
            numbers = (PdfArray) entry.getValue().resolve(context);
         }

         if (entry.getHeader().getHash() == 3053875 && entry.getValue().getType() == ObjectType.ARRAYOBJECT) {
            kids = (PdfArray) entry.getValue();
         }
      }

      if (kids != null) {
         this.collectKidsArray(kids, context);
      }

      if (numbers != null) {
         this.collectNumberRefs(numbers, context);
      }
   }

   /**
    * Recursive walk over tree nodes: each item is resolved to a dictionary, its kids are walked
    * depth-first and its own number array is collected. At this level the number array is taken as
    * a direct array, without resolving.
    */
   private void collectKidsArray(PdfArray array, ObjectContext context) {
      for (int i = 0; i < array.size(); i++) {
         PdfArray kids = null;
         ObjectEntry entry = ((PdfDictionaryObject) array.getItem(i).resolve(context)).getFirstEntry();
         PdfArray numbers = null;
         for (; entry != null; entry = entry.getNext()) {
            if (entry.getHeader().getHash() == 3890035) {
               numbers = (PdfArray) entry.getValue();
            }

            if (entry.getHeader().getHash() == 3053875 && entry.getValue().getType() == ObjectType.ARRAYOBJECT) {
               kids = (PdfArray) entry.getValue();
            }
         }

         if (kids != null) {
            this.collectKidsArray(kids, context);
         }

         if (numbers != null) {
            this.collectNumberRefs(numbers, context);
         }
      }
   }

   /**
    * Reads the array as a number followed by its value. Values for a repeated number build up in
    * the same NumberedList through addNumberRef.
    */
   private void collectNumberRefs(PdfArray array, ObjectContext context) {
      boolean flag = Enums.flag;
      if (this.numberRefs == null) {
         this.numberRefs = new ArrayList();
      }

      // the array holds number and value pairs
      for (int i = 0; i < array.size(); i++) {
         if (array.getItem(i).getType() == ObjectType.NUMBEROBJECT) {
            int number = ((NumberObject) array.getItem(i)).getIntValue();
            i++;
            this.addNumberRef(number, array.getItem(i), context);
            if (flag) {
               i++;
            }
         } else {
            i++;
         }
      }
   }

   /**
    * Collects every number whose lists contain objectNumber, one result slot per occurrence. The
    * array starts at length 2 and doubles when full. Unused slots stay 0, and an object found
    * twice under one number yields that number twice.
    */
   public int[] findObjectRefs(int objectNumber) {
      int[] result = new int[2];
      int count = 0;
      if (this.numberRefs != null) {
         for (int i = 0; i < this.numberRefs.size(); i++) {
            NumberedList list = (NumberedList) this.numberRefs.get(i);
            int value = list.getValue();
            ArrayList items = list.getItems();
            for (int j = 0; j < items.size(); j++) {
               int[] refs = (int[]) items.get(j);
               for (int k = 0; k < refs.length; k++) {
                  if (refs[k] == objectNumber) {
                     if (count >= result.length) {
                        int[] larger = new int[result.length * 2];
                        System.arraycopy(result, 0, larger, 0, result.length);
                        result = larger;
                     }

                     result[count++] = value;
                  }
               }
            }
         }
      }

      return result;
   }

   /**
    * Finds or creates the NumberedList for number and adds one int array of object numbers. A
    * reference to a dictionary gives a one-element array; a reference to an array, or a direct
    * array, gives one slot per item, with null items left at 0. Other values add nothing. A new
    * list is appended only after it is filled, so indexOfNumber finds it next time.
    */
   private void addNumberRef(int number, com.dravomex.dynamicpdf.merger.PdfObject object, ObjectContext context) {
      int index = this.indexOfNumber(number);
      NumberedList list;
      if (index == -1) {
         list = new NumberedList(number);
      } else {
         list = (NumberedList) this.numberRefs.get(index);
      }

      if (object.getType() == ObjectType.REFERENCEOBJECT) {
         if (object.resolve(context) != null) {
            if (object.resolve(context).getType() == ObjectType.DICTIONARYOBJECT) {
               int[] refs = {((IndirectReference) object).getObjectNumber()};
               list.getItems().add(refs);
            } else if (object.resolve(context).getType() == ObjectType.ARRAYOBJECT) {
               PdfArray array = (PdfArray) object.resolve(context);
               int[] refs = new int[array.size()];
               for (int i = 0; i < array.size(); i++) {
                  if (array.getItem(i).getType() != ObjectType.NULLOBJECT) {
                     refs[i] = ((IndirectReference) array.getItem(i)).getObjectNumber();
                  }
               }

               list.getItems().add(refs);
            }
         }
      } else if (object.getType() == ObjectType.ARRAYOBJECT) {
         PdfArray array = (PdfArray) object;
         int[] refs = new int[array.size()];
         for (int i = 0; i < array.size(); i++) {
            if (array.getItem(i).getType() != ObjectType.NULLOBJECT) {
               refs[i] = ((IndirectReference) array.getItem(i)).getObjectNumber();
            }
         }

         list.getItems().add(refs);
      }

      if (list != null && index == -1) {
         this.numberRefs.add(list);
      }
   }

   /**
    * Linear search; returns -1 when the number is absent or numberRefs is still null.
    */
   private int indexOfNumber(int number) {
      if (this.numberRefs != null) {
         for (int i = 0; i < this.numberRefs.size(); i++) {
            if (((NumberedList) this.numberRefs.get(i)).getValue() == number) {
               return i;
            }
         }
      }

      return -1;
   }

   /**
    * Looks first among the elements loaded for the last merged page and returns the first one that
    * reports being on page with this id. Otherwise it scans all registered elements.
    * loadPageContent must have run first, since pageRefs is read without a null check.
    */
   public StructureElement findElement(PdfPage page, int id) {
      boolean flag = Enums.flag;
      StructureElement element = null;
      for (int i = 0; i < this.pageRefs.getSize(); i++) {
         if (this.pageRefs.getElement(i).isOnPage(page, id)) {
            element = this.pageRefs.getElement(i);
            break;
         }
      }

      if (element == null) {
         Enumeration keys = this.elementRefs.keys();
         while (keys.hasMoreElements()) {
            StructureElement candidate = (StructureElement) keys.nextElement();
            if (candidate.isOnPage(page, id)) {
               element = candidate;
               if (!flag) {
                  return element;
               }
            }
         }
      }

      return element;
   }

   /**
    * Same search as the two-argument form, matching on page, id and object number through
    * isOnPageRange.
    */
   public StructureElement findElement(PdfPage page, int id, int objectNumber) {
      boolean flag = Enums.flag;
      StructureElement element = null;
      for (int i = 0; i < this.pageRefs.getSize(); i++) {
         if (this.pageRefs.getElement(i).isOnPageRange(page, id, objectNumber)) {
            element = this.pageRefs.getElement(i);
            break;
         }
      }

      if (element == null) {
         Enumeration keys = this.elementRefs.keys();
         while (keys.hasMoreElements()) {
            StructureElement candidate = (StructureElement) keys.nextElement();
            if (candidate.isOnPageRange(page, id, objectNumber)) {
               element = candidate;
               if (!flag) {
                  return element;
               }
            }
         }
      }

      return element;
   }

   /**
    * Flips the character with a fixed mask before decode, and only for a one-character input.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x45;
      }

      return chars;
   }

   /**
    * XORs each character with a key chosen by its position modulo five and returns the interned
    * string.
    */
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 102;
               break;
            case 1:
               key = 58;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 6;
               break;
            default:
               key = 69;
               break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
