package com.alrotia.voxeldamage;

import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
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
}
