// Stand-in for Minecraft's TamableAnimal: a mob that may have an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends PathfinderMob {
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public void setOwnerUUID(UUID owner) { this.owner = owner; }
    public boolean m_21830_(LivingEntity entity) { return entity.m_20148_().equals(owner); }
}
