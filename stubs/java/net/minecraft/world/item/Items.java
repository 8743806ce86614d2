// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;

/** The vanilla items the mod and its jobs use, with their durability and tags. */
public final class Items {
    private Items() {}

    public static final Item AIR = new Item(new Item.Properties());
    public static final Item STICK = new Item(new Item.Properties());
    public static final Item SHIELD = new Item(new Item.Properties().durability(336));
    public static final Item TOTEM_OF_UNDYING = new Item(new Item.Properties());
    public static final Item TRIDENT = new Item(new Item.Properties().durability(250));
    public static final Item IRON_SWORD = tagged(new Item(new Item.Properties().durability(250)), ItemTags.SWORDS);
    public static final Item IRON_AXE = tagged(new Item(new Item.Properties().durability(250)), ItemTags.AXES);
    public static final Item IRON_PICKAXE = tagged(new Item(new Item.Properties().durability(250)), ItemTags.PICKAXES);
    public static final Item IRON_SHOVEL = tagged(new Item(new Item.Properties().durability(250)), ItemTags.SHOVELS);
    public static final Item IRON_HOE = tagged(new Item(new Item.Properties().durability(250)), ItemTags.HOES);
    public static final Item IRON_HELMET = new ArmorItem(new Item.Properties().durability(165));
    public static final Item IRON_CHESTPLATE = new ArmorItem(new Item.Properties().durability(240));
    public static final Item IRON_LEGGINGS = new ArmorItem(new Item.Properties().durability(225));
    public static final Item IRON_BOOTS = new ArmorItem(new Item.Properties().durability(195));

    /**
     * Tags are set in code here, one per item, unlike the game, where data pack tag files fill
     * item tags.
     */
    private static Item tagged(Item item, TagKey<Item> tag) {
        item.tags.add(tag);
        return item;
    }
}
