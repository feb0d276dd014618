package com.dravomex.dynamicpdf;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.ListItem;
import com.dravomex.dynamicpdf.pageelements.TextArea;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the attribute values for one structure element, keyed by Attribute. A key mapped to null
 * means the attribute is wanted but not yet computed, and the apply methods fill in only those
 * null entries.
 */
public class AttributeObject extends AttributeType
{
  private static byte[] keyBytes;

  private static byte[] nameBytes;

  private static byte[] typeBytes;

  private static byte[] ownerBytes;

  private static byte[] valueBytes;

  private static byte[] suffixBytes;

  /**
   * A null value marks an attribute still to be computed. The per-attribute loops replace values
   * only for keys already present, so they never add keys while iterating.
   */
  private HashMap attributeValues = new HashMap();

  private boolean dirty = false;

  /**
   * Set once a layout pass has written the bounding box, height and width. After that, the
   * per-attribute loops no longer call updateBoundingBox.
   */
  private boolean layoutApplied = false;

  // Fills in the list item's layout attributes and the bounding box, height and width of its tag.
  public void applyListItemWithParent(PageWriter pageWriter, ListItem listItem, float x, float y, AttributeObject parentAttributes, boolean isListItem1stPart)
  {
    boolean isDecimalPortion = Enums.flowFlag;
    if(isListItem1stPart)
    {
      // The first part works on the list item's own list-item tag. The part below works on
      // getTag().
      StructureElement li = (StructureElement)listItem.getListItemTag();
      HashMap map = li.getObjectMap();

      // Only absent entries are computed, so values already set on this object are kept.
      if (attributeValues.get(Attribute.STARTINDENT) == null)
      {
    	  attributeValues.put(Attribute.STARTINDENT, createListItemValue(listItem, x, y, pageWriter, Attribute.STARTINDENT));
      }
      if (attributeValues.get(Attribute.SPACEAFTER) == null)
      {
    	  attributeValues.put(Attribute.SPACEAFTER, createListItemValue(listItem, x, y, pageWriter, Attribute.SPACEAFTER));
      }
      if (attributeValues.get(Attribute.ENDINDENT) == null)
      {
    	  attributeValues.put(Attribute.ENDINDENT, createListItemValue(listItem, x, y, pageWriter, Attribute.ENDINDENT));
      }
      
      // The box is computed even when the tag map already has one, because it is still needed for
      // the update.
      FloatArrayValue bbox = (FloatArrayValue)createListItemValue(listItem, x, y, pageWriter, Attribute.BBOX);
      // A new entry is only stored. An existing entry is refreshed through updateBoundingBox. With
      // the flag set, both happen.
      if (!map.containsKey(Attribute.BBOX))
      {
        map.put(Attribute.BBOX, bbox);
        if(isDecimalPortion)
        updateBoundingBox(li, Attribute.BBOX, bbox, false);
      }
      else
      {
        updateBoundingBox(li, Attribute.BBOX, bbox, false);
      }      
      
      //VARIABLE_BBOX=HEIGHT
      if (!map.containsKey(Attribute.VARIABLE_BBOX))
      {
        Object height = createListItemValue(listItem, x, y, pageWriter, Attribute.HEIGHT);
      	
        // VARIABLE_BBOX holds the box, and the height value goes under HEIGHT.
        map.put(Attribute.VARIABLE_BBOX, bbox);
        map.put(Attribute.HEIGHT, height);
        if(isDecimalPortion)
        updateBoundingBox(li, Attribute.HEIGHT, bbox, false);
      }
      else
      {
        updateBoundingBox(li, Attribute.HEIGHT, bbox, false);
      }
      
      if (!map.containsKey(Attribute.WIDTH))
      {
        Object width = createListItemValue(listItem, x, y, pageWriter, Attribute.WIDTH);
        map.put(Attribute.WIDTH, width);
        if(isDecimalPortion)
        updateBoundingBox(li, Attribute.WIDTH, bbox, true);
      }
      else
      {
        updateBoundingBox(li, Attribute.WIDTH, bbox, true);
      }

      layoutApplied = true;
      // With the flag clear, the method ends here. The tag's own entries and the text decoration
      // are then set only on a call where isListItem1stPart is false.
      if(!isDecimalPortion)
      return;
    }
  	if (listItem.getTag() != null)
  	{

      StructureElement element = (StructureElement)listItem.getTag();
      HashMap map = element.getObjectMap();
      // The height here is the required height, not the line count times leading used by the BBOX
      // case of createListItemValue.
      BoundingBox bb = new BoundingBox(
                                pageWriter.getPage(),
                                pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), x, y),
                                pageWriter.getDimensions().toY(pageWriter.getPage().getDimensions(), x, y),
                                listItem.getWidth(),
                                listItem.getRequiredHeight(null),
                                0);

      FloatArrayValue rect = new FloatArrayValue(this, bb.getCoordinates());

      // Reached when either side already has a box.
      if (attributeValues.get(Attribute.BBOX) != null || map.containsKey(Attribute.BBOX))
      {
        // This is a reference comparison. The box is refreshed only when this object and the tag
        // share the same value instance, as applyListItem arranges when the tag's value wins.
        if (attributeValues.get(Attribute.BBOX) == map.get(Attribute.BBOX))
        {
          attributeValues.put(Attribute.BBOX, map.get(Attribute.BBOX));
          updateBoundingBox(element, Attribute.BBOX, rect, false);
        }
      }
      else
      {
        attributeValues.put(Attribute.BBOX, rect);
        map.put(Attribute.BBOX, rect);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.BBOX, rect, false);
      }

      if (attributeValues.get(Attribute.HEIGHT) != null || map.containsKey(Attribute.VARIABLE_BBOX))
      {
        if (attributeValues.get(Attribute.HEIGHT) == map.get(Attribute.HEIGHT))
        {
          attributeValues.put(Attribute.HEIGHT, map.get(Attribute.HEIGHT));
          updateBoundingBox(element, Attribute.HEIGHT, rect, false);
        }
      }
      else
      {
        // The stored height and the box both use the required height.
        FloatValue height = new FloatValue(this, listItem.getRequiredHeight(null));
        attributeValues.put(Attribute.HEIGHT, height);
        map.put(Attribute.VARIABLE_BBOX, rect);
        map.put(Attribute.HEIGHT, height);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.HEIGHT, rect, false);
      }

      if (attributeValues.get(Attribute.WIDTH) != null || map.containsKey(Attribute.WIDTH))
      {
        if (attributeValues.get(Attribute.WIDTH) == map.get(Attribute.WIDTH))
        {
          attributeValues.put(Attribute.WIDTH, map.get(Attribute.WIDTH));
          updateBoundingBox(element, Attribute.WIDTH, rect, true);
        }
      }
      else
      {
        FloatValue width = new FloatValue(this, listItem.getWidth());
        attributeValues.put(Attribute.WIDTH, width);
        map.put(Attribute.WIDTH, width);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.WIDTH, rect, true);
      }
      layoutApplied = true;
  	}

  	// List items always get a text decoration entry. Text areas and labels get one only when
  	// underlined.
  	if(attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null){
  		attributeValues.put(Attribute.TEXTDECORATIONTYPE,createListItemValue(listItem, x, y, pageWriter, Attribute.TEXTDECORATIONTYPE));
    }

	}

  // Builds the value of one attribute for a list item.
  private Object createListItemValue(ListItem listItem,float x, float y, PageWriter pageWriter,Attribute attribute){
  	// Dispatches on the attribute's numeric value. Codes not listed here go to createDefault.
  	switch(attribute.getValue())
  	{
  	case 101: // WritingMode 

      NameObject writingMode = listItem.getRightToLeft() ? new NameObject(this,WritingMode.RLTB) : new NameObject(this,WritingMode.LRTB);
      return writingMode;

  	case 104: // Color

  		RgbColor color = listItem.getTextColor().toRgbColor();

  		FloatArrayValue stdColorValue = new FloatArrayValue(this,new float[] { color.getR(), color.getG(), color.getB() });
      return stdColorValue;

  	case 105: // StartIndent

      // Unlike the text area version, the page edge is not added here. For example, a margin of 36
      // and a converted x of 20 give 56.
      float startIndent = pageWriter.getPage().getDimensions().getLeftMargin() +
                            pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), x, y);
      FloatValue startIndentValue = new FloatValue(this,startIndent);
      return startIndentValue;

  	case 106: // EndIndent, computed after the switch

      break;

  	case 107: // Paragraph Indent

      FloatValue paragraphIndentValue = new FloatValue(this,listItem.getParagraphIndent());
      return paragraphIndentValue;

  	case 108: // Text Align

      switch (listItem.getTextAlign().getValue())
      {
        case 1:
          NameObject startAlignValue = new NameObject(this,TextAlignAttribute.START);
          return startAlignValue;
  
        case 2:
          NameObject centerAlignValue = new NameObject(this,TextAlignAttribute.CENTER);
          return centerAlignValue;
  
        case 3:
          NameObject endAlignValue = new NameObject(this,TextAlignAttribute.END);
          return endAlignValue;
  
        case 4:
        case 5:
          NameObject justifyAlignValue = new NameObject(this,TextAlignAttribute.JUSTIFY);
          return justifyAlignValue;

        default:
          // with the flag set, an unknown alignment falls back to the end indent
          if (Enums.flowFlag)
            break;
          return null;
      }
      break;

  	case 113: //LINEHEIGHT

      FloatValue lineheight = new FloatValue(this,listItem.getLeading());
      return lineheight;

  	case 114: // TextColor

  		RgbColor textcolor = listItem.getTextColor().toRgbColor();

  		FloatArrayValue textColorValue = new FloatArrayValue(this,new float[] { textcolor.getR(), textcolor.getG(), textcolor.getB() });
      return textColorValue;

  	case 206: // bottom and top margins together

      // The sum of both margins, for example a bottom of 4 and a top of 6 give 10.
      FloatValue top = new FloatValue(this,listItem.getListItemBottomMargine() + listItem.getListItemTopMargine());
      return top;

  	case 207: // BBOX

      // The height is the line count times leading, for example 3 lines at 14 give 42.
      BoundingBox bb = new BoundingBox(
                                pageWriter.getPage(),
                                pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), x, y),
                                pageWriter.getDimensions().toY(pageWriter.getPage().getDimensions(), x, y),
                                listItem.getWidth(),
                                listItem.getTextLines().size() * listItem.getLeading(),
                                0);

      FloatArrayValue rect = new FloatArrayValue(this, bb.getCoordinates());
      return rect;

  	case 208: //WIDTH

      FloatValue width = new FloatValue(this, listItem.getWidth());
      return width;

  	case 209: //HEIGHT

      // The height is the first line's height, not the whole item's height.
      FloatValue height = new FloatValue(this, listItem.getFirstLineHeight());
      return height;

  	case 211: //TEXTDECORATIONTYPE

      // Strike-through takes precedence over underline.
      NameObject textdecorationtype=new NameObject(this,listItem.getStrikeThrough() ? TextDecorationType.LINETHROUGH :
                         listItem.getUnderline() ? TextDecorationType.UNDERLINE : TextDecorationType.NONE);
      return textdecorationtype;
     
  	 default:

        return createDefault(attribute,pageWriter);
  	}

      // For example, width 612 minus (edge 0 + margin 36 + x 50 + item width 400) gives 126.
      float endIndent = pageWriter.getPage().getDimensions().getWidth() -
                          (pageWriter.getPage().getDimensions().getEdge().getLeft() +
                            pageWriter.getPage().getDimensions().getLeftMargin() +
                            pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), x, y) +
                            listItem.getWidth());
      FloatValue endIndentValue = new FloatValue(this,endIndent);
      return endIndentValue;
  }  

  // Fills in every pending attribute of the list item and keeps its tag's object map in step.
  void applyListItem(PageWriter pageWriter, ListItem listItem, float x, float y, boolean tableCellStyle)
  {
    boolean isDecimalPortion=Enums.flowFlag;
  	StructureElement element = (StructureElement)listItem.getTag();
    HashMap map = element.getObjectMap();

    // In table cell style, one box built from the required height serves every attribute.
    if (tableCellStyle)
    {
      FloatArrayValue rect = new FloatArrayValue(this,
                                new BoundingBox(
                                  pageWriter.getPage(),
                                  pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), x, y),
                                  pageWriter.getDimensions().toY(pageWriter.getPage().getDimensions(), x, y),
                                  listItem.getWidth(),
                                  listItem.getRequiredHeight(null),
                                  0).getCoordinates());
      boolean bboxSet = false;
      // with the flag set, the first key is read without a hasNext() check
      boolean skipFirstCheck = isDecimalPortion;
      // Only values of existing keys are replaced inside this loop, so the key iterator stays
      // valid.
      for (Iterator iter = attributeValues.keySet().iterator(); skipFirstCheck || iter.hasNext(); skipFirstCheck = false)
      {
        Attribute attribute = (Attribute)iter.next();

        if (attributeValues.get(attribute) == null)
        {
        	if(attribute.getValue() == 207)
        	{
        		// The box is stored on this object even when the tag map already has one.
        		attributeValues.put(attribute, rect);

          if (map.containsKey(attribute))
          {
              continue;
          }
          else
          {
              map.put(attribute, rect);
              if(!isDecimalPortion)
              continue;
          }
       }	
        
        if(attribute.getValue() == 209)
        {
        FloatValue height = new FloatValue(this, listItem.getRequiredHeight(null));
        attributeValues.put(attribute, height);

        // When VARIABLE_BBOX already exists, the height stays only in this object and the tag map
        // is left alone.
        if (map.containsKey(Attribute.VARIABLE_BBOX))
        {
            continue;
        }
        else
        {
            map.put(Attribute.VARIABLE_BBOX, rect);
            map.put(attribute, height);
            if(!isDecimalPortion)
            continue;
        }
        }

        if(attribute.getValue() == 208)
        {
      
        FloatValue width = new FloatValue(this, listItem.getWidth());
        attributeValues.put(attribute, width);

        // Unlike the height branch, VARIABLE_BBOX is added here whether or not WIDTH is already in
        // the map.
        if (!map.containsKey(Attribute.VARIABLE_BBOX))
        {
            map.put(Attribute.VARIABLE_BBOX, rect);
        }

        if (map.containsKey(attribute))
        {
            continue;
        }
        else
        {
            map.put(attribute, width);
            if(!isDecimalPortion)
            continue;
        }
        }	
        // Any other pending attribute is computed from the list item directly.
        attributeValues.put(attribute, createListItemValue(listItem, x, y, pageWriter, attribute));
        if(!isDecimalPortion)
        continue;
        }
        
        // Only attributes the tag already holds are refreshed, and only before a layout pass has
        // run.
        if (!layoutApplied && map.containsKey(attribute))
        {
          bboxSet = updateBoundingBox(element, attribute, rect, bboxSet);
        }
      }
      return;
    }

    boolean bboxSet = false;
    // with the flag set, the first key is read without a hasNext() check
    boolean skipFirstCheck = isDecimalPortion;
    for (Iterator iter = attributeValues.keySet().iterator(); skipFirstCheck || iter.hasNext(); skipFirstCheck = false)
    {
      Attribute attribute = (Attribute)iter.next();

    	if(attributeValues.get(attribute) == null)
      {
        Object value = createListItemValue(listItem, x, y, pageWriter, attribute);
        attributeValues.put(attribute, value);
        // Attributes other than BBOX, WIDTH and HEIGHT need no entry in the tag map.
        if (!(attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue()== 209))
        {
          continue;
        }

        if (!map.containsKey(attribute))
        {
          switch (attribute.getValue())
          {
            case 207: //BBOX
      
              map.put(attribute, attributeValues.get(attribute));
              // A new BBOX entry never reaches the update below, whatever the flag.
              continue;
            
            case 209: //HEIGHT
            case 208: //WIDTH
      
              // VARIABLE_BBOX gets a box built from line count times leading. It is added only
              // when absent.
              FloatArrayValue bbox = (FloatArrayValue)createListItemValue(listItem, x, y, pageWriter, Attribute.BBOX);
              if (!map.containsKey(Attribute.VARIABLE_BBOX))
              {
                map.put(Attribute.VARIABLE_BBOX, bbox);
              }
              map.put(attribute, attributeValues.get(attribute));
              if(!isDecimalPortion)
              continue;
            
          }
        }

        // When the tag already holds the key, its value replaces the one just computed, so both
        // maps share one instance.
        attributeValues.put(attribute, map.get(attribute));
        if(!isDecimalPortion)
        continue;
      }

      if (!layoutApplied && map.containsKey(attribute))
      {
        // A fresh box is computed for each attribute updated.
        bboxSet = updateBoundingBox(element, attribute, (FloatArrayValue)createListItemValue(listItem, x, y, pageWriter, Attribute.BBOX), bboxSet);
      }
    }
  }

  // Fills in the text area's attributes and the bounding box, height and width of its tag.
  public void applyTextArea(PageWriter pageWriter, TextArea textArea)
  {
    boolean isDecimalPortion = Enums.flowFlag;
    // Line height is always filled in for a text area.
    if (attributeValues.get(Attribute.LINEHEIGHT) == null)
    { 	
    	attributeValues.put(Attribute.LINEHEIGHT, createTextAreaValue(textArea, pageWriter, Attribute.LINEHEIGHT));	
    	
    }
    
    // A decoration entry is added only for underlined text.
    if (textArea.getUnderline())
    {
      if (attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null)
      {
    	attributeValues.put(Attribute.TEXTDECORATIONTYPE, createTextAreaValue(textArea, pageWriter, Attribute.TEXTDECORATIONTYPE));  
      }
    }

    // Alignment and indents are added only when the document's tag asks for layout attributes.
    if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes())
    {
      if (attributeValues.get(Attribute.TEXTALIGN) == null)
      {
      	attributeValues.put(Attribute.TEXTALIGN, createTextAreaValue(textArea, pageWriter, Attribute.TEXTALIGN));
      }
      if (attributeValues.get(Attribute.STARTINDENT) == null)
      {
    	  attributeValues.put(Attribute.STARTINDENT, createTextAreaValue(textArea, pageWriter, Attribute.STARTINDENT));
      }
      if (attributeValues.get(Attribute.ENDINDENT) == null)
      {
      	attributeValues.put(Attribute.ENDINDENT, createTextAreaValue(textArea, pageWriter, Attribute.ENDINDENT));
      }
    }

  	if (textArea.getTag() != null)
  	{
      StructureElement element = (StructureElement)textArea.getTag();
      HashMap map = element.getObjectMap();

      // The box height is the line count times the line list's leading, for example 4 lines at 12
      // give 48, and the area's angle is passed along.
      FloatArrayValue rect = new FloatArrayValue(this,
                                  new BoundingBox(
                                    pageWriter.getPage(),
                                    pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()),
                                    pageWriter.getDimensions().toY(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()),
                                    textArea.getWidth(),
                                    textArea.getTextLineList().size() * textArea.getTextLineList().getLeading(),
                                    textArea.getAngle()).getCoordinates());

      if (!map.containsKey(Attribute.BBOX))
      {
        map.put(Attribute.BBOX, rect);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.BBOX, rect, false);
      }
      else
      {
        updateBoundingBox(element, Attribute.BBOX, rect, false);
      }

      if (!map.containsKey(Attribute.VARIABLE_BBOX))
      {
        // The stored height matches the box height.
        FloatValue height = new FloatValue(this, textArea.getTextLineList().size() * textArea.getTextLineList().getLeading());
        map.put(Attribute.VARIABLE_BBOX, rect);
        map.put(Attribute.HEIGHT, height);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.HEIGHT, rect, false);
      }
      else
      {
        updateBoundingBox(element, Attribute.HEIGHT, rect, false);
      }

      if (!map.containsKey(Attribute.WIDTH))
      {
        FloatValue width = new FloatValue(this, textArea.getWidth());
        map.put(Attribute.WIDTH, width);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.WIDTH, rect, true);
      }
      else
      {
        updateBoundingBox(element, Attribute.WIDTH, rect, true);
      }

      layoutApplied = true;
  	}
	}

  // Fills in every pending attribute of the text area and keeps its tag's object map in step.
  private void applyTextAreaAttributes(TextArea textArea, PageWriter pageWriter)
  {
    boolean isDecimal = Enums.flowFlag;
    StructureElement element = (StructureElement)textArea.getTag();
    HashMap map = element.getObjectMap();
    // Each updateBoundingBox result is passed into the next call within this loop.
    boolean bboxSet = false;
    // with the flag set, the first key is read without a hasNext() check
    boolean skipFirstCheck = isDecimal;
    for (Iterator iter = attributeValues.keySet().iterator(); skipFirstCheck || iter.hasNext(); skipFirstCheck = false)
    {
      Attribute attribute = (Attribute)iter.next();
      if(attributeValues.get(attribute)==null)
      {
        // Only null entries are computed. The values already present are kept.
        Object value = createTextAreaValue(textArea, pageWriter, attribute);
        attributeValues.put(attribute, value);
        if (!(attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue()== 209))
        {
          continue;
        }

        if (!map.containsKey(attribute))
        {
          switch (attribute.getValue())
          {
            case 207: //BBOX
      
              // createTextAreaValue computes the BBOX case after its switch.
              Object bbox = attributeValues.get(attribute);
              if (bbox == null)
              {
                bbox = new FloatArrayValue(this, new BoundingBox(pageWriter.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getTextLineList().size() * textArea.getLeading(), textArea.getAngle()).getCoordinates());
              }
              map.put(attribute, bbox);
              continue;
            
  
            case 209: //HEIGHT
      
                FloatArrayValue rect2 = new FloatArrayValue(this,
                                    new BoundingBox(
                                      pageWriter.getPage(),
                                      textArea.getX(),
                                      textArea.getY(),
                                      textArea.getWidth(),
                                      textArea.getTextLineList().size() * textArea.getLeading(),
                                      textArea.getAngle()).getCoordinates());

                if (!map.containsKey(Attribute.VARIABLE_BBOX))
                {
                  map.put(Attribute.VARIABLE_BBOX, rect2);
                }

                // The height branch and the width branch each check both codes, so either branch
                // fills a null value.
                if (value == null && attribute.getValue() == 209) // HEIGHT
                {
                  value = new FloatValue(this, textArea.getTextLineList().size() * textArea.getLeading());
                }
      
                if (value == null && attribute.getValue() == 208) // WIDTH
                {
                  value = new FloatValue(this, textArea.getWidth());
                }
      
                map.put(attribute, value);
                if(!isDecimal)
                 continue; 
                // With the flag set, control leaves the switch and reaches the copy and the update
                // below.
                break;
  
            case 208: //WIDTH
      
                FloatArrayValue rect1 = new FloatArrayValue(this,
                                    new BoundingBox(
                                      pageWriter.getPage(),
                                      textArea.getX(),
                                      textArea.getY(),
                                      textArea.getWidth(),
                                      textArea.getTextLineList().size() * textArea.getLeading(),
                                      textArea.getAngle()).getCoordinates());

                if (!map.containsKey(Attribute.VARIABLE_BBOX))
                {
                  map.put(Attribute.VARIABLE_BBOX, rect1);
                }

                if (value == null && attribute.getValue() == 209)
                {
                  value = new FloatValue(this, textArea.getTextLineList().size() * textArea.getLeading());
                }
      
                if (value == null && attribute.getValue() == 208)
                {
                  value = new FloatValue(this, textArea.getWidth());
                }
      
                map.put(attribute, value);
                 if(!isDecimal)
                 continue;
            
           }

        }

        // When the tag already holds the key, its value replaces the computed one.
        attributeValues.put(attribute, map.get(attribute));
        if(!isDecimal)
        continue;
      }

      if (!layoutApplied && map.containsKey(attribute))
      {
        // This box uses the text area's x and y as given, without the toX and toY conversion
        // applyTextArea applies.
        bboxSet = updateBoundingBox(element, attribute, new FloatArrayValue(this, new BoundingBox(pageWriter.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getTextLineList().size() * textArea.getLeading(), textArea.getAngle()).getCoordinates()), bboxSet);
      }
    }
  }

  // Builds the value of one attribute for a text area.
  private Object createTextAreaValue(TextArea textArea, PageWriter pageWriter, Attribute attribute)
  {
  	switch(attribute.getValue())
  	{
  	case 101: // WritingMode 

      NameObject writingMode = textArea.getRightToLeft() ? new NameObject(this,WritingMode.RLTB) : new NameObject(this,WritingMode.LRTB);
      return writingMode;

  	case 104: // Color

  		RgbColor color = textArea.getTextColor().toRgbColor();

  		FloatArrayValue stdColorValue = new FloatArrayValue(this,new float[] { color.getR(), color.getG(), color.getB() });
      return stdColorValue;

  	case 105: // StartIndent

      // Unlike the list item version, the page edge's left offset is included.
      float startIndent = pageWriter.getPage().getDimensions().getEdge().getLeft() +
                            pageWriter.getPage().getDimensions().getLeftMargin() +
                            pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY());
      FloatValue startIndentValue = new FloatValue(this,startIndent);
      return startIndentValue;

  	case 106: // EndIndent

      // For example, width 612 minus (edge 0 + margin 36 + x 72 + area width 300) gives 204.
      float endIndent = pageWriter.getPage().getDimensions().getWidth() -
                          (pageWriter.getPage().getDimensions().getEdge().getLeft() +
                            pageWriter.getPage().getDimensions().getLeftMargin() +
                            pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()) +
                            textArea.getWidth());

      FloatValue endIndentValue = new FloatValue(this,endIndent);
      return endIndentValue;

  	case 107: // Paragraph Indent

      FloatValue paragraphIndentValue = new FloatValue(this,textArea.getParagraphIndent());
      return paragraphIndentValue;

  	case 108: // Text Align

      switch (textArea.getAlign().getValue())
      {
      case 1:
          NameObject startAlignValue = new NameObject(this,TextAlignAttribute.START);
          return startAlignValue;

      case 2:
          NameObject centerAlignValue = new NameObject(this,TextAlignAttribute.CENTER);
          return centerAlignValue;

      case 3:
          NameObject endAlignValue = new NameObject(this,TextAlignAttribute.END);
          return endAlignValue;

      case 4:
      case 5:
          NameObject justifyAlignValue = new NameObject(this,TextAlignAttribute.JUSTIFY);
          return justifyAlignValue;

      default:
          // with the flag set, an unknown alignment falls back to the bounding box
          if (Enums.flowFlag)
            break;
          return new StringValue(this,"");
      }
      break;
  	case 113: //LINEHEIGHT

      FloatValue lineheight = new FloatValue(this,textArea.getLeading());
      return lineheight;

  	case 114: // TextColor

  		RgbColor textcolor = textArea.getTextColor().toRgbColor();

  		FloatArrayValue textColorValue = new FloatArrayValue(this,new float[] { textcolor.getR(), textcolor.getG(), textcolor.getB() });
      return textColorValue;

  	// Codes 205 and 206 both take the paragraph spacing.
  	case 205: // paragraph spacing

      FloatValue bottom = new FloatValue(this,textArea.getParagraphSpacing());
      return bottom;

  	case 206: // paragraph spacing

      FloatValue top = new FloatValue(this,textArea.getParagraphSpacing());
      return top;

  	case 207: // BBOX, computed after the switch

      break;

  	case 208: //WIDTH

      FloatValue width = new FloatValue(this, textArea.getWidth());
      return width;

  	case 209: //HEIGHT

      // The height is the line count times the area's leading, for example 5 lines at 10 give 50.
      FloatValue height = new FloatValue(this, textArea.getTextLineList().size() * textArea.getLeading());
      return height;

  	case 211: //TEXTDECORATIONTYPE
  		
        // Only underline is considered here; strike-through is not.
        NameObject textdecorationTypeObj = new NameObject(this, textArea.getUnderline() ? TextDecorationType.UNDERLINE : TextDecorationType.NONE);
        return textdecorationTypeObj;
        
  	 default:

        return createDefault(attribute,pageWriter);

  	}

      // Reached for BBOX, and with the flag set for an unknown alignment.
      BoundingBox bb = new BoundingBox(
                                pageWriter.getPage(),
                                pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()),
                                pageWriter.getDimensions().toY(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()),
                                textArea.getWidth(),
                                textArea.getTextLineList().size() * textArea.getLeading(),
                                textArea.getAngle());

      FloatArrayValue rect = new FloatArrayValue(this, bb.getCoordinates());

      return rect;
  }

  // Fills in the label's attributes and the bounding box, height and width of its tag.
  public void applyLabel(PageWriter pageWriter, Label label)
  {
	boolean isDecimalPortion = Enums.flowFlag;
    if (attributeValues.get(Attribute.LINEHEIGHT) == null)
    {

    		attributeValues.put(Attribute.LINEHEIGHT, labelValue(label, pageWriter, Attribute.LINEHEIGHT));	
    	
    }

    // Labels get a decoration entry only when underlined.
    if (label.getUnderline())
    {
      if (attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null)
      {
    	attributeValues.put(Attribute.TEXTDECORATIONTYPE, labelValue(label, pageWriter, Attribute.TEXTDECORATIONTYPE));  
      }
    }

    // Layout attributes are added only when the document's tag requests them.
    if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes())
    {
      if (attributeValues.get(Attribute.TEXTALIGN) == null)
      {
      	attributeValues.put(Attribute.TEXTALIGN, labelValue(label, pageWriter, Attribute.TEXTALIGN));	
      }
      if (attributeValues.get(Attribute.STARTINDENT) == null)
      {
      	attributeValues.put(Attribute.STARTINDENT, labelValue(label, pageWriter, Attribute.STARTINDENT));
      }
      if (attributeValues.get(Attribute.ENDINDENT) == null)
      {
      	attributeValues.put(Attribute.ENDINDENT, labelValue(label, pageWriter, Attribute.ENDINDENT));
      }
    }

  	if (label.getTag() != null)
  	{
      StructureElement element = (StructureElement)label.getTag();
      HashMap map = element.getObjectMap();

      // The box height is the line count times the line list's leading, rotated by the label's
      // angle.
      FloatArrayValue rect = new FloatArrayValue(this,
                                  new BoundingBox(
                                    pageWriter.getPage(),
                                    pageWriter.getDimensions().toX(pageWriter.getPage().getDimensions(), label.getX(), label.getY()),
                                    pageWriter.getDimensions().toY(pageWriter.getPage().getDimensions(), label.getX(), label.getY()),
                                    label.getWidth(),
                                    label.getTextLineList().size() * label.getTextLineList().getLeading(),
                                    label.getAngle()).getCoordinates());

      if (!map.containsKey(Attribute.BBOX))
      {
        map.put(Attribute.BBOX, rect);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.BBOX, rect, false);
      }
      else
      {
        updateBoundingBox(element, Attribute.BBOX, rect, false);
      }

      if (!map.containsKey(Attribute.VARIABLE_BBOX))
      {
        // The height comes from labelValue, while VARIABLE_BBOX holds the box.
        Object h = labelValue(label, pageWriter, Attribute.HEIGHT);

      	map.put(Attribute.VARIABLE_BBOX, rect);
        map.put(Attribute.HEIGHT, h);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.HEIGHT, rect, false);
      }
      else
      {
        updateBoundingBox(element, Attribute.HEIGHT, rect, false);
      }

      if (!map.containsKey(Attribute.WIDTH))
      {
        Object width = labelValue(label, pageWriter, Attribute.WIDTH);
        map.put(Attribute.WIDTH, width);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.WIDTH, rect, true);
      }
      else
      {
        updateBoundingBox(element, Attribute.WIDTH, rect, true);
      }

      // After this, the per-attribute loops skip updating this element's box.
      layoutApplied = true;
  	}
  }
  
}
