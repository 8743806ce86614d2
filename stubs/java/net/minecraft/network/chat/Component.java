// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.network.chat;

/** A piece of text shown to the player, by its translation key. */
public record Component(String key) {
    public static Component translatable(String key) { return new Component(key); }
}
