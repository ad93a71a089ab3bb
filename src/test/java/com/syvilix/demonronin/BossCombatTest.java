/*
 * Drives the boss through its combat moves on a test world and checks the states it passes
 * through, the damage each move deals and the messages it logs. start builds a fresh world and
 * waits out the intro. fight steps the world while pinning the player in place at full health.
 * Together they fill the shared hits and states lists, which each test compares against exact
 * expected sequences.
 */
package com.syvilix.demonronin;

import static com.syvilix.demonronin.TestWorld.*;
import static com.syvilix.demonronin.entity.DemonRoninEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.demonronin.entity.DemonRoninEntity;
import com.syvilix.demonronin.entity.VfxEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BossCombatTest {
    TestWorld w;
    ServerPlayer p;
    DemonRoninEntity b;
    /**
     * start clears both lists and fight fills them; states gains an entry only when the state
     * differs from the last one, so [IDLE, DRAW, IDLE] means one draw between two idle runs.
     */
    final List<Integer> hits = new ArrayList<>(), states = new ArrayList<>();

    /** Summons the boss at z 6.5 with the player at z, runs the intro. */
    private void start(double z) {
        w = new TestWorld();
        p = w.player;
        hits.clear();
        states.clear();
        b = w.summon("cracked_oni_mask");
        p.m_7678_(0.5, 64, z, 0, 0);
        // Waits at most 70 ticks for the intro to end; with the boss at z 6.5, a z of 1.8 puts the
        // player 4.7 blocks away.
        w.tickUntil(() -> b.getState() == IDLE, 70);
    }

    /** Ticks until stop (at most max), the player held in place at full health; notes its damage and the boss's states. */
    private void fight(BooleanSupplier stop, int max) {
        double x = p.m_20185_(), z = p.m_20189_();
        for (int i = 0; i < max && !stop.getAsBoolean(); i++) {
            w.tick(1);
            w.level.getAllEntities().forEach(e -> e.f_19802_ = 0);
            // Health is put back to 20 right after this, so each entry is one tick's damage: a
            // tick that ends at 10 health adds 10.
            if (p.m_21223_() < 20) hits.add(20 - (int) p.m_21223_());
            p.setHealth(20);
            // Holding the player at the starting x and z keeps the distance to the boss fixed, so
            // its choice of move does not drift.
            p.m_7678_(x, 64, z, 0, 0);
            p.m_20256_(Vec3.f_82478_);
            if (states.isEmpty() || states.get(states.size() - 1) != b.getState()) states.add(b.getState());
        }
    }

    private ArmorStand stand(double x, double z) { return w.spawn(EntityType.f_20529_, x, 64, z); }

    /**
     * A refused hit fails here, not later in some state check.
     */
    private void hurt(float dmg) { b.f_19802_ = 0; assertTrue(b.m_6469_(w.level.damageSources().m_269075_(p), dmg)); }

    /**
     * True while any VfxEntity exists; the arc checks use it to wait until every wave has
     * finished.
     */
    private boolean waves() { return w.level.getAllEntities().stream().anyMatch(VfxEntity.class::isInstance); }

    @Test
    void bossHuntsTheSurvivalPlayerWalksInAndDraws() {
        // The mark is taken before start, so messages from the intro, such as the boss bar
        // appearing, are in seenSince.
        int m = mark();
        start(1.8);
        assertSame(p, b.m_5448_());
        fight(() -> states.size() == 3, 40);
        assertEquals(List.of(IDLE, DRAW, IDLE), states);
        // One draw lands a single 10-point hit.
        assertEquals(List.of(10), hits);
        assertTrue(seenSince(m).containsAll(List.of("boss bar shown: \"Demon Ronin\" red notched_10", "action bar: 「 Crescent Draw 」")));
        // 280 maximum health minus 28 leaves 252, and 252 / 280 is the 0.9 bar progress checked
        // after the next tick.
        hurt(28);
        w.tick(1);
        assertEquals(0.9f, p.f_8906_.bossBars.get(0).getProgress(), 1e-4);
    }

    @Test
    void creativePlayersAreIgnoredAndEachMoveNameShowsOncePer100Ticks() {
        start(0.5);
        p.m_143403_(GameType.CREATIVE);
        fight(() -> false, 100);
        // A creative player is never taken as a target, so the boss stays idle for all 100 ticks.
        assertNull(b.m_5448_());
        assertEquals(List.of(IDLE), states);
        // start builds a new world, so the creative mode set above does not carry over.
        start(3.5);
        int m = mark();
        fight(() -> false, 130);
        assertTrue(states.stream().filter(s -> s == DRAW).count() >= 5);
        // At least five draws in 130 ticks but only two Crescent Draw lines shows the name appears
        // at most once per 100 ticks.
        assertEquals(2, seenSince(m).stream().filter(l -> l.contains("Crescent Draw")).count());
    }

    @Test
    void stepDashesThroughMidRangeAndArcWavesHitFarTargetsOnceUntilAWall() {
        start(16.5);
        // At 10 blocks the boss steps in instead of drawing, landing one 11-point hit.
        fight(() -> states.size() == 2, 40);
        assertEquals(List.of(STEP, IDLE), states);
        assertEquals(List.of(11), hits);
        start(26.5);
        ArmorStand near = stand(0.5, 16.5), behind = stand(0.5, 31.5);
        // This stone, one block up at z 28, stands between the player at 26.5 and the stand at
        // 31.5.
        w.level.m_7731_(new BlockPos(0, 65, 28), Blocks.STONE.m_49966_(), 3);
        // The first fight waits until the arc has run more than 11 ticks, the second until every
        // wave is gone.
        fight(() -> b.getState() == ARC && b.stateTicks > 11, 20);
        fight(() -> !waves(), 40);
        assertEquals(List.of(8), hits);
        // The near stand loses 8, like the player; the stand behind the stone is untouched.
        assertEquals(List.of(12f, 20f), List.of(near.m_21223_(), behind.m_21223_()));
        start(26.5);
        // A three-high wall at z 16 between the boss and the player means the arc is never chosen.
        for (int y = 64; y < 67; y++) w.level.m_7731_(new BlockPos(0, y, 16), Blocks.STONE.m_49966_(), 3);
        fight(() -> false, 40);
        assertFalse(states.contains(ARC));
    }

    @Test
    void halfHealthUnsealsTheBossWithAWaveAFasterPurpleBarAndNewMoves() {
        int m = mark();
        start(0.5);
        ArmorStand near = stand(0.5, 12.5), far = stand(0.5, 15.5);
        // 140 of 280 brings the boss to half health, which starts the transformation on the next
        // tick.
        hurt(140);
        w.tick(1);
        assertEquals(TRANSFORM, b.getState());
        b.f_19802_ = 0;
        // Damage is refused while the boss transforms.
        assertFalse(b.m_6469_(w.level.damageSources().m_269075_(p), 10));
        // The release lands on exactly the 56th tick after the transform began, not the 55th.
        w.tick(55);
        assertFalse(b.isReleased());
        w.tick(1);
        assertTrue(b.isReleased());
        // 0.36 here, against the 0.30 a newly created boss has.
        assertEquals(0.36, b.getAttributeValue(Attributes.f_22279_));
        // The release wave leaves the boss at 140 and costs the stand 6 blocks away 4 points. It
        // misses the stand 9 blocks away and lifts the near one.
        assertEquals(List.of(140f, 16f, 20f), List.of(b.m_21223_(), near.m_21223_(), far.m_21223_()));
        assertTrue(near.m_20186_() > 64.5);
        assertTrue(seenSince(m).containsAll(List.of("title: UNSEALED", "subtitle: Half of him was sealed. Not anymore.",
                "boss bar renamed: \"Demon Ronin - Unsealed\" red notched_10", "boss bar recoloured: \"Demon Ronin - Unsealed\" purple notched_10")));
        p.m_7678_(0.5, 64, 3.5, 0, 0);
        fight(() -> b.getState() == IDLE, 30);
        long t0 = w.level.m_46467_();
        fight(() -> b.getState() == FLURRY, 100);
        long fl = w.level.m_46467_() - t0;
        fight(() -> b.getState() == DOMAIN_CAST, 300);
        long dom = w.level.m_46467_() - t0;
        // Counted from the first idle tick, flurry must begin 40 to 62 ticks later and the domain
        // cast 220 to 259 ticks later.
        assertTrue(fl >= 40 && fl < 63 && dom >= 220 && dom < 260, fl + " " + dom);
    }

    @Test
    void releaseWaitsOutTheIntroInterruptsAMoveAndHappensOnce() {
        w = new TestWorld();
        b = w.summon("cracked_oni_mask");
        // Damage during the intro is accepted, but the transform waits: the boss first reaches
        // IDLE and turns to TRANSFORM one tick later.
        assertTrue(b.m_6469_(w.level.damageSources().fellOutOfWorld(), 140));
        w.tickUntil(() -> b.getState() != INTRO, 70);
        assertEquals(IDLE, b.getState());
        w.tick(1);
        assertEquals(TRANSFORM, b.getState());
        start(0.5);
        w.tickUntil(b::isDashing, 20);
        hurt(140);
        w.tick(1);
        // Hit mid-dash, the boss switches to TRANSFORM and the dash ends.
        assertEquals(List.of(TRANSFORM, false), List.of(b.getState(), b.isDashing()));
        w.tickUntil(() -> b.getState() == IDLE, 90);
        // Another 40 points leaves 100, below half again, yet no second transform follows.
        hurt(40);
        w.tick(1);
        assertNotEquals(TRANSFORM, b.getState());
    }

    @Test
    void releasedBossFiresThreeArcWavesStrikesFiveFlurryDashesAndDrawsTwice() {
        start(28.5);
        hurt(140);
        w.tickUntil(() -> b.isReleased() && b.getState() == IDLE, 90);
        fight(() -> b.getState() == ARC, 30);
        // The two stands sit 8 blocks ahead of the boss along z, 0.349 radians (about 20 degrees)
        // to either side, so each is in the path of one side wave.
        double x = b.m_20185_(), z = b.m_20189_() + 8 * Math.cos(0.349), s = 8 * Math.sin(0.349);
        ArmorStand l = stand(x + s, z), r = stand(x - s, z);
        fight(() -> b.getState() == FLURRY, 80);
        // The player and both stands each take one 10-point hit, one for each of the three waves.
        assertEquals(List.of(10), hits);
        assertEquals(List.of(10f, 10f), List.of(l.m_21223_(), r.m_21223_()));
        hits.clear();
        fight(() -> b.getState() != FLURRY, 90);
        // The flurry lands five 13-point dashes.
        assertEquals(List.of(13, 13, 13, 13, 13), hits);
        hits.clear();
        // At 3 blocks from the boss the released draw hits twice for 12.
        p.m_7678_(b.m_20185_(), 64, b.m_20189_() + 3, 0, 0);
        fight(() -> b.getState() == DRAW, 20);
        fight(() -> b.getState() != DRAW, 30);
        assertEquals(List.of(12, 12), hits);
    }
}
