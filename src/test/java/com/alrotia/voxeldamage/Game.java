package com.alrotia.voxeldamage;

import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/** The mod loaded once, and a fresh single-player world with one player at the origin facing +z. */
final class Game {
    final MinecraftServer server = new MinecraftServer();
    final ServerPlayer player;

    Game() {
        this(new GameProfile(new UUID(0, 1), "Steve"));
    }

    Game(GameProfile profile) {
        ModLoader.load();
        player = server.login(profile);
        player.getRandom().setSeed(7);
    }

    PlayerVoxelData data() {
        return player.getData(ModAttachments.PLAYER_VOXEL_DATA.get());
    }

    /** How many of the body's voxels are wounded or removed. */
    int damaged() {
        int n = 0;
        for (BodyPart part : BodyPart.VALUES) n += data().grid(part).damagedCount();
        return n;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** A mob standing at (x, 0, z) whose eyes look at the given point. */
    LivingEntity mobAt(double x, double z, Vec3 target) {
        LivingEntity mob = new LivingEntity(server.overworld());
        mob.setPos(x, 0, z);
        Vec3 d = target.subtract(mob.getEyePosition());
        mob.yHeadRot = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
        mob.setXRot((float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
        return mob;
    }

    /** A mob 1.2 blocks in front of the player, holding the item, strikes at the target point. */
    LivingEntity strike(Item weapon, Vec3 target, float amount) {
        LivingEntity mob = mobAt(target.x, 1.2, target);
        mob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(weapon));
        player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, mob), amount);
        return mob;
    }
}
