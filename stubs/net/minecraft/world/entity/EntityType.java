// Stand-in for Minecraft's EntityType: a factory with size and settings, registered under its id.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    public static final EntityType<LightningBolt> f_20465_ = vanilla("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0F, 0F));
    public static final EntityType<ArmorStand> f_20529_ = vanilla("armor_stand", Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F));

    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final boolean fireImmune, canSave, canSummon;
    private final int trackingRange, updateInterval;

    private EntityType(Builder<T> b) {
        factory = b.factory;
        category = b.category;
        width = b.width;
        height = b.height;
        fireImmune = b.fireImmune;
        canSave = b.canSave;
        canSummon = b.canSummon;
        trackingRange = b.trackingRange;
        updateInterval = b.updateInterval;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation(name), builder.m_20712_(name));
    }

    public T m_20615_(Level level) { return factory.create(this, level); }
    public float width() { return width; }
    public float height() { return height; }
    public MobCategory getCategory() { return category; }
    public boolean fireImmune() { return fireImmune; }
    public boolean canSerialize() { return canSave; }
    public boolean canSummon() { return canSummon; }
    public int clientTrackingRange() { return trackingRange; }
    public int updateInterval() { return updateInterval; }
    public ResourceLocation getKey() { return BuiltInRegistries.ENTITY_TYPE.getKey(this); }
    public Component getDescription() { return Component.m_237115_("entity." + getKey().getNamespace() + "." + getKey().getPath()); }

    @Override
    @SuppressWarnings("unchecked")
    public T tryCast(Entity e) { return e.getType() == this ? (T) e : null; }

    @Override public String toString() { return String.valueOf(getKey()); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune, canSave = true, canSummon = true;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        public Builder<T> m_20716_() { canSave = false; return this; }
        public Builder<T> m_20698_() { canSummon = false; return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(this); }
    }
}
