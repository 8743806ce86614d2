package com.alrotia.voxeldamage;

import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.ModComponents;
import com.alrotia.voxeldamage.item.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** The mod's entry point: the loader constructs it with the mod's event bus. */
@Mod("voxeldamage")
public final class VoxelDamage {

    public VoxelDamage(IEventBus modBus) {
        // The registers fill their entries when the loader's registry events reach them on this bus.
        ModItems.ITEMS.register(modBus);
        ModComponents.COMPONENTS.register(modBus);
        ModAttachments.ATTACHMENT_TYPES.register(modBus);
    }
}
