// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
