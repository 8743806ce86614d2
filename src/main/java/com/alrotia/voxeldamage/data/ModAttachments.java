package com.alrotia.voxeldamage.data;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attached to entities by this mod: the player's six voxel grids, saved with the player and
 * synced to its client.
 */
public final class ModAttachments {

    private ModAttachments() {}

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "voxeldamage");

    /** Starts pristine; saved through PlayerVoxelData's NBT methods, sent with its STREAM_CODEC. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerVoxelData>> PLAYER_VOXEL_DATA =
            ATTACHMENT_TYPES.register("player_voxel_data", () -> AttachmentType.serializable(PlayerVoxelData::new)
                    .sync(PlayerVoxelData.STREAM_CODEC)
                    .build());
}
