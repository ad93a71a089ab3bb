// Stand-in for Minecraft's LightningBolt: a short-lived bolt with its thunder; it never burns or hurts anything here.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    /**
     * Ignores the flag, unlike Minecraft, which stores it so the bolt starts no fire and hurts
     * nothing.
     */
    public void m_20874_(boolean visualOnly) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == 1 && !m_9236_().f_46443_) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000F, 0.8F);
        }
        if (f_19797_ >= 8 && !m_9236_().f_46443_) m_146870_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
