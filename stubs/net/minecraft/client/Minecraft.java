// Stand-in for Minecraft's client: loads the mod as a client, runs an integrated server, client ticks and frames.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final ParticleEngine particleEngine = new ParticleEngine();
    public final ItemRenderer itemRenderer = new ItemRenderer();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer);
    public final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    private IntegratedServer server;
    private Entity cameraEntity;
    private boolean running = true;
    // What the last frame showed.
    public float cameraYaw, cameraPitch, cameraRoll;
    public boolean handDrawn;
    public final List<VanillaGuiOverlay> overlaysDrawn = new ArrayList<>();
    public List<ParticleEngine.Quad> particleQuads = List.of();

    private Minecraft() {
        entityRenderDispatcher.registerAll(ModLoader.modBus());
        ModLoader.modBus().post(new RegisterParticleProvidersEvent(particleEngine));
    }

    /** Loads the mod as a client, as the game's start does. */
    public static Minecraft start() {
        ModLoader.load(Dist.CLIENT);
        instance = new Minecraft();
        return instance;
    }

    public static Minecraft m_91087_() { return instance; }

    /** Opens a flat world on a new integrated server with one survival player at 0.5, 64, 0.5 facing +Z. */
    public ServerPlayer joinWorld() {
        server = new IntegratedServer();
        ServerPlayer player = new ServerPlayer(server.overworld());
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_6846_().placeNewPlayer(player);
        f_91073_ = new ClientLevel(this, server.overworld());
        f_91074_ = new LocalPlayer(f_91073_, player);
        f_91073_.addPlayerCopy(f_91074_);
        particleEngine.setLevel(f_91073_);
        cameraEntity = f_91074_;
        return player;
    }

    /** Leaves the world as disconnecting does: every sound stops, and the level, player and server go. */
    public void leaveWorld() {
        soundManager.m_120407_();
        particleEngine.setLevel(null);
        f_91073_ = null;
        f_91074_ = null;
        cameraEntity = null;
        server = null;
    }

    public IntegratedServer m_91092_() { return server; }
    public SoundManager m_91106_() { return soundManager; }
    public MusicManager m_91397_() { return musicManager; }
    public ParticleEngine particleEngine() { return particleEngine; }
    public Entity getCameraEntity() { return cameraEntity; }
    public void m_91118_(Entity entity) { cameraEntity = entity; }
    public void m_91395_() { running = false; }
    public boolean isRunning() { return running; }

    /** One game tick: a server tick, a client tick and a frame. */
    public void runTick() {
        // The stub runs one server tick on the caller's thread before each client tick, unlike the
        // game, whose integrated server ticks on its own thread.
        if (server != null) server.tickServer();
        tick();
        // Every frame is rendered at a fixed partial tick of 0.5, unlike the game, which takes it
        // from its frame timer.
        render(0.5F);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tick();
        particleEngine.tick();
        musicManager.tick();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void render(float partialTick) {
        if (f_91073_ == null || cameraEntity == null) return;
        Entity cam = cameraEntity;
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partialTick,
                Mth.m_14179_(partialTick, cam.f_19859_, cam.m_146908_()), Mth.m_14179_(partialTick, cam.f_19860_, cam.m_146909_()), 0F);
        MinecraftForge.EVENT_BUS.post(angles);
        cameraYaw = angles.getYaw();
        cameraPitch = angles.getPitch();
        cameraRoll = angles.getRoll();
        buffers.clear();
        itemRenderer.drawn.clear();
        entityRenderDispatcher.playersDrawn = 0;
        double cx = Mth.m_14139_(partialTick, cam.f_19790_, cam.m_20185_());
        double cy = Mth.m_14139_(partialTick, cam.f_19791_, cam.m_20186_()) + cam.m_20192_();
        double cz = Mth.m_14139_(partialTick, cam.f_19792_, cam.m_20189_());
        PoseStack pose = new PoseStack();
        for (Entity e : f_91073_.getAllEntities()) {
            if (e != cam || f_91066_.getCameraType() != CameraType.FIRST_PERSON) entityRenderDispatcher.render(e, cx, cy, cz, partialTick, pose, buffers);
        }
        handDrawn = !MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
        overlaysDrawn.clear();
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(o))) overlaysDrawn.add(o);
        }
        particleQuads = particleEngine.render(partialTick);
    }
}
