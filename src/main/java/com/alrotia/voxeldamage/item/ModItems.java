package com.alrotia.voxeldamage.item;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Items registered by this mod.
 *
 * <p>Right now there's exactly one: the {@link #BANDAGE}, which heals a single body part when used.
 */
public final class ModItems {

    private ModItems() {}

    /**
     * Namespace must equal the mod id used for the payload types and the event subscriber.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("voxeldamage");

    /**
     * Single-use bandage. Consumed on heal (client → server round trip handled by
     * {@link com.alrotia.voxeldamage.net.ModPayloads}).
     */
    public static final DeferredItem<Item> BANDAGE = ITEMS.registerSimpleItem(
            "bandage",
            new Item.Properties());
}
