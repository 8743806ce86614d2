package com.alrotia.voxeldamage.client;

import com.alrotia.voxeldamage.data.BodyPart;

/**
 * Where each body part's box lies on a 64x64 player skin. A box of size w x h x d with its corner
 * at (u, v) has its front face at (u + d, v + d), w wide and h high.
 */
public final class BodyGeometry {

    private BodyGeometry() {}

    /** The faces of a part's box that are drawn. */
    public enum Face {
        /** The front (-z) face, which the player's front shows. */
        MIN_Z;

        /** Skin column of texel i of this face, for a box whose corner is at column u. */
        int u(Part part, int u, int i) { return u + part.d + i; }

        /** Skin row of texel j of this face, for a box whose corner is at row v. */
        int v(Part part, int v, int j) { return v + part.d + j; }
    }

    /** A part's size for one skin model, and its box corners on the skin: base and overlay layer. */
    public static final class Part {
        public final int w, h, d;
        final int u, v, overlayU, overlayV;
        final boolean hasOverlay;

        private Part(BodyPart part, boolean slim, int u, int v, int overlayU, int overlayV) {
            this.w = part.width(slim);
            this.h = part.height(slim);
            this.d = part.depth(slim);
            this.u = u;
            this.v = v;
            this.overlayU = overlayU;
            this.overlayV = overlayV;
            this.hasOverlay = part.hasOverlay();
        }
    }

    public static Part part(BodyPart part, boolean slim) {
        return switch (part) {
            case HEAD -> new Part(part, slim, 0, 0, 32, 0);
            case BODY -> new Part(part, slim, 16, 16, 16, 32);
            case RIGHT_ARM -> new Part(part, slim, 40, 16, 40, 32);
            case LEFT_ARM -> new Part(part, slim, 32, 48, 48, 48);
            case RIGHT_LEG -> new Part(part, slim, 0, 16, 0, 32);
            case LEFT_LEG -> new Part(part, slim, 16, 48, 0, 48);
        };
    }
}
