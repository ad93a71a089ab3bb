// Stand-in for Minecraft's PartDefinition: a part's cubes, pose and children, before baking.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<BiFunction<Integer, Integer, ModelPart.Cube>> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<BiFunction<Integer, Integer, ModelPart.Cube>> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder b, PartPose pose) {
        PartDefinition c = new PartDefinition(List.copyOf(b.cubes), pose);
        PartDefinition old = children.put(name, c);
        if (old != null) c.children.putAll(old.children);
        return c;
    }

    public ModelPart bake(int texW, int texH) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, c) -> baked.put(name, c.bake(texW, texH)));
        ModelPart part = new ModelPart(cubes.stream().map(f -> f.apply(texW, texH)).toList(), baked);
        part.setInitialPose(pose);
        part.loadPose(pose);
        return part;
    }
}
