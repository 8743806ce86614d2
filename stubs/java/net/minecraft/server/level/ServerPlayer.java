// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.attachment.AttachmentType;

/** The server's copy of a player. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private final FoodData foodData = new FoodData();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
    public FoodData getFoodData() { return foodData; }

    /** Sends the attachment to the client: encoded with the type's codec, decoded into the client's copy. */
    public <T> void syncData(AttachmentType<T> type) {
        LocalPlayer copy = Minecraft.getInstance().player;
        if (copy == null || copy.connection != this) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        type.syncCodec().encode(buf, getData(type));
        copy.setData(type, type.syncCodec().decode(buf));
    }
}
