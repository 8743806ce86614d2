// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client;

/** How far into the current tick a frame is drawn. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
