// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.entity;

/** How fast the limbs swing; with no physics here they never swing further (position 0). */
public class WalkAnimationState {
    private float speed;

    public void setSpeed(float speed) { this.speed = speed; }

    public float position(float partialTick) { return 0; }
    public float speed(float partialTick) { return speed; }
}
