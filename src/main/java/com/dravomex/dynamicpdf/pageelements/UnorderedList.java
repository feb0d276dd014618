/*
 * Draws a bulleted list whose items, font and bullet style are held by an UnorderedSubList
 * registered with the List base through setSubList. Measuring height and splitting off overflow
 * both run the sublist's layout against a CursorList of positions. The cursors are reset
 * afterwards so the same list can be measured or split again. An overflow list shares the same
 * sublist and starts from the cursors left after this list's height.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.CursorList;
import com.dravomex.dynamicpdf.Font;

public class UnorderedList extends List {
	private UnorderedSubList subList;
	private CursorList overflowCursors;
	private CursorList cursors;
	private boolean rightToLeft;
	private UnorderedListStyle bulletStyle;

	{
		// bulletStyle is DISC before any constructor runs, so the constructors without a style
		// pass DISC. rightToLeft is always passed as false.
		this.overflowCursors = null;
		this.cursors = null;
		this.rightToLeft = false;
		this.bulletStyle = UnorderedListStyle.DISC;
	}

	public UnorderedList(float x, float y, float width, float height) {
		super(x, y, width, height);
		this.subList = new UnorderedSubList(width, height, Font.getHelvetica(), 12f, this.bulletStyle, this.rightToLeft);
		super.setSubList(this.subList);
	}

	public UnorderedList(float x, float y, float width, float height, Font font, float fontSize) {
		super(x, y, width, height);
		this.subList = new UnorderedSubList(width, height, font, fontSize, this.bulletStyle, this.rightToLeft);
		super.setSubList(this.subList);
	}

	/**
	 * Used for overflow lists: it shares the sublist and starts rendering from the given cursors
	 * through setRenderState.
	 */
	UnorderedList(float x, float y, float width, float height, CursorList cursors, UnorderedSubList subList) {
		super(x, y, width, height);
		this.subList = subList;
		super.setSubList(this.subList);
		this.cursors = cursors;
		super.setRenderState(this.cursors);
	}

	public UnorderedList(float x, float y, float width, float height, Font font, float fontSize, UnorderedListStyle listStyle) {
		super(x, y, width, height);
		this.bulletStyle = listStyle;
		this.subList = new UnorderedSubList(width, height, font, fontSize, this.bulletStyle, this.rightToLeft);
		super.setSubList(this.subList);
	}

	public float getRequiredHeight() {
		// A null cursors list measures from the start. Adding 0.001 to the measured height keeps
		// the returned value strictly above it, and resetting the cursors lets a later draw start
		// from their first position again.
		float totalAdvanceY = this.subList.measureHeight(this.cursors) + .001f;
		if(this.cursors != null) {
			this.cursors.reset();
		}
		return totalAdvanceY;
	}

	public UnorderedList getOverFlowList() {
		return this.getOverFlowList(super.getX(), super.getY());
	}

	/**
	 * Returns null when the list has no items, when its first item has zero lines, or when layout
	 * into this list's height leaves no overflow cursors. The fresh CursorList passed to
	 * layoutItems is replaced by the sublist's getLayout() result.
	 */
	public UnorderedList getOverFlowList(float overFlowX, float overFlowY) {
		if(this.subList.getListItems().size() > 0) {
			ListItem topItem = this.subList.getListItems().getItem(0);

			if(topItem.getLineCount() >= 1) {
				this.overflowCursors = new CursorList();
				this.subList.setItemOffset(this.getHeight());
				this.subList.layoutItems(this.cursors, this.overflowCursors, this.getHeight());
				this.overflowCursors = this.subList.getLayout();

				if(this.cursors != null) {
					this.cursors.reset();
				}

				this.overflowCursors.reset();

				if(this.overflowCursors.length() >= 1) {
					return new UnorderedList(overFlowX, overFlowY, this.getWidth(), this.getHeight(), this.overflowCursors, this.subList);
				}
			}
		}
		return null;
	}

	/**
	 * The style is stored on the sublist, so the bulletStyle field only seeds the constructors and
	 * is never updated here.
	 */
	public void setBulletStyle(UnorderedListStyle listStyle) {
		this.subList.setBulletStyle(listStyle);
	}

	public UnorderedListStyle getBulletStyle() {
		return this.subList.getBulletStyle();
	}
}
