/*
 * Sword item whose use action branches three ways. With a katana in both hands, only the main-hand
 * call acts. If that player is sneaking, the use is handed to EclipseMove.tryStart. Otherwise the
 * user dashes horizontally up to 8 blocks, stopping short of walls: on the server, living entities
 * within 1.6 blocks of the path are damaged and the user is moved to the end point. The dash is
 * refused while EclipseMove is active for the user. A dash that gets past the direction check sets
 * a 50-tick cooldown and costs one durability on both sides.
 */
package com.syvilix.demonronin.item;

import com.syvilix.demonronin.ModRegistry;
import com.syvilix.demonronin.ModSounds;
import com.syvilix.demonronin.entity.Fx;
import com.syvilix.demonronin.entity.VfxEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Twin Moon Katana: right-click dashes up to eight blocks forward, damaging
 * everything along the path. With a katana in each hand, sneaking and
 * right-clicking starts the Eclipse move instead.
 */
public class TwinMoonKatanaItem extends SwordItem {
    private static final Tier TIER = new Tier() {
        @Override public int m_6609_() { return 2400; }
        @Override public float m_6624_() { return 9.0F; }
        @Override public float m_6631_() { return 6.0F; }
        @Override public int m_6604_() { return 4; }
        @Override public int m_6601_() { return 18; }
        @Override public Ingredient m_6282_() { return Ingredient.m_43929_(Items.f_42418_); }
    };

    public TwinMoonKatanaItem(Item.Properties props) {
        // Attack modifiers of 4 and -2.2 are applied on top of TIER.
        super(TIER, 4, -2.2F, props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean dual = player.m_21205_().m_41720_() instanceof TwinMoonKatanaItem
                && player.m_21206_().m_41720_() instanceof TwinMoonKatanaItem;
        // With a katana in each hand only the main hand acts, so one press
        // fires once instead of twice.
        if (dual && hand == InteractionHand.OFF_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // The Eclipse branch returns before the cooldown and durability steps, so starting it
        // costs neither; tryStart runs only for a ServerPlayer.
        if (dual && player.m_6144_()) {
            if (player instanceof ServerPlayer sp) EclipseMove.tryStart(sp);
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }
        if (EclipseMove.isActive(player)) return InteractionResultHolder.m_19098_(stack);

        Vec3 look = player.m_20154_();
        // The look vector is flattened to the horizontal plane. Looking straight up or down leaves
        // a squared length below 1.0E-4, and the use passes without cooldown or wear.
        Vec3 dir = new Vec3(look.f_82479_, 0, look.f_82481_);
        if (dir.m_82556_() < 1.0E-4) return InteractionResultHolder.m_19098_(stack);
        dir = dir.m_82541_();

        if (level instanceof ServerLevel sl) {
            Vec3 start = player.m_20182_();
            // The end point is 8 blocks ahead. The collision ray is cast 0.5 higher, so low edges
            // do not stop it.
            Vec3 end = start.m_82549_(dir.m_82490_(8.0));
            BlockHitResult hit = level.m_45547_(new ClipContext(
                    start.m_82520_(0, 0.5, 0), end.m_82520_(0, 0.5, 0),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // On a block hit, the end moves back 0.7 blocks from the hit point and down 0.5 to
            // foot level. A wall hit 5 blocks ahead gives an end about 4.3 blocks out.
            if (hit.m_6662_() != HitResult.Type.MISS) end = hit.m_82450_().m_82546_(dir.m_82490_(0.7)).m_82492_(0, 0.5, 0);

            // The dash-cut damages anything it passes through.
            Vec3 ab = end.m_82546_(start);
            // Only X and Z count, so height differences never affect who is on the path.
            double len2 = ab.f_82479_ * ab.f_82479_ + ab.f_82481_ * ab.f_82481_;
            AABB box = new AABB(start, end).m_82377_(1.6, 2.0, 1.6);
            for (LivingEntity e : level.m_6443_(LivingEntity.class, box,
                    e -> e != player && e.m_6084_() && !e.m_7307_(player)
                            && !(e instanceof TamableAnimal t && t.m_21830_(player)))) {
                // t is the clamped projection of the entity onto the path. With ab = (8, 0) and an
                // entity at x = 3, t = 0.375 and the closest path point is x = 3. When the path
                // has zero length, t = 0 measures from the start.
                double t = len2 == 0 ? 0 : Mth.m_14008_(((e.m_20185_() - start.f_82479_) * ab.f_82479_ + (e.m_20189_() - start.f_82481_) * ab.f_82481_) / len2, 0, 1);
                double dx = e.m_20185_() - (start.f_82479_ + ab.f_82479_ * t);
                double dz = e.m_20189_() - (start.f_82481_ + ab.f_82481_ * t);
                // Effects are drawn only when the entity is within 1.6 blocks and the 12-damage
                // call returns true.
                if (Math.sqrt(dx * dx + dz * dz) <= 1.6 && e.m_6469_(player.m_269291_().m_269075_(player), 12.0F)) {
                    VfxEntity.crescent(level, e.m_20182_().m_82520_(0, 1, 0), player.m_146908_() + 90.0F,
                            level.f_46441_.m_188501_() * 60.0F - 30.0F, 2.2F, 7, VfxEntity.WHITE).spawn();
                    Fx.sparks(sl, e.m_20182_().m_82520_(0, 1, 0), 14, 0.4, 0.3);
                }
            }
            Fx.line(sl, start.m_82520_(0, 1, 0), end.m_82520_(0, 1, 0), Fx.SHADOW, 0.5);
            Fx.line(sl, start.m_82520_(0, 1, 0), end.m_82520_(0, 1, 0), ModRegistry.EMBER.get(), 0.4);
            VfxEntity.crescent(level, end.m_82520_(0, 1.2, 0), player.m_146908_(), 15, 3.0F, 8, VfxEntity.RED).spawn();
            VfxEntity.ring(level, start, 3.5F, 12, VfxEntity.SHADOW).spawn();
            level.m_6263_(null, start.f_82479_, start.f_82480_, start.f_82481_, ModSounds.KATANA_DASH.get(), SoundSource.PLAYERS, 1.2F, 0.95F + level.f_46441_.m_188501_() * 0.1F);
            level.m_6263_(null, end.f_82479_, end.f_82480_, end.f_82481_, ModSounds.SLASH_SHING.get(), SoundSource.PLAYERS, 0.7F, 1.15F);
            // The move happens after the damage pass, so the path is judged from the original
            // position.
            player.m_6021_(end.f_82479_, end.f_82480_, end.f_82481_);
            player.f_19789_ = 0.0F;
        }
        // This runs on both client and server, whether or not the dash itself ran.
        player.m_36335_().m_41524_(this, 50);
        // Costs one durability; the callback fires when the stack breaks in the hand that was
        // used.
        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.demonronin.twin_moon_katana.1").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("tooltip.demonronin.twin_moon_katana.2").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("tooltip.demonronin.twin_moon_katana.3").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        tooltip.add(Component.m_237115_("tooltip.demonronin.twin_moon_katana.4").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
