// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.inventory;

/** The player's open inventory screen on the server; here nothing watches it, so there is nothing to send. */
public class InventoryMenu {
    public void broadcastChanges() {}
}
