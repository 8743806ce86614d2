/*
 * Registers two client-only hooks on the mod event bus during client setup. One is a GUI layer
 * stacked above every other layer, which hands each frame's graphics to VoxelHud.render. The other
 * is a custom item renderer for the vanilla shield, supplied by VoxelShieldRenderer.get.
 */
package com.alrotia.voxeldamage.client;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/** Client setup: the HUD paper doll and the voxel shield renderer. */
@EventBusSubscriber(modid = "voxeldamage", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    private ClientModEvents() {}

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // The layer lambda drops the frame delta, so VoxelHud.render receives only the graphics.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("voxeldamage", "voxel_hud"),
                (graphics, delta) -> VoxelHud.render(graphics));
    }

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // The anonymous extension overrides only getCustomRenderer, so every other client
        // behaviour of the shield keeps the interface defaults.
        event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return VoxelShieldRenderer.get();
            }
        }, Items.SHIELD);
    }
}
