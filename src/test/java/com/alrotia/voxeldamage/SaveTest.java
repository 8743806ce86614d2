/*
 * Checks that a player's voxel body survives saving to NBT and loading into a new player, and that
 * syncing copies it to the client player. It also checks that shield and armour grids survive both
 * their persistent codec and their network stream codec.
 */
package com.alrotia.voxeldamage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.voxeldamage.data.ArmorGrids;
import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.ModComponents;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.alrotia.voxeldamage.data.ShieldVoxels;
import com.alrotia.voxeldamage.data.VoxelState;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Job 17: the body saved with the player and sent to the client; item grids saved and sent. */
class SaveTest {

    private static void assertSameBody(PlayerVoxelData expected, PlayerVoxelData actual) {
        // Compares the slim flag first, since it sets how the grids are addressed, then each
        // part's raw bytes, naming the part on failure.
        assertEquals(expected.isSlim(), actual.isSlim());
        for (BodyPart part : BodyPart.VALUES) assertArrayEquals(expected.grid(part).raw(), actual.grid(part).raw(), part.toString());
    }

    private static <T> void assertRoundTrips(DataComponentType<T> type, T value) {
        // Each codec is checked on its own: the saved form decodes to an equal value, and a value
        // written to a Netty buffer reads back equal.
        assertEquals(value, type.codec().decode(type.codec().encode(value)));
        ByteBuf buf = Unpooled.buffer();
        type.streamCodec().encode(buf, value);
        assertEquals(value, type.streamCodec().decode(buf));
    }

    @Test
    void theBodyIsSavedWithThePlayerAndSyncedToTheClient() {
        Game game = new Game();
        PlayerVoxelData data = game.data();
        // This test profile gets the slim model, so the cells below are addressed with the slim
        // flag.
        assertTrue(data.isSlim());
        data.grid(BodyPart.LEFT_ARM).set(2, 11, 3, true, VoxelState.DARK_RED);
        data.grid(BodyPart.HEAD).set(7, 7, 7, true, VoxelState.REMOVED);
        data.grid(BodyPart.RIGHT_LEG).set(0, 3, 1, true, VoxelState.RED);

        CompoundTag saved = game.player.saveWithoutId(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(game.server, (ServerLevel) game.player.level(), game.player.getGameProfile());
        // Loading the saved tag into a fresh player must rebuild the same grids from the
        // attachment's saved data.
        loaded.load(saved);
        assertSameBody(data, loaded.getData(ModAttachments.PLAYER_VOXEL_DATA.get()));

        game.player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
        assertSameBody(data, Minecraft.getInstance().player.getData(ModAttachments.PLAYER_VOXEL_DATA.get()));
    }

    @Test
    void shieldAndArmourGridsRoundTripThroughTheirCodecs() {
        byte[] shield = ShieldVoxels.empty();
        // The last and first shield cells, then the far corner of the left leg and the head's
        // origin, test both ends of each packed grid.
        ShieldVoxels.remove(shield, 11, 21);
        ShieldVoxels.remove(shield, 0, 0);
        assertRoundTrips(ModComponents.SHIELD_VOXELS.get(), new ShieldVoxels.Grid(shield));
        byte[] armour = ArmorGrids.intact();
        ArmorGrids.set(armour, BodyPart.LEFT_LEG, 3, 11, 3, ArmorGrids.DESTROYED);
        ArmorGrids.set(armour, BodyPart.HEAD, 0, 0, 0, ArmorGrids.GRAY);
        assertRoundTrips(ModComponents.ARMOR_VOXELS.get(), new ArmorGrids.Data(armour));
    }
}
