// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** Where a received payload came from, and how to get back onto the main thread. */
public interface IPayloadContext {
    void enqueueWork(Runnable work);

    Player player();
}
