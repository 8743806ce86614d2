package com.alrotia.voxeldamage.data;

/**
 * Turns a hit into destroyed voxels. It removes a bullet channel stepping one voxel at a time in the
 * shot direction and wounds the voxels around it.
 */
public final class DamageEngine {
    private DamageEngine() {}

    /**
     * The six face neighbours, used for the tight wound around each channel voxel.
     */
    private static final int[][] ORTHO = {
            {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}
    };

    /**
     * Remove a bullet channel from the hit voxel along {@code (dx, dy, dz)} (need not be unit
     * length), wounding the direct neighbours of each channel voxel plus a spread along each axis.
     * The channel runs for {@code depth} steps (at least one). Only newly REMOVED voxels count.
     * Returns how many channel voxels were newly removed.
     */
    public static int carve(PlayerVoxelData data, BodyPart part, int hx, int hy, int hz,
                             float dx, float dy, float dz, float amount, int depth, int spreadRadius) {
        boolean slim = data.isSlim();
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A near-zero direction would divide by almost nothing, so the channel falls back to
        // straight up (+y).
        if (len < 1e-4f) { dx = 0; dy = 1; dz = 0; len = 1f; }
        dx /= len; dy /= len; dz /= len;

        VoxelGrid grid = data.grid(part);
        int w = part.width(slim), h = part.height(slim), d = part.depth(slim);

        // Starting at the voxel centre makes t = 0 floor to the hit voxel itself.
        float cx = hx + 0.5f, cy = hy + 0.5f, cz = hz + 0.5f;

        int removedCount = 0;
        // A depth of 0 or less still removes the hit voxel.
        int coreDist = Math.max(1, depth);

        for (int t = 0; t < coreDist; t++) {
            int x = (int) Math.floor(cx + dx * t);
            int y = (int) Math.floor(cy + dy * t);
            int z = (int) Math.floor(cz + dz * t);
            // Steps outside the grid are skipped rather than ending the loop.
            if (x < 0 || x >= w || y < 0 || y >= h || z < 0 || z >= d) { continue; }

            if (grid.get(x, y, z, slim) != VoxelState.REMOVED) {
                grid.set(x, y, z, slim, VoxelState.REMOVED);
                removedCount++;
            }
            // tight channel wound
            for (int[] o : ORTHO) { wound(grid, part, x + o[0], y + o[1], z + o[2], slim); }
            // wider spread along each axis
            for (int s = 1; s <= spreadRadius; s++) {
                wound(grid, part, x + s, y, z, slim); wound(grid, part, x - s, y, z, slim);
                wound(grid, part, x, y + s, z, slim); wound(grid, part, x, y - s, z, slim);
                wound(grid, part, x, y, z + s, slim); wound(grid, part, x, y, z - s, slim);
            }
        }
        return removedCount;
    }

    /**
     * Char one voxel: {@link VoxelState#HEALTHY} -> {@link VoxelState#RED}, anything else -> {@link VoxelState#DARK_RED}.
     * @return true if the voxel changed, false if out of bounds, REMOVED or already DARK_RED.
     */
    public static boolean scorch(PlayerVoxelData data, BodyPart part, int x, int y, int z) {
        boolean slim = data.isSlim();
        if (x < 0 || x >= part.width(slim) || y < 0 || y >= part.height(slim) || z < 0 || z >= part.depth(slim)) { return false; }
        VoxelGrid g = data.grid(part);
        VoxelState s = g.get(x, y, z, slim);
        if (s == VoxelState.REMOVED || s == VoxelState.DARK_RED) { return false; }
        VoxelState next = (s == VoxelState.HEALTHY) ? VoxelState.RED : VoxelState.DARK_RED;
        g.set(x, y, z, slim, next);
        return true;
    }

    /** One wound step: bounds-check, then advance the state by one (never past DARK_RED). */
    private static void wound(VoxelGrid grid, BodyPart part, int x, int y, int z, boolean slim) {
        if (x < 0 || x >= part.width(slim) || y < 0 || y >= part.height(slim) || z < 0 || z >= part.depth(slim)) { return; }
        VoxelState cur = grid.get(x, y, z, slim);
        // Removed voxels stay removed; wounding never restores them.
        if (cur == VoxelState.REMOVED) { return; }
        VoxelState next = cur.next();
        // Capped at DARK_RED so wounding alone never removes a voxel; only the channel does.
        if (next == VoxelState.REMOVED) { next = VoxelState.DARK_RED; }
        grid.set(x, y, z, slim, next);
    }
}
