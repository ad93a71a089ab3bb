// Stand-in for Minecraft's ServerPlayer: the server's player, its connection, game mode and item use.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        // Only the abilities change here; unlike Minecraft, no game-mode or ability packet goes
        // through f_8906_, so received() shows nothing of the switch.
        m_150110_().f_35937_ = mode == GameType.CREATIVE;
        m_150110_().invulnerable = m_150110_().mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        return true;
    }

    @Override public void m_5661_(Component message, boolean actionBar) { f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar)); }
    @Override public void m_6021_(double x, double y, double z) { f_8906_.m_9774_(x, y, z, m_146908_(), m_146909_()); }

    /** A right-click on the face of a block, as the game hands it to the held item. */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        ItemStack stack = m_21120_(hand);
        if (stack.isEmpty() || m_36335_().isOnCooldown(stack.m_41720_())) return InteractionResult.PASS;
        Vec3 at = Vec3.m_82539_(pos).m_82520_(face.dx * 0.5, face.dy * 0.5, face.dz * 0.5);
        // The clicked block's own use is never tried; the held item gets the click at once,
        // whereas Minecraft first offers it to the block.
        return stack.m_41720_().m_6225_(new UseOnContext(m_9236_(), this, hand, stack, new BlockHitResult(at, face, pos, false)));
    }

    /** A right-click in the air: the item's use, unless it is cooling down. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.isEmpty() || m_36335_().isOnCooldown(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        if (result.getObject() != stack || stack.isEmpty()) setItemInHand(hand, result.getObject().isEmpty() ? ItemStack.EMPTY : result.getObject());
        return result.getResult();
    }
}
