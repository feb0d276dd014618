/*
 * Draws the items of an ordered sub-list one below another in the remaining area height, writing
 * each item's number before the item. An optional cursor list carries where an earlier call
 * stopped: its popped value is the index of the first item to draw, and popCursor decides whether
 * an item's number is written, which happens only when it is 0. Each fitting item lowers the area
 * height by its required height. The first item that does not fit is either drawn in part or ends
 * the call, and the y position reached is returned.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.CursorList;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.NumberFormatter;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TextRenderingMode;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The items of an <code>OrderedSubList</code>; draws each item with its number.
 */
public class OrderedListItemList extends ListItemList {

	private OrderedSubList orderedSubList;

	OrderedListItemList(OrderedSubList orderedSubList) {
		super(orderedSubList);
		this.orderedSubList = orderedSubList;
	}

	/**
	 * Without a cursor list, drawing starts at item 0 and every item gets its number.
	 */
	float draw(PageWriter context, float rootX, float rootY, CursorList cursorList, float areaHeight) {
		int count = 0;
		int popCursor = 0;
		CursorList cloneList = cursorList;
		if (cursorList != null) {
			// A null popped value leaves the start at the first item.
			Integer local = (Integer) cursorList.pop();
			if (local != null) {
				count = local;
			}
			// Heights are measured against a copy taken after the pop, while the items themselves
			// draw with the list itself.
			cloneList = cursorList.cloneMe();
			// When the front sits two below the length, the next value gives popCursor for the
			// first item drawn.
			if (cursorList.length() - 2 == cursorList.getFront()) {
				popCursor = (Integer) cursorList.getNext();
			}
		}
		for (; count < super.size(); count++) {
			ListItem localItem = super.getItem(count);
			if (cursorList != null) {
				// Checked again for each item: a front further back gives -1, so no number is
				// written, and a front at the last position gives 0.
				if (cursorList.getFront() < cursorList.length() - 2) {
					popCursor = -1;
				} else if (cursorList.length() - 1 == cursorList.getFront()) {
					popCursor = 0;
				}
			}
			if (context.getDocument().getTag() != null) {
				tagItem(context, localItem, rootX, rootY,
						(localItem.getLineCount() == 1 && localItem.getLeading()
								+ localItem.getListItemTopMargine()
								+ localItem.getListItemBottomMargine() > areaHeight && popCursor == 0));
			}
			float itemRequiredHeight = localItem.getRequiredHeight(cloneList);
			// For example, with an area height of 100 and an item needing 30, the item is drawn
			// and 70 is left for the next one. An item needing exactly 100 goes to the partial
			// branch below.
			if (itemRequiredHeight < areaHeight) {
				if (popCursor == 0) {
					writeNumber(context, rootX, rootY + localItem.getListItemTopMargine(), localItem, count + 1);
				}
				rootY = localItem.draw(context, rootX, rootY, areaHeight, cursorList);
				areaHeight -= itemRequiredHeight;
				continue;
			}
			// the item does not fit; stop unless part of it can still be drawn
			if (localItem.getLineCount() > 1
					&& localItem.getLeading() + localItem.getListItemTopMargine() > areaHeight && popCursor == 0
					|| localItem.getLineCount() == 1 && localItem.getLeading() + localItem.getListItemTopMargine()
							+ localItem.getListItemBottomMargine() > areaHeight && popCursor == 0
					|| popCursor > 0 && localItem.getLeading() > areaHeight) {
				// Nothing of this item is drawn, and the y reached so far is returned.
				return rootY;
			}
			if (popCursor == 0) {
				writeNumber(context, rootX, rootY + localItem.getListItemTopMargine(), localItem, count + 1);
			}
			// The item is drawn in part with the height left, and no later item is drawn in this
			// call.
			return localItem.draw(context, rootX, rootY, areaHeight, cursorList);
		}
		return rootY;
	}

	private void writeNumber(PageWriter context, float x, float y, ListItem listItem, int number) {
		NumberFormatter formatter = new NumberFormatter(this.orderedSubList.getBulletType());
		// The formatter starts at number - 1 and the next number it yields is taken, in the
		// sub-list's numbering style.
		formatter.setStart(number - 1);
		String text = this.orderedSubList.getBulletPrefix() + new String(formatter.getNextNumber())
				+ this.orderedSubList.getBulletSuffix();
		context.setTextMode();
		if (context.getDocument().getTag() != null) {
			context.getDocumentWriter().setStreamCount(context.getDocumentWriter().getStreamCount() + 1);
			listItem.getBulletTag().writeListItem(context, listItem, x, y);
		}
		// An outline is stroked only when it has a colour and a positive width, and it is filled
		// as well when there is a text colour. With no outline and no colour the number is
		// invisible.
		if (listItem.getTextOutlineColor() != null && listItem.getTextOutlineWidth() > 0.0F) {
			context.setTextRenderingMode(listItem.getTextColor() != null ? TextRenderingMode.FILL_AND_STROKE
					: TextRenderingMode.STROKE);
			context.setStrokeColor(listItem.getTextOutlineColor());
			context.setLineWidth(listItem.getTextOutlineWidth());
		} else {
			context.setTextRenderingMode(
					listItem.getTextColor() != null ? TextRenderingMode.FILL : TextRenderingMode.INVISIBLE);
		}
		if (listItem.getTextColor() != null) {
			context.setFillColor(listItem.getTextColor());
		}
		Font font = listItem.getFont();
		// A bullet size of 0 means the item's font size is used, while the baseline at y1 always
		// uses the font size.
		float size = listItem.getBulletSize() == 0.0F ? listItem.getFontSize() : listItem.getBulletSize();
		context.setFont(font, size);
		float textWidth = font.getTextWidth(text, size);
		float area = listItem.getBulletAreaWidth();
		float offset = 0;
		// With an area of 20 and a text width of 8, right alignment gives an offset of 12 and
		// centre gives 6; left keeps 0.
		if (listItem.getBulletAlign() == Align.RIGHT) {
			offset = area - textWidth;
		} else if (listItem.getBulletAlign() == Align.CENTER) {
			offset = (area - textWidth) / 2.0F;
		}
		float y1 = y + font.getBaseLine(listItem.getFontSize(), listItem.getLeading());
		if (listItem.getRightToLeft()) {
			// Right to left, x moves to the item's right edge. For example, with an edge of 200,
			// an offset of 6 and a width of 8, the number starts at 186.
			x = x + listItem.getLeftIndent() + listItem.getRightIndent() + listItem.getWidth();
			context.write_Tm(x - offset - textWidth, y1);
		} else {
			context.write_Tm(x + offset, y1);
		}
		context.write_Tj_(text.toCharArray(), 0, text.length(), listItem.getRightToLeft());
		if (context.getDocument().getTag() != null) {
			Tag.finishWriting(context);
		}
	}
}
