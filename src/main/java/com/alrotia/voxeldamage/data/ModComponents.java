/*
 * Registers two item-stack data components in the voxeldamage namespace: shield damage and armor
 * damage. Each component has a list-of-bytes Codec for saving and a byte-array stream codec for
 * network sync. Both codecs convert to and from wrapper classes that clone their arrays and
 * compare by content, so two stacks holding equal bytes count as equal components. The holders
 * resolve only after COMPONENTS has been registered on the mod event bus.
 */
package com.alrotia.voxeldamage.data;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Data components that carry voxel damage on the ITEM STACK (so the damage follows the physical object
 * — shield or armor piece — through inventories, drops, and containers).
 */
public final class ModComponents {

    private ModComponents() {}

    /**
     * Registry ids come out as voxeldamage:shield_voxels and voxeldamage:armor_voxels.
     */
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "voxeldamage");

    /**
     * Saved form is a list of bytes; decoding accepts any length and copies each entry into a
     * fresh array before wrapping it.
     */
    private static final Codec<ShieldVoxels.Grid> GRID_CODEC = Codec.list(Codec.BYTE).xmap(
            list -> {
                byte[] a = new byte[list.size()];
                for (int i = 0; i < a.length; i++) { a[i] = list.get(i); }
                return new ShieldVoxels.Grid(a);
            },
            g -> {
                // data() returns a copy, so building the list never touches the bytes held by the
                // component.
                byte[] a = g.data();
                List<Byte> l = new ArrayList<>(a.length);
                for (byte b : a) { l.add(b); }
                return l;
            }
    );

    /** One byte per cell (not bit-packed). */
    private static final Codec<ArmorGrids.Data> ARMOR_GRID_CODEC = Codec.list(Codec.BYTE).xmap(
            list -> {
                // Same round-trip as the shield codec; the decoded length is not compared against
                // the armor cell total.
                byte[] a = new byte[list.size()];
                for (int i = 0; i < a.length; i++) { a[i] = list.get(i); }
                return new ArmorGrids.Data(a);
            },
            d -> {
                byte[] a = d.data();
                List<Byte> l = new ArrayList<>(a.length);
                for (byte b : a) { l.add(b); }
                return l;
            }
    );

    /** Voxel-grid damage on a shield stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ShieldVoxels.Grid>> SHIELD_VOXELS =
            COMPONENTS.register("shield_voxels", () -> DataComponentType.<ShieldVoxels.Grid>builder().persistent(GRID_CODEC)
                    .networkSynchronized(ByteBufCodecs.BYTE_ARRAY.map(ShieldVoxels.Grid::new, ShieldVoxels.Grid::data))
                    .build());

    /** Voxel damage on an armor stack: 6 pieces (HEAD/BODY/RIGHT_ARM/LEFT_ARM/RIGHT_LEG/LEFT_LEG), one
     *  byte per cell. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ArmorGrids.Data>> ARMOR_VOXELS =
            COMPONENTS.register("armor_voxels", () -> DataComponentType.<ArmorGrids.Data>builder().persistent(ARMOR_GRID_CODEC)
                    .networkSynchronized(ByteBufCodecs.BYTE_ARRAY.map(ArmorGrids.Data::new, ArmorGrids.Data::data))
                    .build());
}
