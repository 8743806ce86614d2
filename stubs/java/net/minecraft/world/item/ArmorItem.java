// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.item;

/** A piece worn in one armour slot. */
public class ArmorItem extends Item {
    public ArmorItem(Properties properties) { super(properties); }
}
