// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** A hit is about to push its target back; cancelled, it does not. */
public class LivingKnockBackEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;

    public LivingKnockBackEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }
}
