package com.syvilix.demonronin.client;

import com.syvilix.demonronin.DemonRonin;
import com.syvilix.demonronin.ModRegistry;
import com.syvilix.demonronin.entity.DemonRoninEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Automated cinematic capture, enabled by the demonronin.autofilm system property. It stages its
 * own scene on the integrated server (spawns a Demon Ronin in front of the player, switches to
 * creative, clears the inventory, sets the time), then drives an invisible ArmorStand camera
 * around the boss with the player model, hand and HUD hidden, and closes the game once the boss
 * has been gone for a while.
 */
@Mod.EventBusSubscriber(modid = DemonRonin.MODID, value = Dist.CLIENT)
public class FilmDirector {

    /**
     * Read once when the class loads, so setting the property later in the session has no effect.
     * Only the text "true", in any case, enables it.
     */
    private static final boolean ENABLED = Boolean.getBoolean("demonronin.autofilm");
    private static final Set<String> HIDDEN_OVERLAYS = Set.of(
            VanillaGuiOverlay.HOTBAR.id().toString(),
            VanillaGuiOverlay.CROSSHAIR.id().toString(),
            VanillaGuiOverlay.PLAYER_HEALTH.id().toString(),
            VanillaGuiOverlay.FOOD_LEVEL.id().toString(),
            VanillaGuiOverlay.EXPERIENCE_BAR.id().toString(),
            VanillaGuiOverlay.ARMOR_LEVEL.id().toString(),
            VanillaGuiOverlay.AIR_LEVEL.id().toString(),
            VanillaGuiOverlay.ITEM_NAME.id().toString(),
            VanillaGuiOverlay.CHAT_PANEL.id().toString(),
            VanillaGuiOverlay.DEBUG_TEXT.id().toString());

    /**
     * All state is static and never reset, so the scene is staged and filmed at most once per game
     * launch.
     */
    private static int ticksInWorld;
    private static boolean sceneReady;
    private static boolean filming;
    private static int bossGoneTicks;
    private static ArmorStand cam;
    private static Vec3 camPos;
    private static float orbit;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (!ENABLED || e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Counts only ticks with a world and player loaded. At 20 ticks per second, tick 20 is one
        // second in.
        ticksInWorld++;

        // Stage the scene once, a second after joining the world.
        if (ticksInWorld == 20 && !sceneReady) setupScene(mc);

        if (!filming) return;

        // The search is built from the player entity, which stays where the scene began while the
        // camera moves. With several bosses, the first one returned is filmed.
        DemonRoninEntity boss = mc.f_91073_.m_45976_(DemonRoninEntity.class,
                mc.f_91074_.m_20191_().m_82400_(64.0D)).stream().findFirst().orElse(null);
        if (boss != null && !boss.m_213877_()) {
            moveCamera(mc, boss);
        } else if (ticksInWorld > 120 && ++bossGoneTicks == 50) {
            finish(mc);
        }
    }

    /** Runs once; the world changes are queued on the integrated server, the camera is set up here. */
    private static void setupScene(Minecraft mc) {
        // Set before any early return, so a failed setup is never retried. Without a server,
        // filming never starts.
        sceneReady = true;
        IntegratedServer server = mc.m_91092_();
        if (server == null) return;
        // Only the UUID crosses to the server thread, and the server-side player is looked up
        // there.
        UUID uuid = mc.f_91074_.m_20148_();
        server.execute(() -> {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p == null) return;
            ServerLevel level = p.m_284548_();
            server.m_129827_(Difficulty.NORMAL, true);
            // Remove any boss left over from an earlier run.
            for (DemonRoninEntity old : level.m_143280_(ModRegistry.DEMON_RONIN.get(), x -> true)) old.m_146870_();
            p.m_143403_(GameType.CREATIVE);
            p.m_21219_();
            p.m_6842_(true);
            p.m_150109_().m_6211_(); // no hotbar under the demo
            level.m_8615_(12_600L);
            level.m_8606_(12_000, 0, false, false);
            level.m_46469_()
                    .m_46170_(GameRules.f_46140_).m_46246_(false, server);

            // Spawn the boss ten blocks in front of the player.
            Vec3 look = Vec3.m_82498_(0.0F, p.m_146908_());
            int sx = Mth.m_14107_(p.m_20185_() + look.f_82479_ * 10.0D);
            int sz = Mth.m_14107_(p.m_20189_() + look.f_82481_ * 10.0D);
            // The y of 0 only picks the column, and the heightmap supplies the surface height.
            BlockPos spot = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(sx, 0, sz));
            DemonRoninEntity boss = ModRegistry.DEMON_RONIN.get().m_20615_(level);
            // If no boss is spawned, filming still starts, and finish runs once the absence count
            // reaches 50.
            if (boss == null) return;
            float bossYaw = p.m_146908_() + 180.0F; // face the player
            boss.m_7678_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D, bossYaw, 0.0F);
            boss.m_5618_(bossYaw);
            boss.m_5616_(bossYaw);
            boss.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
            boss.beginIntro();
            boss.beginShowcase();
            // Added to the level last, after position, facing and the intro and showcase calls, so
            // it joins fully configured.
            level.m_7967_(boss);
        });

        // Dedicated ArmorStand freecam, created on the client.
        cam = new ArmorStand(EntityType.f_20529_, mc.f_91073_);
        cam.m_6842_(true);
        cam.f_19794_ = true;
        // camPos is where the camera eye should be. Starting it at the player keeps the first
        // frame continuous.
        camPos = mc.f_91074_.m_146892_();
        cam.m_146884_(camPos);
        mc.m_91118_(cam);
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        filming = true;
        // Marker files go to the working directory and hold the time in milliseconds, so an
        // outside process can see when filming starts and ends.
        writeMarker("film_started");
    }

    /**
     * Places and aims the camera each tick from the boss's state. The defaults hold for states
     * with no case.
     */
    private static void moveCamera(Minecraft mc, DemonRoninEntity boss) {
        int state = boss.getState();
        float t = boss.stateTicks;
        double radius = 7.5D;
        double height = 2.6D;
        double aimH = 1.8D;
        double smooth = 0.06D;
        float orbitSpeed = 0.7F;
        double angleOffset = 0.0D;
        switch (state) {
            case DemonRoninEntity.STEP -> { radius = 9.0D; height = 2.2D; orbitSpeed = 0.30F; angleOffset = 70.0D; }
            // The radius pulls out from 3.6 by 0.06 per state tick, reaching 6.6 after 50 ticks.
            case DemonRoninEntity.TRANSFORM -> { radius = 3.6D + t * 0.06D; height = 1.6D; aimH = 2.0D; orbitSpeed = 0.25F; angleOffset = 20.0D; }
            case DemonRoninEntity.FLURRY -> { radius = 11.0D; height = 4.5D; aimH = 1.0D; orbitSpeed = 0.40F; }
            case DemonRoninEntity.DOMAIN_CAST, DemonRoninEntity.DOMAIN -> { radius = 8.0D; height = 5.0D; aimH = 0.5D; orbitSpeed = 0.50F; }
            // The radius closes in from 6.5 by 0.03 per state tick, reaching 3.5 after 100 ticks.
            // Smooth 0.20 makes the camera follow more tightly.
            case DemonRoninEntity.INTRO -> { radius = 6.5D - t * 0.03D; height = 0.6D; aimH = 2.2D; orbitSpeed = 0.0F; angleOffset = 0.0D; smooth = 0.20D; }
            default -> { }
        }
        // orbit advances every tick, even in TRANSFORM and INTRO, which ignore it. At 0.7 degrees
        // per tick a full circle takes about 514 ticks.
        orbit += orbitSpeed;
        // TRANSFORM and INTRO follow the boss's facing instead of orbiting.
        double base = (state == DemonRoninEntity.INTRO || state == DemonRoninEntity.TRANSFORM)
                ? boss.f_20883_ : orbit;
        Vec3 dir = Vec3.m_82498_(0.0F, (float) (base + angleOffset));
        Vec3 desired = boss.m_20182_().m_82549_(dir.m_82490_(radius)).m_82520_(0.0D, height, 0.0D);
        // Each tick covers a fraction of the remaining gap. At 0.06, about 71% of a jump is
        // covered after 20 ticks (1 - 0.94^20).
        camPos = camPos.m_165921_(desired, smooth);

        // Aimed from the smoothed camPos rather than from desired, so the view stays on the boss
        // while the camera lags.
        Vec3 toBoss = boss.m_20182_().m_82520_(0.0D, aimH, 0.0D).m_82546_(camPos);
        // 57.2957763671875 is 180/π, which turns radians into degrees.
        float yaw = (float) (Mth.m_14136_(toBoss.f_82481_, toBoss.f_82479_) * 57.2957763671875D) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(toBoss.f_82480_, Math.sqrt(toBoss.f_82479_ * toBoss.f_82479_ + toBoss.f_82481_ * toBoss.f_82481_)) * 57.2957763671875D);

        // These copies must run before the pose changes below. Run afterwards, they would already
        // hold the new pose.
        cam.f_19854_ = cam.m_20185_(); cam.f_19855_ = cam.m_20186_(); cam.f_19856_ = cam.m_20189_();
        cam.f_19790_ = cam.m_20185_(); cam.f_19791_ = cam.m_20186_(); cam.f_19792_ = cam.m_20189_();
        cam.f_19859_ = cam.m_146908_();
        cam.f_19860_ = cam.m_146909_();
        cam.m_146884_(camPos.m_82492_(0.0D, cam.m_20192_(), 0.0D)); // eye lands at camPos
        float camYaw = cam.m_146908_();
        // From 170 toward -170 the wrapped step is +20, giving 190, rather than a turn of -340.
        cam.m_146922_(camYaw + Mth.m_14177_(yaw - camYaw)); // smooth yaw, no 360 snap
        cam.m_146926_(pitch);
        cam.f_20885_ = cam.m_146908_();
        cam.f_20886_ = cam.f_19859_;
    }

    private static void finish(Minecraft mc) {
        writeMarker("film_done");
        // The player becomes the camera again before the game closes.
        mc.m_91118_(mc.f_91074_);
        mc.m_91395_();
    }

    private static void writeMarker(String name) {
        try {
            // Any failure is swallowed, so a marker that cannot be written never stops the film.
            Files.writeString(Path.of(name + ".txt"), Long.toString(System.currentTimeMillis()));
        } catch (Exception ignored) {
        }
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre e) {
        if (ENABLED && filming) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Pre e) {
        if (ENABLED && HIDDEN_OVERLAYS.contains(e.getOverlay().id().toString())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent e) {
        // Unlike the player model, the hand is hidden whenever capture is enabled, even before
        // filming starts.
        if (ENABLED) e.setCanceled(true); // first-person camera: no hand model in the frame
    }
}
