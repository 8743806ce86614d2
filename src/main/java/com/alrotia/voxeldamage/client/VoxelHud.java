/*
 * Draws a scaled front-view paper doll of the local player's voxel body in the top-left corner,
 * followed by an integrity percentage. render checks visibility, then hands each body part to
 * drawPart. drawPart paints one filled square per front-face cell, taking each square's color from
 * frontColor. frontColor walks that cell's column from front to back and returns the first skin
 * texel that is visible or the first damaged voxel's flesh color.
 */
package com.alrotia.voxeldamage.client;

import com.alrotia.voxeldamage.ServerGameEvents;
import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.alrotia.voxeldamage.data.VoxelGrid;
import com.alrotia.voxeldamage.data.VoxelState;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

public final class VoxelHud {

    private static final int SCALE = 3;
    private static final int MARGIN = 6;
    private static final int HOLE = 0xFF101010; // shown where a whole column is removed or see-through

    private VoxelHud() {
    }

    /** Top-left grid cell of a part's front view in the HUD figure. */
    static int[] slot(BodyPart part) {
        // Coordinates are in unscaled figure cells within the 16x32 doll; the arms sit at x 0 and
        // 12, flanking the body at x 4.
        return switch (part) {
            case HEAD -> new int[]{4, 0};
            case BODY -> new int[]{4, 8};
            case RIGHT_ARM -> new int[]{0, 8};
            case LEFT_ARM -> new int[]{12, 8};
            case RIGHT_LEG -> new int[]{4, 20};
            case LEFT_LEG -> new int[]{8, 20};
        };
    }

    public static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while the GUI is hidden or any screen is open, nor for spectators or
        // creative players.
        if (mc.options.hideGui || mc.screen != null) return;
        LocalPlayer player = mc.player;
        if (player == null || player.isSpectator() || player.isCreative()) return;

        PlayerVoxelData data = player.getData(ModAttachments.PLAYER_VOXEL_DATA.get());
        boolean slim = data.isSlim();
        SkinSampler skin = SkinSampler.get(player.getSkin());
        UUID owner = player.getUUID();

        int ox = MARGIN;
        int oy = MARGIN;
        // The doll spans 16x32 cells, so at scale 3 the backdrop covers 48x96 pixels plus a
        // 2-pixel border.
        int dw = 16 * SCALE, dh = 32 * SCALE;
        // paper-doll backdrop
        g.fill(ox - 2, oy - 2, ox + dw + 2, oy + dh + 2, 0x90000000);

        for (BodyPart part : BodyPart.VALUES) drawPart(g, part, data, slim, skin, owner, ox, oy, SCALE);

        // integrity readout: white, then yellow, then red as it drops
        float progress = Math.min(1f, data.totalRemovedFraction() / ServerGameEvents.BODY_DEATH_FRACTION);
        // Progress is capped at 1, so pct bottoms out at 0; a removed fraction at half the death
        // fraction gives progress 0.5 and shows 50% in yellow.
        int pct = Math.round((1f - progress) * 100f);
        int color = pct <= 25 ? 0xFF5555 : pct <= 60 ? 0xFFFF55 : 0xFFFFFF;
        String label = pct + "%";
        Font font = mc.font;
        g.drawString(font, label, ox + (dw - font.width(label)) / 2, oy + dh + 4, color, true);
    }

    static void drawPart(GuiGraphics g, BodyPart part, PlayerVoxelData data,
                         boolean slim, SkinSampler skin, UUID owner, int ox, int oy, int scale) {
        BodyGeometry.Part def = BodyGeometry.part(part, slim);
        int[] s = slot(part);
        for (int j = 0; j < def.h; j++) {
            for (int i = 0; i < def.w; i++) {
                int argb = frontColor(def, part, data, slim, skin, owner, i, j);
                int px = ox + (s[0] + i) * scale;
                int py = oy + (s[1] + j) * scale;
                // OR-ing in full alpha keeps every square opaque even when the returned color
                // carries partial alpha.
                g.fill(px, py, px + scale, py + scale, 0xFF000000 | argb);
            }
        }
    }

    /** Depth test front-to-back: the front-most visible voxel of the column draws. */
    static int frontColor(BodyGeometry.Part def, BodyPart part, PlayerVoxelData data,
                          boolean slim, SkinSampler skin, UUID owner, int i, int j) {
        VoxelGrid grid = data.grid(part);
        // Index k runs from the front (0) toward the back, so the nearest visible voxel wins.
        for (int k = 0; k < def.d; k++) {
            VoxelState st = grid.get(i, j, k, slim);
            if (st == VoxelState.REMOVED) continue; // the hole: see whatever is behind
            if (st != VoxelState.HEALTHY) {
                // Any other non-healthy state shows flesh instead of skin at that depth.
                return Flesh.color(owner, part, i, j, k, st);
            }
            int c = VoxelBodyLayer.surface(skin, def, BodyGeometry.Face.MIN_Z, i, j, k);
            if (c >>> 24 != 0) return c; // transparent skin texels fall through to deeper voxels
        }
        return HOLE;
    }
}
