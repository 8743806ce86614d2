// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.item;

public enum DyeColor { WHITE, RED, BLUE, BLACK }
