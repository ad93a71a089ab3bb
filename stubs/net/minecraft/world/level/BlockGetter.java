// Stand-in for Minecraft's BlockGetter: block states and block entities by position, and ray clipping.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);
    BlockEntity m_7702_(BlockPos pos);

    /** Walks the segment block by block and stops where it enters the first block with a collision shape. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from(), d = ctx.to().m_82546_(from);
        // Samples about eight points per block, unlike Minecraft's exact traversal, so it can skip
        // a clipped corner; the context's block, fluid and entity settings are ignored.
        int steps = Math.max(1, (int) Math.ceil(d.m_82553_() * 8));
        for (int i = 0; i <= steps; i++) {
            BlockPos bp = BlockPos.m_274446_(from.m_82549_(d.m_82490_((double) i / steps)));
            if (m_8055_(bp).m_60812_(this, bp).m_83281_()) continue;
            double[] f = {from.f_82479_, from.f_82480_, from.f_82481_}, v = {d.f_82479_, d.f_82480_, d.f_82481_};
            int[] lo = {bp.m_123341_(), bp.m_123342_(), bp.m_123343_()};
            double enter = 0;
            Direction face = Direction.UP;
            Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
            for (int a = 0; a < 3; a++) {
                if (v[a] == 0) continue;
                double t = ((v[a] > 0 ? lo[a] : lo[a] + 1) - f[a]) / v[a];
                if (t > enter) {
                    enter = t;
                    face = faces[a][v[a] > 0 ? 0 : 1];
                }
            }
            return new BlockHitResult(from.m_82549_(d.m_82490_(enter)), face, bp, false);
        }
        return new BlockHitResult(ctx.to(), Direction.UP, BlockPos.m_274446_(ctx.to()), true);
    }
}
