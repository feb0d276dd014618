/*
 * Holds the tagged-PDF attributes of one structure element in a map keyed by Attribute, and writes
 * them as a dictionary whose /O entry names the owner. Setters store typed values. Their
 * no-argument forms instead store a null flag and mark the object explicit. writeElement,
 * writeElement2 and the table, cell, row, list-item and style methods fill those flags from a page
 * element through per-element compute methods, which fall back to createDefault. Bounding box,
 * width and height are also shared through the element's StructureElement object map, where
 * unionBox widens a shared box. writeTo expects every flag to be filled first.
 */
package com.dravomex.dynamicpdf;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.BackgroundImage;
import com.dravomex.dynamicpdf.pageelements.Cell2;
import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.Circle;
import com.dravomex.dynamicpdf.pageelements.FormattedTextArea;
import com.dravomex.dynamicpdf.pageelements.FormattedTextAreaStyle;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Line;
import com.dravomex.dynamicpdf.pageelements.Link;
import com.dravomex.dynamicpdf.pageelements.List;
import com.dravomex.dynamicpdf.pageelements.ListItem;
import com.dravomex.dynamicpdf.pageelements.Note;
import com.dravomex.dynamicpdf.pageelements.PageNumberingLabel;
import com.dravomex.dynamicpdf.pageelements.Path;
import com.dravomex.dynamicpdf.pageelements.Rectangle;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.Row;
import com.dravomex.dynamicpdf.pageelements.Table2;
import com.dravomex.dynamicpdf.pageelements.Table2DrawContext;
import com.dravomex.dynamicpdf.pageelements.Table;
import com.dravomex.dynamicpdf.pageelements.TableDrawContext;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;
import com.dravomex.dynamicpdf.pageelements.TextArea;
import com.dravomex.dynamicpdf.pageelements.barcoding.BarCode;
import com.dravomex.dynamicpdf.pageelements.barcoding.Dim2Barcode;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.FormElement;
import com.dravomex.dynamicpdf.text.TextLineList;
import java.util.HashMap;
import java.util.Iterator;

public class AttributeObject extends AttributeType
{
	/**
	 * Each of these eleven arrays holds the name that writeTo writes after /O for one
	 * AttributeOwner value: 0 selects layoutOwnerName and 10 selects css2OwnerName, in declaration
	 * order. The static block below assigns them.
	 */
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

	/**
	 * Texts built once when the class loads. Indexes 0, 2, 4, 5 and 6 serve as GeneratorException
	 * messages. Index 1 becomes a NameObject2 value in createDefault, setAutoWidth, setAutoHeight
	 * and setAutoGlyphOrientationVertical, and index 3 becomes one in createDefault for attribute
	 * 125.
	 */
	private static String[] messages = { decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")) };

	/**
	 * Static initializers run in textual order, so messages above is already built when this block
	 * assigns the owner-name arrays.
	 */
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

	/**
	 * Maps each Attribute to a PdfValue subclass or to null. A later put for the same key replaces
	 * the earlier entry, so a flag and a value for one attribute never exist side by side.
	 */
	private HashMap attributeValues = new HashMap();

	/**
	 * Set by every no-argument setter, and by copyFiltered when it leaves a flag in the copy.
	 * Nothing in this class sets it back to false. isExplicit reports it.
	 */
	private boolean dirty = false;

	/**
	 * Set by most layout-pass methods once they have shared or merged bounding box, height and
	 * width with the tag. While it is false, the per-key fill methods merge this element's box
	 * into the tag's shared entries for keys that already have values.
	 */
	private boolean layoutApplied = false;

	/**
	 * Chooses the /O name in writeTo and is passed unchanged to the objects that copy and
	 * copyFiltered build.
	 */
	private AttributeOwner owner;

	/**
	 * The owner's value is read before anything is stored, so a null owner fails here, and value
	 * 11 is refused with messages[4].
	 */
	public AttributeObject(AttributeOwner owner)
	{
		// owner value 11 cannot be used for an attribute object
		if (11 == owner.getValue())
			throw new GeneratorException(messages[4]);
		this.owner = owner;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it are seen by the fill methods
	 * and by writeTo.
	 */
	public HashMap getAttributes()
	{
		return attributeValues;
	}

	/**
	 * Counts the stored attributes, flags included. For example, a flagged BBOX plus a set COLOR
	 * gives 2.
	 */
	public int getKind()
	{
		return attributeValues.size();
	}

	/**
	 * Makes an independent AttributeObject with the same owner, flags and values.
	 */
	public AttributeObject copy()
	{
		AttributeObject newAttribute = new AttributeObject(owner);
		// Copies both state flags, so isExplicit and the merge-while-not-laid-out behavior carry
		// over to the copy.
		newAttribute.dirty = this.dirty;
		newAttribute.layoutApplied = this.layoutApplied;
		// HashMap.clone is shallow. Keys and PdfValue objects are shared, so a FloatArrayValue
		// that is later widened in place also changes in the original.
		newAttribute.attributeValues = (HashMap) this.attributeValues.clone();
		return newAttribute;
	}

	/**
	 * Fill pass used while writing. It dispatches on the element's kind to that type's per-key
	 * method. Each such method computes only keys whose value is null, and links bounding box,
	 * width and height with the element's tag object map.
	 */
	public void writeElement(TaggablePageElement pageElement, PageWriter pw)
	{
		// With no element, every flag falls back to createDefault with no PageWriter. A flagged
		// bounding box then throws, and attribute 213 gets width 0.
		if (pageElement == null)
		{
			fillDefaults();
			return;
		}
		else
		{
			// Kind codes pair with element classes as the casts show: for example 54 is Line, 48
			// is Table and 80 is Table2. A mismatched pairing would fail at the cast.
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
				updateTableValues((Table2) pageElement, pw);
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
			// Any other kind leaves the map exactly as it was.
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
		// Only keys that are present with a null value are filled. A key that is absent or already
		// has a value is left alone. The box sits at the aligned hint point, uses the lines' width
		// and the given height, and has no rotation.
		if (attributeValues.containsKey(Attribute.BBOX) && attributeValues.get(Attribute.BBOX) == null)
		{
			float x = writer.getDimensions().alignX(writer.getPage().getDimensions(), xHint, yHint);
			float y = writer.getDimensions().alignY(writer.getPage().getDimensions(), xHint, yHint);
			BoundingBox bbox = new BoundingBox(writer.getPage(), x, y, lines.getWidth(), height, 0.0f);
			Object o = new FloatArrayValue(this, bbox.getCoordinates());
			attributeValues.put(Attribute.BBOX, o);
		}
		if (attributeValues.containsKey(Attribute.HEIGHT) && attributeValues.get(Attribute.HEIGHT) == null)
			attributeValues.put(Attribute.HEIGHT, new FloatValue(this, height));
		if (attributeValues.containsKey(Attribute.WIDTH) && attributeValues.get(Attribute.WIDTH) == null)
			attributeValues.put(Attribute.WIDTH, new FloatValue(this, lines.getWidth()));
	}

	/**
	 * Needs to be able to fill in unset values.
	 */
	private void fillDefaults()
	{
		// Putting a value under a key that is already present does not change the map's structure,
		// so this iterator stays usable while flags are replaced.
		Iterator keys = attributeValues.keySet().iterator();
		while (keys.hasNext())
		{
			Object key = keys.next();
			// Only null entries change. Values set through the setters are kept as they are.
			if (attributeValues.get(key) == null)
				attributeValues.put(key, createDefault((Attribute) key, null));
		}
	}

	/**
	 * Creates the default value for the given attribute.
	 */
	private Object createDefault(Attribute attribute, PageWriter pw)
	{
		// Maps an attribute's numeric value to its default. Several values share one default, for
		// example 105, 106, 107, 112 and 115 all start at 0. pw is read only for 213 and may be
		// null.
		switch (attribute.getValue())
		{
		case 101:
			return new NameObject(this, WritingMode.LRTB);
		case 102:
		case 202:
			// 102 and 202 default to the color 1, 1, 1, while 104 and 114 below default to 0, 0,
			// 0.
			return new FloatArrayValue(this, new float[] { 1.0f, 1.0f, 1.0f });
		case 103:
		case 204:
		case 205:
		case 206:
		case 210:
		case 214:
			return new FloatValue(this, 0.0f);
		case 104:
		case 114:
			return new FloatArrayValue(this, new float[] { 0.0f, 0.0f, 0.0f });
		case 105:
		case 106:
		case 107:
		case 112:
		case 115:
			return new FloatValue(this, 0.0f);
		case 108:
			return new NameObject(this, TextAlignAttribute.START);
		case 109:
			return new NameObject(this, BlockAlign.BEFORE);
		case 110:
			return new NameObject(this, InlineAlign.START);
		case 111:
		case 203:
			return new NameObject(this, BorderStyleAttribute.NONE);
		case 113:
			return new NameObject(this, LineHeight.NORMAL);
		case 123:
		case 124:
		case 212:
			// 123, 124 and 212 start at the integer 1.
			return new IntValue(this, 1);
		case 116:
		case 208:
		case 209:
			// 116, 208 and 209 get messages[1], the same value that setAutoWidth and setAutoHeight
			// store. A flagged width or height filled with no element therefore looks like the
			// automatic setting.
			return new NameObject2(this, messages[1]);
		case 125:
			return new NameObject2(this, messages[3]);
		case 117:
			return new NameObject(this, RubyAlign.DISTRIBUTE);
		case 118:
			return new NameObject(this, RubyPosition.BEFORE);
		case 122:
			return new NameObject(this, ListNumbering.NONE);
		case 126:
			return new NameObject(this, Scope.ROW);
		case 120:
			return new NameObject(this, Checked.OFF);
		case 201:
			return new NameObject(this, Placement.INLINE);
		case 207:
			// A bounding box has no default. Filling a 207 flag here, for example from
			// fillDefaults, stops with a GeneratorException.
			throw new GeneratorException(messages[2]);
		case 211:
			return new NameObject(this, TextDecorationType.NONE);
		case 213:
			// Example: a page body 540 wide gives 540. With pw null, as fillDefaults passes, the
			// value is 0.
			float width = pw == null ? 0.0f : pw.getDimensions().getBody().getWidth();
			return new FloatValue(this, width);
		default:
			// Any attribute value not listed gets a NameObject2 built from a fixed literal.
			return new NameObject2(this, "");
		}
	}

	/**
	 * Pattern for every no-argument setter: mark the object explicit and store a null flag,
	 * replacing any value already there. The flag is then computed from the element or by
	 * createDefault.
	 */
	public void setPlacement()
	{
		dirty = true;
		addFlag(Attribute.PLACEMENT);
	}

	/**
	 * Pattern for every typed setter: replace a flag or an earlier value without touching dirty.
	 * isExplicit therefore stays false unless some no-argument setter ran before.
	 */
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

	/**
	 * Stores the three components as a FloatArrayValue. This overload does not check the 0 to 1
	 * range, unlike the float overload below.
	 */
	public void setBackgroundColor(RgbColor value)
	{
		float[] color = new float[] { value.getR(), value.getG(),
				value.getB() };
		addFloatArrayValue(Attribute.BACKGROUNDCOLOR, color);
	}

	public void setBackgroundColor(float r, float g, float b)
	{
		// Any component outside 0 to 1 throws messages[0] before anything is stored. For example
		// 0.5, 1.2, 0 throws and leaves the map unchanged.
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

	/**
	 * The four colors are kept in the order left, right, top, bottom as one RgbArrayValue. They
	 * replace a three-float color set by the other overloads, and are replaced by it.
	 */
	public void setBorderColor(RgbColor left, RgbColor right,
			RgbColor top, RgbColor bottom)
	{
		RgbColor[] colorValues = new RgbColor[] { left, right, top, bottom };
		addObjectValue(Attribute.BORDERCOLOR, colorValues);
	}

	/**
	 * A single color for every side is stored as three floats, the same form the float overload
	 * uses.
	 */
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
		// Each side's style is stored as its toString text, in the order left, right, top, bottom,
		// as a StringArrayObject rather than a NameObject.
		String[] values = new String[] { left.toString(), right.toString(),
				top.toString(), bottom.toString() };
		addObjectValue(Attribute.BORDERSTYLE, values);
	}

	public void setBorderThickness()
	{
		dirty = true;
		addFlag(Attribute.BORDERTHICKNESS);
	}

	/**
	 * A single thickness goes through the float overload of addObjectValue and becomes a
	 * FloatValue.
	 */
	public void setBorderThickness(float allSides)
	{
		addObjectValue(Attribute.BORDERTHICKNESS, allSides);
	}

	public void setBorderThickness(float left, float right,
			float above, float below)
	{
		// The order here is left, right, above, below. setPadding and setTableCellPadding instead
		// use above, right, below, left.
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

	/**
	 * One padding for all sides becomes a FloatValue, while the four-value overload below stores a
	 * FloatArrayValue under the same key.
	 */
	public void setPadding(float allSides)
	{
		addObjectValue(Attribute.PADDING, allSides);
	}

	public void setPadding(float above, float right,
			float below, float left)
	{
		// Sides are kept in the order above, right, below, left.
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

	/**
	 * The four numbers are stored as given, in the order above, right, below, left, with no check
	 * of their relation.
	 */
	public void setBoundingBox(float above, float right,
			float below, float left)
	{
		float[] boundingBoxValues = new float[] { above, right, below, left };
		addFloatArrayValue(Attribute.BBOX, boundingBoxValues);
	}

	public void setBoundingBox(BoundingBox box)
	{
		// Rejects a box whose coordinates are null with messages[5]. Otherwise the box's
		// coordinate array is wrapped in a FloatArrayValue.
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

	/**
	 * Stores messages[1] as a NameObject2 rather than a number. The value is not null, so the fill
	 * passes leave it alone. Layout methods that compare it by identity with the tag's WIDTH find
	 * no match and do not merge it.
	 */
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

	/**
	 * Same as setAutoWidth, for HEIGHT.
	 */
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
		// The table cell border styles are kept as text in the order above, right, below, left,
		// unlike setBorderStyle's left, right, top, bottom.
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

	/**
	 * Table cell padding uses the same side order as setPadding.
	 */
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

	/**
	 * A LineHeight enum is wrapped in a NameObject.
	 */
	public void setLineHeight(LineHeight height)
	{
		addObjectValue(Attribute.LINEHEIGHT, height);
	}

	/**
	 * A number is stored as a FloatValue under the same key as the enum form. The fill methods
	 * also produce a FloatValue leading when this attribute is flagged.
	 */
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

	/**
	 * The int overload stores an IntValue rather than a FloatValue.
	 */
	public void setColumnCount(int columnCount)
	{
		addObjectValue(Attribute.COLUMNCOUNT, columnCount);
	}

	public void setColumnWidths()
	{
		dirty = true;
		addFlag(Attribute.COLUMNWIDTHS);
	}

	/**
	 * One gap or width becomes a FloatValue, and an array becomes a FloatArrayValue. Either
	 * replaces the other under the same key.
	 */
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

	/**
	 * Stores messages[1] as a NameObject2, the automatic form, instead of an angle.
	 */
	public void setAutoGlyphOrientationVertical()
	{
		addObjectValue(Attribute.GLYPHORIENTATIONVERTICAL, messages[1]);
	}

	public void setAutoGlyphOrientationVertical(int theta) {
		// Accepts only multiples of 90 from -180 to 360. For example 270 and -180 pass, while 45
		// and -270 throw messages[6]. An accepted angle is stored as an IntValue.
		if (theta % 90 == 0 && -180 <= theta && theta <= 360)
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

	/**
	 * The Role goes through the Object overload and is wrapped in a NameObject.
	 */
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

	/**
	 * A String goes through the String overload and becomes a NameObject2, not a NameObject.
	 */
	public void setDescription(String value)
	{
		addObjectValue(Attribute.DESC, value);
	}

	public void setListNumbering()
	{
		dirty = true;
		addFlag(Attribute.LISTNUMBERING);
	}

	// ---- formerly AttributeObject.2.java ----
	// Holds the tagged-structure attributes of one element, keyed by Attribute, and writes them as a
	// dictionary with an /O owner entry. A null value is a flag: the attribute was requested without a
	// value, and a value for it is filled in later from the element.
	

	public void setListNumbering(ListNumbering listNumbering)
	{
		this.addObjectValue(Attribute.LISTNUMBERING , listNumbering);
	}
	
	public void setRowSpan()
	{
		this.dirty = true;
		addFlag(Attribute.ROWSPAN);
	}	
	
	public void setRowSpan(int x)
	{		
		this.addObjectValue(Attribute.ROWSPAN , x);
	}
	
	public void setColumnSpan()
	{
		this.dirty = true;
		this.addFlag(Attribute.COLSPAN );
	}
	
	public void setColumnSpan(int x)
	{
		this.addObjectValue(Attribute.COLSPAN , x);
	}

	public void setHeaders()
	{
		this.dirty = true;
		this.addFlag(Attribute.HEADERS);
	}	
	
	/**
	 * The header identifiers are wrapped together in one StringArrayObject.
	 */
	public void setHeaders(String[] x)
	{
		this.addObjectValue(Attribute.HEADERS , x);
	}	
	
	public void setScope()
	{
		this.dirty = true;
		this.addFlag(Attribute.SCOPE);
	}

	public void setScope(Scope x)
	{
		this.addObjectValue(Attribute.SCOPE, x);
	}
	
	public void setSummary(String x)
	{
		this.addObjectValue(Attribute.SUMMARY, x);
	}	
		

	/**
	 * The null value is the flag. Callers that should mark the object explicit set dirty
	 * themselves.
	 */
	private void addFlag(Attribute a)
	{
		this.attributeValues.put(a , null);
	}
	
	/**
	 * Java picks the overload from the argument's static type. Enums and other objects land here
	 * as NameObject, while float, int, String, String[] and RgbColor[] reach the typed overloads
	 * below.
	 */
	private void addObjectValue(Attribute a , Object val)
	{
		NameObject ae = new NameObject(this , val);
		this.attributeValues.put(a ,ae);
	}	
	
	/**
	 * A FloatArrayValue stored here may later be shared with a tag's object map, where
	 * updateBoundingBox changes its values in place.
	 */
	private void addFloatArrayValue(Attribute a , float[] val)
	{
		FloatArrayValue ae = new FloatArrayValue(this , val);
		this.attributeValues.put(a ,ae);
	}

	private void addIntArrayValue(Attribute a , int[] val)
	{
		IntArrayValue ae = new IntArrayValue(this , val);
		this.attributeValues.put(a ,ae);
	}	
	
	/**
	 * Also reached by int-free float arguments such as padding, thickness and indents.
	 */
	private void addObjectValue(Attribute a , float val)
	{
		FloatValue ae = new FloatValue(this , val);
		this.attributeValues.put(a ,ae);
	}	
	
	private void addObjectValue(Attribute a , int val)
	{
		IntValue ae = new IntValue(this , val);
		this.attributeValues.put(a ,ae);
	}
	
	/**
	 * Used for the messages[1] automatic values as well as plain text such as the description.
	 */
	private void addObjectValue(Attribute a , String val)
	{
		NameObject2 ae = new NameObject2(this , val);
		this.attributeValues.put(a ,ae);
	}
	
	private void addObjectValue(Attribute a , String[] val)
	{
		StringArrayObject ae = new StringArrayObject(this , val);
		this.attributeValues.put(a ,ae);
	}
	
	private void addObjectValue(Attribute a , RgbColor[] val)
	{
		RgbArrayValue ae = new RgbArrayValue(this , val);
		this.attributeValues.put(a ,ae);
	}	
	
	
	/**
	 * Writes nothing for an empty map. Otherwise it opens a dictionary, writes /O with the owner's
	 * name, then each key's name and value in HashMap iteration order, which is not fixed. Every
	 * value must already be a PdfValue, because a key still flagged with null has nothing to
	 * write.
	 */
	public void writeTo(DocumentWriter writer)
	{
		if (this.attributeValues.size() > 0)
		{
			writer.writeDictionaryOpen();
			
			writer.writeName((byte) 'O');
			
			// Owner values 0 to 10 each pick one name array. The constructor already refuses 11.
			switch (this.owner.getValue())
			{
				case 0:
					writer.writeName(AttributeObject.layoutOwnerName);
					break;
				case 1:
					writer.writeName(AttributeObject.listOwnerName);
					break;
				case 2:
					writer.writeName(AttributeObject.printFieldOwnerName);
					break;
				case 3:
					writer.writeName(AttributeObject.tableOwnerName);
					break;
				case 4:
					writer.writeName(AttributeObject.xmlOwnerName);
					break;					
				case 5:
					writer.writeName(AttributeObject.html320OwnerName);
					break;										
				case 6:
					writer.writeName(AttributeObject.html401OwnerName);
					break;										
				case 7:
					writer.writeName(AttributeObject.oebOwnerName);
					break;										
				case 8:
					writer.writeName(AttributeObject.rtfOwnerName);
					break;										
				case 9:
					writer.writeName(AttributeObject.css1OwnerName);
					break;	
				case 10:
					writer.writeName(AttributeObject.css2OwnerName);
					break;
			}

			Object key;
			for(Iterator i = this.attributeValues.keySet().iterator(); i.hasNext(); )
			{
				key = i.next();
				// write key name
				writer.writeName(key.toString());
				// write value
				PdfValue value = (PdfValue)this.attributeValues.get(key);
				value.writeTo(writer);
			}
			
			writer.writeDictionaryClose();
		}
	}
	
	/**
	 * Builds a copy that keeps only attributes numbered above 200, and returns null when none
	 * remain. An attribute whose value is the very object the parent map holds for it, compared
	 * with ==, becomes a flag in the copy so that it is recomputed there. Any flag the copy keeps
	 * marks it explicit.
	 */
	public AttributeObject copyFiltered(HashMap currentParents)
	{
		AttributeObject copy = new AttributeObject(this.getOwner());

		for(Iterator i = this.attributeValues.keySet().iterator(); i.hasNext(); )
		{
			Attribute check = (Attribute)i.next();
			
			if (check.getValue() > 200)
			{
				// Example: if currentParents maps BBOX to the same FloatArrayValue this object
				// holds, the copy gets BBOX mapped to null. A BBOX the parent does not hold is
				// copied as the same object. A null currentParents skips the test.
				if ( (currentParents != null) && (currentParents.get(check) == this.attributeValues.get(check)) )
				{
					copy.attributeValues.put(check ,null);
					copy.dirty = true;
				}
				else
				{
					Object val = this.attributeValues.get(check);
					
					copy.attributeValues.put(check , val);

					if (val == null)
					{
						copy.dirty = true;
					}					
				}
			}
		}
		
		// An empty result gives null rather than an empty object, so callers must check for it.
		if (copy.attributeValues.size() != 0)
		{
			return copy;
		}
		else
		{
			return null;
		}		
	}
	
	public AttributeOwner getOwner()
	{
		return this.owner;
	}

	/**
	 * True once any no-argument setter has run, or copyFiltered has left a flag. Typed setters
	 * alone leave it false.
	 */
	public boolean isExplicit()
	{
		return this.dirty;
	}
	
	/**
	 * Layout pass. It dispatches on the kind like writeElement, but to methods that compute
	 * bounding box, height and width, share them with the element's tag and then mark
	 * layoutApplied. Where a handler takes a parent argument, null is passed. Unlisted kinds
	 * change nothing.
	 */
	public void writeElement2(TaggablePageElement e , PageWriter writer)
	{
		switch (e.getKind())
		{	
			case 32:
				applyBarCodeLayout(writer , (BarCode)e , null);
				break; 
			case 33:
				applyDim2BarcodeLayout(writer , (Dim2Barcode)e , null);
				break;				
			case 48:
				applyTableAttributes(writer , (Table)e);
				break;		
			case 49:
				this.mergeRectangleLayout(writer, (Rectangle)e, null);
				break;		
			case 50:
				this.applyPathLayout(writer, (Path)e, null);
				break;		
			case 51:
				applyPageNumberingLabel(writer , (PageNumberingLabel)e , null);
				break;	
			case 52:
				applyNoteAttributes(writer , (Note)e , null);
				break;
			case 53:
				applyLinkWithParent(writer, (Link)e, null);
				break;
			case 54:
				this.mergeLineLayout(writer, (Line)e, null);
				break;
			case 55:
				applyImageAttributes(writer ,(Image)e);
				break;
			case 56:
				this.mergeCircleLayout(writer, (Circle)e, null);
				break;
			case 57:
				applyBackgroundLayout(writer , (BackgroundImage)e);
				break;
			case 64:
				applyFormElementWithParent(writer , (FormElement)e , null);
				break;
			case 65:
				applyTextArea(writer , (TextArea)e);
				break;
			case 66:
				applyLabel(writer , (Label)e);
				break;
			case 67:
				applyTextAreaWithParent(writer , (FormattedTextArea)e , null);
				break;
			case 68:
				applyChartAttributes(writer , (Chart)e);
				break;
			case 80:
				applyTableAttributes(writer , (Table2)e);
				break;
			case 96:
				applyListLayout(writer , (List)e , null);
				break;
		}
	}	
	

	/**
	 * Layout pass for a page-numbering label. Text attributes are filled only where null:
	 * decoration only for an underlined label, and alignment and indents only when the document
	 * tag asks for layout attributes. Bounding box, height and width go into the tag's object map,
	 * either as new entries or by widening existing ones. This object's own BBOX, HEIGHT and WIDTH
	 * are not touched.
	 */
	private void applyPageNumberingLabel(PageWriter writer, PageNumberingLabel pnl , AttributeObject pao)
	{
		// Without underline, a flagged decoration stays null here and is left for the per-key
		// pass.
		if ( (pnl.getUnderline()) && (this.attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null) )
		{
			this.attributeValues.put(Attribute.TEXTDECORATIONTYPE , this.computeLabelValue(pnl , writer , Attribute.TEXTDECORATIONTYPE));
		}
		
		// get returns null for a missing key as well as for a flag, so alignment and indents are
		// added here even if no one asked for them.
		if (writer.getDocument().getTag().getIncludeLayoutAttributes())
		{
			if (this.attributeValues.get(Attribute.TEXTALIGN) == null)
			{
				this.attributeValues.put(Attribute.TEXTALIGN , this.computeLabelValue(pnl , writer , Attribute.TEXTALIGN));
			}
	
			if (this.attributeValues.get(Attribute.STARTINDENT) == null)
			{
				this.attributeValues.put(Attribute.STARTINDENT , this.computeLabelValue(pnl , writer , Attribute.STARTINDENT));
			}		
	
			if (this.attributeValues.get(Attribute.ENDINDENT) == null)
			{
				this.attributeValues.put(Attribute.ENDINDENT , this.computeLabelValue(pnl , writer , Attribute.ENDINDENT));
			}
		}
		
		// The label's tag is cast to StructureElement, whose object map holds the entries shared
		// by every element with this tag.
		StructureElement se = (StructureElement)pnl.getTag();
		
		HashMap inheritedValues = se.getObjectMap();		

		// box is computed once. It is used both as a new BBOX entry and as the box merged into
		// entries that already exist.
		FloatArrayValue box = (FloatArrayValue)this.computeLabelValue(pnl , writer , Attribute.BBOX);

		if (!inheritedValues.containsKey(Attribute.BBOX))
		{
			inheritedValues.put(Attribute.BBOX , box);
		}
		else
		{					
			this.updateBoundingBox(se , Attribute.BBOX , box , false);
		}
		
		if (!inheritedValues.containsKey(Attribute.VARIABLE_BBOX))
		{
			Object height = this.computeLabelValue(pnl , writer , Attribute.HEIGHT);
			
			// When BBOX was also new, box now sits under both BBOX and VARIABLE_BBOX, so those two
			// entries share one object.
			inheritedValues.put(Attribute.VARIABLE_BBOX , box);

			inheritedValues.put(Attribute.HEIGHT , height);
		}
		else
		{
			// false makes updateBoundingBox widen VARIABLE_BBOX with box before HEIGHT is reset
			// from it.
			this.updateBoundingBox(se , Attribute.HEIGHT , box , false);
		}
		
		if (!inheritedValues.containsKey(Attribute.WIDTH))
		{
			Object width = this.computeLabelValue(pnl , writer , Attribute.WIDTH);			

			inheritedValues.put(Attribute.WIDTH , width);
		}
		else
		{
			// true skips a second VARIABLE_BBOX union, so only WIDTH is set, from index 2 minus
			// index 0 of that box.
			this.updateBoundingBox(se , Attribute.WIDTH , box , true);
		}
		
		// From here on, the per-key fill pass stops merging valued keys for this object.
		this.layoutApplied = true;
	}
	
	/**
	 * Per-key pass for a label. Each flagged attribute is computed by computeLabelValue. For 207,
	 * 208 and 209 the tag decides: if it lacks the key, the new value is shared into it; if not,
	 * this object adopts the tag's value. Keys that already have values are merged into the tag
	 * while layoutApplied is false.
	 */
	private void fillLabelValues(PageNumberingLabel pnl , PageWriter writer)
	{
		StructureElement se = (StructureElement)pnl.getTag();
		
		HashMap inheritedValues = se.getObjectMap();		

		// Becomes true after the first updateBoundingBox call widens VARIABLE_BBOX, so later
		// height or width keys in this loop only recompute from it.
		boolean boxTried = false;
		for(Iterator i = this.attributeValues.keySet().iterator(); i.hasNext(); )
		{
			Attribute check = (Attribute)i.next();
			
			// Only flags are computed. Values set earlier are kept as they are.
			if (this.attributeValues.get(check) == null)
			{
				Object obj = this.computeLabelValue(pnl, writer , check);
				
				this.attributeValues.put(check , obj);
				
				// 207: bounding box, 208: width, 209: height
				if ((check.getValue() == 207) || (check.getValue() == 208) || (check.getValue() == 209))
				{
					if (!inheritedValues.containsKey(check))
					{
						if (check.getValue() == 207)
						{
							inheritedValues.put(check , obj);
						}
						
						if ((check.getValue() == 209) || (check.getValue() == 208))
						{
							// The box for VARIABLE_BBOX is built the same way as
							// computeLabelValue's 207 case, and is stored only when the tag has
							// none yet.
							FloatArrayValue data = new FloatArrayValue(this, new BoundingBox(writer.getPage(),writer.getDimensions().alignX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), pnl.getWidth(), pnl.getHeight(), pnl.getAngle()).getCoordinates());
		
							if (!inheritedValues.containsKey(Attribute.VARIABLE_BBOX))
							{
								inheritedValues.put(Attribute.VARIABLE_BBOX , data);
							}
		
							// computeLabelValue gives a FloatValue for 208 and 209, so obj is
							// normally set already. These lines cover a null result.
							if ((check.getValue() == 209) && (obj == null))
							{
								obj = new FloatValue(this , pnl.getHeight());
							}
				
							if ((check.getValue() == 208) && (obj == null))
							{
								obj = new FloatValue(this , pnl.getWidth());
							}		
			
							inheritedValues.put(check, obj);
						}
					}
					else
					{			
						// The tag already holds this attribute, so this object drops its new value
						// and adopts the tag's shared one.
						Object inheritedValue = inheritedValues.get(check);	
						
						this.attributeValues.put(check , inheritedValue);												
					}					
				}
			}
			else if ( (!this.layoutApplied) && (inheritedValues.containsKey(check)) )
			{	
				// A fresh box for each valued key. updateBoundingBox ignores attributes other than
				// 207, 208 and 209.
				FloatArrayValue data = new FloatArrayValue(this, new BoundingBox(writer.getPage(),writer.getDimensions().alignX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), pnl.getWidth(), pnl.getHeight(), pnl.getAngle()).getCoordinates());
		
				boxTried = this.updateBoundingBox(se , check , data , boxTried);				
			}
		}
	}
	
	/**
	 * Computes one label attribute from its geometry, alignment, underline and color. Anything not
	 * listed comes from createDefault with the writer.
	 */
	private Object computeLabelValue(PageNumberingLabel pnl, PageWriter writer , Attribute check)
	{
		switch (check.getValue())
		{
			case 207: // bounding box
				FloatArrayValue data = new FloatArrayValue(this , new BoundingBox(writer.getPage() , writer.getDimensions().alignX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), pnl.getWidth(), pnl.getHeight(), pnl.getAngle()).getCoordinates());
				return data;				
			case 108: // text alignment
				// Alignment values 1 to 5 map to START, CENTER, END and JUSTIFY, with 4 and 5 both
				// giving JUSTIFY. Any other value gives a NameObject2 from a literal.
				switch (pnl.getAlign().getValue())
				{
					case 1:
						return new NameObject(this , TextAlignAttribute.START);
					case 2:
						return new NameObject(this , TextAlignAttribute.CENTER);
					case 3:
						return new NameObject(this , TextAlignAttribute.END);
					case 4:
						return new NameObject(this , TextAlignAttribute.JUSTIFY);
					case 5:
						return new NameObject(this , TextAlignAttribute.JUSTIFY);
				}				
				return new NameObject2(this, "");
			case 208: // width
				return new FloatValue(this , pnl.getWidth());					
			case 209: // height
				return new FloatValue(this , pnl.getHeight());
			case 211: // text decoration
				return new NameObject(this, (pnl.getUnderline() ? TextDecorationType.UNDERLINE : TextDecorationType.NONE));	
			case 105: // offset of the label's left side from the page's left side
				// Example: edge left 0, left margin 36 and an aligned X of 50 give a start indent
				// of 86.
				return new FloatValue(this , writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()));
			case 106: // distance from the label's right side to the page's right side
				// Example: page width 612, edge 0, margin 36, aligned X 50 and label width 200
				// give 612 - 286 = 326.
				return new FloatValue(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()) + pnl.getWidth()));				
			case 104: // text color
			case 114:
				// 104 and 114 both take the label's text color converted to RGB.
				RgbColor rgbTextColor = pnl.getTextColor().toRgb();  
				return new FloatArrayValue(this, new float[] {rgbTextColor.getR(),rgbTextColor.getG(),rgbTextColor.getB()});
		}	
		
		return this.createDefault(check , writer);
	}
	
	/**
	 * Layout pass for a background image. Each of BBOX, HEIGHT and WIDTH is created and shared
	 * with the tag when this object's value is null and the tag has no entry. When this object
	 * holds the very object the tag holds, the new box is merged into it. HEIGHT and WIDTH are
	 * handled only when the document tag asks for layout attributes.
	 */
	private void applyBackgroundLayout(PageWriter writer, BackgroundImage bi)
	{
		StructureElement se = (StructureElement)bi.getTag();
		
		HashMap inheritedValues = se.getObjectMap();		

		// box serves for merging and as VARIABLE_BBOX. BBOX gets a separately computed object just
		// below, so the BBOX and VARIABLE_BBOX entries are distinct objects.
		FloatArrayValue box = (FloatArrayValue)this.computeBackgroundValue(bi , writer , Attribute.BBOX);

		// Both conditions are needed. A value this object already has, or an entry the tag already
		// has, stops a new box from being made.
		if ( (this.attributeValues.get(Attribute.BBOX) == null) && (!inheritedValues.containsKey(Attribute.BBOX)) )
		{
			Object value = this.computeBackgroundValue(bi , writer , Attribute.BBOX);

			this.attributeValues.put(Attribute.BBOX , value);
			
			inheritedValues.put(Attribute.BBOX , value);
		}
		else if (this.attributeValues.get(Attribute.BBOX) == inheritedValues.get(Attribute.BBOX))
		{					
			// Reached only when this object's BBOX is the same object as the tag's. If this
			// object's BBOX is null but the tag has one, neither branch runs and this object's
			// BBOX stays null.
			this.attributeValues.put(Attribute.BBOX , inheritedValues.get(Attribute.BBOX));
			
			this.updateBoundingBox(se , Attribute.BBOX , box , false);
		}
		
		// Without layout attributes, height and width are skipped, but layoutApplied is still set
		// at the end.
		if (writer.getDocument().getTag().getIncludeLayoutAttributes())
		{		
			// HEIGHT is created together with VARIABLE_BBOX. The test is on VARIABLE_BBOX, so an
			// existing variable box blocks a new HEIGHT.
			if ( (this.attributeValues.get(Attribute.HEIGHT) == null) && (!inheritedValues.containsKey(Attribute.VARIABLE_BBOX)) )
			{
				Object height = this.computeBackgroundValue(bi , writer , Attribute.HEIGHT);
	
				this.attributeValues.put(Attribute.HEIGHT , height);
				
				// The shared variable box starts as this image's box. updateBoundingBox later
				// widens it with other elements of the same tag.
				inheritedValues.put(Attribute.VARIABLE_BBOX , box);
	
				inheritedValues.put(Attribute.HEIGHT , height);
			}
			else if (this.attributeValues.get(Attribute.HEIGHT) == inheritedValues.get(Attribute.HEIGHT))
			{
				this.attributeValues.put(Attribute.HEIGHT , inheritedValues.get(Attribute.HEIGHT));
				
				this.updateBoundingBox(se , Attribute.HEIGHT , box , false);
			}
			
			// Adding a new WIDTH ends the method early after setting layoutApplied.
			if ( (this.attributeValues.get(Attribute.WIDTH) == null) && (!inheritedValues.containsKey(Attribute.WIDTH)) )
			{
				Object width = this.computeBackgroundValue(bi , writer , Attribute.WIDTH);
	
				this.attributeValues.put(Attribute.WIDTH , width);
				
				inheritedValues.put(Attribute.WIDTH , width);
				
				this.layoutApplied = true;
				return;
			}
			else if (this.attributeValues.get(Attribute.WIDTH) == inheritedValues.get(Attribute.WIDTH))
			{
				this.attributeValues.put(Attribute.WIDTH , inheritedValues.get(Attribute.WIDTH));
				
				this.updateBoundingBox(se , Attribute.WIDTH , box , true);
			}
		}
		
		// Also reached when HEIGHT and WIDTH were skipped or merged.
		this.layoutApplied = true;
	}
	
	/**
	 * The image's area comes from the page body when getUseMargins is true, or from the page edge
	 * otherwise, minus the paddings. Example with margins: a body of 540 by 720 with paddings 10
	 * left, 20 right, 5 top and 15 bottom gives width 510, height 700, left 10 and top 5.
	 */
	private Object computeBackgroundValue(BackgroundImage bi, PageWriter writer , Attribute check)
	{
		float height = 0;
		float width = 0;
		float left = 0;
		float top = 0;
		
		if (bi.getUseMargins())
		{
			width = writer.getDimensions().getBody().getWidth() - bi.getRightPadding() - bi.getLeftPadding();
			height = writer.getDimensions().getBody().getHeight() - bi.getTopPadding() - bi.getBottomPadding();
			left = bi.getLeftPadding();
			top = bi.getTopPadding();				
		}
		else
		{
			// Without margins, the edge's left and top offsets are added to the paddings. With
			// margins, left and top are the paddings alone.
			width = writer.getDimensions().getEdge().getWidth() - bi.getRightPadding() - bi.getLeftPadding();
			height = writer.getDimensions().getEdge().getHeight() - bi.getTopPadding() - bi.getBottomPadding();
			left = writer.getDimensions().getEdge().getLeft() + bi.getLeftPadding();
			top = writer.getDimensions().getEdge().getTop() + bi.getTopPadding();
		}	
		
		// Only 207, 208 and 209 use the area. Every other attribute comes from createDefault.
		switch (check.getValue())
		{
			case 207: // bounding box
				FloatArrayValue data = new FloatArrayValue(this , new BoundingBox(writer.getPage() , writer.getDimensions().alignX(writer.getPage().getDimensions(), left, top), writer.getDimensions().alignY(writer.getPage().getDimensions(), left, top), width, height, 0.0F).getCoordinates());
				return data;		
			case 208: // width
				return new FloatValue(this , width);					
			case 209: // height
				return new FloatValue(this , height);				
		}	
		
		return this.createDefault(check , writer);
	}

	// ---- formerly AttributeObject.3.java ----
	// Holds values keyed by Attribute for one tagged element. A null value marks an attribute still to
	// be computed from the page element at write time. BBOX, WIDTH and HEIGHT are also mirrored into
	// the owning structure element's object map so elements sharing that owner see the same values.



    private static byte[] byteTable;
    private static byte[] extraTable;
    private static byte[] indexTable;
    private static byte[] charTable;
    private static byte[] tailTable;

    /**
     * Per-key pass for a background image, with the same steps as fillLabelValues. Flags are
     * computed, layout keys are shared with the tag or taken from it, and keys that already have
     * values are merged into the tag while layoutApplied is false.
     */
    private void applyBackgroundImage(BackgroundImage backgroundImage, PageWriter pageWriter) {
        HashMap objectMap;
        StructureElement owner = (StructureElement) backgroundImage.getTag();
        objectMap = owner.getObjectMap();
        Iterator i = attributeValues.keySet().iterator();
        // Computed once up front and reused for every updateBoundingBox call and any VARIABLE_BBOX
        // entry in the loop. computeBackgroundValue must return FloatArrayValue for BBOX.
        FloatArrayValue bbox = (FloatArrayValue) computeBackgroundValue(backgroundImage, pageWriter, Attribute.BBOX);

        // Turns true after the first union of VARIABLE_BBOX in this call, so later height or width
        // keys only recompute from it.
        boolean variableBoundsUpdated = false;

        while (i.hasNext()) {

            Attribute attribute = (Attribute) i.next();
            // Only flagged keys are computed. Set values go to the merge branch instead.
            if (attributeValues.get(attribute) == null) {
                Object value = computeBackgroundValue(backgroundImage, pageWriter, attribute);
                attributeValues.put(attribute, value);
                // 207 = BBOX, 208 = WIDTH, 209 = HEIGHT
                if (attribute.getValue() == 207
                    || attribute.getValue() == 208
                    || attribute.getValue() == 209) {

                    // The tag has no entry yet, so this element's value becomes the shared one.
                    if (!objectMap.containsKey(attribute)) {
                        // Layout attributes are stored on the structure element's object map
                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, value);
                        }
                        if (attribute.getValue() == 208
                            || attribute.getValue() == 209) {

                            // VARIABLE_BBOX must exist before updateBoundingBox handles HEIGHT or
                            // WIDTH, so it is added with the first of them.
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }
                            objectMap.put(attribute, value);
                        }
                    }
                    else {
                        // The tag already has the key, so this object switches to the tag's shared
                        // value.
                        Object objectValue = objectMap.get(attribute);
                        attributeValues.put(attribute, objectValue);
                    }
                }
            }
            else if (!layoutApplied) {
                // Merged only while layoutApplied is false, and only for keys the tag holds.
                if (objectMap.containsKey(attribute)) {
                    variableBoundsUpdated = updateBoundingBox(owner, attribute, bbox, variableBoundsUpdated);
                }
            }
        }
    }

    /**
     * Layout pass for a list, following the same three steps as applyBackgroundLayout, with values
     * from createListAttribute.
     */
    private void applyListLayout(PageWriter pageWriter, com.dravomex.dynamicpdf.pageelements.List list, AttributeObject attributeObject) {
        HashMap objectMap;
        StructureElement owner = (StructureElement) list.getTag();
        objectMap = owner.getObjectMap();
        // Only set the BBOX, WIDTH and HEIGHT as object attributes
        FloatArrayValue bbox = (FloatArrayValue) createListAttribute(list, pageWriter, Attribute.BBOX);
        // Creates BBOX only when neither this object nor the tag has one.
        if ((attributeValues.get(Attribute.BBOX) == null) && !objectMap.containsKey(Attribute.BBOX)) {
            // Computed again rather than reusing bbox, so the BBOX entry and a VARIABLE_BBOX entry
            // made from bbox stay separate objects.
            Object value = createListAttribute(list, pageWriter, Attribute.BBOX);
            attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        }
        else if (attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            // The values are already the same object here. The put keeps them shared, and the
            // merge widens that shared box with bbox.
            attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            updateBoundingBox(owner, Attribute.BBOX, bbox, false);
        }
        // A missing document-tag setting for layout attributes skips height and width entirely.
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            if ((attributeValues.get(Attribute.HEIGHT) == null) && !objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                Object value = createListAttribute(list, pageWriter, Attribute.HEIGHT);
                attributeValues.put(Attribute.HEIGHT, value);
                // VARIABLE_BBOX starts as this list's box, and HEIGHT is later recomputed from it
                // after each merge.
                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            }
            else if (attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                updateBoundingBox(owner, Attribute.HEIGHT, bbox, false);
            }
            // WIDTH reuses the VARIABLE_BBOX created with HEIGHT, so the merge below passes true
            // to avoid uniting it twice.
            if ((attributeValues.get(Attribute.WIDTH) == null) && !objectMap.containsKey(Attribute.WIDTH)) {
                Object value = createListAttribute(list, pageWriter, Attribute.WIDTH);
                attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            }
            else if (attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                updateBoundingBox(owner, Attribute.WIDTH, bbox, true);
            }
        }
        // Set even when no entry was added or merged.
        layoutApplied = true;
    }

    /**
     * List values: writing mode from right-to-left, decoration from strike-through, and box and
     * size from the list's position, dimensions and angle. Everything else comes from
     * createDefault.
     */
    private Object createListAttribute(com.dravomex.dynamicpdf.pageelements.List list, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 101 /* WritingMode */:
            // Right-to-left gives RLTB, otherwise LRTB.
            value = new NameObject(this, list.getRightToLeft() ? WritingMode.RLTB : WritingMode.LRTB);
            break;
        case 211 /* TextDecorationType */:
            // Strike-through gives LINETHROUGH. A list's underline is not consulted here.
            value = new NameObject(this, list.getStrikethrough() ? TextDecorationType.LINETHROUGH : TextDecorationType.NONE);
            break;
        case 207 /* BBOX */:
            // The box uses the position aligned through the writer's dimensions, the list's width
            // and height, and its angle.
            value = new FloatArrayValue(
                this,
                new BoundingBox(
                    pageWriter.getPage(),
                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                    list.getWidth(),
                    list.getHeight(),
                    list.getAngle()
                ).getCoordinates()
            );
            break;
        case 209 /* HEIGHT */:
            value = new FloatValue(this, list.getHeight());
            break;
        case 208 /* WIDTH */:
            value = new FloatValue(this, list.getWidth());
            break;
        default:
            // Any attribute not listed above, including colors, comes from createDefault.
            value = createDefault(attribute, pageWriter);
        }
        return value;
    }

    /**
     * Per-key pass for a list. Unlike the background version, the box used for VARIABLE_BBOX and
     * for merging is rebuilt at each use instead of being computed once.
     */
    private void applyListAttributes(com.dravomex.dynamicpdf.pageelements.List list, PageWriter pageWriter) {
        boolean variableBoundsUpdated = false;
        HashMap objectMap;
        StructureElement owner = (StructureElement) list.getTag();

        objectMap = owner.getObjectMap();

        for (Iterator i = attributeValues.keySet().iterator(); i.hasNext(); ) {
            Attribute attribute = (Attribute) i.next();
            // Flagged keys are computed, while valued keys fall through to the merge branch.
            if (attributeValues.get(attribute) == null) {
                Object value = createListAttribute(list, pageWriter, attribute);
                attributeValues.put(attribute, value);

                // 207 = BBOX, 208 = WIDTH, 209 = HEIGHT
                if (attribute.getValue() == 207
                    || attribute.getValue() == 208
                    || attribute.getValue() == 209) {

                    // For layout keys, the tag's existing entry wins over the newly computed one.
                    if (!objectMap.containsKey(attribute)) {
                        // Layout attributes are stored on the structure element's object map
                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, value);
                        }
                        if (attribute.getValue() == 208 || attribute.getValue() == 209) {
                            // Built only for height and width, and stored only if the tag has no
                            // VARIABLE_BBOX yet.
                            FloatArrayValue bbox = new FloatArrayValue(
                                this,
                                new BoundingBox(
                                    pageWriter.getPage(),
                                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                                    pageWriter.getPage().getDimensions().alignY(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                                    list.getWidth(),
                                    list.getHeight(),
                                    list.getAngle()
                                ).getCoordinates()
                            );
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }
                            objectMap.put(attribute, value);
                        }
                    }
                    else {
                        // This object adopts the tag's value, so later merges change what both
                        // maps see.
                        Object objectValue = objectMap.get(attribute);
                        attributeValues.put(attribute, objectValue);
                    }
                }
            }
            else if (!layoutApplied) {
                // Each merge builds its own box. variableBoundsUpdated keeps VARIABLE_BBOX from
                // being widened twice in one call.
                if (objectMap.containsKey(attribute)) {
                    variableBoundsUpdated =
                        updateBoundingBox(
                            owner,
                            attribute,
                            new FloatArrayValue(
                                this,
                                new BoundingBox(
                                    pageWriter.getPage(),
                                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                                    list.getWidth(),
                                    list.getHeight(),
                                    list.getAngle()
                                ).getCoordinates()
                            ),
                            variableBoundsUpdated
                        );
                }
            }
        }
    }

    /**
     * Layout pass for a two-dimensional barcode, with the same steps as applyListLayout. Sizes
     * come from the symbol width and height.
     */
    private void applyDim2BarcodeLayout(PageWriter pageWriter, Dim2Barcode dim2Barcode, AttributeObject attributeObject) {
        HashMap objectMap;

        StructureElement owner = (StructureElement) dim2Barcode.getTag();
        objectMap = owner.getObjectMap();
        // Computed once and used for merging and for VARIABLE_BBOX.
        FloatArrayValue bbox = (FloatArrayValue) createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.BBOX);
        // A null own value and no tag entry mean this barcode is the first to supply the box.
        if ((attributeValues.get(Attribute.BBOX) == null) && !objectMap.containsKey(Attribute.BBOX)) {
            Object value = createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.BBOX);
            attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        }
        else if (attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            updateBoundingBox(owner, Attribute.BBOX, bbox, false);
        }
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // HEIGHT is tied to VARIABLE_BBOX: both are added together when the variable box is
            // missing.
            if ((attributeValues.get(Attribute.HEIGHT) == null) && !objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                Object value = createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.HEIGHT);
                attributeValues.put(Attribute.HEIGHT, value);

                // The same bbox object may later be widened in place by other elements of this
                // tag.
                objectMap.put(Attribute.VARIABLE_BBOX, bbox);

                objectMap.put(Attribute.HEIGHT, value);
            }

            else if (attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                updateBoundingBox(owner, Attribute.HEIGHT, bbox, false);
            }

            // WIDTH is added when neither side has it, otherwise merged only when shared by
            // identity.
            if ((attributeValues.get(Attribute.WIDTH) == null) && !objectMap.containsKey(Attribute.WIDTH)) {
                Object value = createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.WIDTH);
                attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            }
            else if (attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                updateBoundingBox(owner, Attribute.WIDTH, bbox, true);
            }
        }
        layoutApplied = true;
    }

    /**
     * 104 gives the barcode color as RGB. The box and sizes use getSymbolWidth and
     * getSymbolHeight, at the aligned position and with the barcode's angle.
     */
    private Object createDim2BarcodeAttribute(Dim2Barcode dim2Barcode, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 104:
            // The color is converted to RGB first, so any color space becomes three floats.
            RgbColor color = dim2Barcode.getColor().toRgb();
            value = new FloatArrayValue(this, new float[] { color.getR(), color.getG(), color.getB() });
            break;
        case 207 /* BBOX */:
            value = new FloatArrayValue(
                this,
                new BoundingBox(
                    pageWriter.getPage(),
                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), dim2Barcode.getX(), dim2Barcode.getY()),
                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), dim2Barcode.getX(), dim2Barcode.getY()),
                    dim2Barcode.getSymbolWidth(),
                    dim2Barcode.getSymbolHeight(),
                    dim2Barcode.getAngle()
                ).getCoordinates()
            );
            break;
        case 209 /* HEIGHT */:
            // The symbol height, not an outer height, is reported.
            value = new FloatValue(this, dim2Barcode.getSymbolHeight());
            break;
        case 208 /* WIDTH */:
            value = new FloatValue(this, dim2Barcode.getSymbolWidth());
            break;
        default:
            value = createDefault(attribute, pageWriter);
        }
        return value;
    }

    /**
     * Per-key pass for a two-dimensional barcode. bbox is computed once and serves both as
     * VARIABLE_BBOX and as the merge box.
     */
    private void applyDim2BarcodeAttributes(Dim2Barcode dim2Barcode, PageWriter pageWriter) {
        boolean variableBoundsUpdated = false;
        HashMap objectMap;
        StructureElement owner = (StructureElement) dim2Barcode.getTag();
        objectMap = owner.getObjectMap();
        // Precomputed so that merges for every key in the loop use the same box.
        FloatArrayValue bbox = (FloatArrayValue) createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.BBOX);
        for (Iterator i = attributeValues.keySet().iterator(); i.hasNext(); ) {
            Attribute attribute = (Attribute) i.next();
            if (attributeValues.get(attribute) == null) {
                Object value = createDim2BarcodeAttribute(dim2Barcode, pageWriter, attribute);
                attributeValues.put(attribute, value);
                // 207 = BBOX, 208 = WIDTH, 209 = HEIGHT
                if (attribute.getValue() == 207
                    || attribute.getValue() == 208
                    || attribute.getValue() == 209) {

                    if (!objectMap.containsKey(attribute)) {
                        // Layout attributes are stored on the structure element's object map
                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, value);
                        }
                        if (attribute.getValue() == 208 || attribute.getValue() == 209) {
                            // The first height or width key to reach the tag creates the variable
                            // box.
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }
                            objectMap.put(attribute, value);
                        }
                    }
                    else {
                        Object objectValue = objectMap.get(attribute);
                        attributeValues.put(attribute, objectValue);
                    }
                }
            }
            else if (!layoutApplied) {
                // Only keys the tag already holds are merged, with the union of VARIABLE_BBOX done
                // at most once per call.
                if (objectMap.containsKey(attribute)) {
                    variableBoundsUpdated =
                        updateBoundingBox(owner, attribute, bbox, variableBoundsUpdated);
                }
            }
        }
    }

    /**
     * Layout pass for a linear barcode. Unlike most layout methods, a new HEIGHT is made when the
     * tag lacks HEIGHT rather than VARIABLE_BBOX, and VARIABLE_BBOX is then set to bbox whether or
     * not it was present.
     */
    private void applyBarCodeLayout(PageWriter pageWriter, BarCode barcode, AttributeObject attributeObject) {
        HashMap objectMap;
        StructureElement owner = (StructureElement) barcode.getTag();
        objectMap = owner.getObjectMap();
        // Computed once for merging and for the variable box.
        FloatArrayValue bbox = (FloatArrayValue) createBarCodeAttribute(barcode, pageWriter, Attribute.BBOX);
        if ((attributeValues.get(Attribute.BBOX) == null) && !objectMap.containsKey(Attribute.BBOX)) {
            Object value = createBarCodeAttribute(barcode, pageWriter, Attribute.BBOX);
            attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        }
        else if (attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            updateBoundingBox(owner, Attribute.BBOX, bbox, false);
        }
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // The test here is on HEIGHT itself, so a tag with a VARIABLE_BBOX but no HEIGHT still
            // gets one.
            if ((attributeValues.get(Attribute.HEIGHT) == null) && !objectMap.containsKey(Attribute.HEIGHT)) {
                Object value = createBarCodeAttribute(barcode, pageWriter, Attribute.HEIGHT);
                attributeValues.put(Attribute.HEIGHT, value);
                // Overwrites any VARIABLE_BBOX the tag already had.
                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            }
            else if (attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                updateBoundingBox(owner, Attribute.HEIGHT, bbox, false);
            }
            // Same pattern as HEIGHT: create when missing on both sides, merge when shared by
            // identity.
            if (((attributeValues.get(Attribute.WIDTH) == null) && !objectMap.containsKey(Attribute.WIDTH))) {
                Object value = createBarCodeAttribute(barcode, pageWriter, Attribute.WIDTH);
                attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            }
            else if (attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                updateBoundingBox(owner, Attribute.WIDTH, bbox, true);
            }
        }
        layoutApplied = true;
    }

    /**
     * Width comes from getSymbolWidth and height from getHeight, and the box uses the same pair at
     * the aligned position and angle.
     */
    private Object createBarCodeAttribute(BarCode barcode, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 104:
            RgbColor color = barcode.getColor().toRgb();
            value = new FloatArrayValue(this, new float[] { color.getR(), color.getG(), color.getB() });
            break;
        case 209 /* HEIGHT */:
            // Height comes from getHeight while width below uses getSymbolWidth.
            value = new FloatValue(this, barcode.getHeight());
            break;
        case 208 /* WIDTH */:
            value = new FloatValue(this, barcode.getSymbolWidth());
            break;
        case 207 /* BBOX */:
            // Built from the same width and height as 208 and 209, so the box and the size values
            // agree.
            value = new FloatArrayValue(
                this,
                new BoundingBox(
                    pageWriter.getPage(),
                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), barcode.getX(), barcode.getY()),
                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), barcode.getX(), barcode.getY()),
                    barcode.getSymbolWidth(),
                    barcode.getHeight(),
                    barcode.getAngle()
                ).getCoordinates()
            );
            break;
        default:
            value = createDefault(attribute, pageWriter);
        }
        return value;
    }

    /**
     * Per-key pass for a linear barcode, the same flow as applyDim2BarcodeAttributes with
     * createBarCodeAttribute.
     */
    private void applyBarCodeAttributes(BarCode barcode, PageWriter pageWriter) {
        boolean variableBoundsUpdated = false;
        HashMap objectMap;

        StructureElement owner = (StructureElement) barcode.getTag();
        objectMap = owner.getObjectMap();
        // One box reused for the variable box and for every merge in this call.
        FloatArrayValue bbox = (FloatArrayValue) createBarCodeAttribute(barcode, pageWriter, Attribute.BBOX);
        for (Iterator i = attributeValues.keySet().iterator(); i.hasNext(); ) {
            Attribute attribute = (Attribute) i.next();
            if (attributeValues.get(attribute) == null) {
                Object value = createBarCodeAttribute(barcode, pageWriter, attribute);
                attributeValues.put(attribute, value);

                // 207 = BBOX, 208 = WIDTH, 209 = HEIGHT
                if ((attribute.getValue() == 207) || (attribute.getValue() == 208)
                    || (attribute.getValue() == 209)) {

                    if (!objectMap.containsKey(attribute)) {
                        // Layout attributes are stored on the structure element's object map
                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, value);
                        }
                        if ((attribute.getValue() == 208) || (attribute.getValue() == 209)) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }
                            objectMap.put(attribute, value);
                        }
                    }
                    else {
                        Object objectValue = objectMap.get(attribute);
                        attributeValues.put(attribute, objectValue);
                    }
                }
            }
            else if (!layoutApplied) {
                // The merge is limited to keys the tag holds, and updateBoundingBox ignores all
                // but 207, 208 and 209.
                if (objectMap.containsKey(attribute)) {
                    variableBoundsUpdated = updateBoundingBox(owner, attribute, bbox, variableBoundsUpdated);
                }
            }
        }
    }

    /**
     * Layout pass for a path, following applyListLayout's steps with values from
     * createPathAttribute.
     */
    private void applyPathLayout(PageWriter pageWriter, Path path, AttributeObject attributeObject) {
        HashMap objectMap;
        StructureElement owner = (StructureElement) path.getTag();
        objectMap = owner.getObjectMap();
        // The path's box comes from its own bounds rather than from BoundingBox.
        FloatArrayValue bbox = (FloatArrayValue) createPathAttribute(path, pageWriter, Attribute.BBOX);
        if ((attributeValues.get(Attribute.BBOX) == null) && !objectMap.containsKey(Attribute.BBOX)) {
            Object value = createPathAttribute(path, pageWriter, Attribute.BBOX);
            attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        }
        else if (attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            updateBoundingBox(owner, Attribute.BBOX, bbox, false);
        }
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // New height is paired with a new VARIABLE_BBOX.
            if ((attributeValues.get(Attribute.HEIGHT) == null) && !objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                Object value = createPathAttribute(path, pageWriter, Attribute.HEIGHT);
                attributeValues.put(Attribute.HEIGHT, value);
                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            }
            else if (attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                updateBoundingBox(owner, Attribute.HEIGHT, bbox, false);
            }
            if ((attributeValues.get(Attribute.WIDTH) == null) && !objectMap.containsKey(Attribute.WIDTH)) {
                Object value = createPathAttribute(path, pageWriter, Attribute.WIDTH);
                attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            }
            else if (attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                updateBoundingBox(owner, Attribute.WIDTH, bbox, true);
            }
        }
        layoutApplied = true;
    }

    /**
     * 102 and 202 both take the path's fill color. The box comes from path.getBounds at the
     * aligned position, and height and width are differences of its corners.
     */
    private Object createPathAttribute(Path path, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        // Fill color converted to RGB, for 102 and 202 alike.
        case 102:
            RgbColor color = path.getFillColor().toRgb();
            value = new FloatArrayValue(this, new float[] { color.getR(), color.getG(), color.getB() });
            break;
        case 202:
            color = path.getFillColor().toRgb();
            value = new FloatArrayValue(this, new float[] { color.getR(), color.getG(), color.getB() });
            break;
        case 207 /* BBOX */:
            // getBounds receives the writer and the aligned X and Y and returns the box array
            // directly.
            value =
                new FloatArrayValue(this, path.getBounds(
                    pageWriter,
                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), path.getX(), path.getY()),
                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), path.getX(), path.getY())
                ));
            break;
        case 209 /* HEIGHT */:
            float[] bbox =
                path.getBounds(
                    pageWriter,
                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), path.getX(), path.getY()),
                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), path.getX(), path.getY())
                );
            // Example: bounds {10, 20, 110, 70} give height 70 - 20 = 50. The width case below
            // gives 110 - 10 = 100.
            value = new FloatValue(this, bbox[3] - bbox[1]);
            break;
        case 208 /* WIDTH */:
            bbox =
                path.getBounds(
                    pageWriter,
                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), path.getX(), path.getY()),
                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), path.getX(), path.getY())
                );
            // Width is index 2 minus index 0 of the same bounds.
            value = new FloatValue(this, bbox[2] - bbox[0]);
            break;
        default:
            value = createDefault(attribute, pageWriter);
        }
        return value;
    }

	// ---- formerly AttributeObject.4.java ----
	// Holds one attribute set for a page element and shares its values with the element's structure
	// tag. Values start as null keys in attributeValues and are filled in lazily from the element's
	// geometry and colors.

    private static byte[] nameBytes;
    private static byte[] prefixBytes;
    private static byte[] keyBytes;
    private static byte[] valueBytes;
    private static byte[] suffixBytes;




    /**
     * Per-key pass for a path, with the steps described at applyBackgroundImage. containerUpdated
     * carries whether VARIABLE_BBOX has already been widened in this call.
     */
    private void applyPath(Path path, PageWriter pageWriter) {
        StructureElement tag = (StructureElement) path.getTag();
        HashMap objectMap = tag.getObjectMap();
        // Computed once. It supplies both the variable box and the merge box.
        FloatArrayValue bbox = (FloatArrayValue) createPathAttribute(path, pageWriter, Attribute.BBOX);

        Iterator iterator = this.attributeValues.keySet().iterator();
        // Passed to and returned from each updateBoundingBox call, so the variable box is united
        // once per call.
        boolean containerUpdated = false;

        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            if (this.attributeValues.get(attribute) == null) {
                Object attributeValue = this.createPathAttribute(path, pageWriter, attribute);
                this.attributeValues.put(attribute, attributeValue);

                if (attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue() == 209) {
                    // For layout keys the tag's entry wins: a new entry is shared, an existing one
                    // is adopted.
                    if (!objectMap.containsKey(attribute)) {

                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, attributeValue);
                        }

                        if (attribute.getValue() == 209 || attribute.getValue() == 208) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }

                            objectMap.put(attribute, attributeValue);
                        }
                    } else {
                        // This object adopts the tag's object for this key.
                        this.attributeValues.put(attribute, objectMap.get(attribute));
                    }
                }
                // a freshly computed value is not propagated to the tag in this pass
                continue;
            }

            // Valued keys merge only while layoutApplied is false.
            if (this.layoutApplied == false) {
                if (objectMap.containsKey(attribute)) {
                    containerUpdated = this.updateBoundingBox(tag, attribute, bbox, containerUpdated);
                }
            }
        }

    }

    /*
     * 
     * Line
     */
    /**
     * Merges the line tags and layout attributes.
     * 
     * @param pageWriter
     * @param line
     */
    private void mergeLineLayout(PageWriter pageWriter, Line line, AttributeObject parent) {
        // Layout pass for a line, with the same steps as applyListLayout and values from
        // computeLineValue.
        StructureElement tag = (StructureElement) line.getTag();
        HashMap objectMap = tag.getObjectMap();

        // The line's box is computed from its two end points.
        FloatArrayValue bbox = (FloatArrayValue) this.computeLineValue(line, pageWriter, Attribute.BBOX);

        // This line creates the shared box when neither side has one.
        if (this.attributeValues.get(Attribute.BBOX) == null && objectMap.containsKey(Attribute.BBOX) == false) {
            Object value = this.computeLineValue(line, pageWriter, Attribute.BBOX);
            this.attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        } else if (this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            this.updateBoundingBox(tag, Attribute.BBOX, bbox, false);
        }

        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // A missing VARIABLE_BBOX means this line also sets the tag's HEIGHT.
            if (this.attributeValues.get(Attribute.HEIGHT) == null && objectMap.containsKey(Attribute.VARIABLE_BBOX) == false) {
                Object value = this.computeLineValue(line, pageWriter, Attribute.HEIGHT);
                this.attributeValues.put(Attribute.HEIGHT, value);

                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            } else if (this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                this.updateBoundingBox(tag, Attribute.HEIGHT, bbox, false);
            }

            // WIDTH follows the same create-or-merge rule, with true so the variable box is not
            // united again.
            if (this.attributeValues.get(Attribute.WIDTH) == null && objectMap.containsKey(Attribute.WIDTH) == false) {
                Object value = this.computeLineValue(line, pageWriter, Attribute.WIDTH);
                this.attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            } else if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                this.updateBoundingBox(tag, Attribute.WIDTH, bbox, true);
            }
        }

        this.layoutApplied = true;
    }

    /**
     * 102, 104 and 202 all take the line's color. The solid and dots LineStyle objects, compared
     * by identity, map to SOLID and DOTTED, and any other style maps to DASHED.
     */
    private Object computeLineValue(Line line, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 102: {
            RgbColor stroke = line.getColor().toRgb();
            value = new FloatArrayValue(this, new float[] { stroke.getR(), stroke.getG(), stroke.getB() });
        }
            break;
        case 104: {
            RgbColor stroke = line.getColor().toRgb();
            value = new FloatArrayValue(this, new float[] { stroke.getR(), stroke.getG(), stroke.getB() });
        }
            break;
        case 202: {
            RgbColor fill = line.getColor().toRgb();
            value = new FloatArrayValue(this, new float[] { fill.getR(), fill.getG(), fill.getB() });
        }
            break;
        case 203: {

            // Identity comparison, so only the shared solid and dots objects match.
            if (line.getStyle() == LineStyle.getSolid()) {
                value = new NameObject(this, BorderStyleAttribute.SOLID);
            }

            else if (line.getStyle() == LineStyle.getDots()) {
                value = new NameObject(this, BorderStyleAttribute.DOTTED);
            }

            else {
                value = new NameObject(this, BorderStyleAttribute.DASHED);
            }
        }
            break;
        case 207: {

            // X values are the left margin plus the aligned X. Y values are the page height minus
            // the top margin minus the aligned Y, with index 1 from the second point and index 3
            // from the first. Example: margin 36, height 792, top 36, aligned (10, 100) and (110,
            // 40) give {46, 716, 146, 656}.
            value = new FloatArrayValue(this, new float[] {
                    pageWriter.getPage().getDimensions().getLeftMargin()
                            + pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), line.getX1(), line.getY1()),
                    pageWriter.getPage().getDimensions().getHeight() - pageWriter.getPage().getDimensions().getTopMargin()
                            - pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), line.getX2(), line.getY2()),
                    pageWriter.getPage().getDimensions().getLeftMargin()
                            + pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), line.getX2(), line.getY2()),
                    pageWriter.getPage().getDimensions().getHeight() - pageWriter.getPage().getDimensions().getTopMargin()
                            - pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), line.getX1(), line.getY1()) });
        }
            break;
        case 208: {
            // No absolute value is taken. With X1 = 10 and X2 = 40 this is 30, and with the points
            // swapped it is -30.
            value = new FloatValue(this, line.getX2() - line.getX1());
        }
            break;
        case 209: {
            // Height is Y2 minus Y1, keeping the sign like the width above. Y1 = 50 and Y2 = 20
            // give -30.
            value = new FloatValue(this, line.getY2() - line.getY1());
        }
            break;

        default:
            value = this.createDefault(attribute, pageWriter);
            break;
        }

        return value;
    }

    /**
     * Per-key pass for a line, with the flow described at applyPath and values from
     * computeLineValue.
     */
    private void applyLine(Line line, PageWriter pageWriter) {
        StructureElement tag = (StructureElement) line.getTag();
        HashMap objectMap = tag.getObjectMap();
        // One box for the variable box and every merge in this call.
        FloatArrayValue bbox = (FloatArrayValue) this.computeLineValue(line, pageWriter, Attribute.BBOX);

        Iterator iterator = this.attributeValues.keySet().iterator();
        boolean containerUpdated = false;

        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            if (this.attributeValues.get(attribute) == null) {
                Object attributeValue = this.computeLineValue(line, pageWriter, attribute);
                this.attributeValues.put(attribute, attributeValue);

                if (attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue() == 209) {
                    if (!objectMap.containsKey(attribute)) {

                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, attributeValue);
                        }

                        if (attribute.getValue() == 209 || attribute.getValue() == 208) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }

                            objectMap.put(attribute, attributeValue);
                        }
                    } else {
                        this.attributeValues.put(attribute, objectMap.get(attribute));
                    }
                }
                // a freshly computed value is not propagated to the tag in this pass
                continue;
            }

            // Merging happens only before layoutApplied is set, and only for keys in the tag.
            if (this.layoutApplied == false) {
                if (objectMap.containsKey(attribute)) {
                    containerUpdated = this.updateBoundingBox(tag, attribute, bbox, containerUpdated);
                }
            }
        }

    }

    /*
     * 
     * Circle
     */

    private void mergeCircleLayout(PageWriter pageWriter, Circle circle, AttributeObject parent) {
        // Layout pass for a circle, following applyListLayout's steps with values from
        // computeCircleValue.
        StructureElement tag = (StructureElement) circle.getTag();
        HashMap objectMap = tag.getObjectMap();
        // The box spans the center plus and minus each radius.
        FloatArrayValue bbox = (FloatArrayValue) this.computeCircleValue(circle, pageWriter, Attribute.BBOX);

        if (this.attributeValues.get(Attribute.BBOX) == null && objectMap.containsKey(Attribute.BBOX) == false) {
            Object value = this.computeCircleValue(circle, pageWriter, Attribute.BBOX);
            this.attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        } else if (this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            this.updateBoundingBox(tag, Attribute.BBOX, bbox, false);
        }

        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // HEIGHT and VARIABLE_BBOX are created together.
            if (this.attributeValues.get(Attribute.HEIGHT) == null && objectMap.containsKey(Attribute.VARIABLE_BBOX) == false) {
                Object value = this.computeCircleValue(circle, pageWriter, Attribute.HEIGHT);
                this.attributeValues.put(Attribute.HEIGHT, value);

                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            } else if (this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                this.updateBoundingBox(tag, Attribute.HEIGHT, bbox, false);
            }

            if (this.attributeValues.get(Attribute.WIDTH) == null && objectMap.containsKey(Attribute.WIDTH) == false) {
                Object value = this.computeCircleValue(circle, pageWriter, Attribute.WIDTH);
                this.attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            } else if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                this.updateBoundingBox(tag, Attribute.WIDTH, bbox, true);
            }
        }

        this.layoutApplied = true;
    }

    /**
     * Circle values: border color, width and style, fill color, a box spanning the center plus and
     * minus each radius, and width and height as twice the radii.
     */
    private Object computeCircleValue(Circle circle, PageWriter pageWriter, Attribute attribute) {
        Object value;

        switch (attribute.getValue()) {
        case 102: // border color
            RgbColor stroke = circle.getBorderColor().toRgb();
            value = new FloatArrayValue(this, new float[] { stroke.getR(), stroke.getG(), stroke.getB() });
            break;
        case 103: // border width
            value = new FloatValue(this, circle.getBorderWidth());
            break;
        case 202: // fill
            RgbColor fill = circle.getFillColor().toRgb();
            value = new FloatArrayValue(this, new float[] { fill.getR(), fill.getG(), fill.getB() });
            break;
        case 203: // line style
            // LineStyle objects are compared by identity. Anything other than solid or dots
            // becomes DASHED.
            if (circle.getBorderStyle() == LineStyle.getSolid()) {
                value = new NameObject(this, BorderStyleAttribute.SOLID);

            }

            else if (circle.getBorderStyle() == LineStyle.getDots()) {
                value = new NameObject(this, BorderStyleAttribute.DOTTED);
            } else {
                value = new NameObject(this, BorderStyleAttribute.DASHED);
            }
            break;
        case 207: // bbox

            // Example: margin 36, page height 792, top margin 36, aligned center (100, 100) and
            // radii 20 and 10 give {116, 646, 156, 666}. 208 below then gives 40 and 209 gives 20.
            value = new FloatArrayValue(this, new float[] {
                    pageWriter.getPage().getDimensions().getLeftMargin()
                            + pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), circle.getX(), circle.getY())
                            - circle.getRadiusX(),
                    pageWriter.getPage().getDimensions().getHeight() - pageWriter.getPage().getDimensions().getTopMargin()
                            - pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), circle.getX(), circle.getY())
                            - circle.getRadiusY(),
                    pageWriter.getPage().getDimensions().getLeftMargin()
                            + pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), circle.getX(), circle.getY())
                            + circle.getRadiusX(),
                    pageWriter.getPage().getDimensions().getHeight() - pageWriter.getPage().getDimensions().getTopMargin()
                            - pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), circle.getX(), circle.getY())
                            + circle.getRadiusY() });

            break;
        case 208:
            // Twice the horizontal radius, so a radius of 20 gives 40.
            value = new FloatValue(this, circle.getRadiusX() * 2f);
            break;
        case 209:
            value = new FloatValue(this, circle.getRadiusY() * 2f);
            break;
        default:
            value = this.createDefault(attribute, pageWriter);
            break;
        }
        return value;
    }

    /**
     * Per-key pass for a circle, the same flow as applyLine with computeCircleValue.
     */
    private void applyCircle(Circle circle, PageWriter pageWriter) {
        StructureElement tag = (StructureElement) circle.getTag();
        HashMap objectMap = tag.getObjectMap();
        FloatArrayValue bbox = (FloatArrayValue) this.computeCircleValue(circle, pageWriter, Attribute.BBOX);

        Iterator iterator = this.attributeValues.keySet().iterator();
        boolean containerUpdated = false;

        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            if (this.attributeValues.get(attribute) == null) {
                Object attributeValue = this.computeCircleValue(circle, pageWriter, attribute);
                this.attributeValues.put(attribute, attributeValue);

                if (attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue() == 209) {
                    if (!objectMap.containsKey(attribute)) {

                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, attributeValue);
                        }

                        if (attribute.getValue() == 209 || attribute.getValue() == 208) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }

                            objectMap.put(attribute, attributeValue);
                        }
                    } else {
                        this.attributeValues.put(attribute, objectMap.get(attribute));
                    }
                }
                // a freshly computed value is not propagated to the tag in this pass
                continue;
            }

            // As in the other per-key passes, only keys the tag holds are merged.
            if (this.layoutApplied == false) {
                if (objectMap.containsKey(attribute)) {
                    containerUpdated = this.updateBoundingBox(tag, attribute, bbox, containerUpdated);
                }
            }
        }

    }

    /**
     * Layout pass for a rectangle, following applyListLayout's steps with values from
     * computeRectangleValue.
     */
    private void mergeRectangleLayout(PageWriter pageWriter, Rectangle rectangle, AttributeObject parent) {
        StructureElement tag = (StructureElement) rectangle.getTag();
        HashMap objectMap = tag.getObjectMap();
        // Computed once, for the variable box and for merges.
        FloatArrayValue bbox = (FloatArrayValue) this.computeRectangleValue(rectangle, pageWriter, Attribute.BBOX);

        if (this.attributeValues.get(Attribute.BBOX) == null && objectMap.containsKey(Attribute.BBOX) == false) {
            Object value = this.computeRectangleValue(rectangle, pageWriter, Attribute.BBOX);
            this.attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        } else if (this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            this.updateBoundingBox(tag, Attribute.BBOX, bbox, false);
        }

        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // HEIGHT and VARIABLE_BBOX are added together when the tag has no variable box.
            if (this.attributeValues.get(Attribute.HEIGHT) == null && objectMap.containsKey(Attribute.VARIABLE_BBOX) == false) {
                Object value = this.computeRectangleValue(rectangle, pageWriter, Attribute.HEIGHT);
                this.attributeValues.put(Attribute.HEIGHT, value);

                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            } else if (this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                this.updateBoundingBox(tag, Attribute.HEIGHT, bbox, false);
            }

            if (this.attributeValues.get(Attribute.WIDTH) == null && objectMap.containsKey(Attribute.WIDTH) == false) {
                Object value = this.computeRectangleValue(rectangle, pageWriter, Attribute.WIDTH);
                this.attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            } else if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                this.updateBoundingBox(tag, Attribute.WIDTH, bbox, true);
            }
        }

        this.layoutApplied = true;
    }

    /**
     * Rectangle values come from its border, fill, position, size and angle. Border style maps
     * like the circle's.
     */
    private Object computeRectangleValue(Rectangle rectangle, PageWriter pageWriter, Attribute attribute) {
        Object value;

        switch (attribute.getValue()) {
        case 102: // border color
            RgbColor stroke = rectangle.getBorderColor().toRgb();
            value = new FloatArrayValue(this, new float[] { stroke.getR(), stroke.getG(), stroke.getB() });
            break;
        case 103: // border width
            value = new FloatValue(this, rectangle.getBorderWidth());
            break;
        case 202: // fill
            RgbColor fill = rectangle.getFillColor().toRgb();
            value = new FloatArrayValue(this, new float[] { fill.getR(), fill.getG(), fill.getB() });
            break;
        case 203: // line style
            if (rectangle.getBorderStyle() == LineStyle.getSolid()) {
                value = new NameObject(this, BorderStyleAttribute.SOLID);
            }

            else if (rectangle.getBorderStyle() == LineStyle.getDots()) {
                value = new NameObject(this, BorderStyleAttribute.DOTTED);
            }

            else {
                value = new NameObject(this, BorderStyleAttribute.DASHED);
            }
            break;
        case 207: // bbox

            // The box is built by BoundingBox from the aligned position, width, height and the
            // rectangle's angle.
            value = new FloatArrayValue(this, new BoundingBox(pageWriter.getPage(),
                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), rectangle.getX(), rectangle.getY()),
                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), rectangle.getX(), rectangle.getY()),
                    rectangle.getWidth(), rectangle.getHeight(), rectangle.getAngle()).getCoordinates());

            break;
        case 208:
            // Width and height come straight from the rectangle, not from the box.
            value = new FloatValue(this, rectangle.getWidth());
            break;
        case 209:
            value = new FloatValue(this, rectangle.getHeight());
            break;
        default:
            value = this.createDefault(attribute, pageWriter);
            break;
        }

        return value;
    }

    /**
     * Per-key pass for a rectangle, with the same flow as applyLine.
     */
    private void applyRectangle(Rectangle rectangle, PageWriter pageWriter) {
        StructureElement tag = (StructureElement) rectangle.getTag();
        HashMap objectMap = tag.getObjectMap();
        FloatArrayValue bbox = (FloatArrayValue) this.computeRectangleValue(rectangle, pageWriter, Attribute.BBOX);

        Iterator iterator = this.attributeValues.keySet().iterator();
        boolean containerUpdated = false;

        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            if (this.attributeValues.get(attribute) == null) {
                Object attributeValue = this.computeRectangleValue(rectangle, pageWriter, attribute);
                this.attributeValues.put(attribute, attributeValue);

                if (attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue() == 209) {
                    if (!objectMap.containsKey(attribute)) {

                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, attributeValue);
                        }

                        if (attribute.getValue() == 209 || attribute.getValue() == 208) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }

                            objectMap.put(attribute, attributeValue);
                        }
                    } else {
                        this.attributeValues.put(attribute, objectMap.get(attribute));
                    }
                }
                // a freshly computed value is not propagated to the tag in this pass
                continue;
            }

            // Valued keys that the tag holds widen its entries while layoutApplied is false.
            if (this.layoutApplied == false) {
                if (objectMap.containsKey(attribute)) {
                    containerUpdated = this.updateBoundingBox(tag, attribute, bbox, containerUpdated);
                }
            }
        }

    }


	// ---- formerly AttributeObject.5.java ----
	// Holds the attribute values for one structure element, keyed by Attribute. A key mapped to null
	// means the attribute is wanted but not yet computed, and the apply methods fill in only those
	// null entries.


  private static byte[] typeBytes;

  private static byte[] ownerBytes;






  // Fills in the list item's layout attributes and the bounding box, height and width of its tag.
  public void applyListItemWithParent(PageWriter pageWriter, ListItem listItem, float x, float y, AttributeObject parentAttributes, boolean isListItem1stPart)
  {
    // isDecimalPortion copies Enums.flowFlag once for the whole call. It decides whether fresh
    // entries are also merged and whether the first part continues into the second.
    boolean isDecimalPortion = Enums.flowFlag;
    // First part: indents and space after are filled where null, then the list-item tag from
    // getListItemTag gets BBOX, VARIABLE_BBOX with HEIGHT, and WIDTH, each added when missing or
    // widened when present. With the flag clear, the method returns after this part.
    if(isListItem1stPart)
    {
      StructureElement li = (StructureElement)listItem.getListItemTag();
      HashMap map = li.getObjectMap();

      // get gives null for a missing key too, so start indent, space after and end indent are
      // added whether or not they were flagged.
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
      
      // The box height is the number of text lines times the leading. For example, 3 lines at 12
      // give 36.
      FloatArrayValue bbox = (FloatArrayValue)createListItemValue(listItem, x, y, pageWriter, Attribute.BBOX);
      // This part has no identity check: an existing entry is always widened with this box.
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
        // HEIGHT here is the first line's height, from createListItemValue.
        Object height = createListItemValue(listItem, x, y, pageWriter, Attribute.HEIGHT);
      	
        map.put(Attribute.VARIABLE_BBOX, bbox);
        map.put(Attribute.HEIGHT, height);
        // With the flag set, updateBoundingBox resets HEIGHT from the box, index 3 minus index 1,
        // in place of the first-line height just stored.
        if(isDecimalPortion)
        updateBoundingBox(li, Attribute.HEIGHT, bbox, false);
      }
      else
      {
        updateBoundingBox(li, Attribute.HEIGHT, bbox, false);
      }
      
      // WIDTH is added from the item's width when missing and widened otherwise.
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

      // Marks the layout as done before the method either returns or continues to the item's own
      // tag.
      layoutApplied = true;
      // With the flag clear, the method returns here, so the decoration step at the end runs only
      // when this first part is skipped.
      if(!isDecimalPortion)
      return;
    }
  	// Second part: the item's own tag, with a box whose height is getRequiredHeight(null) and
  	// which has no rotation.
  	if (listItem.getTag() != null)
  	{

      StructureElement element = (StructureElement)listItem.getTag();
      HashMap map = element.getObjectMap();
      // The height comes from getRequiredHeight rather than from the line count.
      BoundingBox bb = new BoundingBox(
                                pageWriter.getPage(),
                                pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), x, y),
                                pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), x, y),
                                listItem.getWidth(),
                                listItem.getRequiredHeight(null),
                                0);

      FloatArrayValue rect = new FloatArrayValue(this, bb.getCoordinates());

      // A value on either side means the box is only merged, and only when this object holds the
      // same object as the tag.
      if (attributeValues.get(Attribute.BBOX) != null || map.containsKey(Attribute.BBOX))
      {
        // A value this object set itself, or a null while the tag has an entry, is left as it is.
        if (attributeValues.get(Attribute.BBOX) == map.get(Attribute.BBOX))
        {
          attributeValues.put(Attribute.BBOX, map.get(Attribute.BBOX));
          updateBoundingBox(element, Attribute.BBOX, rect, false);
        }
      }
      else
      {
        // Neither side has a box, so the new one is stored in both maps as one object.
        attributeValues.put(Attribute.BBOX, rect);
        map.put(Attribute.BBOX, rect);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.BBOX, rect, false);
      }

      // Height follows the same rule, keyed on VARIABLE_BBOX in the tag.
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
        // The new height is the required height, matching the box used for VARIABLE_BBOX.
        FloatValue height = new FloatValue(this, listItem.getRequiredHeight(null));
        attributeValues.put(Attribute.HEIGHT, height);
        map.put(Attribute.VARIABLE_BBOX, rect);
        map.put(Attribute.HEIGHT, height);
        if(isDecimalPortion)
        updateBoundingBox(element, Attribute.HEIGHT, rect, false);
      }

      // WIDTH is created from the item's width when neither side has it.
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
      // Set only when the item has a tag.
      layoutApplied = true;
  	}

  	// Decoration is filled whether or not there is a tag.
  	if(attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null){
  		attributeValues.put(Attribute.TEXTDECORATIONTYPE,createListItemValue(listItem, x, y, pageWriter, Attribute.TEXTDECORATIONTYPE));
    }

	}

  // Builds the value of one attribute for a list item.
  private Object createListItemValue(ListItem listItem,float x, float y, PageWriter pageWriter,Attribute attribute){
  	// Computes one list-item attribute at the given x and y. End indent leaves the switch and is
  	// computed after it.
  	switch(attribute.getValue())
  	{
  	case 101: // WritingMode 

      // Right-to-left gives RLTB, otherwise LRTB.
      NameObject writingMode = listItem.getRightToLeft() ? new NameObject(this,WritingMode.RLTB) : new NameObject(this,WritingMode.LRTB);
      return writingMode;

  	case 104: // Color

  		RgbColor color = listItem.getTextColor().toRgb();

  		FloatArrayValue stdColorValue = new FloatArrayValue(this,new float[] { color.getR(), color.getG(), color.getB() });
      return stdColorValue;

  	case 105: // StartIndent

      // Start indent is the left margin plus the aligned x, without the page edge. Example: margin
      // 36 and aligned x 100 give 136.
      float startIndent = pageWriter.getPage().getDimensions().getLeftMargin() +
                            pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), x, y);
      FloatValue startIndentValue = new FloatValue(this,startIndent);
      return startIndentValue;

  	// Falls to the end-indent code after the switch.
  	case 106: // EndIndent, computed after the switch

      break;

  	case 107: // Paragraph Indent

      // Paragraph indent is the item's own setting.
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
          return new NameObject2(this,"");
      }
      break;

  	case 113: //LINEHEIGHT

      FloatValue lineheight = new FloatValue(this,listItem.getLeading());
      return lineheight;

  	case 114: // TextColor

  		RgbColor textcolor = listItem.getTextColor().toRgb();

  		FloatArrayValue textColorValue = new FloatArrayValue(this,new float[] { textcolor.getR(), textcolor.getG(), textcolor.getB() });
      return textColorValue;

  	case 206: // bottom and top margins together

      // 206 sums the item's bottom and top margins. For example, 4 and 6 give 10.
      FloatValue top = new FloatValue(this,listItem.getListItemBottomMargine() + listItem.getListItemTopMargine());
      return top;

  	case 207: // BBOX

      // Box of item width by line count times leading, at the aligned point, with no rotation.
      BoundingBox bb = new BoundingBox(
                                pageWriter.getPage(),
                                pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), x, y),
                                pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), x, y),
                                listItem.getWidth(),
                                listItem.getTextLines().size() * listItem.getLeading(),
                                0);

      FloatArrayValue rect = new FloatArrayValue(this, bb.getCoordinates());
      return rect;

  	case 208: //WIDTH

      FloatValue width = new FloatValue(this, listItem.getWidth());
      return width;

  	case 209: //HEIGHT

      // Height is the first line's height, while the box above covers all lines.
      FloatValue height = new FloatValue(this, listItem.getFirstLineHeight());
      return height;

  	case 211: //TEXTDECORATIONTYPE

      // Strike-through wins: with both strike-through and underline set, the value is LINETHROUGH.
      NameObject textdecorationtype=new NameObject(this,listItem.getStrikeThrough() ? TextDecorationType.LINETHROUGH :
                         listItem.getUnderline() ? TextDecorationType.UNDERLINE : TextDecorationType.NONE);
      return textdecorationtype;
     
  	 default:

        return createDefault(attribute,pageWriter);
  	}

      // End indent is the page width minus edge left, left margin, aligned x and item width.
      // Example: 612 - (0 + 36 + 100 + 200) = 276.
      float endIndent = pageWriter.getPage().getDimensions().getWidth() -
                          (pageWriter.getPage().getDimensions().getEdge().getLeft() +
                            pageWriter.getPage().getDimensions().getLeftMargin() +
                            pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), x, y) +
                            listItem.getWidth());
      FloatValue endIndentValue = new FloatValue(this,endIndent);
      return endIndentValue;
  }  

  // Fills in every pending attribute of the list item and keeps its tag's object map in step.
  void applyListItem(PageWriter pageWriter, ListItem listItem, float x, float y, boolean tableCellStyle)
  {
    // A snapshot of Enums.flowFlag that changes how each branch below continues.
    boolean isDecimalPortion=Enums.flowFlag;
  	StructureElement element = (StructureElement)listItem.getTag();
    HashMap map = element.getObjectMap();

    // With tableCellStyle, the layout keys use one box sized by getRequiredHeight(null), and the
    // method returns after that loop. Otherwise the general loop below uses createListItemValue
    // for everything.
    if (tableCellStyle)
    {
      // Box of item width by required height at the aligned point, with no rotation, shared by
      // every layout key in this loop.
      FloatArrayValue rect = new FloatArrayValue(this,
                                new BoundingBox(
                                  pageWriter.getPage(),
                                  pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), x, y),
                                  pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), x, y),
                                  listItem.getWidth(),
                                  listItem.getRequiredHeight(null),
                                  0).getCoordinates());
      boolean bboxSet = false;
      // with the flag set, the first key is read without a hasNext() check
      boolean skipFirstCheck = isDecimalPortion;
      // The loop update clears skipFirstCheck after the first pass, so later passes check hasNext
      // as usual.
      for (Iterator iter = attributeValues.keySet().iterator(); skipFirstCheck || iter.hasNext(); skipFirstCheck = false)
      {
        Attribute attribute = (Attribute)iter.next();

        if (attributeValues.get(attribute) == null)
        {
        	// A flagged box takes rect. It is shared with the tag only when the tag has none.
        	if(attribute.getValue() == 207)
        	{
        		attributeValues.put(attribute, rect);

          // The tag already has a box, so this object keeps rect and moves on.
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
        
        // A flagged height takes the required height. VARIABLE_BBOX and HEIGHT are added to the
        // tag together only when VARIABLE_BBOX is missing.
        if(attribute.getValue() == 209)
        {
        FloatValue height = new FloatValue(this, listItem.getRequiredHeight(null));
        attributeValues.put(attribute, height);

        // An existing variable box means the tag's HEIGHT is left as it is.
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

        // A flagged width makes sure VARIABLE_BBOX exists, then shares WIDTH with the tag if the
        // tag has none.
        if(attribute.getValue() == 208)
        {
      
        FloatValue width = new FloatValue(this, listItem.getWidth());
        attributeValues.put(attribute, width);

        // The variable box is created here only if height did not already create it.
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
        // Flags that are not layout keys get their value here. With the flag set, layout keys that
        // reach this line are overwritten by createListItemValue's value, while the tag keeps the
        // object stored above.
        attributeValues.put(attribute, createListItemValue(listItem, x, y, pageWriter, attribute));
        if(!isDecimalPortion)
        continue;
        }
        
        // Merges rect into the tag for keys it holds while layoutApplied is false. bboxSet lets
        // VARIABLE_BBOX be widened only once.
        if (!layoutApplied && map.containsKey(attribute))
        {
          bboxSet = updateBoundingBox(element, attribute, rect, bboxSet);
        }
      }
      // The general loop below is not run for table-cell style.
      return;
    }

    // Same role as bboxSet above, for the general loop.
    boolean bboxSet = false;
    // with the flag set, the first key is read without a hasNext() check
    boolean skipFirstCheck = isDecimalPortion;
    for (Iterator iter = attributeValues.keySet().iterator(); skipFirstCheck || iter.hasNext(); skipFirstCheck = false)
    {
      Attribute attribute = (Attribute)iter.next();

    	if(attributeValues.get(attribute) == null)
      {
        // General branch: compute the flag, then share new layout values with the tag or adopt the
        // tag's.
        Object value = createListItemValue(listItem, x, y, pageWriter, attribute);
        attributeValues.put(attribute, value);
        // Non-layout keys are finished once computed.
        if (!(attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue()== 209))
        {
          continue;
        }

        // The tag lacks this key, so the new value is shared.
        if (!map.containsKey(attribute))
        {
          switch (attribute.getValue())
          {
            case 207: //BBOX
      
              map.put(attribute, attributeValues.get(attribute));
              continue;
            
            case 209: //HEIGHT
            case 208: //WIDTH
      
              // VARIABLE_BBOX here uses the line-count box from createListItemValue, not the
              // required-height box.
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

        // Reached when the tag already holds the key: this object switches to the tag's value.
        attributeValues.put(attribute, map.get(attribute));
        if(!isDecimalPortion)
        continue;
      }

      // Each merge computes a fresh line-count box.
      if (!layoutApplied && map.containsKey(attribute))
      {
        bboxSet = updateBoundingBox(element, attribute, (FloatArrayValue)createListItemValue(listItem, x, y, pageWriter, Attribute.BBOX), bboxSet);
      }
    }
  }

  // Fills in the text area's attributes and the bounding box, height and width of its tag.
  public void applyTextArea(PageWriter pageWriter, TextArea textArea)
  {
    // Snapshot of Enums.flowFlag, used only to decide whether fresh tag entries are merged right
    // away.
    boolean isDecimalPortion = Enums.flowFlag;
    // get gives null for a missing key too, so line height is added here whether or not it was
    // requested.
    if (attributeValues.get(Attribute.LINEHEIGHT) == null)
    { 	
    	attributeValues.put(Attribute.LINEHEIGHT, createTextAreaValue(textArea, pageWriter, Attribute.LINEHEIGHT));	
    	
    }
    
    // Decoration is filled only for an underlined text area. Otherwise a flagged decoration stays
    // null after this call.
    if (textArea.getUnderline())
    {
      if (attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null)
      {
    	attributeValues.put(Attribute.TEXTDECORATIONTYPE, createTextAreaValue(textArea, pageWriter, Attribute.TEXTDECORATIONTYPE));  
      }
    }

    // Alignment and indents are added only when the document tag includes layout attributes, and
    // then even if not flagged.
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

  	// Without a tag, nothing more happens and layoutApplied is unchanged.
  	if (textArea.getTag() != null)
  	{
      StructureElement element = (StructureElement)textArea.getTag();
      HashMap map = element.getObjectMap();

      // Box height is the line count times the line list's leading. For example, 4 lines at 14
      // give 56.
      FloatArrayValue rect = new FloatArrayValue(this,
                                  new BoundingBox(
                                    pageWriter.getPage(),
                                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()),
                                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()),
                                    textArea.getWidth(),
                                    textArea.getTextLineList().size() * textArea.getTextLineList().getLeading(),
                                    textArea.getAngle()).getCoordinates());

      // An existing BBOX is widened with no identity check. This method does not set this object's
      // own BBOX, HEIGHT or WIDTH.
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

      // New height equals the box height, so HEIGHT and VARIABLE_BBOX agree from the start.
      if (!map.containsKey(Attribute.VARIABLE_BBOX))
      {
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

      // WIDTH is added from the text area's width, or widened with true so the variable box is not
      // united twice.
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

      // Set only when the text area has a tag.
      layoutApplied = true;
  	}
	}

  // Fills in every pending attribute of the text area and keeps its tag's object map in step.
  private void applyTextAreaAttributes(TextArea textArea, PageWriter pageWriter)
  {
    boolean isDecimal = Enums.flowFlag;
    StructureElement element = (StructureElement)textArea.getTag();
    HashMap map = element.getObjectMap();
    boolean bboxSet = false;
    // with the flag set, the first key is read without a hasNext() check
    boolean skipFirstCheck = isDecimal;
    for (Iterator iter = attributeValues.keySet().iterator(); skipFirstCheck || iter.hasNext(); skipFirstCheck = false)
    {
      Attribute attribute = (Attribute)iter.next();
      // Only flagged keys are computed. Valued keys go to the merge step.
      if(attributeValues.get(attribute)==null)
      {
        Object value = createTextAreaValue(textArea, pageWriter, attribute);
        attributeValues.put(attribute, value);
        // Only 207, 208 and 209 continue to the tag. Other attributes are finished once computed.
        if (!(attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue()== 209))
        {
          continue;
        }

        if (!map.containsKey(attribute))
        {
          switch (attribute.getValue())
          {
            case 207: //BBOX
      
              // createTextAreaValue returns a box for 207, so bbox is normally the value just
              // stored. The fallback builds one from getX and getY as they are.
              Object bbox = attributeValues.get(attribute);
              if (bbox == null)
              {
                bbox = new FloatArrayValue(this, new BoundingBox(pageWriter.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getTextLineList().size() * textArea.getLeading(), textArea.getAngle()).getCoordinates());
              }
              map.put(attribute, bbox);
              continue;
            
  
            case 209: //HEIGHT
      
                // The height case makes sure VARIABLE_BBOX exists, using a box from getX and getY
                // directly, then shares the value. With isDecimal set, it breaks out of the switch
                // to the adopt step.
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

                // createTextAreaValue gives a FloatValue for 209, so this fallback applies only to
                // a null result.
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
                break;
  
            case 208: //WIDTH
      
                // The width case matches the height case. With isDecimal set, it reaches the end
                // of the switch and goes on to the adopt step.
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

        // This object adopts the tag's value. For a key just shared, that is the same object.
        attributeValues.put(attribute, map.get(attribute));
        if(!isDecimal)
        continue;
      }

      // The merge box is also built from getX and getY without alignment.
      if (!layoutApplied && map.containsKey(attribute))
      {
        bboxSet = updateBoundingBox(element, attribute, new FloatArrayValue(this, new BoundingBox(pageWriter.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getTextLineList().size() * textArea.getLeading(), textArea.getAngle()).getCoordinates()), bboxSet);
      }
    }
  }

  // Builds the value of one attribute for a text area.
  private Object createTextAreaValue(TextArea textArea, PageWriter pageWriter, Attribute attribute)
  {
  	// Computes one text-area attribute from its direction, color, position, alignment, leading,
  	// spacing, size and underline. The box case leaves the switch and returns the box built after
  	// it.
  	switch(attribute.getValue())
  	{
  	case 101: // WritingMode 

      // Right-to-left gives RLTB, otherwise LRTB.
      NameObject writingMode = textArea.getRightToLeft() ? new NameObject(this,WritingMode.RLTB) : new NameObject(this,WritingMode.LRTB);
      return writingMode;

  	case 104: // Color

  		RgbColor color = textArea.getTextColor().toRgb();

  		FloatArrayValue stdColorValue = new FloatArrayValue(this,new float[] { color.getR(), color.getG(), color.getB() });
      return stdColorValue;

  	case 105: // StartIndent

      // Start indent is edge left plus left margin plus aligned X. For example, 0 + 36 + 72 = 108.
      float startIndent = pageWriter.getPage().getDimensions().getEdge().getLeft() +
                            pageWriter.getPage().getDimensions().getLeftMargin() +
                            pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY());
      FloatValue startIndentValue = new FloatValue(this,startIndent);
      return startIndentValue;

  	case 106: // EndIndent

      // End indent is the page width minus the text area's right edge. For example, 612 - (0 + 36
      // + 72 + 300) = 204.
      float endIndent = pageWriter.getPage().getDimensions().getWidth() -
                          (pageWriter.getPage().getDimensions().getEdge().getLeft() +
                            pageWriter.getPage().getDimensions().getLeftMargin() +
                            pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()) +
                            textArea.getWidth());

      FloatValue endIndentValue = new FloatValue(this,endIndent);
      return endIndentValue;

  	case 107: // Paragraph Indent

      // Paragraph indent is taken from the text area.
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
          return new NameObject2(this,"");
      }
      break;
  	case 113: //LINEHEIGHT

      FloatValue lineheight = new FloatValue(this,textArea.getLeading());
      return lineheight;

  	case 114: // TextColor

  		RgbColor textcolor = textArea.getTextColor().toRgb();

  		FloatArrayValue textColorValue = new FloatArrayValue(this,new float[] { textcolor.getR(), textcolor.getG(), textcolor.getB() });
      return textColorValue;

  	// 205 and 206 both give the paragraph spacing.
  	case 205: // paragraph spacing

      FloatValue bottom = new FloatValue(this,textArea.getParagraphSpacing());
      return bottom;

  	case 206: // paragraph spacing

      FloatValue top = new FloatValue(this,textArea.getParagraphSpacing());
      return top;

  	// Leaves the switch to reach the box built after it.
  	case 207: // BBOX, computed after the switch

      break;

  	case 208: //WIDTH

      FloatValue width = new FloatValue(this, textArea.getWidth());
      return width;

  	case 209: //HEIGHT

      // Height is the line count times the leading. For example, 5 lines at 12 give 60.
      FloatValue height = new FloatValue(this, textArea.getTextLineList().size() * textArea.getLeading());
      return height;

  	case 211: //TEXTDECORATIONTYPE
  		
        // Only underline is considered, so the value is UNDERLINE or NONE.
        NameObject textdecorationTypeObj = new NameObject(this, textArea.getUnderline() ? TextDecorationType.UNDERLINE : TextDecorationType.NONE);
        return textdecorationTypeObj;
        
  	 default:

        return createDefault(attribute,pageWriter);

  	}

      // Box at the aligned point with the text area's width, its line-count height and its angle.
      BoundingBox bb = new BoundingBox(
                                pageWriter.getPage(),
                                pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()),
                                pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY()),
                                textArea.getWidth(),
                                textArea.getTextLineList().size() * textArea.getLeading(),
                                textArea.getAngle());

      FloatArrayValue rect = new FloatArrayValue(this, bb.getCoordinates());

      return rect;
  }

  // Fills in the label's attributes and the bounding box, height and width of its tag.
  public void applyLabel(PageWriter pageWriter, Label label)
  {
	// Same steps as applyTextArea: line height always, decoration only when underlined, alignment
	// and indents only with layout attributes, then the tag's BBOX, VARIABLE_BBOX with HEIGHT, and
	// WIDTH.
	boolean isDecimalPortion = Enums.flowFlag;
    if (attributeValues.get(Attribute.LINEHEIGHT) == null)
    {

    		attributeValues.put(Attribute.LINEHEIGHT, labelValue(label, pageWriter, Attribute.LINEHEIGHT));	
    	
    }

    // Without underline, a flagged decoration stays null here.
    if (label.getUnderline())
    {
      if (attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null)
      {
    	attributeValues.put(Attribute.TEXTDECORATIONTYPE, labelValue(label, pageWriter, Attribute.TEXTDECORATIONTYPE));  
      }
    }

    // Missing alignment and indents are added here when layout attributes are on, whether flagged
    // or not.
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

  	// The shared entries are handled only for a tagged label.
  	if (label.getTag() != null)
  	{
      StructureElement element = (StructureElement)label.getTag();
      HashMap map = element.getObjectMap();

      // Box height is the label's line count times the line list's leading, at the aligned
      // position and angle.
      FloatArrayValue rect = new FloatArrayValue(this,
                                  new BoundingBox(
                                    pageWriter.getPage(),
                                    pageWriter.getDimensions().alignX(pageWriter.getPage().getDimensions(), label.getX(), label.getY()),
                                    pageWriter.getDimensions().alignY(pageWriter.getPage().getDimensions(), label.getX(), label.getY()),
                                    label.getWidth(),
                                    label.getTextLineList().size() * label.getTextLineList().getLeading(),
                                    label.getAngle()).getCoordinates());

      // A new BBOX goes into the tag only. An existing one is widened without an identity check.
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

      // HEIGHT is created with VARIABLE_BBOX, using labelValue's line-count height.
      if (!map.containsKey(Attribute.VARIABLE_BBOX))
      {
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

      // WIDTH is added from labelValue or widened with true.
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

      layoutApplied = true;
  	}
  }
  

	// ---- formerly AttributeObject.6.java ----
	// <p>
	// Collects the attribute values of the structure elements of tagged page elements.
	// </p>




	private static byte[] bufferA;

	private static byte[] bufferB;

	private static byte[] bufferD;

	private static byte[] bufferE;

	private static byte[] bufferI;

	private static byte[] bufferK;

	/**
	 * Per-key pass for a label. With Enums.flag clear, it works like applyBackgroundImage. With
	 * the flag set, after a layout key is shared with the tag, the code falls through to adopt it
	 * and then to the merge step, so a new value is merged in the same pass.
	 */
	private void applyLabel(Label label, PageWriter writer) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) label.getTag();
		HashMap objectMap = tag.getObjectMap();
		boolean z2 = false;
		Iterator it = this.attributeValues.keySet().iterator();
		// with the flag set, the first key is taken without asking hasNext()
		boolean skipCheck = z;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			Attribute attribute = (Attribute) it.next();
			// Only flags are computed here. Valued keys go to the merge step.
			if (this.attributeValues.get(attribute) == null) {
				Object labelValue = labelValue(label, writer, attribute);
				this.attributeValues.put(attribute, labelValue);
				// Non-layout keys are finished after being computed.
				if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209) {
					continue;
				}
				// The tag has no entry for this key, so this label supplies it.
				if (!objectMap.containsKey(attribute)) {
					if (attribute.getValue() == 207) {
						// labelValue gives a box for 207, so this fallback applies only to a null
						// result.
						if (labelValue == null) {
							labelValue = new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), label.getX(), label.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), label.getX(), label.getY()), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle()).getCoordinates());
						}
						objectMap.put(attribute, labelValue);
						if (!z) {
							continue;
						}
					}
					if (attribute.getValue() != 209 && attribute.getValue() != 208) {
						continue;
					}
					// Box for VARIABLE_BBOX, stored only when the tag has none.
					FloatArrayValue attributeData = new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), label.getX(), label.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), label.getX(), label.getY()), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle()).getCoordinates());
					if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
						objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
					}
					// labelValue gives a FloatValue for 209 and 208, so these fallbacks cover a
					// null result.
					if (labelValue == null && attribute.getValue() == 209) {
						labelValue = new FloatValue(this, label.getTextLines().size() * label.getTextLines().getLeading());
					}
					if (labelValue == null && attribute.getValue() == 208) {
						labelValue = new FloatValue(this, label.getWidth());
					}
					objectMap.put(attribute, labelValue);
					if (!z) {
						continue;
					}
				}
				// The tag already had the key, or the flag made the code fall through: this object
				// takes the tag's object.
				Object obj = objectMap.get(attribute);
				this.attributeValues.put(attribute, obj);
				if (!z) {
					continue;
				}
			}
			// z2 records whether VARIABLE_BBOX was widened, so later keys in this loop only
			// recompute from it.
			if (!this.layoutApplied && objectMap.containsKey(attribute)) {
				z2 = updateBoundingBox(tag, attribute, new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), label.getX(), label.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), label.getX(), label.getY()), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle()).getCoordinates()), z2);
			}
		}
	}

	/**
	 * Computes one label attribute from its direction, color, position, alignment, leading, size
	 * and underline. Anything unlisted uses createDefault.
	 */
	private Object labelValue(Label label, PageWriter writer, Attribute attribute) {
		TextDecorationType textDecorationType;
		switch (attribute.getValue()) {
			case 101:
				return new NameObject(this, label.getRightToLeft() ? WritingMode.RLTB : WritingMode.LRTB);
			case 104: {
				RgbColor color = label.getTextColor().toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 105:
				// Start indent example: edge 0, margin 36 and aligned X 40 give 76.
				return new FloatValue(this, writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), label.getX(), label.getY()));
			case 106:
				// End indent example: 612 - (0 + 36 + 40 + 250) = 286.
				return new FloatValue(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), label.getX(), label.getY()) + label.getWidth()));
			case 108:
				// Alignment values 4 and 5 both map to JUSTIFY. Any other value gives an
				// NameObject2 while the flag is clear. With the flag set, control leaves the
				// switch and the bounding box below is returned.
				switch (label.getAlign().getValue()) {
					case 1:
						return new NameObject(this, TextAlignAttribute.START);
					case 2:
						return new NameObject(this, TextAlignAttribute.CENTER);
					case 3:
						return new NameObject(this, TextAlignAttribute.END);
					case 4:
						return new NameObject(this, TextAlignAttribute.JUSTIFY);
					case 5:
						return new NameObject(this, TextAlignAttribute.JUSTIFY);
					default:
						if (!Enums.flag) {
							return new NameObject2(this, "");
						}
				}
				break;
			// Line height is the line list's leading.
			case 113:
				return new FloatValue(this, label.getTextLines().getLeading());
			case 114: {
				RgbColor color = label.getTextColor().toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			// 207 leaves the switch and reaches the box built at the end.
			case 207:
				break;
			case 208:
				return new FloatValue(this, label.getWidth());
			case 209:
				// Height is the line count times the leading. For example, 2 lines at 10 give 20.
				return new FloatValue(this, label.getTextLines().size() * label.getTextLines().getLeading());
			case 211:
				if (label.getUnderline()) {
					textDecorationType = TextDecorationType.UNDERLINE;
				} else {
					textDecorationType = TextDecorationType.NONE;
				}
				return new NameObject(this, textDecorationType);
			default:
				return createDefault(attribute, writer);
		}
		return new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), label.getX(), label.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), label.getX(), label.getY()), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle()).getCoordinates());
	}

	/**
	 * Layout pass for a formatted text area: line height always, alignment and indents with layout
	 * attributes, then the tag's box and size from getHeight and getWidth, added or widened.
	 * Unlike applyTextArea, it fills no decoration.
	 */
	private void applyTextAreaWithParent(PageWriter writer, FormattedTextArea textArea, AttributeObject attributeObject) {
		boolean z = Enums.flag;
		// A missing key counts as null, so line height is always present afterwards.
		if (this.attributeValues.get(Attribute.LINEHEIGHT) == null) {
			this.attributeValues.put(Attribute.LINEHEIGHT, textAreaValue(textArea, writer, Attribute.LINEHEIGHT));
		}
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
		// Shared entries are handled only for a tagged element.
		if (textArea.getTag() != null) {
			StructureElement tag = (StructureElement) textArea.getTag();
			HashMap objectMap = tag.getObjectMap();
			// The box uses the element's own height rather than a line count.
			FloatArrayValue attributeData = new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).getCoordinates());
			if (!objectMap.containsKey(Attribute.BBOX)) {
				objectMap.put(Attribute.BBOX, attributeData);
				// With Enums.flag set, a just-added entry is also merged with the box it was made
				// from.
				if (z) {
					updateBoundingBox(tag, Attribute.BBOX, attributeData, false);
				}
			} else {
				updateBoundingBox(tag, Attribute.BBOX, attributeData, false);
			}
			// HEIGHT and VARIABLE_BBOX are added together when the variable box is missing.
			if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
				FloatValue height = new FloatValue(this, textArea.getHeight());
				objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
				objectMap.put(Attribute.HEIGHT, height);
				if (z) {
					updateBoundingBox(tag, Attribute.HEIGHT, attributeData, false);
				}
			} else {
				updateBoundingBox(tag, Attribute.HEIGHT, attributeData, false);
			}
			// WIDTH follows the same add-or-widen rule.
			if (!objectMap.containsKey(Attribute.WIDTH)) {
				FloatValue width = new FloatValue(this, textArea.getWidth());
				objectMap.put(Attribute.WIDTH, width);
				if (z) {
					updateBoundingBox(tag, Attribute.WIDTH, attributeData, true);
				}
			} else {
				updateBoundingBox(tag, Attribute.WIDTH, attributeData, true);
			}
			this.layoutApplied = true;
		}
	}

	/**
	 * Values come from the formatted style (font color, paragraph indent, alignment and spacing,
	 * line leading and underline), while position and size come from the element.
	 */
	private Object textAreaValue(FormattedTextArea textArea, PageWriter writer, Attribute attribute) {
		TextDecorationType textDecorationType;
		switch (attribute.getValue()) {
			case 104: {
				// 104 and 114 both read the style's font color.
				RgbColor color = textArea.getStyle().font.color.toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 105:
				return new FloatValue(this, writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()));
			case 106:
				return new FloatValue(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()) + textArea.getWidth()));
			case 107:
				// Paragraph indent comes from the style, not from the element.
				return new FloatValue(this, textArea.getStyle().paragraph.indent);
			case 108:
				switch (textArea.getStyle().paragraph.align.getValue()) {
					case 1:
						return new NameObject(this, TextAlignAttribute.START);
					case 2:
						return new NameObject(this, TextAlignAttribute.CENTER);
					case 3:
						return new NameObject(this, TextAlignAttribute.END);
					case 4:
						return new NameObject(this, TextAlignAttribute.JUSTIFY);
					case 5:
						return new NameObject(this, TextAlignAttribute.JUSTIFY);
					default:
						if (!Enums.flag) {
							return new NameObject2(this, "");
						}
				}
				break;
			case 113:
				return new FloatValue(this, textArea.getStyle().line.leading);
			case 114: {
				RgbColor color = textArea.getStyle().font.color.toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 205:
				// Unlike the plain text area, 205 and 206 differ here: they give spacing before
				// and spacing after.
				return new FloatValue(this, textArea.getStyle().paragraph.spacingBefore);
			case 206:
				return new FloatValue(this, textArea.getStyle().paragraph.spacingAfter);
			case 207:
				break;
			case 208:
				return new FloatValue(this, textArea.getWidth());
			case 209:
				return new FloatValue(this, textArea.getHeight());
			case 211:
				if (textArea.getStyle().underline) {
					textDecorationType = TextDecorationType.UNDERLINE;
				} else {
					textDecorationType = TextDecorationType.NONE;
				}
				return new NameObject(this, textDecorationType);
			default:
				return createDefault(attribute, writer);
		}
		return new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), textArea.getX(), textArea.getY()), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).getCoordinates());
	}

	/**
	 * Per-key pass for a formatted text area, with the same flow as the label version. The boxes
	 * here use getX and getY without alignment.
	 */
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
							// Fallback for a null result, built from the unaligned position.
							textAreaValue = new FloatArrayValue(this, new BoundingBox(writer.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).getCoordinates());
						}
						objectMap.put(attribute, textAreaValue);
						if (!z) {
							continue;
						}
					}
					if (attribute.getValue() != 209 && attribute.getValue() != 208) {
						continue;
					}
					// Box for VARIABLE_BBOX, used only if the tag has none.
					FloatArrayValue attributeData = new FloatArrayValue(this, new BoundingBox(writer.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).getCoordinates());
					if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
						objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
					}
					if (textAreaValue == null && attribute.getValue() == 209) {
						textAreaValue = new FloatValue(this, textArea.getHeight());
					}
					if (textAreaValue == null && attribute.getValue() == 208) {
						textAreaValue = new FloatValue(this, textArea.getWidth());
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
			// Each merge builds a fresh box from the unaligned position.
			if (!this.layoutApplied && objectMap.containsKey(attribute)) {
				z2 = updateBoundingBox(tag, attribute, new FloatArrayValue(this, new BoundingBox(writer.getPage(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getHeight(), textArea.getAngle()).getCoordinates()), z2);
			}
		}
	}

	/**
	 * Layout pass for a form field. New BBOX, VARIABLE_BBOX with HEIGHT, and WIDTH go into the tag
	 * only, and this object's values change only by adopting the tag's. Merging happens when the
	 * entry already existed or when Enums.flag is set, and in both cases only if this object holds
	 * the same object as the tag.
	 */
	private void applyFormElementWithParent(PageWriter writer, FormElement formElement, AttributeObject attributeObject) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) formElement.getTag();
		HashMap objectMap = tag.getObjectMap();
		// Computed once and used as VARIABLE_BBOX and as the merge box.
		FloatArrayValue attributeData = (FloatArrayValue) formElementValue(formElement, writer, Attribute.BBOX);
		// Whether the tag had a box before this call decides whether the merge below may run with
		// the flag clear.
		boolean hadBbox = objectMap.containsKey(Attribute.BBOX);
		if (!hadBbox) {
			Object formElementValue = formElementValue(formElement, writer, Attribute.BBOX);
			objectMap.put(Attribute.BBOX, formElementValue);
		}
		// A new entry is merged only with the flag set. An existing one is merged only when shared
		// by identity.
		if ((hadBbox || z) && this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
			this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
			updateBoundingBox(tag, Attribute.BBOX, attributeData, false);
		}
		// Same rule for height, keyed on VARIABLE_BBOX.
		boolean hadVariableBbox = objectMap.containsKey(Attribute.VARIABLE_BBOX);
		if (!hadVariableBbox) {
			Object formElementValue2 = formElementValue(formElement, writer, Attribute.HEIGHT);
			objectMap.put(Attribute.VARIABLE_BBOX, attributeData);
			objectMap.put(Attribute.HEIGHT, formElementValue2);
		}
		// The identity test leaves this object's own height alone when it differs from the tag's.
		if ((hadVariableBbox || z) && this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
			this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
			updateBoundingBox(tag, Attribute.HEIGHT, attributeData, false);
		}
		// WIDTH is added to the tag when missing.
		if (!objectMap.containsKey(Attribute.WIDTH)) {
			Object formElementValue3 = formElementValue(formElement, writer, Attribute.WIDTH);
			objectMap.put(Attribute.WIDTH, formElementValue3);
			// With the flag clear, adding WIDTH ends the method after setting layoutApplied.
			if (!z) {
				this.layoutApplied = true;
				return;
			}
		}
		// Reached when WIDTH existed or the flag is set, and merged only if shared by identity.
		if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
			this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
			updateBoundingBox(tag, Attribute.WIDTH, attributeData, true);
		}
		this.layoutApplied = true;
	}

	/**
	 * Per-key pass for a form field. attributeData is computed once and used as VARIABLE_BBOX and
	 * as the merge box.
	 */
	private void applyFormElement(FormElement formElement, PageWriter writer) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) formElement.getTag();
		HashMap objectMap = tag.getObjectMap();
		// The same box serves every merge in the loop.
		FloatArrayValue attributeData = (FloatArrayValue) formElementValue(formElement, writer, Attribute.BBOX);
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
				// For layout keys the tag's entry wins: a missing one is filled with this value.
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
			// Valued keys the tag holds are merged while layoutApplied is false.
			if (!this.layoutApplied && objectMap.containsKey(attribute)) {
				z2 = updateBoundingBox(tag, attribute, attributeData, z2);
			}
		}
	}

	/**
	 * Border color, text color, background, border style, box and size of a form field. The box
	 * passes angle 0 to BoundingBox.
	 */
	private Object formElementValue(FormElement formElement, PageWriter writer, Attribute attribute) {
		BorderStyleAttribute borderStyleAttribute;
		switch (attribute.getValue()) {
			case 102: {
				RgbColor color = formElement.getBorderColor().toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 114: {
				RgbColor color = formElement.getTextColor().toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 202: {
				RgbColor color = formElement.getBackgroundColor().toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}
			case 203:
				// DASHED, SOLID and INSET map across. Any other border style gets createDefault's
				// value for BORDERSTYLE.
				if (formElement.getBorderStyle() == BorderStyle.DASHED) {
					borderStyleAttribute = BorderStyleAttribute.DASHED;
				} else if (formElement.getBorderStyle() == BorderStyle.SOLID) {
					borderStyleAttribute = BorderStyleAttribute.SOLID;
				} else if (formElement.getBorderStyle() == BorderStyle.INSET) {
					borderStyleAttribute = BorderStyleAttribute.INSET;
				} else {
					return createDefault(Attribute.BORDERSTYLE, writer);
				}
				return new NameObject(this, borderStyleAttribute);
			case 207:
				// The box sits at the aligned position with the field's width and height.
				return new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), formElement.getX(), formElement.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), formElement.getX(), formElement.getY()), formElement.getWidth(), formElement.getHeight(), 0.0f).getCoordinates());
			case 208:
				return new FloatValue(this, formElement.getWidth());
			case 209:
				return new FloatValue(this, formElement.getHeight());
			default:
				return createDefault(attribute, writer);
		}
	}

	/**
	 * Layout pass for a link, with the same steps as applyFormElementWithParent and values from
	 * resolveLinkAttribute.
	 */
	private void applyLinkWithParent(PageWriter writer, Link link, AttributeObject attributeObject) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) link.getTag();
		HashMap objectMap = tag.getObjectMap();
		// Computed once for the variable box and the merges.
		FloatArrayValue attributeData = (FloatArrayValue) resolveLinkAttribute(link, writer, Attribute.BBOX);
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
		// With the flag clear, adding WIDTH ends the method after setting layoutApplied.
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

	/**
	 * Per-key pass for a link, with the same flow as applyFormElement.
	 */
	private void applyLink(Link link, PageWriter writer) {
		boolean z = Enums.flag;
		StructureElement tag = (StructureElement) link.getTag();
		HashMap objectMap = tag.getObjectMap();
		FloatArrayValue attributeData = (FloatArrayValue) resolveLinkAttribute(link, writer, Attribute.BBOX);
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


	// ---- formerly AttributeObject.7.java ----
	// Holds the values of one set of structure attributes for a page element. It keeps the layout ones
	// (bounding box, width, height) in step with the element's StructureElement object map. A key
	// mapped to null is filled in on the next apply or refresh pass.
  private static byte[] byteTableA;

  private static byte[] attrNameBytes;

  private static byte[] byteTableD;

  private static byte[] byteTableE;

  private static byte[] byteTableI;


  /**
   * Only the box and size are specific to links, and the box uses angle 0. Everything else comes
   * from createDefault.
   */
  private Object resolveLinkAttribute(Link linkParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    // 207: bounding box, 208: width, 209: height
    switch (attributeParam.getValue())
    {
      case 207:
        return new FloatArrayValue(this, new BoundingBox(
          pageWriterParam.getPage(),
          pageWriterParam.getDimensions().alignX(pageWriterParam.getPage().getDimensions(), linkParam.getX(),
            linkParam.getY()),
          pageWriterParam.getDimensions().alignY(pageWriterParam.getPage().getDimensions(), linkParam.getX(),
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
   * Layout pass for a note. Each step adds the entry to the tag when it is missing. With
   * Enums.flowFlag clear it then leaves the block; with it set, it also runs the identity check
   * and merge. This object's values change only by adopting the tag's.
   */
  private void applyNoteAttributes(PageWriter pageWriterParam, Note noteParam, AttributeObject attributeParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) noteParam.getTag();
    HashMap localHashMap = structureElementLocal1.getObjectMap();
    // Computed once. It is used as VARIABLE_BBOX and as the merge box.
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeNoteAttribute(noteParam, pageWriterParam,
      Attribute.BBOX);
    // break bboxBlock skips the identity check for a box that has just been added.
    bboxBlock:
    {
      if (!localHashMap.containsKey(Attribute.BBOX))
      {
        Object localObject = computeNoteAttribute(noteParam, pageWriterParam, Attribute.BBOX);
        localHashMap.put(Attribute.BBOX, localObject);
        if (!flowFlag)
        {
          break bboxBlock;
        }
      }
      // Merged only when this object holds the tag's very object.
      if (attributeValues.get(Attribute.BBOX) == localHashMap.get(Attribute.BBOX))
      {
        attributeValues.put(Attribute.BBOX, localHashMap.get(Attribute.BBOX));
        updateBoundingBox(structureElementLocal1, Attribute.BBOX, localFloatArrayValue, false);
      }
    }
    // Height and width are handled only when the document tag asks for layout attributes.
    if (pageWriterParam.getDocument().getTag().getIncludeLayoutAttributes())
    {
      heightBlock:
      {
        // A missing VARIABLE_BBOX is added together with HEIGHT.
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
      // WIDTH is added when missing, and with the flag clear the method returns after setting
      // layoutApplied.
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
      // Merged with true, so the variable box is not united again.
      if (attributeValues.get(Attribute.WIDTH) == localHashMap.get(Attribute.WIDTH))
      {
        attributeValues.put(Attribute.WIDTH, localHashMap.get(Attribute.WIDTH));
        updateBoundingBox(structureElementLocal1, Attribute.WIDTH, localFloatArrayValue, true);
      }
    }
    layoutApplied = true;
  }

  /**
   * Per-key pass for a note, written as a loop driven by a step marker: nextStep 1 means check
   * hasNext before reading, and 0 means read the next key. Starting at 0 when the flag is set
   * reads the first key without that check.
   */
  private void refreshNoteAttributes(Note noteParam, PageWriter pageWriterParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) noteParam.getTag();
    HashMap localHashMap = structureElementLocal1.getObjectMap();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeNoteAttribute(noteParam, pageWriterParam,
      Attribute.BBOX);
    Iterator localIterator = attributeValues.keySet().iterator();
    boolean boundsUpdated = false;
    int nextStep;
    // The starting step is the only place Enums.flowFlag affects the loop's entry.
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
      // Each branch ends by setting nextStep to 1, so every later key is read only after hasNext.
      // The method returns when no keys remain.
      if (nextStep != 0)
      {
        if (!localIterator.hasNext())
        {
          return;
        }
        nextStep = 0;
        continue;
      }
      // Keys are only read here, and values are only replaced for existing keys, so the iterator
      // stays usable.
      Attribute localAttribute1 = (Attribute) localIterator.next();
      if (attributeValues.get(localAttribute1) == null)
      {
        Object localObject = computeNoteAttribute(noteParam, pageWriterParam, localAttribute1);
        attributeValues.put(localAttribute1, localObject);
        if (localAttribute1.getValue() != 207 && localAttribute1.getValue() != 208
          && localAttribute1.getValue() != 209)
        {
          nextStep = 1;
          continue;
        }
        // For layout keys, the tag's entry wins over the new value.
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
        // This object adopts the tag's object for this key.
        Object storedObject = localHashMap.get(localAttribute1);
        attributeValues.put(localAttribute1, storedObject);
        if (!flowFlag)
        {
          nextStep = 1;
          continue;
        }
      }
      // Merging uses the precomputed box and threads boundsUpdated through the loop.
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
   * Note color, plus a box and size with angle 0. Everything else comes from createDefault.
   */
  private Object computeNoteAttribute(Note noteParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    switch (attributeParam.getValue())
    {
      case 104:
      {
        RgbColor localRgbColor = noteParam.getColor().toRgb();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 207:
        // The box uses the aligned position and the note's width and height.
        return new FloatArrayValue(this, new BoundingBox(pageWriterParam.getPage(),
          pageWriterParam.getDimensions().alignX(pageWriterParam.getPage().getDimensions(), noteParam.getX(),
            noteParam.getY()),
          pageWriterParam.getDimensions().alignY(pageWriterParam.getPage().getDimensions(), noteParam.getX(),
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
   * Layout pass for an image that also works without a tag. With no tag, BBOX, HEIGHT and WIDTH
   * are computed into this object alone and nothing is merged. With a tag it follows
   * applyListLayout's steps, with Enums.flowFlag deciding whether a fresh entry is also checked
   * and merged.
   */
  private void applyImageAttributes(PageWriter pageWriterParam, Image imageParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) imageParam.getTag();
    // localHashMap is null without a tag. Every later use tests the tag for null first.
    HashMap localHashMap = structureElementLocal1 == null ? null : structureElementLocal1.getObjectMap();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeImageAttribute(imageParam, pageWriterParam,
      Attribute.BBOX);
    bboxBlock:
    {
      // Without a tag the box is always computed into this object. With a tag, only when neither
      // side has one.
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
      // The merge needs a tag and a value shared by identity.
      if (structureElementLocal1 != null
        && attributeValues.get(Attribute.BBOX) == localHashMap.get(Attribute.BBOX))
      {
        attributeValues.put(Attribute.BBOX, localHashMap.get(Attribute.BBOX));
        updateBoundingBox(structureElementLocal1, Attribute.BBOX, localFloatArrayValue, false);
      }
    }
    // A document with no tag, or one excluding layout attributes, skips height and width.
    if (pageWriterParam.getDocument().getTag() != null
      && pageWriterParam.getDocument().getTag().getIncludeLayoutAttributes())
    {
      heightBlock:
      {
        // Same no-tag rule for height.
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
      // Same no-tag rule for width. Both return paths set layoutApplied first.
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

  /**
   * The box uses the image's position, size and angle, and width and height come from the image.
   */
  private Object computeImageAttribute(Image imageParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    switch (attributeParam.getValue())
    {
      case 207:
        return new FloatArrayValue(this, new BoundingBox(
          pageWriterParam.getPage(),
          pageWriterParam.getDimensions().alignX(pageWriterParam.getPage().getDimensions(), imageParam.getX(),
            imageParam.getY()),
          pageWriterParam.getDimensions().alignY(pageWriterParam.getPage().getDimensions(), imageParam.getX(),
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
   * Per-key pass for an image, using the same step-marker loop as refreshNoteAttributes. Unlike
   * applyImageAttributes, it needs a tag.
   */
  private void refreshImageAttributes(Image imageParam, PageWriter pageWriterParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) imageParam.getTag();
    // The tag is used directly here with no null test.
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
   * Layout pass for a chart, with the same tag-optional steps as applyImageAttributes and values
   * from computeChartAttribute.
   */
  private void applyChartAttributes(PageWriter pageWriterParam, Chart chartParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) chartParam.getTag();
    FloatArrayValue localFloatArrayValue = (FloatArrayValue) computeChartAttribute(chartParam, pageWriterParam,
      Attribute.BBOX);
    // Null when the chart has no tag. The later tests check the tag before using the map.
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

  /**
   * Chart values. 102 and 202 both use the background color, and border style maps solid and dots
   * to SOLID and DOTTED and anything else to DASHED.
   */
  private Object computeChartAttribute(Chart chartParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    switch (attributeParam.getValue())
    {
      // 102 takes the background color, the same as 202 below.
      case 102:
      {
        RgbColor localRgbColor = chartParam.getBackgroundColor().toRgb();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 103:
        return new FloatValue(this, chartParam.getBorderWidth());
      case 114:
      {
        RgbColor localRgbColor = chartParam.getTextColor().toRgb();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 202:
      {
        RgbColor localRgbColor = chartParam.getBackgroundColor().toRgb();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      // LineStyle objects are compared by identity.
      case 203:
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
          pageWriterParam.getDimensions().alignX(pageWriterParam.getPage().getDimensions(), chartParam.getX(),
            chartParam.getY()),
          pageWriterParam.getDimensions().alignY(pageWriterParam.getPage().getDimensions(), chartParam.getX(),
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
   * Per-key pass for a chart, with the same step-marker loop as refreshImageAttributes.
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
   * Layout pass for a Table that also handles a missing tag. Besides box and size, it fills border
   * thickness and color where null. Merges go through updateTableAttribute, which adds column
   * widths or row heights for WIDTH and HEIGHT instead of reading them from a united box.
   */
  public void applyTableAttributes(PageWriter pageWriterParam, Table tableParam)
  {
    boolean flowFlag = Enums.flowFlag;
    StructureElement structureElementLocal1 = (StructureElement) tableParam.getTag();
    // Null when the table has no tag. Later uses test the tag first.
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
    // get gives null for a missing key, so border thickness and color are present after every
    // call, whether or not they were flagged.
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
        // A new HEIGHT is made when the tag lacks HEIGHT, and VARIABLE_BBOX is then set to this
        // table's box whether or not it existed.
        if (structureElementLocal1 == null
          || attributeValues.get(Attribute.HEIGHT) == null && !localHashMap.containsKey(Attribute.HEIGHT))
        {
          Object localObject = computeTableAttribute(tableParam, pageWriterParam, Attribute.HEIGHT);
          attributeValues.put(Attribute.HEIGHT, localObject);
          if (structureElementLocal1 == null)
          {
            break heightBlock;
          }
          // Overwrites any earlier variable box in the tag.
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
          // Adds this table's height to the stored one instead of taking a union.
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
    // Set on every path that does not return early.
    layoutApplied = true;
  }

  /**
   * Table values. The box and sizes use getVisibleWidth and getVisibleHeight, and 111 and 203 are
   * fixed to SOLID.
   */
  private Object computeTableAttribute(Table tableParam, PageWriter pageWriterParam, Attribute attributeParam)
  {
    switch (attributeParam.getValue())
    {
      case 102:
      {
        RgbColor color1 = tableParam.getBorderColor().toRgb();
        return new FloatArrayValue(this, new float[] { color1.getR(), color1.getG(), color1.getB() });
      }
      case 103:
        return new FloatValue(this, tableParam.getBorderWidth());
      case 104:
      {
        RgbColor color2 = tableParam.getTextColor().toRgb();
        return new FloatArrayValue(this, new float[] { color2.getR(), color2.getG(), color2.getB() });
      }
      // Example: page 612, edge 0, margin 36, aligned X 20 and visible width 400 give 612 - 456 =
      // 156.
      case 106:
        // Distance from the table's right edge to the page's right edge
        return new FloatValue(this,
          pageWriterParam.getPage().getDimensions().getWidth() - (pageWriterParam.getPage().getDimensions()
            .getEdge().getLeft() + pageWriterParam.getPage().getDimensions().getLeftMargin()
            + pageWriterParam.getDimensions().alignX(pageWriterParam.getPage().getDimensions(), tableParam.getX(),
              tableParam.getY())
            + tableParam.getVisibleWidth()));
      // SOLID is returned whatever the table's borders are.
      case 111:
        return new NameObject(this, BorderStyleAttribute.SOLID);
      // 112 and 204 both give the table's padding.
      case 112:
        return new FloatValue(this, tableParam.getPadding());
      case 114:
      {
        RgbColor color2 = tableParam.getTextColor().toRgb();
        return new FloatArrayValue(this, new float[] { color2.getR(), color2.getG(), color2.getB() });
      }
      case 202:
      {
        RgbColor localRgbColor = tableParam.getBackgroundColor().toRgb();
        return new FloatArrayValue(this,
          new float[] { localRgbColor.getR(), localRgbColor.getG(), localRgbColor.getB() });
      }
      case 203:
        return new NameObject(this, BorderStyleAttribute.SOLID);
      // Same padding as 112.
      case 204:
        return new FloatValue(this, tableParam.getPadding());
      case 207:
        // The box uses the aligned position, the visible size and the table's angle.
        return new FloatArrayValue(this, new BoundingBox(
          pageWriterParam.getPage(),
          pageWriterParam.getDimensions().alignX(pageWriterParam.getPage().getDimensions(), tableParam.getX(),
            tableParam.getY()),
          pageWriterParam.getDimensions().alignY(pageWriterParam.getPage().getDimensions(), tableParam.getX(),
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

	// ---- formerly AttributeObject.8.java ----

	private static byte[] bufferG;

	/**
	 * Per-key pass for a Table. Valued keys the tag holds go through updateTableAttribute while
	 * layoutApplied is false, with flag passed on to each call.
	 */
	public void applyTableAttributes(Table table, PageWriter writer) {
		AttributeObject attributeObject = this;
		StructureElement structureElement = (StructureElement) table.getTag();
		HashMap objectMap = structureElement.getObjectMap();
		// Computed once, for VARIABLE_BBOX and for every merge.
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
						// The tag already holds the key, so this object adopts its value.
						attributeValue = objectMap.get(attribute);
						attributeObject.attributeValues.put(attribute,
								attributeValue);
					}
				}
			} else if (!this.layoutApplied
					&& objectMap.containsKey(attribute)) {
				// updateTableAttribute returns the flag as given, so it stays as it started.
				flag = this.updateTableAttribute(table, structureElement,
						attribute, variableBoundingBox, flag);
			}
		}
	}

	/**
	 * Two modes. With dimCondition set, it fills text attributes where null and returns, skipping
	 * alignment and indents when the document tag excludes layout attributes. Otherwise it builds
	 * the cell's inset box and handles BBOX, HEIGHT and WIDTH, sharing them with the cell's tag or
	 * widening the tag's through mergeCellAttribute.
	 */
	public void applyCellLayout(TableDrawContext tableDrawContext, Cell cell,
			boolean dimCondition) {
		AttributeObject attributeObject = this;
		// Text mode touches only this object's map, never the tag.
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
			// Without layout attributes, alignment and indents are left out.
			if (!tableDrawContext.getWriter().getDocument().getTag()
					.getIncludeLayoutAttributes()) {
				return;
			}
			if (attributeObject.attributeValues.get(Attribute.TEXTALIGN) == null) {
				attributeObject.attributeValues.put(Attribute.TEXTALIGN,
						this.createCellValue(cell, tableDrawContext,
								Attribute.TEXTALIGN, dimCondition));
			}
			// createCellValue's text branch has no case for the indents, so they come from
			// createDefault.
			if (attributeObject.attributeValues.get(Attribute.STARTINDENT) == null) {
				attributeObject.attributeValues.put(Attribute.STARTINDENT,
						this.createCellValue(cell, tableDrawContext,
								Attribute.STARTINDENT, dimCondition));
			}
			// An existing end indent is kept.
			if (attributeObject.attributeValues.get(Attribute.ENDINDENT) != null) {
				return;
			}
			attributeObject.attributeValues.put(Attribute.ENDINDENT, this
					.createCellValue(cell, tableDrawContext,
							Attribute.ENDINDENT, dimCondition));
			return;
		}
		// The cell may be untagged, in which case the map is null and values go only into this
		// object.
		StructureElement structureElement = cell.getTag() == null ? null
				: (StructureElement) cell.getTag();
		HashMap objectMap = structureElement == null ? null : structureElement
				.getObjectMap();
		// Without a document tag, nothing is computed and layoutApplied is not set.
		if (tableDrawContext.getWriter().getDocument().getTag() == null) {
			return;
		}
		// Geometry-mode box, inset by the cell's padding.
		FloatArrayValue cellValue = (FloatArrayValue) this.createCellValue(
				cell, tableDrawContext, Attribute.BBOX, dimCondition);
		if (structureElement != null) {
			// A new BBOX is put only into the tag. This object's BBOX changes only by adopting the
			// tag's object.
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
		// With no cell tag, HEIGHT and WIDTH are still computed into this object.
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
		// Same rule for width, merged with true so the variable box is not united twice.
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
		// Set after the geometry mode only.
		this.layoutApplied = true;
	}

	/**
	 * dimCondition picks the text branch, which reads the cell's text lines, or the geometry
	 * branch, which reads table borders, cell padding, spans and size.
	 */
	private Object createCellValue(Cell cell,
			TableDrawContext tableDrawContext,
			Attribute targetAttribute, boolean dimCondition) {
		PageWriter writer = tableDrawContext.getWriter();
		// Text branch: values from the cell's lines, color, alignment and underline.
		if (dimCondition) {
			TextLineList textLines = cell.getTextLines();
			switch (targetAttribute.getValue()) {
			case 101: {
				return new NameObject(this,
						cell.getRightToLeft() ? WritingMode.RLTB
								: WritingMode.LRTB);
			}

			case 104: {
				RgbColor color = cell.getTextColor().toRgb();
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
					return new NameObject2(this, "");
				}
			}

			case 113: {
				return new FloatValue(this, textLines.getLeading());
			}

			case 114: {
				RgbColor color = cell.getTextColor().toRgb();
				return new FloatArrayValue(this, new float[] { color.getR(),
						color.getG(), color.getB() });
			}

			case 202: {
				RgbColor color = cell.getBackgroundColor().toRgb();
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
				// Tagged text lines give no height, so the stored value stays null. Otherwise
				// height is lines times leading, for example 3 at 10 gives 30.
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
		// Geometry branch.
		switch (targetAttribute.getValue()) {
		// Border color and width come from the table, not from the cell.
		case 102: {
			RgbColor color = tableDrawContext.getTable().getBorderColor()
					.toRgb();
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

		// Row and column spans are stored as IntValue.
		case 123: {
			return new IntValue(this, cell.getRowSpan());
		}

		case 124: {
			return new IntValue(this, cell.getColumnSpan());
		}

		case 202: {
			RgbColor color = cell.getBackgroundColor().toRgb();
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
			// The box is inset by the padding on every side. Example: origin (100, 200), padding 2
			// and a cell of 80 by 20 give a box at (102, 202) sized 76 by 16.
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

	/**
	 * Per-key pass for a cell. cellValue always comes from the geometry branch, while flagged
	 * values follow dimCondition. mergeCellAttribute's result is not stored, so flag stays false
	 * and each height or width key widens VARIABLE_BBOX itself. Uniting the same box again gives
	 * the same result.
	 */
	public void applyCellAttributes(Cell cell,
			TableDrawContext tableDrawContext, boolean dimCondition) {
		boolean flag = false;
		AttributeObject attributeObject = this;
		StructureElement structureElement = (StructureElement) cell.getTag();
		HashMap objectMap = structureElement.getObjectMap();
		// Always the inset geometry box, whatever dimCondition is.
		FloatArrayValue cellValue = (FloatArrayValue) this.createCellValue(
				cell, tableDrawContext, Attribute.BBOX, false);
		Iterator iterator = attributeObject.attributeValues.keySet().iterator();
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute) iterator.next();
			// Only flags are computed. Values already set go to the merge step.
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
						// The tag already holds the key, so this object adopts its value.
						attributeValue = objectMap.get(attribute);
						attributeObject.attributeValues.put(attribute,
								attributeValue);
					}
				}
			} else if (!this.layoutApplied
					&& objectMap.containsKey(attribute)) {
				// Merged only before layoutApplied and for keys the tag holds.
				this.mergeCellAttribute(structureElement, attribute,
						cellValue, flag);
			}
		}
	}

	/**
	 * Widens the tag's shared entries with a cell box. 207 unites it into BBOX. 208 and 209 unite
	 * it into VARIABLE_BBOX unless merged says that is done, then set HEIGHT to index 3 minus 1 or
	 * WIDTH to index 2 minus 0. It returns whether the union has happened, and expects the tag map
	 * to hold these entries.
	 */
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
		// The variable box is united once per caller pass when merged is threaded through.
		if (!merged) {
			variableBoundingBox.values = this.unionBox(variableBoundingBox.values,
					cellValue.values);
			merged = true;
		}
		// Attributes are compared by identity with the HEIGHT and WIDTH constants.
		if (attribute == Attribute.HEIGHT) {
			FloatValue floatValue = (FloatValue) objectMap
					.get(attribute);
			// Example: VARIABLE_BBOX {0, 0, 100, 40} and a cell box {90, 30, 160, 70} unite to {0,
			// 0, 160, 70}, so HEIGHT becomes 70 and WIDTH becomes 160.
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

	/**
	 * Row values: table border color and width, row padding and background, a box of table width
	 * by actual row height at the draw origin, and the row's height.
	 */
	private Object createRowValue(Row row, TableDrawContext tableDrawContext, Attribute targetAttribute) {
		PageWriter writer = tableDrawContext.getWriter();
		switch (targetAttribute.getValue()) {
		case 102: {
			RgbColor color = tableDrawContext.getTable().getBorderColor()
					.toRgb();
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
			RgbColor color = row.getBackgroundColor().toRgb();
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
			// The box spans the full table width at the draw origin, with the table's angle.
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
			// An untagged row gets the visible table width. A tagged row sums columns 0 up to, but
			// not including, the last column index plus the repeated header count. Example: last
			// index 3, no repeats and widths 50, 60, 70 give 180.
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

		// Height comes from getHeight, while the box uses getActualRowHeight.
		case 209: {
			return new FloatValue(this, row.getHeight());
		}

		default:
			return this.createDefault(targetAttribute, writer);
		}
	}

	/**
	 * Layout pass for a table row. It does nothing for an untagged row or one whose tag excludes
	 * default attributes. HEIGHT and WIDTH go into the tag only, merges go through
	 * updateRowAttribute, and layoutApplied is not set here.
	 */
	public void applyRowLayout(TableDrawContext tableDrawContext, Row row) {
		StructureElement structureElement = (StructureElement) row.getTag();
		HashMap objectMap = structureElement == null ? null : structureElement
				.getObjectMap();

		// Untagged rows have no shared entries to fill.
		if (row.getTag() == null) {
			return;
		}
		// A tag that does not include default attributes also ends the method.
		if (!structureElement.getIncludeDefaultAttributes()) {
			return;
		}
		FloatArrayValue rowValue = (FloatArrayValue) this.createRowValue(row,
				tableDrawContext, Attribute.BBOX);
		// A new BBOX is stored only in the tag.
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
			// New height and variable box go into the tag, and this object's HEIGHT is not set.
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

	/**
	 * Per-key pass for a row. Merges go through updateRowAttribute, which rebuilds the row box
	 * itself. The row must be tagged.
	 */
	public void applyRowAttributes(Row row, TableDrawContext tableDrawContext) {
		// The cast assumes a tagged row.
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
				// updateRowAttribute builds its own box, so rowValue is used here only for
				// VARIABLE_BBOX.
				this.updateRowAttribute(tableDrawContext,
						row, attribute);
			}
		}
	}

	/**
	 * Widens the row tag's entries. 207 unites the row box into BBOX, and 209 unites it into
	 * VARIABLE_BBOX and resets HEIGHT from it. 208 adds the widths of columns from the first index
	 * up to, but not including, the last index plus repeated headers. Other attributes are
	 * ignored.
	 */
	private void updateRowAttribute(TableDrawContext tableDrawContext,
			Row row, Attribute attribute) {
		AttributeObject attributeObject = this;
		HashMap objectMap = ((StructureElement) row.getTag()).getObjectMap();
		// Same box as createRowValue's 207 case.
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
		// HEIGHT is reset from the united variable box, index 3 minus index 1.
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
		// Only 208 reaches this sum.
		float f2 = 0.0F;
		Table table = tableDrawContext.getTable();
		for (int j = table.getFirstColumnIndex(); j < table.getLastColumnIndex()
				+ table.getRepeatRowHeaderCount(); j++) {
			f2 += table.getColumns().getColumn(j).getWidth();
		}
		FloatValue floatValue1 = (FloatValue) objectMap.get(attribute);
		// WIDTH grows by the sum rather than by a union, so each call adds the columns again.
		floatValue1.value += f2;
	}

	/**
	 * Widens the table tag's entries for one more piece of the table. 207 unites the box into
	 * BBOX, while 208 and 209 add a width or height to the stored value. Which amount is added
	 * depends on how the table tag's marked-contents count compares with the row count. Returns
	 * merged unchanged.
	 */
	private boolean updateTableAttribute(Table table,
			StructureElement element,
			Attribute attribute,
			FloatArrayValue tableValue,
			boolean merged) {
		AttributeObject attributeObject = this;
		// Marked contents are read from the table's own tag, while values are written to element's
		// map.
		StructureElement structureElement = (StructureElement) table.getTag();
		HashMap objectMap = element.getObjectMap();
		switch (attribute.getValue()) {
		// Only the box is united. Width and height below add amounts instead.
		case 207: {
			float[] aFloat = ((FloatArrayValue) objectMap.get(attribute)).values;
			FloatArrayValue floatArrayValue = (FloatArrayValue) objectMap.get(attribute);
			floatArrayValue.values = attributeObject.unionBox(aFloat, tableValue.values);
			return merged;
		}
		case 208: {
			float widthValue = 0.0F;
			// With more marked contents than rows, the visible width is added only while
			// layoutApplied is false. Otherwise the column widths are summed from the first index
			// up to the last plus repeated headers. Example: first 1, last 3, no repeats and
			// columns at 60 and 70 add 130.
			if (structureElement.getMarkedContents().size() > table.getRows().size()) {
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
			// Here the test is at most as many marked contents as rows. The visible height is then
			// added only before layoutApplied. Otherwise row heights are summed from the first row
			// through the last plus repeated headers, inclusive.
			if (structureElement.getMarkedContents().size() <= table.getRows().size()) {
				if (!attributeObject.layoutApplied) {
					f2 = table.getVisibleHeight();
				}
			} else {
				for (int i = table.getFirstRowIndex(); i <= table.getLastRowIndex()
						+ table.getRepeatColumnHeaderCount(); i++) {
					// Indices past the last row are skipped.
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

	// ---- formerly AttributeObject.9.java ----
	// Collects attribute values for one tagged element, keyed by Attribute. A key mapped to null is a
	// placeholder that the fill methods compute on demand; a non-null value is kept as given.
	private static byte[] codeBytes;

	private static byte[] idBytes;
	
	private static byte[] tableBytes;
	
	
	
	private static byte[] dataBytes;
	

	
		
	/**
	 * Fills every flagged attribute from a formatted text area style and the given box. Keys are
	 * copied to an array first, so putting values does not disturb the walk. The element must be a
	 * FormattedTextArea, as the cast shows.
	 */
	public void fillStyleValues(FormattedTextAreaStyle style, TaggablePageElement element, PageWriter writer, float height, float x, float y, float width)
	{
		int i = 0;
		// Snapshot of the keys. Replacing values through it does not change the array.
		Object[] attributes = attributeValues.keySet().toArray();

		// when the flag is set the first entry is taken before the bounds check
		boolean skipCheck = Enums.flag;

		while(skipCheck || i < attributes.length)
		{
			skipCheck = false;

			// Only flags are filled, and existing values stay.
			if (attributeValues.get(attributes[i]) == null)
			{
				attributeValues.put(attributes[i], computeStyleValue(style, (FormattedTextArea)element, writer, height, x, y, ((Attribute)attributes[i]), width));
			}

			i++;
		}
	}
	
	/**
	 * Uses the style for color, alignment, leading, indent and spacing, and the passed x, y, width
	 * and height for the box, size and indents. 207 leaves the switch and returns the box.
	 */
	private Object computeStyleValue(FormattedTextAreaStyle style, FormattedTextArea element, PageWriter writer, float height, float x, float y, Attribute key, float width)
	{
		switch(key.getValue())
		{
			case 104: {				
				// 104 and 114 both read the style's font color.
				RgbColor color = (style.font.color).toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}

			case 114: {
				RgbColor color = (style.font.color).toRgb();
				return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
			}

			case 108: {				
				switch (style.paragraph.align.getValue())
				{
					case 1 :
						return new NameObject(this, TextAlignAttribute.START);
					case 2 :
						return new NameObject(this, TextAlignAttribute.CENTER);
					case 3 :
						return new NameObject(this, TextAlignAttribute.END);
					case 4 :
						return new NameObject(this, TextAlignAttribute.JUSTIFY);
					case 5 :
						return new NameObject(this, TextAlignAttribute.JUSTIFY);

					default :
						if (!Enums.flag) return new NameObject2(this, "");
				}

				break;
			}			
			case 113: {
				return new FloatValue(this, style.line.leading);
			}
			
			// Leaves the switch to reach the box built at the end.
			case 207: {
				break;
			}
			case 209: {
				return new FloatValue(this, height);
			}
			
			case 208: {
				return new FloatValue(this, width);
			}

			case 105: {
				// Start indent example: edge 0, margin 36 and aligned x 50 give 86.
				return new FloatValue(this, writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), x, y));
			}

			case 106: {
				// End indent example with width 300: 612 - (0 + 36 + 50 + 300) = 226.
				return new FloatValue(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), x, y) + width));
			}

			case 107: {
				return new FloatValue(this, style.paragraph.indent);
			}

			case 205: {
				return new FloatValue(this, style.paragraph.spacingBefore);
			}

			case 206: {
				return new FloatValue(this, style.paragraph.spacingAfter);
			}

			default:
				return createDefault(key, writer);
		}

		// Box at the aligned x and y with the passed width and height and the element's angle.
		return new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), x, y), writer.getDimensions().alignY(writer.getPage().getDimensions(), x, y), width, height, element.getAngle()).getCoordinates());
	}

	/**
	 * Sets decoration to UNDERLINE and baseline shift to the text rise, each only when the style
	 * asks for it and this object has no value for it yet.
	 */
	public void applyTextDecorations(FormattedTextAreaStyle style, TaggablePageElement element, PageWriter writer, float x, float y)
	{		
		// A style with neither underline nor a non-zero rise changes nothing.
		if (style.underline || style.textRise != 0)
		{
			if (style.underline && attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null)
				setTextDecorationType(TextDecorationType.UNDERLINE);
			
			// Goes through the public setter, so the rise is stored as a FloatValue and dirty is
			// not changed.
			if (style.textRise != 0 && attributeValues.get(Attribute.BASELINESHIFT) == null)
				setBaselineShift(style.textRise);
		}
	}
	
	/**
	 * Widens the tag's shared layout entries with newBBox. 207 unites it into BBOX when the tag
	 * has one. 208 and 209 unite it into VARIABLE_BBOX unless bboxUpdated says this is already
	 * done, then set HEIGHT or WIDTH from that box. Other attributes are ignored. The returned
	 * flag lets a pass widen VARIABLE_BBOX only once.
	 */
	private boolean updateBoundingBox(StructureElement tag, Attribute attribute, FloatArrayValue newBBox, boolean bboxUpdated)
	{
		boolean f = Enums.flag;

		java.util.HashMap elementValues = tag.getObjectMap();
		
		switch(attribute.getValue())
		{
			case 207 : {
				// A tag without a BBOX value is left as it is.
				if (elementValues.get(attribute) != null)
				{
					FloatArrayValue oldBBox = (FloatArrayValue)elementValues.get(attribute);					
					oldBBox.setValues(unionBox(oldBBox.getValues(), newBBox.getValues()));

					// With Enums.flag set, a BBOX update continues to the VARIABLE_BBOX step below
					// instead of returning.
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

		// Expects a FloatArrayValue under VARIABLE_BBOX and a FloatValue under the height or width
		// key in the tag map.
		FloatArrayValue bboxValue = (FloatArrayValue)(elementValues.get(Attribute.VARIABLE_BBOX));				

		// Example: a variable box {0, 0, 100, 50} and new box {80, 10, 150, 40} unite to {0, 0,
		// 150, 50}. A HEIGHT call then gives 50, and a later WIDTH call with true gives 150
		// without uniting again.
		if (!bboxUpdated)
		{
			bboxValue.setValues(unionBox((bboxValue.getValues()), (newBBox.getValues())));
			bboxUpdated = true;
		}

		// Height is index 3 minus index 1 of the united box.
		if (attribute.getValue() == 209)
		{
			((FloatValue)elementValues.get(attribute)).setValue(bboxValue.getValues()[3] - bboxValue.getValues()[1]);

			// With Enums.flag clear, a HEIGHT update stops here. With it set, it also reaches the
			// WIDTH line, which does nothing for 209.
			if (!f) return bboxUpdated;
		}

		// Width is index 2 minus index 0 of the united box.
		if (attribute.getValue() == 208) ((FloatValue)elementValues.get(attribute)).setValue(bboxValue.getValues()[2] - bboxValue.getValues()[0]);

		return bboxUpdated;
	}

	/**
	 * Returns a new four-value box enclosing both, reading indices 0 and 1 as the low corner and 2
	 * and 3 as the high one. If one side is null, the other array itself is returned. Example:
	 * {10, 20, 100, 200} and {5, 30, 90, 250} give {5, 20, 100, 250}.
	 */
	private static float[] unionBox(float[] box1, float[] box2)
	{
		boolean f = Enums.flag;
		
		// The array passed in is returned as it is, not copied.
		if (box1 == null && box2 != null) return box2;
		if (box1 != null && box2 == null) return box1;
		
		float[] newBox = new float[4];

		// With Enums.flag clear, a coordinate that is negative in both boxes is picked the other
		// way: the larger of two lows, or the smaller of two highs. Example: -10 and -5 at index 0
		// give -5.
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

		// Index 2 uses the same both-negative rule, taking the smaller value.
		if (!f ? box1[2] < 0 && box2[2] < 0 : false)
		{
			newBox[2] = (box1[2] > box2[2]) ? box2[2] : box1[2];

			if (f) newBox[2] = (box1[2] > box2[2]) ? box1[2] : box2[2];
		}
		else
			newBox[2] = (box1[2] > box2[2]) ? box1[2] : box2[2];

		// Index 3 negative in both returns at once with the smaller value. Otherwise the larger is
		// taken below.
		if (!f ? box1[3] < 0 && box2[3] < 0 : false)
		{
			newBox[3] = (box1[3] > box2[3]) ? box2[3] : box1[3];

			if (!f) return newBox;
		}

		// The usual case keeps the larger top.
		newBox[3] = (box1[3] > box2[3]) ? box1[3] : box2[3];

		return newBox;
	}	
	

	/**
	 * Layout pass for a Table2, also usable without a tag. It has the same steps as the Table
	 * version, with values from computeTableValue and merges through the Table2
	 * updateTableAttribute. With Enums.flag set, a freshly shared entry is also compared and
	 * merged at once.
	 */
	public void applyTableAttributes(PageWriter writer, Table2 table)
	{
		boolean f = Enums.flag;
		StructureElement tag = (StructureElement)(table.getTag());
		java.util.HashMap hashMap = (tag == null ? null : tag.getObjectMap());
		// Computed once for VARIABLE_BBOX and for merges.
		FloatArrayValue bbox = (FloatArrayValue)computeTableValue(table, writer, Attribute.BBOX);

		// With no tag, or neither side having a box, a new box is made and stored in this object.
		if (tag == null || (attributeValues.get(Attribute.BBOX) == null && !hashMap.containsKey(Attribute.BBOX)))
		{
			Object firstCellBBox = computeTableValue(table, writer, Attribute.BBOX);

			attributeValues.put(Attribute.BBOX, firstCellBBox);

			if (tag != null)
			{
				hashMap.put(Attribute.BBOX, firstCellBBox);
				
				// With the flag set, the just-shared box passes the identity test and is merged
				// with bbox.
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
			if (tag != null && attributeValues.get(Attribute.BBOX) == ((StructureElement)tag).getObjectMap().get(Attribute.BBOX))
			{
				attributeValues.put(Attribute.BBOX, hashMap.get(Attribute.BBOX));
				updateTableAttribute(table, tag, Attribute.BBOX, bbox, false);
			}
		}

		// get gives null for a missing key, so border thickness and color are always present
		// afterwards. They may be null if computeTableValue returns null.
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
			// As in the Table version, the test is on HEIGHT and VARIABLE_BBOX is then
			// overwritten.
			if (tag == null || (attributeValues.get(Attribute.HEIGHT) == null && !hashMap.containsKey(Attribute.HEIGHT)))
			{
				Object heightVal = computeTableValue(table, writer, Attribute.HEIGHT);
				attributeValues.put(Attribute.HEIGHT, heightVal);

				if (tag != null)
				{
					// The variable box starts as this table's box.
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

			// Width follows the same create, share or merge steps.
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

		layoutApplied = true;
	}
	

	/**
	 * Values come from the table's cell defaults. Border color, width and style and padding give
	 * one value when uniform across sides, and an array ordered top, bottom, left, right when not.
	 * Some cases return null, which updateTableValues treats as an attribute to drop.
	 */
	private Object computeTableValue(Table2 table, PageWriter writer, Attribute key)
	{
		switch(key.getValue())
		{
			case 104 : {
				RgbColor color = table.getCellDefault().getTextColor().toRgb();
				
				return new FloatArrayValue(this, new float[] { color.getR(), color.getG(), color.getB() });
			}
			case 102 : {				
				// A uniform border with no top color gives null.
				if (table.getCellDefault().getBorder().hasUniformColor())
				{
					if (table.getCellDefault().getBorder().getTop().getColor() == null)
						return null;
					
					RgbColor color = table.getCellDefault().getBorder().getTop().getColor().toRgb();
					
					return new FloatArrayValue(this, new float[] { color.getR(), color.getG(), color.getB() });
				}
				else
				{
					// Per-side colors, in the order top, bottom, left, right.
					return new RgbArrayValue(this, new RgbColor[]{table.getCellDefault().getBorder().getTop().getRgbColor(), table.getCellDefault().getBorder().getBottom().getRgbColor(), table.getCellDefault().getBorder().getLeft().getRgbColor(), table.getCellDefault().getBorder().getRight().getRgbColor() });	
				}
				
			}
			case 103 : {
				// A uniform width gives one FloatValue from the top side.
				if (table.getCellDefault().getBorder().hasUniformWidth())
				{					
					float width = table.getCellDefault().getBorder().getTop().getWidth();
					
					return new FloatValue(this, width);					
				}
				else
				{
					return new FloatArrayValue(this, new float[] { table.getCellDefault().getBorder().getTop().getWidth(), table.getCellDefault().getBorder().getBottom().getWidth(), table.getCellDefault().getBorder().getLeft().getWidth(), table.getCellDefault().getBorder().getRight().getWidth() });
				}				 
			}
			case 106 : {
				return new FloatValue(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().alignX(writer.getPage().getDimensions(), table.getX(), table.getY()) + table.getVisibleWidth()));
			}
			case 111 :
			case 203 : {
				// A uniform style with no top line style gives null. Otherwise it is named by its
				// border style attribute.
				if (table.getCellDefault().getBorder().hasUniformLineStyle())
				{
					if (table.getCellDefault().getBorder().getTop().getLineStyle() == null)
						return null;

					return new NameObject(this, table.getCellDefault().getBorder().getTop().getLineStyle().getBorderStyleAttribute());
				}

				// Mixed styles are kept as four line-style names.
				return new StringArrayObject(this, new String[] { table.getCellDefault().getBorder().getTop().getLineStyleName(), table.getCellDefault().getBorder().getBottom().getLineStyleName(), table.getCellDefault().getBorder().getLeft().getLineStyleName(), table.getCellDefault().getBorder().getRight().getLineStyleName() });
			}
			case 114 : {
				RgbColor color = table.getCellDefault().getTextColor().toRgb();

				return new FloatArrayValue(this, new float[] { color.getR(), color.getG(), color.getB() });
			}
			case 202 : {				
				// No background color gives null.
				if (table.getCellDefault().getBackgroundColor() == null)
				{
					return null;
				}
				else
				{
					RgbColor color = table.getCellDefault().getBackgroundColor().toRgb();
					
					return new FloatArrayValue(this, new float[] { color.getR(), color.getG(), color.getB() });
				}
			}
			case 112 :
			case 204 : {
				// 112 and 204 share the padding logic.
				if (table.getCellDefault().getPadding().isUniform())
				{
					// A uniform top padding equal to Float.MIN_VALUE gives null rather than a
					// value.
					if (table.getCellDefault().getPadding().getTop() == Float.MIN_VALUE)
						return null;
					else
						return new FloatValue(this, table.getCellDefault().getPadding().getTop());
				}
				else
				{
					return new FloatArrayValue(this, new float[] { table.getCellDefault().getPadding().getTop(), table.getCellDefault().getPadding().getBottom(), table.getCellDefault().getPadding().getLeft(), table.getCellDefault().getPadding().getRight() });	
				}
			}
			// The box uses the aligned position, the visible size and the table's angle.
			case 207 : {
				return new FloatArrayValue(this, new BoundingBox(writer.getPage(), writer.getDimensions().alignX(writer.getPage().getDimensions(), table.getX(), table.getY()), writer.getDimensions().alignY(writer.getPage().getDimensions(), table.getX(), table.getY()), table.getVisibleWidth(), table.getVisibleHeight(), table.getAngle()).getCoordinates());				
			}
			case 209 : {
				return new FloatValue(this, table.getVisibleHeight());
			}
			case 208 : {
				return new FloatValue(this, table.getVisibleWidth());
			}			
			default : return createDefault(key, writer);
		}
	}
	
	/**
	 * Per-key pass for a Table2. Keys are copied to an array first, so removing one inside the
	 * loop does not disturb the walk. A flagged attribute for which computeTableValue gives null
	 * is removed.
	 */
	public void updateTableValues(Table2 table, PageWriter writer)
	{
		boolean f = Enums.flag;
		
		StructureElement tag = ((StructureElement)table.getTag());
		java.util.HashMap hashMap = ((StructureElement)tag).getObjectMap();
		
		FloatArrayValue bboxValue = (FloatArrayValue)computeTableValue(table, writer, Attribute.BBOX);

		// The snapshot is taken before any removal.
		Object[] attributes = attributeValues.keySet().toArray();
		boolean bboxUpdated = false;

		int index = 0;

		// when the flag is set the first entry is taken before the bounds check
		boolean skipCheck = f;

		// With the flag set, index 0 is read before the bound is checked.
		while(skipCheck || index < attributes.length)
		{
			skipCheck = false;

			Attribute attribute = (Attribute)attributes[index];
			
			update:
			{
				if (attributeValues.get(attribute) == null)
				{
					Object attributeValue = computeTableValue(table, writer, attribute);
				
					// A null result means the table has no value for this attribute.
					if (attributeValue == null)
					{
						attributeValues.remove(attribute);
						// With Enums.flag set, control goes on to the put below, which stores the
						// null under the key again.
						if (!f) break update;
					}

					attributeValues.put(attribute, attributeValue);
					
					if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209) break update;

					// For layout keys, the tag's entry wins over the new value.
					if (!hashMap.containsKey(attribute))
					{
						if (attribute.getValue() == 207)
						{
							hashMap.put(attribute, attributeValue);
							if (!f) break update;
						}

						if (attribute.getValue() != 209 && attribute.getValue() != 208) break update;

						if (!hashMap.containsKey(Attribute.VARIABLE_BBOX)) hashMap.put(Attribute.VARIABLE_BBOX, bboxValue);
						
						hashMap.put(attribute, attributeValue);
						if (!f) break update;
					}

					// This object adopts the tag's object for this key.
					Object tableAttributeValue = hashMap.get(attribute);
					attributeValues.put(attribute, tableAttributeValue);

					if (!f) break update;
				}

				// Keys with values merge only before layoutApplied is set.
				if (!layoutApplied)
				{				
					// The Table2 updateTableAttribute returns bboxUpdated unchanged.
					if (hashMap.containsKey(attribute)) bboxUpdated = updateTableAttribute(table, tag, attribute, bboxValue, bboxUpdated);
				}
			}
			 
			index++;
		}
	}
	
	/**
	 * Two modes, like applyCellLayout. With textAttributesCheck set, it fills text attributes and
	 * may drop decoration and alignment when the cell gives none; the geometry part follows only
	 * when Enums.flag is set. Otherwise it handles the cell's BBOX, HEIGHT and WIDTH against its
	 * tag.
	 */
	public void applyCellAttributes(Table2DrawContext drawContext, Cell2 page, boolean textAttributesCheck)
	{
		boolean f = Enums.flag;
		
		// Text mode.
		if (textAttributesCheck)
		{
			// A missing key counts as null, so line height is always added.
			if (attributeValues.get(Attribute.LINEHEIGHT) == null)
			{
				Object cellObject = cellAttributeValue(page, drawContext, Attribute.LINEHEIGHT, textAttributesCheck);								
				attributeValues.put(Attribute.LINEHEIGHT, cellObject);
			}
			// Decoration is computed only when the cell's underline setting is not INHERIT. An
			// INHERIT underline removes any decoration entry.
			if (page.getUnderline() != InheritableBoolean.INHERIT)
			{				
				// Requires the style's italic setting to be TRUE, which cellAttributeValue maps to
				// UNDERLINE.
				if (page.getCellStyle().getItalic() == InheritableBoolean.TRUE && attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null)				
				{
					Object cellObject = cellAttributeValue(page, drawContext, Attribute.TEXTDECORATIONTYPE, textAttributesCheck);													
					attributeValues.put(Attribute.TEXTDECORATIONTYPE, cellObject);

					// With Enums.flag set, the entry just added is removed again.
					if (f) attributeValues.remove(Attribute.TEXTDECORATIONTYPE);
				}
			}
			else
				if (attributeValues.containsKey(Attribute.TEXTDECORATIONTYPE))
				{
					attributeValues.remove(Attribute.TEXTDECORATIONTYPE);
				}
			
			// Without layout attributes, the method stops after the decoration step.
			if (!(drawContext.getWriter().getDocument().getTag().getIncludeLayoutAttributes())) return;
			
			// Alignment is kept only when the cell style gives one. Otherwise the TEXTALIGN key is
			// dropped.
			if (page.getCellStyle() != null && page.getCellStyle().getTextAlign() != null)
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

			// Start indent comes from createDefault through cellAttributeValue's text branch.
			if (attributeValues.get(Attribute.STARTINDENT) == null)
			{
				Object cellObject = cellAttributeValue(page, drawContext, Attribute.STARTINDENT, textAttributesCheck);								
				attributeValues.put(Attribute.STARTINDENT, cellObject);
			}
			
			// An existing end indent ends the method.
			if (attributeValues.get(Attribute.ENDINDENT) != null) return;

			Object endIndent = cellAttributeValue(page, drawContext, Attribute.ENDINDENT, textAttributesCheck);								
			attributeValues.put(Attribute.ENDINDENT, endIndent);

			// Only with Enums.flag set does text mode go on to the geometry part.
			if (!f) return;
		}
		// Geometry mode. The cell may be untagged, which leaves the map null.
		StructureElement tag = (StructureElement)(page.getTag());
		HashMap hashMap = (tag == null ? null : ((StructureElement)tag).getObjectMap());
		if ((drawContext.getWriter().getDocument()).getTag() != null)
		{
			// Inset box from the geometry branch.
			FloatArrayValue bboxValue = (FloatArrayValue)cellAttributeValue(page, drawContext, Attribute.BBOX, textAttributesCheck);

			if (tag != null)
			{
				// A new BBOX goes into the tag only.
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

			// With no cell tag, HEIGHT is computed into this object alone.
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
			
			// Width follows the same rule, merged with true.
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
			
			// Set only when the document has a tag.
			layoutApplied = true;
		}
	}

	// ---- formerly AttributeObject.10.java ----
	// Lazily computes tagged-PDF layout attributes for table cells and rows and copies some of them
	// into the owning structure element's object map. The values come from formats, borders, padding
	// and draw-context geometry.
   private static byte[] bufferC;
   private static byte[] bufferJ;

   /**
    * Text mode reads the cell's style and text lines, and returns null where the style gives
    * nothing so callers drop the attribute. Geometry mode reads borders, padding, spans,
    * background and size, with null for unset values.
    */
   private Object cellAttributeValue(Cell2 cell, Table2DrawContext context, Attribute attribute, boolean textContent) {
      PageWriter writer = context.getWriter();
      // Text mode.
      if (textContent) {
         TextLineList lines = cell.getTextLines();
         switch(attribute.getValue()) {
         case 101:
            // Writing mode comes from the style's bold setting: TRUE gives RLTB and FALSE gives
            // LRTB, while INHERIT or no style gives null.
            if (cell.getCellStyle() != null && cell.getCellStyle().getBold() != InheritableBoolean.INHERIT) {
               return new NameObject(
                  this, cell.getCellStyle().getBold() == InheritableBoolean.TRUE ? WritingMode.RLTB : WritingMode.LRTB
               );
            } else {
               return null;
            }
         // Without a style there is no color.
         case 104:
            if (cell.getCellStyle() == null) {
               return null;
            }

            RgbColor textColor = cell.getCellStyle().getColor().toRgb();
            return new FloatArrayValue(this, new float[]{textColor.getR(), textColor.getG(), textColor.getB()});
         case 107:
            return new FloatValue(this, lines.getParagraphIndent());
         case 108:
            if (cell.getCellStyle() == null) {
               return null;
            }

            // No style alignment gives null.
            if (cell.getCellStyle().getTextAlign() == null) {
               return null;
            }

            switch(cell.getCellStyle().getTextAlign().getValue()) {
            case 1:
               return new NameObject(this, TextAlignAttribute.START);
            case 2:
               return new NameObject(this, TextAlignAttribute.CENTER);
            case 3:
               return new NameObject(this, TextAlignAttribute.END);
            case 4:
               return new NameObject(this, TextAlignAttribute.JUSTIFY);
            case 5:
               return new NameObject(this, TextAlignAttribute.JUSTIFY);
            default:
               // With Enums.alternateFlow set, an unknown alignment gives the line width as a
               // FloatValue.
               if (Enums.alternateFlow) {
                  return new FloatValue(this, lines.getWidth());
               }

               return new NameObject2(this, "");
            }
         case 113:
            return new FloatValue(this, lines.getLeading());
         case 114:
            if (cell.getCellStyle() == null) {
               return null;
            }

            RgbColor color = cell.getCellStyle().getColor().toRgb();
            return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
         case 205:
         case 206:
            return new FloatValue(this, lines.getParagraphSpacing());
         case 208:
            return new FloatValue(this, lines.getWidth());
         case 209:
            // Tagged text lines give no height.
            if (lines.isTagged()) {
               return null;
            }

            return new FloatValue(this, lines.size() * lines.getLeading());
         case 211:
            // Decoration comes from the style's italic setting: TRUE gives UNDERLINE and FALSE
            // gives NONE.
            if (cell.getCellStyle() != null && cell.getCellStyle().getItalic() != InheritableBoolean.INHERIT) {
               return new NameObject(
                  this,
                  cell.getCellStyle().getItalic() == InheritableBoolean.TRUE
                     ? TextDecorationType.UNDERLINE
                     : TextDecorationType.NONE
               );
            }

            return null;
         default:
            return this.createDefault(attribute, writer);
         }
      } else {
         // Padding for the box is the top padding when uniform, or else getValue, with
         // Float.MIN_VALUE read as 0. Example: a uniform top of 3 insets the box by 3 on every
         // side.
         float padding = cell.getPadding().isUniform()
            ? (cell.getPadding().getTop() == Float.MIN_VALUE ? 0.0F : cell.getPadding().getTop())
            : (cell.getPadding().getValue() == Float.MIN_VALUE ? 0.0F : cell.getPadding().getValue());
         RgbColor color;
         switch(attribute.getValue()) {
         case 102:
            // A uniform border with no top color gives null.
            if (cell.getBorder().hasUniformColor()) {
               if (cell.getBorder().getTop().getColor() == null) {
                  return null;
               }

               color = cell.getBorder().getTop().getColor().toRgb();
               return new FloatArrayValue(
                  this, new float[]{color.getR(), color.getG(), color.getB()}
               );
            } else {
               return new RgbArrayValue(
                  this,
                  new RgbColor[]{
                     cell.getBorder().getTop().getRgbColor(),
                     cell.getBorder().getBottom().getRgbColor(),
                     cell.getBorder().getLeft().getRgbColor(),
                     cell.getBorder().getRight().getRgbColor()
                  }
               );
            }
         case 103:
            // A uniform top width equal to Float.MIN_VALUE gives null.
            if (cell.getBorder().hasUniformWidth()) {
               if (cell.getBorder().getTop().getWidth() == Float.MIN_VALUE) {
                  return null;
               }

               return new FloatValue(this, cell.getBorder().getTop().getWidth());
            } else {
               // Mixed widths use the OrZero getters, in the order top, bottom, left, right.
               return new FloatArrayValue(
                  this,
                  new float[]{
                     cell.getBorder().getTop().getWidthOrZero(),
                     cell.getBorder().getBottom().getWidthOrZero(),
                     cell.getBorder().getLeft().getWidthOrZero(),
                     cell.getBorder().getRight().getWidthOrZero()
                  }
               );
            }
         case 111:
         case 203:
            // Style handling matches computeTableValue's, but for this cell's border.
            if (cell.getBorder().hasUniformLineStyle()) {
               if (cell.getBorder().getTop().getLineStyle() == null) {
                  return null;
               }

               return new NameObject(this, cell.getBorder().getTop().getLineStyle().getBorderStyleAttribute());
            } else {
               return new StringArrayObject(
                  this,
                  new String[]{
                     cell.getBorder().getTop().getLineStyleName(),
                     cell.getBorder().getBottom().getLineStyleName(),
                     cell.getBorder().getLeft().getLineStyleName(),
                     cell.getBorder().getRight().getLineStyleName()
                  }
               );
            }
         case 112:
         case 204:
            // The padding value reported here is the cell's own, separate from the inset computed
            // above.
            if (cell.getPadding().isUniform()) {
               if (cell.getPadding().getTop() == Float.MIN_VALUE) {
                  return null;
               } else {
                  return new FloatValue(this, cell.getPadding().getTop());
               }
            } else {
               return new FloatArrayValue(
                  this,
                  new float[]{
                     cell.getPadding().getTopOrZero(),
                     cell.getPadding().getBottomOrZero(),
                     cell.getPadding().getLeftOrZero(),
                     cell.getPadding().getRightOrZero()
                  }
               );
            }
         // Spans are stored as IntValue.
         case 123:
            return new IntValue(this, cell.getRowSpan());
         case 124:
            return new IntValue(this, cell.getColumnSpan());
         // Background comes from the cell style, and is null if absent.
         case 202:
            if (cell.getCellStyle() != null && cell.getCellStyle().getBackgroundColor() != null) {
               color = cell.getCellStyle().getBackgroundColor().toRgb();
               return new FloatArrayValue(this, new float[]{color.getR(), color.getG(), color.getB()});
            }

            return null;
         case 207:
            // Box inset by the padding derived above, with the table's angle.
            float[] bounds = new BoundingBox(
                  context.getWriter().getPage(),
                  context.getOriginX() + padding,
                  context.getOriginY() + padding,
                  cell.getWidth() - padding * 2.0F,
                  cell.getHeight() - padding * 2.0F,
                  context.getTable().getAngle()
               )
               .getCoordinates();
            return new FloatArrayValue(this, bounds);
         case 208:
            return new FloatValue(this, cell.getWidth());
         case 209:
            return new FloatValue(this, cell.getHeight());
         default:
            return this.createDefault(attribute, writer);
         }
      }
   }

   /**
    * Per-key pass for a Cell2: flagged attributes are computed, null results removed, and new
    * layout values shared with the tag. Keys are copied to an array first, so removals do not
    * disturb the walk. resized is never reassigned, so each merge widens VARIABLE_BBOX again.
    */
   public void updateCell(Cell2 cell, Table2DrawContext context, boolean textContent) {
      boolean flag = Enums.alternateFlow;
      StructureElement tag = (StructureElement)cell.getTag();
      HashMap map = tag.getObjectMap();
      // Geometry-mode box for VARIABLE_BBOX and merges.
      FloatArrayValue box = (FloatArrayValue)this.cellAttributeValue(cell, context, Attribute.BBOX, false);
      boolean resized = false;
      // Snapshot taken before any removal.
      Object[] keys = this.attributeValues.keySet().toArray();

      // With the alternate flow flag set, the first entry is handled before the bound is checked.
      for(int index = 0; index < keys.length || flag && index == 0; ++index) {
         // With the flag set, index 0 is read even for an empty key array.
         Attribute attribute = (Attribute)keys[index];
         if (this.attributeValues.get(attribute) == null) {
            Object value = this.cellAttributeValue(cell, context, attribute, textContent);
            // A null result drops the key. With the flag set, the put below stores the null again.
            if (value == null) {
               this.attributeValues.remove(attribute);
               if (!flag) {
                  continue;
               }
            }

            this.attributeValues.put(attribute, value);
            // Non-layout keys, and layout keys the tag already holds, keep the new value and move
            // on.
            if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209
               || map.containsKey(attribute)) {
               continue;
            }

            // A new box is shared with the tag.
            if (attribute.getValue() == 207) {
               map.put(attribute, value);
               if (!flag) {
                  continue;
               }
            }

            if (attribute.getValue() != 209 && attribute.getValue() != 208) {
               continue;
            }

            // VARIABLE_BBOX is created by the first height or width key.
            if (!map.containsKey(Attribute.VARIABLE_BBOX)) {
               map.put(Attribute.VARIABLE_BBOX, box);
            }

            map.put(attribute, value);
            if (!flag) {
               continue;
            }
         }

         // Merges only before layoutApplied is set.
         if (!this.layoutApplied && map.containsKey(attribute)) {
            this.updateBoundingBox(tag, attribute, box, resized);
         }
      }
   }

   /**
    * Row values come from the row's cell defaults, returning null for unset ones, plus a box of
    * table width by actual row height and a width from column sums.
    */
   private Object rowAttributeValue(Row2 row, Table2DrawContext context, Attribute attribute) {
      boolean flag = Enums.alternateFlow;
      PageWriter writer = context.getWriter();
      switch(attribute.getValue()) {
      case 102:
         // A uniform color with no top color gives null, and mixed colors give four RGB values.
         if (row.getCellDefault().getBorder().hasUniformColor()) {
            if (row.getCellDefault().getBorder().getTop().getColor() == null) {
               return null;
            }

            RgbColor borderColor = row.getCellDefault().getBorder().getTop().getColor().toRgb();
            return new FloatArrayValue(
               this, new float[]{borderColor.getR(), borderColor.getG(), borderColor.getB()}
            );
         } else {
            return new RgbArrayValue(
               this,
               new RgbColor[]{
                  row.getCellDefault().getBorder().getTop().getRgbColor(),
                  row.getCellDefault().getBorder().getBottom().getRgbColor(),
                  row.getCellDefault().getBorder().getLeft().getRgbColor(),
                  row.getCellDefault().getBorder().getRight().getRgbColor()
               }
            );
         }
      case 103:
         if (row.getCellDefault().getBorder().hasUniformWidth()) {
            if (row.getCellDefault().getBorder().getTop().getWidth() == Float.MIN_VALUE) {
               return null;
            }

            return new FloatValue(
               this, row.getCellDefault().getBorder().getTop().getWidth()
            );
         } else {
            return new FloatArrayValue(
               this,
               new float[]{
                  row.getCellDefault().getBorder().getTop().getWidthOrZero(),
                  row.getCellDefault().getBorder().getBottom().getWidthOrZero(),
                  row.getCellDefault().getBorder().getLeft().getWidthOrZero(),
                  row.getCellDefault().getBorder().getRight().getWidthOrZero()
               }
            );
         }
      case 111:
      case 203:
         if (row.getCellDefault().getBorder().hasUniformLineStyle()) {
            if (row.getCellDefault().getBorder().getTop().getLineStyle() == null) {
               return null;
            }

            return new NameObject(
               this, row.getCellDefault().getBorder().getTop().getLineStyle().getBorderStyleAttribute()
            );
         } else {
            return new StringArrayObject(
               this,
               new String[]{
                  row.getCellDefault().getBorder().getTop().getLineStyleName(),
                  row.getCellDefault().getBorder().getBottom().getLineStyleName(),
                  row.getCellDefault().getBorder().getLeft().getLineStyleName(),
                  row.getCellDefault().getBorder().getRight().getLineStyleName()
               }
            );
         }
      case 112:
      case 204:
         // A uniform top padding equal to Float.MIN_VALUE gives null.
         if (row.getCellDefault().getPadding().isUniform()) {
            if (row.getCellDefault().getPadding().getTop() == Float.MIN_VALUE) {
               return null;
            } else {
               return new FloatValue(this, row.getCellDefault().getPadding().getTop());
            }
         } else {
            return new FloatArrayValue(
               this,
               new float[]{
                  row.getCellDefault().getPadding().getTopOrZero(),
                  row.getCellDefault().getPadding().getBottomOrZero(),
                  row.getCellDefault().getPadding().getLeftOrZero(),
                  row.getCellDefault().getPadding().getRightOrZero()
               }
            );
         }
      // No default background gives null.
      case 202:
         if (row.getCellDefault().getBackgroundColor() == null) {
            return null;
         }

         RgbColor backgroundColor = row.getCellDefault().getBackgroundColor().toRgb();
         return new FloatArrayValue(this, new float[]{backgroundColor.getR(), backgroundColor.getG(), backgroundColor.getB()});
      // The box spans the full table width at the draw origin.
      case 207:
         float[] bounds = new BoundingBox(
               context.getWriter().getPage(),
               context.getOriginX(),
               context.getOriginY(),
               context.getTable().getWidth(),
               row.getActualRowHeight(),
               context.getTable().getAngle()
            )
            .getCoordinates();
         return new FloatArrayValue(this, bounds);
      case 208:
         // Width accumulates into this variable.
         float width = 0.0F;
         Table2 table = context.getTable();
         // An untagged row returns the visible width. With Enums.alternateFlow set, it goes on and
         // adds the column sum to it.
         if (row.getTag() == null) {
            width = table.getVisibleWidth();
            if (!flag) {
               return new FloatValue(this, width);
            }
         }

         // Sums columns from 0 up to, but not including, the end column plus repeated headers.
         // With the flag set, column 0 is read even if that bound is 0. Example: end column 2, one
         // repeat and widths 40, 50, 60 give 150.
         for(int column = 0; column < table.getEndColumn() + table.getRepeatRowHeaderCount() || flag && column == 0; ++column) {
            width += table.getColumns().getColumn2(column).getWidth();
         }

         return new FloatValue(this, width);
      case 209:
         return new FloatValue(this, row.getHeight());
      default:
         return this.createDefault(attribute, writer);
      }
   }

   /**
    * Layout pass for a Row2 whose tag includes default attributes. Otherwise nothing happens. It
    * has the same shape as applyRowLayout, with Enums.alternateFlow deciding whether a fresh entry
    * also reaches the identity check and merge.
    */
   public void updateRowSize(Table2DrawContext context, Row2 row) {
      boolean flag = Enums.alternateFlow;
      StructureElement tag = (StructureElement)row.getTag();
      HashMap map = tag == null ? null : tag.getObjectMap();
      // Both conditions are needed: a tag, and one that includes default attributes.
      if (tag != null && tag.getIncludeDefaultAttributes()) {
         // Computed once, for the variable box.
         FloatArrayValue box = (FloatArrayValue)this.rowAttributeValue(row, context, Attribute.BBOX);
         bboxUpdate: {
            // A new box goes into the tag only.
            if (!map.containsKey(Attribute.BBOX)) {
               Object value = this.rowAttributeValue(row, context, Attribute.BBOX);
               map.put(Attribute.BBOX, value);
               if (!flag) {
                  break bboxUpdate;
               }
            }

            if (this.attributeValues.get(Attribute.BBOX) == map.get(Attribute.BBOX)) {
               this.attributeValues.put(Attribute.BBOX, map.get(Attribute.BBOX));
               this.updateRowAttribute(context, row, Attribute.BBOX);
            }
         }

         heightUpdate: {
            // The tag is known to be non-null inside this block, so this reduces to the
            // VARIABLE_BBOX test.
            if (tag == null || this.attributeValues.get(Attribute.HEIGHT) == null && !map.containsKey(Attribute.VARIABLE_BBOX)) {
               Object value = this.rowAttributeValue(row, context, Attribute.HEIGHT);
               if (tag == null) {
                  break heightUpdate;
               }

               map.put(Attribute.VARIABLE_BBOX, box);
               map.put(Attribute.HEIGHT, value);
               if (!flag) {
                  break heightUpdate;
               }
            }

            if (tag != null && this.attributeValues.get(Attribute.HEIGHT) == map.get(Attribute.HEIGHT)) {
               this.attributeValues.put(Attribute.HEIGHT, map.get(Attribute.HEIGHT));
               this.updateRowAttribute(context, row, Attribute.HEIGHT);
            }
         }

         // Width is added to the tag when missing on both sides.
         if (tag == null || this.attributeValues.get(Attribute.WIDTH) == null && !map.containsKey(Attribute.WIDTH)) {
            Object value = this.rowAttributeValue(row, context, Attribute.WIDTH);
            if (tag == null) {
               return;
            }

            map.put(Attribute.WIDTH, value);
            if (!flag) {
               return;
            }
         }

         if (tag != null && this.attributeValues.get(Attribute.WIDTH) == map.get(Attribute.WIDTH)) {
            this.attributeValues.put(Attribute.WIDTH, map.get(Attribute.WIDTH));
            this.updateRowAttribute(context, row, Attribute.WIDTH);
         }
      }
   }

   /**
    * Per-key pass for a tagged Row2 using rowAttributeValue. Null results drop the key.
    */
   public void updateRowAttributes(Row2 row, Table2DrawContext context) {
      boolean flag = Enums.alternateFlow;
      HashMap map = ((StructureElement)row.getTag()).getObjectMap();
      FloatArrayValue box = (FloatArrayValue)this.rowAttributeValue(row, context, Attribute.BBOX);
      Object[] keys = this.attributeValues.keySet().toArray();

      // With the flag set, index 0 is read before the bound is checked.
      for(int index = 0; index < keys.length || flag && index == 0; ++index) {
         Attribute attribute = (Attribute)keys[index];
         if (this.attributeValues.get(attribute) == null) {
            Object value = this.rowAttributeValue(row, context, attribute);
            // The row has no value for this attribute, so it is removed.
            if (value == null) {
               this.attributeValues.remove(attribute);
               if (!flag) {
                  continue;
               }
            }

            this.attributeValues.put(attribute, value);
            if (attribute.getValue() != 207 && attribute.getValue() != 208 && attribute.getValue() != 209
               || map.containsKey(attribute)) {
               continue;
            }

            if (attribute.getValue() == 207) {
               map.put(attribute, value);
               if (!flag) {
                  continue;
               }
            }

            if (attribute.getValue() != 209 && attribute.getValue() != 208) {
               continue;
            }

            if (!map.containsKey(Attribute.VARIABLE_BBOX)) {
               map.put(Attribute.VARIABLE_BBOX, box);
            }

            map.put(attribute, value);
            if (!flag) {
               continue;
            }
         }

         // updateRowAttribute rebuilds the row box for each merge.
         if (!this.layoutApplied && map.containsKey(attribute)) {
            this.updateRowAttribute(context, row, attribute);
         }
      }
   }

   /**
    * 207 unites the row box into BBOX, and 209 unites it into VARIABLE_BBOX and resets HEIGHT from
    * it. 208 adds the widths of columns from the start column up to, but not including, the end
    * column plus repeated headers. With Enums.alternateFlow set, each case runs on into the next.
    */
   public void updateRowAttribute(Table2DrawContext context, Row2 row, Attribute attribute) {
      boolean flag = Enums.alternateFlow;
      HashMap map = ((StructureElement)row.getTag()).getObjectMap();
      // The same box as rowAttributeValue's 207 case.
      float[] bounds = new BoundingBox(
            context.getWriter().getPage(),
            context.getOriginX(),
            context.getOriginY(),
            context.getTable().getWidth(),
            row.getActualRowHeight(),
            context.getTable().getAngle()
         )
         .getCoordinates();
      switch(attribute.getValue()) {
      // Widens the row's BBOX in place.
      case 207:
         FloatArrayValue box = (FloatArrayValue)map.get(attribute);
         ((FloatArrayValue)map.get(attribute)).values = this.unionBox(box.values, bounds);
         if (!flag) {
            return;
         }
      // HEIGHT becomes index 3 minus index 1 of the widened variable box.
      case 209:
         FloatArrayValue variableBox = (FloatArrayValue)map.get(Attribute.VARIABLE_BBOX);
         variableBox.values = this.unionBox(variableBox.values, bounds);
         ((FloatValue)map.get(attribute)).value = variableBox.values[3] - variableBox.values[1];
         if (!flag) {
            return;
         }
      // Width is added to the stored value, not united.
      case 208:
         float width = 0.0F;
         Table2 table = context.getTable();
         int firstColumn = table.getStartColumn();

         // With the flag set, the start column is read even if the bound is below it.
         for(int column = firstColumn; column < table.getEndColumn() + table.getRepeatRowHeaderCount() || flag && column == firstColumn; ++column) {
            width += table.getColumns().getColumn2(column).getWidth();
         }

         ((FloatValue)map.get(attribute)).value = width + ((FloatValue)map.get(attribute)).value;
         return;
      default:
      }
   }

   /**
    * Table2 counterpart of the Table version: 207 unites, while 208 and 209 add to the stored
    * width or height. Which amount is added depends on how the table tag's marked-contents count
    * compares with the row count, and on layoutApplied. Returns changed as given.
    */
   private boolean updateTableAttribute(
      Table2 table, StructureElement element, Attribute attribute, FloatArrayValue box, boolean changed
   ) {
      boolean flag = Enums.alternateFlow;
      // Marked contents come from the table's tag, while values go to element's map.
      StructureElement tableTag = (StructureElement)table.getTag();
      HashMap map = element.getObjectMap();
      switch(attribute.getValue()) {
      // Unites the box. With the flag set, it continues into the width case.
      case 207:
         float[] current = ((FloatArrayValue)map.get(attribute)).values;
         ((FloatArrayValue)map.get(attribute)).values = this.unionBox(current, box.values);
         if (!flag) {
            return changed;
         }
      // Width to add.
      case 208:
         float width = 0.0F;
         widthSum: {
            // With more marked contents than rows, nothing is added once layoutApplied is set.
            // Before that, the visible width is added.
            if (tableTag.getMarkedContents().size() > table.getRows().size()) {
               if (this.layoutApplied) {
                  break widthSum;
               }

               width = table.getVisibleWidth();
               if (!flag) {
                  break widthSum;
               }
            }

            // Otherwise, columns from the start column up to the end column plus repeated headers,
            // exclusive, are summed.
            int firstColumn = table.getStartColumn();

            for(int column = firstColumn; column < table.getEndColumn() + table.getRepeatRowHeaderCount() || flag && column == firstColumn; ++column) {
               width += table.getColumns().getColumn2(column).getWidth();
            }
         }

         ((FloatValue)map.get(attribute)).value = width + ((FloatValue)map.get(attribute)).value;
         if (!flag) {
            return changed;
         }
      // Height to add.
      case 209:
         float height = 0.0F;
         // With at most as many marked contents as rows, nothing is added once layoutApplied is
         // set. Before that, the visible height is added.
         if (tableTag.getMarkedContents().size() <= table.getRows().size()) {
            if (this.layoutApplied) {
               ((FloatValue)map.get(attribute)).value = height + ((FloatValue)map.get(attribute)).value;
               return changed;
            }

            height = table.getVisibleHeight();
            if (!flag) {
               ((FloatValue)map.get(attribute)).value = height + ((FloatValue)map.get(attribute)).value;
               return changed;
            }
         }

         int firstRow = table.getStartRow();

         // Rows from the start row through the end row plus repeated headers, inclusive. Example:
         // start 2, end 4 and one repeat sum rows 2 to 5.
         for(int rowIndex = firstRow; rowIndex <= table.getEndRow() + table.getRepeatColumnHeaderCount() || flag && rowIndex == firstRow; ++rowIndex) {
            height += table.getRows().getRow2(rowIndex).getActualRowHeight();
         }

         ((FloatValue)map.get(attribute)).value = height + ((FloatValue)map.get(attribute)).value;
         return changed;
      default:
         return changed;
      }
   }

   /**
    * Turns a string into a new char array.
    */
   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      // A one-character array is first XORed with 2. Longer and empty ones pass through unchanged.
      if (chars.length == 1) {
         chars[0] ^= 2;
      }

      return chars;
   }

   // Reverses the XOR masking of embedded strings, cycling through five key values.
   private static String decodeString(char[] chars) {
      // The key cycles with the index: position 0 uses 4, 1 uses 32, 2 uses 69, 3 uses 84 and 4
      // uses 2, then the cycle repeats. Position 7 uses 69 because 7 % 5 is 2.
      int length = chars.length;

      for(int index = 0; length > index; index++) {
         int key;
         switch(index % 5) {
         case 0:
            key = 4;
            break;
         case 1:
            key = 32;
            break;
         case 2:
            key = 69;
            break;
         case 3:
            key = 84;
            break;
         default:
            key = 2;
            break;
         }

         // Works in place on the array prepareChars made, so no second buffer is needed.
         chars[index] = (char)(chars[index] ^ key);
      }

      // intern returns the canonical instance, so equal results share one String.
      return new String(chars).intern();
   }
}
