package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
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

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the tagged-structure attributes of one element, keyed by Attribute, and writes them as a
 * dictionary with an /O owner entry. A null value is a flag: the attribute was requested without a
 * value, and a value for it is filled in later from the element.
 */
public class AttributeObject extends AttributeType
{
	// Owner names written under /O, one per owner value.
	private static byte[] ownerName0;
	private static byte[] ownerName1;
	private static byte[] ownerName2;
	private static byte[] ownerName3;
	private static byte[] ownerName4;
	private static byte[] ownerName5;
	private static byte[] ownerName6;
	private static byte[] ownerName7;
	private static byte[] ownerName8;
	private static byte[] ownerName9;
	private static byte[] ownerName10;
	
	private AttributeOwner owner;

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
		this.addIntValue(Attribute.ROWSPAN , x);
	}
	
	public void setColumnSpan()
	{
		this.dirty = true;
		this.addFlag(Attribute.COLSPAN );
	}
	
	public void setColumnSpan(int x)
	{
		this.addIntValue(Attribute.COLSPAN , x);
	}

	public void setHeaders()
	{
		this.dirty = true;
		this.addFlag(Attribute.HEADERS);
	}	
	
	public void setHeaders(String[] x)
	{
		this.addStringArrayValue(Attribute.HEADERS , x);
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
		this.addStringValue(Attribute.SUMMARY, x);
	}	
		
	/**
	 * Each Attribute appears at most once. Adding a key that is already present replaces the
	 * earlier value, and that includes replacing it with a null flag.
	 */
	private HashMap attributeValues = new HashMap();

	private void addFlag(Attribute a)
	{
		this.attributeValues.put(a , null);
	}
	
	private void addObjectValue(Attribute a , Object val)
	{
		AttributeEnum ae = new AttributeEnum(this , val);
		this.attributeValues.put(a ,ae);
	}	
	
	private void addFloatArrayValue(Attribute a , float[] val)
	{
		AttributeData ae = new AttributeData(this , val);
		this.attributeValues.put(a ,ae);
	}

	private void addIntArrayValue(Attribute a , int[] val)
	{
		IntArrayValue ae = new IntArrayValue(this , val);
		this.attributeValues.put(a ,ae);
	}	
	
	private void addFloatValue(Attribute a , float val)
	{
		AttributeNumber ae = new AttributeNumber(this , val);
		this.attributeValues.put(a ,ae);
	}	
	
	private void addIntValue(Attribute a , int val)
	{
		IntAttribute ae = new IntAttribute(this , val);
		this.attributeValues.put(a ,ae);
	}
	
	private void addStringValue(Attribute a , String val)
	{
		NameObject2 ae = new NameObject2(this , val);
		this.attributeValues.put(a ,ae);
	}
	
	private void addStringArrayValue(Attribute a , String[] val)
	{
		StringArrayAttribute ae = new StringArrayAttribute(this , val);
		this.attributeValues.put(a ,ae);
	}
	
	private void addColorArrayValue(Attribute a , RgbColor[] val)
	{
		ColorArrayAttribute ae = new ColorArrayAttribute(this , val);
		this.attributeValues.put(a ,ae);
	}	
	
	/**
	 * Set whenever a null flag is stored in the map. isExplicit reports it.
	 */
	private boolean dirty = false;
	
	public void writeTo(DocumentWriter writer)
	{
		// An empty map writes nothing at all, not even an empty dictionary.
		if (this.attributeValues.size() > 0)
		{
			writer.writeDictionaryOpen();
			
			writer.writeName((byte) 'O');
			
			// Calls getValue on the owner, so the owner must be non-null before writing. Only
			// owner values 0 to 10 have a name here.
			switch (this.owner.getValue())
			{
				case 0:
					writer.writeName(AttributeObject.ownerName0);
					break;
				case 1:
					writer.writeName(AttributeObject.ownerName1);
					break;
				case 2:
					writer.writeName(AttributeObject.ownerName2);
					break;
				case 3:
					writer.writeName(AttributeObject.ownerName3);
					break;
				case 4:
					writer.writeName(AttributeObject.ownerName4);
					break;					
				case 5:
					writer.writeName(AttributeObject.ownerName5);
					break;										
				case 6:
					writer.writeName(AttributeObject.ownerName6);
					break;										
				case 7:
					writer.writeName(AttributeObject.ownerName7);
					break;										
				case 8:
					writer.writeName(AttributeObject.ownerName8);
					break;										
				case 9:
					writer.writeName(AttributeObject.ownerName9);
					break;	
				case 10:
					writer.writeName(AttributeObject.ownerName10);
					break;
			}

			Object key;
			// Keys come out in HashMap order, so the entry order in the dictionary is unspecified.
			// Every entry must hold a PdfValue by now, because a flag left null would make
			// value.writeTo throw a NullPointerException.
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
	 * Copies only attributes whose value is above 200. Returns null when none qualify, so callers
	 * must handle null.
	 */
	public AttributeObject copyFiltered(HashMap currentParents)
	{
		AttributeObject copy = new AttributeObject(this.getOwner());

		for(Iterator i = this.attributeValues.keySet().iterator(); i.hasNext(); )
		{
			Attribute check = (Attribute)i.next();
			
			if (check.getValue() > 200)
			{
				// This is an identity comparison, not equals. If the parent map holds the very
				// same object, the copy gets a null flag instead of the shared value. When
				// currentParents is null, every qualifying value is copied as it is.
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

	public boolean isExplicit()
	{
		return this.dirty;
	}
	
	/**
	 * Dispatches on the element's kind code, and the cast must match that code. Kinds not listed
	 * here add nothing.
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
	 * Set once one of the apply methods has computed layout values. While it is false,
	 * fillLabelValues updates the structure element's box for attributes that already hold a
	 * value.
	 */
	private boolean layoutApplied = false;

	private void applyPageNumberingLabel(PageWriter writer, PageNumberingLabel pnl , AttributeObject pao)
	{
		// Fills the decoration only when none is set yet. get returns null both for an absent key
		// and for a flag, so an explicit value is never overwritten.
		if ( (pnl.getUnderline()) && (this.attributeValues.get(Attribute.TEXTDECORATIONTYPE) == null) )
		{
			this.attributeValues.put(Attribute.TEXTDECORATIONTYPE , this.computeLabelValue(pnl , writer , Attribute.TEXTDECORATIONTYPE));
		}
		
		// Alignment and indents are added only when the document's tag asks for layout attributes.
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
		
		StructureElement se = (StructureElement)pnl.getTag();
		
		HashMap inheritedValues = se.getObjectMap();		

		// Computed once and reused, so BBOX and VARIABLE_BBOX can end up holding the same object.
		AttributeData box = (AttributeData)this.computeLabelValue(pnl , writer , Attribute.BBOX);

		// The first element under this structure element stores its box. Later elements merge
		// theirs into it through updateBoundingBox.
		if (!inheritedValues.containsKey(Attribute.BBOX))
		{
			inheritedValues.put(Attribute.BBOX , box);
		}
		else
		{					
			this.updateBoundingBox(se , Attribute.BBOX , box , false);
		}
		
		// The presence of VARIABLE_BBOX, not of HEIGHT, decides whether height is stored or
		// merged.
		if (!inheritedValues.containsKey(Attribute.VARIABLE_BBOX))
		{
			Object height = this.computeLabelValue(pnl , writer , Attribute.HEIGHT);
			
			inheritedValues.put(Attribute.VARIABLE_BBOX , box);

			inheritedValues.put(Attribute.HEIGHT , height);
		}
		else
		{
			this.updateBoundingBox(se , Attribute.HEIGHT , box , false);
		}
		
		if (!inheritedValues.containsKey(Attribute.WIDTH))
		{
			Object width = this.computeLabelValue(pnl , writer , Attribute.WIDTH);			

			inheritedValues.put(Attribute.WIDTH , width);
		}
		else
		{
			this.updateBoundingBox(se , Attribute.WIDTH , box , true);
		}
		
		this.layoutApplied = true;
	}
	
	/**
	 * Replaces each null flag with a value computed from the label. For bounding box, width and
	 * height, the structure element's map is shared: the first label stores its value, and later
	 * labels take the stored one.
	 */
	private void fillLabelValues(PageNumberingLabel pnl , PageWriter writer)
	{
		StructureElement se = (StructureElement)pnl.getTag();
		
		HashMap inheritedValues = se.getObjectMap();		

		boolean boxTried = false;
		for(Iterator i = this.attributeValues.keySet().iterator(); i.hasNext(); )
		{
			Attribute check = (Attribute)i.next();
			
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
							AttributeData data = new AttributeData(this, new BoundingBox(writer.getPage(),writer.getDimensions().toPageX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), writer.getDimensions().toPageY(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), pnl.getWidth(), pnl.getHeight(), pnl.getAngle()).getCoordinates());
		
							if (!inheritedValues.containsKey(Attribute.VARIABLE_BBOX))
							{
								inheritedValues.put(Attribute.VARIABLE_BBOX , data);
							}
		
							// Falls back to the label's own size if the computed value is null.
							if ((check.getValue() == 209) && (obj == null))
							{
								obj = new AttributeNumber(this , pnl.getHeight());
							}
				
							if ((check.getValue() == 208) && (obj == null))
							{
								obj = new AttributeNumber(this , pnl.getWidth());
							}		
			
							inheritedValues.put(check, obj);
						}
					}
					else
					{			
						// Overwrites the freshly computed value with the inherited object.
						// Siblings therefore share one instance, which is what lets the identity
						// check in copyFiltered match.
						Object inheritedValue = inheritedValues.get(check);	
						
						this.attributeValues.put(check , inheritedValue);												
					}					
				}
			}
			else if ( (!this.layoutApplied) && (inheritedValues.containsKey(check)) )
			{	
				AttributeData data = new AttributeData(this, new BoundingBox(writer.getPage(),writer.getDimensions().toPageX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), writer.getDimensions().toPageY(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), pnl.getWidth(), pnl.getHeight(), pnl.getAngle()).getCoordinates());
		
				// The result is passed into the next call, so it carries across the whole loop.
				boxTried = this.updateBoundingBox(se , check , data , boxTried);				
			}
		}
	}
	
	private Object computeLabelValue(PageNumberingLabel pnl, PageWriter writer , Attribute check)
	{
		switch (check.getValue())
		{
			case 207: // bounding box
				AttributeData data = new AttributeData(this , new BoundingBox(writer.getPage() , writer.getDimensions().toPageX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), writer.getDimensions().toPageY(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()), pnl.getWidth(), pnl.getHeight(), pnl.getAngle()).getCoordinates());
				return data;				
			case 108: // text alignment
				switch (pnl.getAlign().getValue())
				{
					case 1:
						return new AttributeEnum(this , TextAlignAttribute.START);
					case 2:
						return new AttributeEnum(this , TextAlignAttribute.CENTER);
					case 3:
						return new AttributeEnum(this , TextAlignAttribute.END);
					case 4:
						return new AttributeEnum(this , TextAlignAttribute.JUSTIFY);
					case 5:
						return new AttributeEnum(this , TextAlignAttribute.JUSTIFY);
				}				
				return "";
			case 208: // width
				return new AttributeNumber(this , pnl.getWidth());					
			case 209: // height
				return new AttributeNumber(this , pnl.getHeight());
			case 211: // text decoration
				return new AttributeEnum(this, (pnl.getUnderline() ? TextDecorationType.UNDERLINE : TextDecorationType.NONE));	
			case 105: // offset of the label's left side from the page's left side
				// Example: edge left 0, left margin 36 and page x 50 give a start indent of 86.
				return new AttributeNumber(this , writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().toPageX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()));
			case 106: // distance from the label's right side to the page's right side
				// Example: page width 612 minus (0 + 36 + 50 + label width 200) gives an end
				// indent of 326.
				return new AttributeNumber(this, writer.getPage().getDimensions().getWidth() - (writer.getPage().getDimensions().getEdge().getLeft() + writer.getPage().getDimensions().getLeftMargin() + writer.getDimensions().toPageX(writer.getPage().getDimensions(), pnl.getX(), pnl.getY()) + pnl.getWidth()));				
			case 104: // text color
			// Shares the text-color computation with 104.
			case 114:
				RgbColor rgbTextColor = pnl.getTextColor().toRgbColor();  
				return new AttributeData(this, new float[] {rgbTextColor.getR(),rgbTextColor.getG(),rgbTextColor.getB()});
		}	
		
		return this.createDefault(check , writer);
	}
	
	/**
	 * Sets bounding box, height and width for a background image and shares them through the
	 * structure element's map.
	 */
	private void applyBackgroundLayout(PageWriter writer, BackgroundImage bi)
	{
		StructureElement se = (StructureElement)bi.getTag();
		
		HashMap inheritedValues = se.getObjectMap();		

		// Computed once, then used for the merges below and as VARIABLE_BBOX.
		AttributeData box = (AttributeData)this.computeBackgroundValue(bi , writer , Attribute.BBOX);

		if ( (this.attributeValues.get(Attribute.BBOX) == null) && (!inheritedValues.containsKey(Attribute.BBOX)) )
		{
			Object value = this.computeBackgroundValue(bi , writer , Attribute.BBOX);

			this.attributeValues.put(Attribute.BBOX , value);
			
			inheritedValues.put(Attribute.BBOX , value);
		}
		else if (this.attributeValues.get(Attribute.BBOX) == inheritedValues.get(Attribute.BBOX))
		{					
			this.attributeValues.put(Attribute.BBOX , inheritedValues.get(Attribute.BBOX));
			
			this.updateBoundingBox(se , Attribute.BBOX , box , false);
		}
		
		if (writer.getDocument().getTag().getIncludeLayoutAttributes())
		{		
			if ( (this.attributeValues.get(Attribute.HEIGHT) == null) && (!inheritedValues.containsKey(Attribute.VARIABLE_BBOX)) )
			{
				Object height = this.computeBackgroundValue(bi , writer , Attribute.HEIGHT);
	
				this.attributeValues.put(Attribute.HEIGHT , height);
				
				inheritedValues.put(Attribute.VARIABLE_BBOX , box);
	
				inheritedValues.put(Attribute.HEIGHT , height);
			}
			else if (this.attributeValues.get(Attribute.HEIGHT) == inheritedValues.get(Attribute.HEIGHT))
			{
				this.attributeValues.put(Attribute.HEIGHT , inheritedValues.get(Attribute.HEIGHT));
				
				this.updateBoundingBox(se , Attribute.HEIGHT , box , false);
			}
			
			if ( (this.attributeValues.get(Attribute.WIDTH) == null) && (!inheritedValues.containsKey(Attribute.WIDTH)) )
			{
				Object width = this.computeBackgroundValue(bi , writer , Attribute.WIDTH);
	
				this.attributeValues.put(Attribute.WIDTH , width);
				
				inheritedValues.put(Attribute.WIDTH , width);
				
				// Returns early once width is first stored. layoutApplied is set on every path out
				// of this method.
				this.layoutApplied = true;
				return;
			}
			else if (this.attributeValues.get(Attribute.WIDTH) == inheritedValues.get(Attribute.WIDTH))
			{
				this.attributeValues.put(Attribute.WIDTH , inheritedValues.get(Attribute.WIDTH));
				
				this.updateBoundingBox(se , Attribute.WIDTH , box , true);
			}
		}
		
		this.layoutApplied = true;
	}
	
	private Object computeBackgroundValue(BackgroundImage bi, PageWriter writer , Attribute check)
	{
		float height = 0;
		float width = 0;
		float left = 0;
		float top = 0;
		
		// With margins, the area is the body and the padding offsets are used as given. Without
		// margins, the edge area is used and its left and top are added. Example: edge width 612
		// with 10 padding on each side gives a width of 592.
		if (bi.getUseMargins())
		{
			width = writer.getDimensions().getBody().getWidth() - bi.getRightPadding() - bi.getLeftPadding();
			height = writer.getDimensions().getBody().getHeight() - bi.getTopPadding() - bi.getBottomPadding();
			left = bi.getLeftPadding();
			top = bi.getTopPadding();				
		}
		else
		{
			width = writer.getDimensions().getEdge().getWidth() - bi.getRightPadding() - bi.getLeftPadding();
			height = writer.getDimensions().getEdge().getHeight() - bi.getTopPadding() - bi.getBottomPadding();
			left = writer.getDimensions().getEdge().getLeft() + bi.getLeftPadding();
			top = writer.getDimensions().getEdge().getTop() + bi.getTopPadding();
		}	
		
		switch (check.getValue())
		{
			case 207: // bounding box
				// Angle 0: the background box is never rotated.
				AttributeData data = new AttributeData(this , new BoundingBox(writer.getPage() , writer.getDimensions().toPageX(writer.getPage().getDimensions(), left, top), writer.getDimensions().toPageY(writer.getPage().getDimensions(), left, top), width, height, 0.0F).getCoordinates());
				return data;		
			case 208: // width
				return new AttributeNumber(this , width);					
			case 209: // height
				return new AttributeNumber(this , height);				
		}	
		
		return this.createDefault(check , writer);
	}
}
