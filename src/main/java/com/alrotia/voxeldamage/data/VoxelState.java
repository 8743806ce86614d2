package com.alrotia.voxeldamage.data;

/**
 * Per-voxel damage state; only the low 2 bits of a stored id are significant.
 * <p>
 * HEALTHY = 0
 * RED     = 1
 * DARK_RED= 2
 * REMOVED = 3
 */
public enum VoxelState {
    HEALTHY(0),
    RED(1),
    DARK_RED(2),
    REMOVED(3);

    /**
     * Lookup by id relies on declaration order matching ids 0 to 3; reordering the constants
     * breaks byId and next.
     */
    private static final VoxelState[] BY_ID = values();

    public final byte id;

    VoxelState(int id) {
        this.id = (byte) id;
    }

    public boolean isDamaged() {
        return this != HEALTHY;
    }

    public boolean isRemoved() {
        return this == REMOVED;
    }

    public static VoxelState byId(byte id) {
        return BY_ID[id & 0b11];
    }

    /**
     * Advance one stage of damage.
     */
    public VoxelState next() {
        // REMOVED is terminal; without this check (3 + 1) & 3 would wrap back to HEALTHY.
        return this == REMOVED ? REMOVED : BY_ID[(id + 1) & 0b11];
    }

    /**
     * Heal by one stage.
     */
    public VoxelState heal() {
        return switch (this) {
            case RED -> HEALTHY;
            case DARK_RED -> RED;
            // HEALTHY stays healthy, and REMOVED is never healed a stage.
            default -> this;
        };
    }
}
