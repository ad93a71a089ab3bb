package com.syvilix.demonronin.client;

import com.syvilix.demonronin.DemonRonin;
import com.syvilix.demonronin.entity.VfxEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renderer for {@link VfxEntity}: layered slash quads for arcs (CRESCENT) and an expanding ground
 * ring with an outer wall for shockwaves (RING). The quads are emitted by hand, tinted by vertex
 * color with a fullbright lightmap, and fade out over the entity's lifetime.
 */
public class VfxRenderer extends EntityRenderer<VfxEntity> {

    private static final ResourceLocation SLASH =
            new ResourceLocation(DemonRonin.MODID, "textures/entity/slash.png");
    private static final ResourceLocation RING =
            new ResourceLocation(DemonRonin.MODID, "textures/entity/ring.png");

    public VfxRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(VfxEntity entity) {
        // Any kind other than RING is drawn as a slash.
        return entity.kind() == VfxEntity.RING ? RING : SLASH;
    }

    @Override
    public void m_7392_(VfxEntity entity, float entityYaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        // Age as a 0..1 fraction of life(), with partialTick for smooth frames. The clamp keeps an
        // entity that outlives life() fully faded.
        float life = Mth.m_14036_((entity.f_19797_ + partialTick) / entity.life(), 0.0F, 1.0F);
        int color = entity.color();
        // color is 0xRRGGBB, and bits above 24 are ignored. For example, 0xFF8800 gives r 1.0, g
        // 0.53, b 0.
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;

        if (entity.kind() == VfxEntity.RING) {
            renderRing(entity, life, r, g, b, pose, buffers);
        } else {
            renderCrescent(entity, life, r, g, b, pose, buffers);
        }
    }

    private void renderCrescent(VfxEntity entity, float life, float r, float g, float b,
                                PoseStack pose, MultiBufferSource buffers) {
        // All fading is done by scaling vertex color, since every vertex has alpha 1.
        VertexConsumer buf = buffers.m_6299_(RenderType.m_110488_(SLASH));
        // Brief snap-in, then dissipate.
        float fade = life < 0.15F ? life / 0.15F : 1.0F - (life - 0.15F) / 0.85F;
        fade = Mth.m_14036_(fade, 0.0F, 1.0F);
        // Grows slightly over its life.
        float grow = entity.size() * (0.85F + 0.3F * life);

        // Every push must meet the pop below, or the rotations leak into whatever renders next.
        pose.m_85836_();
        // Yaw is applied before roll, so the roll tilts the slash inside its already turned frame.
        pose.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
        pose.m_252781_(Axis.f_252403_.m_252977_(entity.roll()));

        // 1) DARK body quad (a larger quad at low brightness) → a colored rim around the bright slash.
        quad(pose, buf, grow * 1.25F, grow * 0.7F, r * 0.35F * fade, g * 0.35F * fade, b * 0.35F * fade);
        // 2) BRIGHT quad on top (full color).
        quad(pose, buf, grow, grow * 0.5F, r * fade, g * fade, b * fade);
        // 3) WHITE-HOT core, tight and short, fading faster than the rest.
        float flash = fade * fade;
        // Red stays at full flash while green and blue are lifted toward 1, so color (1, 0.2, 0.1)
        // gives a core of (1, 0.9, 0.7). With flash = fade², the core is at 0.25 when fade is 0.5.
        quad(pose, buf, grow * 0.8F, grow * 0.3F, flash,
                Math.min(1.0F, g + 0.7F) * flash, Math.min(1.0F, b + 0.6F) * flash);

        pose.m_85849_();
    }

    /** A double-sided flat quad in the XZ plane, spanning -length..length along X and from
     *  z = halfW at the front to z = -0.6 * halfW at the back. UV v=0 at the front edge. */
    private static void quad(PoseStack pose, VertexConsumer buf, float length, float halfW,
                             float r, float g, float b) {
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f mat = last.m_252922_();
        Matrix3f normal = last.m_252943_();
        float zFront = halfW;
        // The back edge is only 0.6 × halfW behind the centre, so the quad reaches further forward
        // than back.
        float zBack = -halfW * 0.6F;
        // Each group of four vertices is one face. The second four repeat the corners in reverse
        // order so the quad shows from both sides.
        vertex(buf, mat, normal, -length, zFront, 0.0F, 0.0F, r, g, b);
        vertex(buf, mat, normal, length, zFront, 1.0F, 0.0F, r, g, b);
        vertex(buf, mat, normal, length, zBack, 1.0F, 1.0F, r, g, b);
        vertex(buf, mat, normal, -length, zBack, 0.0F, 1.0F, r, g, b);
        vertex(buf, mat, normal, -length, zBack, 0.0F, 1.0F, r, g, b);
        vertex(buf, mat, normal, length, zBack, 1.0F, 1.0F, r, g, b);
        vertex(buf, mat, normal, length, zFront, 1.0F, 0.0F, r, g, b);
        vertex(buf, mat, normal, -length, zFront, 0.0F, 0.0F, r, g, b);
    }

    private static void vertex(VertexConsumer buf, Matrix4f mat, Matrix3f normal,
                               float x, float z, float u, float v, float r, float g, float b) {
        // Elements are chained in the order the vertex format expects, so keep that order.
        // 15728880 equals 0xF000F0, the same fullbright light GlowParticle uses.
        buf.m_252986_(mat, x, 0.0F, z).m_85950_(r, g, b, 1.0F).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F).m_5752_();
    }

    /** SHOCKWAVE: a double-sided ground band that expands fast (ease-out) with a vertical wall on its
     *  outer edge; the wall shrinks and the colors fade as the wave ages. */
    private void renderRing(VfxEntity entity, float life, float r, float g, float b,
                            PoseStack pose, MultiBufferSource buffers) {
        VertexConsumer buf = buffers.m_6299_(RenderType.m_110488_(RING));
        // Cubic ease-out, so at life 0.5 the ring is already at 87.5% of its final radius.
        float dist = 1.0F - (1.0F - life) * (1.0F - life) * (1.0F - life); // ease-out
        float outer = entity.size() * dist;
        // At size 8, fully expanded, the band is 0.5 + 1.44 = 1.94 wide.
        float band = 0.5F + outer * 0.18F;           // ring thickness, wider as it expands
        float fade = 1.0F - life;
        float cr = r * fade, cg = g * fade, cb = b * fade;

        PoseStack.Pose last = pose.m_85850_();
        Matrix4f mat = last.m_252922_();
        Matrix3f nrm = last.m_252943_();
        // 48 segments of 7.5 degrees each.
        final int seg = 48;
        // Wall height — tallest at birth, shrinking to nothing over the lifetime.
        float wallY = 1.6F * (1.0F - life);
        for (int i = 0; i < seg; i++) {
            // 6.2831855 is 2π as a float. The last segment ends at 2π, which closes the ring.
            float a0 = 6.2831855F * i / seg;
            float a1 = 6.2831855F * (i + 1) / seg;
            float c0 = Mth.m_14089_(a0), s0 = Mth.m_14031_(a0), c1 = Mth.m_14089_(a1), s1 = Mth.m_14031_(a1);
            // Clamped at 0, so while the ring is narrower than its band it draws as a filled disc
            // instead of folding through the centre.
            float oi = Math.max(0.0F, outer - band);
            // Lifting the band 0.05 keeps it from flickering against the terrain surface.
            float yBase = 0.05F, yTop = wallY;
            // Ground band (annulus), both faces, just above the terrain.
            ringVertex(buf, mat, nrm, c0 * oi, yBase, s0 * oi, 0.0F, 0.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c1 * oi, yBase, s1 * oi, 1.0F, 0.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c1 * outer, yBase, s1 * outer, 1.0F, 1.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c0 * outer, yBase, s0 * outer, 0.0F, 1.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c0 * outer, yBase, s0 * outer, 0.0F, 1.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c1 * outer, yBase, s1 * outer, 1.0F, 1.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c1 * oi, yBase, s1 * oi, 1.0F, 0.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c0 * oi, yBase, s0 * oi, 0.0F, 0.0F, cr, cg, cb);
            // Vertical wall on the outer edge, both faces.
            ringVertex(buf, mat, nrm, c0 * outer, yBase, s0 * outer, 0.0F, 1.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c1 * outer, yBase, s1 * outer, 1.0F, 1.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c1 * outer, yTop, s1 * outer, 1.0F, 0.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c0 * outer, yTop, s0 * outer, 0.0F, 0.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c0 * outer, yTop, s0 * outer, 0.0F, 0.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c1 * outer, yTop, s1 * outer, 1.0F, 0.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c1 * outer, yBase, s1 * outer, 1.0F, 1.0F, cr, cg, cb);
            ringVertex(buf, mat, nrm, c0 * outer, yBase, s0 * outer, 0.0F, 1.0F, cr, cg, cb);
        }
    }

    private static void ringVertex(VertexConsumer buf, Matrix4f mat, Matrix3f nrm,
                                   float x, float y, float z, float u, float v,
                                   float r, float g, float b) {
        buf.m_252986_(mat, x, y, z).m_85950_(r, g, b, 1.0F).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(nrm, 0.0F, 1.0F, 0.0F).m_5752_();
    }
}
