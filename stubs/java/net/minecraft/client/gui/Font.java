// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client.gui;

/** The GUI font: every character 6 pixels wide. */
public class Font {
    public int width(String text) { return text.length() * 6; }
}
