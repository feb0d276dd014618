package com.dravomex.dynamicpdf;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.BackgroundImage;
import com.dravomex.dynamicpdf.pageelements.Circle;
import com.dravomex.dynamicpdf.pageelements.FormattedTextArea;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Line;
import com.dravomex.dynamicpdf.pageelements.Link;
import com.dravomex.dynamicpdf.pageelements.List;
import com.dravomex.dynamicpdf.pageelements.Note;
import com.dravomex.dynamicpdf.pageelements.PageNumberingLabel;
import com.dravomex.dynamicpdf.pageelements.Path;
import com.dravomex.dynamicpdf.pageelements.Rectangle;
import com.dravomex.dynamicpdf.pageelements.Table;
import com.dravomex.dynamicpdf.pageelements.Table2;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;
import com.dravomex.dynamicpdf.pageelements.TextArea;
import com.dravomex.dynamicpdf.pageelements.barcoding.BarCode;
import com.dravomex.dynamicpdf.pageelements.barcoding.Dim2Barcode;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;
import com.dravomex.dynamicpdf.pageelements.forms.FormElement;
import com.dravomex.dynamicpdf.text.TextLineList;

import java.util.HashMap;
import java.util.Iterator;

public class AttributeObject extends AttributeType
{
	private static byte[] layoutOwnerName;

	private static byte[] listOwnerName;

	private static byte[] printFieldOwnerName;

	private static byte[] tableOwnerName;

	private static byte[] xmlOwnerName;

	private static byte[] html320OwnerName;

	private static byte[] html401OwnerName;

	private static byte[] oebOwnerName;

	private static byte[] rtfOwnerName;

	private static byte[] css1OwnerName;

	private static byte[] css2OwnerName;

	private static String[] messages = { decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	static
	{
		layoutOwnerName = new byte[] {};
		listOwnerName = new byte[] {};
		printFieldOwnerName = new byte[] {};
		tableOwnerName = new byte[] {};
		xmlOwnerName = new byte[] {};
		html320OwnerName = new byte[] {};
		html401OwnerName = new byte[] {};
		oebOwnerName = new byte[] {};
		rtfOwnerName = new byte[] {};
		css1OwnerName = new byte[] {};
		css2OwnerName = new byte[] {};
	}

	private HashMap attributeValues = new HashMap();

	private boolean dirty = false;

	private boolean layoutApplied = false;

	private AttributeOwner owner;

	public AttributeObject(AttributeOwner owner)
	{
		// owner value 11 cannot be used for an attribute object
		if (11 == owner.getValue())
			throw new GeneratorException(messages[4]);
		this.owner = owner;
	}

	public HashMap getAttributes()
	{
		return attributeValues;
	}

	public int getKind()
	{
		return attributeValues.size();
	}

	public AttributeObject copy()
	{
		AttributeObject newAttribute = new AttributeObject(owner);
		newAttribute.dirty = this.dirty;
		newAttribute.layoutApplied = this.layoutApplied;
		newAttribute.attributeValues = (HashMap) this.attributeValues.clone();
		return newAttribute;
	}

	public void writeElement(TaggablePageElement pageElement, PageWriter pw)
	{
		if (pageElement == null)
		{
			fillDefaults();
			return;
		}
		else
		{
			switch (pageElement.getKind())
			{
			case 54:
				applyLine((Line) pageElement, pw);
				break;
			case 56:
				applyCircle((Circle) pageElement, pw);
				break;
			case 49:
				applyRectangle((Rectangle) pageElement, pw);
				break;
			case 50:
				applyPath((Path) pageElement, pw);
				break;
			case 55:
				refreshImageAttributes((Image) pageElement, pw);
				break;
			case 65:
				applyTextAreaAttributes((TextArea) pageElement, pw);
				break;
			case 66:
				applyLabel((Label) pageElement, pw);
				break;
			case 51:
				fillLabelValues((PageNumberingLabel) pageElement, pw);
				break;
			case 48:
				applyTableAttributes((Table) pageElement, pw);
				break;
			case 80:
				applyTableAttributes((Table2) pageElement, pw);
				break;
			case 96:
				applyListAttributes((List) pageElement, pw);
				break;
			case 68:
				refreshChartAttributes((Chart) pageElement, pw);
				break;
			case 32:
				applyBarCodeAttributes((BarCode) pageElement, pw);
				break;
			case 33:
				applyDim2BarcodeAttributes((Dim2Barcode) pageElement, pw);
				break;
			case 52:
				refreshNoteAttributes((Note) pageElement, pw);
				break;
			case 53:
				applyLink((Link) pageElement, pw);
				break;
			case 67:
				applyTextArea((FormattedTextArea) pageElement, pw);
				break;
			case 64:
				applyFormElement((FormElement) pageElement, pw);
				break;
			case 57:
				applyBackgroundImage(
						(BackgroundImage) pageElement, pw);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * It is possible for certain attributes to have coordinates that can be evaluated
	 * only at the time the element is laid out.
	 */
	public void resolveDimensions(float xHint, float yHint, float height, TextLineList lines, PageWriter writer)
	{
		if (attributeValues.containsKey(Attribute.BBOX) && attributeValues.get(Attribute.BBOX) == null)
		{
			float x = writer.getDimensions().translateX(writer.getPage().getDimensions(), xHint, yHint);
			float y = writer.getDimensions().translateY(writer.getPage().getDimensions(), xHint, yHint);
			BoundingBox bbox = new BoundingBox(writer.getPage(), x, y, lines.getWidth(), height, 0.0f);
			Object o = new AttributeData(this, bbox.getCoordinates());
			attributeValues.put(Attribute.BBOX, o);
		}
		if (attributeValues.containsKey(Attribute.HEIGHT) && attributeValues.get(Attribute.HEIGHT) == null)
			attributeValues.put(Attribute.HEIGHT, new AttributeNumber(this, height));
		if (attributeValues.containsKey(Attribute.WIDTH) && attributeValues.get(Attribute.WIDTH) == null)
			attributeValues.put(Attribute.WIDTH, new AttributeNumber(this, lines.getWidth()));
	}

	/**
	 * Needs to be able to fill in unset values.
	 */
	private void fillDefaults()
	{
		Iterator keys = attributeValues.keySet().iterator();
		while (keys.hasNext())
		{
			Object key = keys.next();
			if (attributeValues.get(key) == null)
				attributeValues.put(key, createDefault((Attribute) key, null));
		}
	}

	/**
	 * Creates the default value for the given attribute.
	 */
	private Object createDefault(Attribute attribute, PageWriter pw)
	{
		switch (attribute.getValue())
		{
		case 101:
			return new AttributeEnum(this, WritingMode.LRTB);
		case 102:
		case 202:
			return new AttributeData(this, new float[] { 1.0f, 1.0f, 1.0f });
		case 103:
		case 204:
		case 205:
		case 206:
		case 210:
		case 214:
			return new AttributeNumber(this, 0.0f);
		case 104:
		case 114:
			return new AttributeData(this, new float[] { 0.0f, 0.0f, 0.0f });
		case 105:
		case 106:
		case 107:
		case 112:
		case 115:
			return new AttributeNumber(this, 0.0f);
		case 108:
			return new AttributeEnum(this, TextAlignAttribute.START);
		case 109:
			return new AttributeEnum(this, BlockAlign.BEFORE);
		case 110:
			return new AttributeEnum(this, InlineAlign.START);
		case 111:
		case 203:
			return new AttributeEnum(this, BorderStyleAttribute.NONE);
		case 113:
			return new AttributeEnum(this, LineHeight.NORMAL);
		case 123:
		case 124:
		case 212:
			return new IntAttribute(this, 1);
		case 116:
		case 208:
		case 209:
			return new NameObject2(this, messages[1]);
		case 125:
			return new NameObject2(this, messages[3]);
		case 117:
			return new AttributeEnum(this, RubyAlign.DISTRIBUTE);
		case 118:
			return new AttributeEnum(this, RubyPosition.BEFORE);
		case 122:
			return new AttributeEnum(this, ListNumbering.NONE);
		case 126:
			return new AttributeEnum(this, Scope.ROW);
		case 120:
			return new AttributeEnum(this, Checked.OFF);
		case 201:
			return new AttributeEnum(this, Placement.INLINE);
		case 207:
			throw new GeneratorException(messages[2]);
		case 211:
			return new AttributeEnum(this, TextDecorationType.NONE);
		case 213:
			float width = pw == null ? 0.0f : pw.getDimensions().getBody().getWidth();
			return new AttributeNumber(this, width);
		default:
			return new NameObject2(this, "");
		}
	}

	public void setPlacement()
	{
		dirty = true;
		addFlag(Attribute.PLACEMENT);
	}

	public void setPlacement(Placement value)
	{
		addObjectValue(Attribute.PLACEMENT, value);
	}

	public void setWritingMode()
	{
		dirty = true;
		addFlag(Attribute.WRITINGMODE);
	}

	public void setWritingMode(WritingMode value)
	{
		addObjectValue(Attribute.WRITINGMODE, value);
	}

	public void setBackgroundColor()
	{
		dirty = true;
		addFlag(Attribute.BACKGROUNDCOLOR);
	}

	public void setBackgroundColor(RgbColor value)
	{
		float[] color = new float[] { value.getR(), value.getG(),
				value.getB() };
		addFloatArrayValue(Attribute.BACKGROUNDCOLOR, color);
	}

	public void setBackgroundColor(float r, float g, float b)
	{
		if (r < 0.0f || r > 1.0f || g < 0.0f || g > 1.0f || b < 0.0f || b > 1.0f)
			throw new GeneratorException(messages[0]);
		else
		{
			float[] color = new float[] { r, g, b };
			addFloatArrayValue(Attribute.BACKGROUNDCOLOR, color);
		}
	}

	public void setBorderColor()
	{
		dirty = true;
		addFlag(Attribute.BORDERCOLOR);
	}

	public void setBorderColor(float r, float g, float b)
	{
		if (r < 0.0f || r > 1.0f || g < 0.0f || g > 1.0f || b < 0.0f || b > 1.0f)
			throw new GeneratorException(messages[0]);
		else
		{
			float[] color = new float[] { r, g, b };
			addFloatArrayValue(Attribute.BORDERCOLOR, color);
		}
	}

	public void setBorderColor(RgbColor left, RgbColor right,
			RgbColor top, RgbColor bottom)
	{
		RgbColor[] colorValues = new RgbColor[] { left, right, top, bottom };
		addObjectValue(Attribute.BORDERCOLOR, colorValues);
	}

	public void setBorderColor(RgbColor allSides)
	{
		float[] color = new float[] { allSides.getR(), allSides.getG(),
				allSides.getB() };
		addFloatArrayValue(Attribute.BORDERCOLOR, color);
	}

	public void setBorderStyle()
	{
		dirty = true;
		addFlag(Attribute.BORDERSTYLE);
	}

	public void setBorderStyle(BorderStyleAttribute allSides)
	{
		addObjectValue(Attribute.BORDERSTYLE, allSides);
	}

	public void setBorderStyle(BorderStyleAttribute left,
			BorderStyleAttribute right, BorderStyleAttribute top,
			BorderStyleAttribute bottom)
	{
		String[] values = new String[] { left.toString(), right.toString(),
				top.toString(), bottom.toString() };
		addObjectValue(Attribute.BORDERSTYLE, values);
	}

	public void setBorderThickness()
	{
		dirty = true;
		addFlag(Attribute.BORDERTHICKNESS);
	}

	public void setBorderThickness(float allSides)
	{
		addObjectValue(Attribute.BORDERTHICKNESS, allSides);
	}

	public void setBorderThickness(float left, float right,
			float above, float below)
	{
		float[] values = new float[] { left, right, above, below };
		addFloatArrayValue(Attribute.BORDERTHICKNESS, values);
	}

	public void setColor()
	{
		dirty = true;
		addFlag(Attribute.COLOR);
	}

	public void setColor(RgbColor value)
	{
		float[] color = new float[] { value.getR(), value.getG(),
				value.getB() };
		addFloatArrayValue(Attribute.COLOR, color);
	}

	public void setColor(float r, float g, float b)
	{
		if (r < 0.0f || r > 1.0f || g < 0.0f || g > 1.0f || b < 0.0f || b > 1.0f)
			throw new GeneratorException(messages[0]);
		else
		{
			float[] color = new float[] { r, g, b };
			addFloatArrayValue(Attribute.COLOR, color);
		}
	}

	public void setPadding()
	{
		dirty = true;
		addFlag(Attribute.PADDING);
	}

	public void setPadding(float allSides)
	{
		addObjectValue(Attribute.PADDING, allSides);
	}

	public void setPadding(float above, float right,
			float below, float left)
	{
		float[] values = new float[] { above, right, below, left };
		addFloatArrayValue(Attribute.PADDING, values);
	}

	public void setSpaceBefore()
	{
		dirty = true;
		addFlag(Attribute.SPACEBEFORE);
	}

	public void setSpaceBefore(float value)
	{
		addObjectValue(Attribute.SPACEBEFORE, value);
	}

	public void setSpaceAfter()
	{
		dirty = true;
		addFlag(Attribute.SPACEAFTER);
	}

	public void setSpaceAfter(float value)
	{
		addObjectValue(Attribute.SPACEAFTER, value);
	}

	public void setStartIndent()
	{
		dirty = true;
		addFlag(Attribute.STARTINDENT);
	}

	public void setStartIndent(float value)
	{
		addObjectValue(Attribute.STARTINDENT, value);
	}

	public void setEndIndent()
	{
		dirty = true;
		addFlag(Attribute.ENDINDENT);
	}

	public void setEndIndent(float value)
	{
		addObjectValue(Attribute.ENDINDENT, value);
	}

	public void setTextIndent()
	{
		dirty = true;
		addFlag(Attribute.TEXTINDENT);
	}

	public void setTextIndent(float value)
	{
		addObjectValue(Attribute.TEXTINDENT, value);
	}

	public void setTextAlign()
	{
		dirty = true;
		addFlag(Attribute.TEXTALIGN);
	}

	public void setTextAlign(TextAlignAttribute value)
	{
		addObjectValue(Attribute.TEXTALIGN, value);
	}

	public void setBoundingBox()
	{
		dirty = true;
		addFlag(Attribute.BBOX);
	}

	public void setBoundingBox(float above, float right,
			float below, float left)
	{
		float[] boundingBoxValues = new float[] { above, right, below, left };
		addFloatArrayValue(Attribute.BBOX, boundingBoxValues);
	}

	public void setBoundingBox(BoundingBox box)
	{
		if (box.getCoordinates() == null)
			throw new GeneratorException(messages[5]);
		else
			addFloatArrayValue(Attribute.BBOX, box.getCoordinates());
	}

	public void setWidth()
	{
		dirty = true;
		addFlag(Attribute.WIDTH);
	}

	public void setAutoWidth()
	{
		addObjectValue(Attribute.WIDTH, messages[1]);
	}

	public void setWidth(float value)
	{
		addObjectValue(Attribute.WIDTH, value);
	}

	public void setHeight()
	{
		dirty = true;
		addFlag(Attribute.HEIGHT);
	}

	public void setAutoHeight()
	{
		addObjectValue(Attribute.HEIGHT, messages[1]);
	}

	public void setHeight(float value)
	{
		addObjectValue(Attribute.HEIGHT, value);
	}

	public void setBlockAlign()
	{
		dirty = true;
		addFlag(Attribute.BLOCKALIGN);
	}

	public void setBlockAlign(BlockAlign value)
	{
		addObjectValue(Attribute.BLOCKALIGN, value);
	}

	public void setInlineAlign()
	{
		dirty = true;
		addFlag(Attribute.INLINEALIGN);
	}

	public void setInlineAlign(InlineAlign value)
	{
		addObjectValue(Attribute.INLINEALIGN, value);
	}

	public void setTableCellBorderStyle()
	{
		dirty = true;
		addFlag(Attribute.TBORDERSTYLE);
	}

	public void setTableCellBorderStyle(BorderStyleAttribute allSides)
	{
		addObjectValue(Attribute.TBORDERSTYLE, allSides);
	}

	public void setTableCellBorderStyle(BorderStyleAttribute above,
			BorderStyleAttribute right, BorderStyleAttribute below,
			BorderStyleAttribute left)
	{
		String[] values = new String[] { above.toString(), right.toString(),
				below.toString(), left.toString() };
		addObjectValue(Attribute.TBORDERSTYLE, values);
	}

	public void setTableCellPadding()
	{
		dirty = true;
		addFlag(Attribute.TPADDING);
	}

	public void setTableCellPadding(float allSides)
	{
		addObjectValue(Attribute.TPADDING, allSides);
	}

	public void setTableCellPadding(float above, float right,
			float below, float left)
	{
		float[] padding = new float[] { above, right, below, left };
		addFloatArrayValue(Attribute.TPADDING, padding);
	}

	public void setLineHeight()
	{
		dirty = true;
		addFlag(Attribute.LINEHEIGHT);
	}

	public void setLineHeight(LineHeight height)
	{
		addObjectValue(Attribute.LINEHEIGHT, height);
	}

	public void setLineHeight(float height)
	{
		addObjectValue(Attribute.LINEHEIGHT, height);
	}

	public void setBaselineShift()
	{
		dirty = true;
		addFlag(Attribute.BASELINESHIFT);
	}

	public void setBaselineShift(float baselineShift)
	{
		addObjectValue(Attribute.BASELINESHIFT, baselineShift);
	}

	public void setTextDecorationType()
	{
		dirty = true;
		addFlag(Attribute.TEXTDECORATIONTYPE);
	}

	public void setTextDecorationType(TextDecorationType value)
	{
		addObjectValue(Attribute.TEXTDECORATIONTYPE, value);
	}

	public void setTextDecorationColor()
	{
		dirty = true;
		addFlag(Attribute.TEXTDECORATIONCOLOR);
	}

	/**
	 * Sets the text decoration color.
	 * @param value the color to use.
	 */
	public void setTextDecorationColor(RgbColor value)
	{
		float[] color = new float[] { value.getR(), value.getG(),
				value.getB() };
		addFloatArrayValue(Attribute.TEXTDECORATIONCOLOR, color);
	}

	public void setTextDecorationColor(float r, float g, float b)
	{
		if (r < 0.0f || r > 1.0f || g < 0.0f || g > 1.0f || b < 0.0f || b > 1.0f)
			throw new GeneratorException(messages[0]);
		else
		{
			float[] color = new float[] { r, g, b };
			addFloatArrayValue(Attribute.TEXTDECORATIONCOLOR, color);
		}
	}

	public void setTextDecorationThickness()
	{
		dirty = true;
		addFlag(Attribute.TEXTDECORATIONTHICKNESS);
	}

	public void setTextDecorationThickness(float value)
	{
		addObjectValue(Attribute.TEXTDECORATIONTHICKNESS, value);
	}

	public void setColumnCount()
	{
		dirty = true;
		addFlag(Attribute.COLUMNCOUNT);
	}

	public void setColumnCount(int columnCount)
	{
		addObjectValue(Attribute.COLUMNCOUNT, columnCount);
	}

	public void setColumnWidths()
	{
		dirty = true;
		addFlag(Attribute.COLUMNWIDTHS);
	}

	public void setColumnWidths(float width)
	{
		addObjectValue(Attribute.COLUMNWIDTHS, width);
	}

	public void setColumnWidths(float[] value)
	{
		addFloatArrayValue(Attribute.COLUMNWIDTHS, value);
	}

	public void setColumnGap()
	{
		dirty = true;
		addFlag(Attribute.COLUMNGAP);
	}

	public void setColumnGap(float gap)
	{
		addObjectValue(Attribute.COLUMNGAP, gap);
	}

	public void setColumnGap(float[] value)
	{
		addFloatArrayValue(Attribute.COLUMNGAP, value);
	}

	public void setGlyphOrientationVertical()
	{
		dirty = true;
		addFlag(Attribute.GLYPHORIENTATIONVERTICAL);
	}

	public void setAutoGlyphOrientationVertical()
	{
		addObjectValue(Attribute.GLYPHORIENTATIONVERTICAL, messages[1]);
	}

	public void setAutoGlyphOrientationVertical(int theta) {
		if (theta % 90 == 0 && -180 >= theta && theta <= 360)
			addObjectValue(Attribute.GLYPHORIENTATIONVERTICAL, theta);
		else
			throw new GeneratorException(messages[6]);
	}

	public void setRubyAlign()
	{
		dirty = true;
		addFlag(Attribute.RUBYALIGN);
	}

	public void setRubyAlign(RubyAlign value)
	{
		addObjectValue(Attribute.RUBYALIGN, value);
	}

	public void setRubyPosition()
	{
		dirty = true;
		addFlag(Attribute.RUBYPOSITION);
	}

	public void setRubyPosition(RubyPosition value)
	{
		addObjectValue(Attribute.RUBYPOSITION, value);
	}

	public void setRole(Role value)
	{
		addObjectValue(Attribute.ROLE, value);
	}

	public void setChecked()
	{
		dirty = true;
		addFlag(Attribute.CHECKED);
	}

	public void setChecked(Checked value)
	{
		addObjectValue(Attribute.CHECKED, value);
	}

	public void setDescription(String value)
	{
		addObjectValue(Attribute.DESC, value);
	}

	public void setListNumbering()
	{
		dirty = true;
		addFlag(Attribute.LISTNUMBERING);
	}
}
