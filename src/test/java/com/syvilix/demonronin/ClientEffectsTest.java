/*
 * Checks the client visuals from the boss and the katana. It counts ember and spark particles,
 * follows how each GlowParticle fades, shrinks and is removed, and measures the camera shake's
 * length and strength. made reads the engine's creation count for one type, and lives follows one
 * particle to its end. roll samples camera roll for eight ticks after a boss appears at a given
 * distance with a given screen effects scale.
 */
package com.syvilix.demonronin;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.demonronin.client.GlowParticle;
import com.syvilix.demonronin.entity.DemonRoninEntity;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ClientEffectsTest {
    TestWorld w;

    int made(boolean ember) { return w.mc.particleEngine().madeCount((ember ? ModRegistry.EMBER : ModRegistry.SPARK).get()); }

    void lives(int age, int min, int max) {
        // Takes the first particle of the given age, so it must be called just after the particles
        // of interest appear.
        Particle p = w.mc.particleEngine().particles().stream().filter(q -> q.getAge() == age).findFirst().get();
        assertInstanceOf(GlowParticle.class, p);
        int life = p.getLifetime();
        assertTrue(life >= min && life <= max, "" + life);
        float size = ((GlowParticle) p).m_5902_(0);
        while (p.getAge() <= life) {
            // Alpha falls linearly: at age 9 of a lifetime of 18 it must be 0.5.
            assertEquals(1 - (float) p.getAge() / life, p.getAlpha(), 1e-6f);
            assertEquals(0xF000F0, p.getLightColor(0));
            w.tick(1);
            // Each tick's size is compared with the first reading, so the particle must stay
            // smaller than that for as long as it lives.
            if (p.getAge() <= life) assertTrue(((GlowParticle) p).m_5902_(0) < size);
        }
        // Once its age passes the lifetime, the particle has been removed.
        assertFalse(w.mc.particleEngine().particles().contains(p));
    }

    @Test
    void serverSentEmbersAndSparksFadeShrinkAndVanish() {
        w = new TestWorld();
        int e = made(true), s = made(false);
        w.summon("cracked_oni_mask");
        w.tick(1);
        // The first tick after summoning makes three embers living 18 to 27 ticks; the first
        // sparks later come as a batch of 40 living 10 to 15.
        assertEquals(e + 3, made(true));
        lives(1, 18, 27);
        w.tickUntil(() -> made(false) > s, 40);
        assertEquals(s + 40, made(false));
        lives(1, 10, 15);
    }

    @Test
    void flyingWavesAndTheReleasedBossTrailEmbers() {
        w = new TestWorld();
        DemonRoninEntity b = w.summon("showcase_talisman");
        w.tickUntil(() -> b.getState() == 0, 80);
        int n = made(true);
        w.tick(10);
        // The boss idling before release trails no embers.
        assertEquals(n, made(true));
        w.tickUntil(() -> b.getState() == 3 && b.stateTicks == 14, 400);
        n = made(true);
        w.tick(1);
        // One tick at state tick 14 of state 3 adds three embers; after release, ten idle ticks
        // add ten.
        assertEquals(n + 3, made(true));
        w.tickUntil(() -> b.isReleased() && b.getState() == 0, 400);
        n = made(true);
        w.tick(10);
        assertEquals(n + 10, made(true));
    }

    float[] roll(double dist, double effects) {
        w = new TestWorld();
        w.mc.f_91066_.m_231924_().set(effects);
        w.tick(30);
        // The boss appears at z 6.5, so this puts the player dist blocks from it.
        w.player.m_7678_(0.5, 64, 6.5 - dist, 0, 0);
        w.summon("cracked_oni_mask");
        float[] r = new float[8];
        for (int i = 0; i < 8; i++) {
            w.tick(1);
            r[i] = w.mc.cameraRoll;
        }
        w.mc.f_91066_.m_231924_().set(1.0);
        return r;
    }

    @Test
    void bossShakeTurnsTheCameraThenWearsOff() {
        float[] r = roll(6, 1);
        // After the eight sampled ticks yaw and pitch are zero, and one tick later all three
        // angles are turned again.
        assertTrue(w.mc.cameraYaw == 0 && w.mc.cameraPitch == 0);
        w.tick(1);
        assertTrue(w.mc.cameraYaw != 0 && w.mc.cameraPitch != 0 && w.mc.cameraRoll != 0);
        // Roll is non-zero for the first five of the eight ticks, then the shake has worn off.
        for (int i = 0; i < 8; i++) assertEquals(i < 5, r[i] != 0, "tick " + i);
    }

    @Test
    void shakeScalesWithDistanceAndScreenEffectsAndVfxShakesOnItsFirstTick() {
        float near = roll(6, 1)[0];
        // The 20-block roll is the 6-block roll times 0.5 / 0.85, and halving the screen effects
        // option halves the roll.
        assertEquals(near * 0.5f / 0.85f, roll(20, 1)[0], 1e-5f);
        assertEquals(near * 0.5f, roll(6, 0.5)[0], 1e-5f);
        // No shake at 40 blocks or with screen effects at 0.
        assertArrayEquals(new float[8], roll(40, 1));
        assertArrayEquals(new float[8], roll(6, 0));
        w = new TestWorld();
        w.tick(30);
        w.spawn(EntityType.f_20529_, 0.5, 64, 4.5);
        w.hold("twin_moon_katana");
        w.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(TestWorld.item("twin_moon_katana")));
        w.player.setShiftKeyDown(true);
        // Eclipse cast with two katanas and a stand in reach shakes the camera, but only after the
        // next tick has run.
        w.player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(0, w.mc.cameraRoll);
        w.tick(1);
        assertNotEquals(0, w.mc.cameraRoll);
    }
}
