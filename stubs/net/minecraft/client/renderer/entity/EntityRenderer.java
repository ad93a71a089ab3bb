// Stand-in for Minecraft's EntityRenderer: draws one kind of entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context ctx) {}

    public boolean shouldRender(T e, double camX, double camY, double camZ) {
        double dx = e.m_20185_() - camX, dy = e.m_20186_() - camY, dz = e.m_20189_() - camZ;
        // Only distance is checked; the game also culls by camera frustum.
        return e.m_6783_(dx * dx + dy * dy + dz * dz);
    }

    public void m_7392_(T e, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {}

    public abstract ResourceLocation m_5478_(T e);
}
