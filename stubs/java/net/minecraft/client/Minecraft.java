// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** The client: its player, open screen, GUI layers and a window that frames can be drawn into. */
public class Minecraft {
    /** The GUI-scaled window size. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final LayeredDraw guiLayers = new LayeredDraw();
    public LocalPlayer player;
    public Screen screen;
    private final ResourceManager resourceManager = new ResourceManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();

    public static Minecraft getInstance() { return INSTANCE; }

    public ResourceManager getResourceManager() { return resourceManager; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public EntityModelSet getEntityModels() { return entityModels; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    /** One frame of the GUI: the registered layers over the game, then the open screen. */
    public GuiGraphics renderGui(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        guiLayers.render(graphics, DeltaTracker.ONE);
        if (screen != null) screen.render(graphics, mouseX, mouseY, 1f);
        return graphics;
    }

    /** The use key (right click): each hand in turn offers its item to be used. */
    public void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        }
    }
}
