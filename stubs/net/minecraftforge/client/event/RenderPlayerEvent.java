// Stand-in for Forge's RenderPlayerEvent: posted around drawing a player; cancelling Pre skips the player.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderPlayerEvent extends Event {
    private final Player player;

    protected RenderPlayerEvent(Player player) { this.player = player; }

    public Player getEntity() { return player; }

    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player) { super(player); }
    }
}
