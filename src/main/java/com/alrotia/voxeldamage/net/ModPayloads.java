package com.alrotia.voxeldamage.net;

import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.alrotia.voxeldamage.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Networking: payload registration and the single C2S entry point ({@link HealPartPayload}).
 *
 * <p>Server-authoritative design: clients send <em>intent</em> (the part they targeted). The server
 * validates (the part index is valid, the part is actually damaged, the player has a bandage) before
 * mutating {@link PlayerVoxelData}, then syncs the attachment.
 */
@EventBusSubscriber(modid = "voxeldamage", bus = EventBusSubscriber.Bus.MOD)
public final class ModPayloads {

    private ModPayloads() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string here; change it when a payload's wire
        // format changes.
        event.registrar("1").playToServer(HealPartPayload.TYPE, HealPartPayload.CODEC, ModPayloads::onHeal);
    }

    private static void onHeal(HealPartPayload msg, IPayloadContext ctx) {
        // Handlers run off the main thread; player data is touched only inside enqueued work.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            applyHeal(sp, msg.part());
        });
    }

    private static void applyHeal(ServerPlayer player, int partOrdinal) {
        // Reject out-of-range ordinals before indexing VALUES, which would otherwise throw.
        if (partOrdinal < 0 || partOrdinal >= BodyPart.VALUES.length) return;
        // Creative and spectator players can't use bandages.
        if (player.isCreative() || player.isSpectator()) return;

        BodyPart part = BodyPart.VALUES[partOrdinal];
        PlayerVoxelData data = player.getData(ModAttachments.PLAYER_VOXEL_DATA.get());
        if (data.grid(part).isPristine()) return; // nothing to heal -> no-op, don't eat the bandage

        // Consumed only after the pristine check and before healing, so a missing bandage leaves
        // the data untouched.
        if (!consumeBandage(player)) return;

        data.healPart(part);
        // Push the changed attachment to the client, or it keeps showing the old damage.
        player.syncData(ModAttachments.PLAYER_VOXEL_DATA.get());
    }

    /**
     * Removes one bandage from the inventory, falling back to the offhand. Returns whether anything was removed.
     */
    private static boolean consumeBandage(ServerPlayer player) {
        Inventory inv = player.getInventory();
        // The first matching slot in container order wins, and only one item is removed.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(ModItems.BANDAGE.get())) {
                stack.shrink(1);
                return true;
            }
        }
        ItemStack off = player.getOffhandItem();
        if (off.is(ModItems.BANDAGE.get())) {
            off.shrink(1);
            return true;
        }
        return false;
    }
}
