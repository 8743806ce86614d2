// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/** Draws a GUI frame into an ARGB canvas and keeps each string drawn, so a frame can be read back. */
public class GuiGraphics {
    private final int width;
    private final int height;
    private final int[] pixels;
    private final List<Text> texts = new ArrayList<>();

    public record Text(String text, int x, int y, int color) {}

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Paints the rectangle between the two corners (the second one excluded). */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(height, Math.max(y1, y2)); y++) {
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(width, Math.max(x1, x2)); x++) {
                pixels[y * width + x] = argb;
            }
        }
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    public int getPixel(int x, int y) { return pixels[y * width + x]; }

    public List<Text> texts() { return texts; }

    public void writePng(Path file) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ImageIO.write(image, "png", file.toFile());
    }
}
