/*
 * Tracks damage for one body part as a flat byte array, one byte per voxel, sized from the part's
 * volume for the slim or regular model. Coordinate accessors turn x, y, z into an index through
 * the part, so callers should pass the same slim flag the grid was built with. Reads decode each
 * byte through VoxelState.byId, and the counting methods scan the whole array.
 */
package com.alrotia.voxeldamage.data;

import java.util.Arrays;

/**
 * Dense array of {@link VoxelState} for a single body part.
 *
 * <p>Stored as one byte per voxel; the voxel position is mapped to an index by {@link BodyPart#index}.
 */
public final class VoxelGrid {

    private final BodyPart part;
    private final byte[] states;

    public VoxelGrid(BodyPart part, boolean slim) {
        this.part = part;
        this.states = new byte[part.volume(slim)];
    }

    private VoxelGrid(BodyPart part, byte[] states) {
        this.part = part;
        this.states = states;
    }

    public BodyPart part() {
        return part;
    }

    /**
     * Returns the live backing array rather than a copy, so writes to it change this grid.
     */
    public byte[] raw() {
        return states;
    }

    /**
     * Keeps the given array as storage without copying it.
     */
    public static VoxelGrid wrap(BodyPart part, byte[] states) {
        return new VoxelGrid(part, states);
    }

    public VoxelState get(int index) {
        return VoxelState.byId(states[index]);
    }

    public void set(int index, VoxelState state) {
        states[index] = state.id;
    }

    public VoxelState get(int x, int y, int z, boolean slim) {
        return VoxelState.byId(states[part.index(x, y, z, slim)]);
    }

    public void set(int x, int y, int z, boolean slim, VoxelState state) {
        states[part.index(x, y, z, slim)] = state.id;
    }

    public boolean isPristine() {
        // Any nonzero byte counts as damage, REMOVED included.
        for (byte b : states) if (b != 0) return false;
        return true;
    }

    public int damagedCount() {
        int n = 0;
        for (byte b : states) if (b != 0) n++;
        return n;
    }

    public int removedCount() {
        int n = 0;
        // Only the low two bits are compared, so a stored 7 counts as removed because 7 & 3 is 3.
        for (byte b : states) if ((b & 0b11) == VoxelState.REMOVED.id) n++;
        return n;
    }

    public void reset() {
        Arrays.fill(states, (byte) 0);
    }
}
