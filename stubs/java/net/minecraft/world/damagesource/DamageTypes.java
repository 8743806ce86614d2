// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

import java.util.Set;

/** The kinds of damage the mod tells apart, with the tags it reads. */
public final class DamageTypes {
    private DamageTypes() {}

    public static final DamageType MOB_ATTACK = type("mob");
    public static final DamageType ARROW = type("arrow", DamageTypeTags.IS_PROJECTILE);
    public static final DamageType EXPLOSION = type("explosion", DamageTypeTags.IS_EXPLOSION);
    public static final DamageType IN_FIRE = type("inFire", DamageTypeTags.IS_FIRE);
    public static final DamageType FREEZE = type("freeze", DamageTypeTags.IS_FREEZING);
    public static final DamageType DROWN = type("drown", DamageTypeTags.IS_DROWNING);
    public static final DamageType FALL = type("fall", DamageTypeTags.IS_FALL);
    public static final DamageType MAGIC = type("magic");
    public static final DamageType SONIC_BOOM = type("sonic_boom", DamageTypeTags.BYPASSES_SHIELD);
    public static final DamageType FELL_OUT_OF_WORLD = type("outOfWorld", DamageTypeTags.BYPASSES_INVULNERABILITY);

    @SafeVarargs
    private static DamageType type(String msgId, TagKey<DamageType>... tags) {
        return new DamageType(msgId, Set.of(tags));
    }
}
