// Stand-in for Minecraft's ItemRenderer: notes each item drawn and where.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ItemRenderer {
    public record Drawn(ItemStack stack, ItemDisplayContext context, @Nullable LivingEntity holder, Vector3f at) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void m_269491_(@Nullable LivingEntity holder, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack pose, MultiBufferSource buffers, @Nullable Level level, int light, int overlay, int seed) {
        // Nothing is drawn; only the stack and the pose's origin are recorded, unlike the game's
        // item renderer.
        drawn.add(new Drawn(stack, context, holder, pose.m_85850_().m_252922_().transformPosition(new Vector3f())));
    }
}
