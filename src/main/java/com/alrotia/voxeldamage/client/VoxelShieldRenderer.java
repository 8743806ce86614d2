package com.alrotia.voxeldamage.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.alrotia.voxeldamage.data.ModComponents;
import com.alrotia.voxeldamage.data.ShieldVoxels;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/**
 * Renders a shield as voxels: a 12x22 panel whose cells can be removed by the item's
 * shield voxel grid, plus the 2x6x6 handle, each voxel colored from the shield texture.
 */
public class VoxelShieldRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * The panel and handle are drawn with this white texture, tinted by vertex color. The UVs are
     * fixed at its center, so the quad shows the sampled texel color.
     */
    private static final ResourceLocation WHITE = ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    private static final ResourceLocation SHIELD_BASE =
            ResourceLocation.withDefaultNamespace("textures/entity/shield_base.png");
    private static final ResourceLocation SHIELD_BASE_NO_PATTERN =
            ResourceLocation.withDefaultNamespace("textures/entity/shield_base_nopattern.png");

    private static final int HANDLE_TU = 26;     // handle UV origin
    private static final int HANDLE_TV = 0;
    private static final int HANDLE_W = 2;
    private static final int HANDLE_H = 6;
    private static final int HANDLE_D = 6;
    private static final int HANDLE_WOOD = 0x664D27;

    /** dx, dy, dz face normals (-z = front). */
    private static final int[][] FACES = {{0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}};

    /**
     * This is created lazily on the first get() from the client's current dispatcher and model
     * set, and reused afterwards.
     */
    private static VoxelShieldRenderer instance;

    public VoxelShieldRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
    }

    public static VoxelShieldRenderer get() {
        if (instance == null) {
            Minecraft mc = Minecraft.getInstance();
            instance = new VoxelShieldRenderer(mc.getBlockEntityRenderDispatcher(), mc.getEntityModels());
        }
        return instance;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                             MultiBufferSource buffers, int light, int overlay) {
        // patterned or dyed shields use the base texture, plain ones the no-pattern texture
        BannerPatternLayers patterns = stack.getOrDefault(
                DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY);
        DyeColor baseColor = stack.get(DataComponents.BASE_COLOR);
        boolean patternedOrDyed = !patterns.layers().isEmpty() || baseColor != null;
        SkinSampler skin = SkinSampler.get(patternedOrDyed ? SHIELD_BASE : SHIELD_BASE_NO_PATTERN);
        ShieldVoxels.Grid grid = stack.get(ModComponents.SHIELD_VOXELS.get());
        // An absent or empty grid becomes null, which occupies() reads as "every cell present".
        byte[] data = grid == null || grid.isEmpty() ? null : grid.data();

        pose.pushPose();
        // flip y and z into model space
        pose.scale(1f, -1f, -1f);
        PoseStack.Pose last = pose.last();
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(WHITE));

        // panel, texture cells 1..12 x 1..22
        for (int i = 0; i < ShieldVoxels.GRID_W; i++) {
            for (int j = 0; j < ShieldVoxels.GRID_H; j++) {
                if (!occupies(i, j, data)) continue;
                int front = skin.argb(1 + i, 1 + j);
                if (front >>> 24 == 0) continue; // transparent front texel: no voxel here
                // Cells span x -6..5 and y -11..10, so the panel is centered on the origin. The
                // panel sits at z -2..-1, directly in front of the handle.
                float ox = -6f + i, oy = -11f + j, oz = -2f;
                for (int[] f : FACES) {
                    // This is true for both the front (-z) and back (+z) faces.
                    boolean isFront = f[2] != 0;
                    // front and back always show; side faces only next to an empty cell
                    boolean exposed = isFront || !occupies(i + f[0], j + f[1], data);
                    if (!exposed) continue;
                    int texel = texelFor(skin, i, j, f);
                    if (texel >>> 24 == 0) continue; // transparent texels draw nothing
                    face(vc, last, light, ox, oy, oz, f, texel & 0xFFFFFF);
                }
            }
        }

        // handle: 2x6x6 box centered at the origin
        for (int i = 0; i < HANDLE_W; i++) {
            for (int j = 0; j < HANDLE_H; j++) {
                for (int k = 0; k < HANDLE_D; k++) {
                    // Handle x -1..0 and y -3..2 line up with panel columns 5..6 and rows 8..13.
                    // For example, i = 0 maps to ox = -1, the same as panel column 5.
                    int bx = 5 + i, by = 8 + j; // panel cells under the handle
                    float ox = -1f + i, oy = -3f + j, oz = -1f + k;
                    for (int[] f : FACES) {
                        // the -z face is hidden while the panel cell in front of it remains
                        if (f[2] == -1 && occupies(bx, by, data)) continue;
                        int ni = i + f[0], nj = j + f[1], nk = k + f[2];
                        boolean inside = ni >= 0 && ni < HANDLE_W && nj >= 0 && nj < HANDLE_H
                                && nk >= 0 && nk < HANDLE_D;
                        // Interior faces between handle voxels are never drawn.
                        if (inside) continue;
                        int texel = handleTexel(skin, i, j, k, f);
                        // A transparent handle texel falls back to a solid wood color instead of
                        // leaving a gap.
                        int rgb = texel >>> 24 == 0 ? HANDLE_WOOD : texel & 0xFFFFFF;
                        face(vc, last, light, ox, oy, oz, f, rgb);
                    }
                }
            }
        }

        pose.popPose();
    }

    /** Occupied = inside the panel grid and not removed. */
    private static boolean occupies(int i, int j, byte[] data) {
        if (i < 0 || i >= ShieldVoxels.GRID_W || j < 0 || j >= ShieldVoxels.GRID_H) return false;
        return data == null || !ShieldVoxels.removed(data, i, j);
    }

    /** Texture texel for one face of a panel voxel. */
    private static int texelFor(SkinSampler skin, int i, int j, int[] f) {
        int u, v;
        // Front and back sit side by side: front u 1..12, back u 14..25, both rows 1..22. The edge
        // bands use row 0 and columns 0 and 13.
        if (f[2] == -1) { u = 1 + i; v = 1 + j; }            // front
        else if (f[2] == 1) { u = 14 + i; v = 1 + j; }       // back
        else if (f[1] == 1) { u = 13 + i; v = 0; }           // top band
        else if (f[1] == -1) { u = 1 + i; v = 0; }           // bottom band
        else if (f[0] == -1) { u = 0; v = 1 + j; }           // left band
        else { u = 13; v = 1 + j; }                          // right band
        return skin.argb(u, v);
    }

    private static int handleTexel(SkinSampler skin, int i, int j, int k, int[] f) {
        int u, v;
        if (f[2] == -1) { u = HANDLE_TU + 6 + i; v = HANDLE_TV + 6 + j; }      // front
        else if (f[2] == 1) { u = HANDLE_TU + 14 + (1 - i); v = HANDLE_TV + 6 + j; } // back, mirrored
        else if (f[1] == 1) { u = HANDLE_TU + 6 + (1 - i); v = HANDLE_TV + (5 - k); } // top (mirrored u)
        else if (f[1] == -1) { u = HANDLE_TU + 8 + i; v = HANDLE_TV + (5 - k); }     // bottom
        else if (f[0] == -1) { u = HANDLE_TU + (5 - k); v = HANDLE_TV + 6 + j; }     // left
        else { u = HANDLE_TU + 8 + k; v = HANDLE_TV + 6 + j; }                       // right
        return skin.argb(u, v);
    }

    /** One face quad of the unit voxel at (x, y, z), in model pixels. */
    private static void face(VertexConsumer vc, PoseStack.Pose pose, int light,
                             float x, float y, float z, int[] f, int rgb) {
        // (X, Y, Z) is the far corner of the unit voxel.
        float X = x + 1, Y = y + 1, Z = z + 1;
        float shade;
        float[][] c;
        if (f[2] != 0) {
            shade = 0.9f;
            c = f[2] < 0 ? new float[][]{{x, y, z}, {X, y, z}, {X, Y, z}, {x, Y, z}}       // -z ("north")
                         : new float[][]{{x, y, Z}, {x, Y, Z}, {X, Y, Z}, {X, y, Z}};       // +z ("south")
        } else if (f[0] != 0) {
            shade = 0.8f;
            c = f[0] < 0 ? new float[][]{{x, y, z}, {x, Y, z}, {x, Y, Z}, {x, y, Z}}       // -x ("west")
                         : new float[][]{{X, y, z}, {X, y, Z}, {X, Y, Z}, {X, Y, z}};       // +x ("east")
        } else {
            // The shading is baked into the vertex color: top 0.85, front/back 0.9, sides 0.8,
            // bottom 0.72.
            shade = f[1] < 0 ? 0.72f : 0.85f;
            c = f[1] < 0 ? new float[][]{{x, y, z}, {x, y, Z}, {X, y, Z}, {X, y, z}}       // -y ("down")
                         : new float[][]{{x, Y, z}, {X, Y, z}, {X, Y, Z}, {x, Y, Z}};       // +y ("up")
        }
        // All shades are below 1, so a channel only shrinks. For example, 200 * 0.72 gives 144.
        int r = clamp((int) (((rgb >> 16) & 0xFF) * shade));
        int g = clamp((int) (((rgb >> 8) & 0xFF) * shade));
        int b = clamp((int) ((rgb & 0xFF) * shade));
        for (float[] v : c) {
            // Model pixels are divided by 16 to get block units.
            vc.addVertex(pose, v[0] / 16f, v[1] / 16f, v[2] / 16f)
                    .setColor(r, g, b, 255)
                    .setUv(0.5f, 0.5f)
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(light)
                    .setNormal(pose, f[0], f[1], f[2]);
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
