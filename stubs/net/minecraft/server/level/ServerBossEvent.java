// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to its players; changes are shown to them.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.GameLog;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    public Set<ServerPlayer> getPlayers() { return players; }

    private String describe() { return "\"" + name.getString() + "\" " + color.name().toLowerCase() + " " + overlay.name().toLowerCase(); }

    /**
     * The bar is shown whenever a player is added, whereas Minecraft sends it only while the bar
     * is visible.
     */
    public void m_6543_(ServerPlayer player) {
        if (!players.add(player)) return;
        player.f_8906_.bossBars.add(this);
        GameLog.show("boss bar shown: " + describe());
    }

    public void m_6539_(ServerPlayer player) {
        if (!players.remove(player)) return;
        player.f_8906_.bossBars.remove(this);
        GameLog.show("boss bar hidden: " + describe());
    }

    @Override
    public void m_6456_(Component name) {
        boolean changed = !name.getString().equals(this.name.getString());
        super.m_6456_(name);
        if (changed && !players.isEmpty()) GameLog.show("boss bar renamed: " + describe());
    }

    @Override
    public void m_6451_(BossBarColor color) {
        boolean changed = color != this.color;
        super.m_6451_(color);
        if (changed && !players.isEmpty()) GameLog.show("boss bar recoloured: " + describe());
    }
}
