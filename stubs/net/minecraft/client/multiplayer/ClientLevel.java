// Stand-in for Minecraft's ClientLevel: mirrors the integrated server's level each tick, as the network would.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel server;
    private final Map<Integer, Entity> copies = new HashMap<>();

    public ClientLevel(Minecraft minecraft, ServerLevel server) {
        super(true);
        this.minecraft = minecraft;
        this.server = server;
        server.attachClient();
    }

    /**
     * Block states and block entities are read straight from the server level, unlike the game,
     * which reads the client's own chunk copies.
     */
    @Override public BlockState m_8055_(BlockPos pos) { return server.m_8055_(pos); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return server.m_7702_(pos); }

    public void addPlayerCopy(Player player) {
        copies.put(player.m_19879_(), player);
        entities.add(player);
    }

    public Entity copyOf(Entity serverEntity) { return copies.get(serverEntity.m_19879_()); }

    @Override
    public List<Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Every particle goes to the engine, unlike the game, which first thins particles by the
        // particle setting and drops ones far from the camera.
        minecraft.particleEngine().createParticle(particle, x, y, z, dx, dy, dz);
    }

    /** One client tick of the level: take the server's state, then tick the copies. */
    public void tick() {
        sync();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            e.f_19797_++;
            e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    private void sync() {
        gameTime = server.m_46467_();
        dayTime = server.getDayTime();
        difficulty = server.m_46791_();
        List<Entity> live = server.getAllEntities();
        for (Entity s : live) {
            if (s.m_213877_()) continue;
            Entity c = copies.get(s.m_19879_());
            if (c == null) {
                c = s.getType().m_20615_(this);
                if (c == null) continue;
                c.setId(s.m_19879_());
                c.setUUID(s.m_20148_());
                copies.put(s.m_19879_(), c);
                entities.add(c);
            }
            copyState(s, c);
        }
        copies.values().removeIf(c -> {
            Entity s = server.getEntity(c.m_19879_());
            if (s != null && !s.m_213877_()) return false;
            if (!c.m_213877_()) c.m_142687_(s != null ? s.getRemovalReason() : Entity.RemovalReason.DISCARDED);
            return true;
        });
        for (Object sent : server.drainSent()) {
            if (sent instanceof ServerLevel.Particles p) addParticles(p);
            if (sent instanceof ServerLevel.Sound s) minecraft.m_91106_().m_120367_(new SimpleSoundInstance(s.sound(), s.source(), s.volume(), s.pitch(), s.x(), s.y(), s.z()));
            if (sent instanceof ServerLevel.EntityEvent ev && copies.get(ev.entityId()) != null) copies.get(ev.entityId()).m_7822_(ev.event());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void copyState(Entity s, Entity c) {
        // Position, rotation and motion are set outright, unlike the game, where the client eases
        // toward each sent position over a few ticks.
        c.setPos(s.m_20185_(), s.m_20186_(), s.m_20189_());
        c.f_19854_ = s.f_19854_;
        c.f_19855_ = s.f_19855_;
        c.f_19856_ = s.f_19856_;
        c.f_19790_ = s.f_19790_;
        c.f_19791_ = s.f_19791_;
        c.f_19792_ = s.f_19792_;
        c.f_19859_ = s.f_19859_;
        c.f_19860_ = s.f_19860_;
        c.m_146922_(s.m_146908_());
        c.m_146926_(s.m_146909_());
        c.m_20256_(s.m_20184_());
        c.m_6842_(s.isInvisible());
        c.setShiftKeyDown(s.m_6144_());
        if (s instanceof LivingEntity ls && c instanceof LivingEntity lc) {
            lc.f_20883_ = ls.f_20883_;
            lc.yBodyRotO = ls.yBodyRotO;
            lc.f_20885_ = ls.f_20885_;
            lc.f_20886_ = ls.f_20886_;
            lc.walkPosition = ls.walkPosition;
            lc.walkSpeed = ls.walkSpeed;
        }
        if (s instanceof ServerPlayer sp && c instanceof Player cp) cp.m_150110_().f_35937_ = sp.m_150110_().f_35937_;
        for (Map.Entry<EntityDataAccessor<?>, Object> e : s.getEntityData().getAll().entrySet()) {
            if (c.getEntityData().getAll().containsKey(e.getKey())) c.getEntityData().m_135381_((EntityDataAccessor) e.getKey(), e.getValue());
        }
    }

    /** Spreads a server particle send as the client does: one moving particle, or count scattered ones. */
    private void addParticles(ServerLevel.Particles p) {
        if (p.count() == 0) {
            m_7106_(p.type(), p.x(), p.y(), p.z(), p.speed() * p.dx(), p.speed() * p.dy(), p.speed() * p.dz());
            return;
        }
        for (int i = 0; i < p.count(); i++) {
            m_7106_(p.type(), p.x() + f_46441_.nextGaussian() * p.dx(), p.y() + f_46441_.nextGaussian() * p.dy(), p.z() + f_46441_.nextGaussian() * p.dz(),
                    f_46441_.nextGaussian() * p.speed(), f_46441_.nextGaussian() * p.speed(), f_46441_.nextGaussian() * p.speed());
        }
    }
}
