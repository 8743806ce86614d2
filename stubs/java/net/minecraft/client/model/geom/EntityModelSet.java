// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client.model.geom;

/** The baked entity models; the stand-in has none. */
public class EntityModelSet {}
