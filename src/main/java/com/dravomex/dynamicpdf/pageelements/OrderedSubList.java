/*
 * Numbers its items: the constructor installs an OrderedListItemList over this sub-list, and that
 * list reads the numbering style, prefix and suffix from here each time it writes a number. Prefix
 * and suffix start empty, so numbers are written bare until these are set.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.NumberingStyle;

/**
 * A sub-list whose items are numbered in the given numbering style.
 */
public class OrderedSubList extends SubList {

	private NumberingStyle bulletType;

	private String bulletPrefix = "";

	private String bulletSuffix = "";

	OrderedSubList(float left, float width, Font font, float fontSize, NumberingStyle bulletType,
			boolean rightToLeft) {
		super(left, width, font, fontSize, rightToLeft);
		this.bulletType = bulletType;
		super.setListItems(new OrderedListItemList(this));
	}

	public NumberingStyle getBulletType() {
		return bulletType;
	}

	public void setBulletType(NumberingStyle value) {
		bulletType = value;
	}

	public String getBulletPrefix() {
		return bulletPrefix;
	}

	public void setBulletPrefix(String value) {
		bulletPrefix = value;
	}

	public String getBulletSuffix() {
		return bulletSuffix;
	}

	public void setBulletSuffix(String value) {
		bulletSuffix = value;
	}
}
