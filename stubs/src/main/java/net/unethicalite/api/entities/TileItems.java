// Stand-in for the host client's TileItems: the ground items of the world file.
package net.unethicalite.api.entities;

import gg.normetro.client.world.State;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;

public final class TileItems {
    private TileItems() {
    }

    public static List<TileItem> getAll(Predicate<TileItem> filter) {
        return State.filter(State.groundItems, filter);
    }
}
