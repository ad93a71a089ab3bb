// Stand-in for Minecraft's EntityTypeTest: casts an entity when it is of the tested kind.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T tryCast(B entity);
}
