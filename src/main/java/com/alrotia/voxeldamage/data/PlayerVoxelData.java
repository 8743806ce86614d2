package com.alrotia.voxeldamage.data;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.common.util.INBTSerializable;

/** Six voxel grids, one per body part. */
public final class PlayerVoxelData implements INBTSerializable<CompoundTag> {

    /**
     * Changing slim changes the arm volumes, so every grid is reallocated whenever it changes.
     */
    private boolean slim;
    private VoxelGrid[] grids;

    public PlayerVoxelData() { this(false); }

    public PlayerVoxelData(boolean slim) {
        this.slim = slim;
        allocate();
    }

    /**
     * Each grid sits at its part's ordinal, which matches the "p" + ordinal keys and the network
     * order.
     */
    private void allocate() {
        grids = new VoxelGrid[BodyPart.VALUES.length];
        for (BodyPart part : BodyPart.VALUES) { grids[part.ordinal()] = new VoxelGrid(part, slim); }
    }

    public boolean isSlim() { return slim; }

    /** Set the slim flag. Resets all grids because the volume changes. */
    public void setSlim(boolean newSlim) {
        if (this.slim != newSlim) {
            this.slim = newSlim;
            // Reallocation discards all existing damage, not only the arms'.
            allocate();
        }
    }

    public VoxelGrid grid(BodyPart part) { return grids[part.ordinal()]; }


    /** Reset every limb. */
    public void resetAll() {
        for (VoxelGrid g : grids) { g.reset(); }
    }

    /** Heal one limb back to intact. Returns true if there was anything to heal. */
    public boolean healPart(BodyPart part) {
        VoxelGrid g = grids[part.ordinal()];
        // An already-pristine limb reports false, so callers can tell whether a heal did anything.
        if (g.isPristine()) { return false; }
        g.reset();
        return true;
    }

    /** True when a limb has at least one removed voxel = "gone". */
    public boolean isLimbGone(BodyPart part) { return grids[part.ordinal()].removedCount() > 0; }

    public int totalRemoved() {
        int n = 0;
        for (VoxelGrid g : grids) { n += g.removedCount(); }
        return n;
    }

    /** Fraction of a single part removed, 0..1. */
    public float removedFraction(BodyPart part) {
        int v = part.volume(slim);
        // A slim arm with 36 removed voxels gives 36 / 144 = 0.25.
        return v == 0 ? 0 : (float) grids[part.ordinal()].removedCount() / v;
    }

    /** Total volume across all parts for the current slim flag (head+body+4 limbs). */
    public int totalVolume() {
        int sum = 0;
        // 1664 cells for cubic and 1568 for slim (two arms of 144 instead of 192).
        for (BodyPart part : BodyPart.VALUES) sum += part.volume(slim);
        return sum;
    }

    /** Fraction of all voxels removed (0 = pristine). */
    public float totalRemovedFraction() {
        int v = totalVolume();
        return v == 0 ? 0 : (float) totalRemoved() / v;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("slim", slim);
        for (BodyPart part : BodyPart.VALUES) { tag.putByteArray("p" + part.ordinal(), grids[part.ordinal()].raw()); }
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        slim = tag.getBoolean("slim");
        // Allocate from the stored slim flag first, so the destination sizes match before copying.
        allocate();
        for (BodyPart part : BodyPart.VALUES) {
            byte[] raw = tag.getByteArray("p" + part.ordinal());
            byte[] dst = grids[part.ordinal()].raw();
            // A shorter array leaves the remaining cells as allocated, and a longer one is cut
            // off. A missing key yields an empty array and copies nothing.
            System.arraycopy(raw, 0, dst, 0, Math.min(raw.length, dst.length));
        }
    }

    /** Network codec: the slim flag + all six grids. */
    public static final StreamCodec<FriendlyByteBuf, PlayerVoxelData> STREAM_CODEC = StreamCodec.of(
            (buf, data) -> data.write(buf),
            buf -> { var data = new PlayerVoxelData(); data.read(buf); return data; }
    );

    /** Write the slim flag and every grid's raw bytes. Paired with {@link #read}. */
    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(slim);
        // Field order must match read: the slim flag first, then six arrays in ordinal order.
        for (BodyPart part : BodyPart.VALUES) { buf.writeByteArray(grids[part.ordinal()].raw()); }
    }

    /** Read the slim flag then all grid bytes into this instance. */
    public void read(FriendlyByteBuf buf) {
        slim = buf.readBoolean();
        // Same reallocation and length clamping as deserializeNBT.
        allocate();
        for (BodyPart part : BodyPart.VALUES) {
            byte[] raw = buf.readByteArray();
            byte[] dst = grids[part.ordinal()].raw();
            System.arraycopy(raw, 0, dst, 0, Math.min(raw.length, dst.length));
        }
    }
}
