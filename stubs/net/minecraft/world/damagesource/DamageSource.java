// Stand-in for Minecraft's DamageSource: a damage type with the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceLocation type;
    /**
     * One entity serves as both the direct and the causing entity; Minecraft keeps two.
     */
    private final Entity causing;

    public DamageSource(ResourceLocation type, Entity causing) {
        this.type = type;
        this.causing = causing;
    }

    public ResourceLocation type() { return type; }
    public Entity m_7639_() { return causing; }
    public boolean m_269533_(TagKey<?> tag) { return tag.contains(type); }
    @Override public String toString() { return "DamageSource(" + type + ")"; }
}
