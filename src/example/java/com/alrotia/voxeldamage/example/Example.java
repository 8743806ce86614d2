package com.alrotia.voxeldamage.example;

import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;

/**
 * The mod in the stand-in game: a player logs in, a sword-wielding mob in front of them strikes
 * at their chest, the server ticks for a second, and the result is printed.
 */
public final class Example {

    private Example() {}

    public static void main(String[] args) {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.login(new GameProfile(UUID.fromString("6a1f0c52-3d1e-4b8a-9f6e-2c4d5b7a8e90"), "Steve"));

        // 1.2 blocks in front of the player (who faces +z), facing them and looking 20 degrees down.
        LivingEntity attacker = new LivingEntity(server.overworld());
        attacker.setPos(0, 0, 1.2);
        attacker.yHeadRot = 180;
        attacker.setXRot(20);
        attacker.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        player.hurt(new DamageSource(DamageTypes.MOB_ATTACK, attacker), 6f);
        for (int i = 0; i < 20; i++) server.tick();

        PlayerVoxelData data = player.getData(ModAttachments.PLAYER_VOXEL_DATA.get());
        System.out.printf("Voxels removed: %d of %d%n", data.totalRemoved(), data.totalVolume());
        for (BodyPart part : BodyPart.VALUES) {
            System.out.printf("  %-9s %3d removed, %3d wounded%n", part, data.grid(part).removedCount(),
                    data.grid(part).damagedCount() - data.grid(part).removedCount());
        }
        System.out.println("Health: " + player.getHealth() + " of " + player.getMaxHealth());
        System.out.println("HUD integrity: " + Minecraft.getInstance().renderGui(0, 0).texts().get(0).text());
    }
}
