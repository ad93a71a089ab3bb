// Stand-in for Minecraft's GameRules: the boolean rules the game and the mod use.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle");
    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    /**
     * Any rule not yet read starts true here; Minecraft gives each rule its own default.
     */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> new BooleanValue(true)); }

    public record Key<T extends Value<T>>(String id) {}

    public interface Value<T> {}

    public static class BooleanValue implements Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public boolean get() { return value; }
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
