// Stand-in for Minecraft's EntityRendererProvider: builds a renderer from the client's models and item renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    class Context {
        private final EntityModelSet models;
        private final ItemRenderer items;

        /**
         * Minecraft's context also carries the render dispatchers, a resource manager and a font.
         */
        public Context(EntityModelSet models, ItemRenderer items) {
            this.models = models;
            this.items = items;
        }

        public ModelPart m_174023_(ModelLayerLocation layer) { return models.bakeLayer(layer); }
        public ItemRenderer m_174025_() { return items; }
    }
}
