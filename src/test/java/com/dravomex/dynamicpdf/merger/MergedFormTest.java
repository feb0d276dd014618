/*
 * Builds a one-page PDF whose AcroForm holds a text field, a check box and a radio group of two
 * widgets, opens it through MergeDocument and checks the drawn output as fields are filled,
 * retained, flattened or removed. Tests compare form-wide output with per-field output; flattening
 * draws a widget's chosen appearance as a form XObject placed at the lower-left corner of its
 * rectangle.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The form of an existing PDF filled, flattened or removed through MergeDocument. */
class MergedFormTest {

	private static byte[] formPdf() {
		// Objects 4 and 6 are field-and-widget dictionaries in one, with appearances 5, 7 and 8.
		// Object 10 is the radio parent whose kids 11 and 12 have on states A and B and share
		// appearances 13 and 14. /F 4 is the print flag, and Ff 49152 sets the radio flag (bit 16)
		// together with the no-toggle-to-off flag (bit 15).
		return TestPdf.classic("/Root 1 0 R", new String[] {
			"<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R 6 0 R 10 0 R] /DA (/Helv 0 Tf 0 g) /CO [4 0 R] >> >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [4 0 R 6 0 R 11 0 R 12 0 R] /Contents 9 0 R >>",
			"<< /FT /Tx /T (name) /V (Old value) /Type /Annot /Subtype /Widget /Rect [100 700 200 720] /P 3 0 R /F 4 /DA (/Helv 12 Tf 0 g) /AP << /N 5 0 R >> >>",
			TestPdf.stream("0 0 1 rg 0 0 100 20 re f"),
			"<< /FT /Btn /T (agree) /V /Off /AS /Off /Type /Annot /Subtype /Widget /Rect [100 650 120 670] /P 3 0 R /F 4 /AP << /N << /Yes 7 0 R /Off 8 0 R >> >> >>",
			TestPdf.stream("0 g 2 2 16 16 re f"),
			TestPdf.stream("1 g 2 2 16 16 re f"),
			TestPdf.stream("BT ET"),
			"<< /FT /Btn /T (pick) /Ff 49152 /V /Off /Kids [11 0 R 12 0 R] >>",
			"<< /Parent 10 0 R /Type /Annot /Subtype /Widget /Rect [100 600 120 620] /P 3 0 R /F 4 /AS /Off /AP << /N << /A 13 0 R /Off 14 0 R >> >> >>",
			"<< /Parent 10 0 R /Type /Annot /Subtype /Widget /Rect [130 600 150 620] /P 3 0 R /F 4 /AS /Off /AP << /N << /B 13 0 R /Off 14 0 R >> >> >>",
			TestPdf.stream("0 g 2 2 16 16 re f"),
			TestPdf.stream("1 g 2 2 16 16 re f"),
		});
	}

	/**
	 * Turns on the check box and the radio widget exported as B, and leaves the text field at its
	 * stored value.
	 */
	private static MergeDocument filled() {
		MergeDocument document = new MergeDocument(new PdfDocument(formPdf()));
		document.setCompressionLevel(0);
		FormFieldList fields = document.getForm().getFields();
		fields.getFormField("agree").setValue("Yes");
		fields.getFormField("pick").setValue("B");
		return document;
	}

	private static String draw(MergeDocument document) {
		return new String(document.draw(), StandardCharsets.ISO_8859_1);
	}

	@Test
	void fillsCheckBoxAndRadioGroup() {
		MergeDocument document = filled();
		assertEquals(3, document.getForm().getFields().size());
		assertEquals("Old value", document.getForm().getFields().getFormField("name").getValue());
		// /CO refers to object 4, and the lookup must resolve it to the field already held in the
		// field map.
		assertEquals(1, document.getForm().getCalculationOrder().size(), "the /CO field is found in the field map");
		String pdf = draw(document);
		assertTrue(pdf.contains("/T(name)/V(Old value)"));
		assertTrue(pdf.contains("/T(agree)/V/Yes/AS/Yes"));
		assertTrue(pdf.contains("/T(pick)/Ff 49152/V/B"));
		assertTrue(pdf.contains("/AS/B/P") && pdf.contains("/AS//P"), "the widget exported as B is on, the other off");
		assertTrue(pdf.contains("/CO["));
	}

	@Test
	void flattensTheSelectedAppearancesOrRemovesTheFields() {
		MergeDocument document = filled();
		document.getForm().setOutput(FormOutput.FLATTEN);
		String pdf = draw(document);
		assertFalse(pdf.contains("/T(agree)"));
		// the check box and the radio widget B drawn with their "on" appearance at their rectangles
		assertTrue(pdf.contains("1 0 0 1 100 650 cm\n/X0 Do"));
		assertTrue(pdf.contains("1 0 0 1 130 600 cm\n/X1 Do"));
		// Splitting with limit -1 keeps trailing empty parts, so the length minus one counts the
		// matches. The two matches are the check box's Yes appearance and the shared radio "on"
		// appearance.
		assertEquals(2, pdf.split("stream\n0 g 2 2 16 16 re f\nendstream", -1).length - 1);

		MergeDocument removed = filled();
		removed.getForm().setOutput(FormOutput.REMOVE);
		pdf = draw(removed);
		assertFalse(pdf.contains("/T(agree)"));
		assertFalse(pdf.contains("1 0 0 1 100 650 cm"), "nothing drawn in place of the fields");
	}

	@Test
	void aFieldsOwnOutputComesBeforeTheForms() {
		MergeDocument flat = filled();
		// A field's own output takes precedence over the form's: flattening one field leaves the
		// radio group in place.
		flat.getForm().getFields().getFormField("agree").setOutput(FormFieldOutput.FLATTEN);
		String pdf = draw(flat);
		assertTrue(!pdf.contains("/T(agree)") && pdf.contains("/T(pick)"), "only the flattened field's widget left out");
		assertTrue(pdf.contains("1 0 0 1 100 650 cm\n/X0 Do"), "and its appearance drawn in its place");

		MergeDocument retained = filled();
		retained.getForm().setOutput(FormOutput.FLATTEN);
		// RETAIN on the field overrides FLATTEN on the form, so the check box stays a widget and
		// nothing is drawn at its rectangle.
		retained.getForm().getFields().getFormField("agree").setOutput(FormFieldOutput.RETAIN);
		pdf = draw(retained);
		assertTrue(pdf.contains("/T(agree)") && !pdf.contains("1 0 0 1 100 650 cm"));
	}

	@Test
	void setsACheckBoxByItsSingleExportValue() {
		byte[] input = TestPdf.classic("/Root 1 0 R", new String[] {
			"<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R] >> >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [4 0 R] >>",
			"<< /FT /Btn /T (agree) /Opt (Yes) /V /Off /AS /Off /Type /Annot /Subtype /Widget /Rect [100 650 120 670] /P 3 0 R /AP << /N << /On 5 0 R /Off 6 0 R >> >> >>",
			TestPdf.stream("0 g 2 2 16 16 re f"),
			TestPdf.stream("1 g 2 2 16 16 re f"),
		});
		MergeDocument document = new MergeDocument(new PdfDocument(input));
		document.setCompressionLevel(0);
		document.getForm().getFields().getFormField("agree").setValue("Yes");
		// Setting "Yes" must be matched through /Opt, and both /V and /AS are then written with
		// the On state name.
		assertTrue(draw(document).contains("/T(agree)/V/On/AS/On"), "the export value selects the on state");
	}

	@Test
	void flatteningDrawsNoHiddenField() {
		byte[] input = TestPdf.classic("/Root 1 0 R", new String[] {
			"<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R] >> >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [4 0 R] >>",
			"<< /FT /Btn /T (agree) /V /Yes /AS /Yes /Type /Annot /Subtype /Widget /Rect [100 650 120 670] /P 3 0 R /F 6 /AP << /N << /Yes 5 0 R >> >> >>",
			TestPdf.stream("0 g 2 2 16 16 re f"),
		});
		MergeDocument document = new MergeDocument(new PdfDocument(input));
		document.setCompressionLevel(0);
		document.getForm().setOutput(FormOutput.FLATTEN);
		assertFalse(draw(document).contains("1 0 0 1 100 650 cm"), "the hidden check box is not drawn");
	}
}
