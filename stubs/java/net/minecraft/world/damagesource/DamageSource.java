// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** One hit: its kind, who caused it, and where it came from (the cause's position when not given). */
public class DamageSource {
    private final DamageType type;
    private final Entity entity;
    private final Vec3 position;

    public DamageSource(DamageType type, Entity entity, Vec3 position) {
        this.type = type;
        this.entity = entity;
        this.position = position;
    }

    public DamageSource(DamageType type, Entity entity) { this(type, entity, null); }

    public DamageSource(DamageType type) { this(type, null, null); }

    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }

    public Entity getEntity() { return entity; }

    public Vec3 getSourcePosition() { return position != null ? position : entity != null ? entity.position() : null; }
}
