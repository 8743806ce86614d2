// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.core;

public interface HolderLookup {
    /** What registries a save or load may look things up in. */
    interface Provider {}
}
