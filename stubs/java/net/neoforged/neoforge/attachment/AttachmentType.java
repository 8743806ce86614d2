// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.common.util.INBTSerializable;

import java.util.function.Supplier;

/** Data attached to an entity: its default, whether it is saved, and how it is synced to the client. */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final boolean serializable;
    private final StreamCodec<? super FriendlyByteBuf, T> syncCodec;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializable = builder.serializable;
        this.syncCodec = builder.syncCodec;
    }

    /** An attachment that saves itself with its own INBTSerializable methods. */
    public static <S extends INBTSerializable<CompoundTag>> Builder<S> serializable(Supplier<S> defaultValue) {
        Builder<S> builder = new Builder<>(defaultValue);
        builder.serializable = true;
        return builder;
    }

    public T create() { return defaultValue.get(); }
    public boolean isSerializable() { return serializable; }
    public StreamCodec<? super FriendlyByteBuf, T> syncCodec() { return syncCodec; }

    @SuppressWarnings("unchecked")
    public CompoundTag write(Object value, HolderLookup.Provider provider) {
        return ((INBTSerializable<CompoundTag>) value).serializeNBT(provider);
    }

    @SuppressWarnings("unchecked")
    public T read(CompoundTag tag, HolderLookup.Provider provider) {
        T value = create();
        ((INBTSerializable<CompoundTag>) value).deserializeNBT(provider, tag);
        return value;
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private boolean serializable;
        private StreamCodec<? super FriendlyByteBuf, T> syncCodec;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> sync(StreamCodec<? super FriendlyByteBuf, T> codec) {
            this.syncCodec = codec;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
