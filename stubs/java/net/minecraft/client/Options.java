// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client;

public class Options {
    /** F1: the GUI is hidden. */
    public boolean hideGui;
}
