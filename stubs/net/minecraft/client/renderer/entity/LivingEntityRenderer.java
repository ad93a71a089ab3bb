// Stand-in for Minecraft's LivingEntityRenderer: turns the pose into model space, animates and draws the model and its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx);
        f_115290_ = model;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }
    @Override public M getModel() { return f_115290_; }

    @Override
    public void m_7392_(T e, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float body = rotLerp(pt, e.yBodyRotO, e.f_20883_);
        float headYaw = rotLerp(pt, e.f_20886_, e.f_20885_) - body;
        float pitch = Mth.m_14179_(pt, e.f_19860_, e.m_146909_());
        float age = e.f_19797_ + pt;
        setupRotations(e, pose, age, body, pt);
        pose.m_85841_(-1, -1, 1);
        m_7546_(e, pose, pt);
        pose.m_252880_(0, -1.501f, 0);
        float swing = e.walkPosition, amount = Math.min(1, e.walkSpeed);
        // Limb swing and speed are taken raw, without partial-tick interpolation, and the model's
        // prepare step that the game runs before animating is skipped.
        f_115290_.m_6973_(e, swing, amount, age, headYaw, pitch);
        if (!e.isInvisible()) {
            // The overlay is always the plain one, so the body never shows the red hurt flash the
            // game gives after damage.
            f_115290_.m_7695_(pose, buffers.m_6299_(RenderType.entityCutoutNoCull(m_5478_(e))), light,
                    OverlayTexture.f_118083_, 1, 1, 1, 1);
        }
        if (!e.m_5833_()) {
            for (RenderLayer<T, M> l : layers) l.m_6494_(pose, buffers, light, e, swing, amount, pt, age, headYaw, pitch);
        }
        pose.m_85849_();
        super.m_7392_(e, yaw, pt, pose, buffers, light);
    }

    protected void setupRotations(T e, PoseStack pose, float age, float bodyYaw, float pt) {
        pose.m_252781_(Axis.f_252436_.m_252977_(180 - bodyYaw));
        if (e.f_20919_ > 0) {
            float f = (float) Math.sqrt((e.f_20919_ + pt - 1) / 20f * 1.6f);
            pose.m_252781_(Axis.f_252403_.m_252977_(Math.min(f, 1) * m_6441_(e)));
        }
    }

    protected void m_7546_(T e, PoseStack pose, float pt) {}

    protected float m_6441_(T e) { return 90f; }

    private static float rotLerp(float t, float from, float to) { return from + t * Mth.m_14177_(to - from); }
}
