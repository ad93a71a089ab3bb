// Stand-in for Minecraft's ServerLevel: the server's world; what it sends players is kept for an attached client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.entity.EntityTypeTest;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public record Particles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
    public record Sound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}
    public record EntityEvent(int entityId, byte event) {}

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Object> sent = new ArrayList<>();
    private boolean raining, clientAttached;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    @Override public List<ServerPlayer> m_6907_() { return players; }
    public boolean isRaining() { return raining; }
    public void setDifficulty(net.minecraft.world.Difficulty d) { difficulty = d; }

    /** From now on particles, sounds and entity events are kept for the client level that mirrors this one. */
    public void attachClient() { clientAttached = true; }

    private void send(Object what) { if (clientAttached) sent.add(what); }

    /** Particles, sounds and entity events sent since the last call, as a client receives them. */
    public List<Object> drainSent() {
        List<Object> out = new ArrayList<>(sent);
        sent.clear();
        return out;
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
        for (Entity e : entities) if (e != player) e.m_6457_(player);
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity instanceof ServerPlayer p) {
            addPlayer(p);
            return true;
        }
        entities.add(entity);
        for (ServerPlayer p : players) entity.m_6457_(p);
        // This always returns true here, even for an entity whose UUID the level already holds;
        // Minecraft refuses such an entity and returns false.
        return true;
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        if (entity instanceof ServerPlayer p) players.remove(p);
        for (ServerPlayer p : players) if (p != entity) entity.m_6452_(p);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            T t = test.tryCast(e);
            if (t != null && !e.m_213877_() && filter.test(t)) out.add(t);
        }
        return out;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        send(new Particles(type, x, y, z, count, dx, dy, dz, speed));
        return (int) players.stream().filter(p -> p.m_20182_().distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z)) < 32 * 32).count();
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except player is ignored here, so the sound is recorded even when it is that
        // player's own; Minecraft sends it to the nearby players other than except.
        send(new Sound(sound, source, x, y, z, volume, pitch));
    }

    @Override public void m_7605_(Entity entity, byte event) { send(new EntityEvent(entity.m_19879_(), event)); }

    public void m_8615_(long time) { dayTime = time; }

    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        // Only the raining flag is kept, and the two times and thundering are ignored; Minecraft
        // stores them all.
        this.raining = raining;
    }

    public void tick() {
        for (Entity e : new ArrayList<>(entities)) if (e instanceof Mob m && !m.m_213877_()) m.checkDespawn();
        tickEntities();
        gameTime++;
        if (gameRules.m_46170_(GameRules.f_46140_).get()) dayTime++;
    }
}
