/*
 * Item that, when used on a block on the server, spawns a DemonRoninEntity in the space next to
 * the clicked face, turned toward the user, and starts its intro. If the item was built with
 * showcase true, it also starts the showcase. It refuses in peaceful difficulty, and on success it
 * takes one item from the stack unless the user's ability flag f_35937_ is set.
 */
package com.syvilix.demonronin.item;

import com.syvilix.demonronin.ModRegistry;
import com.syvilix.demonronin.entity.DemonRoninEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Cracked Oni Mask: used on a block, summons the Demon Ronin facing the player
 * and starts its intro. The showcase variant also starts the showcase mode.
 */
public class OniMaskItem extends Item {
    /**
     * Fixed at construction; it also picks which tooltip key is shown.
     */
    private final boolean showcase;
    public OniMaskItem(Item.Properties props) {
        this(props, false);
    }

    public OniMaskItem(Item.Properties props, boolean showcase) {
        super(props);
        this.showcase = showcase;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        // On the client it reports SUCCESS without doing anything, and all spawning happens on the
        // server.
        if (!(ctx.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        Player player = ctx.m_43723_();
        if (level.m_46791_() == Difficulty.PEACEFUL) {
            if (player != null) player.m_5661_(
                    Component.m_237115_("message.demonronin.peaceful").m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        // Offset by the clicked face so the boss appears in the neighbouring space rather than
        // inside the clicked block.
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        // A null result from the entity type aborts the use, and no item is taken.
        DemonRoninEntity boss = ModRegistry.DEMON_RONIN.get().m_20615_(level);
        if (boss == null) return InteractionResult.FAIL;
        // The user's yaw plus 180 turns the boss to face them; with no user, the yaw is 0.
        float yaw = player != null ? player.m_146908_() + 180.0F : 0.0F;
        // The +0.5 on X and Z centres the boss on the block.
        boss.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0F);
        boss.m_5618_(yaw);
        boss.m_5616_(yaw);
        // Finalised as an EVENT spawn; intro and showcase are set before the entity is added to
        // the level.
        boss.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        boss.beginIntro();
        if (showcase) boss.beginShowcase();
        level.m_7967_(boss);
        if (player != null && !player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(showcase ? "tooltip.demonronin.showcase_talisman"
                        : "tooltip.demonronin.cracked_oni_mask")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }
}
