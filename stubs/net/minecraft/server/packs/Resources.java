// Stand-in for Minecraft's resource manager: finds assets/<namespace>/<path> on the classpath.
package net.minecraft.server.packs;

import java.net.URL;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.registries.BuiltInRegistries;

public class Resources {
    public static URL find(String namespace, String path) {
        return Resources.class.getClassLoader().getResource("assets/" + namespace + "/" + path);
    }

    /** The namespaces of everything registered, plus minecraft. */
    public static Set<String> namespaces() {
        Set<String> ns = new TreeSet<>();
        ns.add("minecraft");
        BuiltInRegistries.ALL.forEach(r -> r.entries().keySet().forEach(id -> ns.add(id.getNamespace())));
        return ns;
    }
}
