package com.dravomex.dynamicpdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.Table2;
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
		Document document = new Document();
		document.setCompressionLevel(0);
		document.setTag(new TagOptions());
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
}
