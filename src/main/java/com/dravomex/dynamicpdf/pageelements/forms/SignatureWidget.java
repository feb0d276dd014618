/*
 * Turns a page-level signature element into a signature form field and writes its widget
 * annotation into the document. The constructor finds the signature's entry in the document's
 * signature table by name. When the field is retained, it also registers a signature dictionary
 * resource, whose id later becomes the field value. writeAppearance builds the drawer that
 * drawDictionary references through drawAppearanceRef, so it must run before the dictionary of a
 * visible field is written. drawOnPage instead paints the signature straight into page content
 * when output is flattened.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.SignatureData;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.CompressionBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.SignatureAppearanceDrawer;
import com.dravomex.dynamicpdf.io.SignatureDictionary;

import java.util.Enumeration;
import java.util.Hashtable;

public class SignatureWidget extends SignatureField
{
	public SignatureWidget(String name, Signature signature, float originX,
			float originY, float bottom, float left, float right, float top, int pageIndex,
			DocumentWriter writer)
	{
		super(name, signature.fieldFlags());
		if (signature.getToolTip() != null)
			super.setAlternateName(signature.getToolTip());
		if (signature.getMappingName() != null)
			super.setMappingName(signature.getMappingName());

		this.signature = signature;
		this.originX = originX;
		this.originY = originY;

		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.pageIndex = pageIndex;
		int i = 0;
		if (writer.getDocument().getSignatures() != null)
			if (writer.getDocument().getSignatures().containsKey(this.signature.getName()))
			{
				// findSignatureData runs first because it sets signatureIndex, which the
				// SignatureDictionary below receives; containsKey has already passed, so the
				// lookup finds the entry.
				signatureData = findSignatureData(new Integer(i), writer
						.getDocument().getSignatures());
				// Retention is resolved from the field, then the form's signature setting, then
				// the form output. For example, field INHERIT, signature fields INHERIT and form
				// RETAIN adds the dictionary. When none of the three cases holds, no dictionary is
				// added and appearanceId keeps its default 0.
				if ((signature.getFormFieldOutput() == FormFieldOutput.RETAIN)
						|| (signature.getFormFieldOutput() == FormFieldOutput.INHERIT
								&& writer.getDocument().ensureForm()
										.getSignatureFieldsOutput() == FormFieldOutput.RETAIN)
						|| (signature.getFormFieldOutput() == FormFieldOutput.INHERIT
								&& writer.getDocument().ensureForm()
										.getSignatureFieldsOutput() == FormFieldOutput.INHERIT && writer
								.getDocument().ensureForm().getOutput() == FormOutput.RETAIN))
					appearanceId = writer
							.getResources()
							.add(
									new SignatureDictionary(signatureData, signature.getReason(), signature.getLocation(), signatureIndex));

			}

	}

	public Signature getSignature()
	{
		return signature;
	}

	public int getAppearanceId()
	{
		return appearanceId;
	}

	public int getRotate()
	{
		return signature.getRotate();
	}

	protected void drawDictionary(DocumentWriter dw)
	{
		super.drawDictionary(dw);
		// Annotation entries are written only for a leaf field; a field with children gets just
		// what the superclass writes.
		if (!hasChildFields())
		{
			dw.writeName(Resource.text_Type);
			dw.writeName(FormField.text_Annot);

			dw.writeName(Resource.text_SubType);
			dw.writeName(FormField.text_Widget);

			// The print flag entry is omitted when the print mode is NONE.
			if (signature.getPrintMode() != AnnotationFlag.NONE)
			{
				dw.writeName(FormField.text_F);
				dw.writeNumber(signature.getPrintMode().getValue());
			}
			dw.writeName(FormField.text_P);
			dw.writeReferenceShallow(dw.getPageObject(pageIndex));

			// Rect takes the stored edges in PDF order: lower-left x, lower-left y, upper-right x,
			// upper-right y.
			dw.writeName(FormField.text_Rect);
			dw.writeArrayOpen();
			dw.writeNumber(left);
			dw.writeNumber(bottom);
			dw.writeNumber(right);
			dw.writeNumber(top);
			dw.writeArrayClose();
			if (dw.getDocument().getSignatures() != null)
				if (dw.getDocument().getSignatures().containsKey(signature.getName()))
				{
					// The value points to the resource id saved by the constructor.
					dw.writeName(FormField.text_V);
					dw.writeReference(appearanceId);
					if (signature.isVisible())
					{
						drawFormResources(dw);
						// An appearance reference is written only when the form does not ask
						// viewers to regenerate appearances.
						if (!getForm().needsAppearances())
							drawAppearanceRef(dw);
					}

				}
			// The structure parent link needs a tagged document, an assigned slot (-1 means none)
			// and a visible signature.
			if (dw.getDocument().getTag() != null)
				if (getSlotIndex() != -1 && signature.isVisible())
					getStructureElement().writeParentReference(dw, getSlotIndex());
		}
	}

	/**
	 * Walks the table's keys in enumeration order, counting positions. It stores the position of
	 * the key equal to the signature name in signatureIndex, then returns that entry's data; it
	 * returns null when no key matches.
	 */
	private SignatureData findSignatureData(Integer index, Hashtable signatures)
	{
		int i = 0;
		Enumeration e = signatures.keys();
		// when the control flag is set, the first key is taken without checking for more elements
		boolean checkNext = FormElement.controlFlag == 0;
		while (!checkNext || e.hasMoreElements())
		{
			Object key = e.nextElement();
			if (key.equals(signature.getName()))
			{
				signatureIndex = i;
				return (SignatureData) signatures.get(key);
			}
			++i;
			checkNext = true;
		}
		return null;
	}

	private void drawFormResources(DocumentWriter dw)
	{
		getForm().getFormObject().addFont(signature.getFont());
		getForm().writeFormObjectResources(dw);
		// The default appearance uses a fixed 12-point size rather than a size taken from the
		// signature.
		getForm().writeDefaultAppearance(dw, signature.getFont(), 12F,signature.getTextColor());
	}

	private void drawAppearanceRef(DocumentWriter dw)
	{
		dw.writeName(FormField.text_AP);
		dw.writeDictionaryOpen();
		dw.writeName(FormField.text_N);
		// appearance is the drawer built by writeAppearance; the resource registry supplies the
		// object number referenced here.
		dw.writeReference(dw.getResources().add(appearance));
		dw.writeDictionaryClose();
	}

	/**
	 * Builds and stores the appearance on the writer's primary compressor, and does nothing when
	 * the document holds no data for this signature name.
	 */
	public void writeAppearance(DocumentWriter documentWriter)
	{
		if (documentWriter.getDocument().getSignatures() != null)
			if (documentWriter.getDocument().getSignatures().containsKey(getSignature().getName()))
			{
				appearance = new SignatureAppearanceDrawer(this, originX, originY, signatureData.getData(), documentWriter,
						documentWriter.getCompressor());
				appearance.drawContents();
				appearance.createPageBuffer();
			}
	}

	public void drawOnPage(PageWriter pw)
	{
		// Flattening applies when the signature is visible and set to FLATTEN, when the form's
		// signature output is FLATTEN, or when that output is INHERIT and the form output is
		// FLATTEN. The drawer here is built fresh on the secondary compressor and is not stored.
		if (((signature.isVisible() && signature.getFormFieldOutput() == FormFieldOutput.FLATTEN) || pw.getDocument().ensureForm()
				.getSignatureFieldsOutput() == FormFieldOutput.FLATTEN)
				|| (pw.getDocument().ensureForm().getSignatureFieldsOutput() == FormFieldOutput.INHERIT && pw.getDocument().ensureForm()
						.getOutput() == FormOutput.FLATTEN))
		{
			if (pw.getDocument().getSignatures() != null)
				if (pw.getDocument().getSignatures().containsKey(signature.getName()))
				{
					CompressionBuffer buffer = pw.getDocumentWriter()
							.getSecondaryCompressor();
					SignatureAppearanceDrawer drawer = new SignatureAppearanceDrawer(this, originX,
							originY, signatureData.getData(), pw.getDocumentWriter(), buffer);
					drawer.drawContents();

					drawer.createPageBuffer();
					pw.write_q_();
					// Moves the origin to the element's top-left corner, converted to PDF
					// coordinates through the page dimensions.
					pw.write_cm(1F, 0F, 0F, 1F, pw.getDimensions().getPdfX(
							signature.getX()), pw.getDimensions().getPdfY(
							signature.getY() + signature.getHeight()));

					// At 90 or 270 degrees the content shifts down by width minus height, so a 100
					// by 20 box moves by -80. A rotation of 450 reduces to 90, while negative
					// values fail the > 0 test and get no shift.
					int rotate = signature.getRotate() % 360;
					if (rotate > 0)
					{
						if (rotate == 90 || rotate == 270)
							pw.write_cm(1F, 0F, 0F, 1F, 0F, -(signature
									.getWidth() - signature.getHeight()));
					}

					pw.write_Do(drawer);
					pw.write_Q();
				}
		}
	}

	/**
	 * Annotation rectangle edges written to Rect.
	 */
	private float left;
	private float right;
	private float bottom;
	private float top;
	/**
	 * Origin passed to every appearance drawer this widget builds.
	 */
	private float originX = 0F;
	private float originY = 0F;
	private int pageIndex;
	private Signature signature;
	private static byte[] appearanceKeyA =  { 'A', 'C' };
	private static byte[] appearanceKeyB =  { 'R', 'C' };
	private int appearanceId;
	private SignatureData signatureData;
	/**
	 * Position of this signature's key in the document's signature table, set by
	 * findSignatureData.
	 */
	private int signatureIndex;
	SignatureAppearanceDrawer appearance = null;
}
