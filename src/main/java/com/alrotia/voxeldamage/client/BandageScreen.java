package com.alrotia.voxeldamage.client;

import com.alrotia.voxeldamage.data.BodyPart;
import com.alrotia.voxeldamage.data.ModAttachments;
import com.alrotia.voxeldamage.data.PlayerVoxelData;
import com.alrotia.voxeldamage.item.ModItems;
import com.alrotia.voxeldamage.net.HealPartPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Opened by using a bandage: the body figure as the HUD draws it, larger. Clicking a part asks the
 * server to heal it with the bandage; Esc or a click off the figure closes the screen.
 */
@EventBusSubscriber(modid = "voxeldamage", value = Dist.CLIENT)
public class BandageScreen extends Screen {

    /** Each grid cell is 6x6 pixels, so the 16x32 cell figure fills 96x192 pixels. */
    private static final int SCALE = 6;

    public BandageScreen() {
        super(Component.translatable("item.voxeldamage.bandage"));
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().isClientSide() && event.getItemStack().is(ModItems.BANDAGE.get())) {
            Minecraft.getInstance().setScreen(new BandageScreen());
        }
    }

    private int left() {
        return (width - 16 * SCALE) / 2;
    }

    private int top() {
        return (height - 32 * SCALE) / 2;
    }

    private PlayerVoxelData data() {
        return minecraft.player.getData(ModAttachments.PLAYER_VOXEL_DATA.get());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        LocalPlayer player = minecraft.player;
        PlayerVoxelData data = data();
        boolean slim = data.isSlim();
        SkinSampler skin = SkinSampler.get(player.getSkin());
        for (BodyPart part : BodyPart.VALUES) {
            VoxelHud.drawPart(g, part, data, slim, skin, player.getUUID(), left(), top(), SCALE);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The figure cell under the mouse; the part whose front view covers it gets the bandage.
        int cx = (int) Math.floor((mouseX - left()) / SCALE);
        int cy = (int) Math.floor((mouseY - top()) / SCALE);
        boolean slim = data().isSlim();
        for (BodyPart part : BodyPart.VALUES) {
            BodyGeometry.Part def = BodyGeometry.part(part, slim);
            int[] s = VoxelHud.slot(part);
            if (cx >= s[0] && cx < s[0] + def.w && cy >= s[1] && cy < s[1] + def.h) {
                PacketDistributor.sendToServer(new HealPartPayload(part.ordinal()));
                break;
            }
        }
        onClose();
        return true;
    }
}
