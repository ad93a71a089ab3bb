// Stand-in for Minecraft's Particle: a client-side point with velocity, gravity, friction, colour and a lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z, xo, yo, zo;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true;
    protected final RandomSource f_107223_ = RandomSource.create();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_172258_ = 0.98F;
    protected float rCol = 1, gCol = 1, bCol = 1, f_107230_ = 1;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = xo = x;
        this.y = yo = y;
        this.z = zo = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** Takes the given speed with a little random spread, as the game does. */
    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        // Only the spread is added; the game then rescales this speed to a random length and adds
        // 0.1 upward.
        f_107215_ = dx + (f_107223_.m_188500_() * 2 - 1) * 0.4;
        f_107216_ = dy + (f_107223_.m_188500_() * 2 - 1) * 0.4;
        f_107217_ = dz + (f_107223_.m_188500_() * 2 - 1) * 0.4;
    }

    public void m_5989_() {
        xo = x;
        yo = y;
        zo = z;
        if (f_107224_++ >= f_107225_) {
            remove();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        double ny = y + f_107216_;
        // Only the block at the new height is tested and only vertical motion stops; the game
        // collides the particle on every axis.
        if (f_107219_ && !level.m_8055_(BlockPos.m_274446_(new net.minecraft.world.phys.Vec3(x, ny, z))).m_60795_()) f_107216_ = ny = y;
        x += f_107215_;
        y = ny;
        z += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public void m_107253_(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public abstract ParticleRenderType m_7556_();
    protected int m_6355_(float partialTick) { return 0; }
    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public int getLightColor(float partialTick) { return m_6355_(partialTick); }
    public float getAlpha() { return f_107230_; }
    public int getAge() { return f_107224_; }
    public int getLifetime() { return f_107225_; }
}
