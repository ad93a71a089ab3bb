package com.syvilix.demonronin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvilix.demonronin.entity.DemonRoninEntity;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.GameLog;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The game around a test: the mod loaded once per JVM as a client, as the game loads it, and a fresh flat world with
 * one survival player at (0.5, 64, 0.5) facing +Z for each test.
 */
public final class TestWorld {
    private static Minecraft started;
    public final Minecraft mc;
    public final ServerPlayer player;
    public final ServerLevel level;

    public TestWorld() {
        if (started == null) started = Minecraft.start();
        mc = started;
        player = mc.joinWorld();
        level = mc.m_91092_().overworld();
        mc.runTick();
    }

    public static Item item(String name) { return BuiltInRegistries.ITEM.getValue(new ResourceLocation(DemonRonin.MODID, name)); }

    public void tick(int n) { for (int i = 0; i < n; i++) mc.runTick(); }

    /** Ticks until the condition holds, failing after max ticks. */
    public void tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) mc.runTick();
        assertTrue(done.getAsBoolean(), "condition not reached in " + max + " ticks");
    }

    public void hold(String name) { player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(name))); }

    /** Right-clicks the top of the ground block at x, z with what the player holds. */
    public InteractionResult useOnGround(int x, int z) { return player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(x, 63, z), Direction.UP); }

    /** Summons the boss with the held mask six blocks ahead of the player. */
    public DemonRoninEntity summon(String item) {
        hold(item);
        useOnGround(0, 6);
        return bosses().get(0);
    }

    public List<DemonRoninEntity> bosses() {
        return level.m_143280_(ModRegistry.DEMON_RONIN.get(), e -> true).stream().map(DemonRoninEntity.class::cast).toList();
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T e = type.m_20615_(level);
        e.m_7678_(x, y, z, 0, 0);
        level.m_7967_(e);
        return e;
    }

    /** The lines shown to the player since the mark. */
    public static List<String> seenSince(int mark) { List<String> l = GameLog.lines(); return l.subList(mark, l.size()); }

    public static int mark() { return GameLog.lines().size(); }
}
