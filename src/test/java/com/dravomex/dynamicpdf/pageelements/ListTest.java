/*
 * Lays out an unordered list with a bulleted and a numbered sub-list in an area 80 points high,
 * draws the items that did not fit on a second page through the overflow list, and checks text
 * positions in both content streams.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.Page;

import java.util.List;

import org.junit.jupiter.api.Test;

class ListTest {

	@Test
	void subListsAndOverflowList() {
		UnorderedList list = new UnorderedList(0, 0, 200, 80, Font.getHelvetica(), 10);
		UnorderedSubList bullets = list.getListItems().add("first").getSubLists().addUnorderedSubList();
		bullets.getListItems().add("inner a");
		bullets.getListItems().add("inner b");
		OrderedSubList numbers = list.getListItems().add("second").getSubLists().addOrderedSubList(NumberingStyle.NUMERIC);
		numbers.setBulletSuffix(".");
		numbers.getListItems().add("one");
		numbers.getListItems().add("two");
		for (int i = 0; i < 6; i++)
			list.getListItems().add("item " + i);
		Page p1 = new Page();
		p1.getElements().add(list);
		Page p2 = new Page();
		// The overflow list starts with the first item that did not fit and is drawn at the same
		// place on the new page.
		p2.getElements().add(list.getOverFlowList(0, 0));
		List<String> pages = PageOutput.contents(PageOutput.draw(p1, p2));
		String first = pages.get(0);
		// bullets at the list's indent, the sub-list's items one indent further in
		assertTrue(first.contains("1 0 0 1 76 746.21 Tm\n(first)'"), first);
		assertTrue(first.contains("1 0 0 1 102 734.7 Tm\n(inner a)'"), first);
		assertTrue(first.contains("1 0 0 1 89.65 688.7 Tm\n(1.)Tj\n1 0 0 1 102 700.2 Tm\n(one)'"), first);
		assertTrue(first.contains("(2.)Tj\n1 0 0 1 102 688.7 Tm\n(two)'"), first);
		// Baselines step down 11.5 points per line (746.21 to 734.7), so six lines take 69 points
		// and a seventh would need 80.5.
		assertFalse(first.contains("(item"), "six lines fill the 80 points");
		assertTrue(pages.get(1).contains("1 0 0 1 76 746.21 Tm\n(item 0)'"), pages.get(1));
		assertTrue(pages.get(1).contains("(item 5)'"), pages.get(1));
	}
}
