// Stand-in for Minecraft's ServerLevelAccessor: a level the server spawns into.
package net.minecraft.world.level;

public interface ServerLevelAccessor {}
