/*
 * A sub-list whose items are drawn with bullets. Its item list is an UnorderedListItemList that
 * holds a reference back to it and reads getBulletStyle at draw time, so setBulletStyle affects
 * later draws.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;

public class UnorderedSubList extends SubList {

	private UnorderedListStyle style;

	UnorderedSubList(float indentLevel, float tabArea, Font defaultFont,
			float spaceLeft, UnorderedListStyle style, boolean rightToLeft) {
		super(indentLevel, tabArea, defaultFont, spaceLeft, rightToLeft);
		this.style = style;
		super
				.setListItems(new UnorderedListItemList(this));

	}

	/**
	 * Sets the style of the list.
	 */
	public void setBulletStyle(UnorderedListStyle value) {
		this.style = value;
	}

	/**
	 * List style of the SubList.
	 */
	public UnorderedListStyle getBulletStyle() {
		return style;
	}
}
