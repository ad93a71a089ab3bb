// Stand-in for Minecraft's LocalPlayer: the client's copy of the server's player (same id and UUID).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, Player serverPlayer) {
        super(level);
        setId(serverPlayer.m_19879_());
        setUUID(serverPlayer.m_20148_());
        m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
    }
}
