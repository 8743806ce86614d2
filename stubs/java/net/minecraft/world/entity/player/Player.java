// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import java.util.HashMap;
import java.util.Map;

/** A player on either side: profile, inventory (which holds both hands), game mode and attached data. */
public abstract class Player extends LivingEntity {
    private static final String ATTACHMENTS = "neoforge:attachments";

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }

    public abstract GameType gameMode();
    public boolean isCreative() { return gameMode() == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode() == GameType.SPECTATOR; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> getInventory().getSelected();
            case OFFHAND -> getInventory().offhand;
            default -> super.getItemBySlot(slot);
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> getInventory().setItem(getInventory().selected, stack);
            case OFFHAND -> getInventory().offhand = stack;
            default -> super.setItemSlot(slot, stack);
        }
    }

    /** The attached data of that type, made from the type's default on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, AttachmentType::create);
    }

    public <T> void setData(AttachmentType<T> type, T value) { attachments.put(type, value); }

    /** Saves the attachments that have a serializer, under their registered ids. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only attachments are written here, unlike the game's saveWithoutId, which also saves
        // position, health, inventory and the other entity data; attachments whose type has no
        // serializer are left out.
        Registry<AttachmentType<?>> types = Registry.of(NeoForgeRegistries.Keys.ATTACHMENT_TYPES);
        CompoundTag saved = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.isSerializable()) saved.put(types.getKey(type).toString(), type.write(value, level().registryAccess()));
        });
        tag.put(ATTACHMENTS, saved);
        return tag;
    }

    public void load(CompoundTag tag) {
        Registry<AttachmentType<?>> types = Registry.of(NeoForgeRegistries.Keys.ATTACHMENT_TYPES);
        // Only attachments are read back here, unlike the game's load, which restores all entity
        // data; an id with no registered type gives a null type here and fails on read, where
        // NeoForge logs the id and skips it.
        CompoundTag saved = tag.getCompound(ATTACHMENTS);
        for (String id : saved.getAllKeys()) {
            AttachmentType<?> type = types.get(ResourceLocation.parse(id));
            attachments.put(type, type.read(saved.getCompound(id), level().registryAccess()));
        }
    }
}
