package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Cell2;
import com.dravomex.dynamicpdf.pageelements.FormattedTextArea;
import com.dravomex.dynamicpdf.pageelements.FormattedTextAreaStyle;
import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;
import com.dravomex.dynamicpdf.pageelements.Table2;
import com.dravomex.dynamicpdf.pageelements.Table2DrawContext;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

import java.util.HashMap;

/**
 * Collects attribute values for one tagged element, keyed by Attribute. A key mapped to null is a
 * placeholder that the fill methods compute on demand; a non-null value is kept as given.
 */
public class AttributeObject extends AttributeType{
	private static byte[] codeBytes;

	private static byte[] idBytes;
	
	private static byte[] tableBytes;
	
	private static byte[] keyBytes;
	
	private static byte[] valueBytes;
	
	private static byte[] dataBytes;
	
	private static byte[] nameBytes;

	private java.util.HashMap attributeValues = new java.util.HashMap();
	
	@SuppressWarnings("unused")
	private boolean layoutApplied = false;
		
	public void fillStyleValues(FormattedTextAreaStyle style, TaggablePageElement element, PageWriter writer, float height, float x, float y, float width)
	{
		int i = 0;
		// The keys are copied first, so the map can be updated while the loop walks the copy.
		Object[] attributes = attributeValues.keySet().toArray();

		// when the flag is set the first entry is taken before the bounds check
		boolean skipCheck = Enums.flag;

		while(skipCheck || i < attributes.length)
		{
			skipCheck = false;

			// Only null placeholders are computed, so values set earlier are never overwritten.
			// The element must be a FormattedTextArea, or the cast throws.
			if (attributeValues.get(attributes[i]) == null)
			{
				attributeValues.put(attributes[i], computeStyleValue(style, (FormattedTextArea)element, writer, height, x, y, ((Attribute)attributes[i]), width));
			}

			i++;
		}
	}
	
	private Object computeStyleValue(FormattedTextAreaStyle style, FormattedTextArea element, PageWriter writer, float height, float x, float y, Attribute key, float width)
	{
		// Keys this switch does not handle fall through to createDefault. Key 207 leaves the
		// switch and returns the bounding box at the bottom.
		switch(key.getValue())
		{
			// Keys 104 and 114 both report the font colour as an RGB triple.
			case 104: {				
				RgbColor color = (style.font.color).toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}

			case 114: {
				RgbColor color = (style.font.color).toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}

			case 108: {				
				// Alignment codes 4 and 5 both map to JUSTIFY. Any other code yields an empty
				// string instead of an attribute object.
				switch (style.paragraph.align.getValue())
				{
					case 1 :
						return new AttributeEnum(this, TextAlignAttribute.START);
					case 2 :
						return new AttributeEnum(this, TextAlignAttribute.CENTER);
					case 3 :
						return new AttributeEnum(this, TextAlignAttribute.END);
					case 4 :
						return new AttributeEnum(this, TextAlignAttribute.JUSTIFY);
					case 5 :
						return new AttributeEnum(this, TextAlignAttribute.JUSTIFY);

					default :
						if (!Enums.flag) return "";
				}

				break;
			}			
			case 113: {
				return new AttributeNumber(this, style.line.leading);
			}
			
			case 207: {
				break;
			}
			case 209: {
				return new AttributeNumber(this, height);
			}
			
			case 208: {
				return new AttributeNumber(this, width);
			}

			case 105: {
				// Start offset is the page edge plus the left margin plus the transformed x. For
				// example, edge 0, margin 36 and x 100 give 136.
				return new AttributeNumber(this, writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().transformX(writer.getPage().getDimensions(), x, y));
			}

			case 106: {
				// End offset is whatever remains of the page width to the right of the box. For
				// example, width 612, start 136 and box width 200 give 612 - 336 = 276.
				return new AttributeNumber(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().transformX(writer.getPage().getDimensions(), x, y) + width));
			}

			case 107: {
				return new AttributeNumber(this, style.paragraph.indent);
			}

			case 205: {
				return new AttributeNumber(this, style.paragraph.spacingBefore);
			}

			case 206: {
				return new AttributeNumber(this, style.paragraph.spacingAfter);
			}

			default:
				return createDefault(key, writer);
		}

		return new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().transformX(writer.getPage().getDimensions(), x, y), writer.getDimensions().transformY(writer.getPage().getDimensions(), x, y), width, height, element.getAngle()).getCoordinates());
	}

	@SuppressWarnings("unused")
	public void applyTextDecorations(FormattedTextAreaStyle style, TaggablePageElement element, PageWriter writer, float x, float y)
	{		
		// Decorations are added only when absent, so explicitly set values win over the style.
		if (style.underline || style.textRise != 0)
		{
			if (style.underline && attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null)
				setTextDecorationType(TextDecorationType.UNDERLINE);
			
			if (style.textRise != 0 && attributeValues.get(Attribute.BASELINESHIFT) == null)
				setBaselineShift(style.textRise);
		}
	}
	
	/**
	 * Merges a new box into the structure element's shared values. For 207, the box is unioned
	 * into the existing entry and the shared box is left alone. For 209 and 208, the shared box
	 * under VARIABLE_BBOX is unioned at most once per pass, as guarded by bboxUpdated. Height and
	 * width are then recalculated from it. That shared box must already exist in the map.
	 */
	private boolean updateBoundingBox(StructureElement tag, Attribute attribute, AttributeData newBBox, boolean bboxUpdated)
	{
		boolean f = Enums.flag;

		java.util.HashMap elementValues = tag.getObjectMap();
		
		switch(attribute.getValue())
		{
			case 207 : {
				if (elementValues.get(attribute) != null)
				{
					AttributeData oldBBox = (AttributeData)elementValues.get(attribute);					
					oldBBox.setValues(unionBox(oldBBox.getValues(), newBBox.getValues()));

					if (f) break;
				}
		
				return bboxUpdated;
			}

			case 208 :
			case 209 :
				break;

			default : {
				// no other attributes should be updated
				return bboxUpdated;
			}
		}

		AttributeData bboxValue = (AttributeData)(elementValues.get(Attribute.VARIABLE_BBOX));				

		if (!bboxUpdated)
		{
			bboxValue.setValues(unionBox((bboxValue.getValues()), (newBBox.getValues())));
			bboxUpdated = true;
		}

		if (attribute.getValue() == 209)
		{
			((AttributeNumber)elementValues.get(attribute)).setValue(bboxValue.getValues()[3] - bboxValue.getValues()[1]);

			if (!f) return bboxUpdated;
		}

		// Width = [2] - [0]. For the same box, that is 100.
		if (attribute.getValue() == 208) ((AttributeNumber)elementValues.get(attribute)).setValue(bboxValue.getValues()[2] - bboxValue.getValues()[0]);

		return bboxUpdated;
	}

	/**
	 * Union of two [x1, y1, x2, y2] boxes. If exactly one box is null, the other array itself is
	 * returned, not a copy. Normally the lower corner takes the minimum and the upper corner the
	 * maximum. For example, [10, 20, 100, 200] and [5, 30, 120, 150] give [5, 20, 120, 200].
	 */
	private static float[] unionBox(float[] box1, float[] box2)
	{
		boolean f = Enums.flag;
		
		if (box1 == null && box2 != null) return box2;
		if (box1 != null && box2 == null) return box1;
		
		float[] newBox = new float[4];

		// When both values of a coordinate are negative, the choice is reversed. For example, x1
		// values of -10 and -5 give -5.
		if (!f ? box1[0] < 0 && box2[0] < 0 : false)
		{
			newBox[0] = (box1[0] > box2[0]) ? box1[0] : box2[0];

			if (f) newBox[0] = (box1[0] > box2[0]) ? box2[0] : box1[0];
		}
		else
			newBox[0] = (box1[0] > box2[0]) ? box2[0] : box1[0];

		if (!f ? box1[1] < 0 && box2[1] < 0 : false)
		{
			newBox[1] = (box1[1] > box2[1]) ? box1[1] : box2[1];

			if (f) newBox[1] = (box1[1] > box2[1]) ? box2[1] : box1[1];
		}
		else
			newBox[1] = (box1[1] > box2[1]) ? box2[1] : box1[1];

		if (!f ? box1[2] < 0 && box2[2] < 0 : false)
		{
			newBox[2] = (box1[2] > box2[2]) ? box2[2] : box1[2];

			if (f) newBox[2] = (box1[2] > box2[2]) ? box1[2] : box2[2];
		}
		else
			newBox[2] = (box1[2] > box2[2]) ? box1[2] : box2[2];

		if (!f ? box1[3] < 0 && box2[3] < 0 : false)
		{
			newBox[3] = (box1[3] > box2[3]) ? box2[3] : box1[3];

			if (!f) return newBox;
		}

		newBox[3] = (box1[3] > box2[3]) ? box1[3] : box2[3];

		return newBox;
	}	
	

	/**
	 * Fills border, bbox and, for tagged documents with layout attributes, height and width for a
	 * table. When tag is null, hashMap is null; every condition tests tag == null first, so the
	 * map is never read in that case.
	 */
	private void applyTableAttributes(PageWriter writer, Table2 table)
	{
		boolean f = Enums.flag;
		StructureElement tag = (StructureElement)(table.getTag());
		java.util.HashMap hashMap = (tag == null ? null : tag.getObjectMap());
		// This box is the value merged into shared entries. The stored BBOX entry is a separate
		// object, so merging never changes it.
		AttributeData bbox = (AttributeData)computeTableValue(table, writer, Attribute.BBOX);

		if (tag == null || (attributeValues.get(Attribute.BBOX) == null && !hashMap.containsKey(Attribute.BBOX)))
		{
			Object firstCellBBox = computeTableValue(table, writer, Attribute.BBOX);

			attributeValues.put(Attribute.BBOX, firstCellBBox);

			if (tag != null)
			{
				hashMap.put(Attribute.BBOX, firstCellBBox);
				
				if (f) {
					if (tag != null && attributeValues.get(Attribute.BBOX) == ((StructureElement)tag).getObjectMap().get(Attribute.BBOX))
					{
						attributeValues.put(Attribute.BBOX, hashMap.get(Attribute.BBOX));
						updateTableAttribute(table, tag, Attribute.BBOX, bbox, false);
					}
				}
			}
		}
		else
		{
			// The identity test checks whether this entry is still the same object as the tag's.
			// Only then is it re-pointed at the tag's value and merged.
			if (tag != null && attributeValues.get(Attribute.BBOX) == ((StructureElement)tag).getObjectMap().get(Attribute.BBOX))
			{
				attributeValues.put(Attribute.BBOX, hashMap.get(Attribute.BBOX));
				updateTableAttribute(table, tag, Attribute.BBOX, bbox, false);
			}
		}

		if (attributeValues.get(Attribute.BORDERTHICKNESS) == null)
		{
			Object borderVal = computeTableValue(table, writer, Attribute.BORDERTHICKNESS);
			attributeValues.put(Attribute.BORDERTHICKNESS, borderVal);
		}

		if (attributeValues.get(Attribute.BORDERCOLOR) == null)
		{
			Object borderColorVal = computeTableValue(table, writer, Attribute.BORDERCOLOR);
			attributeValues.put(Attribute.BORDERCOLOR, borderColorVal);
		}

		if (writer.getDocument().getTag() != null && writer.getDocument().getTag().getIncludeLayoutAttributes())		
		{
			if (tag == null || (attributeValues.get(Attribute.HEIGHT) == null && !hashMap.containsKey(Attribute.HEIGHT)))
			{
				Object heightVal = computeTableValue(table, writer, Attribute.HEIGHT);
				attributeValues.put(Attribute.HEIGHT, heightVal);

				if (tag != null)
				{
					// Only the height branch seeds VARIABLE_BBOX in the tag map, so height must
					// stay before width.
					hashMap.put(Attribute.VARIABLE_BBOX, bbox);
					hashMap.put(Attribute.HEIGHT, heightVal);

					if (f)
					{
						if (tag != null && attributeValues.get(Attribute.HEIGHT) == ((StructureElement)tag).getObjectMap().get(Attribute.HEIGHT))
						{
							attributeValues.put(Attribute.HEIGHT, hashMap.get(Attribute.HEIGHT));
							updateTableAttribute(table, tag, Attribute.HEIGHT, bbox, false);
						}
					}
				}
			}
			else
			{
				if (tag != null && attributeValues.get(Attribute.HEIGHT) == ((StructureElement)tag).getObjectMap().get(Attribute.HEIGHT))
				{
					attributeValues.put(Attribute.HEIGHT, hashMap.get(Attribute.HEIGHT));
					updateTableAttribute(table, tag, Attribute.HEIGHT, bbox, false);
				}
			}

			if (tag == null || (attributeValues.get(Attribute.WIDTH) == null && !hashMap.containsKey(Attribute.WIDTH)))
			{
				Object widthVal = computeTableValue(table, writer, Attribute.WIDTH);
				attributeValues.put(Attribute.WIDTH, widthVal);

				if (tag != null)
				{
					hashMap.put(Attribute.WIDTH, widthVal);

					if (f)
					{
						if (tag != null && attributeValues.get(Attribute.WIDTH) == ((StructureElement)tag).getObjectMap().get(Attribute.WIDTH))
						{
							attributeValues.put(Attribute.WIDTH, hashMap.get(Attribute.WIDTH));
							updateTableAttribute(table, tag, Attribute.WIDTH, bbox, true);
						}
					}
				}
			}
			else
			{
				if (tag != null && attributeValues.get(Attribute.WIDTH) == ((StructureElement)tag).getObjectMap().get(Attribute.WIDTH))
				{
					attributeValues.put(Attribute.WIDTH, hashMap.get(Attribute.WIDTH));
					updateTableAttribute(table, tag, Attribute.WIDTH, bbox, true);
				}
			}
		}

		// Once set, updateTableValues stops merging into the tag's attributes.
		layoutApplied = true;
	}
	

	/**
	 * Returns null when a property is unset (border colour, line style, background, padding), so
	 * callers can drop the key. Non-uniform sides are listed top, bottom, left, right.
	 */
	private Object computeTableValue(Table2 table, PageWriter writer, Attribute key)
	{
		switch(key.getValue())
		{
			case 104 : {
				RgbColor color = table.getCellDefault().getTextColor().toRgbColor();
				
				return new AttributeData(this, new float[] { color.getR(), color.getG(), color.getB() });
			}
			case 102 : {				
				if (table.getCellDefault().getBorder().isUniform())
				{
					if (table.getCellDefault().getBorder().getTop().getColor() == null)
						return null;
					
					RgbColor color = table.getCellDefault().getBorder().getTop().getColor().toRgbColor();
					
					return new AttributeData(this, new float[] { color.getR(), color.getG(), color.getB() });
				}
				else
				{
					return new ColorArrayAttribute(this, new RgbColor[]{table.getCellDefault().getBorder().getTop().getRgbColor(), table.getCellDefault().getBorder().getBottom().getRgbColor(), table.getCellDefault().getBorder().getLeft().getRgbColor(), table.getCellDefault().getBorder().getRight().getRgbColor() });	
				}
				
			}
			case 103 : {
				if (table.getCellDefault().getBorder().isWidthUniform())
				{					
					float width = table.getCellDefault().getBorder().getTop().getWidth();
					
					return new AttributeNumber(this, width);					
				}
				else
				{
					return new AttributeData(this, new float[] { table.getCellDefault().getBorder().getTop().getWidth(), table.getCellDefault().getBorder().getBottom().getWidth(), table.getCellDefault().getBorder().getLeft().getWidth(), table.getCellDefault().getBorder().getRight().getWidth() });
				}				 
			}
			case 106 : {
				return new AttributeNumber(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().transformX(writer.getPage().getDimensions(), table.getX(), table.getY()) + table.getVisibleWidth()));
			}
			case 111 :
			case 203 : {
				if (table.getCellDefault().getBorder().isLineStyleUniform())
				{
					if (table.getCellDefault().getBorder().getTop().getLineStyle() == null)
						return null;

					return new AttributeEnum(this, table.getCellDefault().getBorder().getTop().getLineStyle().toBorderStyle());
				}

				return new StringArrayAttribute(this, new String[] { table.getCellDefault().getBorder().getTop().getLineStyleName(), table.getCellDefault().getBorder().getBottom().getLineStyleName(), table.getCellDefault().getBorder().getLeft().getLineStyleName(), table.getCellDefault().getBorder().getRight().getLineStyleName() });
			}
			case 114 : {
				RgbColor color = table.getCellDefault().getTextColor().toRgbColor();

				return new AttributeData(this, new float[] { color.getR(), color.getG(), color.getB() });
			}
			case 202 : {				
				if (table.getCellDefault().getBackgroundColor() == null)
				{
					return null;
				}
				else
				{
					RgbColor color = table.getCellDefault().getBackgroundColor().toRgbColor();
					
					return new AttributeData(this, new float[] { color.getR(), color.getG(), color.getB() });
				}
			}
			case 112 :
			case 204 : {
				if (table.getCellDefault().getPadding().isUniform())
				{
					// Float.MIN_VALUE marks unset padding and is compared exactly.
					if (table.getCellDefault().getPadding().getTop() == Float.MIN_VALUE)
						return null;
					else
						return new AttributeNumber(this, table.getCellDefault().getPadding().getTop());
				}
				else
				{
					return new AttributeData(this, new float[] { table.getCellDefault().getPadding().getTop(), table.getCellDefault().getPadding().getBottom(), table.getCellDefault().getPadding().getLeft(), table.getCellDefault().getPadding().getRight() });	
				}
			}
			case 207 : {
				return new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().transformX(writer.getPage().getDimensions(), table.getX(), table.getY()), writer.getDimensions().transformY(writer.getPage().getDimensions(), table.getX(), table.getY()), table.getVisibleWidth(), table.getVisibleHeight(), table.getAngle()).getCoordinates());				
			}
			case 209 : {
				return new AttributeNumber(this, table.getVisibleHeight());
			}
			case 208 : {
				return new AttributeNumber(this, table.getVisibleWidth());
			}			
			default : return createDefault(key, writer);
		}
	}
	
	/**
	 * The table must have a tag, since its object map is read without a null check.
	 */
	private void updateTableValues(Table2 table, PageWriter writer)
	{
		boolean f = Enums.flag;
		
		StructureElement tag = ((StructureElement)table.getTag());
		java.util.HashMap hashMap = ((StructureElement)tag).getObjectMap();
		
		AttributeData bboxValue = (AttributeData)computeTableValue(table, writer, Attribute.BBOX);

		Object[] attributes = attributeValues.keySet().toArray();
		boolean bboxUpdated = false;

		int index = 0;

		// when the flag is set the first entry is taken before the bounds check
		boolean skipCheck = f;

		while(skipCheck || index < attributes.length)
		{
			skipCheck = false;

			Attribute attribute = (Attribute)attributes[index];
			
			update:
			{
				if (attributeValues.get(attribute) == null)
				{
					Object attributeValue = computeTableValue(table, writer, attribute);
				
					// An unset property removes the key instead of storing null. The key copy
					// keeps the loop valid.
					if (attributeValue == null)
					{
						attributeValues.remove(attribute);
						if (!f) break update;
					}

					attributeValues.put(attribute, attributeValue);
					
					// Only 207, 208 and 209 are shared with the tag map. All other keys stay
					// local.
					if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209) break update;

					if (!hashMap.containsKey(attribute))
					{
						if (attribute.getValue() == 207)
						{
							hashMap.put(attribute, attributeValue);
							if (!f) break update;
						}

						if (attribute.getValue() != 209 && attribute.getValue() != 208) break update;

						// The first height or width to arrive seeds the shared box. Later ones
						// keep the existing box.
						if (!hashMap.containsKey(Attribute.VARIABLE_BBOX)) hashMap.put(Attribute.VARIABLE_BBOX, bboxValue);
						
						hashMap.put(attribute, attributeValue);
						if (!f) break update;
					}

					// The tag already holds this key, so the local entry is switched to the tag's
					// object and both refer to one instance.
					Object tableAttributeValue = hashMap.get(attribute);
					attributeValues.put(attribute, tableAttributeValue);

					if (!f) break update;
				}

				// Existing entries are merged only until layout attributes have been applied.
				if (!layoutApplied)
				{				
					if (hashMap.containsKey(attribute)) bboxUpdated = updateTableAttribute(table, tag, attribute, bboxValue, bboxUpdated);
				}
			}
			 
			index++;
		}
	}
	
	/**
	 * When textAttributesCheck is true, only text attributes are handled and the method returns
	 * before the bounding-box section. When it is false, only the bounding-box, height and width
	 * section runs.
	 */
	public void applyCellAttributes(Table2DrawContext drawContext, Cell2 page, boolean textAttributesCheck)
	{
		boolean f = Enums.flag;
		
		if (textAttributesCheck)
		{
			if (attributeValues.get(Attribute.LINEHEIGHT) == null)
			{
				Object cellObject = cellAttributeValue(page, drawContext, Attribute.LINEHEIGHT, textAttributesCheck);								
				attributeValues.put(Attribute.LINEHEIGHT, cellObject);
			}
			// An INHERIT underline clears any decoration. Otherwise a decoration is added only if
			// the cell style says TRUE and none is set.
			if (page.getUnderline() != InheritableBoolean.INHERIT)
			{				
				if (page.getCellStyle().getUnderline() == InheritableBoolean.TRUE && attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null)				
				{
					Object cellObject = cellAttributeValue(page, drawContext, Attribute.TEXTDECORATIONTYPE, textAttributesCheck);													
					attributeValues.put(Attribute.TEXTDECORATIONTYPE, cellObject);

					if (f) attributeValues.remove(Attribute.TEXTDECORATIONTYPE);
				}
			}
			else
				if (attributeValues.containsKey(Attribute.TEXTDECORATIONTYPE))
				{
					attributeValues.remove(Attribute.TEXTDECORATIONTYPE);
				}
			
			// The document tag is read here without a null check, so this path expects a tagged
			// document.
			if (!(drawContext.getWriter().getDocument().getTag().getIncludeLayoutAttributes())) return;
			
			if (page.getCellStyle() != null && page.getCellStyle().getAlign() != null)
			{
				if (attributeValues.get(Attribute.TEXTALIGN) == null)
				{
					Object cellObject = cellAttributeValue(page, drawContext, Attribute.TEXTALIGN, textAttributesCheck);								
					attributeValues.put(Attribute.TEXTALIGN, cellObject);

					if (f) attributeValues.remove(Attribute.TEXTALIGN);
				}
			}
			else				
				if (attributeValues.containsKey(Attribute.TEXTALIGN))
				{
					attributeValues.remove(Attribute.TEXTALIGN);
				}

			if (attributeValues.get(Attribute.STARTINDENT) == null)
			{
				Object cellObject = cellAttributeValue(page, drawContext, Attribute.STARTINDENT, textAttributesCheck);								
				attributeValues.put(Attribute.STARTINDENT, cellObject);
			}
			
			// An end indent that is already set ends the call here, leaving the existing value as
			// it is.
			if (attributeValues.get(Attribute.ENDINDENT) != null) return;

			Object endIndent = cellAttributeValue(page, drawContext, Attribute.ENDINDENT, textAttributesCheck);								
			attributeValues.put(Attribute.ENDINDENT, endIndent);

			if (!f) return;
		}
		StructureElement tag = (StructureElement)(page.getTag());
		HashMap hashMap = (tag == null ? null : ((StructureElement)tag).getObjectMap());
		if ((drawContext.getWriter().getDocument()).getTag() != null)
		{
			AttributeData bboxValue = (AttributeData)cellAttributeValue(page, drawContext, Attribute.BBOX, textAttributesCheck);

			if (tag != null)
			{
				if (!hashMap.containsKey(Attribute.BBOX))
				{
					Object cellObject = cellAttributeValue(page, drawContext, Attribute.BBOX, textAttributesCheck);								
					hashMap.put(Attribute.BBOX, cellObject);

					if (f)
					{
						if (attributeValues.get(Attribute.BBOX) == (((tag))).getObjectMap().get(Attribute.BBOX))
						{
							attributeValues.put(Attribute.BBOX, hashMap.get(Attribute.BBOX));					
							mergeCellAttribute(tag, Attribute.BBOX, bboxValue, false);
						}
					}
				}
				else if (attributeValues.get(Attribute.BBOX) == (((tag))).getObjectMap().get(Attribute.BBOX))
				{
					attributeValues.put(Attribute.BBOX, hashMap.get(Attribute.BBOX));					
					mergeCellAttribute(tag, Attribute.BBOX, bboxValue, false);
				}
			}

			// Unlike width, this tests for VARIABLE_BBOX, so only the first cell without a shared
			// box seeds it along with height.
			if (tag == null || (attributeValues.get(Attribute.HEIGHT) == null && !hashMap.containsKey(Attribute.VARIABLE_BBOX)))
			{
				Object cellObject = cellAttributeValue(page, drawContext, Attribute.HEIGHT, textAttributesCheck);								
				attributeValues.put(Attribute.HEIGHT, cellObject);

				if (tag != null)
				{
					hashMap.put(Attribute.VARIABLE_BBOX, bboxValue);
					hashMap.put(Attribute.HEIGHT, cellObject);

					if (f)
					{
						if (attributeValues.get(Attribute.HEIGHT) == (((tag))).getObjectMap().get(Attribute.HEIGHT))
						{
							attributeValues.put(Attribute.HEIGHT, hashMap.get(Attribute.HEIGHT));					
							mergeCellAttribute(tag, Attribute.HEIGHT, bboxValue, false);
						}
					}
				}
			}
			else if (tag != null)
			{
				if (attributeValues.get(Attribute.HEIGHT) == (((tag))).getObjectMap().get(Attribute.HEIGHT))
				{
					attributeValues.put(Attribute.HEIGHT, hashMap.get(Attribute.HEIGHT));					
					mergeCellAttribute(tag, Attribute.HEIGHT, bboxValue, false);
				}
			}
			
			if (tag == null || (attributeValues.get(Attribute.WIDTH) == null && !hashMap.containsKey(Attribute.WIDTH)))
			{
				Object cellObject = cellAttributeValue(page, drawContext, Attribute.WIDTH, textAttributesCheck);								
				attributeValues.put(Attribute.WIDTH, cellObject);

				if (tag != null)
				{
					hashMap.put(Attribute.WIDTH, cellObject);

					if (f)
					{
						if (attributeValues.get(Attribute.WIDTH) == (((StructureElement)tag)).getObjectMap().get(Attribute.WIDTH))
						{
							attributeValues.put(Attribute.WIDTH, hashMap.get(Attribute.WIDTH));					
							mergeCellAttribute(tag, Attribute.WIDTH, bboxValue, true);
						}
					}
				}
			}
			else if (tag != null)
			{
				if (attributeValues.get(Attribute.WIDTH) == (((StructureElement)tag)).getObjectMap().get(Attribute.WIDTH))
				{
					attributeValues.put(Attribute.WIDTH, hashMap.get(Attribute.WIDTH));					
					mergeCellAttribute(tag, Attribute.WIDTH, bboxValue, true);
				}
			}
			
			// Marks layout as applied only when the document is tagged.
			layoutApplied = true;
		}
	}
}
