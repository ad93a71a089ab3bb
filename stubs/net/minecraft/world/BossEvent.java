// Stand-in for Minecraft's BossEvent: a boss bar's name, colour, overlay and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * Carries no UUID, music or fog flags, which the game's BossEvent also holds.
 */
public abstract class BossEvent {
    protected Component name;
    protected BossBarColor color;
    protected final BossBarOverlay overlay;
    protected float progress = 1.0F;
    protected boolean darkenScreen;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() { return name; }
    public BossBarOverlay getOverlay() { return overlay; }
    public float getProgress() { return progress; }
    public void m_6456_(Component name) { this.name = name; }
    public void m_6451_(BossBarColor color) { this.color = color; }
    public void m_142711_(float progress) { this.progress = progress; }
    public BossEvent m_7003_(boolean darken) { this.darkenScreen = darken; return this; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
