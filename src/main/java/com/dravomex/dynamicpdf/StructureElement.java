/*
 * Models one node of a tagged PDF's structure tree and writes it as a structure element
 * dictionary. While a page is written, the begin and write methods give the node a marked-content
 * id, either from the page writer's counter or from the merged page's highest id. They add a
 * reference to its marked contents, register it with the StructureTreeRoot from getTagSettings(),
 * and apply layout attribute objects taken from the drawn table, cell, row, list item or text
 * area. Later, draw sorts the collected references and writes the dictionary with its parent link,
 * classes, attributes and kids. resolveAttributeLists, resolveClasses and getParentTag build
 * copies of this state, filtered through objectMap.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.Cell2;
import com.dravomex.dynamicpdf.pageelements.FormattedTextAreaStyle;
import com.dravomex.dynamicpdf.pageelements.ListItem;
import com.dravomex.dynamicpdf.pageelements.Row;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.Table;
import com.dravomex.dynamicpdf.pageelements.Table2;
import com.dravomex.dynamicpdf.pageelements.Table2DrawContext;
import com.dravomex.dynamicpdf.pageelements.TableDrawContext;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

import java.util.Arrays;
import java.util.HashMap;

public class StructureElement extends Tag {
   
   /**
    * Type value written by draw, and only when the tag settings report isFlagged.
    */
   private static byte[] structElemTypeName = new byte[] { 83, 116, 114, 117, 99, 116, 69, 108, 101, 109 };
   /**
    * Key for the tag type, written only when tagType is non-null.
    */
   private static byte subtypeKey = (byte)'S';
   /**
    * Key paired with the identifier text, written only when an identifier is set.
    */
   private static byte[] idKey = new byte[] {'I', 'D' };
   /**
    * Key for the parent reference, which draw always writes, pointing at the tree root's object
    * number when parent is null.
    */
   private static byte parentKey = (byte)'P';
   /**
    * Key for the page reference, written only while pageNumber is not -1 and at least one kid is
    * indirect.
    */
   private static byte[] pageKey = new byte[] { 'P', 'g' };
   private static byte classKey = (byte)'C';
   /**
    * Key for the attribute entries, written only when the attribute list holds something to emit.
    */
   private static byte attributesKey = (byte)'A';
   /**
    * Key for the kids entry built from markedContents.
    */
   private static byte kidsKey = (byte)'K';
   private static byte[] languageKey = new byte[] { 'L', 'a', 'n', 'g'};
   private static byte[] alternateTextKey = new byte[] { 'A', 'l', 't'};
   /**
    * Key paired with the abbreviation field's text.
    */
   private static byte expansionKey = (byte)'E';
   private static byte titleKey = (byte)'T';
   private static byte[] actualTextKey = new byte[] {'A', 'c', 't', 'u', 'a', 'l', 'T', 'e', 'x', 't' };
   /**
    * Key used only by writeParentReference, followed by the parent's object number.
    */
   private static byte[] structParentKey = new byte[] {'S', 't', 'r', 'u', 'c', 't', 'P', 'a', 'r', 'e', 'n', 't' } ;
   
   /**
    * Parent node in the tree; null means draw links this element straight to the root's object
    * number.
    */
   private StructureElement parent;
   private TagType tagType;
   /**
    * Despite its name, holds the page's struct parent id once any id-allocating method has run; -1
    * means not yet placed, which suppresses the page entry in draw and is also what each kid
    * receives when written.
    */
   private int pageNumber = -1;
   private String title;
   private String identifier;
   private String language;
   private String alternateText;
   private String abbreviation;
   private String actualText;
   /**
    * Attribute classes attached to this element; their attribute objects are applied after the
    * element's own list in every attribute method.
    */
   private AttributeClassList classes;
   /**
    * The element's own attribute objects; a default layout object may be appended or refreshed
    * here by the attribute methods.
    */
   private AttributeTypeList attributeLists;
   /**
    * Kids of this element: one reference per marked-content sequence or resource, created lazily
    * with capacity 3 and shared, not copied, by getParentTag.
    */
   private PdfObjectArray markedContents;
   /**
    * Exposed through getOrder/setOrder and carried over by getParentTag.
    */
   private int order = 0;
   /**
    * When true, the attribute methods build or refresh a layout attribute object from the drawn
    * element's geometry; applyTextStyle ignores this flag.
    */
   private boolean includeDefaultAttributes = false;
   /**
    * Set to true by every attribute-applying method and carried into copies made by getParentTag.
    */
   private boolean written = false;
   /**
    * Lookup passed to copyFiltered and AttributeClass.resolve by the resolve methods; null until
    * getObjectMap or setObjectMap is called.
    */
   private HashMap objectMap = null;
   
   /**
    * Leaves tagType null, so draw writes no subtype entry for such an element.
    */
   public StructureElement() {

   }

   public StructureElement(TagType type) {
      this.tagType = type;
   }
   
   /**
    * Lets the caller turn on default layout attributes at construction instead of through the
    * setter.
    */
   public StructureElement(TagType type, boolean includeDefaultAttributes) {
      this.tagType = type;
      this.includeDefaultAttributes = includeDefaultAttributes;
   }
   
   /**
    * Presets pageNumber; any id-allocating method later overwrites it with the page's struct
    * parent id.
    */
   public StructureElement(TagType type, int pageNumber) {
      this.tagType = type;
      this.pageNumber = pageNumber;
   }
   
   /**
    * Creates the kids array on first use so callers can append without a null check; draw reads
    * the field directly and treats null as having no kids.
    */
   public PdfObjectArray getMarkedContents() {
      if (this.markedContents == null) {
         this.markedContents = new PdfObjectArray(3);
      }
      return markedContents;
   }

   /**
    * Replaces the kids wholesale; draw sorts whatever array is set here in place.
    */
   public void setMarkedContents(PdfObjectArray markedContents) {
      this.markedContents = markedContents;
   }
   
   /**
    * Creates an empty map on first use, so the resolve methods see a non-null map after any call
    * to this getter.
    */
   public HashMap getObjectMap() {
      if (objectMap == null) {
         objectMap = new HashMap();
      }
      return objectMap;
   }
   
   public void setObjectMap(HashMap objectMap) {
      this.objectMap = objectMap;
   }

   public StructureElement getParent() {
      return parent;
   }

   /**
    * draw looks this parent up in the root's element references, so it must be registered there
    * before output.
    */
   public void setParent(StructureElement parent) {
      this.parent = parent;
   }

   public int getOrder() {
      return order;
   }

   public void setOrder(int order) {
      this.order = order;
   }

   public TagType getTagType() {
      return tagType;
   }

   public void setTagType(TagType tagType) {
      this.tagType = tagType;
   }

   public int getPageNumber() {
      return pageNumber;
   }

   public void setPageNumber(int pageNumber) {
      this.pageNumber = pageNumber;
   }

   public String getTitle() {
      return title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getIdentifier() {
      return identifier;
   }

   public void setIdentifier(String identifier) {
      this.identifier = identifier;
   }

   public String getLanguage() {
      return language;
   }

   public void setLanguage(String language) {
      this.language = language;
   }

   public String getAlternateText() {
      return alternateText;
   }

   public void setAlternateText(String alternateText) {
      this.alternateText = alternateText;
   }

   public String getAbbreviation() {
      return abbreviation;
   }

   public void setAbbreviation(String abbreviation) {
      this.abbreviation = abbreviation;
   }

   public String getActualText() {
      return actualText;
   }

   public void setActualText(String actualText) {
      this.actualText = actualText;
   }

   /**
    * Creates an empty list as a side effect when none exists; getClassesIfSet reads the field
    * without creating one.
    */
   public AttributeClassList getClasses() {
      if (this.classes == null) {
         this.classes = new AttributeClassList(1);
      }
      return classes;
   }
   
   /**
    * Returns null when no classes were ever set or requested, unlike getClasses.
    */
   public AttributeClassList getClassesIfSet() {
      return this.classes;
   }
   
   /**
    * Returns null when no attribute list exists, unlike getAttributeLists, which would create one.
    */
   public AttributeTypeList getAttributeListsIfSet() {
      return this.attributeLists;
   }

   public void setClasses(AttributeClassList classes) {
      this.classes = classes;
   }
   
   public void setAttributeLists(AttributeTypeList attributeLists) {
      this.attributeLists = attributeLists;
   }

   public boolean getIncludeDefaultAttributes() {
      return includeDefaultAttributes;
   }

   public void setIncludeDefaultAttributes(boolean includeDefaultAttributes) {
      this.includeDefaultAttributes = includeDefaultAttributes;
   }

   /**
    * Lazily creates a one-slot list; the attribute methods read the field first to avoid creating
    * it just to count entries.
    */
   public AttributeTypeList getAttributeLists() {
      if (this.attributeLists == null) {
         this.attributeLists = new AttributeTypeList(1);
      }
      return attributeLists;
   }

   /**
    * Returns the identifier, which stays null unless setIdentifier was called.
    */
   public String toString() {
      return identifier;
   }
   
   /**
    * Opens a marked-content sequence for a general page element. It picks a new marked-content id
    * and records it as a kid of this element. Next it registers the element with the document's
    * tree root and writes attributes for a non-null element. Last it passes the tag type and id to
    * the page writer and calls finishElement. A null element counts as tag order 0 and gets no
    * attributes.
    */
   public void writeElement(PageWriter pageWriter, TaggablePageElement element) {
      // The page's struct parent id becomes this element's page link, used by draw for the page
      // entry and for each kid.
      pageNumber = pageWriter.getPage().getStructParentId();
      
      // Without a merged PdfPage the writer's own counter advances by one (2 becomes 3); with one,
      // ids continue past the page's recorded maximum and that maximum is raised to match (a
      // maximum of 4 gives id 5 and a new maximum of 5).
      if (pageWriter.getPage().getPdfPage() == null) {
         pageWriter.setMarkedContentId(pageWriter.getMarkedContentId() + 1);
         
         if (Enums.flag) {
            pageWriter.setMarkedContentId(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
            pageWriter.getPage().getPdfPage().setMaxMcid(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
         }
      }
      else {

         pageWriter.setMarkedContentId(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
         pageWriter.getPage().getPdfPage().setMaxMcid(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
      }

      
      // The reference stores the new id, the page's struct parent id, the element's tag order and
      // the writer's current stream count; draw sorts these references before writing them.
      this.getMarkedContents().add(new NumberReference(pageWriter.getMarkedContentId(), pageWriter.getPage().getStructParentId(), element == null ? 0 : element.getTagOrder(), pageWriter.getDocumentWriter().getStreamCount()));      
      
      // Register the element itself, then map it under the page's struct parent id and the new
      // marked-content id.
      pageWriter.getDocument().getTagSettings().registerElement(this);
      pageWriter.getDocument().getTagSettings().setElementAt(pageWriter.getPage().getStructParentId(), pageWriter.getMarkedContentId(), this);
     
      
      if (element != null) {
         writeAttributes(pageWriter, element, pageWriter.getDocument().getTagSettings());
      }
      
      // The tag type and id are handed to the writer only after registration and attributes, and
      // finishElement runs last.
      pageWriter.setTagType(this.tagType);
      pageWriter.restoreMarkedContentId(pageWriter.getMarkedContentId());
      
      pageWriter.finishElement();
   }
   
   /**
    * Table-cell counterpart of writeElement: same id allocation and registration, always with tag
    * order 0, then cell layout attributes from the draw context with hasResources fixed to true.
    */
   public void beginCell(TableDrawContext drawContext, Cell cell) {
      boolean flag = Enums.flag;
      PageWriter pageWriter = drawContext.getWriter();

      if (pageWriter.getPage().getPdfPage() == null) {
         pageWriter.setMarkedContentId(pageWriter.getMarkedContentId() + 1);
         
         if (flag) {
            pageWriter.setMarkedContentId(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
            pageWriter.getPage().getPdfPage().setMaxMcid(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
         }
      }
      else {

         pageWriter.setMarkedContentId(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
         pageWriter.getPage().getPdfPage().setMaxMcid(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
      }
      
      // Unlike writeElement, the page link is stored after the id is chosen; the value is the same
      // struct parent id either way.
      pageNumber = pageWriter.getPage().getStructParentId();
      this.getMarkedContents().add(new NumberReference(pageWriter.getMarkedContentId(), pageWriter.getPage().getStructParentId(), 0, pageWriter.getDocumentWriter().getStreamCount()));
      
      pageWriter.getDocument().getTagSettings().registerElement(this);
      pageWriter.getDocument().getTagSettings().setElementAt(pageWriter.getPage().getStructParentId(), pageWriter.getMarkedContentId(), this);
            
      
      this.written = true;

      // Count entries before a default object may be appended, so the explicit loop below covers
      // only the entries that already existed; reading the field first avoids creating an empty
      // list just to count it.
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      // With defaults on, a new layout object is appended when the list is empty or starts with an
      // owner-value-11 entry; otherwise the first entry must be an AttributeObject and receives
      // the cell layout itself.
      if (this.includeDefaultAttributes) {
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            
            defaultObject.applyCellLayout(drawContext, cell, true);
            
            this.getAttributeLists().add(defaultObject);
            
               if (flag) {
                  ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyCellLayout(drawContext, cell, true);   
               }
            
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyCellLayout(drawContext, cell, true);
         }
      }
      // Walk the existing entries: an owner-value-11 entry marks the tree root as having marked
      // content and is skipped unless Enums.flag is set; every other entry is cast to
      // AttributeObject and applies cell attributes only when explicit.
      int i = 0;
      
      do {
         if (i >= len) {
            break;  
         }
         
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            pageWriter.getDocument().getTagSettings().setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.applyCellAttributes(cell, drawContext, true);
         }
         
         i++;
      } while (true);
      
      // Repeat the same pass over every attribute object of every attached class, in class order;
      // len is reused for the class count.
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;
               }
               
               // Class attribute objects follow the same owner-11 rule and explicit check as the
               // element's own list.
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     pageWriter.getDocument().getTagSettings().setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.applyCellAttributes(cell, drawContext, true);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
      
      // Hand the tag type and id to the writer last, as in writeElement.
      pageWriter.setTagType(this.tagType);
      pageWriter.restoreMarkedContentId(pageWriter.getMarkedContentId());
      
      pageWriter.finishElement();
   }   
   
   /**
    * Records a resource-based kid instead of a marked-content id: no id is allocated, no
    * page-and-id mapping is made and finishElement is not called. The element must be non-null,
    * since its tag order is read and it is passed to writeAttributes.
    */
   public void beginWithResource(PageWriter pageWriter, TaggablePageElement element, Resource resource) {      
      pageNumber = pageWriter.getPage().getStructParentId();
      
      this.getMarkedContents().add(new ResourceReference(element.getTagOrder(), pageWriter.getDocumentWriter().getStreamCount(), resource, pageWriter.getPage().getStructParentId()));
      pageWriter.getDocument().getTagSettings().registerElement(this);     
      
      writeAttributes(pageWriter, element, pageWriter.getDocument().getTagSettings());
   }
   
   /**
    * Writes the struct parent key and number into the dictionary currently being written. Then it
    * records the writer's current object number as a child under parentObjectNumber and maps this
    * element at that number with id 0.
    */
   public void writeParentReference(DocumentWriter writer, int parentObjectNumber) {      
      writer.writeName(structParentKey);
      writer.writeNumber(parentObjectNumber);         
      
      writer.getDocument().getTagSettings().addChildAt(parentObjectNumber, writer.getObjectNumber(), true);
      
      writer.getDocument().getTagSettings().setElementAt(parentObjectNumber, 0, this);
   }
   
   /**
    * List-item version of writeElement. It allocates an id, records a reference carrying the
    * item's tag order and registers the element. Then it writes list-item attributes at the given
    * start position with both resource flags false. listItem must be non-null because its tag
    * order is read before the check below.
    */
   public void writeListItem(PageWriter pageWriter, ListItem listItem, float startX, float startY) {
      if (pageWriter.getPage().getPdfPage() == null) {
         pageWriter.setMarkedContentId(pageWriter.getMarkedContentId() + 1);
         
         if (Enums.flag) {
            pageWriter.setMarkedContentId(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
            pageWriter.getPage().getPdfPage().setMaxMcid(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
         }
      }
      else {

         pageWriter.setMarkedContentId(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
         pageWriter.getPage().getPdfPage().setMaxMcid(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
      }
      
      pageNumber = pageWriter.getPage().getStructParentId();
      
      this.getMarkedContents().add(new NumberReference(pageWriter.getMarkedContentId(), pageWriter.getPage().getStructParentId(), listItem.getTagOrder(), pageWriter.getDocumentWriter().getStreamCount()));      
      
      pageWriter.getDocument().getTagSettings().registerElement(this);
      pageWriter.getDocument().getTagSettings().setElementAt(pageWriter.getPage().getStructParentId(), pageWriter.getMarkedContentId(), this);
     
      
      if (listItem != null) {
         writeListItemAttributes(pageWriter, listItem, startX, startY, pageWriter.getDocument().getTagSettings(), false, false);
      }
      
      pageWriter.setTagType(this.tagType);
      pageWriter.restoreMarkedContentId(pageWriter.getMarkedContentId());
      
      pageWriter.finishElement();
   }
   
   /**
    * Applies list-item attributes at (startX, startY) without touching marked-content ids;
    * hasResources reaches only the default layout object, and writeResourceAttributes reaches only
    * explicit entries.
    */
   public void writeListItemAttributes(PageWriter pageWriter, ListItem listItem, float startX, float startY, StructureTreeRoot structureTreeRoot, boolean hasResources, boolean writeResourceAttributes) {
      
      boolean flag = Enums.flag;
      
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {

         // A new default object is built when the list is empty or its first entry has owner value
         // 11; otherwise the first entry is updated in place with the item's layout.
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            defaultObject.applyListItemWithParent(pageWriter, listItem, startX, startY, null, hasResources);
               
            // The default object is kept only if applying the list item gave it at least one
            // attribute, so an item with nothing to describe adds no empty layout entry.
            if (defaultObject.getAttributes().size() > 0) {
               this.getAttributeLists().add(defaultObject);
          
               if (flag) {
                  ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyListItemWithParent(pageWriter, listItem, startX, startY, null, hasResources);   
               }
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyListItemWithParent(pageWriter, listItem, startX, startY, null, hasResources);
         }
      }
      int i = 0;
      
      do {
         if (i >= len) {
            break;  
         }
         
         // Owner-value-11 entries flag the given structureTreeRoot rather than the document's tag
         // settings, and are skipped unless Enums.flag is set.
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            structureTreeRoot.setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.applyListItem(pageWriter, listItem, startX, startY, writeResourceAttributes);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;
               }
               
               // Each class's attribute objects get the same treatment, in class order after the
               // element's own list.
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     structureTreeRoot.setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.applyListItem(pageWriter, listItem, startX, startY, writeResourceAttributes);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }
   
   /**
    * Table2 counterpart of beginCell with the same id allocation and registration. Owners are
    * compared directly with AttributeOwner.USERPROPERTIES. Defaults use
    * applyCellAttributes(drawContext, cell, true), and explicit entries use updateCell.
    */
   public void beginCell2(Table2DrawContext drawContext, Cell2 cell) {      
      boolean flag = Enums.flag;
      
      PageWriter pageWriter = drawContext.getWriter();

      if (pageWriter.getPage().getPdfPage() == null) {
         pageWriter.setMarkedContentId(pageWriter.getMarkedContentId() + 1);
         
         if (flag) {
            pageWriter.setMarkedContentId(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
            pageWriter.getPage().getPdfPage().setMaxMcid(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
         }
      }
      else {
         pageWriter.setMarkedContentId(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
         pageWriter.getPage().getPdfPage().setMaxMcid(pageWriter.getPage().getPdfPage().getMaxMcid() + 1);
      }
      
      pageNumber = pageWriter.getPage().getStructParentId();
      this.getMarkedContents().add(new NumberReference(pageWriter.getMarkedContentId(), pageWriter.getPage().getStructParentId(), 0, pageWriter.getDocumentWriter().getStreamCount()));
      
      pageWriter.getDocument().getTagSettings().registerElement(this);
      pageWriter.getDocument().getTagSettings().setElementAt(pageWriter.getPage().getStructParentId(), pageWriter.getMarkedContentId(), this);
            
      
      this.written = true;

      // As in beginCell, the count is taken before any default object is appended.
      int len = this.attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner() == AttributeOwner.USERPROPERTIES) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            
            defaultObject.applyCellAttributes(drawContext, cell, true);
            
            this.getAttributeLists().add(defaultObject);
            
            if (flag) {
               ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyCellAttributes(drawContext, cell, true);   
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyCellAttributes(drawContext, cell, true);
         }
      }
      int i = 0;
      
      do {
         if (i >= len) {
            break;  
         }
         
         // Entries owned by USERPROPERTIES flag the document's tag settings and are skipped unless
         // Enums.flag is set.
         if (this.getAttributeLists().getAttributeType(i).getOwner() == AttributeOwner.USERPROPERTIES) {
            pageWriter.getDocument().getTagSettings().setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.updateCell(cell, drawContext, true);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;
               }
               
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int al = attributeObjects.size();
               
               do {
                  if (j >= al) {
                     break;
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner() == AttributeOwner.USERPROPERTIES) {
                     pageWriter.getDocument().getTagSettings().setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.updateCell(cell, drawContext, true);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
      
      // Hand the tag type and id to the writer, then finishElement, as in the other id-allocating
      // methods.
      pageWriter.setTagType(this.tagType);
      pageWriter.restoreMarkedContentId(pageWriter.getMarkedContentId());
      
      pageWriter.finishElement();
   }   
   
   /**
    * Shared attribute step for writeElement and beginWithResource. The default layout comes from
    * writeElement2 and explicit values from writeElement. Owner-value-11 entries flag the given
    * structureTreeRoot.
    */
   public void writeAttributes(PageWriter pageWriter, TaggablePageElement element, StructureTreeRoot structureTreeRoot) {
      boolean flag = Enums.flag;
      
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {
         
         // Build a default only when the list is empty or starts with an owner-11 entry; otherwise
         // the first entry is refreshed through writeElement2.
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            defaultObject.writeElement2(element, pageWriter);
               
            // An element that yields no layout attributes leaves the list unchanged.
            if (defaultObject.getAttributes().size() > 0) {
               this.getAttributeLists().add(defaultObject);
          
               if (flag) {
                  ((AttributeObject)this.getAttributeLists().getAttributeType(0)).writeElement2(element, pageWriter);   
               }
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).writeElement2(element, pageWriter);
         }
      }
      int i = 0;
      
      do {
         if (i >= len) {
            break;  
         }
         
         // Owner-11 entries only set the marked-content flag and are skipped unless Enums.flag is
         // set.
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            structureTreeRoot.setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.writeElement(element, pageWriter);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;
               }
               
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     structureTreeRoot.setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.writeElement(element, pageWriter);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }   
   
   /**
    * Applies table attributes without allocating an id or calling finishElement; drawContext is
    * not read here. The default object is filled by applyTableAttributes(pageWriter, table) and
    * kept only if non-empty. Explicit entries use applyTableAttributes(table, pageWriter), with
    * the arguments in the opposite order.
    */
   public void writeTableAttributes(TableDrawContext drawContext, PageWriter pageWriter, Table table, StructureTreeRoot structureTreeRoot) {
      boolean flag = Enums.flag;
      
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            defaultObject.applyTableAttributes(pageWriter, table);
               
            if (defaultObject.getAttributes().size() > 0) {
               this.getAttributeLists().add(defaultObject);
          
               if (flag) {
                  ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyTableAttributes(pageWriter, table);   
               }
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyTableAttributes(pageWriter, table);
         }
      }
      int i = 0;
      
      do {
         if (i >= len) {
            break;  
         }
         
         // Owner-11 entries flag structureTreeRoot and are skipped unless Enums.flag is set; the
         // rest must be AttributeObject instances.
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            structureTreeRoot.setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.applyTableAttributes(table, pageWriter);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;
               }
               
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     structureTreeRoot.setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.applyTableAttributes(table, pageWriter);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }
   
   /**
    * Table2 version of writeTableAttributes: the default object is appended even when it gathered
    * no attributes, and explicit entries use updateTableValues.
    */
   public void writeTable2Attributes(Table2DrawContext drawContext, PageWriter pageWriter, Table2 table, StructureTreeRoot structureTreeRoot) {
      boolean flag = Enums.flag;
      
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            defaultObject.applyTableAttributes(pageWriter, table);
            
            this.getAttributeLists().add(defaultObject);
            
            if (flag) {
               ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyTableAttributes(pageWriter, table);
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyTableAttributes(pageWriter, table);
         }
      }
      
      int i = 0;
      do {
         if (i >= len) {
            break;  
         }
         
         // Same owner-11 handling as writeTableAttributes.
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            structureTreeRoot.setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.updateTableValues(table, pageWriter);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;  
               }
               
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;  
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     structureTreeRoot.setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.updateTableValues(table, pageWriter);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }
   
   /**
    * Despite its name, only applies row attributes: it allocates no id, adds no kid and does not
    * call finishElement. Owner-11 entries flag the document's tag settings, reached through the
    * draw context's writer.
    */
   public void beginRow(TableDrawContext drawContext, Row row) {
      boolean flag = Enums.flag;
      
      PageWriter pageWriter = drawContext.getWriter();      
            
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {
         // Default row layout comes from applyRowLayout and is appended without checking whether
         // it gathered anything.
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            defaultObject.applyRowLayout(drawContext, row);
            
            this.getAttributeLists().add(defaultObject);
            
            if (flag) {
               ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyRowLayout(drawContext, row);
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyRowLayout(drawContext, row);
         }
      }
      int i = 0;
      
      do {
         if (i >= len) {
            break;  
         }
         
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            pageWriter.getDocument().getTagSettings().setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.applyRowAttributes(row, drawContext);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;  
               }
               
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;  
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     pageWriter.getDocument().getTagSettings().setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.applyRowAttributes(row, drawContext);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }
   
   /**
    * Row2 version of beginRow: the default layout comes from updateRowSize, and explicit entries
    * use updateRowAttributes.
    */
   public void beginRow2(Table2DrawContext drawContext, Row2 row) {
      boolean flag = Enums.flag;
      
      PageWriter pageWriter = drawContext.getWriter();      
            
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            defaultObject.updateRowSize(drawContext, row);
            
            this.getAttributeLists().add(defaultObject);
            
            if (flag) {
               ((AttributeObject)this.getAttributeLists().getAttributeType(0)).updateRowSize(drawContext, row);
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).updateRowSize(drawContext, row);
         }
      }
      
      int i = 0;
      do {
         if (i >= len) {
            break;  
         }
         
         // Owner-11 entries flag the document's tag settings and are skipped unless Enums.flag is
         // set.
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            pageWriter.getDocument().getTagSettings().setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.updateRowAttributes(row, drawContext);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;  
               }
               
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     pageWriter.getDocument().getTagSettings().setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.updateRowAttributes(row, drawContext);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }
   
   /**
    * Attribute-only version of beginCell: no id, kid or registration, and hasResources is passed
    * through instead of being fixed to true.
    */
   public void beginCellWithFlag(TableDrawContext drawContext, Cell cell, boolean hasResources) {      
      boolean flag = Enums.flag;
      PageWriter pageWriter = drawContext.getWriter();      
            
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {
         // An empty list or a leading owner-11 entry gets a new layout object, appended
         // unconditionally.
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            defaultObject.applyCellLayout(drawContext, cell, hasResources);
            
            this.getAttributeLists().add(defaultObject);
            
            if (flag) {
               ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyCellLayout(drawContext, cell, hasResources);
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyCellLayout(drawContext, cell, hasResources);
         }
      }
      
      int i = 0;
      do {
         if (i >= len) {
            break;  
         }
         
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            pageWriter.getDocument().getTagSettings().setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.applyCellAttributes(cell, drawContext, hasResources);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;  
               }
               
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;  
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     pageWriter.getDocument().getTagSettings().setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.applyCellAttributes(cell, drawContext, hasResources);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }
   
   /**
    * Attribute-only version of beginCell2, which passes hasResources through to
    * applyCellAttributes and updateCell.
    */
   public void beginCell2WithFlag(Table2DrawContext drawContext, Cell2 cell, boolean hasResources) {      
      boolean flag = Enums.flag;
      PageWriter pageWriter = drawContext.getWriter();      
            
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      if (this.includeDefaultAttributes) {
         if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
            AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            defaultObject.applyCellAttributes(drawContext, cell, hasResources);
            
            this.getAttributeLists().add(defaultObject);
            
            if (flag) {
               ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyCellAttributes(drawContext, cell, hasResources);
            }
         }
         else {
            ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyCellAttributes(drawContext, cell, hasResources);
         }
      }
      int i = 0;
      
      do {
         if (i >= len) {
            break;  
         }
         
         // Unlike beginCell2, owners here are compared by value 11, not against the USERPROPERTIES
         // constant.
         if (this.getAttributeLists().getAttributeType(i).getOwner().getValue() == 11) {
            pageWriter.getDocument().getTagSettings().setMarkedContent(true);
            
            if (!flag) {
              i++;
              continue;  
            }
         }
         
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.updateCell(cell, drawContext, hasResources);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;  
               }
               
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;  
                  }
                  
                  if (attributeObjects.getAttributeType(j).getOwner().getValue() == 11) {
                     pageWriter.getDocument().getTagSettings().setMarkedContent(true);
                     
                     if (!flag) {
                       j++;
                       continue;  
                     }
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.updateCell(cell, drawContext, hasResources);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }
   
   /**
    * Applies text-area style attributes whether or not includeDefaultAttributes is set. A default
    * layout object is built only when the style is underlined or has a nonzero text rise; an empty
    * list with underline false and textRise 0 stays empty. Explicit entries get fillStyleValues,
    * the only place startY and boxWidth are used.
    */
   public void applyTextStyle(FormattedTextAreaStyle textAreaStyle, TaggablePageElement element, PageWriter pageWriter, float startX, float startY, float boxWidth, float boxHeight) {      
      boolean flag = Enums.flag;
      
      this.written = true;
      int len = attributeLists == null ? 0 : this.getAttributeLists().size();
      
      // When the first entry does not have owner value 11, it receives the decorations directly,
      // even if the style has neither underline nor rise.
      if (len == 0 || this.getAttributeLists().getAttributeType(0).getOwner().getValue() == 11) {
         AttributeObject defaultObject = new AttributeObject(AttributeOwner.LAYOUT);
            
         if (textAreaStyle.underline || textAreaStyle.textRise != 0) {
            
            defaultObject.applyTextDecorations(textAreaStyle,
                                   element,
                                   pageWriter,
                                   startX,
                                   boxHeight);

            this.getAttributeLists().add(defaultObject);
            
            if (flag) {
               ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyTextDecorations(textAreaStyle, element, pageWriter, startX, boxHeight);
            }
         }
      }
      else {
         ((AttributeObject)this.getAttributeLists().getAttributeType(0)).applyTextDecorations(textAreaStyle, element, pageWriter, startX, boxHeight);
      }
      
      int i = 0;
      
      do {
         if (i >= len) {
            break;  
         }

         // There is no owner-11 skip here, so every entry is cast and, if explicit, filled with
         // the style values.
         AttributeObject attrObject = (AttributeObject)this.getAttributeLists().getAttributeType(i);
         
         if (attrObject.isExplicit()) {
            attrObject.fillStyleValues(textAreaStyle,
                                element,
                                pageWriter,
                                boxHeight,
                                startX,
                                startY,
                                boxWidth);
         }
         
         i++;
      } while (true);
      
      if (this.classes != null) {
         len = this.classes.size();

         if (len > 0) {
            i = 0;
            
            do {
               if (i >= len) {
                  break;  
               }
               
               // Class attribute objects are filled the same way, also without any owner check.
               AttributeTypeList attributeObjects = this.classes.getAttributeClass(i).getAttributeObjects();
               
               int j = 0;
               int listLength = attributeObjects.size();
               
               do {
                  if (j >= listLength) {
                     break;  
                  }
                  
                  AttributeObject attrObject = (AttributeObject)attributeObjects.getAttributeType(j);
                  
                  if (attrObject.isExplicit()) {
                     attrObject.fillStyleValues(textAreaStyle, element, pageWriter, boxHeight, startX, startY, boxWidth);
                  }
                  
                  j++;
               } while (true);
               
               i++;
            } while (true);
         }            
      }
   }
   
   /**
    * Builds a filtered copy for output. It calls cloneObjects on its own list first, then passes
    * each entry whose owner value is not 11 through copyFiltered with objectMap. Null copies are
    * dropped and an empty result becomes null. For example, [owner 11, layout object A] where A
    * filters to non-null gives a one-entry list, and a null field gives null.
    */
   public AttributeTypeList resolveAttributeLists() {
      if (this.attributeLists != null) {
         
         this.attributeLists.cloneObjects();
         
         AttributeTypeList lists = new AttributeTypeList(this.attributeLists.size());
         
         int i = 0;
         
         do {
            if (i >= this.attributeLists.size()) {
               RESULT:
               {
                  // An all-filtered result is reported as null rather than as an empty list.
                  if (lists.size() == 0) {
                     lists = null;
                     
                     break RESULT;
                  }
               }
               
               return lists;
            }
            
            // Owner-11 entries are never carried into the resolved copy.
            if (this.attributeLists.getAttributeType(i).getOwner().getValue() != 11) {
               AttributeObject obj = ((AttributeObject)this.attributeLists.getAttributeType(i)).copyFiltered(objectMap);
               
               if (obj != null) {
                  lists.add(obj);
               }
            }
            
            i++;
         } while (true);
      }
      
      return null;
   }
   
   /**
    * Same pattern for classes: after cloneObjects, each class is resolved through objectMap, nulls
    * are dropped, and an empty result becomes null, as does a null field.
    */
   public AttributeClassList resolveClasses() {
      if (this.classes != null) {
         this.classes.cloneObjects();
         
         AttributeClassList classList = new AttributeClassList(this.classes.size());
         
         int i = 0;
         
         do {
            if (i >= this.classes.size()) {
               RESULT:
               {
                  if (classList.size() == 0) {
                     classList = null;
                     
                     break RESULT;
                  }
               }
               
               return classList;
            }            
            
            // A class that resolves to null is left out, so the result can be shorter than
            // this.classes.
            AttributeClass obj = this.classes.getAttributeClass(i).resolve(objectMap);
            
            if (obj != null) {
               classList.add(obj);
            }
            
            i++;
         } while (true);
      }
      
      return null;
   }

   public boolean isWritten() {
      return written;
   }

   public void setWritten(boolean written) {
      this.written = written;
   }
   
   /**
    * Writes this element as one indirect dictionary object. The kids are sorted in place first, so
    * their written order follows the references' ordering rather than insertion order. The
    * optional text entries are written only when non-null.
    */
   public void draw(DocumentWriter writer) {
      boolean flag = Enums.flag;
      
      // Sort only when two or more kids exist: the first size entries of the backing array are
      // sorted, then reordered by StructureTreeRoot.sortEntries, and the result replaces the
      // array.
      if (markedContents != null && markedContents.size() > 1) {
         PdfObject[] objects = markedContents.getEntries();
         
         Arrays.sort(objects, 0, markedContents.size());
         
         markedContents.setEntries(StructureTreeRoot.sortEntries(objects,  markedContents.size()));
      }

      // The object wrapper opens before the dictionary and closes after it, at the end of this
      // method.
      writer.writeBeginObject();
      
      writer.writeDictionaryOpen();
      
      if (writer.getDocument().getTagSettings().isFlagged()) {
         writer.writeName(Resource.text_Type);
         writer.writeName(structElemTypeName);
      }
      
      // The tag type's string form becomes the subtype name.
      if (tagType != null) {
         writer.writeName(subtypeKey);
         writer.writeName(tagType.toString());
      }
      
      if (identifier != null) {
         writer.writeName(idKey);
         writer.writeText(identifier);
      }
      
      if (title != null) {
         writer.writeName(titleKey);
         writer.writeText(title);
      }
      
      writer.writeName(parentKey);
      // Precondition: a non-null parent must already be in getElementRefs with a value whose text
      // parses as an int object number; a missing entry fails here.
      writer.writeReferenceShallow(parent == null ? writer.getDocument().getTagSettings().getObjectNumber() : Integer.parseInt(writer.getDocument().getTagSettings().getElementRefs().get(parent).toString()));
      
      if (this.markedContents != null) {
         int i = 0;
         
         do {
            if (i >= this.markedContents.size()) {
               break;
            }
            
            PdfObject obj = this.markedContents.get(i);
            
            // The page reference comes from the root's getChildCount for the stored struct parent
            // id, and is written for the first indirect kid only while Enums.flag is off; a
            // pageNumber of -1 omits it.
            if (obj.isIndirect() && pageNumber != -1) {

               writer.writeName(pageKey);
               writer.writeReferenceShallow(writer.getDocument().getTagSettings().getChildCount(pageNumber));
               
               if (!flag) {
                  break;
               }
            }
            
            i++;
         } while (true);
      }
      
      // With Enums.flag off, one class is written as a bare name and two or more as an array of
      // class names.
      CLASSES:
      if (this.classes != null && this.classes.size() > 0) {
         writer.writeName(classKey);
         
         if (this.classes.size() == 1) {
            writer.writeName(this.classes.getAttributeClass(0).getName());
            
            if (!flag) {
               break CLASSES;
            }
         }
         
         writer.writeArrayOpen();
       
         int i = 0;
         
         do {
            if (i >= this.classes.size()) {
               writer.writeArrayClose();
               
               break;
            }
            
            writer.writeName(this.classes.getAttributeClass(i).getName());
            
            i++;
         } while (true);
      }
      
      ATTRIBUTES:
      if (attributeLists != null && attributeLists.size() > 0) {
         // A lone attribute entry whose kind is 0 or less is left out along with its key; a lone
         // entry with positive kind is written unwrapped.
         if (this.attributeLists.size() == 1) {
            if (this.attributeLists.getAttributeType(0).getKind() <= 0) {
               break ATTRIBUTES;
            }
            
            writer.writeName(attributesKey);
            this.attributeLists.getAttributeType(0).writeTo(writer);
            
            if (!flag) {
               break ATTRIBUTES;
            }
         }
         
         // With Enums.flag off this runs only for two or more entries, each written inside one
         // array.
         writer.writeName(attributesKey);
         writer.writeArrayOpen();
         
         int i = 0;
         
         do {
            if (i >= this.attributeLists.size()) {
               writer.writeArrayClose();
               
               break;
            }
            
            this.attributeLists.getAttributeType(i).writeTo(writer);
            
            i++;
         } while (true);
      }
      
      KIDS:
      if (this.markedContents != null && this.markedContents.size() > 0) {
         // With Enums.flag off, one kid is written directly and more go in an array; each kid is
         // written with pageNumber.
         writer.writeName(kidsKey);
         
         if (this.markedContents.size() == 1) {
            PdfObject obj = this.markedContents.get(0);
            
            obj.write(writer, pageNumber);
            
            if (!flag) {
               break KIDS;
            }
         }
         
         writer.writeArrayOpen();
         
         int i = 0;
         
         do {
            if (i >= this.markedContents.size()) {
               writer.writeArrayClose();
               
               break;
            }
            
            PdfObject obj = this.markedContents.get(i);
            
            obj.write(writer, pageNumber);
            
            i++;
         } while (true);
      }
      
      // Optional text entries follow the kids, each only when set.
      if (language != null) {
         writer.writeName(languageKey);
         writer.writeText(language);
      }
      
      if (actualText != null) {
         writer.writeName(actualTextKey);
         writer.writeText(actualText);
      }
      
      // The abbreviation text is written under the expansion key.
      if (abbreviation != null) {
         writer.writeName(expansionKey);
         writer.writeText(abbreviation);
      }
      
      if (alternateText != null) {
         writer.writeName(alternateTextKey);
         writer.writeText(alternateText);
      }
      
      // The dictionary closes before the object wrapper it opened at the start.
      writer.writeDictionaryClose();
      writer.writeEndObject();
   }
   
   // Returns a copy of this element; attribute lists and classes are copied, marked contents are shared.
   public Tag getParentTag() {
      // Constructor arguments are reassigned below along with the other scalar fields.
      StructureElement result = new StructureElement(this.getTagType(), this.getPageNumber());
      
      result.parent = parent;
      result.tagType = tagType;
      result.pageNumber = pageNumber;
      result.title = title;
      result.identifier = identifier;
      result.language = language;
      result.alternateText = alternateText;
      result.abbreviation = abbreviation;
      result.actualText = actualText;
      
      // These getters create empty lists on this element when none existed; an empty list is not
      // copied, so the copy's field stays null.
      if (this.getAttributeLists().size() > 0) {
         result.setAttributeLists(this.getAttributeLists().copy());
         // The copied list's objects are cloned so attribute changes on the copy don't reach this
         // element's objects.
         result.getAttributeLists().cloneObjects();
      }
      
      if (this.getClasses().size() > 0) {
         result.setClasses(this.getClasses().copy());
         result.getClasses().cloneObjects();
      }
      
      // Marked contents are shared, so kids added through either element appear in both.
      result.markedContents = markedContents;
      result.order = order;
      result.includeDefaultAttributes = includeDefaultAttributes;
      result.written = written;
      // The copy gets a fresh empty objectMap instead of this element's map.
      result.setObjectMap(new HashMap());
      
      return result;
   }

   /**
    * No-op: this element records nothing when a resource is reported.
    */
   public void onResource(Resource resource, int pageNumber) {
   }

   /**
    * Always false; this class reports no page membership of its own.
    */
   public boolean isOnPage(PdfPage page, int pageNumber) {
      return false;
   }

   /**
    * Always false, like isOnPage, whatever the range.
    */
   public boolean isOnPageRange(PdfPage page, int startPage, int endPage) {
      return false;
   }

   /**
    * Structure elements always accept children.
    */
   public boolean canHaveChildren() {
      return true;
   }

   public boolean isInline2() {
      return false;
   }

   /**
    * Always block-level, and never inline per isInline2.
    */
   public boolean isBlockLevel() {
      return true;
   }

   /**
    * No-op: adding a child changes nothing on this element.
    */
   public void onChildAdded(StructureElement element) {      
   }

   /**
    * Always false; this element is never the tree root.
    */
   public boolean isRoot() {
      return false;
   }
   
}
