// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Sends payloads over the stand-in connection: the bytes really go through the registered codec. */
public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client to the server: encoded, decoded, then handled with the server's player. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().player.connection;
        deliver(payload.type(), payload, new IPayloadContext() {
            @Override public void enqueueWork(Runnable work) { sender.server.execute(work); }
            @Override public Player player() { return sender; }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload.Type<T> type, CustomPacketPayload payload,
                                                                IPayloadContext context) {
        PayloadRegistrar.ServerBound<T> registration = PayloadRegistrar.toServer(type);
        if (registration == null) throw new IllegalStateException("No handler for payload " + type.id());
        ByteBuf buf = Unpooled.buffer();
        registration.codec().encode(buf, (T) payload);
        registration.handler().handle(registration.codec().decode(buf), context);
    }
}
