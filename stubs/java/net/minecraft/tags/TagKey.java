// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** The name of a group of registry entries (items, damage types). */
public record TagKey<T>(ResourceLocation location) {
    public static <T> TagKey<T> create(String path) { return new TagKey<>(ResourceLocation.withDefaultNamespace(path)); }
}
