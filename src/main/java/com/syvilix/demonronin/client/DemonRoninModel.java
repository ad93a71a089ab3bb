package com.syvilix.demonronin.client;

import com.syvilix.demonronin.DemonRonin;
import com.syvilix.demonronin.entity.DemonRoninEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Hierarchical model with idle sway, walk cycle and one authored pose per technique state.
 * The katana parts are never drawn by the model itself; their visibility is handed to the
 * renderer through {@link #rightBlade} and {@link #leftBlade}.
 */
public class DemonRoninModel extends HierarchicalModel<DemonRoninEntity> {

    /**
     * The renderer bakes its model from this location, so createBodyLayer must be registered under
     * it.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation(DemonRonin.MODID, "demon_ronin"), "main");

    private static final float PI = (float) Math.PI;

    private final ModelPart root, upper, head, ponytail;
    private final ModelPart rightArm, leftArm, katana, katana2, cape;
    private final ModelPart rightLeg, leftLeg;

    /** Whether each blade is out this frame; set at the end of setupAnim. */
    public boolean rightBlade, leftBlade;

    /**
     * Each lookup name must match one given in createBodyLayer, and each child is fetched from the
     * parent it was added under there (katana under right_arm, ponytail under head).
     */
    public DemonRoninModel(ModelPart root) {
        this.root = root;
        this.upper = root.m_171324_("upper");
        this.head = upper.m_171324_("head");
        this.ponytail = head.m_171324_("ponytail");
        this.rightArm = upper.m_171324_("right_arm");
        this.leftArm = upper.m_171324_("left_arm");
        this.katana = rightArm.m_171324_("katana");
        this.katana2 = leftArm.m_171324_("katana2");
        this.cape = upper.m_171324_("cape");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /** Blade cubes, shared by both hands. */
    private static CubeListBuilder katanaCubes() {
        // Both hands get the same cubes; each hand's offset and base tilt come from its katana
        // part's pose.
        return CubeListBuilder.m_171558_()
                .m_171514_(28, 40).m_171481_(-0.5f, -0.5f, -1f, 1, 1, 5)      // tsuka
                .m_171514_(48, 40).m_171481_(-0.5f, 0.5f, 3.5f, 1, 2, 1)
                .m_171514_(40, 40).m_171481_(-1.5f, -1.5f, -2f, 3, 3, 1)      // tsuba
                .m_171514_(0, 52).m_171481_(-0.5f, -1f, -20f, 1, 2, 18)       // blade
                .m_171514_(52, 40).m_171481_(-0.5f, -1f, -21f, 1, 1, 1);      // kissaki
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition upper = root.m_171599_("upper", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0f, 12f, 0f));

        upper.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4f, -12f, -2.5f, 8, 12, 5), PartPose.f_171404_);
        upper.m_171599_("skirt", CubeListBuilder.m_171558_()
                .m_171514_(28, 0).m_171481_(-4.5f, -1f, -3f, 9, 6, 6), PartPose.f_171404_);
        upper.m_171599_("saya", CubeListBuilder.m_171558_()
                .m_171514_(0, 36).m_171481_(0f, 0f, -6f, 1, 2, 12),
                PartPose.m_171423_(4.6f, -1f, 0f, 0.35f, 0f, 0f));

        PartDefinition head = upper.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(60, 0).m_171481_(-4f, -8f, -4f, 8, 8, 8)
                .m_171514_(92, 0).m_171481_(-4.5f, -8.5f, -5f, 9, 9, 1)
                .m_171514_(112, 0).m_171481_(-3f, -11f, -5f, 1, 3, 1)
                .m_171514_(112, 0).m_171481_(2f, -11f, -5f, 1, 3, 1),
                PartPose.m_171419_(0f, -12f, 0f));

        head.m_171599_("ponytail", CubeListBuilder.m_171558_()
                .m_171514_(92, 12).m_171481_(-1f, -1f, 0f, 2, 2, 6),
                PartPose.m_171423_(0f, -7f, 4f, -0.7f, 0f, 0f));

        PartDefinition rightArm = upper.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(0, 18).m_171481_(-3f, -2f, -2f, 4, 12, 4)
                .m_171514_(16, 18).m_171481_(-4.5f, -2.5f, -2.5f, 2, 6, 5),
                PartPose.m_171419_(-5.5f, -10f, 0f));
        // The 0.6 base pitch is the value animDraw and animTransform start their blade pitch from.
        rightArm.m_171599_("katana", katanaCubes(),
                PartPose.m_171423_(-1f, 10f, 0f, 0.6f, 0f, 0f));

        PartDefinition leftArm = upper.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171480_()
                .m_171514_(0, 18).m_171481_(-1f, -2f, -2f, 4, 12, 4)
                .m_171514_(16, 18).m_171481_(2.5f, -2.5f, -2.5f, 2, 6, 5),
                PartPose.m_171419_(5.5f, -10f, 0f));
        leftArm.m_171599_("katana2", katanaCubes(),
                PartPose.m_171423_(1f, 10f, 0f, 0.6f, 0f, 0f));

        upper.m_171599_("cape", CubeListBuilder.m_171558_()
                .m_171514_(32, 18).m_171481_(-4.5f, 0f, 0f, 9, 19, 1),
                PartPose.m_171419_(0f, -12f, 2.5f));

        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(54, 18).m_171481_(-2.5f, 0f, -2.5f, 5, 12, 5),
                PartPose.m_171419_(-2.2f, 12f, 0f));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(54, 18).m_171480_().m_171481_(-2.5f, 0f, -2.5f, 5, 12, 5),
                PartPose.m_171419_(2.2f, 12f, 0f));

        // All texture offsets above assume this 128×128 sheet.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public ModelPart m_142109_() { return root; }

    /** Smoothstep ease-in-out; p is clamped to [0, 1] first. */
    private static float ease(float p) {
        // Clamping makes every span hold exactly 0 before its window and exactly 1 after it.
        p = Mth.m_14036_(p, 0f, 1f);
        // The slope is zero at both ends, so motion eases in and out. Example: p = 0.25 gives
        // 0.0625 × 2.5 = 0.15625.
        return p * p * (3f - 2f * p);
    }

    /** Eased progress of t from in to out. */
    private static float span(float t, float in, float out) {
        // Callers must pass out > in, because equal bounds divide by zero. Example: span(9, 8, 10)
        // = ease(0.5) = 0.5.
        return ease((t - in) / (out - in));
    }

    @Override
    public void m_6973_(DemonRoninEntity entity, float limbSwing, float limbAmount,
                          float age, float netHeadYaw, float headPitch) {
        // The += offsets further down (root, upper, cape) assume every part starts each frame from
        // the same base, or they would pile up.
        root.m_171331_().forEach(ModelPart::m_233569_);
        // Re-armed every frame because the end of this method clears it; without this line the
        // right blade would never be reported out.
        katana.f_104207_ = true;

        // age carries the partial tick, so subtracting the whole-tick counter leaves the fraction.
        // Example: age 120.4 at tick 120 gives pt 0.4, and stateTicks 9 then gives t 9.4.
        float pt = age - entity.f_19797_;
        float t = entity.stateTicks + pt;
        boolean rel = entity.isReleased();

        katana2.f_104207_ = rel; // the second blade only exists once released

        // Idle / walking base — the baseline the anims overlay.
        head.f_104204_ = netHeadYaw * 0.017453292f;
        head.f_104203_ = headPitch * 0.017453292f;
        // Capped so limbs never swing past the authored amplitude; limbAmount 1.3 gives amt 1.
        float amt = Math.min(limbAmount, 1.0f);
        float w = limbSwing * 0.55f;
        float breathe = Mth.m_14031_(age * 0.07f);

        rightLeg.f_104203_ = Mth.m_14089_(w) * 1.1f * amt;
        // Offset by half a cycle so the legs alternate; each arm moves in phase with the opposite
        // leg.
        leftLeg.f_104203_ = Mth.m_14089_(w + PI) * 1.1f * amt;
        rightArm.f_104203_ = -0.35f + Mth.m_14089_(w + PI) * 0.4f * amt;
        // Raised by the same -0.35 as the right arm, but only once released, when this hand holds
        // the second blade.
        leftArm.f_104203_ = Mth.m_14089_(w) * 0.5f * amt + (rel ? -0.35f : 0f);
        rightArm.f_104205_ = 0.1f;
        leftArm.f_104205_ = -0.1f - breathe * 0.03f;
        upper.f_104203_ = 0.08f + breathe * 0.015f + amt * 0.2f;
        cape.f_104203_ = 0.12f + amt * 0.8f + Mth.m_14031_(age * 0.12f) * 0.05f;
        ponytail.f_104203_ = -0.7f + amt * 0.6f + Mth.m_14031_(age * 0.1f) * 0.08f;

        // STEP and FLURRY share one pose, and unlisted states keep the base pose. Anims overwrite
        // or add to the base values, so they must run after them.
        switch (entity.getState()) {
            case DemonRoninEntity.DRAW -> animDraw(t, rel);
            case DemonRoninEntity.ARC -> animArc(t);
            case DemonRoninEntity.TRANSFORM -> animTransform(t, age);
            case DemonRoninEntity.STEP, DemonRoninEntity.FLURRY -> animStep(t);
            case DemonRoninEntity.DOMAIN_CAST -> animHandSign(t);
            case DemonRoninEntity.DOMAIN -> animMeditate(age);
            case DemonRoninEntity.INTRO -> animIntro(t);
            default -> {}
        }

        // The dash pose wins over any technique/idle for the brief surge.
        if (entity.isDashing()) {
            upper.f_104203_ = 0.6f;
            head.f_104203_ = -0.4f;
            rightArm.f_104203_ = 1.1f;
            rightArm.f_104205_ = 0.4f;
            katana.f_104203_ = 1.5f;
            leftArm.f_104203_ = 1.0f;
            katana2.f_104203_ = 1.5f;
            rightLeg.f_104203_ = -0.9f;
            leftLeg.f_104203_ = 0.7f;
            cape.f_104203_ = 1.4f;
            ponytail.f_104203_ = 0.3f;
        }
        // Hand the blade visibility to the renderer and keep the model from drawing them.
        rightBlade = katana.f_104207_;
        leftBlade = katana2.f_104207_;
        katana.f_104207_ = false;
        katana2.f_104207_ = false;
    }

    // ---- per-technique authored poses ----------------------------------

    /** Composes root→upper→arm→blade (for the given hand) into the pose stack. */
    public void translateToBlade(PoseStack pose, boolean left) {
        // Order follows the part hierarchy in createBodyLayer; dropping or reordering a step
        // places the item away from the blade.
        root.m_104299_(pose);
        upper.m_104299_(pose);
        (left ? leftArm : rightArm).m_104299_(pose);
        (left ? katana2 : katana).m_104299_(pose);
    }

    /** Draws the blade from the scabbard — coil — cut — seat back. */
    private void animDraw(float t, boolean rel) {
        // Ticks: coil 0–8, cut 8–10, seat back 12–18. Example: at t = 4, coil = 0.5, so the extra
        // lean on the next line is 0.15.
        float coil = span(t, 0f, 8f);
        float cut = span(t, 8f, 10f);
        float back = span(t, 12f, 18f);

        upper.f_104203_ += 0.30f * coil * (1 - back);
        upper.f_104204_ = Mth.m_14179_(cut, 0.6f * coil, -0.7f) * (1 - back);
        // Arm and blade pitch are not scaled by back, so they keep the drawn angles after t = 18.
        rightArm.f_104203_ = Mth.m_14179_(coil, rightArm.f_104203_, -1.4f);
        rightArm.f_104204_ = Mth.m_14179_(cut, 1.0f * coil, -1.1f) * (1 - back);
        katana.f_104203_ = Mth.m_14179_(coil, 0.6f, 1.45f);
        rightLeg.f_104203_ = -0.4f * coil * (1 - back);
        leftLeg.f_104203_ = 0.30f * coil * (1 - back);

        // The left arm rises over 10–13, cuts over 14–16 and lowers over 18–22.
        if (rel) { // the second blade joins from the release onward
            float cut2 = span(t, 14f, 16f);
            leftArm.f_104203_ = -1.4f * span(t, 10f, 13f) * (1 - span(t, 18f, 22f));
            leftArm.f_104204_ = Mth.m_14179_(cut2, -1.0f, 1.1f) * span(t, 10f, 13f) * (1 - span(t, 18f, 22f));
            katana2.f_104203_ = 1.45f;
        }
    }

    /** Committed forward stance for the step techniques. */
    private void animStep(float t) {
        float crouch = span(t, 0f, 7f);
        upper.f_104203_ = 0.5f * crouch;
        rightLeg.f_104203_ = -0.6f * crouch;
        leftLeg.f_104203_ = 0.5f * crouch;
        rightArm.f_104203_ = 0.8f * crouch;
        katana.f_104203_ = 1.45f;
        leftArm.f_104203_ = 0.6f * crouch;
        katana2.f_104203_ = 1.45f;
        // This is a hard threshold, not a span, so the lunge snaps in at tick 9 instead of easing.
        if (t > 9f) { // full lunge
            rightArm.f_104203_ = -1.3f;
            rightArm.f_104204_ = -0.9f;
            upper.f_104204_ = -0.4f;
        }
    }

    /** Arc cut — raise overhead, then cleave down. */
    private void animArc(float t) {
        float up = span(t, 0f, 10f);
        float down = span(t, 10f, 13f);
        float back = span(t, 16f, 22f);

        // Raise over 0–10, cleave over 10–13. The pitch ignores back, so it stays at the cleave
        // end.
        rightArm.f_104203_ = Mth.m_14179_(down, Mth.m_14179_(up, -0.35f, -2.9f), -0.3f);
        rightArm.f_104205_ = Mth.m_14179_(down, 0.1f, -0.7f) * (1 - back);
        upper.f_104204_ = 0.35f * up * (1 - down);
        upper.f_104203_ += 0.3f * down * (1 - back);
        katana.f_104203_ = 1.45f;
    }

    /** Kneel — shake — rise — arms thrown open. */
    private void animTransform(float t, float age) {
        // In over 0–8, out over 54–58. Example: at t = 56, kneel = 0.5 and burst ≈ 0.156, so the
        // rise and the burst overlap.
        float kneel = span(t, 0f, 8f) * (1 - span(t, 54f, 58f));
        float burst = span(t, 55f, 59f) * (1 - span(t, 70f, 80f)); // open→snap shut

        // Slight shake while kneeling.
        float shake = Mth.m_14031_(age * 2.2f) * 0.03f * kneel;
        // Full kneel adds 5, in the same direction animMeditate adds its offset to settle low.
        root.f_104201_ += 5f * kneel;
        rightLeg.f_104203_ = -1.45f * kneel;
        leftLeg.f_104203_ = 0.25f * kneel;
        // shake follows age rather than t and is zero whenever kneel is 0.
        upper.f_104203_ = 0.5f * kneel + shake - 0.25f * burst;
        head.f_104203_ = 0.6f * kneel - 0.6f * burst;
        rightArm.f_104203_ = -0.9f * kneel;
        katana.f_104203_ = Mth.m_14179_(kneel, 0.6f, 2.47f); // tip to the sky
        rightArm.f_104205_ = 0.1f + 1.3f * burst;
        leftArm.f_104205_ = -0.1f - 1.3f * burst;
        cape.f_104203_ += 0.9f * burst;
    }

    /** Hand sign — blades hidden, arms raised in front of the face, head low. */
    private void animHandSign(float t) {
        float p = span(t, 0f, 8f);
        // Cleared here and read back at the end of setupAnim, so no blade is drawn in this state.
        katana.f_104207_ = false;
        katana2.f_104207_ = false;
        rightArm.f_104203_ = -1.3f * p;
        rightArm.f_104204_ = -0.5f * p;
        leftArm.f_104203_ = -1.3f * p;
        leftArm.f_104204_ = 0.5f * p;
        head.f_104203_ = 0.25f * p;
    }

    /** Seated meditation — blades hidden, legs crossed, slow hover. */
    private void animMeditate(float age) {
        katana.f_104207_ = false;
        katana2.f_104207_ = false;
        // The offset stays between 5.8 and 8.2. Only age drives this pose, so it never advances
        // with the state clock.
        root.f_104201_ += 7f - Mth.m_14031_(age * 0.1f) * 1.2f; // settle low + slow hover pulse
        rightLeg.f_104203_ = -1.5f;
        rightLeg.f_104204_ = 0.4f;
        leftLeg.f_104203_ = -1.5f;
        leftLeg.f_104204_ = -0.4f;
        upper.f_104203_ = 0.0f;
        rightArm.f_104203_ = -0.6f;
        rightArm.f_104205_ = 0.3f;
        leftArm.f_104203_ = -0.6f;
        leftArm.f_104205_ = -0.3f;
        head.f_104203_ = 0.15f;
        cape.f_104203_ = 0.05f;
        ponytail.f_104203_ = -1.0f;
    }

    /** Intro: descent from above, arms spreading, then a roar. */
    private void animIntro(float t) {
        // The root is raised by 40 up to t = 2 and lands at t = 45 (model y points down).
        float descend = 1 - span(t, 2f, 45f); // 1 while descending → 0 once landed
        root.f_104201_ -= descend * 40f;
        float spread = span(t, 10f, 40f) * (1 - span(t, 55f, 65f));
        rightArm.f_104205_ = 0.1f + 1.0f * spread;
        leftArm.f_104205_ = -0.1f - 1.0f * spread;
        // The roar rises over 48–52 and fades over 58–65, ending together with the arm close.
        float roar = span(t, 48f, 52f) * (1 - span(t, 58f, 65f));
        head.f_104203_ = -0.6f * roar;
        upper.f_104203_ -= 0.25f * roar;
    }
}
