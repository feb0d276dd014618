/*
 * Tests reading an existing PDF's AcroForm and merging it. Fields are found by full dotted name,
 * and choice fields report combo, multi-select and their values. Labels and page elements are
 * placed from a field's rectangle. Merged output keeps each field's keys or, when flattened, drops
 * widgets and names. formPdf builds one page with a text field, a combo box, a multi-select list
 * box and a parent "addr" holding a child text field, all sharing one appearance stream.
 * Compression is off so output can be searched as text.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.merger.SignatureFieldFlatteningOptions;
import com.dravomex.dynamicpdf.merger.forms.ListBoxFieldWidget;
import com.dravomex.dynamicpdf.merger.forms.MergedComboBoxField;
import com.dravomex.dynamicpdf.merger.forms.PdfChoiceField;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import com.dravomex.dynamicpdf.merger.forms.PdfFormFieldList;
import com.dravomex.dynamicpdf.pageelements.LineSubPath;
import com.dravomex.dynamicpdf.pageelements.Path;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Text and choice fields of an existing PDF read by name and merged (check boxes and radio groups: MergedFormTest).
 * The appearance strings give the colour before the font: the font operator is found with a hidden name, so one that
 * starts with its font is not parsed.
 */
class ExistingFormTest {

	/**
	 * The shared widget keys put every widget on page object 3 with appearance object 7, each
	 * adding its own rectangle; 131072 (bit 18) marks the combo box and 2097152 (bit 22) the
	 * multi-select list.
	 */
	private static byte[] formPdf() {
		String widget = " /Type /Annot /Subtype /Widget /P 3 0 R /DA (0 0 1 rg /Helv 12 Tf) /AP << /N 7 0 R >> /Rect ";
		return TestPdf.classic("/Root 1 0 R", new String[] {
			"<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R 5 0 R 6 0 R 8 0 R] /DR << /Font << /Helv 10 0 R >> >> >> >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [4 0 R 5 0 R 6 0 R 9 0 R] >>",
			"<< /FT /Tx /T (name) /V (Old)" + widget + "[100 700 200 720] >>",
			"<< /FT /Ch /Ff 131072 /T (size) /Opt [(Small) (Large)] /V (Small) /AS /Small" + widget + "[100 650 200 670] >>",
			"<< /FT /Ch /Ff 2097152 /T (tone) /Opt [[(r) (Red)] [(b) (Blue)] [(g) (Green)]] /V [(r) (g)] /DV [(b) (g)]" + widget + "[100 550 200 620] >>",
			TestPdf.stream("BT (Old) Tj ET"),
			"<< /T (addr) /Kids [9 0 R] >>",
			"<< /FT /Tx /T (city) /V (Paris) /Parent 8 0 R" + widget + "[300 700 400 720] >>",
			"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
		});
	}

	private static MergeDocument merged() {
		MergeDocument document = new MergeDocument(new PdfDocument(formPdf()));
		document.setCompressionLevel(0);
		return document;
	}

	@Test
	void readsTheFieldsByName() {
		PdfFormFieldList fields = new PdfDocument(formPdf()).getForm().getFields();
		// Four top-level fields: name, size, tone and addr; city is reached only through addr.
		assertEquals(4, fields.size());
		assertEquals("Old", fields.getPdfFormField("name").getValue());
		PdfChoiceField size = (PdfChoiceField) fields.getPdfFormField("size");
		assertTrue(size.getCombo());
		assertEquals("Small", size.getValue());
		PdfChoiceField tone = (PdfChoiceField) fields.getPdfFormField("tone");
		assertFalse(tone.getCombo());
		assertTrue(tone.getMultiSelect());
		assertArrayEquals(new String[] {"r", "g"}, tone.getValues());
		// Several selected values are joined with commas.
		assertEquals("r,g", tone.getValue());
		assertEquals("b,g", tone.getDefaultValue());
		// A child's full name is its parent's name, a dot, then its own name.
		assertEquals("addr.city", fields.getPdfFormField("addr.city").getFullName());
		assertEquals("Paris", fields.getPdfFormField("addr.city").getValue());
	}

	@Test
	void findsNoFieldForADottedNameOfAMissingParent() {
		PdfFormFieldList fields = new PdfDocument(formPdf()).getForm().getFields();
		// No field named "zip" exists, so null is returned even though a field named city does.
		assertNull(fields.getPdfFormField("zip.city"));
	}

	@Test
	void placesALabelAndAnElementAtAField() {
		PdfDocument input = new PdfDocument(formPdf());
		MergeDocument document = new MergeDocument(input);
		document.setCompressionLevel(0);
		Page page = document.getPages().getPage(0);
		PdfFormField name = input.getForm().getFields().getPdfFormField("name");
		name.createLabel(page, "Label", Font.getHelvetica(), 10);
		Path path = new Path(0, 0);
		path.getSubPaths().add(new LineSubPath(200, 72));
		// Takes the field rectangle's upper-left corner, (100, 720) from [100 700 200 720].
		name.positionPageElement(path, page); // an element with a position and no size
		page.getElements().add(path);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.contains("1 0 0 1 100 724.21 Tm\n(Label)'"), "the label's first line one leading under the field's top");
		assertTrue(pdf.contains("100 720 m\n200 720 l"), "the path starts at the field's upper left corner");
	}

	@Test
	void mergesChoiceFieldsAndFlattensThemAway() {
		MergeDocument document = merged();
		FormFieldList fields = document.getForm().getFields();
		// The options come from the input's /Opt array in order.
		assertArrayEquals(new String[] {"Small", "Large"}, ((MergedComboBoxField) fields.getFormField("size")).getOptions());
		assertEquals("Paris", fields.getFormField("addr").getChildFields().getFormField("city").getValue());
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		// Merged dictionaries are written without spaces and keep their flag values.
		assertTrue(pdf.contains("/Opt[(Small)(Large)]") && pdf.contains("/T(size)/Ff 131072/V(Small)"));
		assertTrue(pdf.contains("/T(tone)/Ff 2097152/V[(r)(g)]"));
		assertTrue(pdf.contains("/AS/Small"), "the appearance state is written as its name");
		assertTrue(pdf.contains("/T(city)/V(Paris)") && pdf.contains("/T(addr)"));

		// a list box takes an item by its name or its export value, and shows it by its name
		ListBoxFieldWidget tone = (ListBoxFieldWidget) merged().getForm().getFields().getFormField("tone");
		// "b" is an export value; getValue answers with its display name.
		tone.setValue("b");
		assertEquals("Blue", tone.getValue());

		// A fresh document, so the flatten setting does not affect the drawings above.
		MergeDocument flat = merged();
		flat.getForm().setOutput(FormOutput.FLATTEN);
		pdf = new String(flat.draw(), StandardCharsets.ISO_8859_1);
		assertFalse(pdf.contains("/Widget"));
		assertFalse(pdf.contains("/T("));
	}

	@Test
	void flatteningRetainsOrRemovesSignatureFields() {
		// Object 6 is the check box's Yes appearance, object 7 the signature's.
		String widget = " /Type /Annot /Subtype /Widget /P 3 0 R /F 4 /Rect ";
		byte[] input = TestPdf.classic("/Root 1 0 R", new String[] {
			"<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R 5 0 R] >> >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [4 0 R 5 0 R] >>",
			"<< /FT /Btn /T (agree) /V /Yes /AS /Yes" + widget + "[100 650 120 670] /AP << /N << /Yes 6 0 R >> >> >>",
			"<< /FT /Sig /T (sig)" + widget + "[300 650 400 700] /AP << /N 7 0 R >> >>",
			TestPdf.stream("0 g 2 2 16 16 re f"),
			TestPdf.stream("0 0 1 rg 0 0 100 50 re f"),
		});
		for (SignatureFieldFlatteningOptions option : new SignatureFieldFlatteningOptions[] {
				SignatureFieldFlatteningOptions.RETAIN, SignatureFieldFlatteningOptions.REMOVE }) {
			MergeDocument document = new MergeDocument(new PdfDocument(input));
			document.setCompressionLevel(0);
			document.setFormFlattening(new FormFlatteningOptions(option));
			String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
			// The flattened check box draws its Yes appearance as X0, moved to the rectangle's
			// lower-left corner.
			assertTrue(pdf.contains("1 0 0 1 100 650 cm\n/X0 Do") && !pdf.contains("/T(agree)"), "check box flattened");
			boolean retained = option == SignatureFieldFlatteningOptions.RETAIN;
			// Only RETAIN keeps the signature field dictionary and its blue appearance content.
			assertEquals(retained, pdf.contains("/T(sig)/AP<</N "));
			assertEquals(retained, pdf.contains("0 0 1 rg 0 0 100 50 re f"));
		}
	}

	@Test
	void keepsATextFieldsCharacteristicsAndBorderStyleUnderTheirKeys() {
		byte[] input = TestPdf.classic("/Root 1 0 R", new String[] {
			"<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R] >> >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [4 0 R] >>",
			"<< /FT /Tx /T (name) /V (Old) /Type /Annot /Subtype /Widget /P 3 0 R /MK << /BC [1 0 0] >> /BS << /W 3 >> /Rect [100 700 200 720] >>",
		});
		MergeDocument document = new MergeDocument(new PdfDocument(input));
		document.setCompressionLevel(0);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1);
		// /MK and /BS are written with their inner entries unchanged.
		assertTrue(pdf.contains("/MK<</BC[1 0 0]>>/BS<</W 3>>"));
	}
}
