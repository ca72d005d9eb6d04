// Stand-in for the host client's TileObjects: the game and ground objects of the world file.
package net.unethicalite.api.entities;

import gg.normetro.client.world.State;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Predicates;

public final class TileObjects {
    private TileObjects() {
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        return State.nearest(State.localLocation(), State.objects, filter);
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(Predicates.ids(ids));
    }

    public static List<TileObject> getAll(Predicate<TileObject> filter) {
        return State.filter(State.objects, filter);
    }
}
