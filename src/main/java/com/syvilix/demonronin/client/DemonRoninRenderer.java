package com.syvilix.demonronin.client;

import com.syvilix.demonronin.DemonRonin;
import com.syvilix.demonronin.ModRegistry;
import com.syvilix.demonronin.entity.DemonRoninEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renderer with additions on top of the vanilla mob pipeline:
 * an emissive glow layer, the katana items on the drawn blades,
 * and fading afterimages behind the entity.
 */
public class DemonRoninRenderer extends MobRenderer<DemonRoninEntity, DemonRoninModel> {

    private static ResourceLocation tex(String path) {
        return new ResourceLocation(DemonRonin.MODID, "textures/entity/" + path + ".png");
    }
    private static final ResourceLocation TEX = tex("demon_ronin");
    private static final ResourceLocation TEX_RELEASED = tex("demon_ronin_released");
    /**
     * Built once and reused every frame. The glow choice follows isReleased, like the base
     * texture.
     */
    private static final RenderType GLOW = RenderType.m_110488_(tex("demon_ronin_glow"));
    private static final RenderType GLOW_RELEASED = RenderType.m_110488_(tex("demon_ronin_released_glow"));

    /** Overall model scale. */
    private static final float SCALE = 1.4f;

    public DemonRoninRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DemonRoninModel(ctx.m_174023_(DemonRoninModel.LAYER)), 0.7f);
        m_115326_(new GlowLayer(this));
        m_115326_(new KatanaLayer(this, ctx.m_174025_()));
    }

    @Override
    public ResourceLocation m_5478_(DemonRoninEntity entity) {
        return entity.isReleased() ? TEX_RELEASED : TEX;
    }

    @Override
    protected void m_7546_(DemonRoninEntity entity, PoseStack pose, float partialTick) {
        // This scale also applies to the render layers, so the katana layer's 0.7 stacks to 1.4 ×
        // 0.7 = 0.98.
        pose.m_85841_(SCALE, SCALE, SCALE);
    }

    @Override
    protected float m_6441_(DemonRoninEntity entity) {
        return 0f;
    }

    @Override
    public void m_7392_(DemonRoninEntity entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // Afterimages are drawn after the body pass, reusing the pose that setupAnim left for this
        // frame.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        if (entity.afterimages.isEmpty()) return;

        // Interpolated entity origin — same reference the model parts are relative to.
        double ex = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
        double ey = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
        double ez = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
        // One buffer serves all images. It uses the base texture, so afterimages switch texture on
        // release along with the body.
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(m_5478_(entity)));
        for (DemonRoninEntity.Afterimage a : entity.afterimages) {
            // Age in ticks since the snapshot; alpha = 0.5 × (1 − age/7). Age 1 gives about 0.43,
            // age 3.5 gives 0.25, and past age 6.72 alpha is 0.02 or less and the image is
            // skipped.
            float age = entity.f_19797_ + partialTick - a.tick();
            float alpha = Mth.m_14036_(1f - age / 7f, 0f, 1f) * 0.5f;
            if (alpha <= 0.02f || age < 1f) continue; // skip faded and brand-new images
            pose.m_85836_();
            // The stack sits at the interpolated origin, so each image is placed by its offset
            // from that point.
            pose.m_85837_(a.x() - ex, a.y() - ey, a.z() - ez);
            // The same 180 − yaw turn the body gets, using the yaw stored with the image.
            pose.m_252781_(Axis.f_252436_.m_252977_(180f - a.yaw()));
            // Model unit flip (same as super.render) + scale + baseline offset live in
            // the model space the MobRenderer root is rendered in.
            pose.m_85841_(-1f, -1f, 1f);
            pose.m_85841_(SCALE, SCALE, SCALE);
            pose.m_85837_(0.0, -1.501, 0.0);
            // Same light value as the glow layer. The tint keeps red and cuts green and blue. The
            // katana parts were cleared in setupAnim, so images show no blades.
            f_115290_.m_7695_(pose, vc, 15728880, OverlayTexture.f_118083_,
                    1f, 0.15f, 0.25f, alpha);
            pose.m_85849_();
        }
    }

    /** Full-bright emissive pass, pulsing over time. */
    private static class GlowLayer extends RenderLayer<DemonRoninEntity, DemonRoninModel> {
        GlowLayer(RenderLayerParent<DemonRoninEntity, DemonRoninModel> parent) { super(parent); }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, DemonRoninEntity entity,
                           float limbSwing, float limbAmount, float partialTick,
                           float age, float netHeadYaw, float headPitch) {
            VertexConsumer vc = buffers.m_6299_(entity.isReleased() ? GLOW_RELEASED : GLOW);
            // The pulse stays between 0.5 and 1.0.
            float pulse = 0.75f + 0.25f * Mth.m_14031_(age * 0.15f);
            m_117386_().m_7695_(pose, vc, 15728880,
                    OverlayTexture.f_118083_, pulse, pulse, pulse, 1f);
        }
    }

    /**
     * Draws the katana item on each blade the model marks as out this frame,
     * placed in the blade part's space.
     */
    private static class KatanaLayer extends RenderLayer<DemonRoninEntity, DemonRoninModel> {
        /** Blade scale in the hand. */
        private static final float SCALE = 0.7f;

        private final ItemRenderer items;
        private ItemStack stack;    // created on first render

        KatanaLayer(RenderLayerParent<DemonRoninEntity, DemonRoninModel> parent, ItemRenderer items) {
            super(parent);
            this.items = items;
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, DemonRoninEntity entity,
                           float limbSwing, float limbAmount, float partialTick,
                           float age, float netHeadYaw, float headPitch) {
            // Built on the first frame, then reused for every frame and both hands.
            if (stack == null) stack = new ItemStack(ModRegistry.TWIN_MOON_KATANA.get());

            DemonRoninModel model = m_117386_();
            for (int i = 0; i < 2; i++) { // right hand, then left — skip holstered hands
                boolean left = i == 1;
                // These flags were written at the end of setupAnim for this frame.
                if (!(left ? model.leftBlade : model.rightBlade)) continue;
                pose.m_85836_();
                // Move into the blade part's space: root → upper → arm → blade.
                model.translateToBlade(pose, left);
                // Turn the item model to lie along the blade.
                pose.m_252781_(Axis.f_252529_.m_252977_(-90f));
                pose.m_252781_(Axis.f_252436_.m_252977_(-90f));
                pose.m_85841_(SCALE, SCALE, SCALE);
                // Shift the item so its grip sits in the fist.
                float s = 1f / 64f;
                pose.m_252880_(1.0f * s, 44.0f * s, 0f);
                items.m_269491_(entity, stack, ItemDisplayContext.NONE, false,
                        pose, buffers, entity.m_9236_(), light, OverlayTexture.f_118083_, entity.m_19879_());
                pose.m_85849_();
            }
        }
    }
}
