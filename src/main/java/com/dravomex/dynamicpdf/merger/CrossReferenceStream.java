/*
 * Reads the binary rows of a PDF cross reference stream and records where each object lives in a
 * CrossRefTable. The constructor turns the three W widths into fixed byte offsets within one row.
 * populateTable then visits object numbers, either 0 to size-1 or the start/count pairs of index.
 * For each number, addEntry calls the subclass's decodeData once for the row bytes and reads three
 * big-endian fields, so rows are consumed in the order the numbers are visited.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

/**
 * This class decodes a cross reference stream.
 */
abstract class CrossReferenceStream {
    private int entryCount;
    private PdfArray index;
    private int field1Width;
    private int field2Width;
    private int field3Width;
    private int field1Start;
    private int field2Start;
    private int field3Start;
    private byte[] data = null;
    private int end;

    /**
     * Example: W [1 2 1] with dataStart 0 gives field starts 0, 1 and 3 and an end of 4. The sum
     * is taken as a long so an oversized width total is rejected instead of wrapping.
     */
    CrossReferenceStream(int size, PdfArray index, PdfArray w, int dataStart) {
		if (size < 0 || w == null || w.size() < 3) {
			throw new GeneratorException("Invalid cross reference stream.");
		}
		this.entryCount = size;
		this.index = index;
		field1Width = readWidth(w, 0);
        field2Width = readWidth(w, 1);
        field3Width = readWidth(w, 2);
		long total = (long) dataStart + field1Width + field2Width + field3Width;
		if (dataStart < 0 || total > Integer.MAX_VALUE) {
			throw new GeneratorException("Invalid cross reference stream.");
		}
		field1Start = dataStart;
		field2Start = field1Start + field1Width;
		field3Start = field2Start + field2Width;
		end = field3Start + field3Width;
	}

	/**
	 * Each W item must be a NumberObject or the cast fails; negative widths are rejected, while
	 * zero is allowed and handled by the field readers.
	 */
	private static int readWidth(PdfArray w, int idx) {
		int width = ((NumberObject) w.getItem(idx)).getIntValue();
		if (width < 0) {
			throw new GeneratorException("Invalid cross reference stream.");
		}
		return width;
	}

	protected abstract byte[] decodeData();

	void populateTable(CrossRefTable table) {
        int sentinel = PdfObject.sentinel;
		int i;
		// Without an Index array the entries are object numbers 0 to size-1. While sentinel is 0,
		// each loop turn alternates one bound check with one addEntry.
		if (index == null) {
			table.ensureCapacity(entryCount);
            i = 0;
            boolean checkBound = (0 == sentinel);
            while (true) {
                if (checkBound) {
                    if (i >= entryCount) {
                        return;
                    }
                    checkBound = false;
                } else {
                    addEntry(i, table);
                    i++;
                    checkBound = true;
                }
			}
		} else {
            // Index holds start/count pairs, so [0 5 10 3] adds objects 0-4 and then 10-12. An odd
            // item count is rejected, and the overflow test keeps start+size-1 within int range.
            i = 0;
            while (i < index.size()) {
                if (i + 1 >= index.size()) {
                    throw new GeneratorException("Invalid cross reference stream.");
                }
                int startObjectNumber = ((NumberObject)index.getItem(i++)).getIntValue();
                int size = ((NumberObject) index.getItem(i++)).getIntValue();
                if (startObjectNumber < 0 || size < 0
                        || startObjectNumber > Integer.MAX_VALUE - size) {
                    throw new GeneratorException("Invalid cross reference stream.");
                }
                // A count of 0 puts the end one below the start, so that range adds nothing.
                int endObjectNumber = startObjectNumber + size - 1;
                table.ensureCapacity(endObjectNumber);
                int j = startObjectNumber;
                boolean checkBound = (0 == sentinel);
                while (true) {
                    if (checkBound) {
                        if (j > endObjectNumber) { break; }
                        checkBound = false;
                    } else {
                        addEntry(j, table);
                        j++;
                        checkBound = true;
                    }
				}
			}
		}
	}

	/**
	 * Takes a fresh row for object i. Type 1 records a byte offset from field 2. Type 2 records
	 * fields 2 and 3 as a base object. Any other type, such as 0, leaves the table unchanged.
	 */
	private void addEntry(int i, CrossRefTable table) {
        data = decodeData();
		int type = readType();
		int field2 = readField2();
		int field3 = readField3();
		switch (type) {
			case 1:
				table.setObject(
                    new XrefOffsetEntry(i, table.getDocument(), field2), i);
				return;
			case 2:
				table.setBaseObject(
                    new ObjectStreamEntry(i, table.getDocument(), field2, field3), i);
				return;
		}
	}

	private int readType() {
		// A zero-width type field makes every row type 1.
		if (field1Width == 0) {
			return 1;
		}
		return readBigEndian(field1Start, field1Width);
	}

	private int readField2() {
		return readBigEndian(field2Start, field2Width);
	}

	private int readField3() {
		if (field3Width == 0) {
			return 0;
		}
		return readBigEndian(field3Start, field3Width);
	}

	/**
	 * Joins width bytes most significant first, so bytes 0x01 0x2C give 1*256+44 = 300. The range
	 * is checked against the decoded row before any byte is read.
	 */
	private int readBigEndian(int start, int width) {
		int result;
		int end = start + width;
		if (data == null || start < 0 || start >= data.length || end > data.length) {
			throw new GeneratorException("Invalid cross reference stream.");
		}
        result = toUnsigned(data[start++]); //most significant byte
        boolean checkEnd = (0 == PdfObject.sentinel);
        while (true) {
            if (checkEnd) {
                if (start >= end) {break;}
                checkEnd = false;
            } else {
                result <<= 8;
                result |= toUnsigned(data[start++]);
                checkEnd = true;
            }
        }

        return result;

	}

    protected int getEnd() { return end; }

    /**
     * Maps a signed byte into 0-255, so -1 becomes 255 and high bytes cannot make the result
     * negative.
     */
    private int toUnsigned(byte b) {
        int i = b;
        if (i < 0) {
            i = 256 + i;
        }
        return i;
    }
}
