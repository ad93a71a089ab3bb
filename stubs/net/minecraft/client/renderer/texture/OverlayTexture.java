// Stand-in for Minecraft's OverlayTexture: packed hurt/flash overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 10 << 16; // u 0 (no white flash), v 10 (no red hurt tint)
}
