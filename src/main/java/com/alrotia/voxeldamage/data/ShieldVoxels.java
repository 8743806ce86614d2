/*
 * Stores removed-cell flags for a shield, packed eight cells to a byte. Arrays come from empty(),
 * and the static helpers read, set, clear and count bits in them directly. Grid wraps such an
 * array so data components can compare by content.
 */
package com.alrotia.voxeldamage.data;

import java.util.Arrays;

/** A 12w x 22h shield grid: 264 bits. bit = row*12 + col (col = U, row = V). */
public final class ShieldVoxels {
    public static final int GRID_W = 12;
    public static final int GRID_H = 22;
    public static final int CELLS = GRID_W * GRID_H;

    private ShieldVoxels() {}

    /**
     * (264 + 7) / 8 = 33 bytes; the +7 rounds up when the cell count is not a multiple of 8.
     */
    public static byte[] empty() { return new byte[(CELLS + 7) / 8]; }

    public static boolean removed(byte[] grid, int c, int r) {
        int bit = r * GRID_W + c;
        // Example: c=5, r=1 gives bit 17, which is byte 2 (17 >> 3) with mask 1 << 1 (17 & 7).
        return (grid[bit >> 3] & (1 << (bit & 7))) != 0;
    }

    public static void remove(byte[] grid, int c, int r) {
        int bit = r * GRID_W + c;
        // Columns are not range-checked, so c=12, r=0 hits the same bit as c=0, r=1.
        grid[bit >> 3] |= (byte) (1 << (bit & 7));
    }

    /** Clear a cell's removed bit (heal-one). */
    public static void heal(byte[] grid, int c, int r) {
        int bit = r * GRID_W + c;
        grid[bit >> 3] &= (byte) ~(1 << (bit & 7));
    }

    public static int count(byte[] grid) {
        int n = 0;
        // Masking with 0xFF stops sign extension, so byte -1 counts 8 bits rather than 32.
        for (byte b : grid) n += Integer.bitCount(b & 0xFF);
        return n;
    }

    /**
     * Divides by the 264 real cells, not by the 33 * 8 = 264 storage bits (the two happen to be
     * equal here).
     */
    public static float removedFraction(byte[] grid) { return count(grid) / (float) CELLS; }

    /** A value-equality wrapper (byte[] identity is useless for component equality). */
    public static final class Grid {
        private final byte[] data;
        /**
         * Cloning both on construction and in data() means the wrapped bytes cannot change after
         * creation.
         */
        public Grid(byte[] data) { this.data = data.clone(); }
        public byte[] data() { return data.clone(); }
        public boolean isEmpty() { return data.length == 0; }
        @Override public boolean equals(Object o) {
            return this == o || (o instanceof Grid g && Arrays.equals(data, g.data));
        }
        @Override public int hashCode() { return Arrays.hashCode(data); }
    }
}
