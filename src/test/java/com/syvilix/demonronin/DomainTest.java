/*
 * Follows the released boss's domain move: the arena built around its position during the cast,
 * and the timing of the first strike inside it. It checks that every block in a 25 by 25 by 14 box
 * returns to its earlier state when the domain ends, the target dies, the boss dies, or the boss
 * is saved and reloaded. cast drives the fight to the cast and fixes the centre c. stay holds the
 * player 3 blocks from c at full health, and snap records block states around c for comparison.
 */
package com.syvilix.demonronin;

import static com.syvilix.demonronin.entity.DemonRoninEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.demonronin.entity.DemonRoninEntity;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class DomainTest {
    TestWorld w = new TestWorld();
    DemonRoninEntity b;
    /**
     * Centre of the domain, taken from the boss position when the cast starts; snap and stay both
     * measure from it.
     */
    BlockPos c;

    /** Summons and releases the boss, then keeps the player alive 3 blocks away until the domain cast starts. */
    Map<BlockPos, BlockState> cast() {
        b = w.summon("cracked_oni_mask");
        // Sixty-six ticks cover the intro; then 140 damage halves the boss's health and starts its
        // release.
        w.tick(66);
        b.m_6469_(w.level.damageSources().m_269075_(w.player), 140);
        // keep always returns true, so in this condition it only holds the player beside the boss
        // before each check.
        w.tickUntil(() -> keep(b.m_20185_(), b.m_20189_()) && b.getState() == DOMAIN_CAST, 1000);
        c = b.m_20183_();
        return snap(w.level);
    }

    boolean keep(double x, double z) {
        w.player.setHealth(20);
        w.player.m_6021_(x, 64, z + 3);
        return true;
    }

    void stay() { keep(c.m_123341_() + .5, c.m_123343_() + .5); }

    void tickWhile(int state) { while (b.getState() == state) { stay(); w.tick(1); } }

    /**
     * Covers x and z from -12 to 12 and y from one layer below c to twelve above it.
     */
    Map<BlockPos, BlockState> snap(ServerLevel l) {
        Map<BlockPos, BlockState> m = new HashMap<>();
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) for (int y = -1; y <= 12; y++)
            m.put(c.m_7918_(x, y, z), l.m_8055_(c.m_7918_(x, y, z)));
        return m;
    }

    @Test
    void domainBuildsTheArenaStrikesCutsAndRestoresEveryBlock() {
        cast();
        BlockPos be = c.m_7918_(3, -1, 0), inner = c.m_7918_(-4, 2, 0);
        w.level.setBlockEntity(new BlockEntity(be));
        w.level.m_7731_(inner, Blocks.STONE.m_49966_(), 3);
        var before = snap(w.level);
        // Each cast tick may change at most 140 blocks, and the cast may last at most 45 state
        // ticks.
        for (var prev = before; b.getState() == DOMAIN_CAST; ) {
            assertTrue(b.stateTicks <= 45);
            stay();
            w.tick(1);
            var now = snap(w.level);
            var p = prev;
            assertTrue(now.keySet().stream().filter(k -> now.get(k) != p.get(k)).count() <= 140);
            prev = now;
        }
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) for (int y = -1; y <= 12; y++) {
            BlockPos p = c.m_7918_(x, y, z);
            double f = Math.sqrt(x * x + z * z), d = Math.sqrt(f * f + y * y);
            // Below c, the floor changes out to a radius of 11.5, except the block entity's spot.
            // Above it, a shell from 10.5 to 11.5 changes: (11, 0, 0) at d = 11 is in it.
            // Everything closer than 10.5, including the stone at distance 4, is cleared.
            boolean arena = y < 0 ? f < 11.5 && !p.equals(be) : d < 11.5 && (d >= 10.5 || p.equals(inner));
            assertEquals(arena, before.get(p) != w.level.m_8055_(p), p.toString());
            if (y >= 0 && d < 10.5) assertTrue(w.level.m_8055_(p).m_60795_());
        }
        int ticks = 0, firstHit = 0;
        while (b.getState() == DOMAIN) {
            stay();
            w.tick(1);
            ticks++;
            // The first strike comes 31 ticks in and takes 9 of 20 health.
            if (firstHit == 0 && w.player.m_21223_() < 20) { firstHit = ticks; assertEquals(11, w.player.m_21223_()); }
        }
        assertEquals(31, firstHit);
        // The domain lasts 400 ticks and then every block matches the snapshot taken before the
        // cast, the placed stone and block entity spot included.
        assertEquals(400, ticks);
        assertEquals(before, snap(w.level));
    }

    @Test
    void losingTheTargetCollapsesTheDomainAtOnce() {
        var before = cast();
        tickWhile(DOMAIN_CAST);
        // Losing the target ends the domain within one tick: the boss is idle and the blocks are
        // back.
        w.player.m_6074_();
        w.tick(1);
        assertEquals(IDLE, b.getState());
        assertEquals(before, snap(w.level));
    }

    @Test
    void deathShowsTheDefeatTitleNearbyCollapsesTheDomainAndRemovesTheBossAtFrame45() {
        var before = cast();
        tickWhile(DOMAIN_CAST);
        // A second player 70 blocks away; the log still holds exactly one defeat title.
        ServerPlayer far = new ServerPlayer(w.level);
        far.m_7678_(c.m_123341_() + 70, 64, c.m_123343_(), 0, 0);
        w.level.m_7967_(far);
        int mark = TestWorld.mark();
        b.m_6469_(w.level.damageSources().m_269075_(w.player), 500);
        assertEquals(1, TestWorld.seenSince(mark).stream().filter("title: DEMON RONIN DEFEATED"::equals).count());
        assertTrue(TestWorld.seenSince(mark).contains("subtitle: His blade finally rests."));
        assertEquals(before, snap(w.level));
        w.tick(44);
        // The boss is still present after 44 ticks of dying and removed on the 45th.
        assertFalse(b.m_213877_());
        w.tick(1);
        assertEquals(45, b.f_20919_);
        assertTrue(b.m_213877_());
    }

    @Test
    void bossSavedInItsDomainLoadsReleasedInIdleAndRestoresTheArena() {
        var before = cast();
        tickWhile(DOMAIN_CAST);
        CompoundTag tag = b.saveWithoutId(new CompoundTag());
        var built = snap(w.level);
        w = new TestWorld(); // the reloaded world: the arena blocks as saved, a block entity put in the shell
        // The built arena is copied in as saved, and a block entity goes at (0, 11, 0) from c,
        // distance 11, inside the shell.
        built.forEach((p, s) -> w.level.m_7731_(p, s, 3));
        BlockPos be = c.m_7918_(0, 11, 0);
        w.level.setBlockEntity(new BlockEntity(be));
        int mark = TestWorld.mark();
        DemonRoninEntity loaded = ModRegistry.DEMON_RONIN.get().m_20615_(w.level);
        loaded.load(tag);
        w.level.m_7967_(loaded);
        // Loaded mid-domain, the boss comes back released and idle, with the 0.36 value and the
        // purple Unsealed bar.
        assertTrue(loaded.isReleased());
        assertEquals(IDLE, loaded.getState());
        assertEquals(0.36, loaded.getAttributeValue(Attributes.f_22279_), 1e-9);
        assertTrue(TestWorld.seenSince(mark).contains("boss bar shown: \"Demon Ronin - Unsealed\" purple notched_10"));
        w.tick(1);
        // One tick restores the arena except the shell spot holding the block entity, which keeps
        // its built state.
        before.put(be, built.get(be));
        assertEquals(before, snap(w.level));
    }
}
