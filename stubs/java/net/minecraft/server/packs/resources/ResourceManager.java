// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Reads assets/<namespace>/<path> from the classpath, as the game reads its resource packs. */
public class ResourceManager {
    public InputStream open(ResourceLocation location) throws IOException {
        String file = "assets/" + location.namespace() + "/" + location.path();
        InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(file);
        if (in == null) throw new FileNotFoundException(file);
        return in;
    }
}
