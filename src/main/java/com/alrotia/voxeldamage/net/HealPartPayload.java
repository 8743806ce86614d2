package com.alrotia.voxeldamage.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → server: "the player used a bandage on this body part; please heal it."
 *
 * <p>The server re-validates the part and that the player actually has a bandage.
 */
public record HealPartPayload(int part) implements CustomPacketPayload {

    /**
     * Channel id voxeldamage:heal_part must be the same on client and server.
     */
    public static final Type<HealPartPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("voxeldamage", "heal_part"));

    /**
     * Sent as a raw int, so any value, negative included, can arrive; the server bounds-checks it.
     */
    public static final StreamCodec<ByteBuf, HealPartPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, HealPartPayload::part,
            HealPartPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
