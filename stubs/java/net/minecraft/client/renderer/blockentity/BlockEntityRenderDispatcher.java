// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client.renderer.blockentity;

/** Draws block entities; the stand-in draws none. */
public class BlockEntityRenderDispatcher {}
