/*
 * Runs a two-phase boss mob as a state machine on the server. An integer state is held in synced
 * entity data, and on each server step it selects one tick handler. Each handler advances its own
 * timeline through stateTicks and then hands back to IDLE, where chooseMove (or the fixed SHOWCASE
 * list) picks the next move from distance and cooldowns. Dropping to half health interrupts the
 * current move and plays TRANSFORM, which sets the released flag that strengthens later moves.
 * Damage from dashes, arcs, segments and the Domain goes through hurtEnemy, while screen shake and
 * afterimages are triggered on the server but produced on the client.
 */
package com.syvilix.demonronin.entity;

import com.syvilix.demonronin.ModRegistry;
import com.syvilix.demonronin.ModSounds;
import com.syvilix.demonronin.client.ScreenShake;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class DemonRoninEntity extends Monster {

    // ================= States =================
    public static final int IDLE = 0;
    public static final int DRAW = 1;
    public static final int STEP = 2;
    public static final int ARC = 3;
    public static final int TRANSFORM = 4;
    public static final int FLURRY = 5;
    public static final int DOMAIN_CAST = 6;
    public static final int DOMAIN = 7;
    public static final int INTRO = 8;

    /**
     * Synced state, phase flag and dash flag. The state starts as INTRO, so a new entity opens
     * with its awakening cutscene, and the client reads the dash flag to record afterimages.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(DemonRoninEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_RELEASED =
            SynchedEntityData.m_135353_(DemonRoninEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_DASHING =
            SynchedEntityData.m_135353_(DemonRoninEntity.class, EntityDataSerializers.f_135035_);

    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10)
            .m_7003_(true);

    /**
     * Ticks since the current state began. It is zeroed by setState and by the synced-data hook,
     * and raised by one in m_8119_. Handlers key their timelines to t == 1 onward.
     */
    public int stateTicks;

    // ================= Cooldowns / timers =================
    private int globalCd = 30;
    /**
     * Each cooldown drops by one per server step in m_8024_, and zero means ready. globalCd gates
     * all of chooseMove, and because stepCd and arcCd start above zero, a new entity cannot open
     * with either move.
     */
    private int drawCd;
    private int stepCd = 60;
    private int arcCd = 40;
    private int flurryCd;
    private int domainCd;

    /**
     * recoverAt is the stateTicks value at which STEP goes back to IDLE. flurryCount counts the
     * strikes in the current FLURRY, which stops at five.
     */
    private int recoverAt;
    private int flurryCount;

    // ================= Dash state =================
    private Vec3 dashDir = Vec3.f_82478_;
    /**
     * Remaining dash steps. dashHit holds the ids of entities already struck by this dash, so each
     * one is damaged at most once per dash; startDash clears it.
     */
    private int dashTicksLeft;
    private final Set<Integer> dashHit = new HashSet<>();

    // ================= Domain state =================
    private Domain domain;
    /**
     * Domain data read from NBT. It is passed to Domain.restore on the next server step and then
     * dropped, because the Domain object itself is not saved, only its saveOriginal output.
     */
    private ListTag pendingRestore;

    // ================= Client afterimages =================
    public record Afterimage(double x, double y, double z, float yaw, int tick) {}
    /**
     * Client-side trail samples. One is added each tick while the dash flag is set, and any sample
     * more than 7 ticks old is dropped, so a dash keeps about eight samples.
     */
    public final List<Afterimage> afterimages = new ArrayList<>();

    /**
     * Marks the SHOWCASE entry that kills the entity. It is negative, so it never matches a real
     * state id.
     */
    private static final int DIE = -1;

    public DemonRoninEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 400;
        this.m_21530_();
        this.m_274367_(1.2F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 280.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22285_, 2.0)
                .m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22268_(Attributes.f_22278_, 0.8);
    }

    /**
     * Gives the three synced values their starting values: the state is INTRO, the entity is not
     * released and not dashing.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STATE, INTRO);
        this.f_19804_.m_135372_(DATA_RELEASED, false);
        this.f_19804_.m_135372_(DATA_DASHING, false);
    }

    /**
     * Zeroes stateTicks whenever this hook reports DATA_STATE. A side that learns of a state
     * change through synced data then restarts its count, just as setState does on the side that
     * writes it.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (DATA_STATE.equals(key)) this.stateTicks = 0;
    }

    // ================= State helpers =================
    public int getState() { return this.f_19804_.m_135370_(DATA_STATE); }
    public boolean isReleased() { return this.f_19804_.m_135370_(DATA_RELEASED); }
    public boolean isDashing() { return this.f_19804_.m_135370_(DATA_DASHING); }

    /**
     * Writes the synced state and restarts the tick count. Every state change in this class goes
     * through here.
     */
    private void setState(int s) { this.f_19804_.m_135381_(DATA_STATE, s); this.stateTicks = 0; }

    /**
     * Setting true also renames and recolors the boss bar and sets the f_22279_ attribute base to
     * 0.36. Passing false only clears the flag and leaves the bar and attribute unchanged.
     */
    private void setReleased(boolean released) {
        this.f_19804_.m_135381_(DATA_RELEASED, released);
        if (released) {
            this.bossEvent.m_6456_(Component.m_237115_("boss.demonronin.released"));
            this.bossEvent.m_6451_(BossEvent.BossBarColor.PURPLE);
            this.m_21051_(Attributes.f_22279_).m_22100_(0.36);
        }
    }

    public void beginIntro() { setState(INTRO); }

    // ================= Showcase (hands-free cutscene) =================
    private static final int[] SHOWCASE = {
            DRAW, ARC, STEP, DRAW,
            TRANSFORM,
            FLURRY,
            DOMAIN_CAST,
            STEP, DRAW, ARC,
            DIE
    };
    /**
     * While showcase is on, the SHOWCASE list replaces chooseMove, targeting is forced onto the
     * nearest player, and players take no damage. showcaseStep indexes the list, and showcaseWait
     * counts down the pause before the next entry: 20 before the first, 30 after each.
     */
    private boolean showcase;
    private int showcaseStep;
    private int showcaseWait = 20;

    /**
     * Only sets the flag and the bar name. NBT load also calls it, so the mode survives saving.
     */
    public void beginShowcase() {
        this.showcase = true;
        this.bossEvent.m_6456_(Component.m_237115_("boss.demonronin.showcase"));
    }

    /**
     * Called only from IDLE while showcase is on. The wait counts down only when a target exists.
     * An entry is consumed only when it actually starts, so a DRAW held back by range is retried
     * every step without resetting the wait. The final DIE entry kills the entity.
     */
    private void showcaseMove(LivingEntity target) {
        if (target == null) return;
        if (--showcaseWait > 0) return;
        if (showcaseStep >= SHOWCASE.length) return;

        int move = SHOWCASE[showcaseStep];
        // the draw slash waits until the player is reasonably in range
        if (move == DRAW && m_20270_(target) > 4.5) return;

        // The step advances before begin so the move is not replayed. Moves started here set no
        // cooldowns, unlike those started by chooseMove.
        showcaseStep++;
        showcaseWait = 30;
        if (move == DIE) {
            this.m_6074_();
            return;
        }
        // FLURRY stops striking once flurryCount reaches 5, so the count has to be reset here, as
        // chooseMove does.
        if (move == FLURRY) flurryCount = 0;
        begin(move, target);
    }

    // ================= Goals =================
    @Override
    protected void m_8099_() {
        // CombatGoal at priority 1 claims the MOVE, LOOK and JUMP flags, which the stroll and look
        // goals registered at 6 to 8 also compete for.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new CombatGoal());
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    /**
     * Keeps the mob looking at its target and, in IDLE, walks it toward that target. While a move
     * runs, it only halts navigation, leaving movement to the state handlers.
     */
    private class CombatGoal extends Goal {
        private int repath;

        CombatGoal() { this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }

        /**
         * Active whenever a move is in progress, even with no target, or when a living target
         * exists. The continue check reuses the same test.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity t = m_5448_();
            return getState() != IDLE || (t != null && t.m_6084_());
        }

        @Override public boolean m_8045_() { return m_8036_(); }

        @Override public boolean m_183429_() { return true; }

        @Override public void m_8041_() { m_21573_().m_26573_(); }

        /**
         * Looks at the target first. Then it either stops navigation (a move is running or there
         * is no target) or closes in: it stops once m_20280_ to the target is under 6.0, and
         * otherwise re-issues the path every 8 calls instead of on every call.
         */
        @Override
        public void m_8037_() {
            LivingEntity t = m_5448_();
            if (t != null) m_21563_().m_24960_(t, 30.0F, 30.0F);
            if (getState() != IDLE || t == null) { m_21573_().m_26573_(); return; }

            if (m_20280_(t) < 6.0) {
                m_21573_().m_26573_();
            } else if (--repath <= 0) {
                repath = 8;
                m_21573_().m_5624_(t, 1.0);
            }
        }
    }

    // ================= Tick =================
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.stateTicks++;

        // Client side only: while the synced dash flag is on, a sample of position and body yaw is
        // recorded each tick. Pruning runs even when not dashing, so the trail fades out after a
        // dash ends.
        if (this.m_9236_().f_46443_) {
            if (isDashing()) afterimages.add(new Afterimage(m_20185_(), m_20186_(), m_20189_(), f_20883_, this.f_19797_));
            afterimages.removeIf(a -> this.f_19797_ - a.tick() > 7);
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Ambient particles appear only on the client and stop once m_21224_ returns true.
        // Released adds embers on every call plus an extra particle one time in three.
        if (!this.m_9236_().f_46443_ || this.m_21224_()) return;

        if (this.f_19796_.m_188503_(4) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                    m_20208_(0.5), m_20186_() + 0.1, m_20262_(0.5), 0, 0.02, 0);
        }
        if (isReleased()) {
            this.m_9236_().m_7106_(ModRegistry.EMBER.get(),
                    m_20208_(0.7), m_20187_(), m_20262_(0.7), 0, 0.03, 0);
            if (this.f_19796_.m_188503_(3) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123755_,
                        m_20208_(0.5), m_20186_() + 0.2, m_20262_(0.5), 0, 0.04, 0);
            }
        }
    }

    /**
     * Server step. It sets boss bar progress to health over max health, applies any pending domain
     * restore, counts down cooldowns, advances an active dash, checks the phase trigger and then
     * runs one state handler.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        ServerLevel sl = (ServerLevel) this.m_9236_();
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        // The saved domain data is handed to Domain.restore once and then cleared, so it is
        // applied a single time after loading.
        if (this.pendingRestore != null) {
            Domain.restore(sl, this.pendingRestore);
            this.pendingRestore = null;
        }

        // In showcase the target is reassigned each step to the nearest player within 48 that
        // passes the m_5833_ check, overriding the target goals.
        if (showcase) {
            Player nearest = this.m_9236_().m_45930_(this, 48.0);
            if (nearest != null && !nearest.m_5833_()) this.m_6710_(nearest);
        }

        LivingEntity target = this.m_5448_();
        // A dead target is cleared, so handlers see null: DOMAIN ends at once, and FLURRY ends
        // once its dash is over.
        if (target != null && !target.m_6084_()) { this.m_6710_(null); target = null; }

        // Cooldowns count down whatever the state, so time spent in one move also counts toward
        // the next.
        if (globalCd > 0) globalCd--;
        if (drawCd > 0) drawCd--;
        if (stepCd > 0) stepCd--;
        if (arcCd > 0) arcCd--;
        if (flurryCd > 0) flurryCd--;
        if (domainCd > 0) domainCd--;

        // The dash runs before the handlers, so a dash started by a handler this step first moves
        // on the following step.
        tickDash(sl);

        // Phase 2 trigger (interrupt any move)
        int state = getState();
        // Fires when the entity is not released, health is at or below half of max, and the state
        // is neither TRANSFORM nor INTRO; for example, with max health 200 it fires at 100 or
        // below. Any dash or domain is torn down first so the cutscene starts clean.
        if (!isReleased() && this.m_21223_() <= this.m_21233_() * 0.5F
                && state != TRANSFORM && state != INTRO) {
            endDash();
            if (domain != null) { domain.collapse(); domain = null; }
            setState(TRANSFORM);
            state = TRANSFORM;
        }

        // The handler sees the tick count the state had when this step began. A setState inside a
        // handler takes effect from the next step.
        int t = stateTicks;
        switch (state) {
            case DRAW -> tickDraw(sl, t, target);
            case STEP -> tickStep(sl, t, target);
            case ARC -> tickArc(sl, t, target);
            case TRANSFORM -> tickTransform(sl, t);
            case FLURRY -> tickFlurry(sl, t, target);
            case DOMAIN_CAST -> tickDomainCast(sl, t, target);
            case DOMAIN -> tickDomain(sl, t, target);
            case INTRO -> tickIntro(sl, t);
            default -> {
                if (showcase) showcaseMove(target);
                else chooseMove(target);
            }
        }
    }

    // ================= AI / move selection =================
    private void chooseMove(LivingEntity target) {
        // Picks the first ready move in priority order: DOMAIN_CAST within 8 and FLURRY within 16
        // (both released only), DRAW within 4.2, STEP between 5 and 16, then ARC beyond 6 when
        // m_142582_ passes. Released shortens the DRAW, STEP and ARC cooldowns. Example: released,
        // domain cooling down, flurry ready and target at 10 gives FLURRY and a flurry cooldown of
        // 300.
        if (target == null || globalCd > 0) return;
        double d = m_20270_(target);

        boolean rel = isReleased();
        // DOMAIN_CAST sets no cooldown here; domainCd is set to 900 only when the cast completes.
        // globalCd is left alone for both released moves.
        if (rel && domainCd <= 0 && d < 8.0) {
            begin(DOMAIN_CAST, target);
        } else if (rel && flurryCd <= 0 && d < 16.0) {
            flurryCd = 300;
            flurryCount = 0;
            begin(FLURRY, target);
        } else if (d < 4.2 && drawCd <= 0) {
            drawCd = rel ? 14 : 22;
            globalCd = 6;
            begin(DRAW, target);
        } else if (stepCd <= 0 && d > 5.0 && d < 16.0) {
            stepCd = rel ? 60 : 90;
            globalCd = 10;
            begin(STEP, target);
        } else if (arcCd <= 0 && d > 6.0 && m_142582_(target)) {
            arcCd = rel ? 45 : 70;
            globalCd = 10;
            begin(ARC, target);
        }
    }

    /**
     * Stops pathing and snaps facing before switching state, so a move's first tick starts from a
     * standstill, aimed at the target.
     */
    private void begin(int state, LivingEntity target) {
        this.m_21573_().m_26573_();
        if (target != null) face(target);
        setState(state);
    }

    /**
     * Computes the horizontal angle to the target, converts it from radians to degrees and
     * subtracts 90. The same yaw then goes to all three setters so none of them lags behind.
     */
    private void face(Entity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / (float) Math.PI)) - 90F;
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
    }

    /**
     * Horizontal unit vector to the target. When the target is almost straight above or below
     * (squared horizontal length under 1e-4), normalising is unreliable, so it falls back to
     * Fx.forward of the current yaw.
     */
    private Vec3 flatDirTo(Entity target) {
        Vec3 d = new Vec3(target.m_20185_() - this.m_20185_(), 0, target.m_20189_() - this.m_20189_());
        return d.m_82556_() < 1.0e-4 ? Fx.forward(this.m_146908_()) : d.m_82541_();
    }

    private void sound(SoundEvent s, float v, float p) {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), s, SoundSource.HOSTILE, v, p);
    }

    /**
     * Last m_46467_ value at which each shout key was announced, with one entry per distinct key.
     */
    private final Map<String, Long> lastShout = new HashMap<>();

    /**
     * Announces a key at most once per 100 of m_46467_, so back-to-back moves do not repeat their
     * names. The cast requires a server level.
     */
    private void shout(double range, String nameKey) {
        long now = this.m_9236_().m_46467_();
        Long last = lastShout.get(nameKey);
        if (last != null && now - last < 100) return;
        lastShout.put(nameKey, now);
        Fx.shout((ServerLevel) this.m_9236_(), this.m_20182_(), range, nameKey);
    }

    // ================= Screen shake (server-triggered, client-rendered) =================
    public static final byte SHAKE_LIGHT = 70;
    public static final byte SHAKE_MEDIUM = 71;
    public static final byte SHAKE_HEAVY = 72;

    /**
     * Broadcasts the id as an entity event. Only 70 to 72 are handled in m_7822_ below.
     */
    public void shake(byte id) { this.m_9236_().m_7605_(this, id); }

    /**
     * Maps shake ids to strength and duration: light is 1.2 for 6, medium 2.5 for 10, heavy 5.5
     * for 24. The position is captured before the lambda, and DistExecutor runs ScreenShake only
     * on the client distribution. Other ids go to the superclass.
     */
    @Override
    public void m_7822_(byte id) {
        if (id >= SHAKE_LIGHT && id <= SHAKE_HEAVY) {
            float strength = id == SHAKE_LIGHT ? 1.2f : id == SHAKE_MEDIUM ? 2.5f : 5.5f;
            int ticks = id == SHAKE_LIGHT ? 6 : id == SHAKE_MEDIUM ? 10 : 24;
            Vec3 at = this.m_20182_();
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ScreenShake.shake(at, strength, ticks));
        } else {
            super.m_7822_(id);
        }
    }

    /**
     * Point dist ahead along the current yaw and height up, used to place slash effects in front
     * of the entity.
     */
    private Vec3 front(double dist, double height) {
        Vec3 f = Fx.forward(this.m_146908_());
        return this.m_20182_().m_82520_(f.f_82479_ * dist, height, f.f_82481_ * dist);
    }

    // ================= INTRO : awakening cutscene =================
    private void tickIntro(ServerLevel sl, int t) {
        // Timeline: lightning and title at t=2, rising shadow and embers with a light shake every
        // 8 while t<50, a burst at 50, IDLE at 65. m_6469_ refuses damage throughout INTRO.
        if (t == 2) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
            if (bolt != null) {
                bolt.m_20219_(this.m_20182_());
                bolt.m_20874_(true);
                sl.m_7967_(bolt);
            }
            Fx.title(sl, this.m_20182_(), 64,
                    Component.m_237115_("entity.demonronin.demon_ronin.short")
                            .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    Component.m_237115_("title.demonronin.intro")
                            .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }
        if (t < 50) {
            sl.m_8767_(Fx.SHADOW, m_20185_(), m_20186_() + 0.2, m_20189_(), 6, 0.6, 0.1, 0.6, 0);
            // Embers climb 0.06 per step, reaching about 2.94 above the feet at t=49.
            Fx.embers(sl, this.m_20182_().m_82520_(0, t * 0.06, 0), 3, 0.5, 0.05);
            if (t % 8 == 0) shake(SHAKE_LIGHT);
        }
        if (t == 50) {
            sound(SoundEvents.f_12363_, 2.5f, 0.8f);
            VfxEntity.ring(this.m_9236_(), this.m_20182_(), 8f, 20, VfxEntity.RED).spawn();
            Fx.sparks(sl, this.m_20182_().m_82520_(0, 2.0, 0), 40, 0.8, 0.4);
            shake(SHAKE_HEAVY);
        }
        if (t >= 65) setState(IDLE);
    }

    // ================= DRAW : iaido quick slash =================
    private void tickDraw(ServerLevel sl, int t, LivingEntity target) {
        // The wind-up tracks the target while t<8, so the strike at t=9 uses the facing set at
        // t=7.
        if (t == 1) sound(SoundEvents.f_11672_, 1.5f, 0.6f);
        if (t < 8 && target != null) face(target);
        if (t < 8) Fx.embers(sl, front(0.6, 1.4), 2, 0.3, 0.02);

        // Released adds a second wave at t=15 with the roll mirrored. Each wave deals 12 when
        // released, 10 otherwise, in a 4.4 reach with an 85 degree half-angle, and only the first
        // wave shouts.
        if (t == 9 || (isReleased() && t == 15)) {
            boolean empowered = isReleased();
            if (t == 9) shout(32, "move.demonronin.crescent_draw");
            sound(ModSounds.SLASH_HEAVY.get(), 2.0f, 1.0f);
            sound(ModSounds.SLASH_SHING.get(), 1.2f, 0.85f);
            // two-wave finisher once released
            float roll = t == 9 ? 18f : -18f;
            VfxEntity.crescent(this.m_9236_(), front(1.6, 1.5), m_146908_(), roll, 3.4f, 9, VfxEntity.RED).spawn();
            Fx.sparks(sl, front(2.2, 1.5), 14, 1.0, 0.25);
            hitArc(4.4, 85, empowered ? 12f : 10f);
            shake(SHAKE_LIGHT);
        }

        // Recovery ends at 18, or at 22 when released to leave room for the second wave.
        if (t >= (isReleased() ? 22 : 18)) setState(IDLE);
    }

    // ================= STEP : shadow step dash =================
    private void tickStep(ServerLevel sl, int t, LivingEntity target) {
        // Faces the target through t=7. At t=8 it launches one dash sized to overshoot the target
        // by about 4 blocks at 1.7 per step.
        if (t == 1) {
            shout(32, "move.demonronin.shadow_step");
            sound(SoundEvents.f_12054_, 2.0f, 0.8f);
        }
        if (t < 8) {
            if (target != null) face(target);
            sl.m_8767_(Fx.SHADOW, m_20185_(), m_20186_() + 0.1, m_20189_(), 4, 0.5, 0.05, 0.5, 0);
        }
        if (t == 8) {
            Vec3 dir = target != null ? flatDirTo(target) : Fx.forward(m_146908_());
            double dist = target != null ? m_20270_(target) : 6.0;
            // The dash lasts ceil((distance + 4) / 1.7) steps, clamped to 4..10. Distance 10 gives
            // ceil(8.24) = 9; distance 16 gives 12, clamped to 10; with no target a distance of 6
            // is assumed, giving 6.
            int ticks = Mth.m_14045_((int) Math.ceil((dist + 4) / 1.7), 4, 10);
            startDash(dir, ticks);
            // Recovery comes 8 steps after the dash ends: distance 10 gives recoverAt = 8 + 9 + 8
            // = 25.
            recoverAt = 8 + ticks + 8;
        }
        // recoverAt starts at 0, so without the t > 8 guard the first STEP would end before its
        // dash began.
        if (t > 8 && t >= recoverAt) setState(IDLE);
    }

    // ================= ARC : moon arc wave =================
    private void tickArc(ServerLevel sl, int t, LivingEntity target) {
        // Charges for ten steps while tracking the target, fires at t=11 and returns to IDLE at
        // 22.
        if (t == 2) sound(SoundEvents.f_11867_, 1.5f, 1.2f);
        if (t < 10 && target != null) face(target);
        if (t < 10) {
            Vec3 f = Fx.forward(m_146908_());
            sl.m_8767_(Fx.CRIMSON, m_20185_() + f.f_82479_, m_20186_() + 1.6, m_20189_() + f.f_82481_, 3, 0.3, 0.4, 0.3, 0);
        }
        if (t == 11) {
            shout(32, "move.demonronin.moon_arc");
            sound(ModSounds.SLASH_HEAVY.get(), 2.0f, 0.8f);
            sound(ModSounds.SLASH_SHING.get(), 1.0f, 0.7f);
            Vec3 dir = target != null ? flatDirTo(target) : Fx.forward(m_146908_());
            // released: three waves in a fan, otherwise one
            float[] spread = isReleased() ? new float[]{-20, 0, 20} : new float[]{0};
            // Each wave turns the aim by its spread, converted from degrees to radians. It spawns
            // 1.1 up and one block out along that direction, and flies at 0.85 of it with this
            // entity passed in; the last flying argument is 10 when released, else 8. The yaw is
            // rebuilt from the turned vector the same way face does it.
            for (float s : spread) {
                Vec3 d = dir.m_82524_(s * 0.017453292F);
                float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * (180F / (float) Math.PI)) - 90F;
                VfxEntity.crescent(this.m_9236_(), this.m_20182_().m_82520_(0, 1.1, 0).m_82549_(d),
                                yaw, 12f, 2.8f, 32, VfxEntity.RED)
                        .flying(d.m_82490_(0.85), this, isReleased() ? 10f : 8f)
                        .spawn();
            }
            shake(SHAKE_LIGHT);
        }
        if (t >= 22) setState(IDLE);
    }

    // ================= TRANSFORM : half-health release =================
    private void tickTransform(ServerLevel sl, int t) {
        // Navigation is halted every step of the cutscene, and m_6469_ refuses damage while in
        // TRANSFORM.
        this.m_21573_().m_26573_();

        if (t == 1) {
            Fx.title(sl, this.m_20182_(), 64,
                    Component.m_237115_("title.demonronin.release")
                            .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    Component.m_237115_("title.demonronin.release.sub")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            sound(SoundEvents.f_11880_, 1.5f, 0.6f);
        }

        // Three embers, 120 degrees apart, turn 0.45 radians per step. Their radius shrinks from
        // 1.4 to about 0.74 at t=55, and their height climbs 0.18 per step, wrapping every 20.
        if (t < 56) {
            double a = t * 0.45;
            for (int i = 0; i < 3; i++) {
                double ang = a + (i * Math.PI * 2 / 3);
                double r = 1.4 - t * 0.012;
                sl.m_8767_(ModRegistry.EMBER.get(), m_20185_() + Math.cos(ang) * r,
                        m_20186_() + (t % 20) * 0.18, m_20189_() + Math.sin(ang) * r, 1, 0, 0.05, 0, 0);
            }
            // Shadow rings appear at t=5, 20, 35 and 50, and light shakes every 6 steps from t=36.
            if (t % 15 == 5) VfxEntity.ring(this.m_9236_(), this.m_20182_(), 3.5f, 15, VfxEntity.SHADOW).spawn();
            if (t > 30 && t % 6 == 0) shake(SHAKE_LIGHT);
            sl.m_8767_(Fx.SHADOW, m_20185_(), m_20186_() + 0.1, m_20189_(), 5, 1.2, 0.05, 1.2, 0);
            if (t % 10 == 0) sound(SoundEvents.f_11737_, 2.0f, 0.5f);
        }

        // At 56 the phase flips to released, and a burst hits each living entity within the
        // bounding box grown by 8.
        if (t == 56) {
            setReleased(true);
            sound(ModSounds.TRANSFORM_BURST.get(), 3.0f, 1.0f);
            sound(SoundEvents.f_11894_, 2.0f, 1.3f);
            sl.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + 1.2, m_20189_(), 1, 0, 0, 0, 0);
            VfxEntity.ring(this.m_9236_(), this.m_20182_(), 10f, 22, VfxEntity.RED).spawn();
            VfxEntity.ring(this.m_9236_(), this.m_20182_(), 6f, 14, VfxEntity.WHITE).spawn();
            Fx.sparks(sl, this.m_20182_().m_82520_(0, 1.5, 0), 60, 1.0, 0.6);
            Fx.embers(sl, this.m_20182_().m_82520_(0, 1.0, 0), 50, 1.5, 0.15);
            shake(SHAKE_HEAVY);
            // wave damage + knockback
            for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class,
                    this.m_20191_().m_82400_(8), e -> e != this)) {
                // hurtEnemy skips allies and showcase players. The push and the 0.6 upward boost
                // below apply to every entity in range except players during showcase, whether or
                // not the hit was accepted.
                hurtEnemy(e, 4f);
                if (!(showcase && e instanceof Player)) {
                    e.m_147240_(2.0, this.m_20185_() - e.m_20185_(), this.m_20189_() - e.m_20189_());
                    e.m_20256_(e.m_20184_().m_82520_(0, 0.6, 0));
                    e.f_19864_ = true;
                }
            }
        }

        // Returns to IDLE at 80 with FLURRY ready after 40 and DOMAIN_CAST after 220, so FLURRY
        // normally becomes available first.
        if (t >= 80) {
            setState(IDLE);
            flurryCd = 40;
            domainCd = 220;
            globalCd = 10;
        }
    }

    // ================= FLURRY : 5-strike dash barrage (released) =================
    private void tickFlurry(ServerLevel sl, int t, LivingEntity target) {
        // Up to five strikes, at t=6, 18, 30, 42 and 54. Each one relocates 6 blocks from the
        // target at a random angle, faces the target and dashes 7 steps toward it. The state ends
        // at 76, or earlier once the target is gone and no dash is running.
        if (t == 1) {
            shout(32, "move.demonronin.flurry");
            sound(SoundEvents.f_12052_, 2.0f, 0.7f);
        }

        if (target != null && t >= 6 && (t - 6) % 12 == 0 && flurryCount < 5) {
            // reposition to a random point around the target between strikes
            double ang = f_19796_.m_188500_() * Math.PI * 2;
            double x = target.m_20185_() + Math.cos(ang) * 6;
            double z = target.m_20189_() + Math.sin(ang) * 6;
            sl.m_8767_(Fx.SHADOW, m_20185_(), m_20186_() + 1.4, m_20189_(), 30, 0.4, 0.9, 0.4, 0);
            // The second shadow burst and the sound play only when the relocation call returns
            // true. The dash runs either way, from wherever the entity stands.
            if (this.m_20984_(x, target.m_20186_(), z, false)) {
                sl.m_8767_(Fx.SHADOW, m_20185_(), m_20186_() + 1.4, m_20189_(), 30, 0.4, 0.9, 0.4, 0);
                sound(ModSounds.KATANA_DASH.get(), 1.5f, 0.85f);
            }
            face(target);
            startDash(flatDirTo(target), 7);
            flurryCount++;
        }

        if (t >= 76 || (target == null && dashTicksLeft == 0)) setState(IDLE);
    }

    // ================= DOMAIN CAST =================
    private void tickDomainCast(ServerLevel sl, int t, LivingEntity target) {
        // Halts navigation every step. The Domain is created once, at the block position, on t=1.
        this.m_21573_().m_26573_();

        if (t == 1) {
            Fx.title(sl, this.m_20182_(), 48,
                    Component.m_237115_("title.demonronin.domain")
                            .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    Component.m_237115_("title.demonronin.domain.sub")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            sound(ModSounds.DOMAIN_EXPAND.get(), 3.0f, 1.0f);
            sound(SoundEvents.f_11880_, 1.2f, 0.5f);
            domain = new Domain(sl, this.m_20183_());
            VfxEntity.ring(this.m_9236_(), this.m_20182_(), Domain.RADIUS, 30, VfxEntity.RED).spawn();
            shake(SHAKE_HEAVY);
        }

        // From t=6 build is called every step with 140, and at t=44 with Integer.MAX_VALUE, the
        // last call before the switch to DOMAIN at 45.
        if (domain != null && t >= 6) {
            domain.build(t >= 44 ? Integer.MAX_VALUE : 140);
            if (t % 4 == 0) sound(SoundEvents.f_144106_, 2.0f, 0.6f);
        }

        // domainCd is set only once the cast reaches 45.
        if (t >= 45) {
            setState(DOMAIN);
            domainCd = 900;
        }
    }

    // ================= DOMAIN : falling-cut storm =================
    private void tickDomain(ServerLevel sl, int t, LivingEntity target) {
        // If the domain is gone (for instance, collapsed by the phase trigger), the state falls
        // back to IDLE.
        this.m_21573_().m_26573_();
        if (domain == null) { setState(IDLE); return; }

        if (t == 1) shout(48, "move.demonronin.thousand_cuts");
        // denser storm when released
        int every = isReleased() ? 12 : 16;
        // After t=10, every 12 steps when released (16 otherwise), one random cut is added, plus
        // one aimed at the target when its position is inside the domain. Released therefore gives
        // waves at 12, 24, 36 and so on.
        if (t > 10 && t % every == 0) {
            if (target != null && domain.contains(target.m_20182_()))
                domain.addRandomCut(target.m_20182_());
            domain.addRandomCut(null);
        }
        if (t % 3 == 0) {
            Vec3 c = Vec3.m_82539_(domain.center);
            sl.m_8767_(Fx.CRIMSON, c.f_82479_, c.f_82480_ + 0.1, c.f_82481_, 6, 5.5, 0.0, 5.5, 0);
            sl.m_8767_(Fx.MOON, c.f_82479_, c.f_82480_ + Domain.RADIUS - 2.0, c.f_82481_, 2, 1.5, 0.3, 1.5, 0);
        }

        // Advances the domain's cuts every step with this entity passed in, including the step on
        // which it collapses.
        domain.tickCuts(this);

        // Lasts 400 steps, or 200 in showcase, and ends at once if the target is lost. Collapsing
        // and nulling the domain here keeps later code from touching it.
        if (t >= (showcase ? 200 : 400) || target == null) {
            domain.collapse();
            domain = null;
            setState(IDLE);
            globalCd = 20;
        }
    }

    // ================= Dash driver =================
    private void startDash(Vec3 dir, int ticks) {
        // Normalising keeps dash speed at 1.7 whatever the input length. Clearing dashHit lets
        // each entity be hit again by the new dash.
        this.dashDir = dir.m_82541_();
        this.dashTicksLeft = ticks;
        this.dashHit.clear();
        this.f_19804_.m_135381_(DATA_DASHING, true);
        sound(ModSounds.KATANA_DASH.get(), 2.0f, 0.75f);
    }

    /**
     * With dashTicksLeft at zero, tickDash returns at once until the next startDash.
     */
    private void endDash() {
        this.dashTicksLeft = 0;
        this.f_19804_.m_135381_(DATA_DASHING, false);
    }

    /**
     * Each active step forces the yaw along the dash and sets horizontal velocity to 1.7 times the
     * direction, keeping vertical velocity. It then hits living entities in the bounding box grown
     * 1.2 sideways and 0.5 vertically.
     */
    private void tickDash(ServerLevel sl) {
        if (dashTicksLeft <= 0) return;

        float yaw = (float) (Mth.m_14136_(dashDir.f_82481_, dashDir.f_82479_) * (180F / (float) Math.PI)) - 90F;
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_20334_(dashDir.f_82479_ * 1.7, this.m_20184_().f_82480_, dashDir.f_82481_ * 1.7);
        this.f_19812_ = true;

        sl.m_8767_(Fx.SHADOW, m_20185_(), m_20186_() + 1.4, m_20189_(), 6, 0.25, 0.8, 0.25, 0);
        Fx.embers(sl, this.m_20182_().m_82520_(0, 1.4, 0), 6, 0.4, 0.03);

        float dmg = isReleased() ? 13f : 11f;
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(1.2, 0.5, 1.2),
                e -> e != this)) {
            // dashHit.add returns false for an id already recorded, so a second overlap in the
            // same dash neither calls hurtEnemy nor replays effects. Effects play only when the
            // hit was accepted.
            if (dashHit.add(e.m_19879_()) && hurtEnemy(e, dmg)) {
                VfxEntity.crescent(this.m_9236_(), e.m_20182_().m_82520_(0, 1.0, 0), m_146908_() + 90,
                        f_19796_.m_188501_() * 60 - 30, 2.6f, 7, VfxEntity.WHITE).spawn();
                Fx.sparks(sl, e.m_20182_().m_82520_(0, 1.0, 0), 18, 0.4, 0.3);
                sound(ModSounds.SLASH_SHING.get(), 1.5f, 1.0f);
                shake(SHAKE_MEDIUM);
            }
        }
        // On the last step, horizontal velocity is cut to a tenth so the entity does not slide on,
        // while vertical motion is kept.
        if (--dashTicksLeft == 0) {
            endDash();
            this.m_20256_(this.m_20184_().m_82542_(0.1, 1, 0.1));
        }
    }

    // ================= Damage helpers =================
    public boolean hurtEnemy(LivingEntity e, float dmg) {
        // Shared check for damage dealt by this class. It skips itself, anything m_7307_ accepts,
        // and players during showcase, then returns whether the target accepted the hit.
        if (e == this || this.m_7307_(e)) return false;
        if (showcase && e instanceof Player) return false;
        return e.m_6469_(this.m_269291_().m_269333_(this), dmg);
    }

    /**
     * Hits entities within range horizontally that lie inside the frontal sector of halfAngleDeg,
     * or that are within 1.2 at any angle. The angle is the acos of the clamped dot product of
     * unit vectors. With 85 degrees, a target directly to the side (90) is missed unless it is
     * closer than 1.2.
     */
    private void hitArc(double range, double halfAngleDeg, float dmg) {
        Vec3 f = Fx.forward(this.m_146908_());
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(range, 1, range), e -> e != this)) {
            Vec3 to = new Vec3(e.m_20185_() - this.m_20185_(), 0, e.m_20189_() - this.m_20189_());
            // The box query is square, so corners beyond range are rejected here.
            if (to.m_82553_() > range) continue;
            double angle = Math.toDegrees(Math.acos(Mth.m_14008_(to.m_82541_().m_82526_(f), -1, 1)));
            // The knockback call gets the negated facing and runs only when hurtEnemy accepted the
            // hit.
            if ((to.m_82553_() < 1.2 || angle <= halfAngleDeg) && hurtEnemy(e, dmg)) {
                e.m_147240_(0.7, -f.f_82479_, -f.f_82481_);
            }
        }
    }

    /** Damages entities close to the horizontal segment from a to b. */
    public void hitAlongSegment(Vec3 a, Vec3 b, double width, float dmg) {
        // The box spans both endpoints, padded by width sideways and 2.5 vertically. The exact
        // test below measures horizontal distance to the closest point on the segment.
        AABB box = new AABB(a, b).m_82377_(width, 2.5, width);
        Vec3 ab = b.m_82546_(a);
        double len2 = ab.f_82479_ * ab.f_82479_ + ab.f_82481_ * ab.f_82481_;
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, box, e -> e != this)) {
            // t is the projection onto ab, clamped to 0..1 so points past either end measure to
            // the endpoint; a zero-length segment uses a. Example with a=(0,0), b=(4,0): an entity
            // at (2,1) gives t=0.5, closest point (2,0), distance 1; one at (6,0.5) gives t=1.5,
            // clamped to 1, distance about 2.06.
            double t = len2 == 0 ? 0 : Mth.m_14008_(
                    ((e.m_20185_() - a.f_82479_) * ab.f_82479_ + (e.m_20189_() - a.f_82481_) * ab.f_82481_) / len2, 0, 1);
            double cx = a.f_82479_ + ab.f_82479_ * t, cz = a.f_82481_ + ab.f_82481_ * t;
            double dx = e.m_20185_() - cx, dz = e.m_20189_() - cz;
            // The entity's feet must also be below a.y + 2, so anything standing well above the
            // segment's start is not hit.
            if (Math.sqrt(dx * dx + dz * dz) < width && e.m_20186_() < a.f_82480_ + 2.0) {
                hurtEnemy(e, dmg);
            }
        }
    }

    // ================= Invulnerability / immunities =================
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // During INTRO and TRANSFORM, damage without the f_268738_ tag is refused, with a particle
        // puff only on the server when the source has an m_7639_ entity. Damage whose m_7639_ is
        // this entity is refused in every state.
        int s = getState();
        if (s == INTRO || s == TRANSFORM) {
            if (!source.m_269533_(DamageTypeTags.f_268738_)) {
                if (!this.m_9236_().f_46443_ && source.m_7639_() != null) {
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123808_,
                            m_20185_(), m_20186_() + 1.5, m_20189_(), 8, 0.4, 0.6, 0.4, 0.1);
                }
                return false;
            }
        }
        if (source.m_7639_() == this) return false;
        return super.m_6469_(source, amount);
    }

    @Override public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    @Override public MobType m_6336_() { return MobType.f_21641_; }
    @Override public boolean m_6785_(double distanceToClosestPlayer) { return false; }
    @Override public boolean m_6072_() { return false; }

    // ================= Boss bar =================
    @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); this.bossEvent.m_6543_(player); }
    /**
     * Players are added to and removed from the boss bar alongside the superclass handling, and a
     * rename also updates the bar title.
     */
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossEvent.m_6539_(player); }
    @Override public void m_6593_(Component name) { super.m_6593_(name); this.bossEvent.m_6456_(this.m_5446_()); }

    // ================= Death =================
    @Override
    public void m_6667_(DamageSource source) {
        // Tears down the domain and any dash before the defeat title, so nothing keeps acting
        // during the death animation.
        super.m_6667_(source);
        if (this.m_9236_() instanceof ServerLevel sl) {
            if (domain != null) { domain.collapse(); domain = null; }
            endDash();
            Fx.title(sl, this.m_20182_(), 64,
                    Component.m_237115_("title.demonronin.defeated")
                            .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    Component.m_237115_("title.demonronin.defeated.sub")
                            .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }
    }

    @Override
    protected void m_6153_() {
        // Counts the death animation up. Particles appear on every step and a light shake every
        // 10; at 45 come the final burst, entity event 60 and removal.
        this.f_20919_++;
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(Fx.CRIMSON, m_20185_(), m_20186_() + 1.5, m_20189_(), 6, 0.5, 1.0, 0.5, 0);
            sl.m_8767_(Fx.SHADOW, m_20185_(), m_20186_() + 0.5, m_20189_(), 4, 0.6, 0.3, 0.6, 0);
            if (this.f_20919_ % 10 == 0) shake(SHAKE_LIGHT);
            if (this.f_20919_ == 45) {
                sl.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + 1.2, m_20189_(), 1, 0, 0, 0, 0);
                Fx.embers(sl, this.m_20182_().m_82520_(0, 1.5, 0), 80, 1.5, 0.25);
                Fx.sparks(sl, this.m_20182_().m_82520_(0, 1.5, 0), 60, 1.0, 0.6);
                VfxEntity.ring(this.m_9236_(), this.m_20182_(), 12f, 26, VfxEntity.RED).spawn();
                shake(SHAKE_HEAVY);
                sound(SoundEvents.f_11913_, 3.0f, 0.8f);
                this.m_9236_().m_7605_(this, (byte) 60);
                this.m_142687_(RemovalReason.KILLED);
            }
        }
    }

    /**
     * Collapses a still-active domain on the server whatever the removal reason, so no domain
     * outlives this entity.
     */
    @Override
    public void m_142687_(RemovalReason reason) {
        if (!this.m_9236_().f_46443_ && domain != null) { domain.collapse(); domain = null; }
        super.m_142687_(reason);
    }

    // ================= Sounds =================
    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12559_; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_12561_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12556_; }
    /**
     * Returns a random value from 0.55 up to 0.65.
     */
    @Override public float m_6100_() { return 0.55f + this.f_19796_.m_188501_() * 0.1f; }
    @Override protected float m_6121_() { return 1.6f; }

    // ================= NBT =================
    @Override
    public void m_7380_(CompoundTag tag) {
        // Persists only the phase flag, showcase mode and the domain's saveOriginal data. State,
        // cooldowns and dash progress are not saved.
        super.m_7380_(tag);
        tag.m_128379_("Released", isReleased());
        tag.m_128379_("Showcase", showcase);
        if (domain != null) tag.m_128365_("DomainRestore", domain.saveOriginal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Loading returns the entity to IDLE without reading cooldowns back. An active domain is
        // not rebuilt; its data is queued for the next server step instead. An entity at or below
        // half health that was loaded before release triggers TRANSFORM again on its next step.
        super.m_7378_(tag);
        if (tag.m_128471_("Released")) setReleased(true);
        if (tag.m_128471_("Showcase")) beginShowcase();
        if (tag.m_128441_("DomainRestore")) pendingRestore = tag.m_128437_("DomainRestore", 10);
        // When m_8077_ holds, the bar title is refreshed from m_5446_.
        if (this.m_8077_()) this.bossEvent.m_6456_(this.m_5446_());
        setState(IDLE);
    }
}
