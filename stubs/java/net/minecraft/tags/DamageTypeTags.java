// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    /**
     * These keys name only a path in the default namespace, with no registry, unlike the game's
     * TagKey, which also names the damage type registry.
     */
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.create("bypasses_invulnerability");
    public static final TagKey<DamageType> BYPASSES_SHIELD = TagKey.create("bypasses_shield");
    public static final TagKey<DamageType> IS_FALL = TagKey.create("is_fall");
    public static final TagKey<DamageType> IS_EXPLOSION = TagKey.create("is_explosion");
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.create("is_projectile");
    public static final TagKey<DamageType> IS_FIRE = TagKey.create("is_fire");
    public static final TagKey<DamageType> IS_FREEZING = TagKey.create("is_freezing");
    public static final TagKey<DamageType> IS_DROWNING = TagKey.create("is_drowning");
}
