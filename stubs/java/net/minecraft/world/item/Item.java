// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

import java.util.HashSet;
import java.util.Set;

public class Item {
    final int maxDamage;
    final Set<TagKey<Item>> tags = new HashSet<>();

    public Item(Properties properties) { this.maxDamage = properties.durability; }

    public static class Properties {
        private int durability;

        /** How many uses the item takes before it breaks; 0 never breaks. */
        public Properties durability(int durability) {
            this.durability = durability;
            return this;
        }
    }
}
