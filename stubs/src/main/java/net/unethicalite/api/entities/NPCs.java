// Stand-in for the host client's NPCs: the NPCs of the world file.
package net.unethicalite.api.entities;

import gg.normetro.client.world.State;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;

public final class NPCs {
    private NPCs() {
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return getNearest(State.localLocation(), filter);
    }

    public static NPC getNearest(int... ids) {
        return getNearest(Predicates.ids(ids));
    }

    public static NPC getNearest(WorldPoint from, Predicate<NPC> filter) {
        return State.nearest(from, State.npcs.values(), filter);
    }

    public static List<NPC> getAll(Predicate<NPC> filter) {
        return State.filter(State.npcs.values(), filter);
    }
}
