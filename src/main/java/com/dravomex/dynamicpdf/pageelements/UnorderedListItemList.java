/*
 * Lays out an unordered list's items from top to bottom within a given height. It draws each
 * item's bullet from the owning sub-list's style and stops at the first item that does not fully
 * fit. A CursorList passed in carries the point where a previous pass stopped. Its popped front
 * gives the first item index, and its remaining entries decide whether bullets are written.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.CursorList;
import com.dravomex.dynamicpdf.io.PageWriter;

public class UnorderedListItemList extends ListItemList {

	private UnorderedSubList unorderedSubList;

	UnorderedListItemList(UnorderedSubList unorderedSubList) {
		super(unorderedSubList);
		this.unorderedSubList = unorderedSubList;
	}

	/**
	 * Returns the y position after the last item drawn. rootY comes back unchanged when the start
	 * index is already past the last item, as for an empty list.
	 */
	float draw(PageWriter context, float rootX, float rootY,
			CursorList cursorList, float areaHeight) {
		int flag = TaggablePageElement.layoutFlag;
		int localCursor = 0;
		int popCursor = 0;
		int count = 0;
		CursorList cloneList = cursorList;
		if (cursorList != null) {
			// pop consumes the front entry of the caller's list, so the clone taken next excludes
			// it; the clone is used only to measure item heights.
			Integer local = (Integer) cursorList.pop();
			if (local != null) {
				localCursor = local;
			}
			cloneList = cursorList.cloneMe();
			if (cursorList.length() - 2 == cursorList.getFront()) {
				popCursor = (Integer) cursorList.getNext();
			}
		}
		count = localCursor;
		boolean checkBounds = flag == 0;
		while (true) {
			if (!checkBounds) {
				ListItem localItem = super.getItem(count);
				cursorState: {
					if (cursorList != null) {
						// While more than two entries remain past the front, popCursor becomes -1,
						// which suppresses the bullet; at the last entry it resets to 0.
						if (cursorList.getFront() < cursorList.length() - 2) {
							popCursor = -1;
							if (flag == 0) {
								break cursorState;
							}
						}
						if (cursorList.length() - 1 == cursorList
								.getFront()) {
							popCursor = 0x0;
						}
					}
				}
				if (!(context.getDocument().getTag() == null)) {
					tagItem(
							context,
							localItem,
							rootX,
							rootY,
							(localItem.getLineCount() == 1
									&& localItem.getLeading()
											+ localItem.getListItemTopMargine()
											+ localItem.getListItemBottomMargine() > areaHeight && popCursor == 0));
				}

				float itemRequiredHeight = localItem
						.getRequiredHeight(cloneList);
				drawItem: {
					// With layoutFlag 0 and items 10 and 30 high in an area of 35, the first item
					// is drawn, 25 remains, and the second item goes on to the partial-draw check
					// below.
					if (itemRequiredHeight < areaHeight) {
						if (popCursor == 0
								&& this.unorderedSubList.getBulletStyle() != UnorderedListStyle.NONE) {
							this.unorderedSubList
									.getBulletStyle()
									.writeBullet(
											context,
											rootX,
											rootY
													+ localItem
															.getListItemTopMargine(),
											localItem,
											this.unorderedSubList.getBulletStyle());
						}
						rootY = localItem.draw(context, rootX, rootY,
								areaHeight, cursorList);
						areaHeight -= itemRequiredHeight;
						if (flag == 0) {
							break drawItem;
						}
					}
					// the item does not fit; stop unless part of it can still be drawn
					if (localItem.getLineCount() > 1
							&& localItem.getLeading()
									+ localItem.getListItemTopMargine() > areaHeight
							&& popCursor == 0
							|| localItem.getLineCount() == 1
							&& localItem.getLeading()
									+ localItem.getListItemTopMargine()
									+ localItem.getListItemBottomMargine() > areaHeight
							&& popCursor == 0 || popCursor > 0
							&& localItem.getLeading() > areaHeight) {
						// Example: with leading 12, top margin 3, bottom margin 3 and 16 points
						// left, a one-line item stops here (18 > 16), while a multi-line item
						// needs only 15 and is drawn.
						return rootY;
					}
					if (popCursor == 0
							&& this.unorderedSubList.getBulletStyle() != UnorderedListStyle.NONE) {
						this.unorderedSubList
								.getBulletStyle()
								.writeBullet(
										context,
										rootX,
										rootY
												+ localItem
														.getListItemTopMargine(),
										localItem,
										this.unorderedSubList.getBulletStyle());
					}
					// The item is drawn with the remaining height and the caller's cursorList, and
					// the method then returns, so no later item is drawn in this pass.
					rootY = localItem.draw(context, rootX, rootY,
							areaHeight, cursorList);
					if (flag == 0) {
						return rootY;
					}
				}
				count += 1;
				checkBounds = true;
				continue;
			}
			if (count > super.size() - 1) {
				return rootY;
			}
			checkBounds = false;
		}
	}
}
