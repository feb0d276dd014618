package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.Row;
import com.dravomex.dynamicpdf.pageelements.Table;
import com.dravomex.dynamicpdf.pageelements.TableDrawContext;
import com.dravomex.dynamicpdf.text.TextLineList;

import java.util.HashMap;
import java.util.Iterator;

public class AttributeObject extends AttributeType {

	private static byte[] byteTableA;
	private static byte[] byteTableD;
	private static byte[] byteTableE;
	private static byte[] bufferG;
	private static byte[] byteTableI;
	// Attribute values keyed by their Attribute.
	private HashMap attributeValues = new HashMap();
	private boolean layoutApplied = false;

	private void applyTableAttributes(Table table, PageWriter writer) {
		AttributeObject attributeObject = this;
		StructureElement structureElement = (StructureElement) table.getTag();
		HashMap objectMap = structureElement.getObjectMap();
		FloatArrayValue variableBoundingBox = (FloatArrayValue) computeTableAttribute(
				table, writer, Attribute.BBOX);
		Iterator iterator = attributeObject.attributeValues.keySet().iterator();
		boolean flag = false;
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute) iterator.next();
			if (attributeObject.attributeValues.get(attribute) == null) {
				Object attributeValue = this.computeTableAttribute(table,
						writer, attribute);
				attributeObject.attributeValues.put(attribute, attributeValue);
				if (attribute.getValue() == 207
						|| attribute.getValue() == 208
						|| attribute.getValue() == 209) {
					if (!objectMap.containsKey(attribute)) {
						if (attribute.getValue() == 207) {
							objectMap.put(attribute, attributeValue);
						}
						if (attribute.getValue() == 209
								|| attribute.getValue() == 208) {
							if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
								objectMap.put(Attribute.VARIABLE_BBOX,
										variableBoundingBox);
							}
							objectMap.put(attribute, attributeValue);
						}
					} else {
						attributeValue = objectMap.get(attribute);
						attributeObject.attributeValues.put(attribute,
								attributeValue);
					}
				}
			} else if (!this.layoutApplied
					&& objectMap.containsKey(attribute)) {
				flag = this.updateTableAttribute(table, structureElement,
						attribute, variableBoundingBox, flag);
			}
		}
	}

	public void applyCellLayout(TableDrawContext tableDrawContext, Cell cell,
			boolean dimCondition) {
		AttributeObject attributeObject = this;
		if (dimCondition) {
			if (attributeObject.attributeValues.get(Attribute.LINEHEIGHT) == null) {
				attributeObject.attributeValues.put(Attribute.LINEHEIGHT,
						this.createCellValue(cell, tableDrawContext,
								Attribute.LINEHEIGHT, dimCondition));
			}
			if (cell.getUnderline()
					&& attributeObject.attributeValues
							.get(Attribute.TEXTDECORATIONTYPE) == null) {
				attributeObject.attributeValues.put(
						Attribute.TEXTDECORATIONTYPE, this.createCellValue(
								cell, tableDrawContext,
								Attribute.TEXTDECORATIONTYPE, dimCondition));
			}
			if (!tableDrawContext.getWriter().getDocument().getTag()
					.getIncludeLayoutAttributes()) {
				return;
			}
			if (attributeObject.attributeValues.get(Attribute.TEXTALIGN) == null) {
				attributeObject.attributeValues.put(Attribute.TEXTALIGN,
						this.createCellValue(cell, tableDrawContext,
								Attribute.TEXTALIGN, dimCondition));
			}
			if (attributeObject.attributeValues.get(Attribute.STARTINDENT) == null) {
				attributeObject.attributeValues.put(Attribute.STARTINDENT,
						this.createCellValue(cell, tableDrawContext,
								Attribute.STARTINDENT, dimCondition));
			}
			if (attributeObject.attributeValues.get(Attribute.ENDINDENT) != null) {
				return;
			}
			attributeObject.attributeValues.put(Attribute.ENDINDENT, this
					.createCellValue(cell, tableDrawContext,
							Attribute.ENDINDENT, dimCondition));
			return;
		}
		StructureElement structureElement = cell.getTag() == null ? null
				: (StructureElement) cell.getTag();
		HashMap objectMap = structureElement == null ? null : structureElement
				.getObjectMap();
		if (tableDrawContext.getWriter().getDocument().getTag() == null) {
			return;
		}
		FloatArrayValue cellValue = (FloatArrayValue) this.createCellValue(
				cell, tableDrawContext, Attribute.BBOX, dimCondition);
		if (structureElement != null) {
			if (!objectMap.containsKey(Attribute.BBOX)) {
				Object attributeValue = this.createCellValue(cell,
						tableDrawContext, Attribute.BBOX, dimCondition);
				objectMap.put(Attribute.BBOX, attributeValue);
			} else if (attributeObject.attributeValues.get(Attribute.BBOX) == objectMap
					.get(Attribute.BBOX)) {
				attributeObject.attributeValues.put(Attribute.BBOX,
						objectMap.get(Attribute.BBOX));
				this.mergeCellAttribute(structureElement, Attribute.BBOX,
						cellValue, false);
			}
		}
		if (structureElement == null
				|| (attributeObject.attributeValues.get(Attribute.HEIGHT) == null
						&& !objectMap.containsKey(Attribute.VARIABLE_BBOX))) {
			Object attributeValue = this.createCellValue(cell,
					tableDrawContext, Attribute.HEIGHT, dimCondition);
			attributeObject.attributeValues.put(Attribute.HEIGHT, attributeValue);
			if (structureElement != null) {
				objectMap.put(Attribute.VARIABLE_BBOX, cellValue);
				objectMap.put(Attribute.HEIGHT, attributeValue);
			}
		} else if (structureElement != null
				&& attributeObject.attributeValues.get(Attribute.HEIGHT) == objectMap
						.get(Attribute.HEIGHT)) {
			attributeObject.attributeValues.put(Attribute.HEIGHT,
					objectMap.get(Attribute.HEIGHT));
			this.mergeCellAttribute(structureElement, Attribute.HEIGHT,
					cellValue, false);
		}
		if (structureElement == null
				|| (attributeObject.attributeValues.get(Attribute.WIDTH) == null
						&& !objectMap.containsKey(Attribute.WIDTH))) {
			Object attributeValue = this.createCellValue(cell,
					tableDrawContext, Attribute.WIDTH, dimCondition);
			attributeObject.attributeValues.put(Attribute.WIDTH, attributeValue);
			if (structureElement != null) {
				objectMap.put(Attribute.WIDTH, attributeValue);
			}
		} else if (structureElement != null
				&& attributeObject.attributeValues.get(Attribute.WIDTH) == objectMap
						.get(Attribute.WIDTH)) {
			attributeObject.attributeValues.put(Attribute.WIDTH,
					objectMap.get(Attribute.WIDTH));
			this.mergeCellAttribute(structureElement, Attribute.WIDTH,
					cellValue, true);
		}
		this.layoutApplied = true;
	}

	private Object createCellValue(Cell cell,
			TableDrawContext tableDrawContext,
			Attribute targetAttribute, boolean dimCondition) {
		PageWriter writer = tableDrawContext.getWriter();
		if (dimCondition) {
			TextLineList textLines = cell.getTextLines2();
			switch (targetAttribute.getValue()) {
			case 101: {
				return new NameObject(this,
						cell.getRightToLeft() ? WritingMode.RLTB
								: WritingMode.LRTB);
			}

			case 104: {
				RgbColor color = cell.getTextColor().toRgbColor();
				return new FloatArrayValue(this, new float[] { color.getR(),
						color.getG(), color.getB() });
			}

			case 107: {
				return new FloatValue(this, textLines.getParagraphIndent());
			}

			case 108: {
				switch (cell.getAlign().getValue()) {
				case 1: {
					return new NameObject(this, TextAlignAttribute.START);
				}

				case 2: {
					return new NameObject(this, TextAlignAttribute.CENTER);
				}

				case 3: {
					return new NameObject(this, TextAlignAttribute.END);
				}

				case 4: {
					return new NameObject(this, TextAlignAttribute.JUSTIFY);
				}

				case 5: {
					return new NameObject(this, TextAlignAttribute.JUSTIFY);
				}

				default:
					return "";
				}
			}

			case 113: {
				return new FloatValue(this, textLines.getLeading());
			}

			case 114: {
				RgbColor color = cell.getTextColor().toRgbColor();
				return new FloatArrayValue(this, new float[] { color.getR(),
						color.getG(), color.getB() });
			}

			case 202: {
				RgbColor color = cell.getBackgroundColor().toRgbColor();
				return new FloatArrayValue(this, new float[] { color.getR(),
						color.getG(), color.getB() });
			}

			case 205: {
				return new FloatValue(this, textLines.getParagraphSpacing());
			}

			case 206: {
				return new FloatValue(this, textLines.getParagraphSpacing());
			}

			case 208: {
				return new FloatValue(this, textLines.getWidth());
			}

			case 209: {
				return textLines.isTagged() ? null : new FloatValue(this,
						textLines.size() * textLines.getLeading());
			}

			case 211: {
				return new NameObject(this,
						cell.getUnderline() ? TextDecorationType.UNDERLINE
								: TextDecorationType.NONE);
			}

			default:
				return this.createDefault(targetAttribute, writer);
			}
		}
		switch (targetAttribute.getValue()) {
		case 102: {
			RgbColor color = tableDrawContext.getTable().getBorderColor()
					.toRgbColor();
			return new FloatArrayValue(this, new float[] { color.getR(),
					color.getG(), color.getB() });
		}

		case 103: {
			return new FloatValue(this, tableDrawContext.getTable()
					.getBorderWidth());
		}

		case 111: {
			return new NameObject(this, BorderStyleAttribute.SOLID);
		}

		case 112: {
			return new FloatValue(this, cell.getPadding());
		}

		case 123: {
			return new IntValue(this, cell.getRowSpan());
		}

		case 124: {
			return new IntValue(this, cell.getColumnSpan());
		}

		case 202: {
			RgbColor color = cell.getBackgroundColor().toRgbColor();
			return new FloatArrayValue(this, new float[] { color.getR(),
					color.getG(), color.getB() });
		}

		case 203: {
			return new NameObject(this, BorderStyleAttribute.SOLID);
		}

		case 204: {
			return new FloatValue(this, cell.getPadding());
		}

		case 207: {
			BoundingBox boundingBox = new BoundingBox(tableDrawContext
					.getWriter().getPage(), tableDrawContext.getOriginX()
					+ cell.getPadding(), tableDrawContext.getOriginY()
					+ cell.getPadding(), cell.getWidth() - cell.getPadding()
					* 2.0F, cell.getHeight() - cell.getPadding() * 2.0F,
					tableDrawContext.getTable().getAngle());
			float[] coordinates = boundingBox.getCoordinates();
			return new FloatArrayValue(this, coordinates);
		}

		case 208: {
			return new FloatValue(this, cell.getWidth());
		}

		case 209: {
			return new FloatValue(this, cell.getHeight());
		}

		default:
			return this.createDefault(targetAttribute, writer);
		}
	}

	public void applyCellAttributes(Cell cell,
			TableDrawContext tableDrawContext, boolean dimCondition) {
		boolean flag = false;
		AttributeObject attributeObject = this;
		StructureElement structureElement = (StructureElement) cell.getTag();
		HashMap objectMap = structureElement.getObjectMap();
		FloatArrayValue cellValue = (FloatArrayValue) this.createCellValue(
				cell, tableDrawContext, Attribute.BBOX, false);
		Iterator iterator = attributeObject.attributeValues.keySet().iterator();
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute) iterator.next();
			if (attributeObject.attributeValues.get(attribute) == null) {
				Object attributeValue = this.createCellValue(cell,
						tableDrawContext, attribute, dimCondition);
				attributeObject.attributeValues.put(attribute, attributeValue);
				if (attribute.getValue() == 207
						|| attribute.getValue() == 208
						|| attribute.getValue() == 209) {
					if (!objectMap.containsKey(attribute)) {
						if (attribute.getValue() == 207) {
							objectMap.put(attribute, attributeValue);
						}
						if (attribute.getValue() == 209
								|| attribute.getValue() == 208) {
							if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
								objectMap.put(Attribute.VARIABLE_BBOX,
										cellValue);
							}
							objectMap.put(attribute, attributeValue);
						}
					} else {
						attributeValue = objectMap.get(attribute);
						attributeObject.attributeValues.put(attribute,
								attributeValue);
					}
				}
			} else if (!this.layoutApplied
					&& objectMap.containsKey(attribute)) {
				this.mergeCellAttribute(structureElement, attribute,
						cellValue, flag);
			}
		}
	}

	private boolean mergeCellAttribute(StructureElement element,
			Attribute attribute,
			FloatArrayValue cellValue, boolean merged) {
		HashMap objectMap = element.getObjectMap();
		switch (attribute.getValue()) {
		case 207: {
			FloatArrayValue floatArrayValue = (FloatArrayValue) objectMap
					.get(attribute);
			floatArrayValue.values = this.unionBox(floatArrayValue.values,
					cellValue.values);
			return merged;
		}
		case 208:
		case 209:
			break;
		default:
			return merged;
		}
		FloatArrayValue variableBoundingBox = (FloatArrayValue) objectMap
				.get(Attribute.VARIABLE_BBOX);
		if (!merged) {
			variableBoundingBox.values = this.unionBox(variableBoundingBox.values,
					cellValue.values);
			merged = true;
		}
		if (attribute == Attribute.HEIGHT) {
			FloatValue floatValue = (FloatValue) objectMap
					.get(attribute);
			floatValue.value = variableBoundingBox.values[3]
					- variableBoundingBox.values[1];
			return merged;
		}
		if (attribute == Attribute.WIDTH) {
			FloatValue floatValue = (FloatValue) objectMap
					.get(attribute);
			floatValue.value = variableBoundingBox.values[2]
					- variableBoundingBox.values[0];
		}
		return merged;
	}

	private Object createRowValue(Row row, TableDrawContext tableDrawContext, Attribute targetAttribute) {
		PageWriter writer = tableDrawContext.getWriter();
		switch (targetAttribute.getValue()) {
		case 102: {
			RgbColor color = tableDrawContext.getTable().getBorderColor()
					.toRgbColor();
			return new FloatArrayValue(this, new float[] { color.getR(),
					color.getG(), color.getB() });
		}

		case 103: {
			return new FloatValue(this, tableDrawContext.getTable()
					.getBorderWidth());
		}

		case 111: {
			return new NameObject(this, BorderStyleAttribute.SOLID);
		}

		case 112: {
			return new FloatValue(this, row.getPadding());
		}

		case 202: {
			RgbColor color = row.getBackgroundColor().toRgbColor();
			return new FloatArrayValue(this, new float[] { color.getR(),
					color.getG(), color.getB() });
		}

		case 203: {
			return new NameObject(this, BorderStyleAttribute.SOLID);
		}

		case 204: {
			return new FloatValue(this, row.getPadding());
		}

		case 207: {
			BoundingBox boundingBox = new BoundingBox(
					tableDrawContext.getWriter().getPage(),
					tableDrawContext.getOriginX(),
					tableDrawContext.getOriginY(),
					tableDrawContext.getTable().getWidth(),
					row.getActualRowHeight(),
					tableDrawContext.getTable().getAngle());
			float[] coordinates = boundingBox.getCoordinates();
			return new FloatArrayValue(this, coordinates);
		}

		case 208: {
			float widthValue = 0.0F;
			Table table = tableDrawContext.getTable();
			if (row.getTag() == null) {
				widthValue = table.getVisibleWidth();
			} else {
				for (int j = 0; j < table.getLastColumnIndex()
						+ table.getRepeatRowHeaderCount(); j++) {
					widthValue += table.getColumns().getColumn(j)
							.getWidth();
				}
			}
			return new FloatValue(this, widthValue);
		}

		case 209: {
			return new FloatValue(this, row.getHeight());
		}

		default:
			return this.createDefault(targetAttribute, writer);
		}
	}

	public void applyRowLayout(TableDrawContext tableDrawContext, Row row) {
		StructureElement structureElement = (StructureElement) row.getTag();
		HashMap objectMap = structureElement == null ? null : structureElement
				.getObjectMap();

		if (row.getTag() == null) {
			return;
		}
		if (!row.getTag().isActive()) {
			return;
		}
		FloatArrayValue rowValue = (FloatArrayValue) this.createRowValue(row,
				tableDrawContext, Attribute.BBOX);
		if (!objectMap.containsKey(Attribute.BBOX)) {
			Object attributeValue = this.createRowValue(row, tableDrawContext,
					Attribute.BBOX);
			objectMap.put(Attribute.BBOX, attributeValue);
		} else if (this.attributeValues.get(Attribute.BBOX) == objectMap
				.get(Attribute.BBOX)) {
			this.attributeValues.put(Attribute.BBOX, objectMap
					.get(Attribute.BBOX));
			this.updateRowAttribute(tableDrawContext, row, Attribute.BBOX);
		}
		if (structureElement == null
				|| (this.attributeValues.get(Attribute.HEIGHT) == null
						&& !objectMap.containsKey(Attribute.VARIABLE_BBOX))) {
			Object attributeValue = this.createRowValue(row, tableDrawContext,
					Attribute.HEIGHT);
			if (row.getTag() != null) {
				objectMap.put(Attribute.VARIABLE_BBOX, rowValue);
				objectMap.put(Attribute.HEIGHT, attributeValue);
			}
		} else if (structureElement != null
				&& this.attributeValues.get(Attribute.HEIGHT) == objectMap
						.get(Attribute.HEIGHT)) {
			this.attributeValues.put(Attribute.HEIGHT, objectMap
					.get(Attribute.HEIGHT));
			this.updateRowAttribute(tableDrawContext, row, Attribute.HEIGHT);
		}
		if (structureElement == null
				|| (this.attributeValues.get(Attribute.WIDTH) == null
						&& !objectMap.containsKey(Attribute.WIDTH))) {
			Object attributeValue = this.createRowValue(row, tableDrawContext,
					Attribute.WIDTH);
			if (row.getTag() == null) {
				return;
			}
			objectMap.put(Attribute.WIDTH, attributeValue);
			return;
		}
		if (structureElement != null
				&& this.attributeValues.get(Attribute.WIDTH) == objectMap
						.get(Attribute.WIDTH)) {
			this.attributeValues.put(Attribute.WIDTH, objectMap
					.get(Attribute.WIDTH));
			this.updateRowAttribute(tableDrawContext, row, Attribute.WIDTH);
		}
	}

	public void applyRowAttributes(Row row, TableDrawContext tableDrawContext) {
		HashMap objectMap = ((StructureElement) row.getTag()).getObjectMap();
		FloatArrayValue rowValue = (FloatArrayValue) this.createRowValue(row,
				tableDrawContext, Attribute.BBOX);
		Iterator iterator = this.attributeValues.keySet().iterator();
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute) iterator.next();
			if (this.attributeValues.get(attribute) == null) {
				Object attributeValue = this.createRowValue(row,
						tableDrawContext, attribute);
				this.attributeValues.put(attribute, attributeValue);
				if (attribute.getValue() == 207
						|| attribute.getValue() == 208
						|| attribute.getValue() == 209) {
					if (!objectMap.containsKey(attribute)) {
						if (attribute.getValue() == 207) {
							objectMap.put(attribute, attributeValue);
						}
						if (attribute.getValue() == 209
								|| attribute.getValue() == 208) {
							if (!objectMap
									.containsKey(Attribute.VARIABLE_BBOX)) {
								objectMap.put(Attribute.VARIABLE_BBOX,
										rowValue);
							}
							objectMap.put(attribute, attributeValue);
						}
					} else {
						attributeValue = objectMap.get(attribute);
						this.attributeValues.put(attribute,
								attributeValue);
					}
				}
			} else if (!this.layoutApplied
					&& objectMap.containsKey(attribute)) {
				this.updateRowAttribute(tableDrawContext,
						row, attribute);
			}
		}
	}

	private void updateRowAttribute(TableDrawContext tableDrawContext,
			Row row, Attribute attribute) {
		AttributeObject attributeObject = this;
		HashMap objectMap = ((StructureElement) row.getTag()).getObjectMap();
		BoundingBox boundingBox = new BoundingBox(
				tableDrawContext.getWriter().getPage(),
				tableDrawContext.getOriginX(),
				tableDrawContext.getOriginY(),
				tableDrawContext.getTable().getWidth(),
				row.getActualRowHeight(),
				tableDrawContext.getTable().getAngle());
		float[] aFloat = boundingBox.getCoordinates();
		switch (attribute.getValue()) {
		case 207: {
			FloatArrayValue floatArrayValue1 = (FloatArrayValue) objectMap.get(attribute);
			floatArrayValue1.values = attributeObject.unionBox(floatArrayValue1.values, aFloat);
			return;
		}
		case 208:
			break;
		case 209: {
			FloatArrayValue floatArrayValue2 = (FloatArrayValue) objectMap
					.get(Attribute.VARIABLE_BBOX);
			floatArrayValue2.values = attributeObject.unionBox(
					floatArrayValue2.values, aFloat);
			FloatValue floatValue2 = (FloatValue) objectMap
					.get(attribute);
			floatValue2.value = floatArrayValue2.values[3]
					- floatArrayValue2.values[1];
			return;
		}
		default:
			return;
		}
		float f2 = 0.0F;
		Table table = tableDrawContext.getTable();
		for (int j = table.getFirstColumnIndex(); j < table.getLastColumnIndex()
				+ table.getRepeatRowHeaderCount(); j++) {
			f2 += table.getColumns().getColumn(j).getWidth();
		}
		FloatValue floatValue1 = (FloatValue) objectMap.get(attribute);
		floatValue1.value += f2;
	}

	private boolean updateTableAttribute(Table table,
			StructureElement element,
			Attribute attribute,
			FloatArrayValue tableValue,
			boolean merged) {
		AttributeObject attributeObject = this;
		StructureElement structureElement = (StructureElement) table.getTag();
		HashMap objectMap = element.getObjectMap();
		switch (attribute.getValue()) {
		case 207: {
			float[] aFloat = ((FloatArrayValue) objectMap.get(attribute)).values;
			FloatArrayValue floatArrayValue = (FloatArrayValue) objectMap.get(attribute);
			floatArrayValue.values = attributeObject.unionBox(aFloat, tableValue.values);
			return merged;
		}
		case 208: {
			float widthValue = 0.0F;
			if (structureElement.getMarkedContents().getCount() > table.getRows().size()) {
				if (!attributeObject.layoutApplied) {
					widthValue = table.getVisibleWidth();
				}
			} else {
				for (int j = table.getFirstColumnIndex(); j < table.getLastColumnIndex()
						+ table.getRepeatRowHeaderCount(); j++) {
					widthValue += table.getColumns().getColumn(j).getWidth();
				}
			}
			FloatValue floatValue3 = (FloatValue) objectMap.get(attribute);
			floatValue3.value += widthValue;
			return merged;
		}
		case 209: {
			float f2 = 0.0F;
			if (structureElement.getMarkedContents().getCount() <= table.getRows().size()) {
				if (!attributeObject.layoutApplied) {
					f2 = table.getVisibleHeight();
				}
			} else {
				for (int i = table.getFirstRowIndex(); i <= table.getLastRowIndex()
						+ table.getRepeatColumnHeaderCount(); i++) {
					if (i < table.getRows().size()) {
						f2 += table.getRows().getRow(i).getActualRowHeight();
					}
				}
			}
			FloatValue floatValue2 = (FloatValue) objectMap.get(attribute);
			floatValue2.value += f2;
			return merged;
		}
		default:
			return merged;
		}
	}
}
