// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;

/** A world on the server or its copy on the client. */
public class Level {
    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();

    private final boolean clientSide;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
    public RegistryAccess registryAccess() { return REGISTRY_ACCESS; }

    /** Tells watching clients that something happened to an entity (35: a totem was used). */
    public void broadcastEntityEvent(Entity entity, byte event) {}
}
