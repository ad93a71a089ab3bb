// Stand-in for Minecraft's resource manager: finds assets/<namespace>/<path> on the classpath.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;

public class Resources {
    public static URL find(String namespace, String path) {
        return Resources.class.getClassLoader().getResource("assets/" + namespace + "/" + path);
    }

    /** The JSON object at assets/<namespace>/<path>, or null when there is none. */
    public static JsonObject json(String namespace, String path) {
        URL url = find(namespace, path);
        if (url == null) return null;
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The namespaces of everything registered, plus minecraft. */
    public static Set<String> namespaces() {
        Set<String> ns = new TreeSet<>();
        ns.add("minecraft");
        BuiltInRegistries.ALL.forEach(r -> r.entries().keySet().forEach(id -> ns.add(id.getNamespace())));
        return ns;
    }
}
