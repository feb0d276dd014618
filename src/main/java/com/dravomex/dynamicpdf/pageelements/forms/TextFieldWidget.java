/*
 * Turns a page-level text field element into a text form field. It is either a positioned widget
 * leaf or, through the two-argument constructor, an unpositioned parent that shares its name.
 * getOrCreateFormField creates that parent once, adds it to the field list and moves this widget
 * under it; after that, default value and maximum length are read from the parent's text field.
 * drawDictionary writes value, widget and appearance entries and references the appearance built
 * by writeAppearance. drawOnPage instead paints a flattened appearance straight into the page
 * content.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.TextFieldAppearance;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;

public class TextFieldWidget extends com.dravomex.dynamicpdf.forms.TextField
{

	/**
	 * Stores the Rect edges, page index and origin used when the field is written as a positioned
	 * widget.
	 */
	TextFieldWidget(String name, TextField textField, float originX, float originY,
			float bottom, float left, float right, float top, int pageIndex)
	{
		super(name, textField.getAlign(), textField.buildFieldFlags());
		if (textField.getToolTip() != null)
			super.setAlternateName(textField.getToolTip());
		if (textField.getMappingName() != null)
			super.setMappingName(textField.getMappingName());

		this.textField = textField;
		this.originX = originX;
		this.originY = originY;

		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.pageIndex = pageIndex;
	}

	/**
	 * Leaves geometry, origin and page index at zero; getOrCreateFormField uses it for the parent
	 * field.
	 */
	TextFieldWidget(String name, TextField textField)
	{
		super(name, textField.getAlign(), textField.buildFieldFlags());

		if (textField.getToolTip() != null)
			super.setAlternateName(textField.getToolTip());
		if (textField.getMappingName() != null)
			super.setMappingName(textField.getMappingName());

		this.textField = textField;
	}

	/**
	 * Reads the parent's default value only when the parent is a TextFieldWidget and this field
	 * inherits its name; otherwise it returns this text field's own value, which may be null.
	 */
	public String getDefaultValue2()
	{
		if (getParent() instanceof TextFieldWidget && inheritsName())
			return ((TextFieldWidget) getParent()).getTextField()
					.getDefaultValue();
		else
			return textField.getDefaultValue();
	}

	public int getMaximumLength()
	{
		if (getParent() instanceof TextFieldWidget && inheritsName())
			return ((TextFieldWidget) getParent()).getTextField().getMaxLength();
		else
			return textField.getMaxLength();
	}

	/**
	 * A null tooltip keeps the previous alternate name, and the mapping name is not refreshed.
	 */
	void updateTextField(TextField textField)
	{
		this.textField = textField;
		if (textField.getToolTip() != null)
			setAlternateName(textField.getToolTip());
		super.setFlag(textField.buildFieldFlags());
	}

	public TextField getTextField()
	{
		return textField;
	}

	// Clears the conflicting flag (0x1000 / 0x2000) before setting the new one
	private void setFlagsExclusive(int flag)
	{
		// The branch order means a 0x2000 request first clears 0x1000, while a 0x1000 request
		// clears both 0x2000 and 0x400000. When controlFlag is zero, the method returns right
		// after the matching branch.
		boolean flag1 = FormElement.controlFlag == 0;
		if ((flag & 0x2000) == 8192
				&& (super.getFlags().getValue() & 0x1000) == 4096)
		{
			super.clearFlag(4096);
			super.setFlag(flag);
			if (flag1)
				return;
		}
		if ((flag & 0x1000) == 4096
				&& (super.getFlags().getValue() & 0x2000) == 8192)
		{
			super.clearFlag(8192);
			super.clearFlag(0x400000);
			super.setFlag(flag);
			if (flag1)
				return;
		}
		super.setFlag(flag);
	}

	public int getMaximumLines()
	{
		if (getParent() instanceof TextFieldWidget && inheritsName())
			return ((TextFieldWidget) getParent()).getFlags().getValue();
		else
			return super.getFlags().getValue();
	}

	/**
	 * The parent is created once and then cached, so later calls return it. Before joining the new
	 * parent's child list, the widget is detached from any earlier parent, so it is never listed
	 * under two.
	 */
	FormField getOrCreateFormField(FormFieldList formFieldList)
	{
		if (formField == null)
		{
			formField = new TextFieldWidget(this.getName(), textField);
			formFieldList.add(formField);
			this.detach();
			formField.getChildFields().add(this);
		}
		return formField;
	}

	protected void drawDictionary(DocumentWriter dw)
	{
		super.drawDictionary(dw);
		// Value entries are skipped when the value is inherited from a parent, and the maximum
		// length is written only when it is positive.
		if (!inheritsValue())
		{
			if (getMaximumLength() > 0)
			{
				dw.writeName(maxLengthKey);
				dw.writeNumber(getMaximumLength());
			}
			if (getDefaultValue2() != null)
			{
				// The default value is written twice, first under a single-byte key and then under
				// DV.
				dw.writeName((byte) 86);
				dw.writeText(getDefaultValue2());
				dw.writeName(FormField.text_DV);
				dw.writeText(getDefaultValue2());
			}
		}

		if (!hasChildFields())
		{
			dw.writeName(Resource.text_Type);
			dw.writeName(FormField.text_Annot);
			dw.writeName(Resource.text_SubType);
			dw.writeName(FormField.text_Widget);
			if (textField.getPrintMode() != AnnotationFlag.NONE)
			{
				dw.writeName((byte) 70);
				dw.writeNumber(textField.getPrintMode().getValue());
			}
			dw.writeName((byte) 80);
			dw.writeReferenceShallow(dw.getPageObject(pageIndex));

			dw.writeName(FormField.text_Rect);
			dw.writeArrayOpen();
			dw.writeNumber(left);
			dw.writeNumber(bottom);
			dw.writeNumber(right);
			dw.writeNumber(top);
			dw.writeArrayClose();
			if (textField.getBorderStyle() != null)
				textField.getBorderStyle().draw(dw);

			// drawFontResources may assign the form's default font to the text field when none is
			// set, which changes the source element.
			drawFontResources(dw);
			// An appearance reference is written only when the MK dictionary carried a border or
			// background colour or a default value exists, and the form does not ask for
			// regenerated appearances.
			if (drawMkDictionary(dw) || getDefaultValue2() != null)
				if (!getForm().needsAppearances())
					drawAppearanceRef(dw);
		}

		if (dw.getDocument().getTag() != null)
			if ((getSlotIndex() != -1) && textField.isVisible())
				getStructureElement().writeParentReference(dw, getSlotIndex());
	}

	/**
	 * The MK dictionary is always opened and closed, even when empty, and the result is true only
	 * when a colour was written. A rotation such as 450 reduces to 90 and is written only when
	 * positive.
	 */
	private boolean drawMkDictionary(DocumentWriter dw)
	{
		boolean flag = false;
		dw.writeName(FormField.text_MK);
		dw.writeDictionaryOpen();
		int rotate = textField.getRotate() % 360;
		if (rotate > 0)
		{
			dw.writeName((byte) 82);
			dw.writeNumber(rotate);
		}
		if (textField.getBorderColor() != null)
		{
			dw.writeName(FormField.text_BC);
			textField.getBorderColor().drawArray(dw);
			flag = true;
		}
		if (textField.getBackgroundColor() != null)
		{
			dw.writeName(FormField.text_BG);
			textField.getBackgroundColor().drawArray(dw);
			flag = true;
		}
		dw.writeDictionaryClose();
		return flag;
	}

	private void drawFontResources(DocumentWriter dw)
	{
		if (textField.getFont() == null)
			textField.setFont(getForm().getDefaultFont());
		getForm().getFormObject().addFont(textField.getFont());
		getForm().writeFormObjectResources(dw);
		getForm().writeDefaultAppearance(dw, textField.getFont(), textField.getFontSize(), textField.getTextColor());
	}

	private void drawAppearanceRef(DocumentWriter dw)
	{
		dw.writeName(FormField.text_AP);
		dw.writeDictionaryOpen();
		dw.writeName((byte) 78);
		// appearance must already have been built by writeAppearance or drawOnPage.
		dw.writeReference(dw.getResources().add(appearance));
		dw.writeDictionaryClose();
	}

	/**
	 * Builds the appearance on the secondary compressor and, unlike SignatureWidget, does so
	 * without checking any document table.
	 */
	public void writeAppearance(DocumentWriter documentWriter)
	{
		appearance = new TextFieldAppearance(this, originX, originY, documentWriter,
				documentWriter.getSecondaryCompressor());

			appearance.drawContents();

		appearance.createPageBuffer();
	}

	/**
	 * Flattened drawing happens only for visible fields with a border colour, background colour or
	 * default value to show. The new appearance replaces any earlier one stored in the field.
	 */
	public void drawOnPage(PageWriter pw)
	{
		if (textField.isVisible()
				&& (textField.getBorderColor() != null
						|| textField.getBackgroundColor() != null || getDefaultValue2() != null))
		{

			CompressionBuffer buffer = pw.getDocumentWriter()
					.getSecondaryCompressor();
			appearance = new TextFieldAppearance(this, originX, originY, pw
					.getDocumentWriter(), buffer);

			appearance.drawContents();

			// Font resources are loaded with no object offset table.
			appearance.loadFontResources((ObjectOffsetTable) null);
			appearance.createPageBuffer();

			pw.write_q_();
			pw.write_cm(1F, 0F, 0F, 1F, pw.getDimensions().getPdfX(textField.getX()),
					pw.getDimensions().getPdfY(
							textField.getY() + textField.getHeight()));

			// This is the same shift used for signatures: at 270 degrees, a box 120 wide and 30
			// high moves by -90.
			int rotate = textField.getRotate() % 360;
			if (rotate > 0)
			{
				if (rotate == 90 || rotate == 270)
					pw.write_cm(1F, 0F, 0F, 1F, 0F, -(textField.getWidth() - textField
							.getHeight()));
			}

			pw.write_Do(appearance);
			pw.write_Q();
		}
	}

	public BorderStyle getBorderStyle()
	{
		return textField.getBorderStyle();
	}


	public DeviceColor getBorderColor()
	{
		return textField.getBorderColor();
	}

	public RgbColor getBackgroundColor()
	{
		return textField.getBackgroundColor();
	}
	
	public DeviceColor getTextColor()
	{
		return textField.getTextColor();
	}
	
	public int getRotate()
	{
		return textField.getRotate();
	}

	public Font getFont()
	{
		return textField.getFont();
	}

	public float getFontSize()
	{
		return textField.getFontSize();
	}

	private float left;
	private float right;
	private float bottom;
	private float top;
	private int pageIndex;
	private TextField textField;
	/**
	 * Parent field created lazily by getOrCreateFormField.
	 */
	private FormField formField = null;
	private float originX = 0F;
	private float originY = 0F;
	/**
	 * Last appearance built by writeAppearance or drawOnPage.
	 */
	private TextFieldAppearance appearance = null;
	private static byte[] maxLengthKey = { 'M', 'a', 'x', 'L', 'e', 'n' };
}
