// Stand-in for the game's screen and speakers: prints, one line each with the tick, what the player is shown or played.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

public class GameLog {
    private static final List<String> LINES = new ArrayList<>();
    public static long tick;
    public static boolean quiet = Boolean.getBoolean("gamelog.quiet");

    public static synchronized void show(String what) {
        LINES.add(what);
        if (!quiet) System.out.println("[tick " + tick + "] " + what);
    }

    public static synchronized List<String> lines() { return new ArrayList<>(LINES); }
}
