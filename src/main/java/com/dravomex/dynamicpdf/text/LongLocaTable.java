/*
 * Holds glyph offsets stored as 32-bit values. It writes them back either as the raw table or,
 * when subsetting, as a table rebuilt from the writer's object offsets. The constructor fills the
 * offsets array inherited from HmtxTable, and writeOffsets fills a reserved block from its end
 * backwards.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

class LongLocaTable extends HmtxTable {
	
	LongLocaTable(int index, RandomAccessSource reader, byte[] out, int tag) {
		super(index, reader, out, tag);
		int i = 0;
		boolean processed = TableFlags.live != 0;
		while (true) {
			if (!processed) {
				if (i >= index) break;
			}
			processed = false;
			getOffsets()[i] = readInt32At(i*4);
			i++;
		}
	}
	
	void writeOffsets(PdfStreamBuilder writer, boolean subsetting) {
		if (subsetting) {
			writer.padToWord(); 
			int size = (writer.getObjectOffsets().length+1)*4;
			writer.writeEntry(8, size);			
			writer.skipBytes(size);
			int longestOffset = writer.getObjectNumber();
			// Filling starts at the last 4-byte slot of the skipped block, which gets
			// getObjectNumber(). Each earlier slot gets its object offset, and a negative offset
			// repeats the value after it. Example: offsets {0, -1, 40} with object number 60 give
			// 0, 40, 40, 60.
			int nextOffset = writer.getPosition()-4;
			writer.writeInt(nextOffset, longestOffset);
			nextOffset -= 4;
			int num = writer.getObjectOffsets().length-1;
			boolean processed = TableFlags.live != 0;
			while (true) {
				if (!processed) {
					if (num < 0) break;
				}
				processed = false;
				if (longestOffset != writer.getObjectOffsets()[num] && writer.getObjectOffsets()[num] >= 0) {
					longestOffset = writer.getObjectOffsets()[num];
				}
				writer.writeInt(nextOffset, longestOffset);					
				nextOffset -= 4;
				num--;
			} 
		} else {
			writer.padToWord();
			writer.writeEntry(8, super.getTableBytes().length);			
			writer.writeBytes(super.getTableBytes());
		}
	}

}
