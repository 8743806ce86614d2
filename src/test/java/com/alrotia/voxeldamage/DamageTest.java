/*
 * Tests how hits on a player become voxel damage. It covers login choosing the slim or wide model,
 * and melee carving where the attacker's aim meets the body. It also covers each weapon class's
 * pattern, projectiles, explosions against armour, fire and freezing, drowning and falls. Last
 * come the sources that keep or lose vanilla health loss. Each case builds its own Game and hurts
 * the player through a DamageSource. It then checks voxel counts from PlayerVoxelData, health,
 * invulnerableTime and item components.
 */
package com.alrotia.voxeldamage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.ModComponents;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.alrotia.voxeldamage.data.VoxelGrid;
import com.alrotia.voxeldamage.data.VoxelState;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 9: login, and each kind of hit the player takes. */
class DamageTest {
    /** By the UUID rule, id (0, 1) has the slim model and id (0, 10) the wide one. */
    private static final UUID SLIM_ID = new UUID(0, 1);
    private static final UUID WIDE_ID = new UUID(0, 10);
    /**
     * A point 1.1 up and 0.12 toward +z, on the front of the torso of a player facing +z.
     */
    private static final Vec3 CHEST = new Vec3(0, 1.1, 0.12);

    private static GameProfile profile(UUID id, String textures) {
        GameProfile profile = new GameProfile(id, "Alex");
        // With null, no textures property is added at all, which exercises the UUID fallback.
        if (textures != null) profile.getProperties().put("textures", new Property("textures", textures));
        return profile;
    }

    private static String base64(String json) {
        // The textures property value is the Base64 of the JSON's UTF-8 bytes.
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static int removed(PlayerVoxelData data) {
        return data.totalRemoved();
    }

    @Test
    void loginReadsTheSlimModelFromTheProfileAndSyncsIt() {
        // Pretty-printed, as the session server sends it.
        Game game = new Game(profile(WIDE_ID, base64("{\n  \"timestamp\" : 1700000000000,\n  \"textures\" : {\n    \"SKIN\" : {\n"
                + "      \"metadata\" : {\n        \"model\" : \"slim\"\n      }\n    }\n  }\n}")));
        // WIDE_ID alone would mean wide, so slim here shows that the profile's model wins over the
        // UUID.
        assertTrue(game.data().isSlim());
        // The client's copy is slim too, so the login value reached it.
        assertTrue(Minecraft.getInstance().player.getData(ModAttachments.PLAYER_VOXEL_DATA.get()).isSlim());
    }

    @Test
    void withoutReadableTexturesTheUuidDecidesTheModel() {
        // A readable SKIN entry with no metadata gives wide even for SLIM_ID, so the UUID is not
        // consulted.
        assertFalse(new Game(profile(SLIM_ID, base64("{\"textures\":{\"SKIN\":{}}}"))).data().isSlim());
        // Text that is not valid Base64 counts as unreadable, so the UUID decides as if textures
        // were absent.
        assertTrue(new Game(profile(SLIM_ID, "not base64!")).data().isSlim());
        assertTrue(new Game(profile(SLIM_ID, null)).data().isSlim());
        assertFalse(new Game(profile(WIDE_ID, null)).data().isSlim());
    }

    @Test
    void meleeCarvesWhereTheAimMeetsTheBodyAndLeavesHealth() {
        Game game = new Game();
        game.strike(Items.STICK, CHEST, 5);
        // A stick at damage 5 removes 3 voxels, all of them in the body.
        assertEquals(3, game.data().grid(BodyPart.BODY).removedCount());
        assertEquals(3, removed(game.data()));
        // Health stays at 20: this melee hit costs voxels, not health.
        assertEquals(20f, game.player.getHealth());
        // The removal also shows in the client's copy, so the change was synced.
        assertTrue(Minecraft.getInstance().player.getData(ModAttachments.PLAYER_VOXEL_DATA.get()).grid(BodyPart.BODY).removedCount() > 0);
    }

    @Test
    void eachWeaponClassCarvesItsOwnPattern() {
        // Removed-voxel counts for each weapon at damage 5 aimed at CHEST.
        Map<Item, Integer> removedBy = Map.of(Items.IRON_SWORD, 6, Items.IRON_AXE, 7, Items.TRIDENT, 12,
                Items.IRON_PICKAXE, 4, Items.STICK, 3);
        removedBy.forEach((weapon, expected) -> {
            Game game = new Game();
            game.strike(weapon, CHEST, 5);
            assertEquals(expected, removed(game.data()), weapon.toString());
            // The same blow at a victim turned to face -x cuts the same cells.
            Game turned = new Game();
            // Yaw 90 turns the victim to face -x, and the mob and aim point are rotated with it,
            // (x, z) to (-z, x). So the raw grid bytes must match the unturned hit exactly.
            turned.player.yBodyRot = turned.player.yHeadRot = 90;
            LivingEntity mob = turned.mobAt(-1.2, 0, new Vec3(-CHEST.z, CHEST.y, CHEST.x));
            mob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(weapon));
            turned.player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, mob), 5);
            for (BodyPart part : BodyPart.VALUES) {
                assertArrayEquals(game.data().grid(part).raw(), turned.data().grid(part).raw(), weapon.toString());
            }
        });
        Game heavy = new Game();
        // The same stick at damage 8 carves 4 voxels instead of 3.
        heavy.strike(Items.STICK, CHEST, 8);
        assertEquals(4, removed(heavy.data()));
    }

    @Test
    void theAimRayFindsThePartItMeets() {
        // Positive x is the player's left while facing +z, so x 0.29 reaches the left arm and x
        // -0.12 the right leg.
        Map<Vec3, BodyPart> aims = Map.of(new Vec3(0, 1.7, 0.24), BodyPart.HEAD, new Vec3(0.29, 1.1, 0.12), BodyPart.LEFT_ARM,
                new Vec3(0.12, 0.15, 0.12), BodyPart.LEFT_LEG, new Vec3(-0.12, 0.55, 0.12), BodyPart.RIGHT_LEG);
        aims.forEach((target, part) -> {
            Game game = new Game();
            game.strike(Items.STICK, target, 5);
            // Every removed voxel must lie in the named part, and the next line requires at least
            // one.
            assertEquals(removed(game.data()), game.data().grid(part).removedCount(), part.toString());
            assertTrue(removed(game.data()) > 0, part.toString());
        });
        // The same aim at a player turned to face -x meets the body from the side.
        Game turned = new Game();
        turned.player.yBodyRot = turned.player.yHeadRot = 90;
        turned.player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, turned.mobAt(-1.2, 0, new Vec3(-0.07, 1.1, 0))), 5);
        // The turned hit still removes 3 body voxels, the same count as the stick at CHEST.
        assertEquals(3, turned.data().grid(BodyPart.BODY).removedCount());
    }

    @Test
    void anAttackerAimingAwayCarvesNothing() {
        Game game = new Game();
        // The mob stands at z 1.2 but aims at z 5, away from the player at the origin, so the ray
        // meets nothing.
        game.player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, game.mobAt(0, 1.2, new Vec3(0, 1.1, 5))), 5);
        assertEquals(0, game.damaged());
        assertEquals(20f, game.player.getHealth());
    }

    @Test
    void projectilesDrillAChannelDeeperAndWiderWhenHarder() {
        int[] removed = new int[3];
        int[] severity = new int[3];
        float[] amounts = {5, 6, 8};
        for (int i = 0; i < 3; i++) {
            Game game = new Game();
            // An arrow with no entity, coming from (0, 1.5, 1), directly in front of the head.
            game.player.hurt(new DamageSource(DamageTypes.ARROW, null, new Vec3(0, 1.5, 1)), amounts[i]);
            removed[i] = game.data().grid(BodyPart.HEAD).removedCount();
            // Sums the low two bits of every head byte as a severity score.
            for (byte b : game.data().grid(BodyPart.HEAD).raw()) severity[i] += b & 3;
            assertEquals(removed[i], removed(game.data()));
        }
        // Damage 5 drills 4 voxels and 6 drills 6. At 8 the count stays 6, but the severity sum
        // must be higher.
        assertEquals(4, removed[0]);
        assertEquals(6, removed[1]);
        assertEquals(6, removed[2]);
        assertTrue(severity[2] > severity[1]);
    }

    @Test
    void explosionsChipManyPartsAndArmourTakesShrapnelWithoutWear() {
        Game game = new Game();
        // A blast at (2, 0, 2), off to one side of the player at ground level.
        game.player.hurt(new DamageSource(DamageTypes.EXPLOSION, null, new Vec3(2, 0, 2)), 10);
        int hitParts = 0;
        for (BodyPart part : BodyPart.VALUES) if (game.data().grid(part).removedCount() > 0) hitParts++;
        assertTrue(hitParts >= 3);

        Game armoured = new Game();
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        armoured.player.setItemSlot(EquipmentSlot.CHEST, chest);
        // With an iron chestplate worn, the damage 18 blast must mark the plate's ARMOR_VOXELS
        // without durability wear. The body beneath must lose no voxels.
        armoured.player.hurt(new DamageSource(DamageTypes.EXPLOSION, null, new Vec3(2, 0, 2)), 18);
        assertFalse(chest.get(ModComponents.ARMOR_VOXELS.get()).isIntact());
        assertEquals(0, chest.getDamageValue());
        assertEquals(0, armoured.data().grid(BodyPart.BODY).removedCount());
    }

    @Test
    void fireAndFreezingScorchButNeverRemove() {
        for (DamageType type : new DamageType[]{DamageTypes.IN_FIRE, DamageTypes.FREEZE}) {
            Game game = new Game();
            // Fire and freezing sources carry no attacker or position.
            game.player.hurt(new DamageSource(type), 4);
            assertTrue(game.damaged() > 0);
            // Damaged voxels appear, but none reach REMOVED.
            assertEquals(0, removed(game.data()));
        }
    }

    @Test
    void drowningHollowsOnlyTheHead() {
        Game game = new Game();
        game.player.hurt(new DamageSource(DamageTypes.DROWN), 4);
        assertTrue(game.data().grid(BodyPart.HEAD).removedCount() > 0);
        // Every damaged voxel in the whole body is in the head.
        assertEquals(game.data().grid(BodyPart.HEAD).damagedCount(), game.damaged());
    }

    @Test
    void fallsBreakTheLowerLegsEvenInBoots() {
        Game game = new Game();
        ItemStack boots = new ItemStack(Items.IRON_BOOTS);
        game.player.setItemSlot(EquipmentSlot.FEET, boots);
        game.player.hurt(new DamageSource(DamageTypes.FALL), 12);
        PlayerVoxelData data = game.data();
        int legs = data.grid(BodyPart.LEFT_LEG).removedCount() + data.grid(BodyPart.RIGHT_LEG).removedCount();
        assertTrue(legs > 0);
        assertEquals(legs, removed(data));
        for (BodyPart leg : new BodyPart[]{BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG}) {
            VoxelGrid grid = data.grid(leg);
            // Rows 0 to 5 of each 4x4 leg, through all depths, must stay healthy, so only the rows
            // below can break.
            for (int y = 0; y < 6; y++) {
                for (int z = 0; z < 4; z++) {
                    for (int x = 0; x < 4; x++) assertEquals(VoxelState.HEALTHY, grid.get(x, y, z, data.isSlim()));
                }
            }
        }
        // The boots get no ARMOR_VOXELS component and take no wear.
        assertNull(boots.get(ModComponents.ARMOR_VOXELS.get()));
        assertEquals(0, boots.getDamageValue());
    }

    @Test
    void creativeSpectatorVoidAndZeroHitsKeepVanillaDamage() {
        for (GameType mode : new GameType[]{GameType.CREATIVE, GameType.SPECTATOR}) {
            Game game = new Game();
            game.player.setGameMode(mode);
            game.strike(Items.IRON_SWORD, CHEST, 5);
            // In creative and spectator the full 5 comes off health and no voxel is touched.
            assertEquals(15f, game.player.getHealth());
            assertEquals(0, game.damaged());
        }
        Game game = new Game();
        game.player.hurt(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD), 4);
        // FELL_OUT_OF_WORLD takes the vanilla 4 health.
        assertEquals(16f, game.player.getHealth());
        // Cleared so the zero hit below is not swallowed by the invulnerability window left by the
        // void hit.
        game.player.invulnerableTime = 0;
        game.strike(Items.IRON_SWORD, CHEST, 0);
        assertEquals(0, game.damaged());
        // The hit of 0 still sets invulnerableTime to 20, though it carves nothing.
        assertEquals(20, game.player.invulnerableTime);
    }

    @Test
    void otherSourcesLoseTheirDamageAndLeaveTheBody() {
        Game game = new Game();
        game.player.hurt(new DamageSource(DamageTypes.MAGIC), 6);
        // MAGIC costs no health and no voxels, and invulnerableTime stays 0, so the hit leaves no
        // trace.
        assertEquals(20f, game.player.getHealth());
        assertEquals(0, game.damaged());
        assertEquals(0, game.player.invulnerableTime);
    }
}
