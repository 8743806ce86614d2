package com.alrotia.voxeldamage.client;

/** The skin colour each voxel face shows. */
public final class VoxelBodyLayer {

    private VoxelBodyLayer() {}

    /**
     * ARGB of the given face of voxel (i, j, k): the base layer's texel at (i, j), with the overlay
     * layer's texel over it where that is opaque, on the outermost voxels (k == 0) of parts that
     * have an overlay.
     */
    public static int surface(SkinSampler skin, BodyGeometry.Part part, BodyGeometry.Face face, int i, int j, int k) {
        int base = skin.argb(face.u(part, part.u, i), face.v(part, part.v, j));
        if (k != 0 || !part.hasOverlay) return base;
        int overlay = skin.argb(face.u(part, part.overlayU, i), face.v(part, part.overlayV, j));
        return overlay >>> 24 != 0 ? overlay : base;
    }
}
