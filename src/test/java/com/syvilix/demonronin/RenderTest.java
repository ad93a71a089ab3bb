/*
 * Checks what the client frame draws for the boss summoned with the showcase talisman and for the
 * effect entities it spawns. It reads the vertices that the buffer source collects per render type
 * and texture after each tick. v looks a buffer up, c takes the client level's copy of the server
 * boss, and until waits for a server state. drawn then checks the model, its pulsing glow layer,
 * the katanas held and the translucent trail together.
 */
package com.syvilix.demonronin;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.demonronin.entity.DemonRoninEntity;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource.Vertex;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import org.junit.jupiter.api.Test;

class RenderTest {
    final TestWorld w = new TestWorld();
    final DemonRoninEntity b = w.summon("showcase_talisman");

    List<Vertex> v(String type, String tex) {
        return w.mc.buffers.vertices(new RenderType(type, new ResourceLocation(DemonRonin.MODID, "textures/entity/" + tex + ".png")));
    }

    /**
     * Takes the client level's copy of the server boss, so the tick count read from it is the
     * client's.
     */
    DemonRoninEntity c() { return (DemonRoninEntity) w.mc.f_91073_.copyOf(b); }

    /**
     * Waits up to 900 ticks for the server boss to reach the state, then runs 9 more ticks before
     * the frame is read.
     */
    void until(int state) { w.tickUntil(() -> b.getState() == state, 900); w.tick(9); }

    /**
     * Gives the highest vertex y of the model in the last frame, and throws if nothing was drawn
     * under that texture.
     */
    double top(String tex) { return v("entity_cutout_no_cull", tex).stream().mapToDouble(Vertex::y).max().getAsDouble(); }

    void drawn(String tex, int blades, boolean trail) {
        assertEquals(360, v("entity_cutout_no_cull", tex).size());
        // Expected glow brightness, which pulses between 0.5 and 1. The 0.5 added to the tick
        // count matches the fixed partial tick that every frame uses. At f_19797_ 0, sin(0.075) is
        // about 0.075, giving p about 0.769.
        float p = 0.75f + 0.25f * (float) Math.sin((c().f_19797_ + 0.5f) * 0.15f);
        List<Vertex> glow = v("eyes", tex + "_glow");
        assertEquals(360, glow.size());
        for (Vertex x : glow) assertArrayEquals(new float[] {p, p, p, 1}, new float[] {x.r(), x.g(), x.b(), x.a()}, 1e-4f);
        assertEquals(blades, w.mc.itemRenderer.drawn.size());
        w.mc.itemRenderer.drawn.forEach(d -> assertSame(TestWorld.item("twin_moon_katana"), d.stack().m_41720_()));
        // The trail is drawn translucent, and at least one whole model's worth of vertices there
        // counts as a trail.
        assertEquals(trail, v("entity_translucent", tex).size() >= 360);
    }

    @Test
    void bossIsDrawnByStateWithGlowBladesAndAfterimagesAndNothingHiddenOutsideFilmMode() {
        w.tick(2);
        // Vertices are placed relative to the camera at the player's eye, so every y above 0 means
        // the whole model is above eye level.
        assertTrue(v("entity_cutout_no_cull", "demon_ronin").stream().allMatch(x -> x.y() > 0), "the intro descends from above the eye");
        w.tick(23);
        drawn("demon_ronin", 1, false);
        // Outside film mode nothing is hidden: the hand, every vanilla overlay and the player's
        // own view are all drawn.
        assertTrue(w.mc.handDrawn);
        assertEquals(List.of(VanillaGuiOverlay.values()), w.mc.overlaysDrawn);
        assertSame(w.mc.f_91074_, w.mc.getCameraEntity());
        w.tickUntil(() -> c().isDashing(), 400);
        w.tick(1);
        drawn("demon_ronin", 1, true);
        until(6);
        drawn("demon_ronin_released", 0, false);
        // In state 7 the highest point of the model must sit lower than in state 6 by more than
        // 0.3.
        double sign = top("demon_ronin_released");
        until(7);
        drawn("demon_ronin_released", 0, false);
        assertTrue(top("demon_ronin_released") < sign - 0.3);
        until(0);
        drawn("demon_ronin_released", 2, false);
        // After the fight returns to state 0, only the released texture is drawn.
        assertTrue(v("entity_cutout_no_cull", "demon_ronin").isEmpty());
    }

    @Test
    void vfxDrawsRingsAndCrescentsFadingWithAge() {
        // The first ring appears within 60 ticks, and its red channel then fades by over 0.2 in 5
        // ticks.
        w.tickUntil(() -> !v("eyes", "ring").isEmpty(), 60);
        assertEquals(768, v("eyes", "ring").size());
        float r = v("eyes", "ring").get(0).r();
        w.tick(5);
        assertTrue(v("eyes", "ring").get(0).r() < r - 0.2f);
        // The crescent slash behaves the same way, fading by over 0.2 in 3 ticks.
        w.tickUntil(() -> !v("eyes", "slash").isEmpty(), 200);
        assertEquals(24, v("eyes", "slash").size());
        double s = v("eyes", "slash").stream().mapToDouble(Vertex::r).max().getAsDouble();
        w.tick(3);
        assertTrue(v("eyes", "slash").stream().mapToDouble(Vertex::r).max().getAsDouble() < s - 0.2);
    }
}
