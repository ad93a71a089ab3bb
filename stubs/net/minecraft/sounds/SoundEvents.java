// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, and game music.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11672_ = of("item.armor.equip_chain");
    public static final SoundEvent f_11737_ = of("block.beacon.ambient");
    public static final SoundEvent f_11867_ = of("entity.evoker.prepare_attack");
    public static final SoundEvent f_11880_ = of("entity.elder_guardian.curse");
    public static final SoundEvent f_11894_ = of("entity.ender_dragon.growl");
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    public static final SoundEvent f_11983_ = of("block.glass.break");
    public static final SoundEvent f_12052_ = of("entity.illusioner.mirror_move");
    public static final SoundEvent f_12054_ = of("entity.illusioner.prepare_mirror");
    public static final SoundEvent f_12363_ = of("entity.ravager.roar");
    public static final SoundEvent f_12556_ = of("entity.wither.death");
    public static final SoundEvent f_12559_ = of("entity.wither_skeleton.ambient");
    public static final SoundEvent f_12561_ = of("entity.wither_skeleton.hurt");
    public static final SoundEvent f_144106_ = of("block.deepslate_bricks.place");
    public static final SoundEvent MUSIC_GAME = of("music.game");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("entity.lightning_bolt.thunder");

    /**
     * Builds the event without registering it, unlike the game's SoundEvents, whose fields are
     * registered in the sound event registry.
     */
    private static SoundEvent of(String id) { return SoundEvent.m_262824_(new ResourceLocation(id)); }
}
