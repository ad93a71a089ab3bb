/*
 * Server-side helpers that send particles, titles and action-bar text; the only state is four
 * fixed dust colours. title and shout reach only players within range of a point. forward turns a
 * yaw in degrees into a horizontal unit vector, and arc uses it to place points along a horizontal
 * curve. ring spreads points evenly around a circle, and line spreads them evenly along a segment.
 */
package com.syvilix.demonronin.entity;

import com.syvilix.demonronin.ModRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Stateless server-side particle/title helpers. */
public final class Fx {

    /**
     * Each dust option takes RGB components in 0..1 followed by a particle scale; CRIMSON also
     * draws the telegraph lines of queued arena cuts.
     */
    public static final DustParticleOptions CRIMSON = new DustParticleOptions(new Vector3f(0.86f, 0.04f, 0.14f), 1.6f);
    public static final DustParticleOptions CRIMSON_BIG = new DustParticleOptions(new Vector3f(1f, 0.10f, 0.20f), 2.6f);
    public static final DustParticleOptions SHADOW = new DustParticleOptions(new Vector3f(0.06f, 0.02f, 0.06f), 2.0f);
    public static final DustParticleOptions MOON = new DustParticleOptions(new Vector3f(1f, 0.85f, 0.85f), 1.2f);

    private Fx() {}

    public static void title(ServerLevel level, Vec3 at, double range, Component title, Component subtitle) {
        // Distance is the straight 3D distance from each player's position to at, and players
        // farther than range get nothing.
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_20182_().m_82554_(at) > range) {
                continue;
            }
            // The timing packet is sent first so that the subtitle and title that follow use a
            // fade-in of 5 ticks, a stay of 40 and a fade-out of 15; the subtitle is sent before
            // the title so it shows together with it.
            p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 40, 15));
            p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
            p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        }
    }

    public static void shout(ServerLevel level, Vec3 at, double range, String key) {
        // key is a translation key; it is shown red and bold between dark red corner brackets.
        Component text = Component.m_237113_("「 ").m_130940_(ChatFormatting.DARK_RED)
                .m_7220_(Component.m_237115_(key).m_130944_(ChatFormatting.RED, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_(" 」").m_130940_(ChatFormatting.DARK_RED));
        for (ServerPlayer p : level.m_6907_()) {
            if (p.m_20182_().m_82554_(at) <= range) {
                // true puts the text on the action bar instead of in chat.
                p.m_5661_(text, true);
            }
        }
    }

    /** Horizontal unit vector facing the given yaw in degrees. */
    public static Vec3 forward(float yawDeg) {
        // Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0), so yaw 0 faces +z.
        float r = yawDeg * (float) (Math.PI / 180);
        return new Vec3(-Mth.m_14031_(r), 0, Mth.m_14089_(r));
    }

    /** Draws a particle arc of {@code spreadDeg} degrees centered on {@code yawDeg}. */
    public static void arc(ServerLevel level, Vec3 center, float yawDeg, double radius, double spreadDeg, double tilt) {
        // The point count grows with arc length: radius 4 and 90 degrees gives 45 intervals, or 46
        // points. Very small arcs still get one interval, so the division below never divides by
        // zero.
        int n = Math.max(1, (int) (radius * spreadDeg / 8.0));
        for (int i = 0; i <= n; i++) {
            double f = (double) i / n;
            // a sweeps from yawDeg - spreadDeg/2 to yawDeg + spreadDeg/2.
            float a = (float) (yawDeg - spreadDeg / 2 + spreadDeg * f);
            Vec3 dir = forward(a);
            // The height rises linearly from -tilt/2 at the start of the arc to +tilt/2 at its
            // end.
            double y = center.f_82480_ + (f - 0.5) * tilt;
            double x = center.f_82479_ + dir.f_82479_ * radius;
            double z = center.f_82481_ + dir.f_82481_ * radius;
            level.m_8767_(CRIMSON, x, y, z, 1, 0, 0, 0, 0);
            // Every third point also gets a pale MOON dust on top of the crimson one.
            if (i % 3 == 0) {
                level.m_8767_(MOON, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    public static void embers(ServerLevel level, Vec3 at, int count, double spread, double speed) {
        level.m_8767_(ModRegistry.EMBER.get(), at.f_82479_, at.f_82480_, at.f_82481_, count, spread, spread, spread, speed);
    }

    public static void sparks(ServerLevel level, Vec3 at, int count, double spread, double speed) {
        // The vertical spread is 0.6 of the horizontal spread, which flattens the burst.
        level.m_8767_(ModRegistry.SPARK.get(), at.f_82479_, at.f_82480_, at.f_82481_, count, spread, spread * 0.6, spread, speed);
    }

    public static void ring(ServerLevel level, Vec3 c, double r, ParticleOptions p, int n) {
        for (int i = 0; i < n; i++) {
            // The n points are evenly spaced around a horizontal circle at c's height; an n of
            // zero draws nothing.
            double a = 2 * Math.PI * i / n;
            level.m_8767_(p, c.f_82479_ + Math.cos(a) * r, c.f_82480_, c.f_82481_ + Math.sin(a) * r, 1, 0, 0, 0, 0);
        }
    }

    public static void line(ServerLevel level, Vec3 a, Vec3 b, ParticleOptions p, double step) {
        Vec3 d = b.m_82546_(a);
        // step is the spacing between points: a 10-block segment with step 0.5 gives 20 intervals
        // and 21 points, ends included. The minimum of one interval means a very short segment
        // still draws both endpoints.
        int n = Math.max(1, (int) (d.m_82553_() / step));
        for (int i = 0; i <= n; i++) {
            Vec3 q = a.m_82549_(d.m_82490_((double) i / n));
            level.m_8767_(p, q.f_82479_, q.f_82480_, q.f_82481_, 1, 0, 0, 0, 0);
        }
    }
}
