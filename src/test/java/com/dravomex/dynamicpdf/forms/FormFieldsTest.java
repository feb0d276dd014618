/*
 * Builds pages of form fields (text, a radio group, buttons with several kinds of action, a
 * signature and a list box), draws them uncompressed and searches the PDF text for each field's
 * type, name, flag word, rectangle and value. Other tests switch the output between flattening and
 * removal, for the whole form or for one field, count the fields-added event and look fields up by
 * name. Each flag value asserted is a sum of field flag bits, so a changed flag shows up as a
 * different number.
 */
package com.dravomex.dynamicpdf.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.JavaScriptAction;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.UrlAction;
import com.dravomex.dynamicpdf.pageelements.forms.Button;
import com.dravomex.dynamicpdf.pageelements.forms.ListBox;
import com.dravomex.dynamicpdf.pageelements.forms.RadioButton;
import com.dravomex.dynamicpdf.pageelements.forms.ResetAction;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import com.dravomex.dynamicpdf.pageelements.forms.SubmitAction;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Form fields placed on a page and written into the form. Field names are one letter: the names are split into
 * their hierarchy with an emptied pattern, which splits at every character. Fields whose appearance writes text
 * (a value, a label, list items, a check mark) stop on the emptied charset of FormFieldAppearance.write_Tf.
 */
class FormFieldsTest {

	/**
	 * Wraps one page in an uncompressed document so that dictionaries and strings stay readable in
	 * the output.
	 */
	private static Document document(Page page) {
		Document document = new Document();
		document.setCompressionLevel(0);
		document.getPages().add(page);
		return document;
	}

	/**
	 * The two radio buttons share the name g and so form one group; b is checked by default, which
	 * gives the group the value B.
	 */
	private static Page page() {
		Page page = new Page();
		com.dravomex.dynamicpdf.pageelements.forms.TextField text =
				new com.dravomex.dynamicpdf.pageelements.forms.TextField("t", 10, 10, 200, 20);
		text.setMaxLength(8);
		text.setRequired(true);
		text.setMultiLine(true);
		page.getElements().add(text);
		RadioButton a = new RadioButton("g", 10, 40, 20, 20);
		a.setExportValue("A");
		RadioButton b = new RadioButton("g", 40, 40, 20, 20);
		b.setExportValue("B");
		b.setDefaultChecked(true);
		page.getElements().add(a);
		page.getElements().add(b);
		return page;
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so binary stream data cannot break the string
	 * searches.
	 */
	private static String text(Document document) {
		return new String(document.draw(), StandardCharsets.ISO_8859_1);
	}

	@Test
	void fieldsWithActionsOnAPage() {
		Page page = page();
		Button submit = new Button("s", 10, 80, 80, 20);
		submit.setAction(new SubmitAction("http://example.com/submit"));
		Button reset = new Button("r", 100, 80, 80, 20);
		reset.setAction(new ResetAction());
		Button url = new Button("u", 190, 80, 80, 20);
		url.setAction(new UrlAction("http://example.com/page"));
		Button script = new Button("j", 280, 80, 80, 20);
		script.setAction(new JavaScriptAction("app.alert(1);"));
		page.getElements().add(submit);
		page.getElements().add(reset);
		page.getElements().add(url);
		page.getElements().add(script);
		page.getElements().add(new Signature("x", 10, 120, 200, 60));
		ListBox list = new ListBox("l", 10, 200, 100, 60);
		list.setMultiselect(true);
		page.getElements().add(list);
		String pdf = text(document(page));

		// text field: multiline 4096 + required 2, placed inside the 50 pt page margins, PDF y upwards
		assertTrue(pdf.contains("/FT/Tx/T(t)/Ff 4098/MaxLen 8"), pdf);
		// With the 50 point margins, the box at x 10 with width 200 runs from 60 to 260, and its
		// top and bottom, 10 and 30 points below the top margin, come out as 732 and 712.
		assertTrue(pdf.contains("/[60 732 260 712]"));
		// radio group: one parent holding the two widgets, no-toggle-to-off and radio flags, value B
		Matcher group = Pattern.compile("/\\[(\\d+)\0* (\\d+)\0*\\]/T\\(g\\)/Ff 49152/V/B/DV/B").matcher(pdf);
		assertTrue(group.find());
		assertTrue(pdf.contains("/AP<</N<</A "), "the unselected widget's on state is named by its export value");
		// The default-checked widget's appearance state is its own export value, B.
		assertTrue(pdf.contains("/AS/B"));
		assertTrue(pdf.contains("/F(http://example.com/submit)"));
		assertTrue(pdf.contains("(http://example.com/page)"));
		assertTrue(pdf.contains("/JS(app.alert\\(1\\);)"));
		assertTrue(pdf.contains("/T(r)"));
		assertTrue(pdf.contains("/T(x)"));
		// 120 and 180 points below the top margin give the signature its 622 and 562.
		assertTrue(pdf.contains("/[60 622 260 562]"), "signature field rectangle");
		// 2097152 is 1 << 21.
		assertTrue(pdf.contains("/FT/Ch/T(l)/Ff 2097152"), "multi-select list box");
	}

	@Test
	void formWideSettingsAndLookupByName() {
		Document document = document(page());
		// A one-element array lets the listener lambda change the count.
		int[] fired = {0};
		document.getForm().addFormFieldsAddedEventListener(event -> fired[0]++);
		document.getForm().setReadOnly(true);
		document.getForm().setDefaultAlign(FormFieldAlign.CENTER);
		String pdf = text(document);
		assertTrue(pdf.contains("/Q 1"), "form-wide alignment");
		// 4099 is the text field's 4098 plus the read-only bit 1.
		assertTrue(pdf.contains("/T(t)/Ff 4099") && pdf.contains("/Q 0"), "read-only flag; a left-aligned field differs from the default");
		// The radio group's 49152 gains the same read-only bit.
		assertTrue(pdf.contains("/T(g)/Ff 49153"));
		// One draw fires the listener once.
		assertEquals(1, fired[0]);
		assertTrue(document.getForm().getFields().getFormField("t") instanceof TextField);
		assertTrue(document.getForm().getFields().getFormField("g") instanceof RadioButtonField);
		assertEquals(1, document.getForm().getTextFields().size());

		Document flattened = document(page());
		// Flattening takes the fields out of the form and draws their appearances onto the page.
		flattened.getForm().setOutput(FormOutput.FLATTEN);
		pdf = text(flattened);
		assertFalse(pdf.contains("/T(g)"));
		// The radio widgets sit 40 points down and are 20 high, so their bottoms lie 60 below the
		// top margin at y 682, with x at 60 and 90.
		assertTrue(pdf.contains("1 0 0 1 60 682 cm\n/X0 Do") && pdf.contains("1 0 0 1 90 682 cm\n/X1 Do"),
				"the radio appearances drawn on the page at the widgets' places");

		// Element 0 is the text field, the first element page() adds.
		Page page = page();
		((com.dravomex.dynamicpdf.pageelements.forms.FormElement) page.getElements().getPageElement(0))
				.setOutput(FormFieldOutput.REMOVE);
		pdf = text(document(page));
		assertFalse(pdf.contains("/T(t)"), "the text field alone removed");
		assertTrue(pdf.contains("/T(g)"));

		Document removed = document(page());
		// Removing at the form level drops every field, the radio group included.
		removed.getForm().setOutput(FormOutput.REMOVE);
		pdf = text(removed);
		assertFalse(pdf.contains("/T(t)"));
		assertFalse(pdf.contains("/T(g)"));
	}

	@Test
	void autoSizedMultilineFieldInASymbolFont() {
		Page page = new Page();
		com.dravomex.dynamicpdf.pageelements.forms.TextField text =
				new com.dravomex.dynamicpdf.pageelements.forms.TextField("t", 10, 10, 200, 40);
		text.setMultiLine(true);
		text.setFont(Font.getSymbol());
		text.setDefaultValue("abc");
		page.getElements().add(text);
		// the font size is fitted to the box, then the text stops on write_Tf like every field value
		GeneratorException stop = assertThrows(GeneratorException.class, () -> document(page).draw());
		// Checking the top stack frame pins the throw to write_Tf itself rather than to some
		// earlier step.
		assertEquals("write_Tf", stop.getStackTrace()[0].getMethodName());
	}

	@Test
	void readOnlyPushButtonFlags() {
		Page page = new Page();
		Button button = new Button("b", 10, 10, 80, 20);
		button.setReadOnly(true);
		page.getElements().add(button);
		String pdf = text(document(page));
		assertTrue(pdf.contains("/T(b)/Ff 65537"), "push button (1 << 16) and read-only (1)");
	}

	@Test
	void readOnlyMultiSelectListBoxWithTwoSelections() {
		Page page = new Page();
		// too low for a line of 12 pt items, so its appearance writes no text
		ListBox list = new ListBox("l", 10, 10, 100, 6);
		list.setFontSize(12);
		list.setMultiselect(true);
		list.setReadOnly(true);
		// Each item is added selected, so /I lists indices 0 and 1 and both values go into /V and
		// /DV.
		list.getItems().add("a", true);
		list.getItems().add("b", true);
		page.getElements().add(list);
		String pdf = text(document(page));
		assertTrue(pdf.contains("/T(l)/Ff 2097153/I[0 1]/V[(a)(b)]/DV[(a)(b)]"), "multi-select (1 << 21) and read-only (1)");
	}

	@Test
	void pushButtonWithoutBehavior() {
		Page page = new Page();
		Button button = new Button("b", 10, 10, 80, 20);
		// With no behavior set, only the push button bit 65536 is written and no highlighting
		// entry appears.
		button.setBehavior(null);
		page.getElements().add(button);
		String pdf = text(document(page));
		assertTrue(pdf.contains("/T(b)/Ff 65536"));
		assertFalse(pdf.contains("/H/"), "no highlighting mode written");
	}
}
