/*
 * Tests Eclipse, cast by sneaking and using the main hand with a katana in each hand. It checks
 * which targets the move takes, the order and damage of its strikes, the closing burst, the
 * effects it applies and its cooldown. use returns only the messages logged by one use, and
 * dualWieldAndSneak sets up the hands and sneaking before each cast.
 */
package com.syvilix.demonronin;

import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class EclipseTest {
    TestWorld w = new TestWorld();

    List<String> use(net.minecraft.world.InteractionHand hand) {
        int mark = TestWorld.mark();
        w.player.useItem(hand);
        return TestWorld.seenSince(mark);
    }

    LivingEntity stand(double x, double z) { return w.spawn(EntityType.f_20529_, x, 64, z); }

    void dualWieldAndSneak() {
        w.hold("twin_moon_katana");
        w.player.setItemInHand(OFF_HAND, new ItemStack(TestWorld.item("twin_moon_katana")));
        w.player.setShiftKeyDown(true);
    }

    @Test
    void eclipseStrikesEachTargetInTurnThenBurstsAndCoolsDown() {
        dualWieldAndSneak();
        // With no mobs near, the move refuses and reports it.
        assertTrue(use(MAIN_HAND).contains("action bar: No targets for Eclipse"));
        List<LivingEntity> s = List.of(stand(0.5, 4.5), stand(3.5, 4.5), stand(0.5, 6.5));
        assertTrue(use(MAIN_HAND).contains("title: ECLIPSE"));
        List<String> hits = new ArrayList<>();
        for (int t = 1; t <= 46; t++) {
            // Twenty ticks in, while the move runs, the player refuses 5 generic damage.
            if (t == 20) assertFalse(w.player.m_6469_(w.level.damageSources().generic(), 5));
            w.tick(1);
            for (int i = 0; i < 3; i++) {
                float h = s.get(i).m_21223_();
                if (h < 20) hits.add(t + ":" + i + ":" + (20 - h));
                // Stands are healed after each read, so each entry is one tick's damage; a stand
                // at 0 is left alone, so the burst shows as 20.
                if (h > 0) s.get(i).setHealth(20);
            }
        }
        // Strikes come every 4 ticks from tick 8, cycling targets 0, 1 and 2 for eight strikes of
        // 16; the burst at tick 46 then hits all three for 20.
        assertEquals(List.of("8:0:16.0", "12:1:16.0", "16:2:16.0", "20:0:16.0", "24:1:16.0", "28:2:16.0", "32:0:16.0",
                "36:1:16.0", "46:0:20.0", "46:1:20.0", "46:2:20.0"), hits);
        for (LivingEntity e : s) {
            assertEquals(4, e.getEffect(MobEffects.f_19597_).getAmplifier());
            Vec3 v = e.m_20184_();
            // Each stand is sent upward and away from the player.
            assertTrue(v.f_82480_ > 0.5 && v.m_82526_(e.m_20182_().m_82546_(w.player.m_20182_())) > 0.5);
        }
        assertEquals(4, w.player.getEffect(MobEffects.f_19606_).getAmplifier());
        assertEquals(20, w.player.m_21223_());
        assertTrue(w.player.m_6469_(w.level.damageSources().generic(), 5));
        // If the 600-tick cooldown counts from the cast, 554 ticks remain after 46, shown as 28 s.
        assertTrue(use(MAIN_HAND).contains("action bar: Eclipse is ready in 28 s"));
    }

    @Test
    void offHandUseAndFarOrHiddenMobsCastNothingAndTheCooldownEndsAt600Ticks() {
        dualWieldAndSneak();
        // The two-high stone at x 3 hides the stand at x 5.5, and the stand 18 blocks away is too
        // far.
        w.level.m_7731_(new BlockPos(3, 64, 0), Blocks.STONE.m_49966_(), 3);
        w.level.m_7731_(new BlockPos(3, 65, 0), Blocks.STONE.m_49966_(), 3);
        stand(5.5, 0.5);
        stand(0.5, 18.5);
        assertTrue(use(MAIN_HAND).contains("action bar: No targets for Eclipse"));
        stand(0.5, 3.5);
        // Off-hand use logs nothing.
        assertEquals(List.of(), use(OFF_HAND));
        assertTrue(use(MAIN_HAND).contains("title: ECLIPSE"));
        w.tick(600);
        w.player.m_7678_(0.5, 64, 0.5, 0, 0);
        // A No targets reply instead of the ready-in message shows the cooldown has ended after
        // 600 ticks.
        assertTrue(use(MAIN_HAND).contains("action bar: No targets for Eclipse"));
    }
}
