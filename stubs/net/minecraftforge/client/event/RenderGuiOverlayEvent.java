// Stand-in for Forge's RenderGuiOverlayEvent: posted before each HUD overlay is drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final VanillaGuiOverlay overlay;

    protected RenderGuiOverlayEvent(VanillaGuiOverlay overlay) { this.overlay = overlay; }

    public VanillaGuiOverlay getOverlay() { return overlay; }

    /** Cancelling it leaves the overlay undrawn. */
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(VanillaGuiOverlay overlay) { super(overlay); }
    }
}
