// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final ServerLevel level;

    public PlayerList(ServerLevel level) { this.level = level; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : level.m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /**
     * This only joins the level; Minecraft also sends the login packets.
     */
    public void placeNewPlayer(ServerPlayer player) { level.addPlayer(player); }
}
