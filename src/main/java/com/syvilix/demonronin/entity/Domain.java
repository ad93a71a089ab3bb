package com.syvilix.demonronin.entity;

import com.syvilix.demonronin.ModRegistry;
import com.syvilix.demonronin.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A temporary half-sphere arena built block by block around a center. Every replaced block is
 * remembered so the arena can be torn down again, and space-cuts queued inside it strike after a
 * short delay.
 */
public class Domain {

    public static final int RADIUS = 11;
    private static final int FLAGS = 2 | 16 | 32;            // send to clients | skip neighbour shape updates | no drops
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();

    private final ServerLevel level;
    public final BlockPos center;
    private final List<Op> ops = new ArrayList<>();
    private final Map<BlockPos, BlockState> original = new LinkedHashMap<>();
    private final List<Cut> cuts = new ArrayList<>();
    private int buildIndex;

    private record Op(BlockPos pos, BlockState state) {}

    private static class Cut {
        final Vec3 a, b;
        int timer;

        Cut(Vec3 a, Vec3 b, int timer) {
            this.a = a;
            this.b = b;
            this.timer = timer;
        }
    }

    public Domain(ServerLevel level, BlockPos center) {
        this.level = level;
        this.center = center;
        // Scanning one block past RADIUS reaches every cell whose distance can fall below RADIUS +
        // 0.5.
        int r = RADIUS + 1;
        // Build order: the floor and the hollowed interior first, from the center axis outward,
        // then the shell from the bottom up.
        List<Op> ground = new ArrayList<>();
        List<Op> shell = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double flat = Math.sqrt(dx * dx + dz * dz);
                // The floor is a disk one layer under the center with horizontal distance below
                // 11.5.
                if (flat < RADIUS + 0.5) {
                    ground.add(new Op(center.m_7918_(dx, -1, dz), floor(flat, dx, dz)));
                }
                for (int dy = 0; dy <= r; dy++) {
                    double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    // Cells nearer than 10.5 become air. The shell is the band from 10.5 up to
                    // 11.5, about one block thick.
                    if (d < RADIUS - 0.5) {
                        ground.add(new Op(pos, AIR));
                    } else if (d < RADIUS + 0.5) {
                        shell.add(new Op(pos, wall(dy, flat)));
                    }
                }
            }
        }
        // Sorts by squared horizontal distance from the center column. List.sort is stable, so
        // cells in one column keep loop order: the floor cell first, then rising dy.
        ground.sort(Comparator.comparingDouble(o -> o.pos.m_123331_(new BlockPos(center.m_123341_(), o.pos.m_123342_(), center.m_123343_()))));
        // Stable too, so each height layer keeps its dx/dz order.
        shell.sort(Comparator.comparingInt(o -> o.pos.m_123342_()));
        ops.addAll(ground);
        ops.addAll(shell);
    }

    /** Floor pattern by horizontal distance from the center. */
    private static BlockState floor(double flat, int dx, int dz) {
        if (flat < 1.5) {
            return Blocks.f_220861_.m_49966_();                        // the center
        }
        if (Math.abs(flat - 4.5) < 0.55 || Math.abs(flat - 8.5) < 0.55) {
            return Blocks.f_50452_.m_49966_();                         // the two rings
        }
        // Only cells missed by the rings get here. This covers the band 7.3 to 9.7 along the axes
        // and diagonals.
        if (Math.abs(flat - 8.5) < 1.2 && (dx == 0 || dz == 0 || Math.abs(dx) == Math.abs(dz))) {
            return Blocks.f_220861_.m_49966_();                        // spokes along the axes and diagonals
        }
        if (flat > (RADIUS - 1)) {
            return Blocks.f_50735_.m_49966_();                         // the margin by the wall
        }
        // `& 1` gives the parity for negative offsets too, where `% 2` would give -1.
        return ((dx + dz) & 1) == 0 ? Blocks.f_50734_.m_49966_() : Blocks.f_152555_.m_49966_();
    }

    /** Shell pattern: a plinth at the bottom, a cap over the apex and random speckles elsewhere. */
    private BlockState wall(int dy, double flat) {
        if (dy <= 1) {
            return Blocks.f_50735_.m_49966_();                         // plinth rows bordering the floor
        }
        // Only the top layers (dy 9 and up) within 2.5 of the axis.
        if (dy >= RADIUS - 2 && flat <= 2.5) {
            return Blocks.f_220861_.m_49966_();                        // the cap under the apex
        }
        // Draws from the level's random source, so each new Domain gets a different speckle
        // layout.
        if (level.f_46441_.m_188501_() < 0.25f) {
            return Blocks.f_50215_.m_49966_();                         // random speckles
        }
        return Blocks.f_50214_.m_49966_();
    }

    /** Changes up to {@code perTick} blocks. @return true once every op has been processed. */
    public boolean build(int perTick) {
        int done = 0;
        // Only changed blocks count toward perTick. Skipped ops still advance buildIndex, so one
        // call may walk many ops.
        while (done < perTick && buildIndex < ops.size()) {
            Op op = ops.get(buildIndex++);
            BlockState current = level.m_8055_(op.pos);
            // Positions holding a block entity are never replaced or recorded, so collapse leaves
            // them alone.
            if (current != op.state && level.m_7702_(op.pos) == null) {
                // The first recorded state wins, so a position touched twice still restores to the
                // state that came before the arena.
                original.putIfAbsent(op.pos, current);
                level.m_7731_(op.pos, op.state, FLAGS);
                if (!current.m_60795_() && level.f_46441_.m_188503_(6) == 0) {
                    level.m_8767_(ParticleTypes.f_123755_, op.pos.m_123341_() + 0.5, op.pos.m_123342_() + 0.5,
                            op.pos.m_123343_() + 0.5, 1, 0.2, 0.2, 0.2, 0.01);
                }
                done++;
            }
        }
        // Stays true on later calls, which then change nothing.
        return buildIndex >= ops.size();
    }

    /** Restores every replaced block, drops pending cuts and plays the shatter sounds. */
    public void collapse() {
        int i = 0;
        for (Map.Entry<BlockPos, BlockState> e : original.entrySet()) {
            // Skips any position that gained a block entity since it was recorded.
            if (level.m_7702_(e.getKey()) != null) {
                continue;
            }
            level.m_7731_(e.getKey(), e.getValue(), FLAGS);
            BlockPos p = e.getKey();
            // Only restored blocks count here: embers on the 1st, 13th, 25th and so on.
            if (i++ % 12 == 0) {
                level.m_8767_(ModRegistry.EMBER.get(),
                        p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, 1, 0.2, 0.2, 0.2, 0.02);
            }
        }
        // After clearing, a second collapse restores nothing but still plays the sounds.
        original.clear();
        cuts.clear();
        level.m_5594_(null, center, SoundEvents.f_11983_, SoundSource.HOSTILE, 3.0f, 0.5f);
        level.m_5594_(null, center, ModSounds.DOMAIN_SHATTER.get(),
                SoundSource.HOSTILE, 3.0f, 1.0f);
    }

    /** Snapshot of every replaced block as NBT. */
    public ListTag saveOriginal() {
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : original.entrySet()) {
            CompoundTag t = new CompoundTag();
            // The position is packed into one long. Entries keep build order from the
            // LinkedHashMap.
            t.m_128356_("P", e.getKey().m_121878_());
            t.m_128365_("S", NbtUtils.m_129202_(e.getValue()));
            list.add(t);
        }
        return list;
    }

    /** Puts back the blocks saved by {@link #saveOriginal()}. */
    public static void restore(ServerLevel level, ListTag list) {
        // The block registry lookup is needed to read a state back from NBT.
        var blocks = level.m_246945_(Registries.f_256747_);
        for (Tag tag : list) {
            // Expects only the compound entries written by saveOriginal.
            CompoundTag t = (CompoundTag) tag;
            BlockPos pos = BlockPos.m_122022_(t.m_128454_("P"));
            if (level.m_7702_(pos) == null) {
                level.m_7731_(pos, NbtUtils.m_247651_(blocks, t.m_128469_("S")), FLAGS);
            }
        }
    }

    public boolean contains(Vec3 p) {
        // Strict test against the air region's radius, measured from the center block's middle.
        return p.m_82554_(Vec3.m_82539_(center)) < RADIUS - 0.5;
    }

    /** Queues a space-cut from {@code a} to {@code b} that strikes after a delay. */
    public void addCut(Vec3 a, Vec3 b) {
        // 20 ticks. tickCuts decrements before testing, so the cut strikes on the 20th call.
        cuts.add(new Cut(a, b, 20));
    }

    public void addRandomCut(Vec3 through) {
        // Half a turn is enough, since a line through mid covers both directions.
        double angle = level.f_46441_.m_188500_() * Math.PI;
        // Half-length 10, so the cut is 20 blocks long.
        Vec3 dir = new Vec3(Math.cos(angle), 0, Math.sin(angle)).m_82490_(10.0);
        // Sits 0.1 above center.y, just over the floor layer at y-1. With no target, mid is within
        // ±6 of the center horizontally.
        Vec3 mid = through != null
                ? new Vec3(through.f_82479_, center.m_123342_() + 0.1, through.f_82481_)
                : Vec3.m_82539_(center).m_82520_((level.f_46441_.m_188500_() - 0.5) * 12.0,
                        0.1, (level.f_46441_.m_188500_() - 0.5) * 12.0);
        addCut(mid.m_82546_(dir), mid.m_82549_(dir));
    }

    public void tickCuts(DemonRoninEntity boss) {
        var it = cuts.iterator();
        while (it.hasNext()) {
            Cut c = it.next();
            c.timer--;
            if (c.timer > 0) {
                // Redraws the warning line every other tick while the timer runs.
                if (c.timer % 2 == 0) {
                    Fx.line(level, c.a, c.b, Fx.CRIMSON, 0.5);
                }
                continue;
            }
            Vec3 d = c.b.m_82546_(c.a);
            // Crescents laid along the whole cut.
            float yaw = (float) (Math.atan2(d.f_82481_, d.f_82479_) * 180.0 / Math.PI);
            // One crescent about every 2.6 blocks. A 20-block cut gives 7 pieces, which is 8
            // crescents.
            int pieces = (int) (d.m_82553_() / 2.6);
            for (int i = 0; i <= pieces; i++) {
                // The max avoids dividing by zero: a cut shorter than 2.6 gets a single crescent
                // at a.
                Vec3 p = c.a.m_82549_(d.m_82490_((double) i / Math.max(1, pieces))).m_82520_(0, 0.4, 0);
                VfxEntity.crescent(level, p, yaw, 90, 1.8f, 8, VfxEntity.RED).spawn();
            }
            Fx.line(level, c.a.m_82520_(0, 0.6, 0), c.b.m_82520_(0, 0.6, 0), ParticleTypes.f_123766_, 2.0);
            Vec3 mid = c.a.m_82549_(c.b).m_82490_(0.5);
            Fx.sparks(level, mid.m_82520_(0, 0.5, 0), 20, d.m_82553_() * 0.3, 0.2);
            level.m_6263_(null, mid.f_82479_, mid.f_82480_, mid.f_82481_, ModSounds.SLASH_SHING.get(),
                    SoundSource.HOSTILE, 1.6f, 0.8f);
            boss.hitAlongSegment(c.a, c.b, 1.1, 9.0f);
            boss.shake(DemonRoninEntity.SHAKE_LIGHT);
            // Removing through the iterator keeps the loop valid.
            it.remove();
        }
    }
}
