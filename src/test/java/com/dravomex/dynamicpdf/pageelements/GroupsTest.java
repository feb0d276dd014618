/*
 * Adds one rectangle to each kind of group and checks where the content stream puts it: plain and
 * area groups keep the child's offset, an anchor group aligns its box to the content area's edges,
 * transformation groups translate and then rotate or scale, and a transparency group draws through
 * a graphics state carrying fill and stroke alpha.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.VAlign;

import org.junit.jupiter.api.Test;

class GroupsTest {

	@Test
	void groupsPlaceTransformAndBlend() {
		Page page = new Page();
		Group group = new Group();
		group.add(new Rectangle(0, 0, 10, 10));
		page.getElements().add(group);
		AreaGroup area = new AreaGroup(100, 100);
		area.add(new Rectangle(0, 20, 11, 11));
		page.getElements().add(area);
		AnchorGroup anchor = new AnchorGroup(40, 30, Align.RIGHT, VAlign.BOTTOM);
		anchor.add(new Rectangle(0, 0, 12, 12));
		page.getElements().add(anchor);
		// Expected translation 125, 598.69: the group's bottom left (150, 592) turned about (150,
		// 642), since the offset (0, -50) becomes (-25, -43.31).
		TransformationGroup rotate = new TransformationGroup(100, 100, 50, 50, 30);
		rotate.add(new Rectangle(0, 0, 13, 13));
		page.getElements().add(rotate);
		TransformationGroup scale = new TransformationGroup(200, 100, 50, 50);
		scale.setScaleX(2);
		scale.setScaleY(0.5f);
		scale.add(new Rectangle(0, 0, 14, 14));
		page.getElements().add(scale);
		TransparencyGroup transparent = new TransparencyGroup(0.5f, BlendMode.MULTIPLY);
		transparent.setStrokeAlpha(0.25f);
		transparent.add(new Rectangle(0, 300, 15, 15));
		page.getElements().add(transparent);
		String pdf = PageOutput.draw(page);
		String content = PageOutput.contents(pdf).get(0);
		// Anchor box: x is 562 - 40 = 522, and the square sits at the box's top, 50 + 30 - 12 =
		// 68.
		assertTrue(content.contains("50 732 10 10 re\nS\n50 711 11 11 re\nS\n522 68 12 12 re\nS"), content);
		// turned 30 degrees clockwise about the group's top left corner (150, 642)
		assertTrue(content.contains("q\n1 0 0 1 125 598.69 cm\n.866 -.5 .5 .866 0 0 cm\n0 37 13 13 re\nS\nQ"), content);
		assertTrue(content.contains("q\n1 0 0 1 250 617 cm\n2 0 0 .5 0 0 cm\n0 36 14 14 re\nS\nQ"), content);
		assertTrue(content.contains("q\n/G0 gs\n50 427 15 15 re\nS\nQ"), content);
		assertTrue(pdf.contains("ca .5/CA .25"), "fill and stroke alpha");
	}
}
