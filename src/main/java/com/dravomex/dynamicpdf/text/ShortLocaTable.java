/*
 * Works like the 32-bit variant, but stores offsets halved in 16-bit values: the constructor
 * doubles each value it reads and writing halves it again. When subsetting, it reserves
 * (count+1)*2 bytes and fills them from the end backwards.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

class ShortLocaTable extends HmtxTable {

	public ShortLocaTable(int index, RandomAccessSource reader, byte[] out, int tag) {
		super(index, reader, out, tag);
		int i = 0;
		boolean processed = TableFlags.live != 0;
		while (true) {
			if (!processed) {
				if (i >= index) break;
			}
			processed = false;
			// Values in this form hold half the byte offset, so a stored 20 becomes offset 40.
			getOffsets()[i] = readUInt16(i*2)*2;			
			i++;
		}
	}
	
	void writeOffsets(PdfStreamBuilder writer, boolean subsetting) {
		int live = TableFlags.live;
		if (subsetting) {
			writer.padToWord(); 
			int size = (writer.getObjectOffsets().length+1)*2;
			writer.writeEntry(8, size);			
			writer.skipBytes(size);
			int longestOffset = writer.getObjectNumber();
			int nextOffset = writer.getPosition()-2;
			// The last slot gets the halved object number, and each earlier slot gets the halved
			// offset of its object. A negative offset repeats the value after it, giving that
			// entry zero length.
			writer.writeShort(nextOffset, longestOffset/2);
			nextOffset -= 2;
			int num = writer.getObjectOffsets().length-1;
			boolean processed = live != 0;
			while (true) {
				if (!processed) {
					if (num < 0) {
						// The block is (count+1)*2 bytes, so 2 objects make 6 bytes, which is not
						// a multiple of 4 and needs padding.
						writer.padToWord();
						if (live != 0) {
							break;
						}
						return;
					}
				}
				processed = false;
				if (longestOffset != writer.getObjectOffsets()[num] && writer.getObjectOffsets()[num] >= 0) {
					longestOffset = writer.getObjectOffsets()[num];
				}
				writer.writeShort(nextOffset, longestOffset/2);					
				nextOffset -= 2;
				num--;
			} 
		}
		writer.padToWord();
		writer.writeEntry(8, super.getTableBytes().length);			
		writer.writeBytes(super.getTableBytes());
	}

}
