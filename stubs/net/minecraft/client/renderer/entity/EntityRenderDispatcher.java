// Stand-in for Minecraft's EntityRenderDispatcher: keeps a renderer per entity type and renders entities with it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

public class EntityRenderDispatcher {
    public final EntityModelSet models = new EntityModelSet();
    public int playersDrawn;
    private final ItemRenderer items;
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(ItemRenderer items) { this.items = items; }

    public void registerAll(IEventBus modBus) {
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(models));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(models, items);
        providers.forEach((type, p) -> renderers.put(type, p.create(ctx)));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T e) {
        return (EntityRenderer<? super T>) renderers.get(e.getType());
    }

    public void render(Entity e, double camX, double camY, double camZ, float pt, PoseStack pose, MultiBufferSource buffers) {
        // Players are never drawn here; only the Forge pre-render event is posted, and counted
        // when not cancelled, unlike the game, which draws them with the player renderer.
        if (e instanceof Player p) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(p))) playersDrawn++;
            return;
        }
        EntityRenderer<? super Entity> r = getRenderer(e);
        if (r == null || !r.shouldRender(e, camX, camY, camZ)) return;
        pose.m_85836_();
        pose.m_85837_(Mth.m_14139_(pt, e.f_19790_, e.m_20185_()) - camX, Mth.m_14139_(pt, e.f_19791_, e.m_20186_()) - camY,
                Mth.m_14139_(pt, e.f_19792_, e.m_20189_()) - camZ);
        // Light is always the full-bright packed value, unlike the game, which reads block and sky
        // light at the entity.
        r.m_7392_(e, Mth.m_14179_(pt, e.f_19859_, e.m_146908_()), pt, pose, buffers, 15728880);
        pose.m_85849_();
    }
}
