// Stand-in for Minecraft's Level: a flat world of blocks (solid under y=64), entities, time, difficulty and rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final int GROUND = 64;
    public final RandomSource f_46441_ = RandomSource.create();
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime, dayTime;
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected final GameRules gameRules = new GameRules();

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    // ---- blocks ----
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : (pos.m_123342_() < GROUND ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /**
     * Flags are ignored and no neighbour updates or client sync follow; Minecraft's setBlock acts
     * on the flags and can return false.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity be) { blockEntities.put(be.getBlockPos(), be); }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        // The heightmap type is ignored: this scans down from y 320 to the first non-air block
        // below, which in the bare flat world gives 64.
        int y = 320;
        while (y > -64 && m_8055_(new BlockPos(pos.m_123341_(), y - 1, pos.m_123343_())).m_60795_()) y--;
        return new BlockPos(pos.m_123341_(), y, pos.m_123343_());
    }

    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) {
        return (HolderLookup<T>) BuiltInRegistries.ALL.stream().filter(r -> r.key().equals(key)).findFirst().orElseThrow();
    }

    // ---- entities ----
    public boolean m_7967_(Entity entity) { return false; }
    public void onEntityRemoved(Entity entity) {}
    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }

    public abstract List<? extends Player> m_6907_();

    public Player m_45930_(Entity from, double range) {
        return m_6907_().stream().filter(p -> !p.m_5833_() && (range < 0 || p.m_20270_(from) <= range))
                .min(Comparator.comparingDouble(p -> p.m_20280_(from))).orElse(null);
    }

    /** Ticks each entity as the game does (old position, tickCount, tick) and drops removed ones. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            e.setOldPosAndRot();
            e.f_19797_++;
            e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    // ---- effects reaching players: nothing happens on a bare level ----
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_7605_(Entity entity, byte event) {}

    // ---- time, difficulty, rules ----
    public long m_46467_() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public Difficulty m_46791_() { return difficulty; }
    /**
     * Built from the difficulty alone; Minecraft also folds in day time, moon phase and how long
     * the chunk has been inhabited.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty); }
    public GameRules m_46469_() { return gameRules; }
    public boolean m_5776_() { return f_46443_; }
    public DamageSources damageSources() { return damageSources; }
}
