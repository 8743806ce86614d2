package com.alrotia.voxeldamage.data;

import java.util.Arrays;

/**
 * Armor damage: every worn PIECE has a small grid where each cell escalates through four
 * breakage stages (light grey -> grey -> dark grey -> fully destroyed). One flat byte per cell,
 * indexed by piece.
 */
public final class ArmorGrids {

    // state stages
    public static final byte HEALTHY = 0;
    public static final byte LIGHT_GRAY = 1;
    public static final byte GRAY = 2;
    public static final byte DARK_GRAY = 3;
    public static final byte DESTROYED = 4;

    /** The six worn pieces, in storage order. */
    public static final BodyPart[] PARTS = {BodyPart.HEAD, BodyPart.BODY, BodyPart.RIGHT_ARM,
        BodyPart.LEFT_ARM, BodyPart.RIGHT_LEG, BodyPart.LEFT_LEG};

    /**
     * Sizes and offsets use the cubic dimensions only, so slim and regular wearers share one
     * layout: HEAD 512 cells, BODY 384, each arm and leg 192.
     */
    private static final int[] SIZES = new int[PARTS.length];
    private static final int[] OFFSETS = new int[PARTS.length];
    private static final int TOTAL_CELLS;
    static {
        int off = 0;
        for (int i = 0; i < PARTS.length; i++) {
            BodyPart p = PARTS[i];
            int s = p.width(false) * p.height(false) * p.depth(false);
            SIZES[i] = s;
            // Pieces sit back to back in PARTS order at offsets 0, 512, 896, 1088, 1280 and 1472,
            // for 1664 cells in total.
            OFFSETS[i] = off;
            off += s;
        }
        TOTAL_CELLS = off;
    }

    private ArmorGrids() {}

    /** A fresh, fully intact grid (all {@link #HEALTHY}). */
    public static byte[] intact() {
        // New byte arrays are zero-filled, and zero is HEALTHY.
        return new byte[TOTAL_CELLS];
    }

    // ---- cell access ---------------

    /** Escalate one cell by one breakage stage (capped at {@link #DESTROYED}). */
    public static void advance(byte[] grid, BodyPart part, int c, int r, int layer) {
        int i = OFFSETS[partIndex(part)] + cellIndex(part, c, r, layer);
        // A cell at DESTROYED stays there, so repeated hits never push it past stage 4.
        if (grid[i] < DESTROYED) { grid[i]++; }
    }

    /** De-escalate one cell by one stage (capped at {@link #HEALTHY}). */
    public static void heal(byte[] grid, BodyPart part, int c, int r, int layer) {
        int i = OFFSETS[partIndex(part)] + cellIndex(part, c, r, layer);
        if (grid[i] > HEALTHY) { grid[i]--; }
    }

    /** @return true once the cell has started breaking (any stage above {@link #HEALTHY}). */
    public static boolean damaged(byte[] grid, BodyPart part, int c, int r, int layer) {
        return grid[OFFSETS[partIndex(part)] + cellIndex(part, c, r, layer)] != HEALTHY;
    }

    /** @return the current breakage stage of one cell. */
    public static byte state(byte[] grid, BodyPart part, int c, int r, int layer) {
        return grid[OFFSETS[partIndex(part)] + cellIndex(part, c, r, layer)];
    }

    /** Set one cell to an absolute breakage stage ({@link #HEALTHY}..{@link #DESTROYED}). */
    public static void set(byte[] grid, BodyPart part, int c, int r, int layer, byte state) {
        // The byte is stored as given; only advance and heal keep cells within HEALTHY..DESTROYED.
        grid[OFFSETS[partIndex(part)] + cellIndex(part, c, r, layer)] = state;
    }

    /** Fraction of one piece's cells that are fully {@link #DESTROYED}. */
    public static float destroyedFraction(byte[] grid, BodyPart part) {
        int pi = partIndex(part);
        int size = SIZES[pi], base = OFFSETS[pi], n = 0;
        for (int i = 0; i < size; i++) {
            if (grid[base + i] == DESTROYED) { n++; }
        }
        // Every piece has at least 192 cells, so size is never zero here.
        return (float) n / size;
    }

    /**
     * Column varies fastest, then layer, then row, as in BodyPart.index. For BODY (width 8, depth
     * 4), c=1, r=2, layer=3 gives (2*4+3)*8+1 = 89.
     */
    private static int cellIndex(BodyPart part, int c, int r, int layer) {
        return (r * part.depth(false) + layer) * part.width(false) + c;
    }

    /**
     * Must follow the same order as PARTS, because SIZES and OFFSETS are indexed by it.
     */
    private static int partIndex(BodyPart part) {
        return switch (part) {
            case HEAD -> 0;
            case BODY -> 1;
            case RIGHT_ARM -> 2;
            case LEFT_ARM -> 3;
            case RIGHT_LEG -> 4;
            case LEFT_LEG -> 5;
        };
    }

    /** The armor-damage data as an immutable value object (a defensive copy of the bytes). */
    public static final class Data {
        private final byte[] data;

        public Data(byte[] data) {
            // Copied on the way in and on the way out, so a stored or compared value cannot change
            // afterwards.
            this.data = data.clone();
        }

        /** A defensive copy of the underlying bytes (never the live array). */
        public byte[] data() {
            return data.clone();
        }

        /** True when the data holds no bytes. */
        public boolean isEmpty() {
            return data.length == 0;
        }

        /** True when every cell is {@link #HEALTHY} (pristine). */
        public boolean isIntact() {
            // An empty array also counts as intact.
            for (byte b : data) {
                if (b != HEALTHY) { return false; }
            }
            return true;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof Data other && Arrays.equals(data, other.data));
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(data);
        }
    }
}
