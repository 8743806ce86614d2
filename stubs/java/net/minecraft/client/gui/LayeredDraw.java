// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

/** The HUD's layers by id, drawn in the order they were added. */
public class LayeredDraw {
    public final Map<ResourceLocation, Layer> layers = new LinkedHashMap<>();

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        layers.values().forEach(layer -> layer.render(graphics, delta));
    }

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
