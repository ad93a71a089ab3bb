// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; what it receives is shown to the player.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.GameLog;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final List<Packet<?>> received = new ArrayList<>();
    /** The boss bars on this player's screen. */
    public final List<BossEvent> bossBars = new ArrayList<>();
    private Component subtitle;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public List<Packet<?>> received() { return received; }

    public void m_9829_(Packet<?> packet) {
        received.add(packet);
        if (packet instanceof ClientboundSetSubtitleTextPacket p) subtitle = p.text();
        if (packet instanceof ClientboundSetTitleTextPacket p) {
            GameLog.show("title: " + p.text().getString());
            if (subtitle != null) GameLog.show("subtitle: " + subtitle.getString());
            subtitle = null;
        }
        if (packet instanceof ClientboundSystemChatPacket p) GameLog.show((p.overlay() ? "action bar: " : "chat: ") + p.content().getString());
    }

    /**
     * No position packet is sent or awaited; Minecraft also sends one and ignores the client's
     * moves until the client confirms it.
     */
    public void m_9774_(double x, double y, double z, float yaw, float pitch) { player.m_7678_(x, y, z, yaw, pitch); }
}
