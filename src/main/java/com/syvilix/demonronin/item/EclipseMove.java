/*
 * Runs a timed combo move for each player on the server. tryStart checks a cooldown kept in the
 * player's persistent data and collects up to six visible non-player targets within 16 blocks,
 * nearest first. It then stores a State in ACTIVE. On each server tick, onServerTick advances
 * every State through a wind-up, up to eight strikes spaced four ticks apart and a finishing
 * burst, and drops the State when tick returns true or the player is dead or removed. While a
 * player has an ACTIVE entry, attacks on them are cancelled and the katana's dash is refused.
 */
package com.syvilix.demonronin.item;

import com.syvilix.demonronin.DemonRonin;
import com.syvilix.demonronin.ModSounds;
import com.syvilix.demonronin.entity.Fx;
import com.syvilix.demonronin.entity.VfxEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Eclipse: the dual-katana special move. After a short wind-up the player blinks
 * around up to six nearby targets for eight strikes, then ends with a burst that
 * hurts and knocks back everything close by.
 */
@Mod.EventBusSubscriber(modid = DemonRonin.MODID)
public class EclipseMove {
    /**
     * 600 ticks, which is thirty seconds at 20 ticks per second, counted from the game time
     * stamped in tryStart.
     */
    private static final int COOLDOWN_TICKS = 20 * 30;
    private static final int HITS = 8;
    /**
     * With FIRST_HIT 8 and HIT_EVERY 4, a full run strikes on ticks 8, 12, 16 and so on up to 36.
     */
    private static final int FIRST_HIT = 8; // ticks to first strike (wind-up)
    private static final int HIT_EVERY = 4;
    /**
     * Persistent-data key holding the game time of the last successful start; a stored 0 is
     * treated as never started.
     */
    private static final String COOLDOWN_KEY = "demonronin_eclipse";

    /**
     * Keyed by player UUID, with at most one State per player because tryStart returns early while
     * an entry exists.
     */
    private static final Map<UUID, State> ACTIVE = new HashMap<>();

    /**
     * Progress of one activation: tick counts server ticks since the start and hits counts strikes
     * already dealt.
     */
    private static class State {
        final ServerPlayer player;
        final Vec3 origin;
        final List<LivingEntity> targets;
        int tick;
        int hits;

        State(ServerPlayer player, List<LivingEntity> targets) {
            this.player = player;
            this.origin = player.m_20182_();
            this.targets = targets;
        }
    }

    public static boolean isActive(Player p) {
        return ACTIVE.containsKey(p.m_20148_());
    }

    public static void tryStart(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        long now = level.m_46467_();
        long last = p.getPersistentData().m_128454_(COOLDOWN_KEY);
        if (last != 0L && now - last < COOLDOWN_TICKS && !p.m_150110_().f_35937_) {
            // Remaining seconds rounded up: with 590 ticks elapsed, (600 - 590) / 20 + 1 = 1; at 0
            // ticks elapsed it shows 31, so the message never reads 0.
            long secs = (COOLDOWN_TICKS - (now - last)) / 20 + 1;
            p.m_5661_(Component.m_237110_("message.demonronin.eclipse_cooldown", secs)
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        // Checked after the cooldown, so a caster still on cooldown gets the cooldown message;
        // this check matters when the ability flag f_35937_ skips the cooldown.
        if (isActive(p)) return;

        // Copied into an ArrayList so it can be sorted and trimmed. The filter drops the caster,
        // dead entities, every player, allies and animals tamed by the caster, and keeps only
        // those passing p.m_142582_(e).
        List<LivingEntity> targets = new ArrayList<>(level.m_6443_(LivingEntity.class,
                p.m_20191_().m_82400_(16.0),
                e -> e != p && e.m_6084_() && !(e instanceof Player) && !e.m_7307_(p)
                        && !(e instanceof TamableAnimal tamed && tamed.m_21830_(p))
                        && p.m_142582_(e)));
        if (targets.isEmpty()) {
            p.m_5661_(Component.m_237115_("message.demonronin.eclipse_no_targets")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        // Sorted by squared distance to the caster, then cut to the six nearest: with nine
        // candidates, indices 6 to 8 are cleared.
        targets.sort(Comparator.comparingDouble(e -> e.m_20280_(p)));
        if (targets.size() > 6) targets.subList(6, targets.size()).clear();

        // Stamped only after a target was found, so a failed attempt does not start the cooldown.
        p.getPersistentData().m_128356_(COOLDOWN_KEY, now);
        ACTIVE.put(p.m_20148_(), new State(p, targets));

        Fx.title(level, p.m_20182_(), 48.0,
                Component.m_237115_("title.demonronin.eclipse")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                Component.m_237115_("title.demonronin.eclipse.sub")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
        level.m_5594_(null, p.m_20183_(), ModSounds.DOMAIN_EXPAND.get(), SoundSource.PLAYERS, 2.0F, 1.3F);
        VfxEntity.ring(level, p.m_20182_(), 7.0F, 18, VfxEntity.SHADOW).shake(3.0F).spawn();
        Fx.embers(level, p.m_20182_().m_82520_(0, 1, 0), 40, 1.0, 0.1);

    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Runs once per server tick, in the END phase only, and skips all work when no move is
        // running.
        if (e.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;
        var it = ACTIVE.values().iterator();
        while (it.hasNext()) {
            State s = it.next();
            // Removal goes through the iterator so ACTIVE can shrink during the loop; a dead or
            // removed caster is dropped without the finisher.
            if (!s.player.m_6084_() || s.player.m_213877_() || tick(s)) it.remove();
        }
    }

    /**
     * While the move is running, every attack on the caster is cancelled.
     */
    @SubscribeEvent
    public static void onAttacked(LivingAttackEvent e) {
        if (!(e.getEntity() instanceof Player p)) return;
        // Only the server side cancels; client-side events return before the ACTIVE lookup.
        if (p.m_9236_().f_46443_) return;
        if (!isActive(p)) return;
        e.setCanceled(true);
    }

    /** @return true when finished */
    private static boolean tick(State s) {
        ServerPlayer p = s.player;
        ServerLevel level = p.m_284548_();
        // Incremented before any check, so the first processed tick is 1 and the wind-up covers
        // ticks 1 to 7.
        s.tick++;
        // Dead or removed targets are pruned each tick, so later strikes rotate over survivors
        // only. Once the list is empty, strikes stop and the finisher can fire.
        s.targets.removeIf(t -> !t.m_6084_() || t.m_213877_());


        p.f_19789_ = 0.0F;

        // --- Phase 1: wind-up (0 - FIRST_HIT ticks) ---
        if (s.tick < FIRST_HIT) {
            Fx.embers(level, p.m_20182_().m_82520_(0, 1, 0), 6, 0.6, 0.05);
            level.m_8767_(Fx.SHADOW, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 6, 0.5, 0.8, 0.5, 0.0);
            return false;
        }

        // --- Phase 2: shadow wings (HITS strikes on the targets) ---
        if (s.hits < HITS && !s.targets.isEmpty() && (s.tick - FIRST_HIT) % HIT_EVERY == 0) {
            // Targets are picked in rotation by hits modulo the list size: with three targets, the
            // eight strikes go 0, 1, 2, 0, 1, 2, 0, 1.
            strike(s, s.targets.get(s.hits % s.targets.size()));
            s.hits++;
            return false;
        }

        // --- Phase 3: finisher after the last strike ---
        boolean done = s.hits >= HITS || s.targets.isEmpty();
        // Fires ten ticks after the last strike slot. After eight hits that is tick 8 + 32 + 6 =
        // 46; if all targets die after three hits, it is tick 26.
        if (done && s.tick >= FIRST_HIT + s.hits * HIT_EVERY + 6) {
            finale(s);
            return true;
        }
        // If neither branch ends the move, it stops without the finisher once tick exceeds 200.
        return s.tick > 200; // safety cap
    }

    /** One shadow-wing appearance: blink beside the target and carve the wing. */
    private static void strike(State s, LivingEntity target) {
        ServerPlayer p = s.player;
        ServerLevel level = p.m_284548_();
        // The shadow burst is placed at the caster's position before the blink, marking where they
        // left from.
        level.m_8767_(Fx.SHADOW, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(),
                25, 0.3, 0.8, 0.3, 0.0);

        // Blink to the side of the target.
        double ang = level.f_46441_.m_188500_() * Math.PI * 2;
        // A random point 1.8 blocks from the target on the horizontal plane, kept at the target's
        // own height.
        Vec3 blinkTo = target.m_20182_().m_82520_(Math.cos(ang) * 1.8, 0, Math.sin(ang) * 1.8);
        double dx = target.m_20185_() - blinkTo.f_82479_;
        double dz = target.m_20189_() - blinkTo.f_82481_;
        // The angle of (dx, dz) turned from radians into degrees and shifted by 90, giving a yaw
        // that faces from the blink point toward the target.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0F / (float) Math.PI)) - 90.0F;
        // Moves the caster to the blink point at the target's height, with that yaw and a fixed
        // pitch of 10.
        p.f_8906_.m_9774_(blinkTo.f_82479_, target.m_20186_(), blinkTo.f_82481_, yaw, 10.0F);

        // The wing: two crossed crescents on the target.
        Vec3 at = target.m_20182_().m_82520_(0, target.m_20206_() * 0.55, 0);
        // A random roll in [-25, 25); the two crescents below take roll + 45 and roll - 45, so
        // they always cross at 90 degrees.
        float roll = level.f_46441_.m_188501_() * 50 - 25;
        VfxEntity.crescent(level, at, yaw + 90.0F, roll + 45.0F, 3.4F, 8, VfxEntity.WHITE).shake(1.5F).spawn();
        VfxEntity.crescent(level, at, yaw + 90.0F, roll - 45.0F, 3.4F, 8, VfxEntity.RED).spawn();
        Fx.sparks(level, at, 22, 0.5, 0.35);
        Fx.embers(level, at, 12, 0.6, 0.08);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.SLASH_SHING.get(), SoundSource.PLAYERS, 1.4F,
                0.9F + level.f_46441_.m_188501_() * 0.4F);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.KATANA_DASH.get(), SoundSource.PLAYERS, 0.8F, 1.2F);

        // Reset invulnerability so every strike lands.
        target.f_19802_ = 0;
        // Each strike deals 16, so a lone target that survives all eight takes up to 128 in total.
        target.m_6469_(p.m_269291_().m_269075_(p), 16.0F);
        // Applied for 40 ticks at amplifier 4 and renewed by each strike on the same target.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4));
    }

    private static void finale(State s) {
        ServerPlayer p = s.player;
        ServerLevel level = p.m_284548_();
        Vec3 f = Fx.forward(p.m_146908_());
        // The finisher crescents are centred 1.5 blocks ahead of the caster's facing and 1.3
        // blocks up.
        Vec3 c = p.m_20182_().m_82549_(f.m_82490_(1.5)).m_82520_(0, 1.3, 0);
        // The wings collide into one great shower of embers and crescents.
        VfxEntity.crescent(level, c, p.m_146908_(), 45.0F, 7.0F, 14, VfxEntity.RED).shake(6.0F).spawn();
        VfxEntity.crescent(level, c, p.m_146908_(), -45.0F, 7.0F, 14, VfxEntity.WHITE).spawn();
        VfxEntity.ring(level, p.m_20182_(), 10.0F, 22, VfxEntity.RED).spawn();
        VfxEntity.ring(level, p.m_20182_(), 6.0F, 14, VfxEntity.WHITE).spawn();
        Fx.sparks(level, p.m_20182_().m_82520_(0, 1.4, 0), 70, 1.2, 0.6);
        Fx.embers(level, p.m_20182_().m_82520_(0, 1, 0), 60, 2.0, 0.15);
        level.m_5594_(null, p.m_20183_(), ModSounds.TRANSFORM_BURST.get(), SoundSource.PLAYERS, 2.5F, 1.15F);
        level.m_5594_(null, p.m_20183_(), ModSounds.SLASH_HEAVY.get(), SoundSource.PLAYERS, 2.0F, 0.8F);
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 0.7F);

        // Knock away + hurt any straggler inside the burst.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, p.m_20191_().m_82400_(7.0),
                e -> e != p && e.m_6084_() && !(e instanceof Player) && !e.m_7307_(p)
                        && !(e instanceof TamableAnimal t && t.m_21830_(p)))) {
            // The query box is a cube of half-width 7; this trims its corners so only entities
            // within 7 blocks are hit.
            if (e.m_20270_(p) > 7.0F) continue;
            e.f_19802_ = 0;
            e.m_6469_(p.m_269291_().m_269075_(p), 20.0F);
            // Strength 1.6, with the horizontal offset from the entity back to the caster as the
            // knockback direction; the next line adds 0.5 of upward motion on top.
            e.m_147240_(1.6, p.m_20185_() - e.m_20185_(), p.m_20189_() - e.m_20189_());
            e.m_20256_(e.m_20184_().m_82520_(0, 0.5, 0));
            e.f_19864_ = true;
        }
        // 40 ticks at amplifier 4, with the ambient and visible flags both false.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 4, false, false));
        p.f_19789_ = 0.0F;

    }
}
