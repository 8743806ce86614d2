// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.entity;

/** How far the limbs have swung (position) and how fast they swing now (speed). */
public class WalkAnimationState {
    private float position;
    private float speed;

    public void setSpeed(float speed) { this.speed = speed; }

    /** Walks on: the limbs swing further by the current speed. */
    public void update() { position += speed; }

    public float position(float partialTick) { return position; }
    public float speed(float partialTick) { return speed; }
}
