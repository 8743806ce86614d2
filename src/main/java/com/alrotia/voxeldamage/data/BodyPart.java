package com.alrotia.voxeldamage.data;

/** The fixed vanilla humanoid parts. Volumes are NOT constants - they depend on the player's slim flag. */
public enum BodyPart {
    /**
     * Columns are the cubic min x/y/z and size w/h/d, then the slim set. Only the arms' width (4
     * vs 3) and min x differ.
     */
    HEAD(-4, -8, -4, 8, 8, 8,    -4, -8, -4, 8, 8, 8),
    BODY(-4,  0, -2, 8, 12, 4,   -4,  0, -2, 8, 12, 4),
    RIGHT_ARM(-3, -2, -2, 4, 12, 4,    -2, -2, -2, 3, 12, 4),
    LEFT_ARM( -1, -2, -2, 4, 12, 4,    -1, -2, -2, 3, 12, 4),
    RIGHT_LEG(-2,  0, -2, 4, 12, 4,    -2,  0, -2, 4, 12, 4),
    LEFT_LEG( -2,  0, -2, 4, 12, 4,    -2,  0, -2, 4, 12, 4);

    // cubic (standard / Steve) model-pixel box {min corner, size}
    private final int cx, cy, cz, cw, ch, cd;
    // slim-arm variant (only the arms differ); same as cubic for every other part
    private final int sx, sy, sz, sw, sh, sd;

    BodyPart(int cx, int cy, int cz, int cw, int ch, int cd, int sx, int sy, int sz, int sw, int sh, int sd) {
        this.cx = cx; this.cy = cy; this.cz = cz; this.cw = cw; this.ch = ch; this.cd = cd;
        this.sx = sx; this.sy = sy; this.sz = sz; this.sw = sw; this.sh = sh; this.sd = sd;
    }

    public int minX(boolean slim) { return slim ? sx : cx; }
    public int minY(boolean slim) { return slim ? sy : cy; }
    public int minZ(boolean slim) { return slim ? sz : cz; }
    public int width(boolean slim) { return slim ? sw : cw; }
    public int height(boolean slim) { return slim ? sh : ch; }
    public int depth(boolean slim) { return slim ? sd : cd; }

    /**
     * A slim arm holds 3*12*4 = 144 cells, against 192 for a cubic one.
     */
    public int volume(boolean slim) { return width(slim) * height(slim) * depth(slim); }

    /** Linear index into this part's grid. */
    public int index(int x, int y, int z, boolean slim) {
        // X varies fastest, then z, then y. For HEAD, x=1, y=2, z=3 gives (2*8+3)*8+1 = 153.
        return (y * depth(slim) + z) * width(slim) + x;
    }

    /**
     * Cached because values() returns a new array on every call. Ordinals double as storage
     * indices and NBT keys, so the declaration order must not change.
     */
    public static final BodyPart[] VALUES = values();
    /** Which parts have an outer "overlay" second layer. */
    public boolean hasOverlay() {
        return this == HEAD || this == BODY || this == LEFT_ARM || this == RIGHT_ARM || this == LEFT_LEG || this == RIGHT_LEG;
    }
}
