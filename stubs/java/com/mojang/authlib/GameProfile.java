// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(UUID id, String name) {
        this.id = id;
    }

    public UUID getId() { return id; }
    public PropertyMap getProperties() { return properties; }
}
