package com.dravomex.dynamicpdf;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.FormattedTextArea;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Link;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.FormElement;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>
 * Collects the attribute values of the structure elements of tagged page elements.
 * </p>
 */
public class AttributeObject extends AttributeType
{

	private HashMap attributeValues = new HashMap();

	private boolean dirty = false;

	private boolean layoutApplied = false;

	private static byte[] bufferA;

	private static byte[] bufferB;

	private static byte[] bufferD;

	private static byte[] bufferE;

	private static byte[] bufferI;

	private static byte[] bufferK;

	private void applyLabel(Label label, PageWriter writer) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) label.getTag();
		HashMap objectMap = tag.getObjectMap();
		boolean z2 = false;
		Iterator it = this.attributeValues.keySet().iterator();
		// with the flag set, the first key is taken without asking hasNext()
		boolean skipCheck = z;
		// Values are replaced only for the key being visited, never added or removed, so writing
		// into attributeValues while walking its own key set leaves the iterator intact. Putting a
		// new key here would break the iteration.
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			Attribute attribute = (Attribute) it.next();
			// A null value marks an attribute not yet resolved for this object. Resolved values
			// are kept and not recomputed on later passes.
			if (this.attributeValues.get(attribute) == null) {
				Object labelValue = labelValue(label, writer, attribute);
				this.attributeValues.put(attribute, labelValue);
				// Only 207, 208 and 209, which the value methods build as bounding box, width and
				// height, are also recorded in the tag's shared map. Other attributes stay local
				// to this object.
				if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209) {
					continue;
				}
				if (!objectMap.containsKey(attribute)) {
					if (attribute.getValue() == 207) {
						if (labelValue == null) {
							// Label height is line count times leading. For example, 3 lines with
							// 12-point leading give 36.
							labelValue = new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().translateX(writer.getPage().getDimensions(), label.getX(), label.getY()), writer.getDimensions().translateY(writer.getPage().getDimensions(), label.getX(), label.getY()), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle()).toArray());
						}
						objectMap.put(attribute, labelValue);
						// With Enums.flag clear, each branch ends the iteration at its continue.
						// With the flag set, execution falls through to the next step for the same
						// key.
						if (!z) {
							continue;
						}
					}
					if (attribute.getValue() != 209 && attribute.getValue() != 208) {
						continue;
					}
					AttributeData attributeData = new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().translateX(writer.getPage().getDimensions(), label.getX(), label.getY()), writer.getDimensions().translateY(writer.getPage().getDimensions(), label.getX(), label.getY()), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle()).toArray());
					// The first width or height recorded for a tag also stores the bounds under
					// VARIABLE_BBOX. Later ones leave that entry as it is.
					if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
						objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
					}
					if (labelValue == null && attribute.getValue() == 209) {
						labelValue = new AttributeNumber(this, label.getTextLines().size() * label.getTextLines().getLeading());
					}
					if (labelValue == null && attribute.getValue() == 208) {
						labelValue = new AttributeNumber(this, label.getWidth());
					}
					objectMap.put(attribute, labelValue);
					if (!z) {
						continue;
					}
				}
				// When the tag already holds a value for this attribute, that stored instance
				// replaces the freshly computed one. This object and the tag then share one value
				// per attribute.
				Object obj = objectMap.get(attribute);
				this.attributeValues.put(attribute, obj);
				if (!z) {
					continue;
				}
			}
			// Once a WithParent method has set layoutApplied, later passes stop merging bounds
			// into the tag. z2 carries each updateBoundingBox result into the next call within the
			// same pass.
			if (!this.layoutApplied && objectMap.containsKey(attribute)) {
				z2 = updateBoundingBox(tag, attribute, new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().translateX(writer.getPage().getDimensions(), label.getX(), label.getY()), writer.getDimensions().translateY(writer.getPage().getDimensions(), label.getX(), label.getY()), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle()).toArray()), z2);
			}
		}
	}

	/**
	 * 104 and 114 both take the label's text color. Attributes not listed here get createDefault.
	 */
	private Object labelValue(Label label, PageWriter writer, Attribute attribute) {
		TextDecorationType textDecorationType;
		switch (attribute.getValue()) {
			case 101:
				return new AttributeEnum(this, label.getRightToLeft() ? WritingMode.RLTB : WritingMode.LRTB);
			case 104: {
				RgbColor color = label.getTextColor().toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 105:
				// Start indent is measured from the page edge: edge left + left margin +
				// translated x. For example, 0 + 36 + 100 = 136.
				return new AttributeNumber(this, writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().translateX(writer.getPage().getDimensions(), label.getX(), label.getY()));
			case 106:
				// End indent is the space to the right of the label: page width minus (edge left +
				// left margin + translated x + label width). For example, 612 − (0 + 36 + 100 +
				// 200) = 276.
				return new AttributeNumber(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().translateX(writer.getPage().getDimensions(), label.getX(), label.getY()) + label.getWidth()));
			case 108:
				// Alignment values 4 and 5 both map to JUSTIFY. Any other value gives an
				// AttributeString while the flag is clear. With the flag set, control leaves the
				// switch and the bounding box below is returned.
				switch (label.getAlign().getValue()) {
					case 1:
						return new AttributeEnum(this, TextAlignAttribute.START);
					case 2:
						return new AttributeEnum(this, TextAlignAttribute.CENTER);
					case 3:
						return new AttributeEnum(this, TextAlignAttribute.END);
					case 4:
						return new AttributeEnum(this, TextAlignAttribute.JUSTIFY);
					case 5:
						return new AttributeEnum(this, TextAlignAttribute.JUSTIFY);
					default:
						if (!Enums.flag) {
							return new AttributeString(this, "");
						}
				}
				break;
			case 113:
				return new AttributeNumber(this, label.getTextLines().getLeading());
			case 114: {
				RgbColor color = label.getTextColor().toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 207:
				break;
			case 208:
				return new AttributeNumber(this, label.getWidth());
			case 209:
				return new AttributeNumber(this, label.getTextLines().size() * label.getTextLines().getLeading());
			case 211:
				if (label.getUnderline()) {
					textDecorationType = TextDecorationType.UNDERLINE;
				} else {
					textDecorationType = TextDecorationType.NONE;
				}
				return new AttributeEnum(this, textDecorationType);
			default:
				return createDefault(attribute, writer);
		}
		// This is reached for 207 and, with the flag set, for an unmatched alignment. It returns
		// the label's translated bounds with height taken as line count times leading.
		return new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().translateX(writer.getPage().getDimensions(), label.getX(), label.getY()), writer.getDimensions().translateY(writer.getPage().getDimensions(), label.getX(), label.getY()), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle()).toArray());
	}

	private void applyTextAreaWithParent(PageWriter writer, FormattedTextArea textArea, AttributeObject attributeObject) {
		boolean z = Enums.flag;
		// LINEHEIGHT is filled regardless of layout settings. Values already present are kept
		// rather than overwritten.
		if (this.attributeValues.get(Attribute.LINEHEIGHT) == null) {
			this.attributeValues.put(Attribute.LINEHEIGHT, textAreaValue(textArea, writer, Attribute.LINEHEIGHT));
		}
		// Alignment and indent attributes are added only when the document's tag asks for layout
		// attributes.
		if (writer.getDocument().getTag().getIncludeLayoutAttributes()) {
			if (this.attributeValues.get(Attribute.TEXTALIGN) == null) {
				this.attributeValues.put(Attribute.TEXTALIGN, textAreaValue(textArea, writer, Attribute.TEXTALIGN));
			}
			if (this.attributeValues.get(Attribute.STARTINDENT) == null) {
				this.attributeValues.put(Attribute.STARTINDENT, textAreaValue(textArea, writer, Attribute.STARTINDENT));
			}
			if (this.attributeValues.get(Attribute.ENDINDENT) == null) {
				this.attributeValues.put(Attribute.ENDINDENT, textAreaValue(textArea, writer, Attribute.ENDINDENT));
			}
		}
		if (textArea.getTag() != null) {
			StructureElement tag = (StructureElement) textArea.getTag();
			HashMap objectMap = tag.getObjectMap();
			AttributeData attributeData = new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().translateX(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()), writer.getDimensions().translateY(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).toArray());
			// A tag seen for the first time gets this area's bounds stored. A tag that already has
			// bounds has them merged with this area's instead.
			if (!objectMap.containsKey(Attribute.BBOX)) {
				objectMap.put(Attribute.BBOX, attributeData);
				if (z) {
					updateBoundingBox(tag, Attribute.BBOX, attributeData, false);
				}
			} else {
				updateBoundingBox(tag, Attribute.BBOX, attributeData, false);
			}
			// HEIGHT is written together with VARIABLE_BBOX, so the presence of VARIABLE_BBOX, not
			// HEIGHT, decides whether the height is inserted or merged.
			if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
				AttributeNumber height = new AttributeNumber(this, textArea.getHeight());
				objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
				objectMap.put(Attribute.HEIGHT, height);
				if (z) {
					updateBoundingBox(tag, Attribute.HEIGHT, attributeData, false);
				}
			} else {
				updateBoundingBox(tag, Attribute.HEIGHT, attributeData, false);
			}
			if (!objectMap.containsKey(Attribute.WIDTH)) {
				AttributeNumber width = new AttributeNumber(this, textArea.getWidth());
				objectMap.put(Attribute.WIDTH, width);
				if (z) {
					updateBoundingBox(tag, Attribute.WIDTH, attributeData, true);
				}
			} else {
				updateBoundingBox(tag, Attribute.WIDTH, attributeData, true);
			}
			// This is set only when the area has a tag. Afterwards, the loop methods of this
			// object skip their merge step.
			this.layoutApplied = true;
		}
	}

	/**
	 * Paragraph style supplies the indent (107) and the spacing (205, 206). Height (209) is the
	 * area's own height, not line count times leading as for labels.
	 */
	private Object textAreaValue(FormattedTextArea textArea, PageWriter writer, Attribute attribute) {
		TextDecorationType textDecorationType;
		switch (attribute.getValue()) {
			case 104: {
				RgbColor color = textArea.getStyle().font.color.toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 105:
				return new AttributeNumber(this, writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().translateX(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()));
			case 106:
				return new AttributeNumber(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().translateX(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()) + textArea.getWidth()));
			case 107:
				return new AttributeNumber(this, textArea.getStyle().paragraph.indent);
			case 108:
				switch (textArea.getStyle().paragraph.align.getValue()) {
					case 1:
						return new AttributeEnum(this, TextAlignAttribute.START);
					case 2:
						return new AttributeEnum(this, TextAlignAttribute.CENTER);
					case 3:
						return new AttributeEnum(this, TextAlignAttribute.END);
					case 4:
						return new AttributeEnum(this, TextAlignAttribute.JUSTIFY);
					case 5:
						return new AttributeEnum(this, TextAlignAttribute.JUSTIFY);
					default:
						if (!Enums.flag) {
							return new AttributeString(this, "");
						}
				}
				break;
			case 113:
				return new AttributeNumber(this, textArea.getLineLeading());
			case 114: {
				RgbColor color = textArea.getStyle().font.color.toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 205:
				return new AttributeNumber(this, textArea.getStyle().paragraph.spacingBefore);
			case 206:
				return new AttributeNumber(this, textArea.getStyle().paragraph.spacingAfter);
			case 207:
				break;
			case 208:
				return new AttributeNumber(this, textArea.getWidth());
			case 209:
				return new AttributeNumber(this, textArea.getHeight());
			case 211:
				if (textArea.getStyle().underline) {
					textDecorationType = TextDecorationType.UNDERLINE;
				} else {
					textDecorationType = TextDecorationType.NONE;
				}
				return new AttributeEnum(this, textDecorationType);
			default:
				return createDefault(attribute, writer);
		}
		return new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().translateX(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()), writer.getDimensions().translateY(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).toArray());
	}

	private void applyTextArea(FormattedTextArea textArea, PageWriter writer) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) textArea.getTag();
		HashMap objectMap = tag.getObjectMap();
		boolean z2 = false;
		Iterator keys = this.attributeValues.keySet().iterator();
		// with the flag set, the first key is taken without asking hasNext()
		boolean skipCheck = z;
		while (skipCheck || keys.hasNext()) {
			skipCheck = false;
			Attribute attribute = (Attribute) keys.next();
			if (this.attributeValues.get(attribute) == null) {
				Object textAreaValue = textAreaValue(textArea, writer, attribute);
				this.attributeValues.put(attribute, textAreaValue);
				if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209) {
					continue;
				}
				if (!objectMap.containsKey(attribute)) {
					if (attribute.getValue() == 207) {
						if (textAreaValue == null) {
							textAreaValue = new AttributeData(this, new BoundingBox(writer.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).toArray());
						}
						objectMap.put(attribute, textAreaValue);
						if (!z) {
							continue;
						}
					}
					if (attribute.getValue() != 209 && attribute.getValue() != 208) {
						continue;
					}
					AttributeData attributeData = new AttributeData(this, new BoundingBox(writer.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).toArray());
					if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
						objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
					}
					if (textAreaValue == null && attribute.getValue() == 209) {
						textAreaValue = new AttributeNumber(this, textArea.getHeight());
					}
					if (textAreaValue == null && attribute.getValue() == 208) {
						textAreaValue = new AttributeNumber(this, textArea.getWidth());
					}
					objectMap.put(attribute, textAreaValue);
					if (!z) {
						continue;
					}
				}
				Object obj2 = objectMap.get(attribute);
				this.attributeValues.put(attribute, obj2);
				if (!z) {
					continue;
				}
			}
			if (!this.layoutApplied && objectMap.containsKey(attribute)) {
				z2 = updateBoundingBox(tag, attribute, new AttributeData(this, new BoundingBox(writer.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).toArray()), z2);
			}
		}
	}

	private void applyFormElementWithParent(PageWriter writer, FormElement formElement, AttributeObject attributeObject) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) formElement.getTag();
		HashMap objectMap = tag.getObjectMap();
		// attributeData and the value stored under BBOX come from separate formElementValue calls,
		// so the tag's BBOX entry is never the instance passed to updateBoundingBox. The
		// VARIABLE_BBOX entry is that instance.
		AttributeData attributeData = (AttributeData) formElementValue(formElement, writer, Attribute.BBOX);
		boolean hadBbox = objectMap.containsKey(Attribute.BBOX);
		if (!hadBbox) {
			Object formElementValue = formElementValue(formElement, writer, Attribute.BBOX);
			objectMap.put(Attribute.BBOX, formElementValue);
		}
		// This compares references, not equals(). Bounds are merged only when this object's BBOX
		// entry is the very instance the tag holds. With the flag clear, a BBOX inserted just
		// above is never merged.
		if ((hadBbox || z) && this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
			this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
			updateBoundingBox(tag, Attribute.BBOX, attributeData, false);
		}
		boolean hadVariableBbox = objectMap.containsKey(Attribute.VARIABLE_BBOX);
		if (!hadVariableBbox) {
			Object formElementValue2 = formElementValue(formElement, writer, Attribute.HEIGHT);
			objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
			objectMap.put(Attribute.HEIGHT, formElementValue2);
		}
		if ((hadVariableBbox || z) && this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
			this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
			updateBoundingBox(tag, Attribute.HEIGHT, attributeData, false);
		}
		// When WIDTH is newly inserted and the flag is clear, the method returns without merging
		// the width, but it still marks the layout as applied.
		if (!objectMap.containsKey(Attribute.WIDTH)) {
			Object formElementValue3 = formElementValue(formElement, writer, Attribute.WIDTH);
			objectMap.put(Attribute.WIDTH, formElementValue3);
			if (!z) {
				this.layoutApplied = true;
				return;
			}
		}
		if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
			this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
			updateBoundingBox(tag, Attribute.WIDTH, attributeData, true);
		}
		this.layoutApplied = true;
	}

	private void applyFormElement(FormElement formElement, PageWriter writer) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) formElement.getTag();
		HashMap objectMap = tag.getObjectMap();
		// The bounds are computed once before the loop. The same instance is stored under
		// VARIABLE_BBOX and passed to every updateBoundingBox call.
		AttributeData attributeData = (AttributeData) formElementValue(formElement, writer, Attribute.BBOX);
		boolean z2 = false;
		Iterator keys = this.attributeValues.keySet().iterator();
		// with the flag set, the first key is taken without asking hasNext()
		boolean skipCheck = z;
		while (skipCheck || keys.hasNext()) {
			skipCheck = false;
			Attribute attribute = (Attribute) keys.next();
			if (this.attributeValues.get(attribute) == null) {
				Object formElementValue = formElementValue(formElement, writer, attribute);
				this.attributeValues.put(attribute, formElementValue);
				if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209) {
					continue;
				}
				if (!objectMap.containsKey(attribute)) {
					if (attribute.getValue() == 207) {
						objectMap.put(attribute, formElementValue);
						if (!z) {
							continue;
						}
					}
					if (attribute.getValue() != 209 && attribute.getValue() != 208) {
						continue;
					}
					if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
						objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
					}
					objectMap.put(attribute, formElementValue);
					if (!z) {
						continue;
					}
				}
				Object obj = objectMap.get(attribute);
				this.attributeValues.put(attribute, obj);
				if (!z) {
					continue;
				}
			}
			if (!this.layoutApplied && objectMap.containsKey(attribute)) {
				z2 = updateBoundingBox(tag, attribute, attributeData, z2);
			}
		}
	}

	private Object formElementValue(FormElement formElement, PageWriter writer, Attribute attribute) {
		BorderStyleAttribute borderStyleAttribute;
		switch (attribute.getValue()) {
			case 102: {
				RgbColor color = formElement.getBorderColor().toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 114: {
				RgbColor color = formElement.getTextColor().toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 202: {
				RgbColor color = formElement.getBackgroundColor().toRgbColor();
				return new AttributeData(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 203:
				// Only DASHED, SOLID and INSET are mapped. Any other border style takes the
				// default for BORDERSTYLE.
				if (formElement.getBorderStyle() == BorderStyle.DASHED) {
					borderStyleAttribute = BorderStyleAttribute.DASHED;
				} else if (formElement.getBorderStyle() == BorderStyle.SOLID) {
					borderStyleAttribute = BorderStyleAttribute.SOLID;
				} else if (formElement.getBorderStyle() == BorderStyle.INSET) {
					borderStyleAttribute = BorderStyleAttribute.INSET;
				} else {
					return createDefault(Attribute.BORDERSTYLE, writer);
				}
				return new AttributeEnum(this, borderStyleAttribute);
			case 207:
				// Form element bounds are built with angle 0, whereas labels and text areas pass
				// their own angle.
				return new AttributeData(this, new BoundingBox(writer.getPage(), writer.getDimensions().translateX(writer.getPage().getDimensions(), formElement.getX(), formElement.getY()), writer.getDimensions().translateY(writer.getPage().getDimensions(), formElement.getX(), formElement.getY()), formElement.getWidth(), formElement.getHeight(), 0.0f).toArray());
			case 208:
				return new AttributeNumber(this, formElement.getWidth());
			case 209:
				return new AttributeNumber(this, formElement.getHeight());
			default:
				return createDefault(attribute, writer);
		}
	}

	private void applyLinkWithParent(PageWriter writer, Link link, AttributeObject attributeObject) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) link.getTag();
		HashMap objectMap = tag.getObjectMap();
		// This follows the same scheme as applyFormElementWithParent, with values from
		// resolveLinkAttribute. BBOX is again computed twice, so the stored entry and the merged
		// data are distinct instances.
		AttributeData attributeData = (AttributeData) resolveLinkAttribute(link, writer, Attribute.BBOX);
		boolean hadBbox = objectMap.containsKey(Attribute.BBOX);
		if (!hadBbox) {
			Object resolveLinkAttribute = resolveLinkAttribute(link, writer, Attribute.BBOX);
			objectMap.put(Attribute.BBOX, resolveLinkAttribute);
		}
		if ((hadBbox || z) && this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
			this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
			updateBoundingBox(tag, Attribute.BBOX, attributeData, false);
		}
		boolean hadVariableBbox = objectMap.containsKey(Attribute.VARIABLE_BBOX);
		if (!hadVariableBbox) {
			Object resolveLinkAttribute2 = resolveLinkAttribute(link, writer, Attribute.HEIGHT);
			objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
			objectMap.put(Attribute.HEIGHT, resolveLinkAttribute2);
		}
		if ((hadVariableBbox || z) && this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
			this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
			updateBoundingBox(tag, Attribute.HEIGHT, attributeData, false);
		}
		if (!objectMap.containsKey(Attribute.WIDTH)) {
			Object resolveLinkAttribute3 = resolveLinkAttribute(link, writer, Attribute.WIDTH);
			objectMap.put(Attribute.WIDTH, resolveLinkAttribute3);
			if (!z) {
				this.layoutApplied = true;
				return;
			}
		}
		if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
			this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
			updateBoundingBox(tag, Attribute.WIDTH, attributeData, true);
		}
		this.layoutApplied = true;
	}

	private void applyLink(Link link, PageWriter writer) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) link.getTag();
		HashMap objectMap = tag.getObjectMap();
		// As in applyFormElement, one bounds instance is shared by the VARIABLE_BBOX entry and
		// every merge in the loop.
		AttributeData attributeData = (AttributeData) resolveLinkAttribute(link, writer, Attribute.BBOX);
		boolean z2 = false;
		Iterator keys = this.attributeValues.keySet().iterator();
		// with the flag set, the first key is taken without asking hasNext()
		boolean skipCheck = z;
		while (skipCheck || keys.hasNext()) {
			skipCheck = false;
			Attribute attribute = (Attribute) keys.next();
			if (this.attributeValues.get(attribute) == null) {
				Object resolveLinkAttribute = resolveLinkAttribute(link, writer, attribute);
				this.attributeValues.put(attribute, resolveLinkAttribute);
				if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209) {
					continue;
				}
				if (!objectMap.containsKey(attribute)) {
					if (attribute.getValue() == 207) {
						objectMap.put(attribute, resolveLinkAttribute);
						if (!z) {
							continue;
						}
					}
					if (attribute.getValue() != 209 && attribute.getValue() != 208) {
						continue;
					}
					if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
						objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
					}
					objectMap.put(attribute, resolveLinkAttribute);
					if (!z) {
						continue;
					}
				}
				Object obj = objectMap.get(attribute);
				this.attributeValues.put(attribute, obj);
				if (!z) {
					continue;
				}
			}
			if (!this.layoutApplied && objectMap.containsKey(attribute)) {
				z2 = updateBoundingBox(tag, attribute, attributeData, z2);
			}
		}
	}

}
