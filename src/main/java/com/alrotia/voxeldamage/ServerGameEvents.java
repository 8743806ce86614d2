package com.alrotia.voxeldamage;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.alrotia.voxeldamage.data.ArmorGrids;
import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.BodyPose;
import com.alrotia.voxeldamage.data.DamageEngine;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.ModComponents;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.alrotia.voxeldamage.data.ShieldVoxels;
import com.alrotia.voxeldamage.data.VoxelGrid;
import com.alrotia.voxeldamage.data.VoxelState;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Server-only gameplay logic. Every rule here runs on the logical server, so the
 * same code works in singleplayer (the integrated server) and for dedicated servers.
 *
 * This is the hook that makes mob attacks, explosions and every other damage source
 * carve voxels: instead of letting the player take blunt "hearts", we intercept the
 * incoming hit, work out what kind of hit it was, and divert it into the voxel grid.
 */
@EventBusSubscriber(modid = "voxeldamage")
public final class ServerGameEvents {

    /** The player dies once this fraction of the whole body has been removed. */
    public static final float BODY_DEATH_FRACTION = 0.30f;

    private static final int REGEN_INTERVAL_TICKS = 20;
    private static final float MODEL_SCALE = 0.9375f; // 15/16
    private static final float MODEL_Y_OFFSET = 1.501f;
    /**
     * 4 blocks is 64 model units, the ray limit in raycastParts.
     */
    private static final float REACH_BLOCKS = 4.0f; // how far the melee ray travels

    private ServerGameEvents() {}

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server players are handled; other entities keep vanilla damage.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Creative/spectator players are invulnerable — leave their damage untouched.
        if (player.isCreative() || player.isSpectator()) return;

        // Environment kills that ignore invulnerability (void, /kill...) bypass us.
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;

        // Zero or negative amounts skip everything, including the shield.
        float amount = event.getAmount();
        if (amount <= 0f) {
            return;
        }

        // ---------- shield block ----------
        // A front block (checked inside shieldBlocked) eats the blow: the incoming
        // hit is cancelled and the shield plate is gouged instead of the body.
        if (shieldBlocked(player, event.getSource())) {
            // The use item is re-checked because only a shield stack gets plate damage and can
            // shatter.
            ItemStack blocking = player.getUseItem();
            if (blocking.is(Items.SHIELD)) {
                // Recorded before the knockback event for this same hit, which onKnockBack then
                // cancels.
                BLOCKED_JUST_NOW.add(player.getUUID());
                damageShieldVoxels(player, event.getSource(), blocking, amount);
                // A destroyed shield shatters immediately.
                if (brokenShield(blocking)) breakShield(player, blocking);
            }
            // The block always looks like a block: spark flash + metallic clang. The
            // spark appears between the player and the attacker.
            if (player.level() instanceof ServerLevel level) {
                Vec3 from = event.getSource().getSourcePosition();
                // The spark sits 55% of the way toward the source, 1.2 blocks above the feet; with
                // no source position it sits at the player.
                Vec3 spark = from == null
                    ? player.position().add(0, 1.2, 0)
                    : player.position().add(from.subtract(player.position()).scale(0.55))
                        .add(0, 1.2, 0);
                level.sendParticles(ParticleTypes.CRIT, spark.x, spark.y, spark.z, 8, 0.15, 0.15, 0.15, 0.0);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0f, 0.8f);
            }
            // Returning here skips the hurt-cooldown reset below, so a blocked hit leaves it as it
            // was.
            event.setAmount(0f);
            return;
        }

        // Keep hurt-immunity open so every hit deforms the body.
        player.invulnerableTime = 0;

        // The carve helpers change this data in place; syncData afterwards sends it to clients.
        PlayerVoxelData data = player.getData(ModAttachments.PLAYER_VOXEL_DATA.get());
        boolean slim = data.isSlim();
        Entity attacker = event.getSource().getEntity();
        int punches = 0;          // sub-voxels actually wounded (0 = armour took the whole hit)
        boolean carveDone = false;

        // ---------- route the hit according to its damage source ----------
        DamageSource src = event.getSource();
        if (src.is(DamageTypeTags.IS_FALL)) {
            punches = fallCarve(player, data, slim, amount);
            // Only a positive count triggers a sync.
            carveDone = punches > 0;
        } else if (src.is(DamageTypeTags.IS_EXPLOSION)) {
            punches = explosionCarve(player, data, slim, amount);
            carveDone = punches > 0;
        } else if (src.is(DamageTypeTags.IS_PROJECTILE)) {
            punches = projectileCarve(src, player, data, slim, amount);
            carveDone = punches > 0;
        } else if (src.is(DamageTypeTags.IS_FIRE)) {
            burnCarve(player, data, slim, amount);        // fire always singes the body
            // Fire and freezing always sync because the scorch results are not counted.
            carveDone = true;
        } else if (src.is(DamageTypeTags.IS_FREEZING)) {
            freezeCarve(player, data, slim, amount);
            carveDone = true;
        } else if (src.is(DamageTypeTags.IS_DROWNING)) {
            punches = drownCarve(player, data, slim, amount);
            carveDone = punches > 0;
        } else if (attacker instanceof LivingEntity living && living != player) {
            // The living != player test keeps self-inflicted hits out of the melee carve.
            punches = meleeCarve(player, living, data, slim, amount);
            carveDone = punches > 0;
        }
        // otherwise (generic magic, /damage, etc.) the grid is left alone.

        // The hit is fully modelled as voxel damage: zero out vanilla's heart loss.
        event.setAmount(0f);
        // Synced before the death check so clients see the body that crossed the threshold.
        if (carveDone) player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());

        // ---------- death: total loss of ~30/100ths of the body ----------
        if (data.totalRemovedFraction() >= BODY_DEATH_FRACTION) {
            // The totem is tried before death; a used totem also rewrites the data, hence the
            // second sync.
            if (tryTotem(player, data)) {
                player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
            } else {
                // Setting health to 0 kills even though the damage amount was zeroed.
                player.setHealth(0);
            }
        }
    }

    /** Start of every server tick: forget last tick's shield blocks. */
    @SubscribeEvent
    public static void onServerTickStart(ServerTickEvent.Pre event) {
        // Cleared at the start of each tick, so a block only cancels knockback from hits in the
        // same tick.
        BLOCKED_JUST_NOW.clear();
    }

    /** A player whose shield blocked a hit this tick takes no knockback. */
    @SubscribeEvent
    public static void onKnockBack(LivingKnockBackEvent event) {
        // The set is touched only from these server-thread event handlers.
        if (event.getEntity() instanceof ServerPlayer player && BLOCKED_JUST_NOW.contains(player.getUUID())) {
            event.setCanceled(true);
        }
    }

    /** On login, record whether the player uses the slim skin model and send it to clients. */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerVoxelData data = player.getData(ModAttachments.PLAYER_VOXEL_DATA.get());
            // Recomputed on every login, replacing any stored value.
            data.setSlim(isSlimSkin(player));
            player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
        }
    }

    /** Reads the skin model from the profile's textures; without one, uses the UUID-based default skin. */
    private static boolean isSlimSkin(ServerPlayer player) {
        GameProfile profile = player.getGameProfile();
        // Only the first textures property is read.
        Iterator<Property> it = profile.getProperties().get("textures").iterator();
        if (it.hasNext()) {
            Property textures = it.next();
            try {
                // Base64 decoding throws IllegalArgumentException on bad input, which the catch
                // below absorbs.
                String json = new String(Base64.getDecoder().decode(textures.value()), StandardCharsets.UTF_8);
                return json.matches("(?s).*\"model\"\\s*:\\s*\"slim\".*");
            } catch (RuntimeException e) {
                // Malformed texture data: fall back to the default skin below.
            }
        }
        // floorMod keeps the result in 0..17 even for negative hash codes; 0..8 count as slim.
        return Math.floorMod(profile.getId().hashCode(), 18) < 9;
    }

    /** Players whose shield blocked a hit during the current tick. */
    private static final Set<UUID> BLOCKED_JUST_NOW = new HashSet<>();

    /** Leg rows from this one down are covered by the boots. */
    private static final int BOOT_LEG_Y = 6;
    /** Body rows from this one down are covered by the leggings. */
    private static final int LEGGINGS_WAIST_Y = 7;
    /** Fraction of a part's armour cells that must be destroyed for the piece to stop soaking there. */
    private static final float ARMOR_BREAK_FRACTION = 0.6f;
    /** Extra margin, in model pixels, for the forgiving second ray pass. */
    private static final float HITBOX_FORGIVE = 1.0f;

    /**
     * Is the shield actually blocking this hit? Only blows from the front are
     * stopped. Sources without a position fall back to blocking; damage types
     * that bypass shields are never blocked.
     */
    private static boolean shieldBlocked(ServerPlayer player, DamageSource source) {
        // Shield-bypassing damage is never blocked, even from the front.
        if (source.is(DamageTypeTags.BYPASSES_SHIELD)) return false;
        // The shield must be in active use; merely holding one blocks nothing.
        if (!player.isUsingItem() || !player.getUseItem().is(Items.SHIELD)) return false;
        return fromFront(player, source);
    }

    /** True when the damage comes from in front of the player's head yaw. */
    private static boolean fromFront(ServerPlayer player, DamageSource source) {
        Vec3 from = source.getSourcePosition();
        if (from == null) return true; // environment without a position: generous block
        // Horizontal dot product: facing vector · (player − attacker). Negative
        // means the attacker stands in front of the player.
        Vec3 attackerToPlayer = new Vec3(
            player.getX() - from.x, 0, player.getZ() - from.z).normalize();
        // Pitch 0 keeps the facing vector horizontal, matching the flattened attacker-to-player
        // vector.
        Vec3 facing = player.calculateViewVector(0.0f, player.getYHeadRot());
        // Vec3.normalize returns zero for a near-zero vector, so a source straight above or below
        // gives a dot of 0 and does not count as in front.
        return attackerToPlayer.dot(facing) < 0.0;
    }

    /**
     * Blocking a blow gouges the shield itself: the incoming ray is tracked to
     * the shield's 12×22 plate and a contiguous patch of cells is removed around
     * the impact. Heavier hits punch wider craters; 50% of the plate gone
     * shatters the shield.
     */
    private static void damageShieldVoxels(ServerPlayer player, DamageSource source,
                                           ItemStack shield, float amount) {
        var comp = shield.get(ModComponents.SHIELD_VOXELS.get());
        byte[] grid = comp != null ? comp.data() : ShieldVoxels.empty();

        // Intersect the incoming ray with the plate's fixed position in front of
        // the player.
        Quaternionf toModel = new Quaternionf().rotateY((float) Math.toRadians(player.yBodyRot - 180.0f));
        Vector3f ro, rd;
        Entity direct = source.getEntity();
        if (direct != null) {
            ro = toModelSpace(direct.getEyePosition(), player, toModel);
            rd = toModelDir(direct.getLookAngle(), toModel);
        } else {
            // No entity: the ray runs from the source position to the player's eyes.
            Vec3 from = source.getSourcePosition();
            ro = toModelSpace(from != null ? from : player.position(), player, toModel);
            Vector3f to = toModelSpace(player.getEyePosition(), player, toModel);
            rd = new Vector3f(to).sub(ro).normalize();
        }
        // This guard also keeps the division by rd.z below finite.
        if (Math.abs(rd.z) < 1e-4f) return; // parallel to the plate: no clean hit point

        Vector3f eyes = toModelSpace(player.getEyePosition(), player, toModel);
        // The plate sits 16 model units from the eyes on the side the ray comes from: a ray moving
        // toward +z started on the -z side, so the plane is at eye z - 16.
        float planeZ = eyes.z - Math.copySign(16.0f, rd.z);
        float t = (planeZ - ro.z) / rd.z;
        // A plane behind the ray origin gives t <= 0; nothing is gouged then.
        if (t <= 0f) return;
        float px = ro.x + rd.x * t;
        float py = ro.y + rd.y * t;

        // Plate-local cell: column from x −6..+6, row counted down from 11 above
        // the plate centre.
        float plateCentreY = eyes.y - 3f;
        // Example: px = 0 lands in column 6, and py equal to plateCentreY lands in row 11. Points
        // off the plate clamp to the edge cell, so every hit that reaches here removes at least
        // one cell.
        int col = clamp((int) Math.floor(px + 6f), ShieldVoxels.GRID_W);
        int row = clamp((int) Math.floor(py - plateCentreY + 11f), ShieldVoxels.GRID_H);

        // Crater size scales with the blow.
        int cells = Mth.clamp((int) Math.ceil(amount * SHIELD_BREAK_FRACTION), 1, 12);
        removeCrater(grid, col, row, cells);
        shield.set(ModComponents.SHIELD_VOXELS.get(), new ShieldVoxels.Grid(grid));
        player.inventoryMenu.broadcastChanges();
    }

    /** Fraction of the shield's plate that must be gone for it to shatter. */
    private static final float SHIELD_BREAK_FRACTION = 0.5f;

    /** Removes a connected patch of the given size starting at a cell. */
    private static void removeCrater(byte[] grid, int col, int row, int count) {
        // BFS outward from the hit cell: the first `count` cells reached are removed.
        boolean[][] seen = new boolean[ShieldVoxels.GRID_H][ShieldVoxels.GRID_W];
        int[] queue = new int[ShieldVoxels.CELLS];
        int head = 0, tail = 0;
        final int[] dc = {1, -1, 0, 0}, dr = {0, 0, 1, -1};
        seen[row][col] = true;
        // Cells are packed as row << 8 | col; col is below 12 and fits in the low byte. The queue
        // holds 22*12 entries because the seen flags let each cell in only once.
        queue[tail++] = (row << 8) | col;
        while (head < tail && count > 0) {
            int cell = queue[head++];
            int c = cell & 0xFF, r = cell >> 8;
            ShieldVoxels.remove(grid, c, r);
            // The count drops for every visited cell, even one already removed, so a crater over
            // old holes takes fewer new cells.
            count--;
            for (int d = 0; d < 4; d++) {
                int nc = c + dc[d], nr = r + dr[d];
                if (nc < 0 || nc >= ShieldVoxels.GRID_W || nr < 0 || nr >= ShieldVoxels.GRID_H) continue;
                if (seen[nr][nc]) continue;
                seen[nr][nc] = true;
                queue[tail++] = (nr << 8) | nc;
            }
        }
    }

    /** Each regen interval, held Mending-enchanted shields regrow some removed plate cells. */
    private static boolean healHeldShields(ServerPlayer player) {
        // holderOrThrow throws if Mending is absent from the registry.
        Holder<Enchantment> mending = player.level().registryAccess().holderOrThrow(Enchantments.MENDING);
        boolean changed = false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.is(Items.SHIELD)) continue;
            if (EnchantmentHelper.getTagEnchantmentLevel(mending, stack) <= 0) continue;
            changed |= regrowShield(stack, player);
        }
        return changed;
    }

    private static boolean regrowShield(ItemStack stack, ServerPlayer player) {
        var comp = stack.get(ModComponents.SHIELD_VOXELS.get());
        // A missing component means the plate is unscarred, so nothing regrows.
        if (comp == null || comp.isEmpty()) return false;
        byte[] grid = comp.data();
        int healed = 0;
        // At most eight random tries and two heals per call, so a nearly whole plate often regrows
        // nothing.
        for (int i = 0; i < 8 && healed < 2; i++) {
            int col = player.getRandom().nextInt(ShieldVoxels.GRID_W);
            int row = player.getRandom().nextInt(ShieldVoxels.GRID_H);
            if (ShieldVoxels.removed(grid, col, row)) {
                ShieldVoxels.heal(grid, col, row);
                healed++;
            }
        }
        if (healed > 0) {
            stack.set(ModComponents.SHIELD_VOXELS.get(), new ShieldVoxels.Grid(grid));
            player.inventoryMenu.broadcastChanges();
            return true;
        }
        return false;
    }

    /** True once half or more of a shield's plate is gone. */
    private static boolean brokenShield(ItemStack shield) {
        var comp = shield.get(ModComponents.SHIELD_VOXELS.get());
        // A shield with no component is never broken; it breaks at 50% or more removed.
        return comp != null && !comp.isEmpty()
            && ShieldVoxels.removedFraction(comp.data()) >= SHIELD_BREAK_FRACTION;
    }

    /** Shatters a shield: break sound plus one removed item. */
    private static void breakShield(ServerPlayer player, ItemStack shield) {
        if (shield.isEmpty()) return;
        if (player.level() instanceof ServerLevel level) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SHIELD_BREAK, SoundSource.PLAYERS, 1.0f, 0.9f);
        }
        shield.remove(ModComponents.SHIELD_VOXELS.get()); // the next shield must start fresh, not inherit holes
        shield.shrink(1);
        // Ends the block so the empty hand is not still using an item.
        player.stopUsingItem();
        player.inventoryMenu.broadcastChanges();
    }

    /** Sweep for held shields whose plate was gouged out by incoming blows. */
    private static void breakBrokenHeldShields(ServerPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.is(Items.SHIELD) && brokenShield(stack)) breakShield(player, stack);
        }
    }

    // =========================================================================
    // Melee: the attacker's swing carves where the weapon is pointing.
    // Each weapon class has its own technique.
    // =========================================================================

    private static int meleeCarve(ServerPlayer player, LivingEntity attacker, PlayerVoxelData data,
                                  boolean slim, float amount) {
        // Cast the attacker's aim ray in the victim's model space.
        Quaternionf toModel = new Quaternionf().rotateY((float) Math.toRadians(player.yBodyRot - 180f));
        // The attacker's own eye position and look drive the ray, so the cut lands where the
        // attacker faces; a miss of the body carves nothing.
        Vector3f ro = toModelSpace(attacker.getEyePosition(), player, toModel);
        Vector3f rd = toModelDir(attacker.getLookAngle(), toModel);

        Hit hit = raycastParts(ro, rd, slim, BodyPose.compute(player));
        if (hit == null) return 0; // whiffed the body

        // Worn armour takes the blow first; if it covers the hit spot, the body
        // only takes what punches through it.
        int armorResult = armorSoak(player, data, hit, amount);
        // Any result of 0 or more means the armour took the blow, so neither particles nor the
        // weapon carve happen.
        if (armorResult >= 0) return armorResult;

        ItemStack weapon = attacker.getMainHandItem();
        // Map the hit's model-pixel distance back to blocks so the impact
        // particles sit where the blade met the body.
        double reachBlocks = hit.t * (MODEL_SCALE / 16.0);
        Vec3 impact = attacker.getEyePosition().add(attacker.getLookAngle().scale(reachBlocks));
        if (attacker.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, impact.x, impact.y, impact.z, 5, 0.08, 0.08, 0.08, 0);
        }

        // Blade geometry: `side` lies in the ground plane perpendicular to the
        // look direction (sweep axis); `along` is the blade direction, tilted
        // from the ground plane toward vertical by the look pitch.
        Vec3 look = attacker.getLookAngle();
        // (z, 0, -x) is the look vector turned 90° in the ground plane; it vanishes when looking
        // straight up or down, hence the x-axis fallback.
        Vec3 side = new Vec3(look.z, 0, -look.x);
        float sideLen = (float) side.length();
        if (sideLen < 1e-4f) side = new Vec3(1, 0, 0); else side = side.scale(1.0 / sideLen);
        Vector3f sideLocal = hit.inv.transformDirection(toModelDir(side, toModel)).normalize();
        Vector3f upLocal = hit.inv.transformDirection(toModelDir(new Vec3(0, 1, 0), toModel)).normalize();
        // sin(pitch) sets how far the blade tilts toward vertical: a level look gives a horizontal
        // blade, a 30° pitch adds 0.5 of up before normalizing.
        float pitch = (float) Math.sin(Math.toRadians(attacker.getXRot()));
        Vector3f along = new Vector3f(sideLocal).fma(pitch, upLocal).normalize();

        // Weapon-class techniques: swords sweep a tapered cut along the blade,
        // axes a shorter, deeper one, tridents a spaced row of three, mining
        // tools chip one spot deep, and everything else hits where it points.
        if (weapon.is(ItemTags.SWORDS)) {
            return carveSlash(data, hit, along, slim, amount, 4, 1, 3, 0.45f);
        }
        if (weapon.is(ItemTags.AXES)) {
            return carveSlash(data, hit, along, slim, amount, 3, 1, 4, 0.25f);
        }
        if (weapon.is(Items.TRIDENT)) {
            return carveSlash(data, hit, sideLocal, slim, amount, 3, 2, 4, 0f);
        }
        if (weapon.is(ItemTags.PICKAXES) || weapon.is(ItemTags.SHOVELS) || weapon.is(ItemTags.HOES)) {
            // Deep chip at the aimed voxel.
            return carveSlash(data, hit, sideLocal, slim, amount, 1, 0, 5, 0f);
        }

        // Fists, blocks and the rest: one blow where the hand points, deeper on
        // heavy hits.
        return carveSlash(data, hit, sideLocal, slim, amount, 1, 0, amount >= 8 ? 4 : 3, 0f);
    }

    /**
     * Several carves along a segment centred on the aimed voxel, spaced `step`
     * apart along the given axis. Returns the combined removal count.
     */
    private static int carveSlash(PlayerVoxelData data, Hit hit, Vector3f along, boolean slim,
                                  float amount, int rays, float step, int baseDepth, float taper) {
        BodyPart part = hit.part;
        int w = part.width(slim), h = part.height(slim), d = part.depth(slim);
        int heavyBonus = amount >= 8 ? 1 : 0;
        // Offsets are (k - center) * step: 4 rays give center 1 and offsets -1, 0, 1, 2; 3 rays
        // with step 2 give -2, 0, 2.
        int center = (rays - 1) / 2;
        int removed = 0;
        for (int k = 0; k < rays; k++) {
            float off = (k - center) * step;
            Vector3f pt = new Vector3f(hit.point).fma(off, along);
            // Points pushed past the part's edge clamp to its border cell, so two rays can carve
            // the same edge cell.
            int x = clamp((int) Math.floor(pt.x - part.minX(slim)), w);
            int y = clamp((int) Math.floor(pt.y - part.minY(slim)), h);
            int z = clamp((int) Math.floor(pt.z - part.minZ(slim)), d);
            // Tapered sweeps: the ends cut shallower than the centre; with
            // taper = 0 the depth is flat all the way across.
            float edge = center == 0 ? 0f : Math.abs(k - center) / (float) center;
            // Sword example (base 3, taper 0.45, below 8 damage): rays 0 and 2 have edge 1 and
            // depth round(3 * 0.55) = 2, ray 1 has depth 3, ray 3 has edge 2 and round(3 * 0.1) =
            // 0, raised to 1. Blows of 8 or more add one depth level.
            int depth = Math.max(1, Math.round((baseDepth + heavyBonus) * (1f - taper * edge)));
            removed += DamageEngine.carve(data, part, x, y, z,
                hit.dx, hit.dy, hit.dz, amount, depth, 0);
        }
        return removed;
    }

    // =========================================================================
    // Projectiles: an arrow/trident/bullet leaves a narrow, deep hole.
    // =========================================================================

    private static int projectileCarve(DamageSource source, ServerPlayer player,
                                       PlayerVoxelData data, boolean slim, float amount) {
        Vec3 origin = source.getSourcePosition();
        // Without a source position there is no ray; the caller still zeroes the amount, so such a
        // hit does nothing.
        if (origin == null) return 0;

        Quaternionf toModel = new Quaternionf().rotateY((float) Math.toRadians(player.yBodyRot - 180f));
        Vector3f ro = toModelSpace(origin, player, toModel);
        Vector3f rd = toModelSpace(player.getEyePosition(), player, toModel); // from the shot origin toward the player's eyes
        rd.sub(ro).normalize();

        Hit hit = raycastParts(ro, rd, slim, BodyPose.compute(player));
        if (hit == null) return 0;

        // Worn armour soaks the hit: the projectile only spends itself on the plate.
        int armorResult = armorSoak(player, data, hit, amount);
        if (armorResult >= 0) return armorResult;

        // Example: 6 damage drills depth 6 with radius 0; 8 or more drills depth 6 with radius 1.
        int depth = amount >= 6 ? 6 : 4;   // a hard shot punches through deeper
        int radius = amount >= 8 ? 1 : 0;  // a heavy shot drills a wider hole
        return DamageEngine.carve(data, hit.part, hit.x, hit.y, hit.z, hit.dx, hit.dy, hit.dz, amount, depth, radius);
    }

    // =========================================================================
    // Explosions: shrapnel scatters randomly — many small chips rather than one
    // clean hole.
    // =========================================================================

    private static int explosionCarve(ServerPlayer player, PlayerVoxelData data, boolean slim, float amount) {
        // Example: 10 damage gives 16 pieces; 2 damage is raised to 4, and 18.75 or more caps at
        // 30.
        int pieces = Mth.clamp((int) (amount * 1.6f), 4, 30);
        int removed = 0;
        for (int i = 0; i < pieces; i++) {
            BodyPart part = BodyPart.VALUES[player.getRandom().nextInt(BodyPart.VALUES.length)];
            int w = part.width(slim), h = part.height(slim), d = part.depth(slim);
            int gx = player.getRandom().nextInt(w);
            int gy = player.getRandom().nextInt(h);
            int gz = player.getRandom().nextInt(d);
            // Armour covering the spot takes the shrapnel instead, without
            // losing durability.
            int result = trySoak(player, data, part, gx, gy, gz, amount, false);
            if (result >= 0) {
                removed += result;
                continue;
            }
            // Aim the small cavity toward part centre.
            float dx = (w - 1) * 0.5f - gx;
            float dy = (h - 1) * 0.5f - gy;
            float dz = (d - 1) * 0.5f - gz;
            removed += DamageEngine.carve(data, part, gx, gy, gz, dx, dy, dz, amount, 3, 1);
        }
        return removed;
    }

    // =========================================================================
    // Sustained damage sources: fire and freezing singe / frostbite random spots.
    // =========================================================================

    private static void burnCarve(ServerPlayer player, PlayerVoxelData data, boolean slim, float amount) {
        // The cast truncates: 2.9 damage singes 2 spots, anything below 1 still singes 1. The
        // scorch result is not checked, which is why the caller always syncs.
        int spots = Mth.clamp((int) amount, 1, 10);
        for (int i = 0; i < spots; i++) {
            BodyPart part = BodyPart.VALUES[player.getRandom().nextInt(BodyPart.VALUES.length)];
            int x = player.getRandom().nextInt(part.width(slim));
            int y = player.getRandom().nextInt(part.height(slim));
            int z = player.getRandom().nextInt(part.depth(slim));
            DamageEngine.scorch(data, part, x, y, z);
        }
    }

    private static void freezeCarve(ServerPlayer player, PlayerVoxelData data, boolean slim, float amount) {
        // Example: 4 damage frosts 6 spots; the cap is 12.
        int spots = Mth.clamp((int) (amount * 1.5f), 1, 12);
        for (int i = 0; i < spots; i++) {
            BodyPart part = BodyPart.VALUES[player.getRandom().nextInt(BodyPart.VALUES.length)];
            int x = player.getRandom().nextInt(part.width(slim));
            int y = player.getRandom().nextInt(part.height(slim));
            int z = player.getRandom().nextInt(part.depth(slim));
            DamageEngine.scorch(data, part, x, y, z);
        }
    }

    private static int drownCarve(ServerPlayer player, PlayerVoxelData data, boolean slim, float amount) {
        // Drowning only hurts the head: a few small cavities up top.
        int punches = Mth.clamp((int) amount, 1, 4);
        int removed = 0;
        for (int i = 0; i < punches; i++) {
            int x = player.getRandom().nextInt(BodyPart.HEAD.width(slim));
            int y = player.getRandom().nextInt(BodyPart.HEAD.height(slim));
            int z = player.getRandom().nextInt(BodyPart.HEAD.depth(slim));
            float dx = BodyPart.HEAD.width(slim) * 0.5f - x;
            float dz = BodyPart.HEAD.depth(slim) * 0.5f - z;
            removed += DamageEngine.carve(data, BodyPart.HEAD, x, y, z, dx, 0, dz, amount, 1, 1);
        }
        return removed;
    }

    // =========================================================================
    // Falls: a fall knocks random sub-voxels off the legs, limited to the lower
    // half of each leg (the part that hits the ground).
    // =========================================================================

    private static int fallCarve(ServerPlayer player, PlayerVoxelData data, boolean slim, float amount) {
        // Falls set cells straight to REMOVED without consulting armour or DamageEngine, so boots
        // do not soften them.
        int hits = Math.min(12, Math.max(1, (int) amount));
        int removed = 0;
        BodyPart[] legs = {BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG};
        for (int i = 0; i < hits; i++) {
            BodyPart leg = legs[player.getRandom().nextInt(legs.length)];
            VoxelGrid grid = data.grid(leg);
            int x = player.getRandom().nextInt(leg.width(slim));
            int z = player.getRandom().nextInt(leg.depth(slim));
            int h = leg.height(slim);
            // Only the lower half of the leg (h-1 is the foot end).
            int y = h - 1 - player.getRandom().nextInt(Math.max(1, h / 2));
            // Landing on an already removed cell does nothing and is not counted, so the result
            // can be below hits.
            if (grid.get(x, y, z, slim) != VoxelState.REMOVED) {
                grid.set(x, y, z, slim, VoxelState.REMOVED);
                removed++;
            }
        }
        return removed;
    }

    // =========================================================================
    // Armour: each armour piece keeps its own little grid (see {@link ArmorGrids}).
    // Hits on worn gear crater that grid; once a cell is punched through, the
    // body behind it is wounded, and once enough of a part's cells are gone the
    // piece stops protecting that part.
    // =========================================================================

    /**
     * Soaks a targeted hit with whatever armour covers that spot. Returns the
     * number of body voxels the blow reached (0 included) when armour took the
     * hit and the effect must NOT continue to the body; returns {@code -1} when
     * no gear covers the spot.
     */
    private static int armorSoak(ServerPlayer player, PlayerVoxelData data, Hit hit, float amount) {
        return trySoak(player, data, hit.part, hit.x, hit.y, hit.z, amount, true);
    }

    /**
     * Routes a sub-voxel hit to the armour covering it, if any.
     *
     * <ul>
     *   <li>HEAD → helmet.</li>
     *   <li>BODY → chestplate, with rows from {@link #LEGGINGS_WAIST_Y} down
     *       going to the leggings first when they are worn.</li>
     *   <li>Arms → chestplate.</li>
     *   <li>Legs → rows from {@link #BOOT_LEG_Y} down go to the boots first when
     *       worn, then the leggings; other rows go to the leggings, else the boots.</li>
     * </ul>
     * Returns the number of body voxels the blow reached (0 included) when the
     * armour was hit, and {@code -1} when no gear covers this spot, letting the
     * effect continue to the body. Durability is only worn when
     * {@code wearDurability} is set.
     */
    private static int trySoak(ServerPlayer player, PlayerVoxelData data, BodyPart part,
                               int hx, int hy, int hz, float amount, boolean wearDurability) {
        return switch (part) {
            // A switch expression over the enum must cover every constant, so a new BodyPart fails
            // to compile until it is mapped to armour here.
            case HEAD -> soakPiece(player, data, EquipmentSlot.HEAD, part, hx, hy, hz, amount, wearDurability);
            case BODY -> soakBody(player, data, part, hx, hy, hz, amount, wearDurability);
            case LEFT_ARM, RIGHT_ARM -> soakPiece(player, data, EquipmentSlot.CHEST, part, hx, hy, hz, amount, wearDurability);
            case LEFT_LEG, RIGHT_LEG -> soakLegPiece(player, data, part, hx, hy, hz, amount, wearDurability);
        };
    }

    /** Waist area: the leggings cover the lower rows, the chestplate covers the rest. */
    private static int soakBody(ServerPlayer player, PlayerVoxelData data, BodyPart part,
                                int hx, int hy, int hz, float amount, boolean wearDurability) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
        // Rows grow downward, so hy >= 7 is the lower waist.
        if (hy >= LEGGINGS_WAIST_Y && isArmor(legs)) {
            int r = soakPiece(player, data, EquipmentSlot.LEGS, part, hx, hy, hz, amount, wearDurability);
            if (r >= 0) return r;
            // Leggings didn't take it: the chestplate may still catch the blow.
            return isArmor(chest)
                ? soakPiece(player, data, EquipmentSlot.CHEST, part, hx, hy, hz, amount, wearDurability)
                : -1;
        }
        return isArmor(chest)
            ? soakPiece(player, data, EquipmentSlot.CHEST, part, hx, hy, hz, amount, wearDurability)
            : -1;
    }

    /** Leg area: boots cover the lower rows, leggings cover the rest of the leg. */
    private static int soakLegPiece(ServerPlayer player, PlayerVoxelData data, BodyPart part,
                                    int hx, int hy, int hz, float amount, boolean wearDurability) {
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
        // Leg rows from BOOT_LEG_Y down go to the boots first.
        if (hy >= BOOT_LEG_Y && isArmor(boots)) {
            int r = soakPiece(player, data, EquipmentSlot.FEET, part, hx, hy, hz, amount, wearDurability);
            if (r >= 0) return r;
            // Boots didn't take it: the leggings may still catch the blow.
            return isArmor(legs)
                ? soakPiece(player, data, EquipmentSlot.LEGS, part, hx, hy, hz, amount, wearDurability)
                : -1;
        }
        // Upper leg rows prefer the leggings, with the boots as fallback.
        if (isArmor(legs)) return soakPiece(player, data, EquipmentSlot.LEGS, part, hx, hy, hz, amount, wearDurability);
        return isArmor(boots)
            ? soakPiece(player, data, EquipmentSlot.FEET, part, hx, hy, hz, amount, wearDurability)
            : -1;
    }

    private static boolean isArmor(ItemStack stack) {
        return stack.getItem() instanceof ArmorItem;
    }

    /**
     * Lets the armour in {@code slot} take the hit, if it is damageable, not
     * broken on this part and not punched through at the hit cell. Returns the
     * number of body voxels wounded behind the plate, or {@code -1} when the
     * piece doesn't soak the hit.
     */
    private static int soakPiece(ServerPlayer player, PlayerVoxelData data, EquipmentSlot slot,
                                 BodyPart part, int hx, int hy, int hz, float amount, boolean wearDurability) {
        ItemStack armor = player.getItemBySlot(slot);
        // Armour that cannot take damage never soaks, so such a hit goes to the body.
        if (!isArmor(armor) || !armor.isDamageableItem()) return -1;
        // A piece that has lost too much of this part stops protecting it.
        if (armorPartBroken(armor, part)) return -1;
        // Punched all the way through at this cell: the blow reaches the body.
        if (punchedThrough(armor, part, hx, hy, hz)) return -1;
        if (wearDurability) {
            // Durability loss scales with the blow.
            armor.hurtAndBreak(Math.max(1, (int) Math.ceil(amount * 0.5f)), player, slot);
        }
        return damageArmorVoxels(player, data, armor, part, hx, hy, hz, amount);
    }

    /** Does this piece have a grid with the cell at (hx, hy, hz) of {@code part} fully destroyed? */
    private static boolean punchedThrough(ItemStack armor, BodyPart part, int hx, int hy, int hz) {
        var comp = armor.get(ModComponents.ARMOR_VOXELS.get());
        if (comp == null || comp.isEmpty()) return false;
        int w = part.width(false), h = part.height(false), d = part.depth(false);
        // A cell outside the wide-model grid counts as not punched through, so the armour still
        // soaks it.
        if (hx < 0 || hx >= w || hy < 0 || hy >= h || hz < 0 || hz >= d) return false;
        return ArmorGrids.state(comp.data(), part, hx, hy, hz) == ArmorGrids.DESTROYED;
    }

    /** True once the piece has lost enough of its own voxels on this part to stop soaking blows. */
    private static boolean armorPartBroken(ItemStack armor, BodyPart part) {
        var comp = armor.get(ModComponents.ARMOR_VOXELS.get());
        return comp != null && !comp.isEmpty()
                && ArmorGrids.destroyedFraction(comp.data(), part) >= ARMOR_BREAK_FRACTION;
    }

    /**
     * Damages one armour grid: a small contiguous patch around the impact cell, each
     * cell advancing one or two steps. Sends the change and returns how many body
     * voxels were wounded through newly opened holes.
     */
    private static int damageArmorVoxels(ServerPlayer player, PlayerVoxelData data, ItemStack armor,
                                         BodyPart part, int hx, int hy, int hz, float amount) {
        var comp = armor.get(ModComponents.ARMOR_VOXELS.get());
        // A missing component means the piece has never been hit; it starts from an intact grid.
        byte[] grid = comp != null ? comp.data() : ArmorGrids.intact();
        // A small crater of 1-8 cells; a hard blow advances each cell two steps.
        int count = Mth.clamp((int) Math.ceil(amount * 0.5f), 1, 8);
        int steps = amount >= 8 ? 2 : 1;
        int punched = advanceArmorCrater(grid, part, data, data.isSlim(), hx, hy, hz, count, steps);
        armor.set(ModComponents.ARMOR_VOXELS.get(), new ArmorGrids.Data(grid));
        player.inventoryMenu.broadcastChanges();
        return punched;
    }

    /** Breadth-first patch around the impact cell; every cell advances {@code steps}
     * times (fully destroyed cells are skipped and don't count). Every cell that
     * becomes fully destroyed wounds the body behind the plate. Returns how many
     * body voxels were wounded. */
    private static int advanceArmorCrater(byte[] grid, BodyPart part, PlayerVoxelData data, boolean slim,
                                          int hx, int hy, int hz, int count, int steps) {
        // Armour grids always use the wide-model dimensions, whatever the player's skin, so a cell
        // here can lie outside a slim arm; woundBodyBehind clamps it back.
        int w = part.width(false), h = part.height(false), d = part.depth(false);
        boolean[] seen = new boolean[w * h * d];
        int[] queue = new int[w * h * d];
        int head = 0, tail = 0, punched = 0;
        final int[] dx = {1, -1, 0, 0, 0, 0}, dy = {0, 0, 1, -1, 0, 0}, dz = {0, 0, 0, 0, 1, -1};
        // Armour cells are flattened as (y*d + z)*w + x using the wide-model size. Example with
        // w=8, d=4 and cell x=2, y=3, z=1: (12+1)*8+2 = 106, and 106%8 = 2, 106/8 = 13, 13/4 = 3,
        // 13%4 = 1 give x, y and z back.
        int start = (hy * d + hz) * w + hx;
        seen[start] = true;
        queue[tail++] = start;
        while (head < tail && count > 0) {
            int cell = queue[head++];
            int x = cell % w, y = (cell / w) / d, z = (cell / w) % d;
            // Cells already DESTROYED use none of the count but still spread the
            // search, so a crater can reach past an existing hole.
            if (ArmorGrids.state(grid, part, x, y, z) != ArmorGrids.DESTROYED) {
                for (int s = 0; s < steps; s++) ArmorGrids.advance(grid, part, x, y, z);
                if (ArmorGrids.state(grid, part, x, y, z) == ArmorGrids.DESTROYED) {
                    // The hole opened in the plate lets the blow reach the body layer.
                    punched += woundBodyBehind(data, part, x, y, z, slim);
                }
                count--;
            }
            for (int i = 0; i < dx.length; i++) {
                int nx = x + dx[i], ny = y + dy[i], nz = z + dz[i];
                if (nx < 0 || nx >= w || ny < 0 || ny >= h || nz < 0 || nz >= d) continue;
                int ncell = (ny * d + nz) * w + nx;
                if (seen[ncell]) continue;
                seen[ncell] = true;
                queue[tail++] = ncell;
            }
        }
        return punched;
    }

    /**
     * A blow that broke through worn armour plate carries its force onward to the
     * body: the voxel at the same (clamped) grid coordinates behind the armour
     * advances one damage state. Returns the number of cells that advanced (0 or 1).
     */
    private static int woundBodyBehind(PlayerVoxelData data, BodyPart part, int hx, int hy, int hz, boolean slim) {
        // Armour coordinates use wide-model sizes; the body grid may be narrower for slim arms, so
        // the cell is clamped into it.
        hx = clamp(hx, part.width(slim));
        hy = clamp(hy, part.height(slim));
        hz = clamp(hz, part.depth(slim));
        VoxelGrid grid = data.grid(part);
        VoxelState cur = grid.get(hx, hy, hz, slim);
        VoxelState next = cur.next();
        // A cell already at its last state is left alone and not counted.
        if (next == cur) return 0;
        grid.set(hx, hy, hz, slim, next);
        return 1;
    }

    /** Worn Mending-enchanted armour pieces regrow some damaged cells each regen interval. */
    private static boolean regrowWornArmor(ServerPlayer player) {
        Holder<Enchantment> mending = player.level().registryAccess().holderOrThrow(Enchantments.MENDING);
        boolean changed = false;
        for (EquipmentSlot slot : new EquipmentSlot[]
            {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack armor = player.getItemBySlot(slot);
            if (!(armor.getItem() instanceof ArmorItem)) continue;
            if (EnchantmentHelper.getTagEnchantmentLevel(mending, armor) <= 0) continue;
            changed |= regrowArmor(armor, player);
        }
        return changed;
    }

    /** Heals up to two damaged cells of a piece's grid, trying at most sixteen random spots. */
    private static boolean regrowArmor(ItemStack armor, ServerPlayer player) {
        var comp = armor.get(ModComponents.ARMOR_VOXELS.get());
        // An intact grid has nothing to heal.
        if (comp == null || comp.isEmpty() || comp.isIntact()) return false;
        byte[] grid = comp.data();
        int healed = 0;
        // Sixteen random tries, at most two heals; a nearly whole grid often heals nothing in one
        // interval.
        for (int i = 0; i < 16 && healed < 2; i++) {
            BodyPart part = ArmorGrids.PARTS[player.getRandom().nextInt(ArmorGrids.PARTS.length)];
            int x = player.getRandom().nextInt(part.width(false));
            int y = player.getRandom().nextInt(part.height(false));
            int z = player.getRandom().nextInt(part.depth(false));
            if (ArmorGrids.damaged(grid, part, x, y, z)) {
                ArmorGrids.heal(grid, part, x, y, z);
                healed++;
            }
        }
        if (healed > 0) {
            armor.set(ModComponents.ARMOR_VOXELS.get(), new ArmorGrids.Data(grid));
            player.inventoryMenu.broadcastChanges();
            return true;
        }
        return false;
    }

    // =========================================================================
    // Death prevention: a totem, when held, restores health instead of killing.
    // =========================================================================

    private static boolean tryTotem(ServerPlayer player, PlayerVoxelData data) {
        // The main hand is checked before the off hand.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                // max(1, ...) guarantees at least 1 health even if max health is below 1.
                player.setHealth(Math.max(1f, player.getMaxHealth()));
                // Amplifier 1 is level II; 900 ticks is 45 seconds.
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                player.level().broadcastEntityEvent(player, (byte) 35); // totem particle burst
                data.resetAll(); // a freshly-saved body
                return true;
            }
        }
        return false;
    }

    // =========================================================================
    // Tick-based world responses + passive regeneration.
    // =========================================================================

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // 20 ticks is once a second at the normal tick rate.
        if (event.getServer().getTickCount() % REGEN_INTERVAL_TICKS != 0) return;

        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            // Creative/spectator players stay whole — no status damage, no regen ticks.
            if (player.isCreative() || player.isSpectator()) continue;

            PlayerVoxelData data = player.getData(ModAttachments.PLAYER_VOXEL_DATA.get());
            // Shatter held shields whose plate is gouged out, regrow worn Mending
            // armour, and regrow held Mending shields while not in use.
            breakBrokenHeldShields(player);
            regrowWornArmor(player);
            // A raised shield does not regrow while blocking.
            if (!player.isUsingItem()) healHeldShields(player);
            // This tracks only the body grid; shield and armour changes are sent through
            // broadcastChanges.
            boolean changed = false;

            if (player.hasEffect(MobEffects.POISON)) {
                // Poison singes two random spots per interval.
                changed |= statusScorch(player, data, data.isSlim(), 2);
            }
            if (player.hasEffect(MobEffects.WITHER)) {
                changed |= statusCorrode(player, data, data.isSlim());
            }

            // Passive regeneration: not recently hurt and well-fed.
            if (player.hurtTime <= 0 && player.getFoodData().getFoodLevel() >= 18) {
                changed |= regenerate(data);
            }

            if (changed) {
                player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
                // Poison or wither can also cross the death threshold; resolve it
                // like any other fatal hit so a held totem still saves the player.
                if (data.totalRemovedFraction() >= BODY_DEATH_FRACTION) {
                    if (tryTotem(player, data)) {
                        player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
                    } else {
                        player.setHealth(0);
                    }
                }
            }
        }
    }

    private static boolean statusScorch(ServerPlayer player, PlayerVoxelData data, boolean slim, int spots) {
        boolean changed = false;
        for (int i = 0; i < spots; i++) {
            BodyPart part = BodyPart.VALUES[player.getRandom().nextInt(BodyPart.VALUES.length)];
            int x = player.getRandom().nextInt(part.width(slim));
            int y = player.getRandom().nextInt(part.height(slim));
            int z = player.getRandom().nextInt(part.depth(slim));
            changed |= DamageEngine.scorch(data, part, x, y, z);
        }
        return changed;
    }

    private static boolean statusCorrode(ServerPlayer player, PlayerVoxelData data, boolean slim) {
        BodyPart part = BodyPart.VALUES[player.getRandom().nextInt(BodyPart.VALUES.length)];
        int x = player.getRandom().nextInt(part.width(slim));
        int y = player.getRandom().nextInt(part.height(slim));
        int z = player.getRandom().nextInt(part.depth(slim));
        // Wither eats one small cavity at a random spot.
        return DamageEngine.carve(data, part, x, y, z, 0, 1, 0, 1f, 1, 0) > 0;
    }

    /** Up to this many damaged voxels heal per regen interval. */
    private static final int REGEN_BUDGET_PER_TICK = 2;

    /**
     * Heals the first few RED / DARK_RED sub-voxels found, scanning the parts in
     * order, one step each.
     * @return true if anything healed.
     */
    private static boolean regenerate(PlayerVoxelData data) {
        // The budget is spent in part order, then row, depth and column, so earlier parts heal
        // first; REMOVED cells never regrow here.
        boolean slim = data.isSlim();
        int budget = REGEN_BUDGET_PER_TICK;
        for (BodyPart part : BodyPart.VALUES) {
            VoxelGrid grid = data.grid(part);
            int h = part.height(slim), d = part.depth(slim), w = part.width(slim);
            for (int y = 0; y < h && budget > 0; y++) {
                for (int z = 0; z < d && budget > 0; z++) {
                    for (int x = 0; x < w && budget > 0; x++) {
                        VoxelState s = grid.get(x, y, z, slim);
                        if (s == VoxelState.RED || s == VoxelState.DARK_RED) {
                            // Each cell heals one step per interval.
                            grid.set(x, y, z, slim, s.heal());
                            budget--;
                        }
                    }
                }
            }
        }
        // True when at least one cell healed.
        return budget < REGEN_BUDGET_PER_TICK;
    }

    /** World position → this body's model space. */
    private static Vector3f toModelSpace(Vec3 world, ServerPlayer player, Quaternionf toModel) {
        Vector3f lp = new Vector3f(
            (float) (world.x - player.getX()),
            (float) (world.y - player.getY()),
            (float) (world.z - player.getZ()));
        lp.rotate(toModel);
        // Negating x and y matches the model's axes, where y grows downward.
        lp.set(-lp.x, -lp.y, lp.z);
        lp.div(MODEL_SCALE);
        // Example: a point at the player's feet gives y = (0 / 0.9375 + 1.501) * 16 ≈ 24.0 model
        // units; higher points get smaller y.
        lp.y += MODEL_Y_OFFSET;
        lp.mul(16.0f); // blocks → the 16-per-block sub-voxel units of the model grid
        return lp;
    }

    /**
     * Directions get the same rotation and flip as points but no offset or scale, and are
     * normalized so a ray's t counts model units.
     */
    private static Vector3f toModelDir(Vec3 dir, Quaternionf toModel) {
        Vector3f ld = new Vector3f((float) dir.x, (float) dir.y, (float) dir.z);
        ld.rotate(toModel);
        ld.set(-ld.x, -ld.y, ld.z);
        return ld.normalize();
    }

    // ---- ray → body part intersection ----

    private record Hit(BodyPart part, int x, int y, int z, float dx, float dy, float dz,
                       Vector3f point, Matrix4f inv, float t) {}

    /** Nearest part hit by the ray, testing each in its own (pose-transformed) frame. */
    private static Hit raycastParts(Vector3f origin, Vector3f dir, boolean slim, Matrix4f[] pose) {
        // Precise pass first; if that misses everything, a second pass lets the
        // ray land within one sub-voxel of a part.
        Hit hit = raycastParts(origin, dir, slim, pose, 0f);
        // The widened pass runs only when the precise pass misses every part.
        return hit != null ? hit : raycastParts(origin, dir, slim, pose, HITBOX_FORGIVE);
    }

    private static Hit raycastParts(Vector3f origin, Vector3f dir, boolean slim,
                                    Matrix4f[] pose, float expand) {
        final float maxT = REACH_BLOCKS * 16f; // blocks → model units
        Hit best = null;
        float bestT = Float.MAX_VALUE;
        for (BodyPart part : BodyPart.VALUES) {
            Matrix4f inv = new Matrix4f(pose[part.ordinal()]).invert();
            Vector3f o = inv.transformPosition(new Vector3f(origin));
            Vector3f d = inv.transformDirection(new Vector3f(dir)); // direction only — keeps t correct
            float t = rayBox(o, d, part, slim, expand);
            // Parts farther than 4 * 16 = 64 model units are ignored; on equal t the part earlier
            // in BodyPart.VALUES keeps the hit.
            if (t < 0 || t > maxT || t >= bestT) continue;
            bestT = t;
            Vector3f hp = new Vector3f(d).mul(t).add(o);
            // Hits in the forgiving margin fall just outside the box; clamping maps them to the
            // nearest border cell.
            int x = clamp((int) Math.floor(hp.x - part.minX(slim)), part.width(slim));
            int y = clamp((int) Math.floor(hp.y - part.minY(slim)), part.height(slim));
            int z = clamp((int) Math.floor(hp.z - part.minZ(slim)), part.depth(slim));
            // Normalized only after hp is computed, so hp uses the same t that rayBox returned.
            d.normalize();
            best = new Hit(part, x, y, z, d.x, d.y, d.z, hp, inv, t);
        }
        return best;
    }

    private static int clamp(int v, int size) {
        // Out-of-range indices go to the nearest edge: clamp(-2, 12) = 0, clamp(15, 12) = 11.
        return v < 0 ? 0 : Math.min(v, size - 1);
    }

    /** Ray vs. axis-aligned box in the part's local pixel space. Returns t, or -1 on miss. */
    private static float rayBox(Vector3f o, Vector3f d, BodyPart part, boolean slim, float expand) {
        float[] lo = {part.minX(slim) - expand, part.minY(slim) - expand, part.minZ(slim) - expand};
        float[] hi = {part.minX(slim) + part.width(slim) + expand,
                      part.minY(slim) + part.height(slim) + expand,
                      part.minZ(slim) + part.depth(slim) + expand};
        float[] oo = {o.x, o.y, o.z};
        float[] dd = {d.x, d.y, d.z};
        // tmin starts at 0, so an origin inside the box returns 0 and boxes lying wholly behind
        // the origin are missed.
        float tmin = 0f;
        float tmax = Float.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            // A ray parallel to an axis misses unless its origin already lies within that slab;
            // this also avoids dividing by a near-zero component.
            if (Math.abs(dd[i]) < 1e-6f) {
                if (oo[i] < lo[i] || oo[i] > hi[i]) return -1f;
            } else {
                float t1 = (lo[i] - oo[i]) / dd[i];
                float t2 = (hi[i] - oo[i]) / dd[i];
                if (t1 > t2) { float tmp = t1; t1 = t2; t2 = tmp; }
                tmin = Math.max(tmin, t1);
                tmax = Math.min(tmax, t2);
                if (tmin > tmax) return -1f;
            }
        }
        return tmin;
    }
}
