// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named values as the game saves them; a missing key reads as false, empty or an empty tag. */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }

    /** Stores a copy, as writing the tag out would. */
    public void putByteArray(String key, byte[] value) { values.put(key, value.clone()); }
    public byte[] getByteArray(String key) { return values.get(key) instanceof byte[] a ? a.clone() : new byte[0]; }

    public void put(String key, CompoundTag tag) { values.put(key, tag); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public Set<String> getAllKeys() { return values.keySet(); }
}
