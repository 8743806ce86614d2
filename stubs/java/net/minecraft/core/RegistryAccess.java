// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import java.util.Map;

/** The data-driven registries of a world; here only the enchantments the mod looks up. */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Holder<?>> holders = Map.of(Enchantments.MENDING, Holder.direct(new Enchantment()));

    @SuppressWarnings("unchecked")
    public <T> Holder<T> holderOrThrow(ResourceKey<T> key) {
        Holder<?> holder = holders.get(key);
        if (holder == null) throw new IllegalStateException("Missing registry entry " + key);
        return (Holder<T>) holder;
    }
}
