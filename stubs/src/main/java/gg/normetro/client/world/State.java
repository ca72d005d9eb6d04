// Stand-in for the host client: the one in-memory world state that the static API classes and the client
// read. Only the world file (through the host) changes it, apart from the client-side switches the plug-in's
// calls flip. act(..) prints and records every action the plug-in takes.
package gg.normetro.client.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.runelite.api.GameState;
import net.runelite.api.Locatable;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

public final class State {
    public static final int SCENE_SIZE = 104;
    public static final int INVENTORY_SIZE = 28;

    public static List<String> actions;
    public static HostClient client;
    public static EventBus eventBus;
    public static HostPlayer local;
    public static List<HostPlayer> others;
    public static Map<Integer, HostNpc> npcs;
    public static List<HostObject> objects;
    public static List<HostGroundItem> groundItems;
    public static HostItem[] inventory;
    public static List<HostItem> equipment;
    public static Map<Skill, Integer> levels;
    public static Map<Skill, Integer> boostedLevels;
    public static Map<Integer, Integer> varbits;
    public static Set<Prayer> prayers;
    public static int prayerPoints;
    public static int runEnergy;
    public static boolean runOn;
    public static boolean staminaBoosted;
    public static GameState gameState;
    public static int tickCount;
    public static boolean ticked;
    public static List<HostWorldEntry> worlds;
    public static HostWorldEntry currentWorld;
    public static boolean hopperOpen;
    public static int totalLevel;
    public static List<String> dialogOptions;
    public static boolean dialogContinue;
    public static boolean depositBoxOpen;
    public static Tab openTab;
    public static SpellBook spellbook;
    public static Set<SpellBook.Standard> castable;
    public static boolean testing;
    public static boolean paintDisabled;
    public static Map<String, String> config;
    public static Set<WorldPoint> blocked;
    public static int keyboardIdleTicks;
    public static int mouseIdleTicks;
    public static WorldPoint destination;
    public static boolean showMouseCross;

    private State() {
    }

    // An empty world: logged in, no player, nothing around, standard spellbook, every switch off.
    public static void reset() {
        actions = Collections.synchronizedList(new ArrayList<>());
        client = new HostClient();
        eventBus = null;
        local = null;
        others = new ArrayList<>();
        npcs = new LinkedHashMap<>();
        objects = new ArrayList<>();
        groundItems = new ArrayList<>();
        inventory = new HostItem[INVENTORY_SIZE];
        equipment = new ArrayList<>();
        levels = new EnumMap<>(Skill.class);
        boostedLevels = new EnumMap<>(Skill.class);
        varbits = new HashMap<>();
        prayers = EnumSet.noneOf(Prayer.class);
        prayerPoints = 0;
        runEnergy = 0;
        runOn = false;
        staminaBoosted = false;
        gameState = GameState.LOGGED_IN;
        tickCount = 0;
        ticked = false;
        worlds = new ArrayList<>();
        currentWorld = null;
        hopperOpen = false;
        totalLevel = 0;
        dialogOptions = new ArrayList<>();
        dialogContinue = false;
        depositBoxOpen = false;
        openTab = null;
        spellbook = SpellBook.STANDARD;
        castable = EnumSet.noneOf(SpellBook.Standard.class);
        testing = false;
        paintDisabled = false;
        config = new HashMap<>();
        blocked = new HashSet<>();
        keyboardIdleTicks = 0;
        mouseIdleTicks = 0;
        destination = null;
        showMouseCross = false;
    }

    // Prints `tick N: <what> <on> <arg>` and records it (without the newline); a null arg is left out.
    public static void act(String what, Object on, String arg) {
        String line = "tick " + tickCount + ": " + what + " " + on + (arg == null ? "" : " " + arg);
        System.out.println(line);
        actions.add(line);
    }

    // A string argument as the plug-in gave it: null as `null`, the empty string as `""`.
    public static String show(String s) {
        return s == null ? "null" : s.isEmpty() ? "\"\"" : s;
    }

    public static String show(String[] strings) {
        if (strings == null) {
            return "null";
        }
        List<String> shown = new ArrayList<>();
        for (String s : strings) {
            shown.add(show(s));
        }
        return String.join(",", shown);
    }

    public static void post(Object event) {
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    public static WorldPoint localLocation() {
        return local == null ? null : local.getWorldLocation();
    }

    // The south-west corner of the loaded scene: 8-tile aligned, the local player near its middle.
    public static int sceneBaseX() {
        return local == null ? 0 : ((local.getWorldLocation().getX() >> 3) - 6) << 3;
    }

    public static int sceneBaseY() {
        return local == null ? 0 : ((local.getWorldLocation().getY() >> 3) - 6) << 3;
    }

    public static <T> List<T> filter(Collection<? extends T> all, Predicate<? super T> test) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (t != null && test.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    // The match nearest to `from` (Chebyshev; the first listed wins a tie; any match when from is null).
    public static <T extends Locatable> T nearest(WorldPoint from, Collection<? extends T> all,
                                                  Predicate<? super T> test) {
        T best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (T t : filter(all, test)) {
            int d = from == null ? 0 : t.getWorldLocation().distanceTo(from);
            if (best == null || d < bestDistance) {
                best = t;
                bestDistance = d;
            }
        }
        return best;
    }

    public static List<HostItem> inventoryItems() {
        List<HostItem> items = new ArrayList<>();
        for (HostItem item : inventory) {
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
