// Stand-in for Minecraft's MinecraftServer: one level, its players, queued tasks and the server tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(level);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public ServerLevel overworld() { return level; }
    public PlayerList m_6846_() { return playerList; }
    public void execute(Runnable task) { tasks.add(task); }
    /**
     * The forced flag is ignored, whereas Minecraft keeps a locked difficulty unless forced and
     * keeps hard on hardcore worlds.
     */
    public void m_129827_(Difficulty difficulty, boolean forced) { level.setDifficulty(difficulty); }

    public void tickServer() {
        GameLog.tick = ++tickCount;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
