// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package com.mojang.authlib.properties;

public record Property(String name, String value) {}
