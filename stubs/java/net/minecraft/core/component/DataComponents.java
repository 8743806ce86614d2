// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.core.component;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<BannerPatternLayers> BANNER_PATTERNS = DataComponentType.<BannerPatternLayers>builder().build();
    public static final DataComponentType<DyeColor> BASE_COLOR = DataComponentType.<DyeColor>builder().build();
}
