package com.alrotia.voxeldamage.client;

import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.VoxelState;

import java.util.Objects;
import java.util.UUID;

/** The colour of wounded flesh. */
public final class Flesh {

    private static final int RED = 0xB0241C;
    private static final int DARK_RED = 0x5E0F0B;
    /** Each voxel is up to this much lighter or darker than the base colour. */
    private static final int VARIATION = 10;

    private Flesh() {}

    /**
     * RGB of a wounded voxel: red for RED, dark red for DARK_RED, varied slightly by a hash of the
     * owner and the position, so the same voxel keeps its shade from frame to frame.
     */
    public static int color(UUID owner, BodyPart part, int i, int j, int k, VoxelState state) {
        int base = state == VoxelState.DARK_RED ? DARK_RED : RED;
        int shift = Math.floorMod(Objects.hash(owner, part.ordinal(), i, j, k), 2 * VARIATION + 1) - VARIATION;
        int r = channel(base >> 16, shift), g = channel(base >> 8, shift), b = channel(base, shift);
        return (r << 16) | (g << 8) | b;
    }

    private static int channel(int c, int shift) {
        return Math.max(0, Math.min(255, (c & 0xFF) + shift));
    }
}
