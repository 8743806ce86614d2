// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The loader registers this class's static listeners on the named bus, on the named dists. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";

    Bus bus() default Bus.GAME;

    enum Bus {
        /** The game's bus, NeoForge.EVENT_BUS. */
        GAME,
        /** The mod's own bus: registration and setup events. */
        MOD
    }
}
