/*
 * Checks the effect entity on its own. A still ring is removed once its life runs out, without
 * having moved. A flying crescent advances a fixed step per tick, hurts an entity it passes only
 * once, and stops at a block in its path.
 */
package com.syvilix.demonronin;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.demonronin.entity.VfxEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class VfxTest {
    TestWorld w = new TestWorld();

    @Test
    void stillRingVanishesAfterItsLife() {
        VfxEntity ring = VfxEntity.ring(w.level, new Vec3(5, 64, 5), 4, 8, VfxEntity.RED);
        ring.spawn();
        // The ring is still there after 7 ticks, gone on the eighth, and never moves.
        w.tick(7);
        assertFalse(ring.m_213877_());
        w.tick(1);
        assertTrue(ring.m_213877_());
        assertEquals(new Vec3(5, 64, 5), ring.m_20182_());
    }

    @Test
    void flyingCrescentMovesHurtsEachEntityOnceAndBreaksOnAWall() {
        LivingEntity stand = w.spawn(EntityType.f_20529_, 21.5, 64, 3.5);
        w.level.m_7731_(new BlockPos(20, 64, 8), Blocks.STONE.m_49966_(), 3);
        VfxEntity wave = VfxEntity.crescent(w.level, new Vec3(20.5, 64.5, 0.5), 0, 0, 2, 60, VfxEntity.RED)
                .flying(new Vec3(0, 0, 0.25), ModRegistry.DEMON_RONIN.get().m_20615_(w.level), 5);
        wave.spawn();
        int hits = 0;
        for (int t = 0; t < 40 && !wave.m_213877_(); t++) {
            // Clearing the stand's hurt cooldown before each tick leaves only the crescent's own
            // rule to stop a second hit.
            stand.f_19802_ = 0;
            w.tick(1);
            // Starting at z 0.5 and moving 0.25 per tick, after the tick counted t it is at 0.75 +
            // 0.25t; for t 3, z is 1.5.
            assertEquals(0.75 + 0.25 * t, wave.m_20189_(), 1e-9);
            if (stand.m_21223_() < 20) { hits++; assertEquals(15, stand.m_21223_()); stand.setHealth(20); }
        }
        assertEquals(1, hits);
        assertTrue(wave.m_213877_());
        // The stone block at z 8 stops it at z 8 exactly, the near face of that block.
        assertEquals(8, wave.m_20189_(), 1e-9);
    }
}
