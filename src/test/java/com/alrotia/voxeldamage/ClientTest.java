/*
 * Tests what the client draws. This covers the HUD paper doll painted from synced voxel data, its
 * integrity label and colour thresholds, and when the HUD hides. It also covers skin sampling with
 * the overlay layer, a missing texture, and the voxel shield's vertex output. Each test builds a
 * Game and reads pixels, text labels or vertex colours back from the client. restoreClient resets
 * hideGui and the open screen after each test, so one test's settings do not carry into the next.
 */
package com.alrotia.voxeldamage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.voxeldamage.client.BandageScreen;
import com.alrotia.voxeldamage.client.BodyGeometry;
import com.alrotia.voxeldamage.client.Flesh;
import com.alrotia.voxeldamage.client.SkinSampler;
import com.alrotia.voxeldamage.client.VoxelBodyLayer;
import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.ModComponents;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.alrotia.voxeldamage.data.ShieldVoxels;
import com.alrotia.voxeldamage.data.VoxelState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 15 and 16: the HUD paper doll and the voxel shield, as the client draws them. */
class ClientTest {
    /**
     * The colours the test skin is expected to show for bare skin, the shirt, and a removed
     * voxel's hole.
     */
    private static final int SKIN = 0xFFC69C7A;
    private static final int SHIRT = 0xFF3A8FA8;
    private static final int HOLE = 0xFF101010;

    private final Game game = new Game();
    private final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void restoreClient() {
        // Both of these are changed by
        // theHudHidesWithTheGuiOffAScreenOpenOrInCreativeAndSpectator, so they are restored after
        // every test.
        mc.options.hideGui = false;
        mc.setScreen(null);
    }

    /** The HUD pixel of a figure cell: 3 pixels a cell, the figure 6 pixels from the corner. */
    private static int cell(GuiGraphics frame, int cx, int cy) {
        // For example, cell (4, 8) is read at pixel (18, 30).
        return frame.getPixel(6 + cx * 3, 6 + cy * 3);
    }

    private GuiGraphics frameWithRemoved(int voxels) {
        // Writes byte 3 into the first voxels of the head's raw array; the integrity tests count
        // each one as removed.
        Arrays.fill(game.data().grid(BodyPart.HEAD).raw(), 0, voxels, (byte) 3);
        game.player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
        return mc.renderGui(0, 0);
    }

    @Test
    void theHudPaintsTheSyncedBodyWithWoundsHolesAndIntegrity() {
        PlayerVoxelData data = game.data();
        // Sets up three front-row cases: one RED voxel at x=0, a column at x=1 removed through all
        // 8 depths, and at x=2 only the front voxel removed.
        data.grid(BodyPart.HEAD).set(0, 0, 0, true, VoxelState.RED);
        for (int k = 0; k < 8; k++) data.grid(BodyPart.HEAD).set(1, 0, k, true, VoxelState.REMOVED);
        data.grid(BodyPart.HEAD).set(2, 0, 0, true, VoxelState.REMOVED);
        game.player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
        GuiGraphics frame = mc.renderGui(0, 0);

        // Pixel (4, 4) lies before the figure's 6-pixel offset, so it shows only the HUD's
        // backdrop.
        assertEquals(0x90000000, frame.getPixel(4, 4));
        // Flesh.color returns RGB only, so the expected pixel ORs in full alpha.
        assertEquals(0xFF000000 | Flesh.color(game.player.getUUID(), BodyPart.HEAD, 0, 0, 0, VoxelState.RED), cell(frame, 4, 0));
        // The head's front starts at figure cell 4, so head voxel i is cell 4 + i. Column 1 was
        // removed at every depth, so nothing covers the hole.
        assertEquals(HOLE, cell(frame, 5, 0));
        assertEquals(SKIN, cell(frame, 6, 0)); // the voxel behind the removed front one
        assertEquals(SKIN, cell(frame, 7, 7));
        // Row 8 is the first body row below the 8-row head.
        assertEquals(SHIRT, cell(frame, 4, 8));
        assertEquals(SHIRT, cell(frame, 0, 8)); // slim right arm: 3 cells wide
        // Cell 3 lies between the slim right arm (cells 0 to 2) and the body at cell 4, so only
        // the backdrop shows.
        assertEquals(0x90000000, cell(frame, 3, 8));
        // Nine voxels are removed (8 in column 1 plus 1 at x=2). 1 - 9/470.4 is about 0.981, shown
        // as 98%.
        GuiGraphics.Text label = frame.texts().get(0);
        assertEquals("98%", label.text()); // 9 of the 470.4 voxels that kill
        assertEquals(0xFFFFFF, label.color());
    }

    @Test
    void theIntegrityLabelTurnsYellowAtSixtyAndRedAtTwentyFivePercent() {
        // 30% of a slim body is 470.4 voxels.
        assertEquals(0xFFFFFF, frameWithRemoved(185).texts().get(0).color());
        // 186 removed leaves 1 - 186/470.4, about 60.5%, while 185 leaves about 60.7%, so the
        // colour changes between them.
        GuiGraphics.Text yellow = frameWithRemoved(186).texts().get(0);
        assertEquals("60%", yellow.text());
        assertEquals(0xFFFF55, yellow.color());
        assertEquals(0xFFFF55, frameWithRemoved(350).texts().get(0).color());
        // Likewise, 351 removed leaves about 25.4% and 350 about 25.6%.
        GuiGraphics.Text red = frameWithRemoved(351).texts().get(0);
        assertEquals("25%", red.text());
        assertEquals(0xFF5555, red.color());
    }

    @Test
    void theHudHidesWithTheGuiOffAScreenOpenOrInCreativeAndSpectator() {
        mc.options.hideGui = true;
        assertTrue(mc.renderGui(0, 0).texts().isEmpty());
        mc.options.hideGui = false;
        // Each hiding condition is set on its own and undone before the next one is tried.
        mc.setScreen(new BandageScreen());
        assertTrue(mc.renderGui(0, 0).texts().isEmpty());
        mc.setScreen(null);
        for (GameType mode : new GameType[]{GameType.CREATIVE, GameType.SPECTATOR}) {
            game.player.setGameMode(mode);
            GuiGraphics frame = mc.renderGui(0, 0);
            assertTrue(frame.texts().isEmpty());
            // In creative and spectator not even the backdrop is drawn: pixel (4, 4) is fully
            // clear.
            assertEquals(0, frame.getPixel(4, 4));
        }
    }

    @Test
    void skinSamplingLayersTheOverlayOnTheOutermostVoxelAndReadsMissingArtAsClear() {
        SkinSampler skin = SkinSampler.get(ResourceLocation.fromNamespaceAndPath("voxeldamage", "textures/test/overlay_skin.png"));
        BodyGeometry.Part head = BodyGeometry.part(BodyPart.HEAD, false);
        // k == 0 on a part with an overlay, where the overlay texel is opaque, so the overlay
        // wins.
        assertEquals(0xFF445566, VoxelBodyLayer.surface(skin, head, BodyGeometry.Face.MIN_Z, 0, 0, 0));
        // k == 1 is an inner voxel, so the base texel shows whatever the overlay holds there.
        assertEquals(0xFF112233, VoxelBodyLayer.surface(skin, head, BodyGeometry.Face.MIN_Z, 0, 0, 1));
        // At i = 1 the overlay texel has zero alpha, so the base shows even on the outermost
        // voxel.
        assertEquals(0xFF112233, VoxelBodyLayer.surface(skin, head, BodyGeometry.Face.MIN_Z, 1, 0, 0));
        // Column 64 is outside the image, so argb returns 0 rather than throwing.
        assertEquals(0, skin.argb(64, 0));
        // A texture that cannot be opened is cached as a sampler with no image, which reads 0
        // everywhere.
        assertEquals(0, SkinSampler.get(ResourceLocation.fromNamespaceAndPath("voxeldamage", "textures/missing.png")).argb(0, 0));
    }

    /** Keeps the colour of each vertex drawn, as RGB. */
    private static final class Vertices implements VertexConsumer {
        /**
         * Only setColor records anything. Each face drawn adds four entries, which is why the
         * counts below are multiples of 4.
         */
        final List<Integer> colors = new ArrayList<>();

        @Override public VertexConsumer addVertex(float x, float y, float z) { return this; }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { colors.add(r << 16 | g << 8 | b); return this; }
        @Override public VertexConsumer setUv(float u, float v) { return this; }
        @Override public VertexConsumer setOverlay(int overlay) { return this; }
        @Override public VertexConsumer setLight(int light) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }

    private static Vertices render(ItemStack stack) {
        Vertices vertices = new Vertices();
        // Every render type is given the same collector, so all vertices land in one list.
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                0xF000F0, OverlayTexture.NO_OVERLAY, new PoseStack(), type -> vertices);
        return vertices;
    }

    @Test
    void theShieldDrawsItsPresentPlateVoxelsAndTheHandle() {
        ItemStack shield = new ItemStack(Items.SHIELD);
        Vertices intact = render(shield);
        // Plate: front and back of 264 cells and 68 edge faces; handle: every face but the 12 behind the plate.
        assertEquals(4 * (2 * 264 + 68 + 108), intact.colors.size());
        // The first vertex is a plate colour darkened to 90% per channel, each channel truncated
        // to int.
        assertEquals((int) (0x7A * 0.9f) << 16 | (int) (0x5A * 0.9f) << 8 | (int) (0x32 * 0.9f), intact.colors.get(0));

        byte[] grid = ShieldVoxels.empty();
        // Removing cell (6, 10) loses its front and back faces (-2). It exposes 4 edge faces of
        // its neighbours and the 1 handle face behind it.
        ShieldVoxels.remove(grid, 6, 10); // in front of the handle
        shield.set(ModComponents.SHIELD_VOXELS.get(), new ShieldVoxels.Grid(grid));
        assertEquals(intact.colors.size() + 4 * (-2 + 4 + 1), render(shield).colors.size());

        // Every bit is set, so no plate cell remains. The handle then draws all 120 faces (108 +
        // 12), since the plate hides none.
        Arrays.fill(grid, (byte) -1);
        shield.set(ModComponents.SHIELD_VOXELS.get(), new ShieldVoxels.Grid(grid));
        assertEquals(4 * 120, render(shield).colors.size());

        ItemStack dyed = new ItemStack(Items.SHIELD);
        dyed.set(DataComponents.BASE_COLOR, DyeColor.RED);
        // With a red base colour the first vertex has equal channels, 0x8C scaled by 0.9 and
        // truncated.
        assertEquals((int) (0x8C * 0.9f) * 0x010101, render(dyed).colors.get(0));
    }
}
