// Stand-in for Minecraft's Language: en_us translations read from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.server.packs.Resources;

/**
 * Reads en_us only, once; the game client swaps in its chosen language on reload.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        for (String ns : Resources.namespaces()) {
            JsonObject lang = Resources.json(ns, "lang/en_us.json");
            if (lang != null) lang.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
