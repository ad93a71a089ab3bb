// Stand-in for Minecraft's Mob: goals, target, navigation, look control, spawning and despawning.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean persistenceRequired;
    private int ambientSoundTime;
    protected int f_21364_;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.f_46443_) m_8099_();
    }

    protected void m_8099_() {}
    protected void m_8024_() {}

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public void m_21530_() { persistenceRequired = true; }
    public boolean m_6785_(double distSqr) { return true; }
    protected SoundEvent m_7515_() { return null; }

    /** Adds a small random follow-range bonus. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        AttributeInstance follow = m_21051_(Attributes.f_22277_);
        // Sets the base value directly, unlike Minecraft, which adds a permanent random modifier
        // and leaves the base untouched.
        if (follow != null) follow.m_22100_(follow.getBaseValue() * (1.0 + f_19796_.nextGaussian() * 0.05));
        return data;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (m_6084_() && f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            playSound(m_7515_());
        }
    }

    @Override
    protected void serverAiStep() {
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        lookControl.tick();
    }

    /** Run by the server level each tick: monsters leave on Peaceful, others when far from every player. */
    public void checkDespawn() {
        if (this instanceof net.minecraft.world.entity.monster.Monster && m_9236_().m_46791_() == Difficulty.PEACEFUL) {
            m_146870_();
            return;
        }
        Player nearest = m_9236_().m_45930_(this, -1.0);
        if (persistenceRequired || nearest == null) return;
        double d = nearest.m_20280_(this);
        // Only the 128-block rule exists here; Minecraft also removes idle mobs beyond 32 blocks
        // at random.
        if (d > 128.0 * 128.0 && m_6785_(d)) m_146870_();
    }
}
