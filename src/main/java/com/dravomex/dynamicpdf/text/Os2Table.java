/*
 * Reads metrics from an OS/2 table, but only when its bytes are non-empty. The constructor scales
 * ascent, descent and xHeight to 1000 units using arg4 as the divisor, copies ten panose bytes
 * from offset 32, and sets italic from a 32-bit value at offset 78. Passing -1 as arg4 leaves the
 * three scaled values at 0.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * Holds the OS/2 font info for true type fonts.
 */
public class Os2Table extends FontTableReader {

	private short ascent;
	private short descent;
	private byte[] panose;
	private int version;
	private int weight;
	private short xHeight;
	private boolean italic = false;

	Os2Table(RandomAccessSource arg1, byte[] arg2, int arg3, int arg4) {
		super(arg1, arg2, arg3);
		if (super.getTableBytes().length > 0) {

			version = readUInt16(4);

			if (arg4 != -1) {
				// scaled to 1000 units, rounded
				ascent = (short)(
					 ( readInt16(68) * 1000 + arg4 / 2 ) / arg4
				     );

				descent = (short)(
					  ( readInt16(70)  * 1000 + arg4 / 2 ) / arg4
				   	);
			}



			panose = new byte[10];
			byte[] data = super.getTableBytes();
			System.arraycopy(data, 32, panose, 0, 10);
			weight = readUInt16(62);
			if (arg4 != -1 && super.getTableBytes().length >= 88) {
				// sxHeight of table version 2 and later
				xHeight = (short) ((readInt16(86) * 1000 + arg4 / 2) / arg4);
			}
			if (super.getTableBytes().length > 78) {
				detectItalic(readInt32At(78));
				release();
			}
		}
	}

	private void detectItalic(int fsSelect) {
		final int flipping = Constants.FLIP_BRANCH;

		String msg = "";
		boolean checkBound = flipping == 0;

		// binary digits, least significant bit first
		while (true) {
			if (checkBound && fsSelect <= 0) break;
			msg += fsSelect % 2;
			fsSelect /= 2;
			checkBound = true;
		}

		char[] ca = msg.toCharArray();
		int i = 0;
		checkBound = flipping == 0;

		// bits 17 to 21
		while (true) {
			if (checkBound && i >= ca.length) return;
			// For example, 131072 has only bit 17 set, so msg has 18 digits with '1' at index 17
			// and italic becomes true.
			if ((i == 17 || i == 18 || i == 19 || i == 20 || i == 21)
					&& Character.getNumericValue(ca[i]) == 1) {
				italic = true;
				if (flipping == 0) return;
			}
			++i;
			checkBound = true;
		}
	}

	public boolean isItalic() {
		return italic;
	}

	byte[] getPanose() {
		return panose;
	}

	int getVersion() {
		return version;
	}

	short getXHeight() {
		return xHeight;
	}

	int getWeight() {
		return weight;
	}

	public short getAscent() {
		return ascent;
	}

	public short getDescent() {
		return descent;
	}
}
