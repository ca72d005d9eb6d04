// Stand-in for the host client's game server: each world-file line sets one fact of the world or fires one
// event, posted as the client would. The format is documented in README.md. Words: `_` stands for a space,
// `-` or `""` for the empty string, `null` for no string; options are key=value or bare flags after the
// fixed arguments.
package gg.normetro.client;

import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.world.HostActor;
import gg.normetro.client.world.HostGroundItem;
import gg.normetro.client.world.HostItem;
import gg.normetro.client.world.HostNpc;
import gg.normetro.client.world.HostObject;
import gg.normetro.client.world.HostPlayer;
import gg.normetro.client.world.HostWorldEntry;
import gg.normetro.client.world.State;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.HeadIcon;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.VarbitChanged;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

final class WorldFile {
    private final SquirePlugin plugin;
    private String[] words;
    private Map<String, String> options;
    private Set<String> flags;

    WorldFile(SquirePlugin plugin) {
        this.plugin = plugin;
    }

    void play(String line) {
        // Fixed arguments come first; key=value options and bare flags after them.
        words = line.split("\\s+");
        options = new HashMap<>();
        flags = new HashSet<>();
        try {
            fact(words[0]);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("world file: cannot play `" + line + "`: " + e, e);
        }
    }

    private void fact(String keyword) {
        switch (keyword) {
            case "tick": tick(words.length > 1 ? integer(1) : 1); break;
            case "player": State.local = player(State.local); break;
            case "other": other(); break;
            case "npc": npc(); break;
            case "object": object(new HostObject.Game()); break;
            case "ground-object": object(new HostObject.Ground()); break;
            case "ground-item": groundItem(); break;
            case "inventory": inventory(); break;
            case "equipment": equipment(); break;
            case "remove": remove(); break;
            case "skill": skill(); break;
            case "varbit":
                State.varbits.put(integer(1), integer(2));
                State.post(new VarbitChanged());
                break;
            case "prayer-points": State.prayerPoints = integer(1); break;
            case "prayer": prayer(); break;
            case "run-energy": State.runEnergy = integer(1); break;
            case "run": State.runOn = bool(1); break;
            case "stamina": State.staminaBoosted = bool(1); break;
            case "game-state":
                State.gameState = GameState.valueOf(words[1]);
                State.post(new GameStateChanged(State.gameState));
                break;
            case "tick-count": State.tickCount = integer(1); break;
            case "world": world(); break;
            case "total-level": State.totalLevel = integer(1); break;
            case "hopper": State.hopperOpen = words[1].equals("open"); break;
            case "dialog": dialog(); break;
            case "deposit-box": State.depositBoxOpen = words[1].equals("open"); break;
            case "tab": State.openTab = words[1].equals("none") ? null : Tab.valueOf(words[1]); break;
            case "spellbook": State.spellbook = words[1].equals("other") ? null : SpellBook.valueOf(words[1]); break;
            case "castable": castable(); break;
            case "testing": State.testing = bool(1); break;
            case "paint-disabled": State.paintDisabled = bool(1); break;
            case "config": State.config.put(words[1], text(2)); break;
            case "blocked": State.blocked.add(point(1)); break;
            case "idle":
                State.keyboardIdleTicks = integer(1);
                State.mouseIdleTicks = integer(2);
                break;
            case "chat":
                State.post(new ChatMessage(ChatMessageType.valueOf(words[1]), text(2)));
                break;
            case "animation": animation(); break;
            case "projectile": projectile(); break;
            case "hitsplat": State.post(new HitsplatApplied(actor(1))); break;
            case "config-button": State.post(new ConfigButtonClicked(word(words[1]), word(words[2]))); break;
            case "recording": recording(); break;
            case "confirm": confirm(); break;
            default: throw new IllegalArgumentException("unknown keyword " + keyword);
        }
    }

    // Game ticks: the tick count goes up, GameTick is posted, then the plug-in's tasks run.
    private void tick(int count) {
        for (int i = 0; i < count && !plugin.getManager().isStopped(); i++) {
            State.tickCount++;
            State.ticked = true;
            State.post(new GameTick());
            if (!plugin.getManager().isStopped()) {
                plugin.getManager().runTasks();
            }
        }
    }

    // player/other <name> <x> <y> <plane> [anim=N] [target=T] [moving] [dead]; an existing one is updated.
    private HostPlayer player(HostPlayer existing) {
        HostPlayer p = existing == null ? new HostPlayer() : existing;
        actor(p, 1);
        p.moving = flags.contains("moving");
        return p;
    }

    private void other() {
        HostPlayer existing = null;
        for (HostPlayer p : State.others) {
            if (p.name.equals(word(words[1]))) {
                existing = p;
            }
        }
        if (existing == null) {
            State.others.add(player(null));
        } else {
            player(existing);
        }
    }

    // Reads <name> <x> <y> <plane> from position `at`, then the options.
    private void actor(HostActor a, int at) {
        a.name = word(words[at]);
        a.location = point(at + 1);
        readOptions(at + 4);
        a.animation = Integer.parseInt(options.getOrDefault("anim", "-1"));
        a.size = Integer.parseInt(options.getOrDefault("size", "1"));
        String target = options.getOrDefault("target", "none");
        a.target = target.equals("none") ? null : target;
        a.dead = flags.contains("dead");
    }

    // npc <index> <id> <name> <x> <y> <plane> [size=N] [anim=N] [target=T] [icon=N|NAME] [actions=a,b] [dead]
    private void npc() {
        int index = integer(1);
        HostNpc npc = State.npcs.get(index);
        boolean spawned = npc == null;
        if (spawned) {
            npc = new HostNpc();
            npc.index = index;
        }
        npc.id = integer(2);
        actor(npc, 3);
        npc.actions = actions();
        String icon = options.get("icon");
        npc.overheadIcons = icon == null ? null
            : new short[]{(short) (icon.matches("-?\\d+") ? Integer.parseInt(icon) : HeadIcon.valueOf(icon).ordinal())};
        State.npcs.put(index, npc);
        if (spawned && State.ticked) {
            State.post(new NpcSpawned(npc));
        }
    }

    // object/ground-object <id> <name> <x> <y> <plane> [actions=a,b]
    private void object(HostObject object) {
        object.id = integer(1);
        object.name = word(words[2]);
        object.location = point(3);
        readOptions(6);
        object.actions = actions();
        State.objects.add(object);
    }

    // ground-item <id> <name> <x> <y> <plane> [qty=N]
    private void groundItem() {
        HostGroundItem item = new HostGroundItem();
        item.id = integer(1);
        item.name = word(words[2]);
        item.location = point(3);
        readOptions(6);
        item.quantity = Integer.parseInt(options.getOrDefault("qty", "1"));
        State.groundItems.add(item);
        if (State.ticked) {
            State.post(new ItemSpawned(item));
        }
    }

    // inventory <id> <name> [qty=N] [slot=N] [actions=a,b]; without a slot, the first free one.
    private void inventory() {
        HostItem item = item();
        int slot = options.containsKey("slot") ? Integer.parseInt(options.get("slot"))
            : Arrays.asList(State.inventory).indexOf(null);
        if (slot < 0) {
            throw new IllegalArgumentException("the inventory is full");
        }
        item.slot = slot;
        State.inventory[slot] = item;
    }

    // equipment <id> <name> [qty=N] [slot=WEAPON] [actions=a,b]
    private void equipment() {
        HostItem item = item();
        item.slot = options.containsKey("slot") ? EquipmentInventorySlot.valueOf(options.get("slot")).ordinal() : -1;
        State.equipment.add(item);
    }

    private HostItem item() {
        HostItem item = new HostItem();
        item.id = integer(1);
        item.name = word(words[2]);
        readOptions(3);
        item.quantity = Integer.parseInt(options.getOrDefault("qty", "1"));
        item.actions = actions();
        return item;
    }

    // remove npc <index> | other <name> | object <id> <x> <y> <plane> | ground-item <id> <x> <y> <plane>
    //      | inventory <id> | equipment <id>   (objects: game and ground objects alike)
    private void remove() {
        switch (words[1]) {
            case "npc": State.npcs.remove(integer(2)); break;
            case "other": State.others.removeIf(p -> p.name.equals(word(words[2]))); break;
            case "object": State.objects.removeIf(o -> o.id == integer(2) && o.location.equals(point(3))); break;
            case "ground-item":
                for (HostGroundItem item : new ArrayList<>(State.groundItems)) {
                    if (item.id == integer(2) && item.location.equals(point(3))) {
                        State.groundItems.remove(item);
                        if (State.ticked) {
                            State.post(new ItemDespawned(item));
                        }
                        break;
                    }
                }
                break;
            case "inventory":
                for (HostItem item : State.inventoryItems()) {
                    if (item.id == integer(2)) {
                        State.inventory[item.slot] = null;
                        break;
                    }
                }
                break;
            case "equipment": State.equipment.stream().filter(i -> i.id == integer(2)).findFirst()
                .ifPresent(State.equipment::remove); break;
            default: throw new IllegalArgumentException("cannot remove " + words[1]);
        }
    }

    // skill <SKILL> <level> [boosted]
    private void skill() {
        Skill skill = Skill.valueOf(words[1]);
        State.levels.put(skill, integer(2));
        State.boostedLevels.put(skill, words.length > 3 ? integer(3) : integer(2));
    }

    // prayer <PRAYER> on|off
    private void prayer() {
        Prayer prayer = Prayer.valueOf(words[1]);
        if (bool(2)) {
            State.prayers.add(prayer);
        } else {
            State.prayers.remove(prayer);
        }
    }

    // world <id> <location> [members] [all-pk] [pvp-arena] [league] [tournament] [speed-run] [skill-total]
    //       [activity=text] [current]
    private void world() {
        HostWorldEntry world = new HostWorldEntry();
        world.id = integer(1);
        world.location = integer(2);
        readOptions(3);
        world.flags.addAll(flags);
        world.activity = options.containsKey("activity") ? word(options.get("activity")) : "";
        State.worlds.removeIf(w -> w.id == world.id);
        State.worlds.add(world);
        if (flags.contains("current")) {
            State.currentWorld = world;
        }
    }

    // dialog options <option>... | dialog continue | dialog none
    private void dialog() {
        State.dialogOptions = new ArrayList<>();
        State.dialogContinue = words[1].equals("continue");
        if (words[1].equals("options")) {
            for (int i = 2; i < words.length; i++) {
                State.dialogOptions.add(word(words[i]));
            }
        }
    }

    // castable <SPELL> on|off
    private void castable() {
        SpellBook.Standard spell = SpellBook.Standard.valueOf(words[1]);
        if (bool(2)) {
            State.castable.add(spell);
        } else {
            State.castable.remove(spell);
        }
    }

    // animation player <anim> | animation npc <index> <anim>: sets it and posts AnimationChanged.
    private void animation() {
        HostActor actor = actor(1);
        actor.animation = integer(words[1].equals("npc") ? 3 : 2);
        State.post(new AnimationChanged(actor));
    }

    // projectile <id> [target=T]
    private void projectile() {
        int id = integer(1);
        readOptions(2);
        HostNpc holder = new HostNpc();
        String target = options.getOrDefault("target", "none");
        holder.target = target.equals("none") ? null : target;
        State.post(new ProjectileSpawned(new Projectile() {
            @Override
            public int getId() {
                return id;
            }

            @Override
            public Actor getInteracting() {
                return holder.getInteracting();
            }
        }));
    }

    private void recording() {
        RecordingChangeRequested event = new RecordingChangeRequested();
        State.post(event);
        System.out.println("recording change " + (event.isCancelled() ? "cancelled" : "allowed"));
    }

    // The licence server asks the plug-in to confirm its licence: the plug-in's requestConfirmation().
    private void confirm() {
        try {
            plugin.getClass().getMethod("requestConfirmation").invoke(plugin);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the plug-in cannot confirm its licence", e);
        }
    }

    // `player` or `npc <index>` from position `at`.
    private HostActor actor(int at) {
        HostActor actor = words[at].equals("player") ? State.local : State.npcs.get(integer(at + 1));
        if (actor == null) {
            throw new IllegalArgumentException("no such " + words[at]);
        }
        return actor;
    }

    private void readOptions(int from) {
        for (int i = from; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            if (eq > 0) {
                options.put(words[i].substring(0, eq), words[i].substring(eq + 1));
            } else {
                flags.add(words[i]);
            }
        }
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        if (options.containsKey("actions")) {
            for (String a : options.get("actions").split(",", -1)) {
                actions.add(word(a));
            }
        }
        return actions;
    }

    private int integer(int at) {
        return Integer.parseInt(words[at]);
    }

    private boolean bool(int at) {
        return words[at].equals("on") || words[at].equals("true");
    }

    private WorldPoint point(int at) {
        return new WorldPoint(integer(at), integer(at + 1), integer(at + 2));
    }

    // The rest of the line from position `at`, as one word.
    private String text(int at) {
        return word(String.join(" ", Arrays.copyOfRange(words, Math.min(at, words.length), words.length)));
    }

    private static String word(String w) {
        if (w.equals("null")) {
            return null;
        }
        return w.equals("-") || w.equals("\"\"") ? "" : w.replace('_', ' ');
    }
}
