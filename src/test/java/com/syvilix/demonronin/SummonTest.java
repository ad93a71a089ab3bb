/*
 * Tests how the boss comes into the world. The mask and the spawn egg place it on the clicked
 * block, and the intro titles nearby players, strikes lightning and refuses player damage. The
 * showcase talisman runs a fixed order of states before the boss dies. Each test gets a fresh
 * TestWorld. GameLog marks capture the lines shown to the player, and where bundles position and
 * state so one assertion checks all four.
 */
package com.syvilix.demonronin;

import static com.syvilix.demonronin.TestWorld.*;
import static com.syvilix.demonronin.entity.DemonRoninEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.demonronin.entity.DemonRoninEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class SummonTest {
    final TestWorld w = new TestWorld();

    private static List<Object> where(DemonRoninEntity b) { return List.of(b.m_20185_(), b.m_20186_(), b.m_20189_(), b.getState()); }

    @Test
    void maskSummonsTheBossFacingThePlayerInIntroAndIsUsedUp() {
        // The player faces yaw 30. The boss must come out at 210, that yaw turned half round, so
        // it faces the player.
        w.player.m_7678_(0.5, 64, 0.5, 30, 0);
        w.hold("cracked_oni_mask");
        var mask = w.player.m_21205_();
        assertEquals("Use on a block to summon the Demon Ronin", mask.getTooltipLines(w.level, TooltipFlag.NORMAL).get(1).getString());
        // Clicking the top of block (0, 63, 6) puts the boss on the block's centre at (0.5, 64,
        // 6.5).
        assertEquals(InteractionResult.CONSUME, w.useOnGround(0, 6));
        DemonRoninEntity b = w.bosses().get(0);
        assertEquals(List.of(0.5, 64.0, 6.5, INTRO), where(b));
        assertEquals(210f, b.m_146908_());
        // A survival player's mask is used up.
        assertTrue(mask.isEmpty());
    }

    @Test
    void maskFailsRedOnPeacefulStaysInCreativeAndSpawnsBeyondASideFace() {
        w.level.setDifficulty(Difficulty.PEACEFUL);
        w.hold("cracked_oni_mask");
        int m = mark();
        assertEquals(InteractionResult.FAIL, w.useOnGround(0, 6));
        // On Peaceful the refusal goes to the action bar, and nothing is spawned.
        assertEquals(List.of("action bar: The Demon Ronin will not answer on Peaceful."), seenSince(m));
        var rx = w.player.f_8906_.received();
        // The last packet received is the system chat message behind that action bar line, and its
        // style carries red.
        var msg = (MutableComponent) ((ClientboundSystemChatPacket) rx.get(rx.size() - 1)).content();
        assertTrue(msg.getStyle().contains(ChatFormatting.RED));
        assertTrue(w.bosses().isEmpty());
        w.level.setDifficulty(Difficulty.NORMAL);
        // In creative the mask is kept. Clicking the north face of block (3, 63, 5) places the
        // boss in the space beyond that face, at (3.5, 63, 4.5).
        w.player.m_143403_(GameType.CREATIVE);
        w.player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(3, 63, 5), Direction.NORTH);
        assertEquals(List.of(3.5, 63.0, 4.5, INTRO), where(w.bosses().get(0)));
        assertEquals(1, w.player.m_21205_().getCount());
    }

    @Test
    void spawnEggSpawnsTheBossOnTheClickedBlockInIntro() {
        w.hold("demon_ronin_spawn_egg");
        w.useOnGround(2, 3);
        DemonRoninEntity b = w.bosses().get(0);
        assertEquals(List.of(2.5, 64.0, 3.5, INTRO), where(b));
        // The intro ends in idle within 70 ticks.
        w.tickUntil(() -> b.getState() == IDLE, 70);
    }

    @Test
    void introStrikesLightningTitlesNearPlayersAndRefusesDamageUntilIdle() {
        // This player stands 66.5 blocks from the boss at z 6.5, and the main player is then moved
        // to 63 blocks away. Only the nearer one must receive the titles.
        ServerPlayer far = new ServerPlayer(w.level);
        far.m_7678_(0.5, 64, -60, 0, 0);
        w.level.m_7967_(far);
        int m = mark();
        DemonRoninEntity b = w.summon("cracked_oni_mask");
        w.player.m_7678_(0.5, 64, 69.5, 0, 0);
        var hit = w.level.damageSources().m_269075_(w.player);
        // The lightning bolt lands on the third tick after the summon, not before.
        w.tick(2);
        assertTrue(w.level.m_143280_(EntityType.f_20465_, e -> true).isEmpty());
        w.tick(1);
        assertEquals(1, w.level.m_143280_(EntityType.f_20465_, e -> true).size());
        assertTrue(seenSince(m).containsAll(List.of("title: DEMON RONIN", "subtitle: The masterless blade awakens")));
        assertTrue(far.f_8906_.received().stream().noneMatch(ClientboundSetTitleTextPacket.class::isInstance));
        // Out-of-world damage still lands during the intro: 5 of it leaves 275 health.
        assertTrue(b.m_6469_(w.level.damageSources().fellOutOfWorld(), 5));
        // 65 ticks after the summon the boss is still in intro and a player's hit is refused. One
        // tick later it is idle, and the same hit of 10 leaves 265.
        w.tick(62);
        assertFalse(b.m_6469_(hit, 10));
        assertEquals(List.of(INTRO, 275f), List.of(b.getState(), b.m_21223_()));
        w.tick(1);
        assertTrue(b.m_6469_(hit, 10));
        assertEquals(List.of(IDLE, 265f), List.of(b.getState(), b.m_21223_()));
    }

    @Test
    void talismanPlaysTheScriptWithoutHurtingThePlayerThenTheBossDies() {
        DemonRoninEntity b = w.summon("showcase_talisman");
        List<Integer> seq = new ArrayList<>(List.of(INTRO));
        int last = INTRO, domain = 0;
        // Runs at most 3000 ticks or until the boss is removed, checking on every tick that the
        // player stays at a full 20 health.
        for (int i = 0; i < 3000 && !b.m_213877_(); i++) {
            w.tick(1);
            assertEquals(20f, w.player.m_21223_());
            int s = b.getState();
            if (s == DOMAIN) domain++;
            // The assignment updates last on every change, but returns to IDLE are not recorded. A
            // state reached again after idling, such as DRAW, therefore appears twice.
            if (s != last && (last = s) != IDLE) seq.add(s);
        }
        assertEquals(List.of(INTRO, DRAW, ARC, STEP, DRAW, TRANSFORM, FLURRY, DOMAIN_CAST, DOMAIN, STEP, DRAW, ARC), seq);
        // The domain state must last exactly 200 ticks in total.
        assertEquals(200, domain);
        // The script ends with the boss both dead and removed.
        assertTrue(b.m_213877_() && b.m_21224_());
    }
}
