// Stand-in for Minecraft's ModelPart: a posed node of cubes and named children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import org.joml.Quaternionf;

public final class ModelPart {
    public float x, f_104201_, z, f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initial = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void setInitialPose(PartPose p) { initial = p; }
    public void m_233569_() { loadPose(initial); }

    public void loadPose(PartPose p) {
        x = p.x();
        f_104201_ = p.y();
        z = p.z();
        f_104203_ = p.xRot();
        f_104204_ = p.yRot();
        f_104205_ = p.zRot();
    }

    /**
     * Unlike Minecraft, which also applies the part's xScale, yScale and zScale after rotating,
     * this stub only translates and rotates.
     */
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(x / 16, f_104201_ / 16, z / 16);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    public void render(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        pose.m_85836_();
        m_104299_(pose);
        for (Cube c : cubes) c.render(pose.m_85850_(), vc, light, overlay, r, g, b, a);
        for (ModelPart c : children.values()) c.render(pose, vc, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    /** A box in pixel units with its box-unwrapped texture coordinates: 6 faces of 4 vertices. */
    public static final class Cube {
        private static final int[] U_AXIS = {2, 0, 0}, V_AXIS = {1, 2, 1};
        private final float[] verts = new float[24 * 5]; // x, y, z, u, v

        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d, boolean mirror,
                    float texW, float texH) {
            float[] lo = {x, y, z}, size = {w, h, d};
            // each face's rectangle on the sheet, by face -x, +x, -y, +y, -z, +z
            float[] fu = {texU, texU + d + w, texU + d, texU + d + w, texU + d, texU + d + w + d};
            float[] fv = {texV + d, texV + d, texV, texV, texV + d, texV + d};
            int i = 0;
            for (int f = 0; f < 6; f++) {
                int ax = f / 2, side = f % 2;
                for (int k = 0; k < 4; k++) {
                    // corners (0,0) (1,0) (1,1) (0,1) over the face's other two axes, reversed on the low side
                    int kb = k == 1 || k == 2 ? 1 : 0, kc = k / 2;
                    int[] bit = new int[3];
                    bit[ax] = side;
                    bit[(ax + 1) % 3] = side == 1 ? kb : kc;
                    bit[(ax + 2) % 3] = side == 1 ? kc : kb;
                    for (int c = 0; c < 3; c++) verts[i++] = lo[c] + bit[c] * size[c];
                    int ua = U_AXIS[ax], va = V_AXIS[ax];
                    float u = bit[ua] * size[ua];
                    // Mirroring in this stub only flips u within each face, whereas Minecraft's
                    // mirrored cube swaps the box's x bounds, reverses each face's vertex order
                    // and negates the normal's x.
                    verts[i++] = (fu[f] + (mirror ? size[ua] - u : u)) / texW;
                    verts[i++] = (fv[f] + bit[va] * size[va]) / texH;
                }
            }
        }

        void render(PoseStack.Pose p, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
            for (int i = 0; i < 24; i++) {
                int o = i * 5, f = i / 4;
                float[] n = new float[3];
                n[f / 2] = f % 2 * 2 - 1;
                vc.m_252986_(p.m_252922_(), verts[o] / 16, verts[o + 1] / 16, verts[o + 2] / 16).m_85950_(r, g, b, a)
                        .m_7421_(verts[o + 3], verts[o + 4]).m_86008_(overlay).m_85969_(light)
                        .m_252939_(p.m_252943_(), n[0], n[1], n[2]).m_5752_();
            }
        }
    }
}
