// Stand-in for Minecraft's DamageSources: the factory of a level's damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * New source per call; the game caches entity-free ones such as fall and generic.
     */
    private static DamageSource of(String type, Entity causing) { return new DamageSource(new ResourceLocation(type), causing); }

    public DamageSource m_269075_(Player player) { return of("player_attack", player); }
    public DamageSource m_269333_(LivingEntity mob) { return of("mob_attack", mob); }
    public DamageSource genericKill() { return of("generic_kill", null); }
    public DamageSource fellOutOfWorld() { return of("out_of_world", null); }
    public DamageSource fall() { return of("fall", null); }
    public DamageSource generic() { return of("generic", null); }
}
