/*
 * Parses a PDF array from a byte buffer, starting at its '[', into a growable list of PdfObject
 * items, and writes them back out inside array brackets. All parsing happens in the constructor.
 * Each item is parsed by PdfObject.parseObject, which recurses for nested arrays.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * This class represents a PDF arry.
 */

public class PdfArray extends PdfObject {
	private DocumentSource source;
    /**
     * start is the offset of '[', contentOffset is the distance from it to the first item,
     * closeIndex is the offset of ']', and end is the first byte after the whitespace that follows
     * it.
     */
    private int start, contentOffset, closeIndex, end;
    private PdfObject[] items = new PdfObject[4];
    private int count;

	/**
	 * Copy constructor.
	 * 
	 * @param a
	 *            the object being copied
	 */
	protected PdfArray(PdfArray a) {
		// The items array is shared with the copy rather than cloned, so item changes through
		// either array show in both.
		super(a.getData());
		source = a.source;
        start = a.start;
        end = a.end;
        contentOffset = a.contentOffset;
        closeIndex = a.closeIndex;
        items = a.items;
        count = a.count;
	}

    PdfArray(DocumentSource source, byte[] buffer, int start) {
        super(buffer);
        this.source = source;
        this.start = start;

        int i = skipWhiteSpace(start + 1);
        contentOffset = i - start;
        // Loops until the byte at i is ']'; each parsed item returns the offset where scanning
        // resumes.
        boolean checkEnd = (sentinel == 0);
        while (true) {
            if (checkEnd) {
                if (buffer[i] == ']') {
                    closeIndex = i;
                    this.end = skipTrailingWhiteSpace(i+1);
                    return;
                }
                checkEnd = false;
            } else {
                i = parseItem(i);
                checkEnd = true;
            }
		}
	}

    public ObjectType getType() { return ObjectType.ARRAYOBJECT; }

    /**
     * idx must be below size(); slots past count hold null.
     */
    public PdfObject getItem(int idx) { return items[idx]; }

    private int parseItem(int i) {
        // A full array grows fourfold, such as from 4 to 16 slots, keeping the first count items.
        if (count == items.length) {
            PdfObject[] newItems = items;
            items = new PdfObject[items.length * 4];
            System.arraycopy(newItems, 0, items, 0, newItems.length);
		}
		PdfObject o = PdfObject.parseObject(source, getData(), i);
		items[count++] = o;
		return o.getEnd();
	}

	public int size() {
		return count;
	}

    public int getStart() { return start; }

    public int getEnd() {return end;}

    public void drawItems(DocumentWriter writer) {
        int i = 0;
        boolean checkBound = (0 == sentinel);
        while (true) {
            if (checkBound) {
                if (i >= count) break;
                checkBound = false;
            } else {
                items[i].draw(writer);
                i++;
                checkBound = true;
            }
		}
	}
	
	/**
	 * Writes the PDF Objects associated with this object to a
     * {@link DocumentWriter}.
	 * @param writer - the DocumentWriter where the object is being written to
	 */
	public void draw(DocumentWriter writer) {
        // An excluded array writes nothing at all, not even its brackets.
        if (isIncluded()) {
			writer.writeArrayOpen();
            drawItems(writer);
			writer.writeArrayClose();
		}
	}

    public PdfObject[] getItemList() { return items; }

    public PdfObject[] getitems() { return items; }
}
