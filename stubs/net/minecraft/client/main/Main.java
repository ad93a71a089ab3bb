// Stand-in for Minecraft's client Main, as the example start: a flat world, one player, the named item used, then the game run.
package net.minecraft.client.main;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Main {
    private static final String[] STATES = {"IDLE", "DRAW", "STEP", "ARC", "TRANSFORM", "FLURRY", "DOMAIN_CAST", "DOMAIN", "INTRO"};

    /**
     * Unlike the game's Main, which parses launch options, this takes an item name and a tick
     * count as its arguments and prints the boss's state and health at the end.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        String itemName = args.length > 0 ? args[0] : "cracked_oni_mask";
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 600;
        boolean film = Boolean.getBoolean("demonronin.autofilm");
        Minecraft mc = Minecraft.start();
        ServerPlayer player = mc.joinWorld();
        if (!film) {
            Item item = BuiltInRegistries.ITEM.getValue(new ResourceLocation("demonronin", itemName));
            if (item == null) throw new IllegalArgumentException("No item demonronin:" + itemName);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            System.out.println("use " + itemName + ": " + player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, 63, 6), Direction.UP));
        }
        for (int t = 0; mc.isRunning() && (film ? t < 100_000 : t < ticks); t++) mc.runTick();
        Optional<Entity> boss = mc.m_91092_().overworld().getAllEntities().stream()
                .filter(e -> e.getType().getKey().toString().equals("demonronin:demon_ronin")).findFirst();
        if (boss.isEmpty()) {
            System.out.println("boss: none" + (mc.isRunning() ? "" : ", game stopped"));
            return;
        }
        int state = (int) boss.get().getClass().getMethod("getState").invoke(boss.get());
        LivingEntity b = (LivingEntity) boss.get();
        System.out.println("boss: state " + STATES[state] + ", health " + b.m_21223_() + "/" + b.m_21233_());
    }
}
