// Stand-in for Minecraft's Entity: position, motion, synced data, ticking, saving and removal.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private RemovalReason removalReason;
    private Component customName;
    private boolean invisible, shiftKeyDown;
    private CompoundTag persistentData;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public boolean f_19794_, f_19812_, f_19864_;
    public boolean onGround;
    public float f_19789_;
    public int f_19797_;
    public int f_19802_;
    protected final RandomSource f_19796_ = RandomSource.create();
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    // ---- position and rotation ----
    public final double m_20185_() { return x; }
    public final double m_20186_() { return y; }
    public final double m_20189_() { return z; }
    public final Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { this.yRot = yaw; }
    public void m_146926_(float pitch) { this.xRot = pitch; }
    public void m_5618_(float yaw) {}
    public void m_5616_(float yaw) {}
    public final float m_20192_() { return type.height() * 0.85F; }
    public final Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public float m_20206_() { return type.height(); }
    public float getBbWidth() { return type.width(); }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public double m_20208_(double scale) { return x + getBbWidth() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }
    public double m_20187_() { return y + m_20206_() * f_19796_.m_188500_(); }
    public double m_20262_(double scale) { return z + getBbWidth() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }

    public final AABB m_20191_() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public AABB m_6921_() { return m_20191_(); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void m_146884_(Vec3 p) { setPos(p.f_82479_, p.f_82480_, p.f_82481_); }

    /** Places the entity and its previous position, as a spawn or teleport does. */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        this.f_19854_ = this.f_19790_ = x;
        this.f_19855_ = this.f_19791_ = y;
        this.f_19856_ = this.f_19792_ = z;
        this.yRot = this.f_19859_ = yaw;
        this.xRot = this.f_19860_ = pitch;
    }

    public void m_20219_(Vec3 p) { m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public void setOldPosAndRot() {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public double m_20280_(Entity o) { return m_20182_().distanceToSqr(o.m_20182_()); }
    public float m_20270_(Entity o) { return (float) m_20182_().m_82554_(o.m_20182_()); }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    /** The flat world has no steps to climb, so the step height plays no part. */
    public void m_274367_(float step) {}

    /** Moves by the delta: straight through with noPhysics, else stopping at solid blocks axis by axis. */
    public void move(Vec3 d) {
        if (f_19794_) {
            setPos(x + d.f_82479_, y + d.f_82480_, z + d.f_82481_);
            return;
        }
        double ny = y + d.f_82480_;
        boolean landed = false;
        // Landing puts the feet on top of the block reached, as if every solid block were a full
        // cube; Minecraft clips the motion against each block's real shape.
        if (d.f_82480_ < 0 && collides(x, ny, z)) {
            ny = Math.floor(ny) + 1;
            landed = true;
        } else if (d.f_82480_ > 0 && collides(x, ny, z)) {
            ny = y;
        }
        if (landed || d.f_82480_ != 0 && ny == y) deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        // The axes always go y, then x, then z; Minecraft resolves the larger of x and z first
        // after y, so sliding past corners can differ.
        double nx = collides(x + d.f_82479_, ny, z) ? x : x + d.f_82479_;
        double nz = collides(nx, ny, z + d.f_82481_) ? z : z + d.f_82481_;
        if (nx == x && d.f_82479_ != 0) deltaMovement = new Vec3(0, deltaMovement.f_82480_, deltaMovement.f_82481_);
        if (nz == z && d.f_82481_ != 0) deltaMovement = new Vec3(deltaMovement.f_82479_, deltaMovement.f_82480_, 0);
        setPos(nx, ny, nz);
        onGround = landed || d.f_82480_ == 0 && collides(nx, ny - 0.01, nz);
        if (d.f_82480_ < 0 && !landed) f_19789_ -= (float) d.f_82480_;
        if (landed) {
            if (f_19789_ > 0) m_142535_(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0;
        }
    }

    /** Whether this entity's box at the given feet position overlaps a solid block. */
    public boolean collides(double px, double py, double pz) {
        double w = getBbWidth() / 2.0 - 1.0E-4;
        for (int bx = Mth.m_14107_(px - w); bx <= Mth.m_14107_(px + w); bx++)
            for (int by = Mth.m_14107_(py + 1.0E-4); by <= Mth.m_14107_(py + m_20206_() - 1.0E-4); by++)
                for (int bz = Mth.m_14107_(pz - w); bz <= Mth.m_14107_(pz + w); bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) return true;
                }
        return false;
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- ticking ----
    public void m_8119_() { baseTick(); }

    public void baseTick() {
        // Only this one countdown runs here; Minecraft's base tick also handles fire, water, lava
        // and portals.
        if (f_19802_ > 0) f_19802_--;
    }

    // ---- state ----
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public boolean m_5833_() { return false; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isInvisible() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    /**
     * This is always false because there are no teams here, while Minecraft checks the scoreboard
     * team.
     */
    public boolean m_7307_(Entity other) { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6072_() { return true; }
    public boolean m_6783_(double distSqr) {
        // Only the width sets the range here; Minecraft averages the box's three sides and scales
        // the result by a view setting, so tall, thin entities differ.
        double d = getBbWidth() * 64.0;
        return distSqr < d * d;
    }
    public void m_7350_(EntityDataAccessor<?> key) {}
    public void m_7822_(byte id) {}
    public void m_6457_(ServerPlayer player) {}
    public void m_6452_(ServerPlayer player) {}
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public DamageSources m_269291_() { return level.damageSources(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- naming ----
    public boolean m_8077_() { return customName != null; }
    public void m_6593_(Component name) { customName = name; }
    public Component m_5446_() { return customName != null ? customName : type.getDescription(); }
    public SynchedEntityData getEntityData() { return f_19804_; }

    // ---- removal ----
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.onEntityRemoved(this);
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    // ---- saving ----
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The keys differ from Minecraft's: position and rotation are stored as separate X, Y, Z,
        // Yaw and Pitch values rather than the Pos and Rotation lists. The UUID is a string rather
        // than four ints, and CustomName is plain text rather than JSON.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putString("UUID", uuid.toString());
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        if (tag.m_128441_("UUID")) uuid = UUID.fromString(tag.getString("UUID"));
        if (tag.m_128441_("CustomName")) m_6593_(Component.m_237113_(tag.getString("CustomName")));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK }
}
