// Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    /**
     * Minecraft's model set loads its layers itself on resource reload.
     */
    public void register(ModelLayerLocation loc, LayerDefinition def) { layers.put(loc, def); }

    public ModelPart bakeLayer(ModelLayerLocation loc) {
        LayerDefinition def = layers.get(loc);
        if (def == null) throw new IllegalArgumentException("No model for layer " + loc);
        return def.bakeRoot();
    }
}
