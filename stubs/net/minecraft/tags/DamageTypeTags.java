// Stand-in for Minecraft's DamageTypeTags: the damage-type tag the mod checks.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;

public class DamageTypeTags {
    public static final TagKey<DamageSource> f_268738_ = new TagKey<>(new ResourceLocation("bypasses_invulnerability"),
            Set.of(new ResourceLocation("out_of_world"), new ResourceLocation("generic_kill")));
}
