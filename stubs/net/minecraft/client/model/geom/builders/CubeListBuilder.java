// Stand-in for Minecraft's CubeListBuilder: collects a part's cubes with their texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    // each cube is baked once the texture size is known
    final List<BiFunction<Integer, Integer, ModelPart.Cube>> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171480_() {
        mirror = true;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        int tu = u, tv = v;
        boolean m = mirror;
        cubes.add((tw, th) -> new ModelPart.Cube(tu, tv, x, y, z, w, h, d, m, tw, th));
        return this;
    }
}
