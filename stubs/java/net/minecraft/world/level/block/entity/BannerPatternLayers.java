// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.item.DyeColor;

import java.util.List;

/** The patterns painted on a banner or shield, bottom first. */
public record BannerPatternLayers(List<Layer> layers) {
    public static final BannerPatternLayers EMPTY = new BannerPatternLayers(List.of());

    public record Layer(String pattern, DyeColor color) {}
}
