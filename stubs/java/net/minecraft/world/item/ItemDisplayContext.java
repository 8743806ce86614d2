// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, GUI }
