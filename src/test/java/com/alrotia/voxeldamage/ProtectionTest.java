/*
 * Drives whole hits and server ticks through a fresh world to check the protective layers. Armour
 * pieces keep voxel grids in an item component and soak up blows until worn through, and a raised
 * shield's 12-column plate takes frontal hits. Voxel loss past a share of the body kills unless a
 * totem is held, and the tick applies poison, wither, healing and mending. Helpers seed item and
 * body grids before a strike and count cells after it.
 */
package com.alrotia.voxeldamage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.voxeldamage.data.ArmorGrids;
import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.ModComponents;
import com.alrotia.voxeldamage.data.ShieldVoxels;
import com.alrotia.voxeldamage.data.VoxelState;

import java.util.Map;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Jobs 10 to 13: armour, shields, death and the server tick. */
class ProtectionTest {
    private static final Vec3 CHEST = new Vec3(0, 1.1, 0.12);
    private static final Map<EquipmentSlot, Item> IRON = Map.of(EquipmentSlot.HEAD, Items.IRON_HELMET,
            EquipmentSlot.CHEST, Items.IRON_CHESTPLATE, EquipmentSlot.LEGS, Items.IRON_LEGGINGS, EquipmentSlot.FEET, Items.IRON_BOOTS);

    /**
     * JUnit builds a new instance for each test method, so every test starts with its own world
     * and an unhurt player.
     */
    private final Game game = new Game();

    private ItemStack wear(EquipmentSlot slot) {
        ItemStack stack = new ItemStack(IRON.get(slot));
        game.player.setItemSlot(slot, stack);
        return stack;
    }

    /** Armour cells of one piece's part set to a stage, for the depth layers given. */
    private static void setCells(ItemStack armour, BodyPart part, byte state, int... depths) {
        // With no component yet, the piece counts as fully intact, so the chosen layers are
        // written onto a fresh intact grid.
        ArmorGrids.Data comp = armour.get(ModComponents.ARMOR_VOXELS.get());
        byte[] grid = comp != null ? comp.data() : ArmorGrids.intact();
        for (int z : depths) {
            for (int y = 0; y < part.height(false); y++) {
                for (int x = 0; x < part.width(false); x++) ArmorGrids.set(grid, part, x, y, z, state);
            }
        }
        // Writing the edited array back through set is what makes the stack carry the new cells.
        armour.set(ModComponents.ARMOR_VOXELS.get(), new ArmorGrids.Data(grid));
    }

    private static int cellsAt(ItemStack armour, BodyPart part, byte state) {
        // Call this only after a strike or setCells has given the piece a component, because get
        // returns null otherwise.
        byte[] grid = armour.get(ModComponents.ARMOR_VOXELS.get()).data();
        int n = 0;
        for (int y = 0; y < part.height(false); y++) {
            for (int z = 0; z < part.depth(false); z++) {
                for (int x = 0; x < part.width(false); x++) if (ArmorGrids.state(grid, part, x, y, z) == state) n++;
            }
        }
        return n;
    }

    /**
     * Cells go row by row from the top, with cell i at column i % 12 and row i / 12. So 130 clears
     * rows 0 to 9 (120 cells) plus 10 cells of row 10. The shield is then raised from the off
     * hand, which the blocking tests need.
     */
    private ItemStack raiseShield(int removedCells) {
        ItemStack shield = new ItemStack(Items.SHIELD);
        byte[] grid = ShieldVoxels.empty();
        for (int i = 0; i < removedCells; i++) ShieldVoxels.remove(grid, i % 12, i / 12); // from the top
        shield.set(ModComponents.SHIELD_VOXELS.get(), new ShieldVoxels.Grid(grid));
        game.player.setItemInHand(InteractionHand.OFF_HAND, shield);
        game.player.startUsingItem(InteractionHand.OFF_HAND);
        return shield;
    }

    /** A level sword blow from a mob 1.2 blocks in front whose eyes are at the given height. */
    private void levelBlow(double eyeY) {
        // The mob first aims from z 1.2 at the player's eye height of 1.62, which gives a flat
        // pitch. It is then moved so its eyes (1.62 above its feet) sit at eyeY while that pitch
        // is kept, so 1.0 gives a low level blow and 2.2 a high one.
        LivingEntity mob = game.mobAt(0, 1.2, new Vec3(0, 1.62, 0));
        mob.setPos(0, eyeY - 1.62, 1.2);
        mob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        game.player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, mob), 6);
    }

    /**
     * Counts from row fromRow inclusive to row toRow exclusive over all 12 columns; 0 to 11 is the
     * top half of the 22-row plate and 11 to 22 the bottom half.
     */
    private static int removedInRows(ItemStack shield, int fromRow, int toRow) {
        byte[] grid = shield.get(ModComponents.SHIELD_VOXELS.get()).data();
        int n = 0;
        for (int r = fromRow; r < toRow; r++) for (int c = 0; c < 12; c++) if (ShieldVoxels.removed(grid, c, r)) n++;
        return n;
    }

    private static int removedCells(ItemStack shield) {
        return ShieldVoxels.count(shield.get(ModComponents.SHIELD_VOXELS.get()).data());
    }

    private void removeBody(int voxels) {
        // Writes byte 3 over the first min(voxels, 512) head cells and puts the rest into the
        // body, so 470 fills 470 head cells and leaves the body untouched.
        Arrays.fill(game.data().grid(BodyPart.HEAD).raw(), 0, Math.min(voxels, 512), (byte) 3);
        Arrays.fill(game.data().grid(BodyPart.BODY).raw(), 0, Math.max(0, voxels - 512), (byte) 3);
    }

    private ServerLevel level() {
        return (ServerLevel) game.player.level();
    }

    @Test
    void armourCratersItsOwnGridWearsAndSparesTheBody() {
        ItemStack chest = wear(EquipmentSlot.CHEST);
        game.strike(Items.STICK, CHEST, 5);
        assertEquals(3, cellsAt(chest, BodyPart.BODY, ArmorGrids.LIGHT_GRAY));
        assertEquals(3, chest.getDamageValue());
        assertTrue(game.data().grid(BodyPart.BODY).isPristine());
    }

    @Test
    void aDestroyedArmourCellWoundsTheBodyBehindIt() {
        ItemStack chest = wear(EquipmentSlot.CHEST);
        // Layer 0 is the front face. Pre-worn to dark gray, those cells are destroyed by the next
        // hit, which passes on as wounds only.
        setCells(chest, BodyPart.BODY, ArmorGrids.DARK_GRAY, 0);
        game.strike(Items.STICK, CHEST, 5);
        assertEquals(3, cellsAt(chest, BodyPart.BODY, ArmorGrids.DESTROYED));
        assertEquals(3, game.data().grid(BodyPart.BODY).damagedCount());
        assertEquals(0, game.data().totalRemoved());
    }

    @Test
    void brokenOrPunchedThroughArmourLetsTheBlowThrough() {
        ItemStack chest = wear(EquipmentSlot.CHEST);
        setCells(chest, BodyPart.BODY, ArmorGrids.DESTROYED, 0); // the front layer: 25% of the part
        game.strike(Items.STICK, CHEST, 5);
        assertEquals(3, game.data().totalRemoved());
        assertEquals(0, chest.getDamageValue());

        Game other = new Game();
        ItemStack worn = new ItemStack(Items.IRON_CHESTPLATE);
        other.player.setItemSlot(EquipmentSlot.CHEST, worn);
        // Here the front layer is kept and the three behind it are destroyed, and the blow still
        // passes. So losing most of a part's cells counts as broken even when the face is whole.
        setCells(worn, BodyPart.BODY, ArmorGrids.DESTROYED, 1, 2, 3); // 75% gone, the front intact
        other.strike(Items.STICK, CHEST, 5);
        assertEquals(3, other.data().totalRemoved());
        assertEquals(0, worn.getDamageValue());
    }

    @Test
    void eachPartAndRowGoesToItsPiece() {
        Map<Vec3, EquipmentSlot> routes = Map.of(new Vec3(0, 1.7, 0.24), EquipmentSlot.HEAD,
                new Vec3(0.29, 1.1, 0.12), EquipmentSlot.CHEST, CHEST, EquipmentSlot.CHEST,
                new Vec3(0, 0.8, 0.12), EquipmentSlot.LEGS, new Vec3(-0.12, 0.55, 0.12), EquipmentSlot.LEGS,
                new Vec3(0.12, 0.15, 0.12), EquipmentSlot.FEET);
        // Map.of has no fixed order, so each target gets its own Game in full iron. Only the
        // routed piece may gain an armour component, and the message names the target and slot
        // that failed.
        routes.forEach((target, slot) -> {
            Game g = new Game();
            for (EquipmentSlot s : IRON.keySet()) g.player.setItemSlot(s, new ItemStack(IRON.get(s)));
            g.strike(Items.STICK, target, 5);
            for (EquipmentSlot s : IRON.keySet()) {
                assertEquals(s == slot, g.player.getItemBySlot(s).get(ModComponents.ARMOR_VOXELS.get()) != null, target + " " + s);
            }
        });
    }

    @Test
    void withoutThePreferredPieceTheOtherOneCovers() {
        ItemStack boots = wear(EquipmentSlot.FEET);
        game.strike(Items.STICK, new Vec3(-0.12, 0.55, 0.12), 5); // upper leg, no leggings
        assertTrue(boots.getDamageValue() > 0);

        Game other = new Game();
        ItemStack legs = new ItemStack(Items.IRON_LEGGINGS);
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        other.player.setItemSlot(EquipmentSlot.LEGS, legs);
        other.player.setItemSlot(EquipmentSlot.CHEST, chest);
        // All four depth layers of the leggings' body cells are destroyed, leaving nothing there
        // to absorb the blow.
        setCells(legs, BodyPart.BODY, ArmorGrids.DESTROYED, 0, 1, 2, 3);
        other.strike(Items.STICK, new Vec3(0, 0.8, 0.12), 5); // lower body: broken leggings, then the chestplate
        assertTrue(chest.getDamageValue() > 0);
        assertTrue(other.data().grid(BodyPart.BODY).isPristine());
    }

    @Test
    void theArmourCraterSpreadsPastDestroyedCellsWithoutCountingThem() {
        ItemStack chest = wear(EquipmentSlot.CHEST);
        // Layer 1 lies fully destroyed inside the crater, yet the 16-point blow still turns 8
        // cells gray, so destroyed cells are passed over without using up the crater.
        setCells(chest, BodyPart.BODY, ArmorGrids.DESTROYED, 1);
        game.strike(Items.STICK, CHEST, 16);
        assertEquals(8, cellsAt(chest, BodyPart.BODY, ArmorGrids.GRAY));
    }

    @Test
    void aRaisedShieldBlocksAFrontalHit() {
        ItemStack shield = raiseShield(0);
        levelBlow(1.0);
        assertEquals(3, removedInRows(shield, 11, 22)); // a low blow opens the plate's lower half
        // Resetting the hurt cooldown keeps the second blow from being ignored inside the first
        // one's invulnerability window.
        game.player.invulnerableTime = 0;
        levelBlow(2.2);
        assertEquals(3, removedInRows(shield, 0, 11));
        assertEquals(0, game.data().totalRemoved());
        // Blocked blows reach neither the body nor vanilla health, and the shared ZERO vector
        // shows that no knockback was applied.
        assertEquals(20f, game.player.getHealth());
        assertTrue(level().particles.contains(ParticleTypes.CRIT));
        assertTrue(level().sounds.contains(SoundEvents.SHIELD_BLOCK));
        assertSame(Vec3.ZERO, game.player.getDeltaMovement());
        // After a second of ticks, the shield is lowered and an unblocked sword hit moves the
        // player, which shows the missing knockback came from the block.
        game.tick(20);
        game.player.stopUsingItem();
        game.strike(Items.IRON_SWORD, CHEST, 2);
        assertTrue(game.player.getDeltaMovement().length() > 0);
    }

    @Test
    void theShieldCraterSpendsItselfOnOldHoles() {
        ItemStack shield = raiseShield(0);
        // Columns 4 to 8 removed on all 22 rows make 5 × 22 = 110 holes. The count staying at 110
        // after the sword hit means the crater fell only on cells already gone.
        byte[] grid = ShieldVoxels.empty();
        for (int r = 0; r < 22; r++) for (int c = 4; c <= 8; c++) ShieldVoxels.remove(grid, c, r);
        shield.set(ModComponents.SHIELD_VOXELS.get(), new ShieldVoxels.Grid(grid));
        game.strike(Items.IRON_SWORD, CHEST, 6);
        assertEquals(110, removedCells(shield));
    }

    @Test
    void halfThePlateGoneShattersTheShield() {
        // 130 of the 12 × 22 = 264 cells is just under half (132), so the strike's further loss is
        // what must break it.
        ItemStack shield = raiseShield(130);
        game.strike(Items.IRON_SWORD, CHEST, 6);
        assertTrue(shield.isEmpty());
        assertFalse(game.player.isUsingItem());
        assertTrue(level().sounds.contains(SoundEvents.SHIELD_BREAK));
    }

    @Test
    void hitsFromBehindAndShieldPiercingDamageAreNotBlocked() {
        ItemStack shield = raiseShield(0);
        // The first mob stands behind at z -1.2 and aims at the back. The second hits from the
        // front, but with sonic boom damage. Neither touches the shield, and each removes 3 body
        // voxels, for 6 in all.
        game.player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, game.mobAt(0, -1.2, new Vec3(0, 1.1, -0.12))), 5);
        game.player.invulnerableTime = 0;
        game.player.hurt(new DamageSource(DamageTypes.SONIC_BOOM, game.mobAt(0, 1.2, CHEST)), 5);
        assertEquals(6, game.data().totalRemoved());
        assertEquals(0, removedCells(shield));
        assertFalse(level().sounds.contains(SoundEvents.SHIELD_BLOCK));
    }

    @Test
    void losingThirtyPercentKills() {
        removeBody(470); // 30% of a slim body is 470.4 voxels
        // The 5-point blow adds removals past the 470.4 threshold, and the player dies at once
        // despite having full health.
        game.strike(Items.STICK, CHEST, 5);
        assertEquals(0f, game.player.getHealth());
    }

    @Test
    void aTotemInHandSavesAndResetsTheBody() {
        ItemStack totem = new ItemStack(Items.TOTEM_OF_UNDYING);
        game.player.setItemInHand(InteractionHand.OFF_HAND, totem);
        // Health 5 makes the restore to 20 observable. The off-hand totem is spent, the body is
        // cleared and the cleared state reaches the client player.
        game.player.setHealth(5);
        removeBody(470);
        game.strike(Items.STICK, CHEST, 5);
        assertTrue(totem.isEmpty());
        assertEquals(20f, game.player.getHealth());
        assertTrue(game.player.hasEffect(MobEffects.REGENERATION));
        assertTrue(game.player.hasEffect(MobEffects.ABSORPTION));
        assertTrue(game.player.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertEquals(0, game.data().totalRemoved());
        assertTrue(level().entityEvents.contains((byte) 35));
        assertEquals(0, Minecraft.getInstance().player.getData(ModAttachments.PLAYER_VOXEL_DATA.get()).totalRemoved());
    }

    @Test
    void poisonScorchesAndWitherCorrodesOnceASecond() {
        // Food 10 is below the level at which natural healing runs, so the wounds left by poison
        // stay countable.
        game.player.getFoodData().setFoodLevel(10);
        game.player.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
        // Effects act once a second: nothing happens after 19 ticks, then the 20th tick scorches 2
        // voxels into wounds without removing any. Wither, below, removes one.
        game.tick(19);
        assertEquals(0, game.damaged());
        game.tick(1);
        assertEquals(2, game.damaged());
        assertEquals(0, game.data().totalRemoved());

        Game withered = new Game();
        withered.player.getFoodData().setFoodLevel(10);
        withered.player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 0));
        withered.tick(20);
        assertEquals(1, withered.data().totalRemoved());
    }

    @Test
    void wellFedUnhurtPlayersHealTwoWoundsASecond() {
        for (int x = 0; x < 3; x++) game.data().grid(BodyPart.BODY).set(x, 0, 0, game.data().isSlim(), VoxelState.RED);
        // At food 17 nothing heals; 18 allows healing, but hurtTime 25 still blocks the next
        // second, and only the third second heals two of the three wounds.
        game.player.getFoodData().setFoodLevel(17);
        game.tick(20);
        assertEquals(3, game.damaged());
        game.player.getFoodData().setFoodLevel(18);
        game.player.hurtTime = 25;
        game.tick(20);
        assertEquals(3, game.damaged());
        game.tick(20);
        assertEquals(1, game.damaged());
    }

    @Test
    void mendingArmourAndLoweredMendingShieldsRegrow() {
        // Both pieces start from the same all-light-gray grid, but only the chestplate gets
        // mending, so regrowth is tied to the enchantment.
        Holder<Enchantment> mending = game.player.level().registryAccess().holderOrThrow(Enchantments.MENDING);
        byte[] worn = ArmorGrids.intact();
        Arrays.fill(worn, ArmorGrids.LIGHT_GRAY);
        ItemStack chest = wear(EquipmentSlot.CHEST);
        ItemStack legs = wear(EquipmentSlot.LEGS);
        chest.set(ModComponents.ARMOR_VOXELS.get(), new ArmorGrids.Data(worn));
        legs.set(ModComponents.ARMOR_VOXELS.get(), new ArmorGrids.Data(worn));
        chest.enchant(mending, 1);
        // The mending shield keeps all 100 holes while raised and regrows only after it is
        // lowered.
        ItemStack shield = raiseShield(100);
        shield.enchant(mending, 1);
        game.tick(20);
        assertFalse(chest.get(ModComponents.ARMOR_VOXELS.get()).equals(new ArmorGrids.Data(worn)));
        assertEquals(new ArmorGrids.Data(worn), legs.get(ModComponents.ARMOR_VOXELS.get()));
        assertEquals(100, removedCells(shield));
        game.player.stopUsingItem();
        game.tick(20);
        assertTrue(removedCells(shield) < 100);
    }

    @Test
    void aHeldShieldHalfGoneShattersOnTheTick() {
        // 140 of 264 cells is more than half; lowered and left for a second of ticks, the shield
        // breaks with no hit at all.
        ItemStack shield = raiseShield(140);
        game.player.stopUsingItem();
        game.tick(20);
        assertTrue(shield.isEmpty());
        assertTrue(level().sounds.contains(SoundEvents.SHIELD_BREAK));
    }

    @Test
    void witherCanKillAndATotemStillSaves() {
        game.player.getFoodData().setFoodLevel(10);
        game.player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 0));
        // Wither's removal in the first second pushes a body already at 470 over the threshold.
        removeBody(470);
        game.tick(20);
        assertEquals(0f, game.player.getHealth());

        Game saved = new Game();
        saved.player.getFoodData().setFoodLevel(10);
        saved.player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 0));
        // This time the totem is in the main hand and the whole head holds byte 3, and it still
        // restores full health and clears every removal.
        saved.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        Arrays.fill(saved.data().grid(BodyPart.HEAD).raw(), (byte) 3);
        saved.tick(20);
        assertEquals(20f, saved.player.getHealth());
        assertEquals(0, saved.data().totalRemoved());
    }
}
