package com.dravomex.dynamicpdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.merger.MergeDocument;
import com.dravomex.dynamicpdf.merger.PdfDocument;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.Table2;
import com.dravomex.dynamicpdf.pageelements.TextArea;
import com.dravomex.dynamicpdf.pageelements.UnorderedList;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class TaggedPdfTest {

	private static String draw(Page... pages) {
		return draw(new TagOptions(), pages);
	}

	private static String draw(TagOptions options, Page... pages) {
		Document document = new Document();
		document.setCompressionLevel(0);
		document.setTag(options);
		for (Page page : pages)
			document.getPages().add(page);
		// the emptied obj/R keywords are written as NUL bytes; ~ stands for them here
		return new String(document.draw(), StandardCharsets.ISO_8859_1).replace('\u0000', '~');
	}

	/** Object number to dictionary text; the emptied obj keywords leave runs of ~ around the number. */
	private static Map<Integer, String> objects(String pdf) {
		Map<Integer, String> objects = new HashMap<>();
		Matcher m = Pattern.compile("~{2,}(\\d+)~{2,}(?=<<)").matcher(pdf);
		int number = -1, start = 0;
		while (m.find()) {
			if (number >= 0)
				objects.put(number, pdf.substring(start, m.start()));
			number = Integer.parseInt(m.group(1));
			start = m.end();
		}
		return objects;
	}

	/** The parent tree's array for a StructParents key: the element object of each MCID in order. */
	private static List<Integer> parentTreeEntry(String pdf, int key) {
		Matcher m = Pattern.compile("[\\[\\] ]" + key + "\\[([^\\]]*)\\]").matcher(pdf);
		assertTrue(m.find(), "parent tree entry " + key);
		List<Integer> refs = new ArrayList<>();
		for (String ref : m.group(1).trim().split("[~ ]+"))
			refs.add(Integer.parseInt(ref));
		return refs;
	}

	/** The structure element that holds the MCID on the first page. */
	private static String element(String pdf, int mcid) {
		return objects(pdf).get(parentTreeEntry(pdf, 0).get(mcid));
	}

	private static Label label(String text, float y, Tag tag) {
		Label label = new Label(text, 10, y, 200, 30, Font.getHelvetica(), 12, TextAlign.CENTER);
		label.setTag(tag);
		return label;
	}

	private static String content(String pdf, String text) {
		for (String part : pdf.split("endstream"))
			if (part.contains(text))
				return part.substring(part.lastIndexOf("stream"));
		return "";
	}

	/** Every MCID of the page's marked content is listed in the parent tree by an element with that kid on the page. */
	private static int checkMarkedContent(String pdf, String content, int structParents) {
		Matcher mcid = Pattern.compile("<</MCID (\\d+)>>BDC").matcher(content);
		int count = 0;
		while (mcid.find())
			assertEquals(count++, Integer.parseInt(mcid.group(1)));
		List<Integer> elements = parentTreeEntry(pdf, structParents);
		assertEquals(count, elements.size());
		Map<Integer, String> objects = objects(pdf);
		String page = null;
		for (int i = 0; i < count; i++) {
			String element = objects.get(elements.get(i));
			Matcher kid = Pattern.compile("/Pg (\\d+)~.*/K[ \\[]" + i + "[>\\]< ]").matcher(element);
			assertTrue(kid.find(), element);
			assertTrue(page == null || page.equals(kid.group(1)));
			page = kid.group(1);
		}
		return Integer.parseInt(page);
	}

	@Test
	void taggedPageWritesStructureTreeOverMarkedContent() throws Exception {
		Page page = new Page();
		page.getElements().add(new Label("Heading", 0, 0, 200, 20, Font.getHelvetica(), 12));
		Table2 table = new Table2(0, 30, 200, 60);
		table.getColumns().add(100);
		table.getColumns().add(100);
		Row2 row = table.getRows().add(20);
		row.getCells().add("A1");
		row.getCells().add("B1");
		page.getElements().add(table);
		UnorderedList list = new UnorderedList(0, 100, 200, 60);
		list.getListItems().add("first");
		list.getListItems().add("second");
		page.getElements().add(list);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		page.getElements().add(new Image(png.toByteArray(), 0, 170));
		String pdf = draw(page);
		// label, two cells, two bullets and item bodies, the image (and the watermark)
		assertTrue(pdf.contains("<</MCID 7>>BDC"));
		checkMarkedContent(pdf, pdf, 0);
	}

	private static int parent(Map<Integer, String> objects, int element) {
		Matcher m = Pattern.compile("/P (\\d+)~").matcher(objects.get(element));
		assertTrue(m.find(), objects.get(element));
		return Integer.parseInt(m.group(1));
	}

	@Test
	void labelAndListInTableCellsNestUnderTheirCells() {
		Table2 table = new Table2(0, 0, 200, 60);
		table.getColumns().add(100);
		table.getColumns().add(100);
		Row2 row = table.getRows().add(40);
		row.getCells().add(new Label("Cell", 0, 0, 90, 20, Font.getHelvetica(), 12));
		UnorderedList list = new UnorderedList(0, 0, 90, 40);
		list.getListItems().add("item");
		row.getCells().add(list);
		Page page = new Page();
		page.getElements().add(table);
		String pdf = draw(page);
		Map<Integer, String> objects = objects(pdf);
		// the label's P and the bullet's Lbl (under LI, under L) have the row's two cells (width 100) as parents
		int labelCell = parent(objects, parentTreeEntry(pdf, 0).get(0));
		int listCell = parent(objects, parent(objects, parent(objects, parentTreeEntry(pdf, 0).get(1))));
		assertTrue(labelCell != listCell);
		assertEquals(parent(objects, labelCell), parent(objects, listCell));
		for (int cell : new int[] {labelCell, listCell})
			assertTrue(Pattern.compile("/A<</O/.*/ 100[/>]").matcher(objects.get(cell)).find(), objects.get(cell));
	}

	@Test
	void eachPageFilesItsMarkedContentUnderItsOwnStructParents() {
		Page first = new Page();
		first.getElements().add(new Label("One", 0, 0, 200, 20, Font.getHelvetica(), 12));
		Page second = new Page();
		second.getElements().add(new Label("Two", 0, 0, 200, 20, Font.getHelvetica(), 12));
		second.getElements().add(new Label("Three", 0, 30, 200, 20, Font.getHelvetica(), 12));
		String pdf = draw(first, second);
		int firstPage = checkMarkedContent(pdf, content(pdf, "(One)"), 0);
		int secondPage = checkMarkedContent(pdf, content(pdf, "(Two)"), 1);
		assertTrue(firstPage != secondPage);
	}

	@Test
	void customElementWritesItsTextsAndRoleMap() {
		StructureElement caption = new StructureElement(new NamedTagType("Caption1", TagType.getParagraph()));
		caption.setAlternateText("alt text");
		caption.setActualText("actual text");
		caption.setLanguage("en-US");
		Page page = new Page();
		page.getElements().add(label("Custom", 0, caption));
		String pdf = draw(page);
		assertTrue(pdf.contains("/Caption1<</MCID 0>>BDC"));
		String element = element(pdf, 0);
		assertTrue(element.contains("/S/Caption1"), element);
		assertTrue(element.contains("/Lang(en-US)/ActualText(actual text)/Alt(alt text)"), element);
		// the role map (a hash table, beside the watermark's emptied name) maps Caption1 to the emptied P
		assertTrue(Pattern.compile("<<(///)?/Caption1/(//)?>>").matcher(pdf).find());
	}

	@Test
	void roleMapRenamesANameTakenByAnotherStandardType() {
		Page page = new Page();
		page.getElements().add(label("A", 0, new StructureElement(new NamedTagType("Note", TagType.getParagraph()))));
		page.getElements().add(label("B", 30, new StructureElement(new NamedTagType("Note", TagType.getHeading()))));
		page.getElements().add(label("C", 60, new StructureElement(new NamedTagType("Note", TagType.getParagraph()))));
		String pdf = draw(page);
		assertTrue(pdf.contains("/Note<</MCID 0>>BDC"));
		assertTrue(pdf.contains("/Note2<</MCID 1>>BDC"));
		assertTrue(pdf.contains("/Note<</MCID 2>>BDC"));
		assertTrue(element(pdf, 1).contains("/S/Note2/"));
	}

	@Test
	void attributeObjectsOfLayoutListAndTableOwners() {
		Page page = new Page();
		AttributeObject layout = new AttributeObject(AttributeOwner.LAYOUT);
		layout.setBoundingBox();
		layout.setWidth();
		layout.setSpaceBefore(5);
		layout.setColor(new RgbColor(1f, 0f, 0f));
		StructureElement paragraph = new StructureElement(TagType.getParagraph());
		paragraph.getAttributeLists().add(layout);
		page.getElements().add(label("Auto", 20, paragraph));
		UnorderedList list = new UnorderedList(0, 100, 200, 60);
		list.getListItems().add("item");
		StructureElement listElement = new StructureElement(TagType.getList());
		AttributeObject numbering = new AttributeObject(AttributeOwner.LIST);
		numbering.setListNumbering(ListNumbering.DISC);
		listElement.getAttributeLists().add(numbering);
		list.setTag(listElement);
		page.getElements().add(list);
		Table2 table = new Table2(0, 200, 200, 60);
		table.getColumns().add(100);
		table.getRows().add(20).getCells().add("H");
		StructureElement header = new StructureElement(TagType.getTableHeader());
		AttributeObject headers = new AttributeObject(AttributeOwner.TABLE);
		headers.setHeaders(new String[] {"h1"});
		header.getAttributeLists().add(headers);
		table.getRows().getRow2(0).getCells().getCell2(0).setTag(header);
		page.getElements().add(table);
		String pdf = draw(page);
		// the box and width come from the label's geometry: x 10 and y 20 below the 50 point margins
		String auto = element(pdf, 0);
		for (String value : new String[] {"/[60 708.2 260 722]", "/ 200", "/ 5", "/[1 0 0]"})
			assertTrue(auto.contains(value), auto);
		// the list numbering's owner, key and value are emptied names
		assertTrue(objects(pdf).values().stream().anyMatch(o -> o.contains("/A<</O///>>/K")));
		assertTrue(objects(pdf).values().stream().anyMatch(o -> o.contains("/A<</O//[(h1)]>>/K")));
	}

	private static String labelAttributes(TagOptions options) {
		Page page = new Page();
		page.getElements().add(new Label("Text", 10, 0, 200, 20, Font.getHelvetica(), 12));
		String element = element(draw(options, page), 0);
		return element.substring(element.indexOf("/A<<"), element.indexOf(">>/K") + 2);
	}

	@Test
	void layoutAttributesOptionAddsAlignmentAndIndents() {
		assertEquals("/A<</O// 13.8>>", labelAttributes(new TagOptions(false)));
		// LineHeight, TextAlign (an emptied key and name), StartIndent and EndIndent from the page edges
		String attributes = labelAttributes(new TagOptions(true));
		assertEquals("/A<</O//// 60/ 352/ 13.8>>".length(), attributes.length(), attributes);
		for (String value : new String[] {"/ 13.8", "/ 60", "/ 352"})
			assertTrue(attributes.contains(value), attributes);
	}

	@Test
	void justifiedOneCharacterLinesGetNoCharacterSpacing() {
		for (boolean kerned : new boolean[] {false, true}) {
			// one W a line: no gap between characters to spread the spare width into
			TextArea area = new TextArea("WWW", 0, 0, 14, 100, Font.getHelvetica(), 12, TextAlign.JUSTIFY);
			area.setKerningEnabled(kerned);
			Page page = new Page();
			page.getElements().add(area);
			String pdf = draw(page);
			assertTrue(pdf.contains("Tm\n(W)Tj\n") || pdf.contains("Tm\n[(W)]TJ\n"), "kerned " + kerned);
			assertTrue(!pdf.contains("\n Tc\n"), "kerned " + kerned);
		}
	}

	@Test
	void reversedKernedTextKeepsEachLineToItsOwnCharacters() {
		TextArea area = new TextArea("AVA WAVE \nTo", 0, 0, 50, 100, Font.getHelvetica(), 12);
		area.setKerningEnabled(true);
		area.setRightToLeft(true);
		Page page = new Page();
		page.getElements().add(area);
		String pdf = draw(page);
		// the space after a line goes with it, as going forward; the line feed does not
		assertTrue(pdf.contains("[( AVA)]TJ") && pdf.contains("[( EVAW)]TJ") && pdf.contains("[(oT)]TJ"), content(pdf, "AVA"));
		area = new TextArea("AVA WAVE ", 0, 0, 50, 100, Font.getHelvetica(), 12);
		area.setKerningEnabled(true);
		area.setRightToLeft(true);
		page = new Page();
		page.getElements().add(area);
		assertTrue(draw(page).contains("[( EVAW)]TJ"));
	}

	@Test
	void artifactIsMarkedWithoutAStructureElement() {
		Page page = new Page();
		page.getElements().add(label("Running head", 0,
				new Artifact(ArtifactType.PAGINATION, new Attached(Edge.TOP, Edge.LEFT), SubType.HEADER)));
		page.getElements().add(label("Plain", 30, new Artifact()));
		String pdf = draw(page);
		// Artifact, Type Pagination, Attached [Top Left], Subtype Header: the names and edges are emptied
		assertTrue(Pattern.compile("/<<///\\[\\]//>>BDC\n/F0 12 Tf\n[^\n]* Tm\n\\(Running head\\)Tj\nEMC").matcher(pdf).find());
		assertTrue(Pattern.compile("/ BMC\n[^\n]* Tm\n\\(Plain\\)Tj\nEMC").matcher(pdf).find());
		// only the evaluation watermark gets marked content and an element
		assertTrue(pdf.contains("<</MCID 0>>") && !pdf.contains("<</MCID 1>>"));
		assertEquals(1, parentTreeEntry(pdf, 0).size());
	}

	/** A one-page tagged PDF; its cross-reference table comes first, as the reader starts at offset 0. */
	private static byte[] taggedSource() {
		String content = "/P <</MCID 0>> BDC BT /F1 12 Tf 72 700 Td (Tagged text) Tj ET EMC";
		String[] objects = {
			"<< /Type /Catalog /Pages 2 0 R /StructTreeRoot 5 0 R /MarkInfo << /Marked true >> >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /StructParents 0 /Contents 4 0 R >>",
			"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
			"<< /Type /StructTreeRoot /K 6 0 R /ParentTree 7 0 R /ParentTreeNextKey 1 >>",
			"<< /Type /StructElem /S /P /P 5 0 R /Pg 3 0 R /K 0 >>",
			"<< /Nums [0 [6 0 R]] >>"};
		String xref = "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n", body = "%PDF-1.4\n";
		String trailer = "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\n";
		int start = xref.length() + objects.length * 20 + trailer.length();
		for (int i = 0; i < objects.length; i++) {
			xref += String.format("%010d 00000 n \n", start + body.length());
			body += (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n";
		}
		return (xref + trailer + body + "startxref\n0\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
	}

	private static int reference(String dictionary, String key) {
		Matcher m = Pattern.compile(key + " (\\d+)~").matcher(dictionary);
		assertTrue(m.find(), dictionary);
		return Integer.parseInt(m.group(1));
	}

	@Test
	void attributeClassesBesideAMergedStructureTreeKeepTheirOwnObjects() {
		MergeDocument document = new MergeDocument(new PdfDocument(taggedSource()));
		document.setCompressionLevel(0);
		StructureElement paragraph = new StructureElement(TagType.getParagraph());
		for (String name : new String[] {"One", "Two"}) {
			AttributeObject spacing = new AttributeObject(AttributeOwner.LAYOUT);
			spacing.setSpaceBefore(5);
			AttributeClass attributeClass = new AttributeClass(name);
			attributeClass.getAttributeObjects().add(spacing);
			paragraph.getClasses().add(attributeClass);
		}
		Page page = new Page();
		page.getElements().add(label("Added", 0, paragraph));
		document.getPages().add(page);
		String pdf = new String(document.draw(), StandardCharsets.ISO_8859_1).replace('\u0000', '~');
		Map<Integer, String> objects = objects(pdf);
		int root = objects.keySet().stream().filter(n -> objects.get(n).contains("/One ")).findFirst().get();
		// each class names an attribute object, the kids entry the object whose parent is the root
		for (String name : new String[] {"/One", "/Two"})
			assertTrue(objects.get(reference(objects.get(root), name)).startsWith("<</O/"), pdf);
		assertTrue(objects.get(reference(objects.get(root), "/K")).contains("/P " + root + "~"), pdf);
	}
}
