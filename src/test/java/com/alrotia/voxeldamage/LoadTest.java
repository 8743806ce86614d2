/*
 * Boots one world and checks that loading the mod registered its item, its two item-grid
 * components, the player attachment, the heal payload, the HUD layer and the shield renderer. It
 * then checks that a damage event posted to the game bus comes back with its amount cleared.
 */
package com.alrotia.voxeldamage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrotia.voxeldamage.client.VoxelShieldRenderer;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.ModComponents;
import com.alrotia.voxeldamage.item.ModItems;
import com.alrotia.voxeldamage.net.HealPartPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void loadingRegistersEverythingAndHooksTheGameBus() {
        Game game = new Game();
        assertNotNull(ModItems.BANDAGE.get());
        assertNotNull(ModComponents.SHIELD_VOXELS.get());
        assertNotNull(ModComponents.ARMOR_VOXELS.get());
        assertNotNull(ModAttachments.PLAYER_VOXEL_DATA.get());
        assertNotNull(PayloadRegistrar.toServer(HealPartPayload.TYPE));
        assertTrue(Minecraft.getInstance().guiLayers.layers
                .containsKey(ResourceLocation.fromNamespaceAndPath("voxeldamage", "voxel_hud")));
        // This compares identity, not equality: the vanilla shield must hand out the very renderer
        // instance the mod exposes.
        assertSame(VoxelShieldRenderer.get(), IClientItemExtensions.of(Items.SHIELD).getCustomRenderer());

        // A 5-point magic hit posted straight to the bus leaves with 0, which shows the mod's
        // listener is subscribed and zeroes the vanilla amount.
        LivingIncomingDamageEvent hit = NeoForge.EVENT_BUS.post(
                new LivingIncomingDamageEvent(game.player, new DamageSource(DamageTypes.MAGIC), 5f));
        assertEquals(0f, hit.getAmount());
    }
}
