/*
 * Tests the katana's dash: how far it carries the player, which stands on its path it cuts and for
 * how much, its durability cost and cooldown, its tooltip, and what happens when looking down or
 * facing a wall.
 */
package com.syvilix.demonronin;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class KatanaTest {
    TestWorld w = new TestWorld();
    ItemStack katana = new ItemStack(TestWorld.item("twin_moon_katana"));

    LivingEntity stand(double x, double z) { return w.spawn(EntityType.f_20529_, x, 64, z); }

    @Test
    void dashMovesEightBlocksCutsThePathAndCoolsDown() {
        w.player.setItemInHand(MAIN_HAND, katana);
        // The stand at x -1.2 is 1.7 blocks off the dash line at x 0.5 and escapes; the one at x 2
        // is 1.5 off and is cut.
        LivingEntity onPath = stand(0.5, 4.5), near = stand(2, 3.5), beside = stand(-1.2, 5.5);
        w.player.useItem(MAIN_HAND);
        assertEquals(8.5, w.player.m_20189_(), 1e-4);
        assertEquals(0.5, w.player.m_20185_(), 1e-4);
        // Each cut deals 12, leaving 8 of 20.
        assertEquals(List.of(8f, 8f, 20f), List.of(onPath.m_21223_(), near.m_21223_(), beside.m_21223_()));
        assertEquals(1, katana.getDamageValue());
        // A second use during the cooldown neither moves the player nor costs durability.
        w.player.useItem(MAIN_HAND);
        assertEquals(8.5, w.player.m_20189_(), 1e-4);
        assertEquals(1, katana.getDamageValue());
        w.tick(49);
        // The cooldown lasts exactly 50 ticks.
        assertTrue(w.player.m_36335_().isOnCooldown(katana.m_41720_()));
        w.tick(1);
        assertFalse(w.player.m_36335_().isOnCooldown(katana.m_41720_()));
        assertEquals(List.of("Right-click: dash up to 8 blocks, cutting all in the path", "Hold one in each hand...",
                "Sneak + right-click: Eclipse", "Strike up to six foes, then burst"),
                katana.getTooltipLines(w.level, TooltipFlag.NORMAL).stream().skip(1).map(Component::getString).toList());
    }

    @Test
    void lookingDownDoesNothingAndAWallStopsTheDashAndTheCut() {
        w.player.setItemInHand(MAIN_HAND, katana);
        // Looking straight down, the dash does nothing: no move, no wear, no cooldown.
        w.player.m_7678_(0.5, 64, 0.5, 0, 90);
        w.player.useItem(MAIN_HAND);
        assertEquals(0.5, w.player.m_20189_());
        assertEquals(0, katana.getDamageValue());
        assertFalse(w.player.m_36335_().isOnCooldown(katana.m_41720_()));
        w.level.m_7731_(new BlockPos(0, 64, 5), Blocks.STONE.m_49966_(), 3);
        LivingEntity behind = stand(0.5, 6.5);
        w.player.m_7678_(0.5, 64, 0.5, 0, 0);
        w.player.useItem(MAIN_HAND);
        // The stone at z 5 stops the dash at z 4.3 at ground height, and the stand behind it is
        // not cut.
        assertEquals(4.3, w.player.m_20189_(), 1e-4);
        assertEquals(64, w.player.m_20186_(), 1e-4);
        assertEquals(20, behind.m_21223_());
    }
}
