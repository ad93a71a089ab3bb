// Stand-in for Forge's ForgeSpawnEggItem: a spawn egg for a type that may be registered later.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    /**
     * The background and highlight colour arguments are ignored in this stub, while Forge's egg
     * keeps them to tint its item.
     */
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int background, int highlight, Properties props) {
        super(props);
        this.type = type;
    }

    /** Spawns the mob in the block beside the clicked face, as a spawn egg does. */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        // Unlike the game's spawn egg, this stub does not change the mob of a clicked monster
        // spawner; it spawns a mob there as it would beside any other block.
        if (!(ctx.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos clicked = ctx.m_8083_();
        BlockPos pos = level.m_8055_(clicked).m_60812_(level, clicked).m_83281_() ? clicked : clicked.m_121945_(ctx.m_43719_());
        Mob mob = type.get().m_20615_(level);
        if (mob == null) return InteractionResult.FAIL;
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360F, 0F);
        mob.f_20885_ = mob.f_20883_ = mob.m_146908_();
        mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
        level.m_7967_(mob);
        Player player = ctx.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
