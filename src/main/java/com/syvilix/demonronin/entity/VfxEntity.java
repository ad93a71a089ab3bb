/*
 * A visual entity, either a crescent or a ring, whose kind, lifetime, colour, size, roll and shake
 * strength sit in synced entity data so clients can render them. crescent and ring build one,
 * flying and shake optionally add to it, and spawn adds it to the world. Every tick it moves by
 * its own velocity on both sides. On the client it only starts a camera shake on its first tick
 * and trails embers while moving. On the server it damages each target once and is discarded when
 * it reaches solid collision or when its life runs out.
 */
package com.syvilix.demonronin.entity;

import com.syvilix.demonronin.ModRegistry;
import com.syvilix.demonronin.client.ScreenShake;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * A purely visual entity: a crescent or an expanding ring. A flying one may carry an owner and a
 * damage value; it moves on both sides and, on the server, hits each entity at most once.
 */
public class VfxEntity extends Entity {

    /**
     * Kind codes stored in DATA_KIND.
     */
    public static final int CRESCENT = 0;
    public static final int RING = 1;

    /**
     * Colours are packed 0xRRGGBB ints.
     */
    public static final int RED = 0xFF2A3C;
    public static final int WHITE = 0xFFE6D0;
    public static final int SHADOW = 0x8A1020;

    /**
     * All six values are synced to clients. setup and shake set them before spawn, and m_8097_
     * gives the defaults.
     */
    private static final EntityDataAccessor<Integer> DATA_KIND = SynchedEntityData.m_135353_(VfxEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_LIFE = SynchedEntityData.m_135353_(VfxEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_COLOR = SynchedEntityData.m_135353_(VfxEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_SIZE = SynchedEntityData.m_135353_(VfxEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_ROLL = SynchedEntityData.m_135353_(VfxEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_SHAKE = SynchedEntityData.m_135353_(VfxEntity.class, EntityDataSerializers.f_135029_);

    /** Server only: who fired this wave and how much it hits for (0 = no damage). */
    private DemonRoninEntity owner;
    /**
     * A damage of 0, or no owner, skips the hit checks entirely.
     */
    private float damage;
    /**
     * Ids of entities already touched. An id is recorded even when the owner's hit is refused, so
     * no target is ever tried twice during one wave's life.
     */
    private final Set<Integer> hit = new HashSet<>();

    public VfxEntity(EntityType<? extends VfxEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * @param size crescent: outer-edge radius; ring: maximum radius
     * @param roll crescent: spin around the body axis
     */
    public static VfxEntity crescent(Level level, Vec3 pos, float yaw, float roll, float size, int life, int color) {
        VfxEntity e = new VfxEntity(ModRegistry.VFX.get(), level);
        e.setup(CRESCENT, pos, yaw, roll, size, life, color);
        return e;
    }

    public static VfxEntity ring(Level level, Vec3 pos, float maxRadius, int life, int color) {
        VfxEntity e = new VfxEntity(ModRegistry.VFX.get(), level);
        e.setup(RING, pos, 0f, 0f, maxRadius, life, color);
        return e;
    }

    /**
     * Position and yaw are set with pitch 0, and everything else goes into synced data. This
     * happens before spawn so clients receive the values with the entity.
     */
    private void setup(int kind, Vec3 pos, float yaw, float roll, float size, int life, int color) {
        this.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0f);
        this.f_19804_.m_135381_(DATA_KIND, kind);
        this.f_19804_.m_135381_(DATA_LIFE, life);
        this.f_19804_.m_135381_(DATA_COLOR, color);
        this.f_19804_.m_135381_(DATA_SIZE, size);
        this.f_19804_.m_135381_(DATA_ROLL, roll);
    }

    /** Sets the velocity and arms wave damage; chainable. */
    public VfxEntity flying(Vec3 velocity, DemonRoninEntity owner, float damage) {
        // The velocity is applied by hand in the tick method, not by entity physics.
        this.m_20256_(velocity);
        this.owner = owner;
        this.damage = damage;
        return this;
    }

    /** Sets the client camera shake strength; chainable. */
    public VfxEntity shake(float strength) {
        this.f_19804_.m_135381_(DATA_SHAKE, strength);
        return this;
    }

    /**
     * The entity does nothing until this adds it to its level.
     */
    public void spawn() {
        m_9236_().m_7967_(this);
    }

    public int kind() {
        return f_19804_.m_135370_(DATA_KIND);
    }

    public int life() {
        return f_19804_.m_135370_(DATA_LIFE);
    }

    public int color() {
        return f_19804_.m_135370_(DATA_COLOR);
    }

    public float size() {
        return f_19804_.m_135370_(DATA_SIZE);
    }

    public float roll() {
        return f_19804_.m_135370_(DATA_ROLL);
    }

    /**
     * These defaults stay in place only until setup overwrites them.
     */
    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_KIND, CRESCENT);
        f_19804_.m_135372_(DATA_LIFE, 10);
        f_19804_.m_135372_(DATA_COLOR, RED);
        f_19804_.m_135372_(DATA_SIZE, 2.0f);
        f_19804_.m_135372_(DATA_ROLL, 0.0f);
        f_19804_.m_135372_(DATA_SHAKE, 0.0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = this.m_20184_();
        // Movement is a plain position step on both sides, so zero velocity leaves a crescent or
        // ring in place.
        if (v.m_82556_() > 0) {
            m_146884_(m_20182_().m_82549_(v));
        }
        // The client branch always returns, so damage, the terrain check and the life expiry run
        // only on the server.
        if (m_9236_().f_46443_) {
            float shake = f_19804_.m_135370_(DATA_SHAKE);
            // Checking tick count 1 fires the shake once. A strength of 1.0 passes 6 + 4 = 10 as
            // the third argument.
            if (f_19797_ == 1 && shake > 0) {
                Vec3 at = m_20182_();
                // DistExecutor runs the lambda only on the physical client, so the client-only
                // shake class is never touched on a dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ScreenShake.shake(at, shake, 6 + (int) (shake * 4)));
            }
            // A flying wave trails embers.
            if (v.m_82556_() > 0) {
                // Three embers per tick are scattered across the size horizontally and over 0.6
                // vertically, each drifting up at 0.02.
                for (int i = 0; i < 3; i++) {
                    m_9236_().m_7106_(ModRegistry.EMBER.get(),
                            m_20185_() + (f_19796_.m_188500_() - 0.5) * size(),
                            m_20186_() + (f_19796_.m_188500_() - 0.5) * 0.6,
                            m_20189_() + (f_19796_.m_188500_() - 0.5) * size(),
                            0, 0.02, 0);
                }
            }
            return;
        }
        if (owner != null && damage > 0) {
            // The hit box reaches 0.55 of size horizontally and 1 block vertically from the
            // position. A size of 1.8 gives ±0.99.
            float s = size() * 0.55f;
            AABB box = new AABB(m_20182_(), m_20182_()).m_82377_(s, 1.0, s);
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, box,
                    e -> e != owner)) {
                if (hit.add(e.m_19879_()) && owner.hurtEnemy(e, damage)) {
                    ((ServerLevel) m_9236_()).m_8767_(ModRegistry.SPARK.get(),
                            e.m_20185_(), e.m_20186_() + 1, e.m_20189_(), 12, 0.3, 0.5, 0.3, 0.15);
                }
            }
            // A damaging wave breaks on solid terrain.
            BlockPos bp = BlockPos.m_274446_(m_20182_());
            // If the block at the current position has any collision shape, the wave bursts into
            // particles and is discarded. It returns here, so the life check below is skipped.
            if (!m_9236_().m_8055_(bp).m_60812_(m_9236_(), bp).m_83281_()) {
                ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123759_,
                        m_20185_(), m_20186_(), m_20189_(), 8, 0.3, 0.3, 0.3, 0.02);
                m_146870_();
                return;
            }
        }
        // Life counts ticks from spawn, with a default of 10.
        if (f_19797_ >= life()) {
            m_146870_();
        }
    }

    @Override
    public AABB m_6921_() {
        // The culling box is grown by size + 2 so the drawn shape is not culled while it extends
        // past the small hitbox.
        return m_20191_().m_82400_(size() + 2);
    }

    /** Visible up to 96 blocks away. */
    @Override
    public boolean m_6783_(double distance) {
        // distance arrives squared, which is why it is compared against 96 * 96.
        return distance < 96.0 * 96.0;
    }

    @Override
    public boolean m_6087_() {
        // Reporting false means the entity cannot be picked.
        return false;
    }

    /**
     * Nothing is read from or written to NBT, so no state survives a save.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
