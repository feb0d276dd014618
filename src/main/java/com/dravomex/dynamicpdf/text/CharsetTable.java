/*
 * Holds a CFF charset in one of three layouts chosen by type, and writes and sizes it: type 0 as a
 * list of 2-byte values set with setIndices, types 1 and 2 as ranges of a first value and a count,
 * the count taking one byte in type 1 and two in type 2.
 */
package com.dravomex.dynamicpdf.text;

/**
 * Represents a CFF charset table.
 */
class CharsetTable {

	private byte type;
	private int[] offsets;
	private DictionaryEntry[] ranges = new DictionaryEntry[0];
	/**
	 * Counts entries added through addEntry; setEntries leaves it unchanged.
	 */
	private int icons = 0;

	CharsetTable(byte type) {
		this.type = type;
	}

	void addEntry(DictionaryEntry de) {
		DictionaryEntry[] copy = new DictionaryEntry[icons + 1];
		System.arraycopy(ranges, 0, copy, 0, ranges.length);
		ranges = copy;
		ranges[icons++] = de;
	}

	void writeTo(StreamBuffer w) {
		final int flipping = Constants.FLIP_BRANCH;
		w.writeByte(type);
		int i;
		boolean checkBound;
		if (type == 0) {
			i = 0;
			checkBound = flipping == 0;
			// When Constants.FLIP_BRANCH is 0 the bound is tested before every item; otherwise the
			// first item is written before any test.
			while (true) {
				if (checkBound && i >= offsets.length) return;
				w.writeShort(offsets[i]);
				++i;
				checkBound = true;
			}
		}
		if (type == 1) {
			i = 0;
			checkBound = flipping == 0;
			while (true) {
				if (checkBound && i >= ranges.length) return;
				w.writeShort(ranges[i].getStart());
				w.writeByte((byte)ranges[i].getLength());
				++i;
				checkBound = true;
			}
		}

		// Any type other than 0 or 1 is written in the type 2 layout.
		i = 0;
		checkBound = flipping == 0;
		while (true) {
			if (checkBound && i >= ranges.length) break;
			w.writeShort(ranges[i].getStart());
			w.writeShort(ranges[i].getLength());
			++i;
			checkBound = true;
		}
	}

	/**
	 * Must match what writeTo emits: 3 ranges of type 1 give 1 + 3 * 3 = 10 bytes; unknown types
	 * and type 0 without indices count the format byte alone.
	 */
	int getSize() {
		if (type == 0 && offsets != null) {
			return 1 + offsets.length * 2;
		}

		if (!(type == 1 || type == 2) || ranges == null) {
			return 1;
		}

		if (type == 1) {
			return 1 + ranges.length * 3;
		}

		return 1 + ranges.length * 4;
	}

	/**
	 * Ranges (10, 4) and (20, 2) give 22; no items give 0.
	 */
	int getMaxEnd() {
		final int flipping = Constants.FLIP_BRANCH;
		int end = 0;
		int i = 0;
		boolean checkBound = flipping == 0;
		if (type == 0) {
			if (offsets != null) {
				while (true) {
					if (checkBound && i >= offsets.length) return end;
					if (end < offsets[i]) {
						end = offsets[i];
					}
					++i;
					checkBound = true;
				}
			}
		}
		else if (ranges != null) {
			while (true) {
				if (checkBound && i >= ranges.length) return end;
				if (end < ranges[i].getStart() + ranges[i].getLength()) {
					end = ranges[i].getStart() + ranges[i].getLength();
				}
				++i;
				checkBound = true;
			}
		}

		return end;
	}

	byte getType() {
		return type;
	}

	void setType(byte type) {
		this.type = type;
	}

	int getCount() {
		return icons;
	}

	int[] getIndices() {
		return offsets;
	}

	void setIndices(int[] indices) {
		this.offsets = indices;
	}

	DictionaryEntry[] getEntries() {
		return ranges;
	}

	void setEntries(DictionaryEntry[] entries) {
		this.ranges = entries;
	}
}
