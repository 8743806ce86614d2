/*
 * Tests the bandage flow end to end. Using a bandage opens BandageScreen on the client, and a
 * click on a figure cell sends a HealPartPayload. After a server tick, the chosen part's grid must
 * be pristine on server and client, with one bandage used. Other cases check four things: Esc or a
 * click off the figure sends nothing; the server ignores out-of-range or pristine parts, creative
 * mode and a player holding no bandage; and an offhand bandage is used.
 */
package com.alrotia.voxeldamage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.voxeldamage.client.BandageScreen;
import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.VoxelState;
import com.alrotia.voxeldamage.item.ModItems;
import com.alrotia.voxeldamage.net.HealPartPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class BandageTest {
    private final Game game = new Game();
    private final Minecraft mc = Minecraft.getInstance();

    private void wound(BodyPart part) {
        // A single REMOVED voxel at (0, 0, 0) is enough to make the part's grid stop being
        // pristine.
        game.data().grid(part).set(0, 0, 0, game.data().isSlim(), VoxelState.REMOVED);
    }

    private ItemStack bandages(InteractionHand hand, int count) {
        ItemStack stack = new ItemStack(ModItems.BANDAGE.get(), count);
        game.player.setItemInHand(hand, stack);
        return stack;
    }

    /** A click on the middle of a figure cell of the open screen (6 pixels a cell, figure centred). */
    private void clickCell(int cx, int cy) {
        Screen screen = mc.screen;
        // Mirrors BandageScreen's layout: the 96x192 pixel figure is centred, and +3 lands
        // mid-cell. For example, cell (12, 8) on a 400x300 screen is clicked at (227, 57), and
        // mouseClicked's floor division gives back 12 and 8.
        screen.mouseClicked((screen.width - 96) / 2 + cx * 6 + 3, (screen.height - 192) / 2 + cy * 6 + 3, 0);
    }

    @Test
    void rightClickThenClickOnADamagedPartHealsItWithOneBandage() {
        wound(BodyPart.LEFT_ARM);
        // Syncs the wound first, so the client-side check at the end shows a real change carried
        // back from the server.
        game.player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
        ItemStack stack = bandages(InteractionHand.MAIN_HAND, 2);

        mc.startUseItem();
        assertInstanceOf(BandageScreen.class, mc.screen);
        clickCell(12, 8); // the left arm's top-left cell
        assertNull(mc.screen);
        // The stack and grids are checked only after a tick, giving the server a tick to act on
        // the heal request.
        game.tick(1);

        assertTrue(game.data().grid(BodyPart.LEFT_ARM).isPristine());
        // Two bandages went in and one is left, so one heal uses exactly one bandage.
        assertEquals(1, stack.getCount());
        assertTrue(mc.player.getData(ModAttachments.PLAYER_VOXEL_DATA.get()).grid(BodyPart.LEFT_ARM).isPristine());
    }

    @Test
    void escapeOrAClickOffTheFigureSendsNothing() {
        wound(BodyPart.HEAD);
        ItemStack stack = bandages(InteractionHand.MAIN_HAND, 1);
        mc.startUseItem();
        mc.screen.keyPressed(Screen.KEY_ESCAPE, 0, 0);
        assertNull(mc.screen);
        // The screen is reopened, so the second way of closing it is tested separately from Esc.
        mc.startUseItem();
        clickCell(0, 0); // beside the head, inside the figure's frame
        assertNull(mc.screen);
        game.tick(1);
        assertEquals(1, stack.getCount());
        assertFalse(game.data().grid(BodyPart.HEAD).isPristine());
    }

    @Test
    void theServerRefusesBadRequestsAndUsesNoBandage() {
        wound(BodyPart.BODY);
        ItemStack stack = bandages(InteractionHand.MAIN_HAND, 5);
        // The ordinals -1 and VALUES.length fall outside the enum. HEAD is in range but pristine,
        // since only BODY was wounded.
        for (int part : new int[]{-1, BodyPart.VALUES.length, BodyPart.HEAD.ordinal()}) {
            PacketDistributor.sendToServer(new HealPartPayload(part)); // out of range, or pristine
        }
        // In creative, even a valid request for the wounded BODY is refused, and all 5 bandages
        // stay.
        game.player.setGameMode(GameType.CREATIVE);
        PacketDistributor.sendToServer(new HealPartPayload(BodyPart.BODY.ordinal()));
        game.tick(1);
        assertEquals(5, stack.getCount());
        assertFalse(game.data().grid(BodyPart.BODY).isPristine());

        game.player.setGameMode(GameType.SURVIVAL);
        // Empties the only bandage stack, so a valid survival request finds nothing to use.
        stack.shrink(5);
        PacketDistributor.sendToServer(new HealPartPayload(BodyPart.BODY.ordinal())); // no bandage at all
        game.tick(1);
        assertFalse(game.data().grid(BodyPart.BODY).isPristine());
    }

    @Test
    void aBandageInTheOffhandIsUsedWhenTheInventoryHasNone() {
        wound(BodyPart.RIGHT_LEG);
        ItemStack offhand = bandages(InteractionHand.OFF_HAND, 1);
        // The main hand holds no bandage here, so the heal can only draw on the offhand stack.
        PacketDistributor.sendToServer(new HealPartPayload(BodyPart.RIGHT_LEG.ordinal()));
        game.tick(1);
        assertTrue(offhand.isEmpty());
        assertTrue(game.data().grid(BodyPart.RIGHT_LEG).isPristine());
    }
}
