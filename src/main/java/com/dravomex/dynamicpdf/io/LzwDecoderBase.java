package com.dravomex.dynamicpdf.io;

/**
 * LZW decoder base class
 *
 */
public abstract class LzwDecoderBase {
    private static byte[][] table = new byte[256][];
    public static int flowFlag;

    public LzwDecoderBase() {
        for (int i = 0; i < 256; i++) {
            table[i] = new byte[] { ((byte)i) };
        }
    }
    /**
     * Returns a 4096-entry table pre-filled with the 256 single-byte entries.
     */
    static byte[][] copyTable() {
        byte[][] x = new byte[4096][];
        System.arraycopy(table, 0, x, 0, table.length);
        return x;
    }
    public abstract void decode(byte[] input, int inputPos);
}
