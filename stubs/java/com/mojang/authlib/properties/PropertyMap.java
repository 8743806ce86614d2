// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Profile properties by name, several per name. */
public class PropertyMap {
    private final Map<String, List<Property>> byName = new LinkedHashMap<>();

    public Collection<Property> get(String name) { return byName.getOrDefault(name, List.of()); }

    public void put(String name, Property property) {
        byName.computeIfAbsent(name, n -> new ArrayList<>()).add(property);
    }
}
