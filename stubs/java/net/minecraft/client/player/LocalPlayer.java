// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.client.player;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/** The client's copy of the player: same profile, game mode, inventory and skin; its data arrives by sync. */
public class LocalPlayer extends Player {
    private static final PlayerSkin DEFAULT_SKIN =
            new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"));

    /** The stand-in's connection: the integrated server's player this one mirrors. */
    public final ServerPlayer connection;

    public LocalPlayer(ServerPlayer connection) {
        super(new Level(true), connection.getGameProfile());
        this.connection = connection;
    }

    @Override public GameType gameMode() { return connection.gameMode(); }
    @Override public Inventory getInventory() { return connection.getInventory(); }

    public PlayerSkin getSkin() { return DEFAULT_SKIN; }
}
