// Stand-in for Forge's VanillaGuiOverlay: the game's HUD overlays, in drawing order.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR, BOSS_EVENT_PROGRESS, HOTBAR, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, AIR_LEVEL, EXPERIENCE_BAR,
    ITEM_NAME, DEBUG_TEXT, TITLE_TEXT, OVERLAY_MESSAGE, CHAT_PANEL;

    public ResourceLocation id() { return new ResourceLocation("minecraft", name().toLowerCase()); }
}
