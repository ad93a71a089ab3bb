// Stand-in for Minecraft's LivingEntity: health, attributes, damage, effects, hands, death and walking physics.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    protected boolean dead;
    public float f_20883_, yBodyRotO, f_20885_, f_20886_;
    public int f_20919_;
    public float walkPosition, walkSpeed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        DefaultAttributes.getSupplier(type).values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        setHealth(m_21233_());
    }

    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH, 1.0F); }

    // ---- attributes and health ----
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance i = attributes.get(attribute);
        // A missing attribute falls back to its default here, unlike Minecraft, which throws
        // IllegalArgumentException for an attribute the entity lacks.
        return i != null ? i.getValue() : attribute.defaultValue();
    }

    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH); }
    public final float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }
    public void setHealth(float health) { f_19804_.m_135381_(DATA_HEALTH, Math.max(0F, Math.min(health, m_21233_()))); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTime; }
    public MobType m_6336_() { return MobType.f_21640_; }

    @Override public void m_5618_(float yaw) { f_20883_ = yaw; }
    @Override public void m_5616_(float yaw) { f_20885_ = yaw; }

    // ---- damage ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Any hit while f_19802_ is above 10 is refused here, unlike Minecraft, which still lets a
        // stronger hit deal the amount above the last one.
        if (m_9236_().f_46443_ || m_21224_() || f_19802_ > 10) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTime = f_19797_;
        }
        f_19802_ = 20;
        // Damage reaches health unreduced here, unlike Minecraft, where armor, enchantments and
        // effects reduce it first.
        setHealth(m_21223_() - amount);
        if (m_21224_()) {
            playSound(m_5592_());
            m_6667_(source);
        } else {
            playSound(m_7975_(source));
        }
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        m_9236_().m_7605_(this, (byte) 3);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    @Override public void m_6074_() { m_6469_(m_269291_().genericKill(), Float.MAX_VALUE); }

    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 v = m_20184_(), k = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2 - k.f_82479_, onGround ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - k.f_82481_);
    }

    public boolean m_142582_(Entity other) {
        return m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /** Drops the point to the ground below it and moves there if the body fits; else stays put. */
    public boolean m_20984_(double x, double y, double z, boolean broadcast) {
        int floorY = (int) Math.floor(y);
        while (floorY > -64 && !collides(x, floorY - 1, z)) floorY--;
        if (floorY <= -64 || collides(x, floorY, z)) return false;
        m_6021_(x, floorY, z);
        return true;
    }

    // ---- sounds ----
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    public float m_6100_() { return 1.0F + (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F; }
    protected float m_6121_() { return 1.0F; }

    protected void playSound(SoundEvent sound) {
        // Every sound plays in the HOSTILE source here, unlike Minecraft, which takes the source
        // from the entity, NEUTRAL unless a subclass overrides it.
        if (sound != null) m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.HOSTILE, m_6121_(), m_6100_());
    }

    // ---- effects ----
    public final boolean m_7292_(MobEffectInstance effect) {
        // Replaces any effect of the same kind and never refuses, unlike Minecraft, which checks
        // the entity can take the effect and merges it with an existing one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public boolean m_21219_() { boolean any = !effects.isEmpty(); effects.clear(); return any; }

    // ---- hands ----
    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public void m_21190_(InteractionHand hand) { m_9236_().m_7605_(this, hand == InteractionHand.MAIN_HAND ? (byte) 47 : (byte) 48); }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_213877_()) m_8107_();
        yBodyRotO = f_20883_;
        f_20886_ = f_20885_;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (!m_9236_().f_46443_) effects.values().removeIf(e -> !e.tick());
        if (m_21224_()) m_6153_();
    }

    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    public void m_8107_() {
        if (!m_9236_().f_46443_ && !m_21224_()) serverAiStep();
        travel();
    }

    protected void serverAiStep() {}

    /** Gravity, movement and friction of one tick (server side; client copies are placed by the server). */
    protected void travel() {
        if (m_9236_().f_46443_) return;
        double x0 = m_20185_(), z0 = m_20189_();
        Vec3 v = m_20184_();
        if (!f_19794_) v = v.m_82520_(0, -0.08, 0);
        m_20256_(v);
        move(v);
        // Ground friction is fixed at 0.546 here, unlike Minecraft, which multiplies the friction
        // of the block below by 0.91.
        float friction = onGround ? 0.546F : 0.91F;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * friction, after.f_82480_ * 0.98, after.f_82481_ * friction);
        updateWalk(Math.hypot(m_20185_() - x0, m_20189_() - z0));
    }

    protected void updateWalk(double moved) {
        walkSpeed += ((float) Math.min(moved * 4.0, 1.0) - walkSpeed) * 0.4F;
        walkPosition += walkSpeed;
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.putFloat("Health", m_21223_()); }

    @Override
    protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) setHealth(tag.getFloat("Health")); }
}
