package com.alrotia.voxeldamage.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

/** Reads a texture's texels; each texture is read once through the resource manager and kept. */
public final class SkinSampler {

    private static final Map<ResourceLocation, SkinSampler> CACHE = new HashMap<>();

    /** Null when the texture could not be read. */
    private final BufferedImage image;

    private SkinSampler(BufferedImage image) {
        this.image = image;
    }

    public static SkinSampler get(PlayerSkin skin) {
        return get(skin.texture());
    }

    public static SkinSampler get(ResourceLocation texture) {
        return CACHE.computeIfAbsent(texture, SkinSampler::load);
    }

    private static SkinSampler load(ResourceLocation texture) {
        try (InputStream in = Minecraft.getInstance().getResourceManager().open(texture)) {
            return new SkinSampler(ImageIO.read(in));
        } catch (IOException e) {
            return new SkinSampler(null);
        }
    }

    /** The texel at (u, v) as ARGB; 0 (transparent) outside the image or when it could not be read. */
    public int argb(int u, int v) {
        if (image == null || u < 0 || v < 0 || u >= image.getWidth() || v >= image.getHeight()) return 0;
        return image.getRGB(u, v);
    }
}
