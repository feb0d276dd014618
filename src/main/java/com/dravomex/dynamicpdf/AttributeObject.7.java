package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.Link;
import com.dravomex.dynamicpdf.pageelements.Note;
import com.dravomex.dynamicpdf.pageelements.Table;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the values of one set of structure attributes for a page element. It keeps the layout ones
 * (bounding box, width, height) in step with the element's StructureElement object map. A key
 * mapped to null is filled in on the next apply or refresh pass.
 */
public class AttributeObject extends AttributeType
{
  private static byte[] byteTableA;

  private static byte[] attrNameBytes;

  private static byte[] byteTableD;

  private static byte[] byteTableE;

  private static byte[] byteTableI;

  /**
   * Keys are Attribute instances. Values are FloatValue, FloatArrayValue or NameObject instances
   * created with this object as owner, or whatever createDefault returns.
   */
  private HashMap attributeValues = new HashMap();
  private boolean dirty = false;
  /**
   * Set at the end of every apply* pass, whichever exit is taken. Once it is true, the refresh*
   * passes no longer call updateBoundingBox.
   */
  private boolean layoutApplied = false;

  private Object resolveLinkAttribute(Link linkParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    // 207: bounding box, 208: width, 209: height
    switch (attributeParam.getValue())
    {
      case 207:
        // Links are boxed with angle 0, so any rotation is not reflected in the box.
        return new FloatArrayValue(this, new BoundingBox(
          pageWriterParam.getPage(),
          pageWriterParam.getDimensions().translateX(pageWriterParam.getPage().getDimensions(), linkParam.getX(),
            linkParam.getY()),
          pageWriterParam.getDimensions().translateY(pageWriterParam.getPage().getDimensions(), linkParam.getX(),
            linkParam.getY()),
          linkParam.getWidth(), linkParam.getHeight(),
          0.0F).getCoordinates());
      case 208:
        return new FloatValue(this, linkParam.getWidth());
      case 209:
        return new FloatValue(this, linkParam.getHeight());
      default:
        return createDefault(attributeParam, pageWriterParam);
    }
  }

  /**
   * Requires the note to carry a StructureElement tag and the document to have a tag. Neither is
   * checked for null here, unlike the image, chart and table variants.
   */
  private void applyNoteAttributes(PageWriter pageWriterParam, Note noteParam, AttributeObject attributeParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) noteParam.getTag();
    HashMap localHashMap = structureElementLocal1.getObjectMap();
    // Computed once up front and reused as the VARIABLE_BBOX entry and as the box passed to
    // updateBoundingBox. It is a separate instance from the BBOX value computed below, so identity
    // checks between the two never match.
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeNoteAttribute(noteParam, pageWriterParam,
      Attribute.BBOX);
    bboxBlock:
    {
      // A missing BBOX is written only into the element's map, not into attributeValues. With
      // Enums.flowFlag false the block ends right after that write; with it true, execution falls
      // through to the identity check.
      if (!localHashMap.containsKey(Attribute.BBOX))
      {
        Object localObject = computeNoteAttribute(noteParam, pageWriterParam, Attribute.BBOX);
        localHashMap.put(Attribute.BBOX, localObject);
        if (!flowFlag)
        {
          break bboxBlock;
        }
      }
      // The comparison is by reference: bounds are updated only when this object already holds the
      // very instance stored in the element's map.
      if (attributeValues.get(Attribute.BBOX) == localHashMap.get(Attribute.BBOX))
      {
        attributeValues.put(Attribute.BBOX, localHashMap.get(Attribute.BBOX));
        updateBoundingBox(structureElementLocal1, Attribute.BBOX, localFloatArrayValue, false);
      }
    }
    if (pageWriterParam.getDocument().getTag().getIncludeLayoutAttributes())
    {
      heightBlock:
      {
        // Whether height is computed depends on the VARIABLE_BBOX key, not on HEIGHT.
        // VARIABLE_BBOX and HEIGHT are then written together.
        if (!localHashMap.containsKey(Attribute.VARIABLE_BBOX))
        {
          Object localObject = computeNoteAttribute(noteParam, pageWriterParam, Attribute.HEIGHT);
          localHashMap.put(Attribute.VARIABLE_BBOX, localFloatArrayValue);
          localHashMap.put(Attribute.HEIGHT, localObject);
          if (!flowFlag)
          {
            break heightBlock;
          }
        }
        if (attributeValues.get(Attribute.HEIGHT) == localHashMap.get(Attribute.HEIGHT))
        {
          attributeValues.put(Attribute.HEIGHT, localHashMap.get(Attribute.HEIGHT));
          updateBoundingBox(structureElementLocal1, Attribute.HEIGHT, localFloatArrayValue, false);
        }
      }
      if (!localHashMap.containsKey(Attribute.WIDTH))
      {
        Object localObject = computeNoteAttribute(noteParam, pageWriterParam, Attribute.WIDTH);
        localHashMap.put(Attribute.WIDTH, localObject);
        if (!flowFlag)
        {
          layoutApplied = true;
          return;
        }
      }
      if (attributeValues.get(Attribute.WIDTH) == localHashMap.get(Attribute.WIDTH))
      {
        attributeValues.put(Attribute.WIDTH, localHashMap.get(Attribute.WIDTH));
        // Only the WIDTH call passes true as the last argument; the BBOX and HEIGHT calls pass
        // false.
        updateBoundingBox(structureElementLocal1, Attribute.WIDTH, localFloatArrayValue, true);
      }
    }
    // Also reached when layout attributes are excluded, so layoutApplied is set on every path out.
    layoutApplied = true;
  }

  /**
   * Walks every key of attributeValues and computes those still mapped to null. Bounding-box,
   * width and height values are also copied into the element's map when it lacks them. When the
   * element already has a value, that instance replaces the freshly computed one here, so both
   * maps share it. Requires a non-null StructureElement tag.
   */
  private void refreshNoteAttributes(Note noteParam, PageWriter pageWriterParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) noteParam.getTag();
    HashMap localHashMap = structureElementLocal1.getObjectMap();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeNoteAttribute(noteParam, pageWriterParam,
      Attribute.BBOX);
    // Inside the loop, only existing keys are reassigned through attributeValues.put, which is not
    // a structural change, so this keySet iterator stays valid. Adding a new key inside the loop
    // would make the next call to next() throw ConcurrentModificationException.
    Iterator localIterator = attributeValues.keySet().iterator();
    boolean boundsUpdated = false;
    // A value of 1 means advance the iterator, returning when it is exhausted; 0 means process the
    // key just fetched. Starting at 1 checks hasNext before the first next(), so an empty map
    // returns at once.
    int nextStep;
    if (flowFlag)
    {
      nextStep = 0;
    }
    else
    {
      nextStep = 1;
    }
    // Fills in missing attribute values and passes them on to the structure element
    while (true)
    {
      if (nextStep != 0)
      {
        if (!localIterator.hasNext())
        {
          return;
        }
        nextStep = 0;
        continue;
      }
      Attribute localAttribute1 = (Attribute) localIterator.next();
      if (attributeValues.get(localAttribute1) == null)
      {
        Object localObject = computeNoteAttribute(noteParam, pageWriterParam, localAttribute1);
        attributeValues.put(localAttribute1, localObject);
        // Attributes other than bounding box, width and height stay in attributeValues only.
        if (localAttribute1.getValue() != 207 && localAttribute1.getValue() != 208
          && localAttribute1.getValue() != 209)
        {
          nextStep = 1;
          continue;
        }
        if (!localHashMap.containsKey(localAttribute1))
        {
          if (localAttribute1.getValue() == 207)
          {
            localHashMap.put(localAttribute1, localObject);
            if (!flowFlag)
            {
              nextStep = 1;
              continue;
            }
          }
          if (localAttribute1.getValue() != 209 && localAttribute1.getValue() != 208)
          {
            nextStep = 1;
            continue;
          }
          // Width or height entries in the element's map are always accompanied by a VARIABLE_BBOX
          // entry; an existing one is left as it is.
          if (!localHashMap.containsKey(Attribute.VARIABLE_BBOX))
          {
            localHashMap.put(Attribute.VARIABLE_BBOX, localFloatArrayValue);
          }
          localHashMap.put(localAttribute1, localObject);
          if (!flowFlag)
          {
            nextStep = 1;
            continue;
          }
        }
        Object storedObject = localHashMap.get(localAttribute1);
        attributeValues.put(localAttribute1, storedObject);
        if (!flowFlag)
        {
          nextStep = 1;
          continue;
        }
      }
      // Bounds are updated only for keys the element's map holds, and only before an apply* pass
      // has set layoutApplied.
      if (!layoutApplied && localHashMap.containsKey(localAttribute1))
      {
        // The result is passed back in on the next call, so it carries across keys rather than
        // resetting for each key.
        boundsUpdated = updateBoundingBox(structureElementLocal1, localAttribute1, localFloatArrayValue,
          boundsUpdated);
        nextStep = 1;
        continue;
      }
      nextStep = 1;
    }
  }

  /**
   * Maps an attribute to the note's value: 104 to its color, and 207/208/209 to its box, width and
   * height. Anything else goes to createDefault.
   */
  private Object computeNoteAttribute(Note noteParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    switch (attributeParam.getValue())
    {
      case 104:
      {
        // Colors are written as an [r, g, b] float triple taken from the RGB form of the color.
        RgbColor localRgbColor = noteParam.getColor().toRgbColor();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 207:
        // Note boxes use angle 0, while image, chart and table boxes pass the element's own angle.
        return new FloatArrayValue(this, new BoundingBox(pageWriterParam.getPage(),
          pageWriterParam.getDimensions().translateX(pageWriterParam.getPage().getDimensions(), noteParam.getX(),
            noteParam.getY()),
          pageWriterParam.getDimensions().translateY(pageWriterParam.getPage().getDimensions(), noteParam.getX(),
            noteParam.getY()),
          noteParam.getWidth(), noteParam.getHeight(), 0.0F).getCoordinates());
      case 208:
        return new FloatValue(this, noteParam.getWidth());
      case 209:
        return new FloatValue(this, noteParam.getHeight());
      default:
        return createDefault(attributeParam, pageWriterParam);
    }
  }

  /**
   * Same flow as the note variant, except that a null tag is allowed: values then go only into
   * attributeValues and no bounds are updated. The document tag may also be null, which skips the
   * layout attributes.
   */
  private void applyImageAttributes(PageWriter pageWriterParam, Image imageParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) imageParam.getTag();
    HashMap localHashMap = structureElementLocal1 == null ? null : structureElementLocal1.getObjectMap();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeImageAttribute(imageParam, pageWriterParam,
      Attribute.BBOX);
    bboxBlock:
    {
      // With a tag, BBOX is computed only when neither this object nor the element has one. The
      // new instance goes into both maps, so the identity check below matches when execution falls
      // through to it.
      if (structureElementLocal1 == null
        || attributeValues.get(Attribute.BBOX) == null && !localHashMap.containsKey(Attribute.BBOX))
      {
        Object localObject = computeImageAttribute(imageParam, pageWriterParam, Attribute.BBOX);
        attributeValues.put(Attribute.BBOX, localObject);
        if (structureElementLocal1 == null)
        {
          break bboxBlock;
        }
        localHashMap.put(Attribute.BBOX, localObject);
        if (!flowFlag)
        {
          break bboxBlock;
        }
      }
      if (structureElementLocal1 != null
        && attributeValues.get(Attribute.BBOX) == localHashMap.get(Attribute.BBOX))
      {
        attributeValues.put(Attribute.BBOX, localHashMap.get(Attribute.BBOX));
        updateBoundingBox(structureElementLocal1, Attribute.BBOX, localFloatArrayValue, false);
      }
    }
    if (pageWriterParam.getDocument().getTag() != null
      && pageWriterParam.getDocument().getTag().getIncludeLayoutAttributes())
    {
      heightBlock:
      {
        // As for notes, whether height is computed is decided by VARIABLE_BBOX in the element's
        // map, not by HEIGHT.
        if (structureElementLocal1 == null
          || attributeValues.get(Attribute.HEIGHT) == null && !localHashMap.containsKey(Attribute.VARIABLE_BBOX))
        {
          Object localObject = computeImageAttribute(imageParam, pageWriterParam, Attribute.HEIGHT);
          attributeValues.put(Attribute.HEIGHT, localObject);
          if (structureElementLocal1 == null)
          {
            break heightBlock;
          }
          localHashMap.put(Attribute.VARIABLE_BBOX, localFloatArrayValue);
          localHashMap.put(Attribute.HEIGHT, localObject);
          if (!flowFlag)
          {
            break heightBlock;
          }
        }
        if (structureElementLocal1 != null
          && attributeValues.get(Attribute.HEIGHT) == localHashMap.get(Attribute.HEIGHT))
        {
          attributeValues.put(Attribute.HEIGHT, localHashMap.get(Attribute.HEIGHT));
          updateBoundingBox(structureElementLocal1, Attribute.HEIGHT, localFloatArrayValue, false);
        }
      }
      if (structureElementLocal1 == null
        || attributeValues.get(Attribute.WIDTH) == null && !localHashMap.containsKey(Attribute.WIDTH))
      {
        Object localObject = computeImageAttribute(imageParam, pageWriterParam, Attribute.WIDTH);
        attributeValues.put(Attribute.WIDTH, localObject);
        if (structureElementLocal1 == null)
        {
          layoutApplied = true;
          return;
        }
        localHashMap.put(Attribute.WIDTH, localObject);
        if (!flowFlag)
        {
          layoutApplied = true;
          return;
        }
      }
      if (structureElementLocal1 != null
        && attributeValues.get(Attribute.WIDTH) == localHashMap.get(Attribute.WIDTH))
      {
        attributeValues.put(Attribute.WIDTH, localHashMap.get(Attribute.WIDTH));
        updateBoundingBox(structureElementLocal1, Attribute.WIDTH, localFloatArrayValue, true);
      }
    }
    layoutApplied = true;
  }

  private Object computeImageAttribute(Image imageParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    switch (attributeParam.getValue())
    {
      case 207:
        return new FloatArrayValue(this, new BoundingBox(
          pageWriterParam.getPage(),
          pageWriterParam.getDimensions().translateX(pageWriterParam.getPage().getDimensions(), imageParam.getX(),
            imageParam.getY()),
          pageWriterParam.getDimensions().translateY(pageWriterParam.getPage().getDimensions(), imageParam.getX(),
            imageParam.getY()),
          imageParam.getWidth(), imageParam.getHeight(),
          imageParam.getAngle()).getCoordinates());
      case 208:
        return new FloatValue(this, imageParam.getWidth());
      case 209:
        return new FloatValue(this, imageParam.getHeight());
      default:
        return createDefault(attributeParam, pageWriterParam);
    }
  }

  /**
   * Same walk as refreshNoteAttributes. The tag must not be null here, even though
   * applyImageAttributes allows it.
   */
  private void refreshImageAttributes(Image imageParam, PageWriter pageWriterParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) imageParam.getTag();
    HashMap localHashMap = structureElementLocal1.getObjectMap();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeImageAttribute(imageParam, pageWriterParam,
      Attribute.BBOX);
    Iterator localIterator = attributeValues.keySet().iterator();
    boolean boundsUpdated = false;
    int nextStep;
    if (flowFlag)
    {
      nextStep = 0;
    }
    else
    {
      nextStep = 1;
    }
    while (true)
    {
      if (nextStep != 0)
      {
        if (!localIterator.hasNext())
        {
          return;
        }
        nextStep = 0;
        continue;
      }
      Attribute localAttribute1 = (Attribute) localIterator.next();
      if (attributeValues.get(localAttribute1) == null)
      {
        Object localObject = computeImageAttribute(imageParam, pageWriterParam, localAttribute1);
        attributeValues.put(localAttribute1, localObject);
        if (localAttribute1.getValue() != 207 && localAttribute1.getValue() != 208
          && localAttribute1.getValue() != 209)
        {
          nextStep = 1;
          continue;
        }
        if (!localHashMap.containsKey(localAttribute1))
        {
          if (localAttribute1.getValue() == 207)
          {
            localHashMap.put(localAttribute1, localObject);
            if (!flowFlag)
            {
              nextStep = 1;
              continue;
            }
          }
          if (localAttribute1.getValue() != 209 && localAttribute1.getValue() != 208)
          {
            nextStep = 1;
            continue;
          }
          if (!localHashMap.containsKey(Attribute.VARIABLE_BBOX))
          {
            localHashMap.put(Attribute.VARIABLE_BBOX, localFloatArrayValue);
          }
          localHashMap.put(localAttribute1, localObject);
          if (!flowFlag)
          {
            nextStep = 1;
            continue;
          }
        }
        Object storedObject = localHashMap.get(localAttribute1);
        attributeValues.put(localAttribute1, storedObject);
        if (!flowFlag)
        {
          nextStep = 1;
          continue;
        }
      }
      if (!layoutApplied && localHashMap.containsKey(localAttribute1))
      {
        boundsUpdated = updateBoundingBox(structureElementLocal1, localAttribute1, localFloatArrayValue,
          boundsUpdated);
        nextStep = 1;
        continue;
      }
      nextStep = 1;
    }
  }

  /**
   * Same flow as applyImageAttributes, using chart values.
   */
  private void applyChartAttributes(PageWriter pageWriterParam, Chart chartParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) chartParam.getTag();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeChartAttribute(chartParam, pageWriterParam,
      Attribute.BBOX);
    HashMap localHashMap = structureElementLocal1 == null ? null : structureElementLocal1.getObjectMap();
    bboxBlock:
    {
      if (structureElementLocal1 == null
        || attributeValues.get(Attribute.BBOX) == null && !localHashMap.containsKey(Attribute.BBOX))
      {
        Object localObject = computeChartAttribute(chartParam, pageWriterParam, Attribute.BBOX);
        attributeValues.put(Attribute.BBOX, localObject);
        if (structureElementLocal1 == null)
        {
          break bboxBlock;
        }
        localHashMap.put(Attribute.BBOX, localObject);
        if (!flowFlag)
        {
          break bboxBlock;
        }
      }
      if (structureElementLocal1 != null
        && attributeValues.get(Attribute.BBOX) == localHashMap.get(Attribute.BBOX))
      {
        attributeValues.put(Attribute.BBOX, localHashMap.get(Attribute.BBOX));
        updateBoundingBox(structureElementLocal1, Attribute.BBOX, localFloatArrayValue, false);
      }
    }
    if (pageWriterParam.getDocument().getTag() != null
      && pageWriterParam.getDocument().getTag().getIncludeLayoutAttributes())
    {
      heightBlock:
      {
        if (structureElementLocal1 == null
          || attributeValues.get(Attribute.HEIGHT) == null && !localHashMap.containsKey(Attribute.VARIABLE_BBOX))
        {
          Object localObject = computeChartAttribute(chartParam, pageWriterParam, Attribute.HEIGHT);
          attributeValues.put(Attribute.HEIGHT, localObject);
          if (structureElementLocal1 == null)
          {
            break heightBlock;
          }
          localHashMap.put(Attribute.VARIABLE_BBOX, localFloatArrayValue);
          localHashMap.put(Attribute.HEIGHT, localObject);
          if (!flowFlag)
          {
            break heightBlock;
          }
        }
        if (structureElementLocal1 != null
          && attributeValues.get(Attribute.HEIGHT) == localHashMap.get(Attribute.HEIGHT))
        {
          attributeValues.put(Attribute.HEIGHT, localHashMap.get(Attribute.HEIGHT));
          updateBoundingBox(structureElementLocal1, Attribute.HEIGHT, localFloatArrayValue, false);
        }
      }
      if (structureElementLocal1 == null
        || attributeValues.get(Attribute.WIDTH) == null && !localHashMap.containsKey(Attribute.WIDTH))
      {
        Object localObject = computeChartAttribute(chartParam, pageWriterParam, Attribute.WIDTH);
        attributeValues.put(Attribute.WIDTH, localObject);
        if (structureElementLocal1 == null)
        {
          layoutApplied = true;
          return;
        }
        localHashMap.put(Attribute.WIDTH, localObject);
        if (!flowFlag)
        {
          layoutApplied = true;
          return;
        }
      }
      if (structureElementLocal1 != null
        && attributeValues.get(Attribute.WIDTH) == localHashMap.get(Attribute.WIDTH))
      {
        attributeValues.put(Attribute.WIDTH, localHashMap.get(Attribute.WIDTH));
        updateBoundingBox(structureElementLocal1, Attribute.WIDTH, localFloatArrayValue, true);
      }
    }
    layoutApplied = true;
  }

  private Object computeChartAttribute(Chart chartParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    switch (attributeParam.getValue())
    {
      // Codes 102 and 202 both take the chart's background color.
      case 102:
      {
        RgbColor localRgbColor = chartParam.getBackgroundColor().toRgbColor();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 103:
        return new FloatValue(this, chartParam.getBorderWidth());
      case 114:
      {
        RgbColor localRgbColor = chartParam.getTextColor().toRgbColor();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 202:
      {
        RgbColor localRgbColor = chartParam.getBackgroundColor().toRgbColor();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 203:
        // Styles are compared by reference to the shared LineStyle instances; any other instance
        // is written as DASHED.
        if (chartParam.getBorderStyle() == LineStyle.getSolid())
        {
          return new NameObject(this, BorderStyleAttribute.SOLID);
        }
        if (chartParam.getBorderStyle() == LineStyle.getDots())
        {
          return new NameObject(this, BorderStyleAttribute.DOTTED);
        }
        return new NameObject(this, BorderStyleAttribute.DASHED);
      case 207:
        return new FloatArrayValue(this, new BoundingBox(
          pageWriterParam.getPage(),
          pageWriterParam.getDimensions().translateX(pageWriterParam.getPage().getDimensions(), chartParam.getX(),
            chartParam.getY()),
          pageWriterParam.getDimensions().translateY(pageWriterParam.getPage().getDimensions(), chartParam.getX(),
            chartParam.getY()),
          chartParam.getWidth(), chartParam.getHeight(),
          chartParam.getAngle()).getCoordinates());
      case 208:
        return new FloatValue(this, chartParam.getWidth());
      case 209:
        return new FloatValue(this, chartParam.getHeight());
      default:
        return createDefault(attributeParam, pageWriterParam);
    }
  }

  /**
   * Same walk as refreshNoteAttributes, using chart values; requires a non-null tag.
   */
  private void refreshChartAttributes(Chart chartParam, PageWriter pageWriterParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) chartParam.getTag();
    HashMap localHashMap = structureElementLocal1.getObjectMap();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeChartAttribute(chartParam, pageWriterParam,
      Attribute.BBOX);
    Iterator localIterator = attributeValues.keySet().iterator();
    boolean boundsUpdated = false;
    int nextStep;
    if (flowFlag)
    {
      nextStep = 0;
    }
    else
    {
      nextStep = 1;
    }
    while (true)
    {
      if (nextStep != 0)
      {
        if (!localIterator.hasNext())
        {
          return;
        }
        nextStep = 0;
        continue;
      }
      Attribute localAttribute1 = (Attribute) localIterator.next();
      if (attributeValues.get(localAttribute1) == null)
      {
        Object localObject = computeChartAttribute(chartParam, pageWriterParam, localAttribute1);
        attributeValues.put(localAttribute1, localObject);
        if (localAttribute1.getValue() != 207 && localAttribute1.getValue() != 208
          && localAttribute1.getValue() != 209)
        {
          nextStep = 1;
          continue;
        }
        if (!localHashMap.containsKey(localAttribute1))
        {
          if (localAttribute1.getValue() == 207)
          {
            localHashMap.put(localAttribute1, localObject);
            if (!flowFlag)
            {
              nextStep = 1;
              continue;
            }
          }
          if (localAttribute1.getValue() != 209 && localAttribute1.getValue() != 208)
          {
            nextStep = 1;
            continue;
          }
          if (!localHashMap.containsKey(Attribute.VARIABLE_BBOX))
          {
            localHashMap.put(Attribute.VARIABLE_BBOX, localFloatArrayValue);
          }
          localHashMap.put(localAttribute1, localObject);
          if (!flowFlag)
          {
            nextStep = 1;
            continue;
          }
        }
        Object storedObject = localHashMap.get(localAttribute1);
        attributeValues.put(localAttribute1, storedObject);
        if (!flowFlag)
        {
          nextStep = 1;
          continue;
        }
      }
      if (!layoutApplied && localHashMap.containsKey(localAttribute1))
      {
        boundsUpdated = updateBoundingBox(structureElementLocal1, localAttribute1, localFloatArrayValue,
          boundsUpdated);
        nextStep = 1;
        continue;
      }
      nextStep = 1;
    }
  }

  /**
   * Same flow as applyImageAttributes, with three differences. Bounds go through
   * updateTableAttribute, the border thickness and color are filled in as well, and height is
   * keyed on HEIGHT rather than VARIABLE_BBOX.
   */
  private void applyTableAttributes(PageWriter pageWriterParam, Table tableParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) tableParam.getTag();
    HashMap localHashMap = structureElementLocal1 == null ? null : structureElementLocal1.getObjectMap();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeTableAttribute(tableParam, pageWriterParam,
      Attribute.BBOX);
    bboxBlock:
    {
      if (structureElementLocal1 == null
        || attributeValues.get(Attribute.BBOX) == null && !localHashMap.containsKey(Attribute.BBOX))
      {
        Object localObject = computeTableAttribute(tableParam, pageWriterParam, Attribute.BBOX);
        attributeValues.put(Attribute.BBOX, localObject);
        if (structureElementLocal1 == null)
        {
          break bboxBlock;
        }
        localHashMap.put(Attribute.BBOX, localObject);
        if (!flowFlag)
        {
          break bboxBlock;
        }
      }
      if (structureElementLocal1 != null
        && attributeValues.get(Attribute.BBOX) == localHashMap.get(Attribute.BBOX))
      {
        attributeValues.put(Attribute.BBOX, localHashMap.get(Attribute.BBOX));
        updateTableAttribute(tableParam, structureElementLocal1, Attribute.BBOX, localFloatArrayValue, false);
      }
    }
    // Border thickness and color are computed whether or not a tag exists, only when missing, and
    // only into attributeValues. They never reach the element's map.
    if (attributeValues.get(Attribute.BORDERTHICKNESS) == null)
    {
      Object localObject = computeTableAttribute(tableParam, pageWriterParam, Attribute.BORDERTHICKNESS);
      attributeValues.put(Attribute.BORDERTHICKNESS, localObject);
    }
    if (attributeValues.get(Attribute.BORDERCOLOR) == null)
    {
      Object localObject = computeTableAttribute(tableParam, pageWriterParam, Attribute.BORDERCOLOR);
      attributeValues.put(Attribute.BORDERCOLOR, localObject);
    }
    if (pageWriterParam.getDocument().getTag() != null
      && pageWriterParam.getDocument().getTag().getIncludeLayoutAttributes())
    {
      heightBlock:
      {
        if (structureElementLocal1 == null
          || attributeValues.get(Attribute.HEIGHT) == null && !localHashMap.containsKey(Attribute.HEIGHT))
        {
          Object localObject = computeTableAttribute(tableParam, pageWriterParam, Attribute.HEIGHT);
          attributeValues.put(Attribute.HEIGHT, localObject);
          if (structureElementLocal1 == null)
          {
            break heightBlock;
          }
          localHashMap.put(Attribute.VARIABLE_BBOX, localFloatArrayValue);
          localHashMap.put(Attribute.HEIGHT, localObject);
          if (!flowFlag)
          {
            break heightBlock;
          }
        }
        if (structureElementLocal1 != null
          && attributeValues.get(Attribute.HEIGHT) == localHashMap.get(Attribute.HEIGHT))
        {
          attributeValues.put(Attribute.HEIGHT, localHashMap.get(Attribute.HEIGHT));
          updateTableAttribute(tableParam, structureElementLocal1, Attribute.HEIGHT, localFloatArrayValue, false);
        }
      }
      if (structureElementLocal1 == null
        || attributeValues.get(Attribute.WIDTH) == null && !localHashMap.containsKey(Attribute.WIDTH))
      {
        Object localObject = computeTableAttribute(tableParam, pageWriterParam, Attribute.WIDTH);
        attributeValues.put(Attribute.WIDTH, localObject);
        if (structureElementLocal1 == null)
        {
          layoutApplied = true;
          return;
        }
        localHashMap.put(Attribute.WIDTH, localObject);
        if (!flowFlag)
        {
          layoutApplied = true;
          return;
        }
      }
      if (structureElementLocal1 != null
        && attributeValues.get(Attribute.WIDTH) == localHashMap.get(Attribute.WIDTH))
      {
        attributeValues.put(Attribute.WIDTH, localHashMap.get(Attribute.WIDTH));
        updateTableAttribute(tableParam, structureElementLocal1, Attribute.WIDTH, localFloatArrayValue, true);
      }
    }
    layoutApplied = true;
  }

  /**
   * The box, width, height and 106 values use the table's visible width and height, not its full
   * ones.
   */
  private Object computeTableAttribute(Table tableParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    switch (attributeParam.getValue())
    {
      case 102:
      {
        // Code 102 takes the border color here, while the chart takes its background color for the
        // same code.
        RgbColor color1 = tableParam.getBorderColor().toRgbColor();
        return new FloatArrayValue(this, new float[] { color1.getR(), color1.getG(), color1.getB() });
      }
      case 103:
        return new FloatValue(this, tableParam.getBorderWidth());
      case 104:
      {
        RgbColor color2 = tableParam.getTextColor().toRgbColor();
        return new FloatArrayValue(this, new float[] { color2.getR(), color2.getG(), color2.getB() });
      }
      // Example: page width 612, edge left 0, left margin 36, translated x 50 and visible width
      // 400 give 612 - (0 + 36 + 50 + 400) = 126. A table reaching past the right edge yields a
      // negative value.
      case 106:
        // Distance from the table's right edge to the page's right edge
        return new FloatValue(this,
          pageWriterParam.getPage().getDimensions().getWidth() - (pageWriterParam.getPage().getDimensions()
            .getEdge().getLeft() + pageWriterParam.getPage().getDimensions().getLeftMargin()
            + pageWriterParam.getDimensions().translateX(pageWriterParam.getPage().getDimensions(), tableParam.getX(),
              tableParam.getY())
            + tableParam.getVisibleWidth()));
      // Codes 111 and 203 are always SOLID for tables; no style is read from the table.
      case 111:
        return new NameObject(this, BorderStyleAttribute.SOLID);
      // Codes 112 and 204 both report the table's padding.
      case 112:
        return new FloatValue(this, tableParam.getPadding());
      // Codes 104 and 114 both report the table's text color.
      case 114:
      {
        RgbColor color2 = tableParam.getTextColor().toRgbColor();
        return new FloatArrayValue(this, new float[] { color2.getR(), color2.getG(), color2.getB() });
      }
      case 202:
      {
        RgbColor localRgbColor = tableParam.getBackgroundColor().toRgbColor();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 203:
        return new NameObject(this, BorderStyleAttribute.SOLID);
      case 204:
        return new FloatValue(this, tableParam.getPadding());
      case 207:
        return new FloatArrayValue(this, new BoundingBox(
          pageWriterParam.getPage(),
          pageWriterParam.getDimensions().translateX(pageWriterParam.getPage().getDimensions(), tableParam.getX(),
            tableParam.getY()),
          pageWriterParam.getDimensions().translateY(pageWriterParam.getPage().getDimensions(), tableParam.getX(),
            tableParam.getY()),
          tableParam.getVisibleWidth(), tableParam.getVisibleHeight(),
          tableParam.getAngle()).getCoordinates());
      case 208:
        return new FloatValue(this, tableParam.getVisibleWidth());
      case 209:
        return new FloatValue(this, tableParam.getVisibleHeight());
      default:
        return createDefault(attributeParam, pageWriterParam);
    }
  }
}
