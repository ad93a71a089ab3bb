/*
 * Declares the mod's deferred registers for entity types, items, particle types and creative tabs,
 * along with the registry objects placed in them. Each supplier runs only when Forge fires
 * registration after DemonRonin attaches the registers to the bus. Later fields reach earlier ones
 * through get() inside their suppliers, such as the tab listing items, so those lookups wait until
 * the referenced objects exist.
 */
package com.syvilix.demonronin;

import com.syvilix.demonronin.entity.DemonRoninEntity;
import com.syvilix.demonronin.entity.VfxEntity;
import com.syvilix.demonronin.item.OniMaskItem;
import com.syvilix.demonronin.item.TwinMoonKatanaItem;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRegistry {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, DemonRonin.MODID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, DemonRonin.MODID);
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, DemonRonin.MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, DemonRonin.MODID);

    /**
     * Boss type built from DemonRoninEntity::new in MobCategory.MONSTER; the string passed to
     * m_20712_ matches the registry name demon_ronin.
     */
    public static final RegistryObject<EntityType<DemonRoninEntity>> DEMON_RONIN = ENTITY_TYPES.register(
            "demon_ronin",
            () -> EntityType.Builder.<DemonRoninEntity>m_20704_(DemonRoninEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9f, 3.0f)
                    .m_20719_()
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("demon_ronin"));

    /**
     * Effect entity type in MobCategory.MISC, with the same builder chain as DEMON_RONIN plus the
     * m_20716_ and m_20698_ calls and its own numeric arguments.
     */
    public static final RegistryObject<EntityType<VfxEntity>> VFX = ENTITY_TYPES.register(
            "vfx",
            () -> EntityType.Builder.<VfxEntity>m_20704_(VfxEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20716_()
                    .m_20698_()
                    .m_20719_()
                    .m_20702_(8)
                    .m_20717_(2)
                    .m_20712_("vfx"));

    /**
     * Both particle types are created as SimpleParticleType(true); their sprite providers are
     * bound on the client in ClientEvents.registerParticles.
     */
    public static final RegistryObject<SimpleParticleType> EMBER =
            PARTICLES.register("ember", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> SPARK =
            PARTICLES.register("spark", () -> new SimpleParticleType(true));

    /**
     * OniMaskItem backs two items: this one with m_41487_(1) and EPIC rarity, and the showcase
     * talisman below with RARE rarity and the extra true constructor argument.
     */
    public static final RegistryObject<Item> ONI_MASK = ITEMS.register(
            "cracked_oni_mask",
            () -> new OniMaskItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> SHOWCASE_TALISMAN = ITEMS.register(
            "showcase_talisman",
            () -> new OniMaskItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), true));

    public static final RegistryObject<Item> TWIN_MOON_KATANA = ITEMS.register(
            "twin_moon_katana",
            () -> new TwinMoonKatanaItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The egg is given the DEMON_RONIN registry object rather than its value, so the entity type
     * is looked up later; the two hex ints are the egg's two colours.
     */
    public static final RegistryObject<Item> SPAWN_EGG = ITEMS.register(
            "demon_ronin_spawn_egg",
            () -> new ForgeSpawnEggItem(DEMON_RONIN, 0x14090C, 0xC8102E, new Item.Properties()));

    /**
     * The tab icon is a fresh katana stack, and the lambda passed to m_257501_ adds mask, katana,
     * spawn egg and talisman in that order, so a new item needs its own line there to appear in
     * this tab.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.demonronin"))
                    .m_257737_(() -> new ItemStack(TWIN_MOON_KATANA.get()))
                    .m_257501_((params, out) -> {
                        out.m_246326_(ONI_MASK.get());
                        out.m_246326_(TWIN_MOON_KATANA.get());
                        out.m_246326_(SPAWN_EGG.get());
                        out.m_246326_(SHOWCASE_TALISMAN.get());
                    })
                    .m_257652_());
}
