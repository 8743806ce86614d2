// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent SHIELD_BLOCK = new SoundEvent("item.shield.block");
    public static final SoundEvent SHIELD_BREAK = new SoundEvent("item.shield.break");
}
