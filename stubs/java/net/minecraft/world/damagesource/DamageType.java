// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;

import java.util.Set;

/** A kind of damage and the tags the game's data puts it in. */
public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {}
