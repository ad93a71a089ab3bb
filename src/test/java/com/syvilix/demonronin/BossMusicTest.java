/*
 * Checks the client boss theme against a test world. It replaces game music near a live boss,
 * fades in to 0.6, and fades out and stops once the player is too far, the boss dies or the world
 * is left. theme finds the playing BossMusic instance, and music filters the logged music lines
 * since a mark.
 */
package com.syvilix.demonronin;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.demonronin.client.BossMusic;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class BossMusicTest {
    static final String START = "music started: demonronin:boss_theme", STOP = "music stopped: demonronin:boss_theme";
    final TestWorld w = new TestWorld();

    /**
     * Null when no BossMusic sound is playing, which is how the checks see that the theme has
     * stopped.
     */
    SoundInstance theme() { return w.mc.m_91106_().playing().stream().filter(BossMusic.class::isInstance).findFirst().orElse(null); }

    static List<String> music(int m) { return TestWorld.seenSince(m).stream().filter(l -> l.startsWith("music")).toList(); }

    @Test
    void nearALiveBossTheThemeReplacesGameMusicFadesInAndOutOfRangeFadesOut() {
        w.player.m_143403_(GameType.CREATIVE);
        // Waits for game music to start so its stop can be seen when the theme begins.
        w.tickUntil(() -> w.mc.m_91397_().current() != null, 200);
        int m = TestWorld.mark();
        w.summon("cracked_oni_mask");
        w.tick(1);
        List<String> played = music(m);
        assertEquals(List.of("music stopped: minecraft:music.game", START), played);
        assertTrue(theme().getVolume() < 0.1f);
        w.tick(200);
        assertEquals(0.6f, theme().getVolume());
        // The log is unchanged after 200 ticks, so the theme was started only once.
        assertEquals(played, music(m));
        // 66 blocks from the boss at z 6.5, past the 64 the theme keeps to; it fades for 40 ticks
        // and is gone on the 41st.
        w.player.m_7678_(0.5, 64, 6.5 + 66, 0, 0);
        w.tick(39);
        assertTrue(theme().getVolume() < 0.1f);
        w.tick(2);
        assertNull(theme());
        assertTrue(TestWorld.seenSince(m).contains(STOP));
    }

    @Test
    void themeStartsWithin48KeepsTo64AndFadesOnceTheBossIsGone() {
        w.player.m_143403_(GameType.CREATIVE);
        w.player.m_7678_(0.5 + 40, 64, 6.5 - 40, 0, 0); // 56.6 away, inside the 48-block search box
        int m = TestWorld.mark();
        var b = w.summon("cracked_oni_mask");
        w.tick(20);
        assertNull(theme());
        // 47 blocks is within 48, so the theme starts within a tick; at 63 blocks it keeps playing
        // and reaches full volume.
        w.player.m_7678_(0.5, 64, 6.5 - 47, 0, 0);
        w.tick(1);
        assertNotNull(theme());
        w.player.m_7678_(0.5, 64, 6.5 - 63, 0, 0);
        w.tick(80);
        assertEquals(0.6f, theme().getVolume());
        // After the boss is killed the theme plays on through 40 ticks and stops on the 41st.
        b.m_6074_();
        w.tick(40);
        assertNotNull(theme());
        w.tick(1);
        assertNull(theme());
        assertTrue(music(m).contains(STOP));
    }

    @Test
    void afterLeavingTheWorldMidThemeMusicPlaysAgainAndTheNextBossStartsItsTheme() {
        w.player.m_143403_(GameType.CREATIVE);
        w.summon("cracked_oni_mask");
        w.tick(5);
        assertNotNull(theme());
        int m = TestWorld.mark();
        w.mc.leaveWorld();
        // Leaving mid-theme must bring game music back within 200 ticks, and a boss in a fresh
        // world must start the theme again.
        w.tickUntil(() -> music(m).contains("music started: minecraft:music.game"), 200);
        TestWorld again = new TestWorld();
        again.player.m_143403_(GameType.CREATIVE);
        again.summon("cracked_oni_mask");
        again.tick(1);
        assertNotNull(theme());
        again.mc.leaveWorld();
    }
}
