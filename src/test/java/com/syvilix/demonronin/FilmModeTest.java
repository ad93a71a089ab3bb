/*
 * Runs film mode end to end with the mask held. It checks that the HUD is cut down and that the
 * two marker files appear at the right ticks. The camera must move to an armor stand that tracks
 * the showcase boss, and the game must stop after the boss is gone.
 */
package com.syvilix.demonronin;

import static java.nio.file.Files.*;
import static org.junit.jupiter.api.Assertions.*;
import static net.minecraftforge.client.gui.overlay.VanillaGuiOverlay.*;

import com.syvilix.demonronin.entity.DemonRoninEntity;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.Test;

class FilmModeTest {
    static final Path STARTED = Path.of("film_started.txt"), DONE = Path.of("film_done.txt");

    @Test
    void filmModeStagesTheShowcaseFilmsTheBossWithoutHudAndStopsTheGame() throws Exception {
        // Files left from an earlier run are removed first, and again in finally, so the existence
        // checks see only this run.
        deleteIfExists(STARTED);
        deleteIfExists(DONE);
        try {
            TestWorld w = new TestWorld();
            w.hold("cracked_oni_mask");
            w.level.m_8606_(0, 6000, true, false);
            int m = TestWorld.mark();
            w.tick(18);
            assertFalse(w.mc.handDrawn);
            // For the first 18 ticks only these three overlays are drawn, and the hand is not.
            assertEquals(List.of(BOSS_EVENT_PROGRESS, TITLE_TEXT, OVERLAY_MESSAGE), w.mc.overlaysDrawn);
            assertFalse(exists(STARTED));
            w.tick(1);
            assertTrue(exists(STARTED));
            assertInstanceOf(ArmorStand.class, w.mc.getCameraEntity());
            w.tick(1);
            assertTrue(w.player.m_150110_().f_35937_ && w.player.isInvisible() && w.player.m_150109_().isEmpty());
            // The scene sets the time to 12600, with rain off and the checked game rule false.
            assertEquals(12600, w.level.getDayTime());
            assertFalse(w.level.isRaining() || w.level.m_46469_().m_46170_(GameRules.f_46140_).get());
            DemonRoninEntity b = w.bosses().get(0);
            assertEquals(1, w.bosses().size());
            // Exactly one showcase boss, placed at z 10.5.
            assertEquals(10.5, b.m_20189_());
            assertTrue(TestWorld.seenSince(m).stream().anyMatch(l -> l.contains("Demon Ronin - Showcase")));
            w.tick(50);
            assertTrue(w.mc.getCameraEntity().m_20270_(b) < 6);
            for (int i = 0; i < 60 && b.m_6084_(); i++) {
                w.tick(20);
                Entity cam = w.mc.getCameraEntity();
                // The -90 turns the atan2 angle into the yaw the camera uses; every 20 ticks the
                // camera must face the boss within 1 degree, with no players drawn.
                double aim = Math.toDegrees(Math.atan2(b.m_20189_() - cam.m_20189_(), b.m_20185_() - cam.m_20185_())) - 90;
                assertEquals(0, Mth.m_14177_((float) (aim - cam.m_146908_())), 1);
                assertEquals(0, w.mc.entityRenderDispatcher.playersDrawn);
            }
            w.tickUntil(() -> w.bosses().isEmpty(), 200);
            // The game runs for 48 ticks after the boss is gone and stops on the 49th, writing the
            // done file and returning the camera to the player.
            w.tick(48);
            assertTrue(w.mc.isRunning() && !exists(DONE));
            w.tick(1);
            assertFalse(w.mc.isRunning());
            assertTrue(exists(DONE));
            assertSame(w.mc.f_91074_, w.mc.getCameraEntity());
        } finally {
            deleteIfExists(STARTED);
            deleteIfExists(DONE);
        }
    }
}
